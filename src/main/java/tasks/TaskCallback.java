/*
 * Same shape as OnCompleteListener: a callback handed the Task itself.
 */
package tasks;

public interface TaskCallback<TResult extends Object> {

    void onComplete(Task<TResult> task);
}
