/*
 * Renders one shop child row of a two-level car list, showing the shop name and remaining points.
 * A tap on its OK button is reported to the hosting PointShareCarActivity together with the row's
 * group and child indexes.
 */
package com.lanrevo.client.person.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrevo.client.R;
import com.lanrevo.client.person.Modelnew.SharePointSeleceCar;
import com.lanrevo.client.person.PointShareCarActivity;

public class ShareCarChildView extends LinearLayout
{
    private static final String TAG = "GamesItem";
    
    private Context mContext;
    
    private SharePointSeleceCar.SharePointSeleceCars.SharePointSeleceCarShop  mBeanType;
    private int mPosition;
    private TextView txtShopName,txtPiont;
    private Button btnOk;
    private int mGroup;
    
    public ShareCarChildView(Context context)
    {
        super(context);
        mContext = context;
    }
    
    public ShareCarChildView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }
    
    public SharePointSeleceCar.SharePointSeleceCars.SharePointSeleceCarShop getBean()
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
    	txtShopName = (TextView) findViewById(R.id.txtShopName);
    	txtPiont = (TextView) findViewById(R.id.txtPiont);
    	btnOk = (Button) findViewById(R.id.btnOk);
    }

	/**
	 * The group and position are kept so the click can tell the activity which parent and which
	 * child were chosen; callers must pass the indexes for this exact row.
	 */
	public void bind(SharePointSeleceCar.SharePointSeleceCars.SharePointSeleceCarShop obj, int group, int position) 
	{
		mBeanType = obj;
		mPosition = position;
		mGroup = group;
		displayData();
	}

	private void displayData() 
	{		
		txtShopName.setText(mBeanType.getShopNiNam());
		txtPiont.setText("点数余额："+mBeanType.getSruplusNum()+"点");
		// A fresh listener is set on every bind and reads mGroup and mPosition when tapped, so a
		// recycled row reports its latest indexes. A host that is not PointShareCarActivity makes
		// the cast throw.
		btnOk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((PointShareCarActivity)mContext).finishCar(mGroup,mPosition);
			}
		});
	}
}
