package com.torravan.converter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.util.Arrays;
import java.util.List;

/**
 * A ListPreference whose dialog lets the user tick several entries. OK saves the ticked values,
 * in entry order and joined by ",", as one string under the preference's key.
 */
public class MultiSelectListPreference extends ListPreference {

	// Set when a new selection is saved; ConverterActivity.onResume reads and clears it to
	// rebuild the category spinner.
	public static boolean isMultiSelectListClicked = false;

	private boolean[] checkedEntries;

	public MultiSelectListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		CharSequence[] entryValues = getEntryValues();
		// A null value means nothing was saved yet, so no entry starts ticked. Splitting on ","
		// reads the format that onDialogClosed writes.
		List<String> savedValues = Arrays.asList(getValue() == null ? new String[0] : getValue().split(","));
		// Rebuilt on every opening, so ticks left from a cancelled dialog are dropped and the
		// saved value is shown again.
		checkedEntries = new boolean[entryValues.length];
		for (int i = 0; i < entryValues.length; i++) {
			checkedEntries[i] = savedValues.contains(entryValues[i].toString());
		}
		builder.setMultiChoiceItems(getEntries(), checkedEntries, new DialogInterface.OnMultiChoiceClickListener() {
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				checkedEntries[which] = isChecked;
			}
		});
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (!positiveResult) {
			return;
		}
		CharSequence[] entryValues = getEntryValues();
		StringBuilder value = new StringBuilder();
		// Walks the entries rather than the ticks, so the saved string keeps entry order whatever
		// order the user ticked in. With nothing ticked the value is "".
		for (int i = 0; i < entryValues.length; i++) {
			if (checkedEntries[i]) {
				if (value.length() > 0) {
					value.append(",");
				}
				value.append(entryValues[i]);
			}
		}
		// If the change listener refuses the value, nothing is saved and the flag stays unset.
		if (callChangeListener(value.toString())) {
			setValue(value.toString());
			isMultiSelectListClicked = true;
		}
	}
}
