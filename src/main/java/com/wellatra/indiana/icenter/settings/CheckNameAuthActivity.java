/*
 * Acts as a gate that runs a pending action or opens a screen only once the user's real-name check
 * passes. On creation it requests risk info. A success, or the error code 201001, counts as
 * verified; any other reply shows a dialog that can open NameAuthActivity for a result. The
 * pending Runnable and the source context are kept in static fields so the static start methods
 * can hand them to the new instance. finishAndClear resets them on each path through refreshUI and
 * onActivityResult.
 */
package com.wellatra.indiana.icenter.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.wellatra.indiana.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.wellatra.indiana.httpclient.UserRestUsage;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.module.login.IndianaCheckLoginActivity;
import com.wellatra.indiana.utils.D;

public class CheckNameAuthActivity extends BaseActivity {
    private static final String EXTRA_KEY_CLASS = "class";
    private final int REQUEST_RISK_INFO_TASK_ID = 1001;

    private final int REQUEST_NAME_AUTH_CODE = 101;

    /**
     * Static so the values set by the static start methods are visible to the activity instance
     * created later; clear() resets them.
     */
    private static Context srcContext = null;
    private static Runnable destRunnable = null;
    /**
     * Per instance, read in onCreate from the Intent extra; a Class object is Serializable.
     */
    private Class<?> destClass = null;

    /**
     * 有登陆认证过程
     */
    public static void startActivityCheckLoginAuth(final Context srcContext, final Runnable destRunnable) {
        // Runs the login check first; only when it completes does the wrapped Runnable start this
        // gate with the same target.
        IndianaCheckLoginActivity.startActivity(srcContext, new Runnable() {
            @Override
            public void run() {
                CheckNameAuthActivity.startActivity(srcContext, destRunnable);
            }
        });
    }

    /**
     * 只检测实名认证过程
     */
    public static void startActivity(Context srcContext, Runnable destRunnable) {
        // Stores only the Runnable; srcContext is not touched here.
        CheckNameAuthActivity.destRunnable = destRunnable;
        Intent it = new Intent(srcContext, CheckNameAuthActivity.class);
        srcContext.startActivity(it);
    }

    /**
     * 检测实名认证过程
     */
    public static void startActivity(Context srcContext, Class<?> destClass) {
        // The source context is stored statically, while the destination class travels in the
        // Intent.
        CheckNameAuthActivity.srcContext = srcContext;
        Intent it = new Intent(srcContext, CheckNameAuthActivity.class);
        it.putExtra(EXTRA_KEY_CLASS, destClass);
        srcContext.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destClass = (Class<?>) getIntent().getSerializableExtra(EXTRA_KEY_CLASS);
        requestRiskInfo();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // NameAuthActivity sets RESULT_CANCELED by default and RESULT_OK only after a
            // successful submission, so any other outcome ends the gate.
            case REQUEST_NAME_AUTH_CODE:
                if(resultCode == Activity.RESULT_OK) {
                    alreadyNameAuth();
                } else {
                    //实名认证未完成
                    finishAndClear();
                }
                break;
            default:
        }
    }

    @Override
    public void refreshUI(int requestId, MSG msg) {
        super.refreshUI(requestId, msg);

        switch (requestId) {
            case REQUEST_RISK_INFO_TASK_ID:
                boolean isRisk = false;
                // A failed request still counts as verified when its code is 201001.
                if(msg.getIsSuccess()) {
                    isRisk = true;
                } else {
                    // 错误码201001同样视为已认证
                    if ("201001".equals(msg.getCode())) {
                        isRisk = true;
                    }
                }

                if(isRisk) {
                    //实名认证已认证
                    alreadyNameAuth();
                } else {
                    D.show(CheckNameAuthActivity.this,
                            getString(R.string.tishi), getString(R.string.tip_name_auth_not_auth),
                            "知道了", "去认证", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The positive button opens the verification form; the other
                                    // button ends the gate without running the action.
                                    if(which == DialogInterface.BUTTON_POSITIVE) {
                                        NameAuthActivity.startActivityForResult(CheckNameAuthActivity.this,
                                                REQUEST_NAME_AUTH_CODE);
                                    } else {
                                        finishAndClear();
                                    }
                                }
                            });
                }

                // Hides the dialog shown in requestRiskInfo on both branches.
                dismissProgressDialog();
                break;
            default:
        }
    }

    private void requestRiskInfo() {
        showProgressDialog();
        UserRestUsage.getRiskInfoNoTip(REQUEST_RISK_INFO_TASK_ID, getIdentification(), this);
    }

    private void alreadyNameAuth() {
        // With no pending target there is nothing to continue, so the gate just closes.
        if(srcContext == null && destRunnable == null) {
            finishAndClear();
        } else {
            // The destination is started from this activity, and srcContext only builds the
            // Intent.
            if(srcContext != null && destClass != null) {
                startActivity(new Intent(srcContext, destClass));
            }

            if(destRunnable != null) {
                runOnUiThread(destRunnable);
            }

            finishAndClear();
        }
    }

    private void clear() {
        CheckNameAuthActivity.destRunnable = null;
        CheckNameAuthActivity.srcContext = null;
        this.destClass = null;
    }

    /**
     * The static targets are cleared before finishing so a later launch cannot run a stale action.
     */
    private void finishAndClear() {
        clear();
        showToastMsgAndFinish(null);
    }
}
