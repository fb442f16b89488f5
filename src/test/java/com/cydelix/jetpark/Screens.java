package com.cydelix.jetpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import bookingservice.BookingService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Helpers for the screen tests: a fresh booking-service stand-in for each test, with the app
 * pointed at its first car park as HomeActivity would, and ways to wait for the app's tasks.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

	BookingService service;

	@Before
	public void startService() throws Exception {
		// A new service for each test, so bookings and users from one test are never seen by
		// another.
		service = BookingService.start();
		Constant.Initial_url = service.url();
		JSONArray parks = new JSONParser().makeHttpRequestJsonArray(Constant.Initial_url + "GetParkList", "GET", new ArrayList<NameValuePair>());
		// The park's ServiceUrl has no trailing slash; the app appends method names directly, so
		// "/" is added here.
		Constant.url = parks.getJSONObject(0).getString("ServiceUrl") + "/";
	}

	@After
	public void stopService() {
		service.stop();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		settle();
		return activity;
	}

	/** Runs the main looper until no task's "Loading" dialog is showing. */
	static void settle() {
		// At most 400 rounds of 25 ms, about 10 s, before the test fails.
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog latest = ShadowDialog.getLatestDialog();
			// A progress dialog that is dismissed, or replaced by a later dialog, ends the wait.
			if (!(latest instanceof ProgressDialog && latest.isShowing())) {
				return;
			}
			try {
				// The request runs off the main thread; sleeping gives it time before the looper
				// is run again.
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("the app's request did not finish");
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * No settle(): typing starts no request.
	 */
	static void type(Activity activity, int id, String value) {
		((EditText) activity.findViewById(id)).setText(value);
	}

	/** The message of the dialog on screen, or null when none is showing. */
	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog is itself an AlertDialog, so it has to be ruled out by hand.
		return dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	static void assertDialog(int message) {
		assertEquals(string(message), dialogMessage());
	}

	static Intent started(Activity activity, Class<?> screen) {
		// The intent is taken from the queue; with none started, next is null and the following
		// line throws.
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	static SharedPreferences pref() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("pref", Activity.MODE_PRIVATE);
	}

	/** Calls the chosen park's service through the app's own client, with the parameters in a POST body. */
	static JSONObject call(String name, String... params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Parameters come as name, value pairs; an odd count throws on the last name.
		for (int i = 0; i < params.length; i += 2) {
			pairs.add(new BasicNameValuePair(params[i], params[i + 1]));
		}
		return new JSONParser().makeHttpRequest(Constant.url + name, "POST", pairs);
	}

	/** Books a place through the service as another device would; gives the booking's number. */
	static String book(String parkType, String from, String to, String userCode, String plate) {
		// The price 69.30 is stored as sent, whatever the dates and services.
		return call("Book", "FromDate", from, "ToDate", to, "ParkType", parkType, "VehicleType", "SUV", "ExtraServices", "LAV,CAR",
				"TotalPrice", "69.30", "Firstname", "Mario", "Lastname", "Rossi", "PhoneNumber", "3331234567", "CarModel", "Panda",
				"CarPlate", plate, "CarColor", "Rosso", "TotalPassengers", "2", "UserCode", userCode).optString("Number");
	}

	/** Step 1 with its defaults (first park and vehicle type, today to tomorrow), priced. */
	static Intent firstStepNext() {
		FirstStep first = open(FirstStep.class, null);
		// Pricing first: the next step is reached only after the price is shown.
		click(first, R.id.btn_left);
		click(first, R.id.btn_right);
		return started(first, SecondStep.class);
	}

	/** Step 2 from step 1's defaults, with the given service rows ticked. */
	static Intent secondStepNext(int... rows) {
		SecondStep second = open(SecondStep.class, firstStepNext());
		LinearLayout list = (LinearLayout) second.findViewById(R.id.lnr_list_inflater);
		for (int row : rows) {
			// Rows are the service list's children in the order shown; row 0 is the first service.
			list.getChildAt(row).performClick();
		}
		click(second, R.id.right);
		return started(second, ThirdStep.class);
	}
}
