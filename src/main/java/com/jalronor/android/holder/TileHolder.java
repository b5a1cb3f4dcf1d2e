/*
 * Holds the subviews of one tile cell and fills them from a TileData. The constructor looks up
 * each child by id and attaches this holder as the click listener, plus touch and focus listeners
 * that share its fields. bind sets texts, visibilities and the overlay. loadBackground then sets
 * the item background either at once, from a resource or from colours, or through an asynchronous
 * FeedCache request answered by TileImageCallback. Clicks reach the TileActionListener only while
 * the item view is focusable.
 */
package com.jalronor.android.holder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnovio.android.util.FeedCache;
import com.belnovio.android.util.ImageLoadListener;
import com.belnovio.android.util.Utility;
import com.belnovio.android.util.BitmapLoader;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.R;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.TileData.TileDataType;
import com.jalronor.android.model.TileData.TileStyle;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.view.AnimatorLayout;

public final class TileHolder implements View.OnClickListener {
	
	public View itemView;

	public TextView descView;
	
	public TextView angleView;

	public ImageView iconView;
	
	public TextView titleView;
	
	public ImageView layerImageView;
	
	public TileData tile;
	
	public int groupIndex = 0;

	private ImageLoadListener imageCallback;

	TileActionListener listener;
	
	public int position;
	
	public String imageKey;	//该image 在获取图片过程中的key
	
	public AnimatorLayout animatorLayout;
	
	/**
	 * Package-private so the touch and focus listeners can toggle the overlay.
	 */
	View layerView;
	
	public View descDivider;
	
	public TileHolder(View itemView, int position, int groupIndex, TileActionListener listener) {
		this(itemView, position, listener);
		this.groupIndex = groupIndex;
	}

	/**
	 * Any child lookup may return null when the layout lacks that id, which is why later code
	 * checks each view before use.
	 */
	public TileHolder(View itemView, int position, TileActionListener listener) {
		this.imageCallback = new TileImageCallback(this);
		this.position = position;
		this.listener = listener;
		this.itemView = itemView;
		this.titleView = (TextView) itemView.findViewById(R.id.title);
		this.descView = (TextView) itemView.findViewById(R.id.desc);
		this.angleView = (TextView) itemView.findViewById(R.id.angle);
		this.iconView = (ImageView) itemView.findViewById(R.id.icon);
		this.layerImageView = (ImageView) itemView.findViewById(R.id.fore_background);
		this.animatorLayout = (AnimatorLayout)itemView.findViewById(R.id.animator_layer);
		this.layerView = itemView.findViewById(R.id.layer_view);
		this.descDivider = itemView.findViewById(R.id.directory_title_line);
		
		// The touch and focus listeners keep a reference to this holder and read tile and
		// layerView when an event arrives, so they follow whatever tile was bound last.
		this.itemView.setOnClickListener(this);
		this.itemView.setOnTouchListener(new TileTouchListener(this));
		this.itemView.setOnFocusChangeListener(new TileFocusListener(this));
	}
	
	/** 
	* 设置Icon的可视性 
	*/
	private void updateDescVisibility(TileData tile, boolean descVisibility){
		// The icon appears only for the Desc_bottom style and only when a description is present;
		// any other style hides it.
		if(iconView != null){
			if(tile.style == TileStyle.Desc_bottom.getValue()){
				iconView.setVisibility(descVisibility ? View.VISIBLE : View.GONE);
			}
			else{
				iconView.setVisibility(View.GONE);
			}
		}
	}
	
	public final void bind(TileData tile) {
		// A null tile leaves the views showing the previous tile.
		if (tile != null) {
			this.tile = tile;
			// Focusability doubles as the click gate, since onClick checks isFocusable; a history
			// tile without a value therefore ignores clicks.
			if(tile.transferData != null && tile.transferData.type == TileDataType.FVideoFeedHistory.getValue()){
				//如果不需要相关数据，现阶段认为是点击无效果
				itemView.setFocusable(tile.transferData.value != null);
			}

			if (titleView != null) {
				titleView.setText(Utility.checkNullString(tile.title));
			}
			if(descView != null){
				// An empty description hides the text, its divider and the icon together.
				if (Utility.stringIsEmpty(tile.desc)) {
					descView.setVisibility(View.GONE);
					updateDescVisibility(tile, false);
					if(this.descDivider != null)
						this.descDivider.setVisibility(View.GONE);
				}
				else {
					descView.setVisibility(View.VISIBLE);
					descView.setText(tile.desc);
					updateDescVisibility(tile, true);
					if(this.descDivider != null)
						this.descDivider.setVisibility(View.VISIBLE);
				}
			}
			if(this.angleView != null){
				if(!Utility.stringIsEmpty(tile.angle)) {
					this.angleView.setText(tile.angle);
					this.angleView.setVisibility(View.VISIBLE);
					// One scaled radius fills all eight values, an x and a y radius for each of
					// the four corners.
					int r = DisplayUtil.getScaledSize(24);
					ShapeDrawable bg = new ShapeDrawable(new RoundRectShape(new float[] { r, r, r, r, r, r, r, r }, null, null));
					bg.getPaint().setColor(tile.angleColor);
					// setBackground exists only from API 16, so older releases use
					// setBackgroundDrawable.
					if(Build.VERSION.SDK_INT < 16)
						this.angleView.setBackgroundDrawable(bg);
					else
						this.angleView.setBackground(bg);
				}
				else {
					this.angleView.setVisibility(View.GONE);
				}
			}
			// The overlay starts visible unless the item already has focus, matching what the
			// focus listener does on later changes.
			if(this.layerView != null){
				if(tile != null && tile.layerColor != 0){
					BitmapLoader.setViewBackground(layerView, TileData.getColorBitmap(tile.colorOrientation, tile.layerColor, tile.layerColor, tile.width, tile.height, tile.radii, 0, 0f));
				}

				//默认显示
				this.layerView.setVisibility(itemView.isFocused() ? View.GONE : View.VISIBLE);
			}
		}
	}

	/**
	 * bind must run first, because loadBackground acts only when its tile equals this.tile, which
	 * bind assigns.
	 */
	public final void bindWithImage(TileData tile, String pageFlagString) {
		if (tile != null) {
			bind(tile);
			loadBackground(tile, pageFlagString);
		}
	}

	public final void loadBackground(TileData tile, String pageFlagString) {

		// The equality check drops calls for a tile the holder no longer shows.
		if (tile != null && tile.equals(this.tile)) {
			// A non-zero resource id takes precedence over any image URL; the resource is decoded
			// synchronously, and a failed decode, including running out of memory, leaves
			// oldbitmap null before getBackgroundBitmap runs.
			if (this.tile.imageResId != 0) {
				Bitmap oldbitmap = null;
				try {
					oldbitmap = BitmapFactory.decodeResource(itemView.getContext().getResources(), this.tile.imageResId);
				} catch(Exception e) {
					e.printStackTrace();
				} catch(OutOfMemoryError e) {
					
				}
				Bitmap bitmap = TileData.getBackgroundBitmap(oldbitmap, this.tile);

				if (bitmap == null) {
					BitmapLoader.setViewBackground(itemView, TileData.getDefaultBackgroundBitmap(this.tile));
				} else {
					BitmapLoader.setViewBackground(itemView, bitmap);
				}
				// The decoded bitmap is recycled only when getBackgroundBitmap returned a
				// different object, since otherwise it is now the view's background.
				if (oldbitmap != null && bitmap != oldbitmap) {
					oldbitmap.recycle();
				}
			} else {
				boolean bLoadImage  = false;
				// With no image URL, a non-zero startColor gets a bitmap built from colours alone;
				// otherwise the default background is used.
				if (Utility.stringIsEmpty(this.tile.image)) {
					if(this.tile.startColor != 0){
						BitmapLoader.setViewBackground(itemView, TileData.getBackgroundBitmap(null, this.tile));
					}
					else {
						BitmapLoader.setViewBackground(itemView, TileData.getDefaultBackgroundBitmap(this.tile));
					}
				} else {
					bLoadImage = true;
				}
				
				if(bLoadImage) {
					//加载数据
					this.imageKey = this.tile.image+position;
					BitmapLoader.setViewBackground(itemView, TileData.getDefaultBackgroundBitmap(this.tile));
					// The default background stays until the callback delivers the image. The
					// request id is groupIndex * 1000 + position, so group 2 at position 5 gives
					// 2005. The next-to-last argument is 1 when the screen is wider than 1280 and
					// the device is not low-end, and 2 otherwise.
					FeedCache.getInstance().loadImage(pageFlagString, this.tile.image, WebVideo.getIconPath(this.tile.image), groupIndex * 1000 + position, this.imageCallback, DisplayUtil.getScreenWidth() > 1280 && !DisplayUtil.isLowEndDevice() ? 1 : 2, Bitmap.Config.RGB_565);
				}
			}
		}
	}

	@Override
	public final void onClick(View view) {
		if (listener != null && itemView.isFocusable()) {
			listener.onTileClick(this);
		}
	}
}
