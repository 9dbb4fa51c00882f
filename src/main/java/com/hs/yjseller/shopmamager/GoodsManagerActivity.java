/*
 * Shows the shop's goods in a pull-to-refresh swipe list, filtered to either on-sale or
 * not-on-shelves goods and sorted by options chosen in a sort menu. Each request goes out through
 * GoodsRestUsage or CategoryRestUsage with a task ID, and every response comes back through
 * refreshUI, which updates the adapter, the shared goods counts in VKConstants and the empty view.
 * Two sort menus exist, one in the list header and one floating above the list. Each time either
 * one is dismissed, its state is copied to the other and the list reloads from page 1. A broadcast
 * receiver keeps the loaded rows in step with deletions, shelf changes and edits made on other
 * screens.
 */
package com.hs.yjseller.shopmamager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ShopManagerGoodsAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.database.UserSimpleDB;
import com.hs.yjseller.distmgr.DistMgrActivity;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.httpclient.CategoryRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.market.CategoriesActivity;
import com.hs.yjseller.market.PreviewActivity;
import com.hs.yjseller.market.ProductOperateActivity;
import com.hs.yjseller.market.SearchActivity;
import com.hs.yjseller.market.receiver.GoodsReceiverUtil;
import com.hs.yjseller.market.swipemenu.SwipeMenuCreatorImpl;
import com.hs.yjseller.shopmamager.house.MoveHouseActivity;
import com.hs.yjseller.shopmamager.house.StartGoodsNeedMoveActivity;
import com.hs.yjseller.utils.GoodsTipUtil;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.SelectAddGoodsDialog;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.GoodsSortMenuLayout;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenu;
import com.hs.yjseller.view.ISwipeMenuListview.SwipeMenuListView;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshSwipeMenuListView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_goods_manager)
public class GoodsManagerActivity extends BaseActivity implements View.OnClickListener, SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener, GoodsSortMenuLayout.OnSortMenuDismissListener {

    /**
     * These task IDs route each network response to its branch in refreshUI, so they must stay
     * distinct from one another.
     */
    private final int QUERY_WEICUSTOMER_PRODUCT_TASK_ID = 1001;
    private final int DELETE_PRODUCT_TASK_ID = 1002;
    private final int SHELVES_COUNT_TASK_ID = 1003;
    private final int GOODS_COUNT_TASK_ID = 1004;
    private final int CATEGORY_LIST_TASK_ID = 1005;
    /**
     * These are activity request codes. onActivityResult here acts only on request code 106, so
     * the others are not handled in this class.
     */
    private final int CLOUD_GOODS_REQUEST_CODE = 101;
    public static final int PRODUCT_DETAIL_REQUEST_CODE = 102;
    private final int ADD_PRODUCT_REQUEST_CODE = 103;
    public static final int EDIT_PRODUCT_REQUEST_CODE = 104;
    public static final int PRODUCT_OPERATE_REQUEST_CODE=105;
    /**
     * Holds the row whose delete request is in flight; refreshUI removes it on success. Only one
     * is tracked, so a second swipe-delete before the first response replaces it.
     */
    private MarketProduct delMarketProduct;
    private SelectAddGoodsDialog selectAddGoodsDialog;

    /**
     * The extra's value indexes VKConstants.SHOP_MANAGE_GUIDE_MENUS in initUI, and that entry's
     * boolean becomes the initial isShelves filter.
     */
    private static final String EXTRA_DEFAULT_SLIDEMENU_POSITION_KEY = "defaultSlideMenuPosition";
    private static final int SLIDEMENU_POSITION_SALES = 0;// 侧栏（出售中）
    private static final int SLIDEMENU_POSITION_NO_SHELVES = 1;// 侧栏（未上架）

    /**
     * Stays 0 (on sale) when the activity is started without the extra.
     */
    @Extra(EXTRA_DEFAULT_SLIDEMENU_POSITION_KEY)
    int defaultSlideMenuPosition = SLIDEMENU_POSITION_SALES;

    public static void startActivity(Context context) {
        GoodsManagerActivity_.intent(context).start();
    }

    /**
     * Opens the screen with the not-on-shelves entry preselected by passing index 1 as the extra.
     */
    public static void startActivityNoShelves(Context context) {
        GoodsManagerActivity_.intent(context).extra(EXTRA_DEFAULT_SLIDEMENU_POSITION_KEY, SLIDEMENU_POSITION_NO_SHELVES).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 106 with RESULT_OK, the returned product's status and shelves are
        // copied onto the first loaded row with the same master goods ID. Rows with an empty
        // master goods ID never match, and when nothing matches the list is left unchanged.
        switch (requestCode) {
            case 106:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        MarketProduct resultMarketProduct = (MarketProduct) data.getSerializableExtra("marketProduct");
                        ShopManagerGoodsAdapter adapter = (ShopManagerGoodsAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
                        if (resultMarketProduct != null && adapter != null) {
                            int count = adapter.getCount();
                            for (int i = 0; i < count; i++) {
                                MarketProduct marketProduct = adapter.getItem(i);
                                if (marketProduct != null) {
                                    if (!Util.isEmpty(marketProduct.getMaster_goods_id()) && marketProduct.getMaster_goods_id().equals(resultMarketProduct.getMaster_goods_id())) {
                                        marketProduct.setStatus(resultMarketProduct.getStatus());
                                        marketProduct.setShelves(resultMarketProduct.getShelves());
                                        // Only one row is updated, so the loop stops after the
                                        // first match.
                                        adapter.notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the setup done in initUI: closes the add-goods dialog and unregisters the
        // receiver registered by initReceiver.
        selectAddGoodsDialog.dismissAddGoodsDialog();
        if(goodsStateReceiver != null){
            unregisterReceiver(goodsStateReceiver);
        }
    }

    @Override
    public void initUI() {
        IStatistics.getInstance(this).pageStatistic("good_manage", "pv", "view");
        initReceiver();
        selectAddGoodsDialog = new SelectAddGoodsDialog(this);
        initListView();
        // Starting a touch scroll fades in the count tip. Stopping schedules a fade-out 1600 ms
        // later.
        pullToRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // A fling leaves the tip as it is.
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:// 停止滚动
                        // Cancels any pending fade-out so that only the latest stop counts. For
                        // example, stopping at 0 ms and again at 1000 ms hides the tip at 2600 ms,
                        // not at 1600 ms.
                        pullToRefreshListView.removeCallbacks(hiddenTipTxtViewAnimRunable);
                        pullToRefreshListView.postDelayed(hiddenTipTxtViewAnimRunable, 1600);
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:// 开始滚动
                        showTipTxtViewAnim();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll step so the floating menu follows the header menu's
                // position continuously.
                layoutTopMenuView();
            }
        });
        // Only clears isIniting after the first global layout. Nothing else in this class reads
        // that flag.
        pullToRefreshListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isIniting) {
                    isIniting = false;
                }
            }
        });
        // Applies the default filters as if the header menu had just been dismissed. With the
        // default extra 0, isShelves comes from SHOP_MANAGE_GUIDE_MENUS[0], the order field is the
        // first cloud order field, and the other filters are null. Because the header menu is
        // passed in, the floating copy takes its state.
        onMenuDismiss(goodsSortMenuLayout, VKConstants.SHOP_MANAGE_GUIDE_MENUS[defaultSlideMenuPosition].isValueBoolean(), GoodsRestUsage.CLOUD_GOODS_ORDER_FIELD[0], null, null, null, null, null, null);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        ResponseObj responseObj;
        MarketProduct marketProduct;
        List<MarketProduct> resultMarketProductList;
        ShopManagerGoodsAdapter adapter;
        switch (taskId) {
            // A pull-down response replaces the list and a pull-up response appends to it.
            // Example: pageNum 1 on pull-down clears and loads the first page, then becomes 2, and
            // the next pull-up requests page 2.
            case QUERY_WEICUSTOMER_PRODUCT_TASK_ID:
                if (msg.getIsSuccess()) {
                    responseObj = (ResponseObj) msg.getObj();
                    adapter = (ShopManagerGoodsAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
                    resultMarketProductList = null;
                    if (responseObj != null) {
                        resultMarketProductList = responseObj.getData_lists();
                    }
                    if (resultMarketProductList != null) {
                        if (isPullDownToRefresh) {
                            if (isShelves) {
                                // Only a pull-down in on-sale mode refreshes the shared on-sale
                                // count from the total result count.
                                VKConstants.SHELVES_GOODS_COUNT = responseObj.getTotal_results();
                            }
                            adapter.getDataList().clear();
                        }
                        adapter.getDataList().addAll(responseObj.getData_lists());
                        adapter.notifyDataSetChanged();
                        pageNum += 1;
                    } else {
                        // A "0" tag makes both tip animations do nothing, so the tip does not show
                        // a count of zero.
                        tipsTxtView.setTag("0");// 未上架或销售中的商品数量为0用于控制动画是否显示
                    }
                } else {
                    tipsTxtView.setTag("0");// 未上架或销售中的商品数量为0用于控制动画是否显示
                }
                // pageNum advances only after a response that carries a data list.
                // Only pull-down resets it to 1.
                pullToRefreshListView.onRefreshComplete();
                // Runs after every product response, success or failure, so the empty view follows
                // the adapter's current size.
                switchEmptyView();
                break;
            case DELETE_PRODUCT_TASK_ID:
                if (msg.getIsSuccess()) {
                    adapter = (ShopManagerGoodsAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
                    // Removes by object identity the row saved in delProduct, then lowers the
                    // shared counts. The on-sale count drops only if that row had shelves "1".
                    adapter.getDataList().remove(delMarketProduct);
                    adapter.notifyDataSetChanged();
                    if ("1".equals(delMarketProduct.getShelves())) {
                        GoodsTipUtil.shelvesSubGoodsCount();// 出售中的商品数量-1
                    }
                    GoodsTipUtil.wareHoseSubGoodsCount();// 总商品数量-1
                    GoodsReceiverUtil.sendDelGoodsReceiver(this, delMarketProduct.getId(), delMarketProduct.getWk_itemid());//发送删除商品广播
                    ToastUtil.showCenterForBusiness(this, "删除成功");
                } else {
                    ToastUtil.showCenter(this, "删除失败,请重试");
                }
                break;
            case SHELVES_COUNT_TASK_ID:
                // Shared counts change only on a numeric count. Otherwise the previous value
                // stays, and the tip keeps showing it.
                if (msg.getIsSuccess()) {
                    marketProduct = (MarketProduct) msg.getObj();
                    if (marketProduct != null && MathUtil.isNumber(marketProduct.getCount())) {
                        VKConstants.SHELVES_GOODS_COUNT = Integer.parseInt(marketProduct.getCount());
                    }
                }
                break;
            case GOODS_COUNT_TASK_ID:
                if (msg.getIsSuccess()) {
                    marketProduct = (MarketProduct) msg.getObj();
                    if (marketProduct != null && MathUtil.isNumber(marketProduct.getCount())) {
                        VKConstants.WARE_HOSE_GOODS_COUNT = Integer.parseInt(marketProduct.getCount());
                    }
                }
                break;
            case CATEGORY_LIST_TASK_ID:
                // Both sort menus get the same category list. An empty or missing list is passed
                // as null. A failed request leaves both menus as they were.
                if (msg.getIsSuccess()) {
                    responseObj = (ResponseObj) msg.getObj();
                    if (responseObj != null) {
                        List<Category> list = (ArrayList<Category>) responseObj.getDatalist();
                        if (list != null && list.size() > 0) {
                            goodsSortMenuLayout.initGoodsSortMenuData(list);
                            goodsSortMenuLayoutTemp.initGoodsSortMenuData(list);
                        } else {
                            goodsSortMenuLayout.initGoodsSortMenuData(null);
                            goodsSortMenuLayoutTemp.initGoodsSortMenuData(null);
                        }
                    } else {
                        goodsSortMenuLayout.initGoodsSortMenuData(null);
                        goodsSortMenuLayoutTemp.initGoodsSortMenuData(null);
                    }
                }
                break;
        }
        dismissProgressDialog();
    }

    /**
     * These actions are the ones GoodsStateReceiver compares against. An action added here also
     * needs its own branch there.
     */
    private void initReceiver(){
        goodsStateReceiver=new GoodsStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hs.yjseller.market.del.goods");
        intentFilter.addAction("com.hs.yjseller.market.downupshelves.goods");
        intentFilter.addAction("com.hs.yjseller.market.edit.goods");
        registerReceiver(goodsStateReceiver, intentFilter);
    }

    private void initHeaderView() {
        // The header holds the in-list sort menu and the empty view, so both scroll with the rows.
        topView = inflater.inflate(R.layout.goods_manager_header, null);
        topEmptyViewRelay = topView.findViewById(R.id.emptyRelay);
        topEmptyViewRelay.setVisibility(View.GONE);
        topMenuLinLay = topView.findViewById(R.id.topMenuLinLay);
        goodsSortMenuLayout = (GoodsSortMenuLayout) topView.findViewById(R.id.goodsSortMenuLayout);
        topView.findViewById(R.id.addGoodsTxtView).setOnClickListener(this);
        topView.findViewById(R.id.goodsCategoryTxtView).setOnClickListener(this);
        topView.findViewById(R.id.batchManagerTxtView).setOnClickListener(this);
        topView.findViewById(R.id.moveTxtView).setOnClickListener(this);
        topView.findViewById(R.id.customerSortTxtView).setOnClickListener(this);
        topView.findViewById(R.id.goodsDistMgrTxtView).setOnClickListener(this);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Must follow the emptyRelay lookup above, since initEmptyView reads topEmptyViewRelay.
        initEmptyView();
        // The header is added before the adapter is set in initListView. Older Android versions
        // require that order for ListView headers.
        pullToRefreshListView.getRefreshableView().addHeaderView(topView);
    }

    private void initListView() {
        initHeaderView();
        pullToRefreshListView.getRefreshableView().setMenuCreator(new SwipeMenuCreatorImpl(this));
        pullToRefreshListView.getRefreshableView().setOnMenuItemClickListener(this);
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        pullToRefreshListView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        pullToRefreshListView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);// 防止在滚动时出现黑色背景
        pullToRefreshListView.getRefreshableView().setAdapter(new ShopManagerGoodsAdapter(this));
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                // A pull-down resets paging and reloads categories and both counts along with the
                // products. A pull-up only asks for the next page, reusing the current pageNum and
                // filters.
                isPullDownToRefresh = true;
                pageNum = 1;
                requestCategory();
                requestCount();
                requestProduct();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                isPullDownToRefresh = false;
                requestProduct();
            }
        });
        goodsSortMenuLayout.setOnSortMenuDismissListener(this);
        goodsSortMenuLayoutTemp.setOnSortMenuDismissListener(this);
    }

    /**
     * Builds the tip text from the shared counts and stores the shown number as the tag that both
     * animations check. Not-on-shelves is total minus on-sale, clamped to 0. Example: 10 and 7
     * give 3, and 10 and 12 give 0.
     */
    private void showTipTxtViewAnim() {
        if (isShelves) {
            // A negative on-sale count is written back as 0 in the shared constant, not only in
            // the text.
            if (VKConstants.SHELVES_GOODS_COUNT < 0) {
                VKConstants.SHELVES_GOODS_COUNT = 0;
            }
            tipsTxtView.setText("共" + VKConstants.SHELVES_GOODS_COUNT + "件商品销售中");
            tipsTxtView.setTag("" + VKConstants.SHELVES_GOODS_COUNT);
        } else {
            int noShelvesCount = VKConstants.WARE_HOSE_GOODS_COUNT - VKConstants.SHELVES_GOODS_COUNT;
            if (noShelvesCount < 0) {
                noShelvesCount = 0;
            }
            tipsTxtView.setText("共" + noShelvesCount + "件商品未上架");
            tipsTxtView.setTag("" + noShelvesCount);
        }
        // Fades in only when the count is nonzero and the tip is not already fully visible, so
        // repeated touch scrolls don't restart the animation.
        if (!"0".equals(tipsTxtView.getTag()) && (tipsTxtView.getVisibility() != View.VISIBLE || tipsTxtView.getAlpha() != 1f)) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tipsTxtView, "alpha", 0f, 1f);
            objectAnimator.setDuration(400);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    tipsTxtView.setVisibility(View.VISIBLE);
                }
            });
            objectAnimator.start();
        }
    }

    private void hiddenTipTxtViewAnim() {
        // Mirrors the fade-in. The end state is INVISIBLE rather than GONE, so the tip keeps its
        // layout space and later fade-ins don't shift other views.
        if (!"0".equals(tipsTxtView.getTag()) && (tipsTxtView.getVisibility() != View.INVISIBLE || tipsTxtView.getAlpha() != 0f)) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tipsTxtView, "alpha", 1f, 0f);
            objectAnimator.setDuration(400);
            objectAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    tipsTxtView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    tipsTxtView.setVisibility(View.INVISIBLE);
                }
            });
            objectAnimator.start();
        }
    }

    /**
     * With no rows, the empty view is sized to fill the list below the header menu. Example: list
     * height 1200 and menu bottom 300 give 900. The height is set before the visibility change so
     * the new layout uses it.
     */
    private void switchEmptyView() {
        ShopManagerGoodsAdapter adapter = (ShopManagerGoodsAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
        if (adapter.getCount() == 0) {
            topEmptyViewRelay.getLayoutParams().height = pullToRefreshListView.getHeight() - topMenuLinLay.getBottom();
            topEmptyViewRelay.setVisibility(View.VISIBLE);
        } else {
            topEmptyViewRelay.setVisibility(View.GONE);
        }
    }

    private void initEmptyView() {
        TextView emptyTxtView = (TextView) topEmptyViewRelay.findViewById(R.id.emptyTxtView);
        emptyTxtView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.zw_icon3), null, null);
        emptyTxtView.setText("您还没有此类商品哦!");
        Button button = (Button) topEmptyViewRelay.findViewById(R.id.emptyBtn);
        // The button's text and click handler are set, but the button stays hidden.
        button.setVisibility(View.GONE);
        button.setText("添加商品");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAddGoodsDialog.showSelectAddGoodsDialog();
            }
        });
    }

    /**
     * top is the header menu's offset from the list's top edge. A negative value means it has
     * scrolled out of view, so the floating menu is shown in its place. The floating menu is
     * always laid out at max(top, 0) plus the topReLay height. Example: header top -150 and menu
     * top 100 give -50, so the floating menu is shown at topReLay's height.
     */
    private void layoutTopMenuView() {
        int top = topView.getTop() + topMenuLinLay.getTop();
        if (top < 0) {
            menuLinLay.setVisibility(View.VISIBLE);
            topMenuLinLay.setVisibility(View.INVISIBLE);
        } else {
            menuLinLay.setVisibility(View.INVISIBLE);
            topMenuLinLay.setVisibility(View.VISIBLE);
        }
        top = Math.max(top, 0) + topReLay.getMeasuredHeight();
        menuLinLay.layout(0, top, menuLinLay.getMeasuredWidth(), top + menuLinLay.getMeasuredHeight());
    }

    private void requestCount() {
        requestShelvesCount();
        requestGoodsSumCount();
    }

    private void requestShelvesCount() {
        GoodsRestUsage.shopGoodsShelvesCount(SHELVES_COUNT_TASK_ID, getIdentification(), this);
    }

    private void requestGoodsSumCount() {
        GoodsRestUsage.shopGoodsCount(GOODS_COUNT_TASK_ID, getIdentification(), this);
    }

    private void requestCategory() {
        CategoryRestUsage.categoryLists(CATEGORY_LIST_TASK_ID, getIdentification(), this);
    }

    /**
     * 非分类请求
     */
    private void requestProduct() {
        // The sort direction is always DESC, and the shelves filter is sent as "1" for on-sale and
        // "0" for not-on-shelves.
        GoodsRestUsage.weiCategoryGoodsNoCategoryId(this,
                QUERY_WEICUSTOMER_PRODUCT_TASK_ID,
                getIdentification(),
                pageNum,
                is_recommend,
                is_top,
                orderField,
                categorys,
                "DESC",
                isShelves ? "1" : "0",
                wp_commission_ratio,
                product_type,
                source
        );
    }

    public void requestDelProduct(String delStr) {
        // The dialog shown here is dismissed in refreshUI when the delete response arrives.
        showProgressDialog();
        GoodsRestUsage.delete(DELETE_PRODUCT_TASK_ID, getIdentification(), this, delStr);
    }

    /**
     * Saves the row before sending the request so that the success branch in refreshUI knows which
     * row to remove. A null item sends nothing.
     */
    private void delProduct(int position) {
        ShopManagerGoodsAdapter adapter = (ShopManagerGoodsAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
        MarketProduct marketProduct = adapter.getItem(position);
        if (marketProduct != null) {
            delMarketProduct = marketProduct;
            requestDelProduct(marketProduct.getWk_itemid());
        }
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Only the first swipe-menu button, index 0, deletes. Other indexes do nothing here.
        if (index == 0) {
            delProduct(position);
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header views take the first list positions, so the header count is subtracted to get the
        // adapter index. Example: position 3 with one header is adapter item 2.
        position = position - pullToRefreshListView.getRefreshableView().getHeaderViewsCount();
        ShopManagerGoodsAdapter adapter = (ShopManagerGoodsAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
        MarketProduct marketProduct = adapter.getItem(position);
        if (marketProduct != null) {
            ProductOperateActivity.startActivity(this,marketProduct);
        }
    }

    @Click(R.id.preViewTxtView)
    public void preViewClick() {
        // Copies only the title, location and logo of the application's shop into a new Shop for
        // the preview screen.
        Shop shop = new Shop();
        shop.setTitle(VkerApplication.getInstance().getShop().getTitle());
        shop.setLocation(VkerApplication.getInstance().getShop().getLocation());
        shop.setLogo(VkerApplication.getInstance().getShop().getLogo());
        Intent it = new Intent(this, PreviewActivity.class);
        it.putExtra("title", shop.getTitle());
        it.putExtra("url", shop.getLocation());
        it.putExtra("shop", shop);
        startActivity(it);
    }

    @Click(R.id.searchClickRelay)
    public void searchClick() {
        SearchActivity.startActivityGoodSelf(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goodsCategoryTxtView:
                IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "category", "tap");
                CategoriesActivity.startActivity(this, "商品分类", false);
                break;
            case R.id.addGoodsTxtView:
                IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "addgoods", "tap");
                selectAddGoodsDialog.showSelectAddGoodsDialog();
                break;
            case R.id.goodsDistMgrTxtView:
            {
                IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "distribution", "tap");
                Shop shop = VkerApplication.getInstance().getShop();
                Intent it = new Intent(this, DistMgrActivity.class);
                // An empty shop ID is sent when the application has no shop.
                it.putExtra("ShopId", shop == null ? "" : shop.getShop_id());
                startActivity(it);
            }
            break;
            case R.id.batchManagerTxtView://batch manager
                IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "bulk", "tap");
                GoodsBatchManageActivity.startActivity(this);
                break;
            case R.id.moveTxtView://move
                // The stored "move_house_id" flag picks which moving screen opens.
                if (UserSimpleDB.getUserBooleanFalse(this, "move_house_id")) {
                    StartGoodsNeedMoveActivity.startActivity(this);
                } else {
                    MoveHouseActivity.startActivity(this);
                }
                break;
            case R.id.customerSortTxtView://custom sort
                CategoriesActivity.startActivity(this, "自定义排序", true);
                break;
        }
    }

    /**
     * These query filters are set only by onMenuDismiss and are sent with every product request.
     * Null means that filter is left unset.
     */
    private String source = null;
    private String is_recommend = null;
    private String product_type = null;
    private String is_top = null;
    private String orderField;
    private String wp_commission_ratio = null;
    private String categorys = null;
    private boolean isShelves;//for filter the shelves
    /**
     * The header copy of the sort menu, assigned in initHeaderView. goodsSortMenuLayoutTemp is the
     * second copy, from the activity layout, and onMenuDismiss keeps the two in step.
     */
    private GoodsSortMenuLayout goodsSortMenuLayout;
    @ViewById
    GoodsSortMenuLayout goodsSortMenuLayoutTemp;
    @ViewById
    TextView orderTxtView;
    @ViewById
    RelativeLayout topReLay;
    @ViewById
    View menuLinLay;
    @ViewById
    TextView tipsTxtView;
    @ViewById
    PullToRefreshSwipeMenuListView pullToRefreshListView;

    private View topView;
    private View topEmptyViewRelay;
    private View topMenuLinLay;

    private GoodsStateReceiver goodsStateReceiver;
    /**
     * Decides whether the next product response replaces the list or appends to it. It starts
     * true, so the first load replaces.
     */
    private boolean isPullDownToRefresh = true;
    private boolean isOrderBySelectClick = false;
    private boolean isIniting = true;
    /**
     * Kept in a field so that removeCallbacks in the scroll listener can cancel the exact instance
     * that was posted.
     */
    private Runnable hiddenTipTxtViewAnimRunable = new Runnable() {
        @Override
        public void run() {
            hiddenTipTxtViewAnim();
        }
    };

    @Override
    public void onMenuDismiss(GoodsSortMenuLayout goodsSortMenuLayout, boolean isShelves, String orderField,
                              String wp_commission_ratio, String is_recommend,String is_top,
                              String product_type,String source,String categorys) {
        // Copies the dismissed menu's state onto the other copy so the header and floating menus
        // always show the same filters.
        if (goodsSortMenuLayout == this.goodsSortMenuLayout) {
            goodsSortMenuLayoutTemp.cloneStatus(goodsSortMenuLayout);
        } else {
            this.goodsSortMenuLayout.cloneStatus(goodsSortMenuLayout);
        }

        this.isShelves = isShelves;
        this.orderField = orderField;
        this.wp_commission_ratio = wp_commission_ratio;
        this.is_recommend = is_recommend;
        this.is_top = is_top;
        this.product_type=product_type;
        this.source=source;
        this.categorys = categorys;
        // Reloads only when an order field is set. The other filter changes are stored and take
        // effect on the next refresh.
        if (!Util.isEmpty(orderField)) {
            pullToRefreshListView.setTopRefreshing();
        }
    }

    /**
     * Matches a broadcast product to a loaded row by wk_itemid. A broadcast with an empty
     * wk_itemid never matches.
     */
    public class GoodsStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                MarketProduct mProduct=null;
                try {
                    mProduct = (MarketProduct) intent.getSerializableExtra("marketProduct");
                }catch(Exception e){
                    e.printStackTrace();
                }
                if (mProduct == null) {
                    return;
                }
                MarketProduct editMarketProduct=null;
                ShopManagerGoodsAdapter adapter=(ShopManagerGoodsAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
                int count = adapter.getCount();
                for(int i=0;i<count;i++){
                    MarketProduct marketProduct=adapter.getItem(i);
                    if(marketProduct==null){
                        continue;
                    }
                    if(!Util.isEmpty(mProduct.getWk_itemid()) && mProduct.getWk_itemid().equals(marketProduct.getWk_itemid())){
                        editMarketProduct=marketProduct;
                        break;
                    }
                }
                // A shelf change for a product not in this list can mean the product now belongs
                // here, so the whole list reloads. Deletes and edits of rows not loaded are
                // ignored.
                if(editMarketProduct==null){//没在数据集中找到
                    if ("com.hs.yjseller.market.downupshelves.goods".equals(intent.getAction())) {//上下架
                        pullToRefreshListView.setTopRefreshing();//网络刷新
                    }
                }else {//数据集中找到
                    if ("com.hs.yjseller.market.del.goods".equals(intent.getAction())) {//删除
                        // Counts are requested again from the server, since the shared tip counts
                        // may now be out of date.
                        requestCount();
                        adapter.getDataList().remove(editMarketProduct);
                        adapter.notifyDataSetChanged();
                    }else if ("com.hs.yjseller.market.downupshelves.goods".equals(intent.getAction())) {//上下架
                        requestCount();
                        // After a shelf change, the row is removed only if it no longer fits the
                        // current filter: shelves "0" on the on-sale list, or "1" on the
                        // not-on-shelves list.
                        if(isShelves){//上架列表
                            if("0".equals(mProduct.getShelves())){//下架 移除
                                adapter.getDataList().remove(editMarketProduct);
                                adapter.notifyDataSetChanged();
                            }
                        }else{//未上架
                            if("1".equals(mProduct.getShelves())){//上架 移除
                                adapter.getDataList().remove(editMarketProduct);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }else if ("com.hs.yjseller.market.edit.goods".equals(intent.getAction())) {//更新商品
                        // Edits update the row in place. Only the title, index image and SKU are
                        // copied, and other fields keep their loaded values.
                        editMarketProduct.setTitle(mProduct.getTitle());
                        editMarketProduct.setIndex_image(mProduct.getIndex_image());
                        editMarketProduct.setSku(mProduct.getSku());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }
}
