/*
 * Binds a feed to a channel tile. With an icon resource set, that icon is drawn as the root
 * background. Otherwise the tile shows the title and a colour placeholder, then starts an
 * asynchronous image load whose result ChannelImageCallback paints. The constructor wires up
 * clicks and focus. overlayColor and scale are static, so every tile and its callback share them.
 */
package com.jalronor.android.holder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.belnovio.android.util.BitmapLoader;
import com.belnovio.android.util.FeedCache;
import com.belnovio.android.util.ImageLoadListener;
import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.view.MoliMineChannelScrollView;

public final class ChannelTile implements View.OnClickListener {
    /**
     * iconSet and iconRes are only ever changed together, by setIconRes; -1 means no icon.
     */
    public boolean iconSet = false;
    public int iconRes = -1;
    ChannelListener listener;
    public int offset;
    public int position;
    /**
     * A white overlay with alpha 25 of 255, used for every tile bitmap.
     */
    static int overlayColor = Color.argb(25, 255, 255, 255);
    static float scale = 1.0f;
    public FVideoFeed feed;
    public TextView titleView;
    public View backgroundView;
    public View root;
    public String imageKey;
    /**
     * All four radii are 0, giving square corners on the colour placeholders.
     */
    private float[] cornerRadii = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
    /**
     * One callback per tile, created with it, so image results always come back to this tile.
     */
    private ImageLoadListener imageCallback = new ChannelImageCallback(this);

    /**
     * offset is assigned after the delegated constructor has run, so it is still 0 during that
     * constructor; offset + position is the index later used for image loads.
     */
    public ChannelTile(View v, int position, int offset, ChannelListener listener) {
        this(v, position, listener);
        this.offset = offset;
    }

    private ChannelTile(View v, int position, ChannelListener listener) {
        this.position = position;
        this.listener = listener;
        this.root = v;
        this.titleView = (TextView) this.root.findViewById(2131165223);
        this.backgroundView = this.root.findViewById(2131165222);
        this.root.setOnClickListener(this);
        this.root.setOnFocusChangeListener(new ChannelFocusListener(this));
    }

    public final void setIconRes(int icon) {
        // A non-positive id is ignored, and it does not clear an icon set earlier.
        if (icon > 0) {
            this.iconSet = true;
            this.iconRes = icon;
        }
    }

    public final void bind(FVideoFeed feed, String key) {
        // A null feed leaves the tile, including its previous feed, untouched.
        if (feed != null) {
            this.feed = feed;
            // a local icon resource takes the place of title and remote image
            if (this.iconSet && this.iconRes != -1) {
                Bitmap tmap = BitmapFactory.decodeResource(this.root.getResources(), this.iconRes);
                if (tmap != null) {
                    Bitmap bmap = TileData.getImage(tmap, MoliMineChannelScrollView.ITEM_WIDTH, MoliMineChannelScrollView.ITEM_HEIGHT, 1, "#00ffffff", overlayColor, scale);
                    if (bmap != null) {
                        BitmapLoader.setViewBackground(this.root, bmap);
                    }
                    // Only the decoded resource bitmap is recycled, and only when getImage
                    // produced a separate copy.
                    if (bmap != tmap) {
                        tmap.recycle();
                    }
                }
            } else {
                if (this.titleView != null) {
                    this.titleView.setText(Utility.checkNullString(feed.getTitle()));
                }
                if (this.backgroundView != null) {
                    int c = this.root.getContext().getResources().getColor(2131230743);
                    BitmapLoader.setViewBackground(this.backgroundView, TileData.getColorBitmap(0, c, c, MoliMineChannelScrollView.ITEM_WIDTH, MoliMineChannelScrollView.ITEM_HEIGHT, this.cornerRadii, overlayColor, scale));
                    this.backgroundView.setVisibility(View.VISIBLE);
                }
                if (!Utility.stringIsEmpty(feed.getImageUrl())) {
                    // The sum is computed before it is appended. Example: url "u" with offset 10
                    // and position 3 gives "u13".
                    this.imageKey = feed.getImageUrl() + (this.offset + this.position);
                    int color = this.root.getContext().getResources().getColor(2131230743);
                    // This placeholder stays on the root until the callback replaces it with the
                    // loaded image.
                    BitmapLoader.setViewBackground(this.root, TileData.getColorBitmap(0, color, color, MoliMineChannelScrollView.ITEM_WIDTH, MoliMineChannelScrollView.ITEM_HEIGHT, this.cornerRadii, overlayColor, scale));
                    FeedCache imageLoader = FeedCache.getInstance();
                    String url = feed.getImageUrl();
                    String iconPath = WebVideo.getIconPath(feed.getImageUrl());
                    int i = this.offset + this.position;
                    ImageLoadListener imageLoadListener = this.imageCallback;
                    // The image is decoded at half resolution on screens 1280 or fewer pixels
                    // wide, or on low-end devices. A 1920-wide device that is not low-end uses 1.
                    int sampleSize = (DisplayUtil.getScreenWidth() <= 1280 || DisplayUtil.isLowEndDevice()) ? 2 : 1;
                    imageLoader.loadImage(key, url, iconPath, i, imageLoadListener, sampleSize, Bitmap.Config.RGB_565);
                }
            }
        }
    }

    public final void onClick(View v) {
        // Clicks on a non-focusable root are not reported.
        if (this.listener != null && this.root.isFocusable()) {
            this.listener.onItemClick(this);
        }
    }
}
