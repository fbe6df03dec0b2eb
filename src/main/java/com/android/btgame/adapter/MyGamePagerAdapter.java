package com.android.btgame.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * The pages of "my games". It reads the caller's lists, which change in place: a page may come or
 * go in the middle, so each page keeps an id of its own and is looked up by where it now stands.
 */
public class MyGamePagerAdapter extends SoftDetailPagerAdapter {
    private final ArrayList<Fragment> fragments;

    public MyGamePagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<Fragment> fragments) {
        super(fm, titles, fragments);
        this.fragments = fragments;
    }

    @Override
    public long getItemId(int position) {
        // The id follows the fragment, not its index. A page that moves keeps its id, and the base
        // adapter finds it again by that id.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        int position = fragments.indexOf(object);
        // POSITION_NONE makes the pager drop a page that left the list; any other page moves to
        // its new index.
        return position < 0 ? POSITION_NONE : position;
    }
}
