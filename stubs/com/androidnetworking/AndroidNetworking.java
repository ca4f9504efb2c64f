package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

/** Stand-in for Fast Android Networking, which no registry serves: JSON POST requests only. */
public class AndroidNetworking {
    public static ANRequest post(String url) {
        return new ANRequest(url);
    }
}
