/*
 * An EditText that regroups its text on each change as 3, 4, 4, ... characters separated by
 * spaces. When built with attributes, it also shows a hint drawn at a fixed 15dip size.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.EditText;

public class TelEditText extends EditText {

	private String konggeString = " ";
	/**
	 * Guards against re-entry: the setText call inside onTextChanged fires onTextChanged again,
	 * and this flag makes that nested call return at once.
	 */
	private boolean isChanged = false;
	private Context context;

	public TelEditText(Context context) {
		super(context);
		this.context = context;
	}
	public TelEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	public TelEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}
	private void init(){
	     SpannableString spannableString = new SpannableString("手机号码");
	     // The true flag makes the size count in dip, and the span covers the whole hint text.
	     AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);  
		 spannableString.setSpan(ass, 0,spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		 SpannedString s = new SpannedString(spannableString);
		 this.setHint(s);
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		if(isChanged){//本次回调由下面的 setText 引起，跳过
			isChanged = false;
			return;

		}
		isChanged = true;
		StringBuffer sb = new StringBuffer();
		int index = 0;
		// Spaces are stripped first so the grouping is rebuilt from scratch. Example:
		// "13812345678" gives "138 ", then "1234 " (since 7 < 11), then the remaining "5678", so
		// the result is "138 1234 5678". Four characters, "1381", give "138 1", and three or fewer
		// get no space.
		String testStr = s.toString().replace(" ", "");
		if (3 < testStr.length()) {
			sb.append(testStr.substring(index, 3) + konggeString);
			index = index + 3;
		}
		while (index + 4 < testStr.length()) {
			sb.append(testStr.substring(index, index + 4) + konggeString);
			index = index + 4;
		}
		sb.append(testStr.substring(index, testStr.length()));
		setText(sb.toString());
		// Puts the cursor after the reformatted text, even when the edit happened in the middle.
		setSelection(sb.length());
	}

}
