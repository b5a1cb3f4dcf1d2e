/*
 * Shows the videos of a FeedPlayList, taken from a FunctionItemData, as hotitem rows. setData
 * swaps in the new item and its play list and drops pending FeedCache work. getCount and getItem
 * read through to the play list, and loadMore asks it for the page after its last one. Each row is
 * filled by a VideoItemViewHolder, which calls the static loadImage to fetch its cover.
 */
package com.jalronor.android.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnovio.android.util.FeedCache;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.R;
import com.jalronor.android.feed.FeedPlayList;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.view.widget.MRCustomStateRelativelayout;

public final class FunctionVideoAdapter extends AbstractSelectableAdapter {

	private FeedPlayList dataSource;
	private FunctionItemData functionItem;

	/**
	 * The tag key is the image key plus the index, so "k" with index 0 gives "k0". Only at index 0
	 * is a reload skipped when the view already carries that tag; other indexes always reload.
	 * FeedCache receives 2 when the screen is wider than 1280 and memory is not low, otherwise 4.
	 */
	protected static void loadImage(ViewGroup rootView, String key,
			ImageView imageView, int index) {
		if (imageView != null) {
			boolean needSet = true;
			String imageKey = key + index;
			if (index == 0 && imageKey.equals(imageView.getTag()))
				needSet = false;
			if (needSet) {
				imageView.setTag(imageKey);
				FeedCache.getInstance().loadImage(rootView, imageView, key, WebVideo.getIconPath(key), index,
						R.drawable.def_img_vod,
						DisplayUtil.getScreenWidth() > 1280 && !DisplayUtil.isLowMemory() ? 2
								: 4, Bitmap.Config.RGB_565);
			}
		}
	}

	@Override
	public final void loadMore() {
		if (this.dataSource != null)
			this.dataSource.requestNextPage(this.dataSource.getLastPage());
		super.loadMore();
	}

	@Override
	public final void setData(Object data) {
		this.functionItem = (FunctionItemData) data;
		this.dataSource = (FeedPlayList) this.functionItem.extendObj;
		// Cancels every range and clears the queue, so loads requested for the previous list are
		// dropped before the redraw.
		FeedCache.getInstance().cancelRange(0, Integer.MAX_VALUE);
		FeedCache.getInstance().clearQueue();
		notifyDataSetChanged();
	}

	@Override
	public final Object getData() {
		return this.functionItem;
	}

	@Override
	public final boolean isChildSelectable(int position) {
		return true;
	}

	@Override
	public final int getCount() {
		return this.dataSource == null ? 0 : this.dataSource.getPlayCount();
	}

	@Override
	public final Object getItem(int position) {
		return this.dataSource == null ? null : this.dataSource.getItem(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		VideoItemViewHolder holder = null;
		View itemView = convertView;
		if (itemView == null) {
			itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hotitem, null);
			holder = new VideoItemViewHolder(this, itemView);
			itemView.setTag(holder);
		} else {
			holder = (VideoItemViewHolder) itemView.getTag();
		}
		Object item = getItem(position);
		if (item != null && item instanceof FVideo) {
			itemView.setVisibility(View.VISIBLE);
			holder.bind((FVideo) item, parent, position);
		} else {
			// Non-FVideo slots are made INVISIBLE rather than GONE, keeping their space in the
			// layout.
			itemView.setVisibility(View.INVISIBLE);
		}
		// The row is marked playing when its position equals the function item's index.
		if (itemView != null && itemView instanceof MRCustomStateRelativelayout) {
			((MRCustomStateRelativelayout)itemView).setCustomState(editable);
			((MRCustomStateRelativelayout)itemView).setPlaying(position == this.functionItem.index);
		}
		return itemView;
	}
}
