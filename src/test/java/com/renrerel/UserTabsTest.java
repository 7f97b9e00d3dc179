/*
 * Fills erin's timeline with 22 tweets and pages through the first tab. It then switches tabs on
 * bob's and alice's profiles, checking row counts, row contents and what a tap starts.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.renrerel.activity.UserActivity;
import com.renrerel.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.User;

/** The tweets, favorites, following and followers tabs, their paging and their taps. */
@RunWith(RobolectricTestRunner.class)
public class UserTabsTest {

	/** Rows between the header and the footer. */
	static int rows(ListView list) {
		return list.getCount() - 2;
	}

	@Test
	public void tabsPageAndTap() throws Exception {
		StandIn.start();
		Twitter erin = StandIn.as("erin");
		for (int i = 1; i <= 22; i++) {
			erin.updateStatus("erin's tweet " + i);
		}
		UserActivity activity = UserHeaderTest.open("erin", true);
		// The first pager child is the list shared by all tabs, and each tab click refills it.
		ListView list = (ListView) ((ViewPager) activity.findViewById(R.id.viewpager)).getChildAt(0);
		// A first page holds 20 tweets: with the header at 0, the rows sit at 1 to 20 and the
		// footer at 21, so clicking 21 loads the last 2.
		StandIn.waitFor(() -> rows(list) == 20);
		list.performItemClick(null, 21, 0);
		StandIn.waitFor(() -> rows(list) == 22);
		// Position 22 now holds the oldest tweet, since the timeline runs newest first.
		assertEquals("erin's tweet 1", ((Status) list.getItemAtPosition(22)).getText());
		MainActivityTest.tap(list, 22, 0, false);
		StandIn.waitFor(() -> FavoriteCommandTest.favorited(((Status) list.getItemAtPosition(22)).getId()));

		UserActivity bob = UserHeaderTest.open("bob", true);
		ListView bobs = (ListView) ((ViewPager) bob.findViewById(R.id.viewpager)).getChildAt(0);
		// The following tab is left while its page loads; the favorites tab still gets its own.
		bob.findViewById(R.id.layout_follow).performClick();
		bob.findViewById(R.id.layout_favorite).performClick();
		StandIn.waitFor(() -> rows(bobs) == 1);
		assertEquals(101, ((Status) bobs.getItemAtPosition(1)).getId());
		MainActivityTest.tap(bobs, 0, 2, false);
		MainActivityTest.tap(bobs, 0, 2, true);
		bob.findViewById(R.id.layout_follower).performClick();
		StandIn.waitFor(() -> rows(bobs) == 1);
		assertEquals("alice", ((User) bobs.getItemAtPosition(1)).getScreenName());
		bobs.performItemClick(null, 0, 0);
		// Position 0 is the header, so tapping it starts nothing.
		assertNull(shadowOf(bob).getNextStartedActivity());

		UserActivity alice = UserHeaderTest.open("alice", true);
		ListView alices = (ListView) ((ViewPager) alice.findViewById(R.id.viewpager)).getChildAt(0);
		alice.findViewById(R.id.layout_follow).performClick();
		// Five rows match alice's follow count of 5 shown in her header.
		StandIn.waitFor(() -> rows(alices) == 5);
		alices.performItemClick(null, 1, 0);
		// Tapping a user row opens a profile that carries that User.
		User first = (User) shadowOf(alice).getNextStartedActivity().getSerializableExtra("user");
		assertEquals(((User) alices.getItemAtPosition(1)).getId(), first.getId());
	}
}
