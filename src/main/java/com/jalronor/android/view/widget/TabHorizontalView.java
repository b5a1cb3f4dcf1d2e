/*
 * Horizontal tab strip built from a RelativeLayout of inflated tab items inside an
 * MRHorizontalScrollView. Tabs are placed by left margins, with optional edge arrows and an
 * indicator image under the selected tab. setItems builds the tabs, layoutItems chains their
 * margins, and setSelectedIndex scrolls the strip so the target tab shows and moves the indicator.
 * selectPosition and relayoutItems instead place each tab from offsets given by a caller or an
 * OffsetProvider, and all these paths share selectedIndex and indicatorX. onFinishInflate must
 * have run before setItems or setSelectedIndex, since both use the child views it finds.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.R;

import java.util.ArrayList;

public class TabHorizontalView extends SearchFocusRelativeLayout {
	
	/**
	 * Layout inflated for each tab; setSpacing is the only place it is set, so setSpacing must be
	 * called before setItems.
	 */
	protected int itemLayoutId;
	/**
	 * firstMargin, itemSpacing and lastMargin are the first tab's left margin, the gap between
	 * tabs and the last tab's right margin; layoutItems and setSelectedIndex use them.
	 */
	protected int firstMargin;
	protected int itemSpacing;
	protected int lastMargin;

	public static int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;
	public static int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;

	public TabHorizontalView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TabHorizontalView(Context context) {
		super(context);
	}
	
	protected RelativeLayout itemContainer = null;
	protected ImageView indicator = null;
	protected MRHorizontalScrollView scrollView = null;
	protected ImageView leftArrow = null;
	protected ImageView rightArrow = null;
	protected ImageView leftBorder = null;
	protected ImageView rightBorder = null;

	protected int selectedIndex = 0;
	/**
	 * Last x given to the indicator: moveIndicator skips work when the new x equals it, and the
	 * older-release TranslateAnimation starts from it.
	 */
	protected int indicatorX = 0;
	protected int itemCount = 0;
	
	protected AdapterView.OnItemSelectedListener itemSelectedListener;
	protected AdapterView.OnItemClickListener itemClickListener;

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (isInEditMode())
			return;

		itemContainer = (RelativeLayout)findViewById(R.id.tab_scroll_item_container);
		leftArrow = (ImageView)findViewById(R.id.tab_scroll_left_arrow);
		rightArrow = (ImageView)findViewById(R.id.tab_scroell_right_arrow);
		indicator = (ImageView)findViewById(R.id.tab_scroll_item_indicator);
		// The indicator is kept only on TV or AliYunOS, where it starts disabled; elsewhere it is
		// hidden and nulled so the indicator code does nothing.
		if (indicator != null)
		{
			if (Utility.isTV() || Utility.isAliYunOS())
			{
				indicator.setEnabled(false);
			}
			else
			{
				indicator.setVisibility(View.GONE);
				indicator = null;
			}
		}
		scrollView = (MRHorizontalScrollView)findViewById(R.id.tab_scroll_scrollview);
		// No null check: the inflated layout must contain the scroll view id.
		scrollView.setSmoothScrollingEnabled(true);
		
		scrollView.setOnFocusChangeListener(new TabViewFocusListener(this));
		scrollView.setOnKeyListener(new TabViewKeyListener(this));
		// The scroll listener is attached only on non-TV devices.
		if (!Utility.isTV()) {
			scrollView.setScrollViewListener(new TabViewScrollListener(this));
		}
	}
	
	private void showIndicator()
	{
		if (indicator != null)
		{
			indicator.setVisibility(View.VISIBLE);
			// The indicator is enabled only while this strip has focus.
			indicator.setEnabled(hasFocus());
		}
	}
	
	/**
	 * Centres the indicator under the target tab and marks that tab selected. With move true, the
	 * tab's x is scrollView.getLeft() plus its left margin minus offset; with move false, currentX
	 * is used as the tab's left. Example: scroll view left 0, margin 300, tab width 200, indicator
	 * width 40, offset 100 give 100 + 300 - 20 - 100 = 280.
	 */
	private void moveIndicator(int targetIndex, boolean animated, boolean move, int offset, int currentX)
	{
		if (indicator == null)
			return;
		RelativeLayout target = (RelativeLayout)itemContainer.getChildAt(targetIndex);
		if (target == null)
			return;
		target.setSelected(true);
		int lastLeft = 0;
		if (move)
		{
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) target.getLayoutParams();
			int left = scrollView.getLeft() + lp.leftMargin;
			lastLeft = target.getWidth() / 2 + left - indicator.getWidth() / 2 - offset;
		}
		else
			lastLeft = target.getWidth() / 2 + currentX - indicator.getWidth() / 2;
		// An unchanged position returns early, so a running animation is not restarted.
		if (indicatorX == lastLeft)
			return;
		// ICS and later move the real x through ViewPropertyAnimator, cancelling any animation in
		// progress. Older releases use a TranslateAnimation from indicatorX with fillAfter, which
		// moves only the drawing relative to the layout position.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			ViewPropertyAnimator va = indicator.animate();
			va.cancel();
			if (animated)
			{
				va.x(lastLeft).setDuration(200).start();
			}
			else
				indicator.setX(lastLeft);
		}
		else
		{
			// On older releases a hidden indicator is left alone and indicatorX keeps its old
			// value.
			if (indicator.getVisibility() != View.VISIBLE)
				return;
			indicator.clearAnimation();
			TranslateAnimation ta = new TranslateAnimation(indicatorX, lastLeft, 0, 0);
			ta.setFillAfter(true);
			ta.setDuration(animated ? 200 : 0);
			indicator.startAnimation(ta);
		}
		indicatorX = lastLeft;
	}
	
	/**
	 * Sets a child's left margin, either directly or through a 200 ms SlideAnimation given the
	 * current margin and the difference. For example, 120 to 90 passes start 120 and delta -30.
	 * The animated branch does not write the layout params in this method.
	 */
	private void animateMargin(View v, int newMargin, boolean animated)
	{
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)v.getLayoutParams();
		int leftMargin = lp.leftMargin;
		if (animated)
		{
			Animation a = new SlideAnimation(this, leftMargin, newMargin - leftMargin, v);
			a.setDuration(200);
			v.startAnimation(a);
		}
		else
		{
			RelativeLayout.LayoutParams view_lp = (RelativeLayout.LayoutParams)v.getLayoutParams();
			view_lp.leftMargin = newMargin;
			v.setLayoutParams(view_lp);
		}
	}
	
	public final void setItems(ArrayList list)
	{
		// A null list gives zero tabs, but old tabs are still removed.
		itemCount = list == null ? 0 : list.size();

		// Resets arrows, old tabs, scroll position, selection and indicator x before building, so
		// each call starts at the left edge with tab 0.
		showLeftArrows(false);
		showRightArrows(false);
		itemContainer.removeAllViews();
		scrollView.scrollTo(0, 0);
		selectedIndex = 0;
		indicatorX = 0;
		if (itemCount > 0)
		{
			for (int i = 0; i < list.size(); ++i)
			{

				// Every element must be a String, or the cast throws ClassCastException.
				String label = (String) list.get(i);
				// Inflated without a parent; addView then gives it RelativeLayout default params,
				// which layoutItems and animateMargin later cast to RelativeLayout.LayoutParams.
				View tabView = LayoutInflater.from(getContext()).inflate(itemLayoutId, null);
				TextView textView = (TextView)tabView.findViewById(R.id.tab_item_textview);
				textView.setText(label);
				// The tag holds the tab's index; selectPosition rewrites it.
				tabView.setTag(i);
				itemContainer.addView(tabView);
				tabView.setOnClickListener(new TabViewItemClickListener(this));
			}
		}
		Utility.postInUIThread(new TabViewArrowUpdater(this), 0);
		// When the scroll view already holds focus, the first tab is shown selected and enabled,
		// and the indicator is enabled, since selectedIndex was just reset to 0.
		if (scrollView.isFocused() && itemContainer.getChildCount() != 0) {
			View target = itemContainer.getChildAt(selectedIndex);
			if (target != null) {
				target.setSelected(true);
				target.setEnabled(true);
			}
			if (indicator != null) {
				indicator.setEnabled(true);
			}
		}
	}

	/**
	 * Selects a tab and scrolls the strip by at most one step toward it; an index outside the tabs
	 * is ignored. The tab's span includes itemSpacing on each side, except that the first starts
	 * at 0 and the last ends at the container's width. If the span starts left of the scroll
	 * position, the strip moves left by half the old plus new tab widths plus one spacing; if it
	 * ends past the right edge, it moves right by the same amount. Both moves are clamped to the
	 * scroll range.
	 */
	public final void setSelectedIndex(int index) {
		if (index < 0 || index >= itemContainer.getChildCount())
			return;
		if (index == 0)
			scrollView.scrollTo(0, 0);
		RelativeLayout target = (RelativeLayout)itemContainer.getChildAt(index);
		RelativeLayout last = (RelativeLayout)itemContainer.getChildAt(selectedIndex);
		if (target != null) {
			// If the old index has no tab, the target stands in for it.
			if (last == null) last = target;
			int targetRight = index == itemContainer.getChildCount() - 1 ? 
					itemContainer.getWidth() : target.getRight() + itemSpacing;
			int targetLeft = index == 0 ? 0 : 
				target.getLeft() - itemSpacing;
			int offset = 0;
			int i = scrollView.getScrollX();
			if (targetLeft - scrollView.getScrollX() < 0) {
				// Example: old and new widths 200 and 160, spacing 20, scrollX 100 give -180 - 20
				// = -200, clamped to -100 so the strip stops at 0.
				offset = -(last.getWidth() + target.getWidth()) / 2 - itemSpacing;
				if (offset + i < 0) {
					offset = -i;
				}
			} else if (targetRight - scrollView.getScrollX() > scrollView.getWidth()) {
				offset = (last.getWidth() + target.getWidth()) / 2 + itemSpacing;
				// The largest scroll is container width minus scroll view width, for example 1000
				// - 600 = 400.
				if (offset + i > itemContainer.getWidth() - scrollView.getWidth()) {
					offset = itemContainer.getWidth() - scrollView.getWidth() - i;
				}
			}
			scrollView.smoothScrollBy(offset, 0);
			// finalX is the scroll expected after the smooth scroll, because getScrollX still
			// holds the old value while it animates.
			int finalX = offset + i;
			int targetIndex = index;
			selectedIndex = targetIndex;
			if (last != null)
				last.setSelected(false);
			target.setSelected(true);
			showIndicator();
			scrollToIndex(index, false, finalX);
			// The arrows show only while the scroll can still go further in that direction.
			showLeftArrows(finalX > 0);
			showRightArrows(finalX < itemContainer.getWidth() - scrollView.getWidth());
		}
	}

	public final void setSpacing(int firstMargin, int itemSpacing, int lastMargin) {
		this.firstMargin = firstMargin;
		this.itemSpacing = itemSpacing;
		this.lastMargin = lastMargin;
		itemLayoutId = R.layout.common_tab_item;
	}

	/**
	 * Moves the indicator under tab index for a scroll of currentX, taking the tab's x from
	 * scrollView.getLeft() plus its left margin.
	 */
	public final void scrollToIndex(int index, boolean animated, int currentX) {
		moveIndicator(index, animated, true, currentX, 0);
	}
	
	public final void unlock()
	{
		scrollLocked = false;
	}
	
	/**
	 * INVISIBLE keeps the arrow's and border's layout space when hidden.
	 */
	protected final void showLeftArrows(boolean show)
	{
		if (show)
		{
			if (leftArrow != null)
				leftArrow.setVisibility(View.VISIBLE);
			if (leftBorder != null)
				leftBorder.setVisibility(View.VISIBLE);
		}
		else
		{
			if (leftArrow != null)
				leftArrow.setVisibility(View.INVISIBLE);
			if (leftBorder != null)
				leftBorder.setVisibility(View.INVISIBLE);
		}
	}
	
	protected final void showRightArrows(boolean show)
	{
		if (show)
		{
			if (rightArrow != null)
				rightArrow.setVisibility(View.VISIBLE);
			if (rightBorder != null)
				rightBorder.setVisibility(View.VISIBLE);
		}
		else
		{
			if (rightArrow != null)
				rightArrow.setVisibility(View.INVISIBLE);
			if (rightBorder != null)
				rightBorder.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Source of per-tab margins for relayoutItems; selectPosition also requires it to be non-null,
	 * though it reads its offsets from its argument.
	 */
	protected OffsetProvider offsetProvider;
	protected boolean scrollLocked;
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// On non-TV devices every touch is intercepted, so tab children receive no touch events.
		if (!Utility.isTV())
			return true;
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// Work for the new size is posted to a TabViewLayoutRunnable rather than done inside
		// onSizeChanged.
		post(new TabViewLayoutRunnable(this));
	}
	
	/**
	 * Sets each tab's left margin to offsetProvider.getOffset(i) without animation; the tab at
	 * index gets at least scaleSize(90). For example, an offset of 40 becomes scaleSize(90).
	 * Nothing happens without tabs or a provider.
	 */
	public final void relayoutItems(int index)
	{
		if (itemContainer == null || itemContainer.getChildCount() <= 0 || offsetProvider == null)
			return;
		int count = itemContainer.getChildCount();
		for (int i = 0; i < count; ++i)
		{
			View child = itemContainer.getChildAt(i);
			if (child == null)
				continue;
			int offset = offsetProvider.getOffset(i);
			if (i == index)
			{
				if (offset <= DisplayUtil.scaleSize(90))
					animateMargin(child, DisplayUtil.scaleSize(90), false);
				else
					animateMargin(child, offset, false);
			}
			else
			{
				animateMargin(child, offset, false);
			}
		}
	}
	
	/**
	 * Chains tabs from left to right: each left margin is the previous tab's right edge plus
	 * itemSpacing, or firstMargin for tab 0, and the last tab gets lastMargin on its right.
	 * Example: firstMargin 30, widths 100 and 120, spacing 20 give margins 30 and 150. Widths come
	 * from getWidth, so every width counts as 0 before a layout pass.
	 */
	public final void layoutItems()
	{
		if (itemContainer == null || itemContainer.getChildCount() <= 0)
			return;
		int offset = 0;
		int count = itemContainer.getChildCount();
		for (int i = 0 ; i < count; ++i)
		{
			View child = itemContainer.getChildAt(i);
			if (child == null)
				continue;
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)child.getLayoutParams();
			int leftMargin;
			if (i == 0)
				leftMargin = offset + firstMargin;
			else
				leftMargin = offset + itemSpacing;
			lp.leftMargin = leftMargin;
			if (i == count - 1)
				lp.rightMargin = lastMargin;
			child.setLayoutParams(lp);
			offset = child.getWidth() + leftMargin;
		}
	}
	
	/**
	 * Places every tab at offsets[i] - scrollX + scaleSize(90), then moves the selection and
	 * indicator to index; offsets needs an entry for each tab. Two tabs stay pinned at
	 * scaleSize(90). One is the selected tab while the next tab's offset is still right of
	 * scrollX. The other, for index above 2, is the tab before it when its margin is negative but
	 * the selected tab's offset is still right of scrollX. Example: selected offset 450, next 700,
	 * scrollX 480 give margin scaleSize(90) - 30, so that tab is pinned.
	 */
	public final void selectPosition(int index, boolean animated, int scrollX, int[] offsets)
	{
		if (itemContainer == null)
			return;
		if (index < 0 || index >= itemContainer.getChildCount())
			return;
		if (offsets == null || offsetProvider == null)
			return;
		RelativeLayout target = (RelativeLayout)itemContainer.getChildAt(index);
		RelativeLayout last = (RelativeLayout)itemContainer.getChildAt(selectedIndex);
		if (target == null)
			return;
		if (last == null)
			last = target;
		if (last != null)
		{
			last.setSelected(false);
		}
		target.setSelected(true);
		int count = itemContainer.getChildCount();
		for (int i = 0; i < count; ++i)
		{
			View child = itemContainer.getChildAt(i);
			if (child != null)
			{
				// Cancels running slide animations before new margins are applied.
				child.clearAnimation();
			}
		}
		int positionOffset = 0;
		count = itemContainer.getChildCount();
		
		for (int i = 0; i < count; ++i)
		{
			View child = itemContainer.getChildAt(i);
			if (child == null)
				continue;
			child.setTag(i);
			int margin = offsets[i] - scrollX + DisplayUtil.scaleSize(90);
			if (i == index)
			{
				positionOffset = margin;
				if (index + 1 <= count - 1)
				{
					int rightMargin = offsets[index + 1] - scrollX;
					if (margin <= DisplayUtil.scaleSize(90) && rightMargin > 0)
					{
						positionOffset = DisplayUtil.scaleSize(90);
						animateMargin(child, DisplayUtil.scaleSize(90), animated);
						continue;
					}
				}
			}
			if (index > 2 && i == index - 1)
			{
				int rightMargin = offsets[index] - scrollX;
				if (margin < 0 && rightMargin > 0)
				{
					animateMargin(child, DisplayUtil.scaleSize(90), animated);
					continue;
				}
			}
			animateMargin(child, margin, animated);
		}
		// selectedIndex is updated only after all margins are set.
		selectedIndex = index;
		showIndicator();
		// move false makes positionOffset, the selected tab's margin or the pinned scaleSize(90),
		// serve as the tab's left edge.
		moveIndicator(index, animated, false, 0, positionOffset);
	}
	
	public final void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener)
	{
		itemSelectedListener = listener;
	}
	
	public final void setOffsetProvider(OffsetProvider provider)
	{
		offsetProvider = provider;
	}

	/**
	 * Selects the tab of a content row and scrolls it into view.
	 */
	public final void selectRow(int index)
	{
		setSelectedIndex(index);
	}

	/**
	 * Used after layoutItems, when the tabs are shown again: the row's tab is selected and
	 * scrolled into view.
	 */
	public final void showRow(int index)
	{
		setSelectedIndex(index);
	}

	/**
	 * Places the tabs over their content rows for a content scroll of scrollX; see selectPosition.
	 */
	public final void updateRow(int index, boolean animated, int scrollX, int[] offsets)
	{
		selectPosition(index, animated, scrollX, offsets);
	}

	public final void setFocusFinder(ItemViewFactory finder)
	{
		setFocusSearchHandler(finder);
	}

	protected View.OnFocusChangeListener tabFocusListener;

	/**
	 * Told after TabViewFocusListener when the tab strip gains or loses focus.
	 */
	public final void setOnTabFocusListener(View.OnFocusChangeListener listener)
	{
		tabFocusListener = listener;
	}
	
	/**
	 * With animated true the view slides up by scaleSize(6) over 100 ms and stays there; with
	 * false it slides back from -scaleSize(6) to 0.
	 */
	private static void slideView(View targetView, boolean animated)
	{
		if (targetView == null)
			return;
		int offset = DisplayUtil.scaleSize(6);
		targetView.clearAnimation();
		Animation animation = null;
		if (animated)
			animation = new TranslateAnimation(0, 0, 0, -offset);
		else
			animation = new TranslateAnimation(0, 0, -offset, 0);
		animation.setDuration(100);
		animation.setFillAfter(true);
		targetView.startAnimation(animation);
	}
	
	/**
	 * The previous tab drops back and the new one lifts; either may be null.
	 */
	public static void animateSelection(View last, View now)
	{
		slideView(last, false);
		slideView(now, true);
	}
	
	public final View getScrollView() {
		return scrollView;
	}
}
