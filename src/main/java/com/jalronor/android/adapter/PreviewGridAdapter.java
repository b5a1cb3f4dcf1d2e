/*
 * Feeds a single-column MoliRecyclerView a short preview: up to four video cards, optional feed
 * rows after them, and always a trailing footer. Data lives in items as PreviewGridItem entries
 * tagged with a view type. The footer is not stored but is added by getItemCount as the last
 * position. setItems resets the shared FeedCache and rebuilds, appendItems adds more within the
 * four-video cap, and addFeed appends a feed row once four items exist. createHolder builds
 * holders per type, reusing single header and footer holders, and bindHolder fills the video
 * cards.
 */
package com.jalronor.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belnovio.android.util.FeedCache;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.holder.ItemViewHolder;
import com.jalronor.android.holder.VideoCardViewHolder;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.view.widget.ItemIndexListener;
import com.jalronor.android.view.widget.MoliRecyclerView;

import java.util.ArrayList;

public final class PreviewGridAdapter
  extends GridRecyclerAdapter
{
  /**
   * PreviewGridItem entries in display order; the footer is never stored here.
   */
  protected ArrayList items = new ArrayList();
  protected final int typeHeader = 1;
  protected ItemViewHolder headerHolder;
  protected final int typeFooter = 2;
  protected ItemViewHolder footerHolder;
  protected final int typeVideo = 3;
  protected final int typeFeed = 4;
  protected ItemIndexListener listener = null;
  /**
   * VideoCardViewHolder instances bound at least once, each kept once; emptied by setItems and
   * release.
   */
  private ArrayList boundHolders = new ArrayList();
  protected OnIndexChangedListener callback = null;
  
  public PreviewGridAdapter(MoliRecyclerView paramMoliRecyclerView, int paramInt)
  {
    super(paramMoliRecyclerView, paramInt);
  }
  
  private void buildItems(ArrayList paramArrayList)
  {
    if (paramArrayList != null)
    {
      // at most four videos are shown
      int j;
      // j tops the list up to four, e.g. 1 item with 5 new videos gives j = 3, and 1 item with 2
      // new videos gives 2. Four items give 0 through the second branch, and more than four
      // through the first.
      if (this.items.size() > 4) {
        j = 0;
      } else if (paramArrayList.size() > 4 - this.items.size()) {
        j = 4 - this.items.size();
      } else {
        j = paramArrayList.size();
      }
      for (int i = 0; i < j; i++)
      {
        FVideo localFVideo = (FVideo)paramArrayList.get(i);
        this.items.add(new PreviewGridItem(this, 3, localFVideo));
      }
    }
  }
  
  /**
   * Maps a view type to the layout inflated for it; the footer (2) has no layout because it is
   * built in code, and any unmatched type gets the video card layout.
   */
  private static int getLayoutResource(int paramInt)
  {
    if (paramInt == 1) {
      return 2130903096;
    }
    if (paramInt == 4) {
      return 2130903144;
    }
    if (paramInt == 2) {
      return 0;
    }
    return 2130903142;
  }
  
  private PreviewGridItem getItemAt(int paramInt)
  {
    if ((paramInt >= 0) && (paramInt < this.items.size())) {
      return (PreviewGridItem)this.items.get(paramInt);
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
    getItemViewType(paramInt);
    // Every row gets the same scaled 12-unit offset, whatever its type.
    return DisplayUtil.scaleSize(12);
  }
  
  @Override
  public final int getSpanForType(int paramInt)
  {
    // Row height is 144 scaled units for video cards and any other type, or 72 for feeds, plus the
    // 12-unit offset, e.g. a feed is scaleSize(72)+scaleSize(12).
    int i = 144;
    if (paramInt == 4) {
      i = 72;
    }
    return DisplayUtil.scaleSize(i) + DisplayUtil.scaleSize(12);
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
    // Every bind reports its position to the callback, including header, feed and footer
    // positions.
    if (this.callback != null) {
      this.callback.onIndexChanged(paramInt);
    }
    if ((paramItemViewHolder instanceof VideoCardViewHolder))
    {
      VideoCardViewHolder localVideoCardViewHolder = (VideoCardViewHolder)paramItemViewHolder;
      // The contains check keeps each holder once, even though the same holder is rebound at many
      // positions.
      if (!this.boundHolders.contains(localVideoCardViewHolder)) {
        this.boundHolders.add(localVideoCardViewHolder);
      }
      Object localObject = getItemValue(paramInt);
      // Items whose data is not an FVideo are bound with null.
      localVideoCardViewHolder.bind((localObject != null) && ((localObject instanceof FVideo)) ? (FVideo)localObject : null, paramInt, getClass().getSimpleName());
    }
  }
  
  @Override
  public final ItemViewHolder createHolder(ViewGroup paramViewGroup, int paramInt)
  {
    ItemViewHolder localItemViewHolder;
    if (paramInt == 1)
    {
      // Created once and returned for every later request, so only one header view exists.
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
        // The footer is an empty full-width FrameLayout whose height is getSpanForType(2), which
        // falls into the 144+12 case.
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
      // Feed rows get a plain ItemViewHolder that bindHolder leaves unfilled; every other type
      // gets a VideoCardViewHolder.
      if (paramInt == 4) {
        localItemViewHolder = new ItemViewHolder(localView, this.listener);
      } else {
        localItemViewHolder = new VideoCardViewHolder(localView, this.listener);
      }
    }
    return localItemViewHolder;
  }
  
  public final void addFeed(FVideoFeed paramFVideoFeed)
  {
    // A feed is added only once at least four items exist, so it follows the video cards; no
    // change is notified here.
    if ((paramFVideoFeed != null) && (this.items.size() >= 4)) {
      this.items.add(new PreviewGridItem(this, 4, paramFVideoFeed));
    }
  }
  
  public final void setListener(ItemIndexListener paramItemIndexListener)
  {
    this.listener = paramItemIndexListener;
  }
  
  public final void setItems(ArrayList paramArrayList)
  {
    // Resets the shared FeedCache before rebuilding: pending work is cancelled, the visible range
    // is widened to every position, loading is resumed, and then cached entries are cleared.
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
      // Announces only the new range, which sits before the footer; when the four-video cap admits
      // nothing, the count is zero.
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
    // Every row except the footer can be selected.
    return getItemViewType(paramInt) != 2;
  }
  
  public final Object getItemValue(int paramInt)
  {
    PreviewGridItem localPreviewGridItem = getItemAt(paramInt);
    if (localPreviewGridItem != null) {
      return localPreviewGridItem.data;
    }
    return null;
  }
  
  public final int findVideoPosition(int paramInt)
  {
    // Turns a zero-based video index into an adapter position by counting only FVideo items, e.g.
    // for [video, video, feed], index 1 gives 1; an index past the last video gives -1.
    int j = -1;
    for (int i = 0; i < this.items.size(); i++)
    {
      PreviewGridItem localPreviewGridItem = (PreviewGridItem)this.items.get(i);
      if ((localPreviewGridItem.data != null) && ((localPreviewGridItem.data instanceof FVideo)) && (++j == paramInt)) {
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
    // The last position is always the footer, so with an empty list position 0 is the footer.
    if (paramInt == getItemCount() - 1) {
      return 2;
    }
    PreviewGridItem localPreviewGridItem = getItemAt(paramInt);
    if (localPreviewGridItem != null) {
      return localPreviewGridItem.viewType;
    }
    // Positions outside items fall back to the video type.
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
