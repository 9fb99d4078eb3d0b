/*
 * Renders one point-spending record in one of two layouts, chosen per item. Items with a series
 * name get a car block showing brand, plate and model. Items without one get a shared-points block
 * naming the sender. Both layouts set the same sentence with time, shop and points used. The car
 * image comes from a URL when the item has an image path and from GetCarBandInfo otherwise. Fields
 * are looked up in onFinishInflate, so bind works only on an inflated instance.
 */
package com.lanrevo.client.person.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.L;
import com.lanrevo.client.R;
import com.lanrevo.client.base.GetCarBandInfo;
import com.lanrevo.client.person.Modelnew.PointExpenseModel;
import com.lanrevo.client.tool.ImageLoaderUtils;

import java.io.IOException;
import java.io.InputStream;

public class PointExpenseView extends LinearLayout
{
    private static final String TAG = "GamesItem";
    private	 ImageView	mycar_iv_p;																		
    private Context mContext;
    
    private PointExpenseModel.PointExpenseData.PointExpenseItem mBeanType;
    private int mPosition;
    private TextView  txt_point_content,txt_chepai,txt_xinghao,txt_pinpai,txt_shop_name,txt_point;
    private LinearLayout linearCar;
    private LinearLayout linearPoint;
    
    public PointExpenseView(Context context)
    {
        super(context);
        mContext = context;
    }
    
    public PointExpenseView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }
    
    public PointExpenseModel.PointExpenseData.PointExpenseItem getBean()
    {
        return mBeanType;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        initView();
    }

    private void initView() 
    {
    	 mycar_iv_p =(ImageView)findViewById(R.id.mycar_iv_p);
    	 linearCar =(LinearLayout)findViewById(R.id.linearCar);
    	 linearPoint =(LinearLayout)findViewById(R.id.linearPoint);
    	
    	 txt_point = (TextView)findViewById(R.id.txt_point); 
    	txt_shop_name =(TextView)findViewById(R.id.txt_shop_name);
    	txt_pinpai =(TextView)findViewById(R.id.txt_pinpai);
    	txt_chepai =(TextView)findViewById(R.id.txt_chepai);
    	txt_xinghao =(TextView)findViewById(R.id.txt_xinghao);
    	
    	txt_point_content=(TextView)findViewById(R.id.txt_point_content);
    }

	public void bind(PointExpenseModel.PointExpenseData.PointExpenseItem obj, int position) 
	{
		mBeanType = obj;
		mPosition = position;
		displayData();
	}

	private void displayData() 
	{
		// No car series means the points were shared by another user
		if(TextUtils.isEmpty(mBeanType.getSerieNam()))
		{
			// Exactly one of the two blocks is made visible on each bind, so a recycled row never
			// shows both.
			linearCar.setVisibility(View.GONE);
			linearPoint.setVisibility(View.VISIBLE);
			
			// Html.fromHtml renders the sender name in a colored, enlarged, italic span, with the
			// rest as plain text.
			String content ="来自<font color='#f39900'><big><i>"+mBeanType.getFromUser()+"</i></big></font>分享的点数";
			txt_point_content.setText(Html.fromHtml(content));
			txt_point.setText("您"+mBeanType.getCreateTime()+"在"+mBeanType.getWashNiNam()+"消费了"+mBeanType.getUsedPriont()+"点");
		}
		else
		{
			linearCar.setVisibility(View.VISIBLE);
			linearPoint.setVisibility(View.GONE);
			txt_shop_name.setText(mBeanType.getWashNiNam());
			txt_pinpai.setText("品牌："+mBeanType.getBandNam());
			// The two getters are joined with no separator, e.g. "A" and "123" give "车牌：A123".
			txt_chepai.setText("车牌："+mBeanType.getCarPro()+mBeanType.getCarNo());
			txt_xinghao.setText("型号："+mBeanType.getSerieNam());
			txt_point.setText("您"+mBeanType.getCreateTime()+"在"+mBeanType.getWashNiNam()+"消费了"+mBeanType.getUsedPriont()+"点");
		}
		// TextUtils.isEmpty treats null and "" alike, so either one falls to the GetCarBandInfo
		// branch, which also paints the background white.
		if(!TextUtils.isEmpty(mBeanType.getImgPath()))
		{
            ImageLoaderUtils iLoaderUtils = new ImageLoaderUtils(mycar_iv_p, "http://api.carwash.example/funcar/"+ mBeanType.getImgPath());
            iLoaderUtils.SetImageSize(100, 100, mContext);
            iLoaderUtils.SetImageView();
		}
		else
		{
			new GetCarBandInfo(mycar_iv_p,mBeanType.getBandId(),mContext);
			mycar_iv_p.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}
	
	 /**
	  * Opens the named asset and decodes it into a Bitmap. An IOException is printed and returns
	  * null, as does a stream that cannot be decoded.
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
}
