/*
 * Presents a feed as one flat, indexable play list: positions first cover firstPageItems, then run
 * on through the items of each loaded FVideoPage in order. Pages arrive asynchronously.
 * loadMoreThen starts a PlayListLoader for the first page and requestNextPage starts a
 * NextPageTask for later ones, and the runnables they post append to pages and drop their key from
 * pendingLoads. Moving the position through getNext, getPreview or setCurrentPos runs
 * onPositionChanged, which records feed history, updates pageOffset and asks for another page when
 * fewer than 20 items remain.
 */
package com.jalronor.android.feed;

import com.belnovio.android.util.Utility;
import com.jalronor.android.R;
import com.jalronor.android.model.FVideo;
import com.jalronor.android.model.FVideoFeed;
import com.jalronor.android.model.FVideoFeedHistory;
import com.jalronor.android.model.FVideoHistory;
import com.jalronor.android.model.FVideoPage;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList.PlayListStyle;
import com.jalronor.android.model.PlayListProvider;

import java.util.ArrayList;
import java.util.Iterator;

public final class FeedPlayList implements PlayListProvider {

	FVideoFeed feed;
	ArrayList<FVideoPage> pages = new ArrayList();
	private ArrayList<FVideo> firstPageItems = new ArrayList();
	FVideo currentVideo = null;
	/**
	 * Position counted from the first item of pages, i.e. currentPos minus firstPageItems.size()
	 * once playback is past firstPageItems; getStartItem and getNext resume from it.
	 */
	int pageOffset = 0;
	private int currentPos = 0;
	private boolean loadingFirst = false;
	/**
	 * Keys of the form nextpage_<feed id>_<next id> for loads in flight. PageAppendRunnable
	 * appends a next page only while its key is still listed, so clearing the list in setFeed
	 * discards late results.
	 */
	ArrayList<String> pendingLoads = new ArrayList();
	/**
	 * Set while a next-page load runs, so requestNextPage starts no second one; onNextPageLoaded
	 * clears it.
	 */
	boolean loadingNext = false;

	// Ends a next-page load and appends the page on the UI thread.
	static void onNextPageLoaded(FeedPlayList playList, String key, FVideoPage page) {
		playList.loadingNext = false;
		Utility.runInUIThread(new PageAppendRunnable(playList, key, page));
	}

	/**
	 * Returns the index of the first item with no FVideoHistory entry, or -1 when all are watched
	 * or the page is empty; e.g. watched, watched, unwatched gives 2.
	 */
	static int firstUnwatchedIndex(FVideoPage page) {
		int idx = -1;
		Iterator iterator = page.getItems().iterator();

		while (iterator.hasNext()) {
			FVideo video = (FVideo) iterator.next();
			++idx;
			if (!FVideoHistory.hasHistory(video.id)) {
				return idx;
			}
		}

		return -1;
	}

	public FeedPlayList() {
	}

	public FeedPlayList(FVideoFeed fVideoFeed) {
		this.feed = fVideoFeed;
		this.currentVideo = this.feed != null ? this.feed.getFirstVideo() : null;
	}

	/**
	 * Restores a list with pages already loaded. itemIndex serves as both the current position and
	 * the page offset, which agree because firstPageItems starts empty.
	 */
	public FeedPlayList(FVideoFeed fVideoFeed, ArrayList<FVideoPage> pages, int itemIndex) {
		this.feed = fVideoFeed;
		if(pages != null && pages.size() > 0) {
			this.pages.addAll(pages);
		}

		this.currentPos = itemIndex;
		this.pageOffset = this.currentPos;
	}

	public FeedPlayList(ArrayList<FVideo> list) {
		if (list != null) {
			this.firstPageItems.addAll(list);
		}
	}

	/**
	 * Only positions in the page part count here. Landing exactly on the first page position
	 * records the feed in history. E.g. 3 first items, currentPos 10 and 25 items in all give
	 * pageOffset 7, and since 25-10=15<20 the page after the last one is requested.
	 */
	private void onPositionChanged() {
		this.loadingFirst = false;
		if (this.currentPos >= this.firstPageItems.size()) {
			if (this.currentPos == this.firstPageItems.size()) {
				FVideoFeedHistory.insertHistory(this.feed);
			}

			this.pageOffset = this.currentPos - this.firstPageItems.size();
			if (this.getPlayCount() - this.currentPos < 20) {
				this.requestNextPage(this.getLastPage());
			}
		}

	}

	public final FVideoFeed getFeed() {
		return this.feed;
	}

	/**
	 * Resets all state; clearing pendingLoads makes PageAppendRunnable ignore next pages still
	 * loading for the previous feed.
	 */
	public final void setFeed(FVideoFeed feed) {
		this.pendingLoads.clear();
		this.pages.clear();
		this.firstPageItems.clear();
		this.feed = feed;
		this.pageOffset = 0;
		this.currentPos = 0;
		this.currentVideo = this.feed == null ? null : this.feed.getFirstVideo();
		this.loadingFirst = false;
	}

	/**
	 * Proceeds only with a feed, no next-page load running, and either no page (first page, next
	 * id 0) or a page that is not the last and has a non-empty feed id. A key already pending is
	 * not queued a second time.
	 */
	public final void requestNextPage(FVideoPage fromPage) {
		if ((fromPage == null || !fromPage.isLastPage() && !Utility.stringIsEmpty(fromPage.getFid())) && this.feed != null && !this.loadingNext) {
			this.loadingNext = true;
			String loadInfo = String.format("nextpage_%s_%d", new Object[]{this.feed.getId(), Long.valueOf(fromPage == null ? 0L : fromPage.getNextId())});
			if (!this.pendingLoads.contains(loadInfo)) {
				this.pendingLoads.add(loadInfo);
				Utility.runInBackground(new NextPageTask(this, loadInfo, fromPage));
			}

		}
	}

	/**
	 * Runs onAddComplete at once when pages exist, or when only firstPageItems exist. In that
	 * second case the loader gets notifyChanged true and broadcasts a change instead of running it
	 * again; otherwise onAddComplete runs once the first page arrives or fails. The key uses next
	 * id 0, like requestNextPage(null).
	 */
	public final void loadMoreThen(Runnable onAddComplete) {
		if (this.currentPos >= this.firstPageItems.size()) {
			FVideoFeedHistory.insertHistory(this.feed);
		}

		if (this.pages.size() > 0) {
			onAddComplete.run();
		} else {
			boolean isRunnableExisted = false;
			if (this.firstPageItems.size() > 0) {
				isRunnableExisted = true;
			}

			if (isRunnableExisted) {
				onAddComplete.run();
			}

			if (this.feed != null) {
				String pendLoad = String.format("nextpage_%s_%d", new Object[]{this.feed.getId(), Integer.valueOf(0)});
				this.pendingLoads.add(pendLoad);
				Utility.runInBackground(new PlayListLoader(this, isRunnableExisted, onAddComplete, pendLoad));
			}

		}
	}

	public final void setFirstPageItems(ArrayList<FVideo> list) {
		this.firstPageItems.clear();
		if (list != null) {
			this.firstPageItems.addAll(list);
		}

		this.currentPos = 0;
		this.currentVideo = null;
		this.loadingFirst = false;
	}

	public final FVideo getFirstVideo() {
		return this.currentVideo;
	}

	/**
	 * True once the position is past firstPageItems and a feed is set; with an empty
	 * firstPageItems, every position qualifies.
	 */
	public final boolean isAtEnd() {
		return this.currentPos >= this.firstPageItems.size() && this.feed != null;
	}

	public final ArrayList<FVideoPage> getPageList() {
		return new ArrayList<>(this.pages);
	}

	/**
	 * The loaded pages, as getPageList; PlayNextTask rebuilds a list from them.
	 */
	public final ArrayList<FVideoPage> getIndex() {
		return getPageList();
	}

	public final int getPageOffset() {
		return this.pageOffset;
	}

	/**
	 * Feed title while playing feed pages; inside firstPageItems, a string resource instead.
	 */
	public final String getPlayTitle() {
		if(this.currentPos >= this.firstPageItems.size()) {
			return this.feed != null ? this.feed.getTitle() : null;
		} else {
			return Utility.getContext().getString(R.string.airplay_playing);
		}
	}

	public final boolean hasNextItem() {
		return this.currentPos + 1 < this.getPlayCount();
	}

	public final boolean hasNext() {
		return hasNextItem();
	}

	@Override
	public final PlayItem getCurrentItem() {
		return this.getItem(this.currentPos);
	}

	@Override
	public final int getCurrentPos() {
		return this.currentPos;
	}

	@Override
	public final PlayItem getItem(int pos) {
		// Below firstPageItems.size() it indexes that list; otherwise it subtracts that size and
		// walks pages, adding their counts. E.g. 2 first items and pages of 10 and 8: position 15
		// gives the second page, item 3. Out-of-range positions give null.
		if(pos >= 0 && pos < this.getPlayCount()) {
			if(pos < this.firstPageItems.size()) {
				return (PlayItem)this.firstPageItems.get(pos);
			} else {
				pos -= this.firstPageItems.size();
				int startIdx = 0;
				Iterator iterator = this.pages.iterator();

				while(iterator.hasNext()) {
					FVideoPage page = (FVideoPage)iterator.next();
					if(pos >= startIdx && pos < page.getCount() + startIdx) {
						return (PlayItem)page.getItems().get(pos - startIdx);
					}

					startIdx += page.getCount();
				}

				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public final PlayItem getNext() {
		return this.getNext(PlayListStyle.Sequence, true);
	}

	@Override
	public final PlayItem getNext(PlayListStyle mode, boolean forward) {
		PlayItem nextItem = null;
		// Leaving the last first-page item, or stepping after a start item taken from the feed,
		// jumps to the first unwatched item found in pages instead of stepping by one.
		if(this.currentPos == this.firstPageItems.size() - 1 || this.loadingFirst) {
			int idx = -1;
			int offset = 0;
			Iterator iterator = this.pages.iterator();

			while(iterator.hasNext()) {
				FVideoPage page = (FVideoPage)iterator.next();
				int pageIdx = firstUnwatchedIndex(page);
				// Index 0 is not taken, so a page whose first item is unwatched is passed over and
				// its count added to offset.
				if(pageIdx > 0) {
					idx = offset + pageIdx;
					break;
				}

				offset += page.getCount();
			}

			// With no unwatched item past index 0, fall back to the stored pageOffset.
			if(idx < 0) {
				idx = this.pageOffset;
			}

			if(idx < 0) {
				idx = 0;
			}

			// getStartItem already returned position 0, so the item after it is at least 1.
			if(this.loadingFirst && idx == 0) {
				idx = 1;
			}

			nextItem = this.getItem(this.firstPageItems.size() + idx);
			// With forward false this only peeks and leaves the position as it was.
			if(nextItem != null && forward) {
				this.currentPos = this.firstPageItems.size() + idx;
				this.onPositionChanged();
			}
		}

		// Plain step to the next position, also used when the jump target does not exist.
		if(nextItem == null) {
			nextItem = this.getItem(this.currentPos + 1);
			if(nextItem != null && forward) {
				++this.currentPos;
				this.onPositionChanged();
			}
		}

		return nextItem;
	}

	@Override
	public final void setCurrentPos(int pos) {
		this.currentPos = pos;
		this.onPositionChanged();
	}

	@Override
	public final int getPlayCount() {
		// Sum of firstPageItems and each page's count, recomputed on every call.
		int total = this.firstPageItems.size();

		FVideoPage page;
		for(Iterator iterator = this.pages.iterator(); iterator.hasNext(); total += page.getCount()) {
			page = (FVideoPage)iterator.next();
		}

		return total;
	}

	@Override
	public final String[] getSubTitles(String videoPath) {
		return null;
	}

	@Override
	public final PlayItem getPreview() {
		// Steps back one position; at 0, getItem(-1) is null and the position stays.
		PlayItem item = this.getItem(this.currentPos - 1);
		if (item != null) {
			--this.currentPos;
			this.onPositionChanged();
		}

		return item;
	}

	@Override
	public final PlayItem getStartItem() {
		PlayItem item = null;
		this.loadingFirst = false;
		// With no firstPageItems and the feed's first video equal to item 0, that video is
		// returned, and loadingFirst makes the next getNext skip index 0.
		if (this.firstPageItems.size() == 0 && this.feed != null && this.currentVideo != null && this.currentVideo.equals(this.getItem(0))) {
			this.pageOffset = 0;
			this.currentPos = 0;
			this.loadingFirst = true;
			item = this.currentVideo;
		} else {
			// Resumes from pageOffset when the position is outside firstPageItems; e.g. 0 first
			// items and pageOffset 7 give position 7.
			if (this.pageOffset > 0 && (this.currentPos >= this.firstPageItems.size() || this.currentPos < 0)) {
				this.currentPos = this.pageOffset + this.firstPageItems.size();
			}

			// Out-of-range positions restart at 0.
			if (this.currentPos < 0 || this.currentPos >= this.getPlayCount()) {
				this.currentPos = 0;
			}

			item = this.getCurrentItem();
		}

		return item;
	}

	public final FVideoPage getLastPage() {
		return this.pages.size() > 0 ? this.pages.get(this.pages.size() - 1) : null;
	}

	@Override
	public final int indexOf(Object object) {
		// Flat position of the first item equal to object, counting through firstPageItems and
		// then each page in order, or -1.
		int offset = 0;
		Iterator iterator = this.firstPageItems.iterator();

		FVideo video;
		while (iterator.hasNext()) {
			video = (FVideo) iterator.next();
			if (video.equals(object)) {
				return offset;
			}

			++offset;
		}

		iterator = this.pages.iterator();

		while (iterator.hasNext()) {
			FVideoPage page = (FVideoPage) iterator.next();
			Iterator itemIterator = page.getItems().iterator();

			while (itemIterator.hasNext()) {
				video = (FVideo) itemIterator.next();
				if (video.equals(object)) {
					return offset;
				}

				++offset;
			}
		}

		return -1;
	}
}
