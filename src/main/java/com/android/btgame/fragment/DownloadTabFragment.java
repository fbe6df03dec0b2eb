/*
 * Sets up a tab strip over a view pager whose pages come from the fragments list and whose tab
 * labels come from titles. addStatusTitle appends one label, chosen from the downloading,
 * waiting-to-install (status 4) and history (status 5) queries. initViews inflates and binds the
 * layout through the activity's inflater, then hands the pager adapter to the tab strip.
 */
package com.android.btgame.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.btgame.adapter.LazyFragmentPagerAdapter;
import com.android.btgame.dao.AppInfoDaoHelper;
import com.flyco.tablayout.SlidingTabLayout;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.ArrayList;
import java.util.List;

public class DownloadTabFragment extends BaseFragment implements LazyFragmentPagerAdapter.LazyLoadListener {

  @BindView(R.id.bt_tab)
  SlidingTabLayout btTab;
  @BindView(R.id.bt_viewpager)
  ViewPager btViewpager;
  Unbinder unbinder;

  List<String> titles = new ArrayList<>();
  AppInfoDaoHelper daoHelper = new AppInfoDaoHelper();

  private List<Fragment> fragments = new ArrayList<>();

  public HomePagerAdapter pagerAdapter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

    public Fragment addStatusTitle() {
      // The branches are exclusive: the first non-null query decides the label, and later groups
      // are counted only when earlier queries return null. The chosen query runs twice, once for
      // the null check and once for the size.
      if (daoHelper.getDownloadListApp() != null) {
          titles.add(String.format("下载中(%s)", daoHelper.getDownloadListApp().size()));
      } else if (daoHelper.getAppByStatus(4) != null) {
          titles.add(String.format("待安装(%s)", daoHelper.getAppByStatus(4).size()));
      } else if (daoHelper.getAppByStatus(5) != null) {
          titles.add(String.format("下载历史(%s)", daoHelper.getAppByStatus(5).size()));
      }
    // Returns the fragment itself so the call can be chained where the fragment is created.
    return this;
  }

  @Override
  public void initViews() {
    rootView =  activity.getLayoutInflater().inflate(R.layout.fragment_tab, null);
    unbinder = ButterKnife.bind(this, rootView);
    // Keeps up to three pages on each side of the current one alive off screen.
    btViewpager.setOffscreenPageLimit(3);
    setupViewPager();

  }

  @Override
  public void initData() {

  }

  private void setupViewPager() {
    if (titles != null) {

      for (int i = 0; i < titles.size(); i++) {
      }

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

    @Override
    protected Object createItem(ViewGroup container, int position) {
      return getFragment(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
      // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged and
      // rebuild it.
      return POSITION_NONE;
    }

    @Override
    public int getCount() {
      // The page count follows fragments, while getPageTitle indexes titles by the same position,
      // so the two lists need equal length.
      return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      return titles.get(position);
    }

    protected Fragment getFragment(ViewGroup container, int position) {
      return fragments.get(position);
    }
  }
}
