/*
 * Shows one of two fixed texts, "about" or "help", chosen by an int extra named "style".
 * createIntent stores that value and initView reads it, picking the title and the string resource
 * together. onPause and onResume tell the push SDK when the screen leaves and returns to the
 * foreground.
 */
package com.lanrevo.client.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.view.TopBarView;

public class HelpActivity extends BaseFragmentActivity {
	int style = 0;
	private TopBarView topBarView;
	private TextView txtContent;

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(mContext);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_help);
		initView();
	}

	private void initView() {
		// A missing extra gives 0, so the screen then shows the about text; createIntent(ctx, 1)
		// or any other non-zero value shows help.
		style = getIntent().getIntExtra("style", 0);
		txtContent = (TextView) findViewById(R.id.txtContent);

		// initTopBarView always sets the about title, so the branch below must run after it to
		// replace the title on the help page.
		initTopBarView();
		if (style == 0) {
			topBarView.setTitle("关于皆大欢喜");
			txtContent.setText(getResources().getString(R.string.about));
		} else {
			topBarView.setTitle("帮助");
			txtContent.setText(getResources().getString(R.string.help));
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("关于皆大欢喜");
		topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public static Intent createIntent(Context mContext, int style) {
		Intent intent = new Intent(mContext, HelpActivity.class);
		intent.putExtra("style", style);
		return intent;
	}
}
