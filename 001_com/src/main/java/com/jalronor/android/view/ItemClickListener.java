package com.jalronor.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.jalronor.android.model.ShortVideoPlayList;

/** A clicked item (OK on the selected one) goes to the strip's owner: its day list and its index there. */
final class ItemClickListener implements AdapterView.OnItemClickListener {
	final IndexListView indexList;

	ItemClickListener(IndexListView indexList) {
		this.indexList = indexList;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (indexList.adapter == null || indexList.listener == null || indexList.adapter.isSpacer(position))
			return;
		Object[] info = indexList.adapter.getItemInfo(position);
		indexList.listener.onIndexItemClick((ShortVideoPlayList) info[0], (Integer) info[1]);
	}
}
