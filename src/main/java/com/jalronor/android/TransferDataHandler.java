/*
 * Turns a TransferData entry into an action. It first sends the entry's click log, then uses the
 * type index to pick a TileDataType. The matching branch starts an activity, launches an app item,
 * begins live or video playback, resumes a web-video episode, or opens settings. Playback branches
 * do not start a screen themselves: they set PlaybackLauncher.forceRootIntent from data.isRoot and
 * publish the item under notify_playactivity_begin through ObserverManager. Null input and
 * out-of-range types do nothing.
 */
package com.jalronor.android;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.QueryStringParser;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.SettingActivity;
import com.jalronor.android.model.AppItem;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.PlaySource;
import com.jalronor.android.model.TileData.TileDataType;
import com.jalronor.android.model.TransferData;
import com.jalronor.android.model.WebPlayHistory;
import com.jalronor.android.model.WebPlayHistoryRecorder;
import com.jalronor.android.model.WebVideo;
import com.jalronor.android.model.WebVideoContext;
import com.jalronor.android.model.WebVideoEpisode;
import com.jalronor.android.model.WebVideoPlayList;
import com.jalronor.android.view.player.PlayerManager;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public final class TransferDataHandler {

	public static void handle(Context context, TransferData data) {
		if(context==null||data==null)return;
		// The log is sent before the type is validated, so entries with an unknown type are still
		// logged.
		MoliLogHelper.sendLog(data.log_click);
		// Guards the array index on the next line: for example, a type of -1, or one equal to the
		// number of enum constants, returns without action.
		if(data.type<0||data.type>=TileDataType.values().length)	return;
		TileDataType dataType=TileDataType.values()[data.type];
		switch (dataType) {
			case Activity:
				{
					Intent intent = null;
					// Any failure in this branch is printed and swallowed, such as a class name
					// that Class.forName cannot load, so a bad entry starts nothing.
					try {
						String query = data.arg;
						String activityName=null;
						String extrasName = null;
						String uri = null;
						String type = null;
						Map<String,String> arg = null;
						try {
							// data.arg is read as a query string, and its activity, extras,
							// intentdata and intentdatatype keys take priority.
							arg = QueryStringParser.parse(query, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						if (arg != null) {
							activityName = arg.get("activity");
							extrasName = arg.get("extras");
							uri = arg.get("intentdata");
							type = arg.get("intentdatatype");
						}
						// Only when the query names no activity are the four fields read from
						// data's values instead; each value that exists replaces what the query
						// gave.
						if (Utility.stringIsEmpty(activityName)) {
							if (data.getValue("activity") != null)
								activityName = String.valueOf(data.getValue("activity"));
							if (data.getValue("extras") != null)
								extrasName = String.valueOf(data.getValue("extras"));
							if (data.getValue("intentdata") != null)
								uri = String.valueOf(data.getValue("intentdata"));
							if (data.getValue("intentdatatype") != null)
								type = String.valueOf(data.getValue("intentdatatype"));
						}
						if (!Utility.stringIsEmpty(activityName)) {
							intent = new Intent(context,
									Class.forName(activityName));
							if (!Utility.stringIsEmpty(extrasName)) {
								Bundle bundle = AppItem.parseBundle(extrasName);
								if (bundle != null && !bundle.isEmpty())
									intent.putExtras(bundle);
							}
							// setDataAndType is called only when a URI exists, so a type given
							// without a URI is dropped, and an empty type becomes null.
							Uri intentUri = Utility.stringIsEmpty(uri) ? null
									: Uri.parse(uri);
							String intentType = Utility.stringIsEmpty(type) ? null
									: type;
							if (intentUri != null)
								intent.setDataAndType(intentUri, intentType);
						}
						if (intent != null)
							context.startActivity(intent);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
				break;
			case App:
				AppItem appItem = new AppItem(data);
				Utility.runInUIThread(new AppItemLauncher(appItem, context));
				break;
			case LiveUrl:{
					// Only a non-empty String value is played; any other value type ends the
					// branch silently.
					String url = data.value instanceof String ? (String) data.value : null;
					if(Utility.stringIsEmpty(url))
						break;
					PlaybackLauncher.forceRootIntent = data.isRoot;
					LiveChannel liveChannel = new LiveChannel();
					liveChannel.channelId = "";
					liveChannel.title = data.title;
					liveChannel.videoPath = url;
					// If a player is already showing a live channel with video, the new channel
					// replaces its playlist in place. Otherwise a playback screen is requested
					// through the observer.
					if(PlayerManager.getInstance() != null && !PlayerManager.getInstance().isStopped()
							 && !PlayerManager.getInstance().isAudioOnly() && PlayerManager.getInstance().getCurrentItem() instanceof LiveChannel) {
						PlayList playList = new PlayList();
						playList.add(liveChannel);
						playList.setCurrentPos(0);
						PlayerManager.getInstance().setPlaylist(playList);	
					}
					else{
						ObserverManager.getInstance().notify("notify_playactivity_begin", null, liveChannel);
					}
				}
				break;
			case VideoUrl:{
					String url = data.value instanceof String ? (String) data.value : null;
					if(Utility.stringIsEmpty(url))
						break;
					PlaybackLauncher.forceRootIntent = data.isRoot;
					// A direct video becomes a single-source item whose only source, at index 0,
					// holds the URL.
					PlayItem videoItem = new PlayItem();
					videoItem.title = data.title;
					PlaySource source = new PlaySource();
					source.title = data.title;
					source.url = url;
					videoItem.addSource(source);
					videoItem.setSourceIndex(0);
					ObserverManager.getInstance().notify("notify_playactivity_begin", null, videoItem);
				}
				break;
			case Episode:
				// An episode of a web video plays in its collection's list (with the video's collections, when
				// the detail screen shows its video) from where its play history stopped, when that is this
				// episode and it was not watched to its end; the position of the episode playing is kept
				// again as playback stops.
				if (data.value instanceof WebVideoEpisode && ((WebVideoEpisode) data.value).item != null) {
					WebVideoEpisode episode = (WebVideoEpisode) data.value;
					PlaybackLauncher.forceRootIntent = data.isRoot;
					WebVideo video = WebVideoContext.shareInstance.getCurrentWebVideo();
					WebVideoPlayList playList = episode.getPlayList(video == null ? null : video.getVideoInfo());
					WebPlayHistory history = WebPlayHistory.getHistory(episode.videoId);
					// For example, history at 96 percent keeps the playlist's own position instead
					// of the saved one.
					if (history != null && history.isEpisode(episode.item) && history.getPlayPercent() < 95)
						playList.getCurrentItem().position = history.position;
					WebPlayHistoryRecorder.watch();
					ObserverManager.getInstance().notify("notify_playactivity_begin", null, playList);
				}
				break;
			case Setting:
				// Settings opens directly with an explicit intent, without the observer or the
				// forceRootIntent flag.
				context.startActivity(new Intent(context, SettingActivity.class));
				break;
			default:
				break;
		}
	}
}
