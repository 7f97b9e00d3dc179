package com.renrerel;

import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;

import com.renrerel.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import twitter4j.Status;
import twitter4j.Twitter;

/** FAVORITE toggles, follows my favorites made elsewhere and reverts a refused one; FAVORITE_DIALOG asks; FAVORITE_COPY. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteCommandTest {

	/**
	 * Asks the service, not the local list, whether alice has favorited the tweet.
	 */
	static boolean favorited(long id) throws Exception {
		for (Status status : StandIn.as("alice").getFavorites()) {
			if (status.getId() == id) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void favoriteToggleRevertDialogAndCopy() throws Exception {
		MainActivity activity = MainActivityTest.home();
		MainActivityTest.run(activity, Command.FAVORITE, 1);
		// Waits until both the local star and the service agree.
		StandIn.waitFor(() -> StatusList.isFavorited(107) && favorited(107));
		// FAVORITE on a favorited row unfavorites it.
		MainActivityTest.run(activity, Command.FAVORITE, 1);
		StandIn.waitFor(() -> !StatusList.isFavorited(107) && !favorited(107)
				&& MainActivityTest.notice().equals("Unfavorited"));

		// A favorite made elsewhere shows its star, so the row can be unfavorited.
		Twitter alice = StandIn.as("alice");
		alice.createFavorite(103);
		StandIn.waitFor(() -> StatusList.isFavorited(103));
		MainActivityTest.run(activity, Command.FAVORITE, 5);
		StandIn.waitFor(() -> !StatusList.isFavorited(103) && !favorited(103));

		// dave's tweet, deleted unseen after the unfollow, is refused: the star is reverted.
		alice.destroyFriendship("dave");
		// The tweet is gone before the favorite is sent, so the service refuses it.
		StandIn.as("dave").destroyStatus(107);
		MainActivityTest.run(activity, Command.FAVORITE, 1);
		StandIn.waitFor(() -> MainActivityTest.notice().equals("An error occurred"));
		// The refused star is taken back locally.
		assertFalse(StatusList.isFavorited(107));

		MainActivityTest.run(activity, Command.FAVORITE_DIALOG, 3);
		// The dialog only asks; nothing is favorited until the positive button.
		assertFalse(favorited(105));
		MainActivityTest.press(DialogInterface.BUTTON_POSITIVE);
		StandIn.waitFor(() -> favorited(105));

		MainActivityTest.run(activity, Command.FAVORITE_COPY, 7);
		// FAVORITE_COPY favorites 101 and posts its text as alice's newest tweet; an id above 108
		// shows the tweet is new.
		StandIn.waitFor(() -> favorited(101) && alice.getUserTimeline().get(0).getText().equals("Good morning, timeline")
				&& alice.getUserTimeline().get(0).getId() > 108);
	}
}
