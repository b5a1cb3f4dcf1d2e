/*
 * Keeps a block of search keywords inside an AutoNewLineLayout and moves a focus indicator view
 * over whichever keyword takes focus. Both views are looked up in onFinishInflate, and on detach
 * they are released again. requestChildFocus drives moveIndicatorTo, which animates the indicator
 * through ViewPositionAnimator. The animating flag controls the indicator: until revealNow sets
 * it, the indicator stays hidden, moves are not animated and each focus move posts a
 * SearchKeywordsShowTask; cancelPendingShow clears it. focusSearch stops rightward focus at the
 * last keyword.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.jalronor.android.DisplayUtil;
import com.jalronor.android.R;
import com.jalronor.android.view.ViewPositionAnimator;

import java.util.List;

/**
 * Hold keywords for search
 * 搜索热词布局
 */
public class SearchKeywordsLayout extends SearchFocusRelativeLayout {
	/**
	 * Only onFinishInflate assigns this and detach nulls it; each keyword method checks for null
	 * and does nothing without it.
	 */
	private AutoNewLineLayout keywordsLayout;
	/**
	 * Focus indicator that focusAnimator moves; it is hidden again whenever a focus move arrives
	 * while animating is false.
	 */
	View placeholderView;
	private ViewPositionAnimator focusAnimator;

	
	public SearchKeywordsLayout(Context context) {
		super(context);
	}

	public SearchKeywordsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchKeywordsLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public final View getFirstKeywordView() {
		return keywordsLayout != null ? keywordsLayout.getFirstChild() : null;
	}

	public final boolean hasKeywords() {
		return keywordsLayout != null && !keywordsLayout.isEmpty();
	}

	/**
	 * Ends the reveal started by revealNow, so the next focus move queues a show task again.
	 */
	static void cancelPendingShow(SearchKeywordsLayout layout) {
		layout.animating = false;
	}
	
	public final void setKeywordsFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
		if(keywordsLayout != null) {
			keywordsLayout.setItemFocusChangeListener(onFocusChangeListener);
		}
	}

	public final void moveIndicatorTo(View v, boolean animate) {
		// While revealNow has not set animating, every focus move hides the indicator and posts a
		// new show task.
		if(!animating) {
			placeholderView.setVisibility(INVISIBLE);
			post(new SearchKeywordsShowTask(this, v, animate));
		}
		if(focusAnimator != null) {
			// Targets add the parent's offset, so they are in the coordinates of the keyword's
			// grandparent: a keyword at left 40 in a row at left 100 gives a target left of 140.
			// The move lasts 200 ms when animated and is instant otherwise.
			focusAnimator.saveLayout()
				.setTargetLeft(v.getLeft() + ((View)v.getParent()).getLeft())
				.setTargetTop(v.getTop() + ((View)v.getParent()).getTop())
				.setTargetWidth(v.getWidth()).setTargetHeight(v.getHeight())
				.setDuration2(animate ? 200 : 0)
				.apply();
		}
	}
		
	public final void setKeywordListener(ViewSelectListener listener) {
		if(keywordsLayout != null) {
			keywordsLayout.setItemClickListener(listener);
		}
	}

	public final void setKeywords(List list) {
		if(keywordsLayout != null) {
			keywordsLayout.addItems(list);
			keywordsLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Whether this layout is visible
	 */
	public final boolean isContentVisible() {
		return (getVisibility() == VISIBLE);
	}

	/**
	 * Removed by revealNow and on detach, so a run posted by scheduleReveal is dropped if a reveal
	 * or detach comes first.
	 */
	private Runnable showRunnable = new SearchKeywordsHideTask(this);
	boolean animating;

	/**
	 * Cancel the pending runnable, enable animation and show the indicator
	 */
	public final void revealNow() {
		removeCallbacks(showRunnable);
		if(!animating) {
			animating = true;
			if(placeholderView != null) {
				placeholderView.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * Post the pending runnable to the message queue
	 */
	public final void scheduleReveal() {
		post(showRunnable);
	}

	public final void show() {
		setVisibility(VISIBLE);
		// The keyword area itself is only made visible when it holds items.
		if(keywordsLayout != null && !keywordsLayout.isEmpty()) {
			keywordsLayout.setVisibility(VISIBLE);
		}
		setVisibility(VISIBLE);
	}
	
	public final void hide() {
		setVisibility(INVISIBLE);
	}
	
	/**
	 * Keep focus from moving right out of the last keyword
	 */
	@Override
	public View focusSearch(View focused, int direction) {
		// Only focused TextViews inside this layout are checked; any other view goes straight to
		// the default search.
		if(focused != null
				&& focused instanceof TextView
				&& DisplayUtil.isDescendant(this, focused)) {
			TextView lastKeyword = (TextView)focused;
			if((keywordsLayout != null ? keywordsLayout.isLastChild(lastKeyword) : false)
					&& direction == View.FOCUS_RIGHT) {
				// Returning null leaves focus on the last keyword when right is pressed there.
				return null;
			}
		}
		
		return super.focusSearch(focused, direction);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the pending runnable first keeps it from running on a detached view. The
		// references are dropped after that, and only onFinishInflate sets them again.
		removeCallbacks(showRunnable);
		
		if(keywordsLayout != null) {
			keywordsLayout.removeAllViews();
			keywordsLayout = null;
		}
		
		placeholderView = null;
		focusAnimator = null;
		
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		if (!isInEditMode()) {
			keywordsLayout = (AutoNewLineLayout)findViewById(R.id.search_keywords);
			placeholderView = findViewById(R.id.focus_indicator);
			focusAnimator = new ViewPositionAnimator(placeholderView);
		}
	}
	
	@Override
	public void requestChildFocus(View child, View focused) {
		// Passing animating makes focus moves before revealNow jump the indicator, while later
		// moves slide it.
		moveIndicatorTo(focused, animating);
		super.requestChildFocus(child, focused);
	}
	
}
