/*
 * Checks the booking history screen and its detail screen. Bookings are first placed through the
 * service for users U1 and U2, and then BookHistory is opened with U1's code in its intent. Rows
 * are read through the list adapter, and a tap is simulated with performItemClick. The intent that
 * tap starts is then fed into BookHistoryDetail, so the detail test depends on tapRow producing
 * the same extras the list passes.
 */
package com.cydelix.jetpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.HashMap;

import org.junit.Test;

/** The user's bookings and a booking's detail. */
public class HistoryTest extends Screens {

	/**
	 * Books a covered (COPERTO) place from 1 March 2030 08:00 to 4 March 2030 20:15 for the given
	 * user and plate. The times are written with spaces round the colon, and the two dates pad the
	 * month differently, so the screens must reformat both.
	 */
	private static String book(String userCode, String plate) {
		return book("COPERTO", "2030/3/1T08 : 00", "2030/03/04T20 : 15", userCode, plate);
	}

	/** Opens U1's bookings and taps the given row. */
	private static Intent tapRow(int position) {
		BookHistory history = open(BookHistory.class, new Intent().putExtra("UserCode", "U1"));
		ListView list = (ListView) history.findViewById(R.id.lv_history);
		// performItemClick needs a row view, so the adapter builds a fresh one for the position;
		// the position is also passed as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return started(history, BookHistoryDetail.class);
	}

	@Test
	public void historyListsTheUsersBookingsAndARowOpensItsDetail() {
		book("U1", "AA111AA");
		book("U2", "BB222BB");
		String number = book("U1", "CC333CC");
		BookHistory history = open(BookHistory.class, new Intent().putExtra("UserCode", "U1"));
		ListView list = (ListView) history.findViewById(R.id.lv_history);
		// Three bookings were made but only two carry U1, so U2's row must be left out; U1's rows
		// keep their booking order, which puts CC333CC at position 1.
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(number, text(row, R.id.tv_one));
		// The service was sent 2030/3/1T08 : 00, and the row must show it as day/month/year
		// hour:minute.
		assertEquals("01/03/2030 08:00", text(row, R.id.tv_two));
		assertEquals("69.30", text(row, R.id.tv_three));

		// tapRow opens the history screen again, so the intent is checked apart from the list
		// examined above.
		Intent detail = tapRow(1);
		assertEquals(number, detail.getStringExtra("no"));
		assertEquals("CC333CC", ((HashMap<?, ?>) detail.getSerializableExtra("map")).get("CarPlate"));
	}

	@Test
	public void historyTellsTheUserWhenTheBookingsCannotBeRead() {
		// Port 9 on the loopback address is expected to refuse the connection, so the history
		// request fails and the not-available dialog must appear.
		Constant.url = "http://127.0.0.1:9/unreachable/";
		open(BookHistory.class, new Intent().putExtra("UserCode", "U1"));
		assertDialog(R.string.dialog_not_available1);
	}

	@Test
	public void detailShowsTheBookingAndCallsTheShuttle() {
		String number = book("U1", "AA111AA");
		BookHistoryDetail detail = open(BookHistoryDetail.class, tapRow(0));
		assertEquals("Prenotazione n. " + number, text(detail, R.id.tv_header));
		// Every detail value is shown after a leading space, so each expected string starts with
		// one.
		assertEquals(" Mario", text(detail, R.id.tv_fname));
		assertEquals(" Rossi", text(detail, R.id.tv_lname));
		assertEquals(" 3331234567", text(detail, R.id.tv_phone));
		assertEquals(" Panda", text(detail, R.id.tv_model));
		assertEquals(" AA111AA", text(detail, R.id.tv_targa));
		assertEquals(" Rosso", text(detail, R.id.tv_color));
		assertEquals(" 2", text(detail, R.id.tv_person));
		assertEquals(" Al coperto", text(detail, R.id.tv_Parcheggio));
		assertEquals(" 01/03/2030 08:00", text(detail, R.id.tv_fromdate));
		assertEquals(" 04/03/2030 20:15", text(detail, R.id.tv_todate));
		// The booking was sent with the codes LAV,CAR, and the detail must show their descriptions
		// joined by a comma.
		assertEquals(" Lavaggio esterno, Ricarica batteria", text(detail, R.id.tv_extra_service));
		assertEquals(" € 69.30", text(detail, R.id.tv_total));

		View call = detail.findViewById(R.id.btn_call);
		assertEquals(View.VISIBLE, call.getVisibility());
		click(detail, R.id.btn_call);
		assertDialog(R.string.dialog_shuttel_success);
		// The shuttle call is checked on the service side: the ShuttleCalled flag of U1's first
		// booking must have turned to True.
		assertEquals("True", call("GetBookingHistory", "UserCode", "U1").optJSONArray("Bookings").optJSONObject(0).optString("ShuttleCalled"));

		click(detail, R.id.btn_home);
		// Home must start the menu with FLAG_ACTIVITY_CLEAR_TOP, so that the screens above it in
		// the task are removed.
		assertTrue((started(detail, MainActivity.class).getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
