/*
 * Tracks favorited feeds by string id in the FVideoFeedFavorite table, with a static cache that
 * answers hasFavorite and lookups. initCachedFavorite has to load the cache before lookups see
 * stored favorites. Adding or deleting changes the cache at once and leaves the database write to
 * a background task, then notifies FavoriteSyncManager. getFVideoFeedInFavorite reads the joined
 * rows straight from the database, newest first.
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

public class FVideoFeedFavorite {
	public String fid;
	public long favoriteTime;

	/**
	 * Guarded by synchronizing on the list itself; insertFavorite keeps at most one entry per feed
	 * id.
	 */
	private static final ArrayList cache = new ArrayList();
	private static boolean cacheLoaded = false;
	
	public FVideoFeedFavorite(String id, long time) {
		fid = id;
		favoriteTime = time;
	}
	
	/**
	 * "Id" is cast to String; a null or empty map leaves fid null and favoriteTime 0.
	 */
	public FVideoFeedFavorite(HashMap map) {
		if (map != null && map.size() > 0) {
			fid = (String)map.get("Id");
			favoriteTime = Utility.parseLong(map.get("FavoriteTime"));
		}
	}
	
	public static void clearFavorite() {
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db != null) {
			String sql = "delete from FVideoFeedFavorite";
			db.execute(sql);
			db.close();
			
			//清缓存
			if (cacheLoaded) {
				synchronized (cache) {
					cache.clear();
				}
			}
			
			//发出取消收藏的事件
			ObserverManager.getInstance().notify("notify_fvideofeedfavorite_change", null, null);
			//同步收藏
			FavoriteSyncManager.onFeedFavoritesCleared();
		}
	}
	
	public static void deleteFavorite(String id) {
		//只有存在才需要清cache和数据库
		FVideoFeedFavorite fav = getFVideoFeedFavorite(id);
		if (fav != null) {
			//清缓存
			synchronized (cache) {
				cache.remove(fav);
			}
			
			//数据库交给后台任务处理
			FVideoFeedRemoveFavoriteTask task = new FVideoFeedRemoveFavoriteTask(id);
			Utility.runInBackground(task);
			
			//同步收藏
			FavoriteSyncManager.onFeedFavoriteDeleted(id);
		}
	}
	
	public static FVideoFeedFavorite getFVideoFeedFavorite(String id) {
		// An empty id returns null without taking the lock.
		if (Utility.stringIsEmpty(id)) {
			return null;
		}
		
		synchronized (cache) { 
			for (Iterator it = cache.iterator(); it.hasNext();) 
			{
				FVideoFeedFavorite fav = (FVideoFeedFavorite)it.next();
				// Comparing with id.equals means a cached entry whose fid is null never matches.
				if (id.equals(fav.fid)) 
				{
					return fav;
				}
			}
			return null;
		}
	}
	
	/**
	 * Builds plain FVideoFeed objects without a first video from the joined rows, newest favorite
	 * first. Returns null when nothing matches or the database can't be opened.
	 */
	public static ArrayList getFVideoFeedInFavorite() {
		ArrayList feedSet = null;
		AppDatabase db = AppDatabase.open("webvideo.db");
		if (db != null) {
			String sql = "select a.* from FVideoFeed as a inner join FVideoFeedFavorite as b on a.Id=b.Id order by b.FavoriteTime desc";
			ArrayList list = db.query(sql);
			db.close();
			if (list != null && list.size() != 0) {
				feedSet = new ArrayList();
				for (Object obj : list) {
					HashMap vmap = (HashMap)obj;
					String id = (String)vmap.get("Id");
					String title = (String)vmap.get("Name");
					String image = (String)vmap.get("Image");
					FVideoFeed feed = new FVideoFeed(id, title, image);
					feedSet.add(feed);
				}
			}
		}
		return feedSet;
	}
	
	public static boolean hasFavorite(String id) {
		FVideoFeedFavorite fav = getFVideoFeedFavorite(id);
		return (fav != null);
	}
	
	/**
	 * The flag is checked outside and again inside the lock so the table is read only once; it is
	 * set before the query, so a failed open still counts as loaded.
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
				String sql = "select * from FVideoFeedFavorite";
				ArrayList result = db.query(sql);
				db.close();
				if (result != null && result.size() != 0) {
					for (Object obj : result) {
						FVideoFeedFavorite fav = new FVideoFeedFavorite((HashMap)obj);
						list.add(fav);
					}
				}
			}
			cache.addAll(list);
		}
	}
	
	public static void insertFavorite(FVideoFeed feed) {
		// Rejects null feeds, feeds with an empty id and the favorites list itself, and then skips
		// feeds already in the cache.
		if (feed == null || Utility.stringIsEmpty(feed.getId()) || feed.isFavoriteFeed()) {
			return;
		}
		if (hasFavorite(feed.getId())) {
			return;
		}
		long favoriteTime = System.currentTimeMillis();
		
		//统计收藏
		MoliStatHelper.recordAction("fav_feed", feed.getId());
		
		//无论数据库操作成功失败，先加入缓存
		FVideoFeedFavorite fav = new FVideoFeedFavorite(feed.getId(), favoriteTime);
		synchronized (cache) {
			cache.add(fav);
		}
		
		//剩下的留给后台任务去做
		FVideoFeedAddFavoriteTask task = new FVideoFeedAddFavoriteTask(feed, favoriteTime);
		Utility.runInBackground(task);
		
		ObserverManager.getInstance().notify("notify_functionguideview_handleevent", "hadmyfavorite", Boolean.valueOf(true));
		
		//同步收藏
		FavoriteSyncManager.onFeedFavoriteAdded(feed.getId());
	}
	
	public static boolean isEmpty() {
		synchronized (cache) {
			return cache.isEmpty();
		}
	}
}
