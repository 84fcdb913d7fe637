/*
 * Lazily creates a single dispatcher whose handler runs on the main looper. Both enqueue methods
 * post a task as message 0, and TaskHandler starts it on the shared thread pool. The list overload
 * wraps the entries in a RestoreTask with a no-op listener.
 */
package com.zenralix.privacy.service.task;

import android.os.Handler;
import android.os.Looper;

import com.zenralix.security.common.crypto.CompletionListener;

import java.util.List;

public final class TaskDispatcher {
    /**
     * Because the handler is bound to the main looper, tasks are started one after another in the
     * order they were posted, from any thread.
     */
    private Handler handler = new TaskHandler(this, Looper.getMainLooper());
    private static TaskDispatcher instance = null;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    private synchronized static TaskDispatcher getInstance()
    {
        if (instance == null) {
            instance = new TaskDispatcher();
        }
        return instance;
    }

    private TaskDispatcher() {
    }

    public static void enqueue(BaseTask task)
    {
        getInstance().handler.obtainMessage(0, task).sendToTarget();
    }
    
    public static void enqueue(CompletionListener completionListener, List entries)
    {
        RestoreTask restoreTask =  new RestoreTask(entries, new NoOpTaskListener(), completionListener);
        getInstance().handler.obtainMessage(0, restoreTask).sendToTarget();
    }
}
