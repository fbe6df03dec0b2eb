/*
 * Hosts a classify list inside a frame container. onCreate replaces the container's content with a
 * new EmuClassifyFragment; initView inflates the layout and binds the container field, and
 * onDestroyView releases that binding. A nested pager adapter serves pages from the fragments list
 * and titles from the columns list, by matching index.
 */
package com.android.btgame.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.btgame.adapter.LazyFragmentPagerAdapter;
import com.android.btgame.model.EmuRankClassifyInfo;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.ArrayList;
import java.util.List;

public class HomeClassifyFragment extends BaseFragment implements View.OnClickListener, LazyFragmentPagerAdapter.LazyLoadListener {

    @BindView(R.id.fl_game_list)
    FrameLayout fl_game_list;

    public HomePagerAdapter pagerAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    Unbinder unbinder;
    List<EmuRankClassifyInfo.ColumnBean> columns;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, before the view exists; commit only schedules the transaction, so the
        // container is looked up when it executes.
        showClassifyFragment();
    }
    private void showClassifyFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        //开启事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        //替换
        EmuClassifyFragment fragment = new EmuClassifyFragment();

        // Replace removes any fragment already in fl_game_list before adding the new one, and the
        // tag lets it be found again by tag.
        transaction.replace(R.id.fl_game_list, fragment, "\u5206\u7c7b");
        transaction.commit();
    }

    @Override
    public void initView() {
        rootView = activity.getLayoutInflater().inflate(R.layout.fragment_classify, null);
        unbinder = ButterKnife.bind(this, rootView);
    }

    @Override
    public void initData() {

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
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound container field; a second unbind with the same binder throws
        // IllegalStateException.
        unbinder.unbind();
    }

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
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so pages are rebuilt from fragments.
            return POSITION_NONE;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // columns must be non-null and hold at least getCount entries, since titles are
            // indexed in step with fragments.
            return columns.get(position).getTitle();
        }
    }
}
