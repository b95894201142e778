/*
 * Listener handed the Task itself, so it can read either outcome.
 */
package tasks;

public interface OnCompleteListener<TResult extends Object> {

    void onComplete(Task<TResult> task);
}
