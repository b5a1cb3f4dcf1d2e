/*
 * HashMap variant whose overridden methods each run the inherited operation while holding one fair
 * ReentrantLock, releasing it in finally even when the call throws. Lookups, updates and size
 * checks on one instance thus run one at a time, in arrival order. The key, value and entry views
 * are obtained through locked calls but are themselves backed by the map.
 */
package com.belnovio.android.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 每个方法都带同步锁
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class LockHashMap extends HashMap {
	private static final long serialVersionUID = 3407762151872536971L;

	private ReentrantLock mLock = new ReentrantLock(true);

	public LockHashMap() {

	}

	@Override
	public void clear() {
		mLock.lock();
		try {
			super.clear();
		} finally {
			mLock.unlock();
		}
	}

	// The copy shares this map's lock object, because Object.clone copies the mLock reference
	// along with the other fields.
	@Override
	public Object clone() {
		mLock.lock();
		try {
			return super.clone();
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public boolean containsKey(Object key) {
		mLock.lock();
		try {
			return super.containsKey(key);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public boolean containsValue(Object value) {
		mLock.lock();
		try {
			return super.containsValue(value);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public Set entrySet() {
		mLock.lock();
		try {
			return super.entrySet();
		} finally {
			mLock.unlock();
		}
	}

	// Returns null both for an absent key and for a key mapped to null; containsKey tells the two
	// apart.
	@Override
	public Object get(Object key) {
		mLock.lock();
		try {
			return super.get(key);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public boolean isEmpty() {
		mLock.lock();
		try {
			return super.isEmpty();
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public Set keySet() {
		mLock.lock();
		try {
			return super.keySet();
		} finally {
			mLock.unlock();
		}
	}

	// Returns the previous value for the key, or null if there was none.
	@Override
	public Object put(Object key, Object value) {
		mLock.lock();
		try {
			return super.put(key, value);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public void putAll(Map map) {
		mLock.lock();
		try {
			super.putAll(map);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public Object remove(Object key) {
		mLock.lock();
		try {
			return super.remove(key);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public int size() {
		mLock.lock();
		try {
			return super.size();
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public Collection values() {
		mLock.lock();
		try {
			return super.values();
		} finally {
			mLock.unlock();
		}
	}

}
