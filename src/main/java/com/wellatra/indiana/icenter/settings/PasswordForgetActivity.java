/*
 * Runs the identity check that comes before resetting a payment password. The mode is fixed at
 * launch from the intent: ID-number entry on an on-screen keypad when the auth flag is set,
 * otherwise bank-card verification when a card list is supplied, otherwise an SMS code sent to the
 * user's mobile. initUI reads the extras, the init methods show exactly one of the three layouts,
 * and the set*Data methods then fill whichever layout is visible. The next button either starts a
 * verification request, whose reply arrives in refreshUI, or, for SMS, goes straight to
 * PasswordSettingActivity. That activity's result is passed back to this screen's caller through
 * setActivityResult.
 */
package com.wellatra.indiana.icenter.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.SendCode;
import com.wellatra.indiana.httpclient.UserRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.TextUtils;
import com.wellatra.indiana.view.CustomKeyBoardView;
import com.wellatra.indiana.view.MoreDropDownView;
import com.wellatra.indiana.view.SplitBoxEditText;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PasswordForgetActivity extends BaseActivity {
    /**
     * Request codes tag both server calls, which come back to refreshUI by requestType, and child
     * activities, which come back to onActivityResult; the values must stay distinct within each
     * group.
     */
    private final int REQ_ID_CHECK_ID = 0;
    private final int REQ_ID_CHECK_BANK_CARD = 4;
    private final int REQ_ID_FORGET_PAYMENT_PASSWORD = 1;

    private final int REQ_ID_SEND_CODE = 2;
    private final int REQ_ID_CHOOSE_BANK_CARD = 3;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_password_forget_indiana;
    }

    Button backBtn;
    MoreDropDownView moreDropDownView;
    TextView titleTxtView;

    LinearLayout shortMessageLayout;
    TextView mobileTxtView;
    SplitBoxEditText splitBoxEditTxt;
    Button sendCodeBtn;

    EditText idEditTxt;
    LinearLayout idLayout;
    CustomKeyBoardView customKeyBoardView;

    LinearLayout bankCardLayout;
    LinearLayout chooseBankCardLayout;
    TextView bankCardTxtView;
    ImageView arrowImgView;
    EditText bankCardEditTxt;

    Button nextBtn;

    private FrameLayout flKeybord;

    /**
     * Result key shared with PasswordForgetChooseActivity, which stores the chosen card under the
     * same string.
     */
    private static final String EXTRA_BANK_CARD = "bankCard";

    /**
     * Boolean in the result intent, true only once PasswordSettingActivity has reported a new
     * password; the same key is read from that activity's own result.
     */
    public static final String EXTRA_PAYMENT_PASSWORD = "paymentPassword";

    private static final String IS_AUTH = "auth";

    private static final String BANK_CARD_LIST = "bankCardList";
    /**
     * The countdown state is static, so it is shared by every instance and outlives any one
     * screen; endTimer resets it to 60.
     */
    private static int seconds = 60;
    private static Timer timer;

    /**
     * Created on the UI thread in startTimer, so ticks posted from the Timer's background thread
     * run refreshSeconds on the UI thread.
     */
    private static Handler handler;
    boolean isAuth;

    ArrayList<BankCard> bankCardList;
    private BankCard bankCard;

    @Override
    public void initUI() {
        isAuth = getIntent().getBooleanExtra(IS_AUTH, false);
        bankCardList = (ArrayList<BankCard>)getIntent().getSerializableExtra(BANK_CARD_LIST);
        initView();
    }

    /**
     * The three init methods must run before the set*Data methods, because the latter choose their
     * work by which layout is now visible.
     */
    private void initView() {
        findView();
        setTitle();
        initIdLayout();
        initBankCardLayout();
        initShortMessageLayout();
        setShortMessageData();
        setIdData();
        setBankCardData();

    }

    private void findView() {
        backBtn = (Button) findViewById(R.id.backBtn);
        moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        shortMessageLayout = (LinearLayout) findViewById(R.id.shortMessageLayout);
        mobileTxtView = (TextView) findViewById(R.id.mobileTxtView);
        splitBoxEditTxt = (SplitBoxEditText) findViewById(R.id.splitBoxEditTxt);
        sendCodeBtn = (Button) findViewById(R.id.sendCodeBtn);
        idEditTxt = (EditText) findViewById(R.id.idEditTxt);
        idLayout = (LinearLayout) findViewById(R.id.idLayout);
        bankCardLayout = (LinearLayout) findViewById(R.id.bankCardLayout);
        chooseBankCardLayout = (LinearLayout) findViewById(R.id.chooseBankCardLayout);
        bankCardTxtView = (TextView) findViewById(R.id.bankCardTxtView);
        arrowImgView = (ImageView) findViewById(R.id.arrowImgView);
        bankCardEditTxt = (EditText) findViewById(R.id.bankCardEditTxt);
        nextBtn = (Button) findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(this);
        customKeyBoardView = (CustomKeyBoardView) findViewById(R.id.customKeyBoardView);
        chooseBankCardLayout.setOnClickListener(this);
        sendCodeBtn.setOnClickListener(this);
    }

    private void setTitle() {
        titleTxtView.setText("核实身份");
        moreDropDownView.setVisibility(View.GONE);
    }

    private void initIdLayout() {
        if (isAuth) {
            flKeybord = (FrameLayout) findViewById(R.id.fl_keybord);
            shortMessageLayout.setVisibility(View.GONE);
            idLayout.setVisibility(View.VISIBLE);
            bankCardLayout.setVisibility(View.GONE);
            idEditTxt.addTextChangedListener(new MyTextWatcher(idEditTxt));
            // TYPE_NULL keeps the system keyboard from opening, so text arrives only through the
            // custom keypad set up below.
            idEditTxt.setInputType(InputType.TYPE_NULL);
            flKeybord.setVisibility(View.VISIBLE);
            // The keypad grid is four rows of three: the digits, an X key and an empty
            // bottom-right cell.
            String[][] numbels = {{"1", "2", "3"}, {"4", "5", "6"},
                    {"7", "8", "9"}, {"X", "0", ""}};
            customKeyBoardView.setNumbels(numbels);
            customKeyBoardView.setClickKeyBoardListener(new CustomKeyBoardView.ClickKeyBoardListener() {

                @Override
                public void changeVaule(String text, boolean isDelete) {
                    if (idEditTxt != null) {
                        if (isDelete) {
                            // A delete on an empty field does nothing; otherwise it removes only
                            // the last character.
                            if (idEditTxt.length() > 0) {
                                idEditTxt.getText().delete(
                                        idEditTxt.length() - 1, idEditTxt.length());
                            }
                        } else {
                            idEditTxt.append(text);
                        }
                    }
                }
            });
        }
    }

    private void initShortMessageLayout() {
        // Used only outside auth mode when no card list was passed, including a null list.
        if (!isAuth && (bankCardList == null || bankCardList.isEmpty())) {
            shortMessageLayout.setVisibility(View.VISIBLE);
            idLayout.setVisibility(View.GONE);
            bankCardLayout.setVisibility(View.GONE);
            splitBoxEditTxt.setDisableSystemKeyboard(true);
            splitBoxEditTxt.setOnTextWatcherListener(new SplitBoxEditText.OnTextWatcherListener() {
                @Override
                public void afterTextChanged(String text) {
                    switchNextBtnStatus(text);
                }
            });
        }
    }

    private void initBankCardLayout() {
        if (!isAuth && bankCardList != null && !bankCardList.isEmpty()) {
            shortMessageLayout.setVisibility(View.GONE);
            idLayout.setVisibility(View.GONE);
            bankCardLayout.setVisibility(View.VISIBLE);
            bankCardEditTxt
                    .addTextChangedListener(new MyTextWatcher(bankCardEditTxt));
        }
    }

    private void setShortMessageData() {
        // 发送短信布局显示
        if (shortMessageLayout.getVisibility() == View.VISIBLE) {
            mobileTxtView.setText("验证码已发送至手机：" + splitMobile());
            // Keypad taps feed the split-box code field through ClickKeyBoard in this mode.
            customKeyBoardView
                    .setClickKeyBoardListener(new ClickKeyBoard(splitBoxEditTxt));
        }
    }

    private void setIdData() {
        if (idLayout.getVisibility() == View.VISIBLE) {
            customKeyBoardView.setVisibility(View.VISIBLE);

        }
    }

    private void setBankCardData() {
        if (bankCardLayout.getVisibility() == View.VISIBLE) {

            // The first card is preselected, matching the chooser, which also starts on position
            // 0.
            bankCard = bankCardList.get(0);
            String bankName = bankCard.getBank_name();
            String bankNum = bankCard.getAccount();
            // Shows only the last four characters, so an account ending 6789 is shown as
            // name(6789); the account needs at least four characters.
            bankNum = bankNum.substring(bankNum.length() - 4, bankNum.length());
            bankCardTxtView.setText(bankName + "(" + bankNum + ")");

            // The arrow signals that a choice is possible; onClick opens the chooser under the
            // same two-card threshold.
            if (bankCardList.size() >= 2) {
                arrowImgView.setVisibility(View.VISIBLE);
            } else {
                arrowImgView.setVisibility(View.GONE);

            }

            customKeyBoardView.setVisibility(View.GONE);
        }
    }

    /**
     * Called after the chooser returns a card, and formats it the same way as setBankCardData.
     */
    private void refreshBankCardData() {
        String bankName = bankCard.getBank_name();
        String bankNum = bankCard.getAccount();
        bankNum = bankNum.substring(bankNum.length() - 4, bankNum.length());
        bankCardTxtView.setText(bankName + "(" + bankNum + ")");
    }

    @Override
    public void backClick(View v) {
        // Cancel path: reports false so the caller knows no password was set.
        setActivityResult(false);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A hardware back press becomes a backBtn click and is consumed, so it takes the same path
        // as the on-screen button instead of the default finish.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                backBtn.performClick();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.nextBtn) {
            // The three checks are independent, but only one layout is visible, so only one branch
            // runs. SMS mode verifies nothing here: the typed code is handed to
            // PasswordSettingActivity as its last argument.
            if (shortMessageLayout.getVisibility() == View.VISIBLE) {
                PasswordSettingActivity.startActivityFromForget(this, REQ_ID_FORGET_PAYMENT_PASSWORD, true, null, null, splitBoxEditTxt.getText());
            }
            if (idLayout.getVisibility() == View.VISIBLE) {

                // The ID and card checks are asynchronous; refreshUI dismisses the dialog and
                // moves on when the check succeeds.
                showProgressDialog();
                UserRestUsage.checkRiskIdentity(REQ_ID_CHECK_ID, getIdentification(), this,
                        idEditTxt.getText().toString());
            }
            if (bankCardLayout.getVisibility() == View.VISIBLE) {
                showProgressDialog();
                UserRestUsage.checkBnakCardIdentity(REQ_ID_CHECK_BANK_CARD, getIdentification(), this, bankCard.getCard_id(),
                        bankCardEditTxt.getText().toString());
            }
        } else if (id == R.id.sendCodeBtn) {
            // The button text blocks resending: while the countdown shows a value such as 42s
            // neither label matches, so taps are ignored.
            if ("获取验证码".equals(sendCodeBtn.getText().toString())
                    || "重新发送".equals(sendCodeBtn.getText().toString())) {
                SendCode send = new SendCode();
                send.setMobile(GlobalHolder.getHolder().getUser().mobile);
                send.setMode("forgetPaymentPassword");
                UserRestUsage.sendCode(REQ_ID_SEND_CODE, getIdentification(), this, send);
            }
        } else if (id == R.id.chooseBankCardLayout) {
            // With a single card there is nothing to choose, so the tap is ignored.
            if (bankCardList.size() >= 2) {
                PasswordForgetChooseActivity.startActivityForResult(this, REQ_ID_CHOOSE_BANK_CARD, bankCardList);
            }
        }
    }

    private void startTimer() {
        // Any running countdown is cancelled first, so two timers never decrement the shared
        // seconds.
        endTimer();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                refreshSeconds();

            }
        };

        timer = new Timer();
        // The first tick fires immediately, so the button changes to 59s right after a successful
        // send.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 0, 1000);
    }

    /**
     * Clears the shared state; refreshSeconds calls it at zero, so a later startTimer begins again
     * from 60.
     */
    private static void endTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        handler = null;
        seconds = 60;
    }

    /**
     * One tick of the countdown: the button shows the seconds left, and after 60 ticks "重新发送",
     * which onClick accepts again, and the timer stops.
     */
    private void refreshSeconds() {
        seconds--;
        if (sendCodeBtn != null) {
            sendCodeBtn.setText(seconds + "s");
        }
        if (seconds == 0) {
            seconds = 60;
            if (sendCodeBtn != null) {
                sendCodeBtn.setText("重新发送");
            }
            endTimer();
        }
    }

    @Override
    public void refreshUI(int requestType, MSG msg) {
        super.refreshUI(requestType, msg);
        // Dismissed for every reply, failures included; a failure leaves the user on this screen.
        dismissProgressDialog();
        switch (requestType) {
            case REQ_ID_CHECK_ID:
                if (msg.getIsSuccess()) {
                    PasswordSettingActivity.startActivityFromForget(this, REQ_ID_FORGET_PAYMENT_PASSWORD, true,
                            idEditTxt.getText().toString(), null, null);
                }
                break;
            case REQ_ID_CHECK_BANK_CARD:
                if (msg.getIsSuccess()) {
                    PasswordSettingActivity.startActivityFromForget(this, REQ_ID_FORGET_PAYMENT_PASSWORD, true,
                            bankCardEditTxt.getText().toString(), bankCard.getCard_id(), null);
                }
                break;
            case REQ_ID_SEND_CODE:
                if (msg.getIsSuccess()) {
                    // The countdown starts only when the send succeeded; after a failed send the
                    // button keeps its label and can be tapped again.
                    startTimer();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes with success only when the setting screen reported a password; any other return
        // keeps this screen open for another attempt.
        if (requestCode == REQ_ID_FORGET_PAYMENT_PASSWORD) {
            if (data != null
                    && data.getBooleanExtra(EXTRA_PAYMENT_PASSWORD, false)) {
                setActivityResult(true);
                finish();
            }

        } else if (requestCode == REQ_ID_CHOOSE_BANK_CARD && data != null) {
            // A cancelled chooser returns no data and is skipped by the check above, so the
            // current card stays selected.
            bankCard = (BankCard) data
                    .getSerializableExtra(EXTRA_BANK_CARD);
            if (bankCard != null) {
                // 刷新ui
                refreshBankCardData();
            }
        }
    }

    /**
     * The result code is always RESULT_OK; the boolean extra carries the actual outcome.
     */
    private void setActivityResult(boolean passwprd) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PAYMENT_PASSWORD, passwprd);
        setResult(RESULT_OK, intent);
    }

    /**
     * Masks the mobile as its first three characters, four asterisks and its last four, so an
     * 11-digit number keeps digits 1 to 3 and 8 to 11. A null mobile gives an empty string, and
     * the number needs at least four characters.
     */
    private String splitMobile() {
        String phone = "";
        if (GlobalHolder.getHolder().getUser().mobile != null) {
            phone = GlobalHolder.getHolder().getUser().mobile.substring(0, 3)
                    + "****"
                    + GlobalHolder
                    .getHolder()
                    .getUser().mobile
                    .substring(GlobalHolder.getHolder().getUser().mobile.length() - 4, GlobalHolder.getHolder()
                            .getUser().mobile.length());
        }

        return phone;
    }

    /**
     * Sends keypad taps to the SMS code field: delete drops the last character and any other key
     * appends its text.
     */
    class ClickKeyBoard implements CustomKeyBoardView.ClickKeyBoardListener {
        private SplitBoxEditText splitBoxEditText;

        public ClickKeyBoard(SplitBoxEditText splitBoxEditText) {
            this.splitBoxEditText = splitBoxEditText;
        }

        @Override
        public void changeVaule(String text, boolean isDelete) {
            if (isDelete) {
                splitBoxEditText.delLastChar();
            } else {
                splitBoxEditText.appendTxt(text);
            }
        }
    }

    /**
     * 当输入框发生变化时，切换下一步按钮的背景
     *
     */
    class MyTextWatcher implements TextWatcher {
        private EditText mEditTxt;

        public MyTextWatcher(EditText editText) {
            this.mEditTxt = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            switchNextBtnStatus(mEditTxt.getText().toString());
        }

    }

    /**
     * Empty text greys out and disables next, and any character enables it; called by the SMS code
     * listener and by the ID and card watchers.
     */
    private void switchNextBtnStatus(String text) {
        if (TextUtils.isEmpty(text)) {
            nextBtn.setBackgroundResource(R.drawable.common_button_background_grey_normal);
            nextBtn.setEnabled(false);
        } else {
            nextBtn.setBackgroundResource(R.drawable.common_button_background_orange);
            nextBtn.setEnabled(true);
        }
    }

    /**
     * Launches only from an Activity; with any other context nothing starts. auth selects ID mode,
     * and a non-empty list selects card mode.
     */
    public static void startActivityForResult(Context context, int requestCode, boolean auth, ArrayList<BankCard> bankCardList) {
        Intent intent = new Intent(context, PasswordForgetActivity.class);
        intent.putExtra(BANK_CARD_LIST, bankCardList);
        intent.putExtra(IS_AUTH, auth);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }
}
