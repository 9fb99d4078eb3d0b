/*
 * Shows one row of the user's car list, either an owned car or a batch of wash points someone
 * shared, and turns its buttons into server requests. After inflation, onFinishInflate looks up
 * the child views. bind then stores the item, its position and the picture callback and calls
 * displayData, which picks the layout branch, sets texts and colors, and attaches click listeners.
 * Those listeners open confirm dialogs or call detele, bindCar, unBindCar or cancleUnBindCar. Each
 * of these sends a request through FunCarApiService and, on reply code 0, calls loginBack on the
 * host MyCarActivity. displayData leaves phone and activityId set for the removal dialog and
 * cancleUnBindCar.
 */
package com.lanrevo.client.person.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.L;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.GetCarBandInfo;
import com.lanrevo.client.login.model.User;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.net.callback.UploadPicturesInterface;
import com.lanrevo.client.net.resquest.BindCarsRequest;
import com.lanrevo.client.net.resquest.CancleUnBindCarsRequest;
import com.lanrevo.client.net.resquest.DeteleCarsRequest;
import com.lanrevo.client.net.resquest.UnBindCarsRequest;
import com.lanrevo.client.person.Modelnew.MyCarPointItem;
import com.lanrevo.client.person.MyCarActivity;
import com.lanrevo.client.person.ShopCanActivity;
import com.lanrevo.client.person.store.StoreInforActivity;
import com.lanrevo.client.tool.DensityUtils;
import com.lanrevo.client.tool.ImageLoaderUtils;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.view.BaseToast;
import com.lanrevo.client.view.CustomDialog;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCarView extends LinearLayout{
	
	
	private static final String TAG = "GamesItem";
	private Context mContext;
	private MyCarPointItem mBeanType;
	private TextView txt_pinpai;
	private TextView txt_xinghao;
	private TextView txt_chepai;
	private TextView txt_point;
	private Button btnRemove;
	private Button btnShop;
	private Button btnDetele;
	private Button btnPointShop;
	private ImageView imgMyCarLogo;
	private int mPosition;
	private TextView txtPointTime;
	private TextView txtContent;
	private TextView txtShop;
	private TextView txtRemoveTip;
	private LinearLayout linearMyCar;
	private LinearLayout linearSharePoint;
	private UploadPicturesInterface uPicturesInterface;
	/**
	 * Used when the row is inflated from XML; child views are not looked up until onFinishInflate
	 * runs.
	 */
	public MyCarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext=context;
	}
	private ImageView imgPre;
	
	/**对RelativeLayout(相对布局)界面中的控件进行设置*/
	private RelativeLayout relayButtom;
	private LinearLayout linChange;
	private TextView txtChange;
	public MyCarView(Context context) {
		super(context);
		this.mContext=context;
	}
	
	/**
	 * Returns the item from the last bind, or null if bind has not been called yet.
	 */
	public MyCarPointItem getBean(){
		return mBeanType;
	}
	

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();

	}
	
	private void initView() {
		imgMyCar();
		imgPre=(ImageView) findViewById(R.id.imgPre);
		relayButtom=(RelativeLayout) findViewById(R.id.relayButtom);
		linearMyCar= (LinearLayout) findViewById(R.id.linearMyCar);
		linChange=(LinearLayout) findViewById(R.id.linChange);
		txtChange=(TextView) findViewById(R.id.txtChange);
		txtRemoveTip= (TextView) findViewById(R.id.txtRemoveTip);
		linearSharePoint= (LinearLayout) findViewById(R.id.linearSharePoint);
		txtPointTime= (TextView) findViewById(R.id.txtPointTime);
		txtContent= (TextView) findViewById(R.id.txtContent);
		txtShop= (TextView) findViewById(R.id.txtShop);
		txt_pinpai= (TextView) findViewById(R.id.txt_pinpai);
		txt_xinghao= (TextView) findViewById(R.id.txt_xinghao);
		txt_chepai= (TextView) findViewById(R.id.txt_chepai);
		txt_point= (TextView) findViewById(R.id.txt_point);
		btnRemove=(Button) findViewById(R.id.btnRemove);
		btnShop=(Button) findViewById(R.id.btnShop);
		btnDetele=(Button) findViewById(R.id.btnDetele);
		btnPointShop=(Button) findViewById(R.id.btnPointShop);
	}
    /**
     * Tapping the logo hands the logo view, the bound item and its position to the callback given
     * in bind, so the caller can tell which row's picture to change.
     */
    private void imgMyCar(){
    	imgMyCarLogo=(ImageView) findViewById(R.id.imgMyCarLogo);
    	imgMyCarLogo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				uPicturesInterface.callback(imgMyCarLogo, mBeanType, mPosition);
			}
		});
    }
	
	public void bind (MyCarPointItem obj,int p,UploadPicturesInterface uPicturesInterface){
		this.mBeanType =obj;
		this.mPosition=p;
		this.uPicturesInterface=uPicturesInterface;
		displayData();
	}
	




	/** 
	 * 从assets文件夹中获取图片，注意这里图片是用个输入流读取的
	 * @param fileName 文件路径
	 * @return 如果获取成功,则Bitmap对象,否则返回null
	 */  

	private Bitmap getImageFromAssetsFile(String fileName) {
		Bitmap image = null;
		L.e(fileName);
		AssetManager am = getResources().getAssets();
		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return image;

	}

	private boolean canRemove=true;
	private boolean Flag=true;
	/**
	 * The car branch is chosen when isHasCarData is true, otherwise the share branch when
	 * getSharePoint is non-null; if neither holds, no view is touched and the row keeps whatever
	 * it showed before.
	 */
	private void displayData() {
		if(mBeanType.isHasCarData()){
			LogUtil.e("", mPosition+" mPosition "+mBeanType.isHasCarData()+mBeanType.getCar().getBandNam());
			linearMyCar.setVisibility(View.VISIBLE);
			linearSharePoint.setVisibility(View.GONE);
			txt_pinpai.setText("品牌："+mBeanType.getCar().getBandNam());
			txt_xinghao.setText("型号："+mBeanType.getCar().getSerieNam());
			txt_chepai.setText("车牌："+mBeanType.getCar().getCarPro()+mBeanType.getCar().getCarNo());
			// The (int) cast drops any fraction, so a balance of 12.5 would show as 12点.
			txt_point.setText("点数余额：" + (int)mBeanType.getCar().getSruplusNum() +"点");
			
			// With no uploaded image path, the brand logo is fetched through GetCarBandInfo on a
			// white background and imgPre gets 100 by 80 dp; with a path, the image is loaded at
			// 100 by 100 and imgPre gets 100 by 100 dp.
			if(TextUtils.isEmpty(mBeanType.getCar().getImgPath())){
				Log.i("band", "品牌ID---"+mBeanType.getCar().getBandId());
				new GetCarBandInfo(imgMyCarLogo, mBeanType.getCar().getBandId(),mContext);
				imgMyCarLogo.setBackgroundColor(getResources().getColor(R.color.white));
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgPre.getLayoutParams();
				params.width=DensityUtils.dp2px(mContext, 100);
				params.height=DensityUtils.dp2px(mContext, 80);
				imgPre.setLayoutParams(params);
			}
			else{
			ImageLoaderUtils iLoaderUtils=new ImageLoaderUtils(imgMyCarLogo,"http://api.carservice.example/carapp/"+mBeanType.getCar().getImgPath());
			iLoaderUtils.SetImageSize(100,100,mContext);
			iLoaderUtils.SetImageView();
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgPre.getLayoutParams();
			params.width=DensityUtils.dp2px(mContext, 100);
			params.height=DensityUtils.dp2px(mContext, 100);
			imgPre.setLayoutParams(params);
			}
			//如果该车辆点数余额为0时,无法分享点数
			if(mBeanType.getCar().getSruplusNum() > 0) {
				
				btnShop.setEnabled(true);
				btnShop.setBackgroundResource(R.drawable.btn_login);
				btnShop.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// The car's VIN tells ShopCanActivity which car's points to share.
						mContext.startActivity(ShopCanActivity.createIntent(mContext, mBeanType.getCar().getCarVin()));
					}
				});
			}else {
				btnShop.setEnabled(false);
				btnShop.setBackgroundResource(R.drawable.btn_gray_border);
				
				// The listener is removed as well as the button being disabled, so a handler set
				// by an earlier bind of this view cannot keep another car's VIN.
				btnShop.setOnClickListener(null);
			}
			
			txtRemoveTip.setVisibility(View.GONE);
			// Cleared before the removal-request search, so a phone found for a car bound earlier
			// does not carry over when this car has no matching request.
			phone = null;
			//等于1为已激活
			if(mBeanType.getCar().getIsUsed()==1){
				
				// This is the first entry in the user's removal-request list that matches this
				// car's VIN. phone and activityId are stored in fields for use by the remove
				// dialog and by cancleUnBindCar.
				if (AppConfig.getUser().getMessagePriont() != null) {
					for (User.UserItem.RemoveCarList car : AppConfig.getUser().getMessagePriont().getRemoveCarList()) {
						if(car.getCarVin().equals(mBeanType.getCar().getCarVin())){
							txtRemoveTip.setVisibility(View.VISIBLE);
							canRemove=true;
							phone=car.getFromUserPhone();
							activityId=car.getActivaId();
							break;
						}
					}
				}
				// Activated cars get white text, a hidden imgPre, a button labelled to remove the
				// car and a visible share button; other cars get gray text, a visible imgPre, an
				// activate label and no share button.
				txt_pinpai.setTextColor(getResources().getColor(R.color.white));
				txt_xinghao.setTextColor(getResources().getColor(R.color.white));
				txt_chepai.setTextColor(getResources().getColor(R.color.white));
				imgPre.setVisibility(View.GONE);
				btnRemove.setText("移除车辆");
				btnShop.setVisibility(View.VISIBLE);
			}else{
				txt_pinpai.setTextColor(getResources().getColor(R.color.gray));
				txt_xinghao.setTextColor(getResources().getColor(R.color.gray));
				txt_chepai.setTextColor(getResources().getColor(R.color.gray));
				imgPre.setVisibility(View.VISIBLE);
				txtRemoveTip.setVisibility(View.GONE);
				btnRemove.setText("激活");
				btnShop.setVisibility(View.GONE);
				
			}
			// A car with an empty VIN hides the bottom bar and instead offers the change link and
			// a delete button; a car with a VIN hides both again, which matters when the view is
			// bound more than once.
			if(TextUtils.isEmpty(mBeanType.getCar().getCarVin())){
				txtChange.setVisibility(View.VISIBLE);
				relayButtom.setVisibility(View.GONE);
				linChange.setVisibility(View.VISIBLE);
				btnDetele.setVisibility(View.VISIBLE);
				btnDetele.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						final CustomDialog  dialog = new CustomDialog(mContext);
						dialog.showDialog();
						String content="您确定要删除这台车吗?";
						dialog.getTxt().setText(content);
						dialog.getBtnLeft().setVisibility(View.VISIBLE);
						dialog.getBtnLeft().setText("确定");
						dialog.getBtnLeft().setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
                              dialog.cancel();
                              // The delete request is sent only after the user confirms in the
                              // dialog; the cancel button just closes it.
                              detele();
							}
						});
						dialog.getBtnRight().setVisibility(View.VISIBLE);
						dialog.getBtnRight().setText("取消");
						dialog.getBtnRight().setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								dialog.cancel();
							}
						});
					}
				});
				// The bound item goes to the host's goToChangeCay, so the context must be a
				// MyCarActivity or the cast throws ClassCastException.
				linChange.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						((MyCarActivity)mContext).goToChangeCay(mBeanType);
					
					}
				});
			}else{
				linChange.setVisibility(View.GONE);
				txtChange.setVisibility(View.GONE);
				relayButtom.setVisibility(View.VISIBLE);
				
				
				btnDetele.setVisibility(View.GONE);
			}
			// isUsed is read at tap time, not at bind time, so once bindCar has set it to 1 the
			// same button opens the removal dialog instead of sending another bind.
			btnRemove.setOnClickListener(new OnClickListener() {
				private String content;
				
				@Override
				public void onClick(View arg0) {
					if(mBeanType.getCar().getIsUsed()==1){
						if (canRemove) {
							final CustomDialog  dialog = new CustomDialog(mContext);
							dialog.showDialog();
							// With no pending request, the dialog asks to give up control with
							// confirm and cancel; otherwise it names the requesting phone and
							// offers agree and reject.
							if(phone==null||"".equals(phone)){
								content="您确定要移除车辆控制权吗?";
								dialog.getBtnLeft().setText("确定");
								dialog.getBtnRight().setText("取消");
							}else{
								dialog.getBtnLeft().setText("同意");
							 content=phone+"申请获得您的车辆控制权。您同意后对方将获得该车免费洗车点数的完全处置权，请谨慎审批。";
							 dialog.getBtnRight().setText("拒绝");
							}
							dialog.getTxt().setText(content);
							dialog.getBtnLeft().setVisibility(View.VISIBLE);
							dialog.getBtnLeft().setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dialog.cancel();
									// Both confirm and agree lead to unBindCar, whether or not a
									// request is pending.
									unBindCar();
								}
							});
							dialog.getBtnRight().setVisibility(View.VISIBLE);
							dialog.getBtnRight().setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									dialog.cancel();
									// Reject sends cancleUnBindCar only when a request exists, and
									// phone is blanked first, so a second tap before the list
									// reloads shows the plain dialog rather than rejecting again.
									if(phone!=null&&!"".equals(phone)){
										phone="";
										cancleUnBindCar();	
									}
									}
							});
						}else{
							BaseToast.showToast(mContext, "暂无任何申请控制权的通知");
						}
					}else{
						// A car that is not activated is bound straight away, with no confirm
						// dialog.
						bindCar();
					}
				}
			});
		}else if(mBeanType.getSharePoint()!=null){
			LogUtil.e("", mPosition+" mPosition "+mBeanType.isHasCarData()+mBeanType.getSharePoint().getCreateTime());
			linearMyCar.setVisibility(View.GONE);
			linearSharePoint.setVisibility(View.VISIBLE);
			txtPointTime.setText(mBeanType.getSharePoint().getCreateTime());
			 // The sender and the whole-number count are wrapped in orange, big, italic tags that
			 // Html.fromHtml renders; for example, 5.0 shared points appear as 5 between those
			 // tags.
			 String content="<font color='#f39900'><big><i>"+mBeanType.getSharePoint().getFromUser()+"</i></big></font>给您分享了<font color='#f39900'><big><i>"+(int)mBeanType.getSharePoint().getSruplusNum()+"</i></big></font>点洗车点数";
			txtContent.setText(Html.fromHtml(content));
			txtShop.setText(mBeanType.getSharePoint().getShopNiNam());
			txtShop.setOnClickListener(new OnClickListener() {
				

				@Override
				public void onClick(View v) {
					String ShopID = mBeanType.getSharePoint().getShopID();
					Log.i("getSharePoint", ShopID);
					mContext.startActivity(StoreInforActivity.createIntent(mContext,ShopID));
				}
			});
			if(mBeanType.getSharePoint().getSruplusNum() > 0) {
				btnPointShop.setEnabled(true);
				btnPointShop.setBackgroundResource(R.drawable.btn_login);
				btnPointShop.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Passes the shared-point id plus a true flag, unlike the owned-car share
						// button, which passes a VIN.
						mContext.startActivity(ShopCanActivity.createIntent(mContext, mBeanType.getSharePoint().getPriontId(),true));
					}
				});
			}else {
				btnPointShop.setEnabled(false);
				btnPointShop.setOnClickListener(null);
				btnPointShop.setBackgroundResource(R.drawable.btn_gray_border);
			}
		}
		
	}

	/**
	 * activityId and phone are both written in displayData from the same matching removal request
	 * and read later by the dialog buttons.
	 */
	private int activityId;
	private String phone;
	/**
	 * Deletes the bound car; unlike the other requests, it also sends the user id.
	 */
	private void detele() {
		final DeteleCarsRequest request=new DeteleCarsRequest(mContext);
		request.setCarId(mBeanType.getCar().getCarId());
		request.setToken(AppConfig.getUser().getToken());
		request.setUserId(AppConfig.getUser().getUserId());
		FunCarApiService.getInstance(mContext).detele(mContext, request, new UIHanderInterface() {
			
			@Override
			public void onSuccess(Object obj) {
				String json = (String) obj;
				LogUtil.e("LoginTokenRequest ", "onSuccess json ： " + json);
				// A null reply body is ignored with no message to the user.
				if(json!=null){
					try {
						JSONObject objJson=new JSONObject(json);
						// getInt and getString throw JSONException when their key is missing, and
						// that is only printed, so a reply without msg ends with no toast and no
						// loginBack even when code is 0; the other three requests parse the same
						// way.
						int code = objJson.getInt("code");
						String msg=objJson.getString("msg");
						if(code==0){
							((MyCarActivity)mContext).loginBack();
						}else{
							BaseToast.showToast(mContext, msg);
					}
						} catch (JSONException e) {
						e.printStackTrace();
						}
					}
				}

			@Override
			public void onFaile(Object obj) {
				// The raw failure object is shown as a toast as-is, so it must be a String or the
				// cast throws.
				String json = (String) obj;
				BaseToast.showToast(mContext, json);
				LogUtil.e("LoginTokenRequest ", "onFaile json ： " + json);
			}
		});
	}
	/**
	 * Activates the bound car, sending only its id and the user's token.
	 */
	private void bindCar() {
		final BindCarsRequest request=new BindCarsRequest(mContext);
		request.setCarId(mBeanType.getCar().getCarId());
		request.setToken(AppConfig.getUser().getToken());
		FunCarApiService.getInstance(mContext).bindCars(mContext, request, new UIHanderInterface() {
			
			@Override
			public void onSuccess(Object obj) {
				String json = (String) obj;
				LogUtil.e("LoginTokenRequest ", "onSuccess json ： " + json);
				if(json!=null){
					try {
						JSONObject objJson=new JSONObject(json);
						int code = objJson.getInt("code");
						 String msg=objJson.getString("msg");
						if(code==0){
							// isUsed and the button labels are updated locally before loginBack,
							// so this row already looks activated whatever the host does next.
							mBeanType.getCar().setIsUsed(1);
							if(mBeanType.getCar().getIsUsed()==1){
								btnRemove.setText("移除车辆");
								btnShop.setVisibility(View.VISIBLE);
								((MyCarActivity)mContext).loginBack();
							}else{
								btnRemove.setText("激活");
								btnShop.setVisibility(View.GONE);
							}
						}else{
							BaseToast.showToast(mContext, msg);
							}
						} catch (JSONException e) {
						e.printStackTrace();
						}
					}
				}

			@Override
			public void onFaile(Object obj) {
				String json = (String) obj;
				BaseToast.showToast(mContext, json);
				LogUtil.e("LoginTokenRequest ", "onFaile json ： " + json);
			}
		});
	}
	/**
	 * Rejects a pending control request: isRemove is 0 and activityId identifies the request. It
	 * is only reached when phone was non-empty, and phone is set in the same step as activityId,
	 * so the id matches the request shown in the dialog.
	 */
	private void cancleUnBindCar() {
		final CancleUnBindCarsRequest request=new CancleUnBindCarsRequest(mContext);
		request.setCarId(mBeanType.getCar().getCarId());
		request.setToken(AppConfig.getUser().getToken());
		request.setIsRemove(0);
		request.setActivaId(activityId);
		FunCarApiService.getInstance(mContext).updateCarIfUsed(mContext, request, new UIHanderInterface() {
			
			@Override
			public void onSuccess(Object obj) {
				String json = (String) obj;
				LogUtil.e("LoginTokenRequest ", "onSuccess json ： " + json);
				if(json!=null){
					try {
						JSONObject objJson=new JSONObject(json);
						int code = objJson.getInt("code");
						String msg=objJson.getString("msg");
						if(code==0){
							((MyCarActivity)mContext).loginBack();
						}else{
							BaseToast.showToast(mContext, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void onFaile(Object obj) {
				String json = (String) obj;
				BaseToast.showToast(mContext, json);
				LogUtil.e("LoginTokenRequest ", "onFaile json ： " + json);
			}
		});
	}
	
	/**
	 * Gives up control of the bound car, serving both a plain removal and the approval of a
	 * pending request.
	 */
	private void unBindCar() {
		final UnBindCarsRequest request=new UnBindCarsRequest(mContext);
		request.setCarId(mBeanType.getCar().getCarId());
		request.setToken(AppConfig.getUser().getToken());
		FunCarApiService.getInstance(mContext).unBindCars(mContext, request, new UIHanderInterface() {
			
			@Override
			public void onSuccess(Object obj) {
				String json = (String) obj;
				LogUtil.e("LoginTokenRequest ", "onSuccess json ： " + json);
				if(json!=null){
					try {
						JSONObject objJson=new JSONObject(json);
						int code = objJson.getInt("code");
						String msg=objJson.getString("msg");
						if(code==0){
								((MyCarActivity)mContext).loginBack();
						}else{
							BaseToast.showToast(mContext, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFaile(Object obj) {
				String json = (String) obj;
				BaseToast.showToast(mContext, json);
				LogUtil.e("LoginTokenRequest ", "onFaile json ： " + json);
			}
		});
	}
 	
}
