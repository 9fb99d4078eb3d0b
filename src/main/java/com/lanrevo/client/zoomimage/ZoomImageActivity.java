/*
 * Shows a list of images full screen in a swipeable pager, each page zoomable. onCreate first
 * reads the image items and a start index from the intent, then builds the pager, so the list must
 * be present before the adapter is set. The adapter creates one ZoomImageView per page and loads
 * it from a fixed base address plus the item's path. It keeps each view in an array indexed by
 * position, so destroyItem can remove that same view. Finally the pager jumps to the start index.
 */
package com.lanrevo.client.zoomimage;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.person.store.ImgPathItem.ShopImgData;
import com.lanrevo.client.view.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

public class ZoomImageActivity extends BaseFragmentActivity implements View.OnClickListener{
    public final String TAG = "ZoomImageActivity";
    /**
     * Intent extra key under which the caller passes the serialized list of image items.
     */
    public static final String ZOOMIMAGEURL = "ZoomImageurl";
    private ViewPager vp_image_zoom;
    private List<ShopImgData> shopImgDatalist;
    private ImageView mImageViews[];
    private String startPosition;
    private String imagUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoomimage);
        initdata();
        initview();
    }

    private void initdata() {
        getIntent().getExtras();
        shopImgDatalist = new ArrayList<ShopImgData>();
        // The start index arrives as a String and is parsed at the end of initview; a missing or
        // non-numeric value makes Integer.valueOf throw there.
        startPosition = getIntent().getStringExtra("position");
        shopImgDatalist = (ArrayList<ShopImgData>) getIntent().getSerializableExtra(ZOOMIMAGEURL);
        // The array has one slot for each position that getCount reports, which instantiateItem
        // fills.
        mImageViews = new ImageView[shopImgDatalist.size()];


    }

    private void initview() {
        vp_image_zoom = (ViewPager) findViewById(R.id.vp_image_zoom);
        vp_image_zoom.setOnClickListener(this);
        // 设置adapter
        vp_image_zoom.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return shopImgDatalist.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ZoomImageView imageView = new ZoomImageView(ZoomImageActivity.this);
                ImageLoader.getInstance().displayImage("http://api.shop-images.example/funcar/" + shopImgDatalist.get(position).getImgPath(), imageView, AppConfig.getDisplayImageLogo(), null);
                container.addView(imageView);
                // When a page is recreated, its slot is overwritten, so destroyItem always removes
                // the latest view for that position.
                mImageViews[position] = imageView;
                return imageView;
            }

            @Override
            public void destroyItem(View container, int position, Object object) {
                ((ViewPager) container).removeView(mImageViews[position]);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // instantiateItem returns the view itself as the page key, so identity comparison
                // is enough to match a page to its view.
                return arg0 == arg1;
            }
        });
        // An index of "2" opens the pager on the third image.
        vp_image_zoom.setCurrentItem(Integer.valueOf(startPosition));
    }

    /**
     * The only handled click, on the pager, writes a log line; all other ids are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vp_image_zoom:
                Log.i("手势","OK");
                break;
            default:
                break;
        }
    }
}
