/*
 * Row of left, center and right image buttons whose clicks and focus changes all go to one shared
 * click listener and one shared focus listener. focusSearch decides horizontal moves inside the
 * row itself. From either side it goes to the center, or past the center to the other side when
 * the center is not focusable. It returns null for every other direction or focused view.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.jalronor.android.R;
import com.jalronor.android.feed.TriFunction;
import com.jalronor.android.view.widget.SearchFocusRelativeLayout;

public class FeedFunctionView extends SearchFocusRelativeLayout {

    ImageView leftButton;
    ImageView rightButton;
    ImageView centerButton;
    private View extraView;
    TriFunction feedListener;
    private boolean attached = false;


    public FeedFunctionView(Context context) {
        super(context);
    }

    public FeedFunctionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedFunctionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // From the center, moving right only checks that the right button is focusable, while
        // moving left also needs the left button to be visible. Up and down fall through to null.
        if(focused == centerButton) {
            if(direction == FOCUS_RIGHT) {
                if(rightButton.isFocusable()) {
                    return rightButton;
                }else {
                    return null;
                }
            }else if(direction == FOCUS_LEFT) {
                if(leftButton.isFocusable() && leftButton.getVisibility() == View.VISIBLE) {
                    return leftButton;
                }else {
                    return null;
                }
            }
        }else if(focused == leftButton) {
            // Example: with focus on the left button, the center unfocusable and the right button
            // focusable, moving right returns the right button.
            if(direction == FOCUS_RIGHT) {
                if(centerButton.isFocusable()) {
                    return centerButton;
                }else if(rightButton.isFocusable()) {
                    return rightButton;
                }else {
                    return null;
                }
            }else {
                return null;
            }
        }else if(focused == rightButton) {
            // Moving left mirrors the left-button case and again also requires the left button to
            // be visible.
            if(direction == FOCUS_LEFT) {
                if(centerButton.isFocusable()) {
                    return centerButton;
                }else if(leftButton.isFocusable() && leftButton.getVisibility() == View.VISIBLE) {
                    return leftButton;
                }else {
                    return null;
                }
            }else {
                return null;
            }
        }
        // Any view outside the three buttons gets null here, so this container offers no next view
        // for it.
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        attached = true;
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        feedListener = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if(!isInEditMode()) {
            centerButton = (ImageView) findViewById(R.id.feed_function_view_center_button);
            leftButton = (ImageView) findViewById(R.id.feed_function_view_left_button);
            rightButton = (ImageView) findViewById(R.id.feed_function_view_right_button);
            extraView = findViewById(R.id.feed_function_view_custom_space_view);
            // One listener of each kind is shared by all three buttons.
            FeedFunctionClickListener clickListener = new FeedFunctionClickListener(this);
            FeedFunctionFocusListener focusListener = new FeedFunctionFocusListener(this);


            centerButton.setOnClickListener(clickListener);
            leftButton.setOnClickListener(clickListener);
            rightButton.setOnClickListener(clickListener);
            centerButton.setOnFocusChangeListener(focusListener);
            leftButton.setOnFocusChangeListener(focusListener);
            rightButton.setOnFocusChangeListener(focusListener);
        }
    }
}
