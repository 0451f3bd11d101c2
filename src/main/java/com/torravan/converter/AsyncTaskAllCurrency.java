/*
 * Loads every currency code and rate off the UI thread while a spinner dialog is shown, then hands
 * the result to the listener on the UI thread. onPreExecute creates and shows the dialog, and
 * doInBackground runs the fetch and parse in CurrencyValues. onPostExecute passes on that result,
 * which is null whenever the fetch or parse fails, and then dismisses the dialog.
 */
package com.torravan.converter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class AsyncTaskAllCurrency extends AsyncTask<Void,Void,CurrencyReturnPojo> {

	private Context context = null;
	private IAsyncTaskCompletedListner<CurrencyReturnPojo> callback;
	private ProgressDialog pd = null;
	
	public AsyncTaskAllCurrency(Context ctx,IAsyncTaskCompletedListner<CurrencyReturnPojo> listner){
			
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
	protected CurrencyReturnPojo doInBackground(Void... params) {

		return new CurrencyValues().getCurrencies();
	}

	@Override
	protected void onPostExecute(CurrencyReturnPojo result) {
		super.onPostExecute(result);

		callback.onTaskComplete(result);
		pd.dismiss(); 
	}
	
	private ProgressDialog createProgressDialog(Context context,String msg) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		return progressDialog;
	}

}
