/*
 * Renders one row of the series list, showing only the series name. styleName is found once in
 * onFinishInflate, so bind works only on a view inflated from a layout; bind stores the item and
 * sets the text at once.
 */
package com.lanrevo.client.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrevo.client.R;
import com.lanrevo.client.login.model.CarStyle.CarStyleItem;

public class CarStyleView extends LinearLayout {
    private static final String TAG = "GamesItem";
    private CarStyleItem mBeanType;
    private TextView styleName;

    /**
     * position中的index, 从0开始
     */
    private int mPosition;

    public CarStyleView(Context context) {
        super(context);
    }

    public CarStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarStyleItem getBean() {
        return mBeanType;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        styleName = (TextView) findViewById(R.id.styleName);
    }

    /**
     * getBean returns this item until the next bind replaces it.
     */
    public void bind(CarStyleItem obj, int position) {
        mBeanType = obj;
        mPosition = position;
        displayData();
    }

    private void displayData() {
        styleName.setText(mBeanType.getSerieNam());
    }
}
