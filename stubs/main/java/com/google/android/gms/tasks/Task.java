// Stand-in for Play services' Task (play-services-tasks is not served here), as far as the
// Firebase stand-in needs it: an already completed task that calls its listeners at once.
package com.google.android.gms.tasks;

public final class Task<T> {

    private final T result;

    private Task(T result) {
        this.result = result;
    }

    public static <T> Task<T> forResult(T result) {
        return new Task<>(result);
    }

    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
