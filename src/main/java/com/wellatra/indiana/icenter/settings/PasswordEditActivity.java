/*
 * Verifies the current payment password before a new one is set. Digits from an on-screen keyboard
 * fill a six-box masked field, and once all boxes are full a check request is sent. A successful
 * check opens PasswordSettingActivity with the entered password. The forgot-password link opens
 * PasswordForgetActivity with the auth flag and bank cards this screen received. Both children use
 * the same request code, and when either returns EXTRA_PAYMENT_PASSWORD true this screen reports
 * true and finishes; going back reports false.
 */
package com.wellatra.indiana.icenter.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.PaymentPasswordRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.view.CustomKeyBoardView;
import com.wellatra.indiana.view.MoreDropDownView;
import com.wellatra.indiana.view.SplitBoxEditText;

import java.util.ArrayList;

public class PasswordEditActivity extends BaseActivity {
    private final int REQ_ID_CHECK = 0;
    /**
     * Used as the activity request code for both child screens, so onActivityResult treats their
     * results alike.
     */
    private final int REQ_ID_SET_PAYMENT_PASSWORD = 1;

    Button backBtn;
    MoreDropDownView moreDropDownView;
    TextView titleTxtView;
    SplitBoxEditText splitBoxEditTxt_input;
    CustomKeyBoardView customKeyBoardView;
    ArrayList<BankCard> bankCardList;
    boolean isAuth;

    /**
     * Intent extra keys shared by startActivityForResult and initUI.
     */
    private static final String IS_AUTH="auth";
    private static final String BANK_CARD_LIST="bankCardList";


    /**
     * Result extra read by callers; also the extra this screen expects from its child screens.
     */
    public static final String EXTRA_PAYMENT_PASSWORD="paymentPassword";

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_password_edit_indiana;
    }

    @Override
    public void initUI() {
        // Missing extras give false and null; the card list is only passed on, not read here.
        isAuth=getIntent().getBooleanExtra(IS_AUTH,false);
        bankCardList = (ArrayList) getIntent().getSerializableExtra(BANK_CARD_LIST);
        initView();
    }

    private void initView() {
        backBtn = (Button) findViewById(R.id.backBtn);
        moreDropDownView = (MoreDropDownView) findViewById(R.id.moreDropDownView);
        titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        splitBoxEditTxt_input = (SplitBoxEditText) findViewById(R.id.splitBoxEditTxt_input);
        customKeyBoardView = (CustomKeyBoardView) findViewById(R.id.customKeyBoardView);

        findViewById(R.id.payPasswordForget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PasswordForgetActivity.startActivityForResult(PasswordEditActivity.this,REQ_ID_SET_PAYMENT_PASSWORD,isAuth,bankCardList);
            }
        });

        titleTxtView.setText("核实身份");
        moreDropDownView.setVisibility(View.INVISIBLE);

        // The system keyboard is disabled so input comes only from customKeyBoardView through
        // ClickKeyBoard.
        splitBoxEditTxt_input.setDisableSystemKeyboard(true);
        splitBoxEditTxt_input.setBoxCount(6);
        splitBoxEditTxt_input.setPassWord(true);

        customKeyBoardView.setClickKeyBoardListener(new ClickKeyBoard(splitBoxEditTxt_input));

    }

    @Override
    public void backClick(View view) {
        setActivityResult(false);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Routes the hardware back key through the back button's click handling, so both report a
        // false result instead of closing without one.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backBtn.performClick();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        dismissProgressDialog();
        switch (taskId) {
            case REQ_ID_CHECK:
                if (msg.getIsSuccess()) {
                    // Sends the password that just passed the check on to the setting screen.
                    PasswordSettingActivity.startActivityFromEdit(this,REQ_ID_SET_PAYMENT_PASSWORD,splitBoxEditTxt_input.getText().toString());
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that returns no data or false leaves this screen open for another attempt.
        if (requestCode==REQ_ID_SET_PAYMENT_PASSWORD&&data!=null&&data.getBooleanExtra(EXTRA_PAYMENT_PASSWORD,false)){
            setActivityResult(true);
            finish();
        }

    }



    public static void startActivityForResult(Context context, int request,boolean auth, ArrayList<BankCard> list) {
        Intent it = new Intent(context, PasswordEditActivity.class);
        it.putExtra(BANK_CARD_LIST,list);
        it.putExtra(IS_AUTH,auth);
        // Only an Activity can start for a result; any other context opens nothing.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(it, request);
        }
    }

    /**
     * The result code is always RESULT_OK, so callers must read the boolean extra to learn the
     * outcome.
     */
    private void setActivityResult(boolean passwprd){
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PAYMENT_PASSWORD,passwprd);
        setResult(RESULT_OK, intent);
    }

    /**
     * Bridges key presses from customKeyBoardView into the split-box field and triggers the check
     * when the field fills.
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
                String totalText = splitBoxEditText.getText();
                // With six boxes, the sixth digit sends the check; deleting and retyping a digit
                // sends it again.
                if (totalText != null && totalText.length() == splitBoxEditText.getBoxCount()) {
                    PaymentPasswordRestUsage.checkPaymentPassword(REQ_ID_CHECK, getIdentification(), PasswordEditActivity.this, splitBoxEditTxt_input.getText().toString());
                }
            }
        }

    }


}
