/*
 * Shows the current user's point-spending records as a paged list with pull-to-refresh and
 * pull-to-load-more. getPointExpense requests one page from the usage list endpoint. On success,
 * initPointExpense reads the Gson model, appends the page to the shared list and hands the list to
 * the adapter. Paging state lives in mPageNumber and last, and both change only when the response
 * code is 0.
 */
package com.lanrevo.client.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.person.Modelnew.PointExpenseModel;
import com.lanrevo.client.person.adapter.PointExpenseAdapter;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.utils.StringUtil;
import com.lanrevo.client.view.TopBarView;
import com.lanrevo.client.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 点数消费记录
 */
public class PointExpenseActivity extends BaseFragmentActivity {

	private XListView listview;
	/**
	 * Items accumulated across pages; only pull-to-refresh clears them.
	 */
	List<PointExpenseModel.PointExpenseData.PointExpenseItem> list = new ArrayList<PointExpenseModel.PointExpenseData.PointExpenseItem>();
	private PointExpenseAdapter mPointExpenseAdapter;
	private PointExpenseModel mPointExpenseModel;

	/** 标题栏 */
	private TopBarView topBarView;

	private TextView txt_no_car;
	/**
	 * Next page to fetch; initPointExpense increments it after each successful page that is not
	 * the last, so load-more can request it directly.
	 */
	private int mPageNumber = 1;
	private int mPageSize = 10;
	/** 上一次是不是最后一页 */
	private boolean last = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expense);
		initView();
	}

	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(mContext);
	}

	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(mContext);
	}

	private void initView() {
		initTopBarView();

		txt_no_car = (TextView) findViewById(R.id.txt_no_car);
		initListView();
	}

	private void initListView() {
		mPointExpenseAdapter = new PointExpenseAdapter(getBaseContext());
		listview = (XListView) findViewById(R.id.listview);
		listview.setAdapter(mPointExpenseAdapter);
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		listview.setAutoLoadEnable(false);
		listview.setRefreshTime("今天" + StringUtil.date2String(System.currentTimeMillis(), "HH:mm"));
		listview.stopLoadMore();
		listview.stopRefresh();
		listview.setFastScrollEnabled(false);

		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh restarts from page one with an empty list, so pages are not added twice.
				list.clear();
				mPageNumber = 1;
				getPointExpense(mPageNumber, mPageSize);
			}

			@Override
			public void onLoadMore() {
				// Once a last page has been returned, load-more is disabled and no request is
				// made.
				if (last) {
					showToast("已经没有数据啦");
					listview.setPullLoadEnable(false);
					listview.stopLoadMore();
				} else {
					getPointExpense(mPageNumber, mPageSize);
				}

			}
		});
		// Initial request for page one.
		getPointExpense(mPageNumber, mPageSize);
	}

	/**
	 * 获取点数消费记录
	 * 
	 * @param pageNumber
	 *            第几页
	 * @param pageSize
	 *            分页数
	 */
	private void getPointExpense(int pageNumber, int pageSize) {
		showProgressDialog("正在加载消费点数");

		// User id and token from the stored user are sent as query parameters together with the
		// page number and size.
		String url = "https://api.funcar.example/funcar/api/priontUsed/getList?userId=" + AppConfig.getUser().getUserId()
				+ "&token=" + AppConfig.getUser().getToken() + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize;
		FunCarApiService.getInstance(getBaseContext()).getList(this, url, new UIHanderInterface() {

			@Override
			public void onSuccess(Object obj) {
				// Progress UI is stopped before parsing, so it ends even if the body cannot be
				// handled.
				closeProgressDialog();
				listview.stopLoadMore();
				listview.stopRefresh();
				String json = (String) obj;
				LogUtil.e("PointExpense ", "onSuccess json ： " + json);
				mPointExpenseModel = new Gson().fromJson(json, PointExpenseModel.class);
				initPointExpense();
			}

			@Override
			public void onFaile(Object obj) {
				closeProgressDialog();
				listview.stopLoadMore();
				listview.stopRefresh();
				String json = (String) obj;
				showToast(json);
				LogUtil.e("PointExpense ", "onFaile json ： " + json);
			}
		});
	}

	private void initPointExpense() {
		if (mPointExpenseModel.getCode() == 0) {
			// With code 0 the page is appended and the adapter refreshed even when the page is
			// empty; the empty-state text reflects only this page's size.
			list.addAll(mPointExpenseModel.getPage().getList());
			mPointExpenseAdapter.changeDataSet(list);
			if (mPointExpenseModel.getPage().getList().size() > 0) {
				txt_no_car.setVisibility(View.GONE);
			} else {
				txt_no_car.setVisibility(View.VISIBLE);
			}

			// Example: page 1 of several sets mPageNumber to 2 and keeps load-more on; a last page
			// sets last, so the next pull shows the no-more-data toast.
			if (mPointExpenseModel.getPage().isLastPage()) {
				last = true;
			} else {
				listview.setPullLoadEnable(true);
				last = false;
				mPageNumber++;
			}
		} else {
			// A non-zero code shows the server message and the empty-state text, leaving paging
			// state unchanged.
			showToast(mPointExpenseModel.getMsg());
			txt_no_car.setVisibility(View.VISIBLE);

		}

	}

	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("点数消费记录");
		topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				PointExpenseActivity.this.finish();
			}
		});

	}

	/**
	 * Builds the explicit intent that callers use to open this screen; it carries no extras.
	 */
	public static Intent createIntent(Context context) {

		Intent intent = new Intent(context, PointExpenseActivity.class);
		return intent;
	}

}
