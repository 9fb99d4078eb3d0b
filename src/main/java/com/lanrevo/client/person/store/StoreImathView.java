/*
 * Shows one shop image in a grid cell. After inflation it finds its ImageView, and bind stores the
 * item and its position and then loads the base URL plus the item's imgPath through the shared
 * ImageLoader.
 */
package com.lanrevo.client.person.store;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;

public class StoreImathView extends LinearLayout {

	private ImageView store_imgmath_item;
	private ImgPathItem.ShopImgData mBeanType;
	private int mPosition;

	public StoreImathView(Context context) {
		super(context);

	}

	/**
	 * The child ImageView can be found only after the layout is inflated, so bind must not run
	 * before this.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	private void initView() {
		store_imgmath_item = (ImageView) findViewById(R.id.store_imgmath_item);
	}

	public StoreImathView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void bind(ImgPathItem.ShopImgData shopImg, int position) {
		mBeanType = shopImg;
		mPosition = position;

		displayData();
	}

	private void displayData() {
		// An empty or null path loads nothing, so the view keeps whatever image it showed before.
		if (!TextUtils.isEmpty(mBeanType.getImgPath())) {
			ImageLoader.getInstance().displayImage(
					"http://api.shopapp.example/app/" + mBeanType.getImgPath(),
					store_imgmath_item, AppConfig.getDisplayImageLogo(), null);

		}
	}
}
