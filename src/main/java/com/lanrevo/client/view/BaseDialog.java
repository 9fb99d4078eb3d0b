/*
 * Only passes the context and theme resource to Dialog; it adds no behavior of its own.
 */
package com.lanrevo.client.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 对话框的父类
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
