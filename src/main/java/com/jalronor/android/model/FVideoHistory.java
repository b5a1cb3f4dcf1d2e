/*
 * Keeps an in-memory, newest-first list of played video ids with play times, mirrored in the
 * FVideoHistory table of webvideo.db and loaded once by initCachedHistory. Lookups return the
 * entry or its position in that order, and hasRecentHistory counts only the 20 newest.
 * insertHistory moves or adds the entry at the front, queues the database write in the background
 * and tells FavoriteSyncManager. getVideoInHistory reads straight from the database instead,
 * joining FVideo rows to their history rows to build an FVideoPage. clearHistory deletes the rows,
 * empties the cache and hands the cleared ids to CheckVideosTask.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.FavoriteSyncManager;
import com.jalronor.android.c.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FVideoHistory extends VideoBaseHistory{
	public int fvid;
	public long playTime;
	
    public FVideoHistory(int vid, long playTime) {
    	this.fvid = vid;
    	this.playTime = playTime;
    }
    
    /**
     * Reads the "Id" and "PlayTime" columns; a null or empty map leaves both at 0.
     */
    public FVideoHistory(HashMap map){
    	if(map != null && map.size() > 0){
    		fvid = Utility.parseInt(map.get("Id"));
    		playTime = Utility.parseLong(map.get("PlayTime"));
    	}
    }
    
    /**
     * Holds FVideoHistory objects, most recent first; it is also the lock for every access to the
     * cache.
     */
    private static final ArrayList cachedHistories = new ArrayList();
    
    private static boolean cacheLoaded = false;
    /**
     * Checked once without the lock and again inside it, so only the first caller loads from the
     * database.
     */
    public static void initCachedHistory() {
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
     * Returns the cached object itself, so callers that change playTime change the cache entry.
     */
    public static FVideoHistory getFVideoHistory(int vid){
    	synchronized (cachedHistories) {
    		for (final Object obj : cachedHistories) {
    			final FVideoHistory h = (FVideoHistory) obj;
    			if (vid == h.fvid)
    				return h;
    		}
    	}
    	return null;
    }
    
    public static int getFVideoHistoryIndex(int vid){
    	int index = -1;
    	synchronized (cachedHistories) {
    		for (final Object obj : cachedHistories) {
    			// index starts at -1 and is raised before the match test, so a match in the third
    			// entry returns 2.
    			index++;
    			final FVideoHistory h = (FVideoHistory) obj;
    			if (vid == h.fvid)
    				return index;
    		}
    	}
    	return -1;
    }
    
    public static boolean hasHistory(int fid) {
    	return getFVideoHistoryIndex(fid) >= 0;
    }
    
    public static boolean hasRecentHistory(int vid) {
    	final int index = getFVideoHistoryIndex(vid);
    	// Recent means among the 20 newest entries: position 19 counts, position 20 does not.
    	return index >= 0 && index < 20;
    }
    
    public static FVideoPage getVideoInHistory() {
    	final AppDatabase db = AppDatabase.open("webvideo.db");
    	if (db != null) {
    		// Reads the database, not the cache, so it reflects only rows already written; rows
    		// come ordered by last play.
    		final String sql = "select a.* from FVideo as a inner join FVideoHistory as b on a.Id=b.Id order by b.PlayTime desc";
    		final ArrayList list = db.query(sql);
    		db.close();
    		if (list != null && list.size() != 0) {
    			// The page gets a null fid and page index 0; null is returned when there are no
    			// rows or the database cannot open.
    			return new FVideoPage(list, null, 0);
    		}
    	}
    	return null;
    }
    
    private static ArrayList getHistoryFromDB(){
    	final ArrayList ret = new ArrayList();
    	final AppDatabase db = AppDatabase.open("webvideo.db");
    	if (db != null) {
    		final String sql = "select * from FVideoHistory order by PlayTime desc";
    		final ArrayList list = db.query(sql);
    		db.close();
    		if (list != null && list.size() != 0) {
    			for(final Object obj : list){
    				final FVideoHistory h = new FVideoHistory((HashMap)obj);
    				ret.add(h);
    			}
    		}
    	}
    	return ret;
    }
    
    public static void insertHistory(final FVideo video){
    	if (video == null)
    		return;
    	// One timestamp serves both the cache entry and the background write, so they agree.
    	final long curtime = System.currentTimeMillis();
    	
    	final FVideoHistory fvideohistory = getFVideoHistory(video.id);
    	// A known video is moved to the front of the cache. A new one is added at the front. In
    	// both cases the sync manager is told.
    	if(fvideohistory != null){
    		fvideohistory.playTime = curtime;
    		synchronized (cachedHistories) {
    			cachedHistories.remove(fvideohistory);
    			cachedHistories.add(0, fvideohistory);
    		}
    		Utility.runInBackground(new FVideoHistoryUpdateTask(curtime, video));
    	}else{
    		final FVideoHistory history = new FVideoHistory(video.id, curtime);
    		synchronized (cachedHistories) {
    			cachedHistories.add(0, history);
    		}
    		Utility.runInBackground(new FVideoHistoryInsertTask(video, curtime));
    	}
    	
    	// Runs on both paths, passing the video's fid, id and position.
    	FavoriteSyncManager.onHistoryInserted(video.fid, video.id, video.position);
    }

    public static void clearHistory() {
    	final AppDatabase db = AppDatabase.open("webvideo.db");
    	if (db != null) {
    		String sql = "delete from FVideoHistory";
    		db.executeUpdate(sql);
    		db.close();
    		final ArrayList children = new ArrayList();
    		synchronized (cachedHistories) {
    			// The ids are copied under the lock before the list is cleared, so CheckVideosTask
    			// gets exactly the entries that were dropped.
    			for (final Object obj : cachedHistories) {
    				final FVideoHistory h = (FVideoHistory) obj;
    				children.add(h.fvid);
    			}
				cachedHistories.clear();
    		}
			Utility.runInBackground(new CheckVideosTask(children));
    		// Unlike feed history, the cache is cleared whether or not it was loaded, and
    		// FavoriteSyncManager is told after the observers.
    		ObserverManager.getInstance().notify("notify_fvideohistory_changed", null, null);
    		FavoriteSyncManager.onHistoryCleared();
    	}
    }

	@Override
	public JSONObject toJSONObject() {
		return null;
	}
}
