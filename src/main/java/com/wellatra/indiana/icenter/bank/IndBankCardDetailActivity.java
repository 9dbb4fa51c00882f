/*
 * Shows one bank card or payment account passed in by the caller, and lets the user either swap it
 * as the withdrawal account or delete it. Both actions start with the payment-password screen. The
 * swap then opens the bind screen with a Finance record built from the card and returns that
 * screen's result tagged "swap". The delete sends the password and card id to the server, and
 * refreshUI returns the card tagged "delete". The fields bankCardInfo, hasPassword and isAliPay
 * are set while the UI is built and read later by the result handlers.
 */
package com.wellatra.indiana.icenter.bank;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.Finance;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.BankCardRestUsage;
import com.wellatra.indiana.icenter.BindBankCardActivity;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.view.MoreDropDownView;

public class IndBankCardDetailActivity extends BaseActivity {

    private Button backBtn;
    private TextView tv_title;
    private MoreDropDownView moreBtn;

    ImageView logo_bankcad;
    ImageView bank_status;
    ImageView bankIconImageView;
    TextView bankNamTxt;
    TextView bankTypeTxt;
    TextView bankCardTxtView;
    Button setBtn;
    Button unbind_btn;

    /**
     * Request codes 1001, 1003 and 1005 tell apart the three screens this activity waits on in
     * onActivityResult. 1004 is the task id that refreshUI matches for the delete call.
     */
    private final int REQUEST_CODE_BIND_BANK = 1001;
    private final int REQUEST_CODE_DELETE_BANKCARD = 1003;
    private final int DELETE_BANKCARD_TASK_ID = 1004;
    private final int REQUEST_CODE_SWAP_CREATE = 1005;
    /**
     * Extra key under which the password screen returns the entered payment password.
     */
    private final String EXTRA_PAYMENT_PASSWORD = "paymentPassword";

   @Override
    protected int getLayoutResID() {
        return R.layout.activity_bankcard_detail_indiana;
    }

    RelativeLayout bankCardInfoRelay;
    BankCard bankCardInfo;
    boolean hasPassword;

    @Override
    public void initUI() {

        bankCardInfo =(BankCard) getIntent().getSerializableExtra(EXTRA_BANK_CARD);
        // When the caller sent no flag, this falls back to the field's current value, which is
        // false on a fresh start.
        hasPassword = getIntent().getBooleanExtra(EXTRA_HAS_PASSWORD, hasPassword);

        // Views must be looked up first, because the title and card-detail steps both write to
        // them.
        initView();
        initTitleInfo();
        initBankCardDetail();
    }

    private void initView() {
        bankCardInfoRelay = (RelativeLayout) findViewById(R.id.bankCardInfoRelay);
        backBtn = (Button) findViewById(R.id.backBtn);
        tv_title = (TextView) findViewById(R.id.titleTxtView);
        moreBtn = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        logo_bankcad = (ImageView) findViewById(R.id.logo_bankcad);
        bank_status = (ImageView) findViewById(R.id.bank_status);
        bankIconImageView = (ImageView) findViewById(R.id.bankIconImageView);
        bankNamTxt = (TextView) findViewById(R.id.bankNamTxt);
        bankTypeTxt = (TextView) findViewById(R.id.bankTypeTxt);
        bankCardTxtView = (TextView) findViewById(R.id.bankCardTxtView);
        setBtn = (Button) findViewById(R.id.setBtn);
        unbind_btn = (Button) findViewById(R.id.unbind_btn);

        setBtn.setOnClickListener(this);
        unbind_btn.setOnClickListener(this);
    }

    private void initTitleInfo() {
        // Type "1" sets isAliPay, which later decides which Finance fields are filled for a swap.
        if ("1".equals(bankCardInfo.getType())) {
            tv_title.setText("支付宝");
            isAliPay=true;
        }else{
            tv_title.setText("银行卡详情");
            isAliPay=false;
        }
        moreBtn.setVisibility(View.INVISIBLE);
    }

    private void initBankCardDetail() {
        // Card details are filled only when the info block is visible and a card was passed;
        // otherwise the views keep their layout defaults.
        if (bankCardInfoRelay.getVisibility() ==View.VISIBLE&&bankCardInfo!=null) {
            // A cash account shows the status badge and relabels setBtn for swapping, and hides
            // the unbind button. Any other card hides setBtn and keeps only the unbind button, so
            // exactly one action is offered.
            if(bankCardInfo.isCashAccount()){
                bank_status.setVisibility(View.VISIBLE);
                setBtn.setText("换绑");
                unbind_btn.setVisibility(View.GONE);
            }else{
                setBtn.setVisibility(View.GONE);
                bank_status.setVisibility(View.GONE);
            }
            ImageLoaderUtil.displayImage(this, bankCardInfo.getBank_bglogo(), logo_bankcad);
            ImageLoaderUtil.displayImage(this, bankCardInfo.getBank_icon(), bankIconImageView);
            bankNamTxt.setText(bankCardInfo.getBank_name());
            // A card with no type name shows an empty label instead of the text "null".
            bankTypeTxt.setText(bankCardInfo.getCard_type_name() != null ? bankCardInfo.getCard_type_name() : "");
            bankCardTxtView.setText(bankCardInfo.getAccount());
        }
    }

    private boolean isAliPay = false;

    /**
     * The swap continues in onActivityResult under REQUEST_CODE_SWAP_CREATE once the password
     * screen returns. The int passed is 0 when a password is already set and 1 when it is not.
     */
    private void setAsWithdrawAccount(){

        if (hasPassword) {

            IndPayPasswordSettingActivity.startActivityForResult(this, 0, REQUEST_CODE_SWAP_CREATE);

        } else {

            IndPayPasswordSettingActivity.startActivityForResult(this, 1, REQUEST_CODE_SWAP_CREATE);

        }
    }

    private void unBindBankCard() {
        D.show(this, getString(R.string.tishi), "确定要删除银行卡？",
                getString(R.string.queding), getString(R.string.quxiao), deleteBankCard);
    }

    /**
     * Confirm handler for deletion. Only a BUTTON_NEGATIVE press goes on, asking for the payment
     * password under REQUEST_CODE_DELETE_BANKCARD.
     */
    private DialogInterface.OnClickListener deleteBankCard = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_NEGATIVE) {

                if (hasPassword) {

                    IndPayPasswordSettingActivity.startActivityForResult(IndBankCardDetailActivity.this, 0, REQUEST_CODE_DELETE_BANKCARD);

                } else {

                    IndPayPasswordSettingActivity.startActivityForResult(IndBankCardDetailActivity.this, 1, REQUEST_CODE_DELETE_BANKCARD);

                }

            }
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setBtn) {
            setAsWithdrawAccount();
        } else if (id == R.id.unbind_btn) {
            unBindBankCard();
        }
    }

    /**
     * Only the delete task is handled. On success the caller gets RESULT_OK with the card and
     * action "delete" so it can drop the card from its own list; a failed delete leaves this
     * screen open.
     */
    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case DELETE_BANKCARD_TASK_ID:
                if (msg.getIsSuccess()) {

                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_BANK_CARD, bankCardInfo);
                    intent.putExtra(ACTION, "delete");
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * These keys match what the manager screen reads from the result intent: "bankCard" for the
     * card and "action" for what happened.
     */
    private static final String EXTRA_BANK_CARD = "bankCard";
    private static final String EXTRA_HAS_PASSWORD = "hasPassword";
    private static final String ACTION = "action";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Last step of the swap: the bind screen's result intent is tagged with action "swap" and
        // handed straight back to the caller. A null intent leaves this screen open.
        if (requestCode == REQUEST_CODE_BIND_BANK) {
            if (data != null) {

                data.putExtra(ACTION, "swap");
                setResult(RESULT_OK, data);
                finish();

            }
        } else if (requestCode == REQUEST_CODE_SWAP_CREATE) {
            if (data != null) {
                String password = data.getStringExtra(EXTRA_PAYMENT_PASSWORD);

                // Builds the withdrawal target from this card. For isAliPay it uses mention type
                // "1" with the account. Otherwise it uses mention type "0" with the bank name and
                // the getEnc_card_no value. The record is attached to the card before the card
                // goes to the bind screen.
                Finance finance = new Finance();

                if (isAliPay) {
                    finance.setWom_mention_type("1");
                    finance.setWom_alipay_account(bankCardInfo.getAccount());
                } else {
                    finance.setWom_mention_type("0");
                    finance.setWom_bank(bankCardInfo.getBank_name());
                    if (isAliPay) {
                        finance.setWom_account_num(bankCardInfo.getAccount());
                    }else{
                        finance.setWom_account_num(bankCardInfo.getEnc_card_no());
                    }
                }


                bankCardInfo.setFinance(finance);

                BindBankCardActivity.startActivityForResult(this, REQUEST_CODE_BIND_BANK, bankCardInfo, password);

            }
        } else if (requestCode == REQUEST_CODE_DELETE_BANKCARD) {
            // The password and card id go to the delete call, whose reply arrives in refreshUI
            // under DELETE_BANKCARD_TASK_ID.
            if (data != null) {
                String password = data.getStringExtra(EXTRA_PAYMENT_PASSWORD);
                BankCardRestUsage.deleteBankCard(DELETE_BANKCARD_TASK_ID, getIdentification(), this, bankCardInfo.getCard_id(), password);
            }
        }
    }

    /**
     * The context is cast to Activity to start this screen for a result, so callers must pass an
     * Activity.
     */
    public static void startActivityForResult(Context context, int requestCode, boolean hasPassword, BankCard bankCard) {

        Intent intent = new Intent(context, IndBankCardDetailActivity.class);
        intent.putExtra(EXTRA_BANK_CARD, bankCard);
        intent.putExtra(EXTRA_HAS_PASSWORD, hasPassword);
        ((Activity) context).startActivityForResult(intent, requestCode);

    }
}
