/*
 * Worker thread of an ActivityTask: stores doInBackground's result on the task, then posts to the
 * attached activity's UI thread either the completion-only runnable when cancelled or the
 * result-delivering one.
 */
package com.zenralix.security.util;

final class BackgroundThread extends Thread {
	final ActivityTask task;

	BackgroundThread(ActivityTask activityTask) {
		this.task = activityTask;
	}

	@Override
	public final void run() {
		this.task.result = this.task.doInBackground();

		if (this.task.cancelled)
			this.task.getActivity().runOnUiThread(new CompleteTaskRunnable(this));
		else
			this.task.getActivity().runOnUiThread(new DeliverResultRunnable(this));
	}
}
