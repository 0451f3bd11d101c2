/*
 * Drives the converter screen through Robolectric to check that settings and leaving work end to
 * end. Each test starts from a fresh converter made by Launcher.start, acts through menu items,
 * settings rows, dialog buttons or Back, and then checks the spinners, the started intents and the
 * shared preferences. After each click, Launcher.settle is called before the result is read.
 * Restarting with Launcher.start is how the tests show what survives to the next launch.
 */
package com.torravan.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.torravan.converter.Launcher.select;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceActivity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen, the menu, and leaving the converter by Exit or Back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAndLeavingTest {

	/**
	 * Replaced whenever a test restarts the app, so the helpers always act on the latest
	 * converter.
	 */
	private Activity converter;

	@Before
	public void start() {
		converter = Launcher.start();
	}

	private SharedPreferences saved() {
		// Reads the "DECIMAL" preferences file, where the converter keeps NO_OF_USES.
		return RuntimeEnvironment.getApplication().getSharedPreferences("DECIMAL", Context.MODE_PRIVATE);
	}

	private Spinner spinner(int id) {
		return converter.findViewById(id);
	}

	private Intent nextStarted() {
		return shadowOf(converter).getNextStartedActivity();
	}

	/**
	 * The menu click only records an intent, so the settings activity is built from that intent
	 * once its target class has been checked.
	 */
	private PreferenceActivity openSettings() {
		shadowOf(converter).clickMenuItem(R.id.menu_Settings_id);
		Intent intent = nextStarted();
		assertEquals(SettingsPreferenceActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SettingsPreferenceActivity.class, intent).setup().get();
	}

	/** Clicks the settings row at this position, as a tap on it does. */
	private static void tapSetting(PreferenceActivity settings, int position) {
		// Null views and id 0 are passed, so only the position picks which preference is clicked.
		settings.getPreferenceScreen().onItemClick(null, null, position, 0);
		Launcher.settle();
	}

	/**
	 * Calls onResume directly, standing in for the return from settings so the converter re-reads
	 * what was changed.
	 */
	private void backToConverter() {
		((ConverterActivity) converter).onResume();
		Launcher.settle();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		Launcher.settle();
	}

	@Test
	public void chosenCategoriesComeFirstAfterSettings() {
		PreferenceActivity settings = openSettings();
		tapSetting(settings, 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Area is clicked after Temperature, yet the saved value lists Area first, so the stored
		// order follows list position, not click order.
		shadowOf(dialog).clickOnItem(17); // Temperature
		shadowOf(dialog).clickOnItem(2); // Area
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		backToConverter();

		Spinner categories = spinner(R.id.spinner_id);
		// The default list has 23 entries. The two chosen ones move to the top, followed by one
		// placeholder and the other 21: 2 + 1 + 21 = 24.
		assertEquals(24, categories.getCount());
		assertEquals("Area", categories.getItemAtPosition(0));
		assertEquals("Temperature", categories.getItemAtPosition(1));
		assertEquals(converter.getString(R.string.empty), categories.getItemAtPosition(2));
		assertEquals("Acceleration", categories.getItemAtPosition(3));
		assertEquals("Weight/Mass", categories.getItemAtPosition(23));
		ArrayAdapter<?> rows = (ArrayAdapter<?>) categories.getAdapter();
		rows.getDropDownView(2, null, categories);
		// The placeholder row separates the chosen categories from the rest and must not be
		// selectable.
		assertFalse("the placeholder cannot be chosen", rows.isEnabled(2));
		assertTrue(rows.isEnabled(1));

		// the choice is kept for the next start, and the dialog shows it ticked
		assertEquals("Area,Temperature", settings.getPreferenceManager().getSharedPreferences()
				.getString(converter.getString(R.string.multiSelect_key), ""));
		// Reopening the dialog must show the saved choice ticked. Cancelling it afterwards must
		// keep that choice, as the restart below checks.
		tapSetting(settings, 2);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		ListView ticks = again.getListView();
		for (int i : new int[] {0, 2, 17}) {
			ticks.getAdapter().getView(i, null, ticks); // rows set their ticks as they are drawn
		}
		assertTrue(ticks.isItemChecked(2));
		assertTrue(ticks.isItemChecked(17));
		assertFalse(ticks.isItemChecked(0));
		press(again, DialogInterface.BUTTON_NEGATIVE);
		converter = Launcher.start();
		assertEquals("Area", spinner(R.id.spinner_id).getItemAtPosition(0));
	}

	@Test
	public void cancelledCategoryChoiceChangesNothing() {
		PreferenceActivity settings = openSettings();
		tapSetting(settings, 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Temperature is ticked but then cancelled, so the spinner keeps its default 23 entries
		// with Acceleration first.
		shadowOf(dialog).clickOnItem(17);
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		backToConverter();
		assertEquals(23, spinner(R.id.spinner_id).getCount());
		assertEquals("Acceleration", spinner(R.id.spinner_id).getItemAtPosition(0));
	}

	@Test
	public void vibrationSettingTurnsTheKeyVibrationOffAndOn() {
		Vibrator vibrator = (Vibrator) converter.getSystemService(Context.VIBRATOR_SERVICE);
		// The swap key is used as the probe because each key press vibrates while the setting is
		// on.
		converter.findViewById(R.id.buttonSwap_id).performClick();
		assertTrue(shadowOf(vibrator).isVibrating());
		Launcher.settle();

		// Settings row 1 toggles vibration. The first tap turns it off and the second turns it
		// back on.
		tapSetting(openSettings(), 1);
		backToConverter();
		converter.findViewById(R.id.buttonSwap_id).performClick();
		assertFalse(shadowOf(vibrator).isVibrating());

		tapSetting(openSettings(), 1);
		backToConverter();
		converter.findViewById(R.id.buttonSwap_id).performClick();
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	@Test
	public void upgradeEntryOpensTheStoreLink() {
		PreferenceActivity settings = openSettings();
		tapSetting(settings, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(SettingsPreferenceActivity.PRO_FEATURES, shadowOf(dialog).getMessage());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// The store link is started from the settings activity, not the converter, so that
		// activity's shadow is the one queried.
		Intent opened = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(converter.getString(R.string.unitConverterPro_MarketLink), opened.getDataString());
	}

	@Test
	public void menuSharesAndOpensTheLinks() {
		shadowOf(converter).clickMenuItem(R.id.menu_Shareit_id);
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(converter.getString(R.string.unitConverter_MarketLink), share.getStringExtra(Intent.EXTRA_TEXT));

		shadowOf(converter).clickMenuItem(R.id.menu_MoreGames_id);
		assertEquals("https://play.google.com/store/apps/developer?id=sample-studio", nextStarted().getDataString());
		shadowOf(converter).clickMenuItem(R.id.menu_upgrade_id);
		assertEquals(converter.getString(R.string.unitConverterPro_MarketLink), nextStarted().getDataString());
	}

	@Test
	public void exitSavesTheUnitsCountsTheUseAndTheNextStartRestoresThem() {
		// With the default 23 categories, index 22 is Weight/Mass. Sub-indices 1 and 2 pick pound
		// and gram.
		select(converter, R.id.spinner_id, 22); // Weight/Mass
		select(converter, R.id.sub_spin1_id, 1);
		select(converter, R.id.sub_spin2_id, 2);
		converter.findViewById(R.id.buttonExit_id).performClick();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(converter.getString(R.string.exit), exit.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		press(exit, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(converter.isFinishing());
		// A first exit raises the count from 0 to 1.
		assertEquals("the count that the next start reads", 1, saved().getInt("NO_OF_USES", 0));

		converter = Launcher.start();
		assertEquals("Weight/Mass", spinner(R.id.spinner_id).getSelectedItem());
		assertEquals("pound (lb)", spinner(R.id.sub_spin1_id).getSelectedItem());
		assertEquals("gram (g)", spinner(R.id.sub_spin2_id).getSelectedItem());
		// The restored pair gives 453.59237, the number of grams in one pound.
		assertEquals("453.59237", ((EditText) converter.findViewById(R.id.editText2_id)).getText().toString());
	}

	@Test
	public void backBetweenThreeAndNinetyNineUsesAsksForARating() {
		// A stored count of 3 is the lowest value for which Back asks for a rating instead of
		// showing the exit dialog.
		saved().edit().putInt("NO_OF_USES", 3).commit();
		converter = Launcher.start();
		converter.onBackPressed();
		AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(converter.getString(R.string.rate_dialog_title), shadowOf(rating).getTitle());
		press(rating, DialogInterface.BUTTON_NEGATIVE); // Not now
		assertTrue(converter.isFinishing());
		// "Not now" still counts the use, taking it from 3 to 4, so the next exit asks again.
		assertEquals(4, saved().getInt("NO_OF_USES", 0));

		converter = Launcher.start();
		converter.findViewById(R.id.buttonExit_id).performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE); // Rate
		assertEquals(converter.getString(R.string.unitConverter_MarketLink), nextStarted().getDataString());
		// "Rate" moves the count from 4 to 104, past the 99 end of the rating window. Back then no
		// longer asks for a rating.
		assertEquals(104, saved().getInt("NO_OF_USES", 0));

		// past the window Back shows the exit dialog; at 104 uses the start shows the upgrade dialog
		converter.onBackPressed();
		assertEquals("Unit Converter Pro", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Clears the recorded dialogs so that getLatestAlertDialog can only return the dialog
		// shown by the new start.
		ShadowAlertDialog.reset();
		converter = Launcher.start();
		AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(SettingsPreferenceActivity.PRO_FEATURES, shadowOf(upgrade).getMessage());
		press(upgrade, DialogInterface.BUTTON_POSITIVE);
		assertEquals(converter.getString(R.string.unitConverterPro_MarketLink), nextStarted().getDataString());
	}
}
