/*
 * Filters edits to an EditText so it holds a number with at most two decimals, no leading zero and
 * no value above maxNumber. beforeTextChanged saves the old text and cursor; onTextChanged passes
 * the new text through five checks that may move the saved cursor, then writes back any change and
 * reports the final text.
 */
package com.hs.yjseller.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 比率限制
 */
public class CommissionTextWatcher implements TextWatcher {
	
	private EditText mEditText = null; // 要监听的控件
	private OnFinishedListener mListener = null;
	private String mBeforeText = ""; // 改变前的文本
	private int mCursorIndex = 0; // 当前光标位置
	private int mLastIndex = -1; // 重设文本后要恢复的光标位置
	/**
	 * Upper bound for checkDecimal; the two-argument constructor keeps 100.
	 */
	private float maxNumber = 100;

	/**
	 * 最后执行完的文本内容
	 */
	public static interface OnFinishedListener {
		void finish(String text);
	}

	public CommissionTextWatcher(EditText et, float maxNumber, OnFinishedListener l) {
		mEditText = et;
		mListener = l;
		this.maxNumber = maxNumber;		
	}

	public CommissionTextWatcher(EditText et, OnFinishedListener l) {
		mEditText = et;
		mListener = l;	
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		mBeforeText = mEditText.getText().toString();
		mCursorIndex = mEditText.getSelectionStart();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// A second dot typed when the old text already had one reverts the whole edit to
		// mBeforeText.
		if (count > 0 && (s.charAt(start) == '.')) {
			s = checkMultiDot(s);
		}
		if (s.toString().contains(".")) {
			s = checkAfterDot(s);
		}
		s = autoComplete(s);
		if (s.length() >= 2) {
			s = autoZeroTrim(s);
		}
		s = checkDecimal(s, start, count);
		if (!s.toString().equals(mEditText.getText().toString())) {
			mLastIndex = mCursorIndex;
			mEditText.setText(s.toString());
		}
		// mLastIndex is -1 except right after a rewrite, so the cursor moves only when the text
		// was replaced.
		if (mLastIndex != -1) {
			mEditText.setSelection(mLastIndex);
			mLastIndex = -1;
		}
		if (mListener != null) {
			mListener.finish(mEditText.getText().toString());
		}
	}
	
	private CharSequence checkMultiDot(CharSequence s) {
		if (mBeforeText.indexOf(".") != -1) {
			return mBeforeText;
		} else {
			return s;
		}
	}
	
	/**
	 * Keeps two digits after the dot: in "12.345" the dot is at 2 and 4 < 6, giving "12.34".
	 */
	private CharSequence checkAfterDot(CharSequence s) {
		int index = s.toString().indexOf('.');
		if ((index + 2) < s.length()) {
			s = s.subSequence(0, index + 2 + 1);
			mCursorIndex = s.length();
		}
		return s;
	}
	
	private CharSequence autoComplete(CharSequence s) {
		if (s.length() > 0 && s.charAt(0) == '.') {
			s = "0" + s;
			mCursorIndex = s.length();
		}
		return s;
	}
	
	/**
	 * Drops one leading zero unless a dot follows: "05" becomes "5", "0.5" stays.
	 */
	private CharSequence autoZeroTrim(CharSequence s) {
		if (s.charAt(0) == '0') { // 第一位为0
			if (s.charAt(1) != '.') { // 第二位不为.
				s = s.subSequence(1, s.length()); // 返回从下标1到结束的字符
				mCursorIndex = s.length();
			}
		}
		return s;
	}
	
	/**
	 * Over the limit, an insertion loses the character at start and a deletion gets a dot put back
	 * at start; with max 100, "105" becomes "10". Unparsable text, such as empty text, passes
	 * unchanged.
	 */
	private CharSequence checkDecimal(CharSequence s, int start, int count) {
		try {
			float val = Float.parseFloat(s.toString());
			if (val > maxNumber) {
				if (count > 0) {
					start = Math.min(start, s.length() - 1);
					s = s.subSequence(0, start).toString() + s.subSequence(start + 1, s.length()).toString();
					mCursorIndex = start;
				} else {
					s = s.subSequence(0, start).toString() + "." + s.subSequence(start, s.length()).toString();
					mCursorIndex = start + 1;
				}
			}
		} catch (NumberFormatException e) {

		}
		return s;
	}
}
