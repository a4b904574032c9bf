package com.huawei.hmf.tasks;

/**
 * Stand-in for HMS' Task: a result that is already finished (or, from {@link #never()}, never
 * finishes). Listeners run at once as they are added, if the task has the matching outcome.
 */
public class Task<T> {
    private final boolean complete;
    private final T result;
    private final Exception exception;

    /** A finished task: failed with exception when it is non-null, otherwise successful with result. */
    public Task(T result, Exception exception) {
        this(true, result, exception);
    }

    private Task(boolean complete, T result, Exception exception) {
        this.complete = complete;
        this.result = result;
        this.exception = exception;
    }

    /** A task that never completes, so none of its listeners ever run. */
    public static <T> Task<T> never() {
        return new Task<>(false, null, null);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (isSuccessful()) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (complete && exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    public boolean isSuccessful() {
        return complete && exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
