package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for HMS' Task: a result that is already finished (or, from {@link #never()}, never
 * finishes, or from {@link #later}, succeeds after a delay). Listeners run at once as they are
 * added, if the task has the matching outcome; success listeners of a later task wait for it.
 */
public class Task<T> {
    private boolean complete;
    private final List<OnSuccessListener<T>> waiting = new ArrayList<>();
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

    /** A task that succeeds with result after delayMs of main-looper time. */
    public static <T> Task<T> later(T result, long delayMs) {
        Task<T> task = new Task<>(false, result, null);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            task.complete = true;
            for (OnSuccessListener<T> listener : task.waiting) {
                listener.onSuccess(result);
            }
        }, delayMs);
        return task;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (isSuccessful()) {
            listener.onSuccess(result);
        } else if (!complete) {
            waiting.add(listener);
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
