/*
 * Checks what can be done with a bought ticket. Void and edit need the agent's password, typed in
 * EnterPass for void and in EnterPass2 for edit. A void marks the first line (VOID), turns the
 * text red and hides both buttons. Edit opens Edit or EditL depending on the draw date. Share,
 * WhatsApp, SMS and print all carry the exact ticket text.
 */
package com.example.bet_sia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;

public class TicketTest extends AppTest {

	@Test
	public void voidWithThePasswordMarksTheTicketVoid() {
		BettingS ticket = buy(menu("agent3", "pass3"), MMDD, "1111#1");
		int page = page(ticket);
		type(ticket, R.id.EnterPass, "pass3");
		click(ticket, R.id.Btn_Void);

		// The first line of a ticket reads Page, the page number and TODAY, and a voided ticket
		// adds (VOID) to that same line.
		assertTrue(text(ticket, R.id.SuccessCode).startsWith("Page " + page + " " + TODAY + " (VOID)\n"));
		assertEquals(Color.RED, ((TextView) ticket.findViewById(R.id.SuccessCode)).getCurrentTextColor());
		assertFalse(shown(ticket, R.id.Btn_Void));
		assertFalse(shown(ticket, R.id.Btn_Edit));
	}

	@Test
	public void aWrongOrEmptyPasswordIsRefused() {
		BettingS ticket = buy(menu("agent3", "pass3"), MMDD, "1111#1");
		// Both buttons are tried with empty fields first, and both report the empty password in
		// FailureCode. The null from getNextStartedActivity shows that the refused edit started no
		// screen.
		click(ticket, R.id.Btn_Void);
		assertEquals("Please key in your password.", text(ticket, R.id.FailureCode));
		click(ticket, R.id.Btn_Edit);
		assertEquals("Please key in your password.", text(ticket, R.id.FailureCode));
		assertNull(shadowOf(ticket).getNextStartedActivity());

		type(ticket, R.id.EnterPass2, "wrong");
		click(ticket, R.id.Btn_Edit);
		assertEquals("Wrong password", text(ticket, R.id.FailureCode));
		type(ticket, R.id.EnterPass, "wrong");
		click(ticket, R.id.Btn_Void);
		// A wrong void password is reported in SuccessCode, whereas the edit error goes to
		// FailureCode.
		assertEquals("Wrong password", text(ticket, R.id.SuccessCode));
	}

	@Test
	public void editWithThePasswordOpensEditForTodaysDrawAndEditLForAnother() {
		ChooseAct menu = menu("agent3", "pass3");
		BettingS today = buy(menu, MMDD, "2222#2", "3333#1#1");
		// A ticket for today's draw opens Edit, which shows draw type B and one bet per field in
		// order, with the third field left empty. A ticket for draw 1213 opens EditL instead.
		Edit edit = edit(today, Edit.class);
		assertEquals("B", text(edit, R.id.DrawType));
		assertEquals("2222#2", text(edit, bet(edit, 1)));
		assertEquals("3333#1#1", text(edit, bet(edit, 2)));
		assertEquals("", text(edit, bet(edit, 3)));

		BettingS later = buy(menu, "1213", "4444#4");
		EditL editL = edit(later, EditL.class);
		assertEquals("4444#4", text(editL, bet(editL, 1)));
	}

	@Test
	public void shareWhatsAppSmsAndPrintCarryTheTicket() {
		BettingS ticket = buy(menu("agent3", "pass3"), MMDD, "5555#5");
		String text = text(ticket, R.id.SuccessCode);

		click(ticket, R.id.Btn_Share);
		assertEquals(text, shared(shadowOf(ticket).getNextStartedActivity()));
		click(ticket, R.id.Btn_ShareWhatsApp);
		Intent whatsApp = shadowOf(ticket).getNextStartedActivity();
		// The WhatsApp intent is aimed directly at package com.whatsapp, while plain share goes
		// through a chooser.
		assertEquals("com.whatsapp", whatsApp.getPackage());
		assertEquals(text, whatsApp.getStringExtra(Intent.EXTRA_TEXT));
		click(ticket, R.id.Btn_ShareSMS);
		assertEquals(text, shadowOf(ticket).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
		click(ticket, R.id.Btn_Print);
		Intent print = shadowOf(ticket).getNextStartedActivity();
		assertEquals(BTPrinter.class.getName(), print.getComponent().getClassName());
		assertEquals(text, print.getStringExtra("PrintCode"));
	}

	/**
	 * Unwraps a share chooser: the intent must have ACTION_CHOOSER, and the text is the EXTRA_TEXT
	 * of the intent held in EXTRA_INTENT. ReportTest calls it as well, which is why it is static
	 * and visible to the package.
	 */
	static String shared(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}
}
