/*
 * Keeps saved account and password rows in a local SQLite database, "dbUserID.db", in a table
 * named ABpay. Callers construct it with a Context and call open() before any other data method,
 * since every query and update uses the database that open() stores. Rows get an autoincrement
 * _id, and the create and update methods stamp them with the current time. The DatabaseHelper
 * inner class creates the table on first use and recreates it on a version change. Callers can use
 * the public getters for column names to build projections for getCursor.
 */
package com.brarivio.pay.sdk.entity;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RememberID {
	private final String KEY = "_id";
	private final String RECOG = "recog";
	private final String CHECKED = "checked";
	private final String CREATED = "created";
	private final String SAVED = "saved";
	private final String ACCOUNTS = "accounts";
	private final String PASSWORD = "pass";
	private final String DABABASE_NAME = "dbUserID.db";
	private final String TABLE_NAME = "ABpay";
	/**
	 * Declares only _id, accounts, pass and created as columns. Accounts, password and created
	 * time are all NOT NULL, so create() fails on a null account or password.
	 */
	private final String TABLE_CREATED = "create table " + TABLE_NAME + " "
			+ "(" + KEY + " integer primary key autoincrement," + ACCOUNTS
			+ " text not null," + PASSWORD + " text not null," + CREATED
			+ " text not null);";
	/**
	 * Raising this makes the helper run onUpgrade, which drops the table.
	 */
	private final int DATABASE_VERSION = 1;
	private Context mContext;
	private DatabaseHelper mdbHelper;
	private SQLiteDatabase mdb;

	public RememberID(Context context) {
		this.mContext = context;
	}

	/**
	 * Opens or creates the database for writing; this can throw SQLiteException, and it must come
	 * before any read or write.
	 */
	public RememberID open() throws SQLiteException {
		mdbHelper = new DatabaseHelper(mContext);
		mdb = mdbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * Closes through the helper, so calling it before open() throws a NullPointerException.
	 */
	public void close() {
		mdbHelper.close();
	}

	public long create(String accounts, String password) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(ACCOUNTS, accounts);
		initialValues.put(PASSWORD, password);
		initialValues.put(CREATED, createdTime());
		// Returns the new row id, or -1 if the insert failed.
		return mdb.insert(TABLE_NAME, null, initialValues);
	}

	public boolean delete(int _id) {
		// True only when at least one row with that _id was removed.
		return mdb.delete(TABLE_NAME, KEY + "=" + _id, null) > 0;
	}

	public Cursor getCursor(String... args) {
		Cursor cur = mdb.query(TABLE_NAME, args, null, null, null, null,
				null);
		// Positions the cursor on the first row so callers can read at once. On an empty result
		// moveToFirst does nothing useful, so callers still need to check getCount.
		if (cur != null && !cur.isFirst()) {
			cur.moveToFirst();
		}
		return cur;
	}

	public Cursor getCursorArgs(String[] args, String[] conditions) {
		// Matches rows whose accounts column equals conditions[0], bound as a parameter rather
		// than pasted into the SQL.
		Cursor cur = mdb.query(TABLE_NAME, args, ACCOUNTS + "=?",
				conditions, null, null, null);
		if (cur != null && !cur.isFirst()) {
			cur.moveToFirst();
		}
		return cur;
	}

	public boolean update(int _id, String password) {
		ContentValues args = new ContentValues();
		args.put(PASSWORD, password);
		// Changing the password also refreshes the created time.
		args.put(CREATED, createdTime());
		return mdb.update(TABLE_NAME, args, KEY + "=" + _id, null) > 0;
	}

	public boolean updateOcrAndSaved(int _id, String recognize, String saved) {
		ContentValues args = new ContentValues();
		// The recog column exists only after addColumn() has run on this table.
		args.put(RECOG, recognize);
		args.put(SAVED, saved);
		return mdb.update(TABLE_NAME, args, KEY + "=" + _id, null) > 0;
	}

	public boolean updateChecked(int _id, String checked) {
		ContentValues args = new ContentValues();
		args.put(CHECKED, checked);
		return mdb.update(TABLE_NAME, args, KEY + "=" + _id, null) > 0;
	}

	/**
	 * Running this a second time fails, because the column already exists, and throws
	 * SQLException.
	 */
	public void addColumn() throws SQLException {
		String updateSqlstr = "alter table " + TABLE_NAME
				+ " add " + RECOG + " text null;";
		mdb.execSQL(updateSqlstr);
	}

	@SuppressLint("SimpleDateFormat")
	public String createdTime() {
		// Example output: "2024-01-31 09:05:07", in 24-hour time and the device's default time
		// zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String format = sdf.format(new Date(System.currentTimeMillis()));
		return format;
	}

	public class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DABABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs once, when the database file is first created.
			db.execSQL(TABLE_CREATED);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change discards every stored row before rebuilding the table.
			db.execSQL("drop table if exists " + TABLE_NAME);
			onCreate(db);
		}
	}

	/**
	 * These getters expose the column names so callers can name columns without copying the
	 * literals.
	 */
	public String getACCOUNTS() {
		return ACCOUNTS;
	}

	public String getCHECKED() {
		return CHECKED;
	}

	public String getCREATED() {
		return CREATED;
	}

	public String getKEY() {
		return KEY;
	}

	public String getPASSWORD() {
		return PASSWORD;
	}

	public String getRECOG() {
		return RECOG;
	}

	public String getSAVED() {
		return SAVED;
	}
}
