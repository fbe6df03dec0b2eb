/*
 * Binds the FrameLayout field of HomeClassifyFragment by id, throwing if the view is absent or of
 * another class, and on unbind nulls it and drops the target, so a repeated unbind throws
 * IllegalStateException.
 */
package com.android.btgame.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oem.a_zshbwwdyb_3146792_game.R;

public class HomeClassifyFragment_ViewBinding<T extends HomeClassifyFragment> implements Unbinder {
  protected T target;

  @UiThread public HomeClassifyFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.fl_game_list = Utils.findRequiredViewAsType(source, R.id.fl_game_list, "field 'fl_game_list'", FrameLayout.class);
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fl_game_list = null;

    // Dropping the target is what makes a later unbind fail at the check above.
    this.target = null;
  }
}
