/*
 * Looks up the six views of the download-management layout by id and stores each in the matching
 * field of the fragment, then clears them all on unbind. findRequiredViewAsType fails if an id is
 * missing from the layout or the view has another type, naming the field in its message. The
 * fragment's loadAppList checks empty for null, which is how it notices that unbind has run.
 */
package com.android.btgame.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.oem.a_zshbwwdyb_3146792_game.R;

public class DownloadManegerFragment_ViewBinding<T extends DownloadManegerFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DownloadManegerFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rvGame = Utils.findRequiredViewAsType(source, R.id.rv_game, "field 'rvGame'", XRecyclerView.class);
    target.ll_delete_control = Utils.findRequiredViewAsType(source, R.id.ll_delete_control, "field 'll_delete_control'", LinearLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
    target.tv_cancel_selected = Utils.findRequiredViewAsType(source, R.id.tv_cancel_selected, "field 'tv_cancel_selected'", TextView.class);
    target.tv_selected_all = Utils.findRequiredViewAsType(source, R.id.tv_selected_all, "field 'tv_selected_all'", TextView.class);
    target.tv_delete_selected = Utils.findRequiredViewAsType(source, R.id.tv_delete_selected, "field 'tv_delete_selected'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means a second unbind throws instead of silently clearing
    // them again.
    this.target = null;

    target.rvGame = null;
    target.ll_delete_control = null;
    target.empty = null;
    target.tv_cancel_selected = null;
    target.tv_selected_all = null;
    target.tv_delete_selected = null;
  }
}
