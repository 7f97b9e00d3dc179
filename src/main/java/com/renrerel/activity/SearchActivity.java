/*
 * Lists what a Twitter search returns for the text of the passed tweet. onCreate builds a ListView
 * over mStatusList, then a background thread runs the search and loads each author's icon. The
 * results reach mStatusList only through mHandler on the main thread, followed by
 * notifyDataSetChanged.
 */
package com.renrerel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renrerel.Account;
import com.renrerel.AccountManager;
import com.renrerel.Icon;
import com.renrerel.StatusList;
import com.renrerel.StatusView;
import com.renrerel.TimelineActivity;
import com.renrerel.TimelineAdapter;
import com.renrerel.TwitterNotification;

import java.util.List;

import twitter4j.Query;
import twitter4j.Status;
import twitter4j.Twitter;

/**
 * Tweets that hold the text of a tweet (extra "status"; a retweet's original text), drawn by
 * StatusView.getFromTweet.
 */
public class SearchActivity extends TimelineActivity {
	private Handler mHandler = new Handler();
	private StatusList mStatusList = new StatusList();
	private TimelineAdapter mAdapter;
	private Icon mIcon = Icon.getInstance();

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Account account = new AccountManager(this).getDefaultAccount();
		final Twitter twitter = createTwitter(account);
		StatusView statusView = new StatusView(this, mIcon);
		statusView.setMyName(account.getScreenName());
		mAdapter = new TimelineAdapter(mStatusList, statusView, Long.MAX_VALUE) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows get 0 or 1 by the parity of their position, and statusList is the list
				// TimelineAdapter holds.
				return statusView.getFromTweet(convertView, statusList.get(position), position % 2, true);
			}
		};
		ListView listView = new ListView(this);
		listView.setAdapter(mAdapter);
		setContentView(listView);

		// Without a Status under "status" this is null, and the next line throws.
		Status status = (Status) getIntent().getSerializableExtra("status");
		final String text = (status.isRetweet() ? status.getRetweetedStatus() : status).getText();
		new Thread(new Runnable() {
			public void run() {
				try {
					// This runs off the main thread, and the whole tweet text is the query.
					final List<Status> tweets = twitter.search(new Query(text)).getTweets();
					for (Status tweet : tweets) {
						mIcon.load(tweet.getUser().getProfileImageURL(), SearchActivity.this);
					}
					// The list and adapter change only on the main thread, where the ListView
					// reads them.
					mHandler.post(new Runnable() {
						public void run() {
							mStatusList.add(tweets);
							mAdapter.notifyDataSetChanged();
						}
					});
				} catch (Exception e) {
					// A failure only reports its message, and mStatusList stays empty.
					TwitterNotification.getInstance(SearchActivity.this).error(e.getMessage());
				}
			}
		}).start();
	}

	public void updateTimeline() {
		mAdapter.notifyDataSetChanged();
	}

	public Status getLastStatus() {
		return null;
	}
}
