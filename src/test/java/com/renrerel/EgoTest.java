/*
 * Drives the ego keyword dialog opened by menu item 4. addWord types a word into the dialog's
 * first row, presses a button, then idles the main looper so the click's work runs. After three
 * adds and one long press, the list must read noodle then spam. Two tweets from bob follow, and
 * the reply popup must show the later one.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.renrerel.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The ego keyword list is edited from the menu, and a matching tweet is announced. */
@RunWith(RobolectricTestRunner.class)
public class EgoTest {

	static ListView addWord(MainActivity activity, String word, int button) {
		shadowOf(activity).clickMenuItem(4);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView words = (ListView) shadowOf(dialog).getView();
		((EditText) words.getAdapter().getView(0, null, words)).setText(word);
		dialog.getButton(button).performClick();
		// Idling runs the work the click posted to the main thread before the caller reads the
		// list.
		shadowOf(Looper.getMainLooper()).idle();
		return words;
	}

	@Test
	public void keywordsAreEditedAndMatchedTweetsAnnounced() throws Exception {
		MainActivity activity = MainActivityTest.home();
		addWord(activity, "ramen", DialogInterface.BUTTON_POSITIVE);
		addWord(activity, "spam", DialogInterface.BUTTON_NEGATIVE);
		ListView words = addWord(activity, "noodle", DialogInterface.BUTTON_POSITIVE);
		// One row for the input plus three words, so the negative button also adds its word.
		assertEquals(1 + 3, words.getAdapter().getCount());
		// Long-pressing row 2 removes the word there, and with noodle and spam left, that row held
		// ramen.
		words.getOnItemLongClickListener().onItemLongClick(words, null, 2, 0);
		KeywordList ego = new KeywordList(activity, KeywordList.EGO);
		assertEquals(2, ego.size());
		assertEquals("noodle", ego.get(0));
		assertEquals("spam", ego.get(1));

		StandIn.as("bob").updateStatus("ramen spam");
		StandIn.as("bob").updateStatus("noodle night");
		// Of the two tweets, the popup is expected to show the later one.
		HistoryTest.popup("@bob replied");
		assertEquals("noodle night", TwitterNotification.sTweet.getText().toString());
	}
}
