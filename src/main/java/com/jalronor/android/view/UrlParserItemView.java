/*
 * Shows one UrlParserItem as a site icon and site name, with enabled and selected states applied
 * only to the name text. The child views are found once after inflation, outside the layout
 * editor. Every setter checks them for null, so a call made before inflation or in the editor only
 * stores the item.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnobex.android.R;
import com.jalronor.android.model.UrlParserItem;

public class UrlParserItemView extends LinearLayout {
	
	private ImageView siteImage;
	private TextView siteName;
	/**
	 * Holds the last item passed to setItem; it is null until then, and getItem returns it as
	 * stored.
	 */
	private UrlParserItem item;

	public UrlParserItemView(Context context) {
		super(context);
	}

	public UrlParserItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UrlParserItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final UrlParserItem getItem()
	{
		return item;
	}
	
	public final void setItem(UrlParserItem item)
	{
		// A null item is ignored and the previous item stays bound.
		if (item == null)
			return;
		this.item = item;
		if(this.siteName != null) {
			this.siteName.setText(item.getSiteName());
		}
		if(this.siteImage != null) {
			this.siteImage.setImageResource(item.getSourceSiteImgId());
		}
		// Each bind resets the name to enabled and unselected, so a reused view drops the prior
		// item's state.
		setNameEnabled(true);
		setNameSelected(false);
	}
		
	public final void setNameEnabled(boolean enable) {
		if(siteName != null)
			siteName.setEnabled(enable);
	}
	
	public final void setNameSelected(boolean select) {
		if(siteName != null)
			siteName.setSelected(select);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		if (!isInEditMode()) {
			siteImage = (ImageView)this.findViewById(R.id.siteImg);
			// If the layout lacks either id, findViewById returns null, and setItem and the name
			// setters then skip that view.
			siteName = (TextView)this.findViewById(R.id.siteName);
		}
	}
}
