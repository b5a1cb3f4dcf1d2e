/*
 * Executes queued tasks for a ThreadPool, looping forever: it takes the oldest Runnable from the
 * pool's shared queue, waiting on that queue's monitor while it is empty.
 */
package com.belnovio.android.net.util;

class PoolWorker extends Thread {
    public PoolWorker(ThreadPool pool) {
        threadPool = pool;
    }

    public void run() {
        do {
            Runnable r;
            synchronized (threadPool._queue) {
                while (threadPool._queue.isEmpty()) {
                    try {
                        threadPool._queue.wait();
                    } catch (InterruptedException ignored) {
                    }
                }

                r = (Runnable) threadPool._queue.removeFirst();
            }
            // Runs outside the lock so other workers can dequeue; a RuntimeException is dropped so
            // the worker survives.
            try {
                r.run();
            } catch (RuntimeException e) {
            }
        } while (true);
    }

    final ThreadPool threadPool;
}
