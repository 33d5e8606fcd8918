/*
 * Provides the steps the tests are written in: opening a screen, following the intent a screen
 * started, typing, clicking and pressing keypad keys. On top of these it builds flows that log in,
 * open the bet sheet, place a bet, edit and look up records. Every click and open ends with
 * idle(), so any reply from a background call is on screen before the next line reads it. Tests
 * share the service's state, so page numbers are read back from tickets rather than assumed.
 */
package com.example.bet_sia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * What the tests share: the app's screens driven under Robolectric against the running c.asmx
 * stand-in (run.sh starts it), each AsyncTask run at once and its result delivered by idle().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * TODAY has the yyyyMMdd form the tickets print. MMDD keeps its last four characters, the
	 * month and day typed as a draw date and shown after "Draw".
	 */
	static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());
	static final String MMDD = TODAY.substring(4);

	/** Each AsyncTask runs at once; the screens are in English, as chosen at a former login. */
	@Before
	public void runTasksAtOnceInEnglish() {
		// With a direct executor, doInBackground runs inside execute(), but onPostExecute is still
		// posted to the paused main looper. That is why idle() follows every action.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("Item_Value", "English").commit();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup() drives create, start and resume, so tasks started in onCreate have already run;
		// idle() then delivers their results.
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** Opens the screen that the activity started last, checking its class. */
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
		// getNextStartedActivity removes the intent it returns, so each started screen can be
		// followed only once. The assertion fails if a different class was started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Logs in on the launcher screen; returns the intent it starts ChooseAct with. */
	static Intent login(String id, String password) {
		Login login = open(Login.class, new Intent());
		type(login, R.id.UsernameLoginEditText, id);
		type(login, R.id.PasswordLoginEditText, password);
		click(login, R.id.btnLogin);
		// Null when the login failed, since then nothing is started.
		return shadowOf(login).getNextStartedActivity();
	}

	static ChooseAct menu(String id, String password) {
		return open(ChooseAct.class, login(id, password));
	}

	/** Types on the bet keypad into the focused field, a key by its label. */
	static void press(Activity sheet, String... labels) {
		KeyboardView keypad = sheet.findViewById(R.id.keyboardview);
		// getOnKeyboardActionListener is protected, so it is called by reflection. onKey then
		// receives the key's codes just as a real press would.
		KeyboardView.OnKeyboardActionListener listener =
				ReflectionHelpers.callInstanceMethod(keypad, "getOnKeyboardActionListener");
		for (String label : labels) {
			for (Keyboard.Key key : keypad.getKeyboard().getKeys()) {
				// Labels are compared as text because Key.label is a CharSequence; a label that
				// matches no key types nothing.
				if (label.contentEquals(key.label)) {
					listener.onKey(key.codes[0], key.codes);
				}
			}
		}
	}

	/** Opens the bet sheet with one of the menu's two Bet buttons. */
	static BettingL2 sheet(ChooseAct menu, int button) {
		click(menu, button);
		return follow(menu, BettingL2.class);
	}

	/** Places a bet from the menu's Bet button; returns the ticket screen it opens. */
	static BettingS buy(ChooseAct menu, String drawDate, String... bets) {
		BettingL2 sheet = sheet(menu, R.id.BtnBetting);
		type(sheet, R.id.Dt, drawDate);
		type(sheet, R.id.DrawType, "B");
		for (int i = 0; i < bets.length; i++) {
			type(sheet, bet(sheet, i + 1), bets[i]);
		}
		click(sheet, R.id.btnSubmitS);
		return follow(sheet, BettingS.class);
	}

	static int bet(Activity sheet, int n) {
		// Resolves Bet1, Bet2 and so on by name, so the bets typed by buy land in order.
		return sheet.getResources().getIdentifier("Bet" + n, "id", sheet.getPackageName());
	}

	/** Edits the ticket on a ticket or records screen with agent3's password; opens Edit or EditL. */
	static <T extends Activity> T edit(Activity from, Class<T> screen) {
		type(from, R.id.EnterPass2, "pass3");
		click(from, R.id.Btn_Edit);
		return follow(from, screen);
	}

	/** Looks a page up in the records of today, from the menu's Bet Record button. */
	static Betting_Record records(ChooseAct menu, String pageFrom) {
		click(menu, R.id.BtnBetRecord);
		Betting_Record records = follow(menu, Betting_Record.class);
		type(records, R.id.PageFrom, pageFrom);
		click(records, R.id.btnSubmit);
		return records;
	}

	static int page(BettingS ticket) {
		// The first line reads "Page n date", so splitting on spaces and newlines puts n at index
		// 1: for "Page 7 ..." it returns 7.
		return Integer.parseInt(text(ticket, R.id.SuccessCode).split("[ \n]")[1]);
	}
}
