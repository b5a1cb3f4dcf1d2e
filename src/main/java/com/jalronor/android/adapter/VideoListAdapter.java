/*
 * Feeds a single-column MoliRecyclerView a video list in which some videos open an embedded feed
 * block. buildItems flattens the incoming FVideo list into VideoListItem rows tagged with a view
 * type, and getItemCount adds a footer at the end. createHolder picks a holder per type, and
 * bindHolder fills video and feed holders, recording bound video holders so refreshHolders can
 * update their play state. countVideosUpTo and findVideoPosition convert between adapter positions
 * and zero-based indexes among FVideo rows. setItems also resets the shared FeedCache.
 */
package com.jalronor.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belnovio.android.util.FeedCache;
import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.holder.FeedViewHolder;
import com.jalronor.android.holder.ItemViewHolder;
import com.jalronor.android.holder.VideoViewHolder;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.view.widget.ItemIndexListener;
import com.jalronor.android.view.widget.MoliRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

public final class VideoListAdapter
  extends GridRecyclerAdapter
{
  /**
   * VideoListItem rows in display order; a feed block adds two more rows than the videos it holds,
   * and the footer is not stored.
   */
  protected ArrayList items = new ArrayList();
  protected final int typeHeader = 1;
  protected ItemViewHolder headerHolder;
  protected final int typeFooter = 2;
  protected ItemViewHolder footerHolder;
  protected final int typeVideo = 3;
  protected final int typeFeed = 100;
  protected final int typeVideoLink = 102;
  protected final int typeExtra = 103;
  protected final int typeExtraVideo = 108;
  protected final int typeExtraFeed = 109;
  protected ItemIndexListener listener = null;
  /**
   * VideoViewHolder instances bound at least once, each kept once, for refreshHolders; emptied by
   * setItems and release.
   */
  private ArrayList boundHolders = new ArrayList();
  protected OnIndexChangedListener callback = null;
  
  public VideoListAdapter(MoliRecyclerView paramMoliRecyclerView, int paramInt)
  {
    super(paramMoliRecyclerView, paramInt);
  }
  
  private void buildItems(ArrayList paramArrayList)
  {
    if (paramArrayList != null) {
      for (int i = 0; i < paramArrayList.size(); i++)
      {
        FVideo localFVideo = (FVideo)paramArrayList.get(i);
        // Expansion needs a feed with a non-empty id, a positive count and enough following
        // videos. With 5 videos, index 1 and a count of 3 gives 1+3 = 4 < 5, so indexes 2 to 4 are
        // consumed; a count of 4 fails and leaves index 1 a plain video.
        if ((localFVideo.extraFeed != null) && (!Utility.stringIsEmpty(localFVideo.extraFeed.getId())) && (localFVideo.extraVideoCount > 0) && (localFVideo.extraVideoCount + i < paramArrayList.size()))
        {
          // a video with an extra feed is expanded into feed header, the video, the following extra videos and a feed footer
          this.items.add(new VideoListItem(this, 100, localFVideo.extraFeed));
          this.items.add(new VideoListItem(this, 102, localFVideo));
          for (int j = 0; j < localFVideo.extraVideoCount; j++)
          {
            // Advancing i here makes the outer loop skip the consumed videos, so each video
            // appears in exactly one row.
            i++;
            this.items.add(new VideoListItem(this, 108, paramArrayList.get(i)));
          }
          this.items.add(new VideoListItem(this, 109, localFVideo.extraFeed));
        }
        else
        {
          this.items.add(new VideoListItem(this, 3, localFVideo));
        }
      }
    }
  }
  
  /**
   * Maps a view type to its layout; the footer (2) has none, and unmatched types such as 3 use the
   * default video layout.
   */
  private static int getLayoutResource(int paramInt)
  {
    if (paramInt == 1) {
      return 2130903096;
    }
    if (paramInt == 2) {
      return 0;
    }
    if (paramInt == 100) {
      return 2130903080;
    }
    if (paramInt == 109) {
      return 2130903079;
    }
    if (paramInt == 108) {
      return 2130903081;
    }
    if (paramInt == 102) {
      return 2130903082;
    }
    if (paramInt == 103) {
      return 2130903083;
    }
    return 2130903078;
  }
  
  private static int getSpanSize(int paramInt)
  {
    // Types 100 to 108 inside a feed block get a raw offset of 1 so the block stays tight; the
    // block's closing row (109) and all other types get scaled 12.
    if ((paramInt >= 100) && (paramInt < 109)) {
      return 1;
    }
    return DisplayUtil.scaleSize(12);
  }
  
  private VideoListItem getItemAt(int paramInt)
  {
    if ((paramInt >= 0) && (paramInt < this.items.size())) {
      return (VideoListItem)this.items.get(paramInt);
    }
    return null;
  }
  
  @Override
  public final int getRealItemCount()
  {
    return this.items.size();
  }
  
  @Override
  public final int getColumnCount()
  {
    return 1;
  }
  
  @Override
  public final int getItemSpanSize(int paramInt)
  {
    return 1;
  }
  
  @Override
  public final int getItemOffset(int paramInt)
  {
    return getSpanSize(getItemViewType(paramInt));
  }
  
  @Override
  public final int getSpanForType(int paramInt)
  {
    // Heights are scaled 216 for videos and 84 for the feed header, closing row and extra videos,
    // each plus its getSpanSize offset, e.g. type 100 gives scaleSize(84)+1 and type 3 gives
    // scaleSize(216)+scaleSize(12).
    int i = 216;
    if ((paramInt == 100) || (paramInt == 109) || (paramInt == 108)) {
      i = 84;
    }
    return DisplayUtil.scaleSize(i) + getSpanSize(paramInt);
  }
  
  @Override
  public final boolean isFullSpanHolder(RecyclerView.ViewHolder paramViewHolder)
  {
    return paramViewHolder == this.footerHolder;
  }
  
  public final void setCallback(OnIndexChangedListener paramOnIndexChangedListener)
  {
    this.callback = paramOnIndexChangedListener;
  }
  
  @Override
  public final void bindHolder(ItemViewHolder paramItemViewHolder, int paramInt)
  {
    if (this.callback != null) {
      this.callback.onIndexChanged(paramInt);
    }
    if ((paramItemViewHolder instanceof VideoViewHolder))
    {
      VideoViewHolder localVideoViewHolder = (VideoViewHolder)paramItemViewHolder;
      if (!this.boundHolders.contains(localVideoViewHolder)) {
        this.boundHolders.add(localVideoViewHolder);
      }
      Object localObject = getItemValue(paramInt);
      // The video holder also receives the recycler view; data that is not an FVideo is bound as
      // null.
      localVideoViewHolder.bind((localObject != null) && ((localObject instanceof FVideo)) ? (FVideo)localObject : null, this.recyclerView, paramInt);
    }
    else if ((paramItemViewHolder instanceof FeedViewHolder))
    {
      FeedViewHolder localFeedViewHolder = (FeedViewHolder)paramItemViewHolder;
      Object localObject = getItemValue(paramInt);
      // Feed headers get their FVideoFeed; the closing row (109) has a plain ItemViewHolder and is
      // not filled here.
      localFeedViewHolder.bindFeed((localObject != null) && ((localObject instanceof FVideoFeed)) ? (FVideoFeed)localObject : null);
    }
  }
  
  @Override
  public final ItemViewHolder createHolder(ViewGroup paramViewGroup, int paramInt)
  {
    ItemViewHolder localItemViewHolder;
    if (paramInt == 1)
    {
      if (this.headerHolder == null)
      {
        View localView = LayoutInflater.from(paramViewGroup.getContext()).inflate(getLayoutResource(paramInt), null);
        this.headerHolder = new ItemViewHolder(localView, this.listener);
      }
      localItemViewHolder = this.headerHolder;
    }
    else if (paramInt == 2)
    {
      if (this.footerHolder == null)
      {
        // The footer is an empty full-width FrameLayout, created once, whose height is
        // getSpanForType(2), the 216+12 case.
        View localView = new FrameLayout(paramViewGroup.getContext());
        this.footerHolder = new ItemViewHolder(localView, null);
        if (getSpanForType(paramInt) > 0) {
          localView.setLayoutParams(new ViewGroup.LayoutParams(-1, getSpanForType(paramInt)));
        }
      }
      localItemViewHolder = this.footerHolder;
    }
    else
    {
      View localView = LayoutInflater.from(paramViewGroup.getContext()).inflate(getLayoutResource(paramInt), null);
      if (getSpanForType(paramInt) > 0) {
        localView.setLayoutParams(new ViewGroup.LayoutParams(-1, getSpanForType(paramInt)));
      }
      // Type 100 gets a FeedViewHolder, 109 a plain ItemViewHolder, and every other type,
      // including 102 and 108, a VideoViewHolder.
      if (paramInt == 100) {
        localItemViewHolder = new FeedViewHolder(localView);
      } else if (paramInt == 109) {
        localItemViewHolder = new ItemViewHolder(localView, this.listener);
      } else {
        localItemViewHolder = new VideoViewHolder(localView, this.listener);
      }
    }
    return localItemViewHolder;
  }
  
  public final void setListener(ItemIndexListener paramItemIndexListener)
  {
    this.listener = paramItemIndexListener;
  }
  
  public final void setItems(ArrayList paramArrayList)
  {
    // Resets the shared FeedCache before rebuilding: pending work is cancelled, the range is
    // widened to every position, loading is resumed, and then the cache is cleared.
    FeedCache.getInstance().cancelAll();
    FeedCache.getInstance().setVisibleRange(0, 2147483647);
    FeedCache.getInstance().resume();
    FeedCache.getInstance().clear();
    this.boundHolders.clear();
    this.items.clear();
    buildItems(paramArrayList);
    notifyDataSetChanged();
    refreshRecycler();
  }
  
  public final void appendItems(ArrayList paramArrayList)
  {
    if (paramArrayList != null)
    {
      int i = this.items.size();
      buildItems(paramArrayList);
      // One appended video with a feed block can add several rows, all announced as a single range
      // before the footer.
      notifyItemRangeInserted(i, this.items.size() - i);
    }
  }
  
  @Override
  public final void release()
  {
    this.boundHolders.clear();
    super.release();
  }
  
  @Override
  public final boolean isSelectable(int paramInt)
  {
    paramInt = getItemViewType(paramInt);
    // The feed header and the footer cannot be selected; video rows and the closing row (109) can.
    return (paramInt != 100) && (paramInt != 2);
  }
  
  public final Object getItemValue(int paramInt)
  {
    VideoListItem localVideoListItem = getItemAt(paramInt);
    if (localVideoListItem != null) {
      return localVideoListItem.data;
    }
    return null;
  }
  
  public final void refreshHolders()
  {
    // Each recorded holder refreshes its play state, whether or not it is still on screen.
    Iterator localIterator = this.boundHolders.iterator();
    while (localIterator.hasNext()) {
      ((VideoViewHolder)localIterator.next()).refreshPlayState();
    }
  }
  
  /**
   * Gives the zero-based index among FVideo rows of the row at the position, counting FVideo rows
   * from 0 to the position. For [feed 100, video 102, video 108], position 2 gives 1. An
   * out-of-range position, or one with no video at or before it, gives -1.
   */
  public final int countVideosUpTo(int paramInt)
  {
    int i = -1;
    if ((paramInt >= 0) && (paramInt < this.items.size())) {
      for (int j = 0; j <= paramInt; j++)
      {
        VideoListItem localVideoListItem = (VideoListItem)this.items.get(j);
        if ((localVideoListItem.data != null) && ((localVideoListItem.data instanceof FVideo))) {
          i++;
        }
      }
    }
    return i;
  }
  
  public final int findVideoPosition(int paramInt)
  {
    // The inverse of countVideosUpTo: for the same rows, index 0 gives position 1; closing rows
    // hold an FVideoFeed and are not counted.
    int j = -1;
    for (int i = 0; i < this.items.size(); i++)
    {
      VideoListItem localVideoListItem = (VideoListItem)this.items.get(i);
      if ((localVideoListItem.data != null) && ((localVideoListItem.data instanceof FVideo)) && (++j == paramInt)) {
        return i;
      }
    }
    return -1;
  }
  
  // one extra row for the footer
  @Override
  public final int getItemCount()
  {
    return this.items.size() + 1;
  }
  
  @Override
  public final int getItemViewType(int paramInt)
  {
    // The last position is always the footer.
    if (paramInt == getItemCount() - 1) {
      return 2;
    }
    VideoListItem localVideoListItem = getItemAt(paramInt);
    if (localVideoListItem != null) {
      return localVideoListItem.viewType;
    }
    // Positions outside items fall back to the plain video type.
    return 3;
  }
  
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder paramViewHolder, int paramInt)
  {
    bindHolder((ItemViewHolder)paramViewHolder, paramInt);
  }
  
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt)
  {
    return createHolder(paramViewGroup, paramInt);
  }
}
