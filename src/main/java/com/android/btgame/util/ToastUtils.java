/*
 * Posts every toast through a main-looper Handler, so callers on any thread can show one. The
 * toast appears after the main thread finishes its current work, not during the call.
 */
package com.android.btgame.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts, posted to the main thread, since background work shows them too.
 */
public class ToastUtils {
    /**
     * Built with the main looper at class load, so it works even when the class is first used off
     * the main thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        toast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showError(Context context, String msg) {
        // Shows the same thing as showLong, so an error only differs from a short toast by its
        // length.
        toast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showMessage(Context context, int resId) {
        // The resource string is resolved on the caller's thread, before the post.
        show(context, context.getString(resId));
    }

    private static void toast(final Context context, final String msg, final int duration) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, duration).show();
            }
        });
    }
}
