package com.android.btgame.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.pm.ShortcutInfoCompat;
import android.support.v4.content.pm.ShortcutManagerCompat;
import android.support.v4.graphics.drawable.IconCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.btgame.adapter.SoftDetailPagerAdapter;
import com.android.btgame.app.App;
import com.android.btgame.app.ApplicationApp;
import com.android.btgame.common.AppCache;
import com.android.btgame.common.Constants;
import com.android.btgame.common.JsonUtil;
import com.android.btgame.common.LoginManager;
import com.android.btgame.common.executor.BackgroundExecutor;
import com.android.btgame.dao.AppInfo;
import com.android.btgame.dao.AppInfoDaoHelper;
import com.android.btgame.events.AppStatusEvent;
import com.android.btgame.events.RefreshEvent;
import com.android.btgame.fragment.SoftDetailActionFragment;
import com.android.btgame.fragment.SoftDetailCommentFragment;
import com.android.btgame.fragment.SoftDetailFindFragment;
import com.android.btgame.fragment.SoftDetailGiftFragment;
import com.android.btgame.fragment.SoftDetailHomeFragment;
import com.android.btgame.fragment.SoftDetailStrategyFragment;
import com.android.btgame.model.AppBrief;
import com.android.btgame.model.AppComment;
import com.android.btgame.model.ConfigInfo;
import com.android.btgame.model.FindInfo;
import com.android.btgame.model.GiftInfo;
import com.android.btgame.model.StrategyInfo;
import com.android.btgame.net.ApiClient;
import com.android.btgame.net.HttpCallback;
import com.android.btgame.receiver.InstallShortcutReceiver;
import com.android.btgame.util.AppActionHelper;
import com.android.btgame.util.AppUtils;
import com.android.btgame.util.AssetUtil;
import com.android.btgame.util.CreateAppDialog;
import com.android.btgame.util.ImageLoader;
import com.android.btgame.util.LoadingDrawable;
import com.android.btgame.util.Logger;
import com.android.btgame.util.ObjectHelper;
import com.android.btgame.util.StatsReporter;
import com.android.btgame.util.ToastUtils;
import com.android.btgame.util.ViewUtils;
import com.android.btgame.view.FlowTagView;
import com.android.btgame.view.ItemProgress;
import com.android.btgame.view.PagerMustSlidingTabStrip;
import com.bumptech.glide.request.FutureTarget;
import com.oem.a_zshbwwdyb_3146792_game.R;
import com.ppt.playvideo.PPVideoPlayerSandard;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SoftDetailActivity extends AppCompatActivity {
    private static final int DEFAULT_TAB_COUNT = 2;
    private AppInfo appInfo;
    private AppBrief appBrief;
    private String appId = "";
    private String appName = "";
    private String downloadUrl = "";
    private SoftDetailActivity hostActivity;
    private MessageHandler messageHandler;
    private final int MSG_LOAD = 17;
    private final int INITIAL_STATUS = 0;
    private RelativeLayout detailView;
    private LinearLayout softContentView;
    private FrameLayout loadingLayout;
    private TextView noDataText;
    private ProgressBar progressBar;
    private FlowTagView tagView;
    private String[] tagNames;
    private RatingBar ratingBar;
    private List<Fragment> fragments = new ArrayList<>();
    private SoftDetailPagerAdapter pagerAdapter;
    private int commentTab = -1;
    private ImageView logoView;
    private ImageView giftBadge;
    private TextView nameText;
    private TextView bottomLeftText;
    private RelativeLayout bottomLayout;
    private ItemProgress downloadProgress;
    private PagerMustSlidingTabStrip tabStrip;
    public ViewPager viewPager;
    private TextView createAppText;
    int changeTipOffset = -1;
    private RelativeLayout titleBarView;
    private AppBarLayout appBarLayout;
    private ImageView navLeftButton;
    private TextView pointText;
    private TextView titleText;
    private Toolbar toolbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private BriefCallback briefCallback;
    private BriefListener briefResultListener;
    private RelatedAppListener relatedAppListener;
    private CommentListener commentListener;
    private StrategyListener strategyListener;
    private StrategyListener actionListener;
    private FindListener findListener;
    private GiftListener giftListener;
    private List<AppComment> comments;
    private List<StrategyInfo> strategyInfos;
    private List<StrategyInfo> actionInfos;
    private List<FindInfo> findInfos;
    private List<GiftInfo> giftInfos;
    private String speedText = "0 B/s    ";
    private TextView favoriteText;
    private AppInfoDaoHelper appInfoDaoHelper = AppInfoDaoHelper.getInstance();
    private FutureTarget<File> configFuture;
    private RelativeLayout commentBottomLayout;
    private AppBrief vendorBrief;
    private List<AppInfo> relatedApps;

    public String getAppId() {
        return appId;
    }

    public void setResultListeners(BriefCallback briefCallback, RelatedAppListener
            relatedAppListener, BriefListener briefResultListener) {
        this.briefCallback = briefCallback;
        this.briefResultListener = briefResultListener;
        this.relatedAppListener = relatedAppListener;
        // Fragments can register after the brief has already arrived, so a cached brief is
        // replayed to them at once. The same test as the brief callback (non-zero status and a
        // non-empty list) decides whether the brief counts as usable.
        if (appBrief != null && appBrief.status != 0 && !TextUtils.isEmpty(appBrief.list)) {
            this.briefCallback.onBriefReady(appBrief);
        }
        // The related lists may also have arrived before the fragment registered.
        if (vendorBrief != null) {
            briefResultListener.onBriefLoaded(vendorBrief);
        }
        if (relatedApps != null) {
            relatedAppListener.onRelatedAppsLoaded(relatedApps);
        }
    }

    public void setCommentListener(CommentListener commentListener) {
        this.commentListener = commentListener;
        // The cached comment list is replayed to a listener that registers late. An empty or
        // missing list is never delivered; the listener then waits for nothing.
        if (comments != null && comments.size() > 0) {
            this.commentListener.onCommentsLoaded(comments);
        }
    }

    public void setStrategyListener(StrategyListener strategyListener) {
        this.strategyListener = strategyListener;
        // This is the same late-registration replay, for strategy entries.
        if (strategyInfos != null && strategyInfos.size() > 0) {
            this.strategyListener.onStrategiesLoaded(strategyInfos);
        }
    }

    public void setActionListener(StrategyListener actionListener) {
        this.actionListener = actionListener;
        // This reuses the strategy listener type, but it replays the activity list parsed from the
        // brief's activitys field.
        if (actionInfos != null && actionInfos.size() > 0) {
            this.actionListener.onStrategiesLoaded(actionInfos);
        }
    }


    public void setFindListener(FindListener findListener) {
        this.findListener = findListener;
        // This is the same late-registration replay, for find entries.
        if (findInfos != null && findInfos.size() > 0) {
            this.findListener.onFindsLoaded(findInfos);
        }
    }

    public void setGiftListener(GiftListener giftListener) {
        this.giftListener = giftListener;
        // This is the same late-registration replay, for gift entries.
        if (giftInfos != null && giftInfos.size() > 0) {
            this.giftListener.onGiftsLoaded(giftInfos);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {

        // Other screens post RefreshEvent before navigating away, for example the tag click below,
        // so playback stops when another page takes over.
        if (videoPlayer != null) {
            videoPlayer.stopVideo();
        }
    }

    private long timestamp;
    private boolean dataLoaded;
    private static List<Bitmap> bitmapCache = new ArrayList<>();
    private PPVideoPlayerSandard videoPlayer;
    private ObjectHelper stringDecoder;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        hostActivity = SoftDetailActivity.this;
        // This registration is paired with the unregister in onDestroy; both onEvent subscribers
        // depend on it.
        EventBus.getDefault().register(this);
        // The handler is created here on the main thread, so messages sent to it from the
        // background config loader run their work on the main thread.
        messageHandler = new MessageHandler();
        App application = (App) getApplication();
        stringDecoder = new ObjectHelper();
        application.addActivity(this);
        setContentView(R.layout.activity_soft_detail_view);
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            appId = intent.getStringExtra("appid");
            appName = intent.getStringExtra("appname");

            // While the base host still equals this placeholder value, the real hosts must be
            // fetched first, and the brief request is sent only after that. Otherwise the brief is
            // requested right away.
            if (Constants.URL_BASE_HOST.equals("http://www.122.com")) {
                loadConfigHosts();
            } else {
                messageHandler.sendEmptyMessage(MSG_LOAD);
            }
        }
        // 判断登录状态
        if (LoginManager.getInstance().isLoggedIn()) {
        }
        AppCache.saveLaunchFlag(App.getContext(), true);
    }

    private void loadConfigHosts() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            @RequiresApi(api = 19)
            public void run() {
                loadConfigFromUrl(stringDecoder.decrypt("g0AUHWUfGlyuPWn1KJqKETaorUDXo5MVfbLfpo865T1eoIbokN5ooom7UYWShcN5B80naXM78ivl9r73q0+RHQ=="));
                // The second config source is tried only when the first one left the placeholder
                // host unchanged.
                if (Constants.URL_BASE_HOST.equals("http://www.122.com")) {
                    loadConfigFromUrl(stringDecoder.decrypt("g0AUHWUfGlyuPWn1KJqKEcEtFTUMg3AEobvpH6o1TECKy7ho89gEjBnynkeLt6InQ1DtXN4oIV1UiKRQA0qmyg=="));
                    // A parsed config sends the load message itself; when neither source set a
                    // host it is sent here, so the request fails into the retry text.
                    if (Constants.URL_BASE_HOST.equals("http://www.122.com")) {
                        messageHandler.sendEmptyMessage(MSG_LOAD);
                    }
                }
            }
        });
    }

    private void loadConfigFromUrl(String configUrl) {
        // The current time is appended as a query string so each run fetches a fresh copy instead
        // of a cached one.
        configFuture = ImageLoader.downloadImageFile(SoftDetailActivity.this, configUrl + "?" +
                System.currentTimeMillis());
        // This method blocks on the future, so it must run off the main thread; loadConfigHosts
        // calls it from the background executor.
        if (configFuture != null) {
            try {
                File file = configFuture.get();
                if (file != null) {
                    String content = AppUtils.readFileString(file);
                    // the encrypted config follows the last "+/+/+/" marker
                    int markerIndex = content.lastIndexOf("+/+/+/");
                    // The marker is 6 characters long, and at least one character must follow it.
                    // For example, in "abc+/+/+/XYZ" the marker is at index 3, so the payload
                    // starts at index 9, which gives "XYZ".
                    if (markerIndex != -1 && markerIndex + 6 < content.length()) {
                        markerIndex += 6;
                        String encrypted = content.substring(markerIndex);
                        // Quote entities in the decrypted text are turned back into plain quotes
                        // before JSON parsing.
                        String config = new ObjectHelper().decrypt(encrypted).replace("&quot;", "\"");
                        ConfigInfo configInfo = JsonUtil.fromJson(config, ConfigInfo.class);
                        if (configInfo != null) {
                            String appHost = configInfo.getAppHost();
                            String dataHost = configInfo.getDataHost();
                            // A host is accepted only when it is non-empty and begins with "http".
                            // Otherwise the current value is kept.
                            if (!TextUtils.isEmpty(appHost) && appHost.startsWith("http")) {
                                Constants.URL_BASE_HOST = appHost;
                                // The API client is reset so later requests are built against the
                                // new base host, and the host is persisted for the next launch.
                                ApiClient.reset();
                                AppCache.saveAppHost(App.getContext(), appHost);
                            }
                            if (!TextUtils.isEmpty(dataHost) && dataHost.startsWith("http")) {
                                Constants.DATA_BASE_HOST = dataHost;
                                ApiClient.reset();
                                AppCache.saveDataHost(App.getContext(), dataHost);
                                // The stats reporter is restarted so it picks up the new data
                                // host.
                                StatsReporter.release();
                                StatsReporter.init();
                            }
                            // The brief load is triggered only when a config was parsed. If the
                            // file, the marker or the JSON is missing, nothing is sent from here.
                            messageHandler.sendEmptyMessage(MSG_LOAD);
                        }
                        Logger.debug("解密后：" + config);
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
    }

    CreateAppDialog permissionDialog;

    private void requestStoragePermission() {
        // The dialog is built once and reused on later taps of the create-shortcut text.
        if (permissionDialog == null) {
            permissionDialog = new CreateAppDialog(hostActivity);
            permissionDialog.setCallback(new CreateAppDialog.ConfirmCallback() {

                @Override
                public void onConfirm() {
                    // Shortcut creation downloads the logo with a blocking call, so it runs on the
                    // background executor, not on the main thread.
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (ContextCompat.checkSelfPermission(getApplication(),
                                    "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                                // 已获取到权限
                                saveShortcut(SoftDetailActivity.this);
                            } else {
                                ActivityCompat.requestPermissions(hostActivity, new String[]{
                                        "android.permission.WRITE_EXTERNAL_STORAGE"}, 0);
                            }
                        }
                    });
                    // The dialog is dismissed right after the work is queued, without waiting for
                    // it to finish.
                    permissionDialog.dismiss();
                }
            });
        }
        permissionDialog.show();
    }

    private void initViews() {
        appBarLayout = findViewById(R.id.appbarlayout);
        toolbar = findViewById(R.id.toolbar);
        collapsingToolbar = findViewById(R.id.collapse_toolbar);
        // disable interactions on all views except the buttons.
        for (int i = 0; i < appBarLayout.getChildCount(); i++) {
            View view = appBarLayout.getChildAt(i);
            if (!view.isClickable()) {
                view.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        }
        titleBarView = findViewById(R.id.detail_rl_title_view);
        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.setMainHandler(App.getMainHandler());
        videoPlayer.setActivity(hostActivity);
        videoPlayer.setRootView((RelativeLayout) findViewById(R.id.root_view));
        videoPlayer.setParentView((FrameLayout) findViewById(R.id.fl_video));
        createAppText = findViewById(R.id.detail_create_app);
        createAppText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // saveShortcut needs the loaded brief, so a tap before it does nothing.
                if (appInfo != null) {
                    requestStoragePermission();
                }
            }
        });
        tabStrip = findViewById(R.id.must_install_tab);
        viewPager = findViewById(R.id.must_viewpager);
        // There are at most six tabs: home plus five optional ones. A limit of 6 keeps every page
        // alive when switching tabs.
        viewPager.setOffscreenPageLimit(6);
        loadingLayout = findViewById(R.id.loading);
        detailView = findViewById(R.id.soft_detail_view);
        noDataText = findViewById(R.id.no_data);
        progressBar = findViewById(R.id.progressbar);
        // The screen starts in the loading state until the brief request answers.
        switchViewState(MSG_LOAD);
        softContentView = findViewById(R.id.soft_view);
        ratingBar = findViewById(R.id.soft_rating_bar);

        tagView = findViewById(R.id.tagView);
        tagView.setTextSize(getResources().getDimensionPixelSize(R.dimen.kaka_12_dip));
        tagView.setMaxLines(5);
        tagView.setTagHeight(getResources().getDimensionPixelSize(R.dimen.kaka_20_dip));
        tagView.setTagPadding(getResources().getDimensionPixelSize(R.dimen.kaka_5_dip), 0, getResources()
                .getDimensionPixelSize(R.dimen.kaka_3_dip));
        logoView = findViewById(R.id.soft_logo);
        giftBadge = findViewById(R.id.iv_is_gift);
        navLeftButton = findViewById(R.id.nav_left_btn);
        pointText = findViewById(R.id.v_point);
        ViewUtils.updatePoint(this.pointText);
        titleText = findViewById(android.support.v4.R.id.title);
        nameText = findViewById(R.id.soft_name);
        bottomLeftText = findViewById(R.id.bottom_left);
        progressBar.setIndeterminateDrawable(new LoadingDrawable(hostActivity));
        titleText.setVisibility(View.INVISIBLE);
        navLeftButton.setOnClickListener(clickListener);
        noDataText.setOnClickListener(clickListener);

        findViewById(R.id.iv_download).setOnClickListener(clickListener);
        favoriteText = findViewById(R.id.down_favorite);
        favoriteText.setOnClickListener(clickListener);
        findViewById(R.id.down_share).setOnClickListener(clickListener);
        bottomLayout = findViewById(R.id.down_bottom_layout);
        downloadProgress = findViewById(R.id.down_progress_bar);
        downloadProgress.setFontColor(getResources().getColor(R.color.white));
        downloadProgress.setBackground(ApplicationApp.getContext().getResources().getDrawable(R.drawable
                .detail_progress_ing));
        downloadProgress.setText(getResources().getString(R.string.download_start));
        downloadProgress.setOnClickListener(clickListener);
        commentBottomLayout = findViewById(R.id.comment_bottom_layout);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The download bar belongs to the first (home) tab only and is hidden on every
                // other tab.
                if (position == 0) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Entries are weak references; a cleared reference is skipped rather than treated as open. The
     * classes are compared exactly, so subclasses do not match.
     */
    private boolean isActivityOpen(Class c) {
        boolean isOpen = false;
        List<WeakReference<Activity>> list = ApplicationApp.getActivityList();
        for (WeakReference<Activity> ref : list) {
            Activity activity = ref.get();
            if (activity != null && activity.getClass() == c) {
                isOpen = true;
                break;
            }

        }
        return isOpen;
    }

    /**
     * This switches between three states. 17 shows the loading spinner, 16 shows the detail
     * content, and 19 shows the no-data text, which retries when tapped. Any other value leaves
     * the views unchanged.
     */
    private void switchViewState(int stateFlag) {
        switch (stateFlag) {
            case MSG_LOAD:
                noDataText.setVisibility(View.GONE);
                detailView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                break;

            case 16:
                detailView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                break;

            case 19:
                detailView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                noDataText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPointText();
        MobclickAgent.onResume(this);
    }


    public void refreshPointText() {
        if (this.pointText != null) {
            ViewUtils.updatePoint(this.pointText);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pauseVideo(true);
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // When MainActivity is not in the stack (for example after a launch from a home-screen
        // shortcut), the app's launch activity is started first so that Back does not leave the
        // app.
        if (!isActivityOpen(MainActivity.class)) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
    }

    public void showAppDetail() {
        // The video header is used only when both the video URL and the cover are present.
        // Otherwise the bar collapses to its fixed height with an opaque title bar and a visible
        // title.
        if (TextUtils.isEmpty(appInfo.getAppshipin()) || TextUtils.isEmpty(appInfo
                .getAppshipinfenmian())) {
            AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbar
                    .getLayoutParams();
            params.height = (int) getResources().getDimension(R.dimen.app_bar_height);
            collapsingToolbar.setLayoutParams(params);
            titleBarView.getBackground().mutate().setAlpha(255);
            titleText.setVisibility(View.VISIBLE);
        } else {
            videoPlayer.setUp(appInfo.getAppshipin(), null, "", appInfo
                    .getAppshipinfenmian());
            // The video is set up paused; playback starts only when the user acts.
            videoPlayer.pauseVideo(true);
            // The threshold is negative because AppBarLayout reports offsets of zero or below
            // while it collapses.
            changeTipOffset = -(int) getResources().getDimension(R.dimen.change_tip_height);
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    Logger.debug("verticalOffset" + verticalOffset + " changeTip" +
                            changeTipOffset);
                    // The title bar alpha grows linearly with the scroll. For example, with
                    // changeTipOffset at -200, an offset of -100 gives rint(127.5), which is 128,
                    // and an offset of -200 gives 255; further scrolling stays at 255.
                    titleBarView.getBackground().mutate().setAlpha(Math.min(255, (int) Math.rint(255 *
                            verticalOffset / (float) changeTipOffset)));
                    // The title text appears once the bar has scrolled at least as far as the
                    // threshold.
                    titleText.setVisibility(Math.abs(verticalOffset) >= Math.abs(changeTipOffset) ?
                            View.VISIBLE : View.GONE);
                }
            });
        }
        titleText.setText(AppUtils.trimOrEmpty(appInfo.getName()));
        nameText.setText(AppUtils.trimOrEmpty(appInfo.getName()));
        if (appInfo.isH5()) {
            bottomLeftText.setText(AppUtils.formatCount(appInfo.getDownloadcount(),
                    "次启动"));
        } else {
            bottomLeftText.setText(AppUtils.getDownloadCountText(appInfo.getDownloadcount()) +
                    (TextUtils.isEmpty(appInfo.getSize()) ? "" : " | " + appInfo.getSize()));
        }
        // Progress runs from 0 to 50, so the star value is read as an integer on that scale.
        ratingBar.setMax(50);
        ratingBar.setProgress(AppUtils.toInt(appInfo.star));
        ratingBar.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(appInfo.getTagname())) {
            // A tag string without a comma becomes a single-element array; otherwise it is split
            // on commas.
            if (appInfo.getTagname().indexOf(",") == -1) {
                tagNames = new String[]{appInfo.getTagname()};
            } else {
                tagNames = appInfo.getTagname().split(",");
            }
            tagView.setTags(tagNames, false).apply();
            tagView.setOnTagClickListener(new FlowTagView.OnTagClickListener() {
                @Override
                public void onTagClick(FlowTagView view, int position, String tag) {
                    // The tag click index is bounds-checked against the array that is current when
                    // the click happens.
                    if (tagNames != null && position >= 0 && position < tagNames.length) {
                        if (appInfo.isH5()) {
                            ToastUtils.show(hostActivity, "h5");
                        } else {
                            Bundle intentExtras = new Bundle();
                            intentExtras.putString("key_soft_tag", tagNames[position]);
                            AppUtils.launchActivity(hostActivity, SearchActivity.class,
                                    intentExtras);
                            // RefreshEvent is posted so that this screen's video stops when the
                            // search page opens.
                            EventBus.getDefault().post(new RefreshEvent());
                        }

                    }
                }
            });
        }
        // The badge follows the gift flag on every call, so it is hidden again when the flag is
        // false.
        giftBadge.setVisibility(appInfo.isIsgift() ? View.VISIBLE : View.GONE);
        ImageLoader.loadIcon(appInfo.getLogo(), logoView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (videoPlayer != null) {
            // The player sees every key first, but the key is always passed on to the default
            // handling as well.
            videoPlayer.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.nav_left_btn:
                    if (!isActivityOpen(MainActivity.class)) {
                        Intent intent = getPackageManager().getLaunchIntentForPackage
                                (getPackageName());
                        startActivity(intent);
                    }
                    finish();
                    break;
                case R.id.nav_right_view:
                    ToastUtils.show(hostActivity, "分享");
                    break;
                case R.id.iv_download:
                    Intent intent = new Intent(hostActivity, TittleFragmentActivity.class);
                    intent.putExtra("title", ViewUtils.getAppContext().getString(R.string.download_manager));
                    intent.putExtra("tag", "download_fragment");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    hostActivity.startActivity(intent);
                    break;
                case R.id.down_progress_bar:
                    // Clicks are ignored until the brief has produced an appInfo.
                    if (appInfo != null) {
                        if (appInfo.isEmu()) {
                            String packageName = appInfo.getMoniqibaoming();
                            AppUtils.promptPluginUpdate(hostActivity, packageName, appInfo,
                                    AppUtils.parseIntSafe(appInfo.getMoniqibanbenhao()));
                            // For emulator apps, the plugin update prompt is shown first, and the
                            // normal download or launch action still runs after it.
                            AppActionHelper.handleClick(appInfo, hostActivity, 501);
                        } else if (appInfo.isH5()) {
                            ToastUtils.show(hostActivity, "H5！");
                        } else {
                            AppActionHelper.handleClick(appInfo, hostActivity, 501);
                        }
                    }

                    break;

                case R.id.no_data:
                    // Retrying puts the loading view back and sends the same message that performs
                    // the initial brief request.
                    switchViewState(MSG_LOAD);
                    messageHandler.sendEmptyMessage(MSG_LOAD);
                    break;

                case R.id.down_favorite:
                    if (!LoginManager.getInstance().isLoggedIn()) {
                        ToastUtils.show(hostActivity, "未登录！");
                    }
                    break;
                case R.id.down_share:
                    if (!LoginManager.getInstance().isLoggedIn()) {
                        ToastUtils.show(hostActivity, "未登录！");
                    }
                    break;

                case R.id.comment_bottom_layout:
                    if (!LoginManager.getInstance().isLoggedIn()) {
                        ToastUtils.show(hostActivity, "未登录！");
                    }
                    break;
                default:
                    break;
            }
        }
    };
    HttpCallback<AppBrief> briefRequestCallback = new HttpCallback<AppBrief>() {
        @Override
        public void onSuccess(AppBrief result) {
            // The spinner is hidden on any successful response, whether or not the brief turns out
            // to be usable.
            progressBar.setVisibility(View.GONE);
            if (result != null) {
                // The content view takes focus so the screen does not open scrolled to a focusable
                // child.
                softContentView.setFocusable(true);
                softContentView.setFocusableInTouchMode(true);
                softContentView.requestFocus();
                appBrief = result;
                // A brief counts as usable only with a non-zero status and a non-empty list;
                // anything else shows the no-data state.
                if (appBrief != null && appBrief.status != 0 && !TextUtils.isEmpty
                        (appBrief.list)) {
                    switchViewState(16);
                    populateBrief(appBrief);
                } else {
                    switchViewState(19);
                }
            } else {
                switchViewState(19);
            }
        }

        @Override
        public void onFailure(String errorNo) {
            switchViewState(19);
        }
    };

    /**
     * Two independent requests are made here: the vendor brief and page 1 of the category list.
     * Failures are ignored. Each result is kept and goes to its listener if one is set; otherwise
     * setResultListeners hands it over.
     */
    private void loadRelatedApps(AppInfo appInfo) {
        ApiClient.getInstance(hostActivity).getVendorBrief(new HttpCallback<AppBrief>() {
            @Override
            public void onSuccess(final AppBrief briefNew) {
                vendorBrief = briefNew;
                if (briefResultListener != null) {
                    briefResultListener.onBriefLoaded(briefNew);
                }
            }

            @Override
            public void onFailure(String errorNo) {
            }
        }, appInfo.getChangshang() == null ? "" : appInfo.getChangshang());
        ApiClient.getInstance(hostActivity).getCategoryApps(new HttpCallback<AppInfo>() {
            @Override
            public void onSuccess(AppInfo appInfo) {
            }

            @Override
            public void onSuccessList(List<AppInfo> appInfos) {
                super.onSuccessList(appInfos);
                relatedApps = appInfos;
                if (relatedAppListener != null) {
                    relatedAppListener.onRelatedAppsLoaded(appInfos);
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        }, 1, appInfo.getCategoryid());
    }

    private void populateBrief(AppBrief appBrief) {
        List<String> tabNames = new ArrayList<>();
        List<Integer> tabCounts = new ArrayList<>();
        // Each section is parsed only when its JSON string is non-empty. An empty section leaves
        // the earlier list, or null, in place.
        if (!TextUtils.isEmpty(appBrief.commentlist)) {
            comments = JsonUtil.fromJsonList(appBrief.commentlist, AppComment.class);
        }
        if (!TextUtils.isEmpty(appBrief.find)) {
            findInfos = JsonUtil.fromJsonList(appBrief.find, FindInfo.class);
        }
        if (!TextUtils.isEmpty(appBrief.gong)) {
            strategyInfos = JsonUtil.fromJsonList(appBrief.gong, StrategyInfo.class);
        }
        if (!TextUtils.isEmpty(appBrief.activitys)) {
            actionInfos = JsonUtil.fromJsonList(appBrief.activitys, StrategyInfo.class);
        }
        if (!TextUtils.isEmpty(appBrief.packinfos)) {
            giftInfos = JsonUtil.fromJsonList(appBrief.packinfos, GiftInfo.class);
        }
        // The home tab is always first and carries a badge count of 0. Each optional tab is added
        // only when its list is non-empty, and it appends its name, fragment and count in the same
        // order, so all three lists stay index-aligned.
        tabNames.add(getResources().getString(R.string.detail_home));
        tabCounts.add(0);
        SoftDetailHomeFragment softDetailHomeFragment = new SoftDetailHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("appid", appId);
        softDetailHomeFragment.setArguments(bundle);
        fragments.add(softDetailHomeFragment);
        if (comments != null && comments.size() > 0) {
            tabNames.add(getResources().getString(R.string.detail_comment));
            fragments.add(new SoftDetailCommentFragment());
            tabCounts.add(comments.size());
            // Comments, when present, always come right after home, so their tab index is fixed at
            // 1.
            commentTab = 1;
        }
        if (findInfos != null && findInfos.size() > 0) {
            tabNames.add(getResources().getString(R.string.detail_find));
            fragments.add(new SoftDetailFindFragment());
            tabCounts.add(findInfos.size());
        }
        if (giftInfos != null && giftInfos.size() > 0) {
            tabNames.add(getResources().getString(R.string.detail_gift));
            fragments.add(new SoftDetailGiftFragment());
            tabCounts.add(giftInfos.size());
        }
        if (strategyInfos != null && strategyInfos.size() > 0) {
            tabNames.add(getResources().getString(R.string.detail_strategy));
            fragments.add(new SoftDetailStrategyFragment());
            tabCounts.add(strategyInfos.size());
        }
        if (actionInfos != null && actionInfos.size() > 0) {
            tabNames.add(getResources().getString(R.string.detail_action));
            fragments.add(new SoftDetailActionFragment());
            tabCounts.add(actionInfos.size());
        }
        pagerAdapter = new SoftDetailPagerAdapter(getSupportFragmentManager(), tabNames,
                fragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
        // Badges are set only for positive counts, at the same index as the tab.
        for (int i = 0; i < tabCounts.size(); i++) {
            if (tabCounts.get(i) > 0) {
                tabStrip.setBadgeCount(i, tabCounts.get(i));
            }
        }
        AppInfo parsedInfo = JsonUtil.fromJson(appBrief.list, AppInfo.class);
        if (parsedInfo != null) {
            // The emulator flag is written back from its own getter before the stored download
            // state is merged in.
            parsedInfo.setIsEmu(parsedInfo.isEmu());
            appInfo = AppActionHelper.updateAppStatus(parsedInfo, appInfoDaoHelper);
            // 资源加载
            loadRelatedApps(appInfo);
            // The download key is chosen in this order: the download URL for emulator apps,
            // otherwise the source URL, and if that is empty, the app id.
            downloadUrl = appInfo.isEmu() ? appInfo.getDownurl() :
                    !TextUtils.isEmpty(appInfo.getSourceurl()) ? appInfo.getSourceurl() :
                            appInfo.getId();
            // The header details and the progress button are filled only for apps that have a
            // download key; an H5 app's button reads "open".
            if (!TextUtils.isEmpty(downloadUrl)) {
                if (appInfo.isH5()) {
                    downloadProgress.setText(hostActivity.getResources().getString(R.string
                            .download_open));
                } else {
                    updateProgressButton(downloadProgress, appInfo);
                }
                showAppDetail();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppStatusEvent statusEvent) {
        // Events are matched to this app by download URL after trimming; events for other apps
        // only refresh the point counter.
        if (appInfo != null && AppUtils.trimOrEmpty(appInfo.getDownurl()).equals(statusEvent.getAppInfo().getDownurl())) {
            appInfo.setAppStatus((statusEvent.getAppInfo().getAppStatus()));
            appInfo.setProgress(statusEvent.getAppInfo().getProgress());
            appInfo.setDownloadId(statusEvent.getAppInfo().getDownloadId());
            appInfo.speed = statusEvent.getAppInfo().speed;
            appInfo.mTotalSize = statusEvent.getAppInfo().mTotalSize;
            appInfo.mCurrentSize = statusEvent.getAppInfo().mCurrentSize;
            updateProgressButton(downloadProgress, appInfo);
        }
        // The point counter is not refreshed for status-3 events, which are the frequent
        // per-progress updates.
        if (this.pointText != null && statusEvent.getAppInfo().getAppStatus() != 3) {
            ViewUtils.updatePoint(this.pointText);
        }
    }

    private void updateProgressButton(ItemProgress bar, AppInfo apkInfo) {
        int status = apkInfo.getAppStatus();
        Logger.debug("testtemp s=" + status + " bar.getProgress()=" + bar.getProgress());

        // Speed is shown only while the status is 3 and either a total size is known that the
        // current size has not passed, or a positive speed is reported. Any other case shows 0
        // B/s.
        if (status == 3 &&
                (apkInfo.mTotalSize > 0 && apkInfo.mTotalSize >= apkInfo.mCurrentSize
                        || apkInfo.speed > 0)) {
            // The speed value is multiplied by 1024 before formatting; for example, 512 becomes
            // 524288 bytes and is formatted as about 512 KB.
            speedText = formatSpeed(apkInfo.speed * 1024) + "/s    ";
        } else {
            speedText = "0 B/s    ";
        }
        float progress = apkInfo.getProgress();
        // The "in progress" background is used only when status 1 has no progress yet. The
        // branches below can still override the background for statuses 7, 5 and 8.
        if (1 == status && progress <= 0) {
            bar.setBackground(ApplicationApp.getContext().getResources().getDrawable(R.drawable
                    .detail_progress_ing));
        } else {
            bar.setBackground(ApplicationApp.getContext().getResources().getDrawable(R.drawable
                    .detail_progress_normal));
        }
        if (1 == status) {
            bar.setProgress(progress);
            if (progress > 0) {
                bar.setText(ApplicationApp.getContext().getResources().getString(R.string
                        .download_continue));
            } else {
                bar.setText(ApplicationApp.getContext().getResources().getString(R.string
                        .download_start));
            }
        } else if (6 == status) {
            bar.setProgress(progress);
            bar.setText("等待..");
        } else if (3 == status) {
            bar.setProgressAndSpeed(progress, speedText);
        } else if (2 == status) {
            bar.setProgress(progress);
            bar.setText("继续");
        } else if (9 == status) {
            bar.setProgress(progress);
            bar.setText("失败");
        } else if (4 == status) {
            bar.setProgress(progress);
            // For status 4, the bar is forced to full regardless of the stored progress.
            bar.setProgress(100);
            bar.setText(ApplicationApp.getContext().getResources().getString(R.string.download_install));
        } else if (7 == status) {
            bar.setProgress(progress);
            bar.setText("更新");
            bar.setBackground(ApplicationApp.getContext().getResources().getDrawable(R.drawable
                    .detail_progress_ing));
        } else if (5 == status) {
            // Statuses 5 and 8 change only the text and background, and leave the progress value
            // unchanged.
            bar.setText("启动");
            bar.setBackground(ApplicationApp.getContext().getResources().getDrawable(R.drawable
                    .detail_progress_ing));
        } else if (8 == status) {
            bar.setText("解压中");
            bar.setBackground(ApplicationApp.getContext().getResources().getDrawable(R.drawable
                    .detail_progress_ing));
        } else {
            bar.setProgress(progress);
            bar.setText(ApplicationApp.getContext().getResources().getString(R.string.download_start));
        }
    }

    /**
     * This uses the platform's size formatting, with units chosen for the device locale.
     */
    private String formatSpeed(long speed) {
        return Formatter.formatFileSize(App.getContext(), speed);
    }

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The token is sent only for a logged-in user and is null otherwise.
                case MSG_LOAD:
                    String token = null;
                    if (LoginManager.getInstance().isLoggedIn()) {
                        token = LoginManager.getInstance().getToken();
                    }
                    Log.d("lytest", "handleMessage");
                    ApiClient.getInstance(hostActivity).getAppBrief(briefRequestCallback, appId, AppUtils.getUniqueId
                            (hostActivity), token);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    }

    public interface BriefCallback {
        void onBriefReady(AppBrief appBrief);
    }

    public interface RelatedAppListener {
        void onRelatedAppsLoaded(List<AppInfo> relatedApps);
    }


    public interface BriefListener {
        void onBriefLoaded(AppBrief appBrief);
    }


    public interface CommentListener {
        void onCommentsLoaded(List<AppComment> commentList);
    }

    public interface StrategyListener {
        void onStrategiesLoaded(List<StrategyInfo> strategyInfos);
    }

    public interface FindListener {
        void onFindsLoaded(List<FindInfo> findInfos);
    }

    public interface GiftListener {
        void onGiftsLoaded(List<GiftInfo> giftInfos);
    }

    private static boolean isInsideFolder(File dir, File file) {
        try {
            // A separator is appended so a sibling directory whose name has the same prefix (such
            // as "apk2") does not count as inside. Canonical paths resolve ".." segments before
            // the comparison.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public void saveShortcut(Context context) {
        File iconDir = new File(Environment.getExternalStorageDirectory() +
                File.separator + "OEM_fba_game" + File.separator + "apk");
        File iconFile = new File(iconDir, appId + ".png");
        // The icon file name comes from the intent's app id. If the resolved path leaves the icon
        // folder, no shortcut is made.
        if (!isInsideFolder(iconDir, iconFile)) {
            return;
        }
        // The logo download is awaited on the calling thread, and appInfo must already be loaded.
        FutureTarget<File> logoFuture = ImageLoader.downloadImageFile(App.getContext(), appInfo.getLogo());
        try {
            AssetUtil.copyFile(logoFuture.get().getPath(), iconFile.getPath());
            Bitmap bitmap = BitmapFactory.decodeFile(iconFile.getPath());
            // The pin API is used where the launcher supports it; otherwise the legacy
            // install-shortcut broadcast is used.
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
                // Both shortcut types reopen this screen with the same appid and appname extras
                // that onCreate reads.
                Intent shortcutIntent = new Intent(context, SoftDetailActivity.class);
                shortcutIntent.putExtra("appid", appId);
                shortcutIntent.putExtra("appname", appName);
                shortcutIntent.setAction("android.intent.action.VIEW");
                // The app id is used as the shortcut id, so pinning the same app again refers to
                // the same shortcut.
                ShortcutInfoCompat shortcutInfo = new ShortcutInfoCompat.Builder(context, appId)
                        .setIcon(IconCompat.createWithBitmap(bitmap))
                        .setLongLabel(appName)
                        .setShortLabel(appName)
                        .setIntent(shortcutIntent)
                        .build();
                // The receiver is notified through this sender once the launcher accepts the pin
                // request.
                PendingIntent shortcutCallBackIntent = PendingIntent.getBroadcast(context, 0,
                        new Intent(context, InstallShortcutReceiver
                                .class), PendingIntent.FLAG_UPDATE_CURRENT);
                ShortcutManagerCompat.requestPinShortcut(context,
                        shortcutInfo, shortcutCallBackIntent.getIntentSender());
            } else {
                Intent shortcut = new Intent(
                        "com.android.launcher.action" + "" +
                                ".INSTALL_SHORTCUT");
                // 不允许重复创建
                shortcut.putExtra("duplicate", false);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, bitmap);
                // 指定快捷方式的启动对象
                Intent shortcutIntent = new Intent(
                        Intent.ACTION_MAIN);
                shortcutIntent.putExtra("appid", appId);
                shortcutIntent.putExtra("appname", appName);
                shortcutIntent.setClass(this, SoftDetailActivity.class);
                shortcutIntent.setAction("android.intent.action.VIEW");
                shortcutIntent.addCategory("android.intent.category.LAUNCHER");
                shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                sendBroadcast(shortcut);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
    }


}
