/*
 * Horizontal tab strip that marks tabs with a new-content badge and lifts the selected tab. A
 * badge shows while a tab's version is above the version last stored in AppConfig under
 * "rectab_<tag>", and hiding a badge stores the current version, so each version is flagged until
 * it has been seen once. bindTabs sets the badges, and a "notify_tabview" message clears the
 * selected tab's badge; the view listens for that message only while attached.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.selnobex.android.R;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.feed.HomePage;
import com.jalronor.android.feed.HomeTab;
import com.jalronor.android.view.widget.TabHorizontalListView;

import java.util.ArrayList;

public class RecommendTabListView extends TabHorizontalListView implements MRObserver{
	public RecommendTabListView(Context context) {
		super(context);
	}


	public RecommendTabListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	/**
	 * Does nothing unless a child view exists at index, tabItems holds at least two tabs and index
	 * is in range. The badge and the stored version change only on a real visibility change: for
	 * example, hiding the badge of a tab with tag 3 and version 5 writes "5" under "rectab_3".
	 */
	private void updateTabBadge(int index, int visibility) {
		if (tabContainer == null) return;
		if (index < 0 || index > tabContainer.getChildCount() - 1 || tabContainer.getChildAt(index) == null) return;
		if (tabItems == null || tabItems.size() < 2 || index >= tabItems.size()) return;
		
		ImageView badge = (ImageView)tabContainer.getChildAt(index).findViewById(R.id.legend);
		
		if (badge != null && badge.getVisibility() != visibility) {
			badge.setVisibility(visibility);
			if (visibility != View.VISIBLE) {
				final HomeTab tab = (HomeTab)tabItems.get(index);
				if (tab != null)
					AppConfig.setConfig(tabConfigKey(tab.tag), String.valueOf(tab.version));
			}
		}
	}
	
	private static final int BADGE_GAP = 6;
	
	/**
	 * Clears any running slide, then moves the view 6 dp up, or from 6 dp up back to rest, over
	 * 100 ms; fillAfter keeps the end offset because a TranslateAnimation does not move the view
	 * itself.
	 */
	private static void slideTab(View view, boolean slideUp) {
		if (view == null) return;
		
		int gap = DisplayUtil.dpToPx(BADGE_GAP);
		
		Animation translateAnimation;

		view.clearAnimation();
		int duration = 100;
		if (slideUp) {
			translateAnimation = new TranslateAnimation(0, 0, 0, - gap);			
		} else
			translateAnimation = new TranslateAnimation(0, 0, - gap, 0);		
		translateAnimation.setDuration(duration);
		translateAnimation.setFillAfter(true);
		view.startAnimation(translateAnimation);
	}

	/**
	 * Tab data from the last bindTabs call, indexed like tabContainer's children; updateTabBadge
	 * reads each tab's tag and version from it.
	 */
	private ArrayList tabItems = null;

	private static String tabConfigKey(int tabTag) {
		return "rectab_" + String.valueOf(tabTag);
	}
	
	/**
	 * Returns the inherited scrollView field, not a child of tabContainer.
	 */
	public final View getCurrentTabView() {
		return scrollView;
	}
	
	@Override
	public final void onTabSwitched(View oldTab, View selectedTab) {
		// The previously selected tab drops back to rest while the new one rises.
		slideTab(oldTab, false);
		slideTab(selectedTab, true);
	}
	
	public final void bindTabs(HomePage dataItem, ArrayList tabList) {
		super.setTabs(tabList);

		// Stored before the size check so a later notify_tabview finds the current list; with
		// fewer than two tabs no badge is set here, and updateTabBadge refuses them anyway.
		tabItems = dataItem.tabs;
		if (dataItem == null || dataItem.tabs == null || dataItem.tabs.size() < 2) return;

		int visibility;
		for (int i = 0; i < dataItem.tabs.size(); i++) {
			final HomeTab tab = (HomeTab)dataItem.tabs.get(i);
			// An unvisited tab reads 0, so any version above 0 shows the badge; version 4 against
			// a stored 3 shows it, and equal versions hide it.
			int visited = AppConfig.getConfigInt(tabConfigKey(tab.tag), 0);
			visibility = (tab.version > visited) ? View.VISIBLE : View.INVISIBLE;
			updateTabBadge(i, visibility);
		}
	}
	
	public final View getSelectedTabView() {
		// Yields null when the strip has no tab children.
		return (tabContainer == null || tabContainer.getChildCount() == 0) ? null : tabContainer.getChildAt(selectedIndex);
	}

	@Override
	public void notify(String key, Object arg, Object data) {		
		if ("notify_tabview".equals(key)) {
			// Clears the badge of whichever tab is selected when the message arrives, which also
			// records that tab's version as seen.
			updateTabBadge(selectedIndex, View.INVISIBLE);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		ObserverManager.getInstance().addObserver("notify_tabview", this);		
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		ObserverManager.getInstance().removeObserver(this);
		super.onDetachedFromWindow();
	}
}
