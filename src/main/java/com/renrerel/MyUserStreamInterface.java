/*
 * Callbacks for user-stream events, each carrying twitter4j objects: status arrivals and
 * deletions, favorites and unfavorites, follows, replies, retweets, blocks and unblocks, plus an
 * onSteal event with a source user and status.
 */
package com.renrerel;

import twitter4j.Status;
import twitter4j.StatusDeletionNotice;
import twitter4j.User;

public interface MyUserStreamInterface {
    void onDeletionNotice(StatusDeletionNotice statusDeletionNotice);
    void onFavorite(User source, User target, Status favoritedStatus);
    void onFollow(User source, User followedUser);
    void onReply(User source, Status status);
    void onRetweet(User source, User target, Status retweetedStatus);
    void onStatus(Status status);
    void onSteal(User source, Status status);
    void onUnfavorite(User source, User target, Status unfavoritedStatus);
    void onBlock(User source, User blockedUser);
	void onUnblock(User source, User unblockedUser);
	
}
