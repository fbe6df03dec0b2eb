/*
 * Shows ranking categories as tabs over a ViewPager, with one child fragment per category column.
 * loadData builds the pages from a cached JSON copy of the category list when one parses, and then
 * always asks the server. dataCallback caches each reply but builds pages only when no cache
 * existed. The fragments and columns lists must stay in step, because the adapter takes its count
 * from one and its titles from the other. After a failure, the no-data label works as a retry
 * button that repeats the request.
 */
package com.android.btgame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.btgame.adapter.LazyFragmentPagerAdapter;
import com.android.btgame.common.AppCache;
import com.android.btgame.common.JsonUtil;
import com.android.btgame.common.RankFragmentFactory;
import com.android.btgame.model.EmuRankClassifyInfo;
import com.android.btgame.net.ApiClient;
import com.android.btgame.net.HttpCallback;
import com.android.btgame.util.LoadingDrawable;
import com.flyco.tablayout.SlidingTabLayout;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.ArrayList;
import java.util.List;

public class HomeRankFragment extends BaseFragment implements View.OnClickListener, LazyFragmentPagerAdapter.LazyLoadListener {
    Unbinder unbinder;
    /**
     * Category columns behind the tab titles; setupPager fills fragments from this same list, so
     * getPageTitle and getItem use matching positions.
     */
    List<EmuRankClassifyInfo.ColumnBean> columns;
    @BindView(R.id.emu_tab)
    SlidingTabLayout emuTab;
    @BindView(R.id.emu_viewpager)
    ViewPager emuViewpager;
    public HomePagerAdapter pagerAdapter;
    private FrameLayout loadingView;
    private ProgressBar progressBar;
    private TextView noDataView;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Starts true and is cleared once loadData builds the pages from the cache, so a later network
     * reply does not build them again.
     */
    private boolean loadPending = true;

    /**
     * A result with columns builds the pager only when no cache exists, no cached page was built
     * and no fragments exist yet, and is cached. Otherwise a non-null result is written to the
     * cache and the no-data view is shown.
     */
    private HttpCallback dataCallback = new HttpCallback<EmuRankClassifyInfo>(){
        @Override
        public void onSuccess(EmuRankClassifyInfo emuRankClassifyInfo) {

            if(emuRankClassifyInfo != null){
                if(emuRankClassifyInfo != null
                        && emuRankClassifyInfo.getColumn() != null
                        && emuRankClassifyInfo.getColumn().size() > 0
                        && AppCache.getCache(activity) == null){
                    // Example: on a first launch there is no cache and there are no pages, so the
                    // reply's columns build the pager. A reply that arrives after pages exist only
                    // updates the cache.
                    if (loadPending && fragments.size() <= 0) {
                        loadingView.setVisibility(View.GONE);
                        columns = emuRankClassifyInfo.getColumn();
                        setupPager();
                    }
                    AppCache.putCache(activity, JsonUtil.toJson(emuRankClassifyInfo));
                    return;
                }else{
                    AppCache.putCache(activity, JsonUtil.toJson(emuRankClassifyInfo));
                }

            }
            // Reached for a null reply or whenever the condition above fails, such as when a cache
            // already existed. noDataView sits inside loadingView, so it can only appear while
            // loadingView is visible; after cached pages are built, loadingView is GONE.
            showNoData();
        }

        @Override
        public void onFailure(String s) {
            showNoData();
        }
    };

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is kept when the view is recreated, so only the first call inflates;
        // initViews and loadData still run every time to rebind the views and reload.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_emu_rank, container, false);
        }
        initViews();
        loadData();
        return rootView;
    }


    @Override
    public void initViews() {
        unbinder = ButterKnife.bind(this, rootView);
        emuViewpager.setOffscreenPageLimit(3);

        loadingView = rootView.findViewById(R.id.loading);
        progressBar = loadingView.findViewById(R.id.progressbar);
        progressBar.setIndeterminateDrawable(new LoadingDrawable(activity));
        progressBar.setVisibility(View.VISIBLE);
        noDataView = loadingView.findViewById(R.id.no_data);
        noDataView.setOnClickListener(this);

    }

    @Override
    public void loadData() {
        String cachedStr = AppCache.getCache(activity);
        // An empty cache, or JSON that parses to null, falls through to the network request with
        // the spinner still showing.
        if(!TextUtils.isEmpty(cachedStr)){
            EmuRankClassifyInfo cachedInfo = JsonUtil.fromJson(cachedStr, EmuRankClassifyInfo.class);
            if(cachedInfo != null){
                loadPending = false;
                loadingView.setVisibility(View.GONE);
                columns = cachedInfo.getColumn();
                setupPager();
            }
        }
        // Sent even after cached pages were built; the reply refreshes the cache for the next
        // view.
        ApiClient.getInstance(activity).fetchClassify(dataCallback);
    }

    /**
     * Replaces the pages with one fragment per column.
     */
    private void setupPager(){
        // Clearing first makes a repeat call replace the pages instead of appending to them; for
        // example, 4 columns always give exactly 4 fragments.
        fragments.clear();
        for (int i = 0; i < columns.size(); i++) {
            fragments.add(RankFragmentFactory.createFragment(columns.get(i).getId(), columns.get(i).getTitle()));
        }
        //设置适配器的数据
        pagerAdapter = new HomeRankFragment.HomePagerAdapter(getChildFragmentManager());

        // If the view binding is already gone, the adapter is not attached; the next view builds
        // its pages from the cache.
        if (null == emuViewpager) {
            return;
        }
        emuViewpager.setAdapter(pagerAdapter);
        //用tablayout关联viewPager
        emuTab.setViewPager(emuViewpager);
    }

    /**
     * An inner class, so it reads the fragment's fragments and columns directly; it is built on
     * the child fragment manager.
     */
    public class HomePagerAdapter extends FragmentPagerAdapter {


        public HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {  //notifyDataSetChanged的时候运行此方法，返回-2表示有变化
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return columns.get(position).getTitle();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void showNoData() {
        noDataView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data:
                // Retry swaps the label back for the spinner and reuses dataCallback, so the reply
                // follows the same rules as the first request.
                progressBar.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                ApiClient.getInstance(activity).fetchClassify(dataCallback);
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls emuTab and emuViewpager; a reply that arrives later reaches setupPager with a null
        // pager.
        unbinder.unbind();
    }


}
