/*
 * A horizontally scrolling details panel: a player column, a vertical list of feed videos, then
 * sections of tiles placed at absolute margins inside a RelativeLayout container. Columns are
 * numbered 0 for the player, 1 for the recycler list and 2 or more for sections, and focus search,
 * scrolling and click handling all translate views into these column indices. onFinishInflate must
 * run first, since it builds the container, placeholder and recycler that setPlayerView and
 * bindSections depend on. addPage and addPlayListPages fill the list's adapter, and a
 * play-item-changed notification triggers UI-thread refreshes until the view is detached.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.belnovio.android.util.FeedCache;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.R;
import com.jalronor.android.adapter.VideoListAdapter;
import com.jalronor.android.feed.FeedPlayList;
import com.jalronor.android.feed.HomeTab;
import com.jalronor.android.feed.TriFunction;
import com.jalronor.android.holder.TileActionListener;
import com.jalronor.android.holder.TileHolder;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.FVideoPage;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayListProvider;
import com.jalronor.android.model.TileData;
import com.jalronor.android.view.player.PlayerManager;
import com.jalronor.android.view.widget.MoliHScrollView;
import com.jalronor.android.view.widget.MoliRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

public class MoliFVideoDetailsScrollView extends MoliHScrollView implements MRObserver, TileActionListener {
	private RelativeLayout container = null;
	/**
	 * Starts true and is cleared only in onDetachedFromWindow, so bindSections does nothing once
	 * the view has been detached.
	 */
	boolean attached = true;
	ArrayList<TileHolder> tileHolders = null;
	private ArrayList tileDataList = null;
	private ArrayList sections = null;
	TriFunction clickListener = null;
	/**
	 * Horizontal inset added to every tile's left position and used as the on-screen offset of
	 * column 0.
	 */
	private final int leftMargin2 = DisplayUtil.scale(90);
	private final int topMargin = DisplayUtil.scale(24);
	private final int panelWidth = DisplayUtil.scale(930);
	Handler handler = null;
	MoliRecyclerView recyclerView;
	VideoListAdapter adapter = null;
	ArrayList pages = new ArrayList();
	OnTriggerListener callback = null;
	private RelativeLayout placeholderView = null;
	private View lastFocusedView = null;
	/**
	 * Group index given to the first section's tile holders: 1 without a player view, 2 after
	 * setPlayerView. onTileClick subtracts it to find the section again.
	 */
	private int firstSectionIndex = 1;
	DetailsScrollState scrollState = DetailsScrollState.IDLE;
	int pendingPosition = Integer.MIN_VALUE;
	int scrollThreshold = 50;
	/**
	 * Left start of each column, indexed like getItemColumn's result, filled by bindSections.
	 */
	int[] columnOffsets;
	TempFocusableView tempFocusView;
	FVideoFeed feed;
	private HomePlayerView playerView;
	PairPredicate scrollController;
	ScrollStateListener scrollStateListener;
	/**
	 * Posted on touch-up and cancelled by any later move, so it runs only after the finger has
	 * left the screen.
	 */
	private Runnable touchUpRunnable = new FlingCheckRunnable(this);

	public MoliFVideoDetailsScrollView(Context context) {
		super(context);
	}

	public MoliFVideoDetailsScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MoliFVideoDetailsScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Maps a view to its column. The recycler, or any view when no tiles are bound, gives 1.
	 * Otherwise the result is the groupIndex of the focusable tile whose itemView is that view, or
	 * 0 if none matches, as for a player view.
	 */
	private int getItemColumn(View item) {
		int column = 1;
		
		if (tileHolders != null && tileHolders.size() > 0 && item != recyclerView) {
			column = 0;
			Iterator iter = tileHolders.iterator();
			TileHolder holder;
			
			for (;;) {
				if (!iter.hasNext()) {
					break;
				}
				
				holder = (TileHolder) iter.next();
				
				if (holder.itemView.isFocusable()) {
					if (item == holder.itemView) {
						column = holder.groupIndex;
						break;
					}
				}
			}
		}
		
		return column;
	}

	private void scheduleScrollToPage(int position) {
		// Hiding a focused recycler would drop focus, so the temporary focus view is first told to
		// hand focus back to it.
		if (recyclerView.isFocused()){
			tempFocusView.setFocusTarget(recyclerView);
		}
		recyclerView.setVisibility(INVISIBLE);
		// Without a handler, before attach or after detach, the view queues the runnable until
		// it is attached.
		if (handler != null)
			handler.post(new DetailsShowRunnable(this, position));
		else
			post(new DetailsShowRunnable(this, position));
	}


	/**
	 * Posts the automatic refresh to the UI thread, so callers such as observer notifications may
	 * run on any thread.
	 */
	private void refreshInUiThread() {
		Utility.runInUIThread(new DetailsAutoRunnable(this));
	}

	/**
	 * Gives a column's left edge in screen terms by subtracting the current scroll. Column 0 uses
	 * leftMargin2, column 1 a fixed scaled 788, and sections use the left of their leftmost
	 * focusable tile; negative columns and empty sections give 0. Example: column 0 with scrollX
	 * 40 yields scale(90) - 40.
	 */
	public final int getRowOffset(int column) {
		int offset = 0;
		
		if (column == 0) {
			offset = this.leftMargin2;
		} else if (column == 1) {
			offset = DisplayUtil.scale(788);
		} else if (column >= 2){
			View itemView = findSectionView(column, View.FOCUS_RIGHT);
			if (itemView != null)
				offset = itemView.getLeft();
		}
		
		return offset - this.getScrollX();
	}
	
	/**
	 * Picks the view that should take focus when entering a column. FOCUS_LEFT picks the focusable
	 * tile with the greatest right edge, so entry happens from the right; any other direction
	 * picks the smallest left edge. Ties go to the smallest top. Example: tiles at left 0 and left
	 * 200, both 200 wide: FOCUS_LEFT picks the second (right 400), FOCUS_RIGHT the first. The
	 * result is null when the column has no focusable tile.
	 */
	public final View findSectionView(int column, int direction) {
		View view = null;
		
		// Column 0 without a player view falls through and is searched among tiles with groupIndex
		// 0.
		if (column == 0 && playerView != null) {
			view = playerView.findFocusableView();
		}
		else {
			if (tileHolders != null && tileHolders.size() > 0) {
				if (column != 1) {
					TileHolder focusHolder = null;
					
					if (direction == View.FOCUS_LEFT) {
						Iterator iter = tileHolders.iterator();
						
						for (;;) {
							TileHolder holder;
							
							if (!iter.hasNext()) {
								break;
							}
							
							holder = (TileHolder) iter.next();
							
							if (holder.itemView.isFocusable()) {
								if (column == holder.groupIndex && (focusHolder == null ||
										focusHolder.tile.left + focusHolder.tile.width < holder.tile.left + holder.tile.width ||
										(focusHolder.tile.left + focusHolder.tile.width == holder.tile.left + holder.tile.width
												&& holder.tile.top < focusHolder.tile.top))) {
									focusHolder = holder;
								}
							}
						}
					}
					else {
						Iterator iter = tileHolders.iterator();
						
						for (;;) {
							TileHolder holder;
							
							if (!iter.hasNext()) {
								break;
							}
							
							holder = (TileHolder) iter.next();
							
							if (holder.itemView.isFocusable()) {
								if (column == holder.groupIndex && (focusHolder == null ||
										focusHolder.tile.left > holder.tile.left ||
										(focusHolder.tile.left == holder.tile.left
										&& holder.tile.top < focusHolder.tile.top))) {
									focusHolder = holder;
								}
							}
						}
					}
					
					if (focusHolder != null)
						view = focusHolder.itemView;
				}
				else
					view = recyclerView;
			}
			else
				view = recyclerView;
		}

		return view;
	}

	public final VideoListAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Loads a whole play list into the list: the first page replaces the adapter's items, later
	 * pages are appended, and pages mirrors the list. Nothing changes if the first page is missing
	 * or empty. Before inflation, when there is no adapter, the playlist is not read at all. The
	 * returned value is always the pages field itself.
	 */
	public final ArrayList addPlayListPages(FeedPlayList playlist) {
		ArrayList list;
		
		if (adapter == null) {
			list = pages;
		} else {
			list = playlist.getPageList();
			if (list != null && list.size() > 0 && ((FVideoPage) list.get(0)).getCount() > 0) {
		        int offset = playlist.getPageOffset();
		        int i = 0;
		        
		        while (i < list.size()) {
		        	if (i == 0) {
		        		FVideoPage page = (FVideoPage) list.get(i);
		        		adapter.setItems(page.getItems());
		        	} else {
		        		FVideoPage page = (FVideoPage) list.get(i);
		        		adapter.appendItems(page.getItems());
		        	}
		        	++i;
		        }
		        
		        pages.clear();
		        pages.addAll(list);
		        
		        // The play list's page offset is turned into an adapter position; only a position
		        // above 0 schedules a scroll.
		        int pos = adapter.findVideoPosition(offset);
		        if (pos > 0) {
		        	scheduleScrollToPage(pos);
		        }
			}
			list = pages;
		}

		return list;
	}

	/**
	 * Adds one page of videos. A later page is appended. A first page resets the list and decides
	 * where to scroll: it reuses the running player's whole page list when that list belongs to
	 * the same feed and starts with this page. A null or empty page changes nothing.
	 */
	public final ArrayList addPage(FVideoPage page) {
		if (adapter == null)
			return pages;
		
		if (page != null && page.getCount() > 0) {
			if (page.isFirstPage()) {
				FVideo current = null;
				ArrayList list;
				int offset;

				// Player running: the playing list's position is kept only when its feed matches
				// this page. Otherwise offset -1 is used, which is looked up like any other
				// offset.
				if (PlayerManager.getInstance() != null && !PlayerManager.getInstance().isStopped()) {
					PlayListProvider playList = PlayerManager.getInstance()
							.getPlayListProvider();
					if (playList != null
							&& playList instanceof FeedPlayList) {
						FeedPlayList feedPlayList = (FeedPlayList) playList;
						if (feedPlayList.isAtEnd()
								&& feedPlayList.getFeed() != null
								&& feedPlayList.getFeed().getId() != null
								&& feedPlayList.getFeed().getId()
										.equals(page.getFid())) {
							list = feedPlayList
									.getPageList();

							if (list.size() <= 0
									|| ((FVideoPage) list
											.get(0)).getCount() <= 0
									|| !((FVideoPage) list.get(0))
											.equals(page)) {
								// The playing list starts elsewhere, so only the page itself is
								// shown. Example: a 10-item page whose item 3 is playing gives
								// offset 3.
								PlayItem item = PlayerManager
										.getInstance().getCurrentPlayItem();

								if (item != null
										&& item instanceof FVideo) {
									list = null;
									offset = -1;

									for (int i = 0; i < page.getCount(); ++i) {
										if (item.equals(page.get(i))) {
											offset = i;
											break;
										}
									}
								} else {
									list = null;
									offset = -1;
								}
							} else {
								offset = feedPlayList.getPageOffset();
							}
						} else {
							list = null;
							offset = -1;
						}
					} else {
						list = null;
						offset = -1;
					}
				} else {
					// No playback, so the page is marked with the feed's first video instead of a
					// playing position.
					list = null;
					offset = -1;
					if (this.feed != null
							&& this.feed.getFirstVideo() != null) {
						current = this.feed.getFirstVideo();
					}

					if (current != null) {
						page.setFirstVideo(current);
					}
				}

				this.pages.clear();
				int i;
				if (list != null) {
					i = 0;
					
					while (i < list.size()) {
						if (i == 0) {
							FVideoPage list1 = (FVideoPage) list.get(i);
			        		adapter.setItems(list1.getItems());
						} else {
							FVideoPage list2 = (FVideoPage) list.get(i);
			        		adapter.appendItems(list2.getItems());
						}
						
						i++;
					}
					
					pages.addAll(list);
				} else {
					adapter.setItems(page.getItems());
					pages.add(page);
				}
				
				i = adapter.findVideoPosition(offset);
				
				if (i > 0) {
					scheduleScrollToPage(i);
				}
			} else {
				// Appended pages never trigger a scroll; only a first page can.
				adapter.appendItems(page.getItems());
				pages.add(page);
			}
			
			return pages;
		}
		
		return this.pages;
	}

	/**
	 * Publishes the focused item's screen rectangle, grown by focusedChild's padding, as two
	 * points. Example: an item at (100,50), 200x100, with padding 10 gives (90,40) and (310,160).
	 * Nothing is sent when focusedChild or the item is null.
	 */
	public final void notifyFocusChanged(View itemView) {
		if (focusedChild != null && itemView != null) {
			int[] ret = new int[2];
			int[] scrollPos = new int[2];
			itemView.getLocationOnScreen(scrollPos);
			ret[0] = scrollPos[0]
					- focusedChild.getPaddingLeft();
			ret[1] = scrollPos[1]
					- focusedChild.getPaddingTop();
			int[] scrollPos2 = {scrollPos[0]
					+ focusedChild.getPaddingLeft()
					+ itemView.getWidth(), scrollPos[1]
					+ focusedChild.getPaddingTop()
					+ itemView.getHeight() };
			ArrayList list = new ArrayList();
			list.add(ret);
			list.add(scrollPos2);
			ObserverManager
					.getInstance()
					.notify("notify_recommendlist_focuschanged",
							this, list);
		}
	}

    @Override
     protected final void scrollToChild(View child, boolean immediate) {
        child.getDrawingRect(this.childRect);
        // An unmeasured child cannot be positioned. The focus frame is hidden and the scroll is
        // retried by a posted task after layout, with waitingForLayout marking the pending state.
        if (this.childRect.width() == 0 && this.childRect.height() == 0) {//child size haven't been set yet
        	if (this.focusedChild != null) {
        		this.focusedChild.setVisibility(INVISIBLE);
        	}
        	this.waitingForLayout = true;        	
        	post(new DetailsShowTask(this, child, immediate));
        	return;
        }        
        offsetDescendantRectToMyCoords(child, this.childRect);
        int scrollDelta = 0;
        // Only a child narrower than the view is scrolled into sight, padded by leftMargin and
        // rightMargin. Example: child left 1000 with leftMargin 60 targets 940, clamped at 0. A
        // wider child leaves the delta at 0.
        if (getWidth() > this.childRect.width()) {
            this.scrollRect.left = this.childRect.left;
            this.scrollRect.top = this.childRect.top;
            this.scrollRect.right = this.childRect.right;
            this.scrollRect.bottom = this.childRect.bottom;
            this.scrollRect.left -= this.leftMargin;
            if (this.scrollRect.left < 0) {
            	this.scrollRect.left = 0;
            }
            this.scrollRect.right += this.rightMargin;
            
            scrollDelta = computeScrollDeltaToGetChildRectOnScreen(this.scrollRect);
        }
        int column = getItemColumn(child);
        boolean handled = false;
        // The controller receives the column and the resulting scrollX. A true result means it
        // moved things itself, and the smooth scroll is skipped.
        if (scrollController != null) {
            handled = scrollController.test(column, getScrollX() + scrollDelta);
        }

        if (scrollDelta != 0 && !handled) {
            smoothScrollBy(scrollDelta, 0);
        }
        if (scrollHelper != null) {
            // The focus highlight is moved to the child's rectangle, animated over 200 when
            // immediate and instantly otherwise.
            scrollHelper.saveLayout().setTargetLeft(this.childRect.left).setTargetTop(this.childRect.top).setTargetWidth(this.childRect.width()).setTargetHeight(this.childRect.height()).setDuration2(immediate ? 200 : 0).apply();
        }
    }
    
	public final void setListener(TriFunction listener) {
		this.clickListener = listener;
	}

	/**
	 * Finds the clicked tile by subtracting firstSectionIndex from the holder's group index.
	 * Example: groupIndex 3 with a player view (firstSectionIndex 2) reads sections[1], tile at
	 * holder.position. The listener is called with code 1 whenever a tile is found. The
	 * feed-in-feed statistic is recorded only when a feed is set and the tile carries an
	 * FVideoFeed.
	 */
	@Override
	public final void onTileClick(TileHolder tileHolder) {
		int groupIndex = tileHolder.groupIndex;
		int position = tileHolder.position;
		TileData tileData = null;
		
		if (sections != null && groupIndex >= 0 && position >= 0) {
			for (int i = 0; i < sections.size(); i++) {
				if (groupIndex - this.firstSectionIndex == i) {
					HomeTab section = (HomeTab) sections.get(i);
					if (section != null) {
						for (int j = 0; j < section.tiles.size(); j++) {
							if (j == position) {
								tileData = (TileData) section.tiles.get(j);
								break;
							}
						}
					}
				}
			}
		}

		if (this.clickListener != null && tileData != null) {
			label103: {
				if (this.feed != null) {
					if (tileData.transferData == null
							|| tileData.transferData.type != TileData.TileDataType.FVideoFeed
									.getValue()
							|| !(tileData.transferData.value instanceof FVideoFeed)) {
						break label103;
					}

					MoliStatHelper.recordActionValues(
							"click_feedinfeed",
							new String[] {
									this.feed.getId(),
									((FVideoFeed) tileData.transferData.value)
											.getId() });
				}
			}
			this.clickListener.apply(1, this, tileData);
		}
	}
    
	public final void setFeed(FVideoFeed feed) {
		this.feed = feed;
	}

	public final void setPlayerView(HomePlayerView playerView) {
		// Call after inflation and before bindSections, because holders take their group index
		// from firstSectionIndex when they are built.
		if (container != null) // view初始化完毕后才设置view
		{
			this.playerView = playerView;
			updateRecyclerMargin(true);
			this.firstSectionIndex = 2;
		}
	}

	public final void setTempFocusView(TempFocusableView tempFocusView) {
		this.tempFocusView = tempFocusView;
	}
    
	public final void setCallback(OnTriggerListener callback) {
		this.callback = callback;
	}

	public final void setScrollController(PairPredicate scrollController) {
		this.scrollController = scrollController;
	}
	
	/**
	 * Rebuilds all sections. Children are cleared except the recycler, the placeholder and the
	 * container's first child. Each section's tiles are then laid out with x starting at scaled
	 * 1598: a tile sits at tile.left + leftMargin2 + x and tile.top + topMargin, and after a
	 * section's last tile x becomes the rightmost edge so far. Example: if the first section's
	 * widest tile ends at 500 + 90 past x, the next section starts there. A section with no tiles
	 * leaves x unchanged.
	 */
	public final void bindSections(ArrayList sections) {
		if (attached && this.container != null
				&& sections != null && sections.size() != 0) {
			this.sections = sections;
			FeedCache.getInstance().clear();
			FeedCache.getInstance().setOwner(this.getClass().getSimpleName());
			FeedCache.getInstance().reset();
			FeedCache.getInstance().start();
			resetSectionViews();
			reset();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			int maxRight;
			int minLeft;

			tileHolders = new ArrayList<TileHolder>();
			tileDataList = new ArrayList();
			maxRight = 0;
			minLeft = Integer.MAX_VALUE;
			int x = DisplayUtil.scale(1598);
			int lastSectionRight = 0;
			int totalSections = this.sections.size();

			// one offset per section, after the player and the recycler view
			this.columnOffsets = new int[totalSections + 2];
			this.columnOffsets[0] = 0; // player view
			this.columnOffsets[1] = DisplayUtil.scale(698); //recyclerview
			
			int i;

			for (i = 0; i < totalSections; ++i) {
				HomeTab itemData = (HomeTab) this.sections.get(i);
				
				// A null section or null tile list stops layout there, leaving later columnOffsets
				// at 0.
				if (itemData == null || itemData.tiles == null
						|| itemData.tiles.size() < 0) {
					break;
				}

				this.columnOffsets[i+2] = x;
				
				for (int k = 0; k < itemData.tiles.size(); ++k) {
					TileData tile = (TileData) itemData.tiles.get(k);
					View itemView = inflater.inflate(
							TileData.getTileLayoutResId(tile.style), null);
					TileHolder holder = new TileHolder(itemView, k,
							this.firstSectionIndex + i, this);
					this.tileDataList.add(tile);
					this.tileHolders.add(holder);

					RelativeLayout parent = this.container;
					RelativeLayout.LayoutParams slayout = new RelativeLayout.LayoutParams(
							tile.width, tile.height);
					slayout.topMargin = tile.top + this.topMargin;
					slayout.leftMargin = tile.left + this.leftMargin2 + x;
					parent.addView(itemView, slayout);
					
					// Text-style tiles are left out of minLeft, so only image tiles set the scroll
					// margin.
					if (tile.style != TileData.TileStyle.Text.getValue()) {
						minLeft = Math.min(minLeft, tile.left + this.leftMargin2);
					}
					
					maxRight = Math.max(maxRight, tile.width + tile.left + this.leftMargin2 + x);
					
					if (i == totalSections - 1) {
						int width = tile.width;
						lastSectionRight = Math.max(lastSectionRight, tile.left + width + this.leftMargin2);
					}
					
					// the next section starts at the right edge of this one
					if (k == itemData.tiles.size() - 1) {
						x = maxRight;
					}
				}
			}
			
			int spacing = DisplayUtil.scale(60);
			// The filler makes the container reach at least screen width past the last section's
			// tile extent, or just spacing when that extent already fills the screen. Example:
			// screen 1920 and lastSectionRight 1200 give width 720, placed at maxRight.
			int fillerWidth = lastSectionRight >= DisplayUtil.getScreenWidth() ? spacing
					: DisplayUtil.getScreenWidth() - lastSectionRight;
			// -------------------占用container扩充标准区域------------------- 
			RelativeLayout filler = new RelativeLayout(getContext());
			RelativeLayout.LayoutParams flayout = new RelativeLayout.LayoutParams(
					fillerWidth, LayoutParams.MATCH_PARENT);
			flayout.leftMargin = maxRight;
			this.container.addView(filler, flayout);
			//--------------------------------------------------------------
			
			// -------------------Placeholder for focus------------------- 
			RelativeLayout focusView = new RelativeLayout(getContext());
			focusView.setBackgroundResource(R.drawable.recommend_player_panel_item_focused_bg);
			focusView.setVisibility(View.INVISIBLE);
			this.container.addView(focusView,
					DisplayUtil.scale(82),
					DisplayUtil.scale(82));
			// The new hidden 82x82 frame becomes focusedChild, whose padding notifyFocusChanged
			// uses.
			setFocusedChild(focusView);
			//--------------------------------------------------------------
			setMargins(minLeft, spacing);

			// Holders and tile data were added in the same order, so index i pairs each holder
			// with its own tile.
			for (i = 0; i < this.tileHolders.size(); ++i) {
				this.tileHolders.get(i)
						.bindWithImage(
								this.tileDataList != null && i >= 0
										&& i < this.tileDataList.size() ? (TileData) this.tileDataList
										.get(i) : null, this.getClass()
										.getSimpleName());
			}

			refreshInUiThread();
		}
	}

	/**
	 * The recycler moves right by a different fixed amount depending on whether a player column
	 * precedes it. The top margin is unchanged.
	 */
	public final void updateRecyclerMargin(boolean hasPlayerHolder) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
		if (hasPlayerHolder) {
			params.setMargins(DisplayUtil.scale(728), topMargin, 0, 0);
		}
		else {
			params.setMargins(DisplayUtil.scale(833), topMargin, 0, 0);
		}

		recyclerView.setLayoutParams(params);
	}
	
	public final MoliRecyclerView getRecyclerView() {
		return recyclerView;
	}
	
	@Override
	public final void onTileFocus() {
		// Tile focus uses the scroll view's own focus-gained handling, and tile blur schedules a
		// scroll.
		super.onFocusGained2();
	}

	@Override
	public final void onTileBlur() {
		scheduleScroll();
	}
	
	@Override
    public final void onFocusGained2() {
        super.onFocusGained2();
    }

	/**
	 * Walks children from last to index 1, so removals do not shift unvisited indices. The child
	 * at index 0 and any RecyclerView are always kept, and the focus placeholder is re-added if it
	 * is not in the container.
	 */
	public final void resetSectionViews() {
		if (this.container != null && this.container.getChildCount() != 0) {
			int conutChildren = this.container.getChildCount();
			View view;
			
			for (int i = conutChildren - 1; i > 0; --i) {
				view = this.container.getChildAt(i);
				
				if (view != null && (view instanceof RecyclerView)) {
					// recycler view保留
				} else {
					this.container.removeView(view);
				}
			}
			
			if (this.placeholderView != null
					&& this.placeholderView.getParent() != null
					&& this.placeholderView.getParent() == this.container) {
				// placeholder保留
			} else {
				this.container.addView(this.placeholderView,
						DisplayUtil.scale(82),
						DisplayUtil.scale(82));
			}
		}
	}

	@Override
	public View focusSearch(View focused, int direction) {
		View nextScrollView;
		View nextView = super.focusSearch(focused, direction);
			
		// Leaving the recycler rightward goes to the first focusable tile in holder order. With no
		// tiles the search returns null, so focus stays on the recycler.
		if (focused == recyclerView) {
			if (direction == FOCUS_RIGHT) {
				if (tileHolders == null || tileHolders.size() <= 0) {
					return null;
			    } else {
					Iterator iter = tileHolders.iterator();
					
					for (;;) {
						TileHolder holder;
						
						if (!iter.hasNext()) {
							nextScrollView = nextView;
							break;
						}
						
						holder = (TileHolder) iter.next();
						
						if (holder.itemView.isFocusable()) {
							nextScrollView = holder.itemView;
							break;
						}
					}
			    }
			} else if (direction == FOCUS_LEFT) {
				// Leaving leftward asks the controller to scroll back to scrollX 0 for column 0,
				// then prefers the player's focusable view.
				if (scrollController != null) {
					scrollController.test(0, 0 - getScrollX());
				}
				
				if (playerView != null) {
					View playerFocus = playerView.findFocusableView();
					if (playerFocus != null) {
						return playerFocus;
					}
				}
				
				nextScrollView = nextView;
			} else {
				nextScrollView = nextView;
			}
		} else {
			nextScrollView = nextView;
		}
		
		boolean bfocuschanged = false;
		
		// Moves that leave the container downward, move right from a tile, or move down between
		// two different section columns are cancelled. The origin is saved as lastFocusedView and
		// the listener gets codes 15 and 5, while null keeps focus in place.
		if (DisplayUtil.isDescendant(this.container, focused)) {
			if (this.recyclerView != null) {
				if (!this.recyclerView.isFocused()) {
					notifyFocusChanged(nextScrollView);
				}
			}
			
			if (!DisplayUtil.isDescendant(this.container, nextScrollView)) {
				if (direction == FOCUS_DOWN
						|| (direction == FOCUS_RIGHT && !this.recyclerView
								.isFocused())) {
					bfocuschanged = true;
				}
			} else if (focused != null && nextScrollView != null
					&& focused != recyclerView && nextScrollView != recyclerView
					&& DisplayUtil.isDescendant(this.container, nextScrollView)) {
				if (direction == FOCUS_DOWN) {
					int column = getItemColumn(focused);
					int nextColumn = getItemColumn(nextScrollView);
					
					if (column > 1 && nextColumn > 1 && column != nextColumn) {
						bfocuschanged = true;
					}
				}
			}
			
			if (bfocuschanged) {
				lastFocusedView = focused;
				clickListener.apply(15, this, 5);
				nextScrollView = null;
			}
		}
		
		return nextScrollView;
	}

	public final void initScrollStateListener() {
		this.scrollStateListener = new ScrollStateTracker(this);
	}
	
	public final View getLastFocusedView() {
		return this.lastFocusedView;
	}

	public final int[] getFocusOffset() {
		return columnOffsets;
	}

	@Override
	public void notify(String key, Object sender, Object arg) {
		// Only the play-item-changed key is handled; each one posts the favourite refresh and the
		// auto refresh to the UI thread.
		boolean notify = "notify_player_playitem_changed".equals(key);
		if (notify) {
			Utility.runInUIThread(new DetailsFavoriteRunnable(this));
			refreshInUiThread();
		}
	}


	@Override
	protected void onAttachedToWindow() {
		ObserverManager.getInstance().addObserver("notify_player_playitem_changed", this);
		// The Handler binds to the looper of the attaching thread and exists only between attach
		// and detach.
		if (handler == null) {
			handler = new Handler();
		}
		
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops later bindSections calls, drops listeners and views, and cancels every pending
		// posted task. Afterwards scheduleScrollToPage falls back to View.post.
		attached = false;
		
		ObserverManager.getInstance().removeObserver(this);
		clickListener = null;
		sections = null;
		tileDataList = null;
		callback = null;
		scrollStateListener = null;
		container.removeAllViews();
		
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		
		pages.clear();
		if (adapter != null) {
			// The adapter is emptied before release, so it no longer holds this feed's videos.
			adapter.setItems((ArrayList) null);
		}
		
		feed = null;
		
		if (adapter != null) {
			adapter.release();
		}
		
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
        super.onFinishInflate();
        // Skipped in the layout editor. Otherwise it builds the focus placeholder and sizes the
        // recycler to panelWidth and full height. The recycler is set up as a single-span vertical
        // grid with its adapter, decoration and item listeners, and the placeholder serves as its
        // focus indicator.
        if (!isInEditMode()) {
        	this.container = (RelativeLayout) findViewById(R.id.recommend_details_list_view);
            
            // -------------------Placeholder for focus-------------------
            placeholderView = new RelativeLayout(getContext());
            placeholderView.setBackgroundResource(R.drawable.recommend_player_panel_item_focused_bg);
            placeholderView.setVisibility(View.INVISIBLE);
            container.addView(placeholderView,
    				DisplayUtil.scale(82),
    				DisplayUtil.scale(82));
            // --------------------------------------------------------------
            
            recyclerView = (MoliRecyclerView)findViewById(R.id.recommend_details_recycler_view);
            
	      	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
	      	params.width = this.panelWidth;
	      	params.height = LayoutParams.MATCH_PARENT;
	 	    params.setMargins(0, this.topMargin, 0, 0);
	 	    recyclerView.setLayoutParams(params);
	 	    
	 	    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.VERTICAL, false);            
	 	    gridLayoutManager.setSpanSizeLookup(new DetailsSpanSizeLookup(this));
	 	    
	 	    recyclerView.setLayoutManager(gridLayoutManager);
		
		 	    adapter = new VideoListAdapter(recyclerView, DisplayUtil.scale(216));
			recyclerView.setAdapter(adapter);
			recyclerView.addItemDecoration(new DetailsItemDecoration(this));
			
			recyclerView.setHasFixedSize(true);
			recyclerView.setMargins(DisplayUtil.scale(78), DisplayUtil.scale(48));
			recyclerView.setIndicatorView(placeholderView);
			recyclerView.initHelpers();
			recyclerView.setFocusViews(recyclerView, recyclerView, recyclerView, null);
			
			adapter.setListener(new DetailsItemClickListener(this));
			adapter.setCallback(new DetailsScrollListener(this));

			ObserverManager.getInstance().addObserver("notify_player_playitem_changed", this);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				// Any move counts as a touch scroll and cancels a pending touch-up check, so the
				// check runs only after the last move. Both cases use handler, which exists only
				// while attached.
				scrollState = DetailsScrollState.TOUCH_SCROLL;
				if (scrollStateListener != null) {
					scrollStateListener.onStateChanged(scrollState);
				}

				handler.removeCallbacks(touchUpRunnable);
				break;
			case MotionEvent.ACTION_UP:
				handler.post(touchUpRunnable);
				break;

			default:
				break;
		}
		
		return super.onTouchEvent(event);
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		return super.requestFocus(direction, previouslyFocusedRect);
	}
}
