/*
 * Displays the signed-in user's id as a QR code. onCreate reads the id from the app-wide user,
 * renders it into a square bitmap and shows it, while the close button only finishes the screen.
 * Rendering uses ZXing's QRCodeWriter, and its bit matrix is copied pixel by pixel into an ARGB
 * bitmap.
 */
package com.lanrevo.client;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.utils.LogUtil;

/**
 * 我的二维码：用户编号生成的二维码
 */
public class QRCodeActivity extends BaseFragmentActivity {

	/**
	 * This is the width and height in pixels of both the encoded matrix and the bitmap, so the
	 * pixel buffer holds QR_SIZE*QR_SIZE ints, which is 230,400 at 480.
	 */
	private static final int QR_SIZE = 480;
	private ImageView imgQRCode;
	private ImageButton imgBtnClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		imgQRCode = (ImageView) findViewById(R.id.imgQRCode);
		imgBtnClose = (ImageButton) findViewById(R.id.imgBtnClose);
		imgBtnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// If encoding fails, createQRCode returns null, and setImageBitmap(null) leaves the image
		// view empty.
		imgQRCode.setImageBitmap(createQRCode(AppConfig.getUser().getUserId()));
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

	/**
	 * 生成二维码图片
	 */
	private Bitmap createQRCode(String content) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
			int[] pixels = new int[QR_SIZE * QR_SIZE];
			for (int y = 0; y < QR_SIZE; y++) {
				for (int x = 0; x < QR_SIZE; x++) {
					// The buffer is row-major, so pixel (x, y) sits at y*QR_SIZE + x; for example,
					// (3, 2) lands at 963. Set modules become black and all others white.
					pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
			// The stride equals the width because the buffer has no padding between rows.
			bitmap.setPixels(pixels, 0, QR_SIZE, 0, 0, QR_SIZE, QR_SIZE);
			return bitmap;
		} catch (WriterException e) {
			LogUtil.e("QRCodeActivity", "二维码生成失败 " + e.getMessage());
			return null;
		}
	}

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, QRCodeActivity.class);
		return intent;
	}
}
