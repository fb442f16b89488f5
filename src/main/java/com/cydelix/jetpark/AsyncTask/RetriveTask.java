/*
 * Runs a single GET request off the UI thread and hands the parsed JSON array back to the screen
 * that started it. The constructor stores the caller, URL and parameter list. On execute,
 * onPreExecute shows a blocking progress dialog on the UI thread, doInBackground fetches through
 * JSONParser, and onPostExecute closes the dialog and calls on_RetriveCompleted. The caller serves
 * as both the dialog's Context and the listener, so it must implement
 * ResponseListener_RetriveData.
 */
package com.cydelix.jetpark.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.cydelix.jetpark.FirstStep;
import com.cydelix.jetpark.HomeActivity;
import com.cydelix.jetpark.JSONParser;
import com.cydelix.jetpark.ThirdStep;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;

public class RetriveTask extends AsyncTask<Void, Void, JSONArray> {
	JSONArray jo;
	String url;
	Context context;
	JSONParser jp = new JSONParser();
	int flag;
	ProgressDialog pd;
	Fragment fcontex;
	private List<NameValuePair> param;

	/**
	 * Each constructor accepts one concrete screen type, so only these three screens can start the
	 * task; all three set the same fields.
	 */
	public RetriveTask(FirstStep context, List<NameValuePair> getParams,
			String serviceUrl) {
		this.context = context;
		this.url = serviceUrl;
		this.param = getParams;
	}

	public RetriveTask(HomeActivity context, List<NameValuePair> getParams,
			String serviceUrl) {
		this.context = context;
		this.url = serviceUrl;
		this.param = getParams;
	}

	public RetriveTask(ThirdStep context, List<NameValuePair> getParams,
			String serviceUrl) {
		this.context = context;
		this.url = serviceUrl;
		this.param = getParams;
	}

	public interface ResponseListener_RetriveData {
		void on_RetriveCompleted(JSONArray response);
	}

	@Override
	protected JSONArray doInBackground(Void... params) {
		jo = jp.makeHttpRequestJsonArray(url, "GET", param);

		return jo;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The last argument false makes the dialog non-cancelable, so it stays up until
		// onPostExecute dismisses it.
		pd = ProgressDialog.show(context, "", "Loading ...", true, false);
	}

	@Override
	protected void onPostExecute(JSONArray result) {
		super.onPostExecute(result);
		try {
			if (pd.isShowing()) {
				pd.dismiss();
			}

			// A failed request (null) reaches the listener too.
			Log.e("", "oblect is..." + jo);
			returnResult(jo);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void returnResult(JSONArray response) {
		// If the caller does not implement the interface, this cast throws ClassCastException,
		// which the catch in onPostExecute prints, so no result is delivered.
		ResponseListener_RetriveData mListener = ((ResponseListener_RetriveData) context);
		if (mListener != null) {
			mListener.on_RetriveCompleted(response);
		}
	}
}
