/*
 * Shows one account's profile: a header with counts, bio, location, link, relationship and a
 * follow button, above one list that holds either that account's tweets, favorites, followed users
 * or followers. onCreate builds a Twitter client from the default account's token, fills the
 * header from intent extras or a background showUser call, starts the first page of tweets and
 * fetches the relationship. Network calls run on new threads and hand results to the UI thread
 * through mHandler. The footer's LOADING state lets only one page load at a time, and mSelectedTab
 * picks which list, adapter and loader apply.
 */
package com.renrerel.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrerel.Account;
import com.renrerel.AccountManager;
import com.renrerel.Command;
import com.renrerel.FriendList;
import com.renrerel.Icon;
import com.renrerel.Level;
import com.renrerel.RefreshFooterView;
import com.renrerel.Setting;
import com.renrerel.StatusList;
import com.renrerel.StatusView;
import com.renrerel.TimelineActivity;
import com.renrerel.TimelineAdapter;
import com.renrerel.TwitterNotification;
import com.renrerel.UserAdapter;
import com.renrerel.UserView;
import com.renrerel.pro.R;
import com.renrerel.util.Dip;
import com.renrerel.util.Util;
import com.viewpagerindicator.TitlePageIndicator;
import com.viewpagerindicator.TitleProvider;

import twitter4j.Paging;
import twitter4j.Relationship;
import twitter4j.ResponseList;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Registers itself as the list's touch, click and long-click listener and as the click and
 * long-click listener of the header views, so every tap on this screen is routed through the
 * handlers below.
 */
public class UserActivity extends TimelineActivity implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnTouchListener,
		android.view.View.OnClickListener, android.view.View.OnLongClickListener {

	/**
	 * Tab ids held in mSelectedTab. FAVORITE and TWEET fill mStatusList through mTwitterAdapter,
	 * while FOLLOWING and FOLLOWER fill mUserList through mUserAdapter.
	 */
	private static final int FAVORITE = 0;
	private static final int FOLLOWING = 1;
	private static final int FOLLOWER = 2;
	private static final int TWEET = 3;

	/**
	 * Handed to mIcon.load from worker threads, where a plain "this" would refer to the anonymous
	 * Runnable.
	 */
	private TimelineActivity mActivity = this;
	/**
	 * Created while the activity is constructed on the main thread, so each runnable posted to it
	 * from a worker thread runs on the UI thread and may touch views.
	 */
	private Handler mHandler = new Handler();

	private ViewPager mViewPager;
	private ListView mListView;
	private StatusView mStatusView;
	private UserView mUserView;
	private TimelineAdapter mTwitterAdapter;
	private UserAdapter mUserAdapter;
	private RefreshFooterView mFooterView;
	private TitlePageIndicator mIndicator;
	private MyPagerAdapter mPagerAdapter;
	private LinearLayout mLayout;
	private LinearLayout mLayoutFavorite;
	private LinearLayout mLayoutFollow;
	private LinearLayout mLayoutFollower;
	private LinearLayout mLayoutTweet;
	private TextView mNumberOfTweetView;
	private TextView mNumberOfFollowView;
	private TextView mNumberOfFollowerView;
	private TextView mNumberOfFavoriteView;
	private TextView mUserNameView;
	private TextView mScreenNameView;
	private TextView mLocationView;
	private TextView mUrlView;
	private TextView mDescriptionView;
	private TextView mRelationView;
	private TextView mTitleUrlView;
	private TextView mTitleLocationView;
	private TextView mTitleDescriptionView;
	private TextView mTitleFavoriteView;
	private TextView mTitleFollowerView;
	private TextView mTitleFollowView;
	private TextView mTitleTweetView;
	private Button mFollowButton;
	private ImageView mIconButton;
	/**
	 * Screen width in pixels, set by reset() and read by onTouch to split taps into fifths.
	 */
	private int mDeviceWidth;
	/**
	 * Fifth of the screen width (0 to 4) where the last finger-down landed. onItemClick and
	 * onItemLongClick read it to choose the left, centre or right command.
	 */
	private int mTouchPosition;

	private AccountManager mAccountManager;
	private Account mAccount;
	private Twitter mTwitter;
	private TwitterNotification mTwitterNotification;
	private Command mCommand;
	private Icon mIcon = Icon.getInstance();
	/**
	 * Stays null until it comes from the intent extras or from the background showUser call. The
	 * pager title and the icon click both check for null before using it.
	 */
	private User mUser;
	String mMyName = "null";

	/**
	 * Decides which adapter getAdapter() returns and which loader loadSelectedData() runs. Each
	 * background load captures the value it started with so that isSameTab can detect a switch.
	 */
	private int mSelectedTab;
	private String mUserScreenName;
	/**
	 * Only written and read through setLastStatus and getLastStatus.
	 */
	Status mLastStatus = null;

	/**
	 * Both lists are appended to only inside runnables posted to the UI thread. The status loaders
	 * read the last element on their worker thread to build the next page request.
	 */
	private StatusList mStatusList = new StatusList();
	private FriendList mUserList = new FriendList();

	// レベル機能
	Level mLevel;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Must be called before setContentView. Android rejects window features requested after
		// the content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user);

		// アカウントマネージャー
		mAccountManager = new AccountManager(this);
		// Supplies both the OAuth token pair for the client below and the screen name used as the
		// source in setRelation.
		mAccount = mAccountManager.getDefaultAccount();

		// Twitterを認証する
		ConfigurationBuilder confbuilder = new ConfigurationBuilder();
		confbuilder.setOAuthAccessToken(mAccount.getToken())
				.setOAuthAccessTokenSecret(mAccount.getTokenSecret())
				.setOAuthConsumerKey("YOUR_CONSUMER_KEY")
				.setOAuthConsumerSecret("YOUR_CONSUMER_SECRET");
		// The shared client used by every network call on this screen, and also handed to
		// mCommand.
		mTwitter = new TwitterFactory(confbuilder.build()).getInstance();

		// リストアダプタを設定
		mPagerAdapter = new MyPagerAdapter(this);

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(mPagerAdapter);
		// The pager adapter exposes a single page that holds mListView, so the whole profile
		// scrolls as one list.
		mViewPager.setCurrentItem(1);

		// インディケータ
		mIndicator = (TitlePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mViewPager);
		mIndicator.setCurrentItem(1);

		// 通知バーの取得
		mTwitterNotification = TwitterNotification.getInstance(this);

		// 下にスクロールしたときのやつの設定
		mFooterView = new RefreshFooterView(this);

		// レベル機能の生成
		mLevel = new Level(this, mIndicator, mTwitterNotification);

		// 上に表示するヘッダーを読み込み
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent because it becomes the list's header view. That puts it at
		// list position 0 and shifts every data row down by one.
		LinearLayout header = (LinearLayout) inflater.inflate(
				R.layout.user_header, null);

		mNumberOfTweetView = (TextView) header
				.findViewById(R.id.number_of_tweet);
		mNumberOfFollowView = (TextView) header
				.findViewById(R.id.number_of_follow);
		mNumberOfFollowerView = (TextView) header
				.findViewById(R.id.number_of_follower);
		mNumberOfFavoriteView = (TextView) header
				.findViewById(R.id.number_of_favorite);

		mUserNameView = (TextView) header.findViewById(R.id.user_name);
		mScreenNameView = (TextView) header.findViewById(R.id.screen_name);
		mLocationView = (TextView) header.findViewById(R.id.location);
		mUrlView = (TextView) header.findViewById(R.id.url);
		mDescriptionView = (TextView) header.findViewById(R.id.description);
		mRelationView = (TextView) header.findViewById(R.id.relation);

		mTitleUrlView = (TextView) header.findViewById(R.id.title_url);
		mTitleLocationView = (TextView) header.findViewById(R.id.title_location);
		mTitleDescriptionView = (TextView) header
				.findViewById(R.id.title_description);
		mTitleFavoriteView = (TextView) header.findViewById(R.id.title_favorite);
		mTitleFollowerView = (TextView) header.findViewById(R.id.title_follower);
		mTitleFollowView = (TextView) header.findViewById(R.id.title_follow);
		mTitleTweetView = (TextView) header.findViewById(R.id.title_tweet);

		mFollowButton = (Button) header.findViewById(R.id.follow_button);
		mLayoutTweet = (LinearLayout) header.findViewById(R.id.layout_tweet);
		mLayoutFollow = (LinearLayout) header.findViewById(R.id.layout_follow);
		mLayoutFollower = (LinearLayout) header
				.findViewById(R.id.layout_follower);
		mLayoutFavorite = (LinearLayout) header
				.findViewById(R.id.layout_favorite);
		mLayout = (LinearLayout) header.findViewById(R.id.LLayout);

		mIconButton = (ImageView) header.findViewById(R.id.icon_button);

		// クリックリスナーの登録
		mFollowButton.setOnClickListener(this);
		mLayoutTweet.setOnClickListener(this);
		mLayoutFollow.setOnClickListener(this);
		mLayoutFollower.setOnClickListener(this);
		mLayoutFavorite.setOnClickListener(this);
		mIconButton.setOnClickListener(this);

		mFollowButton.setOnLongClickListener(this);
		mLayoutTweet.setOnLongClickListener(this);
		mLayoutFollow.setOnLongClickListener(this);
		mLayoutFollower.setOnLongClickListener(this);
		mLayoutFavorite.setOnLongClickListener(this);
		mIconButton.setOnLongClickListener(this);
		mDescriptionView.setOnLongClickListener(this);
		mUrlView.setOnLongClickListener(this);

		// 各ツイートなどのリスト
		mListView = new ListView(this);
		// Added before setAdapter, because older Android versions reject header views that are
		// added after an adapter is set.
		mListView.addHeaderView(header);
		// Receives the touch before the item-click callbacks fire, which is how mTouchPosition is
		// already set when a row click arrives.
		mListView.setOnTouchListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setHeaderDividersEnabled(false);
		// スクロールキャッシュなし
		mListView.setScrollingCacheEnabled(false);
		// A transparent cache hint, together with the disabled scrolling cache above, keeps the
		// themed background visible while scrolling.
		mListView.setCacheColorHint(Color.argb(0, 0, 0, 0));

		mListView.setDividerHeight(0);

		mStatusView = new StatusView(this, mIcon);
		mStatusView.setShowDay(true);
		mUserView = new UserView(this, mIcon);

		mTwitterAdapter = new TimelineAdapter(mStatusList, mStatusView, -1);
		mUserAdapter = new UserAdapter(mUserList, mUserView, -1);

		mListView.setAdapter(mTwitterAdapter);

		// Added after the header, so with n data rows the footer sits at position n + 1. Tapping
		// or long-pressing it asks for the next page.
		mListView.addFooterView(mFooterView.getInstance());

		// Must exist before reset(), which calls mCommand.setStreaming.
		mCommand = new Command(this, mLevel, mStatusView, mTwitterNotification,
				this, mAccountManager);
		mCommand.setTwitter(mTwitter);

		// Applies the screen width, the dip scale and the theme colours to views that were created
		// above, so it has to follow their creation.
		reset();

		mMyName = mAccount.getScreenName();
		mStatusView.setMyName(mMyName);

		//前の画面から、すでにユーザーデータが取得されているかいないかで処理を変更
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// The calling screen either passes a complete User object under "user" or only a
			// "screenName". In the second case the profile is fetched on a background thread and
			// setContent runs on the UI thread once it arrives.
			if (extras.getBoolean("hasUserData", false)) {
				mUser = (User) extras.get("user");
				mUserScreenName = mUser.getScreenName();
				setContent(mUser);
			} else {
				mUserScreenName = extras.getString("screenName");
				// ユーザーのデータからTwitterのデータを読み込み
				new Thread(new Runnable() {
					public void run() {
						try {
							mUser = mTwitter.showUser(mUserScreenName);
							mHandler.post(new Runnable() {
								public void run() {
									setContent(mUser);
								}
							});
						} catch (Exception e) {
							// Called from this worker thread. error() posts its toast itself.
							error(e.getMessage());
						}
					}
				}).start();
			}
		}

		// The screen opens on the tweet tab. This first page only needs the screen name, so it
		// loads in parallel with the profile fetch.
		mSelectedTab = TWEET;
		loadSelectedData(mUserScreenName);

		// リレーションデータを取得して表示
		setRelation(mUserScreenName);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.user_profile_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// The menu shows "Unblock" when the follow button currently carries the unblock label, and
		// "Block" otherwise.
		if (mFollowButton.getText() == getText(R.string.unblock)) {
			menu.findItem(R.id.menu_block).setTitle(R.string.unblock);
		} else {
			menu.findItem(R.id.menu_block).setTitle(R.string.block);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_reply:
			// Opens the tweet composer with "@name " already filled in, so the user types straight
			// after the mention.
			final String text = "@" + mUserScreenName + " ";
			mCommand.tweet(text, 1);
			break;

		case R.id.menu_block:
			final AlertDialog.Builder alert = new AlertDialog.Builder(this);
			// When the relationship line shows the blocking text, this item offers to unblock.
			// Otherwise it offers to block.
			if (mRelationView.getText() == getText(R.string.relation_blocking)) {
				alert.setTitle(R.string.unblock);
				alert.setMessage(getString(R.string.unblock_dialog));
				final Activity activity = this;
				alert.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// The progress dialog is shown on the UI thread before the worker
								// starts. The worker dismisses it after the call, whether the call
								// succeeded or failed.
								final ProgressDialog progDialog = ProgressDialog
										.show(activity, "",
												"Please wait...", true);

								new Thread(new Runnable() {
									public void run() {
										try {
											mTwitter.destroyBlock(mUserScreenName);
											// On success the header returns to the not-related
											// state: follow label, follow background and the
											// no-relation text.
											mHandler.post(new Runnable() {
												public void run() {
													mFollowButton
															.setBackgroundResource(R.xml.follow_button_state);
													mFollowButton
															.setText(getText(R.string.follow_button));
													mRelationView
															.setText(getText(R.string.relation_norelation));
													mTwitterNotification
															.show(getText(R.string.unblocked));
												}
											});
										} catch (TwitterException e) {
											mHandler.post(new Runnable() {
												public void run() {
													mTwitterNotification
															.show(getText(R.string.cannot));
												}
											});
										}
										progDialog.dismiss();
									}
								}).start();
							}
						});
			} else {
				alert.setTitle(R.string.block);
				alert.setMessage(getString(R.string.block_dialog));
				final Activity activity = this;
				alert.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// ProgressBar
								final ProgressDialog progDialog = ProgressDialog
										.show(activity, "",
												"Please wait...", true);

								new Thread(new Runnable() {
									public void run() {
										try {
											// After a block the button takes the unblock label, so
											// the next tap on it runs the destroyBlock branch of
											// onClick.
											mTwitter.createBlock(mUserScreenName);
											mHandler.post(new Runnable() {
												public void run() {
													mTwitterNotification
															.show(getText(R.string.blocked));
													mFollowButton
															.setBackgroundResource(R.xml.follow_button_state);
													mFollowButton
															.setText(getText(R.string.unblock));
													mRelationView
															.setText(getText(R.string.relation_blocking));
													mTwitterNotification
															.show(getText(R.string.blocked));
												}
											});
										} catch (TwitterException e) {
											mHandler.post(new Runnable() {
												public void run() {
													mTwitterNotification
															.show(getText(R.string.cannot));
												}
											});
										}
										progDialog.dismiss();
									}
								}).start();
							}
						});
			}
			alert.setNegativeButton(getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {
						}
					});
			alert.show();
			break;

		case R.id.menu_spam:
			// An already blocked account is not reported again; only a notice is shown.
			if (mRelationView.getText() == getText(R.string.relation_blocking)) {

				mTwitterNotification.show(getText(R.string.already_blocked));

			} else {

				AlertDialog.Builder alert2 = new AlertDialog.Builder(this);
				alert2.setTitle(R.string.report_for_spam);
				alert2.setMessage(getString(R.string.spam_dialog));
				final Activity activity = this;
				alert2.setPositiveButton(getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// ProgressBar
								final ProgressDialog progDialog = ProgressDialog
										.show(activity, "",
												"Please wait...", true);

								new Thread(new Runnable() {
									public void run() {
										try {
											// After reporting, the header is switched to the
											// blocked state, the same as after createBlock.
											mTwitter.reportSpam(mUserScreenName);
											mHandler.post(new Runnable() {
												public void run() {
													mTwitterNotification
															.show(getText(R.string.blocked));
													mFollowButton
															.setBackgroundResource(R.xml.follow_button_state);
													mFollowButton
															.setText(getText(R.string.unblock));
													mRelationView
															.setText(getText(R.string.relation_blocking));
													mTwitterNotification
															.show(getText(R.string.reported_for_spam));
												}
											});
										} catch (TwitterException e) {
											mHandler.post(new Runnable() {
												public void run() {
													mTwitterNotification
															.show(getText(R.string.cannot));
												}
											});
										}
										progDialog.dismiss();
									}
								}).start();
							}
						});
				alert2.setNegativeButton(getString(R.string.no),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						});
				alert2.show();
			}
			break;

		case R.id.menu_favstar:
			// Each of the three external pages is built by putting the screen name into a fixed
			// URL and is opened through mCommand.
			mCommand.openURL("http://favstar.fm/users/" + mUserScreenName
					+ "/recent");
			break;

		case R.id.menu_twilog:
			mCommand.openURL("http://twilog.org/" + mUserScreenName);
			break;

		// user page in twitter
		case R.id.menu_twitter:
			mCommand.openURL("https://twitter.com/" + mUserScreenName);
			break;
		}
		return true;
	}

	/**
	 * Fills the header from a User. Refreshing the indicator makes the pager title switch from the
	 * generic label to the user's name.
	 */
	private void setContent(User user) {
		mIndicator.notifyDataSetChanged();

		mUserNameView.setText(user.getName());
		mScreenNameView.setText("@" + user.getScreenName());

		mNumberOfTweetView.setText(Integer.toString(user.getStatusesCount()));
		mNumberOfFollowView.setText(Integer.toString(user.getFriendsCount()));
		mNumberOfFollowerView
				.setText(Integer.toString(user.getFollowersCount()));
		mNumberOfFavoriteView.setText(Integer
				.toString(user.getFavouritesCount()));

		// A location that is null or made only of spaces hides both the value and its title. For
		// example, "  " becomes "" after the spaces are removed, so both views are hidden.
		if (user.getLocation() == null
				|| user.getLocation().replace(" ", "").equals("")) {
			mLocationView.setVisibility(View.GONE);
			mTitleLocationView.setVisibility(View.GONE);
		} else {
			mLocationView.setText(user.getLocation());
		}
		// Without a URL, both the link and its title are hidden.
		if (user.getURL() == null) {
			mUrlView.setVisibility(View.GONE);
			mTitleUrlView.setVisibility(View.GONE);
		} else {
			mUrlView.setText(user.getURL().toString());
		}

		// The description goes through Util.addLinkTag and then Html.fromHtml. LinkMovementMethod
		// makes the resulting links respond to taps.
		CharSequence spanneableText = Html.fromHtml(Util
				.addLinkTag(user.getDescription()));
		mDescriptionView.setText(spanneableText);
		mDescriptionView.setMovementMethod(LinkMovementMethod.getInstance());

		// 人物アイコンの画像を設定
		mIconButton.setImageDrawable(mIcon.get(user.getProfileImageURL()
				.toString()));
	}

	/**
	 * On finger-down, stores which fifth of the screen width the touch landed in. With a width of
	 * 1080, x = 900 gives 900 / 1080 × 100 / 20 ≈ 4.17, so 4 (right). x = 100 gives ≈ 0.46, so 0
	 * (left). Returning false lets the list go on handling the event, so the click still fires.
	 */
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mTouchPosition = (int) (event.getX() / mDeviceWidth * 100 / 20);
			break;
		}
		return false;
	}

	/**
	 * The active list is found through mSelectedTab via getAdapter() rather than through the
	 * parent, so both adapters can share the one ListView.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (getAdapter() == mUserAdapter) {
			// Position 0 is the header view, so user i sits at position i + 1 and the footer sits
			// at size + 1. Tapping the footer loads the next page instead of opening a user, and
			// tapping the header does nothing.
			if (mUserList.size() + 1 == position) {
				loadSelectedData(mUserScreenName);
			} else if (position > 0) {
				mCommand.showUser(mUserList.get(position - 1));
			}
		} else if (getAdapter() == mTwitterAdapter) {
			if (mStatusList.size() + 1 == position) {
				loadSelectedData(mUserScreenName);
			} else if (position > 0) {
				Status status = mStatusList.get(position - 1);

				// タッチ位置に応じたコマンドを実行
				switch (mTouchPosition) {
				case 0:
					mCommand.execute(Setting.getLeftCommand(), status);
					break;

				case 4:
					mCommand.execute(Setting.getRightCommand(), status);
					break;

				default:
					mCommand.execute(Setting.getCenterCommand(), status);
					break;
				}
			}
		}
	}

	/**
	 * Long presses on the user tabs do nothing. Returning true consumes the press, so no ordinary
	 * click follows it.
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
			long id) {

		if (getAdapter() == mUserAdapter) {

		} else if (getAdapter() == mTwitterAdapter) {
			// On the status list a long press on the footer loads the next page of the active tab,
			// and one on the header does nothing.
			if (mStatusList.size() + 1 == position) {
				loadSelectedData(mUserScreenName);
			} else if (position > 0) {
				Status status = mStatusList.get(position - 1);

				// タッチ位置に応じたコマンドを実行
				switch (mTouchPosition) {
				// Same split as onItemClick, but it uses the long-press commands from Setting.
				case 0:
					mCommand.execute(Setting.getLeftLongCommand(), status);
					break;

				case 4:
					mCommand.execute(Setting.getRightLongCommand(), status);
					break;

				default:
					mCommand.execute(Setting.getCenterLongCommand(), status);
					break;
				}
			}
		}
		return true;
	}

	/**
	 * May be called from worker threads. The toast is posted to the UI thread and shows only the
	 * generic error text, while the exception message goes only to the debug log.
	 */
	private void error(final String message) {
		mHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(getApplicationContext(),
						getText(R.string.error), Toast.LENGTH_SHORT).show();
			}
		});
		Log.d("error", message);
	}

	// リストを更新する
	public void updateTimeline() {
		try {
			if (mListView.getChildCount() != 0) {
				int y = mListView.getChildAt(0).getTop();
				int position = mListView.getFirstVisiblePosition();
				getAdapter().notifyDataSetChanged();
				if (y != 0) {
					mListView.setSelectionFromTop(position, y);
				}
			} else {
				getAdapter().notifyDataSetChanged();
			}
		} catch (Exception e) {
			error(e.getMessage());
		}
	}

	/**
	 * Asks for the friendship between the signed-in account (source) and screenName (target).
	 * Blocking is checked first. Otherwise mutual follows give "friend" with an unfollow button,
	 * following only gives "follow" with an unfollow button, followed only gives "fan" with a
	 * follow button, and anything else gives no relation with a follow button. The values are
	 * worked out on the worker thread and applied on the UI thread.
	 */
	private void setRelation(final String screenName) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Relationship relation = mTwitter.showFriendship(
							mAccount.getScreenName(), screenName);
					final CharSequence relationText;
					final CharSequence btnText;
					final int bgResId;
					if (relation.isSourceBlockingTarget() == true) {
						relationText = getText(R.string.relation_blocking);
						btnText = getText(R.string.unblock);
						bgResId = R.xml.follow_button_state;
					} else if (relation.isSourceFollowedByTarget() == true
							&& relation.isSourceFollowingTarget() == true) {
						relationText = getText(R.string.relation_friend);
						btnText = getText(R.string.unfollow_button);
						bgResId = R.xml.unfollow_button_state;
					} else if (relation.isSourceFollowedByTarget() == false
							&& relation.isSourceFollowingTarget() == true) {
						relationText = getText(R.string.relation_follow);
						btnText = getText(R.string.unfollow_button);
						bgResId = R.xml.unfollow_button_state;
					} else if (relation.isSourceFollowedByTarget() == true
							&& relation.isSourceFollowingTarget() == false) {
						relationText = getText(R.string.relation_fan);
						btnText = getText(R.string.follow_button);
						bgResId = R.xml.follow_button_state;
					} else {
						relationText = getText(R.string.relation_norelation);
						btnText = getText(R.string.follow_button);
						bgResId = R.xml.follow_button_state;
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mFollowButton.setText(btnText);
							mFollowButton.setBackgroundResource(bgResId);
							mRelationView.setText(relationText);
						}
					});
				} catch (Exception e) {
					error(e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * Status-based tabs use the timeline adapter. Every other value of mSelectedTab uses the user
	 * adapter.
	 */
	private BaseAdapter getAdapter() {
		if (mSelectedTab == FAVORITE || mSelectedTab == TWEET) {
			return mTwitterAdapter;
		} else {
			return mUserAdapter;
		}
	}

	/**
	 * Called at start-up, on tab switches, on footer taps and from isSameTab. It always loads the
	 * next page of whichever tab is current.
	 */
	private void loadSelectedData(String screenName) {
		switch (mSelectedTab) {
		case FAVORITE:
			loadOldFavorite(screenName);
			break;

		case FOLLOWING:
			loadOldFollowing(screenName);
			break;

		case FOLLOWER:
			loadOldFollower(screenName);
			break;

		case TWEET:
			loadOldTweet(screenName);
			break;
		}
	}

	/**
	 * Footer state works as the lock: while it reads LOADING a repeat call is ignored. The current
	 * tab is captured so the posted result can be checked against a later switch.
	 */
	private void loadOldTweet(final String screenName) {
		if (mFooterView.getState() != RefreshFooterView.LOADING) {
			mFooterView.setState(RefreshFooterView.LOADING);
			final int tab = mSelectedTab;

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Paging page;
						// The first request takes the newest page. Later requests set maxId to the
						// oldest id shown minus one. For example, if the oldest id is 1000, maxId
						// becomes 999, so that tweet is not fetched again.
						if (mStatusList.size() == 0) {
							page = new Paging(1);
						} else {
							page = new Paging(1);
							page.setMaxId(mStatusList.get(
									mStatusList.size() - 1).getId() - 1);
						}
						final ResponseList<Status> tmpStatuses = mTwitter
								.getUserTimeline(screenName, page);

						// アイコン保存と取得
						// リツイートの場合は元ツイート主のアイコンも取得し、
						// ツイート主のアイコンは常に取得する
						for (int i = 0; i < tmpStatuses.size(); i++) {
							if (tmpStatuses.get(i).isRetweet()) {
								String iconURL = tmpStatuses.get(i)
										.getRetweetedStatus().getUser()
										.getProfileImageURL().toString();
								mIcon.load(iconURL, mActivity);
							}
							String iconURL = tmpStatuses.get(i).getUser()
									.getProfileImageURL().toString();
							mIcon.load(iconURL, mActivity);
						}

						mHandler.post(new Runnable() {
							public void run() {
								// If the tab changed during the request, isSameTab discards this
								// page and starts loading the new tab.
								if (!isSameTab(tab)) {
									return;
								}
								// New statuses are appended at the end in the order returned,
								// which keeps the list ordered from newest to oldest.
								for (int i = 0; i < tmpStatuses.size(); i++) {
									mStatusList
											.add(mStatusList.size(),
													tmpStatuses.get(i));
								}
								mFooterView.setState(RefreshFooterView.NORMAL);
								mTwitterAdapter.notifyDataSetChanged();
							}
						});

					} catch (Exception e) {
						// On failure the footer is unlocked and the list refreshed. isSameTab is
						// called for its side effect of starting the other tab's load after a
						// switch.
						mHandler.post(new Runnable() {
							public void run() {
								mFooterView.setState(RefreshFooterView.NORMAL);
								mTwitterAdapter.notifyDataSetChanged();
								isSameTab(tab);
							}
						});
						error(e.getMessage());
					}
				}
			}).start();
		}
	}

	/**
	 * Same paging scheme as loadOldTweet, but it pages through the user's favorites.
	 */
	private void loadOldFavorite(final String screenName) {
		if (mFooterView.getState() != RefreshFooterView.LOADING) {
			mFooterView.setState(RefreshFooterView.LOADING);
			final int tab = mSelectedTab;

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Paging page;
						if (mStatusList.size() == 0) {
							page = new Paging(1);
						} else {
							page = new Paging(1);
							page.setMaxId(mStatusList.get(
									mStatusList.size() - 1).getId() - 1);
						}
						final ResponseList<Status> tmpStatuses = mTwitter
								.getFavorites(screenName, page);

						// アイコン保存と取得
						// リツイートの場合は元ツイート主のアイコンも取得し、
						// ツイート主のアイコンは常に取得する
						for (int i = 0; i < tmpStatuses.size(); i++) {
							if (tmpStatuses.get(i).isRetweet()) {
								String iconURL = tmpStatuses.get(i)
										.getRetweetedStatus().getUser()
										.getProfileImageURL().toString();
								mIcon.load(iconURL, mActivity);
							}
							String iconURL = tmpStatuses.get(i).getUser()
									.getProfileImageURL().toString();
							mIcon.load(iconURL, mActivity);
						}

						mHandler.post(new Runnable() {
							public void run() {
								if (!isSameTab(tab)) {
									return;
								}
								for (int i = 0; i < tmpStatuses.size(); i++) {
									mStatusList
											.add(mStatusList.size(),
													tmpStatuses.get(i));
								}
								mFooterView.setState(RefreshFooterView.NORMAL);
								mTwitterAdapter.notifyDataSetChanged();
							}
						});

					} catch (Exception e) {
						mHandler.post(new Runnable() {
							public void run() {
								mFooterView.setState(RefreshFooterView.NORMAL);
								mTwitterAdapter.notifyDataSetChanged();
								isSameTab(tab);
							}
						});
						error(e.getMessage());
					}
				}
			}).start();
		}
	}

	/**
	 * FriendList holds the pending user ids. When it has none, the whole id list is fetched with
	 * cursor −1. Each call then turns the next batch from getNextUsersId into User objects through
	 * lookupUsers.
	 */
	private void loadOldFollowing(final String screenName) {
		if (mFooterView.getState() != RefreshFooterView.LOADING) {
			mFooterView.setState(RefreshFooterView.LOADING);
			final int tab = mSelectedTab;

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if (!mUserList.hasNextData()) {
							mUserList.setUserId(mTwitter.getFriendsIDs(
									screenName, -1).getIDs());
						}
						final ResponseList<User> list = mTwitter
								.lookupUsers(mUserList.getNextUsersId());
						for (int i = 0; i < list.size(); i++) {
							String iconURL = list.get(i)
									.getProfileImageURL().toString();
							mIcon.load(iconURL, mActivity);
						}
						mHandler.post(new Runnable() {
							public void run() {
								if (!isSameTab(tab)) {
									return;
								}
								for (int i = 0; i < list.size(); i++) {
									// Users without a latest status are left out of the list.
									if (list.get(i).getStatus() == null) {

									} else {
										mUserList
												.add(mUserList.size(),
														list.get(i));
									}
								}
								mFooterView.setState(RefreshFooterView.NORMAL);
								mUserAdapter.notifyDataSetChanged();
							}
						});
					} catch (Exception e) {
						mHandler.post(new Runnable() {
							public void run() {
								mFooterView.setState(RefreshFooterView.NORMAL);
								mUserAdapter.notifyDataSetChanged();
								isSameTab(tab);
							}
						});
						error(e.getMessage());
					}
				}
			}).start();
		}
	}

	/**
	 * Same flow as loadOldFollowing, but it uses the follower id list.
	 */
	private void loadOldFollower(final String screenName) {
		if (mFooterView.getState() != RefreshFooterView.LOADING) {
			mFooterView.setState(RefreshFooterView.LOADING);
			final int tab = mSelectedTab;

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if (!mUserList.hasNextData()) {
							mUserList.setUserId(mTwitter.getFollowersIDs(
									screenName, -1).getIDs());
						}
						final ResponseList<User> list = mTwitter
								.lookupUsers(mUserList.getNextUsersId());
						for (int i = 0; i < list.size(); i++) {
							String iconURL = list.get(i)
									.getProfileImageURL().toString();
							mIcon.load(iconURL, mActivity);
						}

						mHandler.post(new Runnable() {
							public void run() {
								if (!isSameTab(tab)) {
									return;
								}
								for (int i = 0; i < list.size(); i++) {
									if (list.get(i).getStatus() == null) {

									} else {
										mUserList
												.add(mUserList.size(),
														list.get(i));
									}
								}
								mFooterView.setState(RefreshFooterView.NORMAL);
								mUserAdapter.notifyDataSetChanged();
							}
						});
					} catch (Exception e) {
						mHandler.post(new Runnable() {
							public void run() {
								mFooterView.setState(RefreshFooterView.NORMAL);
								mUserAdapter.notifyDataSetChanged();
								isSameTab(tab);
							}
						});
						error(e.getMessage());
					}
				}
			}).start();
		}
	}

	/**
	 * True while the tab that a load started on is still shown. Otherwise the load's page is
	 * dropped and the shown tab loads from its start: its own load was skipped while the footer
	 * read LOADING, and the old load may have set its ids on the user list after the switch
	 * cleared it.
	 */
	private boolean isSameTab(int tab) {
		if (tab == mSelectedTab) {
			return true;
		}
		mFooterView.setState(RefreshFooterView.NORMAL);
		mUserList.clear();
		loadSelectedData(mUserScreenName);
		return false;
	}

	/**
	 * Reapplies everything that depends on the screen or the settings: the width used by onTouch,
	 * the dip scale used by Dip.getInt, indicator metrics, and theme colours. Themes other than 0
	 * and 1 keep white text and leave the background and divider unchanged.
	 */
	private void reset() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mDeviceWidth = dm.widthPixels;
		Dip.set(dm.scaledDensity);
		mCommand.setStreaming(true);

		int theme = Setting.getTheme();
		mStatusView.initializeSetting();
		mUserView.initializeSetting();

		mListView.setFastScrollEnabled(Setting.fastScroll());

		// Indicator sizes are given in dip and turned into pixels with the scale set just above,
		// so Dip.set must run first.
		mIndicator.setFooterLineHeight(Dip.getInt(1));
		mIndicator.setFooterIndicatorHeight(Dip.getInt(2));
		mIndicator.setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Underline);
		mIndicator.setTitlePadding(Dip.getInt(30));
		mIndicator.setTextSize(Dip.getFloat(12));
		mIndicator.setSelectedBold(true);

		int textColor = Color.WHITE;
		int emTextColor = Color.WHITE;
		int linkTextColor = Color.WHITE;

		if (theme == 1) {
			mLayout.setBackgroundResource(R.drawable.bg_repeat);
			textColor = getResources().getColor(R.color.black_old);
			emTextColor = getResources().getColor(R.color.black_new);
			linkTextColor = getResources().getColor(R.color.black_name_retweet);

			mIndicator.setTextColor(Color.rgb(128, 128, 128));
			mIndicator.setFooterColor(Color.rgb(0, 153, 204));
			mIndicator.setBackgroundColor(Color.rgb(51, 51, 51));
			mIndicator.setSelectedColor(Color.WHITE);

			mListView.setDivider(getResources().getDrawable(
					R.drawable.listview_white_divider));

		} else if (theme == 0) {
			mLayout.setBackgroundResource(R.drawable.bg_repeat);
			textColor = getResources().getColor(R.color.black_old);
			emTextColor = getResources().getColor(R.color.black_new);
			linkTextColor = getResources().getColor(R.color.black_name_retweet);

			mIndicator.setBackgroundColor(Color.rgb(0, 35, 55));
			mIndicator.setFooterColor(Color.rgb(0, 153, 204));
			mIndicator.setTextColor(Color.rgb(96, 96, 96));
			mIndicator.setSelectedColor(Color.WHITE);

			mListView.setDivider(getResources().getDrawable(
					R.drawable.listview_black_divider));

		}
		// Values, the name, the bio, the location and the relationship get the emphasis colour,
		// while titles and the screen name get the plain text colour.
		mNumberOfTweetView.setTextColor(emTextColor);
		mNumberOfFollowView.setTextColor(emTextColor);
		mNumberOfFollowerView.setTextColor(emTextColor);
		mNumberOfFavoriteView.setTextColor(emTextColor);
		mUserNameView.setTextColor(emTextColor);

		mDescriptionView.setTextColor(emTextColor);
		mDescriptionView.setLinkTextColor(linkTextColor);
		mScreenNameView.setTextColor(textColor);
		mLocationView.setTextColor(emTextColor);
		mUrlView.setTextColor(emTextColor);
		mUrlView.setLinkTextColor(linkTextColor);
		mRelationView.setTextColor(emTextColor);

		mTitleUrlView.setTextColor(textColor);
		mTitleLocationView.setTextColor(textColor);
		mTitleDescriptionView.setTextColor(textColor);
		mTitleFavoriteView.setTextColor(textColor);
		mTitleFollowerView.setTextColor(textColor);
		mTitleFollowView.setTextColor(textColor);
		mTitleTweetView.setTextColor(textColor);

		// The footer follows the same theme id, so its look matches the list.
		mFooterView.setTheme(theme);

	}

	/**
	 * When a configuration change is delivered here instead of recreating the activity, reset()
	 * picks up the new width and scale, for example after a rotation.
	 */
	public void onConfigurationChanged(Configuration conf) {
		super.onConfigurationChanged(conf);
		reset();
	}

	public void setLastStatus(Status status) {
		mLastStatus = status;
	}

	public Status getLastStatus() {
		return mLastStatus;
	}

	/**
	 * The follow button's action depends on its current label. The follow label runs
	 * createFriendship, and "fan" becomes "friend" while anything else becomes "follow". The
	 * unfollow label runs destroyFriendship, and "friend" becomes "fan" while anything else
	 * becomes no relation. The unblock label runs destroyBlock. Any other label only shows the
	 * failure notice.
	 */
	public void onClick(View view) {
		if (view == mFollowButton) {
			// ProgressBar
			final ProgressDialog progDialog = ProgressDialog.show(this, "",
					"Please wait...", true);

			new Thread(new Runnable() {

				public void run() {
					try {
						final int bgResId;
						final CharSequence btnText;
						final CharSequence message;
						final CharSequence relationText;
						if (mFollowButton.getText() == getText(R.string.follow_button)) {
							mTwitter.createFriendship(mUserScreenName);
							bgResId = R.xml.unfollow_button_state;
							btnText = getText(R.string.unfollow_button);
							message = getText(R.string.followed);
							if (mRelationView.getText() == getText(R.string.relation_fan)) {
								relationText = getText(R.string.relation_friend);
							} else {
								relationText = getText(R.string.relation_follow);
							}
						} else if (mFollowButton.getText() == getText(R.string.unfollow_button)) {
							mTwitter.destroyFriendship(mUserScreenName);
							bgResId = R.xml.follow_button_state;
							btnText = getText(R.string.follow_button);
							message = getText(R.string.unfollowed);
							if (mRelationView.getText() == getText(R.string.relation_friend)) {
								relationText = getText(R.string.relation_fan);
							} else {
								relationText = getText(R.string.relation_norelation);
							}
						} else if (mFollowButton.getText() == getText(R.string.unblock)) {
							mTwitter.destroyBlock(mUserScreenName);
							bgResId = R.xml.follow_button_state;
							btnText = getText(R.string.follow_button);
							message = getText(R.string.unblocked);
							relationText = getText(R.string.relation_norelation);
						} else {
							bgResId = -1;
							btnText = null;
							message = getText(R.string.cannot);
							relationText = null;
						}
						mHandler.post(new Runnable() {
							public void run() {
								mTwitterNotification.show(message);
								// The failure notice doubles as the marker that there is nothing
								// to apply, so button and relation text stay as they were.
								if (message != getText(R.string.cannot)) {
									mFollowButton.setText(btnText);
									mFollowButton.setBackgroundResource(bgResId);
									mRelationView.setText(relationText);
								}
							}
						});
						progDialog.dismiss();
					} catch (Exception e) {
						// When the API call throws, the labels are left unchanged and only the
						// failure notice appears.
						mHandler.post(new Runnable() {
							public void run() {
								mTwitterNotification.show(getText(R.string.cannot));
							}
						});
						progDialog.dismiss();
					}
				}
			}).start();
		} else if (view == mLayoutFavorite) {
			// The list is cleared and swapped onto its adapter before the load, so the new tab
			// starts from its first page. If a load is still running, this request is skipped, and
			// isSameTab restarts it once the old load returns.
			mSelectedTab = FAVORITE;
			mStatusList.clear();
			mListView.setAdapter(mTwitterAdapter);
			mTwitterAdapter.notifyDataSetChanged();
			loadSelectedData(mUserScreenName);

			mLayoutTweet.setBackgroundResource(R.drawable.background_tab_normal);
			mLayoutFollow
					.setBackgroundResource(R.drawable.background_tab_normal);
			mLayoutFollower
					.setBackgroundResource(R.drawable.background_tab_normal);
			mLayoutFavorite
					.setBackgroundResource(R.drawable.background_tab_press);

			// Padding is set again after the background change because setBackgroundResource can
			// replace the view's padding with the drawable's own padding.
			mLayoutTweet.setPadding(Dip.getInt(10), Dip.getInt(10),
					Dip.getInt(10), Dip.getInt(10));
			mLayoutFollow.setPadding(Dip.getInt(10), Dip.getInt(10),
					Dip.getInt(10), Dip.getInt(10));
			mLayoutFollower.setPadding(Dip.getInt(10), Dip.getInt(10),
					Dip.getInt(10), Dip.getInt(10));
			mLayoutFavorite.setPadding(Dip.getInt(10), Dip.getInt(10),
					Dip.getInt(10), Dip.getInt(10));
		} else if (view == mLayoutFollow) {
			// Clearing mUserList also drops its pending ids, so the next load fetches the id list
			// that belongs to this tab.
			mSelectedTab = FOLLOWING;
			mUserList.clear();
			mListView.setAdapter(mUserAdapter);
			mUserAdapter.notifyDataSetChanged();
			loadSelectedData(mUserScreenName);

			mLayoutTweet.setBackgroundResource(R.drawable.background_tab_normal);
			mLayoutFollow.setBackgroundResource(R.drawable.background_tab_press);
			mLayoutFollower
					.setBackgroundResource(R.drawable.background_tab_normal);
			mLayoutFavorite
					.setBackgroundResource(R.drawable.background_tab_normal);

			mLayoutTweet.setPadding(Dip.getInt(10), Dip.getInt(10),
					Dip.getInt(10), Dip.getInt(10));
			mLayoutFollow.setPadding(Dip.getInt(10), Dip.getInt(10),
					Dip.getInt(10), Dip.getInt(10));
			mLayoutFollower.setPadding(Dip.getInt(10), Dip.getInt(10),
					Dip.getInt(10), Dip.getInt(10));
			mLayoutFavorite.setPadding(Dip.getInt(10), Dip.getInt(10),
					Dip.getInt(10), Dip.getInt(10));
		} else if (view == mLayoutFollower) {
			mSelectedTab = FOLLOWER;
			mUserList.clear();
			mListView.setAdapter(mUserAdapter);
			mUserAdapter.notifyDataSetChanged();
			loadSelectedData(mUserScreenName);

			mLayoutTweet.setBackgroundResource(R.drawable.background_tab_normal);
			mLayoutFollow
					.setBackgroundResource(R.drawable.background_tab_normal);
			mLayoutFollower
					.setBackgroundResource(R.drawable.background_tab_press);
			mLayoutFavorite
					.setBackgroundResource(R.drawable.background_tab_normal);

			mLayoutTweet.setPadding(Dip.getInt(10), Dip.getInt(10),
					Dip.getInt(10), Dip.getInt(10));
			mLayoutFollow.setPadding(Dip.getInt(10), Dip.getInt(10),
					Dip.getInt(10), Dip.getInt(10));
			mLayoutFollower.setPadding(Dip.getInt(10), Dip.getInt(10),
					Dip.getInt(10), Dip.getInt(10));
			mLayoutFavorite.setPadding(Dip.getInt(10), Dip.getInt(10),
					Dip.getInt(10), Dip.getInt(10));
		} else if (view == mLayoutTweet) {
			mSelectedTab = TWEET;
			mStatusList.clear();
			mListView.setAdapter(mTwitterAdapter);
			mTwitterAdapter.notifyDataSetChanged();
			loadSelectedData(mUserScreenName);

			mLayoutTweet
					.setBackgroundResource(R.drawable.background_tab_press);
			mLayoutFollow
					.setBackgroundResource(R.drawable.background_tab_normal);
			mLayoutFollower
					.setBackgroundResource(R.drawable.background_tab_normal);
			mLayoutFavorite
					.setBackgroundResource(R.drawable.background_tab_normal);

			mLayoutTweet.setPadding(Dip.getInt(10), Dip.getInt(10),
					Dip.getInt(10), Dip.getInt(10));
			mLayoutFollow.setPadding(Dip.getInt(10), Dip.getInt(10),
					Dip.getInt(10), Dip.getInt(10));
			mLayoutFollower.setPadding(Dip.getInt(10), Dip.getInt(10),
					Dip.getInt(10), Dip.getInt(10));
			mLayoutFavorite.setPadding(Dip.getInt(10), Dip.getInt(10),
					Dip.getInt(10), Dip.getInt(10));
		} else if (view == mIconButton) {
			// Opens the larger profile image by removing "_normal" from the HTTPS icon URL, so
			// ".../photo_normal.png" becomes ".../photo.png".
			if (mUser != null) {
				mCommand.openURL(mUser.getProfileImageUrlHttps().toString()
						.replace("_normal", ""));
			}
		}
	}

	/**
	 * A long press does the same as a tap and is consumed.
	 */
	public boolean onLongClick(View view) {
		onClick(view);
		return true;
	}

	/**
	 * Supplies the pager's single page, which is mListView, and its title for the indicator. The
	 * context argument is not used.
	 */
	private class MyPagerAdapter extends PagerAdapter implements TitleProvider {
		public MyPagerAdapter(Context context) {
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			((ViewPager) collection).addView(mListView, 0);
			return mListView;
		}

		@Override
		public void destroyItem(View collection, int position, Object view) {
			((ViewPager) collection).removeView((ListView) view);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public String getTitle(int position) {
			// Before the profile arrives the title is the generic user label. Afterwards it is the
			// display name followed by the handle, as in "Name (@name)".
			return mUser == null ? getString(R.string.user) : mUser.getName()
					+ " (@" + mUser.getScreenName() + ")";
		}
	}
}
