/*
 * Hosts either a page fragment or a channel fragment in one shared content frame above a player
 * view that stays in place, and picks the next video from whatever list came with the last opened
 * item. openTarget routes each clicked object. Videos go to the player, and the list that came
 * with them is stored in playlistSource, or in playList when it comes from a PlayListHolder.
 * Channels and channel tiles go to switchContent, other tiles go to TransferDataHandler, and feeds
 * open a tag-related overlay that slides in. The player asks getNextVideo for what follows, and
 * getNextVideo walks playlistSource by the type of its elements. Observer notifications hold
 * playback until native libraries are ready and keep a switched item until the next resume.
 */
package com.jalronor.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selnobex.android.R;
import com.belnovio.android.util.BitmapUtil;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.DialogHelper;
import com.jalronor.android.ErrorReporter;
import com.jalronor.android.MoliLogHelper;
import com.jalronor.android.NativeLibManager;
import com.jalronor.android.PlayListHolder;
import com.jalronor.android.TransferDataHandler;
import com.jalronor.android.UpgradeDialogHelper;
import com.jalronor.android.fragment.BaseFragment;
import com.jalronor.android.fragment.FVideoChannelFragment;
import com.jalronor.android.fragment.FVideoPageFragment;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.FVideoChannel;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.FVideoPage;
import com.jalronor.android.model.ShortVideoPlayList;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.TileData.TileDataType;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.view.ChannelLoader;
import com.jalronor.android.view.FVideoChannelPlayerView;
import com.jalronor.android.view.FVideoTagRelatedView;
import com.jalronor.android.view.MenuSetPopup;
import com.jalronor.android.view.TempFocusableView;
import com.jalronor.android.view.UpdateInfo;
import com.jalronor.android.view.widget.ExitPopup;
import com.jalronor.android.view.widget.MenuListener;

import java.util.ArrayList;

public class FVideoChannelActivity extends MRBaseActivity implements MRObserver, ChannelLoader, MenuListener {
    /**
     * The fragment shown in R.id.FragmentContent; only switchContent replaces it, and it stays
     * null until the first switch.
     */
    BaseFragment currentFragment = null;
    FVideoChannelPlayerView playerView = null;
    /**
     * The list that came with the last opened video; getNextVideo picks its strategy from the type
     * of its first element.
     */
    Object playlistSource = null;
    /**
     * Explicit video list from a PlayListHolder; getNextVideo checks it before playlistSource and
     * clears it once it runs out.
     */
    private ArrayList playList = null;
    private View mainBgLayout = null;
    private View channelBgLayout = null;
    private TempFocusableView tempFocusableView = null;
    FVideoTagRelatedView tagRelatedView = null;

    /**
     * Sender and item from the last notify_switch_playitem; onResume applies them and onPause
     * drops them.
     */
    private Object pendingSource;

    /**
     * Content type taken from the launching intent, where 1 is a page and 2 is a channel;
     * onBackPressed compares it with currentType.
     */
    int contentType = 1;

    /**
     * Page index for type 1 or channel id for type 2, read from the intent extras.
     */
    Object contentIndex = null;

    private FVideo pendingItem;

    /**
     * Type last passed to switchContent.
     */
    private int currentType = 0;

    /**
     * Tile that had focus in the page fragment before switching to a channel; onBackPressed passes
     * it back to switchContent to return there.
     */
    private TileData savedTile = null;

    /**
     * Keys of following playlists already queued for background loading, so each one is requested
     * only once per played list; cleared whenever a new video starts.
     */
    ArrayList requestedPlaylists = new ArrayList();

    FVideo currentVideo = null;

    View savedFocusView;

    /**
     * Created on demand by onMenuPressed, where its version fields choose the menu entries; set to
     * null after an upgrade download starts, so the next menu builds a fresh one.
     */
    private UpdateInfo dialogState;

    /**
     * Replaces the content fragment. Type 2 shows a channel fragment for a FVideoChannel or an
     * Integer channel id. Any other type shows a page fragment for a TileData or an Integer page
     * type. In each case the matching background layout is shown and the other is hidden.
     */
    final void switchContent(int type, Object content) {
        if(type == 2){
            if(content == null){
                return;
            }
            int cid = 0;
            if (content instanceof FVideoChannel) {
                cid = ((FVideoChannel) content).getId();
            }

            // Channel id -10 opens MainActivity instead and returns before any field changes;
            // content that is not a FVideoChannel gives id 0 and falls through to a normal switch.
            switch(cid){
                case -10:{
                    this.startActivity(new Intent(this, MainActivity.class));
                }
                return;
                default:
                    break;
            }
        }

        // The tile must be read before currentFragment is overwritten below, or onBackPressed
        // would have nothing to return to.
        if (currentFragment != null && currentFragment instanceof FVideoPageFragment) {
            savedTile = ((FVideoPageFragment) currentFragment).getCurrentTile();
        }
        currentType = type;
        tempFocusableView.setFocusTarget(null);

        if (type == 2) {
            currentFragment = new FVideoChannelFragment(this, channelBgLayout);
            FVideoChannelFragment fvideoChannelFragment = (FVideoChannelFragment) currentFragment;
            fvideoChannelFragment.setPlayerView(playerView);
            
            if (content != null && content instanceof FVideoChannel) {
                fvideoChannelFragment.setChannel((FVideoChannel) content);
            } else if (content != null && content instanceof Integer) {
                fvideoChannelFragment.setChannelId(((Integer) content).intValue());
            }
            mainBgLayout.setVisibility(View.GONE);
            channelBgLayout.setVisibility(View.VISIBLE);

            channelBgLayout.setBackgroundColor(getResources().getColor(R.color.color_bg_fragment_fvideochannel));
        } else {
            if (content != null && content instanceof TileData) {
                currentFragment = new FVideoPageFragment(this, (TileData) content);
            } else {
            	// Null or non-Integer content gives page type 0.
            	int pageType = 0;
            	if(content != null && content instanceof Integer) {
            		pageType = ((Integer) content).intValue();
            	}
                currentFragment = new FVideoPageFragment(this, pageType);
            }
            ((FVideoPageFragment) currentFragment).setPlayerView(playerView);
            ((FVideoPageFragment) currentFragment).setBgImageView((ImageView) mainBgLayout.findViewById(R.id.BgImageView));
            mainBgLayout.setVisibility(View.VISIBLE);
            channelBgLayout.setVisibility(View.GONE);
        }
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.FragmentContent, currentFragment, currentFragment.getClass().getSimpleName());
            // commitAllowingStateLoss lets the replace go through even after the activity state is
            // saved, which means the change can be missing after a state restore.
            transaction.commitAllowingStateLoss();
        } catch (Exception ex) {

        }
    }

    /**
     * Applies a ViewGroup focusability to the current fragment's root view; it does nothing when
     * there is no fragment, when the view is not created yet, or when it is not a ViewGroup.
     */
    public final void setContentFocusability(int focusability) {
        View contentView = currentFragment == null ? null : currentFragment.getView();
        if (contentView != null && contentView instanceof ViewGroup) {
            ((ViewGroup) contentView).setDescendantFocusability(focusability);
        }
    }

    /**
     * Returns the video after currentVideo, or null. It looks in playList first, then in
     * playlistSource using a strategy chosen by the type of that list's first element.
     */
    @Override
    public final FVideo getNextVideo(FVideo currentVideo) {
        FVideo preferVideo = null;
        if (currentVideo == null) {
            return preferVideo;
        }
        // For example, in a playList of three videos with the current one at index 1, index 2 is
        // returned; with the current one at index 2, the search falls through to playlistSource.
        if (playList != null) {
            int index = playList.indexOf(currentVideo);
            if (index >= 0 && index + 1 < playList.size()) {
                return (FVideo) playList.get(index + 1);
            }
        }

        // Clearing playList here sends every later call straight to playlistSource once the
        // explicit list is used up.
        playList = null;
        if (playlistSource != null && playlistSource instanceof ArrayList) {
            ArrayList playlistSourceList = (ArrayList) playlistSource;
            if (playlistSourceList.size() == 0) {
                return preferVideo;
            }
            Object sourceObject = playlistSourceList.get(0);
            if (sourceObject instanceof FVideoPage) { // 专题内列表
                // Finds the page that holds the current video; when no page holds it, the search
                // starts at page 0 with index -1, so the first item of the first page is chosen.
                int pageIndex = -1;
                int curIndex = -1;
                for (int i = 0; i < playlistSourceList.size(); i++) {
                    FVideoPage page = (FVideoPage) playlistSourceList.get(i);
                    int index = page.indexOf(currentVideo);
                    if (index >= 0) {
                        pageIndex = i;
                        curIndex = index;
                        break;
                    }
                }
                if (!(pageIndex >= 0 && curIndex >= 0)) {
                    pageIndex = 0;
                    curIndex = -1;
                }

                FVideoPage page = (FVideoPage) playlistSourceList.get(pageIndex);
                // Takes the next item on the same page; when that gives null, it takes the first
                // item of the following page, if there is one.
                preferVideo = page.get(curIndex + 1);
                if (preferVideo == null && pageIndex + 1 < playlistSourceList.size()) {
                    preferVideo = ((FVideoPage) playlistSourceList.get(pageIndex + 1)).get(0);
                }

                if (null != preferVideo) {
                    // Counts the videos after the current one up to the end. For pages of 10 and
                    // 15 with the current video at index 3 of the first page, this gives 25 - 3 -
                    // 1 = 21.
                    int remainCount = 0;
                    for (int i = pageIndex; i < playlistSourceList.size(); i++) {
                        remainCount += ((FVideoPage) playlistSourceList.get(i)).getCount();
                    }
                    remainCount -= curIndex;
                    remainCount--;
                    if (remainCount < 20) {
                    	playlistSourceList.get(playlistSourceList.size() - 1);
                    }
                }
            } else if (sourceObject instanceof ShortVideoPlayList) { // 精选内列表
                // Same search as for pages, but playlists with a play count of zero are skipped
                // while looking for the current video.
                int playListIndex = -1;
                int videoIndex = -1;
                for (int i = 0; i < playlistSourceList.size(); i++) {
                    ShortVideoPlayList playList = (ShortVideoPlayList) playlistSourceList.get(i);
                    if (playList.getPlayCount() != 0) {
                        int index = playList.indexOf(currentVideo);
                        if (index >= 0) {
                            playListIndex = i;
                            videoIndex = index;
                            break;
                        }
                    }
                }
                if (!(playListIndex >= 0 && videoIndex >= 0)) {
                    playListIndex = 0;
                    videoIndex = -1;
                }

                ShortVideoPlayList playList = (ShortVideoPlayList) playlistSourceList.get(playListIndex);
                preferVideo = (FVideo) playList.getItem(videoIndex + 1);
                if (preferVideo == null && playListIndex + 1 < playlistSourceList.size()) {
                    playList = (ShortVideoPlayList) playlistSourceList.get(playListIndex + 1);
                    preferVideo = (FVideo) playList.getItem(0);
                }

                // When a next video exists and the following playlist has a zero play count and a
                // positive id, that playlist is loaded in the background once, under the key
                // "nextplaylist_<id>".
                if (preferVideo != null && playListIndex + 1 < playlistSourceList.size()) {
                    playList = (ShortVideoPlayList) playlistSourceList.get(playListIndex + 1);
                    if (playList.getPlayCount() == 0 && playList.getPlayCount() <= 0 && playList.getId() > 0) {
                        String key = String.format("nextplaylist_%d", playList.getId());
                        if (!requestedPlaylists.contains(key)) {
                            requestedPlaylists.add(key);
                            Utility.runInBackground(new NextPlaylistLoader(this, playList, key));
                        }
                    }
                }
            } else if (sourceObject instanceof TileData) { // TileData list
                // Returns the first FVideo tile holding a FVideo that comes after the tile
                // matching the current video. Returns null if the current video matches no tile or
                // no such tile follows it.
                int firstVideoIndex = -1;
                for (int i = 0; i < playlistSourceList.size(); i++) {
                    if (playlistSourceList.get(i) instanceof TileData) {
                        TileData tileData = (TileData) playlistSourceList.get(i);
                        if (tileData.transferData != null && tileData.transferData.type == TileDataType.FVideo.getValue()) {
                            if (firstVideoIndex >= 0) {
                                if (tileData.transferData.value != null && tileData.transferData.value instanceof FVideo) {
                                    return (FVideo) tileData.transferData.value;
                                }
                            } else {
                                if (currentVideo.equals(tileData.transferData.value)) {
                                    firstVideoIndex = i;
                                }
                            }
                        }
                    }
                }
                return preferVideo;
            } else { // 微剧场内列表
                // A missing video gives -1, so the scan starts at 0; entries that are not
                // FVideo are skipped.
                int index = playlistSourceList.indexOf(currentVideo);
                if (index < 0) {
                    index = -1;
                }
                for (int i = index + 1; i < playlistSourceList.size(); i++) {
                    if (playlistSourceList.get(i) instanceof FVideo) {
                        return (FVideo) playlistSourceList.get(i);
                    }
                }
            }
        }

        return preferVideo;
    }

    @Override
    public final boolean onMenuPressed() {
    	// Without any version info from earlier, a fresh UpdateInfo decides which entries appear.
    	if(dialogState == null){
    		dialogState = new UpdateInfo();
    	}
    	// A newer latest version swaps menu entry 12 for entry 13, which starts the upgrade
    	// download.
    	if(dialogState.latestVersion > dialogState.currentVersion){
    		MenuSetPopup.show(this, new int[] {10, 13, 11},this);
    	}else{
    		MenuSetPopup.show(this, new int[] {10, 12, 11},this);
    	}
        return true;
    }
    
    /**
     * Opening the menu is a side effect of this check, and it always reports true, because
     * onMenuPressed always returns true.
     */
    @Override
    public final boolean isMenuKeyEnabled() {
        return onMenuPressed();
    }

    /**
     * Entry 10 reloads the current fragment of either kind. Entry 13 downloads the upgrade with
     * the stored url and version. Entry 12 shows dialog 5002. Every other id goes to the base
     * class's onIndexSelected.
     */
    @Override
    public final void onMenuItemSelected(int menuId) {
    	MenuSetPopup.dismiss();
    	switch (menuId) {
		case 10:
			if(currentFragment != null && currentFragment instanceof FVideoPageFragment) {
    			FVideoPageFragment fragment = (FVideoPageFragment) currentFragment;
    			fragment.reload(true);
    		}else if(currentFragment != null && currentFragment instanceof FVideoChannelFragment){
    			((FVideoChannelFragment) currentFragment).reload(0L, true);
    		}
    		break;
    	case 13:
    		if(dialogState != null){
	    		UpgradeDialogHelper.downloadUpgrade(dialogState.url, dialogState.latestVersion);
	    		dialogState = null;
    		}
    		break;
    	case 12:
            DialogHelper.show(5002, "", this);
            break;
		default:
			super.onIndexSelected(menuId);
			break;
		}
    }

    /**
     * Opens whatever the user selected: plays videos, switches to channels, resolves tiles, and
     * shows the tag overlay for feeds. Nothing runs once the activity is finishing.
     */
    @Override
    public final void openTarget(Object targetObject, boolean newVideo, Object extraObject) {
    	// Loops only to unwrap a TileData whose value is a FVideo: targetObject is replaced
    	// and the next pass handles it as a FVideo. Every other path breaks, so at most two
    	// passes run.
    	while (targetObject != null && !isFinishing()) {
            // A new video drops the explicit list, so an earlier PlayListHolder cannot feed
            // getNextVideo.
            if (newVideo) {
                playList = null;
            }

            if (targetObject instanceof FVideo) {

                boolean handled = false;
                // A PlayListHolder supplies playList and leaves playlistSource untouched; other
                // extras become the new playlistSource in the branches below.
                if (extraObject != null && extraObject instanceof PlayListHolder) {
                    PlayListHolder vp = (PlayListHolder)extraObject;
                    playList = vp.videos;
                    handled = true;
                }

                // While the native libraries are not all loaded, the video is kept in currentVideo
                // and the activity waits for notify_lib_ready, whose handler runs LibReadyTask.
                // playItem is still called when newVideo is true.
                if (NativeLibManager.allLoaded() == false) {
                    currentVideo = (FVideo) targetObject;

                    ObserverManager.getInstance().addObserver("notify_lib_ready", this);

                    requestedPlaylists.clear();
                    if (!handled) {
                        playlistSource = extraObject;
                    }
                    if (newVideo) {
                        playerView.playItem((FVideo) targetObject);
                    }
                } else if (newVideo == false && playerView.isPlayerActive()) {
                    if (playlistSource == null && !handled) {
                        playlistSource = extraObject;
                        ObserverManager.getInstance().notify("notify_fvideoplaylist_changed", null, null);
                    }
                } else {
                    requestedPlaylists.clear();
                    if (!handled) {
                        playlistSource = extraObject;
                    }
                    playerView.playItem((FVideo) targetObject);
                }
                break;
            } else if (targetObject instanceof FVideoChannel) {
                switchContent(2, targetObject);
                break;
            } else if (targetObject instanceof TileData) {
                TileData tagItemData = (TileData) targetObject;
                TransferData transferData = tagItemData.transferData;
                if (transferData == null) {
                    break;
                }

                // Tiles that are not videos end the loop here: channel tiles log the click and
                // switch to the channel, and any other type goes to TransferDataHandler.
                if (transferData.type != TileDataType.FVideo.getValue()) {
                    if (transferData.type == TileDataType.FVideoChannel.getValue()) {
                        MoliLogHelper.sendLog(transferData.log_click);
                        if (transferData.value != null) {
                            switchContent(2, transferData.value);
                        }
                    } else {
                        TransferDataHandler.handle(this, transferData);
                    }
                    break;
                }

                MoliLogHelper.sendLog(transferData.log_click);
                if (transferData.value != null && transferData.value instanceof FVideo) {
                    // The unwrapped FVideo is handled on the next pass with the same newVideo and
                    // extraObject.
                    targetObject = transferData.value;
                } else {
                    break;
                }
            } else if (targetObject instanceof FVideoFeed) { // 标签相关推荐控制
                // Here extraObject must be the selected FVideo or null; any other type fails
                // this cast.
                FVideo selectedVideo = (FVideo) extraObject;
                FVideoFeed tagVideo = (FVideoFeed) targetObject;
                // Needs the handler from the base activity, because the first tag selection is
                // posted through it.
                if (tagVideo != null && selectedVideo != null && handler != null) {
                    // When the overlay is already open, only the tag is reselected, and focus
                    // inside the fragment is blocked so keys stay in the overlay.
                    if (isTagRelatedShown()) {
                        tagRelatedView.selectTag(selectedVideo, tagVideo);
                        tagRelatedView.requestFocus();
                        setContentFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    } else {
                        // The focused view is kept in savedFocusView before the overlay takes
                        // over.
                        savedFocusView = getCurrentFocus();
                        FrameLayout contentLayout = (FrameLayout) findViewById(R.id.FragmentContent);
                        if (contentLayout != null) {
                            tagRelatedView = (FVideoTagRelatedView) LayoutInflater.from(this).inflate(R.layout.fvideo_tag_related_layout, null);
                            tagRelatedView.setCallback(this);
                            // The tag selection is posted 50 ms later, while the view is added and
                            // its animation starts right away.
                            handler.postDelayed(new TagSelectTask(this, selectedVideo, tagVideo), 50);
                            contentLayout.addView(tagRelatedView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            // Slides in from the right, from one full own width to zero, over 100
                            // ms.
                            TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                            slideIn.setDuration(100);
                            tagRelatedView.startAnimation(slideIn);
                            tagRelatedView.setOnTouchListener(new TagRelatedTouchListener(this));
                        }
                    }
                }
                break;
            } else {
                break;
            }
        }
    }

    /**
     * Captures a snapshot at one twentieth of the size, draws the player's item image over it,
     * then blurs the result and recycles the small bitmap. For a 1920x1080 root view, the bitmap
     * is 96x54.
     */
    @Override
    public final Bitmap createBackgroundBitmap() {
        View rootView = findViewById(android.R.id.content);

        float scale = 0.05f;
        long startTime = System.currentTimeMillis();
        Bitmap bitmap = Bitmap.createBitmap((int) (rootView.getMeasuredWidth() / 20.0F),
                (int) (rootView.getMeasuredHeight() / 20.0F), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The 0.05 scale matches the division by 20, so the whole root view fits the small bitmap.
        canvas.scale(scale, scale);
        rootView.draw(canvas);
        // This translation comes after the scale, so its screen-pixel offsets are shrunk by the
        // same factor. It moves the image view's drawing to the right edge, at its own top.
        canvas.translate(ErrorReporter.getScreenWidth() - playerView.getPlayItemImageView().getWidth(), playerView.getPlayItemImageView().getTop());
        playerView.getPlayItemImageView().draw(canvas);

        Utility.LogD("Debug", "snapshot: " + (System.currentTimeMillis() - startTime));
        Bitmap blur = BitmapUtil.blur(bitmap);
        bitmap.recycle();
        Utility.LogD("Debug", "snapshot: " + (System.currentTimeMillis() - startTime));
        return blur;
    }

    /**
     * Acts on the FragmentContent container itself, so it also covers the tag overlay added there,
     * unlike setContentFocusability.
     */
    public final void setFragmentFocusability(int focusability) {
        FrameLayout contentLayout = (FrameLayout) findViewById(R.id.FragmentContent);
        if (contentLayout != null) {
            contentLayout.setDescendantFocusability(focusability);
        }
    }

    /**
     * The overlay counts as shown while tagRelatedView is not null; hideTagRelated only animates
     * it and does not clear the field.
     */
    public final boolean isTagRelatedShown() {
        return tagRelatedView != null;
    }

    /**
     * Gives focus back to the fragment and slides the overlay out to the right over 100 ms.
     * setFillAfter keeps it off-screen at the end, and TagRelatedHideListener decides what happens
     * next.
     */
    public final void hideTagRelated() {
        if (tagRelatedView != null) {
            setContentFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            tagRelatedView.clearAnimation();
            TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
            slideIn.setDuration(100);
            slideIn.setFillAfter(true);
            slideIn.setAnimationListener(new TagRelatedHideListener(this));
            tagRelatedView.startAnimation(slideIn);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        boolean result = false;
        // The player gets the first chance at every key.
        if (playerView.handleKeyEvent(ev)) {
            result = true;
        } else {
            // When nothing has focus, focus goes to the overlay, or else to the fragment view,
            // before normal dispatch, so arrow keys have a target.
            if (getCurrentFocus() == null && isTagRelatedShown()) {
                tagRelatedView.requestFocus();
            } else {
                if (getCurrentFocus() == null && currentFragment != null && currentFragment.getView() != null) {
                    currentFragment.getView().requestFocus();
                }
            }
            result = super.dispatchKeyEvent(ev);
        }
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported to the player before normal dispatch, whatever its target.
        playerView.interceptTouch();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // The exit popup is dismissed so it cannot outlive the activity.
        ExitPopup.dismiss();
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen and keep-screen-on are set before setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.fvideochannel_activity);

        // These views are looked up once here and dereferenced without checks elsewhere, so
        // onCreate must complete before any callback uses them.
        mainBgLayout = findViewById(R.id.MainBgLayout);
        channelBgLayout = findViewById(R.id.FVideoChannelBgLayout);
        tempFocusableView = (TempFocusableView) findViewById(R.id.TempFocusableView);
        playerView = (FVideoChannelPlayerView) findViewById(R.id.FVideoChannelPlayerView);
        playerView.setCallback(this);

        Bundle extra = getIntent().getExtras();
        if (extra != null && extra.size() > 0) {
            // Types outside 1..2 become 1. For example, type=2 with cid=0 falls back to type 1
            // with index 0, and type=2 with cid=7 gives contentIndex 7.
            contentType = Utility.parseInt(extra.get("type"), 1);
            if (contentType <= 0 || contentType > 2) {
                contentType = 1;
            }

            if (contentType == 1) {
                contentIndex = Utility.parseInt(extra.get("index"), 0);
            } else if (contentType == 2) {
                int cid = Utility.parseInt(extra.get("cid"), 0);
                if (cid > 0) {
                    contentIndex = cid;
                } else {
                    if (cid <= 0) {
                        contentType = 1;
                        contentIndex = 0;
                    }
                }
            }
        }

        View bgImageView = mainBgLayout.findViewById(R.id.BgImageView);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bgImageView.getLayoutParams();
        // The background image height is 432 passed through ErrorReporter.scale.
        layoutParams.height = ErrorReporter.scale(432);
        bgImageView.setLayoutParams(layoutParams);

        runInBackgroundIfNeeded(null);

        // Stays registered for the activity's whole life; onDestroy removes it.
        ObserverManager.getInstance().addObserver("notify_switch_playitem", this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

	@Override
    public void notify(String notification, Object sender, Object data) {
        if ("notify_lib_ready".equals(notification)) {
            if (isPaused() == false) {
                Utility.runInUIThread(new LibReadyTask(this));
            }
        } else if ("notify_switch_playitem".equals(notification)) {
            if(!isFinishing()){
                if (null != data && data instanceof FVideo) {
                    pendingSource = sender;
                    pendingItem = (FVideo) data;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The observer is removed before the player is released, so no late notification reaches a
        // released player.
        ObserverManager.getInstance().removeObserver(this);

        playerView.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Dropping the pending item here means only switches that arrive after this pause are
        // applied by the next onResume.
        pendingSource = null;
        pendingItem = null;
        playerView.suspend();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // A pending item replaces playlistSource with its sender and is scheduled; with no pending
        // item, scheduleVideo gets null.
        if (null != pendingItem) {
            playlistSource = pendingSource;
            playerView.scheduleVideo(pendingItem);
            pendingSource = null;
            pendingItem = null;
        } else {
            playerView.scheduleVideo(null);
        }
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // WindowAttachedTask is posted only when the base activity has a handler.
        if (handler != null) {
            handler.post(new WindowAttachedTask(this));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Back is handled in order. First the tag overlay is closed. Then the fragment may consume it.
     * A channel opened from a launch of type 1 returns to the page and the saved tile. Finally,
     * the exit popup is shown at the task root when confirmQuit agrees, and otherwise default
     * handling runs.
     */
    @Override
    public void onBackPressed() {
        if (isTagRelatedShown()) {
            hideTagRelated();
        } else {
            if (currentFragment != null && currentFragment.handleBack()) {

            } else if (currentType != contentType && currentType == 2) {
                switchContent(1, savedTile);
            } else {
                if(isRoot() && confirmQuit()){
                    ExitPopup.show(this);
                }else{
                    super.onBackPressed();			
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When the window gets focus back, the exit popup releases its focus.
        if (hasFocus) {
            ExitPopup.releaseFocus();
        }
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
    
}
