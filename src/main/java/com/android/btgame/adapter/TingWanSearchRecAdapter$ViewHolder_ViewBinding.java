/*
 * Binds the three annotated view fields of a TingWanSearchRecAdapter.ViewHolder to their views in
 * a row and clears them on unbind. The constructor finds each view by ID in the source view and
 * stores it cast to the field's type. unbind nulls all three fields and then the holder reference.
 */
package com.android.btgame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oem.a_zshbwwdyb_3146792_game.R;

public class TingWanSearchRecAdapter$ViewHolder_ViewBinding<T extends TingWanSearchRecAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TingWanSearchRecAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // A missing view or one of the wrong type makes the lookup fail instead of leaving the field
    // null.
    target.ivSoftLogo = Utils.findRequiredViewAsType(source, R.id.iv_soft_logo, "field 'ivSoftLogo'", ImageView.class);
    target.tvItemAppName = Utils.findRequiredViewAsType(source, R.id.tv_item_app_name, "field 'tvItemAppName'", TextView.class);
    target.softItemLayout = Utils.findRequiredViewAsType(source, R.id.soft_item_layout, "field 'softItemLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws if unbind has already run, because the holder reference is then null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSoftLogo = null;
    target.tvItemAppName = null;
    target.softItemLayout = null;

    this.target = null;
  }
}
