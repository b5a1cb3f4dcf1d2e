/*
 * A GridView for the web video screens with cells of a fixed size: setItemSize sizes the grid and
 * makes a WebVideoGridAdapter, and setData and appendData fill it. Its own scroll and selection
 * listeners report to one GridListener the visible range, used for paging, and the chosen
 * position. It also keeps the chosen cell's selected look in step with the grid's focus. The D-pad
 * keys move focus out to leftView or upFocusView from the grid's left and top edges.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.jalronor.android.adapter.WebVideoGridAdapter;

import java.util.List;

/**
 * The grid of the web video screens: cells of one size (setItemSize) filled by a
 * WebVideoGridAdapter. Left from its first column and up from its first row focus goes to the
 * views named for that; the GridListener hears which range shows (to load the next page) and
 * which cell is chosen. The chosen cell is marked selected.
 */
public class CustomGridView extends GridView implements AbsListView.OnScrollListener, AdapterView.OnItemSelectedListener {
	/**
	 * Kept for the getters and the adapter; imageWidth and imageHeight reach the adapter only
	 * through setGridAdapter.
	 */
	private int itemWidth, itemHeight, itemSpacing, imageWidth, imageHeight;
	private WebVideoGridAdapter gridAdapter;
	private GridListener gridListener;
	private View leftView, upFocusView;
	private boolean loading = false;
	private View selectedCell;

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The cells' size and gap, and the size of their image. */
	public final void setItemSize(int width, int height, int spacing, int imageWidth, int imageHeight) {
		itemWidth = width;
		itemHeight = height;
		itemSpacing = spacing;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
		setColumnWidth(width);
		// AUTO_FIT with NO_STRETCH fits as many columns as the grid's width allows, each exactly
		// the given width.
		setNumColumns(AUTO_FIT);
		setStretchMode(NO_STRETCH);
		setHorizontalSpacing(spacing);
		setVerticalSpacing(spacing);
		// Only the first call makes an adapter, built with this cell size.
		if (gridAdapter == null)
			setGridAdapter(new WebVideoGridAdapter(width, height, spacing));
	}

	public final int getItemWidth() {
		return itemWidth;
	}

	public final int getItemHeight() {
		return itemHeight;
	}

	public final int getItemSpacing() {
		return itemSpacing;
	}

	public final void setGridAdapter(WebVideoGridAdapter adapter) {
		gridAdapter = adapter;
		// Order matters: the image size passed here is the one setItemSize last stored, and it is
		// 0 before that call.
		adapter.setImageSize(imageWidth, imageHeight);
		setAdapter(adapter);
		// The grid's own scroll and selection methods run only once an adapter has been set here.
		setOnScrollListener(this);
		setOnItemSelectedListener(this);
	}

	public final WebVideoGridAdapter getGridAdapter() {
		return gridAdapter;
	}

	/** Shows these items instead of the ones before; null empties the grid. */
	public final void setData(List items) {
		// Without an adapter the items are dropped, but onReady is still called.
		if (gridAdapter != null)
			gridAdapter.setItems(items);
		if (gridListener != null)
			gridListener.onReady();
	}

	public final void setItems(List items) {
		setData(items);
	}

	/** Adds a page of items after those shown. */
	public final void appendData(List items) {
		// Unlike setData, no onReady follows an appended page.
		if (gridAdapter != null)
			gridAdapter.appendItems(items);
	}

	/** Set while a page is being fetched. */
	public final void setLoading(boolean loading) {
		this.loading = loading;
	}

	public final boolean isLoading() {
		return loading;
	}

	public final void setGridListener(GridListener listener) {
		gridListener = listener;
	}

	public final void setItemClickListener(AdapterView.OnItemClickListener listener) {
		setOnItemClickListener(listener);
	}

	public final void setItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		setOnItemLongClickListener(listener);
	}

	/** Where focus goes left of the first column. */
	public final void setLeftView(View view) {
		leftView = view;
	}

	public final void setFocusView(View view) {
		setLeftView(view);
	}

	/** Where focus goes above the first row. */
	public final void setUpFocusView(View view) {
		upFocusView = view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int position = getSelectedItemPosition();
		// max keeps the divisor at least 1 when the column count is not known yet.
		int columns = Math.max(1, getNumColumns());
		// For example, with 4 columns the positions 0, 4 and 8 are in the first column, so LEFT
		// there goes to leftView; with no selection (-1), LEFT also leaves the grid.
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && leftView != null && (position < 0 || position % columns == 0)) {
			leftView.requestFocus();
			return true;
		}
		// UP leaves from the first row, such as positions 0 to 3 with 4 columns; no selection (-1)
		// also counts as the first row.
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP && upFocusView != null && position < columns) {
			upFocusView.requestFocus();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The range is inclusive: a first position of 8 with 12 visible gives 8 to 19. An empty
		// view reports nothing.
		if (gridListener != null && visibleItemCount > 0)
			gridListener.onRangeChanged(firstVisibleItem, firstVisibleItem + visibleItemCount - 1);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position, long id) {
		// The previous cell loses its forced look before the new one gets it, so only one cell
		// shows as selected.
		if (selectedCell instanceof MoliGridItemView)
			((MoliGridItemView) selectedCell).forceSelected(false);
		selectedCell = view;
		// The cell looks selected only while the grid has focus; onFocusChanged updates it later.
		if (view instanceof MoliGridItemView)
			((MoliGridItemView) view).forceSelected(hasFocus());
		if (gridListener != null) {
			gridListener.onItemChosen(parent, position);
			// The end of the range is at least the selected position: a first of 0, a last visible
			// of 11 and a selection of 14 report 0 to 14.
			gridListener.onRangeChanged(getFirstVisiblePosition(), Math.max(position, getLastVisiblePosition()));
		}
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Losing focus clears the look, and regaining it restores the look on the same cell.
		if (selectedCell instanceof MoliGridItemView)
			((MoliGridItemView) selectedCell).forceSelected(gainFocus);
	}
}
