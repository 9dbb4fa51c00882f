/*
 * Collects a name and an ID number, then sends them for a real-name check. The ID field takes no
 * system keyboard input; it gets its characters from a CustomKeyBoardView through ClickBorderLis,
 * and that keypad is shown while the field has focus. Both text watchers switch the submit
 * button's background. A tap on submit sends an IdCardInfo through UserRestUsage.checkRisk, and
 * refreshUI handles the reply. On success, when the activity was opened without a balance and
 * code, it returns the IdCardInfo with RESULT_OK.
 */
package com.wellatra.indiana.icenter.settings;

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

import com.wellatra.indiana.application.IndApplication;
import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.IdCardInfo;
import com.hs.yjseller.entities.WithdrawMinMoneyResponse;
import com.wellatra.indiana.httpclient.UserRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.InputMethodUtil;
import com.hs.yjseller.utils.RedCycleConfirmDialog;
import com.wellatra.indiana.utils.Util;
import com.wellatra.indiana.view.CustomKeyBoardView;

public class NameAuthActivity extends BaseActivity implements View.OnFocusChangeListener {

    /**
     * Public key under which the submitted IdCardInfo is put in the result Intent.
     */
    public final static String EXTRA_KEY_ID_CARD_INFO = "IdCardInfo";
    private static final String EXTRA_KEY_BALANCE = "Blance";
    private static final String EXTRA_WITHDRAW_MIN_MONEY_RESPONSE_KEY = "withdrawMinMoneyResponse";
    private static final String EXTRA_KEY_CODE = "Code";

    private final int REQ_ID_NAME_AUTH = 1001;

    private EditText et_name = null;
    private ImageView iv_name_clear = null;
    private EditText et_id = null;
    private ImageView iv_id_clear = null;
    private TextView tv_commit = null;

    private CustomKeyBoardView customKeyBoardView;
    private FrameLayout flKeybord;

    /**
     * Set only by the four-argument start method; a non-null balance together with a non-zero code
     * selects the other branch in refreshUI.
     */
    private String mBlance;
    private WithdrawMinMoneyResponse withdrawMinMoneyResponse = null;
    private int mCode = 0;
    /**
     * Kept from doSave until refreshUI so it can be returned in the result.
     */
    private IdCardInfo mInfo = null;


    /**
     * Launches with plain startActivity, so the caller receives no result; the extras only steer
     * which success branch refreshUI takes.
     */
    public static void startActivityForResult(Context srcContext, String mBlance,
                                              WithdrawMinMoneyResponse withdrawMinMoneyResponse, int code) {
        Intent it = new Intent(srcContext, NameAuthActivity.class);
        it.putExtra(EXTRA_KEY_BALANCE, mBlance);
        it.putExtra(EXTRA_WITHDRAW_MIN_MONEY_RESPONSE_KEY, withdrawMinMoneyResponse);
        it.putExtra(EXTRA_KEY_CODE, code);
        srcContext.startActivity(it);
    }

    public static void startActivityForResult(Context srcContext, int requestCode) {
        Intent it = new Intent(srcContext, NameAuthActivity.class);
        // Only an Activity can start for a result; with any other Context nothing is launched.
        if (srcContext instanceof Activity) {
            ((Activity) srcContext).startActivityForResult(it, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_auth_indiana);

        mBlance = getIntent().getStringExtra(EXTRA_KEY_BALANCE);
        withdrawMinMoneyResponse = (WithdrawMinMoneyResponse) getIntent().getSerializableExtra(EXTRA_WITHDRAW_MIN_MONEY_RESPONSE_KEY);
        mCode = getIntent().getIntExtra(EXTRA_KEY_CODE, 0);

        initTitlebar();
        initView();
        // The result defaults to cancelled, so leaving without a successful check reports failure
        // to the caller.
        setResult(Activity.RESULT_CANCELED);
    }

    private void initTitlebar() {
        TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText(R.string.activity_name_auth_title);
    }

    private void initView() {
        // initCommit runs first so tv_commit exists before either text watcher calls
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
                if(Util.isEmpty(s.toString())) {
                    iv_name_clear.setVisibility(View.GONE);
                } else {
                    iv_name_clear.setVisibility(View.VISIBLE);
                }

                btnStatusListener();
            }
        });

        //未显示引导页时弹出软键盘
        if (!isAddGuideView) {
            et_name.requestFocus();
            InputMethodUtil.showSoftInput(this, et_name);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    private void initIdText() {
        customKeyBoardView = (CustomKeyBoardView) findViewById(R.id.customKeyBoardView);
        flKeybord = (FrameLayout) findViewById(R.id.fl_keybord);
        // Key labels in four rows of three for the custom ID keypad.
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
        et_id.setOnFocusChangeListener(this);
        // TYPE_NULL keeps the system keyboard off this field; text arrives only through the custom
        // keypad listener set on the next line.
        et_id.setInputType(InputType.TYPE_NULL);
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
                if(Util.isEmpty(s.toString())) {
                    iv_id_clear.setVisibility(View.GONE);
                } else {
                    iv_id_clear.setVisibility(View.VISIBLE);
                }

                btnStatusListener();
            }
        });

    }


    /**
     * Only changes the button's look; the click handler checks for empty fields on its own.
     */
    private void btnStatusListener() {
        if(Util.isEmpty(et_name.getText().toString()) ||
                Util.isEmpty(et_id.getText().toString())) {
            tv_commit.setBackgroundResource(R.drawable.common_button_background_grey_pressed);
        } else {
            tv_commit.setBackgroundResource(R.drawable.common_button_background_orange);
        }
    }

    private void initCommit() {
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //做了非空判断了 就不提示了
                if(et_name.getText().toString().length() > 0 && et_id.getText().toString().length() > 0) {
                    doSave(et_name.getText().toString(), et_id.getText().toString());
                }

            }
        });
    }

    private void doSave(String name, String id) {
        // When the application has no shop, the tap does nothing and no request is sent.
        if (IndApplication.getInstance().getShop() != null) {
            showProgressDialog();
            mInfo = new IdCardInfo();
            mInfo.setIdname(name);
            mInfo.setIdnum(id);
            mInfo.setWid(GlobalHolder.getHolder().getUser().wid);
            UserRestUsage.checkRisk(REQ_ID_NAME_AUTH, getIdentification(), this, mInfo);
        }
    }

    @Override
    public void refreshUI(int requestId, MSG msg) {
        dismissProgressDialog();

        if(requestId == REQ_ID_NAME_AUTH && msg.getIsSuccess()) {
            final int playTime;
            Intent intent = new Intent();
            // Opened with a balance and a non-zero code: play time 3000 and no result set.
            // Otherwise: play time 1500, and the IdCardInfo is returned with RESULT_OK.
            if (mBlance != null && mCode != 0) {
                playTime = 3000;
                tv_commit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 2000);

            } else {
                playTime = 1500;

                intent.putExtra(EXTRA_KEY_ID_CARD_INFO, mInfo);
                setResult(Activity.RESULT_OK, intent);
            }

            new RedCycleConfirmDialog(this).setPlayTime(playTime).show();

        } else {
            // On failure the flag on msg is cleared before super.refreshUI runs below, and the
            // server's message is shown in a dialog.
            msg.setIsCallSuperRefreshUI(false);

            D.show(this, null, msg.getMsg(), getString(R.string.activity_name_auth_known), null);
        }

        super.refreshUI(requestId, msg);
    }

    /**
     * Edits the target field at its end, ignoring the cursor. Delete removes the last character
     * when there is one, and any other key appends its label. Example: "12" plus delete gives "1",
     * then "X" gives "1X".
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
                    if (editText.length() > 0) {
                        editText.getText().delete(editText.length() - 1, editText.length());
                    }
                } else {
                    editText.append(text);
                }
            }
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus on the ID field hides the system keyboard, which may be open for et_name, and
        // shows the custom keypad; losing focus hides the keypad.
        if (hasFocus) {
            //隐藏输入法
            InputMethodUtil.hiddenSoftInput(this, et_name);
            flKeybord.setVisibility(View.VISIBLE);
        } else {
            flKeybord.setVisibility(View.GONE);
        }
    }
}
