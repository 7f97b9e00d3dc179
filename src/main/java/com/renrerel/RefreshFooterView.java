/*
 * Wraps a centred TextView that serves as a list footer, and keeps a NORMAL or LOADING state whose
 * text the view shows. Callers attach the view returned by getInstance, and getState tells them
 * whether a load is under way.
 */
package com.renrerel;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.renrerel.pro.R;
import com.renrerel.util.Dip;

/**
 * The footer of a list: a tap loads the next page; it reads "Loading" while one is loading.
 */
public class RefreshFooterView {
	public static final int NORMAL = 0;
	public static final int LOADING = 1;

	private TextView mView;
	private int mState = NORMAL;

	public RefreshFooterView(Context context) {
		mView = new TextView(context);
		mView.setGravity(Gravity.CENTER);
		// Ten density-independent pixels on each side. Dip converts them using the density that
		// MainActivity sets at start-up.
		mView.setPadding(Dip.getInt(10), Dip.getInt(10), Dip.getInt(10), Dip.getInt(10));
		mView.setText(R.string.more);
	}

	public TextView getInstance() {
		return mView;
	}

	public int getState() {
		return mState;
	}

	public void setState(int state) {
		mState = state;
		// Any value other than LOADING shows the "more" text, so an unknown state looks the same
		// as NORMAL.
		mView.setText(state == LOADING ? R.string.loading : R.string.more);
	}

	// 0: black, 1: white
	public void setTheme(int theme) {
		// Any theme other than 1 gets the black background and text colours.
		mView.setBackgroundResource(theme == 1 ? R.xml.listview_white0 : R.xml.listview_black0);
		mView.setTextColor(mView.getResources().getColorStateList(
				theme == 1 ? R.xml.text_color_white_new : R.xml.text_color_black_new));
	}
}
