/*
 * Shows a vertical list of strategies for the app on the detail page. The view is inflated once
 * and reused. On that first inflate, the fragment registers itself with the host
 * SoftDetailActivity as the strategy listener. Until onStrategiesLoaded delivers data, the adapter
 * starts with a null list.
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

public class SoftDetailStrategyFragment extends BaseFragment implements SoftDetailActivity.StrategyListener {
    private StrategyAdapter adapter;
    private Activity activity;
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * This keeps the last delivered list so click positions can be checked against it.
     */
    List<StrategyInfo> strategies;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    @SuppressLint("InflateParams")
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent,
                             @Nullable Bundle savedInstanceState) {
        // The recycler setup and the listener registration run only on the first inflate. Later
        // calls reuse the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_strategy, null);
            initRecyclerView(rootView);
            ((SoftDetailActivity)activity).setStrategyListener(this);
        }
        ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();

        // The cached view is detached from any old parent before it is returned so it can be
        // attached again.
        if (parentViewGroup != null) {
            parentViewGroup.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void onRefreshRequested() {
    }

    @Override
    public void onDataCleared() {

    }

    private void initRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(R.id.comment_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with a null list and is filled later by onStrategiesLoaded.
        adapter = new StrategyAdapter(null, activity, true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new StrategyAdapter.StrategyClickListener() {
            @Override
            public void onItemClick(int position) {
                // A click before any data arrives, or at a position beyond the current list,
                // returns at once.
                if (strategies == null || strategies.size() <= position) return;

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
    public void onStrategiesLoaded(List<StrategyInfo> data) {
            // The list is stored before it is passed to the adapter, so click checks see the same
            // data the list shows.
            strategies = data;
            adapter.setItems(data);
    }

}
