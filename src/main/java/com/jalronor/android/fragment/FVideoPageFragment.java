/*
 * Shows one page of the channel screen. onCreateView wires the tile list and a video RecyclerView,
 * then loads the first page from ApiConfig.getPageUrl in the background. The first page fills both
 * the tiles and the videos; each later page, fetched when focus nears the end, only appends
 * videos. Selecting a tile loads its image into the background view, and clicking a tile or a
 * video hands it to the activity's openTarget. The loading flag keeps only one request running at
 * a time.
 */
package com.jalronor.android.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.BitmapLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.ErrorReporter;
import com.jalronor.android.R;
import com.jalronor.android.activity.FVideoChannelActivity;
import com.jalronor.android.adapter.OnIndexChangedListener;
import com.jalronor.android.adapter.VideoListAdapter;
import com.jalronor.android.api.ApiConfig;
import com.jalronor.android.model.FVideoPage;
import com.jalronor.android.model.TileData;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.view.FVideoChannelPlayerView;
import com.jalronor.android.view.widget.ItemIndexListener;
import com.jalronor.android.view.widget.MoliRecyclerView;
import com.jalronor.android.view.widget.TabListView;

import java.util.ArrayList;

/**
 * A page of the channel screen: its tiles (channels, videos and other targets) on the left, its
 * videos page by page on the right. A tile opens what it names; the selected tile's image is the
 * background. A page opened again from its tile (back from a channel) selects that tile.
 */
public class FVideoPageFragment extends BaseFragment implements ItemIndexListener, AdapterView.OnItemClickListener {
	private final FVideoChannelActivity activity;
	private int pageType;
	private TileData currentTile;
	private FVideoChannelPlayerView playerView;
	private ImageView bgImageView;
	private TabListView tileList;
	private VideoListAdapter adapter;
	private View emptyView;
	/**
	 * The first page's recommended tiles, in tab order, so a tab position indexes this list
	 * directly.
	 */
	private final ArrayList tiles = new ArrayList();
	/**
	 * Every page loaded since the last reload, in order. The last one gives the next page's id and
	 * tells whether more remain.
	 */
	private final ArrayList pages = new ArrayList();
	/**
	 * Set while a request runs, so a second load is dropped rather than queued.
	 */
	private boolean loading = false;

	public FVideoPageFragment() {
		this(null, 0);
	}

	public FVideoPageFragment(FVideoChannelActivity activity, int pageType) {
		this.activity = activity;
		this.pageType = pageType;
	}

	/**
	 * Opened from a tile: pageType is 0, and the tile is kept so that the first page selects the
	 * tile with the same id.
	 */
	public FVideoPageFragment(FVideoChannelActivity activity, TileData tile) {
		this(activity, 0);
		currentTile = tile;
	}

	public final void setPlayerView(FVideoChannelPlayerView playerView) {
		this.playerView = playerView;
	}

	public final void setBgImageView(ImageView view) {
		bgImageView = view;
	}

	/** The tile selected, or the one the page was opened from. */
	public final TileData getCurrentTile() {
		return currentTile;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fvideopage_fragment, container, false);
		emptyView = root.findViewById(R.id.EmptyTextView);
		tileList = (TabListView) root.findViewById(R.id.TabListView);
		tileList.setItemLayout(R.layout.fvideochannelnav_item, getResources().getDimensionPixelSize(R.dimen.dp_56));
		tileList.setOnTabSelectListener(this);
		tileList.setOnTabClickListener(this);
		MoliRecyclerView recyclerView = (MoliRecyclerView) root.findViewById(R.id.CenterRecyclerView);
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false));
		adapter = new VideoListAdapter(recyclerView, ErrorReporter.scale(228));
		recyclerView.setAdapter(adapter);
		recyclerView.setHasFixedSize(true);
		recyclerView.initHelpers();
		recyclerView.setFocusViews(tileList, null, recyclerView, null);
		adapter.setListener(new ItemIndexListener() {
			@Override
			public void onItemIndex(int position) {
				// An empty slot gives null and opens nothing. The video goes with a new list of
				// the pages, so later loads do not change what the activity received.
				Object video = adapter.getItemValue(position);
				if (video != null)
					activity.openTarget(video, true, new ArrayList(pages));
			}
		});
		adapter.setCallback(new OnIndexChangedListener() {
			@Override
			public void onIndexChanged(int index) {
				// With 10 videos, focusing index 8 or 9 asks for the next page, unless no page has
				// loaded yet or the last page says it is the last.
				if (index >= adapter.getRealItemCount() - 2 && !pages.isEmpty() && !((FVideoPage) pages.get(pages.size() - 1)).isLastPage())
					load(((FVideoPage) pages.get(pages.size() - 1)).getNextId());
			}
		});
		reload(false);
		return root;
	}

	/** Loads the page anew from its first page. */
	public final void reload(boolean fromMenu) {
		// Clearing pages makes the next answer count as the first page again. Resetting loading
		// lets this load start even while an earlier request is under way.
		pages.clear();
		loading = false;
		load(0);
	}

	private void load(final long pageId) {
		if (loading)
			return;
		loading = true;
		Utility.runInBackground(new Runnable() {
			@Override
			public void run() {
				String text = HttpRequest.httpRequestString(ApiConfig.getPageUrl(pageType, pageId));
				// A failed request gives null text and so a null page, which showPage reports
				// through ErrorReporter.
				final FVideoPage page = text == null ? null : new FVideoPage(text, null, pages.size());
				Utility.runInUIThread(new Runnable() {
					@Override
					public void run() {
						loading = false;
						// The answer is dropped once the fragment is no longer attached to its
						// activity, since its views may be gone.
						if (isAdded())
							showPage(page);
					}
				});
			}
		});
	}

	private void showPage(FVideoPage page) {
		if (page == null) {
			ErrorReporter.reportError();
			return;
		}
		pages.add(page);
		// Later pages only append videos; the tiles, the empty text and the focus come from the
		// first page alone.
		if (pages.size() > 1) {
			adapter.appendItems(page.getItems());
			return;
		}
		adapter.setItems(page.getItems());
		emptyView.setVisibility(page.getCount() == 0 ? View.VISIBLE : View.GONE);
		tiles.clear();
		tiles.addAll(page.getmRecommend());
		ArrayList titles = new ArrayList();
		int selected = 0;
		for (int i = 0; i < tiles.size(); i++) {
			TileData tile = (TileData) tiles.get(i);
			titles.add(tile.title);
			// The tile with the same id as currentTile is selected, and the first tab when none
			// matches. Tiles without an id never match.
			if (currentTile != null && tile.id != null && tile.id.equals(currentTile.id))
				selected = i;
		}
		tileList.setTabs(titles, selected);
		tileList.requestFocus();
	}

	@Override
	public void onItemIndex(int position) {
		// A position outside the tiles is ignored and keeps currentTile as it was.
		if (position < 0 || position >= tiles.size())
			return;
		currentTile = (TileData) tiles.get(position);
		final String image = currentTile.image;
		// currentTile changes even when there is no background view or no image to show.
		if (bgImageView == null || Utility.stringIsEmpty(image))
			return;
		Utility.runInBackground(new Runnable() {
			@Override
			public void run() {
				// The bitmap loads off the UI thread and is set through post, so the view is
				// changed on its own thread. A failed load keeps the old background.
				final Bitmap bitmap = BitmapLoader.loadBitmap(image, WebVideo.getIconPath(image));
				if (bitmap != null)
					bgImageView.post(new Runnable() {
						@Override
						public void run() {
							bgImageView.setImageBitmap(bitmap);
						}
					});
			}
		});
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A tile opens together with a new list of all the tiles.
		if (position >= 0 && position < tiles.size())
			activity.openTarget(tiles.get(position), true, new ArrayList(tiles));
	}
}
