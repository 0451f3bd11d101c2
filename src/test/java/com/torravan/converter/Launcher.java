package com.torravan.converter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher does and prints what its main screen shows. Not a test of the
 * plain run: the README's start command runs it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	/** Starts the activity that the package manager gives as the package's launch intent. */
	public static Activity start() {
		Context context = RuntimeEnvironment.getApplication();
		// Follows the manifest, so a change of launcher activity needs no change in the tests.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> main;
		try {
			main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("the launch intent names no class of the app", e);
		}
		// setup() takes the activity through create, start and resume; settle() then runs what
		// those steps posted.
		Activity activity = Robolectric.buildActivity(main, launch).setup().get();
		settle();
		return activity;
	}

	/** Runs what the main looper has due within the next 100 ms, such as spinner selections. */
	public static void settle() {
		// Advances the looper clock by only 100 ms, so later delayed work, such as the 30 s
		// promotion swap, stays pending.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Clicks each view in turn, as taps on the keys do, and runs what they set off. */
	public static void press(Activity activity, int... ids) {
		for (int id : ids) {
			// Click listeners run at once. Work they post to the looper runs only after the last
			// click.
			activity.findViewById(id).performClick();
		}
		settle();
	}

	/** Selects a position on a spinner, as the user's choice does, and runs what it sets off. */
	public static void select(Activity activity, int spinnerId, int position) {
		((Spinner) activity.findViewById(spinnerId)).setSelection(position);
		// The selection listener is called through the looper, so it runs only here.
		settle();
	}

	@Test
	public void run() throws Exception {
		// Prints what the main screen shows and asserts nothing.
		Activity activity = start();
		System.out.println("Category: " + ((Spinner) activity.findViewById(R.id.spinner_id)).getSelectedItem());
		System.out.println("From:     " + ((Spinner) activity.findViewById(R.id.sub_spin1_id)).getSelectedItem());
		System.out.println("To:       " + ((Spinner) activity.findViewById(R.id.sub_spin2_id)).getSelectedItem());
		System.out.println("Input:    " + ((EditText) activity.findViewById(R.id.editText1_id)).getText());
		System.out.println("Result:   " + ((EditText) activity.findViewById(R.id.editText2_id)).getText());
	}
}
