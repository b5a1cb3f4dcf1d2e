/*
 * Builds every server URL the app requests and reads and writes persisted settings through the
 * inherited getConfig/setConfig store. Each host comes from a config key that falls back to a
 * fixed domain, and most query strings end with getArguments(). The class also resolves the
 * client's region: fetchIpInfo asks the data plugin first and otherwise requests the ip-info URL
 * asynchronously through IpInfoCallback. Both paths end in applyIpInfo, which merges the reply
 * with the saved config_ipinfo and reloads live channels when the region changed. The province,
 * isp and device-flag caches are filled on first read and kept for the life of the process.
 */
package com.jalronor.android.config;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.belnovio.android.common.AppType;
import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.plugin.IDataPlugin;
import com.belnovio.android.plugin.PluginFactory;
import com.belnovio.android.util.PrefsStore;
import com.belnovio.android.util.Utility;
import com.jalronor.android.HttpLoader;
import com.jalronor.android.MoliLogHelper;
import com.jalronor.android.MoliStatHelper;
import com.jalronor.android.R;
import com.jalronor.android.model.LiveChannel;
import com.jalronor.android.model.LiveChannelManager;
import com.jalronor.android.model.PlayItem;
import com.jalronor.android.model.UserDataType;
import com.jalronor.android.model.WebVideoPlayItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 获取默认配置
 *
 */
public final class AppConfig extends BaseSetting {

	// IP相关信息
	private static String clientIp = null;
	/**
	 * Cached province, null until getProvince or setProvince fills it; applyIpInfo declares its
	 * own local of the same name and never updates this cache.
	 */
	private static String province = null;
	/**
	 * Cached ISP, filled by getIsp or setIsp; null means not yet resolved.
	 */
	private static String isp = null;
	/**
	 * Three-state cache for isDuokanDevice: null means not computed yet, after which it holds the
	 * result for the rest of the process.
	 */
	private static Boolean duokanFlag = null;

	public static String getClearPlaylogUrl() {
		return String.format(
				"https://%s/clear.aspx?type=playlog&%s",
				getConfig("binddomain", "user.service.example"),
				getArguments()
		);
	}

	/**
	 * A configured ipinfo_url is used as is; otherwise the endpoint is built on the proxy domain,
	 * which is itself configurable.
	 */
	public static String getIpInfoUrl() {
		return getConfig(
			"ipinfo_url",
			String.format("http://%s/ipinfo.aspx", getConfig("proxydomain", "proxy.service.example"))
		);
	}

	/**
	 * Holds the ip from the last applied ip-info reply, and stays null until a reply carrying an
	 * ip has been applied.
	 */
	public static String getClientIp() {
		return clientIp;
	}

	/**
	 * IP信息
	 */
	public static void fetchIpInfo() {
		JSONObject object = null;
		try {
			// The plugin is tried first. A missing plugin, a plugin without the ipinfo method, a
			// null result or any throwable (including a non-JSONObject result failing the cast)
			// falls back to the asynchronous server request and returns, so the code below only
			// ever sees a plugin-supplied object.
			IDataPlugin ipinfoDataPlugin = PluginFactory.single().getDataPlugin();
			if (ipinfoDataPlugin != null &&  ipinfoDataPlugin.hasMethod("ipinfo")) {
				Object result = ipinfoDataPlugin.callMethod("ipinfo", new Object[]{getIpInfoUrl()});
				if (result == null) {
					requestIpInfoFromServer();
					return;
				}
				object = (JSONObject)result;
			} else {
				requestIpInfoFromServer();
				return;
			}
		} catch (Throwable e) {
			requestIpInfoFromServer();
			return;
		}
		// Failures while applying the plugin result are swallowed, without falling back to the
		// server request.
		try {
			applyIpInfo(object);
		} catch (Throwable e) {
		}
	}

	private static void requestIpInfoFromServer() {
		// The reply arrives later on IpInfoCallback, so fetchIpInfo returns before the region is
		// known.
		HttpLoader.requestAsync(getIpInfoUrl(), new IpInfoCallback(), 0);
	}

	public static String getExternalStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getSourceInfoUrl(int vid, int cid, int eid, int episode) {
		String url;
		// A positive eid selects the sourceinfo-3 endpoint, which carries eid; zero or a negative
		// eid uses sourceinfo-2 without it.
		if (eid > 0) {
			url = String.format(
				"http://%s/moli20/moli-tv/sourceinfo-3?vid=%d&cid=%d&eid=%d&episode=%d&%s",
				getConfig("serverdomain", "api.service.example"),
				vid, cid, eid, episode,
				getArguments()
			);
		} else {
			url = String.format(
				"http://%s/moli20/moli-tv/sourceinfo-2?vid=%d&cid=%d&episode=%d&%s",
				getConfig("serverdomain", "api.service.example"),
				vid, cid, episode,
				getArguments()
			);
		}
		return url;
	}

	public static String getDanmakuUrl(PlayItem item) {
		if (item == null) {
			return "";
		}
		String id = "";
		int sourceType = 0;
		// Only a LiveChannel (its channelId, sourceType 0) or a WebVideoPlayItem with a positive
		// videoId (sourceType 1) yields an id. A null item, any other item type or an empty
		// channelId returns an empty string.
		if (item instanceof LiveChannel) {
			id = ((LiveChannel)item).channelId;
			sourceType = 0;
		} else if (item instanceof WebVideoPlayItem) {
			if (((WebVideoPlayItem) item).videoId > 0) {
				id = String.valueOf(((WebVideoPlayItem) item).videoId);
				sourceType = 1;
			}
		}
		if (Utility.stringIsEmpty(id)) {
			return "";
		}
		// The request carries the current local time as yyyy-MM-dd HH:mm:ss, URL-encoded because
		// it contains a space and colons.
		String currentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		currentDateTime = Utility.encode(currentDateTime);
		return String.format("http://%s/moli20/moli-tv/danmaku?id=%s&sourceType=%d&datetime=%s&%s",
				getConfig("serverdomain", "api.service.example"),
				id,
				sourceType,
				currentDateTime,
				getArguments()
		);
	}

	public static String getUserDataUrl(UserDataType dataType) {
		// The enum constant name is lower-cased into dataType, so a constant FOO is sent as foo.
		return String.format(
				"https://%s/moli20/moli-tv/user.aspx?method=post&dataType=%s&%s",
				getConfig("binddomain", "user.service.example"),
				dataType.name().toLowerCase(),
				getArguments()
		);
	}

	public static String getPlayUrl(String deviceID, int movieId, int position) {
		return String.format(
				"https://%s/play.aspx?mid=%d&fid=%s&pos=%d&%s",
				getConfig("binddomain", "user.service.example"),
				movieId, deviceID, position,
				getArguments()
		);
	}

	public static String getFeedUrl(String deviceID, long pageId) {
		return String.format(
				"http://%s/feed.aspx?fid=%s&pageid=%d&%s",
				getConfig("serverdomain", "api.service.example"),
				deviceID,
				pageId,
				getArguments()
		);
	}

	public static String getEventLogUrl(String eventName, String paramString, int value) {
		String urlparams = null;
		// A paramString containing the m_m separator is split. The first piece stays bare and each
		// later piece i is appended as &value<i>=piece, so a m_m b m_m c becomes
		// a&value1=b&value2=c.
		if (paramString.contains("m_m")) {
			String[] params = paramString.split("m_m");
			if (params != null && params.length > 0) {
				for (int i = 0; i < params.length; i++) {
					if (urlparams == null) {
						urlparams = params[0];
					} else {
						urlparams += String.format("&value%d=%s", i,params[i]);
					}
				}
			}
		}
		// Without the separator, or when splitting leaves no usable piece, the raw paramString is
		// sent unchanged.
		if (Utility.stringIsEmpty(urlparams)) {
			urlparams = paramString;
		}

		// This URL uses getSimpleArguments instead of getArguments. The region parameter is the
		// URL-encoded saved config_ipinfo, or empty when nothing is saved.
		return String.format(
				"http://%s/fresh?id=%s&value=%s&count=%d&%s&region=%s",
				getConfig("eventlogdomain", "eventlog.service.example"),
				eventName,
				urlparams,
				value,
				getSimpleArguments(),
				Utility.checkNullString(getEncodedIpInfo())
		);
	}

	// 获取视频信息
	public static String getVideoUrl(Integer[] vids) {
		// Joins the ids with commas, so {3, 7, 9} gives 3,7,9; a null or empty array leaves vids
		// empty.
		StringBuilder vidstring = new StringBuilder("");
		if (vids != null && vids.length > 0) {
			for (int i = 0; i < vids.length; i++) {
				vidstring.append(vids[i].intValue());
				if (i != vids.length -1) {
					vidstring.append(",");
				}
			}
		}
		return String.format(
				"http://%s/moli20/moli-tv/getvideo?vids=%s&%s",
				getConfig("serverdomain", "api.service.example"),
				vidstring.toString(),
				getArguments()
		);
	}

	public static void setPlayDecode(int decode) {
		// Stored as a string; getPlayDecode parses it back.
		setConfig("config_play_decode", String.valueOf(decode));
	}

	public static void setUpgradeLastTime(long time) {
		setConfig("config_upgrade_lasttime", String.valueOf(time));
	}

    public static void setHasException(Boolean isHas) {
        setConfig("IsHasException", isHas.toString());
    }

    public static void setExceptionString(String exString) {
        try {
            setConfig("config_exception_string", exString);
        } catch (Exception e) {
        }
    }

	// 供 IpInfoCallback 调用
	static void onIpInfoResponse(JSONObject obj) throws JSONException {
		// Package-private entry point, so IpInfoCallback can reach the private applyIpInfo when
		// the asynchronous request completes.
		applyIpInfo(obj);
	}
	
	public static boolean isUpgradeEnabled() {
		// Two listed market channels depend on the upgrade_enabled setting, which defaults to off;
		// every other channel always allows upgrades.
		String market = getMarketChannel();
		if ("Market_Changhong".equals(market) ||
				"Market_TCL_HD".equals(market)) {
			return getConfigBoolean("upgrade_enabled", false);
		} else {
			return true;
		}
	}

	public static boolean isStandardApp() {
		// Both baby app types, and any device flagged by isDuokanDevice, count as non-standard.
		return Utility.getAppType() != AppType.JalroNorBaby
				&& Utility.getAppType() != AppType.JalroNorBabyHD
				&& !isDuokanDevice();
	}

	private static String getLiveDomain() {
		// Live endpoints use livedomain when it is configured and otherwise the general server
		// domain.
		return getConfig("livedomain", getConfig("serverdomain", "api.service.example"));
	}

	public static boolean isDuokanDevice() {
		// A stored key_duokanplayer value of 1 marks the device directly. When that value is
		// absent or not 1, or no context exists yet, the lower-cased Build.MODEL is checked for
		// either of two model substrings. The result is cached.
		if (duokanFlag == null) {
			Context context = Utility.getContext();
			if (context != null) {
				duokanFlag = Utility.parseInt(PrefsStore.getValue(context, "shared_jalronor", "key_duokanplayer")) == 1;
			}
			if (duokanFlag == null || !duokanFlag) {
				String model = Build.MODEL.toLowerCase();
				duokanFlag = model.contains("mibox") || model.contains("mitv");
			}
		}
		return duokanFlag != null ? duokanFlag.booleanValue() : false;
	}

	public static boolean shouldUpgradeWithoutLaunch() {
		// Returns false for two listed market channels. Otherwise upgrade_withoutlaunch (default
		// true) must hold, and devices flagged by isDuokanDevice also need
		// upgrade_withoutlaunch_mibox (default true).
		return !"Market_Xunma".equals(getMarketChannel()) &&
				!"Market_Xunma_HD".equals(getMarketChannel()) &&
				getConfigBoolean("upgrade_withoutlaunch", true) &&
				(!isDuokanDevice() || getConfigBoolean("upgrade_withoutlaunch_mibox", true));
	}

	public static String getVideoLiveUrl(String time) {
		// A null time becomes an empty parameter; any other value is URL-encoded.
		if (time == null) time = "";
		else time = Utility.encode(time);
		return String.format("http://%s/moli20/moli-tv/videolive?time=%s&%s",
				getLiveDomain(),
				time,
				getArguments()
		);
	}

	public static int getPlayDecode() {
		// A stored user choice takes priority, and a non-numeric stored value makes
		// Integer.valueOf throw NumberFormatException. An absent or empty value falls back to
		// getDefaultDecode.
		String decode = getConfig("config_play_decode");
		if (decode != null && decode.length() > 0) {
			return Integer.valueOf(decode);
		} else {
			return getDefaultDecode();
		}
	}

	public static String getVideoLiveLightUrl(String time) {
		if (time == null) time = "";
		else time = Utility.encode(time);
		return String.format("http://%s/moli20/moli-tv/videolive-light?time=%s&%s",
				getLiveDomain(),
				time,
				getArguments()
		);
	}

	public static String getFavVideoUrl(int mid) {
		return String.format(
				"https://%s/favvideo.aspx?mid=%d&%s",
				getConfig("binddomain", "user.service.example"),
				mid,
				getArguments()
		);
	}

    public static String getDelFavVideoUrl(int mid) {
        return String.format(
				"https://%s/favvideo.aspx?method=del&mid=%d&%s",
				getConfig("binddomain", "user.service.example"),
				mid,
				getArguments()
		);
    }

	public static String getVideoLiveSourceUrl(String channel) {
		return String.format(
				"http://%s/moli20/moli-tv/videolive-source?channel=%s&%s",
				getLiveDomain(),
				channel,
				getArguments()
		);
	}
	public static int getDefaultDecode() {
		String decode = getConfig("defaultdecode");
		int d = -1;
		if (decode != null && decode.length() > 0) {
			d = Utility.parseInt(decode);
		}
		// Only 0 and 1 are accepted. Any other value, including a missing setting, becomes 0 on TV
		// devices and 1 elsewhere, so a stored 2 on a phone yields 1.
		if (d != 0 && d != 1) {
			d = Utility.isTV() ? 0 : 1;
		}
		return d;
	}

	public static int getDefaultDecodeLive() {
		String decode = getConfig("defaultdecode_live");
		int d = -1;
		if (decode != null && decode.length() > 0) {
			d = Utility.parseInt(decode);
		}
		// Same rule as getDefaultDecode, but read from defaultdecode_live, so the live default can
		// differ from the on-demand one.
		if (d != 0 && d != 1) {
			d = Utility.isTV() ? 0 : 1;
		}
		return d;
	}

	public static String getEpgUrl(String channel) {
		return String.format(
				"http://%s/moli20/moli-tv/epg?channel=%s&%s",
				getLiveDomain(),
				channel,
				getArguments()
		);
	}

	public static long getUpgradeLastTime() {
		String lastTimeString = getConfig("config_upgrade_lasttime");
		long lastTime = 0;
		// A missing or unparseable timestamp yields 0.
		if (!Utility.stringIsEmpty(lastTimeString)) {
			try {
				lastTime = Long.valueOf(lastTimeString);
			} catch (Exception e) {
			}
		}
		return lastTime;
	}

	public static String getFavFeedUrl(String feedId) {
		return String.format(
				"https://%s/favfeed.aspx?fid=%s&%s",
				getConfig("binddomain", "user.service.example"),
				feedId,
				getArguments()
		);
	}

	public static String getDelFavFeedUrl(String feedId) {
		return String.format(
				"https://%s/favfeed.aspx?method=del&fid=%s&%s",
				getConfig("binddomain", "user.service.example"),
				feedId,
				getArguments()
		);
	}
	
	public static boolean isAllowCenterPlay() {
		// Defaults to false until setAllowCenterPlay stores a value.
		return getConfigBoolean("config_allow_centerplay", false);
	}

	public static void setAllowCenterPlay(boolean allow) {
		setConfig("config_allow_centerplay", String.valueOf(allow));
	}

	/**
	 * Merges a fresh ip-info reply with the saved config_ipinfo record (country,province,city,isp)
	 * and saves the result. It reloads live channels and writes the device stat when any field
	 * changed. The locals province and isp shadow the static caches, so getProvince and getIsp
	 * keep their cached values.
	 */
	private static void applyIpInfo(JSONObject obj) throws JSONException {
		String country = "";
		String province = "";
		String city = "";
		String isp = "";
		
		String seccountry = "";
		String secprovince = "";
		String seccity = "";
		String secisp = "";
		
		// clientIp is the only static field updated here; a reply without an ip leaves the
		// previous value.
		if (obj.has("ip")) {
            clientIp = obj.getString("ip");
        }

		if (obj.has("country")) {
            country = obj.getString("country");
        }
        // A literal null string in the reply is treated the same as a missing field.
        if (country == null || country.equalsIgnoreCase("null")) {
        	country = "";
        }

        if (obj.has("province")) {
            province = obj.getString("province");
        }
        if (province == null || province.equalsIgnoreCase("null")) {
        	province = "";
        }

        if (obj.has("city")) {
            city = obj.getString("city");
        }
        if (city == null || city.equalsIgnoreCase("null")) {
        	city = "";
        }

        if (obj.has("isp")) {
            isp = obj.getString("isp");
        }
        if (isp == null || isp.equalsIgnoreCase("null")) {
        	isp = "";
        }
		
		// The saved record is split on commas into at most four fields, and any extra fields are
		// ignored. split drops trailing empty fields, so a saved A,B,, leaves seccity and secisp
		// empty.
		String ipinfo = getConfig("config_ipinfo");
		if (!Utility.stringIsEmpty(ipinfo)) {
			String[] infos = ipinfo.split(",");
			if (infos != null && infos.length > 0) {
				for (int i = 0;i<infos.length;i++) {
					switch (i) {
					case 0:
						seccountry = infos[0];
						break;
					case 1:
						secprovince = infos[1];
						break;
					case 2:
						seccity = infos[2];
						break;
					case 3:
						secisp = infos[3];
						break;
					default:
						break;
					}
				}
			}
		}
		
		boolean countryChanged = false,provinceChanged = false,cityChanged = false,ispChanged = false;
		// An empty field is filled from the saved record only while no broader field has changed,
		// so a new country never inherits an old province. Example: saved A,B,C,D with a reply of
		// country A, empty province, city X and empty isp gives A,B,X, with cityChanged set.
		// ispChanged is also set because the empty isp differs from D.
		if (Utility.stringIsEmpty(country)) {
			country = seccountry;
		} else {
			if (!country.equalsIgnoreCase(seccountry)) {
				countryChanged = true;
			}
		}
		
		if (Utility.stringIsEmpty(province) && !countryChanged) {
			province = secprovince;
		} else {
			if (!province.equalsIgnoreCase(secprovince)) {
				provinceChanged = true;
			}
		}
		
		if (Utility.stringIsEmpty(city) && !countryChanged && !provinceChanged) {
			city = seccity;
		} else {
			if (!city.equalsIgnoreCase(seccity)) {
				cityChanged = true;
			}
		}
		
		if (Utility.stringIsEmpty(isp) && !countryChanged && !provinceChanged && !cityChanged) {
			isp = secisp;
		} else {
			if (!isp.equalsIgnoreCase(secisp)) {
				ispChanged = true;
			}
		}
		
		// The merged record is saved even when nothing changed, so it becomes the baseline for the
		// next reply and for getEncodedIpInfo.
		ipinfo = String.format(
				"%s,%s,%s,%s",
				country == null ? "" : country,
				province == null ? "" : province,
				city == null ? "" : city,
				isp == null ? "" : isp);
		setConfig("config_ipinfo", ipinfo);
		MoliLogHelper.info("ipinfo: " + ipinfo);

		// Any changed field reloads live channels: directly through an existing manager instance
		// with true, or through setNeedForced when no instance exists yet.
		if ((countryChanged || provinceChanged || cityChanged || ispChanged)) {
			if (LiveChannelManager.hasInstance()) {
				LiveChannelManager.getInstance().downloadLiveChannel(true);
			} else {
				LiveChannelManager.setNeedForced();
			}
			MoliStatHelper.writeDeviceStat();
		}
	}

	public static void reportString(String reportString) {
		// Empty strings are ignored; otherwise the string is handed to ConfigApplyTask on a
		// background thread and this call returns at once.
		if (!Utility.stringIsEmpty(reportString)) {
			Runnable runnabler = new ConfigApplyTask(reportString);
			Utility.runInBackgroundAsync(runnabler);
		}
	}

	/**
	 * Set by refreshSettings(true); runPendingIpInfoTask clears it and starts one
	 * RemoteConfigSyncTask per setting.
	 */
	private static boolean ipInfoPending = false;
	public static void runPendingIpInfoTask() {
		if (ipInfoPending) {
			ipInfoPending = false;
			Utility.runInBackgroundAsync(new RemoteConfigSyncTask());
		}
	}

	/**
	 * 刷新服务器配置
	 * @param rightNow 为 true 时标记 runPendingIpInfoTask 需要执行
	 */
	public static void refreshSettings(boolean rightNow) {
		if (rightNow) {
			ipInfoPending = true;
		}

		int svtime = 0;
		int rt = 0;
		int sv;
		sv = getConfigInt("setting_version", 0);
		svtime = 0;
		rt = getConfigInt("setting_rt", 0);
		// svtime stays 0, so setting_rt acts as an absolute deadline in epoch seconds. While the
		// deadline lies in the future, the saved upgrade JSON is checked on a background thread.
		// Otherwise settings are downloaded using the stored setting_version, so an rt of 0 always
		// downloads.
		if (svtime + rt > (System.currentTimeMillis() / 1000)) { // 未到刷新时间，使用已保存的升级配置
			Runnable upgradeRunnable = new UpgradeJsonTask();
			Utility.runInBackgroundAsync(upgradeRunnable);
		} else {
			HttpLoader.loadSettings(getSettingUrl(sv));
		}
	}

	public static String getTopKeywordsUrl() {
		return String.format(
				"http://%s/config/topkeywords.aspx?%s",
				getConfig("serverdomain", "api.service.example"),
				getArguments()
		);
	}

	public static int getPlayInterval() {
		// Defaults to 2 when no interval is configured.
		return getConfigInt("config_play_interval", 2);
	}

	public static int getPlayerFontSize() {
		String size = getConfig("PlayerFontSize");
		int fontSize = 0;
		if (size != null && size != "") {
			try {
				fontSize = Integer.valueOf(size);
			} catch (Exception e) {
			}
		}
		// A missing, unparseable or non-positive size falls back to 21.
		return fontSize <= 0 ? 21 : fontSize;
	}

	public static String getTvFilterUrl(int channelId) {
		return String.format(
				"http://%s/moli20/moli-tv/tvfilter?_channel=%d&%s",
				getConfig("serverdomain", "api.service.example"),
				channelId,
				getArguments()
		);
	}

	public static void setProvince(String newProvince) {
		// Updates the in-memory cache and persists config_province, so the next getProvince
		// returns this value without checking it against the resource list.
		province = newProvince;
		setConfig("config_province", province);
	}

	public static void setIsp(String newIsp) {
		isp = newIsp;
		setConfig("config_isp", isp);
	}

	public static String getProvince() {
		// A saved config_province is returned as is. Only when it is empty is the second field of
		// the saved config_ipinfo used, and a value not found case-insensitively in
		// R.array.provinces is replaced by that array's first entry. Without a context the
		// unchecked value, possibly empty, is cached; because the cache is then non-null, it is
		// never resolved again.
		if (province == null) {
			province = getConfig("config_province", "");
			if (Utility.stringIsEmpty(province)) {
				String ipinfo = getConfig("config_ipinfo");
				if (!Utility.stringIsEmpty(ipinfo)) {
					String[] infos = ipinfo.split(",");
					if (infos != null && infos.length > 1) {
						province = infos[1];
					}
				}

				Context context = Utility.getContext();
				if (context != null) {
					String[] provinceArray = context.getResources().getStringArray(R.array.provinces);
					boolean exist = false;
					if (!Utility.stringIsEmpty(province)) {
						for (int i = 0; i < provinceArray.length; i++) {
							String p = provinceArray[i];
							if (p.equalsIgnoreCase(province)) {
								exist = true;
								break;
							}
						}
					}
					if (!exist) {
						province = provinceArray[0];
					}
				}
			}
		}
		return province;
	}

	public static String getIsp() {
		// A saved config_isp is returned as is; when it is empty the first entry of R.array.isp is
		// used. Without a context an empty string is cached and kept.
		if (isp == null) {
			isp = getConfig("config_isp", "");
			if (Utility.stringIsEmpty(isp)) {
				Context context = Utility.getContext();
				if (context != null) {
					isp = context.getResources().getStringArray(R.array.isp)[0];
				}
			}
		}

		return isp;
	}

	public static String getLogDomain() {
		return getConfig("logdomain", "log.service.example");
	}

	public static String getAdDomain() {
		return getConfig("addomain", "ad.service.example");
	}

	public static String[] getBackupDomains() {
		// Reads a comma-separated list with two fixed defaults; an empty configured value returns
		// null instead of an empty array.
		String domains = getConfig("backupdomain", "api.backup.example,tv.backup.example");
		return Utility.stringIsEmpty(domains) ? null : domains.split(",");
	}

	public static String getSyncChannelUrl(String user) {
		String url = null;
		String code = null;

		if (Utility.stringIsEmpty(code)) {
			url = String.format(
					"http://%s/api/syncchannel.aspx?userid=%s&deviceid=%s&action=%d&%s",
					getConfig("userdomain", "my.service.example"),
					Utility.encode(user),
					getDeviceID(),
					1,
					getArguments()
			);
		} else {
			url = String.format(
					"http://%s/api/syncchannel.aspx?userid=%s&deviceid=%s&code=%s&action=%d&%s",
					getConfig("userdomain", "my.service.example"),
					Utility.encode(user),
					getDeviceID(),
					code,
					1,
					getArguments()
			);
		}
		return url;
	}

	public static String getSearchUrl(String key, long page) {
		return String.format(
				"http://%s/search.aspx?keyword=%s&pageid=%d&%s",
				getConfig("serverdomain", "api.service.example"),
				Utility.encode(key),
				page,
				getArguments()
		);
	}

	public static String getImageUrl(int movieId) {
		// Images are grouped in folders of 1000 ids, so movieId 12345 maps to /12/12345.jpg; a
		// non-positive id returns an empty string.
		if (movieId <= 0) return "";
		return String.format(
				"http://%s/%d/%d.jpg",
				getConfig("imagedomain", "img.service.example"),
				movieId / 1000,
				movieId
		);
	}

	public static String getHomeUrl(String fv) {
		return String.format(
			"http://%s/home.aspx?fv=%s&%s",
			getConfig("serverdomain", "api.service.example"),
			Utility.checkNullString(fv),
			getArguments()
		);
	}

	public static String getVideoIntroUrl(int movieId) {
		return String.format(
				"http://%s/moli20/moli-tv/videointro-2?vid=%d&%s",
				getConfig("serverdomain", "api.service.example"),
				movieId,
				getArguments()
		);
	}

	public static String getLog2Url(String logString) {
		return String.format("http://%s/log2.aspx?f=%s&%s",
				getConfig("logdomain", "log.service.example"),
				logString,
				getArguments()
		);
	}

    public static Boolean getHasException() {
        return getConfigBoolean("IsHasException");
    }

    public static String getExceptionString() {
        String str = null;
        try {
            str = getConfig("config_exception_string");
        } catch (Exception e) {
        }
        // Returns null for an absent value or a read that throws.
        if (str == null || str == "") {
            return null;
        }
        return str;
    }

	public static String getTvPlaylistUrl(Integer[] playlist) {
		// Uses the same comma join as getVideoUrl, sent as the ids parameter.
		StringBuilder vidstring = new StringBuilder("");
		if (playlist != null && playlist.length > 0) {
			for (int i = 0; i < playlist.length; i++) {
				vidstring.append(playlist[i].intValue());
				if (i != playlist.length -1) {
					vidstring.append(",");
				}
			}
		}
		return String.format(
				"http://%s/moli20/moli-tv/tvplaylist.aspx?ids=%s&%s",
				getConfig("serverdomain", "api.service.example"),
				vidstring.toString(),
				getArguments()
		);
	}

	public static String getSourceListUrl(int vid) {
		// The vid argument is sent as the cid parameter.
		return String.format(
				"http://%s/moli20/moli-tv/sourcelist-2?cid=%d&%s",
				getConfig("serverdomain", "api.service.example"),
				vid,
				getArguments()
		);
	}

	public static String getLogUrl(String logString) {
		return String.format("http://%s/log.aspx?f=%s&%s",
				getConfig("logdomain", "log.service.example"),
				logString,
				getArguments()
		);
	}

	public static String getSettingUrl(int sv) {
		// sv is the locally known setting_version, which refreshSettings passes in.
		return String.format(
				"http://%s/moli20/moli-tv/setting?sv=%d&%s",
				getConfig("serverdomain", "api.service.example"),
				sv,
				getArguments()
		);
	}
	
	public static String getLoginUrl() {
		return String.format(
				"https://%s/login.aspx?%s",
				getConfig("binddomain", "user.service.example"),
				getArguments()
		);
	}

	public static String getUserQueryUrl() {
		return String.format(
				"https://%s/moli20/moli-tv/user.aspx?method=query&queryType=%d&%s",
				getConfig("binddomain", "user.service.example"),
				2,
				getArguments()
		);
	}

	public static String getClearFavVideosUrl() {
		return String.format(
				"https://%s/clear.aspx?type=favvideos&%s",
				getConfig("binddomain", "user.service.example"),
				getArguments()
		);
	}

	public static String getClearFavFeedsUrl() {
		return String.format(
				"https://%s/clear.aspx?type=favfeeds&%s",
				getConfig("binddomain", "user.service.example"),
				getArguments()
		);
	}

	public static String getApiErrorUrl() {
		String apiErrUrl = null;
		// The data plugin may supply this endpoint as a String; a missing plugin, or a non-String
		// or empty result, falls back to the fixed log host.
		IDataPlugin ipinfoDataPlugin = PluginFactory.single().getDataPlugin();
		if (ipinfoDataPlugin != null) {
			Object result = ipinfoDataPlugin.getData(10008, null);
			if (result != null && result instanceof String) {
				apiErrUrl = (String)result;
			}
		}
		if (Utility.stringIsEmpty(apiErrUrl)) apiErrUrl = "http://log1.service.example:9312/apierr";
		return apiErrUrl;
	}

	public static String getNoSourceUrl() {
		String nosourceUrl = null;
		IDataPlugin dataPlugin = PluginFactory.single().getDataPlugin();
		if (dataPlugin != null) {
			// Same plugin-then-fixed-host fallback as getApiErrorUrl, under a different data key.
			Object result = dataPlugin.getData(10007, null);
			if (result != null && result instanceof String) {
				nosourceUrl = (String)result;
			}
		}
		if (Utility.stringIsEmpty(nosourceUrl)) nosourceUrl = "http://log1.service.example:9312/nosource";
		return nosourceUrl;
	}

	public static String getHighQualityFeedUrl() {
		return String.format("http://%s/HighQualityFeed.aspx?%s",
				getConfig("serverdomain", "api.service.example"),
				getArguments()
		);
	}

	public static String getSpecifyFeedsUrl() {
		return String.format("http://%s/SpecifyFeeds.aspx?%s",
				getConfig("serverdomain", "api.service.example"),
				getArguments()
		);
	}

	/**
	 * 获取ip信息
	 * @return url-encode后的ipinfo
	 */
	public static String getEncodedIpInfo() {
		// Returns an empty string instead of null when nothing is saved, so the result can go
		// straight into a query string.
		String saveIpinfo = AppConfig.getConfig("config_ipinfo");
		if (!Utility.stringIsEmpty(saveIpinfo)) {
			return Utility.encode(saveIpinfo);
		}
		return "";
	}
	
	public static String getLibConfigUrl() {
		// The type parameter is the enum constant name of Utility.getLibType(), unchanged in case.
		return String.format(
				"http://%s/moli20/moli-tv/libupgrade?type=%s&%s",
				getConfig("serverdomain", "api.service.example"),
				Utility.getLibType().name(),
				getArguments());
	}
	
	public static String getLibDir() {
		// Creates the libs folder under the app data path on demand; the path is returned whether
		// or not mkdirs succeeded.
		File f = new File(Utility.combinePath(getAppDataPath(), "libs"));
		if (!f.exists()) {
			f.mkdirs();
		}
		return f.getAbsolutePath();
	}

	public static String getDownloadFolder() {
		String downloadPath = getConfig("download_folder");
		// A configured folder is used when it exists or can be created. An unset folder, a failed
		// mkdirs or a SecurityException switches to a fixed Download folder under
		// /mnt/sdcard/VideoApp/, which is created if missing and returned even if that creation
		// fails.
		if (downloadPath != null && downloadPath.length() > 0) {
			File file = new File(downloadPath);
			if (!file.exists()) {
				try {
					if(!file.mkdirs()){
						downloadPath = null;
					}
				} catch (SecurityException e) {
					downloadPath = null;
					e.printStackTrace();
				}
			}
		} else {
			downloadPath = null;
		}
		if (downloadPath == null) {
			downloadPath = Utility.combinePath("/mnt/sdcard/VideoApp/", "Download");
			File downloadFile = new File(downloadPath);
			if (!downloadFile.exists()) downloadFile.mkdirs();
		}
		return downloadPath;
	}
}
