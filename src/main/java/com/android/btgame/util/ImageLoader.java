/*
 * Loads images into ImageViews with Glide. URLs are first resolved against
 * Constants.URL_BASE_HOST, and a null context falls back to the application context. Most loaders
 * do nothing for an empty URL, and while no user is logged in they only set the placeholder
 * resource and make no request. The variants differ in placeholder, error image and transform:
 * ImageTransform, a sized ImageTransform, centerCrop, or none.
 */
package com.android.btgame.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.btgame.app.App;
import com.android.btgame.common.Constants;
import com.android.btgame.common.LoginManager;
import com.android.btgame.net.ImageTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.oem.a_zshbwwdyb_3146792_game.R;

import java.io.File;

public class ImageLoader {

    public static final int smallPadding = 12;
    public static final int mediumPadding = 16;
    public static final int largePadding = 16;
    public static final int smallIconSize = 25;
    public static final int mediumIconSize = 32;
    public static final int largeIconSize = 40;

    /**
     * When applyTransform is true, ImageTransform is applied. When it is false, the image loads without a
     * transform.
     */
    public static void loadImage(String url, int defultIcon, int errorDrawable, ImageView imageView, boolean applyTransform) {
        // Passes a null context, so the application context is used.
        loadImageWithOptions(null, url, defultIcon, errorDrawable, imageView, applyTransform);
    }

    public static void loadImageWithContext(Context context, String url, int defultIcon, int errorDrawable, ImageView imageView) {
        loadImageWithOptions(context, url, defultIcon, errorDrawable, imageView, true);
    }

    /**
     * 加载正方形图标
     * @param iconURL
     * @param imageView
     */
    public static void loadIcon(String iconURL, ImageView imageView) {
        // Square icons use the default icon for both placeholder and error, and they are
        // transformed.
        loadImageWithOptions(null, iconURL, R.drawable.icon_default, R.drawable.icon_default, imageView, true);
    }

    /**
     * 加载长方形图标
     * @param iconURL
     * @param imageView
     */
    public static void loadRectIcon(String iconURL, ImageView imageView) {
        // Rectangular icons use the rectangular default and skip the transform.
        loadImageWithOptions(null, iconURL, R.drawable.icon_default_rect, R.drawable.icon_default_rect, imageView, false);
    }

    /**
     * 加载网络图片
     * @param url
     * @param view
     */
    public static void loadUrlImage(Context context, String url, ImageView view) {
        // Unlike the other URL loaders, this one has no login check and no placeholder or error
        // image.
        if (!TextUtils.isEmpty(url)) {
            if (context == null) {
                context = App.getContext();
            }
            url = AppUtils.resolveUrl(Constants.URL_BASE_HOST, url);
            RequestOptions requestOptions = new RequestOptions();
            Glide.with(context).load(url).apply(requestOptions).into(view);
        }
    }

    public static void loadImageWithOptions(Context context, String url, int defultIcon, int errorDrawable, ImageView imageView, boolean applyTransform) {
        if (!TextUtils.isEmpty(url)) {
            if (context == null) {
                context = App.getContext();
            }
            url = AppUtils.resolveUrl(Constants.URL_BASE_HOST, url);
            // While logged out, only the placeholder resource is set, and errorDrawable is not
            // used.
            if (!LoginManager.getInstance().isLoggedIn()) {
                imageView.setImageResource(defultIcon);
            } else {
                RequestOptions options = new RequestOptions()
                        .placeholder(defultIcon)
                        .error(errorDrawable);
                // The transform is the only difference between the two branches.
                if (applyTransform) {
                    options = options.transform(new ImageTransform());
                    Glide.with(context).load(url).apply(options).into(imageView);
                } else {
                    Glide.with(context).load(url).apply(options).into(imageView);
                }

            }
        }
    }

    public static void loadResourceImage(Context context, int resId, int defultIcon, int errorDrawable, ImageView imageView) {
        if (context == null) {
            context = App.getContext();
        }

        // There is no empty check here; a resource id always goes through the login check and the
        // transform.
        if (!LoginManager.getInstance().isLoggedIn()) {
            imageView.setImageResource(defultIcon);
        } else {
            RequestOptions options = new RequestOptions()
                    .placeholder(defultIcon)
                    .error(errorDrawable)
                    .transform(new ImageTransform());

            Glide.with(context).load(resId).apply(options).into(imageView);
        }
    }

    public static void loadImageWithSize(String url, int defultIcon, int errorDrawable, ImageView imageView, int w, int h) {
        if (!TextUtils.isEmpty(url)) {
            url = AppUtils.resolveUrl(Constants.URL_BASE_HOST, url);
            if (!LoginManager.getInstance().isLoggedIn()) {
                imageView.setImageResource(defultIcon);
            } else {
                // Passes the requested width and height to ImageTransform instead of using its
                // default constructor.
                Glide.with(App.getContext()).load(url).apply(new RequestOptions().placeholder(defultIcon).error(errorDrawable).transform(new ImageTransform(w, h))).into(imageView);
            }
        }
    }

    public static void loadImageCenterCrop(Context context, String url, int defultIcon, int errorDrawable, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            url = AppUtils.resolveUrl(Constants.URL_BASE_HOST, url);
            if (context == null) {
                context = App.getContext();
            }

            if (!LoginManager.getInstance().isLoggedIn()) {
                imageView.setImageResource(defultIcon);
            } else {
                // Crops to fill the view instead of applying ImageTransform.
                Glide.with(context).load(url).apply(new RequestOptions().placeholder(defultIcon).error(errorDrawable).centerCrop()).into(imageView);
            }
        }
    }

    public static FutureTarget<File> downloadImageFile(Context context, String url) {
        // Returns null when the URL is empty.
        FutureTarget<File> futureFile = null;
        if (!TextUtils.isEmpty(url)) {
            url = AppUtils.resolveUrl(Constants.URL_BASE_HOST, url);
            if (context == null) {
                context = App.getContext();
            }
            // Integer.MIN_VALUE for both sizes is Glide's original-size value, and there is no
            // login check. Calling get() on the result blocks until the file is ready, so it
            // belongs off the main thread.
            futureFile = Glide.with(context).asFile().load(url).submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }
        return futureFile;
    }
}
