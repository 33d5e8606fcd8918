/*
 * Checks that the package, long-term and red number screens show the service text with its line
 * breaks, that OK closes the red number screen, and that an unknown session UID brings the
 * login-again message.
 */
package com.example.bet_sia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class TextScreensTest extends AppTest {

	@Test
	public void packageLongTermAndRedNumbersShowTheServiceTextWithItsLineBreaks() {
		ChooseAct menu = menu("agent1", "pass1");
		click(menu, R.id.BtnViewPack);
		assertEquals("Package A\nBig: 2500 for 1\nSmall: 3500 for 1\nCommission: 25%",
				text(follow(menu, ViewPack.class), R.id.GetPack));
		click(menu, R.id.BtnLongterm);
		// Long-term entries are separated by a blank line, unlike the single breaks inside the
		// package text.
		assertEquals("1. 1234#1#1 every draw until 31/12\n\n2. 5678#2 every Sunday",
				text(follow(menu, LongTerm.class), R.id.GetPack));
		click(menu, R.id.BtnRedWord);
		RedWord red = follow(menu, RedWord.class);
		assertEquals("1234 0000 8888\n9999 1111", text(red, R.id.GetRedWord));
		assertEquals(" agent1", text(red, R.id.ID_fromlistbutt));
		click(red, R.id.Btn_OK);
		assertTrue(red.isFinishing());
	}

	@Test
	public void aSessionTheServiceDoesNotKnowIsAskedToLogInAgain() {
		ChooseAct menu = menu("agent1", "pass1");
		click(menu, R.id.BtnViewPack);
		// The intent the menu started is reused with only its UID replaced by 0, so the screen
		// opens with a session that the service does not know.
		Intent stale = shadowOf(menu).getNextStartedActivity().putExtra("Passed_UID", "0");
		assertEquals("Please login again", text(open(ViewPack.class, stale), R.id.GetPack));
	}
}
