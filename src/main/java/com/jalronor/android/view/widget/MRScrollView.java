/*
 * Reports the vertical scroll offset to an optional IndexCallback on each computeScroll pass and
 * caches how far the content can scroll.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MRScrollView extends ScrollView {

    private int cachedScrollRange = 0;
    private IndexCallback offsetListener;
    private TaggedMarker scrollChangedListener;

    public MRScrollView(Context context) {
        super(context);
    }

    public MRScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The range is the first child's height minus this view's height. A 1800 px child in a 600 px
     * view gives 1200.
     */
    public final int getScrollRange() {
        // A positive range is kept and never recomputed, so later size changes do not affect it.
        // Zero or negative results are worked out again on each call.
        if (cachedScrollRange > 0) {
            return cachedScrollRange;
        }
        int contentHeight = getHeight();
        if (getChildCount() > 0) {
            int childHeight = getChildAt(0).getHeight();
            // Until both views have a height, the stored value stays unchanged and is returned as
            // is.
            if (contentHeight != 0 && childHeight != 0) {
                cachedScrollRange = childHeight - contentHeight; 
            }
        }
        return cachedScrollRange;
    }

    public final void setOffsetListener(IndexCallback listener) {
        this.offsetListener = listener;
    }

    @Override
    public boolean arrowScroll(int direction) {
        return super.arrowScroll(direction);
    }

    @Override
    public void computeScroll() {
        // computeScroll runs on drawing passes and during flings, so the listener can get the same
        // offset more than once. It gets the offset before super advances a fling.
        if (offsetListener != null) {
            offsetListener.onIndexChanged(computeVerticalScrollOffset());
        }
        super.computeScroll();
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return super.computeScrollDeltaToGetChildRectOnScreen(rect);
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            TaggedMarker listener = scrollChangedListener;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

}
