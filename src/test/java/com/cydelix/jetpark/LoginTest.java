/*
 * Drives the login and registration screens against the booking service. Accounts are created
 * either directly with call or through the Register form. The tests then check the dialogs, the
 * values saved in the pref preferences and the screen started next. The last test ties login to
 * pricing by opening step 1 before and after signing in.
 */
package com.cydelix.jetpark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Signing in and creating an account. */
public class LoginTest extends Screens {

	/**
	 * Creates the account through the service's Register call in a POST body, without the Register
	 * screen; the later assertions expect the first account made in a test to get code U1.
	 */
	private static void register(String email) {
		call("Register", "Email", email, "Password", "segreta", "Firstname", "Mario", "Lastname", "Rossi", "PhoneNumber", "333",
				"Address", "Via Roma 1", "Province", "VA", "ZIP", "21100", "Country", "Italia");
	}

	private static LoginScreen login(String user, String password) {
		LoginScreen login = open(LoginScreen.class, null);
		type(login, R.id.et_id, user);
		type(login, R.id.et_pass, password);
		click(login, R.id.btn_login);
		return login;
	}

	@Test
	public void loginAsksForTheMissingFieldAndLeadsToRegister() {
		// An empty user name is caught before the password is looked at, and each missing field
		// has its own dialog.
		login("", "segreta");
		assertDialog(R.string.dialog_login_username);
		login("mario@example.com", "");
		assertDialog(R.string.dialog_login_password);
		LoginScreen login = open(LoginScreen.class, null);
		click(login, R.id.btn_register);
		started(login, Register.class);
	}

	@Test
	public void aLoginStoresTheUserAndOkReturnsToTheMenu() {
		register("mario@example.com");
		LoginScreen login = login("mario@example.com", "segreta");
		assertDialog(R.string.dialog_login_success);
		assertEquals("Mario Rossi", pref().getString("User", ""));
		assertEquals("U1", pref().getString("UserCode", ""));
		// FixedPrice 0 and Discount 10 come from the login reply, and step 1 later prices with
		// them.
		assertEquals("0", pref().getString("FixedPrice", ""));
		assertEquals("10", pref().getString("Discount", ""));
		// Neither the password nor the reply with the user's code is written to the device's log.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, String.valueOf(item.msg).contains("segreta") || String.valueOf(item.msg).contains("UserCode"));
		}
		// Pressing OK on the success dialog is what starts the menu, so settle runs after the
		// click before the started screen is checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		started(login, MainActivity.class);
	}

	@Test
	public void aRefusedLoginStoresNothing() {
		register("mario@example.com");
		// A wrong password must leave no UserCode saved, so the app stays signed out.
		login("mario@example.com", "sbagliata");
		assertDialog(R.string.dialog_not_available1);
		assertFalse(pref().contains("UserCode"));
	}

	@Test
	public void registerChecksItsFieldsInOrder() {
		Register register = open(Register.class, null);
		click(register, R.id.btn_register);
		assertDialog(R.string.dialog_register_fname);
		int[] fields = { R.id.et_fname, R.id.et_lname, R.id.et_phone, R.id.et_email };
		String[] values = { "Mario", "Rossi", "333", "mario.example.com" };
		for (int i = 0; i < fields.length; i++) {
			type(register, fields[i], values[i]);
		}
		click(register, R.id.btn_register);
		// The first name, last name and phone pass, and the email lacks an @, so the format check
		// is the one that fails.
		assertDialog(R.string.dialog_register_email_validation);
		type(register, R.id.et_email, "mario@example.com");
		click(register, R.id.btn_register);
		// Once the email is valid, the first empty field is the address.
		assertDialog(R.string.dialog_register_address);
		int[] rest = { R.id.et_address, R.id.et_province, R.id.et_ZIP, R.id.et_country };
		for (int field : rest) {
			type(register, field, "x");
		}
		click(register, R.id.btn_register);
		// Every field but et_pass is filled, so the password message comes last.
		assertDialog(R.string.dialog_register_password_msg);
	}

	private static Register fillRegister(String email) {
		Register register = open(Register.class, null);
		int[] fields = { R.id.et_fname, R.id.et_lname, R.id.et_phone, R.id.et_email, R.id.et_address, R.id.et_province, R.id.et_ZIP,
				R.id.et_country, R.id.et_pass };
		String[] values = { "Anna", "Bianchi", "333", email, "Via Roma 1", "VA", "21100", "Italia", "segreta" };
		for (int i = 0; i < fields.length; i++) {
			type(register, fields[i], values[i]);
		}
		click(register, R.id.btn_register);
		return register;
	}

	@Test
	public void registeringSignsTheNewUserInAndReturnsToTheMenu() {
		// A successful registration saves the user as a login does and starts the menu directly.
		Register register = fillRegister("anna@example.com");
		started(register, MainActivity.class);
		assertEquals("Anna Bianchi", pref().getString("User", ""));
		assertEquals("10", pref().getString("Discount", ""));
	}

	@Test
	public void aTakenEmailIsRefused() {
		// The email is already taken when the form is sent, so the form's request is refused and
		// nothing is stored.
		register("anna@example.com");
		fillRegister("anna@example.com");
		assertDialog(R.string.dialog_not_available1);
		assertFalse(pref().contains("UserCode"));
	}

	@Test
	public void aSignedInUserGetsTheRegisteredUsersPrice() {
		FirstStep standard = open(FirstStep.class, null);
		click(standard, R.id.btn_left);
		// Signed out, step 1's defaults are priced at the standard 8.00.
		assertEquals("8.00", text(standard, R.id.tv_bottom_two));

		register("mario@example.com");
		login("mario@example.com", "segreta");
		FirstStep vip = open(FirstStep.class, null);
		click(vip, R.id.btn_left);
		// Signed in, the 10 discount applies: 8.00 × (100 − 10) / 100 = 7.20.
		assertEquals("7.20", text(vip, R.id.tv_bottom_two));
	}
}
