/*
 * Lets the user create or replace the withdrawal account, either a bank card or an Alipay account,
 * and sends it to the server together with the payment password passed in by the caller. Setup
 * starts the risk-info request and the withdrawal-options request together. The options response
 * builds the selectable option rows and then asks for the bank list. The bank list response fills
 * the bank wheel, installs the card-number formatter and fills the fields from the card being
 * edited. A successful bind returns the entered account to the caller through the activity result
 * and closes the screen.
 */
package com.wellatra.indiana.icenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.wellatra.indiana.adapter.BankCardWhellAdapter;
import com.wellatra.indiana.adapter.ProviceCityWhellAdapter;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.BankInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.IdCardInfo;
import com.hs.yjseller.entities.ProvinceCity;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.WithdrawResponse;
import com.hs.yjseller.entities.WithdrawalsCFG;
import com.wellatra.indiana.httpclient.InfoRestUsage;
import com.wellatra.indiana.httpclient.UserRestUsage;
import com.wellatra.indiana.library.R;
import com.hs.yjseller.utils.DensityUtil;
import com.wellatra.indiana.utils.ImageLoaderUtil;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.wellatra.indiana.utils.ToastUtil;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.KeyboardListenRelativeLayout;
import com.wellatra.indiana.view.wheelview.IndianaWheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定银行卡
 *
 */
public class BindBankCardActivity extends BaseActivity {

    /**
     * Same key carries the card to edit in the launching intent and the newly bound card in the
     * result intent.
     */
    private static final String EXTRA_BANK_CARD_KEY = "bankCard";

    /**
     * Joins province, city and branch into one branch string, which initBranchNameTxt later splits
     * again.
     */
    private final String SEPARATOR = ",";
    /**
     * Title of the extra wheel entry that switches the issuer field to free text; it is matched by
     * exact title.
     */
    private final String OTHER_BANK = "其他银行";
    /**
     * Task ids tell refreshUI which request a response belongs to.
     */
    private final int BANK_INFO_LIST_TASK_ID = 1001;
    private final int BIND_BANK_TASK_ID = 1002;
    private final int SEND_CODE_LIST_TASK_ID = 1003;
    private final int REQ_ID_GET_RISK_INFO = 1004;// 获取风控信息
    private final int REQUEST_WITHDRAW_LIST_TASK_ID = 1005;// 获取提现列表

    /**
     * The password is only forwarded to the bind calls in saveClick.
     */
    public static final String EXTRA_PAYMENT_PASSWORD = "paymentPassword";

    KeyboardListenRelativeLayout keyboradListenReLay;
    Button backBtn;
    TextView titleTxtView;
    LinearLayout bankCardLinLay;
    LinearLayout alipayLinLay;
    IndianaWheelView bankCardWheelView;
    IndianaWheelView provinceWheelView;
    IndianaWheelView cityWheelView;
    RelativeLayout bottomWheelViewReLay;
    Button saveBtn;

    EditText aliPayNoEditTxt;
    EditText aliPayNameEditTxt;

    EditText cardHolderEditTxt;
    EditText issuerEditTxt;
    EditText bankCardNoEditTxt;
    EditText branchNameEditTxt;
    EditText provincesEditTxt;
    View branchNameLinLay;
    View bottomBankCardLinLay;
    /**
     * Transparent overlay on the issuer field; while the issuer is locked it is visible and
     * catches taps that open the bank wheel.
     */
    View hiddenIssuerView;
    /**
     * Dimmed backdrop behind the bottom wheel sheet, faded in and out by the sheet animations.
     */
    View bgAlphaView;
    View provincesLinLay;
    View provincesReLay;
    protected LinearLayout withDrawalsCfgLinLay;


    private Drawable selectedDrawable;

    /**
     * Option whose input section is shown; it decides both the save button state and which bind
     * call saveClick makes.
     */
    private WithdrawalsCFG currWithdrawalsCFG;
    /**
     * Null when creating a new account and set when replacing one, which changes the title, the
     * default option and how initTxt fills the fields.
     */
    BankCard editBankCard;
    /**
     * Set from the province/city wheels or parsed from the saved branch string, then prefixed to
     * the branch name on save.
     */
    private String provinceStr, cityStr;

    /**
     * Identity info from the risk request; its name fills and locks the holder fields when no
     * saved name exists.
     */
    private IdCardInfo mInfo = null;
    /**
     * True while the issuer is typed freely rather than picked from the wheel, which also forces
     * the branch fields to show.
     */
    private boolean isOtherBank = false;
    String password;

    private ProviceWheelChangedListener proviceWheelChangedListener = new ProviceWheelChangedListener();

    /**
     * The context is cast to Activity, so it must be an Activity or the cast throws; the result
     * comes back to that activity.
     */
    public static void startActivityForResult(Context context, int requestCode,
            BankCard bankCard, String password) {
        Intent intent = new Intent(context, BindBankCardActivity.class);
        intent.putExtra(EXTRA_BANK_CARD_KEY, bankCard);
        intent.putExtra(EXTRA_PAYMENT_PASSWORD, password);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the screen from the fragment so the result is delivered to the fragment's own
     * onActivityResult.
     */
    public static void startActivityForResult(Fragment fragment, int requestCode,
            BankCard bankCard, String password) {
        Intent intent = new Intent(fragment.getActivity(), BindBankCardActivity.class);
        intent.putExtra(EXTRA_BANK_CARD_KEY, bankCard);
        intent.putExtra(EXTRA_PAYMENT_PASSWORD, password);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_bind_bank_card_indiana;
    }

    @Override
    public void initUI() {
        // A missing card extra leaves editBankCard null, which puts the screen in create mode.
        editBankCard = (BankCard) getIntent().getSerializableExtra(EXTRA_BANK_CARD_KEY);
        password = getIntent().getStringExtra(EXTRA_PAYMENT_PASSWORD);

        keyboradListenReLay = (KeyboardListenRelativeLayout) findViewById(R.id.keyboradListenReLay);
        backBtn = (Button) findViewById(R.id.backBtn);
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        bankCardLinLay = (LinearLayout) findViewById(R.id.bankCardLinLay);
        alipayLinLay = (LinearLayout) findViewById(R.id.alipayLinLay);
        bankCardWheelView = (IndianaWheelView) findViewById(R.id.bankCardWheelView);

        provinceWheelView = (IndianaWheelView) findViewById(R.id.provinceWheelView);
        cityWheelView = (IndianaWheelView) findViewById(R.id.cityWheelView);

        saveBtn = (Button) findViewById(R.id.saveBtn);
        Button bottomCancelBtn = (Button) findViewById(R.id.bottomCancelBtn);
        Button bottomOkBtn = (Button) findViewById(R.id.bottomOkBtn);

        aliPayNoEditTxt = (EditText) findViewById(R.id.aliPayNoEditTxt);
        aliPayNameEditTxt = (EditText) findViewById(R.id.aliPayNameEditTxt);

        cardHolderEditTxt = (EditText) findViewById(R.id.cardHolderEditTxt);
        issuerEditTxt = (EditText) findViewById(R.id.issuerEditTxt);
        bankCardNoEditTxt = (EditText) findViewById(R.id.bankCardNoEditTxt);
        branchNameEditTxt = (EditText) findViewById(R.id.branchNameEditTxt);
        provincesEditTxt = (EditText) findViewById(R.id.provincesEditTxt);

        bottomWheelViewReLay = (RelativeLayout) findViewById(R.id.bottomWheelViewReLay);
        branchNameLinLay = findViewById(R.id.branchNameLinLay);
        bottomBankCardLinLay = findViewById(R.id.bottomBankCardLinLay);
        this.hiddenIssuerView = findViewById(R.id.hiddenIssuerView);
        bgAlphaView = findViewById(R.id.bgAlphaView);
        provincesLinLay = findViewById(R.id.provincesLinLay);
        provincesReLay = findViewById(R.id.provincesReLay);
        withDrawalsCfgLinLay = (LinearLayout) findViewById(R.id.withDrawalsCfgLinLay);

        ImageView arrowDownImgView = (ImageView) findViewById(R.id.arrowDownImgView);
        ImageView cityArrowDownImgView = (ImageView) findViewById(R.id.cityArrowDownImgView);
        View hiddenIssuerView = findViewById(R.id.hiddenIssuerView);
        View hiddenProvincesView = findViewById(R.id.hiddenProvincesView);

        // Every click is routed through onClick by view id.
        saveBtn.setOnClickListener(this);
        bgAlphaView.setOnClickListener(this);
        bottomCancelBtn.setOnClickListener(this);
        bottomOkBtn.setOnClickListener(this);
        arrowDownImgView.setOnClickListener(this);
        hiddenIssuerView.setOnClickListener(this);
        hiddenProvincesView.setOnClickListener(this);
        cityArrowDownImgView.setOnClickListener(this);

        // Runs alongside the withdrawal-list request; its response may arrive before or after the
        // bank list, so initTxt runs once for each.
        UserRestUsage.getRiskInfo(REQ_ID_GET_RISK_INFO, getIdentification(), this);
        // The span sets the hint to 16sp on its own, apart from the typed text size.
        SpannableString hitTxtSpan = new SpannableString("输入银行卡号");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(DensityUtil.sp2px(this, 16));
        hitTxtSpan.setSpan(ass, 0, hitTxtSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        bankCardNoEditTxt.setHint(new SpannedString(hitTxtSpan));

        selectedDrawable = getResources().getDrawable(R.drawable.bill_selected);
        // Create mode with no card to edit, replace mode otherwise.
        titleTxtView.setText(editBankCard == null ? "创建提现账户" : "换绑提现账户");
        // Re-evaluates the save button whenever the holder name changes.
        cardHolderEditTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                switchSaveStatus();
            }

        });

        // The Alipay number is the only field the save button needs in Alipay mode.
        aliPayNoEditTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                switchSaveStatus();
            }
        });

        // Decides whether the branch and province rows show, based on the typed or picked issuer.
        issuerEditTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean isExits = false;
                // Looks up the issuer title case-insensitively among wheel entries and uses that
                // bank's need-branch flag; with no match the rows are hidden.
                if (!isOtherBank) {
                    BankCardWhellAdapter adapter =
                            (BankCardWhellAdapter) bankCardWheelView.getAdapter();
                    for (int i = 0; i < adapter.getItemsCount(); i++) {
                        BankInfo bankInfo = adapter.getBankInfo(i);
                        if (bankInfo != null && !Util.isEmpty(bankInfo.getBank_title())
                                && bankInfo.getBank_title().equalsIgnoreCase(s.toString())) {
                            isExits = bankInfo.isNeedBranch();
                            break;
                        }

                    }
                } else {
                    // A freely typed issuer is unknown to the list, so the branch details are
                    // always asked for.
                    isExits = true;
                }
                showOrHiddenBranchName(isExits);
            }
        });
        // Bank section is shown and option rows cleared until the withdrawal options arrive and
        // pick the real section.
        initProvinces();
        bankCardLinLay.setVisibility(View.VISIBLE);
        alipayLinLay.setVisibility(View.GONE);
        withDrawalsCfgLinLay.removeAllViews();
        requestWithDrawList();
    }

    /**
     * Handles each request's response; every case except the risk info falls through to the base
     * class handler afterwards.
     */
    @Override
    public void refreshUI(int taskId, MSG msg) {
        switch (taskId) {
            case BANK_INFO_LIST_TASK_ID:
                // 获取银行信息
                List<BankInfo> bankInfoList = new ArrayList<BankInfo>();
                // On failure or an empty list the wheel still gets one entry, the other-bank entry
                // added below.
                if (msg.getIsSuccess()) {
                    ResponseObj responseObj = (ResponseObj) msg.getObj();
                    if (responseObj != null && responseObj.getDatalist() != null &&
                            responseObj.getDatalist().size() != 0) {
                        bankInfoList.addAll(responseObj.getDatalist());
                    }
                }

                appendOtherData(bankInfoList);
                bankCardWheelView.setAdapter(new BankCardWhellAdapter(bankInfoList));

                // Each bank-list response adds another card-number watcher to the same field.
                initTextChangedListener();
                initTxt();
                dismissProgressDialog();
                break;
            case BIND_BANK_TASK_ID:
                // 绑定提现账户
                if (msg.getIsSuccess()) {
                    // The saved card is rebuilt from the visible fields of whichever section was
                    // used, then returned with RESULT_OK, which closes the screen.
                    ToastUtil.show(this, editBankCard == null ? "绑定成功" : "换绑成功");
                    BankCard bankCard = new BankCard();
                    // Bank fields are used whenever no option is selected or the selected one is
                    // not Alipay.
                    if (currWithdrawalsCFG == null || !currWithdrawalsCFG.isAliPay()) {
                        bankCard.setAccount_name(cardHolderEditTxt.getText().toString());
                        bankCard.setAccount(bankCardNoEditTxt.getText().toString());
                        bankCard.setBank_name(issuerEditTxt.getText().toString());
                    } else {
                        bankCard.setAlipay_account(aliPayNoEditTxt.getText().toString());
                        bankCard.setAlipay_name(aliPayNameEditTxt.getText().toString());
                    }

                    setActivityResult(Activity.RESULT_OK, bankCard);
                }
                dismissProgressDialog();
                break;
            // The bank list is requested whether or not the options request succeeded, so the
            // progress dialog is dismissed by the bank list response.
            case REQUEST_WITHDRAW_LIST_TASK_ID:
                if (msg.getIsSuccess()) {
                    WithdrawResponse withdrawResponse = (WithdrawResponse) msg.getObj();
                    addWithdrawCFGView(withdrawResponse);
                }
                requestBankInfo();
                break;
            // Returns early so this background request skips the base class response handling.
            case REQ_ID_GET_RISK_INFO:
                if (msg.getIsSuccess()) {
                    mInfo = (IdCardInfo) msg.getObj();
                    initTxt();
                }
                return;
        }

        super.refreshUI(taskId, msg);
    }

    /**
     * Passes the card, which is null on cancel, back under the shared key and closes the screen.
     */
    private void setActivityResult(int resultCode, BankCard bankCard) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_BANK_CARD_KEY, bankCard);
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Builds one tappable row per withdrawal option, then picks and applies the initial option. If
     * several options share a type, the last of each type wins the Alipay and bank slots.
     */
    private void addWithdrawCFGView(WithdrawResponse withdrawResponse) {

        // Clears both the rows and their bookkeeping list first, so a repeated response does not
        // duplicate rows.
        withDrawalsCfgLinLay.removeAllViews();
        withDrawalsCFGViewObjList.clear();
        if (withdrawResponse == null || withdrawResponse.getList() == null ||
                withdrawResponse.getList().size() == 0) {
            return;
        }
        WithdrawalsCFG bankWithdrawalsCFG = null;
        WithdrawalsCFG aliPayWithdrawalsCFG = null;
        int count = withdrawResponse.getList().size();
        for (int i = 0; i < count; i++) {

            final WithdrawalsCFG withdrawalsCFG = withdrawResponse.getList().get(i);
            if (withdrawalsCFG.isAliPay()) {
                aliPayWithdrawalsCFG = withdrawalsCFG;
            } else if (withdrawalsCFG.isBankCard()) {
                bankWithdrawalsCFG = withdrawalsCFG;
            }

            // Each row starts with no check mark; switchWihDrawalsViewStatus adds the mark or the
            // description later.
            View childView = inflater.inflate(R.layout.with_drawals_cfg_item, null);
            withDrawalsCfgLinLay.addView(childView);

            ImageView iconImgView = (ImageView) childView.findViewById(R.id.iconImgView);
            TextView withDrawalsCfgNameTxtView =
                    (TextView) childView.findViewById(R.id.withDrawalsCfgNameTxtView);
            TextView selectedTxtView = (TextView) childView.findViewById(R.id.selectedTxtView);
            View lineView = childView.findViewById(R.id.lineView);

            selectedTxtView.setText(null);
            selectedTxtView.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    null);
            ImageLoaderUtil.displayImage(this, withdrawalsCFG.getCfg_url(), iconImgView);
            withDrawalsCfgNameTxtView.setText(withdrawalsCFG.getCfg_name());
            // The last row hides its divider line.
            if (i == count - 1) {
                lineView.setVisibility(View.GONE);
            }
            withDrawalsCFGViewObjList.add(new WithDrawalsCFGViewObj(withdrawalsCFG, childView,
                    selectedTxtView));
            // A tap selects that option; disabled options are ignored by the switch methods.
            childView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switchWihDrawalsView(withdrawalsCFG, false);
                }
            });
        }

        // With an enabled Alipay option the user may choose, so the row list stays visible and the
        // default comes from getDefaultWithDrawalsCfg.
        if (aliPayWithdrawalsCFG != null && aliPayWithdrawalsCFG.isEnable()) {
            currWithdrawalsCFG = getDefaultWithDrawalsCfg(withdrawResponse);
        } else {
            // Without usable Alipay, creating or replacing a bank card goes straight to the bank
            // option and hides the row list.
            if (editBankCard == null) {
                currWithdrawalsCFG = bankWithdrawalsCFG;
                withDrawalsCfgLinLay.setVisibility(View.GONE);
            } else if (editBankCard.isBank()) {
                currWithdrawalsCFG = bankWithdrawalsCFG;
                withDrawalsCfgLinLay.setVisibility(View.GONE);
            } else {
                // Replacing an Alipay account while Alipay is disabled still shows the rows and
                // falls back to the first enabled option.
                currWithdrawalsCFG = getDefaultWithDrawalsCfg(withdrawResponse);
            }
        }

        // isIniting true delays the focus change in switchInputViewByWihDrawalsView.
        switchWihDrawalsView(currWithdrawalsCFG, true);
    }

    /**
     * Picks the option matching the edited account's type, or in create mode the first enabled
     * option; if no match is found it uses the first enabled option, and returns null when none is
     * enabled. Example: options [bank disabled, Alipay enabled] while replacing a bank card finds
     * no enabled bank option, so Alipay is returned.
     */
    private WithdrawalsCFG getDefaultWithDrawalsCfg(WithdrawResponse withdrawResponse) {

        WithdrawalsCFG defaultWithdrawalsCFG = null;
        WithdrawalsCFG firstEnableWithdrawalsCFG = null;
        if (withdrawResponse == null || withdrawResponse.getList() == null ||
                withdrawResponse.getList().size() == 0) {
            return defaultWithdrawalsCFG;
        }

        int count = withdrawResponse.getList().size();
        for (int i = 0; i < count; i++) {

            final WithdrawalsCFG withdrawalsCFG = withdrawResponse.getList().get(i);

            // The first enabled option is recorded before the break check, so the fallback is set
            // even on the iteration that stops the loop.
            if (firstEnableWithdrawalsCFG == null && withdrawalsCFG.isEnable()) {
                firstEnableWithdrawalsCFG = withdrawalsCFG;
            }
            // Stops on the iteration after a default has been found.
            if (defaultWithdrawalsCFG != null) {
                break;
            }
            if (editBankCard != null) {
                if (editBankCard.isAliPay()) {
                    if (withdrawalsCFG.isAliPay() && withdrawalsCFG.isEnable()) {
                        defaultWithdrawalsCFG = withdrawalsCFG;
                    }
                } else {
                    if (withdrawalsCFG.isBankCard() && withdrawalsCFG.isEnable()) {
                        defaultWithdrawalsCFG = withdrawalsCFG;
                    }
                }

            } else if (withdrawalsCFG.isEnable()) {
                // In create mode any enabled option is accepted, so the first enabled one wins.
                defaultWithdrawalsCFG = withdrawalsCFG;
            }

        }
        if (defaultWithdrawalsCFG == null) {
            defaultWithdrawalsCFG = firstEnableWithdrawalsCFG;
        }

        return defaultWithdrawalsCFG;
    }

    /**
     * The parameter shadows the field of the same name; the field is only updated inside
     * switchInputViewByWihDrawalsView.
     */
    private void switchWihDrawalsView(WithdrawalsCFG currWithdrawalsCFG, boolean isIniting) {

        switchWihDrawalsViewStatus(currWithdrawalsCFG);
        switchInputViewByWihDrawalsView(currWithdrawalsCFG, isIniting);

    }

    /**
     * Moves the check mark to the selected row by object identity. A null or disabled selection
     * returns at once, so tapping a disabled row leaves the marks unchanged.
     */
    private void switchWihDrawalsViewStatus(WithdrawalsCFG selectedWithdrawalsCFG) {
        if (selectedWithdrawalsCFG == null || !selectedWithdrawalsCFG.isEnable()) {
            return;
        }

        for (final WithDrawalsCFGViewObj withDrawalsCFGViewObj : withDrawalsCFGViewObjList) {
            if (withDrawalsCFGViewObj.withdrawalsCFG == selectedWithdrawalsCFG) {
                withDrawalsCFGViewObj.selectedTxtView.setText(null);
                withDrawalsCFGViewObj.selectedTxtView
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, selectedDrawable,
                        null);
            } else {
                withDrawalsCFGViewObj.selectedTxtView.setText(null);
                withDrawalsCFGViewObj.selectedTxtView
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                        null);
            }

            // Disabled rows are drawn at half opacity and show their description text instead of a
            // mark, whatever the selection.
            if (!withDrawalsCFGViewObj.withdrawalsCFG.isEnable()) {
                withDrawalsCFGViewObj.withDrawalsCFGChildView.setAlpha(0.5f);
                withDrawalsCFGViewObj.selectedTxtView
                        .setText(withDrawalsCFGViewObj.withdrawalsCFG.getCfg_description());
                withDrawalsCFGViewObj.selectedTxtView
                        .setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                        null);
            }
        }
    }

    /**
     * Shows the input section for the selected option and moves focus from the other section's
     * first field to this one's, with the cursor at the end of the text.
     */
    private void switchInputViewByWihDrawalsView(WithdrawalsCFG selectedWithdrawalsCFG,
            boolean isIniting) {
        if (selectedWithdrawalsCFG == null || !selectedWithdrawalsCFG.isEnable()) {
            return;
        }

        // Only enabled options reach this line, so currWithdrawalsCFG never becomes a disabled
        // option through a row tap.
        currWithdrawalsCFG = selectedWithdrawalsCFG;

        EditText clearFocusEditTxt, requestFocusEditTxt;
        if (selectedWithdrawalsCFG.isAliPay()) {
            bankCardLinLay.setVisibility(View.GONE);
            alipayLinLay.setVisibility(View.VISIBLE);
            clearFocusEditTxt = cardHolderEditTxt;
            requestFocusEditTxt = aliPayNoEditTxt;
        } else {
            bankCardLinLay.setVisibility(View.VISIBLE);
            alipayLinLay.setVisibility(View.GONE);
            clearFocusEditTxt = aliPayNoEditTxt;
            requestFocusEditTxt = cardHolderEditTxt;
        }

        // During initial setup the focus change is posted 300 ms later; after a user tap it
        // happens at once.
        if (isIniting) {
            final EditText clearFocusTxt = clearFocusEditTxt;
            final EditText requestFocusTxt = requestFocusEditTxt;
            alipayLinLay.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (clearFocusTxt != null) {
                        clearFocusTxt.clearFocus();
                    }
                    if (requestFocusTxt != null) {
                        requestFocusTxt.requestFocus();
                        requestFocusTxt.setSelection(requestFocusTxt.getText().length());
                    }

                }
            }, 300);
        } else {
            if (clearFocusEditTxt != null) {
                clearFocusEditTxt.clearFocus();
            }
            if (requestFocusEditTxt != null) {
                requestFocusEditTxt.requestFocus();
                requestFocusEditTxt.setSelection(requestFocusEditTxt.getText().length());
            }
        }
        // The required fields differ between sections, so the save button is re-checked after
        // every switch.
        switchSaveStatus();

    }

    /**
     * Links one option to its row view and the text view that shows its check mark or description.
     */
    class WithDrawalsCFGViewObj {
        View withDrawalsCFGChildView;
        WithdrawalsCFG withdrawalsCFG;
        TextView selectedTxtView;

        WithDrawalsCFGViewObj(WithdrawalsCFG withdrawalsCFG, View withDrawalsCFGChildView,
                TextView selectedTxtView) {
            this.withDrawalsCFGChildView = withDrawalsCFGChildView;
            this.withdrawalsCFG = withdrawalsCFG;
            this.selectedTxtView = selectedTxtView;
        }
    }

    /**
     * Filled by addWithdrawCFGView and walked by switchWihDrawalsViewStatus to update every row.
     */
    private List<WithDrawalsCFGViewObj> withDrawalsCFGViewObjList =
            new ArrayList<BindBankCardActivity.WithDrawalsCFGViewObj>();

    private void initProvinces() {
    }

    /**
     * Appends the other-bank entry last, so it is always the final wheel item.
     */
    private void appendOtherData(List<BankInfo> bankInfoList) {
        bankInfoList.add(new BankInfo(OTHER_BANK));
    }

    /**
     * Groups the card number in fours as the user types and keeps the cursor in place after spaces
     * are added.
     */
    private void initTextChangedListener() {
        bankCardNoEditTxt.addTextChangedListener(new TextWatcher() {

            int beforeTextLength = 0; // 检测字符发生变化前EditText的长度
            int onTextLength = 0; // 检测字符发生变化时EditText的长度
            private char[] tempChar;
            private StringBuffer buffer = new StringBuffer(); // 存储输入的银行卡号码
            boolean isChanged = false; // 是否满足更改条件的标记
            int location = 0; // 记录光标的位置
            int konggeNumberB = 0; // 变化前的空格数目

            // Records the new text in buffer. Above 3 characters the flag flips rather than being
            // set, so the nested callback caused by setText in afterTextChanged flips it back to
            // false and does not reformat again.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onTextLength = s.length(); // 获取长度
                buffer.append(s.toString());
                if (onTextLength > 3) {
                    if (isChanged == false) {
                        isChanged = true;
                    } else {
                        isChanged = false;
                    }
                } else {
                    isChanged = false;
                }
            }

            // Clears the buffer and counts the spaces before the edit; the count is later used to
            // shift the cursor.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());
                }
                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == ' ')
                        konggeNumberB++;
                }
            }

            // Rebuilds the text from digits only and inserts a space before every fifth character.
            // Example: typing a ninth digit gives "62220212 3", stripped to "622202123", grouped
            // to "6222 0212 3"; two spaces now against one before moves the cursor one place
            // right.
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    location = bankCardNoEditTxt.getSelectionEnd();
                    int index = 0;
                    // Deletes spaces without advancing, so runs of several spaces are all removed.
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == ' ') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    index = 0;
                    int konggeNumberC = 0;
                    // Positions 4, 9, 14 and so on refer to the growing buffer: each inserted
                    // space shifts the next four-digit group one place right. A space is never
                    // added at the very end, since the loop stops at the buffer length.
                    while (index < buffer.length()) {
                        if (index == 4 || index == 9 || index == 14 || index == 19 || index == 24
                                || index == 29) {
                            buffer.insert(index, ' ');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // The cursor only moves right when spaces were added; when spaces were removed
                    // it is not moved left.
                    if (konggeNumberC > konggeNumberB) {
                        location += (konggeNumberC - konggeNumberB);
                    }

                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // The cursor is kept within 0 and the new text length before it is applied.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    }

                    // setText calls this watcher again, and the flipped flag makes that nested
                    // pass only refresh the save button.
                    bankCardNoEditTxt.setText(str);
                    Editable etable = bankCardNoEditTxt.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
                // Runs on every change, formatted or not.
                switchSaveStatus();
            }
        });
    }

    /**
     * 初始化数值
     */
    private void initTxt() {
        // Fills the input fields from the account being replaced, or in create mode from the
        // identity name. It runs after both the risk and the bank-list responses, so it must
        // tolerate mInfo or the bank adapter still being missing.
        if (editBankCard != null) {

            // Type "1" marks an Alipay account here; every other type is filled into the bank
            // section.
            if ("1".equals(editBankCard.getType())) {
                aliPayNoEditTxt.setText(editBankCard.getAccount());
                // A saved name stays editable; only the identity name locks the field.
                if (!Util.isEmpty(editBankCard.getAccount_name())) {
                    aliPayNameEditTxt.setText(editBankCard.getAccount_name());
                    aliPayNameEditTxt.setEnabled(true);
                } else if (mInfo != null) {
                    aliPayNameEditTxt.setText(mInfo.getIdname());
                    aliPayNameEditTxt.setEnabled(false);
                }
                switchIssuerEditEnable(false);
                showOrHiddenBranchName(false);
            } else {
                // Needs the bank adapter to find out whether the saved issuer is in the list;
                // before the list arrives the issuer is left free to type.
                initIssuer();
                // 绑定名字
                if (!Util.isEmpty(editBankCard.getAccount_name())) {
                    cardHolderEditTxt.setText(editBankCard.getAccount_name());
                    cardHolderEditTxt.setSelection(cardHolderEditTxt.getText().toString().length());
                    cardHolderEditTxt.setEnabled(true);
                } else if (mInfo != null) {
                    cardHolderEditTxt.setText(mInfo.getIdname());
                    cardHolderEditTxt.setEnabled(false);
                }

                // The encrypted card number is preferred, and the finance account number is used
                // only when it is empty.
                String bankCardNoStr = editBankCard.getEnc_card_no();
                initBranchNameTxt();
                if (editBankCard.getFinance() != null) {
                    if (Util.isEmpty(bankCardNoStr)) {
                        bankCardNoStr = editBankCard.getFinance().getWom_account_num();
                    }
                    issuerEditTxt.setText(editBankCard.getFinance().getWom_bank());

                }
                bankCardNoEditTxt.setText(bankCardNoStr);
                // A blank BankInfo tag lets saveClick pass its issuer check for a pre-filled card
                // without a new wheel pick.
                issuerEditTxt.setTag(new BankInfo());
            }

        } else {
            // The branch rows start hidden in create mode until an issuer is chosen.
            showOrHiddenBranchName(false);
            if (mInfo != null) {
                aliPayNameEditTxt.setText(mInfo.getIdname());
                aliPayNameEditTxt.setEnabled(false);

                cardHolderEditTxt.setText(mInfo.getIdname());
                cardHolderEditTxt.setEnabled(false);
            }
        }

        // Places the cursor at the end of the first field of the visible section.
        if (currWithdrawalsCFG != null && currWithdrawalsCFG.isAliPay()) {
            aliPayNoEditTxt.setSelection(aliPayNoEditTxt.getText().length());
        } else {
            cardHolderEditTxt.setSelection(cardHolderEditTxt.getText().length());
        }
        switchSaveStatus();
    }

    /**
     * Parses the stored branch string "province,city,branch". With at least three parts the first
     * two fill the province field and the third the branch, so "P,C,West Road" gives province P,
     * city C and branch "West Road"; with fewer parts the whole string is used as the branch name.
     */
    private void initBranchNameTxt() {
        if (editBankCard != null && editBankCard.getFinance() != null) {

            String branchName = editBankCard.getFinance().getWom_bank_name();
            if (!Util.isEmpty(branchName) && branchName.contains(SEPARATOR)) {
                String[] branchNames = branchName.split(SEPARATOR);
                if (branchNames.length >= 3) {
                    provinceStr = branchNames[0];
                    cityStr = branchNames[1];
                    provincesEditTxt.setText(provinceStr + SEPARATOR + cityStr);
                    branchNameEditTxt.setText(branchNames[2]);
                } else {
                    branchNameEditTxt.setText(branchName);
                }
            } else {
                branchNameEditTxt.setText(branchName);
            }
        }
    }

    /**
     * Locks the issuer to the wheel when the saved bank title matches a wheel entry exactly. A
     * missing adapter, missing finance data, the other-bank title or no match leaves the issuer as
     * free text.
     */
    private void initIssuer() {
        boolean isExits = false;
        int count = 0;
        String str = null;
        if (bankCardWheelView.getAdapter() != null) {
            count = bankCardWheelView.getAdapter().getItemsCount();
            if (editBankCard.getFinance() != null &&
                    !OTHER_BANK.equals(editBankCard.getFinance().getWom_bank())) {
                for (int i = 0; i < count; i++) {
                    str = bankCardWheelView.getAdapter().getItem(i);
                    if (str.equals(editBankCard.getFinance().getWom_bank())) {
                        isExits = true;
                        break;
                    }
                }
            }

        }
        switchIssuerEditEnable(!isExits);
    }

    /**
     * true means free typing: field enabled and overlay removed. false locks the field and shows
     * the overlay, so a tap opens the wheel.
     */
    private void switchIssuerEditEnable(boolean isEnable) {
        if (isEnable) {
            isOtherBank = true;
            issuerEditTxt.setEnabled(true);
            hiddenIssuerView.setVisibility(View.GONE);
        } else {
            isOtherBank = false;
            issuerEditTxt.setEnabled(false);
            hiddenIssuerView.setVisibility(View.VISIBLE);
        }
    }

    /*** 显示或隐藏支行地址 */
    private void showOrHiddenBranchName(boolean isShow) {
        // Branch name and province rows are always shown or hidden together.
        branchNameLinLay.setVisibility(isShow ? View.VISIBLE : View.GONE);
        provincesReLay.setVisibility(!isShow ? View.GONE : View.VISIBLE);
    }

    /**
     * 获取银行列表数据
     */
    private void requestBankInfo() {
        // Its response rebuilds the bank wheel adapter and refills the fields through initTxt.
        InfoRestUsage.bankList(BANK_INFO_LIST_TASK_ID, getIdentification(), this);
    }

    /**
     * The dialog shown here stays up until the bank-list response that this request's own response
     * triggers.
     */
    private void requestWithDrawList() {
        showProgressDialog();
        UserRestUsage.getWithdrawList(REQUEST_WITHDRAW_LIST_TASK_ID, getIdentification(), this);
    }

    /**
     * Enables the orange save button only when an option is selected and enabled and its required
     * fields are filled: the Alipay number, or the holder name and card number for a bank card.
     * Otherwise it is grey and disabled.
     */
    private void switchSaveStatus() {

        if (currWithdrawalsCFG != null) {
            if (currWithdrawalsCFG.isAliPay()) {
                if (Util.isEmpty(aliPayNoEditTxt.getText().toString()) ||
                        !currWithdrawalsCFG.isEnable()) {
                    saveBtn.setBackgroundResource(R.drawable.common_button_background_grey_normal);
                    saveBtn.setEnabled(false);
                } else {
                    saveBtn.setBackgroundResource(R.drawable.common_button_background_orange);
                    saveBtn.setEnabled(true);
                }
            } else if (Util.isEmpty(cardHolderEditTxt.getText().toString()) ||
                    Util.isEmpty(bankCardNoEditTxt.getText().toString()) ||
                    !currWithdrawalsCFG.isEnable()) {
                saveBtn.setBackgroundResource(R.drawable.common_button_background_grey_normal);
                saveBtn.setEnabled(false);
            } else {
                saveBtn.setBackgroundResource(R.drawable.common_button_background_orange);
                saveBtn.setEnabled(true);
            }
        } else {
            saveBtn.setBackgroundResource(R.drawable.common_button_background_grey_normal);
            saveBtn.setEnabled(false);
        }

    }

    /*** 保存事件 */
    private void saveClick() {
        // Checks fields in order and stops at the first problem with a focus change or toast. With
        // no option selected nothing happens.
        if (currWithdrawalsCFG != null) {
            if (currWithdrawalsCFG.isAliPay()) {
                if (Util.isEmpty(aliPayNoEditTxt.getText())) {
                    aliPayNoEditTxt.requestFocus();
                    ToastUtil.show(this, "请输入支付宝账号");
                } else if (Util.isEmpty(aliPayNameEditTxt.getText().toString())) {
                    aliPayNameEditTxt.requestFocus();
                    ToastUtil.show(this, "请输入账号姓名");
                } else {
                    showProgressDialog("正在绑定...");
                    UserRestUsage.v2BindAliPay(
                            BIND_BANK_TASK_ID, getIdentification(), this,
                            aliPayNameEditTxt.getText().toString(),
                            aliPayNoEditTxt.getText().toString(), password);
                }
            } else if (Util.isEmpty(cardHolderEditTxt.getText().toString())) {
                cardHolderEditTxt.requestFocus();
                ToastUtil.show(this, "请输入持卡人姓名");
            } else if (Util.isEmpty(bankCardNoEditTxt.getText().toString())) {
                bankCardNoEditTxt.requestFocus();
                ToastUtil.show(this, "请输入银行卡");
            } else if (bankCardNoEditTxt.getText().toString().length() < 16) {
                bankCardNoEditTxt.requestFocus();
                ToastUtil.show(this, "请输入合理的银行卡");
            } else {
                // The tag is set by a wheel pick or by initTxt; without it the user is asked to
                // pick an issuer.
                BankInfo bankInfo = (BankInfo) issuerEditTxt.getTag();

                if (bankInfo == null) {
                    ToastUtil.show(this, "请选择发卡行");
                } else if (Util.isEmpty(issuerEditTxt.getText().toString())) {
                    ToastUtil.show(this, "请输入发卡行");
                } else if (provincesReLay.getVisibility() == View.VISIBLE &&
                        Util.isEmpty(provincesEditTxt.getText().toString())) {
                    ToastUtil.show(this, "请选择开户省市");
                } else {
                    // The typed issuer text overrides the tagged title, which matters when the
                    // issuer was typed freely.
                    bankInfo.setBank_title(issuerEditTxt.getText().toString());

                    // Without a visible branch row the bank title itself is sent as the branch
                    // name.
                    String branchName = bankInfo.getBank_title();
                    if (branchNameLinLay.getVisibility() == View.VISIBLE) {
                        if (Util.isEmpty(branchNameEditTxt.getText().toString())) {

                            ToastUtil.show(this, "请输入支行名称");
                            return;
                        } else {
                            // Spaces are removed from the branch name before it is joined.
                            branchName = branchNameEditTxt.getText().toString().replace(" ", "");
                        }
                    }
                    // Prefixes province and city, producing the same three-part string
                    // initBranchNameTxt parses.
                    if (provincesReLay.getVisibility() == View.VISIBLE) {
                        branchName = provinceStr + SEPARATOR + cityStr + SEPARATOR + branchName;
                    }
                    showProgressDialog("正在绑定...");
                    // The card number is sent without its display spaces.
                    UserRestUsage.v2BindBankcard(
                            BIND_BANK_TASK_ID, getIdentification(), this,
                            bankCardNoEditTxt.getText().toString().replaceAll(" ", ""),
                            bankInfo.getBank_title(),
                            branchName,
                            cardHolderEditTxt.getText().toString(), password);
                }
            }
        }
    }

    @Override
    public void backClick(View view) {
        // Cancelling returns no card.
        setActivityResult(RESULT_CANCELED, null);
    }

    /*** 背景点击事件 */
    private void bgAlphaViewClick() {
    }

    /*** 底部选择银行取消事件 */
    private void bottomCancelClick() {
        // Closes the bottom sheet without applying the wheel selection.
        hiddenBankInfoViewAnim();
    }

    /*** 底部弹出选择银行确定事件 */
    private void bottomOkClick() {
        // One OK button serves both sheets: the bank wheel when it is visible, otherwise the
        // province and city wheels.
        if (bankCardWheelView.getVisibility() == View.VISIBLE) {
            BankCardWhellAdapter adapter = (BankCardWhellAdapter) bankCardWheelView.getAdapter();
            if (adapter != null) {
                BankInfo bankInfo = adapter.getBankInfo(bankCardWheelView.getCurrentItem());
                if (bankInfo != null) {
                    // 修改了发卡行
                    if (!issuerEditTxt.getText().toString().equals(bankInfo.getBank_title())) {
                        // Choosing a different bank clears the branch name, which belonged to the
                        // old bank.
                        branchNameEditTxt.setText("");
                    }
                    // Other bank: unlocks the issuer field, clears it, tags a blank BankInfo and
                    // opens the keyboard for typing.
                    if (OTHER_BANK.equals(bankInfo.getBank_title())) {
                        isOtherBank = true;
                        hiddenIssuerView.setVisibility(View.GONE);
                        issuerEditTxt.setText("");
                        issuerEditTxt.setTag(new BankInfo());

                        issuerEditTxt.setEnabled(true);
                        issuerEditTxt.requestFocus();
                        InputMethodUtil.showSoftInput(this);
                    } else {
                        isOtherBank = false;
                        hiddenIssuerView.setVisibility(View.VISIBLE);
                        // A listed bank locks the field with its title, and the tag keeps that
                        // BankInfo for saveClick.
                        issuerEditTxt.setText(bankInfo.getBank_title());
                        issuerEditTxt.setTag(bankInfo);
                        issuerEditTxt.setSelection(issuerEditTxt.getText().length());
                        issuerEditTxt.setEnabled(false);
                    }

                } else {
                    issuerEditTxt.setEnabled(false);
                }

            }
        } else {
            // Both wheels are expected to have province/city adapters here.
            ProviceCityWhellAdapter proviceWhellAdapter =
                    (ProviceCityWhellAdapter) provinceWheelView.getAdapter();

            ProviceCityWhellAdapter cityWhellAdapter =
                    (ProviceCityWhellAdapter) cityWheelView.getAdapter();

            // Both names are reset first, so a wheel with no current item leaves its part empty in
            // "province,city".
            provinceStr = "";
            cityStr = "";
            ProvinceCity province = proviceWhellAdapter.getItemObject(
                    provinceWheelView.getCurrentItem());
            ProvinceCity city =
                    cityWhellAdapter.getItemObject(cityWheelView.getCurrentItem());
            if (province != null) {
                provinceStr = province.getName();
            }

            if (city != null) {
                cityStr = city.getName();
            }
            provincesEditTxt.setText(provinceStr + SEPARATOR + cityStr);

        }
        // The sheet closes after either branch has been applied.
        hiddenBankInfoViewAnim();
    }

    /*** 发卡行图标点击事件 */
    private void arrowDownImgViewClick() {
        // Opens the bank wheel preselected on the current issuer title; if nothing matches, the
        // wheel stays where it was.
        if (bankCardWheelView.getAdapter() != null) {

            InputMethodUtil.hiddenSoftInput(this);
            BankCardWhellAdapter adapter = (BankCardWhellAdapter) bankCardWheelView.getAdapter();
            for (int i = 0; i < adapter.getItemsCount(); i++) {
                BankInfo bankInfo = adapter.getBankInfo(i);
                if (bankInfo != null) {
                    if (issuerEditTxt.getText().toString().equals(bankInfo.getBank_title())) {
                        bankCardWheelView.setCurrentItem(i);
                        break;
                    }

                }
            }
            // Hides the province wheels so only the bank wheel shows in the shared sheet.
            provincesLinLay.setVisibility(View.GONE);
            bankCardWheelView.setVisibility(View.VISIBLE);

            showBankInfoViewAnim();
        } else {

            // The bank list is not loaded yet, so it is requested again and the sheet is not
            // opened on this tap.
            requestBankInfo();
        }

    }

    /*** 省市图标点击事件 */
    private void selectProvincesViewClick() {
    }

    @Override
    public void onClick(View v) {
        // The arrow and the issuer overlay share one action, as do the two province views.
        int id = v.getId();
        if (id == R.id.saveBtn) {
            saveClick();
        } else if (id == R.id.bgAlphaView) {
            bgAlphaViewClick();
        } else if (id == R.id.bottomCancelBtn) {
            bottomCancelClick();
        } else if (id == R.id.bottomOkBtn) {
            bottomOkClick();
        } else if (id == R.id.arrowDownImgView || id == R.id.hiddenIssuerView) {
            arrowDownImgViewClick();
        } else if (id == R.id.hiddenProvincesView || id == R.id.cityArrowDownImgView) {
            selectProvincesViewClick();
        }
    }

    /**
     * Slides the sheet up from its measured height to 0 while fading the backdrop in over 300 ms.
     * The container is made visible when the animation starts.
     */
    private void showBankInfoViewAnim() {

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);

        animatorSet.playTogether(ObjectAnimator.ofFloat(bottomBankCardLinLay,
                "translationY", bottomBankCardLinLay.getMeasuredHeight(), 0),
                ObjectAnimator.ofFloat(bgAlphaView, "alpha", 0, 1));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                bottomWheelViewReLay.setVisibility(View.VISIBLE);
            }

        });
        animatorSet.start();
    }

    /**
     * Reverses the slide and fade; the container is set INVISIBLE only when the animation ends, so
     * the slide-out stays visible.
     */
    private void hiddenBankInfoViewAnim() {

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(300);
        animatorSet
                .playTogether(ObjectAnimator.ofFloat(bottomBankCardLinLay, "translationY", 0,
                        bottomBankCardLinLay.getMeasuredHeight()), ObjectAnimator.ofFloat(
                        bgAlphaView, "alpha", 1, 0));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                bottomWheelViewReLay.setVisibility(View.INVISIBLE);
            }
        });
        animatorSet.start();
    }

    class ProviceWheelChangedListener implements IndianaWheelView.OnWheelChangedListener {

        @Override
        public void onChanged(IndianaWheelView wheel, int oldValue, int newValue) {

        }

    }

    /**
     * Back first closes an open wheel sheet; otherwise it clicks the title bar back button. Both
     * paths consume the key, so the default back handling never runs.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event
                .getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (bottomWheelViewReLay.getVisibility() == View.VISIBLE) {
                hiddenBankInfoViewAnim();
                return true;
            } else {
                backBtn.performClick();
                return true;
            }
        } else {
            return super.dispatchKeyEvent(event);
        }

    }

}
