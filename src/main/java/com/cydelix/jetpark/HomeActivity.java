/*
 * Lets the user pick a car park, which decides the server every later screen talks to. main asks
 * the fixed Initial_url for GetParkList through RetriveTask. As its listener, this activity gets
 * the JSON array in on_RetriveCompleted, which fills the spinner with park names and, through
 * GetParkList, records each name with its service URL in myList. Continue looks up the selected
 * name in myList, stores its URL in Constant.url and opens MainActivity. Until a list has arrived,
 * Continue only shows a prompt.
 */
package com.cydelix.jetpark;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cydelix.jetpark.AsyncTask.RetriveTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, RetriveTask.ResponseListener_RetriveData 
		{

	LinearLayout btn_continue;
	Spinner sp_park_list;
	int flag;
	List<String> park_list = new ArrayList<String>();
	List<String> park_list_id = new ArrayList<String>();
	
	
	/**
	 * selected_park_list stays null until a reply fills the spinner, and Continue checks exactly
	 * that.
	 */
	String selected_park_list, selected_park_list_id, selected_park_list_url;

	/**
	 * Name and service URL pairs, in reply order, that Continue searches by name.
	 */
	List<MyType> myList = new ArrayList<MyType>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		FindView();
		main();
	}

	private void main() {

		btn_continue.setOnClickListener(this);

		sp_park_list.setOnTouchListener(this);
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		String api1 = Constant.Initial_url + "GetParkList";
		
		RetriveTask park = new RetriveTask(HomeActivity.this, params, api1);
		park.execute();
	}

	private void FindView() {

		btn_continue = (LinearLayout) findViewById(R.id.btn_continue);
		sp_park_list = (Spinner) findViewById(R.id.sp_park_list);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_continue)
		{
			// Null means no park list has loaded yet, so the user is asked to choose and nothing
			// starts.
			if (selected_park_list==null)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
				builder.setTitle(getResources().getString(R.string.dialog_title));
				builder.setMessage(getResources().getString(R.string.dialog_select_field));
				builder.setPositiveButton(getResources().getString(R.string.dialog_ok),new 
				DialogInterface.OnClickListener() {
				
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
				return;
			}
			else
			{
				// Use the service URL of the park chosen in the spinner
				for (MyType x : myList) 
				{
					// Every entry is checked; with duplicate names the last URL wins, and with no
					// match Constant.url keeps whatever it held.
					if (sp_park_list.getSelectedItem().toString()
							.equals(x.name))
					{
						// The trailing slash lets callers append a method name: a URL ending in
						// Service.svc becomes Service.svc/, and then
						// Service.svc/GetBookingHistory.
						Constant.url = x.url+"/";
						
					}
					
				}
				Constant.setUrl(Constant.url);
			}
			// Reached whenever a park is selected, whether or not a URL matched.
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(i);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (v == sp_park_list) {
		
			}
			break;
		}
		return false;

	}

	@Override
	public void on_RetriveCompleted(JSONArray response) 
	{
		try 
		{
			Log.e("RESULT", "...." + response);
			
			Log.e("Flage", ".." + flag);
			flag = 1;
			// GetParkList also appends to myList, so names and URLs share indices for a single
			// reply.
			park_list = GetParkList(response);
			
			sp_park_list.setAdapter(new MyAdapter(HomeActivity.this,
						R.layout.spinner_customise, park_list, 1));
				
				// An empty or null reply gives an empty list, and get(0) throws, which reaches the
				// catch and leaves selected_park_list null.
				selected_park_list = park_list.get(0);

				// The selection is read from the text of the chosen row, which getCustomView sets
				// to the same park name.
				sp_park_list.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
				{
					public void onItemSelected(AdapterView<?> parentView,View selectedItemView, int position, long id) {
						TextView tv_id = (TextView) selectedItemView
								.findViewById(R.id.text_main_seen);
						Log.e("", "SELECTED PARK LIST" + tv_id.getText());
						selected_park_list = tv_id.getText().toString();
				
					}

					public void onNothingSelected(AdapterView<?> parentView) {
					}
				});

			
		} catch (Exception e) {
			// No car parks came: the user is told, and Continue asks for one.
			MainActivity.ShowDialog(HomeActivity.this, getResources().getString(R.string.dialog_not_available1), null);
		}
	}

	/**
	 * A JSONException, such as a missing Name or ServiceUrl, ends the loop; names gathered so far
	 * are still returned.
	 */
	private List<String> GetParkList(JSONArray jarray) {
		List<String> labels1 = new ArrayList<String>();
		JSONObject jo;
		try {
			if (jarray != null) {
				Log.e("JSON ARRAY", "..." + jarray.toString());
				for (int i = 0; i < jarray.length(); i++) {
					Log.e("JSON ARRAY ELEMENT", "..." + jarray.getJSONObject(i));

					jo = jarray.getJSONObject(i);

						labels1.add(jo.getString("Name"));
						// Name is added to labels1 first, so an element lacking ServiceUrl still
						// shows in the spinner but has no entry here.
						myList.add(i, new MyType(jo.getString("Name"), jo.getString("ServiceUrl")));
			
				  }
			} 
			else 
			{
				Log.e("OBJECT", "object null");
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		return labels1;
	}

	private class MyType {
		
		String name = "";
		String url = "";

		public MyType(String name, String url) {
			this.name = name;
			this.url = url;
		}

	}


private void SavePreferences(String key, String value) {
	SharedPreferences settings = getSharedPreferences("pref", MODE_PRIVATE);
	SharedPreferences.Editor editor = settings.edit();
	editor.putString(key, value);
	editor.commit();
}

private String getpreference(String key) {
	SharedPreferences preferences = getSharedPreferences("pref",
			MODE_PRIVATE);
	String value = preferences.getString(key, "");
	return value;
}

	/**
	 * getView and getDropDownView both use getCustomView, so the closed spinner and its open list
	 * draw rows the same way.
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

			LayoutInflater inflater = getLayoutInflater();
			// A fresh row is inflated on every call; convertView is not reused.
			View mySpinner = inflater.inflate(R.layout.spinner_customise, parent,
					false);
			TextView main_text = (TextView) mySpinner
					.findViewById(R.id.text_main_seen);
			
			main_text.setText(list.get(position));
			
			
			TextView subSpinner = (TextView) mySpinner
					.findViewById(R.id.sub_text_seen);
			
			// The second text line is filled only when flage is 2; this activity builds the
			// adapter with 1.
			if (flage == 2) {

				subSpinner.setText(park_list.get(position));
				
			}
			
			return mySpinner;
		}
	}
		}
