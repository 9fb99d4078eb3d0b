/*
 * Lays out a horizontal row of cells, separated by divider views and styled from XML attributes,
 * over the EditText from the inflated layout that holds the real text. A length filter on that
 * EditText caps input at the cell count. Every text change redraws all cells and notifies the
 * listener, with an extra onMaxLength call whenever the text is full. Cells show the actual
 * characters or the transformation string depending on a visibility flag. Setting, clearing and
 * reading the password all go through the EditText, so the watcher keeps the cells and the
 * listener in step.
 */
package com.lanrevo.client.view.passwordview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrevo.client.R;

/**
 * 格子密码输入框：输入的内容放在一个看不见的EditText(inputView)里，每个格子显示一位（默认显示为●）
 */
public class GridPasswordView extends LinearLayout implements PasswordView {

	private int mPasswordLength;
	private String mTransformation;
	private boolean mPasswordVisible = false;
	private EditText mInputView;
	private TextView[] mCells;
	private OnPasswordChangedListener mListener;

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.gridPasswordView);
		ColorStateList textColor = ta.getColorStateList(R.styleable.gridPasswordView_textColor);
		int textSize = ta.getDimensionPixelSize(R.styleable.gridPasswordView_textSize, 0);
		int lineColor = ta.getColor(R.styleable.gridPasswordView_lineColor, 0xffcccccc);
		int gridColor = ta.getColor(R.styleable.gridPasswordView_gridColor, 0xffffffff);
		// The width defaults to 1dp in pixels, and the same value is used for the background
		// stroke and for each divider's width.
		int lineWidth = ta.getDimensionPixelSize(R.styleable.gridPasswordView_lineWidth,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
		mPasswordLength = ta.getInt(R.styleable.gridPasswordView_passwordLength, 6);
		mTransformation = ta.getString(R.styleable.gridPasswordView_passwordTransformation);
		if (TextUtils.isEmpty(mTransformation)) {
			mTransformation = "●";
		}
		// This is read as an index into PasswordType.values() below, so the attribute must be a
		// valid ordinal of that enum.
		int type = ta.getInt(R.styleable.gridPasswordView_passwordType, 0);
		ta.recycle();

		setOrientation(HORIZONTAL);
		GradientDrawable background = new GradientDrawable();
		background.setColor(gridColor);
		background.setStroke(lineWidth, lineColor);
		setBackgroundDrawable(background);

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.gridpasswordview, this);
		mInputView = (EditText) findViewById(R.id.inputView);
		// LengthFilter truncates longer input, including strings passed to setPassword, so the
		// text never exceeds the cell count and showCells never needs more cells than exist.
		mInputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(mPasswordLength) });
		mInputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String psw = s.toString();
				showCells();
				if (mListener != null) {
					mListener.onChanged(psw);
					// Equality is enough because the filter caps the length. onMaxLength fires on
					// any change that leaves the text full, such as setPassword with a full-length
					// string, and not only on the last keystroke.
					if (psw.length() == mPasswordLength) {
						mListener.onMaxLength(psw);
					}
				}
			}
		});
		setPasswordType(PasswordType.values()[type]);

		mCells = new TextView[mPasswordLength];
		for (int i = 0; i < mPasswordLength; i++) {
			// Dividers go only between cells, so the default of 6 cells gets 5 dividers.
			if (i > 0) {
				View divider = inflater.inflate(R.layout.divider, this, false);
				divider.getLayoutParams().width = lineWidth;
				divider.setBackgroundColor(lineColor);
				addView(divider);
			}
			mCells[i] = (TextView) inflater.inflate(R.layout.textview, this, false);
			if (textColor != null) {
				mCells[i].setTextColor(textColor);
			}
			// Zero is the default when the attribute is absent, and in that case the size from the
			// cell layout is left in place.
			if (textSize > 0) {
				mCells[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			}
			addView(mCells[i]);
		}

		// 点击格子时让输入框获得焦点并弹出键盘
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mInputView.requestFocus();
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mInputView, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	/** 每个格子显示对应的一位，未输入的格子为空 */
	private void showCells() {
		// The text is read from the EditText rather than from a watcher argument, so
		// setPasswordVisibility can redraw with the same method.
		String psw = mInputView.getText().toString();
		for (int i = 0; i < mCells.length; i++) {
			if (i >= psw.length()) {
				mCells[i].setText("");
			} else {
				// A hidden character is shown as the whole transformation string, not just its
				// first character.
				mCells[i].setText(mPasswordVisible ? String.valueOf(psw.charAt(i)) : mTransformation);
			}
		}
	}

	@Override
	public void setPasswordVisibility(boolean visible) {
		mPasswordVisible = visible;
		showCells();
	}

	@Override
	public void togglePasswordVisibility() {
		setPasswordVisibility(!mPasswordVisible);
	}

	@Override
	public void setPasswordType(PasswordType type) {
		int inputType;
		switch (type) {
		case TEXT:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
			break;
		case TEXTVISIBLE:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
			break;
		case TEXTWEB:
			inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
			break;
		default:
			// Any type other than the three text variants gets numeric password input, including
			// the attribute's default ordinal 0 if that maps elsewhere.
			inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
			break;
		}
		mInputView.setInputType(inputType);
	}

	@Override
	public void setPassword(String password) {
		mInputView.setText(password);
		// Moving the cursor to the end makes further typing append after the set text rather than
		// insert before it.
		mInputView.setSelection(mInputView.getText().length());
	}

	@Override
	public void clearPassword() {
		// This also passes through the watcher, so a listener receives onChanged("") and the cells
		// empty.
		mInputView.setText("");
	}

	@Override
	public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
		mListener = listener;
	}

	@Override
	public String getPassWord() {
		return mInputView.getText().toString();
	}

	/**
	 * 密码变化的回调：onChanged每次变化都回调，onMaxLength在输满位数时回调
	 */
	public interface OnPasswordChangedListener {
		void onChanged(String psw);

		void onMaxLength(String psw);
	}
}
