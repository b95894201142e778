/*
 * A single shared instance holds the executor that listeners are dispatched on, read from
 * TaskExecutors once when this class loads.
 */
package tasks;

import java.util.concurrent.Executor;

import tasks.internal.TaskExecutors;

/**
 * Success and failure listeners run on the main thread.
 */
public final class DefaultExecutors {

    public static final DefaultExecutors INSTANCE = new DefaultExecutors();

    public final Executor listenerExecutor = TaskExecutors.INSTANCE.mainThreadExecutor;
}
