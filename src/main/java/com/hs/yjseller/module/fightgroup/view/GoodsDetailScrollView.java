/*
 * ScrollView for a goods detail page that stretches a header view when the user pulls down at the
 * top and springs it back on release. It also reports vertical scroll offsets to a listener and
 * leaves mostly horizontal drags to its children. The stretch comes from a touch listener
 * installed only by the two-argument constructor, which changes scaleView's layout height. Until
 * setScaleView is called, none of this takes effect.
 */
package com.hs.yjseller.module.fightgroup.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class GoodsDetailScrollView extends ScrollView {

    private View scaleView;
    private OnScrollChangedListener onScrollChangedListener;

    public GoodsDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTouchListener();
    }

    public GoodsDetailScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setTouchListener() {
        this.setOnTouchListener(new OnTouchListener() {
            // realImgHeight is the header's resting height captured when a gesture starts; an
            // mLastMotionY of -1 means no gesture is in progress.
            public int realImgHeight = 0;
            public float mLastMotionY = -1;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (scaleView != null) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mLastMotionY = event.getY();
                            realImgHeight = scaleView.getHeight();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // A MOVE can arrive without a DOWN this listener saw, so the start
                            // point and resting height are captured here instead.
                            if (mLastMotionY == -1) {
                                mLastMotionY = event.getY();
                                realImgHeight = scaleView.getHeight();
                            }
                            // deltaY is the difference in Y since the last event
                            float deltaY = event.getY() - mLastMotionY;
                            // update
                            mLastMotionY = event.getY();

                            // Damping: the header grows by two thirds of the finger movement, so a
                            // 30px drag adds 20px.
                            int Y = (int) (deltaY / 1.5);

                            // Grows only when pulling down while scrolled to the top. Shrinks on
                            // upward movement only while taller than at rest, clamped so it never
                            // goes below realImgHeight.
                            if ((Y > 0 && isReadyForPullDown()) || (Y < 0 && scaleView.getHeight() > realImgHeight)) {
                                ViewGroup.LayoutParams params = scaleView.getLayoutParams();
                                params.height = Y < 0 ? Math.max(scaleView.getHeight() + Y, realImgHeight) : scaleView.getHeight() + Y;
                                scaleView.setLayoutParams(params);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            mLastMotionY = -1; // reset
                            if (scaleView.getHeight() > realImgHeight) {
                                // On release, a stretched header animates back to its resting
                                // height over 200ms.
                                scaleImageAnim(scaleView, scaleView.getHeight(), realImgHeight);
                            }

                            break;
                        default:
                            break;
                    }
                }
                // Returning false lets the ScrollView keep scrolling normally alongside the
                // stretch.
                return false;
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(t);
        }
    }

    /**
     * Each animated value is written into the view's layout height, which is what actually resizes
     * it.
     */
    private void scaleImageAnim(final View view, int fromHeight, int toHeight) {
        ObjectAnimator anim = ObjectAnimator.ofInt(view, "height", new int[]{fromHeight, toHeight});
        anim.setDuration(200).start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int cVal = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = cVal;
                view.setLayoutParams(params);
            }
        });
    }

    public void setScaleView(View scaleView) {
        this.scaleView = scaleView;
    }


    public boolean isReadyForPullDown() {
        return (getScrollY() == 0);
    }

    /**
     * Total horizontal and vertical travel since the last DOWN, used to tell a sideways drag from
     * a scroll.
     */
    private float xDistance, yDistance, xLast, yLast;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xDistance = yDistance = 0f;
                xLast = ev.getX();
                yLast = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float curX = ev.getX();
                final float curY = ev.getY();

                xDistance += Math.abs(curX - xLast);
                yDistance += Math.abs(curY - yLast);
                xLast = curX;
                yLast = curY;

                // When horizontal travel is larger, the gesture is not intercepted; for example,
                // 40px sideways against 10px vertical stays with the child.
                if (xDistance > yDistance) {
                    return false;
                }
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    public interface OnScrollChangedListener {
        public void onScrollChanged(int scrollY);
    }
}
