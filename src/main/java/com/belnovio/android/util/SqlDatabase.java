/*
 * Keeps one open SQLiteDatabase per file name in a shared map, handing each new handle the same
 * connection with its reference count raised, while close() releases one reference. Updates
 * compile a statement, bind arguments by position and run it; queries copy every row into maps and
 * close the cursor before returning. Failures are caught and become -1, false or an empty list,
 * and a closed handle acts as if every statement failed.
 */
package com.belnovio.android.util;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A handle on one SQLite database file in the app's database folder. Every handle shares the
 * file's single connection; close() gives the handle's reference back, and the file is closed
 * when the last handle is closed. Statements that fail are logged and reported through the
 * return value, never thrown.
 */
public class SqlDatabase {
	private static final String TAG = "SqlDatabase";
	/**
	 * File name to open connection; only touched while holding this map's own monitor.
	 */
	private static final HashMap<String, SQLiteDatabase> sOpened = new HashMap<String, SQLiteDatabase>();

	private SQLiteDatabase mDb;

	protected SqlDatabase(SQLiteDatabase db) {
		mDb = db;
	}

	/**
	 * Opens (creating it if needed) the named database for a new handle. Returns null without a
	 * context or when the file cannot be opened.
	 */
	protected static SQLiteDatabase openDatabase(String name) {
		Context context = Utility.getContext();
		if (context == null) {
			return null;
		}
		synchronized (sOpened) {
			SQLiteDatabase db = sOpened.get(name);
			try {
				// A cached connection that is already closed is replaced by a fresh one rather
				// than reused.
				if (db != null && db.isOpen()) {
					// Each further handle on an open file adds one reference, which its close()
					// later releases.
					db.acquireReference();
				} else {
					// A fresh connection starts with one reference, owned by the first handle.
					db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
					sOpened.put(name, db);
				}
			} catch (Exception e) {
				Utility.LogD(TAG, "open " + name + " failed: " + e);
				return null;
			}
			return db;
		}
	}

	/**
	 * Gives this handle's reference back. Closing a handle twice does nothing.
	 */
	public void close() {
		synchronized (sOpened) {
			if (mDb != null) {
				// Releases one reference; the file is shut only when the count reaches zero.
				mDb.close();
				// Clearing the field makes a second close do nothing and sends later calls into
				// their error returns.
				mDb = null;
			}
		}
	}

	/**
	 * Runs one statement with its ? placeholders bound to args (null for none). Returns the
	 * number of rows it changed, or -1 when it failed.
	 */
	public int executeUpdate(String sql, Object[] args) {
		SQLiteStatement statement = null;
		try {
			statement = mDb.compileStatement(sql);
			if (args != null) {
				for (int i = 0; i < args.length; i++) {
					// Parameters are numbered from 1, so args[0] binds the first ?.
					DatabaseUtils.bindObjectToProgram(statement, i + 1, args[i]);
				}
			}
			// Gives the number of rows changed; -1 only comes from the catch below.
			return statement.executeUpdateDelete();
		} catch (Exception e) {
			Utility.LogD(TAG, "execute failed: " + sql + " " + e);
			return -1;
		} finally {
			// The statement is closed on success and failure alike.
			if (statement != null) {
				statement.close();
			}
		}
	}

	public int executeUpdate(String sql) {
		return executeUpdate(sql, null);
	}

	/**
	 * Like executeUpdate, but only tells whether the statement ran.
	 */
	public boolean execute(String sql, Object[] args) {
		// Any count from 0 up, including a statement that changed no rows, counts as success.
		return executeUpdate(sql, args) >= 0;
	}

	public boolean execute(String sql) {
		return execute(sql, null);
	}

	/**
	 * Returns every row as a map from column name to value (Long, Double, String, byte[] or null,
	 * after the stored type). A failed query gives an empty list.
	 */
	public ArrayList query(String sql) {
		return query(sql, null);
	}

	/** The same with the values of the query's ? marks. */
	public ArrayList query(String sql, String[] args) {
		ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
		Cursor cursor = null;
		try {
			cursor = mDb.rawQuery(sql, args);
			// Column names are read once and used as the keys of every row map.
			String[] columns = cursor.getColumnNames();
			while (cursor.moveToNext()) {
				HashMap<String, Object> row = new HashMap<String, Object>();
				for (int i = 0; i < columns.length; i++) {
					row.put(columns[i], getValue(cursor, i));
				}
				rows.add(row);
			}
		} catch (Exception e) {
			Utility.LogD(TAG, "query failed: " + sql + " " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Rows read before a failure are still returned.
		return rows;
	}

	/**
	 * True when the query gives at least one row.
	 */
	public boolean exists(String sql) {
		return exists(sql, null);
	}

	public boolean tableExists(String table) {
		// The table name is bound as a parameter, so any text can be looked up.
		return exists("select name from sqlite_master where type='table' and name=?", new String[] { table });
	}

	public boolean exists(String sql, String[] args) {
		Cursor cursor = null;
		try {
			cursor = mDb.rawQuery(sql, args);
			// moveToFirst is true exactly when the result has a row; the row itself is never read.
			return cursor.moveToFirst();
		} catch (Exception e) {
			Utility.LogD(TAG, "query failed: " + sql + " " + e);
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	private static Object getValue(Cursor cursor, int index) {
		// The Java type follows each cell's own stored type, so one column can give different
		// types in different rows.
		switch (cursor.getType(index)) {
		case Cursor.FIELD_TYPE_INTEGER:
			return cursor.getLong(index);
		case Cursor.FIELD_TYPE_FLOAT:
			return cursor.getDouble(index);
		case Cursor.FIELD_TYPE_STRING:
			return cursor.getString(index);
		case Cursor.FIELD_TYPE_BLOB:
			return cursor.getBlob(index);
		// NULL cells map to null.
		default:
			return null;
		}
	}
}
