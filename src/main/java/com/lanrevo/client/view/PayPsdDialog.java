/*
 * A centred popup dialog for entering a password in a grid, with title and tip buttons above or
 * around it. onCreate sets the layout, sizes the window to five sixths of the screen width with
 * the bottom animation, then finds the views. It also gives the password grid focus and sets its
 * type to TEXT. The getters return null until onCreate has run. A menu key press closes the
 * dialog.
 */
package com.lanrevo.client.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.lanrevo.client.R;
import com.lanrevo.client.view.passwordview.GridPasswordView;
import com.lanrevo.client.view.passwordview.PasswordType;

public class PayPsdDialog extends Dialog {

    private Window window;
    private GridPasswordView gpv_normal;
    private Button txtTittle;
    private Button txtTip;

    public PayPsdDialog(Context context) {
        super(context, R.style.appgameDialog);
    }

    /**
     * menuType is not read, so this constructor behaves the same as the one-argument constructor.
     */
    public PayPsdDialog(Context context, int menuType) {
        super(context, R.style.appgameDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_psd_dialog);
        windowDeploy();
        initView();
        setCanceledOnTouchOutside(false); //点击Dialog外部区域不关闭Dialog

    }

    public void windowDeploy() {
        window = getWindow(); // 得到对话框

        window.setWindowAnimations(R.style.bottom_dialog_ani); // 设置窗口弹出动画
        WindowManager.LayoutParams wl = window.getAttributes();
        //windowManager是获取表示窗口的管理器。
        WindowManager windowManager = window.getWindowManager();
        //屏幕大小宽高
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // The dialog width comes from this screen width, for example 1080 * 5 / 6 = 900 pixels.
        // The multiplication happens first so integer division does not yield 0.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // 对话框宽度为屏幕宽度的5/6
        wl.width = displayMetrics.widthPixels *5 / 6;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }

    public GridPasswordView getGridPasswordView() {
        return gpv_normal;
    }
    public Button getTxtTittle() {
        return txtTittle;
    }
    public Button getTxtTip() {
        return txtTip;
    }


    private void initView() {
        gpv_normal = (GridPasswordView) findViewById(R.id.gpv_normal);
        // Focus is requested on the grid so that it is the focused view when the dialog opens.
        gpv_normal.requestFocus();
        gpv_normal.setPasswordType(PasswordType.TEXT);
        txtTip = (Button) findViewById(R.id.txtTip);
        txtTittle = (Button) findViewById(R.id.txtTittle);
    }

    public void showDialog() {
        show();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A menu key-down closes the dialog and is consumed. Every other event, including the menu
        // key-up, is handled by Dialog as usual.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_MENU) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
