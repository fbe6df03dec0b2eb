/*
 * Binds a list of comments to RecyclerView rows, one item_detail_comment row per comment. The
 * adapter keeps the caller's list reference itself, so after the caller changes that list it must
 * call refreshComments for the rows to redraw. A null list counts as empty.
 */
package com.android.btgame.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.btgame.model.AppComment;
import com.android.btgame.util.AppUtils;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.List;

/**
 * Comments of the detail screen: user, time and text. It shows the list it is given, which the
 * fragment fills in place.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    private List<AppComment> comments;
    private Activity activity;

    public CommentAdapter(List<AppComment> comments, Activity activity) {
        this.comments = comments;
        this.activity = activity;
    }

    /**
     * Redraws every row from the shared list; no list is passed in, so the caller changes the list
     * first and calls this after.
     */
    public void refreshComments() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never reached with a null list.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_detail_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppComment comment = comments.get(position);
        holder.userView.setText(AppUtils.trimOrEmpty(comment.getUsername()));
        holder.timeView.setText(AppUtils.formatTimestamp(comment.getDateline()));
        holder.contentView.setText(AppUtils.trimOrEmpty(comment.getContent()));
    }

    /**
     * The three views are looked up once per inflated row and reused each time the row is bound to
     * another comment.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView userView;
        TextView timeView;
        TextView contentView;

        ViewHolder(View itemView) {
            super(itemView);
            userView = itemView.findViewById(R.id.tv_comment_user);
            timeView = itemView.findViewById(R.id.tv_comment_time);
            contentView = itemView.findViewById(R.id.tv_comment_content);
        }
    }
}
