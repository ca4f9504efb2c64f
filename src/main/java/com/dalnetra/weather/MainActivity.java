package com.dalnetra.weather;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.dalnetra.weather.ui.MapWeatherActivity;

/** 主页面: login leads here, and its button to the map weather screen. */
public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button mapWeather = new Button(this);
        mapWeather.setText("地图天气");
        mapWeather.setOnClickListener(view -> startActivity(new Intent(this, MapWeatherActivity.class)));
        setContentView(mapWeather);
    }
}
