/*
 * Checks that PuzzleAssets keeps one instance, whether fetched with or without a context. It also
 * checks that the instance holds the drawables halogam0001 to halogam0195 in shuffled order, gives
 * a typeface for every index below getMaxCount, and returns fixed sizes per type.
 */
package com.alrovex.mots_touchants_sec.shared;

import static org.junit.Assert.*;

import android.app.Activity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PuzzleAssetsTest {

	@Test
	public void singletonOfShuffledImagesAndFonts() {
		// Each test clears the singleton, so getInstance(activity) builds one from that test's own
		// activity.
		PuzzleAssets.instance = null;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PuzzleAssets assets = PuzzleAssets.getInstance(activity);
		assertSame(assets, PuzzleAssets.getInstance(activity));
		assertSame(assets, PuzzleAssets.getInstance());

		int[] expected = new int[195];
		for (int i = 0; i < 195; i++) {
			// %04d pads the index, so i = 0 gives halogam0001.
			expected[i] = activity.getResources().getIdentifier(String.format("halogam%04d", i + 1), "drawable", activity.getPackageName());
		}
		int[] images = assets.getImages().clone();
		assertFalse(Arrays.equals(expected, images));
		// Once both arrays are sorted, equality means the same ids appear, each once, whatever the
		// shuffle.
		Arrays.sort(images);
		Arrays.sort(expected);
		assertArrayEquals(expected, images);

		for (int i = 0; i < assets.getMaxCount(); i++) {
			assertNotNull(assets.getTypeface(i));
		}
	}

	@Test
	public void sizeForType() {
		PuzzleAssets.instance = null;
		PuzzleAssets assets = PuzzleAssets.getInstance(Robolectric.buildActivity(Activity.class).setup().get());
		assertEquals(26, assets.getSizeForType(0));
		assertEquals(29, assets.getSizeForType(3));
		assertEquals(28, assets.getSizeForType(5));
		assertEquals(25, assets.getSizeForType(1));
	}
}
