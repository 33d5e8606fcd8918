/*
 * Covers the login screen. A right password starts ChooseAct with the session extras, a wrong one
 * shows the service message, and an empty name only toasts. The remembered name and language
 * survive a restart.
 */
package com.example.bet_sia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

	@Test
	public void rightPasswordOpensTheMenuWithItsAnnouncement() {
		Intent intent = login("agent1", "pass1");

		assertEquals(ChooseAct.class.getName(), intent.getComponent().getClassName());
		// The UID is 32 lowercase hex characters, and DtValue_pass is today's month and day.
		assertTrue(intent.getStringExtra("Passed_UID").matches("[0-9a-f]{32}"));
		assertEquals("agent1", intent.getStringExtra("PassedValue_MemberCode"));
		assertEquals(MMDD, intent.getStringExtra("DtValue_pass"));
		assertEquals("1.0", intent.getStringExtra("Version_pass"));
		open(ChooseAct.class, intent);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Welcome to the test service."));
	}

	@Test
	public void wrongPasswordShowsTheServiceMessage() {
		Login login = open(Login.class, new Intent());
		type(login, R.id.UsernameLoginEditText, "agent1");
		type(login, R.id.PasswordLoginEditText, "nope");
		click(login, R.id.btnLogin);

		assertEquals("Invalid user name or password", text(login, R.id.ErrorCode));
		// Nothing was started, so the login screen stays open for another try.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void anEmptyNameOnlyToasts() {
		Login login = open(Login.class, new Intent());
		click(login, R.id.btnLogin);

		assertEquals("Please fill in the User Name.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void theRememberedNameAndLanguageComeBackOnTheNextStart() {
		// Clearing the preferences undoes the English set before each test. This start therefore
		// sees no saved language and shows Chinese, as the zh radio and the button's label
		// confirm.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
		Login first = open(Login.class, new Intent());
		assertTrue(((RadioButton) first.findViewById(R.id.radio_zh)).isChecked());
		assertEquals("登录", text(first, R.id.btnLogin));
		((CheckBox) first.findViewById(R.id.chkBox_RemPwd)).setChecked(true);
		((RadioButton) first.findViewById(R.id.radio_en)).setChecked(true);
		type(first, R.id.UsernameLoginEditText, "agent1");
		type(first, R.id.PasswordLoginEditText, "pass1");
		click(first, R.id.btnLogin);

		// A new Login reads what the first saved: the checked box kept the name, and the English
		// choice turns the label to Login.
		Login next = open(Login.class, new Intent());
		assertEquals("agent1", text(next, R.id.UsernameLoginEditText));
		assertTrue(((RadioButton) next.findViewById(R.id.radio_en)).isChecked());
		assertEquals("Login", text(next, R.id.btnLogin));
	}
}
