/*
 * An EditText that, when centering is enabled and a left compound drawable is set, shifts its
 * whole drawing so that the left drawable and the text (or the hint, when the text is empty) sit
 * centered together. SearchView turns centering off when the field gains focus and back on after a
 * cancel click.
 */
package com.hs.yjseller.view.searchView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

public class SearchEditText extends EditText {
	/**
	 * Starts true, so centering applies until setHorizontalCenter(false) is called.
	 */
	private boolean bHorizontalCenter = true;

	public SearchEditText(Context context) {
		super(context);
	}

	public SearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setHorizontalCenter(boolean bFlag) {
		bHorizontalCenter = bFlag;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] drawables = getCompoundDrawables();
		// Index 0 of getCompoundDrawables is the left drawable. Without one, or with centering
		// off, drawing is left to the base class unchanged.
		if (drawables != null && drawables[0] != null && bHorizontalCenter) {
			String txt = getText().toString();
			// An empty field measures the hint instead, so the placeholder and icon are centered
			// as one unit.
			if (txt == null || txt.isEmpty()) {
				if (getHint() != null) {
					txt = getHint().toString();
				} else {
					txt = "";
				}
			}

			float txtWidth = getPaint().measureText(txt);
			int drawablePadding = getCompoundDrawablePadding();
			int drawableWidth = 0;
			drawableWidth = drawables[0].getIntrinsicWidth();

			// Example: a 300 px wide view with 100 px of text, a 24 px icon and 8 px padding gives
			// 132, so the canvas moves right by (300-132)/2 = 84 px.
			float bodyWidth = txtWidth + drawableWidth + drawablePadding;

			// Shift the left drawable and text so that together they are centered horizontally
			canvas.translate((getWidth() - bodyWidth) / 2, 0);
		}

		super.onDraw(canvas);
	}
}
