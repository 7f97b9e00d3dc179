/*
 * Builds a history row: the status with its author icon, name, text and source line, and below it
 * three groups giving how many users favorited, retweeted or stole the status, each with up to
 * eight of their icons. A recycled view reuses the holder kept in its tag; otherwise the whole
 * hierarchy is created once and tagged. Every bind then resets icons, colours, backgrounds and
 * text, since a reused view still carries the previous row's state. Counts and user lists come
 * from the HistoryList given to the constructor.
 */
package com.renrerel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerel.pro.R;
import com.renrerel.util.Dip;
import com.renrerel.util.MorseCode;
import com.renrerel.util.Util;

import java.util.List;

import twitter4j.Status;
import twitter4j.User;

public class HistoryView extends StatusView {
    private HistoryList mHistoryStatuses;
    /**
     * Fixed number of icon slots per group; a status with 11 favorites shows 8 icons while its
     * label still reads 11.
     */
    public static final int NUMBER_OF_ICON = 8;

    public HistoryView(Context c, Icon ic, HistoryList hl) {
        super(c, ic);
        mHistoryStatuses = hl;
    }

    /**
     * Returns convertView rebound to status when it is non-null, otherwise a new
     * CheckableLinearLayout; read picks the old or new content colour and odd picks the background
     * pair.
     */
    @Override
    public View get(View convertView, Status status, int odd, boolean read) {
        View v = convertView;
        HistoryViewHolder holder;

        // A non-null convertView must have come from this method, since its tag is cast to
        // HistoryViewHolder below.
        if (v == null) {
            // View
            CheckableLinearLayout box = new CheckableLinearLayout(context);
            // Vertical so that tweetData sits above eventData.
            box.setOrientation(LinearLayout.VERTICAL);
            v = box;
            // ViewHolder
            holder = new HistoryViewHolder();
            holder.tweetData = new LinearLayout(context);
            holder.eventData = new LinearLayout(context);
            holder.favGroup  = new LinearLayout(context);
            holder.rtGroup   = new LinearLayout(context);
            holder.pkrsGroup = new LinearLayout(context);
            holder.text      = new LinearLayout(context);
            holder.icon      = null;
            // This one params object is given to holder.image, so the later setMargins calls give
            // the image a right margin of Dip.getInt(10) through it.
            holder.layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            holder.image = new ImageView(context);
            holder.name  = new TextView(context);
            holder.content = new TextView(context);
            holder.information = new TextView(context);
            holder.favs  = new TextView(context);
            holder.rts   = new TextView(context);
            holder.pkrs  = new TextView(context);
            holder.favList  = new ImageView[NUMBER_OF_ICON];
            holder.rtList   = new ImageView[NUMBER_OF_ICON];
            holder.pkrList  = new ImageView[NUMBER_OF_ICON];

            // Set LayoutParams
            holder.image.setLayoutParams(holder.layoutParams);
            holder.text.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT));

            holder.name.setTypeface(null, Typeface.BOLD);

            holder.name.setCompoundDrawablePadding(Dip.getInt(2));
            holder.content.setCompoundDrawablePadding(Dip.getInt(5));
            holder.content.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.FILL_PARENT,
                        LayoutParams.WRAP_CONTENT));
            holder.information.setCompoundDrawablePadding(Dip.getInt(5));
            holder.information.setGravity(Gravity.CENTER_VERTICAL);

            holder.favs.setGravity(Gravity.CENTER);
            holder.rts.setGravity(Gravity.CENTER);
            holder.pkrs.setGravity(Gravity.CENTER);

            // Add Group to View
            holder.favGroup.addView(holder.favs);
            holder.rtGroup.addView(holder.rts);
            holder.pkrsGroup.addView(holder.pkrs);

            // Set Padding to LinearLayout
            holder.favGroup.setPadding(Dip.getInt(1),
                    Dip.getInt(1), Dip.getInt(1), Dip.getInt(1));
            holder.rtGroup.setPadding(Dip.getInt( 1),
                    Dip.getInt(1), Dip.getInt(1), Dip.getInt(1));
            holder.pkrsGroup.setPadding(Dip.getInt(1),
                    Dip.getInt(1), Dip.getInt(1), Dip.getInt(1));

            // Event Data
            for (int i = 0; i < NUMBER_OF_ICON; i++) {
                // Each ImageView is added to its group before getLayoutParams is read, because
                // addView supplies default layout params; read before adding, they would be null.
                holder.favList[i]  = new ImageView(context);
                holder.rtList[i]   = new ImageView(context);
                holder.pkrList[i]  = new ImageView(context);
                holder.favGroup.addView(holder.favList[i]);        // Add ImageView
                holder.rtGroup.addView(holder.rtList[i]);          // Add ImageView
                holder.pkrsGroup.addView(holder.pkrList[i]);       // Add ImageView

                holder.favList[i].getLayoutParams().height  = Dip.getInt(32);
                holder.favList[i].getLayoutParams().width   = Dip.getInt(32);
                holder.favList[i].setPadding(Dip.getInt(1), Dip.getInt(1),
                        Dip.getInt(1), Dip.getInt(1));

                holder.rtList[i].getLayoutParams().height   = Dip.getInt(32);
                holder.rtList[i].getLayoutParams().width    = Dip.getInt(32);
                holder.rtList[i].setPadding(Dip.getInt(1), Dip.getInt(1), Dip.getInt(1), Dip.getInt(1));

                holder.pkrList[i].getLayoutParams().height  = Dip.getInt(32);
                holder.pkrList[i].getLayoutParams().width   = Dip.getInt(32);
                holder.pkrList[i].setPadding(Dip.getInt(1), Dip.getInt(1), Dip.getInt(1), Dip.getInt(1));
            }

            // Add View to LinearLayout
            holder.text.addView(holder.name);
            // name, content and information stack inside holder.text, which is set vertical on
            // every bind further down; tweetData keeps the default horizontal orientation, which
            // puts the author image left of the text.
            holder.text.addView(holder.content);
            holder.text.addView(holder.information);

            holder.tweetData.addView(holder.image);
            holder.tweetData.addView(holder.text);

            // Vertical so the favorite, retweet and stolen groups form three rows, each a count
            // label followed by its icon slots.
            holder.eventData.setOrientation(LinearLayout.VERTICAL);

            holder.eventData.addView(holder.favGroup);  // Add LinearLayout
            holder.eventData.addView(holder.rtGroup);   // Add LinearLayout
            holder.eventData.addView(holder.pkrsGroup); // Add LinearLayout


            box.addView(holder.tweetData);
            box.addView(holder.eventData);
            // The labels were added to their groups above, so their layout params exist here; the
            // image's params are the shared holder.layoutParams.
            holder.favs.getLayoutParams().height    = Dip.getInt(32);
            holder.favs.getLayoutParams().width     = Dip.getInt(32);
            holder.rts.getLayoutParams().height     = Dip.getInt(32);
            holder.rts.getLayoutParams().width      = Dip.getInt(32);
            holder.pkrs.getLayoutParams().height    = Dip.getInt(32);
            holder.pkrs.getLayoutParams().width     = Dip.getInt(32);
            holder.image.getLayoutParams().height   = Dip.getInt(48);
            holder.image.getLayoutParams().width    = Dip.getInt(48);
            holder.layoutParams.setMargins(0, 0, Dip.getInt(10), 0);
            holder.eventData.setPadding(Dip.getInt(5), Dip.getInt(10), 0, 0);
            box.setPadding(Dip.getInt(5), Dip.getInt(5), Dip.getInt(5), Dip.getInt(5));

            // Lets the reuse path below get back all child views without searching the hierarchy.
            v.setTag(holder);
        } else {
            holder = (HistoryViewHolder)v.getTag();
        }

        // Set Icon
        final String userIconUrl = status.getUser().getProfileImageURL().toString();
        // A URL the icon cache reports as not loaded is passed to setUpdate first; the drawable
        // shown is whatever get returns for it at this moment.
        if (!icon.hasLoaded(userIconUrl)) {
            icon.setUpdate(userIconUrl);
        }
        holder.icon = icon.get(userIconUrl);

        // Set ProtectMark
        if (status.getUser().isProtected()) {
            // The lock goes right of the name; the else branch clears it so a recycled view does
            // not keep the mark from an earlier protected author.
            holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, lock, null);
        } else {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Set Icon
        holder.image.setImageDrawable(holder.icon);

        // Set Font Size
        holder.name.setTextSize(fontSize);
        holder.content.setTextSize(fontSize);
        // The source line is two units smaller, so a fontSize of 14 gives 12.
        holder.information.setTextSize(fontSize - 2);

        // Set Color (theme 1: white, theme 0: black)
        if (theme == 1) {
            // Colours are set only for theme 1 and theme 0; any other theme value leaves whatever
            // colours a recycled view already had.
            holder.name.setTextColor(whiteNameColor);
            if (read) {
                holder.content.setTextColor(whiteOldColor);
            } else {
                holder.content.setTextColor(whiteNewColor);
            }
            holder.information.setTextColor(whiteInformationColor);

            holder.favs.setTextColor(whiteNewColor);
            holder.rts.setTextColor(whiteNewColor);
            holder.pkrs.setTextColor(whiteNewColor);
        } else if (theme == 0) {
            holder.name.setTextColor(blackNameColor);
            if (read) {
                holder.content.setTextColor(blackOldColor);
            } else {
                holder.content.setTextColor(blackNewColor);
            }
            holder.information.setTextColor(blackInformationColor);
            holder.favs.setTextColor(blackNewColor);
            holder.rts.setTextColor(blackNewColor);
            holder.pkrs.setTextColor(blackNewColor);
        }

        // Show Star Mark
        if (StatusList.isFavorited(status.getId())) {
            // Star to the right of the content when StatusList reports the id as favorited;
            // cleared otherwise for the same reuse reason.
            holder.content.setCompoundDrawablesWithIntrinsicBounds(null, null, star, null);
        } else {
            holder.content.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Check Is Selected
        if (StatusList.isSelected(status.getId())) {
            // Runs after the colour block so that, in theme 1, the selected row's name, content
            // and information colours replace the ones just set; in theme 0 only the background
            // changes.
            if (theme == 1) {
                holder.name.setTextColor(Color.parseColor("#a4c4ff"));
                holder.content.setTextColor(Color.parseColor("#ffffff"));
                holder.information.setTextColor(Color.parseColor("#d8d8d8"));
                v.setBackgroundResource(R.drawable.listview_white_selected);
            } else if (theme == 0) {
                v.setBackgroundResource(R.drawable.listview_black_selected);
            }
        } else {
            // An odd value of 0 takes the listview_*1 background and any other value the
            // listview_*0 background.
            if (odd == 0) {
                if (theme == 1) {
                    v.setBackgroundResource(R.xml.listview_white1);
                } else if (theme == 0) {
                    v.setBackgroundResource(R.xml.listview_black1);
                }
            } else {
                if (theme == 1) {
                    v.setBackgroundResource(R.xml.listview_white0);
                } else if (theme == 0) {
                    v.setBackgroundResource(R.xml.listview_black0);
                }
            }
        }

        // Set Text(name, content, information, eventData)
        Status s;
        // For a retweet the history counts and user lists come from the retweeted status id, while
        // the name, text and source below still come from the outer status; a retweet of status
        // 500 shows the counts recorded for 500.
        if (status.isRetweet()) {
            s = status.getRetweetedStatus();
        } else {
            s = status;
        }
        // Each count is the size of the list fetched on the next lines, so a list is non-null
        // whenever its count is positive and the get(i) calls below stay in range.
        int favNum = mHistoryStatuses.getNumberOfFavorites(s.getId());
        int rtNum = mHistoryStatuses.getNumberOfRetweets(s.getId());
        int ptNum = mHistoryStatuses.getNumberOfStolens(s.getId());
        List<User> favUserList = mHistoryStatuses.getFavorites(s.getId());
        List<User> rtUserList = mHistoryStatuses.getRetweets(s.getId());
        List<User> ptUserList = mHistoryStatuses.getStolens(s.getId());
        Drawable drawable;
        // Event Data
        for (int i = 0; i < NUMBER_OF_ICON; i++) {
            // Slots past the count get null, which clears icons left from a previous row; with
            // favNum 3, slots 0 to 2 show icons and 3 to 7 are emptied.
            if (i < favNum) {
                drawable = icon.get(favUserList.get( i).getProfileImageURL().toString());
            } else {
                drawable = null;
            }
            holder.favList[i].setImageDrawable(drawable);
            if (i < rtNum) {
                drawable = icon.get(rtUserList.get( i).getProfileImageURL().toString());
            } else {
                drawable = null;
            }
            holder.rtList[i].setImageDrawable(drawable);
            if (i < ptNum) {
                drawable = icon.get(ptUserList.get( i).getProfileImageURL().toString());
            } else {
                drawable = null;
            }
            holder.pkrList[i].setImageDrawable(drawable);
        }
        // The count and its label sit on two lines inside the square label, so three favorites
        // show 3 above FAVS.
        holder.favs.setText(favNum + "\nFAVS");
        holder.rts.setText(rtNum + "\nRTS");
        holder.pkrs.setText(ptNum + "\nPTS");
        // Set Visibility
        holder.text.setOrientation(LinearLayout.VERTICAL);
        holder.name.setVisibility(View.VISIBLE);
        holder.information.setVisibility(View.VISIBLE);
        // Set Name

        String nameStr = "ERROR";
        // nameFormat 0 shows the screen name alone, 1 the screen name then the name, 2 the name
        // then the screen name; any other value leaves ERROR.
        if (nameFormat == 0) {
            nameStr = status.getUser().getScreenName();
        } else if (nameFormat == 1) {
            nameStr = status.getUser().getScreenName() + " - " + status.getUser().getName();
        } else if (nameFormat == 2) {
            nameStr = status.getUser().getName() + " - " + status.getUser().getScreenName();
        }
        holder.name.setText(nameStr);

        // Set Content
        String content = status.getText();
        // Text that MorseCode recognises keeps its original form, with the parsed string added
        // after it in parentheses.
        if (MorseCode.isMorseCode(content)) {
            content = content + "(" + MorseCode.parseString(content) + ")";
        }

        holder.content.setText(content);

        // Set Information

        holder.information.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        // A date value of 0 puts the formatted creation time first; any other value shows only the
        // source, after Util.removeTag has been applied to it.
        if (date == 0) {
            holder.information.setText(formatDate(status.getCreatedAt(), false) + " via "
                    + Util.removeTag(status.getSource()));
        } else {
            holder.information.setText("via " + Util.removeTag(status.getSource()));
        }

        // Repeats the image size, margin and padding from creation on every bind, so a recycled
        // view gets them back even if they were changed elsewhere.
        holder.image.getLayoutParams().height = Dip.getInt(48);
        holder.image.getLayoutParams().width  = Dip.getInt(48);
        holder.layoutParams.setMargins(0, 0, Dip.getInt(10), 0);
        v.setPadding(Dip.getInt(5), Dip.getInt(5), Dip.getInt(5), Dip.getInt(5));

        return v;
    }
}
