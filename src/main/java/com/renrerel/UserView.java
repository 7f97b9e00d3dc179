/*
 * Builds and rebinds list rows that show a Twitter user: icon, name, description and a line of
 * counts. On first use, get creates the row and its child views and stores them in a
 * TimelineViewHolder tag; later calls only rebind the tagged views. Theme, name format and font
 * size are read from Setting at construction and again whenever initializeSetting is called, so a
 * changed setting takes effect only after that call. The color state lists for both themes are
 * loaded once, in the constructor.
 */
package com.renrerel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerel.pro.R;
import com.renrerel.util.Dip;

import twitter4j.User;

public class UserView {
	protected static final int FP=LinearLayout.LayoutParams.FILL_PARENT;
	protected static final int WC=LinearLayout.LayoutParams.WRAP_CONTENT;
	protected Context context;
	protected Icon icon;
	protected Drawable star,lock;
	protected int theme,nameFormat;
	protected float fontSize;
	protected ColorStateList blackOldColor,blackOldReplyColor,blackNewColor,blackNewReplyColor,blackInformationColor,blackNameColor,blackNameReplyColor,blackNameRetweetColor;
	protected ColorStateList whiteOldColor,whiteOldReplyColor,whiteNewColor,whiteNewReplyColor,whiteInformationColor,whiteNameColor,whiteNameReplyColor,whiteNameRetweetColor;

	public UserView(Context ctx,Icon ic) {
		context=ctx;
		icon=ic;
		Resources res=context.getResources();
		star=res.getDrawable(R.drawable.star);
		lock=res.getDrawable(R.drawable.lock);
		blackOldColor=res.getColorStateList(R.xml.text_color_black_old);
		blackOldReplyColor=res.getColorStateList(R.xml.text_color_black_old_reply);
		blackNewColor=res.getColorStateList(R.xml.text_color_black_new);
		blackNewReplyColor=res.getColorStateList(R.xml.text_color_black_new_reply);
		blackInformationColor=res.getColorStateList(R.xml.text_color_black_information);
		blackNameColor=res.getColorStateList(R.xml.text_color_black_name);
		blackNameReplyColor=res.getColorStateList(R.xml.text_color_black_name_reply);
		blackNameRetweetColor=res.getColorStateList(R.xml.text_color_black_name_retweet);
		whiteOldColor=res.getColorStateList(R.xml.text_color_white_old);
		whiteOldReplyColor=res.getColorStateList(R.xml.text_color_white_old_reply);
		whiteNewColor=res.getColorStateList(R.xml.text_color_white_new);
		whiteNewReplyColor=res.getColorStateList(R.xml.text_color_white_new_reply);
		whiteInformationColor=res.getColorStateList(R.xml.text_color_white_information);
		whiteNameColor=res.getColorStateList(R.xml.text_color_white_name);
		whiteNameReplyColor=res.getColorStateList(R.xml.text_color_white_name_reply);
		whiteNameRetweetColor=res.getColorStateList(R.xml.text_color_white_name_retweet);
		initializeSetting();
	}
	public void initializeSetting() {
		theme=Setting.getTheme();
		nameFormat=Setting.getNameFormat();
		fontSize=Setting.getFontSize();
	}
	/**
	 * odd selects the alternating background and read selects the old or new content color.
	 * convertView must be null or a row built by this method, since its tag is cast to
	 * TimelineViewHolder.
	 */
	public View get(View convertView,User user,int odd,boolean read) {
		TimelineViewHolder holder;
		if(convertView==null) {
			CheckableLinearLayout box=new CheckableLinearLayout(context);
			convertView=box;
			holder=new TimelineViewHolder();
			holder.text=new LinearLayout(context);
			// Left null here; the icon drawable is assigned on every bind below.
			holder.icon=null;
			holder.layoutParams=new LinearLayout.LayoutParams(WC,WC);
			holder.image=new ImageView(context);
			holder.name=new TextView(context);
			holder.content=new TextView(context);
			holder.information=new TextView(context);
			holder.image.setLayoutParams(holder.layoutParams);
			holder.text.setLayoutParams(new LinearLayout.LayoutParams(FP,WC));
			holder.name.setTypeface(null,Typeface.BOLD);
			holder.name.setCompoundDrawablePadding(Dip.getInt(2));
			holder.content.setCompoundDrawablePadding(Dip.getInt(5));
			holder.content.setLayoutParams(new LinearLayout.LayoutParams(FP,WC));
			holder.information.setCompoundDrawablePadding(Dip.getInt(5));
			holder.information.setGravity(Gravity.CENTER_VERTICAL);
			holder.text.addView(holder.name);
			holder.text.addView(holder.content);
			holder.text.addView(holder.information);
			box.addView(holder.image);
			box.addView(holder.text);
			// The same size, margin and padding are set again on every bind below, so these first
			// values matter only until then.
			holder.image.getLayoutParams().height=Dip.getInt(48);
			holder.image.getLayoutParams().width=Dip.getInt(48);
			holder.layoutParams.setMargins(0,0,Dip.getInt(10),0);
			box.setPadding(Dip.getInt(5),Dip.getInt(5),Dip.getInt(5),Dip.getInt(5));
			convertView.setTag(holder);
		}else {
			holder=(TimelineViewHolder)convertView.getTag();
		}
		String iconURL=user.getProfileImageURL().toString();
		// Asks the icon cache to update the URL when it has not loaded it yet, then binds whatever
		// drawable get returns for that URL.
		if(!icon.hasLoaded(iconURL))icon.setUpdate(iconURL);
		holder.icon=icon.get(iconURL);
		// The compound drawable is set in both branches because a recycled row may still carry the
		// lock from a protected user.
		if(user.isProtected())holder.name.setCompoundDrawablesWithIntrinsicBounds(null,null,lock,null);
		else holder.name.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
		holder.image.setImageDrawable(holder.icon);
		holder.name.setTextSize(fontSize);
		holder.content.setTextSize(fontSize);
		// Counts are drawn two units smaller than the name, e.g. 12 for a font size of 14.
		holder.information.setTextSize(fontSize-2);
		// Theme 1 uses the white color set and theme 0 the black one; any other value leaves the
		// colors from the view's previous binding.
		if(theme==1) {
			holder.name.setTextColor(whiteNameColor);
			if(read)holder.content.setTextColor(whiteOldColor);
			else holder.content.setTextColor(whiteNewColor);
			holder.information.setTextColor(whiteInformationColor);
		}else if(theme==0) {
			holder.name.setTextColor(blackNameColor);
			if(read)holder.content.setTextColor(blackOldColor);
			else holder.content.setTextColor(blackNewColor);
			holder.information.setTextColor(blackInformationColor);
		}
		// Zero picks the "1" background variant and any other value picks the "0" variant, for
		// both themes.
		if(odd==0) {
			if(theme==1) {
				convertView.setBackgroundResource(R.xml.listview_white1);
			}else if(theme==0) {
				convertView.setBackgroundResource(R.xml.listview_black1);
			}
		}else {
			if(theme==1) {
				convertView.setBackgroundResource(R.xml.listview_white0);
			}else if(theme==0) {
				convertView.setBackgroundResource(R.xml.listview_black0);
			}
		}
		holder.text.setOrientation(LinearLayout.VERTICAL);
		holder.name.setVisibility(View.VISIBLE);
		holder.information.setVisibility(View.VISIBLE);
		String nameStr;
		// Example for screen name abc and name Abc: format 0 gives abc, 1 gives "abc - Abc", 2
		// gives "Abc - abc", and any other value shows ERROR.
		if(nameFormat==0) {
			nameStr=user.getScreenName();
		}else if(nameFormat==1) {
			nameStr=user.getScreenName()+" - "+user.getName();
		}else if(nameFormat==2) {
			nameStr=user.getName()+" - "+user.getScreenName();
		}else {
			nameStr="ERROR";
		}
		holder.name.setText(nameStr);
		holder.content.setText(user.getDescription());
		// The order is statuses, friends, followers, favourites, e.g. "120 : 30 : 45 : 7".
		holder.information.setText(user.getStatusesCount()+" : "+user.getFriendsCount()+" : "+user.getFollowersCount()+" : "+user.getFavouritesCount());
		holder.image.getLayoutParams().height=Dip.getInt(48);
		holder.image.getLayoutParams().width=Dip.getInt(48);
		holder.layoutParams.setMargins(0,0,Dip.getInt(10),0);
		convertView.setPadding(Dip.getInt(5),Dip.getInt(5),Dip.getInt(5),Dip.getInt(5));
		return convertView;
	}
}
