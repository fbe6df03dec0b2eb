/*
 * Drives one plugin download through a confirm button that starts the download, shows progress and
 * then installs. onClick starts DownloadManager with the url and save path. onEvent uses the save
 * path as the key to pick this download's events out of all AppStatusEvents. Status 4 sets
 * downloaded so the next tap installs, and status 9 re-enables the button for a retry.
 * setPluginInfo must run before the first confirm tap.
 */
package com.android.btgame.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.btgame.common.DownloadManager;
import com.android.btgame.dao.AppInfo;
import com.android.btgame.events.AppStatusEvent;
import com.android.btgame.model.DownloadInfo;
import com.android.btgame.util.ApkInstallUtils;
import com.oem.a_zshbwwdyb_3146792_game.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Asks to install an emulator plugin: the confirm button downloads it, showing the progress that
 * the AppStatusEvents of its save path bring, and once it is downloaded installs it; with
 * auto-install set it closes, as DownloadManager starts the installer. The caller registers it
 * on the EventBus while it shows.
 */
public class PluginInstallDialog extends Dialog implements View.OnClickListener {

    private final TextView messageView;
    private final ProgressBar progressBar;
    private final Button confirmButton;
    private String pluginUrl;
    private String savePath;
    private String pluginPackage;
    private boolean autoInstall;
    /**
     * Set when a matching event reports status 4. It decides whether the confirm button downloads
     * or installs.
     */
    private boolean downloaded;

    public PluginInstallDialog(Context context) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.dialog_plugin_install);
        messageView = findViewById(R.id.plugin_message);
        progressBar = findViewById(R.id.plugin_progress);
        confirmButton = findViewById(R.id.plugin_confirm);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.plugin_cancel).setOnClickListener(this);
    }

    public void setPluginInfo(String message, String pluginUrl, String savePath, String pluginPackage) {
        messageView.setText(message);
        this.pluginUrl = pluginUrl;
        this.savePath = savePath;
        this.pluginPackage = pluginPackage;
    }

    public void setAutoInstall(boolean autoInstall) {
        this.autoInstall = autoInstall;
    }

    @Override
    public void onClick(View v) {
        // Cancel only dismisses the dialog.
        if (v.getId() == R.id.plugin_cancel) {
            dismiss();
        } else if (downloaded) {
            install();
        } else {
            // The button stays disabled until an event with status 4 or 9 arrives, so the download
            // cannot be started twice.
            confirmButton.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setDownurl(savePath);
            downloadInfo.setPackageName(pluginPackage);
            DownloadManager.startDownload(pluginUrl, savePath, downloadInfo);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppStatusEvent event) {
        AppInfo info = event.getAppInfo();
        // Events for other downloads, or events that arrive before setPluginInfo, are ignored.
        if (savePath == null || !savePath.equals(info.getSavePath())) {
            return;
        }
        // Progress is truncated to an int, e.g. 37.8 becomes 37.
        progressBar.setProgress((int) info.getProgress());
        if (info.getAppStatus() == 4) {
            downloaded = true;
            confirmButton.setEnabled(true);
            confirmButton.setText(R.string.download_install);
            if (autoInstall) {
                // DownloadManager has started the installer with the downloaded plugin.
                dismiss();
            }
        } else if (info.getAppStatus() == 9) {
            confirmButton.setEnabled(true);
            confirmButton.setText("失败，重试");
        } else {
            // Any other status shows progress on the button, e.g. 37.8 displays 下载中37%.
            confirmButton.setText("下载中" + (int) info.getProgress() + "%");
        }
    }

    /**
     * Hands the saved file to the installer, then closes the dialog.
     */
    private void install() {
        ApkInstallUtils.installApk(getContext(), savePath);
        dismiss();
    }
}
