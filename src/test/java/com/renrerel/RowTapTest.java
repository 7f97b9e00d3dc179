/*
 * Signs in as alice and taps rows in different touch bands through MainActivityTest.tap, reading
 * what each tap started from the activity's next started intent or from the latest dialog. It
 * covers a short right tap and a short centre tap on the home page, a long centre tap on a history
 * row and a long right tap on the first user list's page.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.renrerel.activity.MainActivity;
import com.renrerel.activity.TweetActivity;
import com.renrerel.activity.UserActivity;
import com.renrerel.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import twitter4j.User;

/** Row taps on the home, history and list pages run the command of their touch band. */
@RunWith(RobolectricTestRunner.class)
public class RowTapTest {

	@Test
	public void bandsDispatchTheirCommands() throws Exception {
		MainActivity activity = MainActivityTest.home();
		ListView home = MainActivityTest.list(activity, R.id.home);
		// A right-band tap on row 0, carol's retweet 108, starts TweetActivity replying to bob's
		// original 102.
		MainActivityTest.tap(home, 0, 4, false);
		Intent reply = shadowOf(activity).getNextStartedActivity();
		assertEquals(TweetActivity.class.getName(), reply.getComponent().getClassName());
		assertEquals("bob", reply.getStringExtra("screenName"));
		assertEquals(102, reply.getLongExtra("inReplyToStatusId", 0));

		// A centre tap opens a dialog.
		MainActivityTest.tap(home, 0, 2, false);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		StandIn.as("bob").createFavorite(104);
		ListView history = MainActivityTest.list(activity, R.id.history);
		StandIn.waitFor(() -> history.getCount() == 1);
		// A long centre tap on the history row opens UserActivity for alice, with the User as an
		// extra.
		MainActivityTest.tap(history, 0, 2, true);
		Intent user = shadowOf(activity).getNextStartedActivity();
		assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("alice", ((User) user.getSerializableExtra("user")).getScreenName());

		// The list needs its four statuses before row 2 can be tapped.
		StandIn.waitFor(() -> UserListGroup.getStatuses(0).size() == 4);
		MainActivityTest.tap(UserListGroup.getList(0), 2, 4, true);
		Intent copy = shadowOf(activity).getNextStartedActivity();
		assertEquals("@alice sounds good", copy.getStringExtra("text"));
	}
}
