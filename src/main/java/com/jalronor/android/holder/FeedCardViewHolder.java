/*
 * Binds an FVideoFeed to a card with a cover and a title. Most feeds load the cover through
 * FeedCache and report to CoverImageCallback. One feed, whose title equals a specific string
 * resource and which has no image URL, instead loads a fixed drawable straight into the cover and
 * shows an empty title. overlayColor and scale are static and are read by CoverImageCallback.
 */
package com.jalronor.android.holder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnovio.android.util.FeedCache;
import com.belnovio.android.util.ImageLoadListener;
import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.view.widget.ItemIndexListener;
import com.jalronor.android.view.widget.MRTextView;

public final class FeedCardViewHolder extends ItemViewHolder {
    private ImageLoadListener imageCallback = new CoverImageCallback(this);
    ImageView coverView;
    float[] cornerRadii = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
    private View imageContainer;
    static int overlayColor = Color.argb(55, 255, 255, 255);
    static float scale = 1.0f;
    private MRTextView titleView;

    public FeedCardViewHolder(View itemView, ItemIndexListener itemIndexListener) {
        super(itemView, itemIndexListener);
        this.coverView = (ImageView) itemView.findViewById(2131165560);
        this.titleView = (MRTextView) itemView.findViewById(2131165562);
    }

    /**
     * Data that is null or not an FVideoFeed leaves the card unchanged.
     */
    public final void bind(Object data, ViewGroup viewGroup, int index, String cacheKey) {
        int i = 0;
        FVideoFeed feed = null;
        if (data instanceof FVideoFeed) {
            feed = (FVideoFeed) data;
        }
        if (feed != null) {
            if (this.imageContainer != null) {
                if (Utility.stringIsEmpty(feed.getImageUrl())) {
                    this.imageContainer.setVisibility(View.GONE);
                } else {
                    this.imageContainer.setVisibility(View.VISIBLE);
                }
            }
            if (this.coverView != null) {
                // The special path is taken only when the title is non-null, equals the resource
                // string and the image URL is empty. Example: that title with a non-empty URL
                // still takes this normal load.
                if (feed.getTitle() == null || !feed.getTitle().equals(viewGroup.getContext().getString(2131362263)) || !Utility.stringIsEmpty(feed.getImageUrl())) {
                    FeedCache.getInstance().loadImage(cacheKey, feed.getImageUrl(), WebVideo.getIconPath(feed.getImageUrl()), index, this.imageCallback, (DisplayUtil.getScreenWidth() <= 1280 || DisplayUtil.isLowEndDevice()) ? 2 : 1, Bitmap.Config.RGB_565);
                } else {
                    // the special feed without an image gets a placeholder drawable
                    String imageUrl = Utility.checkNullString(feed.getImageUrl());
                    ImageView coverView = this.coverView;
                    if (coverView != null) {
                        // Here i serves as a skip flag. Only index 0 with a matching tag skips the
                        // reload. Example: an empty URL at index 0 gives the tag "0", so binding
                        // it again skips; index 3 always reloads.
                        String str = imageUrl + index;
                        if (index == 0 && str.equals(coverView.getTag())) {
                            i = 1;
                        }
                        if (i == 0) {
                            coverView.setTag(str);
                            FeedCache.getInstance().loadImageInto(viewGroup, coverView, imageUrl, WebVideo.getIconPath(imageUrl), index, 2130837859, (DisplayUtil.getScreenWidth() <= 1280 || DisplayUtil.isLowEndDevice()) ? 2 : 1, Bitmap.Config.RGB_565);
                        }
                    }
                }
            }
            // Returning here skips only the title update; the cover work above is already done.
            if (this.titleView == null) {
                return;
            }
            // The special title is always shown as empty text, even when the feed has an image.
            if (feed.getTitle() == null || !feed.getTitle().equals(viewGroup.getContext().getString(2131362263))) {
                this.titleView.setText(Utility.checkNullString(feed.getTitle()));
            } else {
                this.titleView.setText("");
            }
        }
    }
}
