/*
 * Shows the wallet balance with links to withdrawal records, a withdrawal transfer and a
 * fixed-fund page, plus an optional insurance banner and a marketing notice. onCreate wires the
 * views and requests insurance info once, while onResume re-requests the finance index and the
 * notice data each time the screen is shown. refreshUI routes each reply by task id: the finance
 * reply sets the balance text and may build a segue from a fixed-fund dialog, the notice reply
 * feeds NoticeView, and the insurance reply may reveal the banner. balanceAmount, filled in by the
 * finance reply, is what the transfer button passes on.
 */
package com.hs.yjseller.module.financial.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.ZongAnInfo;
import com.hs.yjseller.entities.WithdrawMinMoneyResponse;
import com.hs.yjseller.entities.resp.FinanceResp;
import com.hs.yjseller.fortune.FortuneListActivity;
import com.hs.yjseller.fortune.FortuneWithdrawTransferActivity;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.AppRestUsage;
import com.hs.yjseller.httpclient.FinanceRestUsage;
import com.hs.yjseller.httpclient.MarketingRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.financial.fixedfund.FixedFundActivity;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MoreDropDownView;
import com.hs.yjseller.view.noticeView.NoticeView;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.Segue.MessageDialog;
import com.hs.yjseller.webview.Model.Segue.MessageTips;
import com.wellatra.library.net.bean.model.MultiActionItem;

public class WalletBalanceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys written by startActivity.
     */
    private static final String GET_BALANCE = "getBalance";
    private static final String GET_BALANCE_SEGUE = "getSegue";
    private final int REQUEST_FINANCE_MIN_MONEY_TASK_ID = 1002;
    private WithdrawMinMoneyResponse withdrawMinMoneyResponse;

    /**
     * Task ids sent with each request and matched in refreshUI, so each must stay distinct.
     */
    private final int REQ_ID_ZONGAN_INFO = 1001;
    private final int REQ_ID_FINANCE_INDXE_V2 = 1003;
    private final int REQ_ID_NOTICE_DETAIL = 1004;

    private TextView tv_balance = null;// 余额
    private TextView btn_person_send_message = null;// 转账
    private TextView tv_jump_to_fxfd = null;// 跳转至定期基金
    private LinearLayout layout_insurance = null;// 保险信息布局
    private TextView tv_insurance_content = null;// 保险信息
    private ImageView iv_insurance_logo = null;// 保险图标
    private TextView rightTxtView = null;
    private NoticeView noticeView;

    private String balanceAmount;
    private GlobalPageSegue segue = null;//用来传递营销运营的跳转协议
    private boolean isRequestingComplete = true;//标识营销相关接口请求是否完成

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_balance);
        TextView titleTxtView = ((TextView) findViewById(R.id.titleTxtView));
        titleTxtView.setText("余额");
        MoreDropDownView moreView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        moreView.setVisibility(View.GONE);

        // 右上角详细 用TextView
        rightTxtView = (TextView) findViewById(R.id.rightTxtView);
        rightTxtView.setVisibility(View.VISIBLE);
        rightTxtView.setText("提现记录");
        rightTxtView.setTextColor(getResources().getColor(R.color.grey11));
        rightTxtView.setTextSize(15);
        rightTxtView.setPadding(10, 10, 10, 10);
        // Removes any compound drawables so the right view shows only its text label.
        rightTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        rightTxtView.setOnClickListener(this);
        // 第一行信息
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_jump_to_fxfd = (TextView) findViewById(R.id.tv_jump_to_fxfd);
        tv_jump_to_fxfd.setOnClickListener(this);
        btn_person_send_message = (TextView) findViewById(R.id.btn_person_send_message);
        btn_person_send_message.setOnClickListener(this);
        layout_insurance = (LinearLayout) findViewById(R.id.layout_insurance);
        tv_insurance_content = (TextView) findViewById(R.id.tv_insurance_content);
        iv_insurance_logo = (ImageView) findViewById(R.id.iv_insurance_logo);
        noticeView = (NoticeView) findViewById(R.id.noticeView);
        noticeView.setOnNoticeViewClickListener(new NoticeView.OnNoticeViewClickListener() {
            @Override
            public void onClickListener() {
                // Records a tap on the notice under the current page name with the keys
                // "announcement" and "tap".
                IStatistics.getInstance(WalletBalanceActivity.this).pageStatistic(VkerApplication.getInstance()
                        .getPageName(), "announcement", "tap");
            }
        });
        // Insurance info is fetched only here, while balance and notice data are fetched in
        // onResume.
        getInsuranceInfo();
    }

    // 获取保险信息
    private void getInsuranceInfo() {
        AppRestUsage.getInsurance(REQ_ID_ZONGAN_INFO, getIdentification(), this);
    }

    private void requestFinanceIndex() {
        // With no logged-in user nothing is requested and the balance text keeps its layout
        // default.
        if (GlobalHolder.getHolder().getUser() != null) {
            FinanceRestUsage.indexV2(REQ_ID_FINANCE_INDXE_V2, getIdentification(), this, GlobalHolder.getHolder().getUser().wid, "1");
        }
    }

    /**
     * 请求营销运营的数据
     */
    private void requestNoticeViewData() {
        // The flag blocks a second notice request while one is outstanding, e.g. when onResume
        // fires again before the reply arrives; refreshUI clears it on success and on failure.
        if (isRequestingComplete) {
            isRequestingComplete = false;
            MarketingRestUsage.requestNoticeData(REQ_ID_NOTICE_DETAIL, getIdentification(), this, "Balance");
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQ_ID_ZONGAN_INFO:
                if (msg.getIsSuccess()) {
                    ZongAnInfo info = (ZongAnInfo) msg.getObj();
                    showInsuranceInfo(info);
                }
                break;
            case REQ_ID_FINANCE_INDXE_V2:
                if (msg.getIsSuccess()) {
                    FinanceResp resp = (FinanceResp) msg.getObj();
                    balanceAmount = resp.getBalance();
                    // An empty balance closes the screen, and return skips the dialog handling
                    // below.
                    if (Util.isEmpty(balanceAmount)) {
                        finish();
                        return;
                    }
                    // The balance string is shown as received behind a yuan sign, e.g. "128.00"
                    // becomes "￥128.00".
                    tv_balance.setText("￥" + balanceAmount);

                    // A dialog from the fixed-fund part of the response is wrapped in MessageTips
                    // and then in a new GlobalPageSegue held in segue; when there is none, segue
                    // keeps its previous value.
                    MessageDialog dialog = resp.getFxfd().getDialog();
                    if (dialog != null) {
                        MessageTips tips = new MessageTips();
                        tips.setDialog(dialog);
                        segue = new GlobalPageSegue();
                        segue.setTips(tips);
                    }
                }
                break;
            case REQ_ID_NOTICE_DETAIL:
                // Cleared before the success check so that a failed reply still lets the next
                // onResume request again.
                isRequestingComplete = true;
                if (msg.getIsSuccess()) {
                    MultiActionItem multiActionItem = (MultiActionItem) msg.getObj();
                    noticeView.setAction(multiActionItem);
                }
                break;
        }
    }


    private void showInsuranceInfo(ZongAnInfo info) {
        // A null info, or a failed request that never gets here, leaves the insurance layout at
        // its layout-defined visibility.
        if (info != null) {
            // The section is made visible only for "1" with both logo and content non-empty.
            if ("1".equals(info.getIs_show())) {
                if (!Util.isEmpty(info.getLogo()) && !Util.isEmpty(info.getContent())) {
                    layout_insurance.setVisibility(View.VISIBLE);
                    tv_insurance_content.setText(info.getContent());
                    ImageLoaderUtil.display(this, info.getLogo(), iv_insurance_logo);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightTxtView: // 提现记录
            {
                FortuneListActivity.startActivityCashFlowFragment(WalletBalanceActivity.this);
                break;
            }
            case R.id.btn_person_send_message: // 提现（转账）
            {
                // Passes the balance from the latest finance reply; before the first reply it is
                // still null.
                FortuneWithdrawTransferActivity.startActivity(WalletBalanceActivity.this, balanceAmount);
                break;
            }
            case R.id.tv_jump_to_fxfd: {
                FixedFundActivity.startActivity(WalletBalanceActivity.this);
            }
        }
    }

    /**
     * @param context
     * @param balanceAmount 余额
     * @param segue         运营跳转协议
     */
    public static void startActivity(Context context, String balanceAmount, GlobalPageSegue segue) {
        // The balance goes under GET_BALANCE and the segue under GET_BALANCE_SEGUE only when it is
        // non-null; the two shorter overloads delegate here with null for the missing arguments.
        Intent intent = new Intent(context, WalletBalanceActivity.class);
        intent.putExtra(GET_BALANCE, balanceAmount);
        if (segue != null) {
            intent.putExtra(GET_BALANCE_SEGUE, segue);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String balanceAmount) {
        startActivity(context, balanceAmount, null);
    }

    public static void startActivity(Context context) {
        // Goes through the two-argument overload, so both balance and segue end up null.
        startActivity(context, null);
    }

    @Override
    protected void onResume() {
        // Runs on first display and again after returning from the screens opened by onClick, so
        // the balance and notice are re-requested each time.
        super.onResume();
        requestFinanceIndex();
        requestNoticeViewData();
    }

}
