package com.android.btgame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.btgame.util.ToastUtils;
import com.oem.a_zshbwwdyb_3146792_game.R;

/**
 * Called back by the launcher once it has pinned a detail-screen shortcut.
 */
public class InstallShortcutReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's contents are not read, so any broadcast to this receiver shows the toast.
        ToastUtils.show(context, context.getString(R.string.detail_shortcut_added));
    }
}
