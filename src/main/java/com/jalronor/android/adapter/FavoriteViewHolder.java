/*
 * Row holder keeping the owning FavoriteButtonAdapter and the button's title TextView.
 */
package com.jalronor.android.adapter;

import android.widget.TextView;

final class FavoriteViewHolder {
	final FavoriteButtonAdapter adapter;
	
	FavoriteViewHolder(FavoriteButtonAdapter adapter) {
		this.adapter = adapter;
	}
	TextView titleView;
}
