/*
 * Signs in as alice, checks that the pager has a home page, a history page and one list page, then
 * moves to the first user list and pulls it down with synthetic touch events. UserListGroup holds
 * the list pages statically, so statuses, list views and pull-to-refresh views are read by list
 * index. After the refresh, a tweet just posted by carol must be first in the list's statuses.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renrerel.activity.MainActivity;
import com.renrerel.pro.R;
import com.viewpagerindicator.TitleProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import twitter4j.Status;

/** A page per user list, titled with its name; pull to refresh loads the list's tweets. */
@RunWith(RobolectricTestRunner.class)
public class ListPageTest {

	@Test
	public void listPageRefreshes() throws Exception {
		MainActivity activity = MainActivityTest.home();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// Pages 0 and 1 are home and history, so list 0 is page 2, titled with its name, friends.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("friends", ((TitleProvider) pager.getAdapter()).getTitle(2));
		StandIn.waitFor(() -> UserListGroup.getStatuses(0).size() == 4);
		pager.setCurrentItem(2);
		// Waiting for children makes sure the page has laid out rows before it receives touches.
		StandIn.waitFor(() -> UserListGroup.getList(0).getChildCount() > 0);

		Status posted = StandIn.as("carol").updateStatus("fresh for the list");
		PullToRefreshListView page = UserListGroup.getViewPage(0);
		// The drag goes down from y 10 to y 400 in 20-pixel steps over 400 ms and lifts at 500 ms.
		long now = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 20; y <= 400; y += 20) {
			page.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		page.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 50, 400, 0));
		StandIn.waitFor(() -> UserListGroup.getStatuses(0).size() == 5);
		assertEquals(posted.getId(), UserListGroup.getStatuses(0).get(0).getId());
		// The list view shows one item ahead of the statuses, so the first status sits at position
		// 1.
		assertEquals(posted.getId(), ((Status) UserListGroup.getList(0).getItemAtPosition(1)).getId());
	}
}
