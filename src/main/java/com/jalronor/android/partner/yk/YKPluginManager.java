/*
 * One shared instance. Each loadPlugin call runs on its own background task and always ends in
 * exactly one broadcast.
 */
package com.jalronor.android.partner.yk;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.Utility;

import java.io.File;

/**
 * Fetches the partner's plugin for YKService: loadPlugin downloads it from its url into the app's
 * "yk" folder, off the calling thread, and reports the outcome with the broadcast
 * "<package>.intent.action.YKPlugin": extra "state" 1 with the file's "path", or -1 with an
 * "error". A plugin already fetched is not fetched again. The plugin itself is the partner's code.
 */
public final class YKPluginManager {
	private static final YKPluginManager instance = new YKPluginManager();

	public static YKPluginManager getInstance() {
		return instance;
	}

	public void loadPlugin(final String pluginUrl) {
		Utility.runInBackgroundAsync(new Runnable() {
			@Override
			public void run() {
				Context context = Utility.getContext();
				Intent intent = new Intent(context.getPackageName() + ".intent.action.YKPlugin");
				// The file is named after the url's last path segment, so two urls ending in the
				// same name share one file. An empty url, or one with no segment, ends in the
				// failure broadcast.
				String name = Utility.stringIsEmpty(pluginUrl) ? null : Uri.parse(pluginUrl).getLastPathSegment();
				File file = name == null ? null : new File(context.getDir("yk", Context.MODE_PRIVATE), name);
				// An existing file counts as loaded without any check of its content; otherwise
				// the download's result decides.
				if (file != null && (file.exists() || HttpRequest.downloadFile(pluginUrl, file.getAbsolutePath())))
					intent.putExtra("state", 1).putExtra("path", file.getAbsolutePath());
				else
					intent.putExtra("state", -1).putExtra("error", "plugin not loaded: " + pluginUrl);
				context.sendBroadcast(intent);
			}
		});
	}
}
