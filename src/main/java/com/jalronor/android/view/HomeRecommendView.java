/*
 * A home section with a title, a tab bar and a container of RecommendScrollView pages. Page i
 * belongs to tab i. switchPage slides the outgoing and incoming pages horizontally in 150 ms and
 * blocks focus inside the outgoing one. focusSearchSuper routes D-pad focus. Down moves from the
 * tabs into the current page, and up from a page goes to the current tab. Left or right past a
 * page's edge selects the neighbouring tab and switches to its page. onFinishInflate sets the
 * margins and installs a focus handler and a selection listener on the tab bar.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalronor.android.DisplayUtil;
import com.jalronor.android.R;
import com.jalronor.android.feed.TriFunction;
import com.jalronor.android.view.widget.SearchFocusRelativeLayout;

public class HomeRecommendView extends SearchFocusRelativeLayout {
    /**
     * Converted once, when the view is constructed, through DisplayUtil.scaleSize.
     */
    private final int titleLeftMargin = DisplayUtil.scaleSize(126); 
    private final int tabTopOffset = DisplayUtil.scaleSize(42);
    
    RecommendTabListView tabList; 
    
    private TextView titleView;
    private RelativeLayout pageContainer;  
    TriFunction callback = null;
    
    public HomeRecommendView(Context context) {
        super(context);
    }
    
    public HomeRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public HomeRecommendView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * Index of the page currently shown; it changes only through switchPage.
     */
    int currentIndex = 0;  
    
    /**
     * Needs pageContainer, which is set in onFinishInflate; returns null for an out-of-range index
     * and casts every child to RecommendScrollView.
     */
    final RecommendScrollView getPageView(int index) {
        if (index < 0 || index >= pageContainer.getChildCount()) {
            return null;
        }
        return (RecommendScrollView)pageContainer.getChildAt(index);
    }

    /**
     * Does nothing if the target is already current or either index is out of range, and then
     * currentIndex stays the same.
     */
    final void switchPage(int newPos) {
        
        if (this.currentIndex == newPos) {
            return; 
        }
        
        RecommendScrollView oldView = getPageView(currentIndex);
        RecommendScrollView newView = getPageView(newPos);
        
        if (oldView == null || newView == null) {
            return;
        }
        
        // Hides every page except the two taking part, so only those two are on screen during the
        // slide.
        for (int i = 0; i < pageContainer.getChildCount(); i++) {
            if (i != newPos && i != currentIndex) {
                View child = pageContainer.getChildAt(i);
                child.clearAnimation();
                child.setVisibility(View.GONE);
            }
        }
        
        oldView.clearAnimation();
        oldView.setVisibility(View.VISIBLE);
        // Keeps focus from landing in the page that is sliding out; the incoming page accepts
        // focus again and starts scrolled to the top.
        oldView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        
        newView.clearAnimation();
        newView.setVisibility(View.VISIBLE);
        newView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        newView.scrollTo(0, 0);
        
        TranslateAnimation oldAnim;
        TranslateAnimation newAnim;
        
        // Moving to a higher index slides the old page left by its own width (0 to -1) and brings
        // the new one in from the right (1 to 0); going from 2 to 1 reverses both directions.
        if (newPos > currentIndex) {
            oldAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, 
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            newAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0, 
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        } else {
            oldAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, 
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
            newAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0, 
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        }
        
        oldAnim.setDuration(150);
        // fillAfter keeps each view at its end position after the 150 ms; only the old page gets
        // HideScrollAnimationListener.
        oldAnim.setFillAfter(true);
        oldAnim.setAnimationListener(new HideScrollAnimationListener(this, oldView));
        
        newAnim.setDuration(150);
        newAnim.setFillAfter(true);
        
        oldView.startAnimation(oldAnim);
        newView.startAnimation(newAnim);
        
        this.currentIndex = newPos;
    }

    @Override
    public final View focusSearchSuper(View focused, int direction) {
        View newFocus;
        // From the tab bar only Down is routed, to the current page; every other direction returns
        // null.
        if (DisplayUtil.isDescendant(this.tabList, focused)) {
            if (direction == View.FOCUS_DOWN) {
                newFocus = getPageView(currentIndex);
            } else {
                newFocus = null; 
            }
        } else {
            if (DisplayUtil.isDescendant(this.pageContainer, focused)) {
                // Inside a page, left and right block the tab bar so a horizontal search cannot
                // jump into the tabs; up and down allow it again.
                if (direction == View.FOCUS_LEFT || direction == View.FOCUS_RIGHT) {
                    tabList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                } else if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
                    tabList.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                }
                pageContainer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            }
            
            View defaultFocus = super.focusSearchSuper(focused, direction);
            
            // Only overrides the default result when that result is not inside this view.
            if (!DisplayUtil.isDescendant(this, defaultFocus)) {
                // Up from a page goes to the current tab rather than leaving this view.
                if (pageContainer.getFocusedChild() instanceof RecommendScrollView && direction == View.FOCUS_UP) {
                    newFocus = tabList.getCurrentTabView();
                } else if (direction != View.FOCUS_LEFT && direction != View.FOCUS_RIGHT) {
                    newFocus = defaultFocus;
                } else {
                    // Left or right past a page edge moves to the neighbouring tab. With tab 2
                    // selected, Right picks tab 3 if there are more than three tabs, slides page 3
                    // in and searches it for the next focus. On the last tab the index equals the
                    // tab count, so the result is null.
                    View next = null;
                    if (tabList != null) {
                        int nextTab = -1;

                        if (direction == View.FOCUS_LEFT) {
                            nextTab = tabList.getSelectedIndex() - 1;
                        } else if (direction == View.FOCUS_RIGHT) {
                            nextTab = tabList.getSelectedIndex() + 1;
                        }

                        if (nextTab >= 0 && nextTab < tabList.getTabCount()) {
                            tabList.selectTabInstant(nextTab);
                            this.switchPage(nextTab);

                            RecommendScrollView scrollView = this.getPageView(nextTab);
                            next = scrollView.findFocusByDirection(direction);
                        }
                    }
                    newFocus = next;
                }
            } else {
                newFocus = defaultFocus;
            }
        }
        return newFocus;
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Cleared before the superclass detaches, so nothing reaches the callback once detached.
        callback = null;
        super.onDetachedFromWindow();
    }
    
    @Override
    public View focusSearch(View focused, int direction) {
        return super.focusSearch(focused, direction);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        if (isInEditMode()) {
            return;
        }
        titleView = (TextView) findViewById(R.id.recommend_title_bar);
        ((RelativeLayout.LayoutParams)titleView.getLayoutParams()).leftMargin = titleLeftMargin;
        
        tabList = (RecommendTabListView) findViewById(R.id.page_tab_bar);
        tabList.unlockSelection();
        
        pageContainer = (RelativeLayout) findViewById(R.id.recommend_content_container);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)pageContainer.getLayoutParams();
        // The left margin has the same value as titleLeftMargin minus tabTopOffset; the top margin
        // is the tab margin dimension minus that same offset.
        lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.recommend_tab_margin_top) - tabTopOffset;
        lp.leftMargin = DisplayUtil.scaleSize(126) - DisplayUtil.scaleSize(42); 
        
        tabList.setItemMargins(0, getResources().getDimensionPixelSize(R.dimen.recommend_vertical_margin), 
        		getResources().getDimensionPixelSize(R.dimen.recommend_vertical_margin), 
        		2130903105);
        
        // Both objects receive this view, so the tab bar's focus and selection events reach
        // focusSearchSuper and the page switching here.
        tabList.setFocusSearchHandler(new RecommendFocusFinder(this));
        tabList.setItemSelectedListener(new RecommendItemSelectedListener(this));
    }
}
