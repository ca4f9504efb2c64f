package com.androidnetworking.error;

/** Stand-in for Fast Android Networking's error: a failed request or an unreadable answer. */
public class ANError extends Exception {
    public ANError(Throwable cause) {
        super(cause);
    }
}
