/*
 * Checks the main menu: where each button leads, the history opened for the saved user code, the
 * shuttle call for the booking number saved on the device, the map intent and logout. State is
 * seeded in the pref preferences before the menu is opened.
 */
package com.cydelix.jetpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The main menu. */
public class MainActivityTest extends Screens {

	@Test
	public void menuButtonsOpenTheirScreens() {
		MainActivity menu = open(MainActivity.class, null);
		int[] buttons = { R.id.btn_one, R.id.btn_info, R.id.btn_login, R.id.btn_register };
		Class<?>[] screens = { FirstStep.class, InfoScreen.class, LoginScreen.class, Register.class };
		// started takes the next started intent each time, so each button is clicked and checked
		// in turn.
		for (int i = 0; i < buttons.length; i++) {
			click(menu, buttons[i]);
			started(menu, screens[i]);
		}
	}

	@Test
	public void myBookingsOpensTheHistoryOfTheSignedInUser() {
		// commit writes the value at once, so it is in place before the menu is created.
		pref().edit().putString("UserCode", "U7").commit();
		MainActivity menu = open(MainActivity.class, null);
		click(menu, R.id.btn_history);
		assertEquals("U7", started(menu, BookHistory.class).getStringExtra("UserCode"));
	}

	@Test
	public void callTheShuttleForTheLastBookingOnThisDevice() {
		String number = book("SCOPERTO", "2030/3/1T08 : 00", "2030/3/2T08 : 00", "U1", "AB123CD");
		// The shuttle button uses the BookingNumber saved on the device, not the signed-in user.
		pref().edit().putString("BookingNumber", number).commit();
		MainActivity menu = open(MainActivity.class, null);
		click(menu, R.id.btn_two);
		assertDialog(R.string.dialog_shuttel_success);
		assertEquals("True", call("GetBookingHistory", "UserCode", "U1").optJSONArray("Bookings").optJSONObject(0).optString("ShuttleCalled"));
	}

	@Test
	public void withNoBookingTheShuttleIsNotCalled() {
		MainActivity menu = open(MainActivity.class, null);
		click(menu, R.id.btn_two);
		// With no BookingNumber saved, the menu shows dialog_call instead of calling the service.
		assertDialog(R.string.dialog_call);
		// The dialog is the only one shown: no request was started.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void whereWeAreOpensTheParkInTheMapApp() {
		MainActivity menu = open(MainActivity.class, null);
		click(menu, R.id.btn_where);
		Intent map = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The coordinates appear twice in the URI, once as the location and once as the q query.
		assertEquals("geo:45.6289,8.7231?q=45.6289,8.7231", map.getDataString());
	}

	@Test
	public void logoutForgetsTheUserAndTheTitleFollows() {
		pref().edit().putString("UserCode", "U1").putString("User", "Mario Rossi").putString("FixedPrice", "0").putString("Discount", "10").commit();
		MainActivity menu = open(MainActivity.class, null);
		assertEquals("Mario Rossi", text(menu, R.id.tv_title_user));
		click(menu, R.id.btn_logout);
		// The title must clear at once, without reopening the menu, and all four saved keys must
		// be gone.
		assertEquals("", text(menu, R.id.tv_title_user));
		for (String key : new String[] { "UserCode", "User", "FixedPrice", "Discount" }) {
			assertFalse(key, pref().contains(key));
		}
	}
}
