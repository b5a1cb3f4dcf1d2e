/*
 * Describes one downloadable library read from a config object keyed by library name. It compares
 * the advertised version with the locally recorded one to decide whether an upgrade is needed. It
 * accepts a downloaded file's path only after its MD5 matches. hasError is true when an upgrade is
 * needed but no verified file has been recorded.
 */
package com.jalronor.android.model;

import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;
import com.jalronor.android.CacheCleaner;
import com.jalronor.android.config.AppConfig;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class LibData {
	public String libName;
	public int newVersion;
	public int oldVersion;
	public String url;
	public String md5;
	public String downloadedFilePath = null;
	public boolean isCompleted = false;
	public String errorMessage = null;
	public int downloadTimes = 0;
	

	public LibData (JSONObject config, String libName){
		this.libName = libName;
		if(config!=null && config.has(this.libName)){
			try {
				JSONObject libInfo = config.getJSONObject(this.libName);
				newVersion = Utility.parseInt(libInfo.get("version"));
				// oldVersion becomes the greater of the stored config value (default 0) and
				// CacheCleaner.getVersion(). For example, stored 3 and current 5 give 5.
				oldVersion = AppConfig.getConfigInt(CacheCleaner.getConfigKey(libName), 0);
				int currentVersion = CacheCleaner.getVersion();
				oldVersion = Math.max(oldVersion, currentVersion);
				url = libInfo.getString("url");
				md5 = libInfo.getString("md5");
				
			} catch (JSONException e) {
				// A missing or malformed field resets newVersion to 0, so needUpgrade is false
				// whenever oldVersion is 0 or more. Fields read before the failure keep their
				// values.
				newVersion = 0;
			}
		}
	}
	
	public boolean hasError(){
		return needUpgrade() && !isDownloadedSuccess();
	}
	
	public boolean isDownloadedSuccess(){
		return !Utility.stringIsEmpty(downloadedFilePath);
	}
	
	public boolean needUpgrade(){
		return newVersion > oldVersion && !Utility.stringIsEmpty(url) && !Utility.stringIsEmpty(md5);
	}
	
	public void setDownloadedFilePath(String path) {
		if (Utility.stringIsEmpty(path) || Utility.stringIsEmpty(md5)) {
			return;
		}
		// This local md5 shadows the field. The comparison is exact string equality, and on a
		// mismatch downloadedFilePath stays unset.
		String md5 = MD5Util.getFileMD5Checksum(new File(path));
		if (this.md5.equals(md5)) {
			downloadedFilePath = path;
		} else {
			errorMessage = "md5 is not matched";
		}
	}
}
