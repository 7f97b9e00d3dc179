/*
 * Feeds 45 ids into a FriendList and drains it through getNextUsersId, checking the size of each
 * slice and its first and last ids. hasNextData is false on a new list, true once ids are set and
 * still true after the last slice. clear makes it false again and lets a new array start from its
 * first id.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FriendListTest {

	@Test
	public void idsAreHandedOutInBatchesOfTwenty() {
		FriendList list = new FriendList();
		assertFalse(list.hasNextData());
		long[] ids = new long[45];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = 1000 + i;
		}
		list.setUserId(ids);
		assertEquals(1000, list.getNextUsersId()[0]);
		long[] second = list.getNextUsersId();
		assertEquals(20, second.length);
		assertEquals(1020, second[0]);
		long[] last = list.getNextUsersId();
		assertEquals(5, last.length);
		assertEquals(1044, last[4]);
		// With 45 ids the slices are 20 (1000 to 1019), 20 (1020 to 1039) and 5 (1040 to 1044), so
		// a fourth call returns an empty array rather than null.
		assertEquals(0, list.getNextUsersId().length);
		assertTrue(list.hasNextData());
		list.clear();
		assertFalse(list.hasNextData());
		list.setUserId(new long[] { 7 });
		assertEquals(7, list.getNextUsersId()[0]);
	}
}
