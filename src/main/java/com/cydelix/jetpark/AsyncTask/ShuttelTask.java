/*
 * Sends a GET request in the background and passes the parsed JSON object to the screen that
 * started it, through on_CallSuccess. onPreExecute shows a blocking dialog on the UI thread,
 * doInBackground calls JSONParser.makeHttpRequest, and onPostExecute dismisses the dialog before
 * calling the listener. Because the dialog is dismissed first, the listener runs with the screen
 * already unblocked.
 */
package com.cydelix.jetpark.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.cydelix.jetpark.BookHistoryDetail;
import com.cydelix.jetpark.JSONParser;
import com.cydelix.jetpark.MainActivity;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class ShuttelTask extends AsyncTask<Void, Void, JSONObject> {
	JSONObject jo;
	String url;
	Context context;
	JSONParser jp = new JSONParser();
	int flag;
	ProgressDialog pd;
	Fragment fcontex;
	private List<NameValuePair> param;

	/**
	 * Only BookHistoryDetail and MainActivity can start this task, and each must implement
	 * ResponseListener_Shuttel.
	 */
	public ShuttelTask(BookHistoryDetail context, List<NameValuePair> getParams,
			String serviceUrl) {
		this.context = context;
		this.url = serviceUrl;
		this.param = getParams;
	}
	
	public ShuttelTask(MainActivity context, List<NameValuePair> getParams,
			String serviceUrl) {
		this.context = context;
		this.url = serviceUrl;
		this.param = getParams;
	}

	public interface ResponseListener_Shuttel {
		void on_CallSuccess(JSONObject response);
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		jo = jp.makeHttpRequest(url, "GET", param);

		return jo;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Indeterminate and not cancelable, so input stays blocked for the whole request.
		pd = ProgressDialog.show(context, "", "Loading ...", true, false);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		try {

			pd.dismiss();
			// A failed request (null) or a reply without an integer Status still reaches
			// on_CallSuccess, which tells the user.
			Log.e("", "oblect is..." + jo);
			returnResult(jo);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void returnResult(JSONObject response) {
		// The cast fails with ClassCastException when the caller lacks the interface, and the
		// catch above swallows it.
		ResponseListener_Shuttel mListener = ((ResponseListener_Shuttel) context);
		if (mListener != null) {
			mListener.on_CallSuccess(response);
		}
	}
}
