/*
 * Binds each emulator category row with its name, cover image and game total, plus a preview of up
 * to three of its games. Each preview slot and the row's all-games area get their own click
 * listener, which holds the bound item and the adapter's context. A preview click reports a stat
 * and opens that game's detail screen. An all-games click opens either a screen for the category's
 * sub-category list or the category's own game list, depending on how many sub-category entries it
 * has. setData replaces the list and redraws, while addData appends to it.
 */
package com.android.btgame.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.btgame.activity.EmuGameListActivity;
import com.android.btgame.activity.SoftDetailActivity;
import com.android.btgame.activity.TittleFragmentActivity;
import com.android.btgame.common.AdapterHolder;
import com.android.btgame.common.BaseListAdapter;
import com.android.btgame.model.EmuClassifyInfo;
import com.android.btgame.util.ImageLoader;
import com.android.btgame.util.StatsReporter;
import com.android.btgame.util.ViewUtils;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.List;

public class EmuClassifyAdapter extends BaseListAdapter<EmuClassifyInfo> {

  public EmuClassifyAdapter(Context context, int layoutId) {
    super(context, layoutId);
    init();
  }

  public EmuClassifyAdapter(Context context, List<EmuClassifyInfo> data, int layoutId) {
    super(context, data, layoutId);
    init();
  }

  private void init() {

  }

  /**
   * Keeps the caller's list reference rather than a copy. Later changes the caller makes to that
   * same list show up on the next redraw.
   */
  public void setData(List<EmuClassifyInfo> data) {
    this.data = data;
    notifyDataSetChanged();
  }

  /**
   * The whole batch is appended only when at least one element is not already in the list. A
   * repeated page is therefore dropped, but a partly new batch is added in full, repeats included.
   * When the list is still null nothing is added, yet the view is still told to refresh.
   */
  public void addData(List<EmuClassifyInfo> list) {
    if (this.data != null) {
      if (!this.data.containsAll(list)) {
        this.data.addAll(list);
      }
    }
    notifyDataSetChanged();
  }

  @Override public void bindItem(AdapterHolder h, EmuClassifyInfo item) {
    LinearLayout llGameOne = (LinearLayout) h.findView(R.id.ll_game_one);
    LinearLayout llGameTwo = (LinearLayout) h.findView(R.id.ll_game_two);
    LinearLayout llGameThree = (LinearLayout) h.findView(R.id.ll_game_three);

    TextView itemNameOne = (TextView) h.findView(R.id.soft_name_one);
    ImageView itemImageOne = (ImageView) h.findView(R.id.soft_logo_one);
    TextView itemNameTwo = (TextView) h.findView(R.id.soft_name_two);
    ImageView itemImageTwo = (ImageView) h.findView(R.id.soft_logo_two);
    TextView itemNameThree = (TextView) h.findView(R.id.soft_name_three);
    ImageView itemImageThree = (ImageView) h.findView(R.id.soft_logo_three);
    TextView emuNameTextView = (TextView) h.findView(R.id.emu_name);
    ImageView logo = (ImageView) h.findView(R.id.soft_logo);
    TextView tvSum = (TextView) h.findView(R.id.tv_kuan);
    LinearLayout llAllGame = (LinearLayout) h.findView(R.id.ll_all_game);
    // Slots are filled in order from the preview list. With two entries, slots one and two are
    // shown and slot three is hidden; with none, all three are hidden. INVISIBLE keeps each slot's
    // space in the row.
    if (item.getGame() != null && item.getGame().getData() != null) {
      if (item.getGame().getData().size() >= 1) {
        llGameOne.setVisibility(View.VISIBLE);
        EmuClassifyInfo.DataBean one = item.getGame().getData().get(0);
        // A new listener on each bind, so a reused row opens the game it currently shows.
        llGameOne.setOnClickListener(new SoftDetailClickListener(one, context));
        ImageLoader.loadIcon(one.getThumb(), itemImageOne);
        itemNameOne.setText(one.getTitle());
      } else {
        llGameOne.setVisibility(View.INVISIBLE);
      }

      if (item.getGame().getData().size() >= 2) {
        llGameTwo.setVisibility(View.VISIBLE);
        EmuClassifyInfo.DataBean two = item.getGame().getData().get(1);
        llGameTwo.setOnClickListener(new SoftDetailClickListener(two, context));
        ImageLoader.loadIcon(two.getThumb(), itemImageTwo);
        itemNameTwo.setText(two.getTitle());
      } else {
        llGameTwo.setVisibility(View.INVISIBLE);
      }

      if (item.getGame().getData().size() >= 3) {
        llGameThree.setVisibility(View.VISIBLE);
        EmuClassifyInfo.DataBean three = item.getGame().getData().get(2);
        llGameThree.setOnClickListener(new SoftDetailClickListener(three, context));
        ImageLoader.loadIcon(three.getThumb(), itemImageThree);
        itemNameThree.setText(three.getTitle());
      } else {
        llGameThree.setVisibility(View.INVISIBLE);
      }
    } else {
      llGameOne.setVisibility(View.INVISIBLE);
      llGameTwo.setVisibility(View.INVISIBLE);
      llGameThree.setVisibility(View.INVISIBLE);
    }
    emuNameTextView.setText(item.getCatname());
    // With no game data, tvSum is emptied, so it does not keep a reused row's total.
    if (item.getGame() != null) {
      // The total gets the 款 suffix, so a total of 12 shows as 12款.
      tvSum.setText(item.getGame().getTotal() + "款");
    } else {
      tvSum.setText("");
    }
    llAllGame.setOnClickListener(new ClassifyClickListener(item, context));
    ImageLoader.loadImageWithContext(context, item.getImage(), R.drawable.icon_default,
        R.drawable.icon_default, logo);
  }

  /**
   * Handles a tap on the row's all-games area for one category. It uses the adapter's context to
   * start the next screen.
   */
  private static class ClassifyClickListener implements View.OnClickListener {
    private EmuClassifyInfo info;
    private Context context;

    public ClassifyClickListener(EmuClassifyInfo info, Context context) {
      this.info = info;
      this.context = context;
    }

    @Override public void onClick(View v) {
      // More than one sub-category entry opens the title screen with the whole list passed as a
      // Serializable extra. A null list, an empty one or a single entry falls through to the game
      // list for this category's catid.
      if (info.getChildname() != null && info.getChildname().size() > 1) {
        Intent intent = new Intent(context, TittleFragmentActivity.class);
        intent.putExtra("title", ViewUtils.getContext().getString(R.string.fba_game));
        intent.putExtra("tag", "emu_fragment");
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_intent_list", info.getChildname());
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the adapter was given a
        // non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      } else {
        Intent intent = new Intent(context, EmuGameListActivity.class);
        intent.putExtra("catid", info.getCatid());
        intent.putExtra("emu_game_title", info.getCatname());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
      }
    }
  }

  /**
   * Holds one preview game. A click reports event 106 with the game's id, then opens its detail
   * screen by id and title.
   */
  private static class SoftDetailClickListener implements View.OnClickListener {
    private EmuClassifyInfo.DataBean data;
    private Context context;

    public SoftDetailClickListener(EmuClassifyInfo.DataBean data, Context context) {
      this.data = data;
      this.context = context;
    }

    @Override public void onClick(View v) {
      StatsReporter.report(106, data.getId());
      Intent intent = new Intent(context, SoftDetailActivity.class);
      intent.putExtra("appid", data.getId());
      intent.putExtra("appname", data.getTitle());
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }
}
