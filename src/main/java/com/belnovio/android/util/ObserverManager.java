/*
 * Keeps one list of observers per notification name, guarded by the lock of the map itself. A name
 * with no observers left is removed, so the map never holds an empty list. notify copies the list
 * under the lock and calls each observer outside it, checking the registration again before each
 * call.
 */
package com.belnovio.android.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Process-wide registry of MRObservers by notification name. notify calls the observers
 * synchronously on the sender's thread, in registration order. An observer added twice for a
 * name is called twice; removeObserver drops every registration it matches.
 */
public class ObserverManager {
	private static ObserverManager _instance = null;
	private final HashMap<String, ArrayList<MRObserver>> _observers = new HashMap<String, ArrayList<MRObserver>>();

	public static synchronized ObserverManager getInstance() {
		if (_instance == null) {
			_instance = new ObserverManager();
		}
		return _instance;
	}

	public void addObserver(String name, MRObserver observer) {
		synchronized (_observers) {
			ArrayList<MRObserver> list = _observers.get(name);
			if (list == null) {
				list = new ArrayList<MRObserver>();
				_observers.put(name, list);
			}
			list.add(observer);
		}
	}

	/**
	 * Removes the observer from one notification name.
	 */
	public void removeObserver(String name, MRObserver observer) {
		synchronized (_observers) {
			ArrayList<MRObserver> list = _observers.get(name);
			if (list != null) {
				// remove takes out one occurrence per call, so the loop removes every registration
				// of an observer added twice; matching uses equals.
				while (list.remove(observer)) {
				}
				if (list.isEmpty()) {
					_observers.remove(name);
				}
			}
		}
	}

	/**
	 * Removes the observer from every notification name.
	 */
	public void removeObserver(MRObserver observer) {
		synchronized (_observers) {
			// The iterator's remove lets a name be dropped from the map while its values are being
			// walked.
			Iterator<ArrayList<MRObserver>> it = _observers.values().iterator();
			while (it.hasNext()) {
				ArrayList<MRObserver> list = it.next();
				while (list.remove(observer)) {
				}
				if (list.isEmpty()) {
					it.remove();
				}
			}
		}
	}

	/**
	 * Calls notify(name, sender, data) on each observer of name. The observers are copied first,
	 * so they may add or remove observers while being notified; one removed meanwhile is skipped.
	 */
	public void notify(String name, Object sender, Object data) {
		MRObserver[] observers;
		synchronized (_observers) {
			ArrayList<MRObserver> list = _observers.get(name);
			if (list == null) {
				return;
			}
			observers = list.toArray(new MRObserver[list.size()]);
		}
		for (MRObserver observer : observers) {
			// Because this check runs under the lock, an observer removed by an earlier observer
			// during this same notify is not called.
			synchronized (_observers) {
				ArrayList<MRObserver> list = _observers.get(name);
				if (list == null || !list.contains(observer)) {
					continue;
				}
			}
			// The call runs outside the lock, so other threads can register, remove or notify
			// while the observer works.
			observer.notify(name, sender, data);
		}
	}
}
