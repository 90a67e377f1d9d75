package com.solvatix.xiaomocamera.zzcode.utils.apputils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: sets the layout, then finds the views, then loads the data.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        initData();
    }

    protected abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public void toActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** Lets the screen take clicks again (after a dialog animation). */
    public void click() {
    }

    /** Keeps the screen from taking clicks (while a dialog animation runs). */
    public void unClick() {
    }
}
