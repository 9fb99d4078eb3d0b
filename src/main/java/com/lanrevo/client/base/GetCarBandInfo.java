/*
 * Loads a car brand's logo into a given ImageView. The constructor shows a placeholder and
 * requests the brand's info. On a code-0 reply the view is resized to 100×80 dp and the image is
 * loaded from the server path in the reply. A failed request points the loader at the server's
 * base path instead, and a non-zero code leaves the placeholder as it is.
 */
package com.lanrevo.client.base;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.tool.DensityUtils;

public class GetCarBandInfo {


    private final String TAG = "GetCarBandInfo";
    private Context mContext;
    private ImageView mImageView;
    private RequestParams params;
    private int bandID;

    public GetCarBandInfo(ImageView img, int bandID, Context c) {
        mImageView=img;
        this.bandID=bandID;
        mContext=c;
        img.setImageResource(R.drawable.jiazai);
        // The background is cleared so only the placeholder image shows while the request runs.
        img.setBackgroundDrawable(null);
        loadbandinfo();
    }

    private void loadbandinfo() {
        String url = "http://api.carservice.example/funcar/sys/car/bandInfo?car.bandId="+bandID;
        FunCarApiService.getInstance(mContext).getList(mContext, url, new UIHanderInterface() {
            @Override
            public void onSuccess(Object o) {
                String str = (String) o;
                Log.i(TAG, "GetCarBandInfo--" + str);
                CarBandInfoModel carBandInfo = new Gson().fromJson(str, CarBandInfoModel.class);
                if (carBandInfo.getCode() == 0) {
                    // The cast assumes the ImageView's parent is a LinearLayout; any other parent
                    // type throws ClassCastException here.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mImageView.getLayoutParams();
                    params.width = DensityUtils.dp2px(mContext, 100);
                    params.height = DensityUtils.dp2px(mContext, 80);
                    mImageView.setLayoutParams(params);
                    // bandImg is treated as a path relative to the server base, and AppConfig's
                    // display options control how the loader shows the image.
                    ImageLoader.getInstance().displayImage("http://api.carservice.example/funcar/" + carBandInfo.getCarBand().getBandImg(),
                            mImageView, AppConfig.getDisplayImageLogo(), null);
                }

            }

            @Override
            public void onFaile(Object o) {
                // On failure the loader gets only the bare base path, so the display options
                // decide what the view ends up showing.
                ImageLoader.getInstance().displayImage("http://api.carservice.example/funcar/",mImageView, AppConfig.getDisplayImageLogo(), null);
            }
        });
    }

}
