package com.android.btgame.common;

import android.support.v4.app.Fragment;

import com.android.btgame.fragment.CommenFragment;
import com.android.btgame.fragment.EmuHotFragment;
import com.android.btgame.fragment.HomeClassifyFragment;
import com.android.btgame.fragment.HomeRankFragment;
import com.android.btgame.fragment.MyGameFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Makes the home pages and the list pages they hold, each set through its builders before its view
 * is made.
 */
public class RankFragmentFactory {

    /** The home pages in page order: game (0), classify (1), rank (2), mine (3). */
    public static List<Fragment> createFragments(int count) {
        // Every call builds new pages; the game page takes action 4 without the featured header.
        List<Fragment> pages = Arrays.asList(new EmuHotFragment().setAction(4).setFeatured(false),
                new HomeClassifyFragment(), new HomeRankFragment(), new MyGameFragment());
        // A count above four gives all four pages, and count 2 gives game and classify. The copy
        // is needed because a subList of Arrays.asList cannot grow or shrink. A negative count
        // makes subList throw.
        return new ArrayList<>(pages.subList(0, Math.min(count, pages.size())));
    }

    /** One rank column: its top three go to the rank header, the rest to the list. */
    public static Fragment createFragment(String columnId, String title) {
        // Action 1, featured, keyed by the column id.
        return new CommenFragment().setAction(1).setTitle(title).setRequestKey(columnId).setFeatured(true);
    }

    /** The game list of one emulator child category. */
    public static Fragment create(String childId, String catname) {
        // Action 3, keyed by the child category id.
        return new CommenFragment().setAction(3).setTitle(catname).setRequestKey(childId);
    }
}
