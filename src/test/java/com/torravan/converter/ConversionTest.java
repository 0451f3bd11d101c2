/*
 * Drives the converter's main screen through Launcher. Each test starts the launch activity
 * afresh, presses keys or picks spinner positions, lets the main looper run, and reads the two
 * text fields and the spinners. The default results checked here have five decimals, so 1 km shows
 * 0.62137 mi. One test checks that each category's unit spinners have exactly as many entries as
 * ConversionFactors has factors for it.
 */
package com.torravan.converter;

import static org.junit.Assert.assertEquals;
import static com.torravan.converter.Launcher.press;
import static com.torravan.converter.Launcher.select;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The keypad conversions on the main screen, pressing the converter's own keys. */
@RunWith(RobolectricTestRunner.class)
public class ConversionTest {

	private Activity activity;

	@Before
	public void start() {
		activity = Launcher.start();
	}

	/**
	 * Both the input and the result fields are EditText views, read here as plain strings.
	 */
	private String text(int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	private Spinner spinner(int id) {
		return activity.findViewById(id);
	}

	/**
	 * Looks the category up by its label, so a change in the spinner's order does not break
	 * callers; the AssertionError names a label that the spinner lacks.
	 */
	private void selectCategory(String name) {
		Spinner categories = spinner(R.id.spinner_id);
		for (int i = 0; i < categories.getCount(); i++) {
			if (categories.getItemAtPosition(i).equals(name)) {
				select(activity, R.id.spinner_id, i);
				return;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void startShowsKilometreToMileForOne() {
		// The launch state: Distance/Length, kilometre to mile, input 1.
		assertEquals("Distance/Length", spinner(R.id.spinner_id).getSelectedItem());
		assertEquals("kilometre (km)", spinner(R.id.sub_spin1_id).getSelectedItem());
		assertEquals("mile (mi)", spinner(R.id.sub_spin2_id).getSelectedItem());
		assertEquals("1", text(R.id.editText1_id));
		assertEquals("0.62137", text(R.id.editText2_id));
	}

	@Test
	public void digitsDotAndClearConvert() {
		// Reset empties the input first, so the digits build "2.5"; 2.5 × 0.621371 ≈ 1.55343.
		press(activity, R.id.buttonReset_id, R.id.button2_id, R.id.buttonDot_id, R.id.button5_id);
		assertEquals("2.5", text(R.id.editText1_id));
		assertEquals("1.55343", text(R.id.editText2_id));
		// Each Clear removes one character: "2.5" becomes "2." and then "2", and 2 km gives
		// 1.24274.
		press(activity, R.id.buttonClear_id, R.id.buttonClear_id);
		assertEquals("2", text(R.id.editText1_id));
		assertEquals("1.24274", text(R.id.editText2_id));
		// Clearing the last digit leaves no input and an empty result.
		press(activity, R.id.buttonClear_id);
		assertEquals("", text(R.id.editText2_id));
		// a dot on empty input starts "0."
		press(activity, R.id.buttonDot_id, R.id.buttonDot_id, R.id.button5_id);
		// The second dot is ignored because "0." already holds one.
		assertEquals("0.5", text(R.id.editText1_id));
		assertEquals("0.31069", text(R.id.editText2_id));
	}

	@Test
	public void swapExchangesTheUnits() {
		// Swap exchanges the two units while the input stays 1, so 1 mi gives 1.60934 km.
		press(activity, R.id.buttonSwap_id);
		assertEquals("mile (mi)", spinner(R.id.sub_spin1_id).getSelectedItem());
		assertEquals("kilometre (km)", spinner(R.id.sub_spin2_id).getSelectedItem());
		assertEquals("1.60934", text(R.id.editText2_id));
	}

	@Test
	public void previousAndNextWalkTheInputHistory() {
		// The history holds the typed inputs "5" and "53"; Previous steps back to "5", and 5 km
		// gives 3.10686.
		press(activity, R.id.buttonReset_id, R.id.button5_id, R.id.button3_id);
		press(activity, R.id.buttonPrevious_id);
		assertEquals("5", text(R.id.editText1_id));
		assertEquals("3.10686", text(R.id.editText2_id));
		// At the oldest entry Previous only toasts and leaves the input as it is.
		press(activity, R.id.buttonPrevious_id);
		assertEquals(activity.getString(R.string.toast_previous), ShadowToast.getTextOfLatestToast());
		assertEquals("5", text(R.id.editText1_id));
		// Next returns to "53", and 53 × 0.621371 ≈ 32.93267.
		press(activity, R.id.buttonNext_id);
		assertEquals("53", text(R.id.editText1_id));
		assertEquals("32.93267", text(R.id.editText2_id));
		press(activity, R.id.buttonNext_id);
		assertEquals(activity.getString(R.string.toast_next), ShadowToast.getTextOfLatestToast());
		assertEquals("53", text(R.id.editText1_id));
	}

	@Test
	public void accuracyChoiceChangesTheDigitsAndIsKeptForTheNextStart() {
		press(activity, R.id.buttonAccuracy_id);
		// Item 1 of the accuracy dialog gives two decimals; settle runs the update it sets off
		// before the check.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(1); // "2"
		Launcher.settle();
		assertEquals("0.62", text(R.id.editText2_id));

		// A fresh start still shows two decimals, so the choice is stored outside the activity.
		activity = Launcher.start();
		assertEquals("0.62", text(R.id.editText2_id));
		press(activity, R.id.buttonAccuracy_id);
		// Item 0 shows the factor's product unrounded.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // "Original Value"
		Launcher.settle();
		assertEquals("0.621371192237334", text(R.id.editText2_id));
	}

	@Test
	public void temperatureConvertsAndTakesTheSign() {
		// Choosing Temperature selects Celsius and Fahrenheit as the two units.
		selectCategory("Temperature");
		assertEquals("Celsius (°C)", spinner(R.id.sub_spin1_id).getSelectedItem());
		assertEquals("Fahrenheit (°F)", spinner(R.id.sub_spin2_id).getSelectedItem());
		press(activity, R.id.buttonReset_id, R.id.button1_id, R.id.button0_id, R.id.button0_id);
		assertEquals("212", text(R.id.editText2_id));
		// The minus key flips the input's sign: -100 °C gives -148 °F, and a second press brings
		// back 100 and 212.
		press(activity, R.id.buttonMinus_id);
		assertEquals("-100", text(R.id.editText1_id));
		assertEquals("-148", text(R.id.editText2_id));
		press(activity, R.id.buttonMinus_id);
		assertEquals("100", text(R.id.editText1_id));
		assertEquals("212", text(R.id.editText2_id));
	}

	@Test
	public void signKeyOutsideTemperatureOnlyToasts() {
		// Outside Temperature the minus key only toasts, and the input stays 1.
		press(activity, R.id.buttonMinus_id);
		assertEquals(activity.getString(R.string.toast_temperature), ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(R.id.editText1_id));
	}

	@Test
	public void fuelConvertsBetweenDistancePerVolumeAndVolumePerDistance() {
		selectCategory("Fuel Consumption");
		// Fuel positions 11 and 27 are mpg (US) and L/100 km.
		select(activity, R.id.sub_spin1_id, 11);
		select(activity, R.id.sub_spin2_id, 27);
		assertEquals("mile/gallon (US) (mpg)", spinner(R.id.sub_spin1_id).getSelectedItem());
		assertEquals("litre/100 km (L/100 km)", spinner(R.id.sub_spin2_id).getSelectedItem());
		// Between distance per volume and volume per distance the value is inverted: 20 mpg gives
		// 235.2146 / 20 = 11.76073 L/100 km.
		press(activity, R.id.buttonReset_id, R.id.button2_id, R.id.button0_id);
		assertEquals("11.76073", text(R.id.editText2_id));
		// An input of 0 shows 0 here, though the inverse would have no finite value.
		press(activity, R.id.buttonReset_id, R.id.button0_id);
		assertEquals("0", text(R.id.editText2_id));
		// Position 29 is gal (US)/100 mi, a volume per distance like the target.
		select(activity, R.id.sub_spin1_id, 29);
		assertEquals("gallon (US)/100 mi (gal/100 mi)", spinner(R.id.sub_spin1_id).getSelectedItem());
		// No inversion between two volume-per-distance units: 10 gal/100 mi × 2.352146 = 23.52146
		// L/100 km.
		press(activity, R.id.buttonReset_id, R.id.button1_id, R.id.button0_id);
		assertEquals("23.52146", text(R.id.editText2_id));
	}

	@Test
	public void soundConvertsDecibelToSone() {
		// Sound position 3 is sone; an input of 50 on the first sound unit gives 2 sone.
		selectCategory("Sound");
		select(activity, R.id.sub_spin2_id, 3);
		assertEquals("sone (sone)", spinner(R.id.sub_spin2_id).getSelectedItem());
		press(activity, R.id.buttonReset_id, R.id.button5_id, R.id.button0_id);
		assertEquals("2", text(R.id.editText2_id));
	}

	@Test
	public void everyCategoryListsOneUnitPerFactor() {
		// Arrays are counted by length; for the three getters that take an argument, the list
		// returned for 1 is counted.
		ConversionFactors factors = new ConversionFactors();
		Map<String, Integer> sizes = new HashMap<String, Integer>();
		sizes.put("Acceleration", factors.getAccelerationCF().length);
		sizes.put("Angle", factors.getAngleCF().length);
		sizes.put("Area", factors.getAreaCF().length);
		sizes.put("Current", factors.getCurrentCF().length);
		sizes.put("Data", factors.getDataCF().length);
		sizes.put("Density", factors.getDensityCF().length);
		sizes.put("Distance/Length", factors.getDistanceCF().length);
		sizes.put("Energy/Work", factors.getEnergyCF().length);
		sizes.put("Force", factors.getForceCF().length);
		sizes.put("Fuel Consumption", factors.getFuelCF(1).size());
		sizes.put("Frequency", factors.getFrequencyCF().length);
		sizes.put("Light-Luminance", factors.getLightLuminanceCF().length);
		sizes.put("Light-Illumination", factors.getLightIlluminationCF().length);
		sizes.put("Power", factors.getPowerCF().length);
		sizes.put("Pressure", factors.getPressureCF().length);
		sizes.put("Sound", factors.getSoundCF(1).size());
		sizes.put("Temperature", factors.getTemperatureCF(1).size());
		sizes.put("Time", factors.getTimeCF().length);
		sizes.put("Torque", factors.getTorqueCF().length);
		sizes.put("Velocity/Speed", factors.getVelocityCF().length);
		sizes.put("Volume/Capacity", factors.getVolumeCF().length);
		sizes.put("Weight/Mass", factors.getWeightCF().length);
		// HashMap order is arbitrary, so categories are visited in no fixed order, and each
		// selection must set both spinners' counts by itself.
		for (Map.Entry<String, Integer> category : sizes.entrySet()) {
			selectCategory(category.getKey());
			assertEquals(category.getKey(), (int) category.getValue(), spinner(R.id.sub_spin1_id).getCount());
			assertEquals(category.getKey(), (int) category.getValue(), spinner(R.id.sub_spin2_id).getCount());
		}
		// each table is square: one row and one column per unit
		for (double[] row : factors.getFuelCF(2)) {
			// 32 matches the fuel unit count, which includes positions 11, 27 and 29 used above.
			assertEquals(32, row.length);
		}
		for (double[] row : factors.getTemperatureCF(2)) {
			assertEquals(8, row.length);
		}
	}
}
