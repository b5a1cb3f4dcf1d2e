/*
 * Dispatches clicks on the feed detail view's buttons. The favorite button toggles the stored
 * state itself, and the other buttons become listener actions.
 */
package com.jalronor.android.view;

import android.view.View;

import com.jalronor.android.DisplayUtil;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.model.FVideoFeedFavorite;

final class DetailClickListener implements View.OnClickListener {
    final MoliFVideoFeedDetailView detailView;

    DetailClickListener(MoliFVideoFeedDetailView moliFVideoFeedDetailView) {
        detailView = moliFVideoFeedDetailView;
    }

    @Override
    public final void onClick(View v) {
        if (v == detailView.favoriteButton) {
            if (detailView.feed != null) {
                // A feed already stored as a favorite, or one with a null id, takes the delete
                // branch and shows one toast. Otherwise the feed is inserted and the other toast
                // is shown. Either way the icon is set to match the new state.
                if (detailView.feed.getId() == null || FVideoFeedFavorite.hasFavorite(detailView.feed.getId())) {
                    FVideoFeedFavorite.deleteFavorite(detailView.feed.getId());
                    detailView.setFavoriteIcon(false);
                    DisplayUtil.showToast(2131361852);
                    return;
                }
                FVideoFeedFavorite.insertFavorite(detailView.feed);
                detailView.setFavoriteIcon(true);
                DisplayUtil.showToast(2131361851);
            }
        } else if (v == detailView.secondaryButton) {
            // Refresh needs a loaded feed, and it is recorded as a stat even when no listener is
            // set.
            if (detailView.feed != null) {
                MoliStatHelper.recordAction("click_button", "videolist_refresh");
                if (detailView.listener != null) {
                    detailView.listener.onAction(16, detailView, Boolean.valueOf(true));
                }
            }
        } else if (v == detailView.primaryButton) {
            // The primary and more buttons need only a listener. Clicks on any other view do
            // nothing.
            if (detailView.listener != null) {
                detailView.listener.onAction(21, detailView, null);
            }
        } else if (v == detailView.moreButton && detailView.listener != null) {
            detailView.listener.onAction(34, detailView, null);
        }
    }
}
