package com.example.bet_sia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;

public class HomeTest extends AppTest {

	@Test
	public void homeOnTheBettingAndEditScreensOpensTheMenu() {
		ChooseAct menu = menu("agent3", "pass3");
		home(sheet(menu, R.id.BtnBetting));

		BettingS today = buy(menu, MMDD, "1212#1");
		home(edit(today, Edit.class));

		BettingS later = buy(menu, "1213", "1313#1");
		home(edit(later, EditL.class));

		Betting_Record records = records(menu, "" + page(later));
		click(records, R.id.Btn_Rebuy);
		home(follow(records, BettingL.class));
	}

	private static void home(Activity screen) {
		click(screen, R.id.Home);
		assertEquals(ChooseAct.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
