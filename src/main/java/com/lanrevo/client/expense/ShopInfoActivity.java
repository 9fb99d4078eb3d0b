/*
 * Shows one shop's name, address and picture and lets the user pick one of three service sections.
 * On creation it reads washId and shopId from the Intent and sends two requests. getWashBase fills
 * the shop views. getPriontCanUser stores the user's point list in myMyCarPointListItem, or shows
 * a blocking dialog that closes the screen when the list holds neither cars nor shared points.
 * Each section click opens SelectMyCarActivity with style 1, 2 or 3 and whatever point list has
 * arrived so far, and a RESULT_OK back from it closes this screen too.
 */
package com.lanrevo.client.expense;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.expense.model.ShopModel;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.person.Modelnew.MyCarPointListItem;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.view.CustomDialog;
import com.lanrevo.client.view.TopBarView;

public class ShopInfoActivity extends BaseFragmentActivity {
	private TopBarView					topBarView;

	private LinearLayout				linearother, linearmeirong, linearxiche;

	private String						washId, shopId;
	private TextView					shop_name, shop_address;
	private ImageView					shop_img;

	private ShopModel					mShopModel;
        /**
         * Set only by a getPriontCanUser response; a section tapped before that arrives passes
         * null, and SelectMyCarActivity then shows no rows.
         */
        private MyCarPointListItem myMyCarPointListItem;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_info);
		initView();
	}

	private void initView() {
		washId = getIntent().getStringExtra("washId");
		shopId = getIntent().getStringExtra("shopId");
		Log.i("result", "washId=" + washId + "----shopId=" + shopId);

		shop_name = (TextView) findViewById(R.id.shop_name);
		shop_address = (TextView) findViewById(R.id.shop_address);
		initTopBarView();
		initLinear();
		// Both requests run at the same time, and each one opens and closes the progress dialog on
		// its own.
		getWashBase(washId);
		getPriontCanUser(washId);
	}

	private void initLinear() {
		linearother = (LinearLayout) findViewById(R.id.linearother);
		linearmeirong = (LinearLayout) findViewById(R.id.linearmeirong);
		linearxiche = (LinearLayout) findViewById(R.id.linearxiche);
		shop_img = (ImageView) findViewById(R.id.shop_img);
		
		// The three listeners differ only in the style value: 3 for linearother, 2 for
		// linearmeirong and 1 for linearxiche. SelectMyCarActivity hands that value to its
		// adapter.
		linearother.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				startActivityForResult(SelectMyCarActivity.createIntent(getBaseContext(), 3, washId , shopId, myMyCarPointListItem), SELECT_CAR);
			}
		});
		linearmeirong.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivityForResult(SelectMyCarActivity.createIntent(getBaseContext(), 2, washId , shopId, myMyCarPointListItem), SELECT_CAR);
			}
		});
		linearxiche.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivityForResult(SelectMyCarActivity.createIntent(getBaseContext(), 1, washId , shopId, myMyCarPointListItem), SELECT_CAR);
			}
		});
	}

	/**
	 * Only a response code of 0 fills the views; any other code shows the server's message as a
	 * toast.
	 */
	private void getWashBase(String washId) {
		showProgressDialog("正在加载");
		FunCarApiService.getInstance(getBaseContext()).getList(this, "https://api.carwash.example/funcar/api/wash/getWashBase?token=" + AppConfig.getUser().getToken()
				+ "&washId=" + washId, new UIHanderInterface() {

			@Override
			public void onSuccess(Object result) {
				closeProgressDialog();
				String json = (String) result;
				LogUtil.e("getWashBase ", "onSuccess json ： " + json);

				mShopModel = new Gson().fromJson(json, ShopModel.class);

				if (mShopModel.getCode() == 0) {
					shop_name.setText(mShopModel.getWash().getWashNiNam());
					shop_address.setText(mShopModel.getWash().getAdress());

					// The stored image path is appended to the server base before loading; an
					// empty path leaves shop_img as the layout set it.
					if (!TextUtils.isEmpty(mShopModel.getWash().getImgPath())) {
						ImageLoader.getInstance().displayImage("http://api.carwash.example/funcar/" + mShopModel.getWash().getImgPath(), shop_img,
								AppConfig.getDisplayImageLogo(), null);
					}
				} else
					showToast(mShopModel.getMsg());
			}

			@Override
			public void onFaile(Object result) {
				closeProgressDialog();
				String json = (String) result;
				showToast(json);
				LogUtil.e("getWashBase ", "onFaile json ： " + json);

			}
		});
	}

	private void getPriontCanUser(String washId)
	{
		showProgressDialog("正在加载");
		FunCarApiService.getInstance(getBaseContext()).getList(this,
				"https://api.carwash.example/funcar/api/priont/getPriontCanUser?userId="+ AppConfig.getUser().getUserId()+"&token="+ AppConfig.getUser().getToken()+"&washId="+ washId , new UIHanderInterface() {
					
					@Override
					public void onSuccess(Object result) {
						closeProgressDialog();
						String json  = (String) result;
						LogUtil.e("getPriontCanUser ", "onSuccess json ： "+json);
						myMyCarPointListItem=new Gson().fromJson(json, MyCarPointListItem.class);
						
						// With code 0 and at least one car or shared point, nothing is shown and
						// the list is simply kept for the section clicks.
						if(myMyCarPointListItem.getCode()==0)
						{
							// Both sizes are checked, so the dialog appears only when the user has
							// no cars and no shared points.
							if(myMyCarPointListItem.getCars().size()==0 & myMyCarPointListItem.getSharePrionts().size()==0)
							{
								final CustomDialog dialog=new CustomDialog(ShopInfoActivity.this);
								dialog.showDialog();
								// Back and outside touches cannot dismiss the dialog, so the left
								// button is the only way out, and it also finishes the activity.
								dialog.setCancelable(false);
								dialog.setCanceledOnTouchOutside(false);
								
								dialog.getTxt().setText("您的账户还没有点数,先去获取点数吧!");
								dialog.getBtnRight().setVisibility(View.GONE);
								dialog.getBtnLeft().setVisibility(View.VISIBLE);
								dialog.getBtnLeft().setText("确定");
								dialog.getBtnLeft().setOnClickListener(new OnClickListener() {
									
									@Override
									public void onClick(View v) {
										dialog.cancel();
										finish();
									}
								});
							}
						}
						else
							showToast(myMyCarPointListItem.getMsg());
					}
					
					@Override
					public void onFaile(Object result) {
						closeProgressDialog();
						String json  = (String) result;
						showToast(json);
						LogUtil.e("getPriontCanUser ", "onFaile json ： "+json);

					}
				});
	}
	
	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("社区店信息");
		topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Request code that onActivityResult checks; it is an instance field, which the click
	 * listeners above can read.
	 */
	private final int	SELECT_CAR	= 10;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.e("result", requestCode + " " + resultCode);
		switch (requestCode) {
		case SELECT_CAR:
			// SelectMyCarActivity returns RESULT_OK only after PayActivity returned RESULT_OK, so
			// the whole flow ends here; any other result leaves the shop screen open.
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reports pause and resume to JPush so its calls stay paired with this activity's lifecycle.
	 */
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

	/**
	 * Only the two ids are passed, because this screen fetches the point list itself instead of
	 * receiving it.
	 */
	public static Intent createIntent(Context context, String washId, String shopId) {
		final Intent intent = new Intent(context, ShopInfoActivity.class);
		intent.putExtra("washId", washId);
		intent.putExtra("shopId", shopId);
		return intent;
	}
}
