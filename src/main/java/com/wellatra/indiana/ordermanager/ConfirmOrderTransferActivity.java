/*
 * Converts a purchase request into a server-side order split and then opens the confirm-order
 * screen. Input comes from startActivityFromCart, from startActivityBuyNow, or from segue data,
 * which iniSegueData turns into a one-shop, one-item list that replaces the intent's list. After
 * initUI the calls run in a fixed order: the risk-info request comes first, and its reply always
 * starts the cart-orders request, whether or not it succeeded. The split reply is flattened into
 * one order list and passed on with the ID-card info, a place-order id, a global-pay value and the
 * isFromCart flag. Every outcome of the split request ends this activity.
 */
package com.wellatra.indiana.ordermanager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.CartSelectedSku;
import com.wellatra.indiana.entities.CartShop;
import com.hs.yjseller.entities.CartShopGoods;
import com.hs.yjseller.entities.CartShopOrder;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.entities.MarketProduct;
import com.hs.yjseller.entities.Model.account.IdCardInfo;
import com.hs.yjseller.entities.SetupCenterOrder;
import com.wellatra.indiana.httpclient.CartRestUsage;
import com.wellatra.indiana.httpclient.UserRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 立即购买和购物车跳转转单页面
 */
public class ConfirmOrderTransferActivity extends BaseActivity {

    /* 一元购标记 */
    private static final String TOPIC_YYYUANGOU = "yiyuangou";

    /**
     * Intent extra keys shared by both start methods and initUI.
     */
    private static final String EXTRA_CART_SHOP_LIST_KEY = "cartShopList";
    private static final String EXTRA_IS_FROM_CART_KEY = "isFromCart";

    /**
     * Task ids for the two requests; refreshUI tells the replies apart by them, and RISK_INFO
     * always completes before CART_ORDERS is sent.
     */
    private final int CART_ORDERS_TASK_ID = 1001;
    private final int RISK_INFO_TASK_ID = 1002;

    /**
     * intent传递的参数
     */
    protected boolean isFromCart = false;
    /**
     * Either deserialized from the intent or replaced by the single-item list built in
     * iniSegueData.
     */
    protected List<CartShop> cartShopList;

    /**
     * 转单生产的参数
     */
    private ArrayList<SetupCenterOrder> cartShopOrdersClearList;
    /**
     * Stays null when the risk-info request fails; it is forwarded to the confirm screen either
     * way.
     */
    private IdCardInfo idCardInfo;


    /**
     * 通过购物车跳转
     */
    public static void startActivityFromCart(Context context, List<CartShop> cartShopList) {
        // The cart path always sets isFromCart to true, so cart item ids are attached to the split
        // result in refreshUI.
        Intent intent = new Intent(context, ConfirmOrderTransferActivity.class);
        intent.putExtra(EXTRA_IS_FROM_CART_KEY, true);
        // Callers must pass an ArrayList, because the cast is needed to store the list as a
        // Serializable extra and fails for any other List type.
        intent.putExtra(EXTRA_CART_SHOP_LIST_KEY, (ArrayList) cartShopList);
        context.startActivity(intent);
    }

    /**
     * 通过立即购买跳转
     */
    public static void startActivityBuyNow(Context context, String shopId, String aid, String goods_sku_id,
                                           String goods_id, String num, String topic, String bizType,
                                           String bizActivityId, String sellType) {
        // Missing shop id and aid default to "0", while sku id, goods id and quantity are
        // required.
        if (Util.isEmpty(shopId)) {
            shopId = "0";
        }
        if (Util.isEmpty(aid)) {
            aid = "0";
        }
        if (Util.isEmpty(goods_sku_id) || Util.isEmpty(goods_id) || Util.isEmpty(num)) {
            ToastUtil.showCenter(context, "数据参数不全");
            return;
        }

        // An unparsable quantity leaves goodsNum at 0, so for example "abc" is rejected below just
        // like "0" or "-1".
        int goodsNum = 0;
        try {
            goodsNum = Integer.parseInt(num);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (goodsNum <= 0) {
            ToastUtil.showCenter(context, "请选择数量");
            return;
        }

        // Wraps the chosen sku as one product in one shop, the same shape the cart path sends; on
        // this path biz_item_id is always null.
        List<CartShop> cartShopList = new ArrayList<>();
        CartShop cartShop = new CartShop();
        cartShop.setShop_id(shopId);
        cartShop.setAid(aid);
        cartShop.setTopic(topic);

        List<MarketProduct> goodsList = new ArrayList<>();
        MarketProduct marketProduct = new MarketProduct();

        CartSelectedSku cartSelectedSku = new CartSelectedSku();
        cartSelectedSku.setGoods_id(goods_id);
        cartSelectedSku.setGood_sku_id(goods_sku_id);
        cartSelectedSku.setGoods_num(num);
        cartSelectedSku.setBiz_type(bizType);
        cartSelectedSku.setBiz_item_id(null);
        cartSelectedSku.setBiz_activity_id(bizActivityId);
        marketProduct.setSellType(sellType);
        marketProduct.setSelect_sku(cartSelectedSku);
        goodsList.add(marketProduct);
        cartShop.setGoods(goodsList);
        cartShopList.add(cartShop);

        // On the buy-now path isFromCart is true only for the one-yuan topic.
        boolean isFrom = false;
        if (TOPIC_YYYUANGOU.equals(topic)) {
            isFrom = true;
        }
        Intent intent = new Intent(context, ConfirmOrderTransferActivity.class);
        intent.putExtra(EXTRA_IS_FROM_CART_KEY, isFrom);
        intent.putExtra(EXTRA_CART_SHOP_LIST_KEY, (ArrayList) cartShopList);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_transit_indiana);
        initUI();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initUI() {
        cartShopList = (List<CartShop>) getIntent().getSerializableExtra(EXTRA_CART_SHOP_LIST_KEY);
        // iniSegueData runs after these reads and can replace cartShopList and set isFromCart.
        isFromCart = getIntent().getBooleanExtra(EXTRA_IS_FROM_CART_KEY, false);
        iniSegueData();
        // Checked after segue parsing, so segue data alone is enough to continue.
        if (cartShopList == null || cartShopList.size() == 0) {
            ToastUtil.showCenter(this, "数据为空");
            finish();
        } else {
            requestRiskInfo();
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case CART_ORDERS_TASK_ID://转单处理结果
                dismissProgressDialog();
                // The progress dialog opened in requestRiskInfo is closed here, after both
                // requests have finished.
                if (msg.getIsSuccess()) {
                    cartShopOrdersClearList = (ArrayList<SetupCenterOrder>) msg.getObj();
                    if (cartShopOrdersClearList == null || cartShopOrdersClearList.size() == 0) {
                        ToastUtil.showCenter(ConfirmOrderTransferActivity.this, "拆单返回数据为空");
                    } else {
                        // Cart item ids are attached only when isFromCart was already set; the
                        // overseas check below runs after this step, so setting the flag there
                        // does not attach ids.
                        if (isFromCart) {
                            dealV2CartShopOrders();
                        }

                        // Any overseas item in the split forces isFromCart to true for the confirm
                        // screen.
                        if (isHasOutSeaGoods()) {
                            isFromCart = true;
                        }
                        // placeOrderId and globalPay are overwritten on each pass, so with two
                        // split groups the second group's values are the ones forwarded.
                        String placeOrderId = null;
                        int globalPay = 0;
                        ArrayList<CartShopOrder> cartShopOrderAllList = new ArrayList<>();
                        for (SetupCenterOrder setupCenterOrder : cartShopOrdersClearList) {
                            placeOrderId = setupCenterOrder.getPlace_order_id();
                            globalPay = setupCenterOrder.getGlobal_pay();
                            List<CartShopOrder> cartShopOrderList = setupCenterOrder.getOrder();
                            if (cartShopOrderList != null && cartShopOrderList.size() != 0) {
                                cartShopOrderAllList.addAll(cartShopOrderList);
                            }
                        }
                        IndianaConfirmOrderActivity.startActivity(ConfirmOrderTransferActivity.this,
                                cartShopOrderAllList, idCardInfo, placeOrderId, globalPay, isFromCart);
                    }
                    // Finishes even when the split returned nothing, right after the empty-data
                    // toast.
                    finish();
                } else {
                    // These two codes get a modal dialog that ignores outside touches and closes
                    // the activity on confirm; any other failure shows a toast and finishes at
                    // once.
                    if ("200202".equals(msg.getCode()) || "200204".equals(msg.getCode())) {
                        D.showCustomHorizontal(this, "提示", msg.getMsg(), "确定", null, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                finish();
                            }
                        }).setCanceledOnTouchOutside(false);
                    } else {
                        ToastUtil.showCenter(ConfirmOrderTransferActivity.this, msg.getMsg());
                        finish();
                    }
                }
                break;
            case RISK_INFO_TASK_ID:
                if (msg.getIsSuccess()) {
                    // A failed risk lookup only leaves idCardInfo unset; the order split is
                    // requested regardless.
                    idCardInfo = (IdCardInfo) msg.getObj();
                }
                requestCartOrder();
                break;
        }
    }

    /**
     * 解析segue传递过来的数据
     */
    private void iniSegueData() {
        String goods_id;

        // Does nothing without segue goods, leaving the intent's list in place.
        if (segue != null && segue.getGoods() != null) {
            if (Util.isEmpty(segue.getShop_id())) {
                segue.setShop_id("0");
            }

            if (Util.isEmpty(segue.getAid())) {
                segue.setAid("0");
            }

            // The wp goods id is preferred, and the plain goods id is the fallback.
            if (!Util.isEmpty(segue.getGoods().getWp_goods_id())) {
                goods_id = segue.getGoods().getWp_goods_id();
            } else {
                goods_id = segue.getGoods().getGoods_id();
            }

            if (Util.isEmpty(goods_id) || Util.isEmpty(segue.getGoods().getGoodsNum())) {
                ToastUtil.showCenter(ConfirmOrderTransferActivity.this, "数据参数不全");
                finish();
                return;
            }

            // Same quantity rule as startActivityBuyNow: unparsable or non-positive values show a
            // toast and close the activity.
            int goodsNum = 0;
            try {
                goodsNum = Integer.parseInt(segue.getGoods().getGoodsNum());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (goodsNum <= 0) {
                ToastUtil.showCenter(ConfirmOrderTransferActivity.this, "请选择数量");
                finish();
                return;
            }

            List<CartShop> cartShopList = new ArrayList<>();
            CartShop cartShop = new CartShop();
            cartShop.setShop_id(segue.getShop_id());
            cartShop.setAid(segue.getAid());
            cartShop.setTopic(segue.getGoods().getTopic());

            List<MarketProduct> goodsList = new ArrayList<>();
            MarketProduct marketProduct = new MarketProduct();

            CartSelectedSku cartSelectedSku = new CartSelectedSku();
            cartSelectedSku.setGoods_id(goods_id);
            cartSelectedSku.setGood_sku_id(segue.getGoods().getGoodsSkuId());
            cartSelectedSku.setGoods_num(segue.getGoods().getGoodsNum());
            cartSelectedSku.setBiz_type(segue.getGoods().getBizType());
            cartSelectedSku.setBiz_item_id(segue.getGoods().getBizItemId());
            cartSelectedSku.setBiz_activity_id(segue.getGoods().getBizActivityId());
            marketProduct.setSellType(String.valueOf(segue.getGoods().getSellType()));
            marketProduct.setSelect_sku(cartSelectedSku);
            goodsList.add(marketProduct);
            cartShop.setGoods(goodsList);
            cartShopList.add(cartShop);

            // Unlike the buy-now path, biz type "3" also sets isFromCart here, in addition to the
            // one-yuan topic.
            if (TOPIC_YYYUANGOU.equals(segue.getGoods().getTopic()) ||
                    "3".equals(segue.getGoods().getBizType())) {
                isFromCart = true;
            }

            this.cartShopList = cartShopList;
        }
    }

    /**
     * 判断这批商品中是否包含有海淘的商品
     */
    private boolean isHasOutSeaGoods() {
        // Returns true at the first item in any split group that reports sea goods; a null or
        // empty result counts as none.
        if (cartShopOrdersClearList == null || cartShopOrdersClearList.size() == 0) {
            return false;
        }
        for (SetupCenterOrder setupCenterOrder : cartShopOrdersClearList) {
            List<CartShopOrder> cartShopOrderList = setupCenterOrder.getOrder();
            if (cartShopOrderList != null && cartShopOrderList.size() != 0) {
                for (CartShopOrder cartShopOrder : cartShopOrderList) {
                    if (cartShopOrder.getDetails() != null) {
                        for (CartShopGoods cartShopGoods : cartShopOrder.getDetails()) {
                            if (cartShopGoods.isSeaGoods()) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 请求风控信息
     */
    private void requestRiskInfo() {
        // This dialog stays open through both requests and is dismissed only when the cart-orders
        // reply arrives.
        showProgressDialog();
        UserRestUsage.getRiskInfoNoTip(RISK_INFO_TASK_ID, getIdentification(), this);
    }

    /**
     * 请求转单接口
     */
    private void requestCartOrder() {
        // Copies each shop's selected skus into fresh request objects; shops without goods, and
        // products without a selected sku, are skipped, and a shop left with no skus is dropped.
        // The list may end up empty and is sent anyway.
        List<CartShopOrder> cartOrderList = new ArrayList<>();
        for (CartShop cartShop : cartShopList) {
            if (cartShop.getGoods() != null && cartShop.getGoods().size() != 0) {
                CartShopOrder cartOrder = new CartShopOrder();
                cartOrder.setShop_id(cartShop.getShop_id());
                cartOrder.setAid(cartShop.getAid());
                cartOrder.setTopic(cartShop.getTopic());
                List<CartSelectedSku> cartSelectedSkuList = new ArrayList<>();
                for (MarketProduct marketProduct : cartShop.getGoods()) {
                    if (marketProduct.getSelect_sku() != null) {
                        CartSelectedSku cartSelectedSku = new CartSelectedSku();
                        cartSelectedSku.setGood_sku_id(marketProduct.getSelect_sku().getGood_sku_id());
                        cartSelectedSku.setGoods_num(marketProduct.getSelect_sku().getGoods_num());
                        cartSelectedSku.setGoods_id(marketProduct.getSelect_sku().getGoods_id());
                        cartSelectedSku.setBiz_type(marketProduct.getSelect_sku().getBiz_type());
                        cartSelectedSku.setBiz_item_id(marketProduct.getSelect_sku().getBiz_item_id());
                        cartSelectedSku.setBiz_activity_id(marketProduct.getSelect_sku().getBiz_activity_id());
                        cartSelectedSku.setSellType(marketProduct.getSellType());
                        cartSelectedSkuList.add(cartSelectedSku);
                    }
                }
                if (cartSelectedSkuList.size() != 0) {
                    cartOrder.setGoods(cartSelectedSkuList);
                    cartOrderList.add(cartOrder);
                }
            }
        }
        CartRestUsage.cartOrders(this, CART_ORDERS_TASK_ID, getIdentification(), cartOrderList);
    }

    /**
     *给转单处理后的数据cartOrders，增加cartShop的参数cart_item_id
     */
    private void dealV2CartShopOrders() {
        // Carries the cart_item_id of each original cart sku over to the matching detail line of
        // the split result.
        if(this.cartShopOrdersClearList != null && this.cartShopOrdersClearList.size() != 0
            && this.cartShopList != null && this.cartShopList.size() != 0){
            for (SetupCenterOrder setupCenterOrder : this.cartShopOrdersClearList) {
                List<CartShopOrder> cartShopOrderList = setupCenterOrder.getOrder();
                if (cartShopOrderList != null && cartShopOrderList.size() != 0) {
                    for (CartShopOrder cartShopOrder : cartShopOrderList) {
                        // Only orders that have a shop id or an aid can be matched back to a
                        // source shop.
                        if(!Util.isEmpty(cartShopOrder.getShop_id()) || !Util.isEmpty(cartShopOrder.getAid())){
                            if(cartShopOrder.getDetails() != null && cartShopOrder.getDetails().size() != 0){
                                CartShop matchCartShop = null;
                                for (CartShop cartShop : this.cartShopList) {
                                    // Orders without an aid are matched by shop id and the rest by
                                    // aid; the first source shop with an equal key is used.
                                    if(cartShopOrder.isAidEmpty()){
                                        if(cartShopOrder.getShop_id().equals(cartShop.getShop_id())){
                                            matchCartShop = cartShop;
                                            break;
                                        }
                                    }else{
                                        if(cartShopOrder.getAid().equals(cartShop.getAid())){
                                            matchCartShop = cartShop;
                                            break;
                                        }
                                    }
                                }
                                if(matchCartShop != null){
                                    for (CartShopGoods cartShopGoods : cartShopOrder.getDetails()) {
                                        // A detail line takes the cart item id of the first
                                        // selected sku whose goods id and sku id both equal its
                                        // own; for example, goods 7 with sku 9 matches only a
                                        // product whose selected sku is also goods 7, sku 9. Lines
                                        // with no match keep their existing value.
                                        if(!Util.isEmpty(cartShopGoods.getGoods_id()) && !Util.isEmpty(cartShopGoods.getSku_id())){
                                            for (MarketProduct marketProduct : matchCartShop.getGoods()) {
                                                if(marketProduct.getSelect_sku() != null){
                                                    if(cartShopGoods.getGoods_id().equals(marketProduct.getSelect_sku().getGoods_id())
                                                            && cartShopGoods.getSku_id().equals(marketProduct.getSelect_sku().getGood_sku_id()) ){
                                                        cartShopGoods.setCart_item_id(marketProduct.getSelect_sku().getCart_item_id());
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
