/*
 * Renders one item of a mixed list that holds either one of the user's cars or a points share
 * received from another user. displayData chooses the block from isHasCarData and hides the other.
 * It fills in either brand, model and plate, or the time, message and shop of the share. Accepting
 * a share is forwarded to the hosting PointShareCarActivity.
 */
package com.lanrevo.client.person.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrevo.client.R;
import com.lanrevo.client.person.PointShareCarActivity;
import com.lanrevo.client.person.model.ShareCarPointItem;

public class ShareCarView extends LinearLayout
{
    private static final String TAG = "GamesItem";
    
    private Context mContext;
    
    private ShareCarPointItem mBeanType;
    private int mPosition;
    private TextView  txt_chepai,txt_xinghao,txt_pinpai,txtDetial,txtPointTime,txtContent;
    private TextView btnPointShop,txtShop;
    private LinearLayout linearMyCar,linearSharePoint;
    private Button btnRemove;
    
    public ShareCarView(Context context)
    {
        super(context);
        mContext = context;
    }
    
    public ShareCarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }
    
    public ShareCarPointItem getBean()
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
    	 txt_pinpai =(TextView) findViewById(R.id.txt_pinpai);
     	 txt_xinghao =(TextView) findViewById(R.id.txt_xinghao);
     	 txt_chepai =(TextView) findViewById(R.id.txt_chepai);
     	 txtDetial=(TextView) findViewById(R.id.txtDetial);
    	 btnPointShop = (TextView) findViewById(R.id.btnPointShop);
    	 linearMyCar = (LinearLayout) findViewById(R.id.linearMyCar);
    	 linearSharePoint = (LinearLayout) findViewById(R.id.linearSharePoint);
    	 txtPointTime= (TextView) findViewById(R.id.txtPointTime);
    	 txtContent=(TextView) findViewById(R.id.txtContent);
    	 txtShop=(TextView) findViewById(R.id.txtShop); 
    }

	public void bind(ShareCarPointItem obj, int position) 
	{
		mBeanType = obj;
		mPosition = position;
		displayData();
	}

	private void displayData() 
	{	
		// Both blocks are toggled on every bind so a recycled row shows only the one matching the
		// current item. The car branch reads getShareCar() and the other reads getSharePoint(), so
		// the item must carry whichever one its flag selects.
		if(mBeanType.isHasCarData())
		{
			linearMyCar.setVisibility(View.VISIBLE);
			linearSharePoint.setVisibility(View.GONE);
			txt_pinpai.setText("品牌："+mBeanType.getShareCar().getBandNam());
			txt_xinghao.setText("型号："+mBeanType.getShareCar().getSerieNam());
			txt_chepai.setText("车牌："+mBeanType.getShareCar().getCarPro()+mBeanType.getShareCar().getCarNo());
			
		}
		else
		{
			linearSharePoint.setVisibility(View.VISIBLE);
			linearMyCar.setVisibility(View.GONE);
			txtPointTime.setText(mBeanType.getSharePoint().getCreateTime());
			txtContent.setText(mBeanType.getSharePoint().getFromUser()+"给您分享了"+mBeanType.getSharePoint().getSruplusNum()+"点洗车点数");
			txtShop.setText(mBeanType.getSharePoint().getShopNiNam());
			
			// The listener fetches getSharePoint() from mBeanType at tap time and passes it to
			// finishSharePoint; the cast requires the view to sit in PointShareCarActivity.
			btnPointShop.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((PointShareCarActivity)mContext).finishSharePoint(mBeanType.getSharePoint());
				}
			});
		}
	}
}
