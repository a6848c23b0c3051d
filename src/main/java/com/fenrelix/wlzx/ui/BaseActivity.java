package com.fenrelix.wlzx.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fenrelix.wlzx.common.ActivityCollector;

/**
 * Base of every screen: onCreate sets the layout, then loads the data, then shows it, in that
 * order. Each screen is registered with ActivityCollector while it lives, so that finishAll can
 * close them all.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        setContentView();
        getData();
        showContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    public abstract void setContentView();

    public abstract void getData();

    public abstract void showContent();
}
