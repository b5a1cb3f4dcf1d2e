/*
 * The same focus-search delegation as SearchFocusFrameLayout, on a RelativeLayout. An
 * ItemViewFactory set with setFocusSearchHandler picks the next focus through getItemView, and
 * focusSearchSuper keeps the default search reachable. A touch listener, if present, decides
 * interception. Each touch event is also logged under the tag "my" before normal dispatch.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.belnovio.android.util.Utility;

public class SearchFocusRelativeLayout extends RelativeLayout {

    private ItemViewFactory focusSearchHandler;
    private View.OnTouchListener touchListener;

    public SearchFocusRelativeLayout(Context context) {
        super(context);
        touchListener = null;
        focusSearchHandler = null;
    }

    public SearchFocusRelativeLayout(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        touchListener = null;
        focusSearchHandler = null;
    }

    public SearchFocusRelativeLayout(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        touchListener = null;
        focusSearchHandler = null;
    }

    public View focusSearchSuper(View view, int i) {
        return super.focusSearch(view, i);
    }

    public final void setFocusSearchHandler(ItemViewFactory handler) {
        focusSearchHandler = handler;
    }

    public boolean dispatchTouchEvent(MotionEvent motionevent) {
        Utility.LogD("my", motionevent.toString());
        return super.dispatchTouchEvent(motionevent);
    }

    public View focusSearch(View view, int i) {
        if (focusSearchHandler != null)
            return focusSearchHandler.getItemView(view, i);
        else
            return super.focusSearch(view, i);
    }

    /**
     * The handler is cleared on detach and is not restored when the layout is attached again.
     */
    protected void onDetachedFromWindow() {
        focusSearchHandler = null;
        super.onDetachedFromWindow();
    }

    /**
     * The listener's return value is used as is: true takes the gesture away from the children.
     */
    public boolean onInterceptTouchEvent(MotionEvent motionevent) {
        if (touchListener != null)
            return touchListener.onTouch(this, motionevent);
        else
            return super.onInterceptTouchEvent(motionevent);
    }
}
