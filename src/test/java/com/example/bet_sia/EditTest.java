/*
 * Edits tickets through Edit, for a draw on today's date, and through EditL, for the draw "1213".
 * It checks that each resubmission takes the next page, voids the old one and can itself be
 * voided.
 */
package com.example.bet_sia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EditTest extends AppTest {

	@Test
	public void resubmittingThroughReBuyMakesANewTicketAndVoidsTheOldOne() {
		ChooseAct menu = menu("agent3", "pass3");
		BettingS ticket = buy(menu, MMDD, "6666#1");
		int old = page(ticket);
		Edit edit = edit(ticket, Edit.class);
		type(edit, bet(edit, 1), "6767#2");
		click(edit, R.id.btnSubmitX);

		// The total of 2 is the amount after # in 6767#2.
		assertEquals("Page " + (old + 1) + " " + TODAY + "\nDraw " + MMDD + " B\n6767#2\nTotal 2",
				text(follow(edit, BettingS.class), R.id.SuccessCode));
		assertTrue(text(records(menu, "" + old), R.id.NewStr).startsWith("Page " + old + " " + TODAY + " (VOID)"));

		BettingS later = buy(menu, "1213", "7777#1");
		EditL editL = edit(later, EditL.class);
		type(editL, bet(editL, 1), "7878#3");
		click(editL, R.id.btnSubmitL);

		BettingS renewed = follow(editL, BettingS.class);
		assertEquals("Page " + (page(later) + 1) + " " + TODAY + "\nDraw " + MMDD + " B\n7878#3\nTotal 3",
				text(renewed, R.id.SuccessCode));
		assertTrue(text(records(menu, "" + page(later)), R.id.NewStr).contains("(VOID)"));
		// the new ticket can be voided in its turn
		type(renewed, R.id.EnterPass, "pass3");
		click(renewed, R.id.Btn_Void);
		// Voiding on the ticket screen rewrites its text with (VOID) after the date.
		assertTrue(text(renewed, R.id.SuccessCode).startsWith("Page " + (page(later) + 1) + " " + TODAY + " (VOID)"));
	}
}
