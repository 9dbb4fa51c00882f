/*
 * Tracks one touch gesture as three points: where it started, the previous sample and the latest
 * sample. Callers can read both the per-move and the total displacement.
 */
package com.hs.yjseller.utils;

/**
 * 记录一次触摸的轨迹: 按下点、上一个点、当前点
 */
public class FloatRoute {

    private boolean isDown = false;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private float currentX;
    private float currentY;

    public void setDown(float x, float y) {
        isDown = true;
        downX = x;
        downY = y;
        lastX = x;
        lastY = y;
        currentX = x;
        currentY = y;
    }

    /**
     * 移动到新的点; 没有按下点时以第一个点作为按下点
     */
    public void setCurrent(float x, float y) {
        // Without a prior setDown, the first point becomes the down point, so both deltas start at
        // 0.
        if (!isDown) {
            setDown(x, y);
            return;
        }
        // Example: down at (10,10), then moves to (15,12) and (20,20), gives getDeltaX 5 and
        // getTotalDeltaX 10.
        lastX = currentX;
        lastY = currentY;
        currentX = x;
        currentY = y;
    }

    public void reset() {
        isDown = false;
        downX = downY = 0;
        lastX = lastY = 0;
        currentX = currentY = 0;
    }

    /**
     * 相对上一个点的横向位移
     */
    public float getDeltaX() {
        return currentX - lastX;
    }

    /**
     * 相对上一个点的纵向位移, 向上为负
     */
    public float getDeltaY() {
        return currentY - lastY;
    }

    /**
     * 相对按下点的横向位移
     */
    public float getTotalDeltaX() {
        return currentX - downX;
    }

    /**
     * 相对按下点的纵向位移
     */
    public float getTotalDeltaY() {
        return currentY - downY;
    }
}
