/*
 * Keeps its own item list, filled by setItems or appendItems, and two view types so that episodes
 * and other items never share a recycled view. getView binds the item and sizes its image when
 * setImageSize gave positive values. It then calls showImage, which tags the ImageView with the
 * icon, so a late background load is applied only if the view still shows that icon.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.belnovio.android.util.BitmapLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.TopicItem;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoItem;
import com.jalronor.android.view.EpisodeItemView;
import com.jalronor.android.view.WebVideoItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of a CustomGridView, all of one size: an episode (WebVideoItem) as an EpisodeItemView
 * marked with the play history, a video or topic as a WebVideoItemView. Images are fetched in the
 * background; a topic's icon may name a drawable by its number.
 */
public class WebVideoGridAdapter extends BaseListAdapter {
	private final int itemWidth, itemHeight, itemSpacing;
	/**
	 * Both are 0 until setImageSize is called. A value of 0 or less leaves that image dimension as
	 * inflated.
	 */
	private int imageWidth, imageHeight;
	/**
	 * Owned by the adapter: appendItems copies the entries in, so later changes to the caller's
	 * list are not seen.
	 */
	private final ArrayList items = new ArrayList();
	private WebPlayHistory history;
	/**
	 * Set together by setPlayState. With a null history no episode is marked as played, and with a
	 * null lastUpdate none is marked as last updated.
	 */
	private WebVideoItem lastUpdate;

	public WebVideoGridAdapter(int itemWidth, int itemHeight, int itemSpacing) {
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.itemSpacing = itemSpacing;
	}

	public final void setImageSize(int width, int height) {
		imageWidth = width;
		imageHeight = height;
	}

	public final void setItems(List list) {
		items.clear();
		appendItems(list);
	}

	public final void appendItems(List list) {
		// A null list still triggers notifyDataSetChanged, so setItems(null) leaves an empty grid.
		if (list != null)
			items.addAll(list);
		notifyDataSetChanged();
	}

	/** The episode last played and the one updated last are marked on their cells. */
	public final void setPlayState(WebPlayHistory history, WebVideoItem lastUpdate) {
		this.history = history;
		this.lastUpdate = lastUpdate;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// 1 for episodes and 0 for everything else. Both values must stay below the 2 that
		// getViewTypeCount reports.
		return getItem(position) instanceof WebVideoItem ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);
		View view = convertView;
		// The layout is chosen only when inflating. A recycled view already has the right type,
		// because getItemViewType keeps the two kinds apart.
		if (view == null) {
			int layout = item instanceof WebVideoItem ? R.layout.episode_item : R.layout.webvideo_item;
			view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
			view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
		}
		ImageView image;
		String icon;
		if (item instanceof WebVideoItem) {
			WebVideoItem episode = (WebVideoItem) item;
			EpisodeItemView cell = (EpisodeItemView) view;
			cell.setVideoItem(episode);
			// An episode counts as played when history.isEpisode says so, and only then gets the
			// history. It is marked as last update when both collectionId and number match
			// lastUpdate's.
			cell.setPlayState(history != null && history.isEpisode(episode) ? history : null,
					history != null && history.isEpisode(episode), lastUpdate != null && lastUpdate.collectionId == episode.collectionId && lastUpdate.number == episode.number);
			image = cell.getThumbImage();
			icon = episode.thumbnail;
		} else {
			WebVideoItemView cell = (WebVideoItemView) view;
			cell.setItem(item);
			image = cell.getThumbView();
			// Any item that is not a WebVideo is cast to TopicItem for its icon.
			icon = item instanceof WebVideo ? ((WebVideo) item).icon : ((TopicItem) item).icon;
		}
		if (image != null) {
			// Each positive size from setImageSize overrides that dimension of the inflated image
			// on its own.
			if (imageWidth > 0)
				image.getLayoutParams().width = imageWidth;
			if (imageHeight > 0)
				image.getLayoutParams().height = imageHeight;
			showImage(image, icon);
		}
		return view;
	}

	private static void showImage(final ImageView image, final String icon) {
		// The tag is set first because the background callback compares against it. A view rebound
		// to another icon during a load then ignores the old bitmap.
		image.setTag(icon);
		// The cell background colour shows until an image arrives, and it stays for an empty icon.
		image.setImageResource(R.color.webvideo_cell_bg);
		if (Utility.stringIsEmpty(icon))
			return;
		// An icon made only of digits is parsed as a drawable resource id and set directly, with
		// no background load. Integer.parseInt throws NumberFormatException for digit strings
		// beyond int range.
		if (icon.matches("\\d+")) {
			image.setImageResource(Integer.parseInt(icon));
			return;
		}
		Utility.runInBackground(new Runnable() {
			@Override
			public void run() {
				// Loaded off the UI thread, together with the local path WebVideo.getIconPath
				// gives for the icon. The result is applied through Utility.runInUIThread.
				final android.graphics.Bitmap bitmap = BitmapLoader.loadBitmap(icon, WebVideo.getIconPath(icon));
				Utility.runInUIThread(new Runnable() {
					@Override
					public void run() {
						// A null bitmap leaves the background colour in place.
						if (bitmap != null && icon.equals(image.getTag()))
							image.setImageBitmap(bitmap);
					}
				});
			}
		});
	}
}
