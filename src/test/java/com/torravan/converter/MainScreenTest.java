/*
 * Checks what the main screen shows after launch: each category spinner row with its label and its
 * own icon, and the promotion image that gives way to the ad view after about 30 seconds of looper
 * time and starts a view intent when clicked.
 */
package com.torravan.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void categorySpinnerShowsEveryCategoryWithItsIcon() {
		Activity activity = Launcher.start();
		Spinner categories = activity.findViewById(R.id.spinner_id);
		// 23 categories; each row's label must equal the spinner item, and each icon must come
		// from a distinct drawable resource.
		assertEquals(23, categories.getCount());
		Set<Integer> icons = new HashSet<Integer>();
		for (int i = 0; i < categories.getCount(); i++) {
			View row = categories.getAdapter().getView(i, null, categories);
			assertEquals(categories.getItemAtPosition(i), ((TextView) row.findViewById(R.id.category)).getText().toString());
			ImageView icon = row.findViewById(R.id.image);
			assertNotNull(categories.getItemAtPosition(i).toString(), icon.getDrawable());
			// getCreatedFromResId tells drawables apart by the resource they were loaded from; a
			// shared icon would leave fewer than 23 in the set.
			icons.add(shadowOf(icon.getDrawable()).getCreatedFromResId());
		}
		assertEquals("each category has its own icon", 23, icons.size());
		ImageView shown = activity.findViewById(R.id.categoryImage_id);
		// The header image shows the distance icon because Distance/Length is selected at launch.
		assertEquals(R.drawable.distance_icon, shadowOf(shown.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void promotionImageShowsForThirtySecondsThenTheAdView() {
		Activity activity = Launcher.start();
		ImageView promotion = activity.findViewById(R.id.ownAdsImageView_id);
		View adView = activity.findViewById(R.id.adView);
		assertEquals(R.drawable.ad_uc_pro, shadowOf(promotion.getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, adView.getVisibility());

		// After 29 s the promotion is still visible; 2 s more passes the switch, which therefore
		// falls between 29 and 31 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertEquals(View.VISIBLE, promotion.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, promotion.getVisibility());
		assertEquals(View.VISIBLE, adView.getVisibility());

		// performClick reaches the listener even on a gone view; it starts an ACTION_VIEW intent
		// for the link string.
		promotion.performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(activity.getString(R.string.unitConverterPro_MarketLink), opened.getDataString());
	}
}
