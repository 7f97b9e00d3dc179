package com.renrerel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import twitter4j.Status;
import twitter4j.User;

/**
 * Status list that also tracks, per status id, which users favorited, retweeted or stole it.
 */
public class HistoryList extends StatusList {
    /**
     * Static maps, so every HistoryList instance shares the same event data.
     */
    static private HashMap<Long, List<User>> FavoritedStatusMap = new HashMap<Long, List<User>>();
    static private HashMap<Long, List<User>> RetweetedStatusMap = new HashMap<Long, List<User>>();
    static private HashMap<Long, List<User>> StolenStatusMap = new HashMap<Long, List<User>>();

    public HistoryList() {}

    /**
     * Appends the user to the favorites list for that status id, creating the list on first use;
     * the same user added twice appears twice.
     */
    public void addFavorite(long index, User user) {
        List<User> list = null;
        if (FavoritedStatusMap.containsKey(index)) {
            list = FavoritedStatusMap.get(index);
            list.add(user);
        } else {
            list = new ArrayList<User>();
            list.add(user);
        }
        FavoritedStatusMap.put(index, list);
    }

    public void addRetweet(long index, User user) {
        List<User> list = null;
        if (RetweetedStatusMap.containsKey(index)) {
            list = RetweetedStatusMap.get(index);
            list.add(user);
        } else {
            list = new ArrayList<User>();
            list.add(user);
        }
        RetweetedStatusMap.put(index, list);
    }

    public void addStolen(long index, User user) {
        List<User> list = null;
        if (StolenStatusMap.containsKey(index)) {
            list = StolenStatusMap.get(index);
            list.add(user);
        } else {
            list = new ArrayList<User>();
            list.add(user);
        }
        StolenStatusMap.put(index, list);
    }

    /**
     * Returns null, not an empty list, when the status has no favorites.
     */
    public List<User> getFavorites(long index) {
        return FavoritedStatusMap.get(index);
    }

    public List<User> getRetweets(long index) {
        return RetweetedStatusMap.get(index);
    }

    public List<User> getStolens(long index) {
        return StolenStatusMap.get(index);
    }

    /**
     * Zero when no event was recorded, so callers need not check for null.
     */
    public int getNumberOfFavorites(long index) {
        List<User> list = FavoritedStatusMap.get(index);
        return (list == null) ? 0 : list.size();
    }

    public int getNumberOfRetweets(long index) {
        List<User> list = RetweetedStatusMap.get(index);
        return (list == null) ? 0 : list.size();
    }

    public int getNumberOfStolens(long index) {
        List<User> list = StolenStatusMap.get(index);
        return (list == null) ? 0 : list.size();
    }

    /**
     * Stores the shared instance from StatusList keyed by id rather than the passed object, so
     * both lists point at the same status.
     */
    public void add(Status status) {
        statusList.add(StatusList.getById(status.getId()));
    }

    public void add(int index, Status status) {
        statusList.add(index, StatusList.getById(status.getId()));

    }
}
