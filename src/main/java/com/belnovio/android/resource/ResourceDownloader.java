/*
 * Fetches resource files over HTTP into a temp dir, checks their md5 and copies them to their
 * target. The public downloadSync(File, IResourceInfo) is the blocking entry point: it makes up to
 * three rounds over the CDN urls from BaseContentProvider.Default, or over the info url alone.
 * Each url goes through innerDownloadSync, which streams to a temp file named after the resource,
 * verifies it, copies it to the target and deletes the temp file. download passes the same work to
 * HttpRequest asynchronously with a callback. Results are reported as the k* codes.
 */
package com.belnovio.android.resource;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.net.util.HttpRequest;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class ResourceDownloader {
	private final static String HTTPMETHOD_GET = "GET";
	/**
	 * The read timeout is 30 seconds, in milliseconds.
	 */
	private final static int READTIMEOUT = 30 * 1000;
	public final static int kDownloadSuccess = 0;
	public final static int kDownloadErr = 1;
	public final static int kCheckSumErr = 2;
	
	public interface IResourceDownloadListener {
		public void OnDownloadSuccess(File srcFile);
		public void OnDwonloadFail(int errCode, Throwable ex);
	}
	
	private File mTmpDir;
	public ResourceDownloader(File tmpDir) {
		mTmpDir = tmpDir;
	}

	private int downloadSync(String url, File outputFile)
	{
		// Blocking network I/O is refused on the UI thread.
		if(Utility.isInUIThread()) {
			throw new IllegalStateException("sync download process may not allow to run on main thread");
		}
		if(Utility.stringIsEmpty(url)) {
			throw new IllegalArgumentException("download url is empty");
		}
		
		// Any existing file is removed first so bytes from an earlier attempt never remain.
		if(outputFile.exists()) {
			outputFile.delete();
		}
		
		try {
			outputFile.createNewFile();
		}
		catch (IOException e){
			e.printStackTrace();
		}
		FileOutputStream output = null;
		InputStream input = null;
		HttpURLConnection con = null;
		long totalRead = 0;
		try {
			URL connUrl = new URL(url);
			con = (HttpURLConnection)connUrl.openConnection();
			HttpRequest.setMethod(con,HTTPMETHOD_GET);
			con.setReadTimeout(READTIMEOUT);
			input = con.getInputStream();
			Utility.LogD("Debug", "contentEncoding: " + con.getContentEncoding());
			final int contentLength = con.getContentLength();
			byte[] buffer = new byte[1024];
			output = new FileOutputStream(outputFile);
			int read = 0;
			// The loop stops at end of stream, on a read of 0 bytes, or when the thread is
			// interrupted.
			while(!Thread.currentThread().isInterrupted() 
					&& ((read = input.read(buffer))>0)){
				output.write(buffer, 0, read);
				totalRead += read;
			}
			// Success needs the byte count to equal Content-Length; when the length is unknown
			// (-1), any uninterrupted read to the end counts. For example, 2048 bytes read against
			// 4096 expected falls through to kDownloadErr.
			if(totalRead == contentLength
					|| (contentLength < 0 && !Thread.currentThread().isInterrupted())) {
				return kDownloadSuccess;
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
		} 
		finally {
			if (input != null) {
				try {
					input.close();
				} catch (Exception ex) {
				}
			}
			if(output != null) {
				try {
					output.flush();
					output.close();
				} catch (Exception ex1) {
				}
			}

			if(con != null) {
				con.disconnect();
			}
		}
		// This is reached after any exception and after a short or interrupted read.
		return kDownloadErr;
	}

	private int innerDownloadSync(File file, IResourceInfo info, String url) {
		int ret = kDownloadErr;
		if(info == null) {
			throw new NullPointerException("input null");
		}
		if(Utility.stringIsEmpty(url)) {
			throw new IllegalArgumentException("download url is empty");
		}
		String filename = info.getName();
		if(Utility.stringIsEmpty(filename)) {
			throw new IllegalArgumentException("resource name is empty");
		}
		if(!mTmpDir.exists()) {
			mTmpDir.mkdirs();
		}
		File tmpFile = new File(mTmpDir, filename);
		int downloadRet = downloadSync(url, tmpFile);
		if(downloadRet == kDownloadSuccess) {
			String md5 = MD5Util.getFileMD5Checksum(tmpFile);
			// An empty expected md5 skips the check; a mismatch gives kCheckSumErr and leaves the
			// target untouched.
			if(!Utility.stringIsEmpty(info.getMd5()) && !info.getMd5().equals(md5)) {
				ret = kCheckSumErr;
			}
			else {
				Utility.copyFile(tmpFile.getAbsolutePath(), file.getAbsolutePath(),true);
				// Success is judged by the target file existing after the copy.
				if(file.exists()) {
					ret = kDownloadSuccess;
				}
			}
		}
		else {
			ret = downloadRet;
		}
		// The temp file is removed on every outcome that reaches this point, whether success or
		// failure.
		Utility.deleteFile(tmpFile);
		return ret;
	}
	
	
	public void download(File targetFile, IResourceInfo info,
			IResourceDownloadListener listener) {
		if(info == null) {
			throw new NullPointerException("input null");
		}
		
		String url = info.getUrl();
		if(Utility.stringIsEmpty(url)) {
			throw new IllegalArgumentException("download url is empty");
		}
		
		String filename = info.getName();
		if(Utility.stringIsEmpty(filename)) {
			throw new IllegalArgumentException("resource name is empty");
		}
		
		File tmpFile = new File(mTmpDir, filename);
		// Unlike downloadSync, this path makes no retries and uses no CDN urls.
		HttpRequest.downloadFile(url, tmpFile.getAbsolutePath(), false, new ResourceFileDownloadCallback(this, tmpFile, listener, info, targetFile));
	}

	public int downloadSync(File file, IResourceInfo info)
	{
		int result = kDownloadErr;
		int retry = 0;
		// Each of the up to three rounds asks for the CDN urls again.
		while(retry < 3)
		{
			retry++;
			ArrayList<String> cdnUrls = null;
			if(BaseContentProvider.Default != null){
				cdnUrls = BaseContentProvider.Default.convertCDNUrl(info.getUrl());
			}
			
		    if(cdnUrls != null && cdnUrls.size() > 0){
		    	int i = -1;
		    	ArrayList<String> failedCDNDomain = new ArrayList<String>();
		        for ( String downloadUrl : cdnUrls) {
		        	i++;
		        	String domain = Utility.getDomain(downloadUrl);
		        	failedCDNDomain.add(domain);
		        	// Urls are tried in order until one succeeds. Every domain tried, including
		        	// the one that succeeds, is added to failedCDNDomain.
		        	result = innerDownloadSync(file, info, downloadUrl);
        			if(result == ResourceDownloader.kDownloadSuccess)
        				break;
        		}
		        //request cdn event
		        if(i > 0){
		        	AnalyticsHelper.onRequestCDNEvent(info.getUrl(), failedCDNDomain, i, result == ResourceDownloader.kDownloadSuccess);
		        }
		        if(result == ResourceDownloader.kDownloadSuccess)
		        	break;
			}else{
				result = innerDownloadSync(file, info, info.getUrl());
				if(result == ResourceDownloader.kDownloadSuccess)
					break;
			}
		}
		// The last attempt's code is returned, so a checksum failure on the final try surfaces as
		// kCheckSumErr.
		return result;
	}
	
	
}
