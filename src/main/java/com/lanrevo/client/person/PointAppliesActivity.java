/*
 * Shows the current user's point-application records as a paged list with pull-to-refresh and
 * pull-to-load-more. Each page is fetched from the settlement list endpoint, parsed with Gson into
 * a PointAppliesModel and appended to the shared list that the adapter displays. mPageNumber and
 * last carry paging state between requests. A successful LoginEvent delivered through EventBus
 * reloads from page one, and a RESULT_OK return from the shop screen started by gootheractivity
 * closes this activity as well.
 */
package com.lanrevo.client.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.event.LoginEvent;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.person.Modelnew.PointAppliesModel;
import com.lanrevo.client.person.adapter.PointAppliesAdapter;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.utils.StringUtil;
import com.lanrevo.client.view.TopBarView;
import com.lanrevo.client.view.XListView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 点数申请
 */
public class PointAppliesActivity extends BaseFragmentActivity {

	private final String TAG = "PointAppliesActivity";
	private XListView listview;
	/**
	 * Holds the items from every page fetched so far; refresh and a successful login clear it
	 * before page one is requested again.
	 */
	List<PointAppliesModel.PointAppliesItem> list = new ArrayList<PointAppliesModel.PointAppliesItem>();
	private PointAppliesAdapter mPointAppliesAdapter;
	private PointAppliesModel mPointApplies;
	private TextView txt_no_car;
	/** 上一次是不是最后一页  */
	private boolean last = false;
	/**
	 * Page to request next; it starts at 1 and is advanced in onSuccess when the returned page is
	 * not the last.
	 */
	private int mPageNumber = 1;
	private int mPageSize = 10;
	/** 标题栏   */
	private TopBarView topBarView;

	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(mContext);
	}

	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(mContext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate so the bus stops delivering LoginEvent to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applies);
		EventBus.getDefault().register(this);
		initView();
	}

	/**
	 * Runs on the main thread for each LoginEvent; only a successful login resets paging and
	 * reloads page one.
	 */
	public void onEventMainThread(LoginEvent login) {
		Log.i(TAG, "onEventMainThread=" + login.toString());
		closeProgressDialog();
		if (login.isLoginSuccess()) {
			list.clear();
			mPageNumber = 1;
			getMyPointApplies(mPageNumber, mPageSize);
		}
	}

	private void initView() {
		initTopBarView();



		txt_no_car = (TextView) findViewById(R.id.txt_no_car);

		initListView();
	}

	private void initListView() {
		mPointAppliesAdapter = new PointAppliesAdapter(this);
		listview = (XListView) findViewById(R.id.listview);
		listview.setAdapter(mPointAppliesAdapter);
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		listview.setAutoLoadEnable(false);

		listview.stopLoadMore();
		listview.stopRefresh();
		listview.setRefreshTime("今天" + StringUtil.date2String(System.currentTimeMillis(), "HH:mm"));
		listview.setFastScrollEnabled(false);

		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				list.clear();
				mPageNumber = 1;
				getMyPointApplies(mPageNumber, mPageSize);
			}

			@Override
			public void onLoadMore() {
				// After a last page has been seen, load-more is turned off and the footer is
				// stopped instead of sending a request.
				if (last) {
					showToast("已经没有数据啦");
					listview.setPullLoadEnable(false);
					listview.stopLoadMore();
				} else {
					// If no earlier response advanced the counter it is still 1, so it is bumped
					// to 2 and the first page is not requested again; otherwise onSuccess has
					// already moved it to the next page.
					if (mPageNumber == 1) {
						mPageNumber++;
					}
					getMyPointApplies(mPageNumber, mPageSize);
				}

			}
		});
		// Initial load of page one, once the list and its listener are set up.
		getMyPointApplies(mPageNumber, mPageSize);
	}

	/**
	 * 获取点数申请列表
	 */
	private void getMyPointApplies(int pageNumber, int pageSize) {
		showProgressDialog("正在加载");

		// User id and token come from the stored user and are sent as query parameters together
		// with the page number and size.
		String url = "https://api.funcar.example/funcar/api/settlement/getList?userId=" + AppConfig.getUser().getUserId()
				+ "&token=" + AppConfig.getUser().getToken() + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize;
		FunCarApiService.getInstance(getBaseContext()).getList(this, url, new UIHanderInterface() {

			@Override
			public void onSuccess(Object obj) {
				listview.stopLoadMore();
				listview.stopRefresh();
				closeProgressDialog();
				String json = (String) obj;
				LogUtil.e("getMyPointApplies ", "onSuccess json ： " + json);
				mPointApplies = new Gson().fromJson(json, PointAppliesModel.class);

				// Paging state is updated before the response code is checked; for example, a page
				// 1 that is not last sets mPageNumber to 2 and re-enables load-more.
				if (mPointApplies.getPage() != null) {
					if (mPointApplies.getPage().isLastPage()) {
						last = true;
					} else {
						listview.setPullLoadEnable(true);
						last = false;
						mPageNumber++;
					}
				}

				if (mPointApplies.getCode() == 0) {
					initPointApplies();
				} else {
					showToast(mPointApplies.getMsg());
				}
			}

			@Override
			public void onFaile(Object obj) {
				closeProgressDialog();
				listview.stopLoadMore();
				listview.stopRefresh();

				String json = (String) obj;
				showToast(json);
				LogUtil.e("getMyPointApplies ", "onFaile json ： " + json);
			}

		});
	}

	private void initPointApplies() {
		// Only a non-empty page is appended and passed to the adapter; an empty page just shows
		// the empty-state text and leaves already loaded items in the list.
		if (mPointApplies.getPage().getList().size() > 0) {
			list.addAll(mPointApplies.getPage().getList());
			txt_no_car.setVisibility(View.GONE);
			mPointAppliesAdapter.changeDataSet(list);
		} else {
			txt_no_car.setVisibility(View.VISIBLE);
		}

	}

	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("点数申请");
		topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.i(TAG, "--" + requestCode + "--" + resultCode + "--" + data);
		// When the shop screen returns RESULT_OK under POTHERSHOPCODE, this screen closes too;
		// other request codes and results are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PointAppliesActivity.POTHERSHOPCODE:
				this.finish();
				break;
			}
		}
	}


	public static Intent createIntent(Context context) {

		Intent intent = new Intent(context, PointAppliesActivity.class);
		return intent;
	}

	public final static int POTHERSHOPCODE = 6;

	/**
	 * Starts the shop screen for a result under POTHERSHOPCODE so that onActivityResult can react
	 * when it finishes.
	 */
	public void gootheractivity(String mentId,String shopNiNam,int rebate){
		Intent intent = OtherShopActivity.createIntent(getBaseContext(), mentId,shopNiNam,rebate);
		startActivityForResult(intent, POTHERSHOPCODE);
	}
}
