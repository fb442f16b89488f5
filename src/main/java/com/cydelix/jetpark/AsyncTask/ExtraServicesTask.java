/*
 * Fetches the list of extra services as a JSON array with a GET request on a background thread and
 * hands it to SecondStep's on_SerivesGot, which builds one selectable row per entry.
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
import org.json.JSONArray;

public class ExtraServicesTask extends AsyncTask<Void, Void, JSONArray>
{

    JSONParser jp = new JSONParser();
    Context context;
    String url;
    JSONArray jo;
    private List<NameValuePair> param;
    ProgressDialog pd;
    int flag;


    public ExtraServicesTask(SecondStep activity, List<NameValuePair> params, String api)
    {
        context = activity;
        param = params;
        url = api;
    }

    public interface ResponseListener_ExtraServices
    {
        void on_SerivesGot(JSONArray response);
    }

    protected JSONArray doInBackground(Void... str)
    {
        // Uses the parser call that returns a JSONArray, the type the listener expects.
        jo = jp.makeHttpRequestJsonArray(url, "GET", param);
        return jo;
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        // Not cancelable, so the screen stays covered until the reply arrives.
        pd = ProgressDialog.show(context, "", "Loading ...", true, false);
    }

    protected void onPostExecute(JSONArray result)
    {
        super.onPostExecute(result);
        try
        {
            pd.dismiss();
            // A null array throws here, before returnResult, so the listener is not called and
            // SecondStep never starts its availability check; the dialog is already closed by
            // then.
            Log.e("", "oblect is..." + jo.toString());
            returnResult(jo);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void returnResult(JSONArray response)
    {
        ResponseListener_ExtraServices mListener = (ResponseListener_ExtraServices) context;
        if (mListener != null)
        {
            mListener.on_SerivesGot(response);
        }
    }
}
