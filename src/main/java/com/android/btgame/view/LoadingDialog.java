/*
 * A non-cancelable Dialog built from dialog_loading, made only through create. setMessage updates
 * the text view found in that layout.
 */
package com.android.btgame.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.oem.a_zshbwwdyb_3146792_game.R;

/**
 * A modal spinner with a message that can change while it shows.
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    private LoadingDialog(Context context) {
        super(context, R.style.alert_dialog);
        setContentView(R.layout.dialog_loading);
        // The back key cannot close it, so the owner must dismiss it.
        setCancelable(false);
        messageView = findViewById(R.id.loading_message);
    }

    public static LoadingDialog create(Context context) {
        return new LoadingDialog(context);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
