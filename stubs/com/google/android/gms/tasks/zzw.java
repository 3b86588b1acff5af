// Stand-in for Play services' Task (Play services, a host program): the first completion counts.
package com.google.android.gms.tasks;

public class zzw<T> {
    private boolean complete;
    private T result;
    private Exception exception;

    /** Completes the task with an exception. */
    public synchronized void zza(Exception e) {
        if (complete) throw new IllegalStateException("Task is already complete");
        complete = true;
        exception = e;
    }

    /** Completes the task with a result. */
    @SuppressWarnings("unchecked")
    public synchronized void zzb(Object value) {
        if (complete) throw new IllegalStateException("Task is already complete");
        complete = true;
        result = (T) value;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized T getResult() {
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }
}
