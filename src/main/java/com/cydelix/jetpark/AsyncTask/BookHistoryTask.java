/*
 * Runs a GET request with the given parameters on a background thread and delivers the JSON object
 * reply to the BookHistory screen that started it. AsyncTask calls onPreExecute (loading dialog),
 * doInBackground (request) and onPostExecute (close dialog, call listener) in that order.
 */
package com.cydelix.jetpark.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.cydelix.jetpark.BookHistory;
import com.cydelix.jetpark.JSONParser;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class BookHistoryTask extends AsyncTask<Void, Void, JSONObject>
{

    JSONParser jp = new JSONParser();
    Context context;
    String url;
    JSONObject jo;
    private List<NameValuePair> param;
    ProgressDialog pd;
    int flag;
    Fragment fcontex;

    public BookHistoryTask(BookHistory activity, List<NameValuePair> params, String api)
    {
        context = activity;
        param = params;
        url = api;
    }

    public interface ResponseListener_History
    {
        void on_HistoryGot(JSONObject response);
    }

    protected JSONObject doInBackground(Void... str)
    {
        // Any result, null included, is stored in jo, which onPostExecute reads in place of
        // result.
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
            // Closed first, so the dialog goes away even if a later step throws.
            pd.dismiss();
            // A failed request (null) reaches the listener too, which tells the user.
            Log.e("", "oblect is..." + jo);
            returnResult(jo);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void returnResult(JSONObject response)
    {
        // The activity from the constructor must implement ResponseListener_History; otherwise the
        // cast throws into onPostExecute's catch and nothing is delivered.
        ResponseListener_History mListener = (ResponseListener_History) context;
        if (mListener != null)
        {
            mListener.on_HistoryGot(response);
        }
    }
}
