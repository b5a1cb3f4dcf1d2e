/*
 * Base RecyclerView adapter for a key-navigated grid on a MoliRecyclerView. Positions map to rows
 * and columns through getColumnCount. The find methods use that mapping, together with
 * isSelectable and getRealItemCount, to pick the neighbour a key move should reach, returning -1
 * when there is none. Subclasses supply holders through createHolder and bindHolder, which the
 * RecyclerView callbacks forward to.
 */
package com.jalronor.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.jalronor.android.holder.ItemViewHolder;
import com.jalronor.android.view.widget.MoliRecyclerView;

public class GridRecyclerAdapter extends RecyclerView.Adapter {
	protected int columns = 0;
	protected MoliRecyclerView recyclerView;

	public GridRecyclerAdapter(MoliRecyclerView gridView, int columns) {
		this.recyclerView = gridView;
		this.columns = columns;
	}

	/**
	 * Count used by navigation; subclasses can leave out extra rows such as a footer.
	 */
	public int getRealItemCount() {
		return getItemCount();
	}

	public int getSpanForType(int type) {
		return columns;
	}

	/**
	 * Loops end / columns - start / columns times, adding getSpanForType for the types from start
	 * onward, and negates the sum when start is after end. With 2 columns, start 1 and end 6, the
	 * loop runs 3 - 0 = 3 times over positions 1, 2 and 3.
	 */
	public final int getSpanSum(int start, int end) {
		int spanSum = 0;
		if(start == end)
			return spanSum;
		else if(start < end) {
			for(int i=0;i<end / getColumnCount() - start / getColumnCount(); i++)
				spanSum += getSpanForType(getItemViewType(start + i));
		}
		else {
			for(int i=0;i<start / getColumnCount() - end / getColumnCount(); i++)
				spanSum -= getSpanForType(getItemViewType(end + i));
		}

		return spanSum;
	}

	public ItemViewHolder createHolder(ViewGroup parent, int type) {
		return null;
	}

	public void bindHolder(ItemViewHolder holder, int position) {

	}

	public boolean isFullSpanHolder(RecyclerView.ViewHolder holder) {
		return false;
	}

	public int getColumnCount() {
		return 2;
	}

	public int getItemOffset(int position) {
		return 0;
	}

	public void release() {
		recyclerView = null;
	}

	public boolean isSelectable(int position) {
		return true;
	}

	/**
	 * Called by the grid when a key moves the selection to position. Hook for subclasses; does
	 * nothing here.
	 */
	public void onItemSelected(int position) {
	}

	@Override
	public int getItemCount() {
		return 0;
	}

	protected final void refreshRecycler() {
		if(recyclerView != null)
			recyclerView.resetSelection();
	}

	public int getItemSpanSize(int position) {
		return 1;
	}

	public final int getColumnIndex(int position) {
		return position % getColumnCount();
	}

	public final int getRowIndex(int position) {
		return position / getColumnCount();
	}

	/**
	 * Steps up one row at a time past unselectable items. With 2 columns, from 5 it tries 3 and
	 * then 1, and gives -1 once it drops below 0.
	 */
	public final int findPreviousSelectable(int position) {
		int pos = position - getColumnCount();
		while(pos >= 0 && !isSelectable(pos))
			pos -= getColumnCount();
		return pos >= 0 ? pos : -1;
	}

	/**
	 * Steps down by rows. Past the end it clamps to the last item and gives -1 if that item is in
	 * the starting row or is unselectable. With 4 columns and 10 items, 7 yields 9, while 9 yields
	 * -1.
	 */
	public final int findNextSelectable(int position) {
		int pos = position + getColumnCount();
		while(pos < getRealItemCount() && !isSelectable(pos))
			pos += getColumnCount();
		if(pos >= getRealItemCount()) {
			pos = getRealItemCount() - 1;
			if(pos / getColumnCount() == position / getColumnCount() || !isSelectable(pos))
				return -1;
		}
		return pos;
	}

	public final int findNextInRow(int position) {
		int nextPosition = position + 1;
		if(nextPosition < getRealItemCount())
			if(nextPosition / getColumnCount() == position / getColumnCount())
				return nextPosition;
		return -1;
	}

	public final int findPreviousInRow(int position) {
		int previousPosition = position - 1;
		if(previousPosition >= 0)
			if(previousPosition / getColumnCount() == position / getColumnCount())
				return previousPosition;
		return -1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		return createHolder(parent, type);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((ItemViewHolder)holder, position);
	}
}
