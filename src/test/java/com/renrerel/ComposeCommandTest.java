/*
 * Runs each menu command on a home timeline row and checks the Intent it starts. started runs the
 * command through MainActivityTest.run and returns the Intent Robolectric recorded. compose checks
 * that this Intent targets TweetActivity with the given text and cursor. The last steps post a
 * tweet with hashtags, wait until the activity has a last status, and turn on broadcastMode before
 * TWEET runs again.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.renrerel.activity.MainActivity;
import com.renrerel.activity.SearchActivity;
import com.renrerel.activity.TweetActivity;
import com.renrerel.activity.UserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import twitter4j.Status;
import twitter4j.User;

/** The commands that open compose, a profile, a URL, a share or the copy search. */
@RunWith(RobolectricTestRunner.class)
public class ComposeCommandTest {

	static Intent started(MainActivity activity, int command, int position) {
		MainActivityTest.run(activity, command, position);
		// getNextStartedActivity consumes the recorded Intent, so the next call reads the next
		// start.
		return shadowOf(activity).getNextStartedActivity();
	}

	static void compose(Intent intent, String text, int cursor) {
		assertEquals(TweetActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(text, intent.getStringExtra("text"));
		// The -1 default makes a missing cursor fail against any expected 0, 1 or 2.
		assertEquals(cursor, intent.getIntExtra("cursor", -1));
	}

	@Test
	public void commandsOpenTheirScreens() throws Exception {
		MainActivity activity = MainActivityTest.home();
		// Positions pick home rows: 0 is bob's tweet, 1 is dave's tweet 107, and 3 is carol's
		// tweet 105.
		compose(started(activity, Command.RETWEET_QUOTE, 0), " RT @bob: Reading http://example.com/news with @alice #coffee", 0);
		compose(started(activity, Command.COPY, 1), "Trains are late again", 1);
		compose(started(activity, Command.INTRODUCE, 0), "（@bob）", 0);
		compose(started(activity, Command.TWEET, 1), "", 0);
		Intent reply = started(activity, Command.DIRECT_REPLY, 3);
		// With cursor 2, TweetActivity shows "@carol @alice sounds good" and puts the caret after
		// "@carol ".
		compose(reply, "@alice sounds good", 2);
		assertEquals("carol", reply.getStringExtra("screenName"));
		assertEquals(105, reply.getLongExtra("inReplyToStatusId", 0));

		Intent user = started(activity, Command.USER, 0);
		assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("bob", ((User) user.getSerializableExtra("user")).getScreenName());
		assertEquals("http://favstar.fm/users/bob/recent", started(activity, Command.FAVSTAR, 0).getDataString());
		assertEquals("http://favstar.fm/t/107", started(activity, Command.CHECK_FAV, 1).getDataString());
		assertEquals("https://market.android.com/details?id=com.product.kanzmrsw.tofubuster",
				started(activity, Command.TOFU, 1).getDataString());
		Intent share = started(activity, Command.SHARE, 1);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("dave: Trains are late again [http://twitter.com/dave/status/107]",
				share.getStringExtra(Intent.EXTRA_TEXT));
		Intent search = started(activity, Command.STREAL_TL, 1);
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		assertEquals(107, ((Status) search.getSerializableExtra("status")).getId());

		StandIn.as("alice").updateStatus("lunch time #food #ramen");
		StandIn.waitFor(() -> activity.getLastStatus() != null);
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("broadcastMode", true).commit();
		// With broadcastMode on, TWEET is expected to carry the last tweet's hashtags after a
		// space, with the caret at the start.
		compose(started(activity, Command.TWEET, 1), " #food #ramen", 0);
	}
}
