/*
 * One screen in changing the bound phone number. It receives an EditMobile record, lets the user
 * enter the SMS code and submits the record with that code to edit the mobile. Each request goes
 * through UserRestUsage with a request id, and refreshUI routes the result by that id: 1001 for
 * sending a code, 1000 for the edit. A successful edit updates the stored mobile in GlobalHolder
 * to the record's number.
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
import com.hs.yjseller.entities.Model.account.EditMobile;
import com.hs.yjseller.entities.Model.account.SendCode;
import com.wellatra.indiana.httpclient.UserRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.usercenter.AccountBaseActivity;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.Util;

/**
 * 更换绑定手机-验证短信验证码
 */
public class ValidBindPhoneActivity extends AccountBaseActivity {
    /**
     * Key shared by startActivity and onCreate for the EditMobile extra.
     */
    private static final String EXTRA_KEY_EDIT_MOBILE = "editMobile";
    /**
     * 请求id
     */
    private final int REQ_ID_EDIT_MOBILE = 1000;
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

        Intent it = new Intent(context, ValidBindPhoneActivity.class);
        // onCreate reads this back with getSerializableExtra, so EditMobile must be Serializable.
        it.putExtra(EXTRA_KEY_EDIT_MOBILE, editMobile);
        context.startActivity(it);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valid_bind_phone_layout);

        mEditMobile = (EditMobile) getIntent().getSerializableExtra(EXTRA_KEY_EDIT_MOBILE);
        // Without the record there is no number to send a code to or to edit, so the screen
        // closes.
        if (mEditMobile == null) {
            finish();

        }

        initTitlebar();
        initView();

        // The countdown on tv_get_code starts as soon as the screen opens, although onCreate sends
        // no code itself.
        countDown(tv_get_code);
    }

    /**
     * 方法描述:初始化标题栏
     *
     * @return void
     */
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

        // canCount, from the base class, decides whether a resend is allowed. While it returns
        // false, only an error message is shown.
        if (canCount()) {
            SendCode send = new SendCode();
            send.setMobile(mEditMobile.getMobile());
            // Mode "editMobile" is the same value ValidPhoneHolderActivity sends.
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
        // Only emptiness is checked here; whether the code is right is decided by the edit
        // request.
        if (Util.isEmpty(code)) {
            D.showError(this, getString(R.string.yanzhengmabunengweikong));
            return;
        }
        // The code is stored on the record, and the whole record is then sent to editMobile.
        mEditMobile.setCode(code);

        UserRestUsage.editMobile(REQ_ID_EDIT_MOBILE, getIdentification(), this, mEditMobile);
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        // The base refreshUI runs for every task id before the id-specific handling below.
        super.refreshUI(taskId, msg);

        switch (taskId) {

            case REQ_ID_EDIT_MOBILE: {
                // The local number is replaced only on success, using the number carried in
                // mEditMobile.
                if (msg.getIsSuccess()) {// 成功后更新本地手机号

                    GlobalHolder.getHolder().updateMobile(this, mEditMobile.getMobile());

                }

            }
            break;

            case REQ_ID_SENDCODE: {

                // The countdown restarts once the send request succeeds.
                if (msg.getIsSuccess()) {
                    countDown(tv_get_code);
                    D.show(this, getString(R.string.fasongchenggong), getString(R.string.yanzhenmayijfasong));
                }
            }
            break;

            default:
                break;

        }
    }

}
