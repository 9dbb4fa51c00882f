/*
 * Shows the payment-management screen. On creation it sends three requests: whether a payment
 * password exists, the bank card list, and the risk info. refreshUI tells the replies apart by
 * task id and stores the password flag, the cards and the IdCardInfo in fields. The password reply
 * drives switchLayout, which shows either the set block or the change block. The click methods
 * read those fields to choose which password screen to open and what to pass it, so their choice
 * depends on which replies have already arrived.
 */
package com.hs.yjseller.icenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.IdCardInfo;
import com.hs.yjseller.httpclient.BankCardRestUsage;
import com.hs.yjseller.httpclient.PaymentPasswordRestUsage;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.icenter.settings.PasswordEditActivity;
import com.hs.yjseller.icenter.settings.PasswordForgetActivity;
import com.hs.yjseller.icenter.settings.PasswordSettingActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.view.MoreDropDownView;

import java.util.ArrayList;

/**
 * 支付管理
 *
 */
public class ChargeManageActivity extends BaseActivity {

    /**
     * Task ids 1001 to 1003 tag the three requests so refreshUI can tell their replies apart,
     * while request codes 1004 to 1006 tag the password screens for onActivityResult.
     */
    private final int GET_BANK_CARD_LIST_TASK_ID = 1001;
    private final int HAS_PAYMENT_PASSWORD_TASK_ID = 1002;
    private final int REQ_ID_GET_RISK_INFO = 1003;
    private static final int REQUEST_CODE_SET_PASSWORD = 1004;
    private static final int REQUEST_CODE_EDIT_PASSWORD = 1005;
    private static final int REQ_ID_SET_PAYMENT_PASSWORD = 1006;
    /**
     * Key of the boolean extra that the password screens return; when it is absent it reads as
     * false.
     */
    private static final String EXTRA_PAYMENT_PASSWORD = "paymentPassword";
    /**
     * Null until a successful card-list reply, and passed as it is to the reset and edit screens.
     */
    private ArrayList<BankCard> bankCardList;
    private TextView changePassword;
    private TextView forgetPassword;
    private LinearLayout layout_set, layout_change;
    /**
     * Non-null only after a successful risk-info reply; the click methods pass mInfo != null as a
     * flag to the next screen.
     */
    private IdCardInfo mInfo = null;
    /**
     * False until the password reply or a successful password screen sets it, so clicks before
     * then take the set-password branch.
     */
    private boolean hasPayPassword = false;
    private int count = 2;//需要两个页面全部加载完毕后，关闭loading

    public static void startActivity(Context from) {
        Intent intent = new Intent(from, ChargeManageActivity.class);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_manage);
        //初始化页面
        initView();
        //请求密码，为后面跳转页面准备数据
        requestCheckPayPassword();
        //请求银行卡信息
        requestBankCardList();
        getRiskInfo();
    }

    private void initView() {
        TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText("支付管理");

        MoreDropDownView moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        moreDropDownView.setVisibility(View.GONE);

        changePassword = (TextView) findViewById(R.id.password_change);
        forgetPassword = (TextView) findViewById(R.id.password_forget);

        layout_set = (LinearLayout) findViewById(R.id.layout_set);
        layout_change = (LinearLayout) findViewById(R.id.layout_change);

    }

    private void requestBankCardList() {
        BankCardRestUsage.getBankCardList(GET_BANK_CARD_LIST_TASK_ID, getIdentification(), this);
    }

    /**
     * Only this request shows the progress dialog; refreshUI closes it through the count field.
     */
    private void requestCheckPayPassword() {
        showProgressDialog();
        PaymentPasswordRestUsage.hasPaymentPassword(HAS_PAYMENT_PASSWORD_TASK_ID, getIdentification(), this);
    }

    private void getRiskInfo() {
        UserRestUsage.getRiskInfo(REQ_ID_GET_RISK_INFO, getIdentification(), this);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // Every reply lowers count, whatever its task or outcome, so the dialog closes on the
        // second of the three replies. For example, password then cards gives 2 to 1 to 0 and
        // dismisses; the risk-info reply then takes count to -1 and dismisses again.
        count--;
        if (count <= 0) {
            dismissProgressDialog();
        }

        if (taskId == GET_BANK_CARD_LIST_TASK_ID) {
            if (msg.getIsSuccess()) {
                bankCardList = (ArrayList<BankCard>) msg.getObj();
                // Drops cards whose card_id is empty, so the password screens only get cards with
                // an id; a failed reply leaves the previous list in place.
                if (bankCardList != null && bankCardList.size() !=0 ) {
                    // 倒序遍历，删除时不会跳过后面的元素
                    for (int i = bankCardList.size() - 1; i >= 0; i--) {
                        BankCard bankCard = bankCardList.get(i) ;
                        if (TextUtils.isEmpty(bankCard.getCard_id())) {
                            bankCardList.remove(bankCard);
                        }
                    }
                }

            }
        } else if (taskId == HAS_PAYMENT_PASSWORD_TASK_ID) {
            if (msg.getIsSuccess()) {
                String num = (String) msg.getObj();
                // "0" means no password; any other value, null included, counts as having one.
                if ("0".equals(num)) {
                    hasPayPassword = false;
                } else {
                    hasPayPassword = true;
                }
                // On a failed reply neither the flag nor the visible blocks change.
                switchLayout(hasPayPassword);
            }
        } else if (taskId == REQ_ID_GET_RISK_INFO) {
            if (msg.getIsSuccess()) {
                mInfo = (IdCardInfo) msg.getObj();
            }
        }
    }

    /**
     * Exactly one of the two blocks is visible: layout_change when a password exists, layout_set
     * otherwise.
     */
    private void switchLayout(boolean hasPayPassword) {
        if (hasPayPassword) {
            layout_set.setVisibility(View.GONE);
            layout_change.setVisibility(View.VISIBLE);
        } else {
            layout_set.setVisibility(View.VISIBLE);
            layout_change.setVisibility(View.GONE);
        }
    }

    /**
     * With a password set, opens the reset screen under REQ_ID_SET_PAYMENT_PASSWORD, passing
     * whether risk info has loaded and the current card list; without one, it opens the
     * set-password screen instead.
     */
    public void forgetPassword(View v) {
        if (hasPayPassword) {
            IStatistics.getInstance(this).pageStatistic("pay", "forget", "tap");
            if (mInfo != null) {
                PasswordForgetActivity.startActivityForResult(ChargeManageActivity.this, REQ_ID_SET_PAYMENT_PASSWORD, true, bankCardList);
            } else {
                PasswordForgetActivity.startActivityForResult(ChargeManageActivity.this, REQ_ID_SET_PAYMENT_PASSWORD, false, bankCardList);
            }

        } else {
            IStatistics.getInstance(this).pageStatistic("pay", "setup", "tap");
            PasswordSettingActivity.startActivityForResult(ChargeManageActivity.this, REQUEST_CODE_SET_PASSWORD);
        }
    }

    /**
     * Follows forgetPassword but opens the edit screen under REQUEST_CODE_EDIT_PASSWORD with one
     * more argument, always true.
     */
    public void changePassword(View v) {
        if (hasPayPassword) {
            IStatistics.getInstance(this).pageStatistic("pay", "modify", "tap");
            if (mInfo != null) {
                PasswordEditActivity.startActivityForResult(ChargeManageActivity.this, REQUEST_CODE_EDIT_PASSWORD, true, bankCardList, true);
            } else {
                PasswordEditActivity.startActivityForResult(ChargeManageActivity.this, REQUEST_CODE_EDIT_PASSWORD, false, bankCardList, true);
            }

        } else {
            IStatistics.getInstance(this).pageStatistic("pay", "setup", "tap");
            PasswordSettingActivity.startActivityForResult(ChargeManageActivity.this, REQUEST_CODE_SET_PASSWORD);
        }
    }

    public void setPassword(View v) {
        IStatistics.getInstance(this).pageStatistic("pay", "setup", "tap");
        PasswordSettingActivity.startActivityForResult(ChargeManageActivity.this, REQUEST_CODE_SET_PASSWORD);
    }

    /**
     * 处理设置支付密码和修改支付密码的返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the boolean extra decides success; resultCode is not read, and a null Intent
        // changes nothing.
        if (data != null) {
            boolean success = data.getBooleanExtra(EXTRA_PAYMENT_PASSWORD,
                    false);
            if (requestCode == REQUEST_CODE_SET_PASSWORD) {
                if (success) {
                    // Only the flag changes here, so the next click on forget or change takes the
                    // has-password branch without a new password check.
                    if (!hasPayPassword) {
                        hasPayPassword = true;
                    }
                    ToastUtil.showCenterForBusiness(ChargeManageActivity.this, "支付密码设置成功");
                }
            }
            // The edit and forget flows both show the reset message.
            if ((requestCode == REQUEST_CODE_EDIT_PASSWORD) || (requestCode == REQ_ID_SET_PAYMENT_PASSWORD)) {
                if (success) {
                    if (!hasPayPassword) {
                        hasPayPassword = true;
                    }
                    ToastUtil.showCenterForBusiness(ChargeManageActivity.this, "支付密码重置成功");

                }
            }

        }
    }
}
