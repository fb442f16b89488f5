/*
 * Asks the server, with a GET request on a background thread, whether a place is free for the
 * dates and park type in the parameters, and hands the JSON object reply to SecondStep's
 * on_Success. SecondStep starts it only after the extra services have arrived, and decides from
 * the reply whether its Next button works.
 */
package com.cydelix.jetpark.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.cydelix.jetpark.JSONParser;
import com.cydelix.jetpark.SecondStep;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class CheckAvaibilityTask extends AsyncTask<Void, Void, JSONObject>
{

    JSONParser jp = new JSONParser();
    Context context;
    String url;
    JSONObject jo;
    private List<NameValuePair> param;
    ProgressDialog pd;
    int flag;

    public CheckAvaibilityTask(SecondStep activity, List<NameValuePair> params, String api)
    {
        context = activity;
        url = api;
        param = params;
    }

    public interface ResponseListener_CheckAvaibility
    {
        void on_Success(JSONObject response);
    }

    protected JSONObject doInBackground(Void... str)
    {
        // The reply, null included, is kept in jo, which onPostExecute passes on in place of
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
            pd.dismiss();
            // A failed request (null) or a reply without Status reaches the listener too, which
            // then keeps Next off.
            Log.e("", "oblect is..." + jo);
            returnResult(jo);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void returnResult(JSONObject response)
    {
        // Relies on the SecondStep given to the constructor; mListener is null only when that
        // argument was null.
        ResponseListener_CheckAvaibility mListener = (ResponseListener_CheckAvaibility) context;
        if (mListener != null)
        {
            mListener.on_Success(response);
        }
    }
}
