package com.renrerel;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one timeline row, kept in the row's tag for recycling.
 */
public class TimelineViewHolder {
	public LinearLayout text;
	/**
	 * Holds the drawable itself, while the other fields are views.
	 */
	public Drawable icon;
	public LinearLayout.LayoutParams layoutParams;
	public ImageView image;
	public TextView name, content, information;
}
