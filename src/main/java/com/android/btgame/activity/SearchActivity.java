/*
 * Runs a game search screen with two panes: a recommendation list and a paged result list. The
 * recommendation list has a header of hot games and hot keywords, a body of saved search history,
 * and a footer that clears that history. Started with a "key_soft_tag" extra, the screen searches
 * that tag at once; otherwise it loads recommendations. A keyword search goes through doSearch,
 * which records history, resets paging and calls requestSearchPage. searchCallback then appends
 * each page and advances pageIndex, and load-more repeats the request. showRecommend and
 * showResults decide which pane is visible, and a touch outside the focused text field hides the
 * keyboard.
 */
package com.android.btgame.activity;

import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.btgame.adapter.RecycleViewVerticalAdapter;
import com.android.btgame.adapter.SearchRecomAdapter;
import com.android.btgame.adapter.TingWanHotSearchAdapter;
import com.android.btgame.adapter.TingWanSearchRecAdapter;
import com.android.btgame.app.App;
import com.android.btgame.common.FullyLinearLayoutManager;
import com.android.btgame.common.XRecyclerViewListener;
import com.android.btgame.common.AppCache;
import com.android.btgame.common.JsonUtil;
import com.android.btgame.common.executor.BackgroundExecutor;
import com.android.btgame.dao.AppInfo;
import com.android.btgame.events.EventBusHelper;
import com.android.btgame.model.ListResult;
import com.android.btgame.model.TingwanSearchRecomInfo;
import com.android.btgame.net.ApiClient;
import com.android.btgame.net.HttpCallback;
import com.android.btgame.util.AppActionHelper;
import com.android.btgame.util.AppUtils;
import com.android.btgame.util.LoadingDrawable;
import com.android.btgame.util.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.oem.a_zshbwwdyb_3146792_game.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    protected FrameLayout loadingView;
    private TextView noDataView;
    private TextView hotGameTitleView;
    private TextView hotSearchTitleView;
    RecyclerView hotGameRecyclerView;
    RecyclerView hotSearchRecyclerView;
    /**
     * Tag taken from the intent; a non-empty value makes onCreate run a tag search instead of
     * loading recommendations.
     */
    private String softTag = null; //软件标识
    /**
     * Sent with every search request. Only the tag search in onCreate sets it true; keyword
     * searches set it back to false.
     */
    private boolean isSoftTagSearch = false; //是否是tag点击搜索
    @BindView(R.id.rv_search_recom)
    XRecyclerView rvSearchRecom;
    private ImageView backButton;
    private TextView searchTitleView;
    private EditText searchEditText;
    private ImageView goSearchButton;
    private ProgressBar progressBar;
    private String keyword;
    private XRecyclerView resultRecyclerView;
    private RecycleViewVerticalAdapter resultAdapter;
    /**
     * Backs historyAdapter with the newest keyword first. It is stored as JSON in AppCache each
     * time updateHistoryView runs.
     */
    private List<String> searchHistory = new ArrayList<>(); //搜索记录
    /**
     * The list handed to resultAdapter; resetPage empties it through the adapter.
     */
    private List<AppInfo> searchResults = new ArrayList<>(); //搜索结果数组
    private TextView clearRecordView;

    private SearchRecomAdapter historyAdapter = null; //搜索记录适配器
    public int pageSize;
    /**
     * Incremented before each recommendation request, so the first request asks for page 1.
     */
    public int recomPage = 0; //推荐列表刷新的次数，便于获取下一页
    /**
     * Page number of the next search request. It starts at 1, goes back to 1 in resetPage, and
     * rises only when a response brings a non-empty list; for example, page 1 with 10 items makes
     * load-more ask for page 2.
     */
    public int pageIndex = 1; //搜索结果列表翻页，便于获取下一页
    private int lastIndex;
    /**
     * Cleared on a failed recommendation request and set again on success. While false,
     * loadRecommend shows a toast instead of asking.
     */
    private boolean hasMoreRecom = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tag branch below uses searchTitleView, progressBar, loadingView and noDataView,
        // which initViews assigns, so they must be set by the time super.onCreate returns.
        setContentView(R.layout.activity_search_view);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        try {
           // If reading the extra throws, the exception is printed and softTag stays null, which
           // leads to recommendation mode.
           softTag = getIntent().getStringExtra("key_soft_tag");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(softTag)) {
            loadRecommend();
        } else {
            // Follows the same steps as doSearch, except that the tag is not added to history and
            // the request is flagged as a tag search.
            keyword = softTag;
            isSoftTagSearch = true; //进行tag点击搜索
            showResults();
            resetPage();
            searchTitleView.setText("");
            progressBar.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            ApiClient.getInstance(activity).searchGames(
                    searchCallback,
                    keyword,
                    pageIndex,
                    isSoftTagSearch
            );
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initViews() {
        //1.设定布局管理器
        LinearLayoutManager recomListLayoutManager = new LinearLayoutManager(activity);
        // The recommendation pane: header views above, the history list as items, and the
        // clear-history view as footer.
        recomListLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSearchRecom.setLayoutManager(recomListLayoutManager);
        //2.设定各个配置
        rvSearchRecom.getItemAnimator().setChangeDuration(0);
        // Pull-to-refresh is off and load-more on, but the footer is replaced by clearRecordView
        // with callbacks that do nothing, so the footer stays the clear button whatever the load
        // state.
        rvSearchRecom.setPullRefreshEnabled(false);
        rvSearchRecom.setLoadingMoreEnabled(true);
        //3.设定逻辑
        //头部
        View recomHeader = View.inflate(activity, R.layout.tingwan_search_recom_header, null);
        //底部
        clearRecordView = (TextView) View.inflate(activity, R.layout.tingwan_search_record_footer, null);
        // INVISIBLE rather than GONE keeps the footer's space; updateHistoryView shows it once
        // history has an entry.
        clearRecordView.setVisibility(View.INVISIBLE);
        // Routed to clickListener, whose tv_clear_record case empties the history.
        clearRecordView.setOnClickListener(clickListener);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        rvSearchRecom.setFootView(clearRecordView, new com.jcodecraeer.xrecyclerview.CustomFooterViewCallBack() {

            @Override
            public void onLoadingMore(View view) {

            }

            @Override
            public void onLoadMoreComplete(View view) {

            }

            @Override
            public void onSetNoMore(View view, boolean b) {

            }
        });



        clearRecordView.setLayoutParams(params);
        //4.初始化控件
        hotGameRecyclerView = recomHeader.findViewById(R.id.search_detail_recyclerview);
        hotGameTitleView = recomHeader.findViewById(R.id.tv_hot_game_title);
        //热门页面组件
        hotSearchTitleView = recomHeader.findViewById(R.id.tv_hot_search); //热门搜索标题
        hotSearchRecyclerView = recomHeader.findViewById(R.id.rv_hot_search);
        //5.添加数据
        rvSearchRecom.addHeaderView(recomHeader);
        //历史搜索记录列表
        if (historyAdapter == null) {
            historyAdapter = new SearchRecomAdapter(searchHistory, activity);
            historyAdapter.setOnItemClickListener(new SearchRecomAdapter.SearchRecomClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Guards against a position that no longer exists in searchHistory.
                    if (searchHistory.size() > position) {
                        keyword = searchHistory.get(position);
                        searchEditText.setText(keyword);
                        isSoftTagSearch = false;
                        // The keyword is already in history, so addToHistory leaves the order
                        // unchanged.
                        doSearch(keyword);
                    }
                }
            });
            rvSearchRecom.setAdapter(historyAdapter);
        }
        //获取历史记录
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String json = AppCache.getSearchHistory(getApplicationContext());
                if (!TextUtils.isEmpty(json)) {
                    final List<String> history = JsonUtil.fromJsonList(json, String.class);
                    App.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (history != null && history.size() > 0) {
                                searchHistory.addAll(history);
                                clearRecordView.setVisibility(View.VISIBLE);
                            }
                            historyAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        // initResultList creates resultAdapter, which resetPage and searchCallback depend on.
        resultRecyclerView = findViewById(android.R.id.list);
        initResultList();
        backButton = findViewById(R.id.nav_left_btn);
        searchTitleView = findViewById(R.id.search_title);
        searchTitleView.setText(getResources().getString(R.string.hot_search_game));
        searchEditText = findViewById(R.id.gift_search_et);
        searchEditText.setHint(getResources().getString(R.string.game_search_hint));
        searchEditText.addTextChangedListener(textWatcher);
        searchEditText.requestFocus();
        goSearchButton = findViewById(R.id.iv_go_search);
        goSearchButton.setOnClickListener(clickListener);
        progressBar = findViewById(R.id.progressbar);
        progressBar.setIndeterminateDrawable(new LoadingDrawable(activity));
        noDataView = findViewById(R.id.no_data);
        noDataView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_search, 0, 0);
        noDataView.setText("搜索不到?换个词试试!");
        // A tap retries the same page: pageIndex, keyword and the tag flag are unchanged.
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noDataView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                requestSearchPage();
            }
        });
        loadingView = findViewById(R.id.loading);
        LinearLayoutManager hotGameLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        hotGameRecyclerView.setLayoutManager(hotGameLayoutManager);
        FullyLinearLayoutManager hotSearchLayoutManager = new FullyLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        hotSearchRecyclerView.setLayoutManager(hotSearchLayoutManager);
        // loadingView becomes the result list's empty view, so it shows while the result adapter
        // has no items.
        resultRecyclerView.setEmptyView(loadingView);
        backButton.setOnClickListener(clickListener);
        searchEditText.setOnClickListener(clickListener);
        searchTitleView.setOnClickListener(clickListener);


    }


    private HttpCallback searchCallback = new HttpCallback<ListResult>() {
        @Override
        public void onSuccess(ListResult listResult) {
            // loadMoreComplete() is called first so the load-more footer is finished on every
            // response, success or not.
            resultRecyclerView.loadMoreComplete();
            // The result pane is shown even when this response turns out empty.
            progressBar.setVisibility(View.GONE);
            showResults();
            if (listResult != null) {
                // The title shows the server's count field rather than the number of items
                // received.
                searchTitleView.setText("搜索结果(" + listResult.count + ")");
                // Parses the JSON list into AppInfo items and refreshes their app statuses.
                List<AppInfo> list = AppActionHelper.refreshAppStatuses(
                        JsonUtil.fromJsonList(listResult.list, AppInfo.class));
                // A non-empty list is appended and advances pageIndex. A null list ends load-more.
                // An empty list changes neither pageIndex nor the no-more state.
                if (list != null) {
                    if (list.size() > 0) {
                        resultAdapter.appendData(list);
                        pageIndex++;
                    }
                } else {
                    resultRecyclerView.setNoMore(true);
                }
            } else {
                // On the first page, a null result switches to the no-data view and hides the list
                // and title. On later pages it only stops load-more.
                if (pageIndex == 1) {
                    progressBar.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    resultRecyclerView.setVisibility(View.GONE);
                    searchTitleView.setVisibility(View.GONE);
                }
                resultRecyclerView.setNoMore(true);
            }

        }

        @Override
        public void onFailure(String error) {
            resultRecyclerView.loadMoreComplete();
            progressBar.setVisibility(View.GONE);
            // The no-data view appears after a failure on any page; showNoResult adds the "(0)"
            // title and toast only on page 1.
            noDataView.setVisibility(View.VISIBLE);
            showNoResult();
        }
    };

    private HttpCallback recomCallback = new HttpCallback<TingwanSearchRecomInfo>() {
        @Override
        public void onSuccess(TingwanSearchRecomInfo result) {
            progressBar.setVisibility(View.GONE);
            showRecommend();
            // A successful response re-enables further recommendation loads.
            hasMoreRecom = true;
            // The hot games section becomes visible only when the response carries that list, and
            // its adapter is replaced on each response.
            if (result != null && result.getRemen() != null) {
                hotGameRecyclerView.setVisibility(View.VISIBLE);
                hotGameTitleView.setVisibility(View.VISIBLE);
                TingWanSearchRecAdapter recomAdapter =
                        new TingWanSearchRecAdapter(activity, result.getRemen());

                hotGameRecyclerView.setAdapter(recomAdapter);
            }
            if (result != null && result.getSearc() != null) {
                hotSearchRecyclerView.setVisibility(View.VISIBLE);
                hotSearchTitleView.setVisibility(View.VISIBLE);
                TingWanHotSearchAdapter hotSearchAdapter =
                        new TingWanHotSearchAdapter(activity, result.getSearc());
                // Tapping a hot keyword fills the field and runs it as a plain keyword search.
                hotSearchAdapter.setOnItemClickListener(new TingWanHotSearchAdapter.HotSearchClickListener() {
                    @Override
                    public void onKeywordClick(String currentHotKeyword) {
                        if (!TextUtils.isEmpty(currentHotKeyword)) {
                            keyword = currentHotKeyword;
                            searchEditText.setText(keyword);
                            isSoftTagSearch = false;
                            doSearch(keyword);
                        }
                    }
                });

                hotSearchRecyclerView.setAdapter(hotSearchAdapter);
            }
        }

        @Override
        public void onFailure(String error) {
            hasMoreRecom = false;
            ToastUtils.showMessage(activity, R.string.no_more_data);
        }
    };


    // 搜索输入框的文本监听器
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // True only for zero length, since an empty string also trims to "". A field holding
            // just spaces ("  ", length 2) stays in the current pane.
            if (s.toString().trim().equals("") && s.length() == 0) {
                resetTitle();
                showRecommend();
            }
            onSearchTextChanged(s);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            onSearchTextChanged(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString() != null) {
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.nav_left_btn:
                    // Back button leaves the screen through AppUtils.finishActivity.
                    AppUtils.finishActivity(activity);
                    break;
                case R.id.iv_go_search:
                    // The typed text is trimmed first, so doSearch rejects whitespace-only input.
                    doSearch(searchEditText.getText().toString().trim());
                    break;
                case R.id.no_data:
                    requestSearchPage();
                    break;
                case R.id.tv_clear_record:
                    // Clearing empties the list, then updateHistoryView hides the footer and
                    // stores the empty list. The case then falls through to default, which only
                    // breaks.
                    if (searchHistory.size() > 0) {
                        searchHistory.clear();
                        updateHistoryView();
                        ToastUtils.show(activity,
                                "清理成功！");
                    } else {
                        ToastUtils.show(activity,
                                "暂无历史记录，无需清理！");
                    }
                default:
                    break;
            }
        }
    };

    private void onSearchTextChanged(CharSequence s) {
        if (s.length() != 0) {
        }
    }

    private void loadRecommend() {
        // Switches to the recommendation pane before asking, and on refusal as well.
        showRecommend();
        if (hasMoreRecom) {
            recomPage++;
            ApiClient.getInstance(activity).getSearchRecommend(
                    recomCallback,
                    recomPage
            );
        } else {
            ToastUtils.showMessage(activity, R.string.no_more_data);
        }
    }

    /**
     * 点击搜索
     */
    private void doSearch(String keyword) {
        // On empty input nothing changes except the toast.
        if (!AppUtils.isNullOrEmpty(keyword)) { //判断搜索字是否为空
            // Stored in the field because requestSearchPage and the history update read keyword
            // from there.
            this.keyword = keyword;
            //将关键字加入历史记录
            addToHistory();
            isSoftTagSearch = false;
            //显示结果页面，同时重置结果列表
            showResults();
            // Paging is reset before the request, so the first response is read as page 1 and old
            // results are gone.
            resetPage();
            searchTitleView.setText("");
            progressBar.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            requestSearchPage();
        } else {
            ToastUtils.show(activity, "搜索关键词不能为空!");
        }
    }

    private void addToHistory() {
        // New keywords go to the front and repeats keep their position. For example, [b, a] plus
        // "a" stays [b, a], while plus "c" becomes [c, b, a].
        if (searchHistory != null && !searchHistory.contains(keyword)) {
            searchHistory.add(0, keyword);
            updateHistoryView();
        }
    }

    private void updateHistoryView() {
        // The footer is visible while at least one entry exists. The whole list is then stored
        // again as JSON on the calling thread.
        if (searchHistory != null && searchHistory.size() >= 1) {
            clearRecordView.setVisibility(View.VISIBLE);
        } else {
            clearRecordView.setVisibility(View.INVISIBLE);
        }
        if (historyAdapter != null) {
            historyAdapter.notifyDataSetChanged();
        }
        AppCache.saveSearchHistory(activity.getApplicationContext(),
                JsonUtil.toJson(searchHistory));
    }

    private void resetSearch() {
        searchEditText.setText("");
        resetTitle();
        showRecommend();
    }

    private void showRecommend() {
        // Recommendation mode hides the result list and its title; showResults does the reverse.
        rvSearchRecom.setVisibility(View.VISIBLE);
        resultRecyclerView.setVisibility(View.GONE);
        searchTitleView.setVisibility(View.GONE);
    }

    private void showResults() {
        rvSearchRecom.setVisibility(View.GONE);
        resultRecyclerView.setVisibility(View.VISIBLE);
        searchTitleView.setVisibility(View.VISIBLE);

    }

    private void resetTitle() {
        searchTitleView.setText(getResources().getString(R.string.hot_search_game));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration of resultAdapter in initResultList.
        if (resultAdapter != null) {
            EventBusHelper.unregister(resultAdapter);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Sends the current keyword, pageIndex and tag flag without changing them; doSearch, load-more
     * and the no-data retry all use it, and only searchCallback advances the page.
     */
    private void requestSearchPage() {
        ApiClient.getInstance(activity).searchGames(
                searchCallback,
                keyword,
                pageIndex,
                isSoftTagSearch
        );
    }

    public void resetPage() {
        // Requires initResultList to have run, since resultAdapter is used here. It also
        // re-enables load-more after an earlier no-more.
        pageIndex = 1;
        resultRecyclerView.setNoMore(false);
        resultAdapter.clearData();
    }

    private void initResultList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        resultRecyclerView.setLayoutManager(layoutManager);
        resultRecyclerView.getItemAnimator().setChangeDuration(0);
        resultRecyclerView.setPullRefreshEnabled(false);
        // Load-more is triggered when the last visible item comes within two rows of the end.
        resultRecyclerView.setLimitNumberToCallLoadMore(2);
        resultRecyclerView.setRefreshProgressStyle(21);
        XRecyclerViewListener xRecyclerViewListener = new XRecyclerViewListener(resultRecyclerView,activity);
        xRecyclerViewListener.attach();
        resultAdapter = new RecycleViewVerticalAdapter(searchResults, activity);
        resultAdapter.setSourceType(602);
        // The adapter receives EventBus events while the screen lives; onDestroy unregisters it.
        EventBusHelper.register(resultAdapter);
        resultRecyclerView.setAdapter(resultAdapter);
        resultRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                requestSearchPage();
            }
        });
        // Tells the adapter how many header rows the list puts before its items.
        resultAdapter.setOffset(resultRecyclerView.getHeaders_includingRefreshCount());
    }

    public void showNoResult() {
        // Only an empty first page gets the "(0)" title and the hint toast.
        if (pageIndex == 1) {
            searchTitleView.setText("搜索结果(0)");
            ToastUtils.show(activity, "搜索不到?换个词试试!");
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press decides whether to hide the keyboard. The event is always passed on to
        // super, so the touched view still gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutside(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchOutside(View v, MotionEvent ev) {
        // Only a focused EditText counts; with no focus or another view type the touch is treated
        // as inside. The comparisons are strict, so a touch on the exact edge counts as outside.
        // For example, a field at (40,100) sized 600x80 spans x 40 to 640 and y 100 to 180:
        // (300,150) is inside, while (300,250) is outside and hides the keyboard.
        if ((v != null) && (v instanceof EditText)) {
            int[] l = {0, 0};

            v.getLocationInWindow(l);

            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            if ((ev.getX() > left) && (ev.getX() < right) &&
                    (ev.getY() > top) && (ev.getY() < bottom)) {

                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

            // HIDE_NOT_ALWAYS asks the input method to hide unless it was shown explicitly by the
            // user.
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
