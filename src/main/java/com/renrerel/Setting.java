/*
 * Static getters for the user's settings. Each getter opens the application's default
 * SharedPreferences through ShootingStarApplication.getInstance() on every call, so nothing is
 * cached here and a stored change is read at once. The three tap getters and the three long-press
 * getters return Command codes, which MainActivity runs according to where a row was touched.
 */
package com.renrerel;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Display and behaviour settings read from the default preferences; the defaults apply while no
 * value is stored.
 */
public class Setting {

	private static SharedPreferences pref() {
		// This needs ShootingStarApplication.onCreate to have run first; before that, getInstance
		// returns null.
		return PreferenceManager.getDefaultSharedPreferences(ShootingStarApplication.getInstance());
	}

	// 0: black, 1: white
	public static int getTheme() {
		return pref().getInt("theme", 0);
	}

	// 0: screen_name, 1: screen_name - name, 2: name - screen_name
	public static int getNameFormat() {
		return pref().getInt("nameFormat", 0);
	}

	// 0: time and source, 1 and 2: source only
	public static int getDate() {
		return pref().getInt("date", 0);
	}

	public static float getFontSize() {
		// The value is read with getFloat, so it must have been stored as a float. An int under
		// this key makes SharedPreferences throw ClassCastException.
		return pref().getFloat("fontSize", 14);
	}

	public static boolean singleLineMode() {
		return pref().getBoolean("singleLineMode", false);
	}

	public static boolean fastScroll() {
		return pref().getBoolean("fastScroll", false);
	}

	public static boolean broadcastMode() {
		return pref().getBoolean("broadcastMode", false);
	}

	public static boolean flipTheBird() {
		return pref().getBoolean("flipTheBird", false);
	}

	public static boolean sounds() {
		return pref().getBoolean("sounds", true);
	}

	public static boolean enableCache() {
		return pref().getBoolean("enableCache", true);
	}

	public static int getLeftCommand() {
		// These cover the left, centre and right touch bands of a row (see MainActivity.onTouch)
		// for a tap; the Long getters below cover a long press.
		return pref().getInt("leftCommand", Command.FAVORITE);
	}

	public static int getCenterCommand() {
		return pref().getInt("centerCommand", Command.MENU);
	}

	public static int getRightCommand() {
		return pref().getInt("rightCommand", Command.REPLY);
	}

	public static int getLeftLongCommand() {
		return pref().getInt("leftLongCommand", Command.RETWEET_DIALOG);
	}

	public static int getCenterLongCommand() {
		return pref().getInt("centerLongCommand", Command.USER);
	}

	public static int getRightLongCommand() {
		return pref().getInt("rightLongCommand", Command.COPY);
	}
}
