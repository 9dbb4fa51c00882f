/*
 * Shows the goods of one or more promotions as a single scrolling list and lets the user add items
 * to or remove them from the cart. onCreate reads the promotion id from the incoming segue and
 * requests the page data. refreshUI then routes each network reply by its request id. For page
 * data, refreshPromotionInfo and refreshClassifyInfo rebuild promotionList (header rows) and
 * promotionProductList (category headers and goods), and refreshRecyclerView joins them into
 * infoList for the adapter. A pinned category tab bar is kept in step with the list's own tab row
 * through synViewStatus, the scroll listener and the anchor offsets of each category. Cart edits
 * use currentPos and currentMenuViewIndex, which addCart and removeCart set, to fill in the goods
 * and promotion ids.
 */
package com.hs.yjseller.shopmamager.shopcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.hs.yjseller.PromotionDialogActivity;
import com.hs.yjseller.R;
import com.hs.yjseller.adapters.ForOrderAdapter;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.entities.Model.ShopCart.ShopCar;
import com.hs.yjseller.entities.Model.ShopCart.ShopCarAddOrEdit;
import com.hs.yjseller.entities.PromotionClassifyInfo;
import com.hs.yjseller.entities.PromotionDetail;
import com.hs.yjseller.entities.PromotionGetCartInfoResp;
import com.hs.yjseller.entities.PromotionGetPageInfoResp;
import com.hs.yjseller.entities.PromotionGoodsInfo;
import com.hs.yjseller.entities.PromotionInfo;
import com.hs.yjseller.entities.PromotionPageInfo;
import com.hs.yjseller.entities.PromotionProduct;
import com.hs.yjseller.entities.resp.Action;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.CartRestUsage;
import com.hs.yjseller.httpclient.PromotionPageRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.fightgroup.view.GDetailSkuSelectDialog;
import com.hs.yjseller.shopmamager.ShopCarActivity;
import com.hs.yjseller.task.TaskManager;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.UIComponent.ExRecyclerView.ExRecyclerView;
import com.hs.yjseller.view.UIComponent.ForOrderSortTabView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the adapter's listener for three kinds of events: category tab changes, add or remove
 * cart taps, and promotion menu changes.
 */
public class ForOrderActivity extends BaseActivity implements ForOrderAdapter.SortViewTabChangeListener, ForOrderAdapter.AddorRemoveCartListener, ForOrderAdapter.MenuViewTabChangListener {
    /**
     * Operation type values passed to ShopCarAddOrEdit.setOperation_type: 1 adds to the cart and 0
     * removes.
     */
    private static final int    ADD_CART                   = 1;
    private static final int    REMOVE_CART                = 0;
    /**
     * Request ids; refreshUI tells replies apart by these, so each must stay distinct.
     */
    private final int           REQ_ID_GET_PAGEINFO        = 1000;
    private final int           REQ_ID_EDIT_SHOPCAR        = 1001;
    private final int           REQ_ID_GET_GOODS_SKUINFO        = 1002;
    private ExRecyclerView      fororder_recyclerView;
    private ForOrderSortTabView pinnedView;
    private ForOrderAdapter     fororderAdapter;
    /**
     * Per category, one more than the number of product rows before that category's header. Adding
     * getPinnedViewPos() gives the header's position in the list. It is null when the current
     * promotion has no categories.
     */
    private int[]               anchor;
    /**
     * Tracks whether the pinned tab bar is shown, so visibility is only changed when the state
     * flips.
     */
    private boolean             ispinnedViewShow;
    /**
     * Pending scroll corrections: set by smoothMoveToPosition and consumed when scrolling becomes
     * idle, to leave the target row offsetY below the top.
     */
    private boolean             moveUp, moveDown;
    /**
     * Target list position and its wanted distance from the top for the pending correction.
     */
    private int                 mIndex, offsetY;
    /**
     * Set when a tab tap starts the scroll, so the idle handler does not reselect a tab from the
     * first visible row.
     */
    private boolean             isClickSortTabView;
    /**
     * Index of the selected promotion in promotionIds; requsetCart uses it as the promotion id.
     */
    private int                 currentMenuViewIndex;
    private String              currentMenuViewTitle;
    private String              seguePromotionId;
    private ArrayList<PromotionInfo>    promotionList=new ArrayList();
    private ArrayList<PromotionProduct> promotionProductList=new ArrayList<PromotionProduct>();  // 商品
    /**
     * Concatenation of promotionList then promotionProductList; the adapter positions used by
     * addCart, removeCart and currentPos index into this list.
     */
    private ArrayList<Object>           infoList  =new ArrayList<Object>();
    private List<String>                promotionIds=new ArrayList<String>();
    /**
     * True for an add and false for a remove, so the success toast shows only after adds.
     */
    private boolean isAddShopCart;
    private TextView titleTxtView;
    private boolean isOutOfDate;
    /**
     * True only when the current promotion has more than one category, which is when the pinned
     * tab bar and the in-list tab row exist.
     */
    private boolean hasPinnedView=false;
    private RelativeLayout bottom_status_layout;
    private PromotionDetail bottomStatusInfo;
    private TextView current_info_tv;
    private TextView next_info_tv;
    private ImageView more_icon;
    private TextView into_cart;
    private RelativeLayout empty_layout;
    private ImageView empty_icon;
    private TextView empty_text;
    private TextView empty_button;
    private GDetailSkuSelectDialog normalSkuSelectDialog;
    /**
     * Position in infoList of the product last tapped for add or remove; the cart request and its
     * reply both read it.
     */
    private int currentPos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_order_v2);
        //打开活动销售分组列表页面，如果无活动ID传递过来，直接返回。
        if(segue != null && segue.getLinkInfo() != null && segue.getAid()!=null){
            HashMap<String, Object> promotionSegueInfo= segue.getLinkInfo();
            if (promotionSegueInfo != null) {
               // The link info's "promotion" entry is cast to a Gson LinkedTreeMap, so JSON
               // numbers inside it arrive as Double values.
               LinkedTreeMap<String, Object> promotion=(LinkedTreeMap<String, Object>) promotionSegueInfo.get("promotion");
                if(promotion!=null){
                    Object promotionIdObj=promotion.get("promotionId");
                    if(promotionIdObj!=null){
                        String promotionIdStr=promotionIdObj.toString();
                        if(promotionIdStr!=null){
                            // A numeric id prints with a fraction, e.g. 123.0. Removing the
                            // trailing zeros gives "123." and removing the final dot gives "123".
                            // Zeros before the dot stay, so "100.0" becomes "100".
                            if (promotionIdStr.indexOf(".") > 0) {//正则表达
                                promotionIdStr = promotionIdStr.replaceAll("0+?$", "");//去掉多余的0
                                promotionIdStr = promotionIdStr.replaceAll("[.]$", "");//如最后一位是.则去掉
                            }
                            seguePromotionId=promotionIdStr;
                        }
                    }
                }
            }
            // Also covers the case where no promotionId was found, since seguePromotionId is then
            // still null.
            if (Util.isEmpty(seguePromotionId)) {
                backNoAnim();
                return;
            }
            initView();
            // 请求活动列表页面数据
            requestInfo();
            //页面统计
            IStatistics.getInstance(this).pageStatistic("discount", "pv", "view");
        }else{
            backNoAnim();
        }

    }

    private void initView() {
        fororder_recyclerView = (ExRecyclerView) findViewById(R.id.fororder_recyclerView);
        pinnedView = (ForOrderSortTabView) findViewById(R.id.pinnedView);
        bottom_status_layout = (RelativeLayout) findViewById(R.id.bottom_status_layout);
        current_info_tv = (TextView) findViewById(R.id.current_promotion_info_tv);
        next_info_tv = (TextView) findViewById(R.id.next_promotion_info_tv);
        more_icon = (ImageView) findViewById(R.id.more_icon);
        into_cart = (TextView) findViewById(R.id.into_cart);
        empty_layout= (RelativeLayout) findViewById(R.id.empty_layout);
        empty_icon = (ImageView) findViewById(R.id.empty_icon);
        empty_text = (TextView) findViewById(R.id.empty_text);
        empty_button = (TextView) findViewById(R.id.empty_button);
        initTitlebar();
        initPinnedView();
        initRecyclerView();
        initSkuView();
        initEmptyView();
    }

    private void initTitlebar() {
        //titlebar
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText("优惠活动");
        titleTxtView.setVisibility(View.VISIBLE);
        //返回
        TextView backBtn = (TextView) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        MoreDropDownView moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        moreDropDownView.setVisibility(View.GONE);
    }

    private void initRecyclerView() {
        fororderAdapter = new ForOrderAdapter(this);
        fororderAdapter.setSortTabChangeListener(this);
        fororderAdapter.setMenuViewTabChangeListener(this);
        fororderAdapter.setAddorRemoveCartListener(this);
        // The list's own pinned feature is switched off, because this activity drives its separate
        // pinnedView itself.
        fororder_recyclerView.initialize(2).pinnedEnable(false);
        fororder_recyclerView.setAdapter(fororderAdapter);
        fororder_recyclerView.setOnExScrollListener(new ExRecyclerView.OnExScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //暂停/恢复图片请求  滚动定位到指定位置。
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:// 当屏幕停止滚动时
                        // 是否跨越多个行
                        if (moveDown) {
                            moveDown = false;
                            // Child index of the target: its adapter position minus the first
                            // visible position. Outside the child range, nothing more is done.
                            int n = mIndex - fororder_recyclerView.getFirstVisiblePosition();
                            if (0 <= n && n < fororder_recyclerView.getChildCount()) {
                                int top = fororder_recyclerView.getChildAt(n).getTop();
                                fororder_recyclerView.smoothScrollBy(0, top - offsetY);
                            }
                        } else if (moveUp) {
                            // smoothScrollToPosition left the target at the very top, so scrolling
                            // back by offsetY uncovers it from under the pinned bar.
                            moveUp = false;
                            fororder_recyclerView.smoothScrollBy(0, -offsetY);
                        } else {
                            //如果是pinnedView当前详情位置则不需要刷新
                            if (!isClickSortTabView) {
                                // 根据当前滚动停止位置联动菜单显示
                                checkFirstStateIdleVisibiltyItem(fororder_recyclerView.getFirstVisiblePosition());
                            }
                            // The flag is cleared after the first idle state without a pending
                            // correction, so later scrolls update the tab again.
                            isClickSortTabView = false;
                            // 开启没有预加载的请求
                            ImageLoaderUtil.resumeLoadImg();
                        }
                        break;
                    // A drag by the user cancels any pending correction, so the idle handler will
                    // not jump the list back afterwards.
                    case RecyclerView.SCROLL_STATE_DRAGGING:// 手指拖动
                        moveDown=false;
                        moveUp=false;
                        isClickSortTabView=false;
                        ImageLoaderUtil.resumeLoadImg();
                        break;
                    // Image loading is paused during a fling and resumed when idle or dragging.
                    case RecyclerView.SCROLL_STATE_SETTLING:// 手指离开屏幕 随惯性滑动 关闭没有预加载的请求
                        ImageLoaderUtil.pauseLoadImg();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 更新PinnedView 判断 隐藏 显示。
                FirstVisibiltyItem(fororder_recyclerView.getFirstVisiblePosition());
            }
        });
    }

    /**
     * 切换menuvisibiltyItem
     */
    public void FirstVisibiltyItem(int firstVisiblePosition) {
        // The pinned bar appears once the first visible row reaches the adapter's pinned position
        // and hides when the list scrolls above it. It only appears when a category tab row
        // exists.
        if (firstVisiblePosition >= fororderAdapter.getPinnedPosition() && !ispinnedViewShow&&hasPinnedView) {
            pinnedView.setVisibility(View.VISIBLE);
            ispinnedViewShow = true;
        } else if (firstVisiblePosition < fororderAdapter.getPinnedPosition() && ispinnedViewShow&&hasPinnedView) {
            pinnedView.setVisibility(View.INVISIBLE);
            ispinnedViewShow = false;
        }
    }
    /**
     * 切换menuvisibiltyItem
     */
    public void checkFirstStateIdleVisibiltyItem(int firstVisiblePosition) {
        // Picks the category whose range holds the first visible row. With a single category,
        // nothing is updated.
        if (anchor != null && anchor.length > 1) {
            for (int i = 0; i < anchor.length; i++) {
                // Positions before the second header, including header rows above the first
                // category, count as the first category.
                if (i == 0 && firstVisiblePosition < anchor[i + 1] + getPinnedViewPos()) {
                   moveSortMenuView(firstVisiblePosition,i);
                    return;
                }
                // Middle categories cover positions from their own header up to, but not
                // including, the next header.
                if (i < anchor.length - 1 && firstVisiblePosition >= anchor[i] + getPinnedViewPos() && firstVisiblePosition < anchor[i + 1] + getPinnedViewPos()) {
                    moveSortMenuView(firstVisiblePosition,i);
                    return;
                }
                // The last category covers everything from its header to the end of the list.
                if (i == anchor.length - 1 && firstVisiblePosition >= anchor[i] + getPinnedViewPos()) {
                    moveSortMenuView(firstVisiblePosition,i);
                    return;
                }
            }
        }
    }

    private void moveSortMenuView(int firstVisiblePosition,int i) {
        // Passing firstVisiblePosition + 2 lets isNeedMoveToNext compute the next header's index
        // among the visible children.
        if (isNeedMoveToNext(firstVisiblePosition + 2, i)) {
            refreshMenuView(i + 1);
        } else {
            refreshMenuView(i);
        }
    }

    // 下一分类的标题已滚到悬浮栏之下时，菜单切到下一项
    private boolean isNeedMoveToNext(int position, int seginmentIndex) {
        boolean moveToNext = false;
        if (seginmentIndex + 1 < anchor.length) {
            // Works out to the next header's position minus the first visible position, i.e. its
            // child index. For example, first visible 10 and next header at 12 give child 2.
            int i = anchor[seginmentIndex + 1] + getPinnedViewPos() - position + 2;
            // Only the first three visible children are checked. A header further down cannot yet
            // be under the pinned bar.
            if (position < infoList.size() && i <= 2 && fororder_recyclerView.getLayoutManager().getChildAt(i) != null) {
                int top = fororder_recyclerView.getLayoutManager().getChildAt(i).getTop();
                // Once the next header's top is at or above the pinned bar's bottom edge, the tab
                // already belongs to that next category.
                if (pinnedView != null&&hasPinnedView && ispinnedViewShow && top <= pinnedView.getHeight()) {
                    moveToNext = true;
                }
            }
        }
        return moveToNext;
    }

    /**
     * Scrolls so that position n ends offsetY pixels below the top. It records n and offsetY, and
     * the flags set here let the idle handler finish the move.
     */
    public void smoothMoveToPosition(int n, int offsetY) {
        this.mIndex = n;
        this.offsetY = offsetY;
        // 第一个可见位置
        int firstItem = fororder_recyclerView.getFirstVisiblePosition();
        // 最后一个可见位置
        int lastItem = fororder_recyclerView.getLastVisiblePosition();
        // 然后区分情况
        if (n <= firstItem) {
            // 当要置顶的项在当前显示的第一个项的前面时
            moveUp = true;
            // The target is above or at the first visible row: scrolling to it puts it at the top,
            // and the idle handler then backs off by offsetY.
            fororder_recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // 当要置顶的项已经在屏幕上显示时
            moveDown = true;
            // The target is already visible, so its child view exists and the distance can be
            // scrolled directly. moveDown makes the idle handler run one more correction.
            int top = fororder_recyclerView.getChildAt(n - firstItem).getTop();
            fororder_recyclerView.smoothScrollBy(0, top - offsetY);
        } else {
            // 当要置顶的项在当前显示的最后一项的后面时
            moveDown = true;
            // The target is below the screen: the scroll only brings it into view, and the idle
            // handler then lifts it to offsetY from the top.
            fororder_recyclerView.smoothScrollToPosition(n);
        }
    }

    private void refreshMenuView(int position) {
        // The pinned bar is moved first and then copied into the adapter's in-list tab row, so
        // both show the same tab.
        pinnedView.scrollToPosition(position, false);
        synViewStatus(pinnedView,fororderAdapter.getCurrForOrderSortTabView());
    }

    private void initPinnedView() {
        pinnedView.setOnItemClickListener(new ForOrderSortTabView.OnItemClickListener() {
            @Override
            public void setOnItemClickListener(int position, Object object) {
                //页面统计
                if(!Util.isEmpty(pinnedView.getForOrderSortTabCurrentTitle())){
                    IStatistics.getInstance(ForOrderActivity.this).pageStatisticPromotionTabChange("classify", null, pinnedView.getForOrderSortTabCurrentTitle(), position + "");
                }
                // Set before scrolling, so the scroll's idle state does not override the tapped
                // tab.
                isClickSortTabView = true;
                synViewStatus(pinnedView,fororderAdapter.getCurrForOrderSortTabView());
                smoothScrollToPostion(position);
            }
        });
        pinnedView.setOnMenuViewScrollLister(new ForOrderSortTabView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l) {
                synViewStatus(pinnedView,fororderAdapter.getCurrForOrderSortTabView());
            }
        });
    }


    /**
     * Copies the selected tab and horizontal scroll offset from source to target. It does nothing
     * while either view is null, e.g. before the adapter has bound its tab row.
     */
    private void synViewStatus(ForOrderSortTabView sourceView,ForOrderSortTabView targetView) {
        if (sourceView != null&&targetView!=null) {
            targetView.scrollToPosition(sourceView.getCurrMenuIndex(), false);
            targetView.setMenuViewScrollOffsetX(sourceView.getMenuViewScrollX());
        }
    }

    private void initSkuView() {
        normalSkuSelectDialog=new GDetailSkuSelectDialog(this);
        normalSkuSelectDialog.setOnPromtionEditCartListener(new GDetailSkuSelectDialog.PromtionEditCartListener() {
            @Override
            public void onClick(ShopCar shopCar) {
                //页面数据统计
                if(infoList.size() > currentPos && infoList.get(currentPos) instanceof PromotionProduct&&((PromotionProduct)infoList.get(currentPos)).getGoodsInfo()!=null){
                    String gid=((PromotionProduct)infoList.get(currentPos)).getGoodsInfo().getWp_goods_id();
                    IStatistics.getInstance(ForOrderActivity.this).pageStatisticPromotionProduct("confirm", null, null, segue.getAid(), gid);
                }
                // Confirming in the SKU dialog is what finally sends the add request; addCart
                // itself only fetches SKU data.
                requsetCart(shopCar, ADD_CART);
            }
        });
    }

    private void initBottomStatusView(PromotionDetail firstPromotionDetail) {
        if (firstPromotionDetail != null) {
            bottom_status_layout.setVisibility(View.VISIBLE);
            String currentPromotionInfo = null;
            if (!Util.isEmpty(firstPromotionDetail.getCurrentPromotionInfo())) {
                currentPromotionInfo = firstPromotionDetail.getCurrentPromotionInfo();
                current_info_tv.setText(Html.fromHtml(currentPromotionInfo));
            }
            String nextPromotionInfo = null;
            if (!Util.isEmpty(firstPromotionDetail.getNextPromotionInfo())) {
                nextPromotionInfo = firstPromotionDetail.getNextPromotionInfo();
                next_info_tv.setText(Html.fromHtml(nextPromotionInfo));
            }
            if (!Util.isEmpty(firstPromotionDetail.getQuestionSymbolUrl())) {
                String iconUrl = firstPromotionDetail.getQuestionSymbolUrl();
                ImageLoaderUtil.displayImage(this, iconUrl, more_icon);
                // The tag holds the Action that onClick reads to open the explanation dialog for
                // the more icon.
                more_icon.setTag(firstPromotionDetail.getAppSegue().getAction());
                more_icon.setOnClickListener(this);
            }
            // Text fields with empty values keep whatever they showed before, since only non-empty
            // values are set.
            into_cart.setOnClickListener(this);
        }

    }

    private void initEmptyView() {
        empty_icon.setImageResource(R.drawable.icon_promotion_no_goods);
        empty_text.setText("啊哦，活动结束了,再逛逛吧~");
        empty_button.setVisibility(View.GONE);
    }

    private void smoothScrollToPostion(int seginmentIndex) {
        // When the last category's header is within two rows of the list end, the header cannot
        // reach the top. The list just scrolls to the end instead. Example: 20 rows, pinned
        // position 2 and last anchor 15 give header 17, and 19 − 17 = 2, so it scrolls to row 19.
        if (seginmentIndex == anchor.length - 1 && infoList.size() - 1 - (anchor[seginmentIndex] + getPinnedViewPos()) <= 2) {
            fororder_recyclerView.smoothScrollToPosition(infoList.size() - 1);
        } else {
            int i = anchor[seginmentIndex];
            // The header ends up just under the pinned bar; with no pinned bar, the offset is 0
            // and it goes to the top.
            smoothMoveToPosition(getPinnedViewPos() + i, hasPinnedView?pinnedView.getHeight():0);
        }
    }

    private int getPinnedViewPos() {
        int pinnedViewPos = fororderAdapter.getPinnedPosition();
        // A header view shifts every adapter row down by one, so all anchor-based positions
        // include this extra row.
        if (fororder_recyclerView.hasHeaderView()) {
            pinnedViewPos = pinnedViewPos + 1;
        }
        return pinnedViewPos;
    }

    private void requestInfo(){
        showProgressDialog();
        PromotionPageInfo promotionPageInfo=new PromotionPageInfo();
        promotionPageInfo.setAid(segue.getAid());
        promotionPageInfo.setPromotionId(seguePromotionId);
        promotionPageInfo.setWid(GlobalHolder.getHolder().getUser().wid);
        // The reply arrives in refreshUI under REQ_ID_GET_PAGEINFO, which rebuilds the whole page.
        PromotionPageRestUsage.getPageInfo(REQ_ID_GET_PAGEINFO,getIdentification(),this,promotionPageInfo);
    }
    private void getpackageInfoByPos(int position){
        showProgressDialog();
        PromotionPageInfo promotionPageInfo=new PromotionPageInfo();
        promotionPageInfo.setAid(segue.getAid());
        // If the stored id at that index is empty, the request is sent without a promotion id.
        if(promotionIds!=null&&!Util.isEmpty(promotionIds.get(position))){
            promotionPageInfo.setPromotionId(promotionIds.get(position));
        }
        promotionPageInfo.setWid(GlobalHolder.getHolder().getUser().wid);
        PromotionPageRestUsage.getPageInfo(REQ_ID_GET_PAGEINFO,getIdentification(),this,promotionPageInfo);
    }

    private void requestSkuInfo(String goodId,String topic,String activityId) {
        PromotionPageRestUsage.getPromotionGoodSkuInfo(this,REQ_ID_GET_GOODS_SKUINFO,getIdentification(),goodId,activityId,topic);
    }

    private void requsetCart(ShopCar shopcar, int Operation_type) {
        if (infoList.size() > currentPos && infoList.get(currentPos) instanceof PromotionProduct) {
            if (((PromotionProduct)infoList.get(currentPos)).getGoodsInfo()!=null) {
                // 设置商品的商品ID
                shopcar.setGoods_id(((PromotionProduct)infoList.get(currentPos)).getGoodsInfo().getWp_goods_id());
            }
            shopcar.setAid(segue.getAid());
            // The promotion id comes from the currently selected menu entry, not from the product
            // row.
            shopcar.setPromotion_id(promotionIds.get(currentMenuViewIndex));
        }

        ShopCarAddOrEdit shopCarAddOrEdit = new ShopCarAddOrEdit();
        shopCarAddOrEdit.addShopCar(shopcar);
        shopCarAddOrEdit.setFrom_where("1");
        // ADD_CART or REMOVE_CART. The reply comes back as REQ_ID_EDIT_SHOPCAR with the new count
        // for the product at currentPos.
        shopCarAddOrEdit.setOperation_type(Operation_type);
        shopCarAddOrEdit.setWid(GlobalHolder.getHolder().getUser().wid);

        CartRestUsage.PromotionCartEdit(this, REQ_ID_EDIT_SHOPCAR, getIdentification(), shopCarAddOrEdit);
    }

    @Override
    public void refreshUI(int taskid, MSG msg) {
        super.refreshUI(taskid, msg);
        // The refresh and progress indicators are ended for every reply, successful or not.
        fororder_recyclerView.onRefreshComplete();
        dismissProgressDialog();
        switch (taskid){
            case REQ_ID_GET_PAGEINFO:
                if(msg.getIsSuccess()){
                    // Old tab and banner contents are cleared before new data is set, so views
                    // reused by the adapter don't show stale entries.
                    if(pinnedView!=null){
                        pinnedView.cleanDatas();
                    }
                    if(fororderAdapter.getCurrForOrderSortTabView()!=null){
                        fororderAdapter.getCurrForOrderSortTabView().cleanDatas();
                    }
                    if(fororderAdapter.getBannerViewHolder()!=null){
                        fororderAdapter.getBannerViewHolder().cleanDatas();
                    }
                    // The bottom bar is filled from bottomStatusInfo, which refreshPromotionInfo
                    // has just set for the selected promotion.
                    PromotionGetPageInfoResp obj= (PromotionGetPageInfoResp) msg.getObj();
                    refreshPromotionInfo(obj.getPromotionInfos());
                    fororderAdapter.setScene(obj.getScene());
                    initBottomStatusView(bottomStatusInfo);
                }
                break;
            case REQ_ID_EDIT_SHOPCAR:
                if(msg.getIsSuccess()){
                    // Only a successful edit updates the counts. After a failure, the row keeps
                    // its old values.
                    PromotionGetCartInfoResp obj= (PromotionGetCartInfoResp) msg.getObj();
                     refresgProductInfoAndBottomState(obj);
                    if(isAddShopCart){
                        ToastUtil.showCenterForBusiness(ForOrderActivity.this, "已加入到购物车");
                    }
                }
                break;
            case REQ_ID_GET_GOODS_SKUINFO:
                if(msg.getIsSuccess()){
                    // On success the SKU dialog opens, and its confirm listener sends the add
                    // request.
                    MarketProduct obj= (MarketProduct) msg.getObj();
                    initGoodsSkuSelect(obj);
                }
                break;
        }
        // Runs even when the page request failed; the list and empty state are then rebuilt from
        // the previous data.
        if(taskid==REQ_ID_GET_PAGEINFO){
            refreshRecyclerView();
            refreshEmptyView();
        }
    }

    private void refresgProductInfoAndBottomState(PromotionGetCartInfoResp promotionGetCartInfoResp) {
        // 更新顶部的提示语信息
        PromotionDetail promotionTip = promotionGetCartInfoResp.getPromotionTip();
        // The tip text and icon are refreshed after each edit, but the icon's click Action tag
        // keeps the value set by initBottomStatusView.
        if(promotionTip!=null) {
            String currentPromotionInfo = null;
            if (!Util.isEmpty(promotionTip.getCurrentPromotionInfo())) {
                currentPromotionInfo = promotionTip.getCurrentPromotionInfo();
                current_info_tv.setText(Html.fromHtml(currentPromotionInfo));
            }
            String nextPromotionInfo = null;
            if (!Util.isEmpty(promotionTip.getNextPromotionInfo())) {
                nextPromotionInfo = promotionTip.getNextPromotionInfo();
                next_info_tv.setText(Html.fromHtml(nextPromotionInfo));
            }
            if (!Util.isEmpty(promotionTip.getQuestionSymbolUrl())) {
                ImageLoaderUtil.displayImage(this, promotionTip.getQuestionSymbolUrl(), more_icon);
            }
        }
        // 其次更新商品信息
        if(infoList.size() > currentPos && infoList.get(currentPos) instanceof PromotionProduct ) {
           // The reply's count replaces the row's total and updates the goods info object that the
           // adapter shows.
           int number= promotionGetCartInfoResp.getNumber();
           ((PromotionProduct)infoList.get(currentPos)).getGoodsInfo().setTotalGoods(number);
            // 如果自提信息不为null 更新加购商品Goodinfo对象。
            if ((promotionGetCartInfoResp.getSelfTag() != null)) {
                ((PromotionProduct)infoList.get(currentPos)).getGoodsInfo().setSelfTag(promotionGetCartInfoResp.getSelfTag());
            }
            if(!Util.isEmpty(promotionGetCartInfoResp.getStock())) {
                ((PromotionProduct)infoList.get(currentPos)).getGoodsInfo().setStock(promotionGetCartInfoResp.getStock());
            }
        }
        // Refreshes the whole list, since only the data object changed and no single row is named.
        fororderAdapter.notifyDataSetChanged();
    }

    private void initGoodsSkuSelect(MarketProduct data) {
            // The buy limit from the SKU data is passed to the dialog along with the segue.
            normalSkuSelectDialog.initSkuData(data,data.getBuy_limitInt(),true,segue);
            normalSkuSelectDialog.showDialog(4);
    }

    private void refreshRecyclerView() {
        if(infoList!=null){
            infoList.clear();
        }
        // Header rows (promotion menu, banner, category tab row) come first, then category headers
        // and goods, matching the anchor offsets.
        if(promotionList!=null&&promotionList.size()>0){
            infoList.addAll(promotionList);
        }
        if(promotionProductList!=null&&promotionProductList.size()>0){
            infoList.addAll(promotionProductList);
        }
        // The adapter is only updated when there is at least one row.
        if(infoList.size()>0){
            fororderAdapter.setInfoList(infoList);
            fororderAdapter.notifyDataSetChanged();
        }
    }

    private void refreshEmptyView() {
        empty_layout.setVisibility(View.GONE);
        // The empty message shows when no category headers or goods were built, and the bottom
        // status bar is hidden then.
        if(promotionProductList.size()==0){
            bottom_status_layout.setVisibility(View.GONE);
            if(isOutOfDate){
                empty_text.setText("啊哦，活动结束了，再逛逛吧～");
            }else{
              empty_text.setText("暂无活动商品哦，再逛逛吧~");
            }
            // With more than one promotion, the promotion menu row stays above, so the empty view
            // starts 35dp lower.
            if(promotionIds.size()>1){
                RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)empty_layout.getLayoutParams();
                layoutParams.setMargins(0, Util.dpToPx(getResources(), 35.0F),0,0);
                empty_layout.setVisibility(View.VISIBLE);
            }else {
                RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)empty_layout.getLayoutParams();
                layoutParams.setMargins(0, 0,0,0);
                empty_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void refreshPromotionInfo(List<PromotionInfo> promotionInfos) {
        // All derived state is reset first; a promotion without categories leaves anchor null and
        // no pinned bar.
        promotionList.clear();
        promotionProductList.clear();
        promotionIds.clear();
        currentMenuViewIndex=0;
        currentMenuViewTitle=null;
        anchor = null;
        hasPinnedView=false;
        if (promotionInfos != null && promotionInfos.size() > 0) {
            // With a single promotion, its title goes to the title bar, no menu row is added, and
            // the selected index stays 0.
            if(promotionInfos.size()==1&&promotionInfos.get(0)!=null){
                titleTxtView.setText(promotionInfos.get(0).getPromotionTitle());
                promotionIds.add(promotionInfos.get(0).getPromotionId());
                currentMenuViewTitle=promotionInfos.get(0).getPromotionTitle();
                isOutOfDate=promotionInfos.get(0).isOutOfDate();
            }else{
                // Type 6 is the promotion menu row. It holds copies with only title and id, in
                // server order, so menu indices match promotionIds.
                PromotionInfo mv = new PromotionInfo();
                List<PromotionInfo> promotionMenuView = new ArrayList<PromotionInfo>();
                for (int i = 0; i < promotionInfos.size(); i++) {
                    PromotionInfo promotionInfo = new PromotionInfo();
                    promotionInfo.setPromotionTitle(promotionInfos.get(i).getPromotionTitle());
                    promotionInfo.setPromotionId(promotionInfos.get(i).getPromotionId());
                    promotionIds.add(promotionInfos.get(i).getPromotionId());
                    promotionMenuView.add(promotionInfo);
                    // The active promotion becomes the selection. If several are active the last
                    // one wins; if none is, index 0 is used.
                    if(promotionInfos.get(i).isActive()){
                        currentMenuViewIndex=i;
                        currentMenuViewTitle=promotionInfos.get(i).getPromotionTitle();
                        isOutOfDate=promotionInfos.get(i).isOutOfDate();
                    }
                }
                mv.setType(6);
                mv.setPromotionInfos(promotionMenuView);
                mv.setCurrentActivity(currentMenuViewIndex);
                promotionList.add(mv);
            }
                // The selected promotion's own data supplies the banner, the bottom status and the
                // categories.
                PromotionInfo currentPromotionInfo=promotionInfos.get(currentMenuViewIndex);
                // 添加活动BannerView
                if(currentPromotionInfo!=null&&currentPromotionInfo.getBannerImgUrl()!=null && currentPromotionInfo.getBannerImgUrl().size()>0){
                    // The banner row reuses the promotion object itself, with its type set to 13.
                    PromotionInfo banner = currentPromotionInfo;
                    banner.setType(13);
                    promotionList.add(banner);
                }
                // 添加活动底部状态提示
                bottomStatusInfo=currentPromotionInfo.getPromotionDetail();
                // 添加活动类目信息(PinnedSortView)
                if(currentPromotionInfo!=null&& currentPromotionInfo.getClassifyInfos()!=null && currentPromotionInfo.getClassifyInfos().size()>0){
                    // Fills promotionProductList and anchor before the tab row is built, so tab
                    // indices line up with anchor entries.
                    refreshClassifyInfo(currentPromotionInfo.getClassifyInfos());
                    PromotionInfo labelMenuView = new PromotionInfo();
                    List<PromotionInfo> lMVList = new ArrayList<PromotionInfo>();
                    for (int i = 0; i < currentPromotionInfo.getClassifyInfos().size(); i++) {
                        PromotionInfo promotionInfo = new PromotionInfo();
                        promotionInfo.setPromotionTitle(currentPromotionInfo.getClassifyInfos().get(i).getClassifyName());
                        promotionInfo.setPromotionId(currentPromotionInfo.getClassifyInfos().get(i).getClassifyId());
                        lMVList.add(promotionInfo);
                    }
                    // Type 17 is the category tab row. It is added to the list and fed to the
                    // pinned bar only for two or more categories; with one category there are no
                    // tabs.
                    labelMenuView.setType(17);
                    labelMenuView.setPromotionInfos(lMVList);
                    if(labelMenuView.getPromotionInfos().size()==1) {
                        hasPinnedView=false;
                    }else{
                        hasPinnedView=true;
                        pinnedView.setData(labelMenuView);
                        promotionList.add(labelMenuView);
                    }
                }
        }
    }

    // refresh 所有的商品信息类型。
    private void refreshClassifyInfo(List<PromotionClassifyInfo> childFPromotionInfo) {
        if (childFPromotionInfo != null && childFPromotionInfo.size() > 0) {
            // One anchor per category, in the same order as the tabs built from the same list.
            anchor = new int[childFPromotionInfo.size()];
            for (int i = 0; i < childFPromotionInfo.size(); i++) {
                // Example: categories with 3 and 2 goods give anchor[0] = 1. After one header,
                // three goods and one filler, the second header gets anchor[1] = 6.
                anchor[i] = promotionProductList.size() + 1;
                PromotionClassifyInfo promotionClassifyInfo=childFPromotionInfo.get(i);
                PromotionProduct pPB = new PromotionProduct();
                pPB.setClassifyName(promotionClassifyInfo.getClassifyName());
                pPB.setClassifyId(promotionClassifyInfo.getClassifyId());
                // Type 201 marks a category header row.
                pPB.setType(201);
                promotionProductList.add(pPB);
                if (promotionClassifyInfo.getGoodsInfos() != null && promotionClassifyInfo.getGoodsInfos().size() > 0) {
                    for(PromotionGoodsInfo promotionGoodsInfo : promotionClassifyInfo.getGoodsInfos()){
                        PromotionProduct pP = new PromotionProduct();
                        // Each goods entry is stamped with the promotion and category titles.
                        promotionGoodsInfo.setActivityTitle(currentMenuViewTitle);
                        promotionGoodsInfo.setClassifyTitle(promotionClassifyInfo.getClassifyName());
                        pP.setGoodsInfo(promotionGoodsInfo);
                        // Type 200 marks a goods row.
                        pP.setType(200);
                        promotionProductList.add(pP);
                    }
                    // An odd number of goods gets one extra type-200 row without goods info, which
                    // fills the row. Categories with no goods get only their header.
                    if(promotionClassifyInfo.getGoodsInfos().size()%2==1){ // 奇数个商品情况 下补一个空item
                        PromotionProduct pP = new PromotionProduct();
                        pP.setType(200);
                        promotionProductList.add(pP);
                    }
                }
            }
        }
    }

    @Override
    public void onSortViewTabChanged(int position) {
        // A tap on the in-list tab row mirrors into the pinned bar and scrolls to that category,
        // blocking tab reselection on idle.
        isClickSortTabView = true;
        synViewStatus(fororderAdapter.getCurrForOrderSortTabView(),pinnedView);
        smoothScrollToPostion(position);
    }

    @Override
    public void onSortViewScrollXChanged(int l) {
        synViewStatus(fororderAdapter.getCurrForOrderSortTabView(),pinnedView);
    }

    @Override
    public void onSortViewPullToMoreClick() {
        // Only while the in-list tab row is still below the top is it scrolled to the top, after
        // which the pinned bar's popup opens.
        if (fororder_recyclerView.getFirstVisiblePosition() < getPinnedViewPos()) {
            // 获取指定位置view
            View childAt = fororder_recyclerView.getLayoutManager().getChildAt(getPinnedViewPos() - fororder_recyclerView.getFirstVisiblePosition());
            // 根据View滚动一定距离
            fororder_recyclerView.scrollBy(0, childAt.getTop());
            if (pinnedView != null) {
                pinnedView.showPopupWindow();
            }
        }
    }

    @Override
    public void addCart(int position) {
        // Only SKU data is fetched here; the add happens after the user confirms in the SKU
        // dialog.
        isAddShopCart=true;
        if(infoList!=null&&infoList.size()>position){
            this.currentPos = position;
            Object obj=infoList.get(position);
            if(obj instanceof PromotionProduct){
                PromotionGoodsInfo promotionGoodsInfo=((PromotionProduct) obj).getGoodsInfo();
                if(promotionGoodsInfo!=null){
                    requestSkuInfo(promotionGoodsInfo.getWp_goods_id(), promotionGoodsInfo.getTopic(), promotionGoodsInfo.getActivityId());
                }
            }
        }
    }

    @Override
    public void removeCart(int position) {
        // A remove skips the SKU dialog and takes one unit off directly.
        isAddShopCart=false;
        if(infoList!=null&&infoList.size()>position){
            this.currentPos = position;
            ShopCar shopCar = new ShopCar();
            shopCar.setGoods_num("1");
            shopCar.setAid(segue.getAid());
            requsetCart(shopCar, REMOVE_CART);
        }
    }

    @Override
    public void onMenuViewTabChanged(int position) {
        // Stores the new menu index before reloading, because requsetCart later reads promotionIds
        // at this index.
        this.currentMenuViewIndex=position;
        getpackageInfoByPos(position);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.more_icon:
                // The tag is the Action stored by initBottomStatusView, and the dialog shows its
                // title and content.
                Action action = (Action) v.getTag();
                PromotionDialogActivity.startActivity(ForOrderActivity.this, action.getSegue().getTips().getDialog().getTitle(), action.getSegue().getTips().getDialog().getContent());
                break;
            case R.id.into_cart:
                //跳转到购物车页面
                IStatistics.getInstance(this).pageStatistic("discount", "toCart", "tap");
                startActivity(new Intent(ForOrderActivity.this, ShopCarActivity.class));
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Loading is resumed so that a pause from a fling does not carry over to other screens.
        ImageLoaderUtil.resumeLoadImg();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only if initView ran, which onCreate skips when there is no promotion
        // id.
        if(normalSkuSelectDialog!=null) {
            TaskManager.getInstance().unRegisterUIController(normalSkuSelectDialog);
        }
    }
}
