/*
 * Hosts the app's screens as stacked child views and moves between them. Each open or show method
 * inflates one screen's layout, trims the stack, pauses the screen that was on top, wires in the
 * shared action callback and adds the new screen. The detail, channel and history screens then
 * grow from zero scale over 150 ms and are handed to an end listener. hideCurrent runs the
 * reverse: it resumes the screen below, shrinks the top one and raises switching, so handleBack
 * swallows presses until onBackHomeDone clears it. The current type is not stored; it is worked
 * out from the class of the top child.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.feed.TriFunction;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.view.widget.MRBaseFrameLayout;
import com.jalronor.android.view.widget.SearchFocusFrameLayout;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Keeps screens as a stack of children. Index 0 is the base layout, and the last child is the
 * screen shown and the one getContainerType reports. Each show method pauses the current top, then
 * adds the new screen above it.
 */
public class ContainerFrameLayout extends SearchFocusFrameLayout {
	/**
	 * inflateView has no layout for HOME_TYPE. That value only comes back from getCurrentType,
	 * when the top child is a HomeContentView.
	 */
	public static final int HOME_TYPE = 1;
	public static final int DETAIL_TYPE = 2;
	public static final int PLAY_TYPE = 3;
	public static final int CHANNEL_TYPE = 4;
	public static final int HISTORY_TYPE = 5;

	/**
	 * Handed to every screen this class opens, as its listener or focus listener. It is dropped on
	 * detach.
	 */
	private TriFunction callback;

	// The player handed to the last screen opened; showPlayerArea reuses it.
	private HomePlayerView playerView;

	/**
	 * Package-private so BackHomeAnimatorListener can reach it through onBackHomeDone. No other
	 * code shown here clears it.
	 */
	boolean switching = false;

	public ContainerFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public ContainerFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContainerFrameLayout(Context context) {
		super(context);
	}

	/**
	 * Gives null for HOME_TYPE or any unknown value, and every caller then returns early. The
	 * layout is inflated with no parent, so the layout params on its XML root are not applied, and
	 * addView later gives it the container's defaults.
	 */
	private View inflateView(int type) {
		View view = null;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		if (type == DETAIL_TYPE)
			view = inflater.inflate(R.layout.mr_feeds_detail, null);
		else if (type == PLAY_TYPE)
			view = inflater.inflate(R.layout.mr_center_screen, null);
		else if (type == CHANNEL_TYPE)
			view = inflater.inflate(R.layout.mr_mine_channel, null);
		else if (type == HISTORY_TYPE)
			view = inflater.inflate(R.layout.mr_play_history, null);
		return view;
	}

	/**
	 * Hands a ContainerHideChildTask for this container to Utility.runInUIThread. Only showFeed
	 * calls it, after the new screen has been added.
	 */
	final void postLayoutRefresh() {
		Utility.runInUIThread(new ContainerHideChildTask(this));
	}

	private void removeOverlayView() {
		// Keeps the stack from growing without limit. Take base, A, B, C: B at index 2 is removed,
		// leaving base, A, C, and the caller then pushes the new screen on top. The top child is
		// never index 2 here, so the screen paused next is left in place.
		if (getChildCount() >= 4 && getChildAt(2) != null) {
			removeViewAt(2);
		}
	}

	public final void setActionHandler(TriFunction callback) {
		this.callback = callback;
	}

	/**
	 * Unlike the other open methods, there is no grow animation and no end listener. The feed and
	 * player reach the centre screen directly, after it is in the stack.
	 */
	public final void showFeed(FVideoFeed feed, HomePlayerView homePlayerView) {
		this.playerView = homePlayerView;
		View view = inflateView(PLAY_TYPE);
		if (view == null)
			return;
		// Trimming happens before the top is read, but it never removes the top, so the pause
		// below still reaches the screen that was showing.
		removeOverlayView();
		MRBaseFrameLayout currentView = getCurrentLayout();
		if (currentView != null) {
			currentView.onPause();
		}
		MoliCenterScreenView centerScreenView = (MoliCenterScreenView) view;
		centerScreenView.setFocusListener(callback);
		addView(centerScreenView);
		centerScreenView.handleEvent(feed, homePlayerView);
		postLayoutRefresh();
	}

	/**
	 * The feed, player and isShowAll are not given to the detail view here. Only
	 * DetailAnimationEndListener receives them, once the grow has been set going.
	 */
	public final void openFeed(FVideoFeed feed, HomePlayerView playerView, boolean isShowAll) {
		this.playerView = playerView;
		View view = inflateView(DETAIL_TYPE);
		if (view == null)
			return;
		removeOverlayView();
		MRBaseFrameLayout currentView = getCurrentLayout();
		if (currentView != null) {
			currentView.onPause();
		}
		MoliFVideoFeedDetailView detailView = (MoliFVideoFeedDetailView) view;
		detailView.setListener(callback);
		detailView.markReady();
		addView(detailView);
		AnimatorSet s = new AnimatorSet();
		s.playTogether(ObjectAnimator.ofFloat(detailView, "scaleX", 0,1), 
				ObjectAnimator.ofFloat(detailView, "scaleY", 0,1));
		s.setDuration(150).start();
		s.addListener(new DetailAnimationEndListener(this , detailView , feed , playerView , isShowAll));
	}

	public final void openMineChannel(final HomePlayerView homePlayerView) {
		this.playerView = homePlayerView;

		View view = inflateView(CHANNEL_TYPE);
		// A layout whose root is not a MoliMineChannelView makes this a no-op. The stack, the
		// pause state and the animation are all left untouched.
		if (view == null || !(view instanceof MoliMineChannelView)) {
			return;
		}
		removeOverlayView();
		MRBaseFrameLayout currentView = getCurrentLayout();
		if (currentView != null) {
			currentView.onPause();
		}
		MoliMineChannelView mineChannelView = (MoliMineChannelView) view;
		mineChannelView.setListener(callback);
		mineChannelView.markReady();
		addView(mineChannelView);
		AnimatorSet s = new AnimatorSet();
		s.playTogether(ObjectAnimator.ofFloat(mineChannelView, "scaleX", 0,1), 
				ObjectAnimator.ofFloat(mineChannelView, "scaleY", 0,1));
		s.setDuration(150).start();
		s.addListener(new ChannelAnimEndListener(this , mineChannelView , homePlayerView));
	}

	/**
	 * playHistoryType is given to the history view through setMode before the view is added.
	 * Unlike the detail and channel screens, markReady is not called.
	 */
	public final void openContainer(final HomePlayerView homePlayerView,int playHistoryType) {
		this.playerView = homePlayerView;
		View view = inflateView(HISTORY_TYPE);

		if (view == null || !(view instanceof PlayHistoryView)) {
			return;
		}
		removeOverlayView();
		MRBaseFrameLayout currentView = getCurrentLayout();
		if (currentView != null) {
			currentView.onPause();
		}
		PlayHistoryView playHistoryView = (PlayHistoryView) view;
		playHistoryView.setMode(playHistoryType);
		playHistoryView.setListener(callback);
		addView(playHistoryView);
		AnimatorSet s = new AnimatorSet();
		s.playTogether(ObjectAnimator.ofFloat(playHistoryView, "scaleX", 0,1), 
				ObjectAnimator.ofFloat(playHistoryView, "scaleY", 0,1));
		s.setDuration(150).start();
		s.addListener(new ChannelPlayerAnimEndListener(this , playHistoryView , homePlayerView));

	}

	/**
	 * 后退按钮触发后调用
	 * */
	public final boolean hideCurrent() {
		// Returns false and changes nothing when at most the base is left. Otherwise it starts a
		// back transition and returns true. This method only ever sets switching, and while it
		// stays true handleBack consumes every back press. onBackHomeDone clears it.
		boolean isGoingBack = false;
		if (getChildCount() > 1) {
			switching = true;
			// Without centre play, every centre screen between the base and the top is removed.
			// The loop walks downward, so each removal only shifts children already visited. For
			// example, base, play, detail becomes base, detail.
			if (getChildCount() > 1 && !AppConfig.isAllowCenterPlay()) {
				for (int index = getChildCount() - 2; index > 0; index--) {
					View v = getChildAt(index);
					if (v != null && v instanceof MoliCenterScreenView) {
						removeViewAt(index);
					}
				}
			}
			// Both views are read after the pruning, so homeView is the screen that will show once
			// the top is gone.
			View lastView = getChildAt(getChildCount() - 1);
			View homeView = getChildAt(getChildCount() - 2);
			if (null != homeView && homeView instanceof MRBaseFrameLayout) {
				MRBaseFrameLayout baseView = (MRBaseFrameLayout) homeView;
				// The screen below is shown and resumed before the top starts shrinking.
				baseView.setVisibility(View.VISIBLE);

				baseView.onResume();
			}
			// This is still the type of the top screen, the one being closed.
			int currentType = getCurrentType();
			boolean no_anim = false;
			if(currentType == PLAY_TYPE){
				//当前是播放页面
				no_anim = true;
			}
			AnimatorSet s = new AnimatorSet();
			s.playTogether(ObjectAnimator.ofFloat(lastView, "scaleX", 1,0), 
					ObjectAnimator.ofFloat(lastView, "scaleY", 1,0));
			// The play screen closes with zero duration, so it does not visibly shrink. Other
			// screens shrink from 1 to 0 over 150 ms.
			s.setDuration(no_anim ? 0 : 150).start();
			s.addListener(new BackHomeAnimatorListener(this ,lastView));
			isGoingBack = true;
		}
		return isGoingBack;
	}

	/**
	 * Only the detail, play and channel screens are asked for their feed. For any other top child
	 * tf stays null, so the equals test below gives false.
	 */
	public final boolean containsFeed(FVideoFeed feed) {
		if (feed == null)
			return false;
		FVideoFeed tf = null ;
		if (getCurrentLayout() != null) {
			int type = getCurrentType();
			if (type == ContainerFrameLayout.DETAIL_TYPE)
				tf = ((MoliFVideoFeedDetailView) getCurrentLayout()).getFeed();
			else if (type == ContainerFrameLayout.PLAY_TYPE)
				tf = ((MoliCenterScreenView) getCurrentLayout()).getFeed();
			else if (type == ContainerFrameLayout.CHANNEL_TYPE)
				tf = ((MoliMineChannelView) getCurrentLayout()).getFeed();
		}
		return feed != null && feed.equals(tf);
	}

	public final MRBaseFrameLayout getCurrentView() {
		return getCurrentLayout();
	}

	/**
	 * Gives null for an empty container, or when the top child is not an MRBaseFrameLayout. Every
	 * type check in this class starts here.
	 */
	public final MRBaseFrameLayout getCurrentLayout() {
		if (getChildCount() <= 0)
			return null;
		View view = getChildAt(getChildCount() - 1);
		if (view instanceof MRBaseFrameLayout) {
			return (MRBaseFrameLayout) view;
		}
		return null;
	}

	/**
	 *  更新视频
	 * @param feed  视频
	 * @param playerView  播放器引用
	 * @return 是否更新
	 */
	public final boolean updateFeed(FVideoFeed feed, HomePlayerView playerView) {
		// Only a centre screen on top takes the new feed. In every other case nothing changes and
		// the caller gets false.
		MRBaseFrameLayout currentLayout = getCurrentLayout();
		if (currentLayout != null && currentLayout instanceof MoliCenterScreenView && feed!=null) {
			((MoliCenterScreenView) currentLayout).handleEvent(feed, playerView);
			return true;
		}
		return false;
	}

	/**
	 * Returns true when the back press is used up here. It returns false only when the home screen
	 * refuses to exit, or when hideCurrent finds nothing above the base. While a back transition
	 * runs, every press is swallowed.
	 */
	public final boolean handleBack() {
		if (switching){
			return true;
		}
		if (getCurrentType() == HOME_TYPE) {
			return ((HomeContentView) getCurrentLayout()).canExit();
		}
		// A detail screen that reports canExit consumes the press itself, and the stack is left as
		// it is.
		if (getCurrentType() == DETAIL_TYPE && ((MoliFVideoFeedDetailView) getCurrentLayout()).canExit()) {
			return true;
		} else {
			MRBaseFrameLayout currentView = getCurrentLayout();
			if (currentView == null) {
				return hideCurrent();
			} else if (currentView.canExit()) {
				return true;
			} else {
				return hideCurrent();
			}
		}
	}

	public final int getContainerType() {
		return getCurrentType();
	}

	public final int getCurrentType() {
		MRBaseFrameLayout view = getCurrentLayout();
		if (view == null)
			return -1;
		else if (view instanceof HomeContentView)
			return HOME_TYPE;
		else if (view instanceof MoliFVideoFeedDetailView)
			return DETAIL_TYPE;
		else if (view instanceof MoliCenterScreenView)
			return PLAY_TYPE;
		else if (view instanceof MoliMineChannelView)
			return CHANNEL_TYPE;
		else if (view instanceof PlayHistoryView)
			return HISTORY_TYPE;
		return -1;
	}

	/**
	 * Removes every child strictly between the base and the top, then closes the top with the
	 * usual back transition. Five children become base and top; at most two children skip straight
	 * to hideCurrent.
	 */
	public final void closeAll() {
		if (getChildCount() > 1) {
			if (getChildCount() > 2) {
				for (int index = getChildCount() - 2; index > 0; index--) {
					removeViewAt(index);
				}
			}
			hideCurrent();
		}
	}

	/**
	 * Only a detail screen on top is affected; it gets loadPage(null, true). The result is false
	 * in every case.
	 */
	public final boolean cancelCreate() {
		MRBaseFrameLayout currentView = getCurrentLayout();
		if (currentView != null && currentView instanceof MoliFVideoFeedDetailView) {
			((MoliFVideoFeedDetailView) currentView).loadPage(null, true);
		}
		return false;
	}

	/**
	 * Without split screen the player is shown inside the centre screen, so this opens the centre
	 * screen for the feed the last given player is playing. Nothing happens when it is already on
	 * top, or without a player or feed.
	 */
	public final void showPlayerArea() {
		if (getCurrentType() == PLAY_TYPE || playerView == null || playerView.getCurrentFeed() == null)
			return;
		showFeed(playerView.getCurrentFeed(), playerView);
	}

	/**
	 * Called by BackHomeAnimatorListener when the back transition has ended.
	 */
	static void onBackHomeDone(ContainerFrameLayout layout) {
		layout.switching = false;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the callback, the player and every child screen before the framework detaches the
		// view.
		callback = null;
		playerView = null;
		removeAllViews();
		super.onDetachedFromWindow();
	}
}
