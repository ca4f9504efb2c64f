/*
 * Unlike Fast Android Networking, tag and priority do nothing here; each request gets its own
 * thread and answers on the main looper.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** Stand-in for Fast Android Networking's request: a JSON POST answered on the main thread. */
public class ANRequest {

    private final String url;
    private JSONObject body = new JSONObject();

    public ANRequest(String url) {
        this.url = url;
    }

    public ANRequest addJSONObjectBody(JSONObject body) {
        this.body = body;
        return this;
    }

    public ANRequest setTag(Object tag) {
        return this;
    }

    public ANRequest setPriority(Priority priority) {
        return this;
    }

    public ANRequest build() {
        return this;
    }

    public void getAsJSONObject(JSONObjectRequestListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
                JSONObject response = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
                main.post(() -> listener.onResponse(response));
            } catch (Exception e) {
                main.post(() -> listener.onError(new ANError(e)));
            }
        }).start();
    }
}
