/*
 * Runs tasks on a fixed set of PoolWorker threads started in the constructor, taking them from a
 * shared LinkedList in FIFO order; getInstance keeps one two-thread pool per name.
 */
package com.belnovio.android.net.util;

import java.util.HashMap;
import java.util.LinkedList;

public class ThreadPool {
    static final int THREADCOUNT = 2;

    /**
     * Task list and also the monitor that execute, clear and the workers lock and wait on.
     */
    final LinkedList _queue;
    private final PoolWorker[] _threads;
    private static HashMap _instance = new HashMap();

    // One shared pool per queue name, created on first use
    public static ThreadPool getInstance(String queueName) {
        synchronized (ThreadPool.class) {
            ThreadPool obj = (ThreadPool) _instance.get(queueName);
            if (obj == null) {
                obj = new ThreadPool(THREADCOUNT);
                _instance.put(queueName, obj);
            }
            return obj;
        }
    }

    public ThreadPool(int size) {
        _queue = new LinkedList();
        _threads = new PoolWorker[size];
        for (int index = 0; index < size; index++) {
            _threads[index] = new PoolWorker(this);
            _threads[index].start();
        }
    }

    public void clear() {
        synchronized (_queue) {
            try {
                for (int i = 0; i < _threads.length; i++) {
                    _threads[i].interrupt();
                }
                // Pending tasks are dropped; running ones finish, and the workers catch the
                // interrupt and keep looping.
                _queue.clear();
            } catch (Exception e) {

            }
        }
    }

    public void execute(Runnable r) {
        synchronized (_queue) {
            _queue.addLast(r);
            // Wakes all waiting workers; only one removes this task, the others find the queue
            // empty and wait again.
            _queue.notifyAll();
        }
    }
}
