package com.jalronor.android;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.belnovio.android.plugin.IDataPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.MRObserver;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;
import com.jalronor.android.activity.PlayerActivity;
import com.jalronor.android.c.SubTitleFinder;
import com.jalronor.android.model.AppItem;
import com.jalronor.android.model.FileItem;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.PlayList;
import com.jalronor.android.model.PlayListProvider;
import com.jalronor.android.model.WebVideoPlayItem;
import com.jalronor.android.view.widget.MoliDialogBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that launches the player. It watches player begin and end events, so a second play
 * request is dropped while a player is already running.
 */
public final class PlaybackLauncher implements MRObserver {
    // Made with the class, so the launcher hears the begin event as soon as anything uses it.
    private static PlaybackLauncher instance = new PlaybackLauncher();
    public static boolean forceRootIntent = false;
    boolean playerStarted;
    Object pendingItem;
    int subTitleIndex;
    Runnable retryRunnable = new PlaybackRetryTask(this);
    private Object pendingExtra = null;
    Object lastStarted = null;

    private PlaybackLauncher() {
        // Registered once for the process lifetime; the begin and end events drive notify().
        ObserverManager.getInstance().addObserver("notify_playactivity_begin", this);
        ObserverManager.getInstance().addObserver("notify_playactivity_end", this);
    }

    public static synchronized PlaybackLauncher getInstance() {
        if (instance == null)
            instance = new PlaybackLauncher();
        return instance;
    }

    public final void play(Object obj) {
        Context context;
        context = Utility.getContext();
        if (context == null) {
            return;
        }
        // Only the newest request may be retried, so any queued retry is cancelled first.
        pendingItem = null;
        if(Utility.getMainHandler() != null)
        	Utility.getMainHandler().removeCallbacks(retryRunnable);
        // Every early exit clears forceRootIntent, so a later launch does not inherit a stale root
        // flag.
        if (CacheCleaner.isValid() == false)
        {
            Utility.postInUIThread(new NetworkUnavailableDialogTask(this), 0L);
            forceRootIntent = false;
            return;
        }
        boolean flag = playerStarted;
        PlayerActivity playeractivity;
        String[] subTitles;
        FileItem fileItem;
        PlayListProvider playlistprovider;
        playeractivity = PlayerActivity.isPopupShowing();
        // The player is running but no popup PlayerActivity is showing, so the request is ignored.
        if (flag && playeractivity == null)
        {
            forceRootIntent = false;
            return;
        }
        // The popup player is finished first; PlaybackRetryTask checks every 30 ms and replays
        // pendingItem once it is gone.
        if (playeractivity != null)
        {
            if (playeractivity.isFinishing() == false)
                playeractivity.finish();
            // Retry once the running player has finished
            pendingItem = obj;
            if (Utility.getMainHandler() != null)
                Utility.getMainHandler().postDelayed(retryRunnable, 30L);
            return;
        }
        fileItem = null;
        subTitles = null;
        // Any Throwable from the plugin check is swallowed and playback continues as if no app
        // were required.
        try
        {
            // The data plugin may require an app to be installed before playing
            IDataPlugin idataplugin = PluginFactory.single().getDataPlugin();
            if (idataplugin != null)
            {
                HashMap hashmap = new HashMap();
                PlayItem playitem = null;
                if (obj instanceof PlayItem)
                    playitem = (PlayItem)obj;
                else
                if (obj instanceof PlayListProvider)
                    playitem = ((PlayListProvider)obj).getStartItem();
                // Live channels send only their channel id; web videos send video, collection and
                // episode ids.
                if (playitem != null && (playitem instanceof LiveChannel))
                {
                    hashmap.put("clid", ((LiveChannel)playitem).channelId);
                } else
                if (playitem != null && (playitem instanceof WebVideoPlayItem))
                {
                    hashmap.put("vid", ((WebVideoPlayItem)playitem).videoId);
                    hashmap.put("cid", ((WebVideoPlayItem)playitem).collectionId);
                    hashmap.put("eid", ((WebVideoPlayItem)playitem).episodeId);
                    hashmap.put("episode", ((WebVideoPlayItem)playitem).episode);
                }
                Object data = idataplugin.getData(10011, hashmap);
                if (data != null && (data instanceof Map))
                {
                    Map map = (Map)data;
                    AppItem appitem = new AppItem((Map)data);
                    String dialogTitle = (String)map.get("dialogTitle");
                    String dialogMsg = (String)map.get("dialogMsg");
                    // The dialog appears only when a download URL and package name are given and
                    // the package is not installed. Playback then stops here and is not resumed by
                    // this method.
                    if (Utility.stringIsEmpty(appitem.downloadUrl) == false && Utility.stringIsEmpty(appitem.packageName) == false && Utility.isAppInstalled(appitem.packageName) == false)
                    {
                        Utility.runInUIThread(new AppUpdateDialogTask(this, dialogTitle, dialogMsg, appitem));
                        return;
                    }
                }
            }
        }
        catch (Throwable throwable) { }
        // Only a PlayItem or a PlayListProvider is accepted. A single item is wrapped in a
        // one-entry PlayList positioned at 0.
        if(!(obj instanceof PlayItem)) {
            if(!(obj instanceof PlayListProvider)) {
                forceRootIntent = false;
                return;
            }
            playlistprovider = (PlayListProvider)obj;
        }  else
        {
            playlistprovider = new PlayList();
            ((PlayList)playlistprovider).add((PlayItem)obj);
            playlistprovider.setCurrentPos(0);
        }

        // An empty playlist is dropped without any message.
        if (playlistprovider == null || playlistprovider.getPlayCount() == 0)
        {
            forceRootIntent = false;
            return;
        }
        PlayItem startItem = playlistprovider.getStartItem();
        // URL items need network. If checkNetwork() fails but checkRealNetwork() passes, the error
        // dialog is shown; otherwise the no-network notice is shown.
        if (startItem.isURL())
        {
            if (Utility.checkNetwork() == false)
            {
                if (Utility.checkRealNetwork())
                    Utility.postInUIThread(new NetworkErrorDialogTask(this), 0L);
                else
                    DisplayUtil.showNoNetworkHint();
                forceRootIntent = false;
                return;
            }
        }
        PlaybackAction starter = new PlaybackStarter(this,context, playlistprovider);
        if(startItem != null) {
        	// An item that already has a subtitle starts at once, with no lookup.
        	if (!Utility.stringIsEmpty(startItem.subTitle)) {
                starter.start();
            } else
            {
                if (startItem.isURL())
                {
                    if (playlistprovider == null)
                        subTitles = null;
                    else
                        subTitles = playlistprovider.getSubTitles(Utility.decode(startItem.videoPath));
                } else
                if (startItem.isLocal())
                {
                    FileItem foundItem = SubTitleFinder.findFileItem(startItem.videoPath);
                    // With no matching FileItem, candidates come from the file path, with the
                    // "none" label supplied for SubTitleChoiceListener to recognise.
                    if (foundItem == null)
                    {
                        subTitles = Utility.getSubTitles(startItem.videoPath, context.getString(R.string.subtitle_none));
                        fileItem = null;
                    } else
                    {
                        fileItem = foundItem;
                        // A found FileItem counts as ready; its subtitle is copied onto the item
                        // before starting.
                        startItem.isSubTitleReady = true;
                        subTitles = null;
                    }
                } else
                {
                    subTitles = null;
                }
                if (subTitles != null && subTitles.length > 0 && !startItem.isSubTitleReady) {
                    // Reset to 0 so that confirming without tapping a row picks the first entry.
                    subTitleIndex = 0;
                    // The user chooses only when there are two or more candidates. A single
                    // candidate starts without setting a subtitle.
                    if (subTitles.length >= 2)
                    {
                        // Let the user pick one of several subtitles
                        com.jalronor.android.view.widget.MoliDialogBuilder moliDialogBuilder = new com.jalronor.android.view.widget.MoliDialogBuilder(context);
                        moliDialogBuilder.setTitle(R.string.choose_subtitle);
                        moliDialogBuilder.setItems(subTitles, new SubTitleIndexListener(this));
                        moliDialogBuilder.setConfirmButton(R.string.ok, new SubTitleChoiceListener(this, subTitles, startItem, starter));
                        Dialog dialog = moliDialogBuilder.show((View.OnClickListener) null);
                        Utility.showDialog(dialog);
                    } else
                    {
                        starter.start();
                    }
                } else {
	                FileItem subtitleItem;
	                subtitleItem = fileItem;
	                if(subtitleItem != null)
	                	startItem.subTitle = subtitleItem.subtitle;
	                String subTitle = startItem.subTitle;
	                starter.start();
	            }
        	}
        } else {
            starter.start();
        }
    }

    public final Object getLastStarted() {
        return lastStarted;
    }

    public final void reset() {
        lastStarted = null;
        pendingExtra = null;
        forceRootIntent = false;
    }

    @Override
    public final void notify(String event, Object extra, Object item) {
        // Begin stores the extra and replays the item through play() on the UI thread.
        if (event.equals("notify_playactivity_begin")) {
            pendingExtra = extra;
            Utility.runInUIThread(new PlaybackNotifyTask(this, item));
        } else if (event.equals("notify_playactivity_end")) {
            PlaybackLauncher playbacklauncher = getInstance();
            playbacklauncher.lastStarted = null;
            playbacklauncher.playerStarted = false;
        }
    }
}
