/*
 * open() wraps the handle from openDatabase and then, once per database path per process, runs the
 * create statements listed under that file name. The static sReady set records the paths already
 * prepared and is guarded by its own lock. Names with no entry in TABLES are opened with no tables
 * created, but are still marked ready.
 */
package com.jalronor.android.c;

import android.database.sqlite.SQLiteDatabase;

import com.belnovio.android.util.SqlDatabase;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The app's own database files: "webvideo.db" holds videos, feeds, their history and favorites, the web videos
 * with their favourites (MyFavorite) and play positions (WebPlayHistory),
 * search keywords and exercise history; "main.db" holds action events, network shortcuts,
 * user messages, Samba devices and network-share play histories. The tables a file needs are created the first
 * time it is opened in a process.
 */
public class AppDatabase extends SqlDatabase {
	/**
	 * Maps a file name to its create statements. It is filled once in the static block and only
	 * read after that.
	 */
	private static final HashMap<String, String[]> TABLES = new HashMap<String, String[]>();
	/**
	 * Keyed by the path the opened handle reports through getPath, not by the name passed to open.
	 */
	private static final HashSet<String> sReady = new HashSet<String>();

	static {
		// Every statement uses create table if not exists, so running them on a file that already
		// has the tables leaves existing tables and rows as they are. MyFavorite's key is Id and
		// Type together, so one id can be a favorite once per type.
		TABLES.put("webvideo.db", new String[] {
				"create table if not exists FVideo([Id] INTEGER PRIMARY KEY, [Json] TEXT)",
				"create table if not exists FVideoHistory([Id] INTEGER PRIMARY KEY, [PlayTime] INTEGER DEFAULT '0')",
				"create table if not exists FVideoFavorite([Id] INTEGER PRIMARY KEY, [FavoriteTime] INTEGER DEFAULT '0')",
				"create table if not exists FVideoFeed([Id] TEXT PRIMARY KEY, [Name] TEXT, [Image] TEXT)",
				"create table if not exists FVideoFeedHistory([Id] TEXT PRIMARY KEY, [PlayTime] INTEGER DEFAULT '0')",
				"create table if not exists FVideoFeedFavorite([Id] TEXT PRIMARY KEY, [FavoriteTime] INTEGER DEFAULT '0')",
				"create table if not exists SearchKeyword([Keyword] TEXT PRIMARY KEY, [SaveTime] INTEGER DEFAULT '0')",
				"create table if not exists WebVideo([Id] INTEGER PRIMARY KEY, [Name] TEXT, [Icon] TEXT, [Label] TEXT)",
				"create table if not exists MyFavorite([Id] INTEGER, [Type] INTEGER, [FavoriteTime] INTEGER DEFAULT '0', PRIMARY KEY([Id], [Type]))",
				"create table if not exists WebPlayHistory([Id] INTEGER PRIMARY KEY, [CollectionId] INTEGER, [EpisodeId] INTEGER,"
						+ " [Number] INTEGER, [Title] TEXT, [Url] TEXT, [Position] INTEGER, [Duration] INTEGER, [PlayTime] INTEGER)",
				"create table if not exists LightExerciseHistory([Id] INTEGER PRIMARY KEY AUTOINCREMENT, [LightExerciseId] INTEGER,"
						+ " [LightExerciseTitle] TEXT, [Trace] TEXT, [Duration] INTEGER, [Times] INTEGER, [Calorie] REAL, [PlayTime] INTEGER)" });
		TABLES.put("main.db", new String[] {
				"create table if not exists ActionEvent([Id] INTEGER PRIMARY KEY AUTOINCREMENT, [EventId] TEXT, [EventValue] TEXT, [Count] INTEGER DEFAULT '0')",
				"create table if not exists ShotCut([Id] INTEGER PRIMARY KEY AUTOINCREMENT, [Title] TEXT, [Resource] TEXT, [Type] INTEGER,"
						+ " [Extra] TEXT, [Child] INTEGER DEFAULT '0')",
				"create table if not exists SambaDevice([Path] TEXT PRIMARY KEY)",
				"create table if not exists UserMessage([Id] INTEGER PRIMARY KEY AUTOINCREMENT, [Title] TEXT, [Desc] TEXT, [Date] INTEGER,"
						+ " [State] TEXT, [Behavior] TEXT)",
				"create table if not exists NetSharePlayHistory([ContentKey] TEXT PRIMARY KEY, [Title] TEXT, [Resource] TEXT, [Type] INTEGER,"
						+ " [Extra] TEXT, [Duration] INTEGER, [PlayPosition] INTEGER, [PlayTime] INTEGER, [Sample] TEXT, [VideoFrameSize] TEXT)" });
	}

	/**
	 * Private, so instances only come from open, which prepares the tables first.
	 */
	private AppDatabase(SQLiteDatabase db) {
		super(db);
	}

	/**
	 * Opens the named database file, or returns null when it cannot be opened. The caller closes
	 * the handle when done.
	 */
	public static AppDatabase open(String name) {
		SQLiteDatabase db = openDatabase(name);
		if (db == null) {
			// Nothing is marked ready when opening fails, so the next successful open still
			// creates the tables.
			return null;
		}
		AppDatabase result = new AppDatabase(db);
		// The lock covers the check, the creation and the marking, so a second thread opening the
		// same file waits until the tables exist instead of seeing the path marked early.
		synchronized (sReady) {
			if (!sReady.contains(db.getPath())) {
				String[] tables = TABLES.get(name);
				if (tables != null) {
					for (String sql : tables) {
						result.execute(sql);
					}
				}
				// The path is marked only after all statements ran. Should execute throw, the path
				// stays unmarked and the next open runs the statements again.
				sReady.add(db.getPath());
			}
		}
		return result;
	}
}
