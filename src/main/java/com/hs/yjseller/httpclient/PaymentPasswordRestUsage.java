/*
 * Wraps the account payment-password endpoints as static calls. Each method fills a request entity
 * with the current user's wid and shop_id, read from GlobalHolder, and adds the password or code
 * fields it takes. It then passes that entity and a relative path to the inherited executeRequest,
 * along with a new GsonHttpResponseHandler carrying the caller's task id and message. Nothing is
 * returned; the outcome goes to that handler, and the task id lets a caller tell several requests
 * apart. The methods keep no shared state and need no call order, but every one reads the user
 * held by GlobalHolder.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.entities.PaymentPassword;
import com.hs.yjseller.holders.GlobalHolder;

public class PaymentPasswordRestUsage extends BaseV2RestUsage {
    private static final String V2_CHECK_PAYMENT_PASSWORD = "/v2/account/checkPaymentPassword";// 校验支付密码（输入6次错误，当天锁定）
    private static final String V2_EDIT_PAYMENT_PASSWORD = "/v2/account/editPaymentPassword";// 修改支付密码
    /**
     * Unlike the other paths in this class, this one has no /v2 prefix; executeRequest receives it
     * exactly as written.
     */
    private static final String V2_HAS_PASSWORD = "/account/hasPasswordByWid";// 判断当前子号是否设置过密码
    private static final String V2_HAS_PAYMENT_PASSWORD = "/v2/account/hasPaymentPassword";// 判断当前字号是否设置过支付密码
    private static final String V2_SET_PAYMENT_PASSWORD = "/v2/account/setPaymentPassword";// 设置支付密码
    private static final String V2_FORGET_PAYMENT_PASSWORD = "/v2/account/forgetPaymentPassword";// 忘记支付密码

    /**
     * Reads getUser() twice with no null check, so a null user throws NullPointerException before
     * any request is sent.
     */
    public static void hasPassword(int task, String taskMessage, Context context) {
        BaseEntities info = new BaseEntities();
        info.set_wid_(GlobalHolder.getHolder().getUser().wid);
        info.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        // The handler is given Integer.class here, while hasPaymentPassword below passes
        // String.class, so the two checks hand back results of different types.
        executeRequest(context, V2_HAS_PASSWORD, info, new GsonHttpResponseHandler(task, taskMessage, Integer.class, false));
    }

    /**
     * 判断当前字号子号是否设置过支付密码
     *
     * @param task
     *            此次请求的任务ID,用于区分同一个Activity进行的多个不同的网络请求
     * @param taskMessage
     *            此次请求携带的消息
     * @param context
     **/
    public static void hasPaymentPassword(int task, String taskMessage, Context context) {
        BaseEntities info = new BaseEntities();
        info.set_wid_(GlobalHolder.getHolder().getUser().wid);
        info.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        executeRequest(context, V2_HAS_PAYMENT_PASSWORD, info, new GsonHttpResponseHandler(task, taskMessage, String.class, false));
    }

    /**
     * 设置支付密码
     *
     * @param task
     *            此次请求的任务ID,用于区分同一个Activity进行的多个不同的网络请求
     * @param taskMessage
     *            此次请求携带的消息
     * @param context
     * @param payment_password
     *            支付密码
     * @param code
     *            验证码
     **/
    public static void setPaymentPassword(int task, String taskMessage, Context context, String payment_password, String code) {
        // PaymentPassword is used instead of BaseEntities because it carries the password, code
        // and card fields; wid and shop_id go in through the same setters as in the two checks
        // above.
        PaymentPassword info = new PaymentPassword();
        info.set_wid_(GlobalHolder.getHolder().getUser().wid);
        info.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        // Both strings are copied onto the entity as passed in; no length, format or null check is
        // made on the password or on the code here.
        info.setPayment_password(payment_password);
        info.setCode(code);
        executeRequest(context, V2_SET_PAYMENT_PASSWORD, info, new GsonHttpResponseHandler(task, taskMessage, String.class, false));
    }

    /**
     * 修改支付密码
     *
     * @param task
     *            此次请求的任务ID,用于区分同一个Activity进行的多个不同的网络请求
     * @param taskMessage
     *            此次请求携带的消息
     * @param context
     * @param payment_password
     *            旧支付密码
     * @param new_payment_password
     *            新支付密码
     **/
    public static void editPaymentPassword(int task, String taskMessage, Context context, String payment_password, String new_payment_password) {
        PaymentPassword info = new PaymentPassword();
        info.set_wid_(GlobalHolder.getHolder().getUser().wid);
        info.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        // The old password travels in payment_password, the same field that setPaymentPassword and
        // checkPaymentPassword use, and the new one in new_payment_password, both in one request.
        info.setPayment_password(payment_password);
        info.setNew_payment_password(new_payment_password);
        executeRequest(context, V2_EDIT_PAYMENT_PASSWORD, info, new GsonHttpResponseHandler(task, taskMessage, String.class, false));
    }

    /**
     * 忘记支付密码
     *
     * @param task
     *            此次请求的任务ID,用于区分同一个Activity进行的多个不同的网络请求
     * @param taskMessage
     *            此次请求携带的消息
     * @param context
     * @param identity_card
     *            身份证后六位
     * @param card_id
     *            银行卡后四位
     * @param code
     *            验证码
     * @param new_payment_password
     *            新支付密码
     **/
    public static void forgetPaymentPassword(int task, String taskMessage, Context context, String identity_card, String card_id,
                                             String code, String new_payment_password) {
        // No wid is set here, unlike every other method in this class; the request carries shop_id
        // with identity_card, card_id, code and new_payment_password.
        PaymentPassword info = new PaymentPassword();
        info.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        info.setIdentity_card(identity_card);
        info.setCard_id(card_id);
        info.setCode(code);
        info.setNew_payment_password(new_payment_password);
        executeRequest(context, V2_FORGET_PAYMENT_PASSWORD, info, new GsonHttpResponseHandler(task, taskMessage, String.class, false));
    }

    /**
     * 校验支付密码（输入6次错误，当天锁定）
     *
     * @param task
     *            此次请求的任务ID,用于区分同一个Activity进行的多个不同的网络请求
     * @param taskMessage
     *            此次请求携带的消息
     * @param context
     * @param payment_password
     *            支付密码
     **/
    public static void checkPaymentPassword(int task, String taskMessage, Context context, String payment_password) {
        // Nothing is counted or cached on the client side; each call sends one fresh attempt with
        // the given password.
        PaymentPassword info = new PaymentPassword();
        info.set_wid_(GlobalHolder.getHolder().getUser().wid);
        info.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        info.setPayment_password(payment_password);
        executeRequest(context, V2_CHECK_PAYMENT_PASSWORD, info, new GsonHttpResponseHandler(task, taskMessage, String.class, false));
    }
}
