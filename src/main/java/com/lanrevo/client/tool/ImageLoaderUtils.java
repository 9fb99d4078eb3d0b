/*
 * Wraps one ImageView and a URL: SetImageSize converts dp sizes through its LinearLayout params,
 * which must already be LinearLayout ones, and SetImageView loads the URL using AppConfig's
 * options.
 */
package com.lanrevo.client.tool;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrevo.client.AppConfig;

public class ImageLoaderUtils {
	private ImageView mImageView;
	private String url;
	private Context mContext;
	private int mWidth = 0;
	private int mHeight = 0;
	public ImageLoaderUtils(ImageView mImageView,String url) {
		this.mImageView = mImageView;
		this.url = url;
	}
	public void SetImageSize(int Width,int Height,Context mContext){
        this.mContext = mContext;
		LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
		mParams.width = DensityUtils.dp2px(mContext, Width);
		mParams.height = DensityUtils.dp2px(mContext, Height);
		mImageView.setLayoutParams(mParams);
		// getWidth and getHeight still report the previous layout until the view is measured
		// again.
		L.i("imageloadUtils", "mImageView--"+mImageView.getWidth()+"==mImageView-"+mImageView.getHeight());
	}

	public void SetImageView() {

		ImageLoader.getInstance().displayImage(url, mImageView, AppConfig.getDisplayImageLogo(), null);
	
	}

}
