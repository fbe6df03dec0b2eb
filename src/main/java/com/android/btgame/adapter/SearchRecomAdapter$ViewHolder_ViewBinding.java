/*
 * Binds the two views of a search-suggestion row holder by id and clears them again on unbind. The
 * constructor fails at once if either view is missing or of the wrong type, and a second unbind
 * throws IllegalStateException because target is already null.
 */
package com.android.btgame.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oem.a_zshbwwdyb_3146792_game.R;

public class SearchRecomAdapter$ViewHolder_ViewBinding<T extends SearchRecomAdapter.ViewHolder> implements Unbinder {

  protected T target;

  @UiThread
  public SearchRecomAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvRecordName = Utils
        .findRequiredViewAsType(source, R.id.tv_record_name, "field 'tvRecordName'",
            TextView.class);
    target.llRecord = Utils
        .findRequiredViewAsType(source, R.id.ll_record, "field 'llRecord'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }

    target.tvRecordName = null;
    target.llRecord = null;

    this.target = null;
  }
}
