/*
 * Sets up process-wide state before any activity is created: the LitePal database and the backend
 * address in Constant.ROOT_URL.
 */
package com.dalnetra.weather;

import android.app.Application;

import com.dalnetra.weather.utils.Constant;

import org.litepal.LitePal;

public class WeatherApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        LitePal.initialize(this);
        Constant.ROOT_URL = getString(R.string.root_url);
    }
}
