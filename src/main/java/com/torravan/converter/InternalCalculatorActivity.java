/*
 * A keypad calculator screen opened for a result. Each key appends to a read-only expression,
 * which is evaluated at once with the arity Symbols evaluator and shown below it. The multiply and
 * divide keys insert display symbols taken from string resources, which convertOperators maps to *
 * and / before evaluation. Ok is enabled only while the last evaluation succeeded with a value
 * that suits the category, and it returns that value under EDITTEXTVALUE; Cancel returns an empty
 * value. In the temperature category the operator keys do nothing.
 */
package com.torravan.converter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.javia.arity.Symbols;
import org.javia.arity.SyntaxException;

public class InternalCalculatorActivity extends Activity implements OnClickListener{
	
	private TextView categoryNameTextView;
	private TextView resultTextView;
	/**
	 * True while the current text evaluated without a SyntaxException; result and resultString
	 * then hold that value.
	 */
	private boolean isResult;
	private static final String TEMPERATURE = "Temperature";
	private String MULTIPLY, DIVIDE, ADD, SUBSTRACT;
	private double result;
	private String resultString=null;
	private String subCategory1Name=null;
	private EditText inputEditText;
	private Button cbtn0, cbtn1, cbtn2, cbtn3, cbtn4, cbtn5, cbtn6, cbtn7, cbtn8, cbtn9;
	private Button cbtnDot, cbtnPlus, cbtnMinus, cbtnMultiply, cbtnDivision;
	private Button cbtnLeftBrace, cbtnRightBrace, cbtnClear, cbtnReset, cbtnOk, cbtnCancel;
	private Symbols symbols = null;
	private String mainCategoryString = null;
	private Vibrator vibrator;
	private Resources mResources;
	private SharedPreferences settingsPreferences;
	private boolean isVibration;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_internal_calculator);
		
		symbols = new Symbols();
		mResources = getResources();
		
		initializeBtnEditTextViews();
		
		settingsPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		// Read once at creation. vibrator is fetched only when this flag is true, and onClick
		// vibrates under the same flag, so a changed setting takes effect the next time the screen
		// opens.
		isVibration = settingsPreferences.getBoolean(getString(R.string.vibration_key), true);
		if(isVibration){
			vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		}
		
		// The starting intent must carry extras with MAINCATEGORY, because key presses compare it
		// with TEMPERATURE; SUBCATEGORY1 is optional and only sets the title.
		mainCategoryString = getIntent().getExtras().getString("MAINCATEGORY");
		subCategory1Name = getIntent().getExtras().getString("SUBCATEGORY1");
		if(subCategory1Name!=null){
			categoryNameTextView.setText(subCategory1Name);
		}
	}
	
	private void initializeBtnEditTextViews() {
		
		cbtn0 = (Button) findViewById(R.id.cButton0_id);
		cbtn1 = (Button) findViewById(R.id.cButton1_id);
		cbtn2 = (Button) findViewById(R.id.cButton2_id);
		cbtn3 = (Button) findViewById(R.id.cButton3_id);
		cbtn4 = (Button) findViewById(R.id.cButton4_id);
		cbtn5 = (Button) findViewById(R.id.cButton5_id);
		cbtn6 = (Button) findViewById(R.id.cButton6_id);
		cbtn7 = (Button) findViewById(R.id.cButton7_id);
		cbtn8 = (Button) findViewById(R.id.cButton8_id);
		cbtn9 = (Button) findViewById(R.id.cButton9_id);
		cbtnDot = (Button) findViewById(R.id.cButtonDot_id);
		cbtnPlus = (Button) findViewById(R.id.cButtonPlus_id);
		cbtnMinus = (Button) findViewById(R.id.cButtonMinus_id);
		cbtnMultiply = (Button) findViewById(R.id.cButtonMulti_id);
		cbtnDivision = (Button) findViewById(R.id.cButtonDivision_id);
		cbtnLeftBrace = (Button) findViewById(R.id.cButtonLeftBrace_id);
		cbtnRightBrace = (Button) findViewById(R.id.cButtonRightBrace_id);
		cbtnClear = (Button) findViewById(R.id.cButtonClear_id);
		cbtnReset = (Button) findViewById(R.id.cButtonReset_id);
		cbtnOk = (Button) findViewById(R.id.cButtonOk_id);
		cbtnCancel =(Button) findViewById(R.id.cButtonCancel_id);
		
		resultTextView= (TextView) findViewById(R.id.cResult_id);
		categoryNameTextView=(TextView) findViewById(R.id.cCategoryName_id);
		
		inputEditText =(EditText) findViewById(R.id.cEditText_id);
		// TYPE_NULL keeps the system keyboard from editing the field, so text arrives only through
		// the keypad buttons.
		inputEditText.setInputType(InputType.TYPE_NULL);
		
		cbtn0.setOnClickListener(this);
		cbtn1.setOnClickListener(this);
		cbtn2.setOnClickListener(this);
		cbtn3.setOnClickListener(this);
		cbtn4.setOnClickListener(this);
		cbtn5.setOnClickListener(this);
		cbtn6.setOnClickListener(this);
		cbtn7.setOnClickListener(this);
		cbtn8.setOnClickListener(this);
		cbtn9.setOnClickListener(this);
		cbtnDot.setOnClickListener(this);
		cbtnPlus.setOnClickListener(this);
		cbtnMinus.setOnClickListener(this);
		cbtnMultiply.setOnClickListener(this);
		cbtnDivision.setOnClickListener(this);
		cbtnLeftBrace.setOnClickListener(this);
		cbtnRightBrace.setOnClickListener(this);
		cbtnClear.setOnClickListener(this);
		cbtnReset.setOnClickListener(this);
		cbtnOk.setOnClickListener(this);
		cbtnCancel.setOnClickListener(this);
		
		cbtnOk.setEnabled(false);
		
		ADD = mResources.getString(R.string.plus);
		SUBSTRACT = mResources.getString(R.string.minus);
		MULTIPLY = mResources.getString(R.string.multiply);
		DIVIDE = mResources.getString(R.string.divide);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cButton7_id:
			setEditText("7");
			break;
		case R.id.cButton8_id:
			setEditText("8");
			break;
		case R.id.cButton9_id:
			setEditText("9");
			break;
		case R.id.cButtonLeftBrace_id:
			setEditText("(");
			break;
		case R.id.cButtonRightBrace_id:
			setEditText(")");
			break;

		case R.id.cButton4_id:
			setEditText("4");
			break;
		case R.id.cButton5_id:
			setEditText("5");
			break;
		case R.id.cButton6_id:
			setEditText("6");
			break;
		case R.id.cButtonMulti_id:
			// Multiply and divide insert their resource symbols, while plus and minus insert a
			// plain + and -, which need no mapping before evaluation.
			if(checkToAddOperator(MULTIPLY))
			setEditText(MULTIPLY);
			break;
		case R.id.cButtonDivision_id:
			if(checkToAddOperator(DIVIDE))
			setEditText(DIVIDE);
			break;

		case R.id.cButton1_id:
			setEditText("1");
			break;
		case R.id.cButton2_id:
			setEditText("2");
			break;
		case R.id.cButton3_id:
			setEditText("3");
			break;
		case R.id.cButtonPlus_id:
			if(checkToAddOperator(ADD))
			setEditText("+");
			break;
		case R.id.cButtonMinus_id:
			if(checkToAddOperator(SUBSTRACT))
			setEditText("-");
			break;

		case R.id.cButton0_id:
			setEditText("0");
			break;
		case R.id.cButtonDot_id:
			setEditText(".");
			break;
		case R.id.cButtonClear_id:
			clearDigit();
			break;
		case R.id.cButtonReset_id:
			// Reset leaves isResult and resultString unchanged; with Ok disabled they stay unused
			// until the next key press evaluates again.
			inputEditText.setText("");
			resultTextView.setText("");
			cbtnOk.setEnabled(false);
			break;
		case R.id.cButtonOk_id:
			setValueOnConverter();
			break;
		case R.id.cButtonCancel_id:
			setValueOnCancel();
			break;
		default:
			break;
		}
		// Vibrates for 25 ms on every click, including Ok and Cancel.
		if(isVibration){
		vibrator.vibrate(25);
		}
	}


	private void setValueOnCancel() {
		setResult(Activity.RESULT_CANCELED, new Intent().putExtra("EDITTEXTVALUE", ""));
		finish();	
	}
	
	/**
	 * Returns RESULT_OK only after a successful evaluation, sending the value as text with any
	 * trailing .0 removed, so 12.0 becomes 12.
	 */
	private void setValueOnConverter() {
		if(isResult){
			if(resultString!=null){
				resultString = removeDotAndZero(resultString);
				Intent converterIntent = new Intent();
				setResult(Activity.RESULT_OK, converterIntent.putExtra("EDITTEXTVALUE", resultString));
				finish();
			}
		}
	}

	/**
	 * Outside the temperature category, Ok needs a non-empty display, a positive result and a
	 * display other than Infinity; for temperature any evaluated result is allowed, zero and
	 * negatives included. For example, 5-7 in another category gives -2.0 and disables Ok.
	 */
	private void enableDisableOk() {
		
		String displayResult = resultTextView.getText().toString();
		if(isResult && displayResult.length()>0 && result>0 && !displayResult.equalsIgnoreCase("INFINITY")){
			cbtnOk.setEnabled(true);
		}else if(isResult && mainCategoryString.equalsIgnoreCase(TEMPERATURE)){
			cbtnOk.setEnabled(true);
		}else{
			cbtnOk.setEnabled(false);
		}
		
		
	}
	
	/**
	 * An operator may be added only right after a digit. With 12 typed, one is allowed; an empty
	 * field, 12+ or (3) all refuse it, which also stops two operators in a row. In the temperature
	 * category every operator is refused.
	 */
	private boolean checkToAddOperator(String operator) {
		
		String displayValue = inputEditText.getText().toString();
		int length = displayValue.length();
		if(length==0 || mainCategoryString.equalsIgnoreCase(TEMPERATURE)){
			return false;
		}
		return Character.isDigit(displayValue.charAt(length-1));
	}

	/**
	 * Deletes the last character and re-evaluates the rest. Empty text clears the result and
	 * disables Ok, and text reduced to a lone - returns without updating anything. A plain number
	 * goes back through setEditText(""); any other text is evaluated here, so 12+34 becomes 12+3
	 * and shows 15.0.
	 */
	private void clearDigit() {
		if(inputEditText.getText().length()>0){
			String str = inputEditText.getText().toString();
			String newval = str.substring(0, str.length() - 1);
			inputEditText.setText(newval);
			int editText1Length = inputEditText.getText().length();
			inputEditText.setSelection(editText1Length);
			if (inputEditText.getText().toString().length() == 0) {
				resultTextView.setText("");
				cbtnOk.setEnabled(false);
			} else if(newval.equals("-")){
				return ;
			}else {
				try {
					result = Double.parseDouble(inputEditText
							.getText().toString());
					setEditText("");
				} catch (NumberFormatException e) {
					try {
						result = symbols.eval(convertOperators(inputEditText.getText()
								.toString()));
						isResult = true;
						resultString = Double.toString(result);
						setResultToTextView(resultString);
					} catch (SyntaxException syntaxException) {
						// The result view keeps its previous value, but with isResult false
						// enableDisableOk disables Ok.
						isResult = false;
						syntaxException.printStackTrace();
					}
				}
				enableDisableOk();
			}
		}
		}
		
	

	/**
	 * Appends the key text, moves the cursor to the end and evaluates the whole expression; called
	 * with "" it only re-evaluates. If evaluation throws SyntaxException, the previous result
	 * stays visible and isResult becomes false.
	 */
	private void setEditText(String string) {
		inputEditText.setText(inputEditText.getText().toString() + string);
		int equationLength = inputEditText.getText().toString().length();
		inputEditText.setSelection(equationLength);
		
		String equation = convertOperators(inputEditText.getText().toString());
		
		try {
			result = symbols.eval(equation);
			isResult = true;
			resultString = Double.toString(result);
			setResultToTextView(resultString);
		} catch (SyntaxException e) {
			isResult = false;
			e.printStackTrace();
		}
		
		enableDisableOk();
	}


	private String convertOperators(String value) {
		return value.replace(MULTIPLY, "*").replace(DIVIDE, "/");
	}
	
	/**
	 * Shows resultString only while the input has text, so an emptied input never shows an old
	 * value.
	 */
	private void setResultToTextView(String value) {
		if (inputEditText.getText().toString().length() > 0) {
			resultTextView.setText(resultString);
		} else {
			resultTextView.setText("");
		}
	}
	
	/**
	 * Strips a trailing ".0" from Double.toString output: "12.0" becomes "12" and "12.5" is
	 * unchanged. The input comes from Double.toString, which always gives at least three
	 * characters, so the two-character suffix check stays in range.
	 */
	private String removeDotAndZero(String pResult) {
		
		String result;
		int length = pResult.length();
		if (pResult.substring(length - 2, length).equals(".0")) {
			result = pResult.substring(0, length - 2);
		} else {
			result = pResult;
		}
		
		return result;
	}
}
