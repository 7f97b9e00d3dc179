/*
 * Runs retweet commands on home rows as alice and checks the result on alice's own server
 * timeline, in the home row count and in the notice text. Each successful retweet comes back
 * through the stream as a new top row, which shifts the rows that later steps point at. The second
 * part runs six commands on a protected author's tweet and expects the protected notice each time,
 * with no activity started.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.renrerel.activity.MainActivity;
import com.renrerel.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import twitter4j.Status;

/** RETWEET and RETWEET_DIALOG retweet; a protected author's tweet is refused with the locked notice. */
@RunWith(RobolectricTestRunner.class)
public class RetweetCommandTest {

	/**
	 * Scans alice's timeline for a retweet whose original has this id.
	 */
	static boolean retweeted(long id) throws Exception {
		for (Status status : StandIn.as("alice").getUserTimeline()) {
			if (status.isRetweet() && status.getRetweetedStatus().getId() == id) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void retweetAndLockedRefusals() throws Exception {
		MainActivity activity = MainActivityTest.home();
		MainActivityTest.run(activity, Command.RETWEET, 1);
		// My retweet comes back through the stream to the top of the home page.
		StandIn.waitFor(() -> retweeted(107) && MainActivityTest.list(activity, R.id.home).getCount() == 9
				&& MainActivityTest.notice().equals("Retweeted"));
		// RETWEET_DIALOG asks first, and pressing the positive button retweets row 4, which is
		// tweet 105.
		MainActivityTest.run(activity, Command.RETWEET_DIALOG, 4);
		MainActivityTest.press(DialogInterface.BUTTON_POSITIVE);
		StandIn.waitFor(() -> retweeted(105) && MainActivityTest.list(activity, R.id.home).getCount() == 10);

		// Two retweets now sit on top, so row 4 is the tweet that was row 2 at the start, by a
		// protected author.
		int[] locked = { Command.RETWEET, Command.RETWEET_DIALOG, Command.RETWEET_QUOTE, Command.COPY,
				Command.FAVORITE_COPY, Command.SHARE };
		for (int command : locked) {
			// The notice is cleared so that each command must set it afresh.
			TwitterNotification.sTextmessage.setText("");
			MainActivityTest.run(activity, command, 4);
			StandIn.waitFor(() -> MainActivityTest.notice().equals("This tweet is protected"));
		}
		// None of the six commands started an activity, and tweet 106 was not retweeted.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(false, retweeted(106));

		// Retweeting carol's retweet (108) retweets bob's original.
		MainActivityTest.run(activity, Command.RETWEET, 2);
		StandIn.waitFor(() -> retweeted(102) && MainActivityTest.list(activity, R.id.home).getCount() == 11);
	}
}
