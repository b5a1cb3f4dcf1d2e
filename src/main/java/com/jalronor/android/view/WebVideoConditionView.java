/*
 * Shows one filter condition's name and copies this view's enabled and selected state onto that
 * text. The highlight is on when the condition is selected or disabled. The text view is found in
 * onFinishInflate and dropped on detach, after which every setter leaves it untouched.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selnobex.android.R;
import com.jalronor.android.model.WebVideoCondition;
import com.jalronor.android.view.widget.MRTextView;

public class WebVideoConditionView extends LinearLayout {
	
	private MRTextView conditionText;

	public WebVideoConditionView(Context context) {
		super(context);
	}

	public WebVideoConditionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebVideoConditionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void setCondition(WebVideoCondition condition) {
		if(condition != null && conditionText != null) {
			conditionText.setText(condition.name);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		conditionText = null;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			conditionText = (MRTextView)findViewById(R.id.filterconditiontext);
		}
	}
	
	/**
	 * A disabled condition is highlighted. Enabling it removes the highlight until setSelected
	 * turns it back on.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if(this.conditionText != null) {
			this.conditionText.setEnabled(enabled);
			this.conditionText.setHighLight(!enabled);
		}
	}

	/**
	 * On deselection the highlight falls back to the disabled state, so a disabled item stays
	 * highlighted. The text is updated before the parent's selected state changes.
	 */
	@Override
	public void setSelected(boolean selected) {
		if(this.conditionText != null) {
			this.conditionText.setSelected(selected);
			if(selected) {
				this.conditionText.setHighLight(selected);
			} else {
				this.conditionText.setHighLight(!this.conditionText.isEnabled());
			}
		}
		super.setSelected(selected);
	}
}
