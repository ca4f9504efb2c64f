/*
 * Drives phone-number login with an SMS code. initData wires the two buttons, builds the clickable
 * policy text and fetches the policy page addresses. getCode asks the server for a code and, on
 * success, starts a 60-second lockout of its button; login sends phone and code and, on success,
 * stores the session and opens MainActivity. Every request is a JSON POST to Constant.ROOT_URL
 * whose body comes from getHeaderJSONObject, which attaches Constant.TOKEN once login has set it.
 * The Constant fields carry state between these calls and the rest of the app, while the countdown
 * fields are shared by the timer callbacks and onDestroy.
 */
package com.dalnetra.weather.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.dalnetra.mvplibrary.base.BaseActivity;
import com.dalnetra.weather.MainActivity;
import com.dalnetra.weather.R;
import com.dalnetra.weather.bean.UserBean;
import com.dalnetra.weather.utils.Constant;
import com.dalnetra.weather.utils.StatusBarUtil;
import com.dalnetra.weather.utils.ToastUtils;
import com.dalnetra.weather.view.ClearEditText;
import com.dalnetra.weather.view.GlobalDialogManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {

    /**
     * Bound from the layout by LoginActivity_ViewBinding, which also sets them back to null in
     * unbind.
     */
    @BindView(R.id.login_btn_login)
    TextView login_btn_login;
    @BindView(R.id.btn_get_code)
    TextView btn_get_code;
    @BindView(R.id.login_et_phone)
    ClearEditText login_et_phone;
    @BindView(R.id.login_et_code)
    ClearEditText login_et_code;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.user_policy)
    TextView user_policy;
    /**
     * Kept so onDestroy can cancel a running countdown; startCountdown replaces it each time it
     * runs.
     */
    private CountDownTimer mCountdownTimer;
    private long mTimeLeftInMillis; // 剩余的时间，单位毫秒
    private static final int COUNTDOWN_TIME = 60000; // 倒计时总时间，单位毫秒

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * The policy spans read the Constant URL fields only when tapped. A tap before getInitUrl's
     * response arrives opens whatever those fields held before; a tap afterwards opens the fetched
     * address.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        StatusBarUtil.transparencyBar(context);
        StatusBarUtil.StatusBarLightMode(context);
        login_btn_login.setOnClickListener(view -> login());
        btn_get_code.setOnClickListener(view -> getCode());

        // The span bounds below are character indexes into this text, end exclusive: 0 to 6 is
        // 《服务协议》, 6 is 和, 7 to 13 is 《隐私政策》, 13 is the space and 14 to 24 is the third title. Any
        // change to the wording must move the bounds with it.
        SpannableString spannableString = new SpannableString("《服务协议》和《隐私政策》 《个性化推荐授权书》");
        ClickableSpan clickableSpanFirst = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("url", Constant.USER_AGREEMENT);
                startActivity(intent);
            }
        };
        ClickableSpan clickableSpanSecond = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("url", Constant.PRIVACY_POLICY);
                startActivity(intent);
            }
        };
        ClickableSpan clickableSpanThird = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("url", Constant.INFO_SECURITY_POLICY);
                startActivity(intent);
            }
        };

        spannableString.setSpan(clickableSpanFirst, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpanSecond, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This span starts at index 13, so the space before the third title is also clickable and,
        // below, coloured.
        spannableString.setSpan(clickableSpanThird, 13, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置第一项前景色
        ForegroundColorSpan colorSpanFirst = new ForegroundColorSpan(0xFF4095F7);
        spannableString.setSpan(colorSpanFirst, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置第二项前景色
        ForegroundColorSpan colorSpanSecond = new ForegroundColorSpan(0xFF4095F7);
        spannableString.setSpan(colorSpanSecond, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置第三项前景色
        ForegroundColorSpan colorSpanThird = new ForegroundColorSpan(0xFF4095F7);
        spannableString.setSpan(colorSpanThird, 13, 24, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        user_policy.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpans.
        user_policy.setMovementMethod(LinkMovementMethod.getInstance());
        getInitUrl();
    }

    /**
     * Starts a 60-second countdown that ticks once per second and disables the code button. Only
     * the success path of getCode calls it, and onFinish re-enables the button through
     * updateCountdownText.
     */
    private void startCountdown() {
        mTimeLeftInMillis = COUNTDOWN_TIME;
        mCountdownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTimeLeftInMillis = millisUntilFinished;
                updateCountdownText();
            }

            @Override
            public void onFinish() {
                // Forced to zero so updateCountdownText takes its re-enable branch, because the
                // last tick may leave a non-zero remainder.
                mTimeLeftInMillis = 0;
                updateCountdownText();
            }
        }.start();
        btn_get_code.setEnabled(false);
    }

    /**
     * Renders mTimeLeftInMillis on the code button. Whole seconds are truncated, so 59600 ms shows
     * 已发送59s in grey, and exactly 0 restores the enabled blue 获取验证码 label.
     */
    private void updateCountdownText() {
        int seconds = (int) (mTimeLeftInMillis / 1000);
        String timeLeftFormatted = String.format(Locale.getDefault(), "%01d", seconds);
        if (mTimeLeftInMillis == 0) {
            btn_get_code.setEnabled(true);
            btn_get_code.setText("获取验证码");
            btn_get_code.setTextColor(0xFF4095F7);
        } else {
            btn_get_code.setText("已发送" + timeLeftFormatted + "s");
            btn_get_code.setTextColor(0xFF919191);
        }
    }


    /**
     * Fetches the addresses of the three policy pages. When the response has a result object, it
     * overwrites the Constant fields the policy spans read, and a missing key becomes an empty
     * string through optString. On error the previous values are kept.
     */
    private void getInitUrl() {
        HashMap<String, String> map = new HashMap<>();
        map.put("appName", "xctq");
        JSONObject body = getHeaderJSONObject("app.file.get", map);
        AndroidNetworking.post(Constant.ROOT_URL)
                .addJSONObjectBody(body) // posting json
                .setTag("getInitUrl")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("onResponse=======" + response);
                        JSONObject result = response.optJSONObject("result");
                        if (result != null){
                            Constant.USER_AGREEMENT = result.optString("fwxy");
                            Constant.INFO_SECURITY_POLICY = result.optString("sqs");
                            Constant.PRIVACY_POLICY = result.optString("yszc");
                        }
                        GlobalDialogManager.getInstance().dismiss();
                    }

                    @Override
                    public void onError(ANError error) {
                        System.out.println("onError=======" + error);
                    }
                });
    }


    /**
     * Requests an SMS code for the entered phone. The dialog shown before the call is dismissed on
     * success, on server rejection and on network error alike.
     */
    private void getCode() {
        String phone = Objects.requireNonNull(login_et_phone.getText()).toString();
        // Only a lower bound is checked: 10 characters are rejected, while 11 or more pass
        // whatever they contain.
        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            ToastUtils.showShortToast(context, "请输入正确的手机号");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("type", "2");
        map.put("appName", "xctq");
        JSONObject body = getHeaderJSONObject("user.get.captcha", map);
        GlobalDialogManager.getInstance().show(getFragmentManager(), "请求中，请稍后...");
        AndroidNetworking.post(Constant.ROOT_URL)
                .addJSONObjectBody(body) // posting json
                .setTag("getCode")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        System.out.println("onResponse=======" + response);
                        // Only code 200 counts as sent. Any other value, including a response with
                        // no code (optInt gives 0), shows the failure toast and leaves the button
                        // usable.
                        if (response.optInt("code") == 200) {
                            ToastUtils.showShortToast(context, "验证码已发送,请注意查收");
                            startCountdown();
                        } else {
                            ToastUtils.showShortToast(context, "验证码发送失败");
                        }
                        GlobalDialogManager.getInstance().dismiss();
                    }

                    @Override
                    public void onError(ANError error) {
                        System.out.println("onError=======" + error);
                        ToastUtils.showShortToast(context, "验证码发送失败");
                        GlobalDialogManager.getInstance().dismiss();
                    }
                });
    }

    /**
     * Validates the phone, then the code, then consent, and stops at the first failure with its
     * own toast. Only when all three pass is the request sent, with loginType 1 and the code as
     * mobileCode.
     */
    private void login() {
        String phone = Objects.requireNonNull(login_et_phone.getText()).toString();
        String code = Objects.requireNonNull(login_et_code.getText()).toString();

        if (TextUtils.isEmpty(phone) || phone.length() < 11) {
            ToastUtils.showShortToast(context, "请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToast(context, "请输入验证码");
            return;
        }

        if (!checkbox.isChecked()) {
            ToastUtils.showShortToast(context, "请勾选同意后再进行登录");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("account", phone);
        map.put("loginType", "1");
        map.put("appName", "xctq");
        map.put("mobileCode", code);
        JSONObject body = getHeaderJSONObject("sggj.user.login", map);
        GlobalDialogManager.getInstance().show(getFragmentManager(), "登陆中，请稍后...");
        AndroidNetworking.post(Constant.ROOT_URL)
                .addJSONObjectBody(body) // posting json
                .setTag("login")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // 响应中含有会话令牌，只打印状态码
                        System.out.println("onResponse=======" + response.optInt("code"));
                        // A 200 without a result object leaves the user on this screen, with the
                        // dialog dismissed and no message shown.
                        if (response.optInt("code") == 200) {
                            JSONObject result = response.optJSONObject("result");
                            if (result != null) {
                                Constant.PHONE = result.optString("mobile");
                                // The sid stored here becomes Constant.TOKEN, which
                                // getHeaderJSONObject adds to every later request body.
                                Constant.TOKEN = result.optString("sid");
                                JSONObject userObject = result.optJSONObject("user");
                                // A missing user object yields an empty avatar rather than null.
                                Constant.AVATAR = userObject == null ? "" : userObject.optString("avatar");
                                UserBean user = new UserBean(Constant.PHONE, Constant.TOKEN, Constant.AVATAR);
                                user.saveOrUpdate("mobile = ?", Constant.PHONE);
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                // finish removes the login screen, so going back from MainActivity
                                // does not return here.
                                finish();
                            }

                        } else {
                            // Shows the server's own message; optString gives empty toast text if
                            // message is absent.
                            ToastUtils.showShortToast(context, response.optString("message"));
                        }
                        GlobalDialogManager.getInstance().dismiss();
                    }

                    @Override
                    public void onError(ANError error) {
                        System.out.println("onError=======" + error);
                        ToastUtils.showShortToast(context, "登陆失败");
                        GlobalDialogManager.getInstance().dismiss();
                    }
                });
    }

    /**
     * Builds the request envelope shared by all three calls. It holds app_id, a millisecond
     * timestamp as a string, the method name, sid only when a token is set, and para copied into a
     * nested data object. When para is null there is no data key. A JSONException is only printed,
     * so the caller may get a partly filled object.
     */
    public static JSONObject getHeaderJSONObject(String method, HashMap<String, String> para) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("app_id", "YOUR_APP_ID");
            jsonObject.put("timestamp", String.valueOf(System.currentTimeMillis()));
            jsonObject.put("method", method);
            String token = Constant.TOKEN;
            // Requests made before a login has set TOKEN carry no sid.
            if (!TextUtils.isEmpty(token)) {
                jsonObject.put("sid", token);
            }
            if (para != null) {
                JSONObject data = new JSONObject();
                for (String key : para.keySet()) {
                    data.put(key, para.get(key));
                }
                jsonObject.put("data", data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 请求头含有会话令牌，只打印方法名
        System.out.println("Header=======" + method);
        return jsonObject;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountdownTimer != null) {
            mCountdownTimer.cancel();
        }
    }
}
