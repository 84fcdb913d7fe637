/*
 * Runs on the UI thread for a cancelled task and marks it finished without calling onResult, under
 * the same task monitor that attachActivity holds.
 */
package com.zenralix.security.util;

final class CompleteTaskRunnable implements Runnable {
	final BackgroundThread worker;

	CompleteTaskRunnable(BackgroundThread backgroundThread) {
		this.worker = backgroundThread;
	}

	@Override
	public final void run() {
		synchronized (this.worker.task) {


			this.worker.task.finished = true;
			this.worker.task.activityChanged = false;
		}
	}
}
