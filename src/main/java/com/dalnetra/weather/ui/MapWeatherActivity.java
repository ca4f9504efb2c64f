/*
 * Finds a place three ways, from the device's last known position, a typed city or a spoken one,
 * and every path ends in getWeather. That posts the place to Constant.ROOT_URL in the request
 * built by LoginActivity.getHeaderJSONObject; a reply with code 200 and a result object goes to
 * showWeather, anything else to a toast. showWeather fills the text views, replaces both list
 * adapters, feeds the hourly line and the sun and moon arcs, and recentres the map. The view
 * fields must already be set when BaseActivity calls initData, which uses two of them at once.
 */
package com.dalnetra.weather.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.baidu.mapapi.map.MapView;
import com.dalnetra.mvplibrary.base.BaseActivity;
import com.dalnetra.weather.R;
import com.dalnetra.weather.utils.Constant;
import com.dalnetra.weather.utils.ToastUtils;
import com.dalnetra.weather.view.horizonview.HourlyForecastView;
import com.dalnetra.weather.view.horizonview.IndexHorizontalScrollView;
import com.dalnetra.weather.view.skyview.SunView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地图天气: the map behind, the weather of a place in a bottom sheet over it.
 */
public class MapWeatherActivity extends BaseActivity {

    /**
     * View fields read by initData, onViewClicked and showWeather; each must refer to a view of
     * activity_map_weather before initData runs.
     */
    MapView mapView;
    FloatingActionButton btnAutoLocation;
    TextView tvCity, tvTemperature, tvWeatherStateTv, tvWindInfo, tvMoreDaily, tvUvIndex, tvHumidity, tvPressure,
            tvTodayInfo, tvAir, tvLineMaxTmp, tvLineMinTmp, tvMoonState;
    ImageView ivWeather, ivSearch, ivClose, voiceSearch;
    RecyclerView rvTodayDetail, rvSevenDayDaily;
    RelativeLayout bottomSheetRay, laySearch;
    HourlyForecastView hourly;
    IndexHorizontalScrollView hsv;
    SunView sunView, moonView;
    EditText edSearch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_map_weather;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both lists stack vertically; their adapters arrive only with the first weather answer,
        // so they start empty.
        rvTodayDetail.setLayoutManager(new LinearLayoutManager(context));
        rvSevenDayDaily.setLayoutManager(new LinearLayoutManager(context));
        // Starts from the current position; if permission is still missing this only asks for it,
        // and onRequestPermissionsResult calls locate again.
        locate();
    }

    /**
     * Dispatches taps by view id; an id without a case does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_auto_location:
                locate();
                break;
            case R.id.tv_more_daily:
                // Only ever expands the sheet; nothing in this class collapses it again.
                BottomSheetBehavior.from(bottomSheetRay).setState(BottomSheetBehavior.STATE_EXPANDED);
                break;
            case R.id.iv_search:
                // Read before the visibility check but used only when the search bar is already
                // open.
                String city = edSearch.getText().toString().trim();
                // The first tap only reveals the bar; later taps search. Example: bar hidden, tap
                // shows it; tap with blank text gives the toast; tap with a city name calls
                // getWeather with that name.
                if (laySearch.getVisibility() != View.VISIBLE) {
                    laySearch.setVisibility(View.VISIBLE);
                } else if (city.isEmpty()) {
                    ToastUtils.showShortToast(context, "请输入城市名称");
                } else {
                    getWeather(city);
                }
                break;
            case R.id.iv_close:
                // Clearing the text means the next reveal starts with an empty field.
                edSearch.setText("");
                laySearch.setVisibility(View.GONE);
                break;
            case R.id.voice_search:
                // Asks a speech recognizer for free-form text; request code 2 is what
                // onActivityResult matches.
                startActivityForResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM), 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 2 answered with RESULT_OK is used, so a cancelled recognition starts no
        // weather request.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // The first of the recognizer's candidate phrases is sent as the place.
            getWeather(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
        }
    }

    private void locate() {
        // Without coarse location this asks for it under request code 1 and returns; no weather is
        // fetched until the permission answer arrives.
        if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
            return;
        }
        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location = null;
        // Keeps the first non-null last-known fix: once one is found the ternary skips
        // getLastKnownLocation for later providers. No fresh fix is requested, so a device with no
        // cached fix gets null.
        for (String provider : locationManager.getProviders(true)) {
            location = location == null ? locationManager.getLastKnownLocation(provider) : location;
        }
        // Reached when no enabled provider holds a cached fix, even with permission granted.
        if (location == null) {
            ToastUtils.showShortToast(context, "无法获取当前位置");
            return;
        }
        // Sent as "latitude,longitude", e.g. 31.2 and 121.5 become "31.2,121.5", in the same
        // parameter a city name uses.
        getWeather(location.getLatitude() + "," + location.getLongitude());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any request code is treated alike; only the first result is read since locate asks for
        // one permission, and an empty array counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else {
            ToastUtils.showShortToast(context, "无法获取当前位置");
        }
    }

    /** location: a city name, or "latitude,longitude". */
    private void getWeather(String location) {
        // The single parameter; LoginActivity.getHeaderJSONObject wraps it as the weather.get
        // call.
        HashMap<String, String> map = new HashMap<>();
        map.put("location", location);
        AndroidNetworking.post(Constant.ROOT_URL)
                .addJSONObjectBody(LoginActivity.getHeaderJSONObject("weather.get", map))
                .setTag("getWeather")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject result = response.optJSONObject("result");
                        // Success needs both code 200 and a result object; otherwise the server's
                        // own message is shown, e.g. its text for a city it cannot find.
                        if (response.optInt("code") == 200 && result != null) {
                            showWeather(result);
                        } else {
                            ToastUtils.showShortToast(context, response.optString("message"));
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // The views keep whatever place was shown before.
                        ToastUtils.showShortToast(context, "获取天气失败");
                    }
                });
    }

    private void showWeather(JSONObject result) {
        String weather = result.optString("weather");
        tvCity.setText(result.optString("city"));
        // Checked in order rain, snow, then cloud or overcast, with sunny as fallback, so a text
        // containing both rain and cloud gets the rain icon.
        ivWeather.setImageResource(weather.contains("雨") ? R.drawable.ic_rain : weather.contains("雪") ? R.drawable.ic_snow
                : weather.contains("云") || weather.contains("阴") ? R.drawable.ic_cloudy : R.drawable.ic_sunny);
        // optInt gives 0 for a missing or non-numeric value, so such a reply shows 0°.
        tvTemperature.setText(result.optInt("temp") + "°");
        tvWeatherStateTv.setText(weather);
        tvWindInfo.setText(result.optString("wind"));
        tvUvIndex.setText("紫外线 " + result.optString("uv"));
        tvHumidity.setText("湿度 " + result.optInt("humidity") + "%");
        tvPressure.setText("气压 " + result.optInt("pressure") + "hPa");
        tvAir.setText("空气质量 " + result.optString("air"));

        List<String> today = new ArrayList<>();
        List<String> days = new ArrayList<>();
        // today and daily must be present: optJSONArray gives null for a missing key and the loops
        // below read their length.
        JSONArray items = result.optJSONArray("today");
        JSONArray daily = result.optJSONArray("daily");
        for (int i = 0; i < items.length(); i++) {
            today.add(items.optString(i));
        }
        // Each day from today: weather, low, high.
        SimpleDateFormat date = new SimpleDateFormat("MM-dd", Locale.getDefault());
        for (int i = 0; i < daily.length(); i++) {
            JSONArray day = daily.optJSONArray(i);
            // Dates come from the device clock plus i steps of 86400000 ms, not from the server;
            // e.g. i = 2 with day ["Sunny", 5, 12] gives the date two days on followed by "  Sunny
            // 5~12°".
            days.add(date.format(new Date(System.currentTimeMillis() + i * 86400000L)) + "  " + day.optString(0)
                    + "  " + day.optInt(1) + "~" + day.optInt(2) + "°");
        }
        // New adapters replace the old ones on each answer, so each search redraws both lists from
        // its own data.
        rvTodayDetail.setAdapter(rowsOf(today));
        rvSevenDayDaily.setAdapter(rowsOf(days));
        // Reuses the first daily row, so daily must hold at least one day.
        tvTodayInfo.setText("今天  " + days.get(0));

        JSONArray hours = result.optJSONArray("hourly");
        // hourly must hold at least one value: getAsInt below throws on the empty stream an empty
        // array would give.
        int[] temperatures = new int[hours.length()];
        for (int i = 0; i < temperatures.length; i++) {
            temperatures[i] = hours.optInt(i);
        }
        // The line view scales between the same maximum and minimum shown in the two labels below.
        hourly.setTemperatures(temperatures);
        tvLineMaxTmp.setText(Arrays.stream(temperatures).max().getAsInt() + "°");
        tvLineMinTmp.setText(Arrays.stream(temperatures).min().getAsInt() + "°");

        // Local time as HH:mm, the form SunView parses for rise, set and now alike.
        String now = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
        sunView.setTimes(result.optString("sunrise"), result.optString("sunset"), now);
        moonView.setTimes(result.optString("moonrise"), result.optString("moonset"), now);
        tvMoonState.setText(result.optString("moon"));
        // Coordinates come from the answer rather than the request, so typed and spoken cities
        // recentre the map too; optDouble gives NaN for a missing key.
        mapView.setCenter(result.optDouble("lat"), result.optDouble("lon"));
    }

    /**
     * One row per string on Android's simple_list_item_1, whose root is a TextView, which the cast
     * in onBindViewHolder depends on. The list is captured as passed, not copied.
     */
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> rowsOf(List<String> rows) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
    }
}
