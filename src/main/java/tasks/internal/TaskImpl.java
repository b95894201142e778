/*
 * Implements a task that completes exactly once, by setResult or setException, with all state
 * guarded by one lock. Callbacks added before completion are queued. The completing thread runs
 * them in order while still holding the lock and then drops the list. Callbacks added after
 * completion run at once on the adding thread. Success and failure listeners are wrapped in
 * dispatchers that post to the default listener executor, so those listeners run there and not on
 * the completing thread.
 */
package tasks.internal;

import tasks.DefaultExecutors;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import tasks.Task;
import tasks.TaskCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class TaskImpl<TResult extends Object> extends Task<TResult> {

    public final Object lock = new Object();
    public boolean completed;
    public TResult result;
    /**
     * Volatile because dispatchers read it without taking the lock.
     */
    public volatile boolean cancelled;
    public Exception exception;
    /**
     * Set to null once the callbacks have run; after that, additions take the already-complete
     * path and never touch the list.
     */
    public List<TaskCallback<TResult>> listeners = new ArrayList<>();

    public TaskImpl() {

    }

    /**
     * Runs the callback right away when the task is already complete,
     * otherwise queues it until completion.
     */
    public final Task<TResult> addOnCompleteListener(TaskCallback<TResult> listener) {
        // Checking and adding under the same lock that the setters hold means each callback is
        // either queued before notification or sees completion, so it runs once and is never
        // missed.
        final boolean completed;

        synchronized (lock) {
            completed = isComplete();
            if (!completed)
                listeners.add(listener);
        }

        if (completed) {
            // Runs outside the lock on the caller's thread.
            listener.onComplete(this);
        }

        return this;
    }

    @Override
    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public final Task<TResult> addOnSuccessListener(final OnSuccessListener<TResult> listener) {
        // Listeners are delivered on the default listener executor, not on the thread that
        // registers or completes.
        final Executor executor = DefaultExecutors.INSTANCE.listenerExecutor;

        addOnCompleteListener(new SuccessDispatcher<>(executor, listener));

        return this;
    }

    @Override
    public final Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        final Executor executor = DefaultExecutors.INSTANCE.listenerExecutor;

        addOnCompleteListener(new FailureDispatcher<>(executor, listener));

        return this;
    }

    /**
     * The exception field decides failure. For example, setException(null) completes the task yet
     * still reports success.
     */
    @Override
    public final boolean isSuccessful() {
        synchronized (lock) {
            return completed
                    && !cancelled
                    && exception == null;
        }
    }

    public final void setException(final Exception error) {
        synchronized (lock) {
            // The first completion wins; any later setResult or setException is ignored.
            if (completed)
                return;

            completed = true;
            exception = error;
            // Wakes any thread blocked in lock.wait().
            lock.notifyAll();
            // The lock is still held here (it is reentrant), so callbacks run under it. If one
            // throws, the exception leaves this method after the task is already complete, and
            // later callbacks do not run.
            notifyListeners();
        }
    }

    public final void setResult(TResult result) {
        synchronized (lock) {
            if (completed)
                return;

            completed = true;
            this.result = result;
            lock.notifyAll();
            notifyListeners();
        }
    }

    /**
     * Wraps a stored exception in RuntimeException. It returns null before completion or after a
     * null result.
     */
    @Override
    public final TResult getResult() {
        synchronized (lock) {
            if (exception != null)
                throw new RuntimeException(exception);
            return result;
        }
    }

    @Override
    public final boolean isComplete() {
        synchronized (lock) {
            return completed;
        }
    }

    public final void notifyListeners() {
        synchronized (lock) {
            for (final TaskCallback<TResult> listener : listeners) {
                try {
                    listener.onComplete(this);
                } catch (RuntimeException error) {
                    throw error;
                } catch (Exception error) {
                    throw new RuntimeException(error);
                }
            }

            // Dropping the list frees the callbacks once they have all run.
            listeners = null;
        }
    }
}
