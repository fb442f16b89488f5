/*
 * Shows one past booking passed from BookHistory and lets the user call the shuttle for it.
 * onCreate runs main, which fills the labels from the map extra and keeps the booking number and
 * the ShuttleCalled value. onResume, which Android runs after onCreate, reads that value to show
 * or hide the call button. The call button sends ShuttleCall with the booking number through
 * ShuttelTask. As its listener, this activity gets the reply in on_CallSuccess, which records the
 * call and confirms it when Status is 1.
 */
package com.cydelix.jetpark;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelix.jetpark.AsyncTask.ShuttelTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BookHistoryDetail extends Activity implements View.OnClickListener, ShuttelTask.ResponseListener_Shuttel
{

	TextView tv_one, tv_two, tv_three, tv_four, tv_five, tv_six, tv_seven, tv_eight, tv_nine, tv_ten, tv_eleven,tv_header,tv_extra_service;
	LinearLayout call,btn_home;
	/**
	 * number is sent with the shuttle call; shuttel mirrors ShuttleCalled and is read in onResume.
	 */
	String number,shuttel;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_history_detail);
		
		FindView();
		main();
		Log.e("MAP", "..."+getIntent().getSerializableExtra("map"));
	}
	/**
	 * The extra comes back as a Serializable, so the cast to HashMap is unchecked.
	 */
	@SuppressWarnings("unchecked")
	private void main() 
	{
		HashMap<String,String> map = (HashMap<String, String>) getIntent().getSerializableExtra("map");
		// Each value gets a leading space; BookHistory writes every key read here with optString,
		// so a field the server left out shows as a blank.
		tv_one.setText(" "+ map.get("Firstname"));
		tv_two.setText(" "+map.get("Lastname"));
		tv_three.setText(" "+map.get("PhoneNumber"));
		tv_four.setText(" "+map.get("CarModel"));
		tv_five.setText(" "+map.get("CarPlate"));
		tv_six.setText(" "+map.get("CarColor"));
		tv_seven.setText(" "+map.get("TotalPassengers"));
		tv_eight.setText(" " + map.get("ParkType"));
		tv_nine.setText(" "+map.get("date"));
		tv_ten.setText(" "+map.get("ToDate"));
		tv_extra_service.setText(" "+map.get("ExtraServices"));
		// A price of 35.00 shows as " € 35.00".
		tv_eleven.setText(" € "+map.get("price"));
		
		// Appends the booking number to the header text set in the layout.
		tv_header.setText(tv_header.getText().toString()+getIntent().getStringExtra("no"));
		number = map.get("number");
		shuttel = map.get("ShuttleCalled");
		
		call.setOnClickListener(this);
		btn_home.setOnClickListener(this);
	}
	private void FindView() 
	{
		tv_one = (TextView)findViewById(R.id.tv_fname);
		tv_two = (TextView)findViewById(R.id.tv_lname);
		tv_three = (TextView)findViewById(R.id.tv_phone);
		tv_four = (TextView)findViewById(R.id.tv_model);
		tv_five = (TextView)findViewById(R.id.tv_targa);
		tv_six = (TextView)findViewById(R.id.tv_color);
		tv_seven = (TextView)findViewById(R.id.tv_person);
		tv_eight = (TextView)findViewById(R.id.tv_Parcheggio);
		tv_nine = (TextView)findViewById(R.id.tv_fromdate);
		tv_ten = (TextView)findViewById(R.id.tv_todate);
		tv_eleven = (TextView)findViewById(R.id.tv_total);
		tv_header = (TextView)findViewById(R.id.tv_header);
		tv_extra_service = (TextView)findViewById(R.id.tv_extra_service);
		
		call = (LinearLayout)findViewById(R.id.btn_call);
		btn_home = (LinearLayout)findViewById(R.id.btn_home);
	}
	@Override
	protected void onResume() 
	{
		// The comparison ignores case, so True or true hides the button, and any other value, an
		// empty one included, shows it. The button is judged only here, so after a successful call
		// it hides on the next resume.
		if(shuttel.equalsIgnoreCase("True"))
		{
			call.setVisibility(View.INVISIBLE);
			call.setClickable(false);
			call.setBackgroundColor(Color.parseColor("#80525f"));
		}
		else
		{
			call.setVisibility(View.VISIBLE);
			call.setClickable(true);
			call.setBackgroundResource(R.drawable.btn_blue);
		}
		super.onResume();
	}
	@Override
	public void onClick(View v)
	{
		// Views are compared by identity with the fields set in FindView.
		if(v==call)
		{
			String api = Constant.url + "ShuttleCall";
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("BookingNumber",number));
			ShuttelTask bg = new ShuttelTask(BookHistoryDetail.this, params, api);
			bg.execute();
		}
		else if(v==btn_home)
		{
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			// With MainActivity already in the task, CLEAR_TOP finishes every activity above it,
			// this one included.
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}
	
	@Override
	public void on_CallSuccess(JSONObject response)
	{
		try
		{
			Log.e("RESULT", "...."+response.toString());
			// getInt throws when Status is missing, sending control to the catch; any status other
			// than 1 does nothing.
			if(response.getInt("Status")==1)
			{
				// Marks the call as made so the next onResume hides the button.
				shuttel = "True";
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getResources().getString(R.string.dialog_title));
				builder.setMessage(getResources().getString(R.string.dialog_shuttel_success));
				builder.setPositiveButton(getResources().getString(R.string.dialog_ok),new 
				DialogInterface.OnClickListener() {
				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				
				AlertDialog alert = builder.create();
				alert.show();
				
			}
		}
		catch (Exception e) {
			// No reply, or one without a status: the call may not have gone through.
			MainActivity.ShowDialog(this, getResources().getString(R.string.dialog_not_available1), null);
		}
	}
}
