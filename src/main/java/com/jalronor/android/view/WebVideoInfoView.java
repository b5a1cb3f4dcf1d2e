/*
 * A detail panel for one WebVideo. It shows area, publish time, tags, intro, rows of actor and
 * director tags, the play, latest, episode and favourite buttons, and a grid of related videos.
 * onFinishInflate must run first to find the child views and attach listeners. bindVideo then
 * fills the views, requests the related list asynchronously, and calls updatePlayButtons and
 * updateFavButton. The listener objects are built with this view, and the static helpers take it
 * as a parameter. focusSearch steers D-pad focus between the tag rows, the buttons, the related
 * grid and the activity's left widget.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnobex.android.R;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.WebVideoActivity;
import com.jalronor.android.adapter.WebVideoGridAdapter;
import com.jalronor.android.model.TopicItem;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoCollection;
import com.jalronor.android.model.WebVideoInfo;
import com.jalronor.android.model.WebVideoItem;
import com.jalronor.android.view.widget.CustomGridView;
import com.jalronor.android.view.widget.TabHorizontalListView;

import java.util.List;

public class WebVideoInfoView extends RelativeLayout {

    private TabHorizontalListView actorTags = null, directorTags = null;
    private View directorLayout = null, actorLayout = null;
    
    private TextView labelView = null, descView = null, areaView = null, pubTimeView = null;
    /**
     * Public so that showRelatedVideos and other callers can fill the grid.
     */
    public CustomGridView relatedList = null;

    private WebVideoInfoButton playButton = null, latestButton = null, episodeButton = null,
            favButton = null;

    public WebVideoInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public WebVideoInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebVideoInfoView(Context context) {
        super(context);
    }

    // Starts a search for the given actor in the hosting WebVideoActivity.
    static void searchActor(WebVideoInfoView view, String actor) {
        // Empty actor names are ignored. The search also happens only when the view's context is
        // itself a WebVideoActivity; a wrapped context fails the instanceof test.
        if (!Utility.stringIsEmpty(actor)) {
            WebVideoActivity webVideoActivity = null;
            Context context = view.getContext();
            if (context != null && context instanceof WebVideoActivity)
                webVideoActivity = (WebVideoActivity) context;
            if (webVideoActivity != null) {
                Utility.LogD("Debug", "searchActor" + actor);
                webVideoActivity.showSearchStar(actor);
            }
        }
    }

    // Appends a "more videos" entry and shows the list in the related grid.
    static void showRelatedVideos(WebVideoInfoView view, List list) {
        // A null list is ignored. Otherwise the caller's list is changed in place and grows by one
        // entry. That entry stores its icon as the decimal string of a drawable resource id.
        if (list != null) {
            TopicItem moreItem = new TopicItem();
            moreItem.icon = String.valueOf(R.drawable.videoinfo_morevideo);
            moreItem.name = view.getContext().getString(R.string.videoinfo_recommend);
            list.add(moreItem);
            if (view.relatedList != null) {
                view.relatedList.setItems(list);
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (isInEditMode())
            return;

        labelView = (TextView) findViewById(R.id.Label);
        descView = (TextView) findViewById(R.id.Desc);
        areaView = (TextView) findViewById(R.id.Area);
        pubTimeView = (TextView) findViewById(R.id.PubTime);
        
        directorLayout = findViewById(R.id.DirectorLayout);
        
		actorLayout = findViewById(R.id.ActorLayout);

        actorTags = (TabHorizontalListView) findViewById(R.id.ActorTags);
        actorTags.setItemLayout(getResources().getDimensionPixelSize(R.dimen.dp_20), getResources().getDimensionPixelSize(R.dimen.dp_20), getResources().getDimensionPixelSize(R.dimen.dp_20),
				R.layout.topic_tag_tabitem_view_layout);
        actorTags.setOnTabClickListener(new ActorTagClickListener(this));
        
        directorTags = (TabHorizontalListView) findViewById(R.id.DirectorTags);
        directorTags.setItemLayout(getResources().getDimensionPixelSize(R.dimen.dp_20), getResources().getDimensionPixelSize(R.dimen.dp_20), getResources().getDimensionPixelSize(R.dimen.dp_20),
				R.layout.topic_tag_tabitem_view_layout);
        directorTags.setOnTabClickListener(new DirectorTagClickListener(this));
        
        playButton = (WebVideoInfoButton) findViewById(R.id.WebVideoInfoPlayBtn);
        latestButton = (WebVideoInfoButton) findViewById(R.id.WebVideoInfoLatestBtn);
        episodeButton = (WebVideoInfoButton) findViewById(R.id.WebVideoInfoEpisodeBtn);
        favButton = (WebVideoInfoButton) findViewById(R.id.WebVideoInfoFavBtn);

        relatedList = (CustomGridView) findViewById(R.id.WebVideoInfoRelatedList);
        relatedList.setUpFocusView(playButton);
        
		relatedList
				.setItemSize(getResources().getDimensionPixelSize(
						R.dimen.dp_132), getResources().getDimensionPixelSize(
						R.dimen.dp_246), getResources().getDimensionPixelSize(
						R.dimen.dp_16), getResources().getDimensionPixelSize(
						R.dimen.dp_112), getResources().getDimensionPixelSize(
						R.dimen.dp_162));

		relatedList.setItemClickListener(new InfoRelatedClickListener(this));
		relatedList.setItemLongClickListener(new RelatedItemLongClickListener(this));
		// The adapter takes the grid's item width, height and spacing when it is built, and reads
		// them after the setItemSize call above.
		relatedList.setGridAdapter(new WebVideoGridAdapter(relatedList
				.getItemWidth(), relatedList.getItemHeight(),
				relatedList.getItemSpacing()));
    }

    /**
     * Does nothing until a video with info is bound. An offline video shows its offline label, and
     * the latest button is hidden. Otherwise the next play item decides. For a series the title is
     * the collection title plus the item title, and the type reads "last play" when a play history
     * exists for the id, or "to play" when none does. A single video reads "continue to play". No
     * next item gives "to play". playButton is used without a null check, so onFinishInflate must
     * have found it.
     */
    public final void updatePlayButtons() {
        if (video != null && video.getVideoInfo() != null) {
            WebVideoInfo videoInfo = video.getVideoInfo();

            String playType = null, playTitle = null;
            String latestType = null, latestTitle = null;

            if (videoInfo.isVideoOffline()) {
                playType = videoInfo.getVideoOfflineLable();

            } else {
                WebVideoItem nextPlayItem = videoInfo.getNextPlayItem(true);
                if (nextPlayItem != null) {
                    WebVideoCollection parent = videoInfo
                            .getNavById(nextPlayItem.collectionId);

                    if (!videoInfo.isSingle()) {
                        WebPlayHistory playHistory = WebPlayHistory.getHistory(videoInfo.id);
                        playTitle = Utility.checkNullString(nextPlayItem.title);
                        if (parent != null) {
                            // Writes the parent's collection id back onto the next play item. This
                            // changes the model object itself, and the comparison below then uses
                            // that id.
                            nextPlayItem.collectionId = parent.getCollectionId();
                            playTitle = Utility.checkNullString(parent.getTitle()) + playTitle;
                        }
                        playType = getContext().getString(
                                playHistory != null ? R.string.webvideoinfo_option_lastplaytitle
                                        : R.string.webvideoinfo_option_toplay);
                    } else {
                        playType = getContext().getString(
                                R.string.webvideoinfo_option_continuetoplay);
                    }
                } else {
                    playType = getContext().getString(R.string.webvideoinfo_option_toplay);
                }

                // The latest button appears only for a series whose last updated episode differs
                // from the next play item in collection id or number. Example: next item 5 and
                // latest 8 in the same collection shows the button. Both being 8 in that
                // collection hides it, because play already points there.
                if (!videoInfo.isSingle() && videoInfo.lastUpdateEpisode != null
                        && nextPlayItem != null
                        && (nextPlayItem.collectionId != videoInfo.lastUpdateEpisode.collectionId
                        || videoInfo.lastUpdateEpisode.number != nextPlayItem.number)) {

                    latestType = getContext().getString(R.string.webvideoinfo_option_lastupdatetitle);
                    WebVideoCollection sc = videoInfo
                            .getNavById(videoInfo.lastUpdateEpisode.collectionId);
                    latestTitle = Utility.checkNullString(videoInfo.lastUpdateEpisode.title);
                    if (sc != null)
                        latestTitle = Utility.checkNullString(sc.getTitle()) + latestTitle;
                }
            }

            // playTitle stays null for single and offline videos, so setContent hides the
            // description and centres the type text.
            playButton.setContent(R.drawable.videoinfo_playbtn, playType, playTitle);

            // latestType stays null for offline and single videos and when the two episodes match,
            // and in those cases the button is removed from the layout.
            if (Utility.stringIsEmpty(latestType)) {
                latestButton.setVisibility(View.GONE);
            } else {
                latestButton.setVisibility(View.VISIBLE);
                latestButton.setContent(R.drawable.videoinfo_playbtn, latestType, latestTitle);
            }
        }
    }
    
    public final void setRelatedFocusView(View view) {
		if (relatedList != null) {
			relatedList.setFocusView(view);
		}
	}

    /**
     * Package-private and null until bindVideo is called.
     */
    WebVideo video = null;

    /**
     * A single listener instance serves all four buttons, so it must tell them apart by the
     * clicked view.
     */
    private WebVideoInfoButton.OnClickListener clickListener = new InfoButtonClickListener(this);

    /**
     * The video is stored even when it is null or has no info. In that case the method returns
     * early and the texts from the previous video stay on screen. The child views are used without
     * null checks, so onFinishInflate must have run.
     */
    public final void bindVideo(WebVideo video) {
        this.video = video;

        if (this.video == null || this.video.getVideoInfo() == null) {
            return;
        }
        WebVideoInfo videoInfo = this.video.getVideoInfo();

        areaView.setText(String.format(getResources().getString(R.string.webvideoinfo_area_text),
                videoInfo.area));
        pubTimeView.setText(String.format(
                getResources().getString(R.string.webvideoinfo_pubtime_text), videoInfo.pubTime));
        labelView.setText(String.format(getResources().getString(R.string.webvideoinfo_tag_text),
                videoInfo.type));
        descView.setText(videoInfo.intro);
        
		if (videoInfo.actors != null && videoInfo.actors.size() > 0) {
			actorLayout.setVisibility(View.VISIBLE);
			actorTags.setTabs(videoInfo.actors);
		} else {
			actorLayout.setVisibility(View.GONE);
		}
        
        
		if (videoInfo.directors != null && videoInfo.directors.size() > 0) {
			directorLayout.setVisibility(View.VISIBLE);
			directorTags.setTabs(videoInfo.directors);
		} else {
			directorLayout.setVisibility(View.GONE);
		}


		// The intro gets 2 lines when both rows show, 3 when one shows and 4 when neither does, so
		// it takes the space left by hidden rows.
		if (actorLayout.getVisibility() == View.VISIBLE && directorLayout.getVisibility() == View.VISIBLE) {
			descView.setMaxLines(2);
		} else if (actorLayout.getVisibility() == View.VISIBLE && directorLayout.getVisibility() != View.VISIBLE
				|| actorLayout.getVisibility() != View.VISIBLE && directorLayout.getVisibility() == View.VISIBLE) {
			descView.setMaxLines(3);
		} else if (actorLayout.getVisibility() != View.VISIBLE && directorLayout.getVisibility() != View.VISIBLE) {
			descView.setMaxLines(4);
		}

        // The same id goes into the related URL (with the value 6), into the callback and into the
        // request call.
        final int videoIdT = this.video.id;
        com.jalronor.android.AsyncRequestHelper.requestVideoList(com.jalronor.android.api.ApiConfig.getRelatedUrl(videoIdT,
                6), new RelatedLoadCallback(this, videoIdT), videoIdT);

        playButton.setOnClickListener(clickListener);
        latestButton.setOnClickListener(clickListener);
        episodeButton.setOnClickListener(clickListener);
        favButton.setOnClickListener(clickListener);

        updatePlayButtons();

        if (this.video != null && this.video.getVideoInfo() != null) {
            WebVideoInfo videoInfoT = this.video.getVideoInfo();
            
            // The episode button has no description, so its label is centred. It is shown only for
            // a series.
            episodeButton.setContent(R.drawable.videoinfo_episodebtn, getContext()
                    .getString(R.string.videoinfo_episode), null);
            episodeButton.setVisibility(videoInfoT.isSingle() ? View.GONE : View.VISIBLE);
        }

        updateFavButton();

        WebVideoActivity webVideoActivity = null;
        Context context = getContext();
        if (context != null && context instanceof WebVideoActivity)
            webVideoActivity = (WebVideoActivity) context;
        // Focus moves to the play button only when the search-star panel is not showing, so an
        // open search keeps its focus.
        if (webVideoActivity != null && playButton != null && !webVideoActivity.isSearchStarShowing()) {
            playButton.requestFocus();
        }
    }

    /**
     * Reads video.isFavorited on every call, so the label matches the current flag: true shows
     * "cancel attention" and false shows "add attention".
     */
    public final void updateFavButton() {
        if (video != null && favButton != null)
            favButton
                    .setContent(R.drawable.videoinfo_favorite, getContext().getString(
                            video.isFavorited ? R.string.webvideoinfo_cancel_attention
                                    : R.string.webvideoinfo_add_attention), null);
    }

    public final View getPlayButton() {
        return playButton;
    }

    @Override
    public View focusSearch(View focused, int direction) {
    	// DOWN from the actor row goes straight to the play button.
    	if (actorTags != null && actorTags.getFocusedChild() != null && direction == View.FOCUS_DOWN) {
			return playButton;
		}
    	else if (directorTags != null && directorTags.getFocusedChild() != null && direction == View.FOCUS_DOWN
    			&& actorLayout.getVisibility() != View.VISIBLE) {
			return playButton;
		}
    	else if (((actorTags != null && actorTags.getFocusedChild() != null) || (directorTags != null && directorTags.getFocusedChild() != null))
				&& direction == View.FOCUS_LEFT) {
			if (getContext() != null && getContext() instanceof WebVideoActivity) {
				View leftWidget = ((WebVideoActivity) getContext()).getLeftWidget();
				if (leftWidget != null) {
					return leftWidget;
				}
			}
		} else if (((playButton != null && playButton.getVisibility() == View.VISIBLE && focused == playButton)
                || (episodeButton != null && episodeButton.getVisibility() == View.VISIBLE && focused == episodeButton)
                || (latestButton != null && latestButton.getVisibility() == View.VISIBLE && focused == latestButton)
                || (favButton != null && favButton.getVisibility() == View.VISIBLE && focused == favButton))
                && relatedList != null && relatedList.getChildCount() > 0 && direction == View.FOCUS_DOWN) {
            return relatedList;
        }
        return super.focusSearch(focused, direction);
    }
}
