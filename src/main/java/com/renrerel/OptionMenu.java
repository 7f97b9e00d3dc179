/*
 * Builds the option list for one tweet's dialog: the fixed actions, then those the Level unlocks,
 * then one entry for each URL, media item, mention and hashtag of the tweet (or of the retweeted
 * tweet, for a retweet), and a conversation entry when the tweet is a reply. setData must run
 * before show. Each entry's label goes into mOptions, and its command goes into mCommandNumber
 * under the same position. onClick turns the tapped position back into a command and either
 * handles it here or passes it to Command.
 */
package com.renrerel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseArray;

import com.renrerel.activity.UserActivity;
import com.renrerel.pro.R;

import java.util.ArrayList;
import java.util.List;

import twitter4j.HashtagEntity;
import twitter4j.MediaEntity;
import twitter4j.Status;
import twitter4j.URLEntity;
import twitter4j.UserMentionEntity;

/**
 * The detail dialog of a tweet: the tweet itself, then its actions. The Command.execute ones go to
 * Command; URLs, users, hashtags and the conversation are handled here.
 */
public class OptionMenu implements DialogInterface.OnClickListener {
	/**
	 * COMMANDS and LABELS are paired by index, so the two arrays must keep the same length and the
	 * same order.
	 */
	private static final int[] COMMANDS = { Command.FAVORITE, Command.RETWEET, Command.RETWEET_QUOTE,
			Command.REPLY, Command.COPY, Command.FAVORITE_COPY, Command.USER, Command.TOFU,
			Command.FAVSTAR, Command.CHECK_FAV, Command.STREAL_TL, Command.SHARE };
	private static final int[] LABELS = { R.string.favorite, R.string.retweet, R.string.quote,
			R.string.reply, R.string.copy, R.string.favorite_copy, R.string.user, R.string.tofu,
			R.string.favstar, R.string.check_fav, R.string.steal_timeline, R.string.share };

	private Context mContext;
	private Level mLevel;
	private StatusView mStatusView;
	private Command mCommand;
	private Status mStatus;
	/**
	 * Labels in dialog order; the position of a label in this list is also its key in
	 * mCommandNumber.
	 */
	private List<String> mOptions = new ArrayList<String>();
	private SparseArray<Integer> mCommandNumber = new SparseArray<Integer>();

	public OptionMenu(Context context, Level level, StatusView statusView, Command command) {
		mContext = context;
		mLevel = level;
		mStatusView = statusView;
		mCommand = command;
	}

	public void setData(Status status) {
		mStatus = status;
		// Both collections are cleared so that reusing the menu for another status starts again at
		// position 0.
		mOptions.clear();
		mCommandNumber.clear();
		for (int i = 0; i < COMMANDS.length; i++) {
			add(COMMANDS[i], mContext.getString(LABELS[i]));
		}
		if (mLevel.directReply()) {
			add(Command.DIRECT_REPLY, mContext.getString(R.string.direct_reply));
		}
		if (mLevel.MilkyWay()) {
			add(Command.NIGHT, mContext.getString(R.string.milky_way));
		}
		if (mLevel.Multiple()) {
			add(Command.MULTIPLE, mContext.getString(R.string.multiple));
		}
		if (mLevel.introduce()) {
			add(Command.INTRODUCE, mContext.getString(R.string.introduce));
		}
		// The entity loops and the reply test below read from this tweet, so a retweet offers the
		// links and tags of the tweet it retweeted.
		Status original = status.isRetweet() ? status.getRetweetedStatus() : status;
		for (URLEntity url : original.getURLEntities()) {
			add(Command.URL, url.getExpandedURL());
		}
		for (MediaEntity media : original.getMediaEntities()) {
			add(Command.MEDIA_URL, media.getMediaURL());
		}
		for (UserMentionEntity user : original.getUserMentionEntities()) {
			add(Command.USERS, "@" + user.getScreenName());
		}
		for (HashtagEntity tag : original.getHashtagEntities()) {
			add(Command.HASH, "#" + tag.getText());
		}
		// An id of -1 marks a tweet that replies to nothing. A retweet gets RT_COMV, so that
		// onClick opens the retweeted tweet's conversation rather than the retweet's own.
		if (original.getInReplyToStatusId() != -1) {
			add(status.isRetweet() ? Command.RT_COMV : Command.COMV, mContext.getString(R.string.conversation));
		}
	}

	private void add(int command, String label) {
		// The key is the list size before the label is added, so each command lands at its label's
		// position. For example, the first add stores command key 0 together with label 0.
		mCommandNumber.put(mOptions.size(), command);
		mOptions.add(label);
	}

	public void show() {
		// The title is the tweet drawn by StatusView, called as TimelineAdapter calls it: no view
		// to recycle, even-row parity, and drawn as read.
		new AlertDialog.Builder(mContext)
				.setCustomTitle(mStatusView.get(null, mStatus, 0, true))
				.setAdapter(new ContextMenuAdapter(mContext, mOptions, mCommandNumber), this)
				.show();
	}

	public void onClick(DialogInterface dialog, int position) {
		// The position indexes both mOptions and mCommandNumber, which is the pairing that add
		// built.
		String option = mOptions.get(position);
		switch (mCommandNumber.get(position)) {
		case Command.URL:
		case Command.MEDIA_URL:
			mCommand.openURL(option);
			break;
		case Command.USERS:
			Intent intent = new Intent(mContext, UserActivity.class);
			// substring(1) drops the "@" that setData put in front of the screen name.
			intent.putExtra("screenName", option.substring(1));
			mContext.startActivity(intent);
			break;
		case Command.HASH:
			// The hashtag, "#" included, becomes the text of a new tweet after a leading space.
			mCommand.tweet(" " + option, 0);
			break;
		case Command.COMV:
			mCommand.showConversation(mStatus);
			break;
		case Command.RT_COMV:
			mCommand.showConversation(mStatus.getRetweetedStatus());
			break;
		default:
			// Every other code, meaning the fixed commands and the Level-unlocked ones, goes to
			// Command.execute together with the shown status.
			mCommand.execute(mCommandNumber.get(position), mStatus);
		}
	}
}
