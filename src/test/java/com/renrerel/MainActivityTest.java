/*
 * Covers sign-in through MainActivity's dialog and holds the helpers the other UI tests share.
 * signIn builds the activity and answers its dialog, and home also waits for the home list to
 * fill. tap, run and press drive rows and dialogs, and notice reads TwitterNotification's static
 * text. The test signs in with a wrong password and retries, adds bob through menu item 5, then
 * switches back to alice through menu item 6, checking the stored default account after each step.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renrerel.activity.MainActivity;
import com.renrerel.pro.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import twitter4j.Status;

/**
 * Sign in, add and switch accounts. Also the helpers the other MainActivity tests use.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * StandIn.start returns at once if the server is already running, so calling it here and again
	 * in home does no harm.
	 */
	@BeforeClass
	public static void standIn() throws Exception {
		StandIn.start();
	}

	/**
	 * Fills the newest dialog, whose view is a LinearLayout with the name at child 0 and the
	 * password at child 1, then presses its positive button.
	 */
	static void answerSignIn(String name, String password) {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		LinearLayout fields = (LinearLayout) shadowOf(dialog).getView();
		((EditText) fields.getChildAt(0)).setText(name);
		((EditText) fields.getChildAt(1)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static MainActivity signIn(String name, String password) throws Exception {
		// setup takes the activity through create, start and resume, and the sign-in dialog must
		// then be the latest one for answerSignIn to fill it.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		answerSignIn(name, password);
		return activity;
	}

	/** Signed in as alice, with the first home page shown. */
	static MainActivity home() throws Exception {
		StandIn.start();
		MainActivity activity = signIn("alice", "alicepass");
		// Returns only once the home page has at least one row.
		StandIn.waitFor(() -> list(activity, R.id.home).getCount() > 0);
		return activity;
	}

	static ListView list(MainActivity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	static Status row(ListView list, int position) {
		return (Status) list.getItemAtPosition(position);
	}

	/** A tap (or long tap) on a row in one of the five touch bands: 0 left, 2 centre, 4 right. */
	static void tap(ListView list, int position, int band, boolean longTap) {
		// x is the middle of the band: band 0 gives 10% of the screen width, band 2 gives 50% and
		// band 4 gives 90%. The down-then-cancel pair gives the list the touch position without
		// making a click, and the click or long click is then made directly on the position.
		float x = (band * 20 + 10) / 100f * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, x, 10, 0));
		if (longTap) {
			list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		} else {
			list.performItemClick(null, position, 0);
		}
	}

	/** Runs a Command on a home row, as a centre tap does with that command set. */
	static void run(MainActivity activity, int command, int position) {
		// The command goes into the centerCommand preference, and a band 2 tap then runs it on the
		// row.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("centerCommand", command).commit();
		tap(list(activity, R.id.home), position, 2, false);
	}

	static String notice() {
		// Returns empty until TwitterNotification has built its text view.
		return TwitterNotification.sTextmessage == null ? "" : TwitterNotification.sTextmessage.getText().toString();
	}

	/** Presses a dialog button; its listener runs on the main looper. */
	static void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		// Idling the main looper runs the listener's posted work before the caller checks
		// anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void signInAddAndSwitchAccounts() throws Exception {
		MainActivity activity = signIn("alice", "wrong");
		AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
		// The password field is a text field with the password variation.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
				((EditText) ((LinearLayout) shadowOf(first).getView()).getChildAt(1)).getInputType());
		// The wrong password brings the error notice and a new sign-in dialog, which answerSignIn
		// then fills.
		StandIn.waitFor(() -> TwitterNotification.sTextmessage.getText().toString().equals("An error occurred")
				&& ShadowDialog.getLatestDialog() != first);
		answerSignIn("alice", "alicepass");
		StandIn.waitFor(() -> list(activity, R.id.home).getCount() > 0);
		AccountManager accounts = new AccountManager(activity);
		assertEquals("alice", accounts.getDefaultAccount().getScreenName());
		assertEquals("friends", accounts.getDefaultAccount().getUserLists().get(0).getName());
		// 108 is the top home row from the seed data.
		assertEquals(108L, row(list(activity, R.id.home), 0).getId());
		StandIn.as("carol").createFavorite(101);
		StandIn.waitFor(() -> list(activity, R.id.history).getCount() == 1);

		// Menu item 5 opens a sign-in dialog for another account. bob becomes the default, making
		// two accounts, the history page empties and the home page fills again with alice on top.
		shadowOf(activity).clickMenuItem(5);
		answerSignIn("bob", "bobpass");
		StandIn.waitFor(() -> accounts.getDefaultAccount().getScreenName().equals("bob"));
		assertEquals(2, accounts.getAccountsCount());
		assertEquals(0, list(activity, R.id.history).getCount());
		StandIn.waitFor(() -> list(activity, R.id.home).getCount() > 0
				&& row(list(activity, R.id.home), 0).getUser().getScreenName().equals("alice"));

		// Menu item 6 lists accounts as "@" plus the screen name. Choosing item 0 makes alice the
		// default again, and the default account object is a different instance from
		// getAccount(1).
		shadowOf(activity).clickMenuItem(6);
		AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("@alice", choose.getListView().getAdapter().getItem(0));
		shadowOf(choose).clickOnItem(0);
		assertEquals("alice", accounts.getDefaultAccount().getScreenName());
		assertNotSame(accounts.getDefaultAccount(), accounts.getAccount(1));
	}
}
