/*
 * Shows one drawable through an image matrix the view owns. fitImage resets that matrix to a
 * centred fit whenever the drawable or the view size changes. Pinch gestures scale the matrix
 * around the fingers' focus, between one and four times the fit. Finger moves translate it by the
 * centroid of all pointers. After every scale or move, checkBorder centres any axis smaller than
 * the view, or pulls an edge back so a larger axis shows no gap. The parent may intercept touches
 * only while the image is at its fit scale.
 */
package com.lanrevo.client.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、单指拖动的图片：图片先按控件大小居中适配，可放大到适配大小的4倍
 */
public class ZoomImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private Matrix mMatrix = new Matrix();
	private ScaleGestureDetector mScaleDetector;
	/** 适配控件时的缩放比例，也是最小比例 */
	private float mMinScale = 1f;
	private float mLastX, mLastY;
	private int mLastPointerCount;

	public ZoomImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = getScale();
						float factor = detector.getScaleFactor();
						// 比例限制在适配大小与其4倍之间
						factor = Math.max(mMinScale / scale, Math.min(factor, mMinScale * MAX_SCALE / scale));
						mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						checkBorder();
						return true;
					}
				});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		mScaleDetector.onTouchEvent(event);
		// 多指时以各手指的中心点为拖动位置
		float x = 0, y = 0;
		int count = event.getPointerCount();
		for (int i = 0; i < count; i++) {
			x += event.getX(i);
			y += event.getY(i);
		}
		x /= count;
		y /= count;
		// The centroid jumps when a finger is added or lifted, so the last position is re-seeded
		// instead of turning that jump into a translation.
		if (count != mLastPointerCount) {
			mLastX = x;
			mLastY = y;
			mLastPointerCount = count;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mMatrix.postTranslate(x - mLastX, y - mLastY);
			checkBorder();
			mLastX = x;
			mLastY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Resetting to zero makes the next gesture's first event re-seed mLastX/mLastY, even
			// if it uses the same finger count.
			mLastPointerCount = 0;
			break;
		}
		// 放大后由图片处理拖动，未放大时让ViewPager翻页
		if (getParent() != null) {
			// The 1.01 margin absorbs float rounding, so a scale that pinched back down to the fit
			// still counts as not zoomed.
			getParent().requestDisallowInterceptTouchEvent(getScale() > mMinScale * 1.01f);
		}
		return true;
	}

	/** 按控件大小居中适配图片 */
	private void fitImage() {
		Drawable d = getDrawable();
		// Without a layout size or an intrinsic size no fit can be computed, so the matrix keeps
		// its previous value until a later call succeeds.
		if (d == null || getWidth() == 0 || getHeight() == 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		float dw = d.getIntrinsicWidth();
		float dh = d.getIntrinsicHeight();
		// The smaller ratio makes the whole image fit. For example, a 1080x1920 view and a
		// 2000x1000 image give min(0.54, 1.92)=0.54, and the image is then shifted down by
		// (1920-540)/2=690.
		mMinScale = Math.min(getWidth() / dw, getHeight() / dh);
		mMatrix.setScale(mMinScale, mMinScale);
		mMatrix.postTranslate((getWidth() - dw * mMinScale) / 2, (getHeight() - dh * mMinScale) / 2);
		setImageMatrix(mMatrix);
	}

	private float getScale() {
		float[] values = new float[9];
		mMatrix.getValues(values);
		// The X scale stands for the whole scale because every setScale and postScale here is
		// uniform and nothing rotates.
		return values[Matrix.MSCALE_X];
	}

	/** 图片小于控件时居中，大于控件时不留空边 */
	private void checkBorder() {
		Drawable d = getDrawable();
		// This is reached only from touch handling that has already returned early when there is
		// no drawable, so d is non-null.
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		mMatrix.mapRect(rect);
		float dx = 0, dy = 0;
		if (rect.width() <= getWidth()) {
			dx = getWidth() / 2f - rect.centerX();
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < getWidth()) {
			dx = getWidth() - rect.right;
		}
		if (rect.height() <= getHeight()) {
			dy = getHeight() / 2f - rect.centerY();
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < getHeight()) {
			dy = getHeight() - rect.bottom;
		}
		mMatrix.postTranslate(dx, dy);
		setImageMatrix(mMatrix);
	}
}
