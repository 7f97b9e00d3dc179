/*
 * Other seed users act on alice's tweets, and the test reads the results from
 * TwitterNotification's static views and from the history list of the signed-in MainActivity. The
 * popup helper polls the shared message view, so the expected popup texts must appear in order.
 * History rows are checked by id and by the counters their view holder shows. Block events are
 * checked through a separate AccountManager reading the same storage. The test ends on the
 * start_invisible message after repeated favorite toggles.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.renrerel.activity.MainActivity;
import com.renrerel.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import twitter4j.Twitter;

/** Events on my tweets go to the history page with popups; block events are kept. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/**
	 * Waits until the popup's message view holds exactly this text, so calls must follow the order
	 * in which the popups are shown.
	 */
	static void popup(String message) throws Exception {
		StandIn.waitFor(() -> TwitterNotification.sMessageView.getText().toString().equals(message));
	}

	@Test
	public void eventsPopupsAndBlocks() throws Exception {
		// Level 10 and the invisible preference are written before sign-in, so the activity starts
		// with them.
		RuntimeEnvironment.getApplication().getSharedPreferences("lvSystem", Context.MODE_PRIVATE).edit().putInt("level", 10).commit();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("invisible", true).commit();
		MainActivity activity = MainActivityTest.home();
		ListView history = MainActivityTest.list(activity, R.id.history);
		// A burst: the retweet's popup comes first though the favorite arrives before it is shown.
		StandIn.as("carol").retweetStatus(101);
		StandIn.as("bob").createFavorite(104);
		// The pause lets both events reach the client before the first popup is read.
		Thread.sleep(500);
		StandIn.waitFor(() -> TwitterNotification.sMessageView.getText().length() > 0);
		assertEquals("@carol retweeted", TwitterNotification.sMessageView.getText().toString());
		popup("@bob favorited");
		StandIn.as("erin").updateStatus("Good morning, timeline");
		popup("@erin copied");
		// Only the favorite and the retweet add rows, newest first; erin's copied tweet raises a
		// popup but adds no row.
		assertEquals(2, history.getCount());
		assertEquals(104, MainActivityTest.row(history, 0).getId());
		assertEquals(101, MainActivityTest.row(history, 1).getId());
		// getView with a null convertView builds the row for 101, and its tag holds the view
		// holder whose labels show a count and a kind on two lines.
		HistoryViewHolder row = (HistoryViewHolder) history.getAdapter().getView(1, null, history).getTag();
		assertEquals("0\nFAVS", row.favs.getText().toString());
		assertEquals("1\nRTS", row.rts.getText().toString());
		assertEquals("1\nPTS", row.pkrs.getText().toString());

		StandIn.as("dave").createFriendship("alice");
		popup("@dave followed you");
		StandIn.as("dave").updateStatus("@alice see you");
		popup("@dave replied");
		StandIn.as("bob").destroyFavorite(104);
		popup("@bob unfavorited");

		Twitter alice = StandIn.as("alice");
		alice.createBlock("frank");
		AccountManager accounts = new AccountManager(activity);
		// isBlocking(6) reads the stored block list, so this wait passes once the block event has
		// been saved, and the next wait passes once the unblock has removed it.
		StandIn.waitFor(() -> accounts.isBlocking(6));
		alice.destroyBlock("frank");
		StandIn.waitFor(() -> !accounts.isBlocking(6));

		// Three rounds of favoriting and unfavoriting 104 must end with the start_invisible string
		// in the popup layout's message view.
		for (int i = 0; i < 3; i++) {
			StandIn.as("bob").createFavorite(104);
			StandIn.as("bob").destroyFavorite(104);
		}
		StandIn.waitFor(() -> ((TextView) TwitterNotification.sTextLayout.findViewById(R.id.message)).getText()
				.toString().equals(activity.getString(R.string.start_invisible)));
	}
}
