/*
 * Shows a logo beside a text ticker that scrolls upward through a list of HTML strings, one page
 * of `lines` rows at a time. setInfo builds the children: the logo, then a RelativeLayout holding
 * two vertical LinearLayouts, with the second laid one view height below the first. A background
 * ScheduleThread sleeps for the interval and then messages the handler, which slides both layouts
 * up by that height. When the slide ends, both layouts snap back and refill their rows one page
 * further on. The running flag, read by both the timer thread and the main thread, starts and
 * stops this loop, and attaching to a window starts it after one interval.
 */
package com.hs.yjseller.view;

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

import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.wellatra.library.net.bean.model.ActionMultiItem;

import java.util.List;

public class AutoVerticalScrollLayout extends LinearLayout implements View.OnClickListener {
    private Context context = null;
    /**
     * Set from the measured height on every measure pass. Both the offset of the second layout and
     * the slide distance use it, so it is 0 until the view has been measured.
     */
    private int totalHeight = 0;// 容器高度，即每次滚动的距离
    private ScheduleThread scheduleThread = null;// 定时线程
    private boolean running = false;// 滚动开关
    /**
     * Also sets the delay before the first start and, halved, the slide duration. With the default
     * 2000, the rows slide for 1000 ms and then sit still for about the other 1000.
     */
    private int miliseconds = 2000;// 转场时间间隔,单位毫秒
    private AnimListenerAdapter animListenerAdapter = null;// 动画监听

    private ImageView ivLogo = null;// 图片
    /**
     * Created by setInfo and null until then, which the handler checks before animating.
     */
    private LinearLayout[] infoLayout = null;// 容器
    private int lines = 1;// 显示行数，默认1行
    private List<String> datalist = null;// 数据列表
    private ActionMultiItem actionMultiItem = null;
    /**
     * Next list position that getDataText will read. It wraps modulo the list size, and setInfo
     * does not reset it.
     */
    private int listIndex = 0;// 数据列表当前读取位置

    public AutoVerticalScrollLayout(Context context, AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only usable on API 21 and above, where the four-argument LinearLayout constructor exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AutoVerticalScrollLayout(Context context, AttributeSet attrs,
                                    int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public AutoVerticalScrollLayout(Context context) {
        this(context, null);
    }

    public AutoVerticalScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recorded after each measure so that the offset in onLayout and the slide in startAnimate
        // use the current height.
        totalHeight = getMeasuredHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the normal layout, which centres both info layouts in the same spot. Moving
        // the second one down by totalHeight places it directly under the first, ready to be
        // pulled up.
        if (infoLayout != null && infoLayout[1] != null) {
            infoLayout[1].layout(infoLayout[1].getLeft(), infoLayout[1].getTop() + totalHeight,
                    infoLayout[1].getRight(), infoLayout[1].getBottom() + totalHeight);
        }
    }

    public void init(Context context) {
        // 获取Context
        this.context = context;
        // 设置滚动容器为水平方向
        this.setOrientation(HORIZONTAL);
        this.setBackgroundColor(Color.WHITE);
        // 创建定时线程对象
        scheduleThread = new ScheduleThread();
        // 创建动画监听对象
        animListenerAdapter = new AnimListenerAdapter();

        // Gives the view MATCH_PARENT params from construction on, so it has params even before it
        // is added to a parent.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(layoutParams);
    }

    /**
     * Adds a 72×45 dp image, centred vertically with 12 dp on each side, as the first child of
     * this horizontal layout. It loads only the first icon URL and leaves the image empty when the
     * item or its URL list is null or empty.
     */
    private void addLogo() {
        ivLogo = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(
                Util.dpToPx(context.getResources(), 72), Util.dpToPx(context.getResources(), 45));
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.setMargins(Util.dpToPx(context.getResources(), 12), 0, Util.dpToPx(context.getResources(), 12),
                0);
        ivLogo.setLayoutParams(layoutParams);
        ivLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (actionMultiItem != null && actionMultiItem.getIconUrlList() != null && actionMultiItem.getIconUrlList().size() > 0) {
            ImageLoaderUtil.display(context, actionMultiItem.getIconUrlList().get(0), ivLogo);
        }
        addView(ivLogo);
    }

    /**
     * The container wraps its width and fills the height, so the two info layouts inside it are
     * centred vertically over the full height.
     */
    private void addContainerLayout() {
        RelativeLayout container = new RelativeLayout(context);
        container.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT));
        addView(container);
        addInfo(container);

    }

    /**
     * Both layouts get the same CENTER_VERTICAL rule and so overlap at first; onLayout then moves
     * the second one down. Each later holds `lines` text rows.
     */
    private void addInfo(ViewGroup parent) {
        infoLayout = new LinearLayout[2]; // 两个容器交替滚动
        for (int i = 0; i < 2; i++) {
            LinearLayout layout = new LinearLayout(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.VERTICAL);
            infoLayout[i] = layout;
            parent.addView(infoLayout[i]);
        }
    }

    private void addTextView() {
        for (int i = 0; i < infoLayout.length; i++) {
            for (int j = 0; j < lines; j++) {
                TextView tv = new TextView(context);
                tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
                tv.setSingleLine(true);
                tv.setOnClickListener(this);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setTextSize(14);
                // Rows after the first get 2 dp of space above them.
                if (j > 0) {
                    tv.setPadding(0, Util.dpToPx(context.getResources(), 2), 0, 0);
                }
                tv.setText(getDataText());
                infoLayout[i].addView(tv);
            }
        }
    }

    /**
     * Returns the entry at listIndex parsed as HTML and advances the index with wrap-around, so
     * index 2 of 3 goes to 0. A null or empty list yields an empty Spanned and leaves the index
     * alone.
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
        // Stopping first clears any earlier delayed start and ends any loop still running, so a
        // re-attach begins with one fresh delay.
        stopAutoScroll();
        postDelayed(delayedStart, miliseconds);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        // Same restart as on attach: cancel, then begin again after one interval.
        stopAutoScroll();

        postDelayed(delayedStart, miliseconds);
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        stopAutoScroll();
    }

    /**
     * Takes effect only on the next setInfo, because the row count is read when addTextView builds
     * the rows.
     */
    public AutoVerticalScrollLayout setLines(int lines) {
        this.lines = lines;
        return this;
    }

    /**
     * Rebuilds all children in this order: read the text list, add the logo, add the two info
     * layouts, then fill them with rows. It does not start or stop scrolling.
     */
    public AutoVerticalScrollLayout setInfo(ActionMultiItem actionMultiItem) {
        this.actionMultiItem = actionMultiItem;
        removeAllViews();
        processText();
        addLogo();
        addContainerLayout();
        addTextView();
        return this;
    }

    /**
     * When the item is null, the previous list is kept.
     */
    private void processText() {
        if (actionMultiItem != null) {
            datalist = actionMultiItem.getTextList();
        }
    }

    /**
     * The loop, the delayed start and the slide read the field each time, so a new value also
     * changes a loop that is already running.
     */
    public AutoVerticalScrollLayout setSchedule(int miliseconds) {
        this.miliseconds = miliseconds;
        return this;
    }

    // 启动自动滚动
    public void startAutoScroll() {
        // The flag makes repeated calls start only one loop.
        if (!running) {
            running = true;
            if (scheduleThread != null) {
                // Replacing the field before start makes any older thread fail its scheduleThread
                // == this check and exit after its current sleep, so only the newest thread keeps
                // sending ticks.
                scheduleThread = new ScheduleThread();
                // 启动定时器
                scheduleThread.start();
            } else {
                scheduleThread.run();
            }
        }
    }

    /**
     * Clears the flag and drops a delayed start still waiting, so no loop starts after a detach.
     * The thread leaves its loop after its current sleep, and the handler drops any message that
     * arrives while stopped.
     */
    public void stopAutoScroll() {
        running = false;
        removeCallbacks(delayedStart);
    }

    /**
     * 启动动画
     */
    private void startAnimate() {
        // 动画集合，两个动画是同时执行的
        ValueAnimator translationA = ObjectAnimator.ofFloat(infoLayout[0], "translationY", 0, -totalHeight);
        // Both layouts move up by the same totalHeight, so the first leaves past the top edge as
        // the second takes its place. With a 40 px height, each goes from 0 to -40.
        ValueAnimator translationB = ObjectAnimator.ofFloat(infoLayout[1], "translationY", 0, -totalHeight);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(animListenerAdapter);
        animatorSet.play(translationA).with(translationB);

        // Half the interval, so each slide ends before the next tick; with 2000 ms it lasts 1000
        // ms.
        animatorSet.setDuration(miliseconds / 2);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    public class AnimListenerAdapter extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Raising each Y by totalHeight takes the layout back to where it was before the
            // slide, so the first layout is in view again and the second sits below it.
            for (int i = 0; i < infoLayout.length; i++) {
                infoLayout[i].clearAnimation();
                infoLayout[i].setY(infoLayout[i].getY() + totalHeight);
            }
            if (datalist != null && datalist.size() > 0) {
                listIndex = (listIndex - lines + datalist.size()) % datalist.size();
            }

            refreshNotice();
        }
    }

    /**
     * Rewrites every row of both layouts from getDataText in order, advancing listIndex once per
     * row. The cast holds because addTextView adds only TextViews to these layouts.
     */
    private void refreshNotice() {
        for (int i = 0; i < infoLayout.length; i++) {
            int count = infoLayout[i].getChildCount();
            for (int j = 0; j < count; j++) {
                TextView tv = (TextView) infoLayout[i].getChildAt(j);
                tv.setText(getDataText());
            }
        }
    }

    /**
     * Timer loop that runs off the main thread and never touches views itself; it only sends tick
     * messages to the handler.
     */
    public class ScheduleThread extends Thread {
        @Override
        public void run() {
            // Stays in the loop only while scrolling is on and this is still the current thread.
            // An interrupt just cuts the sleep short. One message is still sent after a sleep even
            // if scrolling stopped during it, and the handler ignores that message.
            while (running && scheduleThread == this) {
                try {
                    sleep(miliseconds);
                } catch (InterruptedException ie) {
                }
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Created without a Looper argument, so it runs on the thread that builds the view, which is
     * where startAnimate touches the views. It drops ticks that arrive after a stop or before
     * setInfo.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (running && infoLayout != null) {
                startAnimate();
            }
        };
    };

    @Override
    public void onClick(View v) {
    }
}
