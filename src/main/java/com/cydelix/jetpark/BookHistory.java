/*
 * Lists the past bookings of the user whose code arrives in the intent, and opens any one of them
 * in detail. main sends that code to GetBookingHistory through BookHistoryTask. As the task's
 * listener, this activity receives the reply in on_HistoryGot, which turns each booking into a map
 * of strings kept in list and hands list to BookhistoryAdapter. A row tap finds the map whose
 * number matches the row and passes it to BookHistoryDetail, so the keys written here are the ones
 * that screen reads.
 */
package com.cydelix.jetpark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cydelix.jetpark.AsyncTask.BookHistoryTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class BookHistory extends Activity implements BookHistoryTask.ResponseListener_History{
	
	ListView lv_history;
	LinearLayout btn_home;
	/**
	 * Filled only in on_HistoryGot; the adapter and the click listener read this same list, so its
	 * order is the row order.
	 */
	ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_history);
		FindView();
		main();
	}
	private void main() {
		
		// Constant.url holds the chosen park's service URL with a trailing slash, set in
		// HomeActivity, so this appends the method name to it.
		String api = Constant.url + "GetBookingHistory";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("UserCode",getIntent().getStringExtra("UserCode")));
		BookHistoryTask bg = new BookHistoryTask(BookHistory.this, params, api);
		bg.execute();
	
		// Set before any reply arrives; rows exist only once on_HistoryGot has set the adapter.
		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
				{
					Intent i = new Intent(BookHistory.this,BookHistoryDetail.class);
					TextView tv_no = (TextView)view.findViewById(R.id.tv_one);
					
					Log.e("NUMBER", "..."+tv_no.getText().toString());
					
					// Pass the booking whose number matches the clicked row
					for(int j=0;j<list.size();j++)
					{
						// The loop does not stop at a match, so with duplicate numbers the last
						// one wins; with no match, BookHistoryDetail starts without the extras.
						if(list.get(j).get("number").equalsIgnoreCase(tv_no.getText().toString()))
						{
							Log.e("element", "..."+list.get(j));
							i.putExtra("no", tv_no.getText().toString());
							// HashMap is Serializable, so it travels as a Serializable extra that
							// the detail screen reads back with getSerializableExtra.
							i.putExtra("map",list.get(j));
						}
					}
					
					BookHistory.this.startActivity(i);
				}
			});
		
		
		btn_home.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
	}
	private void FindView() 
	{
		lv_history = (ListView)findViewById(R.id.lv_history);
		btn_home = (LinearLayout)findViewById(R.id.btn_home);
	}
	@Override
	public void on_HistoryGot(JSONObject response) 
	{
		try
		{
			Log.e("RESULT", "....histroty is==="+response.toString());
			
			// getJSONArray throws when Bookings is absent or not an array, which lands in the
			// catch below.
			JSONArray jarray = response.getJSONArray("Bookings");
			   if(jarray != null)
					{
						Log.e("JSON ARRAY", "..."+jarray.toString());
						// An element that is not an object throws mid-loop; earlier maps stay in
						// list but no adapter is set.
						for(int i=0;i<jarray.length();i++)
						{ 
							Log.e("JSON ARRAY ELEMENT", "..."+jarray.getJSONObject(i));
							
							JSONObject jo = jarray.getJSONObject(i);
							// A field the entry lacks shows empty, and the other bookings still show.
							HashMap<String, String> map = new HashMap<String, String>();
							
							// number, date and price are the lowercase keys the adapter and the
							// detail screen read; the rest keep the server's field names.
							map.put("number", jo.optString("Number"));
							map.put("date",jo.optString("FromDate"));
							map.put("price",jo.optString("TotalPrice"));
							
							map.put("CarColor",jo.optString("CarColor"));
							map.put("CarModel",jo.optString("CarModel"));
							map.put("CarPlate",jo.optString("CarPlate"));
							map.put("ExtraServices",jo.optString("ExtraServices"));
							map.put("Firstname",jo.optString("Firstname"));
							map.put("Lastname",jo.optString("Lastname"));
							map.put("ParkType",jo.optString("ParkType"));
							map.put("PhoneNumber",jo.optString("PhoneNumber"));
							map.put("ShuttleCalled",jo.optString("ShuttleCalled"));
							map.put("ToDate",jo.optString("ToDate"));
							map.put("TotalPassengers",jo.optString("TotalPassengers"));
							map.put("VehicleType",jo.optString("VehicleType"));
							
							// 1-based position in the reply: the third booking gets 3.
							map.put("ID", String.valueOf(i+1));
							
							list.add(map);
						}
						Log.e("ArrayLiSt", "..."+list);
						 
						 BookhistoryAdapter adp = new BookhistoryAdapter(list, null, BookHistory.this);
						 lv_history.setAdapter(adp);
						 Log.e("success", "true");
					}
					else
					{
						Log.e("OBJECT", "object null");
					}
		}
		
		catch (Exception e) {
			// No reply, or one without its list of bookings: the user is told, not left with an
			// empty screen.
			MainActivity.ShowDialog(BookHistory.this, getResources().getString(R.string.dialog_not_available1), null);
		}
	
	}
	
	
	
}
