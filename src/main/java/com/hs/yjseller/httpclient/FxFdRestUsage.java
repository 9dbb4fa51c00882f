/*
 * Each static method sends a caller-built request model through the executeRequest inherited from
 * BaseV3RestUsage, always passing the same literal "jubaohui" as the second argument. Each also
 * attaches a GsonSoaHttpResponseHandler naming the type to parse the reply into. Nothing is filled
 * into the models here, so all request content is the caller's responsibility, and taskId and
 * serviceTag travel with the handler unchanged. Unlike FinanceRestUsage, every signature here puts
 * context first and taskId second, which is easy to swap by mistake when calling both classes.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.CouponData;
import com.hs.yjseller.entities.ResponseObj;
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
import com.wellatra.library.net.bean.model.GetInviteRecords;
import com.wellatra.library.net.bean.model.GetJbhLoginUrl;
import com.wellatra.library.net.bean.model.GetMyAssetSummary;
import com.wellatra.library.net.bean.model.GetMyCouponList;
import com.wellatra.library.net.bean.model.GetMyInvestmentsList;
import com.wellatra.library.net.bean.model.GetMyRewards;
import com.wellatra.library.net.bean.model.GetMyTransJournalList;
import com.wellatra.library.net.bean.model.GetNoticeInfo;
import com.wellatra.library.net.bean.model.GetOpenBankList;
import com.wellatra.library.net.bean.model.GetPersonalSummary;
import com.wellatra.library.net.bean.model.GetProdDetail;
import com.wellatra.library.net.bean.model.GetProductDetail;
import com.wellatra.library.net.bean.model.GetProductList;
import com.wellatra.library.net.bean.model.GetRecordVo;
import com.wellatra.library.net.bean.model.GetRewardList;
import com.wellatra.library.net.bean.model.GetRewardState;
import com.wellatra.library.net.bean.model.Invest;
import com.wellatra.library.net.bean.model.PictureInfo.FxFdPictureInfo;
import com.wellatra.library.net.bean.model.PictureInfo.PictureInfo;
import com.wellatra.library.net.bean.model.QueryCoupon;
import com.wellatra.library.net.bean.model.Vo.FixedFund.BankInfoVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdAssetVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdBindCardVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdChargeVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdInviteList;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdMyInvestmentVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdRewardList;
import com.wellatra.library.net.bean.model.Vo.FixedFund.FxFdUserProtcolVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.InvestDetailVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.JbhLoginVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.MyRewardVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.PayComPageVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.PayInvestVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.PersonSummaryVo;
import com.wellatra.library.net.bean.model.Vo.FixedFund.UserAuthVo;
import com.wellatra.library.net.bean.model.WithdrawCash;

import java.util.ArrayList;

public class FxFdRestUsage extends BaseV3RestUsage {
    /**
     * The reply is a JSON array, so a TypeToken of ArrayList<BankInfoVo> is used instead of a
     * class literal; the trailing false is passed the same way by every method in this class.
     */
    public static void openBankList(Context context, int taskId, String serviceTag, GetOpenBankList getOpenBankList) {
        executeRequest(context,
                "jubaohui", getOpenBankList,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, new TypeToken<ArrayList<BankInfoVo>>() {
                }.getType(), false));
    }

    /**
     * At the executeRequest level, only the request model and the MyRewardVo parse target set this
     * call apart from the others.
     */
    public static void myRewards(Context context, int taskId, String serviceTag, GetMyRewards getmyrewards) {
        executeRequest(context,
                "jubaohui", getmyrewards,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, MyRewardVo.class, false));
    }

    /**
     * Investments parse into FxFdMyInvestmentVo as a single object, not a list.
     */
    public static void myInvestmentsList(Context context, int taskId, String serviceTag, GetMyInvestmentsList getMyinvestmentslist) {
        executeRequest(context,
                "jubaohui", getMyinvestmentslist,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, FxFdMyInvestmentVo.class, false));
    }

    /**
     * The request model is the only thing that distinguishes this call from its neighbours, since
     * the route literal and flag are shared.
     */
    public static void getJbhLoginUrl(Context context, int taskId, String serviceTag, GetJbhLoginUrl jbhlogin) {
        executeRequest(context,
                "jubaohui", jbhlogin,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, JbhLoginVo.class, false));
    }

    /**
     * UserAuthVo is also the parse target of checkLogintSatusAndBankCardStatus and
     * checkIsBindingBankCard, so a change to that class affects all three calls.
     */
    public static void checkUserAuth(Context context, int taskId, String serviceTag, CheckUserAuth checkUserauth) {
        executeRequest(context,
                "jubaohui", checkUserauth,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, UserAuthVo.class, false));
    }

    /**
     * Despite the method name, the model is GetMyTransJournalList and the reply is parsed as
     * GetRecordVo.
     */
    public static void getJbhRecord(Context context, int taskId, String serviceTag, GetMyTransJournalList getRecord) {
        executeRequest(context,
                "jubaohui", getRecord,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, GetRecordVo.class, false));
    }


    /**
     * TypeToken<InvestDetailVo> has no type arguments, so it yields the same type that
     * InvestDetailVo.class would.
     */
    public static void getInvestDetail(Context context, int taskId, String serviceTag, GetInvestDetail info) {
        executeRequest(context,
                "jubaohui", info,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, new TypeToken<InvestDetailVo>() {
                }.getType(), false));
    }

    /**
     * Agreements come back as a list and are parsed into ArrayList<PictureInfo> through a
     * TypeToken.
     */
    public static void getAgreements(Context context, int taskId, String serviceTag, GetAgreements info) {
        executeRequest(context,
                "jubaohui", info,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, new TypeToken<ArrayList<PictureInfo>>() {
                }.getType(), false));
    }


    /**
     * getCardInfo and withdrawCash both parse into a single PictureInfo, whereas getAgreements
     * expects a list of them.
     */
    public static void getCardInfo(Context context, int taskId, String serviceTag, GetCardInfo info) {
        executeRequest(context,
                "jubaohui", info,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, PictureInfo.class, false));
    }

    /**
     * Parsing mirrors getCardInfo, so the callback for a cash withdrawal also receives a
     * PictureInfo.
     */
    public static void withdrawCash(Context context, int taskId, String serviceTag, WithdrawCash info) {
        executeRequest(context,
                "jubaohui", info,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, PictureInfo.class, false));
    }


    /**
     * getMyCouponList and queryCoupon use identical handlers that parse ResponseObj<CouponData>
     * through a TypeToken to keep the generic argument; they differ only in the request model.
     */
    public static void getMyCouponList(Context context, int taskId, String serviceTag, GetMyCouponList info) {
        executeRequest(context,
                "jubaohui", info,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, new TypeToken<ResponseObj<CouponData>>() {
                }.getType(), false));
    }

    public static void queryCoupon(Context context, int taskId, String serviceTag, QueryCoupon info) {
        executeRequest(context,
                "jubaohui", info,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, new TypeToken<ResponseObj<CouponData>>() {
                }.getType(), false));
    }

    /**
     * The request model is GetProductDetail, while the parse target is the different class
     * GetProdDetail.
     */
    public static void getProductDetail(Context context, int taskId, String serviceTag, GetProductDetail info) {
        executeRequest(context,
                "jubaohui", info,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, GetProdDetail.class, false));
    }

    /**
     * The asset summary is parsed into FxFdAssetVo.
     */
    public static void getMyAssetSummary(Context context, int taskId, String serviceTag, GetMyAssetSummary info) {
        executeRequest(context,
                "jubaohui", info,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, FxFdAssetVo.class, false));
    }

    /**
     * Both the product list and getRewardState parse into ArrayList<FxFdPictureInfo>, so the
     * callbacks for both receive the same list type.
     */
    public static void getProductList(Context context, int taskId, String serviceTag, GetProductList info) {
        executeRequest(context,
                "jubaohui", info,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, new TypeToken<ArrayList<FxFdPictureInfo>>() {
                }.getType(), false));
    }

    /**
     * The confirmation page for an investment is parsed into PayComPageVo.
     */
    public static void investConfirmDetail(Context context, int taskId, String serviceTag, GetInvestConfirmDetail info) {
        executeRequest(context,
                "jubaohui", info,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, PayComPageVo.class, false));
    }

    /**
     * Only requestPay calls setErrorClazz, registering FxFdChargeVo as the error class next to
     * PayInvestVo as the result type.
     */
    public static void requestPay(Context context, int taskId, String serviceTag, Invest info) {
        executeRequest(context,
                "jubaohui", info,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, PayInvestVo.class, false).setErrorClazz(FxFdChargeVo.class));
    }

    /**
     * Both bank-card lookups parse into BankCard, which comes from com.hs.yjseller.entities rather
     * than the library's Vo package.
     */
    public static void findBankCardList(Context context, int taskId, String serviceTag, FindBankCardList info) {
        executeRequest(context,
                "jubaohui", info,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, BankCard.class, false));
    }

    public static void findBankNameByAccountNum(Context context, int taskId, String serviceTag, FindBankNameByAccountNum info) {
        executeRequest(context,
                "jubaohui", info,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, BankCard.class, false));
    }

    /**
     * Binding a card is parsed into FxFdBindCardVo, not the BankCard used by the lookups above.
     */
    public static void bindBankCard(Context context, int taskId, String serviceTag, BindBankCard info) {
        executeRequest(context,
                "jubaohui", info,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, FxFdBindCardVo.class, false));
    }

    /**
     * The personal summary is parsed into PersonSummaryVo.
     */
    public static void getPersonalSummary(Context context, int taskId, String serviceTag, GetPersonalSummary info) {
        executeRequest(context,
                "jubaohui", info,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, PersonSummaryVo.class, false));
    }

    /**
     * Shares UserAuthVo with checkUserAuth and checkIsBindingBankCard.
     */
    public static void checkLogintSatusAndBankCardStatus(Context context, int taskId, String serviceTag, CheckLoginStatusAndBankCardStatus info) {
        executeRequest(context,
                "jubaohui", info,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, UserAuthVo.class, false));
    }

    public static void checkIsBindingBankCard(Context context, int taskId, String serviceTag, CheckIsBindingBankCard info) {
        executeRequest(context,
                "jubaohui", info,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, UserAuthVo.class, false));
    }

    /**
     * getChargeUrl and getAvaliableCash both parse into FxFdChargeVo, the same class requestPay
     * registers for errors.
     */
    public static void getChargeUrl(Context context, int taskId, String serviceTag, GetChargeUrl info) {
        executeRequest(context,
                "jubaohui", info,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, FxFdChargeVo.class, false));
    }

    public static void getAvaliableCash(Context context, int taskId, String serviceTag, GetAvaliableCash info) {
        executeRequest(context,
                "jubaohui", info,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, FxFdChargeVo.class, false));
    }

    /**
     * The protocol list is parsed into FxFdUserProtcolVo with a plain class literal.
     */
    public static void findUserProtocolList(Context context, int taskId, String serviceTag, FindUserProtocolList info) {
        executeRequest(context,
                "jubaohui", info,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, FxFdUserProtcolVo.class, false));
    }

    /**
     * Notice info is parsed as a single FxFdPictureInfo, while getProductList and getRewardState
     * expect a list of them.
     */
    public static void getNoticeInfo(Context context, int taskId, String serviceTag, GetNoticeInfo getNoticeInfo) {
        executeRequest(context,
                "jubaohui", getNoticeInfo,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, FxFdPictureInfo.class, false));
    }

    /**
     * A class literal is enough here because FxFdInviteList involves no generic type.
     */
    public static void getInviteRecords(Context context, int taskId, String serviceTag, GetInviteRecords getinviterecords) {
        executeRequest(context,
                "jubaohui", getinviterecords,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, FxFdInviteList.class, false));
    }

    /**
     * Despite its similar name, this parses ArrayList<FxFdPictureInfo>, not the FxFdRewardList
     * used by getRewardList.
     */
    public static void getRewardState(Context context, int taskId, String serviceTag, GetRewardState getRewardState) {
        executeRequest(context,
                "jubaohui", getRewardState,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, new TypeToken<ArrayList<FxFdPictureInfo>>() {
                }.getType(), false));
    }

    /**
     * The reward list is parsed into FxFdRewardList through a plain class literal.
     */
    public static void getRewardList(Context context, int taskId, String serviceTag, GetRewardList reworalist) {
        executeRequest(context,
                "jubaohui", reworalist,
                new GsonSoaHttpResponseHandler(taskId, serviceTag, FxFdRewardList.class, false));
    }


}
