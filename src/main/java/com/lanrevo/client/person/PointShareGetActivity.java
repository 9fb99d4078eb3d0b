/*
 * Shows the screen for claiming shared points. It reads the "shareId" extra set by createIntent
 * and presents a grid password input. Each change to the input, and reaching maximum length, is
 * logged with the current digit count. The title bar has a back button that closes the screen and
 * an action button for claiming by key.
 */
package com.lanrevo.client.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import cn.jpush.android.api.JPushInterface;

import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.view.TopBarView;
import com.lanrevo.client.view.passwordview.GridPasswordView;
import com.lanrevo.client.view.passwordview.GridPasswordView.OnPasswordChangedListener;

/**
 * @ClassName PointShareGetActivity
 * @Description 获取分享点数
 */
public class PointShareGetActivity extends BaseFragmentActivity {

	private TopBarView topBarView;
	private GridPasswordView gpvNormal;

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
		setContentView(R.layout.activity_point_share_get);
		initView();
	}

	/**
	 * Taken from the launching intent in initView; it is null if the extra was not set.
	 */
	private String shareId;

	private void initView() {
		shareId = getIntent().getStringExtra("shareId");
		initTopBarView();
		initLinearLayout();
	}

	private void initLinearLayout() {
		gpvNormal = (GridPasswordView) findViewById(R.id.gpv_normal);
		gpvNormal.setOnPasswordChangedListener(new OnPasswordChangedListener() {
			@Override
			public void onMaxLength(String psw) {
				LogUtil.e("onMaxLength", "psw length:" + psw.length());
			}

			@Override
			public void onChanged(String psw) {
				LogUtil.e("onChanged", "psw length:" + psw.length());
				if (psw.length() == 4) {

				}
			}
		});
	}

	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("分享点数领取");
		topBarView.setBackButton(R.drawable.mycar_back, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		topBarView.setActionButton("秘钥领取", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
	}

	/**
	 * Stores shareId under the "shareId" key, which initView reads back.
	 */
	public static Intent createIntent(Context context, String shareId) {
		Intent intent = new Intent(context, PointShareGetActivity.class);
		intent.putExtra("shareId", shareId);
		return intent;
	}

}
