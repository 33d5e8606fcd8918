/*
 * Checks the stake, payout and statement reports. With tickets bought today, each report's totals
 * are read from its Error field after a submit with the default dates. With chosen 2026 dates that
 * hold no tickets, each report says so, and share carries the text shown.
 */
package com.example.bet_sia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ReportTest extends AppTest {

	@Test
	public void stakePayoutAndStatementShowTheTotalsOfTodaysTickets() {
		ChooseAct menu = menu("agent4", "pass4");
		// Page 1 is 1234#1#2, a stake of 1 + 2 = 3, and page 2 is 9876#5, a stake of 5, so the
		// total is 8. Both pages count toward today even though page 1 is for draw 1213, and only
		// 1234 is expected to win.
		buy(menu, "1213", "1234#1#2");
		buy(menu, MMDD, "9876#5");
		click(menu, R.id.BtnReport);
		ChooseAct2 reports = follow(menu, ChooseAct2.class);

		assertEquals("Page 1: 3\nPage 2: 5\nTotal: 8", search(reports, R.id.BtnStake, Stake.class));
		assertEquals(TODAY + " Page 1 1234\nTotal wins: 1", search(reports, R.id.BtnPayout, Payout.class));
		assertEquals(TODAY + " 8\nTotal: 8", search(reports, R.id.BtnStatement, Statement.class));
	}

	@Test
	public void chosenDatesWithoutTicketsSaySoAndShareCarriesTheText() {
		ChooseAct menu = menu("agent4", "pass4");
		click(menu, R.id.BtnReport);
		ChooseAct2 reports = follow(menu, ChooseAct2.class);

		click(reports, R.id.BtnStake);
		Stake stake = follow(reports, Stake.class);
		pick(stake, R.id.BtnFromDate, 2, 1);
		// The month passed to pick counts from 1, so pick(stake, …, 2, 1) gives 2026-02-01, and
		// the report names the date as 20260201.
		assertEquals("2026-02-01 ", text(stake, R.id.FromDate));
		click(stake, R.id.btnSubmit);
		assertEquals("No stake on 20260201", text(stake, R.id.Error));

		click(reports, R.id.BtnPayout);
		Payout payout = follow(reports, Payout.class);
		pick(payout, R.id.BtnFromDate, 1, 1);
		pick(payout, R.id.BtnToDate, 1, 31);
		click(payout, R.id.btnSubmit);
		assertEquals("No payout", text(payout, R.id.Error));
		click(payout, R.id.Btn_Share);
		assertEquals("No payout", TicketTest.shared(shadowOf(payout).getNextStartedActivity()));

		click(reports, R.id.BtnStatement);
		Statement statement = follow(reports, Statement.class);
		pick(statement, R.id.BtnFromDate, 1, 1);
		pick(statement, R.id.BtnToDate, 1, 31);
		click(statement, R.id.btnSubmit);
		assertEquals("No record", text(statement, R.id.Error));
	}

	/**
	 * Opens a report, submits it with its default dates and returns the Error field, which holds
	 * both result texts and messages.
	 */
	private static String search(ChooseAct2 reports, int button, Class<? extends Activity> screen) {
		click(reports, button);
		Activity report = follow(reports, screen);
		click(report, R.id.btnSubmit);
		return text(report, R.id.Error);
	}

	/** Picks a day of 2026 in the date picker that the button opens. */
	private static void pick(Activity report, int button, int month, int day) {
		click(report, button);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calling the dialog's date-set listener directly has the same effect as choosing a date
		// in the picker. DatePickerDialog counts months from 0, hence month - 1.
		shadowOf(picker).getOnDateSetListenerCallback().onDateSet(picker.getDatePicker(), 2026, month - 1, day);
	}
}
