/*
 * Base layout for choice views that holds a player controller, value and label arrays and the
 * selected index, which is -1 for none. Detaching drops the controller and both arrays but keeps
 * selectedIndex.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ChoiceView extends RelativeLayout {
	protected PlayerController playerController = null;
	protected int[] choiceValues = null;
	protected int[] choiceLabels = null;
	protected int selectedIndex = -1;
	
	public ChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ChoiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDetachedFromWindow() {
		playerController = null;
		choiceValues = null;
		choiceLabels = null;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
}
