/*
 * Drives TweetActivity with text and cursor extras, plus a screen name and reply id when one is
 * given, and reads its compose box and send button by their position in the layout. The cases show
 * the cursor extra choosing how the text is placed. They also show a reply reaching alice's
 * timeline with its reply id, and empty text keeping the activity open with an error notice.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renrerel.activity.TweetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import twitter4j.Status;

/** Compose is prefilled from Command's extras, places the caret, and posts (in reply when asked). */
@RunWith(RobolectricTestRunner.class)
public class TweetActivityTest {

	static TweetActivity compose(String text, int cursor, String screenName, long inReplyTo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TweetActivity.class)
				.putExtra("text", text).putExtra("cursor", cursor);
		if (screenName != null) {
			intent.putExtra("screenName", screenName).putExtra("inReplyToStatusId", inReplyTo);
		}
		return Robolectric.buildActivity(TweetActivity.class, intent).setup().get();
	}

	static LinearLayout layout(Activity activity) {
		// Box and send depend on the edit text at index 0 and the button at index 1 of the content
		// view's first child.
		return (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	static EditText box(Activity activity) {
		return (EditText) layout(activity).getChildAt(0);
	}

	static void send(Activity activity) {
		((Button) layout(activity).getChildAt(1)).performClick();
	}

	@Test
	public void caretReplyLinkAndErrors() throws Exception {
		StandIn.start();
		AccountManagerTest.defaultAlice();

		TweetActivity quote = compose(" RT @bob: hi", 0, null, -1);
		assertEquals(" RT @bob: hi", box(quote).getText().toString());
		assertEquals(0, box(quote).getSelectionStart());
		// Cursor 2 with a name puts "@carol " in front of the given text and places the caret
		// after it, 7 characters in.
		TweetActivity direct = compose("@alice sounds good", 2, "carol", 105);
		assertEquals("@carol @alice sounds good", box(direct).getText().toString());
		assertEquals(7, box(direct).getSelectionStart());

		// Cursor 1 drops the given text and leaves only the mention.
		TweetActivity reply = compose("@alice sounds good", 1, "carol", 105);
		assertEquals("@carol ", box(reply).getText().toString());
		assertEquals(7, box(reply).getSelectionStart());
		box(reply).append("see you there");
		send(reply);
		// The result code is read only once the activity reports that it is finishing.
		StandIn.waitFor(reply::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
		Status posted = StandIn.as("alice").getUserTimeline().get(0);
		assertEquals("@carol see you there", posted.getText());
		assertEquals(105, posted.getInReplyToStatusId());

		TweetActivity empty = compose("", 0, null, -1);
		send(empty);
		StandIn.waitFor(() -> MainActivityTest.notice().equals("An error occurred"));
		assertFalse(empty.isFinishing());
		// The newest tweet is still the earlier reply, so the empty send posted nothing.
		assertTrue(StandIn.as("alice").getUserTimeline().get(0).getId() == posted.getId());
	}
}
