/*
 * Turns BookHistory's list of booking maps into list rows showing the number, date and price of
 * each booking. It keeps the list reference it is given, so the row count follows that list.
 */
package com.cydelix.jetpark;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class BookhistoryAdapter extends BaseAdapter  
{
	private ArrayList<HashMap<String, String>> list;
	private Activity activity;
	private LayoutInflater inflater=null;
	
	public BookhistoryAdapter(ArrayList<HashMap<String, String>> list,Object object, BookHistory bookHistory) 
	{
		super();
		this.list = list;
		this.activity = bookHistory;
		this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() 
	{
		return list.size();
	}

	public Object getItem(int position) 
	{
		// Returns the position itself rather than the booking map.
		return position;
	}

	public long getItemId(int position) 
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View vi = convertView;
		// A recycled row is refilled as is; a new one is inflated only when none is offered.
		if(convertView == null)
		vi = inflater.inflate(R.layout.list_item_odd, null);
		Log.e("", "position.."+position);
		HashMap<String,String> map = list.get(position);
		
		TextView one = (TextView)vi.findViewById(R.id.tv_one);
		TextView two = (TextView)vi.findViewById(R.id.tv_two);
		TextView three = (TextView)vi.findViewById(R.id.tv_three);

		// tv_one carries the number that BookHistory's click handler matches against.
		one.setText(map.get("number"));
		two.setText(map.get("date"));
		three.setText(map.get("price"));
		
		
		
    	return vi;
	}

}
