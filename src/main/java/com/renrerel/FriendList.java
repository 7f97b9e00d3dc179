/*
 * Holds a list of users plus a cursor over a separate array of user ids that is handed out in
 * batches. setUserId installs the ids, getNextUsersId returns the next batch and advances mCount,
 * and clear resets the list, ids and cursor together.
 */
package com.renrerel;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import twitter4j.User;

public class FriendList {
    private List<User> mUserList;
    private int mCount = 0;
    private long[] mUserIdArray;

    public FriendList() {
        // Each single call is synchronized, but add(List) adds one element per call, so a batch is
        // not added as one step.
        mUserList = Collections.synchronizedList(new LinkedList<User>());
    }

    public void add(User user) {
        mUserList.add(user);
    }

    public void add(int position, User user) {
        mUserList.add(position, user);
    }

    public void add(List<User> list) {
        for (int i = 0; i < list.size(); i++) {
            mUserList.add(list.get(i));
        }
    }

    public void clear() {
        mCount = 0;
        mUserIdArray = null;
        mUserList.clear();
    }

    public User get(int position) {
        return mUserList.get(position);
    }

    public boolean exist(User user) {
        return mUserList.contains(user);
    }

    public int size() {
        return mUserList.size();
    }

    public void setUserId(long[] ids) {
        mUserIdArray = ids;
    }

    public boolean hasNextData() {
        return (mUserIdArray != null);
    }

    // Returns the next batch of at most 20 user ids
    public long[] getNextUsersId() {
        // The batch size is the smaller of the remaining ids and 20, so 45 ids come back as 20,
        // 20, 5 and then an empty array; setUserId must have been called first.
        long[] nextUserIds = new long[Math.min(mUserIdArray.length - mCount, 20)];
        for (int i = 0; i < nextUserIds.length; i++) {
            System.out.println(mCount);
            nextUserIds[i] = mUserIdArray[mCount++];

        }
        return nextUserIds;
    }
}
