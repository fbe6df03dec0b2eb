/*
 * Shows apps in a horizontal list with an icon, a name, an optional category line and a download
 * progress button. Each bind stores the holder under the app's key URL: the download URL for
 * emulator apps, the source URL otherwise. An AppStatusEvent with a known key copies status onto
 * the matching appList entry and notifies that index with no offset. Entries whose logoRes is not
 * -1 load a local drawable, and their progress button opens the detail page instead of a download
 * action. pageTag and fromType are passed to the detail and click calls, so their setters act on
 * the next click.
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
import com.android.btgame.view.ItemProgress;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 应用列表的横向适配器
public class RecycleViewHorizontalAdapter extends RecyclerView.Adapter<RecycleViewHorizontalAdapter.ViewHolder> {

    private Context context;
    /**
     * Maps each key URL to the holder last bound for it; the progress click restyles the holder
     * found here.
     */
    private Map<String, ViewHolder> holderMap = new HashMap<>();
    public List<AppInfo> appList = null;
    /**
     * Read on every bind, and defaults to showing the category.
     */
    private boolean showCategory=true;
    /**
     * Null until setPageTag runs; passed to openSoftDetail and handleClickInList.
     */
    private String pageTag;
    /**
     * 0 until setFromType runs; passed along with pageTag to the detail and click calls.
     */
    private int fromType;
    private RecyclerView recyclerView;

    public RecycleViewHorizontalAdapter(List<AppInfo> appList, Context context) {
        this.appList = appList;
        this.context = context;
    }

    public void setPageTag(String pageTag) {
        this.pageTag = pageTag;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    /**
     * Delivered on the main thread while registered with EventBus. With no payload overload here,
     * the payload notify still runs the full onBindViewHolder.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppStatusEvent event) {
        Logger.debug("getPosition=onEvent");
        String downloadurl = event.getAppInfo().isIsEmu() ? event.getAppInfo().getDownurl() : event.getAppInfo().getSourceurl();
        if (holderMap.containsKey(downloadurl)) {
            int position = findPosition(downloadurl, event.getAppInfo());
            if (position >= 0) {
                notifyItemChanged(position, 0);
            }
        }
    }

    public void setShowCategory(boolean showCategory) {
        this.showCategory = showCategory;
    }

    /**
     * Finds the first entry whose key URL, chosen by the event app's isIsEmu flag and passed
     * through trimOrEmpty, equals downloadurl. It copies status, progress and download id onto
     * that entry and returns its index, or -1 if nothing matches.
     */
    private int findPosition(String downloadurl, AppInfo app) {
        Logger.debug("getPosition=" + downloadurl);
        for (AppInfo thisApp : appList) {
            if (AppUtils.trimOrEmpty(app.isIsEmu()? thisApp.getDownurl(): thisApp.getSourceurl()).equals(downloadurl)) {
                Logger.debug("getPosition=" + appList.indexOf(thisApp));
                thisApp.setAppStatus(app.getAppStatus());
                thisApp.setProgress(app.getProgress());
                thisApp.setDownloadId(app.getDownloadId());
                return appList.indexOf(thisApp);
            }
        }
        return -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycleview_horizontal, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final AppInfo info = appList.get(position);

        String downloadUrl = info.isIsEmu() ? info.getDownurl() : info.getSourceurl();
        // Registered before the progress listener is made, so that listener's holderMap lookup
        // finds this row.
        holderMap.put(downloadUrl, viewHolder);
        //load app icon
        if (info.logoRes != -1) {
            ImageLoader.loadResourceImage(context, info.logoRes, R.drawable.icon_default, R.drawable.icon_default, viewHolder.logo);
        } else {
            ImageLoader.loadImageWithContext(context, info.getLogo(), R.drawable.icon_default, R.drawable.icon_default, viewHolder.logo);
        }
        viewHolder.nameText.setText(info.getName());
        // With the flag off, the intro line is hidden rather than emptied, and this method never
        // makes it visible again.
        if (showCategory) {
            viewHolder.introText.setText(info.getCategoryname());
        } else {
            viewHolder.introText.setVisibility(View.GONE);
        }

        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row clicks pass both fromType and pageTag to the detail page.
                AppUtils.openSoftDetail(context, info, fromType, pageTag);
            }
        });

        //On Click Listener for the download progress button
        viewHolder.progress.setOnClickListener(new HorizontalAppClickListener(info));

        // Sets the progress button's look from the app's current status and progress.
        AppActionHelper.updateProgressStyle(info.getAppStatus(), info.getProgress(), viewHolder.progress);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView nameText;
        TextView introText;
        ItemProgress progress;
        LinearLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            logo = itemView.findViewById(R.id.soft_logo);
            nameText = itemView.findViewById(R.id.soft_name);
            introText = itemView.findViewById(R.id.tv_item_app_intro);

            progress = itemView.findViewById(R.id.ip_bar);
            itemLayout = itemView.findViewById(R.id.soft_item_layout);
        }
    }


    @Override
    public int getItemCount() {
        return appList.size();
    }


    /**
     * Click listener for the download progress button of item_recycleview_horizontal
     */
    private class HorizontalAppClickListener implements View.OnClickListener {

        private AppInfo app;

        public HorizontalAppClickListener(AppInfo app) {
            this.app = app;
        }

        /**
         * Local-resource entries open the detail page with fromType only. Other entries run
         * handleClickInList, after promptPluginUpdate for emulator apps, then restyle the holder
         * under their key URL, which binding registered before creating this listener.
         */
        @Override
        public void onClick(View v) {
            if (app.logoRes != -1) {
                AppUtils.openSoftDetail(context, app, fromType);
            } else if (app.isIsEmu()) {
                String packageName = app.getMoniqibaoming();
                AppUtils.promptPluginUpdate(context, packageName, app, AppUtils.parseIntSafe(app.getMoniqibanbenhao()));

                AppActionHelper.handleClickInList(app, context, fromType, pageTag);
                AppActionHelper.updateProgressStyle(app.getAppStatus(), app.getProgress(), holderMap.get(app.getDownurl()).progress);
            } else {
                AppActionHelper.handleClickInList(app, context, fromType, pageTag);
                AppActionHelper.updateProgressStyle(app.getAppStatus(), app.getProgress(), holderMap.get(app.getSourceurl()).progress);
            }
        }
    }
}
