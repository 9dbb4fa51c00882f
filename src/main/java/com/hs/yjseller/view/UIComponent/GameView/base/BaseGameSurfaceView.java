/*
 * Runs a timed, state-numbered game on a translucent surface that its own loop thread draws. The
 * loop starts only once the game is running and the surface exists, whichever of start() or
 * surfaceCreated comes second. Each frame clears the canvas, then calls preDraw, drawing and
 * postDraw with one state, and calls next() once that state's time is used up. State changes and
 * the end reach the listener and over() through post(), so they run on the UI thread.
 * surfaceDestroyed stops the loop and waits briefly for it.
 */
package com.hs.yjseller.view.UIComponent.GameView.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A game drawn on a transparent SurfaceView by a loop thread. The game goes through numbered
 * states from 1, each lasting the time set for it; when the last one's time runs out the game is
 * over with status 0, and end() stops it early with status 1. The GameListener hears each state,
 * the end, and sprite taps (which subclasses report).
 */
public abstract class BaseGameSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    public static final int STATUS_FINISHED = 0;
    public static final int STATUS_CLOSED = 1;

    public interface GameListener {
        void gameState(int state);

        void gameOver(int status, int number);

        void spriteClick();
    }

    protected GameListener listener;
    protected int status = STATUS_FINISHED;
    protected int viewWidth;
    protected int viewHeight;

    /**
     * finish() takes durations.size() + 1 as the over state. That is one past the last state only
     * when states are numbered 1 to n with no gaps, and next() likewise stops at the first missing
     * number.
     */
    private final SparseArray<Long> durations = new SparseArray<Long>();
    /**
     * Written by both the loop thread (through next) and the UI thread (start, end), so it must be
     * volatile.
     */
    private volatile int state;
    private volatile boolean running;
    private volatile boolean surfaceReady;
    private long stateStartTime;
    private long frameStartTime;
    private Thread thread;

    public BaseGameSurfaceView(Context context) {
        super(context);
        init();
    }

    public BaseGameSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseGameSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(21)
    public BaseGameSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Drawing on top with a translucent format lets the CLEAR fill in run() leave the surface
        // see-through wherever nothing is drawn.
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
        inits();
    }

    protected abstract void inits();

    protected abstract void touchDown(int state, MotionEvent event);

    protected abstract void touchMove(int state, MotionEvent event);

    protected abstract void touchUp(int state, MotionEvent event);

    protected abstract void preDraw(int state);

    protected abstract void drawing(int state, Canvas canvas);

    protected abstract void postDraw(int state);

    /**
     * The game is over; status tells how.
     */
    protected abstract void over();

    public BaseGameSurfaceView setListener(GameListener listener) {
        this.listener = listener;
        return this;
    }

    protected void setDurationByState(int state, long miliseconds) {
        durations.put(state, miliseconds);
    }

    /**
     * Milliseconds left in the current state.
     */
    protected long getMiliseconds() {
        Long duration = durations.get(state);
        if (duration == null) {
            return 0;
        }
        // A duration of Long.MAX_VALUE makes the state untimed: the loop never sees zero, so only
        // a call to next() or end() leaves it.
        if (duration == Long.MAX_VALUE) {
            return duration;
        }
        // For a duration of 3000 that began 1200 ms ago, this gives 1800; after 3500 ms it is
        // clamped to 0. A state with no duration gives 0, so the loop leaves it at once.
        return Math.max(0, duration - (System.currentTimeMillis() - stateStartTime));
    }

    /**
     * Milliseconds since the current frame began.
     */
    protected long getElapse() {
        return System.currentTimeMillis() - frameStartTime;
    }

    public int getState() {
        return state;
    }

    /**
     * Starts the game in state 1.
     */
    public void start() {
        status = STATUS_FINISHED;
        // The state is set before running becomes true, so a loop started here or by
        // surfaceCreated never sees the old state.
        enterState(1);
        running = true;
        if (surfaceReady) {
            startThread();
        }
    }

    /**
     * Goes on to the next state, or ends the game when there is none.
     */
    protected void next() {
        if (durations.get(state + 1) == null) {
            finish(STATUS_FINISHED);
        } else {
            enterState(state + 1);
        }
    }

    /**
     * Stops the game before its time.
     */
    protected void end() {
        finish(STATUS_CLOSED);
    }

    private void enterState(final int newState) {
        state = newState;
        stateStartTime = System.currentTimeMillis();
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.gameState(newState);
                }
            }
        });
    }

    private void finish(int finishStatus) {
        // Makes finishing happen once per game, so an end() after time ran out is ignored.
        if (!running) {
            return;
        }
        running = false;
        status = finishStatus;
        // With three states this is 4; the loop exits after its current frame because running is
        // now false.
        final int overState = durations.size() + 1;
        state = overState;
        post(new Runnable() {
            @Override
            public void run() {
                // Only a game closed early reports the over state through gameState; over() is
                // called in both cases.
                if (listener != null && status == STATUS_CLOSED) {
                    listener.gameState(overState);
                }
                over();
            }
        });
    }

    private void startThread() {
        // A live loop is reused, so a second start() does not spawn another thread.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(this, "game-loop");
            thread.start();
        }
    }

    @Override
    public void run() {
        while (running && surfaceReady) {
            frameStartTime = System.currentTimeMillis();
            // Read once so all three draw hooks see the same state even if it changes during the
            // frame.
            int currentState = state;
            SurfaceHolder holder = getHolder();
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    preDraw(currentState);
                    drawing(currentState, canvas);
                    postDraw(currentState);
                }
            } finally {
                if (canvas != null) {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            // next() may call finish(), which clears running and ends this loop.
            if (running && getMiliseconds() <= 0) {
                next();
            }
            // Sleeping only when no canvas could be locked keeps the loop from spinning; otherwise
            // frames run back to back.
            if (canvas == null) {
                try {
                    Thread.sleep(16);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!running) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(state, event);
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(state, event);
                break;
            case MotionEvent.ACTION_UP:
            // A cancel counts as a lift, so subclasses always get a closing touchUp for a gesture.
            case MotionEvent.ACTION_CANCEL:
                touchUp(state, event);
                break;
        }
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // The loop starts here only if start() was already called.
        if (running) {
            startThread();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing this ends the loop's while condition; the join then waits up to 500 ms so the
        // thread stops drawing before the surface goes.
        surfaceReady = false;
        if (thread != null) {
            try {
                thread.join(500);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that join cleared.
                Thread.currentThread().interrupt();
            }
            // Dropped so the next startThread creates a fresh loop.
            thread = null;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Sizes come from both the view and the surface callback, whichever reports last.
        viewWidth = w;
        viewHeight = h;
    }
}
