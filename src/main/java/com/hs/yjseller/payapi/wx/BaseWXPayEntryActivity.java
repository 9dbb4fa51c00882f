/*
 * Receives WeChat SDK callbacks and turns a WeChat response into calls on every pay listener held
 * by PayManager. The shared IWXAPI from WxPayApi dispatches each incoming intent to onResp on this
 * activity. onResp sorts the response by type and error code into success, cancel, error or
 * not-a-payment, notifies the listeners, then closes the activity. Each broadcast helper reads the
 * listener list fresh from PayManager at call time.
 */
package com.hs.yjseller.payapi.wx;

import android.content.Intent;
import android.os.Bundle;

import com.hs.yjseller.R;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.payapi.IPayListener;
import com.hs.yjseller.payapi.PayManager;
import com.hs.yjseller.utils.L;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

import java.util.List;

public class BaseWXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay_entry);
        // Passes the launching intent to the SDK so that it can call back onReq or onResp on this
        // activity.
        WxPayApi.getInstance(this).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps a later getIntent() consistent with the intent the SDK
        // is handling now.
        setIntent(intent);
        WxPayApi.getInstance(this).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A null response is reported as an error with code -100, and the activity still closes.
        if (baseResp == null) {
            wxPayError("微信返回值为空", -100);
            finish();
        } else {
            L.v("微信支付结果==========>  " + baseResp.getType() + "  " + baseResp.errStr + ";code=" + String.valueOf(baseResp.errCode) + "  线程Id " + Thread.currentThread().getId());
            // Only responses whose type is 5 are treated as pay results; any other type goes to
            // onNotPay with that type.
            if (baseResp.getType() == 5) {
                if (baseResp.errCode == 0) {
                    wxPaySuccess();
                } else if (baseResp.errCode == -2) {
                    wxPayUserCancel();
                } else {
                    String errStr = baseResp.errStr;
                    // For code -1 the SDK's error text is replaced by a fixed hint message; every
                    // other code keeps its original errStr.
                    if (baseResp.errCode == -1) {
                        errStr = "请确认是否安装微信或微信是否正常运行";
                    }
                    wxPayError(errStr, baseResp.errCode);
                }
            } else {
                wxPayNotPay(baseResp.getType());
            }

            // Finishes after every non-null response, whatever its type or code.
            finish();
        }
    }

    private void wxPayNotPay(int type) {
        List<IPayListener> listeners = PayManager.getInstance().getPayListenerList();
        for (IPayListener listener : listeners) {
            listener.onNotPay(type);
        }
    }

    private void wxPaySuccess() {
        List<IPayListener> listeners = PayManager.getInstance().getPayListenerList();
        for (IPayListener listener : listeners) {
            listener.onPaySuccess();
        }
    }

    private void wxPayUserCancel() {
        List<IPayListener> listeners = PayManager.getInstance().getPayListenerList();
        for (IPayListener listener : listeners) {
            listener.onPayCancel();
        }
    }

    private void wxPayError(String errStr, int errCode) {
        List<IPayListener> listeners = PayManager.getInstance().getPayListenerList();
        for (IPayListener listener : listeners) {
            listener.onPayError(errStr, errCode);
        }
    }

}
