package com.android.btgame.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The detail screen's tabs: one fragment per page, titled by the name at the same index.
 */
public class SoftDetailPagerAdapter extends HomeAdapter {
    private List<String> tabNames;

    public SoftDetailPagerAdapter(FragmentManager fm, List<String> tabNames, List<Fragment> fragments) {
        super(fm, fragments);
        this.tabNames = tabNames;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Needs a name at every page index; fewer names than fragments throws here.
        return tabNames.get(position);
    }
}
