/*
 * Robolectric tests drive the login, map weather and drawing code end to end against a local
 * Python backend started fresh for each test. startBackend reads the backend's first console line
 * to learn its address, and later lines carry the verification codes it sends. await polls the
 * paused main looper so answers posted by the networking thread are handled. Each test clicks real
 * views, then checks toasts, started intents, view state, the LitePal row and shadow canvas draws.
 */
package com.dalnetra.weather.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.Unbinder;

import com.dalnetra.weather.MainActivity;
import com.dalnetra.weather.R;
import com.dalnetra.weather.utils.Constant;
import com.dalnetra.weather.view.ClearEditText;
import com.dalnetra.weather.view.horizonview.HourlyForecastView;
import com.dalnetra.weather.view.skyview.SunView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeatherAppTest {
    /**
     * PHONE is the number the backend accepts; SENT is the toast after a code is sent.
     */
    static final String PHONE = "13800138000", SENT = "验证码已发送,请注意查收";
    final Application app = RuntimeEnvironment.getApplication();
    Process backend;
    BufferedReader console;

    @Before
    public void startBackend() throws Exception {
        // A new process before each test and killed after it, so no backend state outlives a test.
        backend = new ProcessBuilder("python3", "stubs/backend.py", "0").start();
        console = new BufferedReader(new InputStreamReader(backend.getInputStream(), "UTF-8"));
        // Blocks until the first line appears; the greedy pattern drops everything up to the last
        // space, e.g. "Serving at U" leaves U.
        Constant.ROOT_URL = console.readLine().replaceAll(".* ", "");
    }

    @After
    public void stopBackend() throws InterruptedException {
        // Waiting for the exit means a restart inside a test, as the login test does, never meets
        // the old process.
        backend.destroyForcibly().waitFor();
    }

    /** Runs the main looper until the network thread's answers make the condition true. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 rounds of 10 ms, about four seconds, each running due main-looper tasks so
        // posted answers are delivered.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idleFor(0);
        }
        // A final check, so a timeout fails here with the condition still false.
        assertTrue(condition.getAsBoolean());
    }

    static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Clearing lets the next awaitToast wait for a new toast instead of matching an old one
        // with the same text, as the two location toasts in a row need.
        ShadowToast.reset();
    }

    static void idleFor(int seconds) {
        // Runs tasks due within the given seconds while advancing the fake clock; zero runs only
        // what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** A tap, then the looper's turn that lets the next one through ButterKnife's debouncing. */
    static void click(View view) {
        view.performClick();
        idleFor(0);
    }

    static View content(Activity activity) {
        // The one view placed in the content frame, e.g. MainActivity's button or WebActivity's
        // WebView.
        return activity.<ViewGroup>findViewById(android.R.id.content).getChildAt(0);
    }

    @Test
    public void policyLinksOpenTheServedPagesTheClearIconEmptiesAndTheBindingUnbindsOnce() throws Exception {
        // Reset so the await waits for LoginActivity to set it from the backend, not for a value
        // left by an earlier test.
        Constant.USER_AGREEMENT = "";
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        await(() -> Constant.USER_AGREEMENT.equals(Constant.ROOT_URL + "page/fwxy"));
        Spanned text = (Spanned) activity.user_policy.getText();
        String[] urls = {Constant.USER_AGREEMENT, Constant.PRIVACY_POLICY, Constant.INFO_SECURITY_POLICY};
        // The three clickable spans must match urls in order; each click must start WebActivity
        // with that page.
        for (int i = 0; i < 3; i++) {
            text.getSpans(0, text.length(), ClickableSpan.class)[i].onClick(activity.user_policy);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            assertEquals(urls[i], shadowOf((WebView) content(web)).getLastLoadedUrl());
        }
        ClearEditText field = activity.login_et_phone;
        field.setText(PHONE);
        // Down and up 1 px inside the right edge fall in ClearEditText's clear zone; the up
        // empties the field.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, field.getWidth() - 1, 1, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, field.getWidth() - 1, 1, 0));
        assertEquals("", field.getText().toString());
        // A second binding on the same activity: unbinding nulls the fields, and a second unbind
        // throws.
        Unbinder binding = new LoginActivity_ViewBinding(activity);
        binding.unbind();
        assertNull(activity.login_et_phone);
        assertThrows(IllegalStateException.class, binding::unbind);
    }

    @Test
    public void getCodeAndLoginCheckInOrderThenSaveTheUserAndOpenMain() throws Exception {
        Constant.TOKEN = null;
        // With no token the header has no sid; the end of the next checks it appears after login.
        assertFalse(LoginActivity.getHeaderJSONObject("m", null).has("sid"));
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity activity = controller.get();
        // In order: ten digits give the wrong-number toast, twelve a failed send, PHONE the sent
        // toast.
        for (String[] tried : new String[][]{{"1380013800", "请输入正确的手机号"}, {PHONE + "0", "验证码发送失败"}, {PHONE, SENT}}) {
            activity.login_et_phone.setText(tried[0]);
            click(activity.btn_get_code);
            awaitToast(tried[1]);
        }
        // The latest dialog, shown while a request ran, must be closed once the answer arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // One fake second after sending, the button counts down from 59 and stays disabled; after
        // 59 more its label is restored.
        idleFor(1);
        assertEquals("已发送59s", activity.btn_get_code.getText().toString());
        assertFalse(activity.btn_get_code.isEnabled());
        idleFor(59);
        assertEquals("获取验证码", activity.btn_get_code.getText().toString());
        // Login checks run in order: code entered, agreement ticked, then the backend; each step
        // below satisfies one more.
        click(activity.login_btn_login);
        awaitToast("请输入验证码");
        // The backend prints each code it sends; the last word of that line is the code.
        activity.login_et_code.setText(console.readLine().replaceAll(".* ", ""));
        click(activity.login_btn_login);
        awaitToast("请勾选同意后再进行登录");
        activity.checkbox.setChecked(true);
        // With the backend gone the request fails in transport, giving the login-failure toast.
        stopBackend();
        click(activity.login_btn_login);
        awaitToast("登陆失败");
        startBackend();
        // After the restart the earlier code is rejected, so a new one is requested and read.
        click(activity.login_btn_login);
        awaitToast("验证码错误");
        click(activity.btn_get_code);
        awaitToast(SENT);
        activity.login_et_code.setText(console.readLine().replaceAll(".* ", ""));
        click(activity.login_btn_login);
        // Success finishes the login screen and starts MainActivity.
        await(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The saved row must carry the phone and the same sid that became Constant.TOKEN.
        try (Cursor row = LitePal.getDatabase().rawQuery("SELECT mobile, sid FROM UserBean", null)) {
            assertTrue(row.moveToFirst());
            assertEquals(PHONE, row.getString(0));
            assertEquals(Constant.TOKEN, row.getString(1));
        }
        assertEquals(Constant.TOKEN, LoginActivity.getHeaderJSONObject("m", null).getString("sid"));
        // Tears the activity down, which unbinds, then idles a fake minute so delayed tasks still
        // queued run before the test ends.
        controller.pause().stop().destroy();
        idleFor(60);
    }

    void locateAt(double latitude, double longitude) {
        Location location = new Location("gps");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The shadow keeps this as the last known fix, which locate then finds.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(location);
    }

    static void awaitCity(MapWeatherActivity activity, String city) throws InterruptedException {
        await(() -> city.equals(activity.tvCity.getText().toString()));
    }

    @Test
    public void mainLeadsToTheMapWhereLocationSearchAndVoiceShowTheWeather() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Tapping MainActivity's only view starts the map screen; Robolectric only records the
        // intent, so it is launched by hand.
        click(content(main));
        Intent intent = shadowOf(main).getNextStartedActivity();
        MapWeatherActivity activity = Robolectric.buildActivity(MapWeatherActivity.class, intent).setup().get();
        // locate, run from initData, asked for coarse location; the test answers that request
        // directly.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        // -1 is PERMISSION_DENIED and 0 PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(1, asked, new int[]{-1});
        awaitToast("无法获取当前位置");
        shadowOf(app).grantPermissions(asked);
        // Granted, but no fix exists yet, so locate still reports no position.
        activity.onRequestPermissionsResult(1, asked, new int[]{0});
        awaitToast("无法获取当前位置");
        locateAt(31.2, 121.5);
        click(activity.btnAutoLocation);
        // With a fix at 31.2, 121.5 the backend answers for 上海.
        awaitCity(activity, "上海");
        assertEquals(31.2, activity.mapView.getCenter()[0], 1e-9);
        assertEquals(7, activity.rvSevenDayDaily.getAdapter().getItemCount());
        // The icon proves the backend's weather text there names cloud or overcast and neither
        // rain nor snow.
        assertEquals(R.drawable.ic_cloudy, shadowOf(activity.ivWeather.getDrawable()).getCreatedFromResId());
        click(activity.tvMoreDaily);
        idleFor(1);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(activity.bottomSheetRay).getState());
        // The first tap opens the search bar; the second, with empty text, toasts.
        click(activity.ivSearch);
        click(activity.ivSearch);
        awaitToast("请输入城市名称");
        activity.edSearch.setText("火星");
        click(activity.ivSearch);
        // An unknown city: the backend's message is shown as sent.
        awaitToast("没有找到城市 火星");
        activity.edSearch.setText("广州");
        click(activity.ivSearch);
        awaitCity(activity, "广州");
        // The map follows the answer's coordinates, not the request's.
        assertEquals(23.129, activity.mapView.getCenter()[0], 1e-9);
        click(activity.voiceSearch);
        Intent voice = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> heard = new ArrayList<>(List.of("北京"));
        // Delivers a recognizer result as if spoken, passing onActivityResult's request-code
        // check.
        shadowOf(activity).receiveResult(voice, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        awaitCity(activity, "北京");
        click(activity.ivClose);
        assertEquals(View.GONE, activity.laySearch.getVisibility());
        assertEquals("", activity.edSearch.getText().toString());
        View search = activity.ivSearch;
        Unbinder binding = new MapWeatherActivity_ViewBinding(activity);
        binding.unbind();
        // The click listener goes with the binding, so unbinding leaves the search icon without
        // one.
        assertFalse(search.hasOnClickListeners());
        assertThrows(IllegalStateException.class, binding::unbind);
    }

    @Test
    public void hourlyLineAndSunAndMoonArcsDrawWhatTheyAreHanded() {
        Canvas canvas = new Canvas();
        HourlyForecastView hourly = new HourlyForecastView(app, null);
        hourly.layout(0, 0, 300, 140);
        hourly.setTemperatures(new int[]{1, 5, 3});
        hourly.draw(canvas);
        // Values 1, 5, 3 in 140 px: the line to the highest point ends at y 40.
        assertEquals(40, shadowOf(canvas).getDrawnLine(0).stopY, 0.1);
        SunView sky = new SunView(app, null);
        sky.layout(0, 0, 200, 130);
        String[][] times = {{"06:00", "18:00", "12:00"}, {"20:00", "04:00", "02:00"}, {"20:00", "04:00", "12:00"}};
        // View 200×130 gives centre 100,100 and radius 70. 06:00–18:00 at 12:00 is progress 0.5, x
        // 100; 20:00–04:00 at 02:00 becomes 1200–1680 minutes with now 1560, progress 0.75, x ≈
        // 149.5; at 12:00 now becomes 2160, progress clamps to 1, x 170.
        float[] sunX = {100, 149.5f, 170};
        for (int i = 0; i < 3; i++) {
            sky.setTimes(times[i][0], times[i][1], times[i][2]);
            sky.draw(canvas);
            assertEquals(sunX[i], shadowOf(canvas).getDrawnCircle(i).centerX, 0.1);
        }
    }
}
