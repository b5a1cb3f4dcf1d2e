/*
 * ImageView subclass whose two constructors only forward to ImageView; it adds a borderWidth field
 * set to 0 and does no drawing of its own.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WhiteBorderView extends ImageView {
	private int borderWidth = 0;
	public WhiteBorderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public WhiteBorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
