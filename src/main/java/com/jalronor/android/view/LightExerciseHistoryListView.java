/*
 * Shows exercise history rows on top of MRListView. setHistoryItems passes records to an
 * ExerciseRecordAdapter, refreshes the list and selects row 0. release clears that adapter and
 * drops it along with pendingView. After inflation, outside the layout editor, it sets the row
 * height with a HistoryKeyListener and puts a HistoryFocusListener on the inner listView.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.selnobex.android.R;
import com.jalronor.android.adapter.ExerciseRecordAdapter;
import com.jalronor.android.view.widget.MRListView;

import java.util.ArrayList;

public class LightExerciseHistoryListView extends MRListView {
	View pendingView = null;

	public LightExerciseHistoryListView(Context context) {
		super(context);
	}

	public LightExerciseHistoryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LightExerciseHistoryListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void release() {
		if (adapter != null && adapter instanceof ExerciseRecordAdapter) {
			((ExerciseRecordAdapter) adapter).clear();
			adapter = null;
		}
		pendingView = null;
	}

	public final void setHistoryItems(ArrayList records) {
		// Records are passed on only when the adapter is an ExerciseRecordAdapter; the refresh and
		// first-row selection run either way.
		if (adapter != null && adapter instanceof ExerciseRecordAdapter) {
			((ExerciseRecordAdapter) adapter).setRecords(records);
		}
		notifyDataChanged();
		selectItem(0);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			// Every row is the given height tall.
			setItemSpacing(getContext().getResources().getDimensionPixelSize(
					R.dimen.light_exercise_history_item_height),
					new HistoryKeyListener(this));
			listView.setOnFocusChangeListener(new HistoryFocusListener(this));
		}
	}
}
