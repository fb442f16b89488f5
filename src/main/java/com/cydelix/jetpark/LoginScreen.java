/*
 * Reads a user name and password and sends them to the Login service through LoginTask. On a reply
 * with Status 1 the user is stored in the "pref" preferences before a success dialog leads back to
 * the menu. SaveLogin is shared with Register, so both screens store the same four keys that
 * sign-out in MainActivity removes.
 */
package com.cydelix.jetpark;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.cydelix.jetpark.AsyncTask.LoginTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Sign-in screen. A successful login stores what FirstStep reads when it asks for a price.
 */
public class LoginScreen extends Activity implements View.OnClickListener, LoginTask.ResponseListener_Login {

	EditText et_id, et_pass;
	View btn_login, btn_register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_screen);
		FindView();
		main();
	}

	private void FindView() {
		et_id = (EditText) findViewById(R.id.et_id);
		et_pass = (EditText) findViewById(R.id.et_pass);
		btn_login = findViewById(R.id.btn_login);
		btn_register = findViewById(R.id.btn_register);
	}

	private void main() {
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Register is reached without any field being checked.
		if (v == btn_register) {
			startActivity(new Intent(LoginScreen.this, Register.class));
		} else if (et_id.getText().toString().trim().equalsIgnoreCase("")) {
			MainActivity.ShowDialog(LoginScreen.this, getResources().getString(R.string.dialog_login_username), null);
		} else if (et_pass.getText().toString().equalsIgnoreCase("")) {
			MainActivity.ShowDialog(LoginScreen.this, getResources().getString(R.string.dialog_login_password), null);
		} else {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("UserName", et_id.getText().toString().trim()));
			params.add(new BasicNameValuePair("Password", et_pass.getText().toString()));
			LoginTask bg = new LoginTask(LoginScreen.this, params, Constant.url + "Login");
			bg.execute();
		}
	}

	@Override
	public void on_LoginSuccess(JSONObject response) {
		// Any failure shows the generic not-available message, and the screen stays open for
		// another try.
		if (!SaveLogin(LoginScreen.this, response)) {
			MainActivity.ShowDialog(LoginScreen.this, getResources().getString(R.string.dialog_not_available1), null);
			return;
		}
		// The menu is reached only when OK is pressed, after the preferences are committed, so its
		// onResume shows the new name.
		MainActivity.ShowDialog(LoginScreen.this, getResources().getString(R.string.dialog_login_success), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				MainActivity.BackToMenu(LoginScreen.this);
			}
		});
	}

	/**
	 * Stores the signed-in user from a Login or Register reply with Status 1 and says whether it
	 * did; any other reply, or none, stores nothing. Only the status is logged.
	 */
	static boolean SaveLogin(Activity activity, JSONObject response) {
		Log.e("RESULT", "..." + (response == null ? null : response.opt("Status")));
		// optInt gives 0 for a missing or non-numeric Status, so such a reply counts as a failure.
		if (response == null || response.optInt("Status") != 1) {
			return false;
		}
		SharedPreferences.Editor editor = activity.getSharedPreferences("pref", MODE_PRIVATE).edit();
		// A missing field is stored as an empty string, the same value readers get for an absent
		// key.
		editor.putString("UserCode", response.optString("UserCode"));
		editor.putString("User", response.optString("User"));
		editor.putString("FixedPrice", response.optString("FixedPrice"));
		editor.putString("Discount", response.optString("Discount"));
		// commit writes before returning, so a screen started right after reads the new values.
		editor.commit();
		return true;
	}
}
