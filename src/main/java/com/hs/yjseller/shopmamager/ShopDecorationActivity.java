/*
 * Shows a shop-decoration screen: a pull-to-refresh list whose header holds the shop's signboard
 * carousel, logo, name and WeChat id, above the shop's hot products laid out two per row, plus a
 * bottom pager for picking a template. Pulling down reloads the shop detail and the first product
 * page, and pulling up loads the next page; each reply comes back through refreshUI keyed by a
 * task id. The carousel auto-advances on a Timer that is stopped on pause, on destroy and on
 * touch, and restarted on resume, after a touch ends and after the slides are refilled. When the
 * last slide would wrap, an overlay image of the first slide is animated in so the loop looks
 * continuous. Leaving by the back button or back key saves the template first if the chosen page
 * differs from the shop's stored template id.
 */
package com.hs.yjseller.shopmamager;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ShopDecorBottomMenuPagerAdapter;
import com.hs.yjseller.adapters.ShopDecorationAdapter;
import com.hs.yjseller.adapters.ShopSignboardPagerAdapter;
import com.hs.yjseller.base.BaseFragmentActivity;
import com.hs.yjseller.entities.GoodStuffPage;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.httpclient.ShopRestUsage;
import com.hs.yjseller.market.PreviewActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.ToastUtil;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @Description: 店铺装饰
 */
@Deprecated
@EActivity(R.layout.activity_shop_decoration)
public class ShopDecorationActivity extends BaseFragmentActivity implements View.OnTouchListener {

    /**
     * The three task ids tell refreshUI which request a reply belongs to; the request code matches
     * the slideshow manager's result in onActivityResult.
     */
    private final int SHOP_DETAIL_TASK_ID = 1001, HOT_PRODUCT_TASK_ID = 1002, EDIT_TEMPLATE_TASK_ID = 1003, MANAGER_SLIDE_SHOW_REQUEST_CODE = 101;

    @ViewById
    RelativeLayout topReLay;
    @ViewById
    View titleBgView;
    @ViewById
    TextView titleTxtView;
    @ViewById
    Button rightBtn;
    @ViewById
    ViewPager bottomMenuViewPager;
    @ViewById
    PullToRefreshListView pullToRefreshListView;
    @ViewById
    TextView preTxtView, nextTxtView;
    @ViewById
    RelativeLayout bottomRelay;

    /**
     * Header views found in initHeaderView, since they live in the inflated list header and not in
     * the activity layout.
     */
    private TextView shopNameTxtView, weChatTxtView, hotProductLabelTxtView;
    private View topView, weChatLinLay;
    private ImageView lastImgView;
    private ViewPager viewPager;
    CircleImageView logoCircleImgView;
    private Shop shop;

    /**
     * Carousel auto-switch timer; null whenever switching is stopped, so startAutoSwitch always
     * builds a new one.
     */
    private Timer timer;
    /**
     * Pager created in code and only handed to the circle indicator; it holds the same image list
     * as viewPager so the indicator has one dot per image.
     */
    private ViewPager hiddenViewPager;

    /**
     * Posted on viewPager after a touch ends, so cancelAutoSwitch can remove it with
     * removeCallbacks on the same view.
     */
    private final Runnable restartAutoSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            startAutoSwitch();
        }
    };

    /**
     * Shared by both title-bar fades: while one fade runs, calls to start either fade are ignored
     * so they never overlap.
     */
    private boolean isAniming = false;

    /**
     * Tells the hot-product reply whether to clear the list first (pull down) or append to it
     * (pull up).
     */
    private boolean isPullDownToRefresh = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The slideshow manager returns the edited shop; the running timer is stopped before the
        // pages are refilled, and fillViewPagerData restarts it when there are images.
        switch (requestCode) {
            case MANAGER_SLIDE_SHOW_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    shop = (Shop) data.getSerializableExtra("shop");
                    cancelAutoSwitch();
                    fillViewPagerData();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the carousel each time the screen returns; startAutoSwitch does nothing until
        // the pager has more than one page.
        startAutoSwitch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelAutoSwitch();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelAutoSwitch();
    }

    @Override
    public void initUI() {
        titleTxtView.setText("店铺装饰");
        topReLay.setBackgroundColor(Color.TRANSPARENT);// 透明背景
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("预览");

        // Each bottom-menu page is one template; page index plus one is the template id sent to
        // the server.
        bottomMenuViewPager.setAdapter(new ShopDecorBottomMenuPagerAdapter(ShopDecorationActivity.this));
        initHeaderView();
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT));
        pullToRefreshListView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));// 隐藏
        pullToRefreshListView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        pullToRefreshListView.getRefreshableView().setAdapter(new ShopDecorationAdapter(this));

        // Pull down resets to page 1 and reloads both shop detail and products; pull up only asks
        // for the next product page using the current pageNum.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDownToRefresh = true;
                pageNum = 1;
                requestShopDetail();
                requestHotProduct();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDownToRefresh = false;
                requestHotProduct();
            }
        });

        pullToRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // At the top of the list the title background fades out; further down it fades in
                // only once the header has scrolled more than half its height off screen, e.g. a
                // 600px header needs getTop below -300.
                if (firstVisibleItem == 0) {
                    hiddenTitleBgView();
                } else {
                    if (Math.abs(topView.getTop()) > topView.getMeasuredHeight() / 2) {
                        showTitleBgView();
                    }
                }
            }
        });
        // Puts the list into its top refreshing state on entry.
        pullToRefreshListView.setTopRefreshing();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case SHOP_DETAIL_TASK_ID:
                // On failure the screen cannot work without the shop, so it shows a toast and
                // closes.
                if (msg.getIsSuccess()) {
                    shop = (Shop) msg.getObj();

                    // An empty logo URI falls back to the zwtx placeholder.
                    DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .showImageForEmptyUri(R.drawable.zwtx).cacheInMemory(true)
                            .cacheOnDisk(true).build();
                    ImageLoader.getInstance().displayImage(shop.getLogo(), logoCircleImgView, options);

                    shopNameTxtView.setText(shop.getTitle());

                    // INVISIBLE rather than GONE keeps the header layout the same whether or not a
                    // WeChat id exists.
                    if (Util.isEmpty(shop.getWechat_id())) {
                        weChatLinLay.setVisibility(View.INVISIBLE);
                    } else {
                        weChatLinLay.setVisibility(View.VISIBLE);
                        weChatTxtView.setText(shop.getWechat_id());
                    }
                    // The slides and template page are filled only after the shop arrives, because
                    // both read from it.
                    fillViewPagerData();
                    initTemplate();
                } else {
                    ToastUtil.show(this, "获取店铺信息失败");
                    finish();
                }
                break;
            case HOT_PRODUCT_TASK_ID:
                if (msg.getIsSuccess()) {
                    ResponseObj responseObj = (ResponseObj) msg.getObj();
                    // The ListView wraps the adapter in a HeaderViewListAdapter once a header is
                    // added, so the ShopDecorationAdapter has to be unwrapped.
                    HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) pullToRefreshListView.getRefreshableView().getAdapter();
                    ShopDecorationAdapter adapter = (ShopDecorationAdapter) headerViewListAdapter.getWrappedAdapter();
                    if (responseObj != null && responseObj.getData_lists() != null) {
                        hotProductLabelTxtView.setText("热卖商品(" + responseObj.getTotal_results() + ")");

                        if (isPullDownToRefresh) {
                            adapter.getDataList().clear();
                        }

                        List<MarketProduct> responseMarketProductList = responseObj.getData_lists();
                        List<GoodStuffPage> goodStuffPageList = new ArrayList<>();
                        // Pairs products into rows of up to two: five products give rows [0,1],
                        // [2,3] and [4].
                        for (int i = 0; i < responseObj.getData_lists().size(); i += 2) {
                            List<MarketProduct> marketProductList = new ArrayList<>();
                            marketProductList.add(responseMarketProductList.get(i));
                            if ((i + 1) < responseObj.getData_lists().size()) {
                                marketProductList.add(responseMarketProductList.get(i + 1));
                            }
                            goodStuffPageList.add(new GoodStuffPage(marketProductList));
                        }

                        adapter.getDataList().addAll(goodStuffPageList);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Runs whether or not the request succeeded, so the refresh indicator is always
                // dismissed and the next pull-up asks for the following page.
                pageNum++;
                pullToRefreshListView.onRefreshComplete();
                break;
            case EDIT_TEMPLATE_TASK_ID:
                if (msg.getIsSuccess()) {
                    ToastUtil.show(this, "模板保存成功");
                } else {
                    ToastUtil.show(this, "模板保存失败");
                }
                // The save reply closes the screen either way, because saving is only triggered on
                // the way out.
                D.dismissProgress();
                finish();
                break;
        }
    }

    private void initHeaderView() {
        topView = inflater.inflate(R.layout.activity_shop_decoration_top, null);

        // The slideshow area opens the slideshow manager through onClick.
        topView.findViewById(R.id.slideshowLinLay).setOnClickListener(this);

        lastImgView = (ImageView) topView.findViewById(R.id.lastImgView);
        viewPager = (ViewPager) topView.findViewById(R.id.viewPager);
        final CirclePageIndicator circlePageIndicator = (CirclePageIndicator) topView.findViewById(R.id.circlePageIndicator);
        logoCircleImgView = (CircleImageView) topView.findViewById(R.id.logoCircleImgView);
        shopNameTxtView = (TextView) topView.findViewById(R.id.shopNameTxtView);

        weChatTxtView = (TextView) topView.findViewById(R.id.weChatTxtView);
        weChatLinLay = topView.findViewById(R.id.weChatLinLay);
        hotProductLabelTxtView = (TextView) topView.findViewById(R.id.hotProductLabelTxtView);

        // The visible pager and the indicator's pager get adapters built with different flags; the
        // page listener below keeps the indicator in step.
        hiddenViewPager = new ViewPager(this);
        hiddenViewPager.setAdapter(new ShopSignboardPagerAdapter(this, false));
        circlePageIndicator.setViewPager(hiddenViewPager);

        viewPager.setAdapter(new ShopSignboardPagerAdapter(this, true));
        viewPager.setOnTouchListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ShopSignboardPagerAdapter adapter = (ShopSignboardPagerAdapter) viewPager.getAdapter();
                // The visible pager's position is mapped to an image index before it reaches the
                // indicator, since the two pagers may number pages differently.
                circlePageIndicator.setCurrentItem(adapter.getPageIndexByPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Page-change duration of 430 ms matches startSwitchAnim, so the wrap-around slide moves
        // at the same speed as a normal step.
        ViewPagerUtil.setAnimDuration(viewPager, 430);
        pullToRefreshListView.getRefreshableView().addHeaderView(topView);
    }

    private void requestShopDetail() {
        ShopRestUsage.detail(SHOP_DETAIL_TASK_ID, getIdentification(), this);
    }

    private void requestHotProduct() {
        // Requests the hot products page by page, sending pageNum as a string.
        GoodsRestUsage.queryWeiCustomerShelvesProduct(HOT_PRODUCT_TASK_ID, getIdentification(), this, null, pageNum + "");
    }

    private void requestSaveTemplate() {
        D.showProgress(this, "正在保存模板设置...");
        // Sends the chosen template as bottom page index plus one, e.g. page 2 becomes template
        // "3".
        ShopRestUsage.edit(EDIT_TEMPLATE_TASK_ID, getIdentification(), this, (bottomMenuViewPager.getCurrentItem() + 1) + "");
    }

    private void fillViewPagerData() {
        if (shop != null) {
            List<String> imgUrlList = shop.getShopSigns();
            // An empty sign list leaves the pagers as they were and only clears the overlay image.
            if (imgUrlList.size() != 0) {
                ShopSignboardPagerAdapter adapter = (ShopSignboardPagerAdapter) viewPager.getAdapter();
                adapter.clear();
                adapter.getDataList().addAll(imgUrlList);
                // The adapter is set again after its data changes so the pager rebuilds its pages
                // from the new list.
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(0, true);

                ShopSignboardPagerAdapter hiddenAdapter = (ShopSignboardPagerAdapter) hiddenViewPager.getAdapter();
                hiddenAdapter.clear();
                hiddenAdapter.getDataList().addAll(imgUrlList);
                hiddenViewPager.setAdapter(hiddenAdapter);
                // The overlay gets the first image so the wrap-around animation can slide it in
                // after the last slide.
                initLastImgView(imgUrlList.get(0));
                startAutoSwitch();
            } else {
                initLastImgView(null);// 清空第二个ImgView
            }
        }
    }

    private void initLastImgView(String url) {
        // Clears any old bitmap first, so a null url leaves the overlay empty.
        lastImgView.setImageBitmap(null);
        if (url != null) {
            // Sizes the overlay to the pager once, the first time its width is still 0, so it
            // covers exactly the pager area during the slide.
            if (lastImgView.getLayoutParams().width == 0) {
                lastImgView.getLayoutParams().width = viewPager.getMeasuredWidth();
                lastImgView.getLayoutParams().height = viewPager.getMeasuredHeight();
            }
            ImageLoaderUtil.display(this, url, lastImgView);
        }
    }

    private void initTemplate() {
        if (shop != null) {
            bottomRelay.setVisibility(View.VISIBLE);
            // Non-numeric template ids leave the bottom pager on its current page; a numeric id
            // selects page id minus one, e.g. "2" selects page 1.
            if (MathUtil.isNumber(shop.getTemplate_id())) {
                int templateId = Integer.parseInt(shop.getTemplate_id());
                int childIndex = templateId - 1;
                bottomMenuViewPager.setCurrentItem(childIndex);
            }
        }
    }

    private void startAutoSwitch() {
        // Cancels first so at most one timer exists, even when called from onResume and
        // fillViewPagerData in turn.
        cancelAutoSwitch();
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 1) {
            timer = new Timer();
            // First tick after 1 s, then every 4 s; Timer runs on its own thread, so the pager is
            // moved on the UI thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ShopSignboardPagerAdapter adapter = (ShopSignboardPagerAdapter) viewPager.getAdapter();
                            // Counts real images, which may differ from the pager's page count
                            // checked above.
                            int count = adapter.getDataCount();
                            if (count > 1) {
                                int nextPosition = viewPager.getCurrentItem() + 1;
                                // With 3 images on item 2, next is 3 and 3 % 3 is 0, so the
                                // overlay animation plays instead of paging; from item 0 the pager
                                // simply moves to item 1.
                                if (nextPosition % count == 0) { // 退回第一张图片
                                    startSwitchAnim();
                                } else {
                                    viewPager.setCurrentItem(nextPosition, true);
                                }
                            }
                        }
                    });

                }
            }, 1000, 4000);
        }
    }

    private void cancelAutoSwitch() {
        if (viewPager != null) {
            // Drops a restart still pending from a touch so it cannot start a new timer after
            // cancelling.
            viewPager.removeCallbacks(restartAutoSwitchRunnable);
        }
        if (timer != null) {
            // A cancelled Timer cannot take new tasks, which is why the field is then cleared.
            timer.cancel();
        }
        timer = null;
    }

    /**
     * 控制第一个ViewPager向左移动到view总宽度长度,同时第二个ImageView的位移从1倍宽度变化到0
     */
    private void startSwitchAnim() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(430);
        // Both views move by one width over the same 430 ms, so the overlay ends exactly where the
        // pager started.
        animatorSet.playTogether(ObjectAnimator.ofFloat(viewPager, "translationX", new float[]{0, -viewPager.getMeasuredWidth()}),
                ObjectAnimator.ofFloat(lastImgView, "translationX", new float[]{lastImgView.getMeasuredWidth(), 0}));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                lastImgView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Jumps back to item 0 without animation while the overlay still covers the pager,
                // then hides the overlay and resets both translations for the next loop.
                viewPager.setCurrentItem(0, false);
                lastImgView.setVisibility(View.INVISIBLE);
                ViewHelper.setTranslationX(viewPager, 0);
                ViewHelper.setTranslationX(lastImgView, 0);
            }
        });
        animatorSet.start();
    }

    /**
     * 部分item全部显示到屏幕后,显示titlebar
     */
    private void showTitleBgView() {
        // Fades in only from a partial or zero alpha; isAniming is set here and not only in
        // onAnimationStart so a second scroll event in the same frame cannot start another fade.
        if (!isAniming) {
            if (titleBgView.getAlpha() != 1) {
                isAniming = true;
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(titleBgView, "alpha", new float[]{0, 1});
                objectAnimator.setDuration(400);
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAniming = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAniming = false;
                    }
                });
                objectAnimator.start();
            }
        }
    }

    /**
     * header开始出现在屏幕后,隐藏titlebar
     */
    private void hiddenTitleBgView() {
        if (!isAniming) {
            // Skips the fade when already fully transparent, so repeated scroll events at the top
            // do nothing.
            if (titleBgView.getAlpha() != 0) {
                isAniming = true;
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(titleBgView, "alpha", new float[]{1, 0});
                objectAnimator.setDuration(400);
                objectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAniming = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        isAniming = false;
                    }
                });
                objectAnimator.start();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops auto-switching while the finger is down so the timer cannot move the page
                // under the user.
                cancelAutoSwitch();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A new touch removes any pending restart, and each restart cancels the
                // previous timer, so only one timer survives.
                viewPager.postDelayed(restartAutoSwitchRunnable, 4000);
                break;
        }
        // Returns false so the pager still receives the touch and can be swiped.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.slideshowLinLay:
                // The slideshow manager needs the loaded shop; before it arrives the click is
                // ignored.
                if (shop != null) {
                    SlideshowManagerActivity.startActivityForResult(this, shop, MANAGER_SLIDE_SHOW_REQUEST_CODE);
                }
                break;
        }
    }

    @Click(R.id.preTxtView)
    public void preClick() {
        int currBottomPosition = bottomMenuViewPager.getCurrentItem();
        currBottomPosition--;
        // Wraps from the first template to the last one.
        if (currBottomPosition < 0) {
            currBottomPosition = bottomMenuViewPager.getAdapter().getCount() - 1;
        }
        bottomMenuViewPager.setCurrentItem(currBottomPosition);
    }

    @Click(R.id.nextTxtView)
    public void nextClick() {
        int currBottomPosition = bottomMenuViewPager.getCurrentItem();
        currBottomPosition++;
        // Wraps from the last template back to the first one.
        if (currBottomPosition > bottomMenuViewPager.getAdapter().getCount() - 1) {
            currBottomPosition = 0;
        }
        bottomMenuViewPager.setCurrentItem(currBottomPosition);
    }

    @Click(R.id.rightBtn)
    public void preViewClick() {
        // Preview uses the shop's title and location, so it does nothing until the shop is loaded.
        if (shop != null) {
            Intent it = new Intent(this, PreviewActivity.class);
            it.putExtra("title", shop.getTitle());
            it.putExtra("url", shop.getLocation());
            it.putExtra("shop",shop);
            startActivity(it);
        }
    }

    private void saveTemplate() {
        if (shop != null) {// 如果模板有更改就进行保存
            // Compares the chosen template id, page index plus one, with the stored id as strings;
            // equal means no change, so the screen just closes.
            String currTemplate = (bottomMenuViewPager.getCurrentItem() + 1) + "";
            if (currTemplate.equals(shop.getTemplate_id())) {
                finish();
            } else {
                // The screen closes only when the save reply arrives in refreshUI.
                requestSaveTemplate();
            }
        } else {
            finish();
        }
    }

    @Override
    public void backClick(View view) {
        // The title-bar back button takes the same save-then-close path as the back key.
        saveTemplate();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the down event of the back key is consumed and routed through saveTemplate; every
        // other key event goes to the default handling.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) { //按下的如果是BACK
            saveTemplate();
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

}
