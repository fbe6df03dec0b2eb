/*
 * Shows GiftInfo items in a RecyclerView for the SoftDetailActivity host and responds to gift
 * actions. The view is inflated once and cached, and on that first inflation the fragment
 * registers as the activity's GiftListener. onGiftsLoaded stores the list and passes it to the
 * adapter. An action on an item shows a toast only when its position falls inside the stored list.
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
import com.android.btgame.adapter.DetailGiftAdapter;
import com.android.btgame.model.GiftInfo;
import com.android.btgame.util.ToastUtils;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.List;

public class SoftDetailGiftFragment extends BaseFragment implements SoftDetailActivity.GiftListener {

    private RecyclerView recyclerView;
    private DetailGiftAdapter giftAdapter;

    private View contentView;
    private Activity hostActivity;
    /**
     * Null until onGiftsLoaded runs, so actions before that are ignored.
     */
    List<GiftInfo> giftList;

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
            // Reuses the fragment_strategy layout; inflated only once, and registration with the
            // host happens only on this pass.
            contentView = inflater.inflate(R.layout.fragment_strategy, null);
            initRecyclerView(contentView);
            ((SoftDetailActivity) hostActivity).setGiftListener(this);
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

        // The adapter starts with no gifts; they arrive through onGiftsLoaded.
        giftAdapter = new DetailGiftAdapter(null, hostActivity);
        recyclerView.setAdapter(giftAdapter);
        giftAdapter.setGiftActionListener(new DetailGiftAdapter.GiftActionListener() {
            @Override
            public void onItemAction(int position) {
                // Bounds check: with 3 gifts, positions 0 to 2 show the toast and any other
                // position does nothing. A null list, before loading, also does nothing.
                if (giftList != null && giftList.size() > position) {
                    ToastUtils.show(hostActivity, "礼包内容");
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
    public void onGiftsLoaded(List<GiftInfo> gifts) {
        // Kept for the bounds check in the action listener.
        giftList = gifts;
        giftAdapter.setGifts(gifts);
    }
}
