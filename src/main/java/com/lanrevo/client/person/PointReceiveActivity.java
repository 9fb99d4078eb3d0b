/*
 * Shows one car-wash shop (name, address, phone, rating, reviews, image, map) and lets the user
 * either redeem gifted wash points there or scan a QR code to open a shop. Intent extras pick the
 * mode: "shopcan" loads the shop by washId, "choice" asks the server for a shop by mentId, and the
 * default loads by washId and also shows how many other shops remain. Each loader parses JSON into
 * mWashDetialModel and hands it to initChoiceWashData, which fills the views and builds the map.
 * Click handlers do nothing until that model is set, and GPS updates run from onCreate until
 * onDestroy.
 */
package com.lanrevo.client.person;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.dtr.zxing.activity.CaptureActivity;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.base.Model;
import com.lanrevo.client.expense.MapActivity;
import com.lanrevo.client.expense.ShopInfoActivity;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.person.Modelnew.WashDetialModel;
import com.lanrevo.client.person.adapter.CommmonAdapter;
import com.lanrevo.client.person.evaluation.CustomerEvaluationActivity;
import com.lanrevo.client.person.mymap.SettingMapData;
import com.lanrevo.client.person.store.ImgPathItem;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.view.CustomDialog;
import com.lanrevo.client.view.ListViewForScrollView;
import com.lanrevo.client.view.TopBarView;
import com.lanrevo.client.zoomimage.ZoomImageActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PointReceiveActivity extends BaseFragmentActivity implements
		OnClickListener {

	private static final int UPDATE_TIME = 5000;
	private static int LOCATION_COUTNS = 0;
	private TopBarView topBarView;

	private ScrollView scrollView1;

	private TextView txtTopTip;

	private TextView txtName;
	private TextView txtAddress;
	private TextView txtJuLi;
	private TextView txtPhone;
	private TextView txtXiaoFieCount;
	private TextView txtPingCount;

	private RatingBar mSmallRatingBar;

	private Button btnUs;
	private Button btnOther;
	private Button btnScan;

	private LinearLayout linearButtom;

	private boolean choice;
	private int rabit;
	private String mentId;
	private String washId;
	private String shopNiNam;
	/**
	 * Set to the "size" extra minus one, so it stays 0 when "size" is 0 or missing; btnOther only
	 * leaves the screen when this is above 0.
	 */
	private int otherSize;
	/**
	 * Shop from the most recent successful load; set only in initChoiceWashData.
	 */
	WashDetialModel.Wash wash;

	private LinearLayout point_receiver_ll;// 评价
	private ImageView point_iv_shopimg;// 商品详情

	private ListViewForScrollView listCommon;
	private CommmonAdapter mCommmonAdapter;
	private WashDetialModel mWashDetialModel;
	private boolean shopcan = false; // 是否扫二维码进入
	private final String TAG = "PointReceiveActivity";

	private  SettingMapData settingMapData;

	protected LocationManager locationManager;// 地理位置管理服务
	/**
	 * Defaults until the GPS listener reports a fix; X holds longitude and Y holds latitude.
	 */
	public double locationX = 113.35655598;
	public double locationY = 23.13585881;

	private LocationListener mLocationListener = new LListener();

	/**
	 * Only records each new fix into locationX/locationY; the provider and status callbacks do
	 * nothing.
	 */
	private class LListener implements LocationListener {
		@Override
		public void onLocationChanged(Location location) {
			locationX = location.getLongitude();
			locationY = location.getLatitude();
			L.e("locationX: " + locationX + " locationY: " + locationY);
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Baidu's map SDK must be initialized before the layout holding the MapView is inflated on
		// the next line.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_point_receiver);
		// 获取定位服务
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// 选择gps定位
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mLocationListener);

		// Runs after the location request, so GPS updates can arrive before any shop data has
		// loaded.
		initView();
	}

	private void initView() {
		scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
		// Must be assigned here because onResume, onPause and onDestroy call into mMapView without
		// a null check.
		mMapView = (MapView) findViewById(R.id.bmapView);
		point_receiver_ll = ((LinearLayout) findViewById(R.id.point_receiver_ll));
		point_receiver_ll.setOnClickListener(this);
		point_iv_shopimg = (ImageView) findViewById(R.id.point_iv_shopimg);
		point_iv_shopimg.setOnClickListener(this);
		linearButtom = (LinearLayout) findViewById(R.id.linearButtom);
		listCommon = (ListViewForScrollView) findViewById(R.id.listCommon);
		mCommmonAdapter = new CommmonAdapter(mContext);
		listCommon.setAdapter(mCommmonAdapter);
		scrollView1.smoothScrollTo(0, 0);
		mSmallRatingBar = (RatingBar) findViewById(R.id.small_ratingbar);
		txtTopTip = (TextView) findViewById(R.id.txtTopTip);
		txtName = (TextView) findViewById(R.id.txtName);
		txtJuLi = (TextView) findViewById(R.id.txtJuLi);
		txtAddress = (TextView) findViewById(R.id.txtAddress);
		txtPhone = (TextView) findViewById(R.id.txtPhone);
		txtXiaoFieCount = (TextView) findViewById(R.id.txtXiaoFieCount);
		txtPingCount = (TextView) findViewById(R.id.txtPingCount);
		btnScan = (Button) findViewById(R.id.btnScan);
		initTopBarView();
		// Must run before the mode branches below, since the default branch writes to btnOther.
		initButton();

		// The mode comes only from extras: shopcan wins over choice, and with neither set the shop
		// comes from washId.
		shopcan = getIntent().getBooleanExtra("shopcan", false);
		shopNiNam = getIntent().getStringExtra("shopNiNam");
		Log.i(TAG, "4smingzi==" + shopNiNam);
		// Scan mode hides the point-redeeming tip and buttons and shows only the scan button.
		if (shopcan) {
			mSmallRatingBar.setIsIndicator(true);
			washId = getIntent().getStringExtra("washId");
			txtTopTip.setVisibility(View.GONE);
			linearButtom.setVisibility(View.GONE);
			btnScan.setVisibility(View.VISIBLE);
			btnScan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent openCameraIntent = new Intent(
							PointReceiveActivity.this, CaptureActivity.class);
					// Request code 0 is the value onActivityResult checks for.
					startActivityForResult(openCameraIntent, 0);
				}
			});
			getWash();
		} else {
			btnScan.setVisibility(View.GONE);
			mSmallRatingBar.setIsIndicator(true);
			choice = getIntent().getBooleanExtra("choice", false);
			rabit = getIntent().getIntExtra("rabit", 0);
			if (choice) {
				mentId = getIntent().getStringExtra("mentId");
				getChoiceWash();
			} else {
				mentId = getIntent().getStringExtra("mentId");
				washId = getIntent().getStringExtra("washId");

				// Counts the shops other than this one, e.g. size 3 gives otherSize 2 and the text
				// "还有2家洗车店".
				if (getIntent().getIntExtra("size", 0) >= 1) {
					otherSize = getIntent().getIntExtra("size", 0) - 1;
				}
				btnOther.setText("还有" + otherSize + "家洗车店");
				getWash();
			}
		}

	}

	/** 扫描成功操作 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful scan with request code 0 is handled; other results are passed to the
		// base class only.
		if (resultCode == RESULT_OK && requestCode == 0) {
			String result = data.getExtras().getString("result");
			LogUtil.e("result", result);
			String[] parts = result.split("=");
			// The scanned text is split on '=', and only a result with exactly three parts opens a
			// shop, passing the third part; this screen then closes.
			if (parts.length == 3) {
				startActivity(ShopInfoActivity.createIntent(getBaseContext(), parts[2], null));
				this.finish();
			}
		}
	}

	/**
	 * Called from initChoiceWashData after mapX/mapY are set, so the tap handler and
	 * SettingMapData both use the loaded shop's coordinates; each load builds a new
	 * SettingMapData.
	 */
	private void initMap() {
	
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				return false;
			}

			@Override
			public void onMapClick(LatLng arg0) {
				startActivity(MapActivity.createIntent(mContext, mapX, mapY));
			}
		});
		settingMapData = new SettingMapData(mMapView,this,mapX,mapY);
		// SettingMapData is given txtJuLi, the distance label.
		settingMapData.setTextView(txtJuLi);
	}

	/**
	 * Stay 0 until a shop loads, so the top-bar map button passes 0,0 before then.
	 */
	double mapX, mapY;// 经纬度

	/** 这是地图的组件 */
	MapView mMapView;
	BaiduMap mBaiduMap;

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		JPushInterface.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
		JPushInterface.onPause(mContext);
	}

	@Override
	protected void onDestroy() {
		// Stops GPS callbacks before the map is torn down so the listener no longer updates this
		// activity.
		locationManager.removeUpdates(mLocationListener);
		mMapView.onDestroy();
		super.onDestroy();
	}

	/**
	 * A code of 0 means success; any other code shows the server message as a toast and leaves the
	 * views unchanged.
	 */
	private void initChoiceWashData(WashDetialModel washDetialModel) {
		L.e(washDetialModel.getMsg());
		if (washDetialModel.getCode() == 0) {
			wash = washDetialModel.getWash();
			// The gift tip is written only outside scan mode, where txtTopTip is visible.
			if (!shopcan) {
				txtTopTip.setText("恭喜您将获得" + shopNiNam + "赠与的" + rabit
						+ "洗车点数,请点击下列任一洗车店获得点数");
			}
			mapX = wash.getMapX();
			mapY = wash.getMapY();
			initMap();
			topBarView.setTitle(wash.getWashNiNam());
			txtName.setText(wash.getWashNiNam());
			txtPingCount.setText(wash.getScoreNum() + "");
			txtXiaoFieCount.setText(wash.getWashUserNum() + "");
			mSmallRatingBar.setRating(wash.getAvgScore());
			txtAddress.setText("地理位置：" + wash.getAdress());
			txtPhone.setText("联系方式：" + wash.getPhone());
			mCommmonAdapter.changeDataSet(wash.getUserScroe());
			// The image is fetched only for a non-null, non-empty path, which is appended to the
			// server base URL; the placeholder background is then removed.
			if (wash.getImgPath() != null && !"".equals(wash.getImgPath())) {
				ImageLoader.getInstance().displayImage(
						"http://api.carwash.example/funcar/" + wash.getImgPath(),
						point_iv_shopimg,
						AppConfig.getDisplayImageLogo(),
						null);
				point_iv_shopimg.setBackgroundDrawable(null);
			}
		} else {
			showToast(washDetialModel.getMsg());
		}
	}

	/**
	 * Wires the two bottom buttons shown outside scan mode.
	 */
	private void initButton() {
		btnUs = (Button) findViewById(R.id.btnUs);
		btnUs.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores taps until a shop has loaded, so savePriont always gets a real washId.
				if (mWashDetialModel == null || mWashDetialModel.getWash() == null) {
					return;
				}
				// Redeems the gift identified by mentId at the shop now shown, taking its id from
				// the loaded model rather than the washId extra.
				savePriont(mentId, mWashDetialModel.getWash().getWashId());
			}
		});
		btnOther = (Button) findViewById(R.id.btnOther);
		btnOther.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves the screen only when other shops exist; otherwise shows a toast and
				// stays.
				if (otherSize > 0) {
					PointReceiveActivity.this.finish();
					loginBack();
				} else {
					showToast("暂时没有其他洗车店");
				}
			}
		});
	}

	private CustomDialog dialog;

	/**
	 * Reuses one dialog across calls but resets its text and listener each time.
	 */
	private void showDialog() {
		if (dialog == null) {
			dialog = new CustomDialog(PointReceiveActivity.this);
		}
		dialog.showDialog();
		dialog.getBtnRight().setVisibility(View.GONE);
		dialog.getBtnLeft().setText("确定");
		dialog.getTxt().setText(
				"恭喜您已获得" + shopNiNam + "赠与的" + rabit + "洗车点数");
		dialog.getBtnLeft().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				Intent intent = new Intent();
				// RESULT_OK tells the caller the points were granted before this screen closes.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/** 保存点数 */
	private void savePriont(String mentId, String washId) {
		// The progress dialog is closed in both callbacks, so it never stays up after a reply.
		showProgressDialog("正在加载");
		FunCarApiService
				.getInstance(getBaseContext())
				.getList(
						this,
						"https://api.carwash.example/funcar/api/priont/savePriont?token="
								+ AppConfig.getUser().getToken() + "&mentId="
								+ mentId + "&washId=" + washId,
						new UIHanderInterface() {
							@Override
							public void onSuccess(Object result) {
								closeProgressDialog();
								String json = (String) result;
								Model model = new Gson().fromJson(json, Model.class);
								// On code 0 the success dialog is shown and loginBack runs at
								// once, without waiting for the dialog's button.
								if (model.getCode() == 0) {
									showDialog();
									loginBack();
								} else {
									showToast(model.getMsg());
								}
								LogUtil.e("savePriont ", "onSuccess json ： "
										+ json);
							}

							@Override
							public void onFaile(Object result) {
								closeProgressDialog();
								String json = (String) result;
								showToast(json);
								LogUtil.e("savePriont ", "onFaile json ： "
										+ json);
							}
						});
	}

	/** 获取洗车店内容 */
	private void getWash() {
		// Uses the washId field, which comes from the extras in scan and default modes.
		showProgressDialog("正在加载");
		FunCarApiService
				.getInstance(getBaseContext())
				.getList(
						this,
						"https://api.carwash.example/funcar/api/wash/getWash?token="
								+ AppConfig.getUser().getToken() + "&washId="
								+ washId, new UIHanderInterface() {
							@Override
							public void onSuccess(Object result) {
								closeProgressDialog();
								String json = (String) result;
								LogUtil.e("getWash ", "onSuccess json ： "
										+ json);
								// Kept in a field so button and click handlers can reach the shop
								// after loading.
								mWashDetialModel = new Gson().fromJson(json,
										WashDetialModel.class);
								initChoiceWashData(mWashDetialModel);
							}

							@Override
							public void onFaile(Object result) {
								closeProgressDialog();
								String json = (String) result;
								showToast(json);
								LogUtil.e("getChoiceWash ", "onFaile json ： "
										+ json);
							}
						});
	}

	/**
	 * Asks the server to choose the shop from the user id, token and mentId; no washId is sent.
	 */
	private void getChoiceWash() {
		showProgressDialog("正在加载");
		FunCarApiService
				.getInstance(getBaseContext())
				.getList(
						this,
						"https://api.carwash.example/funcar/api/priont/choiceWash?userId="
								+ AppConfig.getUser().getUserId() + "&token="
								+ AppConfig.getUser().getToken() + "&mentId="
								+ mentId, new UIHanderInterface() {
							@Override
							public void onSuccess(Object result) {
								closeProgressDialog();
								String json = (String) result;
								LogUtil.e("getChoiceWash ", "onSuccess json ： "
										+ json);
								mWashDetialModel = new Gson().fromJson(json,
										WashDetialModel.class);
								initChoiceWashData(mWashDetialModel);
							}

							@Override
							public void onFaile(Object result) {
								closeProgressDialog();
								String json = (String) result;
								showToast(json);
								LogUtil.e("getChoiceWash ", "onFaile json ： "
										+ json);
							}
						});
	}

	/**
	 * The map action uses whatever mapX/mapY hold when tapped, so before loading it opens at 0,0.
	 */
	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setBackButton(R.drawable.mycar_back,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						PointReceiveActivity.this.finish();
					}
				});
		topBarView.setActionButton("地图", new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(MapActivity.createIntent(mContext, mapX, mapY));
			}
		});
	}

	/** 扫一扫 */
	public static Intent createIntent(Context context, String washId,
			boolean shopcan) {
		// Builds the scan-mode launch, where only washId and shopcan are read.
		Intent intent = new Intent(context, PointReceiveActivity.class);
		intent.putExtra("washId", washId);
		intent.putExtra("shopcan", shopcan);
		return intent;
	}

	/**
	 * Builds the choice-mode launch; "rabit" is the point count shown in the tip and dialog.
	 */
	public static Intent createIntent(Context context, String mentId,
			boolean choice, int rabit) {
		Intent intent = new Intent(context, PointReceiveActivity.class);
		intent.putExtra("mentId", mentId);
		intent.putExtra("choice", choice);
		intent.putExtra("rabit", rabit);
		return intent;
	}

	/**
	 * Builds the default launch; "shopNiNam" names the giver in the tip and dialog, and "size"
	 * drives the other-shop count.
	 */
	public static Intent createIntent(Context context, String washId,
			String shopNiNam, String mentId, int size, int rabit) {
		Intent intent = new Intent(context, PointReceiveActivity.class);
		intent.putExtra("mentId", mentId);
		intent.putExtra("washId", washId);
		intent.putExtra("shopNiNam", shopNiNam);
		intent.putExtra("size", size);
		intent.putExtra("rabit", rabit);
		return intent;
	}

	@Override
	public void onClick(View v) {
		// The shared handler for the shop image and review area returns early until a shop with a
		// wash record has loaded.
		if (mWashDetialModel == null || mWashDetialModel.getWash() == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.point_iv_shopimg:// 商品详情
			List<ImgPathItem.ShopImgData> shopImgDatalist = new ArrayList<ImgPathItem.ShopImgData>();
			ImgPathItem.ShopImgData shopImgData = new ImgPathItem.ShopImgData();
			shopImgData.setImgPath(mWashDetialModel.getWash().getImgPath());
			shopImgDatalist.add(shopImgData);
			Intent intent = new Intent(mContext, ZoomImageActivity.class);
			// ZoomImageActivity gets a one-item list holding just the shop's main image, and the
			// start position is sent as the string "0".
			intent.putExtra("position", "0");
			intent.putExtra("ZoomImageurl", (Serializable) shopImgDatalist);
			startActivity(intent);
			break;
		case R.id.point_receiver_ll:// 评价洗车店
			Intent CustomerEvaluationintent = new Intent(mContext,
					CustomerEvaluationActivity.class);
			// The review screen is keyed by the loaded shop's id, not by the washId extra.
			CustomerEvaluationintent.putExtra("washId", mWashDetialModel
					.getWash().getWashId());
			startActivity(CustomerEvaluationintent);
			break;
		default:
			break;
		}

	}
}
