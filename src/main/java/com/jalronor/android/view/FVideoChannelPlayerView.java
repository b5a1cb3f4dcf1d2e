/*
 * Plays one video inline on a channel screen, alongside its title, play and next buttons, a tag
 * strip and a list of related videos. `playVideo` checks playback permission and the network, then
 * updates the title and next buttons and calls `startPlayback`. For user requests it also fetches
 * related videos once per source video. `startPlayback` creates the `PlayerManager` on first use;
 * after that it resets the manager with a new one-item playlist. `setMode` moves between
 * full-screen, normal and centered layouts, and `suspend`, `release`, `stopPlayback` and
 * `scheduleVideo` share `savedPosition`, `released` and a null `overlayPlayer` as the "no player"
 * state.
 */
package com.jalronor.android.view;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnobex.android.R;
import com.belnovio.android.stat.PlayEvent;
import com.belnovio.android.stat.PlaySessionType;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.ErrorReporter;
import com.jalronor.android.PlaybackGuard;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.activity.FVideoChannelActivity;
import com.jalronor.android.adapter.VideoListAdapter;
import com.jalronor.android.model.FVideoPage;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.view.player.OverlayPlayerController;
import com.jalronor.android.view.player.PlayerCallback;
import com.jalronor.android.view.player.PlayerController;
import com.jalronor.android.view.player.PlayerManager;
import com.jalronor.android.view.player.PlayerView;
import com.jalronor.android.view.widget.FocusTargetProvider;
import com.jalronor.android.view.widget.MoliRecyclerView;
import com.jalronor.android.view.widget.SearchFocusRelativeLayout;
import com.jalronor.android.view.widget.TabHorizontalListView;

import java.util.ArrayList;

public class FVideoChannelPlayerView extends SearchFocusRelativeLayout implements MRObserver, PlayerCallback, FocusTargetProvider {
	private ViewGroup rightLayout = null;
	TextView playItemTextView = null;
	private TextView playItemCenterTextView = null;
	ImageView playItemImageView = null;
	private View playerFocusableView = null;
	ImageView playerCenterBtn = null;
	ImageView playNextBtn = null;
	ImageView playBtn = null;
	private ImageView centerStyleFullScreenBtn = null;
	ImageView centerStylePlayNextBtn = null;
	ImageView centerStylePlayBtn = null;
	FrameLayout playerContainer = null;
	private MoliRecyclerView relatedRecyclerView = null;
	VideoListAdapter relatedAdapter = null;

	PlayerManager overlayPlayer = null;
	private OverlayPlayerController overlayController = null;
	private PlayerController playerUi = null;
	private PlayerView playerView = null;
	View centerStyleBgLayout = null;
	private View centerStyleAnimatorLayout = null;
	TabHorizontalListView tagList = null;

	FVideo currentVideo = null;
	FVideo relatedSource = null;
	ChannelLoader callback = null;


	// 0: full screen, 1: normal, 2: centered
	private int displayMode = 1;
	/**
	 * Cleared on detach; related-video requests and `onRelatedLoaded` results are dropped while it
	 * is false.
	 */
	boolean attached = true;
	/**
	 * Holds at most one key, because it is cleared before each add, so only a repeat request for
	 * the latest source is skipped.
	 */
	ArrayList requestedKeys = new ArrayList();
	/**
	 * Stays -1 until `suspend` stores a position; `scheduleVideo(null)` resumes only when it is
	 * not -1.
	 */
	private int savedPosition = -1;
	boolean suspended = false;
	/**
	 * Set by `stopPlayback` and cleared by `playVideo`; while set, `scheduleVideo(null)` will not
	 * resume.
	 */
	boolean released = false;
	/**
	 * Focus captured when leaving normal mode, restored and cleared on the return to mode 1.
	 */
	private View savedFocus = null;
	public FVideoChannelPlayerView(Context context) {
		super(context);
	}

	public FVideoChannelPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FVideoChannelPlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	final void playVideo(FVideo video, boolean userCall, boolean resume) {
		// Asking for the video that is already loaded while a player exists does nothing; a null
		// video is ignored too.
		if (video != null && (!video.equals(currentVideo) || overlayPlayer == null)) {
			// Both guards return before any state changes, so `currentVideo` and the UI keep the
			// previous video.
			if (!PlaybackGuard.canPlay()) {
				Utility.postInUIThread(new PlayNotAllowedTask(this), 0);
				return;
			}
			if (!Utility.checkNetwork()){
				if(Utility.checkRealNetwork()){
					Utility.postInUIThread(new NetworkTipTask(this), 0);
				}else{
					ErrorReporter.showNetworkError();
				}
				return;
			}
			setVisibility(VISIBLE);
			released = false;
			playerContainer.setVisibility(VISIBLE);
			// Only normal mode clears the background here; `setMode` paints it black on every mode
			// change.
			if (displayMode == 1) {
				playerContainer.setBackgroundResource(0);
			}
			currentVideo = video;
			// Without `resume`, playback starts from the beginning; `playItem` always passes
			// false.
			if (!resume) {
				currentVideo.position = 0;
			}
			boolean requestRelated = false;
			// Only a user request for a new video replaces `relatedSource`, so a non-user call
			// keeps the old source's tags, related list and next-button logic.
			if (userCall && !currentVideo.equals(relatedSource)) {
				relatedSource = currentVideo;
				requestRelated = true;
			}
			
			String title = Utility.checkNullString(currentVideo.title);
			playItemTextView.setText(title);
			playItemCenterTextView.setText(title);
			playItemImageView.setImageResource(R.color.color_black);
			// The next buttons depend on `relatedSource`, not `currentVideo`, and the normal and
			// centered pairs are always kept in the same state.
			if (callback != null && callback.getNextVideo(relatedSource) != null) {
				playNextBtn.setEnabled(true);
				playNextBtn.setFocusable(true);
				centerStylePlayNextBtn.setEnabled(true);
				centerStylePlayNextBtn.setFocusable(true);
			} else {
				playNextBtn.setEnabled(false);
				playNextBtn.setFocusable(false);
				centerStylePlayNextBtn.setEnabled(false);
				centerStylePlayNextBtn.setFocusable(false);
			}
			Utility.runInBackground(new PlayItemInfoTask(this));
			// The info task runs in the background, so `startPlayback` can begin before the item
			// image or details arrive.
			startPlayback();
			if (requestRelated) {
				tagList.setTabs(relatedSource.getTagTitles());
				// An empty tag list is hidden, which also keeps it out of `getFocusTarget`.
				tagList.setVisibility(tagList.getTabCount() > 0 ? VISIBLE : GONE);
				if (relatedSource != null && attached) {
					// A source with id 42 gives the key "related_42".
					final String key = String.format("related_%d", relatedSource.id);
					// The adapter is emptied before the new load, so stale related items never
					// show next to a different video.
					if (!requestedKeys.contains(key)) {
						requestedKeys.clear();
						requestedKeys.add(key);
						relatedAdapter.setItems((ArrayList) null);
						Utility.runInBackground(new LoadRelatedTask(this, key));
					}
				}
			}
		}
	}

	/**
	 * Called with results from a background load; it posts to the view's UI thread and drops the
	 * page if the view has detached or has no source.
	 */
	static void onRelatedLoaded(FVideoChannelPlayerView view, String key, FVideoPage page) {
		if (view.relatedSource != null && view.attached) {
			view.post(new RelatedLoadedTask(view, key, page));
		}
	}
	
	private void setCenterStyleVisible(boolean isShow) {
		// This parses as `(visibility == VISIBLE) == !isShow`, so it runs only when the state must
		// change. For example, with the view visible and isShow true, true == false fails and the
		// pop-in animation is not restarted.
		if (centerStyleBgLayout.getVisibility() == VISIBLE == !isShow) {
			centerStyleBgLayout.clearAnimation();
			if (isShow) {
				centerStyleBgLayout.setVisibility(VISIBLE);
				Animation anime = AnimationUtils.loadAnimation(getContext(), R.anim.menu_set_popin_anim);
				// Keeps the pop-in's end state after the animation finishes.
				anime.setFillAfter(true);
				centerStyleBgLayout.startAnimation(anime);
				centerStyleAnimatorLayout.setVisibility(View.VISIBLE);
			} else {
				centerStyleBgLayout.setVisibility(GONE);
				centerStyleAnimatorLayout.setVisibility(View.GONE);
			}
		}
	}
	
	final void startPlayback() {
		if (currentVideo != null) {
			// The playlist always holds just the current video, at position 0.
			PlayList playList = new PlayList();
			playList.add(currentVideo);
			playList.setCurrentPos(0);

            // The WillPlay statistic is recorded before either branch, for both a new and a reused
            // manager.
            MoliStatHelper.recordPlayEvent(currentVideo.getSessionId(), PlayEvent.WillPlay, PlaySessionType.Play_VodPlayList, currentVideo, playList);
			// On first use this creates the manager and connects it to the overlay controller and,
			// if already inflated, the full-screen controller. It then sets it up, starts play,
			// makes the play buttons usable and starts the hide timer.
			if (overlayPlayer == null) {
				playerFocusableView.setFocusable(true);
				centerStyleFullScreenBtn.setFocusable(true);
				overlayPlayer = new PlayerManager(getContext(), this, playerView);
				overlayController.setPlayerManager(overlayPlayer);
				if (playerUi != null) {
					playerUi.setPlayerManager(overlayPlayer);
				}
				overlayPlayer.setup(playList, overlayController);
				overlayPlayer.play();
				playBtn.setEnabled(true);
				playBtn.setFocusable(true);
				centerStylePlayBtn.setEnabled(true);
				centerStylePlayBtn.setFocusable(true);
				scheduleHideControls();
			} else {
				// A reused manager is reset and given the new one-item list instead of being
				// recreated.
				overlayPlayer.reset();
				overlayPlayer.setPlayList(playList);
			}
			// Both play buttons show the pause icon once playback has been requested.
			playBtn.setImageResource(R.drawable.btn_fvideo_pause);
			centerStylePlayBtn.setImageResource(R.drawable.btn_fvideo_pause);
		}
	}
	
	private void cancelHideControls() {
		removeCallbacks(this.hideControlsTask);
	}
	
	final void scheduleHideControls() {
		// Cancelling first means repeated calls restart the 60-second timer rather than stacking
		// it. In full-screen or centered mode no timer is left running.
		cancelHideControls();
		if (overlayPlayer != null && displayMode == 1) {
			postDelayed(this.hideControlsTask, 60000L);
		}
	}
	
	/**
	 * The same Runnable instance is posted and removed, so `removeCallbacks` matches it.
	 */
	private Runnable hideControlsTask = new ChannelHideControlsTask(this);
	
	
	public final View getPlayItemImageView() {
		return playItemImageView;
	}

	@Override
	public final View getFocusTarget(View nextFocus, int direction) {
		// Ignores both arguments and returns the first available target, in this order: the player
		// focus view, the next button, the play button, a visible non-empty tag list, a focusable
		// related list with children, else null.
		return playerFocusableView.isFocusable()? playerFocusableView : playNextBtn.isFocusable()? playNextBtn : playBtn.isFocusable()? playBtn : tagList.getVisibility() == VISIBLE && tagList.getTabCount() > 0? tagList: relatedRecyclerView.isFocusable() && relatedRecyclerView.getChildCount() > 0? relatedRecyclerView : null;
	}

	public final void setMode(int mode) {
		if (displayMode != mode) {
			if (displayMode == 1) {
				// Focus is saved only when leaving normal mode, so a jump from full screen to
				// centered keeps the focus saved earlier.
				savedFocus = ((Activity)getContext()).getCurrentFocus();
			}
			if (mode == 0) {
				// The full-screen controller is inflated once, added to the player container and
				// reused on later switches.
				if (playerUi == null) {
					playerUi = (PlayerController)LayoutInflater.from(getContext()).inflate(R.layout.player_controller, null);
					playerUi.setPlayerManager(overlayPlayer);
					playerContainer.addView(playerUi, -1, -1);
				}
				playerUi.setActive(true);
				// The overlay is hidden, and the manager's target moves to the full-screen
				// controller so it receives player updates.
				overlayController.setVisibility(GONE);
				if (overlayPlayer != null) {
					overlayPlayer.setTarget(playerUi);
				}
                ((FVideoChannelActivity)getContext()).setContentFocusability(262144);
				rightLayout.setDescendantFocusability(262144);
			} else if (mode == 2) {
				// `playerUi` is non-null whenever the old mode was 0, because entering mode 0
				// inflates it.
				if (displayMode == 0) {
					playerUi.hideControls();
					playerUi.setActive(false);
					overlayController.setVisibility(VISIBLE);
					if (overlayPlayer != null) {
						overlayPlayer.setTarget(overlayController);
					}
				}
				// Centered mode puts focus on the full-screen button. It makes the player focus
				// view unfocusable so that `focusSearch` keeps focus among the center buttons.
				centerStyleFullScreenBtn.setFocusable(true);
				centerStyleFullScreenBtn.requestFocus();
				playerFocusableView.setFocusable(false);
               ((FVideoChannelActivity)getContext()).setContentFocusability(393216);
                rightLayout.setDescendantFocusability(393216);
            } else {
                ((FVideoChannelActivity)getContext()).setContentFocusability( 262144);
                rightLayout.setDescendantFocusability(262144);
				if (displayMode == 0) {
					playerUi.hideControls();
					playerUi.setActive(false);
					overlayController.setVisibility(VISIBLE);
					if (overlayPlayer != null) {
						overlayPlayer.setTarget(overlayController);
					}
				}
				if (overlayPlayer != null) {
					// The player focus view is made focusable only when a player exists, matching
					// how `startPlayback` enables it.
					playerFocusableView.setFocusable(true);
				}
				if(savedFocus != null){
					savedFocus.requestFocus();
					savedFocus = null;
				}
			}
			// The new size is applied only after the focus and controller changes above.
			RelativeLayout.LayoutParams playerLayoutParams = (RelativeLayout.LayoutParams)playerContainer.getLayoutParams();
			if (mode == 0) {
				setCenterStyleVisible(false);
				playerLayoutParams.setMargins(0, 0, 0, 0);
				playerLayoutParams.width = ErrorReporter.getScreenWidth();
				playerLayoutParams.height = ErrorReporter.getScreenHeight();
			} else if (mode == 2) {
				setCenterStyleVisible(true);
				playerLayoutParams.width = ErrorReporter.scale(1176);
				playerLayoutParams.height = ErrorReporter.scale(660);
				// The right margin is half the leftover width, which centers the player. For
				// example, if the scaled width were 1176 on a 1920-pixel-wide screen, the margin
				// would be 372.
				playerLayoutParams.setMargins(0, ErrorReporter.scaleVertical(180), (ErrorReporter.getScreenWidth() - playerLayoutParams.width) / 2, 0);
			} else {
				setCenterStyleVisible(false);
				playerLayoutParams.setMargins(0, getContext().getResources().getDimensionPixelOffset(R.dimen.dp_72), 0, 0);
				playerLayoutParams.width = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_420);
				playerLayoutParams.height = getContext().getResources().getDimensionPixelOffset(R.dimen.dp_236);
			}
			playerContainer.setBackgroundResource(R.color.color_black);
			playerContainer.setLayoutParams(playerLayoutParams);
			if (playerUi != null) {
				playerUi.updateLayout();
			}
			overlayController.setDisplaySize(playerLayoutParams.width, playerLayoutParams.height);
			// `displayMode` is updated only after every branch has read the old mode, and before
			// `scheduleHideControls`, which checks the new one.
			displayMode = mode;
			scheduleHideControls();
		}
	}

	public final void playItem(FVideo video) {
		playVideo(video, true, false);
	}

	public final void setCallback(ChannelLoader callback) {
		this.callback = callback;
	}

	/**
	 * Resets the hide timer. The manager (when it has a target) and then a visible full-screen
	 * controller get the event first, and only unconsumed events reach the back and menu handling.
	 */
	public final boolean handleKeyEvent(KeyEvent event) {
		scheduleHideControls();
		if (!(overlayPlayer != null && overlayPlayer.getTarget() != null && overlayPlayer.handleKeyEvent(event))
				&& (playerUi == null || playerUi.getVisibility() != VISIBLE || !playerUi.handleKeyEvent(event))) {
			int keyCode = event.getKeyCode();
			int action = event.getAction();
			if (keyCode == KeyEvent.KEYCODE_BACK && action == 1) {
				if (playerUi != null && playerUi.getVisibility() == VISIBLE) {
					// In full screen, back first hides the controls; when `hideControls` reports
					// nothing hidden, it returns to normal mode.
					if (!playerUi.hideControls()) {
						setMode(1);
					}
				} else if (displayMode == 2) {
					setMode(1);
				} else {
					// Returning false lets the caller handle back in normal mode.
					return false;
				}
			} else if (keyCode == KeyEvent.KEYCODE_MENU && action == 1) {
				if (playerUi != null && playerUi.getVisibility() == VISIBLE) {
					playerUi.onMenuKey();
				} else if (displayMode != 2) {
					return false;
				}
			} else {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Tears down the player but keeps `currentVideo`, the display mode and `savedPosition`, so
	 * `scheduleVideo(null)` can resume later.
	 */
	public final void release() {
		cancelHideControls();
		playBtn.setEnabled(false);
		playBtn.setFocusable(false);
		centerStylePlayBtn.setEnabled(false);
		centerStylePlayBtn.setFocusable(false);
		if (overlayPlayer != null) {
			overlayPlayer.stop();
			overlayPlayer.release();
			// Nulling the manager marks "no player", which `playVideo`, `scheduleVideo` and
			// `isPlayerActive` all test.
			overlayPlayer = null;
		}
		if (playerUi != null) {
			playerUi.setPlayerManager(null);
		}
		if (overlayController != null) {
			overlayController.setPlayerManager(null);
		}
	}
	
	public final void scheduleVideo(FVideo video) {
		if (video == null) {
			// A resume needs a current video and a saved position. It is skipped if a player still
			// exists or `stopPlayback` ran, and the early return leaves `suspended` as it was.
			if (currentVideo == null || savedPosition == -1 || overlayPlayer != null || released) {
				return;
			}
			currentVideo.position = savedPosition;
			// Both branches wait one second before starting playback.
			postDelayed(new ResumePlayTask(this), 1000L);
		} else {
			postDelayed(new PlayVideoTask(this, video), 1000L);
		}
		suspended = false;
	}
	
	@Override
	public final void refreshUI() {
		Utility.runInUIThread(new RefreshUiTask(this));
	}
	
	@Override
	public final boolean isStandalonePlayer() {
		return false;
	}
	
	public final boolean isPlayerActive() {
		return (overlayPlayer != null && !overlayPlayer.isStopped());
	}
	
	public final boolean interceptTouch() {
		// The touch only restarts the hide timer; returning false leaves the event unconsumed.
		scheduleHideControls();
		return false;
	}

	// In the centered mode focus only moves between the center style buttons.
	@Override
	public View focusSearch(View focused, int direction) {
		View result;
		// From left to right the order is next, full screen, play, and unfocusable buttons are
		// skipped. Focus coming from outside the three buttons goes to the first focusable one,
		// and every other case returns null, so focus stays put.
		if (displayMode == 2) {
			if (centerStylePlayNextBtn.isFocused()) {
				if (direction == FOCUS_RIGHT) {
					if (centerStyleFullScreenBtn.isFocusable()) {
						return centerStyleFullScreenBtn;
					}
					if (centerStylePlayBtn.isFocusable()) {
						return centerStylePlayBtn;
					}
				}
			} else if (centerStyleFullScreenBtn.isFocused()) {
				if (direction == FOCUS_RIGHT) {
					if (centerStylePlayBtn.isFocusable()) {
						return centerStylePlayBtn;
					}
				} else if (direction == FOCUS_LEFT && centerStylePlayNextBtn.isFocusable()) {
					return centerStylePlayNextBtn;
				}
			} else if (centerStylePlayBtn.isFocused()) {
				if (direction == FOCUS_LEFT) {
					if (centerStyleFullScreenBtn.isFocusable()) {
						return centerStyleFullScreenBtn;
					}
					if (centerStylePlayNextBtn.isFocusable()) {
						return centerStylePlayNextBtn;
					}
				}
			} else {
				if (centerStyleFullScreenBtn.isFocusable()) {
					return centerStyleFullScreenBtn;
				}
				if (centerStylePlayNextBtn.isFocusable()) {
					return centerStylePlayNextBtn;
				}
				if (centerStylePlayBtn.isFocusable()) {
					return centerStylePlayBtn;
				}
			}
			result = null;
		} else {
			result = super.focusSearch(focused, direction);
		}
		return result;
	}
	
	public final void suspend() {
		suspended = true;
		// The position is kept only from a prepared, running player; otherwise 0 is stored, so a
		// later resume starts from the beginning rather than being skipped.
		if (overlayPlayer != null && !overlayPlayer.isStopped() && overlayPlayer.isPrepared()) {
			savedPosition = overlayPlayer.getCurrentPosition();
		} else {
			savedPosition = 0;
		}
		release();
		// Always leaves the player in normal layout after suspending.
		if (displayMode != 1) {
			setMode(1);
		}
	}
	
	public final void stopPlayback() {
		// Unlike `suspend`, this blocks `scheduleVideo(null)` from resuming until `playVideo`
		// clears the flag.
		released = true;
		playerFocusableView.setFocusable(false);
		centerStyleFullScreenBtn.setFocusable(false);
		release();
		setMode(1);
		playerContainer.setVisibility(INVISIBLE);
		// Broadcasts the player-item change with no item; `FVideoTagRelatedView` listens for this
		// event.
		ObserverManager.getInstance().notify("notify_player_playitem_changed", null, null);
	}

	public final int getMode() {
		return displayMode;
	}

	@Override
	public void notify(String event, Object target, Object userInfo) {
		// The play-state event is checked with its own `if`, so it is handled whatever the other
		// checks decide.
		if (event.equals("notify_playstate_changed")) {
			Utility.runInUIThread(new PlayStateChangedTask(this, userInfo));
		}
		if (event.equals("notify_fvideoplaylist_changed")) {
			Utility.runInUIThread(new PlayListChangedTask(this));
		} else if ("notify_fliptopic_readytoplay".equals(event)) {
			Utility.runInUIThread(new FlipTopicReadyTask(this));
		}
	}

	@Override
	protected void onAttachedToWindow() {
		// Sets `attached` back to true, so related loading works again after a re-attach.
		attached = true;
		ObserverManager.getInstance().addObserver("notify_playstate_changed", this);
		ObserverManager.getInstance().addObserver("notify_fvideoplaylist_changed", this);
		ObserverManager.getInstance().addObserver("notify_fliptopic_readytoplay", this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		// `removeObserver(this)` is called once, for all three registered events.
		ObserverManager.getInstance().removeObserver(this);
		cancelHideControls();
		callback = null;
		attached = false;
		// Clearing the keys means the same related list is fetched again after a later attach.
		requestedKeys.clear();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Skips view lookup and setup in the layout editor.
		if (!isInEditMode()) {
			rightLayout = (ViewGroup)findViewById(R.id.RightLayout);
			playItemTextView = (TextView)findViewById(R.id.PlayItemTextView);
			playItemCenterTextView = (TextView)findViewById(R.id.PlayItemCenterTextView);
			View centerStyleContentLayout = findViewById(R.id.CenterStyleContentLayout);
			RelativeLayout.LayoutParams centerStyleContentLayoutParams = (RelativeLayout.LayoutParams)centerStyleContentLayout.getLayoutParams();
			// Uses the same scaled 1176 by 660 size and 180 top offset as centered mode in
			// `setMode`, so the centered player lines up with this content.
			centerStyleContentLayoutParams.width = ErrorReporter.scale(1176);
			centerStyleContentLayoutParams.height = -1;
			centerStyleContentLayout.setLayoutParams(centerStyleContentLayoutParams);
			View centerPlayerLayout = findViewById(R.id.CenterPlayerLayout);
			RelativeLayout.LayoutParams centerPlayerLayoutParams = (RelativeLayout.LayoutParams)centerPlayerLayout.getLayoutParams();
			centerPlayerLayoutParams.width = ErrorReporter.scale(1176);
			centerPlayerLayoutParams.height = ErrorReporter.scale(660);
			centerPlayerLayoutParams.topMargin = ErrorReporter.scaleVertical(180);
			centerPlayerLayout.setLayoutParams(centerPlayerLayoutParams);
			View centerStyleTitleLayout = findViewById(R.id.CenterStyleTitleLayout);
			RelativeLayout.LayoutParams centerStyleTitleLayoutParams = (RelativeLayout.LayoutParams)centerStyleTitleLayout.getLayoutParams();
			// The title sits `dp_60` above the top of the centered player.
			centerStyleTitleLayoutParams.topMargin = ErrorReporter.scaleVertical(180) - getContext().getResources().getDimensionPixelOffset(R.dimen.dp_60);
			centerStyleTitleLayout.setLayoutParams(centerStyleTitleLayoutParams);
			playItemImageView = (ImageView)findViewById(R.id.PlayItemImageView);
			playNextBtn = (ImageView)findViewById(R.id.PlayNextBtn);
			playBtn = (ImageView)findViewById(R.id.PlayBtn);

			playerContainer = (FrameLayout)findViewById(R.id.PlayerContainer);
			overlayController = (OverlayPlayerController)findViewById(R.id.PlayerController);
			// These two views are looked up inside the overlay controller, not in this layout
			// directly.
			playerFocusableView = overlayController.findViewById(R.id.PlayerFocusableView);
			playerCenterBtn = (ImageView)overlayController.findViewById(R.id.PlayerCenterBtn);
			playerView = (PlayerView)findViewById(R.id.PlayerView);

			centerStyleBgLayout = findViewById(R.id.CenterStyleBgLayout);
			centerStyleAnimatorLayout = findViewById(R.id.CenterStyleAnimatorLayout);
			centerStyleFullScreenBtn = (ImageView)findViewById(R.id.CenterStyleFullScreenBtn);
			centerStylePlayNextBtn = (ImageView)findViewById(R.id.CenterStylePlayNextBtn);
			centerStylePlayBtn = (ImageView)findViewById(R.id.CenterStylePlayBtn);

			tagList = (TabHorizontalListView)findViewById(R.id.FVideoTags);
			tagList.setItemLayout(getResources().getDimensionPixelSize(R.dimen.dp_20), getResources().getDimensionPixelSize(R.dimen.dp_20), getResources().getDimensionPixelSize(R.dimen.dp_20), R.layout.fvideo_tag_layout);
			tagList.setOnTabClickListener(new TagClickListener(this));
			tagList.setOnTabSelectedListener(new TagSelectListener(this));
			relatedRecyclerView = (MoliRecyclerView) findViewById(R.id.RelatedRecyclerView);
			

			GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1, 1, false);
			relatedRecyclerView.setLayoutManager(gridLayoutManager);
			relatedAdapter = new VideoListAdapter(relatedRecyclerView, getResources().getDimensionPixelOffset(R.dimen.dp_60));
			relatedRecyclerView.setAdapter(relatedAdapter);
			relatedRecyclerView.addItemDecoration(new RelatedItemDecoration(this));
			relatedRecyclerView.setMargins(ErrorReporter.scale(16), ErrorReporter.scale(16));
			relatedRecyclerView.setFocusViews(relatedRecyclerView, relatedRecyclerView, null, null);
			// All four buttons start disabled and unfocusable; `startPlayback` enables the play
			// buttons and `playVideo` the next buttons.
			playBtn.setEnabled(false);
			playBtn.setFocusable(false);
			playBtn.setOnClickListener(new PlayButtonClickListener(this));
			centerStylePlayBtn.setEnabled(false);
			centerStylePlayBtn.setFocusable(false);
			centerStylePlayBtn.setOnClickListener(new CenterPlayButtonClickListener(this));
			playNextBtn.setEnabled(false);
			playNextBtn.setFocusable(false);
			playNextBtn.setOnClickListener(new NextButtonClickListener(this));
			centerStylePlayNextBtn.setEnabled(false);
			centerStylePlayNextBtn.setFocusable(false);
			centerStylePlayNextBtn.setOnClickListener(new CenterNextButtonClickListener(this));
			relatedAdapter.setListener(new RelatedItemClickListener(this));
			playerFocusableView.setOnFocusChangeListener(new PlayerFocusChangeListener(this));
			playerFocusableView.setOnClickListener(new ChannelPlayerClickListener(this));
			centerStyleFullScreenBtn.setOnClickListener(new FullScreenClickListener(this));
		}
	}
}
