/*
 * Renders one row of the brand list: the brand name, a logo loaded through ImageLoader, and a
 * section letter shown only when the caller marks the row as first. Child views are looked up once
 * in onFinishInflate, so the view must come from a layout inflation before bind is called; bind
 * stores the item and redraws at once.
 */
package com.lanrevo.client.login.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.login.model.CarBrand.CarBrandItem;

import java.io.IOException;
import java.io.InputStream;

public class CarBrandView extends LinearLayout {
    private static final String TAG = "GamesItem";
    private CarBrandItem mBeanType;
    private TextView brandName;
    private TextView brandStyle;
    private ImageView brandIcon;
    /**
     * Replaced by every bind call and read only by displayData.
     */
    private boolean isFirst = false;

    /**
     * position中的index, 从0开始
     */
    private int mPosition;

    public CarBrandView(Context context) {
        super(context);
    }

    public CarBrandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarBrandItem getBean() {
        return mBeanType;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the layout's children exist; looking them up earlier would give null and
        // displayData would then throw.
        initView();
    }

    private void initView() {
        brandIcon = (ImageView) findViewById(R.id.brandIcon);
        brandName = (TextView) findViewById(R.id.brandName);
        brandStyle = (TextView) findViewById(R.id.brandStyle);

    }

    public void bind(CarBrandItem obj, int position, boolean isFirst) {
        mBeanType = obj;
        mPosition = position;
        this.isFirst = isFirst;

        displayData();
    }

    private Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap image = null;

        L.e(fileName);
        AssetManager am = getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);

            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    private void displayData() {
        brandName.setText(mBeanType.getBandNam());

        // The item's image path is appended to a fixed server prefix and loaded asynchronously
        // with the logo display options from AppConfig.
        ImageLoader.getInstance().displayImage("http://api.carapp.example/funcar/"+mBeanType.getBandImg(),
                brandIcon, AppConfig.getDisplayImageLogo(), null);
        if (isFirst) {
            brandStyle.setVisibility(View.VISIBLE);
            brandStyle.setText(mBeanType.getSortLetters());
        } else {
            // INVISIBLE rather than GONE keeps the letter's space, so rows with and without a
            // header keep the same layout.
            brandStyle.setVisibility(View.INVISIBLE);
        }
    }
}
