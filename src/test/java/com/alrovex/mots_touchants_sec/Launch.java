/*
 * Starts MainActivity under Robolectric, with its HTTPS traffic sent to FeedStub serving
 * stubs/feed. It waits until the ad loader is done, then prints the page count, the resource name
 * of the shown page, and the ad link and image size.
 */
package com.alrovex.mots_touchants_sec;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import com.alrovex.mots_touchants_sec.shared.PuzzleAssets;
import com.alrovex.mots_touchants_sec.shared.UnswipableViewPager;

import java.net.ServerSocket;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.FeedStub;

/**
 * Démarre l'appli sous Robolectric, le flux servi par le stand-in (stubs/feed),
 * et affiche ce que montre l'écran de démarrage : mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		ServerSocket feed = FeedStub.start(0, "stubs/feed");
		// Trusts FeedStub's own certificate, so the HTTPS connection to the local server is
		// accepted.
		HttpsURLConnection.setDefaultSSLSocketFactory(FeedStub.context().getSocketFactory());
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "" + feed.getLocalPort());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// get() waits for the background load, and idling the main looper then runs the result
		// callback that fills the ad.
		activity.loader.get();
		shadowOf(Looper.getMainLooper()).idle();
		// Closing the proxy socket also stops the HTTPS server behind it.
		feed.close();

		UnswipableViewPager pager = activity.findViewById(R.id.pager);
		int page = pager.getCurrentItem();
		System.out.println("Pages : " + pager.getAdapter().getCount());
		System.out.println("Page affichée : " + page + ", image "
				+ activity.getResources().getResourceEntryName(PuzzleAssets.getInstance().getImages()[page]));
		Bitmap ad = activity.loader.getBitmap();
		System.out.println("Publicité : " + activity.loader.getAppLink() + ", image "
				+ (ad == null ? "aucune" : ad.getWidth() + "x" + ad.getHeight()));
	}
}
