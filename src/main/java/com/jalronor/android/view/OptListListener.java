/*
 * Callbacks an OptListView reports to its owner. The selection callback gets the adapter and an
 * index and returns a boolean. The other callbacks get the list for focus, cancel, shown, hidden
 * and dismiss.
 */
package com.jalronor.android.view;

import com.jalronor.android.adapter.BaseListAdapter;

public abstract interface OptListListener
{
    public abstract boolean onOptSelected(BaseListAdapter paramBaseListAdapter, int paramInt);

    public abstract void onOptFocus(OptListView paramOptListView);

    public abstract void onOptCancel(OptListView paramOptListView);

    public abstract void onOptShown(OptListView paramOptListView);

    public abstract void onOptHidden(OptListView paramOptListView);

    public abstract void onOptDismiss(OptListView paramOptListView);
}
