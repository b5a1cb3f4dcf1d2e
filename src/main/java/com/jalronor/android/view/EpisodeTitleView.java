/*
 * Row whose CheckedTextView, found by the id episode_title, mirrors the row's checked and selected
 * state.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.selnobex.android.R;

public class EpisodeTitleView extends LinearLayout {
	private CheckedTextView checkedTitle;

	public EpisodeTitleView(Context context) {
		super(context);
	}

	public EpisodeTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EpisodeTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public final CheckedTextView getCheckedTitle() {
		return checkedTitle;
	}
	
	/**
	 * Before inflation checkedTitle is null and the call does nothing.
	 */
	public final void setChecked(boolean checked) {
		if (checkedTitle != null)
			checkedTitle.setChecked(checked);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		checkedTitle = (CheckedTextView) findViewById(R.id.episode_title);
	}

	@Override
	public void setSelected(boolean selected) {
		// Selection is passed on to the title, whereas pressed state stays on the row only.
		super.setSelected(selected);
		if (checkedTitle != null)
			checkedTitle.setSelected(selected);
	}
}
