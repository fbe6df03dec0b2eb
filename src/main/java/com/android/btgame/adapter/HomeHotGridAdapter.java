/*
 * Shows a grid of apps, each cell with a logo and a name. Tapping a logo posts a RefreshEvent,
 * finishes the host activity and opens the app's detail page with the configured source value.
 * Cells are tracked in a map keyed by a trimmed URL. getView goes through the base adapter only
 * for the position that is next to be added to the parent.
 */
package com.android.btgame.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.btgame.events.RefreshEvent;
import com.android.btgame.common.AdapterHolder;
import com.android.btgame.common.BaseListAdapter;
import com.android.btgame.dao.AppInfo;
import com.android.btgame.util.AppUtils;
import com.android.btgame.util.ImageLoader;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HomeHotGridAdapter extends BaseListAdapter<AppInfo> {
  private static final String TAG = "HomeHotGridViewAdapter";
  /**
   * One holder per key, kept for the adapter's lifetime. Items with the same trimmed URL share an
   * entry, and its views are reassigned on every bind.
   */
  private Map<String, HomeHotGridHolder> holders = new HashMap<>();
  private Activity activity;
  /**
   * Passed to openSoftDetail on each click; until setSource is called it stays 0.
   */
  private int source;

  public void setSource(int source) {
    this.source = source;
  }

  public HomeHotGridAdapter(Activity activity, List<AppInfo> data, int layoutId) {
    super(activity, data, layoutId);
    this.activity = activity;
  }

  public void setData(List<AppInfo> data) {
    this.data = data;
    notifyDataSetChanged();
  }

  public List<AppInfo> getData() {
    return data;
  }

  /**
   * Swaps the list without a redraw. The caller must call notifyDataSetChanged when the grid
   * should show it.
   */
  public void setDataWithoutNotify(List<AppInfo> data) {
    this.data = data;
  }

  @Override public long getItemId(int position) {
    return super.getItemId(position);
  }

  @Override public void bindItem(AdapterHolder h, AppInfo item) {
    HomeHotGridHolder holder;
    String key;
    // Emulator games are keyed by download URL and other apps by source URL, both passed through
    // trimOrEmpty.
    if (!item.isIsEmu()) {
      key = AppUtils.trimOrEmpty(item.getSourceurl());
    } else {
      key = AppUtils.trimOrEmpty(item.getDownurl());
    }
    if (holders.containsKey(key)) {
      holder = holders.get(key);
    } else {
      holder = new HomeHotGridHolder();

      holders.put(key, holder);
    }

    holder.logo = (ImageView) h.findView(R.id.iv_soft_logo);
    holder.name = (TextView) h.findView(R.id.tv_item_app_name);

    ImageLoader.loadIcon(item.getLogo(), holder.logo);
    holder.name.setText(item.getName());
    holder.logo.setOnClickListener(new AppClickListener(item));
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    // A call goes through the base getView only when position equals the parent's current child
    // count. Any other call, such as a request for position 0 while the parent already holds 3
    // children, gets the row view straight from AdapterHolder.get and skips this adapter's
    // bindItem.
    if (parent.getChildCount() == position) {
      return super.getView(position, convertView, parent);
    } else {
      return AdapterHolder.get(context, convertView, parent, layoutId, position).getItemView();
    }
  }

  public class AppClickListener implements View.OnClickListener {
    private AppInfo appInfo;

    public AppClickListener(AppInfo item) {
      this.appInfo = item;
    }

    @Override public void onClick(View v) {
      EventBus.getDefault().post(new RefreshEvent());
      // finish() only schedules the activity's end, so the activity can still serve as the context
      // for opening the detail page right after.
      activity.finish();
      AppUtils.openSoftDetail(activity, appInfo, source);
    }
  }

  private class HomeHotGridHolder {
    ImageView logo;
    TextView name;
  }
}
