/*
 * Stores, reads and removes favourite records in the MyFavorite table of webvideo.db. Each call
 * opens the database, runs one statement and closes it. When the database cannot be opened, the
 * call returns quietly, or returns null. A record is found by the pair of item id and kind.
 */
package com.jalronor.android.model;

import com.jalronor.android.c.AppDatabase;

import java.util.ArrayList;
import java.util.Map;

import com.belnovio.android.util.Utility;

/** A favourite kept in the MyFavorite table: an item's id and kind, with the time it was added. */
public class MyFavorite {
	public int id;
	public VideoDataType type;
	public long favoriteTime;

	public static void insertFavorite(int id, long time, VideoDataType type) {
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db == null)
			return;
		// The kind is stored as its enum ordinal, so reordering VideoDataType would change the
		// meaning of rows already stored.
		db.execute("insert or replace into MyFavorite (Id,Type,FavoriteTime) values (?,?,?)", new Object[] {id, type.ordinal(), time});
		db.close();
	}

	/** The favourite of that item, or null. */
	public static MyFavorite getFavoriteByWebVideoId(int id, VideoDataType type) {
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db == null)
			return null;
		ArrayList rows = db.query("select FavoriteTime from MyFavorite where Id=? and Type=?",
				new String[] {String.valueOf(id), String.valueOf(type.ordinal())});
		db.close();
		if (rows.isEmpty())
			return null;
		MyFavorite favorite = new MyFavorite();
		favorite.id = id;
		favorite.type = type;
		// Only FavoriteTime is read from the row; the id and type come from the arguments.
		favorite.favoriteTime = Utility.parseLong(((Map) rows.get(0)).get("FavoriteTime"));
		return favorite;
	}

	public static void deleteFavorite(int id, VideoDataType type) {
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db == null)
			return;
		db.execute("delete from MyFavorite where Id=? and Type=?", new Object[] {id, type.ordinal()});
		db.close();
	}
}
