/*
 * Shows the user's point sources for one shop as a list and hands the chosen one to payment. The
 * launching Intent from createIntent carries style, washId, shopId and an optional serialized
 * MyCarPointListItem. initView reads these, then initListView builds the adapter. When the point
 * list is present, initCars flattens its cars and shared points into CarPoint. startGoPay opens
 * PayActivity with request code GO_PAY, and a RESULT_OK from it is passed up by finishing this
 * screen with RESULT_OK as well.
 */
package com.lanrevo.client.expense;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.expense.adapter.SelectMyCarAdapter;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.person.Modelnew.MyCarPointItem;
import com.lanrevo.client.person.Modelnew.MyCarPointListItem;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class SelectMyCarActivity extends BaseFragmentActivity {
	private TopBarView					topBarView;

	private ListView					listview;

	private TextView					txt_no_car;

	private SelectMyCarAdapter			mMyCarAdapter;

	private String						washId;

	private String						shopId;
	private MyCarPointListItem			myMyCarPointListItem;
	/**
	 * Request code that onActivityResult matches to recognize the PayActivity result started by
	 * startGoPay.
	 */
	private final int	GO_PAY	= 19;
	/**
	 * Rows handed to the adapter, with cars first and then shared points, each wrapped in its own
	 * MyCarPointItem.
	 */
	private List<MyCarPointItem>		CarPoint	= new ArrayList<MyCarPointItem>();
	private int style;//1洗车 2美容 3其他

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_mycar);
		initView();
	}

	private void initView() {
		initTopBarView();
		washId = getIntent().getStringExtra("washId");
		shopId = getIntent().getStringExtra("shopId");
		style=getIntent().getIntExtra("style", 0);
		
		txt_no_car = (TextView) findViewById(R.id.txt_no_car);
	     // The point list is optional because createIntent puts it in the bundle only when it is
	     // non-null, so here it may be absent and the field stays null.
	     Bundle mainBundle=getIntent().getExtras();
		 if(mainBundle!=null)
		 {
			 myMyCarPointListItem=(MyCarPointListItem) mainBundle.get("myMyCarPointListItem");
		 }
			 initListView();
	}

	private void initListView()
	{
		// The adapter receives washId, shopId and style at construction, so they must already be
		// read from the Intent, as initView does before calling this.
		mMyCarAdapter = new SelectMyCarAdapter(this, washId,shopId,style);
		listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(mMyCarAdapter);
		
		// Without a point list no rows are added and txt_no_car keeps whatever visibility the
		// layout gives it.
		if(myMyCarPointListItem!=null)
		{
			initCars();
		}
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
						
						if(myMyCarPointListItem.getCode()==0)
						{
							initCars();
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
	
	/**
	 * Each car becomes a row with hasCarData true and sharePoint null, and each shared point
	 * becomes a row with hasCarData false and car null, so a row holds exactly one of the two. For
	 * example, 2 cars and 1 shared point give 3 rows, the first two being car rows, and txt_no_car
	 * is hidden; with no cars and no shared points it is shown.
	 */
	private void initCars()
	{
		MyCarPointItem myCarPointItem;
		for(int i=0;i<myMyCarPointListItem.getCars().size();i++)
		{
			myCarPointItem=new MyCarPointItem();
			myCarPointItem.setCar(myMyCarPointListItem.getCars().get(i));
			myCarPointItem.setHasCarData(true);
			myCarPointItem.setSharePoint(null);
			CarPoint.add(myCarPointItem);
		}
		
		for(int i=0;i<myMyCarPointListItem.getSharePrionts().size();i++)
		{
			myCarPointItem=new MyCarPointItem();
			myCarPointItem.setSharePoint(myMyCarPointListItem.getSharePrionts().get(i));
			myCarPointItem.setHasCarData(false);
			myCarPointItem.setCar(null);
			CarPoint.add(myCarPointItem);
		}
		
		mMyCarAdapter.changeDataSet(CarPoint);
		if(CarPoint.size()>0)
		{
			txt_no_car.setVisibility(View.GONE);
		} else
		{
			txt_no_car.setVisibility(View.VISIBLE);
		}
	}
	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("选择点数");
		topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Starts the payment screen under GO_PAY so its result comes back to onActivityResult here.
	 */
	public void startGoPay(MyCarPointItem item,String washId,String shopId,int style,String shopName)
	{
		startActivityForResult(PayActivity.createIntent(mContext, item, washId , shopId, style,shopName), GO_PAY);
	}
	
	/**
	 * RESULT_OK tells the caller that payment finished; ShopInfoActivity starts this screen with
	 * SELECT_CAR and closes itself when it sees that result.
	 */
	private void finishactivity()
	{
		setResult(Activity.RESULT_OK);
		finish();
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.e("result", requestCode+" "+resultCode);
		switch (requestCode) {
		case GO_PAY:
			if (resultCode == Activity.RESULT_OK) {
				finishactivity();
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
	 * The style argument ends up in the style field and the adapter; ShopInfoActivity passes 1, 2
	 * or 3 depending on which section was tapped.
	 */
	public static Intent createIntent(Context context, int style, String washId, String shopId, MyCarPointListItem myMyCarPointListItem) {
		final Intent intent = new Intent(context, SelectMyCarActivity.class);
		
		Bundle mainBundle=new Bundle();
		if(myMyCarPointListItem!=null)
		{
			mainBundle.putSerializable("myMyCarPointListItem", myMyCarPointListItem);
		}
		intent.putExtra("style", style);
		intent.putExtra("washId", washId);
		intent.putExtra("shopId", shopId);
		intent.putExtras(mainBundle);
		return intent;
	}
}
