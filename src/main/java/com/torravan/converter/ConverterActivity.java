/*
 * Runs a unit converter screen in which a keypad fills one input field, a main spinner picks a
 * category and two sub spinners pick the from and to units. Each accepted keypress parses the text
 * into et1DoubleValue, appends it to a history list and calls selectCategoryAndCallLogic. That
 * method routes to a ratio conversion over the array chosen by setConversionFactors, to
 * value-dependent tables for fuel, sound and temperature, or to currency rates. Choosing Currency
 * starts an asynchronous fetch of all rates, which fills the sub spinners, stores the rates as
 * comma-joined preference strings and then fetches the selected pair; when offline, the stored
 * rates are used instead. Sub-spinner positions are kept per category as "from@to" strings and
 * written to preferences on exit, together with "main@from@to". Setting isConvertAll makes the
 * next conversion pass also build "value@unit" rows, which are passed to ShowListActivity.
 */
package com.torravan.converter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * All screen state lives in fields shared by the keypad, the spinner listeners and the dialogs.
 * mainSpinnerCategoryName drives every routing decision, so it must always hold the text of the
 * selected main spinner item.
 */
@SuppressLint("SimpleDateFormat")
public class ConverterActivity extends Activity implements View.OnClickListener{
	// Constants to be in caps
	// if new feature added update mainCategories arrays and hashmap
	public final String TAG= "Unit Converter";
	/**
	 * Category names that are compared with the main spinner item text. The hash map lookups and
	 * the if-chains only match when these equal the entries of the MainCategories string array
	 * exactly.
	 */
	public final String ACCELERATION= "Acceleration";
	public final String ANGLE= "Angle";
	public final String AREA= "Area";
	public final String CURRENCY= "Currency";
	public final String CURRENT="Current";
	public final String DATA="Data";
	public final String DISTANCE= "Distance/Length";
	public final String DENSITY= "Density";
	public final String ENERGY= "Energy/Work";
	public final String FORCE= "Force";	
	public final String FUEL_CONSUMPTION= "Fuel Consumption";
	public final String FREQUENCY="Frequency";
	public final String LIGHT_LUMINANCE="Light-Luminance";
	public final String LIGHT_ILLUMINATION="Light-Illumination";
	public final String POWER= "Power";
	public final String PRESSURE="Pressure";
	public final String SOUND="Sound";
	public final String VELOCITY= "Velocity/Speed";
	public final String TEMPERATURE= "Temperature";
	public final String TIME= "Time";
	public final String TORQUE= "Torque";
	public final String VOLUME= "Volume/Capacity";
	public final String WEIGHT= "Weight/Mass";
	/**
	 * Message body used by both the exit dialog and the periodic upgrade dialog.
	 */
	public final String PRO_FEATURES ="Features: \n * Ad Free\n * 55 additional catergories, totalling 77 categories\n * Number System Converter\n * User friendly and quick navigation\n * Loads last used conversions\n * Classy calculator with result history\n \nCheckout Unit Converter Pro";
	// Unit converter pro vars
	//*******************************************************************
	public String EMPTY = "---------------";
	//********************************************************************
	private int inputInArrayListPos = 0;
	/**
	 * Comma-separated category names chosen in settings, read in getPrefs from the multiSelect
	 * preference; an empty string means the user picked no custom order.
	 */
	private String mainFilteredCategoryString;
	/**
	 * Fixed-order view of MainCategories; an index into it is used to look up
	 * subSpinnerPositionsStrings and categoryKey_ids, not the filtered spinner order.
	 */
	private List<String> mainCategoryList;
	/**
	 * Updated only by the sub-spinner listeners, and used as the from index (subSpinner1Pos) and
	 * the to index (subSpinner2Pos) by every conversion method.
	 */
	private int subSpinner1Pos;
	private int subSpinner2Pos;
	/**
	 * Decimal setting kept in preferences: 1 means the "Original Value" pattern and 2 to 10 mean
	 * that many fraction digits; getPrefs defaults it to 5.
	 */
	private int noOfDecimals;
	private Spinner mainSpinner,subSpinner1,subSpinner2;
	/**
	 * Index in the filtered main spinner list; it is saved on exit and MyCustomAdapter uses it to
	 * highlight the current row.
	 */
	private int mainSpinPosition;
	/**
	 * Index of the current category in the unfiltered mainCategoryList, computed in the main
	 * spinner listener from the category name.
	 */
	private int mainCategoryListPosition;
	/**
	 * Category name to drawable id, and category name to unit string-array id; both are filled
	 * once in onCreate.
	 */
	private HashMap<String, Integer> imageIdsCategoryHashMap, arrayIdsCategoryHashMap;
	private EditText editText1Value,editText2Result;
	/**
	 * Cached length of the input text, used to put the cursor at the end after each edit.
	 */
	private int editText1Length;
	/**
	 * mainFilteredCategoryStrings is the array the main spinner adapter actually shows; it is
	 * either the full list or the user's picks followed by the rest.
	 */
	private String[] mainCategStringsWithempty, mainFilteredCategoryStrings;
	/**
	 * allConvertionStrings holds one "value@unitName" entry per unit; the conversion methods fill
	 * it only while isConvertAll is set.
	 */
	private String[] subSpinnerPositionsStrings, subCategoryStrings, allConvertionStrings;
	/**
	 * Each category array gives the relative size of its units, in the order of the matching
	 * string array; converting unit i to unit j multiplies by arr[i]/arr[j]. conversionFactor
	 * points to the array of the current category.
	 */
	private double[] conversionFactor, currentConversions, lengthConversions, timeConversions, weightConversions, pressureConversions,
	forceConversions, areaConversions, volumeConversions, velocityConversions, accelerationConversions, 
	energyConversions, densityConversions, torqueConversions, powerConversions,
	dataConversions, angleConversions, frequencyConversions, illuminationConversions, luminanceConversions;
	/**
	 * Numeric value of the input field, refreshed by each edit path before it calls a conversion.
	 */
	private double et1DoubleValue = 0; 
	/**
	 * Rates parsed from the stored comma-joined string by loadOldCurrencies.
	 */
	private double[] oldCurrencyRates;
	/**
	 * Per-unit results computed during a convert-all pass, formatted into subCategoryStrings.
	 */
	private double[] subCategValues;
	/**
	 * subCategoryOne and mainConversionString form the heading row (" 5 Metre equals") that is
	 * passed to the list screen.
	 */
	private String mainSpinnerCategoryName, subCategoryOne, mainConversionString;
	private ImageView adsImageView ,categoryImageView;
	/**
	 * Every successfully parsed input text, in entry order; the << and >> buttons step through it
	 * with inputInArrayListPos.
	 */
	private ArrayList<String> et1ValuesArrayList;
	/**
	 * isConvertAll is set by showAll and cleared after the list screen is launched; isShowColor
	 * switches on once the first spinner row has been drawn.
	 */
	private boolean isConvertAll = false, isShowColor = false, isWebViewCorrupt = false;
	/**
	 * One Toast reused for all messages, so a new message replaces the one on screen instead of
	 * queuing behind it.
	 */
	private Toast mToast;
	/**
	 * Holds the three parts of the saved "main@sub1@sub2" string after onCreate splits it.
	 */
	private String[] savedMainSubSpinnerStrings = new String[3];
	// Settings
	private boolean isVibrator = true, isSettingsActivityClicked = false, isSetColor=true; // vibrator set to true as default
	/**
	 * Raw "main@sub1@sub2" string read from preferences, default "7@0@1".
	 */
	private String savedMainSubSpinnerPositions;
	/**
	 * Adapters rebuilt whenever the category changes, either from a string-array resource or from
	 * the currency names.
	 */
	private ArrayAdapter<CharSequence> adapterSubspinner1;	
	private ArrayAdapter<CharSequence> adapterSubspinner2;	
	/**
	 * Preference keys for the per-category sub-spinner positions. Index i here is used together
	 * with index i of mainCategoryList, so this array must follow the MainCategories order entry
	 * by entry and be at least as long.
	 */
	private int[] categoryKey_ids = new int[]{R.string.accelration_key, R.string.angle_key, R.string.area_key, R.string.currency_key, R.string.current_key, R.string.data_key, R.string.density_key,
			R.string.distance_key, R.string.energy_key, R.string.force_key,	R.string.fuel_key, R.string.frequency_key, R.string.luminance_key, R.string.illumination_key,
			R.string.power_key,	R.string.pressure_key, R.string.sound_key, R.string.temp_key, R.string.time_key, R.string.torque_key, R.string.velocity_key, R.string.volume_key, R.string.weight_key};
	// Start Currency vars
	private String lastUpdatedCurrencyRatesString, lastUpdatedCurrencyCodesString;
	/**
	 * isNetworkThere caches the last connectivity check and is read by the calculator button
	 * branch.
	 */
	private boolean isCalculator = false, isNetworkThere = false;
	/**
	 * Last computed result, shared between the conversion methods and the formatter.
	 */
	private double valueX;
	/**
	 * Formatter rebuilt by setDecimalPlaces from noOfDecimals; used for every result except
	 * currency.
	 */
	private DecimalFormat numberFormat;
	/**
	 * Decimal dialog instance, kept in a field so its own item and cancel handlers can close it.
	 */
	private AlertDialog alert = null;
	/**
	 * Source of the static factor arrays and of the value-dependent fuel, sound and temperature
	 * tables.
	 */
	private ConversionFactors conversionFactors = null;
	private Vibrator vibrator;
	private Resources res;
	/**
	 * Currency results use at most five fraction digits and drop trailing zeros, for example
	 * 1.2345678 shows as "1.23457" and 2.5 as "2.5".
	 */
	private DecimalFormat currencyDecimalFormat;
	/**
	 * decimalSharedPreferences holds decimals, positions, currency data and the use count;
	 * settingsSharedPreferences holds the settings-screen values.
	 */
	private SharedPreferences decimalSharedPreferences, settingsSharedPreferences;
	// Currency Start
	private ArrayList<Double> mCurrencyRatesArrayList;
	private HashMap<String, Double> codeRateHashMap;
	/**
	 * currencyNamesStrings holds the display texts built from the codes by load_currency_names.
	 */
	private String[] currencyCodes, currencyNamesStrings;
	/**
	 * Empty defaults used when no currency data has been stored yet.
	 */
	private String oldCurrencyRatesString = "", oldCurrencyCodesString = "";
	/**
	 * Time of the last stored rate update, shown in the toast and passed to the list screen for
	 * currency.
	 */
	private String localPubDate;
	/**
	 * Both start false after each category change, so the first selection event of each sub
	 * spinner, which comes from the adapter load, does not overwrite the saved positions.
	 */
	private boolean  isInitialLoadCurrencySubSpinner1 = false, isInitialLoadCurrencySubSpinner2 = false;
	/**
	 * Set when a pair-rate request has completed; updateSingleCurrency only sends a request while
	 * this is false.
	 */
	private boolean isInitialSingleCurrencyLoaded = false;
	/**
	 * Rate for the selected from/to currency pair, set to 1 when both sides are the same currency.
	 */
	private double currencySingleRate;
	/**
	 * isSingleCurrencyResultOk tells the converters that currencySingleRate matches the spinners;
	 * isCurrencyCategoriesOnSpinnerLoaded is set only after fetched names are on the spinners.
	 */
	private boolean isSingleCurrencyResultOk = false, isCurrencyCategoriesOnSpinnerLoaded = false;
	// Currency end
	// adview
	private AdView adLayout;
	/**
	 * noOfUses controls the rating and upgrade prompts; REQ_CODE tags the calculator request so
	 * onActivityResult can recognise its reply.
	 */
	private int noOfUses = 0, REQ_CODE = 111 ;
	/**
	 * Kept so onDestroy can cancel the banner timer.
	 */
	private CountDownTimer countDownTimer; // used for timer 
	/**
	 * Full category list from resources, the fallback when no custom order is set.
	 */
	private String[] mainCategStrings;
	/**
	 * Order matters here: subSpinnerPositionsStrings is allocated before getPrefs fills it,
	 * getPrefs runs before setDecimalPlaces and the category split that read its values, and
	 * initializeViews runs before any spinner listener or adapter is attached.
	 */
	@SuppressLint("ShowToast")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_converter);
		res = this.getResources();
		mainCategStrings = res.getStringArray(R.array.MainCategories); // used to add in hashmap and onClick
		mainCategStringsWithempty = res.getStringArray(R.array.MainCategoriesWithEmpty); // used to add empty category for unit converter pro promotion
		mainCategoryList = Arrays.asList(mainCategStrings);
		subSpinnerPositionsStrings = new String[mainCategoryList.size()]; // one saved subspinner position pair per category
		// sharedpreference for decimal place
		decimalSharedPreferences = getSharedPreferences("DECIMAL", MODE_PRIVATE); // storing number of decimal places preferences
		// Settings-screen values live in the default preferences, separate from the "DECIMAL"
		// file.
		settingsSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext()); // for vibrator option
		// Used by setVibration for the short key-press buzz.
		vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		// The placeholder text comes from resources, so it is replaced before any comparison with
		// EMPTY.
		EMPTY = res.getString(R.string.empty);
		// Starts empty; entries are added only by the edit paths that parse successfully.
		et1ValuesArrayList = new ArrayList<String>(20);
		mCurrencyRatesArrayList = new ArrayList<Double>();
		codeRateHashMap = new HashMap<String, Double>();
		// Pattern allows up to five fraction digits and prints none when the value is whole.
		currencyDecimalFormat = new DecimalFormat("#.#####");
		//----------------------------------------------
		getPrefs();
		// decimal places based on the sharedpref data
		setDecimalPlaces(noOfDecimals);
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);  // User for all toasts
		// With no saved selection the preference is "", and splitting "" gives [""], so the else
		// branch shows the full category list.
		String temp[] = mainFilteredCategoryString.split(",");
		if( temp.length > 0 && !temp[0].equals("") ){
			setMainSpinnerCategories();
		}
		else{
			mainFilteredCategoryStrings = mainCategStrings;			
		}
		conversionFactors = new  ConversionFactors(); // creating object to get all the conversion factors
		setCategoryImageIDToHashmap(); // set mainspinner categories icon
		setCategoryArrayIDToHashmap(); // set each category to particular conversion factor arrays
		getAndSetConversionFactors(); // get all the conversion factors to objects
		// Binds buttons, spinners and fields; it must run before the listeners and adapters below
		// are attached.
		initializeViews();
		/////////////////////////////////////////////LAYOUT PROCESS STARTS HERE////////////////////////////////////
		adsImageView = (ImageView)findViewById(R.id.ownAdsImageView_id);
		// The ad view is shown only when showCustomGoogleAds runs, that is, when the WebView cache
		// check passes.
		adLayout = (AdView)findViewById(R.id.adView);
		// Tapping the house banner opens the upgrade store link in a browser.
		adsImageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(res.getString(R.string.unitConverterPro_MarketLink)));
				startActivity(browserIntent);
			}
		});
		isWebViewCorrupt = webViewIsProbablyCorrupt(this); // true when the webview cache database cannot be opened
		// When the cache database cannot be opened, the timer and the ad view are skipped
		// entirely.
		if(isWebViewCorrupt == false){
			showCustomGoogleAds(); // this will call admob ads
		}
		// The main spinner adapter must be attached before the saved main position is restored
		// below.
		setMainSpinnerCustomAdapter();
		// Preferences which are saved once user exit the applicaion
		// position in each category for sub spinners , default is 0 & 1
		savedMainSubSpinnerStrings = savedMainSubSpinnerPositions.split("@"); // main spinner position, subspinner1, subspinner2 order 
		// Initialize Listeners
		subSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Selecting a from unit stores its index, refreshes the currency pair rate when
			// needed, remembers the positions and reconverts the current input.
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {					
				subSpinner1Pos = position;
				isSetColor = true;
				// Any currency unit change clears the loaded flag so updateSingleCurrency requests
				// the new pair's rate.
				if( mainSpinnerCategoryName.trim().equals(CURRENCY) ){
					isInitialSingleCurrencyLoaded = false ;
					updateSingleCurrency();
				}
				// Positions are only saved once both sub spinners have delivered their first event
				// after a category change; earlier events come from the adapter load and would
				// overwrite the saved pair.
				if(isInitialLoadCurrencySubSpinner1 && isInitialLoadCurrencySubSpinner2 == true){
					saveSubSpinnerPositionsLocal();
				}
				// Marks that this spinner's initial load event has passed.
				isInitialLoadCurrencySubSpinner1 = true ;
				// History entries belong to the previous unit, so they are dropped on a unit
				// change.
				if(et1ValuesArrayList.size() != 0){
					et1ValuesArrayList.clear();
				}
				// Nothing is converted while the field is empty; a lone "-" or other unparsable
				// text is skipped by the catch.
				if(editText1Value.getText().toString().length() > 0){
					try{
						et1DoubleValue = Double.parseDouble(editText1Value.getText().toString());
						// Fetch correct conversion factors according to categories and call conversion logic 
						selectCategoryAndCallLogic();
					}catch(NumberFormatException e){

					}				
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Mirror of the from-unit listener for the to unit; it keeps the same order of steps.
		subSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				// Stores the target unit index used by every conversion method.
				subSpinner2Pos = position;
				isSetColor = true;
				// Requests the rate for the new pair when the category is Currency.
				if( mainSpinnerCategoryName.trim().equals(CURRENCY) ){
					isInitialSingleCurrencyLoaded = false ;
					updateSingleCurrency();
				}
				// Same initial-load guard as the first spinner, so adapter-load events do not
				// overwrite saved positions.
				if(isInitialLoadCurrencySubSpinner1 && isInitialLoadCurrencySubSpinner2 == true){
					saveSubSpinnerPositionsLocal();
				}
				// Marks that this spinner's initial load event has passed.
				isInitialLoadCurrencySubSpinner2 = true ;
				// Drops history recorded under the previous target unit.
				if(et1ValuesArrayList.size() != 0){
					et1ValuesArrayList.clear();
				}
				// Reconverts the shown input with the new target unit, skipping unparsable text.
				if(editText1Value.getText().toString().length() > 0){
					try{
						et1DoubleValue = Double.parseDouble(editText1Value.getText().toString());
						selectCategoryAndCallLogic();
					}catch(NumberFormatException e){

					}	
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}    			
		});
		// Restores the saved main category; setSelection with animate true fires the main
		// listener, which loads that category's units and the initial value 1.
		try{
			mainSpinner.setSelection(Integer.parseInt(savedMainSubSpinnerStrings[0]),true);
			// The name is set here as well because the sub-spinner listeners and the code below
			// read it straight away.
			mainSpinnerCategoryName = mainSpinner.getItemAtPosition(Integer.parseInt(savedMainSubSpinnerStrings[0])).toString();
		}catch(Exception e){
			// A missing or out-of-range saved index falls back to position 7, the same main index
			// as the default "7@0@1".
			mainSpinner.setSelection(7,true);
			mainSpinnerCategoryName = mainSpinner.getItemAtPosition(7).toString();	
		}
		// The upgrade prompt appears only when the use count is above 100 and a multiple of 8, for
		// example at 104 and 112, but not at 100 or 105.
		if (noOfUses % 8 == 0 && noOfUses > 100){
			showUnitConverterProDialog();
		}
	}	
	/**
	 * Copies the fixed factor arrays once at start; Currency, Fuel, Sound and Temperature get none
	 * here because their values come from rates or from tables built per input.
	 */
	private void getAndSetConversionFactors() {
		accelerationConversions = conversionFactors.getAccelerationCF();
		angleConversions = conversionFactors.getAngleCF();
		areaConversions = conversionFactors.getAreaCF();
		currentConversions = conversionFactors.getCurrentCF();
		dataConversions = conversionFactors.getDataCF();
		densityConversions = conversionFactors.getDensityCF();
		lengthConversions = conversionFactors.getDistanceCF();
		energyConversions = conversionFactors.getEnergyCF();
		forceConversions = conversionFactors.getForceCF();
		frequencyConversions = conversionFactors.getFrequencyCF();
		illuminationConversions = conversionFactors.getLightIlluminationCF();
		luminanceConversions = conversionFactors.getLightLuminanceCF();
		powerConversions = conversionFactors.getPowerCF();
		pressureConversions = conversionFactors.getPressureCF();
		timeConversions = conversionFactors.getTimeCF();
		torqueConversions = conversionFactors.getTorqueCF();
		velocityConversions = conversionFactors.getVelocityCF();
		volumeConversions = conversionFactors.getVolumeCF();
		weightConversions = conversionFactors.getWeightCF();		
	}
	
	/**
	 * A pair request is sent only when online, after fetched currency names are on the spinners,
	 * and while no answer for the current pair has arrived.
	 */
	private void updateSingleCurrency() {
		if(isNetworkAvailable() && isCurrencyCategoriesOnSpinnerLoaded && isInitialSingleCurrencyLoaded == false){
			singleCurrencyAsynctaskCaller();
		}		
	}
	//	 CURRENCY LOGIC STARTS HERE
	private void allCurrencyAsynctaskCaller(){
		// The completion listener either fills the spinners and chains a pair request, or opens
		// the all-currency list, depending on isConvertAll.
		AsyncTaskAllCurrency asyncTask = new AsyncTaskAllCurrency(this, new FetchAllCurrencyTaskCompletedListner());
		asyncTask.execute();
	}
	/**
	 * Marks the pair rate as not ready first, so converters fall back to stored rates until the
	 * answer arrives.
	 */
	private void singleCurrencyAsynctaskCaller(){
		isSingleCurrencyResultOk = false; // to track if data is ready
		// Spinner texts look like "USD - name" or just "USD" (see load_currency_names); the first
		// three characters are used as the currency code.
		String from = subSpinner1.getSelectedItem().toString().trim();
		String to = subSpinner2.getSelectedItem().toString().trim();
		// Items shorter than three characters cannot give a code, so only a failure toast is
		// shown.
		if(from.length() >= 3 && to.length() >= 3 ){
			String from1 = from.substring(0, 3);
			String to1 = to.substring(0,3);
			Log.i(TAG, "++++++++++++"+from1);
			// same currency on both sides needs no request
			if(!from1.equals(to1)){
				// The pair is sent as the two codes joined, for example "USD" and "EUR" give
				// "USDEUR"; the answer reaches FetchSingleCurrencyTaskCompletedListner.
				String RESTURL = "http://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20yahoo.finance.xchange%20where%20pair%20in%20(%22" + from1 +to1 + "%22)&format=json&env=store%3A%2F%2Fdatatables.org%2Falltableswithkeys&callback=";
				AsyncTaskSingleCurrency singleCurrencyAsyncTask = new AsyncTaskSingleCurrency(this, new FetchSingleCurrencyTaskCompletedListner());
				singleCurrencyAsyncTask.execute(RESTURL);
			}
			else{
				// Same code on both sides needs no network call: rate 1 and an immediate
				// conversion.
				currencySingleRate = 1;
				isSingleCurrencyResultOk = true;
				callCurrencyLogic(true);
			}
		}
		else{
			mToast.setText(res.getString(R.string.connection_failure));
			mToast.setDuration(Toast.LENGTH_LONG);
			mToast.show();
		}
	}
	/**
	 * Looks up every keypad button, spinner and field, and routes all button clicks to this
	 * activity's onClick.
	 */
	private void initializeViews() {
		btn0 = (Button)findViewById(R.id.button0_id);
		btn1 = (Button)findViewById(R.id.button1_id);
		btn2 = (Button)findViewById(R.id.button2_id);
		btn3 = (Button)findViewById(R.id.button3_id);
		btn4 = (Button)findViewById(R.id.button4_id);
		btn5 = (Button)findViewById(R.id.button5_id);
		btn6 = (Button)findViewById(R.id.button6_id);
		btn7 = (Button)findViewById(R.id.button7_id);
		btn8 = (Button)findViewById(R.id.button8_id);
		btn9 = (Button)findViewById(R.id.button9_id);
		btnPrevious = (Button)findViewById(R.id.buttonPrevious_id);
		// The step buttons get their text in code rather than from the layout.
		btnPrevious.setText("<<");
		btnNext = (Button)findViewById(R.id.buttonNext_id);
		btnNext.setText(">>");
		btnDot = (Button)findViewById(R.id.buttonDot_id);
		btnMinus = (Button)findViewById(R.id.buttonMinus_id);
		btnClear = (Button)findViewById(R.id.buttonClear_id);
		btnExit =  (Button)findViewById(R.id.buttonExit_id);
		btnReset =  (Button)findViewById(R.id.buttonReset_id);
		btnCalculator =  (Button)findViewById(R.id.buttonCalculator_id);
		btnShowAllUnits =  (Button)findViewById(R.id.buttonShowAllUnits_id);
		btnSwap =  (Button)findViewById(R.id.buttonSwap_id);
		btnAccuracy = (Button)findViewById(R.id.buttonAccuracy_id);
		mainSpinner = (Spinner)findViewById(R.id.spinner_id);
		subSpinner1 = (Spinner)findViewById(R.id.sub_spin1_id);
		subSpinner2 = (Spinner)findViewById(R.id.sub_spin2_id);
		categoryImageView = (ImageView)findViewById(R.id.categoryImage_id);
		editText1Value = (EditText)findViewById(R.id.editText1_id);
		editText2Result = (EditText)findViewById(R.id.editText2_id);
		// TYPE_NULL keeps the soft keyboard away, so input only arrives through the keypad buttons
		// and the calculator result.
		editText1Value.setInputType(InputType.TYPE_NULL);
		editText2Result.setInputType(InputType.TYPE_NULL);
		editText2Result.setTextColor(Color.BLUE);
		// Cursor placed at the end so appended digits appear where the user expects.
		editText1Length = editText1Value.getText().length();
		editText1Value.setCursorVisible(true);
		editText1Value.setSelection(editText1Length);
		// All Listeners (OnClickListener)
		btn0.setOnClickListener(this);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btn4.setOnClickListener(this);
		btn5.setOnClickListener(this);
		btn6.setOnClickListener(this);
		btn7.setOnClickListener(this);
		btn8.setOnClickListener(this);
		btn9.setOnClickListener(this);
		btnCalculator.setOnClickListener(this);
		btnClear.setOnClickListener(this);
		btnAccuracy.setOnClickListener(this);
		btnDot.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		btnMinus.setOnClickListener(this);
		btnReset.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnPrevious.setOnClickListener(this);
		btnShowAllUnits.setOnClickListener(this);
		btnSwap.setOnClickListener(this);  		
	}
	/**
	 * Keypad and action buttons, assigned in initializeViews.
	 */
	private Button btnPrevious,btnNext,btnDot,btnMinus, btnReset,btnClear,
	btnCalculator,btnExit,btnSwap,btnAccuracy,
	btnShowAllUnits,btn0,btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9;
	/**
	 * Single click handler for all keypad and action buttons, dispatched on the view id; digits
	 * append to the input, and the other buttons map to helper methods or dialogs.
	 */
	public void onClick(View v) {	
		switch(v.getId()) {
		case R.id.buttonSwap_id:
			swap();
			break;
		case R.id.buttonShowAllUnits_id:
			showAll();
			break;			
		case R.id.buttonAccuracy_id:			
			// The same button means decimal precision for normal categories and rate refresh for
			// Currency.
			if(!mainSpinnerCategoryName.trim().equals(CURRENCY)){
				showDecimalDialog();
			}else{
				isNetworkThere = isNetworkAvailable();
				if(isNetworkThere){
					// With no child views on the spinner there are no currency names yet, so the
					// full list is fetched; otherwise only the selected pair is refreshed.
					if(subSpinner1.getChildCount() == 0){
						allCurrencyAsynctaskCaller(); 
					}else{
						singleCurrencyAsynctaskCaller();
					}
				}else{
					setToastForCurrency(false);
				}
			}
			setVibration();
			break;
		case R.id.buttonCalculator_id:
			setVibration();
			// The calculator only opens when the unit spinner has content; its reply comes back
			// through onActivityResult with REQ_CODE.
			if(subSpinner1.getChildCount() > 0){
				isCalculator = true;
				Intent calculatorIntent = new Intent(this, InternalCalculatorActivity.class);
				// The calculator receives the category and the from unit so it can show them.
				calculatorIntent.putExtra("MAINCATEGORY", mainSpinner.getSelectedItem().toString());
				calculatorIntent.putExtra("SUBCATEGORY1", subSpinner1.getSelectedItem().toString());
				startActivityForResult(calculatorIntent, REQ_CODE);
			}else{
				// An empty spinner for Currency while offline only gets the connection toast.
				if(mainSpinnerCategoryName.equals(CURRENCY) && !isNetworkThere){
					setToastForCurrency(false);
				}
			}
			break;
		case R.id.button7_id:
			setEditTextValue("7");
			break;
		case R.id.button8_id:
			setEditTextValue("8");
			break;
		case R.id.button9_id:
			setEditTextValue("9");
			break;
		case R.id.buttonClear_id:
			clearDigit();
			break;
		case R.id.button4_id:
			setEditTextValue("4");
			break;
		case R.id.button5_id:
			setEditTextValue("5");
			break;
		case R.id.button6_id:
			setEditTextValue("6");
			break;
		// Clears both fields but keeps the history; the position is placed one past the last
		// entry, so with 3 entries it becomes 3 and a later << shows entry 2.
		case R.id.buttonReset_id:
			setVibration();
			editText1Value.setText("");
			editText2Result.setText("");
			if(et1ValuesArrayList.size() > 0){
				inputInArrayListPos = et1ValuesArrayList.size();
			}
			break;
		case R.id.button1_id:
			setEditTextValue("1");
			break;
		case R.id.button2_id:
			setEditTextValue("2");
			break;
		case R.id.button3_id:
			setEditTextValue("3");	
			break;
		case R.id.buttonMinus_id:
			minus();
			break;
		case R.id.button0_id:
			setEditTextValue("0");
			break;
		case R.id.buttonDot_id:
			checkToAddDot();
			break;
		case R.id.buttonPrevious_id:
			previous();			
			break;
		case R.id.buttonNext_id:
			next();	
			break;
		case R.id.buttonExit_id:
			setVibration();
				// Use counts from 3 to 99 get the rating prompt on exit; others get the upgrade
				// dialog.
				if(noOfUses > 2 && noOfUses < 100){
					showRatingDialog();	
				}
			else{
					showExitDialog();
			}		
			break;
		default:
			break;
		}
	}	
	/**
	 * Runs one conversion pass with isConvertAll set, so the current method also fills the
	 * per-unit arrays, then opens the list screen with them.
	 */
	private void showAll() {
		setVibration();
		// Both the input and a result must be present; otherwise there is nothing to list.
		if(!editText1Value.getText().toString().equals("") && !editText2Result.getText().toString().equals("")){
			isConvertAll = true;
			selectCategoryAndCallLogic();
			// Checks the input again after the conversion pass and shows the list only if it is
			// still non-empty.
			if(editText1Value.getText().length() != 0){
				showAllConvertionList();
			}
			else{
				mToast.setText(res.getString(R.string.toast_showall));
				mToast.show();
				editText2Result.setText("");				
			}
		}
		else{
			mToast.setText(res.getString(R.string.toast_showall));
			mToast.show();
		}				
	}
	/**
	 * Converts with the current pair first, then exchanges the two selections; each selection
	 * change fires its listener, which reconverts with the new pair.
	 */
	private void swap() {
		setVibration();
		// Moves the cursor to the end of the input before converting.
		editText1Length = editText1Value.getText().length();
		editText1Value.setSelection(editText1Length);
		// Conversion runs only when there is input; unparsable text such as a lone "-" is skipped.
		if(editText1Value.getText().toString().length() > 0){
			try{
				et1DoubleValue = Double.parseDouble(editText1Value.getText().toString());
				selectCategoryAndCallLogic(); // only if the input is there the conversion happens			
			}catch(NumberFormatException e){
			}
		}		
		// Read before the first setSelection, whose listener may already update subSpinner1Pos.
		int unit1Pos = subSpinner1Pos;
		// The from spinner takes the saved to index, and the to spinner takes the from index read
		// above.
		subSpinner1.setSelection(subSpinner2Pos);
		subSpinner2.setSelection(unit1Pos);			
	}
	/**
	 * Steps back one history entry and reconverts it; entries were only stored after
	 * Double.parseDouble succeeded on them, so the parse here has no catch.
	 */
	private void previous() {
		setVibration();
		// At position 0, or with empty history, only the toast is shown.
		if(inputInArrayListPos != 0 && et1ValuesArrayList.size() != 0){
			inputInArrayListPos = inputInArrayListPos - 1;
			editText1Value.setText(et1ValuesArrayList.get(inputInArrayListPos));
			editText1Length = editText1Value.getText().length();
			editText1Value.setSelection(editText1Length);
			et1DoubleValue = Double.parseDouble(editText1Value.getText().toString());
			selectCategoryAndCallLogic();
		}
		else{
			mToast.setText(res.getString(R.string.toast_previous));
			mToast.show();
		}			
	}
	/**
	 * Steps forward one history entry; for example with 3 entries, position 1 moves to 2, while
	 * position 2, or 3 after a reset, shows the toast.
	 */
	private void next() {
		setVibration();
		if(!(inputInArrayListPos == et1ValuesArrayList.size() -1 )  && inputInArrayListPos < et1ValuesArrayList.size()){
			inputInArrayListPos = inputInArrayListPos + 1;
			// Shows the stored text, puts the cursor at its end and reconverts that value.
			editText1Value.setText(et1ValuesArrayList.get(inputInArrayListPos));
			editText1Length = editText1Value.getText().length();
			editText1Value.setSelection(editText1Length);
			et1DoubleValue = Double.parseDouble(editText1Value.getText().toString());
			selectCategoryAndCallLogic();
		}
		else{
			mToast.setText(res.getString(R.string.toast_next));
			mToast.show();
		}			
	}
	/**
	 * Removes the last character and reconverts what remains.
	 */
	private void clearDigit() {
		setVibration();
		if(editText1Value.getText().length()>0){
			String str = editText1Value.getText().toString();
			String newval = str.substring(0, str.length()-1);
			editText1Value.setText(newval);
			int editText1Length = editText1Value.getText().length();
			editText1Value.setSelection(editText1Length);
			// When the last digit is removed the result is cleared too, so no stale value stays
			// next to an empty input.
			if(editText1Value.getText().toString().length()==0){
				editText2Result.setText(""); // if there is no digit, we should show no digit inplace of 0 together
			}else if(!(newval.equals("-"))){
				try{
					et1DoubleValue = Double.parseDouble(editText1Value.getText().toString());
					selectCategoryAndCallLogic();
				}catch(NumberFormatException e){
				}
			}
		}
	}
	/**
	 * Adds a decimal point once; an empty field becomes "0.", which parses as 0.0.
	 */
	private void checkToAddDot(){
		setVibration();
		// Starting a number with the dot gives "0." first; the next block then sees a dot and adds
		// nothing.
		if(editText1Value.getText().toString().length() == 0){
			editText1Value.setText("0.");
			editText1Length = editText1Value.getText().length();
			editText1Value.setSelection(editText1Length);
			try{
				et1DoubleValue = Double.parseDouble(editText1Value.getText().toString());
			}catch(NumberFormatException e){
			}
		}
		if(editText1Value.getText().toString().length() > 0){				
			// The contains check allows only one dot per number, for example "12" becomes "12."
			// but "12.5" stays as it is.
			if(!editText1Value.getText().toString().contains(".")){
				editText1Value.setText(editText1Value.getText()+".");								
			}
			// Only et1DoubleValue is updated here; since "12." parses to the same value as "12",
			// the shown result stays valid until the next digit.
			int editText1Length = editText1Value.getText().length();
			editText1Value.setSelection(editText1Length);
			try{
				et1DoubleValue = Double.parseDouble(editText1Value.getText().toString());
			}catch(NumberFormatException e){
			}
		}
	}
	/**
	 * Toggles the sign of the input, which only Temperature allows; other categories show a toast.
	 */
	private void minus() {
		setVibration();
		if(mainSpinnerCategoryName.equals(TEMPERATURE)){
			// Cleared first so the value is not stale when the new text does not parse.
			et1DoubleValue = 0;
			// Without a leading minus, "12" becomes "-12"; with one, "-12" becomes "12".
			if(!editText1Value.getText().toString().startsWith("-")){
				editText1Value.setText("-"+editText1Value.getText());
				int editText1Length = editText1Value.getText().length();
				editText1Value.setSelection(editText1Length);
				// A bare "-" is left unparsed; a number with its sign is stored in history and
				// converted straight through the temperature table.
				if(!editText1Value.getText().toString().equals("-")){
					try{
						et1DoubleValue = Double.parseDouble(editText1Value.getText().toString());
						storeResultInArrayList(editText1Value.getText().toString());
						calculateTemperature(subSpinner1Pos, subSpinner2Pos);					
					}catch(NumberFormatException e){

					}		
				}
			}
			else{
				// Drops only the first character, the minus sign.
				String newStr = editText1Value.getText().toString().substring(1, editText1Value.getText().toString().length());
				editText1Value.setText(newStr);
				editText1Length = newStr.length();
				editText1Value.setSelection(editText1Length);
				// An emptied field is not parsed; any other text is stored and converted.
				if(!newStr.equals("")){
					try{
						et1DoubleValue = Double.parseDouble(newStr);
						storeResultInArrayList(newStr);
						calculateTemperature(subSpinner1Pos, subSpinner2Pos);					
					}catch(NumberFormatException e){

					}
				}				
			}
		}
		else{
			mToast.setText(res.getString(R.string.toast_temperature));
			mToast.show();	
		}
	}
	/**
	 * Builds the main spinner from mainFilteredCategoryStrings; it is called again from
	 * settingsSelected when the category choice changes.
	 */
	private void setMainSpinnerCustomAdapter() {
		MyCustomAdapter myCustomAdapter = new MyCustomAdapter(this, R.layout.main_spin, mainFilteredCategoryStrings );
		mainSpinner.setAdapter(myCustomAdapter); // Set the custom adapter to the spinner
		mainSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// A main category change updates the name, resets the value, switches icon and
			// factors, rebuilds the unit spinners and shows the conversion of 1.
			public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
				mainSpinPosition = position;
				mainSpinnerCategoryName = mainSpinner.getSelectedItem().toString();
				et1DoubleValue = 0;
				try{
					// Position in the unfiltered list selects the saved unit pair and its
					// preference key.
					mainCategoryListPosition = mainCategoryList.indexOf(mainSpinnerCategoryName);
				}catch(Exception e){ // fall back to Area if the lookup fails
					mainSpinnerCategoryName = "Area";
					mainCategoryListPosition = mainCategoryList.indexOf("Area");
				}
				// Must run before the adapters are built: it picks conversionFactor and, for
				// Currency, starts loading the currency spinners.
				setCategoryImage();			
				createSubspinnerAdapterObjects(mainCategoryListPosition); 
				// Starts each category with the value 1 so the unit ratio shows at once.
				setInitialEditTextValues();
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}    			
		});		
	}
	/**
	 * Each category constant maps to its icon; the EMPTY entry gets a value too, so a lookup for
	 * the placeholder row has a key.
	 */
	private void setCategoryImageIDToHashmap() {
		imageIdsCategoryHashMap = new HashMap<String, Integer>();
		imageIdsCategoryHashMap.put(ACCELERATION, R.drawable.accelaration_icon);
		imageIdsCategoryHashMap.put(ANGLE, R.drawable.angle_icon);
		imageIdsCategoryHashMap.put(AREA, R.drawable.area_icon);
		imageIdsCategoryHashMap.put(CURRENT, R.drawable.current_icon);
		imageIdsCategoryHashMap.put(CURRENCY, R.drawable.currency_icon);
		imageIdsCategoryHashMap.put(DATA, R.drawable.data_icon);
		imageIdsCategoryHashMap.put(DISTANCE, R.drawable.distance_icon);
		imageIdsCategoryHashMap.put(DENSITY, R.drawable.density_icon);
		imageIdsCategoryHashMap.put(ENERGY, R.drawable.energy_icon);
		imageIdsCategoryHashMap.put(FORCE, R.drawable.force_icon);
		imageIdsCategoryHashMap.put(FUEL_CONSUMPTION, R.drawable.fuel_icon);
		imageIdsCategoryHashMap.put(FREQUENCY, R.drawable.frequency_icon);
		imageIdsCategoryHashMap.put(LIGHT_LUMINANCE, R.drawable.lightlumination_icon);
		imageIdsCategoryHashMap.put(LIGHT_ILLUMINATION, R.drawable.lightillumination_icon);
		imageIdsCategoryHashMap.put(POWER, R.drawable.power_icon);
		imageIdsCategoryHashMap.put(PRESSURE, R.drawable.pressure_icon);
		imageIdsCategoryHashMap.put(SOUND, R.drawable.sound_icon);
		imageIdsCategoryHashMap.put(VELOCITY, R.drawable.velocity_icon);
		imageIdsCategoryHashMap.put(TEMPERATURE, R.drawable.temperarture_icon);
		imageIdsCategoryHashMap.put(TIME, R.drawable.time_icon);
		imageIdsCategoryHashMap.put(TORQUE, R.drawable.torque_icon);
		imageIdsCategoryHashMap.put(VOLUME, R.drawable.volume_icon);
		imageIdsCategoryHashMap.put(WEIGHT, R.drawable.weight_icon);
		imageIdsCategoryHashMap.put(EMPTY, 1);
	}
	/**
	 * Currency has no entry because its units come from fetched or stored codes, not from a string
	 * array.
	 */
	private void setCategoryArrayIDToHashmap(){
		arrayIdsCategoryHashMap = new HashMap<String, Integer>();
		arrayIdsCategoryHashMap.put(ACCELERATION, R.array.Acceleration_array);
		arrayIdsCategoryHashMap.put(ANGLE, R.array.Angle_array);
		arrayIdsCategoryHashMap.put(AREA, R.array.Area_array);
		arrayIdsCategoryHashMap.put(CURRENT, R.array.Current_array);
		arrayIdsCategoryHashMap.put(DATA, R.array.Data_array);
		arrayIdsCategoryHashMap.put(DISTANCE, R.array.Distance_array);
		arrayIdsCategoryHashMap.put(DENSITY, R.array.Density_array);
		arrayIdsCategoryHashMap.put(ENERGY, R.array.Energy_array);
		arrayIdsCategoryHashMap.put(FORCE, R.array.Force_array);
		arrayIdsCategoryHashMap.put(FUEL_CONSUMPTION, R.array.Fuel_array);
		arrayIdsCategoryHashMap.put(FREQUENCY, R.array.Frequency_array);
		arrayIdsCategoryHashMap.put(LIGHT_LUMINANCE, R.array.LightLuminance_array);
		arrayIdsCategoryHashMap.put(LIGHT_ILLUMINATION, R.array.LightIllumination_array);
		arrayIdsCategoryHashMap.put(POWER, R.array.Power_array);
		arrayIdsCategoryHashMap.put(PRESSURE, R.array.Pressure_array);
		arrayIdsCategoryHashMap.put(SOUND, R.array.Sound_array);
		arrayIdsCategoryHashMap.put(VELOCITY, R.array.Velocity_array);
		arrayIdsCategoryHashMap.put(TEMPERATURE, R.array.Temperature_array);
		arrayIdsCategoryHashMap.put(TIME, R.array.Time_array);
		arrayIdsCategoryHashMap.put(TORQUE, R.array.Torque_array);
		arrayIdsCategoryHashMap.put(VOLUME, R.array.Volume_array);
		arrayIdsCategoryHashMap.put(WEIGHT, R.array.Weight_array);			
	}
	/**
	 * Called on every main category change; besides the icon it resets the initial-load flags,
	 * selects the factor array and switches the accuracy button between precision and refresh.
	 */
	protected void setCategoryImage() {
		isInitialLoadCurrencySubSpinner1 = false ;
		isInitialLoadCurrencySubSpinner2 = false ;
		// The name must be a key of the icon map, since a missing key gives null, which cannot be
		// unboxed to an int.
		categoryImageView.setImageResource(imageIdsCategoryHashMap.get(mainSpinnerCategoryName));
		setConversionFactors();
		if(mainSpinnerCategoryName.trim().equals(CURRENCY)){
			// For Currency the button relabels to refresh, and setCurrencyValues fills the unit
			// spinners from the network or from storage.
			btnAccuracy.setText("Refresh Rates");
			setCurrencyValues();
		}else{
			btnAccuracy.setText("Accuracy");
			// Leaving Currency marks its names as not loaded, so a later return waits for a new
			// fetch before any pair request.
			isCurrencyCategoriesOnSpinnerLoaded = false;
			isSingleCurrencyResultOk = false; // the fetched pair rate no longer matches the spinners
		}
	}
	/**
	 * Points conversionFactor at the array of the current category; Currency, Fuel, Sound and
	 * Temperature have no branch and keep the previous array, because selectCategoryAndCallLogic
	 * routes them elsewhere.
	 */
	private void setConversionFactors(){
		if(mainSpinnerCategoryName.trim().equals(ACCELERATION)){
			conversionFactor = accelerationConversions;
		}else if(mainSpinnerCategoryName.trim().equals(ANGLE)){
			conversionFactor = angleConversions;
		}else if(mainSpinnerCategoryName.equals(AREA)){
			conversionFactor = areaConversions;			
		}else if(mainSpinnerCategoryName.equals(CURRENT)){
			conversionFactor = currentConversions;
		}else if(mainSpinnerCategoryName.equals(DATA)){
			conversionFactor = dataConversions;
		}else if(mainSpinnerCategoryName.trim().equals(DENSITY)){
			conversionFactor = densityConversions;
		}else if(mainSpinnerCategoryName.equals(ENERGY)){
			conversionFactor = energyConversions;
		}else if(mainSpinnerCategoryName.equals(FORCE)){
			conversionFactor = forceConversions;
		}else if(mainSpinnerCategoryName.trim().equals(FREQUENCY)){
			conversionFactor = frequencyConversions;
		}else if(mainSpinnerCategoryName.equals(DISTANCE)){
			conversionFactor = lengthConversions;
		}else if(mainSpinnerCategoryName.equals(LIGHT_LUMINANCE)){
			conversionFactor = luminanceConversions;
		}else if(mainSpinnerCategoryName.equals(LIGHT_ILLUMINATION)){
			conversionFactor = illuminationConversions;
		}else if(mainSpinnerCategoryName.equals(POWER)){
			conversionFactor = powerConversions;
		}else if(mainSpinnerCategoryName.equals(PRESSURE)){
			conversionFactor = pressureConversions;
		}else if(mainSpinnerCategoryName.equals(VELOCITY)){
			conversionFactor = velocityConversions;
		}else if(mainSpinnerCategoryName.equals(TIME)){
			conversionFactor = timeConversions;
		}else if(mainSpinnerCategoryName.equals(TORQUE)){
			conversionFactor = torqueConversions;
		}else if(mainSpinnerCategoryName.equals(VOLUME)){
			conversionFactor = volumeConversions;
		}else if(mainSpinnerCategoryName.equals(WEIGHT)){
			conversionFactor = weightConversions;
		}
	}
	private void createSubspinnerAdapterObjects(int position) {
		// Don't execute the block of code below if category is currency. instead load currency adapter
		if (!mainSpinnerCategoryName.trim().equals(CURRENCY) && mainSpinnerCategoryName != null){
			try{
				// Both spinners list the same units from the category's string array; a name with
				// no array id fails here and lands in the toast catch.
				adapterSubspinner1 = ArrayAdapter.createFromResource(this, arrayIdsCategoryHashMap.get(mainSpinnerCategoryName), R.layout.subspinner_textview);        
				adapterSubspinner1.setDropDownViewResource(R.layout.spinner_dropdownlist_color);
				adapterSubspinner2 = ArrayAdapter.createFromResource(this, arrayIdsCategoryHashMap.get(mainSpinnerCategoryName), R.layout.subspinner_textview);	
				adapterSubspinner2.setDropDownViewResource(R.layout.spinner_dropdownlist_color);
				setSubSpinners(adapterSubspinner1, adapterSubspinner2, position);				
			}catch(Exception e){
				mToast.setText(res.getString(R.string.toast_category));
				mToast.setDuration(Toast.LENGTH_LONG);
				mToast.show();
			}
		}
	}
	/**
	 * Attaches the unit adapters, restores this category's saved pair and clears input, history
	 * and history position.
	 */
	private void setSubSpinners(ArrayAdapter<CharSequence> adapter1,ArrayAdapter<CharSequence> adapter2, int position) {
		editText1Value.setText("");
		editText2Result.setText("");
		subSpinner1.setAdapter(adapter1);
		subSpinner2.setAdapter(adapter2);		
		try{
			// The stored string "from@to" splits into two indexes, for example "2@5" gives from 2
			// and to 5.
			String[] savedSubSpinnerStrings = subSpinnerPositionsStrings[position].split("@");
			if(savedSubSpinnerStrings != null){
				int savedSubspin1Pos = Integer.parseInt(savedSubSpinnerStrings[0]);
				int savedSubspin2Pos = Integer.parseInt(savedSubSpinnerStrings[1]);
				// With animate true the selections fire the sub-spinner listeners, which may
				// convert the current input.
				subSpinner1.setSelection(savedSubspin1Pos,true);
				subSpinner2.setSelection(savedSubspin2Pos,true);				
			}else{
				subSpinner1.setSelection(0,true);
				subSpinner2.setSelection(1,true);	
			}
		}catch(Exception e){
			// A malformed or out-of-range saved pair falls back to the first unit on both sides.
			subSpinner1.setSelection(0,true);
			subSpinner2.setSelection(0,true);		
		}	
		// History from the previous category is dropped because its values belong to other units.
		if(et1ValuesArrayList.size() != 0){
			et1ValuesArrayList.clear();
		}
		// Cleared again because the selection events above may have written a result.
		editText1Value.setText("");
		editText2Result.setText("");
		inputInArrayListPos = 0;
	}
	/**
	 * Appends one keypad character and, only if the whole text still parses, stores it in history,
	 * converts and buzzes.
	 */
	private void setEditTextValue(String value) {		
		editText1Value.setText(editText1Value.getText()+ value);
		editText1Length = editText1Value.getText().length();
		editText1Value.setSelection(editText1Length);
		try{
			// Input that does not parse, such as a lone "-", is shown but not converted or stored.
			et1DoubleValue = Double.parseDouble(editText1Value.getText().toString());
			storeResultInArrayList(editText1Value.getText().toString());
			// Fetch correct conversion factors according to categories and call conversion logic 
			selectCategoryAndCallLogic();
			setVibration();
		}catch(NumberFormatException e){	
		}
	}
	/**
	 * Puts 1 into the input and converts it, so choosing a category shows one from unit in the to
	 * unit.
	 */
	protected void setInitialEditTextValues() { // When user selects new category
		editText2Result.setText("");
		editText1Value.setText("1");
		editText1Length = editText1Value.getText().length();
		editText1Value.setSelection(editText1Length);
		try{
			et1DoubleValue = Double.parseDouble(editText1Value.getText().toString());
			storeResultInArrayList(editText1Value.getText().toString());
			// Fetch correct conversion factors according to categories and call conversion logic 
			selectCategoryAndCallLogic();
		}catch(NumberFormatException e){	
		}
	}
	/**
	 * Buzzes 25 ms per key when enabled in settings; otherwise it cancels any vibration.
	 */
	protected void setVibration() {
		if(isVibrator){
			vibrator.vibrate(25);
		}else{
			vibrator.cancel();
		}
	}
	/**
	 * Central dispatcher: the category picks currency rates, value-dependent tables or the plain
	 * factor ratio, always with the current sub-spinner positions.
	 */
	private void selectCategoryAndCallLogic(){
		if(mainSpinnerCategoryName.equals(CURRENCY)){ // Currency does not have conversion factors
			// The fetched pair rate is used only when it matches the current spinners and the
			// device is online; otherwise the stored rate list is used.
			if(isNetworkAvailable() && isSingleCurrencyResultOk){ // network available
				convertCurrencyNew(subSpinner1Pos, subSpinner2Pos, true); // true because result we are calling should be ok
			}else{ // offline, use the stored rates
				convertCurrencyOld(subSpinner1Pos, subSpinner2Pos);
			}			
		}else if(mainSpinnerCategoryName.equals(FUEL_CONSUMPTION)){ // In Fuel consume conversion factor needs regeneration everytime
			// Fuel tables are only built for positive input; zero or negative input shows "0".
			if(et1DoubleValue > 0){
				calculateFuel(subSpinner1Pos, subSpinner2Pos);
			}else{ // if 0 is given etdoublevalue becomes 0, but the editText2.. value stays previous value, so force it to 0
				editText2Result.setText("0");
			}
		}else if(mainSpinnerCategoryName.equals(SOUND)){ // In sound also conversion factor needs regeneration everytime
			calculateSound(subSpinner1Pos, subSpinner2Pos);
		}else if(mainSpinnerCategoryName.equals(TEMPERATURE)){ // In temperature also conversion factor needs regeneration everytime
			calculateTemperature(subSpinner1Pos, subSpinner2Pos);
		}else{
			// Every other category uses the ratio of its two factors from conversionFactor.
			convertLogic(subSpinner1Pos,subSpinner2Pos,conversionFactor); // normal conversions
		}
	}
	/**
	 * Loads all persisted state at start: vibration flag, custom category order, decimals, saved
	 * spinner positions, stored currency data and the use count.
	 */
	private void getPrefs() {
		// Get the vibration preference
		isVibrator = settingsSharedPreferences.getBoolean(res.getString(R.string.vibration_key), true);
		// Get Selected categories for saving
		mainFilteredCategoryString = settingsSharedPreferences.getString((getString(R.string.multiSelect_key)),"");
		// Get the noOfdecimal places saved by user (using Shared Preferenece)
		noOfDecimals = decimalSharedPreferences.getInt(res.getString(R.string.decimal_key), 5);
		// Get the saved values of main spinner and two sub spinner
		savedMainSubSpinnerPositions = decimalSharedPreferences.getString(res.getString(R.string.spinnerPositions_key), "7@0@1"); // Default is main category 7 with sub units 0 and 1
		// saved subspinner positions for every category
		for(int i = 0; i < subSpinnerPositionsStrings.length; i++){
			// Each category's pair is read under the key at the same index in categoryKey_ids,
			// defaulting to units 0 and 1.
			subSpinnerPositionsStrings[i] = decimalSharedPreferences.getString(res.getString(categoryKey_ids[i]), "0@1"); // default is 0 and 1
		}		
		// CURRENCY RELATED STARTS HERE
		lastUpdatedCurrencyRatesString = decimalSharedPreferences.getString("LAST_CURRENCIES_PRICE", oldCurrencyRatesString);
		// Stored codes, parallel to the stored rates string.
		lastUpdatedCurrencyCodesString = decimalSharedPreferences.getString("LAST_CURRENCIES_CODES", oldCurrencyCodesString);		
		localPubDate = decimalSharedPreferences.getString("LAST_PUBDATE", "Dec 24 2012 18:09:41"); // saving the time when rates last updated.
		// Use count that drives the rating and upgrade prompts.
		noOfUses = decimalSharedPreferences.getInt("NO_OF_USES", 0);
	}
	/**
	 * Shows the same currency names in both spinners, then restores the saved currency pair
	 * through setSubSpinners.
	 */
	private void setCurrencySpinner(String[] pCurrencyNames){
		adapterSubspinner1 = new ArrayAdapter<CharSequence>(this, R.layout.subspinner_textview, pCurrencyNames);
		adapterSubspinner2 = new ArrayAdapter<CharSequence>(this, R.layout.subspinner_textview, pCurrencyNames);
		adapterSubspinner1.setDropDownViewResource(R.layout.spinner_dropdownlist_color);
		adapterSubspinner2.setDropDownViewResource(R.layout.spinner_dropdownlist_color);
		setSubSpinners(adapterSubspinner1, adapterSubspinner2, mainCategoryListPosition);
	}		
	/**
	 * Builds the main list with the chosen categories first, in the user's order, followed by
	 * every other entry of the list with the placeholder, each only once; for example "Time,Area"
	 * gives Time, Area and then the rest without repeating those two.
	 */
	private void setMainSpinnerCategories(){
		List<String> catListAlphabetWiseEmpty = Arrays.asList(mainCategStringsWithempty);
		List<String> categoryListCutomized = new ArrayList<String>();
		mainFilteredCategoryStrings = mainFilteredCategoryString.split(",");
		// An empty first element means nothing was chosen, so the plain list is used.
		if(!mainFilteredCategoryStrings[0].equals("")){
			for ( int i=0, len=mainFilteredCategoryStrings.length; i<len; ++i ){
				categoryListCutomized.add(mainFilteredCategoryStrings[i]);
			}
			for ( int i=0, len=catListAlphabetWiseEmpty.size(); i<len; ++i ){
				if(!categoryListCutomized.contains(catListAlphabetWiseEmpty.get(i))){
					categoryListCutomized.add(catListAlphabetWiseEmpty.get(i));
				}
			}
			mainFilteredCategoryStrings = categoryListCutomized.toArray(new String[categoryListCutomized.size()]);
		}else{
			mainFilteredCategoryStrings = mainCategStrings;
		}		
	}
	/**
	 * Online, it fetches all rates. Offline, it loads the stored rates and names if any exist;
	 * with no stored rates it leaves both spinners empty and shows the failure toast.
	 */
	private void setCurrencyValues(){
		isNetworkThere = isNetworkAvailable();
		if(isNetworkThere){ // check if network is there to protect the app from crash
			allCurrencyAsynctaskCaller(); // update the rates automatically as currency comes to focus from other categories
		}else{
			// Stored rates are shown together with the connection toast, so the user knows they
			// are not live.
			if(lastUpdatedCurrencyRatesString.length() > 0){
				loadOldCurrencies(); // local copy so no problem
				currencyNamesStrings = load_currency_names(currencyCodes);
				setCurrencySpinner(currencyNamesStrings);
				setToastForCurrency(false);
			}
			else if(lastUpdatedCurrencyRatesString.length() == 0){
				setToastForCurrency(false);
				// Empty adapters make getChildCount 0, so the refresh button then starts a full
				// fetch.
				String[] items = new String[]{};
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
				subSpinner1.setAdapter(adapter);
				subSpinner2.setAdapter(adapter);
			}
		}
	}
	/**
	 * true shows when rates were last updated; false shows the connection failure text.
	 */
	private void setToastForCurrency(boolean result) {
		if(result){
			// A missing date is replaced by the current hour and minute.
			if(localPubDate == null){
				SimpleDateFormat sdf = new SimpleDateFormat( "HH:mm" );
				Calendar cal = Calendar.getInstance();
				localPubDate = sdf.format(cal.getTime());		
			}
			mToast.setText( "Last updated: "+localPubDate );
			mToast.setDuration(Toast.LENGTH_LONG);
			mToast.show();
		}else{
			mToast.setText(res.getString(R.string.connection_failure));
			mToast.setDuration(Toast.LENGTH_LONG);
			mToast.show();
		}
	}
	/**
	 * Replaces the rate list with the fetched one and takes the fetched codes, which stay parallel
	 * to it.
	 */
	private void setNewCurrencies(CurrencyReturnPojo crp){
		mCurrencyRatesArrayList.clear();	
		currencyCodes = crp.getCurrencycodeStrings();
		mCurrencyRatesArrayList = crp.getCurrencyRatesArrayList();	
	}
	/**
	 * Joins rates and codes with commas and no trailing comma, for example rates 1.0 and 0.9 give
	 * "1.0,0.9", then stores them with the publish time.
	 */
	private void saveCurrenciesInSharedPrefs(){
		StringBuilder ratesSb = new StringBuilder();
		StringBuilder codeSb = new StringBuilder();		
		for(int i = 0; i < mCurrencyRatesArrayList.size() ; i++){
			if(!(i == mCurrencyRatesArrayList.size() - 1)){				
				ratesSb.append(mCurrencyRatesArrayList.get(i)+",");
				codeSb.append(currencyCodes[i]+",");
			}else {
				ratesSb.append(mCurrencyRatesArrayList.get(i));
				codeSb.append(currencyCodes[i]);
			}
		}
		lastUpdatedCurrencyRatesString = ratesSb.toString();
		lastUpdatedCurrencyCodesString = codeSb.toString();
		// The publish time comes from the static field on CurrencyValues, set by the fetch.
		localPubDate = CurrencyValues.pubDate;			
		SharedPreferences.Editor editor2 = decimalSharedPreferences.edit();
		editor2.putString("LAST_CURRENCIES_PRICE", lastUpdatedCurrencyRatesString);
		editor2.putString("LAST_CURRENCIES_CODES", lastUpdatedCurrencyCodesString);
		editor2.putString("LAST_PUBDATE", localPubDate);
		editor2.commit();
	}
	/**
	 * Shows a currency result after a pair-rate answer or a same-currency pair, using the fetched
	 * rate when it is valid and the stored list otherwise.
	 */
	private void callCurrencyLogic(boolean isSingleCurrencyResultOk){
		String input = editText1Value.getText().toString();
		// An empty input is filled with "1", so a rate answer always shows a result.
		if(input.equals("")){
			editText1Value.setText("1");
			input =  editText1Value.getText().toString();
		}
		if(input.length() > 0 && isSingleCurrencyResultOk){
			convertCurrencyNew(subSpinner1Pos, subSpinner2Pos, isSingleCurrencyResultOk); // If new conversion rate is there use it
		}else{
			convertCurrencyOld(subSpinner1Pos, subSpinner2Pos); // else use the old one
		}
	}
	/**
	 * Rebuilds the rate list and codes from the stored strings; every rate is parsed before any is
	 * added, so one bad entry leaves the list empty instead of partly filled.
	 */
	private void loadOldCurrencies(){
		mCurrencyRatesArrayList.clear();		
		codeRateHashMap.clear();
		try {
			String[] lastCurrencyStrings = lastUpdatedCurrencyRatesString.split(",");
			currencyCodes = lastUpdatedCurrencyCodesString.split(",");
			oldCurrencyRates = new double[lastCurrencyStrings.length];		
			for ( int i=0, len=lastCurrencyStrings.length; i<len; ++i ){
				oldCurrencyRates[i] = Double.parseDouble(lastCurrencyStrings[i].trim());			
			}
			for (int i = 0; i < oldCurrencyRates.length; i++) {
				mCurrencyRatesArrayList.add(oldCurrencyRates[i]);
			}	
		} catch (IndexOutOfBoundsException e) {
		}catch (NumberFormatException e){
		}
	}	
	// CURRENCY LOGIC ENDS HERE
	// CALCULATIONS LOGIC STARTS HERE
	private void calculateFuel(int fromPos, int toPos){
		// Fuel tables are built from the input value itself, so they are created again on every
		// call.
		if(et1DoubleValue>0){
			convertLogicFuel(fromPos, toPos, conversionFactors.getFuelCF(et1DoubleValue));
		}
	}
	/**
	 * The sound table depends on the input value, so it is regenerated per call.
	 */
	private void calculateSound(int fromPos, int toPos){
		convertTempLogic(fromPos, toPos, conversionFactors.getSoundCF(et1DoubleValue));
	}
	/**
	 * The temperature table is built from the input, and its entries are final results, not
	 * factors.
	 */
	private void calculateTemperature(int fromPos, int toPos){
		convertTempLogic(fromPos, toPos, conversionFactors.getTemperatureCF(et1DoubleValue));
	}
	// Customized conversion logic for Fuel consumption
	private void convertLogicFuel(int fromPos, int toPos, ArrayList<double[]> fuelArrayList){
		try{
			// Any index or null failure falls into the outer catch, leaving the previous result on
			// screen.
			valueX = fuelArrayList.get(fromPos)[toPos] * et1DoubleValue ;
			formatNoAndShowResult(valueX);

			if(isConvertAll){
				// One entry per unit in the from row, which matches the unit spinner order.
				subCategoryStrings = new String[fuelArrayList.get(fromPos).length];
				subCategValues =  new double[fuelArrayList.get(fromPos).length];
				allConvertionStrings = new String[fuelArrayList.get(fromPos).length];				
				subCategoryOne = subSpinner1.getAdapter().getItem(fromPos).toString();
				mainConversionString = " " + editText1Value.getText().toString() + " " + subCategoryOne + " equals";
				for ( int i=0, len=fuelArrayList.get(fromPos).length; i<len; ++i ){					
					subCategValues[i]  = et1DoubleValue * fuelArrayList.get(fromPos)[i];
					try{
						// The value is formatted to the chosen decimals, then stripped of trailing
						// zeros, for example "2.50" becomes "2.5".
						BigDecimal bigDecimal = new BigDecimal(numberFormat.format(subCategValues[i])).stripTrailingZeros();
						subCategoryStrings[i] = bigDecimal.toPlainString();						
						// Rows take the form "value@unitName" and are split on "@" by the list
						// screen.
						allConvertionStrings[i] = subCategoryStrings[i]+"@"+ subSpinner2.getAdapter().getItem(i).toString();
					}catch(NumberFormatException e){
						// When the formatted text is not BigDecimal syntax, the formatted text is
						// used unchanged.
						String formattedResult = numberFormat.format(subCategValues[i]);
						subCategoryStrings[i] = formattedResult;
						allConvertionStrings[i] = subCategoryStrings[i] + "@" + subSpinner2.getAdapter().getItem(i).toString();
					}					
				}				
			}			
		}catch(Exception e){

		}	

	}
	// Main Conversion Logic
	private void convertLogic(int fromPos, int toPos, double[] conversions ){		
		// Plain ratio conversion; with the from factor 1000, the to factor 1 and input 2, the
		// result is 1000/1*2 = 2000.
		try{
			// Division by the to factor means each array entry gives its unit's size in one common
			// base.
			valueX = (conversions[fromPos]/conversions[toPos]) * et1DoubleValue ;
			formatNoAndShowResult(valueX);
			if(isConvertAll){
				subCategoryStrings = new String[conversions.length];
				subCategValues =  new double[conversions.length];
				allConvertionStrings = new String[conversions.length]; 
				subCategoryOne = subSpinner1.getAdapter().getItem(fromPos).toString();
				mainConversionString = " " + editText1Value.getText().toString() + " " + subCategoryOne + " equals";
				for ( int i=0, len=conversions.length; i<len; ++i ){					
					// Each row uses the same ratio with unit i as the target.
					subCategValues[i]  = (conversions[fromPos]/conversions[i]) * et1DoubleValue ;
					try{
						// The BigDecimal round trip removes trailing zeros from the formatted
						// text.
						BigDecimal bigDecimal = new BigDecimal(numberFormat.format(subCategValues[i])).stripTrailingZeros();
						// if length is more than 7 , use scientific value of it, otherwise original
						if(bigDecimal.toPlainString().length() > 7){ 
							subCategoryStrings[i] = bigDecimal.toString();
						}
						else{
							subCategoryStrings[i] = bigDecimal.toPlainString();
						}
						allConvertionStrings[i] = subCategoryStrings[i]+"@"+ subSpinner2.getAdapter().getItem(i).toString();
					}catch(NumberFormatException e){
						String formattedResult = numberFormat.format(subCategValues[i]);
						subCategoryStrings[i] = formattedResult;
						allConvertionStrings[i] = subCategoryStrings[i] + "@" + subSpinner2.getAdapter().getItem(i).toString();
					}					
				}				
			}
		}catch(Exception e){

		}		
	}
	// Old Currency calculation logic
	private void convertCurrencyOld(int fromPos, int toPos){		
		// Stored-rate conversion: with rates 1.0 and 0.9, converting 10 from item 0 to item 1
		// gives 0.9/1.0*10 = 9.
		try{
			valueX = mCurrencyRatesArrayList.get(toPos)/mCurrencyRatesArrayList.get(fromPos) * et1DoubleValue  ;
			// Any failure, such as an empty list or a bad index, leaves the previous result on
			// screen.
			editText2Result.setText(currencyDecimalFormat.format(valueX));
		}catch(Exception e){}			
	}
	// New Currency calculation logic
	private void convertCurrencyNew(int fromPos, int toPos, boolean isSingleCurrencyResultOk){	
		// Uses only the fetched pair rate; nothing is shown while that rate is not marked valid.
		if(isSingleCurrencyResultOk){
			valueX = currencySingleRate * et1DoubleValue;
			editText2Result.setText(currencyDecimalFormat.format(valueX));
		}		
	}
	private void convertTempLogic(int fromPos, int toPos, ArrayList<double[]> temperatureArrayList ){		
		try{			
			// Table entries already include the input value, so the result is read directly and
			// multiplied by 1.
			valueX = temperatureArrayList.get(fromPos)[toPos]*1 ;
			formatNoAndShowResult(valueX);
			if(isConvertAll){
				// Row arrays are sized from the from row of the table.
				subCategoryStrings = new String[temperatureArrayList.get(fromPos).length];
				subCategValues =  new double[temperatureArrayList.get(fromPos).length];
				allConvertionStrings = new String[temperatureArrayList.get(fromPos).length];
				// The cast assumes the adapter items are Strings, as they are for resource-built
				// adapters.
				subCategoryOne = (String) subSpinner1.getAdapter().getItem(fromPos);
				mainConversionString = " " + editText1Value.getText().toString() + " " + subCategoryOne + " equals";
				for ( int i=0, len=temperatureArrayList.get(fromPos).length; i<len; ++i ){					
					subCategValues[i]  = temperatureArrayList.get(fromPos)[i]*1 ;
					try{
						// Same formatting rule as convertLogic: values over 7 plain characters may
						// switch to exponent form.
						BigDecimal bigDecimal = new BigDecimal(numberFormat.format(subCategValues[i])).stripTrailingZeros();
						if(bigDecimal.toPlainString().length() > 7){ 
							subCategoryStrings[i] = bigDecimal.toString();
						}
						else{
							subCategoryStrings[i] = bigDecimal.toPlainString();
						}
						allConvertionStrings[i] = subCategoryStrings[i]+"@"+ (String) subSpinner2.getAdapter().getItem(i);
					}catch(NumberFormatException e){
						String formattedResult = numberFormat.format(subCategValues[i]);
						subCategoryStrings[i] = formattedResult;
						allConvertionStrings[i] = subCategoryStrings[i] + "@" + subSpinner2.getAdapter().getItem(i).toString();
					}					
				}				
			}
		}catch(Exception e){

		}		
	}	
	// All ARRAYLISTS 
	private void storeResultInArrayList(String val){
		// Every successful keystroke is stored, so typing "12" stores "1" and then "12", and the
		// position points at the newest entry.
		et1ValuesArrayList.add(val);
		inputInArrayListPos = et1ValuesArrayList.size() -1;
	}
	/**
	 * Formats a result with numberFormat and writes it to the result field, using exponent form
	 * when the plain text is longer than 7 characters.
	 */
	private void formatNoAndShowResult(double xvalue){
		try{
			// Trailing zeros are stripped, so with the "0.#####" pattern 2.5000 shows as "2.5".
			BigDecimal bigDecimal = new BigDecimal(numberFormat.format(xvalue)).stripTrailingZeros();
			if(bigDecimal.toPlainString().length() > 7){
				editText2Result.setText(bigDecimal.toString());
			}else{
				editText2Result.setText(bigDecimal.toPlainString());
			}
		}catch(NumberFormatException e){
			// Text that is not BigDecimal syntax is shown as formatted.
			String formattedResult = numberFormat.format(xvalue);
			editText2Result.setText(formattedResult);
		}		
	}
	// Show the conversion list for the selected categories
	private void showAllConvertionList(){
		// Show all convertions for currency
		if(mainSpinnerCategoryName.trim().equals(CURRENCY)){
			// For Currency the list needs fresh rates; online, the fetch listener opens the list
			// because isConvertAll is still set, and offline the stored rates are used.
			if(isNetworkAvailable()){
				allCurrencyAsynctaskCaller();
			}else{
				showListViewWithOldCurrencies();
			}
		}else{ // For other categories
			// Cleared before launching so later conversions stop filling the list arrays.
			isConvertAll = false;
			// launch a new activity class with ListView
			Intent intentList = new Intent(this, ShowListActivity.class);
			// Rows were filled by the conversion pass in showAll.
			intentList.putExtra("ALL_CONVERSIONS", allConvertionStrings);
			intentList.putExtra("MAIN_CATEGORY", mainSpinnerCategoryName);
			intentList.putExtra("SUBCATEGORY1ROW", mainConversionString);
			intentList.putExtra("SUBCATEGORY1", subCategoryOne);
			intentList.putExtra("SUBCATEGORY2",subSpinner2.getSelectedItem().toString()); 
			startActivity(intentList);
		}
	}
	// Listview for all conversions
	private void showListViewWithNewCurrencies(){
		// Builds currency rows from the freshly fetched rates; the SUBCATEGORY1 extra carries the
		// update time instead of a unit name.
		isConvertAll = false;
		String allConvertionStrings[] = currencyConversionAll(mCurrencyRatesArrayList);
		// launch a new activity class with ListView
		Intent intentList = new Intent(this, ShowListActivity.class);
		intentList.putExtra("ALL_CONVERSIONS", allConvertionStrings);
		intentList.putExtra("MAIN_CATEGORY", mainSpinnerCategoryName);
		intentList.putExtra("SUBCATEGORY1ROW",mainConversionString);
		intentList.putExtra("SUBCATEGORY1",localPubDate);
		intentList.putExtra("SUBCATEGORY2",subSpinner2.getSelectedItem().toString()); 
		startActivity(intentList);
	}
	/**
	 * Same as the new-rates list but from stored rates, reloaded first so the list matches what
	 * was saved.
	 */
	private void showListViewWithOldCurrencies(){
		loadOldCurrencies(); // local copy so no problem
		String allConvertionStrings[] = currencyConversionAll(mCurrencyRatesArrayList);
		// launch a new activity class with ListView
		Intent intentList = new Intent(this, ShowListActivity.class);
		intentList.putExtra("ALL_CONVERSIONS", allConvertionStrings);
		intentList.putExtra("MAIN_CATEGORY", mainSpinnerCategoryName);
		intentList.putExtra("SUBCATEGORY1ROW",mainConversionString);
		intentList.putExtra("SUBCATEGORY1",localPubDate);
		intentList.putExtra("SUBCATEGORY2",subSpinner2.getSelectedItem().toString()); 
		startActivity(intentList);
		isConvertAll = false;
	}
	// For Currency Conversion
	private String[] currencyConversionAll(ArrayList<Double> pCurrencyArrayList){
		// Converts the input from the selected currency to every currency, rate[i]/rate[from]
		// times the input; for example rates 1.0 and 0.9 with from 0 and input 10 give "10" and
		// "9".
		int fromPos = subSpinner1Pos;
		String subCategoryStrings[] = new String[pCurrencyArrayList.size()];
		double subCategValues[] = new double[pCurrencyArrayList.size()];
		String allConvertionStrings[] = new String[pCurrencyArrayList.size()];
		String subCategoryOne  = subSpinner1.getAdapter().getItem(fromPos).toString();
		mainConversionString = " " + editText1Value.getText().toString() + " " + subCategoryOne + " equals";
		for ( int i=0, len=pCurrencyArrayList.size(); i<len; ++i ){		
			subCategValues[i]  = (pCurrencyArrayList.get(i)/(pCurrencyArrayList.get(fromPos))) * et1DoubleValue;			
			try{	
				subCategoryStrings[i] = currencyDecimalFormat.format(subCategValues[i]);
				// When the rate count differs from the spinner item count, names come from
				// currencyNamesStrings instead of the spinner.
				if(pCurrencyArrayList.size() != subSpinner2.getCount()){ // spinner items don't match the rates, use the loaded currency names
					allConvertionStrings[i] = subCategoryStrings[i]+"@"+ currencyNamesStrings[i];
				}else{
					allConvertionStrings[i] = subCategoryStrings[i]+"@"+ subSpinner2.getAdapter().getItem(i).toString(); 
				}				
			}catch(NumberFormatException|IndexOutOfBoundsException e){	
			}					
		}
		return allConvertionStrings;	
	}	
	// MENU SETTTINGS
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the options menu handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items not matched below are passed to the framework, and its answer is returned.
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.menu_Instructions:
			Intent aboutApp = new Intent(this, HelpActivity.class);
			startActivity(aboutApp);
			break;
		case R.id.menu_MoreGames_id:
			openBrowser( "https://play.google.com/store/apps/developer?id=sample-studio");
			break; 
		case R.id.menu_Settings_id:            
			Intent showSettingsIntent = new Intent(this,SettingsPreferenceActivity.class);
			startActivity(showSettingsIntent);
			isSettingsActivityClicked = true; // settings are reloaded in onResume
			break;
		case R.id.menu_Shareit_id:
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,res.getString(R.string.unitConverter_MarketLink));
			// Adds a drawable resource id as the stream extra next to the text link.
			sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, R.drawable.ic_converter);
			startActivity(Intent.createChooser(sharingIntent, TAG));			
			break;
		case R.id.menu_upgrade_id:
			openBrowser(getResources().getString(R.string.unitConverterPro_MarketLink));
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;		
	}	
	// Decimal dialog process..
	private void showDecimalDialog() {
		// Offers "Original Value" and 2 to 10 digits; choosing one stores it, rebuilds the
		// formatter and reconverts the input.
		final String[] Decimals = {"Original Value", "2", "3", "4", "5", "6", "7", "8", "9", "10" };
		final AlertDialog.Builder alertDialog_Decimal = new AlertDialog.Builder(this);
		alertDialog_Decimal.setTitle(R.string.decimal_dialog_title);
		// The checked row is noOfDecimals - 1, so 1 checks "Original Value" and 5 checks "5".
		alertDialog_Decimal.setSingleChoiceItems(Decimals , noOfDecimals - 1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item){
				// "Original Value" is stored as 1, which setDecimalPlaces maps to the long
				// pattern.
				if(Decimals[item].equals("Original Value")){
					noOfDecimals = 1;
				}else{
					noOfDecimals = Integer.parseInt(Decimals[item]);
				}					
				// Saved right away so the choice survives a restart even without a clean exit.
				SharedPreferences.Editor editor = decimalSharedPreferences.edit();
				editor.putInt(res.getString(R.string.decimal_key), noOfDecimals);
				editor.commit();
				setDecimalPlaces(noOfDecimals);
				// Closes the dialog through the field, since the builder gives no dialog reference
				// here.
				alert.cancel();
				// Reconverts the current input so the new precision shows at once.
				if(editText1Value.getText().toString().length() > 0){					
					try{
						et1DoubleValue = Double.parseDouble(editText1Value.getText().toString());
						// Fetch correct conversion factors according to categories and call conversion logic 
						selectCategoryAndCallLogic();
					}catch(NumberFormatException e){
					}				
				}
			}
		});	
		alertDialog_Decimal.setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which) {
				alert.cancel();
			}
		});
		alert = alertDialog_Decimal.create();
		alert.show();
	}
	// Dialog ends *********************************
	private void setDecimalPlaces(int decimals) { // Setting the number of decimal places
		// Picks the pattern for 1 to 10 decimals, for example 2 gives "0.##", so 3.14159 shows as
		// "3.14"; other values leave the formatter unchanged.
		switch(decimals){
		case 1:
			// The long pattern keeps nearly all fraction digits of a double.
			numberFormat = new DecimalFormat("0.#####################################################");
			break;
		case 2:
			numberFormat = new DecimalFormat("0.##");
			break;
		case 3:
			numberFormat = new DecimalFormat("0.###");
			break;
		case 4:
			numberFormat = new DecimalFormat("0.####");
			break;
		case 5:
			numberFormat = new DecimalFormat("0.#####");
			break;
		case 6:
			numberFormat = new DecimalFormat("0.######");
			break;
		case 7:
			numberFormat = new DecimalFormat("0.#######");
			break;
		case 8:
			numberFormat = new DecimalFormat("0.########");
			break;
		case 9:
			numberFormat = new DecimalFormat("0.#########");
			break;
		case 10:
			numberFormat = new DecimalFormat("0.##########");
			break; 
		}		
	}
	private void saveSubSpinnerPositionsLocal(){ // kept in memory, written to preferences on exit
		// Stores the pair as "from@to", for example "2@5", under the current category's index.
		subSpinnerPositionsStrings[mainCategoryListPosition] = subSpinner1Pos+"@"+subSpinner2Pos;
	}
	// Saving Preferences
	protected void saveSpinnerPositionsOnExit(){
		// Main state as "main@from@to", for example "4@2@5", matching the split in onCreate.
		String Mainstrings = mainSpinPosition +"@"+subSpinner1Pos+"@"+subSpinner2Pos;
		// Save to SharedPreferece on exit
		SharedPreferences.Editor editor = decimalSharedPreferences.edit();
		// Array keys
		for ( int i=0, len=subSpinnerPositionsStrings.length; i<len; ++i ){
			// Every category's pair is written under the key at the same index in categoryKey_ids.
			editor.putString(res.getString(categoryKey_ids[i]), subSpinnerPositionsStrings[i]); 
		}
		// Restored next start by the split in onCreate.
		editor.putString(res.getString(R.string.spinnerPositions_key), Mainstrings);
		editor.commit();
	}	
	// Exit Dialog box
	private void showExitDialog() {
		// Upgrade dialog shown on exit: open the store, exit, or stay.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Unit Converter Pro");
		builder.setMessage(PRO_FEATURES);
		builder.setPositiveButton("Go To market", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				openBrowser(getResources().getString(R.string.unitConverterPro_MarketLink));
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(res.getString(R.string.exit), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Saving positions and counting the use happen only on this exit path, right
				// before finish.
				saveSpinnerPositionsOnExit();
				noOfUses++;
				SharedPreferences.Editor editor = decimalSharedPreferences.edit();
				// The use count persists so the rating and upgrade thresholds advance between
				// runs.
				editor.putInt(res.getString(R.string.noofuses_key), noOfUses);
				editor.commit();
				dialog.dismiss();
				finish();
			}
		});
		builder.setNeutralButton("Get it later", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();					
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	/**
	 * Upgrade prompt shown at start; unlike the exit dialog it never closes the activity.
	 */
	private void showUnitConverterProDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Unit Converter Pro");
		builder.setMessage(R.string.exit_dialog_messge);
		// A later setMessage replaces an earlier one, so PRO_FEATURES is the text shown.
		builder.setMessage(PRO_FEATURES);
		builder.setPositiveButton("Go To market", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				openBrowser(getResources().getString(R.string.unitConverterPro_MarketLink));
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("Get it later", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();					
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	// show dialog of rating program
	private void showRatingDialog() {
		// Rating prompt: rating opens the store listing, and "not now" counts a use and exits.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.rate_dialog_title);
		builder.setIcon(R.drawable.fivestars);
		builder.setMessage(R.string.rate_dialog_message);
		builder.setPositiveButton(R.string.rate, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				openBrowser(res.getString(R.string.unitConverter_MarketLink));
				noOfUses = noOfUses + 100; // not to show up the rating box once user explicitly click it
				SharedPreferences.Editor editor = decimalSharedPreferences.edit();
				editor.putInt(res.getString(R.string.noofuses_key), noOfUses);
				editor.commit();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(R.string.not_now, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Each "not now" raises the count by one until it leaves the 3 to 99 prompt range.
				noOfUses++;
				SharedPreferences.Editor editor = decimalSharedPreferences.edit();
				editor.putInt("NO_OF_USES", noOfUses);
				editor.commit();
				dialog.dismiss();
				// Positions are saved before finish, as on the exit dialog path.
				saveSpinnerPositionsOnExit();
				finish();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	@Override
	public void onBackPressed() {
		// Back follows the same rule as the exit button: rating for counts 3 to 99, the upgrade
		// dialog otherwise.
		if(noOfUses > 2 && noOfUses < 100){ 
			showRatingDialog();
		}else{
			showExitDialog();
		}		
	}	
	// OPENING A BROWSER
	private void openBrowser(String converterLink) {
		// Opens the given link in whatever app handles VIEW intents.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(converterLink));
		startActivity(browserIntent);
			
	}
	@Override
	protected void onResume() {
		// Settings are reapplied only after returning from the settings screen, as set in
		// onOptionsItemSelected.
		super.onResume();
		if(isSettingsActivityClicked){
			isSettingsActivityClicked = false;
			settingsSelected();
		}
		// Reset the calculator flag after returning from the calculator
		if(isCalculator){
			// Cleared on every resume that follows a calculator launch.
			isCalculator = false;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful calculator reply is used; its value arrives in the EDITTEXTVALUE
		// extra.
		if(requestCode == REQ_CODE && resultCode == RESULT_OK){
			String calcString = data.getExtras().getString("EDITTEXTVALUE");
			showCalculatorResultOnEditText(calcString);
		}
	}
	/**
	 * Replaces the input with the calculator value and runs it through the normal keypad path, so
	 * it is converted and stored in history when it parses.
	 */
	private void showCalculatorResultOnEditText(String string) {
		if(string != null){
			editText1Value.setText("");
			setEditTextValue(string);
		}
	}
	private void settingsSelected(){ // this will execute when user selects to settings from menu
		// Get the vibration preference
		isVibrator = settingsSharedPreferences.getBoolean(res.getString(R.string.vibration_key), true);
		// The category order is rebuilt only when the multi-select preference flagged a change;
		// the flag is cleared afterwards so it applies once.
		if(MultiSelectListPreference.isMultiSelectListClicked){
			// Get Selected categories for saving
			mainFilteredCategoryString = settingsSharedPreferences.getString((getString(R.string.multiSelect_key)),"");
			setMainSpinnerCategories();
			setMainSpinnerCustomAdapter();
			MultiSelectListPreference.isMultiSelectListClicked = false;
		}
		// Turns off the main spinner highlight until a unit is chosen again.
		isSetColor = false;
	}
	/**
	 * Reports a network only when an active network exists, is available and is connected.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = 
				(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && 
				activeNetworkInfo.isAvailable() && 
				activeNetworkInfo.isConnected();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the banner timer so its callbacks do not touch views after the activity is gone.
		if(countDownTimer != null){
			countDownTimer.cancel();
		}		
	}
	//---------------------------------------------- CURRENCY RELATED STUFF
	// this mehod currency names for logic
	private String[] load_currency_names(String[] currency_abbrevs) {
		// Builds "CODE - name" from a string resource named after each code, or keeps just the
		// code when no such resource exists; for example "USD" becomes "USD - name" if a string
		// named USD exists.
		int num_currencies = currency_abbrevs.length;
		String[] currency_choices = new String[num_currencies];
		Resources resources = getResources();
		String packageString = this.getPackageName();
		for ( int i=0, len=num_currencies; i<len; ++i ){
			String abbrev = currency_abbrevs[i];
			String name = null;
			// getIdentifier returns 0 when no resource matches the code.
			int id = resources.getIdentifier(currency_abbrevs[i], "string", packageString);
			if ( id == 0)
				name = abbrev;
			else
				try {
					name = abbrev + " - " + resources.getString(id);
				} catch (Resources.NotFoundException e) {
					name = abbrev;
				}
			currency_choices[i] = name;
		}
		return currency_choices;
	}
	private void showCustomGoogleAds() {
		countDownTimer = new CountDownTimer(30000, 10000) { // own ad for 30 seconds, then the admob ad
			// Fires at the start and then about every 10 s while the 30 s timer runs, hiding the
			// ad view and restarting the banner slide.
			public void onTick(long millisUntilFinished) {
				adLayout.setVisibility(View.GONE);
				adsImageView.setImageResource(R.drawable.ad_uc_pro); // assigning my image to view
				adsImageView.startAnimation(AnimationUtils.loadAnimation(ConverterActivity.this, R.anim.slide_right_to_left));
			}
			// After 30 s the house banner is hidden and the ad view shown.
			public void onFinish() {
				adsImageView.setVisibility(View.GONE);
				adLayout.setVisibility(View.VISIBLE);
			}
		}.start(); 
	}
	/**
	 * Tries to open the webview cache database to check whether it is corrupted.
	 */
	public static final boolean webViewIsProbablyCorrupt(Context context) {
		try{
			// Mode 0 opens the database privately; any exception, or a null result, makes the
			// method report true.
			SQLiteDatabase webviewCache = context.openOrCreateDatabase("webviewCache.db", 0, null);
			if(webviewCache != null){
				webviewCache.close();
				return false;
			}
		}catch (Throwable e) { 		
		}
		return true;
	}
	private class FetchAllCurrencyTaskCompletedListner implements IAsyncTaskCompletedListner<CurrencyReturnPojo>{
		/**
		 * Handles the all-rates fetch: on success it stores and shows the rates, and on failure it
		 * falls back to the stored rates, either as a list or on the spinners.
		 */
		public void onTaskComplete(CurrencyReturnPojo crp) {
			// A null result means the fetch failed.
			if (crp != null) {
				setNewCurrencies(crp);
				// A show-all request opens the list with the new rates, after saving them.
				if(isConvertAll){
					currencyNamesStrings = load_currency_names(currencyCodes);
					saveCurrenciesInSharedPrefs(); 			
					showListViewWithNewCurrencies();
				}else{
					currencyNamesStrings = load_currency_names(currencyCodes);
					setCurrencySpinner(currencyNamesStrings);
					// Set before the pair request, so pair refreshes from the spinner listeners
					// are allowed from now on.
					isCurrencyCategoriesOnSpinnerLoaded = true;
					saveCurrenciesInSharedPrefs(); 
					// With spinners filled, the rate for the selected pair is requested next.
					singleCurrencyAsynctaskCaller();	
				}						
			} else {
				if(isConvertAll){
					// The list falls back to stored rates and clears the show-all flag after it
					// opens.
					loadOldCurrencies(); // local copy so no problem
					showListViewWithOldCurrencies();
					isConvertAll = false;
				}else{
					// fetch failed, fall back to the stored rates
					loadOldCurrencies();
					// The spinners show the stored currencies when the fetch fails.
					currencyNamesStrings = load_currency_names(currencyCodes);
					setCurrencySpinner(currencyNamesStrings);
				}	
			}	
		}
	}
	private class FetchSingleCurrencyTaskCompletedListner implements IAsyncTaskCompletedListner<Double>{
		/**
		 * A pair answer of 0 is treated as failure, so the converter uses the stored list; any
		 * other value becomes the pair rate.
		 */
		public void onTaskComplete(Double pResult) {
			if(pResult == 0){
				isSingleCurrencyResultOk = false;
			}else{
				isSingleCurrencyResultOk = true;
				currencySingleRate = pResult;
			}
			// Marks the answer as arrived, so selection events do not re-request until a unit
			// changes.
			isInitialSingleCurrencyLoaded = true;
			callCurrencyLogic(isSingleCurrencyResultOk); // convert with the fetched rate
		}		
	}
	// CLASS FOR CUSTOM ADAPTER FOR MAIN SPINNER
	public class MyCustomAdapter extends ArrayAdapter<String> {
		/**
		 * Position of the placeholder row, recorded while rows are drawn.
		 */
		int emptyCategoryPosition = 0;
		public MyCustomAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
		}
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}
		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}
		@Override
		public boolean isEnabled(int position) {
			// Only a list of exactly 24 entries disables a row, the one recorded as the
			// placeholder; shorter lists keep every row enabled.
			if(mainFilteredCategoryStrings.length == 24){
				if(position == emptyCategoryPosition)
					return false;
				else
					return true;
			}else{
				return true;
			}
		}
		public View getCustomView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row for each call and fills its label and icon from
			// mainFilteredCategoryStrings.
			View row = getLayoutInflater().inflate(R.layout.main_spin, parent, false);
			LinearLayout linearLayout = (LinearLayout) row.findViewById(R.id.main_spin_id);
			TextView label = (TextView) row.findViewById(R.id.category);
			label.setText(mainFilteredCategoryStrings[position]);
			// The current category row is painted orange only after the first row has been drawn
			// and while isSetColor is on.
			if(position == mainSpinPosition && isShowColor && isSetColor){
				linearLayout.setBackgroundResource(R.color.orange); // set the background color here
			}
			// Remembers where the placeholder sits so isEnabled can disable it.
			if(mainSpinner.getItemAtPosition(position).toString().equals(EMPTY)){   // if there are empty catgories
				emptyCategoryPosition = position;
			}
			// Final icon set
			isShowColor = true;
			ImageView icon = (ImageView) row.findViewById(R.id.image);
			// Picks the icon by comparing the row text with each category constant; the
			// placeholder matches none and keeps the layout's image.
			if(mainFilteredCategoryStrings[position].equals(ACCELERATION)){
				icon.setImageResource(R.drawable.accelaration_icon);	
			}else if(mainFilteredCategoryStrings[position].equals(ANGLE)){
				icon.setImageResource(R.drawable.angle_icon);	
			}else if(mainFilteredCategoryStrings[position].equals(AREA)){
				icon.setImageResource(R.drawable.area_icon);	
			}else if(mainFilteredCategoryStrings[position].equals(CURRENCY)){
				icon.setImageResource(R.drawable.currency_icon);	
			}else if(mainFilteredCategoryStrings[position].equals(CURRENT)){
				icon.setImageResource(R.drawable.current_icon);	
			}else if(mainFilteredCategoryStrings[position].equals(DATA)){
				icon.setImageResource(R.drawable.data_icon);	
			}else if(mainFilteredCategoryStrings[position].equals(DISTANCE)){
				icon.setImageResource(R.drawable.distance_icon);	
			}else if(mainFilteredCategoryStrings[position].equals(DENSITY)){
				icon.setImageResource(R.drawable.density_icon);	
			}else if(mainFilteredCategoryStrings[position].equals(ENERGY)){
				icon.setImageResource(R.drawable.energy_icon);	
			}else if(mainFilteredCategoryStrings[position].equals(FORCE)){
				icon.setImageResource(R.drawable.force_icon);	
			}else if(mainFilteredCategoryStrings[position].equals(FUEL_CONSUMPTION)){
				icon.setImageResource(R.drawable.fuel_icon);	
			}else if(mainFilteredCategoryStrings[position].equals(FREQUENCY)){
				icon.setImageResource(R.drawable.frequency_icon);	
			}else if(mainFilteredCategoryStrings[position].equals(LIGHT_LUMINANCE)){
				icon.setImageResource(R.drawable.lightlumination_icon);	
			}else if(mainFilteredCategoryStrings[position].equals(LIGHT_ILLUMINATION)){
				icon.setImageResource(R.drawable.lightillumination_icon);	
			}else if(mainFilteredCategoryStrings[position].equals(POWER)){
				icon.setImageResource(R.drawable.power_icon);	
			}else if(mainFilteredCategoryStrings[position].equals(PRESSURE)){
				icon.setImageResource(R.drawable.pressure_icon);	
			}else if(mainFilteredCategoryStrings[position].equals(SOUND)){
				icon.setImageResource(R.drawable.sound_icon);	
			}else if(mainFilteredCategoryStrings[position].equals(TEMPERATURE)){
				icon.setImageResource(R.drawable.temperarture_icon);	
			}else if(mainFilteredCategoryStrings[position].equals(TIME)){
				icon.setImageResource(R.drawable.time_icon);	
			}else if(mainFilteredCategoryStrings[position].equals(TORQUE)){
				icon.setImageResource(R.drawable.torque_icon);	
			}else if(mainFilteredCategoryStrings[position].equals(VELOCITY)){
				icon.setImageResource(R.drawable.velocity_icon);	
			}else if(mainFilteredCategoryStrings[position].equals(VOLUME)){
				icon.setImageResource(R.drawable.volume_icon);	
			}else if(mainFilteredCategoryStrings[position].equals(WEIGHT)){
				icon.setImageResource(R.drawable.weight_icon);	
			}
			return row;
		}
	}
}
