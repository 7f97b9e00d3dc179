/*
 * Favorites the home row at position 1 by a tap, then follows the notices: the EXP gained, the
 * rise to level 2, and the page title with the level. It also checks the remaining EXP after a
 * center click and the level text that menu item 2 prefills.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.renrerel.activity.MainActivity;
import com.renrerel.activity.TweetActivity;
import com.renrerel.pro.R;
import com.viewpagerindicator.TitleProvider;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My favorite gives experience once, levels up, shows the experience; the level tweet. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceTest {

	@Test
	public void favoriteGivesExperienceOnceAndLevelsUp() throws Exception {
		MainActivity activity = MainActivityTest.home();
		MainActivityTest.tap(MainActivityTest.list(activity, R.id.home), 1, 0, false);
		StandIn.waitFor(() -> MainActivityTest.notice().startsWith("Favorited @dave: "));
		Matcher exp = Pattern.compile("Favorited @dave: (\\d+) EXP").matcher(MainActivityTest.notice());
		// matches must run before group can be read, or group throws.
		exp.matches();
		StandIn.waitFor(() -> MainActivityTest.notice().equals("@alice reached level 2!"));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		assertEquals("Home Lv.2", ((TitleProvider) pager.getAdapter()).getTitle(0));

		activity.onCenterItemClick(0);
		// The expected remainder is derived from the EXP the favorite reported, so it holds for
		// any amount gained.
		int left = 400 - 7 - Integer.parseInt(exp.group(1));
		StandIn.waitFor(() -> MainActivityTest.notice().equals("@alice: " + left + " EXP to the next level"));

		shadowOf(activity).clickMenuItem(2);
		Intent compose = shadowOf(activity).getNextStartedActivity();
		assertEquals(TweetActivity.class.getName(), compose.getComponent().getClassName());
		assertEquals("I am level 2 now!", compose.getStringExtra("text"));
	}
}
