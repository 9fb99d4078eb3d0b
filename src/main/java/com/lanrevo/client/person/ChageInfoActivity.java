package com.lanrevo.client.person;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.base.Model;
import com.lanrevo.client.login.view.CustomChooseDialog;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.net.httputils.HttpUtil;
import com.lanrevo.client.net.resquest.ChangeInfoRequest;
import com.lanrevo.client.person.Modelnew.ImagePush;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.view.TopBarView;

import java.io.File;
import java.util.UUID;

import org.apache.http.Header;

/**
 * 个人信息：修改头像、昵称，进入修改密码
 */
public class ChageInfoActivity extends BaseFragmentActivity {

	private static final int REQUEST_CODE_CAMERA_PICTURE = 10086;
	private static final int REQUEST_CODE_SELECT_PICTURE = 10000;

	private TopBarView topBarView;
	private ImageView myImage;
	private EditText editTextNickName;
	private String userName, imgId, imgPath;
	private File mPictureFile;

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
		editTextNickName.setText(AppConfig.getUser().getUserName());
		if (!TextUtils.isEmpty(AppConfig.getUser().getImgPath())) {
			showImage(AppConfig.getUser().getImgPath());
		}
		findViewById(R.id.linearImg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showGetPictureDialog();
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
		ImageLoader.getInstance().displayImage("http://api.service.example/funcar/" + path, myImage,
				AppConfig.getDisplayImageOptionsMainVideoOwnerLogo(), null);
	}

	/**
	 * 保存昵称和头像
	 */
	private void save() {
		userName = editTextNickName.getText().toString();
		ChangeInfoRequest request = new ChangeInfoRequest(mContext);
		request.setToken(AppConfig.getUser().getToken());
		request.setUserId(AppConfig.getUser().getUserId());
		request.setUserName(userName);
		request.setImgId(imgId);
		request.setImgPath(imgPath);
		showProgressDialog("正在保存");
		FunCarApiService.getInstance(mContext).changeInfo(mContext, request, new UIHanderInterface() {
			@Override
			public void onSuccess(Object obj) {
				closeProgressDialog();
				String json = (String) obj;
				LogUtil.e("ChageInfoActivity", "onSuccess json ： " + json);
				Model model = new Gson().fromJson(json, Model.class);
				if (model.getCode() == 0) {
					AppConfig.getUser().setUserName(userName);
					if (imgPath != null) {
						AppConfig.getUser().setImgPath(imgPath);
					}
					showToast("修改成功");
					setResult(RESULT_OK);
					finish();
				} else {
					showToast(model.getMsg());
				}
			}

			@Override
			public void onFaile(Object obj) {
				closeProgressDialog();
				showToast((String) obj);
			}
		});
	}

	/** 显示选择头像的对话框 */
	private void showGetPictureDialog() {
		CustomChooseDialog.Builder db = new CustomChooseDialog.Builder(mContext);
		db.setTitle("选择头像");
		db.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				File dir = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/head/");
				dir.mkdirs();
				mPictureFile = new File(dir, UUID.randomUUID().toString() + ".jpg");
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPictureFile));
				startActivityForResult(intent, REQUEST_CODE_CAMERA_PICTURE);
			}
		});
		db.setNegativeButton("从相册选择", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
			}
		});
		db.create().show();
	}

	/**
	 * 上传头像
	 */
	private void pushImg(String path) {
		try {
			HttpUtil.uploadFile(path, AppConfig.getUser().getToken(), 1, new AsyncHttpResponseHandler() {
				@Override
				public void onStart() {
					showProgressDialog("正在上传");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					closeProgressDialog();
					try {
						String response = new String(responseBody, "UTF-8");
						LogUtil.e("pushImg", "response=" + response);
						ImagePush push = new Gson().fromJson(response, ImagePush.class);
						if (push.getCode() == 0) {
							imgId = push.getImage().getId();
							imgPath = push.getImage().getPath();
							showImage(imgPath);
						} else {
							showToast("上传失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					closeProgressDialog();
					showToast("上传失败");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CODE_CAMERA_PICTURE) {
				pushImg(mPictureFile.getAbsolutePath());
			} else if (requestCode == REQUEST_CODE_SELECT_PICTURE) {
				pushImg(getPath(mContext, intent.getData()));
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, ChageInfoActivity.class);
		return intent;
	}
}
