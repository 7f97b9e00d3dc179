/*
 * Shows a reply chain. A background thread starts from the status passed in the intent, follows
 * getInReplyToStatusId and fetches each parent with showStatus. Every status is posted to the UI
 * thread and appended to the list, so the passed tweet comes first and older tweets follow below
 * it. The adapter gets Long.MAX_VALUE as its last read id, so every row is drawn as read. An error
 * ends the walk and is reported by TwitterNotification, while the rows already shown stay.
 */
package com.renrerel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.renrerel.Account;
import com.renrerel.AccountManager;
import com.renrerel.ConversationAdapter;
import com.renrerel.Icon;
import com.renrerel.StatusList;
import com.renrerel.StatusView;
import com.renrerel.TimelineActivity;
import com.renrerel.TwitterNotification;

import twitter4j.Status;
import twitter4j.Twitter;

/**
 * The conversation of a reply (extra "status"): the tweet, then each tweet it replies to, fetched
 * one by one until the first of the chain.
 */
public class ConversationActivity extends TimelineActivity {
	private Handler mHandler = new Handler();
	private StatusList mStatusList = new StatusList();
	private ConversationAdapter mAdapter;
	private Icon mIcon = Icon.getInstance();

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Account account = new AccountManager(this).getDefaultAccount();
		final Twitter twitter = createTwitter(account);
		StatusView statusView = new StatusView(this, mIcon);
		statusView.setShowDay(true);
		statusView.setMyName(account.getScreenName());
		mAdapter = new ConversationAdapter(mStatusList, statusView, Long.MAX_VALUE);
		ListView listView = new ListView(this);
		listView.setAdapter(mAdapter);
		setContentView(listView);

		final Status first = (Status) getIntent().getSerializableExtra("status");
		new Thread(new Runnable() {
			public void run() {
				try {
					// The walk ends at a status that replies to nothing (-1). Each step is a
					// network call, which is why the loop runs on its own thread.
					for (Status status = first; status != null; status = status.getInReplyToStatusId() == -1
							? null : twitter.showStatus(status.getInReplyToStatusId())) {
						show(status);
					}
				} catch (Exception e) {
					TwitterNotification.getInstance(ConversationActivity.this).error(e.getMessage());
				}
			}
		}).start();
	}

	private void show(final Status status) {
		// The icon load starts for each status; when an icon arrives, Icon calls updateTimeline,
		// which redraws the rows.
		mIcon.load(status.getUser().getProfileImageURL(), this);
		mHandler.post(new Runnable() {
			public void run() {
				// The list is changed only on the UI thread, where the adapter reads it.
				mStatusList.add(status);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	public void updateTimeline() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * This screen keeps no own post, so Command gets null from here.
	 */
	public Status getLastStatus() {
		return null;
	}
}
