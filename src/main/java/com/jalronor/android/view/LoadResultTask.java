/*
 * A UI-thread task that applies a channel fetch result to the channel list view, according to the
 * key. A "suggest" key carries a list that replaces the adapter's items. Any other key must carry
 * an FVideoChannel, which fills the title, the image and the tab list. The image is fetched on a
 * background thread and set by posting to the image view.
 */
package com.jalronor.android.view;

import android.graphics.Bitmap;
import android.view.View;

import com.belnovio.android.util.BitmapLoader;
import com.belnovio.android.util.Utility;
import com.jalronor.android.ErrorReporter;
import com.jalronor.android.model.FVideoChannel;
import com.jalronor.android.model.FVideoChannelNav;
import com.jalronor.android.model.WebVideo;

import java.util.ArrayList;

/**
 * Shows what was fetched for the channel: the channel itself (title, image, navs; the first nav
 * selected loads its videos) or the suggested videos of an empty channel.
 */
final class LoadResultTask implements Runnable {
	final FVideoChannelListView view;
	final String key;
	final Object result;

	LoadResultTask(FVideoChannelListView view, String key, Object result) {
		this.view = view;
		this.key = key;
		this.result = result;
	}

	@Override
	public final void run() {
		// The suggest branch returns before any channel field is touched, so the channel shown
		// stays as it was.
		if ("suggest".equals(key)) {
			view.adapter.setItems((ArrayList) result);
			return;
		}
		// Anything other than a channel, null included, is reported and shows the empty view.
		if (!(result instanceof FVideoChannel)) {
			ErrorReporter.reportError();
			view.emptyView.setVisibility(View.VISIBLE);
			return;
		}
		view.channel = (FVideoChannel) result;
		view.channelId = view.channel.getId();
		view.titleView.setText(view.channel.getTitle());
		showImage(view.thumbImage, view.channel.getImageUrl());
		ArrayList titles = new ArrayList();
		for (Object nav : view.channel.getNavList())
			titles.add(((FVideoChannelNav) nav).getTitle());
		// The tab titles follow the nav list's order, so tab i is nav i. The channel decides which
		// tab starts selected.
		view.tabList.setTabs(titles, view.channel.getFirstNavIndex());
		// Focus moves to the tab list so that keys move among the navs at once.
		view.tabList.requestFocus();
	}

	private static void showImage(final android.widget.ImageView target, final String url) {
		// With an empty url or no target, nothing is loaded.
		if (Utility.stringIsEmpty(url) || target == null)
			return;
		Utility.runInBackground(new Runnable() {
			@Override
			public void run() {
				// Decoding runs off the UI thread, and the bitmap is set through post() because
				// views may only be changed on the UI thread.
				final Bitmap bitmap = BitmapLoader.loadBitmap(url, WebVideo.getIconPath(url));
				if (bitmap != null)
					target.post(new Runnable() {
						@Override
						public void run() {
							target.setImageBitmap(bitmap);
						}
					});
			}
		});
	}
}
