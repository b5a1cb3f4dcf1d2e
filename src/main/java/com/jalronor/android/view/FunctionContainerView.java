/*
 * Container with left and right arrows around an MRScrollView. After inflation it registers as
 * that scroll view's index listener, and whenever the index changes it shows or hides each arrow
 * by comparing the leftmost index with the ends of the scroll range.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalronor.android.R;
import com.jalronor.android.view.widget.IndexCallback;
import com.jalronor.android.view.widget.MRScrollView;

public class FunctionContainerView extends RelativeLayout implements IndexCallback {
    private ImageView leftArrow;
    private ImageView rightArrow;
    private MRScrollView scrollView;
    private LinearLayout  contentLayout;

    public FunctionContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public FunctionContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FunctionContainerView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if(!isInEditMode()) {
            leftArrow = (ImageView) findViewById(R.id.left_arrow);
            rightArrow = (ImageView) findViewById(R.id.right_arrow);
            scrollView = (MRScrollView) findViewById(R.id.function_container_view_tab_scroll_view);
            contentLayout = (LinearLayout) findViewById(R.id.TileDataScrollViewContentLayout);

            if(scrollView != null) {
                // Without the scroll view no listener is set, and the arrows keep their state from
                // the layout.
                scrollView.setOffsetListener(this);
            }
        }
    }

    @Override
    public final void onIndexChanged(final int leftIndex) {
        if(scrollView != null) {
            if(leftArrow != null) {
                // The left arrow is hidden at index 0 or below and shown for any higher index.
                leftArrow.setVisibility(leftIndex <= 0 ? View.INVISIBLE : View.VISIBLE);
            }
            if(rightArrow != null) {
                // The right arrow is hidden once the index reaches the scroll range. Example: with
                // range 5, index 5 hides it and index 3 shows it. A range of 0 or less leaves the
                // arrow unchanged.
                int cnt = scrollView.getScrollRange();
                if(cnt > 0) {
                    rightArrow.setVisibility(leftIndex >= cnt ? View.INVISIBLE : View.VISIBLE);
                }
            }

        }

    }
}
