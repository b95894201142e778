/*
 * The task is created with the source and never replaced, so the creator and its observers always
 * share one task.
 */
package tasks;

import tasks.internal.TaskImpl;

/**
 * Owns a task that its creator completes through setResult or setException.
 */
public class TaskCompletionSource<TResult extends Object> {

    public final TaskImpl<TResult> task = new TaskImpl<>();
}
