/*
 * Collects the new user's details, checks them one field at a time and sends them to the Register
 * service through LoginTask, the same task LoginScreen uses. The reply is stored by
 * LoginScreen.SaveLogin, and once the user is stored the screen goes straight back to the menu
 * without a success dialog.
 */
package com.cydelix.jetpark;

import android.app.Activity;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import com.cydelix.jetpark.AsyncTask.LoginTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Creates an account; the new user is then signed in as after a login.
 */
public class Register extends Activity implements View.OnClickListener, LoginTask.ResponseListener_Login {

	EditText et_fname, et_lname, et_phone, et_email, et_address, et_province, et_ZIP, et_country, et_pass;
	View btn_register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		FindView();
		main();
	}

	private void FindView() {
		et_fname = (EditText) findViewById(R.id.et_fname);
		et_lname = (EditText) findViewById(R.id.et_lname);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_email = (EditText) findViewById(R.id.et_email);
		et_address = (EditText) findViewById(R.id.et_address);
		et_province = (EditText) findViewById(R.id.et_province);
		et_ZIP = (EditText) findViewById(R.id.et_ZIP);
		et_country = (EditText) findViewById(R.id.et_country);
		et_pass = (EditText) findViewById(R.id.et_pass);
		btn_register = findViewById(R.id.btn_register);
	}

	private void main() {
		btn_register.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The fields are checked in screen order; only the first one missing or wrong is shown.
		EditText[] required = { et_fname, et_lname, et_phone, et_email, et_address, et_province, et_ZIP, et_country };
		// messages[i] belongs to required[i], so the two arrays must keep the same length and
		// order.
		int[] messages = { R.string.dialog_register_fname, R.string.dialog_register_lname, R.string.dialog_register_phone,
				R.string.dialog_register_email, R.string.dialog_register_address, R.string.dialog_register_province,
				R.string.dialog_register_zip, R.string.dialog_register_country };
		for (int i = 0; i < required.length; i++) {
			if (Text(required[i]).equalsIgnoreCase("")) {
				MainActivity.ShowDialog(Register.this, getResources().getString(messages[i]), null);
				return;
			}
			// The format is checked only once the email is known to be non-empty, against the
			// platform's EMAIL_ADDRESS pattern.
			if (required[i] == et_email && !Patterns.EMAIL_ADDRESS.matcher(Text(et_email)).matches()) {
				MainActivity.ShowDialog(Register.this, getResources().getString(R.string.dialog_register_email_validation), null);
				return;
			}
		}
		// The password is checked last and sent untrimmed, so spaces count as content.
		if (et_pass.getText().toString().equalsIgnoreCase("")) {
			MainActivity.ShowDialog(Register.this, getResources().getString(R.string.dialog_register_password_msg), null);
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Every value except the password is sent trimmed.
		params.add(new BasicNameValuePair("Email", Text(et_email)));
		params.add(new BasicNameValuePair("Password", et_pass.getText().toString()));
		params.add(new BasicNameValuePair("Firstname", Text(et_fname)));
		params.add(new BasicNameValuePair("Lastname", Text(et_lname)));
		params.add(new BasicNameValuePair("PhoneNumber", Text(et_phone)));
		params.add(new BasicNameValuePair("Address", Text(et_address)));
		params.add(new BasicNameValuePair("Province", Text(et_province)));
		params.add(new BasicNameValuePair("ZIP", Text(et_ZIP)));
		params.add(new BasicNameValuePair("Country", Text(et_country)));
		// The Register reply arrives in on_LoginSuccess, just as a Login reply would.
		LoginTask bg = new LoginTask(Register.this, params, Constant.url + "Register");
		bg.execute();
	}

	@Override
	public void on_LoginSuccess(JSONObject response) {
		// A null reply or any Status other than 1 keeps the screen open with the not-available
		// message.
		if (LoginScreen.SaveLogin(Register.this, response)) {
			MainActivity.BackToMenu(Register.this);
		} else {
			MainActivity.ShowDialog(Register.this, getResources().getString(R.string.dialog_not_available1), null);
		}
	}

	private String Text(EditText field) {
		// Trims, so a field holding only spaces counts as empty in the checks above.
		return field.getText().toString().trim();
	}
}
