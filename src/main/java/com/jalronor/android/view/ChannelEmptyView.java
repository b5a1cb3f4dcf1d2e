/*
 * Layout with one icon, looked up after inflation; its background, click listener and focus
 * listener are set through this view. A ChannelListener can be stored in callback.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalronor.android.R;
import com.jalronor.android.holder.ChannelListener;

public class ChannelEmptyView extends RelativeLayout {
	private ImageView iconView;
	
	public ChannelEmptyView(Context context) {
		super(context);
	}

	public ChannelEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChannelEmptyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public final View getIconView() {
		return iconView;
	}
	
	/**
	 * Call only after inflation, since iconView is set in onFinishInflate. The icon resource id is
	 * kept as the tag, so it can be read back through getIconView().getTag().
	 */
	public final void setIcon(int background, int icon) {
		this.setBackgroundResource(background);
		iconView.setBackgroundResource(icon);
		iconView.setTag(icon);
	}
	
	@Override
	protected void onFinishInflate() {
		iconView = (ImageView) this.findViewById(R.id.channel_empty_icon);
		super.onFinishInflate();
	}
	
	public final void setEmptyClickListener(View.OnClickListener listener) {
		iconView.setOnClickListener(listener);
	}
	
	ChannelListener callback = null;
	public final void setCallback(ChannelListener listener) {
		callback = listener;
	}
	
	@Override
	protected void onAttachedToWindow() {
		// A new focus listener is set on every attach and replaces the one from any earlier
		// attach.
		iconView.setOnFocusChangeListener(new ChannelEmptyFocusListener(this));
		
		super.onAttachedToWindow();
	}
}
