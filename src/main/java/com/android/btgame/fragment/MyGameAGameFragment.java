/*
 * Shows the list of games passed in the arguments, with a footer that gives the count. A tap opens
 * a game's detail screen, and a long press deletes the game after confirmation. initViews reads
 * the list, builds the adapter once and sets the visibility of the list and footer; refreshList
 * applies the visibility and count again. Deleting removes the download, its files and the
 * database row, then posts status and list-changed events. Open swipe rows close whenever the
 * scroll state changes and when the fragment pauses.
 */
package com.android.btgame.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.btgame.activity.SoftDetailActivity;
import com.android.btgame.adapter.TingWanMyGameAdapter;
import com.android.btgame.common.DownloadManager;
import com.android.btgame.dao.AppInfo;
import com.android.btgame.dao.AppInfoDaoHelper;
import com.android.btgame.events.AppStatusEvent;
import com.android.btgame.events.GameListChangedEvent;
import com.android.btgame.util.AppUtils;
import com.android.btgame.util.DialogUtil;
import com.android.btgame.util.Logger;
import com.android.btgame.util.PackageHelper;
import com.android.btgame.util.StatsReporter;
import com.android.btgame.view.swipe.util.Attributes;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MyGameAGameFragment extends BaseFragment implements View.OnClickListener, TingWanMyGameAdapter.OnItemActionListener {

    // 加载列表
    RecyclerView recyclerView;
    private TingWanMyGameAdapter adapter;
    /**
     * Taken in onCreate, before any view exists, and used as the context for the adapter, footer,
     * dialogs and intents.
     */
    private Activity hostActivity;

    /**
     * Used only to delete the confirmed game's database row.
     */
    private AppInfoDaoHelper dbHelper = new AppInfoDaoHelper();
    private ArrayList<AppInfo> games;
    private TextView countView; //共几款游戏

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_a_game, container, false);
        }
        initViews();
        refreshList();
        return rootView;
    }

    @Override
    public void initViews() {
        try {
            // Any failure reading the argument is ignored and games keeps its previous value,
            // which on a new fragment is null.
            games = (ArrayList<AppInfo>) getArguments().getSerializable("key_my_game_info");
        } catch (Exception e) {
        }

        // 数据加载
        recyclerView = rootView.findViewById(R.id.ry_tingwan_my_game);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is built once over games; later view creations only ask it to redraw.
        if (adapter == null) {
            adapter = new TingWanMyGameAdapter(games, hostActivity);
            adapter.setMode(Attributes.Mode.Single);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemActionListener(this);
        } else {
            adapter.notifyDataSetChanged();
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Closes every open swipe row on any change of scroll state, for example when a
                // drag begins.
                adapter.itemManager.closeAllItems();
            }
        });

        if (games.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            // The footer is built and styled once, then handed to the adapter; later calls only
            // update its text and visibility. Example: five games give the text 共5款游戏.
            if (countView == null) {
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                countView = new TextView(hostActivity);
                countView.setLayoutParams(params);
                countView.setGravity(Gravity.CENTER);
                countView.setTextColor(getResources().getColor(R.color.gray_91));
                countView.setBackgroundColor(getResources().getColor(R.color.gray_ef));
                countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.h6));
                countView.setText("共" + games.size() + "款游戏");
                countView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.fooder_padding), 0, getResources().getDimensionPixelSize(R.dimen.fooder_padding));
                adapter.setFooterView(countView);
            } else {
                countView.setVisibility(View.VISIBLE);
                countView.setText("共" + games.size() + "款游戏");
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            if (countView != null) {
                countView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadData() {

    }

    //刷新列表
    public void refreshList() {
        Logger.info("(0330) refresh");
        // Does nothing before initViews has created the adapter; the null checks cover views that
        // are not yet built.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // A null or empty list hides both the list and the footer; otherwise both are shown
            // and the count is refreshed.
            if (games == null || games.size() < 1) {
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.GONE);
                }
                if (countView != null) {
                    countView.setVisibility(View.GONE);
                }
            } else {
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                if (countView != null) {
                    countView.setVisibility(View.VISIBLE);
                    countView.setText("共" + games.size() + "款游戏");
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (adapter != null) {
            // Closes open swipe rows so the list comes back with every row closed.
            adapter.itemManager.closeAllItems();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    // 长按删除
    @Override
    public void onItemLongClick(View view, int position) {
        // The bounds check skips any position that no longer exists in games.
        if (games != null && games.size() > position) {
            final AppInfo appInfo = games.get(position);
            DialogUtil.showConfirmDialog(hostActivity, "确定删除", String.format("确定删除%s吗？", appInfo.getName()), new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    sweetAlertDialog.dismissWithAnimation();
                    // The download and its files are removed first; the record is then set to
                    // progress 0 and status 1 before its row is deleted and the events carry that
                    // updated object.
                    DownloadManager.deleteDownload(appInfo.getDownloadId(), appInfo.getSavePath());

                    //如果不是h5,还需要删除解压后的游戏文件
                    if (!appInfo.isIsh5())
                        AppUtils.deleteZipTarget(appInfo.getSavePath());

                    appInfo.setProgress(0f);
                    appInfo.setAppStatus(1);

                    // games itself is not changed here, so the entry stays in this list after its
                    // row is deleted.
                    dbHelper.deleteApp(appInfo);

                    //h5或模拟器游戏直接通知状态变化，其他应用仅在未安装时通知
                    if (appInfo.isIsh5() || appInfo.isIsEmu()) {
                        EventBus.getDefault().post(new AppStatusEvent(appInfo));
                    } else {
                        if (!PackageHelper.isInstalled(hostActivity, appInfo.getSourceurl())) {
                            EventBus.getDefault().post(new AppStatusEvent(appInfo));
                        }
                    }
                    //发送消息通知我的游戏列表刷新列表
                    EventBus.getDefault().post(new GameListChangedEvent());
                }
            });


        }

    }

    // 点击出现详情
    @Override
    public void onItemClick(View view, int position) {
        if (games != null && games.size() > position) {
            //数据统计
            StatsReporter.report(109, games.get(position).getId());

            // Opens the detail screen, passing the game's id and name as the extras appid and
            // appname.
            Intent intent = new Intent(hostActivity, SoftDetailActivity.class);
            intent.putExtra("appid", games.get(position).getId());
            intent.putExtra("appname", games.get(position).getName());
            startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
