/*
 * A horizontal scroll view that moves a separate highlight view, focusedChild, over whichever
 * descendant takes focus, scrolling so that descendant plus the side margins is on screen.
 * requestChildFocus drives scrollToChild, which animates the highlight through scrollHelper; if
 * the descendant has no size yet, it hides the highlight and posts a ScrollShowRunnable instead.
 * hasFocus is set by onFocusGained2 and cleared by clearFocusState and reset, and it chooses
 * between animated and instant moves. setFocusedChild must run before any highlight is moved.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.jalronor.android.view.ViewPositionAnimator;

public class MoliHScrollView extends HorizontalScrollView {

    public MoliHScrollView(Context context) {
    	super(context);
    }

    public MoliHScrollView(Context context, AttributeSet attrs) {
    	super(context, attrs);	
    }

    public MoliHScrollView(Context context, AttributeSet attrsets, int defStyle) {
        super(context, attrsets, defStyle);
    }
    
    public View focusedChild;
    public boolean waitingForLayout = false;
    private Runnable scrollRunnable = new ScrollHideRunnable(this);
    protected final android.graphics.Rect childRect = new android.graphics.Rect();
    protected final android.graphics.Rect scrollRect = new android.graphics.Rect();
    protected int leftMargin;
    protected int rightMargin;
    boolean hasFocus;
    OnFocusChangeListener focusListener;
    protected ViewPositionAnimator scrollHelper;
    
    protected void scrollToChild(View view, boolean flag) {
        // The drawing rect starts in the child's own coordinates; offsetDescendantRectToMyCoords
        // moves it into this view's content coordinates.
        view.getDrawingRect(childRect);
        if(childRect.width() != 0 || childRect.height() != 0)
        {
	        int i = 0;
	        offsetDescendantRectToMyCoords(view, childRect);
	        // Margins widen the target only for the scroll: a child at 300..500 with margins of 40
	        // and 40 gives 260..540, with the left edge clamped at 0. No scroll is computed when
	        // the child is as wide as the view or wider.
	        if(getWidth() > childRect.width())
	        {
		        scrollRect.left = childRect.left;
		        scrollRect.top = childRect.top;
		        scrollRect.right = childRect.right;
		        scrollRect.bottom = childRect.bottom;
		        scrollRect.left -= leftMargin;
		        if(scrollRect.left < 0)
		            scrollRect.left = 0;
		        scrollRect.right = scrollRect.right + rightMargin;
		        i = computeScrollDeltaToGetChildRectOnScreen(scrollRect);
	        }
	        if(i != 0)
	            smoothScrollBy(i, 0);
	        if(scrollHelper != null)
	        {
		        // The highlight takes the child's bounds without margins and moves over 200 ms
		        // while focus is held, or jumps at once otherwise.
		        scrollHelper.saveLayout()
		        		.setTargetLeft(childRect.left)
		        		.setTargetTop(childRect.top)
		        		.setTargetWidth(childRect.width())
		        		.setTargetHeight(childRect.height())
		        		.setDuration2(flag ? 200 : 0)
		        		.apply();
	        }
        } else
        {
	        // The child has no size yet: hide the focus view and defer.
	        if(focusedChild != null)
	            focusedChild.setVisibility(View.INVISIBLE);
	        // Set before posting so onFocusGained2 does not show the highlight while it waits.
	        waitingForLayout = true;
	        Runnable runnable = new ScrollShowRunnable(this, view, flag);
	        post(runnable);
        }
    }    
    
    public final void setMargins(int i, int j)
    {
        leftMargin = i;
        rightMargin = j;
    }

    public final void setFocusedChild(View view)
    {
        focusedChild = view;
        // Each call builds a new animator bound to the new highlight.
        scrollHelper = new ViewPositionAnimator(focusedChild);
    }

    public void onFocusGained2()
    {
        removeCallbacks(scrollRunnable);
        // Only when hasFocus is false does a gain show the highlight and call the listener;
        // repeated gains just cancel the pending scrollRunnable.
        if(!hasFocus) {
            hasFocus = true;
            if(focusedChild != null && !waitingForLayout)
                focusedChild.setVisibility(View.VISIBLE);
            if(focusListener != null)
                focusListener.onFocusChange(this, true);
        }
    }
    
    @Override
    public boolean executeKeyEvent(KeyEvent keyevent) {
    	// Returning false turns off the scroll view's built-in arrow and page key scrolling.
    	return false;
    }
    
    public final void scheduleScroll()
    {
        post(scrollRunnable);
    }

    public final boolean isFocusHeld()
    {
        return hasFocus;
    }

    // Used by ScrollHideRunnable once focus has stayed away: the next gain notifies again.
    static void clearFocusState(MoliHScrollView view)
    {
        view.hasFocus = false;
    }

    protected final void reset()
    {
        removeCallbacks(scrollRunnable);
        hasFocus = false;
        focusedChild = null;
        if(scrollHelper != null)
        {
            scrollHelper.saveLayout();
        }
        scrollHelper = null;
    }    

    @Override
    protected void onDetachedFromWindow()
    {
    	focusListener = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        setSmoothScrollingEnabled(true);
    }

    @Override
    public void requestChildFocus(View view, View view1)
    {
        // Runs before super so the highlight moves with the focus change; the animation flag is
        // the focus state held before this call.
        scrollToChild(view1, hasFocus);
        super.requestChildFocus(view, view1);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View view, android.graphics.Rect rect, boolean flag)
    {
        return super.requestChildRectangleOnScreen(view, rect, flag);
    }  
}
