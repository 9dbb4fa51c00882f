/*
 * Draws a progress bar in three parts on one horizontal line: a red reached segment, the
 * percentage text in red, and a grey unreached segment after the text. setMax and setProgress keep
 * progress within 0..max and redraw. onMeasure sizes the height to the taller of bar and text
 * line, and onDraw lays the parts out from the left padding.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A horizontal progress bar with the percentage written after the reached part.
 */
public class NumberProgressBar extends View {

    private static final int REACHED_COLOR = Color.parseColor("#FF3D3D");
    private static final int UNREACHED_COLOR = Color.parseColor("#CCCCCC");

    private int max = 100;
    private int progress;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float barHeight;
    private final float textOffset;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        barHeight = dp(2);
        textOffset = dp(3);
        reachedPaint.setColor(REACHED_COLOR);
        unreachedPaint.setColor(UNREACHED_COLOR);
        textPaint.setColor(REACHED_COLOR);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics()));
    }

    private float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Zero or negative values are ignored, which keeps max above zero because onDraw divides
        // by it.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamps into 0..max, so with max 100 the value 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    /**
     * Progress given as text, e.g. "35"; text that is not a number throws NumberFormatException.
     */
    public void setProgress(String progress) {
        setProgress(Integer.parseInt(progress.trim()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the larger of the bar and the text line plus vertical padding, and the width
        // takes whatever the parent offers.
        int height = (int) (Math.max(barHeight, textPaint.descent() - textPaint.ascent()) + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division truncates, so progress 33 of max 70 gives 3300/70 = 47, shown as 47%.
        String text = progress * 100 / max + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The reached part scales only the width left after the text and its two gaps, so at full
        // progress the text ends at the right edge. Example: width 300, text 30 and gaps of 6 each
        // at progress 50 of 100 give (300 - 30 - 12) * 50 / 100 = 129, so the bar ends at left +
        // 129.
        float reachedEnd = left + (width - textWidth - 2 * textOffset) * progress / max;

        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - barHeight / 2, reachedEnd, centerY + barHeight / 2, reachedPaint);
        }
        float textStart = reachedEnd + textOffset;
        // Shifts the baseline by half of descent plus ascent so the text is centred vertically on
        // centerY.
        canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        if (unreachedStart < left + width) {
            canvas.drawRect(unreachedStart, centerY - barHeight / 2, left + width, centerY + barHeight / 2, unreachedPaint);
        }
    }
}
