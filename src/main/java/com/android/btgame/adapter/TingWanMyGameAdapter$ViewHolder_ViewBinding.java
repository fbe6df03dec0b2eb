/*
 * Binds each annotated view field of a TingWanMyGameAdapter.ViewHolder to its view inside one row
 * and clears those fields again. The constructor looks up every view by resource ID within the
 * given source view and stores it, cast to the field's declared type, in the holder. unbind then
 * sets every one of those fields to null and drops the holder reference.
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

import com.android.btgame.view.FlowTagView;
import com.android.btgame.view.ItemProgress;
import com.android.btgame.view.swipe.SwipeLayout;
import com.oem.a_zshbwwdyb_3146792_game.R;

public class TingWanMyGameAdapter$ViewHolder_ViewBinding<T extends TingWanMyGameAdapter.ViewHolder> implements Unbinder {
  /**
   * Holder whose fields are filled; set to null once unbind has run, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public TingWanMyGameAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: a missing ID or a view of another type makes the call fail, naming
    // the quoted field, instead of leaving the field null.
    target.ivSoftLogo = Utils.findRequiredViewAsType(source, R.id.iv_soft_logo, "field 'ivSoftLogo'", ImageView.class);
    target.tvItemAppName = Utils.findRequiredViewAsType(source, R.id.tv_item_app_name, "field 'tvItemAppName'", TextView.class);
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tagView = Utils.findRequiredViewAsType(source, R.id.tagView, "field 'tagView'", FlowTagView.class);
    target.tvItemAppIntro = Utils.findRequiredViewAsType(source, R.id.tv_item_app_intro, "field 'tvItemAppIntro'", TextView.class);
    target.tv_rank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tv_rank'", TextView.class);
    target.homeMoreIpBar = Utils.findRequiredViewAsType(source, R.id.home_more_ip_bar, "field 'homeMoreIpBar'", ItemProgress.class);
    target.softItemLayout = Utils.findRequiredViewAsType(source, R.id.soft_item_layout, "field 'softItemLayout'", LinearLayout.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivSoftLogo = null;
    target.tvItemAppName = null;
    target.tvVersionName = null;
    target.tvDelete = null;
    target.tagView = null;
    target.tvItemAppIntro = null;
    target.tv_rank = null;
    target.homeMoreIpBar = null;
    target.softItemLayout = null;
    target.swipe = null;

    this.target = null;
  }
}
