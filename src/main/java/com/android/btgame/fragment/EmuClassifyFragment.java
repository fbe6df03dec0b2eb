/*
 * Shows the emulator game categories in a list. It fills the list first from a cached JSON copy
 * when one exists, then requests the list over the network for category id 1. The network callback
 * updates the list only when no cache existed, but it always rewrites the cache. It also caches
 * the children of the 街机游戏 category. A loading frame serves as the list's empty view: it shows a
 * spinner while waiting and, on failure, a tappable no-data text that retries the request.
 */
package com.android.btgame.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.btgame.adapter.EmuClassifyAdapter;
import com.android.btgame.adapter.LazyFragmentPagerAdapter;
import com.android.btgame.common.AppCache;
import com.android.btgame.common.JsonUtil;
import com.android.btgame.model.EmuClassifyInfo;
import com.android.btgame.net.ApiClient;
import com.android.btgame.net.HttpCallback;
import com.android.btgame.util.LoadingDrawable;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.ArrayList;
import java.util.List;

public class EmuClassifyFragment extends BaseFragment implements View.OnClickListener,
    AdapterView.OnItemClickListener, LazyFragmentPagerAdapter.LazyLoadListener {

  /**
   * Sent as the category parameter of every classify list request.
   */
  private String categoryId = "1";//游戏分类

  private ProgressBar progressBar;
  protected ListView listView;
  private EmuClassifyAdapter adapter;

  private FrameLayout loadingLayout;
  private TextView noDataView;
  private List<EmuClassifyInfo> classifyList = new ArrayList<>();

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Inflated once and reused on later view creations, while the views are looked up again each
    // time.
    if (rootView == null)
      rootView = inflater.inflate(R.layout.fragment_emu_classify, container, false);

    initViews();
    initData();
    return rootView;
  }

  @Override public void initViews() {
    loadingLayout = rootView.findViewById(R.id.loading);
    // The loading frame is hidden here but set as the list's empty view below, and ListView then
    // shows it whenever the list has no rows.
    loadingLayout.setVisibility(View.GONE);
    progressBar = loadingLayout.findViewById(R.id.progressbar);
    progressBar.setIndeterminateDrawable(new LoadingDrawable(activity));
    progressBar.setVisibility(View.VISIBLE);
    noDataView = loadingLayout.findViewById(R.id.no_data);
    noDataView.setOnClickListener(this);
    listView = rootView.findViewById(R.id.lv_list);
    listView.setEmptyView(loadingLayout);

  }

  @Override
  public void initData() {
      // When a cache exists, the list is shown from it at once; the request below still runs to
      // refresh the cache.
      if (AppCache.getClassifyCache(activity) != null){
          updateList(JsonUtil.fromJsonList(AppCache.getClassifyCache(activity), EmuClassifyInfo.class));
      }
    ApiClient.getInstance(activity).getClassifyList(callback, categoryId);

  }

  private void updateList(List<EmuClassifyInfo> list){
    progressBar.setVisibility(View.GONE);
    noDataView.setVisibility(View.GONE);
    if (list != null){
      if (this.classifyList == null){
        classifyList = list;
      } else {
        // Removing the list from itself empties it, so the new items replace the old ones in the
        // same list object that was passed to the adapter.
        this.classifyList.removeAll(classifyList);
        this.classifyList.addAll(list);
      }
      // The adapter is created on the first non-null update and only notified on later ones.
      if (adapter == null){
        adapter = new EmuClassifyAdapter(activity, classifyList, R.layout.item_emu_classify_view);
        listView.setAdapter(adapter);
      } else {
        adapter.notifyDataSetChanged();
      }
    }
  }

  private HttpCallback callback = new HttpCallback<EmuClassifyInfo>(){

    @Override public void onSuccessList(List<EmuClassifyInfo> classifyInfos) {
      super.onSuccessList(classifyInfos);
      // When a cache is present, fresh results are saved but not shown until a later initData
      // reads them back.
      if (AppCache.getClassifyCache(activity) == null){
          updateList(classifyInfos);
      }
      AppCache.saveClassifyCache(activity.getApplication(), JsonUtil.toJson(classifyInfos));
      for (EmuClassifyInfo bean : classifyInfos){
        // Child categories are cached only for a 街机游戏 entry with a non-empty child list; if
        // several entries match, the last one's children remain.
        if ("街机游戏".equals(bean.getCatname()) && bean.getChildname() != null && bean.getChildname().size() > 0){
          AppCache.saveChildCache(activity.getApplication(), JsonUtil.toJson(bean.getChildname()));
        }
      }

    }

    @Override
    public void onSuccess(EmuClassifyInfo classifyBeen) {

    }

    @Override
    public void onFailure(String msg) {
      // On failure the spinner is swapped for the no-data text, whose click handler turns it back
      // into a retry.
      progressBar.setVisibility(View.GONE);
      noDataView.setVisibility(View.VISIBLE);
    }
  };

  @Override
  public void onClick(View view) {
    switch (view.getId()){
      case R.id.no_data:
        progressBar.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        // The retry uses the same callback, so its success follows the same cache rules as the
        // first load.
        ApiClient.getInstance(activity).getClassifyList(callback, categoryId);
        break;
      default:break;
    }

  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
