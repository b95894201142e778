/*
 * Adapts an OnCompleteListener to the task callback interface. Each completion, whether success,
 * failure or cancellation, posts one job to the given executor. That job calls the listener while
 * holding this dispatcher's own lock.
 */
package tasks.internal;

import java.util.concurrent.Executor;

import tasks.OnCompleteListener;
import tasks.Task;
import tasks.TaskCallback;

public final class CompleteDispatcher<TResult extends Object>
        implements TaskCallback<TResult> {

    public final Object lock = new Object();
    public OnCompleteListener<TResult> listener;
    public Executor executor;

    public CompleteDispatcher(final Executor executor, final OnCompleteListener<TResult> listener) {
        this.listener = listener;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final Task<TResult> task) {

        executor.execute(new Runnable() {
            @Override
            public final void run() {
                // The null check and the call share one lock, so code that sets listener to null
                // under this lock stops any delivery that has not started.
                synchronized (lock) {
                    if (listener != null)
                        listener.onComplete(task);
                }
            }
        });
    }
}
