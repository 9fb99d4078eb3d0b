/*
 * Shows one row of the car selection list: either the user's own car with its point balance, or
 * points shared by another user. A confirm tap is forwarded to the hosting SelectMyCarActivity for
 * payment. The view must be inflated from a layout holding the referenced IDs. onFinishInflate
 * looks them up once, then each bind call stores the item and the wash, shop and style values and
 * redraws through displayData. Click listeners read these fields when tapped, so they act on the
 * most recent bind.
 */
package com.lanrevo.client.expense.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.expense.SelectMyCarActivity;
import com.lanrevo.client.person.Modelnew.MyCarPointItem;
import com.lanrevo.client.person.store.StoreInforActivity;
import com.lanrevo.client.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;

public class SelectMyCarItemView extends LinearLayout {

	private static final String TAG = "GamesItem";
	private int style;
 

	private int mPosition;
	private MyCarPointItem mBeanType;
	/**
	 * Kept from the constructor; the confirm handlers cast it to SelectMyCarActivity, so a tap
	 * throws ClassCastException unless this view was inflated with that activity as its context.
	 */
	private Context mContext;
 
	private ImageView imgMyCar;
	private LinearLayout linearMyCar;//我的车
	private LinearLayout linearSharePoint;//分享点数
	
	private TextView txt_pinpai;
	private TextView txt_xinghao;
	private TextView txt_chepai;
	private TextView txt_yue;//余额
	
	private TextView txtPointTime;//年月时间
	private TextView txtContent;//内容
	private TextView txtShop;//店铺
	
	private Button btnDing;//确认
	private Button btnPointDing;//点数确认
	
	/**
	 * washId, shopId and style are never displayed; they are handed unchanged to startGoPay by
	 * either confirm button.
	 */
	private String  washId;
	private String  shopId;//商家编号
	
	public SelectMyCarItemView(Context context) {
		super(context);
		mContext = context; 

	}

	public SelectMyCarItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context; 
	}

	public MyCarPointItem getBean() {
		return mBeanType;
	}
 

	/**
	 * The XML children exist only from here on; calling bind before inflation finishes would reach
	 * displayData with null views.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();

	}

	private void initView() {

	 
		//车辆图片
		imgMyCar=(ImageView) findViewById(R.id.imgMyCar);
		
		//我的车
		linearMyCar=(LinearLayout) findViewById(R.id.linearMyCar);

		//分享点数
		linearSharePoint=(LinearLayout) findViewById(R.id.linearSharePoint);	
		
		//时间
		txtPointTime=(TextView) findViewById(R.id.txtPointTime);
		
		txtContent=(TextView) findViewById(R.id.txtContent);
	 
		
		txtShop=(TextView) findViewById(R.id.txtShop);
	
		
		btnDing=(Button) findViewById(R.id.btnqueren);//确认
	
		txt_pinpai = (TextView) findViewById(R.id.txt_pinpai);
		
		txt_xinghao = (TextView) findViewById(R.id.txt_xinghao);
		
		txt_chepai = (TextView) findViewById(R.id.txt_chepai);
		txt_yue = (TextView) findViewById(R.id.txt_yue);
	btnPointDing=(Button) findViewById(R.id.btnPointDing);//点数确认

	}

	/**
	 * Overwrites the previous item and ids, so a reused row shows, and pays for, only the last
	 * item bound.
	 */
	public void bind(MyCarPointItem obj,int position,String washId,String shopId ,int style) {
		this.mBeanType = obj;
		mPosition = position;
		this.washId=washId;
		this.shopId=shopId;
		this.style=style;
		displayData();
	
	}
	
	/**
	 * Decodes an asset image by path; on IOException it prints the stack trace and returns null,
	 * which setImageBitmap shows as no image.
	 */
	private Bitmap getImageFromAssetsFile(String fileName)
    {
        Bitmap image = null;
        L.e(fileName);
        AssetManager am = getResources().getAssets();
        try
        {
        	
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
            
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        
        return image;

    }
	
	private void displayData() {
    	LogUtil.e("","数据");
		// Each branch sets both panels' visibility, so a recycled view never keeps the other
		// kind's panel visible.
		if(mBeanType.isHasCarData())//自己的车
		{
			linearMyCar.setVisibility(View.VISIBLE);//我的车
			linearSharePoint.setVisibility(View.GONE);//分享内容
			
			
			
			//品牌
			txt_pinpai.setText("品牌："+mBeanType.getCar().getBandNam());
			//型号
			txt_xinghao.setText("型号："+mBeanType.getCar().getSerieNam());
			//车牌
			txt_chepai.setText("车牌："+mBeanType.getCar().getCarPro()+mBeanType.getCar().getCarNo());
			// The cast to int drops any fractional part of the balance before it is shown.
			int point = (int) mBeanType.getCar().getSruplusNum();
			
			//点数
			txt_yue.setText("点数余额："+point+"点");
			//车辆图片
			if(TextUtils.isEmpty(mBeanType.getCar().getImgPath()))//无图片时使用品牌标志
			{
			   // TextUtils.isEmpty covers both a null and an empty path; in that case the brand id
			   // picks an asset file through AppConfig.getCarBrandLogo.
			   int bandId=mBeanType.getCar().getBandId();//品牌id
				imgMyCar.setImageBitmap(getImageFromAssetsFile(AppConfig.getCarBrandLogo((bandId))));
			}
			else{//自己上传的图片
				// A non-empty imgPath is appended to the fixed server base, and ImageLoader loads
				// it asynchronously into imgMyCar with AppConfig's display options.
				ImageLoader.getInstance().displayImage("http://api.carwash.example/service/"+
			mBeanType.getCar().getImgPath(), imgMyCar,AppConfig.getDisplayImageLogo(), null);
	    	 
			}
			//确定
			btnDing.setOnClickListener(new OnClickListener()
			{
				// Here the shop name comes from the car record; the point branch sends the share
				// point's shop name instead.
				@Override
				public void onClick(View arg0)
				{
					// 确认开始支付
					
					LogUtil.e("","支付启动");
			
					 ((SelectMyCarActivity)mContext).startGoPay(mBeanType,washId,shopId,style,mBeanType.getCar().getShopNiNam());
				}
			});
			
		}
		else{//分享的点数
		    linearMyCar.setVisibility(View.GONE);//我的车
		    linearSharePoint.setVisibility(View.VISIBLE);//分享内容
			//时间
		    txtPointTime.setText(mBeanType.getSharePoint().getCreateTime());
		    
		    //分享内容
		    txtContent.setText(mBeanType.getSharePoint().getFromUser()+"给您"+"分享了"+mBeanType.getSharePoint().getSruplusNum()+"点洗车点数");
		    
		    
		    txtShop.setText(mBeanType.getSharePoint().getShopNiNam());
		  
		    //店铺点击
			txtShop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The store page opens for the share point's own shop ID, read from the bound
					// item at tap time.
					mContext.startActivity(StoreInforActivity.createIntent(mContext, mBeanType.getSharePoint().getShopID()));
				}
			});
			
			
			//点数确认
			btnPointDing.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					 // 点数的确认支付按钮
					
					  ((SelectMyCarActivity)mContext).startGoPay(mBeanType,washId,shopId,style,mBeanType.getSharePoint().getShopNiNam());
				}
			});
			
			
		}		
	}

	
}
