/*
 * Tab strip that, on each tab switch, lifts the new tab by 6 scaled pixels and drops the previous
 * tab back to its resting position, each over 100 ms.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.jalronor.android.DisplayUtil;
import com.jalronor.android.view.widget.TabHorizontalListView;

public class FeedDetailsTabsListView extends TabHorizontalListView {

	public FeedDetailsTabsListView(Context context) {
		super(context);
	}

	public FeedDetailsTabsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public final void onTabSwitched(View fromView, View toView) {
		animateTab(fromView, false);
		animateTab(toView, true);
	}
	
	private static void animateTab(View view, boolean selected){
		if(view == null){
			return;
		}
		
		int y = DisplayUtil.scale(6);
		
		TranslateAnimation animation;
		// Ends any slide still running before the new one starts.
		view.clearAnimation();
		if(selected){
			animation = new TranslateAnimation(0, 0, 0, -y);
		}else{
			// The deselected tab starts at the raised offset and returns to 0, where a selected
			// tab was left.
			animation = new TranslateAnimation(0, 0, -y, 0);
		}
		animation.setDuration(100);
		// The end offset is kept after the animation, so a selected tab stays raised.
		animation.setFillAfter(true);
		view.startAnimation(animation);
	}
	
	public final View getIndicator() {
		return scrollView;
	}
	
}
