/*
 * Runs doInBackground on its own thread and hands the result to onResult on the UI thread of the
 * attached activity. The first attachActivity call runs onPrepare and starts the worker. A later
 * attach of a different activity after completion redelivers the result. cancel only suppresses
 * delivery; it does not stop the work.
 */
package com.zenralix.security.util;

import android.app.Activity;

public abstract class ActivityTask {
	private Activity activity;
	private Thread worker = new BackgroundThread(this);
	boolean cancelled = false;
	boolean finished = false;
	boolean activityChanged = false;
	Object result;
	private Object cachedResult;

	public final boolean cancel() {
		if ((this.cancelled) || (this.worker.getState() == Thread.State.TERMINATED))
			return false;
		this.cancelled = true;
		return true;
	}

	public final void attachActivity(Activity activity) {
		synchronized (this) {
			if ((this.activity != activity) && (this.activity != null))
				this.activityChanged = true;

			this.activity = activity;

			// On the first call only, a task cancelled before starting throws instead of starting.
			if (this.worker.getState() == Thread.State.NEW) {
				if (this.cancelled)
					throw new IllegalStateException();
				onPrepare();
				this.worker.start();
			} else {
				if (this.activityChanged) {
					// If the task already finished, the stored result is redelivered to the new
					// activity unless cancelled; if it is still running, the flag stays set until
					// the UI-thread runnable clears it.
					if (this.finished) {
						if (!this.cancelled) {
							onResult(this.result);
						}

						this.activityChanged = false;
					}

				}
			}
		}
	}

	protected final Activity getActivity() {
		return this.activity;
	}

	protected abstract Object doInBackground();

	protected void onPrepare() {
	}

	protected void onResult(Object result) {
	}
}
