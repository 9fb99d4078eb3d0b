/*
 * Renders one received points share with its time, message and shop. The button is labeled by
 * whether the share is still unclaimed. Its listener is attached once at inflation and checks the
 * currently bound item when tapped.
 */
package com.lanrevo.client.person.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrevo.client.R;
import com.lanrevo.client.person.Modelnew.SharePointItem;
import com.lanrevo.client.person.PointShareGetActivity;

public class SharePointCarView extends LinearLayout
{
    private static final String TAG = "GamesItem";
    
    private Context mContext;
    
    private SharePointItem mBeanType;
    private int mPosition;
    private TextView txtTime,txtContent,txtShop;
    private Button  btnRemove;
    
    public SharePointCarView(Context context)
    {
        super(context);
        mContext = context;
    }
    
    public SharePointCarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }
    
    public SharePointItem getBean()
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
    	 txtTime =(TextView) findViewById(R.id.txtTime);

     	 txtContent=(TextView) findViewById(R.id.txtContent);
    	 txtShop=(TextView) findViewById(R.id.txtShop); 
    	 btnRemove=(Button) findViewById(R.id.btnRemove);
    	 // Only type 0 starts PointShareGetActivity with the share's id; for any other type a tap
    	 // does nothing. Because mBeanType is read at tap time, one listener serves every item a
    	 // recycled row is bound to, but a tap before the first bind would hit a null item.
    	 btnRemove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
            	if(mBeanType.getPriontType()==0)
            	{
    				mContext.startActivity(PointShareGetActivity.createIntent(mContext, mBeanType.getPriontId()));
            	}
			}
		});
    }

	public void bind(SharePointItem obj, int position) 
	{
		mBeanType = obj;
		mPosition = position;
		displayData();
	}

	private void displayData() 
	{	
		txtTime.setText(mBeanType.getCreateTime());
		txtContent.setText(mBeanType.getFromUser()+"给您分享"+mBeanType.getSruplusNum()+"点洗车点数");
		txtShop.setText(mBeanType.getShopNiNam());
		
		// This is the same type-0 test as the listener, so the button reads as claimable exactly
		// when tapping it opens the claim screen.
		if(mBeanType.getPriontType()==0)
		{
			btnRemove.setText("领取");
		}
		else
		{
			btnRemove.setText("已领取");
		}
	}
}
