/*
 * Drives in-app upgrades from an upgrade JSON object with version, maxVersion, minVersion, msg and
 * url fields. checkUpgrade decides whether to prompt and posts a forced or regular dialog to the
 * UI thread, and showUpgradeDialog builds that prompt. downloadUpgrade installs an already saved
 * APK for the version or downloads it behind a progress dialog. The two static builders hold the
 * open dialogs so that each new prompt closes them first.
 */
package com.jalronor.android;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.HeaderJsonConverter;
import com.belnovio.android.util.Utility;
import com.jalronor.android.config.AppConfig;
import com.jalronor.android.view.player.PlayerManager;
import com.jalronor.android.view.widget.MoliDialogBuilder;

import java.io.File;

import org.json.JSONObject;

public final class UpgradeDialogHelper {
	public static void showUpgradeDialog(int version, String msg, String url,boolean fromSetting) {
		// The current screen context is preferred, then the application context. With neither,
		// nothing is shown and the last-prompt time stays unchanged.
		Context context = Utility.getCurrentContext();
		if(context == null)
			context = Utility.getContext();
		if(context != null){
			AnalyticsHelper.onEvent(context, "Upgrade_Dialog", String.valueOf(Utility.getVersionCode()));
			// Only one upgrade or download dialog is kept at a time, so both are dismissed before
			// a new prompt is built.
			if(downloadDialog!=null){
				downloadDialog.dismiss();
				downloadDialog=null;
			}
			if(upgradeDialog!=null){
				upgradeDialog.dismiss();
				upgradeDialog=null;
			}
			upgradeDialog = new MoliDialogBuilder(context, DisplayUtil.getScaledSize(564), (byte) 0).setMessage(msg)
					.setButton(2131165241, 2131361944,
							new UpgradeDownloadClickListener(url, version));
			// From settings only the download button is added and show gets an
			// UpgradeIgnoreClickListener. Otherwise later and ignore-version buttons are added and
			// show gets an UpgradeDialogCancelListener.
			if(fromSetting)
				Utility.showDialog(upgradeDialog.show(new UpgradeIgnoreClickListener(url, version)));
			else
				Utility.showDialog(upgradeDialog.setButton(2131165242,
					2131361945, new UpgradeLaterClickListener()).setButton(
						2131165248, 2131361946,
						new IgnoreVersionClickListener(version)).show(new UpgradeDialogCancelListener()));
			// This time feeds the interval check in checkUpgrade, which holds back automatic
			// prompts until upgrade_interval_time seconds have passed.
			AppConfig.setUpgradeLastTime(System.currentTimeMillis());
		}
	}

	static MoliDialogBuilder upgradeDialog = null;
	static MoliDialogBuilder downloadDialog = null;

	public static void downloadUpgrade(String url,int version){
		String apkPath = AppConfig.getConfig("config_upgrade_apkpath");
		if(!Utility.stringIsEmpty(apkPath)){
			File apkFile = new File(apkPath);
			if(apkFile.exists()){
				// A saved APK is reused only when its name ends with the version: for 120, names
				// ending in _120.apk or .120.apk match. Any other file leads to a new download.
				if(apkFile.getName().endsWith("_"+String.valueOf(version)+".apk")||apkFile.getName().endsWith("."+String.valueOf(version)+".apk")){
					AnalyticsHelper.onEvent(Utility.getContext(), "Upgrade_Install", String.valueOf(Utility.getVersionCode()));
					Utility.installApk(apkFile, Utility.getContext());
					return;
				}
			}
		}
		Context context = Utility.getCurrentContext();
		if(context == null)
			context = Utility.getContext();
		if(context != null){
			AnalyticsHelper.onEvent(context, "Upgrade_Download", String.valueOf(Utility.getVersionCode()));
			// Without a download directory the files directory is used. downloadFile then gets the
			// bare file name and true, instead of the full path and false.
			String baseDir=DisplayUtil.getDownloadDir();
			boolean isSdCard=true;
			if(Utility.stringIsEmpty(baseDir))
			{
				baseDir=context.getFilesDir().getAbsolutePath();
				isSdCard=false;
			}
			String filename=AppConfig.getPackageName()+"_"+String.valueOf(version)+".apk"+".tmp";
			String apkFilepath=Utility.combinePath(baseDir, filename);
			downloadDialog = new MoliDialogBuilder(context,2130903064);
			final TextView downloadText=(TextView) downloadDialog.findView(R.id.tv_download);
			final ProgressBar downloadBar=(ProgressBar) downloadDialog.findView(R.id.pb_download);
			long startTime=System.currentTimeMillis();
			// The returned download thread goes to the cancel listener, which is passed to both
			// setSecondaryButton and buildDialog.
			Thread downloadThread=HttpRequest.downloadFile(url, isSdCard?apkFilepath:filename, !isSdCard, new DownloadProgressListener(downloadBar, downloadText, apkFilepath, startTime));
			UpgradeCancelListener cancelListener=new UpgradeCancelListener(downloadThread);
			Utility.showDialog(downloadDialog.setSecondaryButton(2131165242, 2131361802, cancelListener)
					.setButton(2131165241, 2131362114, new BackgroundDownloadClickListener())
					.buildDialog(cancelListener, false));
			
		}
	}

	/**
	 * Returns true only when the larger of version and maxVersion in the stored JSON exceeds the
	 * installed version code. For example, 120 and 125 against an installed 121 gives true.
	 * Unparsable JSON, missing fields or any exception give false.
	 */
	public static boolean isUpgradeAvailable() {
		String jsonStr=AppConfig.getConfig("config_upgrade_json");
		Object parsed=Utility.parseJSONObject(jsonStr);
		if(parsed==null||!(parsed instanceof JSONObject))return false;
		JSONObject jsonObj=(JSONObject) parsed;
		try{
			if(jsonObj!=null&&jsonObj.has("version")&&jsonObj.has("msg") && jsonObj.has("url")){
				int maxVersion = HeaderJsonConverter.getInt(jsonObj, "maxVersion", 0);
				int version = HeaderJsonConverter.getInt(jsonObj, "version", 0);
				version=maxVersion>=version?maxVersion:version;
				if(version > Utility.getVersionCode())
					return true;
				else
					return false;
			}
		}catch(Exception ex){}
		return false;
	}
	/**
	 * Returns true when a dialog was posted. Automatic checks stop while a player exists, or when
	 * the app is neither top-running nor home. They also stop within the interval since the last
	 * prompt, and when the dialog field parses false. Without a screen context they also need
	 * shouldUpgradeWithoutLaunch and the same interval since the last quit.
	 */
	public static boolean checkUpgrade(JSONObject jsonObj,boolean fromSetting){
		if(!AppConfig.isUpgradeEnabled())return false;
		boolean result=false;
		if(!fromSetting){
			if(PlayerManager.getInstance()!=null
					|| ( !Utility.isTopRunning() && !Utility.isHome()))
				return false;
			int upgradeInterval = AppConfig.getConfigInt("upgrade_interval_time", 24*60*60);
			if(Utility.getCurrentContext()!=null){
				long lastTime = AppConfig.getUpgradeLastTime();
				// The difference is in seconds: with the default of 86400, a prompt 23 hours ago
				// still blocks.
				if((System.currentTimeMillis()-lastTime)/1000<upgradeInterval)
					return false;
			}
			else{
				if(!AppConfig.shouldUpgradeWithoutLaunch())
					return false;
				long lastTime = AppConfig.getUpgradeLastTime();
				long lastQuitTime = Utility.parseLong(AppConfig.getConfig("config_lastquittime"));
				if((System.currentTimeMillis()-lastTime)/1000<upgradeInterval
						||(System.currentTimeMillis()-lastQuitTime)/ 1000 < upgradeInterval)
					return false;
			}	
			
			String upgradeConstraints = HeaderJsonConverter.getString(jsonObj, "dialog");
			if(!Utility.parseBoolean(upgradeConstraints, true))
				return false;
		}
		try{
			if(jsonObj!=null&&jsonObj.has("version")&&jsonObj.has("msg") && jsonObj.has("url")){
				int maxVersion = HeaderJsonConverter.getInt(jsonObj, "maxVersion", 0);
				int version = HeaderJsonConverter.getInt(jsonObj, "version", 0);
				// Automatic checks always use version, while settings use the larger value. With
				// version 120 and maxVersion 125, the automatic check offers 120 and settings
				// offer 125.
				version=!fromSetting&&maxVersion>version?version:maxVersion>=version?maxVersion:version;
				final String msg = jsonObj.getString("msg");
				String url = jsonObj.getString("url");
				int minVersion=0;
				if(jsonObj.has("minVersion")){
					minVersion=Utility.parseInt(jsonObj.get("minVersion"));
				}
				if(!Utility.stringIsEmpty(url)){
					// Appends the market channel, installed version code and name, and build-type
					// ordinal as a query string.
					url=url+String.format("?channel=%s&v=%d&vn=%s&bt=%d", new Object[]{
							AppConfig.getMarketChannel(),
							Utility.getVersionCode(),
							Utility.getVersionName(),
							AppConfig.getBuildType().ordinal()});
				}
				final String downloadUrl = url;
				int curVersion=Utility.getVersionCode();
				// A minVersion above the installed version forces the dialog whatever the version,
				// URL or ignored version.
				if(minVersion>curVersion){
					// the dialog counts as shown even if posting it to the UI thread fails
					result=true;
					Utility.runInUIThread(new ShowForceUpgradeDialogTask(version, msg, downloadUrl));
				}else if(version>curVersion&&!Utility.stringIsEmpty(downloadUrl)){
					// The version stored in config_ignoreversion is skipped only by automatic
					// checks; from settings it is treated as 0.
					int ignorVersion=fromSetting?0:AppConfig.getConfigInt("config_ignoreversion", 0);
					if(ignorVersion!=version){
						result=true;
						Utility.runInUIThread(new ShowUpgradeDialogTask(version, msg, downloadUrl));
					}
				}
			}
		}
		catch(Exception ex){
		}
		
		return result;
	}
}
