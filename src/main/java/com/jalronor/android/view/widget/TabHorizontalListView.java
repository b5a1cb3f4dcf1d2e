/*
 * A horizontally scrolling strip of text tabs. setTabs inflates one item view per string into a
 * LinearLayout inside an MRHorizontalScrollView, so setItemMargins or setItemLayout must run first
 * to supply the layout resource and margins. selectTab scrolls so the new tab and some of its
 * neighbour show, marks it selected, and moves a selection indicator under it. It also shows left
 * and right arrows when more tabs lie off screen. The indicator is kept only on TV or AliYunOS,
 * and every indicator step checks it for null. Focus, key, scroll and click handling is delegated
 * to helper listener objects that hold this view.
 */
package com.jalronor.android.view.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalronor.android.R;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;

/**
 * TabHorizontalListView
 * 水平滚动列表，支持TV模式下选中框效果
 *
 */
public class TabHorizontalListView extends SearchFocusRelativeLayout {
	public static int MATCH_PARENT = -1;
    public static int WRAP_CONTENT = -2;
    
	protected LinearLayout tabContainer = null;
	protected ImageView selectionIndicator = null;
	protected MRHorizontalScrollView scrollView = null;
	protected ImageView leftArrow = null, rightArrow = null;
	protected ImageView leftFade = null, rightFade = null;
	protected int selectedIndex = 0;
	/**
	 * Last x applied to the indicator; it lets repeat moves be skipped and is the start point of
	 * the pre-API-14 translate animation.
	 */
	protected int indicatorX = 0;
	/**
	 * Size of the list last passed to setTabs.
	 */
	protected int itemCount = 0;

	protected int firstItemLeftMargin, itemMargin, lastItemRightMargin;
	protected int itemLayoutRes;
	
	/**
	 * INVISIBLE rather than GONE keeps the arrows' space, so toggling them does not re-layout the
	 * strip.
	 */
	void setLeftArrowsVisible(boolean visible) {
		if(visible) {
			if(leftArrow != null) { leftArrow.setVisibility(VISIBLE); }
			if(leftFade != null) { leftFade.setVisibility(VISIBLE); }
		} else {
			if(leftArrow != null) { leftArrow.setVisibility(INVISIBLE); }
			if(leftFade != null) { leftFade.setVisibility(INVISIBLE); }
		}
	}

	void setRightArrowsVisible(boolean visible) {
		if(visible) {
			if(rightArrow != null) { rightArrow.setVisibility(VISIBLE); }
			if(rightFade != null) { rightFade.setVisibility(VISIBLE); }
		} else {
			if(rightArrow != null) { rightArrow.setVisibility(INVISIBLE); }
			if(rightFade != null) { rightFade.setVisibility(INVISIBLE); }
		}
	}
	
	public final void selectTab(int index) {
		selectTab(index, false);
	}

	public final void selectTabInstant(int index) {
		selectTab(index, false);
	}

	public final void setItemMargins(int firstItemLeftSpace, int itemSpace, int lastItemRightSpace, int itemLayout) {
		firstItemLeftMargin = firstItemLeftSpace;
		itemMargin = itemSpace;
		lastItemRightMargin = lastItemRightSpace;
		itemLayoutRes = itemLayout;
	}
	
	public final void selectTab(int index, boolean animate) {
		int scrollX = 0;
		// Out-of-range indexes are ignored, so calling this before onFinishInflate or on an empty
		// strip changes nothing.
		if(index >= 0 && index < tabContainer.getChildCount()) {
			if (index == 0) {
				scrollView.scrollTo(0, 0);
			}
			
			RelativeLayout tab = (RelativeLayout) tabContainer.getChildAt(index);
			// getChildAt returns null for an index past the end, such as a stale selectedIndex,
			// and then the new tab stands in as the old one.
			RelativeLayout lastTab = (RelativeLayout) tabContainer.getChildAt(selectedIndex);
			if(tab != null) {
				if(lastTab == null) {
					lastTab = tab;
				}

				int rightSpace = itemMargin;
				int backSpace = -itemMargin;
				// The last tab's right edge is the container width, which already includes
				// lastItemRightMargin; the first tab's left edge is 0.
				int right = index == tabContainer.getChildCount() - 1 ? tabContainer.getWidth() : tab.getRight() + (index == tabContainer.getChildCount() - 1 ? lastItemRightMargin : itemMargin);
				int left = index == 0 ? 0 : tab.getLeft() - (index == 0 ? firstItemLeftMargin : itemMargin);
				
				int maxScrollPixels = 0;
				int curScrollX = scrollView.getScrollX();
				// Scrolls back by itemMargin plus the mean width of the old and new tabs, clamped
				// at 0. With a margin of 20 and widths 100 and 120 that is -130; if the scroll is
				// at 80, it is clamped to -80.
				if(left - scrollView.getScrollX() < 0) {
					maxScrollPixels = backSpace - (lastTab.getWidth() + tab.getWidth()) / 2;
					if(maxScrollPixels + curScrollX < 0) {
						maxScrollPixels = -curScrollX;
					}
				} else if(right - scrollView.getScrollX() > scrollView.getWidth()) {
					maxScrollPixels = rightSpace + (lastTab.getWidth() + tab.getWidth()) / 2;
					if(maxScrollPixels + curScrollX > tabContainer.getWidth() - scrollView.getWidth()) {
						maxScrollPixels = tabContainer.getWidth() - scrollView.getWidth() - curScrollX;
					}
				}
				
				scrollView.smoothScrollBy(maxScrollPixels, 0);
				// smoothScrollBy animates, so the indicator and arrows use this predicted end
				// position instead of getScrollX.
				scrollX = curScrollX + maxScrollPixels;
				
				selectedIndex = index;
				if(lastTab != null) {
					lastTab.setSelected(false);
				}
				
				tab.setSelected(true);
				if(selectionIndicator != null) {
					
					selectionIndicator.setVisibility(VISIBLE);
					// The indicator shows as enabled only while this view holds focus.
					selectionIndicator.setEnabled(hasFocus());
				}
				
				moveIndicator(index, animate, scrollX);
				setLeftArrowsVisible(scrollX > 0);
				setRightArrowsVisible(scrollX >= tabContainer.getWidth() - scrollView.getWidth() ? false : true);
			}
		}
	}
	
	public final void moveIndicator(int index, boolean animate, int scrollOffset) {
		if(selectionIndicator != null) {
			RelativeLayout tab = (RelativeLayout) tabContainer.getChildAt(index);
			if(tab != null) {
				tab.setSelected(true);
				// Centres the indicator on the tab in screen terms. With a scroll view at left 50,
				// a tab at left 300 and width 120, an indicator 40 wide and an offset of 100, this
				// gives 50 + 300 + 60 - 20 - 100 = 290.
				int left = scrollView.getLeft() + tab.getLeft() + tab.getWidth() / 2 - selectionIndicator.getWidth() / 2 - scrollOffset;
				if(indicatorX != left) {
					if(Build.VERSION.SDK_INT >= 14) {
						ViewPropertyAnimator propertyAnimator = selectionIndicator.animate();
						// Cancels any running slide so a fast second move starts from where the
						// indicator is.
						propertyAnimator.cancel();
						if(animate) {
							propertyAnimator.x(left).setDuration(200).start();
						} else {
							selectionIndicator.setX(left);
						}
					} else {
						if(selectionIndicator.getVisibility() != VISIBLE) {
							// On old APIs a hidden indicator is not moved and indicatorX is left
							// unchanged, so the next call animates from the old spot.
							return;
						}
						selectionIndicator.clearAnimation();
						TranslateAnimation translateAnimation = new TranslateAnimation(indicatorX, left, 0, 0);
						// fillAfter keeps the translated picture in place after the animation
						// ends, since a TranslateAnimation does not move the view itself.
						translateAnimation.setFillAfter(true);
						translateAnimation.setDuration(animate ? 200 : 0);
						selectionIndicator.startAnimation(translateAnimation);
					}
					
					indicatorX = left;
				}
			}
		}
	}
	
	protected boolean suppressSelection;
	protected AdapterView.OnItemSelectedListener itemSelectedListener;
	protected AdapterView.OnItemClickListener itemClickListener;

	/**
     * Hook for subclasses; does nothing here.
     */
    public void onTabSwitched(View oldView, View newView) {
    }

	/**
	 * Set the item selected listener
	 */
	public final void setItemSelectedListener(AdapterView.OnItemSelectedListener itemSelectedListener) {
		this.itemSelectedListener = itemSelectedListener;
	}
	
	/**
	 * Fill tabs
	 * @param tabs String list
	 */
	public final void setTabs(ArrayList tabs) {
		// A null list is treated as empty: the strip is cleared and no tabs are added.
		itemCount = tabs == null ? 0 : tabs.size();
		setLeftArrowsVisible(false);
		setRightArrowsVisible(false);
		
		tabContainer.removeAllViews();

		scrollView.scrollTo(0, 0);
		selectedIndex = 0;
		indicatorX = 0;
		if(itemCount > 0) {
			for(int i = 0; i < tabs.size(); i ++) {
				
				// Each element must be a String or this cast throws.
				String item = (String) tabs.get(i);

				View tabView = LayoutInflater.from(getContext()).inflate(itemLayoutRes, null);
				TextView itemTitle = (TextView) tabView.findViewById(R.id.tab_item_title);
				itemTitle.setText(item);
				// The tag holds the tab's position in the list.
				tabView.setTag(i);

				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				// A single tab gets both firstItemLeftMargin on the left and lastItemRightMargin
				// on the right.
				if(i == 0) { param.leftMargin = firstItemLeftMargin; } else { param.leftMargin = itemMargin; }
				if(i == tabs.size() - 1) { param.rightMargin = lastItemRightMargin; }
				tabContainer.addView(tabView, param);

				tabView.setOnClickListener(new TabListItemClickListener(this));
			}
		}
				
		Utility.postInUIThread(new TabListArrowUpdater(this), 0);
		// Because selectedIndex was reset to 0, a focused strip has its first tab marked selected
		// and enabled right away.
		if(scrollView.isFocused()) {
			if(tabContainer.getChildCount() != 0) {
				View child = tabContainer.getChildAt(selectedIndex);
				if(child != null) {
					child.setSelected(true);
					child.setEnabled(true);
				}
				
				if(selectionIndicator != null) {
					selectionIndicator.setEnabled(true);
				}
			}
		}
	}
	
	public final void setItemLayout(int firstItemLeftSpace, int itemSpace, int lastItemRightSpace, int itemLayout) {
		// Alias of setItemMargins.
		setItemMargins(firstItemLeftSpace, itemSpace, lastItemRightSpace, itemLayout);
	}

	public final void setTabNames(ArrayList tabs) {
		setTabs(tabs);
	}

	public final void setSelectedIndex(int index) {
		// Alias of selectTab without animation.
		selectTabInstant(index);
	}

	public final void setOnTabSelectedListener(AdapterView.OnItemSelectedListener listener) {
		setItemSelectedListener(listener);
	}

	/** Told when the selected tab is clicked (centre or enter). */
	public final void setOnTabClickListener(AdapterView.OnItemClickListener listener) {
		itemClickListener = listener;
	}

	protected View.OnKeyListener tabKeyListener;

	/**
	 * Gets the keys that TabListKeyListener does not handle itself (all but left, right, centre
	 * and enter).
	 */
	public final void setOnTabKeyListener(View.OnKeyListener listener) {
		tabKeyListener = listener;
	}

	public final int getTabCount() {
		return itemCount;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final void unlockSelection() {
		suppressSelection = false;
	}
	
	public TabHorizontalListView(Context context) {
		super(context);
	}

	public TabHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		if (!isInEditMode()) {
			// These lookups run only outside edit mode, so in the layout editor the fields stay
			// null.
			tabContainer = (LinearLayout) findViewById(R.id.tab_list_content);
			leftArrow = (ImageView) findViewById(R.id.tab_list_left_arrow);
			rightArrow = (ImageView) findViewById(R.id.tab_list_right_arrow);
			
			selectionIndicator = (ImageView) findViewById(R.id.tab_select_indicator);
			if(selectionIndicator != null) {
				// On other devices the indicator is hidden and nulled, which turns off every
				// indicator step elsewhere. On TV or AliYunOS it starts disabled until focus
				// arrives.
				if(!(Utility.isTV() || Utility.isAliYunOS())) {
					selectionIndicator.setVisibility(GONE);
					selectionIndicator = null;
				} else {
					selectionIndicator.setEnabled(false);
				}
			}
			
			scrollView = (MRHorizontalScrollView) findViewById(R.id.tab_hscroll_view);
			scrollView.setSmoothScrollingEnabled(true);
			
			scrollView.setOnFocusChangeListener(new TabListFocusListener(this));
			
			scrollView.setOnKeyListener(new TabListKeyListener(this));
			
			// The scroll listener is attached only on non-TV devices.
			if(!Utility.isTV()) {
				scrollView.setScrollListener(new TabListScrollListener(this));
			}
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Posted, so the scroll state update runs after this size change is applied rather than
		// during it.
		post(new TabListScrollStateUpdater(this));
	}
}
