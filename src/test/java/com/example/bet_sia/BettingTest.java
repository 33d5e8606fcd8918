/*
 * Places bets from the sheet and checks the ticket, the page counter, and the failure screen for
 * an empty or malformed bet.
 */
package com.example.bet_sia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BettingTest extends AppTest {

	@Test
	public void keyedBetsReachTheTicketScreenAndTheNextPageCountsThem() {
		ChooseAct menu = menu("agent3", "pass3");
		BettingL2 sheet = sheet(menu, R.id.BtnBetting);
		int page = Integer.parseInt(text(sheet, R.id.PageNo));
		type(sheet, R.id.DrawType, "B");
		// The keypad types into the focused field, so Bet1 takes focus first.
		sheet.findViewById(bet(sheet, 1)).requestFocus();
		// These keys type "1234#1#27" and DEL removes the 7, leaving "1234#1#2". Together with
		// "5678#3", the total is 1 + 2 + 3 = 6.
		press(sheet, "1", "2", "3", "4", "#", "1", "#", "2", "7", "DEL");
		type(sheet, bet(sheet, 2), "5678#3");
		click(sheet, R.id.btnSubmitL);

		BettingS ticket = follow(sheet, BettingS.class);
		assertEquals("Page " + page + " " + TODAY + "\nDraw " + MMDD + " B\n1234#1#2\n5678#3\nTotal 6",
				text(ticket, R.id.SuccessCode));
		assertTrue(sheet.isFinishing());
		// The next sheet, opened with the other Bet button, offers the following page number.
		assertEquals(String.valueOf(page + 1), text(sheet(menu, R.id.BtnBettingL), R.id.PageNo));
	}

	@Test
	public void noBetOpensBettingFWithTheServiceMessage() {
		BettingL2 sheet = sheet(menu("agent3", "pass3"), R.id.BtnBetting);
		click(sheet, R.id.btnSubmitS);

		BettingF failure = follow(sheet, BettingF.class);
		assertEquals("Please key in your bet", text(failure, R.id.FailureCode));
		click(failure, R.id.Btn_OK);
		assertTrue(failure.isFinishing());
	}

	@Test
	public void aBadBetIsRefusedByTheService() {
		BettingL2 sheet = sheet(menu("agent3", "pass3"), R.id.BtnBetting);
		type(sheet, bet(sheet, 1), "12a4#1");
		click(sheet, R.id.btnSubmitS);

		assertEquals("Invalid bet 12a4#1", text(follow(sheet, BettingF.class), R.id.FailureCode));
	}
}
