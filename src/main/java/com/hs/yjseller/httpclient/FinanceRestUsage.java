/*
 * Builds request bodies for finance endpoints and hands them to helpers inherited from
 * BaseV2RestUsage. The endpoints cover the balance index, bill and withdrawal lists, bill
 * deletion, the withdrawal pre-check and application, the minimum amount, the bill-list config and
 * income. Two calling styles exist side by side. Methods that take a CustomResponseHandler pass
 * the caller's entity straight to post. Methods that take taskId and serviceTag build the entity
 * themselves and call executeRequest with a GsonHttpResponseHandler that names the class or
 * generic type to parse the reply into. The withdrawal and income requests read the current user
 * from GlobalHolder, so a user must be held there before they run.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.BaseEntities;
import com.hs.yjseller.entities.Bill;
import com.hs.yjseller.entities.BillConfig;
import com.hs.yjseller.entities.BillDeleteObject;
import com.hs.yjseller.entities.FinanceIncomeObject;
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
import com.hs.yjseller.entities.resp.FinanceIncomeResp;
import com.hs.yjseller.entities.resp.FinanceResp;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.Util;

public class FinanceRestUsage extends BaseV2RestUsage {

    /**
     * The v1 and v2 index paths differ only by the /v2 prefix; index uses the first and indexV2
     * the second, and both task-style variants parse the reply into FinanceResp.
     */
    private static final String FINANCE_INDEX_RELATIVE_URL = "/finance/index";
    private static final String FINANCE_INDEX_RELATIVE_URL2 = "/v2/finance/index";

    /**
     * Shared by listBills, financeBillListByStatus, financeBillListByType, financeBillList and
     * financeAllBill; the task-style ones differ only in which filter field of Bill they fill.
     */
    private static final String FINANCE_BILL_LIST_RELATIVE_URL = "/finance/billLists";

    private static final String FINANCE_WITHDRAWAL_LIST_RELATIVE_URL = "/finance/withdrawalsLists";

    private static final String FINANCE_BILL_LIST_CONFIG_URL = "/finance/billListConfig";

    private static final String FINANCE_MINMONEY_RELATIVE_URL = "/finance/minmoney";

    /**
     * Used both by delete_bill with a caller-built BillDeleteObject and by deleteBill with a Bill
     * carrying order and refund numbers.
     */
    private static final String FINANCE_BILL_DELETE_RELATIVE_URL = "/finance/billlistsDelete";

    private static final String FINANCE_GET_ARTICLE_RELATIVE_URL = "/info/getarticle";

    //获佣账单
    private static final String FINANCE_INCOME = "/v2/finance/income";


    // 获取用户现金信息 及 提现记录
    private static final String V2_FINANCE_WITHDRAWALS_RELATIVE_URL = "/v2/finance/withdrawals";
    //预提现
    private static final String V2_PRE_WITHDRAWALS_RELATIVE_URL = "/v2/finance/prewwithdrawals";
    //申请提现
    private static final String V2_WITHDRAWALS_APPLY_RELATIVE_URL = "/v2/finance/withdrawalsapply";

    /**
     * Callback style: the caller owns both the request object and the handler, and nothing is
     * filled in here.
     */
    public static void delete_bill(Context context, BillDeleteObject billDeleteObject, CustomResponseHandler responseHandler) {
        post(context, FINANCE_BILL_DELETE_RELATIVE_URL, billDeleteObject, responseHandler);
    }

    public static void get_article(Context context,
                                   GetArticeObject getArticeObject, CustomResponseHandler responseHandler) {
        post(context, FINANCE_GET_ARTICLE_RELATIVE_URL, getArticeObject,
                responseHandler);
    }


    public static void index(Context context, FinanceIndexObject info,
                             CustomResponseHandler responseHandler) {
        post(context, FINANCE_INDEX_RELATIVE_URL, info, responseHandler);
    }

    public static void indexV2(Context context, FinanceIndexObject info,
                               CustomResponseHandler responseHandler) {
        post(context, FINANCE_INDEX_RELATIVE_URL2, info, responseHandler);
    }

    /**
     * Only wid is set on the request; the reply is parsed as FinanceResp and delivered under the
     * given taskId and serviceTag.
     */
    public static void index(int taskId, String serviceTag, Context context,
                             String wid) {
        FinanceIndexObject fi = new FinanceIndexObject();
        fi.setWid(wid);
        executeRequest(context, FINANCE_INDEX_RELATIVE_URL, fi,
                new GsonHttpResponseHandler(taskId, serviceTag,
                        FinanceResp.class, false));
    }

    /**
     * Passing null for pn makes the five-argument overload send pn "0".
     */
    public static void indexV2(int taskId, String serviceTag, Context context,
                               String wid) {
        indexV2(taskId, serviceTag, context, wid, null);
    }

    public static void indexV2(int taskId, String serviceTag, Context context,
                               String wid, String pn) {
        FinanceIndexObject fi = new FinanceIndexObject();
        fi.setWid(wid);
        // pn falls back to "0" whenever Util.isEmpty(pn) is true, so the request always carries a
        // pn; for example, null is sent as "0" while "2" is sent as is.
        if (!Util.isEmpty(pn)) {
            fi.setPn(pn);
        } else {
            fi.setPn("0");
        }
        executeRequest(context, FINANCE_INDEX_RELATIVE_URL2, fi,
                new GsonHttpResponseHandler(taskId, serviceTag,
                        FinanceResp.class, false));
    }





    /**
     * A caller-built ListBillObject goes to the same bill-list path that the task-style methods
     * below use.
     */
    public static void listBills(Context context,
                                 ListBillObject listBillObject,
                                 CustomResponseHandler responseHandler) {
        post(context, FINANCE_BILL_LIST_RELATIVE_URL, listBillObject,
                responseHandler);
    }

    public static void withdrawal(Context context,
                                  ListWithdrawalObject withdrawalObject,
                                  CustomResponseHandler responseHandler) {
        post(context, FINANCE_WITHDRAWAL_LIST_RELATIVE_URL, withdrawalObject,
                responseHandler);
    }


    /**
     * Delegates with dateType -1, which the next overload treats as no date filter.
     */
    public static void financeBillListByStatus(int taskId, String serviceTag,
                                               Context context, String status, int pageNum) {
        financeBillListByStatus(taskId, serviceTag, context, status, pageNum, -1);
    }

    public static void financeBillListByStatus(int taskId, String serviceTag,
                                               Context context, String status, int pageNum,int dateType) {
        Bill bill = new Bill();
        bill.setStatus(status);
        // page_num is sent as text, so pageNum 3 becomes "3".
        bill.setPage_num(pageNum + "");
        // A negative dateType leaves date_type unset; 0 and above are turned into text, so 1
        // becomes "1".
        if (dateType>=0){
            bill.setDate_type(String.valueOf(dateType));
        }
        // The anonymous TypeToken subclass keeps the generic ResponseObj<Bill> type at runtime so
        // Gson can parse the page of bills; setShowLoading(false) is applied to the handler before
        // it is passed in.
        executeRequest(
                context,
                FINANCE_BILL_LIST_RELATIVE_URL,
                bill,
                new GsonHttpResponseHandler(taskId, serviceTag,
                        new TypeToken<ResponseObj<Bill>>() {
                        }.getType()).setShowLoading(false));
    }

    public static void financeBillListByType(int taskId, String serviceTag,
                                             Context context, String billType, int pageNum,int dateType) {
        // Same as financeBillListByStatus except that it filters by bill_type instead of status;
        // its shorter overload also defaults dateType to -1.
        Bill bill = new Bill();
        bill.setBill_type(billType);
        bill.setPage_num(pageNum + "");
        if (dateType>=0){
            bill.setDate_type(String.valueOf(dateType));
        }
        executeRequest(
                context,
                FINANCE_BILL_LIST_RELATIVE_URL,
                bill,
                new GsonHttpResponseHandler(taskId, serviceTag,
                        new TypeToken<ResponseObj<Bill>>() {
                        }.getType()).setShowLoading(false));
    }
    public static void financeBillListByType(int taskId, String serviceTag,
                                             Context context, String billType, int pageNum) {
        financeBillListByType(taskId, serviceTag, context, billType, pageNum, -1);
    }


    public static void financeBillList(int taskId, String serviceTag,
                                       Context context, int type, int dateType, int pageNum) {

        // Unlike the other bill queries, the int type is always set with no sentinel check; only
        // dateType is optional here.
        Bill bill = new Bill();
        bill.setType(type);
        if (dateType>=0) {
            bill.setDate_type(String.valueOf(dateType));
        }
        bill.setPage_num(pageNum + "");
        executeRequest(
                context,
                FINANCE_BILL_LIST_RELATIVE_URL,
                bill,
                new GsonHttpResponseHandler(taskId, serviceTag,
                        new TypeToken<ResponseObj<Bill>>() {
                        }.getType()).setShowLoading(false));
    }

    public static void financeAllBill(int taskId, String serviceTag,
                                      Context context, int pageNum,int dateType) {
        // No status, type or bill_type is set, so only page_num and the optional date_type narrow
        // the list.
        Bill bill = new Bill();
        bill.setPage_num(pageNum + "");
        if (dateType>=0){
            bill.setDate_type(String.valueOf(dateType));
        }
        executeRequest(
                context,
                FINANCE_BILL_LIST_RELATIVE_URL,
                bill,
                new GsonHttpResponseHandler(taskId, serviceTag,
                        new TypeToken<ResponseObj<Bill>>() {
                        }.getType()).setShowLoading(false));
    }

    public static void financeAllBill(int taskId, String serviceTag,
                                      Context context, int pageNum) {
        financeAllBill(taskId, serviceTag, context, pageNum, -1);
    }

    public static void deleteBill(int taskId, String serviceTag,
                                  Context context, String order_no, String refund_no) {
        // The bill is identified by order_no and refund_no together, and the reply is parsed as a
        // plain String rather than an entity.
        Bill bill = new Bill();
        bill.setOrder_no(order_no);
        bill.setRefund_no(refund_no);
        executeRequest(context, FINANCE_BILL_DELETE_RELATIVE_URL, bill,
                new GsonHttpResponseHandler(taskId, serviceTag, String.class).setShowLoading(false));
    }

    public static void financeWithdrawalList(int taskId, String serviceTag,
                                             Context context, int pageNum) {
        financeWithdrawalList(taskId, serviceTag, context, pageNum, -1);
    }

    /**
     * Withdrawal history follows the same paging and dateType rules as the bill lists, but it uses
     * FlowWithdrawal and parses ResponseObj<FlowWithdrawal>.
     */
    public static void financeWithdrawalList(int taskId, String serviceTag,
                                             Context context, int pageNum,int dateType) {

        FlowWithdrawal flowWithdrawal = new FlowWithdrawal();
        flowWithdrawal.setPage_num(pageNum + "");
        if (dateType>=0) {
            flowWithdrawal.setDate_type(String.valueOf(dateType));
        }
        executeRequest(context, FINANCE_WITHDRAWAL_LIST_RELATIVE_URL,
                flowWithdrawal, new GsonHttpResponseHandler(taskId, serviceTag,
                        new TypeToken<ResponseObj<FlowWithdrawal>>() {
                        }.getType()).setShowLoading(false));
    }

    public static void preWithdrawals(int taskId, String serviceTag,
                                      Context context, String type, String amount) {
        PreWithdrawalsParam preWithdrawalsParam = new PreWithdrawalsParam();
        // wid is read directly from getUser(), so this throws NullPointerException if GlobalHolder
        // holds no user at the time of the call.
        preWithdrawalsParam.setWid(GlobalHolder.getHolder().getUser().wid);
        preWithdrawalsParam.setType(type);
        preWithdrawalsParam.setAmount(amount);

        // Besides setShowLoading(false), this handler also gets setIsCallSuperRefreshUI(false),
        // which withdrawalsApply does not set.
        executeRequest(
                context,
                V2_PRE_WITHDRAWALS_RELATIVE_URL,
                preWithdrawalsParam,
                new GsonHttpResponseHandler(taskId, serviceTag,
                        PreWithdrawalsResponse.class).setShowLoading(false).setIsCallSuperRefreshUI(false));
    }

    /**
     * Sends the same wid, type and amount as preWithdrawals plus payment_password, but to the
     * apply path, and parses WithdrawResponse; nothing in this class ties the two calls together,
     * so any pre-check ordering is up to the caller.
     */
    public static void withdrawalsApply(int taskId, String serviceTag,
                                        Context context, String type, String amount, String paymentPassword) {
        PreWithdrawalsParam preWithdrawalsParam = new PreWithdrawalsParam();
        preWithdrawalsParam.setWid(GlobalHolder.getHolder().getUser().wid);
        preWithdrawalsParam.setType(type);
        preWithdrawalsParam.setAmount(amount);
        preWithdrawalsParam.setPayment_password(paymentPassword);
        executeRequest(
                context,
                V2_WITHDRAWALS_APPLY_RELATIVE_URL,
                preWithdrawalsParam,
                new GsonHttpResponseHandler(taskId, serviceTag,
                        WithdrawResponse.class).setShowLoading(false));
    }

    public static void financeMinMoney(int taskId, String serviceTag,
                                       Context context) {
        // An empty PreWithdrawalsParam is sent: no wid, type or amount is set before the request.
        PreWithdrawalsParam preWithdrawalsParam = new PreWithdrawalsParam();
        executeRequest(
                context,
                FINANCE_MINMONEY_RELATIVE_URL,
                preWithdrawalsParam,
                new GsonHttpResponseHandler(taskId, serviceTag,
                        WithdrawMinMoneyResponse.class).setShowLoading(false));
    }

    public static void getBillListConfig(int taskId, String serviceTag,
                                         Context context) {
        // A bare BaseEntities is sent with nothing set on it, and the reply is parsed into
        // BillConfig; this handler is not given setShowLoading(false).
        BaseEntities info = new BaseEntities();
        executeRequest(context, FINANCE_BILL_LIST_CONFIG_URL, info,
                new GsonHttpResponseHandler(taskId, serviceTag,
                        BillConfig.class));
    }



    /**
     * Both wid and shop_id come from the held user, so the caller supplies only routing values and
     * the context.
     */
    public static void getFinanceIncome(int taskId,String serviceTag,Context mContext){
        FinanceIncomeObject info=new FinanceIncomeObject();
        info.setWid(GlobalHolder.getHolder().getUser().wid);
        info.setShopId(GlobalHolder.getHolder().getUser().shop_id);
        executeRequest(mContext, FINANCE_INCOME, info, new GsonHttpResponseHandler(taskId, serviceTag, FinanceIncomeResp.class, false));
    }
}
