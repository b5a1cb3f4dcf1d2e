/*
 * Holder that pairs an inflated item view with its image and title child views. The children are
 * looked up once by id in the constructor, and the holder keeps a reference to the owning scroll
 * view.
 */
package com.jalronor.android.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalronor.android.R;

final class ImageScrollItem
{
	View itemView;
	private ImageView imageView;
	private TextView titleView;
	final ImageScrollView imageScrollView;
	
	public ImageScrollItem(ImageScrollView imageScrollView, View itemView)
	{
		this.imageScrollView = imageScrollView;
		this.itemView = itemView;
		// findViewById returns null when the id is absent, so the item view must come from a
		// layout that has both ids.
		imageView = (ImageView)itemView.findViewById(R.id.imageview_image);
		titleView = (TextView)itemView.findViewById(R.id.textview_title);
	}
}
