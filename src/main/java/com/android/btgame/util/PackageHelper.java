package com.android.btgame.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Questions about the other apps installed on the device.
 */
public class PackageHelper {

    public static boolean isInstalled(Context context, String packageName) {
        return getVersionCode(context, packageName) != -1;
    }

    /**
     * The installed versionCode of the package, or -1 when it is not installed.
     */
    public static int getVersionCode(Context context, String packageName) {
        // A null or empty name counts as not installed, with no call to PackageManager.
        if (TextUtils.isEmpty(packageName)) {
            return -1;
        }
        try {
            // Flags 0: only basic package info is fetched.
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
