/*
 * A focusable button made of an icon, a title and an optional description, which grows to 110%
 * while it has focus. onFinishInflate finds the three child views by id, and setContent fills
 * them. Both onFocusChanged and drawableStateChanged call animateFocusScale to change the size.
 * That method uses the property animator on API 14 and later, and a view ScaleAnimation on older
 * releases. The pressed field keeps the last pressed state, so the size is animated again only
 * when that state flips.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnobex.android.R;
import com.belnovio.android.util.Utility;

public class WebVideoInfoButton extends RelativeLayout {
    private ImageView iconView;
    private TextView titleView, descView;
    
    /**
     * Last pressed state seen by drawableStateChanged. It starts false, so the first press counts
     * as a change.
     */
    private boolean pressed = false;

    public WebVideoInfoButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public WebVideoInfoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }

    public WebVideoInfoButton(Context context) {
        super(context);
    }
    
    /**
     * Scales around the view's centre over 150 ms: to 1.1 when focus is true and back to 1.0
     * otherwise. On API 14+ the property animator starts from the current scale. Below that,
     * clearAnimation drops any running ScaleAnimation, and setFillAfter keeps the end size,
     * because a legacy animation does not change the view's real scale.
     */
    private void animateFocusScale(boolean focus) {
    	if(focus) {
    		if(Build.VERSION.SDK_INT >= 14) {
    			animate().scaleX(1.1f).scaleY(1.1f).setDuration(150).start();
    		} else {
    			clearAnimation();
    			ScaleAnimation scaleUp = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    			scaleUp.setDuration(150);
    			scaleUp.setFillAfter(true);
    			startAnimation(scaleUp);
    		}
    	} else {
    		if(Build.VERSION.SDK_INT >= 14) {
    			animate().scaleX(1f).scaleY(1f).setDuration(150).start();
    		} else {
    			clearAnimation();
    			ScaleAnimation scaleDown = new ScaleAnimation(1.1f, 1f, 1.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    			scaleDown.setDuration(150);
    			scaleDown.setFillAfter(true);
    			startAnimation(scaleDown);
    		}
    	}
    }

    @Override
	protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor preview the lookups are skipped and the fields stay null, which
        // setContent tolerates through its null checks.
        if(isInEditMode())
            return;
        
        iconView = (ImageView)findViewById(R.id.IconImageView);
        titleView = (TextView)findViewById(R.id.TitleTextView);
        descView = (TextView)findViewById(R.id.DescTextView);
    }
	
	/**
	 * A null title goes through checkNullString before it is shown. An empty desc hides the
	 * description and centres the title on its own. Otherwise the description is shown and the
	 * title aligns left beside it. Each child is null-checked, so a view not found by id is simply
	 * skipped.
	 */
	public final void setContent(int resId, String title, String desc) {
		if(iconView != null)
			iconView.setImageResource(resId);
		if(titleView != null)
			titleView.setText(Utility.checkNullString(title));
		if(descView != null) {
			if(Utility.stringIsEmpty(desc)) {
				descView.setVisibility(View.GONE);
				if(titleView != null)
					titleView.setGravity(Gravity.CENTER);
			} else {
				descView.setVisibility(View.VISIBLE);
				descView.setText(desc);
				if(titleView != null)
					titleView.setGravity(Gravity.LEFT);
			}
		}
	}
    
    @Override
    protected void drawableStateChanged() {
    	// Example: the button is focused and then pressed. pressed becomes true and
    	// animateFocusScale(false) shrinks it to 1.0. On release pressed becomes false, and since
    	// it is still focused it grows back to 1.1, which gives a press-down effect.
    	if(isPressed() != pressed) {
    		pressed = isPressed();
    		animateFocusScale(isFocused() && !pressed);
    	}
    	super.drawableStateChanged();
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
            Rect previouslyFocusedRect) {
    	// Selecting the text views only while focused lets marquee-ellipsized text scroll just for
    	// the focused button.
    	if(titleView != null)
    		titleView.setSelected(gainFocus);
    	if(descView != null)
    		descView.setSelected(gainFocus);
    	
    	animateFocusScale(gainFocus);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

}
