/*
 * Points HomeRankFragment's tab strip and pager fields at views in its inflated layout, and nulls
 * them again on unbind. The fragment calls unbind in onDestroyView.
 */
package com.android.btgame.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.oem.a_zshbwwdyb_3146792_game.R;

public class HomeRankFragment_ViewBinding<T extends HomeRankFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeRankFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.emuTab = Utils.findRequiredViewAsType(source, R.id.emu_tab, "field 'emuTab'", SlidingTabLayout.class);
    target.emuViewpager = Utils.findRequiredViewAsType(source, R.id.emu_viewpager, "field 'emuViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.emuTab = null;
    target.emuViewpager = null;

    this.target = null;
  }
}
