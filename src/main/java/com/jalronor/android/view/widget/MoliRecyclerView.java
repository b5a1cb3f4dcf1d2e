/*
 * A focusable RecyclerView grid that keeps focus itself while the arrow keys move a logical
 * selection, selectedPosition, through its items. On each press dispatchKeyEvent asks
 * GridRecyclerAdapter for the target position. computeTargetOffset then picks the vertical offset
 * that item should sit at, and the grid scrolls by the gap between where the item is and that
 * offset. updateSelectedItem marks the item and moves an optional indicator view over it. Keys do
 * nothing useful until onSizeChanged or refreshChildren has set the scroll limits and the ready
 * flag. Focus searches from the grid go to the neighbour views given to setFocusViews.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.belnovio.android.util.FeedCache;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.adapter.GridRecyclerAdapter;
import com.jalronor.android.view.ViewPositionAnimator;

public class MoliRecyclerView extends RecyclerView {

    /**
     * Created by initHelpers; while it is non-null, releasing up or down posts repeatRunnable and
     * pressing up or down removes it.
     */
    protected RecyclerScrollCallback keyHelper;
    /**
     * Views that focusSearch returns for each arrow direction; they are cleared on detach.
     */
    private View downView;
    private View rightView;
    private View upView;
    private View leftView;
    private ViewClickListener selectionListener;
    /**
     * Adapter position of the logical selection; the grid's own focus never moves into its items.
     */
    private int selectedPosition;
    /**
     * Pixel offset from the grid's top at which the selected item is kept, clamped by
     * computeTargetOffset to 0..maxScrollOffset.
     */
    private int selectedOffset;
    /**
     * Column of the selection, clamped to 0..maxRowOffset; updateSelectedItem also uses it as a
     * child index for the indicator's left edge.
     */
    private int selectedRowOffset;
    /**
     * Largest column index, the adapter's column count minus one.
     */
    private int maxRowOffset;
    /**
     * Largest selectedOffset: the grid height minus the span of view type 0 minus the bottom
     * margin, e.g. 720 - 200 - 40 = 480.
     */
    private int maxScrollOffset;
    private int topMargin;
    private int bottomMargin;
    private View indicatorView;
    private ViewPositionAnimator indicatorAnimator;
    /**
     * Smallest offset for any item but position 0; it equals the top margin.
     */
    private int minScrollOffset;
    /**
     * Set once the limits above are computed; until then arrow presses are consumed and an update
     * is posted.
     */
    boolean ready;
    /**
     * Item view currently shown as selected, or null while the grid is unfocused.
     */
    private View selectedView;

    public MoliRecyclerView(Context context) {
        super(context);
        selectedView = null;
        selectionListener = null;
        lastKeyTime = 0;
        selectedPosition = 0;
        selectedRowOffset = 0;
        selectedOffset = 0;
        maxRowOffset = 0;
        maxScrollOffset = 0;
        minScrollOffset = 0;
        ready = false;
        selectedView = null;
    }

    public MoliRecyclerView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        lastKeyTime = 0;
        keyHeld = false;
        selectedView = null;
        selectionListener = null;
        lastKeyTime = 0;
        selectedPosition = 0;
        selectedRowOffset = 0;
        selectedOffset = 0;
        maxRowOffset = 0;
        maxScrollOffset = 0;
        minScrollOffset = 0;
        ready = false;
        selectedView = null;
    }

    public MoliRecyclerView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        lastKeyTime = 0;
        keyHeld = false;
        selectionListener = null;
        lastKeyTime = 0;
        selectedPosition = 0;
        selectedRowOffset = 0;
        selectedOffset = 0;
        maxRowOffset = 0;
        maxScrollOffset = 0;
        minScrollOffset = 0;
        ready = false;
        selectedView = null;
    }

    /**
     * Sets the view's selected state and shows or hides its selected_indicator child. With
     * animate, the indicator fades in over 300 ms or out over 100 ms, and setFillAfter keeps the
     * final alpha. clearAnimation first stops any fade still running from an earlier move.
     */
    private static void setItemSelected(View view, boolean selected, boolean animate) {
        if (view == null)
            return;
        view.setSelected(selected);
        View selectedIndicator = view.findViewById(R.id.selected_indicator);
        if (selectedIndicator != null) {
            selectedIndicator.clearAnimation();
            selectedIndicator.setVisibility(selected ? View.VISIBLE : View.GONE);
            if (animate) {
                if (selected) {
                    AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                    animation.setDuration(300L);
                    animation.setFillAfter(true);
                    selectedIndicator.startAnimation(animation);
                } else {
                    AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
                    animation.setDuration(100L);
                    animation.setFillAfter(true);
                    selectedIndicator.startAnimation(animation);
                }
            }
        }
    }

    // Vertical offset at which the item at position i should sit after moving in direction j,
    // clamped to the scrollable range.
    private int computeTargetOffset(int i, int j) {
        GridRecyclerAdapter adapter = (GridRecyclerAdapter) getAdapter();
        int k;
        if (adapter == null || adapter.getRealItemCount() == 0) {
            k = 0;
        } else {
            // 33 is View.FOCUS_UP: the offset shifts by the adapter's span sum between the old and
            // new positions, and only position 0 may end above minScrollOffset.
            if (j == 33) {
                k = selectedOffset;
                k += adapter.getSpanSum(selectedPosition, i);
                if (k < minScrollOffset && i > 0)
                    k = minScrollOffset;
            } else if (j == 130) {
                // 130 is View.FOCUS_DOWN: the same shift, with only the final clamp applied.
                k = selectedOffset;
                k += adapter.getSpanSum(selectedPosition, i);
            } else if (j == 17 || j == 66) {
                // 17 and 66 are FOCUS_LEFT and FOCUS_RIGHT: a move within the row keeps the
                // current offset.
                k = selectedOffset;
            } else {
                // Any other direction, such as the 2 that setSelectedPosition passes, measures
                // from position 0 and is capped at maxScrollOffset plus the span sum from the last
                // item.
                k = adapter.getSpanSum(0, i);
                if (k > maxScrollOffset + adapter.getSpanSum(adapter.getRealItemCount() - 1, i)) {
                    k = maxScrollOffset + adapter.getSpanSum(adapter.getRealItemCount() - 1, i);
                }
                if (k < minScrollOffset && i > 0)
                    k = minScrollOffset;
            }
            // Final clamp to 0..maxScrollOffset; e.g. a computed 600 with maxScrollOffset 480
            // becomes 480, and -30 becomes 0.
            if (k < 0)
                k = 0;
            if (k > maxScrollOffset)
                k = maxScrollOffset;
        }
        return k;
    }

    /**
     * Nothing happens while selectedPosition is at or past the adapter's real item count. A
     * full-span holder is handled like a missing one and also reposts.
     */
    final void updateSelectedItem() {
        if (getAdapter() != null && ((GridRecyclerAdapter) getAdapter()).getRealItemCount() > selectedPosition) {
            RecyclerView.ViewHolder viewholder = findViewHolderForPosition(selectedPosition);
            if (viewholder != null && !((GridRecyclerAdapter) getAdapter()).isFullSpanHolder(viewholder)) {
                View view = viewholder.itemView;
                if (isFocused()) {
                    // The old view is unmarked before the new one is marked, so at most one item
                    // shows as selected; the listener is called on every focused update, even if
                    // the position did not change.
                    setItemSelected(selectedView, false, true);
                    selectedView = view;
                    setItemSelected(selectedView, true, true);
                    if (selectionListener != null)
                        selectionListener.onViewClicked(selectedView);
                } else {
                    setItemSelected(selectedView, false, false);
                    selectedView = null;
                }
                if (indicatorView != null) {
                    if (indicatorAnimator != null) {
                        int i;
                        // If fewer children are attached than selectedRowOffset needs, the last
                        // child's left edge is used instead.
                        if (selectedRowOffset < getChildCount()) {
                            i = getChildAt(selectedRowOffset).getLeft();
                        } else {
                            i = getChildAt(getChildCount() - 1).getLeft();
                        }
                        int j = selectedOffset;
                        int k = getChildAt(0).getWidth();
                        // Indicator height is the span for the item's view type minus the
                        // adapter's item offset at that position.
                        int i1 = ((GridRecyclerAdapter) getAdapter()).getSpanForType(((GridRecyclerAdapter) getAdapter()).getItemViewType(selectedPosition)) - ((GridRecyclerAdapter) getAdapter()).getItemOffset(selectedPosition);
                        // Targets are in the parent's coordinates, so the grid's left and top are
                        // added. The move animates over 200 ms only when the indicator is already
                        // visible (0 is View.VISIBLE) and the grid is focused; otherwise it jumps.
                        indicatorAnimator.saveLayout().setTargetLeft(i + getLeft()).setTargetTop(getTop() + j).setTargetWidth(k).setTargetHeight(i1).setDuration2(indicatorView.getVisibility() == 0 && isFocused() ? 200 : 0).apply();
                    }
                    indicatorView.setVisibility(isFocused() ? View.VISIBLE : View.INVISIBLE);
                }
            } else {
                // The holder is not laid out yet; try again later.
                post(new RecyclerRelayoutRunnable(this));
            }
        }
    }

    /**
     * Posted while the grid is not ready for keys: works out the limits onSizeChanged would have
     * set, for an adapter that came after the size was known, then marks the selected item.
     */
    static void refreshChildren(MoliRecyclerView view) {
        GridRecyclerAdapter adapter = (GridRecyclerAdapter) view.getAdapter();
        if (view.ready || adapter == null || view.getHeight() <= 0)
            return;
        // Same limits that onSizeChanged computes; e.g. 3 columns give maxRowOffset 2.
        view.maxRowOffset = adapter.getColumnCount() - 1;
        view.maxScrollOffset = view.getHeight() - adapter.getSpanForType(0) - view.bottomMargin;
        view.minScrollOffset = view.topMargin;
        view.ready = true;
        view.updateSelectedItem();
    }

    public final int getFirstVisiblePosition() {
        // Adapter position of the first attached child, or 0 when no child is attached.
        return getChildCount() != 0 ? getChildPosition(getChildAt(0)) : 0;
    }

    /**
     * Jumps the selection to position i without animation. The column and offset are worked out as
     * in dispatchKeyEvent, scrollBy moves the list at once, and a RecyclerFocusRunnable is then
     * posted. Without an adapter or items it does nothing.
     */
    public final void setSelectedPosition(int i) {
        GridRecyclerAdapter adapter = (GridRecyclerAdapter) getAdapter();
        if (adapter == null || adapter.getRealItemCount() == 0)
            return;
        if (getChildCount() == 0) {
            // With no children there is nothing to measure from, so a RecyclerSelectRunnable
            // carrying i is posted after 10 ms.
            postDelayed(new RecyclerSelectRunnable(this, i), 10L);
            return;
        }
        // Column difference added to the current column; e.g. with 4 columns, moving one column
        // right from column 3 gives 4, which is clamped to maxRowOffset 3.
        int rowOffset = adapter.getColumnIndex(i) - adapter.getColumnIndex(selectedPosition) + selectedRowOffset;
        // Direction 2 matches none of the arrow cases, so the offset is measured from position 0.
        int offset = computeTargetOffset(i, 2);
        selectedPosition = i;
        if (rowOffset > maxRowOffset) {
            selectedRowOffset = maxRowOffset;
        } else if (rowOffset < 0) {
            selectedRowOffset = 0;
        } else {
            selectedRowOffset = rowOffset;
        }
        selectedOffset = offset;
        int firstPosition = getFirstVisiblePosition();
        int firstDy = getChildAt(0).getTop();
        int selectedDy = adapter.getSpanSum(firstPosition, selectedPosition) + firstDy;
        int toSelectedDy = selectedOffset;
        // dy is the selected item's distance from its target. Its top is the first child's top
        // plus the span sum from the first visible position. E.g. top -20 and span sum 300 put it
        // at 280; a target of 120 gives dy 160, and scrolling by that brings the item to 120.
        int dy = selectedDy - toSelectedDy;
        Utility.LogD("Debug", String.format("firstPos=%d, mSelectedPos=%d, firstDy=%d, selectedDy=%d, toSelectedDy=%d, dy=%d", firstPosition, selectedPosition, firstDy, selectedDy, toSelectedDy, dy));
        FeedCache.getInstance().flush();
        scrollBy(0, dy);
        post(new RecyclerFocusRunnable(this));
    }

    public final void setMargins(int topM, int bottomM) {
        topMargin = topM;
        bottomMargin = bottomM;
    }

    public final void setIndicatorView(View selectedIndicator) {
        indicatorView = selectedIndicator;
        indicatorAnimator = new ViewPositionAnimator(indicatorView);
    }

    public final void setFocusViews(View left, View up, View right, View down) {
        leftView = left;
        rightView = right;
        upView = up;
        downView = down;
    }

    public final void setOnSelectionChangedListener(ViewClickListener l) {
        selectionListener = l;
    }

    public final int getLastVisiblePosition() {
        return getChildCount() == 0 ? 0 : getChildPosition(getChildAt(-1 + getChildCount()));
    }

    /**
     * Without this call keyHelper stays null, so repeatRunnable is never posted or removed by up
     * and down keys.
     */
    public final void initHelpers() {
        keyHelper = new RecyclerScrollStateListener(this);
        setOnScrollListener(new RecyclerScrollListener(this));
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Handles every key for the grid itself. A release resets the throttle and clicks the selected
     * item on centre or enter; a press moves the selection. Events not consumed go to
     * RecyclerView's default handling.
     */
    public boolean dispatchKeyEvent(KeyEvent keyevent) {
        int i = keyevent.getAction();
        int keyCode = keyevent.getKeyCode();
        if (i == KeyEvent.ACTION_UP) {
            // Resetting lastKeyTime on release means only repeats of a held key are throttled; a
            // fresh press always passes.
            lastKeyTime = 0L;
            keyHeld = false;
            // repeatRunnable runs 100 ms after up or down is released, unless an up or down press
            // removes it first.
            if (keyHelper != null && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP))
                postDelayed(repeatRunnable, 100L);
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                // The click happens on release, and the release is consumed even when no holder is
                // bound at selectedPosition.
                RecyclerView.ViewHolder viewholder = findViewHolderForPosition(selectedPosition);
                if (viewholder != null && viewholder.itemView != null)
                    viewholder.itemView.performClick();
                return true;
            }
        } else if (i == KeyEvent.ACTION_DOWN) {
            // Swallow key presses that come faster than 200 ms apart.
            long now = System.currentTimeMillis();
            // E.g. with auto-repeat every 50 ms, the presses at 0 and 200 ms pass and those at 50,
            // 100 and 150 ms are dropped.
            if (now - lastKeyTime < 200L)
                return true;
            lastKeyTime = now;
            keyHeld = true;
            if (keyHelper != null && (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP)) {
                removeCallbacks(repeatRunnable);
            }
            GridRecyclerAdapter adapter = (GridRecyclerAdapter) getAdapter();
            boolean handled;
            // With no items the key is left unhandled and goes to the superclass.
            if (adapter == null || adapter.getRealItemCount() == 0) {
                handled = false;
            } else if (!ready) {
                if (!ready)
                    postDelayed(new RecyclerUpdateRunnable(this), 100L);
                handled = true;
            } else {
                int nextSelectedPosition = -1;
                int direction = 0;
                int rowOffset = selectedRowOffset;
                int offset = selectedOffset;
                // Left and right stay in the row, while up and down ask the adapter for the
                // previous or next selectable position. Other keys leave nextSelectedPosition at
                // -1.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    nextSelectedPosition = adapter.findPreviousInRow(selectedPosition);
                    direction = View.FOCUS_LEFT;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    nextSelectedPosition = adapter.findNextInRow(selectedPosition);
                    direction = View.FOCUS_RIGHT;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                    nextSelectedPosition = adapter.findPreviousSelectable(selectedPosition);
                    direction = View.FOCUS_UP;
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    nextSelectedPosition = adapter.findNextSelectable(selectedPosition);
                    direction = View.FOCUS_DOWN;
                }
                // A target of -1 leaves the key unhandled, so it is passed to the superclass.
                if (nextSelectedPosition >= 0) {
                    int rowOffset2 = adapter.getColumnIndex(nextSelectedPosition) - adapter.getColumnIndex(selectedPosition) + selectedRowOffset;
                    // Computed while selectedPosition still holds the old position, because the up
                    // and down cases add the span sum from it.
                    int target = computeTargetOffset(nextSelectedPosition, direction);
                    selectedPosition = nextSelectedPosition;
                    if (rowOffset2 > maxRowOffset) {
                        selectedRowOffset = maxRowOffset;
                    } else if (rowOffset2 < 0) {
                        selectedRowOffset = 0;
                    } else {
                        selectedRowOffset = rowOffset2;
                    }

                    selectedOffset = target;
                    // The adapter hears of the new position before the scroll starts.
                    adapter.onItemSelected(selectedPosition);
                    int firstPosition = getFirstVisiblePosition();
                    int firstDy = getChildAt(0).getTop();
                    int selectedDy = adapter.getSpanSum(firstPosition, selectedPosition) + firstDy;
                    int toSelectedDy = selectedOffset;
                    int dy = selectedDy - toSelectedDy;
                    Utility.LogD("Debug", String.format("firstPos=%d, mSelectedPos=%d, firstDy=%d, selectedDy=%d, toSelectedDy=%d, dy=%d", firstPosition, selectedPosition, firstDy, selectedDy, toSelectedDy, dy));
                    // Same dy formula as setSelectedPosition, but animated; a
                    // RecyclerRefreshRunnable is posted afterwards.
                    smoothScrollBy(0, dy);
                    post(new RecyclerRefreshRunnable(this));
                    handled = true;
                } else {
                    handled = false;
                }
            }
            if (handled) {
                return true;
            }
        }

        return super.dispatchKeyEvent(keyevent);
    }

    /**
     * Puts the selection back at position 0 with offset 0. When focused with items, the item is
     * marked again at once; otherwise any marked view is cleared and the indicator hidden.
     */
    public final void resetSelection() {
        selectedOffset = 0;
        selectedRowOffset = 0;
        selectedPosition = 0;
        if (isFocused() && getAdapter() != null && ((GridRecyclerAdapter) getAdapter()).getRealItemCount() > selectedPosition) {
            updateSelectedItem();
        } else if (selectedView != null) {
            setItemSelected(selectedView, false, false);
            selectedView = null;
            if (indicatorView != null)
                indicatorView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 33, 130, 17 and 66 are View.FOCUS_UP, DOWN, LEFT and RIGHT. Each returns its configured
     * neighbour unless that neighbour is this grid, which falls back to the default search; a null
     * neighbour is returned as null.
     */
    public View focusSearch(int i) {
        if (i == 130 && downView != this) {
            return downView;
        }
        if (i == 33 && upView != this) {
            return upView;
        }
        if (i == 17 && leftView != this) {
            return leftView;
        }
        if (i == 66 && rightView != this) {
            return rightView;
        }
        return super.focusSearch(i);
    }

    public View focusSearch(View viewToFocus, int i) {
        return super.focusSearch(viewToFocus, i);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Removes a pending repeat, drops the neighbour and helper references, and releases the
     * adapter before the superclass detaches.
     */
    protected void onDetachedFromWindow() {
        removeCallbacks(repeatRunnable);
        leftView = null;
        rightView = null;
        upView = null;
        downView = null;
        keyHelper = null;
        GridRecyclerAdapter adapter = (GridRecyclerAdapter) getAdapter();
        if (adapter != null)
            adapter.release();
        super.onDetachedFromWindow();
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // Makes the grid itself focusable, so key events reach dispatchKeyEvent here; its items
        // (clickable, so focusable on API 26+) never take the focus from it.
        setFocusable(true);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Gaining focus marks the selection and shows the indicator; losing it unmarks the item
     * without animation and hides the indicator.
     */
    protected void onFocusChanged(boolean hasFocus, int i, Rect rect) {
        super.onFocusChanged(hasFocus, i, rect);
        if (hasFocus) {
            updateSelectedItem();
        } else {
            if (selectedView != null) {
                setItemSelected(selectedView, false, false);
                selectedView = null;
            }
            if (indicatorView != null)
                indicatorView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean onKeyDown(int i, KeyEvent keyevent) {
        return super.onKeyDown(i, keyevent);
    }

    public boolean onKeyUp(int i, KeyEvent keyevent) {
        return super.onKeyUp(i, keyevent);
    }

    /**
     * Limits are set only when the height is positive and an adapter is present; otherwise ready
     * stays false until refreshChildren computes the same values.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (h > 0) {
            GridRecyclerAdapter adapter = (GridRecyclerAdapter) getAdapter();
            if (adapter != null) {
                maxRowOffset = adapter.getColumnCount() - 1;
                // The margins count only if setMargins was called before this runs.
                maxScrollOffset = getHeight() - adapter.getSpanForType(0) - bottomMargin;
                minScrollOffset = topMargin;
                ready = true;
            }
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void requestChildFocus(View view, View view1) {
        super.requestChildFocus(view, view1);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Time of the last accepted key press in milliseconds, reset to 0 on every release.
     */
    private long lastKeyTime = 0;
    boolean keyHeld = false;

    /**
     * Posted after up or down is released while keyHelper is set; removed on the next such press
     * or on detach.
     */
    private Runnable repeatRunnable = new RecyclerLayoutRunnable(this);

}
