/*
 * Runs posted tasks one at a time, in order, on a lazily started HandlerThread. It counts tasks
 * from post until they finish, so isIdle reports whether anything is still queued or running.
 */
package com.meizu.gamesdk.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs posted tasks in order on its own HandlerThread; idle while nothing waits or runs.
 */
public final class WorkQueue {

	private final HandlerThread thread;
	private Handler handler;
	private int pending;

	private WorkQueue(String name) {
		thread = new HandlerThread(name);
	}

	public static WorkQueue create(String name) {
		return new WorkQueue(name);
	}

	public synchronized void start() {
		if (handler == null) {
			thread.start();
			// getLooper blocks until the new thread's looper exists, so the handler is never built
			// on a null looper.
			handler = new Handler(thread.getLooper());
		}
	}

	public synchronized void post(final Runnable runnable) {
		start();
		// Counted before posting, so isIdle is false from the post call until the task ends.
		pending++;
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					runnable.run();
				} finally {
					synchronized (WorkQueue.this) {
						pending--;
					}
				}
			}
		});
	}

	public synchronized boolean isIdle() {
		return pending == 0;
	}

	public void quit() {
		thread.quit();
	}
}
