/*
 * Shows the stored download records in one pull-to-refresh list, grouped as downloading, waiting
 * to install and history. The user can delete one record by long press, or several through a
 * selection bar. onCreateView binds the views, then initData builds the adapter and triggers a
 * refresh, whose listener reloads from the database through loadAppList after a short delay. The
 * adapter reports selection changes and emptying back through its action listener, which toggles
 * the delete bar and reloads. The adapter is registered on the event bus while resumed and
 * unregistered when the view is destroyed.
 */
package com.android.btgame.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.btgame.events.AppStatusEvent;
import com.android.btgame.events.EventBusHelper;
import com.android.btgame.adapter.RecycleViewDownloadAdapter;
import com.android.btgame.common.DownloadManager;
import com.android.btgame.dao.AppInfo;
import com.android.btgame.dao.AppInfoDaoHelper;
import com.android.btgame.util.AppActionHelper;
import com.android.btgame.util.AppUtils;
import com.android.btgame.util.DialogUtil;
import com.android.btgame.util.PackageHelper;
import com.android.btgame.util.ToastUtils;
import com.android.btgame.util.ViewUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载管理
 */
public class DownloadManegerFragment extends BaseFragment implements View.OnClickListener {

  @BindView(R.id.rv_game)
  XRecyclerView rvGame;
  @BindView(R.id.ll_delete_control)
  LinearLayout ll_delete_control;
  @BindView(R.id.empty)
  TextView empty;
  Unbinder unbinder;
  /**
   * Set in onAttach. Used as the context for the layout manager, the adapter, the dialogs and the
   * installed-package check.
   */
  private Activity attachedActivity;

  private RecycleViewDownloadAdapter adapter;
  /**
   * Passed to the adapter at creation; loadAppList only clears and refills this one instance and
   * never reassigns it before notifying the adapter.
   */
  private List<AppInfo> appList = new ArrayList<>();

  @BindView(R.id.tv_cancel_selected)
  TextView tv_cancel_selected;
  @BindView(R.id.tv_selected_all)
  TextView tv_selected_all;
  @BindView(R.id.tv_delete_selected)
  TextView tv_delete_selected;

  private AppInfoDaoHelper daoHelper;

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The root view is inflated once and reused when the fragment's view is created again, but
    // binding and setup still run each time.
    if (rootView == null){
      rootView = inflater.inflate(R.layout.fragment_downloadmaneger, container, false);
    }
    initViews();
    initData();
    return rootView;
  }

  @Override
  public void initViews() {
    unbinder = ButterKnife.bind(this, rootView);
    tv_cancel_selected.setOnClickListener(this);
    tv_selected_all.setOnClickListener(this);
    tv_delete_selected.setOnClickListener(this);
    empty.setOnClickListener(this);

  }

  @Override
  public void initData() {
    daoHelper = new AppInfoDaoHelper();

    rvGame.setLayoutManager(new LinearLayoutManager(attachedActivity, LinearLayoutManager.VERTICAL, false));
    // A zero change duration makes changed rows redraw without an animation.
    rvGame.getItemAnimator().setChangeDuration(0);
    rvGame.setPullRefreshEnabled(true);
    // Only pull-to-refresh is used and each refresh reloads the whole list, so load-more stays
    // off.
    rvGame.setLoadingMoreEnabled(false);
    rvGame.setLimitNumberToCallLoadMore(2);
    rvGame.setRefreshProgressStyle(21);

    adapter = new RecycleViewDownloadAdapter(appList, attachedActivity);

    rvGame.setAdapter(adapter);
    rvGame.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        adapter.imageLoader.resumeRequests();
      }
    });

    rvGame.setLoadingListener(new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
        // The reload waits 500 ms on the shared handler before loadAppList runs.
        ViewUtils.getHandler().postDelayed(new Runnable() {
          @Override
          public void run() {
            loadAppList();
          }
        }, 500);
      }

      @Override
      public void onLoadMore() {

      }
    });

    adapter.setActionListener(new RecycleViewDownloadAdapter.DownloadActionListener() {

      @Override
      public void onItemClick(View view, int position) {

      }

      @Override
      public void onListEmptied(boolean isEmpty) {
        // Hides the delete bar and reloads from the database; the isEmpty flag is not consulted.
        if (ll_delete_control.getVisibility() != View.GONE) ll_delete_control.setVisibility(View.GONE);
        loadAppList();
      }

      @Override
      public void onSelectionChanged(boolean hasSelected) {
        // The delete bar is visible only while at least one row is selected.
        if (hasSelected){
          if (ll_delete_control.getVisibility() != View.VISIBLE) ll_delete_control.setVisibility(View.VISIBLE);
        } else {
          if (ll_delete_control.getVisibility() != View.GONE) ll_delete_control.setVisibility(View.GONE);
        }
      }

      @Override
      public void onItemLongClick(View view, int position) {
        // position is used directly as an index into appList.
        final AppInfo appInfo = appList.get(position);
        DialogUtil.showConfirmDialog(attachedActivity, "确定删除", String.format("确定删除%s吗？", appInfo.getName()), new SweetAlertDialog.OnSweetClickListener() {
          @Override
          public void onClick(SweetAlertDialog dialog) {
            dialog.dismissWithAnimation();
            // Removes the download task and its saved file. For emulator entries that are not h5,
            // it then also calls deleteZipTarget on the same save path.
            DownloadManager.deleteDownload(appInfo.getDownloadId(), appInfo.getSavePath());
            if (!appInfo.isIsh5() && appInfo.isEmu()){
              AppUtils.deleteZipTarget(appInfo.getSavePath());//删除下载好的zip
            }
            // The record is reset to zero progress and status 1 before any event is posted, so
            // listeners receive the reset state.
            appInfo.setProgress(0.0f);
            appInfo.setAppStatus(1);
            // An event is always posted for h5 and emulator entries. Other entries get one only
            // when the package named by getSourceurl is not installed.
            if (appInfo.isIsh5() || appInfo.isIsEmu()){
              EventBus.getDefault().post(new AppStatusEvent(appInfo));
            } else if (!PackageHelper.isInstalled(attachedActivity, appInfo.getSourceurl())){
              EventBus.getDefault().post(new AppStatusEvent(appInfo));
            }
            // Removing the database row and reloading wait 500 ms after the event has been posted.
            new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                daoHelper.deleteApp(appInfo);
                loadAppList();
              }
            }, 500);
          }
        });
      }
    });

    // The adapter is given the number of header rows, the refresh header included, that the list
    // places before the data.
    adapter.setOffset(rvGame.getHeaders_includingRefreshCount());
    // refresh() starts the pull-to-refresh programmatically, which fires onRefresh and so the
    // first load.
    rvGame.refresh();
    rvGame.getItemAnimator().setChangeDuration(0);

  }

  private void loadAppList() {
    // Returns early when the views have been unbound or initData has not run yet. The delayed
    // reloads can fire after onDestroyView has nulled empty.
    if (empty == null || adapter == null) return;
    appList.clear();
    // Three groups are read from the database and each is passed through refreshAppStatuses. They
    // are appended in order: downloading, then status 4 (waiting to install), then status 5
    // (history).
    List<AppInfo> downloadingList = daoHelper.getDownloadListApp();
    downloadingList = AppActionHelper.refreshAppStatuses(downloadingList);
    List<AppInfo> waitingList = daoHelper.getAppByStatus(4);
    waitingList = AppActionHelper.refreshAppStatuses(waitingList);
    List<AppInfo> historyList = daoHelper.getAppByStatus(5);
    historyList = AppActionHelper.refreshAppStatuses(historyList);
    if (downloadingList != null && downloadingList.size() > 0){
      // Only the first item of a non-empty group carries a header title with the group size. For
      // example, three downloading records give 下载中(3) on the first of them.
      downloadingList.get(0).statueTitle = String.format("下载中(%s)", downloadingList.size());
      appList.addAll(downloadingList);
    }
    if (waitingList != null && waitingList.size() > 0){
      waitingList.get(0).statueTitle = String.format("待安装(%s)", waitingList.size());
      appList.addAll(waitingList);
    }
    if (historyList != null && historyList.size() > 0){
      historyList.get(0).statueTitle =String.format("下载历史(%s)", historyList.size());
      appList.addAll(historyList);
    }
    // The adapter is refreshed for an empty result too, so no deleted row stays drawn.
    if (appList.size() > 0) {
      empty.setVisibility(View.GONE);
    } else {
      empty.setVisibility(View.VISIBLE);
    }
    adapter.notifyDataSetChanged();
    // Ends the refresh indicator, whether the refresh was started by a pull or by refresh().
    rvGame.refreshComplete();

  }

  @Override public void onPause() {
    super.onPause();
    if (adapter != null) {
      adapter.imageLoader.resumeRequests();
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Checking first keeps repeated resumes from registering the adapter twice.
    if (adapter != null && !EventBusHelper.isRegistered(adapter)) {
      EventBusHelper.register(adapter);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) unbinder.unbind();
    // Pairs with the registration done in onResume.
    EventBusHelper.unregister(adapter);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()){

      // 这里是空的布局
      case R.id.empty:
        // Tapping the empty-state text closes the hosting activity.
        attachedActivity.finish();
        break;
      case R.id.tv_cancel_selected:
        if (adapter != null)
        adapter.clearSelection();
        break;
      case R.id.tv_selected_all:
        if (adapter != null)
        adapter.selectAll();
        break;
      case R.id.tv_delete_selected:
        // Deletion runs only when getSelectedApps returns at least one entry.
        if (adapter != null && adapter.getSelectedApps().size() > 0) {//获取选中的apk

          adapter.deleteSelected();
        }
        break;
      case R.id.tv_recall:
        ToastUtils.show(attachedActivity,"更多街机");
        break;
      default:
        break;
    }

  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }


  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // onAttach runs before onCreateView, so attachedActivity is already set when initData uses it.
    this.attachedActivity = activity;

  }
}
