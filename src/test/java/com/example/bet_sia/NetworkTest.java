/*
 * Opens the app's screens under unusual network conditions. With no network interfaces reported,
 * every screen that has an IP_Add field must show it empty. With the mobile and Wi-Fi entries
 * removed from the connectivity shadow, screens must still open and a bet must still be bought.
 * With the service host set to an address the test expects to be out of reach, the pack and payout
 * screens must toast Connection Error.
 */
package com.example.bet_sia;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;

import java.net.NetworkInterface;
import java.util.Collections;

import org.junit.Test;
import org.mockito.MockedStatic;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The screens when the network is not the usual: no IPv4 address, no mobile radio or Wi-Fi, the service out of reach. */
public class NetworkTest extends AppTest {

	@Test
	public void everyScreenOpensWithoutAnIpv4AddressAndShowsNone() {
		// The static mock is in force only inside this try block. Returning an empty enumeration
		// means no interface at all, so no IPv4 address can be found.
		try (MockedStatic<NetworkInterface> ipv6Only = mockStatic(NetworkInterface.class)) {
			ipv6Only.when(NetworkInterface::getNetworkInterfaces).thenReturn(Collections.emptyEnumeration());
			ChooseAct menu = menu("agent3", "pass3");
			assertEquals("", text(menu, R.id.IP_Add));

			// Editing a ticket for today's draw, editing one for draw 1213 and rebuying from the
			// records screen reach Edit, EditL and BettingL while the mock is still active.
			edit(buy(menu, MMDD, "1616#1"), Edit.class);
			BettingS later = buy(menu, "1213", "1717#1");
			edit(later, EditL.class);
			Betting_Record records = records(menu, "" + page(later));
			click(records, R.id.Btn_Rebuy);
			assertEquals("", text(follow(records, BettingL.class), R.id.IP_Add));

			click(menu, R.id.BtnLongterm);
			follow(menu, LongTerm.class);
			click(menu, R.id.BtnRedWord);
			follow(menu, RedWord.class);
			click(menu, R.id.BtnReport);
			ChooseAct2 reports = follow(menu, ChooseAct2.class);
			int[] buttons = {R.id.BtnStake, R.id.BtnPayout, R.id.BtnStatement};
			Class<?>[] screens = {Stake.class, Payout.class, Statement.class};
			for (int i = 0; i < buttons.length; i++) {
				click(reports, buttons[i]);
				// asSubclass turns the Class<?> entry into the Activity subclass type that follow
				// needs. It would throw ClassCastException if an entry were not an Activity.
				assertEquals("", text(follow(reports, screens[i].asSubclass(Activity.class)), R.id.IP_Add));
			}
		}
	}

	@Test
	public void aDeviceWithoutMobileRadioOrWifiStillOpensItsScreens() {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// Passing null to the shadow's setNetworkInfo removes that network type. Mobile is removed
		// before the menu opens, and Wi-Fi only afterwards, so the red numbers and the purchase
		// run with neither.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		ChooseAct menu = menu("agent3", "pass3");

		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		click(menu, R.id.BtnRedWord);
		assertEquals("1234 0000 8888\n9999 1111", text(follow(menu, RedWord.class), R.id.GetRedWord));
		// Only the first four characters are compared, because the ticket text begins with Page
		// followed by a page number.
		assertEquals("Page", text(buy(menu, MMDD, "1818#1"), R.id.SuccessCode).substring(0, 4));
	}

	@Test
	public void aServiceOutOfReachIsToldAsAConnectionError() {
		ChooseAct menu = menu("agent1", "pass1");
		click(menu, R.id.BtnViewPack);
		// The ViewPack intent is captured and the payout screen opened while the normal host is
		// still in use, so only the later reopen and submit run against 127.0.0.2.
		Intent pack = shadowOf(menu).getNextStartedActivity();
		click(menu, R.id.BtnReport);
		ChooseAct2 reports = follow(menu, ChooseAct2.class);
		click(reports, R.id.BtnPayout);
		Payout payout = follow(reports, Payout.class);

		// The finally block clears the property even when an assertion fails, so the address does
		// not leak into later tests running in the same JVM.
		System.setProperty("bet_sia.host", "127.0.0.2");
		try {
			open(ViewPack.class, pack);
			assertEquals("Connection Error", ShadowToast.getTextOfLatestToast());
			ShadowToast.reset();
			click(payout, R.id.btnSubmit);
			assertEquals("Connection Error", ShadowToast.getTextOfLatestToast());
		} finally {
			System.clearProperty("bet_sia.host");
		}
	}
}
