/*
 * Static request builders for account, login, withdrawal, address and risk endpoints. Each method
 * fills a request object, often stamping the current user's wid from GlobalHolder. It then passes
 * that object, a relative path and a typed GsonHttpResponseHandler to the inherited
 * executeRequest, executeRequestSync or post. The caller's action and tag go into the handler, and
 * the result comes back through it. Methods that read GlobalHolder's user without a null check
 * need a logged-in user; bankCard, bindBankcard and bindAliPay check first and send no wid when
 * there is none.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.AddressInfoParam;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.CheckMobileIsRegisterParam;
import com.hs.yjseller.entities.LogoutObject;
import com.hs.yjseller.entities.Model.account.BaseWeikeLogin;
import com.hs.yjseller.entities.Model.account.CheckMobileResponse;
import com.hs.yjseller.entities.Model.account.IdCardInfo;
import com.hs.yjseller.entities.Model.account.WeikeAccount;
import com.hs.yjseller.entities.Model.account.WeikeLogin;
import com.hs.yjseller.entities.Model.account.WeikeThirdLogin;
import com.hs.yjseller.entities.ModifyPwdObject;
import com.hs.yjseller.entities.SendCodeResponse;
import com.hs.yjseller.entities.WithdrawParam;
import com.hs.yjseller.entities.WithdrawResponse;
import com.hs.yjseller.entities.resp.GetImageCodeResp;
import com.hs.yjseller.holders.GlobalHolder;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserRestUsage extends BaseV2RestUsage {

    /**
     * login posts to this v2 path and newLogin to the v3 path below, and both parse the reply as
     * WeikeLogin. Changing either constant moves only its own method.
     */
    private static final String V2_LOGIN_RELATIVE_URL = "/v2/account/login";
    private static final String V3_LOGIN_RELATIVE_URL = "/v3/account/login";//新版登录
    private static final String LOGOUT_RELATIVE_URL = "/account/logout";

    private static final String EDIT_PASSWORD_RELATIVE_URL = "/account/editPassword";
    private static final String CHECK_MOBILE_STATUS_URL = "/account/checkmobilestatus";
    private static final String CHECK_MOBILE_IS_REGISTER_URL = "/user/checkmobileisregistershop";

    private static final String BANK_CARD_RELATIVE_URL = "/account/bankcard";
    /**
     * Shared by bindBankcard and bindAliPay, which the server tells apart only by mention_type:
     * "0" for a bank card, "1" for an Alipay account.
     */
    private static final String V2_BIND_BANK_CARD_RELATIVE_URL = "/v2/account/bindBankcard";
    private static final String GET_WITHDRAW_LIST_RELATIVE_URL = "/account/getWithdrawList";

    private static final String V2_ADD_WITHDRAW_BANK_CARD_URL = "/v2/account/addWithdrawBankCard";
    private static final String CHECK_RISK_IDENTITY_URL = "/v2/account/checkRiskIdentityCard"; //检测身份证是否含有风险
    private static final String CHECK_RISK_INFO_URL = "/account/checkRisk";
    private static final String CHECK_BANK_CARD_IDENTITY_URL = "/v2/account/checkBindBankCardIdentityCard";
    private static final String V2_IMAGE_CHECK_CODE_RELATIVE_URL = "/v2/account/getImgCheckCode";//获取图片
    private static final String V2_VERIFY_IMAGE_CHECK_CODE_RELATIVE_URL = "/v2/account/checkImgCheckCode";
    public static final String NAME_AUTH_CERTIFIED_CODE = "201001";
    private static final String V2_ADD_WITHDRAW_ALIPAY_URL = "/v2/account/addWithdrawAlipay";

    private static final String CHECK_MOBILE_BY_WID_RELATIVE_URL = "/account/checkMobileByWid";
    private static final String CHECK_THIRD_LOGIN_RELATIVE_URL = "/account/checkThirdLogin";


    private static final String V2_RESET_PASSWORD_RELATIVE_URL = "/v2/account/resetPassword";
    private static final String V2_EDIT_MOBILE_RELATIVE_URL = "/v2/account/editMobile";
    private static final String V2_REGISTER_RELATIVE_URL = "/v2/account/register";
    private static final String V2_SEND_CODE_RELATIVE_URL = "/v2/account/sendCode";
    private static final String V2_CHECK_CODE_RELATIVE_URL = "/v2/account/checkCode";
    private static final String V2_CHECK_MOBILE_RELATIVE_URL = "/v2/account/checkMobile";

    private static final String ADD_USER_ADDRESS_URL = "/user/adduseraddress";
    private static final String DELETE_USER_ADDRESS_URL = "/user/deleteuseraddress";
    private static final String EDIT_USER_ADDRESS_URL = "/user/edituseraddress";
    private static final String GET_USER_ADDRESS_ALL_URL = "/user/getuseraddressall";
    private static final String GET_USER_ADDRESS_BY_ID_URL = "/user/getuseraddressbyid";


    private static final String GET_RISK_INFO_URL = "/account/getRiskInfo";//检测身份证状态
    /**
     * The caller builds the LogoutObject and supplies the handler. This method only routes it
     * through the inherited post.
     */
    public static void logout(Context context, LogoutObject logoutObject, CustomResponseHandler
            serverResponseHandler) {
        post(context, LOGOUT_RELATIVE_URL, logoutObject, serverResponseHandler);
    }

    /**
     * Blocking logout for the current user. GlobalHolder's user is read directly for wid and
     * token, so it must be non-null here. The same wid goes into both setWid and set_wid_.
     */
    public static void logoutSync(Context context) {
        LogoutObject logoutObject = new LogoutObject();
        logoutObject.setWid(GlobalHolder.getHolder().getUser().wid);
        logoutObject.set_wid_(GlobalHolder.getHolder().getUser().wid);
        logoutObject.set_token_(GlobalHolder.getHolder().getUser().token);
        // The handler has a null first argument and is created here, so the caller receives no
        // result. Loading display and the super refresh hook are both switched off.
        executeRequestSync(context, LOGOUT_RELATIVE_URL, logoutObject,
                new GsonHttpResponseHandler<String>(null, String.class).setShowLoading(false)
                        .setIsCallSuperRefreshUI(false));
    }

    /**
     * Same shape as logout: caller-built object and caller-supplied handler, sent through post.
     */
    public static void modifyPwd(Context context, ModifyPwdObject modifyPwdObject,
                                 CustomResponseHandler serverResponseHandler) {
        post(context, EDIT_PASSWORD_RELATIVE_URL, modifyPwdObject, serverResponseHandler);
    }

    public static void bind2(Context context, long tel, String password, long code,
                             JsonHttpResponseHandler jsonHttpResponseHandler) {
    }

    /**
     * Reads result.data.mode. For {"data":{"mode":"login"}} it returns "login". It returns null
     * when result is null, or when data or mode is missing; in that case the JSONException is
     * caught and printed, not thrown.
     */
    public static String parseMode(JSONObject result) {
        String mode = null;
        if (result != null) {
            try {
                JSONObject data = result.getJSONObject("data");
                mode = data.getString("mode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mode;
    }

    public static final String REGISTER = "register";
    public static final String LOGIN = "login";
    public static final String LOGIN_SUCCESS = "login_success";
    public static final String LOGIN_FAILED = "login_failed";
    public static final String CREATE_PASSWORD = "create_password";
    public static final String BIND = "bind";

    public static final String IS_THIRD_FALSE = "0";
    public static final String IS_THIRD_TRUE = "1";
    public static final int THIRD_TYPE_QQ = 1;
    public static final int THIRD_TYPE_WX = 2;
    public static final int THIRD_TYPE_WB = 3;

    /**
     * Sends only the wid, and only when a user is present, then parses the reply as a BankCard.
     * The trailing false is the same constructor slot that sendCode fills with its showLoading
     * flag.
     */
    public static void bankCard(int action, String tag, Context context) {
        BankCard bankCard = new BankCard();
        if (GlobalHolder.getHolder().getUser() != null) {
            bankCard.setWid(GlobalHolder.getHolder().getUser().wid);
        }
        executeRequest(context, BANK_CARD_RELATIVE_URL, bankCard,
                new GsonHttpResponseHandler<BankCard>(action, tag, BankCard.class, false));
    }

    /**
     * Bank-card variant of the shared bind endpoint. It sets mention_type "0" plus the card fields
     * and the code, and takes wid from GlobalHolder when a user exists.
     */
    public static void bindBankcard(int action, String tag, Context context, String account_num, String bank, String bank_name, String account_name, String code) {
        BankCard bankCard = new BankCard();
        if (GlobalHolder.getHolder().getUser() != null) {
            bankCard.setWid(GlobalHolder.getHolder().getUser().wid);
        }
        bankCard.setAccount_num(account_num);
        bankCard.setMention_type("0");
        bankCard.setBank(bank);
        bankCard.setBank_name(bank_name);
        bankCard.setAccount_name(account_name);
        bankCard.setCode(code);
        executeRequest(context, V2_BIND_BANK_CARD_RELATIVE_URL, bankCard,
                new GsonHttpResponseHandler<String>(action, tag, String.class, false));
    }

    /**
     * Needs a current user, because wid is read without a null check. The reply is parsed into
     * WithdrawResponse.
     */
    public static void getWithdrawList(int action, String tag, Context context) {
        WithdrawParam bank = new WithdrawParam();
        bank.setWid(GlobalHolder.getHolder().getUser().wid);
        executeRequest(context, GET_WITHDRAW_LIST_RELATIVE_URL, bank, new GsonHttpResponseHandler<WithdrawResponse>(action, tag, WithdrawResponse.class, false));
    }

    /**
     * Unlike bindBankcard, this sends no wid and no mention_type. It carries a payment_password
     * instead of a code and goes to the v2 add-withdraw endpoint.
     */
    public static void v2BindBankcard(int action, String tag, Context context, String account_num, String bank, String bank_name, String account_name, String payment_password) {
        BankCard bankCard = new BankCard();
        bankCard.setAccount_num(account_num);
        bankCard.setAccount_name(account_name);
        bankCard.setBank(bank);
        bankCard.setBank_name(bank_name);
        bankCard.setPayment_password(payment_password);
        executeRequest(context, V2_ADD_WITHDRAW_BANK_CARD_URL, bankCard, new GsonHttpResponseHandler<String>(action, tag, String.class, false));
    }

    /**
     * Sends only the identity number in a BankCard and expects a plain string reply.
     */
    public static void checkRiskIdentity(int action, String tag, Context context, String id) {
        BankCard bankCard = new BankCard();
        bankCard.setIdentity_card(id);
        executeRequest(context, CHECK_RISK_IDENTITY_URL, bankCard, new GsonHttpResponseHandler<String>(action, tag, String.class, false));
    }

    /**
     * Sends the identity number together with the card id, so the server can check them as a pair.
     */
    public static void checkBnakCardIdentity(int action, String tag, Context context, String card_id, String id) {
        BankCard bankCard = new BankCard();
        bankCard.setIdentity_card(id);
        bankCard.setCard_id(card_id);
        executeRequest(context, CHECK_BANK_CARD_IDENTITY_URL, bankCard, new GsonHttpResponseHandler<String>(action, tag, String.class, false));
    }


    /**
     * Alipay variant of the shared bind endpoint, marked by mention_type "1". It reuses BankCard
     * as the request body.
     */
    public static void bindAliPay(int action, String tag, Context context, String alipay_name, String alipay_account, String code) {
        BankCard bankCard = new BankCard();
        if (GlobalHolder.getHolder().getUser() != null) {
            bankCard.setWid(GlobalHolder.getHolder().getUser().wid);
        }
        bankCard.setMention_type("1");
        bankCard.setAlipay_account(alipay_account);
        bankCard.setAlipay_name(alipay_name);
        bankCard.setCode(code);
        executeRequest(context, V2_BIND_BANK_CARD_RELATIVE_URL, bankCard,
                new GsonHttpResponseHandler<String>(action, tag, String.class, false));
    }

    /**
     * Alipay counterpart of v2BindBankcard: no wid, a payment_password in place of a code, and its
     * own endpoint.
     */
    public static void v2BindAliPay(int action, String tag, Context context, String alipay_name, String alipay_account, String payment_password) {
        BankCard bankCard = new BankCard();
        bankCard.setAlipay_account(alipay_account);
        bankCard.setAlipay_name(alipay_name);
        bankCard.setPayment_password(payment_password);
        executeRequest(context, V2_ADD_WITHDRAW_ALIPAY_URL, bankCard,
                new GsonHttpResponseHandler<String>(action, tag, String.class, false));
    }


    /**
     * 查询所有地址
     */

    public static void getUserAddressAll(int action, String tag, Context context) {
        // The anonymous TypeToken subclass keeps the List<AddressInfo> element type for Gson,
        // which a plain List.class would lose. A user must be present, because wid is read without
        // a check.
        AddressInfoParam bank = new AddressInfoParam();
        bank.setWid(GlobalHolder.getHolder().getUser().wid);
        executeRequest(context, GET_USER_ADDRESS_ALL_URL, bank,
                new GsonHttpResponseHandler<List<AddressInfo>>(action, tag, new TypeToken<List<AddressInfo>>() {
                }.getType(), false));
    }

    /**
     * 根据id查询地址
     */
    public static void getUserAddressById(int action, String tag, Context context, String address_id) {
        // Sends both the address id and the current user's wid. The reply is parsed as a single
        // AddressInfo.
        AddressInfoParam bank = new AddressInfoParam();
        bank.setAddress_id(address_id);
        bank.setWid(GlobalHolder.getHolder().getUser().wid);
        executeRequest(context, GET_USER_ADDRESS_BY_ID_URL, bank,
                new GsonHttpResponseHandler<AddressInfo>(action, tag, AddressInfo.class, false));
    }

    /**
     * 添加地址
     */
    public static void addUserAddress(int action, String tag, Context context, AddressInfo bank) {
        // Writes wid into the caller's AddressInfo before sending, so the passed object is
        // changed. The reply is read as a Map<String, String> through a TypeToken, and the
        // three-argument handler constructor leaves its flag at the default.
        bank.setWid(GlobalHolder.getHolder().getUser().wid);
        executeRequest(context, ADD_USER_ADDRESS_URL, bank,
                new GsonHttpResponseHandler<Map<String, String>>(action, tag, new TypeToken<Map<String, String>>() {
                }.getType()));
    }

    /**
     * 删除地址
     */

    public static void deleteUserAddress(int action, String tag, Context context, AddressInfo bank) {
        // Same wid stamping as addUserAddress, with a plain string reply.
        bank.setWid(GlobalHolder.getHolder().getUser().wid);
        executeRequest(context, DELETE_USER_ADDRESS_URL, bank,
                new GsonHttpResponseHandler<String>(action, tag, String.class));
    }

    /**
     * 编辑地址
     */
    public static void editUserAddress(int action, String tag, Context context, AddressInfo bank) {
        // Identical to editUserAddressNoProgress except that it uses the three-argument handler
        // constructor.
        bank.setWid(GlobalHolder.getHolder().getUser().wid);
        executeRequest(context, EDIT_USER_ADDRESS_URL, bank,
                new GsonHttpResponseHandler<String>(action, tag, String.class));
    }

    /**
     * 编辑地址，不显示等待条
     */
    public static void editUserAddressNoProgress(int action, String tag, Context context, AddressInfo bank) {
        // Passes false in the loading slot, as its comment says, and otherwise matches
        // editUserAddress.
        bank.setWid(GlobalHolder.getHolder().getUser().wid);
        executeRequest(context, EDIT_USER_ADDRESS_URL, bank,
                new GsonHttpResponseHandler<String>(action, tag, String.class, false));
    }

    /**
     * Blocking call whose results go only to the caller's handler. The ids array and validType are
     * sent as given.
     */
    public static void checkMobileRegisterSync(Context context, String[] ids, String validType, GsonHttpResponseHandler gsonHttpResponseHandler) {
        CheckMobileIsRegisterParam param = new CheckMobileIsRegisterParam();
        param.setValidType(validType);
        param.setIds(ids);
        executeRequestSync(context, CHECK_MOBILE_IS_REGISTER_URL, param, gsonHttpResponseHandler);
    }


    //*****************************************微客宝V2方法***********************
//===========获取身份证风险信息===============

    public static void getRiskInfo(int action, String tag, Context context) {
        // Default loading display, with the super refresh hook off.
        IdCardInfo idCardInfo = new IdCardInfo();
        idCardInfo.setWid(GlobalHolder.getHolder().getUser().wid);
        executeRequest(context, GET_RISK_INFO_URL, idCardInfo,
                new GsonHttpResponseHandler<IdCardInfo>(action, tag, IdCardInfo.class).setIsCallSuperRefreshUI(false));
    }

    /**
     * Same request as getRiskInfo, but with loading display also turned off.
     */
    public static void getRiskInfoNoTip(int action, String tag, Context context) {
        IdCardInfo idCardInfo = new IdCardInfo();
        idCardInfo.setWid(GlobalHolder.getHolder().getUser().wid);
        executeRequest(context, GET_RISK_INFO_URL, idCardInfo,
                new GsonHttpResponseHandler<IdCardInfo>(action, tag, IdCardInfo.class).setShowLoading(false).setIsCallSuperRefreshUI(false));
    }

    /**
     * Same request body, but the caller supplies and configures the handler.
     */
    public static void getRiskInfoNoTip(Context context, GsonHttpResponseHandler gsonHttpResponseHandler) {
        IdCardInfo idCardInfo = new IdCardInfo();
        idCardInfo.setWid(GlobalHolder.getHolder().getUser().wid);
        executeRequest(context, GET_RISK_INFO_URL, idCardInfo, gsonHttpResponseHandler);
    }

    /**
     * The object is sent unchanged whatever its type. Callers must build the whole body, wid
     * included if needed.
     */
    public static void checkRisk(int action, String tag, Context context, Object bankCard) {
        executeRequest(context, CHECK_RISK_INFO_URL, bankCard,
                new GsonHttpResponseHandler<String>(action, tag, String.class));
    }

    /**
     * 检查手机号状态
     */
    public static void checkMobileStatus(int action, String tag, Context context, Object bankCard) {
        // Parses into CheckMobileResponse with the loading flag false; checkMobile below uses the
        // v2 path and WeikeAccount.
        executeRequest(context, CHECK_MOBILE_STATUS_URL, bankCard,
                new GsonHttpResponseHandler<CheckMobileResponse>(action, tag, CheckMobileResponse.class, false));
    }

    /**
     * 检查手机号状态
     */
    public static void checkMobile(int action, String tag, Context context, Object bankCard) {
        executeRequest(context, V2_CHECK_MOBILE_RELATIVE_URL, bankCard,
                new GsonHttpResponseHandler<WeikeAccount>(action, tag, WeikeAccount.class));
    }

    /**
     * 微客宝登陆
     */
    public static void login(int action, String tag, Context context, Object bankCard) {
        executeRequest(context, V2_LOGIN_RELATIVE_URL, bankCard,
                new GsonHttpResponseHandler<WeikeLogin>(action, tag, WeikeLogin.class, false));
    }

    /**
     * 微客宝发送验证码
     */
    public static void sendCode(int action, String tag, Context context, Object bankCard) {
        // Registers SendCodeResponse as the handler's error class. Both sendCode overloads set it,
        // so failures are handled the same way.
        executeRequest(context, V2_SEND_CODE_RELATIVE_URL, bankCard,
                new GsonHttpResponseHandler<String>(action, tag, String.class).setErrorClazz(SendCodeResponse.class));
    }
    //是否显示加载圈

    public static void sendCode(int action, String tag, Context context, Object bankCard, boolean showLoading) {
        executeRequest(context, V2_SEND_CODE_RELATIVE_URL, bankCard,
                new GsonHttpResponseHandler<String>(action, tag, String.class, showLoading).setErrorClazz(SendCodeResponse.class));
    }

    /**
     * 微客宝检查验证码
     */
    public static void checkCode(int action, String tag, Context context, Object bankCard) {
        executeRequest(context, V2_CHECK_CODE_RELATIVE_URL, bankCard,
                new GsonHttpResponseHandler<WeikeAccount>(action, tag, WeikeAccount.class));
    }
    /**
     * Reply type is Object, so the handler receives it without binding to a specific model.
     */
    public static void checkMobileByWid(int action,String tag,Context context,Object object){
        executeRequest(context,CHECK_MOBILE_BY_WID_RELATIVE_URL,object,
                new GsonHttpResponseHandler<Object>(action,tag,Object.class));
    }

    /**
     * Parses into WeikeThirdLogin with the super refresh hook off and loading left at the default.
     */
    public static void  checkThirdLogin(int action,String tag,Context context,Object  object){
        executeRequest(context,CHECK_THIRD_LOGIN_RELATIVE_URL,object,
                new GsonHttpResponseHandler<WeikeThirdLogin>(action,tag,WeikeThirdLogin.class).setIsCallSuperRefreshUI(false));
    }



    /**
     * 微客宝注册
     */
    public static void register(int action, String tag, Context context, Object bankCard) {
        // Parses into WeikeLogin, the same type as both login methods.
        executeRequest(context, V2_REGISTER_RELATIVE_URL, bankCard,
                new GsonHttpResponseHandler<WeikeLogin>(action, tag, WeikeLogin.class));
    }

    /**
     * 微客宝重置用户密码
     */

    public static void resetPwd(int action, String tag, Context context, Object bankCard) {
        // Parses into BaseWeikeLogin, not WeikeLogin.
        executeRequest(context, V2_RESET_PASSWORD_RELATIVE_URL, bankCard,
                new GsonHttpResponseHandler<BaseWeikeLogin>(action, tag, BaseWeikeLogin.class));
    }

    /**
     * 微客宝更换手机号
     */

    public static void editMobile(int action, String tag, Context context, Object bankCard) {
        executeRequest(context, V2_EDIT_MOBILE_RELATIVE_URL, bankCard,
                new GsonHttpResponseHandler<String>(action, tag, String.class));
    }

    /**
     * 微客宝获取图片验证码
     */
    public static void getImageCode(int action, String tag, Context context, Object bankCard) {
        executeRequest(context, V2_IMAGE_CHECK_CODE_RELATIVE_URL, bankCard,
                new GsonHttpResponseHandler<GetImageCodeResp>(action, tag, GetImageCodeResp.class));
    }

    /**
     * 微客宝验证是否完成图片验证码
     */
    public static void verifyImageCode(int action, String tag, Context context, Object bankCard) {
        executeRequest(context, V2_VERIFY_IMAGE_CHECK_CODE_RELATIVE_URL, bankCard,
                new GsonHttpResponseHandler<String>(action, tag, String.class));
    }

    /**
     * 新版登录
     */
    public static void newLogin(int action, String tag, Context context, Object bankCard) {
        // Differs from login in the path (v3) and in switching off the super refresh hook.
        executeRequest(context, V3_LOGIN_RELATIVE_URL, bankCard,
                new GsonHttpResponseHandler<WeikeLogin>(action, tag, WeikeLogin.class,false)
                .setIsCallSuperRefreshUI(false));
    }

}
