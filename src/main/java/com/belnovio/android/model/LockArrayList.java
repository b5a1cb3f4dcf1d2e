/*
 * ArrayList whose overridden methods each take one fair ReentrantLock around the inherited call
 * and release it in a finally block, so a thrown exception such as an index error still unlocks.
 * Calls through these methods on one instance run one at a time, in the order the threads asked.
 * Each lock spans only the single call it wraps.
 */
package com.belnovio.android.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.locks.ReentrantLock;

public class LockArrayList extends ArrayList {
	/**
	 * Fixed so that serialized instances keep the same stream class version.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Fair mode hands the lock to waiting threads in arrival order, and reentrancy lets the
	 * holding thread enter another locked method without blocking. As a field initializer it is
	 * assigned only after the super constructor returns.
	 */
	private ReentrantLock mLock = new ReentrantLock(true);

	public LockArrayList() {
		super();
	}

	public LockArrayList(int capacity) {
		super(capacity);
	}

	/**
	 * The copy is made inside the ArrayList constructor before mLock is assigned, so no locking
	 * takes place during it.
	 */
	public LockArrayList(Collection collection) {
		super(collection);
	}

	@SuppressWarnings("unchecked")
	public void add(int location, Object object) {
		mLock.lock();
		try {
			super.add(location, object);
		} finally {
			mLock.unlock();
		}
	}

	@SuppressWarnings("unchecked")
	public boolean add(Object object) {
		mLock.lock();
		try {
			return super.add(object);
		} finally {
			mLock.unlock();
		}
	}

	@SuppressWarnings("unchecked")
	public boolean addAll(int location, Collection collection) {
		mLock.lock();
		try {
			return super.addAll(location, collection);
		} finally {
			mLock.unlock();
		}
	}

	@SuppressWarnings("unchecked")
	public boolean addAll(Collection collection) {
		mLock.lock();
		try {
			return super.addAll(collection);
		} finally {
			mLock.unlock();
		}
	}

	public void clear() {
		mLock.lock();
		try {
			super.clear();
		} finally {
			mLock.unlock();
		}
	}

	/**
	 * Object.clone copies field references, so the copy's mLock is the very same lock object as
	 * this list's.
	 */
	public Object clone() {
		mLock.lock();
		try {
			return super.clone();
		} finally {
			mLock.unlock();
		}
	}

	public boolean contains(Object object) {
		mLock.lock();
		try {
			return super.contains(object);
		} finally {
			mLock.unlock();
		}
	}

	@SuppressWarnings("unchecked")
	public boolean containsAll(Collection collection) {
		mLock.lock();
		try {
			return super.containsAll(collection);
		} finally {
			mLock.unlock();
		}
	}

	public void ensureCapacity(int minimumCapacity) {
		mLock.lock();
		try {
			super.ensureCapacity(minimumCapacity);
		} finally {
			mLock.unlock();
		}
	}

	public boolean equals(Object object) {
		mLock.lock();
		try {
			return super.equals(object);
		} finally {
			mLock.unlock();
		}
	}

	protected void finalize() throws Throwable {
		mLock.lock();
		try {
			super.finalize();
		} finally {
			mLock.unlock();
		}
	}

	public Object get(int location) {
		mLock.lock();
		try {
			return super.get(location);
		} finally {
			mLock.unlock();
		}
	}

	public int hashCode() {
		mLock.lock();
		try {
			return super.hashCode();
		} finally {
			mLock.unlock();
		}
	}

	public int indexOf(Object object) {
		mLock.lock();
		try {
			return super.indexOf(object);
		} finally {
			mLock.unlock();
		}
	}

	public boolean isEmpty() {
		mLock.lock();
		try {
			return super.isEmpty();
		} finally {
			mLock.unlock();
		}
	}

	/**
	 * The lock covers creating the iterator, not the traversal done with it afterwards.
	 */
	@SuppressWarnings("unchecked")
	public Iterator iterator() {
		mLock.lock();
		try {
			return super.iterator();
		} finally {
			mLock.unlock();
		}
	}

	public int lastIndexOf(Object object) {
		mLock.lock();
		try {
			return super.lastIndexOf(object);
		} finally {
			mLock.unlock();
		}
	}

	@SuppressWarnings("unchecked")
	public ListIterator listIterator() {
		mLock.lock();
		try {
			return super.listIterator();
		} finally {
			mLock.unlock();
		}
	}

	public ListIterator listIterator(int location) {
		mLock.lock();
		try {
			return super.listIterator(location);
		} finally {
			mLock.unlock();
		}
	}

	public Object remove(int location) {
		mLock.lock();
		try {
			return super.remove(location);
		} finally {
			mLock.unlock();
		}
	}

	public boolean remove(Object object) {
		mLock.lock();
		try {
			return super.remove(object);
		} finally {
			mLock.unlock();
		}
	}

	@SuppressWarnings("unchecked")
	public boolean removeAll(Collection collection) {
		mLock.lock();
		try {
			return super.removeAll(collection);
		} finally {
			mLock.unlock();
		}
	}

	/**
	 * Removes indexes from fromIndex up to but not including toIndex; (1, 3) on five elements
	 * drops two and leaves three.
	 */
	protected void removeRange(int fromIndex, int toIndex) {
		mLock.lock();
		try {
			super.removeRange(fromIndex, toIndex);
		} finally {
			mLock.unlock();
		}
	}

	@SuppressWarnings("unchecked")
	public boolean retainAll(Collection collection) {
		mLock.lock();
		try {
			return super.retainAll(collection);
		} finally {
			mLock.unlock();
		}
	}

	public Object set(int location, Object object) {
		mLock.lock();
		try {
			return super.set(location, object);
		} finally {
			mLock.unlock();
		}
	}

	public int size() {
		mLock.lock();
		try {
			return super.size();
		} finally {
			mLock.unlock();
		}
	}

	/**
	 * The returned view is backed by this list, so later changes through either side show in the
	 * other.
	 */
	@SuppressWarnings("unchecked")
	public List subList(int start, int end) {
		mLock.lock();
		try {
			return super.subList(start, end);
		} finally {
			mLock.unlock();
		}
	}

	/**
	 * The array is filled while the lock is held, so it is a snapshot of one state of the list.
	 */
	public Object[] toArray() {
		mLock.lock();
		try {
			return super.toArray();
		} finally {
			mLock.unlock();
		}
	}

	/**
	 * Uses the given array when it is large enough, otherwise allocates one of the same runtime
	 * type; elements are copied under the lock.
	 */
	public Object[] toArray(Object[] array) {
		mLock.lock();
		try {
			return super.toArray(array);
		} finally {
			mLock.unlock();
		}
	}

	public String toString() {
		mLock.lock();
		try {
			return super.toString();
		} finally {
			mLock.unlock();
		}
	}

	public void trimToSize() {
		mLock.lock();
		try {
			super.trimToSize();
		} finally {
			mLock.unlock();
		}
	}
}
