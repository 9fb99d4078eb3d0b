/*
 * Renders one point-application row and lets the user claim an unclaimed rebate. bind stores the
 * item and fills the plate, model, brand, amount, rebate, shop and time labels. It then sets the
 * claim button from the item's user status. It loads the car image from a URL or, when there is no
 * image path, through GetCarBandInfo. A claim goes through the hosting PointAppliesActivity, so
 * this view must sit inside that activity.
 */
package com.lanrevo.client.person.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.L;
import com.lanrevo.client.R;
import com.lanrevo.client.base.GetCarBandInfo;
import com.lanrevo.client.person.Modelnew.PointAppliesModel;
import com.lanrevo.client.person.PointAppliesActivity;
import com.lanrevo.client.tool.ImageLoaderUtils;

import java.io.IOException;
import java.io.InputStream;

public class PointAppliesView extends LinearLayout
{
    private static final String TAG = "GamesItem";
    
    private Context mContext;
    
    private PointAppliesModel.PointAppliesItem mBeanType;
    private ImageView Point_iv_car;
    private int mPosition;
    private TextView txt_xiaofei,txt_chepai, txt_time,txt_xinghao,txt_pinpai,txt_fandian,txt_shop_name;
    private Button btnReceive;
    
    public PointAppliesView(Context context)
    {
        super(context);
        mContext = context;
    }
    
    public PointAppliesView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }
    
    public PointAppliesModel.PointAppliesItem getBean()
    {
        return mBeanType;
    }
    
    /**
     * Children exist only after inflation ends, so the lookups run here; the fields stay null if
     * the view is created in code.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        initView();
    }

    private void initView() 
    {
    	 btnReceive=(Button) findViewById(R.id.btnReceive);
    	  Point_iv_car =(ImageView) findViewById(R.id.Point_iv_car);
    	  txt_chepai =(TextView) findViewById(R.id.txt_chepai);
    	  txt_time =(TextView) findViewById(R.id.txt_time);
    	  txt_xinghao =(TextView) findViewById(R.id.txt_xinghao);
    	  txt_pinpai =(TextView) findViewById(R.id.txt_pinpai);
    	  txt_xiaofei =(TextView) findViewById(R.id.txt_xiaofei);
    	  txt_fandian =(TextView) findViewById(R.id.txt_fandian);
    	  txt_shop_name =(TextView) findViewById(R.id.txt_shop_name);
    }

	public void bind(PointAppliesModel.PointAppliesItem obj, int position) 
	{
		mBeanType = obj;
		mPosition = position;
		displayData();
	}

	private void displayData() 
	{		
		txt_chepai.setText("车牌:"+mBeanType.getCarNo());
		txt_xinghao.setText("型号:"+mBeanType.getSerieNam());
		txt_pinpai.setText("品牌:"+mBeanType.getBandNam());
		txt_xiaofei.setText("消费金额:"+mBeanType.getAmount());
		txt_fandian.setText("返点数:"+mBeanType.getRebate());
		txt_shop_name.setText(""+mBeanType.getShopNiNam());
		txt_time.setText(""+mBeanType.getCreateTime());

		// Status 0 wires the button to PointAppliesActivity.gootheractivity with the item's ment
		// id, shop name and rebate; the cast throws ClassCastException if the context is any other
		// activity.
		if(mBeanType.getUserStatus()==0)
		{
			btnReceive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((PointAppliesActivity) mContext).gootheractivity(mBeanType.getMentId(),mBeanType.getShopNiNam(),mBeanType.getRebate());
				}
			});
			btnReceive.setVisibility(VISIBLE);
			txt_fandian.setVisibility(VISIBLE);
			btnReceive.setBackgroundResource(R.drawable.btn_yellow_border);
			btnReceive.setText("去领取");

		}
		else if(mBeanType.getUserStatus()==1)
		{

			// This empty listener replaces any claim listener a recycled row kept from an earlier
			// status-0 item, so tapping a claimed row does nothing. A status other than 0 or 1
			// matches neither branch and leaves the button as the previous bind left it.
			btnReceive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
			btnReceive.setVisibility(VISIBLE);
			txt_fandian.setVisibility(VISIBLE);
			btnReceive.setText("已领取");
			btnReceive.setBackgroundResource(R.drawable.btn_gray_border);
		}

		// A non-null, non-empty path is appended to the fixed base URL and loaded at 100 by 100
		// through ImageLoaderUtils. The background drawable is then cleared, undoing the white
		// that the other branch may have set on an earlier bind.
		if(mBeanType.getImgPath()!=null && !"".equals(mBeanType.getImgPath()))
		{
            ImageLoaderUtils iLoaderUtils = new ImageLoaderUtils(Point_iv_car, "http://api.carwash.example/funcar/"+ mBeanType.getImgPath());
            iLoaderUtils.SetImageSize(100, 100, mContext);
            iLoaderUtils.SetImageView();
			Point_iv_car.setBackgroundDrawable(null);
		}
		else
		{ 
			    // Without a path, the image view and the item's brand id are handed to
			    // GetCarBandInfo, and the background is set to white.
			    new GetCarBandInfo(Point_iv_car,mBeanType.getBandId(),mContext);
	        	Point_iv_car.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}	
	 
	 /**
	  * Opens the named file from the app's assets and decodes it. An IOException is printed and
	  * yields null, as does a stream that BitmapFactory cannot decode.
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
