/*
 * Lets the user share points with another user, identified by phone number, after entering a
 * payment password, and sends the share request to the server. The points come from
 * PointShareCarActivity through request code 15. The source is either a car plus the index of one
 * of its shops (sharePoint false), or a share the user received earlier (sharePoint true).
 * onActivityResult stores the pick in carSelect and mPosition, or in sharePriont, and initData
 * shows it. The submit button checks the source, then the phone, then the points, and opens a
 * six-digit password dialog. When the dialog completes it calls sharePoint. A server code of 200
 * opens a reminder that offers a password reset or a retry.
 */
package com.lanrevo.client.person;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.utils.L;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.base.Model;
import com.lanrevo.client.login.LostPsdActivity;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.net.resquest.SaveSharePriontRequest;
import com.lanrevo.client.person.Modelnew.SharePointSeleceCar.SharePointSeleceCars;
import com.lanrevo.client.person.Modelnew.SharePointSeleceCar.SharePointSeleceSharePrionts;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.view.CustomDialog;
import com.lanrevo.client.view.PayPsdDialog;
import com.lanrevo.client.view.TopBarView;
import com.lanrevo.client.view.passwordview.GridPasswordView.OnPasswordChangedListener;

/**
 * @ClassName PointShareActivity
 * @Description 点数分享
 */
public class PointShareActivity extends BaseFragmentActivity {

	private TopBarView topBarView;
	private LinearLayout linearPhoneList, linearCar;
	private EditText editPhone, editTextPoint, editPsd;
	/**
	 * Copied from the inputs when the submit button is pressed, then read later by sharePoint once
	 * the password dialog completes.
	 */
	String toUserPhone, point;
	/**
	 * True when the chosen source is a received share. It decides whether the submit check,
	 * initData and the request read sharePriont or carSelect, and it is only set from the
	 * request-code-15 result.
	 */
	boolean sharePoint;
	private TextView txtBrand;
	private Button btnRegister;

	/**
	 * Pairs with onResume so the push SDK tracks this screen's pause and resume.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point_share);
		initView();
	}

	private void initView() {
		initTopBarView();
		initLinearLayout();
	}

	private void initLinearLayout() {
		linearPhoneList = (LinearLayout) findViewById(R.id.linearPhoneList);
		linearCar = (LinearLayout) findViewById(R.id.linearCar);
		// Request code 15 is the case in onActivityResult that reads the chosen car or share.
		linearCar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 选择车辆或点数
				startActivityForResult(
						PointShareCarActivity.createIntent(getBaseContext()),
						15);
			}
		});
		editPhone = (EditText) findViewById(R.id.editPhone);
		editTextPoint = (EditText) findViewById(R.id.editTextPoint);
		editPsd = (EditText) findViewById(R.id.editPsd);
		txtBrand = (TextView) findViewById(R.id.txtBrand);
		btnRegister = (Button) findViewById(R.id.btnRegister);

		btnRegister.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the object that matches the current mode is checked, so a stale object from
				// the other mode does not let the submit through.
				if (sharePoint) {
					if (sharePriont == null) {
						showToast("请选择车辆");
						return;
					}
				} else {
					if (carSelect == null) {
						showToast("请选择车辆");
						return;
					}
				}
				// The phone is checked before the points, so at most one toast appears per tap.
				toUserPhone = editPhone.getText().toString();
				if (TextUtils.isEmpty(toUserPhone)) {
					showToast("请输入电话号码");
				} else {
					point = editTextPoint.getText().toString();
					if (TextUtils.isEmpty(point)) {
						showToast("请输入分享点数");
					} else 
					{
						// Nothing is sent here; the request goes out only when six password digits
						// have been entered.
						showPsdDialog();
					}
				}
			}
		});

		// Opens the system contact picker, and the result comes back under SEND_SMS_TYPE.
		linearPhoneList.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setAction(Intent.ACTION_PICK);
				i.setData(ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(i, SEND_SMS_TYPE);
			}
		});
	}

	/**
	 * Adds the user's token and id from AppConfig, the recipient phone, the password and the point
	 * text as typed. Type 2 carries the received share's id. Type 1 carries the shop id at
	 * mPosition in carSelect's shop list plus the car VIN. A code of 0 closes the screen, 200
	 * opens showreminder, and any other code shows the server message.
	 */
	private void sharePoint(String psd) {
		//分享点数到其他用户
		SaveSharePriontRequest request = new SaveSharePriontRequest(mContext);
		request.setToken(AppConfig.getUser().getToken());
		request.setFromUserId(AppConfig.getUser().getUserId());
		request.setToUserPhone(toUserPhone);
		request.setPassword(psd);
		request.setSharePriont(point);
		if (sharePoint) {
			request.setPriontType(2);
			request.setPriontId(sharePriont.getPriontId());
		} else {
			request.setPriontType(1);
			// mPosition is the child index picked on the selection screen; for example, 1 selects
			// the second shop in the list.
			request.setShopId(carSelect.getShopList().get(mPosition)
					.getShopID());
			request.setCarVin(carSelect.getCarVin());
		}
		showProgressDialog("正在加载");
		FunCarApiService.getInstance(mContext).SaveSharePriont(this, request,
				new UIHanderInterface() {
					@Override
					public void onSuccess(Object object) {
						closeProgressDialog();
						String strJson = (String) object;
						LogUtil.e("ToShare ", "onSuccess json ： " + strJson);
						// The response is parsed into Model, and only its code and message are
						// read.
						Model model = new Gson().fromJson(strJson, Model.class);
						if (model.getCode() == 0) {
							showToast("分享成功");
							finish();
						}else if(model.getCode() == 200){
							//弹出提醒
							showreminder();
						}else{
							showToast(model.getMsg());
						}
					}

					// The failure payload is cast to String and shown to the user as it is.
					@Override
					public void onFaile(Object object) {
						closeProgressDialog();
						String strJson = (String) object;
						LogUtil.e("ToShare ", "onfail json ： " + strJson);
						showToast(strJson);
					}
				});
	}
  /**
   * The left button closes the dialog and opens LostPsdActivity to reset the password. The right
   * button reopens the password dialog. Because the phone, points and source are still in the
   * fields, a retry resends the same values.
   */
  protected void showreminder() {
	  final CustomDialog dialog = new CustomDialog(mContext);
	  dialog.showDialog();
	  String content = "您输入的密码有误,您需要修改密码吗!?";
	  dialog.getTxt().setText(content);
	  dialog.getBtnLeft().setVisibility(View.VISIBLE);
	  dialog.getBtnLeft().setText("确定");
	  dialog.getBtnLeft().setOnClickListener(new View.OnClickListener() {
		  
		  @Override
		  public void onClick(View v) {
		  	  dialog.cancel();
			  startActivity(LostPsdActivity.createIntent(mContext));
		  }
	  });
	  dialog.getBtnRight().setVisibility(View.VISIBLE);
	  dialog.getBtnRight().setText("重试");
	  dialog.getBtnRight().setOnClickListener(new View.OnClickListener() {
		  
		  @Override
		  public void onClick(View v) {
		  	  dialog.cancel();
		  	  showPsdDialog();
		  }
	  });
	}

	/**
	 * onChanged fires for each digit; at exactly six it closes the dialog and sends. onMaxLength
	 * does nothing, so sending depends only on onChanged.
	 */
	private void showPsdDialog() {
		final PayPsdDialog dialog = new PayPsdDialog(this);
		dialog.showDialog();
		dialog.getTxtTip().setVisibility(View.GONE);
		dialog.getTxtTittle().setText("请输入支付密码");
		dialog.getGridPasswordView().setOnPasswordChangedListener(
				new OnPasswordChangedListener() {
					@Override
					public void onMaxLength(String psw) {
					}

					@Override
					public void onChanged(String psw) {
						if (psw.length() == 6) {
							dialog.cancel();
							dialog.getGridPasswordView().setFocusable(false);
							sharePoint(psw);
						}
					}
				});
	}

	/**
	 * For a received share it shows the last four characters of getFromUser plus the remaining
	 * points; for example, "ABCDEFGH" shows "EFGH". It needs at least four characters. For a car
	 * it shows brand, province and plate number, and the remaining points of the shop at
	 * mPosition.
	 */
	private void initData() {
		if (sharePoint) {
			txtBrand.setText(sharePriont.getFromUser().substring(
					sharePriont.getFromUser().length() - 4)
					+ "分享的点数  " + "剩余点数" + sharePriont.getSruplusNum());
		} else
			txtBrand.setText(carSelect.getBandNam()
					+ "  "
					+ carSelect.getCarPro()
					+ carSelect.getCarNo()
					+ "  剩余点数:"
					+ carSelect.getShopList().get(mPosition).getSruplusNum());
	}

	private void initTopBarView() {
		topBarView = (TopBarView) findViewById(R.id.topBarView);
		topBarView.setTitle("点数分享");
		topBarView.setBackButton(R.drawable.mycar_back, new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Request code for the contact picker, kept apart from code 15.
	 */
	private final int SEND_SMS_TYPE = 100;
	/**
	 * Null until a source is picked; the submit check relies on that.
	 */
	SharePointSeleceSharePrionts sharePriont = null;
	SharePointSeleceCars carSelect = null;
	/**
	 * Index into carSelect.getShopList(); it is 0 when the extra is missing.
	 */
	int mPosition;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		L.e("requestCode: " + requestCode);
		// Only RESULT_OK is handled, so a cancelled pick leaves the earlier state unchanged.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case SEND_SMS_TYPE:
				if (data == null) {
					return;
				}
				Uri contactData = data.getData();
				String phoneNumber = null;
				if (contactData == null) {
					return;
				}
				// managedQuery hands the cursor's lifecycle to the activity, so it is not closed
				// here.
				Cursor cursor = managedQuery(contactData, null, null, null,
						null);
				if (cursor.moveToFirst()) {
					// HAS_PHONE_NUMBER is stored as "1" or "0", so only "1" counts as true.
					boolean hasPhoneNumber = Boolean
							.parseBoolean((cursor.getString(cursor
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))
									.equalsIgnoreCase("1") ? "true" : "false"));
					String id = cursor.getString(cursor
							.getColumnIndex(ContactsContract.Contacts._ID));
					if (hasPhoneNumber) {
						Cursor phones = this
								.getContentResolver()
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = ?",
										new String[] { String.valueOf(id) }, null);
						// Each row overwrites phoneNumber and the window title, so with several
						// numbers the last row wins.
						while (phones.moveToNext()) {
							phoneNumber = phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							setTitle(phoneNumber);
						}
						phones.close();
					}
				}
				editPhone.setText(phoneNumber);
				LogUtil.e("", "发送短信 : " + phoneNumber);
				break;
			case 15:
				// The mode flag picks which extra is read. The object for the other mode keeps its
				// old value, but the flag means it is ignored.
				sharePoint = data.getBooleanExtra("sharepoint", false);
				if (sharePoint) {
					sharePriont = (SharePointSeleceSharePrionts) data
							.getSerializableExtra("Priont");
					if (sharePriont != null) {
						L.e(sharePriont.getShopNiNam());
					}
				} else {
					carSelect = (SharePointSeleceCars) data
							.getSerializableExtra("carSelect");
					mPosition = data.getIntExtra("mPosition", 0);
				}
				// Refreshes the label so it shows the new pick.
				initData();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Carries no extras, because the source and recipient are chosen inside this screen.
	 */
	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, PointShareActivity.class);
		return intent;
	}

}
