/*
 * Opens ConversationActivity and SearchActivity on tweets fetched through StandIn, then checks
 * their rows once the background loads fill them. open passes the tweet as the "status" extra and
 * returns the ListView the screen set as its content. background reads the drawable resource a row
 * was drawn with.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renrerel.activity.ConversationActivity;
import com.renrerel.activity.SearchActivity;
import com.renrerel.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The conversation of a reply, newest first, and the copies of a tweet's text. */
@RunWith(RobolectricTestRunner.class)
public class ConversationSearchTest {

	static ListView open(Class<?> screen, long statusId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
				.putExtra("status", StandIn.as("alice").showStatus(statusId));
		// setContentView makes the ListView the only child of android.R.id.content, as
		// SearchActivity does, so child 0 is the list.
		return (ListView) ((ViewGroup) Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup()
				.get().findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The resource of a row's background: own tweets and replies to me are marked. */
	static int background(ListView list, int position) {
		return shadowOf(list.getAdapter().getView(position, null, list).getBackground()).getCreatedFromResId();
	}

	@Test
	public void conversationAndCopies() throws Exception {
		StandIn.start();
		AccountManagerTest.defaultAlice();

		ListView conversation = open(ConversationActivity.class, 105);
		// Loading runs on a thread, so the count is polled until the chain's three tweets arrive,
		// newest first.
		StandIn.waitFor(() -> conversation.getCount() == 3);
		assertEquals(105, MainActivityTest.row(conversation, 0).getId());
		assertEquals(104, MainActivityTest.row(conversation, 1).getId());
		assertEquals(103, MainActivityTest.row(conversation, 2).getId());
		assertEquals(R.xml.listview_black_me, background(conversation, 1));

		// The search for tweet 108's text is expected to return 108 and then 102.
		ListView copies = open(SearchActivity.class, 108);
		StandIn.waitFor(() -> copies.getCount() == 2);
		assertEquals(108, MainActivityTest.row(copies, 0).getId());
		assertEquals(102, MainActivityTest.row(copies, 1).getId());
		TimelineViewHolder row = (TimelineViewHolder) copies.getAdapter().getView(1, null, copies).getTag();
		assertEquals("bob", row.name.getText().toString());
		assertEquals("via web", row.information.getText().toString().replaceAll("^.* via", "via"));
		// Row 1 is drawn with the reply background.
		assertEquals(R.xml.listview_black_reply, background(copies, 1));

		// A text containing a percent sign must still return one result.
		ListView percent = open(SearchActivity.class, StandIn.as("bob").updateStatus("Everything 50% off today").getId());
		StandIn.waitFor(() -> percent.getCount() == 1);
	}
}
