/*
 * Shows the signed-in user's cars and shared wash points in one list and lets the user change a
 * car's picture or answer a request to hand over control of a car. getMyCar fetches the list from
 * the server, and initCars orders it into carPoint, which the adapter displays. When the adapter
 * reports a tapped row through callback, the row's view, item and position are stored in fields.
 * The chosen picture then goes through the camera or gallery, then the cropper, then
 * onActivityResult, saveFile, pushImg and updataMycarInfo, which reads those fields to update the
 * row. EventBus events reload the list after login or open an approve/refuse dialog whose buttons
 * call unBindCar or cancleUnBindCar.
 */
package com.lanrevo.client.person;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.utils.L;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.base.Model;
import com.lanrevo.client.event.LoginEvent;
import com.lanrevo.client.event.PointEnvent;
import com.lanrevo.client.event.RemoveCarMess;
import com.lanrevo.client.login.AddCarActivity;
import com.lanrevo.client.login.view.CustomChooseDialog;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.net.callback.UploadPicturesInterface;
import com.lanrevo.client.net.httputils.HttpUtil;
import com.lanrevo.client.net.resquest.CancleUnBindCarsRequest;
import com.lanrevo.client.net.resquest.UnBindCarsRequest;
import com.lanrevo.client.net.resquest.UpdateCarInfoRequest;
import com.lanrevo.client.person.Modelnew.ImagePush;
import com.lanrevo.client.person.Modelnew.MyCarPointItem;
import com.lanrevo.client.person.Modelnew.MyCarPointListItem;
import com.lanrevo.client.person.adapter.MyCarAdapter;
import com.lanrevo.client.tool.DensityUtils;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.utils.PreferencesUtil;
import com.lanrevo.client.view.BaseToast;
import com.lanrevo.client.view.CustomDialog;
import com.lanrevo.client.view.TopBarView;
import com.ypy.eventbus.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives row taps from MyCarAdapter through UploadPicturesInterface.callback, which starts the
 * picture-change flow for that row.
 */
public class MyCarActivity extends BaseFragmentActivity implements UploadPicturesInterface {

	private TopBarView topBarView;

	private ListView listview;

	/**
	 * Folder for camera shots, created only when the camera option is chosen and removed after the
	 * crop result if it still exists.
	 */
	private File PHOTO_DIR;
	/**
	 * Full-size camera output; the camera result hands this file to the cropper.
	 */
	protected File mPictureFile;
	private String TAG = "MyCarActivity";
	/**
	 * Row item whose picture is being changed, set in callback; updataMycarInfo reads its car id,
	 * so callback must run before any upload.
	 */
	private MyCarPointItem mBeanType;
	/**
	 * Image view of the tapped row, resized to 100dp square and given the new bitmap after a
	 * successful save.
	 */
	private ImageView mImageView;
	private TextView txt_no_car;

	/**
	 * Request codes that route results in onActivityResult; the edit-car screen uses the literal
	 * 99 instead of a constant.
	 */
	private final int REQUEST_CODE_CAMERA_PICTURE = 10086;

	private final int REQUEST_CODE_PICTURE_CUT = 10010;

	private final int REQUEST_CODE_SELECT_PICTURE = 10000;
	/** 要保存图片的路径 */
	private String mHeadPicPath = "";
	/** 保存后图片文件的绝对路径 */
	private String savedImagePath = "";

	/**
	 * Bitmap shown in mImageView once the server accepts the new image.
	 */
	private Bitmap photo;

	private MyCarAdapter mMyCarAdapter;

	private String carId;
	private String activityId;
	private CustomChooseDialog dialog;

	/**
	 * Index into carPoint of the row whose picture is being changed.
	 */
	private int mPosition;

	public static final int REQUEST_CODE_ADD_CAR = 22;
	/**
	 * Image id and path from the last successful upload; imgpath is copied into the row's car
	 * after the update succeeds.
	 */
	private String imgId = null;
	private String imgpath = null;
	private MyCarPointListItem mMyCarPointListItem;

	/**
	 * carPoint is the ordered list given to the adapter; carUsed and carUnUsed are scratch lists
	 * rebuilt on each load.
	 */
	private List<MyCarPointItem> carPoint = new ArrayList<>();
	private List<MyCarPointItem> carUsed = new ArrayList<>();
	private List<MyCarPointItem> carUnUsed = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycar);
		initView();
		// Registered after initView, so the first load is already running; handlers named
		// onEventMainThread run on the UI thread.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are reported to JPushInterface on every lifecycle change of this
		// screen.
		JPushInterface.onPause(mContext);
	}

	// 重写onResume方法，调用onResume(Context context)方法
	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(mContext);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate so no events reach a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	private void initView() {
		initTopBarView();
		txt_no_car = (TextView) findViewById(R.id.txt_no_car);
		initListView();
	}

	private void initListView() {
		// The activity is passed twice: once as context, once as the UploadPicturesInterface that
		// receives callback.
		mMyCarAdapter = new MyCarAdapter(this, this);
		listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(mMyCarAdapter);

		getMyCar();
	}

	/**
	 * A login event reloads the list only when it reports success.
	 */
	public void onEventMainThread(final LoginEvent login) {
		L.e("myCar");
		if (login.isLoginSuccess()) {
			L.e("myCar222");
			getMyCar();
		}
	}

	/**
	 * Code 0 means another user asks for control of a car: mMsg carries the car id and ActivaId
	 * the activity id. Both are kept in fields that the buttons read later, so a second event
	 * before a button is pressed overwrites them.
	 */
	public void onEventMainThread(RemoveCarMess reCarMess) {
		Log.i("测试", "reCarMess=" + reCarMess.getmCode());
		if (reCarMess.getmCode() == 0) {
			Log.i(TAG, "" + reCarMess.getmMsg());
			carId = reCarMess.getmMsg();
			activityId = reCarMess.getActivaId();

			final CustomDialog dialog = new CustomDialog(mContext);

			dialog.showDialog();
			String content = "" + reCarMess.getErPhone() + "申请获得您的车辆控制权。您同意后对方将获得该车免费洗车点数的完全处置权，请谨慎审批。";
			dialog.getTxt().setText(content);

			dialog.getBtnLeft().setVisibility(View.VISIBLE);
			dialog.getBtnLeft().setText("同意");
			dialog.getBtnLeft().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.cancel();

					UnBindCarsRequest carsRequest = new UnBindCarsRequest(mContext);
					// Integer.valueOf throws NumberFormatException if the event's car id is not
					// numeric.
					carsRequest.setCarId(Integer.valueOf(carId));
					carsRequest.setToken(AppConfig.getUser().getToken());
					unBindCar(carsRequest);
				}
			});

			dialog.getBtnRight().setVisibility(View.VISIBLE);
			dialog.getBtnRight().setText("拒绝");
			dialog.getBtnRight().setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.cancel();

					// Refusing sends isRemove 0 with the car and activity ids; approving sends
					// only the car id and token.
					CancleUnBindCarsRequest cancleUnBindCarsRequest = new CancleUnBindCarsRequest(mContext);
					cancleUnBindCarsRequest.setCarId(Integer.valueOf(carId));
					cancleUnBindCarsRequest.setToken(AppConfig.getUser().getToken());
					cancleUnBindCarsRequest.setIsRemove(0);
					cancleUnBindCarsRequest.setActivaId(Integer.valueOf(activityId));
					cancleUnBindCar(cancleUnBindCarsRequest);
				}
			});
		}
	}

	/**
	 * Posts the refusal through updateCarIfUsed. A null reply is ignored, code 0 calls loginBack,
	 * other codes toast the server msg, and JSON errors are only printed.
	 */
	private void cancleUnBindCar(CancleUnBindCarsRequest cancelCar) {

		FunCarApiService.getInstance(mContext).updateCarIfUsed(mContext, cancelCar, new UIHanderInterface() {

			@Override
			public void onSuccess(Object data) {
				String json = (String) data;
				LogUtil.e("LoginTokenRequest ", "cancleUnBindCar=onSuccess json ： " + json);
				LogUtil.e("LoginTokenRequest ", "cancleUnBindCar");

				if (json != null) {
					JSONObject objJson;
					try {
						objJson = new JSONObject(json);
						int code = objJson.getInt("code");
						String msg = objJson.getString("msg");
						if (code == 0) {

							loginBack();

						} else {
							BaseToast.showToast(mContext, msg);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFaile(Object data) {
				String json = (String) data;
				BaseToast.showToast(mContext, json);
				LogUtil.i("LoginTokenRequest ", "onFaile json ： " + json);

			}
		});
	};

	/**
	 * Posts the approval through unBindCars and handles the reply the same way as cancleUnBindCar:
	 * code 0 calls loginBack, otherwise the server msg is toasted.
	 */
	private void unBindCar(UnBindCarsRequest cars) {
		FunCarApiService.getInstance(mContext).unBindCars(mContext, cars, new UIHanderInterface() {

			@Override
			public void onSuccess(Object data) {
				String json = (String) data;
				LogUtil.e("LoginTokenRequest ", "unBindCar===onSuccess json ： " + json);
				LogUtil.e("LoginTokenRequest ", "测试 unBindCar");

				if (json != null) {
					JSONObject objJson;
					try {
						objJson = new JSONObject(json);
						int code = objJson.getInt("code");
						String msg = objJson.getString("msg");
						if (code == 0) {

							loginBack();

						} else {
							BaseToast.showToast(mContext, msg);

						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void onFaile(Object data) {
				String json = (String) data;
				BaseToast.showToast(mContext, json);
				LogUtil.e("LoginTokenRequest ", "onFaile json ： " + json);

			}
		});
	};

	/**
	 * 我的车量列表
	 */
	public void getMyCar() {
		// The progress dialog is closed in both onSuccess and onFaile.
		showProgressDialog("正在加载我的车辆");
		// User id and token travel as query parameters taken from AppConfig's current user.
		String url = "https://api.funcar.example/funcar/api/car/getList?userId=" + AppConfig.getUser().getUserId()
				+ "&token=" + AppConfig.getUser().getToken();
		FunCarApiService.getInstance(getBaseContext()).getList(this, url, new UIHanderInterface() {

			@Override
			public void onSuccess(Object obj) {
				closeProgressDialog();
				String json = (String) obj;
				LogUtil.e("getBandList ", "onSuccess json ： " + json);
				/** 我的车辆和我的点数信息 */
				mMyCarPointListItem = new Gson().fromJson(json, MyCarPointListItem.class);
				if (mMyCarPointListItem.getCode() == 0) {
					// On success the stored preference message is cleared and a PointEnvent is
					// posted before initCars runs.
					PreferencesUtil.setMessageToPreferences("");
					EventBus.getDefault().post(new PointEnvent(1, "PreferencesUtil", true));

					initCars();
				} else {
					showToast(mMyCarPointListItem.getMsg());
				}
			}

			@Override
			public void onFaile(Object obj) {
				closeProgressDialog();
				String json = (String) obj;
				showToast(json);
				LogUtil.e("getBandList ", "onFaile json ： " + json);
			}
		});

	}

	/**
	 * Sorts in place by remaining points, highest first, by swapping position i with any later
	 * item that has more points. Example [3,5,1]: i=0 swaps with 5 to give [5,3,1], and no later
	 * pair needs a swap. Every item must have a non-null car.
	 */
	public static void bubbleSort(List<MyCarPointItem> ls) {

		int size = ls.size();
		for (int i = 0; i < size - 1; i++) {
			for (int j = i + 1; j < size; j++) {
				if (ls.get(i).getCar().getSruplusNum() < ls.get(j).getCar().getSruplusNum()) {
					MyCarPointItem temp = ls.get(i);
					ls.set(i, ls.get(j));
					ls.set(j, temp);
				}
			}
		}
	}

	/**
	 * Builds the display order: used cars sorted by remaining points, then one entry per shared
	 * point (car null, hasCarData false), then unused cars in server order. Example: A(used,2),
	 * B(unused), C(used,7) and share S give [C, A, S, B]. The lists are cleared first, so
	 * reloading does not duplicate rows.
	 */
	private void initCars() {
		carPoint.clear();
		carUsed.clear();
		carUnUsed.clear();
		for (int i = 0; i < mMyCarPointListItem.getCars().size(); i++) {
			MyCarPointItem bean = new MyCarPointItem();
			bean.setCar(mMyCarPointListItem.getCars().get(i));
			bean.setHasCarData(true);
			bean.setSharePoint(null);
			// Only isUsed == 1 counts as used; any other value puts the car in the unused group.
			if (mMyCarPointListItem.getCars().get(i).getIsUsed() == 1) {
				carUsed.add(bean);
			} else {
				carUnUsed.add(bean);
			}

			LogUtil.e("name", mMyCarPointListItem.getCars().get(i).getCarNo());
		}
		// 剩余点数多的车辆排在前面
		bubbleSort(carUsed);
		carPoint.addAll(carUsed);

		for (int i = 0; i < mMyCarPointListItem.getSharePrionts().size(); i++) {
			MyCarPointItem bean = new MyCarPointItem();
			bean.setSharePoint(mMyCarPointListItem.getSharePrionts().get(i));
			bean.setHasCarData(false);
			bean.setCar(null);
			carPoint.add(bean);
			LogUtil.e("name", mMyCarPointListItem.getSharePrionts().get(i).getShopNiNam());
		}
		carPoint.addAll(carUnUsed);
		mMyCarAdapter.changeDataSet(carPoint);
		// The "no car" text shows only when both cars and shared points are empty.
		if (carPoint.size() > 0) {
			txt_no_car.setVisibility(View.GONE);
		} else {
			txt_no_car.setVisibility(View.VISIBLE);
		}

	}

	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("我的车辆和点数");
		topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyCarActivity.this.finish();
			}
		});
		topBarView.getAdd().setVisibility(View.VISIBLE);
		topBarView.getAdd().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the add-car screen with false; a RESULT_OK result reloads the list.
				MyCarActivity.this.startActivityForResult(AddCarActivity.createIntent(getBaseContext(), false), REQUEST_CODE_ADD_CAR);
			}
		});

	}

	/**
	 * 
	 * @Description: 进入修改车辆界面
	 *
	 */
	public void goToChangeCay(MyCarPointItem bean) {
		// Request code 99 comes back to onActivityResult, which reloads the list on RESULT_OK.
		startActivityForResult(ChangeMyCarActivity.createIntent(mContext, bean), 99);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		LogUtil.e("result", requestCode + " " + resultCode);
		Uri tempUri;
		switch (requestCode) {
		case REQUEST_CODE_ADD_CAR:
			if (resultCode == RESULT_OK) {
				getMyCar();
			}

			break;
		case 99:
			if (resultCode == RESULT_OK) {
				getMyCar();
			}
			break;

		case REQUEST_CODE_SELECT_PICTURE:
			if (resultCode == RESULT_OK) {
				// On API 19 and later, a gallery URI is turned into a file path and sent to the
				// cropper; the return skips super.onActivityResult.
				if (Build.VERSION.SDK_INT >= 19 && data.getData() != null) {
					String path = getPath(MyCarActivity.this, data.getData());
					doCropPhoto(new File(path));
					return;
				}

				if (resultCode == RESULT_OK) {
					// Older gallery path: takes the bitmap from the "data" extra if extras exist,
					// otherwise decodes the file at the URI's path.
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						photo = (Bitmap) bundle.get("data");
					} else {
						tempUri = data.getData();
						photo = BitmapFactory.decodeFile(tempUri.getPath());
					}

					// 获取保存图片的本地路径
					if (mHeadPicPath.equals("")) {
						// The save path is made once per activity instance, so later pictures
						// overwrite the same cache file.
						mHeadPicPath = getHeadImgURI();
					}
					saveFile(photo, mHeadPicPath);
					pushImg(mHeadPicPath);
				}
			} else {
				// A cancelled gallery pick returns without calling super.
				return;
			}
			break;
		case REQUEST_CODE_PICTURE_CUT:// 图片裁剪
			if (resultCode != RESULT_OK || data == null) {
				break;
			}
			// The cropper returns the 240x240 bitmap inline because the crop intent sets
			// return-data.
			Bitmap bitmapHead = data.getParcelableExtra("data");

			if (mHeadPicPath.equals("")) {
				mHeadPicPath = getHeadImgURI();
				Log.i(TAG, "mHeadPicPath==" + mHeadPicPath);
			}
			saveFile(bitmapHead, mHeadPicPath);

			photo = bitmapHead;
			pushImg(mHeadPicPath);

			// Deletes the camera file before its folder, since File.delete removes a directory
			// only when it is empty.
			if (mPictureFile != null && mPictureFile.exists()) {
				mPictureFile.delete();
			}

			if (PHOTO_DIR != null && PHOTO_DIR.exists()) {
				PHOTO_DIR.delete();
			}
			break;
		case REQUEST_CODE_CAMERA_PICTURE:
			if (resultCode != RESULT_OK) {
				break;
			}
			// The camera has written its image to mPictureFile through EXTRA_OUTPUT, so that file
			// goes to the cropper.
			doCropPhoto(mPictureFile);
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Uploads the saved file with the user's token and type 2. On HTTP 200 with code 0 it stores
	 * the image id and path and calls updataMycarInfo; other codes toast a failure. A failed
	 * request is only logged, with status 0 treated as no network.
	 */
	private void pushImg(String headPicPath) {
		try {
			HttpUtil.uploadFile(headPicPath, AppConfig.getUser().getToken(), 2, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

					closeProgressDialog();
					if (statusCode == 200) {
						String response = null;
						try {

							response = new String(responseBody, "UTF-8");
							LogUtil.e("pushImg", "response=" + response);

							ImagePush push = new Gson().fromJson(response, ImagePush.class);
							if (push.getCode() == 0) {
								imgId = push.getImage().getId();
								imgpath = push.getImage().getPath();
								updataMycarInfo(null, push.getImage().getId(), push.getImage().getPath(), null, null);
							} else {
								showToast("上传失败");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {

					try {
						closeProgressDialog();
						if (statusCode == 0) {
							LogUtil.e("pushImg", "网络异常,请检查网络状况");
						} else {
							String response = new String(responseBody, "UTF-8");
							LogUtil.e("pushImg", "response=" + response);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onProgress(int bytesWritten, int totalSize) {
					super.onProgress(bytesWritten, totalSize);
					int progress = (int) (1.0 * bytesWritten / totalSize * 100);
					// The dialog is shown on each progress tick and closed in onSuccess or
					// onFailure.
					showProgressDialog("正在上传");
					LogUtil.e("上传 Progress>>>>>", bytesWritten + " / " + totalSize);
				}

				@Override
				public void onRetry(int retryNo) {
					super.onRetry(retryNo);
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends only the image id, image path, mBeanType's car id and the token; the name and password
	 * arguments do not go into the request.
	 */
	protected void updataMycarInfo(final String userName, final String imgId, final String imgPath,
			final String passwordOld, final String passwordNew) {
		UpdateCarInfoRequest udate = new UpdateCarInfoRequest(mContext);
		udate.setImgId(imgId);
		udate.setImgPath(imgPath);
		udate.setCarId(mBeanType.getCar().getCarId());
		udate.setToken(AppConfig.getUser().getToken());

		showProgressDialog("正在保存");
		FunCarApiService.getInstance(mContext).updateCarInfo(mContext, udate, new UIHanderInterface() {

			@Override
			public void onSuccess(Object obj) {
				closeProgressDialog();
				String json = (String) obj;
				LogUtil.e("ToShare ", "onSuccess json ： " + json);
				Model model = new Gson().fromJson(json, Model.class);

				if (model.getCode() == 0) {
					// On code 0 the row's view is resized to 100dp square and shows photo, and the
					// row's car gets the uploaded path so that redrawing the adapter keeps the new
					// image.
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImageView
							.getLayoutParams();
					params.width = DensityUtils.dp2px(mContext, 100);
					params.height = DensityUtils.dp2px(mContext, 100);
					mImageView.setLayoutParams(params);
					mImageView.setImageBitmap(photo);
					carPoint.get(mPosition).getCar().setImgPath(imgpath);
					mMyCarAdapter.changeDataSet(carPoint);
					showToast("保存成功");
				} else {
					showToast(model.getMsg());
				}
			}

			@Override
			public void onFaile(Object obj) {
				closeProgressDialog();
				String json = (String) obj;
				showToast(json);
			}
		});
	}

	/**
	 * 
	 * @Description:裁剪图片
	 *
	 */
	private void doCropPhoto(File f) {
		try {
			// 启动裁剪程序去剪辑这个照片
			Intent intent = getCropImageIntent(Uri.fromFile(f));
			startActivityForResult(intent, REQUEST_CODE_PICTURE_CUT);
		} catch (Exception e) {
			showToast("未找到裁剪程序");
		}
	}

	// 裁切图片(剪切)
	public Intent getCropImageIntent(Uri photoUri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(photoUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 240);
		intent.putExtra("outputY", 240);
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * Plain intent with no extras; the screen loads everything itself.
	 */
	public static Intent createIntent(Context c) {
		Intent intent = new Intent(c, MyCarActivity.class);
		return intent;
	}

	/** 显示选择车辆图片的对话框 */
	protected void showGetPictureDialog() {

		CustomChooseDialog.Builder db = new CustomChooseDialog.Builder(mContext);

		db.setTitle("选择车辆图片");

		db.setPositiveButton("拍照", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/head/");
				if (!PHOTO_DIR.exists()) {
					PHOTO_DIR.mkdirs();
				}
				mPictureFile = new File(PHOTO_DIR, getPhotoFileName());
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPictureFile));
				intent.putExtra("return-data", true);
				startActivityForResult(intent, REQUEST_CODE_CAMERA_PICTURE);

			}
		});
		db.setNegativeButton("从相册选择", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.dismiss();
				Intent intent = getPhotoPickIntent();
				startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);

			}
		});
		dialog = db.create();
		dialog.show();

	}

	/**
	 * Content picker for images, carrying the same crop extras as getCropImageIntent so that a
	 * picker honouring them returns a 240x240 bitmap in "data".
	 */
	public Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 240);
		intent.putExtra("outputY", 240);
		intent.putExtra("return-data", true);
		return intent;
	}

	/** 拍照片的名称 */
	private String getPhotoFileName() {
		return UUID.randomUUID().toString() + ".jpg";
	}

	/** 获取保存image的本地路径 **/
	private String getHeadImgURI() {
		File IMG_DIR = new File(getCacheDir() + "/Img_TMP/");
		if (!IMG_DIR.exists()) {
			IMG_DIR.mkdir();
		}
		return IMG_DIR + File.separator + UUID.randomUUID().toString() + ".png";
	}

	/**
	 * 将位图资源写入文件.
	 * 
	 * @param bitmap
	 *            要写入的位图
	 * @param path
	 *            文件存储的路径
	 */
	public File saveFile(Bitmap bitmap, String path) {

		BufferedOutputStream stream = null;
		File file = null;

		try {

			// 创建文件
			file = new File(path);

			// 确保指定目录存在
			String dirPath = path.substring(0, path.lastIndexOf(File.separator));
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}

			// createNewFile returns false for an existing file, but FileOutputStream truncates it,
			// so reusing mHeadPicPath replaces the old image.
			file.createNewFile();

			stream = new BufferedOutputStream(new FileOutputStream(file));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					Log.e("", e.getMessage(), e);
				}
			}
		}
		savedImagePath = file.getAbsolutePath();
		return file;
	}

	@Override
	public void callback(Object obj, Object obj2, int position) {
		mImageView = (ImageView) obj;
		mBeanType = (MyCarPointItem) obj2;
		mPosition = position;
		Log.i(TAG, "" + mBeanType.toString());
		showGetPictureDialog();

	}

}
