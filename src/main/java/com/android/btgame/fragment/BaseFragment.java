/*
 * Gives every page a fixed setup order and a visibility signal. onCreateView runs initView,
 * initViews and then initData, and returns whatever rootView a subclass has set by then. Each
 * change in visibility calls onVisibleChanged and then onVisibilityChanged, with the same value.
 */
package com.android.btgame.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of every fragment. Each hook has an empty default; the visibility hooks are called when
 * the page becomes visible to the user, as a ViewPager page or at once when its view is made.
 */
public class BaseFragment extends Fragment {
    protected View rootView;
    protected Activity activity;
    private String fragmentTitle;
    private String url;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read after super.onAttach, when getActivity() already returns the host, so subclasses
        // can use activity from their init hooks onward.
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A subclass must assign rootView in one of these three hooks; if none does, onCreateView
        // returns null and the fragment has no view.
        initView();
        initViews();
        initData();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a page that was already marked visible before its view existed;
        // setUserVisibleHint passed it over then, because getView() was still null.
        if (getUserVisibleHint()) {
            notifyVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view exists the hint is only recorded; onViewCreated reports it later, so the
        // visibility hooks never run before the views they may touch.
        if (getView() != null) {
            notifyVisible(isVisibleToUser);
        }
    }

    private void notifyVisible(boolean visible) {
        onVisibleChanged(visible);
        onVisibilityChanged(visible);
    }

    public void initView() {
    }

    public void initViews() {
    }

    public void initData() {
    }

    public void loadData() {
    }

    public void refreshData() {
    }

    public void onRefreshRequested() {
    }

    public void onDataCleared() {
    }

    protected void onVisibleChanged(boolean visible) {
    }

    protected void onVisibilityChanged(boolean visible) {
    }

    public void setFragmentTitle(String fragmentTitle) {
        this.fragmentTitle = fragmentTitle;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
