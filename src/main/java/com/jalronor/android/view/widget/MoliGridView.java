/*
 * A GridView that keeps its own selectedPosition instead of the framework selection: setSelection
 * records it and posts selectRunnable while focused and Utility.isTV() is true, and the
 * selected-item getters and the key-up click read it. D-pad up and down presses call
 * scrollListener.onReady, and releases post a delayed runnable after 100 ms. The grid registers
 * itself as its own scroll listener when attached. Its own key listener sees each key first, and
 * detaching clears the listeners and both pending runnables.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.belnovio.android.util.Utility;
import com.jalronor.android.adapter.TvPaddedAdapter;

public class MoliGridView extends GridView implements AbsListView.OnScrollListener {

    public MoliGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MoliGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	protected GridListener scrollListener;
	protected TaggedMarker adapterEdgeListener;
	/**
	 * -1 means nothing is selected; the getters then return null or -1.
	 */
	int selectedPosition = -1;
	private int topOverscrollCount = 0;
	private int bottomOverscrollCount = 0;
	private View.OnKeyListener keyListener;
	AdapterView.OnItemSelectedListener itemSelectedListener = null;
	MoliGridItemView selectedItemView = null;
	private boolean attached = false;
	private int scrollEndIndex;
	private Runnable selectRunnable = new GridSelectRunnable(this);
	boolean keyDown = false;
	private Runnable delayedScrollRunnable = new GridVisibilityRunnable(this);
	private float touchStartY = 0.0F;
	private int pendingScroll = 0;
	private int columnCount;

	@Override
	protected void onDetachedFromWindow() {
		keyListener = null;
		itemSelectedListener = null;
		cancelSelect();
		attached = false;
		removeCallbacks(delayedScrollRunnable);
		super.onDetachedFromWindow();
	}	
	
	private void cancelSelect() {
		removeCallbacks(selectRunnable);
	}
	
	/**
	 * For a TvPaddedAdapter this is its getBaseCount rather than its full count; the row checks,
	 * click bounds and touch edge checks all use this value.
	 */
	private int getItemCount() {
		ListAdapter adapter = getAdapter();
		if (adapter != null && adapter instanceof TvPaddedAdapter) {
			return ((TvPaddedAdapter) adapter).getBaseCount();
		}
		return super.getCount();
	}
	
	public final boolean isAttached() {
		return attached;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		this.setOnScrollListener(this);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action;
		int keyCode;
		action = event.getAction();
		keyCode = event.getKeyCode();
		if (action == KeyEvent.ACTION_UP) {
			keyDown = false;
			if (scrollListener != null) {
				if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					// Posting on release and cancelling on the next press means the runnable runs
					// only once the D-pad has been idle for 100 ms.
					postDelayed(delayedScrollRunnable, 100);
				}
			}
		} else if (action == KeyEvent.ACTION_DOWN) {
			keyDown = true;
			if (scrollListener != null) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					removeCallbacks(delayedScrollRunnable);
					scrollListener.onReady();
				}
			}
		}
		// Counts repeated presses into the edge rows. With 4 columns and 10 items the last row is
		// (10-1)/4 = 2, so from position 9 (row 2) each DPAD_DOWN press adds one, and any other
		// key or row resets the counter; DPAD_UP on row 0 works the same for the top.
		if (columnCount != 0) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && 
					(selectedPosition / columnCount) == (getItemCount() - 1) / columnCount) {
				if (action == KeyEvent.ACTION_DOWN) {
					++bottomOverscrollCount;
				}
			} else {
				bottomOverscrollCount = 0;
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP && 
					(selectedPosition / columnCount) == 0) {
				if (action == KeyEvent.ACTION_DOWN) {
					++topOverscrollCount;
				}
			} else {
				topOverscrollCount = 0;
			}
		}
		// The key listener gets the event first; when it returns true, the event is consumed and
		// the grid's own handling is skipped.
		return keyListener == null || !keyListener.onKey(this, event.getKeyCode(), event) ? super.dispatchKeyEvent(event) : true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // On losing focus, the highlighted cell is unselected with forceSelected; otherwise
        // selectedPosition is re-applied through setSelection. The registered focus listener is
        // then called directly.
        if(!gainFocus && selectedItemView != null) {
            selectedItemView.forceSelected(false);
            selectedItemView = null;
        } else {
        	setSelection(selectedPosition);
        }
		if (getOnFocusChangeListener() != null) {
        	getOnFocusChangeListener().onFocusChange(this, gainFocus);
        }
	}

	@Override
	public Object getSelectedItem() {
		Adapter adapter = getAdapter();
		if (adapter != null && adapter.getCount() > 0 && selectedPosition >= 0) {
			return adapter.getItem(selectedPosition);
		}
		return null;
	}

	@Override
	public long getSelectedItemId() {
		Adapter adapter = getAdapter();
		if (adapter != null && adapter.getCount() > 0 && selectedPosition >= 0) {
			return adapter.getItemId(selectedPosition);
		}
		return -1;
	}
	
	@Override
	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	@Override
	public View getSelectedView() {
        int i;
        View view;
        int j;
        i = getFirstVisiblePosition();
        j = selectedPosition;
        // Positions count across the whole adapter, but children are only the visible ones: first
        // visible 8 and selected 11 give child 3, or null when fewer than 4 children exist.
        j -= i;
        if(j >= 0 && j < getChildCount())
            view = getChildAt(j);
        else
            view = null;
        return view;
	}

	@Override
	public boolean isInTouchMode() {
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag;
        switch(keyCode)
        {
        // The click fires on release, and only for a selection inside the real item count.
        case KeyEvent.KEYCODE_DPAD_CENTER:
        case KeyEvent.KEYCODE_ENTER:
            // Otherwise falls through to default so the parent handles the key.
            if((selectedPosition >= 0) && (getAdapter() != null) && (selectedPosition < getItemCount())) {
	            View view = getSelectedView();
	            int i = selectedPosition;
	            long l = getSelectedItemId();
	            performItemClick(view, i, l);
	            setPressed(false);
	            if(view != null)
	                view.setPressed(false);
	            return true;
            }
        default:
            flag = super.onKeyUp(keyCode, event);
            break;
        }
        return flag;	
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// One past the last visible position, for example 12 + 8 = 20.
		scrollEndIndex = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (adapterEdgeListener != null) {
			getItemCount();
		}
		if (scrollListener != null) {
			scrollListener.onItemChosen(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action;
	    View view;
	    action = ev.getAction();
	    if(action == MotionEvent.ACTION_DOWN) {
	        touchStartY = ev.getY();
	    } else if(action == MotionEvent.ACTION_UP) {
	    	// A swipe counts when the finger moved more than 50px: down at 400 and up at 320 is an
	    	// upward swipe of 80 while the last item is visible. A start of exactly 0 counts as no
	    	// recorded start.
	    	if (touchStartY != 0 && touchStartY - ev.getY() > 50 && getLastVisiblePosition() == getItemCount() - 1) {
	            if(getChildCount() > 0)
	                view = getChildAt(getChildCount() - 1);
	            else
	                view = null;
	            if(view != null && (view.getBottom() < getBottom() || view.getBottom() == getBottom()))
	                bottomOverscrollCount++;
	        } else if(touchStartY != 0 && ev.getY() - touchStartY > 50 && getFirstVisiblePosition() == 0) {
	            if(getChildCount() > 0)
                    view = getChildAt(0);
                else
                    view = null;
	            if(view != null && view.getTop() == getTop())
	                topOverscrollCount++;
	        }
	        // Each ACTION_UP ends the gesture, clearing the start point and both counters.
	        touchStartY = 0.0F;
	        topOverscrollCount = 0;
	        bottomOverscrollCount = 0;
	    } else if(action != MotionEvent.ACTION_MOVE) {
	        // Cancel and other actions drop the recorded start; MOVE keeps it.
	        touchStartY = 0.0F;
	    }
	    return super.onTouchEvent(ev);
	}

	@Override
	public void setOnItemSelectedListener(
			android.widget.AdapterView.OnItemSelectedListener listener) {
		this.itemSelectedListener = listener;
	}

	@Override
	public void setOnKeyListener(android.view.View.OnKeyListener keyListener) {
		this.keyListener = keyListener;
	}

	@Override
	public void setSelection(int pos) {
		// Cancelling first leaves at most one pending selectRunnable, for the latest position.
		cancelSelect();
		selectedPosition = pos;
		Utility.LogD("Debug", "setSelection pos=" + pos);
		if (isFocused() && Utility.isTV()) {
			post(selectRunnable);
		}
	}

}
