/*
 * Fetches one exchange rate as JSON from the URL given to execute, off the UI thread, and reports
 * it to a listener as a Double. The background step stores the parsed rate, a success flag and a
 * local-time publication text in fields. onPostExecute reads these on the UI thread after
 * dismissing the spinner. On success it toasts the time, if one was parsed, and passes the rate;
 * otherwise it passes 0.00.
 */
package com.torravan.converter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class AsyncTaskSingleCurrency extends AsyncTask<String, Void, Boolean> {

	private Context context = null;
	private IAsyncTaskCompletedListner<Double> callback;

	private final String TAG = "Unit Converter";
	private ProgressDialog pd = null;
	private boolean isFromToCurrencyResultOk;
	private double currencySingleRate;
	private String localPubDate=null;

	public AsyncTaskSingleCurrency(Context ctx, IAsyncTaskCompletedListner<Double> listner) {
		context = ctx;
		callback = listner;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pd = createProgressDialog(context, "Loading Please wait...");
		pd.show();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// execute must be given the request URL as its first argument; any further arguments are
		// ignored.
		return getCurrencyFromTo(params[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		try {
			if (pd != null) {
				if (pd.isShowing()) {
					pd.dismiss();
				}
			}
		} catch (Exception e) {

		}
		if(result){	
			if(localPubDate!=null){
			Toast.makeText(context,localPubDate,Toast.LENGTH_LONG).show();	
			}
			callback.onTaskComplete(currencySingleRate);
		}else{
			// Every failure path ends here and reports 0.00 to the listener.
			callback.onTaskComplete(0.00);
		}
		

	}

	/**
	 * Returns true only when the response came back as a non-null JSON object, held a rate at
	 * query.results.rate.Rate, and that rate parsed as a double; the parsed value is left in
	 * currencySingleRate.
	 */
	private boolean getCurrencyFromTo(String RESTURL) {
		MyJsonParser jsonParser = new MyJsonParser();
		
		JSONObject jsonObject = jsonParser.getJsonFromUrl(RESTURL);
		if(jsonObject!=null){
			String rateString = parseJsonAndGetRate(jsonObject);
			if(rateString!=null){
				try{
					currencySingleRate = Double.parseDouble(rateString);
					isFromToCurrencyResultOk=true;
				}catch(NumberFormatException e){
					// a rate that is no number, such as "N/A", is a failed fetch
					isFromToCurrencyResultOk=false;
				}
			}else{
				isFromToCurrencyResultOk=false;
			}		
		}else{
			isFromToCurrencyResultOk=false;
		}
		
		return isFromToCurrencyResultOk;
	}

	/**
	 * Walks query, then results, then rate, and returns its Rate string, or null if any key on the
	 * way is missing. Date and Time from the same object are joined with a space and converted for
	 * display, so a missing Date or Time also yields null even when Rate is present.
	 */
	private String parseJsonAndGetRate(JSONObject jsonObject) {
		String TAG_RESULTS = "results";
		String TAG_QUERY = "query";
		String TAG_DATE = "Date";
		String TAG_PRICE ="Rate";
		String TAG_TIME = "Time";
		String price;
		try{
			JSONObject query = jsonObject.getJSONObject(TAG_QUERY);
			JSONObject resultRate = query.getJSONObject(TAG_RESULTS);
			JSONObject rate = resultRate.getJSONObject("rate");
			price = rate.getString(TAG_PRICE);
			
			String date = rate.getString(TAG_DATE);
			String time = rate.getString(TAG_TIME);
			// The time is New York time, which the parser below reads with its daylight saving.
			String dateTime = date+" "+ time;
			convertEstToLocalTime(dateTime);
		}
		 catch(JSONException e){
			 price = null;
		}
		
		return price;
	}

	private void convertEstToLocalTime(String pubDate) {
		try {	
			 // The pattern expects a 12-hour time with its am/pm marker written directly after the
			 // minutes. Text not matching it throws ParseException, which leaves localPubDate
			 // null, so no toast is shown.
			 SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mmaa");
			 sdf.setTimeZone(TimeZone.getTimeZone("America/New_York"));
			 Date date = sdf.parse(pubDate);
			 SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd yyyy HH:mm");
			 TimeZone tz = TimeZone.getDefault();
			 sdf1.setTimeZone(tz);
			 localPubDate = sdf1.format(date);
			
		} catch (ParseException e) {
			
		}
	}
	
	private ProgressDialog createProgressDialog(Context context,String msg) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		return progressDialog;
	}
}
