/*
 * run is the entry point on a pool thread. download goes through innerDownload, which may expand
 * the URL into CDN addresses via BaseContentProvider.Default, and then innerSingleDownload.
 * innerSingleDownload does the HTTP work with retries and, when CDN checking is on, follows
 * redirects by hand, recursing back into innerDownload. The final DownloadResult's error id and
 * message are stored on the task, and its data decides which AsyncRequest callback run makes. The
 * instance holds per-run state (error fields and the redirect chain), so one task must not run on
 * two threads at once.
 */
package com.belnovio.android.net.util;

import com.belnovio.android.common.BaseContentProvider;
import com.belnovio.android.util.AnalyticsHelper;
import com.belnovio.android.util.Utility;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * One download, run on a pool thread; its outcome goes to the AsyncRequest source.
 */
public class WebRequestTask implements Runnable {
	/**
	 * In this class it is used only for its inflaterData and unGZIPData helpers.
	 */
	final WebRequest webRequest;
	/**
	 * 自定义请求header
	 */
	public HashMap customHeaders;

	private String _url;
	private AsyncRequest _source;
	private Object _context;
	/**
	 * Milliseconds; zero or less keeps the connection's default connect timeout.
	 */
	private int _connectTimeout;
	/**
	 * Milliseconds; zero or less is replaced by 30 s when the connection is set up.
	 */
	private int _readTimeout;
	/**
	 * Default retry count, giving one extra attempt after the first failure.
	 */
	private static final int MAXRETRYTIMES = 1;
	/**
	 * Retries allowed after the first attempt; 0 means a single attempt.
	 */
	private int _retryTimes;
	/**
	 * -1 until download stores the final result's error id.
	 */
	private int _errorId;
	private String _errorMsg;
	/**
	 * When true, URLs may be expanded into CDN addresses and redirects are handled by this class
	 * instead of HttpURLConnection.
	 */
	private boolean _checkCDN;
	/**
	 * Redirect targets on the current redirect path, used to stop redirect cycles.
	 */
	private final HashSet<String> _redirectChain = new HashSet<String>();
	/**
	 * Sent as User-Agent when set; null keeps the connection's default.
	 */
	public String userAgent;

	public WebRequestTask(WebRequest webRequest, String url, AsyncRequest source, Object context, int connectTimeout, int dataTimeout) {
		// MAXRETRYTIMES allows one retry.
		this(webRequest, url, source, context, connectTimeout, dataTimeout, MAXRETRYTIMES);
	}

	public WebRequestTask(WebRequest webRequest, String url, AsyncRequest source, Object context, int connectTimeout, int dataTimeout, int retryTimes) {
		// CDN checking is off unless the full constructor asks for it.
		this(webRequest, url, source, context, connectTimeout, dataTimeout, retryTimes, false);
	}

	/**
	 * @param connectTimeout 连接超时
	 * @param dataTimeout 数据超时
	 * @param checkCDN 是否检测多真实CDN地址
	 */
	public WebRequestTask(WebRequest webRequest, String url, AsyncRequest source, Object context, int connectTimeout, int dataTimeout, int retryTimes, boolean checkCDN) {
		this.webRequest = webRequest;
		_errorId = -1;
		_errorMsg = null;
		_retryTimes = 0;
		_checkCDN = false;
		userAgent = null;
		customHeaders = null;
		
		_url = url;
		_source = source;
		_context = context;		
		_connectTimeout = connectTimeout;
		_readTimeout = dataTimeout;
		_retryTimes = retryTimes;
		_checkCDN = checkCDN;
	}

	/**
	 * Tries the CDN addresses in order and stops at the first success. If all fail, the last
	 * attempt's result is returned.
	 */
	private DownloadResult innerDownload(String url) {
		ArrayList<String> aryCDNUrls = null;
		// A null Default, or a provider that keeps the default convertCDNUrl, gives null and the
		// plain URL path.
		if (_checkCDN && BaseContentProvider.Default != null) {
			aryCDNUrls = BaseContentProvider.Default.convertCDNUrl(url);
		}
		DownloadResult result = null;
		
		// A single CDN address offers no alternative, so the plain URL is used.
		if (aryCDNUrls != null && aryCDNUrls.size() > 1) {
			// Starts at -1, so after the loop it is the index of the last address tried.
			int count = -1;
			ArrayList<String> aryDomains = new ArrayList<String>();
			for(String CDNUrl : aryCDNUrls) {
				count++;
				// The domain is recorded before the attempt, so the list also includes the address
				// that finally succeeded or failed.
				aryDomains.add(Utility.getDomain(CDNUrl));
				result = innerSingleDownload(CDNUrl);
				// A negative errorId is success, and a success with an empty body also stops the
				// loop.
				if (result.errorId < 0)
					break;
			}
			// count is the number of fallbacks. With three addresses where the second succeeds,
			// count is 1 and aryDomains holds two domains. Analytics fire only when a fallback
			// happened.
			if (count > 0) {
				// If every address fails, count is one less than the list size and failure is
				// reported.
				AnalyticsHelper.onRequestCDNEvent(url, aryDomains, count, result.errorId < 0);
			}
		} else {
			result = innerSingleDownload(url);
		}
		return result;
	}
	/**
	 * A request makes at most _retryTimes + 1 attempts, and only socket, I/O and other failures
	 * are retried. With _retryTimes 1, a SocketException on attempt 0 retries, and one on attempt
	 * 1 ends with CONNECTIOEXCEPTIONID. Malformed URLs, DNS failures and timeouts end at once.
	 */
	private DownloadResult innerSingleDownload(String url) {
		// Fresh result for this call; a redirect replaces it with the result of the recursive
		// innerDownload.
		DownloadResult ret = new DownloadResult(this);
		Object retData = null;
		HttpURLConnection con = null;
		int retryTimes = 0;
		int errorId = -1;
		String errorMsg = null;
		String redirectURL = null;
		// Each pass is one attempt, and every exit is a break with errorId and errorMsg describing
		// the outcome.
		while (true) {
			Utility.LogD("web", "d :"+url+"time" +System.currentTimeMillis());
			URL realURL;
			try {
				// A malformed URL fails the same way on every pass, so it breaks without a retry.
				realURL = new URL(url);
			} catch (MalformedURLException ex) {
				ex.printStackTrace();
				errorId = WebRequest.MALFORMEDURLEXCEPTIONID;
				errorMsg = ex.getMessage();
				break;
			}
			try {
				con = (HttpURLConnection)realURL.openConnection();

				if (userAgent != null) {
					con.setRequestProperty("User-Agent", userAgent);
				}

				// Sent as an ordinary header named Version; it does not change the HTTP version
				// the connection uses.
				con.setRequestProperty("Version", "HTTP/1.1");
				con.setRequestProperty("Accept", "*/*");
				// Only deflate is advertised, yet the code below also decodes gzip replies.
				con.setRequestProperty("Accept-Encoding", "deflate");
				con.setRequestProperty("Accept-Charset", "GB2312,utf-8");
				con.setRequestProperty("Connection", "keep-alive");
				
				if (_connectTimeout > 0){
					con.setConnectTimeout(_connectTimeout);
				}
				if (_readTimeout > 0) {
					con.setReadTimeout(_readTimeout);
				} else {
					// Zero would make HttpURLConnection wait forever, so non-positive values get
					// 30 s.
					con.setReadTimeout(30000);
				}
				
				//自定义header参数
				if(customHeaders != null && customHeaders.size() > 0) {
					// Keys and values must be Strings; anything else throws ClassCastException,
					// which is handled like any other failure.
					for (Map.Entry<String, String> pairs : (Set<Map.Entry<String, String>>)customHeaders.entrySet()) {
						// Applied after the default headers, so a custom header with the same name
						// replaces the default value.
						con.setRequestProperty(pairs.getKey(), pairs.getValue());
					}
				}
				
				// 检测CDN时自行处理重定向
				if (_checkCDN) {
					// Handling redirects here lets each hop go back through CDN expansion in
					// innerDownload.
					con.setInstanceFollowRedirects(false);
					// For a 3xx with a Location the body is never read. A 3xx without one falls
					// through, and its body is returned as data.
					int responseCode = con.getResponseCode();
					if (responseCode >= 300 && responseCode < 400) {
						redirectURL = con.getHeaderField("Location");
					}
				}
				
				// redirectURL is empty unless a 3xx carried a Location. In that case the body is
				// skipped and the loop ends as a success.
				if (Utility.stringIsEmpty(redirectURL)) {
					
					// Example: a 404 throws FileNotFoundException, which is an IOException, so
					// with one retry the URL is fetched twice and the failure is reported as
					// SOCKETTIOEXCEPTIONID.
					BufferedInputStream reader = new BufferedInputStream(con.getInputStream());
					String encoding = con.getContentEncoding();

					ByteArrayOutputStream buffer = null;
					Utility.LogD("Debug", "ContentEncoding: " + encoding + "\tContentType: " + con.getContentType());
					// getContentLength is -1 when the length is unknown, so only a known length
					// presizes the buffer.
					if (con.getContentLength() > 0) {
						buffer = new ByteArrayOutputStream(con.getContentLength());
					} else {
						buffer = new ByteArrayOutputStream();
					}
					byte[] bytes = new byte[1024];
					int length;
					while ((length = reader.read(bytes)) > 0) {
						buffer.write(bytes, 0, length);
					}
					
					reader.close();
					if (buffer.size() > 0) {
						// The body is decoded by Content-Encoding; if decoding fails, the raw
						// bytes are kept.
						if (encoding != null && encoding.toLowerCase().contains("deflate")) {
							retData = this.webRequest.inflaterData(buffer.toByteArray());
						} else if (encoding != null && encoding.toLowerCase().contains("gzip")) {
							retData = this.webRequest.unGZIPData(buffer.toByteArray());
						} else {
							retData = buffer.toByteArray();
						}

						buffer.close();

						// The body is wrapped only when both headers are non-empty, and callers
						// then receive WebResponseData instead of byte[].
						if (!Utility.stringIsEmpty(con.getHeaderField("time-label")) && !Utility.stringIsEmpty(con.getHeaderField("outof-date"))) {
							WebResponseData webResponseData = new WebResponseData();
							webResponseData._timeLabel = con.getHeaderField("time-label");
							webResponseData._outofDate = Utility.parseBoolean(con.getHeaderField("outof-date"));
							webResponseData._data = retData;
							retData = webResponseData;
						}
					} else {
						// An empty body leaves data null with no error, which run reports as a
						// completion with null.
						buffer.close();
					}
				}
				// A redirect, an empty body and a full body all leave the loop here with errorId
				// -1.
				errorId = -1;
				errorMsg = null;
				break;
			} catch (UnknownHostException ex) {
				// UnknownHostException and SocketTimeoutException are both IOExceptions, so they
				// must be caught before the IOException clause, which would otherwise retry them.
				ex.printStackTrace();
				errorId = WebRequest.DNSEXCEP0TIONID;
				errorMsg = ex.getMessage();
				break;
			} catch (SocketTimeoutException ex) {
				ex.printStackTrace();
				errorId = WebRequest.SOCKETTIMEOUTEXCEPTIONID;
				errorMsg = ex.getMessage();
				break;
			} catch (SocketException ex) {
				ex.printStackTrace();
				if (retryTimes >= _retryTimes) {
					errorId = WebRequest.CONNECTIOEXCEPTIONID;
					errorMsg = ex.getMessage();
					break;
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				if (retryTimes >= _retryTimes) {
					errorId = WebRequest.SOCKETTIOEXCEPTIONID;
					errorMsg = ex.getMessage();
					break;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				if (retryTimes >= _retryTimes) {
					errorId = WebRequest.EXCEP0TIONID;
					errorMsg = ex.getMessage();
					break;
				}
			} catch (OutOfMemoryError ex) {
				// Tries to free memory before the next attempt.
				System.gc();
				ex.printStackTrace();
				if (retryTimes >= _retryTimes) {
					errorId = WebRequest.OUTOFMEMORYEXCEP0TIONID;
					errorMsg = ex.getMessage();
					break;
				}
			} catch (Throwable ex) {
				ex.printStackTrace();
				if (retryTimes >= _retryTimes) {
					errorId = WebRequest.EXCEP0TIONID;
					errorMsg = ex.getMessage();
					break;
				}
			} finally {
				// Runs on every attempt, so each retry opens a new connection.
				if (con != null) {
					try {
						con.disconnect();
					} catch (Throwable throwable) {
					}
				}
			}
			// Reached only after a retryable failure that did not break; it counts the attempt
			// just made.
			retryTimes++;
			if (retryTimes > _retryTimes) {//重试次数
				errorId = -1;
				errorMsg = null;
				break;
			}
		}
		
		// Going through innerDownload lets the redirect target be expanded into CDN addresses
		// again.
		if (!Utility.stringIsEmpty(redirectURL)) {
			// Only redirect targets are stored, not the first URL. Example: if A redirects to B
			// and B to A, the chain gets B and then A, and A's redirect back to B is the one
			// stopped.
			if (_redirectChain.contains(redirectURL)) {
				ret.errorId = WebRequest.EXCEP0TIONID;
				ret.errorMsg = "redirect loop: " + redirectURL;
			} else {
				_redirectChain.add(redirectURL);
				try {
					ret = innerDownload(redirectURL);
				} finally {
					// Removed after the nested call, so the set holds only the hops on the current
					// path. Separate CDN attempts can therefore redirect to the same target
					// without tripping the check.
					_redirectChain.remove(redirectURL);
				}
			}
		} else {
			ret.errorId = errorId;
			ret.errorMsg = errorMsg;
			ret.data = retData;
		}
		return ret;
	}
	
	/**
	 * Blocking, on the caller's thread. It also stores the error state that getErrorId and
	 * getErrorMsg return.
	 */
	public Object download() {
		DownloadResult ret = innerDownload(_url);
		_errorId = ret.errorId;
		_errorMsg = ret.errorMsg;
		return ret.data;
	}
	
	public int getErrorId() {
		return _errorId;
	}
	public String getErrorMsg() {
		return _errorMsg;
	}
	/**
	 * Non-null data means success. Null data is an error only when an error id was set; otherwise
	 * it is a completion with null.
	 */
	public void run() {
		Object data = download();
		// Without a source the result is dropped, but the error stays readable through getErrorId.
		if (_source != null) {
			// Example: a 200 with an empty body leaves data null and errorId -1, so
			// RequestComplete gets null. A DNS failure calls RequestError with DNSEXCEP0TIONID.
			if (data != null){
				_source.RequestComplete(_context, data);
			}else if(_errorId >= 0){
				_source.RequestError(_context, _errorId, _errorMsg);
			}else{
				_source.RequestComplete(_context, null);
			}
		}
	}
}
