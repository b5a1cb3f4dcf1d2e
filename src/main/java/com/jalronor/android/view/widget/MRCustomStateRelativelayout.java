/*
 * Keeps three boolean custom states (highlight, current selected, hitted) on a RelativeLayout,
 * pushes each change down to its child views, and exposes the active ones to drawables as extra
 * drawable-state entries. Each setter stores the flag and walks its direct children with the
 * matching propagate method. It then invalidates and refreshes the drawable state, so
 * onCreateDrawableState runs again. A custom-state child takes over through its own setter, and
 * any other ViewGroup is searched recursively. The three flags survive instance-state save and
 * restore through a RelativelayoutSavedState.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class MRCustomStateRelativelayout extends RelativeLayout {
	
	// custom drawable state attributes: highlight, current selected, hitted
	private static final int[] HIGHLIGHT_STATE_SET = { 2130772025 };
	private static final int[] CURRENT_SELECTED_STATE_SET = { 2130772026 };
	private static final int[] HITTED_STATE_SET = { 2130772027 };
	
    /**
     * All flags start false, so a new layout merges none of the custom states.
     */
    private boolean highLight = false;
    private boolean currentSelected = false;
    private boolean hitted = false;
    
	public MRCustomStateRelativelayout(final Context context) {
		this(context, null);
	}

	public MRCustomStateRelativelayout(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MRCustomStateRelativelayout(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A custom-state view gets the value through its own setter, which then handles its own
	 * children. A plain ViewGroup is searched recursively, so custom views nested in ordinary
	 * containers are still reached. Other views and null do nothing.
	 */
	private void propagateHighLight(View view, boolean value) {
		if (view != null) {
			if (view instanceof MRCustomStateTextView) {
				((MRCustomStateTextView)view).setHighLight(value);
			} else if (view instanceof MRCustomStateRelativelayout) {
				((MRCustomStateRelativelayout)view).setHighLight(value);
			} else if (view instanceof MRCustomStateLinearlayout) {
				((MRCustomStateLinearlayout)view).setHighLight(value);
			} else if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup)view;
				int count = group.getChildCount();
				for (int i=0; i<count; i++) {
					View child = group.getChildAt(i);
					if (child != null) {
						propagateHighLight(child, value);
					}
				}
			}
		}
	}
	
	private void propagateCurrentSelected(View view, boolean value) {
		if (view != null) {
			if (view instanceof MRCustomStateTextView) {
				((MRCustomStateTextView)view).setCurrentSelected(value);
			} else if (view instanceof MRCustomStateRelativelayout) {
				((MRCustomStateRelativelayout)view).setCurrentSelected(value);
			} else if (view instanceof MRCustomStateLinearlayout) {
				((MRCustomStateLinearlayout)view).setCurrentSelected(value);
			} else if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup)view;
				int count = group.getChildCount();
				for (int i=0; i<count; i++) {
					View child = group.getChildAt(i);
					if (child != null) {
						propagateCurrentSelected(child, value);
					}
				}
			}
		}
	}
	
	/**
	 * Same walk as propagateHighLight, except that an MRCustomStateLinearlayout receives the value
	 * through setExtraSelected.
	 */
	private void propagateHitted(View view, boolean value) {
		if (view != null) {
			if (view instanceof MRCustomStateTextView) {
				((MRCustomStateTextView)view).setHitted(value);
			} else if (view instanceof MRCustomStateRelativelayout) {
				((MRCustomStateRelativelayout)view).setHitted(value);
			} else if (view instanceof MRCustomStateLinearlayout) {
				((MRCustomStateLinearlayout)view).setExtraSelected(value);
			} else if (view instanceof ViewGroup) {
				ViewGroup group = (ViewGroup)view;
				int count = group.getChildCount();
				for (int i=0; i<count; i++) {
					View child = group.getChildAt(i);
					if (child != null) {
						propagateHitted(child, value);
					}
				}
			}
		}
	}

    public void setHighLight(boolean value) {
        // The equality check makes a repeated call a no-op, with no child walk and no redraw. A
        // child whose flag differs from this layout's is therefore not touched until this layout's
        // value changes.
        if (highLight != value) {
            highLight = value;
            int count = getChildCount();
            for (int i=0; i<count; i++) {
            	View child = getChildAt(i);
            	if (child != null) {
            		propagateHighLight(child, value);
            	}
            }
            invalidate();
            // refreshDrawableState re-runs onCreateDrawableState, and that is what lets state-list
            // drawables see the new flag.
            refreshDrawableState();
       }
    }
	
	/**
	 * Unlike setHighLight, this and setHitted are final, so a subclass can override only the
	 * highlight path, which setCustomState also goes through.
	 */
	public final void setCurrentSelected(boolean value) {
		if (currentSelected != value) {
			currentSelected = value;
            int count = getChildCount();
            for (int i=0; i<count; i++) {
            	View child = getChildAt(i);
            	if (child != null) {
            		propagateCurrentSelected(child, value);
            	}
            }
			invalidate();
			refreshDrawableState();
		}
	}
	
	public final void setHitted(boolean value) {
		if (hitted != value) {
			hitted = value;
            int count = getChildCount();
            for (int i=0; i<count; i++) {
            	View child = getChildAt(i);
            	if (child != null) {
            		propagateHitted(child, value);
            	}
            }
			invalidate();
			refreshDrawableState();
		}
	}

	@Override
	public View focusSearch(int direction) {
		return super.focusSearch(direction);
	}

	@Override
	public View focusSearch(View focused, int direction) {
		return super.focusSearch(focused, direction);
	}

	public final boolean isHighLight() {
		return highLight;
	}
	
	public final boolean isCurrentSelected() {
		return currentSelected;
	}

	// The current item (the one playing) shows the current-selected state, a watched one the
	// hitted state.
	public final void setPlaying(boolean value) {
		setCurrentSelected(value);
	}

	public final boolean isPlaying() {
		return isCurrentSelected();
	}

	/**
	 * The custom state of a row of an editable list (the column that has the focus): its
	 * highlight.
	 */
	public void setCustomState(boolean value) {
		setHighLight(value);
	}

	public final boolean isCustomState() {
		return isHighLight();
	}

	public final void setWatched(boolean value) {
		setHitted(value);
	}

	/**
	 * setWatched and setExtraSelected both just call setHitted, so all three change the same flag.
	 */
	public final void setExtraSelected(boolean value) {
		setHitted(value);
	}
	
	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Three extra slots, one per custom state, leave room for mergeDrawableStates when all
		// three are active.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 3);
		// Highlight adds its state only while the view is also selected. A highlighted but
		// unselected layout shows nothing extra until the selection changes and the drawable state
		// is refreshed.
		if (highLight && isSelected()) {
			mergeDrawableStates(drawableState, HIGHLIGHT_STATE_SET);
		}
		if (currentSelected) {
			mergeDrawableStates(drawableState, CURRENT_SELECTED_STATE_SET);
		}
		if (hitted) {
			mergeDrawableStates(drawableState, HITTED_STATE_SET);
		}
		return drawableState;
	}
	
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The state must be the type built by onSaveInstanceState below; any other Parcelable
		// fails the cast.
		RelativelayoutSavedState savedState = (RelativelayoutSavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		// Restoring through the setters, not the fields, also pushes each flag down to the
		// children and refreshes drawables. Any value that already matches is skipped.
		setHighLight(savedState.highLight);
		setCurrentSelected(savedState.currentSelected);
		setHitted(savedState.hitted);
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		final RelativelayoutSavedState savedState = new RelativelayoutSavedState(superState);
		savedState.highLight = this.highLight;
		savedState.currentSelected = this.currentSelected;
		savedState.hitted = this.hitted;
		return savedState;
	}

}
