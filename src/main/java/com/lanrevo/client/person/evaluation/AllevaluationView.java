/*
 * Row view for one store evaluation. After inflation it looks up its phone, time, content and
 * rating children, and bind copies one GetAllStoreEvaluateItem into them.
 */
package com.lanrevo.client.person.evaluation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanrevo.client.R;

public class AllevaluationView extends LinearLayout {

	private GetAllStoreEvaluateModel.GetAllStoreEvaluateItem getAllStoreEvaluateItem;
	private GetAllStoreEvaluateModel.GetAllStoreEvaluateItem mBeanType;
	private int mPosition;

	// 显示各个组件
	private TextView userphone;//电话号
	private TextView evaluation_time;
	private RatingBar evaluation_small_ratingbar;
	private TextView evaluation_content;

	public AllevaluationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AllevaluationView(Context context) {
		super(context);
	}

	/**
	 * Child lookups have to wait until inflation finishes. Calling bind before onFinishInflate
	 * would find these fields still null.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {
		userphone = (TextView) findViewById(R.id.userphone);
		evaluation_time = (TextView) findViewById(R.id.evaluation_time);
		evaluation_small_ratingbar = (RatingBar) findViewById(R.id.evaluation_small_ratingbar);
		evaluation_content = (TextView) findViewById(R.id.evaluation_content);
	}

	public void bind(GetAllStoreEvaluateModel.GetAllStoreEvaluateItem beanType, int postion) {
		// The item is kept in mBeanType so that displayData, which takes no arguments, can read
		// it.
		this.mBeanType = beanType;
		this.mPosition = postion;
		displayData();
	}

	private void displayData() {
		userphone.setText(mBeanType.getUserPhone());
		evaluation_time.setText(mBeanType.getCreateTime());
		evaluation_content.setText(mBeanType.getUserSay());
		// The user score feeds the rating bar directly, so the bar's own star count and step
		// decide how it is drawn.
		evaluation_small_ratingbar.setRating(mBeanType.getUserScore());
		
	}
}
