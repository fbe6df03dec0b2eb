/*
 * Confirmation dialog showing a title, a message, a confirm button, a close image and an
 * underlined detail link that opens ImageActivity. Title and message are copied into the views
 * only in onCreate, which runs when the dialog is first shown, so the setters must be called
 * before that. The confirm callback is read at click time, so it can be set at any point.
 */
package com.android.btgame.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.btgame.activity.ImageActivity;
import com.oem.a_zshbwwdyb_3146792_game.R;

public class CreateAppDialog extends Dialog {
    private Context context;

    /**
     * 确定按钮
     */
    private Button confirmButton;

    /**
     * 标题文本
     */
    private TextView titleView;

    /**
     * 中间文本
     */
    private TextView messageView;

    /**
     * 详情
     */
    private TextView detailView;

    /**
     * 删除按钮
     */
    private ImageView deleteView;

    /**
     * 标题
     */
    private String title;

    /**
     * 中间标题
     */
    private String message;

    /**
     * 描述
     */
    private String hint;

    /**
     * 确定按钮文字
     */
    private String confirmText;

    /**
     * Optional; when it is null, the confirm button does nothing.
     */
    private ConfirmCallback callback;

    public interface ConfirmCallback {
        /**
         * 由调用者实现，在确定按钮事件中做相应的业务实现
         */
        void onConfirm();
    }

    public CreateAppDialog(@NonNull Context context) {
        // Uses the app's alert_dialog theme for the window.
        super(context, R.style.alert_dialog);
        this.context = context;
    }

    public void setCallback(ConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_create_app);
        // Touching outside closes the dialog, and so does the delete image.
        setCanceledOnTouchOutside(true);
        // The views must be looked up before they are filled or given listeners, so this order is
        // required.
        initViews();
        fillViews();
        bindListeners();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        confirmButton = findViewById(R.id.yes);
        titleView = findViewById(android.support.v4.R.id.title);
        messageView = findViewById(R.id.message);
        detailView = findViewById(R.id.dialog_create_detail);
        // Underlines the detail text so it reads as a link.
        detailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        detailView.getPaint().setAntiAlias(true);//抗锯齿

        deleteView = findViewById(R.id.dialog_delete);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CreateAppDialog.this.dismiss();
            }
        });
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens ImageActivity from the context the dialog was built with; the dialog
                // itself stays open.
                Intent intent = new Intent(context, ImageActivity.class);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 填充内容
     */
    private void fillViews() {
        // A null field leaves the text from the layout in place.
        if (title != null) {
            titleView.setText(title);
        }
        if (message != null) {
            messageView.setText(message);
        }
        if (confirmText != null) {
            confirmButton.setText(confirmText);
        }
    }

    /**
     * 处理确定按钮点击
     */
    private void bindListeners() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm only runs the callback. It never dismisses the dialog, so the caller
                // must do that if it is wanted.
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public void setDialogMessage(String msg) {
        this.message = msg;
    }

}
