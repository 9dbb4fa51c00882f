/*
 * Runs a cash-withdrawal screen in one of two flows chosen by the entrance-type extra: 0 for a
 * balance withdrawal through the finance endpoints, 1 for a fixed-fund withdrawal through the FxFd
 * endpoints. Each network call carries a task id, and refreshUI dispatches the response by that
 * id. Screens opened for a result (card binding, payment password, branch list) come back through
 * onActivityResult, keyed by request code. The balance flow runs bank card, then pre-withdrawal,
 * then password, then apply, then a success dialog; the fixed-fund flow runs card info, then
 * validation, then password, then withdrawCash, then the record screen. Along the way the activity
 * keeps bankCard, preWithdrawalsResponse, the fixed-fund amounts and the chosen province, city and
 * branch.
 */
package com.hs.yjseller.fortune;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.PreWithdrawalsResponse;
import com.hs.yjseller.entities.WithdrawMinMoneyResponse;
import com.hs.yjseller.entities.WithdrawResponse;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.FinanceRestUsage;
import com.hs.yjseller.httpclient.FxFdRestUsage;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.icenter.bank.PayPasswordSettingActivity;
import com.hs.yjseller.icenter.bank.PaymentPasswordTransitActivity;
import com.hs.yjseller.module.financial.fixedfund.charge.FxFdBankListActivity;
import com.hs.yjseller.module.financial.fixedfund.profile.FxFdTxRecordActivity;
import com.hs.yjseller.utils.D;
import com.wellatra.indiana.utils.IosAlertDialog;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.SelectProvinceCityOnlyWheelViewDialog;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.wellatra.library.net.bean.model.GetCardInfo;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.WithdrawCash;

public class WithdrawCashActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Result-intent key for the password screens. In the REQUEST_WITHDRAW case an empty or missing
     * value is treated as a cancel and closes this screen.
     */
    public static final String EXTRA_PAYMENT_PASSWORD = "paymentPassword";
    /**
     * Result-intent keys that the branch list screen uses to return the chosen branch code and
     * name.
     */
    public static final String FXFD_GET_BRANCH_CODE = "bankCode";
    public static final String FXFD_GET_BRANCH_NAME = "bankName";
    private static final String EXTRA_WITHDRAW_MIN_MONEY_RESPONSE_KEY = "withdrawMinMoneyResponse";
    private static final String EXTRA_CAN_WITHDRAWAL_AMOUNT_KEY = "canWithdrawalAmount";
    /**
     * Carries 0 from startActivityForResult or 1 from startActivityFxFd. When the extra is absent,
     * onCreate reads -1, which falls into the default (balance) branch everywhere.
     */
    private static final String GET_ENTRANCE_TYPE = "getEntranceType";

    /**
     * The *_TASK_ID constants and FXFD_GET_WITHDRAW_INFO/FXFD_WITHDRAW are matched in refreshUI.
     * The *_REQUEST_CODE constants, REQUEST_WITHDRAW and FXFD_BRANCH_REQUEST_ID are matched in
     * onActivityResult, so values must stay distinct within each switch.
     */
    private final int BANK_CARD_TASK_ID = 1001;
    private final int FXFD_BRANCH_REQUEST_ID = 1002;
    private final int PRE_WITHDRAWALS_TASK_ID = 1003;
    private final int WITHDRAWALS_APPLY_TASK_ID = 1004;
    private final int BIND_BANK_CARD_REQUEST_CODE = 101;
    private final int VERI_PAYMENT_PWD_REQUEST_CODE = 102;
    private final int PAYMENT_SETTING_REQUEST_CODE = 103;
    private final int REQUEST_WITHDRAW = 104;
    private final int FXFD_GET_WITHDRAW_INFO = 1005;
    private final int FXFD_WITHDRAW = 1006;
    private IosAlertDialog alterDialog = null;
    /**
     * Flow selector read once in onCreate and checked again in bindClick and onClick.
     */
    int EntranceType = -1;
    TextView titleTxtView;
    Button backBtn;
    TextView tipsTexView;
    EditText withdrawCashEditTxt;
    TextView withDrawalsTipTxtView;
    TextView fxfdWithDrawalsTipTxtView;
    TextView withdrawCashAccountLabelTxtView;
    TextView withdrawCashAccountTxtView;
    TextView withdrawTipTxtView;
    LinearLayout layout_bottom_info;
    TextView tv_branch_name;
    TextView tieLabelTxtView;
    Button okBtn;
    LinearLayout bankInfoRelay;
    RelativeLayout CashAccountProvinceRelay;
    RelativeLayout CashAccountBranchRelay;
    TextView tv_province_city;

    View bindRelay;
    private SelectProvinceCityOnlyWheelViewDialog selectProvinceCityWheelViewDialog;
    private BankCard bankCard;
    private PreWithdrawalsResponse preWithdrawalsResponse;
    /**
     * Upper bound for the balance flow. It is first set from the launch extra and then replaced by
     * the bound card's balance; 0 means nothing can be withdrawn.
     */
    private float canWithdrawalAmountFloat = 0;
    WithdrawMinMoneyResponse withdrawMinMoneyResponse;
    String canWithdrawalAmount;
    /**
     * Fixed-fund available amount taken from the card-info title. compareMoney uses it as the
     * ceiling.
     */
    private String fxfdCanWithdrawAmount;
    /**
     * Fixed-fund status from extInfo position 0. "1" shows the branch section and makes province,
     * city and branch mandatory.
     */
    private String fxfd_withdraw_status;
    /**
     * Set only by updateProvinceCityInfo from the wheel dialog, and required before the branch
     * list can be opened.
     */
    private String province;
    private String city;
    /**
     * Set from the branch list result. withdrawCash sends it only when province, city and name are
     * also present.
     */
    private String branch_code;
    private String branch_name;
    /**
     * Bank code from extInfo position 1. It is passed to the branch list to filter branches.
     */
    private String bankCode;
    /**
     * Minimum fixed-fund withdrawal from extInfo position 3, used as the lower bound in
     * compareMoney.
     */
    private String fxfd_withdraw_step_amount;
    /**
     * Balance-flow entry. The context is cast to Activity, so it must be one; the caller gets a
     * result because the success dialog sets RESULT_OK.
     */
    public static void startActivityForResult(Context context,
                                              String canWithdrawalAmount,
                                              WithdrawMinMoneyResponse withdrawMinMoneyResponse,
                                              int requestCode) {
        Intent intent = new Intent(context, WithdrawCashActivity.class);
        intent.putExtra(EXTRA_CAN_WITHDRAWAL_AMOUNT_KEY, canWithdrawalAmount)
                .putExtra(EXTRA_WITHDRAW_MIN_MONEY_RESPONSE_KEY,
                        withdrawMinMoneyResponse).putExtra(GET_ENTRANCE_TYPE, 0);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Fixed-fund entry with no result and no amount extras, so canWithdrawalAmount and
     * withdrawMinMoneyResponse stay null.
     */
    public static void startActivityFxFd(Context context) {
        Intent intent = new Intent(context, WithdrawCashActivity.class);
        intent.putExtra(GET_ENTRANCE_TYPE, 1);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 绑定银行卡
            case BIND_BANK_CARD_REQUEST_CODE:
                // Only a confirmed binding reloads the card. A canceled binding leaves the
                // previous card state and button status unchanged.
                if (resultCode == RESULT_OK) {
                    requestBankCard();
                }
                break;
            case VERI_PAYMENT_PWD_REQUEST_CODE:
                // Any result that carries data goes straight to the apply request with whatever
                // password it holds; resultCode is not checked.
                if (data != null) {
                    String password = data.getStringExtra(EXTRA_PAYMENT_PASSWORD);
                    requestWithdrawalsApply(password);
                }
                break;
            case PAYMENT_SETTING_REQUEST_CODE:
                if (data != null) {
                    String password = data.getStringExtra(EXTRA_PAYMENT_PASSWORD);
                    // An empty password means none was set, so nothing continues. Otherwise the
                    // pre-withdrawal response records the success before continueWithDrawals
                    // branches on isSetPassword() again.
                    if (!Util.isEmpty(password)) {
                        if (preWithdrawalsResponse != null) {
                            preWithdrawalsResponse.setPasswordSuccess();
                        }
                        continueWithDrawals();
                    }
                }
                break;
            case REQUEST_WITHDRAW:
                if (data != null) {
                    String password = data.getStringExtra(EXTRA_PAYMENT_PASSWORD);
                    // The password is only checked for presence here. withdrawCash builds its
                    // request from the screen fields and the global user id.
                    if (TextUtils.isEmpty(password)) {
                        finish();
                    } else {
                        withdrawCash();
                    }
                }
                break;
            case FXFD_BRANCH_REQUEST_ID:
                if (data != null) {
                    // The name is shown in the branch row, and both values are kept for
                    // withdrawCash.
                    branch_code = data.getStringExtra(FXFD_GET_BRANCH_CODE);
                    branch_name = data.getStringExtra(FXFD_GET_BRANCH_NAME);
                    tv_branch_name.setText(branch_name);
                }

                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        // Must be read before the switch below, which picks the flow.
        this.EntranceType = getIntent().getIntExtra(GET_ENTRANCE_TYPE, -1);
        canWithdrawalAmount = getIntent().getStringExtra(EXTRA_CAN_WITHDRAWAL_AMOUNT_KEY);
        withdrawMinMoneyResponse = (WithdrawMinMoneyResponse) getIntent()
                .getSerializableExtra(EXTRA_WITHDRAW_MIN_MONEY_RESPONSE_KEY);
        initialUI();
        // The arrival tip comes only from the min-money response, so the fixed-fund entry keeps
        // the layout's default text.
        if (withdrawMinMoneyResponse != null && !Util.isEmpty(withdrawMinMoneyResponse.getWithdrawal_arrival_tips())) {
            tipsTexView.setText(withdrawMinMoneyResponse.getWithdrawal_arrival_tips());
        }
        switch (EntranceType) {
            case 1:
                // Fixed-fund flow: show the bottom info and fund tip, then load card info; the
                // bank section's visibility is decided when that response arrives.
                layout_bottom_info.setVisibility(View.VISIBLE);
                fxfdWithDrawalsTipTxtView.setVisibility(View.VISIBLE);
                withDrawalsTipTxtView.setVisibility(View.GONE);
                getCardInfo();
                break;
            default:
                // Balance flow: hide the fixed-fund bank rows and the bind row; the bind row
                // reappears once the bank card response arrives.
                backBtn.setText("取消");
                layout_bottom_info.setVisibility(View.GONE);
                bindRelay.setVisibility(View.GONE);
                bankInfoRelay.setVisibility(View.GONE);
                if (withdrawMinMoneyResponse != null) {
                    fxfdWithDrawalsTipTxtView.setVisibility(View.GONE);
                    withDrawalsTipTxtView.setVisibility(View.VISIBLE);
                    withDrawalsTipTxtView.setText(Util
                            .isEmpty(withdrawMinMoneyResponse.getTips()) ? null : Html
                            .fromHtml(withdrawMinMoneyResponse.getTips()));

                    // With min_money 10 the hint reads "请输入≥10、≤账户余额的数字". The span below sizes the
                    // whole hint to 17 dip, since the second argument marks the size as dip.
                    String fullTxt = "请输入≥" + withdrawMinMoneyResponse.getMin_money() + "、≤账户余额的数字";

                    SpannableString hitTxtSpan = new SpannableString(fullTxt);

                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(17, true);
                    hitTxtSpan.setSpan(ass, 0, hitTxtSpan.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    withdrawCashEditTxt.setHint(new SpannedString(hitTxtSpan));
                }
                // The field is prefilled only for a numeric amount of at least 1. For example,
                // "0.5" leaves the field empty, and a non-number skips parsing and keeps the bound
                // at 0.
                if (MathUtil.isNumber(canWithdrawalAmount)) {
                    canWithdrawalAmountFloat = Float.parseFloat(canWithdrawalAmount);
                    if (canWithdrawalAmountFloat >= 1) {
                        withdrawCashEditTxt.setText("" + MathUtil.with2DEC("" + canWithdrawalAmountFloat));
                    }
                }
                // The cursor is placed after any prefilled text so the user can edit it
                // immediately.
                withdrawCashEditTxt.requestFocus();
                withdrawCashEditTxt.setSelection(withdrawCashEditTxt.getText().length());
                // The card response may overwrite both the prefilled amount and the bound via
                // setCanWithdrawAmount.
                requestBankCard();
                break;
        }
    }

    /**
     * Binds every view field and its click listeners. onCreate calls it before touching any view,
     * and the later handlers rely on these fields being non-null.
     */
    public void initialUI() {

        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText("提现");
        backBtn = (Button) findViewById(R.id.backBtn);
        bindRelay = findViewById(R.id.bindRelay);
        bindRelay.setOnClickListener(this);
        withdrawCashEditTxt = (EditText) findViewById(R.id.withdrawCashEditTxt);
        withDrawalsTipTxtView = (TextView) this.findViewById(R.id.withDrawalsTipTxtView);
        fxfdWithDrawalsTipTxtView = (TextView) this.findViewById(R.id.fxfdWithDrawalsTipTxtView);
        withdrawCashAccountLabelTxtView = (TextView) findViewById(R.id.withdrawCashAccountLabelTxtView);
        withdrawCashAccountTxtView = (TextView) findViewById(R.id.withdrawCashAccountTxtView);
        withdrawTipTxtView = (TextView) findViewById(R.id.withdrawTipTxtView);
        tieLabelTxtView = (TextView) this.findViewById(R.id.tieLabelTxtView);
        okBtn = (Button) findViewById(R.id.okBtn);
        okBtn.setOnClickListener(this);

        bankInfoRelay = (LinearLayout) this.findViewById(R.id.bankInfoRelay);
        CashAccountProvinceRelay = (RelativeLayout) this.findViewById(R.id.CashAccountProvinceRelay);
        CashAccountProvinceRelay.setOnClickListener(this);
        CashAccountBranchRelay = (RelativeLayout) this.findViewById(R.id.CashAccountBranchRelay);
        CashAccountBranchRelay.setOnClickListener(this);
        tv_province_city = (TextView) this.findViewById(R.id.tv_province_city);
        tv_branch_name = (TextView) this.findViewById(R.id.tv_branch_name);
        layout_bottom_info = (LinearLayout) this.findViewById(R.id.layout_bottom_info);
        tipsTexView = (TextView) this.findViewById(R.id.tipsTexView);
    }

    /**
     * Dispatches each network response by task id. Every branch falls through to
     * dismissProgressDialog at the end, so a progress dialog shown by a request is closed whatever
     * the outcome.
     */
    @Override
    public void refreshUI(final int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case BANK_CARD_TASK_ID:
                if (msg.getIsSuccess()) {
                    bankCard = (BankCard) msg.getObj();
                    if (bankCard != null) {
                        // "1" means an account is bound; anything else, including null, shows the
                        // bind prompt instead.
                        if ("1".equals(bankCard.getIs_bind())) { // 是否已经绑定 1:已绑定
                            withdrawCashAccountLabelTxtView.setVisibility(View.VISIBLE);
                            if (bankCard.getFinance() != null) {
                                if (bankCard.getFinance().isAliPay()) { // 是否是支付宝
                                    withdrawCashAccountTxtView.setText("支付宝 ("
                                            + bankCard.getFinance().getWom_alipay_account() + ")");
                                } else {
                                    String numStr = "";
                                    String womAccountNum = bankCard.getFinance().getWom_account_num();
                                    if (!Util.isEmpty(womAccountNum)) {
                                        // Only the last four digits are shown; for example,
                                        // "6222020200112233" becomes "2233", and a number of four
                                        // digits or fewer is shown whole.
                                        if (womAccountNum.length() > 4) {
                                            numStr = womAccountNum.substring(womAccountNum.length() - 4);
                                        } else {
                                            numStr = womAccountNum;
                                        }
                                    }

                                    withdrawCashAccountTxtView.setText(bankCard.getFinance().getWom_bank()
                                            + " (尾号" + numStr + ")");

                                    // The server balance replaces the amount passed at launch as
                                    // the withdrawal bound.
                                    setCanWithdrawAmount(bankCard.getFinance().getWom_balance());
                                }
                            } else {
                                ToastUtil.showCenter(this, "财务信息获取失败");
                            }
                        } else {
                            withdrawCashAccountLabelTxtView.setVisibility(View.GONE);
                            withdrawCashAccountTxtView.setText("绑定提现账户");
                        }
                        bindRelay.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On failure the dialog's positive button leads into the same binding path as
                    // tapping the bind row.
                    D.show(this, getString(R.string.tishi), msg.getMsg(),
                            getString(R.string.activity_name_auth_known),
                            getString(R.string.activity_card_bind_change),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        bindClick();
                                    }
                                }
                            });
                }
                // Runs after both success and failure, so the button reflects whatever bankCard
                // holds after this response.
                switchOkBtnStatus();
                break;
            case PRE_WITHDRAWALS_TASK_ID:
                if (msg.getIsSuccess()) {
                    preWithdrawalsResponse = (PreWithdrawalsResponse) msg.getObj();
                    if (preWithdrawalsResponse != null) {
                        // When the server asks for it, the charges dialog is shown first and only
                        // its confirm button continues; otherwise the password step starts
                        // directly.
                        if (preWithdrawalsResponse.isShowDialog()) {
                            showChargesTipDialog();
                        } else {
                            continueWithDrawals();
                        }
                    }
                } else {
                    D.showCustomHorizontal(this, null, msg.getMsg(), "确定", null, null);
                }
                break;
            case WITHDRAWALS_APPLY_TASK_ID:
                // The success dialog is shown only on success, with an empty tip when the response
                // object is null.
                if (msg.getIsSuccess()) {
                    WithdrawResponse withdrawResponse = (WithdrawResponse) msg.getObj();
                    String tip = "";
                    if (withdrawResponse != null) {
                        withdrawResponse.getOut_message();
                        tip = withdrawResponse.getWithdrawals_html();
                    }
                    showWithdrawalsSuccessDialog(tip);
                }
                break;
            case FXFD_GET_WITHDRAW_INFO:
                if (msg.getIsSuccess()) {
                    // Fixed-fund card info: the title is the available amount (defaulting to "0",
                    // and prefilled as "0.00" when empty), the subtitle labels the account and the
                    // descript fills the fund tip.
                    PictureInfo card = (PictureInfo) msg.getObj();
                    withdrawCashAccountLabelTxtView.setText(Util.isEmpty(card.getSubtitle()) ? "" : card.getSubtitle());
                    fxfdWithDrawalsTipTxtView.setText(Util.isEmpty(card.getDescript()) ? "" : card.getDescript());
                    fxfdCanWithdrawAmount = Util.isEmpty(card.getTitle()) ? "0" : card.getTitle();
                    withdrawCashEditTxt.setHint("请输入提现金额");
                    withdrawCashEditTxt.setText(Util.isEmpty(card.getTitle()) ? "0.00" : card.getTitle());
                    fxfd_withdraw_status = card.getExtInfo().get(0);
                    L.v("WithdrawCashActivity=================> fxfd_withdraw_status:" + fxfd_withdraw_status);
                    // Only status "1" shows the province and branch selectors that onClick then
                    // insists on.
                    if (fxfd_withdraw_status != null && "1".equals(fxfd_withdraw_status)) {
                        bankInfoRelay.setVisibility(View.VISIBLE);
                    } else {
                        bankInfoRelay.setVisibility(View.GONE);
                    }

                    // extInfo positions: 1 is the bank code, 2 is the account text shown in the
                    // account row, and 3 is the minimum step amount, which defaults to "0".
                    bankCode = Util.isEmpty(card.getExtInfo().get(1)) ? "" : card.getExtInfo().get(1);
                    withdrawCashAccountTxtView.setText(Util.isEmpty(card.getExtInfo().get(2)) ? "" : card.getExtInfo().get(2));
                    fxfd_withdraw_step_amount = Util.isEmpty(card.getExtInfo().get(3)) ? "0" : card.getExtInfo().get(3);

                    // The text label is cleared and replaced by a bank icon drawn on its right
                    // side.
                    tieLabelTxtView.setText("");
                    tieLabelTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                            .getDrawable(R.drawable.icon_withdraw_bank), null);
                }
                break;
            case FXFD_WITHDRAW:
                // After a successful withdrawal the record screen opens with the "WithdrawCash"
                // tag and this screen closes.
                if (msg.getIsSuccess()) {
                    FxFdTxRecordActivity.startActivity(this, "WithdrawCash");
                    finish();
                }
                break;
        }
        dismissProgressDialog();
    }

    /**
     * A non-numeric balance, or a call before the views are bound, leaves the previous bound
     * untouched. The field is prefilled only for balances of at least 1.
     */
    private void setCanWithdrawAmount(String withdrawBalance) {
        if (MathUtil.isNumber(withdrawBalance) && withdrawCashEditTxt != null) {
            canWithdrawalAmountFloat = Float.parseFloat(withdrawBalance);
            if (canWithdrawalAmountFloat >= 1) {
                withdrawCashEditTxt.setText("" + MathUtil.with2DEC("" + canWithdrawalAmountFloat));
            }
        }
    }

    /**
     * Three button states. Withdrawable enables the orange button and hides the tip. Not
     * withdrawable greys it out and shows mention_desc, with a "换绑" label for Alipay. A missing
     * card or missing finance data greys it out and hides the tip.
     */
    private void switchOkBtnStatus() {
        if (bankCard != null && bankCard.getFinance() != null) {
            if (bankCard.getFinance().isCanWithdraw()) { // 是否能提现
                tieLabelTxtView.setText(null);
                okBtn.setBackgroundResource(R.drawable.common_button_background_orange);
                okBtn.setEnabled(true);
                withdrawTipTxtView.setVisibility(View.GONE);
            } else {
                if (bankCard.getFinance().isAliPay()) { // 是否是支付宝
                    tieLabelTxtView.setText("换绑");
                } else {
                    tieLabelTxtView.setText(null);
                }
                okBtn.setBackgroundResource(R.drawable.common_button_background_grey_normal);
                okBtn.setEnabled(false);
                withdrawTipTxtView.setVisibility(View.VISIBLE);
                withdrawTipTxtView.setText(bankCard.getFinance().getMention_desc());
            }
        } else {
            tieLabelTxtView.setText(null);
            okBtn.setBackgroundResource(R.drawable.common_button_background_grey_normal);
            okBtn.setEnabled(false);
            withdrawTipTxtView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示手续费提示的弹出框
     */
    private void showChargesTipDialog() {
        // Callers reach this only after checking preWithdrawalsResponse for null. Cancel just
        // closes the dialog without any request; confirm continues to the password step.
        final Dialog chargesTipDialog = new Dialog(this, R.style.IAnimDialog);
        Window win = chargesTipDialog.getWindow();

        win.setContentView(R.layout.dialog_charges_tip);
        WebView webView = (WebView) win.findViewById(R.id.webView);
        Button cancelBtn = (Button) win.findViewById(R.id.cancelBtn);
        Button withdrawCashBtn = (Button) win.findViewById(R.id.withdrawCashBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargesTipDialog.dismiss();
            }
        });
        withdrawCashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargesTipDialog.dismiss();
                continueWithDrawals();
            }
        });
        String data = preWithdrawalsResponse.getOut_message();
        // out_message is rendered as HTML with no base URL.
        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
        chargesTipDialog.show();
    }

    /**
     * 提现成功弹出框
     */
    private void showWithdrawalsSuccessDialog(String tip) {
        // Both buttons set RESULT_OK and finish, so the caller can refresh. The second button also
        // opens the cash-flow list first.
        final Dialog WithdrawalsDialog = new Dialog(this, R.style.IAnimDialog);
        Window win = WithdrawalsDialog.getWindow();

        win.setContentView(R.layout.dialog_withdrawals_success_tip);
        WebView webView = (WebView) win.findViewById(R.id.webView);
        Button cancelBtn = (Button) win.findViewById(R.id.cancelBtn);
        Button CheckCashBtn = (Button) win.findViewById(R.id.CheckCashBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithdrawalsDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        CheckCashBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WithdrawalsDialog.dismiss();
                FortuneListActivity.startActivityCashFlowFragment(WithdrawCashActivity.this);
                setResult(RESULT_OK);
                finish();
            }
        });

        webView.loadDataWithBaseURL(null, tip, "text/html", "UTF-8", null);
        WithdrawalsDialog.show();
    }

    /**
     * 将要提现
     */
    private void getCardInfo() {
        // The request is keyed by the global user's wid, and its response arrives as
        // FXFD_GET_WITHDRAW_INFO.
        GetCardInfo getCardInfo = new GetCardInfo();
        getCardInfo.setWid(GlobalHolder.getHolder().getUser().wid);
        showProgressDialog();
        FxFdRestUsage.getCardInfo(this, FXFD_GET_WITHDRAW_INFO, getIdentification(), getCardInfo);
    }

    /**
     * 确认提现
     */
    private void withdrawCash() {
        WithdrawCash withdrawCash = new WithdrawCash();
        withdrawCash.setWid(GlobalHolder.getHolder().getUser().wid);
        // The amount is sent as typed; onClick has already checked it with compareMoney.
        withdrawCash.setAmount(withdrawCashEditTxt.getText().toString());
        if ("1".equals(fxfd_withdraw_status)) {
            // Branch details are attached only when all four values are present. onClick enforces
            // province, city and branch code, but not branch name.
            if (!Util.isEmpty(branch_code) && !Util.isEmpty(branch_name) && !Util.isEmpty(province) && !Util.isEmpty(city)) {
                withdrawCash.setLinkcd(branch_code);
                withdrawCash.setOpenBankName(branch_name);
                withdrawCash.setProvince(province);
                withdrawCash.setCity(city);
            }
        }
        showProgressDialog();
        FxFdRestUsage.withdrawCash(this, FXFD_WITHDRAW, getIdentification(), withdrawCash);
    }

    /**
     * 继续提现
     */
    private void continueWithDrawals() {
        // Does nothing before a pre-withdrawal response exists. Otherwise it verifies an existing
        // password or sets a new one, and each screen returns through its own request code.
        if (preWithdrawalsResponse != null) {
            if (preWithdrawalsResponse.isSetPassword()) {
                PayPasswordSettingActivity.startWithDrawVeriPayPassword(this,VERI_PAYMENT_PWD_REQUEST_CODE, preWithdrawalsResponse);
            } else {
                PayPasswordSettingActivity.startPayPasswordSetting(this, PAYMENT_SETTING_REQUEST_CODE);
            }
        }
    }

    /**
     * 申请提现
     *
     * @param paymentPwd 支付密码
     */
    private void requestWithdrawalsApply(String paymentPwd) {
        // The request is sent only when card finance data exists, using its mention type and the
        // typed amount; the response is handled under WITHDRAWALS_APPLY_TASK_ID.
        if (bankCard != null && bankCard.getFinance() != null) {
            showProgressDialog();
            FinanceRestUsage.withdrawalsApply(WITHDRAWALS_APPLY_TASK_ID, getIdentification(), this,
                    bankCard.getFinance().getWom_mention_type(), withdrawCashEditTxt.getText().toString(), paymentPwd);
        }
    }

    /**
     * 获取绑定的提现账户信息
     */
    private void requestBankCard() {
        showProgressDialog("获取绑定信息...");
        UserRestUsage.bankCard(BANK_CARD_TASK_ID, getIdentification(), this);
    }

    /**
     * 预提现
     */
    private void requestPreWithdrawals() {
        // Mirrors the apply request without a password. The server's reply decides whether a
        // charges dialog is needed.
        if (bankCard != null && bankCard.getFinance() != null) {
            showProgressDialog();
            FinanceRestUsage.preWithdrawals(PRE_WITHDRAWALS_TASK_ID, getIdentification(), this,
                    bankCard.getFinance().getWom_mention_type(), withdrawCashEditTxt.getText().toString());
        }
    }

    /**
     * In the fixed-fund flow the bound card cannot be changed here, so only the customer-service
     * tip is shown. The balance flow opens the binding screen for a result.
     */
    private void bindClick() {
        switch (EntranceType) {
            case 1:
                showTipDeialog();
                break;
            default:
                PaymentPasswordTransitActivity.startActivityForResult(WithdrawCashActivity.this,
                        BIND_BANK_CARD_REQUEST_CODE, bankCard, "bindBankCard");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.okBtn:
                switch (EntranceType) {
                    case 1:
                        // With status "1", province, city and branch code must all be chosen
                        // before the amount is even checked.
                        if ("1".equals(fxfd_withdraw_status)) {
                            if (Util.isEmpty(province) || Util.isEmpty(city)) {
                                ToastUtil.showCenterForBusiness(this, "请选择开户省市");
                                return;
                            }

                            if (Util.isEmpty(branch_code)) {
                                ToastUtil.showCenterForBusiness(this, "请选择开户网点");
                                return;
                            }
                        }
                        // compareMoney returns null when the amount is acceptable, or a message to
                        // show otherwise.
                        String s = compareMoney("" + withdrawCashEditTxt.getText().toString());

                        if (Util.isEmpty(s)) {
                            // The password screen returns under REQUEST_WITHDRAW, where a
                            // non-empty password triggers withdrawCash.
                            PayPasswordSettingActivity.startActivityForResult(this, 0, REQUEST_WITHDRAW);
                        } else {
                            ToastUtil.showCenterForBusiness(this, s);
                        }
                        break;
                    default:

                        if (bankCard != null && bankCard.getFinance() != null) {
                            if (bankCard.getFinance().isCanWithdraw()) { // 是否能提现
                                if ("1".equals(bankCard.getIs_bind())) { // 是否已经绑定
                                    // Checks run in order: the amount is numeric, the bound is
                                    // non-zero, and the amount does not exceed the bound. For
                                    // example, with a bound of 100 and an input of 150, the
                                    // message shows "100.0", because the float is concatenated
                                    // directly.
                                    if (!MathUtil.isNumber(withdrawCashEditTxt.getText().toString())) {
                                        ToastUtil.showCenterForBusiness(this, "请输入合理的提现金额");
                                        return;
                                    }
                                    float cashFloat = Float.parseFloat(withdrawCashEditTxt.getText()
                                            .toString());
                                    if (canWithdrawalAmountFloat == 0) {
                                        ToastUtil.showCenterForBusiness(this, "您没有可提现金额");
                                        return;
                                    } else if (cashFloat > canWithdrawalAmountFloat) {
                                        ToastUtil.showCenterForBusiness(this, "当前最高可提现金额为"
                                                + canWithdrawalAmountFloat + "元，请重新输入申请提现金额。");
                                        return;
                                    } else {
                                        requestPreWithdrawals();
                                    }
                                } else {
                                    ToastUtil.showCenterForBusiness(this, "您暂未绑定提现账户请先绑定");
                                }
                                bindRelay.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtil.showCenterForBusiness(this, bankCard.getFinance().getMention_desc());
                            }
                        } else {
                            // With no card data yet, tapping the button reloads it instead of
                            // withdrawing.
                            requestBankCard();
                        }
                        break;
                }
                break;
            case R.id.bindRelay:
                bindClick();
                break;
            case R.id.CashAccountProvinceRelay:
                // The wheel dialog is created once and reused. It preselects the current choice
                // only when both province and city are already set.
                if (selectProvinceCityWheelViewDialog == null) {
                    selectProvinceCityWheelViewDialog = new SelectProvinceCityOnlyWheelViewDialog(this);
                }
                if (!Util.isEmpty(province) && !Util.isEmpty(city)) {
                    selectProvinceCityWheelViewDialog.setProvinceCity(province, city);
                }
                selectProvinceCityWheelViewDialog
                        .setOnSelectWheelListener(new SelectProvinceCityOnlyWheelViewDialog.OnSelectWheelListener() {
                            @Override
                            public void ok(String province, String provinceKey, String city,
                                           String cityKey) {
                                updateProvinceCityInfo(province, city);
                            }
                        });
                selectProvinceCityWheelViewDialog.showDialog();
                break;

            case R.id.CashAccountBranchRelay:
                // The branch list opens only after province and city are chosen and a bank code is
                // known; otherwise the tap is ignored.
                if (!Util.isEmpty(bankCode) && !Util.isEmpty(city) && !Util.isEmpty(province)) {

                    FxFdBankListActivity.startActivityForResult(this, bankCode, city, province, FXFD_BRANCH_REQUEST_ID);
                }
                break;
        }
    }


    /**
     * Either amount being empty yields "金额为空". With a balance of "500" and a step of "100", "600"
     * gives insufficient balance, "50" gives the minimum message, "100" and "500" pass with null,
     * and "abc" fails parsing, giving the reasonable-amount message.
     */
    private String compareMoney(String withdrawMoney) {
        String str = null;
        if (Util.isEmpty(fxfdCanWithdrawAmount)
                || Util.isEmpty(fxfd_withdraw_step_amount)) {
            str = "金额为空";
        } else {
            try {

                double money = Double.parseDouble(withdrawMoney);
                double balanceMoney = Double.parseDouble(fxfdCanWithdrawAmount);
                double limitMoney = Double.parseDouble(fxfd_withdraw_step_amount);
                if (money > balanceMoney) {
                    str = "提现余额不足";
                } else if (money < limitMoney) {
                    str = "提现金额不得低于" + fxfd_withdraw_step_amount + "元";
                }
            } catch (Exception e) {
                str = "请输入合理的提现金额";
                e.printStackTrace();
            }
        }
        return str;
    }

    /**
     * Stores the wheel selection for the branch list and withdrawCash, and shows it as "province
     * city".
     */
    private void updateProvinceCityInfo(String province, String city) {

        this.province = province;
        this.city = city;
        String str = province + " " + city;
        tv_province_city.setText(str);
    }

    /**
     * A single-button notice that only dismisses itself.
     */
    private void showTipDeialog() {

        D.show(this, null, "如您想更换或关闭绑定银行卡，请致电\n示例客服：555-0100", "知道了",
                null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }
}
