/*
 * Loads, using the logged-in user's id and token, the cars and received shares whose points can be
 * shared, and shows them in an expandable list. On success the response is flattened into
 * carPoint, cars first and then shares. Each entry is wrapped in a ShareCarPointItem flagged by
 * hasCarData and handed to PointShareCarAdapter. finishCar and finishSharePoint return the pick
 * with RESULT_OK and close this screen. PointShareActivity reads the "sharepoint", "carSelect",
 * "mPosition" and "Priont" extras they set.
 */
package com.lanrevo.client.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.login.SelectCarBrandActivity;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.person.Modelnew.SharePointSeleceCar;
import com.lanrevo.client.person.Modelnew.SharePointSeleceCar.SharePointSeleceCars;
import com.lanrevo.client.person.Modelnew.SharePointSeleceCar.SharePointSeleceSharePrionts;
import com.lanrevo.client.person.adapter.PointShareCarAdapter;
import com.lanrevo.client.person.model.ShareCarPointItem;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName PointShareCarActivity
 * @Description 点数分享
 */
public class PointShareCarActivity extends BaseFragmentActivity {
	private TopBarView topBarView;
	private ExpandableListView listview;
	private PointShareCarAdapter mPointShareCarAdapter;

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
		setContentView(R.layout.activity_point_share_car);
		initView();
	}

	private void initView() {
		initTopBarView();
		listview = (ExpandableListView) findViewById(R.id.listview);
		mPointShareCarAdapter = new PointShareCarAdapter(mContext);
		listview.setAdapter(mPointShareCarAdapter);
		// Passing null removes the default expand arrow on each group row.
		listview.setGroupIndicator(null);
		getCarsToShare();
	}

	/**
	 * Sends the user id and token as query parameters. The progress dialog is closed on both
	 * success and failure. Code 0 fills the list; any other code shows the server message.
	 */
	private void getCarsToShare() {
		showProgressDialog("正在加载");
		FunCarApiService.getInstance(getBaseContext()).getList(
				this,
				"https://api.service.example/funcar/api/share/getCarsToShare?"
						+ "userId="
						+ AppConfig.getUser().getUserId()
						+ "&token="
						+ AppConfig.getUser().getToken(),
				new UIHanderInterface() {
					@Override
					public void onSuccess(Object object) {
						closeProgressDialog();
						String strJson = (String) object;
						LogUtil.e("getCarsToShare ", "onSuccess json ： "
								+ strJson);
						mSharePointSeleceCar = new Gson().fromJson(strJson,
								SharePointSeleceCar.class);
						if (mSharePointSeleceCar.getCode() == 0) {
							initData();
						} else {
							showToast(mSharePointSeleceCar.getMsg());
						}
					}

					@Override
					public void onFaile(Object object) {
						closeProgressDialog();
						String strJson = (String) object;
						showToast(strJson);
						LogUtil.e("getCarsToShare ", "onFaile json ： "
								+ strJson);
					}
				});
	}

	private SharePointSeleceCar mSharePointSeleceCar;
	/**
	 * Group positions map to indexes in this list, and finishCar relies on that. For example, with
	 * 2 cars and 1 share, indexes 0 and 1 are cars and index 2 is the share.
	 */
	private List<ShareCarPointItem> carPoint = new ArrayList<ShareCarPointItem>();

	/**
	 * Appends to carPoint without clearing it, then passes the whole list to the adapter.
	 */
	private void initData() {
		for (SharePointSeleceCars car : mSharePointSeleceCar.getCars()) {
			ShareCarPointItem shareCarPointItem = new ShareCarPointItem();
			shareCarPointItem.setHasCarData(true);
			shareCarPointItem.setSharePoint(null);
			shareCarPointItem.setShareCar(car);
			carPoint.add(shareCarPointItem);
		}

		for (SharePointSeleceSharePrionts sharePriont : mSharePointSeleceCar
				.getSharePrionts()) {
			ShareCarPointItem shareCarPointItem = new ShareCarPointItem();
			shareCarPointItem.setHasCarData(false);
			shareCarPointItem.setShareCar(null);
			shareCarPointItem.setSharePoint(sharePriont);
			carPoint.add(shareCarPointItem);
		}
		mPointShareCarAdapter.changeDataSet(carPoint);
	}

	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("车辆选择");
		topBarView.setBackButton(R.drawable.mycar_back, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * The intent is only result data for setResult and is never started. The caller reads
	 * "sharepoint" as true and the share under "Priont".
	 */
	public void finishSharePoint(SharePointSeleceSharePrionts innerSharePoint) {
		Intent i = new Intent(getApplicationContext(),
				SelectCarBrandActivity.class);
		Bundle b = new Bundle();
		b.putSerializable("Priont", innerSharePoint);
		i.putExtra("sharepoint", true);
		i.putExtras(b);
		setResult(Activity.RESULT_OK, i);
		finish();
	}

	/**
	 * groupPosition indexes carPoint and must point at a car entry, or getShareCar returns null.
	 * childPosition is sent as "mPosition" and picks the shop in the car's shop list.
	 */
	public void finishCar(int groupPosition, int childPosition) {
		SharePointSeleceCars cars = carPoint.get(groupPosition).getShareCar();
		Intent in = new Intent(getApplicationContext(), SelectCarBrandActivity.class);
		Bundle bundle = new Bundle(); // 创建 Bundle 对象
		bundle.putSerializable("carSelect", cars);
		in.putExtra("mPosition", childPosition);
		in.putExtra("sharepoint", false);
		in.putExtras(bundle); // 存入数据
		setResult(Activity.RESULT_OK, in);
		finish();
	}

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, PointShareCarActivity.class);
		return intent;
	}

}
