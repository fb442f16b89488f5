/*
 * Shows a booking summary built only from intent extras: park type, start and end, day count,
 * prices and one row per chosen extra service. onCreate runs main first, which sets the raw
 * values. DateOperation then rewrites the start and end labels with the date reordered, and
 * ExtraServiceInflate adds the service rows. The home button goes back to MainActivity.
 */
package com.cydelix.jetpark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FourthStep extends Activity {

	TextView tv_one1, tv_two, tv_three, tv_four, tv_five, tv_six,tv_bottom_one;
	LinearLayout btn_home;
	LayoutInflater linf;
	LinearLayout lnr_list_inflater;
	ArrayList<String> list = new ArrayList<String>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fourth_step);
		FindView();
		main();
		DateOperation();
		ExtraServiceInflate();
	}


	private void ExtraServiceInflate() {
		// Replaces the empty list with the chosen service names; each becomes one row, in order.
		list = getIntent().getStringArrayListExtra("Selected_Service_text");
		 for (int j = 0; j < list.size(); j++)
			{
				row(j);
			}
	}


	private void row(Integer i) {
		System.out.println("Inside the row inflate");
		// Inflated without a parent and added to the container, so rows stack in call order.
		View v = linf.inflate(R.layout.row_text, null);
		
		TextView one = (TextView)v.findViewById(R.id.tv_one);
		
		
		one.setText(list.get(i));
		
		
		
		lnr_list_inflater.addView(v);
	}

	private void DateOperation() {

		// The extras end with the time part; split it off from the date part
		String time_from = getIntent().getStringExtra("from");
		String time_to = getIntent().getStringExtra("to");
		// For an 18-character value the time is the last 7 characters and the date the first 10;
		// the character between them is dropped.
		time_from = time_from.substring(time_from.length() -7);
		time_to = time_to.substring(time_to.length() -7);
		
		String date_from = getIntent().getStringExtra("from");
		date_from = date_from.substring(0, date_from.length() - 8);
		String date_to = getIntent().getStringExtra("to");
		date_to = date_to.substring(0, date_to.length() - 8);
		
		SimpleDateFormat input = new SimpleDateFormat("yyyy/MM/dd");
		// Reorders year/month/day to day/month/year with the same slashes.
		SimpleDateFormat output = new SimpleDateFormat("dd/MM/yyyy");
		// If the start date fails to parse, neither label changes; if only the end fails, the
		// start is already rewritten. Either way the labels that were not rewritten keep what main
		// set.
		try {
			Date result;
			result = input.parse(date_from);
			tv_two.setText(output.format(result)+" "+time_from);
			result = input.parse(date_to);
			tv_three.setText(output.format(result)+" "+time_to);
			
		} catch (ParseException e) 
		{
			e.printStackTrace();
		}

	}

	private void FindView() {

		tv_one1 = (TextView) findViewById(R.id.tv_one1);
		tv_two = (TextView) findViewById(R.id.tv_two);
		tv_three = (TextView) findViewById(R.id.tv_three);
		tv_four = (TextView) findViewById(R.id.tv_four);
		tv_five = (TextView) findViewById(R.id.tv_five);
		tv_six = (TextView) findViewById(R.id.tv_six);
		tv_bottom_one = (TextView) findViewById(R.id.tv_bottom_one);
		btn_home = (LinearLayout) findViewById(R.id.btn_home);
		
		linf = LayoutInflater.from(this);
		lnr_list_inflater = (LinearLayout)findViewById(R.id.lnr_list_inflater);

	}

	private void main() {

		tv_one1.setText(getIntent().getStringExtra("park_type"));

		// Raw value; DateOperation overwrites it afterwards.
		tv_two.setText(getIntent().getStringExtra("from"));

		tv_three.setText(getIntent().getStringExtra("to"));

		tv_four.setText(getIntent().getStringExtra("total_dayz"));

		tv_five.setText("€ "+getIntent().getStringExtra("total_price"));
		// Both prices get a euro prefix; the amounts are shown as received.
		tv_bottom_one.setText("€ "+getIntent().getStringExtra("total_price_with_service"));
		// Home button
		btn_home.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0) 
			{
				Intent i2 = new Intent(FourthStep.this.getApplicationContext(),MainActivity.class);
				// CLEAR_TOP finishes the activities above an existing MainActivity, this summary
				// included.
				i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i2);
			}
		});

	}

}
