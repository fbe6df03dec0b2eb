/*
 * Runs the downloaded-apps list: icon, name, summary, tags, a status title, a download progress
 * button, a check for multi-select and a swipe-revealed delete button. Each bind stores its holder
 * in holderMap under the app's key URL, which is the download URL for emulator apps and the source
 * URL otherwise. An AppStatusEvent with a known key updates the matching appList entry and
 * triggers a payload rebind that only restyles the progress button. Selection lives in
 * AppInfo.isSelected and selectedList together. deleteSelected works on a background executor,
 * posts events, then removes entries on the main handler.
 */
package com.android.btgame.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.btgame.app.App;
import com.android.btgame.common.DownloadManager;
import com.android.btgame.common.executor.BackgroundExecutor;
import com.android.btgame.dao.AppInfo;
import com.android.btgame.dao.AppInfoDaoHelper;
import com.android.btgame.events.AppStatusEvent;
import com.android.btgame.events.GameListChangedEvent;
import com.android.btgame.util.AppActionHelper;
import com.android.btgame.util.AppUtils;
import com.android.btgame.util.ImageLoader;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.android.btgame.util.Logger;
import com.android.btgame.util.PackageHelper;
import com.android.btgame.view.FlowTagView;
import com.android.btgame.view.ItemProgress;
import com.android.btgame.view.LoadingDialog;
import com.android.btgame.view.swipe.SwipeLayout;
import com.android.btgame.view.swipe.adapters.RecyclerSwipeAdapter;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecycleViewDownloadAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Maps each key URL to the holder last bound for it. Entries are only added or replaced, so
     * onEvent's containsKey check passes for any URL bound at least once. The progress click also
     * reads its holder from here.
     */
    private Map<String, ViewHolder> holderMap = new HashMap<>();
    /**
     * Public and shared by reference; its indexes are the positions onBindViewHolder receives.
     */
    public List<AppInfo> appList = null;
    /**
     * Apps currently checked, with no duplicates: the row toggle checks contains before adding,
     * and selectAll clears before refilling.
     */
    public List<AppInfo> selectedList = new ArrayList<>();

    private LoadingDialog loadingDialog;
    private DownloadActionListener actionListener;

    /**
     * Added to a list index in onEvent before notifying, so with offset 1 an app at index 2
     * refreshes adapter position 3.
     */
    public int offset = 0;
    private AppInfoDaoHelper dbHelper = new AppInfoDaoHelper();
    /** Glide's request manager for this adapter's context; the list resumes it when scrolling settles and on pause. */
    public RequestManager imageLoader;

    public RecycleViewDownloadAdapter(List<AppInfo> appList, Context context) {
        this.appList = appList;
        this.context = context;
        this.imageLoader = Glide.with(context);

        // Outside touches are ignored, so the dialog stays up until deleteSelected's final
        // main-thread step dismisses it.
        loadingDialog = LoadingDialog.create(context);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Delivered on the main thread, as the notify call requires, and only while this adapter is
     * registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppStatusEvent event) {
        Logger.debug("getPosition=onEvent");
        // Uses the same key rule as onBindViewHolder, so the lookup matches the URL the holder was
        // stored under.
        String downloadurl = event.getAppInfo().isIsEmu() ? event.getAppInfo().getDownurl() : event.getAppInfo().getSourceurl();
        if (holderMap.containsKey(downloadurl)) {
            int position = findPosition(downloadurl, event.getAppInfo());
            if (position >= 0) {
                // The non-empty payload routes the rebind to the three-argument onBindViewHolder,
                // which only restyles the progress button.
                notifyItemChanged(position + offset, 0);
            }
        }
    }

    public List<AppInfo> getSelectedApps() {
        return selectedList;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Scans appList for the first entry whose key URL equals downloadurl. It copies the event
     * app's status, progress and download id onto that entry before returning its index, so the
     * rebind reads fresh values; it returns -1 when nothing matches. The URL side is chosen by the
     * event app's isIsEmu flag, and only the list entry's URL passes through trimOrEmpty.
     */
    private int findPosition(String downloadurl, AppInfo app) {
        Logger.debug("getPosition=" + downloadurl);
        for (AppInfo thisApp : appList) {
            if (AppUtils.trimOrEmpty(app.isIsEmu() ? thisApp.getDownurl() : thisApp.getSourceurl()).equals(downloadurl)) {
                Logger.debug("getPosition statueTitle=" + app.statueTitle + " statue=" + app.getAppStatus());
                thisApp.setAppStatus(app.getAppStatus());
                thisApp.setProgress(app.getProgress());
                thisApp.setDownloadId(app.getDownloadId());

                // indexOf searches by equals, so this is the first entry equal to thisApp, which
                // is its own index unless an earlier entry compares equal.
                return appList.indexOf(thisApp);
            }
        }
        return -1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final AppInfo info = appList.get(position);

            String downloadUrl = info.isIsEmu() ? info.getDownurl() : info.getSourceurl();
            // Registered first so onEvent and the progress click can reach this row; if two apps
            // share a key URL, the later bind wins.
            holderMap.put(downloadUrl, viewHolder);
            //load app icon
            ImageLoader.loadImageWithContext(context, info.getLogo(), R.drawable.icon_default, R.drawable.icon_default, viewHolder.logo);
            viewHolder.nameText.setText(info.getName());
            String tagName = AppUtils.trimOrEmpty(info.getTagname());
            // A tag string without a comma becomes one tag, while "RPG,Puzzle" becomes two; an
            // empty string gives a single empty tag.
            String[] tagNames = tagName.indexOf(",") ==-1? new String[]{tagName} : tagName.split(",");
            viewHolder.summaryText.setText(info.getBriefsummary());

            // Selection is shown through the check image's enabled state: disabled while the app
            // is selected, enabled otherwise.
            viewHolder.check.setEnabled(!info.isSelected);

            if (TextUtils.isEmpty(info.statueTitle)) {
                viewHolder.title.setVisibility(View.GONE);
            } else {
                viewHolder.title.setVisibility(View.VISIBLE);
                viewHolder.title.setText(info.statueTitle);
            }

            viewHolder.flowTags.setTags(tagNames).setSize(info.getSize()).apply();

            viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each row action first closes any open swipe item, so no delete button stays
                    // revealed.
                    itemManager.closeAllItems();

                    AppUtils.openSoftDetail(context, info, 801);

                    if (actionListener != null) {
                        actionListener.onItemClick(v, position);
                    }
                }
            });

            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemManager.closeAllItems();

                    if (actionListener != null) {
                        actionListener.onItemLongClick(v, position);
                    }

                    return true;
                }
            });

            // The delete button reports as a long click, so the listener handles it exactly like a
            // long press on the row.
            viewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemManager.closeAllItems();

                    if (actionListener != null) {
                        actionListener.onItemLongClick(v, position);
                    }
                }
            });

            viewHolder.checkContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemManager.closeAllItems();

                    // The flag and selectedList change together. A full refresh follows so every
                    // check image shows the new state.
                    info.isSelected = !info.isSelected;

                    if (info.isSelected) {
                        if (!selectedList.contains(info)) {
                            selectedList.add(info);
                        }
                    } else if (selectedList.contains(info)) {
                        selectedList.remove(info);
                    }
                    if (actionListener != null) {
                        // Passes true while at least one app remains selected.
                        actionListener.onSelectionChanged(selectedList.size() > 0);
                    }
                    notifyDataSetChanged();
                }
            });

            //On Click Listener for the download progress button
            viewHolder.progress.setOnClickListener(new DownloadAppClickListener(info));

            // Sets the progress button's look from the app's current status and progress.
            AppActionHelper.updateProgressStyle(info.getAppStatus(), info.getProgress(), viewHolder.progress);

            // Hands the row to the swipe manager at this position, using the id from
            // getSwipeLayoutResourceId.
            itemManager.bindSwipeItem(viewHolder.itemView, position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (holder instanceof ViewHolder) {
                final ViewHolder viewHolder = (ViewHolder) holder;
                AppInfo info = appList.get(position);
                AppActionHelper.updateProgressStyle(info.getAppStatus(), info.getProgress(), viewHolder.progress);
            }
        }
    }

    /**
     * Caches every row view by id so binding does no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView logo;
        ImageView check;
        FrameLayout checkContainer;
        TextView nameText;
        TextView summaryText;
        FlowTagView flowTags;
        ItemProgress progress;
        LinearLayout itemLayout;
        TextView deleteButton;
        SwipeLayout swipeLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.tv_title);
            logo = itemView.findViewById(R.id.soft_logo);
            check = itemView.findViewById(R.id.iv_check);
            checkContainer = itemView.findViewById(R.id.fl_check);
            nameText = itemView.findViewById(R.id.soft_name);
            summaryText = itemView.findViewById(R.id.bottom_left);
            flowTags = itemView.findViewById(R.id.tagView);
            progress = itemView.findViewById(R.id.rank_ip_bar);

            itemLayout = itemView.findViewById(R.id.soft_item_layout);
            swipeLayout = itemView.findViewById(R.id.swipe);
            deleteButton = itemView.findViewById(R.id.tv_delete);
        }
    }

    /**
     * Callbacks to the screen that hosts the list. onListEmptied gets true when no apps remain
     * after deleteSelected; onSelectionChanged gets whether anything is still selected.
     */
    public interface DownloadActionListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

        void onListEmptied(boolean emptied);

        void onSelectionChanged(boolean selectionMade);
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * Every row uses the same swipe layout id.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {

        return R.id.swipe;
    }

    /**
     * Click listener for the download progress button
     */
    private class DownloadAppClickListener implements View.OnClickListener {

        private AppInfo app;

        public DownloadAppClickListener(AppInfo app) {
            this.app = app;
        }

        /**
         * Closes open swipe items, runs the download action, then restyles the holder stored under
         * the app's key URL. That holder exists because the bind that created this listener
         * registered it first. Emulator apps go through promptPluginUpdate first, with their
         * package name and a version passed through parseIntSafe.
         */
        @Override
        public void onClick(View v) {
            itemManager.closeAllItems();

            if (app.isIsEmu()) {
                String packageName = app.getMoniqibaoming();
                AppUtils.promptPluginUpdate(context, packageName, app, AppUtils.parseIntSafe(app.getMoniqibanbenhao()));

                AppActionHelper.handleClick(app, context, 801);
                AppActionHelper.updateProgressStyle(app.getAppStatus(), app.getProgress(), holderMap.get(app.getDownurl()).progress);
            } else {
                AppActionHelper.handleClick(app, context, 801);
                AppActionHelper.updateProgressStyle(app.getAppStatus(), app.getProgress(), holderMap.get(app.getSourceurl()).progress);
            }
        }
    }

    /**
     * Does nothing when nothing is selected, so no callback or refresh fires for an empty
     * selection.
     */
    public void clearSelection() {
        if (selectedList.size() > 0) {
            for (AppInfo app : selectedList) {
                app.isSelected = false;
            }
            selectedList.clear();
            if (actionListener != null) {
                actionListener.onSelectionChanged(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Clears first so each app is held once. It refreshes rows but, unlike the row toggle and
     * clearSelection, does not call onSelectionChanged.
     */
    public void selectAll() {
        selectedList.clear();
        for (AppInfo app : appList) {
            app.isSelected = true;
            selectedList.add(app);
        }
        notifyDataSetChanged();
    }

    /**
     * Shows the dialog on the calling thread, then runs the deletions on BackgroundExecutor so
     * that thread is not blocked.
     */
    public void deleteSelected() {
        // 显示删除loading，获取删除个数
        loadingDialog.setMessage("删除中");
        loadingDialog.show();

        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //删除DB中数据，删除文件夹全部
                final int count = selectedList.size();
                // Starts at 1, so three apps show 1/3, 2/3 and 3/3.
                int current = 1;

                for (AppInfo app : selectedList) {

                    // A final copy for each iteration, since the posted Runnable runs later and
                    // needs this iteration's number.
                    final int number = current;

                    // Dialog text changes go through the main handler because views may only be
                    // touched on the UI thread.
                    App.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.setMessage("删除中(" + number + "/" + count + ")");
                        }
                    });

                    DownloadManager.deleteDownload(app.getDownloadId(), app.getSavePath());

                    // Non-H5 apps also have files at the save path to delete
                    if (!app.isIsh5()) {
                        AppUtils.deleteZipTarget(app.getSavePath());
                    }

                    // Reset before the DB row is removed, so the AppStatusEvent posted below
                    // carries the reset progress and status.
                    app.setProgress(0);
                    app.setAppStatus(1);

                    dbHelper.deleteApp(app);

                    current++;
                }

                // Status events go out for H5 apps, emulator apps and apps whose source package is
                // not installed, so an installed app keeps its shown state. A GameListChangedEvent
                // is posted once per deleted app, three for three apps.
                for (AppInfo app : selectedList) {
                    if (app.isIsh5() || app.isIsEmu() || !PackageHelper.isInstalled(context, app.getSourceurl())) {

                        EventBus.getDefault().post(new AppStatusEvent(app));
                    }
                    EventBus.getDefault().post(new GameListChangedEvent());
                }

                // appList and selectedList change only here on the main thread, after all
                // deletions and events.
                App.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();

                        // removeAll matches by equals, so any entry equal to a selected app is
                        // removed.
                        appList.removeAll(selectedList);
                        selectedList.clear();

                        if (actionListener != null) {
                            // Passes true when the list is now empty.
                            actionListener.onListEmptied(appList.size() <= 0);
                        }
                    }
                });
            }
        });
    }

    public void setActionListener(DownloadActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * A row that leaves the screen with its swipe layout not closed is kept out of recycling, so
     * its open state cannot show up on another app.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        super.onViewDetachedFromWindow(viewHolder);
        if (viewHolder instanceof ViewHolder && ((ViewHolder) viewHolder).swipeLayout.getOpenStatus()!= SwipeLayout.Status.Close){
            viewHolder.setIsRecyclable(false);
        }
    }
}
