/*
 * A game list fragment whose recycler gets one header, built once and filled from the parent's
 * hotList, tipsList and advList when the ready callback registered through setListener fires.
 * Chainable setters set the url, the featured flag and a pending action before loading, and
 * prepareRequest copies that action into the inherited action field. The two lists inside the
 * header get adapters registered on the event bus, which onDestroyView unregisters. Up to two ad
 * images are shown; tapping one reports a stat and opens the detail screen with that ad's id and
 * name.
 */
package com.android.btgame.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.btgame.events.EventBusHelper;
import com.android.btgame.activity.SoftDetailActivity;
import com.android.btgame.adapter.LazyFragmentPagerAdapter;
import com.android.btgame.adapter.RecycleViewHorizontalAdapter;
import com.android.btgame.adapter.RecycleViewVerticalAdapter;
import com.android.btgame.util.AppUtils;
import com.android.btgame.util.ImageLoader;
import com.android.btgame.util.Logger;
import com.android.btgame.util.PageTracker;
import com.android.btgame.util.StatsReporter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.oem.a_zshbwwdyb_3146792_game.R;

public class EmuHotFragment extends CommenListFragment implements LazyFragmentPagerAdapter.LazyLoadListener {

    /**
     * Holder for the views bound inside headerView; both stay null until addHotHeader first runs.
     */
    private HeaderView header;
    private View headerView;
    private RecycleViewVerticalAdapter verticalAdapter;
    private RecycleViewHorizontalAdapter horizontalAdapter;
    private static final String logTag = "EmuHotFragment";
    /**
     * Kept apart from the inherited action and copied into it only in prepareRequest.
     */
    private int pendingAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRecyclerReady(XRecyclerView rvGame) {
        // Called with the ready recycler; the header is added here instead of in onCreateView.
        addHotHeader();
    }

    /**
     * Returns this so setters can be chained when the fragment is created.
     */
    public EmuHotFragment setSourceUrl(String sourceUrl) {
        this.setUrl(sourceUrl);

        return this;
    }

    public EmuHotFragment setFeatured(boolean featured) {
        this.featured = featured;

        return this;
    }

    /**
     * Only records the value; it has no effect until prepareRequest runs for a request.
     */
    public EmuHotFragment setAction(int action) {
        Logger.log(logTag + "***setAction action=" + action);
        this.pendingAction = action;
        return this;
    }

    @Override
    protected void prepareRequest() {
        Logger.log(logTag + "***setRequestCode action=" + pendingAction);
        // The inherited action is overwritten on every request, so changing pendingAction later takes
        // effect on the next request.
        action = pendingAction;
    }

    // Inflates the list header once and fills it when the data is ready
    private void addHotHeader() {
        // The null check builds, wires and adds the header once per fragment instance, so a second
        // call adds no duplicate header to rvGame.
        if (headerView == null) {
            headerView = View.inflate(activity, R.layout.tingwan_emu_hot_header, null);
            header = new HeaderView(headerView);
            setListener(new OnReadyListener() {
                @Override
                public void onReady() {
                    // Each section is made visible only when its list has items; with a null or
                    // empty list its views are left untouched and no adapter is made.
                    if (hotList != null && hotList.size() > 0) {
                        header.viewSeparate.setVisibility(View.VISIBLE);
                        header.tvEmuHotTitle.setVisibility(View.VISIBLE);
                        header.vLineOne.setVisibility(View.VISIBLE);
                        header.lvEmuRecommend.setVisibility(View.VISIBLE);
                        // The vertical list is laid out with the application context, while the
                        // horizontal list below uses the activity.
                        LinearLayoutManager manager = new LinearLayoutManager(activity.getApplication());
                        manager.setOrientation(LinearLayoutManager.VERTICAL);
                        header.lvEmuRecommend.setLayoutManager(manager);
                        verticalAdapter = new RecycleViewVerticalAdapter(hotList, activity);
                        // Source type 303 here and from type 304 on the horizontal list differ
                        // from the 301 and 302 codes reported for ad clicks.
                        verticalAdapter.setSourceType(303);
                        // Registered so the adapter can receive bus events; onDestroyView
                        // unregisters it.
                        EventBusHelper.register(verticalAdapter);
                        header.lvEmuRecommend.setAdapter(verticalAdapter);
                        // A change duration of zero makes item updates redraw at once without a
                        // change animation.
                        header.lvEmuRecommend.getItemAnimator().setChangeDuration(0L);
                    }
                    if (tipsList != null && tipsList.size() > 0) {
                        header.vLineTips.setVisibility(View.VISIBLE);
                        header.tvEmuTips.setVisibility(View.VISIBLE);
                        header.rvEmuHot.setVisibility(View.VISIBLE);
                        // The tips list scrolls sideways in normal, not reversed, order.
                        header.rvEmuHot.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                        horizontalAdapter = new RecycleViewHorizontalAdapter(tipsList, activity);
                        horizontalAdapter.setFromType(304);
                        EventBusHelper.register(horizontalAdapter);
                        header.rvEmuHot.setAdapter(horizontalAdapter);
                        header.rvEmuHot.getItemAnimator().setChangeDuration(0L);
                    }
                    // Only null is checked here; showAds checks the size, so an empty list
                    // shows no ad.
                    if (advList != null) {
                        // showAds itself reads advList with no null check, so this guard is its
                        // precondition.
                        showAds();
                    }
                }
            });
            // Added inside the null check, so the header view is attached to the recycler at most
            // once.
            rvGame.addHeaderView(headerView);
        }
    }


    /**
     * Shows one ad slot per list entry up to two: with one ad only the top image appears; with
     * three, items 0 and 1 fill the top and bottom slots and item 2 is not used.
     */
    public void showAds() {
        if (advList.size() >= 1) {
            header.ivTopAd.setVisibility(View.VISIBLE);
            // The logo is loaded at 48 by 20 with icon_default passed for both drawable arguments.
            ImageLoader.loadImageWithSize(advList.get(0).getLogo(),
                    R.drawable.icon_default,
                    R.drawable.icon_default,
                    header.ivTopAd, 48, 20);
            header.ivTopAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // advList is read when tapped, not when bound, so the click uses whatever
                    // entry 0 holds at that moment.
                    Bundle bundle = new Bundle();
                    bundle.putString("appid", advList.get(0).getAppid());
                    bundle.putString("appname", advList.get(0).getWord());
                    // The stat is reported before the detail screen is launched.
                    StatsReporter.report(301, advList.get(0).getAppid());
                    AppUtils.launchActivity(activity, SoftDetailActivity.class, bundle);
                }
            });

        }
        if (advList.size() >= 2) {
            header.ivBottomAd.setVisibility(View.VISIBLE);
            // The second separator appears only together with the bottom ad.
            header.viewSeparateTwo.setVisibility(View.VISIBLE);
            ImageLoader.loadImageWithSize(advList.get(1).getLogo(),
                    R.drawable.icon_default,
                    R.drawable.icon_default,
                    header.ivBottomAd, 48, 20);
            header.ivBottomAd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("appid", advList.get(1).getAppid());
                    bundle.putString("appname", advList.get(1).getWord());
                    StatsReporter.report(302, advList.get(1).getAppid());
                    AppUtils.launchActivity(activity, SoftDetailActivity.class, bundle);
                }
            });
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapters stay null when their lists were empty, and the registration check avoids
        // unregistering one that is not on the bus.
        if (verticalAdapter != null && EventBusHelper.isRegistered(verticalAdapter)) {
            EventBusHelper.unregister(verticalAdapter);
        }
        if (horizontalAdapter != null && EventBusHelper.isRegistered(horizontalAdapter)) {
            EventBusHelper.unregister(horizontalAdapter);
        }
    }

    /**
     * View holder whose fields are filled by the generated HeaderView binding class through
     * ButterKnife.bind.
     */
    public static class HeaderView {

        @BindView(R.id.iv_top_ad)
        ImageView ivTopAd;
        @BindView(R.id.v_line_one)
        View vLineOne;
        @BindView(R.id.tv_emu_hot_title)
        TextView tvEmuHotTitle;
        @BindView(R.id.rv_emu_recommend)
        RecyclerView lvEmuRecommend;
        @BindView(R.id.view_separate)
        View viewSeparate;
        @BindView(R.id.rv_emu_hot)
        RecyclerView rvEmuHot;
        @BindView(R.id.iv_bottom_ad)
        ImageView ivBottomAd;
        @BindView(R.id.view_separate_two)
        View viewSeparateTwo;
        @BindView(R.id.v_line_two)
        View vLineTwo;
        @BindView(R.id.tv_hot_game_title)
        TextView tvHotGameTitle;
        @BindView(R.id.v_line_tips)
        View vLineTips;
        @BindView(R.id.tv_emu_tips)
        TextView tvEmuTips;

        public HeaderView(View headerView) {
            ButterKnife.bind(this, headerView);
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page under the class name, pairing with startPage in onResume.
        PageTracker.endPage(getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        PageTracker.startPage(getClass().getName());
    }

}
