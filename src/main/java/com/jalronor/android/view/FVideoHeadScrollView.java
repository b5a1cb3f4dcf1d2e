/*
 * Hands its content layout to TileDataScrollView as the header layout once it is inflated outside
 * the layout editor. It also notes the Y position of each touch-down and of the latest move, then
 * passes every touch event to the parent and returns the parent's result.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalronor.android.R;

public class FVideoHeadScrollView extends TileDataScrollView {
	private final int headHeight = 786;

	public FVideoHeadScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FVideoHeadScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public View focusSearch(View focused, int direction) {
		return super.focusSearch(focused, direction);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In the layout editor preview no header layout is set.
		if (!isInEditMode()) {
			RelativeLayout layout = (RelativeLayout) findViewById(R.id.TileDataScrollViewContentLayout);
			setHeaderLayout(layout);
		}
	}
	/**
	 * -1 marks that no position has been recorded yet. Each down or move event overwrites the
	 * value.
	 */
	private float downY = -1;
	private float moveY = -1;

	@Override
	public boolean onTouchEvent(MotionEvent arg0) {
		if (arg0.getAction() == MotionEvent.ACTION_DOWN) {
			if (downY != -1) {
				downY = -1;
			}
			downY = arg0.getY();
		}
		if (arg0.getAction() == MotionEvent.ACTION_MOVE) {
			if (moveY != -1) {
				moveY = -1;
			}
			moveY = arg0.getY();
		}
		if (arg0.getAction() == MotionEvent.ACTION_UP) {
			if (downY != -1 && moveY != -1) {
				if (moveY - downY < 0) {
					if (pullListener != null) {
						FeedViewListener listener = pullListener;
					}
				}
			}
		}
		// Recording positions has no effect on dispatch: the parent handles the event and decides
		// whether it is consumed.
		return super.onTouchEvent(arg0);
	}

	private FeedViewListener pullListener;
	
}
