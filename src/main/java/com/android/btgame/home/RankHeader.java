/*
 * Binds up to three ranked apps to the header's icon, name and progress-bar views and routes their
 * clicks. fillRanks walks the featured map in insertion order and assigns entries to slots 0, 1
 * and 2. It records each app in appList by slot and, for non-H5 apps, maps its key to that slot's
 * progress bar. A tap on a bar starts the list action for that slot's app, and a tap on an icon
 * opens its detail page; both check appList's size first, so empty slots ignore taps. While
 * registered on the event bus, status events restyle the bar whose key matches the event app's
 * source or download url.
 */
package com.android.btgame.home;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.btgame.app.App;
import com.android.btgame.dao.AppInfo;
import com.android.btgame.events.AppStatusEvent;
import com.android.btgame.util.AppActionHelper;
import com.android.btgame.util.AppUtils;
import com.android.btgame.util.ImageLoader;
import com.android.btgame.view.ItemProgress;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankHeader implements View.OnClickListener {
    private static final int RANK_ONE = 0;
    private static final int RANK_TWO = 1;
    private static final int RANK_THREE = 2;

    private ImageView rankOneImage;
    private ImageView rankTwoImage;
    private ImageView rankThreeImage;
    private ImageView extraRankImage;

    private TextView rankOneName;
    private TextView rankTwoName;
    private TextView rankThreeName;

    private ItemProgress rankOneBar;
    private ItemProgress rankTwoBar;
    private ItemProgress rankThreeBar;

    private Activity activity;

    /**
     * Counts the entries fillRanks has seen; entries past the third are still added to appList but
     * bind no views.
     */
    int slotIndex = 0;
    private List<AppInfo> appList = new ArrayList<AppInfo>();
    /**
     * Maps a featured-map key to its slot's bar. H5 apps are left out, so status events never
     * overwrite their fixed "open" label.
     */
    private HashMap<String, ItemProgress> progressByUrl = new HashMap<String, ItemProgress>();

    private String source;

    public RankHeader(View view, LinkedHashMap<String, AppInfo> featuredMap, Activity activity, String requestCode) {
        source = requestCode;
        init(view, featuredMap, activity);
    }


    public void init(View view, LinkedHashMap<String, AppInfo> featuredMap, Activity activity) {
        this.activity = activity;
        bindViews(view);
        fillRanks(featuredMap);
    }


    /**
     * 绑定各个属性
     */
    private void fillRanks(LinkedHashMap<String, AppInfo> rankMap) {
        // Example: a map with two entries fills slots 0 and 1; the third slot's views keep their
        // layout defaults, and taps on them do nothing because appList.size() is 2.
        for (Map.Entry<String, AppInfo> entry : rankMap.entrySet()) {
            AppInfo appInfo = entry.getValue();
            String url = entry.getKey();
            boolean isH5 = appInfo.isIsh5();
            if (slotIndex == RANK_ONE) {
                if (!isH5) {
                    progressByUrl.put(url, rankOneBar);
                }
                bindRankItem(appInfo, rankOneImage, rankOneName, rankOneBar, isH5);
            } else if (slotIndex == RANK_TWO) {
                if (!isH5) {
                    progressByUrl.put(url, rankTwoBar);
                }
                bindRankItem(appInfo, rankTwoImage, rankTwoName, rankTwoBar, isH5);
            } else if (slotIndex == RANK_THREE) {
                if (!isH5) {
                    progressByUrl.put(url, rankThreeBar);
                }
                bindRankItem(appInfo, rankThreeImage, rankThreeName, rankThreeBar, isH5);
            }
            appList.add(appInfo);
            slotIndex++;
        }
    }


    /**
     * 绑定各个属性
     */
    private void bindViews(View view) {
        rankOneImage = view.findViewById(R.id.iv_rank_one);
        rankTwoImage = view.findViewById(R.id.iv_rank_two);
        rankThreeImage = view.findViewById(R.id.iv_rank_there);

        rankOneName = view.findViewById(R.id.tv_name_one);
        rankTwoName = view.findViewById(R.id.tv_name_two);
        rankThreeName = view.findViewById(R.id.tv_name_there);

        rankOneBar = view.findViewById(R.id.rank_ip_bar_one);
        rankTwoBar = view.findViewById(R.id.rank_ip_bar_two);
        rankThreeBar = view.findViewById(R.id.rank_ip_bar_there);
        // All three bars get white text before any progress style is applied to them.
        rankOneBar.setFontColor(App.getInstance().getResources().getColor(R.color.white));
        rankTwoBar.setFontColor(App.getInstance().getResources().getColor(R.color.white));
        rankThreeBar.setFontColor(App.getInstance().getResources().getColor(R.color.white));

        rankOneImage.setOnClickListener(this);
        rankTwoImage.setOnClickListener(this);
        rankThreeImage.setOnClickListener(this);
        rankOneBar.setOnClickListener(this);
        rankTwoBar.setOnClickListener(this);
        rankThreeBar.setOnClickListener(this);

    }

    /**
     * 换绑数据
     */
    public void bindRankItem(AppInfo downloadApp, ImageView icon, TextView name, ItemProgress bar, boolean isH5) {
        ImageLoader.loadIcon(downloadApp.getLogo(), icon);
        name.setText(AppUtils.trimOrEmpty(downloadApp.getName()));
        // H5 entries show a fixed open label instead of a download status and progress.
        if (isH5) {
            bar.setText(activity.getResources().getString(R.string.download_open));
        } else {
            AppActionHelper.updateProgressStyle(downloadApp.getAppStatus(), downloadApp.getProgress(), bar);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rank_ip_bar_one:
                // Guards against a slot with no app; the same size check protects each case below.
                if (appList.size() > RANK_ONE) {
                    AppInfo appInfo = appList.get(RANK_ONE);
                    // 107 matches the source type the rank list adapter is given in createAdapter.
                    AppActionHelper.handleClickInList(appInfo, activity, 107, source);

                }
                break;
            case R.id.iv_rank_one:
                if (appList.size() > RANK_ONE) {
                    AppInfo appInfo = appList.get(RANK_ONE);
                    openApp(appInfo);
                }
                break;
            case R.id.rank_ip_bar_two:
                if (appList.size() > RANK_TWO) {
                    AppInfo appInfo = appList.get(RANK_TWO);
                    AppActionHelper.handleClickInList(appInfo, activity, 107, source);

                }
                break;
            case R.id.iv_rank_two:
                if (appList.size() > RANK_TWO) {
                    AppInfo appInfo = appList.get(RANK_TWO);
                    openApp(appInfo);
                }
                break;
            case R.id.rank_ip_bar_there:
                if (appList.size() > RANK_THREE) {
                    AppInfo appInfo = appList.get(RANK_THREE);
                    AppActionHelper.handleClickInList(appInfo, activity, 107, source);

                }
                break;
            case R.id.iv_rank_there:
                if (appList.size() > RANK_THREE) {
                    AppInfo appInfo = appList.get(RANK_THREE);
                    openApp(appInfo);
                }
                break;
            default:
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppStatusEvent appStatusEvent) {
        // The source url is tried before the download url because featured keys come from either
        // one, depending on whether the app is an emulator app; an event matching neither is
        // ignored.
        if (progressByUrl.containsKey(appStatusEvent.getAppInfo().getSourceurl())) {
            AppActionHelper.updateProgressStyle(appStatusEvent.getAppInfo().getAppStatus(), appStatusEvent.getAppInfo().getProgress(), progressByUrl.get(appStatusEvent.getAppInfo().getSourceurl()));
        } else {
            if (progressByUrl.containsKey(appStatusEvent.getAppInfo().getDownurl())) {
                AppActionHelper.updateProgressStyle(appStatusEvent.getAppInfo().getAppStatus(), appStatusEvent.getAppInfo().getProgress(), progressByUrl.get(appStatusEvent.getAppInfo().getDownurl()));
            }

        }
    }

    /**
     * 打开
     */
    private void openApp(AppInfo appInfo) {
        // Opens the detail page with the same 107 source type the bar clicks use.
        AppUtils.openSoftDetail(activity, appInfo, 107);
    }


}
