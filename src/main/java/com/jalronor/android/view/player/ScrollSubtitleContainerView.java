/*
 * Holds a horizontal row of subtitle TextViews in contentLayout and scrolls it across with a
 * linear TranslateAnimation. Callers add items and set the scroller type, duration, repeat count
 * and start offset. startScroll then posts a ScrollStartTask, and each run gets a
 * ScrollAnimationListener. reset cancels the animation, removes the items and nulls contentLayout.
 * After that, every method that needs the row returns without acting, since onFinishInflate is
 * what found it.
 */
package com.jalronor.android.view.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.R;
import com.jalronor.android.model.ScrollSubtitleData.ScrollSubtitleItemData;
import com.jalronor.android.model.ScrollSubtitleData.ScrollerType;

public class ScrollSubtitleContainerView extends RelativeLayout {

	/**
	 * Start X of each run. A positive offset makes setScrollOffset hide the row until it is shown
	 * again.
	 */
	int offset = 0;
	LinearLayout contentLayout;
	/**
	 * Set by pauseScroll and cleared by reset.
	 */
	boolean pause=false; 
	int repeatCount = 0;
	/**
	 * Row width captured on the first startScroll and cleared by resetScrollDistance.
	 */
	int freeMessageWidth = 0;
	ScrollerType scrollerType;
	int animTime=0;
	
	public ScrollSubtitleContainerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollSubtitleContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollSubtitleContainerView(Context context) {
		super(context);
	}

	// Restarts the horizontal scroll of the content from the current offset to toX
	void runScrollAnimation(float toX, long duration) {
		if (null != contentLayout) {
			// Clears any running animation so the new run starts from offset rather than blending
			// with the old one.
			contentLayout.clearAnimation();
			TranslateAnimation animation = new TranslateAnimation(offset, toX, 0, 0);
			animation.setDuration(duration);
			animation.setInterpolator(new LinearInterpolator());
			// Applied only when positive, so 0 means a single run; a count of 2 gives three runs
			// in all.
			if (repeatCount > 0) {
				animation.setRepeatCount(repeatCount);
			}
			animation.setAnimationListener(new ScrollAnimationListener(this));
			contentLayout.startAnimation(animation);
		}
	}
	
	public final void startScroll() {
		// Needs at least one item and a nonzero duration from setScrollDuration; otherwise nothing
		// is posted.
		if (null != contentLayout && 0 != contentLayout.getChildCount() && animTime != 0) {
			if (freeMessageWidth == 0) {
				freeMessageWidth = contentLayout.getWidth();
			}
			post(new ScrollStartTask(this));
		}
	}

	public final void setScrollOffset(int initOffset) {
		if (null != contentLayout && 0 != contentLayout.getChildCount()) {
			// For the right-to-left types, the inner scroll view is reset to 0 before the offset
			// is set.
			if (scrollerType == ScrollerType.ScrollFromRightToLeft 
					|| scrollerType == ScrollerType.ScrollFromRightToLeft_FromOut) {
				HorizontalScrollView scrollviewhor =(HorizontalScrollView) this.findViewById(R.id.subtitleScrollView);
				if (null != scrollviewhor) {
					scrollviewhor.scrollTo(0, 0);
					}
			}  
			offset = initOffset;
			if (offset > 0) {
				contentLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	public final void addSubtitleItem(ScrollSubtitleItemData item) {
		// Items with no message are skipped, as is any call after reset.
		if (null == item || contentLayout == null || Utility.stringIsEmpty(item.message))
			return;

		TextView subtitleView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.scroll_subtitle_textview, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// A negative margin keeps the default, and a text colour of 0 keeps the layout's colour.
		if (item.margin >= 0) {
			lp.leftMargin = item.margin;
		}
		contentLayout.addView(subtitleView, lp);
		subtitleView.setText(item.message);
		
		if (item.mTextColor != 0) {
			subtitleView.setTextColor(item.mTextColor);
		}
		
		// The size comes from the item's dimension resource only when mTextFontSize is positive.
		// Lookup errors are swallowed, leaving the inflated size.
		if(item.mTextFontSize > 0) {
			try {
				float fontSize = getContext().getResources().getDimension(item.getTestSizeResId());
				if(fontSize > 0) {
					subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
				}
			} catch (Exception e) {
				
			}
		}
		
		// The gradient is applied last, after text, colour and size.
		DisplayUtil.applyGradient(item.mStartColor, item.mEndColor, item.mColorOrientation, subtitleView);
	}
	
	public final void setScrollerType(ScrollerType type){
		scrollerType=type;
		
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	

	public final void reset() {
		pause=false;
		repeatCount=0;
		if (contentLayout != null) {
			Animation animation = contentLayout.getAnimation();
			if (animation != null) {
				try {
					// Removing the listener before cancel keeps the cancel from reaching
					// ScrollAnimationListener.
					animation.setAnimationListener(null);
					animation.cancel();
					if (contentLayout != null) {
						contentLayout.clearAnimation();
					}
				} catch (StackOverflowError e) {
				} catch (Exception e) {
				}
			}
			if (contentLayout != null && contentLayout.getChildCount() > 0) {
				contentLayout.removeAllViews();
			}
		}
		contentLayout = null;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		this.reset();
		this.removeAllViews();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			contentLayout = (LinearLayout) findViewById(R.id.s_subtitleContainer);
		}
	}
	public final void setRepeatCount(int count) { 
		repeatCount = count;
	}
	public final void pauseScroll(){
		pause =true;
	}
	public final void setScrollDuration(int duration) { 
		animTime=duration;
	}
	public final void resetScrollDistance() { 
		freeMessageWidth = 0;
	}
	
}
