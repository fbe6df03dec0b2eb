/*
 * Shows one image with pinch zoom, from a local file or from a URL fetched through a loader. Each
 * load first shows an optional bitmap as a preview with the progress bar visible, then shows the
 * file once it is available: a missing file gets a fixed default image, a GIF plays in a GifView,
 * and any other file is decoded into the zoomable PhotoView.
 */
package com.android.btgame.view.imagebrowse.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.android.btgame.common.image.OnFileLoadListener;
import com.android.btgame.common.image.ImageLoader;
import com.android.btgame.util.GifUtils;
import com.android.btgame.util.ScreenUtils;
import com.androidquery.AbstractAQuery;
import com.ant.liao.GifView;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.io.File;
import java.io.FileInputStream;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class TouchImageView extends FrameLayout {
	private PhotoView photoView;
	private ProgressBar progressBar;
	private GifView gifView;

	/** 预览图片等比缩放目标大小 */
	private int screenWidth;

	private OnClickListener clickListener;

	public TouchImageView(Context context) {
		super(context);
		init();
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		screenWidth = ScreenUtils.getScreenSize(getContext())[0];

		View view = LayoutInflater.from(getContext()).inflate(R.layout.common_image_touch_view,
				this);
		photoView = view.findViewById(R.id.common_image);
		progressBar = view.findViewById(R.id.common_img_loading);
		gifView = view.findViewById(R.id.common_img_gif);

		progressBar.setIndeterminate(false);
		progressBar.setMax(100);
	}

	/**
	 * Puts the children into the loading state; a non-null preview bitmap stays shown until
	 * showFile sets the real image.
	 */
	private void showBitmap(Bitmap bitmap) {
		photoView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		gifView.setVisibility(View.GONE);
		if (bitmap != null) {
			photoView.setVisibility(View.VISIBLE);
			photoView.setImageBitmap(bitmap);
		}
	}

	public void load(AbstractAQuery<?> aq, File file, Bitmap bitmap) {
		showBitmap(bitmap);
		showFile(aq, file);
	}

	private void showFile(AbstractAQuery<?> aq, File file) {
		try {
			// Without a file the view falls back to a centered, wrap-content default image with
			// zoom turned off.
			if (file == null || !file.exists()) {
				LayoutParams p = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				p.gravity = Gravity.CENTER;
				photoView.setLayoutParams(p);
				aq.id(photoView).progress(progressBar).image(R.drawable.icon_default_rect);
				photoView.setVisibility(View.VISIBLE);
				photoView.setZoomable(false);
			} else if (GifUtils.isGif(file)) {
				gifView.setVisibility(View.VISIBLE);
				gifView.setGifImage(new FileInputStream(file));
				photoView.setZoomable(false);
			} else {
				photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
					@Override
					public void onViewTap(View view, float x, float y) {
						if (clickListener != null) {
							clickListener.onClick(view);
						}
					}
				});
				// screenWidth is the target width AQuery downsamples the decoded file to, and true
				// turns on its memory cache.
				aq.id(photoView).progress(progressBar).image(file, true, screenWidth, null);
			}
			// Runs after each branch that throws nothing, so the progress bar hides once the file,
			// GIF or default image has been set.
			progressBar.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadUrl(final ImageLoader loader, String absoluteUrl, String cacheFilePath,
			Bitmap bitmap) {
		showBitmap(bitmap);
		// A null or empty URL skips the download and goes straight to the default image.
		if (absoluteUrl != null && !"".equals(absoluteUrl)) {
			loader.getAQuery().progress(progressBar);
			loader.load(absoluteUrl, cacheFilePath, new OnFileLoadListener() {
				@Override
				public void onFileLoaded(File file) {
					// Called when the loader delivers the file; the loader's AQuery is used again,
					// the same instance that was given the progress bar above.
					showFile(loader.getAQuery(), file);
				}
			});
		} else {
			Log.e("ImageLoadingView", "image url is null.");
			showFile(loader.getAQuery(), null);
		}
	}

	public void reset() {
		photoView.setScale(photoView.getMinimumScale());
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		gifView.setOnClickListener(l);
		// Kept so the PhotoView tap listener set in showFile can forward taps to it.
		clickListener = l;
	}
}
