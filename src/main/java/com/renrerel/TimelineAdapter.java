package com.renrerel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Binds a StatusList to rows drawn by a StatusView; ids at or below lastTweetId count as read.
 */
public class TimelineAdapter extends BaseAdapter {
	protected StatusList statusList;
	protected StatusView statusView;
	protected long lastTweetId;

	public TimelineAdapter(StatusList st, StatusView sv, long id) {
		statusList = st;
		statusView = sv;
		lastTweetId = id;
	}

	public int getCount() {
		return statusList.size();
	}

	public Object getItem(int position) {
		return statusList.get(position);
	}

	public long getItemId(int position) {
		// The position serves as the id, so an id moves when a status is added above it.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// position % 2 alternates 0 and 1 between rows; the last flag is true for ids at or below
		// lastTweetId, so -1 marks none read.
		return statusView.get(convertView, statusList.get(position), position % 2,
				lastTweetId >= statusList.get(position).getId());
	}
}
