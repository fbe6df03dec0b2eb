/*
 * Shows FindInfo items in a RecyclerView for the SoftDetailActivity host, reusing the strategy
 * list layout. The view is inflated once and cached, and on that first inflation the fragment
 * registers as the activity's FindListener. Each onFindsLoaded call then passes the delivered
 * items to the adapter.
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
import com.android.btgame.adapter.FindAdapter;
import com.android.btgame.model.FindInfo;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.List;

public class SoftDetailFindFragment extends BaseFragment implements SoftDetailActivity.FindListener {

    private View contentView;
    private RecyclerView recyclerView;
    private FindAdapter findAdapter;
    /**
     * Captured in onCreate, and cast to SoftDetailActivity when the listener is registered.
     */
    private Activity hostActivity;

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
        if (contentView == null) {
            // Reuses fragment_strategy, whose list has the id comment_listview. Inflated only
            // once, and registration with the host happens only on this pass.
            contentView = inflater.inflate(R.layout.fragment_strategy, null);
            initRecyclerView(contentView);
            ((SoftDetailActivity) hostActivity).setFindListener(this);
        }
        // Android allows a view only one parent, so a cached view still attached to its previous
        // container is detached before being returned.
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
        // The adapter starts with no items; they arrive through onFindsLoaded.
        findAdapter = new FindAdapter(null, hostActivity, true);
        recyclerView.setAdapter(findAdapter);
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
    public void onFindsLoaded(List<FindInfo> finds) {
        // Passes the list straight to the adapter; unlike the strategy and gift pages, this
        // fragment keeps no reference to it.
        findAdapter.setItems(finds);
    }
}
