/*
 * LinearLayout that adds no behaviour of its own; its three constructors pass straight through to
 * the matching LinearLayout ones, so it can be inflated from XML.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ChannelChangeTipView extends LinearLayout {

	public ChannelChangeTipView(Context context) {
		super(context);
	}

	public ChannelChangeTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChannelChangeTipView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
}
