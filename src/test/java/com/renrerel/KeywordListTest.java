/*
 * Adds words to the EGO keyword list and checks them through new KeywordList instances on the same
 * context, so each check reads what was persisted. Positive words come back newest first and ahead
 * of negative ones. match needs a positive hit and no negative hit. The EFB list is stored apart
 * from EGO.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeywordListTest {

	@Test
	public void wordsPersistPerListAndNegativeWins() {
		Context context = RuntimeEnvironment.getApplication();
		KeywordList ego = new KeywordList(context, KeywordList.EGO);
		ego.addPositiveWord("cat");
		ego.addPositiveWord("tea");
		ego.addNegativeWord("dog");

		// The expected order is tea, cat (positives, last added first), then dog;
		// sizeInPositiveList counts only the first two.
		KeywordList loaded = new KeywordList(context, KeywordList.EGO);
		assertEquals(3, loaded.size());
		assertEquals("tea", loaded.get(0));
		assertEquals("cat", loaded.get(1));
		assertEquals("dog", loaded.get(2));
		assertEquals(2, loaded.sizeInPositiveList());
		assertEquals(0, new KeywordList(context, KeywordList.EFB).size());

		assertTrue(loaded.match("my cat"));
		// "cat" is a positive hit, but "dog" is a negative word, so this text is rejected; "a
		// bird" has no positive word at all.
		assertFalse(loaded.match("my cat and dog"));
		assertFalse(loaded.match("a bird"));

		// delete persists at once: fresh instances see two words and no match for "my cat".
		loaded.delete("cat");
		assertEquals(2, new KeywordList(context, KeywordList.EGO).size());
		assertFalse(new KeywordList(context, KeywordList.EGO).match("my cat"));
	}
}
