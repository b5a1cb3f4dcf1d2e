/*
 * Shows up to six video feeds in a single-column MoliRecyclerView, followed by one footer row.
 * Rows come from FeedItem objects in feedItems: positions 0 to size-1 are feeds, and the extra
 * last position is always the footer, so getItemCount is one more than getRealItemCount. setData
 * fully resets FeedCache and the bound-holder list before refilling. Title and footer holders are
 * built once and reused.
 */
package com.jalronor.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belnovio.android.util.FeedCache;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.R;
import com.jalronor.android.holder.ItemViewHolder;
import com.jalronor.android.holder.VideoFeedHolder;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.view.widget.ItemIndexListener;
import com.jalronor.android.view.widget.MoliRecyclerView;

import java.util.ArrayList;

public final class FeedListAdapter extends GridRecyclerAdapter {
    /**
     * Holds every VideoFeedHolder bound since the last setData or release, without duplicates.
     */
    private ArrayList attachedHolders = new ArrayList();
    /**
     * View type codes are 1 for the title, 2 for the footer and 3 for a feed.
     */
    protected final int viewTypeTitle = 1;
    protected final int viewTypeFooter = 2;
    protected final int viewTypeFeed = 3;
    /**
     * Created lazily on the first request for its type, then returned for every later request.
     */
    protected ItemViewHolder titleHolder;
    protected ItemViewHolder footerHolder;
    protected ArrayList feedItems = new ArrayList();
    protected ItemIndexListener itemIndexListener = null;
    protected OnIndexChangedListener indexChangedListener = null;

    public FeedListAdapter(MoliRecyclerView moliRecyclerView, int i) {
        super(moliRecyclerView, i);
    }

    private static int getLayoutId(int i) {
        // Type 2 maps to 0 because the footer view is built in code and never inflated.
        return i == 1 ? R.layout.feedback_title : i == 2 ? 0 : R.layout.favor_videolist_item;
    }

    private FeedItem getFeedItem(int i) {
        // Positions outside feedItems, including the footer position, give null.
        if (i < 0 || i >= this.feedItems.size()) {
            return null;
        }
        return (FeedItem) this.feedItems.get(i);
    }

    public final Object getItem(int i) {
        FeedItem feedItem = getFeedItem(i);
        return feedItem != null ? feedItem.data : null;
    }

    @Override
    public final ItemViewHolder createHolder(ViewGroup viewGroup, int i) {
        ItemViewHolder holder;
        if (i == 1) {
            if (this.titleHolder == null) {
                // Inflated without a parent, so the XML root's layout params are not applied.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutId(i), null);
                this.titleHolder = new ItemViewHolder(view, this.itemIndexListener);
            }
            holder = this.titleHolder;
        } else if (i == 2) {
            if (this.footerHolder == null) {
                View view = new FrameLayout(viewGroup.getContext());
                this.footerHolder = new ItemViewHolder(view, null);
                // The height is only set when positive. Here it always equals the feed row height,
                // so the footer reserves one row of space.
                if (getSpanForType(i) > 0) {
                    view.setLayoutParams(new ViewGroup.LayoutParams(-1, getSpanForType(i)));
                }
            }
            holder = this.footerHolder;
        } else {
            // Feed rows are inflated fresh on every call rather than cached like the title and
            // footer.
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(getLayoutId(i), null);
            if (getSpanForType(i) > 0) {
                // -1 is MATCH_PARENT for the width; the height is the same fixed span for every
                // type.
                view.setLayoutParams(new ViewGroup.LayoutParams(-1, getSpanForType(i)));
            }
            holder = new VideoFeedHolder(view, this.itemIndexListener);
        }
        return holder;
    }

    public final void setListener(ItemIndexListener itemIndexListener) {
        this.itemIndexListener = itemIndexListener;
    }

    @Override
    public final void bindHolder(ItemViewHolder itemViewHolder, int i) {
        // The listener hears every bound position, including the footer.
        if (this.indexChangedListener != null) {
            this.indexChangedListener.onIndexChanged(i);
        }
        ItemViewHolder itemViewHolder2 = itemViewHolder;
        // Title and footer holders get no data binding.
        if (itemViewHolder2 instanceof VideoFeedHolder) {
            VideoFeedHolder videoFeedHolder = (VideoFeedHolder) itemViewHolder2;
            if (!this.attachedHolders.contains(videoFeedHolder)) {
                this.attachedHolders.add(videoFeedHolder);
            }
            Object data = getItem(i);
            // Anything that is not an FVideoFeed, including the footer's null, is bound as null.
            FVideoFeed fVideoFeed = (data == null || !(data instanceof FVideoFeed)) ? null : (FVideoFeed) data;
            getClass().getSimpleName();
            videoFeedHolder.bind(fVideoFeed);
        }
    }

    public final void setData(ArrayList arrayList) {
        // Everything cached for the previous feeds is stopped and dropped before the new items
        // arrive.
        FeedCache.getInstance().stopAll();
        FeedCache.getInstance().removeRange(0, Integer.MAX_VALUE);
        FeedCache.getInstance().clearPending();
        FeedCache.getInstance().clear();
        this.attachedHolders.clear();
        this.feedItems.clear();
        if (arrayList != null) {
            // At most six feeds are shown.
            int count = this.feedItems.size() > 6 ? 0 : arrayList.size() > 6 - this.feedItems.size() ? 6 - this.feedItems.size() : arrayList.size();
            // feedItems was just emptied, so count is the smaller of the list size and six: 10
            // feeds give 6, and 4 give 4. Every element must be an FVideoFeed, or the cast fails.
            for (int index = 0; index < count; index++) {
                this.feedItems.add(new FeedItem(this, (FVideoFeed) arrayList.get(index)));
            }
        }
        notifyDataSetChanged();
        refreshRecycler();
    }

    @Override
    public final boolean isFullSpanHolder(RecyclerView.ViewHolder viewHolder) {
        // Only the footer is a full-span holder.
        return viewHolder == this.footerHolder;
    }

    @Override
    public final int getColumnCount() {
        return 1;
    }

    @Override
    public final int getItemSpanSize(int i) {
        return 1;
    }

    @Override
    public final int getItemOffset(int i) {
        getItemViewType(i);
        // Every row gets the same 12-unit scaled offset, whatever its type.
        return DisplayUtil.getScaledSize(12);
    }

    @Override
    public final int getSpanForType(int i) {
        // Every type gets 102 plus 12 scaled units, and createHolder uses this as the row height.
        return DisplayUtil.getScaledSize(102) + DisplayUtil.getScaledSize(12);
    }

    @Override
    public final int getItemCount() {
        // The +1 is the footer, which is present even with no feeds, so an empty list still counts
        // 1.
        return this.feedItems.size() + 1;
    }

    @Override
    public final int getItemViewType(int i) {
        // The last position is always the footer. With four feeds, position 4 returns 2.
        if (i == getItemCount() - 1) {
            return 2;
        }
        FeedItem feedItem = getFeedItem(i);
        // Falls back to the feed type when no FeedItem exists.
        return feedItem != null ? feedItem.viewType : 3;
    }

    @Override
    public final int getRealItemCount() {
        return this.feedItems.size();
    }

    @Override
    public final boolean isSelectable(int i) {
        // Every row except the footer can be selected.
        return getItemViewType(i) != 2;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((ItemViewHolder) viewHolder, i);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public final void release() {
        // Holders are forgotten before the parent releases its own state.
        this.attachedHolders.clear();
        super.release();
    }
}
