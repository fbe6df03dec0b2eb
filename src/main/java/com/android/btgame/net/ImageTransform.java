/*
 * Glide bitmap transformation that centre-crops images. The size fixed at construction decides the
 * crop, and Glide's requested outWidth and outHeight are ignored. The same size feeds the disk
 * cache key, equals and hashCode, so Glide treats two instances of equal size as one
 * transformation and reuses their cached results.
 */
package com.android.btgame.net;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Crops an image around its centre: with no size to the square of its shorter side (icons), with a
 * size to exactly width x height.
 */
public class ImageTransform extends BitmapTransformation {
    private final int width;
    private final int height;

    public ImageTransform() {
        this(0, 0);
    }

    public ImageTransform(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Both sizes must be positive for the fixed crop, and a zero or negative one falls back to
        // the square crop.
        if (width > 0 && height > 0) {
            return TransformationUtils.centerCrop(pool, toTransform, width, height);
        }
        // E.g. a 300x200 bitmap gives side 200, so the result is the central 200x200 square.
        int side = Math.min(toTransform.getWidth(), toTransform.getHeight());
        return TransformationUtils.centerCrop(pool, toTransform, side, side);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text includes the size, so ImageTransform() and ImageTransform(100, 50) cache
        // separately, and it must stay in step with equals and hashCode.
        messageDigest.update(("ImageTransform" + width + "x" + height).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransform && ((ImageTransform) o).width == width && ((ImageTransform) o).height == height;
    }

    @Override
    public int hashCode() {
        return ("ImageTransform" + width + "x" + height).hashCode();
    }
}
