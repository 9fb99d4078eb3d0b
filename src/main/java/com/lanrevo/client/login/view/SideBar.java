/*
 * Vertical index strip that draws A to Z and # in equal rows and maps touch height to a letter.
 * onTouchEvent turns Y into an index. When the index changes it stores it in mChoose, calls the
 * listener, shows the letter in the optional overlay and redraws. On release or cancel it clears
 * mChoose, hides the overlay and redraws. onDraw reads mChoose to highlight the held letter. The
 * listener and the overlay are optional.
 */
package com.lanrevo.client.login.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 品牌列表右侧的字母索引条：A-Z和#竖排，手指按住或滑过某个字母时回调该字母，并在中间显示它
 */
public class SideBar extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" };

	private OnTouchingLetterChangedListener mListener;
	private TextView mTextDialog;
	/**
	 * Text size is set once in the constructor from 12sp, so it follows the system font scale.
	 */
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** 当前按住的字母，-1为没有 */
	private int mChoose = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
				getResources().getDisplayMetrics()));
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	/**
	 * 显示按住字母的浮层
	 */
	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal share of the height, e.g. 540px / 27 = 20px per row.
		float singleHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.rgb(0x33, 0x99, 0xff) : Color.rgb(0x21, 0x41, 0x62));
			mPaint.setFakeBoldText(i == mChoose);
			// The baseline sits at three quarters of the row, e.g. row 2 with 20px rows draws at y
			// = 55.
			canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * i + singleHeight * 0.75f, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// e.g. Y = 100 on a 540px view gives 100 / 540 * 27 = 5, which is "F". Results outside 0
		// to 26 are skipped below.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setBackgroundColor(Color.TRANSPARENT);
			mChoose = -1;
			if (mTextDialog != null) {
				mTextDialog.setVisibility(View.INVISIBLE);
			}
			invalidate();
			break;
		// DOWN and MOVE both land here and tint the strip.
		default:
			setBackgroundColor(0x40000000);
			// Only a change of letter fires the callback, so dragging within one row calls it
			// once.
			if (c != mChoose && c >= 0 && c < LETTERS.length) {
				mChoose = c;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(LETTERS[c]);
				}
				if (mTextDialog != null) {
					mTextDialog.setText(LETTERS[c]);
					mTextDialog.setVisibility(View.VISIBLE);
				}
				invalidate();
			}
			break;
		}
		// Consumes every event so that MOVE and UP keep arriving after DOWN.
		return true;
	}

	/**
	 * 按住的字母变化时回调
	 */
	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
