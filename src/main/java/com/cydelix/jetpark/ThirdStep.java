/*
 * Collects the traveller, car and flight details for a booking whose dates, types and prices
 * arrive as extras from the previous step. On creation it requests the airline and terminal lists,
 * which fill paired description and code lists used by the pick-one dialogs; the chosen codes are
 * kept in selected_airline and selected_terminal. Confirm validates the fields in a fixed order
 * and sends everything to the Book service. A reply with Status 1 saves the booking number for the
 * shuttle call and opens FourthStep with the summary extras.
 */
package com.cydelix.jetpark;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelix.jetpark.AsyncTask.BookTask;
import com.cydelix.jetpark.AsyncTask.GetAirlineTask;
import com.cydelix.jetpark.AsyncTask.PrivacyTask;
import com.cydelix.jetpark.AsyncTask.RetriveTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Third booking step: the traveller, the car and the flight; Confirm books the parking and opens
 * the summary in FourthStep.
 */
public class ThirdStep extends Activity implements View.OnClickListener, GetAirlineTask.ResponseListener_Airline, RetriveTask.ResponseListener_RetriveData, PrivacyTask.ResponseListener_Privacy, BookTask.ResponseListener_Book {

	EditText et_fname, et_lname, et_phone, et_email, et_model, et_targa, et_color, et_passenger, et_provenienza, et_flight_no;
	TextView tv_airline, tv_terminal;
	LinearLayout privacy_layout, btn_confirm, btn_home, left;
	/**
	 * airline.get(i) is shown and airline_code.get(i) is sent; each pair of lists is filled
	 * together by Fill and read by the same index.
	 */
	List<String> airline = new ArrayList<String>();
	List<String> airline_code = new ArrayList<String>();
	List<String> terminal = new ArrayList<String>();
	List<String> terminal_code = new ArrayList<String>();
	/**
	 * Null until the user picks from a dialog; Confirm refuses to book while either is null.
	 */
	String selected_airline, selected_terminal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_step);
		FindView();
		main();
	}

	private void FindView() {
		et_fname = (EditText) findViewById(R.id.et_fname);
		et_lname = (EditText) findViewById(R.id.et_lname);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_email = (EditText) findViewById(R.id.et_email);
		et_model = (EditText) findViewById(R.id.et_model);
		et_targa = (EditText) findViewById(R.id.et_targa);
		et_color = (EditText) findViewById(R.id.et_color);
		et_passenger = (EditText) findViewById(R.id.et_passenger);
		et_provenienza = (EditText) findViewById(R.id.et_provenienza);
		et_flight_no = (EditText) findViewById(R.id.et_anno);
		tv_airline = (TextView) findViewById(R.id.tv_one);
		tv_terminal = (TextView) findViewById(R.id.tv_two);
		privacy_layout = (LinearLayout) findViewById(R.id.privacy_layout);
		btn_confirm = (LinearLayout) findViewById(R.id.btn_confirm);
		btn_home = (LinearLayout) findViewById(R.id.btn_home);
		left = (LinearLayout) findViewById(R.id.left);
	}

	private void main() {
		tv_airline.setOnClickListener(this);
		tv_terminal.setOnClickListener(this);
		privacy_layout.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		btn_home.setOnClickListener(this);
		left.setOnClickListener(this);

		// Both requests start together and may answer in either order; until one answers, its
		// dialog lists no items.
		GetAirlineTask bg = new GetAirlineTask(ThirdStep.this, new ArrayList<NameValuePair>(), Constant.url + "GetAirlines");
		bg.execute();
		// GetTerminals answers with a bare array, delivered to on_RetriveCompleted, while
		// GetAirlines answers with an object read in on_Success.
		RetriveTask terminals = new RetriveTask(ThirdStep.this, new ArrayList<NameValuePair>(), Constant.url + "GetTerminals");
		terminals.execute();
	}

	@Override
	public void onClick(View v) {
		if (v == tv_airline) {
			Choose(airline, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which is the tapped row's index, and it is valid in the code list because
					// both lists were filled in step.
					selected_airline = airline_code.get(which);
					tv_airline.setText(airline.get(which));
				}
			});
		} else if (v == tv_terminal) {
			Choose(terminal, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					selected_terminal = terminal_code.get(which);
					tv_terminal.setText(terminal.get(which));
				}
			});
		} else if (v == privacy_layout) {
			// Fetches the privacy text again on each tap; on_PrivacySuccess shows it.
			PrivacyTask bg = new PrivacyTask(ThirdStep.this, new ArrayList<NameValuePair>(), Constant.url + "GetPrivacy");
			bg.execute();
		} else if (v == btn_confirm) {
			Confirm();
		} else if (v == left) {
			finish();
		} else if (v == btn_home) {
			MainActivity.BackToMenu(ThirdStep.this);
		}
	}

	/**
	 * Checks the fields in screen order and shows the message of the first one missing or wrong;
	 * when all are filled, sends the booking.
	 */
	private void Confirm() {
		// Resource ids are never 0, so 0 here means every check passed.
		int message = 0;
		if (Empty(et_fname)) {
			message = R.string.dialog_register_fname;
		} else if (Empty(et_lname)) {
			message = R.string.dialog_register_lname;
		} else if (Empty(et_phone)) {
			message = R.string.dialog_register_phone;
		} else if (Empty(et_email)) {
			message = R.string.dialog_register_email;
		} else if (!Patterns.EMAIL_ADDRESS.matcher(et_email.getText().toString().trim()).matches()) {
			message = R.string.dialog_register_email_validation;
		} else if (Empty(et_model)) {
			message = R.string.dialog_third_model;
		} else if (Empty(et_targa)) {
			message = R.string.dialog_third_plate;
		} else if (Empty(et_color)) {
			message = R.string.dialog_third_color;
		} else if (Empty(et_passenger)) {
			message = R.string.dialog_step_third_passenger;
		} else if (Empty(et_provenienza)) {
			message = R.string.dialog_step_third_flight_origin;
		} else if (selected_airline == null) {
			message = R.string.dialog_step_third_airline;
		} else if (Empty(et_flight_no)) {
			message = R.string.dialog_step_third_flight_no;
		} else if (selected_terminal == null) {
			message = R.string.dialog_step_third_terminal;
		}
		if (message != 0) {
			MainActivity.ShowDialog(ThirdStep.this, getResources().getString(message), null);
			return;
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The dates, counts, types and price are passed on unchanged from the extras the earlier
		// steps set.
		params.add(new BasicNameValuePair("FromDate", getIntent().getStringExtra("from")));
		params.add(new BasicNameValuePair("ToDate", getIntent().getStringExtra("to")));
		params.add(new BasicNameValuePair("TotalDays", getIntent().getStringExtra("total_dayz")));
		params.add(new BasicNameValuePair("ParkType", getIntent().getStringExtra("park_type")));
		params.add(new BasicNameValuePair("VehicleType", getIntent().getStringExtra("vehicle_type")));
		// TotalPrice is the price with the chosen services added, not the bare parking price.
		params.add(new BasicNameValuePair("TotalPrice", getIntent().getStringExtra("total_price_with_service")));
		params.add(new BasicNameValuePair("Coupon", getIntent().getStringExtra("Coupon")));
		// Selected_Service holds service codes joined with commas: codes CAR and WASH give
		// "CAR,WASH", and an empty list gives "".
		params.add(new BasicNameValuePair("ExtraServices", TextUtils.join(",", getIntent().getStringArrayListExtra("Selected_Service"))));
		params.add(new BasicNameValuePair("Firstname", et_fname.getText().toString().trim()));
		params.add(new BasicNameValuePair("Lastname", et_lname.getText().toString().trim()));
		params.add(new BasicNameValuePair("PhoneNumber", et_phone.getText().toString().trim()));
		params.add(new BasicNameValuePair("Email", et_email.getText().toString().trim()));
		params.add(new BasicNameValuePair("CarModel", et_model.getText().toString().trim()));
		params.add(new BasicNameValuePair("CarPlate", et_targa.getText().toString().trim()));
		params.add(new BasicNameValuePair("CarColor", et_color.getText().toString().trim()));
		params.add(new BasicNameValuePair("TotalPassengers", et_passenger.getText().toString().trim()));
		params.add(new BasicNameValuePair("FlightOrigin", et_provenienza.getText().toString().trim()));
		params.add(new BasicNameValuePair("Airline", selected_airline));
		params.add(new BasicNameValuePair("FlightNumber", et_flight_no.getText().toString().trim()));
		params.add(new BasicNameValuePair("Terminal", selected_terminal));
		// Empty when nobody is signed in, since the preference defaults to "".
		params.add(new BasicNameValuePair("UserCode", getpreference("UserCode")));
		Log.e("PARAMS", "..." + params);
		BookTask bg = new BookTask(ThirdStep.this, params, Constant.url + "Book");
		bg.execute();
	}

	@Override
	public void on_Success(JSONObject response) {
		// optJSONArray gives null when Airlines is missing; Fill then throws on the null and
		// leaves both lists empty.
		Fill(response.optJSONArray("Airlines"), airline, airline_code);
	}

	@Override
	public void on_RetriveCompleted(JSONArray response) {
		// A null response is handled the same way, and the terminal lists stay empty.
		Fill(response, terminal, terminal_code);
	}

	/**
	 * Adds each entry's Description and Code to the two lists, in step; a missing list or field
	 * stops at that entry and keeps what was read.
	 */
	private void Fill(JSONArray jarray, List<String> descriptions, List<String> codes) {
		try {
			// Entries are appended, not replaced, so a second reply would add each row again.
			for (int i = 0; i < jarray.length(); i++) {
				descriptions.add(jarray.getJSONObject(i).getString("Description"));
				codes.add(jarray.getJSONObject(i).getString("Code"));
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void on_PrivacySuccess(JSONObject response) {
		// optString gives an empty message when the reply has no Text field.
		MainActivity.ShowDialog(ThirdStep.this, response.optString("Text"), null);
	}

	@Override
	public void on_BookSuccess(JSONObject response) {
		// A null reply shows dialog_not_available1 and any other Status shows
		// dialog_not_available; the form stays filled for another try.
		if (response == null || response.optInt("Status") != 1) {
			MainActivity.ShowDialog(ThirdStep.this, getResources().getString(response == null ? R.string.dialog_not_available1 : R.string.dialog_not_available), null);
			return;
		}
		// MainActivity reads this key to call the shuttle for the latest booking.
		SavePreferences("BookingNumber", response.optString("Number"));
		Intent i = new Intent(ThirdStep.this, FourthStep.class);
		i.putExtra("park_type", getIntent().getStringExtra("park_type"));
		i.putExtra("from", getIntent().getStringExtra("from"));
		i.putExtra("to", getIntent().getStringExtra("to"));
		i.putExtra("total_dayz", getIntent().getStringExtra("total_dayz"));
		// FourthStep receives both the bare and the serviced price, and the display names in
		// Selected_Service_text rather than the codes sent above.
		i.putExtra("total_price", getIntent().getStringExtra("total_price"));
		i.putExtra("total_price_with_service", getIntent().getStringExtra("total_price_with_service"));
		i.putExtra("Selected_Service_text", getIntent().getStringArrayListExtra("Selected_Service_text"));
		// This screen is not finished, so going back from the summary returns here with the form
		// still filled.
		startActivity(i);
	}

	private boolean Empty(EditText field) {
		// Trims first, so a field of spaces counts as empty.
		return field.getText().toString().trim().equalsIgnoreCase("");
	}

	private void Choose(List<String> items, DialogInterface.OnClickListener listener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ThirdStep.this);
		builder.setTitle(getResources().getString(R.string.dialog_title));
		// setItems reports the tapped index to listener and closes the dialog.
		builder.setItems(items.toArray(new String[items.size()]), listener);
		builder.create().show();
	}

	private void SavePreferences(String key, String value) {
		SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		// commit writes before returning, so the number is stored before FourthStep opens.
		editor.commit();
	}

	private String getpreference(String key) {
		SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
		return settings.getString(key, "");
	}
}
