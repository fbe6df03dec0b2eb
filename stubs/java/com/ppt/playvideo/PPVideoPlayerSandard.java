package com.ppt.playvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

/**
 * Stand-in for the PPVideoPlayer library's standard player, which no registry serves. It plays
 * nothing: setUp only shows the cover picture, and pause, stop, release and keys leave it as it is.
 * The handler, activity and views that the real player uses for full-screen playback are not kept.
 */
public class PPVideoPlayerSandard extends FrameLayout {
    private ImageView coverView;

    public PPVideoPlayerSandard(Context context) {
        this(context, null);
    }

    public PPVideoPlayerSandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMainHandler(Handler handler) {
    }

    public void setActivity(Activity activity) {
    }

    public void setRootView(RelativeLayout rootView) {
    }

    public void setParentView(FrameLayout parentView) {
    }

    public void setUp(String url, Object headers, String title, String coverUrl) {
        Glide.with(getContext()).load(coverUrl).into(coverView);
    }

    public void pauseVideo(boolean showCover) {
    }

    public void stopVideo() {
    }

    public void release() {
    }
}
