/*
 * Assigns HomeSubjectFragment's list, spinner, no-data label and loading overlay from its inflated
 * root view, and clears all four on unbind. Each lookup requires its id to exist with the stated
 * type, so the layout passed to ButterKnife.bind must contain all four views.
 */
package com.android.btgame.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.oem.a_zshbwwdyb_3146792_game.R;

public class HomeSubjectFragment_ViewBinding<T extends HomeSubjectFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HomeSubjectFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_home_classify, "field 'mRecyclerView'", XRecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noDataTv'", TextView.class);
    target.loadView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so a second call throws instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.noDataTv = null;
    target.loadView = null;

    this.target = null;
  }
}
