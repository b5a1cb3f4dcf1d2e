/*
 * Each call opens its own HttpURLConnection with a 10 s connect timeout and a 30 s read timeout,
 * runs the request to completion and disconnects in a finally block. request is the shared path
 * for GET and POST: it streams an optional body, reads the whole response into memory, and lets
 * HttpURLConnection throw for error statuses. The public wrappers catch every Throwable, print it,
 * and return null, false or a callback error instead. download adds progress reporting and
 * cancellation by thread interrupt; the threaded downloadFile reports its outcome through
 * OnDownloadProgress.
 */
package com.belnovio.android.net.util;

import com.belnovio.android.util.Utility;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

/**
 * Plain HTTP calls over HttpURLConnection: blocking GET/POST, file download and upload, and
 * fire-and-forget requests run on the "HttpRequest" ThreadPool queue. The blocking calls must
 * not run on the UI thread.
 */
public class HttpRequest {
	/**
	 * asyncGet and asyncPost both fetch the ThreadPool queue by this name, so they share one
	 * queue.
	 */
	private static final String QUEUENAME = "HttpRequest";
	/**
	 * Milliseconds, as HttpURLConnection expects. The read timeout limits each wait for data, not
	 * the whole transfer.
	 */
	private static final int CONNECTTIMEOUT = 10 * 1000;
	private static final int READTIMEOUT = 30 * 1000;

	/**
	 * Download callbacks, all called on the download thread.
	 */
	public static abstract class OnDownloadProgress {
		/**
		 * @param length bytes written
		 * @param path absolute path of the downloaded file
		 */
		public abstract void onCompleted(long length, String path);

		public abstract void onError(Throwable ex);

		/**
		 * Called when the percentage changes, only when the server sends a Content-Length.
		 * @param progress 0-100
		 * @param speed average speed so far in KB/s
		 */
		public abstract void onProgressChanged(int progress, float speed);
	}

	/**
	 * setRequestMethod without the checked exception; an unknown method is logged and ignored.
	 */
	public static void setMethod(HttpURLConnection con, String method) {
		try {
			// HttpURLConnection throws for an unknown method or after the connection is open; the
			// connection then keeps its previous method, GET by default.
			con.setRequestMethod(method);
		} catch (ProtocolException e) {
			e.printStackTrace();
		}
	}

	private static HttpURLConnection openConnection(String url, String method) throws IOException {
		HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
		setMethod(con, method);
		con.setConnectTimeout(CONNECTTIMEOUT);
		con.setReadTimeout(READTIMEOUT);
		return con;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads to the end of the stream with no size limit, so the whole body is held in memory.
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	private static void close(Closeable c) {
		if (c != null) {
			try {
				// Close failures are ignored; by then the data is read or the call has already
				// failed.
				c.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Sends the request (body may be null) and returns the response body, or throws on a
	 * network failure or an HTTP error status.
	 */
	private static byte[] request(String url, String method, byte[] body) throws IOException {
		HttpURLConnection con = openConnection(url, method);
		InputStream in = null;
		// The stream and connection are released in finally even when getInputStream throws, which
		// it does for a status of 400 or more.
		try {
			// A null body sends no output, so a POST with null data goes out with an empty body.
			if (body != null) {
				con.setDoOutput(true);
				// Fixed-length mode sends Content-Length and streams the body without buffering it
				// inside the connection.
				con.setFixedLengthStreamingMode(body.length);
				OutputStream out = con.getOutputStream();
				try {
					out.write(body);
				} finally {
					// Closed even when the write fails, before the outer finally disconnects.
					out.close();
				}
			}
			in = con.getInputStream();
			return readAll(in);
		} finally {
			close(in);
			con.disconnect();
		}
	}

	/**
	 * GET, the body decoded as UTF-8; null on any failure.
	 */
	public static String httpRequestString(String url) {
		try {
			// Example: a 404 makes request throw, which gives null here, while a 200 with an empty
			// body gives "" rather than null.
			return new String(request(url, "GET", null), "UTF-8");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * GET, the body parsed as a JSON object; null on any failure.
	 */
	public static JSONObject httpRequestJSONObject(String url) {
		String content = httpRequestString(url);
		if (content == null) {
			return null;
		}
		try {
			// Text that is valid JSON but not an object, such as an array, also gives null here.
			return new JSONObject(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * POSTs data and returns the response body as UTF-8, or null on any failure.
	 */
	public static String syncPost(String url, byte[] data) {
		try {
			return new String(request(url, "POST", data), "UTF-8");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * syncPost on the request queue; the response is dropped.
	 */
	public static void asyncPost(final String url, final byte[] data) {
		// Runs on the queue thread; a failure shows only as a printed stack trace.
		ThreadPool.getInstance(QUEUENAME).execute(new Runnable() {
			public void run() {
				syncPost(url, data);
			}
		});
	}

	/**
	 * GET on the request queue; the response is dropped.
	 */
	public static void asyncGet(final String url) {
		ThreadPool.getInstance(QUEUENAME).execute(new Runnable() {
			public void run() {
				httpRequestString(url);
			}
		});
	}

	/**
	 * GETs the URL and reports whether it answered with a 2xx status. The body is not read.
	 */
	public static boolean checkHttpConnected(String url) {
		HttpURLConnection con = null;
		try {
			con = openConnection(url, "GET");
			// getResponseCode sends the request and reads only the status, after redirects the
			// connection follows itself. Example: 204 gives true, and 304 or 404 gives false.
			int code = con.getResponseCode();
			return code >= 200 && code < 300;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return false;
	}

	/**
	 * POSTs the file's bytes as the request body; true when the server answers with a 2xx status.
	 */
	public static boolean uploadFile(File file, String url) {
		HttpURLConnection con = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			con = openConnection(url, "POST");
			con.setDoOutput(true);
			// Content-Length is the file size taken before streaming. If the file changes length
			// while it is sent, the write or close throws and the call returns false.
			con.setFixedLengthStreamingMode(file.length());
			con.setRequestProperty("Content-Type", "application/octet-stream");
			in = new FileInputStream(file);
			out = con.getOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			// Closed and set to null before the status is read, so the finally block does not
			// close it again.
			out.close();
			out = null;
			// Example: 201 gives true, and 500 gives false without throwing, because only the
			// status is read.
			int code = con.getResponseCode();
			return code >= 200 && code < 300;
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			close(in);
			close(out);
			if (con != null) {
				con.disconnect();
			}
		}
		return false;
	}

	/**
	 * Writes the response body to file. Returns the byte count, or -1 when the thread was
	 * interrupted. Throws on failure, and when fewer bytes than the Content-Length arrived.
	 */
	private static long download(String url, File file, OnDownloadProgress callback) throws IOException {
		HttpURLConnection con = openConnection(url, "GET");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = con.getInputStream();
			// -1 when the server sends no Content-Length, or one beyond int range; progress
			// callbacks are then skipped.
			long total = con.getContentLength();
			File parent = file.getParentFile();
			// The mkdirs result is not checked; a failure shows up when the file is opened.
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long read = 0;
			int lastPercent = -1;
			long start = System.currentTimeMillis();
			int count;
			// The interrupt is checked only between reads, so a read blocked on the network waits
			// for data or for the read timeout.
			while (!Thread.currentThread().isInterrupted() && (count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				read += count;
				if (callback != null && total > 0) {
					// Example: 3,000 of 12,000 bytes gives 25. The callback fires only when this
					// whole-number percent changes, so at most 101 times.
					int percent = (int) (read * 100 / total);
					if (percent != lastPercent) {
						lastPercent = percent;
						// At least 1 ms, so the speed calculation never divides by zero.
						long elapsed = Math.max(1, System.currentTimeMillis() - start);
						// Speed in KB/s, computed as bytes × 1000 / 1024 / milliseconds. Example:
						// 512,000 bytes after 2,000 ms gives 250.
						callback.onProgressChanged(percent, read * 1000f / 1024f / elapsed);
					}
				}
			}
			// Returns -1 with the partial file still on disk; the threaded downloadFile deletes
			// it.
			if (Thread.currentThread().isInterrupted()) {
				return -1;
			}
			// Catches a connection that closes early. Without a Content-Length a short body cannot
			// be detected.
			if (total > 0 && read < total) {
				throw new IOException("download incomplete: " + read + " of " + total + " bytes");
			}
			return read;
		} finally {
			close(in);
			close(out);
			con.disconnect();
		}
	}

	/**
	 * Blocking download to path; false on any failure. A partial file may be left behind.
	 */
	public static boolean downloadFile(String url, String path) {
		try {
			// An interrupted download returns -1, which gives false here.
			return download(url, new File(path), null) >= 0;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Downloads on a new thread, which is returned so the caller can cancel it with interrupt().
	 * A cancelled download deletes its file and calls no callback.
	 * @param path the target file; with isPrivate a file name inside the app's files directory
	 */
	public static Thread downloadFile(final String url, final String path, final boolean isPrivate, final OnDownloadProgress callback) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				File file = null;
				long length;
				try {
					// Resolved on the new thread, so a missing context throws here and is reported
					// through onError.
					file = isPrivate ? new File(Utility.getContext().getFilesDir(), path) : new File(path);
					length = download(url, file, callback);
				} catch (Throwable e) {
					e.printStackTrace();
					if (callback != null) {
						// onError runs on the download thread, and any partly written file is
						// kept.
						callback.onError(e);
					}
					return;
				}
				// file is non-null here, because download returned only after the file was
				// created.
				if (length < 0) {
					file.delete();
				} else if (callback != null) {
					callback.onCompleted(length, file.getAbsolutePath());
				}
			}
		}, "HttpRequest.downloadFile");
		thread.start();
		return thread;
	}
}
