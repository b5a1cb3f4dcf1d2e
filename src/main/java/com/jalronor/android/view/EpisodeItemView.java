/*
 * Grid cell for one episode, showing its title, an optional description, a corner badge for last
 * played or last updated, and a round play-progress bar. The child views are found in
 * onFinishInflate, and each setter checks its view for null, so calls made before inflation, or
 * while in the layout editor, change nothing. setVideoItem fills the content, while setPlayState
 * sets the badge and progress, and the two can be called independently.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnobex.android.R;
import com.belnovio.android.util.Utility;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideoItem;
import com.jalronor.android.view.widget.MoliGridItemView;

public class EpisodeItemView extends MoliGridItemView {
	private ImageView thumbImage;
	private ImageView angleImage;
	private TextView titleView;
	private TextView descView;
	private RoundProgressBar progressBar;

	private WebVideoItem videoItem;

	public EpisodeItemView(Context context) {
		super(context);
	}

	public EpisodeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EpisodeItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public final ImageView getThumbImage() {
		return thumbImage;
	}
	
	/**
	 * lastPlay takes priority over lastUpdate; with neither, the badge is removed from layout. A
	 * null history hides the progress bar entirely; otherwise it shows history.getPlayPercent().
	 */
	public final void setPlayState(WebPlayHistory history, boolean lastPlay, boolean lastUpdate) {
    	if (angleImage != null) {
    		if (lastPlay) {
    			angleImage.setImageResource(R.drawable.icon_lastplay);
    			angleImage.setVisibility(VISIBLE);
    		} else if (lastUpdate) {
    			angleImage.setImageResource(R.drawable.icon_lastupdate);
    			angleImage.setVisibility(VISIBLE);
    		} else
    			angleImage.setVisibility(GONE);
    	}
    	if (progressBar != null) { 
    		if (history != null) {
    			progressBar.setVisibility(VISIBLE);
    			progressBar.setProgressVisible(true);
    			progressBar.setProgress(history.getPlayPercent());
    		} else {
    			progressBar.setProgressVisible(false);
    			progressBar.setVisibility(GONE);
    		}
    	}
    }

	public final void setVideoItem(WebVideoItem item) {
		// A null item is ignored and the old one stays shown; passing the same instance again
		// skips the redraw, so changes made to that object's fields are not picked up.
		if (item != null && videoItem != item) {
			videoItem = item;
			if (titleView != null) {
				titleView.setText(Utility.checkNullString(videoItem.title));
			}
			if (descView != null) {
				if (Utility.stringIsEmpty(videoItem.desc)) {
					// GONE rather than INVISIBLE, so an empty description takes no space in the
					// cell.
					descView.setVisibility(GONE);
				} else {
					descView.setText(videoItem.desc);
					descView.setVisibility(VISIBLE);
				}
			}
		}
	}
	
	public final WebVideoItem getVideoItem() {
		return videoItem;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In the layout editor the lookups are skipped and all view fields stay null.
		if (!isInEditMode()) {
			thumbImage = (ImageView) findViewById(R.id.EpisodeThumbImageView);
			angleImage = (ImageView) findViewById(R.id.EpisodeAngleImageView);
			titleView = (TextView) findViewById(R.id.EpisodeTitleTextView);
			descView = (TextView) findViewById(R.id.EpisodeDescTextView);
			progressBar = (RoundProgressBar) findViewById(R.id.EpisodePlayProgressBar);
		}
	}
}
