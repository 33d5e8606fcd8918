/*
 * Changes a password through the dialog, opened either from the menu's button or from an
 * options-menu item, and checks the result message and the next login. The first test sets the
 * password back, since the other logins as agent2 use pass2.
 */
package com.example.bet_sia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

public class ChangePasswordTest extends AppTest {

	@Test
	public void theNewPasswordWorksAtTheNextLogin() {
		ChooseAct menu = menu("agent2", "pass2");
		click(menu, R.id.BtnChgPwd);
		change(menu, "pass2", "new2");
		assertEquals("Password changed successfully.", text(menu, R.id.Msg_Pwd));

		// Logging in with the new password starts ChooseAct, the path only a successful login
		// takes.
		Intent again = login("agent2", "new2");
		assertEquals(ChooseAct.class.getName(), again.getComponent().getClassName());

		// and back, from the options menu of the reports menu
		Intent reports = new Intent().putExtra("Passed_UID", again.getStringExtra("Passed_UID"));
		ChooseAct2 menu2 = open(ChooseAct2.class, reports);
		choose(menu2, R.id.menu_chgpwd);
		change(menu2, "new2", "pass2");
		assertEquals("Password changed successfully.", text(menu2, R.id.Msg_Pwd));
		assertEquals(ChooseAct.class.getName(), login("agent2", "pass2").getComponent().getClassName());
	}

	@Test
	public void aWrongOldPasswordShowsTheServiceReason() {
		ChooseAct menu = menu("agent2", "pass2");
		choose(menu, R.id.menu_chgpwd);
		change(menu, "wrong", "new2");

		assertEquals("Old password is wrong", text(menu, R.id.Msg_Pwd));
	}

	/** Picks an item of the screen's options menu. */
	private static void choose(Activity screen, int item) {
		RoboMenu options = new RoboMenu(screen);
		// The screen adds its items to the RoboMenu, and the chosen item is then handed to
		// onOptionsItemSelected as a tap would be.
		screen.onCreateOptionsMenu(options);
		screen.onOptionsItemSelected(options.findItem(item));
	}

	/** Fills the change-password dialog and confirms it. */
	private static void change(Activity screen, String oldPassword, String newPassword) {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Children 1 and 3 of the dialog's view are taken as the old and new password fields; the
		// first is checked to mask its input.
		ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
		assertTrue(((EditText) fields.getChildAt(1)).getTransformationMethod() instanceof PasswordTransformationMethod);
		((EditText) fields.getChildAt(1)).setText(oldPassword);
		((EditText) fields.getChildAt(3)).setText(newPassword);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// idle() lets the service's reply reach Msg_Pwd before it is read.
		idle();
	}
}
