/*
 * Backs a plain list of FunctionItemView rows built from FunctionItemData. The list is supplied
 * whole through setItems and may be null, which reads as empty. updateItem merges a changed item
 * into the entry with the same tag and redraws. Each row receives the shared ObjectEventListener,
 * and every row except the last shows its indicator.
 */
package com.jalronor.android.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalronor.android.R;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.view.FunctionItemView;
import com.jalronor.android.view.ObjectEventListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class FunctionItemAdapter extends BaseListAdapter {
    private ArrayList items = null;
    private ObjectEventListener listener = null;

    public FunctionItemAdapter() {
    }

    public FunctionItemAdapter(ObjectEventListener objectEventListener) {
        this.listener = objectEventListener;
    }

    /**
     * Empties the adapter and drops its listener without notifying the view, so nothing redraws
     * until setItems is called.
     */
    public final void clear() {
        this.items = null;
        this.listener = null;
    }

    @Override
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override
    public final Object getItem(int i) {
        return (this.items == null || i < 0 || i >= this.items.size()) ? null : this.items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        // Ids are just positions and change whenever rows move.
        return (long) i;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {
        FunctionItemView functionItemView;
        // Recycled views are reused. The indicator and listener are reset on every call, but item
        // data only when this position has an item.
        if (convertView == null) {
            functionItemView = (FunctionItemView) LayoutInflater.from(parent.getContext()).inflate(R.layout.function_item, null);
        } else {
            functionItemView = (FunctionItemView) convertView;
        }
        // With 5 items, rows 0 to 3 show the indicator and row 4 hides it.
        functionItemView.setIndicatorVisible(i != getCount() + -1);
        FunctionItemData functionItemData = (FunctionItemData) getItem(i);
        if (functionItemData != null) {
            functionItemView.setItemData(functionItemData);
        }
        functionItemView.setListener(this.listener);
        return functionItemView;
    }

    public final void setItems(ArrayList items) {
        // Keeps the caller's list itself, so later changes to it appear on the next redraw.
        this.items = items;
        notifyDataSetChanged();
    }

    public final void updateItem(FunctionItemData itemData) {
        if (this.items != null) {
            Iterator it = this.items.iterator();
            while (it.hasNext()) {
                FunctionItemData functionItemData = (FunctionItemData) it.next();
                // Only the first entry with a matching tag is updated.
                if (functionItemData.tag == itemData.tag) {
                    // When the stored object itself is passed back, its fields are already current
                    // and only a redraw is needed.
                    if (functionItemData != itemData) {
                        functionItemData.title = itemData.title;
                        functionItemData.desc = itemData.desc;
                        functionItemData.index = itemData.index;
                        functionItemData.setItems(itemData.getItems());
                        functionItemData.enabled = itemData.enabled;
                    }
                    // If no tag matches, nothing is changed and nothing redraws.
                    notifyDataSetChanged();
                    return;
                }
            }
        }
    }
}
