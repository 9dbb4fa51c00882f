/*
 * Runs a bottom-sheet payment flow for an order or a payment slip: a ViewFlipper switches between
 * a pay-method list and a bank-card SMS-code page, and the panel slides in and out over a fading
 * background. Choosing WeChat Pay or Alipay fetches signed parameters from the server and hands
 * them to the matching SDK; choosing a bank card requests an SMS code and then submits the typed
 * code. Server replies arrive in refreshUI keyed by task id, while SDK outcomes arrive through the
 * IPayListener callbacks registered with PayManager. A reported or suspected payment starts a
 * bounded status poll whose endpoint depends on the mode, and a confirmed payment opens a success
 * page and exits after a delay.
 */
package com.hs.yjseller.ordermanager.buys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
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

import com.hs.yjseller.R;
import com.hs.yjseller.adapters.PayMethodListAdapter;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.EarnResultResponse;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.OrderInfo;
import com.hs.yjseller.entities.OrderOtherInfo;
import com.hs.yjseller.entities.PayMethod;
import com.hs.yjseller.entities.PayOrder;
import com.hs.yjseller.entities.PaymentOrders;
import com.hs.yjseller.entities.PaymentOrdersResponse;
import com.hs.yjseller.httpclient.IndianPageRestUsage;
import com.hs.yjseller.httpclient.OrderRestUsage;
import com.hs.yjseller.httpclient.PaymentPasswordRestUsage;
import com.hs.yjseller.icenter.bank.AppendBankCardActivity;
import com.hs.yjseller.icenter.bank.PayPasswordSettingActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.payapi.IPayListener;
import com.hs.yjseller.payapi.PayManager;
import com.hs.yjseller.payapi.ali.AliPayApi;
import com.hs.yjseller.payapi.wx.WxPayApi;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.CustomKeyBoardView;
import com.hs.yjseller.view.SplitBoxEditText;
import com.hs.yjseller.webview.BaseWebViewActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.wellatra.library.net.bean.model.Vo.treasure.CheckPayResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Flow state lives in fields: selectedPayMethod decides which request and SDK are used,
 * isSendWxAliPay and isPaySuccess decide whether onResume and refreshUI poll or finish, and
 * checkPayStatusCount with isCheckPayStatusRequesting bound the status poll.
 */
public class PayActivity extends BaseActivity implements IPayListener {
    private final long MAX_RESIDENCE_TIME = 60 * 60 * 1000;
    private final String SEND_CODE_TXT = "获取验证码";
    /**
     * reTryCheckPayStatus retries while the count is at most this value, and each status request
     * adds one before it is sent, so one poll sends at most six requests: replies seen at counts 1
     * to 5 allow another try, and the reply at count 6 stops.
     */
    private final int MAX_CHECK_PAY_STATUS_COUNT = 5;//最大的支付状态检测次数
    /**
     * These indices are ViewFlipper child positions, so they must match the order of the two
     * children in the layout.
     */
    private final int SELECT_PAY_METHOD_INDEX = 0;//选择支付方式
    private final int BANK_PAY_INDEX = 1;//支付页面

    protected ViewFlipper viewFlipper;
    protected TextView payNameTxTView;
    protected TextView phoneTxtView;
    protected TextView paymentTipTxtView;
    protected TextView paymentTitleTxtView;
    protected SplitBoxEditText splitBoxEditTxt;
    protected CustomKeyBoardView customKeyBoardView;
    protected Button sendCodeBtn;
    protected ListView payMethodListView;
    protected View bgView;
    private PayMethodListAdapter payMethodListAdapter;

    protected List<PayMethod> payMethodList;//支付渠道列表
    protected String paymentNo;//付款单
    protected String orderNo;//订单
    protected String sellShopId;//卖家id
    protected String aId;//活动id
    protected String goodsId;
    protected String periodsId;
    protected String paymentAmount;//付款金额
    protected int globalPay;//是否支付全部订单
    protected int isSupportBank;//是否支持银行卡支付 0：不支持；1：支持
    /**
     * Decides which of paymentNo or orderNo every pay request carries and, outside YI_YUAN_DUO_BAO
     * mode, whether status is polled by payment-slip list or by order detail.
     */
    protected boolean isUnderSingleOrder = false;//是否按付款单支付，否则按订单支付
    protected boolean isStartPaySuccess = true;//支付成功后是否打开支付成功界面
    protected ArrayList<OrderInfo> cartShopOrdersClearList;//购物车确认订单后清空的购物车
    protected boolean isGoodsFromTask;//是否需要完成夺宝任务
    /**
     * initViewAndData overwrites this with the intent extra, which is null unless
     * startActivityIndiana set it; checkPayOrder compares with ==, so null takes the same path as
     * DEFAULT.
     */
    protected PayTypeMode payTypeMode = PayTypeMode.DEFAULT;
    private AliPayApi aliPayApi;

    /**
     * Set by both the flipper's in-animation and the slide animators; while true, list clicks are
     * ignored and showUpAnim and showDownAnim do nothing, so a back() during an animation has no
     * effect.
     */
    private boolean isAniming = false;//是否正在动画
    private Timer codeTimer;//记时
    /**
     * Seconds left on the resend countdown; each tick shows the current value and then decrements
     * it, and endCodeTimer restores it to 60.
     */
    private int codeTimerSends = 60;//秒
    /**
     * Static, so it outlives this activity: a new PayActivity opened within 60 s of a successful
     * code send skips sending a fresh code in initPayListData. Before any send it is 0, so the
     * first difference is far above 60 s.
     */
    private static long lastSendPayCodeTime;
    /**
     * True until the first pay-list click or the first end of the flipper's in-animation; while
     * true, the end of that in-animation triggers showUpAnim, so a panel that opened straight onto
     * the bank page still slides in.
     */
    private boolean isIniting = true;
    /**
     * Set by the reply to the SMS-code request; the code box submits a complete code only while
     * this is true.
     */
    private boolean isSendBankPaySuccess = false;
    private boolean isSendWxAliPay = false;//是否已发起微信或支付宝支付
    private boolean isPaySuccess = false;//是否是支付成功了
    private IWXAPI weChatApi;

    /**
     * Incremented by checkPayOrder or requestIndCheckPay, reset to 0 by resetRetryCheckPayCount,
     * and pushed past the maximum by stopRetryCheckPayStatus.
     */
    private int checkPayStatusCount = 0;//检测了多少次
    /**
     * Cleared at the top of refreshUI by the reply to any task, not only status replies; while
     * set, checkPayStatus does nothing, so onResume and onPaySuccess arriving close together send
     * one request.
     */
    private boolean isCheckPayStatusRequesting = false;//是否正在检测支付状态
    /**
     * One shared instance is posted on viewFlipper's handler by reTryCheckPayStatus and removed by
     * resetRetryCheckPayCount and stopRetryCheckPayStatus, which is what lets a pending retry be
     * cancelled.
     */
    private Runnable reTryCheckPayStatusRunnable = new Runnable() {
        @Override
        public void run() {
            checkPayStatus();
        }
    };


    /**
     * Extra keys shared by the static launchers and initViewAndData; a value written under one key
     * and read under another silently falls back to the default passed to the getter.
     */
    private static final String EXTRA_PAY_METHOD_LIST_KEY = "payMethodList";
    private static final String EXTRA_PAYMENT_NO_KEY = "paymentNo";
    private static final String EXTRA_SELL_SHOP_ID_KEY = "sellShopId";
    private static final String EXTRA_PAYMENT_AMOUNT_KEY = "paymentAmount";
    private static final String EXTRA_ORDER_NO_KEY = "orderNo";
    private static final String EXTRA_AID_KEY = "aId";
    private static final String EXTRA_GOODS_ID_KEY = "goodsId";
    private static final String EXTRA_PERIODS_ID_KEY = "periodsId";
    private static final String EXTRA_ORDER_PAYMENT_REQUIRE_KEY = "globalPay";
    private static final String EXTRA_ORDER_PAYMENT_SUPPORT_BANK = "isSupportBank";
    private static final String EXTRA_IS_UNDER_SINGLE_ORDER_KEY = "isUnderSingleOrder";
    private static final String EXTRA_IS_START_PAY_SUCCESS_KEY = "isStartPaySuccess";
    private static final String EXTRA_CART_SHOP_ORDER_CLEAR_LIST_KEY = "cartShopOrderClearList";
    public static final String EXTRA_ORDER_GOODS_KEY = "isOrderGoods";//是否为订单界面的商品，需要完成夺宝任务
    private static final String EXTRA_PAY_TYPE_MODE_KEY = "payTypeMode";
    /**
     * Result code set by setResultPaySuccess; a later setResult in the same flow replaces it, as
     * happens in the order-detail case of refreshUI.
     */
    public static final int PAY_SUCCESS_RESULT = 200;//支付成功


    /**
     * Each id routes its server reply to one case of refreshUI.
     */
    private final int PAYMENT_LISTS_TASK_ID = 1001;//获取支付列表
    private final int ORDER_PAY_TASK_ID = 1003;//微信支付、阿里支付
    private final int ORDER_DETAIL_TASK_ID = 1004;//订单详情
    private final int ORDER_PAYMENT_ORDER_TASK_ID = 1005;//付款单情况
    private final int ORDER_PAY_BANK_TASK_ID = 1006;//获取银行发送短信
    private final int BANK_SURE_PAY_TASK_ID = 1007;//银行支付
    private final int HAS_PAYMENT_PASSWORD_TASK_ID = 1008;//验证是否有支付密码
    private final int IND_CHECK_PAY_TASK_ID = 1009;//通过支付单验证是否支付成功

    /**
     * Matched against the request code in onActivityResult.
     */
    private final int ALIPAY_REQUEST_CODE = 101;//支付宝支付
    private final int PAY_PASSWORD_SETTING_REQUEST_CODE = 102;//设置支付密码
    private final int APPEND_BANK_CARD_REQUEST_CODE = 103;//添加银行卡

    /**
     * Used as the pc_type of the synthetic bank entry appended by getDealPayMethodList; a click on
     * an item of this type starts the payment-password check instead of sending an SMS code.
     */
    private final String ADD_BANK_CODE = "addBank&App";//添加银行卡

    private PayMethod selectedPayMethod;//当前选中的支付对象

    public static void startActivityIndiana(Activity context, int requestCode, String paymentNo, String paymentAmount,
                                            String orderNo,
                                            String sellShopId, String goodsId,
                                            String periodsId, int isSupportBank) {
        // Launches in YI_YUAN_DUO_BAO mode with payment-slip numbering and no method list, so
        // initUI fetches the list and status is polled through IndianPageRestUsage.checkPay; no
        // aId or globalPay is sent, so globalPay reads as 0.
        context.startActivityForResult(new Intent(context, PayActivity.class).putExtra(EXTRA_PAY_TYPE_MODE_KEY, PayTypeMode.YI_YUAN_DUO_BAO)
                .putExtra(EXTRA_IS_UNDER_SINGLE_ORDER_KEY, true)
                .putExtra(EXTRA_PAYMENT_NO_KEY, paymentNo)
                .putExtra(EXTRA_PAYMENT_AMOUNT_KEY, paymentAmount)
                .putExtra(EXTRA_ORDER_NO_KEY, orderNo)
                .putExtra(EXTRA_SELL_SHOP_ID_KEY, sellShopId)
                .putExtra(EXTRA_GOODS_ID_KEY, goodsId)
                .putExtra(EXTRA_PERIODS_ID_KEY, periodsId)
                .putExtra(EXTRA_ORDER_PAYMENT_SUPPORT_BANK, isSupportBank)
                , requestCode);
    }


    public static void startActivity(Context context, ArrayList<PayMethod> payMethodList, String paymentNo,
                                     String paymentAmount, String orderNo,
                                     String sellShopId, String aId, int globalPay, int isSupportBank) {
        // Launches with a ready method list, so initUI skips the list request; it uses plain
        // startActivity, so no result reaches the caller.
        context.startActivity(new Intent(context, PayActivity.class)
                .putExtra(EXTRA_IS_UNDER_SINGLE_ORDER_KEY, true)//直接到支付界面
                .putExtra(EXTRA_PAY_METHOD_LIST_KEY, payMethodList)
                .putExtra(EXTRA_PAYMENT_NO_KEY, paymentNo)
                .putExtra(EXTRA_PAYMENT_AMOUNT_KEY, paymentAmount)
                .putExtra(EXTRA_ORDER_NO_KEY, orderNo)
                .putExtra(EXTRA_SELL_SHOP_ID_KEY, sellShopId)
                .putExtra(EXTRA_AID_KEY, aId)
                .putExtra(EXTRA_ORDER_PAYMENT_REQUIRE_KEY, globalPay)
                .putExtra(EXTRA_ORDER_PAYMENT_SUPPORT_BANK, isSupportBank));
    }

    /**
     * 从购物车过来的
     */
    public static void startActivityForResultClearCenter(Activity context, int requestCode, ArrayList<OrderInfo> cartShopOrdersClearList,
                                                         String paymentAmount, String orderNo,
                                                         String sellShopId, String aId, boolean isStartPaySuccess, int globalPay, int isSupportBank) {
        // Order-number mode for a cart checkout: no paymentNo is passed, the cart orders are
        // forwarded to PaySuccessActivity, and isStartPaySuccess decides whether a success page
        // opens at all.
        context.startActivityForResult(new Intent(context, PayActivity.class)
                        .putExtra(EXTRA_CART_SHOP_ORDER_CLEAR_LIST_KEY, cartShopOrdersClearList)
                        .putExtra(EXTRA_IS_UNDER_SINGLE_ORDER_KEY, false)//选择支付方式
                        .putExtra(EXTRA_PAYMENT_AMOUNT_KEY, paymentAmount)
                        .putExtra(EXTRA_ORDER_NO_KEY, orderNo)
                        .putExtra(EXTRA_SELL_SHOP_ID_KEY, sellShopId)
                        .putExtra(EXTRA_AID_KEY, aId)
                        .putExtra(EXTRA_IS_START_PAY_SUCCESS_KEY, isStartPaySuccess)
                        .putExtra(EXTRA_ORDER_PAYMENT_REQUIRE_KEY, globalPay)
                        .putExtra(EXTRA_ORDER_PAYMENT_SUPPORT_BANK, isSupportBank),
                requestCode);
    }

    /**
     * 订单列表过来的
     */
    public static void startActivityForResultOrderList(Activity context, boolean isGoodsFromTask, int requestCode,
                                                       String paymentAmount, String orderNo,
                                                       String sellShopId, String aId, int globalPay, int isSupportBank) {
        // Order-number mode for an order from the order list; isGoodsFromTask is ORed into the
        // boolean argument of the method-list request.
        context.startActivityForResult(new Intent(context, PayActivity.class)
                        .putExtra(EXTRA_ORDER_GOODS_KEY, isGoodsFromTask)
                        .putExtra(EXTRA_IS_UNDER_SINGLE_ORDER_KEY, false)//选择支付方式
                        .putExtra(EXTRA_PAYMENT_AMOUNT_KEY, paymentAmount)
                        .putExtra(EXTRA_ORDER_NO_KEY, orderNo)
                        .putExtra(EXTRA_SELL_SHOP_ID_KEY, sellShopId)
                        .putExtra(EXTRA_AID_KEY, aId)
                        .putExtra(EXTRA_ORDER_PAYMENT_REQUIRE_KEY, globalPay)
                        .putExtra(EXTRA_ORDER_PAYMENT_SUPPORT_BANK, isSupportBank),
                requestCode);
    }

    public static void startActivityForResultOrderList(Fragment fragment, boolean isGoodsFromTask, int requestCode,
                                                       String paymentAmount, String orderNo,
                                                       String sellShopId, String aId, int globalPay, int isSupportBank) {
        // Same extras as the Activity overload, but started through the fragment, so the result is
        // delivered to the fragment's onActivityResult.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), PayActivity.class)
                        .putExtra(EXTRA_ORDER_GOODS_KEY, isGoodsFromTask)
                        .putExtra(EXTRA_IS_UNDER_SINGLE_ORDER_KEY, false)//选择支付方式
                        .putExtra(EXTRA_PAYMENT_AMOUNT_KEY, paymentAmount)
                        .putExtra(EXTRA_ORDER_NO_KEY, orderNo)
                        .putExtra(EXTRA_SELL_SHOP_ID_KEY, sellShopId)
                        .putExtra(EXTRA_AID_KEY, aId)
                        .putExtra(EXTRA_ORDER_PAYMENT_REQUIRE_KEY, globalPay)
                        .putExtra(EXTRA_ORDER_PAYMENT_SUPPORT_BANK, isSupportBank),
                requestCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from the WeChat or Alipay app hides the progress dialog left up by sendPayReq.
        if (selectedPayMethod != null && (selectedPayMethod.isNewweiPayType() || selectedPayMethod.isAliPayType())) {
            dismissProgressDialog();
        }
        // If a payment was handed to an SDK and no success callback has arrived, a status poll
        // starts, which also covers a return with no SDK callback at all.
        if (isSendWxAliPay && !isPaySuccess) {
            checkPayStatus();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Chains the add-bank flow: the password screen returns a password that starts
        // AppendBankCardActivity, and that screen returns the new PayMethod. A non-OK result, a
        // missing intent or an empty password ends the chain without any change.
        switch (requestCode) {
            case PAY_PASSWORD_SETTING_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String pwdStr = data.getStringExtra("paymentPassword");
                        if (!Util.isEmpty(pwdStr)) {
                            AppendBankCardActivity.startActivityForResult(this, APPEND_BANK_CARD_REQUEST_CODE, pwdStr);
                        }
                    }
                }
                break;
            case APPEND_BANK_CARD_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        PayMethod payMethod = (PayMethod) data.getSerializableExtra("payMethod");
                        if (payMethod != null && payMethodList != null) {
                            // The new card is appended, selected and shown on the bank page; no
                            // code is sent until the send button is tapped, because
                            // iniBankInfoAndSendCode only fills labels and flips the page. A null
                            // payMethodList drops the card.
                            payMethodList.add(payMethod);
                            selectedPayMethod = payMethod;
                            fillListData();
                            iniBankInfoAndSendCode();
                        }
                    }
                }
                break;
            case ALIPAY_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Alipay success reported through an activity result takes the same path as
                    // the SDK callback: mark as paid, then poll.
                    onPaySuccess();
                }
                break;
            default://nothing to do
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending status retry and cancels the countdown Timer, whose thread would
        // otherwise keep posting to sendCodeBtn, then stops receiving PayManager callbacks.
        resetRetryCheckPayCount();
        endCodeTimer();
        PayManager.getInstance().unRegister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // Views and intent extras must be read before the listeners and initUI, which use both.
        initViewAndData();
        initOnClickListener();
        initUI();
    }

    private void initViewAndData() {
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

        // Missing extras fall back to defaults: null for strings, lists and the mode, 0 for
        // globalPay, 1 (bank allowed) for isSupportBank, false for isUnderSingleOrder and
        // isGoodsFromTask, true for isStartPaySuccess.
        payMethodList = (List<PayMethod>) getIntent().getSerializableExtra(EXTRA_PAY_METHOD_LIST_KEY);
        paymentNo = getIntent().getStringExtra(EXTRA_PAYMENT_NO_KEY);
        globalPay = getIntent().getIntExtra(EXTRA_ORDER_PAYMENT_REQUIRE_KEY, 0);
        isSupportBank = getIntent().getIntExtra(EXTRA_ORDER_PAYMENT_SUPPORT_BANK, 1);
        orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO_KEY);
        sellShopId = getIntent().getStringExtra(EXTRA_SELL_SHOP_ID_KEY);
        aId = getIntent().getStringExtra(EXTRA_AID_KEY);
        goodsId = getIntent().getStringExtra(EXTRA_GOODS_ID_KEY);
        periodsId = getIntent().getStringExtra(EXTRA_PERIODS_ID_KEY);
        isUnderSingleOrder = getIntent().getBooleanExtra(EXTRA_IS_UNDER_SINGLE_ORDER_KEY, false);
        isStartPaySuccess = getIntent().getBooleanExtra(EXTRA_IS_START_PAY_SUCCESS_KEY, true);
        cartShopOrdersClearList = (ArrayList<OrderInfo>) getIntent().getSerializableExtra(EXTRA_CART_SHOP_ORDER_CLEAR_LIST_KEY);
        isGoodsFromTask = getIntent().getBooleanExtra(EXTRA_ORDER_GOODS_KEY, false);
        payTypeMode = (PayTypeMode) getIntent().getSerializableExtra(EXTRA_PAY_TYPE_MODE_KEY);
        paymentAmount = getIntent().getStringExtra(EXTRA_PAYMENT_AMOUNT_KEY);
    }

    private void initOnClickListener() {
        // Both close icons, one on each flipper page, open the same cancel-confirmation dialog as
        // the back key.
        findViewById(R.id.sendCodeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCodeClick();
            }
        });

        findViewById(R.id.payNameTxTView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayMethodClick();
            }
        });
        findViewById(R.id.selectCloseImgView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeClick();
            }
        });
        findViewById(R.id.enterCodeCloseImgView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeClick();
            }
        });
    }

    @Override
    public void initUI() {
        // With neither a payment-slip number nor an order number there is nothing to pay, so the
        // activity finishes at once with no transition animation.
        if (Util.isEmpty(paymentNo) && Util.isEmpty(orderNo)) {
            ToastUtil.showCenter(this, "付款单号或订单号为空");
            finish();
            //去掉默认的动画
            overridePendingTransition(0, 0);
        } else {
            // Paired with unRegister in onDestroy; the failure branch above never registers.
            PayManager.getInstance().register(this);
            weChatApi = WxPayApi.getInstance(this);
            aliPayApi = AliPayApi.getInstance();

            // Makes the window match the parent in both dimensions.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            initViewFlipper();

            sendCodeBtn.setText(SEND_CODE_TXT);
            // Starts the panel shifted down by its layout-params height, so it stays out of view
            // until showUpAnim moves it to 0.
            ViewHelper.setTranslationY(viewFlipper, viewFlipper.getLayoutParams().height);
            initSplitBoxKeyBoardView();
            initPayListView();

            // With no list passed in, the list arrives in refreshUI, which then calls
            // initPayListData.
            if (payMethodList == null || payMethodList.size() == 0) {
                //去请求支付方式列表
                requestPaymentList();
            } else {
                //初始化列表数据
                initPayListData();
            }

            // Records a page-view event tagged with the activity, goods and shop ids.
            IStatistics.getInstance(this).pageStatisticWithInDianProduct(VkerApplication.getInstance().getPageName(), "pv", "view",
                    aId, goodsId, sellShopId);
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        isCheckPayStatusRequesting = false;//可以进行下次请求
        switch (taskId) {
            case PAYMENT_LISTS_TASK_ID://付款方式
                dismissProgressDialog();
                if (msg.getIsSuccess()) {
                    payMethodList = (List<PayMethod>) msg.getObj();
                    initPayListData();
                } else {
                    // A failed list request slides the panel down, and the end of that animation
                    // exits.
                    back();
                }
                break;
            case ORDER_PAY_TASK_ID://获取微信、支付宝支付参数
                if (msg.getIsSuccess()) {
                    final PayOrder payOrder = (PayOrder) msg.getObj();
                    if (payOrder != null) {
                        // The progress dialog stays up after a handoff to an SDK; onResume or a
                        // pay callback hides it.
                        sendPayReq(payOrder);
                    } else {
                        //支付参数为空
                        dismissProgressDialog();
                    }
                } else {
                    dismissProgressDialog();
                }
                break;
            case ORDER_DETAIL_TASK_ID://根据订单获取支付状态
                // A failed or empty reply stops polling and hides the dialog; only an order
                // reported as unpaid schedules another try.
                OrderInfo orderInfo = null;
                if (msg.getIsSuccess()) {
                    orderInfo = (OrderInfo) msg.getObj();
                }
                EarnResultResponse tmpEarnResultResponse = null;
                if (orderInfo != null && orderInfo.getOther_info() != null &&
                        orderInfo.getOther_info().getZhuanType() != null
                        ) {
                    // The getXinshouzhuan data is passed on to the success page, or null when any
                    // object on the way to it is missing.
                    tmpEarnResultResponse = orderInfo.getOther_info().getZhuanType().getXinshouzhuan();
                }

                if (orderInfo != null) {
                    if (orderInfo.isOrderPayStatus()) {//支付成功状态
                        dismissProgressDialog();
                        if (isPaySuccess) {//已收到支付成功回调
                            if (isStartPaySuccess) {
                                goPaySuccessByOrderNo(orderInfo, tmpEarnResultResponse);
                            }
                            // goPaySuccessByOrderNo may already have set PAY_SUCCESS_RESULT, and
                            // the setResult below replaces it; inside this branch the order is
                            // paid, so the caller receives RESULT_OK with the order number in both
                            // sub-branches.
                            int resultCode = RESULT_CANCELED;
                            //根据订单支付状态设置结果
                            if (orderInfo.isOrderPayStatus()) {
                                resultCode = RESULT_OK;
                            } else if (orderInfo.isOrderUnPayStatus()) {
                                resultCode = RESULT_CANCELED;
                                ToastUtil.showCenter(this, "订单号:" + orderNo + " 状态异常");
                            }
                            setResult(resultCode, new Intent().putExtra(EXTRA_ORDER_NO_KEY, orderNo));
                            cancelBackDelay();
                        } else {
                            //未收到支付回调，但订单已支付
                            if (isStartPaySuccess) {
                                goPaySuccessByOrderNo(orderInfo, tmpEarnResultResponse);
                            }
                            setResult(RESULT_OK, new Intent().putExtra(EXTRA_ORDER_NO_KEY, orderNo));
                            cancelBackDelay();
                        }
                    } else {//未支付，进入轮询获取状态中
                        // An unpaid reply schedules another check 900 ms later while the count
                        // allows it.
                        reTryCheckPayStatus();
                    }
                } else {
                    resetRetryCheckPayCount();
                    dismissProgressDialog();
                }
                break;
            case ORDER_PAYMENT_ORDER_TASK_ID://获取付款单状态
                PaymentOrdersResponse paymentOrdersResponse = null;
                PaymentOrders paymentOrders = null;
                if (msg.getIsSuccess()) {
                    paymentOrdersResponse = (PaymentOrdersResponse) msg.getObj();
                    if (paymentOrdersResponse != null && paymentOrdersResponse.getDatalist() != null
                            && paymentOrdersResponse.getDatalist().size() != 0) {
                        // Only the first payment-slip entry decides the status; an empty or
                        // missing list counts as a failed check.
                        paymentOrders = paymentOrdersResponse.getDatalist().get(0);
                    }
                }
                EarnResultResponse tmpEarnResultResponse1 = null;
                if (paymentOrdersResponse != null) {
                    tmpEarnResultResponse1 = paymentOrdersResponse.getXinshouzhuan();
                }
                if (paymentOrders != null) {
                    // A positive getPsIdLong marks the slip as paid; the success page then opens
                    // if isStartPaySuccess, whether or not the SDK callback came first, followed
                    // by the delayed exit.
                    if (paymentOrders.getPsIdLong() > 0) {//支付成功状态
                        dismissProgressDialog();
                        if (isPaySuccess) {//已收到支付成功回调
                            if (isStartPaySuccess) {
                                goPaySuccessByPaymentNo(paymentOrdersResponse, tmpEarnResultResponse1);
                            }
                            cancelBackDelay();
                        } else {
                            //未收到支付回调，但付款单已支付
                            if (isStartPaySuccess) {
                                goPaySuccessByPaymentNo(paymentOrdersResponse, tmpEarnResultResponse1);
                            }
                            cancelBackDelay();
                        }
                    } else {//未支付，进入轮询获取状态中
                        reTryCheckPayStatus();
                    }
                } else {
                    resetRetryCheckPayCount();
                    dismissProgressDialog();
                }
                break;
            case ORDER_PAY_BANK_TASK_ID://银行支付发送验证码
                // The bank page is shown even when the code request failed, so the send button can
                // be tapped again; only success sets the submit flag, starts the countdown and
                // records the static send time.
                iniBankInfoAndSendCode();
                if (msg.getIsSuccess()) {
                    isSendBankPaySuccess = true;
                    startCodeTimer();
                    lastSendPayCodeTime = System.currentTimeMillis();
                } else {
                    isSendBankPaySuccess = false;
                }
                dismissProgressDialog();
                break;
            case BANK_SURE_PAY_TASK_ID://银行支付确认
                dismissProgressDialog();
                if (msg.getIsSuccess()) {
                    // Bank confirmation success goes through onPaySuccess, so it is checked by the
                    // same status poll as WeChat and Alipay.
                    onPaySuccess();
                }
                break;
            case HAS_PAYMENT_PASSWORD_TASK_ID://判断是否有支付密码
                if (msg.getIsSuccess()) {
                    String resultStr = (String) msg.getObj();
                    if (!Util.isEmpty(resultStr)) {
                        // A reply of "1" opens the password screen with 0, and any other non-empty
                        // reply with -1; in both cases the returned password continues in
                        // onActivityResult.
                        if ("1".equals(resultStr)) {
                            //有支付密码
                            PayPasswordSettingActivity.startActivityForResult(this,
                                    0, PAY_PASSWORD_SETTING_REQUEST_CODE);
                        } else {
                            //没支付密码
                            PayPasswordSettingActivity.startActivityForResult(this,
                                    -1, PAY_PASSWORD_SETTING_REQUEST_CODE);
                        }
                    } else {
                        ToastUtil.showCenter(this, "服务返回值为空");
                    }
                }

                dismissProgressDialog();
                break;
            case IND_CHECK_PAY_TASK_ID://获取付款单支付状态
                if (msg.getIsSuccess()) {
                    // Reached only in YI_YUAN_DUO_BAO mode; success sets PAY_SUCCESS_RESULT, opens
                    // the success page with no address, other info or getXinshouzhuan data, and
                    // exits after a delay, while a null body or failure stops polling.
                    CheckPayResponse checkPayResponse = (CheckPayResponse) msg.getObj();
                    if (checkPayResponse != null) {
                        if (checkPayResponse.isPaySuccess()) {//支付成功状态
                            dismissProgressDialog();
                            //支付成功
                            setResultPaySuccess();
                            PaySuccessActivity.startActivity(this, paymentAmount,
                                    cartShopOrdersClearList, paymentNo, orderNo, sellShopId, aId, null, goodsId, periodsId, null, null, payTypeMode
                            );
                            cancelBackDelay();
                        } else {//未支付，进入轮询获取状态中
                            reTryCheckPayStatus();
                        }
                    } else {
                        resetRetryCheckPayCount();
                        ToastUtil.showCenter(this, "支付状态检查失败");
                        dismissProgressDialog();
                    }
                } else {
                    resetRetryCheckPayCount();
                    dismissProgressDialog();
                }
                break;
            default://nothing to do
                break;
        }
    }

    private void setResultPaySuccess() {
        // Sets result 200 with no data; any setResult after it takes precedence.
        setResult(PAY_SUCCESS_RESULT);
    }

    private void goPaySuccessByPaymentNo(PaymentOrdersResponse paymentOrdersResponse, EarnResultResponse tmpEarnResultResponse) {
        // A non-empty getOrder_biz_detail_url opens that page in BaseWebViewActivity and sets no
        // result; otherwise the result becomes PAY_SUCCESS_RESULT and PaySuccessActivity receives
        // the slip's address and other info, either of which may be null.
        if (paymentOrdersResponse != null && !Util.isEmpty(paymentOrdersResponse.getOrder_biz_detail_url())) {
            startGroupPaySucceedPage(paymentOrdersResponse);
        } else {
            OrderOtherInfo orderOtherInfo = null;
            AddressInfo orderAddressInfo = null;
            if (paymentOrdersResponse != null) {
                orderOtherInfo = paymentOrdersResponse.getOther_info();
                orderAddressInfo = paymentOrdersResponse.getOrderAddressInfo();
            }
            //支付成功
            setResultPaySuccess();
            PaySuccessActivity.startActivity(this, paymentAmount,
                    cartShopOrdersClearList, paymentNo, orderNo,
                    sellShopId, aId, tmpEarnResultResponse, goodsId, periodsId, orderAddressInfo, orderOtherInfo, payTypeMode);
        }
    }

    private void goPaySuccessByOrderNo(OrderInfo orderInfo, EarnResultResponse tmpEarnResultResponse) {
        // The web page is used only for a group-buy order whose group status is in progress and
        // whose URL is not the empty string; otherwise this works like goPaySuccessByPaymentNo but
        // with the order's address and other info.
        if (orderInfo != null && orderInfo.isGroupbuyOrder() && orderInfo.isGroupbuyStatusProceed() && !"".equals(orderInfo.getGroupDetailUrl())) {
            startGroupPaySucceedPage(orderInfo);
        } else {
            OrderOtherInfo orderOtherInfo = null;
            AddressInfo orderAddressInfo = null;
            if (orderInfo != null) {
                orderOtherInfo = orderInfo.getOther_info();
                orderAddressInfo = orderInfo.getOrderAddressInfo();
            }
            //支付成功
            setResultPaySuccess();
            PaySuccessActivity.startActivity(this, paymentAmount,
                    cartShopOrdersClearList, paymentNo, orderNo,
                    sellShopId, aId, tmpEarnResultResponse, goodsId, periodsId, orderAddressInfo, orderOtherInfo, payTypeMode);
        }
    }

    /**
     * Sets the icon of each WeChat and Alipay entry and notes whether any other entry, a bank
     * card, exists.
     */
    private void initTitle() {
        boolean isExitsBank = false;

        if (payMethodList != null && payMethodList.size() != 0) {
            for (PayMethod payMethod : payMethodList) {
                if (payMethod.isNewweiPayType()) {
                    payMethod.setResId(R.drawable.icon_we_chat_pay_logo);
                } else if (payMethod.isAliPayType()) {
                    payMethod.setResId(R.drawable.icon_ali_pay_logo);
                } else {
                    isExitsBank = true;
                }
            }
        }

        // The title and tip change only when a show-tips task exists and bank payment is allowed;
        // in all other cases the layout's own text stays.
        if (VkerApplication.getInstance().getShowTipsTask() != null && isSupportBank == 1) {
            if (isExitsBank) {
                paymentTitleTxtView.setText("选择银行卡");
                paymentTipTxtView.setVisibility(View.GONE);
            } else {
                //没绑定银行卡
                paymentTitleTxtView.setText("绑定银行卡");
                if (VkerApplication.getInstance().getShowTipsTask() != null) {//任务说明使用任务提示
                    paymentTipTxtView.setVisibility(View.VISIBLE);
                } else {
                    paymentTipTxtView.setVisibility(View.GONE);
                }
            }
        }
    }

    private void startGroupPaySucceedPage(PaymentOrdersResponse paymentOrdersResponse) {
        // Opens the URL with the share button hidden and the more menu shown; the two overloads
        // differ only in where the URL comes from.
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

    private void sendPayReq(final PayOrder payOrder) {
        // Hands server-signed parameters to the SDK chosen by selectedPayMethod; isSendWxAliPay
        // marks the handoff so onResume polls for a result, and a bank method or a missing
        // selection only hides the dialog.
        if (selectedPayMethod != null) {
            if (selectedPayMethod.isNewweiPayType()) {
                // The WeChat request is built and sent on a new thread, so isSendWxAliPay is set
                // from that thread after sendReq returns.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PayReq request = new PayReq();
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
                        //加载提示由支付回调或返回页面时隐藏
                    }
                }).start();
            } else if (selectedPayMethod.isAliPayType()) {
                aliPayApi.pay(this, payOrder.getPayinfo());
                isSendWxAliPay = true;
                //加载提示由支付回调或返回页面时隐藏
            } else {
                dismissProgressDialog();
            }
        } else {
            ToastUtil.showCenterForBusiness(this, "没有选择支付方式");
            dismissProgressDialog();
        }
    }

    private void initSplitBoxKeyBoardView() {
        // The custom keypad edits the code box directly, because initViewFlipper disables the
        // system keyboard for it.
        customKeyBoardView.setClickKeyBoardListener(new CustomKeyBoardView.ClickKeyBoardListener() {
            @Override
            public void changeVaule(String text, boolean isDelete) {
                if (isDelete) {
                    splitBoxEditTxt.delLastChar();
                } else {
                    splitBoxEditTxt.appendTxt(text);
                }
            }
        });

        splitBoxEditTxt.setOnTextWatcherListener(new SplitBoxEditText.OnTextWatcherListener() {
            @Override
            public void afterTextChanged(String text) {
                // Submits automatically once every box is filled, for example on the sixth digit
                // of a six-box field; a partial or cleared code does nothing.
                if (!Util.isEmpty(text) && text.length() == splitBoxEditTxt.getBoxCount()) {
                    if (isSendBankPaySuccess) {
                        requestSurePay();
                    } else {
                        ToastUtil.showCenterForBusiness(PayActivity.this, "请先获取验证码");
                    }
                }
            }
        });
    }

    private void initPayListView() {
        payMethodListAdapter = new PayMethodListAdapter(this);
        payMethodListView.setAdapter(payMethodListAdapter);
        payMethodListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks count only on the list page while no animation runs; any counted click
                // also ends isIniting, so later in-animation ends do not slide the panel up again.
                if (!isAniming && viewFlipper.getDisplayedChild() == SELECT_PAY_METHOD_INDEX) {
                    isIniting = false;
                    PayMethod payMethod = payMethodListAdapter.getItem(position);
                    if (payMethod != null) {
                        // Choosing a method drops any pending status retry and forgets an earlier
                        // WeChat or Alipay handoff, so onResume will not poll for the previous
                        // choice.
                        resetRetryCheckPayCount();
                        isSendWxAliPay = false;
                        selectedPayMethod = payMethod;
                        if (payMethod.isNewweiPayType()) {
                            // Without the WeChat app nothing is requested, though the selection
                            // has already changed.
                            if (WxPayApi.getInstance(PayActivity.this).isWXAppInstalled()) {
                                requestWeChatPay();
                            } else {
                                ToastUtil.showCenterForBusiness(PayActivity.this, "请先安装微信");
                            }
                        } else if (payMethod.isAliPayType()) {
                            requestAliPay();
                        } else {
                            // The synthetic entry starts the password and add-card chain, first
                            // dismissing and clearing a shown showtips guide; a real bank card
                            // requests an SMS code, and the reply flips to the bank page.
                            if (ADD_BANK_CODE.equals(payMethod.getPc_type())) {//添加银行卡，
                                if (showtips != null && showtips.isShown()) {//点击该选项就隐藏新手提示
                                    showtips.dismissView();
                                    showtips = null;
                                }
                                requestHasPaymentPassword();
                            } else {
                                sendCode();
                            }
                        }
                    }
                }
            }
        });
    }

    private void initPayListData() {
        // With bank payment allowed and no show-tips task, the entry marked isLastBank is
        // preselected, so the panel opens on the bank page instead of the list.
        if (isSupportBank == 1 && VkerApplication.getInstance().getShowTipsTask() == null) {
            for (PayMethod payMethod : payMethodList) {
                if (payMethod.isLastBank()) {//从支付列表直接进入支付界面
                    selectedPayMethod = payMethod;
                    break;
                }
            }
        }

        if (selectedPayMethod != null) {
            // Example: a code sent 20 s ago by an earlier PayActivity gives 20000 ms, below 60000,
            // so no new code is requested; the bank page appears after 500 ms and the countdown
            // restarts from 60 s.
            if (Math.abs(lastSendPayCodeTime - System.currentTimeMillis()) >= (60 * 1000)) {
                //发送验证码
                sendCode();
            } else {
                payMethodListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iniBankInfoAndSendCode();
                        startCodeTimer();
                    }
                }, 500);
            }
        } else {
            // Waits for the first layout so getMeasuredHeight holds a real value when showUpAnim
            // animates from it; the listener removes itself, so it runs once.
            payMethodListView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    payMethodListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    showUpAnim();
                }
            });
        }

        // Runs in both branches, so the list is filled even when the bank page is shown first.
        fillListData();
    }

    private void fillListData() {
        // Rebuilds the adapter's data from getDealPayMethodList on every call, so an entry added
        // to payMethodList appears after the next call.
        initTitle();
        payMethodListAdapter.getDataList().clear();
        payMethodListAdapter.getDataList().addAll(getDealPayMethodList());
        payMethodListAdapter.notifyDataSetChanged();

        // Decided by the source list alone, so it runs even when the adapter holds the synthetic
        // bank entry.
        if (payMethodList == null || payMethodList.size() == 0) {
            addGuideView((char) 3, false);
        }
    }

    private void iniBankInfoAndSendCode() {
        // Only fills the card name and phone labels and flips to the bank page; it sends no
        // request, and a null selection leaves the screen unchanged.
        if (selectedPayMethod != null) {
            payNameTxTView.setText(selectedPayMethod.getName());
            phoneTxtView.setText(selectedPayMethod.getPhone());
            if (viewFlipper.getDisplayedChild() != BANK_PAY_INDEX) {
                viewFlipper.setDisplayedChild(BANK_PAY_INDEX);
            }
        }
    }

    private void requestHasPaymentPassword() {
        // The reply goes to the HAS_PAYMENT_PASSWORD_TASK_ID case, which opens the password
        // screen.
        showProgressDialog();
        PaymentPasswordRestUsage.hasPaymentPassword(HAS_PAYMENT_PASSWORD_TASK_ID, getIdentification(), this);
    }

    private void requestPaymentList() {
        showProgressDialog();
        // The boolean argument is true when the order comes from a task or a show-tips task
        // exists.
        OrderRestUsage.orderBuyerPaymentLists(PAYMENT_LISTS_TASK_ID, getIdentification(), this,
                globalPay, paymentNo, orderNo, isGoodsFromTask || VkerApplication.getInstance().getShowTipsTask() != null, getPayModule(), sellShopId);
    }

    private void requestOrderDetail() {
        showProgressDialog();
        OrderRestUsage.orderBuyerDetail(ORDER_DETAIL_TASK_ID, getIdentification(), this, orderNo, sellShopId);
    }

    private void requestPaymentOrderList() {
        showProgressDialog();
        OrderRestUsage.orderPaymentOrderList(ORDER_PAYMENT_ORDER_TASK_ID, getIdentification(), this, paymentNo);
    }

    private void requestIndCheckPay() {
        // Counts itself because checkPayOrder returns before its own increment in this mode.
        checkPayStatusCount++;
        showProgressDialog();
        IndianPageRestUsage.checkPay(this, IND_CHECK_PAY_TASK_ID, getIdentification(), paymentNo);
    }

    private void requestWeChatPay() {
        showProgressDialog();
        String paymentNoStr = null;
        String orderNoStr = null;
        // Exactly one of paymentNo and orderNo is sent, picked by isUnderSingleOrder, and the
        // other stays null; sellShopId fills two arguments, and the WeChat app id comes from the
        // app config.
        if (isUnderSingleOrder) {
            paymentNoStr = paymentNo;
        } else {
            orderNoStr = orderNo;
        }
        OrderRestUsage.orderWeChatAliPay(ORDER_PAY_TASK_ID, getIdentification(), this,
                selectedPayMethod.getId(), selectedPayMethod.getPc_type(), selectedPayMethod.getName(), paymentNoStr, orderNoStr
                , paymentAmount,
                sellShopId, sellShopId, VkerApplication.getInstance().getConfig().getWxPayAPPID(), getPayModule());
    }

    private void requestAliPay() {
        showProgressDialog();
        String paymentNoStr = null;
        String orderNoStr = null;
        if (isUnderSingleOrder) {
            paymentNoStr = paymentNo;
        } else {
            orderNoStr = orderNo;
        }
        // Same request as requestWeChatPay, but with null in place of the WeChat app id.
        OrderRestUsage.orderWeChatAliPay(ORDER_PAY_TASK_ID, getIdentification(), this,
                selectedPayMethod.getId(), selectedPayMethod.getPc_type(), selectedPayMethod.getName(), paymentNoStr, orderNoStr
                , paymentAmount,
                sellShopId, sellShopId, null, getPayModule());
    }

    private void requestBankPay() {
        showProgressDialog();
        String paymentNoStr = null;
        String orderNoStr = null;
        if (isUnderSingleOrder) {
            paymentNoStr = paymentNo;
        } else {
            orderNoStr = orderNo;
        }
        // Asks the server to start a bank payment and send the SMS code; the reply is handled in
        // the ORDER_PAY_BANK_TASK_ID case.
        OrderRestUsage.orderBankPay(ORDER_PAY_BANK_TASK_ID, getIdentification(), this,
                selectedPayMethod.getId(), selectedPayMethod.getPc_type(), selectedPayMethod.getName(), paymentNoStr, orderNoStr, paymentAmount, sellShopId, sellShopId,
                selectedPayMethod.getPro_id(), selectedPayMethod.getName(), selectedPayMethod.getPc_name(), getPayModule());
    }

    private void requestSurePay() {
        showProgressDialog();
        String paymentNoStr = null;
        String orderNoStr = null;
        if (isUnderSingleOrder) {
            paymentNoStr = paymentNo;
        } else {
            orderNoStr = orderNo;
        }
        // Sends the typed code for whichever of the slip or the order the code was requested for,
        // chosen again by isUnderSingleOrder.
        OrderRestUsage.orderSurePay(BANK_SURE_PAY_TASK_ID,
                getIdentification(), this, paymentNoStr, orderNoStr, splitBoxEditTxt.getText(), getPayModule());
    }

    private void sendCode() {
        // The button text equals SEND_CODE_TXT only while no countdown runs, since each tick
        // replaces it with a spanned string and endCodeTimer restores it; taps during the
        // countdown are ignored.
        if (SEND_CODE_TXT.equals(sendCodeBtn.getText().toString())) {
            requestBankPay();
        }
    }

    private void startCodeTimer() {
        // Cancels any running countdown first, so two timers never tick together.
        endCodeTimer();
        codeTimer = new Timer();
        // Ticks every 1000 ms starting at once on the Timer thread, and each tick posts the UI
        // update to sendCodeBtn. Trace: the first tick shows 60s and leaves 59; the tick that
        // shows 1s leaves 0 and calls endCodeTimer, so 60 ticks span about 59 s.
        codeTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                sendCodeBtn.post(new Runnable() {
                    @Override
                    public void run() {
                        String txt = SEND_CODE_TXT + "\n" + codeTimerSends + "s";
                        SpannableString txtSpan = new SpannableString(txt);
                        // Only the newline and the seconds get the 20-pixel size; the label keeps
                        // the button's own size.
                        txtSpan.setSpan(new AbsoluteSizeSpan(20), SEND_CODE_TXT.length(), txt.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sendCodeBtn.setText(txtSpan);
                        codeTimerSends--;
                        if (codeTimerSends <= 0) {
                            endCodeTimer();
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    private void endCodeTimer() {
        // Resets the text and the seconds even when no timer runs, which makes sendCode accept the
        // next tap.
        sendCodeBtn.setText(SEND_CODE_TXT);
        codeTimerSends = 60;
        if (codeTimer != null) {
            codeTimer.cancel();
            codeTimer = null;
        }
    }

    private void initViewFlipper() {
        splitBoxEditTxt.setDisableSystemKeyboard(true);//禁用软键盘

        // Only when the layout gives the flipper an in-animation does its end drive the first
        // showUpAnim; without one, only the layout listener in initPayListData calls showUpAnim.
        if (viewFlipper.getInAnimation() != null) {
            viewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAniming = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAniming = false;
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

    private void showUpAnim() {
        // Slides the flipper from its measured height to 0 while fading bgView from 0 to 1 over
        // 500 ms; the flipper is made visible when the animation starts.
        if (!isAniming) {
            ObjectAnimator viewFlipperObjAnim = ObjectAnimator.ofFloat(viewFlipper, "translationY",
                    new float[]{viewFlipper.getMeasuredHeight(), 0});
            ObjectAnimator bgObjAnim = ObjectAnimator.ofFloat(bgView, "alpha", new float[]{0, 1});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(viewFlipperObjAnim, bgObjAnim);
            animatorSet.setDuration(500);
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isAniming = true;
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

    private void showDownAnim() {
        // The reverse slide and fade; its end exits through exitByPayNotClearCenter, so every
        // back() path finishes only after the 500 ms animation.
        if (!isAniming) {
            ObjectAnimator viewFlipperObjAnim = ObjectAnimator.ofFloat(viewFlipper, "translationY",
                    new float[]{0, viewFlipper.getMeasuredHeight()});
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


    private List<PayMethod> getDealPayMethodList() {
        // Copies payMethodList and, when bank payment is allowed, appends one synthetic entry of
        // type ADD_BANK_CODE. Example: [WeChat, Alipay, card] with isSupportBank 1 gives four
        // entries, the last named 添加银行卡 with -1 as its first constructor argument; [WeChat,
        // Alipay] gives three, the last with the bank icon.
        List<PayMethod> newPayMethodList = new ArrayList<PayMethod>();
        boolean isExitsBank = false;
        if (payMethodList != null && payMethodList.size() != 0) {
            for (PayMethod payMethod : payMethodList) {
                if (payMethod.isNewweiPayType()) {
                    payMethod.setResId(R.drawable.icon_we_chat_pay_logo);
                } else if (payMethod.isAliPayType()) {
                    payMethod.setResId(R.drawable.icon_ali_pay_logo);
                } else {
                    isExitsBank = true;
                }
                newPayMethodList.add(payMethod);
            }
        }
        if (isSupportBank == 1) {//支持银行支付，在列表末尾添加银行卡选项
            if (isExitsBank) {
                newPayMethodList.add(new PayMethod(-1, "添加银行卡", ADD_BANK_CODE));
            } else {
                String s;
                // The name of the appended entry depends on whether a show-tips task exists.
                if (VkerApplication.getInstance().getShowTipsTask() != null) {//任务说明使用任务提示
                    s = "绑定银行卡";
                } else {
                    s = "银行卡支付";
                }
                newPayMethodList.add(new PayMethod(R.drawable.icon_bank_pay_logo, s, ADD_BANK_CODE));
            }
        }
        return newPayMethodList;
    }

    private void showCloseTipDialog() {
        D.showCustomHorizontal(this, "提示", "确定要取消支付这笔订单吗？", "确定",
                "继续支付", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only BUTTON_NEGATIVE cancels: it records a cancel event and stops the
                        // countdown, then in payment-slip mode opens the order detail page before
                        // a delayed exit, and otherwise slides the panel down. Any button
                        // dismisses the dialog.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            IStatistics.getInstance(PayActivity.this).pageStatistic("orderconfirm",
                                    "cancel", "tap");
                            endCodeTimer();
                            if (isUnderSingleOrder) {
                                //跳转到订单详情
                                BuyerOrderInfoDetailActivity.startActivity(PayActivity.this,
                                        orderNo, sellShopId);
                                cancelBackDelay();
                            } else {
                                back();
                            }
                        }
                        dialog.dismiss();
                    }
                });
    }

    private void cancelBack() {
        // The delayed success and cancel paths exit through exitByPay, while the slide-down path
        // uses exitByPayNotClearCenter below.
        VkerApplication.getInstance().exitByPay();
    }

    private void cancelBackNotClearCenter() {
        VkerApplication.getInstance().exitByPayNotClearCenter();
    }

    private void cancelBackDelay() {
        // Posts the exit 700 ms later on viewFlipper's handler, after the caller has started the
        // next screen and set the result.
        viewFlipper.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelBack();
            }
        }, 700);
    }

    private String getPayModule() {
        // Always null, so every request sends null as its module argument.
        return null;
    }

    private void back() {
        showDownAnim();
    }

    /**
     * 支付类型模式
     */
    public enum PayTypeMode {
        /**
         * Passed through the intent as a serializable extra and forwarded to PaySuccessActivity;
         * here only YI_YUAN_DUO_BAO changes behaviour, in checkPayOrder.
         */
        YI_YUAN_DUO_BAO, DEFAULT
    }

    public void sendCodeClick() {
        sendCode();
    }

    public void selectPayMethodClick() {
        // Tapping the card name clears the typed code, stops the countdown and shows the list;
        // isSendBankPaySuccess keeps its value.
        splitBoxEditTxt.setText("");
        endCodeTimer();
        viewFlipper.setDisplayedChild(SELECT_PAY_METHOD_INDEX);
    }

    public void closeClick() {
        showCloseTipDialog();
    }

    private void checkPayStatus() {
        // The progress dialog is shown only for the first request of a poll, when the count is 0;
        // the requesting flag drops overlapping calls until refreshUI clears it.
        if (!isCheckPayStatusRequesting) {
            if (checkPayStatusCount == 0) {
                showProgressDialog();
            }
            isCheckPayStatusRequesting = true;
            checkPayOrder();
        }
    }

    private void reTryCheckPayStatus() {
        // Replaces any pending retry with one 900 ms later while the count is at most the maximum;
        // past it, only the dialog is hidden and the count is kept, so a later onResume check
        // sends one more request that is not retried.
        if (checkPayStatusCount <= MAX_CHECK_PAY_STATUS_COUNT) {
            viewFlipper.removeCallbacks(reTryCheckPayStatusRunnable);
            viewFlipper.postDelayed(reTryCheckPayStatusRunnable, 900);
        } else {
            dismissProgressDialog();
        }
    }

    private void resetRetryCheckPayCount() {
        // Used when a check fails or a new method is chosen; the next checkPayStatus starts a
        // fresh poll and shows the dialog again.
        viewFlipper.removeCallbacks(reTryCheckPayStatusRunnable);
        checkPayStatusCount = 0;
    }

    private void stopRetryCheckPayStatus() {
        // Setting the count to max + 1 makes the next reTryCheckPayStatus give up; a request
        // already sent still reaches refreshUI and can still report success.
        checkPayStatusCount = MAX_CHECK_PAY_STATUS_COUNT + 1;
        viewFlipper.removeCallbacks(reTryCheckPayStatusRunnable);
    }

    private void checkPayOrder() {
        // YI_YUAN_DUO_BAO checks the payment slip through IndianPageRestUsage; other modes use the
        // payment-slip list when isUnderSingleOrder and the order detail otherwise.
        if (payTypeMode == PayTypeMode.YI_YUAN_DUO_BAO) {
            requestIndCheckPay();
            return;
        }
        checkPayStatusCount++;
        if (isUnderSingleOrder) {
            requestPaymentOrderList();
        } else {
            requestOrderDetail();
        }
    }

    @Override
    public void onPaySuccess() {
        // Success from an SDK, from Alipay's activity result or from bank confirmation is followed
        // by a server status poll before any success page opens.
        isPaySuccess = true;
        checkPayStatus();
    }

    @Override
    public void onPayCancel() {
        // Cancel, error and not-paid all hide the dialog and stop retries; isSendWxAliPay stays
        // set, so onResume still sends one status check.
        dismissProgressDialog();
        stopRetryCheckPayStatus();
    }

    @Override
    public void onPayError(String errMsg, int errCode) {
        // The toast shows the SDK message and code joined by a space.
        ToastUtil.showCenterForBusiness(PayActivity.this, errMsg + " " + errCode);
        dismissProgressDialog();
        stopRetryCheckPayStatus();
    }

    @Override
    public void onNotPay(int type) {
        dismissProgressDialog();
        stopRetryCheckPayStatus();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showCloseTipDialog();
            return true;
        }
        // The back key shows the cancel dialog; other keys pass to the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
