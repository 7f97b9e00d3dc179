/*
 * Before signing in, alice blocks and then follows dave, and the home page is checked against the
 * server's seed data: seven rows, none by dave. Bob then posts a tweet that arrives through the
 * stream and deletes it again. The test waits on the top row each time, so the list must grow by
 * the live status and then shrink back to the same seven rows with 108 on top.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.renrerel.activity.MainActivity;
import com.renrerel.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import twitter4j.Status;
import twitter4j.Twitter;

/** First page, live statuses from the stream, blocked users hidden, deleted tweets removed. */
@RunWith(RobolectricTestRunner.class)
public class HomeTimelineTest {

	@Test
	public void liveBlockedAndDeleted() throws Exception {
		StandIn.start();
		Twitter alice = StandIn.as("alice");
		alice.createBlock("dave");
		alice.createFriendship("dave");
		MainActivity activity = MainActivityTest.home();
		ListView home = MainActivityTest.list(activity, R.id.home);
		// The follow would bring dave's tweets in, and the block keeps them out of all seven rows.
		assertEquals(7, home.getCount());
		for (int i = 0; i < home.getCount(); i++) {
			assertTrue(!MainActivityTest.row(home, i).getUser().getScreenName().equals("dave"));
		}

		Status live = StandIn.as("bob").updateStatus("live from the stream");
		StandIn.waitFor(() -> MainActivityTest.row(home, 0).getId() == live.getId());
		StandIn.as("bob").destroyStatus(live.getId());
		// The delete event removes the live row, which puts 108 back on top and leaves the count
		// as it was before the post.
		StandIn.waitFor(() -> MainActivityTest.row(home, 0).getId() == 108);
		assertEquals(7, home.getCount());
	}
}
