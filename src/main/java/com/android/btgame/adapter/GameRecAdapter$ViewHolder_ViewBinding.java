/*
 * Attaches the two views of a GameRecAdapter.ViewHolder and later detaches them. The constructor
 * looks up each view by id as a required view of the stated type, so a layout missing either id
 * fails when the holder is bound. unbind then nulls both fields and the stored target.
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

public class GameRecAdapter$ViewHolder_ViewBinding<T extends GameRecAdapter.ViewHolder> implements Unbinder {
   protected T target;

   @UiThread
   public GameRecAdapter$ViewHolder_ViewBinding(T target, View source) {
      this.target = target;
      target.tvItemAppName = Utils.findRequiredViewAsType(source, R.id.tv_item_app_name, "field 'tvItemAppName'",
            TextView.class);
      target.softItemLayout = Utils.findRequiredViewAsType(source, R.id.soft_item_layout, "field 'softItemLayout'",
            LinearLayout.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so a second call throws instead of silently
      // doing nothing.
      if(target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      target.tvItemAppName = null;
      target.softItemLayout = null;
      this.target = null;
   }
}
