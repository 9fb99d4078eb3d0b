/*
 * A centred popup dialog with two buttons, a content button and a reminder text row, built from a
 * fixed layout. onCreate sets the content, sizes and animates the window, then looks up the views.
 * Callers reach those views through the getters to set text and listeners. The getters return null
 * until onCreate has run, which the dialog does on its first show or create. A menu key press
 * closes the dialog.
 */
package com.lanrevo.client.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrevo.client.R;

public class CustomDialog extends BaseDialog {

    private Window window;
    private Button btnLeft;
    private Button btnRight;
    private Button txtContent;
    private LinearLayout ll_reminder_text;
    private TextView reminder_text;

    public CustomDialog(Context context) {
        super(context, R.style.appgameDialog);
    }

    /**
     * menuType is not read, so this constructor behaves the same as the one-argument constructor.
     */
    public CustomDialog(Context context, int menuType) {
        super(context, R.style.appgameDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appgame_pay_dialog);
        windowDeploy();
        // This must follow setContentView, because findViewById searches only the content view set
        // there.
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
        // The screen width read here sets the dialog width: on a 1080-pixel-wide screen, 1080 * 5
        // / 6 gives 900. Multiplying before dividing keeps the integer result from dropping to 0.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        // 对话框宽度为屏幕宽度的5/6
        wl.width = displayMetrics.widthPixels *5 / 6;
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }

    private void initView() {
        btnLeft = (Button) findViewById(R.id.btnLeft);
        btnRight = (Button) findViewById(R.id.btnRight);
        // The content area is looked up and returned as a Button, so its layout element must be a
        // Button or a subclass.
        txtContent = (Button) findViewById(R.id.txtContent);
        reminder_text = (TextView) findViewById(R.id.reminder_text);
        ll_reminder_text = (LinearLayout) findViewById(R.id.ll_reminder_text);

    }

    public Button getBtnLeft() {
        return btnLeft;
    }

    public Button getBtnRight() {
        return btnRight;
    }

    public Button getTxt() {
        return txtContent;
    }

    public LinearLayout getLl_reminder_text() {
        return ll_reminder_text;
    }

    public void showDialog() {
        show();
    }

    public TextView getReminder_text() {
        return reminder_text;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the down half of a menu press closes the dialog and is consumed. The up half and
        // all other keys go to the default dialog handling.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_MENU) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
