/*
 * Robolectric tests of the start screen: the page count and first image, page turning by swipe,
 * the pager's own touch handling, and the ad with its link. One FeedStub serves stubs/feed for the
 * whole class through the JVM HTTPS proxy properties. Every test goes through start(), which
 * rebuilds the PuzzleAssets singleton, checks the wait dialog and waits for the feed before
 * returning.
 */
package com.alrovex.mots_touchants_sec;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.alrovex.mots_touchants_sec.shared.PuzzleAssets;
import com.alrovex.mots_touchants_sec.shared.UnswipableViewPager;

import java.net.ServerSocket;

import javax.net.ssl.HttpsURLConnection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.FeedStub;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static ServerSocket feed;

	@BeforeClass
	public static void startFeed() throws Exception {
		// Port 0 lets the proxy take any free port, which is read back for https.proxyPort.
		feed = FeedStub.start(0, "stubs/feed");
		HttpsURLConnection.setDefaultSSLSocketFactory(FeedStub.context().getSocketFactory());
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "" + feed.getLocalPort());
	}

	@AfterClass
	public static void stopFeed() throws Exception {
		feed.close();
	}

	// Démarre l'écran : le dialogue d'attente montré, puis fermé une fois le flux chargé
	private MainActivity start() throws Exception {
		// Clearing the singleton makes onCreate build a new one, so no image order carries over
		// between tests.
		PuzzleAssets.instance = null;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Veuillez patienter", shadowOf(dialog).getTitle());
		activity.loader.get();
		// get() waits for the background load, and idle() runs its callback on the main looper;
		// only after that must the dialog be closed.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		return activity;
	}

	// Swipe de (x1, y1) à (x2, y2) en 50 ms, par le pager
	private void swipe(UnswipableViewPager pager, int x1, int y1, int x2, int y2) {
		for (int i = 0; i <= 5; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Six events are sent 10 ms apart, DOWN first and UP last, with the points spaced
			// evenly. Swiping from 300 to 50 gives x = 300, 250, 200, 150, 100, 50.
			pager.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
		}
	}

	@Test
	public void startShowsImagesOnePerPage() throws Exception {
		MainActivity activity = start();
		UnswipableViewPager pager = activity.findViewById(R.id.pager);
		assertEquals(195, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		ImageView page = (ImageView) pager.getChildAt(0);
		assertEquals(PuzzleAssets.getInstance().getImages()[0], shadowOf(page.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void swipeTurnsPages() throws Exception {
		UnswipableViewPager pager = start().findViewById(R.id.pager);
		swipe(pager, 300, 100, 50, 100);
		assertEquals(1, pager.getCurrentItem());
		swipe(pager, 50, 100, 300, 100);
		assertEquals(0, pager.getCurrentItem());
		// A 50-pixel move and a mostly vertical one (100 across, 300 down) are not taken as
		// swipes, so the page stays at 0.
		swipe(pager, 300, 100, 250, 100);
		swipe(pager, 300, 100, 200, 400);
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void pagerTakesTouchOnlyWhenPagingEnabled() throws Exception {
		UnswipableViewPager pager = start().findViewById(R.id.pager);
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 100, 0);
		MotionEvent drag = MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 100, 0);
		// With paging off, the pager takes no touch itself, so swipes reach only the touch
		// listener; each of the three calls must give false.
		assertFalse(pager.onInterceptTouchEvent(down) || pager.onInterceptTouchEvent(drag) || pager.onTouchEvent(down));
		pager.setPagingEnabled(true);
		pager.onInterceptTouchEvent(down);
		assertTrue(pager.onInterceptTouchEvent(drag));
		assertTrue(pager.onTouchEvent(down));
	}

	@Test
	public void adFromFeedOpensAppLink() throws Exception {
		MainActivity activity = start();
		ImageView ad = activity.findViewById(R.id.ad);
		Bitmap bitmap = ((BitmapDrawable) ad.getDrawable()).getBitmap();
		String size = bitmap.getWidth() + "x" + bitmap.getHeight();
		assertTrue(size, size.equals("40x20") || size.equals("30x60"));
		ad.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://apps.example/details?id=com.example.mots_doux", intent.getDataString());
	}

	@Test
	public void missingFeedLeavesNoAd() throws Exception {
		// Serving the src folder, where the feed path leads to no file, makes the server answer
		// 404.
		ServerSocket empty = FeedStub.start(0, "src");
		System.setProperty("https.proxyPort", "" + empty.getLocalPort());
		MainActivity activity;
		try {
			activity = start();
		} finally {
			// The finally restores the class proxy port even if start() fails, so later tests
			// still reach the feed.
			System.setProperty("https.proxyPort", "" + feed.getLocalPort());
			empty.close();
		}
		assertNull(activity.loader.getBitmap());
		ImageView ad = activity.findViewById(R.id.ad);
		assertNull(ad.getDrawable());
		ad.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
