/*
 * Draws each conversation status through StatusView, marking it read when its id is at most
 * lastTweetId and passing position % 2 as the row parity.
 */
package com.renrerel;

import android.view.View;
import android.view.ViewGroup;

public class ConversationAdapter extends TimelineAdapter {

    public ConversationAdapter(StatusList st, StatusView sv, long id) {
        super(st, sv, id);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        boolean read = lastTweetId >= statusList.get(position).getId();
        return statusView.get(convertView,
                statusList.get(position),
                position % 2, read);
    }
}
