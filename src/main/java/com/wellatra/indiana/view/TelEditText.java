/*
 * An EditText for phone numbers that rebuilds its text on each change: spaces are stripped, the
 * digits are regrouped as 3 then blocks of 4 joined by spaces, and the cursor is moved to the end.
 * The two constructors that take attributes also set a 15dp hint, and the one-argument constructor
 * does not.
 */
package com.wellatra.indiana.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 手机号码输入框
 * 
 */
public class TelEditText extends EditText {
	private String konggeString = " ";
	private boolean isChanged = false;
	private Context context;

	public TelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		init();
	}

	public TelEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public TelEditText(Context context) {
		super(context);
		this.context = context;
	}

	private void init() {
		SpannableString hitTxtSpan = new SpannableString("请输入手机号码");
		// The true flag makes 15 a dp size, not a pixel size.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
		hitTxtSpan.setSpan(ass, 0, hitTxtSpan.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		setHint(new SpannedString(hitTxtSpan));
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// The setText below calls onTextChanged again. This flag makes that nested call return at
		// once, so the formatting does not repeat forever.
		if (isChanged) {// 由下面的setText触发的回调，不再处理
			isChanged = false;
			return;
		}
		isChanged = true;
		StringBuffer buffer = new StringBuffer();
		int index = 0;
		// 需要对内容增添空格
		String telString = s.toString().replace(" ", "");
		if (3 < telString.length()) {
			buffer.append(telString.substring(index, 3) + konggeString);
			index += 3;
		}
		// Worked example: "13812345678" gives "138 " with index 3. Then 3+4<11 appends "1234 " and
		// moves index to 7. 7+4<11 is false, so "5678" is appended, giving "138 1234 5678".
		// Exactly "138" gets no space.
		while (index + 4 < telString.length()) {
			buffer.append(telString.substring(index, index + 4) + konggeString);
			index += 4;
		}
		buffer.append(telString.substring(index, telString.length()));
		setText(buffer.toString());
		// The cursor always goes to the end, even when the edit was made in the middle.
		setSelection(buffer.length());
	}
}
