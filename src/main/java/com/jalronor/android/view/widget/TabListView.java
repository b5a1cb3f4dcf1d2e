package com.jalronor.android.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

/**
 * A vertical list of tabs (MRListView): each tab is a row of the item layout showing one entry
 * (its text, or the condition of a WebVideoConditionView row). Moving the selection selects the
 * tab and tells the listener its index; the up and down arrows show while rows lie above or
 * below.
 */
public class TabListView extends MRListView {

	public TabListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabListView(Context context) {
		super(context);
	}

	public TabListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private View headerView = null;
	private View footerView = null;
	private int scrollOffset = 0;
	private View emptyView = null;

	private View upArrow = null;
	private View downArrow = null;
	private ItemIndexListener tabListener = null;
	private TabItemAdapter tabAdapter = null;
	private AdapterView.OnItemClickListener tabClickListener = null;

	/** The layout of one tab and its height. */
	public final void setItemLayout(int layout, int height) {
		tabAdapter = new TabItemAdapter(layout, height);
		setAdapter(tabAdapter);
		setItemSpacing(height, new TabKeyListener());
	}

	/** Told when the selected tab is clicked (centre or enter). */
	public final void setOnTabClickListener(AdapterView.OnItemClickListener listener) {
		tabClickListener = listener;
	}

	/** The gap between two tabs. */
	public final void setItemSpacing(int gap) {
		if (listView != null) {
			listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
			listView.setDividerHeight(gap);
		}
		itemHeight += gap;
	}

	public final void setArrowViews(View up, View down) {
		upArrow = up;
		downArrow = down;
		updateArrows();
	}

	public final void setOnTabSelectListener(ItemIndexListener listener) {
		tabListener = listener;
	}

	/** Shows these tabs and selects the one at position. */
	public final void setTabs(ArrayList tabs, int position) {
		tabAdapter.setItems(tabs);
		notifyDataChanged();
		updateArrows();
		if (getTabCount() > 0)
			selectItem(Math.max(0, Math.min(position, getTabCount() - 1)));
	}

	public final int getTabCount() {
		return tabAdapter == null ? 0 : tabAdapter.getCount();
	}

	/** The entry of a tab, or null. */
	public final Object getTab(int position) {
		return position >= 0 && position < getTabCount() ? tabAdapter.getItem(position) : null;
	}

	public final int getSelectedTab() {
		return selectedPos;
	}

	private void updateArrows() {
		if (upArrow != null)
			upArrow.setVisibility(listView != null && getTabCount() > 0 && listView.getFirstVisiblePosition() > 0 ? VISIBLE : INVISIBLE);
		if (downArrow != null)
			downArrow.setVisibility(listView != null && getTabCount() > 0 && (listView.getChildCount() == 0
					? getTabCount() > visibleCount + 1 : listView.getLastVisiblePosition() < getTabCount() - 1) ? VISIBLE : INVISIBLE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (isInEditMode())
			return;
		onItemSelectedListener = new TabSelection();
		// The list comes into focus on the tab selected before, not on its first row.
		listView.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus)
					post(new Runnable() {
						@Override
						public void run() {
							if (selectedPos >= 0 && selectedPos < getTabCount() && listView.getSelectedItemPosition() != selectedPos)
								listView.setSelectionFromTop(selectedPos, offsetIndex * itemHeight);
						}
					});
			}
		});
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		onItemSelectedListener = new TabSelection();
	}

	/** Centre and enter click the selected tab. */
	private final class TabKeyListener implements View.OnKeyListener {
		@Override
		public boolean onKey(View view, int keyCode, KeyEvent event) {
			if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER || tabClickListener == null)
				return false;
			if (event.getAction() == KeyEvent.ACTION_UP && selectedPos >= 0 && selectedPos < getTabCount())
				tabClickListener.onItemClick(listView, getSelectedItemView(), selectedPos, 0);
			return true;
		}
	}

	/** A selected tab is marked and handed to the listener. */
	private final class TabSelection implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView parent, View view, int position, long id) {
			if (position < 0 || position >= getTabCount())
				return;
			tabAdapter.setSelected(position);
			updateArrows();
			if (tabListener != null)
				tabListener.onItemIndex(position);
		}

		@Override
		public void onNothingSelected(AdapterView parent) {
		}
	}
}
