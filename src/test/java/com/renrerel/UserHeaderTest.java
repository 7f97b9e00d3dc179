/*
 * Opens UserActivity as alice with either a full User extra or just a screen name, waits for the
 * relation text, then reads header views, the first pager title and the icon link. The User case
 * checks each field and count. The name case waits for its title and checks that an empty location
 * or URL hides both the label and the value.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.renrerel.activity.UserActivity;
import com.renrerel.pro.R;
import com.viewpagerindicator.TitleProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile header, opened with a User or with a screen name alone. */
@RunWith(RobolectricTestRunner.class)
public class UserHeaderTest {

	/** The profile of screenName, as alice, opened the way Command (a User) or OptionMenu (a name) opens it. */
	static UserActivity open(String screenName, boolean withUser) throws Exception {
		StandIn.start();
		AccountManagerTest.defaultAlice();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class);
		if (withUser) {
			// With hasUserData set, the activity gets the User fetched here through alice's
			// client; otherwise only the name travels.
			intent.putExtra("hasUserData", true).putExtra("user", StandIn.as("alice").showUser(screenName));
		} else {
			intent.putExtra("screenName", screenName);
		}
		UserActivity activity = Robolectric.buildActivity(UserActivity.class, intent).setup().get();
		// A non-empty relation text marks the header as loaded, so callers can read views as soon
		// as open returns.
		StandIn.waitFor(() -> text(activity, R.id.relation).length() > 0);
		return activity;
	}

	static String text(UserActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String title(UserActivity activity) {
		return ((TitleProvider) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getTitle(0);
	}

	@Test
	public void headerFromUserOrScreenName() throws Exception {
		UserActivity alice = open("alice", true);
		assertEquals("Alice", text(alice, R.id.user_name));
		assertEquals("@alice", text(alice, R.id.screen_name));
		assertEquals("Alice (@alice)", title(alice));
		assertEquals("Kyoto", text(alice, R.id.location));
		assertEquals("http://example.com/alice", text(alice, R.id.url));
		// getSpans over characters 0 to 100 must find exactly one link in the description.
		assertEquals(1, ((android.text.Spanned) ((TextView) alice.findViewById(R.id.description)).getText())
				.getSpans(0, 100, android.text.style.URLSpan.class).length);
		assertEquals("2", text(alice, R.id.number_of_tweet));
		assertEquals("5", text(alice, R.id.number_of_follow));
		assertEquals("3", text(alice, R.id.number_of_follower));

		UserActivity bob = open("bob", false);
		StandIn.waitFor(() -> title(bob).equals("Bob (@bob)"));
		assertEquals("1", text(bob, R.id.number_of_favorite));
		assertEquals(View.GONE, bob.findViewById(R.id.location).getVisibility());
		assertEquals(View.GONE, bob.findViewById(R.id.title_location).getVisibility());
		assertEquals(View.GONE, bob.findViewById(R.id.url).getVisibility());
		assertEquals(View.GONE, bob.findViewById(R.id.title_url).getVisibility());

		bob.findViewById(R.id.icon_button).performClick();
		assertEquals("http://127.0.0.1:" + System.getProperty("twitter4j.restBaseURL").replaceAll(".*:(\\d+)/.*", "$1")
				+ "/img/2.png", shadowOf(bob).getNextStartedActivity().getDataString());
	}
}
