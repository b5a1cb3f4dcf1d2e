/*
 * Shows a video's episodes, with a list of collections on the left, a grid of episodes on the
 * right and a sort button that flips the episode order. A collection click goes through
 * selectCollection, which either fetches the episode list through WebVideoContext or refreshes the
 * grid with the items already held. refreshEpisodes hands the data to a task run on the UI thread.
 * An episode click ends in playEpisode, which records the choice on the WebVideoInfo and opens it
 * through ActivityRouter. Between attach and detach the view listens for play-position change
 * notifications, and on detach it releases its adapter and references.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.selnobex.android.R;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.ActivityRouter;
import com.jalronor.android.ErrorReporter;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.WebVideoCollection;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoEpisode;
import com.jalronor.android.model.WebVideoInfo;
import com.jalronor.android.model.WebVideoItem;
import com.jalronor.android.model.WebVideoItemCollection;
import com.jalronor.android.view.widget.BounceListView;
import com.jalronor.android.view.widget.MRArrowGridView;
import com.jalronor.android.view.widget.MRArrowListView;

import java.util.ArrayList;

public class WebVideoEpisodeView extends LinearLayout implements View.OnClickListener, android.widget.AdapterView.OnItemClickListener, MRObserver {
	
	/**
	 * Package-private, so the listener and task classes built around this view can read and
	 * replace these fields. All of them are cleared in onDetachedFromWindow.
	 */
	BounceListView collectionList;
	GridView episodeGrid;
	WebVideoInfo videoInfo;
	WebVideoCollection currentCollection;
	WebVideoItem currentItem;
	Button sortButton;
	com.jalronor.android.adapter.EpisodeAdapter episodeAdapter;

	public WebVideoEpisodeView(Context context) {
		super(context);
	}

	public WebVideoEpisodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Acts only when the clicked collection is non-null and its id differs from the current one,
	 * so clicking the collection already shown does nothing.
	 */
	final void selectCollection(int pos, com.jalronor.android.adapter.CollectionAdapter adapter
			, WebVideoCollection webVideoCollection, View view) {
		boolean canSelect = false;
		if(webVideoCollection != null) {
			if(currentCollection == null || webVideoCollection == null
					|| currentCollection.getCollectionId()!=webVideoCollection.getCollectionId()) {
				canSelect = true;
			}
		}
		if(!canSelect)
			return;

		if(adapter!=null) {
			adapter.setSelectedPosition(pos);
			if(collectionList != null) {
				collectionList.setSelectedItem(pos);
				int visibleCount = collectionList.getChildCount();
				// On non-TV devices with more than four rows on screen, a clicked row clipped at
				// an edge is scrolled into view. A first visible row with negative y is placed one
				// row height below the top. A last visible row that overflows the bottom is placed
				// (visibleCount - 2) row heights down, for example 400 px for six visible 100 px
				// rows.
				if(!Utility.isTV() && view != null
					&& visibleCount > 4) {
					if(pos == collectionList.getFirstVisiblePosition()
						&& view.getY()<0) {
						collectionList.setSelectionFromTop(pos, view.getHeight());
					} else if(pos == collectionList.getLastVisiblePosition()
							&& view.getY()+view.getHeight() > collectionList.getHeight()) {
						collectionList.setSelectionFromTop(pos, (visibleCount-2)*view.getHeight());
					}
				}
			}
		}
		
		// Pending episode loads are cancelled before switching, through a static call on the
		// adapter class.
		if(episodeAdapter != null) {
			com.jalronor.android.adapter.EpisodeAdapter.cancelLoad();
		}
		currentCollection = webVideoCollection;
		// A missing or empty item list means the episodes are fetched through WebVideoContext with
		// an EpisodeListCallback, after ErrorReporter.report is called. Otherwise the held
		// collection is refreshed at once. With no videoInfo and no items, the grid is not
		// touched.
		if(currentCollection.getItems() == null
				|| currentCollection.getItems().size() == 0) {
			if(videoInfo != null) {
				final Context context = getContext();
				ErrorReporter.report(context);
				WebVideoContext.shareInstance.getEpisodeList(videoInfo, currentCollection, new EpisodeListCallback(this, context), true);
			}
		} else {
			this.refreshEpisodes(currentCollection.getCollection());
		}
	}

	/**
	 * Needs episodeAdapter to be set, since it is read without a check. A null item or missing
	 * videoInfo does nothing. The collection title is copied only when non-empty, and the chosen
	 * collection and item are stored on videoInfo before the episode is opened as an Episode tile.
	 */
	static void playEpisode(WebVideoEpisodeView view, int pos) {
		WebVideoItem item = (WebVideoItem)view.episodeAdapter.getItem(pos);
		if(item != null && view.videoInfo != null) {
			WebVideoEpisode episode = new WebVideoEpisode(item, null, null);
			episode.videoId = view.videoInfo.id;
			episode.videoTitle = view.videoInfo.title;
			if(view.currentCollection != null) {
				episode.collectionId = view.currentCollection.getCollectionId();
				String title = view.currentCollection.getTitle();
				if(!Utility.stringIsEmpty(title)) {
					episode.collectionTitle = title;
				}
			}
			view.currentItem = item;
			if(view.currentCollection != null) {
				view.videoInfo.setCurrentNavById(view.currentCollection.getCollectionId());
			}
			view.videoInfo.setCurrentItem(view.currentItem);
			ActivityRouter.open(view.getContext(),
					new TransferData(TileData.TileDataType.Episode.ordinal(), episode));
		}
	}
	
	final void refreshEpisodes(Object obj) {
		Utility.runInUIThread(new EpisodeRefreshTask(this, obj));
	}

	/**
	 * Order 1 shows the ascending label and icon, and any other order shows the descending ones.
	 * Without a WebVideoItemCollection tag the ascending label is shown and the icon is left as it
	 * was.
	 */
	public final void updateSortButton() {
		if(sortButton != null) {
			Object obj = sortButton.getTag();
			if(obj != null && obj instanceof WebVideoItemCollection) {
				int order = ((WebVideoItemCollection)obj).getOrder();
				sortButton.setText(order==1?R.string.webvideoinfo_option_episode_ascsort:R.string.webvideoinfo_option_episode_dessort);
				sortButton.setCompoundDrawablesWithIntrinsicBounds(order==1?R.drawable.icon_ordebtn_asc:R.drawable.icon_ordebtn_des, 0, 0, 0);
			} else {
				sortButton.setText(R.string.webvideoinfo_option_episode_ascsort);
			}
		}
	}

	@Override
	public void notify(String name, Object sender, Object param) {
		// Reacts only to play-position changes, and only while an adapter exists. The parameter is
		// passed to a PlayPositionUpdateTask run on the UI thread.
		if("notify_webvideoplayposition_changed".equals(name)) {
			if(episodeAdapter != null) {
				Utility.runInUIThread(new PlayPositionUpdateTask(this, param));
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registration here is paired with removeObserver in onDetachedFromWindow. The init task
		// is posted to the view's queue, so it runs after this attach call returns.
		ObserverManager.getInstance().addObserver("notify_webvideoplayposition_changed", this);
		post(new EpisodeViewInitTask(this));
	}

	@Override
	public void onClick(View view) {
		if(sortButton != null && sortButton.getTag()!=null && sortButton.getTag() instanceof WebVideoItemCollection) {
			WebVideoItemCollection collection = (WebVideoItemCollection)sortButton.getTag();
			// Order 0 becomes 1 and any other value becomes 0. The new order is then copied to
			// every other collection of the video, so all of them share one direction.
			collection.setOrder(collection.getOrder()==0?1:0);
			if(videoInfo != null) {
				ArrayList collections = videoInfo.getWebVideoCollections();
				if(collections != null && collections.size()>0) {
					for (Object obj : collections) {
						if(obj != null
							&& ((WebVideoCollection)obj).getCollection() != null
							&& ((WebVideoCollection)obj).getCollection()!=collection) {
							((WebVideoCollection)obj).getCollection().setOrder(collection.getOrder());
						}
					}
				}
			}
			this.refreshEpisodes(collection);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// Undoes the registration from onAttachedToWindow before the adapter is released and every
		// reference is dropped.
		ObserverManager.getInstance().removeObserver(this);
		super.onDetachedFromWindow();
		if(episodeAdapter != null) {
			episodeAdapter.release();
			episodeAdapter = null;
		}
		collectionList = null;
		episodeGrid = null;
		videoInfo = null;
		currentCollection = null;
		currentItem = null;
		sortButton = null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if(!isInEditMode()) {
			// The collection list and episode grid sit inside arrow wrappers, and the listeners go
			// on the inner list and grid.
			collectionList = (BounceListView)((MRArrowListView)findViewById(R.id.leftView)).getListView();
			collectionList.setOnItemClickListener(this);
			collectionList.enableFocusScroll();
			collectionList.setItemHeight((int)getResources().getDimension(R.dimen.dp_66));
			collectionList.setOnKeyListener(new CollectionKeyListener(this));
			episodeGrid = ((MRArrowGridView)findViewById(R.id.rightView)).getGridView();
			episodeGrid.setOnKeyListener(new EpisodeKeyListener(this));
			episodeGrid.setOnItemClickListener(new EpisodeItemClickListener(this));
			sortButton = (Button)findViewById(R.id.sortBtn);
			sortButton.setOnClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int pos, long id) {
		// Expects the list's adapter to be a CollectionAdapter and its items to be
		// WebVideoCollections.
		selectCollection(pos, (com.jalronor.android.adapter.CollectionAdapter)adapterView.getAdapter(), (WebVideoCollection)adapterView.getItemAtPosition(pos), view);
	}
}
