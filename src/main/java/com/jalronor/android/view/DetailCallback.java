/*
 * When triggered, asks the feed detail view to load its next page; it holds no other state.
 */
package com.jalronor.android.view;

final class DetailCallback implements OnTriggerListener {
    final MoliFVideoFeedDetailView detailView;

    DetailCallback(MoliFVideoFeedDetailView moliFVideoFeedDetailView) {
        detailView = moliFVideoFeedDetailView;
    }

    @Override
    public final void onTrigger() {
        MoliFVideoFeedDetailView.loadNextPage(detailView);
    }
}
