/*
 * Represents a saved search keyword and its save time. Static helpers read, clear or add rows in
 * the SearchKeyword table of "webvideo.db". Reads come back newest first, and an empty keyword is
 * never saved.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.Utility;
import com.jalronor.android.c.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class InputHistory {

	public String keyword;
	public long saveTime;
	/**
	 * The keys match the table's column names as returned in query rows. A null or empty map
	 * leaves keyword null and saveTime 0.
	 */
	public InputHistory(HashMap map) {
		if (map == null || map.size() <= 0)
			return;
		this.keyword = (String) map.get("Keyword");
		this.saveTime = Utility.parseLong(map.get("SaveTime"));
	}
	
	public InputHistory(String keyword, long saveTime) {
		this.keyword = keyword;
		this.saveTime = saveTime;
	}
	
	public static void clearInputHistory() {
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db != null) {
			db.execute("delete from SearchKeyword");
			db.close();
		}
	}
	
	public static ArrayList getInputHistoryFromDB() {
		ArrayList inputHistory = new ArrayList();
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db != null) {
			ArrayList searchKwds = db.query("select * from SearchKeyword order by SaveTime desc");
			// The database is closed before the objects are built because the rows are already
			// held in searchKwds.
			db.close();
			if (searchKwds != null && searchKwds.size() != 0)
				for (Object kwd : searchKwds)
					inputHistory.add(new InputHistory((HashMap) kwd));
		}
		return inputHistory;
	}

	public static void insertInputRecord(String keyword) {
		if (Utility.stringIsEmpty(keyword))
			return;
		Utility.runInBackground(new SearchKeywordSaveTask(keyword));
	}
	
}
