/*
 * A request travels from enqueue into pending, then through dispatch to a loader thread that
 * decodes it, then back to the main thread through finish, deliver and hand. pending, latest,
 * running, paused, the range and generation are all guarded by the instance's lock. Decoding runs
 * outside the lock, and its result is checked against latest and generation before anyone sees it.
 * Each finished load frees a slot and dispatches again, so the queue drains without a worker of
 * its own.
 */
package com.belnovio.android.util;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Image cache for the covers of lists, grids and tiles, built on BitmapLoader: an image is kept on
 * disk at the path the caller gives and decoded with the caller's sample size and config.
 * Requests wait in a queue and start, at most two at a time, only while loading is not paused and
 * their index (the item's position) lies in the visible range; scrolling views pause it and set
 * the range when they come to rest. A newer request for the same listener or image view replaces
 * the older one, so a recycled holder never gets the image of the position it showed before.
 * Results come on the main thread. Bitmaps handed to a listener belong to it (it may recycle them);
 * only bitmaps this class puts into image views itself are kept in memory, until clear.
 */
public final class FeedCache {
	private static final String TAG = "FeedCache";
	private static final int MAX_RUNNING = 2;
	private static FeedCache instance;

	public static synchronized FeedCache getInstance() {
		if (instance == null)
			instance = new FeedCache();
		return instance;
	}

	/**
	 * One image to load, for either a listener or an image view.
	 */
	private final class Request implements Runnable {
		String key;
		String url;
		String path;
		int index;
		int sampleSize;
		Bitmap.Config config;
		ImageLoadListener listener;
		ImageView imageView;
		/**
		 * Holds the cache's generation when the request was queued; deliver drops the result if
		 * cancelAll has raised it since.
		 */
		int generation;

		/**
		 * This is the key for both the queue and latest. removeFromQueue compares it by identity,
		 * and latest by equals and hashCode.
		 */
		Object target() {
			return listener != null ? listener : imageView;
		}

		@Override
		public void run() {
			// decode never throws; a failure arrives here as a null bitmap.
			final Bitmap bitmap = decode(url, path, sampleSize, config);
			// Everything after decoding, the running count included, happens on the main thread.
			Utility.runInUIThread(new Runnable() {
				@Override
				public void run() {
					finish(Request.this, bitmap);
				}
			});
		}
	}

	/**
	 * Two threads match MAX_RUNNING. dispatch(true) may hand over more, and those wait in the
	 * executor's own queue.
	 */
	private final ExecutorService executor = Executors.newFixedThreadPool(MAX_RUNNING, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			// Loader threads never keep the process alive.
			Thread thread = new Thread(runnable, TAG);
			thread.setDaemon(true);
			return thread;
		}
	});
	private final ArrayList<Request> pending = new ArrayList<Request>();
	// The latest request of each listener or image view; any other result for it is stale.
	private final HashMap<Object, Request> latest = new HashMap<Object, Request>();
	/**
	 * The limit is in bytes, a sixteenth of the heap limit, for example 16 MB when maxMemory is
	 * 256 MB. sizeOf counts rowBytes * height, so bytes are compared with bytes.
	 */
	private final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 16, Integer.MAX_VALUE)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};
	/**
	 * Counts loads handed to the executor and not yet finished; unless forced, dispatch starts new
	 * ones only while this is below MAX_RUNNING.
	 */
	private int running = 0;
	private boolean paused = false;
	private int firstVisible = 0;
	/**
	 * The default range 0..MAX_VALUE lets every index start until a view narrows it.
	 */
	private int lastVisible = Integer.MAX_VALUE;
	// Raised by cancelAll, so results of loads already running are dropped.
	private int generation = 0;
	/**
	 * Set by setTag. Loads into image views are queued under this name, so a setTag with another
	 * name drops them.
	 */
	private String owner;

	private FeedCache() {
	}

	/**
	 * Loads url (kept at path) for listener, which gets onImageLoaded(key, bitmap, url) with a
	 * null bitmap when it could not be loaded. key is the owner that asks (a view's class name).
	 */
	public void loadImage(String key, String url, String path, int index, ImageLoadListener listener, int sampleSize, Bitmap.Config config) {
		Request request = new Request();
		request.key = key;
		request.url = url;
		request.path = path;
		request.index = index;
		request.listener = listener;
		request.sampleSize = sampleSize;
		request.config = config;
		enqueue(request);
	}

	/**
	 * As loadImage, decoded in the default config.
	 */
	public void loadImageDefault(String key, String url, String path, int index, ImageLoadListener listener, int sampleSize) {
		loadImage(key, url, path, index, listener, sampleSize, null);
	}

	/**
	 * Puts url (kept at path) into imageView, which shows defaultRes until then and when the image
	 * cannot be loaded. root is the list the image view sits in.
	 */
	public void loadImageInto(ViewGroup root, ImageView imageView, String url, String path, int index, int defaultRes, int sampleSize, Bitmap.Config config) {
		// Memory is keyed by url and sample size, so one url at sample 2 and at sample 4 makes two
		// entries, for example a.jpg#2 and a.jpg#4.
		Bitmap cached = Utility.stringIsEmpty(url) ? null : memory.get(memoryKey(url, sampleSize));
		if (cached != null) {
			synchronized (this) {
				// A view showing a cached image must not get an older load's result.
				removeFromQueue(imageView);
				latest.remove(imageView);
			}
			imageView.setImageBitmap(cached);
			return;
		}
		// The default shows at once, also for an empty url. enqueue then hands a null bitmap,
		// which leaves the view as it is.
		imageView.setImageResource(defaultRes);
		Request request = new Request();
		request.key = owner;
		request.url = url;
		request.path = path;
		request.index = index;
		request.imageView = imageView;
		request.sampleSize = sampleSize;
		request.config = config;
		enqueue(request);
	}

	public void loadImage(ViewGroup root, ImageView imageView, String url, String path, int index, int defaultRes, int sampleSize, Bitmap.Config config) {
		loadImageInto(root, imageView, url, path, index, defaultRes, sampleSize, config);
	}

	private void enqueue(Request request) {
		synchronized (this) {
			// Whatever this target asked for before leaves the queue first, so at most one request
			// per target waits.
			removeFromQueue(request.target());
			if (!Utility.stringIsEmpty(request.url)) {
				request.generation = generation;
				// latest is replaced too, so a load still running for the old request finds itself
				// stale in deliver.
				latest.put(request.target(), request);
				pending.add(request);
				dispatch(false);
				return;
			}
			// An empty url also cancels any earlier load for this target.
			latest.remove(request.target());
		}
		// Nothing to load: the caller hears at once that there is no image.
		hand(request, null);
	}

	private void removeFromQueue(Object target) {
		Iterator<Request> it = pending.iterator();
		while (it.hasNext()) {
			if (it.next().target() == target)
				it.remove();
		}
	}

	/**
	 * Starts queued requests in the order they came: while fewer than MAX_RUNNING load, when not
	 * paused, those in the visible range; when forced, all of them.
	 */
	private synchronized void dispatch(boolean force) {
		// While paused, only flush can start loads.
		if (paused && !force)
			return;
		Iterator<Request> it = pending.iterator();
		// Requests outside the range are skipped rather than removed, and they keep their place
		// for a later range.
		while (it.hasNext() && (force || running < MAX_RUNNING)) {
			Request request = it.next();
			if (force || (request.index >= firstVisible && request.index <= lastVisible)) {
				it.remove();
				running++;
				executor.execute(request);
			}
		}
	}

	private void finish(Request request, Bitmap bitmap) {
		synchronized (this) {
			// The slot is released before delivery, and the dispatch after it lets each finished
			// load start the next queued one.
			running--;
		}
		deliver(request, bitmap);
		dispatch(false);
	}

	/**
	 * On the main thread: hands the result over unless the request was cancelled or replaced.
	 */
	private void deliver(Request request, Bitmap bitmap) {
		synchronized (this) {
			// A raised generation means cancelAll ran after the request was queued. A different
			// latest entry means the target asked again or was cancelled. Either way the bitmap is
			// not handed on.
			if (request.generation != generation || latest.get(request.target()) != request)
				return;
			// Removing the entry keeps latest to requests that still await a result.
			latest.remove(request.target());
		}
		hand(request, bitmap);
	}

	private void hand(Request request, Bitmap bitmap) {
		// A listener gets every result, null included. A view gets only a real bitmap, and only
		// such bitmaps enter memory.
		if (request.listener != null) {
			request.listener.onImageLoaded(request.key, bitmap, request.url);
		} else if (request.imageView != null && bitmap != null) {
			memory.put(memoryKey(request.url, request.sampleSize), bitmap);
			request.imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Runs on a loader thread. A copy at path is decoded; an http url without one is downloaded
	 * there first.
	 */
	private static Bitmap decode(String url, String path, int sampleSize, Bitmap.Config config) {
		try {
			// A file already at path wins over the url, so an image on disk is never downloaded.
			if (!Utility.stringIsEmpty(path) && new File(path).exists())
				return BitmapLoader.decodeBitmap(path, sampleSize, config);
			Bitmap bitmap = BitmapLoader.loadBitmap(url, path);
			// A sample size of 1 or less with no config means the full-size bitmap is already what
			// was asked.
			if (bitmap == null || (sampleSize <= 1 && config == null))
				return bitmap;
			// loadBitmap decodes at full size; decode the saved copy again as asked.
			String file = !Utility.stringIsEmpty(path) && new File(path).exists() ? path : (new File(url).exists() ? url : null);
			if (file == null)
				return bitmap;
			Bitmap sampled = BitmapLoader.decodeBitmap(file, sampleSize, config);
			if (sampled == null)
				return bitmap;
			// The full-size bitmap is recycled only once the sampled one exists; otherwise it is
			// returned as it is.
			bitmap.recycle();
			return sampled;
		} catch (Throwable e) {
			Utility.LogD(TAG, "load failed: " + url + " " + e);
			return null;
		}
	}

	private static String memoryKey(String url, int sampleSize) {
		return url + "#" + sampleSize;
	}

	/**
	 * Only requests whose index lies in first..last start; the others wait for a later range.
	 */
	public synchronized void setVisibleRange(int first, int last) {
		// Setting the range dispatches at once, so requests that just came into view start without
		// waiting for a load to finish.
		firstVisible = first;
		lastVisible = last;
		dispatch(false);
	}

	/**
	 * No new load starts until resume; loads already running still deliver.
	 */
	public synchronized void pause() {
		paused = true;
	}

	public synchronized void resume() {
		paused = false;
		dispatch(false);
	}

	/**
	 * Drops the queued requests whose index lies in from..to.
	 */
	public synchronized void cancelRange(int from, int to) {
		Iterator<Request> it = pending.iterator();
		while (it.hasNext()) {
			Request request = it.next();
			// Both ends are inclusive: cancelRange(5, 9) drops indexes 5 through 9.
			if (request.index >= from && request.index <= to) {
				it.remove();
				latest.remove(request.target());
			}
		}
	}

	public void removeRange(int from, int to) {
		cancelRange(from, to);
	}

	/**
	 * Drops every queued request; loads already running still deliver.
	 */
	public synchronized void clearQueue() {
		// Only the queued requests lose their latest entries; a running load keeps its entry,
		// which is why it can still deliver.
		for (Request request : pending)
			latest.remove(request.target());
		pending.clear();
	}

	public void clearPending() {
		clearQueue();
	}

	/**
	 * Drops every queued request and the results of the loads still running.
	 */
	public synchronized void cancelAll() {
		pending.clear();
		latest.clear();
		// Raising the number is enough: every running request holds the old value and fails the
		// check in deliver.
		generation++;
	}

	public void stopAll() {
		cancelAll();
	}

	/**
	 * Starts every queued request now, whatever the range and pause, before a view jumps to
	 * another position.
	 */
	public void flush() {
		// Forcing ignores the running count as well, so every queued load goes to the executor at
		// once.
		dispatch(true);
	}

	/**
	 * Forgets the images kept in memory. Views still showing one keep it.
	 */
	public void clear() {
		memory.evictAll();
	}

	/**
	 * Cancels everything and pauses, until start.
	 */
	public synchronized void stop() {
		cancelAll();
		paused = true;
	}

	/**
	 * Loads again, for every index.
	 */
	public synchronized void start() {
		firstVisible = 0;
		lastVisible = Integer.MAX_VALUE;
		// resume dispatches too, so the whole queue becomes eligible right away.
		resume();
	}

	/**
	 * Cancels everything and forgets the images in memory.
	 */
	public synchronized void reset() {
		cancelAll();
		clear();
	}

	/**
	 * Opens the range to every index, for the requests of a new owner.
	 */
	public synchronized void prepare() {
		// This is the same range as the startup default.
		setVisibleRange(0, Integer.MAX_VALUE);
	}

	public void refresh() {
		resume();
	}

	/**
	 * The view that now uses the cache (its class name); queued requests of other owners are
	 * dropped.
	 */
	public synchronized void setTag(String tag) {
		// Later loadImageInto calls queue under this name.
		owner = tag;
		Iterator<Request> it = pending.iterator();
		while (it.hasNext()) {
			Request request = it.next();
			// Requests with a null key stay whatever the owner is; they come from loadImage with a
			// null key, or from loadImageInto before any owner was set.
			if (request.key != null && !request.key.equals(tag)) {
				it.remove();
				latest.remove(request.target());
			}
		}
	}

	public void setOwner(String tag) {
		setTag(tag);
	}
}
