/*
 * Full-screen picture screen whose only behaviour is closing on the title bar's back button; it
 * has no data to load.
 */
package com.android.btgame.activity;

import android.os.Bundle;
import android.view.View;

import com.oem.a_zshbwwdyb_3146792_game.R;

/**
 * The picture behind the create-desktop-icon dialog's detail link, under a title bar.
 */
public class ImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate because BaseActivity's onCreate runs initViews,
        // which looks up views in it.
        setContentView(R.layout.activity_image);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.nav_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }
}
