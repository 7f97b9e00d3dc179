/*
 * Builds and refreshes the row views of a status timeline list, one row per twitter4j Status. The
 * constructor loads the star and lock drawables and sixteen color lists once, then reads display
 * preferences through initializeSetting; setMyName and setShowDay adjust later binds. get and
 * getFromTweet each take a row passed back by the list or create a new one, keep its child views
 * in a TimelineViewHolder stored as the row's tag, and then rewrite icon, colors, background and
 * text on every call. Because rows are recycled, each bind must reset every property an earlier
 * status may have changed. formatDate and getRTColor supply the date text and the fading color of
 * retweet content.
 */
package com.renrerel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrerel.pro.R;
import com.renrerel.util.Dip;
import com.renrerel.util.MorseCode;
import com.renrerel.util.Util;

import java.text.SimpleDateFormat;
import java.util.Date;

import twitter4j.Status;

public class StatusView
{
	// static
	protected static final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	protected static final int FP = ViewGroup.LayoutParams.FILL_PARENT;

	// in context
	protected Context context;
	/**
	 * Shared icon cache: binds ask hasLoaded, queue missing URLs with setUpdate, and take
	 * drawables from get and getRT.
	 */
	protected Icon icon;
	/**
	 * Read by formatDate: when true, plain tweets also show the full date instead of only the
	 * time; changed through setShowDay.
	 */
	protected boolean mDay; // 表示形式は 日付 or 時刻

	// image
	protected Drawable star;
	protected Drawable lock;

	// color
	protected ColorStateList blackOldColor;
	/**
	 * The black lists are used when theme is 0 and the white ones when theme is 1; Old and New
	 * pick the content color by the read flag, Reply variants replace them for replies to myName,
	 * and the Name variants color the name line.
	 */
	protected ColorStateList blackOldReplyColor;
	protected ColorStateList blackNewColor;
	protected ColorStateList blackNewReplyColor;
	protected ColorStateList blackInformationColor;
	protected ColorStateList blackNameColor;
	protected ColorStateList blackNameReplyColor;
	protected ColorStateList blackNameRetweetColor;
	protected ColorStateList whiteOldColor;
	protected ColorStateList whiteOldReplyColor;
	protected ColorStateList whiteNewColor;
	protected ColorStateList whiteNewReplyColor;
	protected ColorStateList whiteInformationColor;
	protected ColorStateList whiteNameColor;
	protected ColorStateList whiteNameReplyColor;
	protected ColorStateList whiteNameRetweetColor;

	// setting
	protected int theme; // 0: black, 1: white
	/**
	 * Any value other than 0, 1 or 2 makes normal-mode rows show the literal name "ERROR".
	 */
	protected int nameFormat; // 0: screen_name, 1: screen_name - name, 2: name - screen_name
	/**
	 * In get, a value of 2 leaves the date out of the retweet line, while plain tweets show a time
	 * only for 0; so a value of 1 shows a date on retweets but not on plain tweets.
	 */
	protected int date; // time or date
	/**
	 * Applied to name and content; the information line is drawn 2 units smaller, so 14 becomes
	 * 12.
	 */
	protected float fontSize; // font size

	/**
	 * Chooses between the compact row (24 dip icon, name folded into the content line) and the
	 * normal row (48 dip icon, separate name and information lines).
	 */
	protected boolean singleLineMode;

	/**
	 * Compared with each status author's screen name and passed to Util.isReply; until setMyName
	 * runs it holds the text "null".
	 */
	private String myName = "null";

	/**
	 * Resources are loaded here once so binding a row never reads them again; initializeSetting
	 * runs last and fills the preference fields every bind depends on.
	 */
	public StatusView(Context ctx, Icon icon)
	{
		this.context = ctx;
		this.icon = icon;

		this.mDay = false;

		// resource
		Resources r = context.getResources();

		// image
		this.star = r.getDrawable(R.drawable.star);
		this.lock = r.getDrawable(R.drawable.lock);

		// color
		this.blackOldColor = r.getColorStateList(R.xml.text_color_black_old);
		this.blackOldReplyColor = r.getColorStateList(R.xml.text_color_black_old_reply);
		this.blackNewColor = r.getColorStateList(R.xml.text_color_black_new);
		this.blackNewReplyColor = r.getColorStateList(R.xml.text_color_black_new_reply);
		this.blackInformationColor = r.getColorStateList(R.xml.text_color_black_information);
		this.blackNameColor = r.getColorStateList(R.xml.text_color_black_name);
		this.blackNameReplyColor = r.getColorStateList(R.xml.text_color_black_name_reply);
		this.blackNameRetweetColor = r.getColorStateList(R.xml.text_color_black_name_retweet);
		this.whiteOldColor = r.getColorStateList(R.xml.text_color_white_old);
		this.whiteOldReplyColor = r.getColorStateList(R.xml.text_color_white_old_reply);
		this.whiteNewColor = r.getColorStateList(R.xml.text_color_white_new);
		this.whiteNewReplyColor = r.getColorStateList(R.xml.text_color_white_new_reply);
		this.whiteInformationColor = r.getColorStateList(R.xml.text_color_white_information);
		this.whiteNameColor = r.getColorStateList(R.xml.text_color_white_name);
		this.whiteNameReplyColor = r.getColorStateList(R.xml.text_color_white_name_reply);
		this.whiteNameRetweetColor = r.getColorStateList(R.xml.text_color_white_name_retweet);

		initializeSetting();
	}

	/**
	 * Public so a caller can reload preferences; rows bound afterwards use the new theme, name
	 * format, date mode, font size and row mode.
	 */
	public void initializeSetting ()
	{
		// get preference
		this.theme = Setting.getTheme();
		this.nameFormat = Setting.getNameFormat();
		this.date = Setting.getDate();
		this.fontSize = Setting.getFontSize();

		this.singleLineMode = Setting.singleLineMode();
	}

	/*
	 * 自分(画面所有者)の名前を保持 自分の発言・返信の判定に使用
	 *
	 * @param name あなたのScreenName
	 */
	public void setMyName (String name)
	{
		this.myName = name;
	}

	/**
	 * Binds one status into a row and returns it. convertView must be null or a row built by this
	 * class, because its tag is cast to TimelineViewHolder. odd selects one of two alternating
	 * backgrounds and read selects old or new content colors.
	 */
	public View get (View convertView, Status status, int odd, boolean read)
	{
		// convertView=null
		TimelineViewHolder holder;
		if (convertView == null)
		{
			// The row holds the icon followed by a column of name, content and information; the
			// holder keeps references so a recycled row is rebound without rebuilding its
			// children.
			CheckableLinearLayout box = new CheckableLinearLayout( this.context );
			convertView = box;

			holder = new TimelineViewHolder();

			holder.text = new LinearLayout( this.context );
			holder.icon = null;
			// This LayoutParams object is shared with the image view, so later setMargins and
			// width or height changes through getLayoutParams act on the icon directly.
			holder.layoutParams = new LinearLayout.LayoutParams( WC, WC );
			holder.image = new ImageView( this.context );
			holder.name = new TextView( this.context );
			holder.content = new TextView( this.context );
			holder.information = new TextView( this.context );

			holder.image.setLayoutParams( holder.layoutParams );

			holder.text.setLayoutParams( new LinearLayout.LayoutParams( FP, WC ) );

			holder.name.setTypeface(null, Typeface.BOLD);
			holder.name.setCompoundDrawablePadding( Dip.getInt( 2 ) );

			holder.content.setCompoundDrawablePadding( Dip.getInt( 5 ) );
			holder.content.setLayoutParams( new LinearLayout.LayoutParams( FP, WC ) );

			holder.information.setCompoundDrawablePadding( Dip.getInt( 5 ) );
			holder.information.setGravity( Gravity.CENTER_VERTICAL );

			holder.text.addView( holder.name );
			holder.text.addView( holder.content );
			holder.text.addView( holder.information );

			box.addView( holder.image );
			box.addView( holder.text );

			// These sizes are set only for a new row; the same values are applied again at the end
			// of every bind, which corrects rows created before singleLineMode changed.
			if ( this.singleLineMode )
			{
				holder.image.getLayoutParams().height = Dip.getInt( 24 );
				holder.image.getLayoutParams().width = Dip.getInt( 24 );
				holder.layoutParams.setMargins( 0, 0, Dip.getInt( 2 ), 0 );

				box.setPadding( Dip.getInt( 2 ), Dip.getInt( 2 ), Dip.getInt( 2 ), Dip.getInt( 2 ) );
			}
			else
			{
				holder.image.getLayoutParams().height = Dip.getInt( 48 );
				holder.image.getLayoutParams().width = Dip.getInt( 48 );
				holder.layoutParams.setMargins( 0, 0, Dip.getInt( 10 ), 0 );

				box.setPadding( Dip.getInt( 5 ), Dip.getInt( 5 ), Dip.getInt( 5 ), Dip.getInt( 5 ) );
			}

			convertView.setTag( holder );
		}
		else
		{
			holder = (TimelineViewHolder) convertView.getTag();
		}

		// icon
		String iconURL = status.getUser().getProfileImageURL().toString();
		// A missing icon is queued for loading; the row still binds now with whatever icon.get
		// returns for it.
		if (!icon.hasLoaded( iconURL ))
		{
			icon.setUpdate( iconURL );
		}

		// For a retweet the row shows the original author's icon and lock, while the retweeter's
		// icon is queued too because the information line draws it.
		if ( status.isRetweet() )
		{
			String RT_iconURL = status.getRetweetedStatus().getUser().getProfileImageURL().toString();
			if (!icon.hasLoaded( RT_iconURL ))
			{
				icon.setUpdate( RT_iconURL );
			}

			holder.icon = icon.get( RT_iconURL );
			if ( status.getRetweetedStatus().getUser().isProtected() )
			{
				// The lock is set or cleared on every bind so a recycled row does not keep the
				// lock of a previously shown protected user.
				holder.name.setCompoundDrawablesWithIntrinsicBounds( null, null, this.lock, null );
			}
			else
			{
				holder.name.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null );
			}

		}
		else
		{
			holder.icon = icon.get( iconURL );
			if ( status.getUser().isProtected() )
			{
				holder.name.setCompoundDrawablesWithIntrinsicBounds( null, null, this.lock, null );
			}
			else
			{
				holder.name.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null );
			}
		}
		holder.image.setImageDrawable( holder.icon );

		// text
		holder.name.setTextSize( this.fontSize );
		holder.content.setTextSize( this.fontSize );
		// The smaller size marks the information line as secondary text.
		holder.information.setTextSize( this.fontSize - 2 );

		// Base colors are set first and later branches override them, so the order matters:
		// selection, retweet and reply each replace part of what is set here. A theme other than 0
		// or 1 sets nothing, and a recycled row keeps its earlier colors.
		if ( this.theme == 1 )
		{
			holder.name.setTextColor( this.whiteNameColor );
			if (read)
			{
				holder.content.setTextColor( this.whiteOldColor );
			}
			else
			{
				holder.content.setTextColor( this.whiteNewColor );
			}
			holder.information.setTextColor( this.whiteInformationColor );
		}
		else if ( theme == 0 )
		{
			holder.name.setTextColor( this.blackNameColor );
			if (read)
			{
				holder.content.setTextColor( this.blackOldColor );
			}
			else
			{
				holder.content.setTextColor( this.blackNewColor );
			}
			holder.information.setTextColor( this.blackInformationColor );
		}

		// Set or cleared each time for the same recycling reason as the lock.
		if ( StatusList.isFavorited( status.getId() ) )
		{
			holder.content.setCompoundDrawablesWithIntrinsicBounds( null, null, this.star, null );
		}
		else
		{
			holder.content.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null );
		}

		// Background choice has a fixed priority: selected, then the user's own status, then
		// retweet, then reply, then the alternating background; only the first match applies.
		if ( StatusList.isSelected( status.getId() ) )
		{
			if ( this.theme == 1 )
			{
				// In the white theme a selected row gets fixed colors on all three text views; the
				// black theme changes only the background.
				holder.name.setTextColor( Color.parseColor( "#a4c4ff" ) );
				holder.content.setTextColor( Color.parseColor( "#ffffff" ) );
				holder.information.setTextColor( Color.parseColor( "#d8d8d8" ) );
				convertView.setBackgroundResource( R.drawable.listview_white_selected );
			}
			else if ( this.theme == 0 )
			{
				convertView.setBackgroundResource( R.drawable.listview_black_selected );
			}
		}
		else
		{
			// Compares the outer status author, so a retweet made by the user counts as own and
			// never reaches the retweet branch.
			if ( status.getUser().getScreenName().equals( this.myName ) )
			{
				if ( this.theme == 1 )
				{
					convertView.setBackgroundResource( R.xml.listview_white_me );
				}
				else if ( this.theme == 0 )
				{
					convertView.setBackgroundResource( R.xml.listview_black_me );
				}

			}
			else if ( status.isRetweet() )
			{
				if ( this.theme == 1 )
				{
					holder.name.setTextColor( this.whiteNameRetweetColor );
					convertView.setBackgroundResource( R.xml.listview_white_rt );
				}
				else if ( this.theme == 0 )
				{
					holder.name.setTextColor( this.blackNameRetweetColor );
					convertView.setBackgroundResource( R.xml.listview_black_rt );
				}

				// Replaces the theme's content color with one that fades with the age of the
				// original tweet, as computed by getRTColor.
				holder.content.setTextColor( getRTColor(status.getRetweetedStatus().getCreatedAt()) );
			}
			else if ( Util.isReply(status.getText(), this.myName) )
			{
				if ( this.theme == 1 )
				{
					holder.name.setTextColor( this.whiteNameReplyColor );
					convertView.setBackgroundResource( R.xml.listview_white_reply );
					if (read)
					{
						holder.content.setTextColor( this.whiteOldReplyColor );
					}
					else
					{
						holder.content.setTextColor( this.whiteNewReplyColor );
					}
				}
				else if ( this.theme == 0 )
				{
					holder.name.setTextColor( this.blackNameReplyColor );
					convertView.setBackgroundResource( R.xml.listview_black_reply );
					if (read)
					{
						holder.content.setTextColor( this.blackOldReplyColor );
					}
					else
					{
						holder.content.setTextColor( this.blackNewReplyColor );
					}
				}

			}
			else
			{
				// odd equal to 0 selects the listview_white1 or listview_black1 resource; any
				// other value selects the ones ending in 0.
				if (odd == 0)
				{
					if ( this.theme == 1 )
					{
						convertView.setBackgroundResource( R.xml.listview_white1 );
					}
					else if ( this.theme == 0 )
					{
						convertView.setBackgroundResource( R.xml.listview_black1 );
					}
				}
				else
				{
					if ( this.theme == 1 )
					{
						convertView.setBackgroundResource( R.xml.listview_white0 );
					}
					else if ( this.theme == 0 )
					{
						convertView.setBackgroundResource( R.xml.listview_black0 );
					}
				}
			}
		}

		// In compact mode the name view is hidden and the screen name is written in bold at the
		// start of the content, built as HTML.
		if ( this.singleLineMode )
		{
			holder.name.setVisibility( View.GONE );
			holder.text.setOrientation( LinearLayout.VERTICAL );

			if ( status.isRetweet() )
			{
				holder.information.setVisibility( View.VISIBLE );
				long count = status.getRetweetCount();
				String countStr = "";
				// Example: a count of 0 or 1 adds nothing, a count of 5 appends " (<b>5</b>)"
				// after the retweeter's name.
				if ( count <= 1 )
				{
					countStr = "";
				}
				else
				{
					countStr = " (<b>" + count + "</b>)";
				}

				String html_info;
				// A value of 2 drops the date; otherwise the original tweet's creation time is
				// shown in the full form, since detail is true.
				if (this.date == 2)
				{
					html_info = "Retweeted by <img> <b>" + status.getUser().getScreenName() + "</b>" + countStr;
				}
				else
				{
					html_info = formatDate( status.getRetweetedStatus().getCreatedAt() , true ) + " Retweeted by <img> <b>" + status.getUser().getScreenName() + "</b>" + countStr;
				}

				// The one <img> tag is resolved to the retweeter's icon through icon.getRT with
				// the outer status's iconURL; the source argument is ignored.
				CharSequence text_info = Html.fromHtml(	html_info, new Html.ImageGetter()
				{
					@Override
					public Drawable getDrawable(String source)
					{
						return StatusView.this.icon.getRT(iconURL);
					}
				}, null );
				holder.information.setText( text_info );


				String imgStr = "";
				// Puts a lock image before the name when the original author is protected;
				// otherwise no image tag appears.
				if ( status.getRetweetedStatus().getUser().isProtected() )
				{
					imgStr = " <img> ";
				}

				// The text passes through Util.encodeTag before being embedded in HTML for
				// Html.fromHtml. When MorseCode recognizes it, the decoded text is appended in
				// parentheses.
				String content = Util.encodeTag( status.getRetweetedStatus().getText() );
				if ( MorseCode.isMorseCode(content) )
				{
					content = content + "(" + MorseCode.parseString(content) + ")";
				}

				CharSequence html = Html.fromHtml(
					imgStr + "<b>" + status.getRetweetedStatus().getUser().getScreenName() + "</b>: " + content
					,new Html.ImageGetter()
					{
						@Override
						public Drawable getDrawable(String iconURL)
						{
							// Any <img> in this string is the lock, so the getter returns it
							// whatever the source.
							return StatusView.this.lock;
						}
					}
					,null
				);
				holder.content.setText( html );

			}
			else
			{
				String imgStr = "";
				if ( status.getUser().isProtected() )
				{
					imgStr = " <img> ";
				}

				String content = Util.encodeTag( status.getText() );
				if ( MorseCode.isMorseCode(content) )
				{
					content = content + "(" + MorseCode.parseString(content) + ")";
				}
				// Plain tweets in compact mode have no information line.
				holder.information.setVisibility( View.GONE );
				CharSequence html = Html.fromHtml(
					imgStr + "<b>" + status.getUser().getScreenName() + "</b>: " + content
					,new Html.ImageGetter()
					{
						@Override
						public Drawable getDrawable(String iconURL)
						{
							return StatusView.this.lock;
						}
					}
					,null
				);
				holder.content.setText( html );
			}

			// setting
			holder.image.getLayoutParams().height = Dip.getInt( 24 );
			holder.image.getLayoutParams().width = Dip.getInt( 24 );
			holder.layoutParams.setMargins( 0, 0, Dip.getInt( 2 ), 0 );

			convertView.setPadding( Dip.getInt( 2 ), Dip.getInt( 2 ), Dip.getInt( 2 ), Dip.getInt( 2 ) );
		}
		else
		{
			// Normal mode makes name and information visible again, undoing compact mode's GONE on
			// a recycled row.
			holder.text.setOrientation( LinearLayout.VERTICAL );
			holder.name.setVisibility( View.VISIBLE );
			holder.information.setVisibility( View.VISIBLE );

			if ( status.isRetweet() )
			{
				// screen name
				String nameStr;
				// Example: 1 gives "screen_name - name", 2 gives "name - screen_name", both taken
				// from the original author.
				if (this.nameFormat == 0)
				{
					nameStr = status.getRetweetedStatus().getUser().getScreenName();
				}
				else if (this.nameFormat == 1)
				{
					nameStr = status.getRetweetedStatus().getUser().getScreenName() + " - " + status.getRetweetedStatus().getUser().getName();
				}
				else if (this.nameFormat == 2)
				{
					nameStr = status.getRetweetedStatus().getUser().getName() + " - " + status.getRetweetedStatus().getUser().getScreenName();
				}
				else
				{
					nameStr = "ERROR";
				}
				holder.name.setText( nameStr );

				// Normal mode sets plain text rather than HTML, so no encodeTag step is needed
				// here.
				String content = status.getRetweetedStatus().getText();
				if ( MorseCode.isMorseCode(content) )
				{
					content = content + "(" + MorseCode.parseString(content) + ")";
				}
				holder.content.setText( content );

				long count = status.getRetweetCount();
				String countStr = "";
				if ( count <= 1 )
				{
					countStr = "";
				}
				else
				{
					countStr = " (<b>" + count + "</b>)";
				}

				String html_info;
				if (this.date == 2)
				{
					html_info = "Retweeted by <img> <b>" + status.getUser().getScreenName() + "</b>" + countStr;
				}
				else
				{
					html_info = formatDate( status.getRetweetedStatus().getCreatedAt() , true ) + " Retweeted by <img> <b>" + status.getUser().getScreenName() + "</b>" + countStr;
				}

				// Same information line as in compact mode, with the retweeter's icon in place of
				// the <img> tag.
				CharSequence text_info = Html.fromHtml(html_info, new Html.ImageGetter()
				{
					@Override
					public Drawable getDrawable(String source)
					{
						return StatusView.this.icon.getRT(iconURL);
					}
				}, null );
				holder.information.setText(text_info);
			}
			else
			{
				// screen name
				String nameStr;
				if (this.nameFormat == 0)
				{
					nameStr = status.getUser().getScreenName();
				}
				else if (this.nameFormat == 1)
				{
					nameStr = status.getUser().getScreenName() + " - " + status.getUser().getName();
				}
				else if (this.nameFormat == 2)
				{
					nameStr = status.getUser().getName() + " - " + status.getUser().getScreenName();
				}
				else
				{
					nameStr = "ERROR";
				}
				holder.name.setText( nameStr );

				// tweet content
				String content = status.getText();
				if ( MorseCode.isMorseCode(content) )
				{
					content = content + "(" + MorseCode.parseString(content) + ")";
				}
				holder.content.setText( content );

				// information
				holder.information.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				// 0 gives the time (or full date when mDay is set) followed by " via " and the
				// source with tags removed by Util.removeTag; other values show only the source.
				if (this.date == 0)
				{
					holder.information.setText(
						formatDate( status.getCreatedAt(), false ) + " via " + Util.removeTag(status.getSource())
					);
				}
				else
				{
					holder.information.setText("via " + Util.removeTag(status.getSource()));
				}
			}
			// setting
			holder.image.getLayoutParams().height = Dip.getInt( 48 );
			holder.image.getLayoutParams().width = Dip.getInt( 48 );
			holder.layoutParams.setMargins( 0, 0, Dip.getInt( 10 ), 0 );

			convertView.setPadding( Dip.getInt( 5 ), Dip.getInt( 5 ), Dip.getInt( 5 ), Dip.getInt( 5 ) );
		}

		return convertView;
	}

	/**
	 * Binds a status like get but without retweet handling: no lock, no Morse decoding, no
	 * name-format choice and no retweet background, and the name line always shows the screen
	 * name. The same convertView contract and background priority apply, minus the retweet case.
	 */
	public View getFromTweet (View convertView, Status tweet, int odd, boolean read)
	{
		// convertView=null
		TimelineViewHolder holder;
		if (convertView == null)
		{
			CheckableLinearLayout box = new CheckableLinearLayout( this.context );
			convertView = box;

			holder = new TimelineViewHolder();

			holder.text = new LinearLayout( this.context );
			holder.icon = null;
			holder.layoutParams = new LinearLayout.LayoutParams( WC, WC );
			holder.image = new ImageView( this.context );
			holder.name = new TextView( this.context );
			holder.content = new TextView( this.context );
			holder.information = new TextView( this.context );

			holder.image.setLayoutParams( holder.layoutParams );

			holder.text.setLayoutParams( new LinearLayout.LayoutParams( FP, WC ) );

			holder.name.setTypeface(null, Typeface.BOLD);
			holder.name.setCompoundDrawablePadding( Dip.getInt( 2 ) );

			holder.content.setCompoundDrawablePadding( Dip.getInt( 5 ) );
			holder.content.setLayoutParams( new LinearLayout.LayoutParams( FP, WC ) );

			holder.information.setCompoundDrawablePadding( Dip.getInt( 5 ) );
			holder.information.setGravity( Gravity.CENTER_VERTICAL );

			holder.text.addView( holder.name );
			holder.text.addView( holder.content );
			holder.text.addView( holder.information );

			box.addView( holder.image );
			box.addView( holder.text );

			if ( this.singleLineMode )
			{
				holder.image.getLayoutParams().height = Dip.getInt( 24 );
				holder.image.getLayoutParams().width = Dip.getInt( 24 );
				holder.layoutParams.setMargins( 0, 0, Dip.getInt( 2 ), 0 );

				box.setPadding( Dip.getInt( 2 ), Dip.getInt( 2 ), Dip.getInt( 2 ), Dip.getInt( 2 ) );
			}
			else
			{
				holder.image.getLayoutParams().height = Dip.getInt( 48 );
				holder.image.getLayoutParams().width = Dip.getInt( 48 );
				holder.layoutParams.setMargins( 0, 0, Dip.getInt( 10 ), 0 );

				box.setPadding( Dip.getInt( 5 ), Dip.getInt( 5 ), Dip.getInt( 5 ), Dip.getInt( 5 ) );
			}

			convertView.setTag( holder );
		}
		else
		{
			holder = (TimelineViewHolder) convertView.getTag();
		}

		// icon
		String iconURL = tweet.getUser().getProfileImageURL();
		if (!icon.hasLoaded( iconURL ))
		{
			icon.setUpdate( iconURL );
		}

		holder.icon = icon.get( iconURL );
		// Always cleared because this method never shows the lock, yet a recycled row may carry
		// one from get.
		holder.name.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null );
		holder.image.setImageDrawable( holder.icon );

		// text
		holder.name.setTextSize( this.fontSize );
		holder.content.setTextSize( this.fontSize );
		holder.information.setTextSize( this.fontSize - 2 );

		if ( this.theme == 1 )
		{
			holder.name.setTextColor( this.whiteNameColor );
			if (read)
			{
				holder.content.setTextColor( this.whiteOldColor );
			}
			else
			{
				holder.content.setTextColor( this.whiteNewColor );
			}
			holder.information.setTextColor( this.whiteInformationColor );
		}
		else if ( theme == 0 )
		{
			holder.name.setTextColor( this.blackNameColor );
			if (read)
			{
				holder.content.setTextColor( this.blackOldColor );
			}
			else
			{
				holder.content.setTextColor( this.blackNewColor );
			}
			holder.information.setTextColor( this.blackInformationColor );
		}

		if ( StatusList.isFavorited( tweet.getId() ) )
		{
			holder.content.setCompoundDrawablesWithIntrinsicBounds( null, null, this.star, null );
		}
		else
		{
			holder.content.setCompoundDrawablesWithIntrinsicBounds( null, null, null, null );
		}

		// Same priority as in get: selected, own status, reply, then the alternating background.
		if ( StatusList.isSelected( tweet.getId() ) )
		{
			if ( this.theme == 1 )
			{
				holder.name.setTextColor( Color.parseColor( "#a4c4ff" ) );
				holder.content.setTextColor( Color.parseColor( "#ffffff" ) );
				holder.information.setTextColor( Color.parseColor( "#d8d8d8" ) );
				convertView.setBackgroundResource( R.drawable.listview_white_selected );
			}
			else if ( this.theme == 0 )
			{
				convertView.setBackgroundResource( R.drawable.listview_black_selected );
			}
		}
		else
		{
			if ( tweet.getUser().getScreenName().equals( this.myName ) )
			{
				if ( this.theme == 1 )
				{
					convertView.setBackgroundResource( R.xml.listview_white_me );
				}
				else if ( this.theme == 0 )
				{
					convertView.setBackgroundResource( R.xml.listview_black_me );
				}

			}
			else if ( Util.isReply(tweet.getText(), this.myName) )
			{
				if ( this.theme == 1 )
				{
					holder.name.setTextColor( this.whiteNameReplyColor );
					convertView.setBackgroundResource( R.xml.listview_white_reply );
					if (read)
					{
						holder.content.setTextColor( this.whiteOldReplyColor );
					}
					else
					{
						holder.content.setTextColor( this.whiteNewReplyColor );
					}
				}
				else if ( this.theme == 0 )
				{
					holder.name.setTextColor( this.blackNameReplyColor );
					convertView.setBackgroundResource( R.xml.listview_black_reply );
					if (read)
					{
						holder.content.setTextColor( this.blackOldReplyColor );
					}
					else
					{
						holder.content.setTextColor( this.blackNewReplyColor );
					}
				}

			}
			else
			{
				if (odd == 0)
				{
					if ( this.theme == 1 )
					{
						convertView.setBackgroundResource( R.xml.listview_white1 );
					}
					else if ( this.theme == 0 )
					{
						convertView.setBackgroundResource( R.xml.listview_black1 );
					}
				}
				else
				{
					if ( this.theme == 1 )
					{
						convertView.setBackgroundResource( R.xml.listview_white0 );
					}
					else if ( this.theme == 0 )
					{
						convertView.setBackgroundResource( R.xml.listview_black0 );
					}
				}
			}
		}

		if ( this.singleLineMode )
		{
			holder.name.setVisibility( View.GONE );
			holder.text.setOrientation( LinearLayout.VERTICAL );

			// imgStr stays empty here, so no lock is placed before the name.
			String imgStr = "";

			holder.information.setVisibility( View.GONE );
			CharSequence html = Html.fromHtml(
				imgStr + "<b>" + tweet.getUser().getScreenName() + "</b>: " + Util.encodeTag(tweet.getText())
				,new Html.ImageGetter()
				{
					@Override
					public Drawable getDrawable(String iconURL)
					{
						return StatusView.this.lock;
					}
				}
				,null
			);
			holder.content.setText( html );

			// setting
			holder.image.getLayoutParams().height = Dip.getInt( 24 );
			holder.image.getLayoutParams().width = Dip.getInt( 24 );
			holder.layoutParams.setMargins( 0, 0, Dip.getInt( 2 ), 0 );

			convertView.setPadding( Dip.getInt( 2 ), Dip.getInt( 2 ), Dip.getInt( 2 ), Dip.getInt( 2 ) );
		}
		else
		{
			holder.text.setOrientation( LinearLayout.VERTICAL );
			holder.name.setVisibility( View.VISIBLE );
			holder.information.setVisibility( View.VISIBLE );

			// screen name
			holder.name.setText( tweet.getUser().getScreenName() );

			// tweet content
			holder.content.setText( tweet.getText() );

			// information
			holder.information.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			// Same rule as in get: only 0 shows a time before the source.
			if (this.date == 0)
			{
				holder.information.setText(
					formatDate( tweet.getCreatedAt(), false ) + " via " + Util.removeTag(tweet.getSource())
				);
			}
			else
			{
				holder.information.setText("via " + Util.removeTag(tweet.getSource()));
			}

			// setting
			holder.image.getLayoutParams().height = Dip.getInt( 48 );
			holder.image.getLayoutParams().width = Dip.getInt( 48 );
			holder.layoutParams.setMargins( 0, 0, Dip.getInt( 10 ), 0 );

			// Reapplied so a row created in compact mode gets normal sizes.
			convertView.setPadding( Dip.getInt( 5 ), Dip.getInt( 5 ), Dip.getInt( 5 ), Dip.getInt( 5 ) );
		}

		return convertView;
	}


	/**
	 * detail forces the full form; otherwise mDay decides. Example: detail false and mDay false
	 * give "HH:mm:ss"; either true gives "yyyy/MM/dd HH:mm". A new SimpleDateFormat is made on
	 * each call, using the default locale and time zone.
	 */
	protected String formatDate(Date date, boolean detail)
	{
		String s;
		SimpleDateFormat sdf;
		if (detail || mDay)
		{
			// yyyy/mm/dd hh:mm
			sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			s = sdf.format(date);
		}
		else
		{
			// hh:mm:ss
			sdf = new SimpleDateFormat("HH:mm:ss");
			s = sdf.format(date);
		}

		return s;
	}

	/**
	 * Returns a content color that moves from a tinted shade toward gray 0x999999 as the original
	 * tweet ages. The offset per channel is scaled by 0.5 raised to the age in days, then added to
	 * 0x99 (153).
	 */
	protected int getRTColor(Date statusDate)
	{
		Date now = new Date();
		// Elapsed milliseconds divided by a day as a double, so 36 hours gives 1.5.
		double day = (now.getTime() - statusDate.getTime()) / (1000 * 60 * 60 * 24.0);
		// Beyond 10 days the factor is about 0.001, every offset truncates to 0 and the color is
		// plain gray.
		if ( day > 10 )
		{
			day = 10;
		}
		double per = Math.pow(0.5, day);

		int red, green, blue;
		int rgb;
		if (this.theme == 1)
		{
			// Example for the white theme: age 0 gives 96, 96, 216; age 1 gives -28, -28 and 31
			// (int casts truncate toward zero), so 125, 125, 184.
			red = (int) (-57 * per);
			green = (int) (-57 * per);
			blue = (int) (63 * per);

			rgb = Color.rgb( red + 0x99, green + 0x99 , blue + 0x99 );
		}
		else
		{
			// Example for the black theme: age 0 gives 204, 204, 255; age 1 gives 178, 178, 204.
			red = (int) (51 * per);
			green = (int) (51 * per);
			blue = (int) (102 * per);

			rgb = Color.rgb( red + 0x99, green + 0x99 , blue + 0x99 );
		}

		return rgb;
	}

	/*
	 * 日時表示の変更
	 *
	 * @param show 時刻の代わりに日付を表示する
	 */
	public void setShowDay (boolean show)
	{
		// Affects only rows bound afterwards, through formatDate.
		mDay = show;
	}
}
