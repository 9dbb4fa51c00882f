/*
 * Shows a titleless dialog on a transparent background whose content is a 100 dp view. The view
 * sweeps a red ring clockwise from the top, draws a check mark once the ring is full, and then the
 * dialog dismisses itself. show runs a value animator over two thirds of playTime that feeds
 * progress into the view, and it posts a dismissal at the full playTime, which leaves the last
 * third for the finished check.
 */
package com.hs.yjseller.utils;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * 成功提示: 红色圆圈画满后出现对勾, 播放 playTime 毫秒后自动关闭
 */
public class RedCycleConfirmDialog extends Dialog {

    private static final int DEFAULT_PLAY_TIME = 1500;
    /**
     * Opaque ARGB color used for both the ring and the check stroke.
     */
    private static final int RED = 0xFFF95538;

    private int playTime = DEFAULT_PLAY_TIME;
    private CycleView cycleView;

    public RedCycleConfirmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        cycleView = new CycleView(context);
        int size = DensityUtil.dp2px(context, 100);
        setContentView(cycleView, new android.view.ViewGroup.LayoutParams(size, size));
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Touching outside does not close the dialog, so the timed dismissal decides when it goes.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 动画加停留的总时长(毫秒)
     */
    public RedCycleConfirmDialog setPlayTime(int playTime) {
        this.playTime = playTime;
        return this;
    }

    @Override
    public void show() {
        super.show();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        // With the default 1500 ms the sweep runs 1000 ms. Integer math turns a playTime of 1 into
        // 0, so the floor of 1 keeps the duration positive.
        animator.setDuration(Math.max(playTime * 2 / 3, 1));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                cycleView.setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
        // Posting on the view runs the dismissal on the UI thread. The isShowing check skips it if
        // the dialog has already closed, and any exception from dismiss is only logged.
        cycleView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    try {
                        dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, playTime);
    }

    private static class CycleView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();
        private float progress = 0f;

        CycleView(Context context) {
            super(context);
            paint.setColor(RED);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(DensityUtil.dp2px(context, 4));
        }

        void setProgress(float progress) {
            this.progress = progress;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float stroke = paint.getStrokeWidth();
            // Insets the arc by one stroke width on each side so the stroke is not clipped at the
            // view edges.
            oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
            canvas.drawColor(Color.TRANSPARENT);
            // Starts at -90 degrees, the top, and sweeps 360 times progress, so progress 0.25
            // draws a quarter ring.
            canvas.drawArc(oval, -90, 360 * progress, false, paint);
            // The check appears only when progress reaches the animator's end value of 1.
            if (progress >= 1f) {
                float w = getWidth();
                float h = getHeight();
                Path check = new Path();
                check.moveTo(w * 0.28f, h * 0.52f);
                check.lineTo(w * 0.45f, h * 0.68f);
                check.lineTo(w * 0.74f, h * 0.36f);
                canvas.drawPath(check, paint);
            }
        }
    }
}
