package com.android.btgame.util;

import android.content.Context;
import android.content.Intent;

/**
 * Starts an emulator plugin app on a game's ROM. AppActionHelper reaches it by reflection, calling
 * the method named after the game's emulator type, so each type in the catalogue has one here.
 */
public class EmunUtils {

    /**
     * Public and an instance method because it is found by name through reflection; renaming it
     * breaks that lookup.
     */
    public void fba(Context context, String romPath, String pluginPackage) {
        startPlugin(context, romPath, pluginPackage);
    }

    /**
     * Opens the plugin's launcher screen with the ROM's path in the extra "romPath".
     */
    private static void startPlugin(Context context, String romPath, String pluginPackage) {
        // Null when the plugin is not installed or has no launcher screen.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pluginPackage);
        if (intent == null) {
            ToastUtils.showError(context, "模拟器插件无法启动，请检查！");
            return;
        }
        intent.putExtra("romPath", romPath);
        // Needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
