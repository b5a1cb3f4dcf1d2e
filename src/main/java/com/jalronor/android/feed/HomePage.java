/*
 * Parses one home screen JSON text into tile, tab, video and feed lists, then exposes them through
 * the inherited videoList and feedList. The constructor works in a fixed order: background
 * settings first, then the two sorted tile lists, then tabs that may reuse those lists, then the
 * feeds linked from tiles, then the listed videos and feeds, and finally prepareLists.
 * refreshFeedHistoryTiles and getTileCount both walk the tabs but skip any tab whose list is the
 * same object as tiles or recommendTiles, so a shared list is handled only once.
 */
package com.jalronor.android.feed;

import android.widget.ImageView;

import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.homedata.HomeDataSource;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.TileData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Home screen data parsed from one JSON document: tiles, recommended tiles, tabs, videos and
 * feeds, plus background image settings. As a data source it offers the videos and the feeds of
 * the tiles (or, without any, the listed feeds).
 */
public final class HomePage extends HomeDataSource {
	public ArrayList tiles;
    public ArrayList tabs;
    public ArrayList recommendTiles;
    public ArrayList videos;
    public ArrayList feeds;
    public ArrayList tileFeeds;
    public String timestamp;
    public String bgImage;
    public ImageView.ScaleType bgImageScale = ImageView.ScaleType.CENTER_CROP;
    /**
     * Handed to every HomeTab and to each tile comparator, so tabs and sort order use the same
     * cache.
     */
    final HomeDataCache controller;

    public HomePage(HomeDataCache homecontroller, String s)
    {
        // Every list starts null, so when the text does not parse, all lists and the inherited
        // lists stay null, and getTileCount returns 0.
        tiles = null;
        tabs = null;
        recommendTiles = null;
        feeds = null;
        videos = null;
        tileFeeds = null;
        controller = homecontroller;
        JSONObject jsonobject = HeaderJsonConverter.parseObject(s);
        if(jsonobject != null)
        {
            timestamp = HeaderJsonConverter.getString(jsonobject, "timestamp", "");
            bgImage = HeaderJsonConverter.getString(jsonobject, "bgimage", "");
            // The value is an ordinal into ScaleType.values(). The default -1, or any index
            // outside the array, keeps CENTER_CROP; for example 3 picks the fourth constant in
            // declaration order.
            int i = HeaderJsonConverter.getInt(jsonobject, "bgimagescale", -1);
            android.widget.ImageView.ScaleType ascaletype[] = android.widget.ImageView.ScaleType.values();
            if(i >= 0 && i < ascaletype.length)
                bgImageScale = ascaletype[i];
            JSONArray jsonarray1 = HeaderJsonConverter.getArray(jsonobject, "data");
            tiles = TileData.getTileList(jsonarray1);
            // Sorting happens before any tab can take this list, so a tab that borrows it sees the
            // sorted order.
            Collections.sort(tiles, new TileOrderComparator(this, controller));
            JSONArray jsonarray2 = HeaderJsonConverter.getArray(jsonobject, "recommend");
            recommendTiles = TileData.getTileList(jsonarray2);
            Collections.sort(recommendTiles, new TileOrderComparator(this, controller));
            JSONArray jsonarray = HeaderJsonConverter.getArray(jsonobject, "tabs");
            if(jsonarray != null && jsonarray.length() > 0)
            {
                tabs = new ArrayList();
                for(int j = 0; j < jsonarray.length(); j++)
                {
                    JSONObject jsonobject1 = HeaderJsonConverter.getObject(jsonarray, j);
                    HomeTab hometab = new HomeTab(controller, jsonobject1);
                    // An auto-start tab with no tiles of its own is given the recommendTiles list
                    // object itself rather than a copy. That is why later loops compare tab lists
                    // by reference.
                    if(hometab.autoStart && (hometab.tiles == null || hometab.tiles.size() == 0))
                        hometab.tiles = recommendTiles;
                    // A tab is kept only if it has tiles or a non-empty data URL, so tabs can end
                    // up non-null but empty.
                    if(hometab.tiles != null && hometab.tiles.size() > 0 || !Utility.stringIsEmpty(hometab.dataUrl))
                        tabs.add(hometab);
                }

            } else
            if(tiles != null && tiles.size() > 0)
            {
                tabs = new ArrayList();
                HomeTab hometab1 = new HomeTab(controller, tiles, Utility.getContext().getString(R.string.hometab_recomment_name));
                tabs.add(hometab1);
            } else
            if(recommendTiles != null && recommendTiles.size() > 0)
            {
                tabs = new ArrayList();
                HomeTab hometab2 = new HomeTab(controller, recommendTiles, Utility.getContext().getString(R.string.hometab_recomment_name));
                tabs.add(hometab2);
            }
            // Collects the feeds that tiles point to, recommended tiles first, then regular tiles,
            // adding each feed only once as judged by contains. For example, recommended A,B and
            // regular B,C give A,B,C.
            tileFeeds = new ArrayList();
            ArrayList arraylist = recommendTiles;
            for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
            {
                TileData tiledata = (TileData)iterator.next();
                // Skips any tile whose transfer data is not of the feed type or does not actually
                // hold an FVideoFeed.
                if(tiledata.transferData == null || tiledata.transferData.type != TileData.TileDataType.FVideoFeed.getValue() || tiledata.transferData.value == null || !(tiledata.transferData.value instanceof FVideoFeed))
                    continue;
                FVideoFeed fvideofeed = (FVideoFeed)tiledata.transferData.value;
                if(!tileFeeds.contains(fvideofeed))
                    tileFeeds.add(fvideofeed);
            }

            for(Iterator iterator1 = tiles.iterator(); iterator1.hasNext();)
            {
                TileData tiledata1 = (TileData)iterator1.next();
                if(tiledata1.transferData == null || tiledata1.transferData.type != TileData.TileDataType.FVideoFeed.getValue() || tiledata1.transferData.value == null || !(tiledata1.transferData.value instanceof FVideoFeed))
                    continue;
                if(!tileFeeds.contains(tiledata1.transferData.value))
                    tileFeeds.add(tiledata1.transferData.value);
            }

            JSONArray jsonarray4 = HeaderJsonConverter.getArray(jsonobject, "video");
            videos = new ArrayList();
            if(jsonarray4 != null && jsonarray4.length() > 0)
            {
                for(int i1 = 0; i1 < jsonarray4.length(); i1++)
                {
                    JSONObject jsonobject5 = HeaderJsonConverter.getObject(jsonarray4, i1);
                    // Null entries are skipped. videos and feeds become non-null lists even when
                    // their keys are absent.
                    if(jsonobject5 != null)
                    {
                        FVideo fvideo = new FVideo(jsonobject5, null);
                        videos.add(fvideo);
                    }
                }

            }
            JSONArray jsonarray5 = HeaderJsonConverter.getArray(jsonobject, "feed");
            feeds = new ArrayList();
            if(jsonarray5 != null && jsonarray5.length() > 0)
            {
                for(int j1 = 0; j1 < jsonarray5.length(); j1++)
                {
                    JSONObject jsonobject6 = HeaderJsonConverter.getObject(jsonarray5, j1);
                    if(jsonobject6 != null)
                    {
                        FVideoFeed fvideofeed2 = new FVideoFeed(jsonobject6);
                        feeds.add(fvideofeed2);
                    }
                }

            }
            // Must run last, because it reads tabs and tileFeeds built above.
            prepareLists();
        }
    }

    // Fills the history tiles and sets what the page offers as a data source.
    private void prepareLists()
    {
        refreshFeedHistoryTiles();
        videoList = videos;
        // Tile-linked feeds take precedence; the listed feeds are used only when no tile points at
        // a feed.
        feedList = tileFeeds.size() > 0 ? tileFeeds : feeds;
    }

    /**
     * Puts the recently watched feeds into the history tiles again, in every tile list of the
     * page.
     */
    public final void refreshFeedHistoryTiles()
    {
        HomeDataCache.refreshFeedHistoryTiles(tiles);
        HomeDataCache.refreshFeedHistoryTiles(recommendTiles);
        if(tabs != null)
        {
            for(Iterator iterator = tabs.iterator(); iterator.hasNext();)
            {
                HomeTab hometab = (HomeTab)iterator.next();
                // A tab sharing tiles or recommendTiles was already refreshed above, so it is not
                // refreshed twice.
                if(hometab.tiles != tiles && hometab.tiles != recommendTiles)
                    HomeDataCache.refreshFeedHistoryTiles(hometab.tiles);
            }

        }
    }

    /**
     * Tiles of the page, its recommendations and its tabs together; 0 for text that did not parse.
     */
    public final int getTileCount()
    {
        // For example, 5 tiles, 3 recommended tiles, one tab with its own 4 tiles and one tab
        // sharing tiles give 5+3+4 = 12.
        int count = (tiles == null ? 0 : tiles.size()) + (recommendTiles == null ? 0 : recommendTiles.size());
        if(tabs != null)
        {
            for(Iterator iterator = tabs.iterator(); iterator.hasNext();)
            {
                HomeTab hometab = (HomeTab)iterator.next();
                if(hometab.tiles != null && hometab.tiles != tiles && hometab.tiles != recommendTiles)
                    count += hometab.tiles.size();
            }

        }
        return count;
    }

    /**
     * Pages are the same when they carry the same non-empty timestamp.
     */
    public boolean equals(Object obj)
    {
        // Only the timestamp is compared; the lists, tabs and background settings play no part.
        return obj instanceof HomePage && !Utility.stringIsEmpty(timestamp) && timestamp.equals(((HomePage)obj).timestamp);
    }
}
