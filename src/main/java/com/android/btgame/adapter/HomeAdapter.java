package com.android.btgame.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The home pager's adapter: one page per fragment of the list, in list order.
 */
public class HomeAdapter extends FragmentPagerAdapter {
    /**
     * Held, not copied. FragmentPagerAdapter reuses a page it has made by position, so later list
     * changes do not replace that page.
     */
    private final List<Fragment> fragments;

    public HomeAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list throws here; there is no empty fallback.
        return fragments.size();
    }
}
