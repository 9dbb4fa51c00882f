/*
 * Runs a touch game on BaseGameSurfaceView's hooks, which pass a state number. In state 1 a start
 * sprite is drawn, and the first touch either ends the game or advances it. In state 2 each frame
 * drops finished sprites, spawns coin, star and red-packet sprites on countdown thresholds, draws
 * timer, score and sprites, then sleeps toward a 50 ms frame. Taps that hit a red packet raise the
 * score and queue a boom sprite. Bitmaps are decoded into cached fields and each sprite gets its
 * own copy; over() reports the score to the listener and frees the sprites.
 */
package com.hs.yjseller.view.UIComponent.GameView;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.hs.yjseller.R;
import com.hs.yjseller.view.UIComponent.GameView.base.BaseGameSurfaceView;
import com.hs.yjseller.view.UIComponent.GameView.sprites.anim.BoomSprite;
import com.hs.yjseller.view.UIComponent.GameView.sprites.anim.CoinSprite;
import com.hs.yjseller.view.UIComponent.GameView.sprites.anim.RedPacketSprite;
import com.hs.yjseller.view.UIComponent.GameView.sprites.anim.StarSprite;
import com.hs.yjseller.view.UIComponent.GameView.sprites.base.BaseSprite;
import com.hs.yjseller.view.UIComponent.GameView.sprites.font.NumberSprite;
import com.hs.yjseller.view.UIComponent.GameView.sprites.font.TimerSprite;
import com.hs.yjseller.view.UIComponent.GameView.sprites.start.StartSprite;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class RedPacketSurfaceView extends BaseGameSurfaceView {
    /**
     * Acceleration magnitude for every spawned and boom sprite; ax takes it negated, ay as is.
     */
    protected final float GRAVITY = 0.02f;

    private float ax = -GRAVITY;
    private float ay = GRAVITY;

    private final int[] RED_PACKET = new int[]{
            R.drawable.icon_rp0, R.drawable.icon_rp1, R.drawable.icon_rp2, R.drawable.icon_rp3, R.drawable.icon_rp4
    };

    /**
     * Each spawn counter is lowered by its interval after a batch, so a smaller value means more
     * frequent batches.
     */
    protected final long RED_PACKET_GAP = 500;
    protected final long COIN_TIME_GAP = 1500;
    protected final long STAR_TIME_GAP = 1200;

    /**
     * Thresholds compared with getMiliseconds(); they start at 0 until setDuration seeds them.
     */
    private long redPacketGap = 0;
    private long coinsGap = 0;
    private long starGap = 0;

    private Bitmap bitmapCoin = null;
    private Bitmap bitmapStar = null;
    private Bitmap bitmapBoom = null;
    private Bitmap[] bitmapRedPacket = null;

    /**
     * Tap-created booms wait here until spriteGen moves them into sprites during preDraw.
     */
    private Vector<BaseSprite> booms = new Vector<>();
    private Vector<BaseSprite> sprites = new Vector<>();

    private StartSprite startSprite = new StartSprite(getContext());
    private TimerSprite timerSprite = null;
    private NumberSprite numberSprite = null;

    public RedPacketSurfaceView(Context context) {
        this(context, null);
    }

    public RedPacketSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(21)
    public RedPacketSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * State 1 gets Long.MAX_VALUE and state 2 the given length; all three counters start at that
     * length. Returns this for chaining.
     */
    public RedPacketSurfaceView setDuration(long miliseconds) {
        setDurationByState(1, Long.MAX_VALUE);
        setDurationByState(2, miliseconds);
        coinsGap = miliseconds;
        starGap = miliseconds;
        redPacketGap = miliseconds;
        return this;
    }

    @Override
    protected void inits() {
    }

    @Override
    protected void touchDown(int state, MotionEvent event) {
        switch (state) {
            case 1:
                if (startSprite.testCloseHint(event.getX(), event.getY()))
                    end();
                else
                    next();
                // Released after its one touch; drawing skips it once null.
                startSprite.recycler();
                startSprite = null;
                break;
            case 2:
                testHint(event.getX(), event.getY());
                break;
        }
    }

    @Override
    protected void touchMove(int state, MotionEvent event) {
    }

    @Override
    protected void touchUp(int state, MotionEvent event) {
    }

    @Override
    protected void preDraw(int state) {
        switch (state) {
            case 2:
                // Finished sprites are removed before new ones spawn.
                recyclerSprites();
                spriteGen();
                break;
        }
    }

    @Override
    protected void drawing(int state, Canvas canvas) {
        switch (state) {
            case 1:
                if (startSprite != null)
                    startSprite.draw(canvas);
                break;
            case 2:
                // Timer and score are drawn first so sprites appear over them.
                drawTimer(canvas);
                drawNumber(canvas);
                drawSprites(canvas);
                // keep each frame at roughly 50 ms
                long sleep = 50 - getElapse();
                if (sleep > 0)
                    try {
                        Thread.sleep(sleep);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                break;
        }
    }

    @Override
    protected void postDraw(int state) {
    }

    @Override
    protected void over() {
        int number = 0;
        // Score stays 0 if no number sprite exists, and is read before recyclerAll clears it.
        if (numberSprite != null)
            number = numberSprite.getNumber();
        if (listener != null)
            listener.gameOver(status, number);
        recyclerAll();
    }

    //region sprite gen
    private void spriteGen() {
        coinsGap = algorithm(CoinSprite.class, coinsGap, COIN_TIME_GAP, getBitmapCoin());
        starGap = algorithm(StarSprite.class, starGap, STAR_TIME_GAP, getBitmapStar());
        redPacketGap = algorithm(RedPacketSprite.class, redPacketGap, RED_PACKET_GAP, getBitmapRedPacket());
        if (booms.size() > 0) {
            for (BaseSprite sprite : booms) {
                sprites.add(sprite);
            }
            booms.clear();
        }
    }

    private void spriteBoomGen(float x, float y) {
        Bitmap bitmap = getBitmapBoom()[0];
        // A copy, so recycling the boom leaves the cached boom bitmap usable.
        BoomSprite sprite = new BoomSprite(getContext(), bitmap.copy(bitmap.getConfig(), false));
        sprite.setXY(x, y);
        sprite.setAcceleration(ax, ay);
        booms.add(sprite);
    }

    // spawns 1-4 sprites of the given class once the remaining time drops below typeGap
    private long algorithm(Class<?> clazz, long typeGap, long timeGap, Bitmap[] bitmap) {
        long rest = typeGap;
        // Example: typeGap 10000, COIN_TIME_GAP 1500, reading 9990 spawns a batch and returns
        // 8500; the next coin batch waits for a reading below 8500. At most one batch per type per
        // frame.
        if (getMiliseconds() < typeGap) {
            // Math.random()*4 is in [0,4), so the count is 1 to 4.
            int number = (int) (Math.random() * 4) + 1;
            for (int i = 0; i < number; i++) {
                try {
                    // Each class needs a public (Context, Bitmap) constructor; a failed creation
                    // prints a stack trace and the loop goes on.
                    Constructor<?> constructor = clazz.getConstructor(Context.class, Bitmap.class);
                    BaseSprite sprite = (BaseSprite) constructor.newInstance(getContext(), getRandomBitmap(bitmap));
                    sprite.setXY(getSpritePosX(i), getSpritePosY(sprite));
                    sprite.setAcceleration(ax, ay);
                    sprites.add(sprite);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            rest -= timeGap;
        }
        return rest;
    }

    private Bitmap[] getBitmapCoin() {
        // Decoded lazily and again if recycled; wrapped in an array to fit algorithm's parameter.
        if (bitmapCoin == null || bitmapCoin.isRecycled())
            bitmapCoin = BitmapFactory.decodeResource(getResources(), R.drawable.rp_coin);
        return new Bitmap[]{bitmapCoin};
    }

    private Bitmap[] getBitmapStar() {
        if (bitmapStar == null || bitmapStar.isRecycled())
            bitmapStar = BitmapFactory.decodeResource(getResources(), R.drawable.rp_star);
        return new Bitmap[]{bitmapStar};
    }

    private Bitmap[] getBitmapBoom() {
        if (bitmapBoom == null || bitmapBoom.isRecycled())
            bitmapBoom = BitmapFactory.decodeResource(getResources(), R.drawable.rp_boom);
        return new Bitmap[]{bitmapBoom};
    }

    private Bitmap[] getBitmapRedPacket() {
        if (bitmapRedPacket == null)
            bitmapRedPacket = new Bitmap[RED_PACKET.length];
        for (int i = 0; i < RED_PACKET.length; i++) {
            // Each slot is checked alone, so only missing or recycled packet bitmaps are decoded
            // again.
            if (bitmapRedPacket[i] == null || bitmapRedPacket[i].isRecycled())
                bitmapRedPacket[i] = BitmapFactory.decodeResource(getResources(), RED_PACKET[i]);
        }
        return bitmapRedPacket;
    }

    private Bitmap getRandomBitmap(Bitmap[] bitmaps) {
        Bitmap bitmap = null;
        if (bitmaps != null) {
            if (bitmaps.length == 1) {
                bitmap = bitmaps[0];
            } else {
                // Example: five bitmaps give an index from 0 to 4.
                int idx = (int) (bitmaps.length * Math.random());
                bitmap = bitmaps[idx];
            }
            // Null input returns null; otherwise each sprite owns a copy of the cached bitmap.
            bitmap = bitmap.copy(bitmap.getConfig(), false);
        }
        return bitmap;
    }

    private float getArea() {
        return (float) (0.5 * Math.random() * viewWidth);
    }

    private float getSpritePosX(int index) {
        // Example: index 0 lands in [0.25w, 0.75w), index 1 in [0.75w, 1.25w); indexes 2 and 3
        // start past the view width.
        return (float) ((0.25 + index * 0.5) * viewWidth + getArea());
    }

    private float getSpritePosY(BaseSprite sprite) {
        // Starts the sprite one full height above y = 0.
        return -sprite.height;
    }
    //endregion

    //region draw sprite
    private void drawTimer(Canvas canvas) {
        if (timerSprite == null)
            timerSprite = new TimerSprite(getContext());
        timerSprite.setMiliseconds(getMiliseconds());
        timerSprite.draw(canvas);
    }

    private void drawNumber(Canvas canvas) {
        if (numberSprite == null)
            numberSprite = new NumberSprite(getContext());
        numberSprite.draw(canvas);
    }

    private void drawSprites(Canvas canvas) {
        for (BaseSprite sprite : sprites)
            sprite.draw(canvas);
    }

    private void recyclerSprites() {
        List<BaseSprite> out = new ArrayList<>();
        // Matches are gathered first and removed after the scan; removed sprites are not given
        // recycler() here.
        for (int i = sprites.size() - 1; i >= 0; i--) {
            BaseSprite sprite = sprites.get(i);
            if (sprite.canRecycler())
                out.add(sprite);
        }
        for (BaseSprite sprite : out) {
            sprites.remove(sprite);
        }
    }

    private void recyclerAll() {
        // Unlike recyclerSprites, this calls recycler() on every sprite before clearing.
        for (BaseSprite sprite : sprites)
            sprite.recycler();
        sprites.clear();
        if (timerSprite != null) {
            timerSprite.recycler();
            timerSprite = null;
        }
        if (numberSprite != null) {
            numberSprite.recycler();
            numberSprite = null;
        }
    }
    //endregion

    //region click test
    private void testHint(float x, float y) {
        for (BaseSprite sprite : sprites) {
            // Only red packets count, and break limits a tap to the first hit in list order.
            if (sprite instanceof RedPacketSprite && sprite.testHint(x, y)) {
                sprite.setRecycler();
                numberSprite.addNumber(1);
                // The boom is placed at the tap point, not at the sprite.
                spriteBoomGen(x, y);
                if (listener != null)
                    listener.spriteClick();
                break;
            }
        }
    }
    //endregion
}
