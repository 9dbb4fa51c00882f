/*
 * Collects a real name and an ID number, sends them as an IdCardInfo to a risk-check request, and
 * reacts to the reply in refreshUI. On success, if the screen was opened with a balance and a
 * nonzero code, it opens the withdraw screen after a delay; otherwise it returns the entered card
 * info as an OK result. The name field uses the system soft keyboard. The ID field turns system
 * input off and takes characters only from a custom keypad, whose frame is shown while the ID
 * field has focus. Both fields' text watchers call btnStatusListener to recolor the commit button.
 * The result is set to canceled in onCreate and is replaced only on the success path that has no
 * balance.
 */
package com.hs.yjseller.icenter.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.IdCardInfo;
import com.hs.yjseller.entities.WithdrawMinMoneyResponse;
import com.hs.yjseller.fortune.WithdrawCashActivity;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.umeng.UMEvent;
import com.hs.yjseller.utils.D;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.RedCycleConfirmDialog;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.CustomKeyBoardView;

public class NameAuthActivity extends BaseActivity implements View.OnFocusChangeListener {

    /**
     * Task id passed to checkRisk; refreshUI treats a reply as the name check only when its id
     * matches this.
     */
    private final int REQ_ID_NAME_AUTH = 1001;

    private EditText et_name = null;
    private ImageView iv_name_clear = null;
    private EditText et_id = null;
    private ImageView iv_id_clear = null;
    private TextView tv_commit = null;
    private CustomKeyBoardView customKeyBoardView;
    private FrameLayout flKeybord;
    /**
     * Balance forwarded to the withdraw screen; it stays null when the screen was opened by the
     * two-argument starter.
     */
    private String mBlance = null;
    private static final String EXTRA_KEY_BALANCE = "Blance";

    private WithdrawMinMoneyResponse withdrawMinMoneyResponse = null;
    private static final String EXTRA_WITHDRAW_MIN_MONEY_RESPONSE_KEY = "withdrawMinMoneyResponse";
    /**
     * Request code forwarded to the withdraw screen; 0 means no withdraw follow-up after success.
     */
    private int mCode = 0;
    private static final String EXTRA_KEY_CODE = "Code";

    /**
     * Opens the screen with plain startActivity, so the caller gets no result back. The request
     * code travels as the Code extra and, together with the balance, later decides whether a
     * successful check goes on to the withdraw screen.
     */
    public static void startActivityForResult(Context context, String balance, WithdrawMinMoneyResponse withdrawMinMoneyResponse,
            int requestCode) {
        Intent it = new Intent(context, NameAuthActivity.class);
        it.putExtra(EXTRA_KEY_BALANCE, balance);
        it.putExtra(EXTRA_WITHDRAW_MIN_MONEY_RESPONSE_KEY, withdrawMinMoneyResponse);
        it.putExtra(EXTRA_KEY_CODE, requestCode);
        context.startActivity(it);
    }

    /**
     * Starts for a result only when the context is an Activity; any other context launches
     * nothing. With no balance extra, a successful check returns the IdCardInfo under
     * EXTRA_KEY_ID_CARD_INFO.
     */
    public static void startActivityForResult(Context context, int requestCode) {
        Intent it = new Intent(context, NameAuthActivity.class);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(it, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_auth);
        mBlance = getIntent().getStringExtra(EXTRA_KEY_BALANCE);
        withdrawMinMoneyResponse = (WithdrawMinMoneyResponse) getIntent().getSerializableExtra(EXTRA_WITHDRAW_MIN_MONEY_RESPONSE_KEY);
        // Defaults to 0 when the extra is absent, which refreshUI reads as no withdraw follow-up.
        mCode = getIntent().getIntExtra(EXTRA_KEY_CODE, 0);
        initTitlebar();
        initView();
        // Set up front so that leaving the screen in any way other than a successful check reports
        // canceled.
        setResult(RESULT_CANCELED);
    }

    /** titlebar */
    private void initTitlebar() {
        TextView tv_title = (TextView) findViewById(R.id.titleTxtView);
        tv_title.setText(R.string.activity_name_auth_title);
    }

    /** main_view */
    private void initView() {
        // initCommit runs first so tv_commit is bound before any text watcher calls
        // btnStatusListener.
        initCommit();
        initNameText();
        initIdText();
    }

    private void initNameText() {
        iv_name_clear = (ImageView) findViewById(R.id.iv_name_clear);
        iv_name_clear.setVisibility(View.GONE);
        iv_name_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_name.setText("");
            }
        });
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!Util.isEmpty(s.toString())) {
                    iv_name_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_name_clear.setVisibility(View.GONE);
                }
                btnStatusListener();
            }
        });
        // The name field takes focus and opens the soft keyboard at once only when isAddGuideView
        // is false.
        if (!isAddGuideView) {
            et_name.requestFocus();
            InputMethodUtil.showSoftInput(this, et_name);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    private void initIdText() {
        customKeyBoardView = (CustomKeyBoardView) findViewById(R.id.customKeyBoardView);
        flKeybord = (FrameLayout) findViewById(R.id.fl_keybord);
        // Keypad rows of three keys: digits, plus X and 0 in the last row next to an empty key.
        String[][] numbels = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"X", "0", ""}};
        customKeyBoardView.setNumbels(numbels);

        iv_id_clear = (ImageView) findViewById(R.id.iv_id_clear);
        iv_id_clear.setVisibility(View.GONE);
        iv_id_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_id.setText("");
            }
        });
        et_id = (EditText) findViewById(R.id.et_id);
        // The focus listener is registered only on the ID field, so it alone shows or hides the
        // custom keypad.
        et_id.setOnFocusChangeListener(this);
        // input comes from the custom keyboard only
        et_id.setInputType(InputType.TYPE_NULL);
        // Key taps are applied to et_id by ClickBorderLis.
        customKeyBoardView.setClickKeyBoardListener(new ClickBorderLis(et_id));
        et_id.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!Util.isEmpty(s.toString())) {
                    iv_id_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_id_clear.setVisibility(View.GONE);
                }
                btnStatusListener();
            }
        });
    }

    /**
     * Applies keypad taps to one EditText, always at the end and ignoring the cursor. For example,
     * "1234" becomes "123" after a delete tap and "123X" after the X key.
     */
    class ClickBorderLis implements CustomKeyBoardView.ClickKeyBoardListener {
        private EditText editText;

        public ClickBorderLis(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void changeVaule(String text, boolean isDelete) {
            if (editText != null) {
                if (isDelete) {
                    // Guards the empty case, where delete(-1, 0) would be out of range.
                    if (editText.length() > 0) {
                        editText.getText().delete(editText.length() - 1, editText.length());
                    }
                } else {
                    editText.append(text);
                }
            }
        }
    }


    /**
     * Only changes the button's background and does not disable it, so the click handler repeats
     * the emptiness check.
     */
    private void btnStatusListener() {
        // 如果姓名和身份证都不为空
        if (!Util.isEmpty(et_name.getText().toString())
                && !Util.isEmpty(et_id.getText().toString())) {
            tv_commit.setBackgroundResource(R.drawable.common_button_background_orange);
        } else {
            tv_commit.setBackgroundResource(R.drawable.common_button_background_grey_pressed);
        }
    }

    private void initCommit() {
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks both fields because the button stays clickable while it is grey.
                if (et_name.getText().toString().length() > 0
                        && et_id.getText().toString().length() > 0) {
                    doSave(et_name.getText().toString(), et_id.getText().toString());
                }
            }
        });
    }

    private IdCardInfo mInfo = null;

    /**
     * Does nothing without a cached shop: no progress dialog and no request. mInfo is kept so
     * refreshUI can return it on success.
     */
    private void doSave(String name, String id) {
        if (VkerApplication.getInstance().getShop() != null) {
            showProgressDialog();
            mInfo = new IdCardInfo();
            mInfo.setIdname(name);
            mInfo.setIdnum(id);
            mInfo.setWid(GlobalHolder.getHolder().getUser().wid);
            // The request is asynchronous; its reply comes back through refreshUI with
            // REQ_ID_NAME_AUTH.
            UserRestUsage.checkRisk(REQ_ID_NAME_AUTH, getIdentification(), this, mInfo);
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // Dismissed for every reply, whatever its task id.
        dismissProgressDialog();
        if (taskId == REQ_ID_NAME_AUTH && msg.getIsSuccess()) {
            UMEvent.UMNameAuthSuccess(this);
            // Play time in milliseconds of the confirmation dialog: 1500 by default, raised to
            // 3000 on the withdraw path.
            int time = 1500;
            Intent it = new Intent();
            if (mBlance != null && mCode != 0) {
                time = 3000;
                // Opens the withdraw screen 2000 ms after success, while the 3000 ms dialog is
                // still playing; the result stays RESULT_CANCELED on this path.
                tv_commit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WithdrawCashActivity.startActivityForResult(NameAuthActivity.this, mBlance, withdrawMinMoneyResponse, mCode);
                    }
                }, 2000);
            } else {
                // This is the only place the result becomes OK, and it carries the card info that
                // was sent.
                it.putExtra(EXTRA_KEY_ID_CARD_INFO, mInfo);
                setResult(RESULT_OK, it);
            }
            new RedCycleConfirmDialog(this).setPlayTime(time).show();

        } else {
            // Reached on failure and also on a reply with any other task id. It marks the message
            // with setIsCallSuperRefreshUI(false) before super.refreshUI runs below, then shows
            // the server message in a dialog with a single acknowledge button.
            msg.setIsCallSuperRefreshUI(false);
            D.show(
                    this,
                    null,
                    msg.getMsg(),
                    getString(R.string.activity_name_auth_known),
                    null);
        }
        // Runs last, after the message flag may have been changed above.
        super.refreshUI(taskId, msg);
    }

    public static final String EXTRA_KEY_ID_CARD_INFO = "IdCardInfo";

    /**
     * Called only for et_id. On gaining focus it hides the system keyboard, using et_name's
     * window, and shows the keypad frame; on losing focus it hides the frame.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            InputMethodUtil.hiddenSoftInput(this, et_name);
            flKeybord.setVisibility(View.VISIBLE);
        } else {
            flKeybord.setVisibility(View.GONE);
        }
    }


}
