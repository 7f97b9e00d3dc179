/*
 * Robolectric tests of AccountManager and AccountDao. They cover adding accounts with one repeated
 * id, choosing the default, storing an account's user list, keeping blocked ids per account, and
 * deleting. They also open a version 2 database that lacks the blocking table. account builds a
 * filled Account, and defaultAlice sets up the signed-in state that other tests start from.
 */
package com.renrerel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

	/**
	 * Token and secret derive from the screen name, so "bob" gives "token-bob" and "secret-bob".
	 * Each account gets one list, friends, with id 501.
	 */
	static Account account(long id, String screenName) {
		Account account = new Account();
		account.setId(id);
		account.setScreenName(screenName);
		account.setToken("token-" + screenName);
		account.setTokenSecret("secret-" + screenName);
		List<AccountUserList> lists = new ArrayList<AccountUserList>();
		AccountUserList list = new AccountUserList();
		list.setName("friends");
		list.setId(501);
		lists.add(list);
		account.setUserLists(lists);
		return account;
	}

	/** alice, stored and made the default account, as a sign-in leaves her. */
	static void defaultAlice() {
		AccountManager accounts = new AccountManager(RuntimeEnvironment.getApplication());
		accounts.addAccount(account(1, "alice"));
		accounts.setDefaultAccount(1L);
	}

	@Test
	public void accountsListsAndBlockingAreStored() {
		Context context = RuntimeEnvironment.getApplication();
		AccountManager manager = new AccountManager(context);
		Account alice = account(1, "alice");
		manager.addAccount(alice);
		// A second add with id 1 must not add a row, so the count below is 2, not 3.
		manager.addAccount(account(1, "alice"));
		manager.addAccount(account(2, "bob"));
		assertEquals(2, manager.getAccountsCount());

		manager.setDefaultAccount(2L);
		assertEquals("bob", manager.getDefaultAccount().getScreenName());
		// The default is kept in the default shared preferences under default_account_id.
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(context).getLong("default_account_id", -1));
		AccountUserList list = new AccountDao(context).find(1).getUserLists().get(0);
		assertEquals("friends", list.getName());
		assertEquals(501, list.getId());

		// Blocked ids are kept per account. Account 2's id 5 survives the changes to account 1's
		// ids, so the final set is 5, 8 and 9.
		manager.setBlockingUsers(new long[] { 7, 8 }, alice);
		manager.setBlockingUsers(new long[] { 5 }, account(2, "bob"));
		assertTrue(manager.isBlocking(7));
		manager.addBlockingUser(9, alice);
		manager.removeBlockingUser(7, alice);
		assertFalse(manager.isBlocking(7));
		assertEquals(new HashSet<Long>(Arrays.asList(5L, 8L, 9L)), new AccountDao(context).getBlockingIdList());

		manager.delete(alice);
		assertEquals(1, manager.getAccountsCount());
		// Deleting removes the account's row, so find gives null.
		assertNull(new AccountDao(context).find(1));
	}

	@Test
	public void versionTwoDatabaseGetsTheBlockingTable() {
		Context context = RuntimeEnvironment.getApplication();
		// Builds the older schema by hand, with only an account table and version 2. Opening
		// AccountDao must therefore add the blocking table before insertBlockingUser can work.
		SQLiteDatabase old = context.openOrCreateDatabase("data", Context.MODE_PRIVATE, null);
		old.execSQL("create table account(id integer primary key, screenname text not null, name text,"
				+ " token text not null, tokensecret text not null, iconurl text)");
		old.setVersion(2);
		old.close();
		AccountDao dao = new AccountDao(context);
		dao.insertBlockingUser(6, account(1, "alice"));
		assertEquals(new HashSet<Long>(Arrays.asList(6L)), dao.getBlockingIdList());
	}
}
