/*
 * Keeps at most one background worker. start launches it only when none is running, the queue is
 * not paused and a load is in range. The worker keeps taking the first load in range until next
 * finds none and clears running. All state changes happen under the instance lock, but the loads
 * themselves run outside it.
 */
package com.belnovio.android.util;

import java.util.ArrayList;

/**
 * The images that a list loads, one at a time on a background thread: each load is kept with the
 * list position of its item, and runs once its position is in the range asked for, while the
 * queue is not paused (a list pauses it while a key moves its selection).
 */
public final class LoadQueue {
	private static final LoadQueue instance = new LoadQueue();

	/**
	 * Each entry pairs a boxed position with its load, in the order they were added.
	 */
	private final ArrayList<Object[]> loads = new ArrayList<Object[]>();
	private int from = 0, to = Integer.MAX_VALUE;
	private boolean paused = false, running = false;

	public static LoadQueue getInstance() {
		return instance;
	}

	public synchronized void add(int position, Runnable load) {
		loads.add(new Object[] {position, load});
		start();
	}

	public synchronized void setRange(int from, int to) {
		this.from = from;
		this.to = to;
		start();
	}

	public synchronized void pause() {
		paused = true;
	}

	public synchronized void resume() {
		paused = false;
		start();
	}

	private void start() {
		if (!running && !paused && next(false) != null) {
			running = true;
			Utility.runInBackground(new Runnable() {
				@Override
				public void run() {
					Runnable load;
					while ((load = next(true)) != null)
						load.run();
				}
			});
		}
	}

	/** The first load in range (taken off the queue when take); null, and the worker stops, when none. */
	private synchronized Runnable next(boolean take) {
		// Pausing also stops the worker at its next step, since the loop yields nothing while
		// paused.
		for (int i = 0; !paused && i < loads.size(); i++) {
			int position = (Integer) loads.get(i)[0];
			if (position >= from && position <= to)
				return (Runnable) (take ? loads.remove(i) : loads.get(i))[1];
		}
		// running is cleared in the same locked call that found nothing, so a later add sees it
		// false and starts a new worker.
		if (take)
			running = false;
		return null;
	}
}
