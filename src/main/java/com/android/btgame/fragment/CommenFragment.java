/*
 * Configures a shared list fragment through chained setters that only store values, then applies
 * them while the base class builds its views. prepareRequest copies the stored action and request
 * key into base state just before the adapter is created, and onRecyclerReady adds a ranking
 * header when the action is 1. The header view is inflated once. Its RankHeader is built from the
 * base featuredMap when the base class signals readiness, and it stays on the event bus until the
 * fragment is destroyed.
 */
package com.android.btgame.fragment;

import android.os.Bundle;
import android.view.View;

import com.android.btgame.adapter.LazyFragmentPagerAdapter;
import com.android.btgame.events.EventBusHelper;
import com.android.btgame.home.RankHeader;
import com.android.btgame.util.Logger;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.oem.a_zshbwwdyb_3146792_game.R;

public class CommenFragment extends CommenListFragment implements LazyFragmentPagerAdapter.LazyLoadListener {

    private static final String TAG = "CommenFragment";

    private View headerView;
    /**
     * Held here until prepareRequest copies it into the base action field; onRecyclerReady also
     * reads it to decide on the header.
     */
    private int pendingAction;
    private String title;
    private String pendingRequestCode;
    private RankHeader rankHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

    }


    @Override
    protected void prepareRequest() {
        Logger.debug(TAG + "***setRequestCode action=" + pendingAction);
        // Runs just before the base class's createAdapter, which reads action and requestCode, so
        // setters take effect only if called before the view is first built.
        action = pendingAction;
        setRequestCode(pendingRequestCode);
    }

    @Override
    protected void onRecyclerReady(XRecyclerView rvGame) {
        switch (pendingAction) {
            case 1:
                addRankHeader();
                break;
            default:
                break;
        }

    }

    public CommenFragment setAction(int action) {
        Logger.debug(TAG + "***setAction action=" + action);
        this.pendingAction = action;
        return this;
    }


    public CommenFragment setTitle(String title) {
        this.title = title;
        setFragmentTitle(title);
        return this;
    }


    public CommenFragment setRequestKey(String requestCode) {
        this.pendingRequestCode = requestCode;
        return this;
    }


    public CommenFragment setFeatured(boolean featured) {
        this.featured = featured;
        return this;
    }


    private void addRankHeader() {
        // The guard keeps a repeated call from inflating and adding a second header.
        if (headerView == null) {
            headerView = View.inflate(activity, R.layout.tingwan_emu_rank_header, null);
            setListener(new OnReadyListener() {
                @Override
                public void onReady() {
                    // Runs when the base class signals readiness, for example at the end of
                    // moveTopToFeatured once featuredMap holds the moved rows.
                    rankHeader = new RankHeader(headerView, featuredMap, activity, pendingRequestCode);
                    EventBusHelper.register(rankHeader);
                }
            });
            rvGame.addHeaderView(headerView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rankHeader != null) {
            EventBusHelper.unregister(rankHeader);
        }
    }
}
