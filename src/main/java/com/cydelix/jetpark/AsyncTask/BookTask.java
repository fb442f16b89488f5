/*
 * Runs a GET request with the given parameters off the main thread and passes the JSON object
 * reply to the ThirdStep screen through ResponseListener_Book. A loading dialog covers the screen
 * from onPreExecute until onPostExecute closes it.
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

public class BookTask extends AsyncTask<Void, Void, JSONObject>
{

    JSONParser jp = new JSONParser();
    Context context;
    String url;
    JSONObject jo;
    private List<NameValuePair> param;
    ProgressDialog pd;
    int flag;
    Fragment fcontex;

    public BookTask(ThirdStep activity, List<NameValuePair> params, String api)
    {
        context = activity;
        param = params;
        url = api;
    }

    public interface ResponseListener_Book
    {
        void on_BookSuccess(JSONObject response);
    }

    protected JSONObject doInBackground(Void... str)
    {
        jo = jp.makeHttpRequest(url, "GET", param);
        return jo;
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        // The last two arguments make it indeterminate and not cancelable, so the user cannot
        // close it and the screen waits for the reply.
        pd = ProgressDialog.show(context, "", "Loading ...", true, false);
    }

    protected void onPostExecute(JSONObject result)
    {
        super.onPostExecute(result);
        try
        {
            pd.dismiss();
            // Status is not required here; a failed request (null) reaches the listener too,
            // which tells the user.
            Log.e("", "oblect is..." + result);
            returnResult(result);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void returnResult(JSONObject response)
    {
        // The cast requires the ThirdStep passed in to implement ResponseListener_Book; a failed
        // cast is caught in onPostExecute, so the reply is dropped.
        ResponseListener_Book mListener = (ResponseListener_Book) context;
        if (mListener != null)
        {
            mListener.on_BookSuccess(response);
        }
    }
}
