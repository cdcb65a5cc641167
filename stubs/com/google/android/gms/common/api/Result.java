/*
 * Stand-in for Google Play services' Result (not served by the registries reached here): the
 * outcome of a call, with its Status.
 */
package com.google.android.gms.common.api;

public class Result {

    private final Status status;

    public Result(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
