/*
 * Provides background execution and blocking waits built on tasks. callInBackground creates a
 * completion source, runs the callable on the given executor and completes the returned task with
 * the callable's value or its Exception. await registers one latch-backed object as both success
 * and failure listener when the task is not yet complete, then reads the outcome.
 */
package tasks.internal;

import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import tasks.Task;
import tasks.TaskCompletionSource;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class Tasks {

    public final <TResult extends Object> Task<TResult> callInBackground(
            final Executor executor,
            final Callable<TResult> callable) {

        // The returned task is completed only through this source, once the callable finishes or
        // the execute call fails.
        final TaskCompletionSource<TResult> source = new TaskCompletionSource<TResult>();

        try {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // Only Exception is caught, so an Error thrown by the callable leaves the
                        // task incomplete.
                        source.task.setResult(callable.call());
                    } catch (Exception exception) {
                        source.task.setException(exception);
                    }
                }
            });
        } catch (Exception exception) {
            // If the executor refuses the command, the task fails at once and the callable never
            // runs.
            source.task.setException(exception);
        }

        return source.task;
    }

    /**
     * One latch of count 1 serves both outcomes, because the dispatchers deliver exactly one of
     * them for a finished task.
     */
    public static final class CountDownWaiter<TResult extends Object>
            implements OnFailureListener, OnSuccessListener<TResult> {

        /**
         * Success and failure dispatchers both skip cancelled tasks, so the latch counts down only
         * when a task ends with a result or an exception.
         */
        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public final void onFailure(Exception error) {
            latch.countDown();
        }

        @Override
        public final void onSuccess(TResult result) {
            latch.countDown();
        }
    }

    public static <TResult extends Object> TResult await(
            final Task<TResult> task) throws ExecutionException, InterruptedException {
        // Blocks until the task completes; the listeners run on the main looper, so this must not
        // be called on the main thread. A failed task ends in ExecutionException with
        // getException() as cause.
        if (!task.isComplete()) {
            final CountDownWaiter<TResult> waiter = new CountDownWaiter<>();
            task.addOnSuccessListener(waiter);
            task.addOnFailureListener(waiter);
            // Interruption while waiting ends in InterruptedException, with the listeners left
            // registered.
            waiter.latch.await();
        }
        // Also reached directly when the task was already complete, with no listeners added.
        if (task.isSuccessful()) {
            return task.getResult();
        }

        // A cancelled task also lands here, with whatever exception was stored as the cause,
        // possibly null.
        throw new ExecutionException(task.getException());
    }
}
