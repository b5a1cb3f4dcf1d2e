/*
 * Scroll view of tiles that relays tile events. A click looks up the tile at the holder's position
 * and calls the TriFunction listener with 1, this view and the tile. Focus and blur trigger
 * setFocusedState and postScrollCheck. A "notify_player_playitem_changed" message runs a
 * TileVisibilityTask through Utility.runInUIThread. The view listens for that message only while
 * attached, and detaching also drops the listener.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.feed.TriFunction;
import com.jalronor.android.holder.TileActionListener;
import com.jalronor.android.holder.TileHolder;
import com.jalronor.android.model.TileData;
import com.jalronor.android.view.widget.MoliScrollView;

import java.util.ArrayList;

public class TileDataScrollView extends MoliScrollView implements MRObserver, TileActionListener {
	public TileDataScrollView(Context context) {super(context);}
	public TileDataScrollView(Context context, AttributeSet attrs) {super(context, attrs);}
	public TileDataScrollView(Context context, AttributeSet attrs, int defStyle) {super(context, attrs, defStyle);}
	
	private int currentIndex =1 ;
	
	public final int getCurrentIndex() {
		return currentIndex;
	}

	public final RelativeLayout setHeaderLayout(RelativeLayout layout) {
		headerLayout = layout;
		return layout;
	}

	/**
	 * Returns null when there are no tiles or the index is outside 0 to size minus 1, so callers
	 * need no range check of their own.
	 */
	public final TileData getTile(int index) {
		if (tiles== null || index < 0 || index >= tiles.size())
			return null;
		return (TileData)tiles.get(index);
	}
	
	private RelativeLayout headerLayout = null;
	
	private boolean attached = true;
	
	@Override
	public void onTileClick(TileHolder holder) {
		TileData data = getTile(holder.position);
		// Nothing is called once the listener is gone, as after detach, or when the holder's
		// position has no tile.
		if (listener != null && data != null)
			listener.apply(1, this, data);
	}
	
	
	ArrayList focusables = null;
	
	private ArrayList tiles= null;
	
	public final TriFunction getListener() {
		return listener;
	}
	
	TriFunction listener = null;
	private View placeholderView2 = null;
	
	@Override
	public final void onTileFocus() {
		setFocusedState();
	}
	
	
	@Override
	public final void onTileBlur() {
		postScrollCheck();
	}
	
	
	@Override
	public View focusSearch(View focused, int direction) {
		View result = super.focusSearch(focused, direction);
		return result;
	}
	
	@Override
	public void notify(String key, Object arg, Object data) {
		if ("notify_player_playitem_changed".equals(key)) {
			Utility.runInUIThread(new TileVisibilityTask(this));
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		ObserverManager.getInstance().addObserver("notify_player_playitem_changed", this);
		super.onAttachedToWindow();
	}
	

	@Override
	protected void onDetachedFromWindow() {
		// Clearing the flag and the listener means later tile clicks find no listener to call.
		attached = false;
		ObserverManager.getInstance().removeObserver(this);
		listener = null;
		super.onDetachedFromWindow();
	}
	
	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		// Focus goes to the first tile in focusables whose item view is focusable, and that tile's
		// result is returned even if it fails; the default request runs only when no tile
		// qualifies. For example, with A unfocusable and B focusable, only B is asked.
		if (focusables != null && focusables.size() > 0) {
			for (int i = 0; i < focusables.size(); i++) {
				TileHolder holder = (TileHolder)focusables.get(i);
				if (holder.itemView.isFocusable()) {
					return holder.itemView.requestFocus();
				}
			}
		}
		return super.requestFocus(direction, previouslyFocusedRect);
	}
}
