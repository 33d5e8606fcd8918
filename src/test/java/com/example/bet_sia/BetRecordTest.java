/*
 * Checks the records screen against tickets bought in the same test: the last page offered by Draw
 * Record, voiding, listing several pages, editing with a password and rebuying. Each test buys its
 * own tickets and reads their page numbers back from the ticket text, since other tests add pages
 * to the same day.
 */
package com.example.bet_sia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import org.junit.Test;

public class BetRecordTest extends AppTest {

	@Test
	public void theLastPageShowsWithVoidEditAndRebuy() {
		ChooseAct menu = menu("agent3", "pass3");
		BettingS ticket = buy(menu, MMDD, "8888#8");
		click(menu, R.id.BtnDrawRecord);
		Betting_Record records = follow(menu, Betting_Record.class);
		// Draw Record fills PageFrom with the latest page, here the one just bought.
		assertEquals(String.valueOf(page(ticket)), text(records, R.id.PageFrom));
		click(records, R.id.btnSubmit);

		// One page shows exactly the ticket's text plus a trailing newline, and all five controls
		// for voiding, editing and rebuying are visible.
		assertEquals(text(ticket, R.id.SuccessCode) + "\n", text(records, R.id.NewStr));
		for (int id : new int[] {R.id.Btn_Void, R.id.Btn_Edit, R.id.Btn_Rebuy, R.id.EnterPass, R.id.EnterPass2}) {
			assertTrue(shown(records, id));
		}
	}

	@Test
	public void pageZeroAndARangeListSeveralWithTheVoidOneInRed() {
		ChooseAct menu = menu("agent3", "pass3");
		int voided = page(buy(menu, MMDD, "1010#1"));
		int live = page(buy(menu, MMDD, "2020#2"));
		Betting_Record records = records(menu, "" + voided);
		type(records, R.id.EnterPass, "pass3");
		click(records, R.id.Btn_Void);
		assertTrue(text(records, R.id.NewStr).startsWith("Page " + voided + " " + TODAY + " (VOID)"));

		// Page 0 lists the day's pages, with a void page drawn in red and a live one in black.
		records = records(menu, "0");
		assertEquals(Color.RED, colourOf(records, "Page " + voided + " "));
		assertEquals(Color.BLACK, colourOf(records, "Page " + live + " "));

		click(menu, R.id.BtnBetRecord);
		records = follow(menu, Betting_Record.class);
		type(records, R.id.PageFrom, "" + voided);
		type(records, R.id.PageTo, "" + live);
		click(records, R.id.btnSubmit);
		assertTrue(text(records, R.id.NewStr).contains("Page " + voided + " " + TODAY + " (VOID)\n"));
		assertTrue(text(records, R.id.NewStr).contains("Page " + live + " " + TODAY + "\n"));
		// When a range is listed, the single-page Void button is hidden.
		assertFalse(shown(records, R.id.Btn_Void));
	}

	@Test
	public void editWithAWrongPasswordShowsTheReasonAndWithTheRightOneOpensEdit() {
		ChooseAct menu = menu("agent3", "pass3");
		int page = page(buy(menu, MMDD, "3030#3"));
		Betting_Record records = records(menu, "" + page);
		type(records, R.id.EnterPass2, "wrong");
		click(records, R.id.Btn_Edit);
		// A refused edit leaves the records screen open with the service's reason in NewStr.
		assertEquals("Wrong password", text(records, R.id.NewStr));

		Edit edit = edit(records, Edit.class);
		assertEquals("3030#3", text(edit, bet(edit, 1)));
	}

	@Test
	public void rebuyOpensBettingLPrefilledAndItsSubmitMakesANewTicket() {
		ChooseAct menu = menu("agent3", "pass3");
		int page = page(buy(menu, "1213", "9090#9", "9191#1"));
		Betting_Record records = records(menu, "" + page);
		click(records, R.id.Btn_Rebuy);
		BettingL rebuy = follow(records, BettingL.class);
		assertEquals("B", text(rebuy, R.id.DrawType));
		assertEquals("9090#9", text(rebuy, bet(rebuy, 1)));
		assertEquals("9191#1", text(rebuy, bet(rebuy, 2)));
		click(rebuy, R.id.btnSubmitL);

		// The rebuy takes the next page; its total of 10 is the sum of the amounts after #, 9 and
		// 1.
		assertEquals("Page " + (page + 1) + " " + TODAY + "\nDraw " + MMDD + " B\n9090#9\n9191#1\nTotal 10",
				text(follow(rebuy, BettingS.class), R.id.SuccessCode));
	}

	private static int colourOf(Betting_Record records, String record) {
		Spanned shown = (Spanned) ((TextView) records.findViewById(R.id.NewStr)).getText();
		// The span at the first character of "Page n " gives the record's colour. The trailing
		// space keeps page 1 from matching page 10.
		int at = shown.toString().indexOf(record);
		return shown.getSpans(at, at + 1, ForegroundColorSpan.class)[0].getForegroundColor();
	}
}
