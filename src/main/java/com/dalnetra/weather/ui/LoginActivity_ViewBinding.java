/*
 * Connects LoginActivity's view fields to the views with matching ids in a source view, and unbind
 * releases them. Bind before use and unbind at most once.
 */
package com.dalnetra.weather.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnetra.weather.R;
import com.dalnetra.weather.view.ClearEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the source, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the source or the view has
    // another type.
    target.login_btn_login = Utils.findRequiredViewAsType(source, R.id.login_btn_login, "field 'login_btn_login'", TextView.class);
    target.btn_get_code = Utils.findRequiredViewAsType(source, R.id.btn_get_code, "field 'btn_get_code'", TextView.class);
    target.login_et_phone = Utils.findRequiredViewAsType(source, R.id.login_et_phone, "field 'login_et_phone'", ClearEditText.class);
    target.login_et_code = Utils.findRequiredViewAsType(source, R.id.login_et_code, "field 'login_et_code'", ClearEditText.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.user_policy = Utils.findRequiredViewAsType(source, R.id.user_policy, "field 'user_policy'", TextView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_btn_login = null;
    target.btn_get_code = null;
    target.login_et_phone = null;
    target.login_et_code = null;
    target.checkbox = null;
    target.user_policy = null;
  }
}
