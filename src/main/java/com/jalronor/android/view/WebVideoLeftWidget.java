/*
 * Left column of the video detail screen. The tabs list holds, in order, the detail string id,
 * each collection, then the recommend string id, and every index lookup here depends on that
 * order. showTabs rebuilds this list and hands the titles to the tab view with index 0 selected.
 * onItemIndex maps a tab index back to a listener call. The poster is loaded on a background
 * thread and posted to the UI thread.
 */
package com.jalronor.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnovio.android.util.BitmapLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoCollection;
import com.jalronor.android.view.widget.ItemIndexListener;
import com.jalronor.android.view.widget.TabListView;

import java.util.ArrayList;

/**
 * The left column of the detail screen: the video's poster over its tabs, the detail, one tab per
 * collection and the related videos. Selecting a tab (with the keys or selectTab) tells the
 * listener which part to show.
 */
public class WebVideoLeftWidget extends LinearLayout implements ItemIndexListener {
	/** What the selected tab shows. */
	public interface Listener {
		void onDetailSelected();

		void onCollectionSelected(int index);

		void onRecommendSelected();
	}

	private ImageView iconView;
	private TabListView tabList;
	private Listener listener;
	private String icon;
	/**
	 * Never null, because setCollections and updateView replace null with an empty list.
	 */
	private ArrayList collections = new ArrayList();
	/** Each tab: the string id of detail or recommend, or a collection. */
	private final ArrayList tabs = new ArrayList();

	public WebVideoLeftWidget(Context context) {
		super(context);
	}

	public WebVideoLeftWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In the layout editor the children are not looked up, so the widget stays empty.
		if (isInEditMode())
			return;
		iconView = (ImageView) findViewById(R.id.LeftIconImageView);
		tabList = (TabListView) findViewById(R.id.LeftTabListView);
		// Each tab row uses webvideo_left_item at a height of dp_56.
		tabList.setItemLayout(R.layout.webvideo_left_item, getResources().getDimensionPixelSize(R.dimen.dp_56));
		tabList.setOnTabSelectListener(this);
	}

	public final void setListener(Listener listener) {
		this.listener = listener;
	}

	public final void setIcon(String url) {
		icon = url;
	}

	/** The collections get their tabs (between the detail and related ones) at once. */
	public final void setCollections(ArrayList list) {
		// The list is kept as given, not copied.
		collections = list == null ? new ArrayList() : list;
		showTabs();
	}

	private void showTabs() {
		tabs.clear();
		tabs.add(R.string.videoinfo_detail);
		tabs.addAll(collections);
		tabs.add(R.string.videoinfo_recommend);
		ArrayList titles = new ArrayList();
		for (int i = 0; i < tabs.size(); i++)
			titles.add(getTitle(i));
		tabList.setTabs(titles, 0);
	}

	/** Shows the poster and the tabs anew, the detail tab selected. */
	public final void updateView() {
		// Old collections are dropped, so only the detail and recommend tabs show until
		// setCollections runs again.
		collections = new ArrayList();
		showTabs();
		if (!Utility.stringIsEmpty(icon)) {
			// The URL is captured, so a later setIcon does not change this load.
			final String url = icon;
			Utility.runInBackground(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = BitmapLoader.loadBitmap(url, WebVideo.getIconPath(url));
					// A null bitmap is not posted, so a failed load leaves the current image in
					// place.
					if (bitmap != null)
						post(new Runnable() {
							@Override
							public void run() {
								iconView.setImageBitmap(bitmap);
							}
						});
				}
			});
		}
	}

	private String getTitle(int index) {
		// An out-of-range index gives an empty title, so getNextTitle and getPrevTitle return an
		// empty string at the ends.
		if (index < 0 || index >= tabs.size())
			return "";
		Object tab = tabs.get(index);
		// A collection uses its own title; every other entry is a string id.
		return tab instanceof WebVideoCollection ? ((WebVideoCollection) tab).getTitle() : getContext().getString((Integer) tab);
	}

	/** The tab of that string id; the episode tab is the first collection. */
	public final void selectTab(int textId) {
		// Example: with two collections the tabs are detail, c0, c1, recommend, so episode maps to
		// 1 and recommend to 3; episode with no collections, or an id not in tabs, selects
		// nothing.
		int index = textId == R.string.videoinfo_episode ? (collections.isEmpty() ? -1 : 1) : tabs.indexOf(textId);
		if (index >= 0)
			tabList.selectItem(index);
	}

	public final void selectCollection(int index) {
		// Collection i sits at tab i + 1, after the detail tab.
		if (index >= 0 && index < collections.size())
			tabList.selectItem(index + 1);
	}

	/** Back while the tabs have focus returns to the detail. */
	public final void goBack() {
		selectTab(R.string.videoinfo_detail);
	}

	/** True until the tabs are laid out and can take a selection. */
	public final boolean isBusy() {
		return !tabList.isReady();
	}

	public final String getNextTitle() {
		// Example: with the first tab selected, the next title is tab 1's and the previous title
		// is empty.
		return getTitle(tabList.getSelectedTab() + 1);
	}

	public final String getPrevTitle() {
		return getTitle(tabList.getSelectedTab() - 1);
	}

	@Override
	public void onItemIndex(int position) {
		if (listener == null || position < 0 || position >= tabs.size())
			return;
		Object tab = tabs.get(position);
		// The collection index is the tab index minus 1 for the detail tab before it; any Integer
		// other than detail is treated as recommend.
		if (tab instanceof WebVideoCollection)
			listener.onCollectionSelected(position - 1);
		else if (((Integer) tab) == R.string.videoinfo_detail)
			listener.onDetailSelected();
		else
			listener.onRecommendSelected();
	}
}
