/*
 * loadBitmap picks the source: a non-http url is decoded as a file, an http url with no localPath
 * is decoded straight off the connection, and otherwise download fills localPath once. Both
 * network paths go through openConnection, so they share its timeouts and its rule that only
 * status 200 succeeds.
 */
package com.belnovio.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads bitmaps from http URLs or files and puts them on views. An http image is kept on disk at
 * the local path the caller gives, so later loads read that file instead of the network.
 * loadBitmap and loadImage block, so they run off the main thread; views are only touched on the
 * main thread.
 */
public final class BitmapLoader {
	private static final String TAG = "BitmapLoader";

	/**
	 * Decodes a file. sampleSize shrinks the image by that factor each way; a null config keeps
	 * the default ARGB_8888. Returns null when the file is missing or cannot be decoded.
	 */
	public static Bitmap decodeBitmap(String path, int sampleSize, Bitmap.Config config) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sampleSize of 2 turns a 1920x1080 image into 960x540, a quarter of the pixels;
		// BitmapFactory treats values below 1 as 1.
		options.inSampleSize = sampleSize;
		if (config != null)
			options.inPreferredConfig = config;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * An http url is read from localPath when that file exists, and otherwise downloaded into it
	 * first. Any other url is taken as a file path. Returns null when nothing could be loaded.
	 */
	public static Bitmap loadBitmap(String url, String localPath) {
		if (Utility.stringIsEmpty(url))
			return null;
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			return decodeBitmap(url, 1, null);
		if (Utility.stringIsEmpty(localPath)) {
			// Without a cache path the image is decoded straight from the response.
			return downloadBitmap(url);
		}
		// An existing file is never refreshed: once localPath exists, the url is not fetched
		// again, whatever the server now holds.
		if (!new File(localPath).exists() && !download(url, localPath))
			return null;
		return decodeBitmap(localPath, 1, null);
	}

	/**
	 * Loads the image on the calling thread and shows it in imageView on the main thread. A
	 * failed load leaves the view as it was.
	 */
	public static void loadImage(final ImageView imageView, String url, String localPath) {
		// The bitmap is loaded here, on the caller's thread; only setImageBitmap is posted to the
		// main thread, through the final copy the Runnable captures.
		final Bitmap bitmap = loadBitmap(url, localPath);
		if (bitmap != null) {
			Utility.runInUIThread(new Runnable() {
				@Override
				public void run() {
					imageView.setImageBitmap(bitmap);
				}
			});
		}
	}

	/**
	 * Makes bitmap the background of view. Runs on the main thread.
	 */
	public static void setViewBackground(View view, Bitmap bitmap) {
		Drawable drawable = new BitmapDrawable(view.getResources(), bitmap);
		// View.setBackground arrived in API 16; older systems only have setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16)
			view.setBackground(drawable);
		else
			view.setBackgroundDrawable(drawable);
	}

	/**
	 * setBackgroundBitmap and setBackground are plain aliases of setViewBackground.
	 */
	public static void setBackgroundBitmap(View view, Bitmap bitmap) {
		setViewBackground(view, bitmap);
	}

	public static void setBackground(View view, Bitmap bitmap) {
		setViewBackground(view, bitmap);
	}

	private static Bitmap downloadBitmap(String url) {
		HttpURLConnection connection = null;
		try {
			connection = openConnection(url);
			InputStream in = connection.getInputStream();
			try {
				// decodeStream returns null for data it cannot decode, and loadBitmap passes that
				// null on.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Utility.LogD(TAG, "download failed: " + url + " " + e);
			return null;
		} finally {
			// Runs on success and on failure, so the connection is released even after an
			// IOException.
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * Downloads into a .tmp file that is renamed to localPath only when complete, so a broken
	 * download is never read as a cached image.
	 */
	private static boolean download(String url, String localPath) {
		File tmpFile = new File(localPath + ".tmp");
		HttpURLConnection connection = null;
		boolean done = false;
		try {
			connection = openConnection(url);
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(tmpFile);
			try {
				byte[] buffer = new byte[8192];
				int count;
				// Copies in 8 KB blocks until read returns -1 at the end of the stream.
				while ((count = in.read(buffer)) != -1)
					out.write(buffer, 0, count);
			} finally {
				out.close();
				in.close();
			}
			// done turns true only when the rename succeeds; any other outcome leaves it false,
			// and the finally below deletes the partial file.
			done = tmpFile.renameTo(new File(localPath));
		} catch (IOException e) {
			Utility.LogD(TAG, "download failed: " + url + " " + e);
		} finally {
			if (connection != null)
				connection.disconnect();
			if (!done)
				tmpFile.delete();
		}
		return done;
	}

	// Fails with an IOException for any status other than 200.
	private static HttpURLConnection openConnection(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// 15 seconds to connect, then up to 30 seconds of waiting on each read before an
		// IOException.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		// getResponseCode sends the request; a 404 here becomes IOException "http status 404",
		// which the callers log before returning null or false.
		int code = connection.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			// The callers' connection variable is still null at this point, so their finally
			// cannot release this connection.
			connection.disconnect();
			throw new IOException("http status " + code);
		}
		return connection;
	}
}
