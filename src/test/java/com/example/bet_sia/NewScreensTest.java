/*
 * Checks the account info, draw result, about, long-term deletion and Bluetooth printer screens
 * against the exact text each one shows. The service screens are reached through the menu or
 * through an intent built by hand. The printer tests set up the Robolectric Bluetooth shadow and
 * the saved printer preference before opening BTPrinter.
 */
package com.example.bet_sia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NewScreensTest extends AppTest {

	@Test
	public void accountInfoShowsNameCreditAndTodaysStake() {
		ChooseAct menu = menu("agent5", "pass5");
		// Buying 4321#2#1 puts the amounts 2 and 1 on today's record, which gives the stake of 3
		// that the account info must show.
		buy(menu, MMDD, "4321#2#1");
		click(menu, R.id.BtnAccInfo);

		assertEquals("Name: Agent Five\nCredit: 800\nToday's stake: 3", text(follow(menu, AccInfo.class), R.id.GetPack));
	}

	@Test
	public void drawResultShowsTheResultsOfTheDateItWasGiven() {
		Intent fromLogin = login("agent5", "pass5");
		// The menu's three extras are built by hand, with the UID taken from a real login, so the
		// date can be chosen freely: 1213 is expected to have a result and 0101 none.
		Intent fromMenu = new Intent().putExtra("passfrommenu", "agent5").putExtra("DtValue", "1213")
				.putExtra("Passed_UID", fromLogin.getStringExtra("Passed_UID"));
		ChooseAct2 reports = open(ChooseAct2.class, fromMenu);
		click(reports, R.id.BtnDrawResult);
		assertEquals("Draw 1213\n1234 5678 9012 3456 7890", text(follow(reports, DrawResult.class), R.id.GetPack));

		// putExtra changes the intent and returns that same intent, so fromMenu itself now carries
		// DtValue 0101.
		reports = open(ChooseAct2.class, fromMenu.putExtra("DtValue", "0101"));
		click(reports, R.id.BtnDrawResult);
		assertEquals("No draw result on 0101", text(follow(reports, DrawResult.class), R.id.GetPack));
	}

	@Test
	public void aboutShowsTheAppsVersion() {
		ChooseAct menu = menu("agent5", "pass5");
		click(menu, R.id.BtnAbtProduct);

		assertEquals("1.0", text(follow(menu, About.class), R.id.vvtxt));
	}

	@Test
	public void deleteLongTermNeedsThePasswordAndThenShowsTheListAgain() {
		ChooseAct menu = menu("agent3", "pass3");
		click(menu, R.id.BtnDelLongterm);
		DelLongTerm delete = follow(menu, DelLongTerm.class);
		assertEquals("1. 2468#1 every draw", text(delete, R.id.GetPack));

		type(delete, R.id.PageNo, "1");
		type(delete, R.id.EnterPass, "wrong");
		click(delete, R.id.Btn_Delete);
		assertEquals("Wrong password", text(delete, R.id.Error));
		type(delete, R.id.PageNo, "2");
		type(delete, R.id.EnterPass, "pass3");
		click(delete, R.id.Btn_Delete);
		assertEquals("No long term bet 2", text(delete, R.id.Error));
		// EnterPass still holds pass3 from the step before, so only the page number changes here.
		// After the deletion the screen reloads the list, which is now empty.
		type(delete, R.id.PageNo, "1");
		click(delete, R.id.Btn_Delete);
		assertEquals("Long term bet 1 deleted", text(delete, R.id.Error));
		assertEquals("No long term bet", text(delete, R.id.GetPack));
	}

	@Test
	public void theTicketReachesTheChosenPrintersSocket() throws Exception {
		// Bluetooth must be enabled, and a printer saved under BT_Value as a name and an address
		// split by a newline, before BTPrinter opens. The status is checked right after the screen
		// opens, so printing happens on opening.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("BT_Value", "Printer\n00:11:22:33:44:55").commit();
		BTPrinter printer = open(BTPrinter.class, new Intent().putExtra("PrintCode", "Page 1 20261215\nTotal 6"));

		assertEquals("Printed.", text(printer, R.id.PrintStatus));
		// The test relies on getting back, from the same device address and SerialPortServiceID,
		// the socket that BTPrinter wrote to. It then reads everything written to it: the ticket
		// text followed by three newlines.
		BluetoothSocket socket = adapter.getRemoteDevice("00:11:22:33:44:55")
				.createRfcommSocketToServiceRecord(BTPrinter.SerialPortServiceID);
		InputStream printed = shadowOf(socket).getOutputStreamSink();
		byte[] bytes = new byte[printed.available()];
		printed.read(bytes);
		assertEquals("Page 1 20261215\nTotal 6\n\n\n", new String(bytes, StandardCharsets.UTF_8));
	}

	@Test
	public void withNoPrinterChosenOrBluetoothOffPrintingSaysSo() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Intent ticket = new Intent().putExtra("PrintCode", "Page 1");
		// No BT_Value has been saved in this test, so the no-printer message is expected first.
		// Turning Bluetooth off then gives the Bluetooth-off message instead.
		assertEquals("No printer chosen. Choose one with Bluetooth Printer in the menu.",
				text(open(BTPrinter.class, ticket), R.id.PrintStatus));
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
		assertEquals("Bluetooth is off.", text(open(BTPrinter.class, ticket), R.id.PrintStatus));
	}
}
