/*
 * Read side of an asynchronous result. Callers check isComplete and isSuccessful, read getResult
 * or getException, or register listeners. Each add method returns a Task, so registrations can be
 * chained.
 */
package tasks;

/**
 * The result of an asynchronous operation; TaskImpl is the implementation.
 */
public abstract class Task<TResult extends Object> {

    public abstract Exception getException();

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract boolean isComplete();
}
