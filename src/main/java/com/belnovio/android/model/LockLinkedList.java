/*
 * LinkedList whose list, queue, deque and stack methods are each overridden to run the inherited
 * call under one fair ReentrantLock, unlocked in a finally block so exceptions still release it.
 * Several threads can push, poll, add and remove on one instance, with each call completing before
 * the next starts, in the order the threads arrived. Iterators and sublists are obtained under the
 * lock, but only that one call is covered.
 */
package com.belnovio.android.model;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.locks.ReentrantLock;

@SuppressWarnings({"unchecked","rawtypes"})
public class LockLinkedList extends LinkedList {
	private static final long serialVersionUID = -877805030956531302L;

	// Reentrant, so a thread already holding it that reaches another overridden method, for
	// example when inherited code calls back into one, takes it again without blocking.
	private ReentrantLock mLock = new ReentrantLock(true);

	// Only this no-argument constructor exists, so filling from another collection is done
	// afterwards with addAll, which is locked.
	public LockLinkedList() {
	}

	@Override
	public void add(int location, Object object) {
		mLock.lock();
		try {
			super.add(location, object);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public boolean add(Object object) {
		mLock.lock();
		try {
			return super.add(object);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public boolean addAll(int location, Collection collection) {
		mLock.lock();
		try {
			return super.addAll(location, collection);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public boolean addAll(Collection collection) {
		mLock.lock();
		try {
			return super.addAll(collection);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public void addFirst(Object object) {
		mLock.lock();
		try {
			super.addFirst(object);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public void addLast(Object object) {
		mLock.lock();
		try {
			super.addLast(object);
		} finally {
			mLock.unlock();
		}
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

	// Object.clone copies field references, so the clone uses the very same lock object as this
	// list.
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
	public boolean contains(Object object) {
		mLock.lock();
		try {
			return super.contains(object);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public boolean containsAll(Collection collection) {
		mLock.lock();
		try {
			return super.containsAll(collection);
		} finally {
			mLock.unlock();
		}
	}

	// Created under the lock; walking it from tail to head happens after the lock is released.
	@Override
	public Iterator descendingIterator() {
		mLock.lock();
		try {
			return super.descendingIterator();
		} finally {
			mLock.unlock();
		}
	}

	// Returns the head without removing it and throws NoSuchElementException when empty, unlike
	// peek, which returns null.
	@Override
	public Object element() {
		mLock.lock();
		try {
			return super.element();
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public boolean equals(Object object) {
		mLock.lock();
		try {
			return super.equals(object);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public Object get(int location) {
		mLock.lock();
		try {
			return super.get(location);
		} finally {
			mLock.unlock();
		}
	}

	// Throws NoSuchElementException on an empty list.
	@Override
	public Object getFirst() {
		mLock.lock();
		try {
			return super.getFirst();
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public Object getLast() {
		mLock.lock();
		try {
			return super.getLast();
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public int hashCode() {
		mLock.lock();
		try {
			return super.hashCode();
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public int indexOf(Object object) {
		mLock.lock();
		try {
			return super.indexOf(object);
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
	public Iterator iterator() {
		mLock.lock();
		try {
			return super.iterator();
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public int lastIndexOf(Object object) {
		mLock.lock();
		try {
			return super.lastIndexOf(object);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public ListIterator listIterator() {
		mLock.lock();
		try {
			return super.listIterator();
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public ListIterator listIterator(int location) {
		mLock.lock();
		try {
			return super.listIterator(location);
		} finally {
			mLock.unlock();
		}
	}

	// Appends at the tail, like add, and returns true.
	@Override
	public boolean offer(Object object) {
		mLock.lock();
		try {
			return super.offer(object);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public boolean offerFirst(Object object) {
		mLock.lock();
		try {
			return super.offerFirst(object);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public boolean offerLast(Object object) {
		mLock.lock();
		try {
			return super.offerLast(object);
		} finally {
			mLock.unlock();
		}
	}

	// Returns null on an empty list instead of throwing.
	@Override
	public Object peek() {
		mLock.lock();
		try {
			return super.peek();
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public Object peekFirst() {
		mLock.lock();
		try {
			return super.peekFirst();
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public Object peekLast() {
		mLock.lock();
		try {
			return super.peekLast();
		} finally {
			mLock.unlock();
		}
	}

	// Removes and returns the head, or null if empty; checking isEmpty and then calling
	// removeFirst takes two separate lock rounds, whereas poll does both in one.
	@Override
	public Object poll() {
		mLock.lock();
		try {
			return super.poll();
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public Object pollFirst() {
		mLock.lock();
		try {
			return super.pollFirst();
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public Object pollLast() {
		mLock.lock();
		try {
			return super.pollLast();
		} finally {
			mLock.unlock();
		}
	}

	// Stack use: removes the head, which is the element pushed last, throwing
	// NoSuchElementException when empty.
	@Override
	public Object pop() {
		mLock.lock();
		try {
			return super.pop();
		} finally {
			mLock.unlock();
		}
	}

	// Inserts at the head, so push(a) then push(b) leaves b first and pop returns b.
	@Override
	public void push(Object object) {
		mLock.lock();
		try {
			super.push(object);
		} finally {
			mLock.unlock();
		}
	}

	// Removes the head, throwing NoSuchElementException when empty.
	@Override
	public Object remove() {
		mLock.lock();
		try {
			return super.remove();
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public Object remove(int location) {
		mLock.lock();
		try {
			return super.remove(location);
		} finally {
			mLock.unlock();
		}
	}

	// Removes the first element equal to the argument, with null matching null, and reports
	// whether one was found.
	@Override
	public boolean remove(Object object) {
		mLock.lock();
		try {
			return super.remove(object);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public boolean removeAll(Collection collection) {
		mLock.lock();
		try {
			return super.removeAll(collection);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public Object removeFirst() {
		mLock.lock();
		try {
			return super.removeFirst();
		} finally {
			mLock.unlock();
		}
	}

	// Scans from the head; on [a, b, a] removing a leaves [b, a].
	@Override
	public boolean removeFirstOccurrence(Object object) {
		mLock.lock();
		try {
			return super.removeFirstOccurrence(object);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public Object removeLast() {
		mLock.lock();
		try {
			return super.removeLast();
		} finally {
			mLock.unlock();
		}
	}

	// Scans from the tail; on [a, b, a] removing a leaves [a, b].
	@Override
	public boolean removeLastOccurrence(Object object) {
		mLock.lock();
		try {
			return super.removeLastOccurrence(object);
		} finally {
			mLock.unlock();
		}
	}

	// Removes start up to but not including end; (0, 2) on [a, b, c] leaves [c].
	@Override
	protected void removeRange(int start, int end) {
		mLock.lock();
		try {
			super.removeRange(start, end);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public boolean retainAll(Collection collection) {
		mLock.lock();
		try {
			return super.retainAll(collection);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public Object set(int location, Object object) {
		mLock.lock();
		try {
			return super.set(location, object);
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

	// Returns a view backed by this list, so changes made through the view write into this list.
	@Override
	public List subList(int start, int end) {
		mLock.lock();
		try {
			return super.subList(start, end);
		} finally {
			mLock.unlock();
		}
	}

	// Copies the elements head to tail while locked, giving a snapshot of one state.
	@Override
	public Object[] toArray() {
		mLock.lock();
		try {
			return super.toArray();
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public Object[] toArray(Object[] array) {
		mLock.lock();
		try {
			return super.toArray(array);
		} finally {
			mLock.unlock();
		}
	}

	@Override
	public String toString() {
		mLock.lock();
		try {
			return super.toString();
		} finally {
			mLock.unlock();
		}
	}

}
