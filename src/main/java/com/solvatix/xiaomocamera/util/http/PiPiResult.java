package com.solvatix.xiaomocamera.util.http;

/**
 * The outcome of an HTTP task: the status code, or -1 when no answer came.
 */
public class PiPiResult {

    private final int statusCode;

    public PiPiResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSucceeded() {
        return statusCode >= 200 && statusCode < 300;
    }
}
