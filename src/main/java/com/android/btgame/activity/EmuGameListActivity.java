package com.android.btgame.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.btgame.common.RankFragmentFactory;
import com.oem.a_zshbwwdyb_3146792_game.R;

/**
 * The game list of one emulator category: a title bar with the "emu_game_title" extra and a back
 * button over the list of the category in the "catid" extra.
 */
public class EmuGameListActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_title_fragment);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("emu_game_title"));
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, RankFragmentFactory.create(
                getIntent().getStringExtra("catid"), getIntent().getStringExtra("emu_game_title"))).commit();
    }
}
