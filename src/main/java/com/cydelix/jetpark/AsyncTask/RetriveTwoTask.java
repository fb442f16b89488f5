/*
 * Fetches a JSON array with a GET request on a background thread, behind a progress dialog, and
 * reports it through ResponseListener_RetriveDataTwo. The flow is the same as the other array
 * task, but the interface and method name are separate, so one screen can implement both and
 * receive each reply on its own method. The starting FirstStep or HomeActivity is both the
 * dialog's Context and the listener.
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

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;

public class RetriveTwoTask extends AsyncTask<Void, Void, JSONArray> {
	JSONArray jo;
	String url;
	Context context;
	JSONParser jp = new JSONParser();
	int flag;
	ProgressDialog pd;
	Fragment fcontex;
	private List<NameValuePair> param;

	public RetriveTwoTask(FirstStep context, List<NameValuePair> getParams,
			String serviceUrl) {
		this.context = context;
		this.url = serviceUrl;
		this.param = getParams;
	}

	public RetriveTwoTask(HomeActivity context, List<NameValuePair> getParams,
			String serviceUrl) {
		this.context = context;
		this.url = serviceUrl;
		this.param = getParams;
	}

	public interface ResponseListener_RetriveDataTwo {
		void on_RetriveTwoCompleted(JSONArray response);
	}

	@Override
	protected JSONArray doInBackground(Void... params) {
		jo = jp.makeHttpRequestJsonArray(url, "GET", param);

		return jo;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pd = ProgressDialog.show(context, "", "Loading ...", true, false);
	}

	@Override
	protected void onPostExecute(JSONArray result) {
		super.onPostExecute(result);
		try {
			// The dialog is dismissed without an isShowing check, and it shares the try with
			// returnResult, so an exception here also skips delivery.
			pd.dismiss();
			// A failed request (null) reaches the listener too.
			Log.e("", "oblect is..." + jo);
			returnResult(jo);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void returnResult(JSONArray response) {
		// A caller that lacks this interface causes a ClassCastException, which is caught and
		// printed in onPostExecute.
		ResponseListener_RetriveDataTwo mListener = ((ResponseListener_RetriveDataTwo) context);
		if (mListener != null) {
			mListener.on_RetriveTwoCompleted(response);
		}
	}
}
