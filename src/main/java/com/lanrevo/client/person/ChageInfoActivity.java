/*
 * Edits the user's nickname and avatar and opens the password screen. initView fills the name
 * field and avatar from AppConfig.getUser and wires the buttons. Tapping the image row calls
 * choosePicture. A successful pick comes back through onActivityResult into uploadPicture, and the
 * onPictureUploaded override receives the uploaded id and path, stores them and previews the
 * image. save sends the nickname plus any stored image fields in a ChangeInfoRequest. On code 0 it
 * copies a non-empty name and a non-null path into the cached user, returns RESULT_OK and
 * finishes.
 */
package com.lanrevo.client.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.base.Model;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.net.resquest.ChangeInfoRequest;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.view.TopBarView;



/**
 * 个人信息：修改头像、昵称，进入修改密码
 */
public class ChageInfoActivity extends BaseFragmentActivity {

	private TopBarView topBarView;
	private ImageView myImage;
	private EditText editTextNickName;
	/**
	 * imgId and imgPath stay null until an upload completes; save sends them either way. userName
	 * holds the last submitted name.
	 */
	private String userName, imgId, imgPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_info);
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
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("个人信息");
		topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topBarView.setActionButton("保存", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		myImage = (ImageView) findViewById(R.id.myImage);
		editTextNickName = (EditText) findViewById(R.id.editTextNickName);
		// Prefilled from the cached user, which save updates only after the server reports
		// success.
		editTextNickName.setText(AppConfig.getUser().getUserName());
		// Skips loading when no path is cached, so the layout's default image stays.
		if (!TextUtils.isEmpty(AppConfig.getUser().getImgPath())) {
			showImage(AppConfig.getUser().getImgPath());
		}
		findViewById(R.id.linearImg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picture result arrives later in onActivityResult, not here.
				choosePicture("选择头像");
			}
		});
		findViewById(R.id.btnCommon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(ChagePsdActivity.createIntent(mContext));
			}
		});
	}

	private void showImage(String path) {
		// The path is appended to a fixed base URL, so it is expected to be relative. Both the
		// initial load and a new upload use this.
		ImageLoader.getInstance().displayImage("http://api.service.example/funcar/" + path, myImage,
				AppConfig.getDisplayImageOptionsMainVideoOwnerLogo(), null);
	}

	/**
	 * 保存昵称和头像
	 */
	private void save() {
		// Read at save time and kept in the field so the success callback sees exactly the name
		// that was sent.
		userName = editTextNickName.getText().toString();
		ChangeInfoRequest request = new ChangeInfoRequest(mContext);
		request.setToken(AppConfig.getUser().getToken());
		request.setUserId(AppConfig.getUser().getUserId());
		request.setUserName(userName);
		request.setImgId(imgId);
		request.setImgPath(imgPath);
		// Both callbacks close this dialog before doing anything else.
		showProgressDialog("正在保存");
		FunCarApiService.getInstance(mContext).changeInfo(mContext, request, new UIHanderInterface() {
			@Override
			public void onSuccess(Object obj) {
				closeProgressDialog();
				String json = (String) obj;
				LogUtil.e("ChageInfoActivity", "onSuccess json ： " + json);
				// Parsed as the base Model, since only the code and message are read.
				Model model = new Gson().fromJson(json, Model.class);
				if (model.getCode() == 0) {
					// An empty name is still sent to the server but is not copied into the cached
					// user.
					if (!TextUtils.isEmpty(userName)) {
						AppConfig.getUser().setUserName(userName);
					}
					// imgPath is null unless an upload finished during this visit, so an unchanged
					// avatar keeps its cached path.
					if (imgPath != null) {
						AppConfig.getUser().setImgPath(imgPath);
					}
					showToast("修改成功");
					// Lets the opener know it should refresh what it shows.
					setResult(RESULT_OK);
					finish();
				} else {
					showToast(model.getMsg());
				}
			}

			@Override
			public void onFaile(Object obj) {
				closeProgressDialog();
				// The failure payload is cast to String for the toast.
				showToast((String) obj);
			}
		});
	}

	/**
	 * 头像上传后先显示出来，保存时一起提交
	 */
	@Override
	protected void onPictureUploaded(String imgId, String imgPath) {
		// Only stored and previewed here; nothing reaches the server until save runs.
		this.imgId = imgId;
		this.imgPath = imgPath;
		showImage(imgPath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only a successful pick starts an upload. A cancelled pick leaves the stored image fields
		// unchanged.
		if (resultCode == RESULT_OK) {
			uploadPicture(requestCode, intent, AppConfig.getUser().getToken(), 1);
		}
		// super still runs for every result, including cancelled ones.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, ChageInfoActivity.class);
		return intent;
	}
}
