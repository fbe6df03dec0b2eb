/*
 * Binds the seven views of a two-column hot-search row holder by id in the row view: the left rank
 * image, rank text, name and container, and the right rank text, name and container. The
 * constructor fails at once if any view is missing or of the wrong type. unbind nulls every field
 * and the stored target, so a second call throws IllegalStateException.
 */
package com.android.btgame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oem.a_zshbwwdyb_3146792_game.R;

public class TingWanHotSearchAdapter$ViewHolder_ViewBinding<T extends TingWanHotSearchAdapter.ViewHolder> implements Unbinder {

  protected T target;

  @UiThread
  public TingWanHotSearchAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivRank = Utils
        .findRequiredViewAsType(source, R.id.iv_rank, "field 'ivRank'", ImageView.class);
    target.tvRank = Utils
        .findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.tvHotSearchName = Utils
        .findRequiredViewAsType(source, R.id.tv_hot_search_name, "field 'tvHotSearchName'",
            TextView.class);
    target.rlHotSearch = Utils
        .findRequiredViewAsType(source, R.id.rl_hot_search, "field 'rlHotSearch'",
            RelativeLayout.class);
    target.tvRank2 = Utils
        .findRequiredViewAsType(source, R.id.tv_rank2, "field 'tvRank2'", TextView.class);
    target.tvHotSearchNameRight = Utils
        .findRequiredViewAsType(source, R.id.tv_hot_search_name_right, "field 'tvHotSearchNameRight'",
            TextView.class);
    target.rlHotSearchRight = Utils
        .findRequiredViewAsType(source, R.id.rl_hot_search_right, "field 'rlHotSearchRight'",
            RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.ivRank = null;
    target.tvRank = null;
    target.tvHotSearchName = null;
    target.rlHotSearch = null;
    target.tvRank2 = null;
    target.tvHotSearchNameRight = null;
    target.rlHotSearchRight = null;

    this.target = null;
  }
}
