/*
 * Shows a pull-to-refresh list of recommended products, two per row, under a header slideshow that
 * advances by itself. A pull down resets paging to page 1 and requests the slideshow. Only when
 * that succeeds does refreshUI request the recommend list, so both finish as one refresh. A pull
 * up requests just the next recommend page. refreshUI tells the two answers apart by the task ids
 * passed with each request. A Timer drives the slideshow on the UI thread and is stopped by touch,
 * pause and destroy, while a broadcast receiver patches listed products in place when they are
 * deleted or moved on or off shelves.
 */
package com.hs.yjseller.goodstuff;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.GoodStuffListAdapter;
import com.hs.yjseller.adapters.GoodStuffPagerAadapter;
import com.hs.yjseller.base.BaseFragment;
import com.hs.yjseller.entities.GoodStuffPage;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.SlideShow;
import com.hs.yjseller.entities.SlideShowImage;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.httpclient.InfoRestUsage;
import com.hs.yjseller.utils.HomeAnimUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.ViewPagerUtil;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.hs.yjseller.view.jakewharton.viewpagerindicator.CirclePageIndicator;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_good_stuff)
public class GoodStuffFragment extends BaseFragment implements View.OnTouchListener {

    /**
     * 从商品列表中请求过来的识别码
     */
    public static final int PRODUCT_DETAIL_RESULT_CODE = 101;

    @ViewById
    PullToRefreshListView goodStuffListView;

    /**
     * Task ids sent with each request and matched by the switch in refreshUI to tell the slideshow
     * answer from the recommend answer.
     */
    private final int MULTIIMAGES_TASK_ID = 1001;
    private final int DAILYRECOMMEND_TASK_ID = 1002;

    /**
     * Slideshow auto-advance timer, null whenever auto switching is off; startAutoSwitch cancels
     * any previous one first, so at most one is scheduled.
     */
    private Timer timer;

    /**
     * Posted 4000 ms after a touch on the slideshow ends so the timer resumes; cancelAutoSwitch
     * removes it if it is still pending.
     */
    private final Runnable restartAutoSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            startAutoSwitch();
        }
    };

    private GoodsStateReceiver goodsStateReceiver;

    private View headSlideshowView;
    private ViewPager slideshowViewPager;

    /**
     * Overlay showing the first slide, used by startSwitchAnim to make the jump from the last
     * slide back to the first look like a forward page change.
     */
    private ImageView lastImgView;

    /**
     * Lets showByViewPager start the first top refresh only once; initUI also clears it when it
     * has already started that refresh itself.
     */
    private boolean isInit = true;// 用于控制解决滑动viewPager时卡顿的问题
    /**
     * Set through setInInitUI before initUI runs, so that initUI starts the first refresh itself.
     */
    private boolean isInInitUI = false;// 用于控制解决滑动viewPager时卡顿的问题
    /**
     * Tells refreshUI whether a recommend result replaces the rows (pull down) or is appended to
     * them (pull up).
     */
    private boolean isPullDownToRefresh = true;

    public static GoodStuffFragment newInstance() {
        return new GoodStuffFragment_();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the timer that onPause cancelled; it stays off unless the pager has more than
        // one page.
        startAutoSwitch();
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelAutoSwitch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on the activity in initReceiver, so it is unregistered from
        // that same activity here.
        cancelAutoSwitch();
        if (goodsStateReceiver != null) {
            getActivity().unregisterReceiver(goodsStateReceiver);
        }
    }

    @Override
    public void initUI() {

        initReceiver();

        // The header is added before setAdapter below, so the list wraps the adapter in a
        // HeaderViewListAdapter, which refreshUI and the receiver cast to.
        initHeaderView();

        goodStuffListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        goodStuffListView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        goodStuffListView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));

        // BOTH enables pull down to reload from the start and pull up to load the next page.
        goodStuffListView.setMode(PullToRefreshBase.Mode.BOTH);
        goodStuffListView.getRefreshableView().setAdapter(new GoodStuffListAdapter(this));
        goodStuffListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDownToRefresh = true;
                // Pull down starts again at page 1; the recommend list is requested only later,
                // from refreshUI, after the slideshow answer arrives.
                pageNum = 1;
                requestMultiimages();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDownToRefresh = false;
                // Pull up skips the slideshow and asks only for the next recommend page.
                pageNum++;
                requestDailyRecommend();
            }

        });

        HomeAnimUtil.setHomeListViewAnim(this, goodStuffListView.getRefreshableView());

        // When the host set this flag through setInInitUI, the first refresh starts here, and
        // isInit is cleared so showByViewPager does not start it a second time.
        if (isInInitUI) {
            isInInitUI = false;
            isInit = false;
            goodStuffListView.setTopRefreshing();
        }

    }

    @Override
    public void refreshUI(int item, MSG msg) {
        super.refreshUI(item, msg);
        switch (item) {
            case MULTIIMAGES_TASK_ID:
                // Hides the wrap overlay before the slides are replaced.
                lastImgView.setVisibility(View.INVISIBLE);

                if (msg.getIsSuccess()) {

                    SlideShow slideShow = (SlideShow) msg.getObj();
                    if (slideShow != null && slideShow.getImage_text() != null) {
                        headSlideshowView.setVisibility(View.VISIBLE);
                        GoodStuffPagerAadapter goodStuffPagerAadapter = (GoodStuffPagerAadapter) slideshowViewPager
                                .getAdapter();
                        goodStuffPagerAadapter.getDataList().clear();
                        goodStuffPagerAadapter.getDataList().addAll(slideShow.getImage_text());
                        goodStuffPagerAadapter.notifyDataSetChanged();

                        // The overlay is loaded with the first image only when there are at least
                        // two images; otherwise it is just cleared.
                        if (slideShow.getImage_text().size() >= 2) {
                            initLastImgView(slideShow.getImage_text().get(0));
                        } else {
                            initLastImgView(null);
                        }

                        // Restarts the timer because the slide count may have changed; it only
                        // runs when the pager reports more than one page.
                        startAutoSwitch();
                    } else {
                        headSlideshowView.setVisibility(View.GONE);
                    }

                    // Chains the recommend request, so onRefreshComplete waits until that answer
                    // arrives.
                    requestDailyRecommend();
                } else {
                    // On failure the recommend list is not requested, so the refresh indicator is
                    // stopped here instead.
                    headSlideshowView.setVisibility(View.GONE);
                    goodStuffListView.onRefreshComplete();
                }

                break;
            case DAILYRECOMMEND_TASK_ID:
                if (msg.getIsSuccess()) {
                    ResponseObj responseObj = (ResponseObj) msg.getObj();
                    HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) goodStuffListView
                            .getRefreshableView().getAdapter();
                    GoodStuffListAdapter adapter = (GoodStuffListAdapter) headerViewListAdapter.getWrappedAdapter();
                    if (isPullDownToRefresh) {
                        adapter.getDataList().clear();
                    }

                    if (responseObj != null && responseObj.getGoods_lists() != null) {

                        List<MarketProduct> responseMarketProductList = responseObj.getGoods_lists();
                        List<GoodStuffPage> goodStuffPageList = new ArrayList<GoodStuffPage>();
                        // Groups products two per row: 5 products give rows [0,1], [2,3] and [4],
                        // and the last row holds a single product.
                        for (int i = 0; i < responseObj.getGoods_lists().size(); i = i + 2) {
                            List<MarketProduct> marketProductList = new ArrayList<MarketProduct>();
                            marketProductList.add(responseMarketProductList.get(i));
                            if (i + 1 < responseObj.getGoods_lists().size()) {
                                marketProductList.add(responseMarketProductList.get(i + 1));
                            }
                            goodStuffPageList.add(new GoodStuffPage(marketProductList));
                        }
                        adapter.getDataList().addAll(goodStuffPageList);

                    }

                    adapter.notifyDataSetChanged();
                }

                // Runs on success and on failure alike, so the pull indicator always stops.
                goodStuffListView.onRefreshComplete();

                break;
            default:
                break;
        }
    }

    /**
     * Registers for the product delete and shelf-change broadcasts, both of which
     * GoodsStateReceiver handles.
     */
    private void initReceiver() {
        goodsStateReceiver = new GoodsStateReceiver();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hs.yjseller.market.del.goods");
        intentFilter.addAction("com.hs.yjseller.market.downupshelves.goods");
        getActivity().registerReceiver(goodsStateReceiver, intentFilter);
    }

    private void initHeaderView() {
        headSlideshowView = LayoutInflater.from(getActivity()).inflate(
                R.layout.adapter_goods_stuff_list_pager_item, null);
        lastImgView = (ImageView) headSlideshowView.findViewById(R.id.lastImgView);
        slideshowViewPager = (ViewPager) headSlideshowView.findViewById(R.id.viewPager);
        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) headSlideshowView
                .findViewById(R.id.circlePageIndicator);

        slideshowViewPager.setAdapter(new GoodStuffPagerAadapter(this));
        circlePageIndicator.setViewPager(slideshowViewPager);
        // 430 ms is the same duration startSwitchAnim uses, so the wrap to the first slide moves
        // at the same speed as a normal page change.
        ViewPagerUtil.setAnimDuration(slideshowViewPager, 430);

        // Touches on the slideshow pause auto switching; see onTouch.
        slideshowViewPager.setOnTouchListener(this);

        // Stays hidden until a slideshow with images arrives in refreshUI.
        headSlideshowView.setVisibility(View.GONE);

        goodStuffListView.getRefreshableView().addHeaderView(headSlideshowView);
    }

    private void initLastImgView(SlideShowImage slideShowImage) {
        // Clears the previous image first, so an old slide is not shown.
        lastImgView.setImageBitmap(null);

        if (slideShowImage != null) {
            // Sized to the pager's measured size once, while its width param is still 0, so it
            // covers the pager exactly during the slide-in.
            if (lastImgView.getLayoutParams().width == 0) {
                lastImgView.getLayoutParams().width = slideshowViewPager.getMeasuredWidth();
                lastImgView.getLayoutParams().height = slideshowViewPager.getMeasuredHeight();
            }
            ImageLoaderUtil.display(getActivity(), slideShowImage.getImage(), lastImgView);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                cancelAutoSwitch();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Auto switching resumes 4000 ms after the finger lifts; a new touch within that
                // time cancels the pending restart.
                slideshowViewPager.postDelayed(restartAutoSwitchRunnable, 4000);
                break;
        }
        // Returns false so the ViewPager still receives and handles the swipe itself.
        return false;
    }

    private void startAutoSwitch() {
        cancelAutoSwitch();
        if (slideshowViewPager != null && slideshowViewPager.getAdapter() != null
                && slideshowViewPager.getAdapter().getCount() > 1) {
            timer = new Timer();

            // First tick after 1000 ms, then one every 4000 ms, on the timer's own thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer thread can tick after the fragment is detached; in that case the
                    // timer is stopped instead of posting work to the UI.
                    if (getActivity() == null) {
                        cancelAutoSwitch();
                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again on the UI thread, because the adapter may have
                                // changed since the tick was scheduled.
                                if (slideshowViewPager == null || slideshowViewPager.getAdapter() == null
                                        || slideshowViewPager.getAdapter().getCount() <= 1) {
                                    cancelAutoSwitch();
                                    return;
                                }
                                int count = slideshowViewPager.getAdapter().getCount();
                                if (count > 1) {
                                    int nextPosition = slideshowViewPager.getCurrentItem() + 1;
                                    // On the last page, for example item 2 of 3, nextPosition
                                    // equals count, so the wrap animation runs instead of moving
                                    // past the end.
                                    if (nextPosition == count) {
                                        startSwitchAnim();
                                    } else {
                                        slideshowViewPager.setCurrentItem(nextPosition, true);
                                    }
                                }
                            }
                        });
                    }
                }
            }, 1000, 4000);
        }
    }

    /**
     * Also drops a pending touch restart, so auto switching stays off until startAutoSwitch is
     * called again.
     */
    private void cancelAutoSwitch() {
        if (slideshowViewPager != null) {
            slideshowViewPager.removeCallbacks(restartAutoSwitchRunnable);
        }
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    private void startSwitchAnim() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(430);
        // Slides the pager left by its own width while the overlay, showing the first slide,
        // slides in from the right; both animations run together for 430 ms.
        animatorSet.playTogether(ObjectAnimator.ofFloat(slideshowViewPager, "translationX", 0,
                -slideshowViewPager.getMeasuredWidth()), ObjectAnimator.ofFloat(lastImgView, "translationX",
                lastImgView.getMeasuredWidth(), 0));

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                lastImgView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Jumps to item 0 without animation while the overlay covers the pager, then hides
                // the overlay and resets both translations to 0 for the next cycle.
                slideshowViewPager.setCurrentItem(0, false);
                lastImgView.setVisibility(View.INVISIBLE);
                ViewHelper.setTranslationX(slideshowViewPager, 0);
                ViewHelper.setTranslationX(lastImgView, 0);
            }
        });
        animatorSet.start();
    }

    /**
     * 解决滑动或是切换时卡顿的问题
     */
    public void showByViewPager() {
        // Starts the first top refresh the first time the host calls this, and never again after
        // that.
        if (isInit) {
            isInit = false;
            goodStuffListView.setTopRefreshing();
        }
    }

    private void requestMultiimages() {
        InfoRestUsage.multiimages(MULTIIMAGES_TASK_ID, getIdentification(), getActivity());
    }

    private void requestDailyRecommend() {
        // pageNum is sent as a string; a pull down has already reset it to 1, and a pull up has
        // already advanced it.
        FoundRestUsage
                .recommendGoodsList(DAILYRECOMMEND_TASK_ID, getIdentification(), getActivity(), pageNum + "");

    }

    /**
     * Call before initUI so that the first refresh starts there instead of in showByViewPager.
     */
    public void setInInitUI(boolean isInInitUI) {
        this.isInInitUI = isInInitUI;
    }

    /**
     * Finds the first listed product whose id matches the broadcast product and updates its fields
     * in place, then redraws the list.
     */
    public class GoodsStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            MarketProduct mProduct = (MarketProduct) intent.getSerializableExtra("marketProduct");
            // A product without an id cannot be matched, so the broadcast is ignored.
            if (mProduct == null || Util.isEmpty(mProduct.getId())) {
                return;
            }

            MarketProduct editMarketProduct = null;
            HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) goodStuffListView
                    .getRefreshableView().getAdapter();
            GoodStuffListAdapter adapter = (GoodStuffListAdapter) headerViewListAdapter.getWrappedAdapter();

            for (int i = 0, len = adapter.getCount(); i < len; ++i) {
                GoodStuffPage goodStuffPage = adapter.getItem(i);
                if (goodStuffPage != null && goodStuffPage.getMarketProductList() != null) {
                    for (MarketProduct marketProduct : goodStuffPage.getMarketProductList()) {
                        if (marketProduct.getId() != null && marketProduct.getId().equals(mProduct.getId())) {
                            editMarketProduct = marketProduct;
                            break;
                        }
                    }
                }
                // Also leaves the outer loop once a match is found, so only the first matching
                // product is changed.
                if (editMarketProduct != null) {
                    break;
                }
            }

            if (editMarketProduct != null) {

                // A delete clears the item id and sets both status fields to "0".
                if ("com.hs.yjseller.market.del.goods".equals(intent.getAction())) {
                    editMarketProduct.setWk_itemid(null);
                    editMarketProduct.setStorage_status("0");
                    editMarketProduct.setApprove_status("0");

                    adapter.notifyDataSetChanged();
                } else if ("com.hs.yjseller.market.downupshelves.goods".equals(intent.getAction())) {
                    // A shelf change copies the item id and buy URL, and maps the broadcast's
                    // status to the storage status and its shelves value to the approve status.
                    editMarketProduct.setWk_itemid(mProduct.getWk_itemid());
                    editMarketProduct.setBuy_url(mProduct.getBuy_url());

                    editMarketProduct.setStorage_status(mProduct.getStatus());
                    editMarketProduct.setApprove_status(mProduct.getShelves());

                    adapter.notifyDataSetChanged();
                }
            }

        }
    }

}
