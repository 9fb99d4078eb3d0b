/*
 * Displays one user review row. After inflation, onFinishInflate looks up the two text views. bind
 * then stores the review and its position and writes the phone number plus creation time into the
 * first view and the review text into the second. bind has to come after inflation, because
 * displayData writes to views that are only found in initView.
 */
package com.lanrevo.client.person.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrevo.client.R;
import com.lanrevo.client.person.Modelnew.WashDetialModel;
import com.lanrevo.client.utils.LogUtil;

/**
 * 用户评价信息项
 */
public class CommonView extends LinearLayout {
     private static final String TAG = "GamesItem";
     private Context mContext = null;//上下文
     private TextView txtUser;
     private TextView txtUserSay;
     private Button btnRemove;
     private WashDetialModel.Wash.UserScroe mBeanType = null;
     private int mPosition = 0;

    public CommonView(Context context) {
        super(context);
        mContext = context;
    }

    public CommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public WashDetialModel.Wash.UserScroe getBean() {
        return mBeanType;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The lookup runs here because the layout's child views exist only once inflation
        // completes; in the constructor findViewById would not find them.
        initView();
    }

    private void initView() {
        txtUser = (TextView) findViewById(R.id.txtUser);
        txtUserSay = (TextView) findViewById(R.id.txtUserSay);
    }

    /**
     * 设置数据
     * 
     * @param obj 评价数据
     * @param p 位置
     */
    public void bind(WashDetialModel.Wash.UserScroe obj, int p) {
        mBeanType = obj;
        mPosition = p;
        LogUtil.e("comm","cc "+mPosition);
        // displayData reads obj directly, so binding a null review throws here.
        displayData();
    }

    /**
     * 显示数据
     */
    private void displayData() {
        // Phone and creation time share one view, separated by two spaces.
        txtUser.setText(mBeanType.getUserPhone()+"  "+mBeanType.getCreateTime());
        txtUserSay.setText(mBeanType.getUserSay());
    }
}
