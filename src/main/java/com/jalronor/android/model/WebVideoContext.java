/*
 * Keeps the web video shown in front and the screens to tell when it changes, through one shared
 * instance.
 */
package com.jalronor.android.model;

import java.util.ArrayList;

/**
 * The shared state of the web video screens. Screens register as CurrentWebVideoObserver while
 * they are in front; registering twice keeps one registration.
 */
public class WebVideoContext {
	public static final WebVideoContext shareInstance = new WebVideoContext();

	private final ArrayList<CurrentWebVideoObserver> observers = new ArrayList<CurrentWebVideoObserver>();
	private WebVideo currentWebVideo;

	/** Result of a load started through the context. */
	public interface OnLoadContextListener {
		void OnLoadSuccess(Object result);

		void OnLoadError(int errorCode, String error);
	}

	public void registerObserver(CurrentWebVideoObserver observer) {
		synchronized (observers) {
			// Null is ignored.
			if (observer != null && !observers.contains(observer))
				observers.add(observer);
		}
	}

	public void unregisterObserver(CurrentWebVideoObserver observer) {
		synchronized (observers) {
			observers.remove(observer);
		}
	}

	/** The video the detail screen in front shows; null when none. */
	public WebVideo getCurrentWebVideo() {
		return currentWebVideo;
	}

	/** Sets the current video and tells the registered screens its id (0 for none). */
	public void setCurrentWebVideo(WebVideo video) {
		currentWebVideo = video;
		// The observers are copied under the lock and called outside it. That lets an observer
		// register or unregister during its callback without a concurrent modification, and no
		// screen code runs while the lock is held.
		ArrayList<CurrentWebVideoObserver> copy;
		synchronized (observers) {
			copy = new ArrayList<CurrentWebVideoObserver>(observers);
		}
		for (CurrentWebVideoObserver observer : copy)
			observer.onCurrentWebVideoChanged(video == null ? 0 : video.id);
	}
}
