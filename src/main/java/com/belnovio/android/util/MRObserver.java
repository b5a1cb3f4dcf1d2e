package com.belnovio.android.util;

/**
 * Receives the named notifications it registered for with ObserverManager. notify is called on
 * the thread that sent the notification, so observers post UI work themselves.
 */
public interface MRObserver {
	/**
	 * @param name notification name, e.g. "notify_time_changed"
	 * @param sender first argument given by the sender, often the sending object or null
	 * @param data second argument given by the sender
	 */
	void notify(String name, Object sender, Object data);
}
