/*
 * Shows a white horizontal strip with a logo followed by a rotating list of notice lines, each a
 * small dot icon and one line of HTML text. setInfo builds the logo and two stacked pages of rows
 * in one container, and onLayout pushes the second page one view-height below the first. A
 * background ScheduleThread posts a tick after each interval. The main-thread handler then slides
 * both pages up together, and the animation listener snaps them back and refills them so the page
 * that just scrolled in is shown again on the first page. Window attach and detach start and stop
 * this cycle, and listIndex is the cursor into the items while pages are filled.
 */
package com.hs.yjseller.view.UIComponent;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.MultiActionItem;

import java.util.List;

public class NoticeScrollView extends LinearLayout {

    private Context context = null;
    /**
     * Measured height of this view, updated on every measure. It is both the offset that hides the
     * second page and the distance each slide moves.
     */
    private int totalHeight = 0;

    /**
     * The current ticker thread. Clearing it in stopAutoScroll makes a running thread leave its
     * loop, because the thread compares itself with this field.
     */
    private ScheduleThread scheduleThread = null;
    /**
     * Shared by the ticker thread and the handler. While false, ticks are ignored and the thread
     * stops looping.
     */
    private boolean running = false;

    /**
     * Sleep between ticks and delay before the first start; half of it is the slide duration. The
     * default 2000 gives a tick every 2 s and a 1 s slide.
     */
    private int miliseconds = 2000;

    private AnimListenerAdapter animListenerAdapter = null;
    private DisplayImageOptions displayImageOptions = null;
    private ImageView ivLogo = null;

    /**
     * Two pages: index 0 is the visible one and index 1 waits below it.
     */
    private LinearLayout[] infoLayout = null;
    private int lines = 2;

    private List<ActionItem> datalist = null;

    private MultiActionItem topItem = null;

    /**
     * Index of the next item to place. getUrl reads it without moving it, and getDataText reads it
     * and then advances it, wrapping at the list size.
     */
    private int listIndex = 0;

    public NoticeScrollView(Context context) {
        this(context, null);
    }

    public NoticeScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoticeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public NoticeScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        totalHeight = getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Both pages are centered in the same RelativeLayout and would overlap; moving page 1 down
        // by the full height keeps it out of sight until a slide brings it up.
        if (infoLayout != null && infoLayout[1] != null) {
            infoLayout[1].layout(infoLayout[1].getLeft(), infoLayout[1].getTop() + totalHeight,
                    infoLayout[1].getRight(), infoLayout[1].getBottom() + totalHeight);
        }
    }

    public void init(Context context) {
        this.context = context;
        // Images fade in over 200 ms, are cached in memory and on disk, and follow EXIF
        // orientation.
        displayImageOptions = new DisplayImageOptions.Builder().displayer(new FadeInBitmapDisplayer(200, true, true, false)).considerExifParams(true)
                .cacheInMemory(true).cacheOnDisk(true).build();
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        animListenerAdapter = new AnimListenerAdapter();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * A fixed 79x32 dp stretched image. It is added even when there are no items, and it stays
     * empty when the item or its icon URL is null.
     */
    private void addLogo() {
        ivLogo = new ImageView(context);
        LayoutParams params = new LayoutParams(Util.dpToPx(context.getResources(), 79),
                Util.dpToPx(context.getResources(), 32));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(Util.dpToPx(context.getResources(), 12), 0, Util.dpToPx(context.getResources(), 8), 0);
        ivLogo.setLayoutParams(params);
        ivLogo.setScaleType(ImageView.ScaleType.FIT_XY);
        if (topItem != null && topItem.getIconUrl() != null) {
            ImageLoaderUtil.displayImage(context, topItem.getIconUrl(), ivLogo, displayImageOptions);
        }
        addView(ivLogo);
    }

    private void addContainerLayout() {
        RelativeLayout container = new RelativeLayout(context);
        container.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(container);
        // Added after the logo, so the pages sit to its right.
        addInfo(container);
    }

    private void addInfo(ViewGroup parent) {
        // Creates a fresh pair of empty vertical pages, replacing any earlier pair; addLayouts
        // adds their rows.
        infoLayout = new LinearLayout[2];
        for (int i = 0; i < 2; i++) {
            LinearLayout layout = new LinearLayout(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.VERTICAL);
            infoLayout[i] = layout;
            parent.addView(infoLayout[i]);
        }
    }

    /**
     * Fills each page with lines rows in turn, so page 1 continues where page 0 ends and wraps
     * around the list. With 3 items and 2 lines, page 0 shows items 0 and 1 and page 1 shows 2 and
     * 0.
     */
    private void addLayouts() {
        for (int i = 0; i < infoLayout.length; i++) {
            for (int j = 0; j < lines; j++) {
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                layout.setLayoutParams(lp);
                // The icon must be made before the text: addImageView only reads listIndex while
                // addTextView advances it, so both show the same item.
                layout.addView(addImageView());
                layout.addView(addTextView());
                if (j > 0) {
                    layout.setPadding(0, Util.dpToPx(context.getResources(), 2), 0, 0);
                }
                infoLayout[i].addView(layout);
            }
        }
    }

    private ImageView addImageView() {
        // A 6 dp square dot with a 4 dp gap before the text.
        int wh = Util.dpToPx(context.getResources(), 6);
        ImageView iv = new ImageView(context);
        LayoutParams lp = new LayoutParams(wh, wh);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.setMargins(0, 0, Util.dpToPx(context.getResources(), 4), 0);
        iv.setLayoutParams(lp);
        ImageLoaderUtil.displayImage(context, getUrl(), iv, displayImageOptions);
        return iv;
    }

    private TextView addTextView() {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(14);
        Spanned spana = getDataText();
        tv.setText(spana);
        return tv;
    }

    private Spanned getDataText() {
        Spanned text = Html.fromHtml("");
        if (datalist != null && datalist.size() > 0) {
            // Item text is parsed as HTML. The modulo wraps the cursor, so with 3 items index 2
            // advances to 0. With no items nothing is read and the cursor stays put.
            text = Html.fromHtml(datalist.get(listIndex).getText());
            listIndex = (listIndex + 1) % datalist.size();
        }
        return text;
    }

    private String getUrl() {
        // Null when there are no items; the cursor is not moved.
        String url = null;
        if (datalist != null && datalist.size() > 0) {
            url = datalist.get(listIndex).getIconUrl();
        }
        return url;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Schedules the first start one interval after attachment, and only if items exist.
        startAutoScrollDelay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        startAutoScrollDelay();
    }

    /**
     * A temporary detach, as when a list recycles the view, pauses the ticker the same way a full
     * detach does.
     */
    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        stopAutoScroll();
    }

    /**
     * Only pages built by a later setInfo use this value, so call it first. The animation listener
     * also steps back by it, so it must match the rows actually built.
     */
    public NoticeScrollView setLines(int lines) {
        this.lines = lines;
        return this;
    }

    /**
     * The ticker is stopped and the cursor reset before the views are cleared, so no tick lands on
     * half-built pages. With no action items only the logo is shown and no ticker starts, and a
     * null item leaves the previous item list in place.
     */
    public NoticeScrollView setInfo(MultiActionItem item) {
        topItem = item;
        stopAutoScroll();
        listIndex = 0;
        removeAllViews();
        processText();
        addLogo();
        if (datalist != null && datalist.size() > 0) {
            addContainerLayout();
            addLayouts();
            startAutoScrollDelay();
        }
        return this;
    }

    private void processText() {
        if (topItem != null) {
            datalist = topItem.getActionItems();
        }
    }

    public NoticeScrollView setSchedule(int miliseconds) {
        this.miliseconds = miliseconds;
        return this;
    }

    /**
     * Stopping first means repeated calls restart the wait instead of stacking messages. Message 1
     * then starts the ticker unless it is already running.
     */
    private void startAutoScrollDelay() {
        stopAutoScroll();
        if (datalist != null && datalist.size() > 0) {
            handler.sendEmptyMessageDelayed(1, miliseconds);
        }
    }

    /**
     * The first slide still comes only after one full sleep. A thread is created only if none is
     * recorded, and because stopAutoScroll clears the field, each start after a stop gets a new
     * thread.
     */
    public void startAutoScroll() {
        if (!running) {
            running = true;
            if (scheduleThread == null) {
                scheduleThread = new ScheduleThread();
                scheduleThread.start();
            }
        }
    }

    public void stopAutoScroll() {
        running = false;
        scheduleThread = null;
        // drop a pending delayed start so scrolling does not resume after stopping
        handler.removeMessages(1);
    }

    private void startAnimate() {
        if (infoLayout != null && infoLayout[0] != null && infoLayout[1] != null) {
            // Both pages move up by the full height at once: page 0 leaves through the top, and
            // page 1, which starts one height lower, lands where page 0 was.
            ValueAnimator animatorTop = ObjectAnimator.ofFloat(infoLayout[0], "translationY", new float[]{0, -totalHeight});
            ValueAnimator animatorBottom = ObjectAnimator.ofFloat(infoLayout[1], "translationY", new float[]{0, -totalHeight});

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(animListenerAdapter);
            animatorSet.play(animatorTop).with(animatorBottom);
            // Half the interval, so the slide finishes before the next tick; with 2000 ms it takes
            // 1000 ms.
            animatorSet.setDuration(miliseconds / 2);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.start();
        }
    }

    /**
     * Built without a looper argument, so it runs on the thread that creates the view, normally
     * the main thread, where views may be changed. What 0 is a tick from the thread and what 1 is
     * the delayed start.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // A tick that arrives after a stop is dropped here.
                    if (running)
                        startAnimate();
                    break;
                case 1:
                    if (!running) {
                        startAutoScroll();
                    }
                    break;
            }
        }
    };

    /**
     * Only sleeps and posts; it never touches views itself.
     */
    public class ScheduleThread extends Thread {
        @Override
        public void run() {
            // Checking identity as well as the flag lets a stopped thread exit even after a newer
            // thread has set running back to true.
            while (running && scheduleThread == this) {
                try {
                    // An interrupt only cuts the sleep short; the loop goes on.
                    Thread.sleep(miliseconds);
                } catch (InterruptedException e) {
                }
                // Posted after every sleep, including the one during which stop was called; the
                // handler drops it while running is false.
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Walks every row of both pages, page 0 first, and reassigns content from the cursor. In each
     * row the icon reads the current item before the text advances, the same order used when the
     * rows were built.
     */
    private void refreshNotice() {
        for (int i = 0; i < infoLayout.length; i++) {
            int count = infoLayout[i].getChildCount();
            for (int j = 0; j < count; j++) {
                ViewGroup layout = (ViewGroup) infoLayout[i].getChildAt(j);
                for (int k = 0; k < layout.getChildCount(); k++) {
                    View child = layout.getChildAt(k);
                    if (child instanceof ImageView) {
                        ImageLoaderUtil.displayImage(context, getUrl(), (ImageView) child, displayImageOptions);
                    } else if (child instanceof TextView) {
                        TextView tv = (TextView) child;
                        Spanned spanned = getDataText();
                        tv.setText(spanned);
                    }
                }
            }
        }
    }

    /**
     * Runs once per slide, when the whole set has finished.
     */
    public class AnimListenerAdapter extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (datalist == null || datalist.size() == 0) {
                return;
            }
            for (int i = 0; i < infoLayout.length; i++) {
                infoLayout[i].clearAnimation();
                // setY sets the translation so that the view's y equals the value. After the slide
                // each page is one height too high, so adding the height returns both translations
                // to zero without animation.
                infoLayout[i].setY(infoLayout[i].getY() + totalHeight);
            }
            // Steps back one page so page 0 is refilled with what page 1 was showing. With 5
            // items, lines = 2 and listIndex 4: (4 - 2 + 5) % 5 = 2, so page 0 gets 2,3 and page 1
            // gets 4,0. Taking the remainder and adding the size keeps the result non-negative for
            // any number of lines.
            listIndex = ((listIndex - lines) % datalist.size() + datalist.size()) % datalist.size();
            // Refilling right after the snap-back hides the swap, because page 0 now shows what
            // page 1 showed at the end of the slide.
            refreshNotice();
        }
    }


}
