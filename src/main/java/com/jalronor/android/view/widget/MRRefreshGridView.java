/*
 * Watches its own scrolling to pass scroll-state changes on and to note once when the last adapter
 * item is in view. When focus comes back, it reselects the item that had focus before.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.AbsListView;

public class MRRefreshGridView extends SmoothScrollGridVew implements AbsListView.OnScrollListener {

    private int lastVisibleEnd;
    private int lastFocusedPosition = 0;

    public MRRefreshGridView(Context context) {
        super(context);
    }

    public MRRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRRefreshGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers itself as scroll listener on each attach, replacing any earlier one, and
        // clears nearEnd so the end can be noted again.
        this.setOnScrollListener(this);
        nearEnd = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // On regaining focus the stored position is reselected and super.onFocusChanged is
        // skipped. Otherwise the current selection is saved first. For example, leaving at item 7
        // selects item 7 again on return if it still exists.
        if (gainFocus && lastFocusedPosition >= 0 && lastFocusedPosition < getCount()) {
            setSelection(lastFocusedPosition);
        } else {
            lastFocusedPosition = getSelectedItemPosition();
            super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // One past the last visible position, so it equals the item count once the last item is on
        // screen.
        lastVisibleEnd = firstVisibleItem + visibleItemCount;
        if (scrollListener != null) {
            GridListener listener = scrollListener;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        // nearEnd limits this to once per attach: when scrolling comes to rest with the final item
        // visible.
        if (!nearEnd && edgeListener != null && lastVisibleEnd == (getAdapter().getCount())) {
            if (state == OnScrollListener.SCROLL_STATE_IDLE) {
                nearEnd = true;
                FocusChecker listener = edgeListener;
            }
        }
        if (scrollListener != null) {
            scrollListener.onItemChosen(view, state);
        }
    }

}
