/*
 * Tests the three screens that the converter starts: the calculator, whose OK result is passed
 * back through receiveResult; the all-units list, whose rows, colours and superscripts are read
 * from its adapter; and the help screen, opened from the options menu. Robolectric records started
 * activities rather than running them, so open builds each one from the converter's last intent
 * after checking that the intent names the expected class.
 */
package com.torravan.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.torravan.converter.Launcher.press;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The calculator, the all-units list and the help screen, opened from the converter. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Rebuilt at its launch state, 1 km to mi, before each test.
	 */
	private Activity converter;

	@Before
	public void start() {
		converter = Launcher.start();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Starts the activity that the converter asked for last. */
	private <T extends Activity> T open(Class<T> type) {
		// getNextStartedActivity also removes the intent it returns, so each call takes the next
		// one.
		Intent intent = shadowOf(converter).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		Launcher.settle();
		return activity;
	}

	private Activity openCalculator() {
		press(converter, R.id.buttonCalculator_id);
		return open(InternalCalculatorActivity.class);
	}

	private void returnToConverter(Activity calculator) {
		// The calculator must have finished itself after OK or Cancel.
		assertTrue(calculator.isFinishing());
		// receiveResult hands the calculator's result code and intent to the converter as the
		// result of a request to InternalCalculatorActivity.
		Intent request = new Intent(converter, InternalCalculatorActivity.class);
		shadowOf(converter).receiveResult(request, shadowOf(calculator).getResultCode(), shadowOf(calculator).getResultIntent());
		Launcher.settle();
	}

	@Test
	public void calculatorResultGoesBackIntoTheConverter() {
		Activity calculator = openCalculator();
		assertEquals("kilometre (km)", text(calculator, R.id.cCategoryName_id));
		// OK stays disabled until the expression has a result.
		assertFalse(calculator.findViewById(R.id.cButtonOk_id).isEnabled());
		press(calculator, R.id.cButton1_id, R.id.cButton2_id, R.id.cButtonMulti_id, R.id.cButton3_id);
		// The multiply key shows "×", and the result is evaluated while typing: 12 × 3 = 36.0.
		assertEquals("12×3", text(calculator, R.id.cEditText_id));
		assertEquals("36.0", text(calculator, R.id.cResult_id));
		// Clear removes the 4 just typed, so the expression and result go back to 12×3 and 36.0.
		press(calculator, R.id.cButton4_id, R.id.cButtonClear_id);
		assertEquals("12×3", text(calculator, R.id.cEditText_id));
		assertEquals("36.0", text(calculator, R.id.cResult_id));
		press(calculator, R.id.cButtonOk_id);
		returnToConverter(calculator);
		// The converter takes 36.0 as the input 36, and 36 km gives 22.36936 mi.
		assertEquals("36", text(converter, R.id.editText1_id));
		assertEquals("22.36936", text(converter, R.id.editText2_id));
	}

	@Test
	public void calculatorRefusesDivisionByZeroAndRepeatedOperators() {
		Activity calculator = openCalculator();
		// Operators typed after ÷ are ignored, leaving "5÷".
		press(calculator, R.id.cButton5_id, R.id.cButtonDivision_id, R.id.cButtonPlus_id, R.id.cButtonMinus_id);
		assertEquals("5÷", text(calculator, R.id.cEditText_id));
		press(calculator, R.id.cButton0_id);
		// Dividing by zero shows Infinity, and OK stays disabled.
		assertEquals("Infinity", text(calculator, R.id.cResult_id));
		assertFalse(calculator.findViewById(R.id.cButtonOk_id).isEnabled());
		// clearing the zero leaves "5÷", which does not evaluate
		press(calculator, R.id.cButtonClear_id, R.id.cButton2_id);
		assertEquals("2.5", text(calculator, R.id.cResult_id));
		assertTrue(calculator.findViewById(R.id.cButtonOk_id).isEnabled());
		press(calculator, R.id.cButtonReset_id);
		// Reset empties the expression and disables OK again.
		assertEquals("", text(calculator, R.id.cEditText_id));
		assertFalse(calculator.findViewById(R.id.cButtonOk_id).isEnabled());
	}

	@Test
	public void calculatorTakesNoOperatorInTemperature() {
		Spinner categories = converter.findViewById(R.id.spinner_id);
		// Position 17 is Temperature; there the calculator drops both operators, so 4 and 2 join
		// as 42.
		categories.setSelection(17);
		Launcher.settle();
		assertEquals("Temperature", categories.getSelectedItem());
		Activity calculator = openCalculator();
		press(calculator, R.id.cButton4_id, R.id.cButtonPlus_id, R.id.cButtonMulti_id, R.id.cButton2_id);
		assertEquals("42", text(calculator, R.id.cEditText_id));
	}

	@Test
	public void calculatorCancelLeavesTheInput() {
		Activity calculator = openCalculator();
		press(calculator, R.id.cButton7_id, R.id.cButtonCancel_id);
		// Cancel sets RESULT_CANCELED, and the converter keeps input 1 and result 0.62137.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(calculator).getResultCode());
		returnToConverter(calculator);
		assertEquals("1", text(converter, R.id.editText1_id));
		assertEquals("0.62137", text(converter, R.id.editText2_id));
	}

	@Test
	public void showAllListsEveryUnitWithTheChosenOneInGreen() {
		press(converter, R.id.buttonShowAllUnits_id);
		Activity list = open(ShowListActivity.class);
		assertEquals("Distance/Length", text(list, R.id.mainCategoryName_id));
		assertEquals(" 1 kilometre (km) equals", text(list, R.id.mainConvertion_id));
		assertEquals(View.GONE, list.findViewById(R.id.pubDate_id).getVisibility());
		ListView rows = list.findViewById(R.id.listView1);
		// Distance has 69 units; row 1 is the selected target mile at 0.62137, and row 2 is metre
		// at 1000.
		assertEquals(69, rows.getAdapter().getCount());
		View mile = rows.getAdapter().getView(1, null, rows);
		assertEquals("0.62137", ((TextView) mile.findViewById(R.id.text_id1)).getText().toString());
		assertEquals("mile (mi)", ((TextView) mile.findViewById(R.id.text_id2)).getText().toString());
		int green = list.getResources().getColor(R.color.green);
		// The unit the converter converts to is shown in green, while other rows stay white.
		assertEquals(green, ((TextView) mile.findViewById(R.id.text_id2)).getCurrentTextColor());
		View metre = rows.getAdapter().getView(2, null, rows);
		assertEquals("1000", ((TextView) metre.findViewById(R.id.text_id1)).getText().toString());
		assertEquals(list.getResources().getColor(R.color.white), ((TextView) metre.findViewById(R.id.text_id1)).getCurrentTextColor());

		// Clicking any row finishes the list.
		shadowOf(rows).performItemClick(5);
		assertTrue(list.isFinishing());
	}

	@Test
	public void showAllRaisesPressurePowers() {
		Spinner categories = converter.findViewById(R.id.spinner_id);
		// Position 15 is Pressure, and unit 13 is N/m2.
		categories.setSelection(15);
		Launcher.settle();
		Spinner from = converter.findViewById(R.id.sub_spin1_id);
		from.setSelection(13);
		Launcher.settle();
		assertEquals("newton/square metre (N/m2)", from.getSelectedItem());
		press(converter, R.id.buttonShowAllUnits_id);
		Activity list = open(ShowListActivity.class);
		CharSequence heading = ((TextView) list.findViewById(R.id.mainConvertion_id)).getText();
		// In the heading, the last "2", the one in m2, carries the single superscript span.
		assertRaised(heading, heading.toString().lastIndexOf('2'));
		ListView rows = list.findViewById(R.id.listView1);
		assertEquals(109, rows.getAdapter().getCount());
		CharSequence unit = ((TextView) rows.getAdapter().getView(14, null, rows).findViewById(R.id.text_id2)).getText();
		assertEquals("newton/square centimetre (N/cm2)", unit.toString());
		// In the unit name the span covers the "2" just before the closing bracket.
		assertRaised(unit, unit.length() - 2);
	}

	/**
	 * Requires exactly one SuperscriptSpan, covering only the character at the given index.
	 */
	private static void assertRaised(CharSequence text, int at) {
		SuperscriptSpan[] spans = ((Spanned) text).getSpans(0, text.length(), SuperscriptSpan.class);
		assertEquals(1, spans.length);
		assertEquals(at, ((Spanned) text).getSpanStart(spans[0]));
		assertEquals(at + 1, ((Spanned) text).getSpanEnd(spans[0]));
	}

	@Test
	public void showAllWithoutInputOnlyToasts() {
		// With no input the all-units key only toasts, and no activity is started.
		press(converter, R.id.buttonReset_id, R.id.buttonShowAllUnits_id);
		assertEquals(converter.getString(R.string.toast_showall), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(converter).getNextStartedActivity());
	}

	@Test
	public void instructionsShowInTheAssetFontAndATouchCloses() {
		// The Instructions menu item starts HelpActivity.
		shadowOf(converter).clickMenuItem(R.id.menu_Instructions);
		Activity help = open(HelpActivity.class);
		assertEquals("Instructions", text(help, R.id.aHeadingText_id));
		assertTrue(text(help, R.id.aInstructionsText_id).startsWith("1. Use the application's keypad"));
		Typeface font = ((TextView) help.findViewById(R.id.aInstructionsText_id)).getTypeface();
		// The family name of the shadow Typeface's font description shows the text uses the asset
		// font fonts/dancessk.ttf.
		assertEquals("fonts/dancessk.ttf", shadowOf(font).getFontDescription().getFamilyName());
		// A single ACTION_DOWN at (1, 1) is enough to finish the help screen.
		help.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(help.isFinishing());
	}
}
