/*
 * Runs the registration screen, where the user enters a phone number, a password and an SMS code.
 * Tapping the code button sends two requests at once: one asks for an SMS code and one fetches a
 * stored map point for the phone. Either response can arrive first, so both call jisuanjuli, which
 * stores the distance between that point and the device location in juli. Registering first
 * verifies the code, then opens AddCarActivity with phone, psd, code and juli. A RESULT_OK coming
 * back from it saves the credentials and closes this screen.
 */
package com.lanrevo.client.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.base.Model;
import com.lanrevo.client.login.data.LocationData;
import com.lanrevo.client.login.model.WhereToInstallModel;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.person.mymap.SetLocationData;
import com.lanrevo.client.person.view.MyTextWatcher;
import com.lanrevo.client.tool.L;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.utils.PreferencesUtil;
import com.lanrevo.client.view.TopBarView;

public class RegiestActivity extends BaseFragmentActivity {

	private final String TAG = "RegiestActivity";
	private TopBarView topBarView;
	private Button btnCode;
	private Button btnRegister;

	private EditText editTextPhone;
	private EditText editTextPsd;
	private EditText editTextCode;

	private String phone;
	private String psd;
	/**
	 * Each click handler reads these from the inputs and the callbacks reuse them. juli holds the
	 * whole-number distance as a string, or "-1" when no distance can be computed.
	 */
	private String code,juli;

	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(mContext); 
		
	}
	
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(mContext);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		Log.i(TAG, "activity_register");
		initView();
	}

	private void initView() {
		initTopBarView();
		editTextPhone = (EditText) findViewById(R.id.editTextPhone);
		editTextPsd = (EditText) findViewById(R.id.editTextPsd);
		editTextCode = (EditText) findViewById(R.id.editTextCode);

		btnCode = (Button) findViewById(R.id.btnCode);
		// Only the phone is checked here. The SMS request and the location lookup are sent
		// together, and the code is never compared locally.
		btnCode.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				phone = editTextPhone.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					showToast("请输入手机号码");
				} else {
					getCode();
					whereToInstall();
				}
			}
		});

		btnRegister = (Button) findViewById(R.id.btnRegister);
		// Fields are checked in order: phone, password, code. The first empty one shows a toast
		// and stops. AutoLoginText is filled before the server has accepted the code.
		btnRegister.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				phone = editTextPhone.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					showToast("请输入手机号码");
				} else {
					psd = editTextPsd.getText().toString();
					if (TextUtils.isEmpty(psd)) {
						showToast("请输入密码");
					} else {
						code = editTextCode.getText().toString();
						if (TextUtils.isEmpty(code)) {
							showToast("请输入手机获取的验证码");
						} else {
							Log.i(TAG, "注册之后的页面数据");
							AutoLoginText.Phone = phone;
							AutoLoginText.psd = psd;
							checkCode(code);
						}

					}
				}

			}
		});
		MyTextWatcher mTextWatcher = new MyTextWatcher(editTextPsd, btnRegister, this);
		mTextWatcher.settingtextnumbers(6, 6);
		
         // Starts the location client. jisuanjuli reads LocationData.Latitude and Longitude and
         // treats -1.0 in either one as no fix.
         SetLocationData sLocationData = new SetLocationData(RegiestActivity.this);
         sLocationData.startlocationClient();
	}

	/**
	 * Posts the typed phone as user.userPhone. On success the parsed model is kept and the
	 * distance is recomputed.
	 */
	protected void whereToInstall() {
		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");
		params.put("user.userPhone",
				editTextPhone.getText().toString());// 手机号
		FunCarApiService
				.getInstance(getBaseContext())
				.getWhereToInstall(
						getBaseContext(),
						params,
						"https://api.carwash.example/app/sys/user/whereToInstall",
						new UIHanderInterface() {

							@Override
							public void onSuccess(Object obj) {
								String json = (String) obj;
								Log.i(TAG, "获取位置信息" + json);
								whereToInstallModel = new Gson().fromJson(json,
										WhereToInstallModel.class);
								// A non-zero code only shows the message. The model is still
								// stored, and jisuanjuli then falls back to "-1" if getUserWhere()
								// is null.
								if (whereToInstallModel.getCode() != 0) {
									showToast(whereToInstallModel.getMsg());
								}
								jisuanjuli();

							}

							@Override
							public void onFaile(Object obj) {
								String json = (String) obj;
								showToast(json);

							}
						});
	}

	/**
	 * Sends the phone and code as query parameters. Server code 0 launches AddCarActivity under
	 * CHANNELREQUEST, and onActivityResult handles the outcome. juli is passed as it stands, so it
	 * is null if jisuanjuli has never run.
	 */
	private void checkCode(final String code) {
		showProgressDialog("正在获取验证码");
		FunCarApiService
				.getInstance(getBaseContext())
				.getList(getBaseContext(),
						"https://api.carwash.example/app/sys/user/checkCode?user.userPhone="+ phone + "&user_code=" + code,
						new UIHanderInterface() {
							@Override
							public void onSuccess(Object obj) {
								closeProgressDialog();
								String json = (String) obj;
								Log.i(TAG, "注册之后的页面数据" + json);
								Model model = new Gson().fromJson(json,
										Model.class);
								if (model.getCode() == 0) {
									startActivityForResult(
											AddCarActivity.createIntent(
													getBaseContext(), true,
													phone, psd, code,juli),
											CHANNELREQUEST);
								} else {
									showToast(model.getMsg());
								}
								LogUtil.e("getCode ", "onSuccess json ： " + json);
							}

							@Override
							public void onFaile(Object obj) {
								closeProgressDialog();
								String json = (String) obj;
								showToast(json);
								LogUtil.e("getCode ", "onFaile json ： " + json);
							}
						});
	}

	private WhereToInstallModel whereToInstallModel;
	/**
	 * Seconds left in the resend countdown. It is reset to 60 when the countdown ends.
	 */
	private int recLen = 60;
	private Handler handler;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending countdown tick so it cannot touch btnCode after the activity is gone.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 60秒后重新获取按钮
	 */
	private void countTime() {

		// Each tick runs one second after the previous one. Starting at 60, the label shows 59
		// down to 1; the next tick finds recLen == 1, resets it to 60 and re-enables the button,
		// about 60 seconds in total.
		handler = new Handler();
		btnCode.setEnabled(false);
		Runnable runnable = new Runnable() {

			public void run() {
				if (recLen > 1) {
					recLen--;
					btnCode.setText(recLen + "秒后重新获取");
					btnCode.setTextSize(16);
					handler.postDelayed(this, 1000);
					btnCode.setEnabled(false);
				} else {
					recLen = 60;
					btnCode.setText("发送短信");
					btnCode.setEnabled(true);
				}

			}
		};
		handler.postDelayed(runnable, 1000);

	}
	
	/**
	 * The countdown starts only when the server returns code 0. A failure leaves the button
	 * enabled so the user can try again at once.
	 */
	private void getCode() {
		showProgressDialog("正在获取验证码");
		FunCarApiService.getInstance(getBaseContext())
				.getList(getBaseContext(), "https://api.carwash.example/app/sys/sms/sendCode?userPhone="+ phone,
						new UIHanderInterface() {
							@Override
							public void onSuccess(Object obj) {
								closeProgressDialog();
								String json = (String) obj;
								Log.i(TAG, "获取验证码和店的位置" + json);
								Model model = new Gson().fromJson(json,
										Model.class);
								if (model.getCode() == 0) {
									showToast("验证码发送成功，请注意查收");
									jisuanjuli();
									countTime();
								} else {
									showToast(model.getMsg());
								}
								LogUtil.e("getCode ", "onSuccess json ： " + json);
							}

							@Override
							public void onFaile(Object obj) {
								closeProgressDialog();
								String json = (String) obj;
								showToast(json);
								LogUtil.e("getCode ", "onFaile json ： " + json);
							}
						});
	}
	/**
	 * 判断连接的远近
	 */
	protected void jisuanjuli() {
		// A distance needs both a location model with userWhere and a real device fix; otherwise
		// juli is "-1". LatLng takes latitude first, so getMapY() is passed as latitude and
		// getMapX() as longitude.
		if(whereToInstallModel!=null&&whereToInstallModel.getUserWhere()!=null){
			if(LocationData.Latitude!=-1.0&&LocationData.Longitude!=-1.0){
		Log.i("juli", "getMapY()="+whereToInstallModel.getUserWhere().getMapY()+"---getMapX="+whereToInstallModel.getUserWhere().getMapX());
		Log.i("juli", "getMapY()="+LocationData.Latitude+"---getMapX="+LocationData.Longitude);
		LatLng pt1 = new LatLng(whereToInstallModel.getUserWhere().getMapY(), whereToInstallModel.getUserWhere().getMapX());
		LatLng pt2 = new LatLng(LocationData.Latitude, LocationData.Longitude);
		// The int cast truncates, so a distance of 1234.7 is stored as "1234".
		juli = ((int) DistanceUtil.getDistance(pt1, pt2)) + "";
	    L.i("juli", "小数点距离="+DistanceUtil.getDistance(pt1, pt2)+"整形距离="+juli);
		}else {
		juli = -1 + "";
		}
	} else {
		juli = -1 + "";
	}
 }

	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("注册");
		topBarView.setBackButton(R.drawable.mycar_back,
				new View.OnClickListener() {

					public void onClick(View v) {
						// Leaving through the top bar sets no result.
						finish();
					}
				});
	}
	

	/**
	 * 登陆之后的返回通知
	 */

	private void finishactivity() {
		// Returns RESULT_OK and stores the phone and password in preferences before closing. The
		// intent only carries the result; this activity does not start it.
		Intent intent = new Intent(getApplicationContext(),
				SelectCarBrandActivity.class);
		setResult(RESULT_OK, intent);
		PreferencesUtil.setUserPhoneToPreferences(phone);
		PreferencesUtil.setUserPsdToPreferences(psd);
		loginBack();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.e(TAG, requestCode + " " + resultCode);
		// Only CHANNELREQUEST with RESULT_OK closes the screen. Any other result leaves the form
		// open for another try.
		switch (requestCode) {
		case CHANNELREQUEST:
			if(resultCode==RESULT_OK){
				finishactivity();
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Request code used when checkCode launches AddCarActivity and matched in onActivityResult.
	 */
	public final static int CHANNELREQUEST = 10;
	public final static int CHANNELRESULT = 100;

	/**
	 * Builds a plain intent with no extras; the screen needs no input.
	 */
	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, RegiestActivity.class);
		return intent;
	}
}
