/*
 * Checks the Home button. On the menu it opens a new menu with the same UID; on every other screen
 * it returns to the running menu.
 */
package com.example.bet_sia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class HomeTest extends AppTest {

	@Test
	public void homeOnTheMenuOpensItAgainWithTheSameSession() {
		Intent fromLogin = login("agent1", "pass1");
		ChooseAct menu = open(ChooseAct.class, fromLogin);
		click(menu, R.id.Home);
		ChooseAct again = follow(menu, ChooseAct.class);

		// The UID passed by the login shows in the new menu, and the announcement dialog appears
		// again.
		assertEquals(fromLogin.getStringExtra("Passed_UID"), text(again, R.id.UID));
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
				.startsWith("Welcome to the test service."));
	}

	@Test
	public void homeOnTheOtherScreensGoesBackToTheMenu() {
		ChooseAct menu = menu("agent3", "pass3");
		// Each screen is reached the way a user would reach it, from the menu, a ticket or the
		// records.
		home(sheet(menu, R.id.BtnBetting));

		BettingS today = buy(menu, MMDD, "1212#1");
		home(edit(today, Edit.class));

		BettingS later = buy(menu, "1213", "1313#1");
		home(edit(later, EditL.class));

		Betting_Record records = records(menu, "" + page(later));
		click(records, R.id.Btn_Rebuy);
		home(follow(records, BettingL.class));

		click(menu, R.id.BtnReport);
		home(follow(menu, ChooseAct2.class));
	}

	/** Home brings the running menu back to the top, with its session, rather than a new one. */
	private static void home(Activity screen) {
		click(screen, R.id.Home);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(ChooseAct.class.getName(), next.getComponent().getClassName());
		// Masking with both flags checks that both are set while ignoring any other flags the
		// intent carries.
		int back = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
		assertEquals(back, next.getFlags() & back);
	}
}
