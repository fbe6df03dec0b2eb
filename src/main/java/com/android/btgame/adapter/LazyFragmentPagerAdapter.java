/*
 * Manages pager fragments by tag through one shared transaction. The pager calls instantiateItem
 * and destroyItem, which queue attach, add and detach on that transaction, then setPrimaryItem for
 * the shown page, then finishUpdate, which commits everything at once. lazyItems holds created
 * lazy pages by position until setPrimaryItem adds them; currentPrimary is the page flagged
 * visible.
 */
package com.android.btgame.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * A fragment pager adapter whose pages come from createItem. A page that implements
 * LazyLoadListener is added to the fragment manager only when it first becomes the current page;
 * other pages are added as soon as the pager asks for them. As with FragmentPagerAdapter, only the
 * current page is marked visible to the user.
 */
public abstract class LazyFragmentPagerAdapter extends PagerAdapter {

    /** Marks a page that is made only once it is shown. */
    public interface LazyLoadListener {
    }

    private final FragmentManager fragmentManager;
    /**
     * Lazy fragments made by createItem but not yet added, by position; an entry leaves when its
     * page becomes current or is destroyed first.
     */
    private final SparseArray<Fragment> lazyItems = new SparseArray<>();
    private FragmentTransaction transaction;
    private Fragment currentPrimary;

    public LazyFragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    protected abstract Object createItem(ViewGroup container, int position);

    /**
     * Opens a transaction only when one is needed and returns that same one until finishUpdate
     * commits it.
     */
    private FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        return transaction;
    }

    private static String tag(ViewGroup container, int position) {
        // For example container id 7 and position 2 give "lazy:7:2", so the same slot finds its
        // fragment again after it was detached.
        return "lazy:" + container.getId() + ":" + position;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A detached fragment is found by its tag and reattached instead of made again; a lazy
        // page still waiting in lazyItems has no tag yet, so it is created anew.
        Fragment fragment = fragmentManager.findFragmentByTag(tag(container, position));
        if (fragment != null) {
            transaction().attach(fragment);
        } else {
            fragment = (Fragment) createItem(container, position);
            if (fragment instanceof LazyLoadListener) {
                lazyItems.put(position, fragment);
            } else {
                transaction().add(container.getId(), fragment, tag(container, position));
            }
        }
        if (fragment != currentPrimary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // The identity check adds only the fragment waiting for this position, and only once,
        // since its entry is removed here.
        if (lazyItems.get(position) == fragment) {
            lazyItems.remove(position);
            transaction().add(container.getId(), fragment, tag(container, position));
        }
        if (fragment != currentPrimary) {
            if (currentPrimary != null) {
                currentPrimary.setMenuVisibility(false);
                currentPrimary.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            currentPrimary = fragment;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A lazy page destroyed before ever being shown was never added, so dropping its entry is
        // all that is needed.
        if (lazyItems.get(position) == object) {
            lazyItems.remove(position);
        } else {
            transaction().detach((Fragment) object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Commits all queued operations at once, even after the activity state is saved, so
            // the pager sees the new fragments' views straight away.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }
}
