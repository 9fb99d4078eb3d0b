/*
 * Build the dialog with createDialog, which applies the progressDialog style and the
 * progress_dialog layout. The loading image spins each time the dialog starts, and setMessage
 * changes the text.
 */
package com.lanrevo.client.view;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrevo.client.R;

/**
 * 加载中对话框：旋转的图片和一行提示文字
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static CustomProgressDialog createDialog(Context context) {
        CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.progressDialog);
        dialog.setContentView(R.layout.progress_dialog);
        return dialog;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, so the spin restarts each time the dialog appears.
        ImageView imageView = (ImageView) findViewById(R.id.img_loading);
        imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.appgame_dialog_load_round));
    }

    /**
     * 设置提示文字
     */
    public void setMessage(String msg) {
        // The content view must be set first, as createDialog does; otherwise findViewById finds
        // nothing.
        TextView message = (TextView) findViewById(R.id.message);
        message.setText(msg);
    }
}
