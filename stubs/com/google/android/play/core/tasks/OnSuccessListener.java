// Stand-in for Play Core's tasks (not served here): told the result of a task that succeeded.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
