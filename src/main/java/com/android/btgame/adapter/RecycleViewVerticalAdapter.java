/*
 * Lists apps as ranked rows with a logo, name, summary, tags and a download progress bar, and
 * keeps those bars in step with download events. Each bind records its holder in viewHolders under
 * the app's key URL, which is the download URL for emulator apps and the source URL otherwise. A
 * main-thread event handler looks that key up and copies the event's status, progress and download
 * id into the matching list entry. It then asks for a partial rebind of that row, shifted by
 * offset. Tapping a row opens the detail page, and tapping the bar hands the click to
 * AppActionHelper and restyles the bar at once.
 */
package com.android.btgame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.btgame.dao.AppInfo;
import com.android.btgame.events.AppStatusEvent;
import com.android.btgame.util.AppActionHelper;
import com.android.btgame.util.AppUtils;
import com.android.btgame.util.ImageLoader;
import com.android.btgame.util.Logger;
import com.android.btgame.util.ViewUtils;
import com.android.btgame.view.FlowTagView;
import com.android.btgame.view.ItemProgress;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecycleViewVerticalAdapter extends RecyclerView.Adapter<RecycleViewVerticalAdapter.ViewHolder> {
    private Context context;
    public List<AppInfo> appList = null;
    private RecycleViewDownloadAdapter.DownloadActionListener itemClickListener;
    /**
     * Maps each key URL to the holder last bound for it; entries are only added or overwritten,
     * never removed, so a recycled holder can stay under its old key too.
     */
    private Map<String, ViewHolder> viewHolders = new HashMap<>();
    /**
     * When true, ranks start at 4 and none gets the highlight color.
     */
    private boolean rankOffsetEnabled = false;
    /**
     * Added to a list index in onEvent before notifying a change; onBindViewHolder reads appList
     * without it.
     */
    public int offset = 0;

    private String sourcePage;
    private int sourceType;
    public interface RecycleItemClickListener {
        void onItemClick(View v, int position);
        void onItemAction(View v, int position);
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        ImageView logoView;
        TextView nameView;
        TextView rankView;
        TextView briefView;
        FlowTagView tagView;
        ItemProgress progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.soft_logo);
            nameView = itemView.findViewById(R.id.soft_name);
            briefView = itemView.findViewById(R.id.bottom_left);
            rankView = itemView.findViewById(R.id.tv_rank);
            tagView = itemView.findViewById(R.id.tagView);
            progressBar = itemView.findViewById(R.id.rank_ip_bar);
            itemLayout = itemView.findViewById(R.id.soft_item_layout);

        }
    }


    public RecycleViewVerticalAdapter(List<AppInfo> list, Context context) {
        appList = list;
        this.context = context;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * 收到下载事件，刷新对应的条目
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppStatusEvent event) {

        Logger.debug("getPosition=onEvent");
        // The key rule must match the one in onBindViewHolder, or the map check below misses and
        // no row refreshes.
        String dlUrl = event.getAppInfo().isIsEmu() ? event.getAppInfo().getDownurl() : event.getAppInfo().getSourceurl();
        if (viewHolders.containsKey(dlUrl)) {

            int pos = findPosition(dlUrl, event.getAppInfo());
            if (pos >= 0) {
                // A non-null payload lets the item animator reuse the same holder instead of
                // crossfading; e.g. list index 2 with offset 1 refreshes adapter position 3.
                notifyItemChanged(pos + offset, 0);
            }
        }
    }

    /**
     * Returns the index of the first entry whose trimmed key URL equals dlUrl, or -1 when none
     * matches; the key field is picked by the event app's emulator flag, not by each entry's own
     * flag.
     */
    private int findPosition(String dlUrl, AppInfo eventApp) {
        Logger.debug("getPosition=" + dlUrl);
        for (final AppInfo appinfo : appList) {
            String key = eventApp.isIsEmu() ? appinfo.getDownurl() : appinfo.getSourceurl();
            String curUrl = AppUtils.trimOrEmpty(key);
            if (curUrl.equals(dlUrl)) {
                Logger.debug("getPosition=" + appList.indexOf(appinfo));
                // Writing the event's state into the list entry is what lets the rebind that
                // follows show new progress, since binding reads from appList.
                appinfo.setAppStatus(eventApp.getAppStatus());
                appinfo.setProgress(eventApp.getProgress());
                appinfo.setDownloadId(eventApp.getDownloadId());
                return appList.indexOf(appinfo);
            }
        }
        return -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emu_game_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final AppInfo appInfo = appList.get(position);
        final String key = appInfo.isIsEmu() ? appInfo.getDownurl() : appInfo.getSourceurl();
        // Registered first so that later download events for this URL find a bound row.
        viewHolders.put(key, holder);

        ImageLoader.loadImageWithContext(context, appInfo.getLogo(), R.drawable.icon_default,
                R.drawable.icon_default, holder.logoView);
        // Example: position 0 shows 4 in gray when enabled, and 1 in the highlight color
        // otherwise; positions 0 to 2 are the highlighted top three.
        if (rankOffsetEnabled) {
            holder.rankView.setText(String.valueOf(position + 4));
            holder.rankView.setTextColor(ViewUtils.getColor(R.color.gray_91));
        } else {
            holder.rankView.setText(String.valueOf(position + 1));
            if (position <= 2) {
                holder.rankView.setTextColor(ViewUtils.getColor(R.color.main_color_style));
            } else {
                holder.rankView.setTextColor(ViewUtils.getColor(R.color.gray_91));
            }
        }
        holder.nameView.setText(appInfo.getName());
        String tag = AppUtils.trimOrEmpty(appInfo.getTagname());
        holder.briefView.setText(appInfo.getBriefsummary());
        // A tag string without commas becomes a single tag, so an empty string yields one empty
        // tag, while "a,b" yields two.
        holder.tagView.setTags(tag.indexOf(",") == -1 ? new String[]{tag} : tag.split(",")).setSize(appInfo.getSize()).apply();

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppUtils.openSoftDetail(context, appInfo, sourceType,sourcePage);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });

        // A new listener per bind holds this item, so a recycled bar acts on the app it now shows.
        holder.progressBar.setOnClickListener(new DownloadClickListener(appInfo));
        AppActionHelper.updateProgressStyle(appInfo.getAppStatus(),
                appInfo.getProgress(), holder.progressBar);

    }

    @Override
    public int getItemCount() {
        // Requires appList to be set; the constructor may store null until appendData adopts a
        // list.
        return appList.size();
    }

    public void appendData(List<AppInfo> list) {
        if (appList != null) {
            // Grows the list already held in place, so whoever passed it in sees the new items
            // too; a null list is replaced by the given one instead.
            appList.addAll(list);
        } else {
            appList = list;
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        if (appList != null) {
            // Does nothing on a null list; otherwise empties the shared list in place.
            appList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 设置Item的点击监听
     */
    public void setOnItemClickListener(RecycleViewDownloadAdapter.DownloadActionListener listener) {
        this.itemClickListener = listener;
    }

    public void setRankOffsetEnabled(boolean enable) {
        this.rankOffsetEnabled = enable;
    }
    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Item 下载按钮点击
     */
    private class DownloadClickListener implements View.OnClickListener {
        private AppInfo appInfo;

        public DownloadClickListener(AppInfo info) {
            this.appInfo = info;
        }

        @Override
        public void onClick(View v) {
            // Emulator apps first get a plugin-update prompt with the emulator package name and
            // its version parsed to an int, then take the same click handling as other apps.
            if (appInfo.isIsEmu()) {
                String packageName = appInfo.getMoniqibaoming();
                //需要处理插件升级的情况
                AppUtils.promptPluginUpdate(context, packageName, appInfo, AppUtils.parseIntSafe(appInfo.getMoniqibanbenhao()));
                AppActionHelper.handleClickInList(appInfo, context, sourceType,sourcePage);
                // Restyles the bar right after the click through the holder stored under the
                // item's key URL, without waiting for a download event.
                AppActionHelper.updateProgressStyle(appInfo.getAppStatus(),
                        appInfo.getProgress(), viewHolders.get(appInfo.getDownurl()).progressBar);
            } else {
                AppActionHelper.handleClickInList(appInfo, context, sourceType,sourcePage);
                AppActionHelper.updateProgressStyle(appInfo.getAppStatus(),
                        appInfo.getProgress(), viewHolders.get(appInfo.getSourceurl()).progressBar);
            }
        }
    }
}
