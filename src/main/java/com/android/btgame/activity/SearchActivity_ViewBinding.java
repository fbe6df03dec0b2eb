/*
 * Butter Knife binding for SearchActivity: the constructor fills the recommendation list field
 * from the source view, and unbind clears it so the activity holds no view afterwards.
 */
package com.android.btgame.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.oem.a_zshbwwdyb_3146792_game.R;

public class SearchActivity_ViewBinding<T extends SearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rvSearchRecom = Utils.findRequiredViewAsType(source, R.id.rv_search_recom, "field 'rvSearchRecom'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvSearchRecom = null;

    this.target = null;
  }
}
