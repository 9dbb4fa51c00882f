/*
 * Runs a screen for adding a bank card. The user types the card number on a custom keyboard and it
 * is looked up through BankCardRestUsage. The card type in the reply picks one of two detail
 * forms, and the filled card is then submitted. Server replies come back through refreshUI, keyed
 * by task id; they advance the layout, fill the chosen form and finally hand the submitted card
 * and the server's card to the caller through setResult. The position counter, the visibility of
 * step1/step2/step3 and the next button state are kept in line by calling changeStep, then
 * switchNextBtnStatus, then adjusting position. A static Timer/Handler pair runs a 60-second
 * countdown on the send-code button last pressed, and the payment password given to
 * startActivityForResult is copied into every card sent.
 */
package com.hs.yjseller.icenter.bank;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.httpclient.BankCardRestUsage;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.view.CustomKeyBoardView;
import com.hs.yjseller.view.alertview.AlertView;
import com.hs.yjseller.view.alertview.SimpleAdapter;
import com.hs.yjseller.webview.LocalHtmlActivity;
import com.hs.yjseller.webview.Model.BaseModel.LocalWebViewData;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class AppendBankCardActivity extends BaseActivity {
    /**
     * Task ids passed to each BankCardRestUsage call and matched again in refreshUI to tell
     * lookup, submit and send-code replies apart.
     */
    private final int GET_BANK_CARD_INFO_TASK_ID = 0;
    private final int ADD_BANK_CARD_INFO_TASK_ID = 1;
    private final int SEND_CODE_LIST_TASK_ID = 3;
    private final static String EXTRA_PAYMENT_PASSWORD = "paymentPassword";
    private final static String EXTRA_BANK_CARD = "bankCard";
    private ImageView clearContentImageView;
    private TextView titleTxtView;
    private Button backBtn;
    private Button nextBtn;
    private FrameLayout flKeybord;
    private CustomKeyBoardView customKeyBoardView;
    private EditText bankCardNoEditTxt;
    private TextView bankNameTxtView;
    private TextView bankTypeTxtView;
    private TextView bankCardNumTxtView;
    private EditText cardHolderEditTxt;
    private EditText idEditTxt;
    private EditText validTimeEditTxt;
    private ImageView validImageView;
    private EditText safeNoEditTxt;
    private ImageView safeImageView;
    private EditText phoneNumEditTxt;
    private EditText codeEditTxt;
    private Button sendCodeBtn;
    private CheckBox termCheckBox;
    private TextView termTxtView;
    private TextView bankNameTxtView_;
    private TextView bankTypeTxtView_;
    private TextView bankCardNumTxtView_;
    private EditText cardHolderEditTxt_;
    private EditText idEditTxt_;
    private EditText phoneNumEditTxt_;
    private EditText codeEditTxt_;
    private Button sendCodeBtn_;
    private CheckBox termCheckBox_;
    private TextView termTxtView_;
    private LinearLayout step1;
    private LinearLayout step2;
    private LinearLayout step3;
    /**
     * Current step number: 1 on the card number form, 2 after a successful lookup. changeStep
     * decides by its current value, so each increment or decrement has to come after the
     * changeStep call.
     */
    private int position = 1;
    private Dialog mDialog;
    /**
     * Payment password from the launching intent, null when the extra is absent;
     * getBankCardInstance copies it into every card it builds.
     */
    private String password;
    /**
     * Card last sent with addBankCard, returned to the caller under EXTRA_BANK_CARD once the
     * server reports success.
     */
    private BankCard submitInstance;
    /**
     * Static countdown state shared by all instances of this activity; startTimer and endTimer
     * replace or clear timer, handler and seconds together.
     */
    private static Timer timer;
    private static int seconds = 60;
    private static Handler handler;
    /**
     * Send-code button (step 2 or step 3 variant) whose label the countdown rewrites; set on each
     * send attempt.
     */
    private Button verCodeBtn;

    /**
     * The launch extras are read before the views are wired, so password is set before any card
     * can be built.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_append_bankcard);
        initVariable();
        initUI();

    }

    private void initVariable() {
        Intent intent = getIntent();
        if (null != intent) {
            password = intent.getStringExtra(EXTRA_PAYMENT_PASSWORD);
        }
    }

    @Override
    public void initUI() {
        initView();

    }


    /**
     * The next button goes to the activity's shared onClick; the three step initialisers bind
     * their own views, and initStep3 also installs the back button's listener.
     */
    private void initView() {
        backBtn = (Button) findViewById(R.id.backBtn);
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        customKeyBoardView = (CustomKeyBoardView) findViewById(R.id.customKeyBoardView);
        flKeybord = (FrameLayout) findViewById(R.id.fl_keybord);
        titleTxtView.setText("添加银行卡");
        nextBtn = (Button) findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(this);
        initStep1();
        initStep2();
        initStep3();
    }

    private void initStep1() {
        step1 = (LinearLayout) findViewById(R.id.step1);
        bankCardNoEditTxt = (EditText) findViewById(R.id.bankCardNoEditTxt);
        // The card number is entered through the custom keyboard only
        bankCardNoEditTxt.setInputType(InputType.TYPE_NULL);
        // Every change to the card number, from the keyboard or from the clear button, passes
        // through textWatcher, which regroups the digits and refreshes the next button.
        bankCardNoEditTxt.addTextChangedListener(textWatcher);
        // Keyboard presses edit the card number field directly, since the field accepts no system
        // keyboard input.
        customKeyBoardView.setClickKeyBoardListener(new ClickBorderLis(bankCardNoEditTxt));
        clearContentImageView = (ImageView) findViewById(R.id.clearContentImageView);
        clearContentImageView.setOnClickListener(this);

    }


    private void initStep2() {
        step2 = (LinearLayout) findViewById(R.id.step2);
        bankNameTxtView = (TextView) findViewById(R.id.bankNameTxtView);
        bankTypeTxtView = (TextView) findViewById(R.id.bankType);
        bankCardNumTxtView = (TextView) findViewById(R.id.bankCardNumTxtView);
        cardHolderEditTxt = (EditText) findViewById(R.id.cardHolderEditTxt);
        idEditTxt = (EditText) findViewById(R.id.idEditTxt);
        validTimeEditTxt = (EditText) findViewById(R.id.validTimeEditTxt);
        validImageView = (ImageView) findViewById(R.id.validImageView);
        safeNoEditTxt = (EditText) findViewById(R.id.safeNoEditTxt);
        safeImageView = (ImageView) findViewById(R.id.safeImageView);
        phoneNumEditTxt = (EditText) findViewById(R.id.phoneNumEditTxt);
        codeEditTxt = (EditText) findViewById(R.id.codeEditTxt);
        sendCodeBtn = (Button) findViewById(R.id.sendCodeBtn);
        termCheckBox = (CheckBox) findViewById(R.id.termCheckBox);
        termTxtView = (TextView) findViewById(R.id.termTxtView);
        validImageView.setOnClickListener(this);
        termTxtView.setOnClickListener(this);
        safeImageView.setOnClickListener(this);
        sendCodeBtn.setOnClickListener(this);

    }

    /**
     * Fills the read-only card summary of the step 2 form and ties the next button to the terms
     * checkbox. A later lookup calls this again, and the new listener replaces the old one rather
     * than adding a second.
     */
    private void setStep2(BankCard bankCard) {
        if (bankCard != null) {
            bankNameTxtView.setText(bankCard.getBank_name());
            bankTypeTxtView.setText(bankCard.getCard_type_name());
            bankCardNumTxtView.setText(bankCard.getCard_no());
            termCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        nextBtn.setBackgroundResource(R.drawable.common_button_background_orange);
                        nextBtn.setEnabled(true);
                    } else {
                        nextBtn.setBackgroundResource(R.drawable.common_button_background_grey_normal);
                        nextBtn.setEnabled(false);
                    }
                }
            });
        }
    }

    private void initStep3() {
        step3 = (LinearLayout) findViewById(R.id.step3);
        bankNameTxtView_ = (TextView) findViewById(R.id.bankNameTxtView_);
        bankTypeTxtView_ = (TextView) findViewById(R.id.bankType_);
        bankCardNumTxtView_ = (TextView) findViewById(R.id.bankCardNumTxtView_);
        cardHolderEditTxt_ = (EditText) findViewById(R.id.cardHolderEditTxt_);
        idEditTxt_ = (EditText) findViewById(R.id.idEditTxt_);
        phoneNumEditTxt_ = (EditText) findViewById(R.id.phoneNumEditTxt_);
        codeEditTxt_ = (EditText) findViewById(R.id.codeEditTxt_);
        sendCodeBtn_ = (Button) findViewById(R.id.sendCodeBtn_);
        sendCodeBtn_.setOnClickListener(this);
        termCheckBox_ = (CheckBox) findViewById(R.id.termCheckBox_);
        termTxtView_ = (TextView) findViewById(R.id.termTxtView_);
        termTxtView_.setOnClickListener(this);
        // Moves back one step with the same changeStep, button refresh and decrement sequence as
        // switchPage(false), without calling endTimer first.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeStep(null, false);
                switchNextBtnStatus();
                position--;
            }
        });

    }

    /**
     * Same as setStep2, but for the form used when the card type is "1", which has no expiry or
     * security code fields.
     */
    private void setStep3(BankCard bankCard) {
        if (bankCard != null) {
            bankNameTxtView_.setText(bankCard.getBank_name());
            bankTypeTxtView_.setText(bankCard.getCard_type_name());
            bankCardNumTxtView_.setText(bankCard.getCard_no());
            termCheckBox_.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        nextBtn.setBackgroundResource(R.drawable.common_button_background_orange);
                        nextBtn.setEnabled(true);
                    } else {
                        nextBtn.setBackgroundResource(R.drawable.common_button_background_grey_normal);
                        nextBtn.setEnabled(false);
                    }
                }
            });
        }
    }

    /**
     * Both terms links open the same local pay-service page. Each send-code button passes itself,
     * so the countdown labels the button of the form in view.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.nextBtn:
                switchPage(true);
                break;
            case R.id.clearContentImageView:
                bankCardNoEditTxt.setText("");
                break;
            case R.id.validImageView:
                showBankDialog(R.layout.dialog_credit_bank_card_expire);
                break;
            case R.id.safeImageView:
                showBankDialog(R.layout.dialog_credit_bank_card_security);
                break;
            case R.id.sendCodeBtn:
                sendShortMessage(sendCodeBtn);
                break;
            case R.id.termTxtView:
            case R.id.termTxtView_:
                Intent it = new Intent(this, LocalHtmlActivity.class);
                it.putExtra(
                        "type",
                        LocalWebViewData.LocalWebViewType.TYPE_PAY_SERVICE
                                .value);
                startActivity(it);
                break;
            case R.id.sendCodeBtn_:
                sendShortMessage(sendCodeBtn_);
                break;
        }
    }


    @Override
    public void backClick(View view) {
        switchPage(false);
    }

    /**
     * A back key press is consumed on key down and routed into the step logic. At step 1 it
     * finishes the activity through changeStep; at step 2 it returns to the card number form.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            switchPage(false);
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Switches layouts for a move from the current position. At position 1, forward shows step3
     * for card type "1" and step2 for any other type, including null; backward stops the countdown
     * and closes the activity. At position 2 only backward is handled, and it restores step1;
     * every other combination leaves the layout as it is.
     */
    private void changeStep(String cardType, boolean isNext) {
        if (position == 2) {
            if (!isNext) {
                step1.setVisibility(View.VISIBLE);
                step3.setVisibility(View.GONE);
                step2.setVisibility(View.GONE);
            }
        } else if (position == 1) {
            if (isNext) {
                if ("1".equals(cardType)) {
                    step3.setVisibility(View.VISIBLE);
                    step1.setVisibility(View.GONE);
                    step2.setVisibility(View.GONE);
                } else {
                    step2.setVisibility(View.VISIBLE);
                    step1.setVisibility(View.GONE);
                    step3.setVisibility(View.GONE);
                }
            } else {
                endTimer();
                finish();
            }
        }
    }

    /**
     * Sets the next button from whichever step layout is visible, so it must run after changeStep
     * has switched visibility. Step 1 needs a non-empty card number and shows the keyboard; steps
     * 2 and 3 need their own terms checkbox ticked and hide the keyboard.
     */
    private void switchNextBtnStatus() {
        String strInfo = bankCardNoEditTxt.getText().toString();
        if (step1.getVisibility() == View.VISIBLE) {
            flKeybord.setVisibility(View.VISIBLE);
            if (!com.hs.yjseller.utils.TextUtils.isEmpty(strInfo)) {
                nextBtn.setBackgroundResource(R.drawable.common_button_background_orange);
                nextBtn.setEnabled(true);
            } else {
                nextBtn.setBackgroundResource(R.drawable.common_button_background_grey_normal);
                nextBtn.setEnabled(false);
            }
        } else if (step2.getVisibility() == View.VISIBLE) {
            flKeybord.setVisibility(View.GONE);
            if (termCheckBox.isChecked()) {
                nextBtn.setBackgroundResource(R.drawable.common_button_background_orange);
                nextBtn.setEnabled(true);
            } else {
                nextBtn.setBackgroundResource(R.drawable.common_button_background_grey_normal);
                nextBtn.setEnabled(false);
            }
        } else if (step3.getVisibility() == View.VISIBLE) {
            flKeybord.setVisibility(View.GONE);
            if (termCheckBox_.isChecked()) {
                nextBtn.setBackgroundResource(R.drawable.common_button_background_orange);
                nextBtn.setEnabled(true);
            } else {
                nextBtn.setBackgroundResource(R.drawable.common_button_background_grey_normal);
                nextBtn.setEnabled(false);
            }
        }
    }

    /**
     * Forward from step 1 looks up the card number. Forward from step 2 or 3 validates the whole
     * form and submits it, keeping the card in submitInstance for the result. Backward stops any
     * countdown before stepping back.
     */
    private void switchPage(boolean isNext) {
        if (isNext) {
            if (step1.getVisibility() == View.GONE) {
                BankCard bankCard = this.getBankCardInstance(true);
                if (this.checkBankCardInfo(bankCard, true)) {
                    submitInstance = bankCard;
                    showProgressDialog();
                    BankCardRestUsage.addBankCard(ADD_BANK_CARD_INFO_TASK_ID, getIdentification(), AppendBankCardActivity.this, bankCard);
                }
            } else {
                // Spaces added by the formatter are stripped before the length check. For example,
                // "6222 0212 3456 789" becomes 15 digits and is rejected; 16 or more digits go on
                // to the lookup.
                String str = bankCardNoEditTxt.getText().toString().replace(" ", "");
                if (com.hs.yjseller.utils.TextUtils.isEmpty(str) || str.length() < 16) {
                    this.showTipDialog("提示", "银行卡号输入有误，请重新输入!");
                } else {
                    showProgressDialog();
                    BankCardRestUsage.getBankCard(GET_BANK_CARD_INFO_TASK_ID, getIdentification(), AppendBankCardActivity.this, str);
                }
            }
        } else {
            endTimer();
            changeStep(null, false);
            switchNextBtnStatus();
            position--;
        }
    }

    /**
     * Every reply first closes the progress dialog opened before the request. A failed submit does
     * nothing more here beyond the base class handling.
     */
    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        dismissProgressDialog();
        switch (taskId) {
            case GET_BANK_CARD_INFO_TASK_ID:
                // The layout switch needs position still at 1, and the button refresh needs the
                // new layout visible. Only after the summary is filled is position raised to 2.
                if (msg.getIsSuccess()) {
                    step1.setVisibility(View.GONE);
                    BankCard bc = (BankCard) msg.getObj();
                    if ("1".equals(bc.getCard_type())) {
                        changeStep(bc.getCard_type(), true);
                        switchNextBtnStatus();
                        setStep3(bc);
                    } else {
                        changeStep(bc.getCard_type(), true);
                        switchNextBtnStatus();
                        setStep2(bc);
                    }
                    position++;
                } else {
                    // Lookup failures are shown only in the one case showArlertView recognises.
                    showArlertView(msg);
                }
                break;
            case ADD_BANK_CARD_INFO_TASK_ID:
                if (msg.getIsSuccess()) {
                    ToastUtil.showCenterForBusiness(this, "添加银行卡成功");
                    Intent intent = new Intent();
                    // The caller receives both the card built from the form and the card object
                    // the server returned.
                    intent.putExtra(EXTRA_BANK_CARD, submitInstance);
                    intent.putExtra("payMethod", (BankCard) msg.getObj());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            case SEND_CODE_LIST_TASK_ID:
                // On success the countdown restarts from 60; the earlier startTimer in
                // sendShortMessage already began it. On failure the countdown is stopped and the
                // button relabelled.
                if (msg.getIsSuccess()) {
                    ToastUtil.show(this, "验证码发送成功");
                    startTimer();
                } else {
                    endTimer();
                }
                break;
        }
    }

    /**
     * Shows a one-button dialog with the given title and message; the button only dismisses it.
     */
    private void showTipDialog(String title, String msgCode) {
        D.show(this, title, msgCode, "知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Acts only while the button reads "获取" or "重新发送", so taps during the countdown, when the
     * label reads something like "42s", are ignored. The verification code is not required here,
     * and the countdown starts before the request, so repeat taps are blocked at once.
     */
    private void sendShortMessage(Button view) {
        verCodeBtn = view;
        if ("获取".equals(view.getText().toString()) || "重新发送".equals(view.getText().toString())) {
            BankCard bc = this.getBankCardInstance(false);
            if (this.checkBankCardInfo(bc, false)) {
                startTimer();
                BankCardRestUsage.sendBankCardCode(SEND_CODE_LIST_TASK_ID, getIdentification(), AppendBankCardActivity.this, bc);
            }
        }
    }

    /**
     * Builds the request card from whichever detail form is visible. When step2 is visible it adds
     * the expiry and security code; in any other state it reads the step 3 fields. The card number
     * always comes from the step 1 field with spaces removed. The verification code is included
     * only when isPage is true, that is, for submission rather than for sending the code.
     */
    private BankCard getBankCardInstance(boolean isPage) {
        BankCard bankCard = new BankCard();
        if (step2.getVisibility() == View.VISIBLE) {
            bankCard.setAccount_name(cardHolderEditTxt.getText().toString());
            bankCard.setAccount_num(bankCardNoEditTxt.getText().toString().replace(" ", ""));
            bankCard.setIdentity_card(idEditTxt.getText().toString());
            bankCard.setPhone(phoneNumEditTxt.getText().toString());
            bankCard.setAccount_security_code(safeNoEditTxt.getText().toString());
            bankCard.setAccount_expire(validTimeEditTxt.getText().toString());
            bankCard.setPayment_password(password);
            if (isPage) {
                bankCard.setCode(codeEditTxt.getText().toString());
            }
        } else {
            bankCard.setAccount_name(cardHolderEditTxt_.getText().toString());
            bankCard.setAccount_num(bankCardNoEditTxt.getText().toString().replace(" ", ""));
            bankCard.setIdentity_card(idEditTxt_.getText().toString());
            bankCard.setPhone(phoneNumEditTxt_.getText().toString());
            bankCard.setPayment_password(password);
            if (isPage) {
                bankCard.setCode(codeEditTxt_.getText().toString());
            }
        }
        return bankCard;
    }

    /**
     * Restarts the countdown by cancelling any old timer first. A fresh Handler, bound to the
     * calling thread's looper, then gets a message from the Timer thread every 1000 ms starting at
     * once, so the first label is "59s". A handler acts only while it is still the static handler,
     * which drops ticks already queued before endTimer replaced or cleared it.
     */
    private void startTimer() {
        endTimer();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (handler == this) {
                    refreshSeconds();
                }
            }
        };
        // The TimerTask keeps its own handler reference because endTimer can null the static field
        // while ticks are still being posted.
        final Handler tickHandler = handler;
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tickHandler.sendEmptyMessage(0);
            }
        }, 0, 1000);
    }

    /**
     * Cancels the timer, resets the last send-code button to "获取", restores seconds to 60 and
     * nulls the handler so pending ticks are dropped. It is also called when no timer exists, in
     * which case only the label and counter are reset.
     */
    private void endTimer() {
        if (timer != null) {
            timer.cancel();
        }
        if (verCodeBtn != null) {
            verCodeBtn.setText("获取");
        }
        timer = null;
        handler = null;
        seconds = 60;
    }

    /**
     * Runs once per tick. The first tick turns 60 into 59, and the sixtieth reaches 0; at that
     * point the counter is reset and endTimer stops the timer and relabels the button.
     */
    private void refreshSeconds() {
        seconds--;
        if (verCodeBtn != null)
            verCodeBtn.setText(seconds + "s");
        if (seconds == 0) {
            seconds = 60;
            if (verCodeBtn != null)
                verCodeBtn.setText("重新发送");
            endTimer();
        }
    }

    /**
     * Builds a new help dialog from the given layout each time it is called. The layout must
     * contain a dismissBtn view, whose click closes the dialog.
     */
    private void showBankDialog(int view) {
        mDialog = new Dialog(this, R.style.IDialog);
        Window win = mDialog.getWindow();
        win.setContentView(view);
        win.findViewById(R.id.dismissBtn).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });

        mDialog.show();

    }

    /**
     * Checks holder name, id number, phone and, when check is true, the verification code, in that
     * order. The first empty field shows its prompt and false is returned, so at most one message
     * appears per attempt.
     */
    private boolean checkBankCardInfo(BankCard bankCard, boolean check) {
        boolean isPass = false;
        if (com.hs.yjseller.utils.TextUtils.isEmpty(bankCard.getAccount_name())) {
            this.showTipDialog("提示", "请输入开户人姓名!");
        } else if (com.hs.yjseller.utils.TextUtils.isEmpty(bankCard.getIdentity_card())) {
            this.showTipDialog("提示", "请输入身份证号!");
        } else if (com.hs.yjseller.utils.TextUtils.isEmpty(bankCard.getPhone())) {
            this.showTipDialog("提示", "请输入银行预留手机号!");
        } else if (check && com.hs.yjseller.utils.TextUtils.isEmpty(bankCard.getCode())) {
            this.showTipDialog("提示", "请输入验证码!");
        } else {
            isPass = true;
        }
        return isPass;
    }

    // Formats the card number into groups of four digits separated by spaces
    private TextWatcher textWatcher = new TextWatcher() {
        // Before an edit, beforeTextLength and konggeNumberB hold the old length and space count.
        // The buffer holds the new text, and isChanged marks an edit that afterTextChanged must
        // regroup.
        private char[] tempChar;
        int beforeTextLength = 0;
        int onTextLength = 0;
        boolean isChanged = false;
        int location = 0;
        int konggeNumberB = 0;
        private StringBuffer buffer = new StringBuffer();

        // Copies the new text into the buffer and arms regrouping only when the length changed,
        // the text has at least four characters and no regroup is under way. The nested call
        // caused by setText in afterTextChanged sees isChanged already true and clears it, which
        // stops the watcher recursing.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onTextLength = s.length();
            buffer.append(s.toString());
            if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
                isChanged = true;
            } else {
                isChanged = false;
            }
        }

        // Records the old length and counts its spaces, so afterTextChanged can tell how many
        // spaces the regrouping added.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeTextLength = s.length();
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            konggeNumberB = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    konggeNumberB++;
                }
            }
        }

        // Regroups the digits by removing every space and inserting spaces at fixed positions,
        // then moves the cursor past any added spaces.
        @Override
        public void afterTextChanged(Editable s) {
            if (isChanged) {
                location = bankCardNoEditTxt.getSelectionEnd();
                int index = 0;
                // The index advances only when nothing was removed, because deleteCharAt shifts
                // the next character into the same index.
                while (index < buffer.length()) {
                    if (buffer.charAt(index) == ' ') {
                        buffer.deleteCharAt(index);
                    } else {
                        index++;
                    }
                }

                // Each insert shifts later characters right, so the fixed indices 4, 9, 14, 19, 24
                // and 29 place a space after each of the first six groups of four digits. For
                // example, "12345678" becomes "1234 5678", and removing the last digit of "1234 5"
                // leaves "1234 ", which regroups to "1234".
                index = 0;
                int konggeNumberC = 0;
                while (index < buffer.length()) {
                    if ((index == 4 || index == 9 || index == 14 || index == 19 || index == 24 || index == 29)) {
                        buffer.insert(index, ' ');
                        konggeNumberC++;
                    }
                    index++;
                }

                // The cursor moves right by the number of spaces added. Typing "5" after "1234"
                // puts the cursor at 5 with 0 old spaces and 1 new space, so it moves to 6, the
                // end of "1234 5".
                if (konggeNumberC > konggeNumberB) {
                    location += (konggeNumberC - konggeNumberB);
                }

                tempChar = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), tempChar, 0);
                String str = buffer.toString();
                // The clamp keeps the selection inside the new text, for example after a trailing
                // space has been dropped.
                if (location > str.length()) {
                    location = str.length();
                } else if (location < 0) {
                    location = 0;
                }

                // setText re-enters this watcher while isChanged is still true. The nested
                // onTextChanged clears it, and the nested afterTextChanged only refreshes the next
                // button.
                bankCardNoEditTxt.setText(str);
                Editable etable = bankCardNoEditTxt.getText();
                Selection.setSelection(etable, location);
                isChanged = false;
            }
            // Runs on every edit, including the clear button's setText(""), so the next button
            // follows the field content.
            switchNextBtnStatus();
        }

    };

    // Appends or deletes characters in the target field from the custom keyboard
    class ClickBorderLis implements CustomKeyBoardView.ClickKeyBoardListener {
        /**
         * Field that the keyboard edits, fixed when the listener is created.
         */
        private EditText editText;

        public ClickBorderLis(EditText editText1) {
            editText = editText1;
        }

        /**
         * Keys always act at the end of the text, whatever the cursor position. Delete removes the
         * last character, a space included, and does nothing on an empty field; any other key
         * appends its value.
         */
        @Override
        public void changeVaule(String valueString, boolean isDelete) {
            if (null != editText) {
                if (isDelete) {
                    if (editText.length() > 0) {
                        editText.getText().delete(editText.length() - 1, editText.length());
                    }
                } else {
                    editText.append(valueString);
                }
            }
        }
    }

    /**
     * Shows something only for a failure with code "200101" and a response body. The body is
     * parsed as a BankCard, and its list is shown as a two-column grid inside a cancelable alert.
     * Other failures, and an empty or missing list, show nothing here.
     */
    private void showArlertView(MSG msg) {
        if ("200101".equals(msg.getCode()) && msg.getResponseData() != null) {
            String title = msg.getMsg();
            final Gson gson = new Gson();
            BankCard bank = gson.fromJson(msg.getResponseData(), BankCard.class);
            ArrayList<String> list = bank.getList();
            if (list != null && !list.isEmpty()) {
                AlertView alertView = new AlertView(this, title, "确定", false);
                GridView grid = new GridView(this);
                grid.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                grid.setPadding(20, 5, 20, 5);
                grid.setVerticalSpacing(8);
                grid.setCacheColorHint(getResources().getColor(R.color.transparent));
                grid.setNumColumns(2);
                grid.setGravity(Gravity.CENTER);
                grid.setAdapter(new SimpleAdapter(this, list));
                alertView.addExtView(grid);
                alertView.setCancelable(true);
                alertView.show();
            }

        }
    }

    /**
     * The context is cast to Activity, so it must be one. The result arrives in that activity's
     * onActivityResult under the request code given here.
     */
    public static void startActivityForResult(Context context, int requestCode, String passWord) {
        Intent intent = new Intent(context, AppendBankCardActivity.class);
        intent.putExtra(EXTRA_PAYMENT_PASSWORD, passWord);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

}
