/*
 * Shows a lucky-bag image whose animation follows a time window. The window comes as four
 * second-count strings: the current time, the start, the end, and a lead of seconds before the
 * start. setDate passes them to start, which picks the state for that moment: hidden, dropping in
 * and idling during the lead, swinging while the window is active, or gone after the end. A
 * TimeThread then advances its own copy of the clock once per second and posts messages to the
 * handler, which runs the same transitions. hidden stops the thread and cancels pending delayed
 * steps.
 */
package com.hs.yjseller.view;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.drawable.MDAnimationDrawable;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LuckyBagView extends LinearLayout {
    private Context mContext;
    private ImageView imageView;
    private Runnable preparingRunnable;
    private Runnable activatingRunnable;
    private Runnable hideRunnable;
    private TimeThread timeThread;
    private final static int COUNTDOWN_SHOW = 101;
    private final static int COUNTDOWN_START = 102;
    private final static int COUNTDOWN_END = 103;
    /**
     * Created as a field, so it binds to the looper of the thread that constructs the view;
     * TimeThread messages therefore change the view there, not on the counting thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COUNTDOWN_SHOW:
                    showImageView();
                    break;
                case COUNTDOWN_START:
                    activating();
                    break;
                case COUNTDOWN_END:
                    end();
                    break;
            }
        }
    };

    public LuckyBagView(Context context) {
        this(context, null);
    }

    public LuckyBagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyBagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LuckyBagView(Context context, AttributeSet attrs, int defStyleAttr, int
            defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_lucky_bag, this);
        imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setVisibility(View.GONE);
    }

    /**
     * Sample window: start 22 s and end 60 s after now, with a 20 s lead. start finds 22 > 0 + 20
     * and keeps the bag hidden, then the thread sends COUNTDOWN_SHOW 2 s later, COUNTDOWN_START at
     * 22 s and COUNTDOWN_END at 60 s.
     */
    public void test() {
        PictureInfo pictureInfo = new PictureInfo();
        long time = Calendar.getInstance().getTimeInMillis() / 1000;
        List<String> times = new ArrayList<String>();
        times.add(String.valueOf(time));
        times.add(String.valueOf(time + 22));
        times.add(String.valueOf(time + 60));
        times.add(String.valueOf(20));
        pictureInfo.setExtInfo(times);
        setDate(pictureInfo);
        setVisibility(View.VISIBLE);
    }

    /**
     * A null picture hides only the image and leaves any running countdown alone. Otherwise the
     * ext-info list drives start, and a tap opens the picture's segue target and records a
     * statistic; when the segue is null, a tap does nothing.
     */
    public void setDate(final PictureInfo pictureInfo) {
        if(pictureInfo == null) {
            imageView.setVisibility(View.GONE);
            return;
        }
        List<String> list = pictureInfo.getExtInfo();
        start(list);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pictureInfo.getSegue() != null) {
                    WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(mContext, null);
                    webViewNativeMethodController.segueAppSpecifiedPages(pictureInfo.getSegue());
                    IStatistics.getInstance(mContext).pageStatistic(VkerApplication.getInstance().getPageName(), "bag", "tap");
                }
            }
        });
    }

    /**
     * Stops the thread before removing callbacks, then hides the image and the whole view and
     * recycles the current frames; end's delayed step also lands here.
     */
    public void hidden() {
        stop();
        removeAllCallbacks();
        imageView.setVisibility(View.GONE);
        setVisibility(View.GONE);
        tryRecycleAnimationDrawable();
    }

    /**
     * With fewer than four entries the view is left unchanged, and entries that cannot be parsed
     * count as 0. Callbacks are cleared first so that an 800 ms step posted by an earlier call
     * cannot overwrite the state chosen here.
     */
    private void start(List<String> list) {
        if (list == null || list.size() < 4) {
            return;
        }
        long currentDate = parseStr(list.get(0));
        long startDate = parseStr(list.get(1));
        long endDate = parseStr(list.get(2));
        long headSec = parseStr(list.get(3));
        removeAllCallbacks();
        // Example: with current 100, start 110 and lead 20, the first test fails because 110 is
        // not above 120, and 110 lies in (100, 120], so the bag drops in and idles. With start 95
        // and end 150 it swings instead.
        if (startDate > (currentDate + headSec)) {
            noStart();
        } else if (startDate > currentDate && startDate <= (currentDate + headSec)) {
            if (imageView.getVisibility() == View.GONE) {
                showImageView();
            } else {
                preparing();
            }
        } else if (startDate <= currentDate && endDate > currentDate) {
            if (imageView.getVisibility() == View.GONE) {
                showImageAndSwing();
            } else {
                activating();
            }
        } else {
            // When the end is not after the current time, everything is hidden and the method
            // returns before any thread is started or updated.
            hidden();
            return;
        }
        // One counting thread is reused across calls; setTime rewinds its clock to the new values,
        // so each setDate resynchronises it.
        if (timeThread == null) {
            timeThread = new TimeThread();
            timeThread.start();
        }
        timeThread.setTime(currentDate, startDate, endDate, headSec);
    }

    /**
     * close clears the loop flag, and interrupt cuts the one-second sleep short so the loop sees
     * that flag at once. Clearing the field makes the next start create a new thread.
     */
    private void stop() {
        if (timeThread != null) {
            timeThread.close();
            Thread t = timeThread;
            timeThread = null;
            t.interrupt();
        }
    }

    /**
     * Delayed steps are posted on imageView, so they must be removed from it; the runnable fields
     * stay set and are reused by later posts.
     */
    private void removeAllCallbacks() {
        if (preparingRunnable != null) {
            imageView.removeCallbacks(preparingRunnable);
        }
        if (activatingRunnable != null) {
            imageView.removeCallbacks(activatingRunnable);
        }
        if (hideRunnable != null) {
            imageView.removeCallbacks(hideRunnable);
        }
    }

    private void noStart() {
        imageView.setVisibility(View.GONE);
    }

    /**
     * Plays the drop animation, then switches to the no-swing loop after 800 ms; used for a start
     * inside the lead window and for COUNTDOWN_SHOW.
     */
    private void showImageView() {
        imageView.setVisibility(View.VISIBLE);
        tryRecycleAnimationDrawable();
        final AnimationDrawable animationDrawableDown = (AnimationDrawable) Util.getAnimationDrawable(mContext, R.drawable.anim_luckybag_down);
        if (animationDrawableDown != null) {
            imageView.setImageDrawable(animationDrawableDown);
            animationDrawableDown.start();
        }
        if (preparingRunnable == null) {
            preparingRunnable = new Runnable() {
                @Override
                public void run() {
                    preparing();
                }
            };
        }
        imageView.postDelayed(preparingRunnable, 800L);
    }

    /**
     * Same drop as showImageView, but followed by the swing loop, for a bag first shown while the
     * window is already active.
     */
    private void showImageAndSwing() {
        imageView.setVisibility(View.VISIBLE);
        tryRecycleAnimationDrawable();
        final AnimationDrawable animationDrawableDown = (AnimationDrawable) Util.getAnimationDrawable(mContext, R.drawable.anim_luckybag_down);
        if (animationDrawableDown != null) {
            imageView.setImageDrawable(animationDrawableDown);
            animationDrawableDown.start();
        }
        if (activatingRunnable == null) {
            activatingRunnable = new Runnable() {
                @Override
                public void run() {
                    activating();
                }
            };
        }
        imageView.postDelayed(activatingRunnable, 800L);
    }

    /**
     * Recycles the current frames, then starts the looping animation; if Util returns null, no new
     * drawable is set.
     */
    private void preparing() {
        tryRecycleAnimationDrawable();
        AnimationDrawable animationDrawableNoSwing = (AnimationDrawable) Util.getAnimationDrawable(mContext, R.drawable.anim_luckybag_no_swing);
        if (animationDrawableNoSwing != null) {
            imageView.setImageDrawable(animationDrawableNoSwing);
            animationDrawableNoSwing.start();
        }
    }

    private void activating() {
        tryRecycleAnimationDrawable();
        AnimationDrawable animationDrawableSwing = (AnimationDrawable) Util.getAnimationDrawable(mContext, R.drawable.anim_luckybag_swing);
        if (animationDrawableSwing != null) {
            imageView.setImageDrawable(animationDrawableSwing);
            animationDrawableSwing.start();
        }
    }

    /**
     * Measuring with unspecified specs gives the natural height even before layout. The image then
     * slides up by that height plus 10 px over 1000 ms, so a 120 px bag moves from 0 to -130. The
     * 1500 ms hide step runs after the slide and resets the translation so that the next showing
     * starts in place.
     */
    private void end() {
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        imageView.measure(w, h);
        int height = imageView.getMeasuredHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "translationY", 0, 0 - height - 10);
        animator.setDuration(1000).start();
        if (hideRunnable == null) {
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    tryRecycleAnimationDrawable();
                    imageView.setTranslationY(0);
                    hidden();
                }
            };
        }
        imageView.postDelayed(hideRunnable, 1500);
    }

    /**
     * Acts only on an MDAnimationDrawable. It is detached from the view before its frame bitmaps
     * are recycled, so the view never draws a recycled bitmap. A drawable that is not an
     * AnimationDrawable makes the cast throw; the catch absorbs this and the drawable is left
     * untouched.
     */
    private void tryRecycleAnimationDrawable() {
        try {
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            if (animationDrawable != null && animationDrawable instanceof MDAnimationDrawable) {
                imageView.setImageDrawable(null);
                animationDrawable.stop();
                for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                    Drawable d = animationDrawable.getFrame(i);
                    if (d instanceof BitmapDrawable) {
                        ((BitmapDrawable) d).getBitmap().recycle();
                    }
                    d.setCallback(null);
                }
                animationDrawable.setCallback(null);
                System.gc();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    System.runFinalization();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 for null or unparsable text, which start then treats as time zero.
     */
    private long parseStr(String str) {
        long l = 0;
        try {
            l = Long.parseLong(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return l;
    }

    /**
     * Counts whole seconds from the values given to setTime. Each pass sends at most one message,
     * when the counter exactly equals start minus lead, start, or end; it then sleeps one second
     * and advances. The loop ends after the end second or when close is called, and a mark the
     * counter starts past never fires.
     */
    private class TimeThread extends Thread {
        private boolean isRun = true;
        private long currentTime;
        private long startTime;
        private long endTime;
        private long headSec;

        public void setTime(long currentTime, long startTime, long endTime, long headSec) {
            this.currentTime = currentTime;
            this.startTime = startTime;
            this.endTime = endTime;
            this.headSec = headSec;
        }

        public void close() {
            isRun = false;
        }

        @Override
        public void run() {
            while (isRun && currentTime <= endTime) {
                if (startTime == currentTime + headSec) {
                    handler.sendEmptyMessage(COUNTDOWN_SHOW);
                } else if (startTime == currentTime) {
                    handler.sendEmptyMessage(COUNTDOWN_START);
                } else if (endTime == currentTime) {
                    handler.sendEmptyMessage(COUNTDOWN_END);
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                currentTime++;
            }
        }
    }
}
