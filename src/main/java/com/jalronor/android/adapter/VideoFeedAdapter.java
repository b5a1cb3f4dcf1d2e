/*
 * Four-column grid over a list of FVideoFeed items, with one trailing footer row. getItemCount is
 * items plus one, and the last position is the footer type, which spans all four columns.
 * getRealItemCount leaves the footer out, so the base navigation never lands on it. setItems
 * flushes pending FeedCache work, replaces the list and resets the grid's selection.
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
import com.jalronor.android.holder.FeedCardViewHolder;
import com.jalronor.android.holder.ItemViewHolder;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.view.widget.ItemIndexListener;
import com.jalronor.android.view.widget.MoliRecyclerView;

import java.util.ArrayList;

public final class VideoFeedAdapter extends GridRecyclerAdapter {
	protected ArrayList items = new ArrayList();
	/**
	 * Created once and returned for every footer request.
	 */
	protected ItemViewHolder footerHolder;
	protected ItemIndexListener listener = null;
	protected final int normalType = 1;
	protected final int footerType = 2;
	/**
	 * Holds only the most recently created card holder.
	 */
	private FeedCardViewHolder itemHolder = null;

	public VideoFeedAdapter(MoliRecyclerView gridView, int columns) {
		super(gridView, columns);
	}

	private boolean isFooterPosition(int position) {
		// With 10 items, the footer is position 10.
		return position == getItemCount() - 1;
	}

	public final int getRealItemCount() {
		return items.size();
	}

	/**
	 * The value also becomes the row view height in createHolder: scaled 252, plus scaled 24 for
	 * the footer.
	 */
	public final int getSpanForType(int type) {
		int spanSize = DisplayUtil.scale(252);
		if(type == footerType)
			spanSize += DisplayUtil.scale(24);
		return spanSize;
	}

	public final ItemViewHolder createHolder(ViewGroup parent, int type) {
		if(type == footerType) {
			if(footerHolder == null) {
				View view = new FrameLayout(parent.getContext());
				footerHolder = new ItemViewHolder(view, null);
				if(getSpanForType(type) > 0)
					view.setLayoutParams(new ViewGroup.LayoutParams(-1, getSpanForType(type)));
			}
			return footerHolder;
		}
		else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.feed_normal_layout, null);
			if(getSpanForType(type) > 0)
				view.setLayoutParams(new ViewGroup.LayoutParams(-1, getSpanForType(type)));
			itemHolder = new FeedCardViewHolder(view, listener);
			return itemHolder;
		}
	}

	public final void bindHolder(ItemViewHolder holder, int position) {
		// Only card holders are bound, so the footer position, which equals items.size(), never
		// reaches items.get.
		if(holder instanceof FeedCardViewHolder)
			((FeedCardViewHolder)holder).bind(items.get(position), recyclerView, position, getClass().getSimpleName());
		super.bindHolder(holder, position);
	}

	public final void setListener(ItemIndexListener listener) {
		this.listener = listener;
	}

	public final void setItems(ArrayList list) {
		// The image cache is flushed before the list changes, so nothing requested for the old
		// items stays queued.
		FeedCache.getInstance().pause();
		FeedCache.getInstance().cancelRange(0, Integer.MAX_VALUE);
		FeedCache.getInstance().clearQueue();
		FeedCache.getInstance().resume();
		items.clear();
		if(list != null) {
			items.addAll(list);
			notifyItemRangeInserted(0, list.size());
		}
		notifyDataSetChanged();
		if(recyclerView != null)
			recyclerView.resetSelection();
	}

	public final int getColumnCount() {
		return 4;
	}

	public final int getItemOffset(int position) {
		getItemViewType(position);
		// Every position gets the same scaled 24 offset, the footer included.
		return DisplayUtil.scale(24);
	}

	public final FVideoFeed getFeed(int index) {
		return (FVideoFeed)items.get(index);
	}

	public final int getItemSpanSize(int position) {
		// 4 matches getColumnCount, so the footer takes a whole row.
		return isFooterPosition(position) ? 4 : 1;
	}

	public final int getItemCount() {
		return items.size() + 1;
	}
	
	public final int getItemViewType(int position) {
		return isFooterPosition(position) ? footerType : normalType;
	}
	
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((ItemViewHolder)holder, position);
	}

	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
}
