/*
 * Builds a composite list: a RelativeLayout holding a ListView and a separate arrow view that
 * moves over it in slots of itemHeight pixels to mark the selected row. onFinishInflate finds both
 * children. setItemSpacing must supply the row height before reselectItem, retried through
 * layoutRunnable after attach, can compute how many arrow slots fit. selectItem picks a slot,
 * moves the arrow and scrolls the list so the row sits under it, then tells the item-selected
 * listener. notifyDataChanged refreshes itemCount and decides whether the arrow shows.
 */
package com.jalronor.android.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selnobex.android.R;
import com.belnovio.android.util.Utility;

public class MRListView extends RelativeLayout {

	protected AdapterView.OnItemSelectedListener onItemSelectedListener;
	
	protected View arrowView = null;
	protected ListView listView = null;
	
	protected int offsetIndex = 0;			//箭头当前的偏移位置（从0至visibleCount）
	protected int visibleCount = 3;			//可显示的条目数（索引从0开始）
	/**
	 * Row height in pixels from setItemSpacing. It is also the step between arrow slots.
	 */
	protected int itemHeight = 0;
	protected int selectedPos = 0;
	protected int itemCount = 0;
	
	protected BaseAdapter adapter = null;
	
	/**
	 * Set once reselectItem has measured visibleCount; until then selectItem defers itself.
	 */
	protected boolean initialized = false;
	
	View.OnKeyListener onKeyListener = null;

	/** Up/down move the selection only while this is set. */
	boolean scrollEnabled = true;

	/** When set, up on the first row is left to the parent so focus can leave the list. */
	boolean focusOutOnTop = false;
	
	protected boolean ready = false;
	
	/**
	 * True between attach and detach; isReady returns this flag.
	 */
	private boolean attached = false;
	
	/**
	 * Added to every arrow position. It is private and stays 0 here.
	 */
	private int topOffset = 0;
	
    /**
     * Reposted by reselectItem for as long as the height is still 0.
     */
    Runnable layoutRunnable = new ListReselectRunnable(this);
    
    /**
     * Counts measuring attempts since the last attach. After 30 attempts the retry delay grows
     * from 30 ms to 100 ms.
     */
    int retryCount = 0;
	
	Runnable fixPosRunnable = new ListFixPositionRunnable(this);

	/** Runs as the list is attached, for a list that loads its own rows. */
	private Runnable loadListener = null;

	/** The selection arrow shows only while this is set. */
	private boolean selectorEnabled = true;
	
	public MRListView(Context context) {
		super(context);
	}

	public MRListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MRListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/*
	 * 通过更新offsetIndex来更新箭头位置，其值的有效性为：0至visibleCount
	 */
	@SuppressLint("NewApi")
	private boolean animateToIndex(int index, boolean needAnimate) {
		// Without an arrow nothing moves, and offsetIndex keeps its old value.
		if (arrowView == null){
			return false;
		}
		// Clamps to 0..visibleCount, so index 5 with visibleCount 2 becomes 2.
		if (index < 0)
			index = 0;
		else if (index > visibleCount)
			index = visibleCount;
		
		if (offsetIndex != index) {
			int offsetIndexOld = offsetIndex;
			offsetIndex = index;
			// From SDK 14 the arrow's real y is animated. cancel() stops any running move first.
			// Target y is slot times itemHeight plus topOffset, so slot 2 with 100 px rows gives
			// 200.
			if (Build.VERSION.SDK_INT >= 14) {
				ViewPropertyAnimator propertyAnimator = arrowView.animate();
				propertyAnimator.cancel();
				if (needAnimate) {
					propertyAnimator.setDuration(150);
					propertyAnimator.y(offsetIndex * itemHeight + topOffset);
					propertyAnimator.start();
				} else
					arrowView.setY(offsetIndex * itemHeight + topOffset);
			} else {
				// Older releases only draw the arrow moved, using a TranslateAnimation kept by
				// setFillAfter; the view's layout position never changes. The animation starts
				// from the old slot's y.
				arrowView.clearAnimation();

				TranslateAnimation animation = new TranslateAnimation(
						Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, offsetIndexOld * itemHeight, 
						Animation.ABSOLUTE, offsetIndex * itemHeight + this.topOffset);

				animation.setFillAfter(true);
				if (needAnimate)
					animation.setDuration(150);
				else
					animation.setDuration(0);
				// No animation starts while the arrow is hidden. setArrowVisible reapplies the
				// slot when it shows the arrow.
				if (arrowView.getVisibility() == View.VISIBLE)
					arrowView.startAnimation(animation);
			}
			return true;
		}
		return false;
	}

	/**
	 * Package-level entry point that moves the arrow with animation.
	 */
	static boolean moveSelector(MRListView view, int index) {
		return view.animateToIndex(index, true);
	}

	/*
	 * 根据控件高度计算visibleCount；尚未布局时延迟重试
	 */
	static void reselectItem(MRListView view) {
		// Only runs until initialized is set; after that, calls do nothing.
		if (!view.initialized) {
			view.retryCount++;
			int height = view.getHeight();
			if (height == 0) {
				// A height of 0 means the view is not laid out yet, so the runnable is reposted:
				// every 30 ms for the first 30 tries, then every 100 ms, with no limit.
				view.postDelayed(view.layoutRunnable, view.retryCount > 30 ? 100 : 30);
			} else {
				// Requires itemHeight > 0, which setItemSpacing sets. Example: height 400, itemHeight
				// 100 gives (400 - 50) / 100 - 1 = 2, so arrow slots 0..2.
				view.visibleCount = (height - view.itemHeight / 2) / view.itemHeight - 1;
				view.initialized = true;
			}
		}
	}
	
	public final void selectItem(final int position) {
		if (listView == null || itemCount == 0)
			return;
		
		if (!initialized) {
			// The call is retried 150 ms later through ListScrollRunnable, except on a GONE view,
			// whose call is dropped.
			if (getVisibility() == View.GONE)
				return;
			Utility.postInUIThread(new ListScrollRunnable(this, position),150);
			return;
		}
		
		// The last usable slot, capped to the rows present: visibleCount 3 with 2 rows gives 1.
		int defCount = Math.min(visibleCount, itemCount - 1);

		int offsetValue = 0;
		
		/*若position==0则直接滚列表到顶部
		 *否则：
		 * -- 若list尾部条目索引超出，将索引调整到合适位置；
		 * -- 若list头部条目索引超出，将索引调整到0；
		 */
		if (position > 0 && position < itemCount) {
			// Example with 10 rows, defCount 3 and the arrow at slot 2. Position 8 gives 8+3-2=9,
			// below 10, and 8-2≥0, so the arrow stays at slot 2. Position 9 gives 10, so the slot
			// is 9+3-10+1=3, the bottom.
			if ((position + defCount - offsetIndex) >= itemCount)
				offsetValue = position + defCount - itemCount + 1;
			else if ((position - offsetIndex) < 0)
				offsetValue = position;
			else
				offsetValue = offsetIndex;
		}
		//只有第0条目时箭头才停在第0格
		if (offsetValue == 0 && position > 0) 
			offsetValue = 1;
		// The arrow jumps without animation, and the list then puts the row offsetIndex*itemHeight
		// pixels from its top, under the arrow. For example, slot 3 with 100 px rows gives 300.
		animateToIndex(offsetValue, false);
		listView.setSelectionFromTop(position, offsetIndex * itemHeight);
		selectedPos = position;
		// The listener always receives row id 0, whatever the adapter's ids are.
		if (onItemSelectedListener != null)
			onItemSelectedListener.onItemSelected(listView, getSelectedItemView(), selectedPos, 0);
		
	}

	/**
	 * Must run before measuring, because reselectItem divides by itemHeight. The footer divider is
	 * sized to 1.7 rows (100 px rows give 170 px) and added as a non-selectable footer.
	 */
	protected final void setItemSpacing(int height, View.OnKeyListener onKeyListener) {
		this.onKeyListener = onKeyListener;
		this.itemHeight = height;
		if (listView == null)
			return;
		View footView = LayoutInflater.from(getContext())
				.inflate(2130903141, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) (itemHeight * 1.7));
		footView.findViewById(R.id.footDivider).setLayoutParams(params);
		listView.addFooterView(footView, null, false);
	}

	/**
	 * Only stores and attaches the adapter. itemCount changes only when notifyDataChanged runs.
	 */
	public final void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		if (listView != null)
			listView.setAdapter(adapter);
	}

	public final void setItemListener(AdapterView.OnItemSelectedListener listener) {
		this.onItemSelectedListener = listener;
	}

	public final void setLoadListener(Runnable listener) {
		this.loadListener = listener;
	}

	/**
	 * Disabling hides the arrow at once. Enabling does not show it; that waits for setArrowVisible
	 * or notifyDataChanged.
	 */
	public final void setSelectorEnabled(boolean enabled) {
		this.selectorEnabled = enabled;
		if (!enabled && arrowView != null)
			arrowView.setVisibility(View.GONE);
	}

	/** How many rows the list has; a list may count them its own way. */
	protected void updateItemCount() {
		itemCount = computeItemCount();
	}

	/**
	 * A missing adapter counts as 0 rows.
	 */
	protected final int computeItemCount() {
		return adapter != null ? adapter.getCount() : 0;
	}

	public final void setArrowVisible(boolean visible) {
		// Visibility changes only on TV, with the selector enabled and at least one row; otherwise
		// the call is ignored.
		if (arrowView == null || !selectorEnabled)
			return;
		if (Utility.isTV() == false)
			return;
		if (itemCount <= 0)
			return;
		int newVisibility;
		if (Build.VERSION.SDK_INT >= 14) {
			newVisibility = visible ? View.VISIBLE : View.GONE;
				arrowView.setVisibility(newVisibility);
		} else {
			// Below SDK 14 the arrow's layout position never moved, so showing it reapplies a
			// zero-length animation that holds it at the current slot.
			if (visible) {
				arrowView.setVisibility(View.VISIBLE);
				TranslateAnimation animation = new TranslateAnimation(
						Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
						Animation.ABSOLUTE, offsetIndex * itemHeight, 
						Animation.ABSOLUTE, offsetIndex * itemHeight);
				animation.setFillAfter(true);
				animation.setDuration(0);
				arrowView.startAnimation(animation);
			} else {
				arrowView.clearAnimation();
				arrowView.setVisibility(View.GONE);
			}
		}
	}

	public final boolean isReady() {
		return attached;
	}

	public final BaseAdapter getAdapter() {
		return adapter;
	}

	public final View getSelectedItemView() {
		if (listView == null)
			return null;
		int firstPosition = listView.getFirstVisiblePosition();
		Utility.LogD("Debug", String.format("first=%d selectedPos=%d pos=%d", firstPosition, selectedPos, listView.getSelectedItemPosition()));
		// Child views exist only for visible rows, so selectedPos 12 with row 10 first visible is
		// child 2. Outside that range the ListView's own selected view is returned.
		int indexInList = selectedPos - firstPosition;
		if (indexInList >= 0 && indexInList < listView.getChildCount())
			return listView.getChildAt(indexInList);
		return listView.getSelectedView();
	}

	protected final void notifyDataChanged() {
		// itemCount is set only here, so call this after the adapter data changes.
		// selectItem and setArrowVisible read it.
		updateItemCount();
		// The arrow shows only on TV, with the selector enabled, rows present and the inner
		// ListView focused; any other case hides it.
		if (Utility.isTV() && selectorEnabled && arrowView != null && itemCount > 0 && (listView != null && listView. isFocused())) {
			arrowView.setVisibility(View.VISIBLE);
		} else if (arrowView != null)
			arrowView.setVisibility(View.GONE);
	}

	/**** Override parent class's methods ****/
	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		// Passes null for the previously focused rectangle, so children are offered focus without
		// the old focus position.
		return super.requestFocus(direction, null);
	}

	/**** Listen for parent class's callbacks ****/
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
		// Each attach restarts measuring with the short delay, 30 ms after attach.
		retryCount = 0;
		postDelayed(layoutRunnable, 30);
		if (loadListener != null)
			post(loadListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pending runnables are removed so none run on a detached view. The item listener is also
		// dropped and must be set again after reattaching.
		removeCallbacks(layoutRunnable);
		removeCallbacks(fixPosRunnable);
		attached = false;
		onItemSelectedListener = null;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			// Both children must be in the inflated layout. Key events from the ListView go to a
			// ListKeyListener bound to this view.
			arrowView = findViewById(R.id.selectionArrow);
			listView = (ListView) findViewById(R.id.realListView);
			listView.setSmoothScrollbarEnabled(true);
			listView.setOnKeyListener(new ListKeyListener(this));
		}
	}

}
