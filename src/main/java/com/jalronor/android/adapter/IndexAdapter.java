/*
 * Builds a flat row table from the day lists every time it is needed, so positions, spacers and
 * offsets always follow the lists' current play counts. getCount, getItem, getPositionOf,
 * getOffsetBetween and getView all go through rows(). Pixel offsets come from summing per-position
 * widths, which lets the strip be scrolled by a measured distance. Image loads are not run in
 * getView but queued per position in the shared LoadQueue, which preload points at a range and
 * resumes and cancelPreload pauses.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.BitmapLoader;
import com.belnovio.android.util.LoadQueue;
import com.jalronor.android.R;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.ShortVideoPlayList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The old home's strip: the videos of the day lists side by side, each in a container cell with
 * its image and title. Position 0 is a spacer as wide as the strip's left offset, a spacer stands
 * between two days and one after the last; a day whose videos are not loaded yet has one cell
 * with its date. The cells follow the lists as they load.
 */
public final class IndexAdapter extends BaseListAdapter {
	/**
	 * itemWidth and itemHeight size the image inside a cell. containerWidth and containerHeight
	 * size the cell itself, and spacer widths are derived from containerWidth.
	 */
	private final int itemWidth, itemHeight, containerWidth, containerHeight, offsetLeft;
	/**
	 * Held by reference, not copied, so lists that fill in later change the rows on the next call.
	 * The view still redraws only when the adapter is notified.
	 */
	private final ArrayList<ShortVideoPlayList> lists;

	public IndexAdapter(int itemWidth, int itemHeight, int containerWidth, int containerHeight, int offsetLeft,
			ArrayList<ShortVideoPlayList> lists) {
		this.itemWidth = itemWidth;
		this.itemHeight = itemHeight;
		this.containerWidth = containerWidth;
		this.containerHeight = containerHeight;
		this.offsetLeft = offsetLeft;
		this.lists = lists;
	}

	/** Each position's {day list, index of its video}; {null, null} for a spacer. */
	private ArrayList<Object[]> rows() {
		// Two lists with 3 and 0 videos give [spacer, A0, A1, A2, spacer, B0, spacer], a count of
		// 7. B0 is B's date cell.
		ArrayList<Object[]> rows = new ArrayList<Object[]>();
		rows.add(new Object[2]);
		for (int i = 0; i < lists.size(); i++) {
			if (i > 0)
				rows.add(new Object[2]);
			ShortVideoPlayList list = lists.get(i);
			// Math.max keeps one row for an empty or unloaded list, so its date cell still has a
			// position.
			for (int j = 0; j < Math.max(1, list.getPlayCount()); j++)
				rows.add(new Object[] {list, j});
		}
		rows.add(new Object[2]);
		return rows;
	}

	@Override
	public final int getCount() {
		return rows().size();
	}

	@Override
	public final Object getItem(int position) {
		Object[] info = getItemInfo(position);
		// Spacers give null. A video row asks its list for that index, which for a date cell can
		// also give null.
		return info[0] == null ? null : ((ShortVideoPlayList) info[0]).getItem((Integer) info[1]);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	public final Object[] getItemInfo(int position) {
		ArrayList<Object[]> rows = rows();
		// Positions outside the table get an empty pair, so they read as spacers instead of
		// throwing.
		return position >= 0 && position < rows.size() ? rows.get(position) : new Object[2];
	}

	public final boolean isSpacer(int position) {
		return getItemInfo(position)[0] == null;
	}

	/** The position of the list's video at index (its first cell if there is no such video); -1 for a list not shown. */
	public final int getPositionOf(ShortVideoPlayList list, int index) {
		ArrayList<Object[]> rows = rows();
		int first = -1;
		for (int i = 0; i < rows.size(); i++) {
			// Lists are matched by identity, so an equal but different list object is not found.
			if (rows.get(i)[0] != list)
				continue;
			if (first < 0)
				first = i;
			// In the 7-row example, getPositionOf(A, 2) returns 3, and getPositionOf(B, 5) finds
			// no index 5 and returns 5, B's first row.
			if ((Integer) rows.get(i)[1] == index)
				return i;
		}
		return first;
	}

	private int widthAt(int position, int count) {
		if (position == 0)
			return offsetLeft;
		// The trailing spacer is two cells wide and inner spacers are one eighth of a cell. With
		// containerWidth 400 that is 800 and 50. Position 0 is checked first, so it always gets
		// offsetLeft.
		if (position == count - 1)
			return containerWidth * 2;
		return isSpacer(position) ? containerWidth / 8 : containerWidth;
	}

	/** The pixels from the left edge of the cell at from to that of the cell at to (negative to the left). */
	public final int getOffsetBetween(int from, int to) {
		int count = getCount(), offset = 0;
		// Sums the widths of the positions from the smaller index up to, but not including, the
		// larger. With offsetLeft 60 and containerWidth 400 in the example, getOffsetBetween(0, 2)
		// is 60 + 400 = 460 and getOffsetBetween(2, 0) is -460.
		for (int i = Math.min(from, to); i < Math.max(from, to); i++)
			offset += widthAt(i, count);
		return to >= from ? offset : -offset;
	}

	/** The images of the cells from first to last load now. */
	public final void preload(int first, int last) {
		// Limits the shared LoadQueue singleton to this position range and resumes it, so queued
		// loads for those cells can run.
		LoadQueue.getInstance().setRange(first, last);
		LoadQueue.getInstance().resume();
	}

	public final void cancelPreload() {
		LoadQueue.getInstance().pause();
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		int count = getCount();
		Object[] info = getItemInfo(position);
		// Spacers are new plain Views sized by widthAt; convertView is not reused for spacers or
		// cells.
		if (info[0] == null) {
			View spacer = new View(parent.getContext());
			spacer.setLayoutParams(new ViewGroup.LayoutParams(widthAt(position, count), containerHeight));
			return spacer;
		}
		View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_item, parent, false);
		// The cell takes the container size, while its image gets the smaller item size through
		// its RelativeLayout params.
		cell.setLayoutParams(new ViewGroup.LayoutParams(containerWidth, containerHeight));
		final ImageView image = (ImageView) cell.findViewById(R.id.index_item_image);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) image.getLayoutParams();
		params.width = itemWidth;
		params.height = itemHeight;
		TextView title = (TextView) cell.findViewById(R.id.index_item_title);
		ShortVideoPlayList list = (ShortVideoPlayList) info[0];
		final FVideo video = (FVideo) list.getItem((Integer) info[1]);
		if (video == null) {
			// A day without a loaded video shows its date as yyyy-MM-dd, or nothing if the list
			// has no date.
			title.setText(list.getDate() == null ? "" : new SimpleDateFormat("yyyy-MM-dd").format(list.getDate()));
		} else {
			title.setText(video.title);
			// Queued under this position instead of loaded at once. When it runs is left to
			// LoadQueue, which preload points at a range and resumes.
			LoadQueue.getInstance().add(position, new Runnable() {
				@Override
				public void run() {
					BitmapLoader.loadImage(image, video.imageUrl, null);
				}
			});
		}
		return cell;
	}
}
