/*
 * Drives an embedded home-screen video player. It builds or reuses a FeedPlayList from a single
 * video, a feed or a list, starts it through a PlayerManager session, and keeps the title,
 * favorite, next-video and tag views in step with the item being played. setStyle switches among
 * styles 0 to 5: it shows and hides view groups, resizes the player frame and moves the session's
 * target between the overlay controller and the full-screen controller. Methods share style and
 * lastStyle, playList, currentVideo, session and the stopped, hidden and needRefresh flags.
 * onFinishInflate must bind the child views before any other method runs, and focusSearch replaces
 * default D-pad navigation for each style.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnovio.android.player.PlayerStatus;
import com.belnovio.android.stat.PlayEvent;
import com.belnovio.android.stat.PlaySessionType;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.DisplayUtil;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.PlaybackGuard;
import com.jalronor.android.R;
import com.jalronor.android.feed.FeedPlayList;
import com.jalronor.android.feed.TriFunction;
import com.jalronor.android.homedata.HomeInfo;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.FVideoFavorite;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.TileData.TileDataType;
import com.jalronor.android.view.player.OverlayPlayerController;
import com.jalronor.android.view.player.PlayerCallback;
import com.jalronor.android.view.player.PlayerController;
import com.jalronor.android.view.player.PlayerManager;
import com.jalronor.android.view.player.PlayerTarget;
import com.jalronor.android.view.player.PlayerView;
import com.jalronor.android.view.widget.SearchFocusFrameLayout;
import com.jalronor.android.view.widget.SearchFocusRelativeLayout;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MRObserver so that ObserverManager events reach notify, and PlayerCallback for
 * refreshUI and isStandalonePlayer. The PlayerManager built in startPlayback receives this view as
 * its callback.
 */
public class HomePlayerView extends SearchFocusRelativeLayout implements MRObserver, PlayerCallback {
	/**
	 * Static handle used by notifyTouch. onFinishInflate and onAttachedToWindow set it only while
	 * it is empty, and onDetachedFromWindow clears it only when it points at the view being
	 * detached.
	 */
	private static HomePlayerView sInstance = null;
	/**
	 * Returns the constant false, whatever state any instance is in.
	 */
	public static boolean isAvailable() {
		return false;
	}    

	/**
	 * A touch on the screen counts as user activity: the full-screen controller shows its info
	 * bar again.
	 */
	public static void notifyTouch() {
		// Only entering style 0 creates playerController, so touches in the windowed styles never
		// reach a controller. A null sInstance makes this a no-op.
		if (sInstance != null && sInstance.style == 0 && sInstance.playerController != null) {
			sInstance.playerController.showControls();
		}
	}
	
	/**
	 * Holds the video surface, the overlay controller, the time bar and the overlay buttons.
	 * setStyle adds the full-screen controller to it, and startPlayList and hideAndStop toggle its
	 * visibility.
	 */
	FrameLayout playerContainer = null;                 
	View playerArea = null;
	ImageView prevButton = null;
	ImageView nextButton = null;
	ImageView favoriteButton = null;
	/**
	 * Menu icon layout, shown and hidden together with bottomBar and menuText as one bottom group.
	 */
	private AnimatorLayout animLayout = null;
	TextView titleText, nameText;
	private View titleBar;
	private View shadowView = null;
    /**
     * Outer frame whose FrameLayout params setStyle rewrites for every style. Its screen rectangle
     * also seeds focusBounds.
     */
    private FrameLayout mainContainer = null;
    private RelativeLayout infoLayout;
    private FrameLayout container = null;

	private TextView subtitleText;
    TextView menuText;
    private RelativeLayout bottomBar = null;

    private View hintView;
	/**
	 * Null until startPlayback creates it, and null again after stopPlayer releases it. isPlaying,
	 * playTile and onBackHome test it to tell whether playback exists.
	 */
	PlayerManager session = null;
	/**
	 * Default PlayerTarget. The session is set up against it and is handed back to it whenever the
	 * view leaves style 0.
	 */
	OverlayPlayerController overlayController = null;
	/**
	 * Created the first time setStyle(0) runs and kept afterwards. It is the session target only
	 * while style is 0.
	 */
	PlayerController playerController = null;
    PlayerView playerView = null;
    
	@SuppressWarnings("unused")
	private SearchFocusFrameLayout focusFrame;
	ValueAnimator animator;
	View nextBar, nextTileOne, nextTileTwo;
	LinearLayout tagContainer = null;
	View tagOne = null, tagTwo = null;
	SearchFocusRelativeLayout playerOverlay;
	ImageView overlayThird = null;
	ImageView overlayFirst = null;
	ImageView overlaySecond = null;
	
	private View playerPanel = null;
	View rootOverlay;

	private LinearLayout panelA, panelB, panelC;
	ImageView coverImage;
    private LinearLayout actionRow;
    ImageView actionOne, actionTwo, actionThree, actionFour;
    View titleDivider;
    /**
     * Its focus target is cleared when BACK arrives while the full-screen controller's active
     * panel shows a menu.
     */
    TempFocusableView tempFocus = null;
	
    View dimView = null;
    /**
     * Moves dimView over the focused tile in showOverlay.
     */
    ViewPositionAnimator focusAnimator = null;

    /**
     * Circle makes playWithStyle pass first=true to startPlayList, Sequence passes false, and any
     * other value plays nothing. playFeed also reads it to decide whether to skip a replay.
     */
    PlayList.PlayListStyle playStyle = PlayList.PlayListStyle.Sequence;
    /**
     * Receives codes from this view. Code 4 comes with true or false on entering or leaving style
     * 0. Code 15 comes with lastStyle on BACK, pause or hideAndStop in full screen, and when focus
     * leaves the style 5 action row. Code 24 comes with a direction when D-pad focus runs off an
     * edge.
     */
    TriFunction styleListener = null;
    /**
     * Kept across calls: once it exists, playVideo, playFeed and playVideos refill this object.
     * startPlayList adopts a list only after its playability and network checks pass.
     */
    FeedPlayList playList = null;
    /**
     * Set by updateVideoInfo. onBackHome overwrites its position with savedPosition before
     * resuming.
     */
    FVideo currentVideo = null;
    
	/**
	 * -1 until the first setStyle. lastStyle keeps the value from before the latest change so that
	 * BACK and pause can report it through code 15.
	 */
	int style = -1;
	private int lastStyle = -1;
	
	/**
	 * Set by notify from the sender of a recommend focus change; only the style 4 layout reads it.
	 */
	private ScrollDirection direction = ScrollDirection.Down;
    
	public HomePlayerView(Context context) {
        super(context);
    }

    public HomePlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HomePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An empty url paints a solid color. Otherwise the url is stored as the view's tag, so a
     * second call with the same url skips the load, and the loader runs in the background.
     */
    private void setBackgroundFromUrl(final View v, String url) {
		if (Utility.stringIsEmpty(url)) {
			v.setBackgroundColor(v.getContext().getResources().getColor(2131230743));
		} else if (url.equals(v.getTag()) == false) {
			v.setTag(url);
			Utility.runInBackground(new BackgroundImageLoader(this, url, v));
		}
	}

    /**
     * True from the first time a tile gains focus until no child of this view holds focus.
     * showOverlay maintains it.
     */
    boolean wasFocused = false;
    /**
     * Wall-clock milliseconds marking the start of the current style interval. 0 means nothing is
     * being timed, as before the session exists and after stopPlayer.
     */
    long playStartTime = 0;
	
    /**
     * Reposted with a 3000 ms delay each time style 5 is entered or updateVideoInfo runs in style
     * 5. It therefore fires only after 3 seconds with neither.
     */
    Runnable autoSwitchTask = new HideControlsTask(this);
    
    /**
     * Scheduled by setStyle when style 5 is entered or left. Both task fields are set to null on
     * detach.
     */
    private Runnable hideTask = new FadeAnimationTask(this);
    
    /**
     * Any focused descendant counts, because getFocusedChild returns the direct child that
     * contains focus.
     */
    final boolean hasFocusedChild() {
    	return getFocusedChild()!=null;
    }

    final void updateTitle() {
    	// Does nothing until a play list exists. The play title passes through checkNullString
    	// before reaching subtitleText.
    	if (playList != null) {
	    	String title = Utility.checkNullString(playList.getPlayTitle());
	    	subtitleText.setText(title);
    	}
    }

    
    private void hideBottomViews() {
    	// hide and show skip null views and use INVISIBLE, so these groups keep their layout
    	// space.
    	hide(bottomBar);
    	hide(animLayout);
    	hide(menuText);
    }
    
    private void showBottomViews() {
    	show(bottomBar);
    	show(animLayout);
    	show(menuText);
    }
    
    private void hideRecommendViews() {
    	// Recommend group of style 5: both panels, the action row and its four buttons.
    	hide(panelB);
    	hide(actionOne);
    	hide(actionTwo);
    	hide(actionThree);
    	hide(actionFour);
    	hide(actionRow);
    	hide(panelA);
	}
    
    final void hideTitleViews() {
    	// Feed title, divider, name and info panel. updateVideoInfo shows them only when the
    	// current feed has a non-empty title.
    	hide(titleText);
    	hide(titleDivider);
    	hide(nameText);
    	hide(panelC);
    }
    
	final void showTitleViews() {
		show(panelC);
		show(titleDivider);
		show(titleText);
    	show(nameText);
	}
	    
    public final int getStyle() {
    	return style;
    }

    /**
     * getMode and setMode are aliases of getStyle and setStyle.
     */
    public final int getMode() {
    	return getStyle();
    }

    public final void setMode(int mode) {
    	setStyle(mode);
    }
    
    /**
     * Style 0 is full screen with playerController. Styles 1 and 2 are windowed layouts using the
     * overlay controller. Styles 3 and 4 are a small corner player with the recommend panel and
     * shadow, and style 5 is a player beside the recommend panels. Visibility is set first, then
     * sizes; after that style and lastStyle are updated and the timers rescheduled.
     */
    public final void setStyle(int style) {
    	// Repeating the current style returns at once: no stat record, no layout change and no
    	// style notification.
    	if (this.style == style)
    		return;

    	// Records the time spent in the outgoing style in whole seconds, then restarts the clock.
    	// With playStartTime 10 000 ms and now 75 500 ms, elapsed is 65 and is recorded under the
    	// old style. Values of 0 or of 21 600 and more are dropped, but the clock still restarts.
    	if (session!=null && playStartTime!=0) {
        	long currentTime = System.currentTimeMillis();
        	int elapsed = (int)((currentTime - playStartTime)/1000);
        	playStartTime = currentTime;
        	if (elapsed>0 && elapsed < 21600) {
        		MoliStatHelper.recordActionEvent("dur_playerstyle", String.valueOf(this.style), elapsed);
        	}
    	}
    	
    	// Style 0: the player fills the screen and playerController takes over from the overlay.
    	if (style == 0) {
    		if (playerController == null) {
    			// Inflated only once, with -1, -1 (MATCH_PARENT) so it covers playerContainer.
    			// Later entries into style 0 reuse it.
    			playerController = (PlayerController)LayoutInflater.from(getContext()).inflate(2130903164, null);
                playerController.setPlayerManager(session);
                playerContainer.addView(playerController, -1, -1);
    		}
 		
    		// Code 4 with true reports entering full screen. The other branches send false only
    		// when the previous style was 0.
    		if (styleListener != null) {
    			styleListener.apply(4, null, true);
    		}
    		
        	playerController.setActive(true);
    		overlayController.setVisibility(View.GONE);
    		
    		// If session is still null here, startPlayback later sets it up against
    		// overlayController, even while style is 0.
    		if (session!=null) {
    			session.setTarget(playerController);
    		}
    		
    		hide(infoLayout);
    		hide(playerArea);
    		applyStyleVisibility(style);
        	
        	hideBottomViews();
        	hide(titleBar);
        	hide(playerOverlay);
        	hide(timeBar);

        	hideRecommendViews();
        	hide(playerPanel);
		} else if (style == 2) {
        	// Leaving style 0 reverses its setup. playerController is non-null here because
        	// entering style 0 always creates it. Styles 1 and 3 to 5 repeat this same block.
        	if (this.style==0) {
        		playerController.hideControls();
        		playerController.setActive(false);
        		overlayController.setVisibility(View.VISIBLE);
        		if (session!=null) {
        			session.setTarget(overlayController);
        		}
        	}

			if (this.style==0 && styleListener != null) {
    			styleListener.apply(4, null, false);
    		}
        	
			hide(playerPanel);
			hide(playerOverlay);
        	hide(titleBar);
        	hide(timeBar);
        	
        	hideRecommendViews();
        	show(infoLayout);
            show(playerArea);
            
            showBottomViews();
            show(hintView);
            
    		show(nextButton);
    		show(prevButton);
    		show(favoriteButton);
		} else if (style == 1) {
			if (this.style==0) {
        		playerController.hideControls();
        		playerController.setActive(false);
        		overlayController.setVisibility(View.VISIBLE);
        		if (session!=null) {
        			session.setTarget(overlayController);
        		}
        	}
			
			if (this.style==0 && styleListener != null) {
    			styleListener.apply(4, null, false);
    		}
			
			hide(playerPanel);
			applyStyleVisibility(style);
    		
        	hide(infoLayout);
        	hideRecommendViews();
        	hide(playerOverlay);
        	showBottomViews();
        	show(titleBar);
        	show(playerArea);
		} else if (style == 3 || style == 4 || style == 5) {
        	if (this.style==0) {
        		playerController.hideControls();
        		playerController.setActive(false);
        		overlayController.setVisibility(View.VISIBLE);
        		if (session!=null) {
        			session.setTarget(overlayController);
        		}
        	}
			
        	if (this.style==0 && styleListener != null) {
    			styleListener.apply(4, null, false);
    		}
        	
			hide(infoLayout);
			hide(playerOverlay);
	    	hideBottomViews();
	    	hide(titleBar);

	    	if (style==5) {
	    		hide(playerPanel);
		    	show(playerArea);
		    	playerArea.setFocusable(true);
		    	
		    	show(this.panelB);
		    	show(actionOne);
		    	show(actionTwo);
		    	show(actionThree);
		    	show(actionFour);
		    	show(actionRow);
		    	show(panelA);
		    	
		    	show(timeBar);
		    	showTitleViews();
	    	} else {
	    		show(playerPanel);
		    	hide(playerArea);
		    	hideRecommendViews();
		    	
		    	hide(timeBar);		    	
		    	hideTitleViews();
	    	}
		}
		
		// The shadow frames only the small corner player of styles 3 and 4.
		if (style==3 || style == 4) {
			show(shadowView);
		} else {
			hide(shadowView);
		}
		
		// Each branch below edits these params in place; an unknown style keeps the old size.
		// Sizes are design units passed through DisplayUtil.scaleWidth and scaleHeight.
		android.widget.FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mainContainer.getLayoutParams();
		// Full screen: no margins, and the size comes from DisplayUtil's screen size.
		if (style == 0) {
			params.setMargins(0, 0, 0, 0);
            params.width = DisplayUtil.getScreenWidth();
            params.height = DisplayUtil.getScreenHeight();
		} else if (style == 2) {
	    	// Style 2 sizes: the player is 1026x576 units at left 447 and top 942-720 = 222. The
	    	// info layout is 1026x120 at top 940-838 = 102.
	    	android.widget.FrameLayout.LayoutParams paramsText = (FrameLayout.LayoutParams)infoLayout.getLayoutParams();
	        paramsText.width = DisplayUtil.scaleWidth(1026);
	        paramsText.height = DisplayUtil.scaleHeight(120);
	        paramsText.leftMargin = DisplayUtil.scaleWidth(447);
	        paramsText.topMargin = DisplayUtil.scaleHeight(940-838);
	        infoLayout.setLayoutParams(paramsText);
	        
	        RelativeLayout.LayoutParams paramsPlayer = (RelativeLayout.LayoutParams) playerArea.getLayoutParams();
	        // playerArea is enlarged by its padding and shifted back by it, so its content lines
	        // up with mainContainer. With paddingLeft 6 and a scaled 447, leftMargin is 441 and
	        // the content starts at 447.
	        paramsPlayer.width = DisplayUtil.scaleWidth(1026) + playerArea.getPaddingLeft() + playerArea.getPaddingRight();
	        paramsPlayer.height = DisplayUtil.scaleHeight(576) + playerArea.getPaddingTop() + playerArea.getPaddingBottom();
	        paramsPlayer.leftMargin = DisplayUtil.scaleWidth(447) - playerArea.getPaddingLeft();
	        paramsPlayer.topMargin = DisplayUtil.scaleHeight(942 - 720)-playerArea.getPaddingTop();
	        playerArea.setLayoutParams(paramsPlayer);
	        
	        params.width = DisplayUtil.scaleWidth(1026);
	        params.height = DisplayUtil.scaleHeight(576);
	        params.setMargins(DisplayUtil.scaleWidth(447), DisplayUtil.scaleHeight(942 - 720), DisplayUtil.scaleWidth(447), 0);
			
	        LinearLayout.LayoutParams paramsFavorate = (LinearLayout.LayoutParams) this.favoriteButton
					.getLayoutParams();
			// The three buttons are 66x66 units, with 30 units of right margin after favorite and
			// prev.
			paramsFavorate.width = DisplayUtil.scaleWidth(66);
	    	paramsFavorate.height = DisplayUtil.scaleHeight(66);
	    	paramsFavorate.rightMargin = DisplayUtil.scaleWidth(30);
	    	this.favoriteButton.setLayoutParams(paramsFavorate);
	    	
	    	LinearLayout.LayoutParams paramsNext = (LinearLayout.LayoutParams) this.nextButton.getLayoutParams();
	    	paramsNext.width = DisplayUtil.scaleWidth(66);
	    	paramsNext.height = DisplayUtil.scaleHeight(66);
	    	this.nextButton.setLayoutParams(paramsNext);
	    	
	    	LinearLayout.LayoutParams paramsPre = (LinearLayout.LayoutParams) this.prevButton.getLayoutParams();
	    	paramsPre.width = DisplayUtil.scaleWidth(66);
	    	paramsPre.height = DisplayUtil.scaleHeight(66);
	    	paramsPre.rightMargin = DisplayUtil.scaleWidth(30);
	    	this.prevButton.setLayoutParams(paramsPre);
	    	
	    	android.widget.FrameLayout.LayoutParams paramsBottom = (FrameLayout.LayoutParams) bottomBar.getLayoutParams();
	    	// The bottom bar spans the width between 447-unit side margins and sits 1680-840 = 840
	    	// units down.
	    	paramsBottom.width = ViewGroup.LayoutParams.MATCH_PARENT;
	    	paramsBottom.height = DisplayUtil.scaleHeight(78);
	    	paramsBottom.setMargins(DisplayUtil.scaleWidth(447), DisplayUtil.scaleHeight(1680 - 840), DisplayUtil.scaleWidth(447), 0);
	        bottomBar.setLayoutParams(paramsBottom);
	    } else if (style == 1) {
			// Style 1 scales heights with scaleWidth as well. The player is 608x342 at left 90 and
			// top 504-252 = 252. The bottom bar sits at 846-252 = 594 and the title bar at 936-252
			// = 684.
			RelativeLayout.LayoutParams paramsPlayer = (RelativeLayout.LayoutParams) playerArea
					.getLayoutParams();
			paramsPlayer.width = DisplayUtil.scaleWidth(608) + playerArea.getPaddingLeft() + playerArea.getPaddingRight();
	    	paramsPlayer.height = DisplayUtil.scaleWidth(342) + playerArea.getPaddingTop() + playerArea.getPaddingBottom();
	    	paramsPlayer.leftMargin = DisplayUtil.scaleWidth(90) - playerArea.getPaddingLeft();
	    	paramsPlayer.topMargin = DisplayUtil.scaleWidth(504 - 252) - playerArea.getPaddingTop();
	    	playerArea.setLayoutParams(paramsPlayer);
	    	
	    	android.widget.FrameLayout.LayoutParams paramsInfo = (android.widget.FrameLayout.LayoutParams)this.bottomBar
					.getLayoutParams();
	    	paramsInfo.width = DisplayUtil.scaleWidth(608);
			paramsInfo.height = DisplayUtil.scaleWidth(90);
			paramsInfo.topMargin = DisplayUtil.scaleWidth(846 - 252);
			paramsInfo.leftMargin = DisplayUtil.scaleWidth(90);
			this.bottomBar.setLayoutParams(paramsInfo);
	    	
			params.width = DisplayUtil.scaleWidth(608);
			params.height = DisplayUtil.scaleWidth(342);
	    	params.topMargin = DisplayUtil.scaleWidth(504 - 252);
	        params.leftMargin = DisplayUtil.scaleWidth(90);
	        
	        android.widget.FrameLayout.LayoutParams  paramsTitle = (android.widget.FrameLayout.LayoutParams) titleBar
					.getLayoutParams();
	        paramsTitle.width = DisplayUtil.scaleWidth(608);
	        paramsTitle.topMargin = DisplayUtil.scaleWidth(936-252);
	        paramsTitle.leftMargin = DisplayUtil.scaleWidth(90);
	        titleBar.setLayoutParams(paramsTitle);
	    } else if (style == 3) {
	    	// Adds an extra 100-unit offset when DisplayUtil.needsBottomOffset is true; it lifts
	    	// the player, shadow and panel together.
	    	int topStatusHeight = 0;
	    	if (DisplayUtil.needsBottomOffset()) {
	    		topStatusHeight = DisplayUtil.scaleWidth(100);
	    	}

	    	// Style 3 places a 360x204 player from the bottom-right corner. Top is the screen
	    	// height minus 528-264 = 264 units (minus the offset), and left is the screen width
	    	// minus 840-420 = 420 units, leaving 60 units to the right edge.
	    	params.width = DisplayUtil.scaleWidth(360);
	        params.height = DisplayUtil.scaleWidth(204);
	        params.topMargin = DisplayUtil.getScreenHeight() - DisplayUtil.scaleWidth(528-264)  - topStatusHeight;
	        params.leftMargin =DisplayUtil.getScreenWidth() - DisplayUtil.scaleWidth(840-420);
	        
	        // The shadow is 6 units larger each way and starts 3 units further up and left (267
	        // and 423 against 264 and 420), so it rims the player by 3 units.
	        android.widget.FrameLayout.LayoutParams  parmasShadow = (android.widget.FrameLayout.LayoutParams) shadowView.getLayoutParams();
	        parmasShadow.width = DisplayUtil.scaleWidth(366);
	        parmasShadow.height = DisplayUtil.scaleWidth(210);
	        parmasShadow.topMargin = DisplayUtil.getScreenHeight() - DisplayUtil.scaleWidth(267) - topStatusHeight;
	        parmasShadow.leftMargin =DisplayUtil.getScreenWidth() - DisplayUtil.scaleWidth(846-423);
			shadowView.setLayoutParams(parmasShadow);
	        
			// playerPanel, 496x340, sits 68 more units (scaled by height) above the player and 488
			// units from the right edge.
			android.widget.FrameLayout.LayoutParams parmasPannel = (android.widget.FrameLayout.LayoutParams) this.playerPanel
					.getLayoutParams();
	        parmasPannel.width = DisplayUtil.scaleWidth(496);
	        parmasPannel.height = DisplayUtil.scaleHeight(340);
	        parmasPannel.topMargin = DisplayUtil.getScreenHeight() - DisplayUtil.scaleWidth(528-264) - DisplayUtil.scaleHeight(136-68) - topStatusHeight;
	        parmasPannel.leftMargin = DisplayUtil.getScreenWidth() - DisplayUtil.scaleWidth(976-488); 
	        playerPanel.setLayoutParams(parmasPannel);
	    } else if (style == 5) {
	        // Style 5: the player is 600x336 at left 1260 and top 564. panelA and playerArea share
	        // that origin with height 456, leaving 120 units below the video for the action row,
	        // which is sized to 120.
	        params.width = DisplayUtil.scaleWidth(600);
	        params.height = DisplayUtil.scaleWidth(336);
	        params.topMargin = DisplayUtil.scaleWidth(564);
	        params.leftMargin =DisplayUtil.scaleWidth(1260);
	        
	        FrameLayout.LayoutParams paramPanelA = (FrameLayout.LayoutParams)panelA.getLayoutParams();
	        paramPanelA.width = DisplayUtil.scaleWidth(600);
	        paramPanelA.height = DisplayUtil.scaleWidth(456);
	        paramPanelA.topMargin = DisplayUtil.scaleWidth(564);
	        paramPanelA.leftMargin = DisplayUtil.scaleWidth(1260);
	        panelA.setLayoutParams(paramPanelA);
	        
	        LinearLayout.LayoutParams paramActionRow = (LinearLayout.LayoutParams)actionRow.getLayoutParams();
	        paramActionRow.height = DisplayUtil.scaleWidth(120);
	        actionRow.setLayoutParams(paramActionRow);
	        
	        RelativeLayout.LayoutParams paramsPlayer = (RelativeLayout.LayoutParams) playerArea.getLayoutParams();
	        paramsPlayer.width = DisplayUtil.scaleWidth(600) + playerArea.getPaddingLeft() + playerArea.getPaddingRight();
	        paramsPlayer.height = DisplayUtil.scaleWidth(456) + playerArea.getPaddingTop() + playerArea.getPaddingBottom();
	        paramsPlayer.leftMargin = DisplayUtil.scaleWidth(1260) - playerArea.getPaddingLeft();
	        paramsPlayer.topMargin = DisplayUtil.scaleWidth(564) - playerArea.getPaddingTop();
	        playerArea.setLayoutParams(paramsPlayer);
	    } else if (style == 4) {
	    	// Style 4 follows the direction set by notify. For Right, the player sits 264 units
	    	// above the bottom edge but only 144 units from the right edge, so the 360-unit player
	    	// reaches past that edge. The shadow keeps its 3-unit rim.
	    	if (this.direction == ScrollDirection.Right) {
	    		params.width = DisplayUtil.scaleWidth(360);
		        params.height = DisplayUtil.scaleWidth(204);
		        params.topMargin = DisplayUtil.getScreenHeight() - DisplayUtil.scaleWidth(528-264);
		        params.leftMargin =DisplayUtil.getScreenWidth() - DisplayUtil.scaleWidth(288-144);
		        
		        android.widget.FrameLayout.LayoutParams  parmasShadow = (android.widget.FrameLayout.LayoutParams) shadowView.getLayoutParams();
		        parmasShadow.width = DisplayUtil.scaleWidth(366);
		        parmasShadow.height = DisplayUtil.scaleWidth(210);
		        parmasShadow.topMargin = DisplayUtil.getScreenHeight() - DisplayUtil.scaleWidth(267);
		        parmasShadow.leftMargin =DisplayUtil.getScreenWidth() - DisplayUtil.scaleWidth(294-147);
				shadowView.setLayoutParams(parmasShadow);
		        
				android.widget.FrameLayout.LayoutParams parmasPannel = (android.widget.FrameLayout.LayoutParams) this.playerPanel
						.getLayoutParams();
		        parmasPannel.width = DisplayUtil.scaleWidth(496);
		        parmasPannel.height = DisplayUtil.scaleWidth(340);
		        parmasPannel.topMargin = DisplayUtil.getScreenHeight() - DisplayUtil.scaleWidth(664-332);
		        parmasPannel.leftMargin = DisplayUtil.getScreenWidth() - DisplayUtil.scaleWidth(424-212); 
		        playerPanel.setLayoutParams(parmasPannel);
	    	} else {
		        // Down: the integer halves give 96 and 420 units from the bottom and right edges,
		        // so the 204-unit-high player reaches below the bottom edge. The shadow uses 99
		        // and 423, the panel 164 and 488.
		        params.width = DisplayUtil.scaleWidth(360);
		        params.height = DisplayUtil.scaleWidth(204);
		        params.topMargin = DisplayUtil.getScreenHeight() - DisplayUtil.scaleWidth(192/2);
		        params.leftMargin =DisplayUtil.getScreenWidth() - DisplayUtil.scaleWidth(840/2);
		        
		        android.widget.FrameLayout.LayoutParams  parmasShadow = (android.widget.FrameLayout.LayoutParams) shadowView.getLayoutParams();
		        parmasShadow.width = DisplayUtil.scaleWidth(366);
		        parmasShadow.height = DisplayUtil.scaleWidth(210);
		        parmasShadow.topMargin = DisplayUtil.getScreenHeight() - DisplayUtil.scaleWidth(198/2);
		        parmasShadow.leftMargin =DisplayUtil.getScreenWidth() - DisplayUtil.scaleWidth(846/2);
				shadowView.setLayoutParams(parmasShadow);
		        
				android.widget.FrameLayout.LayoutParams parmasPannel = (android.widget.FrameLayout.LayoutParams) this.playerPanel
						.getLayoutParams();
		        parmasPannel.width = DisplayUtil.scaleWidth(496);
		        parmasPannel.height = DisplayUtil.scaleWidth(340);
		        parmasPannel.topMargin = DisplayUtil.getScreenHeight() - DisplayUtil.scaleWidth(328/2);
		        parmasPannel.leftMargin = DisplayUtil.getScreenWidth() - DisplayUtil.scaleWidth(976/2); 
		        playerPanel.setLayoutParams(parmasPannel);
	    	}
	    }

		// The container background is reset on every change. startPlayList clears it for style 1.
		playerContainer.setBackgroundResource(2131230737);
		// Params are applied once, after all branches. The controllers then refit, and the overlay
		// gets the width and height just set, which for style 0 is the screen size.
		mainContainer.setLayoutParams(params);
		if (playerController != null) {
			playerController.updateLayout();
		}
		overlayController.setDisplaySize(params.width, params.height);

		// lastStyle must be taken before style is overwritten. Observers receive the new style
		// under the key "style".
		lastStyle = this.style;
		this.style = style;
    	ObserverManager.getInstance().notify("notify_functionguideview_handleevent", "style", style);

		// hideTask is rescheduled only when style 5 is entered (2000 ms) or left (0 ms). Removing
		// it first keeps a single pending copy. So going from 1 to 5 and then from 5 to 3 within
		// two seconds runs it once, right after the second change.
		if ((lastStyle != 5 && this.style == 5) || (lastStyle == 5 && this.style != 5)){
			removeCallbacks(hideTask);
			int time = 2000;
			if (lastStyle == 5 && this.style != 5) {
				time = 0;
			}
			postDelayed(hideTask, time);
		}
		// Every change into style 5 restarts the 3000 ms countdown.
		if(this.style == 5) {
			removeCallbacks(autoSwitchTask);
			postDelayed(autoSwitchTask, 3000);
		}
    }
    
    private void applyStyleVisibility(int style) {
    	// Called only from the style 0 and style 1 branches. The else path therefore runs for
    	// style 0 and hides the hint and three buttons with INVISIBLE, while style 1 removes just
    	// the hint with GONE.
    	if (style == 1) {
    		hintView.setVisibility(View.GONE);
    	} else {
    		hide(hintView);
    		hide(nextButton);
    		hide(prevButton);
    		hide(favoriteButton);
    	}
    }
    
    private void bindNextVideo(FVideo video) {
		// Only nextTileOne is bound; nextTileTwo is untouched here. The tile's tag carries the
		// shown video, or null when there is none.
		if (nextTileOne != null) {
			if (video != null) {
				TextView nameText = (TextView)nextTileOne.findViewById(R.id.player_next_video_item_text);
				nameText.setText(Utility.checkNullString(video.title));
				setBackgroundFromUrl(nextTileOne, video.imageUrl);
				nextTileOne.setTag(video);

				// findViewById may return null for the background child, so each entry is checked.
				View[] views = {nextTileOne.findViewById(R.id.player_next_item_bg)};
				for (int i = 0; i < views.length; i++) {
					if (views[i] != null) {
						views[i].setVisibility(View.VISIBLE);
					}
				}
			} else {
				TextView nameText = (TextView)nextTileOne.findViewById(R.id.player_next_video_item_text);
				nameText.setText("");
				View[] views = {nextTileOne.findViewById(R.id.player_next_item_bg)};
				for (int i = 0; i < views.length; i++) {
					if (views[i] != null) {
						views[i].setVisibility(View.GONE);
					}
				}

				// With no video, the tile gets the same solid color that setBackgroundFromUrl uses
				// for an empty url.
				nextTileOne.setBackgroundColor(nextTileOne.getContext().getResources().getColor(2131230743));
				nextTileOne.setTag(null);
			}
		}
	}

    /**
     * Moves the dim frame over the focused next/tag tile and updates the tiles' alpha.
     */
    final void showOverlay(View v, boolean hasFocus) {
    	// The dim frame follows focus only among the two next tiles and the two tags, jumping
    	// there with zero duration; other views only get the alpha change. Focused views draw at
    	// alpha 1 and unfocused ones at 0.6.
    	dimView.setVisibility(hasFocusedChild() && hasFocusedChild() ? View.VISIBLE : View.INVISIBLE);
    	if (hasFocus) {
    		int[] location = new int[2];
    		if (v == nextTileOne || v == nextTileTwo || v == tagOne || v == tagTwo) {
    			v.getLocationOnScreen(location);
    			ViewPositionAnimator positionAnimator = focusAnimator.reset().left(location[0]).top(location[1])
    					.width(v.getWidth()).height(v.getHeight());
    			if (dimView.getVisibility() == View.VISIBLE) {
    				boolean focusedBefore = wasFocused;
    			}
    			positionAnimator.duration(0).start();
    		}
    	} else {
    		dimView.setVisibility(View.INVISIBLE);
    	}
    	
    	ViewHelper.setAlpha(v, hasFocus ? 1.0f : 0.6f);
    	// wasFocused turns true on the first focus and back to false once nothing inside this view
    	// holds focus.
    	if (hasFocus && !wasFocused) {
    		wasFocused = true;
    	}
    	if (!hasFocusedChild()) {
    		wasFocused = false;
    	}
    }

    /**
     * Shows the given video's title, favorite state, tags and the following video.
     */
    final void updateVideoInfo(FVideo video, boolean keepPosition) {
    	// A null video changes nothing, not even the style 5 timer.
    	if (video == null) {
    		return;
    	}
    	
    	// The next icons are reset on every call, even when the video has not changed.
    	nextButton.setImageResource(2130837669);
    	overlayFirst.setImageResource(2130837669);
    	// A video equal to the current one keeps its state. A new one replaces currentVideo and,
    	// unless keepPosition is set, has its position reset to 0 so it starts from the beginning.
    	boolean changed = !video.equals(currentVideo);
    	if (changed) {
    		currentVideo = video;
    		if (!keepPosition) {
    			currentVideo.position = 0;
    		}
    	}
    	
    	// Views are redrawn only for a new video or after startPlayList set needRefresh. Clearing
    	// the flag here makes the next call for the same video skip this block.
    	if (changed || needRefresh) {
    		needRefresh = false;
    		String title = Utility.checkNullString(currentVideo.title);
    		menuText.setText(title);
    		// getCurrentFeed returns a feed only when the play list is at its end. Without a feed,
    		// or with an empty title, the title group is hidden.
    		String feedTitle = "";
    		if (getCurrentFeed() != null) {
    			feedTitle = Utility.checkNullString(getCurrentFeed().getTitle());
    		}
    		if (TextUtils.isEmpty(feedTitle)) {
    			hideTitleViews();
    		} else {
    			showTitleViews();
    		}
    		titleText.setText(feedTitle);
    		nameText.setText(title);
    		
    		// favoriteButton, overlaySecond and actionTwo mirror one favorite state, each with its
    		// own icon pair. The overlay and action buttons are null-checked; favoriteButton is
    		// not.
    		if (currentVideo != null && FVideoFavorite.hasFavorite(currentVideo.id)) {
    			favoriteButton.setEnabled(true);
    			favoriteButton.setFocusable(true);
    			favoriteButton.setImageResource(2130837525);
    			if (overlaySecond != null) {
    				overlaySecond.setEnabled(true);
    				overlaySecond.setFocusable(true);
    				overlaySecond.setImageResource(2130837525);
    			}
    			if (actionTwo != null) {
    				actionTwo.setEnabled(true);
    				actionTwo.setFocusable(true);
    				actionTwo.setImageResource(2130837711);
    			}
    		} else {
    			if (currentVideo == null) {
    				favoriteButton.setEnabled(false);
    				favoriteButton.setFocusable(false);
    			} else {
    				favoriteButton.setEnabled(true);
    				favoriteButton.setFocusable(true);
    			}
    			favoriteButton.setImageResource(2130837614);
    			if (overlaySecond != null) {
    				if (currentVideo == null) {
    					overlaySecond.setEnabled(false);
    					overlaySecond.setFocusable(false);
    				} else {
    					overlaySecond.setEnabled(true);
    					overlaySecond.setFocusable(true);
    				}
    				overlaySecond.setImageResource(2130837614);
    			}
    			if (actionTwo != null) {
    				if (currentVideo == null) {
    					actionTwo.setEnabled(false);
    					actionTwo.setFocusable(false);
    				} else {
    					actionTwo.setEnabled(true);
    					actionTwo.setFocusable(true);
    				}
    				actionTwo.setImageResource(2130837714);
    			}
    		}
    		
    		updateTitle();
    		// Prev is usable only when the play list reports a next item. If prev holds focus, it
    		// hands focus to another candidate before becoming unfocusable.
    		if (playList != null && playList.hasNextItem()) {
    			prevButton.setEnabled(true);
    			prevButton.setFocusable(true);
    		} else {
    			if (prevButton.isFocused()) {
    				View anotherView = findAlternateFocus(nextButton);
    				if (anotherView != null) {
    					anotherView.requestFocus();
    				}
    			}
    			prevButton.setEnabled(false);
    			prevButton.setFocusable(false);
    		}
    		
    		// One tag fills tagOne and keeps tagTwo INVISIBLE so the row keeps its layout. Two or
    		// more tags fill both views and the rest are ignored. Each tag is cast to FVideoFeed
    		// for its title and stored as the view's tag.
    		tagContainer.setVisibility(currentVideo.tags.size() <= 0 ? View.GONE : View.VISIBLE);
    		if (currentVideo != null && currentVideo.tags.size() > 0) {
    			if (currentVideo.tags.size() == 1) {
    				((TextView) tagOne.findViewById(R.id.player_tag_item_text))
    						.setText(((FVideoFeed) currentVideo.tags.get(0)).getTitle());
    				tagOne.setBackgroundColor(getResources().getColor(2131230743));
    				tagOne.setVisibility(View.VISIBLE);
    				tagTwo.setVisibility(View.INVISIBLE);
    				tagOne.setTag(currentVideo.tags.get(0));
    				tagTwo.setTag(null);
    				setBackgroundFromUrl(tagOne, "");
    			} else if (currentVideo.tags.size() >= 2) {
    				tagOne.setVisibility(View.VISIBLE);
    				tagTwo.setVisibility(View.VISIBLE);
    				((TextView) tagOne.findViewById(R.id.player_tag_item_text))
    						.setText(((FVideoFeed) currentVideo.tags.get(0)).getTitle());
    				((TextView) tagTwo.findViewById(R.id.player_tag_item_text))
    						.setText(((FVideoFeed) currentVideo.tags.get(1)).getTitle());
    				tagOne.setTag(currentVideo.tags.get(0));
    				tagTwo.setTag(currentVideo.tags.get(1));
    				setBackgroundFromUrl(tagOne, "");
    				setBackgroundFromUrl(tagTwo, "");
    			}
    		} else {
    			tagOne.setVisibility(View.INVISIBLE);
    			tagTwo.setVisibility(View.INVISIBLE);
    		}
    		
    		// If focus is inside a tag container that has just been hidden, it moves to another
    		// candidate. If the container stays visible, focus goes to tagOne.
    		if (tagContainer.getFocusedChild() != null) {
    			if (tagContainer.getVisibility() != View.VISIBLE) {
    				View anotherView = findAlternateFocus(tagContainer.getFocusedChild());
    				if (anotherView != null) {
    					anotherView.requestFocus();
    				}
    			} else {
    				tagOne.requestFocus();
    			}
    		}
    		
    		if (playList != null) {
    			// Picks the next video in Sequence order without advancing. When there is none,
    			// the list holds more than one item and it has no next item, the first item is
    			// shown instead. With three items and the last one playing, item 0 appears.
    			FVideo next = (FVideo) playList.getNext(PlayList.PlayListStyle.Sequence, false);
    			if (next == null && playList.getPlayCount() > 1 && !playList.hasNextItem()) {
    				next = (FVideo) playList.getItem(0);
    			}
    			
    			// With no next video, focus leaves the next tiles for the default view, the bar is
    			// removed with GONE and both tiles become unfocusable.
    			if (next == null) {
    				if ((nextTileOne.isFocused() || nextTileTwo.isFocused()) && getDefaultFocus() != null) {
    					getDefaultFocus().requestFocus();
    				}
    				nextBar.setVisibility(View.GONE);
    				nextTileOne.setFocusable(false);
    				nextTileTwo.setFocusable(false);
    				// A focused tag gets its task posted to a Handler, so the task runs after this
    				// method has returned.
    				Handler handler = new Handler();
    				if (tagOne.isFocused()) {
    					handler.post(new ShowTagOneOverlayTask(this));
    				} else if (tagTwo.isFocused()) {
    					handler.post(new ShowTagTwoOverlayTask(this));
    				}
    			} else {
    				nextBar.setVisibility(View.VISIBLE);
    				nextTileOne.setFocusable(true);
    				nextTileTwo.setFocusable(true);
    			}
    			bindNextVideo(next);
    		}
    		
    		if (nextTileTwo.isFocused()) {
    			nextTileTwo.requestFocus();
    		}
    	}
    	
    	// In style 5, each call, changed or not, pushes the auto-switch back by 3000 ms.
    	if (style == 5) {
    		removeCallbacks(autoSwitchTask);
    		postDelayed(autoSwitchTask, 3000);
    	}
    }

    /**
     * Turns the marquee of the text that belongs to the focused item on or off.
     */
    final void handleFocusChange(View v, boolean hasFocus) {
    	// Each focused item drives the marquee of its own text. nextTileTwo falls through every
    	// test and changes nothing.
    	if (v == nextTileOne) {
    		((TextView) nextTileOne.findViewById(R.id.player_next_video_item_text)).setSelected(hasFocus);
    	} else if (v != tagOne && v != tagTwo) {
    		if (v == playerArea) {
    			menuText.setSelected(hasFocus);
    		} else if (v != overlayFirst && v != overlaySecond && v != overlayThird) {
    			// Action buttons set the title and name marquees to repeat without end (-1) and
    			// select each one while it is visible, whether focus was gained or lost.
    			if (v == actionOne || v == actionTwo || v == actionThree || v == actionFour) {
    				if (titleText != null) {
    					titleText.setMarqueeRepeatLimit(-1);
    					titleText.setSelected(isVisible(titleText));
    				}
    				if (nameText != null) {
    					nameText.setMarqueeRepeatLimit(-1);
    					nameText.setSelected(isVisible(nameText));
    				}
    			}
    		} else {
    			// An overlay button turns menuText's marquee on with focus but never off, because
    			// losing focus keeps the current selection.
    			menuText.setSelected(hasFocus || menuText.isSelected());
    		}
    	} else {
    		((TextView) v.findViewById(R.id.player_tag_item_text)).setSelected(hasFocus);
    	}
    }
    
    private void startPlayList(FeedPlayList feedList, boolean first) {
    	// A null list returns without notifying anyone, unlike the checks below.
    	if (feedList == null) {
    		return;
    	}
    	
    	// Each early exit below still posts notify_fvideoplayprovider_ready with the list, so
    	// observers hear back even when nothing plays. A blocked player shows an error dialog on
    	// the UI thread.
    	if (!PlaybackGuard.canPlay()) {
    		Utility.postInUIThread(new PlayErrorDialogTask(this), 0);
    		
    		ObserverManager.getInstance().notify("notify_fvideoplayprovider_ready", this, feedList);
    		return;
    	}
    	
    	// If checkNetwork fails but checkRealNetwork succeeds, a retry dialog appears. If both
    	// fail, the no-network hint is shown.
    	if (!(Utility.checkNetwork())) {
    		if (Utility.checkRealNetwork()) {
    			Utility.postInUIThread(new RetryDialogTask(this), 0);
    		} else {
    			DisplayUtil.showNoNetworkHint();
    		}

    		ObserverManager.getInstance().notify("notify_fvideoplayprovider_ready", this, feedList);
    		return;
    	}
    	
    	// A list whose start item is already playing is not restarted unless it holds exactly one
    	// item. A 5-item list starting on the playing video returns here; a 1-item list reloads.
    	FVideo firstVideo = (FVideo)feedList.getStartItem();
    	if (firstVideo != null && session != null && firstVideo.equals(session.getPlayingItem()) && feedList.getPlayCount()!=1) {
    		ObserverManager.getInstance().notify("notify_fvideoplayprovider_ready", this, feedList);
    		return;
    	}

    	// The list is adopted only after every check has passed, so a rejected call keeps the
    	// previous playList.
    	playList = feedList;
    	
    	// Prepare UI
    	this.setVisibility(View.VISIBLE);
    	// Clearing hidden lets playTile and onBackHome work again after hideAndStop.
    	hidden = false;
    	playerContainer.setVisibility(View.VISIBLE);
    	if (style==1) {
    		playerContainer.setBackgroundResource(0);
    	}
    	
    	updateTitle();
    	// Forces the next updateVideoInfo to redraw, even if the same video comes back.
    	needRefresh = true;
    	
    	menuText.setText("");
 
    	hideTitleViews();
		if (playList!=null && playList.hasNextItem()) {
			prevButton.setEnabled(true);
			prevButton.setFocusable(true);
		} else {
			if (prevButton.isFocused()) {
	            View anotherView = findAlternateFocus(nextButton);
	            if (anotherView != null) {
	                anotherView.requestFocus();
	            }
			}
			
			prevButton.setEnabled(false);
			prevButton.setFocusable(false);
		}
		
		tagContainer.setVisibility(View.GONE);
		bindNextVideo((FVideo)null);

		// Any existing session is prepared for reload, and its current target gets the opening
		// state. Without a target, the overlay shows a status text instead.
		PlayerTarget target = null;
		if (session!=null) {
			session.prepareReload();
			target = session.getTarget();
		}
		
		if (target == null) {
			target = overlayController;
		}
			
        if (target != null) {
        	if (target == overlayController) {
        		overlayController.showStatusText(2131362022);
        	} else {
        		target.setStatus(PlayerStatus.Opening);
        	}
        }
        
        // Loading continues asynchronously. PlayerReadyTask receives the list and the first flag
        // that came from playWithStyle.
        feedList.loadMoreThen(new PlayerReadyTask(this, feedList, first));
    }

    /**
     * Starts playing the loaded play list, creating the player on first use.
     */
    final void startPlayback() {
    	// stopped is set by pause and cleared by onBackHome. currentVideo is dereferenced
    	// without a check, so it must already be set when this runs.
    	if (playList == null || stopped) {
    		// Nothing happens without a list, or while pause's stopped flag is set.
    		return;
    	}
    	
    	// WillPlay is recorded before playback starts, on both branches.
    	MoliStatHelper.recordPlayEvent(currentVideo.getSessionId(), PlayEvent.WillPlay,
    			PlaySessionType.Play_VodPlayList, currentVideo, playList);
    	// On the first run, timing starts and the session is built with this view as callback and
    	// playerView as surface. Both controllers share it, and setup always targets
    	// overlayController. The next controls that stopPlayer disabled are enabled again.
    	if (session == null) {
    		playStartTime = System.currentTimeMillis();
    		session = new PlayerManager(getContext(), this, playerView);
    		overlayController.setPlayerManager(session);
    		if (playerController != null) {
    			playerController.setPlayerManager(session);
    		}
    		session.setup(playList, overlayController);
    		session.play();
    		nextButton.setEnabled(true);
    		nextButton.setFocusable(true);
    		overlayFirst.setEnabled(true);
    		overlayFirst.setFocusable(true);
    	} else {
    		// Later runs reuse the session and only swap in the list; the controllers already hold
    		// it.
    		session.reset();
    		session.setPlayList(playList);
    	}
    	nextButton.setImageResource(2130837669);
    	overlayFirst.setImageResource(2130837669);
    }
    
    final View findAlternateFocus(View anotherView) {
    	// Returns the first focusable candidate other than anotherView, or null when none is left.
    	// Style 1 tries the overlay buttons from third to first, then the next tiles, then the
    	// visible tags. Every other style tries playerArea, then favorite, next and prev, the last
    	// three only when VISIBLE.
    	if (style == 1) {
    		if (overlayThird.isFocusable() && overlayThird != anotherView) {
                return overlayThird;
            }
    		
    		if (overlaySecond.isFocusable() && overlaySecond != anotherView) {
                return overlaySecond;
            }
    		
    		if (overlayFirst.isFocusable() && overlayFirst != anotherView) {
                return overlayFirst;
            }
    		
    		if (nextTileOne.isFocusable() && nextTileOne != anotherView) {
                return nextTileOne;
            }
    		
    		if (nextTileTwo.isFocusable() && nextTileTwo != anotherView) {
                return nextTileTwo;
            }
    		
    		if (tagContainer.getVisibility()==View.VISIBLE) {
	    		if (tagOne.isFocusable() && tagOne.getVisibility() == View.VISIBLE && tagOne != anotherView) {
	                return tagOne;
	            }
	    		
	    		if (tagTwo.isFocusable() && tagTwo.getVisibility() == View.VISIBLE && tagTwo != anotherView) {
	                return tagTwo;
	            }
    		}
    	} else {
    		if (playerArea.isFocusable() && playerArea != anotherView) {
    			return playerArea;
            }
    		
    		if (favoriteButton.isFocusable() && favoriteButton != anotherView && favoriteButton.getVisibility() == View.VISIBLE) {
                return favoriteButton;
            }
    		
    		if (nextButton.isFocusable() && nextButton != anotherView && nextButton.getVisibility() == View.VISIBLE) {
                return nextButton;
            }
    		
    		if (prevButton.isFocusable() && prevButton != anotherView && prevButton.getVisibility() == View.VISIBLE) {
                return prevButton;
            }
    	}
    	
    	return null;
    }
    
	/**
	 * Time bar inside playerContainer, shown only in style 5.
	 */
	View timeBar;
	
    public final void playWithStyle(FeedPlayList playList) {
    	// The play style only chooses the first flag; an unknown style plays nothing.
    	if (playStyle == com.jalronor.android.model.PlayList.PlayListStyle.Circle) {
    		startPlayList(playList, true);
    	} else if (playStyle == com.jalronor.android.model.PlayList.PlayListStyle.Sequence) {
    		startPlayList(playList, false);
    	}
    }
    
    public final void setActionHandler(TriFunction listener) {
    	styleListener = listener;
    }

    MRObserver playerListener = null;

    /**
     * The listener hears of the player's play state: notify_playstate_changed with this view as
     * sender and whether the video plays (a Boolean) as data.
     */
    public final void setPlayerListener(MRObserver listener) {
    	playerListener = listener;
    }
    
    public final void playVideo(final FVideo video) {
    	if (video == null) {
    		return;
    	}
    	
    	// Wraps the single video in a list. An existing play list receives it as its first page;
    	// otherwise a new list is built.
    	ArrayList<FVideo> list = new ArrayList<FVideo>();
		list.add(video);
		if (list.size() == 0) {
			return;
		}
		
		FeedPlayList playList = this.playList;
        if (playList == null) {
        	playList = new FeedPlayList(list);
        } else {
        	playList.setFirstPageItems(list);
        }

        playWithStyle(playList);
    }
    
    public final void playFeed(FVideoFeed feed) {
    	if (feed == null) {
    		return;
    	}
    	
    	// In Sequence mode, asking again for the feed whose end the play list has reached is
    	// ignored. Any other case replays, reusing the play list object when one exists.
    	boolean needReplay = true;
    	if (playStyle == PlayList.PlayListStyle.Sequence && playList != null && playList.isAtEnd()) {
    		if (feed.equals(playList.getFeed())) {
    			needReplay = false;
    		}
    	}
    	
    	if (needReplay) {
    		FeedPlayList playList = this.playList;
            if (playList == null) {
            	playList = new FeedPlayList(feed);
            } else {
            	playList.setFeed(feed);
            }
    		
            playWithStyle(playList);
    	}
    		
    }
    
    public final void setPlayListStyle(PlayList.PlayListStyle style) {
    	playStyle = style;
    }

    /**
     * Shows the given text and picture in the info area: the title and the description as its
     * two lines, the picture as its background (a solid color when there is none).
     */
    public final void showInfo(HomeInfo info) {
    	// info must be non-null. Its description goes into the player_info_desc view inside
    	// container.
    	subtitleText.setText(Utility.checkNullString(info.title));
    	((TextView)container.findViewById(R.id.player_info_desc)).setText(Utility.checkNullString(info.desc));
    	setBackgroundFromUrl(container, info.image);
    }
    
    public final void playVideos(ArrayList<FVideo> list, FVideoFeed fvideoFeed) {
    	// Returns only when there is neither a list nor a feed. A null or empty list that comes
    	// with a feed is still passed to setFirstPageItems.
    	if ((list == null || list.size() == 0) && fvideoFeed == null) {
    		return;
    	}
    	
    	FeedPlayList playList = this.playList;
        if (playList == null) {
        	playList = new FeedPlayList(fvideoFeed);
        	playList.setFirstPageItems(list);
        } else {
	        playList.setFeed(fvideoFeed);
            playList.setFirstPageItems(list);
        }
        
        playWithStyle(playList);
    }
    
    /**
     * stopped is set by pause, cleared by onBackHome, and blocks startPlayback. hidden is set by
     * hideAndStop and cleared by startPlayList. needRefresh is set by startPlayList and cleared by
     * updateVideoInfo.
     */
    boolean stopped = false, hidden = false, needRefresh = false;

    public final boolean handleKeyEvent(KeyEvent event) {
    	// Handling order: the session's overlay dialog first, then the visible full-screen
    	// controller, then BACK and MENU on key up. Anything else returns false to the caller.
    	if(session!=null && session.getOverlayDialog() != null) {
        	if (session.getOverlayDialog().onKeyEvent(event)) {
        		return true;
        	}
        }
        
        int keycode = event.getKeyCode();
        int action = event.getAction();
		if (playerController!=null && playerController.getVisibility() == View.VISIBLE) {
			if (playerController.handleKeyEvent(event)) {
				return true;
		    }
		}
        	    
        // While the full-screen controller is visible, BACK is always consumed. If hideControls
        // returns false, the listener gets code 15 with lastStyle.
        if (keycode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_UP) {
        	if (playerController!=null && playerController.getVisibility() == View.VISIBLE) {
        		if (playerController.getActivePanel()!=null && playerController.getActivePanel().isMenuShowing()) {
            		tempFocus.setFocusTarget(null);
        		}
        		
        		if (!playerController.hideControls()) {
        			if (styleListener != null) {
        				styleListener.apply(15, this, lastStyle);
        			}
        		}
        		
        		return true;
        	}
        } else if (keycode == KeyEvent.KEYCODE_MENU && action == KeyEvent.ACTION_UP) {
        	// MENU opens the full-screen controller's menu; in other styles it is left to the
        	// caller.
        	if (playerController!=null && playerController.getVisibility() == View.VISIBLE) {
        		playerController.showMenu();
        		return true;
        	}
        }
        
        return false;
    }
    
    public final boolean playTile(final TileData tile) {
    	// Answers whether the tile already matches what is playing. Returns false with no list or
    	// no session, or while hidden.
    	if (playList==null || session == null || hidden) {
    		return false;
    	}
    	
    	if (tile == null || tile.transferData==null) {
    		return false;
    	}
    	
    	PlayItem item = playList.getCurrentItem();
    	if (item == null) {
    		return false;
    	}
    	
    	// A video tile matches when the current item equals its value.
    	if (tile.transferData.type == TileDataType.FVideo.getValue()) {
    		if (item.equals(tile.transferData.value)) {
    			return true;
    		}
    	} else if (tile.transferData.type == TileDataType.FVideoFeed.getValue() || (tile.transferData.type == TileDataType.FVideoFeedHistory.getValue())) {
    		// Feed tiles, plain or history, match only once the play list is at its end. With a
    		// first video, both the feed and its first video must match; without one, the feed
    		// alone decides.
    		if (playList.isAtEnd()) {
    			FVideoFeed v = playList.getFeed();
    			FVideo f = playList.getFirstVideo();
    			if (f != null) {
    				FVideoFeed feed = null;
    				if (tile.transferData.value!=null && tile.transferData.value instanceof FVideoFeed)
    					feed = (FVideoFeed)tile.transferData.value;
    				
        			if (v!=null && v.equals(feed) && f!=null && feed!=null && f.equals(feed.getFirstVideo())) {
        				return true;
        			}
    			} else if (v!=null && v.equals(tile.transferData.value)) {
        			return true;
    			}
    		}
    	}
    	
    	return false;
    }
    
    public final void stopPlayer() {
        // Focus moves off both next controls before they become disabled and unfocusable.
        if(nextButton.isFocused()) {
            View anotherView = findAlternateFocus(nextButton);
            if(anotherView != null)
                anotherView.requestFocus();
        }
        
        if(overlayFirst.isFocused()) {
            View anotherView = findAlternateFocus(overlayFirst);
            if(anotherView != null)
                anotherView.requestFocus();
        }
        
        nextButton.setEnabled(false);
        nextButton.setFocusable(false);
        overlayFirst.setEnabled(false);
        overlayFirst.setFocusable(false);
        
    	// Stops, releases and drops the session, then records the last style interval with the
    	// same 1 to 21 599 second window as setStyle. Without a session, only the buttons, the
    	// timer and the controllers are reset.
    	if (session!=null) {
    		session.stop();
    		session.release();
    		session = null;
    		
        	if (playStartTime!=0) {
	        	long currentTime = System.currentTimeMillis();
	        	int elapsed = (int)((currentTime - playStartTime)/1000);
	        	if (elapsed>0 && elapsed <21600) {
	        		MoliStatHelper.recordActionEvent("dur_playerstyle", String.valueOf(style), elapsed);
	        	}
        	}
    	}
    	
    	// Reset in every case, so that a later setStyle does not time a stopped period.
    	playStartTime = 0;
    	
    	// The controllers drop the released manager; startPlayback hands them a new one.
    	if (playerController != null) {
			playerController.setPlayerManager((PlayerManager)null);
	    }
    	
    	if (overlayController != null) {
    		overlayController.setPlayerManager((PlayerManager)null);
    	}
    }

    public final void release() {
    	stopPlayer();
    }
    
    /**
     * savedPosition is taken only from a prepared, running session and is 0 otherwise. Its initial
     * value of -1 means pause has never run, and onBackHome(null) then does not resume.
     */
    public final void pause() {
		// stopped stays set until onBackHome, so startPlayback refuses to run meanwhile.
		stopped = true;
		if (session!=null && session.isStopped() == false && session.isPrepared()) {
			savedPosition = session.getPosition();
		} else {
			savedPosition = 0;
		}
		stopPlayer();
		// In full screen, the listener gets code 15 with lastStyle, as it does for BACK.
		if (style==0 && styleListener != null) {
			styleListener.apply(15, this, lastStyle);
		}
	}

    /**
     * hidden makes playTile return false and blocks resuming in onBackHome until
     * startPlayList clears it.
     */
    public final void hideAndStop() {
    	// Focus on playerArea moves to another candidate before playback stops.
    	hidden = true;
		if (playerArea.isFocused()) {
			View anotherView = findAlternateFocus(nextButton);
            if (anotherView != null) {
                anotherView.requestFocus();
            }
		}
		
		stopPlayer();
		if (style == 0 && styleListener != null) {
			styleListener.apply(15, this, lastStyle);
		}
		
		// Only the player container is hidden; this view's own visibility is left as it is.
		playerContainer.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * -1 until pause runs. onBackHome copies it into currentVideo.position.
	 */
	private int savedPosition = -1;
	public final void onBackHome(FVideoFeed feed) {
		// Without a feed, playback resumes only if a video and a saved position exist, no session
		// is running and the view is not hidden. The position is then restored and
		// PlayerNetworkCheck is posted after 1000 ms. An early return here leaves stopped set.
		if (feed == null) {
			if (currentVideo == null || savedPosition == -1 || session != null || hidden) {
				return;
			}
			currentVideo.position = savedPosition;
			postDelayed(new PlayerNetworkCheck(this), 1000);
		} else {
			// With a feed, a PlayFeedTask for it is posted after 1000 ms.
			postDelayed(new PlayFeedTask(this, feed), 1000);
		}
		
		// stopped is cleared at once, before the posted task runs.
		stopped = false;
	}
	
	public final boolean isPlaying() {
		// True only when a session exists and has not stopped.
		return session!=null && !session.isStopped();
	}
	
	public final FVideoFeed getCurrentFeed() {
		// Both getters return null until the play list reports that it is at its end.
		return playList!=null && playList.isAtEnd() ? playList.getFeed() : null;
	}
	
	public final FVideo getPlayingVideo() {
		return playList!=null && playList.isAtEnd() ? playList.getFirstVideo() : null;
	}

    public final View findFocusableView() {
    	// Same order as getDefaultFocus for styles 1 and 2, but without style 5; every other style
    	// returns null.
    	if (style == 1) {
    		if (overlayThird.isFocusable())
                return overlayThird;
    		
    		if (overlaySecond.isFocusable())
                return overlaySecond;
    		
    		if (overlayFirst.isFocusable())
                return overlayFirst;
    		
    		if (nextTileOne.isFocusable())
                return nextTileOne;
    		
    		if (nextTileTwo.isFocusable())
                return nextTileTwo;
    		
    		if (tagContainer.getVisibility()==View.VISIBLE) {
	    		if (tagOne.isFocusable() && tagOne.getVisibility() == View.VISIBLE)
	                return tagOne;
	    		
	    		if (tagTwo.isFocusable() && tagTwo.getVisibility() == View.VISIBLE)
	                return tagTwo;
    		}
    	} else if (style == 2) {
    		if (playerArea.isFocusable())
                return playerArea;
    		
    		if (favoriteButton.isFocusable() && favoriteButton.getVisibility() == View.VISIBLE)
                return favoriteButton;
    		
    		if (nextButton.isFocusable() && nextButton.getVisibility() == View.VISIBLE)
    			return nextButton;
    		
    		if (prevButton.isFocusable() && prevButton.getVisibility() == View.VISIBLE)
    			return prevButton;
    	}
    		
    	return null;
	}
    
    public final View getDefaultFocus() {
    	// Style 5 picks the first action button that is both focusable and visible. Styles 0, 3
    	// and 4 return null.
    	if (style == 1) {
    		if (overlayThird.isFocusable())
                return overlayThird;
    		
    		if (overlaySecond.isFocusable())
                return overlaySecond;
    		
    		if (overlayFirst.isFocusable())
                return overlayFirst;
    		
    		if (nextTileOne.isFocusable())
                return nextTileOne;
    		
    		if (nextTileTwo.isFocusable())
                return nextTileTwo;
    		
    		if (tagContainer.getVisibility()==View.VISIBLE) {
	    		if (tagOne.isFocusable() && tagOne.getVisibility() == View.VISIBLE)
	                return tagOne;
	    		
	    		if (tagTwo.isFocusable() && tagTwo.getVisibility() == View.VISIBLE)
	                return tagTwo;
    		}
    	} else if (style == 2) {
    		if (playerArea.isFocusable())
                return playerArea;
    		
    		if (favoriteButton.isFocusable() && favoriteButton.getVisibility() == View.VISIBLE)
                return favoriteButton;
    		
    		if (nextButton.isFocusable() && nextButton.getVisibility() == View.VISIBLE)
    			return nextButton;
    		
    		if (prevButton.isFocusable() && prevButton.getVisibility() == View.VISIBLE)
    			return prevButton;
    	} else if (style == 5) {
    		if (actionOne.isFocusable() && isVisible(actionOne))
                return actionOne;

    		if (actionTwo.isFocusable() && isVisible(actionTwo))
                return actionTwo;

    		if (actionThree.isFocusable() && isVisible(actionThree))
                return actionThree;

    		if (actionFour.isFocusable() && isVisible(actionFour))
                return actionFour;
    	}
    		
    	return null;
	}
    
    public final View getCoverView() {
    	return coverImage;
    }

    public final View getFocusView() {
    	// Alias of getDefaultFocus.
    	return getDefaultFocus();
    }

    /**
     * The view the video is drawn in.
     */
    public final View getVideoView() {
    	return playerView;
    }

    public final FVideo getCurrentVideo() {
    	return currentVideo;
    }
    
	static void hide(View v) {
		// Changes only a VISIBLE view, and only to INVISIBLE, so a GONE view stays GONE and keeps
		// taking no space.
		if (v != null && isVisible(v))
			v.setVisibility(View.INVISIBLE);
	}

	static boolean isVisible(View v) {
		return v!=null && v.getVisibility()==View.VISIBLE;
	}

	static void show(View v) {
		// Makes any non-visible view VISIBLE, GONE ones included.
		if (v != null && isVisible(v)==false)
			v.setVisibility(View.VISIBLE);
	}

	static void showView(View v) {
		// showView, hideView and isViewVisible are aliases of show, hide and isVisible.
		show(v);
	}

	static void hideView(View v) {
		hide(v);
	}

	static boolean isViewVisible(View v) {
		return isVisible(v);
	}
	
	/**
	 * v, the default result from focusSearchSuper, is computed first so the style 5 check can
	 * compare against it. Explicit returns override it, and null keeps focus where it is. Moves
	 * off an outer edge report code 24 with the direction to the listener, and any case not listed
	 * returns v.
	 */
	@Override
	public View focusSearch(View focused, int direction) {
		View v = focusSearchSuper(focused, direction);
		if (style == 1) {
			// Style 1: the next tiles sit below the overlay buttons and above the tags.
			if (focused == nextTileOne) {
				if (direction == FOCUS_RIGHT) {
					// From nextTileOne, right reaches only nextTileTwo and left is blocked.
					return nextTileTwo.isFocusable() ? nextTileTwo : null;
				} else if (direction == FOCUS_UP) {
					if (overlayThird.isFocusable())
		                return overlayThird;
		    		
		    		if (overlaySecond.isFocusable())
		                return overlaySecond;
		    		
		    		if (overlayFirst.isFocusable())
		                return overlayFirst;
				} else if (direction == FOCUS_DOWN) {
					// With the tag row hidden, down stays put. With the row visible but no usable
					// tag, the default v is used.
					if (tagContainer.getVisibility()==View.VISIBLE) {
			    		if (tagOne.isFocusable() && tagOne.getVisibility() == View.VISIBLE)
			                return tagOne;
			    		
			    		if (tagTwo.isFocusable() && tagTwo.getVisibility() == View.VISIBLE)
			                return tagTwo;
					} else {
						return null;
					}
				} else {
					return null;
				}
			} else if (focused == nextTileTwo) {
				// From nextTileTwo: up goes to the overlay buttons (third first), down to the
				// tags, left to nextTileOne, and right out to the listener.
				if (direction == FOCUS_UP) {
					if (overlayThird.isFocusable())
		                return overlayThird;
		    		
		    		if (overlaySecond.isFocusable())
		                return overlaySecond;
		    		
		    		if (overlayFirst.isFocusable())
		                return overlayFirst;
				} else if (direction == FOCUS_DOWN) {
					if (tagContainer.getVisibility()==View.VISIBLE) {
			    		if (tagOne.isFocusable() && tagOne.getVisibility() == View.VISIBLE)
			                return tagOne;
			    		
			    		if (tagTwo.isFocusable() && tagTwo.getVisibility() == View.VISIBLE)
			                return tagTwo;
					} else {
						return null;
					}
				} else if (direction == FOCUS_LEFT) {
					return nextTileOne.isFocusable() ? nextTileOne : null;
				} else if (direction == FOCUS_RIGHT) {
					if (styleListener != null) {
						styleListener.apply(24, this, direction);
					}
					return null;
				}
			} else if (focused == tagOne) {
				// Up from a tag prefers the tile above it (tagOne to nextTileOne, tagTwo to
				// nextTileTwo), then the other tile, then the overlay buttons.
				if (direction == FOCUS_UP) {
					if (nextTileOne.isFocusable())
		                return nextTileOne;
					
					if (nextTileTwo.isFocusable())
		                return nextTileTwo;
					
					if (overlayThird.isFocusable())
		                return overlayThird;
		    		
		    		if (overlaySecond.isFocusable())
		                return overlaySecond;
		    		
		    		if (overlayFirst.isFocusable())
		                return overlayFirst;
				} else if (direction == FOCUS_RIGHT) {
					// Right from tagOne goes to tagTwo when it is usable, otherwise out to the
					// listener.
					if (tagTwo.isFocusable() && tagTwo.getVisibility() == View.VISIBLE) {
		                return tagTwo;
		            }
					
					if (styleListener != null) {
						styleListener.apply(24, this, direction);
					}
					return null;
				} else {
					return null;
				}
			} else if (focused == tagTwo) {
				if (direction == FOCUS_UP) {
					if (nextTileTwo.isFocusable())
		                return nextTileTwo;
					
					if (nextTileOne.isFocusable())
		                return nextTileOne;
					
					if (overlayThird.isFocusable())
		                return overlayThird;
		    		
		    		if (overlaySecond.isFocusable())
		                return overlaySecond;
		    		
		    		if (overlayFirst.isFocusable())
		                return overlayFirst;
				} else if (direction == FOCUS_LEFT) {
					if (tagOne.isFocusable() && tagOne.getVisibility() == View.VISIBLE)
		                return tagOne;
					return null;
				} else if (direction == FOCUS_RIGHT) {
					if (styleListener != null) {
						styleListener.apply(24, this, direction);
					}
					return null;
				} else {
					return null;
				}
			} else if (focused == overlayFirst) {
				// Left and right move among the overlay buttons, skipping unfocusable ones; right
				// from the third button exits to the listener.
				if (direction == FOCUS_RIGHT) {
					if (overlaySecond.isFocusable())
		                return overlaySecond;
		    		
		    		if (overlayThird.isFocusable())
		                return overlayThird;
				}
			} else if (focused == overlaySecond) {
				if (direction == FOCUS_LEFT) {
					if (overlayFirst.isFocusable())
		                return overlayFirst;
				} else if (direction == FOCUS_RIGHT) {
					if (overlayThird.isFocusable())
		                return overlayThird;
				}
			} else if (focused == overlayThird) {
				if (direction == FOCUS_LEFT) {
					if (overlaySecond.isFocusable())
		                return overlaySecond;
		    		
		    		if (overlayFirst.isFocusable())
		                return overlayFirst;
				} else if (direction == FOCUS_RIGHT) {
					if (styleListener != null) {
						styleListener.apply(24, this, direction);
					}
					return null;
				}
			}
			
			// Up from any overlay button exits to the listener. Down goes to the first usable tile
			// or tag, and otherwise stays put.
			if (focused == overlayFirst || focused == overlaySecond || focused == overlayThird) {
				if (direction == FOCUS_UP) {
					if (styleListener != null) {
						styleListener.apply(24, this, direction);
					}
					return null;
				} else if (direction == FOCUS_DOWN) {
					if (nextTileOne.isFocusable())
		                return nextTileOne;
					
					if (nextTileTwo.isFocusable())
		                return nextTileTwo;
					
					if (tagContainer.getVisibility()==View.VISIBLE) {
			    		if (tagOne.isFocusable() && tagOne.getVisibility() == View.VISIBLE)
			                return tagOne;
			    		
			    		if (tagTwo.isFocusable() && tagTwo.getVisibility() == View.VISIBLE)
			                return tagTwo;
					}
					return null;
				}
			}
		} else if (style == 2) {
			// Style 2: playerArea sits above a row of prev, favorite and next. Up from the row
			// returns to playerArea, and down from it stays put.
			if (focused == prevButton) {
				if (direction == FOCUS_LEFT) {
					if (playerArea.isFocusable())
		                return playerArea;
				} else if (direction == FOCUS_DOWN) {
					return null;
				} else if (direction == FOCUS_UP) {
					if (playerArea.isFocusable())
		                return playerArea;
					return null;
				} else if (direction == FOCUS_RIGHT) {
					if (favoriteButton.isFocusable() && favoriteButton.getVisibility() == View.VISIBLE) {
		                return favoriteButton;
		            }
					
					if (nextButton.isFocusable() && nextButton.getVisibility() == View.VISIBLE) {
		                return nextButton;
		            }
				}
			} else if (focused == playerArea) {
				// Left and right from playerArea exit to the listener; down picks favorite, then
				// prev, then next.
				if (direction == FOCUS_RIGHT) {
					if (styleListener != null) {
						styleListener.apply(24, this, FOCUS_RIGHT);
					}
					return null;
				} else if (direction == FOCUS_DOWN) {
					if (favoriteButton.isFocusable() && favoriteButton.getVisibility() == View.VISIBLE)
		                return favoriteButton;
					
					if (prevButton.isFocusable() && prevButton.getVisibility() == View.VISIBLE)
		                return prevButton;
					
					if (nextButton.isFocusable() && nextButton.getVisibility() == View.VISIBLE)
		    			return nextButton;
					return null;
				} else if (direction == FOCUS_LEFT) {
					if (styleListener != null) {
						styleListener.apply(24, this, FOCUS_LEFT);
					}
					return null;
				} else if (direction == FOCUS_UP) {
					return null;
				}
			} else if (focused == nextButton) {
				if (direction == FOCUS_LEFT) {
					if (favoriteButton.isFocusable() && favoriteButton.getVisibility() == View.VISIBLE)
		                return favoriteButton;
					
					if (prevButton.isFocusable() && prevButton.getVisibility() == View.VISIBLE)
		                return prevButton;
					
					if (playerArea.isFocusable())
		                return playerArea;
				} else if (direction == FOCUS_DOWN) {
					return null;
				} else if (direction == FOCUS_UP) {
					if (playerArea.isFocusable())
		                return playerArea;
					return null;
				}
			} else if (focused == favoriteButton) {
				if (direction == FOCUS_LEFT) {
					if (prevButton.isFocusable() && prevButton.getVisibility() == View.VISIBLE)
		                return prevButton;
					
					if (playerArea.isFocusable())
		                return playerArea;
				} else if (direction == FOCUS_DOWN) {
					return null;
				} else if (direction == FOCUS_UP) {
					if (playerArea.isFocusable())
		                return playerArea;
					return null;
				} else if (direction == FOCUS_RIGHT) {
					if (nextButton.isFocusable() && nextButton.getVisibility() == View.VISIBLE)
		                return nextButton;
				}
			}
		} else if (style == 5) {
			// Style 5: left and right walk the action row, skipping unfocusable buttons.
			if (focused == actionOne) {
				if (direction == View.FOCUS_RIGHT) {
					if (actionTwo.isFocusable())
						return actionTwo;
					
					if (actionThree.isFocusable())
						return actionThree;
					
					if (actionFour.isFocusable())
						return actionFour;
				}
			} else if (focused == actionTwo) {
				if (direction == View.FOCUS_LEFT) {
					if (actionOne.isFocusable())
						return actionOne;
				} else if (direction == View.FOCUS_RIGHT) {
					if (actionThree.isFocusable())
						return actionThree;
					
					if (actionFour.isFocusable())
						return actionFour;
				}
			} else if (focused == actionThree) {
				if (direction == View.FOCUS_LEFT) {
					if (actionTwo.isFocusable())
						return actionTwo;
					
					if (actionOne.isFocusable())
						return actionOne;
				} else if (direction == View.FOCUS_RIGHT) {
					if (actionFour.isFocusable())
						return actionFour;
				}
			} else if (focused == actionFour) {
				if (direction == View.FOCUS_LEFT) {
					if (actionThree.isFocusable())
						return actionThree;
					
					if (actionTwo.isFocusable())
						return actionTwo;
					
					if (actionOne.isFocusable())
						return actionOne;
				}
			}
			
			// When the default v would leave the action row, focus stays where it is. Left or up
			// also sends code 15 with the direction and lastStyle; right and down are simply
			// blocked.
			if (DisplayUtil.containsView(actionRow, focused) && !DisplayUtil.containsView(actionRow, v)) {
				if (direction == View.FOCUS_LEFT || direction == View.FOCUS_UP) {
					styleListener.apply(15, direction, lastStyle);
				}
				return null;
			}
		}
		
		return v;
	}
	
	@Override
	public final void refreshUI() {
		// Posts PlayNextTask to the UI thread.
		Utility.runInUIThread(new PlayNextTask(this));
	}

	@Override
	public final boolean isStandalonePlayer() {
		// Always false.
		return false;
	}
	
    /**
     * Screen rectangle of mainContainer, stored as {left, top} and {right, bottom}. It is captured
     * once, the first time a recommend focus change arrives while style is 3, and is kept
     * afterwards.
     */
    private ArrayList focusBounds = null;
    
	/**
	 * Events are matched by name. The recommend and play-state checks run independently, and the
	 * last three checks form one else-if chain.
	 */
	@Override
	@SuppressWarnings({"unchecked", "rawtypes"})
	public void notify(String eventType, Object who, Object data) {
		// Move the mini player out of the way when the focused recommend item overlaps it
		if (eventType.equals("notify_recommendlist_focuschanged") && data!=null && data instanceof List) {
			ArrayList list = (ArrayList)data;
			// The data holds two int arrays: index 0 is the focused item's {x, y} start and index
			// 1 its end. A PlayHistoryView sender sets direction to Right; any other sender sets
			// Down.
			if (list.size()==2) {
				if (who!=null && who instanceof PlayHistoryView) {
					direction = ScrollDirection.Right;
				} else {
					direction = ScrollDirection.Down;
				}
				
				if (list!=null) {
					int[] fromEnd = (int[])list.get(1);
					int[] fromStart = (int[])list.get(0);
					
					// Nothing more happens without focusBounds, and they are captured only in
					// style 3.
					if (focusBounds==null) {
						if (mainContainer!=null && style==3) {
							int[] box = new int[2];
							mainContainer.getLocationOnScreen(box);
							int right = box[0] + mainContainer.getWidth();
							int bottom = box[1] + mainContainer.getHeight();
							focusBounds = new ArrayList();
							focusBounds.add(box);
							focusBounds.add(new int[]{right, bottom});
						}
					}
					
					if (focusBounds!=null) {
						int[] titleEnd = null;
						int[] titleStart = null;
						if (focusBounds.size()==2) {
							titleStart = (int[])focusBounds.get(0);
							titleEnd = (int[])focusBounds.get(1);
						}
						
						if (fromStart!=null && fromEnd!=null && titleStart!=null && titleEnd!=null){
							int x1 = fromStart[0];
							int y1 = fromStart[1];
							int x2 = fromEnd[0];
							int y2 = fromEnd[1];
							int xx1 = titleStart[0];
							int yy1 = titleStart[1];
							int xx2 = titleEnd[0];
							int yy2 = titleEnd[1];
							
							// The rectangles intersect when the overlap box is non-empty, and
							// touching edges count. An item at (100,100)-(500,400) against a
							// player at (400,350)-(760,554) gives a1=400, b1=350, a2=500, b2=400,
							// so the style becomes 4. Once focusBounds exist, this switch applies
							// whatever the current style is.
							int a1 = Math.max(x1, xx1);
							int b1 = Math.max(y1, yy1);
							int a2 = Math.min(x2, xx2);
							int b2 = Math.min(y2, yy2);
							if (a1 <= a2 && b1 <= b2) {
								setStyle(4);
							} else {
								setStyle(3);
							}
						}
					}
				}
			}
		}
		
		// Play state: the favorite icons update on the UI thread with data, and playerListener
		// hears the event with this view as sender.
		if (eventType.equals("notify_playstate_changed")) {
        	Utility.runInUIThread(new FavoriteIconUpdater(this, data));
        	if (playerListener != null) {
        		playerListener.notify(eventType, this, data);
        	}
        }
		
        // The remaining events only post tasks to the UI thread.
        if (eventType.equals("notify_fvideoplaylist_changed")) {
        	Utility.runInUIThread(new PlayButtonEnabler(this));
        } else if ("notify_fliptopic_readytoplay".equals(eventType)) {
        	Utility.runInUIThread(new BackgroundResetTask(this));
        } else if ("notify_player_playitem_changed".equals(eventType)) {
        	Utility.runInUIThread(new PlayerRefreshTask(this));
		}
	}

	@Override
	protected void onAttachedToWindow() {
    	// Claims sInstance only when no other instance holds it.
    	if (sInstance == null) {
    		sInstance = this;
    	}
    	// need to receive those message to update UI
    	ObserverManager.getInstance().addObserver("notify_playstate_changed", this);
    	ObserverManager.getInstance().addObserver("notify_fvideoplaylist_changed", this);
    	ObserverManager.getInstance().addObserver("notify_fliptopic_readytoplay", this);
    	ObserverManager.getInstance().addObserver("notify_player_playitem_changed", this);
    	ObserverManager.getInstance().addObserver("notify_recommendlist_focuschanged", this);
        
    	super.onAttachedToWindow();
    }
    
	@Override
    protected void onDetachedFromWindow() {
    	// Only the instance that holds sInstance clears it. The listeners and task fields are
    	// dropped, and this view is removed from ObserverManager.
    	if (sInstance == this) {
    		sInstance = null;
    	}
    	styleListener = null;
    	playerListener = null;
		
		hideTask = null;
		autoSwitchTask = null;
		ObserverManager.getInstance().removeObserver(this);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout editor preview skips binding the child views.
        if (isInEditMode())
    		return;
        
        // Only the first inflated instance is kept in sInstance, until it is detached.
        if (sInstance == null) {
        	sInstance = this;
        }
        
        // Binds every child field. Most methods above dereference these fields without checks, so
        // the ids must exist in the inflated layout.
        tempFocus = (TempFocusableView)findViewById(R.id.player_temp_focus);
        
        rootOverlay = findViewById(R.id.main_container_overlay);
        playerPanel = findViewById(R.id.player_recommend_panel);
        shadowView = findViewById(R.id.player_recommend_shadow);
        
        focusFrame = (SearchFocusFrameLayout)findViewById(R.id.frame_search_chooser);
        
        mainContainer = (FrameLayout)findViewById(R.id.player_container);
        playerContainer = (FrameLayout)findViewById(R.id.player_play_surface_container);
        // The overlay controller, surface and time bar are looked up inside playerContainer.
        overlayController = (OverlayPlayerController)playerContainer.findViewById(R.id.player_overlay_controller);
        playerView = (PlayerView)playerContainer.findViewById(R.id.player_playersurface);
        timeBar = playerContainer.findViewById(R.id.player_hint_bar);

        panelA = (LinearLayout)findViewById(R.id.player_recommend_panela);
        panelB = (LinearLayout)findViewById(R.id.player_recommend_panelb);
        panelC = (LinearLayout)findViewById(R.id.player_info_panel);
        titleText = (TextView)findViewById(R.id.player_title_text);
        titleDivider = findViewById(R.id.player_title_divider);
        
        nameText = (TextView)findViewById(R.id.player_movie_name_text);       
        actionRow = (LinearLayout)findViewById(R.id.player_recommend_action_row);
        actionOne = (ImageView)findViewById(R.id.player_recommend_play);
        actionTwo = (ImageView)findViewById(R.id.player_recommend_fav);
        actionThree = (ImageView)findViewById(R.id.player_recommend_download);
        actionFour = (ImageView)findViewById(R.id.player_recommend_share);
        
        infoLayout = (RelativeLayout)findViewById(R.id.player_info_layout);
        container = (FrameLayout)findViewById(R.id.player_info_container);
        subtitleText = (TextView)findViewById(R.id.player_subtitle_text);
        favoriteButton = (ImageView)findViewById(R.id.player_favorite_button);
        coverImage = (ImageView)findViewById(R.id.player_cover_image);
        menuText = (TextView)findViewById(R.id.player_menu_text);
        playerArea = findViewById(R.id.player_surface_area);
        prevButton = (ImageView)findViewById(R.id.player_prev_button);
        nextButton = (ImageView)findViewById(R.id.player_next_button);
        
        animLayout = (AnimatorLayout)findViewById(R.id.player_menu_icon_layout);
                
        nextBar = findViewById(R.id.player_next_bar);
        nextTileOne = findViewById(R.id.player_next_video_item);
        nextTileTwo = findViewById(R.id.player_next_circle_item);
        tagContainer = (LinearLayout)findViewById(R.id.player_tag_container);
        tagOne = findViewById(R.id.player_tag_item_one);
        tagTwo = findViewById(R.id.player_tag_item_two);
        
        // Tiles start at the unfocused alpha of 0.6 that showOverlay uses.
        ViewHelper.setAlpha(nextTileOne, 0.6f);
        ViewHelper.setAlpha(nextTileTwo, 0.6f);
        ViewHelper.setAlpha(tagOne, 0.6f);
        ViewHelper.setAlpha(tagTwo, 0.6f);
        
        bottomBar = (RelativeLayout)findViewById(R.id.player_bottom_bar);
        
        titleBar = findViewById(R.id.player_title_bar);
        hintView = findViewById(R.id.player_hint_view);
        
        dimView = findViewById(R.id.main_container_dim);
        // showOverlay moves the dim view through this animator.
        focusAnimator = new ViewPositionAnimator(dimView);
        
        if (playerContainer != null) {
        	playerOverlay = (SearchFocusRelativeLayout)playerContainer.findViewById(R.id.player_overlay);
        	hide(playerOverlay);
        	
            overlayFirst = (ImageView)playerContainer.findViewById(R.id.player_overlay_first);
            overlaySecond = (ImageView)playerContainer.findViewById(R.id.player_overlay_second);
            overlayThird = (ImageView)playerContainer.findViewById(R.id.player_overlay_third);
            
    		// overlaySecond starts with the icon that updateVideoInfo uses for a video that is not
    		// a favorite.
    		overlaySecond.setImageResource(2130837614);
    		
            // The overlay buttons get PlaylistFocusListener. The tiles, tags and action buttons
            // share one PlayerFocusListener, and every clickable child shares one
            // PlayerClickListener.
            PlaylistFocusListener focusListener = new PlaylistFocusListener(this);
            overlayFirst.setOnFocusChangeListener(focusListener);
            overlaySecond.setOnFocusChangeListener(focusListener);
            overlayThird.setOnFocusChangeListener(focusListener);
        }
        
        PlayerClickListener clickListener = new PlayerClickListener(this);
        favoriteButton.setOnClickListener(clickListener);
        playerArea.setOnClickListener(clickListener);
        prevButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        
        PlayerFocusListener focusListener = new PlayerFocusListener(this);
        nextTileOne.setOnFocusChangeListener(focusListener);
        nextTileTwo.setOnFocusChangeListener(focusListener);
        tagOne.setOnFocusChangeListener(focusListener);
        tagTwo.setOnFocusChangeListener(focusListener);
        
        actionOne.setOnFocusChangeListener(focusListener);
        actionTwo.setOnFocusChangeListener(focusListener);
        actionThree.setOnFocusChangeListener(focusListener);
        actionFour.setOnFocusChangeListener(focusListener);
          
        overlayFirst.setOnClickListener(clickListener);
        overlaySecond.setOnClickListener(clickListener);
        overlayThird.setOnClickListener(clickListener);
        
        nextTileOne.setOnClickListener(clickListener);
        nextTileTwo.setOnClickListener(clickListener);
        tagOne.setOnClickListener(clickListener);
        tagTwo.setOnClickListener(clickListener);
        
        actionOne.setOnClickListener(clickListener);
        actionTwo.setOnClickListener(clickListener);
        actionThree.setOnClickListener(clickListener);
        actionFour.setOnClickListener(clickListener);
        
        // Touches on the player frame go to PlayerTouchListener.
        mainContainer.setOnTouchListener(new PlayerTouchListener(this));
    }
}
