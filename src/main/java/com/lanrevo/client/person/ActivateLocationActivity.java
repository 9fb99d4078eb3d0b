/*
 * Shows the activation place for one shared-point item: its short name, the shop's photo, address,
 * phone and a map, plus a live countdown to the item's active time. The item reaches the screen
 * through the static mBeanType that createIntent sets; initView closes the screen when it is null,
 * and otherwise getshop loads the shop by id. A successful load starts a one-second ticker thread
 * and fills the views, and initmap places the shop on the map. The ticker posts to handler, which
 * rewrites the countdown text, and onDestroy interrupts the ticker.
 */
package com.lanrevo.client.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.expense.MapActivity;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.person.Modelnew.GetSharePointListItem;
import com.lanrevo.client.person.model.ShopBaseModel;
import com.lanrevo.client.person.mymap.SettingMapData;
import com.lanrevo.client.tool.DateTools;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.view.TopBarView;

@SuppressLint("HandlerLeak")
public class ActivateLocationActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private static final String TAG = "ActivateLocationActivity";
	private TopBarView topBarView;
	private ImageView activity_iv_place;
	private MapView activity_placebmapView;
	private TextView activity_tv_placename;
	private TextView activity_iv_detailed_place;
	private TextView countdown_time;
	private ShopBaseModel shopBaseModel;
	private TextView activity_iv_detailed_phone;
	/**
	 * Static, so it does not travel in the intent: createIntent must run before the activity
	 * starts, and the value stays until the next createIntent call.
	 */
	private static GetSharePointListItem.SharePointListItemData mBeanType;
	private BaiduMap mBaiduMap;

	private SettingMapData settingMapData;

	/**
	 * Created while the activity is constructed on the UI thread, so messages from the ticker
	 * thread are handled there and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				// Each what=1 tick recomputes the text from scratch; the date-only active time
				// gets a midnight time suffix before DateTools.gettimedifference reads it.
				countdown_time.setText((DateTools.gettimedifference(mBeanType
						.getActiveTime() + " 00:00:00")) + "");

				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activation_location);
		initView();
	}

	private void initView() {
		initTopBarView();
		activity_iv_place = (ImageView) findViewById(R.id.activity_iv_place);
		activity_placebmapView = (MapView) findViewById(R.id.bmapView);
		activity_tv_placename = (TextView) findViewById(R.id.activity_tv_placename);
		activity_iv_detailed_place = (TextView) findViewById(R.id.activity_iv_detailed_place);
		activity_iv_detailed_phone = (TextView) findViewById(R.id.activity_iv_detailed_phone);
		countdown_time = (TextView) findViewById(R.id.countdown_time);
		// Views are bound first; with no item the screen finishes before getshop, whose URL needs
		// the shop id.
		if (mBeanType == null) {
			finish();
			return;
		}

		activity_tv_placename.setText(mBeanType.getShopNiNam() + "[简称]");

		getshop();
	}

	private void initmap() {
		activity_placebmapView.showZoomControls(false);
		mBaiduMap = activity_placebmapView.getMap();
		// Tapping the map opens the full map page at the shop's coordinates; this listener is only
		// set after a successful load, so shopBaseModel is present here.
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {

			@Override
			public void onMapClick(LatLng latLng) {

				// 开始地图查看页面
				startActivity(MapActivity.createIntent(mContext,
						shopBaseModel.getShop().getMapX(),
						shopBaseModel.getShop().getMapY()));

			}

			@Override
			public boolean onMapPoiClick(MapPoi mapPoi) {
				return false;
			}
		});
		// SettingMapData receives the map view, this activity and the shop's coordinates to show
		// the location.
		settingMapData = new SettingMapData(
				activity_placebmapView, this, shopBaseModel
						.getShop().getMapX(), shopBaseModel
						.getShop().getMapY());

	}

	/**
	 * 获取商家信息
	 */
	private void getshop() {
		showProgressDialog("正在加载");
		// The token and shop id are appended as query parameters; the progress dialog is closed in
		// both callbacks.
		FunCarApiService.getInstance(getBaseContext()).getList(
				this,
				"https://api.carwash.example/funcar/api/shop/getShapBase?token="
						+ AppConfig.getUser().getToken() + "&shopId="
						+ mBeanType.getShopId(), new UIHanderInterface() {

					@Override
					public void onSuccess(Object object) {
						closeProgressDialog();

						String json = (String) object;
						LogUtil.e("getshop ", "onSuccess json ： " + json);

						shopBaseModel = new Gson().fromJson(json,
								ShopBaseModel.class);

						// Only code 0 starts the countdown and fills the views; any other code
						// leaves them unfilled, with the dialog already closed.
						if (shopBaseModel.getCode() == 0) {

							computationtime();
							// 获取倒计时
							Log.i("hhh",
									"----"
											+ DateTools
													.gettimedifference(mBeanType
															.getActiveTime()
															+ " 00:00:00"));

							initShopData(shopBaseModel);

						}
					}

					@Override
					public void onFaile(Object object) {
						closeProgressDialog();
						String json = (String) object;
						showToast(json);
						LogUtil.e("getChoiceWash ", "onFaile json ： " + json);
					}
				});
	}

	protected void initShopData(ShopBaseModel shopBaseModel) {

		// 地图
		initmap();
		// 地址
		activity_iv_detailed_place.setText("地理位置: "
				+ shopBaseModel.getShop().getAdress());

		// 联系方式
		activity_iv_detailed_phone.setText("联系方式: "
				+ shopBaseModel.getShop().getPhone());

		// 商家Imgpath
		if (shopBaseModel.getShop().getImgPath() != null
				&& !"".equals(shopBaseModel.getShop().getImgPath())) {
			ImageLoader.getInstance().displayImage(
					"http://api.carwash.example/funcar/"
							+ shopBaseModel.getShop().getImgPath(),
					activity_iv_place, AppConfig.getDisplayImageLogo(), null);

		}

	}

	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("激活地点");
		topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topBarView.setActionButton("地图", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The action button can be tapped before the shop reply arrives, so it does
				// nothing until the shop data is present.
				if (shopBaseModel == null || shopBaseModel.getShop() == null) {
					return;
				}
				startActivity(MapActivity.createIntent(
						mContext,
						shopBaseModel.getShop()
								.getMapX(),
						shopBaseModel.getShop()
								.getMapY()));
			}
		});
	}

	/**
	 * 添加跳转过来的入口
	 * 
	 * @param context
	 * @return
	 */
	public static Intent createIntent(Context context,
			GetSharePointListItem.SharePointListItemData BeanType) {
		Intent intent = new Intent(context, ActivateLocationActivity.class);

		// Stores the item statically instead of as an extra; the returned intent names only the
		// class.
		mBeanType = BeanType;
		return intent;
	}

	/**
	 * 计算活动结束的时间
	 */
	public void computationtime() {

		mCountdownThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Loops until interrupted: the sleep throws InterruptedException once
					// onDestroy interrupts the thread, and that ends run.
					while (true) {
						// 每秒执行一次
						Thread.sleep(1000);
						// 发送消息，通知UI线程更新
						Message message = handler.obtainMessage();
						message.what = 1;
						handler.sendMessage(message);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		mCountdownThread.start();
	}

	private Thread mCountdownThread;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens the map page at the shop's coordinates when the clicked view is the map view.
		case R.id.bmapView:
			// 开始地图查看页面
			startActivity(MapActivity.createIntent(this,
					shopBaseModel.getShop().getMapX(),
					shopBaseModel.getShop().getMapY()));
			break;

		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view must receive resume, pause and destroy along with the activity.
		activity_placebmapView.onResume();
		JPushInterface.onResume(mContext);

	}

	@Override
	protected void onPause() {
		super.onPause();
		activity_placebmapView.onPause();
		JPushInterface.onPause(mContext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when the shop load never succeeded, because then no thread was started.
		if (mCountdownThread != null) {
			mCountdownThread.interrupt();
		}
		activity_placebmapView.onDestroy();
	}
	

}
