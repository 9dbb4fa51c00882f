/*
 * Walks the user through typing a six-digit payment password twice on a ViewFlipper, then submits
 * it to one of three payment-password calls depending on how the activity was launched. A
 * non-empty old password means edit mode, with only the set and confirm pages. The forget flag
 * means reset mode, which carries in an id, card id and code. With neither, it is first-time
 * setup, which adds a third page for a four-digit SMS code. One custom keyboard serves every page:
 * its listener is rebound to the current page's box whenever the flipper moves, and filling a box
 * advances the flow. Replies arrive in refreshUI, which on success returns RESULT_OK and finishes,
 * while a static one-second countdown throttles the SMS send button.
 */
package com.wellatra.indiana.icenter.settings;

import android.app.Activity;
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

import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.SendCode;
import com.wellatra.indiana.httpclient.PaymentPasswordRestUsage;
import com.wellatra.indiana.httpclient.UserRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.TextUtils;
import com.wellatra.indiana.view.CustomKeyBoardView;
import com.wellatra.indiana.view.SplitBoxEditText;

import java.util.Timer;
import java.util.TimerTask;

public class PasswordSettingActivity extends BaseActivity {
    /**
     * 请求ID
     */
    private final int REQ_ID_SEND_CODE = 0;
    /**
     * Each request id is passed with its call and comes back as msgResultId in refreshUI, so the
     * four values must stay distinct.
     */
    private final int REQ_ID_SET_PAYMENT_PASSWORD = 1;
    private final int REQ_ID_EDIT_PAYMENT_PASSWORD = 2;
    private final int REQ_ID_FORGET_PAYMENT_PASSWORD = 3;

    /**
     * 通过启动方式
     */
    public static final String EXTRA_PAYMENT_PASSWORD = "paymentPassword";
    /**
     * paymentPassword holds the old password passed by startActivityFromEdit; when it is non-empty
     * the activity runs in edit mode and sends it with the new password.
     */
    boolean forgetPassword;
    String paymentPassword;

    /**
     * 忘记支付密码
     */
    public static final String EXTRA_FORGET_PASSWORD = "forgetPassword";
    public static final String EXTRA_CARD_ID = "cardId";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_CODE = "code";
    /**
     * These three are read only in forget mode and are passed unchanged to forgetPaymentPassword.
     */
    String cardId;
    String id;
    String code;

    Button backBtn;
    TextView titleTxtView;

    /**
     * Children are expected in the order set, confirm, SMS code, because getPosition's index
     * drives every switch in this class.
     */
    ViewFlipper viewFlipper;
    private SplitBoxEditText splitBoxEditTxt_set, splitBoxEditTxt_confirm;
    private SplitBoxEditText splitBoxEditTxt_shortMsg;
    /**
     * A single keyboard feeds all pages; whichever ClickKeyBoard was set last decides which box
     * receives the keys.
     */
    CustomKeyBoardView customKeyBoardView;

    private TextView sendToPhone_txt;
    private Button sendCodeBtn;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_password_setting_indiana;
    }

    @Override
    public void initUI() {
        cardId = getIntent().getStringExtra(EXTRA_CARD_ID);
        id = getIntent().getStringExtra(EXTRA_ID);
        forgetPassword = getIntent().getBooleanExtra(EXTRA_FORGET_PASSWORD,
                false);

        paymentPassword = getIntent().getStringExtra(EXTRA_PAYMENT_PASSWORD);
        code = getIntent().getStringExtra(EXTRA_CODE);

        // The extras must be read before this, since initSetPassword uses paymentPassword to pick
        // the title and to decide whether to drop the code page.
        initView();
        initViewFlipper();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        backBtn = (Button) findViewById(R.id.backBtn);
        customKeyBoardView = (CustomKeyBoardView) findViewById(R.id.customKeyBoardView);
        titleTxtView = (TextView) findViewById(R.id.titleView);
        viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);
    }

    /**
     * 返回按钮事件
     */
    @Override
    public void backClick(View v) {
        // Back never leaves directly from a later page; it steps one page back and only closes
        // from page 0.
        showPreviousView(getPosition());
    }

    /**
     * 处理实体返回按钮
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        // Only the ACTION_DOWN of the back key is turned into a click on backBtn and reported as
        // handled, so hardware back walks the pages the same way as the on-screen button.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            backBtn.performClick();
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    /**
     * 初始化ViewFlipper，及各个页面
     */
    private void initViewFlipper() {
        if (viewFlipper.getInAnimation() != null) {
            // Keys are ignored while the incoming page slides in, so a digit typed mid-animation
            // cannot land in a box that is leaving the screen.
            viewFlipper.getInAnimation().setAnimationListener(
                    new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            customKeyBoardView.setAvailable(false);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            customKeyBoardView.setAvailable(true);
                        }
                    });
        }
        initSetPassword();
    }

    /**
     * 设置密码
     */
    private void initSetPassword() {
        // The title uses the same rule as showPreviousView, so returning to page 0 shows the same
        // text as the first visit.
        if (TextUtils.isEmpty(paymentPassword)) {
            titleTxtView.setText("设置支付密码");
        } else {
            titleTxtView.setText("设置新的支付密码");
        }

        // 设置新密码
        splitBoxEditTxt_set = (SplitBoxEditText) findViewById(R.id.splitBoxEditTxt_set);
        splitBoxEditTxt_set.setDisableSystemKeyboard(true);
        // Six boxes make the confirm step fire on the sixth digit, because ClickKeyBoard compares
        // the text length with getBoxCount.
        splitBoxEditTxt_set.setBoxCount(6);
        splitBoxEditTxt_set.setPassWord(true);
        // Typing starts in the set box.
        customKeyBoardView
                .setClickKeyBoardListener(new ClickKeyBoard(splitBoxEditTxt_set));

        // 确认密码
        splitBoxEditTxt_confirm = (SplitBoxEditText) findViewById(R.id.splitBoxEditTxt_confirm);
        splitBoxEditTxt_confirm.setDisableSystemKeyboard(true);
        splitBoxEditTxt_confirm.setBoxCount(6);
        splitBoxEditTxt_confirm.setPassWord(true);

        // 发送验证码
        sendToPhone_txt = (TextView) findViewById(R.id.sendToPhone_txt);
        // The phone number is shown masked, as built by splitMobile.
        sendToPhone_txt.setText("验证码已发送至手机号("
                + splitMobile() + ")");
        sendCodeBtn = (Button) findViewById(R.id.sendCodeBtn);
        sendCodeBtn.setOnClickListener(this);

        // 填写验证码
        splitBoxEditTxt_shortMsg = (SplitBoxEditText) findViewById(R.id.splitBoxEditTxt_shortMsg);
        splitBoxEditTxt_shortMsg.setDisableSystemKeyboard(true);
        // The code box advances on four characters and has no password masking.
        splitBoxEditTxt_shortMsg.setBoxCount(4);

        // 修改支付密码时去掉最后的验证码页面
        if (!TextUtils.isEmpty(paymentPassword)) {
            // Edit mode removes the last child, which is the SMS page, so position 2 is never
            // reached there.
            viewFlipper.removeViewAt(viewFlipper.getChildCount() - 1);
        }
    }

    /**
     * 控件点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A send is made only while the label reads the idle or resend text; during the countdown
        // it reads e.g. "42s", so taps are ignored until refreshSeconds restores "重新发送".
        if (id == R.id.sendCodeBtn && ("获取验证码".equals(sendCodeBtn.getText().toString())
                || "重新发送".equals(sendCodeBtn.getText().toString()))) {
            SendCode send = new SendCode();
            send.setMobile(GlobalHolder.getHolder().getUser().mobile);
            send.setMode("setPaymentPassword");
            // A successful reply to this request starts the countdown in refreshUI.
            UserRestUsage.sendCode(REQ_ID_SEND_CODE, getIdentification(),
                    PasswordSettingActivity.this, send);
        }
    }

    /**
     * 点击返回键
     *
     * @param position
     */
    private void showPreviousView(int position) {
        // Each case mirrors the step that led forward: leaving a page clears the boxes entered
        // from it and rebinds the keyboard to the box of the page shown again.
        switch (position) {
            case 0:
                // Leaving from the first page still reports RESULT_OK, with false in the extra.
                setActivityResult(false);
                finish();
                break;
            case 1:
                showPrevious();
                //加判断 如果是修改密码则设置标题为"设置新的支付密码"
                if (TextUtils.isEmpty(paymentPassword)) {
                    titleTxtView.setText("设置支付密码");
                } else {
                    titleTxtView.setText("设置新的支付密码");
                }
                // Both boxes are cleared, so after going back the user re-enters the password from
                // scratch rather than editing a half-filled value.
                splitBoxEditTxt_confirm.setText("");
                splitBoxEditTxt_set.setText("");
                customKeyBoardView
                        .setClickKeyBoardListener(new ClickKeyBoard(
                                splitBoxEditTxt_set));
                break;
            case 2:
                showPrevious();
                titleTxtView.setText("再次确认");
                splitBoxEditTxt_shortMsg.setText("");
                splitBoxEditTxt_confirm.setText("");
                customKeyBoardView
                        .setClickKeyBoardListener(new ClickKeyBoard(
                                splitBoxEditTxt_confirm));
                break;
        }
    }

    /**
     * 键盘点击事件
     */
    class ClickKeyBoard implements CustomKeyBoardView.ClickKeyBoardListener {

        /**
         * This is the box that receives this listener's keys; a new instance is created each time
         * the page changes.
         */
        private SplitBoxEditText splitBoxEditText;

        public ClickKeyBoard(SplitBoxEditText splitBoxEditText) {
            this.splitBoxEditText = splitBoxEditText;
        }

        @Override
        public void changeVaule(String value, boolean isDetele) {
            if (isDetele) {
                // A delete never advances, so removing the last digit and retyping it triggers the
                // full-box check again.
                splitBoxEditText.delLastChar();
            } else {
                splitBoxEditText.appendTxt(value);
                String text = splitBoxEditText.getText();
                // The page acts only when the box has just reached its box count, e.g. the sixth
                // digit in a password box or the fourth in the code box.
                if (text != null && text.length() == splitBoxEditText.getBoxCount()) {
                    int position = getPosition();
                    switch (position) {
                        case 0:
                            // 当前为设置支付密码
                            showNext();
                            customKeyBoardView
                                    .setClickKeyBoardListener(new ClickKeyBoard(
                                            splitBoxEditTxt_confirm));
                            break;
                        case 1:
                            // 当前为确认支付密码
                            if (!TextUtils.isEmpty(paymentPassword)) {
                                //如果是修改支付密码就调用修改支付密码接口
                                if (isSame()) {
                                    PaymentPasswordRestUsage.editPaymentPassword(REQ_ID_EDIT_PAYMENT_PASSWORD,
                                            getIdentification(),
                                            PasswordSettingActivity.this,
                                            paymentPassword,
                                            splitBoxEditTxt_confirm.getText().toString());
                                }
                                break;
                            } else {
                                //如果是忘记密码就说明已经设置好了支付密码，调忘记支付密码接口
                                if (forgetPassword) {
                                    // In reset mode the new password is submitted here, with no
                                    // SMS page, using the id, card id and code passed in at
                                    // launch.
                                    if (isSame()) {
                                        PaymentPasswordRestUsage.forgetPaymentPassword(REQ_ID_FORGET_PAYMENT_PASSWORD,
                                                getIdentification(),
                                                PasswordSettingActivity.this,
                                                id,
                                                cardId,
                                                code,
                                                splitBoxEditTxt_confirm.getText().toString());
                                    }
                                    break;
                                    /**
                                     * 如果第一次进入，仅为设置支付密码，跳去填写验证码界面
                                     */
                                } else {
                                    // In setup mode showNext flips to the code page only when both
                                    // entries match; otherwise the mismatch dialog is shown
                                    // instead.
                                    showNext();
                                    customKeyBoardView
                                            .setClickKeyBoardListener(new ClickKeyBoard(
                                                    splitBoxEditTxt_shortMsg));
                                    break;
                                }
                            }
                        case 2:
                            // 当前为填写验证码
                            /**设置支付密码*/
                            String checkCode = splitBoxEditTxt_shortMsg.getText().toString();
                            String value_str = splitBoxEditTxt_confirm.getText().toString();
                            PaymentPasswordRestUsage.setPaymentPassword(REQ_ID_SET_PAYMENT_PASSWORD,
                                    getIdentification(),
                                    PasswordSettingActivity.this,
                                    value_str,
                                    checkCode);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 上一个
     */
    private void showPrevious() {
        // Going back slides the pages left to right; showNext uses the opposite direction.
        viewFlipper.setInAnimation(this, R.anim.slide_in_left_no_alpha);
        viewFlipper.setOutAnimation(this, R.anim.slide_out_right_no_alpha);
        viewFlipper.showPrevious();
    }

    /**
     * 下一个
     */
    private void showNext() {
        viewFlipper.setInAnimation(this, R.anim.slide_in_right_no_alpha);
        viewFlipper.setOutAnimation(this, R.anim.slide_out_left_no_alpha);
        // The title is set before flipping. From page 1, the flip happens only if both entries
        // match; otherwise it returns with the mismatch dialog already shown and stays on the
        // current page.
        switch (getPosition()) {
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
    public void refreshUI(int msgResultId, MSG msg) {
        super.refreshUI(msgResultId, msg);
        // The progress dialog is dismissed for every reply, including failures, which leave the
        // user on the current page.
        dismissProgressDialog();
        switch (msgResultId) {
            case REQ_ID_SEND_CODE://发送验证码
                if (msg.getIsSuccess()) {
                    startTimer();
                }
                break;
            case REQ_ID_SET_PAYMENT_PASSWORD: //设置支付密码
                if (msg.getIsSuccess()) {
                    // All three password calls end the same way on success: RESULT_OK with true,
                    // then finish.
                    setActivityResult(true);
                    finish();
                }
                break;
            case REQ_ID_FORGET_PAYMENT_PASSWORD: //忘记支付密码
                if (msg.getIsSuccess()) {
                    setActivityResult(true);
                    finish();
                }
                break;
            case REQ_ID_EDIT_PAYMENT_PASSWORD: //修改支付密码
                if (msg.getIsSuccess()) {
                    setActivityResult(true);
                    finish();
                }
                break;
        }
    }

    /**
     * 设置返回的Activity
     *
     * @param hasPassword
     */
    private void setActivityResult(boolean hasPassword) {
        Intent intent = new Intent();
        // The result reuses EXTRA_PAYMENT_PASSWORD as a boolean telling the caller whether a
        // password now exists, while the launch intent uses the same key for a String.
        intent.putExtra(EXTRA_PAYMENT_PASSWORD, hasPassword);
        setResult(RESULT_OK, intent);
    }

    /**
     * 获取当前viewFlipper的index
     *
     * @return
     */
    private int getPosition() {
        // The index is 0, 1 or 2 following the child order; in edit mode only 0 and 1 exist.
        return viewFlipper.indexOfChild(viewFlipper.getCurrentView());
    }

    /**
     * 判断第一次和第二次输入的密码是否相同
     *
     * @return
     */
    private boolean isSame() {
        String value_set = splitBoxEditTxt_set.getText().toString();
        String value_confirm = splitBoxEditTxt_confirm.getText().toString();
        // The comparison is of the full strings, so both boxes must hold the same six characters.
        if (!value_set.equals(value_confirm)) {
            showTipDialog("支付密码", "两次输入的密码不一致，请重新输入!");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 提示
     *
     * @param title
     * @param message
     */
    private void showTipDialog(String title, String message) {
        D.show(this, title, message, "知道了",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On the confirm page the dialog button also triggers back, which clears
                        // both boxes and returns to the set page.
                        if (getPosition() == 1) {
                            backBtn.performClick();
                        }
                        dialog.dismiss();
                    }
                });
    }

    /**
     * 拆分手机号
     *
     * @return
     */
    private String splitMobile() {
        // The mobile is masked to its first three and last four characters, e.g. 12345678901
        // becomes 123****8901; a null mobile yields an empty string.
        String mobile = "";
        if (GlobalHolder.getHolder().getUser().mobile != null) {
            mobile = GlobalHolder.getHolder()
                    .getUser().mobile
                    .substring(0, 3)
                    + "****"
                    + GlobalHolder
                    .getHolder()
                    .getUser().mobile
                    .substring(
                            GlobalHolder.getHolder()
                                    .getUser().mobile
                                    .length() - 4,
                            GlobalHolder.getHolder()
                                    .getUser().mobile
                                    .length());
        }
        return mobile;
    }

    /**
     * The countdown state is static, so it is shared by every instance of this activity; endTimer
     * resets all three fields together.
     */
    private static int seconds = 60;
    private static Handler handler;
    private static Timer timer;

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

    private void startTimer() {
        // Any running countdown is cancelled first, so a second successful send never leaves two
        // timers ticking, and seconds starts again from 60.
        endTimer();
        // The Handler is bound to the thread calling startTimer; the TimerTask only posts to it,
        // so refreshSeconds changes the button there rather than on the Timer's own thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 每秒停留在该方法中
                refreshSeconds();
            }
        };
        timer = new Timer();
        // With delay 0 and period 1000, the first tick runs at once and shows "59s"; the sixtieth
        // tick, about 59 s later, reaches 0 and shows the resend text.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 0, 1000);
    }

    private static void endTimer() {
        // timer is null when no countdown is running, so the field checks are needed before
        // cancelling.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        handler = null;
        seconds = 60;
    }

    /**
     * With no extras, the activity runs first-time setup with the SMS page. Launching only happens
     * when the context is an Activity; any other context does nothing.
     */
    public static void startActivityForResult(Context context, int requestCode) {
        Intent intent = new Intent(context, PasswordSettingActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * A non-empty paymentPassword puts the activity in edit mode.
     */
    public static void startActivityFromEdit(Context context, int requestCode, String paymentPassword) {
        Intent intent = new Intent(context, PasswordSettingActivity.class);
        intent.putExtra(EXTRA_PAYMENT_PASSWORD, paymentPassword);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Forget mode applies only when forgetPassword is true; id, cardId and code are forwarded to
     * the reset call.
     */
    public static void startActivityFromForget(Context context, int requestCode, boolean forgetPassword, String id, String cardId, String code) {
        Intent intent = new Intent(context, PasswordSettingActivity.class);
        intent.putExtra(EXTRA_FORGET_PASSWORD, forgetPassword);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_CARD_ID, cardId);
        intent.putExtra(EXTRA_CODE, code);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }
}
