/*
 * Shows an app's detail page: an HTML summary that toggles between a short and a full view, a
 * strip of screenshots, and two grids of other apps shown four at a time. Data does not come from
 * this fragment; it arrives through three callbacks that the host SoftDetailActivity receives once
 * onStart registers the fragment. onBriefReady fills the summary and screenshots. onBriefLoaded
 * fills the same-firm grid from the brief's changshang field. onRelatedAppsLoaded fills the
 * favorite grid. Each grid keeps its own page index and page count, and the change buttons cycle
 * through the pages.
 */
package com.android.btgame.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.btgame.activity.SoftDetailActivity;
import com.android.btgame.adapter.HomeHotGridAdapter;
import com.android.btgame.common.JsonUtil;
import com.android.btgame.dao.AppInfo;
import com.android.btgame.model.AppBrief;
import com.android.btgame.model.ScreenShot;
import com.android.btgame.view.AppDetailHorizontalScrollView;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.Arrays;
import java.util.List;

/**
 * One instance serves as the click handler and as all three result listeners of the host activity.
 */
public class SoftDetailHomeFragment extends BaseFragment implements View.OnClickListener,
        SoftDetailActivity.BriefListener, SoftDetailActivity.RelatedAppListener, SoftDetailActivity.BriefCallback {

    /**
     * Stays empty when the fragment is created without arguments.
     */
    private String appId = "";
    private LinearLayout favoriteChangeLayout;

    private LinearLayout sameFirmChangeLayout;
    private final int pageSize = 4;
    /**
     * The page index runs from 0 to favoritePageCount - 1, and the change button wraps it back to
     * 0 after the last page.
     */
    private int favoritePageIndex = 0;
    private TextView summaryText;
    private TextView summaryShortText;
    /**
     * True while the full summary is shown and the short one is hidden.
     */
    private boolean summaryExpanded = false;
    private long timestamp;
    private ImageView favoriteChangeImage;
    private ImageView sameFirmChangeImage;
    private HomeHotGridAdapter favoriteAdapter;
    private HomeHotGridAdapter sameFirmAdapter;
    private GridView favoriteGrid;
    private GridView sameFirmGrid;
    private AppInfo appInfo;
    private String statisticId = "";
    private ImageView openCloseIcon;
    private String[] imageUrls;
    private Activity activity;
    /**
     * Holds the app's source URL, or its id when the URL is empty; only whether it is empty
     * matters here.
     */
    private String sourceUrl = "";
    private List<AppInfo> favoriteApps;
    private List<AppInfo> sameFirmApps;
    private Animation changeAnimation;
    private int favoritePageCount;
    private int sameFirmPageCount;
    private int sameFirmPageIndex;
    private int itemCount;
    private AppBrief appBrief;
    private AppDetailHorizontalScrollView imageScrollView;
    private ScreenShot screenShot;
    private View rootView;
    /**
     * This is replaced on every onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @BindView(R.id.v_line_one)
    View vLineOne;

    @BindView(R.id.v_line_two)
    View vLineTwo;

    @BindView(R.id.ll_people_favorite)
    LinearLayout llPeopleFavorite;

    @BindView(R.id.ll_same_firm_game)
    LinearLayout llSameFirmGame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle args = getArguments();
        // Without arguments, appId keeps its empty default.
        if (args != null) {
            appId = args.getString("appid");
        }
    }

    @Override
    @SuppressLint("InflateParams")
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is cached across view recreations, so findViewById lookups and
        // listeners are set up only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_soft_detail_home_view, null);
            ButterKnife.bind(this, rootView);
            initViews(rootView);
        }
        // A cached view may still be attached to its old container, and returning it while it has
        // a parent would fail when it is added again.
        ViewGroup parentViewGroup = (ViewGroup) rootView.getParent();

        if (parentViewGroup != null) {
            parentViewGroup.removeView(rootView);
        }

        // Binding again is required because onDestroyView unbinds, which sets the four @BindView
        // fields to null while the cached view lives on.
        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }


    @Override
    public void onRefreshRequested() {
    }

    @Override
    public void onDataCleared() {

    }

    private void initViews(View rootView) {
        favoriteChangeImage = rootView.findViewById(R.id.game_img_change);
        sameFirmChangeImage = rootView.findViewById(R.id.game_img_change2);

        // Both change buttons share this one animation instance.
        changeAnimation = AnimationUtils.loadAnimation(favoriteChangeImage.getContext(), R.anim.game_change_img_anim);
        changeAnimation.setInterpolator(new DecelerateInterpolator());

        favoriteChangeLayout = rootView.findViewById(R.id.ll_change);
        sameFirmChangeLayout = rootView.findViewById(R.id.ll_change2);

        favoriteChangeLayout.setOnClickListener(this);
        sameFirmChangeLayout.setOnClickListener(this);
        openCloseIcon = rootView.findViewById(R.id.iv_open_close);
        summaryText = rootView.findViewById(R.id.summary_soft);
        summaryShortText = rootView.findViewById(R.id.soft_summary_short);
        imageScrollView = rootView.findViewById(R.id.horizontal_layout);
        imageScrollView.setNestedScrollingEnabled(false);


        favoriteGrid = rootView.findViewById(R.id.soft_detail_favorite);
        sameFirmGrid = rootView.findViewById(R.id.soft_detail_favorite2);
        openCloseIcon.setOnClickListener(this);


    }

    @Override
    public void onStart() {
        // The cast requires a SoftDetailActivity host; any other activity throws
        // ClassCastException.
        super.onStart();
        ((SoftDetailActivity) activity).setResultListeners(this,
                this, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_open_close:
                // This swaps which of the two summary views is visible and switches the arrow icon
                // to match the new state.
                if (summaryExpanded) {
                    summaryText.setVisibility(View.GONE);
                    summaryShortText.setVisibility(View.VISIBLE);
                    openCloseIcon.setImageDrawable(getResources().
                            getDrawable(R.drawable.arrow_open));
                    summaryExpanded = false;
                } else {
                    openCloseIcon.setImageDrawable(
                            getResources().getDrawable(R.drawable.arrow_close));
                    summaryText.setVisibility(View.VISIBLE);
                    summaryShortText.setVisibility(View.GONE);
                    summaryExpanded = true;
                }
                break;
            case R.id.ll_change:
                favoriteChangeImage.startAnimation(changeAnimation);
                // The index wraps around, so with 3 pages the sequence is 0, 1, 2, 0.
                if (favoritePageIndex == favoritePageCount - 1) {
                    favoritePageIndex = 0;
                } else {
                    favoritePageIndex += 1;
                }
                showFavoritePage();
                break;
            case R.id.ll_change2:
                sameFirmChangeImage.startAnimation(changeAnimation);
                if (sameFirmPageIndex == sameFirmPageCount - 1) {
                    sameFirmPageIndex = 0;
                } else {
                    sameFirmPageIndex += 1;
                }
                showSameFirmPage();
                break;
        }
    }



    private void showFavorites(List<AppInfo> apps) {
        favoriteApps = apps;
        // The change button appears only when there is more than one page, which means more than 4
        // apps.
        if (favoriteApps != null && favoriteApps.size() > 4) {
            favoriteChangeLayout.setVisibility(View.VISIBLE);
        } else {
            favoriteChangeLayout.setVisibility(View.GONE);
        }
        if (favoriteApps != null && favoriteApps.size() > 0) {
            int size = favoriteApps.size();
            // The count is the number of pages of four, rounded up: 10 apps give 10 / 4 + 1 = 3
            // pages, and 8 apps give 2.
            favoritePageCount = size % 4 == 0 ? size / 4 : size / 4 + 1;
            showFavoritePage();
        } else {
            // With no apps, the section and its divider line are hidden.
            vLineOne.setVisibility(View.GONE);
            llPeopleFavorite.setVisibility(View.GONE);
        }
    }

    private void loadSameFirmGames() {

            // The same-firm list is parsed from the brief, so onBriefLoaded must have set appBrief
            // first.
            sameFirmApps = JsonUtil.fromJsonList(appBrief.changshang, AppInfo.class);

            if (sameFirmApps != null && sameFirmApps.size() > 4) {
                sameFirmChangeLayout.setVisibility(View.VISIBLE);
            } else {
                sameFirmChangeLayout.setVisibility(View.GONE);
            }
            if (sameFirmApps != null && sameFirmApps.size() > 0) {
                int size = sameFirmApps.size();
                sameFirmPageCount = size % 4 == 0 ? size / 4 : size / 4 + 1;
                showSameFirmPage();

            } else {
                vLineTwo.setVisibility(View.GONE);
                llSameFirmGame.setVisibility(View.GONE);
            }


    }

    private void bindAppBrief(AppBrief appBrief) {
        // The brief's list field is parsed as a single AppInfo. A null result leaves the summary
        // and screenshots as they are.
        appInfo = JsonUtil.fromJson(appBrief.list, AppInfo.class);
        if (appInfo != null) {
            // The source URL falls back to the app id when the URL is empty. Summary and images
            // are filled only if the result is non-empty.
            sourceUrl = TextUtils.isEmpty(appInfo.getSourceurl()) ?
                    appInfo.getId() : appInfo.getSourceurl();
            if (!TextUtils.isEmpty(sourceUrl)) {
                setSummary();
                setImages();
            }
        }
    }

    public void showFavoritePage() {
        // Page 2 of 10 apps gives start 8 and end 12. End is clamped to 10, so subList(8, 10)
        // returns the last 2 apps.
        int start = favoritePageIndex * 4;
        int end = (favoritePageIndex + 1) * 4;
        if (end >= favoriteApps.size()) {
            end = favoriteApps.size();
        }
        showFavoriteGrid(favoriteApps.subList(start, end));
    }

    public void setSummary()
    {
        // Both views get the same HTML-rendered text, and the toggle only changes which one is
        // visible.
        summaryText.setText(Html.fromHtml(appInfo.summary));
        summaryShortText.setText(Html.fromHtml(appInfo.summary));
    }

    public void showSameFirmPage() {
        int start = sameFirmPageIndex * 4;
        int end = (sameFirmPageIndex + 1) * 4;
        if (end >= sameFirmApps.size()) {
            end = sameFirmApps.size();
        }
        showSameFirmGrid(sameFirmApps.subList(start, end));
    }

    public void setImages()
    {
        if(!TextUtils.isEmpty(appInfo.imgurl)) {
            imageScrollView.setVisibility(View.VISIBLE);
            // The image URLs come as one string separated by "@@@", and it is split into the list
            // the scroll view shows.
            imageUrls = appInfo.imgurl.split("@@@");
            imageScrollView.setImageList(Arrays.asList(imageUrls));
        }else {
            imageScrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBriefReady(AppBrief brief) {
        appBrief = brief;
        bindAppBrief(appBrief);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears the bound fields. onCreateView binds them again if the cached view is
        // reused.
        unbinder.unbind();
    }


    @Override
    public void onBriefLoaded(AppBrief brief) {
        // This callback and onBriefReady both store the brief, but each one fills a different part
        // of the page.
        appBrief = brief;
        loadSameFirmGames();
    }

    @Override
    public void onRelatedAppsLoaded(List<AppInfo> apps) {
        showFavorites(apps);
    }

    public void showFavoriteGrid(List<AppInfo> data) {
        // The adapter is created on the first page shown and attached to the grid once. Later
        // pages only replace its data.
        if (favoriteAdapter == null) {
            favoriteAdapter = new HomeHotGridAdapter(activity, data, R.layout.detail_same_firm_gridview_item);
            // The two grids pass different source values to otherwise identical adapters.
            favoriteAdapter.setSource(503);
            favoriteGrid.setAdapter(favoriteAdapter);
        } else {
            favoriteAdapter.setData(data);
        }
    }

    public void showSameFirmGrid(List<AppInfo> data) {
        if (sameFirmAdapter == null) {
            sameFirmAdapter = new HomeHotGridAdapter(activity, data, R.layout.detail_same_firm_gridview_item);
            sameFirmAdapter.setSource(502);
            sameFirmGrid.setAdapter(sameFirmAdapter);
        } else {
            sameFirmAdapter.setData(data);
        }
    }


    public class ImageHolder {
        private ImageView image;
    }
}
