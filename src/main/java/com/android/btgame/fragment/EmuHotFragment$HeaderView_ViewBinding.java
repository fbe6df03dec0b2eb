/*
 * Binds the twelve view fields of an EmuHotFragment.HeaderView to views looked up by id in a
 * source view, and clears them again on unbind. The constructor sets each field through Butter
 * Knife's required-view helpers, which throw if an id is absent or, for typed lookups, the view
 * has the wrong class. unbind nulls every field and then drops the target, so the binding can be
 * cleared only once.
 */
package com.android.btgame.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oem.a_zshbwwdyb_3146792_game.R;

public class EmuHotFragment$HeaderView_ViewBinding<T extends EmuHotFragment.HeaderView>
        implements Unbinder {
    protected T target;

    @UiThread public EmuHotFragment$HeaderView_ViewBinding(T target, View source) {
        this.target = target;

        target.ivTopAd = Utils.findRequiredViewAsType(source, R.id.iv_top_ad, "field 'ivTopAd'", ImageView.class);
        // Untyped lookups fill the plain View fields used as divider lines and separators; only
        // the image, text and list fields get a class check.
        target.vLineOne = Utils.findRequiredView(source, R.id.v_line_one, "field 'vLineOne'");
        target.tvEmuHotTitle = Utils.findRequiredViewAsType(source, R.id.tv_emu_hot_title, "field 'tvEmuHotTitle'", TextView.class);
        target.lvEmuRecommend = Utils.findRequiredViewAsType(source, R.id.rv_emu_recommend, "field 'lvEmuRecommend'", RecyclerView.class);
        target.viewSeparate = Utils.findRequiredView(source, R.id.view_separate, "field 'viewSeparate'");
        target.rvEmuHot = Utils.findRequiredViewAsType(source, R.id.rv_emu_hot, "field 'rvEmuHot'", RecyclerView.class);
        target.ivBottomAd = Utils.findRequiredViewAsType(source, R.id.iv_bottom_ad, "field 'ivBottomAd'", ImageView.class);
        target.viewSeparateTwo = Utils.findRequiredView(source, R.id.view_separate_two, "field 'viewSeparateTwo'");
        target.vLineTwo = Utils.findRequiredView(source, R.id.v_line_two, "field 'vLineTwo'");
        target.tvHotGameTitle = Utils.findRequiredViewAsType(source, R.id.tv_hot_game_title, "field 'tvHotGameTitle'", TextView.class);
        target.vLineTips = Utils.findRequiredView(source, R.id.v_line_tips, "field 'vLineTips'");
        target.tvEmuTips = Utils.findRequiredViewAsType(source, R.id.tv_emu_tips, "field 'tvEmuTips'", TextView.class);
    }

    @CallSuper @Override public void unbind() {
        T target = this.target;
        // A second unbind reaches this check with target already null and fails instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivTopAd = null;
        target.vLineOne = null;
        target.tvEmuHotTitle = null;
        target.lvEmuRecommend = null;
        target.viewSeparate = null;
        target.rvEmuHot = null;
        target.ivBottomAd = null;
        target.viewSeparateTwo = null;
        target.vLineTwo = null;
        target.tvHotGameTitle = null;
        target.vLineTips = null;
        target.tvEmuTips = null;

        // Clearing the reference here is what arms the already-cleared check above for any later
        // call.
        this.target = null;
    }
}
