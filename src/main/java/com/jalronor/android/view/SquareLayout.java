/*
 * RelativeLayout that lays out its children as a square whose side is the width it is given.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int defaultWidth = 0;
		final int defaultHeight = 0;

		// With 0 as the default, getDefaultSize takes the spec size for AT_MOST and EXACTLY and 0
		// for UNSPECIFIED; only the width result is used below.
		setMeasuredDimension(getDefaultSize(defaultWidth, widthMeasureSpec),
				getDefaultSize(defaultHeight, heightMeasureSpec));

		final int width = getMeasuredWidth();
		getMeasuredHeight();
		int childWidthSize = width;

		// Re-measure once now
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
				MeasureSpec.EXACTLY);
		// Passing one exact spec for both dimensions makes the height equal the width, so a parent
		// offering 300 px of width yields a 300 by 300 layout.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
