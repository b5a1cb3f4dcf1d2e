/*
 * Binds an FVideo to a poster card. It sets the title, hides the mask, puts a colour placeholder
 * on the background, then starts the asynchronous poster load that VideoCardImageCallback
 * finishes. When the item is an MRCustomStateRelativelayout, the card is also marked playing or
 * watched, and animLayout is shown only while it plays.
 */
package com.jalronor.android.holder;

import android.view.View;

import com.belnovio.android.util.FeedCache;
import com.belnovio.android.util.ImageLoadListener;
import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.FVideoHistory;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.view.AnimatorLayout;
import com.jalronor.android.view.player.PlayerManager;
import com.jalronor.android.view.widget.ItemIndexListener;
import com.jalronor.android.view.widget.MRCustomStateRelativelayout;
import com.jalronor.android.view.widget.MRCustomStateTextView;

public final class VideoCardViewHolder extends ItemViewHolder {
    public AnimatorLayout animLayout;
    private ImageLoadListener imageCallback = new VideoCardImageCallback(this);
    public View posterMask;
    public MRCustomStateTextView titleView;
    public FVideo video;

    public VideoCardViewHolder(View itemView, ItemIndexListener itemIndexListener) {
        super(itemView, itemIndexListener);
        this.titleView = (MRCustomStateTextView) itemView.findViewById(2131165207);
        this.posterMask = itemView.findViewById(2131165509);
        this.animLayout = (AnimatorLayout) itemView.findViewById(2131165510);
        itemView.setOnFocusChangeListener(new VideoCardFocusListener(this));
    }

    public final void bind(FVideo data, int index, String cacheKey) {
        if (data != null) {
            this.video = data;
            if (this.titleView != null) {
                this.titleView.setText(Utility.checkNullString(data.title));
            }
            // Hiding the mask and resetting the background before the load keeps a recycled holder
            // from showing the previous video's poster.
            if (this.posterMask != null) {
                this.posterMask.setVisibility(View.GONE);
            }
            this.itemView.setBackgroundColor(this.itemView.getContext().getResources().getColor(2131230743));
            if (!Utility.stringIsEmpty(data.imageUrl)) {
                // This load uses sample size 4, or 2 on wide, capable devices, which is coarser
                // than the other holders. Nothing is loaded when imageUrl is empty, so the
                // placeholder colour stays.
                FeedCache.getInstance().loadImageDefault(cacheKey, data.imageUrl, WebVideo.getIconPath(data.imageUrl), index, this.imageCallback, (DisplayUtil.getScreenWidth() <= 1280 || DisplayUtil.isLowEndDevice()) ? 4 : 2);
            }
            if (this.video != null && (this.itemView instanceof MRCustomStateRelativelayout)) {
                PlayItem playItem;
                // With no player, or a stopped one, the comparison is against null, which under
                // the equals contract marks nothing as playing.
                if (PlayerManager.getInstance() == null || PlayerManager.getInstance().isStopped()) {
                    playItem = null;
                } else {
                    playItem = PlayerManager.getInstance().getPlayItem();
                }
                MRCustomStateRelativelayout vw = (MRCustomStateRelativelayout) this.itemView;
                vw.setPlaying(this.video.equals(playItem));
                if (this.animLayout != null) {
                    // The visibility follows the value read back from the layout right after it is
                    // set.
                    if (vw.isPlaying()) {
                        this.animLayout.setVisibility(View.VISIBLE);
                    } else {
                        this.animLayout.setVisibility(View.GONE);
                    }
                }
                if (FVideoHistory.hasHistory(this.video.id)) {
                    vw.setWatched(true);
                } else {
                    vw.setWatched(false);
                }
            }
        }
    }
}
