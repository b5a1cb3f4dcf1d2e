/*
 * Holds the same three custom drawable states on a TextView, which has no children, so each setter
 * only stores the flag, invalidates and refreshes drawables. Highlight and current selected can
 * start from layout XML attributes read in the constructor. Hitted is set only in code or by
 * restoring saved state.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.selnobex.android.R;

public class MRCustomStateTextView extends TextView {
	
	// custom drawable state attributes: highlight, current selected, hitted
	private static final int[] HIGHLIGHT_STATE_SET = { 2130772025 };
    private static final int[] CURRENT_SELECTED_STATE_SET = { 2130772026 };
    private static final int[] HITTED_STATE_SET = { 2130772027 };
    
    private boolean highLight = false;
    private boolean currentSelected = false;
    private boolean hitted = false;

    public MRCustomStateTextView(final Context context) {
            this(context, null, 0);
    }

    public MRCustomStateTextView(final Context context, final AttributeSet attrs) {
            this(context, attrs, 0);
    }

    public MRCustomStateTextView(final Context context, final AttributeSet attrs, final int defStyle) {
            super(context, attrs, defStyle);
            
            // With no XML attributes, as the shorter constructors pass when called without them,
            // both flags stay false.
            if (attrs == null) {
                    return;
            }
            
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MRCustomStateTextView);
            if (typedArray == null) {
                    return;
            }
            
            // index 0: highlight, index 1: current selected
            if(typedArray.hasValue(0)) {
            	// The hasValue checks mean an attribute left out of the XML leaves its flag false
            	// without calling the setter.
            	setHighLight(typedArray.getBoolean(0, false));
            }
            if(typedArray.hasValue(1)) {
            	setCurrentSelected(typedArray.getBoolean(1, false));
            }
            
            // Returns the TypedArray for reuse, so it must stay after the last read from it.
            typedArray.recycle();
    }

    public final void setHighLight(boolean value) {
            // Skipping unchanged values avoids a needless redraw and drawable refresh.
            if (highLight != value) {
                    highLight = value;
                    invalidate();
                    refreshDrawableState();
            }
    }

    public final void setCurrentSelected(boolean value) {
            if (currentSelected != value) {
                    currentSelected = value;
                    invalidate();
                    refreshDrawableState();
            }
    }
    
    public final void setHitted(boolean value) {
            if (hitted != value) {
                hitted = value;
                invalidate();
                refreshDrawableState();
        }
    }

    public final void setExtraSelected(boolean value) {
            setHitted(value);
    }

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Three extra slots match the three states that may be merged. As in the layout, highlight
		// also needs isSelected().
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 3);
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
		// Only a TextViewSavedState from onSaveInstanceState is accepted. Its super state is
		// restored first, so TextView's own state is back before the flags are reapplied.
		TextViewSavedState savedState = (TextViewSavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		setHighLight(savedState.highLight);
		setCurrentSelected(savedState.currentSelected);
		setHitted(savedState.hitted);
        requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
	        Parcelable superState = super.onSaveInstanceState();
	        TextViewSavedState savedState = new TextViewSavedState(superState);
	        savedState.highLight = this.highLight;
	        savedState.currentSelected = this.currentSelected;
	        savedState.hitted = this.hitted;
	        return savedState;
	}

}
