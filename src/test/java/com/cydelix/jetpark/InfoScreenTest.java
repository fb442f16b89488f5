/*
 * Checks that the info screen shows the address and phone fetched for the chosen park, and that a
 * failed fetch leaves the layout's own strings in place.
 */
package com.cydelix.jetpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The car park's information. */
public class InfoScreenTest extends Screens {

	@Test
	public void infoShowsTheParksAddressAndPhoneAndBackCloses() {
		InfoScreen info = open(InfoScreen.class, null);
		assertEquals("Via dell'Aeroporto 12, 21010 (VA)", text(info, R.id.tv_one));
		assertEquals("+39 0331 000111", text(info, R.id.tv_two));
		click(info, R.id.left);
		assertTrue(info.isFinishing());
	}

	@Test
	public void aFailedRequestLeavesTheFixedTexts() {
		// Swapping the park segment of the service URL makes the info request fail.
		Constant.url = Constant.url.replace("/nord/", "/chiuso/");
		InfoScreen info = open(InfoScreen.class, null);
		assertEquals(string(R.string.info_tv_one), text(info, R.id.tv_one));
		assertEquals(string(R.string.info_tv_two), text(info, R.id.tv_two));
	}
}
