/*
 * Shows a logo followed by a vertically sliding list of notice rows, each a small icon and one
 * line of HTML text, taken in turn from the action items of a MultiActionItem. setInfo rebuilds
 * the views as two stacked blocks of `lines` rows, the second laid out one view height below the
 * first. A background ScheduleThread wakes every interval and posts to a handler, which slides
 * both blocks up by that height. When the slide ends, the blocks are moved back and refilled, so
 * the content the second block showed now appears in the first. setLines must be called before
 * setInfo, because the rows are built only there.
 */
package com.wellatra.indiana.view.UIComponent;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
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

import com.wellatra.library.net.bean.model.ActionItem;
import com.wellatra.library.net.bean.model.MultiActionItem;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;

import java.util.List;

public class NoticeScrollView extends LinearLayout {
    private Context                             context = null;
    /**
     * Measured height of the whole view; it is both the slide distance and the offset of the
     * second block.
     */
    private int                                 totalHeight = 0;
    private ScheduleThread                      scheduleThread = null;
    private boolean                             running = false;
    /**
     * Interval between slides in milliseconds, also the delay before scrolling starts; each slide
     * lasts half of it.
     */
    private int                                 miliseconds = 2000;
    private AnimListenerAdapter                 animListenerAdapter = null;

    private ImageView                           ivLogo = null;
    /**
     * Block 0 is the visible one and block 1 waits below it; the array stays null until setInfo
     * finds items.
     */
    private LinearLayout[]                      infoLayout = null;

    private int                                 lines = 2;
    private List<ActionItem>                    datalist = null;
    private MultiActionItem                     topItem = null;

    /**
     * Position in datalist of the next item to show, wrapping around at the end of the list.
     */
    private  int                                listIndex = 0;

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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public NoticeScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recorded on every measure, so the slide distance and the offset follow size changes.
        totalHeight = this.getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After each normal layout, block 1 is pushed down by the full view height, so it sits
        // just out of sight below block 0 and a slide of -totalHeight brings it into place.
        if (infoLayout != null && infoLayout[1] != null) {
            infoLayout[1].layout(infoLayout[1].getLeft(),
                                 infoLayout[1].getTop() + totalHeight,
                                  infoLayout[1].getRight(),
                                  infoLayout[1].getBottom() + totalHeight);
        }
    }

    public void init(Context context){
        this.context = context;
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        scheduleThread = new ScheduleThread();
        animListenerAdapter = new AnimListenerAdapter();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void addLogo() {
        ivLogo = new ImageView(context);
        // The logo is 79x32dp with a 12dp left margin and an 8dp right margin, and it stays empty
        // when the item has no icon URL.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Util.dpToPx(context.getResources(), 79), Util.dpToPx(context.getResources(),32));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(Util.dpToPx(context.getResources(), 12),  0, Util.dpToPx(context.getResources(), 8), 0);
        ivLogo.setLayoutParams(params);
        ivLogo.setScaleType(ImageView.ScaleType.FIT_XY);
        if (topItem != null && topItem.getIconUrl() != null) {
            ImageLoaderUtil.display(context, topItem.getIconUrl(), ivLogo);
        }
        addView(ivLogo);
    }

    private void addContainerLayout() {
        RelativeLayout container = new RelativeLayout(context);
        // Both blocks share this container and are both vertically centered, so they differ in
        // position only by the onLayout offset.
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        addView(container);
        addInfo(container);
    }

    private void addInfo(ViewGroup parent) {
        infoLayout = new LinearLayout[2];

        for (int i = 0; i < infoLayout.length; i++) {
            LinearLayout layout = new LinearLayout(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            layout.setLayoutParams(params);
            layout.setOrientation(VERTICAL);

            infoLayout[i] = layout;
            parent.addView(infoLayout[i]);
        }
    }

    private void addLayouts() {
        int count;
        for (int i = 0; i < infoLayout.length; i++) {
            // The row count is read from lines as it is at this call.
            count = lines;
            for (int j = 0; j < count; j++) {
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity= Gravity.CENTER_VERTICAL;
                layout.setLayoutParams(lp);
                // The icon is added before the text, because getUrl reads the current item and
                // getDataText then advances, so both parts of a row come from one item; with 2
                // lines, block 0 gets items 0 and 1 and block 1 gets items 2 and 3.
                layout.addView(addImageView());
                layout.addView(addTextView());

                if (j > 0) {
                    // Every row after the first gets a 2dp top gap.
                    layout.setPadding(0, Util.dpToPx(context.getResources(),2), 0, 0);
                }

                infoLayout[i].addView(layout);
            }
        }
    }

    private ImageView addImageView() {
        // A 6dp square icon with a 4dp gap before the text.
        int wh = Util.dpToPx(context.getResources(), 6);
        ImageView iv = new ImageView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wh, wh);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.setMargins(0, 0, Util.dpToPx(context.getResources(),4), 0);
        iv.setLayoutParams(lp);
        ImageLoaderUtil.display(context, getUrl(),iv);
        return iv;
    }

    private TextView addTextView() {
        TextView tv = new TextView(context);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        // Each notice stays on one line and long text is cut at the end with an ellipsis.
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setTextSize(14);
        tv.setText(getDataText());
        return tv;
    }

    private Spanned getDataText() {
        Spanned text = Html.fromHtml("");
        if (datalist != null && datalist.size() > 0) {
            // The item text is parsed as HTML so markup can style it; the index then moves one
            // step and wraps, from 4 to 0 with 5 items.
            text = Html.fromHtml(datalist.get(listIndex).getText());
            listIndex = ++listIndex % datalist.size();
        }

        return text;
    }

    private String getUrl() {
        String url = null;
        if (datalist != null && datalist.size() > 0) {
            // Reads the current item without advancing, so the next getDataText call takes the
            // text of the same item.
            url = datalist.get(listIndex).getIconUrl();
        }
        return url;
    }

    /**
     * The delayed start posted on attach, after a temporary detach and by setInfo. stopAutoScroll
     * drops it while it still waits.
     */
    private Runnable delayedStart = new Runnable() {
        @Override
        public void run() {
            startAutoScroll();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Whatever start is already queued is removed first, so repeated attach calls leave only
        // one delayed start waiting.
        stopAutoScroll();
        postDelayed(delayedStart, miliseconds);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing the flag ends the loop thread after its current sleep.
        stopAutoScroll();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        stopAutoScroll();
        postDelayed(delayedStart, miliseconds);
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        stopAutoScroll();
    }

    /**
     * @param lines 滚动的行数
     */
    public NoticeScrollView setLines(int lines) {
        this.lines = lines;
        return this;
    }

    /**
     * @param item 类型，显示内容等相关信息
     */
    public NoticeScrollView setInfo(MultiActionItem item) {
        topItem = item;
        // Each new item starts showing from its first notice.
        listIndex = 0;
        // The view is rebuilt from scratch and the old logo and rows are removed and let go, so no
        // later slide moves them. Rows and scrolling appear only when the item has at least one
        // action item.
        removeAllViews();
        infoLayout = null;

        processText();

        addLogo();
        if (datalist != null && datalist.size() > 0) {
            addContainerLayout();
            addLayouts();

            // Restarting through the delayed start waits one interval before the first slide and
            // replaces any start already queued.
            stopAutoScroll();
            postDelayed(delayedStart, miliseconds);
        }

        return this;
    }

    private void processText() {
        if (topItem != null) {
            datalist = topItem.getActionItems();
        }

    }

    /**
     * @param miliseconds(ms) 滚动间隔时间
     */
    public NoticeScrollView setSchedule(int miliseconds) {
        // Read at each sleep, each slide and each delayed start, so a change applies from the next
        // one.
        this.miliseconds = miliseconds;
        return this;
    }

    public void startAutoScroll() {
        // The running flag blocks a second start while a loop is active. Each start stores a new
        // thread, so any older thread still sleeping leaves its loop at the next scheduleThread ==
        // this check.
        if (!running) {
            running = true;
            if (scheduleThread != null) {
                scheduleThread = new ScheduleThread();
                scheduleThread.start();
            } else {
                scheduleThread.run();
            }
        }
    }

    public void stopAutoScroll() {
        // The loop thread sees this after its current sleep and exits. The handler also checks the
        // flag, so no slide starts after a stop. A delayed start still waiting is dropped, so no
        // loop starts after a detach.
        running = false;
        removeCallbacks(delayedStart);
    }

    private void startAnimate() {
        if (infoLayout != null && infoLayout[0] != null && infoLayout[1] != null) {
            // Both blocks move up one view height together: block 0 out through the top, and block
            // 1, already offset by totalHeight, into the visible spot.
            ValueAnimator topAnimator = ObjectAnimator.ofFloat(infoLayout[0], "translationY",
                    0f, -totalHeight);
            ValueAnimator bottomAnimator = ObjectAnimator.ofFloat(infoLayout[1], "translationY",
                    0f, -totalHeight);
            final AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.addListener(animListenerAdapter);
            animatorSet.play(topAnimator).with(bottomAnimator);
            // Half the interval, so each slide ends well before the next message arrives.
            animatorSet.setDuration(miliseconds / 2);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.start();
        }
    }

    private void refreshNotice() {
        // Walks block 0's rows, then block 1's, image before text in each row, in the same order
        // addLayouts filled them, so refilling from listIndex matches the first fill.
        for (int i = 0; i < infoLayout.length; i++) {
            int count = infoLayout[i].getChildCount();
            for (int j = 0; j < count; j++) {
                ViewGroup layout = (ViewGroup)infoLayout[i].getChildAt(j);
                for (int k = 0; k < layout.getChildCount(); k++) {
                    View child = layout.getChildAt(k);
                    if (child instanceof ImageView) {
                        ImageLoaderUtil.display(context, getUrl(), (ImageView)child);
                    } else if (child instanceof TextView) {
                        TextView tv = (TextView)child;
                        tv.setText(getDataText());
                    }
                }
            }
        }
    }

    /**
     * Runs on a background thread and only sends messages; the views are changed on the handler's
     * thread.
     */
    public class ScheduleThread extends Thread {
        @Override
        public void run() {
            while (running && scheduleThread == this) {
                try {
                    // Interrupts are ignored, and the loop goes on while running is true and no
                    // later start has replaced this thread.
                    sleep(miliseconds);
                } catch (InterruptedException ex) {
                }

                handler.sendEmptyMessage(0);
            }
        }
    }

    public class AnimListenerAdapter extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            // A slide may end after setInfo dropped the rows for an item with no notices; there is
            // then nothing to refill.
            if (datalist == null || datalist.size() == 0) {
                return;
            }

            for (int i = 0; i < infoLayout.length; i++) {
                infoLayout[i].clearAnimation();
                // Moving each block back down by totalHeight undoes the -totalHeight slide,
                // returning block 0 to the top and block 1 to its place below.
                infoLayout[i].setY(infoLayout[i].getY() + totalHeight);
            }

            // The index is rewound by one block, so block 0 is refilled with what block 1 just
            // showed and block 1 gets the next items. With 5 items and 2 lines, index 4 becomes 2:
            // block 0 shows items 2 and 3, block 1 shows 4 and 0. Taking the remainder before
            // adding the size keeps the index non-negative when lines exceeds the list size.
            listIndex = ((listIndex - lines) % datalist.size() + datalist.size()) % datalist.size();
            refreshNotice();
        }
    }

    /**
     * Bound to the looper of the thread that builds the view, so startAnimate runs there even
     * though the messages come from ScheduleThread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (running) {
                startAnimate();
            }
        }
    };
}
