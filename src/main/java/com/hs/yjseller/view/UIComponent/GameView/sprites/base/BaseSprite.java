package com.hs.yjseller.view.UIComponent.GameView.sprites.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A picture that moves over a game view: each draw moves it by its velocity, and the velocity
 * by its acceleration. It can be hit-tested, and is recycled once marked or gone off screen.
 */
public class BaseSprite {

    /** How much of the acceleration is applied per frame, per unit of density. */
    private static final float ACCELERATION_SCALE = 10f;

    protected Context context;
    protected Bitmap bitmap;
    public int width;
    public int height;
    public float x;
    public float y;
    protected float vx;
    protected float vy;
    protected float ax;
    protected float ay;
    protected float density;
    protected int screenWidth;
    protected int screenHeight;
    private boolean recycled;

    public BaseSprite(Context context, Bitmap bitmap) {
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        initBitmap(bitmap);
    }

    /**
     * Makes the bitmap the sprite's picture; the size follows it.
     */
    protected void initBitmap(Bitmap newBitmap) {
        if (bitmap != null && bitmap != newBitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = newBitmap;
        width = newBitmap == null ? 0 : newBitmap.getWidth();
        height = newBitmap == null ? 0 : newBitmap.getHeight();
    }

    protected Bitmap scale(Bitmap source, float scale) {
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        return Bitmap.createScaledBitmap(source, w, h, true);
    }

    public void setXY(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setAcceleration(float ax, float ay) {
        this.ax = ax;
        this.ay = ay;
    }

    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, x, y, null);
        }
        vx += ax * density * ACCELERATION_SCALE;
        vy += ay * density * ACCELERATION_SCALE;
        x += vx;
        y += vy;
    }

    /**
     * Whether the point lies on the sprite.
     */
    public boolean testHint(float px, float py) {
        return !recycled && px >= x && px <= x + width && py >= y && py <= y + height;
    }

    /**
     * Marks the sprite to be taken away at the next clean-up.
     */
    public void setRecycler() {
        recycled = true;
    }

    public boolean canRecycler() {
        return recycled || y > screenHeight || x + width < 0;
    }

    /**
     * Frees the picture; the sprite draws nothing after this.
     */
    public void recycler() {
        recycled = true;
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
