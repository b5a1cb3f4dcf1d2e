/*
 * Downloads ad images into a local cache named by the MD5 of each URL, and hands ad log URLs to a
 * background LogSender.
 */
package com.belnovio.android.ads;

import com.belnovio.android.common.BaseSetting;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import java.io.File;

public final class AdResources {
	/**
	 * @param imageUrl 图片地址
	 * @return 返回图片本地绝对地址
	 */
    public static String downloadImage(String imageUrl) {
    	if (Utility.stringIsEmpty(imageUrl))
    		return null;
    	String fileName = MD5Util.getMD5String(imageUrl);
    	String localPath = Utility.combinePath(BaseSetting.getAdResFolder(), fileName);
    	// A cached file is reused without downloading; otherwise the image goes to a .tmp file
    	// renamed only on success, so a partial file never sits at the cached path.
    	if (!Utility.isFileExists(localPath)) {
			String tmpFile = localPath + ".tmp";
        	if (HttpRequest.downloadFile(imageUrl, tmpFile)) {
        		Utility.RenameFile(tmpFile, localPath);
        	} else {
        		Utility.deleteFile(new File(tmpFile));
        	}
    	}
    	// Checked again after the rename, so null tells callers the image is not on disk.
    	if (Utility.isFileExists(localPath)) {
    		Utility.LogD("MoliAdLog", "downloadImageRes success: "+imageUrl);
    		return localPath;
		}
		Utility.LogD("MoliAdLog", "downloadImageRes fail: "+imageUrl);
		return null;
    }
    
    public static void sendLog(String logUrl, boolean addArguments) {
    	if (Utility.stringIsEmpty(logUrl)) return;
    	// Sending runs off the calling thread; an empty URL sends nothing.
    	Utility.runInBackgroundAsync(new LogSender(logUrl, addArguments));
    }
}
