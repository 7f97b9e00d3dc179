/*
 * Acts as the single stream listener and forwards events to two registered receivers: a main one,
 * and a current one that can be switched and later reset to the main one. Statuses go to both, or
 * once if they are the same object. Deletions, blocks and unblocks go only to the main receiver.
 * Favorites, follows, retweets, unfavorites, replies and onSteal go only to the current one.
 * Callbacks with empty bodies drop their events.
 */
package com.renrerel;

import twitter4j.DirectMessage;
import twitter4j.StallWarning;
import twitter4j.Status;
import twitter4j.StatusDeletionNotice;
import twitter4j.User;
import twitter4j.UserList;
import twitter4j.UserStreamListener;

public class UserStreamListenerImpl implements UserStreamListener {

	private UserStreamListenerImpl() {
	}

	/**
	 * Static, so the single instance and every caller see the same two receivers; each must be set
	 * before any event that reaches it arrives.
	 */
	private static MyUserStreamInterface sActivity;
	private static MyUserStreamInterface sMainActivity;
	private static UserStreamListenerImpl instance;

	public static synchronized UserStreamListenerImpl getInstance() {
		if (instance == null) {
			instance = new UserStreamListenerImpl();
		}
		return instance;
	}

	public void setMainActivity(MyUserStreamInterface activity) {
		sMainActivity = activity;
	}

	public void setActivity(MyUserStreamInterface activity) {
		sActivity = activity;
	}

	/**
	 * Points the current receiver back at the main one, after which onStatus delivers each status
	 * once.
	 */
	public void finishActivity() {
		sActivity = sMainActivity;
	}

	@Override
	public void onStatus(Status status) {
		// Compares by identity; when the current receiver is the main one, skipping this branch
		// prevents a duplicate delivery.
		if (sMainActivity != sActivity) {
			sActivity.onStatus(status);
		}
		sMainActivity.onStatus(status);
	}

	@Override
	public void onDeletionNotice(StatusDeletionNotice deletionNotice) {
		sMainActivity.onDeletionNotice(deletionNotice);
	}

	@Override
	public void onTrackLimitationNotice(int arg0) {
	}

	@Override
	public void onScrubGeo(long arg0, long arg1) {
	}

	@Override
	public void onException(Exception e) {
	}

	@Override
	public void onBlock(User source, User blockedUser) {
		sMainActivity.onBlock(source, blockedUser);
	}

	@Override
	public void onDeletionNotice(long arg0, long arg1) {
	}

	@Override
	public void onDirectMessage(DirectMessage arg0) {
	}

	@Override
	public void onFavorite(User favUser, User me, Status status) {
		sActivity.onFavorite(favUser, me, status);
	}

	@Override
	public void onFollow(User follow, User me) {
		sActivity.onFollow(follow, me);
	}

	@Override
	public void onFriendList(long[] arg0) {
	}

	public void onRetweet(User RTUser, User me, Status status) {
		sActivity.onRetweet(RTUser, me, status);
	}

	public void onSteal(User SendUser, Status status) {
		sActivity.onSteal(SendUser, status);
	}

	@Override
	public void onUnblock(User source, User unblockedUser) {
		sMainActivity.onUnblock(source, unblockedUser);
	}

	@Override
	public void onUnfavorite(User favUser, User me, Status status) {
		sActivity.onUnfavorite(favUser, me, status);
	}

	@Override
	public void onUserListCreation(User arg0, UserList arg1) {
	}

	@Override
	public void onUserListDeletion(User arg0, UserList arg1) {
	}

	@Override
	public void onUserListMemberAddition(User arg0, User arg1, UserList arg2) {
	}

	@Override
	public void onUserListMemberDeletion(User arg0, User arg1, UserList arg2) {
	}

	@Override
	public void onUserListSubscription(User arg0, User arg1, UserList arg2) {
	}

	@Override
	public void onUserListUnsubscription(User arg0, User arg1, UserList arg2) {
	}

	@Override
	public void onUserListUpdate(User arg0, UserList arg1) {
	}

	@Override
	public void onUserProfileUpdate(User arg0) {
	}

	@Override
	public void onStallWarning(StallWarning warning) {
	}

	public void onReply(User SendUser, Status status) {
		sActivity.onReply(SendUser, status);
	}

}
