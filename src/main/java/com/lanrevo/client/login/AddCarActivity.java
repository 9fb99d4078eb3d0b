/*
 * Collects a plate region, a plate number and a brand and series choice. It then either registers
 * a new account with that first car or adds the car for the signed-in user. On submit, unless a
 * photo is already uploaded, it asks the server whether a car photo is needed; if so, it opens the
 * base picture chooser. onActivityResult passes the picture result to uploadPicture, and the
 * onPictureUploaded hook stores the image and submits again. When adding a car with a photo,
 * save's success handler follows up with an update-car request for the new carId, reusing itself
 * as the callback.
 */
package com.lanrevo.client.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.base.Model;
import com.lanrevo.client.login.model.CarStyle;
import com.lanrevo.client.login.model.IsNeedCarPic;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.net.resquest.AddCarsRequest;
import com.lanrevo.client.net.resquest.IsNeedCarPicRequest;
import com.lanrevo.client.net.resquest.RegisterRequest;
import com.lanrevo.client.net.resquest.UpdateCarInfoRequest;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.view.TopBarView;



/**
 * 添加车辆：注册时带着第一台车注册账号，否则给当前用户添加车辆
 */
public class AddCarActivity extends BaseFragmentActivity {

	/**
	 * Both request codes must stay apart from the base picture codes 10086 and 10000, because
	 * unmatched results fall through to uploadPicture.
	 */
	private static final int CHANNELREQUEST = 10;// 选择品牌
	private static final int PRIVINCEREQUEST = 88;// 选择车牌归属地

	private TopBarView topBarView;
	private TextView txtCarPro, txtBrand, txtStyle;
	private EditText editTextchepai;
	private LinearLayout linearLing;
	private ImageView imgMyCar;
	private Button btnRegister;
	/**
	 * Read from the Intent. It decides the button text, which request save sends, whose phone
	 * isNeedCarPic sends, and whether the upload gets a token.
	 */
	private boolean isRegister;
	private String phone, psd, code, juli;
	/**
	 * Null until a brand and series come back from the brand screen; submit stops with a toast
	 * while it is null.
	 */
	private CarStyle.CarStyleItem mCarStyleItem;
	private String carPro, carNo;
	/**
	 * Set by onPictureUploaded. A non-null imgPath means a photo is already on the server, so
	 * submit skips the photo check.
	 */
	private String imgId, imgPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcar);
		isRegister = getIntent().getBooleanExtra("isRegister", false);
		phone = getIntent().getStringExtra("phone");
		psd = getIntent().getStringExtra("psd");
		code = getIntent().getStringExtra("code");
		juli = getIntent().getStringExtra("juli");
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
		topBarView.setTitle("添加车辆");
		topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txtCarPro = (TextView) findViewById(R.id.txtCarPro);
		txtBrand = (TextView) findViewById(R.id.txtBrand);
		txtStyle = (TextView) findViewById(R.id.txtStyle);
		editTextchepai = (EditText) findViewById(R.id.editTextchepai);
		linearLing = (LinearLayout) findViewById(R.id.linearLing);
		imgMyCar = (ImageView) findViewById(R.id.imgMyCar);
		findViewById(R.id.linearBrand).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(SelectCarBrandActivity.createIntent(getBaseContext()), CHANNELREQUEST);
			}
		});
		txtCarPro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(SelectProvinceActivity.createIntent(AddCarActivity.this), PRIVINCEREQUEST);
			}
		});
		findViewById(R.id.btnLinPai).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only sets the region label. carPro later takes this label as it is, because only
				// a plate number containing 临牌 blanks the region.
				txtCarPro.setText("临牌");
			}
		});
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setText(isRegister ? "注册" : "添加");
		btnRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				carNo = editTextchepai.getText().toString();
				if (mCarStyleItem == null) {
					showToast("请选择品牌");
				} else if (TextUtils.isEmpty(carNo)) {
					showToast("请输入车牌");
				} else {
					// 车牌号里写了"临牌"时不带归属地，同修改车辆
					carPro = carNo.contains("临牌") ? "" : txtCarPro.getText().toString();
					// Once a photo is uploaded, a repeated submit goes straight to save; otherwise
					// the server decides whether a photo is required.
					if (imgPath == null) {
						isNeedCarPic();
					} else {
						save();
					}
				}
			}
		});
	}

	/**
	 * 查询是否需要上传车辆照片
	 */
	private void isNeedCarPic() {
		IsNeedCarPicRequest request = new IsNeedCarPicRequest(mContext);
		// During registration there is no signed-in user yet, so the phone from the Intent is
		// sent.
		request.setUserPhone(isRegister ? phone : AppConfig.getUser().getUserPhone());
		request.setBandId(mCarStyleItem.getBandId());
		request.setCarPro(carPro);
		request.setCarNo(carNo);
		showProgressDialog("正在提交");
		FunCarApiService.getInstance(mContext).isNeedCarPic(mContext, request, new UIHanderInterface() {
			@Override
			public void onSuccess(Object obj) {
				closeProgressDialog();
				String json = (String) obj;
				LogUtil.e("isNeedCarPic", "onSuccess json ： " + json);
				IsNeedCarPic model = new Gson().fromJson(json, IsNeedCarPic.class);
				// A non-zero code shows the server message; with code 0, the photo flag chooses
				// between opening the chooser and saving at once.
				if (model.getCode() != 0) {
					showToast(model.getMsg());
				} else if (model.isNeedCarPic()) {
					showToast("请上传车辆照片");
					// The chooser result returns through the default branch of onActivityResult to
					// uploadPicture, whose success leads to onPictureUploaded and then save.
					choosePicture("选择车辆图片");
				} else {
					save();
				}
			}

			@Override
			public void onFaile(Object obj) {
				closeProgressDialog();
				showToast((String) obj);
			}
		});
	}

	/**
	 * 注册账号并添加第一台车，或给当前用户添加车辆
	 */
	private void save() {
		// One handler serves the register, add-car and follow-up update-car responses, so its
		// branches cover all three.
		UIHanderInterface handler = new UIHanderInterface() {
			@Override
			public void onSuccess(Object obj) {
				closeProgressDialog();
				String json = (String) obj;
				LogUtil.e("AddCarActivity", "onSuccess json ： " + json);
				Model model = new Gson().fromJson(json, Model.class);
				// Only the add path with a photo takes this branch, since the register request
				// already carries imgId and imgPath.
				if (model.getCode() == 0 && !isRegister && imgPath != null) {
					// 添加车辆的请求不带照片：车建好后用修改车辆信息把照片补给它
					UpdateCarInfoRequest request = new UpdateCarInfoRequest(mContext);
					request.setToken(AppConfig.getUser().getToken());
					// The new car's id is read from the same reply as carId, so the reply must
					// contain it as a number for getAsInt to succeed.
					request.setCarId(new Gson().fromJson(json, JsonObject.class).get("carId").getAsInt());
					request.setImgId(imgId);
					request.setImgPath(imgPath);
					// imgPath is cleared before this handler is reused, so the update's success
					// takes the next branch and finishes instead of sending the update again.
					imgPath = null;
					FunCarApiService.getInstance(mContext).updateCarInfo(mContext, request, this);
				} else if (model.getCode() == 0) {
					showToast(isRegister ? "注册成功" : "添加成功");
					// RESULT_OK tells the launching screen that a car or an account was created.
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
		};
		if (isRegister) {
			RegisterRequest request = new RegisterRequest(mContext);
			request.setUserPhone(phone);
			request.setPassword(psd);
			request.setUser_code(code);
			request.setUserDistance(juli);
			request.setBandId(mCarStyleItem.getBandId());
			request.setSerieId(mCarStyleItem.getSerieId());
			request.setCarPro(carPro);
			request.setCarNo(carNo);
			// imgId and imgPath are null when no photo was required.
			request.setImgId(imgId);
			request.setImgPath(imgPath);
			showProgressDialog("正在注册");
			FunCarApiService.getInstance(mContext).getRegister(mContext, request, handler);
		} else {
			AddCarsRequest request = new AddCarsRequest(mContext);
			request.setToken(AppConfig.getUser().getToken());
			request.setUserId(AppConfig.getUser().getUserId());
			request.setBandId(mCarStyleItem.getBandId());
			request.setSerieId(mCarStyleItem.getSerieId());
			request.setCarPro(carPro);
			request.setCarNo(carNo);
			showProgressDialog("正在添加");
			FunCarApiService.getInstance(mContext).addCars(mContext, request, handler);
		}
	}

	/**
	 * 车辆照片上传后显示出来，再提交
	 */
	@Override
	protected void onPictureUploaded(String imgId, String imgPath) {
		this.imgId = imgId;
		this.imgPath = imgPath;
		linearLing.setVisibility(View.VISIBLE);
		// The server returns a relative path, which is joined to a fixed base address for display.
		ImageLoader.getInstance().displayImage("http://api.carservice.example/carapp/" + imgPath,
				imgMyCar, AppConfig.getDisplayImageLogo(), null);
		// Submits right after the upload; because imgPath is now set, later submits also skip the
		// photo check.
		save();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		LogUtil.e("result", requestCode + " " + resultCode);
		// Cancelled results are ignored here but still passed to super.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PRIVINCEREQUEST:// 选择车牌归属地
				txtCarPro.setText(intent.getStringExtra("privince"));
				break;
			case CHANNELREQUEST:// 选择品牌和车型
				// The brand screen returns the chosen series item and the brand name as separate
				// extras.
				mCarStyleItem = (CarStyle.CarStyleItem) intent.getSerializableExtra("mCarStyleItem");
				txtBrand.setText("品牌：" + intent.getStringExtra("brandName"));
				txtStyle.setText("车型：" + mCarStyleItem.getSerieNam());
				break;
			default:
				// 照片：注册时还没有token
				uploadPicture(requestCode, intent, isRegister ? "" : AppConfig.getUser().getToken(), 2);
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	public static Intent createIntent(Context context, boolean isRegister) {
		Intent intent = new Intent(context, AddCarActivity.class);
		intent.putExtra("isRegister", isRegister);
		return intent;
	}

	/**
	 * Registration entry point: these extras are what save and isNeedCarPic read when isRegister
	 * is true, while the two-argument form leaves them null for adding a car.
	 */
	public static Intent createIntent(Context context, boolean isRegister, String phone, String psd, String code,
			String juli) {
		Intent intent = createIntent(context, isRegister);
		intent.putExtra("phone", phone);
		intent.putExtra("psd", psd);
		intent.putExtra("code", code);
		intent.putExtra("juli", juli);
		return intent;
	}
}
