// Stand-in for the Alipay SDK: the Alipay service can't be reached here, so every payment comes back
// unpaid (status 4000, payment failed). Only a test may set another result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static final String UNPAID_RESULT = "resultStatus={4000};memo={支付宝服务无法连接};result={}";
    private static String resultForTests;

    public PayTask(Activity activity) {
    }

    /** Sets the result string pay returns, in the SDK's format; null restores the unpaid result. For tests only. */
    public static void setResultForTests(String result) {
        resultForTests = result;
    }

    public String pay(String orderInfo) {
        String result = resultForTests;
        return result != null ? result : UNPAID_RESULT;
    }
}
