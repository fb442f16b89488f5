/*
 * Drives the app's main menu: each button either opens another screen or sends a request whose
 * reply comes back to this activity through on_CallSuccess or on_Success. The signed-in user lives
 * in the "pref" preferences, written by the login screens and cleared here on sign-out, and the
 * title is refreshed from it on every resume. ShowDialog and BackToMenu are static helpers that
 * the other screens call with their own activity.
 */
package com.cydelix.jetpark;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.cydelix.jetpark.AsyncTask.ShuttelTask;
import com.cydelix.jetpark.AsyncTask.WhereWeAreTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Main menu of the chosen car park: book, the user's bookings, the shuttle, where the park is,
 * its information, and signing in, up and out.
 */
public class MainActivity extends Activity implements View.OnClickListener, ShuttelTask.ResponseListener_Shuttel, WhereWeAreTask.ResponseListener_WhereWeAre {

	View btn_book, btn_history, btn_shuttle, btn_info, btn_where, btn_login, btn_register, btn_logout;
	TextView tv_title_user;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		FindView();
		main();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on return from the login, register and booking screens, so the title tracks
		// the stored User; it is empty when nobody is signed in.
		tv_title_user.setText(getpreference("User"));
	}

	private void FindView() {
		btn_book = findViewById(R.id.btn_one);
		btn_history = findViewById(R.id.btn_history);
		btn_shuttle = findViewById(R.id.btn_two);
		btn_info = findViewById(R.id.btn_info);
		btn_where = findViewById(R.id.btn_where);
		btn_login = findViewById(R.id.btn_login);
		btn_register = findViewById(R.id.btn_register);
		btn_logout = findViewById(R.id.btn_logout);
		tv_title_user = (TextView) findViewById(R.id.tv_title_user);
	}

	private void main() {
		btn_book.setOnClickListener(this);
		btn_history.setOnClickListener(this);
		btn_shuttle.setOnClickListener(this);
		btn_info.setOnClickListener(this);
		btn_where.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		btn_logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_book) {
			startActivity(new Intent(MainActivity.this, FirstStep.class));
		} else if (v == btn_history) {
			// UserCode is passed even when empty, so the history screen gets "" for a signed-out
			// user.
			Intent i = new Intent(MainActivity.this, BookHistory.class);
			i.putExtra("UserCode", getpreference("UserCode"));
			startActivity(i);
		} else if (v == btn_shuttle) {
			// The shuttle is called for the last booking made on this device.
			if (getpreference("BookingNumber").equalsIgnoreCase("")) {
				// BookingNumber is written by ThirdStep after a successful booking and is not
				// removed at sign-out, so a booking made before signing out can still call the
				// shuttle.
				ShowDialog(MainActivity.this, getResources().getString(R.string.dialog_call), null);
				return;
			}
			String api = Constant.url + "ShuttleCall";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("BookingNumber", getpreference("BookingNumber")));
			ShuttelTask bg = new ShuttelTask(MainActivity.this, params, api);
			bg.execute();
		} else if (v == btn_where) {
			String api = Constant.url + "GetWhereWeAre";
			// The reply goes to on_Success, which opens the map rather than showing text.
			WhereWeAreTask bg = new WhereWeAreTask(MainActivity.this, new ArrayList<NameValuePair>(), api);
			bg.execute();
		} else if (v == btn_info) {
			startActivity(new Intent(MainActivity.this, InfoScreen.class));
		} else if (v == btn_login) {
			startActivity(new Intent(MainActivity.this, LoginScreen.class));
		} else if (v == btn_register) {
			startActivity(new Intent(MainActivity.this, Register.class));
		} else if (v == btn_logout) {
			// Removes exactly the four keys SaveLogin writes; BookingNumber stays.
			SharedPreferences.Editor editor = getSharedPreferences("pref", MODE_PRIVATE).edit();
			editor.remove("UserCode");
			editor.remove("User");
			editor.remove("FixedPrice");
			editor.remove("Discount");
			editor.commit();
			tv_title_user.setText(getpreference("User"));
		}
	}

	@Override
	public void on_CallSuccess(JSONObject response) {
		try {
			Log.e("RESULT", "...." + response.toString());
			// A Status other than 1 shows nothing; a null reply or a missing Status throws and
			// ends in the not-available dialog.
			if (response.getInt("Status") == 1) {
				ShowDialog(MainActivity.this, getResources().getString(R.string.dialog_shuttel_success), null);
			}
		} catch (Exception e) {
			ShowDialog(MainActivity.this, getResources().getString(R.string.dialog_not_available1), null);
		}
	}

	@Override
	public void on_Success(JSONObject response) {
		try {
			Log.e("RESULT", "...." + response.toString());
			if (response.getInt("Status") == 1) {
				// Opens the park's position in the device's map app.
				String position = response.getString("Latitude") + "," + response.getString("Longitude");
				// With Latitude "45.1" and Longitude "9.2" the URI is "geo:45.1,9.2?q=45.1,9.2". A
				// reply without Status 1 opens nothing, and a missing coordinate or a null reply
				// is dropped by the catch.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + position + "?q=" + position)));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The app's usual message dialog, with its title and OK button; the other new screens use it
	 * too. OK closes the dialog, then runs on_ok when one is given.
	 */
	static void ShowDialog(Activity activity, String message, DialogInterface.OnClickListener on_ok) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(R.string.dialog_title));
		builder.setMessage(message);
		// The dialog stays cancelable, so Back closes it without running on_ok; a caller that
		// navigates only in on_ok then stays on its screen.
		builder.setPositiveButton(activity.getResources().getString(R.string.dialog_ok), on_ok);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Returns to the menu, closing the screens opened above it.
	 */
	static void BackToMenu(Activity activity) {
		Intent i = new Intent(activity.getApplicationContext(), MainActivity.class);
		// CLEAR_TOP finishes every activity above the menu already in the task, so a booking flow
		// several screens deep closes at once; with the standard launch mode the existing menu is
		// also recreated.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(i);
	}

	private String getpreference(String key) {
		SharedPreferences preferences = getSharedPreferences("pref", MODE_PRIVATE);
		// Absent keys read as "", which the empty checks in onClick rely on instead of null.
		return preferences.getString(key, "");
	}
}
