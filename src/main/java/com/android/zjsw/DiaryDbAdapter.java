/*
 * Keeps the diary in one SQLite table, reached through a writable connection that open() gets from
 * the nested SQLiteOpenHelper; the helper creates the table the first time the database file is
 * made. Every other method uses that connection, so callers must call open() first (mDb is null
 * until then) and close() when done. Rows are addressed by _id: insert returns it, and update and
 * delete take it. The list query has no ORDER BY, so rows come in whatever order SQLite returns.
 */
package com.android.zjsw;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SQLite store of the diary entries: one table with "_id", "title", "body" and "created".
 */
public class DiaryDbAdapter {
	private static final String DATABASE_NAME = "diary.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE = "diary";

	private final Context mCtx;
	private SQLiteDatabase mDb;

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("create table " + TABLE + " (_id integer primary key autoincrement, "
					+ "title text not null, body text not null, created text not null)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DiaryDbAdapter(Context ctx) {
		this.mCtx = ctx;
	}

	public DiaryDbAdapter open() {
		mDb = new DatabaseHelper(mCtx).getWritableDatabase();
		return this;
	}

	public void close() {
		mDb.close();
	}

	// "created" is the date and time when the entry was written.
	public long createDiary(String title, String body) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("body", body);
		// Formatted in the default time zone with a zero-padded 24-hour pattern, so the text is
		// always 19 characters long and sorts as text in time order.
		values.put("created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		// insert returns the new _id, or -1 when SQLite rejects the row, for example a null title
		// or body against the not null columns.
		return mDb.insert(TABLE, null, values);
	}

	public boolean updateDiary(long rowId, String title, String body) {
		ContentValues values = new ContentValues();
		values.put("title", title);
		values.put("body", body);
		// created is not touched, so an edited entry keeps its first time. The result is true when
		// at least one row had the id and false for an unknown id.
		return mDb.update(TABLE, values, "_id = ?", new String[] { String.valueOf(rowId) }) > 0;
	}

	public boolean deleteDiary(long rowId) {
		// Returns false when no row had that id, as update does.
		return mDb.delete(TABLE, "_id = ?", new String[] { String.valueOf(rowId) }) > 0;
	}

	public Cursor getAllNotes() {
		// Columns are named explicitly, and callers read them by name with getColumnIndexOrThrow;
		// the caller owns the returned cursor.
		return mDb.query(TABLE, new String[] { "_id", "title", "body", "created" }, null, null,
				null, null, null);
	}
}
