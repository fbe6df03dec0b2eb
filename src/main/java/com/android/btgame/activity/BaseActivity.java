package com.android.btgame.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.btgame.app.ApplicationApp;

/**
 * Base of the home and search screens. Subclasses set their layout and bind before calling
 * super.onCreate, which then calls initViews and initData.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        ((ApplicationApp) getApplication()).addActivity(this);
        // Views are looked up here, so subclasses must set their layout before calling
        // super.onCreate.
        initViews();
        initData();
    }

    protected abstract void initViews();

    protected abstract void initData();
}
