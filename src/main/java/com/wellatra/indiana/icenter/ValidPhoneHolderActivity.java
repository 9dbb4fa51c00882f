/*
 * Verifies the currently bound number before it is changed. On open it requests an SMS code for
 * the number in the EditMobile extra and then checks the code the user enters. On success it
 * stores that code as the record's old code and opens ChangeBindPhoneActivity with the record.
 * Requests carry ids 1000 (check) and 1001 (send), refreshUI routes each result by id, and the
 * base class's canCount gates resends.
 */
package com.wellatra.indiana.icenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.CheckCode;
import com.hs.yjseller.entities.Model.account.EditMobile;
import com.hs.yjseller.entities.Model.account.SendCode;
import com.wellatra.indiana.httpclient.UserRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.usercenter.AccountBaseActivity;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.Util;

/**
 * 更换绑定手机-验证原手机号码
 */
public class ValidPhoneHolderActivity extends AccountBaseActivity {
    private static final String EXTRA_KEY_EDIT_MOBILE = "editMobile";
    /**
     * 请求id
     */
    private final int REQ_ID_CHECKCODE = 1000;
    private final int REQ_ID_SENDCODE = 1001;

    /**
     * 约束参数
     */
    private EditMobile mEditMobile = null;

    private EditText et_code = null;// 验证码

    private TextView tv_get_code = null;// 获取验证码

    private Button btn_next = null;// 下一步

    /**
     * 方法描述:打开当前Activity
     *
     * @return void
     */
    public static void startActivity(Context context, EditMobile editMobile) {

        Intent it = new Intent(context, ValidPhoneHolderActivity.class);
        it.putExtra(EXTRA_KEY_EDIT_MOBILE, editMobile);
        context.startActivity(it);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valid_phone_holder_layout);

        mEditMobile = (EditMobile) getIntent().getSerializableExtra(EXTRA_KEY_EDIT_MOBILE);
        if (mEditMobile == null) {
            finish();
            // Returning here stops initialisation, since every later step reads mEditMobile.
            return;
        }

        initTitlebar();
        initView();
        // The first code is requested without a tap. This call comes after initView because a
        // successful send starts the countdown on tv_get_code.
        getCode();
    }

    /**
     * 方法描述:初始化标题栏
     *
     * @return void
     */
    private void initTitlebar() {
        TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
        titleTxtView.setText(R.string.activity_valid_phone_holder_title);

        Button backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /*
     * 初始化界面元素
     */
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
                next();
            }
        });

    }

    /**
     * 获取验证码
     */
    private void getCode() {

        // When canCount refuses, no request is sent and an error message is shown instead.
        if (canCount()) {
            SendCode send = new SendCode();
            send.setMobile(mEditMobile.getMobile());
            send.setMode("editMobile");
            UserRestUsage.sendCode(REQ_ID_SENDCODE, getIdentification(), this, send);
        } else {
            D.showError(this, getString(R.string.duanshijianneiwufaduocifasong));
        }
    }

    /*
     * 下一步
     */
    private void next() {
        String code = et_code.getText().toString();
        // Only an empty code is rejected locally; checkCode decides whether it matches.
        if (Util.isEmpty(code)) {
            D.showError(this, getString(R.string.yanzhengmabunengweikong));
            return;
        }

        CheckCode check = new CheckCode();
        check.setMobile(mEditMobile.getMobile());
        check.setCode(code);
        // IsRefresh 0 and mode "editMobile" are fixed values sent with every check.
        check.setIsRefresh(0);
        check.setMode("editMobile");
        UserRestUsage.checkCode(REQ_ID_CHECKCODE, getIdentification(), this, check);

    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // The base class handles each result first, then the switch acts on the request id.
        super.refreshUI(taskId, msg);

        switch (taskId) {

            case REQ_ID_CHECKCODE: {
                if (msg.getIsSuccess()) {// 验证成功

                    // The checked code is saved on the record as the old code before the record
                    // moves on.
                    mEditMobile.setOldCode(et_code.getText().toString());

                    // The record carries the original mobile and the old code to the next screen.
                    // This activity is not finished, so it stays on the back stack.
                    ChangeBindPhoneActivity.startActivity(this, mEditMobile);
                }

            }
            break;

            case REQ_ID_SENDCODE:
                if (msg.getIsSuccess()) {// 发送成功

                    // The countdown restarts only after a successful send.
                    countDown(tv_get_code);
                    D.show(this, getString(R.string.fasongchenggong), getString(R.string.yanzhenmayijfasong));
                }
                break;

            default:
                break;

        }
    }

}
