/*
 * Builds a settings screen from an XML preference resource and attaches a click handler to the
 * preference with the key PREF_UpgradeBtn_KEY. Clicking it opens a dialog that shows the features
 * text. The dialog's positive button reads a link from the string resources and hands it to a view
 * intent. The other button only closes the dialog.
 */
package com.torravan.converter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

public class SettingsPreferenceActivity extends PreferenceActivity {
	
	
	/**
	 * The embedded newlines make the dialog show one feature per line, with a blank line before
	 * the closing sentence.
	 */
	public static final String PRO_FEATURES = "Features: \n * Ad Free" +
			"\n * 55 additional catergories, totalling 77 categories" +
			"\n * Number System Converter" +
			"\n * User friendly and quick navigation" +
			"\n * Loads last used conversions" +
			"\n * Classy calculator with result history" +
			"\n \nCheckout Unit Converter Pro";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.preferences);
		
        Preference button = findPreference("PREF_UpgradeBtn_KEY");
        button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                showUnitConverterProDialog();
                // Returning true tells the framework that the click has been handled.
                return true;
            }
        });
        
	}
	
    private void showUnitConverterProDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Buy Unit Converter Pro");
        builder.setMessage(PRO_FEATURES);
            
        // Opens the Pro version's market page
        builder.setPositiveButton("UnitConverter Pro", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
            	// The link is read from the string resources when the button is pressed.
            	openBrowser(getResources().getString(R.string.unitConverterPro_MarketLink));
                dialog.dismiss();
 
            }
            
        });

        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
             
            public void onClick(DialogInterface dialog, int which) 
            {
                dialog.dismiss();
            }
        });
    
        AlertDialog	alertDialog = builder.create();
        alertDialog.show();
    }    
    private void openBrowser(String converterLink) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(converterLink));
        // If no installed app can handle the URI, startActivity throws ActivityNotFoundException.
        startActivity(intent);
    }	
}
