/*
 * Overlay with an angle icon and an info line. show() makes the overlay visible and reposts
 * AngleHideRunnable one second later, so repeated calls keep pushing that runnable back. hide()
 * and hideIcon() take the overlay or its icon away. Detaching drops the child views and any
 * pending runnable.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalronor.android.R;

public class AngleInfoView extends RelativeLayout {
	private ImageView iconView = null;
	private TextView infoText = null;
	
	private Runnable hideRunnable = null;
	
	public AngleInfoView(Context context) {
		super(context);
	}

	public AngleInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AngleInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void show() {
		boolean isShowing = getVisibility() == View.VISIBLE;
		if (!isShowing)
			setVisibility(View.VISIBLE);

		// Removing before posting keeps a single pending copy. Before inflation or after detach,
		// hideRunnable is null and nothing is scheduled.
		if (hideRunnable != null) {
			removeCallbacks(hideRunnable);
			postDelayed(hideRunnable, 1000);
		}
	}
	
	public final void setInfoText(String info) {
		if (infoText != null)
			infoText.setText(info);
	}
	
	public final void setInfoVisible(boolean visible) {
		if (infoText != null)
			infoText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	

	public final void hide() {
		setVisibility(View.GONE);
		setInfoVisible(false);
	}
	
	public final void hideIcon() {
		if (iconView != null)
			iconView.setVisibility(View.GONE);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// With these cleared, later setter calls skip the text and icon instead of touching
		// removed views.
		iconView = null;
		infoText = null;
		
		if (hideRunnable != null) {
			removeCallbacks(hideRunnable);
			hideRunnable = null;
		}
		
		removeAllViews();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		if (!isInEditMode()) {
			iconView = (ImageView) findViewById(R.id.view_player_angle_icon);
			infoText = (TextView) findViewById(R.id.view_player_angle_text);
			hideRunnable = new AngleHideRunnable(this);
		}
		super.onFinishInflate();
	}
}
