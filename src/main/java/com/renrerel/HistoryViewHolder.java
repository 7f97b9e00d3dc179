/*
 * Extends the timeline holder with the count labels, icon slot arrays and group layouts that
 * HistoryView creates once and reuses.
 */
package com.renrerel;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class HistoryViewHolder extends TimelineViewHolder {
    public TextView favs, rts, pkrs;
    public ImageView[] favList, rtList, pkrList;
    public LinearLayout tweetData, eventData, favGroup, rtGroup, pkrsGroup;
}
