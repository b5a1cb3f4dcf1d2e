/*
 * Loads feed pages through HttpLoader and keeps them on disk under the app data path as
 * feed/<fid>/<index>, one text file per page. loadNextPage uses a cached next page when the
 * previous page came from storage. Otherwise it fetches by the previous page's next id, and
 * PageSaveCallback or FirstPageCallback store the result. loadNextPageByIndex serves search
 * results: it builds pages from the response but never writes them to disk.
 */
package com.jalronor.android.feed;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.Utility;
import com.jalronor.android.HttpLoader;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.model.FVideoPage;

import java.io.File;

public final class FeedCache {
	private static FeedCache INSTANCE = new FeedCache();

	public static FeedCache getInstance() { return INSTANCE; }

	public static FVideoPage loadPage(String fid, int idx) {
		return new FVideoPage(Utility.readFile(getPagePath(fid, idx)), fid, idx, true);
	}

	private static String getFeedDir(String fid) {
		return Utility.combinePath(Utility.combinePath(AppConfig.getAppDataPath(), "feed"), fid);
	}

	// Saving the first page drops every older cached page of the feed.
	public static void savePage(String fid, int idx, String data) {
		if (idx == 0)
			Utility.deleteFile(new File(getFeedDir(fid)), true);
		Utility.saveFile(getPagePath(fid, idx), data);
	}

	/**
	 * Creates the feed directory on demand, so savePage can write right after its index-0 wipe
	 * removed the directory. loadPage also goes through here, so it creates an empty directory for
	 * a feed that has none.
	 */
	private static String getPagePath(String fid, int idx) {
		String dir = getFeedDir(fid);
		File fileDir = new File(dir);
		if (!fileDir.exists()) fileDir.mkdirs();
		return Utility.combinePath(dir, String.valueOf(idx));
	}

	public final void loadNextPage(String fid, FVideoPage page, AsyncRequest request, Object context, boolean force) {
		if (page != null) {
			int nextIdx = page.getPageIndex() + 1;
			// A cached next page is used only when it has items; an empty count falls through to
			// the network request.
			if (page.isFromStorage()) {
				FVideoPage localPage = loadPage(fid, nextIdx);
				if (localPage.getCount() > 0) {
					request.RequestComplete(context, localPage);
					return;
				}
			}
			HttpLoader.requestText(AppConfig.getFeedUrl(fid, page.getNextId()), new PageSaveCallback(this, fid, nextIdx, request), context, force);
		} else
			HttpLoader.requestText(AppConfig.getFeedUrl(fid, 0L), new FirstPageCallback(this, fid, request), context, force);
	}

	public final void loadNextPageByIndex(String keyword,
			FVideoPage lastPage, AsyncRequest request, Object tag, boolean force) {
		if (lastPage != null) {
			int nextIdx = lastPage.getPageIndex() + 1;
			HttpLoader.requestText(AppConfig.getSearchUrl(keyword, lastPage.getNextId()),
					new NextPageCallback(this, nextIdx, request), tag, force);
		} else
			HttpLoader.requestText(AppConfig.getSearchUrl(keyword, 0L),
					new DefaultPageCallback(this, request), tag, force);
	}
}
