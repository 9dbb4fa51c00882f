/*
 * Draws an on/off switch entirely in onDraw from a single value, knobPosition, that runs from 0
 * (off) to 1 (on). setChecked jumps the knob to its end at once, so a normal tap, which toggles
 * through setChecked, moves the knob without animation. setCheckedDelayed instead steps
 * knobPosition over 200ms on the view's message queue and calls setChecked only at the end. The
 * track turns green once the knob is past halfway.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CompoundButton;

/**
 * An on/off switch: a rounded track, green when on and grey when off, with a white knob that
 * slides to the chosen side. A tap toggles it.
 */
public class SwitchButton extends CompoundButton {

    private static final int COLOR_ON = Color.parseColor("#4CD964");
    private static final int COLOR_OFF = Color.parseColor("#E5E5E5");
    /**
     * Length of the setCheckedDelayed animation in milliseconds.
     */
    private static final long ANIM_DURATION = 200;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /** 0 at the off side, 1 at the on side. */
    private float knobPosition;
    /**
     * The running animation step, kept so a new setCheckedDelayed can cancel it.
     */
    private Runnable pendingCheck;

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setButtonDrawable(null);
        setBackgroundDrawable(null);
        setClickable(true);
        // Brings the knob in line with whatever checked state the view already has when
        // construction ends.
        knobPosition = isChecked() ? 1f : 0f;
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Defaults to 51dp by 31dp unless the parent's spec requires otherwise.
        setMeasuredDimension(resolveSize(dp(51), widthMeasureSpec), resolveSize(dp(31), heightMeasureSpec));
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        knobPosition = checked ? 1f : 0f;
        invalidate();
    }

    /**
     * Slides the knob over, then sets the state (and so tells the listener) when it arrives.
     */
    public void setCheckedDelayed(final boolean checked) {
        if (pendingCheck != null) {
            // Cancels an unfinished animation; the new one starts from the knob's current
            // position, so reversing halfway continues from there.
            removeCallbacks(pendingCheck);
        }
        final float from = knobPosition;
        final float to = checked ? 1f : 0f;
        final long start = System.currentTimeMillis();
        pendingCheck = new Runnable() {
            @Override
            public void run() {
                // For example, 100ms in gives fraction 0.5 and the knob is halfway between from
                // and to.
                float fraction = Math.min(1f, (System.currentTimeMillis() - start) / (float) ANIM_DURATION);
                knobPosition = from + (to - from) * fraction;
                invalidate();
                if (fraction < 1f) {
                    // About 16ms between steps, so roughly twelve steps over 200ms.
                    postDelayed(this, 16);
                } else {
                    pendingCheck = null;
                    // Sets the state only at the end, so listeners hear of it once the knob has
                    // arrived; it runs even when from and to are equal.
                    setChecked(checked);
                }
            }
        };
        post(pendingCheck);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float radius = height / 2f;

        paint.setStyle(Paint.Style.FILL);
        // The colour flips as the knob crosses the middle during an animation.
        paint.setColor(knobPosition >= 0.5f ? COLOR_ON : COLOR_OFF);
        rect.set(left, top, left + width, top + height);
        canvas.drawRoundRect(rect, radius, radius, paint);

        float inset = dp(2);
        float knobRadius = radius - inset;
        // The knob centre runs from left + radius to left + width - radius; for example a 102x62
        // view gives radius 31 and centres from 31 to 71.
        float cx = left + radius + (width - 2 * radius) * knobPosition;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, top + radius, knobRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        // A thin grey outline drawn over the white knob so it stands out on the light track.
        paint.setStrokeWidth(1);
        paint.setColor(Color.parseColor("#D0D0D0"));
        canvas.drawCircle(cx, top + radius, knobRadius, paint);
    }
}
