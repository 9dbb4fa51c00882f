/*
 * Wraps requests for the fixed-fund service: bank lists, rewards, investments, login URL, user
 * auth, transaction records, agreements, coupons, product details and lists, payment, bank card
 * binding, charge URLs and user protocols. Each method takes a parameter object the caller has
 * already built and passes it to executeRequest under the same "jubaohui" service name. A
 * GsonSoaHttpResponseHandler, keyed by taskId and reqTag and always given false as its last
 * argument, parses the result into one fixed type. Unlike the other rest-usage classes here,
 * context comes first in the parameter list. No fields or state are kept.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.wellatra.library.net.bean.model.BindBankCard;
import com.wellatra.library.net.bean.model.CheckIsBindingBankCard;
import com.wellatra.library.net.bean.model.CheckLoginStatusAndBankCardStatus;
import com.wellatra.library.net.bean.model.CheckUserAuth;
import com.wellatra.library.net.bean.model.FindBankCardList;
import com.wellatra.library.net.bean.model.FindBankNameByAccountNum;
import com.wellatra.library.net.bean.model.FindUserProtocolList;
import com.wellatra.library.net.bean.model.GetAgreements;
import com.wellatra.library.net.bean.model.GetAvaliableCash;
import com.wellatra.library.net.bean.model.GetCardInfo;
import com.wellatra.library.net.bean.model.GetChargeUrl;
import com.wellatra.library.net.bean.model.GetInvestConfirmDetail;
import com.wellatra.library.net.bean.model.GetInvestDetail;
import com.wellatra.library.net.bean.model.GetJbhLoginUrl;
import com.wellatra.library.net.bean.model.GetMyAssetSummary;
import com.wellatra.library.net.bean.model.GetMyCouponList;
import com.wellatra.library.net.bean.model.GetMyInvestmentsList;
import com.wellatra.library.net.bean.model.GetMyRewards;
import com.wellatra.library.net.bean.model.GetMyTransJournalList;
import com.wellatra.library.net.bean.model.GetOpenBankList;
import com.wellatra.library.net.bean.model.GetPersonalSummary;
import com.wellatra.library.net.bean.model.GetProdDetail;
import com.wellatra.library.net.bean.model.GetProductDetail;
import com.wellatra.library.net.bean.model.GetProductList;
import com.wellatra.library.net.bean.model.GetRecordVo;
import com.wellatra.library.net.bean.model.Invest;
import com.wellatra.library.net.bean.model.PictureInfo.FxFdPictureInfo;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.QueryCoupon;
import com.wellatra.library.net.bean.model.Vo.FixedFund.BankInfoVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdAssetVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdBindCardVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdChargeVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdMyInvestmentVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdUserProtcolVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.InvestDetailVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.JbhLoginVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.MyRewardVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.PayComPageVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.PayInvestVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.PersonSummaryVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.UserAuthVo;
import com.wellatra.library.net.bean.model.WithdrawCash;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.Coupon;
import com.hs.yjseller.entities.ResponseObj;

import java.util.ArrayList;

public class FxFdRestUsage extends BaseV3RestUsage {

    /**
     * 获取银行列表
     */
    public static void openBankList(Context context, int taskId, String reqTag, GetOpenBankList paramObj) {
        // A TypeToken is needed for the ArrayList so that each element is built as a BankInfoVo.
        executeRequest(context, "jubaohui", paramObj, new GsonSoaHttpResponseHandler
                <ArrayList<BankInfoVo>>(taskId, reqTag, new TypeToken<ArrayList<BankInfoVo>>() {
        }.getType(), false));
    }

    /**
     * 获取我的奖励
     */
    public static void myRewards(Context context, int taskId, String reqTag, GetMyRewards paramObj) {
        // The reply is parsed as a single MyRewardVo.
        executeRequest(context, "jubaohui", paramObj, new GsonSoaHttpResponseHandler<MyRewardVo>(taskId,
                reqTag, MyRewardVo.class, false));
    }

    /**
     * 获取我的投资
     */
    public static void myInvestmentsList(Context context, int taskId, String reqTag, GetMyInvestmentsList paramObj) {
        // Parsed as one FxFdMyInvestmentVo, not as a list.
        executeRequest(context, "jubaohui", paramObj, new GsonSoaHttpResponseHandler<FxFdMyInvestmentVo>
                (taskId, reqTag, FxFdMyInvestmentVo.class, false));
    }

    public static void getJbhLoginUrl(Context context, int taskId, String reqTag, GetJbhLoginUrl paramObj) {
        // The login URL reply is parsed as a JbhLoginVo.
        executeRequest(context, "jubaohui", paramObj, new GsonSoaHttpResponseHandler<JbhLoginVo>(taskId,
                reqTag, JbhLoginVo.class, false));
    }

    public static void checkUserAuth(Context context, int taskId, String reqTag, CheckUserAuth paramObj) {
        // UserAuthVo is also the result type of checkLogintSatusAndBankCardStatus and
        // checkIsBindingBankCard, so a change to it affects all three calls.
        executeRequest(context, "jubaohui", paramObj, new GsonSoaHttpResponseHandler<UserAuthVo>(taskId,
                reqTag, UserAuthVo.class, false));
    }

    /**
     * 获取交易记录列表
     */
    public static void getJbhRecord(Context context, int taskId, String reqTag, GetMyTransJournalList paramObj) {
        // Transaction records are parsed as one GetRecordVo.
        executeRequest(context, "jubaohui", paramObj, new GsonSoaHttpResponseHandler<GetRecordVo>(taskId,
                reqTag, GetRecordVo.class, false));
    }

    /**
     * 获取投资详情
     */
    public static void getInvestDetail(Context context, int taskId, String reqTag, GetInvestDetail paramObj) {
        // A TypeToken of a non-generic class gives the same Type as InvestDetailVo.class.
        executeRequest(context, "jubaohui", paramObj, new GsonSoaHttpResponseHandler<InvestDetailVo>(taskId,
                reqTag, new TypeToken<InvestDetailVo>() {
        }.getType(), false));
    }

    /**
     * 获取协议列表
     */
    public static void getAgreements(Context context, int taskId, String reqTag, GetAgreements paramObj) {
        // Parsed as a list of PictureInfo; getProductList uses the separate FxFdPictureInfo type.
        executeRequest(context, "jubaohui", paramObj,
                new GsonSoaHttpResponseHandler<ArrayList<PictureInfo>>(taskId, reqTag, new TypeToken<ArrayList<
                        PictureInfo>>() {
                }.getType(), false));
    }

    /**
     * 获取卡片信息
     */
    public static void getCardInfo(Context context, int taskId, String reqTag, GetCardInfo paramObj) {
        // getCardInfo and withdrawCash both parse into PictureInfo, so a change to that class
        // affects both calls.
        executeRequest(context, "jubaohui", paramObj,
                new GsonSoaHttpResponseHandler<PictureInfo>(taskId, reqTag, PictureInfo.class, false));
    }

    /**
     * 提现
     */
    public static void withdrawCash(Context context, int taskId, String reqTag, WithdrawCash paramObj) {
        // The withdrawal reply is parsed as a PictureInfo, the same type as getCardInfo.
        executeRequest(context, "jubaohui", paramObj,
                new GsonSoaHttpResponseHandler<PictureInfo>(taskId, reqTag, PictureInfo.class, false));
    }

    /**
     * 获取我的优惠券
     */
    public static void getMyCouponList(Context context, int taskId, String reqTag, GetMyCouponList paramObj) {
        // Parsed as ResponseObj<Coupon>, the same shape as queryCoupon.
        executeRequest(context, "jubaohui", paramObj,
                new GsonSoaHttpResponseHandler<ResponseObj<Coupon>>(taskId, reqTag, new TypeToken<ResponseObj<Coupon>>() {
                }.getType(), false));
    }

    /**
     * 查询优惠券
     */
    public static void queryCoupon(Context context, int taskId, String reqTag, QueryCoupon paramObj) {
        // Uses the same result shape as getMyCouponList; only the request object differs.
        executeRequest(context, "jubaohui", paramObj,
                new GsonSoaHttpResponseHandler<ResponseObj<Coupon>>(taskId, reqTag, new TypeToken<ResponseObj<Coupon>>() {
                }.getType(), false));
    }

    /**
     * 获取产品详情
     */
    public static void getProductDetail(Context context, int taskId, String reqTag, GetProductDetail paramObj) {
        // The request type is GetProductDetail, but the reply is parsed into GetProdDetail.
        executeRequest(context, "jubaohui", paramObj,
                new GsonSoaHttpResponseHandler<GetProdDetail>(taskId, reqTag, GetProdDetail.class, false));
    }

    /**
     * 获取我的资产
     */
    public static void getMyAssetSummary(Context context, int taskId, String reqTag, GetMyAssetSummary paramObj) {
        // Asset summary is parsed as an FxFdAssetVo.
        executeRequest(context, "jubaohui", paramObj,
                new GsonSoaHttpResponseHandler<FxFdAssetVo>(taskId, reqTag, FxFdAssetVo.class, false));
    }

    /**
     * 获取产品列表
     */
    public static void getProductList(Context context, int taskId, String reqTag, GetProductList paramObj) {
        // Elements are FxFdPictureInfo, not the PictureInfo used by getAgreements.
        executeRequest(context, "jubaohui", paramObj, new GsonSoaHttpResponseHandler<ArrayList
                <FxFdPictureInfo>>(taskId, reqTag, new TypeToken<ArrayList<FxFdPictureInfo>>() {
        }.getType(), false));
    }

    /**
     * 获取投资确认页面信息
     */
    public static void investConfirmDetail(Context context, int taskId, String reqTag, GetInvestConfirmDetail
            paramObj) {
        // The confirm-page data is parsed as a PayComPageVo.
        executeRequest(context, "jubaohui", paramObj,
                new GsonSoaHttpResponseHandler<PayComPageVo>(taskId, reqTag, PayComPageVo.class, false));
    }

    /**
     * 投资--支付
     */
    public static void requestPay(Context context, int taskId, String reqTag, Invest paramObj) {
        // The Invest object carries the payment request; the reply is parsed as a PayInvestVo.
        executeRequest(context, "jubaohui", paramObj,
                new GsonSoaHttpResponseHandler<PayInvestVo>(taskId, reqTag, PayInvestVo.class, false));
    }

    /**
     * 获取用户已经绑定银行列表
     */
    public static void findBankCardList(Context context, int taskId, String reqTag, FindBankCardList paramObj) {
        // The reply is parsed as a single BankCard object, the same type as
        // findBankNameByAccountNum.
        executeRequest(context, "jubaohui", paramObj,
                new GsonSoaHttpResponseHandler<BankCard>(taskId, reqTag, BankCard.class, false));
    }

    /**
     * 获取银行信息
     */
    public static void findBankNameByAccountNum(Context context, int taskId, String reqTag, FindBankNameByAccountNum
            paramObj) {
        // Shares the BankCard result type with findBankCardList.
        executeRequest(context, "jubaohui", paramObj,
                new GsonSoaHttpResponseHandler<BankCard>(taskId, reqTag, BankCard.class, false));
    }

    /**
     * 绑定银行卡
     */
    public static void bindBankCard(Context context, int taskId, String reqTag, BindBankCard paramObj) {
        // The binding result is parsed as an FxFdBindCardVo.
        executeRequest(context, "jubaohui", paramObj,
                new GsonSoaHttpResponseHandler<FxFdBindCardVo>(taskId, reqTag, FxFdBindCardVo.class, false));
    }

    /**
     * 个人中心信息
     */
    public static void getPersonalSummary(Context context, int taskId, String reqTag, GetPersonalSummary paramObj) {
        // The personal summary is parsed as a PersonSummaryVo.
        executeRequest(context, "jubaohui", paramObj,
                new GsonSoaHttpResponseHandler<PersonSummaryVo>(taskId, reqTag, PersonSummaryVo.class, false));
    }

    /**
     * 检查用户的登录与银行账户情况
     */
    public static void checkLogintSatusAndBankCardStatus(Context context, int taskId, String reqTag,
            CheckLoginStatusAndBankCardStatus paramObj) {
        // Uses the same UserAuthVo result as checkUserAuth.
        executeRequest(context, "jubaohui", paramObj,
                new GsonSoaHttpResponseHandler<UserAuthVo>(taskId, reqTag, UserAuthVo.class, false));
    }

    /**
     * 检查用户是否已经绑定银行卡
     */
    public static void checkIsBindingBankCard(Context context, int taskId, String reqTag,
            CheckIsBindingBankCard paramObj) {
        // Also parsed as UserAuthVo, like the two other auth checks.
        executeRequest(context, "jubaohui", paramObj,
                new GsonSoaHttpResponseHandler<UserAuthVo>(taskId, reqTag, UserAuthVo.class, false));
    }

    /**
     * 获取充值链接
     */
    public static void getChargeUrl(Context context, int taskId, String reqTag, GetChargeUrl paramObj) {
        // FxFdChargeVo is shared with getAvaliableCash, so both calls read the same fields.
        executeRequest(context, "jubaohui", paramObj,
                new GsonSoaHttpResponseHandler<FxFdChargeVo>(taskId, reqTag, FxFdChargeVo.class, false));
    }

    /**
     * 获取可提现金额
     */
    public static void getAvaliableCash(Context context, int taskId, String reqTag, GetAvaliableCash paramObj) {
        // The available-cash reply uses the same FxFdChargeVo type as getChargeUrl.
        executeRequest(context, "jubaohui", paramObj,
                new GsonSoaHttpResponseHandler<FxFdChargeVo>(taskId, reqTag, FxFdChargeVo.class, false));
    }

    /**
     * 获取用户协议列表
     */
    public static void findUserProtocolList(Context context, int taskId, String reqTag, FindUserProtocolList paramObj) {
        // User protocols are parsed as a single FxFdUserProtcolVo.
        executeRequest(context, "jubaohui", paramObj,
                new GsonSoaHttpResponseHandler<FxFdUserProtcolVo>(taskId, reqTag, FxFdUserProtcolVo.class, false));
    }
}
