/*
 * A ScrollView that keeps the focused child on screen, with extra room above and below it, and
 * moves an optional focus animator over that child's bounds. requestChildFocus calls scrollToChild
 * and animates only once the view is in its focused state. setFocusedState enters that state,
 * notifying the listener and showing the placeholder. postScrollCheck posts MoliScrollHideTask,
 * and cancelScrollCheck and clearPendingScroll reset the two flags for helper classes.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;

import com.jalronor.android.view.ViewPositionAnimator;

public class MoliScrollView extends ScrollView {

    private int topOffset;
    private int bottomOffset;
    private int focusTopOffset;
    View placeholderView;
    View.OnFocusChangeListener focusChangeListener;
    private ViewPositionAnimator focusAnimator;
    private final Rect visibleRect = new Rect();
    private final Rect tempRect = new Rect();
    /**
     * True between setFocusedState and cancelScrollCheck; requestChildFocus also passes it as the
     * animate flag.
     */
    boolean focused;
    /**
     * Set while a scroll waits for a zero-size child; it stops setFocusedState from showing the
     * placeholder.
     */
    boolean pendingScroll;
    private View lastFocusedChild;
    private Runnable scrollCheckRunnable = new MoliScrollHideTask(this);

    public MoliScrollView(Context context) {
        super(context);
        focused = false;
        pendingScroll = false;
        focusTopOffset = 0;
        lastFocusedChild = null;
    }

    public MoliScrollView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        focused = false;
        pendingScroll = false;
        focusTopOffset = 0;
        lastFocusedChild = null;
    }

    public MoliScrollView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        focused = false;
        pendingScroll = false;
        focusTopOffset = 0;
        lastFocusedChild = null;
    }

    final void scrollToChild(View child, boolean animate) {
        child.getDrawingRect(visibleRect);
        if (visibleRect.width() == 0 && visibleRect.height() == 0) {
            // Child has no size yet: hide the placeholder and retry once it is laid out.
            if (placeholderView != null)
                placeholderView.setVisibility(View.INVISIBLE);
            pendingScroll = true;
            post(new MoliScrollShowRunnable(this, child, animate));
            return;
        } else {
            // Converts the child's own drawing rect into this view's coordinates.
            offsetDescendantRectToMyCoords(child, visibleRect);
            tempRect.left = visibleRect.left;
            tempRect.top = visibleRect.top;
            tempRect.right = visibleRect.right;
            tempRect.bottom = visibleRect.bottom;
            // The rect grows upward by the chosen offset and downward by bottomOffset; e.g. a top
            // of 500 with offset 40 becomes 460, and a negative top is clamped to 0.
            tempRect.top = tempRect.top - (child == lastFocusedChild ? focusTopOffset : topOffset);
            if (tempRect.top < 0)
                tempRect.top = 0;
            tempRect.bottom = tempRect.bottom + bottomOffset;
            // ScrollView's delta to bring the grown rect on screen; it is zero when the rect is
            // already visible, so no scroll starts.
            int yDelta = computeScrollDeltaToGetChildRectOnScreen(tempRect);
            if (yDelta != 0)
                smoothScrollBy(0, yDelta);
            if (focusAnimator != null) {
                // The animator targets the child's exact bounds, not the grown rect, and jumps
                // when animate is false.
                focusAnimator.saveLayout().setTargetLeft(visibleRect.left).setTargetTop(visibleRect.top).setTargetWidth(visibleRect.width()).setTargetHeight(visibleRect.height()).setDuration2(animate ? 200 : 0).apply();
            }
            return;
        }
    }

    public final void setFocusedState() {
        // Removing a pending hide check means focus that returns quickly keeps the focused state
        // without a second notification.
        removeCallbacks(scrollCheckRunnable);
        if (!focused) {
            focused = true;
            if (placeholderView != null && !pendingScroll)
                placeholderView.setVisibility(View.VISIBLE);
            if (focusChangeListener != null)
                focusChangeListener.onFocusChange(this, true);
        }
    }

    /**
     * ScrollView's own arrow-key scrolling is turned off, so scrolling follows focus through
     * requestChildFocus.
     */
    public boolean executeKeyEvent(KeyEvent keyevent) {
        return false;
    }

    public final void postScrollCheck() {
        post(scrollCheckRunnable);
    }

    public final boolean hasFocusedState() {
        return focused;
    }

    // Used by MoliScrollHideTask once focus has stayed away: the next focus notifies again.
    static void cancelScrollCheck(MoliScrollView view) {
        view.focused = false;
    }

    static void clearPendingScroll(MoliScrollView view) {
        view.pendingScroll = false;
    }

    protected void onDetachedFromWindow() {
        focusChangeListener = null;
        lastFocusedChild = null;
        super.onDetachedFromWindow();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        setSmoothScrollingEnabled(true);
    }

    public void requestChildFocus(View child, View focusedChild) {
        // Runs before super so the scroll starts with the newly focused view.
        scrollToChild(focusedChild, focused);
        super.requestChildFocus(child, focusedChild);
    }

    public boolean requestChildRectangleOnScreen(View view, Rect rect, boolean flag) {
        return super.requestChildRectangleOnScreen(view, rect, flag);
    }
}
