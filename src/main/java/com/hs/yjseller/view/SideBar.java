/*
 * Draws the 27 entries of LETTERS in equal slices of its height, with the touched one in red, and
 * turns touches into letter choices. dispatchTouchEvent maps the finger's y to a slice index and
 * reports each new letter once to the listener and to the optional TextView. On release or cancel
 * it clears the choice and hides that TextView. It consumes every touch event, so views under it
 * get none.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The letters A to Z (and #) in a column; touching one tells the listener and shows it in the
 * given TextView.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener listener;
    /**
     * Index of the highlighted letter, or -1 when none is touched. It is compared with the new
     * index so a letter is reported only when it changes.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView textDialog;

    public SideBar(Context context) {
        super(context);
        init();
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void setTextView(TextView textDialog) {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        float singleHeight = height / (float) LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FF4A4A") : Color.parseColor("#666666"));
            float x = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // The baseline sits at the bottom of each slice: with height 540 each slice is 20
            // tall, so the baseline of A is at 20 and that of # is at 540.
            float y = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Scales y over the height to 27 slots: y 100 of 540 gives 5, the letter F. Indices
        // outside 0..26 are ignored below.
        int c = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                if (textDialog != null) {
                    textDialog.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                if (choose != c && c >= 0 && c < LETTERS.length) {
                    if (listener != null) {
                        listener.onTouchingLetterChanged(LETTERS[c]);
                    }
                    if (textDialog != null) {
                        textDialog.setText(LETTERS[c]);
                        textDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        return true;
    }
}
