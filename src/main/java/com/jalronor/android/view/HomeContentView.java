/*
 * Hosts the home screen: a search area with top guidance, a tab list, and a content layout holding
 * one RecommendScrollView per tab, at matching indexes. setHomeData rebuilds the content and picks
 * the starting tab, and selectTab slides between tabs and updates currentIndex. The focusSearch
 * override routes D-pad moves between the search area, tab list and content. It records
 * lastFocused so focus can return to the same tile. onPause and onResume save and restore focus
 * and the mode reached through ActionHandler actions 28 (read) and 15 (write). onFinishInflate
 * must run first, since every other method relies on the child views it looks up.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.BaseHandler;
import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.UpgradeDialogHelper;
import com.jalronor.android.activity.MRBaseActivity;
import com.jalronor.android.feed.HomePage;
import com.jalronor.android.feed.HomeTab;
import com.jalronor.android.homedata.ActionHandler;
import com.jalronor.android.view.widget.MRBaseFrameLayout;
import com.jalronor.android.view.widget.SearchFocusFrameLayout;

import java.util.ArrayList;

public class HomeContentView
  extends MRBaseFrameLayout
  implements MRObserver
{
  TopGuidanceView topGuidance;
  RecommendTabListView tabList;
  RelativeLayout contentLayout;
  /**
   * Content view that held focus when focus left the content up or down, or when canExit last used
   * it; cleared on each tab switch.
   */
  View lastFocused;
  View upgradeBanner;
  SearchFocusFrameLayout searchFocus;
  TempFocusableView tempFocus;
  /**
   * Index into contentLayout of the visible tab, which is also the tab list position when tabs
   * exist.
   */
  int currentIndex = 0;
  private ActionHandler dataListener;
  private NetworkStatusView networkStatus;
  private RelativeLayout searchBar;
  private View savedFocus = null;
  /**
   * -1 means no mode saved by onPause.
   */
  private int savedMode = -1;
  private BaseHandler handler = null;
  /**
   * Requested start tab from setStartTab. The name is matched to HomeTab.name and the index to
   * HomeTab.id, not to a position; 0 means none.
   */
  private String pendingTabName = null;
  private int pendingTabIndex;
  
  public HomeContentView(Context context)
  {
    super(context);
  }
  
  public HomeContentView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public HomeContentView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  void selectTab(int index)
  {
    if (this.currentIndex == index) {
      return;
    }
    // Both indexes must name existing children, otherwise the switch is dropped and currentIndex
    // stays unchanged.
    RecommendScrollView currentView = getScrollViewAt(this.currentIndex);
    RecommendScrollView nextView = getScrollViewAt(index);
    if ((currentView == null) || (nextView == null)) {
      return;
    }
    this.lastFocused = null;
    // Hides every other tab, so only the outgoing and incoming views take part in the animation.
    for (int i = 0; i < this.contentLayout.getChildCount(); i++)
    {
      if ((i != index) && (i != this.currentIndex))
      {
        View child = this.contentLayout.getChildAt(i);
        child.clearAnimation();
        child.setVisibility(View.GONE);
      }
    }
    currentView.clearAnimation();
    currentView.setVisibility(View.VISIBLE);
    // FOCUS_BLOCK_DESCENDANTS on the outgoing view and FOCUS_AFTER_DESCENDANTS on the incoming one
    // keep focus from landing on the tab being hidden.
    currentView.setDescendantFocusability(393216);
    nextView.clearAnimation();
    nextView.setVisibility(View.VISIBLE);
    nextView.setDescendantFocusability(262144);
    nextView.scrollTo(0, 0);
    TranslateAnimation outAnimation;
    TranslateAnimation inAnimation;
    // Offsets are fractions of each view's own width. Moving to a higher index slides the old view
    // out to the left and the new one in from the right; a lower index mirrors this.
    if (index > this.currentIndex)
    {
      outAnimation = new TranslateAnimation(1, 0.0F, 1, -1.0F, 1, 0.0F, 1, 0.0F);
      inAnimation = new TranslateAnimation(1, 1.0F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
    }
    else
    {
      outAnimation = new TranslateAnimation(1, 0.0F, 1, 1.0F, 1, 0.0F, 1, 0.0F);
      inAnimation = new TranslateAnimation(1, -1.0F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
    }
    outAnimation.setDuration(150L);
    outAnimation.setFillAfter(true);
    outAnimation.setAnimationListener(new RecommendHideListener(this, currentView, nextView));
    inAnimation.setDuration(150L);
    inAnimation.setFillAfter(true);
    currentView.startAnimation(outAnimation);
    nextView.startAnimation(inAnimation);
    // Updated at once, before the 150 ms animations finish, so later calls already see the new
    // tab.
    this.currentIndex = index;
  }
  
  final RecommendScrollView getScrollViewAt(int index)
  {
    // Null outside the child range. The cast holds because setHomeData adds only
    // RecommendScrollView children.
    return (index >= 0) && (index < this.contentLayout.getChildCount()) ? (RecommendScrollView)this.contentLayout.getChildAt(index) : null;
  }
  
  @Override
  public final View focusSearchSuper(View view, int direction)
  {
    // Exposes the superclass search; focusSearch below uses it to get the default candidate before
    // applying its own routing.
    return super.focusSearchSuper(view, direction);
  }
  
  public final void setHandler(BaseHandler handler)
  {
    this.handler = handler;
  }
  
  public final void setHomeData(HomePage homeData)
  {
    if (homeData == null) {
      return;
    }
    this.tempFocus.setFocusTarget(null);
    this.currentIndex = 0;
    this.contentLayout.removeAllViews();
    // Two or more tabs build one scroll view per tab; fewer tabs fall through to a single view
    // with the tab list hidden.
    if ((homeData.tabs != null) && (homeData.tabs.size() >= 2))
    {
      ArrayList tabNames = new ArrayList();
      int pendingIndex = -1;
      // The pending request is cleared whether or not it matched, so it is applied at most once
      // and only in this multi-tab branch.
      if ((!Utility.stringIsEmpty(this.pendingTabName)) || (this.pendingTabIndex > 0))
      {
        for (int i = 0; i < homeData.tabs.size(); i++)
        {
          HomeTab tab = (HomeTab)homeData.tabs.get(i);
          if (((!Utility.stringIsEmpty(this.pendingTabName)) && (this.pendingTabName.equals(tab.name))) || ((this.pendingTabIndex > 0) && (this.pendingTabIndex == tab.id)))
          {
            pendingIndex = i;
            break;
          }
        }
        this.pendingTabName = null;
        this.pendingTabIndex = 0;
      }
      int selected = pendingIndex;
      // without a requested tab, fall back to the tab marked as default
      if (pendingIndex == -1)
      {
        for (int i = 0; i < homeData.tabs.size(); i++)
        {
          if (((HomeTab)homeData.tabs.get(i)).isDefault)
          {
            selected = i;
            break;
          }
        }
      }
      // Both "no match" (-1) and the first tab give index 0. For example, with no request and no
      // default tab, tab 0 is shown.
      this.currentIndex = selected <= 0 ? 0 : selected;
      for (int i = 0; i < homeData.tabs.size(); i++)
      {
        HomeTab tab = (HomeTab)homeData.tabs.get(i);
        tabNames.add(Utility.checkNullString(tab.name));
        RecommendScrollView scrollView = (RecommendScrollView)LayoutInflater.from(getContext()).inflate(2130903104, null);
        scrollView.setListener(this.dataListener);
        scrollView.setTabData(tab);
        // -1 is MATCH_PARENT for both width and height.
        this.contentLayout.addView(scrollView, -1, -1);
      }
      // Only the starting tab is bound to its tiles here; the others stay hidden.
      for (int i = 0; i < this.contentLayout.getChildCount(); i++)
      {
        if (i != this.currentIndex) {
          this.contentLayout.getChildAt(i).setVisibility(View.GONE);
        } else {
          ((RecommendScrollView)this.contentLayout.getChildAt(i)).bindTiles();
        }
      }
      this.tabList.setVisibility(View.VISIBLE);
      this.tabList.bindTabs(homeData, tabNames);
      // Posted so the runnable runs after the tab list has been laid out.
      this.tabList.post(new HomeRefreshRunnable(this));
    }
    else
    {
      this.tabList.setTabNames((ArrayList)null);
      this.tabList.setVisibility(View.GONE);
      RecommendScrollView scrollView = (RecommendScrollView)LayoutInflater.from(getContext()).inflate(2130903104, null);
      scrollView.setListener(this.dataListener);
      // A flat tile list is preferred; otherwise the first tab's data fills the single view.
      if ((homeData.tiles != null) && (homeData.tiles.size() > 0)) {
        scrollView.buildTiles(homeData.tiles);
      } else if ((homeData.tabs != null) && (homeData.tabs.size() > 0)) {
        scrollView.setTabData((HomeTab)homeData.tabs.get(0));
      }
      this.contentLayout.addView(scrollView, -1, -1);
      scrollView.bindTiles();
    }
    // Reads the current mode with action 28 and switches it to 3 through action 15 unless it is
    // already 3.
    if ((this.dataListener != null) && (((Integer)this.dataListener.onAction(28, this, null)).intValue() != 3)) {
      this.dataListener.onAction(15, this, 3);
    }
    if (this.handler != null) {
      // Focus is requested 50 ms later, after the new views have been added.
      this.handler.postDelayed(new HomeFocusRequestRunnable(this), 50L);
    }
  }
  
  public final void setActionHandler(ActionHandler listener)
  {
    this.dataListener = listener;
    if (this.topGuidance != null) {
      this.topGuidance.setListener(listener);
    }
  }
  
  public final void setStartTab(String tabName, int tabIndex)
  {
    // Takes effect only on the next setHomeData call with at least two tabs.
    this.pendingTabName = tabName;
    this.pendingTabIndex = tabIndex;
  }
  
  @Override
  public final boolean canExit()
  {
    RecommendScrollView scrollView = getScrollViewAt(this.currentIndex);
    // When focus sits in the top guidance or the tab list, this clears the temporary focus target,
    // reselects the current tab instantly and lets the content take focus again.
    if (((this.topGuidance != null) && (this.topGuidance.hasFocus())) || (this.tabList.hasFocus()))
    {
      if (this.topGuidance.hasFocus()) {
        this.tempFocus.setFocusTarget(null);
      }
      if ((this.tabList.hasFocus()) && (this.tabList.findFocus() != null)) {
        this.tabList.selectTabInstant(this.tabList.getSelectedIndex());
      }
      this.contentLayout.setDescendantFocusability(262144);
    }
    boolean handled;
    // If this view has lost focus, focus returns to the remembered tile and the tile is scrolled
    // into view.
    if ((!hasFocus()) && (this.dataListener != null) && (this.lastFocused != null))
    {
      this.lastFocused.requestFocus();
      scrollView.scrollToChild(this.lastFocused);
      handled = true;
    }
    else if ((scrollView != null) && (Utility.isTV()))
    {
      if (this.currentIndex != 0)
      {
        this.tabList.setSelectedIndex(0);
        selectTab(0);
        scrollView = getScrollViewAt(0);
      }
      handled = scrollView.focusFirstTile();
    }
    else
    {
      handled = false;
    }
    return handled;
  }
  
  public final RecommendScrollView getTileContainer()
  {
    return getScrollViewAt(this.currentIndex);
  }
  
  public final View getFocusTarget()
  {
    RecommendScrollView scrollView = getScrollViewAt(this.currentIndex);
    // Falls back to this view when no tab content has been built yet.
    return scrollView != null ? scrollView : this;
  }
  
  @Override
  public final void onPause()
  {
    // Assumes the context is an MRBaseActivity; the focused view is kept for onResume.
    this.savedFocus = ((MRBaseActivity)getContext()).getCurrentFocus();
    if (this.dataListener != null)
    {
      Object mode = this.dataListener.onAction(28, this, null);
      if ((mode != null) && ((mode instanceof Integer))) {
        // Non-Integer or null results leave savedMode at -1, so onResume skips restoring it.
        this.savedMode = ((Integer)mode).intValue();
      }
    }
  }
  
  @Override
  public final void onResume()
  {
    this.tempFocus.setFocusTarget(null);
    if ((this.savedMode != -1) && (this.dataListener != null))
    {
      // Restores the mode once, then marks it as consumed.
      this.dataListener.onAction(15, null, this.savedMode);
      this.savedMode = -1;
    }
    // The temporary focus view is never restored as focus; the current tab's scroll view is used
    // instead.
    if ((this.savedFocus != null) && (this.savedFocus != this.tempFocus))
    {
      this.savedFocus.requestFocus();
      this.savedFocus = null;
    }
    else
    {
      getFocusTarget().requestFocus();
    }
    if (this.dataListener != null) {
      this.dataListener.onAction(35, HomeContentView.class, null);
    }
  }
  
  public final View getLastFocusView()
  {
    return this.lastFocused;
  }
  
  @Override
  public View focusSearch(int direction)
  {
    return super.focusSearch(direction);
  }
  
  @Override
  public View focusSearch(View focused, int direction)
  {
    View result = null;
    // Direction values are the View constants: 17 left, 33 up, 66 right, 130 down. The default
    // candidate is computed first, and each branch either overrides it or falls through to return
    // it.
    View next = super.focusSearchSuper(focused, direction);
    if (DisplayUtil.isDescendant(this.searchFocus, focused))
    {
      if ((direction != 17) && (direction != 66))
      {
        // Moving down from the top guidance goes to the selected tab. From the rest of the search
        // area it returns to the remembered tile if that tile is still inside the content, else to
        // the current scroll view.
        if (direction == 130)
        {
          if (DisplayUtil.isDescendant(this.topGuidance, focused)) {
            return this.tabList.getSelectedTabView();
          }
          this.contentLayout.setDescendantFocusability(262144);
          this.searchFocus.setDescendantFocusability(262144);
          return (this.lastFocused != null) && (DisplayUtil.isDescendant(this.contentLayout, this.lastFocused)) ? this.lastFocused : getScrollViewAt(this.currentIndex);
        }
      }
      else
      {
        // Left and right inside the search area block the content's descendants, so the horizontal
        // search stays within the search area.
        this.contentLayout.setDescendantFocusability(393216);
        this.searchFocus.setDescendantFocusability(262144);
      }
    }
    else if (DisplayUtil.isDescendant(this.contentLayout, focused))
    {
      if ((direction != 17) && (direction != 66))
      {
        if (direction == 33)
        {
          // Moving up out of the content remembers the tile and jumps to the selected tab rather
          // than the geometric neighbour.
          if (!DisplayUtil.isDescendant(this.contentLayout, next))
          {
            this.lastFocused = focused;
            this.contentLayout.setDescendantFocusability(262144);
            this.searchFocus.setDescendantFocusability(262144);
            return this.tabList.getSelectedTabView();
          }
        }
        else if ((direction == 130) && (!DisplayUtil.isDescendant(this.contentLayout, next)) && (next == null))
        {
          this.lastFocused = focused;
          this.dataListener.onAction(15, this, 5);
          return result;
        }
      }
      else
      {
        // Sideways moves lock the search area so the candidate comes from the content or the tab
        // logic below.
        this.searchFocus.setDescendantFocusability(393216);
        this.contentLayout.setDescendantFocusability(262144);
        if (!DisplayUtil.isDescendant(this.contentLayout, next))
        {
          // leaving the content sideways switches to the neighbouring tab
          View tabView;
          if (this.tabList == null)
          {
            tabView = null;
          }
          else
          {
            int index = -1;
            // With tab 2 selected, left targets tab 1 and right targets tab 3. An index outside 0
            // to tabCount-1 gives no target, so focus does not move.
            if (direction == 17) {
              index = this.tabList.getSelectedIndex() - 1;
            } else if (direction == 66) {
              index = this.tabList.getSelectedIndex() + 1;
            }
            if ((index >= 0) && (index < this.tabList.getTabCount()))
            {
              this.tabList.setSelectedIndex(index);
              selectTab(index);
              // After switching, focus enters the new tab from the same direction.
              tabView = getScrollViewAt(index).findFocusByDirection(direction);
            }
            else
            {
              tabView = null;
            }
          }
          if ((tabView == null) && (direction == 17)) {
            return result;
          }
          return tabView;
        }
      }
    }
    result = next;
    return result;
  }
  
  @Override
  public void notify(String name, Object sender, Object data)
  {
    if ("notify_upgradejson_change".equals(name)) {
      // Posted so the refresh runs on the view's thread after the current notification returns.
      post(new ContentViewRefresher(this));
    }
  }
  
  @Override
  protected void onAttachedToWindow()
  {
    this.networkStatus.startMonitoring();
    if (UpgradeDialogHelper.isUpgradeAvailable())
    {
      this.upgradeBanner.setVisibility(View.VISIBLE);
      this.topGuidance.setShowUpgrade(Boolean.valueOf(true));
    }
    else
    {
      this.upgradeBanner.setVisibility(View.GONE);
      this.topGuidance.setShowUpgrade(Boolean.valueOf(false));
    }
    // Registration is paired with removeObserver in onDetachedFromWindow, so the view is notified
    // only while attached.
    ObserverManager.getInstance().addObserver("notify_upgradejson_change", this);
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.searchBar.getLayoutParams();
    // Left and right margins of 246 are scaled by DisplayUtil for the current screen.
    layoutParams.setMargins(DisplayUtil.scaleSize(246), 0, DisplayUtil.scaleSize(246), 0);
    this.searchBar.setLayoutParams(layoutParams);
    super.onAttachedToWindow();
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    ObserverManager.getInstance().removeObserver(this);
    this.networkStatus.stopMonitoring();
    super.onDetachedFromWindow();
  }
  
  @Override
  protected void onFinishInflate()
  {
    this.searchFocus = ((SearchFocusFrameLayout)findViewById(2131165416));
    this.topGuidance = ((TopGuidanceView)findViewById(2131165418));
    this.networkStatus = ((NetworkStatusView)findViewById(2131165422));
    this.searchBar = ((RelativeLayout)findViewById(2131165419));
    this.tabList = ((RecommendTabListView)findViewById(2131165409));
    this.contentLayout = ((RelativeLayout)findViewById(2131165423));
    this.upgradeBanner = findViewById(2131165421);
    this.tempFocus = ((TempFocusableView)findViewById(2131165292));
    // The temporary focus view starts out targeting the content; setHomeData and onResume later
    // clear that target.
    this.tempFocus.setFocusTarget(this.contentLayout);
    if (this.tabList != null)
    {
      int i = getResources().getDimensionPixelSize(2131296352);
      int j = getResources().getDimensionPixelSize(2131296371);
      int k = getResources().getDimensionPixelSize(2131296352);
      // The first and third arguments read the same dimension resource.
      this.tabList.setItemLayout(i, j, k, 2130903105);
    }
    this.tabList.setOnTabSelectedListener(new HomeItemSelectedListener(this));
    this.tabList.setFocusSearchHandler(new HomeFocusSearchListener(this));
    super.onFinishInflate();
  }
}
