/*
 * Watches an EditText and enables or disables a Button according to the text's length. The
 * constructor registers the watcher, settingtextnumbers sets the bounds, and afterTextChanged
 * checks the length saved in onTextChanged against them.
 */
package com.lanrevo.client.person.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrevo.client.R;

	/**
     * 编辑框的字数变化监听事件
     */
	public class MyTextWatcher implements TextWatcher{
		private  boolean isshowtextnum=false;  //判断是否需要显示字数，false为不需要
		private CharSequence temp;//当前文本
		private int editStart;//光标开始位置
		private int editEnd;//光标结束位置
		private int maxtext;//设置最大文本数
		private int mintext;//设置最小文本数
		private String text;
		private EditText mEditText;
		private TextView mTextView;
		private Button mButton;
		private Context mContext;
	    public MyTextWatcher(EditText mEditText,Button mButton,Context context) {
	          this.mEditText=mEditText;
	          this.mButton=mButton;
	          // Registering before mContext is assigned is harmless, because afterTextChanged only
	          // runs on a later edit.
	          this.mEditText.addTextChangedListener(this);
	          this.mContext=context;
	    }
	    
	    /**
	     * mTextView is never assigned in this class, so no count is shown.
	     */
	    public void setIsshowtextnum(boolean isshowtextnum) {
	    	this.isshowtextnum=isshowtextnum;
	    }

	    /**
	     * Until this is called, both bounds are 0, so any non-empty text counts as over the limit
	     * and brings up the toast.
	     */
	    public void settingtextnumbers(int maxtext,int mintext){
	    	 this.maxtext=maxtext;
	    	 this.mintext=mintext;
	    }
	    public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	    }

	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	        // TextWatcher calls onTextChanged before afterTextChanged, so temp holds the current
	        // text by the time afterTextChanged reads it.
	        temp = s;
	    }

	    public void afterTextChanged(Editable s) {
	    if (isshowtextnum && mTextView != null) {
	       mTextView.setText(temp.length()+"");
	          }
	     // With bounds 6 and 6, length 7 shows the toast and disables, 5 disables, and 6 enables.
	     // With bounds 4 and 8, length 5 matches no branch and leaves the button as it was.
	     if (temp.length() > maxtext) {
	        Toast.makeText(mContext, "你输入的字数已经超过了限制！",Toast.LENGTH_SHORT).show();
	        mButton.setBackgroundResource(R.drawable.btn_gray_border);
	        mButton.setEnabled(false);
	       } else if (temp.length() < mintext){
	    	   mButton.setBackgroundResource(R.drawable.btn_gray_border);
	    	   mButton.setEnabled(false);
	       }else if (temp.length() == 6){
	    	   mButton.setBackgroundResource(R.drawable.btn_login);
	    	   mButton.setEnabled(true);
	       }
	    }

	}
