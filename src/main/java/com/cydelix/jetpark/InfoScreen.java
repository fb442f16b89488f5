/*
 * Shows the car park's information screen; once the GetWhereWeAre request started in onCreate
 * answers, the address and phone views are filled from the reply, and the left bar only closes the
 * screen.
 */
package com.cydelix.jetpark;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydelix.jetpark.AsyncTask.WhereWeAreTask;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * The car park's information: fixed texts, with the address and phone taken from the service
 * when it answers.
 */
public class InfoScreen extends Activity implements WhereWeAreTask.ResponseListener_WhereWeAre {

	TextView tv_address, tv_phone;
	LinearLayout left;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_screen);
		FindView();
		main();
	}

	private void FindView() {
		tv_address = (TextView) findViewById(R.id.tv_one);
		tv_phone = (TextView) findViewById(R.id.tv_two);
		left = (LinearLayout) findViewById(R.id.left);
	}

	private void main() {
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// No parameters are sent, and the reply comes back to this activity through on_Success.
		WhereWeAreTask bg = new WhereWeAreTask(InfoScreen.this, new ArrayList<NameValuePair>(), Constant.url + "GetWhereWeAre");
		bg.execute();
	}

	@Override
	public void on_Success(JSONObject response) {
		try {
			Log.e("RESULT", "...." + response.toString());
			// A Status other than 1, a missing field or a null reply leaves both views as they
			// were, since the exception is dropped.
			if (response.getInt("Status") == 1) {
				tv_address.setText(response.getString("Address"));
				tv_phone.setText(response.getString("Phone"));
			}
		} catch (Exception e) {
		}
	}
}
