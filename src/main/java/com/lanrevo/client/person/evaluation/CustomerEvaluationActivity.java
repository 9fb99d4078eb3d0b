/*
 * Shows paginated customer evaluations for one wash, whose id arrives in the launching intent
 * under "washId". Every request, whether first load, refresh or load-more, goes through
 * initevaluationdata. It fetches page pageNumber of pageSize rows and parses the reply with Gson.
 * On success, the page's rows are appended to the accumulated list, which is pushed into the
 * adapter. The page's total and last-page flags decide whether the empty label shows and whether
 * load-more stays enabled.
 */
package com.lanrevo.client.person.evaluation;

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
import com.lanrevo.client.tool.NewToolDate;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.view.TopBarView;
import com.lanrevo.client.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class CustomerEvaluationActivity extends BaseFragmentActivity {
	private TopBarView store_evaluation_topBarView;
	private XListView store_xlv_evaluation;
	private TextView store_null_evaluation;
	private CustomerEvaluaeAdapter cEvaluaeAdapter;
	private GetAllStoreEvaluateModel mGetAllStoreEvaluateModel;
	private int pageNumber = 1;// 页码
	private int pageSize = 20;// 每页显示行数
	/**
	 * Accumulates rows across pages and is handed to the adapter whole each time; only onRefresh
	 * empties it.
	 */
	private List<GetAllStoreEvaluateModel.GetAllStoreEvaluateItem> list = new ArrayList<GetAllStoreEvaluateModel.GetAllStoreEvaluateItem>();
	private boolean isLastPage = false;
	private String washId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_allevaluation);
		initview();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this.mContext); // 统计时长
	}


	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this.mContext); // 统计时长
	}

	private void initview() {
		// 获取传过来的id
		Intent mIntent = getIntent();
		// Read once here and reused in every page request.
		washId = mIntent.getStringExtra("washId");
		
		initTopBarView();
		
		store_null_evaluation = (TextView) findViewById(R.id.store_null_evaluation);
		store_xlv_evaluation = (XListView)findViewById(R.id.store_xlv_evaluation);
		cEvaluaeAdapter = new CustomerEvaluaeAdapter(getBaseContext());
		
		store_xlv_evaluation.setAdapter(cEvaluaeAdapter);
		store_xlv_evaluation.setPullRefreshEnable(true);
		store_xlv_evaluation.setPullLoadEnable(true);
		store_xlv_evaluation.setAutoLoadEnable(false);
		store_xlv_evaluation.stopLoadMore();
		store_xlv_evaluation.stopRefresh();
		store_xlv_evaluation.setRefreshTime("今天"+ NewToolDate.getTimeShort());
		store_xlv_evaluation.setFastScrollEnabled(false);// 设置是否出现快速拖动条
		store_xlv_evaluation.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh clears the accumulated rows and restarts at page 1, so the reply
				// replaces what was shown rather than extending it.
				list.clear();
				pageNumber = 1;
				initevaluationdata();
			}

			@Override
			public void onLoadMore() {
				if (pageNumber == 1) {
					pageNumber++;
				}

				// Once a reply has marked the last page, pulling up stops the load-more indicator
				// and tells the user there is no more data.
				if (isLastPage) {
					showToast("没有数据啦");
					store_xlv_evaluation.stopLoadMore();
				}
				initevaluationdata();
			}
		});
		initevaluationdata();
	}

	
	private void initevaluationdata() {
		showProgressDialog("正在加载");
		FunCarApiService.getInstance(getBaseContext())
				.getList(this,
						"https://api.carwash.example/carwash/api/wash/getWashScroe?token="
								+ AppConfig.getUser().getToken() + "&washId="
								+ washId + "&pageNumber="
								+ pageNumber + "&pageSize=" + pageSize,
										new UIHanderInterface() {

									@Override
									public void onSuccess(Object json) {
										// Both indicators are stopped on success and failure
										// alike, so a pull never keeps spinning after a reply.
										closeProgressDialog();
										store_xlv_evaluation.stopLoadMore();
										store_xlv_evaluation.stopRefresh();

										
										String json_evaluate = (String) json;
										// The reply is parsed whole into the model. Code 0 means
										// success; any other code shows the server's msg.
										mGetAllStoreEvaluateModel = new Gson().fromJson(json_evaluate, GetAllStoreEvaluateModel.class);
										int code = mGetAllStoreEvaluateModel.getCode();
										if (code == 0) {

											LogUtil.e("getWashScroe ", "onSuccess json ： " + json);
											
											if(mGetAllStoreEvaluateModel.getPage().getTotalRow() == 0){
												store_xlv_evaluation.setPullLoadEnable(false);
												store_null_evaluation.setVisibility(View.VISIBLE);
											}else{
												store_xlv_evaluation.setPullLoadEnable(true);
												store_null_evaluation.setVisibility(View.GONE);
											}
											
											// This check runs after the total check and overrides
											// its load-more setting. For example, a reply with 15
											// rows that is flagged last hides the empty label but
											// still disables load-more.
											if (mGetAllStoreEvaluateModel.getPage().isLastPage()) {
												store_xlv_evaluation.setPullLoadEnable(false);
												isLastPage = true;
											} else {
												store_xlv_evaluation.setPullLoadEnable(true);
												// Only a non-last page advances pageNumber, so the
												// next request asks for the following page.
												pageNumber++;
												isLastPage = false;
											}
											initallevaluate();
										}else {
											showToast(mGetAllStoreEvaluateModel.getMsg());
											
											
										}
									}

									@Override
									public void onFaile(Object json) {
										closeProgressDialog();
										store_xlv_evaluation.stopLoadMore();
										store_xlv_evaluation.stopRefresh();

										showToast((String) json);
									}
								});
	}
	
	
	/**
	 * 加载内容
	 */
	protected void initallevaluate() {
		// An empty page adds nothing and skips changeDataSet, so the adapter is not asked to
		// redraw.
		if (mGetAllStoreEvaluateModel.getPage().getLlist().size() > 0) {
			list.addAll(mGetAllStoreEvaluateModel.getPage().getLlist());
			cEvaluaeAdapter.changeDataSet(list);
			
		}

	}

	/**
	 * 加载导航栏
	 */
	private void initTopBarView() {
		store_evaluation_topBarView = (TopBarView) findViewById(R.id.store_evaluation_topBarView);
		store_evaluation_topBarView.setTitle("客户评价");
		store_evaluation_topBarView.setBackButton(
				R.drawable.mycar_back, new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
	}

}
