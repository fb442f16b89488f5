/*
 * Fetches a JSON object by GET in the background for FirstStep and hands it to
 * ResponseListener_TotalPrice.on_GetSuccess on the UI thread. onPreExecute blocks the screen with
 * a non-cancelable dialog, doInBackground performs the request, and onPostExecute removes the
 * dialog and then notifies the caller.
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

public class TotalPriceTask extends AsyncTask<Void, Void, JSONObject> {
	JSONObject jo;
	String url;
	Context context;
	JSONParser jp = new JSONParser();
	int flag;
	ProgressDialog pd;
	Fragment fcontex;
	private List<NameValuePair> param;

	/**
	 * FirstStep is both the dialog's Context and the listener, so it must implement
	 * ResponseListener_TotalPrice.
	 */
	public TotalPriceTask(FirstStep context, List<NameValuePair> getParams,
			String serviceUrl) {
		this.context = context;
		this.url = serviceUrl;
		this.param = getParams;
	}

	public interface ResponseListener_TotalPrice {
		void on_GetSuccess(JSONObject response);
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

			// jo holds the same reference that doInBackground returned as result, so a null reply
			// reaches on_GetSuccess.
			Log.e("", "oblect is..." + jo);
			returnResult(jo);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void returnResult(JSONObject response) {
		// The cast throws ClassCastException if FirstStep lacks the interface, and the catch
		// prints it.
		ResponseListener_TotalPrice mListener = ((ResponseListener_TotalPrice) context);
		if (mListener != null) {
			mListener.on_GetSuccess(response);
		}
	}
}
