package com.renrerel;

import android.app.Activity;

import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * A screen with a timeline: Icon refreshes it when an icon arrives, and Command reads the last own
 * post from it.
 */
public abstract class TimelineActivity extends Activity {

	public abstract void updateTimeline();

	public abstract Status getLastStatus();

	/**
	 * The account's tokens with the app's consumer key; without an account, the key alone.
	 */
	public static Configuration configuration(Account account) {
		ConfigurationBuilder confbuilder = new ConfigurationBuilder();
		// With no account no access token is set; signIn uses this to ask for the xAuth token.
		if (account != null) {
			confbuilder.setOAuthAccessToken(account.getToken())
					.setOAuthAccessTokenSecret(account.getTokenSecret());
		}
		confbuilder.setOAuthConsumerKey("YOUR_CONSUMER_KEY")
				.setOAuthConsumerSecret("YOUR_CONSUMER_SECRET");
		return confbuilder.build();
	}

	public static Twitter createTwitter(Account account) {
		// Builds a new Twitter instance on every call.
		return new TwitterFactory(configuration(account)).getInstance();
	}
}
