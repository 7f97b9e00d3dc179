/*
 * Reads and writes keyword rows in the word table, where each row holds a list name, a word and a
 * type. Every method opens the database through AccountHelper and closes it before returning, so
 * no connection stays open between calls.
 */
package com.renrerel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Database access for keyword lists, kept in the word table of the "data" database.
 */
public class SettingDao {
	private static final String WORD_TABLE_NAME = "word";
	private static final String WORD_COLUMN_NAME = "name";
	private static final String WORD_COLUMN_WORD = "word";
	private static final String WORD_COLUMN_TYPE = "type";

	private AccountHelper mHelper;

	public SettingDao(Context context) {
		mHelper = new AccountHelper(context);
	}

	/**
	 * Newest words first, the order addPositiveWord and addNegativeWord keep in memory.
	 */
	public void loadKeywordList(KeywordList list, String name) {
		SQLiteDatabase db = mHelper.getReadableDatabase();
		// Column 0 is the word and column 1 the type, in the order the projection lists them.
		// Sorting by rowid desc returns the last inserted row first.
		Cursor cursor = db.query(WORD_TABLE_NAME, new String[] { WORD_COLUMN_WORD, WORD_COLUMN_TYPE },
				WORD_COLUMN_NAME + " = ?", new String[] { name }, null, null, "rowid desc");
		while (cursor.moveToNext()) {
			// Any type other than POSITIVE is loaded as a negative word.
			if (cursor.getInt(1) == KeywordList.POSITIVE) {
				list.setPositiveWord(cursor.getString(0));
			} else {
				list.setNegativeWord(cursor.getString(0));
			}
		}
		cursor.close();
		db.close();
	}

	public void addWord(String name, int type, String word) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(WORD_COLUMN_NAME, name);
		values.put(WORD_COLUMN_WORD, word);
		values.put(WORD_COLUMN_TYPE, type);
		db.insert(WORD_TABLE_NAME, null, values);
		db.close();
	}

	public void remove(String name, String word) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// This deletes every row with this list name and word, whatever its type.
		db.delete(WORD_TABLE_NAME, WORD_COLUMN_NAME + " = ? and " + WORD_COLUMN_WORD + " = ?",
				new String[] { name, word });
		db.close();
	}
}
