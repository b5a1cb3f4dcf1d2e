/*
 * Reads and writes a play source object through reflection: the public fields url and originalUrl,
 * and the methods getContextValue and putContextInfo, so callers need no compile-time type. Each
 * method swallows Throwable and falls back to false or null. isCopyrightBlocked combines the live
 * check, a configured channel list and a remote status query, and caches each answer per channel
 * in a shared static map.
 */
package com.belnovio.p2pplayer;

import android.text.TextUtils;

import com.belnovio.android.common.BaseSetting;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class PlaySourceHelper {
	
	/**
	 * Maps a channel id to its last ChannelStatusEntry; entries are replaced once stale and never
	 * removed.
	 */
	private static Map channelStatusCache = new HashMap();
	
	public static boolean isLiveSource(Object playSourceObj){
		if (playSourceObj == null)
			return false;
		
		try {
			Class playSourceClass = playSourceObj.getClass();
			// The runtime class name must be exactly BasePlaySource, so a subclass fails this
			// check and is never treated as live.
			if (!TextUtils.equals(playSourceClass.getName(), "com.belnovio.android.player.BasePlaySource"))
				return false;
			
			Method getContextValueMethod = playSourceClass.getMethod("getContextValue", new Class[]{String.class});
			if (getContextValueMethod != null) {
				Object streamTypeValue = getContextValueMethod.invoke(playSourceObj, "st");
				if (streamTypeValue != null && streamTypeValue instanceof String) {
					// Only the string "live" in the "st" context value counts as live; a missing
					// or non-string value gives false.
					if (TextUtils.equals("live", (String)streamTypeValue))
						return true;
					else
						return false;
				}
			}
		} catch (Throwable t) {
		}
		return false;
	}
	
	public static boolean setPlayUrl(Object playSourceObj, String playUrl){
		// Gives true only when the public url field exists and was set; a null source or a missing
		// field gives false.
		try {
			boolean isOperationSuccess = false;
			if (playSourceObj != null) {
				Field urlField = playSourceObj.getClass().getField("url");
				urlField.set(playSourceObj, playUrl);
				isOperationSuccess = true;
			}
			
			return isOperationSuccess;
		}
		catch (Throwable t) {
		}
		return false;
	}
	
	public static boolean putContextInfo(Object playSourceObj, String key, String value){
		boolean isOperationSuccess = false;
		try {
		// A null or empty key or value skips the call and returns false, so empty strings are
		// never stored.
		if (playSourceObj != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
			Method putValueMethod = playSourceObj.getClass().getMethod("putContextInfo", new Class[] { String.class,String.class });
			putValueMethod.invoke(playSourceObj, key, value);
			isOperationSuccess = true;
		}
		}
		catch (Throwable t) {
		}
		return isOperationSuccess;
	}
	
	/*
	 *	Returns true if cid is listed in the copyright-check channel config
	 *	(a single id or a comma-separated list). */
	private static boolean isCopyrightChannel(String cid) {
		boolean ret = false;
		String config = BaseSetting.getConfig("config_p2pparse_check_copyright_channel");
		if (TextUtils.isEmpty(config) || TextUtils.isEmpty(cid))
			return ret;
		
		// With commas, each piece is compared exactly, so "a, b" never matches "b" because of the
		// space; without a comma, the whole config must equal cid.
		if (config.contains(",")) {
			String[] blockChannels = config.split(",");
			for (String id: blockChannels) {
				if (TextUtils.equals(id, cid)) {
					return true;
				}
			}
		} else {
			ret = TextUtils.equals(config, cid);
		}
		return ret;
	}
	
	/*
	 *	For a live source whose channel is listed for the copyright check,
	 *	asks the channel status service and returns true when it answers status 1.
	 *	Answers are cached per channel for 60 time units. */
	public static boolean isCopyrightBlocked(Object playSourceObj) {
		boolean isLive = isLiveSource(playSourceObj);
		boolean ret = false;
		try {
			if (isLive) {
				Method getContextValueMethod = playSourceObj.getClass().getMethod("getContextValue", new Class[]{String.class});
				
				Object channelidValue = getContextValueMethod.invoke(playSourceObj, "cid");
				if (channelidValue != null && channelidValue instanceof String) {
					String channelid = (String)channelidValue;
					
					if (!isCopyrightChannel(channelid)) {
						ret = false;
					} else {
						ChannelStatusEntry channelStatus = (ChannelStatusEntry)channelStatusCache.get(channelid);
						long time = ServerClock.now();
						// An entry fetched at time 1000 is reused at 1059 and fetched again at
						// 1060.
						if (channelStatus != null && (time - channelStatus.checkTime) < 60) {
							ret = channelStatus.blocked;
						} else {
							String url = "http://api.example/tv/live/ChannelStatus.aspx?channel=" + channelid;
							boolean isNoneCopyright = false;
							String result = HttpClient.get(url, null, false);
							// Only a response containing {"status":1} counts as blocked; an empty
							// response is cached as not blocked.
							if (!TextUtils.isEmpty(result) && result.contains("{\"status\":1}"))
								isNoneCopyright = true;
							else
								isNoneCopyright = false;
							ret = isNoneCopyright;
							try {
								channelStatusCache.put(channelid, new ChannelStatusEntry(isNoneCopyright, time));
							} catch(Throwable t) {
							}
						}
					}
				}
			}
		} catch (Throwable t) {
		}
		return ret;
	}
	
	public static String getOriginalUrl(Object playSourceObj) {
		// Returns null for a null source or a missing originalUrl field.
		String ret = null;
		try {
			if (playSourceObj == null)
				return ret;
			Field originalUrlField = playSourceObj.getClass().getField("originalUrl");
			ret = (String)originalUrlField.get(playSourceObj);
		} catch (Throwable t) {
		}
		return ret;
	}
}
