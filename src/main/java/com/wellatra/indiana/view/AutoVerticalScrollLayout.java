/*
 * Builds a white horizontal banner of a logo image and a text area, then scrolls the text area's
 * lines of HTML text upward in a loop. Two stacked vertical layouts hold the same number of lines:
 * the first is visible and the second is laid out one view height below it. A background thread
 * wakes once per period and messages the handler, which slides both layouts up by that height.
 * When the slide ends, both layouts jump back and their texts are reassigned one step further
 * along the list. Call setLines and setSchedule before setInfo; scrolling starts a period after
 * the view is attached and stops when it is detached.
 */
package com.wellatra.indiana.view;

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

import com.wellatra.library.net.bean.model.ActionMultiItem;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.Util;

import java.util.List;

public class AutoVerticalScrollLayout extends LinearLayout implements View.OnClickListener{

    private Context context = null;
    /**
     * Height from the last onMeasure; it is both how far onLayout pushes the second text layout
     * down and how far each slide moves.
     */
    private int totalHeight = 0;
    // 定时器线程
    private ScheduleThread scheduleThread = null;
    // 是否正在运行
    private boolean running = false;
    // important: time to wait
    private int miliseconds = 2000;
    // animation listener adapter
    private AnimListenerAdapter animListenerAdapter = null;
    // left icon
    private ImageView ivLogo = null;
    // [text, text2] or [text2, text]
    private LinearLayout[] infoLayout = null;
    // lines shown per scroll
    private int lines = 1;
    //text list
    private List<String> datalist = null;
    /**
     * Source of the logo URL and the text list, set by setInfo.
     */
    private ActionMultiItem actionMultiItem = null;
    /**
     * Position in datalist of the next text to hand out; getDataText reads it and moves it
     * forward, and onAnimationEnd moves it back by lines.
     */
    private int listIndex = 0;

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the view; this moves each tick from ScheduleThread onto that thread before any view
     * is touched.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // A tick that arrives after stopAutoScroll, or before setInfo has built the layouts,
            // is dropped here.
            if (running && infoLayout != null) {
                startAnimate();
            }
        }
    };

    public AutoVerticalScrollLayout(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoVerticalScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public AutoVerticalScrollLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
        // After normal layout both text layouts are centred at the same spot, so the second is
        // moved down by one view height to wait below the first; with totalHeight 100 and a top of
        // 30 it goes to top 130.
        if (infoLayout != null && infoLayout[1] != null) {
            infoLayout[1].layout(infoLayout[1].getLeft(), infoLayout[1].getTop()+totalHeight, infoLayout[1].getRight(), infoLayout[1].getBottom()+totalHeight);
        }
    }

    /**
     * Called by every constructor; the thread made here is never started, because startAutoScroll
     * puts a new one in its place.
     */
    public void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        scheduleThread = new ScheduleThread();
        animListenerAdapter = new AnimListenerAdapter();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * The logo is a 72 by 45 dp image with 12 dp left and right margins, cropped to fill; only the
     * first icon URL is loaded, and with no item or no URLs the image stays empty.
     */
    private void addLogo() {
        ivLogo = new ImageView(context);
        LayoutParams params = new LayoutParams(Util.dpToPx(context.getResources(), 72), Util.dpToPx(context.getResources(), 45));
        params.gravity = Gravity.CENTER_VERTICAL;
        params.setMargins(Util.dpToPx(context.getResources(), 12), 0,Util.dpToPx(context.getResources(), 12), 0);
        ivLogo.setLayoutParams(params);
        ivLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if(actionMultiItem != null){
            if(actionMultiItem.getIconUrlList() != null && actionMultiItem.getIconUrlList().size() > 0){
                ImageLoaderUtil.display(context, actionMultiItem.getIconUrlList().get(0), ivLogo);
            }
        }
        addView(ivLogo);
    }

    /**
     * The text area wraps its content width and fills the height; both text layouts are centred
     * vertically in it, so they overlap until onLayout shifts the second.
     */
    private void addContainerLayout() {
        RelativeLayout container = new RelativeLayout(context);
        container.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(container);
        addInfo(container);
    }

    /**
     * Slot 0 is the visible layout and slot 1 the one waiting below; the animation, the end
     * listener and refreshNotice all index both slots.
     */
    private void addInfo(ViewGroup parent) {
        infoLayout = new LinearLayout[2];
        for (int i=0; i<2; i++) {
            LinearLayout layout = new LinearLayout(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            layout.setLayoutParams(params);
            layout.setOrientation(VERTICAL);
            infoLayout[i] = layout;
            parent.addView(infoLayout[i]);
        }
    }

    private void addTextView() {
        for (int i=0; i<infoLayout.length; i++) {
            for (int j=0; j<lines; j++) {
                TextView tv = new TextView(context);
                tv.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                tv.setSingleLine(true);
                tv.setOnClickListener(this);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setTextSize(14);
                if (j > 0) {
                    tv.setPadding(0, Util.dpToPx(context.getResources(), 2), 0, 0);
                }
                tv.setText(getDataText());
                infoLayout[i].addView(tv);
            }
        }
    }

    /**
     * Returns the HTML parse of the item at listIndex and advances the index with wraparound, so
     * in a 3-item list index 2 gives the third item and resets to 0. With a null or empty list it
     * returns the parse of an empty string and leaves the index alone.
     */
    private Spanned getDataText() {
        Spanned text = Html.fromHtml("");
        if (datalist != null && datalist.size() > 0) {
            text = Html.fromHtml(datalist.get(listIndex));
            listIndex = (listIndex + 1) % datalist.size();
        }
        return text;
    }

    /**
     * The delayed start posted on attach and after a temporary detach. stopAutoScroll drops it
     * while it still waits.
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
        // Drops any queued start and clears running, so only one delayed start waits and a thread
        // from an earlier attach leaves its loop.
        stopAutoScroll();
        // Scrolling begins one period after attach, not at once.
        postDelayed(delayedStart, miliseconds);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With running false, ScheduleThread exits after its current sleep and the handler ignores
        // further ticks.
        stopAutoScroll();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        stopAutoScroll();
        // Restarts the same way as a fresh attach.
        postDelayed(delayedStart, miliseconds);
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        stopAutoScroll();
    }

    /**
     * Only views built by a later setInfo use this count; onAnimationEnd also rewinds listIndex by
     * it, so it has to match the number of lines in each layout.
     */
    public AutoVerticalScrollLayout setLines(int lines) {
        this.lines = lines;
        return this;
    }

    /**
     * Rebuilds all children in this order: the text list first, because addTextView reads it, then
     * the logo, the container and the text lines.
     */
    public AutoVerticalScrollLayout setInfo(ActionMultiItem item) {
        this.actionMultiItem = item;
        removeAllViews();
        processText();
        addLogo();
        addContainerLayout();
        addTextView();
        return this;
    }

    private void processText() {
        // With a null item, datalist keeps its previous value.
        if(actionMultiItem != null){
            datalist = actionMultiItem.getTextList();
        }
    }

    /**
     * if not set up, default time is 2 seconds
     */
    public AutoVerticalScrollLayout setSchedule(int miliseconds) {
        // One value sets three timings: the wait after attach, the sleep between ticks and,
        // halved, the slide duration; 2000 gives a 1000 ms slide every 2000 ms.
        this.miliseconds = miliseconds;
        return this;
    }

    /**
     * start auto scroll
     */
    public void startAutoScroll(){
        // Guards against a double start; each start makes a new thread, and an older one sees that
        // scheduleThread is no longer itself and stops looping.
        if (!running) {
            running = true;
            if (scheduleThread != null) {
                scheduleThread = new ScheduleThread();
                scheduleThread.start();
            }
            else
            {
                scheduleThread.run();
            }
        }
    }

    /**
     * stop auto scroll
     */
    public void stopAutoScroll(){
        // The thread is not interrupted; it sees the flag after its current sleep.
        running = false;
        removeCallbacks(delayedStart);
    }

    private void startAnimate() {
        // Both layouts slide up by totalHeight together: layout 0 leaves the view and layout 1
        // moves into layout 0's place.
        ValueAnimator firstTranslation = ObjectAnimator.ofFloat(infoLayout[0], "translationY", 0, -totalHeight);
        ValueAnimator secondTranslation = ObjectAnimator.ofFloat(infoLayout[1], "translationY", 0, -totalHeight);
        AnimatorSet as = new AnimatorSet();
        // The one shared listener resets positions and texts when each slide ends.
        as.addListener(animListenerAdapter);
        as.play(firstTranslation).with(secondTranslation);
        as.setDuration(miliseconds/2);
        as.setInterpolator(new DecelerateInterpolator());
        as.start();
    }

    /**
     * update text
     */
    private void refreshNotice() {
        // Runs after listIndex was rewound, so slot 0 gets the texts slot 1 showed and slot 1 gets
        // the next lines.
        for (int i=0; i<infoLayout.length; i++) {
            int count = infoLayout[i].getChildCount();
            for (int j=0; j<count; j++) {
                TextView tv = (TextView) infoLayout[i].getChildAt(j);
                tv.setText(getDataText());
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    public class AnimListenerAdapter extends AnimatorListenerAdapter {

        @Override
        public void onAnimationEnd (Animator animation){
            for (int i = 0; i < infoLayout.length; i++) {
                infoLayout[i].clearAnimation();
                // After the slide, getY is the original top minus totalHeight, so adding
                // totalHeight back sets translationY to 0 and puts layout 1 below again.
                infoLayout[i].setY(infoLayout[i].getY() + totalHeight);
            }
            if (datalist != null && datalist.size() > 0) {
                listIndex = (listIndex - lines + datalist.size())%datalist.size();
            }
            refreshNotice();
        }
    }

    public class ScheduleThread extends Thread {

        @Override
        public void run() {
            // Loops while scrolling is on and this is still the current thread. Each pass sleeps
            // and then posts a tick, so one tick can still arrive after a stop, and the handler
            // ignores it.
            while (running && scheduleThread == this) {
                try {
                    // An interrupt only cuts the sleep short, and the tick is then sent early.
                    sleep(miliseconds);
                } catch (InterruptedException e) {
                }
                handler.sendEmptyMessage(0);
            }
        }
    }
}
