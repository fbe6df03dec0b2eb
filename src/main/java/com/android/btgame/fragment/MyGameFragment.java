/*
 * Shows the user's games in up to three tabs: Android games, emulator games and H5 games. When all
 * three are empty it shows an empty-state panel instead, with a button that goes back to
 * MainActivity's page 0. refreshAll reloads the three lists from AppInfoDaoHelper. updateTabs then
 * builds or reorders one child MyGameAGameFragment per non-empty list and keeps the pager adapter,
 * tab titles and badge counts in step, and updateEmptyState switches between the tab strip and the
 * empty layout. A reload runs when the view is created, when the fragment becomes visible, and
 * when an EventBus event reports a changed game list or certain app status changes. initViews must
 * run before any reload, because loading uses appInfoHelper and the views it assigns.
 */
package com.android.btgame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.btgame.events.AppStatusEvent;
import com.android.btgame.events.GameListChangedEvent;
import com.android.btgame.activity.MainActivity;
import com.android.btgame.adapter.MyGamePagerAdapter;
import com.android.btgame.dao.AppInfo;
import com.android.btgame.dao.AppInfoDaoHelper;
import com.android.btgame.util.AppActionHelper;
import com.android.btgame.util.Logger;
import com.android.btgame.view.NoScrollViewPager;
import com.android.btgame.view.PagerMustSlidingTabStrip;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyGameFragment extends BaseFragment {

    /**
     * Created on the first updateTabs call and reused after that; later calls only notify it when
     * the set of pages has changed.
     */
    private MyGamePagerAdapter pagerAdapter;

    private PagerMustSlidingTabStrip tabStrip;
    public NoScrollViewPager gameViewPager;

    private AppInfoDaoHelper appInfoHelper;

    /**
     * Each child page is created the first time its list is non-empty and is kept when the list
     * empties, so it can be reinserted later without being rebuilt.
     */
    private MyGameAGameFragment androidGameFragment;
    private MyGameAGameFragment h5GameFragment;
    // 模拟器游戏分类
    private MyGameAGameFragment emuGameFragment;

    /**
     * These lists are cleared and refilled in place on every load, so the list objects put into
     * the child fragments' arguments remain these same fields.
     */
    private ArrayList<AppInfo> completeAppList = new ArrayList<>();
    // 模拟器游戏分类
    private ArrayList<AppInfo> completeEmuAppList = new ArrayList<>();
    private List<AppInfo> h5AppList = new ArrayList<>();


    /**
     * Parallel lists rebuilt by updateTabs, where index i of tabTitles, tabCounts and
     * pageFragments describes the same tab. The order is fixed as Android, emulator, H5, and empty
     * categories are left out.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();
    private ArrayList<Integer> tabCounts = new ArrayList<>();
    private ArrayList<Fragment> pageFragments = new ArrayList<>();
    private TextView emptyTextView;
    private LinearLayout emptyLayout;

    /**
     * Set whenever updateTabs adds or removes a page, and reset to false at the end of every
     * updateTabs call.
     */
    private boolean dataChanged;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEvent handlers below receive
        // events for the whole span from onCreate to onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inherited rootView is inflated only once and reused when the view is recreated;
        // initViews still runs each time to look up the views and set the listener again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_game, container, false);
        }
        initViews();
        refreshAll();
        return rootView;
    }


    @Override
    protected void onVisibilityChanged(boolean isVisible) {
        if (isVisible) {
            // Reloads on every change to visible, so the tabs reflect changes to the game lists
            // made while this page was hidden.
            refreshAll();
        }
    }

    /**
     * Full refresh: reloads the lists and tabs, then switches between the tab strip and the empty
     * panel. refreshData skips that second step.
     */
    private void refreshAll() {
        loadAppLists();
        updateEmptyState();
    }

    @Override
    public void initViews() {
        // A new helper is created on each initViews call, and loadAppLists needs it to be set
        // first.
        appInfoHelper = new AppInfoDaoHelper();

        tabStrip = rootView.findViewById(R.id.my_game_tab);
        tabStrip.setIsDetail(false);
        gameViewPager = rootView.findViewById(R.id.my_game_viewpager);
        gameViewPager.setNoScroll(true);
        // There are at most three pages, so an offscreen limit of 2 keeps every page attached
        // whichever tab is current.
        gameViewPager.setOffscreenPageLimit(2);
        emptyTextView = rootView.findViewById(R.id.empty);
        emptyLayout = rootView.findViewById(R.id.ll_empt);
        emptyTextView.setText("当前没有您的游戏！");
        // The empty-state button asks the host to show its page 0; this cast assumes the host is a
        // MainActivity.
        rootView.findViewById(R.id.btn_grab_moppet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) activity).showPage(0);
            }
        });
    }


    @Override
    public void refreshData() {
        // Reloads only the lists and tabs; the empty-state panel is not updated here.
        loadAppLists();
    }

    /**
     * All three lists are cleared first, so a null result from a query leaves that category empty
     * instead of showing old entries.
     */
    private void loadAppLists() {
        completeEmuAppList.clear();
        h5AppList.clear();
        completeAppList.clear();

        // H5 entries are used as stored, while the other two lists first go through
        // AppActionHelper.refreshAppStatuses. A null from either step is skipped.
        List<AppInfo> h5Apps = appInfoHelper.getH5App();
        if (h5Apps != null) {
            h5AppList.addAll(h5Apps);
        }
        List<AppInfo> completeApps = appInfoHelper.getCompleteApp();
        completeApps = AppActionHelper.refreshAppStatuses(completeApps);
        if (completeApps != null) {
            completeAppList.addAll(completeApps);
        }

        List<AppInfo> completeEmuApps = appInfoHelper.getCompleteEmuApp();
        completeEmuApps = AppActionHelper.refreshAppStatuses(completeEmuApps);
        if (completeEmuApps != null) {
            completeEmuAppList.addAll(completeEmuApps);
        }
        // Tabs are rebuilt right after every load so the pages match the new lists.
        updateTabs();

    }


    /**
     * Rebuilds the tabs in the order Android, emulator, H5, where tabIndex is the slot for the
     * next category that has games. For example, with no Android games, 3 emulator games and 2 H5
     * games, the emulator page goes to slot 0 and H5 to slot 1, giving counts [3, 2].
     */
    private void updateTabs() {
        tabCounts.clear();
        tabTitles.clear();
        int tabIndex = 0;
        if (completeAppList != null && completeAppList.size() > 0) {
            if (androidGameFragment == null) {
                androidGameFragment = new MyGameAGameFragment();
                Bundle args = new Bundle();
                // The first time a category has games, a page is built with this list as its
                // argument and inserted at its slot.
                args.putSerializable("key_my_game_info", completeAppList);
                androidGameFragment.setArguments(args);
                dataChanged = true;
                pageFragments.add(0, androidGameFragment);
            } else {
                // An existing page missing from the pager is put back, which counts as a page-set
                // change. Otherwise it is removed and re-added at its slot, which moves it if an
                // earlier category appeared or disappeared. Either way its list is then refreshed.
                if (!pageFragments.contains(androidGameFragment)) {
                    Logger.log("myGameAGameFragment ");
                    dataChanged = true;
                    pageFragments.add(0, androidGameFragment);
                } else {
                    pageFragments.remove(androidGameFragment);
                    pageFragments.add(0, androidGameFragment);
                }
                androidGameFragment.refreshList();
            }
            tabCounts.add(0, completeAppList.size());
            tabTitles.add(0, getResources().getString(R.string.android_game));
            tabIndex++;
        } else {
            // When the category is empty, the page is dropped from the pager, but the fragment
            // object is kept and told to refresh its list.
            if (androidGameFragment != null) {
                androidGameFragment.refreshList();
                if (pageFragments.contains(androidGameFragment)) {
                    dataChanged = true;
                    pageFragments.remove(androidGameFragment);
                }
            }
        }

        // emu game
        if (completeEmuAppList != null && completeEmuAppList.size() > 0) {
            if (emuGameFragment == null) {
                emuGameFragment = new MyGameAGameFragment();
                Bundle args = new Bundle();
                args.putSerializable("key_my_game_info", completeEmuAppList);
                emuGameFragment.setArguments(args);
                dataChanged = true;
                // tabIndex is 1 here if the Android tab exists, and 0 if it does not.
                pageFragments.add(tabIndex, emuGameFragment);
            } else {
                if (!pageFragments.contains(emuGameFragment)) {
                    dataChanged = true;
                    pageFragments.add(tabIndex, emuGameFragment);
                } else {
                    pageFragments.remove(emuGameFragment);
                    pageFragments.add(tabIndex, emuGameFragment);
                }
                emuGameFragment.refreshList();
            }
            tabCounts.add(tabIndex, completeEmuAppList.size());
            tabTitles.add(tabIndex, getResources().getString(R.string.emu_game));
            tabIndex++;
        } else {
            if (emuGameFragment != null) {
                if (pageFragments.contains(emuGameFragment)) {
                    dataChanged = true;
                    pageFragments.remove(emuGameFragment);
                }
                emuGameFragment.refreshList();
            }
        }
        // h5 game

        if (h5AppList != null && h5AppList.size() > 0) {
            if (h5GameFragment == null) {
                h5GameFragment = new MyGameAGameFragment();
                Bundle args = new Bundle();
                // The cast is needed because h5AppList is declared as List, which is not
                // Serializable, while the other two lists are ArrayList fields.
                args.putSerializable("key_my_game_info", (Serializable) h5AppList);
                h5GameFragment.setArguments(args);
                dataChanged = true;
                pageFragments.add(tabIndex, h5GameFragment);
            } else {
                if (!pageFragments.contains(h5GameFragment)) {
                    dataChanged = true;
                    pageFragments.add(tabIndex, h5GameFragment);
                } else {
                    pageFragments.remove(h5GameFragment);
                    pageFragments.add(tabIndex, h5GameFragment);
                }
                h5GameFragment.refreshList();
            }
            // tabIndex is not advanced after H5 because it is the last category.
            tabCounts.add(tabIndex, h5AppList.size());
            tabTitles.add(tabIndex, getResources().getString(R.string.h5_game));
        } else {
            if (h5GameFragment != null) {
                if (pageFragments.contains(h5GameFragment)) {
                    dataChanged = true;
                    pageFragments.remove(h5GameFragment);
                }
                h5GameFragment.refreshList();
            }
        }
        // On the first pass the adapter is created from the current lists, so dataChanged is
        // cleared because there is nothing to notify. Later passes notify the adapter only when a
        // page was added or removed.
        if (pagerAdapter == null) {
            dataChanged = false;
            pagerAdapter = new MyGamePagerAdapter(getChildFragmentManager(), tabTitles, pageFragments);
            gameViewPager.setAdapter(pagerAdapter);
        } else {

            if (dataChanged) {
                Logger.log("myGameAGameFragment notifyDataSetChanged");
                pagerAdapter.notifyDataSetChanged();
            }
        }
        if (pageFragments.size() > 0) {
            // The tab strip is bound again and the pager moves to the first page when the page set
            // changed, or when it already shows page 0. After pages are added or removed, the view
            // therefore starts on the first tab.
            if (gameViewPager.getCurrentItem() == 0 || dataChanged) {
                tabStrip.setViewPager(gameViewPager);
                gameViewPager.setCurrentItem(0);
            }
            // Each tab's badge shows its game count, matched by index because tabCounts follows
            // the same order as tabTitles.
            for (int i = 0; i < tabCounts.size(); i++) {
                if (tabCounts.get(i) > 0) {
                    tabStrip.setBadgeCount(i, tabCounts.get(i));
                }
            }
        }
        dataChanged = false;
    }

    /**
     * Shows the tab strip and hides the empty panel if any of the three lists has games, and does
     * the reverse otherwise. It reads the lists just filled by loadAppLists.
     */
    private void updateEmptyState() {
        if ((completeAppList != null && completeAppList.size() > 0)
                || (completeEmuAppList != null && completeEmuAppList.size() > 0)
                || (h5AppList != null && h5AppList.size() > 0)) {
            if (tabStrip != null) {
                tabStrip.setVisibility(View.VISIBLE);
            }
            emptyLayout.setVisibility(View.GONE);
        } else {
            if (tabStrip != null) {
                tabStrip.setVisibility(View.GONE);
            }
            emptyLayout.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the view updates in refreshAll
     * happen there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameListChangedEvent event) {
        refreshAll();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppStatusEvent event) {
        // Only the status values 4 and 5 trigger a full reload; other status changes are ignored
        // here.
        if (event.getAppInfo().getAppStatus() == 5
                || event.getAppInfo().getAppStatus() == 4) {
            refreshAll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so EventBus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }


}
