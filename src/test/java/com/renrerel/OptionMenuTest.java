/*
 * Opens the detail menu on home rows through the MENU command, reads its labels from the latest
 * dialog and picks entries by label. options and choose work on whichever dialog is newest, so the
 * menu is reopened before every pick. The last part builds an OptionMenu directly at level 80 with
 * the skill preferences on, to check that the gated entries appear.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;

import com.renrerel.activity.ConversationActivity;
import com.renrerel.activity.MainActivity;
import com.renrerel.activity.UserActivity;
import com.renrerel.pro.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import twitter4j.Status;

/** The detail menu lists the tweet's actions, gated skills, links, users, hashtags and conversation. */
@RunWith(RobolectricTestRunner.class)
public class OptionMenuTest {

	/**
	 * Collects the labels in the adapter's order, which choose relies on to turn a label into a
	 * click index.
	 */
	static List<String> options() {
		ListAdapter adapter = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
		List<String> options = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			options.add((String) adapter.getItem(i));
		}
		return options;
	}

	static Intent choose(MainActivity activity, String option) {
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(options().indexOf(option));
		// Returns the activity intent started by the pick, or null if none was started.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void menuEntries() throws Exception {
		MainActivity activity = MainActivityTest.home();
		// Row 6's menu holds Favorite but neither the gated Night head nor Conversation.
		MainActivityTest.run(activity, Command.MENU, 6);
		List<String> options = options();
		assertTrue(options.contains("Favorite"));
		assertFalse(options.contains("Night head"));
		assertFalse(options.contains("Conversation"));
		// A link entry starts an intent whose data is that URL.
		assertEquals("http://example.com/news", choose(activity, "http://example.com/news").getDataString());
		MainActivityTest.run(activity, Command.MENU, 6);
		Intent user = choose(activity, "@alice");
		assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("alice", user.getStringExtra("screenName"));
		MainActivityTest.run(activity, Command.MENU, 6);
		// A hashtag entry starts an intent with the tag as its text, after a space.
		assertEquals(" #coffee", choose(activity, "#coffee").getStringExtra("text"));
		MainActivityTest.run(activity, Command.MENU, 6);
		// Copy passes the tweet's whole text.
		assertEquals("Reading http://example.com/news with @alice #coffee", choose(activity, "Copy").getStringExtra("text"));

		// Row 3 is tweet 105, whose menu offers Conversation; the started activity carries the
		// Status as a serializable extra.
		MainActivityTest.run(activity, Command.MENU, 3);
		Intent conversation = choose(activity, "Conversation");
		assertEquals(ConversationActivity.class.getName(), conversation.getComponent().getClassName());
		assertEquals(105, ((Status) conversation.getSerializableExtra("status")).getId());

		Context context = activity;
		// Level 80 plus the four preferences unlock Direct reply, Night head, Multiple and
		// Introduce, and here the menu is built directly rather than through a row tap.
		context.getSharedPreferences("lvSystem", Context.MODE_PRIVATE).edit().putInt("level", 80).commit();
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("directReply", true)
				.putBoolean("nighHead", true).putBoolean("multiple", true).putBoolean("introduce", true).commit();
		OptionMenu menu = new OptionMenu(context, new Level(context), new StatusView(context, Icon.getInstance()), null);
		menu.setData(MainActivityTest.row(MainActivityTest.list(activity, R.id.home), 3));
		menu.show();
		assertTrue(options().containsAll(java.util.Arrays.asList("Direct reply", "Night head", "Multiple", "Introduce")));
	}
}
