/*
 * Wires the subject row ViewHolder's five view fields to views found by id under the row's root,
 * and clears them again on unbind. Each lookup requires a view of the given type to exist. The
 * quoted string names the field in the error raised when it doesn't. After one unbind the target
 * is dropped.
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

public class TingwanHomeSubjectAdapter$ViewHolder_ViewBinding<T extends TingwanHomeSubjectAdapter.ViewHolder>
    implements Unbinder {
  protected T target;

  @UiThread public TingwanHomeSubjectAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.subjectTitle =
        Utils.findRequiredViewAsType(source, R.id.subject_title, "field 'subjectTitle'",
            TextView.class);
    target.subjectFocus =
        Utils.findRequiredViewAsType(source, R.id.subject_focus, "field 'subjectFocus'",
            TextView.class);
    target.ivSubjectAdvert =
        Utils.findRequiredViewAsType(source, R.id.iv_subject_advert, "field 'ivSubjectAdvert'",
            ImageView.class);
    target.subBreifSummary =
        Utils.findRequiredViewAsType(source, R.id.sub_breif_summary, "field 'subBreifSummary'",
            TextView.class);
    target.ll_subject_item_root =
        Utils.findRequiredViewAsType(source, R.id.ll_subject_item_root, "field 'll_subject_item_root'",
            LinearLayout.class);
  }

  @CallSuper @Override public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.subjectTitle = null;
    target.subjectFocus = null;
    target.ivSubjectAdvert = null;
    target.subBreifSummary = null;
    target.ll_subject_item_root = null;

    // Dropping the target releases the holder and marks these bindings as cleared.
    this.target = null;
  }
}
