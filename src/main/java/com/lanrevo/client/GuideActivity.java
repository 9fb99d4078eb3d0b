/*
 * Shows a swipeable guide of three full-screen images. Tapping the last page records in
 * preferences that the guide was seen, then closes the screen; taps on earlier pages do nothing.
 * The pager adapter builds a plain ImageView for each position on demand and removes it again when
 * the pager drops that page. Push-service lifecycle hooks are forwarded in onResume and onPause.
 */
package com.lanrevo.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.utils.PreferencesUtil;

/**
 * 首次启动的引导页，点击最后一页进入主界面
 */
public class GuideActivity extends BaseFragmentActivity {

	private ViewPager viewpager;
	/**
	 * Array order is page order, and the last entry is the page whose tap finishes the guide.
	 */
	private final int[] mImgs = { R.drawable.yindao1, R.drawable.yindao2, R.drawable.yindao3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_guide);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		viewpager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return mImgs.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// This identity check holds because instantiateItem returns the page view itself
				// as the page's key object.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView image = new ImageView(mContext);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setImageResource(mImgs[position]);
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The click listener captures its page position, so only the page built
						// for the final index reacts.
						if (position == mImgs.length - 1) {
							// 看完引导才算看过，引导页只显示一次
							PreferencesUtil.setStartGuideToPreferences(true);
							finish();
						}
					}
				});
				// The view must be added to the container here; the pager only shows views that
				// instantiateItem attached, and destroyItem removes them symmetrically.
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(mContext);
	}

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, GuideActivity.class);
		return intent;
	}
}
