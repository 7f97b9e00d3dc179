/*
 * Creates and migrates the SQLite database named data that AccountDao reads and writes.
 * SQLiteOpenHelper calls onCreate on a fresh install to build the account, userlist, blocking and
 * word tables, and calls onUpgrade when the stored version is below DB_VERSION. The blocking
 * schema is kept in one constant because both paths create it.
 */
package com.renrerel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AccountHelper extends SQLiteOpenHelper {
	/**
	 * Raising this makes onUpgrade run with the new value as newVersion, which picks the branch
	 * there.
	 */
	private static final int DB_VERSION = 4;
	private static final String DB_NAME = "data";
	/**
	 * blockingid has no declared type and is the primary key, so a blocked id can appear in only
	 * one row across all accounts.
	 */
	private static final String CREATE_BLOCKING_TABLE = "create table blocking(" +
		"\tid integer not null," +
		"\tscreenname text not null," +
		"\tblockingid primary key" + ");";

    public AccountHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL("create table account(" +
			"\tid integer primary key," +
			"\tscreenname text not null," +
			"\tname text," +
			"\ttoken text not null," +
			"\ttokensecret text not null," +
			"\ticonurl text" + ");");

		database.execSQL("create table userlist(" +
			"\tscreenname text not null," +
			"\tname text," +
			"\tid integer" + ");");

		database.execSQL(CREATE_BLOCKING_TABLE);

		database.execSQL("create table word(" +
			"\tname text not null," +
			"\tword text not null," +
			"\ttype integer not null" + ");");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		if (newVersion == 3) {
			database.execSQL(CREATE_BLOCKING_TABLE);
		} else if (newVersion == 4) {
			// An install older than version 3 has no blocking table yet.
			if (oldVersion < 3) {
				database.execSQL(CREATE_BLOCKING_TABLE);
			}
			// Upgrading from 2 to 4 creates blocking, rebuilds userlist empty and adds word,
			// keeping the account rows.
			database.execSQL("drop table if exists userlist");
			database.execSQL("create table userlist(" +
				"\tscreenname text not null," +
				"\tname text," +
				"\tid integer" + ");");
			database.execSQL("create table word(" +
				"\tname text not null," +
				"\tword text not null," +
				"\ttype integer not null" + ");");
		} else {
			database.execSQL("drop table if exists account");
			database.execSQL("drop table if exists userlist");
			onCreate(database);
		}
	}
}
