package com.example.bet_sia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * What the tests share: the app's screens driven under Robolectric against the running c.asmx
 * stand-in (run.sh starts it), each AsyncTask run at once and its result delivered by idle().
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	static final String TODAY = new SimpleDateFormat("yyyyMMdd").format(new Date());
	static final String MMDD = TODAY.substring(4);

	@Before
	public void runTasksAtOnce() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** Opens the screen that the activity started last, checking its class. */
	static <T extends Activity> T follow(Activity from, Class<T> screen) {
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
		return shadowOf(login).getNextStartedActivity();
	}

	static ChooseAct menu(String id, String password) {
		return open(ChooseAct.class, login(id, password));
	}
}
