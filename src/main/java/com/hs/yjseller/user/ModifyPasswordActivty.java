/*
 * Collects the current password and a new one typed twice, checks them on the device, then sends
 * them in one request and closes the screen when the reply reports success. onCreate masks the
 * three fields and wires the back and save buttons. saveClick validates the input, shows a
 * progress dialog and starts the request tagged with MODIFY_PWD_TASK_ID. The reply comes back
 * through refreshUI, which matches that id, hides the dialog and finishes on success.
 */
package com.hs.yjseller.user;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.ModifyPwdObject;
import com.hs.yjseller.httpclient.GsonHttpResponseHandler;
import com.hs.yjseller.httpclient.UserRestUsage;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

/**
 * Changes the sign-in password: the current one, then the new one twice (6 to 20 characters).
 */
public class ModifyPasswordActivty extends BaseActivity {
    /**
     * Both bounds are inclusive: new passwords of 6 and 20 characters pass, while 5 and 21 are
     * rejected.
     */
    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final int MAX_PASSWORD_LENGTH = 20;
    /**
     * Ties the request made in saveClick to its reply in refreshUI, so it must differ from any
     * other task id this activity handles.
     */
    private static final int MODIFY_PWD_TASK_ID = 1001;

    private EditText oldPwdEditTxt = null;
    private EditText newPwdEditTxt = null;
    private EditText confirmPwdEditTxt = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        ((TextView) findViewById(R.id.titleTxtView)).setText("修改登录密码");
        oldPwdEditTxt = (EditText) findViewById(R.id.oldPwdEditTxt);
        newPwdEditTxt = (EditText) findViewById(R.id.newPwdEditTxt);
        confirmPwdEditTxt = (EditText) findViewById(R.id.confirmPwdEditTxt);
        // Combining the text class with the password variation masks what is typed; the
        // old-password field is masked the same way.
        int passwordType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        oldPwdEditTxt.setInputType(passwordType);
        newPwdEditTxt.setInputType(passwordType);
        confirmPwdEditTxt.setInputType(passwordType);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((Button) findViewById(R.id.saveBtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveClick();
            }
        });
    }

    private void saveClick() {
        String oldPwd = oldPwdEditTxt.getText().toString();
        String newPwd = newPwdEditTxt.getText().toString();
        String confirmPwd = confirmPwdEditTxt.getText().toString();
        // Only the old password is checked for emptiness; an empty new password is caught by the
        // length check that follows.
        if (Util.isEmpty(oldPwd)) {
            ToastUtil.showCenter(this, "请输入原密码");
            return;
        }
        // Length counts characters as typed, with no trimming, so leading and trailing spaces
        // count toward the 6–20 range.
        if (newPwd.length() < MIN_PASSWORD_LENGTH || newPwd.length() > MAX_PASSWORD_LENGTH) {
            ToastUtil.showCenter(this, "新密码长度为6-20位");
            return;
        }
        // The match is checked only after the length passes, so the mismatch message appears only
        // for a new password of valid length.
        if (!newPwd.equals(confirmPwd)) {
            ToastUtil.showCenter(this, "两次输入的新密码不一致");
            return;
        }
        ModifyPwdObject modifyPwdObject = new ModifyPwdObject();
        modifyPwdObject.setOld_password(oldPwd);
        modifyPwdObject.setNew_password(newPwd);
        // The dialog shown here is dismissed in refreshUI for this task id whether the request
        // succeeds or not.
        showProgressDialog();
        UserRestUsage.modifyPwd(this, modifyPwdObject,
                new GsonHttpResponseHandler<String>(MODIFY_PWD_TASK_ID, getIdentification(), String.class));
    }

    @Override
    public void refreshUI(int taskId, MSG msg) {
        super.refreshUI(taskId, msg);
        // Replies for other task ids are left to super.refreshUI.
        if (taskId == MODIFY_PWD_TASK_ID) {
            dismissProgressDialog();
            // On failure nothing is shown here and the screen stays open with its input, so the
            // user can retry.
            if (msg.getIsSuccess()) {
                ToastUtil.showCenterForBusiness(this, "密码修改成功");
                finish();
            }
        }
    }
}
