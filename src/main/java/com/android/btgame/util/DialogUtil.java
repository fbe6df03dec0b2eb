package com.android.btgame.util;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class DialogUtil {

    /**
     * Shows a confirm dialog with a cancel button. The listener gets the dialog on confirm and
     * dismisses it itself; cancel just closes it.
     */
    public static void showConfirmDialog(Context context, String title, String message,
                                         SweetAlertDialog.OnSweetClickListener onConfirm) {
        // The button labels are fixed texts, not resources. The confirm listener must close the
        // dialog itself, or it stays open.
        new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmText("确定")
                .setCancelText("取消")
                .showCancelButton(true)
                .setConfirmClickListener(onConfirm)
                .show();
    }
}
