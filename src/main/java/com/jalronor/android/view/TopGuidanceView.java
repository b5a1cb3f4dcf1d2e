/*
 * Top bar with center, left and right buttons and a hint view; it overrides directional focus so
 * that focus moves only among these buttons. onFinishInflate finds the views and gives all three
 * buttons one shared click listener and one shared focus listener. It must run before
 * setShowUpgrade or focusSearch, which use the views without null checks. The hint shows only
 * while the upgrade flag is set and the left button lacks focus.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

import com.selnobex.android.R;
import com.jalronor.android.feed.TriFunction;
import com.jalronor.android.view.widget.SearchFocusRelativeLayout;

public class TopGuidanceView extends SearchFocusRelativeLayout {

	View centerView;
	View leftView;
	View rightView;

	private View topLeftView;
	private View topRightView;
	private View hintView;

	private boolean hintShown = false;

	TriFunction listener = null;

	public TopGuidanceView(Context context) {
		super(context);
	}
	
	public TopGuidanceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TopGuidanceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final View focusSearchSuper(View focused, int direction) {
	    return super.focusSearchSuper(focused, direction);
	}

	public final void setListener(TriFunction listener) {
		this.listener = listener;
	}

	public final void setShowUpgrade(Boolean value) {
		hintShown = value;
		// Even with the flag set, the hint stays hidden while the left button has focus.
		if (hintShown && !leftView.hasFocus()) {
			hintView.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.GONE);
		}
	}

	@Override
	public View focusSearch(View focused, int direction) {

		// Starts from the parent's search result, which remains the answer for cases not
		// overridden below: DOWN from the center or left button, directions other than LEFT from
		// the right button, and any other focused view.
		View result = super.focusSearchSuper(focused, direction);

		if (focused == centerView) {
			// 如果当前焦点在中间按钮, 并且按向右按钮, 不一定到左边菜单, 要看哪个可用
			if (View.FOCUS_RIGHT == direction)
				result = leftView.isFocusable() ? leftView : (rightView
						.isFocusable() ? rightView : null);
			// 不需要判断是否能下破, 必须能
			else if (View.FOCUS_DOWN == direction) {
			} else if (View.FOCUS_LEFT == direction) {
				// LEFT from the center never moves focus; instead the center button shifts left by
				// 10% of its own width and back, 75 ms each way.
				int[] location;
				if (centerView == null) {
					location = null;
				} else {
					location = new int[2];
					centerView.getLocationOnScreen(location);
				}
				if (location != null && centerView != null) {
					TranslateAnimation animation = new TranslateAnimation(
							TranslateAnimation.RELATIVE_TO_SELF, 0,
							TranslateAnimation.RELATIVE_TO_SELF, -0.1f,
							TranslateAnimation.RELATIVE_TO_SELF, 0,
							TranslateAnimation.RELATIVE_TO_SELF, 0);
					animation.setDuration(75);
					animation.setRepeatCount(1);
					animation.setRepeatMode(Animation.REVERSE);
					animation.setFillAfter(true);
					animation.setInterpolator(new LinearInterpolator());
					centerView.startAnimation(animation);
				}
				result = null;
			} else {
				// UP and any other direction from the center yield no target.
				result = null;
			}
		} else if (focused == leftView) {
			// 如果当前焦点在左, 并且向左焦点始终不会在更远处
			if (View.FOCUS_LEFT == direction) {
				// 回到中间
				result = centerView.isFocusable() ? centerView : null;
			}
			else if (View.FOCUS_DOWN == direction) {
			} else if (View.FOCUS_RIGHT == direction) {
				// RIGHT from the left button goes only to a focusable right button; UP and other
				// directions yield nothing.
				result = rightView.isFocusable() ? rightView : null;
			} else {
				result = null;
			}
		} else if (focused == rightView) {
			if (View.FOCUS_LEFT == direction) {
				// LEFT from the right button prefers the left button, then the center, and
				// otherwise gives no target.
				result = (leftView.isFocusable() ? leftView : (centerView
						.isFocusable() ? centerView : null));
			}
		}
		return result;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}


	@Override
	protected void onDetachedFromWindow() {
		// Clears the listener and the upgrade flag; the hint view keeps whatever visibility it
		// had.
		listener = null;
		hintShown = false;
		super.onDetachedFromWindow();
	}

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
			centerView = findViewById(R.id.top_center);
			leftView = findViewById(R.id.top_left);
			rightView = findViewById(R.id.top_right);
			topLeftView = findViewById(R.id.top_left_opt);
			topRightView = findViewById(R.id.top_right_opt);

			hintView = findViewById(R.id.hint);
			// The hint starts hidden until setShowUpgrade asks for it.
			hintView.setVisibility(View.GONE);

			// The same click listener instance and the same focus listener instance serve all
			// three buttons.
			OnClickListener onClick = new TopGuidanceClickListener(this);
			OnFocusChangeListener onFocus = new TopGuidanceFocusListener(this);
	
			centerView.setOnClickListener(onClick);
			rightView.setOnClickListener(onClick);
			leftView.setOnClickListener(onClick);
	
			centerView.setOnFocusChangeListener(onFocus);
			rightView.setOnFocusChangeListener(onFocus);
			leftView.setOnFocusChangeListener(onFocus);
        }
    }
}
