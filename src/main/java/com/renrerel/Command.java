/*
 * Turns a numeric command key into a Twitter action or screen for a selected status. execute picks
 * a helper for each key; that helper starts an activity, opens a web page, shows a confirmation
 * dialog or runs a twitter4j call on a new background thread. Worker threads hand UI work back
 * through the shared Handler, which shows notices, adds level experience and refreshes the
 * timeline. setTwitter must be called before any network command runs. The favorite, unfavorite
 * and retweet callbacks only show notices after setStreaming(false), and favorite state is
 * recorded in StatusList under both a retweet's id and the id of the status it wraps.
 */
package com.renrerel;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.renrerel.activity.ConversationActivity;
import com.renrerel.activity.SearchActivity;
import com.renrerel.activity.TweetActivity;
import com.renrerel.activity.UserActivity;
import com.renrerel.pro.R;
import com.renrerel.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import twitter4j.Paging;
import twitter4j.ResponseList;
import twitter4j.Status;
import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.conf.ConfigurationBuilder;

public class Command {

	/**
	 * Keys handled by execute's switch, in two ranges, 0 to 17 and 89 to 99; stored keys must keep
	 * these exact values.
	 */
	public static final int NOP = 0;
	public static final int TWEET = 1;
	public static final int FAVSTAR = 2;
	public static final int FAVORITE = 3;
	public static final int FAVORITE_DIALOG = 4;
	public static final int RETWEET = 5;
	public static final int RETWEET_DIALOG = 6;
	public static final int RETWEET_QUOTE = 7;
	public static final int REPLY = 8;
	public static final int SELECT = 9;
	public static final int MENU = 10;
	public static final int COPY = 11;
	public static final int FAVORITE_COPY = 12;
	public static final int USER = 13;
	public static final int TOFU = 14;
	public static final int CHECK_FAV = 15;
	public static final int STREAL_TL = 16;
	public static final int SHARE = 17;
	public static final int DIRECT_REPLY = 90;
	public static final int INTRODUCE = 89;
	public static final int MULTIPLE = 91;
	public static final int MEDIA_URL = 92;
	public static final int NIGHT = 93;
	public static final int EX_URL = 94;
	public static final int RT_COMV = 95;
	public static final int USERS = 96;
	public static final int COMV = 97;
	public static final int HASH = 98;
	public static final int URL = 99;

	/**
	 * Starts true, so the onRetweet, onUnfavorite and onFavorite callbacks stay silent until
	 * setStreaming(false) is called.
	 */
	private boolean streaming = true;

	private Twitter twitter;

	private Level level;

	private Context context;

	/**
	 * A Handler built with no arguments binds to the looper of the constructing thread, so the
	 * Command must be built on the UI thread for posted notices and refreshes to run there.
	 */
	private Handler mHandler = new Handler();

	private TimelineActivity activity;

	private TwitterNotification notification;

	private StatusView statusView;

	private AccountManager mAccountManager;

	public Command(Context context, Level level, StatusView statusView,
			TwitterNotification notification, TimelineActivity activity, AccountManager accountManager) {
		this.context = context;
		this.level = level;
		this.statusView = statusView;
		this.notification = notification;
		this.activity = activity;
		mAccountManager = accountManager;
	}

	/**
	 * ユーザによってリツイート（RT）されたことを通知します．
	 * 
	 * @param RetweetedUser
	 *            リツイートしたユーザ
	 * @param status
	 *            ユーザによってリツイートされた発言
	 */
	public void onRetweet(User RetweetedUser, final Status status) {
		// retweet calls this from a worker thread, so the notice is posted to the Handler rather
		// than shown directly.
		if (!streaming) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					notification.show(context.getString(R.string.on_retweet));
				}
			});
		}
	}

	/**
	 * ユーザによってFavがはずされたことを通知します．
	 * 
	 * @param UnfavedUser
	 *            Favをはずしたユーザ
	 * @param status
	 *            Favがはずされた発言
	 */
	public void onUnfavorite(User UnfavedUser, Status status) {
		if (!streaming) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					notification.show(context
							.getString(R.string.on_unfavorite));
				}
			});
		}
	}

	/**
	 * ユーザによってFavされたことを通知します．
	 * 
	 * @param favedUser
	 *            Favしたユーザ
	 * @param status
	 *            ユーザよってFavされた発言
	 */
	public void onFavorite(final User favedUser, final Status status) {
		// Works out experience for a favorite and either sends a mocking reply or shows a notice;
		// the experience is added to the level in both cases.
		if (!streaming) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					boolean doTweet = false;
					int exp;
					// Status source text passes through Util.removeTag before the check. For those
					// sources exp is the level plus a random 0 to 149, and a reply is chosen when
					// the random part is under 10. Example: level 20 and a random 5 give exp 25,
					// and 25 minus 20 is 5, so a reply is chosen.
					if (Util.isShootingStar(Util.removeTag(status.getSource()))) {
						exp = (int) (Math.random() * 150)
								+ level.getLv();
						if( exp - level.getLv() < 10 ) {
							doTweet = true;
						}
					} else {
						// Otherwise exp is 1 to 100, and a reply is chosen only when it is below
						// 10 and the text equals the fixed text exactly.
						exp = (int) (Math.random() * 100) + 1;
						if( exp < 10 && status.getText().equals("(´へωへ`*)") ) {
							doTweet = true;
						}
					}
					// Both the random choice and the Setting.flipTheBird option must be true; if
					// either is false the regular favorite notice is shown with the faved user's
					// name and exp.
					if( doTweet && Setting.flipTheBird()) {
						// The reply mentions the user who favorited, quotes the computed exp and
						// threads under the favorited status.
						final StatusUpdate statusUpdate = new StatusUpdate("@" + favedUser.getScreenName()
								+ " ☝( ◠‿◠ )☝　「たったの" + exp + "EXPか…ザコめ…」");
						statusUpdate.setInReplyToStatusId(status.getId());
						// The reply is sent off the UI thread, and its notice is shown only once
						// it is sent.
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									 twitter.updateStatus(statusUpdate);
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											notification.show(context
													.getString(R.string.flipped_the_bird));
										}
									});
								} catch (Exception e) {
									notification.error(e.getMessage());
								}
							}
						}).start();
					}
					else {
						notification.show(context.getString(R.string.on_favorite,
								favedUser.getScreenName(), exp));
					}
					level.add(exp);
				}
			});
		}
	}

	public void setTwitter(Twitter tw) {
		twitter = tw;
	}

	public void setStreaming(boolean flag) {
		streaming = flag;
	}

	/**
	 * URLを開きます．
	 * 
	 * @param url
	 *            開くURL
	 */
	public void openURL(String url) {
		// ACTION_VIEW lets the system pick a handler; startActivity throws
		// ActivityNotFoundException if nothing on the device can open the URI.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		context.startActivity(intent);
	}

	/**
	 * リプライ(@)を送ります．
	 * 
	 * @param status
	 *            リプライ対象の発言
	 */
	public void reply(Status status) {
		// A retweet is unwrapped so the reply goes to the original author and status id instead of
		// the retweeter.
		Status target;
		if (status.isRetweet()) {
			target = status.getRetweetedStatus();
		} else {
			target = status;
		}
		Intent intent = new Intent(context, TweetActivity.class);
		intent.putExtra("screenName", target.getUser().getScreenName());
		intent.putExtra("inReplyToStatusId", target.getId());
		intent.putExtra("text", target.getText());
		// The cursor extra and request code 0 are read by TweetActivity and the calling activity;
		// directReply sends the same extras with cursor 2.
		intent.putExtra("cursor", 1);
		activity.startActivityForResult(intent, 0);
	}

	public void tweet(String text, int cursor) {
		Intent intent = new Intent(context, TweetActivity.class);
		// In broadcast mode the hashtag tail of the last post is appended and the cursor argument
		// is ignored in favor of 0.
		if (Setting.broadcastMode()) {
			// With no MULTILINE flag, the match runs from the first '#' to the end of the text.
			// Example: last post "hi #a #b" and text "yo" produce "yo #a #b".
			Pattern p = Pattern.compile("#.+$");
			Matcher m = p.matcher(getLastPost());
			if (m.find()) {
				intent.putExtra("text", text + " " + m.group());
			} else {
				intent.putExtra("text", text);
			}
			intent.putExtra("cursor", 0);
			activity.startActivityForResult(intent, 0);
		} else {
			intent.putExtra("text", text);
			intent.putExtra("cursor", cursor);
			activity.startActivityForResult(intent, 0);
		}
	}

	/**
	 * ツイートの詳細を開きます
	 * 
	 * @param status
	 *            選択されたツイート
	 */
	public void showDetail(Status status) {
		// The option menu is given this Command, so its choices come back through these methods.
		OptionMenu dialog = new OptionMenu(context, level, statusView, this);
		dialog.setData(status);
		dialog.show();
	}

	/**
	 * 会話画面を開きます
	 * 
	 * @param status
	 *            選択されたツイート
	 */
	public void showConversation(Status status) {
		Intent intent = new Intent(context, ConversationActivity.class);
		intent.putExtra("status", status);
		activity.startActivityForResult(intent, 1);
	}

	/**
	 * ユーザ情報画面を開きます
	 * 
	 * @param user
	 *            表示されるユーザ
	 */
	public void showUser(User user) {
		Intent intent = new Intent(context, UserActivity.class);
		intent.putExtra("hasUserData", true);
		intent.putExtra("user", user);
		activity.startActivity(intent);
	}

	/**
	 * Only the positive button acts; the negative listener is empty, so the dialog just closes.
	 */
	private void faveDialog(final Status status) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(context.getString(R.string.favorite));
		alert.setMessage(context.getString(R.string.favorite_dialog));
		alert.setPositiveButton(context.getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						fave(status);
					}
				});
		alert.setNegativeButton(context.getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});
		alert.show();
	}

	public void retweetDialog(Status status) {
		AlertDialog.Builder alert = new AlertDialog.Builder(context);

		alert.setTitle(R.string.retweet);
		alert.setMessage(context.getString(R.string.retweet_dialog));

		alert.setPositiveButton(context.getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						retweet(status);
					}
				});

		alert.setNegativeButton(context.getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				});

		alert.show();
	}

	/**
	 * Retweets the given id as is, without unwrapping. On failure the exception message goes to
	 * notification.error and onRetweet is not called.
	 */
	private void retweet(final Status status) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					twitter.retweetStatus(status.getId());
					onRetweet(status.getUser(), status);
				} catch (Exception e) {
					notification.error(e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * 特定のツイートをふぁぼります．リツイート(RT)の場合はもとのツイートをふぁぼります．
	 * 
	 * @param original
	 *            ふぁぼるステータス
	 */
	public void fave(final Status original) {
		// Toggles the favorite on the original status when given a retweet. Both ids are marked in
		// StatusList so either row shows the new state.
		final Status target;
		if (original.isRetweet()) {
			target = original.getRetweetedStatus();
		} else {
			target = original;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Already favorited by the original id means unfavorite. When level.toggle()
				// returns true the method returns here, so nothing changes and the timeline is not
				// refreshed.
				if (StatusList.isFavorited(target.getId())) {
					if (level.toggle()) {
						return;
					}
					StatusList.putFavorite(original.getId(), false);
					StatusList.putFavorite(target.getId(), false);
					// With AirFav on, only local state and the notice change; no request is sent.
					if (!level.AirFav()) {
						try {
							twitter.destroyFavorite(target.getId());
							onUnfavorite(target.getUser(), target);

						} catch (Exception e) {
							notification.error(e.getMessage());
						}
					} else {
						onUnfavorite(target.getUser(), target);
					}

				} else {
					// Marked favorited before the network call so the refreshed timeline shows it
					// at once; the catch below resets both ids if createFavorite fails.
					StatusList.putFavorite(original.getId(), true);
					StatusList.putFavorite(target.getId(), true);
					if (!level.AirFav()) {
						try {
							twitter.createFavorite(target.getId());
							onFavorite(target.getUser(), target);
						} catch (Exception e) {
							StatusList.putFavorite(original.getId(), false);
							StatusList.putFavorite(target.getId(), false);
							notification.error(e.getMessage());
						}
					} else {
						// The AirFav path shows the favorite notice itself with a fixed 1 exp and
						// adds 1 to the level, instead of going through onFavorite.
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								notification.show(context.getString(
										R.string.on_favorite, target.getUser()
												.getScreenName(), 1));
							}
						});
						level.add(1);
					}
				}
				// Runs after every path except the early toggle return, so the timeline redraws
				// from the updated StatusList.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						activity.updateTimeline();
					}
				});
			}
		}).start();
	}

	/**
	 * Favorites a batch on one worker thread without touching StatusList or refreshing the
	 * timeline. It relies on each status's own isFavorited flag, and a failed item is reported
	 * without stopping the loop.
	 */
	public void favWithoutUpdate(final List<Status> statuses) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Retweets and already favorited statuses are skipped; the rest are favorited.
				for (int i = 0; i < statuses.size(); i++) {
					if (statuses.get(i).isRetweet() || statuses.get(i).isFavorited()) {
						continue;
					}
					try {
						twitter.createFavorite(statuses.get(i).getId());

					} catch (TwitterException e) {
						notification.error(e.getMessage());
					}
				}
			}
		}).start();
	}

	/**
	 * 特定のツイートをふぁぼって，同じ本文をツイートします．
	 * 
	 * @param status
	 *            対象のステータス
	 */
	public void faveSteal(Status status) {
		// fave and the repost run on separate threads, so the favorite and the new tweet have no
		// set order.
		fave(status);
		final StatusUpdate statusUpdate;
		if (status.isRetweet()) {
			statusUpdate = new StatusUpdate(status.getRetweetedStatus()
					.getText());
		} else {
			statusUpdate = new StatusUpdate(status.getText());
		}
		// The reply-to id is read from the status as given, not from the unwrapped retweet; -1
		// means it is not a reply and the field is left unset.
		if (status.getInReplyToStatusId() != -1) {
			statusUpdate.setInReplyToStatusId(status.getInReplyToStatusId());
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					twitter.updateStatus(statusUpdate);
				} catch (Exception e) {
					notification.error(e.getMessage());
				}
			}
		}).start();
	}

	/**
	 * The first call sends the level text and sets the eps flag; later calls send the fixed text.
	 * At level 5 or more the tweet is posted directly; below 5 the compose screen opens prefilled
	 * with the cursor at 1.
	 */
	public void bals() {
		if (level.getLv() >= 5) {
			final StatusUpdate statusUpdate;
			if (level.getEps()) {
				statusUpdate = new StatusUpdate("(´へωへ`*)");
			} else {
				statusUpdate = new StatusUpdate(context.getString(
						R.string.level_tweet, level.getLv()));
				level.setEps(true);
			}
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						twitter.updateStatus(statusUpdate);
					} catch (Exception e) {
						notification.error(e.getMessage());
					}
				}
			}).start();
		} else {
			final String statusUpdate;
			if (level.getEps()) {
				statusUpdate = "(´へωへ`*)";
			} else {
				statusUpdate = context.getString(R.string.level_tweet,
						level.getLv());
				level.setEps(true);
			}
			tweet(statusUpdate, 1);
		}
	}

	/**
	 * ツイートの本文をTofu-Busterに送ります．未インストールの場合はマーケットを開きます．
	 * 
	 * @param status
	 *            送るステータス
	 */
	public void tofu(Status status) {
		// When the external package has a launcher activity, the status text, unwrapped from a
		// retweet, is sent to its explicit component as plain text; otherwise its store page is
		// opened.
		if (isIntentAvailable(context, "com.product.kanzmrsw.tofubuster")) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setComponent(new ComponentName(
					"com.product.kanzmrsw.tofubuster",
					"com.product.kanzmrsw.tofubuster.TofuBuster"));
			intent.setType("text/plain");
			if (status.isRetweet()) {
				intent.putExtra(Intent.EXTRA_TEXT, status.getRetweetedStatus()
						.getText());
			} else {
				intent.putExtra(Intent.EXTRA_TEXT, status.getText());
			}
			context.startActivity(intent);
		} else {
			openURL("https://market.android.com/details?id=com.product.kanzmrsw.tofubuster");
		}
	}

	/**
	 * Returns true only if the package has an activity in the launcher category. An installed
	 * package with no launcher entry counts as unavailable.
	 */
	public static boolean isIntentAvailable(Context context,
			String applicationName) {
		// This empty list is replaced by the query result below.
		List<ResolveInfo> appList = new ArrayList<ResolveInfo>();
		// アプリケーションの起動用IntentActionを作成
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		// アプリケーションの起動用カテゴリを設定
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// Intentに一致するActivityの一覧を取得
		appList = context.getPackageManager().queryIntentActivities(mainIntent,
				0);
		for (int i = 0; i < appList.size(); i++) {// 1つずつアプリケーション情報を取得
			// ResolveInfoから
			// アプリケーションのActivityを取得
			ActivityInfo activityInfo = appList.get(i).activityInfo;
			if (activityInfo.packageName.equals(applicationName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Bulk-favorites recent tweets of the status author and spends one nightHead point. It needs
	 * points left and level.MilkyWay(); otherwise a notice explains which requirement failed.
	 */
	private void nightHead(Status original, final Context activityContext) {
		final Status target;
		if (original.isRetweet()) {
			target = original.getRetweetedStatus();
		} else {
			target = original;
		}
		if (level.PP_nightHead <= 0) {
			notification.show(context.getString(R.string.no_PP));
		} else if (!level.MilkyWay()) {
			notification.show(context.getString(R.string.no_lv));
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle(R.string.milky_way);
			alert.setMessage(context.getString(R.string.skill_confirm,
					level.PP_nightHead, level.PP_MAX_nightHead));
			alert.setPositiveButton(context.getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							// The progress dialog uses the passed context; execute supplies the
							// same context this Command holds.
							final ProgressDialog progDialog = ProgressDialog
									.show(activityContext, "", "Please wait...",
											true);
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										ResponseList<Status> tmpStatuses = twitter.getUserTimeline(
												target.getUser().getScreenName(),
												new Paging(1,100));
										// Takes page 1 of up to 100 tweets and keeps at most the
										// current level's count.
										int size = Math.min(tmpStatuses.size(),
												level.getLv());
										int div = 5;
										// 取得したツイートをdiv個に分けて並行してふぁぼる
										for (int i = 0; i < div; i++) {
											favWithoutUpdate(tmpStatuses
													.subList(i * size / div,
															(i + 1) * size
																	/ div));
										}
										// favWithoutUpdate returns as soon as its thread starts,
										// so the point is spent and the dialog closed before the
										// favorites finish, whatever they return.
										level.PP_nightHead--;
										level.save();
										progDialog.dismiss();
									} catch (TwitterException e) {
										if (progDialog.isShowing())
											progDialog.dismiss();
										notification.error(e.getMessage());
									}
								}
							}).start();
						}
					});

			alert.setNegativeButton(context.getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					});

			alert.show();
		}
	}

	/**
	 * Favorites the original status from every registered account. It needs multiple points left
	 * and level 40 or higher.
	 */
	private void multiple(Status target) {
		final Status original;
		if (target.isRetweet()) {
			original = target.getRetweetedStatus();
		} else {
			original = target;
		}
		if (level.PP_multiple <= 0) {
			notification.show(context.getString(R.string.no_PP));
		} else if (level.getLv() < 40) {
			notification.show(context.getString(R.string.no_lv));
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(context);
			alert.setTitle(R.string.multiple);
			alert.setMessage(context.getString(R.string.skill_confirm,
					level.PP_multiple, level.PP_MAX_multiple));
			alert.setPositiveButton(context.getString(R.string.yes),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									// fave sends the favorite through the shared client on its own
									// thread, and the point is spent and saved before the other
									// accounts are tried.
									int num = mAccountManager.getAccountsCount();
									fave(original);
									level.PP_multiple--;
									level.save();
									// 登録されている他のアカウントからもふぁぼる
									for (int i = 0; i < num; i++) {
										// The default account is skipped, since its favorite
										// already went through fave above.
										if (mAccountManager.getAccount(i).getId() == mAccountManager
												.getDefaultAccount().getId()) {
											continue;
										}
										// Each remaining account gets its own twitter4j client,
										// built from that account's stored access token and
										// secret.
										ConfigurationBuilder confbuilder = new ConfigurationBuilder();
										confbuilder
												.setOAuthAccessToken(
												mAccountManager.getAccount(i).
														getToken())
														.setUserStreamRepliesAllEnabled(false)
														.setOAuthAccessTokenSecret(
																		mAccountManager.getAccount(i).
																		getTokenSecret())
														.setOAuthConsumerKey(
																"YOUR_CONSUMER_KEY")
														.setOAuthConsumerSecret(
																"YOUR_CONSUMER_SECRET");
										Twitter subTwitter = new TwitterFactory(
												confbuilder.build()).getInstance();
										// A failure for one account is reported, and the loop
										// moves on to the next account.
										try {
											subTwitter.createFavorite(original.getId());
										} catch (TwitterException e) {
											notification.error(e.getMessage());
										}
									}
								}
							}).start();
						}
					});

			alert.setNegativeButton(context.getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int whichButton) {

						}
					});

			alert.show();
		}
	}

	private void directReply(Status status) {
		Status target;
		if (status.isRetweet()) {
			target = status.getRetweetedStatus();
		} else {
			target = status;
		}
		Intent intent = new Intent(context, TweetActivity.class);
		intent.putExtra("screenName", target.getUser().getScreenName());
		intent.putExtra("inReplyToStatusId", target.getId());
		intent.putExtra("text", target.getText());
		intent.putExtra("cursor", 2);
		activity.startActivityForResult(intent, 0);
	}

	private void introduce(Status target) {
		// Prefills "（@name）" for the original author, using full-width parentheses, with the
		// cursor at 0.
		tweet("（@"
				+ ((target.isRetweet()) ? target.getRetweetedStatus() : target)
						.getUser().getScreenName() + "）", 0);
	}

	/**
	 * ツイートの本文を入力した状態でツイート画面を開きます．
	 */
	public void steal(Status status) {
		// Opens compose with the original text and the cursor at 1; in broadcast mode tweet also
		// appends the last post's hashtags.
		if (status.isRetweet()) {
			tweet(status.getRetweetedStatus().getText(), 1);
		} else {
			tweet(status.getText(), 1);
		}
	}

	private void search(Status status) {
		Intent intent = new Intent(context, SearchActivity.class);
		intent.putExtra("status", status);
		// Request code 4 marks this result for the calling activity.
		activity.startActivityForResult(intent, 4);
	}

	private void share(Status target) {
		final Status original;
		if (target.isRetweet()) {
			original = target.getRetweetedStatus();
		} else {
			original = target;
		}
		// Shares "name: text [status link]" for the original status through the system's send
		// handlers, with request code 8.
		Intent intent = new Intent(Intent.ACTION_SEND);
		// 送るコンテンツの情報を設定
		intent.setType("text/plain");
		intent.putExtra(
				Intent.EXTRA_TEXT,
				original.getUser().getScreenName() + ": " + original.getText()
						+ " [http://twitter.com/" + original.getUser().getScreenName()
						+ "/status/" + original.getId() + "]");
		// インテントを発行
		activity.startActivityForResult(intent, 8);
	}

	/**
	 * コマンドを実行します。
	 * 
	 * @param key
	 *            コマンドキー
	 * @param status
	 *            対象となるステータス
	 */
	public void execute(int key, Status status) {
		// The protected flag comes from the original author. It blocks retweet, quote, copy,
		// favorite-copy and share for locked accounts, while favorites and replies still go
		// through.
		boolean isLocked;
		if (status.isRetweet()) {
			isLocked = status.getRetweetedStatus().getUser().isProtected();
		} else {
			isLocked = status.getUser().isProtected();
		}
		switch (key) {
		case NOP:
			break;
		case TWEET:
			tweet("", 0);
			break;
		case FAVSTAR:
			// Opens the favstar page listing the original author's recent tweets.
			if (status.isRetweet()) {
				openURL("http://favstar.fm/users/"
						+ status.getRetweetedStatus().getUser().getScreenName()
						+ "/recent");
			} else {
				openURL("http://favstar.fm/users/"
						+ status.getUser().getScreenName() + "/recent");
			}
			break;
		case FAVORITE: // クイックFav
			fave(status);
			break;
		case FAVORITE_DIALOG: // 確認付きFav
			faveDialog(status);
			break;
		case RETWEET:
			if (isLocked) {
				notification.show(context.getString(R.string.locked));
			} else {
				retweet(status);
			}
			break;
		case RETWEET_DIALOG:
			if (isLocked) {
				notification.show(context.getString(R.string.locked));
			} else {
				retweetDialog(status);
			}
			break;
		case RETWEET_QUOTE:
			if (isLocked) {
				notification.show(context.getString(R.string.locked));
			} else {
				if (status.isRetweet()) {
					tweet(" RT @"
							+ status.getRetweetedStatus().getUser()
									.getScreenName() + ": "
							+ status.getRetweetedStatus().getText(), 0);
				} else {
					tweet(" RT @" + status.getUser().getScreenName() + ": "
							+ status.getText(), 0);
				}
			}
			break;
		case REPLY:
			reply(status);
			break;
		case SELECT:
			Log.d("icon", "上のタイトルバーを押せ");
			break;
		case MENU:
			showDetail(status);
			break;
		case COPY:
			if (isLocked) {
				notification.show(context.getString(R.string.locked));
			} else {
				steal(status);
			}
			break;
		case FAVORITE_COPY:
			if (isLocked) {
				notification.show(context.getString(R.string.locked));
			} else {
				faveSteal(status);
			}
			break;
		case USER:
			showUser(status.isRetweet() ? status.getRetweetedStatus().getUser()
					: status.getUser());
			break;
		case TOFU:
			tofu(status);
			break;
		// Opens the favstar page for the original tweet's id.
		case CHECK_FAV: // favstarでふぁぼをチェック
			if (status.isRetweet()) {
				openURL("http://favstar.fm/t/"
						+ status.getRetweetedStatus().getId());
			} else {
				openURL("http://favstar.fm/t/" + status.getId());
			}
			break;
		case SHARE: // インテント仕向けて共有
			if (isLocked) {
				notification.show(context.getString(R.string.locked));
			} else {
				share(status);
			}
			break;
		case STREAL_TL:
			search(status);
			break;
		case NIGHT:
			// The Command's own context serves as the context for the progress dialog.
			nightHead(status, context);
			break;
		case INTRODUCE:
			introduce(status);
			break;
		case DIRECT_REPLY:
			directReply(status);
			break;
		case MULTIPLE:
			multiple(status);
			break;

		// Any key without a case here is only logged.
		default:
			Log.d("error", "errorじゃねーの？");
		}
	}

	/**
	 * With no last status this returns the literal text "null", which holds no '#', so broadcast
	 * mode adds nothing.
	 */
	private String getLastPost() {
		Status s = activity.getLastStatus();
		return s == null ? "null" : s.getText();
	}
}
