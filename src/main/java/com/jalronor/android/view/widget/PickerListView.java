/*
 * A ListView picker whose up and down keys move the selection to the next selectable item and
 * scroll it to sit headerFooterHeight below the top. setHeaderFooterHeight adds an unselectable
 * header and footer of that height, and the key searches skip position 0 and the last position.
 * While a key-driven smooth scroll runs, pendingPosition holds its target and further presses step
 * from it. resetScrollRunnable is posted 200 ms after each press, and refreshSelection clears the
 * scrolling flag. In touch mode the selection is kept in selectedPosition and shown on
 * FunctionItemBaseView children.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.jalronor.android.R;
import com.jalronor.android.adapter.AbstractSelectableAdapter;
import com.jalronor.android.view.FunctionItemBaseView;

public class PickerListView extends ListView {

    /**
     * Height of the header and footer, and the distance from the top at which the chosen item is
     * placed.
     */
    int headerFooterHeight;
    /**
     * Target of the running smooth scroll, or -1 when a press found none.
     */
    int pendingPosition;
    /**
     * True while a key-driven smooth scroll is in flight.
     */
    boolean scrolling;
    /**
     * Position recorded by setSelectionFromTop for getSelectedView in touch mode; -1 until set.
     */
    private int selectedPosition;
    private Runnable resetScrollRunnable = new PickerSelectionRestorer(this);
    int pendingTop;

    public PickerListView(Context context) {
        super(context);
        pendingPosition = 0;
        scrolling = false;
        selectedPosition = -1;
    }

    public PickerListView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        pendingPosition = 0;
        scrolling = false;
        selectedPosition = -1;
    }

    public PickerListView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        pendingPosition = 0;
        scrolling = false;
        selectedPosition = -1;
    }

    // Position i counts the header view, so the adapter is asked for i - 1.
    private boolean isSelectableItem(int i) {
        ListAdapter listadapter = getAdapter();
        if (listadapter == null)
            return false;
        // Header and footer views make ListView wrap the adapter, so it is unwrapped; items of any
        // adapter other than AbstractSelectableAdapter all count as selectable.
        if (listadapter instanceof WrapperListAdapter)
            listadapter = ((WrapperListAdapter) listadapter).getWrappedAdapter();
        if (listadapter instanceof AbstractSelectableAdapter)
            return ((AbstractSelectableAdapter) listadapter).isChildSelectable(i - 1);
        return true;
    }

    /**
     * Inflates picker_header twice, sizing each copy to full width (-1 is MATCH_PARENT) and the
     * given height, and adds both as non-selectable.
     */
    public final void setHeaderFooterHeight(int height) {
        headerFooterHeight = height;
        pendingTop = height;
        setSmoothScrollbarEnabled(true);
        View header = LayoutInflater.from(getContext()).inflate(R.layout.picker_header, null);
        header.findViewById(R.id.picker_listview_header).setLayoutParams(new LinearLayout.LayoutParams(-1, headerFooterHeight));
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.picker_header, null);
        footer.findViewById(R.id.picker_listview_header).setLayoutParams(new LinearLayout.LayoutParams(-1, headerFooterHeight));
        addHeaderView(header, null, false);
        addFooterView(footer, null, false);
    }

    /**
     * ListView keeps no selection in touch mode, so this returns the child at selectedPosition
     * minus the first visible position, or null when that item is off screen or unset.
     */
    public View getSelectedView() {
        View result;
        if (isInTouchMode()) {
            int itemCount = getCount();
            int selectedPosition = this.selectedPosition;
            int firstPosition = getFirstVisiblePosition();
            if (itemCount > 0 && selectedPosition >= 0) {
                int position = selectedPosition - firstPosition;
                if (position >= 0 && position < getChildCount()) {
                    result = getChildAt(position);
                } else {
                    result = null;
                }
            } else {
                result = null;
            }
        } else {
            result = super.getSelectedView();
        }
        return result;
    }

    /**
     * The down search starts after pendingPosition during a scroll, or after the current selection
     * otherwise; e.g. with a header, 10 items and a footer (count 12), it stops at position 10.
     */
    public boolean onKeyDown(int keycode, KeyEvent keyevent) {
        if (keycode == KeyEvent.KEYCODE_DPAD_DOWN) {
            int nextSelectedPosition;
            if (scrolling) {
                removeCallbacks(resetScrollRunnable);
                nextSelectedPosition = pendingPosition + 1;
            } else {
                pendingPosition = -1;
                nextSelectedPosition = getSelectedItemPosition() + 1;
            }
            scrolling = false;
            for (int i = nextSelectedPosition; i <= getCount() - 2; i ++ ) {
                if (isSelectableItem(i)) {
                    pendingPosition = i;
                    break;
                }
            }

            // If nothing is found, pendingPosition keeps its earlier value: -1 when no scroll was
            // running, so the key is consumed without moving.
            if (pendingPosition < 0)
                return true;
            scrolling = true;
            postDelayed(resetScrollRunnable, 200L);
            // smoothScrollToPositionFromTop exists only from API 11; older platforms just bring
            // the position into view.
            if (Build.VERSION.SDK_INT >= 11)
                smoothScrollToPositionFromTop(pendingPosition, headerFooterHeight, 100);
            else
                smoothScrollToPosition(pendingPosition);
            return true;
        }
        if (keycode == KeyEvent.KEYCODE_DPAD_UP) {
            int nextSelectedPosition;
            if (scrolling) {
                removeCallbacks(resetScrollRunnable);
                nextSelectedPosition = pendingPosition - 1;
            } else {
                pendingPosition = -1;
                nextSelectedPosition = getSelectedItemPosition() - 1;
            }
            scrolling = false;
            // The up search stops at 1, so the header at 0 is never chosen.
            for (int i = nextSelectedPosition; i > 0; i -- )
                if (isSelectableItem(i)) {
                    pendingPosition = i;
                    break;
                }

            if (pendingPosition < 0)
                return true;
            scrolling = true;
            postDelayed(resetScrollRunnable, 200L);
            if (Build.VERSION.SDK_INT >= 11)
                smoothScrollToPositionFromTop(pendingPosition, headerFooterHeight, 100);
            else
                smoothScrollToPosition(pendingPosition);
            return true;
        }

        return super.onKeyDown(keycode, keyevent);
    }

    public boolean onKeyUp(int keycode, KeyEvent keyevent) {
        return super.onKeyUp(keycode, keyevent);
    }

    /**
     * Moves to the first selectable position at or after i and places it headerFooterHeight from
     * the top; if none is found, nothing changes.
     */
    public void setSelection(int i) {
        for (int j = i; j <= getCount(); j++)
            if (isSelectableItem(j)) {
                setSelectionFromTop(j, headerFooterHeight);
                break;
            }
    }

    public void setSelectionFromTop(int i, int j) {
        super.setSelectionFromTop(i, j);
        selectedPosition = i;
        if (isInTouchMode()) {
            // In touch mode every FunctionItemBaseView child is unmarked first, so only the
            // recorded position stays marked.
            for (int childIndex = 0; childIndex < getChildCount(); childIndex++) {
                View childView = getChildAt(childIndex);
                if (childView != null && (childView instanceof FunctionItemBaseView))
                    ((FunctionItemBaseView) childView).setSelectedDirect(false);
            }

            View selectedView = getSelectedView();
            if (selectedView != null && (selectedView instanceof FunctionItemBaseView))
                ((FunctionItemBaseView) selectedView).setSelectedDirect(true);
        }
    }

    /** The smooth scroll has ended at pendingPosition, which is now the selection. */
    static void refreshSelection(PickerListView picker) {
        picker.scrolling = false;
    }
}
