package com.cydelix.jetpark.AsyncTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.cydelix.jetpark.JSONParser;
import com.cydelix.jetpark.LoginScreen;
import com.cydelix.jetpark.Register;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends login or registration requests; both LoginScreen and Register receive the reply through
 * ResponseListener_Login.
 */
public class LoginTask extends AsyncTask<Void, Void, JSONObject>
{

    JSONParser jp = new JSONParser();
    Context context;
    String url;
    JSONObject jo;
    private List<NameValuePair> param;
    ProgressDialog pd;
    int flag;
    Fragment fcontex;


    /**
     * The two constructors differ only in caller type; each caller must implement
     * ResponseListener_Login.
     */
    public LoginTask(LoginScreen activity, List<NameValuePair> params, String api)
    {
        context = activity;
        url = api;
        param = params;
    }  public LoginTask(Register activity, List<NameValuePair> params, String api)
    {
        context = activity;
        url = api;
        param = params;
    }

    public interface ResponseListener_Login
    {
        void on_LoginSuccess(JSONObject response);
    }

    protected JSONObject doInBackground(Void... str)
    {
        // The user name and password go in the request body, not in the URL that servers and
        // proxies log.
        jo = jp.makeHttpRequest(url, "POST", param);
        return jo;
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        // Blocking and not cancelable until the reply arrives.
        pd = ProgressDialog.show(context, "", "Loading ...", true, false);
    }

    protected void onPostExecute(JSONObject result)
    {
        super.onPostExecute(result);
        try
        {
            // Dismissed first so a failed or rejected reply still closes the dialog.
            pd.dismiss();
            // A failed request (null) or a reply without Status still reaches the screen, which
            // shows the refusal; only the status is logged, as the reply holds the user's code.
            int status = jo == null ? 0 : jo.optInt("Status");
            Log.e("", "status is..." + status);
            returnResult(jo);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void returnResult(JSONObject response)
    {
        // Whichever screen created the task gets the callback; a screen without the interface
        // fails the cast, and the exception is caught.
        ResponseListener_Login mListener = (ResponseListener_Login) context;
        if (mListener != null)
        {
            mListener.on_LoginSuccess(response);
        }
    }
}
