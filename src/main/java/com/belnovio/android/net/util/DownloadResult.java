/*
 * Package-private outcome of one WebRequestTask download, which also remembers the task that
 * produced it.
 */
package com.belnovio.android.net.util;

/**
 * errorId is -1 on success, otherwise a WebRequest error id; data may still be null on success.
 */
class DownloadResult {
	final WebRequestTask request;
	DownloadResult(WebRequestTask request)
	{
		this.request = request;
	}
	public Object data;
	public int errorId;
	public String errorMsg;
}
