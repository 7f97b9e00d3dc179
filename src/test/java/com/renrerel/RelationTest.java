/*
 * Opens user pages for seed users through UserHeaderTest.open and checks the relation label and
 * the follow button's text, pressing the button to move between states. Each press is followed by
 * a wait on both texts, so a step passes only once the label and the button agree. The erin case
 * checks that a refused follow shows the failure notice and leaves the button unchanged.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;

import com.renrerel.activity.UserActivity;
import com.renrerel.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Relation label and button, and what the button does. */
@RunWith(RobolectricTestRunner.class)
public class RelationTest {

	/**
	 * Polls until both the label and the button text match, since both update after the server
	 * answers.
	 */
	static void relation(UserActivity activity, String label, String button) throws Exception {
		StandIn.waitFor(() -> UserHeaderTest.text(activity, R.id.relation).equals(label)
				&& UserHeaderTest.text(activity, R.id.follow_button).equals(button));
	}

	static void press(UserActivity activity, String label, String button) throws Exception {
		activity.findViewById(R.id.follow_button).performClick();
		relation(activity, label, button);
	}

	@Test
	public void buttonFollowsUnfollowsAndUnblocks() throws Exception {
		UserActivity bob = UserHeaderTest.open("bob", true);
		relation(bob, "You follow each other", "Unfollow");
		// bob and alice follow each other; unfollowing leaves "Follows you", and following again
		// restores the mutual state.
		press(bob, "Follows you", "Follow");
		press(bob, "You follow each other", "Unfollow");

		UserActivity dave = UserHeaderTest.open("dave", true);
		relation(dave, "You follow", "Unfollow");
		press(dave, "No relation", "Follow");
		press(dave, "You follow", "Unfollow");

		StandIn.as("alice").createBlock("frank");
		UserActivity frank = UserHeaderTest.open("frank", false);
		// After alice blocks frank the button reads Unblock, and pressing it leaves no relation.
		relation(frank, "Blocking", "Unblock");
		press(frank, "No relation", "Follow");

		// erin blocking alice makes alice's follow of erin fail.
		StandIn.as("erin").createBlock("alice");
		UserActivity erin = UserHeaderTest.open("erin", true);
		relation(erin, "No relation", "Follow");
		erin.findViewById(R.id.follow_button).performClick();
		StandIn.waitFor(() -> MainActivityTest.notice().equals("That could not be done"));
		assertEquals("Follow", UserHeaderTest.text(erin, R.id.follow_button));
	}
}
