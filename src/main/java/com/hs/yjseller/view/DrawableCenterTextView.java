/*
 * Draws the text view shifted right so that its left compound drawable, the padding after it and
 * the text sit as one block centered across the width. Without a left drawable, TextView draws as
 * usual.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView whose left drawable and text stand together in the middle of the view.
 */
public class DrawableCenterTextView extends TextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Index 0 of the compound drawables is the left one, so the shift below happens only when
        // a left drawable is set.
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // Left gravity makes TextView start the block at the left padding edge, so the
            // translate alone decides how far it moves.
            setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // The shift is half the free space inside the padding. For example, width 300, no
            // padding and a body of 100 give a shift of 100. Math.max keeps the shift at 0 when
            // the body is wider than the room.
            canvas.translate(Math.max(0, (getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth) / 2), 0);
        }
        super.onDraw(canvas);
    }
}
