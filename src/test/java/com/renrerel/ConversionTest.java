/*
 * Stores an account in the old "token" preferences file and starts MainActivity. Once the home
 * list has rows, that account is expected to be the only one in AccountManager and the default,
 * with its token kept.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.renrerel.activity.MainActivity;
import com.renrerel.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Old-format preferences with a main token are converted at start. */
@RunWith(RobolectricTestRunner.class)
public class ConversionTest {

	@Test
	public void oldMainAccountBecomesTheDefault() throws Exception {
		StandIn.start();
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences("token", Context.MODE_PRIVATE).edit().putString("screenName", "bob")
				.putString("token", "token-bob").putString("tokenSecret", "secret-bob").commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The checks run only after the home list has rows, so start-up work has finished.
		StandIn.waitFor(() -> MainActivityTest.list(activity, R.id.home).getCount() > 0);
		AccountManager accounts = new AccountManager(context);
		assertEquals("bob", accounts.getDefaultAccount().getScreenName());
		assertEquals("token-bob", accounts.getDefaultAccount().getToken());
		assertEquals(1, accounts.getAccountsCount());
	}
}
