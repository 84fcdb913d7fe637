package com.zenralix.privacy.service.task;

/**
 * State of one file in a task: still running, or finished with success or an error.
 */
public enum TaskStatus {
    /**
     * BaseTask tells apart only Running and Success; anything else is reported as a failure.
     */
    Running, Success, Error
}
