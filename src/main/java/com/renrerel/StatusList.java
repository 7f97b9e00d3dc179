package com.renrerel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import twitter4j.Status;

/**
 * A list of statuses. Every status added to any list is also kept by id, so all lists share one
 * instance per id, and favorite marks set by the app override what the status itself says.
 */
public class StatusList {
	/**
	 * Static, so shared by every list; nothing here removes entries, so a remembered status stays.
	 */
	private static Map<Long, Status> sStatuses = new ConcurrentHashMap<Long, Status>();
	private static Map<Long, Boolean> sFavorites = new ConcurrentHashMap<Long, Boolean>();

	protected List<Status> statusList = Collections.synchronizedList(new ArrayList<Status>());

	public void add(Status status) {
		statusList.add(remember(status));
	}

	public void add(int position, Status status) {
		statusList.add(position, remember(status));
	}

	public void add(List<Status> list) {
		for (Status status : list) {
			add(status);
		}
	}

	public void clear() {
		statusList.clear();
	}

	public Status get(int position) {
		return statusList.get(position);
	}

	public int size() {
		return statusList.size();
	}

	/**
	 * Returns the shared instance for the status' id, keeping this one when the id is new.
	 */
	public static Status remember(Status status) {
		// The first instance stored for an id is kept; a later copy with the same id is not
		// stored, and the kept one is returned instead.
		Status known = sStatuses.get(status.getId());
		if (known == null) {
			sStatuses.put(status.getId(), status);
			known = status;
		}
		return known;
	}

	public static Status getById(long id) {
		return sStatuses.get(id);
	}

	public static boolean isFavorited(long id) {
		// A mark from putFavorite wins over the status' own flag; an unknown id with no mark
		// counts as not favorited.
		Boolean favorite = sFavorites.get(id);
		if (favorite != null) {
			return favorite;
		}
		Status status = sStatuses.get(id);
		return status != null && status.isFavorited();
	}

	public static void putFavorite(long id, boolean favorite) {
		sFavorites.put(id, favorite);
	}

	/**
	 * No screen selects a tweet (Command.SELECT only logs), so none is ever selected.
	 */
	public static boolean isSelected(long id) {
		return false;
	}
}
