/*
 * Tracks favorited videos by id in the FVideoFavorite table. A static in-memory cache answers
 * hasFavorite and lookups without querying the database, so initCachedFavorite must run first;
 * until then every lookup misses. insertFavorite and deleteFavorite change the cache at once,
 * leave the database write to a background task and then tell FavoriteSyncManager. clearFavorite
 * deletes all rows directly and gives the removed entries to a background check.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.FavoriteSyncManager;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.c.AppDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FVideoFavorite {
	public int fvid;
	public long favoriteTime;

	/**
	 * Guarded by synchronizing on the list itself; insertFavorite keeps at most one entry per
	 * video id.
	 */
	private static final ArrayList cache = new ArrayList();
	private static boolean cacheLoaded = false;
	
	public FVideoFavorite(int id, long time) {
		fvid = id;
		favoriteTime = time;
	}
	
	/**
	 * A null or empty map leaves fvid and favoriteTime at 0.
	 */
	public FVideoFavorite(HashMap map) {
		if (map != null && map.size() > 0) {
			fvid = Utility.parseInt(map.get("Id"));
			favoriteTime = Utility.parseLong(map.get("FavoriteTime"));
		}
	}
	
	public static void clearFavorite() {
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db != null) {
			String sql = "delete from FVideoFavorite";
			db.execute(sql);
			db.close();
			
			//清缓存
			ArrayList list = new ArrayList();
			synchronized (cache) {
				list.addAll(cache);
				cache.clear();
			}
			
			//被清除的收藏交给后台任务处理
			Utility.runInBackground(new CheckFavoriteVideosTask(list));
			//发出取消收藏的事件
			ObserverManager.getInstance().notify("notify_fvideofavorite_change", null, null);
			//同步收藏
			FavoriteSyncManager.onVideoFavoritesCleared();
		}
	}
	
	public static void deleteFavorite(int Id) {
		//只有存在才需要清cache和数据库
		FVideoFavorite fav = getFVideoFavorite(Id);
		if (fav != null) {
			//清缓存
			synchronized (cache) {
				// FVideoFavorite does not override equals, so this removes exactly the object the
				// lookup returned.
				cache.remove(fav);
			}
			
			//数据库交给后台任务处理
			FVideoRemoveFavoriteTask task = new FVideoRemoveFavoriteTask(Id);
			Utility.runInBackground(task);
			
			//同步收藏
			FavoriteSyncManager.onVideoFavoriteDeleted(Id);
		}
	}
	
	public static FVideoFavorite getFVideoFavorite(int Id) {
		synchronized (cache) { 
			for (Iterator it = cache.iterator(); it.hasNext();) 
			{
				FVideoFavorite fav = (FVideoFavorite)it.next();
				if (fav.fvid == Id) 
				{
					return fav;
				}
			}
			return null;
		}
	}
	
	/**
	 * Joins stored video rows with favorites, newest first. Returns null when the database can't
	 * be opened or no favorite has a stored FVideo row.
	 */
	public static FVideoPage getVideoInFavorite() {
		FVideoPage videoSet = null;
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db != null) {
			String sql = "select a.* from FVideo as a inner join FVideoFavorite as b on a.Id=b.Id order by b.FavoriteTime desc";
			ArrayList list = db.query(sql);
			db.close();
			if (list != null && list.size() != 0) {
				videoSet = new FVideoPage(list, FVideoFeed.ID_FAVORITE, 0);
			}
		}
		return videoSet;
	}
	
	public static boolean hasFavorite(int Id) {
		FVideoFavorite fav = getFVideoFavorite(Id);
		return (fav != null);
	}
	
	/**
	 * The flag is checked outside and again inside the lock so the table is read only once.
	 * Because it is set before the query, a failed open still counts as loaded and leaves the
	 * cache empty.
	 */
	public static void initCachedFavorite() {
		if (cacheLoaded) return;
		synchronized (cache) {
			if (cacheLoaded) return;
			cacheLoaded = true;
			
			cache.clear();
			ArrayList list = new ArrayList();
			AppDatabase db = AppDatabase.open("webvideo.db");
			if (db != null) {
				String sql = "select * from FVideoFavorite";
				ArrayList result = db.query(sql);
				db.close();
				if (result != null && result.size() != 0) {
					for (Object obj : result) {
						FVideoFavorite fav = new FVideoFavorite((HashMap)obj);
						list.add(fav);
					}
				}
			}
			cache.addAll(list);
		}
	}
	
	public static void insertFavorite(FVideo webVideo) {
		if (webVideo == null) {
			return;
		}
		// Ids already in the cache are ignored, which keeps one entry per id.
		if (hasFavorite(webVideo.id)) {
			return;
		}
		
		long favoriteTime = System.currentTimeMillis();
		//统计收藏
		MoliStatHelper.recordAction("fav_video", String.valueOf(webVideo.id));
		
		//无论数据库操作成功失败，先加入缓存
		FVideoFavorite fav = new FVideoFavorite(webVideo.id, favoriteTime);
		synchronized (cache) {
			cache.add(fav);
		}
		
		//剩下的留给后台任务去做
		FVideoAddFavoriteTask task = new FVideoAddFavoriteTask(webVideo, favoriteTime);
		Utility.runInBackground(task);
		
		ObserverManager.getInstance().notify("notify_functionguideview_handleevent", "hadfavorite", Boolean.valueOf(true));
		
		//同步收藏
		FavoriteSyncManager.onVideoFavoriteAdded(webVideo.id);
	}
	
	public static boolean isEmpty() {
		synchronized (cache) {
			return cache.isEmpty();
		}
	}
}
