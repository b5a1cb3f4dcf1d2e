/*
 * Keeps three boolean flags that add extra drawable states, and pushes each change down the view
 * tree. Each public setter stores its flag, walks its direct children with a matching private
 * helper, then redraws and refreshes the drawable state. That refresh calls onCreateDrawableState,
 * which merges the state array of each flag that is on. Recursion stops at the first custom-state
 * view on each branch and hands the flag to that view's setter. The flags go into a
 * LinearlayoutSavedState on save and are read back from it on restore.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Adds highlight, current-selected and extra-selected drawable states and pushes each flag down to
 * nested custom-state views.
 */
public class MRCustomStateLinearlayout extends LinearLayout {

	/**
	 * Single-entry state arrays that onCreateDrawableState merges, one per flag.
	 */
	private static final int[] highlightState = {2130772025};
	private static final int[] selectedState = {2130772026};
	private static final int[] extraState = {2130772027};

	/**
	 * All flags start off, so a new view adds none of the extra states, and calling a setter with
	 * false on it changes nothing.
	 */
	private boolean highLight = false;
	private boolean currentSelected = false;
	private boolean extraSelected = false;
	
	public MRCustomStateLinearlayout(Context context) {
		super(context);
	}

	public MRCustomStateLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MRCustomStateLinearlayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Custom-state views get the flag directly and pass it on to their own subtree. Plain
	 * ViewGroups are searched recursively, and other views are skipped.
	 */
	private void setChildrenHighLight(View v, boolean hl) {
		if (v == null) {
			return;
		}
		
		if (v instanceof MRCustomStateTextView) {
			((MRCustomStateTextView)v).setHighLight(hl);
		} else if (v instanceof MRCustomStateRelativelayout) {
			((MRCustomStateRelativelayout)v).setHighLight(hl);
		} else if (v instanceof MRCustomStateLinearlayout) {
			((MRCustomStateLinearlayout)v).setHighLight(hl);
		} else if (v instanceof ViewGroup){
			ViewGroup viewGroup = (ViewGroup)v;
			for (int i = 0, count = viewGroup.getChildCount(); i < count; ++i) {
				View child = viewGroup.getChildAt(i);
				if (child != null) {
					setChildrenHighLight(child, hl);
				}
			}
		}
	}
	
	/**
	 * Same walk as setChildrenHighLight, for the current-selected flag. For example, a plain
	 * FrameLayout holding an MRCustomStateTextView is searched, and only the nested view gets the
	 * flag; the FrameLayout itself gets nothing.
	 */
	private void setChildrenCurrentSelected(View v, boolean cs) {
		if (v == null) {
			return;
		}
		
		if (v instanceof MRCustomStateTextView) {
			((MRCustomStateTextView)v).setCurrentSelected(cs);
		} else if (v instanceof MRCustomStateRelativelayout) {
			((MRCustomStateRelativelayout)v).setCurrentSelected(cs);
		} else if (v instanceof MRCustomStateLinearlayout) {
			((MRCustomStateLinearlayout)v).setCurrentSelected(cs);
		} else if (v instanceof ViewGroup){
			ViewGroup viewGroup = (ViewGroup)v;
			for (int i = 0, count = viewGroup.getChildCount(); i < count; ++i) {
				View child = viewGroup.getChildAt(i);
				if (child != null) {
					setChildrenCurrentSelected(child, cs);
				}
			}
		}
	}
	
	/**
	 * Same walk for the extra-selected flag. A null child or a view that is not a ViewGroup ends
	 * that branch.
	 */
	private void setChildrenExtraSelected(View v, boolean es) {
		if (v == null) {
			return;
		}
		
		if (v instanceof MRCustomStateTextView) {
			((MRCustomStateTextView)v).setExtraSelected(es);
		} else if (v instanceof MRCustomStateRelativelayout) {
			((MRCustomStateRelativelayout)v).setExtraSelected(es);
		} else if (v instanceof MRCustomStateLinearlayout) {
			((MRCustomStateLinearlayout)v).setExtraSelected(es);
		} else if (v instanceof ViewGroup){
			ViewGroup viewGroup = (ViewGroup)v;
			for (int i = 0, count = viewGroup.getChildCount(); i < count; ++i) {
				View child = viewGroup.getChildAt(i);
				if (child != null) {
					setChildrenExtraSelected(child, es);
				}
			}
		}
	}
	
	/**
	 * Does nothing when the value is unchanged. refreshDrawableState runs onCreateDrawableState
	 * again with the new flag.
	 */
	public final void setHighLight(boolean highlight) {
    	if (highLight != highlight) {
        	highLight = highlight;
        	// Only direct children are visited here, and the helper recurses below them. The child
        	// count is read once before the loop.
        	for (int i = 0, count = getChildCount(); i < count; ++i) {
        		View v = getChildAt(i);
        		if (v != null) {
        			setChildrenHighLight(v, highlight);
        		}
        	}
    		invalidate();
    		refreshDrawableState();
    	}
    }
    
    /**
     * Same pattern as setHighLight: nothing happens when the value is unchanged, otherwise the
     * flag goes to the children and the drawable state is rebuilt. Unlike highlight, this state is
     * merged whenever the flag is on, whatever isSelected returns.
     */
    public final void setCurrentSelected(boolean currentselected) {
    	if (currentSelected != currentselected) {
        	currentSelected = currentselected;
        	for (int i = 0, count = getChildCount(); i < count; ++i) {
        		View v = getChildAt(i);
        		if (v != null) {
        			setChildrenCurrentSelected(v, currentselected);
        		}
        	}
    		invalidate();
    		refreshDrawableState();
    	}
    }
    
    /**
     * Same pattern for the extra-selected flag, whose state is also merged whenever the flag is
     * on.
     */
    public final void setExtraSelected(boolean selected) {
    	if (extraSelected != selected) {
        	extraSelected = selected;
        	for (int i = 0, count = getChildCount(); i < count; ++i) {
        		View v = getChildAt(i);
        		if (v != null) {
        			setChildrenExtraSelected(v, selected);
        		}
        	}
    		invalidate();
    		refreshDrawableState();
    	}    	
    }

    
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
    	// Reserves room for three extra states, one per flag, so all three can be merged.
    	final int[] drawableState = super.onCreateDrawableState(extraSpace + 3);
    	
    	// The highlight state applies only while this view is itself selected.
    	if (highLight && isSelected()) {
    		mergeDrawableStates(drawableState, highlightState);
        } 
    	
        if (currentSelected) {
        	mergeDrawableStates(drawableState, selectedState);
        }

        if (extraSelected) {
        	mergeDrawableStates(drawableState, extraState);
        }

    	return drawableState;
    }
    
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The state must come from this class's onSaveInstanceState, or the cast fails.
        LinearlayoutSavedState savedState = (LinearlayoutSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());

        // Goes through the setters so children get the restored flags too. Each setter does
        // nothing if the flag already matches.
        setHighLight(savedState.highLight);
        setCurrentSelected(savedState.currentSelected);
        setExtraSelected(savedState.extraSelected);
        requestLayout();
    }    
    
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        // The three flags are copied into the saved state, and onRestoreInstanceState reads the
        // same fields back. For example, a view saved with highLight true and the other two flags
        // false is restored through setHighLight(true), which also sets the flag on its
        // custom-state children again.
        LinearlayoutSavedState ss = new LinearlayoutSavedState(superState);
        
        ss.highLight = highLight;
        ss.currentSelected = currentSelected;
        ss.extraSelected = extraSelected;
        
        return ss;
    }	
}
