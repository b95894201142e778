/*
 * Turns task completion into OnFailureListener calls for failed tasks only. It filters on the
 * completing thread and then posts the callback to the executor, where the listener runs under
 * this dispatcher's lock.
 */
package tasks.internal;

import java.util.concurrent.Executor;

import tasks.OnFailureListener;
import tasks.Task;
import tasks.TaskCallback;

public final class FailureDispatcher<TResult extends Object>
        implements TaskCallback<TResult> {

    public final Object lock = new Object();
    public OnFailureListener listener;
    public Executor executor;

    @Override
    public final void onComplete(final Task<TResult> task) {
        // Successful and cancelled tasks are skipped. A task completed by setException(null)
        // counts as successful, so it is skipped too. The cast requires a TaskImpl; any other Task
        // type throws ClassCastException.
        if (task.isSuccessful() || ((TaskImpl<TResult>) task).cancelled)
            return;

        executor.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (lock) {
                    // Passes the stored exception as the failure cause.
                    if (listener != null)
                        listener.onFailure(task.getException());
                }
            }
        });
    }

    public FailureDispatcher(final Executor executor, final OnFailureListener listener) {
        this.listener = listener;
        this.executor = executor;
    }
}
