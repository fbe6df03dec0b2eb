/*
 * Shows one tab per child category handed in through setChildList, each page built by
 * RankFragmentFactory from that child's getArrchildidd value and name. setChildList has to be
 * called before the view is created, because setupViewPager builds the pages and the adapter only
 * when the list is non-null. Without that call the pager stays empty and has no adapter.
 */
package com.android.btgame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.btgame.adapter.LazyFragmentPagerAdapter;
import com.android.btgame.common.RankFragmentFactory;
import com.android.btgame.model.EmuClassifyInfo;
import com.flyco.tablayout.SlidingTabLayout;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.ArrayList;
import java.util.List;

public class EmuFragment extends BaseFragment implements LazyFragmentPagerAdapter.LazyLoadListener {

  @BindView(R.id.bt_tab)
  SlidingTabLayout btTab;
  @BindView(R.id.bt_viewpager)
  ViewPager btViewpager;
  Unbinder unbinder;

  List<EmuClassifyInfo.ChildBean> childBeanList;

  private List<Fragment> fragments = new ArrayList<>();

  public HomePagerAdapter pagerAdapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  /**
   * Returns this so the call can be chained at creation; the given list is kept by reference.
   */
  public Fragment setChildList(List<EmuClassifyInfo.ChildBean> beanList) {
    this.childBeanList = beanList;
    return this;
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    if (rootView == null)
      rootView = inflater.inflate(R.layout.fragment_tab, container, false);
    initViews();
    initData();
    return rootView;
  }

  @Override
  public void initViews() {
    unbinder = ButterKnife.bind(this, rootView);
    btViewpager.setOffscreenPageLimit(3);
    setupViewPager();

  }

  @Override
  public void initData() {

  }

  private void setupViewPager() {
    if (childBeanList != null) {
      // Clearing first keeps a re-created view from holding duplicate pages.
      fragments.clear();
      for (int i = 0; i < childBeanList.size(); i++) {
        fragments.add(RankFragmentFactory.create(childBeanList.get(i).getArrchildidd(), childBeanList.get(i).getCatname()));
      }

      // A new adapter over the child fragment manager is set each time the view is built.
      pagerAdapter = new HomePagerAdapter(getChildFragmentManager());

      btViewpager.setAdapter(pagerAdapter);
      btTab.setViewPager(btViewpager);
    }
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  public class HomePagerAdapter extends LazyFragmentPagerAdapter {

    public HomePagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override protected Object createItem(ViewGroup container, int position) {
      return getFragment(container, position);
    }

    @Override public int getItemPosition(Object object) {
      // Returning POSITION_NONE lets the pager drop and recreate every page on
      // notifyDataSetChanged.
      return POSITION_NONE;
    }

    @Override
    public int getCount() {
      return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Titles are read from childBeanList at the same index as fragments, which setupViewPager
      // fills with one page per child, so both lists have the same length.
      return childBeanList.get(position).getCatname();
    }

    protected Fragment getFragment(ViewGroup container, int position) {
      return fragments.get(position);
    }
  }
}
