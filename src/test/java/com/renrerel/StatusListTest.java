/*
 * Checks that favorite flags are read and overwritten by status id through static StatusList
 * calls. It also checks that a HistoryList given a Status whose id StatusList already holds
 * returns the instance first added.
 */
package com.renrerel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import twitter4j.Status;
import twitter4j.json.DataObjectFactory;

public class StatusListTest {

	/**
	 * Parses minimal JSON in which only the id and the favorited flag vary.
	 */
	static Status status(long id, boolean favorited) throws Exception {
		return DataObjectFactory.createStatus("{\"id\":" + id + ",\"text\":\"t\",\"favorited\":" + favorited
				+ ",\"created_at\":\"Sat Dec 12 07:54:27 +0000 2026\",\"user\":{\"id\":1,\"screen_name\":\"a\"}}");
	}

	@Test
	public void favoriteStateAndSharedInstances() throws Exception {
		StatusList list = new StatusList();
		Status first = status(1, true);
		list.add(first);
		list.add(status(2, false));
		assertTrue(StatusList.isFavorited(1));
		assertFalse(StatusList.isFavorited(2));
		// An id that was never added reads as not favorited.
		assertFalse(StatusList.isFavorited(3));
		StatusList.putFavorite(1, false);
		StatusList.putFavorite(2, true);
		assertFalse(StatusList.isFavorited(1));
		assertTrue(StatusList.isFavorited(2));

		HistoryList history = new HistoryList();
		history.add(status(1, false));
		assertSame(first, history.get(0));
		assertSame(first, StatusList.getById(1));
	}
}
