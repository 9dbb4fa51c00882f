/*
 * Shows one business shop, identified by the aId extra: a header with the shop's name, logo,
 * counts, type badge and attribute icons, and below it a paged, pull-to-refresh list of the shop's
 * goods. initUI wires the list, its header and two twin sort menus, then selects sort position 0
 * and requests the shop detail. Network replies come back through refreshUI keyed by task id.
 * Pull-down resets paging and reloads goods and detail, while pull-up appends the next page. A
 * broadcast receiver patches listed goods in place when they are deleted or change shelf state,
 * and a static badge mirrors a global shelved-goods count.
 */
package com.hs.yjseller.market;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.BusinessShopGoodsAdapter;
import com.hs.yjseller.base.BaseFragmentActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.entities.ShopAttr;
import com.hs.yjseller.httpclient.FoundRestUsage;
import com.hs.yjseller.httpclient.GoodsRestUsage;
import com.hs.yjseller.shopmamager.GoodsManagerActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.PhoneUtil;
import com.hs.yjseller.utils.SysUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.utils.VKConstants;
import com.hs.yjseller.view.BadgeView;
import com.hs.yjseller.view.SlideGuideMenu;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshBase;
import com.hs.yjseller.view.chrisbanes.pullrefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.business_shop_layout)
public class BusinessShopActivity extends BaseFragmentActivity {

    static private final String EXTRA_A_ID_KEY = "aId";

    /**
     * Task ids route replies in refreshUI: 1001 for shop detail, 1002 for the goods page.
     */
    private final int SHOP_DETAIL_TASK_ID = 1001;
    private final int SHOP_GOODS_LIST_TASK_ID = SHOP_DETAIL_TASK_ID + 1;
    private final int PRODUCT_DETAIL_RESULT_CODE = 0x0065;

    /**
     * Attribute icons chosen by the attribute's index in the shop's list; attributes at index 4 or
     * later get no icon.
     */
    private final int[] ATTR_DRAWABLE_RES = new int[]{R.drawable.csdp_icon5, R.drawable.csdp_icon4,
            R.drawable.csdp_icon3, R.drawable.csdp_icon2};

    /**
     * Shop id sent with the detail request, every goods page request and the consult screen.
     */
    @Extra(EXTRA_A_ID_KEY)
    String aId;

    @ViewById
    RelativeLayout topReLay;

    @ViewById
    Button rightBtn;

    @ViewById
    TextView titleTxtView;

    @ViewById
    ProgressBar titleProgressBar;

    @ViewById
    PullToRefreshListView pullToRefreshListView;

    @ViewById
    SlideGuideMenu shopSlideGuideMenu;

    private View topView;

    private RelativeLayout shopNameReLay;
    private LinearLayout shopTypeLinLay;
    private TextView shopTypeTxtView;
    TextView shopNameTxtView;
    TextView goodsCountTxtView;
    TextView onLineCountTxtView;
    CircleImageView shopCircleImgView;
    LinearLayout attrLinLay;

    @ViewById
    ImageView storeHouse2ImgView;

    private SlideGuideMenu topSlideGuideMenu;

    /**
     * Sort key taken from FoundRestUsage.LABELS_GOODS at the selected menu position and sent with
     * every goods request.
     */
    private String orderField;

    /**
     * Starts at -1 so the first selection of position 0 differs from it and passes the check in
     * slideGuideClick.
     */
    private int currSlideMenuPosition = -1;

    /**
     * True makes the next successful goods reply replace the list; false makes it append.
     */
    private boolean isPullDownToRefresh = true;

    private View topEmptyViewRelay;

    private Shop shopDetail;

    private GoodsStateReceiver goodsStateReceiver;

    /**
     * Static so the static refreshTip can reach the badge of the live screen; onDestroy clears it
     * so later calls do nothing.
     */
    private static BadgeView productBadgeView;

    public static void startActivity(Context context, String aId) {
        // Both helpers start the annotation-enhanced subclass, which reads the extra into aId
        // before initUI runs.
        BusinessShopActivity_.intent(context).extra(EXTRA_A_ID_KEY, aId).start();
    }

    public static void startActivity(Fragment fragment, String aId) {
        BusinessShopActivity_.intent(fragment).extra(EXTRA_A_ID_KEY, aId).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the static reference keeps refreshTip from touching this screen's views after
        // it is destroyed.
        productBadgeView = null;
        // The receiver is registered in initUI; the null check covers a destroy that happens
        // before that.
        if(goodsStateReceiver!=null){
            unregisterReceiver(goodsStateReceiver);
        }
    }

    @Override
    public void initUI() {
        // Goods-state broadcasts are received from here until onDestroy.
        initReceiver();
        titleTxtView.setText(getString(R.string.shangjiadinapu));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.csdp_icon1), null);
        // Must run before the menu listeners below, since topSlideGuideMenu is only looked up
        // while the header is inflated.
        initListView();
        // Each menu forwards clicks with itself as the acting menu and its twin as the one to keep
        // in sync.
        topSlideGuideMenu.setOnSlideGuideClick(new SlideGuideMenu.SlideGuideClick() {
            @Override
            public void onSlideGuideClick(int position) {
                slideGuideClick(topSlideGuideMenu, shopSlideGuideMenu, position);
            }
        });
        shopSlideGuideMenu.setOnSlideGuideClick(new SlideGuideMenu.SlideGuideClick() {
            @Override
            public void onSlideGuideClick(int position) {
                slideGuideClick(shopSlideGuideMenu, topSlideGuideMenu, position);
            }
        });
        pullToRefreshListView.getRefreshableView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Re-evaluated on every scroll so the floating sort menu tracks the header's
                // position.
                layoutTopMenuView();
            }
        });
        // Fires the initial selection of position 0: currSlideMenuPosition is -1, so
        // slideGuideClick sets orderField and starts the list's top refresh.
        topSlideGuideMenu.getOnSlideGuideClick().onSlideGuideClick(0);
        productBadgeView = new BadgeView(this, storeHouse2ImgView);
        productBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        productBadgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        productBadgeView.setBackgroundResource(R.drawable.badgeview_red_background);
        productBadgeView.setGravity(Gravity.CENTER);
        // Badge exists only from here, so this is the first call that can show the current count.
        refreshTip();
        reuqestShopDetail();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case SHOP_DETAIL_TASK_ID:
                // On failure the old header content stays; the title spinner is hidden either way.
                if (msg.getIsSuccess()) {
                    Shop shop = (Shop) msg.getObj();
                    shopDetail = shop;
                    initShopInfo();
                }
                titleProgressBar.setVisibility(View.INVISIBLE);
                break;
            case SHOP_GOODS_LIST_TASK_ID:
                if (msg.getIsSuccess()) {
                    ResponseObj responseObj = (ResponseObj) msg.getObj();
                    // Adding a header view makes the ListView wrap the adapter in a
                    // HeaderViewListAdapter, so the goods adapter must be unwrapped.
                    HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) pullToRefreshListView.getRefreshableView().getAdapter();
                    BusinessShopGoodsAdapter adapter = (BusinessShopGoodsAdapter) headerViewListAdapter.getWrappedAdapter();
                    if (responseObj != null && responseObj.getGoods_lists() != null) {
                        // Pull-down replaces the list while pull-up appends to it.
                        if (isPullDownToRefresh) {
                            adapter.getDataList().clear();
                        }
                        adapter.getDataList().addAll(responseObj.getGoods_lists());
                        adapter.notifyDataSetChanged();
                        // pageNum only advances when goods arrive, so a failed or empty reply
                        // leaves it for the next pull-up to retry the same page; e.g. after page 1
                        // loads, pull-up asks for page 2.
                        ++pageNum;
                    }
                }
                // The refresh indicator and empty-state check run whether or not the request
                // succeeded.
                pullToRefreshListView.onRefreshComplete();
                switchEmptyView();
                break;
        }
    }

    private void initListView() {
        // The header is added before setAdapter, which older Android versions require.
        initHeaderView();
        pullToRefreshListView.getRefreshableView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        pullToRefreshListView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);
        // BOTH enables pull-down to reload from page 1 and pull-up to load more.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.getRefreshableView().setAdapter(new BusinessShopGoodsAdapter(this));
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDownToRefresh = true;
                // Paging restarts at page 1 together with the replace flag; the shop detail is
                // refreshed alongside.
                pageNum = 1;
                requestShopProduct();
                reuqestShopDetail();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isPullDownToRefresh = false;
                requestShopProduct();
            }
        });
    }

    private void initHeaderView() {
        // The header carries the shop info, the inline sort menu and the empty-state block, so all
        // of them scroll with the list.
        topView=inflater.inflate(R.layout.business_shop_top_layout, null);
        topEmptyViewRelay = topView.findViewById(R.id.topEmptyViewRelay);
        topEmptyViewRelay.setVisibility(View.GONE);
        shopNameReLay = (RelativeLayout) topView.findViewById(R.id.shopNameReLay);
        shopTypeLinLay = (LinearLayout) topView.findViewById(R.id.shopTypeLinLay);
        shopTypeTxtView = (TextView) topView.findViewById(R.id.shopTypeTxtView);
        shopNameTxtView = (TextView) topView.findViewById(R.id.shopNameTxtView);
        goodsCountTxtView = (TextView) topView.findViewById(R.id.goodsCountTxtView);
        onLineCountTxtView = (TextView) topView.findViewById(R.id.onLineCountTxtView);
        shopCircleImgView = (CircleImageView) topView.findViewById(R.id.shopCircleImgView);
        attrLinLay = (LinearLayout) topView.findViewById(R.id.attrLinLay);
        topSlideGuideMenu=(SlideGuideMenu)topView.findViewById(R.id.slideGuideMenu);
        // initEmptyView reads topEmptyViewRelay, so it must come after that lookup.
        initEmptyView();
        pullToRefreshListView.getRefreshableView().addHeaderView(topView);
    }

    private void initReceiver(){
        goodsStateReceiver=new GoodsStateReceiver();
        IntentFilter intentFilter=new IntentFilter();
        // These two action strings are also matched in GoodsStateReceiver.onReceive to decide how
        // to patch an item.
        intentFilter.addAction("com.hs.yjseller.market.del.goods");
        intentFilter.addAction("com.hs.yjseller.market.downupshelves.goods");
        registerReceiver(goodsStateReceiver, intentFilter);
    }

    private void slideGuideClick(SlideGuideMenu currSlideGuideMenu, SlideGuideMenu tmpSlideGuideMenu, int position) {
        // Ignores a repeat of the current position, a position beyond
        // GoodsRestUsage.CLOUD_GOODS_ORDER_FIELD, and clicks from the menu that is currently
        // hidden.
        if (currSlideMenuPosition != position &&
                position < GoodsRestUsage.CLOUD_GOODS_ORDER_FIELD.length && currSlideGuideMenu.getVisibility() == View.VISIBLE) {
            currSlideMenuPosition = position;
            // Mirrors the selection onto the other menu so both show the same choice.
            tmpSlideGuideMenu.setSelected(currSlideMenuPosition);
            refreshTop();
        }
    }

    private void switchEmptyView() {
        HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) pullToRefreshListView.getRefreshableView().getAdapter();
        BusinessShopGoodsAdapter adapter = (BusinessShopGoodsAdapter) headerViewListAdapter.getWrappedAdapter();
        // getCount here is the goods adapter's own count, without the header; the empty block
        // lives inside the header, so the shop info stays visible above it.
        if (adapter.getCount() == 0) {
            topEmptyViewRelay.setVisibility(View.VISIBLE);
        } else {
            topEmptyViewRelay.setVisibility(View.GONE);
        }
    }

    private void initEmptyView() {
        TextView emptyTxtView = (TextView) topEmptyViewRelay.findViewById(R.id.emptyTxtView);
        emptyTxtView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.zw_icon3), null, null);
        emptyTxtView.setText("该旺铺暂无商品!");
        Button button = (Button) topEmptyViewRelay.findViewById(R.id.emptyBtn);
        button.setText("去看看其他货源");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the ConsignmentActivity screen via SysUtil.backClearTop and closes
                // this shop.
                SysUtil.backClearTop(BusinessShopActivity.this, ConsignmentActivity_.class);
                BusinessShopActivity.this.finish();
            }
        });
    }

    /**
     * 列表滚动时让悬浮的排序菜单跟随或固定在标题栏下方
     */
    private void layoutTopMenuView() {
        // Position of the inline sort menu relative to the list's top; it goes negative once that
        // menu has scrolled out of view.
        int top = topView.getTop()+topSlideGuideMenu.getTop();
        // Only one twin is visible at a time: the floating menu once the inline one is scrolled
        // off, the inline one otherwise.
        if (top < 0) {
            shopSlideGuideMenu.setVisibility(View.VISIBLE);
            topSlideGuideMenu.setVisibility(View.INVISIBLE);
        } else {
            shopSlideGuideMenu.setVisibility(View.INVISIBLE);
            topSlideGuideMenu.setVisibility(View.VISIBLE);
        }
        // Floating menu is pinned just under the title bar once scrolled off; otherwise it sits at
        // the inline menu's position offset by the title bar height. E.g. header top -150 and menu
        // offset 100 give -50, clamped to 0, so the menu lands at the title bar's height.
        top = Math.max(top, 0) + topReLay.getMeasuredHeight();
        shopSlideGuideMenu.layout(0,
                top,
                shopSlideGuideMenu.getMeasuredWidth(),
                top + shopSlideGuideMenu.getMeasuredHeight());
    }


    /**
     * 点击刷新
     */
    private void refreshTop() {
        // Bounds use FoundRestUsage.LABELS_GOODS, separate from the check in slideGuideClick; only
        // when both pass is a refresh started.
        if (currSlideMenuPosition >= 0 && currSlideMenuPosition < FoundRestUsage.LABELS_GOODS.length) {
            orderField = FoundRestUsage.LABELS_GOODS[currSlideMenuPosition];
            pullToRefreshListView.setTopRefreshing();
        }
    }

    /**
     * 设置店铺信息
     */
    private void initShopInfo() {
        if (shopDetail != null) {
            shopNameTxtView.setText(shopDetail.getName());
            goodsCountTxtView.setText(shopDetail.getGoodsCount());
            onLineCountTxtView.setText(shopDetail.getHotValue());
            // The type badge shows unless the type is empty or "0".
            if (!Util.isEmpty(shopDetail.getShopType()) && !"0".equals(shopDetail.getShopType())) {
                shopTypeLinLay.setVisibility(View.VISIBLE);
                shopTypeTxtView.setText(shopDetail.getShopTypeTxt());
                int shopNameSumWidth = shopNameReLay.getWidth();
                int shopTypeWidth = shopTypeLinLay.getWidth();
                // A width of 0 means that view has not been laid out yet, so the name's max width
                // is left unchanged; otherwise the name gets the row width minus the badge width.
                if (shopNameSumWidth != 0 && shopTypeWidth != 0) {
                    shopNameTxtView.setMaxWidth(shopNameSumWidth - shopTypeWidth);
                }
            } else {
                shopTypeLinLay.setVisibility(View.GONE);
            }

            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true)
                    .cacheInMemory(true).build();
            ImageLoaderUtil.displayImage(this, shopDetail.getLogo(), shopCircleImgView, options);

            // Cleared first so repeated detail replies after pull-down do not stack duplicate
            // attribute views.
            attrLinLay.removeAllViews();
            if (shopDetail.getAttr() != null) {
                for (int i = 0; i < shopDetail.getAttr().size(); i++) {
                    ShopAttr shopAttr = shopDetail.getAttr().get(i);
                    // Only a state of "false" (any case) hides an attribute; null or other states
                    // still show it.
                    if(!"false".equalsIgnoreCase(shopAttr.getState())) {
                        View view = inflater.inflate(R.layout.business_shop_layout_item, null);
                        TextView attrTxtView = (TextView) view.findViewById(R.id.attrTxtView);
                        StringBuffer sb = new StringBuffer(shopAttr.getName());
                        // Names longer than two characters are broken after the second character,
                        // e.g. a four-character name becomes two lines of two.
                        if (shopAttr.getName().length() > 2) {
                            sb.insert(2, "\n");
                        }
                        attrTxtView.setText(sb.toString());
                        // i counts all attributes including hidden ones, so an icon follows the
                        // attribute's position in the list, not its displayed position.
                        if (i < ATTR_DRAWABLE_RES.length) {
                            attrTxtView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(ATTR_DRAWABLE_RES[i]), null, null, null);
                        }
                        // Zero width with weight 1 gives each shown attribute an equal share of
                        // the row.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                        view.setLayoutParams(layoutParams);

                        attrLinLay.addView(view);
                    }
                }
            }
        }
    }


    /**
     * Static so other code can update the badge; it acts only while a shop screen holds the badge.
     */
    public synchronized static void refreshTip() {
        if (productBadgeView != null) {
            // A negative global count is reset to 0 before display, e.g. -2 is stored back as 0
            // and the badge hides.
            if (VKConstants.SHELVES_GOODS_COUNT < 0) {
                VKConstants.SHELVES_GOODS_COUNT = 0;
            }
            int count = VKConstants.SHELVES_GOODS_COUNT;
            productBadgeView.setText("" + count);
            // Hide or show is only called when visibility actually needs to change.
            if (count == 0 && productBadgeView.isBadgeViewShow()) {
                productBadgeView.hide(true);
            } else if (count != 0 && !productBadgeView.isBadgeViewShow()) {
                productBadgeView.show(true);
            }
        }
    }

    //---------------------------------------------------------
    //网络
    //---------------------------------------------------------

    /**
     * 店铺
     */
    private void reuqestShopDetail() {
        titleProgressBar.setVisibility(View.VISIBLE);
        FoundRestUsage.shopDetail(SHOP_DETAIL_TASK_ID, getIdentification(), this, aId);
    }

    /**
     * 旺铺商品列表
     */
    private void requestShopProduct() {
        // Sends the current sort key and pageNum as a string; refreshUI advances pageNum on
        // success.
        FoundRestUsage.searchShopGoodsList(SHOP_GOODS_LIST_TASK_ID, getIdentification(), this, aId, orderField, pageNum + "");
    }

    //---------------------------------------------------------
    //点击事件
    //---------------------------------------------------------

    /**
     * 联系电话
     */
    @Click(R.id.callPhoneTxtView)
    public void callPhoneClick() {
        // Without loaded detail or with an empty phone list the user only gets a toast.
        if(shopDetail==null||shopDetail.getPhoneList().size()==0){
            ToastUtil.showCenterForBusiness(this, "抱歉,该供应商暂无联系方式");
        }else{
            // With several numbers a menu is shown with an extra cancel entry appended last.
            if (shopDetail.getPhoneList().size() > 1) {
                // Copied so adding the cancel entry leaves the shop's own list unchanged.
                List<String> phoneList = new ArrayList<String>(shopDetail.getPhoneList());
                phoneList.add("取消");
                final String[] itemMenus = new String[phoneList.size()];
                for (int i = 0; i < phoneList.size(); i++) {
                    itemMenus[i] = phoneList.get(i);
                }
                D.show(BusinessShopActivity.this, null, itemMenus, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The last index is the cancel entry, so it only closes the dialog; any
                        // other index dials that number.
                        if (which != itemMenus.length - 1) {
                            PhoneUtil.callPhoneDial(BusinessShopActivity.this, itemMenus[which]);
                        }
                        dialog.dismiss();
                    }
                });
            } else {
                // A single entry dials getPhone() rather than reading the list.
                PhoneUtil.callPhoneDial(BusinessShopActivity.this, shopDetail.getPhone());
            }
        }

    }

    /**
     * 货源咨询
     */
    @Click({R.id.onLineTxtView, R.id.onLineImgView})
    public void advisoryClick() {
        ConsultTransitActivity.startActivityShopConsult(this, aId);
    }

    @Click(R.id.rightBtn)
    public void cloudClick() {
        GoodsManagerActivity.startActivity(this);
    }

    //---------------------------------------------------------
    //内部类
    //---------------------------------------------------------


    public class GoodsStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                MarketProduct mProduct = (MarketProduct) intent.getSerializableExtra("marketProduct");
                if (mProduct != null) {
                    MarketProduct editMarketProduct = null;
                    HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) pullToRefreshListView.getRefreshableView().getAdapter();
                    BusinessShopGoodsAdapter adapter = (BusinessShopGoodsAdapter) headerViewListAdapter.getWrappedAdapter();
                    int count = adapter.getCount();
                    MarketProduct marketProduct;
                    // Linear scan for the first listed item whose id equals the broadcast
                    // product's id; products not in the list are ignored.
                    for (int i = 0; i < count; ++i) {
                        marketProduct = adapter.getItem(i);
                        if (marketProduct != null && marketProduct.getId() != null && marketProduct.getId().equals(mProduct.getId())) {
                            editMarketProduct = marketProduct;
                            break;
                        }
                    }
                    if (editMarketProduct != null) {
                        // Deletion clears the item's wk item id and sets status and approval
                        // status to "0", then refreshes the rows.
                        if ("com.hs.yjseller.market.del.goods".equals(intent.getAction())) {
                            editMarketProduct.setWk_itemid(null);
                            editMarketProduct.setStatus("0");
                            editMarketProduct.setApprove_status("0");
                            adapter.notifyDataSetChanged();
                        } else if ("com.hs.yjseller.market.downupshelves.goods".equals(intent.getAction())) {
                            // A shelf change copies the wk item id and buy url, stores the
                            // broadcast status as storage status and its shelves value as approval
                            // status.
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
    }

}
