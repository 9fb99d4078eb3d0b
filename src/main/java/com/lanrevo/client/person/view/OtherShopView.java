/*
 * Renders one shop row. bind stores the item and copies its name, address, phone, two counts,
 * average rating and image into child views that onFinishInflate looked up once. Name, address and
 * phone fall back to fixed placeholder strings when the item's value is null or empty. Tapping the
 * map area opens MapActivity at the item's coordinates. The view must be inflated from a layout
 * holding these ids, and bind must run before the map area is tapped.
 */
package com.lanrevo.client.person.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.expense.MapActivity;
import com.lanrevo.client.person.Modelnew.OtherShopItem;

public class OtherShopView extends LinearLayout
{
    private static final String TAG = "GamesItem";
    
    private Context mContext;
    
    private OtherShopItem.OtherWashItem mBeanType;
    private int mPosition;
    
    private TextView txtShopName, txtShopAddress, txtShopPhone, txtPingLun, txtxiaofei, txtJuLi;
    private LinearLayout linearMap;
    private RatingBar small_ratingbar;
    private ImageView othershop_iv_carimg;
	
	public OtherShopView(Context context)
    {
        super(context);
        mContext = context;
    }
    
    public OtherShopView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }
    
    public OtherShopItem.OtherWashItem getBean()
    {
        return mBeanType;
    }
    
    /**
     * Child lookups run here, not in the constructors, because the children exist only after XML
     * inflation ends; an instance built directly in code leaves every field null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        initView();
    }

    private void initView() 
    {
    	othershop_iv_carimg = (ImageView) findViewById(R.id.othershop_iv_carimg);
        txtShopName = (TextView) findViewById(R.id.txtShopName);
        txtShopAddress = (TextView) findViewById(R.id.txtShopAddress);
        txtShopPhone = (TextView) findViewById(R.id.txtShopPhone);
        
        txtPingLun = (TextView) findViewById(R.id.txtPingLun);
        txtxiaofei = (TextView) findViewById(R.id.txtxiaofei);
        txtJuLi = (TextView) findViewById(R.id.txtJuLi);
        linearMap = (LinearLayout) findViewById(R.id.linearMap);
        // The listener reads mBeanType when tapped, so a recycled row opens the map for the item
        // bound most recently.
        linearMap.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(MapActivity.createIntent(mContext,
						mBeanType.getMapX(), mBeanType.getMapY()));
			}
		});
        
        small_ratingbar = (RatingBar) findViewById(R.id.small_ratingbar);
    }

	public void bind(OtherShopItem.OtherWashItem obj, int position) 
	{
		mBeanType = obj;
		mPosition = position;
		displayData();
	}

	private void displayData() 
	{		
		// TextUtils.isEmpty is true for both null and "", so either case shows the placeholder.
		if(TextUtils.isEmpty(mBeanType.getWashNiNam()))
		{
			txtShopName.setText("商铺名");
		}
		else
		{
			txtShopName.setText(mBeanType.getWashNiNam());
		}
		
		if(TextUtils.isEmpty(mBeanType.getAdress()))
		{
			txtShopAddress.setText("地址");
		}
		else
		{
			txtShopAddress.setText(mBeanType.getAdress());
		}
		
		if(TextUtils.isEmpty(mBeanType.getPhone()))
		{
			txtShopPhone.setText("电话");
		}
		else
		{
			txtShopPhone.setText(mBeanType.getPhone());
		}
		// Concatenation turns the value into a String, so even an int count shows as its digits
		// instead of reaching setText(int), which takes a resource id.
		txtPingLun.setText("" + mBeanType.getScoreNum());
		txtxiaofei.setText("" + mBeanType.getWashUserNum());
		small_ratingbar.setRating(mBeanType.getAvgScore());

		// The image path is appended to a fixed base URL, with display options from AppConfig and
		// no loading listener.
		ImageLoader.getInstance().displayImage("http://api.carwash.example/funcar/"
				+ mBeanType.getImgPath(), othershop_iv_carimg,
				AppConfig.getDisplayImageLogo(), null);
        
	}
}
