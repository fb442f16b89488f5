/*
 * Each test opens a screen through the Screens base class, acts on its views and dialogs, and then
 * checks shown texts, the message dialog, the next started intent or the logged request. Tests
 * that need a given calendar day or hour set the default time zone so that the day or hour holds,
 * and restore the old zone in finally so that later tests run in the usual one.
 */
package com.cydelix.jetpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Choosing a car park and booking steps 1, 2 and 4. */
public class BookingStepsTest extends Screens {

	@Test
	public void homeListsTheParksAndContinueUsesTheChosenOne() {
		HomeActivity home = open(HomeActivity.class, null);
		Spinner parks = (Spinner) home.findViewById(R.id.sp_park_list);
		assertEquals(Arrays.asList("Parcheggio Nord", "Parcheggio Sud"), Arrays.asList(parks.getItemAtPosition(0), parks.getItemAtPosition(1)));
		// Selected as a user's tap does: the layout pass that shows the row tells the listener.
		parks.setSelection(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Cleared first, so the assertion below proves that Continue wrote the chosen park's
		// service address.
		Constant.url = "";
		click(home, R.id.btn_continue);
		// Position 1 is Parcheggio Sud, hence the sud path.
		assertTrue(Constant.url, Constant.url.endsWith("/parks/sud/Service.svc/"));
		started(home, MainActivity.class);
	}

	@Test
	public void continueBeforeAParkIsLoadedAsksForOne() {
		Constant.Initial_url = "http://127.0.0.1:9/unreachable/";
		HomeActivity home = open(HomeActivity.class, null);
		click(home, R.id.btn_continue);
		assertDialog(R.string.dialog_select_field);
		assertEquals(null, shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void firstStepPricesTheDefaultTripBeforeGoingOn() {
		FirstStep first = open(FirstStep.class, null);
		// Three park types and three vehicle types, with one day as the default stay.
		assertEquals(3, ((Spinner) first.findViewById(R.id.sp_park_type)).getCount());
		assertEquals(3, ((Spinner) first.findViewById(R.id.sp_vehicle_type)).getCount());
		assertEquals("1", text(first, R.id.tv_bottom_one));
		// Going on before a price is known is refused with the check-price dialog.
		click(first, R.id.btn_right);
		assertDialog(R.string.dialog_check_price);
		assertEquals(null, shadowOf(first).getNextStartedActivity());

		click(first, R.id.btn_left);
		// 8.00 is the default trip's price: SCOPERTO and AUTO for one day, as the extras below
		// show.
		assertEquals("8.00", text(first, R.id.tv_bottom_two));
		click(first, R.id.btn_right);
		Intent next = started(first, SecondStep.class);
		assertEquals("SCOPERTO", next.getStringExtra("park_type"));
		assertEquals("AUTO", next.getStringExtra("vehicle_type"));
		assertEquals("1", next.getStringExtra("total_dayz"));
		assertEquals("8.00", next.getStringExtra("total_price"));
		// from has the form yyyy/MM/ddTHH : mm, with a space on each side of the colon.
		assertTrue(next.getStringExtra("from").matches("\\d{4}/\\d{2}/\\d{2}T\\d{2} : \\d{2}"));
		// The price was asked for from the arrival, not from the return date.
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("PARAMS");
		// The last PARAMS text must hold FromDate=<from>:00 followed by a comma, so the sent value
		// is the arrival with seconds appended; from "…T09 : 05" it must be "…T09 : 05:00".
		assertTrue(sent.get(sent.size() - 1).msg, sent.get(sent.size() - 1).msg.contains("FromDate=" + next.getStringExtra("from") + ":00,"));
	}

	@Test
	public void onAMonthsLastDayTheDefaultReturnIsTheFirstOfTheNextMonth() {
		TimeZone zone = TimeZone.getDefault();
		// A zone where today is the nearest last day of a month, within the 24 days a zone can shift.
		LocalDate today = LocalDate.now(ZoneOffset.UTC);
		// end is this UTC month's last day, or the previous month's when that is more than 15 days
		// off: on day 3 end is three days back, and on day 20 of a 30-day month it is ten days
		// ahead.
		LocalDate end = today.withDayOfMonth(today.lengthOfMonth());
		if (ChronoUnit.DAYS.between(today, end) > 15) {
			end = today.withDayOfMonth(1).minusDays(1);
		}
		// The raw offset is those days in milliseconds (ten days ahead gives 864000000, three back
		// gives -259200000), which puts the zone's current date on end.
		TimeZone.setDefault(new SimpleTimeZone((int) (ChronoUnit.DAYS.between(today, end) * 86400000L), "UTC"));
		try {
			FirstStep first = open(FirstStep.class, null);
			LocalDate day = end.plusDays(1);
			// The return field shows the next day, the first of the next month, as d/M/yyyy
			// without padding.
			assertEquals(day.getDayOfMonth() + "/" + day.getMonthValue() + "/" + day.getYear(), text(first, R.id.et_date_to));
			// The first TDATE text starts with that day as yyyy/MM/dd followed by T.
			String sent = ShadowLog.getLogsForTag("TDATE").get(0).msg;
			assertTrue(sent, sent.startsWith("..." + day.format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + "T"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	private static void pickDate(FirstStep first, int field, LocalDate date) {
		first.findViewById(field).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months count from 0, hence getMonthValue() - 1.
		picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	@Test
	public void changingTheReturnDateAsksForTheDaysAgainAndClearsThePrice() {
		FirstStep first = open(FirstStep.class, null);
		// Priced first, so the empty price after the date change shows that the change cleared it.
		click(first, R.id.btn_left);
		pickDate(first, R.id.et_date_to, LocalDate.now().plusDays(3));
		// Three days on at the return time, an hour past the arrival's; from 23:xx it wraps to 00 : xx.
		assertEquals(text(first, R.id.et_time_to).startsWith("00") ? "3" : "4", text(first, R.id.tv_bottom_one));
		assertEquals("", text(first, R.id.tv_bottom_two));
		click(first, R.id.btn_right);
		assertDialog(R.string.dialog_check_price);
	}

	@Test
	public void changingATimeOrATypeClearsThePrice() {
		FirstStep first = open(FirstStep.class, null);
		click(first, R.id.btn_left);
		// Tomorrow at the arrival's time, not the default return: exactly one day at any hour.
		String arrival = text(first, R.id.et_time_from);
		String[] hourAndMinute = arrival.split(" : ");
		first.findViewById(R.id.et_time_to).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// arrival is HH : mm, so splitting on " : " gives the hour and minute: "09 : 05" gives 9
		// and 5.
		picker.updateTime(Integer.parseInt(hourAndMinute[0]), Integer.parseInt(hourAndMinute[1]));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(arrival, text(first, R.id.et_time_to));
		// Even a change that keeps the stay at one day clears the price.
		assertEquals("", text(first, R.id.tv_bottom_two));
		click(first, R.id.btn_right);
		assertDialog(R.string.dialog_check_price);

		click(first, R.id.btn_left);
		assertEquals("8.00", text(first, R.id.tv_bottom_two));
		((Spinner) first.findViewById(R.id.sp_park_type)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("", text(first, R.id.tv_bottom_two));
	}

	@Test
	public void aPastArrivalDateIsRefused() {
		FirstStep first = open(FirstStep.class, null);
		pickDate(first, R.id.et_date_from, LocalDate.now().minusDays(1));
		assertDialog(R.string.dialog_date_past);
		// The refused date also leaves the day count empty.
		assertEquals("", text(first, R.id.tv_bottom_one));
	}

	@Test
	public void secondStepAddsTickedServicesToTheTotalAndPassesThemOn() {
		// 21.38 + 20 + 7.5 is not exact in binary: the total is shown rounded to cents.
		SecondStep second = open(SecondStep.class, firstStepNext().putExtra("total_price", "21.38"));
		LinearLayout list = (LinearLayout) second.findViewById(R.id.lnr_list_inflater);
		assertEquals(3, list.getChildCount());
		// Child 1 adds 20 and child 2 adds 7.5: 21.38 + 20 = 41.38, then + 7.5 = 48.88, and
		// unticking child 1 gives 28.88.
		list.getChildAt(1).performClick();
		assertEquals("41.38", text(second, R.id.tv_bottom_one));
		list.getChildAt(2).performClick();
		assertEquals("48.88", text(second, R.id.tv_bottom_one));
		list.getChildAt(1).performClick();
		assertEquals("28.88", text(second, R.id.tv_bottom_one));

		click(second, R.id.right);
		Intent next = started(second, ThirdStep.class);
		assertEquals("28.88", next.getStringExtra("total_price_with_service"));
		// Only the still-ticked service is passed, as code CAR for the request and as its name for
		// the summary.
		assertEquals(new ArrayList<String>(Arrays.asList("CAR")), next.getStringArrayListExtra("Selected_Service"));
		assertEquals(new ArrayList<String>(Arrays.asList("Ricarica batteria")), next.getStringArrayListExtra("Selected_Service_text"));
		click(second, R.id.left);
		assertTrue(second.isFinishing());
	}

	@Test
	public void aFullParkTypeStopsTheBooking() {
		Intent intent = firstStepNext().putExtra("park_type", "BOX");
		// A BOX booking for the same from and to dates is placed first, and the helper's answer
		// must not be empty.
		assertFalse(book("BOX", intent.getStringExtra("from"), intent.getStringExtra("to"), "", "AB123CD").isEmpty());
		SecondStep second = open(SecondStep.class, intent);
		assertDialog(R.string.dialog_not_available);
		// Besides showing the dialog, the button to go on is left unclickable.
		assertFalse(second.findViewById(R.id.right).isClickable());
	}

	@Test
	public void summaryShowsADefaultReturnTimeBeforeNineWithItsDate() {
		TimeZone zone = TimeZone.getDefault();
		// A zone where it is now about 04:00, so step 1's default return time is 05 : mm tomorrow.
		int offset = 4 - LocalTime.now(ZoneOffset.UTC).getHour();
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset < -12 ? offset + 24 : offset)));
		try {
			FourthStep fourth = open(FourthStep.class, secondStepNext());
			String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
			String shown = text(fourth, R.id.tv_three);
			// tv_three shows the return as dd/MM/yyyy HH : mm on tomorrow's date, with hour 05 or
			// 06 accepted.
			assertTrue(shown, shown.matches(Pattern.quote(tomorrow) + " 0[5-6] : \\d{2}"));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void summaryShowsTheBookingAndHomeGoesBackToTheMenu() {
		// from has a one-digit month and day and to has two digits, so both must come out padded
		// as dd/MM/yyyy.
		Intent intent = new Intent().putExtra("park_type", "COPERTO").putExtra("from", "2027/1/5T09 : 05").putExtra("to", "2027/01/12T18 : 30")
				.putExtra("total_dayz", "8").putExtra("total_price", "96.00").putExtra("total_price_with_service", "111.00")
				.putStringArrayListExtra("Selected_Service_text", new ArrayList<String>(Arrays.asList("Lavaggio esterno")));
		FourthStep fourth = open(FourthStep.class, intent);
		assertEquals("COPERTO", text(fourth, R.id.tv_one1));
		assertEquals("05/01/2027 09 : 05", text(fourth, R.id.tv_two));
		assertEquals("12/01/2027 18 : 30", text(fourth, R.id.tv_three));
		assertEquals("8", text(fourth, R.id.tv_four));
		// Prices are shown after a euro sign and a space.
		assertEquals("€ 96.00", text(fourth, R.id.tv_five));
		assertEquals("€ 111.00", text(fourth, R.id.tv_bottom_one));
		LinearLayout services = (LinearLayout) fourth.findViewById(R.id.lnr_list_inflater);
		// The single passed service name is shown in the list's first row.
		assertEquals("Lavaggio esterno", text(fourth, services.getChildAt(0).getId()));
		click(fourth, R.id.btn_home);
		// The menu is started with CLEAR_TOP, the same flag BackToMenu adds.
		assertTrue((started(fourth, MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
