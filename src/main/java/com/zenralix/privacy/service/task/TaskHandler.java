/*
 * Handles the messages TaskDispatcher posts. For what 0 with a task attached, it runs that
 * BaseTask on ThreadPools.executor. Other codes, and messages with no task, are ignored.
 */
package com.zenralix.privacy.service.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenralix.privacy.utility.ThreadPools;

final class TaskHandler extends Handler {
	final TaskDispatcher owner;

	TaskHandler(TaskDispatcher owner, Looper looper) {
		super(looper);
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if(msg.obj != null) {
				((BaseTask)msg.obj).runOn(ThreadPools.executor);
			}
			break;
		}
	}
}
