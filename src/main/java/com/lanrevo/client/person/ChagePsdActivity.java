/*
 * Lets the signed-in user change their password. The old and new passwords are read from two
 * fields and sent with the user's token and id through changeInfo; on success, the new one is
 * saved to preferences and the screen closes. A MyTextWatcher on the new-password field is bound
 * to the submit button. The field values are copied into oldPsd and newPsd on click, so the
 * success callback stores the same new password that was sent.
 */
package com.lanrevo.client.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.base.Model;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.net.resquest.ChangeInfoRequest;
import com.lanrevo.client.person.view.MyTextWatcher;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.utils.PreferencesUtil;
import com.lanrevo.client.view.TopBarView;

public class ChagePsdActivity extends BaseFragmentActivity {
	private EditText editTextPsd;
	private EditText editTextNewPsd;
	private Button btnChangePsd;
	private TopBarView topBarView;
	private final int GO_LOGIN = 11;
	private String oldPsd;
	private  String newPsd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_psd);
		initView();

	}

	
	@Override
	protected void onResume() {
		super.onResume();	
		JPushInterface.onResume(mContext);  
	}
	@Override
	protected void onPause() {
		super.onPause();
	   JPushInterface.onPause(mContext);
	}
	
	private void initView() {
		initTopBarView();
		
		btnChangePsd = (Button) findViewById(R.id.btnChangePsd);

		editTextPsd = (EditText) findViewById(R.id.editTextPsd);
		editTextNewPsd = (EditText) findViewById(R.id.editTextNewPsd);

		// The watcher is given the new-password field, the button and this activity, with both
		// limits set to 6.
		MyTextWatcher myTextWatcher = new MyTextWatcher(editTextNewPsd,
				btnChangePsd,this);
		myTextWatcher.settingtextnumbers(6, 6);

		

		btnChangePsd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field stops the request with a toast; no other check happens before
				// sending.
				oldPsd = editTextPsd.getText().toString();

				if (TextUtils.isEmpty(oldPsd)) {
					showToast("请输入原始密码");
					return;
				}
				newPsd = editTextNewPsd.getText().toString();

				if (TextUtils.isEmpty(newPsd)) {
					showToast("请输入原始密码");
					return;
				}
				save();
			}
		});
	}
	
	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("修改密码");
		topBarView.setBackButton(R.drawable.mycar_back , new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	private void save() {
		// Passing null for the name and image fields leaves only the two password fields set on
		// the change-info request.
		updataPersionInfo(null, null, null, oldPsd, newPsd);
	}
	
	
	private void updataPersionInfo(String userName, String imgId,
			String imgPath, String passwordOld, String passwordNew) {
		ChangeInfoRequest request = new ChangeInfoRequest(mContext);
		request.setToken(AppConfig.getUser().getToken());
		request.setUserId(AppConfig.getUser().getUserId());
		
		request.setUserName(userName);
		request.setImgId(imgId);
		request.setImgPath(imgPath);
		request.setPasswordNew(passwordNew);
		request.setPasswordOld(passwordOld);
		
		// The dialog is closed in both callbacks, before the result is read.
		showProgressDialog("正在修改");
		FunCarApiService.getInstance(mContext).changeInfo(mContext,
				request, new UIHanderInterface() {
					@Override
					public void onSuccess(Object object) {
						closeProgressDialog();

						String json = (String) object;
						LogUtil.e("ToShare ", "onSuccess json ： " + json);
						Model model = new Gson().fromJson(json,
								Model.class);

						// Code 0 means the change was accepted: the stored password is updated
						// before finish, so later reads of preferences see the new value. Any
						// other code shows the server's message and keeps the screen open.
						if (model.getCode() == 0) {

							PreferencesUtil.setUserPsdToPreferences(newPsd);
							finish();
							showToast("修改完成");
						} else {
							showToast(model.getMsg());
						}

					}

					@Override
					public void onFaile(Object object) {
						closeProgressDialog();
						String json = (String) object;
						// On failure, the callback object is shown as the toast text.
						showToast(json);
					}
				});
	}
	
	/**
	 * 添加跳转过来的入口
	 * 
	 * @param context
	 * @return
	 */
	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, ChagePsdActivity.class);
		return intent;
	}

}
