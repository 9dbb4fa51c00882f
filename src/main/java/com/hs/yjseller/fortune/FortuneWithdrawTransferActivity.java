/*
 * Decides where a withdrawal request goes next, then finishes itself. onCreate shows a
 * non-cancelable progress dialog and asks the finance service for the minimum withdrawable amount,
 * and the reply arrives in refreshUI keyed by task id. A balance below that minimum opens an
 * explanatory dialog with a help-page option. Otherwise a risk-info request follows, and its
 * outcome either opens WithdrawCashActivity or prompts for name authentication. The balance and
 * the minimum-amount response are kept in fields between these two asynchronous steps and
 * forwarded to the next screen.
 */
package com.hs.yjseller.fortune;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.WithdrawMinMoneyResponse;
import com.hs.yjseller.httpclient.FinanceRestUsage;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.icenter.settings.NameAuthActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.DensityUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.BaseWebViewActivity;

public class FortuneWithdrawTransferActivity extends BaseActivity {

    /**
     * Tags the risk-info request so refreshUI can route its reply separately from the
     * minimum-amount request (1002).
     */
    private final int REQUEST_RISK_INFO_TASK_ID = 1001;
    /**
     * Filled from the minimum-amount reply before requestRiskInfo runs, so it is non-null whenever
     * it is forwarded to WithdrawCashActivity or NameAuthActivity.
     */
    private WithdrawMinMoneyResponse withdrawMinMoneyResponse;

    private static final String EXTRA_BALANCE_KEY = "balance";
    /**
     * Kept as text and parsed to a float only when compared against the minimum.
     */
    protected String balance;

    /**
     * Passes the balance as an intent extra that onCreate reads back.
     */
    public static void startActivity(Context context, String balance) {
        Intent intent = new Intent(context, FortuneWithdrawTransferActivity.class);
        intent.putExtra(EXTRA_BALANCE_KEY, balance);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_transit);
        balance = getIntent().getStringExtra(EXTRA_BALANCE_KEY);
        // A non-empty pid on the inherited segue overrides the balance extra.
        if (segue != null && !Util.isEmpty(segue.getPid())) {
            balance = segue.getPid();
        }
        // The dialog is dismissed explicitly only after the risk reply; the other outcomes end by
        // finishing the activity.
        showProgressDialogNoCancelable();
        requestFinanceMinMoney();
    }

    private final int REQUEST_FINANCE_MIN_MONEY_TASK_ID = 1002;

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQUEST_FINANCE_MIN_MONEY_TASK_ID:
                if (msg.getIsSuccess()) {
                    withdrawMinMoneyResponse = (WithdrawMinMoneyResponse) msg.getObj();
                    // A successful reply without a body cannot be compared against, so the
                    // activity finishes with an error toast.
                    if (withdrawMinMoneyResponse == null) {
                        showToastMsgAndFinish("获取最小提现金额异常");
                        return;
                    }
                    // A null or unparseable balance stays 0, so with a minimum of 10 the
                    // below-minimum dialog is shown.
                    float balancef = 0;
                    try {
                        balancef = Float.parseFloat(balance);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only a strictly smaller balance blocks: "5.5" against 10 shows the dialog,
                    // while "10" against 10 goes on to the risk check.
                    if (balancef < withdrawMinMoneyResponse.getMinMoneyFloat()) {
                        showWithdrawDialog();
                    } else {
                        requestRiskInfo();
                    }
                } else {
                    showToastMsgAndFinish(null);
                }
                break;
            case REQUEST_RISK_INFO_TASK_ID:
                boolean isRisk = false;
                // Success or the specific error code 201001 both count as passing the risk check;
                // any other failure leads to the name-authentication prompt.
                if (msg.getIsSuccess()) {
                    isRisk = true;
                } else if ("201001".equals(msg.getCode())) {
                    isRisk = true;
                }

                if (isRisk) {
                    // Launches with request code 101 and then finishes this activity at once.
                    WithdrawCashActivity.startActivityForResult(FortuneWithdrawTransferActivity.this, balance, withdrawMinMoneyResponse, 101);
                    showToastMsgAndFinish(null);
                } else {
                    D.show(FortuneWithdrawTransferActivity.this, getString(R.string.tishi),
                            getString(R.string.activity_name_auth_not_auth),
                            getString(R.string.activity_name_auth_known), getString(R.string.activity_name_auth_title),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the positive button opens name authentication; either
                                    // button then finishes this activity.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        NameAuthActivity.startActivityForResult(FortuneWithdrawTransferActivity.this, balance, withdrawMinMoneyResponse, 101);

                                    }
                                    showToastMsgAndFinish(null);
                                }
                            });
                }
                dismissProgressDialog();
                break;
        }
    }

    private void showWithdrawDialog() {
        // The message embeds the minimum amount as the server returned it, and the positive button
        // leads to the configured help URL.
        AlertDialog adDialog = D.show(FortuneWithdrawTransferActivity.this, "很抱歉，您无法申请提现",
                "账户余额必须≥" + withdrawMinMoneyResponse.getMin_money() + " 才能申请提现", "知道了", "如何赚收入?", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The negative button does nothing extra beyond the shared
                        // dismiss-and-finish below.
                        if (which == DialogInterface.BUTTON_NEGATIVE) {

                        } else if (which == DialogInterface.BUTTON_POSITIVE) {
                            BaseWebViewActivity.startActivity(FortuneWithdrawTransferActivity.this,
                                    VkerApplication.getInstance().getConfig().getFortune_help_url(), "两步操作轻松赚钱", 0);
                        }
                        dialog.dismiss();
                        showToastMsgAndFinish(null);
                    }
                });
        Button negativeButton = adDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button positiveButton = adDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // Converts 15 dp to pixels and then to sp, the unit setTextSize(float) expects.
        float textSize = DensityUtil.px2sp(this, DensityUtil.dp2px(this,
                (float) 15));
        // getButton returns null for a button the dialog does not have, hence the checks.
        if (negativeButton != null) {
            negativeButton.setTextSize(textSize);
        }
        if (positiveButton != null) {
            positiveButton.setTextSize(textSize);
            positiveButton.setTextColor(getResources().getColor(R.color.red2));
        }
    }

    private void requestRiskInfo() {
        UserRestUsage.getRiskInfoNoTip(REQUEST_RISK_INFO_TASK_ID, getIdentification(), FortuneWithdrawTransferActivity.this);
    }

    private void requestFinanceMinMoney() {
        FinanceRestUsage.financeMinMoney(REQUEST_FINANCE_MIN_MONEY_TASK_ID, getIdentification(), FortuneWithdrawTransferActivity.this);
    }
}
