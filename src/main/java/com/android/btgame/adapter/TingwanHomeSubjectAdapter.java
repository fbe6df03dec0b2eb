/*
 * Feeds a RecyclerView with subject cards, each showing a name, a summary, a formatted publish
 * time and a logo. Each row's views come from the ViewHolder's annotated fields, which are bound
 * when the holder is created. Tapping a card's root reports a stat and opens the subject's content
 * screen. The card's id, name, summary, logo and raw dateline travel as extras. The item list is
 * public and held by reference, so it has to be non-null before the RecyclerView asks for the
 * count.
 */
package com.android.btgame.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.btgame.activity.SubjectContentActivity;
import com.android.btgame.app.App;
import com.android.btgame.model.HomeSubjectInfo;
import com.android.btgame.util.AppUtils;
import com.android.btgame.util.ImageLoader;
import com.android.btgame.util.StatsReporter;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.List;

public class TingwanHomeSubjectAdapter
    extends RecyclerView.Adapter<TingwanHomeSubjectAdapter.ViewHolder> {
  private Context context;
  /**
   * Public and not copied. Outside changes need a notify call on this adapter before they appear.
   */
  public List<HomeSubjectInfo.ListBean> items = null;
  private OnItemClickListener itemClickListener;

  public TingwanHomeSubjectAdapter(List<HomeSubjectInfo.ListBean> items, Context context) {
    this.items = items;
    this.context = context;
  }

  public void setItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  @Override public TingwanHomeSubjectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    // Inflated with attachToRoot false, so the RecyclerView adds the row itself while the parent's
    // layout params still apply.
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.tingwan_subject_recycleview_item, parent, false);
    return new ViewHolder(view);
  }

  @Override public void onBindViewHolder(ViewHolder holder, int position) {

    HomeSubjectInfo.ListBean listBean = items.get(position);
    holder.subjectTitle.setText(listBean.getName());
    holder.subBreifSummary.setText(listBean.getSummary());
    // dateline is in seconds, the formatter takes milliseconds
    String time = AppUtils.formatDate(AppUtils.parseLong(listBean.getDateline()) * 1000L);
    holder.subjectFocus.setText(time);
    ImageLoader.loadImageWithOptions(context, listBean.getLogo(), R.drawable.icon_default,
        R.drawable.icon_default, holder.ivSubjectAdvert, false);
    // A fresh listener on each bind keeps a recycled holder pointing at the subject it now shows.
    holder.ll_subject_item_root.setOnClickListener(new SubjectClickListener(listBean, context));
  }

  @Override public int getItemCount() {
    return items.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.subject_title) TextView subjectTitle;
    @BindView(R.id.subject_focus) TextView subjectFocus;
    @BindView(R.id.iv_subject_advert) ImageView ivSubjectAdvert;
    @BindView(R.id.sub_breif_summary) TextView subBreifSummary;
    @BindView(R.id.ll_subject_item_root) LinearLayout ll_subject_item_root;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  public interface OnItemClickListener {
    void onItemClick(int position);
  }

  private static class SubjectClickListener implements View.OnClickListener {
    private Context context;
    private HomeSubjectInfo.ListBean bean;

    public SubjectClickListener(HomeSubjectInfo.ListBean bean, Context context) {
      this.bean = bean;
      this.context = context;
    }

    /**
     * The intent is built with the application context but started from the adapter's context.
     * With no FLAG_ACTIVITY_NEW_TASK set, that context needs to be an Activity. Event 401 is
     * reported with a null middle argument and the subject id before the screen opens.
     */
    @Override public void onClick(View v) {
      Intent detailIntent = new Intent(App.getAppContext(), SubjectContentActivity.class);
      detailIntent.putExtra("appid", bean.getId());
      detailIntent.putExtra("appname", bean.getName());
      detailIntent.putExtra("summary", bean.getSummary());
      detailIntent.putExtra("applogo", bean.getLogo());
      // The dateline is passed as the raw string, not as the converted millisecond value used for
      // display.
      detailIntent.putExtra("dateline", bean.getDateline());
      StatsReporter.reportWithExtra(401, null, bean.getId());
      context.startActivity(detailIntent);
    }
  }
}
