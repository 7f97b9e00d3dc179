package com.renrerel;

import android.app.Application;

/**
 * The application object; classes that hold no Context of their own reach it through getInstance().
 */
public class ShootingStarApplication extends Application {
	private static ShootingStarApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set in onCreate, so getInstance returns null until the application has been created.
		instance = this;
	}

	public static ShootingStarApplication getInstance() {
		return instance;
	}
}
