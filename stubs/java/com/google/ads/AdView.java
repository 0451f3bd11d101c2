// Stand-in for the ad SDK's banner view, which no registry here serves: a plain, empty view
// that the layout can hold and the ad timer can show or hide. It loads and shows no ads.
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
