/*
 * Queues network requests onto a named thread pool and offers two helpers that decompress whole
 * byte arrays. Each queue overload builds a WebRequestTask from this instance, the url, the
 * callback source and context, a connect timeout (10 * 1000 by default) and a data timeout (0 by
 * default), plus an optional retry count, CDN flag or header map. It then copies the current user
 * agent onto the task and submits it to ThreadPool.getInstance(_queueName). unGZIPData and
 * inflaterData return the input unchanged when decompression fails or yields nothing.
 */
package com.belnovio.android.net.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

public class WebRequest {
	/**
	 * Passed to ThreadPool.getInstance on every submission, so the pool is looked up per call
	 * rather than stored here.
	 */
	private String _queueName;
	public WebRequest(String queueName) {
		_queueName = queueName;
	}
	private static void checkParameter() {
	}

	public static final int MALFORMEDURLEXCEPTIONID = 1;
	public static final int CONNECTIOEXCEPTIONID = 2;
	public static final int SOCKETTIMEOUTEXCEPTIONID = 3;
	public static final int SOCKETTIOEXCEPTIONID = 4;
	public static final int EXCEP0TIONID = 5;
	public static final int OUTOFMEMORYEXCEP0TIONID = 6;
	public static final int DNSEXCEP0TIONID = 7;
	
	/**
	 * GZIP解压，失败或结果为空时返回原数据
	 */
	public byte[] unGZIPData(byte[] data) {
		
		InputStream is = null;
		ByteArrayOutputStream ops = null;
		byte[] result = null;
		try {
			try {
				is = new GZIPInputStream(new ByteArrayInputStream(data));
				byte[] buffer = new byte[1024];
				int count = 0;
				ops = new ByteArrayOutputStream();
				// Copies in 1024-byte chunks until read returns -1; input that is not valid gzip
				// throws either here or in the constructor, and result then stays null.
				while ((count = is.read(buffer)) != -1) {	
					ops.write(buffer, 0, count);
				}
				result = ops.toByteArray();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} finally {
			// Closing happens in finally so the streams are released even after a decompression
			// error; a failure while closing is only printed.
			try {
				if (ops != null){
					ops.close();
				}
				if (is != null){
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Uncompressed input therefore passes through unchanged; null input makes the
		// ByteArrayInputStream constructor throw, so null is returned.
		if (result == null || result.length <= 0){
			result = data;
		}
		
		return result;
	}
	
	/**
	 * 解压deflate数据，失败或结果为空时返回原数据
	 */
	public byte[] inflaterData(byte[] data){
		InflaterInputStream is = null;
		ByteArrayOutputStream ops = null;
		byte[] result = null;
		try {
			try {
				is = new InflaterInputStream(new ByteArrayInputStream(data));
				byte[] buffer = new byte[1024];
				int count = 0;
				ops = new ByteArrayOutputStream();
				while ((count = is.read(buffer)) != -1) {	
					ops.write(buffer, 0, count);
				}
				result = ops.toByteArray();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} finally {
			try {
				if (ops != null){
					ops.close();
				}
				if (is != null){
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (result == null || result.length <= 0){
			result = data;
		}
		
		return result;
	}
	
	/**
	 * 使用本实例的线程队列
	 */
	public void queue(String url, AsyncRequest source, Object context) {
		WebRequestTask req = new WebRequestTask(this, url, source, context, 10 * 1000, 0);		
		// The user agent is copied when the task is queued, so a later setUserAgent call doesn't
		// change tasks already submitted.
		req.userAgent = _requestUserAgent;
		ThreadPool.getInstance(_queueName).execute(req);
	}

	/**
	 * 使用本实例的线程队列
	 * @param retry 重试次数
	 */
	public void queue(String url, AsyncRequest source, Object context, int retry) {
		WebRequestTask req = new WebRequestTask(this, url, source, context, 10 * 1000, 0, retry);
		req.userAgent = _requestUserAgent;
		ThreadPool.getInstance(_queueName).execute(req);
	}

	/**
	 * 使用本实例的线程队列
	 * @param connectTimeout 连接超时
	 * @param dataTimeout 数据超时
	 */
	public void queue(String url, AsyncRequest source, Object context, int connectTimeout, int dataTimeout) {
		WebRequestTask req = new WebRequestTask(this, url, source, context, connectTimeout, dataTimeout);
		req.userAgent = _requestUserAgent;
		ThreadPool.getInstance(_queueName).execute(req);
	}

	/**
	 * 使用本实例的线程队列
	 * @param retry 重试次数
	 * @param checkCDN 是否检测多真实CDN地址
	 */
	public void queue(String url, AsyncRequest source, Object context, int retry, boolean checkCDN) {
		WebRequestTask req = new WebRequestTask(this, url, source, context, 10 * 1000, 0, retry, checkCDN);
		req.userAgent = _requestUserAgent;
		ThreadPool.getInstance(_queueName).execute(req);
	}

	/**
	 * 接口数据请求
	 * @param headers 自定义header
	 */
	public void queue(String url, AsyncRequest source, Object context, HashMap headers) {
		WebRequestTask req = new WebRequestTask(this, url, source, context, 10 * 1000, 0);
		req.userAgent = _requestUserAgent;
		// A null or empty map leaves customHeaders as the task set it.
		if (headers != null && headers.size() > 0) {
			req.customHeaders = headers;
		}
		ThreadPool.getInstance(_queueName).execute(req);
	}

	/**
	 * Stays null until setUserAgent is called, and tasks queued before then get null.
	 */
	private String _requestUserAgent = null;
	public void setUserAgent(String ua) {
		_requestUserAgent = ua;
	}
}
