package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalronor.android.R;

public class AdPlayerUI extends FrameLayout {
	View adView;
	TextView adTextView;
	View adCloseView;
	public AdPlayerUI(Context context) {
		super(context);
	}

	public AdPlayerUI(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AdPlayerUI(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}	
	
	public final void showAdTip(int remainCount) {
		// Posted, so the tip update runs on the UI thread queue.
		post(new AdTipRunnable(this, remainCount));
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Initialisation is posted so it runs after attachment has finished.
		post(new AdInitRunnable(this));
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In edit mode the child references stay null.
		if (isInEditMode()) {
			return;
		}
		adTextView = (TextView)findViewById(R.id.view_ad_text);
		adView = findViewById(R.id.view_ad_layout);
		adCloseView = findViewById(R.id.view_ad_close);
	}
}
