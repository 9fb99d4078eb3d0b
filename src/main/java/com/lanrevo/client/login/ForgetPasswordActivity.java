/*
 * Resets a forgotten password with an SMS code, reusing the register layout. The code button
 * checks that a phone number was typed, then getCode asks the server to text a code. Only when the
 * reply's code is 0 does countTime disable the button for a 60-second countdown. The submit button
 * checks phone, password and code in that order and stops at the first empty one with a toast. It
 * then copies phone and password into AutoLoginText, and checkCode posts all three and closes the
 * screen on success. onDestroy clears the countdown Handler.
 */
package com.lanrevo.client.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.base.Model;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.person.view.MyTextWatcher;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.view.TopBarView;

public class ForgetPasswordActivity extends BaseFragmentActivity
{
	private final String TAG = "ForgetPasswordActivity";
	// topbar
	private TopBarView topBarView;

	private EditText editTextPhone;// 手机号码
	private EditText editTextPsd;// 密码
	private EditText editTextCode;// 验证码

	private Button btnCode;// 获取验证码按钮
	private Button btnRegister;// 提交按钮

	/**
	 * Reread from the inputs on every click, so they hold the text as of the last tap.
	 */
	private String phone;// 手机号码
	private String psd;// 密码
	private String code;// 验证码

	// 获取验证码60秒
	private int recLen = 60;// 60秒
	/**
	 * Null until the first countdown starts, which is why onDestroy checks it.
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();

	}

	@Override
	protected void onPause()
	{
		super.onPause();
		JPushInterface.onPause(mContext);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		JPushInterface.onResume(mContext);
	}

	private void initView()
	{
		initTopBarView();
		editTextPhone = (EditText) findViewById(R.id.editTextPhone);
		editTextPsd = (EditText) findViewById(R.id.editTextPsd);
		editTextCode = (EditText) findViewById(R.id.editTextCode);

		btnCode = (Button) findViewById(R.id.btnCode);
		btnCode.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				phone = editTextPhone.getText().toString();
				if (TextUtils.isEmpty(phone))
				{
					showToast("请输入手机号码");
				}
				else
				{
					getCode();
				}
			}
		});
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				phone = editTextPhone.getText().toString();
				if (TextUtils.isEmpty(phone))
				{
					showToast("请输入手机号码");
				}
				else
				{
					psd = editTextPsd.getText().toString();
					if (TextUtils.isEmpty(psd))
					{
						showToast("请输入密码");
					}
					else
					{
						code = editTextCode.getText().toString();
						if (TextUtils.isEmpty(code))
						{
							showToast("请输入手机获取的验证码");
						}
						else
						{
							// 验证是否成功
							Log.i(TAG, "注册之后的页面数据");
							// Stored before the request is sent, so AutoLoginText holds these
							// values even if the reset fails.
							AutoLoginText.Phone = phone;
							AutoLoginText.psd = psd;
							checkCode(phone, psd, code);
						}
					}
				}

			}

		});
		MyTextWatcher mTextWatcher = new MyTextWatcher(editTextPsd, btnRegister, this);
		mTextWatcher.settingtextnumbers(6, 6);
	}

	/**
     * 提交验证码和新密码
     */

	protected void checkCode(String phone, String psd, String code)
	{
		// Both callbacks close this dialog first, so either outcome clears it.
		showProgressDialog("正在修改");
		RequestParams params = new RequestParams();

		params.put("user.userPhone", phone);
		params.put("user.password", psd);
		params.put("user_code", code);

		FunCarApiService.getInstance(getBaseContext()).getWhereToInstall(mContext, params, "https://api.carwash.example/service/api/user/forgetPassword",
		        new UIHanderInterface()
		        {

			        @Override
			        public void onSuccess(Object obj)
			        {
				        closeProgressDialog();
				        String json = (String) obj;

				        Log.i(TAG, "忘记密码之后的页面数据" + json);

				        Gson gson = new Gson();
				        Model model = gson.fromJson(json, Model.class);

				        // Only code 0 counts as success; any other code shows the server's msg and
				        // leaves the screen open for another try.
				        if (model.getCode() == 0)
				        {

					        showToast("修改成功");
					        finish();
				        }
				        else
				        {
					        showToast(model.getMsg());
				        }

			        }

			        @Override
			        public void onFaile(Object obj)
			        {
				        closeProgressDialog();
				        String json = (String) obj;
				        // On failure obj is cast to String and shown raw, so the callback must
				        // deliver a string or the cast throws.
				        showToast(json);
				        LogUtil.e("getCode ", "onFaile json ： " + json);
			        }
		        });
	}

	private void initTopBarView()
	{
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("修改密码");
		topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});

	}

	public static Intent createIntent(Context context)
	{

		Intent intent = new Intent(context, ForgetPasswordActivity.class);
		return intent;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (handler != null)
		{
			// Passing null removes every pending tick, so no runnable touches btnCode after the
			// activity is gone.
			handler.removeCallbacksAndMessages(null);
		}
	}

	// 60秒倒计时
	private void countTime()
	{
		// A new Handler is made on each call; the button is disabled at once, so no second chain
		// starts while one is running.
		handler = new Handler();
		btnCode.setEnabled(false);

		// Each tick runs one second after the last. The first turns recLen 60 into 59 and shows
		// 59, and later ticks count down to 1. The tick that finds recLen at 1 restores 60, the
		// label and the enabled state, so the wait lasts about 60 seconds and the next countdown
		// starts full.
		Runnable runnable = new Runnable()
		{

			@Override
			public void run()
			{
				if (recLen > 1)
				{
					recLen--;
					btnCode.setText(recLen + "秒后重新获取");
					btnCode.setTextSize(16.0f);
					handler.postDelayed(this, 1000);
					btnCode.setEnabled(false);
				}
				else
				{
					recLen = 60;
					btnCode.setText("发送短信");
					btnCode.setEnabled(true);
				}
			}
		};
		handler.postDelayed(runnable, 1000);
	}

	// 获取手机号码的验证码
	private void getCode()
	{
		showProgressDialog("正在获取验证码");
		// Uri.encode escapes the phone number so characters such as + or spaces cannot break the
		// query string.
		FunCarApiService.getInstance(getBaseContext()).getList(getBaseContext(), "https://api.carwash.example/service/sys/sms/sendCode?userPhone=" + Uri.encode(phone),
		        new UIHanderInterface()
		        {
			        @Override
			        public void onSuccess(final Object obj)
			        {
				        closeProgressDialog();
				        String json = (String) obj;
				        Gson gson = new Gson();
				        Model model = gson.fromJson(json, Model.class);
				        if (model.getCode() == 0)
				        {
					        showToast("验证码发送成功，请注意查收");
					        // The countdown starts only after the server accepts, so on any error
					        // the button stays enabled for a retry.
					        countTime();
				        }
				        else
				        {
					        showToast(model.getMsg());
				        }

				        LogUtil.e("getCode ", "onSuccess json ： " + json);
			        }

			        @Override
			        public void onFaile(final Object obj)
			        {
				        closeProgressDialog();
				        String json = (String) obj;
				        showToast(json);
				        LogUtil.e("getCode ", "onFaile json ： " + json);
			        }
		        });
	}

}
