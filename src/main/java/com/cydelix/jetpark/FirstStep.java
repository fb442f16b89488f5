/*
 * Lets the user choose a parking span (start and end date and time), a park type and a vehicle
 * type, asks a server for the number of days and then the price, and hands all of it to
 * SecondStep. onCreate fills the fields with defaults from the current clock and starts a chain of
 * requests: the day count, then park types, whose reply in turn asks for vehicle types. Each
 * picker callback stores the chosen date or time in the *_check ints, the *_reverse strings and
 * the text fields, clears the price in tv_bottom_two and, in most branches, asks for the day count
 * again. The left button checks the inputs and requests the price; the right button moves on only
 * when both the day count and the price are filled. date_status and time_status tell the shared
 * picker callbacks which field they are writing to.
 */
package com.cydelix.jetpark;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cydelix.jetpark.AsyncTask.RetriveTask;
import com.cydelix.jetpark.AsyncTask.RetriveTwoTask;
import com.cydelix.jetpark.AsyncTask.TotalDayTask;
import com.cydelix.jetpark.AsyncTask.TotalPriceTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity listens to its own clicks, touches and the replies of four background tasks. Each
 * reply method writes its result straight into the views and fields below.
 */
public class FirstStep extends Activity implements View.OnClickListener,TotalDayTask.ResponseListener_TotalDay,View.OnTouchListener,RetriveTask.ResponseListener_RetriveData,RetriveTwoTask.ResponseListener_RetriveDataTwo,TotalPriceTask.ResponseListener_TotalPrice {

	/**
	 * The start and end fields. Pickers and the defaults in main() write them as "day/month/year"
	 * and "HH : mm".
	 */
	EditText et_date_from,et_date_to;
	EditText et_time_from,et_time_to;
	/**
	 * Today's date and time, read once in main(). mMonth is 1-based because 1 is added to
	 * Calendar.MONTH. The pickers open at these values, not at the current field contents.
	 */
	int mDay,mMonth,mYear,mHour,mMinute;
	/**
	 * 1 means the start field and 2 means the end field. Set in onTouch before a picker opens, and
	 * read by whichever callback the picker calls.
	 */
	int date_status,time_status;

	LinearLayout left,right,btn_home;
	TextView tv_bottom_one,tv_bottom_two;
	TextView tv_btn_one,tv_btn_two,et_coupon;
	/**
	 * The chosen start and end dates as numbers, with 1-based months. onClick compares them with
	 * today to reject dates in the past.
	 */
	int day_from_check,month_from_check,year_from_check;
	int day_to_check,month_to_check,year_to_check;

	/**
	 * date_from_flag and date_to_flag are set to 1 by onClick when the matching date lies before
	 * today. flag is only set and logged.
	 */
	int flag,date_from_flag,date_to_flag;
	Spinner sp_park_type,sp_vehicle_type;
	/**
	 * The date part sent to the server as "year/month/day". The time field text is added to it for
	 * each request.
	 */
	String date_from_reverse,date_to_reverse;
	/**
	 * The current spinner choices. They stay null until the type lists arrive, and onClick refuses
	 * to price until both are set.
	 */
	String selected_park_type,selected_vehicle_type,selected_vehicle_type_code;
	EditText et_last;
	/**
	 * vehicle_type holds descriptions and vehicle_type_code holds codes, filled from the same
	 * reply in the same order. MyAdapter relies on matching positions.
	 */
	List<String> vehicle_type = new ArrayList<String>();
	List<String> vehicle_type_code = new ArrayList<String>();
	List<String> park_type = new ArrayList<String>();

	/**
	 * Two-digit text parts shared by main() and timeSetListener. main() overwrites monthText and
	 * dayText while it builds the default end date.
	 */
	String yearText,monthText,dayText,hourText,minuteText;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_step);

		// FindView must run first, because main() uses the views it binds.
		FindView();
		main();
	}

	private void main() {

		left.setOnClickListener(this);
		right.setOnClickListener(this);
		btn_home.setOnClickListener(this);

		sp_park_type.setOnTouchListener(this);
		sp_vehicle_type.setOnTouchListener(this);
		et_date_from.setOnTouchListener(this);
		et_date_to.setOnTouchListener(this);
		et_time_to.setOnTouchListener(this);
		et_time_from.setOnTouchListener(this);


		// One snapshot of the clock, so the date and time parts below all come from the same
		// moment.
		final Calendar c = Calendar.getInstance();
		// Tomorrow, the default end date; Calendar rolls it over the ends of months and years.
		final Calendar next = (Calendar) c.clone();
		next.add(Calendar.DAY_OF_MONTH, 1);
		mYear = c.get(Calendar.YEAR);
		// Calendar months run from 0, so adding 1 gives 1 to 12.
		mMonth = c.get(Calendar.MONTH)+1;
		mDay = c.get(Calendar.DAY_OF_MONTH);

		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);


		String url = Constant.url+"GetTotalDays";

		List<NameValuePair> params = new ArrayList<NameValuePair>();




		String fdate,tdate;





		// This switch and the three after it pad values 0 to 9 with a leading zero: month 7
		// becomes "07", while 12 stays "12".
		switch(mMonth)
		{
			case 0:
				monthText = "0"+String.valueOf(mMonth);
				break;
			case 1:
				monthText = "0"+String.valueOf(mMonth);
				break;
			case 2:
				monthText = "0"+String.valueOf(mMonth);
				break;
			case 3:
				monthText = "0"+String.valueOf(mMonth);
				break;
			case 4:
				monthText = "0"+String.valueOf(mMonth);
				break;
			case 5:
				monthText = "0"+String.valueOf(mMonth);
				break;
			case 6:
				monthText = "0"+String.valueOf(mMonth);
				break;
			case 7:
				monthText = "0"+String.valueOf(mMonth);
				break;
			case 8:
				monthText = "0"+String.valueOf(mMonth);
				break;
			case 9:
				monthText = "0"+String.valueOf(mMonth);
				break;
			default:
				monthText = String.valueOf(mMonth);
				break;

		}
		switch (mDay)
		{
			case 0:
				dayText = "0"+String.valueOf(mDay);
				break;
			case 1:
				dayText = "0"+String.valueOf(mDay);
				break;
			case 2:
				dayText = "0"+String.valueOf(mDay);
				break;
			case 3:
				dayText = "0"+String.valueOf(mDay);
				break;
			case 4:
				dayText = "0"+String.valueOf(mDay);
				break;
			case 5:
				dayText = "0"+String.valueOf(mDay);
				break;
			case 6:
				dayText = "0"+String.valueOf(mDay);
				break;
			case 7:
				dayText = "0"+String.valueOf(mDay);
				break;
			case 8:
				dayText = "0"+String.valueOf(mDay);
				break;
			case 9:
				dayText = "0"+String.valueOf(mDay);
				break;
			default:
				dayText = String.valueOf(mDay);
				break;

		}
		switch (mHour)
		{
			case 0:
				hourText = "0"+String.valueOf(mHour);
				break;
			case 1:
				hourText = "0"+String.valueOf(mHour);
				break;
			case 2:
				hourText = "0"+String.valueOf(mHour);
				break;
			case 3:
				hourText = "0"+String.valueOf(mHour);
				break;
			case 4:
				hourText = "0"+String.valueOf(mHour);
				break;
			case 5:
				hourText = "0"+String.valueOf(mHour);
				break;
			case 6:
				hourText = "0"+String.valueOf(mHour);
				break;
			case 7:
				hourText = "0"+String.valueOf(mHour);
				break;
			case 8:
				hourText = "0"+String.valueOf(mHour);
				break;
			case 9:
				hourText = "0"+String.valueOf(mHour);
				break;
			default:
				hourText = String.valueOf(mHour);
				break;

		}
		switch (mMinute)
		{
			case 0:
				minuteText = "0"+String.valueOf(mMinute);
				break;
			case 1:
				minuteText = "0"+String.valueOf(mMinute);
				break;
			case 2:
				minuteText = "0"+String.valueOf(mMinute);
				break;
			case 3:
				minuteText = "0"+String.valueOf(mMinute);
				break;
			case 4:
				minuteText = "0"+String.valueOf(mMinute);
				break;
			case 5:
				minuteText = "0"+String.valueOf(mMinute);
				break;
			case 6:
				minuteText = "0"+String.valueOf(mMinute);
				break;
			case 7:
				minuteText = "0"+String.valueOf(mMinute);
				break;
			case 8:
				minuteText = "0"+String.valueOf(mMinute);
				break;
			case 9:
				minuteText = "0"+String.valueOf(mMinute);
				break;
			default:
				minuteText = String.valueOf(mMinute);
				break;

		}







		// For example, hour 9 and minute 5 end in "T09:05:00", after a "year/MM/dd" date.
		fdate = ""+mYear+"/"+monthText+"/"+dayText+"T"+hourText+":"+minuteText+":00";

		// The date part is kept apart so that later requests can join it to whatever the start
		// time field then shows.
		date_from_reverse = ""+mYear+"/"+monthText+"/"+dayText;
		// On a month's last day the default end date is the 1st of the next month, in December of
		// the next year; any other day simply adds one, so day 7 becomes day 8.
		if(next.get(Calendar.DAY_OF_MONTH) == 1)
		{
			monthText = (next.get(Calendar.MONTH)+1 < 10 ? "0" : "")+String.valueOf(next.get(Calendar.MONTH)+1);
			tdate = ""+next.get(Calendar.YEAR)+"/"+monthText+"/"+"01"+"T"+hourText+":"+minuteText+":00";
			date_to_reverse = ""+next.get(Calendar.YEAR)+"/"+monthText+"/"+"01";
		}else
		{
			// dayText is padded, so it is parsed back to a number: "09" becomes 10, "10". A
			// single-digit result is not padded again, so "08" gives "9".
			int day = Integer.valueOf(dayText);
			day = day+1;
			dayText = String.valueOf(day);
			tdate = ""+mYear+"/"+monthText+"/"+dayText+"T"+hourText+":"+minuteText+":00";
			date_to_reverse = ""+mYear+"/"+monthText+"/"+dayText;
		}


		Log.e("FDATE","..."+fdate);
		Log.e("TDATE","..."+tdate);

		// At this point params holds only FromDate and ToDate.
		params.add(new BasicNameValuePair("FromDate", fdate));
		params.add(new BasicNameValuePair("ToDate", tdate));

		// Requests the day count for the default one-day span; the reply arrives in on_Success and
		// fills tv_bottom_one. The task reads its own copy, as params grows below while it runs.
		TotalDayTask bg = new TotalDayTask(FirstStep.this,new ArrayList<NameValuePair>(params),url);
		bg.execute();


		//show date in text box
		et_date_from.setText(new StringBuilder().append(mDay).append("/")
				.append(mMonth).append("/").append(mYear));
		// The start checks begin at today, so the past-date test in onClick passes with the
		// defaults.
		day_from_check = mDay;
		month_from_check = mMonth;
		year_from_check = mYear;




		// The end year stays this year unless the month rolls over below.
		year_to_check = mYear;

		// The same rollover test as above, so the shown end date agrees with the tdate that was
		// sent.
		if(next.get(Calendar.DAY_OF_MONTH) == 1)
		{
			day_to_check = 1;
			month_to_check  = next.get(Calendar.MONTH)+1;
			year_to_check = next.get(Calendar.YEAR);
			et_date_to.setText(new StringBuilder().append("1").append("/")
					.append(month_to_check).append("/").append(year_to_check));
		}
		else
		{
			day_to_check = mDay+1;
			month_to_check = mMonth;
			et_date_to.setText(new StringBuilder().append(mDay+1).append("/")
					.append(mMonth).append("/").append(mYear));
		}

		// The time is shown as "HH : mm" with spaces. That text is later placed unchanged into
		// FromDate and ToDate, giving for example "T09 : 05:00".
		et_time_from.setText(hourText+" : "+minuteText);
		// The default end time is one hour after now, padded to two digits as the pickers do; hour
		// 23 wraps to "00".
		int hourValue = (Integer.parseInt(hourText)+1) % 24;
		String hourValue_one = (hourValue < 10 ? "0" : "")+String.valueOf(hourValue);
		et_time_to.setText(hourValue_one+" : "+minuteText);




		// flag is only logged elsewhere and does not change any branch.
		flag =1;


		String url1 = Constant.url+"GetParkTypes";

		// params still carries FromDate and ToDate, so this request sends them along with "data".
		params.add(new BasicNameValuePair("data", ""));

		// The reply arrives in on_RetriveCompleted. That method starts the vehicle type request,
		// so vehicle types load only after a park type reply.
		RetriveTask park_type = new RetriveTask(FirstStep.this,params,url1);
		park_type.execute();

		flag = 2;



	}

	/**
	 * Binds every view field from activity_first_step. Any click or touch handler would fail on
	 * null fields if it ran before this.
	 */
	private void FindView() {


		et_date_from = (EditText) findViewById(R.id.et_date_from);
		et_date_to = (EditText) findViewById(R.id.et_date_to);
		et_time_from = (EditText) findViewById(R.id.et_time_from);
		et_time_to = (EditText) findViewById(R.id.et_time_to);
		tv_bottom_one = (TextView) findViewById(R.id.tv_bottom_one);
		tv_bottom_two = (TextView) findViewById(R.id.tv_bottom_two);
		tv_btn_one = (TextView) findViewById(R.id.tv_btn_one);
		tv_btn_two = (TextView) findViewById(R.id.tv_btn_two);
		et_coupon = (TextView) findViewById(R.id.et_coupon);
		left = (LinearLayout) findViewById(R.id.btn_left);
		right = (LinearLayout) findViewById(R.id.btn_right);
		btn_home = (LinearLayout) findViewById(R.id.btn_home);
		sp_park_type = (Spinner) findViewById(R.id.sp_park_type);
		sp_vehicle_type = (Spinner) findViewById(R.id.sp_vehicle_type);


	}

	@Override
	public void onClick(View v) {

		// The left button checks the inputs in order and, if they all pass, requests the price.
		if(v == left)
		{
			// Built only for the log line below.
			String check_date = String.valueOf(mYear)+"/"+String.valueOf(mMonth)+"/"+String.valueOf(mDay);
			Log.e("DATE","......."+check_date);




			// Compares the year, then the month, then the day with today; 1 means the start lies
			// before today. With today as month 5 day 10, month 5 day 9 gives 1, month 6 day 1
			// gives 0, and today itself gives 0.
			if( year_from_check == mYear)
			{
				if(month_from_check == mMonth)
				{
					if(day_from_check < mDay)
					{
						date_from_flag = 1;
					}else
					{
						date_from_flag = 0;
					}
				}else if(month_from_check < mMonth)
				{
					date_from_flag = 1;

				}else
				{
					date_from_flag = 0;
				}

			}else if ( mYear > year_from_check)
			{
				date_from_flag = 1;
			}
			else
			{
				date_from_flag = 0;
			}


			// The same comparison for the end date, giving date_to_flag.
			if(year_to_check == mYear)
			{
				if(month_to_check == mMonth)
				{
					if(day_to_check < mDay)
					{
						date_to_flag = 1;
					}else
					{
						date_to_flag = 0;
					}
				}else if(month_to_check < mMonth)
				{
					date_to_flag = 1;

				}else
				{
					date_to_flag = 0;
				}

			}else if ( mYear > year_to_check)
			{
				date_to_flag = 1;
			}
			else
			{
				date_to_flag = 0;
			}



			// The first test that fails shows a dialog and stops. Park type and vehicle type come
			// first, then empty dates, past dates and empty times.
			if(selected_park_type == null)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(FirstStep.this);
				builder.setTitle(getResources().getString(R.string.dialog_title));
				builder.setMessage(getResources().getString(R.string.dialog_select_field));
				builder.setPositiveButton(getResources().getString(R.string.dialog_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
			else if(selected_vehicle_type == null)
			{

				AlertDialog.Builder builder = new AlertDialog.Builder(FirstStep.this);
				builder.setTitle(getResources().getString(R.string.dialog_title));
				builder.setMessage(getResources().getString(R.string.dialog_select_field));
				builder.setPositiveButton(getResources().getString(R.string.dialog_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();


			}
			else if(et_date_from.getText().toString().equalsIgnoreCase(""))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(FirstStep.this);
				builder.setTitle(getResources().getString(R.string.dialog_title));
				builder.setMessage(getResources().getString(R.string.dialog_select_field));
				builder.setPositiveButton(getResources().getString(R.string.dialog_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();

			}
			else if (et_date_to.getText().toString().equalsIgnoreCase(""))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(FirstStep.this);
				builder.setTitle(getResources().getString(R.string.dialog_title));
				builder.setMessage(getResources().getString(R.string.dialog_select_field));
				builder.setPositiveButton(getResources().getString(R.string.dialog_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();

			}
			else if( date_from_flag == 1 || date_to_flag == 1)
			{
				Log.e("DATE FOR CHECK","....date from"+ day_from_check+"..date to"+day_to_check);
				AlertDialog.Builder builder = new AlertDialog.Builder(FirstStep.this);
				builder.setTitle(getResources().getString(R.string.dialog_title));
				builder.setMessage(getResources().getString(R.string.dialog_date_past));
				builder.setPositiveButton(getResources().getString(R.string.dialog_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();

			}
			else if( et_time_from.getText().toString().equalsIgnoreCase(""))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(FirstStep.this);
				builder.setTitle(getResources().getString(R.string.dialog_title));
				builder.setMessage(getResources().getString(R.string.dialog_select_field));
				builder.setPositiveButton(getResources().getString(R.string.dialog_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();



			}
			else if( et_time_to.getText().toString().equalsIgnoreCase(""))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(FirstStep.this);
				builder.setTitle(getResources().getString(R.string.dialog_title));
				builder.setMessage(getResources().getString(R.string.dialog_select_field));
				builder.setPositiveButton(getResources().getString(R.string.dialog_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();



			}
			else
			{
				// The reply goes to on_GetSuccess, which writes the price into tv_bottom_two only
				// when Status is 1.
				String url = Constant.url+"GetTotalPrice";
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				// The start date and the shown start time, for example ".../5/9T09 : 05:00".
				params.add(new BasicNameValuePair("FromDate",date_from_reverse+"T"+et_time_from.getText().toString()+":00"));
				// The day count is sent as the text shown from the last day-count reply.
				params.add(new BasicNameValuePair("TotalDays", tv_bottom_one.getText().toString()));
				params.add(new BasicNameValuePair("VehicleType", selected_vehicle_type ));
				params.add(new BasicNameValuePair("ParkType", selected_park_type));


				// getpreference returns "" for a missing key. A stored FixedPrice therefore sends
				// the stored Discount with it; otherwise both are sent as "0".
				if(getpreference("FixedPrice")!= null && !getpreference("FixedPrice").equalsIgnoreCase(""))
				{
					params.add(new BasicNameValuePair("Discount", getpreference("Discount")));
					params.add(new BasicNameValuePair("FixedPrice", getpreference("FixedPrice")));

				}
				else
				{
					params.add(new BasicNameValuePair("Discount", "0"));
					params.add(new BasicNameValuePair("FixedPrice", "0"));

				}

				// VipCode is added only when a UserCode is stored; otherwise it is left out.
				if(!getpreference("UserCode").equalsIgnoreCase(""))
				{
					params.add(new BasicNameValuePair("VipCode", getpreference("UserCode")));

				}

				params.add(new BasicNameValuePair("CardDiscount", "0"));


				// A stored User marks the booking as VIP; with none it is STANDARD.
				if(getpreference("User")!= null && !getpreference("User").equalsIgnoreCase(""))
				{
					params.add(new BasicNameValuePair("BookingType", "VIP"));


				}else
				{
					params.add(new BasicNameValuePair("BookingType", "STANDARD"));
				}






				params.add(new BasicNameValuePair("Coupon", et_coupon.getText().toString()));
				params.add(new BasicNameValuePair("SourceAPP", "APP"));
				Log.e("PARAMS","..."+params);
				TotalPriceTask bg = new TotalPriceTask(FirstStep.this,params,url);
				bg.execute();

			}




		}
		else if (v == right)
		{

			// Moving on requires both the day count and the price to be filled; choosing a new
			// date, time or type clears tv_bottom_two, which forces a fresh price check.
			if(tv_bottom_one.getText().toString().equalsIgnoreCase(""))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(FirstStep.this);
				builder.setTitle(getResources().getString(R.string.dialog_title));
				builder.setMessage(getResources().getString(R.string.dialog_check_price));
				builder.setPositiveButton(getResources().getString(R.string.dialog_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();

			}
			else if(tv_bottom_two.getText().toString().equalsIgnoreCase(""))
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(FirstStep.this);
				builder.setTitle(getResources().getString(R.string.dialog_title));
				builder.setMessage(getResources().getString(R.string.dialog_check_price));
				builder.setPositiveButton(getResources().getString(R.string.dialog_ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			}
			else
			{
				// Passes the choices and both server results to SecondStep.
				Intent i = new Intent(FirstStep.this, SecondStep.class);
				i.putExtra("park_type", selected_park_type);
				i.putExtra("vehicle_type", selected_vehicle_type);
				i.putExtra("vehicle_type_code", selected_vehicle_type_code);

				// The stored date parts joined with the shown time text, with no seconds added.
				i.putExtra("from", date_from_reverse+"T"+et_time_from.getText().toString());
				i.putExtra("to", date_to_reverse+"T"+et_time_to.getText().toString());
				i.putExtra("total_dayz", tv_bottom_one.getText().toString());
				i.putExtra("total_price", tv_bottom_two.getText().toString());
				i.putExtra("Coupon", et_coupon.getText().toString());
				// Despite its key, this extra carries the shown date field text ("day/month/year")
				// joined with the time text.
				i.putExtra("date_from_reverse", et_date_from.getText().toString()+"T"+et_time_from.getText().toString());
				i.putExtra("date_to_reverse", et_date_to.getText().toString()+"T"+et_time_to.getText().toString());
				startActivity(i);
			}

		}
		else if (v == btn_home)
		{
			// FLAG_ACTIVITY_CLEAR_TOP returns to a MainActivity already in the task and closes the
			// activities above it.
			Intent i = new Intent(getApplicationContext(),MainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}
	}

	/**
	 * Pickers open when the finger lifts. Returning false lets the view's own touch handling still
	 * run, so the spinners still open their lists.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {


		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				if(v == sp_park_type)
				{

				}
				else if(v == sp_vehicle_type)
				{

					// Only records the touch; the vehicle spinner opens through its own handling.
					flag=2;

				}
				else if(v== et_date_from)
				{
					// Tells SetDate to write the start fields.
					date_status = 1;
					// DatePicker months run from 0, hence mMonth-1. The picker opens at today,
					// whatever the field shows.
					MyDatePickerDialog dpd = new MyDatePickerDialog(FirstStep.this, new SetDate(), mYear, mMonth-1, mDay);
					dpd.setPermanentTitle(String.valueOf(mDay)+"/"+String.valueOf(mMonth)+"/"+String.valueOf(mYear));
					dpd.show();
				}
				else if (v== et_date_to)
				{
					date_status = 2;
					MyDatePickerDialog dpd = new MyDatePickerDialog(FirstStep.this, new SetDate(), mYear, mMonth-1, mDay);
					dpd.setPermanentTitle(String.valueOf(mDay)+"/"+String.valueOf(mMonth)+"/"+String.valueOf(mYear));
					dpd.show();
				}
				else if(v == et_time_from)
				{
					// Tells SetTime to write the start time.
					time_status = 1;
					// Opens in 24-hour mode at the hour and minute read in main().
					MyTimePickerDialog dpd = new MyTimePickerDialog(FirstStep.this, new SetTime(), mHour, mMinute, true);
					dpd.setPermanentTitle(String.valueOf(mHour)+":"+String.valueOf(mMinute));
					dpd.show();
				}
				else if ( v == et_time_to)
				{
					time_status = 2;
					MyTimePickerDialog dpd = new MyTimePickerDialog(FirstStep.this, new SetTime(), mHour, mMinute, true);
					dpd.setPermanentTitle(String.valueOf(mHour)+":"+String.valueOf(mMinute));
					dpd.show();
				}
				break;

			default:
				break;
		}
		return false;
	}


	/**
	 * Handles the park type list, preselects its first entry and then starts the vehicle type
	 * request.
	 */
	@Override
	public void on_RetriveCompleted(JSONArray response) {


		try {
			Log.e("RESULT","...."+response);
			Log.e("Flage", ".."+flag);
			flag=1;
			// GetParkType returns the Code of each element, so the spinner shows and sends codes.
			park_type = GetParkType(response);
			sp_park_type.setAdapter(new MyAdapter(FirstStep.this, R.layout.spinner_customise,park_type,1));


			// A null or empty reply gives an empty list, and get(0) then throws into the catch
			// below.
			selected_park_type = park_type.get(0);

			// The choice is read from the shown row text rather than from the list by position.
			sp_park_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

					TextView tv_id = (TextView) selectedItemView.findViewById(R.id.text_main_seen);
					Log.e("", "SELECTED PARK TYPE" + tv_id.getText());
					selected_park_type = tv_id.getText().toString();
					// Another type clears the price, which must be checked again for it.
					tv_bottom_two.setText("");

				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
				}

			});





			// The vehicle type request is chained here, so it runs only after park types have
			// loaded.
			String url2 = Constant.url+"GetVehicleTypes";

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("data", ""));




			RetriveTwoTask vehicle_type = new RetriveTwoTask(FirstStep.this,params,url2);
			vehicle_type.execute();




		} catch (Exception e) {
			// No park types came: the user is told instead of left with empty lists.
			MainActivity.ShowDialog(FirstStep.this, getResources().getString(R.string.dialog_not_available1), null);
		}


	}


	/**
	 * Collects each element's "Description". A null array gives an empty list. A JSONException
	 * stops the loop and returns the entries read so far.
	 */
	private List<String> GetVehicleType(JSONArray jarray) {
		List<String> labels = new ArrayList<String>();
		try {
			if (jarray != null) {
				Log.e("JSON ARRAY", "..."+jarray.toString());
				for (int i = 0; i < jarray.length(); i++) {
					Log.e("JSON ARRAY ELEMENT", "..."+jarray.getJSONObject(i));
					labels.add(jarray.getJSONObject(i).getString("Description"));
				}
			} else {
				Log.e("OBJECT", "object null");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return labels;
	}

	/**
	 * Collects each element's "Code", in the same order as GetVehicleType for the same array.
	 */
	private List<String> GetVehicleTypeCode(JSONArray jarray) {
		List<String> labels = new ArrayList<String>();
		try {
			if (jarray != null) {
				Log.e("JSON ARRAY", "..."+jarray.toString());
				for (int i = 0; i < jarray.length(); i++) {
					Log.e("JSON ARRAY ELEMENT", "..."+jarray.getJSONObject(i));
					labels.add(jarray.getJSONObject(i).getString("Code"));
				}
			} else {
				Log.e("OBJECT", "object null");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return labels;
	}
	/**
	 * Collects each element's "Code" for the park type spinner. It handles null and JSON errors as
	 * the methods above do.
	 */
	private List<String> GetParkType(JSONArray jarray) {
		List<String> labels = new ArrayList<String>();
		try {
			if (jarray != null) {
				Log.e("JSON ARRAY", "..."+jarray.toString());
				for (int i = 0; i < jarray.length(); i++) {
					Log.e("JSON ARRAY ELEMENT", "..."+jarray.getJSONObject(i));
					labels.add(jarray.getJSONObject(i).getString("Code"));
				}
			} else {
				Log.e("OBJECT", "object null");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return labels;
	}


	/**
	 * Opens the managed dialog with id 999, which onCreateDialog builds.
	 */
	public void setDate(View view) {
		showDialog(999);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 999) {
			// Id 999 gives a date picker that reports to myDateListener.
			return new DatePickerDialog(this, myDateListener, mYear, mMonth, mDay);
		}
		// Id 0 gives a 24-hour time picker that reports to timeSetListener.
		if (id == 0) {
			return new TimePickerDialog(this, timeSetListener, mHour, mMinute, true);
		}
		// Any other id gets no dialog.
		return null;
	}

	/**
	 * Turns the picker's 0-based month into a 1-based one before calling showDate.
	 */
	private DatePickerDialog.OnDateSetListener myDateListener = new
			DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view,
									  int year, int monthOfYear, int dayOfMonth) {
					showDate(year, monthOfYear+1, dayOfMonth);
				}
			};


	/**
	 * Writes the picked date into the start or end fields, as chosen by date_status. Only the end
	 * branch asks for a new day count.
	 */
	private void showDate(int year, int month, int day) {



		if(date_status ==1)
		{
			month_from_check = month;
			day_from_check = day;
			year_from_check = mYear;

			tv_bottom_two.setText("");

			// Shown as "year/month/day", unlike the "day/month/year" that SetDate writes.
			et_date_from.setText(new StringBuilder().append(year).append("/")
					.append(month).append("/").append(day));
		}
		else if (date_status ==2)
		{
			month_to_check = month;
			day_to_check = day;
			year_to_check = year;
			et_date_to.setText(new StringBuilder().append(year).append("/")
					.append(month).append("/ ").append(day));
			tv_bottom_two.setText("");

			String url = Constant.url+"GetTotalDays";
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// Uses the stored date parts, which this method leaves unchanged.
			params.add(new BasicNameValuePair("FromDate",date_from_reverse+"T"+et_time_from.getText().toString()+":00"));
			params.add(new BasicNameValuePair("ToDate", date_to_reverse+"T"+et_time_to.getText().toString()+":00"));
			Log.e("PARAMS",".."+params);
			TotalDayTask bg = new TotalDayTask(FirstStep.this,params,url);
			bg.execute();
		}



	}

	/**
	 * Opens the managed dialog with id 0, which onCreateDialog builds.
	 */
	public void showTimeDialog(View v) {
		showDialog(0);
	}

	/**
	 * Pads the picked time into the shared hourText and minuteText, then writes it to the field
	 * chosen by time_status.
	 */
	private TimePickerDialog.OnTimeSetListener timeSetListener =
			new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

					tv_bottom_two.setText("");
					switch (hourOfDay)
					{
						case 0:
							hourText = "0"+String.valueOf(hourOfDay);
							break;
						case 1:
							hourText = "0"+String.valueOf(hourOfDay);
							break;
						case 2:
							hourText = "0"+String.valueOf(hourOfDay);
							break;
						case 3:
							hourText = "0"+String.valueOf(hourOfDay);
							break;
						case 4:
							hourText = "0"+String.valueOf(hourOfDay);
							break;
						case 5:
							hourText = "0"+String.valueOf(hourOfDay);
							break;
						case 6:
							hourText = "0"+String.valueOf(hourOfDay);
							break;
						case 7:
							hourText = "0"+String.valueOf(hourOfDay);
							break;
						case 8:
							hourText = "0"+String.valueOf(hourOfDay);
							break;
						case 9:
							hourText = "0"+String.valueOf(hourOfDay);
							break;
						default:
							hourText = String.valueOf(hourOfDay);
							break;

					}
					switch (minute)
					{
						case 0:
							minuteText = "0"+String.valueOf(minute);
							break;
						case 1:
							minuteText = "0"+String.valueOf(minute);
							break;
						case 2:
							minuteText = "0"+String.valueOf(minute);
							break;
						case 3:
							minuteText = "0"+String.valueOf(minute);
							break;
						case 4:
							minuteText = "0"+String.valueOf(minute);
							break;
						case 5:
							minuteText = "0"+String.valueOf(minute);
							break;
						case 6:
							minuteText = "0"+String.valueOf(minute);
							break;
						case 7:
							minuteText = "0"+String.valueOf(minute);
							break;
						case 8:
							minuteText = "0"+String.valueOf(minute);
							break;
						case 9:
							minuteText = "0"+String.valueOf(minute);
							break;
						default:
							minuteText = String.valueOf(minute);
							break;

					}


					if(time_status == 1)
					{
						et_time_from.setText(hourText + " : " + minuteText);
					}
					else if (time_status == 2)
					{
						et_time_to.setText(hourText + " : " + minuteText);

						// Only a new end time asks for a new day count here.
						String url = Constant.url+"GetTotalDays";
						List<NameValuePair> params = new ArrayList<NameValuePair>();

						params.add(new BasicNameValuePair("FromDate",date_from_reverse+"T"+et_time_from.getText().toString()+":00"));
						params.add(new BasicNameValuePair("ToDate", date_to_reverse+"T"+et_time_to.getText().toString()+":00"));
						Log.e("PARAMS",".."+params);
						TotalDayTask bg = new TotalDayTask(FirstStep.this,params,url);
						bg.execute();
					}


				}
			};

	/**
	 * The callback for the pickers opened from onTouch. It updates the field chosen by date_status
	 * and always asks for a new day count.
	 */
	public class SetDate implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			Log.e("date on set",".."+String.valueOf(year)+String.valueOf(monthOfYear)+String.valueOf(dayOfMonth));
			if(date_status ==1)
			{
				// The picker reports a 0-based month, so 1 is added.
				month_from_check = monthOfYear+1;
				day_from_check = dayOfMonth;
				year_from_check = year;

				tv_bottom_two.setText("");

				et_date_from.setText(new StringBuilder().append(dayOfMonth).append("/")
						.append(monthOfYear+1).append("/").append(year));

				// Unlike main(), the month and day are not padded, so month 3 and day 5 give
				// ".../3/5".
				date_from_reverse = String.valueOf(year)+"/"+String.valueOf(monthOfYear+1)+"/"+String.valueOf(dayOfMonth);

				// The other end of the span comes from its stored fields, so changing one date
				// recounts the days against the other.
				String url = Constant.url + "GetTotalDays";
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				params.add(new BasicNameValuePair("FromDate", date_from_reverse + "T" + et_time_from.getText().toString() + ":00"));
				params.add(new BasicNameValuePair("ToDate", date_to_reverse + "T" + et_time_to.getText().toString() + ":00"));

				TotalDayTask bg = new TotalDayTask(FirstStep.this,params,url);
				bg.execute();
			}
			else if (date_status ==2)
			{
				month_to_check = monthOfYear+1;
				day_to_check = dayOfMonth;
				year_to_check = year;
				et_date_to.setText(new StringBuilder().append(dayOfMonth).append("/")
						.append(monthOfYear+1).append("/ ").append(year));
				// Updated before the request below, so the new end date is the one sent.
				date_to_reverse = String.valueOf(year)+"/"+String.valueOf(monthOfYear+1)+"/"+String.valueOf(dayOfMonth);
				tv_bottom_two.setText("");
				String url = Constant.url+"GetTotalDays";
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				params.add(new BasicNameValuePair("FromDate",date_from_reverse+"T"+et_time_from.getText().toString()+":00"));
				params.add(new BasicNameValuePair("ToDate", date_to_reverse+"T"+et_time_to.getText().toString()+":00"));
				Log.e("PARAMS",".."+params);
				TotalDayTask bg = new TotalDayTask(FirstStep.this,params,url);
				bg.execute();
			}

		}


	}

	/**
	 * The callback for the time pickers opened from onTouch. Both branches pad the time and ask
	 * for a new day count.
	 */
	public class SetTime implements TimePickerDialog.OnTimeSetListener
	{
		@Override
		public void onTimeSet(TimePicker view, int hour, int min)
		{
			// A new time clears the price, as a new date does, so it is checked again before
			// going on.
			tv_bottom_two.setText("");
			if(time_status == 1)
			{
				String hh,mm;

				// hh and mm are local, so the shared hourText and minuteText are left unchanged.
				switch (hour)
				{
					case 0:
						hh = "0"+String.valueOf(hour);
						break;
					case 1:
						hh = "0"+String.valueOf(hour);
						break;
					case 2:
						hh = "0"+String.valueOf(hour);
						break;
					case 3:
						hh = "0"+String.valueOf(hour);
						break;
					case 4:
						hh = "0"+String.valueOf(hour);
						break;
					case 5:
						hh = "0"+String.valueOf(hour);
						break;
					case 6:
						hh = "0"+String.valueOf(hour);
						break;
					case 7:
						hh = "0"+String.valueOf(hour);
						break;
					case 8:
						hh = "0"+String.valueOf(hour);
						break;
					case 9:
						hh= "0"+String.valueOf(hour);
						break;
					default:
						hh= String.valueOf(hour);
						break;

				}
				switch (min)
				{
					case 0:
						mm= "0"+String.valueOf(min);
						break;
					case 1:
						mm= "0"+String.valueOf(min);
						break;
					case 2:
						mm= "0"+String.valueOf(min);
						break;
					case 3:
						mm= "0"+String.valueOf(min);
						break;
					case 4:
						mm= "0"+String.valueOf(min);
						break;
					case 5:
						mm= "0"+String.valueOf(min);
						break;
					case 6:
						mm= "0"+String.valueOf(min);
						break;
					case 7:
						mm= "0"+String.valueOf(min);
						break;
					case 8:
						mm= "0"+String.valueOf(min);
						break;
					case 9:
						mm= "0"+String.valueOf(min);
						break;
					default:
						mm= String.valueOf(min);
						break;

				}




				// The request below reads this field back, so it must be set first.
				et_time_from.setText(hh + " : " + mm);

				String url = Constant.url + "GetTotalDays";
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				params.add(new BasicNameValuePair("FromDate", date_from_reverse + "T" + et_time_from.getText().toString() + ":00"));
				params.add(new BasicNameValuePair("ToDate", date_to_reverse + "T" + et_time_to.getText().toString() + ":00"));

				TotalDayTask bg = new TotalDayTask(FirstStep.this,params,url);
				bg.execute();
			}
			else if (time_status == 2)
			{
				String hh,mm;

				switch (hour)
				{
					case 0:
						hh = "0"+String.valueOf(hour);
						break;
					case 1:
						hh = "0"+String.valueOf(hour);
						break;
					case 2:
						hh = "0"+String.valueOf(hour);
						break;
					case 3:
						hh = "0"+String.valueOf(hour);
						break;
					case 4:
						hh = "0"+String.valueOf(hour);
						break;
					case 5:
						hh = "0"+String.valueOf(hour);
						break;
					case 6:
						hh = "0"+String.valueOf(hour);
						break;
					case 7:
						hh = "0"+String.valueOf(hour);
						break;
					case 8:
						hh = "0"+String.valueOf(hour);
						break;
					case 9:
						hh= "0"+String.valueOf(hour);
						break;
					default:
						hh= String.valueOf(hour);
						break;

				}
				switch (min)
				{
					case 0:
						mm= "0"+String.valueOf(min);
						break;
					case 1:
						mm= "0"+String.valueOf(min);
						break;
					case 2:
						mm= "0"+String.valueOf(min);
						break;
					case 3:
						mm= "0"+String.valueOf(min);
						break;
					case 4:
						mm= "0"+String.valueOf(min);
						break;
					case 5:
						mm= "0"+String.valueOf(min);
						break;
					case 6:
						mm= "0"+String.valueOf(min);
						break;
					case 7:
						mm= "0"+String.valueOf(min);
						break;
					case 8:
						mm= "0"+String.valueOf(min);
						break;
					case 9:
						mm= "0"+String.valueOf(min);
						break;
					default:
						mm= String.valueOf(min);
						break;

				}


				// The request below reads this field back, so it must be set first.
				et_time_to.setText(hh + " : " + mm);

				String url = Constant.url + "GetTotalDays";
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				params.add(new BasicNameValuePair("FromDate", date_from_reverse + "T" + et_time_from.getText().toString() + ":00"));
				params.add(new BasicNameValuePair("ToDate", date_to_reverse + "T" + et_time_to.getText().toString() + ":00"));
				Log.e("PARAMS", ".." + params);
				TotalDayTask bg = new TotalDayTask(FirstStep.this,params,url);
				bg.execute();
			}


		}
	}
	/**
	 * Handles the day-count reply. Status 1 shows TotalDays; any other status clears the count and
	 * shows the past-date dialog. Any exception, such as a missing key, is swallowed and leaves
	 * the view as it was.
	 */
	@Override
	public void on_Success(JSONObject response) {

		try {
			Log.e("RESULT","...."+response);

			if (response.length() != 0 || response != null)
			{

				if(response.getInt("Status") == 1)
				{
					tv_bottom_one.setText(response.getString("TotalDays"));
				}
				else
				{
					tv_bottom_one.setText("");
					AlertDialog.Builder builder = new AlertDialog.Builder(FirstStep.this);
					builder.setTitle(getResources().getString(R.string.dialog_title));
					builder.setMessage(getResources().getString(R.string.dialog_date_past));
					builder.setPositiveButton(getResources().getString(R.string.dialog_ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				}



			}
		} catch (Exception e) {
		}


	}

	/**
	 * Handles the price reply. Only Status 1 writes TotalPrice; any other status or exception
	 * leaves tv_bottom_two as it was.
	 */
	@Override
	public void on_GetSuccess(JSONObject response) {
		try {
			Log.e("RESULT", ".." + response);

			if (response.length() != 0 || response != null) {

				if(response.getInt("Status") == 1)
				{
					tv_bottom_two.setText(response.getString("TotalPrice"));

				}




			}

		} catch (Exception e)
		{
		}
	}

	/**
	 * Fills the vehicle spinner and preselects its first row.
	 */
	@Override
	public void on_RetriveTwoCompleted(JSONArray response) {
		Log.e("Flage", ".." + flag);

		// Both lists come from the same array in the same order, so a position means the same
		// vehicle in each.
		vehicle_type = GetVehicleType(response);
		vehicle_type_code = GetVehicleTypeCode(response);
		sp_vehicle_type.setAdapter(new MyAdapter(FirstStep.this, R.layout.spinner_customise, vehicle_type, 2));

		// The code goes into selected_vehicle_type and the description into
		// selected_vehicle_type_code, the same way the listener below assigns them.
		selected_vehicle_type = vehicle_type_code.get(0);
		selected_vehicle_type_code = vehicle_type.get(0);


		sp_vehicle_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

				// With flag 2, MyAdapter puts the code into sub_text_seen and the description into
				// text_main_seen.
				TextView tv_id = (TextView) selectedItemView.findViewById(R.id.sub_text_seen);
				TextView tv_desc = (TextView) selectedItemView.findViewById(R.id.text_main_seen);
				Log.e("", "SELECTED VEHICLE TYPE" + tv_id.getText());
				selected_vehicle_type = tv_id.getText().toString();
				selected_vehicle_type_code = tv_desc.getText().toString();
				tv_bottom_two.setText("");

			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});
	}




	/**
	 * Draws both the closed spinner and its dropdown rows from spinner_customise. Mode 2 adds the
	 * vehicle code under each description.
	 */
	public class MyAdapter extends ArrayAdapter<String> {

		List<String> list = null;
		int flage;
		public MyAdapter(Context ctx, int txtViewResourceId, List<String> items, int flag) {
			super(ctx, txtViewResourceId, items);
			list = items;
			flage = flag;
		}

		@Override
		public View getDropDownView(int position, View cnvtView, ViewGroup prnt) {
			return getCustomView(position, cnvtView, prnt);
		}

		@Override
		public View getView(int pos, View cnvtView, ViewGroup prnt) {
			return getCustomView(pos, cnvtView, prnt);
		}

		public View getCustomView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call; convertView is not reused.
			View mySpinner = getLayoutInflater().inflate(R.layout.spinner_customise, parent, false);

			TextView main_text = (TextView) mySpinner.findViewById(R.id.text_main_seen);


			main_text.setText(list.get(position));

			TextView subSpinner = (TextView) mySpinner.findViewById(R.id.sub_text_seen);

			// In mode 1 the sub text keeps whatever the layout sets.
			if(flage == 2)
			{
				// Reads the activity's vehicle_type_code by position, so that list must match the
				// adapter's list in length and order.
				subSpinner.setText(vehicle_type_code.get(position));
			}


			return mySpinner;
		}
	}
	/**
	 * Writes one string to the "pref" file. commit() saves it before returning.
	 */
	private void SavePreferences(String key, String value) {
		SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}
	/**
	 * Returns "" for a missing key, from the same "pref" file.
	 */
	private String getpreference(String key) {
		SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
		return settings.getString(key, "");
	}

	/**
	 * A date picker whose title follows the picked date, shown as day/month/year.
	 */
	public class MyDatePickerDialog extends DatePickerDialog {

		private CharSequence title;

		public MyDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
			super(context, callBack, year, monthOfYear, dayOfMonth);
			Log.e("inside class","..");
		}

		public void setPermanentTitle(CharSequence title) {
			this.title = title;
			setTitle(title);
			Log.e("inside class","tiitle..");
		}

		@Override
		public void onDateChanged(DatePicker view, int year, int month, int day) {
			super.onDateChanged(view, year, month, day);
			// The callback month runs from 0, so 1 is added for the title.
			this.setTitle(String.valueOf(day)+"/"+String.valueOf(month+1)+"/"+String.valueOf(year));
		}
	}
	/**
	 * A time picker whose title follows the picked time as "hour:minute", without padding, so 9
	 * and 5 show as "9:5".
	 */
	public class MyTimePickerDialog extends TimePickerDialog {

		private CharSequence title;

		public MyTimePickerDialog(Context context, TimePickerDialog.OnTimeSetListener callBack, int hourOfDay, int minute, boolean is24HourView) {
			super(context, callBack, hourOfDay, minute, is24HourView);
		}

		public void setPermanentTitle(CharSequence title) {
			this.title = title;
			setTitle(title);
			Log.e("inside class","tiitle..");
		}

		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			super.onTimeChanged(view, hourOfDay, minute);
			this.setTitle(String.valueOf(hourOfDay)+":"+String.valueOf(minute));
		}
	}




}
