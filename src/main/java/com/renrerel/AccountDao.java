/*
 * Stores accounts, their user lists and their blocked user ids in three SQLite tables reached
 * through AccountHelper. Every public method opens a database from the helper into the static
 * mDatabase and closes it before returning. find and findAll call getUserList for each account
 * row, which queries on the same handle and leaves closing it to the caller. Account rows are
 * keyed by id, list rows by screen name, and blocking rows carry both. The helper and the handle
 * are static, so all instances share them.
 */
package com.renrerel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class AccountDao {
	/**
	 * Shared by all instances, so the most recently constructed AccountDao decides which helper
	 * every instance uses.
	 */
	private static AccountHelper mAccountHelper;
	/**
	 * Holds the handle for the call in progress and is overwritten on each call, including the
	 * nested getUserList call.
	 */
	private static SQLiteDatabase mDatabase;

	private static final String ACCOUNT_TABLE_NAME = "account";
	private static final String ACCOUNT_COLUMN_ID = "id";
	private static final String ACCOUNT_COLUMN_SCREEN_NAME = "screenname";
	private static final String ACCOUNT_COLUMN_NAME = "name";
	private static final String ACCOUNT_COLUMN_TOKEN = "token";
	private static final String ACCOUNT_COLUMN_TOKEN_SECRET = "tokensecret";
	private static final String ACCOUNT_COLUMN_ICON_URL = "iconurl";
	/**
	 * The order here sets the cursor's column order, but reads go through getColumnIndex, so
	 * reordering does not change results.
	 */
	private static final String[] ACCOUNT_COLUMNS = {
		ACCOUNT_COLUMN_ID,
		ACCOUNT_COLUMN_SCREEN_NAME,
		ACCOUNT_COLUMN_NAME,
		ACCOUNT_COLUMN_TOKEN,
		ACCOUNT_COLUMN_TOKEN_SECRET,
		ACCOUNT_COLUMN_ICON_URL
	};

	private static final String LIST_TABLE_NAME = "userlist";
	/**
	 * Lists are tied to an account by screen name rather than id; update and getUserList match
	 * rows on this column.
	 */
	private static final String LIST_COLUMN_SCREEN_NAME = "screenname";
	private static final String LIST_COLUMN_NAME = "name";
	private static final String LIST_COLUMN_ID = "id";
	private static final String[] LIST_COLUMNS = {
		LIST_COLUMN_SCREEN_NAME,
		LIST_COLUMN_NAME,
		LIST_COLUMN_ID
	};

	/**
	 * Each row pairs the owning account's id and screen name with one blocked user id in
	 * blockingid, which AccountHelper makes the primary key.
	 */
	private static final String BLOCK_TABLE_NAME = "blocking";
	private static final String BLOCK_COLUMN_ID = "id";
	private static final String BLOCK_COLUMN_SCREEN_NAME = "screenname";
	private static final String BLOCK_COLUMN_BLOCKING_ID = "blockingid";
	private static final String[] BLOCK_COLUMNS = {
		BLOCK_COLUMN_ID,
		BLOCK_COLUMN_SCREEN_NAME,
		BLOCK_COLUMN_BLOCKING_ID
	};

	public AccountDao(Context context) {
		// Replaces the static helper, so earlier instances switch to it too; no database is opened
		// until a method runs.
		mAccountHelper = new AccountHelper(context);
	}

	/**
	 * Replaces the account's rows of the blocking table with the given ids; the delete runs before
	 * the transaction, so a failed insert leaves the account with no rows.
	 */
	public void insertBlockingUsers(long[] ids, Account account) {
		mDatabase = mAccountHelper.getWritableDatabase();
		// Deletes only the rows of the account passed in, so other accounts keep their blocks.
		mDatabase.delete(BLOCK_TABLE_NAME, BLOCK_COLUMN_ID + " = ?", new String[] { String.valueOf(account.getId()) });

		mDatabase.beginTransaction();
		try {
			// An empty ids array commits an empty transaction, which leaves the account with no
			// blocking rows.
			for (int i = 0; i < ids.length; i++) {
				ContentValues values = new ContentValues();
				values.put(BLOCK_COLUMN_ID, account.getId());
				values.put(BLOCK_COLUMN_SCREEN_NAME, account.getScreenName());
				values.put(BLOCK_COLUMN_BLOCKING_ID, ids[i]);
				// insert returns -1 instead of throwing when the blockingid already exists for any
				// account, since it is the primary key; that row is skipped and the loop goes on.
				mDatabase.insert(BLOCK_TABLE_NAME, null, values);
			}

			// Without this call, endTransaction rolls back every insert made in the loop.
			mDatabase.setTransactionSuccessful();
		} finally {
			mDatabase.endTransaction();
			// Runs in finally, so an exception from an insert still releases the handle.
			mDatabase.close();
		}
	}

	/**
	 * Insert single blocking user for Account..
	 *
	 * @param id ID
	 * @param account
	 */
	public void insertBlockingUser(long id, Account account) {
		mDatabase = mAccountHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(BLOCK_COLUMN_ID, account.getId());
		values.put(BLOCK_COLUMN_SCREEN_NAME, account.getScreenName());
		values.put(BLOCK_COLUMN_BLOCKING_ID, id);
		// Follows the same primary-key rule as the bulk insert: an id already in the table makes
		// insert return -1 without raising an error.
		mDatabase.insert(BLOCK_TABLE_NAME, null, values);
		mDatabase.close();
	}

	/**
	 * Delete blocking user.
	 *
	 * @param id　id
	 * @param account
	 * @return success(true) or not(false)
	 */
	public boolean removeBlockingUser(long id, Account account) {
		mDatabase = mAccountHelper.getWritableDatabase();
		// Matches on the blocked id and the account that owns the row.
		int res = mDatabase.delete(BLOCK_TABLE_NAME, BLOCK_COLUMN_BLOCKING_ID + " = " + String.valueOf(id)
				+ " and " + BLOCK_COLUMN_ID + " = ?", new String[] { String.valueOf(account.getId()) });
		mDatabase.close();
		// False when no row matched, for example when the id was not blocked for this account.
		return res > 0;
	}

	/**
	 * アカウントを挿入します。
	 * ユーザーIDが一意である必要があります。
	 *
	 * @param account
	 */
	public void insert(Account account) {
		mDatabase = mAccountHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(ACCOUNT_COLUMN_ID, account.getId());
		values.put(ACCOUNT_COLUMN_SCREEN_NAME, account.getScreenName());
		values.put(ACCOUNT_COLUMN_NAME, account.getName());
		values.put(ACCOUNT_COLUMN_TOKEN, account.getToken());
		values.put(ACCOUNT_COLUMN_TOKEN_SECRET, account.getTokenSecret());
		values.put(ACCOUNT_COLUMN_ICON_URL, account.getIconUrl());
		// id is the table's primary key, so a duplicate id makes insert return -1 and writes no
		// account row, while the list rows below are still inserted.
		mDatabase.insert(ACCOUNT_TABLE_NAME, null, values);

		// getUserLists must be non-null, or this throws NullPointerException after the account row
		// is written; an empty list writes no list rows.
		for (AccountUserList list : account.getUserLists()) {
			ContentValues listValues = new ContentValues();
			listValues.put(LIST_COLUMN_SCREEN_NAME, account.getScreenName());
			listValues.put(LIST_COLUMN_NAME, list.getName());
			listValues.put(LIST_COLUMN_ID, list.getId());
			mDatabase.insert(LIST_TABLE_NAME, null, listValues);
		}

		mDatabase.close();
	}

	/**
	 * IDをもとにアカウントを取得します。
	 *
	 * @param id ユニークID
	 * @return Account アカウントが見つからない場合はnullを返します。
	 */
	public Account find(long id) {
		mDatabase = mAccountHelper.getReadableDatabase();
		Account account = null;

		String selection = ACCOUNT_COLUMN_ID + " = " + id;
		Cursor cursor = mDatabase.query(ACCOUNT_TABLE_NAME, ACCOUNT_COLUMNS,
				selection, null, null, null, null);

		// id is the primary key, so at most one row matches, and account stays null when none
		// does.
		while (cursor.moveToNext()) {
			account = new Account();
			account.setId(cursor.getLong(cursor.getColumnIndex(ACCOUNT_COLUMN_ID)));
			account.setIconUrl(cursor.getString(cursor.getColumnIndex(ACCOUNT_COLUMN_ICON_URL)));
			account.setName(cursor.getString(cursor.getColumnIndex(ACCOUNT_COLUMN_NAME)));
			account.setScreenName(cursor.getString(cursor.getColumnIndex(ACCOUNT_COLUMN_SCREEN_NAME)));
			account.setToken(cursor.getString(cursor.getColumnIndex(ACCOUNT_COLUMN_TOKEN)));
			account.setTokenSecret(cursor.getString(cursor.getColumnIndex(ACCOUNT_COLUMN_TOKEN_SECRET)));
			// Reads the lists on the database opened above, which stays open for the outer cursor.
			account.setUserLists(getUserList(cursor.getString(cursor.getColumnIndex(ACCOUNT_COLUMN_SCREEN_NAME))));
		}

		cursor.close();
		mDatabase.close();

		return account;
	}

	/**
	 * すべてのAccountを取得します。
	 *
	 * @return すべてのAccountをもったList
	 */
	public List<Account> findAll() {
		mDatabase = mAccountHelper.getReadableDatabase();
		List<Account> accountList = new ArrayList<Account>();

		Cursor cursor = mDatabase.query(ACCOUNT_TABLE_NAME, ACCOUNT_COLUMNS,
				null, null, null, null, ACCOUNT_COLUMN_SCREEN_NAME);

		while (cursor.moveToNext()) {
			Account account = new Account();
			account.setId(cursor.getLong(cursor.getColumnIndex(ACCOUNT_COLUMN_ID)));
			account.setIconUrl(cursor.getString(cursor.getColumnIndex(ACCOUNT_COLUMN_ICON_URL)));
			account.setName(cursor.getString(cursor.getColumnIndex(ACCOUNT_COLUMN_NAME)));
			account.setScreenName(cursor.getString(cursor.getColumnIndex(ACCOUNT_COLUMN_SCREEN_NAME)));
			account.setToken(cursor.getString(cursor.getColumnIndex(ACCOUNT_COLUMN_TOKEN)));
			account.setTokenSecret(cursor.getString(cursor.getColumnIndex(ACCOUNT_COLUMN_TOKEN_SECRET)));
			account.setUserLists(getUserList(cursor.getString(cursor.getColumnIndex(ACCOUNT_COLUMN_SCREEN_NAME))));
			accountList.add(account);
		}

		cursor.close();
		mDatabase.close();

		return accountList;
	}

	/**
	 * Accountが存在する場合は、値を上書きします。
	 *
	 * @param account
	 */
	public void update(Account account) {
		mDatabase = mAccountHelper.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(ACCOUNT_COLUMN_ID, account.getId());
		values.put(ACCOUNT_COLUMN_SCREEN_NAME, account.getScreenName());
		values.put(ACCOUNT_COLUMN_NAME, account.getName());
		values.put(ACCOUNT_COLUMN_TOKEN, account.getToken());
		values.put(ACCOUNT_COLUMN_TOKEN_SECRET, account.getTokenSecret());
		values.put(ACCOUNT_COLUMN_ICON_URL, account.getIconUrl());
		String whereClause = ACCOUNT_COLUMN_ID + " = " + account.getId();
		// Matching by id, a missing account updates nothing and no row is added, while the list
		// rows below are still replaced.
		mDatabase.update(ACCOUNT_TABLE_NAME, values, whereClause, null);

		whereClause = LIST_COLUMN_SCREEN_NAME + " = ?";
		// Deletes the list rows under the current screen name, then reinserts them from
		// getUserLists, so the stored lists end up equal to the in-memory ones; getUserLists must
		// be non-null.
		mDatabase.delete(LIST_TABLE_NAME, whereClause, new String[] { String.valueOf(account.getScreenName()) });

		for (AccountUserList list : account.getUserLists()) {
			ContentValues listValues = new ContentValues();
			listValues.put(LIST_COLUMN_SCREEN_NAME, account.getScreenName());
			listValues.put(LIST_COLUMN_NAME, list.getName());
			listValues.put(LIST_COLUMN_ID, list.getId());
			mDatabase.insert(LIST_TABLE_NAME, null, listValues);
		}

		mDatabase.close();
	}

	/**
	 * Accountを削除します。
	 *
	 * @param account
	 * @return 成功の場合はtrue 失敗の場合はfalseを返します。
	 */
	public boolean delete(Account account) {
		mDatabase = mAccountHelper.getWritableDatabase();
		// Removes only the account row; its rows in userlist and blocking stay.
		int res = mDatabase.delete(ACCOUNT_TABLE_NAME, ACCOUNT_COLUMN_ID + " = " + String.valueOf(account.getId()), null);
		mDatabase.close();

		return (res > 0);
	}

	/**
	 * Returns an empty list when the screen name has no rows. Runs on the database that find or
	 * findAll opened, and leaves it open for them to close.
	 */
	private List<AccountUserList> getUserList(String name) {
		mDatabase = mAccountHelper.getReadableDatabase();
		String selection = LIST_COLUMN_SCREEN_NAME + " = ?";
		List<AccountUserList> accountUserList = new ArrayList<AccountUserList>();

		Cursor cursor = mDatabase.query(LIST_TABLE_NAME, LIST_COLUMNS,
				selection, new String[] { String.valueOf(name) }, null, null, null);

		while (cursor.moveToNext()) {
			AccountUserList userList = new AccountUserList();
			userList.setId(cursor.getLong(cursor.getColumnIndex(LIST_COLUMN_ID)));
			userList.setName(cursor.getString(cursor.getColumnIndex(LIST_COLUMN_NAME)));
			accountUserList.add(userList);
		}

		cursor.close();

		return accountUserList;
	}

	/**
	 * Collects blocked ids from every account's rows together; the HashSet drops repeats, and an
	 * empty table yields an empty set.
	 */
	public HashSet<Long> getBlockingIdList() {
		mDatabase = mAccountHelper.getReadableDatabase();
		HashSet<Long> blockingIdList = new HashSet<Long>();

		Cursor cursor = mDatabase.query(BLOCK_TABLE_NAME, null,
				null, null, null, null, null);

		while (cursor.moveToNext()) {
			blockingIdList.add(cursor.getLong(cursor.getColumnIndex(BLOCK_COLUMN_BLOCKING_ID)));
		}

		cursor.close();
		mDatabase.close();

		return blockingIdList;
	}
}
