/*
 * Shows a confirmation page for a list of per-shop orders received by intent, loads the buyer's
 * addresses, asks the server for freight on "wp"-type orders and then submits the order. onCreate
 * reads the extras and draws the address panel. onResume then requests the address list; its reply
 * picks an address, builds one view per order and starts the freight query. The freight reply
 * writes delivery data back into cartShopOrderList and refreshes shipment rows, totals and the OK
 * button. Every network reply arrives in refreshUI keyed by a task id, and all steps share
 * cartShopOrderList, defaultAddressInfo and isNeedRefresh.
 */
package com.wellatra.indiana.ordermanager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.indiana.adapter.DeliveryListAdapter;
import com.wellatra.indiana.adapter.DeliveryRangeGoodsListAdapter;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.CartSelectedSku;
import com.hs.yjseller.entities.CartShopGoods;
import com.hs.yjseller.entities.CartShopOrder;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.IdCardInfo;
import com.hs.yjseller.entities.OrderFreightBalance;
import com.hs.yjseller.entities.SetupCenterOrder;
import com.wellatra.indiana.httpclient.CartRestUsage;
import com.wellatra.indiana.httpclient.OrderRestUsage;
import com.wellatra.indiana.httpclient.UserRestUsage;
import com.wellatra.indiana.icenter.address.IndianaChooseAddressActivity;
import com.wellatra.indiana.icenter.address.IndianaCreateAddressActivity;
import com.wellatra.indiana.icenter.address.IndianaEditAddressActivity;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.D;
import com.hs.yjseller.utils.DensityUtil;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.MathUtil;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.MoneyTextView;
import com.wellatra.indiana.view.MoreDropDownView;
import com.wellatra.indiana.view.QuantityView;
import com.wellatra.indiana.view.ShopWithLabelView;
import com.wellatra.indiana.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.Segue.MdOrder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class IndianaConfirmOrderActivity extends BaseActivity {
    /**
     * Packs the orders, ID card info, place-order id, globalPay and the from-cart flag under the
     * private keys that initExtra reads back. FLAG_ACTIVITY_FORWARD_RESULT passes the caller's
     * pending result request on to this activity. The setResult carrying EXTRA_ORDER_NO_KEY after
     * a successful order therefore reaches the screen that started the caller for a result, not
     * the caller itself.
     */
    public static void startActivity(Context context, ArrayList<CartShopOrder> cartShopOrderList,
                                     IdCardInfo idCardInfo, String placeOrderId, int globalPay, boolean isFromCart) {
        Intent intent = new Intent(context, IndianaConfirmOrderActivity.class);
        intent.putExtra(EXTRA_CART_SHOP_ORDER_LIST_KEY, cartShopOrderList);
        intent.putExtra(EXTRA_ID_CARD_INFO_KEY, idCardInfo);
        intent.putExtra(EXTRA_PLACE_ORDER_ID_KEY, placeOrderId);
        intent.putExtra(EXTRA_GLOBAL_PAY_KEY, globalPay);
        intent.putExtra(EXTRA_IS_FROM_CART_KEY, isFromCart);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        context.startActivity(intent);
    }

    /**
     * Intent keys shared by startActivity and initExtra; a value written under one key and read
     * under another would arrive as null or as the default.
     */
    private static final String EXTRA_CART_SHOP_ORDER_LIST_KEY = "cartShopOrderList";
    private static final String EXTRA_ID_CARD_INFO_KEY = "idCardInfo";
    private static final String EXTRA_PLACE_ORDER_ID_KEY = "placeOrderId";
    private static final String EXTRA_GLOBAL_PAY_KEY = "globalPay";
    private static final String EXTRA_IS_FROM_CART_KEY = "isFromCart";
    /**
     * Public key under which refreshUI returns the new order number with RESULT_OK, so callers can
     * read it from the result intent.
     */
    public static final String EXTRA_ORDER_NO_KEY = "orderNo";

    private static final String EXTRA_CART_SHOP_ORDER_CLEAR_LIST_KEY = "cartShopOrderClearList";

    /**
     * Placeholder texts that initDefaultAddress shows, in the warning colour, when the address has
     * no ID number or lacks either ID photo.
     */
    private final String NOT_WRITE_TXT = "未填写";
    private final String NOT_UPLOAD_TXT = "未上传";

    protected TextView titleTxtView;
    protected TextView receiverNameTxtView;
    protected TextView receiverMobileTxtView;
    protected TextView addressTxtView;
    protected MoneyTextView totalPriceTxtView;
    protected MoreDropDownView moreDropDownView;
    protected LinearLayout confirmOrderItemLinLay;
    protected RelativeLayout receiverAddressInfoReLay;
    protected RelativeLayout addressInfoReLay;
    protected RelativeLayout noAddressInfoReLay;
    protected LinearLayout notDeliveryAreaLinLay;
    protected LinearLayout idCardLinLay;
    protected TextView idCardLabelTxtView;
    protected TextView idCardTxtView;
    protected LinearLayout idCardPhotoLinLay;
    protected TextView idCardPhotoLabelTxtView;
    protected TextView idCardPhotoTxtView;
    protected Button okBtn;

    /**
     * The working orders, one entry per shop or per aid. The list is changed in place by the
     * coupon copy, the freight copy, the remark watcher, the quantity listener and the delivery
     * dialog. Views, totals and getOrderAddData therefore always read the latest choices.
     */
    protected List<CartShopOrder> cartShopOrderList;
    protected IdCardInfo idCardInfo;

    /**
     * Forwarded unchanged as the last argument of orderBuyerAdd.
     */
    protected String placeOrderId;
    protected int globalPay;

    /**
     * When true, quantity editors are hidden; when false each goods row gets a quantity editor
     * whose changes call requestCartOrder.
     */
    protected boolean isFromCart;

    /**
     * Ids handed to each request and switched on in refreshUI to tell the replies apart; two
     * requests must never share an id.
     */
    private final int ADDRESS_INFO_TASK_ID = 1001;
    private final int CART_DETAIL_TASK_ID = 1002;
    private final int CART_ORDERS_TASK_ID = 1003;
    private final int ORDER_ADD_TASK_ID = 1004;
    private final int WP_FREIGHT_TASK_ID = 1006;

    /**
     * Filled from the risk-verification screen and sent with the next orderBuyerAdd; they stay set
     * for any later submission by this instance.
     */
    private String cookie;
    private String verifyCode;
    /**
     * Comma-joined cart item ids, rebuilt from scratch on every getOrderAddData call and sent with
     * the order.
     */
    private String cartItemIdStr = "";

    /**
     * Request codes for the child screens; onActivityResult matches on them, and each screen must
     * be started with the code of the branch meant to handle its reply.
     */
    private final int CREATE_ADDRESS_REQUEST_CODE = 101;
    private final int CHOOSE_ADDRESS_REQUEST_CODE = 102;
    private final int RISK_VER_CODE_REQUEST_CODE = 103;

    /**
     * The address the order ships to. While it is null the no-address panel shows, quantity
     * changes are refused, freight is not queried, and OK opens the create-address screen.
     */
    private AddressInfo defaultAddressInfo;

    /**
     * Rows of wp orders kept so that a freight reply can refresh the shipping text and totals
     * without rebuilding the list; addShopGoodsView clears it before each rebuild.
     */
    private List<CartShopOrderShipmentView> cartShopOrderShipmentViewList = new ArrayList<>();

    /**
     * Lets onResume reload the address list. Each result branch clears it, and onResume sets it
     * back to true after checking it, so exactly one reload is skipped per return from a child
     * screen.
     */
    private boolean isNeedRefresh = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch clears isNeedRefresh first. Android calls this before onResume, so the next
        // onResume skips the address reload, which would otherwise replace the address just picked
        // with the default one from the list.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CREATE_ADDRESS_REQUEST_CODE:
                isNeedRefresh = false;
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        AddressInfo addressInfo = (AddressInfo) data.getSerializableExtra("addressInfo");
                        defaultAddressInfo = addressInfo;
                        // A new address can change freight and delivery range, so freight is
                        // queried again; the address panel, including the ID card rows, is then
                        // redrawn from the new address.
                        requestWpFreight();
                        switchAddressStatus();
                    }
                }
                break;
            case CHOOSE_ADDRESS_REQUEST_CODE:
                isNeedRefresh = false;
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        AddressInfo addressInfo = (AddressInfo) data.getSerializableExtra("addressInfo");
                        defaultAddressInfo = addressInfo;
                        requestWpFreight();
                        switchAddressStatus();
                    }
                }
                break;
            // A non-empty verification code triggers a new submission that carries the code and
            // cookie; a cancelled or empty result submits nothing.
            case RISK_VER_CODE_REQUEST_CODE:
                isNeedRefresh = false;
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        verifyCode = data.getStringExtra("verifyCode");
                        cookie = data.getStringExtra("cookie");
                        if (!Util.isEmpty(verifyCode)) {
                            requestOrderAdd();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initExtra must fill cartShopOrderList before initUI checks it, and
        // initViews must bind the views that initUI and the address panel write to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order_indiana);
        initExtra();
        initViews();
        initUI();
    }

    private void initExtra() {
        cartShopOrderList = (List<CartShopOrder>) getIntent().getSerializableExtra(EXTRA_CART_SHOP_ORDER_LIST_KEY);
        idCardInfo = (IdCardInfo) getIntent().getSerializableExtra(EXTRA_ID_CARD_INFO_KEY);
        placeOrderId = getIntent().getStringExtra(EXTRA_PLACE_ORDER_ID_KEY);
        // Missing extras fall back to 0 for globalPay and false for isFromCart, so a launch
        // without the flag shows quantity editors.
        globalPay = getIntent().getIntExtra(EXTRA_GLOBAL_PAY_KEY, 0);
        isFromCart = getIntent().getBooleanExtra(EXTRA_IS_FROM_CART_KEY, false);
    }

    private void initViews() {
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        receiverNameTxtView = (TextView) findViewById(R.id.receiverNameTxtView);
        receiverMobileTxtView = (TextView) findViewById(R.id.receiverMobileTxtView);
        addressTxtView = (TextView) findViewById(R.id.addressTxtView);
        totalPriceTxtView = (MoneyTextView) findViewById(R.id.totalPriceTxtView);
        moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        receiverAddressInfoReLay = (RelativeLayout) findViewById(R.id.receiverAddressInfoReLay);
        addressInfoReLay = (RelativeLayout) findViewById(R.id.addressInfoReLay);
        noAddressInfoReLay = (RelativeLayout) findViewById(R.id.noAddressInfoReLay);
        notDeliveryAreaLinLay = (LinearLayout) findViewById(R.id.notDeliveryAreaLinLay);
        idCardLinLay = (LinearLayout) findViewById(R.id.idCardLinLay);
        idCardLabelTxtView = (TextView) findViewById(R.id.idCardLabelTxtView);
        idCardTxtView = (TextView) findViewById(R.id.idCardTxtView);
        idCardPhotoLinLay = (LinearLayout) findViewById(R.id.idCardPhotoLinLay);
        idCardPhotoLabelTxtView = (TextView) findViewById(R.id.idCardPhotoLabelTxtView);
        idCardPhotoTxtView = (TextView) findViewById(R.id.idCardPhotoTxtView);
        okBtn = (Button) findViewById(R.id.okBtn);

        confirmOrderItemLinLay = (LinearLayout) findViewById(R.id.confirmOrderItemLinLay);

        // The activity itself is the listener; onClick tells the three views apart by id.
        noAddressInfoReLay.setOnClickListener(this);
        receiverAddressInfoReLay.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void initUI() {
        // Without orders the page has nothing to confirm, so it shows a toast and finishes; the
        // return skips the title, the statistics and the address setup.
        if (cartShopOrderList == null || cartShopOrderList.size() == 0) {
            ToastUtil.showCenter(this, "拆单数据为空");
            finish();
            return;
        }
        // The title depends on whether any order reports the indiana order type; the same check
        // decides the navigation after a successful order.
        if (isIndiana()) {
            titleTxtView.setText("完善订单");
        } else {
            titleTxtView.setText("确认订单");
        }
        IStatistics.getInstance(this).pageStatisticConfirmOrder(cartShopOrderList);
        // defaultAddressInfo is still null here, so this shows the no-address panel until the
        // address list arrives in refreshUI.
        initAddressView();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // Each branch below ends by dismissing the progress dialog, either directly or through
        // requestWpFreight and its reply, so a request never leaves it open.
        super.refreshUI(taskId, msg);
        switch (taskId) {
            // Reply to requestCartOrder after a quantity change. The orders of every returned
            // group are flattened into one list. Coupon and discount amounts are copied onto the
            // local orders, the views are rebuilt, and freight is queried again; that reply
            // dismisses the dialog.
            case CART_ORDERS_TASK_ID:
                if (msg.getIsSuccess()) {
                    ArrayList<SetupCenterOrder> cartShopOrdersClearList = (ArrayList<SetupCenterOrder>) msg.getObj();
                    // An empty reply, or one whose groups hold no orders, leaves the local orders
                    // and views unchanged and only closes the dialog.
                    if (cartShopOrdersClearList == null || cartShopOrdersClearList.size() == 0) {
                        dismissProgressDialog();
                        return;
                    }
                    ArrayList<CartShopOrder> cartShopOrderAllList = new ArrayList<>();
                    for (SetupCenterOrder order : cartShopOrdersClearList) {
                        List<CartShopOrder> cartShopOrderList = order.getOrder();
                        if (cartShopOrderList == null || cartShopOrderList.size() == 0) {
                            continue;
                        }
                        cartShopOrderAllList.addAll(cartShopOrderList);
                    }
                    if (cartShopOrderAllList == null || cartShopOrderAllList.size() == 0) {
                        dismissProgressDialog();
                        return;
                    }

                    dealV2CartShopOrders(cartShopOrderAllList);
                    confirmOrderItemLinLay.removeAllViews();
                    addShopGoodsView();
                    requestWpFreight();
                } else {
                    dismissProgressDialog();
                }
                break;
            // Picks the first address flagged as default, else the first in the list. On failure
            // or an empty list, defaultAddressInfo keeps whatever value it already had. The
            // address panel and the goods list are rebuilt either way.
            case ADDRESS_INFO_TASK_ID:
                if (msg.getIsSuccess()) {
                    List<AddressInfo> addressInfoList = (List<AddressInfo>) msg.getObj();
                    boolean isHasDefault = false;
                    if (addressInfoList != null && addressInfoList.size() > 0) {
                        for (AddressInfo addressInfo : addressInfoList) {
                            if (addressInfo.isDefault()) {
                                defaultAddressInfo = addressInfo;
                                isHasDefault = true;
                                break;
                            }
                        }
                    }

                    // 没有默认地址时取第一个
                    if (!isHasDefault && addressInfoList != null && addressInfoList.size() > 0) {
                        defaultAddressInfo = addressInfoList.get(0);
                    }
                }
                switchAddressStatus();
                addShopGoodsView();
                // Freight depends on the address, so it is queried only when one exists; otherwise
                // nothing else is pending and the dialog is closed here.
                if (defaultAddressInfo != null) {
                    requestWpFreight();
                } else {
                    dismissProgressDialog();
                }
                break;
            // A returned url means the server asks for risk verification. The verification screen
            // is opened for a result, and onActivityResult resubmits with the code it returns.
            // Without a url the order was created.
            case ORDER_ADD_TASK_ID:
                if (msg.getIsSuccess()) {
                    CartShopOrder responseCartShopOrder = (CartShopOrder) msg.getObj();
                    if (responseCartShopOrder != null) {
                        if (!Util.isEmpty(responseCartShopOrder.getUrl())) {
                            IndianaRiskVerCodeActivity.startActivityForResult(this, RISK_VER_CODE_REQUEST_CODE, responseCartShopOrder.getUrl());
                        } else {
                            if (isIndiana()) {
                            // Both branches open the order detail page for the new order number
                            // and shop id, either through a page segue or by starting the detail
                            // activity directly; only indiana orders navigate.
                            if (Util.isMDApp()) {
                                MdOrder mdOrder = new MdOrder();
                                mdOrder.setOrder_no(responseCartShopOrder.getOrder_no());
                                BaseSegueParams baseSegueParams = new BaseSegueParams();
                                baseSegueParams.setShop_id(responseCartShopOrder.getShop_id());
                                baseSegueParams.setOrder(mdOrder);

                                GlobalPageSegue globalPageSegue = new GlobalPageSegue();
                                globalPageSegue.setDest("BuyerOrderInfoDetailActivity");
                                globalPageSegue.setSegue(baseSegueParams);
                                WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(this, null);
                                webViewNativeMethodController.segueAppSpecifiedPages(globalPageSegue);
                            } else {
                                IndianaBuyerOrderInfoDetailActivity.startActivity(this, responseCartShopOrder.getOrder_no(), responseCartShopOrder.getShop_id());
                            }
                            }
                            // Runs for every order type, so a non-indiana order simply hands its
                            // number back to the caller and closes.
                            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ORDER_NO_KEY, responseCartShopOrder.getOrder_no()));
                            finish();
                        }
                    } else {
                        ToastUtil.showCenter(this, "下单返回数据异常");
                    }
                } else {
                    // A failure may also carry a verification url in its error object, which leads
                    // to the same verification flow. Code 300001 goes to D.showCustomHorizontal;
                    // any other failure is shown as a toast.
                    CartShopOrder errorCartShopOrder = (CartShopOrder) msg.getErrorResponseObj();
                    if (errorCartShopOrder != null && !Util.isEmpty(errorCartShopOrder.getUrl())) {
                        IndianaRiskVerCodeActivity.startActivityForResult(this, RISK_VER_CODE_REQUEST_CODE, errorCartShopOrder.getUrl());
                    } else if ("300001".equals(msg.getCode())) {
                        D.showCustomHorizontal(this, "提示", msg.getMsg(), "知道了", null, null);
                    } else {
                        ToastUtil.showCenter(this, msg.getMsg());
                    }
                }
                // Placed after both branches, so the dialog closes even when the verification
                // screen opens.
                dismissProgressDialog();
                break;
            case WP_FREIGHT_TASK_ID:
                // Delivery data is copied only on success, but the range status and the OK button
                // are refreshed on every reply so they reflect the current data.
                if (msg.getIsSuccess()) {
                    List<CartShopOrder> wpFreightCartShopOrderList = (List<CartShopOrder>) msg.getObj();
                    if (wpFreightCartShopOrderList != null) {
                        dealWpFreightCartShopOrder(wpFreightCartShopOrderList);
                    }
                }
                switchInDeliveryRangeStatus();
                dismissProgressDialog();
                break;
        }
    }

    /**
     * 批量拆单时，把resultCartShopOrderList中的优惠券、立减金额赋给cartShopOrderList
     */
    private void dealV2CartShopOrders(List<CartShopOrder> resultCartShopOrderList) {
        // Copies coupon and discount amounts from the server's split result onto the local orders.
        // Remarks, quantities and other local fields are kept because cartShopOrderList itself is
        // not replaced. Returns at once when either list is null or empty.
        if (cartShopOrderList == null || cartShopOrderList.size() == 0 || resultCartShopOrderList == null || resultCartShopOrderList.size() == 0) {
            return;
        }
        for (CartShopOrder cartShopOrder : cartShopOrderList) {
            for (CartShopOrder resultCartShopOrder : resultCartShopOrderList) {
                // An order with an empty aid and a shop id matches by shop id; otherwise aids are
                // compared. The first matching result wins. Example: a local order with no aid and
                // shop "s1" against results [s2, s1 with coupon 5] takes coupon 5 and that
                // result's discount.
                if (cartShopOrder.isAidEmpty() && !Util.isEmpty(cartShopOrder.getShop_id())) {
                    if (cartShopOrder.getShop_id().equals(resultCartShopOrder.getShop_id())) {
                        // 获取优惠券
                        cartShopOrder.setOrder_coupon_balance(resultCartShopOrder.getOrder_coupon_balance());
                        // 获取立减信息
                        cartShopOrder.setOrder_discount_balance(resultCartShopOrder.getOrder_discount_balance());
                        break;
                    }
                } else {
                    if (cartShopOrder.getAid().equals(resultCartShopOrder.getAid())) {
                        cartShopOrder.setOrder_coupon_balance(resultCartShopOrder.getOrder_coupon_balance());
                        // 获取立减信息
                        cartShopOrder.setOrder_discount_balance(resultCartShopOrder.getOrder_discount_balance());
                        break;
                    }
                }
            }
        }
    }

    private void initAddressView() {
        switchAddressStatus();
    }

    @Override
    protected void onResume() {
        // The first resume loads the address list. After a child screen returns, onActivityResult
        // has already run and cleared the flag, so the load is skipped once.
        super.onResume();
        if (isNeedRefresh) {
            requestAddressInfo();
        }
        // Reset after the check so that later resumes, for example after the app returns from the
        // background, reload the address list again.
        isNeedRefresh = true;
    }

    private void requestCartOrder() {
        // Sends a slim copy of every order that has goods: shop id, aid, topic and, per goods, sku
        // id, quantity and goods id. With no orders, nothing is sent and no progress dialog is
        // opened.
        if (cartShopOrderList != null && cartShopOrderList.size() != 0) {
            showProgressDialog();
            List<CartShopOrder> cartOrderList = new ArrayList<>();
            for (CartShopOrder cartShopOrder : cartShopOrderList) {
                if (cartShopOrder.getDetails() != null && cartShopOrder.getDetails().size() != 0) {
                    CartShopOrder cartOrder = new CartShopOrder();
                    cartOrder.setShop_id(cartShopOrder.getShop_id());
                    cartOrder.setAid(cartShopOrder.getAid());
                    cartOrder.setTopic(cartShopOrder.getTopic());
                    List<CartSelectedSku> cartSelectedSkuList = new ArrayList<>();
                    for (CartShopGoods cartShopGoods : cartShopOrder.getDetails()) {
                        CartSelectedSku cartSelectedSku = new CartSelectedSku();
                        cartSelectedSku.setGood_sku_id(cartShopGoods.getSku_id());
                        cartSelectedSku.setGoods_num(cartShopGoods.getSku_quantity());
                        cartSelectedSku.setGoods_id(cartShopGoods.getGoods_id());
                        cartSelectedSkuList.add(cartSelectedSku);
                    }

                    if (cartSelectedSkuList.size() != 0) {
                        cartOrder.setGoods(cartSelectedSkuList);
                        cartOrderList.add(cartOrder);
                    }
                }
            }
            // The reply arrives in refreshUI under CART_ORDERS_TASK_ID, which rebuilds the list
            // and queries freight again.
            CartRestUsage.cartOrders(this, CART_ORDERS_TASK_ID, getIdentification(), cartOrderList);
        }
    }

    /**
     * 获取收货地址列表
     */
    private void requestAddressInfo() {
        showProgressDialog();
        UserRestUsage.getUserAddressAll(ADDRESS_INFO_TASK_ID, getIdentification(), this);
    }

    /**
     * 下单
     */
    private void requestOrderAdd() {
        showProgressDialog();
        // The address id is sent only when some goods is a sea goods, and stays null otherwise;
        // the receiver fields are always sent one by one.
        String addressId = null;
        if (isHasOutSeaGoods() && defaultAddressInfo != null) {
            addressId = defaultAddressInfo.getAddress_id();
        }
        // Java evaluates arguments left to right, so getOrderAddData runs before cartItemIdStr is
        // read and the ids sent are the ones just rebuilt. Moving cartItemIdStr before
        // getOrderAddData would send the previous value. defaultAddressInfo is dereferenced
        // without a check, so callers must make sure an address is set.
        OrderRestUsage.orderBuyerAdd(ORDER_ADD_TASK_ID, getIdentification(), this, defaultAddressInfo.getReceiver(), defaultAddressInfo.getMobile(),
                defaultAddressInfo.getProvince_name(), defaultAddressInfo.getCity_name(), defaultAddressInfo.getZone_name(),
                defaultAddressInfo.getAddress(), defaultAddressInfo.getCity(),
                defaultAddressInfo.getProvince(), defaultAddressInfo.getZone(),
                getOrderAddData(), addressId, cartItemIdStr, verifyCode, cookie, placeOrderId);
    }

    private void orderAddJudge() {
        // Builds the payload only to test for emptiness; requestOrderAdd builds it again. When
        // every goods is dropped, for example because all wp goods are out of range, a toast is
        // shown instead of a request.
        List<CartShopOrder> cartShopOrdersList = getOrderAddData();
        if (cartShopOrdersList != null && cartShopOrdersList.size() != 0) {
            requestOrderAdd();
        } else {
            ToastUtil.showCenter(this, "没有要下单的商品");
        }
    }

    /***************************查询订单运费 start***************************/

    /**
     * 把运费查询结果按 order_tag 回填到对应的 wp 类型订单中
     */
    private void dealWpFreightCartShopOrder(List<CartShopOrder> list) {
        // Writes each freight reply entry back onto the wp order carrying the same order_tag,
        // which getOrderWpFreightData set. Delivery id, freight, delivery options and each goods'
        // in-range flag are copied. The matched entry is removed from the reply list so no other
        // order can take it; this changes the list passed in.
        if (list == null || list.size() == 0 || cartShopOrderList == null || cartShopOrderList.size() == 0) {
            return;
        }
        for (CartShopOrder csOrder : cartShopOrderList) {
            if (csOrder.isWpOrderType() && csOrder.getDetails() != null) {
                int index = -1;
                for (int i = 0; i < list.size(); i++) {
                    CartShopOrder wpFreight = list.get(i);
                    // Entries with an empty tag or a different tag are skipped. Example: with tags
                    // ["0^a1", "2^s9"], the order tagged "2^s9" matches the second entry and that
                    // entry is removed.
                    if (Util.isEmpty(wpFreight.getOrder_tag()) ||
                            !wpFreight.getOrder_tag().equals(csOrder.getOrder_tag())) {
                        continue;
                    }
                    index = i;
                    // With a null goods list the entry still counts as matched and is removed, but
                    // nothing is copied, so the order keeps its old freight and ranges.
                    if (wpFreight.getGoods() != null) {
                        csOrder.setDelivery_id(wpFreight.getDelivery_id());
                        csOrder.setOrder_freight_balance(wpFreight.getOrder_freight_balance());
                        csOrder.setDelivery_list(wpFreight.getDelivery_list());

                        for (CartShopGoods cartShopGoods : csOrder.getDetails()) {
                            // Goods without a goods id or sku id cannot be matched and keep their
                            // current in-range flag; matching needs both ids to be equal.
                            if (Util.isEmpty(cartShopGoods.getGoods_id()) || Util.isEmpty(cartShopGoods.getSku_id())) {
                                continue;
                            }
                            for (CartSelectedSku cartSelectedSku : wpFreight.getGoods()) {
                                if (cartShopGoods.getGoods_id().equals(cartSelectedSku.getGoods_id())
                                        && cartShopGoods.getSku_id().equals(cartSelectedSku.getGood_sku_id())) {
                                    cartShopGoods.setIs_in_delivery_range(cartSelectedSku.getIs_in_delivery_range());
                                    break;
                                }
                            }
                        }
                    }
                    break;
                }
                if (index >= 0) {
                    list.remove(index);
                }
            }
        }
        // Runs once after all orders are handled, refreshing shipping rows and shop totals for the
        // registered wp orders and the overall total.
        switchShipmentView();
    }

    /**
     * 为 wp 类型订单生成运费查询参数，order_tag 格式为 "序号^aid"（aid 为空时用 shop_id）
     */
    private List<CartShopOrder> getOrderWpFreightData() {
        // Builds the freight query only for wp orders and returns an empty list when there are
        // none. requestWpFreight uses that empty result to skip the request.
        List<CartShopOrder> cartShopOrdersList = new ArrayList<>();
        if (cartShopOrderList == null || cartShopOrderList.size() == 0) {
            return cartShopOrdersList;
        }
        for (int i = 0; i < cartShopOrderList.size(); i++) {
            CartShopOrder cartShopOrder = cartShopOrderList.get(i);
            if (cartShopOrder.isWpOrderType()) {
                CartShopOrder cartShopOrderAdd = new CartShopOrder();
                String ids = "";
                // The tag is the order's index in cartShopOrderList plus its aid, or else its shop
                // id, or else an empty string. Example: index 1, no aid, shop "s7" gives "1^s7".
                // The index keeps tags unique even when two orders share a shop or aid.
                if (!cartShopOrder.isAidEmpty()) {
                    ids = cartShopOrder.getAid();
                } else if (!Util.isEmpty(cartShopOrder.getShop_id())) {
                    ids = cartShopOrder.getShop_id();
                }
                // The tag is stored on the local order as well, because dealWpFreightCartShopOrder
                // matches replies against it.
                cartShopOrder.setOrder_tag(String.format(Locale.getDefault(), "%d^%s", i, ids));

                cartShopOrderAdd.setOrder_tag(cartShopOrder.getOrder_tag());
                cartShopOrderAdd.setShop_id(cartShopOrder.getShop_id());
                cartShopOrderAdd.setAid(cartShopOrder.getAid());
                cartShopOrderAdd.setShop_title(cartShopOrder.getShop_title());
                cartShopOrderAdd.setTopic(cartShopOrder.getTopic());
                cartShopOrderAdd.setOrder_type(cartShopOrder.getOrder_type());
                if (cartShopOrder.getDetails() != null && cartShopOrder.getDetails().size() != 0) {
                    List<CartSelectedSku> cartSelectedSkuList = new ArrayList<>();
                    for (CartShopGoods cartShopGoods : cartShopOrder.getDetails()) {
                        CartSelectedSku cartSelectedSku = new CartSelectedSku();
                        cartSelectedSku.setGood_sku_id(cartShopGoods.getSku_id());
                        cartSelectedSku.setGoods_num(cartShopGoods.getSku_quantity());
                        cartSelectedSku.setGoods_id(cartShopGoods.getGoods_id());

                        // Here the biz fields come from the order level, while getOrderAddData
                        // takes them from each goods.
                        cartSelectedSku.setBiz_type(cartShopOrder.getOrder_biz_type());
                        cartSelectedSku.setBiz_activity_id(cartShopOrder.getOrder_biz_activity_id());
                        cartSelectedSku.setBiz_item_id(cartShopOrder.getOrder_biz_item_id());

                        cartSelectedSku.setSellType(cartShopGoods.getSellType());

                        cartSelectedSkuList.add(cartSelectedSku);
                    }

                    // A wp order without goods is tagged but not sent, so no reply will match it
                    // and its freight stays as it was.
                    if (cartSelectedSkuList.size() != 0) {
                        cartShopOrderAdd.setGoods(cartSelectedSkuList);
                        cartShopOrdersList.add(cartShopOrderAdd);
                    }
                }
            }
        }
        return cartShopOrdersList;
    }

    /**
     * Builds the submission payload from every order and resets cartItemIdStr to match it. Goods
     * of wp orders that are not in the delivery range are left out. An order left with no goods is
     * dropped, so the result can be empty even when cartShopOrderList is not.
     */
    private List<CartShopOrder> getOrderAddData() {
        List<CartShopOrder> cartShopOrdersList = new ArrayList<>();
        cartItemIdStr = "";
        if (cartShopOrderList == null || cartShopOrderList.size() == 0) {
            return cartShopOrdersList;
        }
        for (CartShopOrder cartShopOrder : cartShopOrderList) {
            CartShopOrder cartShopOrderAdd = new CartShopOrder();
            cartShopOrderAdd.setShop_id(cartShopOrder.getShop_id());
            cartShopOrderAdd.setAid(cartShopOrder.getAid());
            cartShopOrderAdd.setTopic(cartShopOrder.getTopic());
            cartShopOrderAdd.setShop_title(cartShopOrder.getShop_title());
            cartShopOrderAdd.setShop_type(cartShopOrder.getShop_type());
            cartShopOrderAdd.setShop_logo(cartShopOrder.getShop_logo());

            cartShopOrderAdd.setOrder_type(cartShopOrder.getOrder_type());
            cartShopOrderAdd.setDelivery_id(cartShopOrder.getDelivery_id());
            // Carries the remark the text watcher in addShopGoodsView wrote, and the delivery id
            // chosen in the delivery dialog or taken from the freight reply.
            cartShopOrderAdd.setRemark(cartShopOrder.getRemark());
            cartShopOrderAdd.setPlace_order_id(cartShopOrder.getPlace_order_id());
            if (cartShopOrder.getDetails() != null && cartShopOrder.getDetails().size() != 0) {
                List<CartSelectedSku> cartSelectedSkuList = new ArrayList<>();
                for (CartShopGoods cartShopGoods : cartShopOrder.getDetails()) {
                    if (cartShopOrder.isWpOrderType() && !cartShopGoods.isInDeliveryRange()) {
                        continue;
                    }
                    CartSelectedSku cartSelectedSku = new CartSelectedSku();
                    cartSelectedSku.setGood_sku_id(cartShopGoods.getSku_id());
                    cartSelectedSku.setGoods_num(cartShopGoods.getSku_quantity());
                    cartSelectedSku.setGoods_id(cartShopGoods.getGoods_id());

                    cartSelectedSku.setBiz_type(cartShopGoods.getGoods_biz_type());
                    cartSelectedSku.setBiz_item_id(cartShopGoods.getGoods_biz_item_id());
                    cartSelectedSku.setBiz_activity_id(cartShopGoods.getGoods_biz_activity_id());

                    cartSelectedSku.setSellType(cartShopGoods.getSellType());

                    cartSelectedSkuList.add(cartSelectedSku);
                    // Only goods that are actually sent contribute their cart item id, so skipped
                    // out-of-range goods keep theirs out of the string.
                    if (!Util.isEmpty(cartShopGoods.getCart_item_id())) {
                        cartItemIdStr += cartShopGoods.getCart_item_id() + ",";
                    }
                }

                if (cartSelectedSkuList.size() != 0) {
                    cartShopOrderAdd.setGoods(cartSelectedSkuList);
                    cartShopOrdersList.add(cartShopOrderAdd);
                }
            }
        }

        // Drops the trailing comma. Example: ids "11" and "12" collect as "11,12," and become
        // "11,12"; with no ids the string stays empty.
        if (cartItemIdStr.length() > 0) {
            cartItemIdStr = cartItemIdStr.substring(0, cartItemIdStr.length() - 1);
        }
        return cartShopOrdersList;
    }

    /**
     * Returns true only when at least one goods exists and none is in the delivery range. The
     * Boolean holds the OR of isInDeliveryRange over every goods of every order, not only wp ones,
     * and null means no goods was seen. Example: flags false, false give false, so the result is
     * true; any true flag makes it false. With no goods it returns false.
     */
    private boolean isAllWpGoodsNoInDeliveryRange(List<CartShopGoods> notInDeliveryRangeGoodsList) {
        Boolean isNoInDeliveryRange = null;
        if (cartShopOrderList != null && cartShopOrderList.size() != 0) {
            for (CartShopOrder cartShopOrder : cartShopOrderList) {
                if (cartShopOrder.getDetails() == null || cartShopOrder.getDetails().size() == 0) {
                    continue;
                }
                for (CartShopGoods cartShopGoods : cartShopOrder.getDetails()) {
                    if (isNoInDeliveryRange == null) {
                        isNoInDeliveryRange = cartShopGoods.isInDeliveryRange();
                    } else {
                        isNoInDeliveryRange = isNoInDeliveryRange || cartShopGoods.isInDeliveryRange();
                    }
                    // When a list is given, every out-of-range goods is added to it; okClick uses
                    // this, while switchInDeliveryRangeStatus passes null.
                    if (notInDeliveryRangeGoodsList != null && !cartShopGoods.isInDeliveryRange()) {
                        notInDeliveryRangeGoodsList.add(cartShopGoods);
                    }
                }
            }
        }
        return isNoInDeliveryRange != null && !isNoInDeliveryRange;
    }

    private void requestWpFreight() {
        // Without an address, or with no orders or no wp orders, there is no freight to fetch. The
        // OK button state is then settled locally and the dialog closed; otherwise the dialog
        // stays open until the WP_FREIGHT reply.
        if (defaultAddressInfo == null || cartShopOrderList == null || cartShopOrderList.size() == 0) {
            switchInDeliveryRangeStatus();
            dismissProgressDialog();
        } else {
            List<CartShopOrder> cartShopOrderWpList = getOrderWpFreightData();
            if (cartShopOrderWpList.size() != 0) {
                OrderRestUsage.orderBuyerWpFreight(WP_FREIGHT_TASK_ID, getIdentification(), this, defaultAddressInfo, cartShopOrderWpList, "0");
            } else {
                switchInDeliveryRangeStatus();
                dismissProgressDialog();
            }
        }
    }
    /***************************查询订单运费 end***************************/

    private void addShopGoodsView() {
        // Rebuilds the whole order list. The shipment holders and the container are cleared first,
        // so repeated calls from the address and cart replies never leave duplicate rows. Then one
        // item view is inflated per order.
        if (cartShopOrderList == null) {
            return;
        }
        Boolean isOrderHasTax = null;
        cartShopOrderShipmentViewList.clear();
        confirmOrderItemLinLay.removeAllViews();
        for (int i = 0, count = cartShopOrderList.size(); i < count; i++) {
            final CartShopOrder cartShopOrder = cartShopOrderList.get(i);
            View shopGoodsChildView = inflater.inflate(R.layout.confirm_order_item_indiana, null);
            confirmOrderItemLinLay.addView(shopGoodsChildView);
            final RelativeLayout shopNameReLay = (RelativeLayout) shopGoodsChildView.findViewById(R.id.shopNameReLay);
            final TextView shopNameTxtView = (TextView) shopGoodsChildView.findViewById(R.id.shopNameTxtView);
            final ShopWithLabelView shopWithLabelView = (ShopWithLabelView) shopGoodsChildView.findViewById(R.id.shopWithLabelView);
            final TextView warehouseShipTxtView = (TextView) shopGoodsChildView.findViewById(R.id.warehouseShipTxtView);

            RelativeLayout rebateArrivedReLay = (RelativeLayout) shopGoodsChildView.findViewById(R.id.rebateArrivedReLay);
            TextView commissionTxtView = (TextView) shopGoodsChildView.findViewById(R.id.commissionTxtView);
            final RelativeLayout shipmentReLay = (RelativeLayout) shopGoodsChildView.findViewById(R.id.shipmentReLay);
            final TextView shipmentTxtView = (TextView) shopGoodsChildView.findViewById(R.id.shipmentTxtView);
            final RelativeLayout redOfferReLay = (RelativeLayout) shopGoodsChildView.findViewById(R.id.redOfferReLay);
            final TextView redOfferTxtView = (TextView) shopGoodsChildView.findViewById(R.id.redOfferTxtView);
            final TextView redOfferLabelTxtView = (TextView) shopGoodsChildView.findViewById(R.id.redOfferLabelTxtView);
            EditText buyerRemarkEditTxt = (EditText) shopGoodsChildView.findViewById(R.id.buyerRemarkEditTxt);
            buyerRemarkEditTxt.clearFocus();
            RelativeLayout fullOffReLay = (RelativeLayout) shopGoodsChildView.findViewById(R.id.fullOffReLay);
            TextView fullOffDiscountTxtView = (TextView) shopGoodsChildView.findViewById(R.id.fullOffDiscountTxtView);
            TextView totalCountTxtView = (TextView) shopGoodsChildView.findViewById(R.id.totalCountTxtView);
            MoneyTextView shopTotalPriceTxtView = (MoneyTextView) shopGoodsChildView.findViewById(R.id.shopTotalPriceTxtView);

            shopNameTxtView.setText(cartShopOrder.getShop_title());
            shopWithLabelView.setShopLabel(cartShopOrder.getShop_type(), cartShopOrder.getShopTypeTxt());

            /**
             * 第一步，店铺名称和仓发货布局
             */
            final RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) shopNameTxtView.getLayoutParams();
            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shopWithLabelView.getLayoutParams();

            // With a warehouse city, its label shows, the shop name is placed left of the shop
            // label, and the shop label left of the warehouse text. Without it, the warehouse text
            // is hidden and the shop label follows the name. An anchor of 0 clears a rule.
            if (!Util.isEmpty(cartShopOrder.getOrder_shipments_city())) {
                warehouseShipTxtView.setVisibility(View.VISIBLE);
                warehouseShipTxtView.setText(cartShopOrder.getOrder_shipments_city() + "仓发货");

                param.addRule(RelativeLayout.LEFT_OF, shopWithLabelView.getId());

                lp.addRule(RelativeLayout.RIGHT_OF, 0);
                lp.addRule(RelativeLayout.LEFT_OF, warehouseShipTxtView.getId());
            } else {
                warehouseShipTxtView.setVisibility(View.GONE);
                warehouseShipTxtView.setText(null);
                param.addRule(RelativeLayout.LEFT_OF, 0);
                lp.addRule(RelativeLayout.LEFT_OF, 0);
                lp.addRule(RelativeLayout.RIGHT_OF, shopNameTxtView.getId());
            }
            shopNameTxtView.setLayoutParams(param);
            shopWithLabelView.setLayoutParams(lp);

            // The coupon row shows only for a positive coupon amount; zero or a negative value
            // hides it.
            if (cartShopOrder.getOrderCouponBalanceFloat() > 0) {
                redOfferReLay.setVisibility(View.VISIBLE);
                redOfferTxtView.setText(cartShopOrder.getFormateOrderCouponBalance());
            } else {
                redOfferReLay.setVisibility(View.GONE);
            }

            /**
             * 第三大块，配送方式布局，满减，留言、合计布局
             */
            if (cartShopOrder.isWpOrderType()) {
                cartShopOrderShipmentViewList.add(new CartShopOrderShipmentView(cartShopOrder, shipmentReLay, shipmentTxtView, shopTotalPriceTxtView));
            }
            setShipmentView(shipmentReLay, shipmentTxtView, shopTotalPriceTxtView, cartShopOrder);

            // Limits the shop name width so that the shop label and warehouse text still fit on
            // the same row.
            setShopNameTxtViewMaxWidth(cartShopOrder, shopNameReLay, shopWithLabelView, shopNameTxtView, warehouseShipTxtView);

            // 买家留言
            if (!Util.isEmpty(cartShopOrder.getRemark())) {
                buyerRemarkEditTxt.setText(cartShopOrder.getRemark());
            }

            buyerRemarkEditTxt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    cartShopOrder.setRemark(s.toString());
                }
            });

            // 满减
            if (cartShopOrder.getFullOffDiscountFloat() > 0) {
                fullOffReLay.setVisibility(View.VISIBLE);
                fullOffDiscountTxtView.setText("-￥" + cartShopOrder.getFullOffDiscountFloat());
            } else {
                fullOffReLay.setVisibility(View.GONE);
            }

            /**
             * 第四大块，商品列表
             */
            LinearLayout goodsItemLinLay = (LinearLayout) shopGoodsChildView.findViewById(R.id.goodsItemLinLay);
            goodsItemLinLay.removeAllViews();
            if (cartShopOrder.getDetails() != null && cartShopOrder.getDetails().size() != 0) {
                for (int goodsIndex = 0, goodsDetailsCount = cartShopOrder.getDetails().size(); goodsIndex < goodsDetailsCount; goodsIndex++) {
                    final CartShopGoods cartShopGoods = cartShopOrder.getDetails().get(goodsIndex);
                    if (cartShopGoods.isSeaGoods()) {
                        // isOrderHasTax is a tri-state OR of the order's tax flag, taken only for
                        // sea goods; null means no sea goods has been seen yet.
                        if (isOrderHasTax == null) {
                            isOrderHasTax = cartShopOrder.isOrderHasTax();
                        } else {
                            isOrderHasTax = isOrderHasTax || cartShopOrder.isOrderHasTax();
                        }
                    }
                    View goodsChildView = inflater.inflate(R.layout.confirm_order_goods_item_indiana, null);
                    goodsItemLinLay.addView(goodsChildView);
                    ImageView goodsImgView = (ImageView) goodsChildView.findViewById(R.id.goodsImgView);
                    CircleImageView foreignCircleImgView = (CircleImageView) goodsChildView.findViewById(R.id.foreignCircleImgView);
                    LinearLayout foreignLinLay = (LinearLayout) goodsChildView.findViewById(R.id.foreignLinLay);

                    TextView tariffLabelTxtView = (TextView) goodsChildView.findViewById(R.id.tariffLabelTxtView);
                    TextView consolidatedLabelTxtView = (TextView) goodsChildView.findViewById(R.id.consolidatedLabelTxtView);
                    TextView tariffTxtView = (TextView) goodsChildView.findViewById(R.id.tariffTxtView); // 行邮税
                    TextView consolidatedTxtView = (TextView) goodsChildView.findViewById(R.id.consolidatedTxtView); // 综合税

                    TextView taxLabelTxtView = (TextView) goodsChildView.findViewById(R.id.taxLabelTxtView);
                    TextView consolidatedTaxLabelTxtView = (TextView) goodsChildView.findViewById(R.id.consolidatedTaxLabelTxtView);

                    TextView foreignTxtView = (TextView) goodsChildView.findViewById(R.id.foreignTxtView);

                    TextView goodsNameTxtView = (TextView) goodsChildView.findViewById(R.id.goodsNameTxtView);
                    TextView skuNameTxtView = (TextView) goodsChildView.findViewById(R.id.skuNameTxtView);
                    MoneyTextView goodsPriceTxtView = (MoneyTextView) goodsChildView.findViewById(R.id.goodsPriceTxtView);
                    final TextView goodsCountsTxtView = (TextView) goodsChildView.findViewById(R.id.goodsCountsTxtView);
                    ImageView refundIcon = (ImageView) goodsChildView.findViewById(R.id.refundIcon);

                    RelativeLayout tariffReLay = (RelativeLayout) goodsChildView.findViewById(R.id.tariffReLay); // 行邮税
                    RelativeLayout consolidatedReLay = (RelativeLayout) goodsChildView.findViewById(R.id.consolidatedReLay); // 综合税

                    final RelativeLayout quantityReLay = (RelativeLayout) goodsChildView.findViewById(R.id.quantityReLay);
                    final QuantityView quantityView = (QuantityView) goodsChildView.findViewById(R.id.quantityView);
                    // The quantity editor is capped at the goods' stock as an int.
                    quantityView.setMaxCountNum(cartShopGoods.getStockInt());
                    // The refund icon is switched only when the order's rights time is positive,
                    // and shows only when a logo url exists.
                    if (cartShopOrder.getOrderRightsTimeInt() > 0) {
                        if (!Util.isEmpty(cartShopOrder.getRights_logo_url())) {
                            refundIcon.setVisibility(View.VISIBLE);
                            ImageLoaderUtil.displayImage(this, cartShopOrder.getRights_logo_url(), refundIcon);
                        } else {
                            refundIcon.setVisibility(View.GONE);
                        }
                    }

                    // An empty quantity is shown and edited as "1"; the goods' own quantity field
                    // is not changed by this.
                    String goodsCountStr = Util.isEmpty(cartShopGoods.getSku_quantity()) ? "1" : cartShopGoods.getSku_quantity();
                    goodsCountsTxtView.setText("x" + goodsCountStr);
                    quantityView.setNumStr(goodsCountStr);

                    // From the cart, quantity cannot change and only the last goods row loses its
                    // padding. Otherwise every row loses its padding and gets the quantity
                    // listeners.
                    if (isFromCart) {
                        quantityReLay.setVisibility(View.GONE);
                        if (goodsIndex == goodsDetailsCount - 1) {
                            RelativeLayout orderGoodsItemReLay = (RelativeLayout) goodsChildView.findViewById(R.id.orderGoodsItemReLay);
                            orderGoodsItemReLay.setPadding(0, 0, 0, 0);
                        }
                    } else { // 非从购物车进入，修改 padding
                        RelativeLayout orderGoodsItemReLay = (RelativeLayout) goodsChildView.findViewById(R.id.orderGoodsItemReLay);
                        orderGoodsItemReLay.setPadding(0, 0, 0, 0);

                        quantityView.setOnAddSubClickListener(new QuantityView.OnAddSubClickListener() {
                            @Override
                            public boolean onAddSubClickListener(boolean isAdd) {
                                if (defaultAddressInfo == null) {
                                    ToastUtil.showCenter(IndianaConfirmOrderActivity.this, "请先设置收货地址");
                                    return false;
                                }
                                return true;
                            }
                        });
                        quantityView.setOnTextWatcherListener(new QuantityView.OnTextWatcherListener() {
                            @Override
                            public void afterTextChanged(String text) {
                                cartShopGoods.setSku_quantity(text);
                                goodsCountsTxtView.setText("x" + text);
                                requestCartOrder();
                            }
                        });
                    }

                    ImageLoaderUtil.display(IndianaConfirmOrderActivity.this, cartShopGoods.getGoods_index_image(), goodsImgView);
                    goodsNameTxtView.setText(cartShopGoods.getGoods_title());

                    ImageLoaderUtil.displayGoodsTagImage(this, goodsNameTxtView, cartShopGoods.getGoods_title(), cartShopGoods.getTagImgUrlList());

                    skuNameTxtView.setText(cartShopGoods.getSku_name());
                    goodsPriceTxtView.setShowMoney(cartShopGoods.getUnit_price());

                    // Tax rows appear only for sea goods. A positive real tax shows the amount in
                    // its own text view; otherwise the amount goes inline into the label and the
                    // extra tax label shows. Consolidated tax follows the same pattern.
                    if (cartShopGoods.isSeaGoods()) {
                        if (cartShopGoods.isHasParcelTax()) {
                            tariffReLay.setVisibility(View.VISIBLE);
                            if (cartShopGoods.getRealTax() > 0) {
                                tariffLabelTxtView.setText("行邮税");
                                tariffTxtView.setText("¥" + MathUtil.with2DECStr(cartShopGoods.getDisplayTaxBalance() + ""));
                                tariffTxtView.setVisibility(View.VISIBLE);
                                taxLabelTxtView.setVisibility(View.GONE);
                            } else {
                                tariffLabelTxtView.setText("行邮税：¥" + MathUtil.with2DECStr(cartShopGoods.getDisplayTaxBalance() + ""));
                                tariffTxtView.setVisibility(View.GONE);
                                taxLabelTxtView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tariffReLay.setVisibility(View.GONE);
                        }

                        if (cartShopGoods.isHasConsolidatedTax()) {
                            consolidatedReLay.setVisibility(View.VISIBLE);
                            if (cartShopGoods.getRealConsolidatedTax() > 0) {
                                consolidatedLabelTxtView.setText("综合税");
                                consolidatedTxtView.setText("¥" + MathUtil.with2DECStr(cartShopGoods.getConsolidated_tax_balance() + ""));
                                consolidatedTxtView.setVisibility(View.VISIBLE);
                                consolidatedTaxLabelTxtView.setVisibility(View.GONE);
                            } else {
                                consolidatedLabelTxtView.setText("综合税：¥" + MathUtil.with2DECStr(cartShopGoods.getConsolidated_tax_balance() + ""));
                                consolidatedTxtView.setVisibility(View.GONE);
                                consolidatedTaxLabelTxtView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            consolidatedReLay.setVisibility(View.GONE);
                        }
                    } else {
                        tariffReLay.setVisibility(View.GONE);
                        consolidatedReLay.setVisibility(View.GONE);
                    }
                }
            }

            // Per-shop rows are filled after the goods loop, because the commission, count and
            // total sum over all goods of the order.
            setCommissionView(cartShopOrder, commissionTxtView, rebateArrivedReLay);

            setGoodsTotalCount(cartShopOrder, totalCountTxtView);

            shopTotalPriceTxtView.setShowMoney(calShopTotalPrice(cartShopOrder) + "");
        }
        // The overall total is computed once, after every order is built, over the whole list.
        totalPriceTxtView.setShowMoney(calTotalPrice(cartShopOrderList) + "");
    }

    private void setShopNameTxtViewMaxWidth(final CartShopOrder cartShopOrder, final RelativeLayout shopNameReLay, final ShopWithLabelView shopWithLabelView, final TextView shopNameTxtView, final TextView warehouseShipTxtView) {
        // A width already cached on the order is reused, so rebuilds from later replies apply it
        // at once without waiting for layout.
        if (cartShopOrder.getLabelMaxWidth() > 0) {
            shopNameTxtView.setMaxWidth(cartShopOrder.getLabelMaxWidth());
        } else {
            shopNameReLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself at once, so the measurement runs only on the
                    // first layout pass.
                    shopNameReLay.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    // Max width equals the row width minus an 18dp shop icon, the label width, the
                    // warehouse text width and a margin of 16dp, or 32dp when the label has width.
                    // Example at 2px per dp: 700 − 36 − 80 − 100 − 64 = 420px.
                    int width = shopNameReLay.getMeasuredWidth();
                    int shopIconWidth = DensityUtil.dp2px(IndianaConfirmOrderActivity.this, 18);
                    int shopTypeIconWidth = shopWithLabelView.getMeasuredWidth();
                    int margin = DensityUtil.dp2px(IndianaConfirmOrderActivity.this, 16);
                    if (shopTypeIconWidth > 0) {
                        margin = DensityUtil.dp2px(IndianaConfirmOrderActivity.this, 32);
                    }
                    float warehouseShipTxtWidth = warehouseShipTxtView.getPaint().measureText(warehouseShipTxtView.getText().toString());
                    int maxWidth = (int) (width - shopIconWidth - shopTypeIconWidth - warehouseShipTxtWidth - margin);
                    shopNameTxtView.setMaxWidth(maxWidth);
                    cartShopOrder.setLabelMaxWidth(maxWidth);

                    float shopNameTxtWidth = shopNameTxtView.getPaint().measureText(shopNameTxtView.getText().toString());
                    // When the name is narrower than the limit, the label is placed right after
                    // the name rather than anchored to the warehouse text.
                    if (shopNameTxtWidth < maxWidth) {
                        final RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) shopNameTxtView.getLayoutParams();
                        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shopWithLabelView.getLayoutParams();
                        param.addRule(RelativeLayout.LEFT_OF, 0);
                        lp.addRule(RelativeLayout.LEFT_OF, 0);
                        lp.addRule(RelativeLayout.RIGHT_OF, shopNameTxtView.getId());
                        shopNameTxtView.setLayoutParams(param);
                        shopWithLabelView.setLayoutParams(lp);
                    }
                }
            });
        }
    }

    private void setGoodsTotalCount(CartShopOrder cartShopOrder, TextView totalCountTxtView) {
        // Adds up getSkuQuantityInt over the goods; quantities 2 and 3 give a total of 5, and an
        // order with no goods gives 0.
        int goodsCountSum = 0;
        if (cartShopOrder != null && cartShopOrder.getDetails() != null && cartShopOrder.getDetails().size() != 0) {
            for (CartShopGoods cartShopGoods : cartShopOrder.getDetails()) {
                goodsCountSum += cartShopGoods.getSkuQuantityInt();
            }
        }
        totalCountTxtView.setText("共" + goodsCountSum + "件商品");
    }

    private void setShipmentView(RelativeLayout shipmentReLay, final TextView shipmentTxtView, final MoneyTextView shopTotalPriceTxtView, final CartShopOrder cartShopOrder) {
        // The shipping text comes from the order's freight. The arrow and the picker listener are
        // added only when more than one delivery option exists, since a single option leaves
        // nothing to choose.
        shipmentTxtView.setText(cartShopOrder.getShowFreightBalanceTxt());
        if (cartShopOrder.getDelivery_list() != null && cartShopOrder.getDelivery_list().size() > 1) {
            shipmentTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_gray_small_arrow), null);
            shipmentTxtView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dp7));
            shipmentReLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectDeliveryDialog(cartShopOrder.getDelivery_list(), shipmentTxtView, shopTotalPriceTxtView, cartShopOrder);
                }
            });
        } else {
            shipmentTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            shipmentTxtView.setCompoundDrawablePadding(0);
        }
    }

    private void switchShipmentView() {
        // Refreshes only the registered wp rows, each with its shop total, then the overall total,
        // so non-wp rows keep their values. Returns early when no wp order was built.
        if (cartShopOrderShipmentViewList == null || cartShopOrderShipmentViewList.size() == 0) {
            return;
        }
        for (CartShopOrderShipmentView cartShopOrderShipmentView : cartShopOrderShipmentViewList) {
            setShipmentView(cartShopOrderShipmentView.shipmentReLay, cartShopOrderShipmentView.shipmentTxtView, cartShopOrderShipmentView.shopTotalPriceTxtView, cartShopOrderShipmentView.cartShopOrder);
            cartShopOrderShipmentView.shopTotalPriceTxtView.setShowMoney(calShopTotalPrice(cartShopOrderShipmentView.cartShopOrder) + "");
        }
        totalPriceTxtView.setShowMoney(calTotalPrice(cartShopOrderList) + "");
    }

    private void showSelectDeliveryDialog(List<OrderFreightBalance> orderFreightBalanceList, final TextView shipmentTxtView, final MoneyTextView shopTotalPriceTxtView, final CartShopOrder cartShopOrder) {
        // The dialog is shown before the list is filled, and the options are copied into the
        // adapter.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_delivery, null);
        builder.setView(view);
        builder.setNegativeButton("取消", null);
        final AlertDialog ad = builder.show();

        ListView deliveryListView = (ListView) view.findViewById(R.id.deliveryListView);
        DeliveryListAdapter deliveryListAdapter = new DeliveryListAdapter(this);
        deliveryListAdapter.getDataList().addAll(orderFreightBalanceList);
        deliveryListView.setAdapter(deliveryListAdapter);
        deliveryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeliveryListAdapter adapter = (DeliveryListAdapter) parent.getAdapter();
                OrderFreightBalance orderFreightBalance = adapter.getItem(position);
                // A chosen option sets the order's freight and delivery id, then updates the
                // shipping text and both totals. A null item leaves the order unchanged; the
                // dialog closes either way.
                if (orderFreightBalance != null) {
                    cartShopOrder.setOrder_freight_balance(orderFreightBalance.getFee());
                    cartShopOrder.setDelivery_id(orderFreightBalance.getId());
                    if (shipmentTxtView != null) {
                        shipmentTxtView.setText(cartShopOrder.getShowFreightBalanceTxt());
                        reCalTotalPriceAndSetView(shopTotalPriceTxtView, cartShopOrder);
                    }
                }
                ad.dismiss();
            }
        });
    }

    private void showSelectCouponDialog(List<OrderFreightBalance> orderFreightBalanceList, final TextView shipmentTxtView, final MoneyTextView shopTotalPriceTxtView, final CartShopOrder cartShopOrder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_delivery, null);
        builder.setView(view);
        builder.setNegativeButton("取消", null);
        final AlertDialog ad = builder.show();

        ListView deliveryListView = (ListView) view.findViewById(R.id.deliveryListView);
        DeliveryListAdapter deliveryListAdapter = new DeliveryListAdapter(this);
        deliveryListAdapter.getDataList().addAll(orderFreightBalanceList);
        deliveryListView.setAdapter(deliveryListAdapter);
        deliveryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DeliveryListAdapter adapter = (DeliveryListAdapter) parent.getAdapter();
                OrderFreightBalance orderFreightBalance = adapter.getItem(position);
                if (orderFreightBalance != null) {
                    cartShopOrder.setOrder_freight_balance(orderFreightBalance.getFee());
                    cartShopOrder.setDelivery_id(orderFreightBalance.getId());
                    if (shipmentTxtView != null) {
                        shipmentTxtView.setText(cartShopOrder.getShowFreightBalanceTxt());
                        reCalTotalPriceAndSetView(shopTotalPriceTxtView, cartShopOrder);
                    }
                }
                ad.dismiss();
            }
        });
    }

    /**
     * 返利
     *
     * @param cartShopOrder
     * @param commissionTxtView
     * @param rebateArrivedReLay
     */
    private void setCommissionView(CartShopOrder cartShopOrder, TextView commissionTxtView, RelativeLayout rebateArrivedReLay) {
        // The commission row shows the commission only when the sum is positive; otherwise the row
        // is hidden.
        float commissionSum = calShopTotalCommission(cartShopOrder);
        if (commissionSum > 0) {
            commissionTxtView.setText("" + MathUtil.with2DEC("" + Math.abs(commissionSum)));
        } else {
            rebateArrivedReLay.setVisibility(View.GONE);
        }
    }

    /**
     * 重新计算总价以及显示
     *
     * @param shopTotalPriceTxtView
     * @param cartShopOrder
     */
    private void reCalTotalPriceAndSetView(MoneyTextView shopTotalPriceTxtView, CartShopOrder cartShopOrder) {
        // Both totals are recomputed from the orders, because a change to one shop's freight also
        // changes the overall sum.
        shopTotalPriceTxtView.setShowMoney(calShopTotalPrice(cartShopOrder) + "");
        totalPriceTxtView.setShowMoney(calTotalPrice(cartShopOrderList) + "");
    }

    private float calShopTotalCommission(CartShopOrder cartShopOrder) {
        // Adds commission times quantity over every goods. Example: 1.5 × 2 plus 0.5 × 4 gives
        // 5.0; an order with no goods gives 0.
        float f = 0;
        if (cartShopOrder != null && cartShopOrder.getDetails() != null && cartShopOrder.getDetails().size() != 0) {
            for (CartShopGoods cartShopGoods : cartShopOrder.getDetails()) {
                f += cartShopGoods.getCommissionFloat() * cartShopGoods.getSkuQuantityInt();
            }
        }
        return f;
    }

    private float calShopTotalPrice(CartShopOrder cartShopOrder) {
        float f = 0;
        if (cartShopOrder != null) {
            // Wraps the single order in a list so that shop totals and the overall total use
            // exactly the same formula.
            f = calTotalPrice(Arrays.asList(cartShopOrder));
        }
        return f;
    }

    /**
     * Each goods adds quantity × unit price, plus its parcel and consolidated tax once when its
     * flags allow, not multiplied by quantity. Each order then adds freight and subtracts coupon
     * and full-off discount. Example: 2 × 10.5 = 21, tax 1.2 gives 22.2, freight 6 gives 28.2,
     * coupon 5 and discount 3 give 20.2. Orders without goods add nothing, not even freight. Float
     * sums can carry rounding errors.
     */
    private float calTotalPrice(List<CartShopOrder> cartShopOrderList) {
        float f = 0;
        if (cartShopOrderList == null || cartShopOrderList.size() == 0) {
            return f;
        }
        for (CartShopOrder cartShopOrder : cartShopOrderList) {
            if (cartShopOrder.getDetails() != null && cartShopOrder.getDetails().size() != 0) {
                for (CartShopGoods cartShopGoods : cartShopOrder.getDetails()) {
                    f += cartShopGoods.getSkuQuantityInt() * cartShopGoods.getUnitPriceFloat();
                    if (cartShopGoods.isHasTax()) {
                        if (cartShopGoods.isHasParcelTax()) {
                            f += cartShopGoods.getTaxBalanceFloat();
                        }
                        if (cartShopGoods.isHasConsolidatedTax()) {
                            f += cartShopGoods.getConsolidatedTaxBalanceFloat();
                        }
                    }
                }
                f += cartShopOrder.getOrderFreightBalanceFloat();
                f -= cartShopOrder.getOrderCouponBalanceFloat();
                f -= cartShopOrder.getFullOffDiscountFloat();
            }
        }
        return f;
    }

    /**
     * 设置默认收货地址
     */
    private void initDefaultAddress() {
        // Fills the address panel; with no address it changes nothing and switchAddressStatus
        // shows the no-address panel. The address line joins province, city, zone and street,
        // skipping empty parts.
        if (defaultAddressInfo != null) {
            receiverNameTxtView.setText(defaultAddressInfo.getReceiver());
            receiverMobileTxtView.setText(defaultAddressInfo.getMobile());
            String addressStr = (Util.isEmpty(defaultAddressInfo.getProvince_name()) ? "" : defaultAddressInfo.getProvince_name()) +
                    (Util.isEmpty(defaultAddressInfo.getCity_name()) ? "" : defaultAddressInfo.getCity_name()) +
                    (Util.isEmpty(defaultAddressInfo.getZone_name()) ? "" : defaultAddressInfo.getZone_name());
            addressStr += (Util.isEmpty(defaultAddressInfo.getAddress()) ? "" : defaultAddressInfo.getAddress());
            addressTxtView.setText("收货地址：" + addressStr);
            int identityCardInfoInt = getIdentityCardInfoInt();
            // The ID card rows show only when there are sea goods and the highest ID card level
            // among the orders is not 0. A missing ID number turns the row to the warning colour
            // and icon.
            if (isHasOutSeaGoods() && identityCardInfoInt != 0) {
                idCardLinLay.setVisibility(View.VISIBLE);
                if (Util.isEmpty(defaultAddressInfo.getId_num())) {
                    idCardLabelTxtView.setTextColor(getResources().getColor(R.color.pink4));
                    idCardTxtView.setTextColor(getResources().getColor(R.color.pink4));
                    idCardTxtView.setCompoundDrawablePadding(DensityUtil.dp2px(this, 5));
                    idCardTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_warn_tip), null);
                    idCardTxtView.setText(NOT_WRITE_TXT);
                } else {
                    idCardTxtView.setText(defaultAddressInfo.getCodeIdName());
                    idCardLabelTxtView.setTextColor(getResources().getColor(R.color.grey10));
                    idCardTxtView.setTextColor(getResources().getColor(R.color.grey10));
                    idCardTxtView.setCompoundDrawablePadding(0);
                    idCardTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                // Level 2 also shows the photo row, and the photos count as uploaded only when
                // both front and back are present.
                if (identityCardInfoInt == 2) {
                    idCardPhotoLinLay.setVisibility(View.VISIBLE);
                    boolean isHasIdCardPhoto = !Util.isEmpty(defaultAddressInfo.getIDPhotoFront())
                            && !Util.isEmpty(defaultAddressInfo.getIDPhotoBack());
                    if (isHasIdCardPhoto) {
                        idCardPhotoLabelTxtView.setTextColor(getResources().getColor(R.color.grey10));
                        idCardPhotoTxtView.setText("已上传");
                        idCardPhotoTxtView.setTextColor(getResources().getColor(R.color.grey10));
                        idCardPhotoTxtView.setCompoundDrawablePadding(DensityUtil.dp2px(this, 5));
                        idCardPhotoTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_ok_tip), null);
                    } else {
                        idCardPhotoLabelTxtView.setTextColor(getResources().getColor(R.color.pink4));
                        idCardPhotoTxtView.setText(NOT_UPLOAD_TXT);
                        idCardPhotoTxtView.setTextColor(getResources().getColor(R.color.pink4));
                        idCardPhotoTxtView.setCompoundDrawablePadding(DensityUtil.dp2px(this, 5));
                        idCardPhotoTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_warn_tip), null);
                    }
                } else {
                    idCardPhotoLinLay.setVisibility(View.GONE);
                }
            } else {
                idCardLinLay.setVisibility(View.GONE);
                idCardPhotoLinLay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True as soon as any goods of any order is a sea goods; false for an empty list or orders
     * without goods.
     */
    private boolean isHasOutSeaGoods() {
        if (cartShopOrderList != null && cartShopOrderList.size() != 0) {
            for (CartShopOrder cartShopOrder : cartShopOrderList) {
                if (cartShopOrder.getDetails() != null && cartShopOrder.getDetails().size() != 0) {
                    for (CartShopGoods cartShopGoods : cartShopOrder.getDetails()) {
                        if (cartShopGoods.isSeaGoods()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private int getIdentityCardInfoInt() {
        // Takes the highest level over all orders. Example: orders at 0, 2 and 1 give 2. An empty
        // list gives 0, which hides the ID card rows.
        int identityCardInfoInt = 0;
        if (cartShopOrderList == null || cartShopOrderList.size() == 0) {
            return identityCardInfoInt;
        }
        for (CartShopOrder cartShopOrder : cartShopOrderList) {
            identityCardInfoInt = Math.max(identityCardInfoInt, cartShopOrder.getIdentityCardInfoInt());
        }
        return identityCardInfoInt;
    }

    /**
     * True when at least one order reports the indiana order type.
     */
    private boolean isIndiana() {
        if (cartShopOrderList != null && cartShopOrderList.size() != 0) {
            for (CartShopOrder cartShopOrder : cartShopOrderList) {
                if (cartShopOrder.isIndianaOrderType()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Shows exactly one of the two address panels and fills the filled panel from the current
     * address.
     */
    private void switchAddressStatus() {
        if (defaultAddressInfo != null) {
            addressInfoReLay.setVisibility(View.VISIBLE);
            noAddressInfoReLay.setVisibility(View.GONE);
            initDefaultAddress();
        } else {
            addressInfoReLay.setVisibility(View.GONE);
            noAddressInfoReLay.setVisibility(View.VISIBLE);
        }
    }

    private void switchInDeliveryRangeStatus() {
        // When no goods at all is in range, the notice shows and OK is greyed out and disabled.
        // The tag "disable" marks the button, and okClick checks that tag before anything else.
        // Otherwise the button is restored and its tag cleared.
        boolean isNoDeliveryRange = isAllWpGoodsNoInDeliveryRange(null);
        if (isNoDeliveryRange) {
            notDeliveryAreaLinLay.setVisibility(View.VISIBLE);
            okBtn.setBackgroundColor(getResources().getColor(R.color.grey13));
            okBtn.setTextColor(getResources().getColor(R.color.grey4));
            okBtn.setEnabled(false);
            okBtn.setClickable(false);
            okBtn.setTag("disable");
        } else {
            notDeliveryAreaLinLay.setVisibility(View.GONE);
            okBtn.setBackgroundColor(getResources().getColor(R.color.common_orange));
            okBtn.setTextColor(getResources().getColor(R.color.white));
            okBtn.setEnabled(true);
            okBtn.setClickable(true);
            okBtn.setTag(null);
        }
    }

    /**
     * 非配送区域商品提示弹框
     */
    private void showNotInDeliveryGoodsTipDialog(List<CartShopGoods> notInDeliveryRangeGoodsList) {
        // Lists the out-of-range goods. The positive button goes on through orderAddJudge, whose
        // payload leaves out-of-range wp goods out; the negative button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_not_in_delivery_goods_dialog, null);
        builder.setView(view);
        ListView goodsListView = (ListView) view.findViewById(R.id.goodsListView);
        DeliveryRangeGoodsListAdapter deliveryRangeGoodsListAdapter = new DeliveryRangeGoodsListAdapter(this);
        deliveryRangeGoodsListAdapter.getDataList().addAll(notInDeliveryRangeGoodsList);
        goodsListView.setAdapter(deliveryRangeGoodsListAdapter);
        builder.setNegativeButton("再逛逛", null);
        builder.setPositiveButton("去支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                orderAddJudge();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void modifyAddressClick() {
        // With sea goods the edit screen opens with the current address and the ID card level;
        // otherwise the choose screen opens. Both reply under CHOOSE_ADDRESS_REQUEST_CODE.
        if (isHasOutSeaGoods()) {
            IndianaEditAddressActivity.startActivityForResultById(this, defaultAddressInfo, getIdentityCardInfoInt(), CHOOSE_ADDRESS_REQUEST_CODE);
        } else {
            IndianaChooseAddressActivity.startActivityFromOrderListPage(this, defaultAddressInfo, CHOOSE_ADDRESS_REQUEST_CODE);
        }
    }

    private void createAddressClick() {
        // The ID card level is passed on so that the new address can collect the ID data the
        // orders need.
        IndianaCreateAddressActivity.startActivityForResult(this, getIdentityCardInfoInt(), CREATE_ADDRESS_REQUEST_CODE);
    }

    private void okClick() {
        // A non-empty tag means switchInDeliveryRangeStatus disabled the button, so the click is
        // ignored.
        if (!Util.isEmpty(okBtn.getTag())) {
            return;
        }
        // Without an address, OK opens the create-address screen instead of submitting.
        if (defaultAddressInfo == null) {
            createAddressClick();
            return;
        }
        IStatistics.getInstance(this).pageStatistic("orderconfirm", "confirm", "tap");
        // Collects out-of-range goods across all orders. If there are any, the user confirms in a
        // dialog before the order is placed without them; otherwise the order goes straight to
        // orderAddJudge.
        List<CartShopGoods> notInDeliveryRangeGoodsList = new ArrayList<>();
        isAllWpGoodsNoInDeliveryRange(notInDeliveryRangeGoodsList);
        if (notInDeliveryRangeGoodsList.size() != 0) {
            showNotInDeliveryGoodsTipDialog(notInDeliveryRangeGoodsList);
        } else {
            orderAddJudge();
        }
    }

    protected void back() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // back finishes the activity, and the key event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the three views were registered with this listener in initViews.
        int id = v.getId();
        if (id == R.id.okBtn) {
            okClick();
        } else if (id == R.id.noAddressInfoReLay) {
            createAddressClick();
        } else if (id == R.id.receiverAddressInfoReLay) {
            modifyAddressClick();
        }
    }

    /**
     * Pairs a wp order with its shipping row and shop total view, so that switchShipmentView can
     * refresh them after a freight reply. The references stay valid until addShopGoodsView clears
     * the list and inflates new rows.
     */
    class CartShopOrderShipmentView {
        CartShopOrder cartShopOrder;
        RelativeLayout shipmentReLay;
        TextView shipmentTxtView;
        MoneyTextView shopTotalPriceTxtView;

        CartShopOrderShipmentView(CartShopOrder cartShopOrder, RelativeLayout shipmentReLay, TextView shipmentTxtView, MoneyTextView shopTotalPriceTxtView) {
            this.cartShopOrder = cartShopOrder;
            this.shipmentReLay = shipmentReLay;
            this.shipmentTxtView = shipmentTxtView;
            this.shopTotalPriceTxtView = shopTotalPriceTxtView;
        }
    }
}
