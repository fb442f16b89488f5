/*
 * Performs one GET request off the UI thread and delivers the parsed JSON object to InfoScreen or
 * MainActivity through ResponseListener_WhereWeAre.on_Success. A blocking progress dialog is shown
 * before the request and dismissed in onPostExecute, just before the listener call. The caller
 * serves as both the Context and the listener.
 */
package com.cydelix.jetpark.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cydelix.jetpark.InfoScreen;
import com.cydelix.jetpark.JSONParser;
import com.cydelix.jetpark.MainActivity;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class WhereWeAreTask extends AsyncTask<Void, Void, JSONObject> {
	JSONObject jo;
	String url;
	Context context;
	JSONParser jp = new JSONParser();
	int flag;
	ProgressDialog pd;
	private List<NameValuePair> param;

	public WhereWeAreTask(InfoScreen context, List<NameValuePair> getParams,
			String serviceUrl) {
		this.context = context;
		this.url = serviceUrl;
		this.param = getParams;
	}	
	
	public WhereWeAreTask(MainActivity context, List<NameValuePair> getParams,
			String serviceUrl) {
		this.context = context;
		this.url = serviceUrl;
		this.param = getParams;
	}

	/**
	 * Its method shares the name on_Success with ResponseListener_TotalDay, so a class
	 * implementing both would receive both replies in one method and could not tell them apart by
	 * signature.
	 */
	public interface ResponseListener_WhereWeAre {
		void on_Success(JSONObject response);
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		jo = jp.makeHttpRequest(url, "GET", param);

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
			// A failed request (null) reaches the listener too.
			Log.e("", "oblect is..." + jo);
			returnResult(jo);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void returnResult(JSONObject response) {
		// If the starting screen does not implement this interface, the cast throws
		// ClassCastException, which onPostExecute catches, so on_Success is never called.
		ResponseListener_WhereWeAre mListener = ((ResponseListener_WhereWeAre) context);
		if (mListener != null) {
			mListener.on_Success(response);
		}
	}
}
