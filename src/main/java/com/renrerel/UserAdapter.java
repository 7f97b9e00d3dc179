package com.renrerel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Binds a FriendList to rows drawn by a UserView; ids at or below lastId count as read.
 */
public class UserAdapter extends BaseAdapter {
	private FriendList mUserList;
	private UserView mUserView;
	private long mLastId;

	public UserAdapter(FriendList list, UserView view, long lastId) {
		mUserList = list;
		mUserView = view;
		mLastId = lastId;
	}

	public int getCount() {
		return mUserList.size();
	}

	public Object getItem(int position) {
		return mUserList.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, so ids shift when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// position % 2 alternates 0 and 1 between rows; ids at or below mLastId are flagged read.
		return mUserView.get(convertView, mUserList.get(position), position % 2,
				mLastId >= mUserList.get(position).getId());
	}
}
