/*
 * Supplies the rows of a context-menu list, where each position shows its option text beside an
 * icon chosen from a command number. The constructor keeps the caller's option list and
 * position-to-command map. It then has setIcon resolve one drawable per position into mIcon before
 * any row is drawn. getView reads the text and that cached icon by position and builds a new
 * padded layout on each call, so the icons match the list as it stood at construction.
 */
package com.renrerel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerel.pro.R;
import com.renrerel.util.Dip;

import java.util.ArrayList;
import java.util.List;

public class ContextMenuAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Replaced by the caller's list in the constructor; the row count and each row's label are
     * read from it by position.
     */
    private List<String> mOptionString = new ArrayList<String>();
    /**
     * Maps a row position to a Command constant; setIcon reads it for every position from 0 up to
     * the option count minus one.
     */
    private SparseArray<Integer> mCommandNumber = new SparseArray<Integer>();
    /**
     * Position-to-icon cache filled once by setIcon; a position with no entry here is drawn
     * without an icon.
     */
    private SparseArray<Drawable> mIcon = new SparseArray<Drawable>();
    private Resources mResources;
    private ColorStateList contentColorBlack;

    public ContextMenuAdapter(Context c,
            List<String> opStr,
            SparseArray<Integer> map) {
        // Text colour state list applied to every row's label in getView.
        contentColorBlack  = c.getResources().getColorStateList(R.xml.text_color_black_new);
        mContext = c;
        mOptionString = opStr;
        mCommandNumber = map;
        mResources = mContext.getResources();
        // Runs last because it reads mOptionString, mCommandNumber and mResources, all assigned
        // just above; called earlier it would see the empty defaults and a null Resources.
        setIcon();
    }
    
    public int getCount() {
        return mOptionString.size();
    }

    public Object getItem(int position) {
        return mOptionString.get(position);
    }

    /**
     * The row id is just the position, matching the position-based lookups of getItem and getView.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Ignores convertView and creates a new LinearLayout holding one TextView on every call,
     * padded by Dip.getInt(8) on all sides with a Dip.getInt(10) gap between icon and label.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);

        TextView text = new TextView(mContext);
        text.setText(mOptionString.get(position));
        text.setTextSize(18);
        // The cached icon sits left of the text at its intrinsic size; a row whose command was
        // REPLY, for example, shows ic_menu_edit beside its label.
        text.setCompoundDrawablesWithIntrinsicBounds(mIcon.get(position), null, null, null);
        text.setCompoundDrawablePadding(Dip.getInt(10));

        text.setGravity(Gravity.CENTER_VERTICAL);

        layout.addView(text);
        text.setTextColor(contentColorBlack);
        layout.setBackgroundResource(R.xml.listview_dialog);
        layout.setPadding(Dip.getInt(8), Dip.getInt(8), Dip.getInt(8), Dip.getInt(8));
        return layout;
    }

    // Picks an icon for each menu entry by its command number
    private void setIcon() {
        // Visits each position of the option list, so the map needs an entry for every index,
        // because the switch unboxes the Integer it returns.
        for (int i = 0; i < mOptionString.size(); i++) {
            Drawable icon;
            // Several commands share a drawable: FAVSTAR, FAVORITE and CHECK_FAV all give
            // ic_menu_star, and RETWEET, RETWEET_QUOTE, SHARE, MEDIA_URL, EX_URL and URL all give
            // ic_menu_share.
            switch (mCommandNumber.get(i)) {
                case Command.FAVSTAR:
                    icon = mResources.getDrawable(R.drawable.ic_menu_star);
                    break;
                case Command.FAVORITE:
                    icon = mResources.getDrawable(R.drawable.ic_menu_star);
                    break;
                case Command.RETWEET:
                    icon = mResources.getDrawable(R.drawable.ic_menu_share);
                    break;
                case Command.RETWEET_QUOTE:
                    icon = mResources.getDrawable(R.drawable.ic_menu_share);
                    break;
                case Command.REPLY:
                    icon = mResources.getDrawable(R.drawable.ic_menu_edit);
                    break;
                case Command.COPY:
                    icon = mResources.getDrawable(R.drawable.ic_menu_copy);
                    break;
                case Command.FAVORITE_COPY:
                    icon = mResources.getDrawable(R.drawable.ic_menu_copy);
                    break;
                case Command.USER:
                    icon = mResources.getDrawable(R.drawable.ic_menu_friendslist);
                    break;
                case Command.TOFU:
                    icon = mResources.getDrawable(R.drawable.ic_menu_preferences);
                    break;
                case Command.CHECK_FAV:
                    icon = mResources.getDrawable(R.drawable.ic_menu_star);
                    break;
                case Command.STREAL_TL:
                    icon = mResources.getDrawable(R.drawable.ic_menu_find);
                    break;
                case Command.SHARE:
                    icon = mResources.getDrawable(R.drawable.ic_menu_share);
                    break;
                case Command.INTRODUCE:
                    icon = mResources.getDrawable(R.drawable.ic_menu_help);
                    break;
                case Command.DIRECT_REPLY:
                    icon = mResources.getDrawable(R.drawable.ic_menu_help);
                    break;
                case Command.MULTIPLE:
                    icon = mResources.getDrawable(R.drawable.ic_menu_help);
                    break;
                case Command.MEDIA_URL:
                    icon = mResources.getDrawable(R.drawable.ic_menu_share);
                    break;
                case Command.NIGHT:
                    icon = mResources.getDrawable(R.drawable.ic_menu_help);
                    break;
                case Command.EX_URL:
                    icon = mResources.getDrawable(R.drawable.ic_menu_share);
                    break;
                case Command.RT_COMV:
                    icon = mResources.getDrawable(R.drawable.ic_menu_start_conversation);
                    break;
                case Command.USERS:
                    icon = mResources.getDrawable(R.drawable.ic_menu_friendslist);
                    break;
                case Command.COMV:
                    icon = mResources.getDrawable(R.drawable.ic_menu_start_conversation);
                    break;
                case Command.HASH:
                    icon = mResources.getDrawable(R.drawable.ic_menu_edit);
                    break;
                case Command.URL:
                    icon = mResources.getDrawable(R.drawable.ic_menu_share);
                    break;
                // Any command number not listed above falls back to the help icon, the same one
                // INTRODUCE, DIRECT_REPLY, MULTIPLE and NIGHT use.
                default:
                    icon = mResources.getDrawable(R.drawable.ic_menu_help);
                    break;
            }
            // Keyed by row position, not by command, so two rows with the same command each get
            // their own entry.
            mIcon.put(i, icon);
        }
    }
}
