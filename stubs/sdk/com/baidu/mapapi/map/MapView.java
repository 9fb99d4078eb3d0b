// Stand-in for the Baidu map SDK's map renderer, which can't be had here: a plain View that holds
// its BaiduMap and draws a flat placeholder with a dot for each marker.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap mMap = new BaiduMap(this);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(0xDD, 0xE8, 0xD0));
        mPaint.setColor(Color.rgb(0xD0, 0x30, 0x30));
        for (int i = 0; i < mMap.getOverlays().size(); i++) {
            // Dots all sit at the centre; Baidu places markers at their LatLng.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 12f, mPaint);
        }
    }
}
