/*
 * Keeps an EditText holding a decimal amount no greater than maxNumber (100 unless the
 * three-argument constructor sets it). beforeTextChanged snapshots the old text and cursor.
 * onTextChanged passes the edit through a fixed chain of checks, each of which may move the saved
 * cursor, writes any corrected text back with setText, restores the cursor and reports the final
 * text to the listener. Because each check reads or writes mCursorIndex, the order in
 * onTextChanged matters.
 */
package com.wellatra.indiana.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额错误处理类：
 * 	1、多个'.'处理{@link #checkMultiDot(CharSequence)}
 * 	2、小数位数处理{@link #checkAfterDot(CharSequence)}
 * 	3、首字符'.'处理{@link #autoComplete(CharSequence)}
 * 	4、头部整数位0去除{@link #autoZeroTrim(CharSequence)}
 * 	5、数值是否大于{@link #maxNumber}{@link #checkDecimal(CharSequence, int, int)}
 * 
 */
public class CommissionTextWatcher implements TextWatcher {
	private EditText mEditText = null;
	private OnFinishedListener mListener = null;
	/**
	 * Only checkMultiDot reads this, to undo a second dot.
	 */
	private String mBeforeText = "";//之前的内容
	private int mCursorIndex = 0;//光标位置
	/**
	 * -1 means no cursor position is waiting to be restored after setText.
	 */
	private int mLastIndex = -1;
	private float maxNumber = 100;  

	public CommissionTextWatcher(EditText et,float maxNumber, OnFinishedListener l) {
		mEditText = et;
		mListener = l;
		this.maxNumber = maxNumber;  
	}
	
	public CommissionTextWatcher(EditText et, OnFinishedListener l) {
		mEditText = et;
		mListener = l;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		mBeforeText = mEditText.getText().toString();
		mCursorIndex = mEditText.getSelectionStart();
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//如果当前光标处为'.',则检测是否有之前已经输入，否刚防止多个'.'
		if(count > 0 && s.charAt(start) == '.') {
			s = checkMultiDot(s);
		}
		//如果输入框中包含'.',则检查'.'后最多保留两位
		if(s.toString().contains(".")) {
			s = checkAfterDot(s);
		}
		//首字符为'.'时补'0'
		s = autoComplete(s);
		//首字符为'0'且第二位不是'.'时，去除'0'
		if(s.length() >= 2) {
			s = autoZeroTrim(s);
		}
		// Runs last so the range test sees the fully corrected text.
		s = checkDecimal(s, start, count);
		
		
		// Writes back only when the text changed, which keeps the setText call from repeating on
		// text that is already correct.
		if(!s.toString().equals(mEditText.getText().toString())) {
			mLastIndex = mCursorIndex;
			mEditText.setText(s.toString());
		}

		if(mLastIndex != -1) {
			mEditText.setSelection(mLastIndex);
			mLastIndex = -1;
		}
		
		if(mListener != null) {
			mListener.finish(mEditText.getText().toString());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	/**
	 * 检查是否有多个'.'
	 * @param s
	 * @return
	 */
	private CharSequence checkMultiDot(CharSequence s) {
		// Reverts the whole edit if the old text already had a dot, e.g. "1.5" plus "." stays
		// "1.5".
		return mBeforeText.indexOf(".") != -1 ? mBeforeText : s;
	}
	
	/**
	 * 如果'.'后面输入超过两位，将超过的字符队去除
	 * @param s
	 */
	private CharSequence checkAfterDot(CharSequence s) {
		int index = s.toString().indexOf('.');
		// True when more than two characters follow the dot: "12.345" has the dot at 2, 4 < 6, so
		// it is cut to "12.34".
		if(index + 2 < s.length()) {
			s = s.subSequence(0, index+3);
			mCursorIndex = s.length();
		}
		return s;
	}
	
	/**
	 * 首字符为'.'时补'0'
	 * @return
	 */
	private CharSequence autoComplete(CharSequence s) {
		if(s.length() > 0 && s.charAt(0) == '.') { 
			// ".5" becomes "0.5" and the cursor moves to 3, past the end of the typed text.
			s = "0"+s;
			mCursorIndex = s.length();
		}
		return s;
	}
	
	/**
	 * 首字符为'0'且第二位不是'.'时，去除'0'
	 */
	private CharSequence autoZeroTrim(CharSequence s) {
		// "05" becomes "5" and "00" becomes "0", but "0.5" is kept.
		if(s.charAt(0) == '0' && s.charAt(1) != '.') {
			s = s.subSequence(1, s.length());
			mCursorIndex = s.length();
		}
		return s;
	}
	
	/**
	 * 数值大于maxNumber时：输入则去掉刚输入的字符，删除则在删除位置补回'.'
	 */
	private CharSequence checkDecimal(CharSequence s, int start, int count) {
		try {
			// Empty or otherwise unparsable text throws NumberFormatException and leaves s
			// unchanged.
			float val = Float.parseFloat(s.toString());
	        if(val > maxNumber){ 
	        	// With maxNumber 100, typing "1" after "10" gives "101" at start 2, which becomes
	        	// "10"; deleting the dot at start 2 from "50.05" gives "5005", so the dot goes
	        	// back at 2 and the cursor at 3.
	        	if(count > 0) {
					s = s.subSequence(0,start).toString()+s.subSequence(start+1,s.length()).toString();
	        		mCursorIndex = start;
	        	} else {
					s = s.subSequence(0,start).toString()+"."+s.subSequence(start,s.length()).toString();
					mCursorIndex = start + 1;
				}
	        }
		} catch(NumberFormatException e) {}
		return s;
	}
	
	public interface OnFinishedListener {
		public void finish(String value);
	}
}
