/*
 * Keeps an in-memory, newest-first list of played feed ids with their play times, mirrored in the
 * FVideoFeedHistory table of webvideo.db. initCachedHistory fills the list once from the table,
 * ordered by PlayTime descending. Lookups and inserts then work on that list under its lock, and
 * inserts hand the database write to a background task. clearHistory deletes the rows, empties the
 * list once it has been loaded and notifies observers. Lookups only see stored history after
 * initCachedHistory has run.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.c.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class FVideoFeedHistory {
	public String fid;
	public long playTime;
	
    public FVideoFeedHistory(String fid, long playTime) {
    	this.fid = fid;
    	this.playTime = playTime;
    }
    
    /**
     * Reads the "Id" and "PlayTime" columns of a query row; a null or empty map leaves fid null
     * and playTime 0.
     */
    public FVideoFeedHistory(HashMap map){
    	if(map != null && map.size() > 0){
    		fid = (String)map.get("Id");
    		playTime = Utility.parseLong(map.get("PlayTime"));
    	}
    }
    
    /**
     * Holds FVideoFeedHistory objects, most recent first, and is also the lock for every read or
     * change of the cache.
     */
    private static final ArrayList cachedHistories = new ArrayList();
    
    private static boolean cacheLoaded = false;
    
    // Escapes single quotes for use inside an SQL string literal.
    static String escapeSql(String s) {
    	return Utility.checkNullString(s).replace("'", "''");
    }
    
    public static void initCachedHistory() {
    	// The unlocked check skips locking once loaded; the second check inside the lock stops two
    	// threads that both passed the first from loading twice.
    	if (cacheLoaded)
    		return;
    	synchronized (cachedHistories) {
    		if (cacheLoaded)
    			return;
    		cacheLoaded = true;
    		cachedHistories.clear();
    		cachedHistories.addAll(getHistoryFromDB());
    	}
	}
    
    /**
     * Linear scan that returns the cached object itself, so changing its playTime changes the
     * cache entry; null for an empty id or no match.
     */
    public static FVideoFeedHistory getFVideoFeedHistory(String fid){
    	if (Utility.stringIsEmpty(fid))
    		return null;
    	
    	synchronized (cachedHistories) {
    		for (final Object obj : cachedHistories) {
    			final FVideoFeedHistory h = (FVideoFeedHistory) obj;
    			if (fid.equals(h.fid))
    				return h;
    		}
    	}
    	
    	return null;
    }
    
    public static boolean hasHistory(String fid) {
    	return getFVideoFeedHistory(fid) != null;
    }
    
    /**
     * Walks the cache newest first and returns the first entry for which
     * FVideoFeed.getFVideoFeedFromDB finds a feed, skipping ids with no feed; the lock is held for
     * every lookup.
     */
    public static FVideoFeed getLastFVideoFeed() {
    	synchronized (cachedHistories) {
    		for (final Object obj : cachedHistories) {
    			final FVideoFeed feed = FVideoFeed.getFVideoFeedFromDB(((FVideoFeedHistory) obj).fid);
    			if (feed != null)
    				return feed;
    		}
    	}
    	return null;
    }
    
    /**
     * Index 0 is the most recently played entry; an out-of-range index gives null, and so does an
     * id with no stored feed.
     */
    public static FVideoFeed getFVideoFeed(final int index) {
    	synchronized (cachedHistories) {
    		if (index >= 0 && index < cachedHistories.size())
    			return FVideoFeed.getFVideoFeedFromDB(((FVideoFeedHistory) cachedHistories.get(index)).fid);
    	}
    	return null;
    }

    /**
     * Opens and closes the database on each call and returns an empty list, never null, when it
     * cannot open or the table is empty.
     */
    public static ArrayList getHistoryFromDB(){
    	final ArrayList ret = new ArrayList();
    	final AppDatabase db = AppDatabase.open("webvideo.db");
    	if (db != null) {
    		final String sql = "select * from FVideoFeedHistory order by PlayTime desc";
    		final ArrayList list = db.query(sql);
    		db.close();
    		if (list != null && list.size() != 0) {
    			for(final Object obj : list){
    				final FVideoFeedHistory h = new FVideoFeedHistory((HashMap)obj);
    				ret.add(h);
    			}
    		}
    	}
    	return ret;
    }
    
    public static void insertHistory(final FVideoFeed feed){
    	// Feeds with no id and favorite feeds are not recorded.
    	if (feed == null || Utility.stringIsEmpty(feed.getId()) || feed.isFavoriteFeed())
    		return;
    	final long curtime = System.currentTimeMillis();
    	
    	final FVideoFeedHistory fvideofeedhistory = getFVideoFeedHistory(feed.getId());
    	// A known feed gets the new time and moves to the front, so a cache of [A, B, C] becomes
    	// [C, A, B] when C plays; a new feed is put in front without a lookup in the database.
    	if(fvideofeedhistory != null){
    		fvideofeedhistory.playTime = curtime;
    		synchronized (cachedHistories) {
    			cachedHistories.remove(fvideofeedhistory);
    			cachedHistories.add(0, fvideofeedhistory);
    		}
    		Utility.runInBackground(new FVideoFeedHistoryUpdateTask(feed, curtime));
    	}else{
    		final FVideoFeedHistory history = new FVideoFeedHistory(feed.getId(), curtime);
    		synchronized (cachedHistories) {
    			cachedHistories.add(0, history);
    		}
    		Utility.runInBackground(new FVideoFeedHistoryTask(feed, curtime));
    	}
    }

    public static void clearHistory() {
    	final AppDatabase db = AppDatabase.open("webvideo.db");
    	if (db != null) {
    		String sql = "delete from FVideoFeedHistory";
    		db.executeUpdate(sql);
    		db.close();
    		// The cache is emptied only once it has been loaded; if the database cannot open,
    		// nothing is deleted and no one is notified.
    		if (cacheLoaded) {
    			synchronized (cachedHistories) {
    				cachedHistories.clear();
    			}
    		}
    		ObserverManager.getInstance().notify("notify_fvideofeedhistory_changed", null, null);
    	}
    }
}
