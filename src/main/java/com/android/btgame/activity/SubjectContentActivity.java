/*
 * Shows one subject from intent extras alone, with no network call: the layout is set, then
 * BaseActivity.onCreate runs initViews for the back button and initData to fill the title,
 * picture, date and summary.
 */
package com.android.btgame.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.btgame.util.AppUtils;
import com.android.btgame.util.ImageLoader;
import com.oem.a_zshbwwdyb_3146792_game.R;

/**
 * One subject: its title in the title bar, then its picture, date and summary, from the extras
 * that the subject lists put in ("appname", "applogo", "dateline" in seconds, "summary").
 */
public class SubjectContentActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, since the views that initViews and initData look up must
        // already exist.
        setContentView(R.layout.activity_subject_content);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The dateline extra is in seconds, so it is multiplied by 1000L before formatting; for
     * example 1500000000 becomes 1500000000000 milliseconds.
     */
    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("appname"));
        ImageLoader.loadImageWithOptions(this, getIntent().getStringExtra("applogo"), R.drawable.icon_default_rect,
                R.drawable.icon_default_rect, (ImageView) findViewById(R.id.iv_subject_logo), false);
        ((TextView) findViewById(R.id.tv_subject_date)).setText(
                AppUtils.formatDate(AppUtils.parseLong(getIntent().getStringExtra("dateline")) * 1000L));
        ((TextView) findViewById(R.id.tv_subject_summary)).setText(getIntent().getStringExtra("summary"));
    }
}
