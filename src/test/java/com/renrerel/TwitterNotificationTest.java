/*
 * Records every text set on the shared notification text view and queues three notices. After time
 * passes and the main looper is drained, it expects each notice to appear once, in order. Then it
 * checks that repeated addRecent calls for one id turn showing off, while a new id turns it back
 * on.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Queued notices each show once, in order, one per tick; a user repeating goes invisible. */
@RunWith(RobolectricTestRunner.class)
public class TwitterNotificationTest {

	@Test
	public void queueAndRepeats() throws Exception {
		TwitterNotification notification = TwitterNotification.getInstance(RuntimeEnvironment.getApplication());
		List<String> shown = new ArrayList<String>();
		TwitterNotification.sTextmessage.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				shown.add(s.toString());
			}
		});
		for (int i = 0; i < 3; i++) {
			notification.show("notice " + i);
		}
		// Three ticks pass before the main thread runs what they posted.
		Thread.sleep(2500);
		// Idling runs the tasks the ticks posted to the main looper, and only then does the
		// listener see the texts.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("notice 0", "notice 1", "notice 2"), shown);

		for (int i = 0; i < 5; i++) {
			notification.addRecent(7);
			assertTrue(notification.showing());
		}
		// Five calls with id 7 keep the notice showing, and the sixth hides it.
		notification.addRecent(7);
		assertFalse(notification.showing());
		notification.addRecent(8);
		assertTrue(notification.showing());
	}
}
