/*
 * Shows a paged, pull-to-refresh list of apps whose data source depends on the integer action: 1
 * loads a ranking list, 3 a plain app list, and 4 a download list plus ad, tips and "they play"
 * side lists. initView binds the views, lets the subclass set action and requestCode through
 * prepareRequest, builds the adapter from them, and hooks refresh and load-more to requestData,
 * which also runs when the fragment becomes visible on page 1. The callbacks read the shared page
 * field to choose between replacing the list on page 1 and appending on later pages. When featured
 * is set, the first rows move into featuredMap and the OnReadyListener is told.
 */
package com.android.btgame.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.btgame.adapter.RecycleViewVerticalAdapter;
import com.android.btgame.common.AppCache;
import com.android.btgame.common.JsonUtil;
import com.android.btgame.common.XRecyclerViewListener;
import com.android.btgame.common.executor.BackgroundExecutor;
import com.android.btgame.dao.AppInfo;
import com.android.btgame.events.EventBusHelper;
import com.android.btgame.model.BaseInfo;
import com.android.btgame.model.EmuHotInfo;
import com.android.btgame.net.ApiClient;
import com.android.btgame.net.HttpCallback;
import com.android.btgame.util.AppActionHelper;
import com.android.btgame.util.AppUtils;
import com.android.btgame.util.AssetUtil;
import com.android.btgame.util.LoadingDrawable;
import com.android.btgame.util.Logger;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class CommenListFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "CommenListFragment";

    @BindView(R.id.rv_game)
    XRecyclerView rvGame;

    public LinearLayout rootLayout;

    private FrameLayout loadingLayout;

    private ProgressBar progressBar;

    private TextView emptyView;

    private RecycleViewVerticalAdapter adapter;

    /**
     * Set by the subclass in prepareRequest before the adapter is built, then used as the
     * adapter's source page and in every fetch; it must be non-null for action 1, where equals is
     * called on it.
     */
    private String requestCode;

    /**
     * Changed only in place through clear, addAll and remove, each time followed by
     * notifyDataSetChanged.
     */
    private List<AppInfo> appList = new ArrayList<>();
    /**
     * Keyed by the trimmed download url for emulator apps and by the source url otherwise;
     * insertion order keeps the rank order of the moved rows.
     */
    public LinkedHashMap<String, AppInfo> featuredMap = new LinkedHashMap<>();

    protected List<AppInfo> hotList = new ArrayList<>();
    protected List<AppInfo> tipsList = new ArrayList<>();

    protected List<BaseInfo.AdvBean> advList;

    /**
     * One-based page of the latest request. Callbacks read it when the answer arrives rather than
     * capturing it, so refresh and load-more must set it before calling requestData.
     */
    private int page = 1;


    /**
     * Chooses the adapter source type in createAdapter and the fetch in requestData: 1 is rank, 3
     * is app list, 4 is download list plus side lists, and any other value fetches nothing.
     */
    protected int action;

    /**
     * When true, page-1 results give up to three leading rows to featuredMap, and the replace
     * checks add those three back when comparing sizes.
     */
    public boolean featured;


    /**
     * Created on the thread that constructs the fragment; appendApps posts its list changes
     * through it.
     */
    Handler handler = new Handler();

    private HttpCallback emuHotCallback = new HttpCallback<EmuHotInfo>() {

        @Override
        public void onSuccess(EmuHotInfo emuHotInfo) {
            Logger.debug(TAG + "***onSuccess page=" + page);
            if (page == 1) {
                rvGame.refreshComplete();
                if (listener != null && emuHotInfo != null) {
                    advList = emuHotInfo.getAdvlist();
                    tipsList = AppActionHelper.refreshAppStatuses(emuHotInfo.getTipslist());
                    hotList = AppActionHelper.refreshAppStatuses(emuHotInfo.getTheylist());
                    listener.onReady();
                }
                if (emuHotInfo != null && emuHotInfo.getDownlist() != null && emuHotInfo.getDownlist().size() > 0) {
                    if (appList.size() <= 0 || (featured ? appList.size() + 3 : appList.size()) < emuHotInfo.getDownlist().size()) {
                        appList.clear();
                        loadingLayout.setVisibility(View.GONE);
                        appList.addAll(AppActionHelper.refreshAppStatuses(emuHotInfo.getDownlist()));
                        if (featured) {
                            moveTopToFeatured();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                rvGame.loadMoreComplete();
                if (emuHotInfo != null && emuHotInfo.getDownlist() != null && emuHotInfo.getDownlist().size() > 0) {
                    appendApps(emuHotInfo.getDownlist());
                } else {
                    rvGame.setNoMore(true);
                }
            }
        }

        @Override
        public void onFailure(String error) {
            if (page == 1) {
                rvGame.refreshComplete();
                emptyView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                rvGame.loadMoreComplete();
                rvGame.setNoMore(true);
            }
        }
    };


    /**
     * For the special rank code, page 1 is only written to the cache here, because requestData has
     * already shown the cached or bundled copy; the fresh data appears on the next request.
     */
    private HttpCallback baseInfoCallback = new HttpCallback<BaseInfo>() {

        @Override
        public void onSuccess(BaseInfo baseInfo) {
            if (page == 1) {
                if (requestCode.equals("1001010086")) {
                    AppCache.saveRankJson(activity, JsonUtil.toJson(baseInfo));
                } else {
                    showBaseInfo(baseInfo);
                }
            } else {
                // Later pages always clear the load-more indicator first, then either append rows
                // or mark the end of the list.
                rvGame.loadMoreComplete();
                if (baseInfo != null && baseInfo.getList() != null && baseInfo.getList().size() > 0) {
                    appendApps(baseInfo.getList());
                } else {
                    rvGame.setNoMore(true);
                }
            }

        }

        @Override
        public void onFailure(String error) {
            if (page == 1) {
                rvGame.refreshComplete();
                emptyView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                rvGame.loadMoreComplete();
                rvGame.setNoMore(true);
            }
        }
    };


    /**
     * List answers arrive through onSuccessList, so the single-item onSuccess is left empty.
     */
    private HttpCallback appListCallback = new HttpCallback<AppInfo>() {
        @Override public void onSuccess(AppInfo info) {
        }

        @Override
        public void onSuccessList(List<AppInfo> listData) {
            super.onSuccessList(listData);
            if (page == 1) {
                rvGame.refreshComplete();
                if (listData != null && listData.size() > 0) {
                    // An empty list is always filled; otherwise the answer replaces the rows only
                    // when it is longer, as worked through in showBaseInfo.
                    if (appList.size() <= 0 || (featured ? appList.size() + 3 : appList.size()) < listData.size()) {
                        appList.clear();
                        loadingLayout.setVisibility(View.GONE);
                        appList.addAll(AppActionHelper.refreshAppStatuses(listData));
                        if (featured) {
                            moveTopToFeatured();
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                rvGame.loadMoreComplete();
                if (listData != null && listData.size() > 0) {
                    appendApps(listData);
                } else {
                    rvGame.setNoMore(true);
                }
            }
        }

        @Override
        public void onFailure(String error) {
            if (page == 1) {
                rvGame.refreshComplete();
                emptyView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                rvGame.loadMoreComplete();
                rvGame.setNoMore(true);
            }
        }
    };

    protected OnReadyListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView survives view recreation, so inflation, initView and the request setup run once
        // per fragment instance rather than once per onCreateView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_common_list_view, container, false);
            initView();
        }
        return rootView;
    }

    @Override
    public void initData() {

    }

    /**
     * 准备发送的请求相关参数
     */
    protected abstract void prepareRequest();


    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    protected void setListener(OnReadyListener l) {
        this.listener = l;
    }

    @Override
    public void initView() {
        // Binds rvGame, which every later line in this method uses.
        ButterKnife.bind(this, rootView);
        rootLayout = rootView.findViewById(R.id.ll_root);
        loadingLayout = rootView.findViewById(R.id.loading);
        // The progress bar and empty view both sit inside loadingLayout, so hiding loadingLayout
        // after a successful fill hides both.
        progressBar = loadingLayout.findViewById(R.id.progressbar);
        progressBar.setIndeterminateDrawable(new LoadingDrawable(activity));
        progressBar.setVisibility(View.VISIBLE);

        emptyView = loadingLayout.findViewById(R.id.no_data);
        emptyView.setOnClickListener(this);
        // 滑动
        rvGame.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // 设置item动画效果
        rvGame.getItemAnimator().setChangeDuration(0L);
        // 设置下拉刷新
        rvGame.setPullRefreshEnabled(true);
        rvGame.setLimitNumberToCallLoadMore(2);

        rvGame.setRefreshProgressStyle(21);

        new XRecyclerViewListener(rvGame, activity).attach();

        // Must come before createAdapter, because the subclass fills action and requestCode here
        // and createAdapter reads both.
        prepareRequest();
        rvGame.setAdapter(createAdapter());
        rvGame.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // The page-1 answer then replaces the list, which may hold later pages.
                appList.clear();
                // Cleared too, so moveTopToFeatured refills it from the first rows of the fresh
                // answer.
                featuredMap.clear();
                adapter.notifyDataSetChanged();
                requestData();
            }

            @Override
            public void onLoadMore() {
                // Incremented before the request so the callbacks see a page above 1 and append
                // rather than replace.
                page++;
                requestData();
            }
        });
        // The subclass hook runs before the offset is read, so any header it adds, such as the
        // rank header, is counted in the offset passed to the adapter.
        onRecyclerReady(rvGame);
        adapter.setOffset(rvGame.getHeaders_includingRefreshCount());
        rvGame.getItemAnimator().setChangeDuration(0L);
    }

    protected abstract void onRecyclerReady(XRecyclerView rvGame);

    /**
     * Each branch builds the same adapter over appList and differs only in source type, source
     * page and rank offset; action 3 takes the default branch.
     */
    private RecyclerView.Adapter createAdapter() {
        switch (action) {
            case 1:
                adapter = new RecycleViewVerticalAdapter(appList, activity);
                adapter.setSourceType(107);
                adapter.setSourcePage(requestCode);
                adapter.setRankOffsetEnabled(true);
                break;
            case 4:
                adapter = new RecycleViewVerticalAdapter(appList, activity);
                adapter.setSourceType(305);
                break;
            default:
                adapter = new RecycleViewVerticalAdapter(appList, activity);
                adapter.setSourceType(201);
                adapter.setSourcePage(requestCode);
                break;
        }
        return adapter;
    }


    @Override
    protected void onVisibleChanged(boolean visibility) {
        // Past page 1 a revisit would fetch the last page again and append it twice.
        if (visibility && page == 1) {
            requestData();
        }
    }

    /**
     * 请求联网数据
     */
    public void requestData() {
        Logger.debug(TAG + "***requestData requestCode=" + action);
        // Shows the spinner and hides the empty view before each request; empty or failed answers
        // reverse this.
        emptyView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        switch (action) {
            case 1:
                // For this rank code, the list is shown at once from the cached JSON or, when
                // nothing is cached, from the bundled rank_json.json asset, before the network
                // fetch starts.
                if (requestCode.equals("1001010086")) {
                    if (AppCache.getRankJson(activity) == null) {
                        showBaseInfo(JsonUtil.fromJson(AssetUtil.readAsset(activity, "rank_json.json"), BaseInfo.class));
                    } else {
                        showBaseInfo(JsonUtil.fromJson(AppCache.getRankJson(activity), BaseInfo.class));
                    }
                }
                ApiClient.getInstance(activity).fetchRankList(baseInfoCallback, requestCode, page);
                break;
            case 3:
                ApiClient.getInstance(activity).fetchAppList(appListCallback, page, requestCode);
                break;
            case 4:
                // Side lists are fetched only with the first page, and each answer calls onReady
                // separately, so the listener can run several times for one refresh.
                if (page == 1) {
                    requestAdvList();
                    requestTheyList();
                    requestTips();
                }
                requestDownloadPage();
                break;
            default:
                break;
        }
    }

    /**
     * 请求下载列表
     */
    private void requestDownloadPage() {
        // A new callback is built on each call; it handles page 1 and later pages the same way as
        // appListCallback, reading getDownlist from the answer.
        ApiClient.getInstance(activity).fetchDownloadList(new HttpCallback<EmuHotInfo>() {
            @Override
            public void onSuccess(EmuHotInfo emuHotInfo) {
                if (page == 1) {
                    rvGame.refreshComplete();
                    if (emuHotInfo != null && emuHotInfo.getDownlist() != null && emuHotInfo.getDownlist().size() > 0) {
                        if (appList.size() <= 0 || (featured ? appList.size() + 3 : appList.size()) < emuHotInfo.getDownlist().size()) {
                            appList.clear();
                            loadingLayout.setVisibility(View.GONE);
                            appList.addAll(AppActionHelper.refreshAppStatuses(emuHotInfo.getDownlist()));
                            if (featured) {
                                moveTopToFeatured();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    rvGame.loadMoreComplete();
                    if (emuHotInfo != null && emuHotInfo.getDownlist() != null && emuHotInfo.getDownlist().size() > 0) {
                        appendApps(emuHotInfo.getDownlist());
                    } else {
                        rvGame.setNoMore(true);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (page == 1) {
                    rvGame.refreshComplete();
                    emptyView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } else {
                    rvGame.loadMoreComplete();
                    rvGame.setNoMore(true);
                }
            }
        }, page);
    }

    /**
     * 请求友情贴士列表
     */
    private void requestTips() {
        ApiClient.getInstance(activity).fetchTips(new HttpCallback<EmuHotInfo>() {
            @Override
            public void onSuccess(EmuHotInfo emuHotInfo) {
                // Replaces tipsList with the status-refreshed tips and calls onReady so a header
                // can rebuild from it.
                tipsList = AppActionHelper.refreshAppStatuses(emuHotInfo.getTipslist());
                listener.onReady();
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * 请求他们在玩列表
     */
    private void requestTheyList() {
        ApiClient.getInstance(activity).fetchTheyList(new HttpCallback<EmuHotInfo>() {
            @Override
            public void onSuccess(EmuHotInfo emuHotInfo) {
                // Replaces hotList with the status-refreshed list and calls onReady.
                hotList = AppActionHelper.refreshAppStatuses(emuHotInfo.getTheylist());
                listener.onReady();
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * 请求广告
     */
    private void requestAdvList() {
        ApiClient.getInstance(activity).fetchAdvList(new HttpCallback<EmuHotInfo>() {
            @Override
            public void onSuccess(EmuHotInfo emuHotInfo) {
                // Stores the ad list as returned and calls onReady.
                advList = emuHotInfo.getAdvlist();
                listener.onReady();
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }


    /**
     * 把列表最上面的3个数据移动到featuredMap并删除原版数据
     */
    public boolean moveTopToFeatured() {
        // Returns true whenever appList is non-null, including when no listener is set and nothing
        // moves.
        boolean result = false;
        if (appList != null) {
            // Without a listener nothing moves, so every row stays in the main list.
            if (listener != null) {
                // Each pass removes index 0, so the next row moves to the front. With two rows,
                // both move and the third pass does nothing. Two rows with the same url share one
                // key, so the later row replaces the earlier one in featuredMap while both leave
                // appList.
                for (int i = 0; i < 3; i++) {
                    if (appList.size() >= 1) {
                        AppInfo appInfo = appList.get(0);
                        String url = AppUtils.trimOrEmpty(appInfo.isIsEmu() ? appInfo.getDownurl() : appInfo.getSourceurl());
                        featuredMap.put(url, appInfo);
                        appList.remove(0);
                    }
                }
                listener.onReady();
            }
            result = true;
        }
        return result;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            // Checked first because onResume runs on every return to the fragment; onDestroyView
            // removes the registration.
            if (!EventBusHelper.isRegistered(adapter)) {
                EventBusHelper.register(adapter);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data:
                // Tapping the empty view retries the current page with the spinner shown.
                progressBar.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                requestData();
                break;
        }
    }

    private void showBaseInfo(BaseInfo baseInfo) {
        rvGame.refreshComplete();
        if (baseInfo != null && baseInfo.getList() != null && baseInfo.getList().size() > 0) {
            // Example: featured is on and appList holds 17 rows after 3 moved out of 20. A new
            // answer of 20 rows gives 17 + 3 = 20, which is not less than 20, so the rows are
            // kept; an answer of 25 rows replaces them. Without featured, 20 kept rows are
            // replaced only by more than 20.
            if (appList.size() <= 0 || (featured ? appList.size() + 3 : appList.size()) < baseInfo.getList().size()) {
                appList.clear();
                loadingLayout.setVisibility(View.GONE);
                appList.addAll(AppActionHelper.refreshAppStatuses(baseInfo.getList()));
                if (featured) {
                    moveTopToFeatured();
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            // A null or empty answer shows the tap-to-retry view and stops the spinner.
            emptyView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Status refresh runs off the main thread; the rows are added and the adapter told in one post
     * back to it, so the list never changes while the RecyclerView reads it.
     */
    private void appendApps(final List<AppInfo> apps) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final List<AppInfo> refreshed = AppActionHelper.refreshAppStatuses(apps);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        appList.addAll(refreshed);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Called after advList, tipsList, hotList or featuredMap change, so a header can rebuild from
     * them.
     */
    protected interface OnReadyListener {
        void onReady();
    }
}
