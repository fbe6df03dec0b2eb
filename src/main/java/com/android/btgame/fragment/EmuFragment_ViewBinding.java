/*
 * Assigns the tab strip and view pager found in the source view to EmuFragment's btTab and
 * btViewpager, failing if either id is absent or of another type, and nulls them on unbind.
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

public class EmuFragment_ViewBinding<T extends EmuFragment> implements Unbinder {
  protected T target;

  @UiThread
  public EmuFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.btTab = Utils.findRequiredViewAsType(source, R.id.bt_tab, "field 'btTab'", SlidingTabLayout.class);
    target.btViewpager = Utils.findRequiredViewAsType(source, R.id.bt_viewpager, "field 'btViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target cleared, a repeated unbind reaches the check above and throws.
    this.target = null;

    target.btTab = null;
    target.btViewpager = null;
  }
}
