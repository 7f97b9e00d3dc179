/*
 * Sets a default account, then builds a Level with a page indicator and the notification
 * singleton. It checks experience thresholds, what happens on a level-up and what is kept in the
 * lvSystem preferences. Fresh Level(context) instances read the stored state back, and the skill
 * switches are checked against the default shared preferences.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.viewpagerindicator.TitlePageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

	@Test
	public void levelRules() throws Exception {
		StandIn.start();
		Context context = RuntimeEnvironment.getApplication();
		AccountManager manager = new AccountManager(context);
		manager.addAccount(AccountManagerTest.account(1, "alice"));
		manager.setDefaultAccount(1L);
		Level level = new Level(context, new TitlePageIndicator(context), TwitterNotification.getInstance(context));

		// Level 1 needs no experience and level 2 needs 400.
		assertEquals(0, level.getNextExp(1));
		assertEquals(400, level.getNextExp(2));
		// PP_nightHead is emptied before the first add, so finding it full afterwards shows that
		// the level-up refilled it.
		level.PP_nightHead = 0;
		level.add(1);
		assertEquals(2, level.getLv());
		assertEquals(level.PP_MAX_nightHead, level.PP_nightHead);
		// After 1 and then 391 points the level is still 2; one more point and a new instance
		// built from storage reads 3, so add saves the level when it changes.
		level.add(391);
		assertEquals(2, level.getLv());
		level.add(1);
		assertEquals(3, new Level(context).getLv());

		context.getSharedPreferences("lvSystem", Context.MODE_PRIVATE).edit().putInt("level", 9).commit();
		// With 9 written straight into storage, save keeps that value, and a new instance still
		// reads 9.
		level.save();
		assertEquals(9, new Level(context).getLv());

		// At level 9, directReply follows its preference, while Invisible stays false even with
		// its preference on.
		Level high = new Level(context);
		assertFalse(high.directReply());
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("directReply", true)
				.putBoolean("invisible", true).commit();
		assertTrue(high.directReply());
		assertFalse(high.Invisible());
	}
}
