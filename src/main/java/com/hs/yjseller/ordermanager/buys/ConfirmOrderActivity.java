/*
 * Runs the order confirmation screen: it takes the shop orders passed in, loads the buyer's
 * addresses, draws one block per shop with goods, taxes, coupons, freight and totals, and submits
 * the order. onCreate binds views and reads extras, then asks for the address list. refreshUI gets
 * each network answer by task id and starts the next step: addresses, then shop views, then
 * freight quotes. cartShopOrderList and defaultAddressInfo are the state every step reads and
 * rewrites. Quantity or coupon changes re-price the cart, which replaces the list and rebuilds the
 * views, and a submit may pass through a verification screen before payment or order detail opens.
 */
package com.hs.yjseller.ordermanager.buys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.DeliveryListAdapter;
import com.hs.yjseller.adapters.DeliveryRangeGoodsListAdapter;
import com.hs.yjseller.adapters.ShopCouponAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.CartSelectedSku;
import com.hs.yjseller.entities.CartShopGoods;
import com.hs.yjseller.entities.CartShopOrder;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.IdCardInfo;
import com.hs.yjseller.entities.OrderFreightBalance;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.entities.SetupCenterOrder;
import com.hs.yjseller.entities.ShopCoupon;
import com.hs.yjseller.httpclient.CartRestUsage;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.icenter.address.ChooseAddressActivity;
import com.hs.yjseller.icenter.address.CreateAddressActivity;
import com.hs.yjseller.icenter.address.EditAddressActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.ordermanager.center.SetupCenterActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoneyTextView;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.QuantityView;
import com.hs.yjseller.view.ShopWithLabelView;
import com.hs.yjseller.webview.BaseWebViewActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class ConfirmOrderActivity extends BaseActivity {

    /**
     * Shown in red next to the ID-number row when the chosen address has no ID number.
     */
    private final String NOT_WRITE_TXT = "未填写";
    /**
     * Shown in red next to the ID-photo row when the front or back photo is missing.
     */
    private final String NOT_UPLOAD_TXT = "未上传";

    /**
     * Task ids passed to the REST helpers and matched in refreshUI to tell which request a
     * callback answers; each must be distinct.
     */
    private final int ADDRESS_INFO_TASK_ID = 1001;//收获地址
    private final int CART_DETAIL_TASK_ID = 1002; //购物车详情
    private final int CART_ORDERS_TASK_ID = 1003; //购物车下单
    private final int ORDER_ADD_TASK_ID = 1004; //下单
    private final int WP_FREIGHT_TASK_ID = 1006; //万屏运费



    /**
     * Request codes for the address and verification screens, matched in onActivityResult.
     */
    private final int CREATE_ADDRESS_REQUEST_CODE = 101;
    private final int CHOOSE_ADDRESS_REQUEST_CODE = 102;
    private final int RISK_VER_CODE_REQUEST_CODE = 103;

    /**
     * Intent extra keys; startActivity writes them and initView reads them, so both sides must use
     * the same constants.
     */
    private static final String EXTRA_CART_SHOP_ORDER_LIST_KEY = "cartShopOrderList";
    private static final String EXTRA_CART_SHOP_ORDER_CLEAR_LIST_KEY = "cartShopOrderClearList";
    private static final String EXTRA_ID_CARD_INFO_KEY = "idCardInfo";
    private static final String EXTRA_PLACE_ORDER_ID_KEY = "placeOrderId";
    private static final String EXTRA_GLOBAL_PAY_KEY = "globalPay";
    private static final String EXTRA_IS_FROM_CART_KEY = "isFromCart";
    /**
     * Public so callers can read the order number from the result intent set when a submit
     * succeeds on the indiana-type path.
     */
    public static final String EXTRA_ORDER_NO_KEY = "orderNo";

    protected RelativeLayout addressInfoReLay;

    protected TextView receiverNameTxtView;

    protected TextView receiverMobileTxtView;

    protected TextView addressTxtView;

    /**
     * Bound in initView but not otherwise used in this class.
     */
    protected MoreDropDownView moreDropDownView;

    protected LinearLayout idCardLinLay;

    protected TextView idCardLabelTxtView;

    protected TextView idCardTxtView;

    protected LinearLayout idCardPhotoLinLay;

    protected TextView idCardPhotoLabelTxtView;

    protected TextView idCardPhotoTxtView;

    protected RelativeLayout noAddressInfoReLay;

    protected LinearLayout confirmOrderItemLinLay;

    protected MoneyTextView totalPriceTxtView;

    protected Button okBtn;

    private Dialog dialog;

    protected TextView titleTxtView;

    protected LinearLayout notDeliveryAreaLinLay;

    /**
     * The shop orders being confirmed. It starts from the launch intent and is replaced whole by
     * dealV2CartShopOrders after each cart re-price, so never hold an element across a re-price.
     */
    protected List<CartShopOrder> cartShopOrderList;

    protected IdCardInfo idCardInfo;

    protected String placeOrderId;

    /**
     * Read from the extras with its own default of 0; not otherwise used in this class.
     */
    protected int globalPay;

    /**
     * When true, the per-goods quantity editor is hidden and quantities cannot change on this
     * screen.
     */
    protected boolean isFromCart = false;

    /**
     * Address used for freight quotes and for the submitted order. While null, the no-address
     * panel shows and pressing confirm opens address creation instead of submitting.
     */
    private AddressInfo defaultAddressInfo;

    /**
     * Set from the verification screen's result and sent with the next order submit together with
     * cookie; both stay null until verification is needed.
     */
    private String verifyCode;

    private String cookie;

    /**
     * Comma-joined cart item ids built once in initUI by getCartItemIdStr and sent with the order
     * submit.
     */
    private String cartItemIdStr = "";

    /**
     * One entry per freight-quoted shop block that is currently on screen. addShopGoodsView clears
     * and refills it, and switchShipmentView uses it to redraw freight and totals when a quote
     * arrives after the views exist.
     */
    private List<CartShopOrderShipmentView> cartShopOrderShipmentViewList = new ArrayList<>();

    /**
     * Holds the order together with its freight row and shop-total views, so an async freight
     * result can update the right block without searching the view tree.
     */
    class CartShopOrderShipmentView {

        CartShopOrder cartShopOrder;

        RelativeLayout shipmentReLay;

        TextView shipmentTxtView;

        MoneyTextView shopTotalPriceTxtView;

        CartShopOrderShipmentView(CartShopOrder cartShopOrder, RelativeLayout shipmentReLay, TextView shipmentTxtView, MoneyTextView shopTotalPriceTxtView){
            this.cartShopOrder = cartShopOrder;
            this.shipmentReLay = shipmentReLay;
            this.shipmentTxtView = shipmentTxtView;
            this.shopTotalPriceTxtView = shopTotalPriceTxtView;
        }


    }

    /**
     * Launches the screen with the orders and options as extras. FLAG_ACTIVITY_FORWARD_RESULT
     * makes a result set here go to whoever started the calling activity for a result, which
     * matters for the setResult call in refreshUI.
     */
    public static void startActivity(Context context, ArrayList<CartShopOrder> cartShopOrderList , IdCardInfo idCardInfo , String placeOrderId, int globalPay, boolean isFromCart){

        Intent intent = new Intent(context ,ConfirmOrderActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);

        intent.putExtra(EXTRA_CART_SHOP_ORDER_LIST_KEY , cartShopOrderList);

        intent.putExtra(EXTRA_ID_CARD_INFO_KEY, idCardInfo);

        intent.putExtra(EXTRA_PLACE_ORDER_ID_KEY,placeOrderId);

        intent.putExtra(EXTRA_GLOBAL_PAY_KEY, globalPay);

        intent.putExtra(EXTRA_IS_FROM_CART_KEY, isFromCart);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);

        initView();

        initUI();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){

            case CREATE_ADDRESS_REQUEST_CODE:
                if(resultCode == RESULT_OK && data != null ){
                    AddressInfo addressInfo = (AddressInfo)data.getSerializableExtra("addressInfo");
                    defaultAddressInfo =  addressInfo;
                    requestWpFreight();
                    switchAddressStatus();
                }

                // Runs after create-address even if the user cancelled, so the guide step advances
                // or repeats either way.
                addAddressGuideView();

                break;
            case CHOOSE_ADDRESS_REQUEST_CODE:
                if(resultCode == RESULT_OK && data != null ){
                    AddressInfo addressInfo = (AddressInfo)data.getSerializableExtra("addressInfo");
                    defaultAddressInfo =  addressInfo;
                    requestWpFreight();
                    switchAddressStatus();
                }

                break;
            case RISK_VER_CODE_REQUEST_CODE:
                if(resultCode == RESULT_OK && data != null ){
                    verifyCode = data.getStringExtra("verifyCode");
                    cookie = data.getStringExtra("cookie");
                    if(!Util.isEmpty(verifyCode)){
                        requestOrderAdd();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Binds views, wires the three click targets, and copies the launch extras into fields. It
     * must run before initUI, which depends on cartShopOrderList.
     */
    private void initView(){

        titleTxtView = (TextView) findViewById(R.id.titleTxtView);

        receiverNameTxtView = (TextView) findViewById(R.id.receiverNameTxtView);

        receiverMobileTxtView = (TextView) findViewById(R.id.receiverMobileTxtView);

        addressTxtView = (TextView) findViewById(R.id.addressTxtView);

        idCardLabelTxtView = (TextView) findViewById(R.id.idCardLabelTxtView);

        idCardTxtView = (TextView) findViewById(R.id.idCardTxtView);

        idCardPhotoLabelTxtView = (TextView) findViewById(R.id.idCardPhotoLabelTxtView);

        idCardPhotoTxtView = (TextView) findViewById(R.id.idCardPhotoTxtView);

        totalPriceTxtView = (MoneyTextView) findViewById(R.id.totalPriceTxtView);

        moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);

        addressInfoReLay = (RelativeLayout) findViewById(R.id.addressInfoReLay);

        noAddressInfoReLay = (RelativeLayout) findViewById(R.id.noAddressInfoReLay);

        notDeliveryAreaLinLay = (LinearLayout) findViewById(R.id.notDeliveryAreaLinLay);

        idCardLinLay = (LinearLayout) findViewById(R.id.idCardLinLay);

        idCardPhotoLinLay = (LinearLayout) findViewById(R.id.idCardPhotoLinLay);

        okBtn = (Button) findViewById(R.id.okBtn);

        confirmOrderItemLinLay = (LinearLayout) findViewById(R.id.confirmOrderItemLinLay);


        RelativeLayout receiverAddressInfoReLay = (RelativeLayout)findViewById(R.id.receiverAddressInfoReLay);

        receiverAddressInfoReLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                modifyAddressClick();
            }
        });

        noAddressInfoReLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createAddressClick();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                okClick();
            }
        });

        // The fallbacks are the current field values (0 and false), so a missing extra leaves the
        // defaults in place.
        if(getIntent() != null ){
            cartShopOrderList = (List<CartShopOrder>) getIntent().getSerializableExtra(EXTRA_CART_SHOP_ORDER_LIST_KEY);
            idCardInfo = (IdCardInfo) getIntent().getSerializableExtra(EXTRA_ID_CARD_INFO_KEY);
            placeOrderId = getIntent().getStringExtra(EXTRA_PLACE_ORDER_ID_KEY);
            globalPay = getIntent().getIntExtra(EXTRA_GLOBAL_PAY_KEY, globalPay);
            isFromCart = getIntent().getBooleanExtra(EXTRA_IS_FROM_CART_KEY, isFromCart);
        }

    }


    @Override
    public void initUI() {

        if(cartShopOrderList == null || cartShopOrderList.size() == 0 ){

            ToastUtil.showCenter(this,"拆单数据为空");

            finish();

        }else{

            // The title changes when any order is of the indiana type (see isIndiana).
            if(isIndiana()){

                titleTxtView.setText("完善订单");

            }else{

                titleTxtView.setText("确认订单");
            }

            IStatistics.getInstance(this).pageStatisticConfirmOrder(cartShopOrderList);

            getCartItemIdStr();

            initAddressView();


        }
    }


    /**
     * Picks the next guide step: step 2 while no address exists, otherwise it advances the tips
     * task index first and shows step 4.
     */
    private void addAddressGuideView(){

        if(defaultAddressInfo == null){

           addGuideView((char) 2, true);

        }else{

            VkerApplication.getInstance().autoAddTaskCurrentIndex();

            addGuideView((char) 4, true);
        }

    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case ADDRESS_INFO_TASK_ID:

                // Prefers the address flagged default and otherwise takes the first one. The
                // first-address fallback applies only if no address is held already, so a failed
                // or empty answer keeps any earlier choice.
                if (msg.getIsSuccess()) {

                    List<AddressInfo> addressInfoList = (List<AddressInfo>) msg.getObj();

                    if (addressInfoList != null && addressInfoList.size() != 0) {

                        for (AddressInfo addressInfo : addressInfoList) {

                            if (addressInfo.isDefault()) {

                                defaultAddressInfo = addressInfo;

                                break;

                            }
                        }

                        if (defaultAddressInfo == null) {

                            defaultAddressInfo = addressInfoList.get(0);

                        }
                    }

                }

                // The goods views are built here, after the address is known; initAddressView
                // cleared the container before the request so the views are not added twice.
                switchAddressStatus();

                addShopGoodsView();

                // With an address, requestWpFreight takes over the spinner and dismisses it once
                // done; without one, nothing else will close it, so it is dismissed here.
                if(defaultAddressInfo != null){
                    requestWpFreight();
                }else{
                    dismissProgressDialog();
                }
                
                addAddressGuideView();

                break;

            case CART_ORDERS_TASK_ID:

                if (msg.getIsSuccess()) {

                    // The re-price answer groups orders under SetupCenterOrder entries; they are
                    // flattened into one list that becomes the new cartShopOrderList.
                    ArrayList<SetupCenterOrder> cartShopOrdersClearList = (ArrayList<SetupCenterOrder>)msg.getObj();

                    if (cartShopOrdersClearList == null || cartShopOrdersClearList.size() == 0) {

                        dismissProgressDialog();

                        return;
                    }


                    ArrayList<CartShopOrder> cartShopOrderAllList = new ArrayList<>();

                    for(SetupCenterOrder setupCenterOrder: cartShopOrdersClearList){

                        List<CartShopOrder> cartShopOrderList = setupCenterOrder.getOrder();

                        if(cartShopOrderList != null && cartShopOrderList.size() != 0){

                            cartShopOrderAllList.addAll(cartShopOrderList);

                        }
                    }

                    if (cartShopOrderAllList == null || cartShopOrderAllList.size() == 0) {

                        dismissProgressDialog();

                        return;
                    }

                    // Remarks typed by the user are only on the old orders, so
                    // dealV2CartShopOrders copies them across before swapping lists. The container
                    // is then cleared, because addShopGoodsView only appends.
                    dealV2CartShopOrders(cartShopOrderAllList);

                    confirmOrderItemLinLay.removeAllViews();

                    addShopGoodsView();

                    // Freight must be quoted again because the rebuilt orders carry no freight
                    // data; requestWpFreight also closes the spinner.
                    requestWpFreight();

                }else{
                    dismissProgressDialog();
                }

                break;

            case ORDER_ADD_TASK_ID:

                if (msg.getIsSuccess()) {

                    // The success branches are checked in order. A verification URL wins. Then
                    // comes the indiana path, then the path that needs the clearance centre. A
                    // zero or negative payable goes to a finish URL when one exists, or to order
                    // detail. Anything else opens payment.
                    CartShopOrder cartShopOrder = (CartShopOrder) msg.getObj();

                    if(cartShopOrder != null){

                        if(!Util.isEmpty(cartShopOrder.getUrl())){

                            RiskVerCodeActivity.startActivityForResult(this, RISK_VER_CODE_REQUEST_CODE, cartShopOrder.getUrl());

                        }else if(isIndiana()){

                            BuyerOrderInfoDetailActivity.startActivity(this, cartShopOrder.getOrder_no(),cartShopOrder.getShop_id());

                            // Sets the order number as the result before finishing; with the
                            // forward-result flag it reaches the activity that started the caller
                            // for a result.
                            setResult(RESULT_OK, new Intent().putExtra(ConfirmOrderActivity.EXTRA_ORDER_NO_KEY, cartShopOrder.getOrder_no()));

                            finish();


                        }else if(cartShopOrder.isNeedClearanceCenter()){

                            if(cartShopOrder.getOrder_list() != null && cartShopOrder.getOrder_list().size() != 0){

                                SetupCenterActivity.startActivity(this,new ArrayList<OrderInfo>(cartShopOrder.getOrder_list()));

                            }else{
                                ToastUtil.showCenter(this,"返回数据为空");

                            }

                            finish();

                        }else if(cartShopOrder.getOrderBuyerPayBalanceFloat() <= 0 && !Util.isEmpty(cartShopOrder.getOrder_finish_url())){

                            BaseWebViewActivity.startActivity(this,cartShopOrder.getOrder_finish_url(),"",0);

                            finish();

                        }else if( cartShopOrder.getOrderBuyerPayBalanceFloat() <= 0 ){

                            BuyerOrderInfoDetailActivity.startActivity(this, cartShopOrder.getOrder_no(),cartShopOrder.getShop_id());

                            finish();

                        }else{

                            // Payment opens without finishing, so going back from payment returns
                            // to this screen.
                            PayActivity.startActivity(this , null , cartShopOrder.getPayment_no() , cartShopOrder.getOrder_buyer_pay_balance() , cartShopOrder.getOrder_no() , cartShopOrder.getShop_id() , cartShopOrder.getAid(),cartShopOrder.getGlobalPayInt(),cartShopOrder.getIsSupportBankInt() );

                        }


                    }else {

                        ToastUtil.showCenter(this,"下单返回数据异常");

                    }

                }else{

                    // On failure the error body may still hold an order carrying a verification
                    // URL, which restarts the verify-and-resubmit loop.
                    CartShopOrder cartShopOrder = (CartShopOrder) msg.getErrorResponseObj();

                    if(cartShopOrder != null && !Util.isEmpty(cartShopOrder.getUrl())){
                        //风险验证码
                        RiskVerCodeActivity.startActivityForResult(this, RISK_VER_CODE_REQUEST_CODE, cartShopOrder.getUrl());

                    }else if("300001".equals(msg.getCode())){

                        // For server code "300001" the server message is shown in a dialog with a
                        // single dismiss button.
                        D.showCustomHorizontal(this, "提示", msg.getMsg(), "知道了", null, null);

                    } else if ("300009".equals(msg.getCode())){

                        // For code "300009" a two-button dialog is shown only when the error body
                        // parsed into an order. The positive button opens that order's detail and
                        // closes this screen; the negative button only records a statistic.
                        if(cartShopOrder != null){
                            final CartShopOrder newCartShopOrder = cartShopOrder;

                            D.showCustomHorizontal(this, "温馨提示", msg.getMsg(), "知道了", "去付款", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == Dialog.BUTTON_POSITIVE) {
                                        IStatistics.getInstance(ConfirmOrderActivity.this).pageStatistic("orderconfirm", "pay", "tap");
                                        BuyerOrderInfoDetailActivity.startActivity(ConfirmOrderActivity.this, newCartShopOrder.getOrder_no(), newCartShopOrder.getShop_id());
                                        finish();
                                    } else if (which == Dialog.BUTTON_NEGATIVE) {
                                        IStatistics.getInstance(ConfirmOrderActivity.this).pageStatistic("orderconfirm", "know", "tap");

                                    }
                                    dialog.dismiss();
                                }
                            });
                        }



                    } else {

                        ToastUtil.showCenterForServer(this, msg);

                    }

                }

                dismissProgressDialog();

                break;

            case WP_FREIGHT_TASK_ID:

                if (msg.getIsSuccess()) {

                    // A failed quote still runs the delivery-range check below, so the confirm
                    // button state is refreshed either way.
                    List<CartShopOrder> list = (List<CartShopOrder>) msg.getObj();

                    if (list != null) {

                        dealWpFreightCartShopOrder(list);
                    }
                }

                switchInDeliveryRangeStatus();

                dismissProgressDialog();

                break;
            default:
                break;
        }
    }

    /**
     * Copies each user remark from the current orders onto the matching re-priced orders, then
     * replaces cartShopOrderList with the re-priced list. Orders without an aid but with a shop id
     * match on shop id, all others match on aid, and the first match wins. If either list is null
     * or empty, nothing is copied and the current list is kept.
     */
    private void dealV2CartShopOrders(List<CartShopOrder> resultCartShopOrderList){

        if(cartShopOrderList == null || cartShopOrderList.size() == 0  || resultCartShopOrderList == null || resultCartShopOrderList.size() == 0){

            return;
        }

        for(CartShopOrder resultCartShopOrder : resultCartShopOrderList){

            for(CartShopOrder cartShopOrder : cartShopOrderList ){

                if(cartShopOrder.isAidEmpty() && !Util.isEmpty(cartShopOrder.getShop_id())){

                    if(cartShopOrder.getShop_id().equals(resultCartShopOrder.getShop_id())){

                        resultCartShopOrder.setRemark(cartShopOrder.getRemark());

                        break;
                    }

                }else{

                    if(cartShopOrder.getAid().equals(resultCartShopOrder.getAid())){

                        resultCartShopOrder.setRemark(cartShopOrder.getRemark());

                        break;
                    }
                }

            }
        }


        cartShopOrderList = resultCartShopOrderList;

    }


    /**
     * Shows the right address panel, empties the goods container and starts the address request
     * whose callback rebuilds everything.
     */
    private void initAddressView() {

        switchAddressStatus();
        confirmOrderItemLinLay.removeAllViews();

        requestAddressInfo();

    }


    /**
     * Sends the current quantities and selected shop coupons for re-pricing, one entry per order
     * with at least one goods line. The answer arrives in refreshUI under CART_ORDERS_TASK_ID. The
     * spinner opens only when there are orders; with an empty list nothing is sent.
     */
    private void requestCartOrder(){

        if(cartShopOrderList != null && cartShopOrderList.size() != 0){

            showProgressDialog();

            List<CartShopOrder> cartOrderList = new ArrayList<>();

            for(CartShopOrder cartShopOrder : cartShopOrderList){

                if(cartShopOrder.getDetails() == null || cartShopOrder.getDetails().size() == 0){

                    continue;
                }

                CartShopOrder cartOrder = new CartShopOrder();

                cartOrder.setShop_id(cartShopOrder.getShop_id());

                cartOrder.setAid(cartShopOrder.getAid());

                cartOrder.setTopic(cartShopOrder.getTopic());

                cartOrder.setSelected_shop_coupons(cartShopOrder.getSelected_shop_coupons());

                List<CartSelectedSku> cartSelectedSkuList = new ArrayList<>();

                for(CartShopGoods cartShopGoods : cartShopOrder.getDetails()){

                    CartSelectedSku cartSelectedSku = new CartSelectedSku();

                    cartSelectedSku.setGood_sku_id(cartShopGoods.getSku_id());

                    cartSelectedSku.setGoods_num(cartShopGoods.getSku_quantity());

                    cartSelectedSku.setGoods_id(cartShopGoods.getGoods_id());

                    // The business type and ids come from each goods line here, while
                    // getOrderWpFreightData takes them from the order.
                    cartSelectedSku.setBiz_type(cartShopGoods.getGoods_biz_type());

                    cartSelectedSku.setBiz_item_id(cartShopGoods.getGoods_biz_item_id());

                    cartSelectedSku.setBiz_activity_id(cartShopGoods.getGoods_biz_activity_id());

                    cartSelectedSku.setSellType(cartShopGoods.getSellType());

                    cartSelectedSkuList.add(cartSelectedSku);


                }

                if(cartSelectedSkuList.size() == 0){

                    continue;
                }

                cartOrder.setGoods(cartSelectedSkuList);

                cartOrderList.add(cartOrder);

            }


            CartRestUsage.cartOrders(this,CART_ORDERS_TASK_ID,getIdentification(),cartOrderList);

        }


    }

    /**
     * Loads all saved addresses; the spinner opened here closes in the ADDRESS_INFO_TASK_ID branch
     * or in the freight request it starts.
     */
    private void requestAddressInfo() {

        showProgressDialog();

        UserRestUsage.getUserAddressAll(ADDRESS_INFO_TASK_ID, getIdentification(), this);

    }


    /**
     * Submits the order. The address id is sent only when some goods are overseas goods. In that
     * case the first order whose order_biz_type is not "1" is checked: if any order needs identity
     * info and the address has no ID number, a toast shows and nothing is sent. The spinner cannot
     * be cancelled, so the user cannot leave mid-submit.
     */
    private void requestOrderAdd() {

        String addressId = null;

        if(isHasOutSeaGoods()){
            addressId = defaultAddressInfo != null? defaultAddressInfo.getAddress_id() : null;
            if(cartShopOrderList != null){

                for(CartShopOrder cartShopOrder : cartShopOrderList){

                    if("1".equals(cartShopOrder.getOrder_biz_type())){

                        continue;
                    }

                    if(getIdentityCardInfoInt() != 0){
                        if(TextUtils.isEmpty(defaultAddressInfo.getId_num())){
                            ToastUtil.showCenter(this,"请填写身份证信息");
                            return;
                        }
                    }

                    // Only the first qualifying order is checked; identity needs are already
                    // reduced to a maximum across all orders by getIdentityCardInfoInt.
                    break;
                }
            }

        }
        showProgressDialogNoCancelable();
        // verifyCode and cookie are null on the first try and filled after a verification round
        // trip.
        OrderRestUsage.orderBuyerAdd(ORDER_ADD_TASK_ID, getIdentification(), this, defaultAddressInfo.getReceiver(), defaultAddressInfo.getMobile(), defaultAddressInfo.getProvince_name(),
                defaultAddressInfo.getCity_name(), defaultAddressInfo.getZone_name(), defaultAddressInfo.getAddress(), defaultAddressInfo.getCity(), defaultAddressInfo.getProvince(),
                defaultAddressInfo.getZone(),getOrderAddData(), addressId ,cartItemIdStr, verifyCode, cookie,placeOrderId);

    }

    //处理万屏的运费
    private void dealWpFreightCartShopOrder(List<CartShopOrder> list){

        // Copies quoted freight onto each freight-quoted order by matching order_tag, which
        // getOrderWpFreightData stamped before the request. On a match with goods in the quote it
        // copies delivery id, freight fee and delivery options, then sets each goods line's
        // in-range flag by goods id plus SKU id. Goods missing either id keep their flag.
        if(list == null || list.size() == 0 || cartShopOrderList == null || cartShopOrderList.size() == 0){

            return;
        }

        for(CartShopOrder csOrder : cartShopOrderList) {

            if (csOrder.isWpOrderType() && csOrder.getDetails() != null) {

                int index = -1;

                for(int i = 0;i < list.size();i++){

                    CartShopOrder wpFreight = list.get(i);

                    if(Util.isEmpty(wpFreight.getOrder_tag())|| !wpFreight.getOrder_tag().equals(csOrder.getOrder_tag())){

                        continue;
                    }

                    index = i;



                    //运费
                    if(wpFreight.getGoods() != null){

                        csOrder.setDelivery_id(wpFreight.getDelivery_id());

                        csOrder.setOrder_freight_balance(wpFreight.getOrder_freight_balance());

                        csOrder.setDelivery_list(wpFreight.getDelivery_list());


                        for(CartShopGoods cartShopGoods : csOrder.getDetails()) {
                            if(Util.isEmpty(cartShopGoods.getGoods_id()) || Util.isEmpty(cartShopGoods.getSku_id())){

                                continue;
                            }

                            for(CartSelectedSku cartSelectedSku: wpFreight.getGoods()){
                                if(cartShopGoods.getGoods_id().equals(cartSelectedSku.getGoods_id()) && cartShopGoods.getSku_id().equals(cartSelectedSku.getGood_sku_id())){

                                    cartShopGoods.setIs_in_delivery_range(cartSelectedSku.getIs_in_delivery_range());

                                    break;
                                }
                            }

                        }

                    }


                    break;
                }

                // The matched quote is removed from the list so later orders search fewer entries;
                // its index is recorded even when the quote had no goods.
                if(index >= 0){

                    list.remove(index);

                }


            }
        }

        // Redraws freight text and totals for the blocks already on screen, because the fees
        // changed after those views were built.
        switchShipmentView();

    }

    //取万屏运费所需订单数据
    private List<CartShopOrder> getOrderWpFreightData(){

        // Builds the freight request, one entry per freight-quoted order with goods. Each order is
        // first tagged "index^id", where id is the aid if present, else the shop id, else empty.
        // For example the third order with aid "A7" becomes "2^A7". dealWpFreightCartShopOrder
        // relies on this tag to match the answer.
        List<CartShopOrder> cartShopOrdersList = new ArrayList<>();

        if(cartShopOrderList == null  || cartShopOrderList.size() == 0){

            return cartShopOrdersList;
        }

        for (int i = 0; i < cartShopOrderList.size(); i++) {

            CartShopOrder cartShopOrder = cartShopOrderList.get(i);

            if(!cartShopOrder.isWpOrderType()){
                continue;
            }

            CartShopOrder cartShopOrderAdd = new CartShopOrder();

            String ids = "";

            if(!cartShopOrder.isAidEmpty()){

                ids = cartShopOrder.getAid();

            }else if(!Util.isEmpty(cartShopOrder.getShop_id())){

                ids = cartShopOrder.getShop_id();

            }


            // The tag is written onto the live order before the empty-details check, so orders
            // without goods are tagged but not sent.
            cartShopOrder.setOrder_tag(String.format(Locale.getDefault(), "%d^%s", i, ids));

            cartShopOrderAdd.setOrder_tag(cartShopOrder.getOrder_tag());

            cartShopOrderAdd.setShop_id(cartShopOrder.getShop_id());

            cartShopOrderAdd.setAid(cartShopOrder.getAid());

            cartShopOrderAdd.setShop_title(cartShopOrder.getShop_title());

            cartShopOrderAdd.setTopic(cartShopOrder.getTopic());

            cartShopOrderAdd.setOrder_type(cartShopOrder.getOrder_type());

            if (cartShopOrder.getDetails() == null || cartShopOrder.getDetails().size() == 0) {

                continue;
            }

            List<CartSelectedSku> cartSelectedSkuList = new ArrayList<>();

            for (CartShopGoods cartShopGoods : cartShopOrder.getDetails()) {

                CartSelectedSku cartSelectedSku = new CartSelectedSku();

                cartSelectedSku.setGood_sku_id(cartShopGoods.getSku_id());

                cartSelectedSku.setGoods_num(cartShopGoods.getSku_quantity());

                cartSelectedSku.setGoods_id(cartShopGoods.getGoods_id());

                cartSelectedSku.setBiz_type(cartShopOrder.getOrder_biz_type());

                cartSelectedSku.setBiz_activity_id(cartShopOrder.getOrder_biz_activity_id());

                cartSelectedSku.setBiz_item_id(cartShopOrder.getOrder_biz_item_id());

                cartSelectedSku.setSellType(cartShopGoods.getSellType());

                cartSelectedSkuList.add(cartSelectedSku);

            }

            if (cartSelectedSkuList.size() == 0) {
                continue;
            }

            cartShopOrderAdd.setGoods(cartSelectedSkuList);

            cartShopOrdersList.add(cartShopOrderAdd);

        }

        return cartShopOrdersList;

    }

    /**
     * Joins the non-empty cart item ids of all goods with commas and trims the trailing comma. For
     * example ids "11" and "12" give "11,12," and then "11,12". It stays empty if no goods have an
     * id.
     */
    private void getCartItemIdStr(){

        cartItemIdStr = "";

        if(cartShopOrderList == null || cartShopOrderList.size() == 0) {

            return;
        }

        for (CartShopOrder cartShopOrder : cartShopOrderList){

            if(cartShopOrder.getDetails() == null || cartShopOrder.getDetails().size() == 0){
                continue;
            }

            for (CartShopGoods cartShopGoods : cartShopOrder.getDetails()){
                if(!Util.isEmpty(cartShopGoods.getCart_item_id())){
                    cartItemIdStr += (cartShopGoods.getCart_item_id() + ",");
                }
            }
        }

        if(cartItemIdStr.length() > 0){
            cartItemIdStr = cartItemIdStr.substring(0,cartItemIdStr.length() - 1);
        }


    }

    /**
     * Builds the submit payload from the current orders: shop fields, chosen delivery, remark and
     * coupons, plus one SKU line per goods. Goods of freight-quoted orders that are marked out of
     * delivery range are left out. An order left with no lines is dropped, so an empty result
     * means there is nothing to order.
     */
    private List<CartShopOrder> getOrderAddData() {

        List<CartShopOrder> cartShopOrdersList = new ArrayList<>();

        if(cartShopOrderList == null  || cartShopOrderList.size() == 0){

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

            cartShopOrderAdd.setRemark(cartShopOrder.getRemark());

            cartShopOrderAdd.setPlace_order_id(cartShopOrder.getPlace_order_id());

            cartShopOrderAdd.setSelected_shop_coupons(cartShopOrder.getSelected_shop_coupons());

            if (cartShopOrder.getDetails() == null || cartShopOrder.getDetails().size() == 0) {

                continue;
            }

            List<CartSelectedSku> cartSelectedSkuList = new ArrayList<>();

            for (CartShopGoods cartShopGoods : cartShopOrder.getDetails()) {

                if(cartShopOrder.isWpOrderType() && !cartShopGoods.isInDeliveryRange()){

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

            }

            if(cartSelectedSkuList.size() == 0){
                continue;
            }

            cartShopOrderAdd.setGoods(cartSelectedSkuList);

            cartShopOrdersList.add(cartShopOrderAdd);

        }

        return cartShopOrdersList;
    }

    //万屏商品都不在配送范围内
    private boolean isAllWpGoodsNoInDeliveryRange(List<CartShopGoods> notInDeliveryRangeGoodsList){

        Boolean isNoInDeliveryRange = null;

        if(cartShopOrderList != null && cartShopOrderList.size() != 0){

            for(CartShopOrder cartShopOrder : cartShopOrderList){

                if(cartShopOrder.getDetails() == null || cartShopOrder.getDetails().size() == 0){

                    continue;
                }


                for(CartShopGoods cartShopGoods: cartShopOrder.getDetails()) {

                    // The Boolean stays null until the first goods is seen, which tells "no goods"
                    // apart from "none in range".
                    if (isNoInDeliveryRange == null) {
//                        没有初始值的时候
                        isNoInDeliveryRange = cartShopGoods.isInDeliveryRange();

                    } else {

                        isNoInDeliveryRange = isNoInDeliveryRange || cartShopGoods.isInDeliveryRange();

                    }

                    if(notInDeliveryRangeGoodsList != null && !cartShopGoods.isInDeliveryRange()){
                        //再加入到列表当中
                        notInDeliveryRangeGoodsList.add(cartShopGoods);

                    }

                }
            }

        }

        return isNoInDeliveryRange != null && !isNoInDeliveryRange;

    }



    /**
     * Quotes freight only when an address is held and some order needs a quote. In each other case
     * it refreshes the delivery-range state and closes the spinner at once, because no callback
     * will arrive to do it.
     */
    private void requestWpFreight(){

        if(defaultAddressInfo != null && cartShopOrderList != null && cartShopOrderList.size() != 0){

            List<CartShopOrder> cartShopOrderWpList = getOrderWpFreightData();


            if(cartShopOrderWpList.size() != 0){

                OrderRestUsage.orderBuyerWpFreight(WP_FREIGHT_TASK_ID, getIdentification(), this,defaultAddressInfo ,cartShopOrderWpList,"0");

            }else{

                switchInDeliveryRangeStatus();

                dismissProgressDialog();
            }

            return;

        }

        switchInDeliveryRangeStatus();

        dismissProgressDialog();

    }

    /**
     * Inflates one block per order and one row per goods into confirmOrderItemLinLay, filling in
     * labels, coupons, red offer, full-off discount, freight, taxes, commission, counts and
     * totals. It only appends, so callers must clear the container first. Total and shipment
     * values are computed from the order data as it stands now, and a later freight quote updates
     * them through cartShopOrderShipmentViewList.
     */
    private void addShopGoodsView() {

        if (cartShopOrderList != null) {

            // Stays null until the first overseas goods, then ORs in each such goods' order tax
            // flag.
            Boolean isOrderHasTax = null;

            cartShopOrderShipmentViewList.clear();

            int count = cartShopOrderList.size();

            for (int i = 0; i < count; i++) {

                final CartShopOrder cartShopOrder = cartShopOrderList.get(i);

                View shopGoodsChildView = inflater.inflate(R.layout.confirm_order_item, null);

                confirmOrderItemLinLay.addView(shopGoodsChildView);

                RelativeLayout shopNameReLay = (RelativeLayout) shopGoodsChildView.findViewById(R.id.shopNameReLay);

                TextView shopNameTxtView = (TextView) shopGoodsChildView.findViewById(R.id.shopNameTxtView);

                final ShopWithLabelView shopWithLabelView = (ShopWithLabelView) shopGoodsChildView.findViewById(R.id.shopWithLabelView);

                TextView warehouseShipTxtView = (TextView) shopGoodsChildView.findViewById(R.id.warehouseShipTxtView);

                RelativeLayout rebateArrivedReLay = (RelativeLayout) shopGoodsChildView.findViewById(R.id.rebateArrivedReLay);

                TextView commissionTxtView = (TextView) shopGoodsChildView.findViewById(R.id.commissionTxtView);

                RelativeLayout shipmentReLay = (RelativeLayout) shopGoodsChildView.findViewById(R.id.shipmentReLay);

                TextView shipmentTxtView = (TextView) shopGoodsChildView.findViewById(R.id.shipmentTxtView);

                RelativeLayout redOfferReLay = (RelativeLayout) shopGoodsChildView.findViewById(R.id.redOfferReLay);

                TextView redOfferTxtView = (TextView) shopGoodsChildView.findViewById(R.id.redOfferTxtView);

                TextView redOfferLabelTxtView = (TextView) shopGoodsChildView.findViewById(R.id.redOfferLabelTxtView);

                ImageView redOfferImage = (ImageView)shopGoodsChildView.findViewById(R.id.redOfferImage);

                RelativeLayout shopCouponReLay = (RelativeLayout) shopGoodsChildView.findViewById(R.id.shopCouponReLay);

                TextView shopCouponTxtView = (TextView) shopGoodsChildView.findViewById(R.id.shopCouponTxtView);

                TextView shopCouponLabelTxtView = (TextView) shopGoodsChildView.findViewById(R.id.shopCouponLabelTxtView);

                EditText buyerRemarkEditTxt = (EditText) shopGoodsChildView.findViewById(R.id.buyerRemarkEditTxt);

                buyerRemarkEditTxt.clearFocus();

                RelativeLayout fullOffReLay = (RelativeLayout) shopGoodsChildView.findViewById(R.id.fullOffReLay);

                TextView fullOffDiscountTxtView = (TextView) shopGoodsChildView.findViewById(R.id.fullOffDiscountTxtView);

                TextView totalCountTxtView = (TextView) shopGoodsChildView.findViewById(R.id.totalCountTxtView);

                final MoneyTextView shopTotalPriceTxtView = (MoneyTextView) shopGoodsChildView.findViewById(R.id.shopTotalPriceTxtView);


                shopNameTxtView.setText(cartShopOrder.getShop_title());

                shopWithLabelView.setShopLabel(cartShopOrder.getShop_type(), cartShopOrder.getShopTypeTxt());

                RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) shopNameTxtView.getLayoutParams();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shopWithLabelView.getLayoutParams();

                // With a warehouse city, the shop name sits left of the label and the label left
                // of the warehouse text. Without one, the label follows the name. An anchor id of
                // 0 clears a RelativeLayout rule, which is how the opposite layout's rules are
                // undone.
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

                if (!Util.isEmpty(cartShopOrder.getShop_coupon_balance_text())) {

                    shopCouponLabelTxtView.setText("店铺优惠券" + cartShopOrder.getShop_coupon_balance_text());

                }

                // The coupon row appears only with a non-negative coupon balance and a non-empty
                // coupon list. The first coupon marked selected becomes the order's single
                // selected coupon; if its serial is empty the selection is an empty list.
                if(cartShopOrder.getCouponBalanceFloat() >= 0){

                    if (cartShopOrder.getShop_coupons_list() != null && cartShopOrder.getShop_coupons_list().size() > 0) {

                        List<String> selectedShopCoupons = new ArrayList<>();

                        for (ShopCoupon sc : cartShopOrder.getShop_coupons_list()) {

                            if (sc.isSelected()) {

                                if (!Util.isEmpty(sc.getSn())) {

                                    selectedShopCoupons.add(sc.getSn());

                                }

                                break;
                            }
                        }

                        cartShopOrder.setSelected_shop_coupons(selectedShopCoupons);

                        shopCouponReLay.setVisibility(View.VISIBLE);

                        shopCouponTxtView.setText(cartShopOrder.getShop_coupon_balance());

                        shopCouponReLay.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                showShopCoupon(cartShopOrder);

                            }
                        });
                    }else{
                        shopCouponReLay.setVisibility(View.GONE);

                    }


                }else{

                    shopCouponReLay.setVisibility(View.GONE);
                }

                if (!Util.isEmpty(cartShopOrder.getOrder_coupon_balance_text())) {

                    // Appends to the label's text from the layout rather than replacing it.
                    redOfferLabelTxtView.setText(redOfferLabelTxtView.getText() + cartShopOrder.getOrder_coupon_balance_text());
                }

                if (cartShopOrder.getOrderCouponBalanceFloat() > 0) {

                    redOfferReLay.setVisibility(View.VISIBLE);

                    redOfferTxtView.setText(cartShopOrder.getFormateOrderCouponBalance());

                } else {

                    redOfferReLay.setVisibility(View.GONE);

                }

                if(!Util.isEmpty(cartShopOrder.getOrder_coupon_icon())){

                    ImageLoaderUtil.displayImage(this,cartShopOrder.getOrder_coupon_icon(),redOfferImage);

                }


                // Only freight-quoted orders are tracked for later freight updates; others keep
                // the freight drawn here.
                if(cartShopOrder.isWpOrderType()){

                    cartShopOrderShipmentViewList.add(new CartShopOrderShipmentView(cartShopOrder,shipmentReLay,shipmentTxtView,shopTotalPriceTxtView));
                }

                setShipmentView(shipmentReLay, shipmentTxtView,shopTotalPriceTxtView, cartShopOrder);

                setShopNameTxtViewMaxWidth(cartShopOrder, shopNameReLay, shopWithLabelView, shopNameTxtView, warehouseShipTxtView);

                if (!Util.isEmpty(cartShopOrder.getRemark())) {

                    buyerRemarkEditTxt.setText(cartShopOrder.getRemark());
                }

                // Writes each edit straight into the order so getOrderAddData and the remark copy
                // after a re-price see it.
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

                if (cartShopOrder.getFullOffDiscountFloat() > 0) {
//                    满减
                    fullOffReLay.setVisibility(View.VISIBLE);

                    fullOffDiscountTxtView.setText("-￥" + cartShopOrder.getFullOffDiscountFloat());

                } else {

                    fullOffReLay.setVisibility(View.GONE);

                }

                LinearLayout goodsItemLinLay = (LinearLayout) shopGoodsChildView.findViewById(R.id.goodsItemLinLay);

                goodsItemLinLay.removeAllViews();

                // Per goods: the quantity limit is the stock, or the smaller of stock and buy
                // limit when a positive limit exists. For example stock 8 and limit 5 give 5.
                // Rights icons appear only for orders with a positive rights time.
                if(cartShopOrder.getDetails() != null && cartShopOrder.getDetails().size() != 0){

                    int goodsDetailsCount = cartShopOrder.getDetails().size();

                    for(int goodsIndex = 0;goodsIndex < goodsDetailsCount;goodsIndex++){


                        final CartShopGoods cartShopGoods = cartShopOrder.getDetails().get(goodsIndex);

                        if (cartShopGoods.isSeaGoods()) {

                            if(isOrderHasTax == null){

                                isOrderHasTax = cartShopOrder.isOrderHasTax();

                            }else{

                                isOrderHasTax = isOrderHasTax || cartShopOrder.isOrderHasTax();

                            }

                        }


                        View goodsChildView = inflater.inflate(R.layout.confirm_order_goods_item, null);

                        goodsItemLinLay.addView(goodsChildView);

                        ImageView goodsImgView = (ImageView) goodsChildView.findViewById(R.id.goodsImgView);


                        CircleImageView foreignCircleImgView = (CircleImageView) goodsChildView.findViewById(R.id.foreignCircleImgView);

                        LinearLayout foreignLinLay = (LinearLayout) goodsChildView.findViewById(R.id.foreignLinLay);

                        TextView tariffLabelTxtView = (TextView) goodsChildView.findViewById(R.id.tariffLabelTxtView);

                        TextView consolidatedLabelTxtView = (TextView)goodsChildView.findViewById(R.id.consolidatedLabelTxtView);

                        TextView tariffTxtView = (TextView) goodsChildView.findViewById(R.id.tariffTxtView);

                        TextView consolidatedTxtView = (TextView) goodsChildView.findViewById(R.id.consolidatedTxtView);

                        TextView taxLabelTxtView = (TextView) goodsChildView.findViewById(R.id.taxLabelTxtView);

                        TextView consolidatedTaxLabelTxtView = (TextView)goodsChildView.findViewById(R.id.consolidatedTaxLabelTxtView);

                        TextView foreignTxtView = (TextView) goodsChildView.findViewById(R.id.foreignTxtView);

                        TextView goodsNameTxtView = (TextView) goodsChildView.findViewById(R.id.goodsNameTxtView);

                        TextView skuNameTxtView = (TextView) goodsChildView.findViewById(R.id.skuNameTxtView);

                        MoneyTextView goodsPriceTxtView = (MoneyTextView) goodsChildView.findViewById(R.id.goodsPriceTxtView);

                        final TextView goodsCountsTxtView = (TextView) goodsChildView.findViewById(R.id.goodsCountsTxtView);

                        ImageView refundIcon = (ImageView) goodsChildView.findViewById(R.id.refundIcon);

                        RelativeLayout tariffReLay = (RelativeLayout) goodsChildView.findViewById(R.id.tariffReLay);

                        RelativeLayout consolidatedReLay = (RelativeLayout) goodsChildView.findViewById(R.id.consolidatedReLay);

                        RelativeLayout quantityReLay = (RelativeLayout) goodsChildView.findViewById(R.id.quantityReLay);

                        QuantityView quantityView = (QuantityView) goodsChildView.findViewById(R.id.quantityView);

                        ImageView tryProductImage = (ImageView) goodsChildView.findViewById(R.id.tryProductImage);

                        if (!TextUtils.isEmpty(cartShopGoods.getTrial_group_icon())) {
                            ImageLoaderUtil.displayImage(this, cartShopGoods.getTrial_group_icon(), tryProductImage);
                        }

                        if(cartShopGoods.getBuyMaxNumberInt() <= 0){

                            quantityView.setMaxCountNum(cartShopGoods.getStockInt());

                        }else {
                            quantityView.setMaxCountNum(Math.min(cartShopGoods.getStockInt(),cartShopGoods.getBuyMaxNumberInt()));

                        }

                        if (cartShopOrder.getOrderRightsTimeInt() > 0) {
                            //将保障就显示
                            if (!Util.isEmpty(cartShopOrder.getRights_logo_url())) {

                                refundIcon.setVisibility(View.VISIBLE);

                                ImageLoaderUtil.displayImage(this, cartShopOrder.getRights_logo_url(), refundIcon);

                            } else {

                                refundIcon.setVisibility(View.GONE);
                            }

                        }

                        final String goodsCountStr;

                        // An empty quantity is shown and edited as 1.
                        if (Util.isEmpty(cartShopGoods.getSku_quantity())) {

                            goodsCountStr = 1 + "";

                        } else {

                            goodsCountStr = cartShopGoods.getSku_quantity();

                        }

                        goodsCountsTxtView.setText("x" + goodsCountStr);

                        quantityView.setNumStr(goodsCountStr);

                        quantityView.setPageName("orderconfirm");

                        // From the cart the quantity editor is hidden and only the last row loses
                        // its padding. Otherwise every row loses its padding and the editor is
                        // live.
                        if(isFromCart){

                            quantityReLay.setVisibility(View.GONE);

                            if (goodsIndex == (goodsDetailsCount - 1)) {

                                RelativeLayout orderGoodsItemReLay = (RelativeLayout) goodsChildView.findViewById(R.id.orderGoodsItemReLay);

                                orderGoodsItemReLay.setPadding(0, 0, 0, 0);

                            }

                        }else{

                            RelativeLayout orderGoodsItemReLay = (RelativeLayout) goodsChildView.findViewById(R.id.orderGoodsItemReLay);

                            orderGoodsItemReLay.setPadding(0, 0, 0, 0);

                            quantityView.setOnAddSubClickListener(new QuantityView.OnAddSubClickListener() {
                                @Override
                                public boolean onAddSubClickListener(boolean isAdd) {
                                    boolean isEnabled = true;
                                    // Quantity changes are refused until an address exists,
                                    // because re-pricing feeds freight quoting, which needs one.
                                    if(defaultAddressInfo == null){
                                        isEnabled = false;
                                        ToastUtil.showCenterForBusiness(ConfirmOrderActivity.this, "请先设置收货地址");
                                    }

                                    return isEnabled;
                                }
                            });

                            quantityView.setOnTextWatcherListener(new QuantityView.OnTextWatcherListener() {
                                @Override
                                public void afterTextChanged(String text) {

                                    // Every quantity change updates the goods line and label, then
                                    // re-prices the whole cart, which rebuilds all blocks.
                                    cartShopGoods.setSku_quantity(text);

                                    goodsCountsTxtView.setText("x" + text);

                                    requestCartOrder();

                                }
                            });
                        }

                        ImageLoaderUtil.display(this,cartShopGoods.getGoods_index_image(), goodsImgView);

                        ImageLoaderUtil.displayGoodsForeignLay(this, cartShopGoods.isGlobalBuysGoodsType(), foreignLinLay, foreignTxtView, foreignCircleImgView, cartShopGoods.getOverseasTagName(), cartShopGoods.getOverseasTagUrl(), getDisplayImageOptions());

                        goodsNameTxtView.setText(cartShopGoods.getGoods_title());

                        ImageLoaderUtil.displayGoodsTagImage(ConfirmOrderActivity.this, goodsNameTxtView, cartShopGoods.getGoods_title(), cartShopGoods.getTagImgUrlList());

                        skuNameTxtView.setText(cartShopGoods.getSku_name());

                        goodsPriceTxtView.setShowMoney(cartShopGoods.getUnit_price());

                        if (cartShopGoods.isSeaGoods()) {

                            if(cartShopGoods.isHasParcelTax()){

                                tariffReLay.setVisibility(View.VISIBLE);

                                // With a positive real tax the amount goes in its own view;
                                // otherwise the amount is folded into the label and
                                // taxLabelTxtView is shown instead. Consolidated tax below follows
                                // the same pattern.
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

                            }else{
                                tariffReLay.setVisibility(View.GONE);
                            }

                            if(cartShopGoods.isHasConsolidatedTax()){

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

                            }else{
                                consolidatedReLay.setVisibility(View.GONE);

                            }

                        } else {

                            tariffReLay.setVisibility(View.GONE);

                            consolidatedReLay.setVisibility(View.GONE);


                        }

                    }
                }

                // Set after the goods rows so counts and sums read the final goods data.
                setCommissionView(cartShopOrder, commissionTxtView, rebateArrivedReLay);

                setGoodsTotalCount(cartShopOrder, totalCountTxtView);

                shopTotalPriceTxtView.setShowMoney(calShopTotalPrice(cartShopOrder) + "");


                // The button text changes whenever any order has order_biz_type_2 "5"; it is not
                // reset for other orders.
                if("5".equals(cartShopOrder.getOrder_biz_type_2())) {
                    okBtn.setText("立即申请");
                }


            }

            totalPriceTxtView.setShowMoney(calTotalPrice(cartShopOrderList) + "");
        }
    }

    /**
     * Limits the shop name width so it fits beside its label and warehouse text. A width cached on
     * the order is reused; otherwise it is measured once after layout. Example with density 3: row
     * 1000px minus 18dp icon (54), label 90, warehouse text 120, and 32dp margin (96, used because
     * a label exists) gives 640.
     */
    private void setShopNameTxtViewMaxWidth(final CartShopOrder cartShopOrder, final RelativeLayout shopNameReLay, final ShopWithLabelView shopWithLabelView, final TextView shopNameTxtView, final TextView warehouseShipTxtView) {

        if(cartShopOrder.getLabelMaxWidth() > 0){

            shopNameTxtView.setMaxWidth(cartShopOrder.getLabelMaxWidth());

        }else{

            shopNameReLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself on the first call, so the width is measured and
                    // cached only once.
                    shopNameReLay.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    int width = shopNameReLay.getMeasuredWidth();

                    int shopIconWidth = DensityUtil.dp2px(ConfirmOrderActivity.this, 18f);

                    int shopTypeIconWidth = shopWithLabelView.getMeasuredWidth();

                    int margin = DensityUtil.dp2px(ConfirmOrderActivity.this, 16f);

                    if (shopTypeIconWidth > 0) {

                        margin = DensityUtil.dp2px(ConfirmOrderActivity.this, 32f);

                    }

                    float warehouseShipTxtWidth = warehouseShipTxtView.getPaint().measureText(warehouseShipTxtView.getText().toString());

                    int maxWidth = (int) (width - shopIconWidth - shopTypeIconWidth - warehouseShipTxtWidth - margin);

                    shopNameTxtView.setMaxWidth(maxWidth);

                    cartShopOrder.setLabelMaxWidth(maxWidth);

                    float shopNameTxtWidth = shopNameTxtView.getPaint().measureText(shopNameTxtView.getText().toString());

                    // When the name fits, the label is moved back to follow the name instead of
                    // being pushed to the right.
                    if (shopNameTxtWidth < maxWidth) {

                        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) shopNameTxtView.getLayoutParams();

                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) shopWithLabelView.getLayoutParams();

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

    /**
     * Sums the integer quantities of the order's goods; a null or empty order shows 0.
     */
    private void setGoodsTotalCount(CartShopOrder cartShopOrder, TextView totalCountTxtView) {

        int goodsCountSum = 0;

        if(cartShopOrder == null ||cartShopOrder.getDetails() == null || cartShopOrder.getDetails().size() == 0){

        }else{

            for(CartShopGoods cartShopGoods : cartShopOrder.getDetails()){

                goodsCountSum += cartShopGoods.getSkuQuantityInt();
            }

        }

        totalCountTxtView.setText("共" + goodsCountSum + "件商品");
    }

    /**
     * Shows the freight text. With more than one delivery option the row gets an arrow and opens
     * the picker. With one or none the arrow is removed, but a click listener set on an earlier
     * call stays attached.
     */
    private void setShipmentView(RelativeLayout shipmentReLay, final TextView shipmentTxtView, final MoneyTextView shopTotalPriceTxtView, final CartShopOrder cartShopOrder) {

        shipmentTxtView.setText(cartShopOrder.getShowFreightBalanceTxt());

        if (cartShopOrder.getDelivery_list() != null && cartShopOrder.getDelivery_list().size() > 1) {

            shipmentTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_gray_small_arrow), null);

            shipmentTxtView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.dp7));

            shipmentReLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectDeliveryDialog(cartShopOrder.getDelivery_list(), shipmentTxtView,shopTotalPriceTxtView, cartShopOrder);
                }
            });

        } else {

            shipmentTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            shipmentTxtView.setCompoundDrawablePadding(0);

        }

    }

    /**
     * Called after freight quotes are merged; it redraws freight rows, shop totals and the grand
     * total for the tracked blocks only.
     */
    private void switchShipmentView() {

        if(cartShopOrderShipmentViewList == null || cartShopOrderShipmentViewList.size() == 0){

            return;
        }

        for(CartShopOrderShipmentView cartShopOrderShipmentView : cartShopOrderShipmentViewList){

            setShipmentView(cartShopOrderShipmentView.shipmentReLay,cartShopOrderShipmentView.shipmentTxtView,cartShopOrderShipmentView.shopTotalPriceTxtView, cartShopOrderShipmentView.cartShopOrder);

            cartShopOrderShipmentView.shopTotalPriceTxtView.setShowMoney(calShopTotalPrice(cartShopOrderShipmentView.cartShopOrder) + "");

        }

        totalPriceTxtView.setShowMoney(calTotalPrice(cartShopOrderList) + "");
    }

    /**
     * Lists the delivery options. Picking one copies its fee and id onto the order, redraws the
     * freight text and recalculates the shop and grand totals before closing. The totals update
     * only when the freight text view is non-null.
     */
    private void showSelectDeliveryDialog(List<OrderFreightBalance> orderFreightBalanceList, final TextView shipmentTxtView, final MoneyTextView shopTotalPriceTxtView, final CartShopOrder cartShopOrder) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_delivery, null);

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

                    if(shipmentTxtView != null){

                        shipmentTxtView.setText(cartShopOrder.getShowFreightBalanceTxt());

                        reCalTotalPriceAndSetView(shopTotalPriceTxtView, cartShopOrder);
                    }
                }

                ad.dismiss();

            }
        });
    }

    /**
     * Same dialog, list and pick handling as showSelectDeliveryDialog.
     */
    private void showSelectCouponDialog(List<OrderFreightBalance> orderFreightBalanceList, final TextView shipmentTxtView, final MoneyTextView shopTotalPriceTxtView, final CartShopOrder cartShopOrder) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_delivery, null);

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

                    if(shipmentTxtView != null){

                        shipmentTxtView.setText(cartShopOrder.getShowFreightBalanceTxt());

                        reCalTotalPriceAndSetView(shopTotalPriceTxtView, cartShopOrder);
                    }
                }

                ad.dismiss();

            }
        });
    }


    //设置佣金
    private void setCommissionView(CartShopOrder cartShopOrder, TextView commissionTxtView, RelativeLayout rebateArrivedReLay) {

        // Shows the commission rounded to two decimals when positive, and otherwise hides the row;
        // the row's visible state comes from the freshly inflated layout.
        float commissionSum = calShopTotalCommission(cartShopOrder);

        if (commissionSum > 0) {

            commissionTxtView.setText("" + MathUtil.with2DEC(Math.abs(commissionSum) + ""));

        } else {

            rebateArrivedReLay.setVisibility(View.GONE);

        }

    }

    //重新计算订单总金额
    private void reCalTotalPriceAndSetView(MoneyTextView shopTotalPriceTxtView, final CartShopOrder cartShopOrder){

        shopTotalPriceTxtView.setShowMoney(calShopTotalPrice(cartShopOrder) + "");

        totalPriceTxtView.setShowMoney(calTotalPrice(cartShopOrderList) + "");

    }

    //计算比例佣金
    private float calShopTotalCommission(CartShopOrder cartShopOrder) {

        float totalCommission = 0f;

        if (cartShopOrder != null && cartShopOrder.getDetails() != null && cartShopOrder.getDetails().size() != 0) {

            for (CartShopGoods cartShopGoods : cartShopOrder.getDetails()) {

                totalCommission += cartShopGoods.getCommissionFloat() * cartShopGoods.getSkuQuantityInt();
            }
        }

        return totalCommission;
    }

    //计算一个店铺的总价
    private float calShopTotalPrice(CartShopOrder cartShopOrder) {

        if(cartShopOrder == null){
            return 0f;
        }

        return calTotalPrice(Arrays.asList(cartShopOrder));
    }

    //计算所有订单总价
    private float calTotalPrice(List<CartShopOrder> cartShopOrderList) {

        float totalPrice = 0f;

        if (cartShopOrderList != null && cartShopOrderList.size() != 0) {

            for (CartShopOrder cartShopOrder : cartShopOrderList) {

                if (cartShopOrder.getDetails() != null && cartShopOrder.getDetails().size() != 0) {

                    for(CartShopGoods cartShopGoods : cartShopOrder.getDetails()){

                        totalPrice += cartShopGoods.getSkuQuantityInt() * cartShopGoods.getUnitPriceFloat();

                        if(cartShopGoods.isHasTax()){

                            if(cartShopGoods.isHasParcelTax()){

                                totalPrice += cartShopGoods.getTaxBalanceFloat();
                            }

                            if(cartShopGoods.isHasConsolidatedTax()){
                                totalPrice += cartShopGoods.getConsolidatedTaxBalanceFloat();
                            }
                        }


                    }

                    totalPrice += cartShopOrder.getOrderFreightBalanceFloat();

                    //减去红包
                    totalPrice -= cartShopOrder.getOrderCouponBalanceFloat();

                    //扣除满减
                    totalPrice -= cartShopOrder.getFullOffDiscountFloat();

                    //扣除店铺优惠券
                    totalPrice -= cartShopOrder.getCouponBalanceFloat();

                }
            }
        }

        return totalPrice;
    }

    /**
     * Fills the address panel, skipping empty parts of the address. Overseas goods with a non-zero
     * identity need show an ID row, red with a warning icon when the ID number is missing. A need
     * of exactly 2 also shows a photo row, marked uploaded only when both front and back photos
     * exist.
     */
    private void initDefaultAddress() {

        if (defaultAddressInfo != null) {

            receiverNameTxtView.setText(defaultAddressInfo.getReceiver());

            receiverMobileTxtView.setText(defaultAddressInfo.getMobile());

            String addressStr = (Util.isEmpty(defaultAddressInfo.getProvince_name()) ? "" : defaultAddressInfo.getProvince_name())
                    + (Util.isEmpty(defaultAddressInfo.getCity_name()) ? "" : defaultAddressInfo.getCity_name())
                    + (Util.isEmpty(defaultAddressInfo.getZone_name()) ? "" : defaultAddressInfo.getZone_name())
                    + (Util.isEmpty(defaultAddressInfo.getAddress()) ? "" : defaultAddressInfo.getAddress());

            addressTxtView.setText("收货地址：" + addressStr);

            int identityCardInfoInt = getIdentityCardInfoInt();

            if (isHasOutSeaGoods() && identityCardInfoInt != 0) {

                idCardLinLay.setVisibility(View.VISIBLE);

                if (Util.isEmpty(defaultAddressInfo.getId_num())) {

                    idCardLabelTxtView.setTextColor(getResources().getColor(R.color.pink4));

                    idCardTxtView.setTextColor(getResources().getColor(R.color.pink4));

                    idCardTxtView.setCompoundDrawablePadding(DensityUtil.dp2px(this,5f));

                    idCardTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_warn_tip), null);

                    idCardTxtView.setText(NOT_WRITE_TXT);

                } else {

                    idCardTxtView.setText(defaultAddressInfo.getCodeIdName());

                    idCardLabelTxtView.setTextColor(getResources().getColor(R.color.grey11));

                    idCardTxtView.setTextColor(getResources().getColor(R.color.grey11));

                    idCardTxtView.setCompoundDrawablePadding(0);

                    idCardTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                }


                if(identityCardInfoInt == 2){

                    idCardPhotoLinLay.setVisibility(View.VISIBLE);

                    boolean isHasIdCardPhoto = false;

                    if (!Util.isEmpty(defaultAddressInfo.getIDPhotoFront()) && !Util.isEmpty(defaultAddressInfo.getIDPhotoBack())) {

                        isHasIdCardPhoto = true;

                    }

                    if (isHasIdCardPhoto) {

                        idCardPhotoLabelTxtView.setTextColor(getResources().getColor(R.color.grey11));

                        idCardPhotoTxtView.setText("已上传");

                        idCardPhotoTxtView.setTextColor(getResources().getColor(R.color.grey11));

                        idCardPhotoTxtView.setCompoundDrawablePadding(DensityUtil.dp2px(this,5f));

                        idCardPhotoTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_ok_tip), null);

                    } else {

                        idCardPhotoLabelTxtView.setTextColor(getResources().getColor(R.color.pink4));

                        idCardPhotoTxtView.setText(NOT_UPLOAD_TXT);

                        idCardPhotoTxtView.setTextColor(getResources().getColor(R.color.pink4));

                        idCardPhotoTxtView.setCompoundDrawablePadding(DensityUtil.dp2px(this,5f));

                        idCardPhotoTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_warn_tip), null);

                    }

                }else{

                    idCardPhotoLinLay.setVisibility(View.GONE);
                }

            } else {

                idCardLinLay.setVisibility(View.GONE);

                idCardPhotoLinLay.setVisibility(View.GONE);
            }

        }
    }

    /**
     * True as soon as any goods of any order is overseas goods.
     */
    private boolean isHasOutSeaGoods(){

        if(cartShopOrderList != null && cartShopOrderList.size() != 0){

            for(CartShopOrder cartShopOrder : cartShopOrderList){

                if(cartShopOrder.getDetails() == null || cartShopOrder.getDetails().size() == 0){

                    continue;
                }


                for(CartShopGoods cartShopGoods : cartShopOrder.getDetails()){

                    if(cartShopGoods.isSeaGoods()){

                        return true;
                    }


                }

            }
        }

        return false;

    }


    /**
     * Takes the highest identity requirement of all orders, so the strictest order decides. For
     * example 0, 2 and 1 give 2, and an empty list gives 0.
     */
    private int getIdentityCardInfoInt() {

        int identityCardInfoInt = 0;

        if(cartShopOrderList != null && cartShopOrderList.size() != 0){

            for(CartShopOrder cartShopOrder : cartShopOrderList){

                identityCardInfoInt = Math.max(identityCardInfoInt,cartShopOrder.getIdentityCardInfoInt());

            }

        }

        return identityCardInfoInt;

    }

    //是否有夺宝的订单
    private boolean isIndiana(){

        if(cartShopOrderList == null || cartShopOrderList.size() == 0){

            return false;
        }

        for(CartShopOrder cartShopOrder : cartShopOrderList){

            if(cartShopOrder.isIndianaOrderType()){
                return true;
            }
        }

        return false;
    }

    /**
     * Switches between the address and no-address panels, filling the address panel when an
     * address is held.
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

    /**
     * Greys out and disables the confirm button and shows the out-of-range banner when no goods is
     * deliverable. The "disable" tag it sets is what okClick checks, and it is cleared to null
     * when goods become deliverable again.
     */
    private void switchInDeliveryRangeStatus(){
        boolean isNoDeliveryRange = isAllWpGoodsNoInDeliveryRange(null);

        if(isNoDeliveryRange){

            notDeliveryAreaLinLay.setVisibility(View.VISIBLE);

            okBtn.setBackgroundColor(getResources().getColor(R.color.grey13));

            okBtn.setTextColor(getResources().getColor(R.color.grey4));

            okBtn.setEnabled(false);

            okBtn.setClickable(false);

            okBtn.setTag("disable");

        }else{

            notDeliveryAreaLinLay.setVisibility(View.GONE);

            okBtn.setBackgroundColor(getResources().getColor(R.color.common_orange));

            okBtn.setTextColor(getResources().getColor(R.color.white));

            okBtn.setEnabled(true);

            okBtn.setClickable(true);

            okBtn.setTag(null);

        }
    }

    /**
     * Lists the goods that cannot be delivered. The positive button goes ahead with the submit,
     * whose payload already leaves those goods out; the negative button only closes the dialog.
     */
    private void showNotInDeliveryGoodsTipDialog(List<CartShopGoods> notInDeliveryRangeGoodsList){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_not_in_delivery_goods_dialog, null);

        builder.setView(view);

        ListView goodsListView = (ListView)view.findViewById(R.id.goodsListView);

        DeliveryRangeGoodsListAdapter deliveryRangeGoodsListAdapter = new DeliveryRangeGoodsListAdapter(this);

        deliveryRangeGoodsListAdapter.getDataList().addAll(notInDeliveryRangeGoodsList);

        goodsListView.setAdapter(deliveryRangeGoodsListAdapter);

        builder.setNegativeButton("再逛逛",null);

        builder.setPositiveButton("去支付", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                orderAddJudge();
                dialog.dismiss();
            }
        });

        builder.show();
    }


    /**
     * With overseas goods the edit screen opens so identity info can be filled in at the required
     * level; otherwise the plain address chooser opens. Both answer with the choose-address
     * request code.
     */
    private void modifyAddressClick(){

        if(isHasOutSeaGoods()){

            EditAddressActivity.startActivityForResultById(this, defaultAddressInfo, getIdentityCardInfoInt(), CHOOSE_ADDRESS_REQUEST_CODE);

        }else{

            ChooseAddressActivity.startActivityFromOrderListPage(this, defaultAddressInfo, CHOOSE_ADDRESS_REQUEST_CODE);

        }

    }

    private void createAddressClick(){

        CreateAddressActivity.startActivityForResult(this, getIdentityCardInfoInt(), CREATE_ADDRESS_REQUEST_CODE);

    }

    /**
     * Acts only while the button tag is empty by Util.isEmpty, since switchInDeliveryRangeStatus
     * tags it "disable". Without an address it opens address creation. If some goods are out of
     * range the user must confirm first; otherwise the submit check runs directly.
     */
    private void okClick(){

        if(Util.isEmpty(okBtn.getTag())){

            if(defaultAddressInfo == null){

                createAddressClick();

            }else{

                IStatistics.getInstance(ConfirmOrderActivity.this).pageStatistic("orderconfirm", "confirm", "tap");

                List<CartShopGoods> notInDeliveryRangeGoodsList = new ArrayList<>();

                isAllWpGoodsNoInDeliveryRange(notInDeliveryRangeGoodsList);

                if(notInDeliveryRangeGoodsList.size() != 0){

                    showNotInDeliveryGoodsTipDialog(notInDeliveryRangeGoodsList);

                }else{

                    orderAddJudge();

                }

            }

        }
    }

    /**
     * Refuses with a toast when the payload has no goods lines, for example when all goods are out
     * of range; otherwise it submits.
     */
    private void orderAddJudge(){

        List<CartShopOrder> cartShopOrdersList = getOrderAddData();

        if(cartShopOrdersList == null || cartShopOrdersList.size() == 0){

            ToastUtil.showCenterForBusiness(this, "没有要下单的商品");

        }else{

            requestOrderAdd();

        }

    }

    protected void back() {

        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!(VkerApplication.getInstance().getShowTipsTask() == null)) {
                return true;
            } else {
                back();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void doShowTipsViewItem() {
        if (!(VkerApplication.getInstance().getShowTipsTask() == null)) {
            if (VkerApplication.getInstance().getShowTipsTask().getCurrentIndex() == 2) {
                createAddressClick();

            } else if (VkerApplication.getInstance().getShowTipsTask().getCurrentIndex() == 3) {
                VkerApplication.getInstance().autoAddTaskCurrentIndex();
                okClick();
            }
        }
    }

    /**
     * Opens the shop coupon sheet for one order. The Dialog object is created once and reused,
     * with its content replaced on each call. Picking a coupon makes it the order's only
     * selection, closes the sheet and re-prices the cart, which rebuilds every block.
     */
    private void showShopCoupon(final CartShopOrder cartShopOrder) {

        if(dialog == null){
            dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        }

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_shop_coupon, null);

        ListView shop_coupon = (ListView)view.findViewById(R.id.shop_coupon);

        final ShopCouponAdapter couponAdapter = new ShopCouponAdapter(this);

        couponAdapter.getDataList().addAll(cartShopOrder.getShop_coupons_list());

        couponAdapter.setSelectedList(cartShopOrder.getSelected_shop_coupons());

        shop_coupon.setAdapter(couponAdapter);

        shop_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ShopCoupon shopCoupon = (ShopCoupon) parent.getItemAtPosition(position);

                List<String> selectedShopCoupons = cartShopOrder.getSelected_shop_coupons();

                if(selectedShopCoupons == null){
                    selectedShopCoupons = new ArrayList<>();
                }

                // The list may be the order's own list, so it is cleared in place before the
                // single pick is added.
                selectedShopCoupons.clear();

                selectedShopCoupons.add(shopCoupon.getSn());

                cartShopOrder.setSelected_shop_coupons(selectedShopCoupons);

                couponAdapter.setSelectedList(selectedShopCoupons);

                couponAdapter.notifyDataSetChanged();

                dialog.dismiss();

                requestCartOrder();

            }
        });

        Button btn_close = (Button)view.findViewById(R.id.btn_close);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);

        // Fills the width and sits at the bottom with the window padding removed, so it appears as
        // a full-width bottom sheet.
        Window dialogWindow = dialog.getWindow();

        dialogWindow.setGravity(Gravity.BOTTOM);

        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        dialogWindow.setAttributes(lp);

        dialog.show();

    }
}
