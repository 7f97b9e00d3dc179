/*
 * Seeds carol's timeline, then signs in as alice at level 40 with the nighHead and multiple
 * preferences on, and runs NIGHT and MULTIPLE through centre taps, confirming their dialogs.
 * Results are read from the server as favorite counts and from the lvSystem preferences as
 * remaining points. Between the two skills, bob is added through menu item 5 and alice is chosen
 * again through menu item 6. At the end, menu item 2 is pressed twice and the text of alice's
 * newest tweet is checked each time.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.renrerel.activity.MainActivity;
import com.renrerel.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import twitter4j.Paging;
import twitter4j.Twitter;

/** The night-head skill favorites the author's tweets in five slices; MULTIPLE favorites from every account. */
@RunWith(RobolectricTestRunner.class)
public class SkillTest {

	/**
	 * Counts up to 100 of the user's favorites.
	 */
	static int favorites(String screenName) throws Exception {
		return StandIn.as(screenName).getFavorites(new Paging(1, 100)).size();
	}

	@Test
	public void nightHeadAndMultiple() throws Exception {
		StandIn.start();
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("lvSystem", Context.MODE_PRIVATE).edit().putInt("level", 40).commit();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("nighHead", true)
				.putBoolean("multiple", true).commit();
		Twitter carol = StandIn.as("carol");
		// The retweet of 101 is made just before note 6, which places it between notes 5 and 6.
		for (int i = 1; i <= 7; i++) {
			if (i == 6) {
				carol.retweetStatus(101);
			}
			carol.updateStatus("carol's note " + i);
		}
		// carol's timeline: notes 7 and 6, a retweet, notes 5 to 1, a retweet, 105 and 103.
		MainActivity activity = MainActivityTest.home();
		// Row 0 is carol's, so NIGHT works on her tweets; after confirming, alice has 9 favorites
		// and PP_nightHead is 4.
		MainActivityTest.run(activity, Command.NIGHT, 0);
		MainActivityTest.press(DialogInterface.BUTTON_POSITIVE);
		StandIn.waitFor(() -> favorites("alice") == 9);
		StandIn.waitFor(() -> context.getSharedPreferences("lvSystem", Context.MODE_PRIVATE).getInt("PP_nightHead", 0) == 4);

		shadowOf(activity).clickMenuItem(5);
		MainActivityTest.answerSignIn("bob", "bobpass");
		// Signed in as bob, the home page has 3 rows; after switching back to alice it has 16.
		StandIn.waitFor(() -> new AccountManager(activity).getAccountsCount() == 2
				&& MainActivityTest.list(activity, R.id.home).getCount() == 3);
		shadowOf(activity).clickMenuItem(6);
		shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		StandIn.waitFor(() -> MainActivityTest.list(activity, R.id.home).getCount() == 16);
		// MULTIPLE on row 9 brings alice to 10 favorites and bob to 2, with no "error" log and
		// PP_multiple left at 14.
		MainActivityTest.run(activity, Command.MULTIPLE, 9);
		MainActivityTest.press(DialogInterface.BUTTON_POSITIVE);
		StandIn.waitFor(() -> favorites("alice") == 10 && favorites("bob") == 2);
		// The pause gives any late failure time to be logged before the log check.
		Thread.sleep(500);
		assertEquals(0, ShadowLog.getLogsForTag("error").size());
		assertEquals(14, context.getSharedPreferences("lvSystem", Context.MODE_PRIVATE).getInt("PP_multiple", 0));

		// The first press posts a text naming level 40, and a second press posts a different fixed
		// text.
		shadowOf(activity).clickMenuItem(2);
		StandIn.waitFor(() -> StandIn.as("alice").getUserTimeline().get(0).getText().equals("I am level 40 now!"));
		shadowOf(activity).clickMenuItem(2);
		StandIn.waitFor(() -> StandIn.as("alice").getUserTimeline().get(0).getText().equals("(´へωへ`*)"));
	}
}
