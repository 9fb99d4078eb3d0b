/*
 * Screen shown after a payment that lets the user rate the service and leave a comment. It reads
 * the record id, point count and shop name from its launch Intent, which createIntent builds, and
 * fills the summary texts. When the button is pressed it checks the input, and eva() then sends a
 * SaveUserEvalRequest through FunCarApiService behind a progress dialog. A server code of 0 closes
 * the screen, while every other outcome shows a toast.
 */
package com.lanrevo.client.expense;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.base.Model;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.net.resquest.SaveUserEvalRequest;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.view.TopBarView;

public class EvaluateActivity extends BaseFragmentActivity {
	private TopBarView topBarView;
	private TextView txtCount, txtZong;
	private TextView txtTip;
	private String shopName;
	private Button btnPay;
	private EditText editSay;// 说点什么
	private String userSay; // 评论内容
	private RatingBar ratingbar;// 评分
	private int score;// 评分
	private String washlogId; // 消费记录 id

	private double point; // 消费点数
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate);
		initView();
	}

	private void initView() {
		initTopBarView();
		// The point count defaults to 0 when the extra is absent, and the summary texts below then
		// show 0.
		point = getIntent().getDoubleExtra("point", 0);
		shopName = getIntent().getStringExtra("shopName");
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		// Preselects progress 5, so the low-score rule in the click handler does not apply unless
		// the user lowers the rating.
		ratingbar.setProgress(5);
		txtCount = (TextView) findViewById(R.id.txtCount);
		txtZong = (TextView) findViewById(R.id.txtZong);
		txtTip = (TextView) findViewById(R.id.txtTip);
		editSay = (EditText) findViewById(R.id.editSay);
		washlogId = getIntent().getStringExtra("washlogId");
		btnPay = (Button) findViewById(R.id.btnPay);
		btnPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				userSay = editSay.getText().toString();
				// A low rating (progress 2 or less) requires a non-empty comment. For example,
				// progress 2 with empty text shows a toast and sends nothing, while progress 3
				// with empty text is submitted.
				if (ratingbar.getProgress() <= 2 && TextUtils.isEmpty(userSay)) {
					showToast("请您写下宝贵意见");
				} else {
					// score is captured only here, right before eva(), which reads it together
					// with userSay.
					score = ratingbar.getProgress();
					eva();
				}
			}
		});

		// The cast truncates the double for display, so 12.7 points is shown as 12.
		txtCount.setText("您一共使用洗车点数" + (int) point);
		txtZong.setText("总共" + (int) point + "元");
		txtTip.setText("亲，记得去" + shopName + "领取免费洗车点数哦！");

	}

	/**
	 * 评价接口
	 */
	private void eva() {
		SaveUserEvalRequest request = new SaveUserEvalRequest(mContext);
		// Assumes a logged-in user, because the result of AppConfig.getUser() is used directly for
		// both token and user id.
		request.setToken(AppConfig.getUser().getToken());
		request.setUserId(AppConfig.getUser().getUserId());
		// The request takes the score as a string, so progress 4 is sent as "4".
		request.setUserScore(score + "");
		request.setUserSay(userSay);
		request.setWashlogId(washlogId);
		showProgressDialog("正在加载");
		FunCarApiService.getInstance(mContext).eva(this, request,
				new UIHanderInterface() {

					@Override
					public void onSuccess(Object obj) {
						closeProgressDialog();
						// The success payload is the raw response text, which is parsed into Model
						// to read its code and message.
						String json = (String) obj;
						LogUtil.e("pay ", "onSuccess json ： " + json);
						Model model = new Gson().fromJson(json, Model.class);
						// Code 0 means the evaluation was saved and closes the screen; any other
						// code shows the server's message instead.
						if (model.getCode() == 0) {
							showToast("评论成功");
							finish();
						} else {
							showToast(model.getMsg());
						}

					}

					@Override
					public void onFaile(Object obj) {
						// On failure the payload is also cast to String and shown directly as the
						// toast text, after the progress dialog is closed.
						closeProgressDialog();
						String json = (String) obj;
						LogUtil.e("ToShare ", "onfail json ： " + json);
						showToast(json);
					}
				});
	}

	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("评价");
		topBarView.setBackButton(R.drawable.mycar_back,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

	}

	/*
	 * 类似于Activity的onresume() onPause()方法，为了准确统计页面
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
	 * Builds the launch Intent; initView reads back the extras washlogId, point and shopName under
	 * the same keys.
	 */
	public static Intent createIntent(Context context, String washlogId,
			double point, String shopName) {
		Intent intent = new Intent(context, EvaluateActivity.class);
		intent.putExtra("washlogId", washlogId);
		intent.putExtra("point", point);
		intent.putExtra("shopName", shopName);
		return intent;
	}

}
