/*
 * Shows the detail screen for one web video, picked by an id from the launching intent or taken
 * from the shared WebVideoContext, and switches between an info panel, an episode grid and a
 * related-video grid as the left widget changes tabs. Loading runs off the UI thread through task
 * objects, and results come back through postListUpdate and postEpisodeListUpdate. The activity
 * keeps videoId, currentVideo and the shared current video in step, and it drops results that
 * belong to another id. A play-position notification only sets a flag, and onResume acts on that
 * flag with a background reload.
 */
package com.jalronor.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selnobex.android.R;
import com.belnovio.android.plugin.IDataPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.TransferDataHandler;
import com.jalronor.android.StatsReporter;
import com.jalronor.android.api.ApiConfig;
import com.jalronor.android.model.MyFavorite;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.VideoDataType;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoCollection;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoEpisode;
import com.jalronor.android.model.WebVideoInfo;
import com.jalronor.android.model.WebVideoItem;
import com.jalronor.android.view.SearchStarView;
import com.jalronor.android.view.WebVideoInfoView;
import com.jalronor.android.view.WebVideoLeftWidget;
import com.jalronor.android.view.widget.CustomGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebVideoActivity extends MRBaseActivity implements MRObserver {
	
	/**
	 * The video on screen. It is null while a new id is loading, and the shared context is cleared
	 * at the same time, so results are applied only when currentVideo.id matches videoId.
	 */
	WebVideo currentVideo;
	SearchStarView searchStarView;
	
	/**
	 * The id this screen is meant to show. onCreate finishes the activity unless this ends up
	 * positive, and switchVideo and onNewIntent replace it before loading.
	 */
	int videoId = 0;
	
	CustomGridView relatedGridView = null;
	CustomGridView episodeGridView = null;
	
	WebVideoLeftWidget leftWidget = null;
	WebVideoInfoView infoView = null;
	TextView titleView = null;
	TextView updateNumView = null;
	
	/**
	 * Set by notify and cleared in onResume, so one play-position change causes exactly one reload
	 * when the screen comes back.
	 */
	private boolean playPositionChanged = false;
	
	/**
	 * Holds the view that had focus when the star overlay was opened in showSearchStar.
	 */
	View savedFocusView = null;
	
	/**
	 * Becomes true once showVideoInfo has applied the detail, and loadVideo resets it. On TV,
	 * onBackPressed uses it to decide whether back moves focus to the left widget.
	 */
	boolean detailLoaded = false;
	/**
	 * loadVideo resets this and lastNavIndex to -1 each time a video loads.
	 */
	int lastFavoriteIndex = -1;
	int lastNavIndex = -1;
	
	/**
	 * Set from the "fromusercmd" extra in onCreate or onNewIntent, and nothing shown here clears
	 * it. While it is set, showVideoInfo drops info.mInfo.
	 */
	boolean fromUserCommand = false;
	
    @Override    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webvideo_layout);

        // Starts from the shared video. The intent id checked below may replace it.
        this.currentVideo = WebVideoContext.shareInstance.getCurrentWebVideo();
        
        videoId = 0;
		if(getIntent().hasExtra("fromusercmd")) {
        	this.fromUserCommand = true;
    	}
    	if(getIntent().hasExtra("webVideoId")) {
    		videoId = getIntent().getIntExtra("webVideoId", 0);
    	}
    	// Example: the intent asks for 42 while the shared video is 7, so the shared video is
    	// dropped and 42 is loaded. With no intent id and a shared video of 7, videoId becomes 7.
    	// With neither, videoId stays 0 and the activity finishes.
    	if(videoId > 0 && currentVideo != null && currentVideo.id != videoId) {
    		currentVideo = null;
    		WebVideoContext.shareInstance.setCurrentWebVideo(null);
    	} else if(videoId <= 0 && currentVideo != null) {
    		videoId = currentVideo.id;
    	}

        // Returns before any view or observer is set up.
        if(videoId <= 0) {
        	finish();
        	return;
        }

    	titleView = (TextView)findViewById(R.id.Title);
    	updateNumView = (TextView)findViewById(R.id.UpdateNumTxt);
    	
    	leftWidget = (WebVideoLeftWidget)findViewById(R.id.LeftWidget);
    	leftWidget.setListener(new LeftWidgetListener(this));
    	
    	infoView = (WebVideoInfoView)findViewById(R.id.WebVideoInfoView);
    	infoView.setRelatedFocusView(leftWidget);
    	infoView.setVisibility(View.GONE);
    	
    	episodeGridView = (CustomGridView)findViewById(R.id.EpisodeListView);
    	episodeGridView.setLeftView(leftWidget);
    	episodeGridView.setItemSize(getResources().getDimensionPixelSize(R.dimen.dp_236),
    			getResources().getDimensionPixelSize(R.dimen.dp_156),
    			getResources().getDimensionPixelSize(R.dimen.dp_14),
    			getResources().getDimensionPixelSize(R.dimen.dp_196),
    			getResources().getDimensionPixelSize(R.dimen.dp_122));
    	episodeGridView.setGridListener(new EpisodeGridListener(this));
    	episodeGridView.setItemClickListener(new EpisodeItemClickListener(this));
    	
    	relatedGridView = (CustomGridView)findViewById(R.id.RelatedVideoListView);
    	relatedGridView.setLeftView(leftWidget);
    	relatedGridView.setItemSize(getResources().getDimensionPixelSize(R.dimen.dp_186),
    			getResources().getDimensionPixelSize(R.dimen.dp_312),
    			getResources().getDimensionPixelSize(R.dimen.dp_16),
    			getResources().getDimensionPixelSize(R.dimen.dp_164),
    			getResources().getDimensionPixelSize(R.dimen.dp_240));
    	relatedGridView.setGridListener(new RelatedGridListener(this));
    	relatedGridView.setItemClickListener(new RelatedItemClickListener(this));
    	// Paired with removeObserver in onDestroy.
    	ObserverManager.getInstance().addObserver("notify_webvideoplayposition_changed", this);
    }

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if(handler != null) {
			handler.post(new AttachLoadTask(this));
		}
	}
	
	@Override
    protected void onResume() {
		// Puts this screen's video back as the shared current video on every resume, so the shared
		// slot matches this screen again.
		if(currentVideo != null) {
			WebVideoContext.shareInstance.setCurrentWebVideo(currentVideo);
		}
		if(this.playPositionChanged) {
			// The flag is cleared before the reload is scheduled, so later resumes don't start it
			// again.
			this.playPositionChanged = false;
	        Utility.runInBackground(new ReloadVideoTask(this));
		}
    	super.onResume();	    
	}
    
    @Override    
    protected void onDestroy() {
    	ObserverManager.getInstance().removeObserver(this);
    	super.onDestroy();
    }
	
	public final WebVideoInfoView getInfoView() {
		return infoView;
	}
	
	/**
	 * Ids of 0 or less are ignored. Otherwise it logs the view, resets the per-video detail state,
	 * shows the loading popup and runs LoadVideoTask in the background.
	 */
	final void loadVideo(int id) {
		if(id > 0) {
			StatsReporter.logEvent("ViewVideo", new String[] {"video"}, new String[] {String.valueOf(id)});
	    	detailLoaded = false;
	    	lastFavoriteIndex = -1;
	    	lastNavIndex = -1;
	    	showLoadingPopupSafely();
	        Utility.runInBackground(new LoadVideoTask(this, id));
		}
	}

	void showVideoInfo(WebVideoInfo info) {
		// Drops stale results. For example, after switchVideo(42), a late info for 7 fails info.id
		// == videoId, and info for 42 is still ignored until currentVideo is set to 42.
		if(info != null && info.id == videoId && currentVideo != null && currentVideo.id == videoId) {
			if(fromUserCommand) {
				info.mInfo = null;
			}
			episodeGridView.setVisibility(View.GONE);
			relatedGridView.setVisibility(View.GONE);
			infoView.clearAnimation();
			infoView.setVisibility(View.VISIBLE);
			if(titleView != null) {
				titleView.setText(info.title);
			}
			if(updateNumView != null) {
				updateNumView.setText(info.label);
			}
			// Falls back to an icon URL built from the id when the video carries none.
			if(Utility.stringIsEmpty(currentVideo.icon)) {
				currentVideo.icon = ApiConfig.getVideoIconUrl(currentVideo.id);
			}
			leftWidget.setIcon(currentVideo.icon);
			leftWidget.updateView();
			// Only multi-part videos give the left widget a list of collections.
			if(!info.isSingle()) {
				ArrayList<String> titles = new ArrayList<String>();
				ArrayList collections = info.getWebVideoCollections();
				if(collections != null) {
					for(int index = 0; index < collections.size(); index++) {
						titles.add(((WebVideoCollection) collections.get(index)).getTitle());
					}
					leftWidget.setCollections(collections);
				}
			}
			WebVideo video = currentVideo;
			infoView.setVisibility(View.VISIBLE);
			if(infoView != null && video != null) {
				infoView.bindVideo(video);
			}
			// Set last, so detailLoaded is true only after the views are filled.
			detailLoaded = true;
		}
	}

	/**
	 * Background tasks call this to hand the list to the UI thread.
	 */
	void postListUpdate(List list) {
		Utility.runInUIThread(new VideoListUpdateTask(this, list));
	}

	void postEpisodeListUpdate(List list, ArrayList items, WebPlayHistory history, WebVideoItem item) {
		Utility.runInUIThread(new EpisodeListUpdateTask(this, items, history, item, list));
	}

	void loadRelatedData(int id) {
		Utility.LogD("CustomGridView", "getRelatedData");
		// Loads nothing when the id is stale, the related grid is already visible or the activity
		// is gone. The grid is emptied and shown as loading before the background task starts.
		if(id > 0 && id == videoId && relatedGridView.getVisibility() != View.VISIBLE && !isActivityDestroyed()) {
			episodeGridView.setVisibility(View.GONE);
			relatedGridView.setVisibility(View.VISIBLE);
			relatedGridView.requestFocus();
			relatedGridView.setData(null);
			relatedGridView.setLoading(true);
			showLoadingPopupSafely();
			Utility.runInBackground(new RelatedDataTask(this, id));
		}
	}

	void loadEpisodeList(int index) {
		Utility.LogD("CustomGridView", "getEpisodeList");
		if(currentVideo != null && currentVideo.getVideoInfo() != null
				&& currentVideo.getVideoInfo().getWebVideoCollection() != null) {
			WebVideoInfo videoInfo = currentVideo.getVideoInfo();
			// An index outside the collection list is ignored, so no popup is shown and no task is
			// started.
			if(index >= 0 && index < videoInfo.getWebVideoCollections().size()) {
				WebVideoCollection collection = (WebVideoCollection) videoInfo.getWebVideoCollections().get(index);
				if(collection != null) {
					showLoadingPopupSafely();
					relatedGridView.setVisibility(View.GONE);
					episodeGridView.setVisibility(View.VISIBLE);
					episodeGridView.requestFocus();
					episodeGridView.setData(null);
					episodeGridView.setLoading(true);
					Utility.runInBackground(new EpisodeListTask(this, videoInfo, collection));
				}
			}
		}
	}

	public final View getLeftWidget() {
		return leftWidget;
	}

	// 0 = idle, 1 = next-view tip shown, -1 = previous-view tip shown, 99 = switching
	int nextViewFlag = 0;
	
	/**
	 * Works in two steps. The first call, with the flag at 0, shows a tip and schedules
	 * nextViewRunnable after 3 s. That step is skipped when the related grid is visible. A second
	 * call while the flag is 1 cancels that timer, sets 99, schedules it again after 1 s and moves
	 * forward one section. While the flag is 99 or -1, neither branch matches and the call does
	 * nothing.
	 */
	public final void requestNextView() {
		if(handler == null || isActivityDestroyed()) return;
        if(currentVideo != null && currentVideo.getVideoInfo() != null && !isActivityDestroyed() && leftWidget != null) {
        	if(!leftWidget.isBusy()) {
				if(nextViewFlag == 0) {
                    if(relatedGridView.getVisibility() != View.VISIBLE) {	//	not related handle
                        Utility.LogD("CustomGridView", "requestNextView mRequestViewFlag=" + nextViewFlag);
                    	nextViewFlag = 1;
                    	handler.postDelayed(nextViewRunnable, 3000);
                    	showToast(getString(Utility.isTV() ? R.string.movetonextepisodetipstv : R.string.movetonextepisodetipsphone, leftWidget.getNextTitle()));
                    }
				} else if(nextViewFlag == 1) {
                    handler.removeCallbacks(nextViewRunnable);
                    nextViewFlag = 99;
                    handler.postDelayed(nextViewRunnable, 1000);
                    Utility.LogD("CustomGridView", "requestNextView mRequestViewFlag=" + nextViewFlag);
                    WebVideoInfo videoInfo = currentVideo.getVideoInfo();
                    // From the info panel, a single video goes to the recommend tab and a
                    // multi-part video goes to the episode tab.
                    if(infoView.getVisibility() == View.VISIBLE) {
                    	leftWidget.selectTab(videoInfo.isSingle() ? R.string.videoinfo_recommend : R.string.videoinfo_episode);
                    } else if(episodeGridView.getVisibility() == View.VISIBLE) {
						WebVideoCollection navVideo = videoInfo.getWebVideoCollection();
						int nextNav = -1;
						if(navVideo != null) {
							// Example: the current collection is at index 2 and index 3 exists, so
							// nextNav becomes 3. If index 3 doesn't exist, nextNav stays -1 and
							// the recommend tab is chosen.
							int count = videoInfo.getNavIndexById(navVideo.getCollectionId());
							if(videoInfo.getWebVideoCollection(count + 1) != null) {
								nextNav = count + 1;
							}
						}
						if(nextNav > 0) {
							leftWidget.selectCollection(nextNav);
						} else {
							leftWidget.selectTab(R.string.videoinfo_recommend);
						}
                    }
                }
			}
        }
	}

	/**
	 * Mirrors requestNextView, moving backward. The first step needs the info panel hidden and
	 * sets the flag to -1. The second step, while the flag is -1, moves back one section.
	 */
	public final void requestPrevView() {
        if(handler == null || isActivityDestroyed()) return;
        if(leftWidget != null && !leftWidget.isBusy()) {
			if(nextViewFlag == 0) {
				if(infoView.getVisibility() != View.VISIBLE) {
					nextViewFlag = -1;
					handler.postDelayed(nextViewRunnable, 3000);
					showToast(getString(Utility.isTV() ? R.string.movetonextepisodetipstv : R.string.movetonextepisodetipsphone, leftWidget.getPrevTitle()));
				}
			} else if(nextViewFlag == -1 && currentVideo != null && currentVideo.getVideoInfo() != null) {
				handler.removeCallbacks(nextViewRunnable);
				nextViewFlag = 99;
				handler.postDelayed(nextViewRunnable, 1000);
				WebVideoInfo videoInfo = currentVideo.getVideoInfo();
				// From the related grid, a multi-part video goes to its last collection
				// (getNavCount() - 1), and a single video goes to the detail tab.
				if(relatedGridView.getVisibility() == View.VISIBLE) {
					if(!videoInfo.isSingle()) {
						leftWidget.selectCollection(videoInfo.getNavCount() - 1);
					} else {
						leftWidget.selectTab(R.string.videoinfo_detail);
					}
				} else if(episodeGridView.getVisibility() == View.VISIBLE) {
					WebVideoCollection navVideo = videoInfo.getWebVideoCollection();
					int nextNav = -1;
					if(navVideo != null) {
						// Example: at collection index 1 with index 0 present, nextNav becomes 0,
						// which passes the >= 0 test below. If no previous collection is found,
						// the detail tab is chosen.
						int count = videoInfo.getNavIndexById(navVideo.getCollectionId());
						if(videoInfo.getWebVideoCollection(count - 1) != null) {
							nextNav = count - 1;
						}
					}
					if(nextNav >= 0) {
						leftWidget.selectCollection(nextNav);
					} else {
						leftWidget.selectTab(R.string.videoinfo_detail);
					}
				}
			}
        }
	}
	
	/**
	 * One shared instance, so removeCallbacks in both methods can cancel a pending run before a
	 * new one is posted.
	 */
	private Runnable nextViewRunnable = new NextViewRunnable(this);
	
	/**
	 * The overlay counts as open for as long as the field is non-null.
	 */
	public final boolean isSearchStarShowing() {
		return searchStarView != null;
	}
	
	public final void onInfoButtonClick(final int viewID) {
		// -1 asks playEpisode for the next item to play, and -2 asks for the latest updated
		// episode.
		if(viewID == R.id.WebVideoInfoPlayBtn) {
			playEpisode(-1);
		} else if(viewID == R.id.WebVideoInfoLatestBtn) {
			playEpisode(-2);
		} else if(viewID == R.id.WebVideoInfoEpisodeBtn) {
            leftWidget.selectTab(R.string.videoinfo_episode);
		} else if(viewID == R.id.WebVideoInfoFavBtn && !currentVideo.isFavorited != currentVideo.isFavorited) {	//	the second condition always holds
			boolean isChanged = false;
			// Adding stores the video record first and then the favorite. Removing happens only
			// when a stored favorite exists, followed by checkWebVideo for the id.
			if(!currentVideo.isFavorited) {
				StatsReporter.logEvent("FavVideo", new String[] {"video"}, new String[] {String.valueOf(currentVideo.id)});
				WebVideo.insert(currentVideo);
	    		MyFavorite.insertFavorite(currentVideo.id, System.currentTimeMillis(), VideoDataType.WebVideo);
				currentVideo.isFavorited = true;
				isChanged = true;
			} else {
                MyFavorite collecttion = MyFavorite.getFavoriteByWebVideoId(currentVideo.id, VideoDataType.WebVideo);
				if(collecttion != null) {
                    MyFavorite.deleteFavorite(currentVideo.id, VideoDataType.WebVideo);
            		WebVideo.checkWebVideo(currentVideo.id);
    				currentVideo.isFavorited = false;
    				isChanged = true;
				}
			}
			infoView.updateFavButton();
			// Observers hear of a change only when the favorite state actually flipped.
			if(isChanged) {
				ObserverManager.getInstance().notify("notify_myfavorite_changed", null, null);
			}
		}
	}
	
	/**
	 * Any other number selects an episode by number. An offline video only shows its message.
	 * setCurrentItem is called even when no item was found, which sets the current item to null.
	 */
	final void playEpisode(int videoNumber) {
		if(currentVideo == null || currentVideo.getVideoInfo() == null) return;
		WebVideoInfo videoInfo = currentVideo.getVideoInfo();
		if(videoInfo.isVideoOffline()) {
			showToast(videoInfo.getVideoOfflineMessage());
			return;
		}
		WebVideoItem selectedItem = null;
		WebVideoCollection nav = null;
		if(videoNumber == -1) {
			selectedItem = videoInfo.getNextPlayItem(false);
			if(selectedItem != null) {
				nav = videoInfo.getNavById(selectedItem.collectionId);
			}
		} else if(videoNumber == -2) {
			if(videoInfo.lastUpdateEpisode != null) {
				selectedItem = videoInfo.lastUpdateEpisode;
				nav = videoInfo.getLastEpisodeWebVideoCollection();
			}
		} else {
			selectedItem = videoInfo.getItemByNumber(videoNumber);
			if(selectedItem != null) {
				nav = videoInfo.getNavById(selectedItem.collectionId);
			}
		}
		videoInfo.setCurrentItem(selectedItem);
		if(selectedItem != null) {
			if(videoInfo.isSingle()) {
				// This writes to the item held by videoInfo, so its title stays empty afterwards.
				selectedItem.title = "";
			}
			String title = null;
			WebVideoEpisode episode = new WebVideoEpisode(selectedItem, videoInfo.title, title);
			episode.videoId = videoInfo.id;
			if(nav != null) {
				episode.collectionId = nav.getCollectionId();
				String name = nav.getTitle();
				if(!videoInfo.isSingle() && !Utility.stringIsEmpty(name)) {
					episode.collectionTitle = name;
				}
			}
			// Hands the episode on as an Episode tile, and TransferDataHandler takes it from
			// there.
			TransferDataHandler.handle(this, new TransferData(TileData.TileDataType.Episode.ordinal(), episode));
		}
	}
	
	public final void showRecommendList() {
        leftWidget.selectTab(R.string.videoinfo_recommend);
	}

	/**
	 * Does nothing if the overlay is already open, the name is empty or no info is loaded.
	 * Directors come first and then actors, and duplicates are skipped, so the index passed to the
	 * task refers to that merged list.
	 */
	public final void showSearchStar(String starName) {
		if(searchStarView != null || Utility.stringIsEmpty(starName)) return;
		WebVideoInfo videoInfo = currentVideo == null ? null : currentVideo.getVideoInfo();
		if(videoInfo == null) return;
		ArrayList<String> starNames = new ArrayList<String>();
		if(videoInfo.directors != null) {
			for(String director : (ArrayList<String>) videoInfo.directors) {
				if(!starNames.contains(director))
					starNames.add(director);
			}
		}
		if(videoInfo.actors != null) {
			for(String actor : (ArrayList<String>) videoInfo.actors) {
				if(!starNames.contains(actor))
					starNames.add(actor);
			}
		}
		int nameIndex = starNames.indexOf(starName);
		if(nameIndex >= 0) {
            FrameLayout contentView = (FrameLayout)findViewById(android.R.id.content);
            if(contentView != null) {
            	savedFocusView = getCurrentFocus();
    			searchStarView = (SearchStarView) LayoutInflater.from(this).inflate(R.layout.searchstar_layout, null);
    			// Runs 50 ms later on the handler, after the view below has been added and its
    			// slide-in has started.
    			handler.postDelayed(new SearchStarShowTask(this, starNames, nameIndex), 50);
    			contentView.addView(searchStarView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    			// Slides in from the right, starting one full width of the view away and ending at
    			// its place, over 100 ms.
    			TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
    			animation.setDuration(100);
    			searchStarView.startAnimation(animation);
            }
		}
	}

	@Override
	public void onBackPressed() {
		if(searchStarView != null) {
			if(searchStarView != null) {
				searchStarView.clearAnimation();
				// Slides out to the right over 100 ms. setFillAfter keeps the view off-screen
				// until SearchStarHideListener handles the end of the animation.
				TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
				animation.setDuration(100);
				animation.setFillAfter(true);
				animation.setAnimationListener(new SearchStarHideListener(this));
				searchStarView.startAnimation(animation);
			}
		} else if(Utility.isTV() && infoView.getVisibility() != View.VISIBLE && detailLoaded) {
			if(!leftWidget.hasFocus()) {
				// Lets the widget's children take focus.
				leftWidget.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				leftWidget.requestFocus();
			} else {
				leftWidget.goBack();
			}
		} else super.onBackPressed();
	}
	
    @Override
    protected void onNewIntent(Intent intent) {
    	if(intent.hasExtra("fromusercmd")) {
        	this.fromUserCommand = true;
    	}
    	if(intent.hasExtra("webVideoId")) {
    		int id = intent.getIntExtra("webVideoId", 0);
    		// A repeat of the current id is ignored. A new id clears the shared video and posts
    		// NewIntentLoadTask.
    		if(id > 0 && id != videoId) {
        		currentVideo = null;
        		WebVideoContext.shareInstance.setCurrentWebVideo(null);
        		videoId = id;
        		if(handler != null) {
        			handler.post(new NewIntentLoadTask(this));
        		}
    		}
    	}
		super.onNewIntent(intent);
    }
	
    /**
     * Ignores invalid ids and the id already shown. A manual switch is logged only when the data
     * plugin answers request 10009 for the old id with Boolean true.
     */
    public final void switchVideo(int id, boolean isManual) {
    	if(id <= 0 || id == videoId) return;
    	if(isManual) {
	    	IDataPlugin dataPlugin = PluginFactory.single().getDataPlugin();
	    	if(dataPlugin != null) {
                Map<String, Object> kv = new HashMap<String, Object>();
                kv.put("id", videoId);
                Object obj = dataPlugin.getData(10009, kv);
	        	if(obj != null && obj instanceof Boolean && ((Boolean)obj)) {
	        		// Example label: switching from 7 to 42 logs "7_42".
	        		StatsReporter.logEventLabel("ViewVideoRelated", String.format("%d_%d", new Object[] {videoId, id}));
	        	}
	    	}
    	}
  		// Clears the old video before loadVideo, so late results for the old id fail the checks in
  		// showVideoInfo.
  		currentVideo = null;
		WebVideoContext.shareInstance.setCurrentWebVideo(null);
		videoId = id;
		loadVideo(videoId);
	}

	@Override
	public void notify(String event, Object sender, Object args) {
		if("notify_webvideoplayposition_changed".equals(event)) {
			WebVideo video = WebVideoContext.shareInstance.getCurrentWebVideo();
			// Only a change to this screen's video counts, and the reload waits for onResume.
			if(video != null && video.id == videoId) {
	    		this.playPositionChanged = true;
			}
		}
	}
}
