/*
 * First step of adding a bank card, where the user types the card number. On creation it asks the
 * server whether a payment password exists. It then opens PayPasswordSettingActivity in set mode
 * (1) or verify mode (0). A returned non-empty password marks the user as verified. Any later
 * resume without verification closes the screen with result 400. A TextWatcher groups the digits
 * in blocks of four and enables next only when text is present. Next strips the spaces, requires
 * at least 16 digits, looks up the bank and passes the returned card to CompleteCardInfoActivity.
 */
package com.hs.yjseller.module.financial.fixedfund.charge;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.FxFdRestUsage;
import com.hs.yjseller.httpclient.PaymentPasswordRestUsage;
import com.hs.yjseller.icenter.bank.PayPasswordSettingActivity;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.module.financial.fixedfund.FxFdBaseActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.ClearEditTextView;
import com.wellatra.library.net.bean.model.FindBankNameByAccountNum;

public class EditCardActivity extends FxFdBaseActivity {

    private ClearEditTextView bankCardEditTxt;
    private TextView common_toplayout_title, common_toplayout_left;
    private Button nextBtn;
    /**
     * Request code for the payment-password screen. It travels through onActivityResult, separate
     * from the network ids handled in refreshUI.
     */
    private final int REQUEST_CODE_PAYMENT_SETTING = 1002;

    private final int REQ_ID_FIND_INFO_BY_CARD = 1003;
    private boolean isCheck = false;

    /**
     * Makes onResume ignore its first call, which follows onCreate before the password screen has
     * even opened.
     */
    private boolean isFirstCheck = true;
    private final int REQ_ID_HAS_PAYMENT_PASSWORD = 1004;

    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, EditCardActivity.class);
        activity.startActivity(intent);
    }

    public static void startActivityAddFlag(Activity activity, int flag) {
        Intent intent = new Intent(activity, EditCardActivity.class);
        intent.addFlags(flag);
        activity.startActivity(intent);
    }

    //监听银行卡号输入框
    private void switchNextBtnStatus(Editable s) {
        // Runs after every edit. An empty field gives a grey, disabled button; any text gives an
        // orange, enabled one.
        if (Util.isEmpty(s.toString())) {
            nextBtn.setBackgroundResource(R.drawable.common_button_background_grey_normal);
            nextBtn.setEnabled(false);
        } else {
            nextBtn.setBackgroundResource(R.drawable.common_button_background_orange);
            nextBtn.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_card);
        initView();
        // The progress dialog stays up until refreshUI handles the password-state reply.
        requestPaymentState();
        initTitleBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Android delivers onActivityResult before onResume, so isCheck is already updated when
        // this runs. Example: the user backs out of the password screen. isCheck stays false,
        // isFirstCheck is false, and this screen closes.
        if (!isFirstCheck && !isCheck) {
            back();
        }
        isFirstCheck = false;
    }

    private void initTitleBar() {
        common_toplayout_title.setText("添加银行卡");
        common_toplayout_left.setCompoundDrawables(TOP_LEFT_COMPOUND, null, null, null);
        common_toplayout_left.setCompoundDrawablePadding(5);
        common_toplayout_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    private void initView() {
        bankCardEditTxt = (ClearEditTextView) findViewById(R.id.bankCardEditTxt);
        common_toplayout_title = (TextView) findViewById(R.id.common_toplayout_title);
        common_toplayout_left = (TextView) findViewById(R.id.common_toplayout_left);
        nextBtn = (Button) findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(this);
        bankCardEditTxt.addTextChangedListener(textWatcher);
    }


    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQ_ID_FIND_INFO_BY_CARD:
                if (msg.getIsSuccess()) {
                    BankCard bankInfo = (BankCard) msg.getObj();
                    if (bankInfo != null) {
                        CompleteCardInfoActivity.startActivity(this, bankInfo);
                    }
                }
                break;
            case REQ_ID_HAS_PAYMENT_PASSWORD:
                if (msg.getIsSuccess()) {
                    String s = (String) msg.getObj();
                    if ("0".equals(s)) { //用户未设置支付密码，跳转到设置支付密码页面
                        PayPasswordSettingActivity.startActivityForResult(this, 1, REQUEST_CODE_PAYMENT_SETTING);
                    } else { //用户已设置支付密码，跳转到输入支付密码页面
                        PayPasswordSettingActivity.startActivityForResult(this, 0, REQUEST_CODE_PAYMENT_SETTING);
                    }
                } else {
                    // If the password state cannot be read, the screen closes, because a card
                    // cannot be added without that step.
                    ToastUtil.show(this, "校验支付密码接口异常");
                    back();
                }
                break;
        }
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.nextBtn:
                swithPage();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_PAYMENT_SETTING:  //支付密码设置或者验证成功
                // Only a RESULT_OK carrying a non-empty "paymentPassword" extra counts as
                // verified.
                if (resultCode == RESULT_OK && data != null) {
                    String pwdStr = data.getStringExtra("paymentPassword");
                    if (!Util.isEmpty(pwdStr)) {
                        isCheck = true;
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // Result code 400 is set on every exit path that goes through back.
        setResult(400);
        finish();
    }

    private void findBankNameByAccountNum(String accountNum) {
        showProgressDialog();
        FindBankNameByAccountNum info = new FindBankNameByAccountNum();
        info.setWid(GlobalHolder.getHolder().getUser().wid);
        info.setAccountNum(accountNum);
        FxFdRestUsage.findBankNameByAccountNum(this, REQ_ID_FIND_INFO_BY_CARD, getIdentification(), info);
    }

    private void requestPaymentState() {
        showProgressDialog();
        PaymentPasswordRestUsage.hasPaymentPassword(REQ_ID_HAS_PAYMENT_PASSWORD, getIdentification(), this);
    }

    private void swithPage() {
        // The spaces added by the formatter are removed before the length check. For example,
        // "6222 0212 3456 7890" becomes 16 digits and passes.
        String cardNum = bankCardEditTxt.getText().toString().replace(" ", "");
        if (!TextUtils.isEmpty(cardNum) && cardNum.length() >= 16) {
            findBankNameByAccountNum(cardNum);
        } else {
            showTipDialog("提示", "银行卡号输入有误，请重新输入!");
        }
        // The tap is logged whether the number passed the check or not.
        IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "next", "tap");
    }

    private void showTipDialog(String title, String message) {
        D.show(this, title, message, "知道了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The three callbacks share state. beforeTextChanged clears the buffer and counts the existing
     * spaces. onTextChanged copies the new text and decides whether to reformat. afterTextChanged
     * rebuilds the grouping and places the cursor.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private char[] tempChar;
        int beforeTextLength = 0, onTextLength = 0;
        boolean isChanged = false;
        int location = 0;// 记录光标的位置
        int konggeNumberB = 0;// 用来记录用户输入之前有多少空格
        private StringBuffer buffer = new StringBuffer();

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            onTextLength = s.length();
            buffer.append(s.toString());
            // No reformat happens for unchanged length or text of 3 characters or fewer. The
            // isChanged check catches the nested call caused by setText in afterTextChanged; it
            // clears the flag so that call ends without looping.
            if (onTextLength == beforeTextLength || onTextLength <= 3
                    || isChanged) {
                isChanged = false;
                return;
            }
            isChanged = true;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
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

        @Override
        public void afterTextChanged(Editable s) {

            if (isChanged) {
                location = bankCardEditTxt.getSelectionEnd();
                int index = 0;
                // Every space is removed first, so regrouping starts from plain digits wherever
                // the user edited.
                while (index < buffer.length()) {
                    if (buffer.charAt(index) == ' ') {
                        buffer.deleteCharAt(index);
                    } else {
                        index++;
                    }
                }

                index = 0;
                int konggeNumberC = 0;
                while (index < buffer.length()) {
                    // Each insert shifts the later characters, so these indices produce groups of
                    // four. For example, "12345678" gets a space at index 4 and becomes "1234
                    // 5678".
                    if (index == 4 || index == 9 || index == 14 || index == 19 || index == 24 || index == 29) {
                        buffer.insert(index, ' ');
                        konggeNumberC++;
                    }
                    index++;
                }

                // The cursor moves right by the number of newly added spaces. Typing the fifth
                // digit of "1234" gives 0 spaces before and 1 after, so the cursor goes from 5 to
                // 6.
                if (konggeNumberC > konggeNumberB) {
                    location += (konggeNumberC - konggeNumberB);
                }

                tempChar = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), tempChar, 0);
                String str = buffer.toString();
                // The cursor is clamped to the rebuilt text so that setSelection gets a valid
                // position.
                if (location > str.length()) {
                    location = str.length();
                } else if (location < 0) {
                    location = 0;
                }

                bankCardEditTxt.setText(str);
                Editable etable = bankCardEditTxt.getText();
                Selection.setSelection(etable, location);
                isChanged = false;
            }
            switchNextBtnStatus(s);
        }
    };
}
