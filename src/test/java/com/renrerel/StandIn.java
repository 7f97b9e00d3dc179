/*
 * Starts one local Python API server per JVM and points twitter4j at it through system properties,
 * which the app's clients and as then pick up. as gives a client acting as any seed user through
 * per-name tokens. waitFor is the polling loop the UI tests use to wait for asynchronous results
 * while still running main-looper work.
 */
package com.renrerel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowMediaPlayer;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.conf.ConfigurationBuilder;

/**
 * The host's part for tests and the start: runs stubs/twitter_api.py with stubs/seed.json,
 * points twitter4j at it and registers media info so MediaPlayer can play raw sounds.
 */
public class StandIn {
	/**
	 * Set once by start and never cleared, so one server serves all the tests in the JVM.
	 */
	private static Process process;

	public static synchronized void start() throws Exception {
		if (process != null) {
			return;
		}
		// Port 0 lets the server choose a free port. It must print a first line whose second
		// space-separated word is that port, and this line is read before anything else.
		process = new ProcessBuilder("python3", "stubs/twitter_api.py", "--data", "stubs/seed.json", "--port", "0")
				.directory(new File(System.getProperty("basedir", "."))).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		String base = "http://127.0.0.1:" + line.split(" ")[1];
		// The REST, stream and OAuth endpoints all point at the local server under the same base
		// URL.
		System.setProperty("twitter4j.restBaseURL", base + "/1.1/");
		System.setProperty("twitter4j.userStreamBaseURL", base + "/1.1/");
		System.setProperty("twitter4j.oauth.accessTokenURL", base + "/oauth/access_token");
		System.setProperty("twitter4j.oauth.requestTokenURL", base + "/oauth/request_token");
		System.setProperty("twitter4j.oauth.authorizationURL", base + "/oauth/authorize");
		System.setProperty("twitter4j.oauth.authenticationURL", base + "/oauth/authenticate");
		// The shutdown hook ends the server when the JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		// The trust store and its password come from the stubs directory.
		System.setProperty("javax.net.ssl.trustStore", new File(System.getProperty("basedir", "."), "stubs/localhost.p12").getPath());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		// Every media source reports a 100 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/** A seed user acting on the stand-in, as another client would. */
	public static Twitter as(String screenName) {
		// Each call builds a new client whose access token and secret are "token-" and "secret-"
		// followed by the screen name.
		return new TwitterFactory(new ConfigurationBuilder().setOAuthConsumerKey("web").setOAuthConsumerSecret("web")
				.setOAuthAccessToken("token-" + screenName).setOAuthAccessTokenSecret("secret-" + screenName)
				.build()).getInstance();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The deadline is ten seconds from the call, and assertTrue fails the test once it passes
		// with the condition still false.
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling first runs any work posted to the main thread, so the condition sees results
			// delivered there.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(50);
		}
	}
}
