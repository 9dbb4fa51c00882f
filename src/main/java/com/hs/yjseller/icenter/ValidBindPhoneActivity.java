/*
 * Confirms the user's current phone number with an SMS code before the bound number is changed.
 * The caller passes an EditMobile in the Intent. The countdown starts at once, getCode sends a
 * code only when canCount allows it, and next sends the typed code with EditMobile to editMobile.
 * Both requests come back to refreshUI by request id.
 */
package com.hs.yjseller.icenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.EditMobile;
import com.hs.yjseller.entities.Model.account.SendCode;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.user.AccountBaseActivity;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.Util;

/**
 * 验证原手机号页
 *
 */
public class ValidBindPhoneActivity extends AccountBaseActivity {
    /**
     * This key names the Intent extra, and getCode also sends the same string as the send-code
     * mode.
     */
    private static final String EXTRA_KEY_EDIT_MOBILE = "editMobile";
    private final int REQ_ID_EDIT_MOBILE = 1000;
    private final int REQ_ID_SENDCODE = 1001;
    private EditMobile mEditMobile = null;
    private EditText et_code = null;
    private TextView tv_get_code = null;
    private Button btn_next = null;

    public static void startActivity(Context context, EditMobile editMobile) {
        Intent it = new Intent(context, ValidBindPhoneActivity.class);
        it.putExtra(EXTRA_KEY_EDIT_MOBILE, editMobile);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valid_bind_phone_layout);
        // Needs a Serializable EditMobile from startActivity. If it is missing, finish is called.
        mEditMobile = (EditMobile) getIntent().getSerializableExtra(
                EXTRA_KEY_EDIT_MOBILE);
        if (mEditMobile == null) {
            finish();
        }
        initTitlebar();
        initView();
        // The countdown starts as soon as the screen opens, so getCode is limited by canCount from
        // the first tap.
        countDown(tv_get_code);
    }

    private void initTitlebar() {
        TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText(R.string.genghuanbangdingshoujihao);
        Button backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void initView() {
        et_code = (EditText) findViewById(R.id.et_code);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_get_code.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //下一步
                next();
            }
        });
    }

    private void getCode() {
        if (canCount()) {
            SendCode send = new SendCode();
            send.setMobile(mEditMobile.getMobile());
            // Sets the mode to the string "editMobile".
            send.setMode(EXTRA_KEY_EDIT_MOBILE);
            UserRestUsage.sendCode(REQ_ID_SENDCODE, getIdentification(), this,
                    send);
        } else {
            D.showError(this, getString(R.string.duanshijianneiwufaduocifasong));
        }
    }

    //下一步
    private void next() {
        String code = et_code.getText().toString();
        // An empty code shows an error and sends nothing. Otherwise the code is stored on
        // mEditMobile and sent with it.
        if (Util.isEmpty(code)) {
            D.showError(this, getString(R.string.yanzhengmabunengweikong));
        } else {
            mEditMobile.setCode(code);
            UserRestUsage.editMobile(REQ_ID_EDIT_MOBILE, getIdentification(),
                    this, mEditMobile);
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQ_ID_EDIT_MOBILE: {
                if (msg.getIsSuccess()) {
                    // On success, the stored mobile is set from mEditMobile and the app leaves the
                    // edit-mobile flow. On failure, the screen stays open for another try.
                    GlobalHolder.getHolder().updateMobile(
                            mEditMobile.getMobile());
                    application.exitEditMobile();
                }
            }
            break;
            case REQ_ID_SENDCODE: {
                // Each successful send-code response restarts the countdown on the "get code" view.
                if (msg.getIsSuccess()) {
                    countDown(tv_get_code);
                    D.show(this,
                            getString(R.string.fasongchenggong),
                            getString(R.string.yanzhenmayijfasong));
                }
            }
            break;
        }
    }

}
