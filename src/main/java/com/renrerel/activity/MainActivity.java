/*
 * The main screen. It picks or signs in the default account, then fills the home timeline, a
 * history page of other users' reactions to my tweets and one page for each user list, and keeps
 * them current from the user stream. Network work runs on new threads, and the results are posted
 * through mHandler, so the lists and adapters are changed only on the UI thread. start() is the
 * entry point once an account is known: it empties the lists, loads every page and restarts the
 * stream. A tapped row runs the Command code chosen by the screen band where the finger went down.
 */
package com.renrerel.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renrerel.Account;
import com.renrerel.AccountManager;
import com.renrerel.AccountUserList;
import com.renrerel.Command;
import com.renrerel.HistoryList;
import com.renrerel.HistoryView;
import com.renrerel.Icon;
import com.renrerel.KeywordList;
import com.renrerel.Level;
import com.renrerel.MyUserStreamInterface;
import com.renrerel.Setting;
import com.renrerel.StatusList;
import com.renrerel.StatusView;
import com.renrerel.TimelineActivity;
import com.renrerel.TimelineAdapter;
import com.renrerel.TwitterNotification;
import com.renrerel.TwoTypeKeywordAdapter;
import com.renrerel.UserListGroup;
import com.renrerel.UserStreamListenerImpl;
import com.renrerel.pro.R;
import com.renrerel.util.Dip;
import com.renrerel.util.Util;
import com.viewpagerindicator.TitlePageIndicator;
import com.viewpagerindicator.TitleProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Status;
import twitter4j.StatusDeletionNotice;
import twitter4j.Twitter;
import twitter4j.TwitterStream;
import twitter4j.TwitterStreamFactory;
import twitter4j.User;
import twitter4j.UserList;
import twitter4j.auth.AccessToken;

/**
 * The start screen: signs in, then shows the home timeline, the history of events on my tweets
 * and a page per user list, kept live by the user stream.
 */
public class MainActivity extends TimelineActivity implements MyUserStreamInterface,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnTouchListener,
		TitlePageIndicator.OnCenterItemClickListener {

	/**
	 * These page indexes are also the slots in mListViews; the user list pages follow from index
	 * 2.
	 */
	private static final int HOME = 0;
	private static final int HISTORY = 1;
	private static final int MENU_TWEET = 1, MENU_BALS = 2, MENU_EXP = 3, MENU_EGO = 4,
			MENU_ADD_ACCOUNT = 5, MENU_SWITCH_ACCOUNT = 6;

	private Handler mHandler = new Handler();
	private AccountManager mAccountManager;
	private Twitter mTwitter;
	private TwitterStream mTwitterStream;
	private TwitterNotification mTwitterNotification;
	private Level mLevel;
	private Command mCommand;
	private Icon mIcon = Icon.getInstance();
	private KeywordList mKeywordList;

	private ViewPager mViewPager;
	private TitlePageIndicator mIndicator;
	private MyPagerAdapter mPagerAdapter;
	/**
	 * Only the home and history lists live here; the list pages come from the static
	 * UserListGroup.
	 */
	private ListView[] mListViews = new ListView[2];
	private StatusView mStatusView;
	private HistoryView mHistoryView;
	private StatusList mHomeList = new StatusList();
	private HistoryList mHistoryList = new HistoryList();
	private TimelineAdapter mHomeAdapter;
	private TimelineAdapter mHistoryAdapter;
	/**
	 * The screen width in pixels, which is the basis of the touch bands in onTouch.
	 */
	private int mDeviceWidth;
	/**
	 * The band of the last ACTION_DOWN, from 0 to 4, which onTouch sets before the click listeners
	 * read it.
	 */
	private int mTouchPosition;
	/**
	 * The last own status seen on the stream, handed to Command through getLastStatus.
	 */
	private Status mLastStatus;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.user);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mDeviceWidth = dm.widthPixels;
		// Dip must be set before any Dip.get call, including the indicator text size below.
		Dip.set(dm.scaledDensity);

		mAccountManager = new AccountManager(this);
		mTwitterNotification = TwitterNotification.getInstance(this);
		mKeywordList = new KeywordList(this, KeywordList.EGO);

		mIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
		mLevel = new Level(this, mIndicator, mTwitterNotification);
		mStatusView = new StatusView(this, mIcon);
		mHistoryView = new HistoryView(this, mIcon, mHistoryList);
		// With -1 as the last read id, every positive id lies above it, so no row is drawn as
		// read.
		mHomeAdapter = new TimelineAdapter(mHomeList, mStatusView, -1);
		mHistoryAdapter = new TimelineAdapter(mHistoryList, mHistoryView, -1);
		mListViews[HOME] = listView(mHomeAdapter, R.id.home);
		mListViews[HISTORY] = listView(mHistoryAdapter, R.id.history);
		mCommand = new Command(this, mLevel, mStatusView, mTwitterNotification, this, mAccountManager);
		// UserListGroup is static, so the list pages draw with this StatusView.
		UserListGroup.setStatusView(mStatusView);

		mPagerAdapter = new MyPagerAdapter();
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(mPagerAdapter);
		mIndicator.setViewPager(mViewPager);
		mIndicator.setOnCenterItemClickListener(this);
		mIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Underline);
		mIndicator.setTextSize(Dip.getFloat(12));
		mIndicator.setBackgroundColor(Color.rgb(0, 35, 55));

		// There are three ways in. An existing default account starts at once. An old-style main
		// token (anything but "none") is converted first. Otherwise the user signs in.
		if (mAccountManager.getDefaultAccount() != null) {
			start();
		} else if (!AccountManager.getMainToken().equals("none")) {
			mAccountManager.convertToNewDataStructure(this);
			waitForConversion();
		} else {
			signIn();
		}
	}

	private ListView listView(TimelineAdapter adapter, int id) {
		ListView listView = new ListView(this);
		listView.setId(id);
		listView.setAdapter(adapter);
		listView.setDividerHeight(0);
		listView.setFastScrollEnabled(Setting.fastScroll());
		// Every list, including the list pages hooked in start, reports touches and clicks to this
		// activity.
		listen(listView);
		return listView;
	}

	private void listen(ListView listView) {
		listView.setOnTouchListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
	}

	/**
	 * convertToNewDataStructure makes the old main account the default on its own thread.
	 */
	private void waitForConversion() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// Polls every 100 ms until the conversion has produced a default account; an
					// interrupt gives up without starting.
					while (mAccountManager.getDefaultAccount() == null) {
						Thread.sleep(100);
					}
				} catch (InterruptedException e) {
					return;
				}
				// start touches views, so it is posted to the UI thread.
				mHandler.post(new Runnable() {
					public void run() {
						start();
					}
				});
			}
		}).start();
	}

	/**
	 * Asks for a screen name and password and signs in with xAuth; the account with its lists
	 * becomes the default. A refused sign-in shows the error and asks again.
	 */
	private void signIn() {
		final EditText name = new EditText(this);
		final EditText password = new EditText(this);
		name.setHint(R.string.screen_name);
		password.setHint(R.string.password);
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(name);
		layout.addView(password);
		new AlertDialog.Builder(this).setTitle(R.string.sign_in).setView(layout)
				.setPositiveButton(R.string.sign_in, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						signIn(name.getText().toString(), password.getText().toString());
					}
				}).show();
	}

	private void signIn(final String screenName, final String password) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// The xAuth exchange uses the consumer key alone (no account). A second client
					// built with the new token then reads the user and the user's lists.
					AccessToken token = createTwitter(null).getOAuthAccessToken(screenName, password);
					Account account = new Account();
					account.setToken(token.getToken());
					account.setTokenSecret(token.getTokenSecret());
					Twitter twitter = createTwitter(account);
					User user = twitter.verifyCredentials();
					final Account parsed = mAccountManager.parseAccount(user, token.getToken(),
							token.getTokenSecret());
					// Each list of the user becomes an AccountUserList, and after start each one
					// gets its own page.
					for (UserList list : twitter.getUserLists(user.getId())) {
						AccountUserList userList = new AccountUserList();
						userList.setName(list.getName());
						userList.setId(list.getId());
						parsed.getUserLists().add(userList);
					}
					mHandler.post(new Runnable() {
						public void run() {
							// The account is added and made the default on the UI thread before
							// start reads it.
							mAccountManager.addAccount(parsed);
							mAccountManager.setDefaultAccount(parsed.getId());
							start();
						}
					});
				} catch (final Exception e) {
					mHandler.post(new Runnable() {
						public void run() {
							// String.valueOf turns a null message into the text "null", so error
							// never gets null.
							mTwitterNotification.error(String.valueOf(e.getMessage()));
							// The dialog opens again with empty fields for another try.
							signIn();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Shows the default account: its timeline, list pages, blocked ids, then the user stream.
	 */
	private void start() {
		final Account account = mAccountManager.getDefaultAccount();
		mTwitter = createTwitter(account);
		mCommand.setTwitter(mTwitter);
		mStatusView.setMyName(account.getScreenName());
		mHistoryView.setMyName(account.getScreenName());
		// Both lists are emptied, so that after switching accounts nothing of the previous
		// account's timeline or history remains.
		mHomeList.clear();
		mHomeAdapter.notifyDataSetChanged();
		mHistoryList.clear();
		mHistoryAdapter.notifyDataSetChanged();
		UserListGroup.reset(mAccountManager);
		for (int i = 0; i < UserListGroup.size(); i++) {
			// A final copy of i for the listener, so that pulling page i refreshes only list i.
			final int location = i;
			listen(UserListGroup.getList(i));
			UserListGroup.setOnRefreshListener(i, new PullToRefreshBase.OnRefreshListener<ListView>() {
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					loadList(location);
				}
			});
			loadList(i);
		}
		// Both need the notice: the pager so that its page count and POSITION_NONE rebuild every
		// page, and the indicator so that its titles follow.
		mPagerAdapter.notifyDataSetChanged();
		mIndicator.notifyDataSetChanged();

		new Thread(new Runnable() {
			public void run() {
				try {
					final ResponseList<Status> statuses = mTwitter.getHomeTimeline();
					// Block ids are fetched with the timeline, so tweets from blocked users are
					// left out before any row is shown.
					final long[] blocking = mTwitter.getBlocksIDs().getIDs();
					loadIcons(statuses);
					mHandler.post(new Runnable() {
						public void run() {
							mAccountManager.setBlockingUsers(blocking, account);
							for (Status status : statuses) {
								if (!mAccountManager.isBlocking(status.getUser().getId())) {
									mHomeList.add(status);
								}
							}
							updateTimeline();
						}
					});
				} catch (Exception e) {
					// A failure here skips the timeline but still goes on to open the stream
					// below.
					mTwitterNotification.error(String.valueOf(e.getMessage()));
				}
				// An earlier stream, for example one from the previous account, is shut down
				// first, so only one stream feeds the shared listener.
				if (mTwitterStream != null) {
					mTwitterStream.shutdown();
				}
				UserStreamListenerImpl listener = UserStreamListenerImpl.getInstance();
				listener.setMainActivity(MainActivity.this);
				listener.setActivity(MainActivity.this);
				// The stream uses the same account tokens. user() starts it, and its callbacks
				// reach this activity through the listener set just above.
				mTwitterStream = new TwitterStreamFactory(configuration(account)).getInstance();
				mTwitterStream.addListener(listener);
				mTwitterStream.user();
			}
		}).start();
	}

	private void loadList(final int location) {
		new Thread(new Runnable() {
			public void run() {
				try {
					final ResponseList<Status> statuses = mTwitter.getUserListStatuses(
							UserListGroup.getId(location), new Paging(1));
					loadIcons(statuses);
					mHandler.post(new Runnable() {
						public void run() {
							UserListGroup.setStatuses(location, statuses);
							UserListGroup.update(location);
							// onRefreshComplete ends the pull-to-refresh indicator once the
							// statuses are in.
							UserListGroup.getViewPage(location).onRefreshComplete();
						}
					});
				} catch (Exception e) {
					mTwitterNotification.error(String.valueOf(e.getMessage()));
				}
			}
		}).start();
	}

	private void loadIcons(List<Status> statuses) {
		for (Status status : statuses) {
			mIcon.load(status.getUser().getProfileImageURL(), this);
			// A retweet row also shows the retweeted author, whose icon is loaded too.
			if (status.isRetweet()) {
				mIcon.load(status.getRetweetedStatus().getUser().getProfileImageURL(), this);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The stream's thread keeps running until shutdown is called.
		if (mTwitterStream != null) {
			mTwitterStream.shutdown();
		}
		super.onDestroy();
	}

	/**
	 * Redraws every page; Icon calls this when an icon arrives.
	 */
	public void updateTimeline() {
		mHomeAdapter.notifyDataSetChanged();
		mHistoryAdapter.notifyDataSetChanged();
		for (int i = 0; i < UserListGroup.size(); i++) {
			UserListGroup.update(i);
		}
	}

	public void setLastStatus(Status status) {
		mLastStatus = status;
	}

	public Status getLastStatus() {
		return mLastStatus;
	}

	private long myId() {
		// Read on each call, so it follows account switches.
		return mAccountManager.getDefaultAccount().getId();
	}

	// The stream's callbacks come on its own thread; each one does its work on the UI thread.

	public void onStatus(final Status status) {
		// The icon load starts on the stream thread, before the row is posted.
		loadIcons(Collections.singletonList(status));
		mHandler.post(new Runnable() {
			public void run() {
				// The block set is checked on the UI thread, where onBlock and onUnblock also
				// change it.
				if (mAccountManager.isBlocking(status.getUser().getId())) {
					return;
				}
				boolean mine = status.getUser().getId() == myId();
				if (mine) {
					setLastStatus(status);
				}
				if (mine && status.isRetweet()) {
					// Command shows its notice only while not streaming.
					mCommand.setStreaming(false);
					mCommand.onRetweet(status.getRetweetedStatus().getUser(), status.getRetweetedStatus());
					mCommand.setStreaming(true);
				}
				// Newest first: each stream status goes to the top of home.
				mHomeList.add(0, status);
				updateTimeline();
				UserStreamListenerImpl listener = UserStreamListenerImpl.getInstance();
				// A tweet by someone else whose text exactly equals one of my tweets in home
				// counts as stolen. It is searched after the add, but only my own tweets can
				// match, so the new status never matches itself.
				Status stolen = mine ? null : myStatusWithText(status.getText());
				// Each status raises at most one notice, in this order: a retweet of my tweet,
				// then another user's non-retweet that replies to me or matches an ego keyword,
				// then a steal.
				if (status.isRetweet() && status.getRetweetedStatus().getUser().getId() == myId()) {
					listener.onRetweet(status.getUser(), status.getRetweetedStatus().getUser(),
							status.getRetweetedStatus());
				} else if (!mine && !status.isRetweet()
						&& (Util.isReply(status.getText(), mAccountManager.getDefaultAccount().getScreenName())
								|| mKeywordList.match(status.getText()))) {
					listener.onReply(status.getUser(), status);
				} else if (stolen != null) {
					listener.onSteal(status.getUser(), stolen);
				}
			}
		});
	}

	private Status myStatusWithText(String text) {
		for (int i = 0; i < mHomeList.size(); i++) {
			Status status = mHomeList.get(i);
			// Exact text equality; the first match from the top of home is returned.
			if (status.getUser().getId() == myId() && status.getText().equals(text)) {
				return status;
			}
		}
		return null;
	}

	public void onFavorite(final User source, final User target, final Status status) {
		mIcon.load(source.getProfileImageURL(), this);
		mHandler.post(new Runnable() {
			public void run() {
				// A favorite made by me comes back through the stream.
				if (source.getId() == myId()) {
					// Command shows its notice and gives the experience only while not streaming.
					mCommand.setStreaming(false);
					mCommand.onFavorite(target, status);
					mCommand.setStreaming(true);
					// putFavorite makes StatusList.isFavorited report true for this id, whatever
					// the stored Status says.
					StatusList.putFavorite(status.getId(), true);
					updateTimeline();
				} else {
					// Someone else favorited my tweet: the tweet goes to the history page once,
					// and the user is recorded under its id.
					toHistory(status).addFavorite(status.getId(), source);
					popup(source, status.getText(), R.string.favorited_by);
				}
			}
		});
	}

	// onRetweet, onSteal and onReply come from onStatus, already on the UI thread.

	public void onRetweet(User source, User target, Status status) {
		toHistory(status).addRetweet(status.getId(), source);
		popup(source, status.getText(), R.string.retweeted_by);
	}

	public void onSteal(User source, Status status) {
		toHistory(status).addStolen(status.getId(), source);
		popup(source, status.getText(), R.string.stolen_by);
	}

	public void onReply(User source, Status status) {
		popup(source, status.getText(), R.string.replied_by);
	}

	public void onFollow(final User source, User followedUser) {
		// Only a follow of the signed-in account pops up, and anything else returns before the
		// icon load.
		if (followedUser.getId() != myId()) {
			return;
		}
		// The icon load starts on the stream thread, before the popup is posted.
		mIcon.load(source.getProfileImageURL(), this);
		mHandler.post(new Runnable() {
			public void run() {
				// The follower's description takes the place of a tweet's text.
				popup(source, source.getDescription(), R.string.followed_by);
			}
		});
	}

	public void onUnfavorite(final User source, final User target, final Status status) {
		mHandler.post(new Runnable() {
			public void run() {
				if (source.getId() == myId()) {
					mCommand.setStreaming(false);
					mCommand.onUnfavorite(target, status);
					mCommand.setStreaming(true);
					// false overrides the status's own mark, as putFavorite does in onFavorite.
					StatusList.putFavorite(status.getId(), false);
					updateTimeline();
				} else {
					popup(source, status.getText(), R.string.unfavorited_by);
				}
			}
		});
	}

	public void onBlock(User source, final User blockedUser) {
		mHandler.post(new Runnable() {
			public void run() {
				// This applies to the current default account; from now on, onStatus drops this
				// user's tweets.
				mAccountManager.addBlockingUser(blockedUser.getId(), mAccountManager.getDefaultAccount());
			}
		});
	}

	public void onUnblock(User source, final User unblockedUser) {
		mHandler.post(new Runnable() {
			public void run() {
				mAccountManager.removeBlockingUser(unblockedUser.getId(), mAccountManager.getDefaultAccount());
			}
		});
	}

	public void onDeletionNotice(final StatusDeletionNotice notice) {
		mHandler.post(new Runnable() {
			public void run() {
				// Home is rebuilt without the deleted id. add(List) goes through remember, which
				// hands back the same shared instances in the same order.
				List<Status> kept = new ArrayList<Status>();
				for (int i = 0; i < mHomeList.size(); i++) {
					if (mHomeList.get(i).getId() != notice.getStatusId()) {
						kept.add(mHomeList.get(i));
					}
				}
				mHomeList.clear();
				mHomeList.add(kept);
				updateTimeline();
			}
		});
	}

	/**
	 * Puts my tweet at the top of the history page, once.
	 */
	private HistoryList toHistory(Status status) {
		// remember stores the status in the shared id map if its id is new.
		StatusList.remember(status);
		boolean shown = false;
		// A linear scan; the |= keeps shown true once any row has the id.
		for (int i = 0; i < mHistoryList.size(); i++) {
			shown |= mHistoryList.get(i).getId() == status.getId();
		}
		if (!shown) {
			mHistoryList.add(0, status);
		}
		mHistoryAdapter.notifyDataSetChanged();
		return mHistoryList;
	}

	/**
	 * A popup with the user's icon, unless the same user keeps coming and Invisible is on.
	 */
	private void popup(User source, CharSequence tweet, int message) {
		// Every event is counted for the user, whether or not a popup appears.
		mTwitterNotification.addRecent(source.getId());
		// With Invisible off, every event pops up. With it on, a popup appears only while another
		// one is already showing.
		if (mTwitterNotification.showing() || !mLevel.Invisible()) {
			mTwitterNotification.show(source.getProfileImageURL(), tweet,
					getString(message, source.getScreenName()), Color.WHITE);
		}
	}

	public boolean onTouch(View view, MotionEvent event) {
		// Only ACTION_DOWN sets the band, so a drag keeps the band where it started, and returning
		// false lets the list go on to its click handling. For a width of 480, x = 300 gives
		// 300/480*100/20 = 3.125, which is band 3.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Five equal bands across the screen: 0 is the left one, 4 the right one.
			mTouchPosition = (int) (event.getX() / mDeviceWidth * 100 / 20);
		}
		return false;
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// getItemAtPosition lets execute skip header and footer rows, which hold no Status.
		execute(parent.getItemAtPosition(position), Setting.getLeftCommand(), Setting.getCenterCommand(),
				Setting.getRightCommand());
	}

	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
		execute(parent.getItemAtPosition(position), Setting.getLeftLongCommand(), Setting.getCenterLongCommand(),
				Setting.getRightLongCommand());
		// Returning true consumes the long press, so no click follows it.
		return true;
	}

	/**
	 * Runs the command of the band the row was touched in; headers and footers hold no status.
	 */
	private void execute(Object item, int left, int centre, int right) {
		if (item instanceof Status) {
			// Bands 1 to 3 run the centre command. For a width of 480, x below 96 is the left band
			// and x from 384 is the right band.
			mCommand.execute(mTouchPosition == 0 ? left : mTouchPosition == 4 ? right : centre, (Status) item);
		}
	}

	public void onCenterItemClick(int position) {
		// A tap on the centred indicator title does the same as the exp menu item.
		mLevel.showExp();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU_TWEET, 0, R.string.new_tweet);
		menu.add(0, MENU_BALS, 0, R.string.level_tweet_menu);
		menu.add(0, MENU_EXP, 0, R.string.show_exp);
		menu.add(0, MENU_EGO, 0, R.string.ego_keywords);
		menu.add(0, MENU_ADD_ACCOUNT, 0, R.string.add_account);
		menu.add(0, MENU_SWITCH_ACCOUNT, 0, R.string.switch_account);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case MENU_TWEET:
			mCommand.tweet("", 0);
			break;
		case MENU_BALS:
			mCommand.bals();
			break;
		case MENU_EXP:
			mLevel.showExp();
			break;
		case MENU_EGO:
			showKeywords();
			break;
		case MENU_ADD_ACCOUNT:
			signIn();
			break;
		case MENU_SWITCH_ACCOUNT:
			// One name per account, in AccountManager order, so the picked index is the account
			// index passed to setDefaultAccount.
			String[] names = new String[mAccountManager.getAccountsCount()];
			for (int i = 0; i < names.length; i++) {
				names[i] = "@" + mAccountManager.getAccount(i).getScreenName();
			}
			new AlertDialog.Builder(this).setTitle(R.string.switch_account)
					.setItems(names, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							mAccountManager.setDefaultAccount(which);
							// start then empties and reloads every page for the picked account.
							start();
						}
					}).show();
			break;
		}
		return true;
	}

	/**
	 * The ego keyword list: add a positive or negative word, long press a word to delete it.
	 */
	private void showKeywords() {
		final TwoTypeKeywordAdapter adapter = new TwoTypeKeywordAdapter(this, mKeywordList);
		final EditText word = new EditText(this);
		ListView listView = new ListView(this);
		// The EditText is a header that cannot be selected, so word positions start at 1, and
		// getItemAtPosition still returns the word for each one.
		listView.addHeaderView(word, null, false);
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				mKeywordList.delete((String) parent.getItemAtPosition(position));
				adapter.notifyDataSetChanged();
				return true;
			}
		});
		new AlertDialog.Builder(this).setTitle(R.string.ego_keywords).setView(listView)
				.setPositiveButton(R.string.add_positive, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Either button adds the typed text, as a positive or a negative word, and
						// closes the dialog.
						mKeywordList.addPositiveWord(word.getText().toString());
					}
				}).setNegativeButton(R.string.add_negative, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mKeywordList.addNegativeWord(word.getText().toString());
					}
				}).show();
	}

	/**
	 * Home, history, then one page per user list; the home title carries the level.
	 */
	private class MyPagerAdapter extends PagerAdapter implements TitleProvider {
		@Override
		public int getCount() {
			// Two fixed pages plus one page for each current user list.
			return 2 + UserListGroup.size();
		}

		private View page(int position) {
			// Position 2 maps to list 0, position 3 to list 1, and so on.
			return position < 2 ? mListViews[position] : UserListGroup.getViewPage(position - 2);
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			// A list page outlives the screen that showed it last (UserListGroup is static).
			if (page(position).getParent() != null) {
				((ViewGroup) page(position).getParent()).removeView(page(position));
			}
			((ViewPager) collection).addView(page(position), 0);
			// Each page view is its own key, which isViewFromObject compares by identity.
			return page(position);
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so list pages
			// added or removed by start appear.
			return POSITION_NONE;
		}

		public String getTitle(int position) {
			if (position == HOME) {
				// The level fills the home title's format, so the title shows the level as it
				// stands whenever the indicator asks for it.
				return getString(R.string.home, mLevel.getLv());
			}
			return position == HISTORY ? getString(R.string.history) : UserListGroup.getTitle(position - 2);
		}
	}
}
