/*
 * Clicks each profile menu item on dave's page and checks the started intent, the relation shown
 * after a confirmed block, unblock or spam report, and the notice text. Block state carries over
 * from one step to the next.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import com.renrerel.activity.UserActivity;
import com.renrerel.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The profile menu: reply, block and unblock, report spam, and the user's pages. */
@RunWith(RobolectricTestRunner.class)
public class UserMenuTest {

	static void menu(UserActivity activity, int item) {
		shadowOf(activity).clickMenuItem(item);
	}

	@Test
	public void menuItems() throws Exception {
		UserActivity dave = UserHeaderTest.open("dave", true);
		menu(dave, R.id.menu_reply);
		Intent reply = shadowOf(dave).getNextStartedActivity();
		assertEquals("@dave ", reply.getStringExtra("text"));
		// Cursor 1 is the mode that replaces the compose text with just the mention.
		assertEquals(1, reply.getIntExtra("cursor", 0));

		menu(dave, R.id.menu_block);
		MainActivityTest.press(DialogInterface.BUTTON_POSITIVE);
		RelationTest.relation(dave, "Blocking", "Unblock");
		StandIn.waitFor(() -> MainActivityTest.notice().equals("Blocked"));
		menu(dave, R.id.menu_spam);
		// No dialog is pressed here: while dave is blocked, the spam item gives a notice without
		// asking.
		StandIn.waitFor(() -> MainActivityTest.notice().equals("Already blocked"));
		// The same block item now unblocks once it is confirmed.
		menu(dave, R.id.menu_block);
		MainActivityTest.press(DialogInterface.BUTTON_POSITIVE);
		RelationTest.relation(dave, "No relation", "Follow");
		StandIn.waitFor(() -> MainActivityTest.notice().equals("Unblocked"));

		menu(dave, R.id.menu_spam);
		MainActivityTest.press(DialogInterface.BUTTON_POSITIVE);
		RelationTest.relation(dave, "Blocking", "Unblock");
		StandIn.waitFor(() -> MainActivityTest.notice().equals("Reported for spam"));
		assertEquals(4, StandIn.as("alice").getBlocksIDs().getIDs()[0]);

		// The external pages are built from the screen name alone.
		menu(dave, R.id.menu_favstar);
		assertEquals("http://favstar.fm/users/dave/recent", shadowOf(dave).getNextStartedActivity().getDataString());
		menu(dave, R.id.menu_twilog);
		assertEquals("http://twilog.org/dave", shadowOf(dave).getNextStartedActivity().getDataString());
		menu(dave, R.id.menu_twitter);
		assertEquals("https://twitter.com/dave", shadowOf(dave).getNextStartedActivity().getDataString());
	}
}
