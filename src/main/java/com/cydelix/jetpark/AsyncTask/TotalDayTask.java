/*
 * Requests a JSON object with GET on a background thread for FirstStep and returns it through
 * ResponseListener_TotalDay.on_Success. A progress dialog covers the request from onPreExecute
 * until onPostExecute dismisses it. Here the request itself is guarded, so errors during fetching
 * become a null reply instead of leaving the task unfinished.
 */
package com.cydelix.jetpark.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.cydelix.jetpark.FirstStep;
import com.cydelix.jetpark.JSONParser;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class TotalDayTask extends AsyncTask<Void, Void, JSONObject> {
	JSONObject jo;
	String url;
	Context context;
	JSONParser jp = new JSONParser();
	int flag;
	ProgressDialog pd;
	Fragment fcontex;
	private List<NameValuePair> param;

	/**
	 * FirstStep is the only accepted caller and must implement ResponseListener_TotalDay.
	 */
	public TotalDayTask(FirstStep context, List<NameValuePair> getParams,
			String serviceUrl) {
		this.context = context;
		this.url = serviceUrl;
		this.param = getParams;
	}

	public interface ResponseListener_TotalDay {
		void on_Success(JSONObject response);
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		// An exception from the request is printed and swallowed, which leaves jo null, so the
		// task still completes normally, onPostExecute runs, and the dialog closes.
		try {
			jo = jp.makeHttpRequest(url, "GET", param);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return jo;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pd = ProgressDialog.show(context, "", "Loading ...", true, false);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		try {

			pd.dismiss();

			// String concatenation tolerates null, so a failed request
			// still reaches the listener, as null.
			Log.e("", "oblect is..." + jo);
			returnResult(jo);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void returnResult(JSONObject response) {
		// A non-implementing caller triggers a ClassCastException, which is caught in
		// onPostExecute.
		ResponseListener_TotalDay mListener = ((ResponseListener_TotalDay) context);
		if (mListener != null) {
			mListener.on_Success(response);
		}
	}
}
