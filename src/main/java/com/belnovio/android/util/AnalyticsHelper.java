/*
 * Sends app analytics to MobclickAgent and to EventTracker. The MobclickAgent wrappers do nothing
 * while Utility.DEBUG is set. The parser, play-failure and play-info reports skip that check and
 * are handed as task objects to Utility.runInBackgroundAsync. onRequestCDNEvent builds its CDN
 * track event on the calling thread and catches every Throwable, so tracking never throws into the
 * caller.
 */
package com.belnovio.android.util;

import android.content.Context;
import android.net.Uri;

import com.belnovio.android.tracking.CdnRequestResult;
import com.belnovio.android.tracking.CdnTrackType;
import com.belnovio.android.tracking.EventTracker;
import com.belnovio.android.common.BaseSetting;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsHelper {

  /**
   * Reads the config_ipinfo setting and URI-encodes it for the query string. An empty setting
   * yields an empty string, so the region parameter is always appended, even when blank.
   */
  private static String getRegion() {
    String config = BaseSetting.getConfig("config_ipinfo");
    return !Utility.stringIsEmpty(config) ? Utility.encodeURI(config) : "";
  }

  public static void onEvent(Context context, String event) {
    if (!Utility.DEBUG) {
      MobclickAgent.onEvent(context, event);
    }
  }

  public static void onEvent(Context context, String event, String label) {
    if (!Utility.DEBUG) {
      MobclickAgent.onEvent(context, event, label);
    }
  }

  public static void onEvent(Context context, String event,
                             HashMap<String, String> hashMap) {
    if (!Utility.DEBUG) {
      MobclickAgent.onEvent(context, event, hashMap);
    }
  }

  /**
   * Sends the duration as a string under the __ct__ key, the same key the four-argument overload
   * fills alongside a type entry.
   */
  public static void onEventDuration(Context context, String event,
                                     long duration) {
    if (!Utility.DEBUG) {
      HashMap<String, String> hashMap = new HashMap<String, String>();
      hashMap.put("__ct__", String.valueOf(duration));
      MobclickAgent.onEvent(context, event, hashMap);
    }
  }

  public static void onEventDuration(Context context, String event,
                                     String method, long duration) {
    if (!Utility.DEBUG) {
      HashMap<String, String> hashMap = new HashMap<String, String>();
      hashMap.put("type", method);
      hashMap.put("__ct__", String.valueOf(duration));
      MobclickAgent.onEvent(context, event, hashMap);
    }
  }

  public static void onKillProcess(Context context) {
    if (!Utility.DEBUG) {
      MobclickAgent.onKillProcess(context);
    }
  }

  public static void onParserCompleted(String source, String url,
                                       int animate_status, String injectType) {
    Utility
        .runInBackgroundAsync(new ParserCompletedTask(source, url, animate_status, injectType));
  }

  public static void onPause(Context context) {
    if (!Utility.DEBUG) {
      MobclickAgent.onPause(context);
    }
  }

  public static void onPlayFailed(String url, String injectType, int errorCode,
                                  String cmsCdn) {
    Utility.runInBackgroundAsync(new PlayFailedTask(url, injectType, errorCode,
        cmsCdn));
  }

  /**
   * Does nothing unless the list is non-empty and index is at least 1. An index past the end is
   * clamped to the last element. The first index+1 entries are joined with hyphens: for [a, b, c]
   * with index 5, the clamp gives 2 and the track string is a-b-c.
   */
  public static void onRequestCDNEvent(String url, ArrayList<String> list,
                                       int index, boolean cdnType) {
    try {
      if (list != null && list.size() != 0 && index > 0) {
        if (index >= list.size()) {
          index = list.size() - 1;
        }
        String trackStr = null;
        for (int i = 0; i <= index; i++) {
          trackStr =
              (trackStr == null ? list.get(i)
                  : trackStr + "-" + list.get(i));
        }
        if (!Utility.stringIsEmpty(trackStr)) {
          // Only the last path segment of the URL is reported; it is encoded as M-Path next to the
          // encoded track string.
          String path = Uri.parse(url).getLastPathSegment();
          CdnTrackType eventType = CdnTrackType.RequestCDNTrack;
          // cdnType picks the result: true reports Request_OK and false reports Request_Error. Its
          // code goes into the event body as etype, together with the current time.
          CdnRequestResult requestState =
              cdnType ? CdnRequestResult.Request_OK
                  : CdnRequestResult.Request_Error;
          Map<String, String> eventBodyMap = new HashMap<String, String>();
          eventBodyMap.put("time", String.valueOf(System.currentTimeMillis()));
          eventBodyMap.put("etype", String.valueOf(requestState.getCode()));
          Utility.LogD("session","etype = " + requestState.name());
          HashMap<String, Object> extend = new HashMap<String, Object>();
          extend.put("M-Track", Utility.encode(trackStr));
          extend.put("M-Path", Utility.encode(path));
          String arguments =
              BaseSetting.getArguments() + "&region=" + getRegion();
          EventTracker.getInstance().track(1,Utility.SESSIONID_APP, eventType,extend, eventBodyMap, arguments);
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static void onResume(Context context) {
    if (!Utility.DEBUG) {
      MobclickAgent.onResume(context);
    }
  }

  public static void reportError(Context context, String error) {
    if (!Utility.DEBUG) {
      MobclickAgent.reportError(context, error);
    }
  }

  public static void reportError(Context context, Throwable error) {
    if (!Utility.DEBUG) {
      MobclickAgent.reportError(context, error);
    }
  }

  public static void resetSession(Context context) {
    if (!Utility.DEBUG) {
      MobclickAgent.onKillProcess(context);
      MobclickAgent.onResume(context);
      MobclickAgent.onResume(context);
    }
  }

  /**
   * Unlike the other MobclickAgent wrappers, this runs even when Utility.DEBUG is set. It requests
   * the online configuration and installs an OnlineConfigListener.
   */
  public static void updateOnlineConfig(Context context) {
    MobclickAgent.updateOnlineConfig(context);
    MobclickAgent.setOnlineConfigureListener(new OnlineConfigListener());
  }

  public static void uploadPlayInfo(String info1, String info2, int info3,
                                    int info4, String info5, String info6, String info7) {
    Utility.runInBackgroundAsync(new PlayInfoUploadTask(info1, info2, info3,
        info4, info5, info6, info7));
  }

}
