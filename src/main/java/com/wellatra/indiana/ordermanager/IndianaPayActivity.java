/*
 * Drives a bottom-sheet payment screen that offers WeChat, Alipay and bank-card payment for an
 * order or payment number, then confirms the result with the server. The static start methods pack
 * the order data into Intent extras, which initExtra reads back before initViews and initUI build
 * the sheet, load or show the method list and slide the sheet up. Tapping a method starts one of
 * three chains: a WeChat or Alipay pay order handed to that SDK, a bank SMS code followed by a
 * code-entry submit, or a payment-password check that leads to adding a bank card. Every server
 * reply comes back through refreshUI keyed by a task id. After a payment reports success,
 * checkPayStatus polls the order, payment-order or check-pay endpoint every 900 ms until the
 * server confirms, then opens the result page and exits after a short delay.
 */
package com.wellatra.indiana.ordermanager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.wellatra.library.net.bean.model.Vo.treasure.CheckPayResponse;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.wellatra.indiana.adapter.PayMethodListAdapter;
import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.EarnResultResponse;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.entities.OrderInfo;
import com.hs.yjseller.entities.OrderOtherInfo;
import com.hs.yjseller.entities.PayMethod;
import com.hs.yjseller.entities.PayOrder;
import com.hs.yjseller.entities.PaymentOrders;
import com.hs.yjseller.entities.PaymentOrdersResponse;
import com.wellatra.indiana.httpclient.IndianPageRestUsage;
import com.wellatra.indiana.httpclient.OrderRestUsage;
import com.wellatra.indiana.httpclient.PaymentPasswordRestUsage;
import com.wellatra.indiana.icenter.bank.IndAppendBankCardActivity;
import com.wellatra.indiana.icenter.bank.IndPayPasswordSettingActivity;
import com.wellatra.indiana.istatistics.IStatistics;
import com.wellatra.indiana.library.R;
import com.hs.yjseller.payapi.IPayListener;
import com.hs.yjseller.payapi.PayManager;
import com.hs.yjseller.payapi.ali.AliPayApi;
import com.wellatra.indiana.payapi.wx.WxPayApi;
import com.wellatra.indiana.utils.D;
import com.hs.yjseller.utils.MathUtil;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.CustomKeyBoardView;
import com.wellatra.indiana.view.SplitBoxEditText;
import com.wellatra.indiana.webview.BaseWebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Acts as the IPayListener for SDK payment callbacks, so onPaySuccess, onPayCancel, onPayError and
 * onNotPay are where WeChat and Alipay outcomes arrive after PayManager registration in initUI.
 */
public class IndianaPayActivity extends BaseActivity implements IPayListener {
    /**
     * Selects the server pay module and the confirmation path: YI_YUAN_DUO_BAO sends "yydb" with
     * pay requests and confirms through the check-pay endpoint, while DEFAULT confirms through
     * order detail or payment-order list.
     */
    public enum PayTypeMode {

        YI_YUAN_DUO_BAO, DEFAULT

    }

    public static final String EXTRA_ORDER_GOODS_KEY = "isOrderGoods";
    public static final String EXTRA_ORDER_NO_KEY = "orderNo";
    /**
     * Result code sent to the caller by setResultPaySuccess; it is a plain int, not one of
     * Activity's RESULT_ constants.
     */
    public static final int PAY_SUCCESS_RESULT = 200;
    private static final String EXTRA_PAY_TYPE_MODE_KEY = "payTypeMode";
    private static final String EXTRA_CART_SHOP_ORDER_CLEAR_LIST_KEY = "cartShopOrderClearList";
    private static final String EXTRA_IS_START_PAY_SUCCESS_KEY = "isStartPaySuccess";
    private static final String EXTRA_IS_UNDER_SINGLE_ORDER_KEY = "isUnderSingleOrder";
    private static final String EXTRA_PERIODS_ID_KEY = "periodsId";
    private static final String EXTRA_GOODS_ID_KEY = "goodsId";
    private static final String EXTRA_PAY_METHOD_LIST_KEY = "payMethodList";
    private static final String EXTRA_AID_KEY = "aId";
    private static final String EXTRA_SELL_SHOP_ID_KEY = "sellShopId";
    private static final String EXTRA_ORDER_PAYMENT_SUPPORT_BANK = "isSupportBank";
    private static final String EXTRA_ORDER_PAYMENT_REQUIRE_KEY = "globalPay";
    private static final String EXTRA_PAYMENT_AMOUNT_KEY = "paymentAmount";
    private static final String EXTRA_PAYMENT_NO_KEY = "paymentNo";
    /**
     * Static, so the time of the last successful bank SMS request outlives this activity;
     * initPayListData uses it to avoid asking for a new code within 60 seconds when the screen is
     * reopened.
     */
    private static long lastSendPayCodeTime;
    /**
     * Doubles as a state flag: sendCode only asks for a code while the button shows exactly this
     * text, and endCodeTimer restores it.
     */
    private final String SEND_CODE_TXT = "获取验证码";
    /**
     * Upper bound on polling rounds; reTryCheckPayStatus keeps posting while checkPayStatusCount
     * is at most this value, so up to six status requests are made in one polling run.
     */
    private final int MAX_CHECK_PAY_STATUS_COUNT = 5;

    @Nullable
    protected CustomKeyBoardView customKeyBoardView;
    @Nullable
    protected ViewFlipper viewFlipper;
    @Nullable
    protected View bgView;
    @Nullable
    protected ListView payMethodListView;
    @Nullable
    protected TextView payNameTxTView;
    @Nullable
    protected TextView phoneTxtView;
    @Nullable
    protected TextView paymentTitleTxtView;
    @Nullable
    protected TextView paymentTipTxtView;
    @Nullable
    protected Button sendCodeBtn;
    @Nullable
    protected SplitBoxEditText splitBoxEditTxt;
    /**
     * Read from EXTRA_ORDER_GOODS_KEY, which only the startActivityForResultOrderList variants
     * set; it defaults to false otherwise.
     */
    protected boolean isGoodsFromTask;
    /**
     * Child index in viewFlipper of the method-list page; list clicks are ignored unless this page
     * is showing.
     */
    private final int SELECT_PAY_METHOD_INDEX = 0;
    /**
     * Child index in viewFlipper of the bank code-entry page, shown by iniBankInfoAndSendCode.
     */
    private final int BANK_PAY_INDEX = 1;
    /**
     * Task ids tag each request so refreshUI can tell which server reply it is handling; they must
     * stay distinct from one another.
     */
    private final int PAYMENT_LISTS_TASK_ID = 1001;
    private final int ORDER_PAY_TASK_ID = 1003;
    private final int ORDER_DETAIL_TASK_ID = 1004;
    private final int ORDER_PAYMENT_ORDER_TASK_ID = 1005;
    private final int ORDER_PAY_BANK_TASK_ID = 1006;
    private final int BANK_SURE_PAY_TASK_ID = 1007;
    private final int HAS_PAYMENT_PASSWORD_TASK_ID = 1008;
    private final int IND_CHECK_PAY_TASK_ID = 1009;
    /**
     * Request codes for activities started from here; onActivityResult switches on them.
     */
    private final int ALIPAY_REQUEST_CODE = 101;
    private final int PAY_PASSWORD_SETTING_REQUEST_CODE = 102;
    private final int APPEND_BANK_CARD_REQUEST_CODE = 103;
    /**
     * pc_type given to the synthetic bank entry built in getDealPayMethodList; a list click on a
     * method with this type starts the payment-password check instead of sending a bank code.
     */
    private final String ADD_BANK_CODE = "addBank&App";
    @Nullable
    protected ArrayList<OrderInfo> cartShopOrdersClearList;
    /**
     * Chooses which identifier pay requests carry: true sends paymentNo with a null orderNo, false
     * sends orderNo with a null paymentNo, and checkPayOrder picks payment-order list or order
     * detail the same way.
     */
    protected boolean isUnderSingleOrder = false;
    protected String periodsId;
    protected String goodsId;
    protected String aId;
    protected String sellShopId;
    protected String orderNo;
    @Nullable
    protected List<PayMethod> payMethodList;
    protected String paymentAmount;
    protected String paymentNo;
    /**
     * When false, confirmed payments skip the success page but still set a result and exit; only
     * the clear-center start method can set it.
     */
    protected boolean isStartPaySuccess = true;
    /**
     * Compared with 1 to decide whether bank payment is offered and whether a last-used bank card
     * is preselected.
     */
    protected int isSupportBank;
    protected int globalPay;
    @NonNull
    protected PayTypeMode payTypeMode = PayTypeMode.DEFAULT;
    private IWXAPI weChatApi;
    private AliPayApi aliPayApi;
    /**
     * True while a flipper page animation or the slide-up/slide-down sheet animation runs; it
     * blocks list clicks and a second sheet animation from starting.
     */
    private boolean isAniming = false;
    /**
     * Stays true until the first flipper in-animation ends or the user taps a method; the first
     * case triggers showUpAnim once.
     */
    private boolean isIniting = true;
    /**
     * Set only when the bank SMS request succeeded; completing the code boxes submits the payment
     * only while this is true.
     */
    private boolean isSendBankPaySuccess = false;
    /**
     * Set once a WeChat or Alipay request has been handed to the SDK, so onResume knows to poll
     * the status when the user returns.
     */
    private boolean isSendWxAliPay = false;
    /**
     * Set by onPaySuccess; refreshUI checks it after status replies, though both of its branches
     * reach the success page in the same way.
     */
    private boolean isPaySuccess = false;
    private Timer codeTimer;
    /**
     * Counts status requests in the current polling run; requestIndCheckPay and checkPayOrder
     * increment it, and zero means the next check is the first, which shows the progress dialog.
     */
    private int checkPayStatusCount = 0;
    /**
     * Prevents overlapping status checks; refreshUI clears it at the start of every reply,
     * whatever the task id.
     */
    private boolean isCheckPayStatusRequesting = false;
    @Nullable
    private PayMethodListAdapter payMethodListAdapter;
    @Nullable
    private PayMethod selectedPayMethod;
    /**
     * Posted on viewFlipper by reTryCheckPayStatus and removed by resetRetryCheckPayCount and
     * stopRetryCheckPayStatus, so one instance is kept to let removeCallbacks find it.
     */
    private Runnable reTryCheckPayStatusRunnable = new Runnable() {
        @Override
        public void run() {
            checkPayStatus();
        }
    };

    /**
     * Starts the screen in YI_YUAN_DUO_BAO mode for one payment number, expecting a result; the
     * context must be an Activity because it is cast for startActivityForResult.
     */
    public static void startActivityIndiana(Context context, int requestCode, String paymentNo, String paymentAmount,
            String orderNo, String sellShopId, String goodsId, String periodsId, int isSupportBank) {
        Intent it = new Intent(context, IndianaPayActivity.class);
        it.putExtra(EXTRA_PAY_TYPE_MODE_KEY, PayTypeMode.YI_YUAN_DUO_BAO);
        it.putExtra(EXTRA_IS_UNDER_SINGLE_ORDER_KEY, true);
        it.putExtra(EXTRA_PAYMENT_NO_KEY, paymentNo);
        it.putExtra(EXTRA_PAYMENT_AMOUNT_KEY, paymentAmount);
        it.putExtra(EXTRA_ORDER_NO_KEY, orderNo);
        it.putExtra(EXTRA_SELL_SHOP_ID_KEY, sellShopId);
        it.putExtra(EXTRA_GOODS_ID_KEY, goodsId);
        it.putExtra(EXTRA_PERIODS_ID_KEY, periodsId);
        it.putExtra(EXTRA_ORDER_PAYMENT_SUPPORT_BANK, isSupportBank);
        ((Activity) context).startActivityForResult(it, requestCode);
    }

    /**
     * Starts the screen with a method list already supplied, so initUI skips the payment-list
     * request; it uses startActivity, so the caller gets no result back.
     */
    public static void startActivity(Context context, ArrayList<PayMethod> payMethodList, String paymentNo,
            String paymentAmount, String orderNo, String sellShopId, String aId, int globalPay, int isSupportBank) {
        Intent it = new Intent(context, IndianaPayActivity.class);
        it.putExtra(EXTRA_IS_UNDER_SINGLE_ORDER_KEY, true);
        it.putExtra(EXTRA_PAY_METHOD_LIST_KEY, payMethodList);
        it.putExtra(EXTRA_PAYMENT_NO_KEY, paymentNo);
        it.putExtra(EXTRA_PAYMENT_AMOUNT_KEY, paymentAmount);
        it.putExtra(EXTRA_ORDER_NO_KEY, orderNo);
        it.putExtra(EXTRA_SELL_SHOP_ID_KEY, sellShopId);
        it.putExtra(EXTRA_AID_KEY, aId);
        it.putExtra(EXTRA_ORDER_PAYMENT_REQUIRE_KEY, globalPay);
        it.putExtra(EXTRA_ORDER_PAYMENT_SUPPORT_BANK, isSupportBank);
        context.startActivity(it);
    }

    /**
     * Starts the screen for an order-number payment carrying the cart orders to clear, which are
     * passed on to the result page; the context must be an Activity.
     */
    public static void startActivityForResultClearCenter(Context context, int requestCode,
            ArrayList<OrderInfo> cartShopOrdersClearList, String paymentAmount, String orderNo, String sellShopId,
            String aId, boolean isStartPaySuccess, int globalPay, int isSupportBank) {

        Intent it = new Intent(context, IndianaPayActivity.class);
        it.putExtra(EXTRA_CART_SHOP_ORDER_CLEAR_LIST_KEY, cartShopOrdersClearList);
        it.putExtra(EXTRA_IS_UNDER_SINGLE_ORDER_KEY, false);
        it.putExtra(EXTRA_PAYMENT_AMOUNT_KEY, paymentAmount);
        it.putExtra(EXTRA_ORDER_NO_KEY, orderNo);
        it.putExtra(EXTRA_SELL_SHOP_ID_KEY, sellShopId);
        it.putExtra(EXTRA_AID_KEY, aId);
        it.putExtra(EXTRA_IS_START_PAY_SUCCESS_KEY, isStartPaySuccess);
        it.putExtra(EXTRA_ORDER_PAYMENT_REQUIRE_KEY, globalPay);
        it.putExtra(EXTRA_ORDER_PAYMENT_SUPPORT_BANK, isSupportBank);
        ((Activity) context).startActivityForResult(it, requestCode);
    }

    /**
     * Starts an order-number payment from an order list, expecting a result; the context must be
     * an Activity.
     */
    public static void startActivityForResultOrderList(Context context, boolean isGoodsFromTask, int requestCode,
            String paymentAmount, String orderNo, String sellShopId, String aId, int globalPay, int isSupportBank) {
        Intent it = new Intent(context, IndianaPayActivity.class);
        it.putExtra(EXTRA_ORDER_GOODS_KEY, isGoodsFromTask);
        it.putExtra(EXTRA_IS_UNDER_SINGLE_ORDER_KEY, false);
        it.putExtra(EXTRA_PAYMENT_AMOUNT_KEY, paymentAmount);
        it.putExtra(EXTRA_ORDER_NO_KEY, orderNo);
        it.putExtra(EXTRA_SELL_SHOP_ID_KEY, sellShopId);
        it.putExtra(EXTRA_AID_KEY, aId);
        it.putExtra(EXTRA_ORDER_PAYMENT_REQUIRE_KEY, globalPay);
        it.putExtra(EXTRA_ORDER_PAYMENT_SUPPORT_BANK, isSupportBank);
        ((Activity) context).startActivityForResult(it, requestCode);
    }

    /**
     * Fragment variant of the order-list start; the result is delivered to the fragment's
     * onActivityResult.
     */
    public static void startActivityForResultOrderList(Fragment fragment, boolean isGoodsFromTask, int requestCode,
            String paymentAmount, String orderNo, String sellShopId, String aId, int globalPay, int isSupportBank) {

        Intent it = new Intent(fragment.getActivity(), IndianaPayActivity.class);
        it.putExtra(EXTRA_ORDER_GOODS_KEY, isGoodsFromTask);
        it.putExtra(EXTRA_IS_UNDER_SINGLE_ORDER_KEY, false);
        it.putExtra(EXTRA_PAYMENT_AMOUNT_KEY, paymentAmount);
        it.putExtra(EXTRA_ORDER_NO_KEY, orderNo);
        it.putExtra(EXTRA_SELL_SHOP_ID_KEY, sellShopId);
        it.putExtra(EXTRA_AID_KEY, aId);
        it.putExtra(EXTRA_ORDER_PAYMENT_REQUIRE_KEY, globalPay);
        it.putExtra(EXTRA_ORDER_PAYMENT_SUPPORT_BANK, isSupportBank);
        fragment.startActivityForResult(it, requestCode);
    }

    /**
     * Runs when the user comes back from the WeChat or Alipay app as well as on normal resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The SDK hand-off leaves the progress dialog from requestWeChatPay or requestAliPay open,
        // so returning to this screen with one of those methods selected closes it.
        if (selectedPayMethod != null && (selectedPayMethod.isNewweiPayType() || selectedPayMethod.isAliPayType())) {
            dismissProgressDialog();
        }
        // Covers returning from the SDK without a success callback: if a request was sent and
        // success is not yet known, the server is asked directly.
        if (isSendWxAliPay && !isPaySuccess) {
            checkPayStatus();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A RESULT_OK from the Alipay page is handled like the SDK success callback, which
            // starts status polling.
            case ALIPAY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    onPaySuccess();
                }
                break;
            // After a payment password is set or entered, the password is passed on to the
            // add-bank-card page; an empty password stops the flow here.
            case PAY_PASSWORD_SETTING_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    String pwdStr = data.getStringExtra("paymentPassword");
                    if (Util.isEmpty(pwdStr)) {
                        return;
                    }
                    // Util.isMDApp decides between starting the page by name through
                    // Util.startActivity with a Bundle and calling the Ind page directly; the same
                    // split appears for the password setting page and the returned PayMethod.
                    if (Util.isMDApp()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("paymentPassword", pwdStr);
                        Util.startActivity(this, "AppendBankCardActivity", bundle, APPEND_BANK_CARD_REQUEST_CODE);
                    } else {
                        IndAppendBankCardActivity.startActivityForResult(this, APPEND_BANK_CARD_REQUEST_CODE, pwdStr);
                    }
                }
                break;
            // A newly added card becomes the selected method, the list is rebuilt and the bank
            // code page is shown; nothing happens if payMethodList is null.
            case APPEND_BANK_CARD_REQUEST_CODE:
                if (resultCode == RESULT_OK && data != null) {
                    PayMethod payMethod;
                    if (Util.isMDApp()) {
                        payMethod = Util.getTransform(data.getSerializableExtra("payMethod"), PayMethod.class);
                    } else {
                        payMethod = (PayMethod) data.getSerializableExtra("payMethod");
                    }
                    if (payMethod != null && payMethodList != null) {
                        payMethodList.add(payMethod);
                        selectedPayMethod = payMethod;
                        fillListData();
                        iniBankInfoAndSendCode();
                    }
                }
                break;
        }
    }

    /**
     * Removes any pending status retry so it cannot run after destruction, resets the code button
     * and unregisters the pay listener.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        resetRetryCheckPayCount();
        endCodeTimer();
        PayManager.getInstance().unRegister(this);
    }

    /**
     * initExtra must run before initUI, because initUI checks paymentNo and orderNo and chooses
     * between requesting and showing the method list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_indiana);

        initExtra();

        initViews();
        initUI();
    }

    private void initExtra() {
        // A missing mode extra, as in every start method except startActivityIndiana, falls back
        // to DEFAULT.
        payTypeMode = (PayTypeMode) getIntent().getSerializableExtra(EXTRA_PAY_TYPE_MODE_KEY);
        if (payTypeMode == null) {
            payTypeMode = PayTypeMode.DEFAULT;
        }

        // Defaults are the current field values, so an absent boolean or int extra leaves the
        // field's initializer in place.
        isGoodsFromTask = getIntent().getBooleanExtra(EXTRA_ORDER_GOODS_KEY, isGoodsFromTask);
        cartShopOrdersClearList = (ArrayList) getIntent().getSerializableExtra(EXTRA_CART_SHOP_ORDER_CLEAR_LIST_KEY);

        isStartPaySuccess = getIntent().getBooleanExtra(EXTRA_IS_START_PAY_SUCCESS_KEY, isStartPaySuccess);
        isUnderSingleOrder = getIntent().getBooleanExtra(EXTRA_IS_UNDER_SINGLE_ORDER_KEY, isUnderSingleOrder);

        periodsId = getIntent().getStringExtra(EXTRA_PERIODS_ID_KEY);
        goodsId = getIntent().getStringExtra(EXTRA_GOODS_ID_KEY);
        aId = getIntent().getStringExtra(EXTRA_AID_KEY);
        sellShopId = getIntent().getStringExtra(EXTRA_SELL_SHOP_ID_KEY);
        orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO_KEY);

        isSupportBank = getIntent().getIntExtra(EXTRA_ORDER_PAYMENT_SUPPORT_BANK, isSupportBank);
        globalPay = getIntent().getIntExtra(EXTRA_ORDER_PAYMENT_REQUIRE_KEY, globalPay);

        paymentAmount = getIntent().getStringExtra(EXTRA_PAYMENT_AMOUNT_KEY);
        paymentNo = getIntent().getStringExtra(EXTRA_PAYMENT_NO_KEY);

        // Only startActivity supplies this list; the other start methods leave it null, which
        // makes initUI request it from the server.
        payMethodList = (List) getIntent().getSerializableExtra(EXTRA_PAY_METHOD_LIST_KEY);
    }

    /**
     * Close icons, the pay-name text and the send-code button all route to onClick on this
     * activity.
     */
    private void initViews() {
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        payMethodListView = (ListView) findViewById(R.id.payMethodListView);
        splitBoxEditTxt = (SplitBoxEditText) findViewById(R.id.splitBoxEditTxt);
        customKeyBoardView = (CustomKeyBoardView) findViewById(R.id.customKeyBoardView);

        bgView = findViewById(R.id.bgView);
        phoneTxtView = (TextView) findViewById(R.id.phoneTxtView);
        payNameTxTView = (TextView) findViewById(R.id.payNameTxTView);
        paymentTitleTxtView = (TextView) findViewById(R.id.paymentTitleTxtView);
        paymentTipTxtView = (TextView) findViewById(R.id.paymentTipTxtView);
        sendCodeBtn = (Button) findViewById(R.id.sendCodeBtn);

        final View selectCloseImgView = findViewById(R.id.selectCloseImgView);
        final View enterCodeCloseImgView = findViewById(R.id.enterCodeCloseImgView);

        enterCodeCloseImgView.setOnClickListener(this);
        selectCloseImgView.setOnClickListener(this);
        payNameTxTView.setOnClickListener(this);
        sendCodeBtn.setOnClickListener(this);
    }

    @Override
    public void initUI() {
        // With neither identifier there is nothing to pay, so the screen closes at once without a
        // transition.
        if (Util.isEmpty(paymentNo) && Util.isEmpty(orderNo)) {
            ToastUtil.showCenter(this, "付款单号或订单号为空");
            finish();
            overridePendingTransition(0, 0);
        }
        else {
            // Registration is paired with unRegister in onDestroy.
            PayManager.getInstance().register(this);
            weChatApi = WxPayApi.getInstance(this);
            aliPayApi = AliPayApi.getInstance();

            // Full-window layout so the dimmed background view can cover the screen behind the
            // sheet.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            initViewFlipper();
            sendCodeBtn.setText(SEND_CODE_TXT);
            // Pushes the sheet down by its own layout height so it starts off-screen; showUpAnim
            // later animates translationY back to 0.
            ViewHelper.setTranslationY(viewFlipper, viewFlipper.getLayoutParams().height);

            initSplitBoxKeyBoardView();

            initPayListView();
            if (payMethodList == null || payMethodList.size() == 0) {
                requestPaymentList();
            }
            else {
                initPayListData();
            }

            IStatistics.getInstance(this).pageStatisticWithInDianProduct(
                    IndApplication.getInstance().getPageName(), "pv", "view",
                    aId, goodsId, sellShopId);
        }
    }

    /**
     * Single callback for every server request started here, with taskId telling which one replied
     * and msg holding success and the payload.
     */
    @Override
    public void refreshUI(int taskId, @NonNull MSG msg) {
        super.refreshUI(taskId, msg);
        isCheckPayStatusRequesting = false;
        switch (taskId) {
            case PAYMENT_LISTS_TASK_ID:
                dismissProgressDialog();
                // A failed method-list load slides the sheet away and finishes, because there is
                // nothing to choose from.
                if (msg.getIsSuccess()) {
                    payMethodList = (List) msg.getObj();
                    initPayListData();
                }
                else {
                    back();
                }
                break;
            case ORDER_PAY_TASK_ID:
                // A successful reply carrying a PayOrder is passed to the WeChat or Alipay SDK;
                // every other outcome only closes the progress dialog.
                if (msg.getIsSuccess()) {
                    PayOrder payOrder = (PayOrder) msg.getObj();
                    if (payOrder != null) {
                        sendPayReq(payOrder);
                    }
                    else {
                        dismissProgressDialog();
                    }
                }
                else {
                    dismissProgressDialog();
                }
                break;
            // Confirmation path for order-number payments in DEFAULT mode: a paid order goes to
            // the success page, an unpaid one is retried, and a missing order ends polling.
            case ORDER_DETAIL_TASK_ID:
                OrderInfo orderInfo = null;
                if (msg.getIsSuccess()) {
                    orderInfo = (OrderInfo) msg.getObj();
                }
                EarnResultResponse earnResultResponse = null;
                // The bonus response is reached through three nested getters, each null-checked,
                // and stays null when any level is missing.
                if (orderInfo != null && orderInfo.getOther_info() != null && orderInfo.getOther_info()
                        .getZhuanType() != null) {
                    earnResultResponse = orderInfo.getOther_info().getZhuanType().getXinshouzhuan();
                }
                if (orderInfo != null) {
                    if (orderInfo.isOrderPayStatus()) {
                        dismissProgressDialog();
                        if (isPaySuccess) {
                            if (isStartPaySuccess) {
                                goPaySuccessByOrderNo(orderInfo, earnResultResponse);
                            }
                            int resultCode;
                            if (orderInfo != null && orderInfo.isOrderPayStatus()) {
                                resultCode = RESULT_OK;
                            }
                            else if (orderInfo != null && orderInfo.isOrderUnPayStatus()) {
                                resultCode = RESULT_CANCELED;
                                ToastUtil.showCenter(this, "订单号:" + orderNo + " 状态异常");
                            }
                            else {
                                resultCode = RESULT_CANCELED;
                            }
                            setResult(resultCode, new Intent().putExtra(EXTRA_ORDER_NO_KEY, orderNo));

                            cancelBackDelay();
                        }
                        else {
                            if (isStartPaySuccess) {
                                goPaySuccessByOrderNo(orderInfo, earnResultResponse);
                            }
                            // This setResult replaces the PAY_SUCCESS_RESULT set inside
                            // goPaySuccessByOrderNo, so the caller receives RESULT_OK with the
                            // order number attached.
                            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ORDER_NO_KEY, orderNo));
                            cancelBackDelay();
                        }
                    }
                    else {
                        reTryCheckPayStatus();
                    }
                }
                else {
                    resetRetryCheckPayCount();
                    dismissProgressDialog();
                }
                break;
            // Confirmation path for payment-number payments in DEFAULT mode; only the first entry
            // of the returned data list is examined.
            case ORDER_PAYMENT_ORDER_TASK_ID:
                PaymentOrdersResponse paymentOrdersResponse = null;
                PaymentOrders paymentOrders = null;
                if (msg.getIsSuccess()) {
                    paymentOrdersResponse = (PaymentOrdersResponse) msg.getObj();
                    if (paymentOrdersResponse != null && paymentOrdersResponse.getDatalist() != null
                            && paymentOrdersResponse.getDatalist().size() != 0) {
                        paymentOrders = paymentOrdersResponse.getDatalist().get(0);
                    }
                }
                EarnResultResponse tmpEarnResultResponse = null;
                if (paymentOrdersResponse != null) {
                    tmpEarnResultResponse = paymentOrdersResponse.getXinshouzhuan();
                }
                if (paymentOrders != null) {
                    // A positive psId on the first payment order is taken as proof of payment;
                    // zero or negative means not yet paid and polling continues.
                    if (paymentOrders.getPsIdLong() > 0) {
                        dismissProgressDialog();
                        if (isPaySuccess) {
                            if (isStartPaySuccess) {
                                goPaySuccessByPaymentNo(paymentOrdersResponse, tmpEarnResultResponse);
                            }
                            cancelBackDelay();
                        }
                        else {
                            if (isStartPaySuccess) {
                                goPaySuccessByPaymentNo(paymentOrdersResponse, tmpEarnResultResponse);
                            }
                            cancelBackDelay();
                        }
                    }
                    else {
                        reTryCheckPayStatus();
                    }
                }
                else {
                    resetRetryCheckPayCount();
                    dismissProgressDialog();
                }
                break;
            // Whether or not the SMS request succeeded, the bank code page is shown; only success
            // allows the code to be submitted and records the send time for the 60-second check.
            case ORDER_PAY_BANK_TASK_ID:
                iniBankInfoAndSendCode();
                if (msg.getIsSuccess()) {
                    isSendBankPaySuccess = true;
                    startCodeTimer();
                    lastSendPayCodeTime = System.currentTimeMillis();
                }
                else {
                    isSendBankPaySuccess = false;
                }
                dismissProgressDialog();
                break;
            // A successful bank confirmation goes through onPaySuccess, so bank payments are also
            // confirmed by status polling before the success page opens.
            case BANK_SURE_PAY_TASK_ID:
                dismissProgressDialog();
                if (msg.getIsSuccess()) {
                    onPaySuccess();
                }
                break;
            // The server returns a string flag: "1" opens the password setting page at page index
            // 0, any other non-empty value opens it at index -1, and an empty value only shows a
            // toast.
            case HAS_PAYMENT_PASSWORD_TASK_ID:
                if (msg.getIsSuccess()) {
                    String resultStr = (String) msg.getObj();
                    if (!Util.isEmpty(resultStr)) {
                        if ("1".equals(resultStr)) {
                            if (Util.isMDApp()) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("pageIndex", 0);
                                Util.startActivity(this, "PayPasswordSettingActivity", bundle,
                                        PAY_PASSWORD_SETTING_REQUEST_CODE);
                            }
                            else {
                                IndPayPasswordSettingActivity.startActivityForResult(this, 0,
                                        PAY_PASSWORD_SETTING_REQUEST_CODE);
                            }
                        }
                        else {
                            if (Util.isMDApp()) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("pageIndex", -1);
                                Util.startActivity(this, "PayPasswordSettingActivity", bundle,
                                        PAY_PASSWORD_SETTING_REQUEST_CODE);
                            }
                            else {
                                IndPayPasswordSettingActivity.startActivityForResult(this, -1,
                                        PAY_PASSWORD_SETTING_REQUEST_CODE);
                            }
                        }
                    }
                    else {
                        ToastUtil.showCenter(this, "服务返回值为空");
                    }
                }
                dismissProgressDialog();
                break;
            // Confirmation path for YI_YUAN_DUO_BAO payments: confirmed payment sets result 200,
            // opens the result page without bonus, address or extra info, and exits after a delay;
            // unconfirmed payment retries; a null body or failure ends polling.
            case IND_CHECK_PAY_TASK_ID:
                if (msg.getIsSuccess()) {
                    CheckPayResponse checkPayResponse = (CheckPayResponse) msg.getObj();
                    if (checkPayResponse != null) {
                        if (checkPayResponse.isPaySuccess()) {
                            dismissProgressDialog();
                            setResultPaySuccess();
                            IndPayResultActivity.startActivity(this, paymentAmount, cartShopOrdersClearList, paymentNo,
                                    orderNo, sellShopId, aId, null, goodsId, periodsId, null, null, payTypeMode);
                            cancelBackDelay();
                        }
                        else {
                            reTryCheckPayStatus();
                        }
                    }
                    else {
                        resetRetryCheckPayCount();
                        ToastUtil.showCenter(this, "支付状态检查失败");
                        dismissProgressDialog();
                    }
                }
                else {
                    resetRetryCheckPayCount();
                    dismissProgressDialog();
                }
                break;
        }
    }

    /**
     * Sets the 200 result code without result data.
     */
    private void setResultPaySuccess() {
        setResult(PAY_SUCCESS_RESULT);
    }

    /**
     * Prefers the business detail web page when the response carries its URL; otherwise sets the
     * success result and opens the native result page with the bonus, address and extra info taken
     * from the response.
     */
    private void goPaySuccessByPaymentNo(PaymentOrdersResponse paymentOrdersResponse,
            EarnResultResponse tmpEarnResultResponse) {
        if (paymentOrdersResponse != null && !Util.isEmpty(paymentOrdersResponse.getOrder_biz_detail_url())) {
            startGroupPaySucceedPage(paymentOrdersResponse);
        }
        else {
            OrderOtherInfo orderOtherInfo = null;
            AddressInfo orderAddressInfo = null;
            if (paymentOrdersResponse != null) {
                orderOtherInfo = paymentOrdersResponse.getOther_info();
                orderAddressInfo = paymentOrdersResponse.getOrderAddressInfo();
            }
            setResultPaySuccess();
            IndPayResultActivity.startActivity(this, paymentAmount, cartShopOrdersClearList, paymentNo, orderNo,
                    sellShopId, aId, tmpEarnResultResponse, goodsId, periodsId, orderAddressInfo, orderOtherInfo,
                    payTypeMode);
        }
    }

    /**
     * Opens the group-buy detail web page only for a group-buy order still in progress whose
     * detail URL is not the empty string; otherwise it falls back to the native result page.
     */
    private void goPaySuccessByOrderNo(OrderInfo orderInfo, EarnResultResponse earnResultResponse) {
        if (orderInfo != null && orderInfo.isGroupbuyOrder() && orderInfo.isGroupbuyStatusProceed()
                && !"".equals(orderInfo.getGroupDetailUrl())) {
            startGroupPaySucceedPage(orderInfo);
        }
        else {
            OrderOtherInfo orderOtherInfo = null;
            AddressInfo orderAddressInfo = null;
            if (orderInfo != null) {
                orderOtherInfo = orderInfo.getOther_info();
                orderAddressInfo = orderInfo.getOrderAddressInfo();
            }
            setResultPaySuccess();
            IndPayResultActivity.startActivity(this, paymentAmount, cartShopOrdersClearList, paymentNo, orderNo,
                    sellShopId, aId, earnResultResponse, goodsId, periodsId, orderAddressInfo, orderOtherInfo,
                    payTypeMode);
        }
    }

    /**
     * Gives WeChat and Alipay entries their logo resources, and in YI_YUAN_DUO_BAO mode writes the
     * total as HTML with the amount formatted to two decimals in large red text.
     */
    private void initTitle() {
        if (payMethodList != null && payMethodList.size() != 0) {
            for (PayMethod payMethod : payMethodList) {
                if (payMethod.isNewweiPayType()) {
                    payMethod.setResId(R.drawable.icon_we_chat_pay_logo);
                }
                else if (payMethod.isAliPayType()) {
                    payMethod.setResId(R.drawable.icon_ali_pay_logo);
                }
            }
        }

        if (isYiYuanDuoBaoPay()) {
            String txt = "合计：<big><font color='red'>¥" + MathUtil.with2DEC(paymentAmount) + "</font></big>";
            paymentTitleTxtView.setText(Html.fromHtml(txt));
        }
    }

    /**
     * Opens the detail URL in the app's web view with the share button hidden and the more menu
     * shown.
     */
    private void startGroupPaySucceedPage(PaymentOrdersResponse paymentOrdersResponse) {
        Intent it = new Intent(this, BaseWebViewActivity.class);
        it.putExtra("url", paymentOrdersResponse.getOrder_biz_detail_url());
        it.putExtra("isHiddenShareBtn", true);
        it.putExtra("isHiddenMoreMenu", false);
        startActivity(it);
    }

    private void startGroupPaySucceedPage(OrderInfo orderInfo) {
        Intent it = new Intent(this, BaseWebViewActivity.class);
        it.putExtra("url", orderInfo.getGroupDetailUrl());
        it.putExtra("isHiddenShareBtn", true);
        it.putExtra("isHiddenMoreMenu", false);
        startActivity(it);
    }

    /**
     * Hands the server-built pay order to the selected SDK and marks the request as sent; a
     * selected bank method or no selection only closes the dialog.
     */
    private void sendPayReq(@NonNull final PayOrder payOrder) {
        if (selectedPayMethod != null) {
            if (selectedPayMethod.isNewweiPayType()) {
                // The WeChat request is built and sent on a new thread, so isSendWxAliPay is
                // written from that thread and may be set slightly after this method returns.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PayReq request = new PayReq();
                        // Both openId and appId are filled from the pay order's appid.
                        request.openId = payOrder.getAppid();
                        request.appId = payOrder.getAppid();
                        request.partnerId = payOrder.getPartnerid();
                        request.prepayId = payOrder.getPrepayid();
                        request.packageValue = payOrder.getPackageValue();
                        request.nonceStr = payOrder.getNoncestr();
                        request.timeStamp = payOrder.getTimestamp();
                        request.sign = payOrder.getSign();
                        weChatApi.sendReq(request);
                        isSendWxAliPay = true;
                    }
                }).start();
            }
            else if (selectedPayMethod.isAliPayType()) {
                // Alipay gets only the pre-signed payinfo string from the server.
                aliPayApi.pay(this, payOrder.getPayinfo());
                isSendWxAliPay = true;
            }
            else {
                dismissProgressDialog();
            }
        }
        else {
            ToastUtil.showCenter(this, "没有选择支付方式");
            dismissProgressDialog();
        }
    }

    /**
     * Routes the custom keyboard into the split code boxes and submits the code once every box is
     * filled.
     */
    private void initSplitBoxKeyBoardView() {
        customKeyBoardView.setClickKeyBoardListener(new CustomKeyBoardView.ClickKeyBoardListener() {
            @Override
            public void changeVaule(String text, boolean isDelete) {
                if (isDelete) {
                    splitBoxEditTxt.delLastChar();
                }
                else {
                    splitBoxEditTxt.appendTxt(text);
                }
            }
        });

        splitBoxEditTxt.setOnTextWatcherListener(new SplitBoxEditText.OnTextWatcherListener() {
            @Override
            public void afterTextChanged(String text) {
                // Submission fires when the text length equals the box count, so deleting and
                // retyping the last digit submits again.
                if (!Util.isEmpty(text) && text.length() == splitBoxEditTxt.getBoxCount()) {
                    if (isSendBankPaySuccess) {
                        requestSurePay();
                    }
                    else {
                        ToastUtil.showCenter(IndianaPayActivity.this, "请先获取验证码");
                    }
                }
            }
        });

    }

    private void initPayListView() {
        payMethodListAdapter = new PayMethodListAdapter(this);
        payMethodListView.setAdapter(payMethodListAdapter);

        // Clicks count only when no animation runs and the method list is the visible page; each
        // valid click resets polling and the sent flag before starting the chosen method.
        payMethodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!isAniming
                        && viewFlipper.getDisplayedChild() == SELECT_PAY_METHOD_INDEX) {
                    isIniting = false;
                    PayMethod payMethod = payMethodListAdapter.getItem(position);
                    if (payMethod != null) {
                        resetRetryCheckPayCount();
                        isSendWxAliPay = false;
                        selectedPayMethod = payMethod;
                        if (payMethod.isNewweiPayType()) {
                            // WeChat payment needs the WeChat app; without it only a toast appears
                            // and no request is sent.
                            if (WxPayApi.getInstance(IndianaPayActivity.this).isWXAppInstalled()) {
                                requestWeChatPay();
                            }
                            else {
                                ToastUtil.showCenter(IndianaPayActivity.this, "请先安装微信");
                            }
                        }
                        else if (payMethod.isAliPayType()) {
                            requestAliPay();
                        }
                        else {
                            if (ADD_BANK_CODE.equals(payMethod.getPc_type())) {
                                // Dismisses the tips view if it is showing before the password
                                // check starts.
                                if (showtips != null && showtips.isShown()) {
                                    showtips.dismissView();
                                    showtips = null;
                                }
                                requestHasPaymentPassword();
                            }
                            else {
                                // A saved bank card asks for an SMS code directly, unless the send
                                // button is counting down.
                                sendCode();
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * With bank support and a card marked as last used, that card is preselected and the code page
     * is shown instead of the method list.
     */
    private void initPayListData() {
        if (isSupportBank == 1) {
            for (PayMethod payMethod : payMethodList) {
                if (payMethod.isLastBank()) {
                    selectedPayMethod = payMethod;
                    break;
                }
            }
        }
        if (selectedPayMethod != null) {
            // Absolute difference, so a send time in the future still gives a positive offset; for
            // example a code sent 20000 ms ago is under 60000, so no new code is requested and the
            // bank page appears after 500 ms instead.
            long offsetTime = Math.abs(lastSendPayCodeTime - System.currentTimeMillis());
            if (offsetTime >= 60 * 1000) {
                sendCode();
            }
            else {
                payMethodListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iniBankInfoAndSendCode();
                        startCodeTimer();
                    }
                }, 500);
            }
        }
        else {
            // Without a preselected card, the slide-up waits for the first layout pass so
            // getMeasuredHeight returns the real sheet height; the listener removes itself to fire
            // only once.
            payMethodListView.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            payMethodListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            showUpAnim();
                        }
                    });
        }

        fillListData();
    }

    /**
     * Rebuilds the adapter contents from getDealPayMethodList on each call, so repeated calls do
     * not duplicate entries.
     */
    private void fillListData() {
        initTitle();

        payMethodListAdapter.getDataList().clear();
        payMethodListAdapter.getDataList().addAll(getDealPayMethodList());
        payMethodListAdapter.notifyDataSetChanged();

        if (payMethodList != null && payMethodList.size() == 0) {

        }
    }

    /**
     * Fills in the selected card's name and phone and switches to the code page only when it is
     * not already showing, which avoids replaying the flipper in-animation.
     */
    private void iniBankInfoAndSendCode() {
        if (selectedPayMethod != null) {
            payNameTxTView.setText(selectedPayMethod.getName());
            phoneTxtView.setText(selectedPayMethod.getPhone());
            if (viewFlipper.getDisplayedChild() != BANK_PAY_INDEX) {
                viewFlipper.setDisplayedChild(BANK_PAY_INDEX);
            }
        }
    }

    /**
     * The reply is handled under HAS_PAYMENT_PASSWORD_TASK_ID in refreshUI.
     */
    private void requestHasPaymentPassword() {
        showProgressDialog();
        PaymentPasswordRestUsage.hasPaymentPassword(HAS_PAYMENT_PASSWORD_TASK_ID, getIdentification(), IndianaPayActivity.this);
    }

    /**
     * Sends globalPay, both identifiers and the pay module; the reply arrives under
     * PAYMENT_LISTS_TASK_ID.
     */
    private void requestPaymentList() {
        showProgressDialog();
        OrderRestUsage.orderBuyerPaymentLists(PAYMENT_LISTS_TASK_ID, getIdentification(), this, globalPay, paymentNo,
                orderNo, false, getPayModule());
    }

    private void requestOrderDetail() {
        OrderRestUsage.orderBuyerDetail(ORDER_DETAIL_TASK_ID, getIdentification(), this, orderNo, sellShopId);
    }

    private void requestPaymentOrderList() {
        OrderRestUsage.orderPaymentOrderList(ORDER_PAYMENT_ORDER_TASK_ID, getIdentification(), this, paymentNo);
    }

    /**
     * Increments the polling counter before sending, so the first check leaves checkPayStatusCount
     * at 1.
     */
    private void requestIndCheckPay() {
        checkPayStatusCount++;
        IndianPageRestUsage.checkPay(IndianaPayActivity.this, IND_CHECK_PAY_TASK_ID, getIdentification(), paymentNo);
    }

    /**
     * Only this request passes the WeChat app id from the application config; sellShopId fills two
     * parameters.
     */
    private void requestWeChatPay() {
        showProgressDialog();
        String paymentNoStr = null;
        String orderNoStr = null;
        if (isUnderSingleOrder) {
            paymentNoStr = paymentNo;
        }
        else {
            orderNoStr = orderNo;
        }
        OrderRestUsage.orderWeChatAliPay(ORDER_PAY_TASK_ID, getIdentification(), this, selectedPayMethod.getId(),
                selectedPayMethod.getPc_type(), selectedPayMethod.getName(), paymentNoStr, orderNoStr, paymentAmount,
                sellShopId, sellShopId, IndApplication.getInstance().getConfig().getWxPayAPPID(), getPayModule());
    }

    /**
     * Same request as requestWeChatPay with a null app id; the reply is also handled under
     * ORDER_PAY_TASK_ID and routed by the selected method type in sendPayReq.
     */
    private void requestAliPay() {
        showProgressDialog();
        String paymentNoStr = null;
        String orderNoStr = null;
        if (isUnderSingleOrder) {
            paymentNoStr = paymentNo;
        }
        else {
            orderNoStr = orderNo;
        }
        OrderRestUsage.orderWeChatAliPay(ORDER_PAY_TASK_ID, getIdentification(), this, selectedPayMethod.getId(),
                selectedPayMethod.getPc_type(), selectedPayMethod.getName(), paymentNoStr, orderNoStr, paymentAmount,
                sellShopId, sellShopId, null, getPayModule());
    }

    /**
     * Sends the card's product id, name and pc_name along with the payment data so the server can
     * send the SMS code; the reply is handled under ORDER_PAY_BANK_TASK_ID.
     */
    private void requestBankPay() {
        showProgressDialog();
        String paymentNoStr = null;
        String orderNoStr = null;
        if (isUnderSingleOrder) {
            paymentNoStr = paymentNo;
        }
        else {
            orderNoStr = orderNo;
        }
        OrderRestUsage
                .orderBankPay(ORDER_PAY_BANK_TASK_ID, getIdentification(), this, selectedPayMethod.getId(),
                        selectedPayMethod.getPc_type(), selectedPayMethod.getName(), paymentNoStr, orderNoStr,
                        paymentAmount, sellShopId, sellShopId, selectedPayMethod.getPro_id(),
                        selectedPayMethod.getName(), selectedPayMethod.getPc_name(), getPayModule());
    }

    /**
     * Submits the code typed in the split boxes together with the payment or order number.
     */
    private void requestSurePay() {
        showProgressDialog();
        String paymentNoStr = null;
        String orderNoStr = null;
        if (isUnderSingleOrder) {
            paymentNoStr = paymentNo;
        }
        else {
            orderNoStr = orderNo;
        }
        OrderRestUsage.orderSurePay(BANK_SURE_PAY_TASK_ID, getIdentification(), this, paymentNoStr, orderNoStr,
                splitBoxEditTxt.getText(), getPayModule());
    }

    /**
     * The button text check makes this a no-op while the button shows anything other than
     * SEND_CODE_TXT.
     */
    private void sendCode() {
        if (SEND_CODE_TXT.equals(sendCodeBtn.getText().toString())) {
            requestBankPay();
        }
    }

    private void startCodeTimer() {
    }

    /**
     * Restores the send-code text and cancels and clears any timer, so sendCode works again.
     */
    private void endCodeTimer() {
        sendCodeBtn.setText(SEND_CODE_TXT);
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    /**
     * Disables the system keyboard for the code boxes so only the custom keyboard enters digits,
     * and hooks the flipper in-animation to track isAniming.
     */
    private void initViewFlipper() {
        splitBoxEditTxt.setDisableSystemKeyboard(true);
        if (viewFlipper.getInAnimation() != null) {
            viewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAniming = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAniming = false;

                    // The first in-animation to finish while still initializing also slides the
                    // sheet up.
                    if (isIniting) {
                        isIniting = false;
                        showUpAnim();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    /**
     * Slides the sheet from its measured height to 0 while fading the background in over 500 ms;
     * ignored while another animation runs.
     */
    private void showUpAnim() {
        if (!isAniming) {
            ObjectAnimator viewFlipperObjAnim = ObjectAnimator.ofFloat(viewFlipper, "translationY", new float[]{
                    (float) viewFlipper.getMeasuredHeight(), 0});
            ObjectAnimator bgObjAnim = ObjectAnimator.ofFloat(bgView, "alpha", new float[]{0, 1});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(viewFlipperObjAnim, bgObjAnim);
            animatorSet.setDuration(500);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAniming = true;
                    // The flipper is made visible when the animation starts, so it is not seen at
                    // its off-screen start position before then.
                    viewFlipper.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Reverse of showUpAnim; when the slide-down ends the activity finishes, so back() and every
     * caller of it close the screen.
     */
    private void showDownAnim() {
        if (!isAniming) {
            ObjectAnimator viewFlipperObjAnim = ObjectAnimator.ofFloat(viewFlipper, "translationY", new float[]{0,
                    (float) viewFlipper.getMeasuredHeight()});
            ObjectAnimator bgObjAnim = ObjectAnimator.ofFloat(bgView, "alpha", new float[]{1, 0});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(viewFlipperObjAnim, bgObjAnim);
            animatorSet.setDuration(500);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAniming = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isAniming = false;

                    cancelBackNotClearCenter();
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Builds the adapter list from payMethodList; any entry that is neither WeChat nor Alipay
     * counts as a saved bank card. For example, WeChat and Alipay only with isSupportBank 1 gives
     * three rows ending in the bank-pay row with the bank icon, while a list that already holds a
     * card ends in the add-card row with resId -1.
     */
    @NonNull
    private List<PayMethod> getDealPayMethodList() {
        List<PayMethod> newPayMethodList = new ArrayList<>();
        boolean isExitsBank = false;
        if (payMethodList != null && payMethodList.size() != 0) {
            for (PayMethod payMethod : payMethodList) {
                if (payMethod.isNewweiPayType()) {
                    payMethod.setResId(R.drawable.icon_we_chat_pay_logo);
                }
                else if (payMethod.isAliPayType()) {
                    payMethod.setResId(R.drawable.icon_ali_pay_logo);
                }
                else {
                    isExitsBank = true;
                }
                newPayMethodList.add(payMethod);
            }
        }
        if (isSupportBank == 1) {
            if (isExitsBank) {
                newPayMethodList.add(new PayMethod(-1, "添加银行卡", ADD_BANK_CODE));
            }
            else {
                String txt = "银行卡支付";
                newPayMethodList.add(new PayMethod(R.drawable.icon_bank_pay_logo, txt, ADD_BANK_CODE));
            }
        }
        return newPayMethodList;
    }

    /**
     * Confirms leaving an unpaid order in DEFAULT mode; the negative button records a cancel
     * statistic, resets the code button and either opens the order detail before a delayed exit
     * (single order) or slides the sheet away.
     */
    private void showCloseTipDialog() {
        D.showCustomHorizontal(this, "提示", "确定要取消支付这笔订单吗？", "确定", "继续支付",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            IStatistics.getInstance(IndianaPayActivity.this).pageStatistic(
                                    "orderconfirm", "cancel", "tap");
                            endCodeTimer();
                            if (isUnderSingleOrder) {
                                IndianaBuyerOrderInfoDetailActivity.startActivity(IndianaPayActivity.this, orderNo,
                                        sellShopId);
                                cancelBackDelay();
                            }
                            else {
                                back();
                            }
                        }
                        dialog.dismiss();
                    }
                });
    }

    private void cancelBack() {
        IndApplication.getInstance().exitByPay();
    }

    private void cancelBackNotClearCenter() {
        finish();
    }

    /**
     * Waits 700 ms on the flipper before calling the application's exitByPay, which gives a page
     * just opened time to start first.
     */
    private void cancelBackDelay() {
        viewFlipper.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelBack();
            }
        }, 700);
    }

    /**
     * Only YI_YUAN_DUO_BAO payments send a module value; DEFAULT sends null.
     */
    private String getPayModule() {
        return isYiYuanDuoBaoPay() ? "yydb" : null;
    }

    private boolean isYiYuanDuoBaoPay() {
        return payTypeMode != null && payTypeMode == PayTypeMode.YI_YUAN_DUO_BAO;
    }

    private void back() {
        showDownAnim();
    }

    private void sendCodeClick() {
        sendCode();
    }

    /**
     * Clears any typed code and resets the send button before showing the method list again.
     */
    private void selectPayMethodClick() {
        splitBoxEditTxt.setText("");
        endCodeTimer();
        viewFlipper.setDisplayedChild(SELECT_PAY_METHOD_INDEX);
    }

    /**
     * YI_YUAN_DUO_BAO mode asks with its own dialog and slides the sheet away on the positive
     * button; DEFAULT mode uses showCloseTipDialog.
     */
    private void closeClick() {
        if (isYiYuanDuoBaoPay()) {
            endCodeTimer();
            D.showCustomHorizontal(this, "提示", "确定要取消这笔订单吗?", "取消", "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                back();
                            }
                            dialog.dismiss();
                        }
                    });
        }
        else {
            showCloseTipDialog();
        }
    }

    /**
     * Starts one status request unless one is already awaiting a reply; the mode chooses the
     * check-pay endpoint or the order or payment-order query.
     */
    private void checkPayStatus() {
        if (!isCheckPayStatusRequesting) {
            if (checkPayStatusCount == 0) {
                showProgressDialog();
            }
            isCheckPayStatusRequesting = true;
            if (isYiYuanDuoBaoPay()) {
                requestIndCheckPay();
            }
            else {
                checkPayOrder();
            }
        }
    }

    /**
     * Schedules the next check 900 ms later, replacing any pending one; for example, after the
     * sixth request the count is 6, above 5, so polling stops and only the dialog is closed.
     */
    private void reTryCheckPayStatus() {
        if (checkPayStatusCount <= MAX_CHECK_PAY_STATUS_COUNT) {
            viewFlipper.removeCallbacks(reTryCheckPayStatusRunnable);
            viewFlipper.postDelayed(reTryCheckPayStatusRunnable, 900);
        }
        else {
            dismissProgressDialog();
        }
    }

    private void resetRetryCheckPayCount() {
        viewFlipper.removeCallbacks(reTryCheckPayStatusRunnable);
        checkPayStatusCount = 0;
    }

    /**
     * Pushing the count past the maximum makes any reply still in flight stop instead of
     * scheduling another retry.
     */
    private void stopRetryCheckPayStatus() {
        checkPayStatusCount = MAX_CHECK_PAY_STATUS_COUNT + 1;
        viewFlipper.removeCallbacks(reTryCheckPayStatusRunnable);
    }

    /**
     * Increments the shared counter, then queries by payment number for single orders or by order
     * number otherwise.
     */
    private void checkPayOrder() {
        checkPayStatusCount++;
        if (isUnderSingleOrder) {
            requestPaymentOrderList();
        }
        else {
            requestOrderDetail();
        }
    }

    /**
     * Marks success and starts polling; the success page opens only after the server confirms.
     */
    @Override
    public void onPaySuccess() {
        isPaySuccess = true;
        checkPayStatus();
    }

    /**
     * Cancel, error and not-paid callbacks all close the dialog and stop any polling in progress.
     */
    @Override
    public void onPayCancel() {
        dismissProgressDialog();
        stopRetryCheckPayStatus();
    }

    @Override
    public void onPayError(String errMsg, int errCode) {
        ToastUtil.showCenter(this, errMsg + " " + errCode);
        dismissProgressDialog();
        stopRetryCheckPayStatus();
    }

    @Override
    public void onNotPay(int type) {
        dismissProgressDialog();
        stopRetryCheckPayStatus();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.sendCodeBtn) {
            sendCodeClick();
        }
        else if (viewId == R.id.payNameTxTView) {
            selectPayMethodClick();
        }
        else if (viewId == R.id.selectCloseImgView || viewId == R.id.enterCodeCloseImgView) {
            closeClick();
        }
    }

    /**
     * The back key is always consumed: YI_YUAN_DUO_BAO mode slides the sheet away at once, DEFAULT
     * mode asks for confirmation first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isYiYuanDuoBaoPay()) {
                back();
            }
            else {
                showCloseTipDialog();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
