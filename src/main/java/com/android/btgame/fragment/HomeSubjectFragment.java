/*
 * Lists subject collections page by page in a pull-to-refresh list, with a horizontal header of
 * recommended subjects. pageNum holds the page being requested: refresh and retry reset it to 1,
 * load-more raises it before asking, and a failed request lowers it again. Every reply goes to
 * dataCallback, which replaces the list on page 1 and appends to it on later pages.
 * updateViewState switches among the loading, list and no-data views.
 */
package com.android.btgame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.btgame.adapter.TingWanSubjectAdapter;
import com.android.btgame.adapter.TingwanHomeSubjectAdapter;
import com.android.btgame.common.XRecyclerViewListener;
import com.android.btgame.model.HomeSubjectInfo;
import com.android.btgame.net.ApiClient;
import com.android.btgame.net.HttpCallback;
import com.android.btgame.util.LoadingDrawable;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.ArrayList;
import java.util.List;

public class HomeSubjectFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.rv_home_classify)
    XRecyclerView mRecyclerView;
    @BindView(R.id.progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.no_data)
    TextView noDataTv;
    @BindView(R.id.loading)
    FrameLayout loadView;
    private TingwanHomeSubjectAdapter adapter;
    /**
     * Never drops below 1, because onFailure lowers it only from 2 and above.
     */
    private int pageNum = 1;
    /**
     * Items behind the list adapter; dataCallback clears and fills this list, then calls
     * notifyDataSetChanged.
     */
    private List<HomeSubjectInfo.ListBean> subjects = new ArrayList<>();

    private HeaderViewHolder headerHolder = new HeaderViewHolder();

    private HttpCallback dataCallback = new HttpCallback<HomeSubjectInfo>() {
        @Override
        public void onSuccess(HomeSubjectInfo homeSubjectInfo) {

            // Both indicators are stopped on every reply, because one callback serves both refresh
            // and load-more.
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();

            if (homeSubjectInfo != null) {
                if (pageNum == 1) {
                    subjects.clear();
                    // Page 1 shows the list before its contents are checked; an empty page 1 then
                    // switches to the no-data view through showEmptyOrNoMore.
                    updateViewState(16);
                    showTopSubjects(homeSubjectInfo.getTuijian());
                }

                if(homeSubjectInfo.getList()!= null && homeSubjectInfo.getList().size()>0){
                    subjects.addAll(homeSubjectInfo.getList());
                    adapter.notifyDataSetChanged();
                }else {
                    // Example: page 3 returns no items, so the earlier entries stay and the list
                    // is marked as having no more.
                    showEmptyOrNoMore();
                }
            } else {
                showEmptyOrNoMore();
            }

        }

        @Override
        public void onFailure(String s) {
            mRecyclerView.refreshComplete();
            mRecyclerView.loadMoreComplete();
            // Example: load-more raised pageNum to 3 and the request failed, so pageNum returns to
            // 2 and the next load-more asks for page 3 again.
            if (pageNum > 1) {
                pageNum--;
            }
            // A failure on any page hides the list behind the no-data view.
            updateViewState(19);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // rootView is kept, so later calls reuse the same views; initViews and loadData still run
        // every time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_classify, container, false);
        }
        initViews();
        loadData();
        return rootView;
    }

    @Override
    public void initViews() {
        ButterKnife.bind(this, rootView);

        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        // A zero change duration stops notifyDataSetChanged from cross-fading the rows.
        mRecyclerView.getItemAnimator().setChangeDuration(0L);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRefreshProgressStyle(21);

        // Building the adapter and adding the header only once keeps the reused list from gaining
        // a second header.
        if (adapter == null) {
            adapter = new TingwanHomeSubjectAdapter(subjects, getActivity());
            View header = LayoutInflater.from(activity).inflate(R.layout.subject_header, mRecyclerView, false);
            ButterKnife.bind(headerHolder, header);
            setupHeaderLayout();
            mRecyclerView.addHeaderView(header);
            mRecyclerView.setAdapter(adapter);
        }

        new XRecyclerViewListener(mRecyclerView, activity).attach();

        mRecyclerView.setLimitNumberToCallLoadMore(2);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                requestData();
            }

            @Override
            public void onLoadMore() {
                pageNum++;
                ApiClient.getInstance(activity).requestSubjects(dataCallback, pageNum);
            }
        });
        mProgressBar.setIndeterminateDrawable(new LoadingDrawable(activity));
        // Each view creation starts in the loading state until dataCallback answers the request
        // from loadData.
        updateViewState(17);

        noDataTv.setOnClickListener(this);

    }

    @Override
    public void loadData() {
        requestData();
    }

    private void requestData() {
        ApiClient.getInstance(activity).requestSubjects(dataCallback, pageNum);
    }

    private void setupHeaderLayout() {
        // Lays the recommended subjects out in a single horizontal row.
        headerHolder.rvSubjectList.setLayoutManager(
                new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 17 shows the spinner, 19 the retry label and 16 the list; any other value changes nothing.
     */
    private void updateViewState(int state) {
        switch (state) {
            case 17: // 加载中
                mRecyclerView.setVisibility(View.GONE);
                noDataTv.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                loadView.setVisibility(View.VISIBLE);
                break;
            case 19: // 无数据
                mRecyclerView.setVisibility(View.GONE);
                noDataTv.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                break;
            case 16: // 显示列表
                mRecyclerView.setVisibility(View.VISIBLE);
                loadView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The header is shown and given a new adapter only when recommendations exist; otherwise it is
     * left as it was.
     */
    public void showTopSubjects(List<HomeSubjectInfo.TuijianBean> tuijianList){
        if(tuijianList != null && tuijianList.size() > 0){
            headerHolder.rlSubjectTop.setVisibility(View.VISIBLE);
            headerHolder.rvSubjectList.setAdapter(new TingWanSubjectAdapter(activity, tuijianList));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void showEmptyOrNoMore() {
        // On page 1 nothing was found, so the no-data view is shown; on later pages only further
        // load-more is stopped.
        if (pageNum == 1) {
            updateViewState(19);
        } else {
            mRecyclerView.setNoMore(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data:
                // Retry starts again from page 1 with the spinner showing.
                pageNum=1;
                updateViewState(17);
                ApiClient.getInstance(activity).requestSubjects(dataCallback, pageNum);
                break;
        }
    }

    /**
     * Holds the views of the recommended-subjects header, bound to the header row in initViews.
     */
    public static class HeaderViewHolder{
        @BindView(R.id.rl_subject_top)
        RelativeLayout rlSubjectTop;
        @BindView(R.id.rv_subject_list)
        RecyclerView rvSubjectList;
    }
}
