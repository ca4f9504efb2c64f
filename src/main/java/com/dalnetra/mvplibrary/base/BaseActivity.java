/*
 * Subclasses give a layout id and a setup step; onCreate sets context and the binding, which is
 * kept in a field until onDestroy releases it.
 */
package com.dalnetra.mvplibrary.base;

import android.app.Activity;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/** Sets getLayoutId's layout, binds it with ButterKnife, then calls initData. */
public abstract class BaseActivity extends Activity {

    protected Activity context;
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        // After setContentView so the views exist; before initData so subclasses find them set.
        unbinder = ButterKnife.bind(this);
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }
}
