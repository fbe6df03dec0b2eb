/*
 * Binds the four @BindView fields of SoftDetailHomeFragment by looking up their ids in the given
 * view; a missing view fails when the binding is created. unbind sets the same fields to null and
 * drops the target reference.
 */
package com.android.btgame.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oem.a_zshbwwdyb_3146792_game.R;

public class SoftDetailHomeFragment_ViewBinding<T extends SoftDetailHomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SoftDetailHomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.vLineOne = Utils.findRequiredView(source, R.id.v_line_one, "field 'vLineOne'");
    target.vLineTwo = Utils.findRequiredView(source, R.id.v_line_two, "field 'vLineTwo'");
    target.llPeopleFavorite = Utils.findRequiredViewAsType(source, R.id.ll_people_favorite, "field 'llPeopleFavorite'", LinearLayout.class);
    target.llSameFirmGame = Utils.findRequiredViewAsType(source, R.id.ll_same_firm_game, "field 'llSameFirmGame'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same binding throws, because the first call already cleared the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vLineOne = null;
    target.vLineTwo = null;
    target.llPeopleFavorite = null;
    target.llSameFirmGame = null;

    this.target = null;
  }
}
