/*
 * Shows a bank card received through the intent and collects the holder's name and ID number when
 * the card does not already carry them. On creation it fills the form from the card and asks the
 * server for protocol titles. Both server requests report back through refreshUI, matched by
 * request id. The protocol response decides which agreement links are visible. Tapping next checks
 * the agreement checkbox and both fields, then sends a bind request. A non-empty segue in the bind
 * response is handed to WebViewNativeMethodController to open the next page.
 */
package com.hs.yjseller.module.financial.fixedfund.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.FxFdRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.financial.fixedfund.FxFdBaseActivity;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.wellatra.library.net.bean.model.BindBankCard;
import com.wellatra.library.net.bean.model.FindUserProtocolList;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdBindCardVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdUserProtcolVo;

public class CompleteCardInfoActivity extends FxFdBaseActivity {

    /**
     * Intent key for the Serializable BankCard extra. FxFdBankCardActivity uses the same key.
     */
    public static final String EXTRA_KEY_BANKINFO = "bankInfo";
    private TextView bankNameTxtView, bankType;
    private TextView bankCardNumTxtView;
    private EditText cardHolderEditTxt, idEditTxt;
    private TextView termTxtView;
    private TextView tvUserProt;
    private TextView tvUserProtDesc;
    private TextView tvFengXianTip;
    private ImageView ivCurrentCb;
    private TextView common_toplayout_title, common_toplayout_left;
    private Button nextBtn;

    private BankCard bankInfo;
    private FxFdUserProtcolVo protcolVo;
    /**
     * Agreement state starts as accepted. Only setCurrentCheck changes it, so the flag and the
     * checkbox image stay in step.
     */
    private boolean isChecked = true;

    //网络请求常量
    private final int REQ_ID_BIND_CARD = 1002;
    /**
     * Request ids passed to FxFdRestUsage. They come back as taskId in refreshUI and tell the two
     * responses apart.
     */
    private final int REQ_ID_GET_PROTOCOL = 1003;


    /**
     * The card travels as a Serializable extra, because initData reads it back with
     * getSerializableExtra.
     */
    public static void startActivity(Activity activity, BankCard bankInfo) {
        Intent intent = new Intent(activity, CompleteCardInfoActivity.class);
        intent.putExtra(EXTRA_KEY_BANKINFO, bankInfo);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_card_info);
        // initView must run first, because initTitleBar and initData write into the views it looks
        // up. The protocol request goes last, and its answer arrives later in refreshUI.
        initView();
        initTitleBar();
        initData();
        findUserProtocolList();//获取协议的数据
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // The progress dialog is dismissed after every response, failed or not. This covers the
        // dialog that bindBankCard shows.
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQ_ID_BIND_CARD:
                if (msg.getIsSuccess()) {
                    FxFdBindCardVo bindCardVo = (FxFdBindCardVo) msg.getObj();
                    // The app moves on only when the bind response carries a non-empty segue.
                    // Otherwise the user stays on this form.
                    if (bindCardVo != null && !Util.isEmpty(bindCardVo.getSegue())) {
                        WebViewNativeMethodController controller=new WebViewNativeMethodController(this, null);
                        controller.segueAppSpecifiedPages(bindCardVo.getSegue());
                    }
                }
                break;
            case REQ_ID_GET_PROTOCOL:
                if (msg.getIsSuccess()) {
                    // protcolVo is set, and the links refreshed, only on success. After a failed
                    // request it keeps its previous value.
                    protcolVo = (FxFdUserProtcolVo) msg.getObj();
                    initProtocolInfo();
                }
                break;
        }
        dismissProgressDialog();
    }


    private void initView() {
        bankNameTxtView = (TextView) findViewById(R.id.bankNameTxtView);
        bankType = (TextView) findViewById(R.id.bankType);
        bankCardNumTxtView = (TextView) findViewById(R.id.bankCardNumTxtView);
        cardHolderEditTxt = (EditText) findViewById(R.id.cardHolderEditTxt);
        idEditTxt = (EditText) findViewById(R.id.idEditTxt);
        tvUserProtDesc = (TextView) findViewById(R.id.tvUserProtDesc);
        termTxtView = (TextView) findViewById(R.id.termTxtView);
        tvFengXianTip = (TextView) findViewById(R.id.tvFengXianTip);
        tvUserProt = (TextView) findViewById(R.id.tvUserProt);
        ivCurrentCb = (ImageView) findViewById(R.id.ivCurrentCb);
        nextBtn = (Button) findViewById(R.id.nextBtn);
        common_toplayout_title = (TextView) findViewById(R.id.common_toplayout_title);
        common_toplayout_left = (TextView) findViewById(R.id.common_toplayout_left);
        termTxtView.setOnClickListener(this);
        tvFengXianTip.setOnClickListener(this);
        tvUserProt.setOnClickListener(this);
        ivCurrentCb.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    private void initTitleBar() {
        common_toplayout_title.setText("添加银行卡");
        common_toplayout_left.setCompoundDrawables(TOP_LEFT_COMPOUND, null, null, null);
        common_toplayout_left.setCompoundDrawablePadding(5);
        common_toplayout_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Each of the three links becomes visible only when its title is non-empty. INVISIBLE keeps
     * the link's space in the layout. A null protcolVo hides all three links.
     */
    private void initProtocolInfo() {
        if (protcolVo == null) {
            termTxtView.setVisibility(View.INVISIBLE);
            tvFengXianTip.setVisibility(View.INVISIBLE);
            tvUserProt.setVisibility(View.INVISIBLE);
        } else {
            if (!Util.isEmpty(protcolVo.getAnnounceInfo().getTitle())) {
                termTxtView.setVisibility(View.VISIBLE);
                termTxtView.setText(protcolVo.getAnnounceInfo().getTitle());
            } else {
                termTxtView.setVisibility(View.INVISIBLE);
            }

            if (!Util.isEmpty(protcolVo.getRiskTipInfo().getTitle())) {
                tvFengXianTip.setVisibility(View.VISIBLE);
                tvFengXianTip.setText(protcolVo.getRiskTipInfo().getTitle());
            } else {
                tvFengXianTip.setVisibility(View.INVISIBLE);
            }

            if (!Util.isEmpty(protcolVo.getUserProtocolInfo().getTitle())) {
                // The description text is shown and hidden together with the user-protocol link,
                // so it never appears without the link.
                tvUserProtDesc.setVisibility(View.VISIBLE);
                tvUserProt.setVisibility(View.VISIBLE);
                tvUserProt.setText(protcolVo.getUserProtocolInfo().getTitle());
            } else {
                tvUserProt.setVisibility(View.INVISIBLE);
                tvUserProtDesc.setVisibility(View.INVISIBLE);
            }
        }

    }

    private void initData() {
        Intent intent = getIntent();
        // Without a card extra the screen shows a toast and closes. The return stops the
        // dereference of a null bankInfo below.
        if (intent == null || intent.getSerializableExtra(EXTRA_KEY_BANKINFO) == null) {
            showToastMsgAndFinish("数据异常");
            return;
        }
        bankInfo = (BankCard) intent.getSerializableExtra(EXTRA_KEY_BANKINFO);

        bankNameTxtView.setText(bankInfo.getBank_name());
        bankCardNumTxtView.setText(bankInfo.getAccount());
        bankType.setText(bankInfo.getCard_type_name());

        // A holder name already on the card is filled in and locked. A missing name leaves the
        // field editable for the user. The ID field below follows the same rule.
        if (Util.isEmpty(bankInfo.getAccount_name())) {
            cardHolderEditTxt.setEnabled(true);
        } else {
            cardHolderEditTxt.setEnabled(false);
            cardHolderEditTxt.setText(bankInfo.getAccount_name());
        }

        if (Util.isEmpty(bankInfo.getIdentity_card())) {
            idEditTxt.setEnabled(true);
        } else {
            idEditTxt.setEnabled(false);
            idEditTxt.setText(bankInfo.getIdentity_card());
        }


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nextBtn:
                switchPage();
                break;
            case R.id.termTxtView:
                // Each protocol link opens its page through the web-view controller, but only when
                // that entry has a segue.
                if (protcolVo.getAnnounceInfo() != null && protcolVo.getAnnounceInfo().getSegue() != null) {
                    WebViewNativeMethodController controller=new WebViewNativeMethodController(this, null);
                    controller.segueAppSpecifiedPages(protcolVo.getAnnounceInfo().getSegue());
                }
                break;
            case R.id.ivCurrentCb:
                setCurrentCheck(!isChecked);
                break;
            case R.id.tvFengXianTip:
                if (protcolVo.getRiskTipInfo() != null && protcolVo.getRiskTipInfo().getSegue() != null) {
                    WebViewNativeMethodController controller=new WebViewNativeMethodController(this, null);
                    controller.segueAppSpecifiedPages(protcolVo.getRiskTipInfo().getSegue());
                }
                break;
            case R.id.tvUserProt:
                if (protcolVo.getUserProtocolInfo() != null && protcolVo.getUserProtocolInfo().getSegue() != null) {
                    WebViewNativeMethodController controller=new WebViewNativeMethodController(this, null);
                    controller.segueAppSpecifiedPages(protcolVo.getUserProtocolInfo().getSegue());
                }
                break;
        }
    }

    private void switchPage() {
        // The tap is logged before validation, so failed attempts are counted as well.
        IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "banking", "tap");
        //验证勾选状态，是否同意聚宝汇服务协议等
        if (!getCurrentCheckStatus()) {
            ToastUtil.showCenterForBusiness(this, "你需要先同意聚宝汇服务协议");
        } else if (Util.isEmpty(cardHolderEditTxt.getText().toString())) {
            ToastUtil.showCenterForBusiness(this, "请输入开户人姓名");
        } else if (Util.isEmpty(idEditTxt.getText().toString())) {
            ToastUtil.showCenterForBusiness(this, "请输入开户人身份证号码");
        } else {
            // The request carries the card's getEnc_card_no value rather than the account text
            // shown on screen. The typed ID and name are sent trimmed.
            bindBankCard(bankInfo.getBank_name(), bankInfo.getEnc_card_no(), idEditTxt.getText().toString().trim(), cardHolderEditTxt.getText().toString().trim());
        }
    }

    private void setCurrentCheck(boolean isCheckedStatus) {
        if (isCheckedStatus) {
            ivCurrentCb.setImageResource(R.drawable.btn_checked_holo);
        } else {
            ivCurrentCb.setImageResource(R.drawable.btn_uncheck);
        }
        isChecked = isCheckedStatus;
    }

    private void findUserProtocolList() {
        FxFdRestUsage.findUserProtocolList(this, REQ_ID_GET_PROTOCOL, getIdentification(), new FindUserProtocolList());
    }

    private boolean getCurrentCheckStatus() {
        return isChecked;
    }

    /**
     * The progress dialog shown here is dismissed in refreshUI when the bind response arrives. The
     * user id and phone number come from the global user holder.
     */
    private void bindBankCard(String bankName, String accountNum, String identityNum, String accountName) {
        showProgressDialog();
        BindBankCard info = new BindBankCard();
        info.setBankName(bankName);
        info.setIdentityNum(identityNum);
        info.setAccountName(accountName);
        info.setAccountNum(accountNum);
        info.setWid(GlobalHolder.getHolder().getUser().wid);
        info.setTelephone(GlobalHolder.getHolder().getUser().mobile);
        FxFdRestUsage.bindBankCard(this, REQ_ID_BIND_CARD, getIdentification(), info);
    }

}
