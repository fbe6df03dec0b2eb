/*
 * Binds the five annotated view fields of a TingWanSubjectAdapter.ViewHolder, three image views, a
 * title and the row layout, to their views, and clears them on unbind. The constructor finds each
 * view by resource ID in the source view and casts it to the field's type. unbind nulls each field
 * and then the holder reference.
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

public class TingWanSubjectAdapter$ViewHolder_ViewBinding<T extends TingWanSubjectAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TingWanSubjectAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required, so a layout lacking one of these IDs fails here with the field's
    // name.
    target.ivSoftLogoOne = Utils.findRequiredViewAsType(source, R.id.iv_soft_logo_one, "field 'ivSoftLogoOne'", ImageView.class);
    target.ivSoftLogoTwo = Utils.findRequiredViewAsType(source, R.id.iv_soft_logo_two, "field 'ivSoftLogoTwo'", ImageView.class);
    target.ivSoftLogoThree = Utils.findRequiredViewAsType(source, R.id.iv_soft_logo_three, "field 'ivSoftLogoThree'", ImageView.class);
    target.tvItemAppName = Utils.findRequiredViewAsType(source, R.id.tv_item_app_name, "field 'tvItemAppName'", TextView.class);
    target.softItemLayout = Utils.findRequiredViewAsType(source, R.id.soft_item_layout, "field 'softItemLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the holder reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSoftLogoOne = null;
    target.ivSoftLogoTwo = null;
    target.ivSoftLogoThree = null;
    target.tvItemAppName = null;
    target.softItemLayout = null;

    this.target = null;
  }
}
