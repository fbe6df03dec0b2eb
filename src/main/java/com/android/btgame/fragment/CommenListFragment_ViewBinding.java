/*
 * Binds the list fragment's rv_game view into its rvGame field when constructed and clears that
 * field on unbind, which may run only once per instance.
 */
package com.android.btgame.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.oem.a_zshbwwdyb_3146792_game.R;

public class CommenListFragment_ViewBinding<T extends CommenListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CommenListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvGame = Utils.findRequiredViewAsType(source, R.id.rv_game, "field 'rvGame'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here makes any later unbind hit the check above and throw
    // IllegalStateException.
    this.target = null;

    target.rvGame = null;
  }
}
