/*
 * Runs the app's main screen: a pager of tab pages that cannot be swiped, driven by a bottom tab
 * bar, under a search header whose badge shows the download red-dot count. If AppCache says the
 * app is not initialized, onCreate first runs an init exchange with the server. If a game id is
 * also configured, it opens that game's detail screen on top. initViews builds the pager, tabs and
 * badge. Tab clicks and page changes both end in selectTab, which tracks currentTab. The badge is
 * refreshed on resume and on each AppStatusEvent, delivered through an EventBus registration made
 * in onCreate and removed in onDestroy.
 */
package com.android.btgame.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.android.btgame.events.AppStatusEvent;
import com.android.btgame.events.EventBusHelper;
import com.android.btgame.adapter.HomeAdapter;
import com.android.btgame.app.App;
import com.android.btgame.app.ApplicationApp;
import com.android.btgame.home.SearchHeaderWithBadge;
import com.android.btgame.common.Constants;
import com.android.btgame.common.AppCache;
import com.android.btgame.common.RankFragmentFactory;
import com.android.btgame.dao.AppInfoDaoHelper;
import com.android.btgame.net.ApiClient;
import com.android.btgame.util.SignUtils;
import com.android.btgame.util.ToastUtils;
import com.android.btgame.view.NoScrollViewPager;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.main_vp)
    NoScrollViewPager vp;
    @BindView(R.id.ll_tab)
    LinearLayout llTab;//底部可点击tab的布局
    @BindView(R.id.ll_search_title)
    LinearLayout llSearchTitle;//搜索条
    /**
     * Created in initViews; it is null until then, which is why onResume checks it.
     */
    SearchHeaderWithBadge searchTitleHelper;
    /**
     * Index of the highlighted tab. -1 means no tab yet, so the first selectTab call has no
     * previous tab to restore.
     */
    private int currentTab = -1;
    /**
     * Time in milliseconds of the last back press, read by onKeyDown. It starts at 0, so the first
     * press always just shows the hint.
     */
    private long lastBackPressTime;
    private List<Fragment> fragments;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs only while AppCache reports not initialized. The reply's "data" string, when
        // present, is sent back through submitInitInfo together with SignUtils.sign of that same
        // string.
        if (!AppCache.isInitialized(App.getContext())){
            ApiClient.getInstance( this)
                    .requestInitInfo( new com.android.btgame.net.HttpCallback(){
                        @Override
                        public void onSuccess(Object result) {
                            handleResult((String) result);
                        }
                        public void handleResult(String result) {
                            // getString returns null when the reply has no "data" key, and then
                            // nothing is submitted.
                            String jsonData = JSON.parseObject(result).getString("data");
                            if (jsonData != null) {
                                ApiClient.getInstance(activity).submitInitInfo( new com.android.btgame.net.HttpCallback(){
                                    @Override
                                    public void onSuccess(Object result) {
                                        handleResult((String) result);
                                    }
                                    public void handleResult(String result) {
                                    }

                                    @Override
                                    public void onFailure(String error) {

                                    }
                                }, SignUtils.sign(jsonData), jsonData);
                            }
                        }

                        @Override
                        public void onFailure(String error) {

                        }
                    });
        }
        // Checked again on its own. When the app is still not initialized and GAME_ID has more
        // than one character, a detail screen is started on top of this one.
        if(!AppCache.isInitialized(App.getContext())) {
            if (Constants.GAME_ID.length() > 1) {
                // A non-empty Def_GAME_NAME picks DefailActivity with that name; otherwise
                // SoftDetailActivity gets GAME_NAME. Both receive GAME_ID as "appid".
                if (Constants.Def_GAME_NAME.length() > 0) {
                    Intent intent = new Intent(this, DefailActivity.class);
                    intent.putExtra("appid", Constants.GAME_ID);
                    intent.putExtra("appname", Constants.Def_GAME_NAME);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, SoftDetailActivity.class);
                    intent.putExtra("appid", Constants.GAME_ID);
                    intent.putExtra("appname", Constants.GAME_NAME);
                    startActivity(intent);

                }
            }
        }
        // Layout and ButterKnife binding come before super.onCreate, because initViews reads vp,
        // llTab and llSearchTitle, which only the binding sets.
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        //注册eventbus,接收下载状态改变的消息
        EventBusHelper.register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppStatusEvent event) {
        if (searchTitleHelper != null && event.getAppInfo().getAppStatus() != 3) {
            // 不区分状态，下面统一刷新红点
        }
        // The badge is reset to the current getDownloadRedNum count whatever status the event
        // carries.
        searchTitleHelper.setBadgeCount(AppInfoDaoHelper.getInstance().getDownloadRedNum());
    }

    @Override
    @RequiresApi(api = 25)
    protected void initViews() {
        // Write and read permissions are checked and requested separately, both with request code
        // 0. The rest of setup goes on without waiting for the answer.
        int hasWritePermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasReadPermission = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
        if (hasReadPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }


        searchTitleHelper = new SearchHeaderWithBadge(llSearchTitle,activity  );
        searchTitleHelper.setBadgeCount(AppInfoDaoHelper.getInstance().getDownloadRedNum());
        findViewById(R.id.ll_tab_classify).setOnClickListener(this);
        findViewById(R.id.ll_tab_rank).setOnClickListener(this);
        findViewById(R.id.ll_tab_game).setOnClickListener(this);
        findViewById(R.id.ll_tab_mine).setOnClickListener(this);
        // With swiping off, pages change only through setCurrentItem (tab clicks or showPage).
        // Each change reaches selectTab through onPageSelected.
        vp.setNoScroll(true);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
            }

            public void onPageSelected(final int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        fragments = RankFragmentFactory.createFragments(4);

        vp.setAdapter(new HomeAdapter(getSupportFragmentManager(), fragments));
        // The offscreen limit is one less than the page count, so every page stays alive; with
        // four fragments the limit is 3.
        vp.setOffscreenPageLimit(fragments.size() - 1);
        vp.setCurrentItem(0);
        // Page 0 is highlighted directly here rather than through the page listener.
        selectTab(0);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (searchTitleHelper != null) {
            searchTitleHelper.setBadgeCount(AppInfoDaoHelper.getInstance().getDownloadRedNum());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
    @Override
    protected void initData() {

    }

    // 选择tab,index从0到3
    private void selectTab(int index){
        // Each tab bar child is a ViewGroup with the icon at child 0 and the label at child 1. The
        // selected tab is shown by disabling both, and the previously selected tab is enabled
        // again. If index equals currentTab, the same views are disabled and then re-enabled, so
        // they end up enabled.
        ViewGroup tabItem = (ViewGroup) llTab.getChildAt(index);
        ImageView ivIcon = (ImageView) tabItem.getChildAt(0);
        TextView tvText = (TextView) tabItem.getChildAt(1);
        ivIcon.setEnabled(false);
        tvText.setEnabled(false);
        if(currentTab == -1){
            // 第一次运行时不存在上一个tab
        }else{
            tabItem = (ViewGroup) llTab.getChildAt(currentTab);
            ivIcon = (ImageView) tabItem.getChildAt(0);
            tvText = (TextView) tabItem.getChildAt(1);
            ivIcon.setEnabled(true);
            tvText.setEnabled(true);
        }

        currentTab = index;
    }

    @Override
    public void onClick(View v) {
        // The tab views sit in the layout in page order: game is page 0, classify 1, rank 2,
        // mine 3.
        switch (v.getId()){
            case R.id.ll_tab_classify:
                vp.setCurrentItem(1);
                break;
            case R.id.ll_tab_rank:
                vp.setCurrentItem(2);
                break;
            case R.id.ll_tab_game:
                vp.setCurrentItem(0);
                break;
            case R.id.ll_tab_mine:
                vp.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    /**
     * Lets other code switch pages. It does nothing before initViews has set fragments, or when
     * index is not below the page count (for example, index 4 with four pages).
     */
    public void showPage(int index){
        if(vp != null && fragments != null && fragments.size() > index){
            vp.setCurrentItem(index);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isProcessed = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Two back presses less than 1500 ms apart exit the app. A press at 10000 ms shows
                // the hint and records 10000; a press at 11200 ms is 1200 ms later, so it calls
                // exitApp and finish. The time is recorded in both branches, so a slow second
                // press only shows the hint again.
                if ((System.currentTimeMillis() - lastBackPressTime) < 1500) {
                    ((ApplicationApp) getApplication()).exitApp();
                    finish();
                }else{
                    ToastUtils.showMessage(this, R.string.warn_exit_hint);
                }
                lastBackPressTime = System.currentTimeMillis();
                break;
            default:
                // Keys other than back go to the base handler, and its result is returned.
                isProcessed = super.onKeyDown(keyCode, event);
        }
        return isProcessed;
    }
}
