package com.android.btgame.activity;

/**
 * The detail screen opened for the configured default game: SoftDetailActivity under this name.
 */
public class DefailActivity extends SoftDetailActivity {
}
