/*
 * Lists the other wash shops of one merchant and passes the user's pick on to
 * PointReceiveActivity. createIntent puts mentId, rabit and shopNiNam into the Intent, and
 * initView reads them before the top bar and list are built. getOtherWash fetches the list with
 * the user's token and mentId, parses it into mOtherShop and hands its list to the adapter. A
 * tapped row opens PointReceiveActivity with that row's wash id, the shop name, the merchant id,
 * the list size and rabit. If that screen returns RESULT_OK, this screen finishes with RESULT_OK
 * too, so the success reaches whoever opened it.
 */
package com.lanrevo.client.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.person.Modelnew.OtherShopItem;
import com.lanrevo.client.person.adapter.OtherAdapter;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.view.TopBarView;

public class OtherShopActivity extends BaseFragmentActivity {
	private ListView listview;
	private OtherAdapter mOtherAdapter;
	private OtherShopItem mOtherShop;
	private String mentId, shopNiNam;// 商户id,商户名
	private int rabit;// 状态
	private TopBarView topBarView;
	/**
	 * Request code for PointReceiveActivity, checked in onActivityResult.
	 */
	private final static int POINTRECEIVEACTIVITYCODE = 477;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other_shop);
		initView();
	}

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

	private void initView() {
		mentId = getIntent().getStringExtra("mentId");
		rabit = getIntent().getIntExtra("rabit", 0);
		shopNiNam = getIntent().getStringExtra("shopNiNam");
		initTopBarView();
		initListView();
	}

	/**
	 * 初始化listview
	 */
	private void initListView() {
		mOtherAdapter = new OtherAdapter(this);
		listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(mOtherAdapter);
		// The adapter is attached before the request starts; rows are filled only when onSuccess
		// passes the parsed list to changeDataSet.
		getOtherWash();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mOtherShop.getOtherWash(), the same list given to the
				// adapter, so a row and its wash id match; the full list size is sent along with
				// it.
				startActivityForResult(PointReceiveActivity.createIntent(mContext,
						mOtherShop.getOtherWash().get(position).getWashId(),
						shopNiNam,mentId,mOtherShop.getOtherWash().size(),rabit),
						POINTRECEIVEACTIVITYCODE);


			}
		});
	}

	/**
	 * 其他洗车店
	 */
	private void getOtherWash() {
		showProgressDialog("正在加载");
		// The query string is built from the current user's token and the mentId taken from the
		// Intent.
		FunCarApiService.getInstance(getBaseContext()).getList(OtherShopActivity.this, "https://api.carservice.example/funcar/api/priont/otherWash"
				+ "?token=" + AppConfig.getUser().getToken() + "&mentId=" + mentId, new UIHanderInterface() {

			@Override
			public void onSuccess(Object result) {
				closeProgressDialog();
				String json = (String) result;
				LogUtil.e("getOtherWash ", "onSuccess json ： " + json);
				Gson gson = new Gson();
				// Each successful load replaces mOtherShop, which the click handler reads, as well
				// as the adapter's data.
				mOtherShop = gson.fromJson(json, OtherShopItem.class);
				mOtherAdapter.changeDataSet(mOtherShop.getOtherWash());
			}

			@Override
			public void onFaile(Object result) {
				// On failure the progress dialog is closed and the raw result string is shown as a
				// toast; the list keeps whatever it already held.
				closeProgressDialog();
				String json = (String) result;
				showToast(json);
				LogUtil.e("getOtherWash ", "onFaile json ： " + json);
			}
		});
	}

	/**
	 * 初始化标题栏
	 */
	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("选择洗车店");
		topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as the user backing out of PointReceiveActivity,
		// leave this screen open.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case POINTRECEIVEACTIVITYCODE:
				// Passes the success back up the chain with an empty Intent, the same way this
				// screen was given it.
				Intent mIntent = new Intent();
				setResult(RESULT_OK, mIntent);
				finish();
				break;

			default:
				break;
			}
		}
	}

	public static Intent createIntent(Context context, String mentId,String shopNiNam, int rabit) {
		Intent intent = new Intent(context, OtherShopActivity.class);
		intent.putExtra("mentId", mentId);
		intent.putExtra("rabit", rabit);
		intent.putExtra("shopNiNam", shopNiNam);
		return intent;
	}
}
