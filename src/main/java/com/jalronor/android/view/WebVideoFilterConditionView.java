/*
 * Holds a row of filter condition children and moves D-pad left and right focus across them by
 * index, stopping at both ends. The row is found in onFinishInflate and dropped on detach, after
 * which every key goes to the default handling.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selnobex.android.R;

public class WebVideoFilterConditionView extends RelativeLayout {
	private LinearLayout contentLayout;
	private FilterConditionListener listener;
	private int focusIndex = 0;

	public WebVideoFilterConditionView(Context context) {
		super(context);
	}

	public WebVideoFilterConditionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebVideoFilterConditionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent ev) {
			if(ev.getAction()==KeyEvent.ACTION_DOWN && contentLayout!=null) {
				if(ev.getKeyCode()==KeyEvent.KEYCODE_DPAD_LEFT) {
					if(focusIndex>0) {
						--focusIndex;
						contentLayout.getChildAt(focusIndex).requestFocus();
					}
					return true;
				} else if(ev.getKeyCode()==KeyEvent.KEYCODE_DPAD_RIGHT) {
					if(focusIndex<(contentLayout.getChildCount()-1)) {
						++focusIndex;
						contentLayout.getChildAt(focusIndex).requestFocus();
					}
					return true;
				}
			}
		return super.dispatchKeyEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.contentLayout = null;
		this.listener = null;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			contentLayout = (LinearLayout)findViewById(R.id.webvideofiltercondition_content);
			
		}
	}
}
