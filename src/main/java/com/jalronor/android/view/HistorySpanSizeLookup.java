/*
 * Span lookup for the history grid that asks the adapter how many columns each item occupies.
 */
package com.jalronor.android.view;

import android.support.v7.widget.GridLayoutManager;

final class HistorySpanSizeLookup extends GridLayoutManager.SpanSizeLookup
{
	final PlayHistoryView historyView;

	HistorySpanSizeLookup(PlayHistoryView paramPlayHistoryView)
	{
		historyView = paramPlayHistoryView;
	}

	public final int getSpanSize(int paramInt)
	{
		// Before an adapter exists, every item takes one column.
		if (historyView.adapter == null)
			return 1;
		return historyView.adapter.getItemSpanSize(paramInt);
	}
}
