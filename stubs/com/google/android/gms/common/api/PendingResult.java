/*
 * Stand-in for Google Play services' PendingResult (not served by the registries reached here):
 * the local work is already done, so the callback is called at once.
 */
package com.google.android.gms.common.api;

public class PendingResult<R> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        // Called at once, not later.
        callback.onResult(result);
    }
}
