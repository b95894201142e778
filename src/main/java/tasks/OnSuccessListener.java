/*
 * Listener handed only the result value, typed by TResult.
 */
package tasks;

public interface OnSuccessListener<TResult extends Object> {

    void onSuccess(TResult result);
}
