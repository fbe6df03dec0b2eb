/*
 * Binds MainActivity's three view fields to views found in the source by id, and sets them back to
 * null in unbind.
 */
package com.android.btgame.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.btgame.view.NoScrollViewPager;
import com.oem.a_zshbwwdyb_3146792_game.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires a view of the given type under that id. The quoted field name goes into
    // the error ButterKnife raises when the view is missing.
    target.vp = Utils.findRequiredViewAsType(source, R.id.main_vp, "field 'vp'", NoScrollViewPager.class);
    target.llTab = Utils.findRequiredViewAsType(source, R.id.ll_tab, "field 'llTab'", LinearLayout.class);
    target.llSearchTitle = Utils.findRequiredViewAsType(source, R.id.ll_search_title, "field 'llSearchTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works only once: it clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vp = null;
    target.llTab = null;
    target.llSearchTitle = null;

    this.target = null;
  }
}
