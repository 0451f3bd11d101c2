/*
 * Shows a help screen with an underlined heading and numbered keypad instructions, both set in a
 * custom font loaded from the app's assets. Any touch on the screen closes it.
 */
package com.torravan.converter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.MotionEvent;
import android.widget.TextView;

public class HelpActivity extends Activity {

	private TextView headingTextView;
	private TextView instructionsTextView;
	private Typeface typeFace;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		headingTextView=(TextView) findViewById(R.id.aHeadingText_id);
		instructionsTextView = (TextView) findViewById(R.id.aInstructionsText_id);
		
		// The font is loaded from assets/fonts on every creation; if the file is missing,
		// createFromAsset throws.
		typeFace = Typeface.createFromAsset(getAssets(),"fonts/dancessk.ttf");
        instructionsTextView.setTypeface(typeFace);
        headingTextView.setTypeface(typeFace);
        
        headingTextView.setText(Html.fromHtml("<u>Instructions</u>"));
        instructionsTextView.setText("1. Use the application's keypad only(dont use Hardware keyboard or softkeyboard).  \n"
        		+ "2. '<<' button gives the previous values. \n3. '>>' button gives the next values.\n"
        		+ "4. '+/-' button Works  only for temperature to identify positive and negative value.");
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// finish is called before the event is passed on, so the first touch of any kind, even a
		// down event, closes the screen.
		finish();
		return super.onTouchEvent(ev);
	}

}
