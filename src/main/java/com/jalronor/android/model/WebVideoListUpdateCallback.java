/*
 * Applies a refreshed list of web videos to the local store and tells observers what changed. The
 * listener gets the whole WebVideoList first. Then each video that has a stored counterpart is
 * compared on label, name and icon, the store is updated, and per-video and summary notifications
 * are sent.
 */
package com.jalronor.android.model;

import com.belnovio.android.net.util.AsyncRequest;
import com.belnovio.android.util.ObserverManager;
import com.belnovio.android.util.Utility;

import java.util.ArrayList;
import java.util.Date;

final class WebVideoListUpdateCallback implements AsyncRequest {

	final WebVideoContext context;
	final WebVideoContext.OnLoadContextListener listener;
	final String action;

	WebVideoListUpdateCallback(WebVideoContext context,
    		WebVideoContext.OnLoadContextListener listener, String action) {
		super();
		this.context = context;
		this.listener = listener;
		this.action = action;
	}

	@Override
	public final void RequestComplete(Object requetName, Object object) {
		if(object == null || !(object instanceof WebVideoList)) {
        	return;
        }
		if(listener != null) {
			listener.OnLoadSuccess(object);
		}
		WebVideoList videoList = (WebVideoList)object;
		ArrayList videos = videoList.videos;
		// An empty or missing list ends here, after the listener call, with no comparison.
		if(videos == null || videos.size() <= 0)
			return;
		boolean hasPlayPositionChanged = false;
		boolean hasFavoriteChanged = false;
        WebVideo info_pp = null, info_fav = null;
        for(Object item : videos) {
        	if(item == null)
        		continue;
        	WebVideo wv = (WebVideo)item;
        	WebVideo wvOld =  WebVideo.getWebVideoById(wv.id);
        	if(wvOld == null)
        		continue;
        	// Codes: 0 means the label changed, 1 means only the name or icon changed, and -1
        	// means nothing changed; an empty new value never counts as a change.
        	int changeLabel = -1;//0,标签改了,1,名字或图片改了,-1没改
        	if(!Utility.stringIsEmpty(wv.label)  && !wv.label.equals(wvOld.label)) {
        		changeLabel = 0;
        		//标签改动，把新vid也更新到数据库里
        		WebVideo.update(wv);
        	}
        	boolean changeName = false;//这里的变量为了区分专门用于只改了名字或图片和改了名字和标签两种情况,不会影响changeLabel变量值
        	boolean changeIcon = false;
        	if(!Utility.stringIsEmpty(wv.name) && !wv.name.equals(wvOld.name))
        		changeName = true;
        	if(!Utility.stringIsEmpty(wv.icon) && !wv.icon.equals(wvOld.icon))
        		changeIcon = true;
        	// Runs only when the label did not change; unchanged fields are refilled from the
        	// stored video. Example: stored name A and icon x, new name B and empty icon, gives
        	// changeLabel 1 and updateNameandIcon(id, B, x).
        	if(changeLabel != 0 && (changeName || changeIcon)) {
        		changeLabel = 1;
        		if(!changeName)
        			wv.name = wvOld.name;
        		if(!changeIcon)
        			wv.icon = wvOld.icon;
        		WebVideo.updateNameandIcon(wv.id, wv.name, wv.icon);
        	}
        	if(changeLabel >= 0) {
        		// The records for -99 and -98 are fetched lazily, at most once per callback, and
        		// only after some video has changed.
        		if(info_pp == null)
        			info_pp = WebVideo.getLocalRecordWebVideoInfo(-99);
        		if(info_fav == null)
        			info_fav = WebVideo.getLocalRecordWebVideoInfo(-98);
        		if(!hasPlayPositionChanged && info_pp != null && wv.id == info_pp.id)
	        		hasPlayPositionChanged = true;
	        	if(!hasFavoriteChanged && info_fav != null && wv.id == info_fav.id)
	        		hasFavoriteChanged = true;
        		if(changeLabel == 0) {
        			wv.updateTime = new Date(System.currentTimeMillis());
        		}
        		// For this action, fields that did not change are blanked so observers receive
        		// only the changed name or icon; in the example above, the icon is sent as empty.
        		if("notify_singlewebvideo_changed".equals(action)) {
        			if(!changeName)
        				wv.name = "";
        			if(!changeIcon)
        				wv.icon = "";
        			ObserverManager.getInstance().notify(action, changeLabel, wv);
    			}
        	}
        }
        // Summary events are sent once after the loop, however many matching videos changed.
        if(hasPlayPositionChanged)
    		ObserverManager.getInstance().notify("notify_webvideoplayposition_changed", "notifyed", null);
    	if(hasFavoriteChanged)
    		ObserverManager.getInstance().notify("notify_myfavorite_changed", "notifyed", null);
	}

	@Override
	public final void RequestError(Object requetName, int errorCode, String error) {

	}

}
