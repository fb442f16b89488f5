package com.cydelix.jetpark;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import bookingservice.BookingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: Robolectric is its host. Starts the booking-service stand-in, points the app
 * at it, opens the launcher screen and prints what it shows once the car parks have loaded.
 * Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		BookingService service = BookingService.start();
		try {
			Constant.Initial_url = service.url();
			HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			Spinner parks = (Spinner) home.findViewById(R.id.sp_park_list);
			// Waits up to 100 × 50 ms, about 5 s, running the main looper each time so the loaded
			// park list reaches the spinner.
			for (int i = 0; i < 100 && parks.getCount() == 0; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("== " + home.getTitle() + " ==");
			for (int i = 0; i < parks.getCount(); i++) {
				// "> " marks the park the spinner has selected.
				System.out.println((i == parks.getSelectedItemPosition() ? "> " : "  ") + parks.getItemAtPosition(i));
			}
			LinearLayout button = (LinearLayout) home.findViewById(R.id.btn_continue);
			System.out.println("[ " + ((TextView) button.getChildAt(0)).getText() + " ]");
		} finally {
			// The service is stopped even when opening the screen throws.
			service.stop();
		}
	}
}
