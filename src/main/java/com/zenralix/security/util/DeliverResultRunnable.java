/*
 * Runs on the UI thread: calls onResult with the worker's result, marks the task finished and
 * clears activityChanged, so attachActivity does not redeliver to the current activity.
 */
package com.zenralix.security.util;

final class DeliverResultRunnable implements Runnable {
	final BackgroundThread worker;

	DeliverResultRunnable(BackgroundThread backgroundThread) {
		this.worker = backgroundThread;
	}

	@Override
	public final void run() {
		synchronized (this.worker.task) {
			this.worker.task.onResult(this.worker.task.result);
			this.worker.task.finished = true;
			this.worker.task.activityChanged = false;
		}
	}
}
