/*
 * Supplies the URL parser plugin with its environment: the app Context, the class loader of
 * WebVideoUrlParserManager, fixed flags (URL testing on, server mode off), a logger and a map of
 * extra info. getExtraInfo reads the manager's playItem at call time, so its ids reflect whichever
 * item is set then.
 */
package com.jalronor.android.model;

import android.content.Context;
import android.os.Build;

import com.belnovio.android.player.CpuInfo;
import com.belnovio.android.plugin.IParserContext;
import com.belnovio.android.plugin.IPluginLoger;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

final class ParserContext implements IParserContext {

	final WebVideoUrlParserManager manager;

	ParserContext(WebVideoUrlParserManager manager) {
		super();
		this.manager = manager;
	}

	@Override
	public final boolean enableUrlTest() {
		return true;
	}

	@Override
	public final ClassLoader getClassLoader() {
		return WebVideoUrlParserManager.class.getClassLoader();
	}

	@Override
	public final Context getContext() {
		return Utility.getContext();
	}

	@Override
	public final boolean isServerMod() {
		return false;
	}

	@Override
	public final Map getExtraInfo() {
		// Built fresh on each call; keys from the play item are added first, then app and device
		// fields.
		HashMap logInfo = new HashMap();
		// Wrapped on its own, so a failing getter on the play item still leaves the device fields
		// to be added below.
		try {
			if (manager.playItem != null) {
				logInfo.put("vid", manager.playItem.getWebVideoId());
				logInfo.put("cid", manager.playItem.getCollectionId());
				logInfo.put("epid", manager.playItem.getEpisodeId());
				logInfo.put("session", manager.playItem.getSessionId());
				// Only FVideo items add fvid and fid; fid goes through Utility.checkNullString.
				if (manager.playItem instanceof FVideo) {
					logInfo.put("fvid", ((FVideo) manager.playItem).id);
					logInfo.put("fid", Utility.checkNullString(((FVideo) manager.playItem).fid));
				}
			}
		} catch (Exception e) {
		}
		// If any call here throws, the keys already put remain and the partial map is still
		// returned.
		try {
			logInfo.put("logdomain", AppConfig.getLogDomain());
			logInfo.put("version", Utility.getMoliVersionName());
			logInfo.put("uuid", AppConfig.getMyUUID());
			logInfo.put("os", Build.VERSION.RELEASE);
			logInfo.put("device", "android");
			logInfo.put("deviceid", AppConfig.getDeviceID());
			logInfo.put("userid", AppConfig.getUserID());
			logInfo.put("app", AppConfig.getAppArg());
			logInfo.put("region", AppConfig.getEncodedIpInfo());
			logInfo.put("model", Build.MODEL);
			logInfo.put("buildboard", Build.BOARD);
			logInfo.put("buildbrand", Build.BRAND);
			logInfo.put("buildcpuabi", Build.CPU_ABI);
			logInfo.put("builddevice", Build.DEVICE);
			logInfo.put("builddisplay", Build.DISPLAY);
			// Caught separately, so a missing Build.FINGERPRINT field skips only this key and the
			// rest of the block still runs.
			try{
				logInfo.put("buildfingerprint", Build.FINGERPRINT);
			}catch(NoSuchFieldError e) {
			}
			logInfo.put("buildhost", Build.HOST);
			logInfo.put("buildid", Build.ID);
			logInfo.put("buildmanufacturer", Build.MANUFACTURER);
			logInfo.put("buildproduct", Build.PRODUCT);
			logInfo.put("buildtags", Build.TAGS);
			logInfo.put("buildtype", Build.TYPE);
			logInfo.put("builduser", Build.USER);
			CpuInfo cpuInfo = new CpuInfo();
			logInfo.put("cpuprocessor", cpuInfo.getProcessor());
			logInfo.put("cpufeature", cpuInfo.getFeatures());
		} catch (Exception e) {
		}
		return logInfo;
	}

	@Override
	public final IPluginLoger getLoger() {
		// A new ParserLoger is created on every call.
		return new ParserLoger(this);
	}
}
