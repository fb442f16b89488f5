/*
 * Runs a GET request for ThirdStep on a background thread and passes the JSON object reply to
 * on_PrivacySuccess, but only after checking that it carries a Status field readable as an int.
 * onPreExecute shows a non-cancelable loading dialog and onPostExecute closes it before anything
 * else.
 */
package com.cydelix.jetpark.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.cydelix.jetpark.JSONParser;
import com.cydelix.jetpark.ThirdStep;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class PrivacyTask extends AsyncTask<Void, Void, JSONObject>
{

    JSONParser jp = new JSONParser();
    Context context;
    String url;
    JSONObject jo;
    private List<NameValuePair> param;
    ProgressDialog pd;
    int flag;
    Fragment fcontex;

    public PrivacyTask(ThirdStep activity, List<NameValuePair> params, String api)
    {
        context = activity;
        url = api;
        param = params;
    }

    public interface ResponseListener_Privacy
    {
        void on_PrivacySuccess(JSONObject response);
    }

    protected JSONObject doInBackground(Void... str)
    {
        // The parser's result, possibly null, is kept in jo; a null here makes the Status read
        // throw, so nothing is delivered.
        jo = jp.makeHttpRequest(url, "GET", param);
        return jo;
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        pd = ProgressDialog.show(context, "", "Loading ...", true, false);
    }

    protected void onPostExecute(JSONObject result)
    {
        super.onPostExecute(result);
        try
        {
            pd.dismiss();
            // throws when the response has no Status, so the listener is not called
            jo.getInt("Status");
            Log.e("", "oblect is..." + jo.toString());
            returnResult(jo);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void returnResult(JSONObject response)
    {
        // Cast from the constructor's ThirdStep; a ClassCastException or any other throw ends in
        // the catch of onPostExecute.
        ResponseListener_Privacy mListener = (ResponseListener_Privacy) context;
        if (mListener != null)
        {
            mListener.on_PrivacySuccess(response);
        }
    }
}
