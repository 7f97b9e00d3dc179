/*
 * Signs in through MainActivity's dialog with the user and password system properties, waits for
 * data, then prints each page's rows to standard output under its title. Titles come from the
 * pager's TitleProvider: page 0 is home, page 1 is history and user lists follow from page 2.
 */
package com.renrerel;

import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.renrerel.activity.MainActivity;
import com.renrerel.pro.R;
import com.viewpagerindicator.TitleProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import twitter4j.Status;

/**
 * The start command's launcher (not part of the test run): the host's part, then MainActivity
 * signed in through its dialog as -Duser (alice), and what each page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		StandIn.start();
		MainActivity activity = MainActivityTest.signIn(System.getProperty("user", "alice"),
				System.getProperty("password", "alicepass"));
		ListView home = (ListView) activity.findViewById(R.id.home);
		// Waits for home rows and, when the account has user lists, for the first list's statuses;
		// later lists are not waited for.
		StandIn.waitFor(() -> home.getAdapter().getCount() > 0
				&& (UserListGroup.size() == 0 || UserListGroup.getStatuses(0).size() > 0));
		TitleProvider pages = (TitleProvider) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter();
		print(pages.getTitle(0), ((TimelineAdapter) home.getAdapter()));
		print(pages.getTitle(1), (TimelineAdapter) ((ListView) activity.findViewById(R.id.history)).getAdapter());
		for (int i = 0; i < UserListGroup.size(); i++) {
			print(pages.getTitle(i + 2), UserListGroup.getAdapter(i));
		}
	}

	private static void print(String title, TimelineAdapter rows) {
		System.out.println("== " + title);
		for (int i = 0; i < rows.getCount(); i++) {
			// Each row prints as "@" plus the screen name, a colon and the text.
			Status status = (Status) rows.getItem(i);
			System.out.println("@" + status.getUser().getScreenName() + ": " + status.getText());
		}
	}
}
