/*
 * A text view that shows a checked or unchecked look by swapping its text colour and background,
 * and checking can be switched off. tagId is a plain string slot that does not affect the display.
 */
package com.wellatra.indiana.view.tagView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.wellatra.indiana.library.R;

public class TagTextView extends TextView {

	private String tagId;
	private boolean isChecked;
	/**
	 * Checking starts enabled. While this is false, setChecked changes neither the look nor
	 * isChecked, so the view keeps the state it had when checking was turned off.
	 */
	private boolean mCheckEnable = true;

	public TagTextView(Context context) {
		super(context);
		init();
	}

	public TagTextView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		init();
	}

	/**
	 * Starts in the same unchecked look that setChecked(false) applies.
	 */
	private void init() {
		isChecked = false;
		setGravity(Gravity.CENTER);
		setMaxLines(2);
		setTextColor(getResources().getColor(R.color.grey11));
		setBackgroundResource(R.drawable.text_tag_normal);
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setCheckEnable(boolean checkable) {
		mCheckEnable = checkable;
	}

	public void setChecked(boolean checked) {
		if (mCheckEnable) {
			if (checked) {
				setTextColor(getResources().getColor(R.color.white));
				setBackgroundResource(R.drawable.text_tag_checked_pressed);
			} else {
				setTextColor(getResources().getColor(R.color.grey11));
				setBackgroundResource(R.drawable.text_tag_normal);
			}
			isChecked = checked;
		}
	}

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String id) {
		this.tagId = id;
	}
}
