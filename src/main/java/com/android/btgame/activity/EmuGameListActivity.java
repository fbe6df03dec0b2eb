package com.android.btgame.activity;

import android.support.v4.app.Fragment;

import com.android.btgame.common.RankFragmentFactory;

/**
 * The game list of one emulator category: a title bar with the "emu_game_title" extra and a back
 * button over the list of the category in the "catid" extra.
 */
public class EmuGameListActivity extends TittleFragmentActivity {

    @Override
    protected String titleKey() {
        return "emu_game_title";
    }

    @Override
    protected Fragment createFragment() {
        // The same extra titles both the bar and the list; a missing "catid" reaches the factory
        // as null.
        return RankFragmentFactory.create(getIntent().getStringExtra("catid"), getIntent().getStringExtra("emu_game_title"));
    }
}
