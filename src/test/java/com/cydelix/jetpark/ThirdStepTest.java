/*
 * Tests booking step 3, starting from steps 1 and 2. secondStepNext builds the intent step 2
 * sends, so each test begins from step 1's defaults. fill types every field and picks an airline
 * and a terminal, which confirm needs before it books. The booking tests then check both the
 * summary intent and the booking stored by the service.
 */
package com.cydelix.jetpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Booking step 3: the traveller's details and the booking itself. */
public class ThirdStepTest extends Screens {

	/** Taps a picker and chooses the given entry of its list. */
	private static void pick(ThirdStep third, int picker, int entry) {
		// click runs settle, so the picker's list dialog is already showing when the item is
		// chosen.
		click(third, picker);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
	}

	private static void fill(ThirdStep third) {
		int[] fields = { R.id.et_fname, R.id.et_lname, R.id.et_phone, R.id.et_email, R.id.et_model, R.id.et_targa, R.id.et_color,
				R.id.et_passenger, R.id.et_provenienza, R.id.et_anno };
		String[] values = { "Mario", "Rossi", "3331234567", "mario@example.com", "Panda", "AB123CD", "Rosso", "2", "Parigi", "AA 1234" };
		for (int i = 0; i < fields.length; i++) {
			type(third, fields[i], values[i]);
		}
		// Airline entry 1 and terminal entry 0 are chosen.
		pick(third, R.id.tv_one, 1);
		pick(third, R.id.tv_two, 0);
	}

	@Test
	public void airlinesAndTerminalsLoadAndOneOfEachIsPicked() {
		ThirdStep third = open(ThirdStep.class, secondStepNext());
		pick(third, R.id.tv_one, 1);
		assertEquals("Volare Sud", text(third, R.id.tv_one));
		pick(third, R.id.tv_two, 1);
		assertEquals("Terminal 2", text(third, R.id.tv_two));
	}

	@Test
	public void thePrivacyRowShowsThePrivacyText() {
		ThirdStep third = open(ThirdStep.class, secondStepNext());
		click(third, R.id.privacy_layout);
		// The message on screen is passed as the failure text, so a mismatch shows what was
		// actually displayed.
		assertTrue(dialogMessage(), dialogMessage().startsWith("I dati inseriti servono solo a gestire la prenotazione"));
	}

	@Test
	public void confirmNamesTheFirstFieldMissingOrWrong() {
		ThirdStep third = open(ThirdStep.class, secondStepNext());
		click(third, R.id.btn_confirm);
		assertDialog(R.string.dialog_register_fname);
		fill(third);
		type(third, R.id.et_email, "mario.example.com");
		click(third, R.id.btn_confirm);
		assertDialog(R.string.dialog_register_email_validation);
		type(third, R.id.et_email, "mario@example.com");
		// A single space counts as empty, so once the email is fixed the flight-origin check is
		// the one that fails.
		type(third, R.id.et_provenienza, " ");
		click(third, R.id.btn_confirm);
		assertDialog(R.string.dialog_step_third_flight_origin);
		// No screen is started while validation fails.
		assertEquals(null, shadowOf(third).getNextStartedActivity());
	}

	@Test
	public void aSignedInUsersBookingOpensTheSummaryAndJoinsTheirHistory() throws Exception {
		pref().edit().putString("UserCode", "U1").commit();
		// Row 0 of step 2's services is ticked, so the booking carries Lavaggio esterno.
		ThirdStep third = open(ThirdStep.class, secondStepNext(0));
		fill(third);
		click(third, R.id.btn_confirm);
		Intent summary = started(third, FourthStep.class);
		assertEquals("SCOPERTO", summary.getStringExtra("park_type"));
		assertEquals("8.00", summary.getStringExtra("total_price"));
		// total_price is the parking alone (8.00); total_price_with_service adds the ticked
		// service, 15.00 here, giving 23.00.
		assertEquals("23.00", summary.getStringExtra("total_price_with_service"));
		assertEquals(new ArrayList<String>(Arrays.asList("Lavaggio esterno")), summary.getStringArrayListExtra("Selected_Service_text"));

		JSONObject booking = call("GetBookingHistory", "UserCode", "U1").getJSONArray("Bookings").getJSONObject(0);
		// The app saves the new booking's number under BookingNumber, which the menu's shuttle
		// button reads.
		assertEquals(booking.getString("Number"), pref().getString("BookingNumber", ""));
		assertEquals("AB123CD", booking.getString("CarPlate"));
		assertEquals("23.00", booking.getString("TotalPrice"));
		assertEquals("Lavaggio esterno", booking.getString("ExtraServices"));
	}

	@Test
	public void aRefusedBookingStaysOnTheForm() {
		// The park type is changed to BOX, and a BOX booking is first placed for the same dates so
		// that the app's own request is refused; the isEmpty check makes sure that first booking
		// went through.
		Intent intent = secondStepNext().putExtra("park_type", "BOX");
		assertFalse(book("BOX", intent.getStringExtra("from"), intent.getStringExtra("to"), "", "AB123CD").isEmpty());
		ThirdStep third = open(ThirdStep.class, intent);
		fill(third);
		click(third, R.id.btn_confirm);
		// A refused booking shows dialog_not_available, not the dialog_not_available1 used for
		// failed requests elsewhere.
		assertDialog(R.string.dialog_not_available);
		assertEquals(null, shadowOf(third).getNextStartedActivity());
	}

	@Test
	public void backClosesAndHomeReturnsToTheMenu() {
		ThirdStep third = open(ThirdStep.class, secondStepNext());
		click(third, R.id.btn_home);
		assertTrue((started(third, MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// Back (the left button) finishes step 3 instead of starting a screen.
		click(third, R.id.left);
		assertTrue(third.isFinishing());
	}
}
