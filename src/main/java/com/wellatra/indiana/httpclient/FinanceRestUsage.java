/*
 * Builds request objects for finance endpoints: the account index, bill lists, bill deletion,
 * withdrawal lists, pre-withdrawal, withdrawal application and the minimum withdrawal amount. Each
 * call goes to a relative path held in a constant. There are two calling styles. The handler-style
 * methods hand a caller-built object and a JsonHttpResponseHandler to the inherited post. The
 * task-style methods fill in an entity themselves and pass it to executeRequest with a
 * GsonHttpResponseHandler keyed by taskID and reqTag. Overloads without date_type pass -1, which
 * leaves the date filter off the request. The class holds no state of its own.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.hs.yjseller.entities.Bill;
import com.hs.yjseller.entities.BillDeleteObject;
import com.hs.yjseller.entities.FinanceIndexObject;
import com.hs.yjseller.entities.FlowWithdrawal;
import com.hs.yjseller.entities.GetArticeObject;
import com.hs.yjseller.entities.ListBillObject;
import com.hs.yjseller.entities.ListWithdrawalObject;
import com.hs.yjseller.entities.PreWithdrawalsParam;
import com.hs.yjseller.entities.PreWithdrawalsResponse;
import com.hs.yjseller.entities.ResponseObj;
import com.hs.yjseller.entities.WithdrawMinMoneyResponse;
import com.hs.yjseller.entities.WithdrawResponse;
import com.wellatra.indiana.entities.resp.FinanceResp;
import com.wellatra.indiana.utils.GlobalHolder;
import com.wellatra.indiana.utils.Util;

public class FinanceRestUsage extends BaseV2RestUsage {

    /**
     * Paths are relative and are joined by the inherited post/executeRequest. The bill-list path
     * is shared by listBills, financeBillListByStatus, financeBillListByType and financeAllBill,
     * so changing it moves all four.
     */
    private static final String FINANCE_BILL_DELETE_RELATIVE_URL = "/finance/billlistsDelete";
    private static final String FINANCE_BILL_LIST_RELATIVE_URL = "/finance/billLists";
    private static final String FINANCE_GET_ARTICLE_RELATIVE_URL = "/info/getarticle";
    private static final String FINANCE_INDEX_RELATIVE_URL = "/finance/index";
    /**
     * Used only by the indexV2 overloads; the unprefixed index path serves the index overloads.
     */
    private static final String FINANCE_INDEX_RELATIVE_URL2 = "/v2/finance/index";
    private static final String FINANCE_MINMONEY_RELATIVE_URL = "/finance/minmoney";
    private static final String FINANCE_WITHDRAWAL_LIST_RELATIVE_URL = "/finance/withdrawalsLists";
    private static final String V2_FINANCE_WITHDRAWALS_RELATIVE_URL = "/v2/finance/withdrawals";
    private static final String V2_PRE_WITHDRAWALS_RELATIVE_URL = "/v2/finance/prewwithdrawals";
    private static final String V2_WITHDRAWALS_APPLY_RELATIVE_URL = "/v2/finance/withdrawalsapply";

    /**
     * In the handler-style methods the caller builds the parameter object and supplies the
     * JsonHttpResponseHandler, so parsing and UI handling stay with the caller rather than with a
     * GsonHttpResponseHandler.
     */
    public static void delete_bill(Context context, BillDeleteObject param, JsonHttpResponseHandler responseHandler) {
        post(context, FINANCE_BILL_DELETE_RELATIVE_URL, param, responseHandler);
    }

    public static void get_article(Context context, GetArticeObject param, JsonHttpResponseHandler responseHandler) {
        post(context, FINANCE_GET_ARTICLE_RELATIVE_URL, param, responseHandler);
    }

    public static void index(Context context, FinanceIndexObject param, JsonHttpResponseHandler responseHandler) {
        post(context, FINANCE_INDEX_RELATIVE_URL, param, responseHandler);
    }

    public static void indexV2(Context context, FinanceIndexObject param, JsonHttpResponseHandler responseHandler) {
        post(context, FINANCE_INDEX_RELATIVE_URL2, param, responseHandler);
    }

    /**
     * Sends only the wid; the reply is parsed as a FinanceResp and routed by taskID and reqTag,
     * with false as the handler's fourth argument.
     */
    public static void index(int taskID, String reqTag, Context context, String wid) {
        FinanceIndexObject financeIndexObject = new FinanceIndexObject();
        financeIndexObject.setWid(wid);
        executeRequest(context, FINANCE_INDEX_RELATIVE_URL, financeIndexObject,
                new GsonHttpResponseHandler<FinanceResp>(taskID, reqTag, FinanceResp.class, false));
    }

    public static void indexV2(int taskID, String reqTag, Context context, String wid) {
        // Delegates with a null pn, leaving the next overload to decide what page value is sent.
        indexV2(taskID, reqTag, context, wid, null);
    }

    public static void indexV2(int taskID, String reqTag, Context context, String wid, String pn) {
        FinanceIndexObject financeIndexObject = new FinanceIndexObject();
        financeIndexObject.setWid(wid);
        // Any pn that Util.isEmpty rejects is replaced by "0", so the object always carries a pn;
        // a caller passing "2" sends "2" unchanged.
        if (!Util.isEmpty(pn)) {
            financeIndexObject.setPn(pn);
        } else {
            financeIndexObject.setPn("0");
        }
        executeRequest(context, FINANCE_INDEX_RELATIVE_URL2, financeIndexObject,
                new GsonHttpResponseHandler<FinanceResp>(taskID, reqTag, FinanceResp.class, false));
    }

    public static void listBills(Context context, ListBillObject param, JsonHttpResponseHandler responseHandler) {
        post(context, FINANCE_BILL_LIST_RELATIVE_URL, param, responseHandler);
    }

    public static void withdrawal(Context context, ListWithdrawalObject param, JsonHttpResponseHandler responseHandler) {
        post(context, FINANCE_WITHDRAWAL_LIST_RELATIVE_URL, param, responseHandler);
    }

    /**
     * 获取交易记录
     *
     * @param taskID
     * @param reqTag
     * @param context
     * @param status  交易状态码
     */
    public static void financeBillListByStatus(int taskID, String reqTag, Context context, String status,
            int page_num) {
        // Passing -1 keeps the date filter off, because the next overload only sets date_type for
        // values of 0 or more.
        financeBillListByStatus(taskID, reqTag, context, status, page_num, -1);
    }

    public static void financeBillListByStatus(int taskID, String reqTag, Context context, String status, int page_num,
            int date_type) {
        Bill param = new Bill();
        param.setStatus(status);
        // The int page number is turned into a string by concatenation, so 3 becomes "3"; negative
        // numbers are not checked and pass through as text.
        param.setPage_num(page_num + "");
        // Values of 0 or more are sent as text (0 becomes "0"); any negative value leaves
        // date_type unset on the Bill.
        if (date_type >= 0) {
            param.setDate_type(String.valueOf(date_type));
        }
        // The anonymous TypeToken subclass keeps the full generic type ResponseObj<Bill>, so Gson
        // can build Bill items rather than losing the type argument as it would with a raw class.
        GsonHttpResponseHandler gsonHttpResponseHandler = new GsonHttpResponseHandler<ResponseObj<Bill>>(taskID,
                reqTag, new TypeToken<ResponseObj<Bill>>() {
        }.getType());
        // The handler returned by setShowLoading(false) is the one passed to executeRequest.
        executeRequest(context, FINANCE_BILL_LIST_RELATIVE_URL, param,
                gsonHttpResponseHandler.setShowLoading(false));
    }

    /**
     * 获取交易记录
     *
     * @param taskID
     * @param reqTag
     * @param context
     * @param bill_type
     * @param page_num
     */
    public static void financeBillListByType(int taskID, String reqTag, Context context, String bill_type,
            int page_num, int date_type) {
        // Mirrors financeBillListByStatus but filters on bill_type instead of status; status stays
        // unset on this Bill.
        Bill param = new Bill();
        param.setBill_type(bill_type);
        param.setPage_num(page_num + "");
        if (date_type >= 0) {
            param.setDate_type(String.valueOf(date_type));
        }
        GsonHttpResponseHandler gsonHttpResponseHandler = new GsonHttpResponseHandler<ResponseObj<Bill>>(taskID,
                reqTag,
                new TypeToken<ResponseObj<Bill>>() {
                }.getType());
        executeRequest(context, FINANCE_BILL_LIST_RELATIVE_URL, param,
                gsonHttpResponseHandler.setShowLoading(false));
    }

    /**
     * 获取交易记录
     *
     * @param taskID
     * @param reqTag
     * @param context
     * @param bill_type
     * @param page_num
     */
    public static void financeBillListByType(int taskID, String reqTag, Context context, String bill_type,
            int page_num) {
        // -1 keeps the date filter off, as in the other short overloads.
        financeBillListByType(taskID, reqTag, context, bill_type, page_num, -1);
    }

    /**
     * 获取所有交易记录
     *
     * @param taskID
     * @param reqTag
     * @param context
     * @param page_num
     */
    public static void financeAllBill(int taskID, String reqTag, Context context, int page_num, int date_type) {
        // Neither status nor bill_type is set, so only the page and the optional date filter
        // narrow the bill list.
        Bill param = new Bill();
        param.setPage_num(page_num + "");
        if (date_type >= 0) {
            param.setDate_type(String.valueOf(date_type));
        }
        GsonHttpResponseHandler gsonHttpResponseHandler = new GsonHttpResponseHandler<ResponseObj<Bill>>(taskID,
                reqTag,
                new TypeToken<ResponseObj<Bill>>() {
                }.getType());
        executeRequest(context, FINANCE_BILL_LIST_RELATIVE_URL, param,
                gsonHttpResponseHandler.setShowLoading(false));
    }

    /**
     * 获取交易记录
     *
     * @param taskID
     * @param reqTag
     * @param context
     * @param page_num
     */
    public static void financeAllBill(int taskID, String reqTag, Context context, int page_num) {
        // -1 here means no date_type is set on the request.
        financeAllBill(taskID, reqTag, context, page_num, -1);
    }

    /**
     * 删除账单
     *
     * @param taskID
     * @param reqTag
     * @param context
     * @param order_no
     * @param refund_no
     */
    public static void deleteBill(int taskID, String reqTag, Context context, String order_no, String refund_no) {
        // The bill to delete is identified by order_no together with refund_no, both copied as
        // given. The reply is parsed as a plain String.
        Bill param = new Bill();
        param.setOrder_no(order_no);
        param.setRefund_no(refund_no);
        executeRequest(context, FINANCE_BILL_DELETE_RELATIVE_URL, param,
                new GsonHttpResponseHandler<String>(taskID, reqTag, String.class).setShowLoading(false));
    }

    /**
     * 提现记录
     *
     * @param taskID
     * @param reqTag
     * @param context
     * @param page_num
     */
    public static void financeWithdrawalList(int taskID, String reqTag, Context context, int page_num) {
        // Forwards -1 so that no date filter is added.
        financeWithdrawalList(taskID, reqTag, context, page_num, -1);
    }

    /**
     * 提现记录
     *
     * @param taskID
     * @param reqTag
     * @param context
     * @param page_num
     */
    public static void financeWithdrawalList(int taskID, String reqTag, Context context, int page_num, int date_type) {
        // FlowWithdrawal serves both as the request body and as the item type of the parsed
        // ResponseObj.
        FlowWithdrawal param = new FlowWithdrawal();
        param.setPage_num(page_num + "");
        if (date_type >= 0) {
            param.setDate_type(String.valueOf(date_type));
        }
        executeRequest(context, FINANCE_WITHDRAWAL_LIST_RELATIVE_URL, param,
                new GsonHttpResponseHandler<ResponseObj<FlowWithdrawal>>(taskID, reqTag, new TypeToken<ResponseObj<
                        FlowWithdrawal>>() {
                }.getType()).setShowLoading(false));
    }

    /**
     * 预提现
     *
     * @param taskID
     * @param reqTag
     * @param context
     */
    public static void preWithdrawals(int taskID, String reqTag, Context context, String type, String amount) {
        PreWithdrawalsParam param = new PreWithdrawalsParam();
        // The wid is read from the user held by GlobalHolder, not from a parameter, so a user must
        // be held before this call; if getUser() returned null, the field access would throw
        // NullPointerException.
        param.setWid(GlobalHolder.getHolder().getUser().wid);
        // 账户类型
        param.setType(type);
        // 提现金额
        param.setAmount(amount);

        // Unlike the other finance calls, this one also turns off the super UI refresh through the
        // chained setIsCallSuperRefreshUI(false).
        executeRequest(context, V2_PRE_WITHDRAWALS_RELATIVE_URL, param,
                new GsonHttpResponseHandler<PreWithdrawalsResponse>(taskID, reqTag, PreWithdrawalsResponse.class)
                        .setShowLoading(false)
                        .setIsCallSuperRefreshUI(false));
    }

    /**
     * 申请提现
     *
     * @param taskID
     * @param reqTag
     * @param context
     */
    public static void withdrawalsApply(int taskID, String reqTag, Context context, String type, String amount,
            String payment_password) {
        // Builds the same parameter type as preWithdrawals, again with the held user's wid, and
        // adds payment_password; the reply is parsed as a WithdrawResponse.
        PreWithdrawalsParam param = new PreWithdrawalsParam();
        param.setWid(GlobalHolder.getHolder().getUser().wid);
        // 账户类型
        param.setType(type);
        // 提现金额
        param.setAmount(amount);
        // 支付密码
        param.setPayment_password(payment_password);

        executeRequest(context, V2_WITHDRAWALS_APPLY_RELATIVE_URL, param,
                new GsonHttpResponseHandler<WithdrawResponse>(taskID, reqTag, WithdrawResponse.class).setShowLoading
                        (false));
    }

    /**
     * The PreWithdrawalsParam is sent without any field set here, not even the wid; the reply is
     * parsed as a WithdrawMinMoneyResponse.
     */
    public static void financeMinMoney(int taskID, String reqTag, Context context) {

        PreWithdrawalsParam param = new PreWithdrawalsParam();
        executeRequest(context, FINANCE_MINMONEY_RELATIVE_URL, param,
                new GsonHttpResponseHandler<WithdrawMinMoneyResponse>(taskID, reqTag, WithdrawMinMoneyResponse.class)
                        .setShowLoading(false));
    }


}
