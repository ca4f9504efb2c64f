/*
 * Connects MapWeatherActivity's map, weather, search and sun/moon view fields to the views with
 * matching ids in a source view. It also wires five of them to the activity's single onViewClicked
 * handler. The constructor looks each view up once, and for each clickable one it keeps the raw
 * view in a field here so unbind can later detach the listener it set. unbind clears every bound
 * field and those listeners, and may run only once per binding.
 */
package com.dalnetra.weather.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalnetra.weather.R;
import com.dalnetra.weather.view.horizonview.HourlyForecastView;
import com.dalnetra.weather.view.horizonview.IndexHorizontalScrollView;
import com.dalnetra.weather.view.skyview.SunView;

public class MapWeatherActivity_ViewBinding implements Unbinder {
  private MapWeatherActivity target;

  /**
   * Each of these five holds a view that got a click listener here; they exist so unbind can
   * remove those listeners.
   */
  private View autoLocationView;

  private View tvMoreDailyView;

  private View ivSearchView;

  private View ivCloseView;

  private View voiceSearchView;

  public MapWeatherActivity_ViewBinding(MapWeatherActivity target) {
    // Binds against the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MapWeatherActivity_ViewBinding(final MapWeatherActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view is of another type.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mapView'", MapView.class);
    View view;
    // Clickable views are fetched untyped first so the same object can be cast for the field, kept
    // for unbind and given the listener. The description names both the field and the method for
    // the error message if the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_auto_location, "field 'btnAutoLocation' and method 'onViewClicked'");
    target.btnAutoLocation = Utils.castView(view, R.id.btn_auto_location, "field 'btnAutoLocation'", FloatingActionButton.class);
    autoLocationView = view;
    // DebouncingOnClickListener filters out repeated clicks that arrive in quick succession. This
    // anonymous class captures target, which is why unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views call the same handler, passing the tapped view as the only clue
        // to which one it was.
        target.onViewClicked(p0);
      }
    });
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.ivWeather = Utils.findRequiredViewAsType(source, R.id.iv_weather, "field 'ivWeather'", ImageView.class);
    target.tvTemperature = Utils.findRequiredViewAsType(source, R.id.tv_temperature, "field 'tvTemperature'", TextView.class);
    target.tvWeatherStateTv = Utils.findRequiredViewAsType(source, R.id.tv_weather_state_tv, "field 'tvWeatherStateTv'", TextView.class);
    target.tvWindInfo = Utils.findRequiredViewAsType(source, R.id.tv_wind_info, "field 'tvWindInfo'", TextView.class);
    target.rvTodayDetail = Utils.findRequiredViewAsType(source, R.id.rv_today_detail, "field 'rvTodayDetail'", RecyclerView.class);
    target.rvSevenDayDaily = Utils.findRequiredViewAsType(source, R.id.rv_seven_day_daily, "field 'rvSevenDayDaily'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_more_daily, "field 'tvMoreDaily' and method 'onViewClicked'");
    target.tvMoreDaily = Utils.castView(view, R.id.tv_more_daily, "field 'tvMoreDaily'", TextView.class);
    tvMoreDailyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUvIndex = Utils.findRequiredViewAsType(source, R.id.tv_uvIndex, "field 'tvUvIndex'", TextView.class);
    target.tvHumidity = Utils.findRequiredViewAsType(source, R.id.tv_humidity, "field 'tvHumidity'", TextView.class);
    target.tvPressure = Utils.findRequiredViewAsType(source, R.id.tv_pressure, "field 'tvPressure'", TextView.class);
    target.tvTodayInfo = Utils.findRequiredViewAsType(source, R.id.tv_today_info, "field 'tvTodayInfo'", TextView.class);
    target.tvAir = Utils.findRequiredViewAsType(source, R.id.tv_air, "field 'tvAir'", TextView.class);
    target.bottomSheetRay = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_ray, "field 'bottomSheetRay'", RelativeLayout.class);
    target.tvLineMaxTmp = Utils.findRequiredViewAsType(source, R.id.tv_line_max_tmp, "field 'tvLineMaxTmp'", TextView.class);
    target.tvLineMinTmp = Utils.findRequiredViewAsType(source, R.id.tv_line_min_tmp, "field 'tvLineMinTmp'", TextView.class);
    // hourly, hsv, sunView and moonView use custom view types, so a layout view of any other class
    // under these ids fails the cast here.
    target.hourly = Utils.findRequiredViewAsType(source, R.id.hourly, "field 'hourly'", HourlyForecastView.class);
    target.hsv = Utils.findRequiredViewAsType(source, R.id.hsv, "field 'hsv'", IndexHorizontalScrollView.class);
    target.sunView = Utils.findRequiredViewAsType(source, R.id.sun_view, "field 'sunView'", SunView.class);
    // moonView is bound with the SunView type too, so the moon layout must use that same class.
    target.moonView = Utils.findRequiredViewAsType(source, R.id.moon_view, "field 'moonView'", SunView.class);
    target.tvMoonState = Utils.findRequiredViewAsType(source, R.id.tv_moon_state, "field 'tvMoonState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onViewClicked'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.edSearch = Utils.findRequiredViewAsType(source, R.id.ed_search, "field 'edSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.laySearch = Utils.findRequiredViewAsType(source, R.id.lay_search, "field 'laySearch'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.voice_search, "field 'voiceSearch' and method 'onViewClicked'");
    target.voiceSearch = Utils.castView(view, R.id.voice_search, "field 'voiceSearch'", ImageView.class);
    voiceSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MapWeatherActivity target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the view hierarchy while the activity
    // object itself may still be referenced.
    target.mapView = null;
    target.btnAutoLocation = null;
    target.tvCity = null;
    target.ivWeather = null;
    target.tvTemperature = null;
    target.tvWeatherStateTv = null;
    target.tvWindInfo = null;
    target.rvTodayDetail = null;
    target.rvSevenDayDaily = null;
    target.tvMoreDaily = null;
    target.tvUvIndex = null;
    target.tvHumidity = null;
    target.tvPressure = null;
    target.tvTodayInfo = null;
    target.tvAir = null;
    target.bottomSheetRay = null;
    target.tvLineMaxTmp = null;
    target.tvLineMinTmp = null;
    target.hourly = null;
    target.hsv = null;
    target.sunView = null;
    target.moonView = null;
    target.tvMoonState = null;
    target.ivSearch = null;
    target.edSearch = null;
    target.ivClose = null;
    target.laySearch = null;
    target.voiceSearch = null;

    // Detaching the listeners drops the views' references back to target held by the anonymous
    // classes. Each listener must be cleared before its view field is set to null, since the field
    // is the only handle to it.
    autoLocationView.setOnClickListener(null);
    autoLocationView = null;
    tvMoreDailyView.setOnClickListener(null);
    tvMoreDailyView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    voiceSearchView.setOnClickListener(null);
    voiceSearchView = null;
  }
}
