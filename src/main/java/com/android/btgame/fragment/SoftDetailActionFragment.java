/*
 * Shows a list of StrategyInfo items in a RecyclerView for the SoftDetailActivity host. The view
 * is inflated once and cached, and on that first inflation the fragment registers itself with the
 * activity as its StrategyListener. The activity then delivers the loaded strategies through
 * onStrategiesLoaded, which fills the adapter and keeps the list for position checks on click.
 */
package com.android.btgame.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.btgame.activity.SoftDetailActivity;
import com.android.btgame.adapter.StrategyAdapter;
import com.android.btgame.model.StrategyInfo;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.List;

public class SoftDetailActionFragment extends BaseFragment implements SoftDetailActivity.StrategyListener {

    private View contentView;
    private RecyclerView recyclerView;
    private StrategyAdapter strategyAdapter;
    /**
     * Captured in onCreate and used for the adapter and for listener registration; it must be a
     * SoftDetailActivity.
     */
    private Activity hostActivity;
    /**
     * Null until onStrategiesLoaded runs.
     */
    List<StrategyInfo> strategyList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
    }

    @SuppressLint("InflateParams")
    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent and reused when the view is recreated; registration with the
        // host happens only on this first pass.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_strategy, null);
            initRecyclerView(contentView);
            ((SoftDetailActivity) hostActivity).setActionListener(this);
        }
        // A cached view may still be attached to its previous container, and Android allows a view
        // only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }

        return contentView;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void refreshData() {

    }

    private void initRecyclerView(View view) {
        // The lookup goes through the contentView field, so that field must already be assigned.
        recyclerView = contentView.findViewById(R.id.comment_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with no items; they arrive later through onStrategiesLoaded.
        strategyAdapter = new StrategyAdapter(null, hostActivity, true);
        recyclerView.setAdapter(strategyAdapter);

        strategyAdapter.setOnItemClickListener(new StrategyAdapter.StrategyClickListener() {
            @Override
            public void onItemClick(int position) {
                if (strategyList != null && strategyList.size() > position) {
                }

            }
        });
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStrategiesLoaded(List<StrategyInfo> strategies) {
        // Stored so the click listener can check a position against the current list size.
        this.strategyList = strategies;
        strategyAdapter.setItems(strategies);
    }
}
