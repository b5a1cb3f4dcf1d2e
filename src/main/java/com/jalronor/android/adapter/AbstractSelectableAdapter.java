/*
 * Base for list adapters that can be switched into an editable or a selected mode and that
 * remember one selected row. Changing either mode redraws the list; moving the selection does not.
 */
package com.jalronor.android.adapter;

public abstract class AbstractSelectableAdapter extends BaseListAdapter {
    protected boolean editable;
    protected boolean selected;
    /**
     * -1 means no row is selected, and getSelectedItem then passes -1 to getItem.
     */
    protected int selectedPosition = -1;

    public void clear() {
    }

    public abstract Object getData();

    public Object getSelectedItem() {
        return getItem(selectedPosition);
    }

    /** The list reached its last row: an adapter of a paged source asks for its next page. */
    public void loadMore() {
    }

    public abstract boolean isChildSelectable(int i);

    public abstract void setData(Object obj);

    public final void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so callers must refresh themselves if the highlight
     * should move at once.
     */
    public final void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }
}
