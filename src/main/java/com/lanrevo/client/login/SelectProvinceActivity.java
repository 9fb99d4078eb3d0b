/*
 * Shows the fixed prefix list and hands the tapped entry back to the caller. onCreate builds a
 * one-column list. Tapping a row puts the string at that position into the result Intent with
 * RESULT_OK and finishes. The back button finishes without setting a result, so a caller started
 * through createIntent and startActivityForResult sees the default cancelled code. onResume and
 * onPause forward the lifecycle to JPushInterface.
 */
package com.lanrevo.client.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.view.TopBarView;

/**
 * 选择车牌归属地，结果放在"privince"里返回
 */
public class SelectProvinceActivity extends BaseFragmentActivity {

	/**
	 * List order is click order: the position passed to onItemClick indexes straight into this
	 * array, so it must be the same array given to the adapter.
	 */
	private static final String[] PRIVINCES = { "京", "津", "沪", "渝", "冀", "豫", "云", "辽", "黑", "湘", "皖", "鲁",
			"新", "苏", "浙", "赣", "鄂", "桂", "甘", "晋", "蒙", "陕", "吉", "闽", "贵", "粤", "青", "藏", "川", "宁", "琼" };
	private TopBarView topBarView;
	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_privince);
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("选择省份");
		topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview = (ListView) findViewById(R.id.listview);
		// Uses the platform simple_list_item_1 row, which shows each string as plain text.
		listview.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, PRIVINCES));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("privince", PRIVINCES[position]);
				// Sets the result before finish so it reaches the caller's onActivityResult.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(mContext);
	}

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, SelectProvinceActivity.class);
		return intent;
	}
}
