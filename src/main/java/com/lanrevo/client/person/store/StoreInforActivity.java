/*
 * Shows one shop's details for the shopID passed in the Intent. onCreate builds the views and then
 * requests the base info. When that succeeds with code 0, the texts and title are filled and the
 * image list is requested. When that list also comes back with code 0, a grid is filled whose
 * clicks open the zoom screen with the position and the whole list. One progress dialog is shown
 * before the first request, and each callback closes it.
 */
package com.lanrevo.client.person.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.view.NoScrollGridView;
import com.lanrevo.client.view.TopBarView;
import com.lanrevo.client.zoomimage.ZoomImageActivity;

import java.io.Serializable;

public class StoreInforActivity extends BaseFragmentActivity {

	private TopBarView store_topbar;
	private ScrollView store_scrollView;
	private TextView store_brand, store_store_name, store_store_phone,
			store_store_location;
	private GridView store_info_gridView;
	private ImgPathItem imgPathItem;
	private StoreImgAdapter storeImgAdapter;
	private String shopID;
	private StoreInfoItem storeInfoItem;

	final String TAG = "StoreInforActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_infor);
		initview();
	}

	private void initview() {
		inittopview();
		store_scrollView = (ScrollView) findViewById(R.id.store_scrollView);
		// Keeps the page scrolled to the top when it first opens.
		store_scrollView.smoothScrollTo(0, 0);
		store_brand = (TextView) findViewById(R.id.store_brand);
		store_store_name = (TextView) findViewById(R.id.store_store_name);
		store_store_phone = (TextView) findViewById(R.id.store_store_phone);
		store_store_location = (TextView) findViewById(R.id.store_store_location);
		initinfodata();
	}

	private void initinfodata() {
		showProgressDialog("正在店铺信息");
		// Reads the key that createIntent writes; if the activity is started some other way,
		// shopID is null and the URL carries "shopId=null".
		shopID = getIntent().getStringExtra("shopID");
		Log.i("shopId", "shopId=" + shopID);
		// The token comes from the logged-in user, so AppConfig.getUser() must not be null here;
		// shopID is added to the URL as it is, with no encoding.
		FunCarApiService.getInstance(getBaseContext()).getList(
				mContext,
				"https://api.shopapp.example/app/api/shop/getShapBase?token="
						+ AppConfig.getUser().getToken()+ "&shopId=" + shopID, new UIHanderInterface() {

					@Override
					public void onSuccess(Object obj) {

						closeProgressDialog();
						final String json = (String) obj;
						LogUtil.e("storeinfo ", "onSuccess json ： " + json);
						storeInfoItem = new Gson().fromJson(json, StoreInfoItem.class);
						// Code 0 means success. The image request runs only after the base info
						// succeeds, so a failed base request leaves the grid empty.
						if (storeInfoItem.getCode() == 0) {
							setfata();
							initimgPath();
						} else {
							// On a non-zero code the server's message is shown, and no image
							// request is made.
							showToast(storeInfoItem.getMsg());
						}

					}

					@Override
					public void onFaile(final Object obj) {
						closeProgressDialog();
						final String json = (String) obj;
						// The failure object is shown to the user as it arrives, cast to a String.
						showToast(json);
						LogUtil.e("storeinfo ", "onFaile json ： " + json);
					}

				});

	}

	protected void initimgPath() {

		FunCarApiService.getInstance(getBaseContext()).getList(
				mContext,
				"https://api.shopapp.example/app/api/shop/getShapImgs?token="
						+ AppConfig.getUser().getToken()+ "&shopId=" + shopID, new UIHanderInterface() {

					@Override
					public void onSuccess(Object obj) {

						closeProgressDialog();
						final String json = (String) obj;
						LogUtil.e("storeinfo ", "onSuccess json ： " + json);
						imgPathItem = new Gson().fromJson(json,
								ImgPathItem.class);
						// Only code 0 fills the grid; any other code shows the server message
						// instead.
						if (imgPathItem.getCode() == 0) {
							loadimgmath();
						} else {
							showToast(imgPathItem.getMsg());
						}

					}

					@Override
					public void onFaile(final Object obj) {
						closeProgressDialog();
						final String json = (String) obj;
						showToast(json);
						LogUtil.e("storeinfo ", "onFaile json ： " + json);
					}

				});

	}

	protected void loadimgmath() {

		// The grid is looked up only here, once the images have arrived, so it is not set before
		// then.
		store_info_gridView = (NoScrollGridView) findViewById(R.id.store_info_gridView);
		store_info_gridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent;
						intent = new Intent(StoreInforActivity.this,
								ZoomImageActivity.class);
						// The position is sent as a String, for example "3" for the fourth cell,
						// so the receiving screen must parse it.
						intent.putExtra("position", "" + position);
						// The cast works only because the list's elements are Serializable
						// ShopImgData items.
						intent.putExtra("ZoomImageurl",
								(Serializable) imgPathItem.getShopImg());
						startActivity(intent);
					}
				});

		storeImgAdapter = new StoreImgAdapter(mContext);
		store_info_gridView.setAdapter(storeImgAdapter);
		Log.i(TAG, "imgPathItem.getShopImglist().size()" + imgPathItem.getCode());
		Log.i(TAG, "imgPathItem.getShopImglist().size()" + imgPathItem.getMsg());
		// Assumes the response contained a shopImg array; if Gson left it null, size() throws
		// before the adapter gets any data.
		Log.i(TAG, "imgPathItem.getShopImglist().size()" + imgPathItem.getShopImg().size());
		storeImgAdapter.changeDataSet(imgPathItem.getShopImg());
	}

	protected void setfata() {
		// Concatenating with "" turns a missing value into the text "null" rather than throwing.
		store_brand.setText("" + storeInfoItem.getShop().getBandNam());
		store_store_name.setText("" + storeInfoItem.getShop().getShopNiNam());
		// store_topbar is already set by inittopview, which initview calls before the request, so
		// it is not null when this callback runs.
		store_topbar.setTitle("" + storeInfoItem.getShop().getShopNiNam());
		store_store_phone.setText("联系方式:" + storeInfoItem.getShop().getPhone());
		store_store_location.setText("地理位置:"
				+ storeInfoItem.getShop().getAdress());
	}

	private void inittopview() {
		store_topbar = (TopBarView) findViewById(R.id.store_topBarView);
		store_topbar.setBackButton(R.drawable.mycar_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
	}

	/**
	 * Builds the Intent under the same "shopID" key that initinfodata reads, so callers should
	 * start this screen through this method.
	 */
	public static Intent createIntent(Context context, String shopID) {
		Intent intent = new Intent(context, StoreInforActivity.class);
		intent.putExtra("shopID", shopID);
		return intent;
	}
}
