/*
 * Collects a new mobile number for the account whose wid arrives in an EditMobile extra, then runs
 * two requests in order before moving on. next checks the entry locally and asks the server
 * whether the number can be bound to that wid. On success, refreshUI requests a verification code
 * in editMobile mode. When that also succeeds, it stores the number in the EditMobile and passes
 * the object to ValidBindPhoneActivity.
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
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.Model.account.CheckMobileByWid;
import com.hs.yjseller.entities.Model.account.EditMobile;
import com.hs.yjseller.entities.Model.account.SendCode;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.Util;

public class ChangeBindPhoneActivity extends BaseActivity {
    private final int REQ_ID_CHECK_MOBILE_BY_WID = 1000;
    private final int REQ_ID_SENDCODE = 1001;
    /**
     * The key shared by startActivity and onCreate; the EditMobile travels as a Serializable
     * extra.
     */
    private static final String EXTRA_KEY_EDIT_MOBILE = "editMobile";
    private EditMobile mEditMobile = null;
    private EditText et_phone = null;
    private Button btn_commit = null;

    public static void startActivity(Context context, EditMobile editMobile) {
        Intent it = new Intent(context, ChangeBindPhoneActivity.class);
        it.putExtra(EXTRA_KEY_EDIT_MOBILE, editMobile);
        context.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_bind_phone_layout);
        mEditMobile = (EditMobile) getIntent().getSerializableExtra(EXTRA_KEY_EDIT_MOBILE);
        // Without the extra, the screen is asked to finish, but onCreate carries on and still
        // builds the title bar and views.
        if (mEditMobile == null) {
            finish();
        }
        initTitlebar();
        initView();
    }

    private void initTitlebar() {
        TextView title = (TextView) findViewById(R.id.titleTxtView);
        title.setText(R.string.genghuanbangdingshoujihao);

        Button backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    private void next() {
        String phoneNumber = et_phone.getText().toString();

        // Empty input, and numbers that Util.isValidPhone rejects, show an error and send no
        // request; the second error also shows the typed number.
        if (Util.isEmpty(phoneNumber)) {
            D.showError(this, getString(R.string.shoujihaobunengweikong));
        } else if (!Util.isValidPhone(phoneNumber)) {
            D.showError(this, phoneNumber, getString(R.string.qingshuru11weizhengqudeshoujihaoma));
        } else {
            CheckMobileByWid checkMobileByWid = new CheckMobileByWid();
            checkMobileByWid.setWid(mEditMobile.getWid());
            checkMobileByWid.setMobile(phoneNumber);
            UserRestUsage.checkMobileByWid(REQ_ID_CHECK_MOBILE_BY_WID, getIdentification(), this, checkMobileByWid);
        }
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        switch (taskId) {
            case REQ_ID_CHECK_MOBILE_BY_WID:
                // Each step reads the number from the field again rather than keeping it, so the
                // code request and the stored number use whatever the field holds when each reply
                // arrives. A failed reply stops the chain, with no message from this method.
                if (msg.getIsSuccess()) {
                    SendCode temp = new SendCode();
                    temp.setMobile(et_phone.getText().toString());
                    temp.setMode("editMobile");
                    UserRestUsage.sendCode(REQ_ID_SENDCODE, getIdentification(), this, temp);
                }
                break;
            case REQ_ID_SENDCODE:
                if (msg.getIsSuccess()) {
                    // mEditMobile keeps the wid from the extra and now carries the new number to
                    // the next screen.
                    mEditMobile.setMobile(et_phone.getText().toString());
                    ValidBindPhoneActivity.startActivity(ChangeBindPhoneActivity.this, mEditMobile);
                }
                break;
        }
    }

}
