/*
 * Records, for each status id, the users who favorited, retweeted or stole it, and keeps a list of
 * history statuses. The three maps are static, so every HistoryList instance reads and writes the
 * same records. Each add method appends the user to that id's list and creates the list on first
 * use. The matching getNumberOf method returns the list's size, or 0 when there is none.
 */
package com.renrerel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import twitter4j.Status;
import twitter4j.User;

public class HistoryList extends StatusList {
    static private HashMap<Long, List<User>> FavoritedStatusMap = new HashMap<Long, List<User>>();
    static private HashMap<Long, List<User>> RetweetedStatusMap = new HashMap<Long, List<User>>();
    static private HashMap<Long, List<User>> StolenStatusMap = new HashMap<Long, List<User>>();

    public HistoryList() {}

    /**
     * A repeated user for the same id is appended again, so two calls with one user give a count
     * of 2.
     */
    public void addFavorite(long statusId, User user) {
        List<User> list = null;
        if (FavoritedStatusMap.containsKey(statusId)) {
            list = FavoritedStatusMap.get(statusId);
            list.add(user);
        } else {
            list = new ArrayList<User>();
            list.add(user);
        }
        // The put matters only for a newly created list; an existing one was already changed in
        // place.
        FavoritedStatusMap.put(statusId, list);
    }

    public void addRetweet(long statusId, User user) {
        List<User> list = null;
        if (RetweetedStatusMap.containsKey(statusId)) {
            list = RetweetedStatusMap.get(statusId);
            list.add(user);
        } else {
            list = new ArrayList<User>();
            list.add(user);
        }
        RetweetedStatusMap.put(statusId, list);
    }

    public void addStolen(long statusId, User user) {
        List<User> list = null;
        if (StolenStatusMap.containsKey(statusId)) {
            list = StolenStatusMap.get(statusId);
            list.add(user);
        } else {
            list = new ArrayList<User>();
            list.add(user);
        }
        StolenStatusMap.put(statusId, list);
    }

    /**
     * Returns null, not an empty list, for an id with no favorites; the getNumberOf methods turn
     * that case into 0.
     */
    public List<User> getFavorites(long statusId) {
        return FavoritedStatusMap.get(statusId);
    }

    public List<User> getRetweets(long statusId) {
        return RetweetedStatusMap.get(statusId);
    }

    public List<User> getStolens(long statusId) {
        return StolenStatusMap.get(statusId);
    }

    public int getNumberOfFavorites(long statusId) {
        List<User> list = FavoritedStatusMap.get(statusId);
        return (list == null) ? 0 : list.size();
    }

    public int getNumberOfRetweets(long statusId) {
        List<User> list = RetweetedStatusMap.get(statusId);
        return (list == null) ? 0 : list.size();
    }

    public int getNumberOfStolens(long statusId) {
        List<User> list = StolenStatusMap.get(statusId);
        return (list == null) ? 0 : list.size();
    }

    /**
     * Stores the status registered in StatusList under the same id, not the object passed in.
     */
    public void add(Status status) {
        statusList.add(StatusList.getById(status.getId()));
    }

    public void add(int index, Status status) {
        statusList.add(index, StatusList.getById(status.getId()));

    }
}
