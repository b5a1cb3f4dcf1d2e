/*
 * Saves a search keyword with the current time. A keyword already in SearchKeyword gets its
 * SaveTime refreshed and a new one is inserted, so saving the same keyword twice adds no second
 * row.
 */
package com.jalronor.android.model;

import com.jalronor.android.c.AppDatabase;

final class SearchKeywordSaveTask implements Runnable {
	final String keyword;
	
	SearchKeywordSaveTask(String keyword) {
		this.keyword = keyword;
	}
	@Override
	public final void run() {
		AppDatabase db = AppDatabase.open("webvideo.db");
		if(db != null) {
			// Doubling single quotes keeps the keyword inside its SQL literal in both the lookup
			// and the write.
			String escapedKey = keyword.replace("'", "''");
			long curTime = System.currentTimeMillis();
			String cmd;
			if(db.exists(String.format("select * from SearchKeyword where Keyword='%s'", escapedKey))) {
				cmd = String.format("update SearchKeyword set SaveTime=%d where Keyword='%s'", curTime, escapedKey);
			} else {
				cmd = String.format("insert into SearchKeyword(Keyword,SaveTime) values('%s',%d)", escapedKey, curTime);
			}
			db.execute(cmd);
			db.close();
		}
	}
}
