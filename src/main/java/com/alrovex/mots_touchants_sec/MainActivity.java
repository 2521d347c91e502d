/*
 * Builds the start screen: a pager with one image per page, in the shuffled order of the
 * PuzzleAssets singleton, turned one page per swipe, and an ad image filled from an RSS feed
 * loaded in the background. The loader's result callback sets the ad image and its click handler,
 * each only when the feed supplied it.
 */
package com.alrovex.mots_touchants_sec;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.alrovex.mots_touchants_sec.shared.PuzzleAssets;
import com.alrovex.mots_touchants_sec.shared.RssFeedLoader;
import com.alrovex.mots_touchants_sec.shared.SwipeTouchListener;
import com.alrovex.mots_touchants_sec.shared.UnswipableViewPager;

/**
 * Ecran de démarrage : les images de puzzle, une par page, et la publicité
 */
public class MainActivity extends Activity {

	// Pager des images, tourné par swipe
	private UnswipableViewPager pager;

	// Chargeur du flux RSS de publicité
	RssFeedLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Une page par image, dans l'ordre mélangé du singleton
		final int[] images = PuzzleAssets.getInstance(this).getImages();
		pager = findViewById(R.id.pager);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so a page is
				// matched to its view by identity.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(MainActivity.this);
				image.setImageResource(images[position]);
				// The view is added here and removed in destroyItem, so the only page views in
				// existence are the ones the pager currently holds.
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});

		// Le paging du pager reste désactivé : c'est le swipe qui tourne les pages
		pager.setOnTouchListener(new SwipeTouchListener(this) {

			@Override
			public void onSwipeLeft() {
				pager.setCurrentItem(pager.getCurrentItem() + 1);
			}

			@Override
			public void onSwipeRight() {
				pager.setCurrentItem(pager.getCurrentItem() - 1);
			}
		});

		// Publicité : l'image du flux, un clic ouvre le lien de l'appli mise en avant
		final ImageView ad = findViewById(R.id.ad);
		loader = new RssFeedLoader(this) {

			@Override
			protected void onPostExecute(Object result) {
				// A feed without an image leaves the ad empty, and one without a link leaves it
				// with no click handler, so clicking it opens nothing.
				if (getBitmap() != null) {
					ad.setImageBitmap(getBitmap());
				}
				if (getAppLink() != null) {
					ad.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getAppLink())));
						}
					});
				}
			}
		};
		// Loading starts here, and onCreate returns before it ends; the tests wait for it with
		// loader.get().
		loader.execute();
	}
}
