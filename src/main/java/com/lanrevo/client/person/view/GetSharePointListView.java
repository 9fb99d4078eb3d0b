/*
 * Shows one received point share: who shared how many wash points, the source shop, and a claim
 * button. After inflation initView finds the views, and each bind stores the item and redraws it.
 * Redrawing makes the shop label open that store's page and sets the button from the received
 * flag. Claiming either calls back into the hosting activity or opens the activation screen,
 * depending on the sender's format. Every bind resets both the button text and its listener, so a
 * reused row does not keep the previous item's state.
 */
package com.lanrevo.client.person.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrevo.client.R;
import com.lanrevo.client.person.ActivateLocationActivity;
import com.lanrevo.client.person.Modelnew.GetSharePointListItem;
import com.lanrevo.client.person.PointShareListActivity;
import com.lanrevo.client.person.store.StoreInforActivity;

/**
 * 分享点数列表项
 */
public class GetSharePointListView extends LinearLayout {
    private static final String TAG = "GamesItem";
    /** 上下文 */
    private Context mContext = null;

    /** 时间 */
    private TextView txtTime;

    /** 分享积分内容 */
    private TextView txtContent;

    /** 积分来源 */
    private TextView txtShop;

    /** 领取 */
    private Button btnGet;


    /** 数据 */
    private GetSharePointListItem.SharePointListItemData mBeanType = null;
    /** 位置 */
    private int mPosition;

    public GetSharePointListView(Context context) {
        super(context);
        mContext = context;
    }

    public GetSharePointListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public GetSharePointListItem.SharePointListItemData getBean() {
        return mBeanType;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initView();
    }

    private void initView() {
        txtTime = (TextView) findViewById(R.id.txtTime);
        txtContent = (TextView) findViewById(R.id.txtContent);
        txtShop = (TextView) findViewById(R.id.txtShop);
        btnGet = (Button) findViewById(R.id.btnGet);
        // This listener does nothing; displayData replaces or clears it on every bind.
        btnGet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }

        });
    }

    /**
     * 设置数据
     * 
     * @param obj 分享数据
     * @param p 位置
     */
    public void bind(GetSharePointListItem.SharePointListItemData obj, int p) {
        mBeanType = obj;
        mPosition = p;
        displayData();
    }

    /**
     * 显示数据
     */
    private void displayData() {
    	txtTime.setText(mBeanType.getCreateTime());
    	//好友 + 给您分享N点洗车点数
        txtContent.setText(mBeanType.getFromUser()+"给您分享"+mBeanType.getSharePriont()+"点洗车点数");
        
        //洗车店：
        txtShop.setText(mBeanType.getShopNiNam());
		// The listener reads mBeanType when clicked, so it always uses the item bound most
		// recently.
		txtShop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				String ShopID = mBeanType.getShopId();
				Log.i("getSharePoint",ShopID);
				mContext.startActivity(StoreInforActivity.createIntent(
						mContext, ShopID));
			}
		});
        // A value of 0 shows the claim action; any other value shows the claimed label.
        if(mBeanType.getIsReceive()==0){
        	btnGet.setText("领取");
        	btnGet.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// With no sender the click does nothing, which also guards the length and
					// startsWith calls below.
					if(mBeanType.getFromUser() == null){
						return;
					}
					// The direct-claim branch casts mContext, so this row must be hosted by
					// PointShareListActivity whenever the sender looks like a phone number.
					Log.i("mBeanType",mBeanType.getFromUser().length()+"---"+mBeanType.getFromUser().startsWith("1"));
					// 11位且以1开头视为手机号，直接领取；否则进入激活页面
					if(mBeanType.getFromUser().length() == 11&&mBeanType.getFromUser().startsWith("1")){
						((PointShareListActivity) mContext)
						.getShareP(mBeanType.getShareId());
					}
					else if(mBeanType.getFromUser() != null && !"".equals(mBeanType.getFromUser())){
						// This is reached by a non-empty sender that is not 11 characters starting
						// with "1", e.g. a 10-digit "1234567890". An empty sender falls through
						// both branches and nothing happens.
						mContext.startActivity(ActivateLocationActivity.createIntent(
								mContext, mBeanType));
					}
				}
			});
        }
        else{
        	btnGet.setText("已领取");
        	// Removing the listener makes tapping an already claimed row do nothing.
        	btnGet.setOnClickListener(null);
        }

    }
}
