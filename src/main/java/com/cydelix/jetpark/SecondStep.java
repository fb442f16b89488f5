/*
 * Shows the parking choice passed in the Intent extras, lists extra services to tick with a
 * running total, and lets the user continue only once a place is confirmed free. main fills the
 * summary and starts ExtraServicesTask, whose reply reaches on_SerivesGot; that adds one row per
 * service through row and then starts CheckAvaibilityTask, whose reply reaches on_Success and
 * turns Next on or off. Row clicks update the shared extra_price, service_array and
 * service_array_text, and onClick passes those and the label total to ThirdStep.
 */
package com.cydelix.jetpark;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelix.jetpark.AsyncTask.CheckAvaibilityTask;
import com.cydelix.jetpark.AsyncTask.ExtraServicesTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SecondStep extends Activity implements View.OnClickListener, ExtraServicesTask.ResponseListener_ExtraServices, CheckAvaibilityTask.ResponseListener_CheckAvaibility {
	TextView tv_one, tv_two, tv_three, tv_four, tv_five, tv_six;
	TextView tv_bottom_one, tv_bottom_two, code;
	LinearLayout left, right, btn_home;
	LayoutInflater linf;
	LinearLayout lnr_list_inflater;
	/**
	 * Sum of the prices of the ticked rows; starts at zero and is added to the base total_price on
	 * each click.
	 */
	double extra_price = 0.00;
	/**
	 * The service list from the server; row(i) reads entry i, so it is set before any row is
	 * built.
	 */
	JSONArray jarray;
	StringBuilder sb_extra_service = null;
	/**
	 * Codes of ticked rows in tick order, kept in step with service_array_text, which holds their
	 * descriptions; both go to ThirdStep.
	 */
	ArrayList<String> service_array = new ArrayList<String>();
	ArrayList<String> service_array_text = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_step);
		Log.e("INTENT DATA", getIntent().getStringExtra("park_type"));
		FindView();
		main();
	}

	private void main() {
		tv_one.setText(getIntent().getStringExtra("park_type"));
		tv_two.setText(getIntent().getStringExtra("vehicle_type_code"));
		tv_three.setText(getIntent().getStringExtra("date_from_reverse"));
		tv_four.setText(getIntent().getStringExtra("date_to_reverse"));
		tv_five.setText(getIntent().getStringExtra("total_dayz"));
		tv_six.setText("€ " + getIntent().getStringExtra("total_price"));
		// The bottom label starts at the base price and later shows the base plus ticked extras.
		tv_bottom_one.setText(getIntent().getStringExtra("total_price"));
		left.setOnClickListener(this);
		right.setOnClickListener(this);
		// Setting the listener makes Next clickable: it stays off until the availability check
		// confirms a place.
		right.setClickable(false);
		btn_home.setOnClickListener(this);

		// The availability check is not started here; on_SerivesGot starts it after the service
		// rows exist, so Next stays off until both replies are in.
		String api = Constant.url + "GetExtraServices";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("data", ""));
		ExtraServicesTask bg = new ExtraServicesTask(this, params, api);
		bg.execute();

	}

	private void FindView() {


		tv_one = (TextView) findViewById(R.id.tv_one);
		tv_two = (TextView) findViewById(R.id.tv_two);
		tv_three = (TextView) findViewById(R.id.tv_three);
		tv_four = (TextView) findViewById(R.id.tv_four);
		tv_five = (TextView) findViewById(R.id.tv_five);
		tv_six = (TextView) findViewById(R.id.tv_six);
		tv_bottom_one = (TextView) findViewById(R.id.tv_bottom_one);
		tv_bottom_two = (TextView) findViewById(R.id.tv_bottom_two);
		left = (LinearLayout) findViewById(R.id.left);
		right = (LinearLayout) findViewById(R.id.right);
		btn_home = (LinearLayout) findViewById(R.id.btn_home);
		linf = LayoutInflater.from(this);
		lnr_list_inflater = (LinearLayout) findViewById(R.id.lnr_list_inflater);
		// Cleared before any service rows are added, so the list holds only rows built from the
		// server reply.
		lnr_list_inflater.removeAllViews();
	}

	/**
	 * Builds one clickable row for service i: the visible texts come from jarray, and the hidden
	 * status text holds the tick state, which a click flips only when it reads "true" or "false"
	 * in any case.
	 */
	private void row(Integer i) {
		System.out.println("Inside the row inflate");
		View v = linf.inflate(R.layout.raw, null);
		final TextView one = (TextView) v.findViewById(R.id.tv_one);
		final TextView two = (TextView) v.findViewById(R.id.tv_two);
		final TextView code = (TextView) v.findViewById(R.id.tv_code);
		final TextView status = (TextView) v.findViewById(R.id.tv_status);

		// A missing field leaves that text empty; a row with no Price then throws on its first
		// click, and the click handler's catch leaves the row unticked and the total unchanged.
		try {
			one.setText(jarray.getJSONObject(i).getString("Description"));
			two.setText(jarray.getJSONObject(i).getString("Price"));
			code.setText(jarray.getJSONObject(i).getString("Code"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final ImageView row_image = (ImageView) v.findViewById(R.id.row_image);

		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					Log.e("Clicked", "..." + one.getText().toString());
					// Ticking adds the row's price; for example a base total of 50 and rows priced
					// 10 and 5.5 give 65.50 with both ticked and 60.00 after unticking the second.
					if (status.getText().toString().equalsIgnoreCase("false")) {
						// The price is read first, so a price that is no number ticks nothing.
						extra_price=extra_price+Double.valueOf(two.getText().toString());
						status.setText("true");
						row_image.setImageResource(R.drawable.bg_checkbox_checked);
						if (status.getText().toString().equalsIgnoreCase("true")) {
							String selected = code.getText().toString();
							service_array.add(selected);
							service_array_text.add(one.getText().toString());
						}

					} else if (status.getText().toString().equalsIgnoreCase("true")) {
						status.setText("false");
						row_image.setImageResource(R.drawable.bg_checkbox_check);
						// Subtracts the same price text that was added; repeated double sums can
						// leave a tiny remainder (0.1 + 0.2 − 0.2 is not exactly 0.1), which the
						// two-decimal format below hides.
						extra_price=extra_price-Double.valueOf(two.getText().toString());
						String selected = code.getText().toString();
						// remove(Object) drops only the first equal entry, so if two ticked rows
						// share a code, unticking one leaves one copy.
						service_array.remove(selected);
						service_array_text.remove(one.getText().toString());

					}
					Log.e("TOTAL EXTRA PRICE", "..." + extra_price);
					// Recomputed from the base on every click rather than from the label; a
					// missing or non-numeric total_price throws here, after the tick and
					// extra_price have changed, so the label keeps its old value.
					Double total = (extra_price) + Double.valueOf(getIntent().getStringExtra("total_price"));

					// Shown rounded to cents with a dot, like the service's prices; this text is
					// passed on as total_price_with_service.
					tv_bottom_one.setText(String.format(Locale.US, "%.2f", total));

					Log.e("Array of extra service code", "..." + service_array);
					Log.e("Array of extra service text", "..." + service_array_text);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});

		lnr_list_inflater.addView(v);

	}

	@Override
	public void onClick(View v) {
		if (v == left) {
			finish();

		} else if (v == right) {
			// Fires only after on_Success has made Next clickable; ThirdStep gets the original
			// extras, the base total_price, the label text as total_price_with_service, and both
			// selection lists as serializable extras.
			Intent i = new Intent(SecondStep.this, ThirdStep.class);
			i.putExtra("park_type", getIntent().getStringExtra("park_type"));
			i.putExtra("vehicle_type", getIntent().getStringExtra("vehicle_type"));
		
			i.putExtra("from", getIntent().getStringExtra("from"));
			i.putExtra("to", getIntent().getStringExtra("to"));
			i.putExtra("total_dayz", getIntent().getStringExtra("total_dayz"));
			i.putExtra("total_price", getIntent().getStringExtra("total_price"));
			i.putExtra("total_price_with_service", tv_bottom_one.getText().toString());
			i.putExtra("Coupon", getIntent().getStringExtra("Coupon"));
			i.putExtra("Selected_Service", service_array);
			i.putExtra("Selected_Service_text", service_array_text);
			startActivity(i);
		} else if (v == btn_home) {
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			// When MainActivity is already in the task, the screens above it, this one included,
			// are closed and it comes to the front.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}

	/**
	 * Called with the service list; an empty array builds no rows but still starts the
	 * availability check, while any throw is swallowed and the check is then never sent, so Next
	 * stays off.
	 */
	@Override
	public void on_SerivesGot(JSONArray response) {
		try {
			Log.e("RESULT", "..." + response.toString());
			jarray = response;
			for (int i = 0; i < response.length(); i++) {

				row(i);
			}
			String url = Constant.url + "CheckAvailability";
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			// The check sends the from and to extras, not the date_from_reverse texts shown on
			// screen, together with the day count and park type.
			param.add(new BasicNameValuePair("FromDate", getIntent().getStringExtra("from")));
			param.add(new BasicNameValuePair("ToDate", getIntent().getStringExtra("to")));
			param.add(new BasicNameValuePair("TotalDays", getIntent().getStringExtra("total_dayz")));
			param.add(new BasicNameValuePair("ParkType", getIntent().getStringExtra("park_type")));
			Log.e("PARAMS For Checking avaibility", "..." + param);
			CheckAvaibilityTask task = new CheckAvaibilityTask(this, param, url);
			task.execute();
		} catch (Exception e) {
		}
	}

	@Override
	public void on_Success(JSONObject response) {
		try {
			Log.e("RESULT", "..." + response);

			// Next is enabled only when Available is "True" (in any case) and Status is 1; any
			// other reply, a missing field or no reply at all keeps it off and shows the
			// not-available dialog.
			if (response != null && response.optString("Available").equalsIgnoreCase("True") && response.optInt("Status") == 1) {
				right.setClickable(true);
			} else {
				right.setClickable(false);
				// The dialog only informs; the user stays here with Next off and can still go back
				// with left.
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.dialog_title));

				builder.setMessage(getResources().getString(R.string.dialog_not_available));
				builder.setPositiveButton(getResources().getString(R.string.dialog_ok),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}

		} catch (Exception e) {
		}
	}
}
