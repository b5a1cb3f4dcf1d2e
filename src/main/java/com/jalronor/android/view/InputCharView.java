/*
 * Builds a focusable key cap from styled attribute 0 of InputCharView. A two-character string
 * resource gets one label at the top and one at the bottom, and a one-character literal string
 * gets a single centred label. The symbol_left and symbol_right resources also mark the view as a
 * left or right key. ENTER or DPAD_CENTER presses the view on key down, then releases it and calls
 * dispatchSelect on key up; touches go to an InputCharTouchListener attached after inflation.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnobex.android.R;

public class InputCharView extends RelativeLayout {
	private TextView centerText;
	private boolean isLeftKey, isRightKey;
	private InputCharListener selectListener;

	public InputCharView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public InputCharView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setFocusable(true);
		setFocusableInTouchMode(true);

		// With no attributes, or in the layout editor, no labels are built and no TypedArray is
		// obtained, so none needs recycling.
		if (attrs == null) {
			return;
		}
		if (isInEditMode()) return;

		TypedArray a = context.obtainStyledAttributes(
				attrs, R.styleable.InputCharView);
		
		if (a.hasValue(0)) 
		{
			// getResourceId gives 0 when the value is a literal string rather than a reference,
			// which sends it to the else branch.
			int inputTypeID = a.getResourceId(0, 0);
			if (inputTypeID != 0) {
				if (inputTypeID == R.string.symbol_left) {
					isLeftKey = true;
				}
				else if (inputTypeID == R.string.symbol_right) {
					isRightKey = true;
				}
				String inputType = getContext().getString(inputTypeID);
				// Only two-character strings get labels; other lengths leave the view without
				// text.
				if (inputType.length() == 2) {
					// Both labels get this fixed height and the full width, pinned to the top and
					// bottom edges.
					int fontHeight = getContext()
							.getResources()
							.getDimensionPixelOffset(R.dimen.input_char_font_small);
					TextView charText1 = (TextView) LayoutInflater.from(
							getContext()).inflate(R.layout.view_input_char_label,
							null);
					charText1.setText(inputType.substring(0, 1));
					RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							fontHeight);
					lp1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					addView(charText1, lp1);

					TextView charText2 = (TextView) LayoutInflater.from(
							getContext()).inflate(R.layout.view_input_char_label,
							null);
					charText2.setText(inputType.substring(1, 2));
					RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							fontHeight);
					lp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					addView(charText2, lp2);
				}
			}
			else {
				String inputType = a.getString(0);
				// Only one-character literals get a label, and only one centred label is ever
				// added.
				if (inputType.length() == 1) {
					if (centerText == null) {
						centerText = (TextView) LayoutInflater.from(getContext())
								.inflate(R.layout.view_input_char_label,
										null);
						centerText.setText(inputType);
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.CENTER_IN_PARENT);
						addView(centerText, lp);
					}
				}
			}
		}

		a.recycle();
	}

	final void dispatchSelect() {
		// Acts only when a listener is set, and tests the key kind in the order the constructor
		// sets it: left, right, then the centred character.
		if(selectListener != null)
		{
			if(isLeftKey)
			{
			}
			else if(isRightKey)
			{
			}
			else if(centerText != null)
			{
				centerText.getText();
			}
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Dropped on detach, so the view holds no listener after leaving the window.
		selectListener = null;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Skipped in the layout editor, matching the constructor.
		if (!isInEditMode()){
			setOnTouchListener(new InputCharTouchListener(this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			setPressed(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_DPAD_CENTER:
			setPressed(false);
			dispatchSelect();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
