/*
 * Shows comments in a RecyclerView for the SoftDetailActivity host. The view is inflated once and
 * cached. On that first inflation the adapter is built around this fragment's own commentList, and
 * the fragment registers as the activity's CommentListener. After that, each onCommentsLoaded call
 * appends a batch of comments and asks the adapter to refresh.
 */
package com.android.btgame.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.btgame.activity.SoftDetailActivity;
import com.android.btgame.adapter.CommentAdapter;
import com.android.btgame.model.AppComment;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.util.ArrayList;
import java.util.List;

public class SoftDetailCommentFragment extends BaseFragment implements View.OnClickListener, SoftDetailActivity.CommentListener {

    private View contentView;
    private RecyclerView recyclerView;
    private CommentAdapter commentAdapter;

    private Activity hostActivity;

    /**
     * Owned by this fragment and given to the adapter when it is constructed; it only grows,
     * through onCommentsLoaded.
     */
    List<AppComment> commentList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = getActivity();
    }

    @SuppressLint("InflateParams")
    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent and reused when the view is recreated; the adapter setup and
        // registration with the host run only on this first pass.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_comment, null);
            initRecyclerView(contentView);
            ((SoftDetailActivity) hostActivity).setCommentListener(this);
        }
        // Android allows a view only one parent, so a cached view still attached to its previous
        // container is detached before being returned.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void refreshData() {

    }

    private void initRecyclerView(View view) {
        recyclerView = contentView.findViewById(R.id.comment_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Created with commentList, which is non-null and starts empty, rather than with null.
        commentAdapter = new CommentAdapter(commentList, hostActivity);
        recyclerView.setAdapter(commentAdapter);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCommentsLoaded(List<AppComment> commentList) {
        // Appends instead of replacing, so repeated calls add up and the same batch delivered
        // twice appears twice. It needs commentAdapter, which is only set once the view has been
        // created.
        this.commentList.addAll(commentList);
        commentAdapter.refreshComments();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }

    }
}
