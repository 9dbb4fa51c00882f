/*
 * Shows one buyer order in full and keeps it current while the screen is open. The activity takes
 * an order number and shop id from its intent or from the segue field and sends an order-detail
 * request. When refreshUI receives the result, it swaps in the returned OrderInfo and rebuilds the
 * receiver, ID-card, goods, label-row and bottom-button sections. Depending on order, pay and
 * delivery status, it may also request logistics and start one-second Timer countdowns that
 * advance the order's current time, redraw the tip text and re-fetch the order when a countdown
 * ends. A BuyerOrderAdapter holding just this order drives the bottom buttons; its data-set
 * changes either close the screen with the order as the result or refresh it.
 */
package com.wellatra.indiana.ordermanager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.ContactInfo;
import com.hs.yjseller.entities.LogisticsExpress;
import com.hs.yjseller.entities.LogisticsInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderDetail;
import com.wellatra.indiana.entities.OrderInfo;
import com.hs.yjseller.entities.OrderOtherInfo;
import com.wellatra.indiana.httpclient.InfoRestUsage;
import com.wellatra.indiana.httpclient.OrderRestUsage;
import com.wellatra.indiana.icenter.address.IndianaEditAddressActivity;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.ordermanager.base.adapter.BuyerOrderAdapter;
import com.wellatra.indiana.utils.D;
import com.hs.yjseller.utils.DateUtil;
import com.hs.yjseller.utils.DensityUtil;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.InvokeUtil;
import com.hs.yjseller.utils.MathUtil;
import com.wellatra.indiana.utils.OrderDataUtil;
import com.hs.yjseller.utils.PhoneUtil;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.MoneyTextView;
import com.wellatra.indiana.view.MoreDropDownView;
import com.wellatra.indiana.view.ShopWithLabelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Hands itself to the REST helpers together with getIdentification() and a task id. Each response
 * comes back through refreshUI under that same id, so the task-id constants below are the only
 * link between a request and its handling.
 */
public class IndianaBuyerOrderInfoDetailActivity extends BaseActivity {

    /**
     * Upper bound for the delayed order re-fetches that the close, receive and group countdowns
     * trigger when their tip text runs out. All three timers share one requestCount, so the cap
     * covers them together.
     */
    private final int MAX_REQUEST_COUNT = 3;
    /**
     * Appended as the last entry of both phone menus. In the contact menu the tapped entry is
     * compared against it to tell "cancel" apart from a number.
     */
    private final String CANCEL_TXT = "取消";
    /**
     * These label strings serve two purposes: they are shown as row labels, and initOrderTxt
     * matches rows against them to find the value view a countdown must keep updating.
     */
    private final String AUTO_RECEIPT_TIME_TXT = "自动确认收货时间";
    private final String AUTO_CLOSE_TIME_TXT = "自动关闭时间";
    private final String AUTO_RIGHT_CLOSE_TIME_TXT = "维权有效期还剩";
    private final String REFUND_TXT = "退款";
    protected OrderInfo orderInfo;
    /**
     * Read from the intent with a default of false. None of the static launch helpers here sets
     * it, so it is only true when a caller adds the extra itself.
     */
    protected boolean isFromEarnTask;
    private static final String EXTRA_IS_FROM_EARN_Task_KEY = "isFromEarnTask";
    /**
     * Used both for the order passed in at launch and for the order returned by back() as the
     * activity result.
     */
    public static final String EXTRA_ORDER_INFO_KEY = "orderInfo";

    /**
     * Request code passed to the address-editing screen when the ID-card fill or upload action is
     * tapped.
     */
    private final int EDIT_ADDRESS_REQUEST_CODE = 204;
    /**
     * The four task ids are what refreshUI switches on. A new request type needs its own id and
     * case, or its response reaches only the superclass handler.
     */
    private final int ORDER_DETAIL_TASK_ID = 1001;
    private final int LOGISTICS_TASK_ID = 1002;
    private final int CONTACT_TASK_ID = 1003;
    private final int REFUND_INFO_CHECK_TASK_ID = 1004;
    protected TextView titleTxtView;
    protected ProgressBar titleProgressBar;
    protected LinearLayout orderInfoLinLay;
    protected LinearLayout productLinLay;
    protected LinearLayout logisticsLinLay;
    protected TextView idCardTxtView;
    protected TextView idCardLabelTxtView;
    protected TextView idCardPhotoTxtView;
    protected TextView idCardPhotoLabelTxtView;
    protected TextView shopNameTxtView;
    protected TextView paymentLabelTxtView;
    protected LinearLayout idCardLinLay;
    protected LinearLayout bottomBtnLinLay;
    protected RelativeLayout rebateArrivedReLay;
    protected RelativeLayout redOfferReLay;
    protected RelativeLayout addressInfoReLay;
    protected LinearLayout preferentialInfoLinLay;
    protected RelativeLayout buyerRemarkReLay;
    protected RelativeLayout buyerRelayout;
    protected MoneyTextView payablesMoneyTxtView;
    protected TextView logisticsTxtView;
    protected TextView logisticsTimeTxtView;
    protected TextView orderStatusTxtView;
    protected MoneyTextView shipmentTxtView;
    protected TextView receiverNameTxtView;
    protected TextView receiverMobileTxtView;
    protected TextView addressTxtView;
    protected TextView commissionTxtView;
    protected TextView redOfferTxtView;
    protected TextView redOfferLabelTxtView;
    protected TextView buyerRemarkTxtView;
    /**
     * Value view of the auto-receipt label row. initOrderTxt resets it to null and reassigns it
     * only when it builds that row, so countdowns write to it only while the row exists.
     */
    private TextView autoReceiptTimeTxtView;
    /**
     * Value view of the row labelled with the auto-close or the rights-period text, whichever
     * initOrderTxt built. Both the close timer and the rights timer mirror their tip text into it.
     */
    private TextView autoCloseTimeTxtView;
    protected TextView addressOperationTxtView;
    protected RelativeLayout shopDiscountReLay;
    protected RelativeLayout fullOffReLay;
    protected TextView fullOffDiscountTxtView;
    protected ImageView locationArrowImgView;
    protected ImageView shopArrowImgView;
    protected ImageView iconOrderImgView;
    protected TextView orderTipTxtView;
    protected MoreDropDownView moreDropDownView;
    /**
     * Built in initUI and filled by addBottomView with this single order. Its getItem(0) is what
     * back() returns as the result.
     */
    private BuyerOrderAdapter buyerOrderAdapter;
    protected ShopWithLabelView shopWithLabelView;
    protected LinearLayout idCardPhotoLinLay;
    /**
     * Each of these four Timers runs its task on its own background thread. Each is cancelled and
     * nulled by its end method, which is called from the UI thread and also from inside the timer
     * task itself.
     */
    private Timer orderAutoClosedTimer;
    private Timer orderAutoReceiveTimer;
    private Timer groupAutoClosedTimer;
    private Timer rightAutoClosedTimer;
    /**
     * Counts re-fetches triggered by expired countdowns. It is compared against MAX_REQUEST_COUNT
     * when a re-fetch is scheduled and incremented only when that delayed request actually runs.
     */
    private int requestCount = 0;
    /**
     * Caches the seller contact list after the first successful contact request, so later phone
     * taps show the menu without asking the server again.
     */
    private ContactInfo contactInfo;
    /**
     * Order line whose refund button was tapped. It is set before the permission check is sent and
     * cleared to null once refreshUI handles that response, whether it succeeded or failed.
     */
    private OrderDetail checkOrderDetail = null;
    /**
     * Checked when the adapter reports a change. When true, the change re-renders the label rows
     * without sending a new order-detail request.
     */
    private boolean isOrderEval;
    /**
     * Kept so addBottomView can unregister the previous observer before adding a new one.
     * Otherwise every re-render would stack another listener and repeat the refresh.
     */
    private DataSetObserver bottomDataSetObserver;


    /**
     * Must run before initUI, because initUI validates orderInfo and may replace it with data from
     * the segue.
     */
    private void initExtra() {
        isFromEarnTask = getIntent().getBooleanExtra(EXTRA_IS_FROM_EARN_Task_KEY, false);
        orderInfo = (OrderInfo) getIntent().getSerializableExtra(EXTRA_ORDER_INFO_KEY);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must be set before initViews looks views up, and initExtra
        // and initViews must both finish before initUI reads orderInfo and the view fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_order_detail_indiana);
        initExtra();
        initViews();
        initUI();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels all four countdown Timers. Their threads would otherwise keep ticking, changing
        // orderInfo and posting view updates after the activity is gone.
        endAutoClosedTimer();
        endAutoReceiveTimer();
        endGroupAutoClosedTimer();
        endRightAutoClosedTimer();
    }

    /**
     * Builds an OrderInfo holding only the order number and shop id. initUI finishes the screen at
     * once if either is empty, and otherwise loads the rest from the server.
     */
    public static void startActivity(Context context, String orderNo, String sellShopId) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setOrder_no(orderNo);
        orderInfo.setShop_id(sellShopId);
        Intent intent = new Intent(context, IndianaBuyerOrderInfoDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_INFO_KEY, orderInfo);
        context.startActivity(intent);
    }

    /**
     * Same minimal OrderInfo as startActivity, but started from a fragment so the result set in
     * back() is delivered to that fragment.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode, String orderNo, String sellShopId) {
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setOrder_no(orderNo);
        orderInfo.setShop_id(sellShopId);
        Intent intent = new Intent(fragment.getActivity(), IndianaBuyerOrderInfoDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_INFO_KEY, orderInfo);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The context is cast to Activity to start for a result, so it must be an Activity. Any other
     * kind of Context throws a ClassCastException here.
     */
    public static void startActivityForRequest(Context context, int requestCode, OrderInfo orderInfo) {
        Intent intent = new Intent(context, IndianaBuyerOrderInfoDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_INFO_KEY, orderInfo);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void startActivityForRequest(Fragment fragment, int requestCode, OrderInfo orderInfo) {
        Intent intent = new Intent(fragment.getActivity(), IndianaBuyerOrderInfoDetailActivity.class);
        intent.putExtra(EXTRA_ORDER_INFO_KEY, orderInfo);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initViews() {
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleProgressBar = (ProgressBar) findViewById(R.id.titleProgressBar);
        locationArrowImgView = (ImageView) findViewById(R.id.locationArrowImgView);

        productLinLay = (LinearLayout) findViewById(R.id.productLinLay);
        orderInfoLinLay = (LinearLayout) findViewById(R.id.orderInfoLinLay);
        bottomBtnLinLay = (LinearLayout) findViewById(R.id.bottomBtnLinLay);
        idCardLinLay = (LinearLayout) findViewById(R.id.idCardLinLay);
        idCardTxtView = (TextView) findViewById(R.id.idCardTxtView);

        idCardLabelTxtView = (TextView) findViewById(R.id.idCardLabelTxtView);

        idCardPhotoLabelTxtView = (TextView) findViewById(R.id.idCardPhotoLabelTxtView);
        idCardPhotoTxtView = (TextView) findViewById(R.id.idCardPhotoTxtView);

        orderStatusTxtView = (TextView) findViewById(R.id.orderStatusTxtView);
        shipmentTxtView = (MoneyTextView) findViewById(R.id.shipmentTxtView);
        buyerRemarkTxtView = (TextView) findViewById(R.id.buyerRemarkTxtView);
        orderTipTxtView = (TextView) findViewById(R.id.orderTipTxtView);
        receiverNameTxtView = (TextView) findViewById(R.id.receiverNameTxtView);
        receiverMobileTxtView = (TextView) findViewById(R.id.receiverMobileTxtView);
        shopNameTxtView = (TextView) findViewById(R.id.shopNameTxtView);
        addressTxtView = (TextView) findViewById(R.id.addressTxtView);
        logisticsTxtView = (TextView) findViewById(R.id.logisticsTxtView);
        logisticsTimeTxtView = (TextView) findViewById(R.id.logisticsTimeTxtView);
        paymentLabelTxtView = (TextView) findViewById(R.id.paymentLabelTxtView);
        payablesMoneyTxtView = (MoneyTextView) findViewById(R.id.payablesMoneyTxtView);
        iconOrderImgView = (ImageView) findViewById(R.id.iconOrderImgView);
        logisticsLinLay = (LinearLayout) findViewById(R.id.logisticsLinLay);

        preferentialInfoLinLay = (LinearLayout) findViewById(R.id.preferentialInfoLinLay);
        addressInfoReLay = (RelativeLayout) findViewById(R.id.addressInfoReLay);
        buyerRelayout = (RelativeLayout) findViewById(R.id.buyerRelayout);
        buyerRemarkReLay = (RelativeLayout) findViewById(R.id.buyerRemarkReLay);
        rebateArrivedReLay = (RelativeLayout) findViewById(R.id.rebateArrivedReLay);
        redOfferReLay = (RelativeLayout) findViewById(R.id.redOfferReLay);
        redOfferTxtView = (TextView) findViewById(R.id.redOfferTxtView);
        redOfferLabelTxtView = (TextView) findViewById(R.id.redOfferLabelTxtView);
        commissionTxtView = (TextView) findViewById(R.id.commissionTxtView);

        idCardPhotoLinLay = (LinearLayout) findViewById(R.id.idCardPhotoLinLay);
        addressOperationTxtView = (TextView) findViewById(R.id.addressOperationTxtView);

        shopWithLabelView = (ShopWithLabelView) findViewById(R.id.shopWithLabelView);
        shopDiscountReLay = (RelativeLayout) findViewById(R.id.shopDiscountReLay);
        fullOffReLay = (RelativeLayout) findViewById(R.id.fullOffReLay);
        fullOffDiscountTxtView = (TextView) findViewById(R.id.fullOffDiscountTxtView);
        shopArrowImgView = (ImageView) findViewById(R.id.shopArrowImgView);

        moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        // These three are the only views wired to this activity's onClick, which tells them apart
        // by view id.
        View callPhoneTxtView = findViewById(R.id.callPhoneTxtView);
        callPhoneTxtView.setOnClickListener(this);
        addressOperationTxtView.setOnClickListener(this);
        logisticsLinLay.setOnClickListener(this);
    }

    @Override
    public void initUI() {
        titleTxtView.setText(getString(R.string.str_order_detail));
        // The more-options dropdown is hidden on this screen no matter what state the order is in.
        moreDropDownView.setVisibility(View.GONE);
        // A segue carrying both a shop id and an order number takes priority over the intent
        // extra: orderInfo is replaced by a new object holding just those two values.
        if (segue != null && !Util.isEmpty(segue.getShop_id()) && segue.getOrder() != null && !Util.isEmpty(segue.getOrder().getOrder_no())) {
            orderInfo = new OrderInfo();
            orderInfo.setOrder_no(segue.getOrder().getOrder_no());
            orderInfo.setShop_id(segue.getShop_id());
        }
        // Without an order number and a shop id no detail request can be made, so the screen shows
        // a toast and closes. The return keeps the adapter from being created and any request from
        // being sent.
        if (orderInfo == null || Util.isEmpty(orderInfo.getOrder_no()) || Util.isEmpty(orderInfo.getShop_id())) {
            ToastUtil.showCenter(this, "订单号为空");
            finish();
            return;
        }
        // Every data-dependent section starts hidden. initOrderInfoTxt and the logistics response
        // make them visible again once data is available.
        locationArrowImgView.setVisibility(View.INVISIBLE);
        bottomBtnLinLay.setVisibility(View.GONE);
        logisticsLinLay.setVisibility(View.GONE);
        addressInfoReLay.setVisibility(View.GONE);
        preferentialInfoLinLay.setVisibility(View.GONE);
        rebateArrivedReLay.setVisibility(View.GONE);
        redOfferReLay.setVisibility(View.GONE);
        buyerRelayout.setVisibility(View.GONE);

        productLinLay.removeAllViews();
        orderInfoLinLay.removeAllViews();
        buyerOrderAdapter = new BuyerOrderAdapter(this);
        // An OrderInfo passed in with a status already set is rendered at once as a placeholder.
        // The detail request below still runs and replaces it with server data.
        if (!Util.isEmpty(orderInfo.getOrder_status())) {
            initOrderInfoTxt();
        }
        requestOrderDetail();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId) {
            case ORDER_DETAIL_TASK_ID:
                if (msg.getIsSuccess()) {
                    // The raw result goes through OrderDataUtil.dealWithOrder first. A null result
                    // or one without an order number counts as failure, and the early return skips
                    // the superclass refreshUI for this response.
                    OrderInfo resultOrderInfo = OrderDataUtil.dealWithOrder((OrderInfo) msg.getObj());
                    if (resultOrderInfo == null || Util.isEmpty(resultOrderInfo.getOrder_no())) {
                        dismissProgressDialog();
                        ToastUtil.showCenter(this, "获取订单详情失败");
                        return;
                    }
                    orderInfo = resultOrderInfo;
                    // Countdowns work from the order's current_time. If the server sent none, the
                    // device's current time is used as the starting point instead.
                    if (Util.isEmpty(orderInfo.getCurrent_time())) {
                        orderInfo.setCurrent_time(DateUtil.getNowString());
                    }
                    // Rebuilding from the new orderInfo also restarts whichever countdown fits the
                    // new status and refreshes the adapter's single item.
                    initOrderInfoTxt();
                } else {
                    ToastUtil.showCenter(this, "获取订单详情失败");
                }
                break;
            case LOGISTICS_TASK_ID:
                if (msg.getIsSuccess()) {
                    LogisticsExpress logisticsExpress = (LogisticsExpress) msg.getObj();
                    if (logisticsExpress != null) {
                        logisticsLinLay.setVisibility(View.VISIBLE);
                        // Once a logistics response object arrives, the section is shown even when
                        // it has no entries; a fixed message then appears and the time line is
                        // hidden.
                        if (logisticsExpress.getExpress_data() == null || logisticsExpress.getExpress_data().size() == 0) {
                            logisticsTxtView.setText("商家已发货，暂无物流信息");
                            logisticsTimeTxtView.setVisibility(View.GONE);
                        } else {
                            // Only the first entry of express_data is shown, together with its
                            // time. The full list is shown by LogisticsInfoActivity when the
                            // section is tapped.
                            LogisticsInfo logisticsInfo = logisticsExpress.getExpress_data().get(0);
                            logisticsTxtView.setText(logisticsInfo.getContext());
                            logisticsTimeTxtView.setText(logisticsInfo.getTime());
                            logisticsTimeTxtView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            case CONTACT_TASK_ID:
                if (msg.getIsSuccess()) {
                    // After a failed request contactInfo keeps its previous value. If that is
                    // still null, the failure toast is shown instead of the dialog.
                    contactInfo = (ContactInfo) msg.getObj();
                }
                if (contactInfo != null) {
                    showContactTipDialog();
                } else {
                    ToastUtil.showCenter(this, "获取联系信息失败");
                }
                break;
            case REFUND_INFO_CHECK_TASK_ID:
                if (msg.getIsSuccess()) {
                    if (checkOrderDetail != null) {
                    }
                } else {
                    // A refused refund check shows the server's message in a dialog and turns off
                    // the superclass's own handling of this response.
                    msg.setIsCallSuperRefreshUI(false);
                    D.showCustomHorizontal(this, null, msg.getMsg(), "确定", null, null);
                }
                // Cleared in both the success and failure paths, so a later tap always starts from
                // a fresh selection.
                checkOrderDetail = null;
                break;
        }
        // Every branch except the early return above ends here, so the progress dialog opened by
        // the detail or contact request is always closed.
        dismissProgressDialog();
        super.refreshUI(taskId, msg);
    }

    private void requestOrderDetail() {
        // The progress dialog shown here is closed in refreshUI when the response arrives.
        showProgressDialog();
        OrderRestUsage.orderBuyerDetail(ORDER_DETAIL_TASK_ID, getIdentification(), this, orderInfo.getOrder_no(), orderInfo.getShop_id());
    }

    private void requestLogisticsInfo() {
        // Runs without a progress dialog, so a logistics response can arrive after the detail
        // response without leaving a spinner on screen.
        InfoRestUsage.expressIndex(LOGISTICS_TASK_ID, getIdentification(), this, orderInfo.getOrder_delivery_no(), orderInfo.getDelivery_company_code(), null);
    }

    private void requestContactInfo() {
        showProgressDialog();
        // Asks for the seller contacts using the order's wp_aid. refreshUI shows the phone menu
        // when the contacts arrive.
        OrderRestUsage.checkContact(CONTACT_TASK_ID, getIdentification(), this, orderInfo.getWp_aid());
    }

    private void initOrderInfoTxt() {
        // Shows the sections hidden in initUI, then fills them in a fixed order: receiver, label
        // rows, goods rows, and finally the adapter-driven bottom area.
        addressInfoReLay.setVisibility(View.VISIBLE);
        preferentialInfoLinLay.setVisibility(View.VISIBLE);
        buyerRelayout.setVisibility(View.VISIBLE);
        // The row appears only for a positive discount. For example, 5.0f is shown as "-￥5.0",
        // with the float printed as Java prints it.
        if (orderInfo.getFullOffDiscountFloat() > 0) {
            fullOffReLay.setVisibility(View.VISIBLE);
            fullOffDiscountTxtView.setText("-￥" + orderInfo.getFullOffDiscountFloat());
        } else {
            fullOffReLay.setVisibility(View.GONE);
        }
        bottomBtnLinLay.setVisibility(View.VISIBLE);
        initReceiverTxt();
        initOrderTxt();
        addGoodsView();
        addBottomView();
        // Runs on every call. If the intent order already had a status, the adapter's pay redirect
        // can therefore run once for the placeholder and again after the fetch.
        if (isFromEarnTask) {
            buyerOrderAdapter.redirectPayOrder();
        }
    }

    /**
     * 自动关闭计时器
     */
    private void startAutoClosedTimer() {
        // Any running close countdown is cancelled first, so a re-render never leaves two of them
        // ticking.
        endAutoClosedTimer();
        orderAutoClosedTimer = new Timer();
        orderAutoClosedTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Each tick moves the stored current time forward by 1L through
                // DateUtil.getDateAfterTime. A null result means the time could not be advanced,
                // and the timer stops itself.
                String currDateTime = DateUtil.getDateAfterTime(orderInfo.getCurrent_time(), 1L);
                if (currDateTime == null) {
                    endAutoClosedTimer();
                } else {
                    orderInfo.setCurrent_time(currDateTime);
                    final String newTipStr = orderInfo.getOrderAutoCloseTipTxt();
                    // The tip text is computed on the timer thread, while view changes are posted
                    // to the UI thread. That is also why these updates land after initOrderTxt has
                    // finished assigning the value views.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Util.isEmpty(newTipStr)) {
                                endAutoClosedTimer();

                                // When the tip text becomes empty, the order is re-fetched 5
                                // seconds later so the server's new status replaces the stale one.
                                // Example: with requestCount at 2 the re-fetch runs and the count
                                // becomes 3, after which any further expiry schedules nothing.
                                if (requestCount < MAX_REQUEST_COUNT) {
                                    orderTipTxtView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            requestOrderDetail();
                                            requestCount++;
                                        }
                                    }, 1000 * 5);
                                }
                            } else {
                                orderTipTxtView.setText(newTipStr);
                                if (autoCloseTimeTxtView != null) {
                                    autoCloseTimeTxtView.setText(newTipStr);
                                }
                            }
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    /**
     * Safe to call when no timer is running; it just leaves the field null.
     */
    private void endAutoClosedTimer() {
        if (orderAutoClosedTimer != null) {
            orderAutoClosedTimer.cancel();
        }
        orderAutoClosedTimer = null;
    }

    /**
     * 自动确认收货计时器
     */
    private void startOrderAutoReceiveTimer() {
        // Works like the close countdown, but uses the auto-receipt tip text and mirrors it into
        // the auto-receipt label row.
        endAutoReceiveTimer();
        orderAutoReceiveTimer = new Timer();
        orderAutoReceiveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String currDateTime = DateUtil.getDateAfterTime(orderInfo.getCurrent_time(), 1L);
                if (currDateTime == null) {
                    endAutoReceiveTimer();
                } else {
                    orderInfo.setCurrent_time(currDateTime);
                    final String newTipStr = orderInfo.getOrderAutoReceiveTipTxt();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Util.isEmpty(newTipStr)) {
                                endAutoReceiveTimer();

                                if (requestCount < MAX_REQUEST_COUNT) {
                                    orderTipTxtView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            requestOrderDetail();
                                            requestCount++;
                                        }
                                    }, 1000 * 5);
                                }
                            } else {
                                orderTipTxtView.setText(newTipStr);
                                if (autoReceiptTimeTxtView != null) {
                                    autoReceiptTimeTxtView.setText(newTipStr);
                                }
                            }
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    private void endAutoReceiveTimer() {
        if (orderAutoReceiveTimer != null) {
            orderAutoReceiveTimer.cancel();
        }
        orderAutoReceiveTimer = null;
    }

    /**
     * 结束拼团计时器
     */
    private void startGroupAutoClosedTimer() {
        // Works like the other countdowns, using the group tip text. It mirrors into
        // autoReceiptTimeTxtView, which initOrderTxt leaves null in the group-buy branch, so
        // normally only orderTipTxtView changes.
        endGroupAutoClosedTimer();
        groupAutoClosedTimer = new Timer();
        groupAutoClosedTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String currDateTime = DateUtil.getDateAfterTime(orderInfo.getCurrent_time(), 1L);
                if (currDateTime == null) {
                    endGroupAutoClosedTimer();
                } else {
                    orderInfo.setCurrent_time(currDateTime);
                    final String newTipStr = orderInfo.getGroupAutoClosedTipTxt();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Util.isEmpty(newTipStr)) {
                                endGroupAutoClosedTimer();

                                if (requestCount < MAX_REQUEST_COUNT) {
                                    orderTipTxtView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            requestOrderDetail();
                                            requestCount++;
                                        }
                                    }, 1000 * 5);
                                }
                            } else {
                                orderTipTxtView.setText(newTipStr);
                                if (autoReceiptTimeTxtView != null) {
                                    autoReceiptTimeTxtView.setText(newTipStr);
                                }
                            }
                        }
                    });
                }
            }
        }, 0, 1000);
    }

    private void endGroupAutoClosedTimer() {
        if (groupAutoClosedTimer != null) {
            groupAutoClosedTimer.cancel();
        }
        groupAutoClosedTimer = null;
    }

    /**
     * 维权有效期计时器
     */
    private void startRightAutoClosedTimer() {
        // Unlike the other three countdowns, this one never re-fetches when its text runs out; it
        // just hides the tip view.
        endRightAutoClosedTimer();
        rightAutoClosedTimer = new Timer();
        rightAutoClosedTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                String currDateTime = DateUtil.getDateAfterTime(orderInfo.getCurrent_time(), 1L);
                if (currDateTime == null) {
                    endRightAutoClosedTimer();
                } else {
                    orderInfo.setCurrent_time(currDateTime);
                    final String newTipStr = orderInfo.getRightAutoClosedTipTxt();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (Util.isEmpty(newTipStr)) {
                                endRightAutoClosedTimer();
                                // No re-fetch and no use of requestCount here; once the rights
                                // period text is empty, the tip stays hidden until the next
                                // render.
                                orderTipTxtView.setVisibility(View.GONE);
                            } else {
                                orderTipTxtView.setText(newTipStr);
                                if (autoCloseTimeTxtView != null) {
                                    autoCloseTimeTxtView.setText(newTipStr);
                                }
                            }
                        }
                    });
                }
            }
        }, 0, 1000);
    }


    private void endRightAutoClosedTimer() {
        if (rightAutoClosedTimer != null) {
            rightAutoClosedTimer.cancel();
        }
        rightAutoClosedTimer = null;
    }

    private void initAddressInfoTxt() {
        // These values are set before the ID-card checks, but the ID-card number text may be
        // overwritten below when the number is missing.
        receiverNameTxtView.setText(orderInfo.getReceiver_name());
        receiverMobileTxtView.setText(orderInfo.getReceiver_mobile());
        // Empty parts are skipped, not shown as "null". For example, province "A", an empty city,
        // district "C" and address "D" give "AC D" without the space: "ACD".
        String addressStr = (Util.isEmpty(orderInfo.getReceiver_province()) ? "" : orderInfo.getReceiver_province()) +
                (Util.isEmpty(orderInfo.getReceiver_city()) ? "" : orderInfo.getReceiver_city()) +
                (Util.isEmpty(orderInfo.getReceiver_contry()) ? "" : orderInfo.getReceiver_contry()) +
                (Util.isEmpty(orderInfo.getReceiver_address()) ? "" : orderInfo.getReceiver_address());

        addressTxtView.setText("收货地址：" + addressStr);
        idCardTxtView.setText(orderInfo.getId_num());
        // The ID-card rows and the action button start hidden on every call. The checks below show
        // them again only for orders that need ID data.
        idCardLinLay.setVisibility(View.GONE);
        idCardPhotoLinLay.setVisibility(View.GONE);
        addressOperationTxtView.setVisibility(View.GONE);

        // ID rows appear only when other_info exists, its source is not "0", and the identity-card
        // type is non-zero. Type 1 asks only for the number; every other non-zero type also asks
        // for a photo.
        if (orderInfo.getOther_info() != null && !"0".equals(orderInfo.getOther_info().getSource()) && orderInfo.getOther_info().getIdentityCardInfoInt() != 0) {
            //有身份证信息
            idCardLinLay.setVisibility(View.VISIBLE);
            if (orderInfo.getOther_info().getIdentityCardInfoInt() == 1) {
                //身份证号
                if (!Util.isEmpty(orderInfo.getOther_info().getSecret_key())) {
                    //用户输入身份证号
                    idCardLabelTxtView.setTextColor(getResources().getColor(R.color.grey10));
                    // Grey text and no warning icon mark the number as provided; the pink branches
                    // below add a 5dp warning icon and offer an action.
                    idCardTxtView.setTextColor(getResources().getColor(R.color.grey10));
                    idCardTxtView.setCompoundDrawablePadding(0);
                    idCardTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    //未填写
                    idCardLabelTxtView.setTextColor(getResources().getColor(R.color.pink4));
                    idCardTxtView.setTextColor(getResources().getColor(R.color.pink4));
                    idCardTxtView.setCompoundDrawablePadding(DensityUtil.dp2px(this, 5));
                    idCardTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_warn_tip), null);

                    idCardTxtView.setText("未填写");
                    //填写
                    addressOperationTxtView.setText("填写");
                    addressOperationTxtView.setVisibility(View.VISIBLE);
                }
            } else {
                //身份证照片
                idCardPhotoLinLay.setVisibility(View.VISIBLE);
                // The four branches pair the secret key (present or empty) with the photo_identity
                // value. Only "1" and "0" are matched; any other photo_identity value, including
                // null, falls into the last branch.
                if (!Util.isEmpty(orderInfo.getOther_info().getSecret_key()) && "1".equals(orderInfo.getOther_info().getPhoto_identity())) {
                    //用户上传身份证照片
                    idCardLabelTxtView.setTextColor(getResources().getColor(R.color.grey10));
                    idCardTxtView.setTextColor(getResources().getColor(R.color.grey10));
                    idCardTxtView.setCompoundDrawablePadding(0);
                    idCardTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                    idCardPhotoLabelTxtView.setTextColor(getResources().getColor(R.color.grey10));
                    idCardPhotoTxtView.setText("已上传");
                    idCardPhotoTxtView.setTextColor(getResources().getColor(R.color.grey10));
                    idCardPhotoTxtView.setCompoundDrawablePadding(DensityUtil.dp2px(this, 5));
                    idCardPhotoTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_ok_tip), null);
                } else if (Util.isEmpty(orderInfo.getOther_info().getSecret_key()) && "0".equals(orderInfo.getOther_info().getPhoto_identity())) {
                    //未上传
                    idCardLabelTxtView.setTextColor(getResources().getColor(R.color.pink4));
                    // Neither the number nor the photo is present: both rows are pink with
                    // warnings, and the button offers to upload.
                    idCardTxtView.setTextColor(getResources().getColor(R.color.pink4));
                    idCardTxtView.setCompoundDrawablePadding(DensityUtil.dp2px(this, 5));
                    idCardTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_warn_tip), null);

                    idCardPhotoLabelTxtView.setTextColor(getResources().getColor(R.color.pink4));
                    idCardPhotoTxtView.setText("未上传");
                    idCardPhotoTxtView.setTextColor(getResources().getColor(R.color.pink4));
                    idCardPhotoTxtView.setCompoundDrawablePadding(DensityUtil.dp2px(this, 5));
                    idCardPhotoTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_warn_tip), null);

                    idCardTxtView.setText("未填写");
                    //上传
                    addressOperationTxtView.setText("上传");
                    addressOperationTxtView.setVisibility(View.VISIBLE);
                } else if (!Util.isEmpty(orderInfo.getOther_info().getSecret_key()) && "0".equals(orderInfo.getOther_info().getPhoto_identity())) {
                    //提供身份证号未上传照片
                    idCardLabelTxtView.setTextColor(getResources().getColor(R.color.grey10));
                    idCardTxtView.setTextColor(getResources().getColor(R.color.grey10));
                    idCardTxtView.setCompoundDrawablePadding(0);
                    idCardTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                    idCardPhotoLabelTxtView.setTextColor(getResources().getColor(R.color.pink4));
                    idCardPhotoTxtView.setText("未上传");
                    idCardPhotoTxtView.setTextColor(getResources().getColor(R.color.pink4));
                    idCardPhotoTxtView.setCompoundDrawablePadding(DensityUtil.dp2px(this, 5));
                    idCardPhotoTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_warn_tip), null);
                    //上传
                    addressOperationTxtView.setText("上传");
                    addressOperationTxtView.setVisibility(View.VISIBLE);
                } else {
                    //提供照片未提供身份证号
                    idCardLabelTxtView.setTextColor(getResources().getColor(R.color.pink4));
                    idCardTxtView.setTextColor(getResources().getColor(R.color.pink4));
                    idCardTxtView.setCompoundDrawablePadding(DensityUtil.dp2px(this, 5));
                    idCardTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_warn_tip), null);

                    idCardPhotoLabelTxtView.setTextColor(getResources().getColor(R.color.grey10));
                    idCardPhotoTxtView.setText("已上传");
                    idCardPhotoTxtView.setTextColor(getResources().getColor(R.color.grey10));
                    idCardPhotoTxtView.setCompoundDrawablePadding(DensityUtil.dp2px(this, 5));
                    idCardPhotoTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.icon_ok_tip), null);
                    idCardTxtView.setText("未填写");
                    addressOperationTxtView.setText("填写");
                    addressOperationTxtView.setVisibility(View.VISIBLE);
                }
            }
            // For order status "1" or "2" the fill or upload button is hidden whatever branch ran
            // above, so the ID data can no longer be edited from here.
            if ("1".equals(orderInfo.getOrder_status()) || "2".equals(orderInfo.getOrder_status())) {
                addressOperationTxtView.setVisibility(View.GONE);
            }
        }

    }

    private void initReceiverTxt() {
        // The shop arrow appears only for orders that are neither novice earn tasks nor
        // Indiana-type orders.
        if (!orderInfo.isNoviceEarnTask() && !orderInfo.isIndianaOrderType()) {
            shopArrowImgView.setVisibility(View.VISIBLE);
        } else {
            shopArrowImgView.setVisibility(View.GONE);
        }
        initAddressInfoTxt();
        shopNameTxtView.setText(orderInfo.getShop_title());
        shopWithLabelView.setShopLabel(orderInfo.getShop_type(), orderInfo.getShopTypeTxt());
        if (Util.isEmpty(orderInfo.getOrder_buyer_remark())) {
            buyerRemarkReLay.setVisibility(View.GONE);
        } else {
            buyerRemarkReLay.setVisibility(View.VISIBLE);
            buyerRemarkTxtView.setText(orderInfo.getOrder_buyer_remark());
        }
        // Freight is always set, even though the rows below it are shown only when their amount is
        // positive.
        shipmentTxtView.setShowMoney(orderInfo.getOrderFreightBalanceTxt());
        if (orderInfo.getBuyerCommissionFloat() > 0) {
            rebateArrivedReLay.setVisibility(View.VISIBLE);
            commissionTxtView.setText(orderInfo.getFormatBuyerCommission());
        } else {
            rebateArrivedReLay.setVisibility(View.GONE);
        }
        if (orderInfo.getOrderCouponBalanceFloat() > 0) {
            redOfferReLay.setVisibility(View.VISIBLE);
            redOfferTxtView.setText(orderInfo.getFormatOrderCouponBalance());
            // Without coupon text the label keeps its current text, which is the layout default or
            // the text from an earlier render.
            if (!Util.isEmpty(orderInfo.getOrder_coupon_balance_text())) {
                redOfferLabelTxtView.setText("红包优惠" + orderInfo.getOrder_coupon_balance_text());
            }
        } else {
            redOfferReLay.setVisibility(View.GONE);
        }
        // Runs after the shop title and label are set, because the width calculation reads the
        // label's measured text width.
        setShopTitleTxtMaxWidth();
    }


    /**
     * 设置店铺名称最大宽度
     */
    private void setShopTitleTxtMaxWidth() {
        // Measured widths are only known after layout, so the calculation waits for the next
        // global layout pass. The listener removes itself at once, so each call runs it only once.
        buyerRelayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                buyerRelayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int width = buyerRelayout.getMeasuredWidth();
                int shopIconWidth = DensityUtil.dp2px(IndianaBuyerOrderInfoDetailActivity.this, 15);
                int shopTypeReLayWidth = 0;
                float shopTypeTxtWidth = shopWithLabelView.getMeasureText();
                // Example at 3x density with a 1080px row: the icon takes 45px and the margin
                // 135px, leaving 900px. With a 120px label, the label area is 30+120=150px and the
                // margin becomes 150px, so the maximum is 1080-45-150-150=735px.
                int margin = DensityUtil.dp2px(IndianaBuyerOrderInfoDetailActivity.this, 45);
                if (shopTypeTxtWidth > 0) {
                    shopTypeReLayWidth = (int) (DensityUtil.dp2px(IndianaBuyerOrderInfoDetailActivity.this, 10) + shopTypeTxtWidth);
                    margin = DensityUtil.dp2px(IndianaBuyerOrderInfoDetailActivity.this, 50);
                }
                int maxWidth = width - shopIconWidth - shopTypeReLayWidth - margin;
                // A non-positive result, for instance when the row has not been measured yet,
                // falls back to 1000px so the name is never squeezed to nothing.
                if (maxWidth <= 0) {
                    maxWidth = 1000;
                }
                shopNameTxtView.setMaxWidth(maxWidth);
            }
        });
    }


    private void initOrderTxt() {
        // Only the close and receive timers are stopped here. The group and rights timers are
        // cancelled by their own start methods when restarted, and by onDestroy.
        endAutoClosedTimer(); //结束订单自动关闭倒计时
        endAutoReceiveTimer(); //结束订单自动确认收货倒计时
        // Reset so a receive countdown never writes into a row from an earlier render. The
        // row-building loop below assigns it again if the row is built.
        autoReceiptTimeTxtView = null;
        orderTipTxtView.setVisibility(View.GONE);
        // Each entry names a label, a unit and an OrderInfo property. The loop at the end reads
        // the property through a getter by reflection and builds one text row per entry.
        final List<LabelObj> labelObjList = new ArrayList<>();
        labelObjList.add(new LabelObj("订单编号", "", "orderNo").setLongClick(true));
        labelObjList.add(new LabelObj("创建时间", "", "order_create_time"));
        // Status "0" covers the unpaid case plus pay status "1" or "2". Pay statuses outside "0",
        // "1" and "2" set no payment label or amount here.
        if ("0".equals(orderInfo.getOrder_status())) {
            if ("0".equals(orderInfo.getOrder_pay_status())) {
                //待付款
                iconOrderImgView.setImageResource(R.drawable.icon_order_payment);
                orderTipTxtView.setVisibility(View.VISIBLE);
                if (orderInfo.isNeverClosed()) {
                    orderTipTxtView.setText(orderInfo.getOrderAutoCloseTimeNoTime());
                    // Countdown and tip rows are inserted at index 0, so they appear above the
                    // order number.
                    labelObjList.add(0, new LabelObj("", "", "orderAutoCloseTimeNoTime").setTextColorResId(R.color.red2));
                } else if (orderInfo.isNeedOrderAutoCloseTip()) {
                    startAutoClosedTimer();
                    // The close row's value view is picked up by label in the loop below, and the
                    // close timer's first UI update fills it.
                    labelObjList.add(0, new LabelObj(AUTO_CLOSE_TIME_TXT, "", "orderAutoCloseTipTxt").setTextColorResId(R.color.red2));
                } else {
                    orderTipTxtView.setText(orderInfo.getOrderAutoCloseOriginTipTxt());
                    labelObjList.add(0, new LabelObj("", "", "orderAutoCloseOriginTipTxt").setTextColorResId(R.color.red2));
                }
                paymentLabelTxtView.setText("应付款");
                payablesMoneyTxtView.setShowMoney(orderInfo.getFinalPaymentFloat());
            } else if ("1".equals(orderInfo.getOrder_pay_status()) || "2".equals(orderInfo.getOrder_pay_status())) {
                paymentLabelTxtView.setText("实付款");
                payablesMoneyTxtView.setShowMoney(orderInfo.getFinalPaymentFloat());
                // Delivery statuses other than "0" to "3" in a paid order fall through both
                // branches. Only the number and creation rows are then shown, and no icon is set.
                if ("0".equals(orderInfo.getOrder_delivery_status())) {
                    //未发货
                    if (orderInfo.isGroupbuyOrder()) {
                        if (orderInfo.isGroupbuyStatusDone()) {
                            iconOrderImgView.setImageResource(R.drawable.icon_order_inbound);
                        } else if (orderInfo.isGroupbuyStatusProceed()) {
                            iconOrderImgView.setImageResource(R.drawable.icon_order_wait_group);
                            // The group countdown runs only when the order needs it. Group stop
                            // and unknown group states keep the icon view but make it invisible.
                            if (orderInfo.isNeedGroupAutoFinishTime()) {
                                //等待拼团中
                                orderTipTxtView.setVisibility(View.VISIBLE);
                                startGroupAutoClosedTimer();
                            } else {
                                orderTipTxtView.setVisibility(View.GONE);
                            }
                        } else if (orderInfo.isGroupbuyStatusStop()) {
                            iconOrderImgView.setImageResource(R.drawable.icon_order_wait_group);
                            iconOrderImgView.setVisibility(View.INVISIBLE);
                        } else {
                            iconOrderImgView.setImageResource(R.drawable.icon_order_wait_group);
                            iconOrderImgView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        iconOrderImgView.setImageResource(R.drawable.icon_order_inbound);
                    }
                    labelObjList.add(new LabelObj("付款时间", "", "order_pay_time"));
                } else if ("1".equals(orderInfo.getOrder_delivery_status()) || "2".equals(orderInfo.getOrder_delivery_status()) || "3".equals(orderInfo.getOrder_delivery_status())) {
                    //待收货
                    if (!"3".equals(orderInfo.getOrder_delivery_status())) {
                        // Delivery status "3" skips the logistics lookup here, as in every other
                        // branch that requests logistics.
                        requestLogisticsInfo();
                    }
                    iconOrderImgView.setImageResource(R.drawable.icon_order_shipped);
                    // The default rows are cleared and rebuilt so the auto-receipt row, when
                    // present, comes first, followed by the four timestamps.
                    labelObjList.clear();
                    if (orderInfo.isNeedOrderAutoFinishTime()) {
                        if (orderInfo.isNeedOrderAutoReceiveTip()) {
                            orderTipTxtView.setVisibility(View.VISIBLE);
                            startOrderAutoReceiveTimer();
                            labelObjList.add(new LabelObj(AUTO_RECEIPT_TIME_TXT, "", "orderAutoReceiveTipTxt").setTextColorResId(R.color.red2));
                        } else {
                            orderTipTxtView.setVisibility(View.GONE);
                            // Without a live countdown, the row shows order_auto_finish_time as
                            // stored. It is still labelled with the auto-receipt text, so it
                            // becomes autoReceiptTimeTxtView.
                            labelObjList.add(new LabelObj(AUTO_RECEIPT_TIME_TXT, "", "order_auto_finish_time").setTextColorResId(R.color.red2));
                        }
                    }
                    labelObjList.add(new LabelObj("订单编号", "", "orderNo").setLongClick(true));
                    labelObjList.add(new LabelObj("创建时间", "", "order_create_time"));
                    labelObjList.add(new LabelObj("付款时间", "", "order_pay_time"));
                    labelObjList.add(new LabelObj("发货时间", "", "order_delivery_time"));
                }
            }
        } else if ("1".equals(orderInfo.getOrder_status())) {
            //成功
            paymentLabelTxtView.setText("实付款");
            payablesMoneyTxtView.setShowMoney(orderInfo.getFinalPaymentFloat());
            if (!"3".equals(orderInfo.getOrder_delivery_status())) {
                requestLogisticsInfo();
            }
            iconOrderImgView.setImageResource(R.drawable.icon_order_receipt);
            // The rights row has an empty property name, so it starts blank. The rights timer then
            // fills it through autoCloseTimeTxtView, because its label matches
            // AUTO_RIGHT_CLOSE_TIME_TXT.
            if (orderInfo.getOrderRightsTimeInt() > 0) {
                // Here the device's current time is compared with rights_validity, not the order's
                // current_time, and only to decide whether the countdown starts at all.
                String timeStr = DateUtil.calFormatDatesDuringCom(DateUtil.getNowString(), orderInfo.getRights_validity());
                if (!Util.isEmpty(timeStr)) {
                    orderTipTxtView.setVisibility(View.VISIBLE);
                    startRightAutoClosedTimer();
                    labelObjList.add(0, new LabelObj(AUTO_RIGHT_CLOSE_TIME_TXT, "", "").setTextColorResId(R.color.red2));
                }
            }
            labelObjList.add(new LabelObj("付款时间", "", "order_pay_time"));
            labelObjList.add(new LabelObj("发货时间", "", "order_delivery_time"));
            labelObjList.add(new LabelObj("成交时间", "", "order_finish_time"));
        } else {
            iconOrderImgView.setImageResource(R.drawable.icon_order_close);
            // Every order status other than "0" and "1" is handled as closed. An unpaid closed
            // order rebuilds its rows with a seller-remark row on top.
            if ("0".equals(orderInfo.getOrder_pay_status())){
                paymentLabelTxtView.setText("应付款");
                payablesMoneyTxtView.setShowMoney(orderInfo.getFinalPaymentFloat());
                labelObjList.clear();
                // The false flag lets the seller remark wrap across lines; every other row is
                // single-line.
                labelObjList.add(new LabelObj("", "", "order_seller_remark", false).setTextColorResId(R.color.red2));
                labelObjList.add(new LabelObj("订单编号", "", "orderNo").setLongClick(true));
                labelObjList.add(new LabelObj("创建时间", "", "order_create_time"));
                labelObjList.add(new LabelObj("关闭时间", "", "order_close_time"));
            }else {
                paymentLabelTxtView.setText("实付款");
                payablesMoneyTxtView.setShowMoney(orderInfo.getFinalPaymentFloat());
                if ("0".equals(orderInfo.getOrder_delivery_status())) {
                    //未发货订单关闭
                    labelObjList.add(new LabelObj("付款时间", "", "order_pay_time"));
                    labelObjList.add(new LabelObj("关闭时间", "", "order_close_time"));
                } else {
                    //发货后订单关闭 物流
                    if (!"3".equals(orderInfo.getOrder_delivery_status())) {
                        requestLogisticsInfo();
                    }
                    labelObjList.add(new LabelObj("付款时间", "", "order_pay_time"));
                    labelObjList.add(new LabelObj("发货时间", "", "order_delivery_time"));
                    labelObjList.add(new LabelObj("关闭时间", "", "order_close_time"));
                }
            }
        }
        // Old rows are dropped first, because this method runs again after each fetch and after
        // each adapter change.
        orderInfoLinLay.removeAllViews();
        for (LabelObj labelObj : labelObjList) {
            View view = inflater.inflate(R.layout.activity_buyer_order_info_detail_txt_item, null);
            orderInfoLinLay.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView labelNameTxtView = (TextView) view.findViewById(R.id.labelNameTxtView);
            TextView labelValueTxtView = (TextView) view.findViewById(R.id.labelValueTxtView);
            labelValueTxtView.setSingleLine(labelObj.isSingleLine);
            // A colour id of 0 means the row keeps the layout's default text colour. A missing
            // resource is logged, and the row is still shown.
            if (labelObj.textColorResId > 0) {
                try {
                    int textColor = getResources().getColor(labelObj.textColorResId);
                    labelNameTxtView.setTextColor(textColor);
                    labelValueTxtView.setTextColor(textColor);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
            if (!Util.isEmpty(labelObj.labelName)) {
                // For example, the label "订单编号" is shown as "订单编号：". A row with an empty label
                // hides the name view, so only the value is shown.
                labelNameTxtView.setText(labelObj.labelName + "：");
            } else {
                labelNameTxtView.setVisibility(View.GONE);
            }
            // These label checks decide which value view a countdown updates. Changing a row's
            // label text without updating the matching constant would stop that row from counting
            // down.
            if (AUTO_RECEIPT_TIME_TXT.equals(labelObj.labelName)) {
                autoReceiptTimeTxtView = labelValueTxtView;
            }
            if (AUTO_CLOSE_TIME_TXT.equals(labelObj.labelName)) {
                autoCloseTimeTxtView = labelValueTxtView;
            }
            if (AUTO_RIGHT_CLOSE_TIME_TXT.equals(labelObj.labelName)) {
                autoCloseTimeTxtView = labelValueTxtView;
            }
            Object fieldValue = "";
            // The property name becomes a getter name by upper-casing its first character. For
            // example, "orderNo" becomes "getOrderNo" and "order_create_time" becomes
            // "getOrder_create_time", which InvokeUtil.getValue then calls on orderInfo.
            if (labelObj.methodName != null && labelObj.methodName.length() > 0) {
                String methodName = "get" +
                        labelObj.methodName.substring(0, 1).toUpperCase() +
                        labelObj.methodName.substring(1, labelObj.methodName.length());
                fieldValue = InvokeUtil.getValue(orderInfo, methodName);
            }
            // A missing value or a getter returning null is shown as an empty string rather than
            // "null".
            if (fieldValue == null) {
                fieldValue = "";
            }
            // A non-empty unit is placed before the value with a space. Every row here passes an
            // empty unit, so only the value is shown.
            labelValueTxtView.setText((Util.isEmpty(labelObj.unit) ? "" : labelObj.unit + " ") + fieldValue);
            if (labelObj.isLongClick) {
                // The value is captured when the row is built, so a long press copies the text
                // shown at render time.
                final Object finalValue = fieldValue;
                labelValueTxtView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        D.showCopyDialog(IndianaBuyerOrderInfoDetailActivity.this, finalValue == null ? "" : finalValue.toString());
                        return false;
                    }
                });
            }
        }
    }

    private void addGoodsView() {
        // Rows are rebuilt from scratch on every render. An order with a null detail list shows no
        // goods rows.
        productLinLay.removeAllViews();
        if (orderInfo.getOrder_details() != null) {
            int count = orderInfo.getOrder_details().size();
            for (int i = 0; i < count; i++) {
                final OrderDetail orderDetail = orderInfo.getOrder_details().get(i);
                View childView = inflater.inflate(R.layout.activity_buyer_order_detail_goods_item, null);
                productLinLay.addView(childView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                RelativeLayout tariffReLay = (RelativeLayout) childView.findViewById(R.id.tariffReLay);
                TextView tariffTxtView = (TextView) childView.findViewById(R.id.tariffTxtView);
                RelativeLayout consolidatedReLay = (RelativeLayout) childView.findViewById(R.id.consolidatedReLay);
                TextView consolidatedTxtView = (TextView) childView.findViewById(R.id.consolidatedTxtView);
                LinearLayout goodsItemRootLinLay = (LinearLayout) childView.findViewById(R.id.goodsItemRootLinLay);
                LinearLayout priceLabelLinLay = (LinearLayout) childView.findViewById(R.id.priceLabelLinLay);
                ImageView productImgView = (ImageView) childView.findViewById(R.id.productImgView);
                TextView productNameTxtView = (TextView) childView.findViewById(R.id.productNameTxtView);
                TextView priceTxtView = (TextView) childView.findViewById(R.id.priceTxtView);
                TextView goodsNumTxtView = (TextView) childView.findViewById(R.id.goodsNumTxtView);
                TextView skuTxtView = (TextView) childView.findViewById(R.id.skuTxtView);
                ImageView refundIcon = (ImageView) childView.findViewById(R.id.refundIcon);
                Button refundStatusBtn = (Button) childView.findViewById(R.id.refundStatusBtn);

                priceTxtView.setText("¥ " + orderDetail.getFormatUnitPrice());
                // An empty quantity shows "x " with nothing after it.
                goodsNumTxtView.setText("x " + (Util.isEmpty(orderDetail.getSku_quantity()) ? "" : orderDetail.getSku_quantity()));
                skuTxtView.setText(orderDetail.getSku_name());
                // The SKU line is hidden when it just repeats the goods title. INVISIBLE keeps its
                // space, so the row keeps its height.
                if (!Util.isEmpty(orderDetail.getSku_name()) && orderDetail.getSku_name().equals(orderDetail.getGoods_title())) {
                    skuTxtView.setVisibility(View.INVISIBLE);
                }

                String imgUrl = orderDetail.getGoods_index_image();
                // Friend-collection orders show the shop logo instead of the goods image.
                if (orderInfo.isFriendCollOrderType()) {
                    imgUrl = orderInfo.getShop_logo();
                }
                ImageLoaderUtil.displayImage(this, imgUrl, productImgView);

                // Only the last goods row loses its padding.
                if (i == count - 1) {
                    goodsItemRootLinLay.setPadding(0, 0, 0, 0);
                }
                productNameTxtView.setText(orderDetail.getGoods_title());
                ImageLoaderUtil.displayGoodsTagImage(this, productNameTxtView, orderDetail.getGoods_title(), orderDetail.getTagImgUrlList());

                boolean isSkuEmpty = Util.isEmpty(orderDetail.getSku_name());
                // A friend-collection line without a SKU has no quantity or SKU lines. The name
                // and price are centred vertically and those two views are removed from layout.
                if (orderInfo.isFriendCollOrderType() && isSkuEmpty) {
                    //友集单
                    RelativeLayout.LayoutParams productNameLp = (RelativeLayout.LayoutParams) productNameTxtView.getLayoutParams();
                    // This centres the name and price vertically once the quantity and sku lines
                    // are gone.
                    productNameLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    RelativeLayout.LayoutParams priceLabelLinLayLp = (RelativeLayout.LayoutParams) priceLabelLinLay.getLayoutParams();
                    priceLabelLinLayLp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

                    goodsNumTxtView.setVisibility(View.GONE);
                    skuTxtView.setVisibility(View.GONE);

                }
                // Stays null when there is no refund info; the text branches below then set the
                // plain refund label.
                String refundNo = null;
                //退款状态
                if (orderDetail.getRefund_info() != null && !Util.isEmpty(orderDetail.getRefund_info().getRefund_status())) {
                    refundNo = orderDetail.getRefund_info().getRefund_no();
                    // Refund type "0" and every other type map the statuses almost the same way.
                    // The difference is that under type "0", statuses "1" and "2" set no text, so
                    // the button keeps its layout text; statuses outside "0" to "7" do the same.
                    if ("0".equals(orderDetail.getRefund_info().getRefund_type())) {
                        if ("0".equals(orderDetail.getRefund_info().getRefund_status())) {
                            refundStatusBtn.setText("退款中");
                        } else if ("1".equals(orderDetail.getRefund_info().getRefund_status()) ||
                                "2".equals(orderDetail.getRefund_info().getRefund_status())) {
                        } else if ("3".equals(orderDetail.getRefund_info().getRefund_status())) {
                            refundStatusBtn.setText("退款成功");
                        } else if ("4".equals(orderDetail.getRefund_info().getRefund_status())) {
                            refundStatusBtn.setText("退款");
                        } else if ("5".equals(orderDetail.getRefund_info().getRefund_status())) {
                            refundStatusBtn.setText("退款");
                        } else if ("6".equals(orderDetail.getRefund_info().getRefund_status())) {
                            refundStatusBtn.setText("退款");
                        } else if ("7".equals(orderDetail.getRefund_info().getRefund_status())) {
                            refundStatusBtn.setText("退款中");
                        }
                    } else {
                        if ("0".equals(orderDetail.getRefund_info().getRefund_status())) {
                            refundStatusBtn.setText("退款中");
                        } else if ("1".equals(orderDetail.getRefund_info().getRefund_status())) {
                            refundStatusBtn.setText("退款中");
                        } else if ("2".equals(orderDetail.getRefund_info().getRefund_status())) {
                            refundStatusBtn.setText("退款中");
                        } else if ("3".equals(orderDetail.getRefund_info().getRefund_status())) {
                            refundStatusBtn.setText("退款成功");
                        } else if ("4".equals(orderDetail.getRefund_info().getRefund_status())) {
                            refundStatusBtn.setText("退款");
                        } else if ("5".equals(orderDetail.getRefund_info().getRefund_status())) {
                            refundStatusBtn.setText("退款");
                        } else if ("6".equals(orderDetail.getRefund_info().getRefund_status())) {
                            refundStatusBtn.setText("退款");
                        } else if ("7".equals(orderDetail.getRefund_info().getRefund_status())) {
                            refundStatusBtn.setText("退款中");
                        }
                    }
                } else {
                    refundStatusBtn.setText("退款");
                }

                // The button's final text decides its behaviour: the plain refund label starts a
                // permission check, and any other text gets the pink outlined style.
                if ("退款".equals(refundStatusBtn.getText().toString())) {
                    refundStatusBtn.setBackgroundResource(R.drawable.selector_border_tr_gray);
                    refundStatusBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String goodsId;
                            String skuId;
                            // When the line has no goods id, the wp goods and SKU ids are sent
                            // instead.
                            if (orderDetail.isGoodsIdEmpty()) {
                                goodsId = orderDetail.getWp_goods_id();
                                skuId = orderDetail.getWp_sku_id();
                            } else {
                                goodsId = orderDetail.getGoods_id();
                                skuId = orderDetail.getSku_id();
                            }
                            // Remembers the tapped line so refreshUI can tell which line the
                            // permission response belongs to.
                            checkOrderDetail = orderDetail;
                            OrderRestUsage.checkRefundPermission(REFUND_INFO_CHECK_TASK_ID, getIdentification(), IndianaBuyerOrderInfoDetailActivity.this, goodsId,
                                    orderInfo.getShop_id(), orderInfo.getOrder_no(), skuId);
                        }
                    });
                } else {
                    refundStatusBtn.setTextColor(getResources().getColor(R.color.pink));
                    refundStatusBtn.setBackgroundResource(R.drawable.border_red_round);
                    final String finalRefundNo = refundNo;
                    refundStatusBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!Util.isEmpty(finalRefundNo)) {
                            }
                        }
                    });
                }
                // A plain refund button is hidden for closed or completed orders, novice earn
                // tasks, Indiana-type orders, unpaid pending orders, and group buys still in
                // progress. Buttons showing another refund state stay visible.
                if ("退款".equals(refundStatusBtn.getText().toString())
                        && (orderInfo.isOrderClosedStatus() || orderInfo.isOrderCompleteStatus() || orderInfo.isNoviceEarnTask() || orderInfo.isIndianaOrderType()
                        || (orderInfo.isOrderPendingStatus() && orderInfo.isOrderUnPayStatus()) || (orderInfo.isGroupbuyOrder() && orderInfo.isGroupbuyStatusProceed()))) {
                    refundStatusBtn.setVisibility(View.GONE);
                } else {
                    refundStatusBtn.setVisibility(View.VISIBLE);
                }
                // A positive rights time re-shows the button on completed orders, overriding the
                // hiding above, and shows the rights logo when a URL is present.
                if (orderInfo.getOrderRightsTimeInt() > 0) {
                    if (orderInfo.isOrderCompleteStatus()) {
                        refundStatusBtn.setVisibility(View.VISIBLE);
                    }
                    if (!Util.isEmpty(orderInfo.getRights_logo_url())) {
                        refundIcon.setVisibility(View.VISIBLE);
                        ImageLoaderUtil.displayImage(this, orderInfo.getRights_logo_url(), refundIcon);
                    } else {
                        refundIcon.setVisibility(View.GONE);
                    }
                }
                // Both tax rows start hidden, so a line with no other_info shows neither.
                tariffReLay.setVisibility(View.GONE);
                consolidatedReLay.setVisibility(View.GONE);
                OrderOtherInfo orderOtherInfo = orderDetail.getOther_info();
                if (orderOtherInfo != null) {
                    // Each tax row needs a positive real amount and its matching flag. The balance
                    // is turned into a string and passed through MathUtil.with2DECStr before "¥"
                    // is added.
                    if (orderOtherInfo.getRealTax() > 0 && orderOtherInfo.isHasParcelTax()) {
                        tariffReLay.setVisibility(View.VISIBLE);
                        tariffTxtView.setText("¥" + MathUtil.with2DECStr(orderOtherInfo.getTax_balance() + ""));
                    } else {
                        tariffReLay.setVisibility(View.GONE);
                    }
                    if (orderOtherInfo.getRealConsolidatedTax() > 0 && orderOtherInfo.isHasConsolidatedTax()) {
                        consolidatedReLay.setVisibility(View.VISIBLE);
                        consolidatedTxtView.setText("¥" + MathUtil.with2DECStr(orderOtherInfo.getConsolidated_tax_balance() + ""));
                    } else {
                        consolidatedReLay.setVisibility(View.GONE);
                    }
                }

                goodsItemRootLinLay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!orderInfo.isNoviceEarnTask() && orderInfo.isIndianaOrderType()) {
                        }
                    }
                });
            }
        }
    }

    private void addBottomView() {
        // Both flags are set on the order before it goes into the adapter, for the adapter's own
        // rendering of this screen.
        orderInfo.setActivityCall(true);
        orderInfo.setShowInDetail(true);
        // The adapter list always holds just this order, at index 0, which onChanged and back()
        // rely on.
        buyerOrderAdapter.getDataList().clear();
        buyerOrderAdapter.getDataList().add(orderInfo);
        // The old observer must be removed first; addBottomView runs on every render, and
        // duplicate observers would each trigger a fetch on every change.
        if (bottomDataSetObserver != null) {
            buyerOrderAdapter.unregisterDataSetObserver(bottomDataSetObserver);
        }
        bottomDataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                // A finished or deleted item closes the screen through back(), which returns the
                // adapter's item to the caller.
                if (buyerOrderAdapter.getItem(0).isActivityFinish()) {
                    back();
                } else if (buyerOrderAdapter.getItem(0).getIsDelete() != null && buyerOrderAdapter.getItem(0).getIsDelete()) {
                    back();
                } else {
                    // Otherwise the order is re-fetched, unless isOrderEval is set, and the status
                    // area and label rows are redrawn at once from the current orderInfo.
                    if (!isOrderEval) {
                        requestOrderDetail();
                    }
                    buyerOrderAdapter.switchOrderStatus(orderStatusTxtView, titleProgressBar, bottomBtnLinLay);
                    initOrderTxt();
                }
            }
        };
        buyerOrderAdapter.registerDataSetObserver(bottomDataSetObserver);
        // Draws the status text, title progress bar and bottom buttons for the current order
        // immediately, without waiting for a change.
        buyerOrderAdapter.switchOrderStatus(orderStatusTxtView, titleProgressBar, bottomBtnLinLay);
    }

    private void addressOperationClick() {
        // Only reached when the ID action button is shown. The identity-card type decides whether
        // the edit screen asks for a number or a photo.
        if (orderInfo != null && orderInfo.getOther_info() != null) {
            IndianaEditAddressActivity.startActivityForResultByOrder(this, orderInfo.getOrderAddressInfo(), orderInfo.getOrder_no(), orderInfo.getShop_id(), orderInfo.getOther_info().getIdentityCardInfoInt(), EDIT_ADDRESS_REQUEST_CODE);
        }
    }

    private void callPhoneClick() {
        // For novice earn-task orders the phone button does nothing.
        if (orderInfo.isNoviceEarnTask()) {
            //新手任务订单不可联系卖家
        } else {
            final String mobile;
            // These three order types take their numbers from the contact request: the first tap
            // fetches the list, and later taps reuse contactInfo.
            if (orderInfo.isWpOrderType() || orderInfo.isWpDisOrderType() || orderInfo.isIndianaOrderType()) {
                if (contactInfo != null) {
                    showContactTipDialog();
                } else {
                    requestContactInfo();
                }
            } else {
                // Other orders use a single number: wp_contact for master self-distribution
                // orders, and the shop mobile otherwise.
                if (orderInfo.isMasterSelfDistriOrderType()) {
                    mobile = orderInfo.getWp_contact();
                } else {
                    mobile = orderInfo.getShop_mobile();
                }
                if (!Util.isEmpty(mobile)){
                    D.show(this, null, new String[]{mobile, CANCEL_TXT},
                            true, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Index 0 is the number and index 1 is the cancel entry;
                                    // either way the dialog is dismissed.
                                    if (which == 0) {
                                        PhoneUtil.callPhoneDial(IndianaBuyerOrderInfoDetailActivity.this, mobile);
                                    }
                                    dialog.dismiss();
                                }
                            });
                }else {
                    ToastUtil.showCenter(this,"卖家没有提供电话号码!");
                }
            }
        }
    }

    private void showContactTipDialog() {
        if (contactInfo != null) {
            // A null or empty contact list shows the "no phone number" toast instead of an empty
            // menu.
            if (contactInfo.getContact() == null || contactInfo.getContact().size() == 0) {
                ToastUtil.showCenter(this, "卖家没有提供电话号码!");
            } else {
                // The menu is every contact followed by the cancel entry. For example, contacts
                // ["a","b"] become ["a","b","取消"], so a tap on index 2 only dismisses.
                final List<String> itemMenuList = new ArrayList<>();
                itemMenuList.addAll(contactInfo.getContact());
                itemMenuList.add(CANCEL_TXT);
                String[] menuItems = new String[itemMenuList.size()];
                for (int i = 0; i < itemMenuList.size(); i++) {
                    menuItems[i] = itemMenuList.get(i);
                }
                D.show(this, null, menuItems, true, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String menuName = itemMenuList.get(which);
                        // Empty contact entries are shown but do nothing when tapped, just like
                        // the cancel entry.
                        if (!CANCEL_TXT.equals(menuName) && !Util.isEmpty(menuName)) {
                            PhoneUtil.callPhoneDial(IndianaBuyerOrderInfoDetailActivity.this, menuName);
                        }
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    private void logisticsClick() {
        // Hands the whole order to LogisticsInfoActivity, which shows the full delivery history.
        LogisticsInfoActivity.startActivityFromBuyer(this, orderInfo);
    }

    private void back() {
        // Returns the adapter's current order as RESULT_OK so the caller can update its list. With
        // an empty adapter the screen closes without setting a result.
        if (buyerOrderAdapter.getCount() != 0) {
            orderInfo = buyerOrderAdapter.getItem(0);
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ORDER_INFO_KEY, orderInfo));
        }
        finish();
    }

    @Override
    public void backClick(View view) {
        // The title-bar back button and the hardware back key both go through back(), so the
        // result is always set the same way.
        back();
    }


    @Override
    public void onClick(View v) {
        // Only the three views registered in initViews reach this method.
        int id = v.getId();
        if (id == R.id.addressOperationTxtView) {
            addressOperationClick();
        } else if (id == R.id.callPhoneTxtView) {
            callPhoneClick();
        } else if (id == R.id.logisticsLinLay) {
            logisticsClick();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back is caught on key down and consumed, so the default back handling never runs and
        // back() alone decides the result. All other keys go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                back();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }


    /**
     * One row of the order-info list: a label, an optional unit, the OrderInfo property to read
     * through its getter, and display options. The setters return this so options can be chained
     * when a row is added.
     */
    class LabelObj {
        public int textColorResId;
        public String labelName;
        public String unit;
        public String methodName;
        public boolean isLongClick;
        /**
         * Defaults to true; only the four-argument constructor can turn wrapping on.
         */
        public boolean isSingleLine = true;

        LabelObj(String labelName, String unit, String methodName, boolean isSingleLine) {
            this.labelName = labelName;
            this.unit = unit;
            this.methodName = methodName;
            this.isSingleLine = isSingleLine;
        }

        LabelObj(String labelName, String unit, String methodName) {
            this(labelName, unit, methodName, true);
        }


        /**
         * A long press on such a row opens the copy dialog with the row's value; only the
         * order-number rows use it.
         */
        public LabelObj setLongClick(boolean isLongClick) {
            this.isLongClick = isLongClick;
            return this;
        }

        public LabelObj setTextColorResId(int textColorResId) {
            this.textColorResId = textColorResId;
            return this;
        }
    }


}
