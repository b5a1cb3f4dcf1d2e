/*
 * Adapts RecyclerView scroll events for a MoliRecyclerView's keyHelper. Each scroll-state change
 * is passed to the keyHelper before the base listener runs. onScrolled passes straight through to
 * the base class.
 */
package com.jalronor.android.view.widget;

import android.support.v7.widget.RecyclerView;

final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    final MoliRecyclerView recycler;

    RecyclerScrollListener(MoliRecyclerView moliRecyclerView) {
        this.recycler = moliRecyclerView;
    }

    @Override // android.support.v7.widget.RecyclerView.OnScrollListener
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (this.recycler.keyHelper != null) {
            // The cast requires that this listener is attached only to a MoliRecyclerView; any
            // other RecyclerView would throw ClassCastException here.
            this.recycler.keyHelper.onScrollStateChanged((MoliRecyclerView) recyclerView, newState);
        }
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override // android.support.v7.widget.RecyclerView.OnScrollListener
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (this.recycler.keyHelper != null) {
            RecyclerScrollCallback callback = this.recycler.keyHelper;
        }
        super.onScrolled(recyclerView, dx, dy);
    }
}
