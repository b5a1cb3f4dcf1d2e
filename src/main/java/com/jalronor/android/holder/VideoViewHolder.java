/*
 * Binds an FVideo to a list row. It fills the title, the play count through a format resource, and
 * the update time with its divider, then loads the cover into the ImageView through FeedCache. A
 * tag guards that load so the first row does not reload an image it already shows.
 * refreshPlayState is also public, so callers can re-sync the playing and watched markers without
 * rebinding; bind calls it last.
 */
package com.jalronor.android.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnovio.android.util.FeedCache;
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

public final class VideoViewHolder extends com.jalronor.android.holder.ItemViewHolder {
    public AnimatorLayout animLayout;
    public ImageView coverView;
    public MRCustomStateTextView playCountView;
    public MRCustomStateTextView subtitleView;
    public MRCustomStateTextView titleView;
    public FVideo video;
    public View updateTimeDivider;
    public MRCustomStateTextView updateTimeView;

    public VideoViewHolder(View itemView, ItemIndexListener itemIndexListener) {
        super(itemView, itemIndexListener);
        this.titleView = (MRCustomStateTextView) itemView.findViewById(2131165207);
        this.subtitleView = (MRCustomStateTextView) itemView.findViewById(2131165274);
        this.playCountView = (MRCustomStateTextView) itemView.findViewById(2131165278);
        this.updateTimeView = (MRCustomStateTextView) itemView.findViewById(2131165280);
        this.updateTimeDivider = itemView.findViewById(2131165279);
        this.coverView = (ImageView) itemView.findViewById(2131165277);
        this.animLayout = (AnimatorLayout) itemView.findViewById(2131165275);
        itemView.setOnFocusChangeListener(new VideoFocusListener(this));
    }

    /**
     * Recomputes the markers from the video already bound. It does nothing before the first bind
     * or when the row is not an MRCustomStateRelativelayout. A stopped or missing player compares
     * against null.
     */
    public final void refreshPlayState() {
        if (this.video != null && (this.itemView instanceof MRCustomStateRelativelayout)) {
            PlayItem playItem;
            if (PlayerManager.getInstance() == null || PlayerManager.getInstance().isStopped()) {
                playItem = null;
            } else {
                playItem = PlayerManager.getInstance().getPlayItem();
            }
            MRCustomStateRelativelayout vw = (MRCustomStateRelativelayout) this.itemView;
            vw.setPlaying(this.video.equals(playItem));
            if (this.animLayout != null) {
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

    public final void bind(FVideo data, ViewGroup rootView, int index) {
        // 8 is View.GONE, the cover's visibility unless the video has an image URL.
        int i = 8;
        if (data != null) {
            boolean needLoad;
            this.video = data;
            if (this.coverView != null) {
                // 8 hides the cover when there is no image URL, and 0 shows it.
                this.coverView.setVisibility(Utility.stringIsEmpty(data.imageUrl) ? 8 : 0);
            }
            if (this.titleView != null) {
                this.titleView.setText(Utility.checkNullString(data.title));
            }
            if (this.playCountView != null) {
                // The resource must be a format that takes one integer argument; playCount fills
                // it.
                this.playCountView.setText(String.format(this.playCountView.getContext().getResources().getString(2131362277), new Object[]{Integer.valueOf(data.playCount)}));
            }
            if (this.updateTimeView != null) {
                this.updateTimeView.setText(Utility.checkNullString(data.updateTime));
            }
            if (this.updateTimeDivider != null) {
                // 4 is View.INVISIBLE, which keeps the divider's space in the layout when there is
                // no update time.
                this.updateTimeDivider.setVisibility(Utility.stringIsEmpty(data.updateTime) ? 4 : 0);
            }
            if (this.coverView != null) {
                String imageUrl = Utility.checkNullString(data.imageUrl);
                ImageView coverView = this.coverView;
                if (coverView != null) {
                    // Example: URL "u" at index 0 gives the tag "u0". Binding the same URL at
                    // index 0 again skips the load, while any other index always reloads and
                    // rewrites the tag.
                    String tag = imageUrl + index;
                    // only the first item skips reloading an image that is already shown
                    needLoad = (index == 0 && tag.equals(coverView.getTag())) ? false : true;
                    if (needLoad) {
                        coverView.setTag(tag);
                        FeedCache.getInstance().loadImageInto(rootView, coverView, imageUrl, WebVideo.getIconPath(imageUrl), index, 2131230743, (DisplayUtil.getScreenWidth() <= 1280 || DisplayUtil.isLowEndDevice()) ? 4 : 2, Bitmap.Config.RGB_565);
                    }
                }
                ImageView imageView = this.coverView;
                // Visibility is set again after the load, by the same rule as above.
                if (!Utility.stringIsEmpty(data.imageUrl)) {
                    i = 0;
                }
                imageView.setVisibility(i);
            }
            // Runs last, after video has been assigned, so the markers match the new data.
            refreshPlayState();
        }
    }
}
