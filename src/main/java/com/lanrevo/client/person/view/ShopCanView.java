/*
 * Renders one usable shop row with its name, address and remaining points. bind stores the item
 * and copies the three values into text views found in onFinishInflate. The view keeps no Context,
 * since it starts no activity.
 */
package com.lanrevo.client.person.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrevo.client.R;
import com.lanrevo.client.person.Modelnew.MyCarShopCanUsed;

public class ShopCanView extends LinearLayout
{
    private static final String TAG = "GamesItem";
    
    private MyCarShopCanUsed.MyCarShopCanWashList mBeanType;
    private int mPosition;
    private TextView  txtName, txtAddress, txtPoint;
    
    public ShopCanView(Context context)
    {
        super(context);
    }
    
    public ShopCanView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public MyCarShopCanUsed.MyCarShopCanWashList getBean()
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
        txtName = (TextView) findViewById(R.id.txtName);
        txtAddress = (TextView) findViewById(R.id.txtAddress);
        txtPoint = (TextView) findViewById(R.id.txtPoint);
    }

	public void bind(MyCarShopCanUsed.MyCarShopCanWashList obj, int position) 
	{
		mBeanType = obj;
		mPosition = position;
		displayData();
	}

	private void displayData() 
	{	
		txtName.setText(mBeanType.getWashNiNam());
		txtAddress.setText(mBeanType.getAdress());
		// Appending an empty string yields a String, so even an int shows as its digits instead of
		// reaching setText(int), which takes a resource id.
		txtPoint.setText(mBeanType.getSruplusNum()+"");
	}
}
