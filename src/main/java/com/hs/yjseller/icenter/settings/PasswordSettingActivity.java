/*
 * Walks the user through a ViewFlipper of up to three pages: type a six-digit payment password,
 * type it again to confirm, then enter a four-digit SMS code. One CustomKeyBoardView serves every
 * page, and each page change rebinds it to a new ClickKeyBoard that targets the active box. When a
 * box fills, ClickKeyBoard either advances the flipper or sends the matching request. The mode
 * comes from the extras: a non-empty paymentPassword edits the password, forgetPassword resets it,
 * and otherwise a new password is set with SMS verification. refreshUI handles every response, and
 * backClick steps back one page.
 */
package com.hs.yjseller.icenter.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.SendCode;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.PaymentPasswordRestUsage;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.view.CustomKeyBoardView;
import com.hs.yjseller.view.SplitBoxEditText;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_password_setting)
public class PasswordSettingActivity extends BaseActivity {
    /**
     * Intent extra keys. EXTRA_PAYMENT_PASSWORD is also the key of the boolean that
     * setActivityResult returns to the caller.
     */
    public static final String EXTRA_PAYMENT_PASSWORD = "paymentPassword";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_CARD_ID = "cardId";
    public static final String EXTRA_ID = "id";

    /**
     * Request ids handed to each REST call and matched again in refreshUI to tell the responses
     * apart.
     */
    private final int REQ_ID_SEND_CODE = 0;
    private final int REQ_ID_SET_PAYMENT_PASSWORD = 1;
    private final int REQ_ID_EDIT_PAYMENT_PASSWORD = 2;
    private final int REQ_ID_FORGET_PAYMENT_PASSWORD = 3;
    /**
     * Current password when editing; when it is non-empty the title changes, the SMS page is
     * removed and the confirm page calls editPaymentPassword.
     */
    @Extra(EXTRA_PAYMENT_PASSWORD)
    String paymentPassword;
    @Extra(EXTRA_CODE)
    String code;
    @Extra(EXTRA_ID)
    String id;
    @Extra(EXTRA_CARD_ID)
    String cardId;
    @ViewById
    TextView titleTxtView;
    @ViewById
    ViewFlipper viewFlipper;

    /**
     * These are looked up by id in initSetPassword rather than injected, so they stay null until
     * initViewFlipper has run.
     */
    private SplitBoxEditText splitBoxEditTxt_set;
    private SplitBoxEditText splitBoxEditTxt_confirm;
    private SplitBoxEditText splitBoxEditTxt_shortMsg;
    private TextView sendToPhone_txt;
    private Button sendCodeBtn;

    @ViewById
    CustomKeyBoardView customKeyBoardView;

    /**
     * The countdown state is static, so every instance of this activity shares it; endTimer resets
     * seconds to 60.
     */
    private static int seconds = 60;
    /**
     * Created in startTimer on the UI thread, so refreshSeconds runs there even though the Timer
     * ticks on its own thread.
     */
    private static Handler handler;
    private static Timer timer;
    /**
     * Only consulted when paymentPassword is empty, because the edit branch is tested first in
     * ClickKeyBoard.
     */
    @Extra(EXTRA_FORGET_PASSWORD)
    boolean forgetPassword;
    public static final String EXTRA_FORGET_PASSWORD = "forgetPassword";
    /**
     * Starts without extras, which gives the set-password flow with SMS verification.
     */
    public static void startActivityForResult(Context context, int requestCode) {
        PasswordSettingActivity_.intent(context).startForResult(requestCode);
    }

    public static void startActivityFromEdit(Context context, int requestCode, String paymentPassword) {
        PasswordSettingActivity_.intent(context)
                .extra(EXTRA_PAYMENT_PASSWORD, paymentPassword)
                .startForResult(requestCode);
    }

    /**
     * The id, cardId and code extras are passed unchanged to forgetPaymentPassword once the two
     * entries match.
     */
    public static void startActivityFromForget(Context context, int requestCode, boolean forgetPassword, String id, String cardId, String code) {
        PasswordSettingActivity_.intent(context)
                .extra(EXTRA_FORGET_PASSWORD, forgetPassword)
                .extra(EXTRA_ID, id)
                .extra(EXTRA_CARD_ID, cardId)
                .extra(EXTRA_CODE, code)
                .startForResult(requestCode);
    }
    @Override
    public void initUI() {
        initViewFlipper();
    }

    @Override
    public void backClick(View view) {
        showPreviousView(getPosition());
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Routes the hardware back key through the on-screen back button so both follow the same
        // page handling, and returns true so the default finish never runs.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            backBtn.performClick();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @ViewById
    Button backBtn;

    private void initViewFlipper() {
        // Turns the keyboard off while a slide-in runs so that keys pressed mid-transition land in
        // no box.
        if (viewFlipper.getInAnimation() != null) {
            viewFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    customKeyBoardView.setAvailable(false);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    customKeyBoardView.setAvailable(true);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        initSetPassword();
    }

    /**
     * 初始化设置密码界面
     */
    private void initSetPassword() {
        if (TextUtils.isEmpty(paymentPassword)) {
            titleTxtView.setText("设置支付密码");
        } else {
            titleTxtView.setText("设置新的支付密码");
        }
        splitBoxEditTxt_set = (SplitBoxEditText) findViewById(R.id.splitBoxEditTxt_set);
        splitBoxEditTxt_set.setDisableSystemKeyboard(true);
        // Six boxes; ClickKeyBoard treats the box as complete when its text length equals this
        // count.
        splitBoxEditTxt_set.setBoxCount(6);
        splitBoxEditTxt_set.setPassWord(true);
        // Typing starts in the first password box.
        customKeyBoardView.setClickKeyBoardListener(new ClickKeyBoard(splitBoxEditTxt_set));
        splitBoxEditTxt_confirm = (SplitBoxEditText) findViewById(R.id.splitBoxEditTxt_confirm);
        splitBoxEditTxt_confirm.setDisableSystemKeyboard(true);
        splitBoxEditTxt_confirm.setBoxCount(6);
        splitBoxEditTxt_confirm.setPassWord(true);
        sendToPhone_txt = (TextView) findViewById(R.id.sendToPhone_txt);
        sendToPhone_txt.setText("验证码已发送至手机号(" + splitMobile() + ")");
        sendCodeBtn = (Button) findViewById(R.id.sendCodeBtn);
        sendCodeBtn.setOnClickListener(this);
        splitBoxEditTxt_shortMsg = (SplitBoxEditText) findViewById(R.id.splitBoxEditTxt_shortMsg);
        splitBoxEditTxt_shortMsg.setDisableSystemKeyboard(true);
        // The SMS code box holds four digits.
        splitBoxEditTxt_shortMsg.setBoxCount(4);
        // In edit mode the last flipper child is dropped, so the flow ends on the confirm page and
        // position 2 never occurs.
        if (!TextUtils.isEmpty(paymentPassword)) {
            viewFlipper.removeViewAt(viewFlipper.getChildCount() - 1);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch(id) {
            case R.id.sendCodeBtn:
                // Sends only when the button shows one of its two idle labels; during the
                // countdown it reads, for example, "59s", so clicks do nothing.
                if ("获取验证码".equals(sendCodeBtn.getText().toString()) || "重新发送".equals(sendCodeBtn.getText().toString())) {
                    SendCode send = new SendCode();
                    send.setMobile(GlobalHolder.getHolder().getUser().mobile);
                    send.setMode("setPaymentPassword");
                    UserRestUsage.sendCode(REQ_ID_SEND_CODE, getIdentification(), PasswordSettingActivity.this, send);
                }
                break;
        }
    }

    /**
     * 切换到前一个界面
     */
    private void showPreviousView(int position) {
        // The position is the index of the page currently shown (see getPosition).
        switch (position) {
            case 0:
                // Backing out of the first page reports false to the caller before finishing.
                setActivityResult(false);
                finish();
                break;
            // Going back from the confirm page clears both password boxes, so the password must be
            // typed from the start.
            case 1:
                showPrevious();
                if (TextUtils.isEmpty(paymentPassword)) {
                    titleTxtView.setText("设置支付密码");
                } else {
                    titleTxtView.setText("设置新的支付密码");
                }
                splitBoxEditTxt_confirm.setText("");
                splitBoxEditTxt_set.setText("");
                customKeyBoardView.setClickKeyBoardListener(new ClickKeyBoard(splitBoxEditTxt_set));
                break;
            // Going back from the SMS page keeps the first password but clears the confirmation
            // and the code, then rebinds the keyboard to the confirm box.
            case 2:
                showPrevious();
                titleTxtView.setText("再次确认");
                splitBoxEditTxt_shortMsg.setText("");
                splitBoxEditTxt_confirm.setText("");
                customKeyBoardView.setClickKeyBoardListener(new ClickKeyBoard(splitBoxEditTxt_confirm));
                break;
        }
    }

    /**
     * Sends key presses to a single box; a new instance is installed whenever the active box
     * changes.
     */
    class ClickKeyBoard implements CustomKeyBoardView.ClickKeyBoardListener {
    	private SplitBoxEditText splitBoxEditText;
        public ClickKeyBoard(SplitBoxEditText splitBoxEditText) {
            this.splitBoxEditText = splitBoxEditText;
        }
		@Override
		public void changeVaule(String text, boolean isDelete) {
			if(isDelete) {
                splitBoxEditText.delLastChar();
			} else {
                splitBoxEditText.appendTxt(text);
                String totalText = splitBoxEditText.getText();
                // Example: on page 0 the sixth digit makes the length 6, which equals the box
                // count, so the flipper moves to the confirm page.
                if (totalText != null && totalText.length() == splitBoxEditText.getBoxCount()) {
                    int position = getPosition();
                    switch (position) {
                        case 0:
                            showNext();
                            customKeyBoardView.setClickKeyBoardListener(new ClickKeyBoard(splitBoxEditTxt_confirm));
                            break;
                        case 1:
                            // Edit and forget modes submit straight from the confirm page once
                            // isSame passes. Set mode moves on to the SMS page, and showNext
                            // itself refuses to flip on a mismatch.
                            if (!TextUtils.isEmpty(paymentPassword)) {
                                if (isSame()) {
                                    PaymentPasswordRestUsage.editPaymentPassword(REQ_ID_EDIT_PAYMENT_PASSWORD, getIdentification(), PasswordSettingActivity.this, paymentPassword, splitBoxEditTxt_confirm.getText().toString());
                                }
                            } else if (forgetPassword) {
                                if (isSame()) {
                                    PaymentPasswordRestUsage.forgetPaymentPassword(REQ_ID_FORGET_PAYMENT_PASSWORD, getIdentification(), PasswordSettingActivity.this, id, cardId, code, splitBoxEditTxt_confirm.getText().toString());
                                }
                            } else {
                                showNext();
                                customKeyBoardView.setClickKeyBoardListener(new ClickKeyBoard(splitBoxEditTxt_shortMsg));
                            }
                            break;
                        case 2:
                            // Page 2 exists only in set mode; it submits the confirmed password
                            // together with the four-digit code.
                            String code = splitBoxEditTxt_shortMsg.getText().toString();
                            String password = splitBoxEditTxt_confirm.getText().toString();
                            PaymentPasswordRestUsage.setPaymentPassword(REQ_ID_SET_PAYMENT_PASSWORD, getIdentification(), PasswordSettingActivity.this, password, code);
                            break;
                    }
                }
            }
		}
    }

    private void showPrevious() {
        viewFlipper.setInAnimation(this, R.anim.slide_in_left_no_alpha);
        viewFlipper.setOutAnimation(this, R.anim.slide_out_right_no_alpha);
        viewFlipper.showPrevious();
    }

    /**
     * The titles are set before flipping. On page 1 a mismatch returns without flipping, and
     * isSame has already shown the dialog.
     */
    private void showNext() {
        viewFlipper.setInAnimation(this, R.anim.slide_in_right_no_alpha);
        viewFlipper.setOutAnimation(this, R.anim.slide_out_left_no_alpha);
        int position = getPosition();
        switch (position) {
            case 0:
                titleTxtView.setText("再次确认");
                break;
            case 1:
                if (isSame()) {
                    titleTxtView.setText("核实身份");
                } else {
                    return;
                }
                break;
        }
        viewFlipper.showNext();
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        dismissProgressDialog();
        switch (taskId) {
            case REQ_ID_SEND_CODE:
                if (msg.getIsSuccess()) {
                    // The countdown starts only after the server accepts the code request.
                    startTimer();
                }
                break;
            case REQ_ID_SET_PAYMENT_PASSWORD:
                if (msg.getIsSuccess()) {
                    // Each of the three password requests ends the same way on success: a true
                    // result, then finish.
                    setActivityResult(true);
                    finish();
                }
                break;
            case REQ_ID_EDIT_PAYMENT_PASSWORD:
                if (msg.getIsSuccess()) {
                    setActivityResult(true);
                    finish();
                }
                break;
            case REQ_ID_FORGET_PAYMENT_PASSWORD:
                if (msg.getIsSuccess()) {
                    setActivityResult(true);
                    finish();
                }
                break;
        }
    }

    /**
     * Always RESULT_OK; the boolean tells the caller whether a password was saved (true) or the
     * user backed out (false).
     */
    private void setActivityResult(boolean paymentPassword) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PAYMENT_PASSWORD, paymentPassword);
        setResult(RESULT_OK, intent);
    }
    private int getPosition() {
        return viewFlipper.indexOfChild(viewFlipper.getCurrentView());
    }

    /**
     * 判断第一、二次输入的密码是否一致
     */
    private boolean isSame() {
        String setPassword = splitBoxEditTxt_set.getText().toString();
        String confirmPassword = splitBoxEditTxt_confirm.getText().toString();
        // On a mismatch the dialog's button sends the user back to page 0 when dismissed on the
        // confirm page.
        if (!setPassword.equals(confirmPassword)) {
            showTipDialog("支付密码", "两次输入的密码不一致，请重新输入!");
            return false;
        }
        return true;
    }

    private void showTipDialog(String title, String message) {
        D.show(this,
         title, message, "知道了",
         new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface dialog, int which) {
              // Position 1 is the confirm page; clicking back there clears both boxes through
              // showPreviousView.
              if (getPosition() == 1) {
                  backBtn.performClick();
              }
              dialog.dismiss();
          }
         });
    }

    /**
     * Keeps the first three and last four digits, e.g. 12345678901 becomes 123****8901. A null
     * mobile gives an empty string.
     */
    private String splitMobile() {
        String phone = "";
        if (GlobalHolder.getHolder().getUser().mobile != null ) {
            phone = GlobalHolder.getHolder().getUser().mobile.substring(0, 3) + "****"
                    + GlobalHolder.getHolder().getUser().mobile.substring(GlobalHolder.getHolder().getUser().mobile.length() - 4, GlobalHolder.getHolder().getUser().mobile.length());
        }
        return phone;
    }

    /**
     * Called once a second. Starting from 60, the first tick shows "59s". When seconds reaches 0
     * it goes back to 60, the button shows the resend label and the timer stops.
     */
    private void refreshSeconds() {
        seconds--;
        if (null != sendCodeBtn) {
            sendCodeBtn.setText(seconds + "s");
        }
        if (seconds == 0) {
            seconds = 60;
            if (null != sendCodeBtn) {
                sendCodeBtn.setText("重新发送");
            }
            endTimer();
        }
    }

    private void startTimer() {
        // Cancels any earlier timer first, so two countdowns never tick at once.
        endTimer();
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                refreshSeconds();
            }
        };
        timer = new Timer();
        // Zero delay makes the first tick immediate, then one tick every 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on a background thread, so the UI update is posted to the handler
                // instead of being done here.
                handler.sendEmptyMessage(0);
            }
        }, 0, 1000);
    }

    private static void endTimer() {
        if (null != timer) {
            timer.cancel();
        }
        timer = null;
        handler = null;
        seconds = 60;
    }
}
