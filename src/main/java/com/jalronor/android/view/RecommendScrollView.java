/*
 * Lays out a tab's recommendation tiles at absolute positions inside a horizontal scroller and
 * moves a shared focus indicator over them. Tile data arrives either inline in the HomeTab or from
 * a background ScrollCompleteTask, whose result is matched to the current tab through the
 * "notify_tabdata_loaded" observer key. buildTiles inflates and binds the tiles and adds a
 * trailing spacer and the indicator, and bindTiles later loads tile backgrounds once per build.
 * Clicks, focus changes and layout changes are reported to a TriFunction listener and through
 * ObserverManager, and detaching makes the view inactive.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.belnovio.android.util.FeedCache;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.R;
import com.jalronor.android.feed.HomeTab;
import com.jalronor.android.feed.TriFunction;
import com.jalronor.android.holder.TileActionListener;
import com.jalronor.android.holder.TileHolder;
import com.jalronor.android.model.TileData;
import com.jalronor.android.view.widget.MoliHScrollView;

import java.util.ArrayList;

public class RecommendScrollView extends MoliHScrollView implements MRObserver, TileActionListener {

	private RelativeLayout contentLayout = null;
	
	private ArrayList tileData = null;
	
	TriFunction listener = null;
	
	ArrayList tiles = null;
	
	/**
	 * Every tile is shifted by these scaled offsets; the horizontal value is also the width of the
	 * spacer added after the rightmost tile.
	 */
	private final int tileOffsetX = DisplayUtil.scale(222);
	private final int spacerWidth = DisplayUtil.scale(222);
	private final int tileOffsetY = DisplayUtil.scale(42);

	/**
	 * True once bindTiles has loaded backgrounds for the current tiles; buildTiles and detach
	 * reset it so the next call loads them again.
	 */
	private boolean bound = false;
	
	public RecommendScrollView(Context context) {
		super(context);
	}

	public RecommendScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecommendScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	private TileData getTileData(int position) {
		// Returns null for any position outside the current list, or when no list has been built.
		return (tileData == null || position < 0 || position >= tileData.size()) ? null : (TileData)tileData.get(position);	
	}
	
	private void notifyLayoutChanged() {
		Utility.runInUIThread(new RecommendVisibilityTask(this));
	}
	
	/**
	 * Chooses an entry tile for focus arriving from a direction. FOCUS_LEFT takes the tile with
	 * the largest right edge, any other direction the smallest left edge, ties going to the
	 * smaller top. With A (left 0, width 200, top 0), B (left 0, width 200, top 300) and C (left
	 * 200, width 100, top 0), FOCUS_LEFT gives C and other directions give A. Returns null before
	 * tiles are built.
	 */
	public final View findFocusByDirection(int direction) {
		if (this.tiles != null) {
			TileHolder focusedTile = null;
			if (direction == View.FOCUS_LEFT) {
				for (Object obj : this.tiles) { 
					TileHolder tile = (TileHolder) obj;
					if (focusedTile == null || (focusedTile.tile.left + focusedTile.tile.width) < (tile.tile.left + tile.tile.width) 
							||((focusedTile.tile.left + focusedTile.tile.width) == (tile.tile.left + tile.tile.width) && (tile.tile.top < focusedTile.tile.top)))
						focusedTile = tile;
				}
			}
			else {
				for (Object obj : this.tiles) { 
					TileHolder tile = (TileHolder) obj;
					if (focusedTile == null || focusedTile.tile.left > tile.tile.left 
							||(focusedTile.tile.left == tile.tile.left && (tile.tile.top < focusedTile.tile.top)))
						focusedTile = tile;
				}
			}
			return focusedTile != null ? focusedTile.itemView : null;
		}
		return null;
	}

	public final void notifyFocusRect(View focusedView) {
		// Before any tiles exist, focus on the scroller itself is passed to the listener as code
		// 15 with argument 3 instead of moving the indicator.
		if (focusedView == this && this.listener != null && this.tiles == null) {
			this.listener.apply(15, this, 3);
			return;
		}
		if (this.focusedChild == null || focusedView == null)
			return;
		int[] startPt = new int[2];
		int[] endPt = new int[2];

		int[] p = new int[2];
		focusedView.getLocationOnScreen(p);
		// Widens the view's screen rectangle by the indicator's padding on each side before
		// broadcasting it.
		startPt[0] = p[0] - this.focusedChild.getPaddingLeft();
		startPt[1] = p[1] - this.focusedChild.getPaddingTop();

		endPt[0] = p[0] + this.focusedChild.getPaddingLeft() + focusedView.getWidth();
		endPt[1] = p[1] + this.focusedChild.getPaddingTop() + focusedView.getHeight();

		ArrayList point = new ArrayList();
		point.add(startPt);
		point.add(endPt);
		ObserverManager.getInstance().notify("notify_recommendlist_focuschanged", this, point);
	}
	
	public final void setListener(TriFunction listener) {
		this.listener = listener;
	}

	/**
	 * Scrolls a tile of this scroller into view and moves the focus indicator over it, as focus
	 * arriving on the tile would.
	 */
	public final void scrollToChild(View child) {
		scrollToChild(child, isFocusHeld());
	}
	
	HomeTab tabData;
	
    public final void setTabData(HomeTab tabData) {
        if (tabData != null) {
        	this.tabData = tabData;
        	// Removing first keeps a repeated setTabData from registering twice; only a tab with a
        	// data URL listens for its load, which notify then matches against this tabData.
        	ObserverManager.getInstance().removeObserver("notify_tabdata_loaded", this);
        	if (!Utility.stringIsEmpty(tabData.dataUrl)) {
        		ObserverManager.getInstance().addObserver("notify_tabdata_loaded", this);
        		Runnable run = new ScrollCompleteTask(this, tabData);
                Utility.runInBackground(run);
        	}
        	else if (tabData.tiles != null && tabData.tiles.size() > 0) {
                this.buildTiles(tabData.tiles);
            }
        }

    }
    
    @Override
    public final void onTileClick(TileHolder holder) {
        TileData tile = this.getTileData(holder.position);
        if (this.listener != null && tile != null) {
            // History tiles are always counted under tag 98; other tiles use the tab's tag, or 100
            // when no tab is set.
            if (tile.transferData != null && tile.transferData.type == TileData.TileDataType.FVideoFeedHistory.getValue()) { //in case FVideoFeedHistory
                MoliStatHelper.recordAction("click_tile_98",
                    tile.getStatId());
            } else {
                MoliStatHelper.recordAction("click_tile_"
                    + (this.tabData == null ? 100 : this.tabData.tag),
                    tile.getStatId());
            }
            // Code 1 hands the clicked tile's data to the listener.
            this.listener.apply(1, this, tile);
            ObserverManager.getInstance().notify("notify_tabview", this, null);
        }
    }
    
	@Override
	public final void onTileFocus() {
		this.onFocusGained2();
	}
	
	@Override  
    public final void onTileBlur() {
		// Losing focus on a tile only schedules a scroll; the base scroller decides its target.
		this.scheduleScroll();
    }
	
	@Override public final void onFocusGained2() {
		ObserverManager.getInstance().notify("notify_tabview", this, null);
		super.onFocusGained2();
	}
	
	/**
	 * Set false on detach and never set back in this class, so a detached view ignores later
	 * builds and load notifications.
	 */
	boolean active = true;
	
    public final void buildTiles(ArrayList data) {
		// Needs the content layout from onFinishInflate; null or empty data keeps whatever tiles
		// are already shown.
		if (!this.active || this.contentLayout == null) {
			return;
		}
		
		if (data == null || data.size() == 0) {
			return;
		}

		this.bound = false;
		// Once tiles are built, the pending tab data registration is no longer needed.
		ObserverManager.getInstance().removeObserver("notify_tabdata_loaded", this);
		this.tileData = data;
		int right = 0;
		int left = Integer.MAX_VALUE;

		// The feed cache is restarted under this class's name and emptied before the old tiles are
		// removed.
		FeedCache.getInstance().stop();
		FeedCache.getInstance().setTag(this.getClass().getSimpleName());
		FeedCache.getInstance().clear();
		FeedCache.getInstance().start();
		this.contentLayout.removeAllViews();
		this.reset();
		this.tiles = new ArrayList();
		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		for (int i = 0; i < this.tileData.size(); i++) {
			TileData tile = (TileData) this.tileData.get(i);
			int layoutResId = TileData.getTileLayoutResId(tile.style);
			View cell = inflater.inflate(layoutResId, null);
			TileHolder holder = new TileHolder(cell, i, this);
			this.tiles.add(holder);
			// Each tile keeps its own width and height, and its margins are its data coordinates
			// plus the offsets.
			RelativeLayout.LayoutParams cellParams = new RelativeLayout.LayoutParams(tile.width, tile.height);
			cellParams.topMargin = tile.top + this.tileOffsetY;
			cellParams.leftMargin = tile.left + this.tileOffsetX;
			this.contentLayout.addView(cell, cellParams);
			// Text tiles do not count toward the leftmost edge, so the left value given to
			// setMargins comes only from other styles; if every tile is text, left stays
			// Integer.MAX_VALUE.
			if (tile.style != TileData.TileStyle.Text.getValue())
				left = Math.min(left, tile.left + this.tileOffsetX);
			
			// right ends as the largest right edge; with tiles at left 0 width 400 and left 400
			// width 300, it is 700 plus tileOffsetX, where the spacer then starts.
			right = Math.max(right, tile.left + tile.width + this.tileOffsetX);
		}
		
		//add right spacer
		View spacer = new RelativeLayout(this.getContext());
		RelativeLayout.LayoutParams spacerParams = new RelativeLayout.LayoutParams(this.spacerWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		spacerParams.leftMargin = right;
		this.contentLayout.addView(spacer, spacerParams);
		
		//add indicator
		RelativeLayout focusContainer = new RelativeLayout(this.getContext());
		focusContainer.setBackgroundResource(R.drawable.video_indicate_rect);
		focusContainer.setVisibility(View.INVISIBLE);
		// Added last, the indicator draws above the tiles, and it becomes the focusedChild whose
		// padding notifyFocusRect uses.
		this.contentLayout.addView(focusContainer, DisplayUtil.scale(82), DisplayUtil.scale(82));
		this.setFocusedChild(focusContainer);
		this.setMargins(left, this.spacerWidth);
		
		//setup tiles
		for (int i = 0; i < this.tiles.size(); i++) {
			TileHolder tile = (TileHolder) this.tiles.get(i);
			TileData tileData = this.getTileData(i);
			this.getClass().getSimpleName();
			tile.bind(tileData);
		}
		// Layout changes are reported through RecommendVisibilityTask on the UI thread.
		this.notifyLayoutChanged();
    }
    
    public final boolean focusFirstTile() {
		// Only the first focusable tile is considered: true when focus was moved to it, false when
		// it already had focus or no tile is focusable.
		if (this.tiles != null && this.tiles.size() > 0) {
			for (Object obj : this.tiles) {
				TileHolder tile =(TileHolder) obj;
				if (tile.itemView.isFocusable()) {
					if (!tile.itemView.isFocused()) {
						tile.itemView.requestFocus();
						this.notifyFocusRect(tile.itemView);
						return true;
					}
					return false;
				}
			}
		}
		return false;
	}
    
    public final void bindTiles() {
    	// Runs at most once per build; backgrounds load apart from the bind done in buildTiles.
    	if (this.tiles != null && this.tiles.size() > 0 && !this.bound) {
    		for (int i = 0; i < this.tiles.size(); i++) {
    			TileHolder holder = (TileHolder) this.tiles.get(i);
    			TileData data = this.getTileData(i);
    			holder.loadBackground(data, this.getClass().getSimpleName());
    		}
    		this.bound = true;
    	}
	}
    
    @Override public View focusSearch(View focused, int direction) {
		View nextFocused = super.focusSearch(focused, direction);
		
		// Every focus move is reported so the indicator follows it; notifyFocusRect ignores a null
		// result.
		this.notifyFocusRect(nextFocused);
		
		return nextFocused;
	}
    
    @Override
	public void notify(String key, Object param, Object userdata) {
		if ("notify_player_playitem_changed".equals(key)) {
			this.notifyLayoutChanged();
		} else if ("notify_tabdata_loaded".equals(key)) {
			// The identity check drops results for a tab that has since been replaced; the refresh
			// is posted to run on the view's thread.
			if (param != null && param == this.tabData && this.active)
				this.post(new ScrollRefreshTask(this, param));
		}
    }
	
	@Override
	protected void onAttachedToWindow() {
		ObserverManager.getInstance().addObserver("notify_player_playitem_changed", this);
		super.onAttachedToWindow();
	}
	
    @Override
	protected void onDetachedFromWindow() {
		// removeObserver(this) drops every key this view registered, including a pending tab data
		// load.
		this.active = false;
		ObserverManager.getInstance().removeObserver(this);
		this.listener = null;
		this.tabData = null;
		this.bound = false;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In edit mode contentLayout stays null, so buildTiles does nothing.
		if (isInEditMode()) return;
	   	this.contentLayout = (RelativeLayout) this.findViewById(R.id.content);
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		// Focus on the scroller is redirected to the first focusable tile; the base class handles
		// it only when no such tile exists.
		if (this.tiles != null && this.tiles.size() > 0) {
			for (Object obj : this.tiles) {
				TileHolder tile =(TileHolder) obj;
				if (tile.itemView.isFocusable()) {
					return tile.itemView.requestFocus();
				}
			}
		}
		
		return super.requestFocus(direction, previouslyFocusedRect);
	}

}
