/*
 * Handles the end of one resource download. It checks the temporary file against the resource's
 * expected MD5, copies the file to the target path, and reports the outcome to an optional
 * listener. Code 1 means the download itself failed or left no file. Code 2 means the file arrived
 * but failed verification or copying.
 */
package com.belnovio.android.resource;

import com.belnovio.android.net.util.HttpRequest.OnDownloadProgress;
import com.belnovio.android.resource.ResourceDownloader.IResourceDownloadListener;
import com.belnovio.android.util.MD5Util;
import com.belnovio.android.util.Utility;

import java.io.File;
import java.io.IOException;

final class ResourceFileDownloadCallback extends OnDownloadProgress {
		final File tempFile;
		final IResourceInfo resourceInfo;
		final File targetFile;
		final IResourceDownloadListener listener;
		final ResourceDownloader downloader;
		
		ResourceFileDownloadCallback(ResourceDownloader downloader, File tempFile, IResourceDownloadListener listener,
				IResourceInfo resourceInfo, File targetFile){
			this.downloader = downloader;
			this.tempFile = tempFile;
			this.listener = listener;
			this.resourceInfo = resourceInfo;
			this.targetFile = targetFile;
		}
		
		@Override
		public final void onCompleted(long totalLength, String folder){
			if (!tempFile.exists()){
				if (listener != null)
					listener.OnDwonloadFail(1, new IOException("file not found"));
			}else{
				String checksum = MD5Util.getFileMD5Checksum(tempFile);
				String expectedChecksum = resourceInfo.getMd5();
				// An empty expected checksum accepts any file. If the temp file could not be read,
				// checksum is null, so any non-empty expected value fails.
				boolean checkSumCorrect = Utility.stringIsEmpty(expectedChecksum) ? true : expectedChecksum.equals(checksum);
				if (checkSumCorrect){
					Utility.copyFile(tempFile.getAbsolutePath(), targetFile.getAbsolutePath(), true);
					if (!targetFile.exists()){
						if (listener != null)
							listener.OnDwonloadFail(2, new IOException("copy file err"));
					}else{
						if (listener != null)
							listener.OnDownloadSuccess(targetFile);
					}
				}else{
					if (listener != null)
						listener.OnDwonloadFail(2, new IOException("checksum fail"));
				}
				// Runs after both the copy branch and the checksum-fail branch, so a temp file
				// that did arrive is always removed.
				Utility.deleteFile(tempFile);
			}
		}
		
		@Override
		public final void onProgressChanged(int progress, float speed){
		}
		
		@Override
		public final void onError(Throwable ex){
			Utility.deleteFile(tempFile);
			if (listener != null)
				listener.OnDwonloadFail(1, ex);			
		}
	}
