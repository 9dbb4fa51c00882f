/*
 * Shows the seller's own shop: a header with the shop name, domain, logo and shortcut buttons,
 * above a pull-to-refresh, swipe-to-delete list of the shop's goods filtered by a sort menu. Each
 * load is a REST request tagged with a task id, and all results come back to refreshUI. There they
 * fill the adapter, update the global on-shelf and warehouse counts in VKConstants, or feed
 * category lists to both sort menus. Two copies of the sort menu exist, one inside the list header
 * and one floating over the list; onMenuDismiss keeps them in step, and layoutTopMenuView picks
 * the visible one on each scroll. A registered broadcast receiver patches or removes rows when
 * goods are deleted, moved on or off the shelf, or edited on other screens.
 */
package com.hs.yjseller.shopmamager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ShopManagerGoodsAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseFragmentActivity;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.httpclient.CategoryRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.market.PreviewActivity;
import com.hs.yjseller.market.ProductOperateActivity;
import com.hs.yjseller.market.SearchActivity;
import com.hs.yjseller.market.receiver.GoodsReceiverUtil;
import com.hs.yjseller.market.swipemenu.SwipeMenuCreatorImpl;
import com.hs.yjseller.shopmamager.settings.ShopManagerQRCodeActivity;
import com.hs.yjseller.shopmamager.settings.ShopManagerSettingActivity;
import com.hs.yjseller.utils.GoodsTipUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.SelectAddGoodsDialog;
import com.hs.yjseller.utils.ShareUtil;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShopManagerActivity extends BaseFragmentActivity implements View.OnClickListener, SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener, GoodsSortMenuLayout.OnSortMenuDismissListener{
    /**
     * Views from the activity layout, looked up in initialUI. menuLinLay is the floating bar that
     * takes the place of the header's topMenuLinLay once that bar scrolls above the list top, and
     * goodsSortMenuLayout is the sort menu that belongs to it.
     */
    Button rightBtn;
    LinearLayout searchLinLay;
    PullToRefreshSwipeMenuListView pullToRefreshListView;
    GoodsSortMenuLayout goodsSortMenuLayout;
    View menuLinLay;
    RelativeLayout topReLay;
    LinearLayout bottomLinLay;
    TextView tipsTxtView;
    TextView orderTxtView;

    /**
     * Widgets of the list header, looked up in initHeaderView. They stay null until initListView
     * has run, so initShopInfoTxt, switchEmptyView and layoutTopMenuView depend on onCreate
     * calling it first.
     */
    private View topView;
    private TextView shopNameTxtView;
    private TextView domainNameTxtView;

    private TextView orderHeaderTxtView;
    private View topMenuLinLay;
    private View topEmptyViewRelay;
    private GoodsSortMenuLayout goodsSortMenuLayoutTemp;
    /**
     * Row whose delete request is in flight, read back when the DELETE_PRODUCT_TASK_ID result
     * arrives. Only one is held, so a second delete before the first answer replaces it.
     */
    private MarketProduct delMarketProduct;
    private CircleImageView shopLogoImgView;

    private GoodsStateReceiver goodsStateReceiver;

    private SelectAddGoodsDialog selectAddGoodsDialog;

    /**
     * Task ids passed to the REST helpers and handed back as taskId to refreshUI, where they pick
     * the switch branch. Because they are compile-time constants used as case labels, two sharing
     * a value would not compile.
     */
    private final int QUERY_WEICUSTOMER_PRODUCT_TASK_ID = 1001;
    private final int DELETE_PRODUCT_TASK_ID = 1002;
    private final int SHELVES_COUNT_TASK_ID = 1003;
    private final int GOODS_COUNT_TASK_ID = 1004;
    private final int CATEGORY_LIST_TASK_ID = 1005;

    /**
     * Request codes for activity results. Of these, only GOODS_DETAIL_REQUEST_CODE is handled in
     * onActivityResult here; the cloud-goods screen is started with CLOUD_GOODS_REQUEST_CODE, but
     * its result is not inspected.
     */
    public final static int PRODUCT_DETAIL_REQUEST_CODE = 102;
    private final int CLOUD_GOODS_REQUEST_CODE = 101;
    public final static int EDIT_PRODUCT_REQUEST_CODE = 104;
    private final int ADD_PRODUCT_REQUEST_CODE = 103;
    public final static int PRODUCT_OPERATE_REQUEST_CODE = 105;
    public final static int GOODS_DETAIL_REQUEST_CODE = 106;

    /**
     * True when the list shows goods on the shelf (sent as "1"), false for goods not on the shelf
     * (sent as "0"). Only onMenuDismiss sets it, and it also decides which count the tip text
     * shows.
     */
    private boolean isShelves;
    private int currSlideMenuPosition = -1;

    /**
     * Current filters copied from the sort menu in onMenuDismiss and sent unchanged with every
     * requestProduct call; null when the menu supplied none.
     */
    private String wp_commission_ratio = null;
    private String is_recommend = null;
    private String is_top = null;
    private String product_type = null;
    private String source = null;
    private String orderField;
    private String categorys = null;
    /**
     * Read in refreshUI: true makes the next page replace the list, false appends it.
     */
    private boolean isPullDownToRefresh = true;
    private boolean isOrderBySelectClick = false;

    /**
     * Only the goods-detail result is handled. The returned product is matched to a loaded row by
     * master goods id, and that row's status and shelf flag are updated in place, so the list
     * refreshes without a reload. Rows with an empty master id never match, and only the first
     * match is changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case GOODS_DETAIL_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    MarketProduct resultMarketProduct = (MarketProduct) data.getSerializableExtra("marketProduct");
                    ShopManagerGoodsAdapter adapter = (ShopManagerGoodsAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
                    if (resultMarketProduct != null && adapter != null) {
                        int count = adapter.getCount();
                        for (int i = 0; i < count; i++) {
                            MarketProduct marketProduct = adapter.getItem(i);
                            if (marketProduct != null && !Util.isEmpty(marketProduct.getMaster_goods_id()) && marketProduct.getMaster_goods_id().equals(resultMarketProduct.getMaster_goods_id())) {
                                marketProduct.setStatus(resultMarketProduct.getStatus());
                                marketProduct.setShelves(resultMarketProduct.getShelves());
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Re-reads the shared Shop each time the screen comes back, so changes made to it while
     * another screen was in front show in the header.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initShopInfoTxt();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * No extras are needed, since everything shown comes from VkerApplication and the network.
     */
    public static void startActivity(Context mContext) {
        Intent it = new Intent(mContext, ShopManagerActivity.class);
        mContext.startActivity(it);
    }

    /**
     * Closes the add-goods dialog in case it is still open, and removes the receiver registered in
     * initReceiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        selectAddGoodsDialog.dismissAddGoodsDialog();
        if (goodsStateReceiver != null) {
            unregisterReceiver(goodsStateReceiver);
        }
    }

    /**
     * Order matters: initialUI finds pullToRefreshListView, which initListView needs; initListView
     * inflates the header holding goodsSortMenuLayoutTemp, which initSlideGuideMenu needs. The
     * last call applies the default filter: shelf mode from the first guide menu entry, the first
     * order field, and no other filters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopmanager_main_layout);
        initialUI();
        initReceiver();
        selectAddGoodsDialog = new SelectAddGoodsDialog(this);
        initListView();
        initSlideGuideMenu();
        pullToRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // On scroll stop, the tip fades out after 1.6 s. The pending runnable is
                        // removed first, so repeated stops restart the delay instead of queueing
                        // several fades.
                        pullToRefreshListView.removeCallbacks(hiddenTipTxtViewAnimRunable);
                        pullToRefreshListView.postDelayed(hiddenTipTxtViewAnimRunable, 1600);
                        break;
                    // A finger drag shows the count tip; flinging alone does not.
                    case SCROLL_STATE_TOUCH_SCROLL:
                        showTipTxtViewAnim();
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Each scroll re-places the floating sort bar, because the header's copy moves
                // with the list.
                layoutTopMenuView();
            }
        });
        onMenuDismiss(goodsSortMenuLayout, VKConstants.SHOP_MANAGE_GUIDE_MENUS[0].isValueBoolean(),
                GoodsRestUsage.CLOUD_GOODS_ORDER_FIELD[0], null, null, null, null, null, null);
    }

    private void initialUI() {
        rightBtn = (Button) findViewById(R.id.rightBtn);
        rightBtn.setOnClickListener(this);
        searchLinLay = (LinearLayout) findViewById(R.id.searchLinLay);
        searchLinLay.setOnClickListener(this);
        bottomLinLay = (LinearLayout) findViewById(R.id.bottomLinLay);
        bottomLinLay.setOnClickListener(this);
        topReLay = (RelativeLayout) findViewById(R.id.topReLay);
        goodsSortMenuLayout = (GoodsSortMenuLayout) findViewById(R.id.goodsSortMenuLayout);
        menuLinLay = findViewById(R.id.menuLinLay);
        pullToRefreshListView = (PullToRefreshSwipeMenuListView) findViewById(R.id.pullToRefreshListView);
        tipsTxtView = (TextView) findViewById(R.id.tipsTxtView);
        orderTxtView = (TextView) findViewById(R.id.orderTxtView);
    }

    /**
     * Central callback for every request started here. dismissProgressDialog runs after every
     * task, including those that never showed the dialog.
     */
    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQ_ID_SHOP_DETAIL:
                initShopInfoTxt();
                break;
            // A failed request or a missing list sets the tips tag to "0", which makes
            // hiddenTipTxtViewAnim return early until showTipTxtViewAnim next rewrites the tag
            // from the counts.
            case QUERY_WEICUSTOMER_PRODUCT_TASK_ID:
                if (msg.getIsSuccess()) {
                    ResponseObj responseObj = (ResponseObj) msg.getObj();
                    ShopManagerGoodsAdapter adapter = (ShopManagerGoodsAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
                    List<MarketProduct> resultMarketProductList = null;
                    if (responseObj != null) {
                        resultMarketProductList =  responseObj.getData_lists();
                    }
                    if (resultMarketProductList != null) {
                        // A pull-down replaces the rows, and in shelf mode it also takes
                        // total_results as the new on-shelf count. For example, page 1 with 10
                        // items replaces the list, then a pull-up asks for page 2 and appends to
                        // it.
                        if (isPullDownToRefresh) {
                            if (isShelves) {
                                VKConstants.SHELVES_GOODS_COUNT = responseObj.getTotal_results();
                            }
                            adapter.getDataList().clear();
                        }
                        adapter.getDataList().addAll(resultMarketProductList);
                        adapter.notifyDataSetChanged();
                        pageNum++;
                    } else {
                        tipsTxtView.setTag("0");
                    }
                } else {
                    tipsTxtView.setTag("0");
                }
                // pageNum advances only after a response that carries a data list, so the next
                // pull-up asks for the following page. A pull-down resets it to 1.
                pullToRefreshListView.onRefreshComplete();
                // Runs after every product response, success or not, so the empty placeholder
                // tracks the final row count.
                switchEmptyView();
                break;
            // On success the cached row is removed and the global counts are lowered. The on-shelf
            // count drops only when the row's shelf flag was "1", but the warehouse count always
            // drops. A broadcast then tells other screens. If that broadcast reaches this screen's
            // receiver, the row is already gone, so no match is found and nothing more happens.
            case DELETE_PRODUCT_TASK_ID:
                if (msg.getIsSuccess()) {
                    ShopManagerGoodsAdapter adapter = (ShopManagerGoodsAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
                    adapter.getDataList().remove(delMarketProduct);
                    adapter.notifyDataSetChanged();
                    if ("1".equals(delMarketProduct.getShelves())) {
                        GoodsTipUtil.shelvesSubGoodsCount();
                    }
                    GoodsTipUtil.wareHoseSubGoodsCount();
                    GoodsReceiverUtil.sendDelGoodsReceiver(this, delMarketProduct.getId(), delMarketProduct.getWk_itemid());
                    ToastUtil.showCenterForBusiness(this, "删除成功");
                } else {
                    ToastUtil.showCenter(this, "删除失败,请重试");
                }
                break;
            // The server returns the count as a string on a MarketProduct. It is parsed only when
            // MathUtil calls it numeric, so a bad value leaves the previous global count as it
            // was.
            case SHELVES_COUNT_TASK_ID:
                if (msg.getIsSuccess()) {
                    MarketProduct marketProduct = (MarketProduct) msg.getObj();
                    if (marketProduct != null && MathUtil.isNumber(marketProduct.getCount())) {
                        VKConstants.SHELVES_GOODS_COUNT = Integer.parseInt(marketProduct.getCount());
                    }
                }
                break;
            case GOODS_COUNT_TASK_ID:
                if (msg.getIsSuccess()) {
                    MarketProduct marketProduct = (MarketProduct) msg.getObj();
                    if (marketProduct != null && MathUtil.isNumber(marketProduct.getCount())) {
                        VKConstants.WARE_HOSE_GOODS_COUNT = Integer.parseInt(marketProduct.getCount());
                    }
                }
                break;
            // Both menu copies get the same category list. A missing response or an empty list
            // passes null, while a failed request leaves the menus unchanged.
            case CATEGORY_LIST_TASK_ID:
                if (msg.getIsSuccess()) {
                    ResponseObj responseObj = (ResponseObj) msg.getObj();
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
     * Receives goods-change broadcasts and matches them to a loaded row by wk_itemid. A delete
     * refetches the counts and drops the row. A shelf change refetches the counts and drops the
     * row only if its new shelf flag no longer fits the current view. An edit copies the title,
     * index image and SKU into the row. When no row matches, a shelf change reloads the list from
     * the top, since the product may now belong in this view.
     */
    public class GoodsStateReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                MarketProduct mProduct = (MarketProduct) intent.getSerializableExtra("marketProduct");
                if (mProduct != null) {
                    MarketProduct editMarketProduct = null;
                    ShopManagerGoodsAdapter adapter = (ShopManagerGoodsAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
                    int count = adapter.getCount();
                    for (int i = 0; i < count; i++) {
                        MarketProduct marketProduct = adapter.getItem(i);
                        // Products with an empty wk_itemid never match, so they fall through to
                        // the no-match branch.
                        if (marketProduct != null && !Util.isEmpty(mProduct.getWk_itemid()) && mProduct.getWk_itemid().equals(marketProduct.getWk_itemid())) {
                            editMarketProduct = marketProduct;
                            break;
                        }
                    }
                    if (editMarketProduct != null) {
                        if ("com.hs.yjseller.market.del.goods".equals(intent.getAction())) {
                            requestCount();
                            adapter.getDataList().remove(editMarketProduct);
                            adapter.notifyDataSetChanged();
                        } else if ("com.hs.yjseller.market.downupshelves.goods".equals(intent.getAction())) {
                            requestCount();
                            if (isShelves) {//在架商品
                                if ("0".equals(mProduct.getShelves())) {
                                    adapter.getDataList().remove(editMarketProduct);
                                    adapter.notifyDataSetChanged();
                                }
                            } else {//库存商品
                                if ("1".equals(mProduct.getShelves())) {
                                    adapter.getDataList().remove(editMarketProduct);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else if ("com.hs.yjseller.market.edit.goods".equals(intent.getAction())) {
                            editMarketProduct.setTitle(mProduct.getTitle());
                            editMarketProduct.setIndex_image(mProduct.getIndex_image());
                            editMarketProduct.setSku(mProduct.getSku());
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Deletes and edits of rows that are not loaded are ignored.
                        if ("com.hs.yjseller.market.downupshelves.goods".equals(intent.getAction())) {
                            pullToRefreshListView.setTopRefreshing();
                        }
                    }
                }
            }
        }
    }

    /**
     * Registered in onCreate and removed in onDestroy, so it is active for the activity's whole
     * life, including while it is in the background.
     */
    private void initReceiver() {
        goodsStateReceiver = new GoodsStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hs.yjseller.market.del.goods");
        intentFilter.addAction("com.hs.yjseller.market.downupshelves.goods");
        intentFilter.addAction("com.hs.yjseller.market.edit.goods");
        registerReceiver(goodsStateReceiver, intentFilter);
    }

    /**
     * Shows the personalized domain plus the configured suffix when a personalized domain is set,
     * otherwise the plain domain. The logo is cached in memory and on disk.
     */
    private void initShopInfoTxt() {
        shopNameTxtView.setText(VkerApplication.getInstance().getShop().getTitle());
        String userUrl;
        if (Util.isEmpty(VkerApplication.getInstance().getShop().getPersonalized_domain())) {
            userUrl = VkerApplication.getInstance().getShop().getDomain();
        } else {
            userUrl = VkerApplication.getInstance().getShop().getPersonalized_domain() + VkerApplication.getInstance().getConfig().getSuffix_string();
        }
        domainNameTxtView.setText(userUrl);
        ImageLoaderUtil.displayImage(this, VkerApplication.getInstance().getShop().getLogo(), shopLogoImgView, new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build());
    }

    /**
     * Inflates the list header with no parent, because addHeaderView attaches it.
     */
    private void initHeaderView() {
        topView = inflater.inflate(R.layout.shopmanager_main_top_layout, null);
        RelativeLayout headerTopReLay = (RelativeLayout) topView.findViewById(R.id.headerTopReLay);
        topEmptyViewRelay = topView.findViewById(R.id.emptyRelay);
        orderHeaderTxtView = (TextView) topView.findViewById(R.id.orderHeaderTxtView);
        // The empty placeholder starts hidden; switchEmptyView shows it once a response leaves the
        // list empty.
        topEmptyViewRelay.setVisibility(View.GONE);
        topMenuLinLay = topView.findViewById(R.id.topMenuLinLay);
        goodsSortMenuLayoutTemp = (GoodsSortMenuLayout) topView.findViewById(R.id.goodsSortMenuLayoutTemp);
        shopNameTxtView = (TextView) topView.findViewById(R.id.shopmanager_main_shopname);
        domainNameTxtView = (TextView) topView.findViewById(R.id.domainNameTxtView);
        shopLogoImgView = (CircleImageView) topView.findViewById(R.id.shopmanager_main_headimage);
        shopLogoImgView.setOnClickListener(this);
        headerTopReLay.setOnClickListener(this);
        topView.findViewById(R.id.shopmanager_main_setting).setOnClickListener(this);
        topView.findViewById(R.id.shopmanager_main_decorate).setOnClickListener(this);
        topView.findViewById(R.id.shopmanager_main_cloudgoods).setOnClickListener(this);
        topView.findViewById(R.id.shopmanager_main_share).setOnClickListener(this);
        topView.findViewById(R.id.twoDimenCodeTxtView).setOnClickListener(this);

        // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        initEmptyView();
        // The header is added here, before initListView calls setAdapter; older Android versions
        // reject addHeaderView after an adapter is set.
        pullToRefreshListView.getRefreshableView().addHeaderView(topView);
    }

    /**
     * Sets up the swipe-delete menu, row clicks, a transparent divider and cache color, the
     * adapter, and the two refresh directions.
     */
    private void initListView() {
        initHeaderView();
        pullToRefreshListView.getRefreshableView().setMenuCreator(new SwipeMenuCreatorImpl(this));
        pullToRefreshListView.getRefreshableView().setOnMenuItemClickListener(this);
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(this);
        pullToRefreshListView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        pullToRefreshListView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        pullToRefreshListView.getRefreshableView().setAdapter(new ShopManagerGoodsAdapter(this));
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<SwipeMenuListView>() {
            // Resets to page 1 and reloads categories, both counts, the shop detail and the first
            // product page in one go. Their results arrive separately in refreshUI.
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                isPullDownToRefresh = true;
                pageNum = 1;
                requestCategory();
                requestCount();
                shopDetail();
                requestProduct();
            }

            // Keeps pageNum as advanced by the last successful page, so it asks for the next one.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
                isPullDownToRefresh = false;
                requestProduct();
            }
        });
    }

    /**
     * Both menu copies report to onMenuDismiss, which mirrors each one's state into the other.
     */
    private void initSlideGuideMenu() {
        goodsSortMenuLayout.setOnSortMenuDismissListener(this);
        goodsSortMenuLayoutTemp.setOnSortMenuDismissListener(this);
    }

    /**
     * Kept as a field so the same instance can be removed before it is posted again.
     */
    private Runnable hiddenTipTxtViewAnimRunable = new Runnable() {
        @Override
        public void run() {
            hiddenTipTxtViewAnim();
        }
    };

    /**
     * Builds the tip from the global counts. The not-on-shelf count is the warehouse count minus
     * the on-shelf count, clamped at 0; for example 12 - 5 gives 7, and 3 - 5 gives 0. A negative
     * on-shelf count is reset to 0 in the global itself.
     */
    private void showTipTxtViewAnim() {
        if (isShelves) {
            if (VKConstants.SHELVES_GOODS_COUNT < 0) {
                VKConstants.SHELVES_GOODS_COUNT = 0;
            }
            tipsTxtView.setText("共" + VKConstants.SHELVES_GOODS_COUNT + "件商品销售中");
            tipsTxtView.setTag(VKConstants.SHELVES_GOODS_COUNT + "");
        } else {
            int noShelvesCount = VKConstants.WARE_HOSE_GOODS_COUNT - VKConstants.SHELVES_GOODS_COUNT;
            if (noShelvesCount < 0) {
                noShelvesCount = 0;
            }
            tipsTxtView.setText("共" + noShelvesCount + "件商品未上架");
            tipsTxtView.setTag(noShelvesCount + "");
        }

        // A zero count sets the tag to "0" and skips the fade-in, so "0 goods" is never shown.
        if ("0".equals(tipsTxtView.getTag())) {
            return;
        }
        // Already fully shown: starting again would flash the view from alpha 0.
        if (tipsTxtView.getVisibility() == View.VISIBLE && tipsTxtView.getAlpha() == 1) {
            return;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tipsTxtView, "alpha", 0, 1);
        objectAnimator.setDuration(400);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                tipsTxtView.setVisibility(View.VISIBLE);
            }
        });
        objectAnimator.start();
    }

    /**
     * Fades the tip out and then sets it INVISIBLE, so it keeps its layout space and the next
     * fade-in does not shift the views around it.
     */
    private void hiddenTipTxtViewAnim() {
        if ("0".equals(tipsTxtView.getTag())) {
            return;
        }
        // Already hidden: nothing to animate.
        if (tipsTxtView.getVisibility() == View.INVISIBLE && tipsTxtView.getAlpha() == 0) {
            return;
        }
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(tipsTxtView, "alpha", 1, 0);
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

    /**
     * Copies the reporting menu's state into the other copy, so the header menu and the floating
     * menu always show the same selection, then stores the filters for requestProduct. A reload is
     * requested only when orderField is non-empty; otherwise the new filters apply on the next
     * refresh.
     */
    @Override
    public void onMenuDismiss(GoodsSortMenuLayout goodsSortMenuLayout, boolean isShelves, String orderField, String wp_commission_ratio, String is_recommend, String is_top, String product_type, String source, String categorys) {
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
        this.product_type = product_type;
        this.source = source;
        this.categorys = categorys;

        if (!Util.isEmpty(orderField)) {
            pullToRefreshListView.setTopRefreshing();
        }
    }

    /**
     * Sizes the empty placeholder to fill the list below the header's menu bar. For example, with
     * a list height of 1200 and a bar bottom of 500, it gets 700. When any row exists, the
     * placeholder is hidden.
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

    /**
     * The button opens the add-goods dialog, which onCreate creates before any click can arrive.
     */
    private void initEmptyView() {
        TextView emptyTxtView = (TextView) topEmptyViewRelay.findViewById(R.id.emptyTxtView);
        emptyTxtView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.zw_icon3), null, null);
        emptyTxtView.setText("您还没有此类商品哦!");
        Button button = (Button) topEmptyViewRelay.findViewById(R.id.emptyBtn);
        button.setText("添加商品");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAddGoodsDialog.showSelectAddGoodsDialog();
            }
        });
    }

    /**
     * top is the header bar's offset from the list top. A negative value means it has scrolled
     * above, so the floating bar is shown instead. For example, a header at -300 with a bar at 250
     * gives -50, so the floating bar shows at 0 plus the title bar height. A header at -100 gives
     * 150, so the header bar shows and the floating one stays hidden.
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
        // The floating bar is clamped below the top title bar and laid out directly, overriding
        // its position on every scroll.
        top = Math.max(top, 0) + topReLay.getMeasuredHeight();
        menuLinLay.layout(0, top, menuLinLay.getMeasuredWidth(), menuLinLay.getMeasuredHeight() + top);
    }
    /**
     * Both results update VKConstants in refreshUI, and showTipTxtViewAnim reads them from there.
     */
    private void requestCount(){
        requestShelvesCount();
        requestGoodsSumCount();
    }
    private void requestCategory() {
        CategoryRestUsage.categoryLists(CATEGORY_LIST_TASK_ID, getIdentification(),this );
    }

    private void requestShelvesCount() {
        GoodsRestUsage.shopGoodsShelvesCount(SHELVES_COUNT_TASK_ID, getIdentification(), this);
    }

    private void requestGoodsSumCount() {
        GoodsRestUsage.shopGoodsCount(GOODS_COUNT_TASK_ID, getIdentification(), this);
    }

    /**
     * Sends the current page and filters, always sorted descending, with the shelf flag "1" or "0"
     * from isShelves.
     */
    private void requestProduct() {
        GoodsRestUsage.weiCategoryGoodsNoCategoryId(ShopManagerActivity.this, QUERY_WEICUSTOMER_PRODUCT_TASK_ID, getIdentification(), pageNum,
                is_recommend, is_top, orderField, categorys, "DESC", isShelves ? "1" : "0", wp_commission_ratio, product_type, source);
    }

    /**
     * Shows the progress dialog, which refreshUI dismisses when the delete result arrives.
     */
    public void requestDelProduct(String delStr) {
        showProgressDialog();
        GoodsRestUsage.delete(DELETE_PRODUCT_TASK_ID, getIdentification(), this, delStr);
    }

    /**
     * Stores the row before the request, because the delete result carries no row and refreshUI
     * reads delMarketProduct.
     */
    private void delProduct(int position) {
        ShopManagerGoodsAdapter adapter = (ShopManagerGoodsAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
        MarketProduct marketProduct = adapter.getItem(position);
        if (marketProduct != null) {
            delMarketProduct = marketProduct;
            requestDelProduct(marketProduct.getWk_itemid());
        }
    }

    /**
     * Only swipe-menu button index 0 deletes; any other index does nothing here.
     */
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        if (index == 0) {
            delProduct(position);
        }
        return false;
    }

    /**
     * List positions count the header view, so subtracting the header count turns them into
     * adapter indexes; a click on the header itself gives a negative index.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        position = position - pullToRefreshListView.getRefreshableView().getHeaderViewsCount();
        ShopManagerGoodsAdapter adapter = (ShopManagerGoodsAdapter) pullToRefreshListView.getRefreshableView().getBaseAdapter();
        MarketProduct marketProduct = adapter.getItem(position);
        if (marketProduct != null) {
            ProductOperateActivity.startActivity(this, marketProduct);
        }
    }

    /**
     * The shop head image, the settings button and the header area all open settings. Other header
     * buttons open decoration, cloud goods, sharing or the QR code screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchLinLay:
                SearchActivity.startActivityGoodSelf(this);
                break;
            case R.id.rightBtn:
                // Preview gets a fresh Shop with only the title, location and logo copied from the
                // application shop; the location is also passed as the page URL.
                Shop shop = new Shop();
                shop.setTitle(VkerApplication.getInstance().getShop().getTitle());
                shop.setLocation(VkerApplication.getInstance().getShop().getLocation());
                shop.setLogo(VkerApplication.getInstance().getShop().getLogo());
                Intent it = new Intent(this,
                        PreviewActivity.class);
                it.putExtra("title", shop.getTitle());
                it.putExtra("url",
                        shop.getLocation());
                it.putExtra("shop", shop);
                startActivity(it);
                break;
            case R.id.bottomLinLay:
                GoodsManagerActivity.startActivity(this);
                break;
            case R.id.shopmanager_main_headimage:
            case R.id.shopmanager_main_setting:
            case R.id.headerTopReLay:
                ShopManagerSettingActivity.startActivity(this);
                break;
            case R.id.shopmanager_main_decorate:
                ShopDecorationV1_2Activity.startActivity(this);
                break;
            case R.id.shopmanager_main_cloudgoods:
                CloudGoodsActivity.startActivityForResult(this, CLOUD_GOODS_REQUEST_CODE);
                break;
            case R.id.shopmanager_main_share:
                ShareUtil.shareShop(this);
                break;
            case R.id.twoDimenCodeTxtView:
                ShopManagerQRCodeActivity.startQRCode(this, VkerApplication.getInstance().getShop().getTitle(),
                        VkerApplication.getInstance().getShop().getLocation(), VkerApplication.getInstance().getShop().getLogo());
                break;
        }

    }
}
