/*
 * A LinearLayout that also keeps a checked flag. Each change of the flag rebuilds the drawable
 * state, and while the flag is set that state includes state_checked, so a selector background can
 * draw the checked look. A ListView in a choice mode can drive it through setChecked, as it does
 * for any Checkable row.
 */
package com.renrerel;

import android.content.Context;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A row that a list can check; the checked state reaches the background's state_checked item.
 */
public class CheckableLinearLayout extends LinearLayout implements Checkable {
	/**
	 * A one-element state set that is merged into the drawable state only while the row is
	 * checked.
	 */
	private static final int[] CHECKED_STATE = { android.R.attr.state_checked };
	private boolean mChecked;

	public CheckableLinearLayout(Context context) {
		super(context);
	}

	public boolean isChecked() {
		return mChecked;
	}

	public void setChecked(boolean checked) {
		mChecked = checked;
		// Without this call the background keeps its old state until something else refreshes it;
		// the call leads to onCreateDrawableState below.
		refreshDrawableState();
	}

	public void toggle() {
		setChecked(!mChecked);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is asked for so that mergeDrawableStates has room to write state_checked
		// into the returned array.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (mChecked) {
			mergeDrawableStates(state, CHECKED_STATE);
		}
		return state;
	}
}
