/*
 * Row holder storing the owning CategoryAdapter and the row's title TextView.
 */
package com.jalronor.android.adapter;

import android.widget.TextView;

final class CategoryViewHolder {
	final CategoryAdapter adapter;
	
	CategoryViewHolder(CategoryAdapter adapter) {
		this.adapter = adapter;
	}
	TextView titleView;
}
