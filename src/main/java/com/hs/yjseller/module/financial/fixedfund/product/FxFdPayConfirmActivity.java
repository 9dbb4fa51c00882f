/*
 * Confirms the purchase of shares in a fixed-term product identified by pid. onCreate reads pid
 * and an optional quantity, then requests the page details; refreshUI routes each response by
 * request id to fill in the header, price, balance, coupon and totals. Tapping confirm opens the
 * payment-password screen, and an OK result with a password sends the investment. If the pay call
 * fails with code 900017, a charge page opens, and a "success" result from it retries the payment
 * and reloads the balance. The coupon fields are shared by the page load, coupon selection,
 * display and the pay request.
 */
package com.hs.yjseller.module.financial.fixedfund.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.CouponData;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.FxFdRestUsage;
import com.hs.yjseller.icenter.bank.PayPasswordSettingActivity;
import com.hs.yjseller.icenter.cardpack.CouponsManagerActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.financial.fixedfund.FxFdBaseActivity;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.wellatra.library.net.bean.model.GetAvaliableCash;
import com.wellatra.library.net.bean.model.GetChargeUrl;
import com.wellatra.library.net.bean.model.GetInvestConfirmDetail;
import com.wellatra.library.net.bean.model.Invest;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdChargeVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.PayComPageVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.PayComfirmVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.PayInvestVo;

import java.text.DecimalFormat;

public class FxFdPayConfirmActivity extends FxFdBaseActivity implements
        View.OnClickListener {

    /**
     * This key is read from the payment-password screen's result in onActivityResult.
     */
    public static final String EXTRA_PAYMENT_PASSWORD = "paymentPassword";
    private static final String EXTRA_PID = "pid";
    private static final String EXTRA_QUANTITY = "quantity";
    private static final String EXTRA_RESULT_MSG = "resultMsg";

    /**
     * These request ids are passed to FxFdRestUsage and come back as the protocol value in
     * refreshUI, which picks the handling branch.
     */
    private final int REQ_ID_CONFIRM_PAGE_DETAIL = 1002;
    private final int REQ_ID_CONFIRM_PAY = 1003;
    private final int REQ_ID_CHARGE_URL = 1004;
    private final int REQ_ID_AVAIL_CASH = 1005;

    /**
     * These request codes are given to the startActivityForResult calls and matched in
     * onActivityResult.
     */
    private final int REQUEST_CODE_PAYMENT_SETTING = 101;
    private final int REQUEST_CODE_SELECT_COUPON = 102;
    private final int REQUEST_CODE_CHARGE = 103;

    private ScrollView contentView;
    private TextView illustrateTxtView;
    private TextView profitTxtView;
    private TextView tipsTxtView;
    private TextView orderPriceTxtView;
    private TextView cardTxtView;
    private TextView cardTxtView2;
    private TextView accountBalanceTxtView;
    private ImageView rightImgView;
    private RelativeLayout cardReLay;
    private TextView payTxtView;
    private TextView confirmTxtView;

    String pid;// 产品id
    double quantity;// 购买份数

    private double price;// 产品单价
    private double minQuantity;// 最少投资份额
    private double account;// 账户总余额
    private double profit;// 利润
    private CouponData coupon;//默认优惠券

    private String couponType;//优惠券类型
    private String couponAmount;//优惠券金额
    private String couponCode;//优惠券码
    private double couponMoney;//优惠券金额(若优惠券类型为现金券，则需计算收益)

    public static void startActivity(Context context, String pid) {
        Intent intent = new Intent(context, FxFdPayConfirmActivity.class);
        intent.putExtra(EXTRA_PID, pid);
        context.startActivity(intent);
    }

    /**
     * This overload supplies a share count. The pid-only overload leaves quantity at 0, and
     * initPageInfo then falls back to the server's minimum share.
     */
    public static void startActivity(Context context, String pid, double quantity) {
        Intent intent = new Intent(context, FxFdPayConfirmActivity.class);
        intent.putExtra(EXTRA_PID, pid).putExtra(EXTRA_QUANTITY, quantity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fxfd_pay_confirm);
        pid = getIntent().getStringExtra(EXTRA_PID);
        // The default is 0 when no quantity extra was sent.
        quantity = getIntent().getDoubleExtra(EXTRA_QUANTITY, 0);
        if (Util.isEmpty(pid)) {
            ToastUtil.showCenter(this, "pid为空");
            finish();
        }

        contentView = (ScrollView) findViewById(R.id.contentView);
        illustrateTxtView = (TextView) findViewById(R.id.illustrateTxtView);
        profitTxtView = (TextView) findViewById(R.id.profitTxtView);
        tipsTxtView = (TextView) findViewById(R.id.tipsTxtView);
        orderPriceTxtView = (TextView) findViewById(R.id.orderPriceTxtView);
        cardTxtView = (TextView) findViewById(R.id.cardTxtView);
        cardTxtView2 = (TextView) findViewById(R.id.cardTxtView2);
        accountBalanceTxtView = (TextView) findViewById(R.id.accountBalanceTxtView);
        rightImgView = (ImageView) findViewById(R.id.rightImgView);
        cardReLay = (RelativeLayout) findViewById(R.id.cardReLay);
        cardReLay.setOnClickListener(this);
        payTxtView = (TextView) findViewById(R.id.payTxtView);
        confirmTxtView = (TextView) findViewById(R.id.confirmTxtView);
        confirmTxtView.setOnClickListener(this);

        // The dialog stays up until the REQ_ID_CONFIRM_PAGE_DETAIL response, which dismisses it
        // whether or not the call succeeded.
        showProgressDialog();
        requestPageInfo();
    }

    private void requestPageInfo() {
        GetInvestConfirmDetail req = new GetInvestConfirmDetail();
        req.setPid(pid);
        // The share count is truncated to an int, so 2.7 is sent as 2. A launch without a quantity
        // sends 0 on this first request.
        req.setShares((int) quantity);
        req.setWid(GlobalHolder.getHolder().getUser().wid);
        FxFdRestUsage.investConfirmDetail(this, REQ_ID_CONFIRM_PAGE_DETAIL, getIdentification(), req);
    }

    private void requestPay() {
        showProgressDialog();
        Invest req = new Invest();
        req.setWid(GlobalHolder.getHolder().getUser().wid);
        req.setPid(pid);
        req.setShares("" + (int) quantity);
        // cardTxtView has text only after refreshCouponView has shown a coupon. This check
        // therefore sends coupon fields only when a coupon is selected.
        if (!Util.isEmpty(cardTxtView.getText().toString())) {//有优惠券id
            req.setCouponAmount(couponAmount);
            req.setCouponCode(couponCode);
            req.setCouponType(couponType);
        }
        FxFdRestUsage.requestPay(this, REQ_ID_CONFIRM_PAY, getIdentification(), req);
    }

    private void requestChargeUrl() {
        GetChargeUrl req = new GetChargeUrl();
        req.setWid(GlobalHolder.getHolder().getUser().wid);
        FxFdRestUsage.getChargeUrl(this, REQ_ID_CHARGE_URL, getIdentification(), req);
    }

    private void requestChargeMoney() {
        GetAvaliableCash req = new GetAvaliableCash();
        req.setWid(GlobalHolder.getHolder().getUser().wid);
        FxFdRestUsage.getAvaliableCash(this, REQ_ID_AVAIL_CASH, getIdentification(), req);
    }

    @Override
    public void refreshUI(int protocol, MSG msg) {
        super.refreshUI(protocol, msg, false);
        switch (protocol) {
            case REQ_ID_CONFIRM_PAGE_DETAIL:
                if (msg.getIsSuccess()) {
                    PayComPageVo pageInfo = (PayComPageVo) msg.getObj();
                    if (pageInfo != null) {
                        PictureInfo head = pageInfo.getHead();
                        initHeadView(head);

                        PayComfirmVo info = pageInfo.getInfo();
                        initPageInfo(info);
                        initContentView();
                        contentView.setVisibility(View.VISIBLE);
                    }
                }
                dismissProgressDialog();
                break;

            case REQ_ID_CONFIRM_PAY:
                if (msg.getIsSuccess()) {
                    PayInvestVo response = (PayInvestVo) msg.getObj();
                    if (response != null) {
                        String orderNo = Util.isEmptyString(response.getOrder_id());
                        FxFdProdDetailActivity.startActivity(this, orderNo);
                        // The detail screen starts first, and this screen finishes 1000 ms later
                        // through confirmTxtView's handler. The progress dialog is not dismissed
                        // in this branch.
                        confirmTxtView.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }else{
                        dismissProgressDialog();
                    }
                } else {
                    String code = msg.getCode();
                    // Code 900017 starts the charge flow. It uses the error response's segue when
                    // there is one, and otherwise issues a charge-URL request whose response opens
                    // the page.
                    if ("900017".equals(code)) {
                        FxFdChargeVo errorResponse = (FxFdChargeVo) msg.getErrorResponseObj();
                        if (errorResponse != null && errorResponse.getSegue() != null) {
                            dismissProgressDialog();
                            WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(this, null);
                            webViewNativeMethodController.segueAppSpecifiedPagesForResult(errorResponse.getSegue(), REQUEST_CODE_CHARGE);
                        } else {
                            // The dialog stays up until the REQ_ID_CHARGE_URL response dismisses
                            // it.
                            requestChargeUrl();
                        }
                    } else if ("900040".equals(code)) {
                        dismissProgressDialog();
                        finish();
                    }else{
                        dismissProgressDialog();
                    }
                }
                break;

            case REQ_ID_CHARGE_URL:
                if (msg.getIsSuccess()) {
                    FxFdChargeVo response = (FxFdChargeVo) msg.getObj();
                    if (response != null && response.getSegue() != null) {
                        WebViewNativeMethodController webViewNativeMethodController = new WebViewNativeMethodController(this, null);
                        webViewNativeMethodController.segueAppSpecifiedPagesForResult(response.getSegue(), REQUEST_CODE_CHARGE);
                    }
                }
                dismissProgressDialog();
                break;

            case REQ_ID_AVAIL_CASH:
                if (msg.getIsSuccess()) {
                    FxFdChargeVo response = (FxFdChargeVo) msg.getObj();
                    if (response != null) {
                        // This local variable shadows the field, so the parsed value is written
                        // through this.account.
                        String account = response.getValid_cash();
                        if (!Util.isEmpty(account)) {
                            this.account = Double.parseDouble(account);
                            accountBalanceTxtView.setText("¥"
                                    + new DecimalFormat("##0.00").format(this.account));
                        }
                    }
                }
                break;
        }
    }

    private void initHeadView(PictureInfo head) {
        if (head != null) {
            illustrateTxtView.setText(Html.fromHtml(Util.isEmptyString(head.getTitle())));
            profitTxtView.setText(Html.fromHtml(Util.isEmptyString(head.getSubtitle())));
            tipsTxtView.setText(Html.fromHtml(Util.isEmptyString(head.getDescript())));
        }
    }

    private void initPageInfo(PayComfirmVo info) {
        if (info != null) {
            // Each value is parsed as a float and widened to double, so "0.1" becomes about
            // 0.10000000149. The two-decimal formatting hides the difference.
            price = Util.isEmpty(info.getPrice()) ? 0 : Float.parseFloat(info.getPrice());
            account = Util.isEmpty(info.getCash()) ? 0 : Float.parseFloat(info.getCash());
            profit = Util.isEmpty(info.getProfit()) ? 0 : Float.parseFloat(info.getProfit());
            minQuantity = Util.isEmpty(info.getShare()) ? 0 : Float.parseFloat(info.getShare());
            // A non-positive quantity falls back to the minimum share. For example, a launch with
            // no quantity and a share of "100" buys 100 shares.
            if (quantity <= 0) {
                quantity = minQuantity;
            }
            this.coupon = info.getCouponObj();
            if (coupon != null) {
                couponAmount = coupon.getAmount();
                couponCode = coupon.getCouponSn();
                couponType = coupon.getEvery();
                // Only the "现金券" type becomes couponMoney. Other types leave it at 0, so nothing
                // is deducted from the payable amount.
                if ("现金券".equals(couponType)) {
                    couponMoney = Float.parseFloat(couponAmount);
                }
            }

        }
    }

    private void initContentView() {
        // The "##0.00" pattern always shows two decimals and at least one integer digit, so 0.5
        // becomes "¥0.50" and 1234.5 becomes "¥1234.50".
        accountBalanceTxtView.setText("¥"
                + new DecimalFormat("##0.00").format(account));
        refreshCouponView();
        refreshContentView();
    }

    /**
     * 显示优惠券信息
     */
    private void refreshCouponView() {
        rightImgView.setVisibility(View.VISIBLE);
        if (coupon == null) {
            cardTxtView.setText(null);
        } else {
            // The amount is truncated to a whole number for display, so "8.8" shows as 8元.
            cardTxtView.setText(Html.fromHtml("<font color='#666666'>您已选择一张</font><font color='#f84e37'>"
                    + (int) Float.parseFloat(couponAmount) + "元</font><font color='#666666'>收益券</font>"));
        }
    }

    /**
     * 刷新界面
     */
    private void refreshContentView() {
        // The order price is quantity × price, and the payable amount subtracts couponMoney. For
        // example, 3 shares at 100.0 with a 10 cash coupon show ¥300.00 and ¥290.00.
        orderPriceTxtView.setText("¥"
                + new DecimalFormat("##0.00").format(quantity * price));
        payTxtView.setText("¥"
                + new DecimalFormat("##0.00").format(quantity * price - couponMoney));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PAYMENT_SETTING:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String password = data.getStringExtra(EXTRA_PAYMENT_PASSWORD);
                    // An OK result with an empty password closes this screen without paying.
                    if (TextUtils.isEmpty(password)) {
                        finish();
                    } else {
                        requestPay();
                    }
                }
                break;

            case REQUEST_CODE_SELECT_COUPON:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // A null coupon leaves the previous selection and totals unchanged.
                    coupon = (CouponData) data.getSerializableExtra("returnCoupon");
                    if (coupon != null) {
                        couponAmount = coupon.getAmount();
                        couponCode = coupon.getCouponSn();
                        couponType = coupon.getEvery();
                        // couponMoney is reset first, so switching from a cash coupon to another
                        // type removes the earlier deduction.
                        couponMoney = 0;
                        if ("现金券".equals(couponType)) {
                            couponMoney = Float.parseFloat(couponAmount);
                        }
                        refreshCouponView();
                        refreshContentView();
                    }
                }
                break;

            case REQUEST_CODE_CHARGE:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String rep = data.getStringExtra(EXTRA_RESULT_MSG);
                    if ("success".equals(rep)) {
                        // After a successful charge, the payment is retried and the balance is
                        // refetched. The two requests are sent one after another without waiting,
                        // and their responses are handled separately in refreshUI.
                        requestPay();
                        requestChargeMoney();
                    } else if ("failed".equals(rep)) {
                        ToastUtil.showCenterForBusiness(this, "充值失败");
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cardReLay:
                // The coupon screen receives pid and the truncated share count, both as strings.
                CouponsManagerActivity.startActivityForResult(this, REQUEST_CODE_SELECT_COUPON, "" + pid, "" + (int)quantity);
                break;

            case R.id.confirmTxtView:
                BaseSegueParams baseSegueParams = new BaseSegueParams();
                baseSegueParams.setPid(pid);
                IStatistics.getInstance(this).pageStatisticWithSegue(VkerApplication.getInstance().getPageName(), "confirm", "tap", baseSegueParams);
                // The result returns under REQUEST_CODE_PAYMENT_SETTING. A non-empty password then
                // triggers requestPay.
                PayPasswordSettingActivity.startActivityForResult(this, 0, REQUEST_CODE_PAYMENT_SETTING);
                break;
        }
    }
}
