/*
 * Turns task completion into OnSuccessListener calls for successful, non-cancelled tasks. It
 * filters on the completing thread and then posts the callback to the executor, where the listener
 * runs under this dispatcher's lock.
 */
package tasks.internal;

import java.util.concurrent.Executor;

import tasks.OnSuccessListener;
import tasks.Task;
import tasks.TaskCallback;

public final class SuccessDispatcher<TResult extends Object>
        implements TaskCallback<TResult> {

    public final Object lock = new Object();
    public OnSuccessListener<TResult> listener;
    public Executor executor;

    public SuccessDispatcher(final Executor executor, final OnSuccessListener<TResult> listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // Filtering happens before the post, so failed or cancelled tasks never occupy the
        // executor.
        if (!task.isSuccessful() || ((TaskImpl<TResult>) task).cancelled)
            return;

        executor.execute(new Runnable() {
            @Override
            public final void run() {
                synchronized (lock) {
                    if (listener != null)
                        listener.onSuccess(task.getResult());
                }
            }
        });
    }
}
