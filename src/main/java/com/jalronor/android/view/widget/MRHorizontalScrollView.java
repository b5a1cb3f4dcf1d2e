/*
 * Forwards each horizontal scroll change to one optional PositionListener as the new left scroll
 * offset.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MRHorizontalScrollView extends HorizontalScrollView {

    private PositionListener scrollListener;

    public MRHorizontalScrollView(Context context) {
        super(context);
    }

    public MRHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setScrollListener(PositionListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Same as setScrollListener. Both replace the single listener, and null clears it.
     */
    public final void setScrollViewListener(PositionListener listener) {
        setScrollListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the listener on detach, so no callbacks follow; it has to be set again after
        // reattaching.
        scrollListener = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Only the new horizontal offset l is passed, not the vertical or previous values. It
            // runs after super has applied the scroll.
            scrollListener.onPageSelected(l);
        }
    }

}
