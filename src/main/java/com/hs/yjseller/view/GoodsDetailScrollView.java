/*
 * Scrolls a goods detail page whose top header holds an image carousel with dot indicators. The
 * header shifts at a slower rate while the page scrolls, and it stretches when the page is pulled
 * down while already at the top. Child views are looked up in onFinishInflate, and the header's
 * first laid-out height becomes range, the baseline for both stretching and scroll percentages.
 * setImgList then builds the pager adapter and indicators and starts a handler loop that advances
 * one page every three seconds; manual swipes and that loop share currentIndex. Scroll changes
 * pass a registered slide listener a value computed from the scroll offset and the header height.
 */
package com.hs.yjseller.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.hs.yjseller.R;
import com.hs.yjseller.utils.BitmapPreProcessor;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.PhotoViewPagerPopWindow;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class GoodsDetailScrollView extends ScrollView{
    private List<String> imgList;
    private ScrollHandler handler;
    /**
     * what value of the auto-scroll messages; both sendScrollMessage and stopAutoScroll remove
     * pending messages by this value, so only one tick stays queued.
     */
    public final int MSG_WHAT = 101;
    public final int DEFAULT_INTERVAL = 3000;
    private PhotoViewPagerPopWindow photoViewPagerPopWindow;
    private final float MAX_ALPHA = 255;
    /**
     * Finger y at the last ACTION_DOWN, or at the last move while the page was not at the top;
     * pull distance is measured from here.
     */
    private float lastY = -1;
    /**
     * Distance of the current pull; ACTION_UP resets it to 0 and only starts the spring-back when
     * it is nonzero.
     */
    private float deltaY = -1;

    private int lastTranslationY;
    private int deltaTranslationY;
    // 手指滑动的最小距离，当大于这个距离的时候认为手指是滑动的
    private int mTouchSlop;
    private View mHeaderView;
    private int mHeaderHeight;
    private OnTouchEventMoveListenre mOnTouchEventMoveListenre;
    /**
     * Header height captured once after the first layout; stretched height is computed as range
     * minus a negative offset.
     */
    private int range;
    private ObjectAnimator oa;
    private ViewPager mViewPager;
    private ViewGroup mPagerInd;
    private boolean isAutoScroll;
    /**
     * Handles a negative pull offset t by growing the header: with range 600 and t = -20, the
     * height becomes 620 pixels.
     */
    private Handler mAnimatePullHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            int t = msg.arg1;
            mHeaderView.getLayoutParams().height = range - t;
            mHeaderView.requestLayout();
        };
    };
    private Handler mAnimateUpSlideHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            int t = msg.arg1;
            mHeaderView.getLayoutParams().height = range - t;
            mHeaderView.requestLayout();
        };
    };
    PagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            if (imgList != null && imgList.size() > 0) {
                // Keeps currentIndex in step with manual swipes, so the auto-scroll loop continues
                // from the page the user left.
                currentIndex = position;
                setIndicatorBackground(position % imgList.size());
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
    private int currentIndex = 0;
    private Context mContext;
    private ImageView[] indicators;

    public GoodsDetailScrollView(Context context) {
        super(context);
        mContext = context;
    }

    public GoodsDetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public GoodsDetailScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setVerticalScrollBarEnabled(false);
        // Runs here because the header, pager and indicator container are children that exist only
        // once inflation has finished.
        initView();
        // ViewConfiguration能够获取ViewConfig相关的一些配置
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Call only after inflation, since building the adapter uses the pager found in initView. An
     * empty or null list stores the list but sets up nothing.
     */
    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
        if (imgList != null && imgList.size() > 0) {
            initPagerAdapter();
            initIndicatorView();
            startAutoScroll();
        }
    }

    private void initIndicatorView() {
        // With a single image no dots are created.
        if (imgList != null && imgList.size() > 1) {
            indicators = new ImageView[imgList.size()];
            mPagerInd.removeAllViews();
            for (int i = 0; i < indicators.length; i++) {
                ImageView imageView = new ImageView(mContext);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(10, 10);
                imageView.setLayoutParams(params);
                indicators[i] = imageView;
                // The first dot starts focused, matching page 0 shown by a new adapter.
                if (i == 0) {
                    indicators[i].setBackgroundResource(R.drawable.pager_indicator_focused);
                } else {
                    indicators[i].setBackgroundResource(R.drawable.pager_indicator_unfocused);
                }
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                layoutParams.leftMargin = 5;
                layoutParams.rightMargin = 5;
                mPagerInd.addView(imageView, layoutParams);
            }
        }
    }

    private void initPagerAdapter() {
        pagerAdapter = new PagerAdapter() {
            private DisplayImageOptions displayImageOptions;

            @Override
            public int getCount() {
                return imgList != null ? imgList.size() : 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                ((ViewPager) container).removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is inflated fresh and added at index 0; the view itself is returned as
                // the page key, which isViewFromObject checks by identity.
                View view = LayoutInflater.from(mContext).inflate(R.layout.goods_detail_viewpager_item, null);
                ImageView image = (ImageView) view.findViewById(R.id.item_image);
                image.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (imgList != null && imgList.size() > 0) {
                            // Opens the full-screen viewer at currentIndex, the page last recorded
                            // by swipes or auto-scroll.
                            photoViewPagerPopWindow.showMenu(v, currentIndex, imgList);
                        }
                    }
                });
                ImageLoaderUtil.displayImage(mContext, imgList.get(position), image, getDisplayImageOptions(image
                        .getLayoutParams().width, image.getLayoutParams().height));

                ((ViewPager) container).addView(view, 0);
                return view;
            }

            protected DisplayImageOptions getDisplayImageOptions(int targetWidth, int targetHeight) {
                // Options are built once and reused, so the target size from the first page is
                // applied to every later page; they are rebuilt only while no pre-processor is
                // set.
                if (displayImageOptions == null || displayImageOptions.getPreProcessor() == null) {
                    displayImageOptions =
                            new DisplayImageOptions.Builder()
                                    .displayer(new FadeInBitmapDisplayer(200, true, true, false)).cacheInMemory(true)
                                    .cacheOnDisk(true).showImageOnLoading(R.drawable.default_avatar)
                                    .showImageForEmptyUri(R.drawable.default_avatar)
                                    .preProcessor(new BitmapPreProcessor(targetWidth, targetHeight)).build();
                }
                return displayImageOptions;
            }
        };
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOnPageChangeListener(onPageChangeListener);
        pagerAdapter.notifyDataSetChanged();
    }

    private void initView() {
        handler = new ScrollHandler();
        photoViewPagerPopWindow = new PhotoViewPagerPopWindow(getContext());
        mViewPager = (ViewPager) findViewById(R.id.goods_detial_top_viewpager);
        mPagerInd = (ViewGroup) findViewById(R.id.goods_detial_top_viewpager_ind);
        mHeaderView = findViewById(R.id.goods_detial_top_view);
        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on first call so range is measured once; pinning the height to that
                // pixel value lets the pull handlers change it later.
                mHeaderView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                range = mHeaderView.getHeight();
                mHeaderView.getLayoutParams().height = range;
                mHeaderHeight = range;
            }
        });
    }

    public void startAutoScroll() {
        // Needs an adapter with at least two pages and no loop already running; the first page
        // change comes after DEFAULT_INTERVAL.
        if (pagerAdapter != null && pagerAdapter.getCount() > 1 && !isAutoScroll) {
            isAutoScroll = true;
            sendScrollMessage(DEFAULT_INTERVAL);
        }
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
        handler.removeMessages(MSG_WHAT);
    }

    private void sendScrollMessage(long delayTimeInMills) {
        handler.removeMessages(MSG_WHAT);
        handler.sendEmptyMessageDelayed(MSG_WHAT, delayTimeInMills);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                if (getScrollY() < range && deltaY != 0) {
                    reset();
                }
                deltaY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a pull that starts at the very top stretches the header; otherwise the
                // reference point follows the finger, so the pull distance is measured from where
                // the top was reached.
                if (getScrollY() != 0) {
                    deltaY = 0;
                    lastY = ev.getY();
                    break;
                }
                deltaY = ev.getY() - lastY;
                int yDiff = (int) Math.abs(deltaY);
                // Only downward moves past the touch slop count. The offset is one fifth of the
                // finger travel, so a 100 pixel pull gives setT(-20). The event is consumed so the
                // ScrollView does not scroll it as well.
                if (yDiff > mTouchSlop && deltaY > 0) {
                    setT((int) (-deltaY / 5));
                    return true;
                }
                break;
            default:
        }
        return super.onTouchEvent(ev);
    }

    private void scrollListen(float percent, int t) {
        mHeaderHeight -= deltaTranslationY;
        if (mOnTouchEventMoveListenre != null) {
            // While the tracked height equals the unscrolled baseline, the indicator stays fully
            // opaque.
            if (mHeaderHeight == range) {
                percent = 0f;
            }
            // 百分比保证不要超过1和0
            if (percent > 1.0f) {
                percent = 1.0f;
            }
            if (percent < 0f) {
                percent = 0f;
            }
            // The indicator dots fade as the page scrolls, and only while a slide listener is
            // registered; the listener then gets a separate value based on the header height.
            mPagerInd.setAlpha(1 - percent);
            percent = calAlphaByHeaderView(t);
            mOnTouchEventMoveListenre.onSlide(percent);
        }
    }

    private float calAlphaByHeaderView(int t) {
        // Returns 1 at t = 0 and falls linearly, reaching 0 once t equals the header height minus
        // 150 dp; for example, a 750 pixel header at 2x density gives a span of 450, so t = 225
        // yields 0.5. The result is not clamped.
        int headerViewHeight = mHeaderView.getMeasuredHeight() - DensityUtil.dp2px(getContext(), 150f);
        return t * (-1f / headerViewHeight) + 1f;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Past the header's height, neither the parallax nor the slide listener is updated.
        if (t > range) {
            return;
        }
        // distance is how far t lies above the maximum scroll; positions within the touch slop of
        // the bottom are ignored.
        int distance = t - (getChildAt(0).getMeasuredHeight() - getMeasuredHeight());
        float percent;
        if (Math.abs(distance) < mTouchSlop) {
            return;
        } else {
            percent = animateScroll(t);
        }
        // Stores the change since the last handled scroll, which scrollListen subtracts from the
        // tracked header height.
        deltaTranslationY = t - lastTranslationY;
        lastTranslationY = t;
        scrollListen(percent, t);
    }

    /**
     * Named for the "t" property that reset animates, so the animator calls this method by its
     * name; negative values also stretch the header.
     */
    public void setT(int t) {
        scrollTo(0, t);
        if (t < 0) {
            animatePull(t);
        }
    }

    private float animateScroll(int t) {
        // Fraction of the header scrolled away, capped at 1; the header moves by three quarters of
        // t, so it scrolls more slowly than the content.
        float percent = (float) t / range;
        if (percent > 1.0f) {
            percent = 1.0f;
        }
        ViewHelper.setTranslationY(mHeaderView, t * 3f / 4);
        return percent;
    }

    @SuppressWarnings("unused")
    private void animatePull(int t) {
        Message msg = mAnimatePullHandler.obtainMessage();
        msg.arg1 = t;
        mAnimatePullHandler.sendMessage(msg);
    }

    @SuppressWarnings("unused")
    private void animateUpSlide(int t) {
        Message msg = mAnimateUpSlideHandler.obtainMessage();
        msg.arg1 = t;
        mAnimateUpSlideHandler.sendMessage(msg);
    }

    private void reset() {
        if (oa == null || !oa.isRunning()) {
            // Animates from the last pull offset back to 0 over 150 ms through setT; a pull
            // already springing back is not restarted.
            oa = ObjectAnimator.ofInt(this, "t", (int) (-deltaY / 5), 0);
            oa.setDuration(150);
            oa.start();
        }
    }

    public void setOnTouchEventMoveListenre(OnTouchEventMoveListenre l) {
        mOnTouchEventMoveListenre = l;
    }

    public interface OnTouchEventMoveListenre {
        /**
         * 滑动
         * 
         * @param percent
         */
        public void onSlide(float percent);
    }

    public class ScrollHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT:
                    if (mViewPager == null || imgList == null || imgList.size() == 0) {
                        return;
                    }
                    // Wraps around the list: with three images the order is 0, 1, 2, 0.
                    if (currentIndex < imgList.size() - 1) {
                        currentIndex++;
                    } else {
                        currentIndex = 0;
                    }
                    mViewPager.setCurrentItem(currentIndex, true);
                    setIndicatorBackground(currentIndex % imgList.size());
                    // Re-queues itself, which keeps the loop going until stopAutoScroll removes
                    // the pending message.
                    handler.sendEmptyMessageDelayed(MSG_WHAT, 3000);
                    break;
                default:
                    break;
            }
        }
    }

    private void setIndicatorBackground(int selectItems) {
        // Marks only the dot at selectItems as focused and every other dot as unfocused.
        for (int i = 0; i < indicators.length; i++) {
            if (i == selectItems) {
                indicators[i].setBackgroundResource(R.drawable.pager_indicator_focused);
            } else {
                indicators[i].setBackgroundResource(R.drawable.pager_indicator_unfocused);
            }
        }
    }
}
