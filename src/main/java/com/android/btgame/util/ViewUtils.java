package com.android.btgame.util;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.android.btgame.app.App;
import com.android.btgame.dao.AppInfoDaoHelper;

/**
 * View helpers, and the application context and main-thread handler under the names the views use.
 */
public class ViewUtils {

    /**
     * Both come from App; the views use either name.
     */
    public static Context getContext() {
        return App.getContext();
    }

    public static Context getAppContext() {
        return App.getAppContext();
    }

    public static Handler getHandler() {
        return App.getHandler();
    }

    public static int getColor(int colorRes) {
        return getContext().getResources().getColor(colorRes);
    }

    /** Shows the download count on the red point, or hides the point when there is none. */
    public static void updatePoint(TextView pointView) {
        // Read from the download database on every call, on the calling thread.
        int count = AppInfoDaoHelper.getInstance().getDownloadRedNum();
        // Zero or less hides the point; e.g. a count of 3 shows "3".
        if (count <= 0) {
            pointView.setVisibility(View.GONE);
        } else {
            pointView.setVisibility(View.VISIBLE);
            pointView.setText(String.valueOf(count));
        }
    }
}
