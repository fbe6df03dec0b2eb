/*
 * Shows a list of image urls as a single horizontal row. A tap on any item launches
 * ImageBrowseActivity with the whole list, the tapped index and the app cache folder as extras.
 */
package com.android.btgame.view;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.android.btgame.adapter.HorizontalImgAdapter;
import com.android.btgame.view.imagebrowse.activity.ImageBrowseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail screen's screenshots in one scrolling row. Tapping one opens the image viewer at it.
 */
public class AppDetailHorizontalScrollView extends RecyclerView {

    public AppDetailHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The row is not reversed, so the first url sits at the left edge.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * Each call builds a new adapter that replaces any earlier list. The click listener captures
     * urls and copies the list at tap time.
     */
    public void setImageList(final List<String> urls) {
        HorizontalImgAdapter adapter = new HorizontalImgAdapter(getContext(), urls);
        adapter.setOnImageClickListener(new HorizontalImgAdapter.OnImageClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getContext(), ImageBrowseActivity.class);
                // putStringArrayListExtra accepts only an ArrayList, so the list is copied into
                // one.
                intent.putStringArrayListExtra(ImageBrowseActivity.EXTRA_IMAGE_URLS, new ArrayList<>(urls));
                intent.putExtra(ImageBrowseActivity.EXTRA_CURRENT_PAGE, position);
                // The viewer receives this path as its cache file path.
                intent.putExtra(ImageBrowseActivity.EXTRA_CACHE_FILE_PATH, getContext().getCacheDir().getPath());
                getContext().startActivity(intent);
            }
        });
        setAdapter(adapter);
    }
}
