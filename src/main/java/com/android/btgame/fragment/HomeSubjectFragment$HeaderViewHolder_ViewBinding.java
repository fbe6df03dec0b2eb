/*
 * Fills the two fields of HomeSubjectFragment.HeaderViewHolder from the header row that the
 * fragment inflates in initViews, and nulls them on unbind.
 */
package com.android.btgame.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oem.a_zshbwwdyb_3146792_game.R;

public class HomeSubjectFragment$HeaderViewHolder_ViewBinding<T extends HomeSubjectFragment.HeaderViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeSubjectFragment$HeaderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the id to exist in the header layout with the stated type; the quoted
    // field name identifies the lookup.
    target.rvSubjectList = Utils.findRequiredViewAsType(source, R.id.rv_subject_list, "field 'rvSubjectList'", RecyclerView.class);
    target.rlSubjectTop = Utils.findRequiredViewAsType(source, R.id.rl_subject_top, "field 'rlSubjectTop'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first unbind, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rvSubjectList = null;
    target.rlSubjectTop = null;

    this.target = null;
  }
}
