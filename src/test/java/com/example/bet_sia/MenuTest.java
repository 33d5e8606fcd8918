/*
 * Checks the menu screen opened from a login. Each menu button must start its screen carrying the
 * agent id, the draw date and the session UID taken from the login intent. The app must ask for a
 * new version only when the login carries a version other than its own.
 */
package com.example.bet_sia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MenuTest extends AppTest {

	@Test
	public void eachButtonOpensItsScreenWithTheMenuExtras() {
		Intent fromLogin = login("agent1", "pass1");
		ChooseAct menu = open(ChooseAct.class, fromLogin);
		// The buttons and screens arrays are parallel, index for index. BtnBetting and BtnBettingL
		// both open BettingL2, and BtnBetRecord and BtnDrawRecord both open Betting_Record.
		int[] buttons = {R.id.BtnBetting, R.id.BtnBettingL, R.id.BtnBetRecord, R.id.BtnDrawRecord,
				R.id.BtnDrawResult, R.id.BtnReport, R.id.BtnViewPack, R.id.BtnAccInfo, R.id.BtnLongterm,
				R.id.BtnDelLongterm, R.id.BtnRedWord};
		Class<?>[] screens = {BettingL2.class, BettingL2.class, Betting_Record.class, Betting_Record.class,
				DrawResult.class, ChooseAct2.class, ViewPack.class, AccInfo.class, LongTerm.class,
				DelLongTerm.class, RedWord.class};

		for (int i = 0; i < buttons.length; i++) {
			click(menu, buttons[i]);
			// getNextStartedActivity takes the intent off Robolectric's queue, so each pass of the
			// loop sees only the intent its own click started.
			Intent next = shadowOf(menu).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals("agent1", next.getStringExtra("passfrommenu"));
			assertEquals(MMDD, next.getStringExtra("DtValue"));
			assertEquals(fromLogin.getStringExtra("Passed_UID"), next.getStringExtra("Passed_UID"));
		}
		// About is checked outside the loop and for its class only, so it need not carry the three
		// extras.
		click(menu, R.id.BtnAbtProduct);
		assertEquals(About.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void onlyAVersionOtherThanTheAppsAsksForTheNewOne() {
		Intent fromLogin = login("agent1", "pass1");
		open(ChooseAct.class, fromLogin);
		assertFalse(shownMessages().contains("Get New Version"));

		// Replacing Version_pass with 2.0, which differs from the 1.0 that the About test expects
		// as the app's version, must make the menu prompt for that version.
		fromLogin.putExtra("Version_pass", "2.0");
		open(ChooseAct.class, fromLogin);
		assertTrue(shownMessages().contains("Get New Version of 2.0 before proceed."));
	}

	/**
	 * Joins the messages of every dialog shown so far, then clears that record, so the second open
	 * in the version test sees only its own dialogs. Every shown dialog is cast to AlertDialog, so
	 * a dialog of another type would make this throw.
	 */
	private static String shownMessages() {
		StringBuilder messages = new StringBuilder();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			messages.append(shadowOf((AlertDialog) dialog).getMessage()).append('\n');
		}
		ShadowDialog.reset();
		return messages.toString();
	}
}
