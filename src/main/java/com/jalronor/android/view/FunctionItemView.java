/*
 * A settings row with a title, a value text, left and right arrows and an indicator. The D-pad
 * arrows step through the item's values and show each step as a pressed arrow. Each arrow key
 * release schedules resetRunnable on the main handler after 200 ms. Center or Enter calls
 * checkHoldActions. That method reports value-less items to the listener and counts presses for
 * some tags. Those counts start delayed runnables on the view. Counters and timers are cleared
 * when new data is set or focus changes. Detaching from the window drops every reference.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.FunctionItemData;
import com.jalronor.android.view.widget.MRTextView;

public class FunctionItemView extends RelativeLayout {
	public FunctionItemView(Context context) {
		super(context);
	}
	
	public FunctionItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FunctionItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private MRTextView titleView;
	private MRTextView valueView;
	private View indicatorView;
	
	View leftArrow;
	View rightArrow;
	FunctionItemData itemData;
	
	ObjectEventListener listener = null;
	
	/**
	 * Press counters for the tag-specific sequences below; holdStartTime is zero until the first
	 * left release on tag 5002.
	 */
	int pressCount = 0;
	long holdStartTime = 0;
	int repeatCount = 0;
	
	/**
	 * resetRunnable is posted on this shared handler rather than on the view, so it has to be
	 * cancelled through mainHandler as well.
	 */
	final Handler mainHandler = Utility.getMainHandler();
	final Runnable resetRunnable = new FunctionItemHideRunnable(this);
	
	/**
	 * Runs only for items with two or more values and an attached listener, and only updates the
	 * value text; the listener is not told until notifyCurrentValue runs.
	 */
	final void showNext() {
		if (itemData == null || listener == null || (itemData.getCount() < 2)) {
			return;
		}
		
		itemData.toNext();
		
		if (valueView != null) {
			valueView.setText(itemData.getCurrentName());
		}
	}
	
	final void showPrev() {
		if (itemData == null || listener == null || (itemData.getCount() < 2)) {
			return;
		}
		
		itemData.toPrev();
		
		if (valueView != null) {
			valueView.setText(itemData.getCurrentName());
		}
	}
	
	/**
	 * Runs on a Center/Enter release. For tag 5003 the first press schedules longPressRunnable
	 * 5000 ms later, and tag 5004 does the same with repeatRunnable after 3000 ms; any other tag
	 * clears the matching counter.
	 */
	final void checkHoldActions() {
		if (itemData != null && itemData.tag == 5003) {
			if (pressCount == 0) {
				removeCallbacks(longPressRunnable);
				postDelayed(longPressRunnable, 5000);
			}
			// Adds 10 per press until the count reaches 60, then 2000: six presses give 10 through
			// 60 and the seventh gives 2060.
			if (pressCount < 60) {
				pressCount += 10;
			}
			else {
				pressCount += 2000;
			}
		}
		else {
			pressCount = 0;
		}

		if (itemData != null && itemData.tag == 5004) {
			if (repeatCount == 0) {
				removeCallbacks(repeatRunnable);
				postDelayed(repeatRunnable, 3000);
			}
			repeatCount ++;
		}
		else {
			repeatCount = 0;
		}
		if (itemData != null && listener != null) {
			// Only items with no value list report on this key; multi-value items report through
			// notifyCurrentValue.
			if (itemData.getCount() <= 0) {
				listener.onEvent(itemData.tag, itemData.getCurrentValue());
			}
		}
	}
	
	/**
	 * Runs 200 ms after the last arrow press: releases both arrows and reports the value the
	 * presses have settled on.
	 */
	final void resetArrowState() {
		if (leftArrow != null) {
			leftArrow.setPressed(false);
		}
		if (rightArrow != null) {
			rightArrow.setPressed(false);
		}
		notifyCurrentValue();
	}
	
	/**
	 * After this, the next qualifying press finds repeatCount at zero and schedules repeatRunnable
	 * again.
	 */
	final void resetArrowClickCount() {
		repeatCount = 0;
	}
	
	/**
	 * After this, the next tag 5003 press restarts the 5000 ms longPressRunnable timer.
	 */
	final void resetDebugCount() {
		pressCount = 0;
	}
	
	/**
	 * Cancels a pending longPressRunnable and leaves the counters as they are.
	 */
	final void stopDebugCheck() {
		removeCallbacks(longPressRunnable);
	}
	
	// reports the currently selected value of a multi-value item
	final void notifyCurrentValue() {
		if (itemData == null || listener == null || (itemData.getCount() < 2)) {
			return;
		}
		
		listener.onEvent(itemData.tag, itemData.getCurrentValue());
	}
	
	/**
	 * Null data leaves the views and counters untouched. Non-null data also stores the tag as the
	 * view tag and clears all counters.
	 */
	public final void setItemData(FunctionItemData data) {
		this.itemData = data;
		
		if (this.itemData != null) {
			this.setTag(itemData.tag);

			if (titleView != null) {
				titleView.setText(this.itemData.title);
			}
			if (valueView != null) {
				if (this.itemData.getCount() > 0) {
					valueView.setVisibility(VISIBLE);
					valueView.setText(itemData.getCurrentName());
				}
				else {
					// Items without values show their description instead, and INVISIBLE keeps the
					// text's layout space when there is none.
					if (!Utility.stringIsEmpty(itemData.desc)) {
						valueView.setVisibility(VISIBLE);
						valueView.setText(itemData.desc);
					}
					else {
						valueView.setVisibility(INVISIBLE);
					}
				}
			}
			if (leftArrow != null) {
				leftArrow.setVisibility(this.itemData.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
			}
			if (rightArrow != null) {
				rightArrow.setVisibility(this.itemData.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
			}
			
			pressCount = 0;
			holdStartTime = 0;
			repeatCount = 0;
		}
	}
	
	public final void setListener(ObjectEventListener listener) {
		this.listener = listener;
	}
	
	public final void setIndicatorVisible(boolean visible) {
		if (indicatorView != null) {
			indicatorView.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		return super.dispatchKeyEvent(event);	
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	/**
	 * longPressRunnable was posted on the view and resetRunnable on mainHandler, so each is
	 * removed where it was posted. With itemData and listener null, the step and notify methods
	 * return early afterwards.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
		removeCallbacks(longPressRunnable);
		
		mainHandler.removeCallbacks(resetRunnable);
		
		listener = null;
		titleView = null;
		valueView = null;
		leftArrow = null;
		rightArrow = null;
		indicatorView = null;
		itemData = null;
	}
	
	/**
	 * Edit mode stops before the view lookups, so in that mode the children are never found and
	 * never wired.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (isInEditMode()) {
			return;
		}
		
		titleView = (MRTextView)findViewById(R.id.function_item_title);
		valueView = (MRTextView)findViewById(R.id.function_item_view);
		
		leftArrow = this.findViewById(R.id.function_left);
		indicatorView = this.findViewById(R.id.function_item_indicator);
		
	    // One FunctionItemClickListener instance serves both arrows and the row itself.
	    FunctionItemClickListener listener = new FunctionItemClickListener(this);
	    if (leftArrow != null) {
	    	leftArrow.setOnClickListener(listener);
	    }
	    rightArrow = this.findViewById(R.id.function_right);
	    if (rightArrow != null) {
	    	rightArrow.setOnClickListener(listener);
	    }
		this.setOnClickListener(listener);
	}
	
	/**
	 * Mirrors focus into the selected state and clears the counters and both delayed runnables, so
	 * a press sequence never carries over to another focus.
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,	Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		this.setSelected(gainFocus);
		pressCount = 0;
		holdStartTime = 0;
		repeatCount = 0;
		removeCallbacks(longPressRunnable);
		removeCallbacks(repeatRunnable);
	}
	
	/**
	 * Left and right are consumed whenever the arrow view exists, even when the row is disabled.
	 * Key repeat calls this again while a key is held, stepping once per call.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handled = true;
		
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && leftArrow != null) {
			if (this.isEnabled()) {
				// Cancels a pending reset so the arrow stays pressed during fast or repeated
				// presses.
				mainHandler.removeCallbacks(resetRunnable);
				leftArrow.setPressed(true);
				
				showPrev();
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && rightArrow != null) {
			if (this.isEnabled()) {
				mainHandler.removeCallbacks(resetRunnable);
				rightArrow.setPressed(true);
				
				showNext();
			}
		}
		else {
			handled = super.onKeyDown(keyCode, event);
		}
		
		return handled;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		boolean handled = true;
		
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && leftArrow != null) {
			if (this.isEnabled()) {
				mainHandler.removeCallbacks(resetRunnable);
				// Reposting replaces the earlier pending reset, so a burst of releases less than
				// 200 ms apart triggers it only once, after the last one.
				mainHandler.postDelayed(resetRunnable, 200);
				leftArrow.setPressed(false);
			}
			// For tag 5002 the first left release records holdStartTime, schedules
			// longPressRunnable after 5000 ms and zeroes pressCount; every left release adds 10.
			// Left, left, right gives 10, 20, 1020.
			if (itemData != null && itemData.tag == 5002) {
				if (holdStartTime == 0) {
					holdStartTime = System.currentTimeMillis();
					removeCallbacks(longPressRunnable);
					postDelayed(longPressRunnable, 5000);
					pressCount = 0;
				}
				pressCount += 10;
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && rightArrow != null) {
			if (this.isEnabled()) {
				mainHandler.removeCallbacks(resetRunnable);
				mainHandler.postDelayed(resetRunnable, 200);
				rightArrow.setPressed(false);
			}
			if (itemData != null && itemData.tag == 5002) {
				// Right releases add 1000 only after a left release has started the count.
				if (pressCount > 0) {
					pressCount += 1000;
				}
			}
			else if (itemData != null && itemData.tag == 5011) {
				// Tag 5011 counts right releases the same way tag 5004 counts Center presses, with
				// a 3000 ms repeatRunnable.
				if (repeatCount == 0) {
					removeCallbacks(repeatRunnable);
					postDelayed(repeatRunnable, 3000);
				}
				repeatCount ++;
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			if (this.isEnabled()) {
				checkHoldActions();
			}
		}
		else {
			handled = super.onKeyUp(keyCode, event);
		}
		
		return handled;
	}

	/**
	 * Both runnables are posted on the view itself, not on mainHandler, so the view's
	 * removeCallbacks cancels them.
	 */
	private Runnable longPressRunnable = new DebugEnableRunnable(this);
	
	private Runnable repeatRunnable = new FunctionItemTickRunnable(this);
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}
}
