/*
 * Static helpers that call account, login, withdrawal-account, shipping-address and risk
 * endpoints. Each method builds or accepts a request body, often stamping the current user's wid
 * read from GlobalHolder, and passes a relative path plus a response handler to executeRequest,
 * executeRequestSync or post inherited from BaseV2RestUsage. The handler's taskId or requestCode
 * and tag let the caller match the reply, and its target type decides how the JSON reply is
 * parsed. The only shared state is the GlobalHolder user: most methods that read it do so without
 * a null check, so they need a logged-in user or they throw a NullPointerException.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.hs.yjseller.entities.AddressInfo;
import com.hs.yjseller.entities.AddressInfoParam;
import com.hs.yjseller.entities.BankCard;
import com.hs.yjseller.entities.CheckMobileIsRegisterParam;
import com.hs.yjseller.entities.LogoutObject;
import com.hs.yjseller.entities.Model.account.BaseWeikeLogin;
import com.hs.yjseller.entities.Model.account.IdCardInfo;
import com.hs.yjseller.entities.Model.account.WeikeAccount;
import com.hs.yjseller.entities.Model.account.WeikeLogin;
import com.hs.yjseller.entities.Model.account.WeikeThirdLogin;
import com.hs.yjseller.entities.ModifyPwdObject;
import com.hs.yjseller.entities.SendCodeResponse;
import com.hs.yjseller.entities.WithdrawParam;
import com.hs.yjseller.entities.WithdrawResponse;
import com.hs.yjseller.entities.resp.GetImageCodeResp;
import com.wellatra.indiana.utils.GlobalHolder;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户相关接口
 * 
 */
public class UserRestUsage extends BaseV2RestUsage {

	/**
	 * Relative endpoint paths given to the inherited request methods; the later block and
	 * V3_LOGIN_RELATIVE_URL belong to the /v2 and /v3 account families.
	 */
	private static final String CHECK_MOBILE_BY_WID_RELATIVE_URL = "/account/checkMobileByWid";
	private static final String CHECK_THIRD_LOGIN_RELATIVE_URL = "/account/checkThirdLogin";
	private static final String LOGOUT_RELATIVE_URL = "/account/logout";
	private static final String EDIT_PASSWORD_RELATIVE_URL = "/account/editPassword";
	private static final String BANK_CARD_RELATIVE_URL = "/account/bankcard";
	private static final String V2_BIND_BANK_CARD_RELATIVE_URL = "/v2/account/bindBankcard";
	private static final String GET_WITHDRAW_LIST_RELATIVE_URL = "/account/getWithdrawList";
	private static final String V2_ADD_WITHDRAW_ALIPAY_URL = "/v2/account/addWithdrawAlipay";
	private static final String V2_ADD_WITHDRAW_BANK_CARD_URL = "/v2/account/addWithdrawBankCard";
	private static final String CHECK_RISK_IDENTITY_URL = "/v2/account/checkRiskIdentityCard";
	private static final String CHECK_BANK_CARD_IDENTITY_URL = "/v2/account/checkBindBankCardIdentityCard";
	private static final String GET_USER_ADDRESS_ALL_URL = "/user/getuseraddressall";
	private static final String GET_USER_ADDRESS_BY_ID_URL = "/user/getuseraddressbyid";
	private static final String ADD_USER_ADDRESS_URL = "/user/adduseraddress";
	private static final String DELETE_USER_ADDRESS_URL = "/user/deleteuseraddress";
	private static final String EDIT_USER_ADDRESS_URL = "/user/edituseraddress";
	private static final String CHECK_MOBILE_IS_REGISTER_URL = "/user/checkmobileisregistershop";
	private static final String GET_RISK_INFO_URL = "/account/getRiskInfo";
	private static final String CHECK_RISK_INFO_URL = "/account/checkRisk";
	
	private static final String V2_CHECK_MOBILE_RELATIVE_URL = "/v2/account/checkMobile";
	private static final String V2_LOGIN_RELATIVE_URL = "/v2/account/login";
	private static final String V2_SEND_CODE_RELATIVE_URL = "/v2/account/sendCode";
	private static final String V2_CHECK_CODE_RELATIVE_URL = "/v2/account/checkCode";
	private static final String V2_REGISTER_RELATIVE_URL = "/v2/account/register";
	private static final String V2_RESET_PASSWORD_RELATIVE_URL = "/v2/account/resetPassword";
	private static final String EDIT_MOBILE_RELATIVE_URL = "/v2/account/editMobile";  // 修改用户手机号码接口
	private static final String V2_IMAGE_CHECK_CODE_RELATIVE_URL = "/v2/account/getImgCheckCode";
	private static final String V2_VERIFY_IMAGE_CHECK_CODE_RELATIVE_URL = "/v2/account/checkImgCheckCode";
	
	public static final String NAME_AUTH_CERTIFIED_CODE = "201001";
	
	/**
	 * 登陆成功
	 */
	public static final String LOGIN_SUCCESS = "login_success";
	
	/**
	 * 登陆失败
	 */
	public static final String LOGIN_FAILED = "login_failed";

	/**
	 * 第三方登陆类型：QQ
	 */
	public static final int THIRD_TYPE_QQ = 1;

	/**
	 * 第三方登陆类型：微信
	 */
	public static final int THIRD_TYPE_WX = 2;

	/**
	 * 第三方登陆类型：微博
	 */
	public static final int THIRD_TYPE_WB = 3;

	public static final String CREATE_PASSWORD = "create_password";

	public static final String BIND = "bind";

	public static final String LOGIN = "login";

	public static final String REGISTER = "register";

	public static final String IS_THIRD_TRUE = "1";
	public static final String IS_THIRD_FALSE = "0";
	
	/**
	 * The caller builds the body, and the reply is parsed only as Object.class, so no specific
	 * entity comes back.
	 */
	public static void checkMobileByWid(int requestCode, String tag,
			Context context, Object obj) {
		executeRequest(context, CHECK_MOBILE_BY_WID_RELATIVE_URL, obj,
				new GsonHttpResponseHandler(requestCode, tag, Object.class));
	}

	/**
	 * The reply is parsed into WeikeThirdLogin; the caller supplies the body.
	 */
	public static void checkThirdLogin(int requestCode, String tag,
			Context context, Object obj) {
		executeRequest(context, CHECK_THIRD_LOGIN_RELATIVE_URL, obj,
				new GsonHttpResponseHandler(requestCode, tag,
						WeikeThirdLogin.class));
	}

	/**
	 * Unlike most methods here, this one uses post with a caller-supplied JsonHttpResponseHandler,
	 * so the caller parses the raw JSON itself.
	 */
	public static void logout(Context context, LogoutObject object,
			JsonHttpResponseHandler jsonHttpResponseHandler) {
		post(context, LOGOUT_RELATIVE_URL, object, jsonHttpResponseHandler);
	}

	/**
	 * Builds the logout body from the current user, with the wid written through both setWid and
	 * set_wid_ and the token through set_token_. It runs through executeRequestSync instead of
	 * executeRequest. The handler's chained setters each return the handler, which lets it be
	 * configured inline. getUser() is dereferenced three times without a check, so a null user
	 * throws before any request is made.
	 */
	public static void logoutSync(Context context) {
		LogoutObject object = new LogoutObject();
		object.setWid(GlobalHolder.getHolder().getUser().wid);
		object.set_wid_(GlobalHolder.getHolder().getUser().wid);
		object.set_token_(GlobalHolder.getHolder().getUser().token);
		executeRequestSync(
				context,
				LOGOUT_RELATIVE_URL,
				object,
				new GsonHttpResponseHandler(null,
						String.class).setShowLoading(false).setIsCallSuperRefreshUI(false));
	}
	
	/**
	 * Like logout, this hands a raw JsonHttpResponseHandler to post, so no Gson parsing happens
	 * here.
	 */
	public static void modifyPwd(Context context, ModifyPwdObject object,
			JsonHttpResponseHandler jsonHttpResponseHandler) {
		post(context, EDIT_PASSWORD_RELATIVE_URL, object,
				jsonHttpResponseHandler);
	}

	public static void bind2(Context context, long mobile,String pwd,long code,
							 JsonHttpResponseHandler jsonHttpResponseHandler) {
	}

	/**
	 * Reads data.mode from a reply; for {"data":{"mode":"bind"}} it returns "bind". It returns
	 * null when jsonObject is null, or when data or mode is missing and the JSONException is
	 * caught and printed.
	 */
	public static String parseMode(JSONObject jsonObject) {
		String mode = null;
		try {
			if (jsonObject != null) {
				mode = jsonObject.getJSONObject("data").getString("mode");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return mode;
	}

	/**
	 * 查询银行卡信息
	 * @param taskId
	 * @param tag
	 * @param context
	 */
	public static void bankCard(int taskId, String tag, Context context) {
		// wid is set only when a user is logged in; with no user, the body is sent without it
		// rather than throwing.
		BankCard card = new BankCard();
		if (GlobalHolder.getHolder().getUser() != null) {
			card.setWid(GlobalHolder.getHolder().getUser().wid);
		}
		executeRequest(context, BANK_CARD_RELATIVE_URL, card,
				new GsonHttpResponseHandler(taskId, tag, BankCard.class, false));
	}
	
	/**
	 * Shares V2_BIND_BANK_CARD_RELATIVE_URL with bindAliPay. mention_type "0" here and "1" there
	 * tells the two kinds of account apart in the same endpoint's body. A logged-out user leaves
	 * wid unset.
	 */
	public static void bindBankcard(int taskId, String tag, Context context,
			String accountNum, String bank, String bankName, String accountName, String code) {
		BankCard card = new BankCard();
		if (GlobalHolder.getHolder().getUser() != null) {
			card.setWid(GlobalHolder.getHolder().getUser().wid);
		}
		card.setAccount_num(accountNum);
		card.setMention_type("0");
		card.setBank(bank);
		card.setBank_name(bankName);
		card.setAccount_name(accountName);
		card.setCode(code);
		executeRequest(context, V2_BIND_BANK_CARD_RELATIVE_URL, card,
				new GsonHttpResponseHandler(taskId, tag, String.class, false));
	}

	/**
	 * Needs a logged-in user, because getUser() is dereferenced unchecked; the reply is parsed
	 * into WithdrawResponse.
	 */
	public static void getWithdrawList(int taskId, String tag, Context context) {
		WithdrawParam param = new WithdrawParam();
		param.setWid(GlobalHolder.getHolder().getUser().wid);
		executeRequest(context, GET_WITHDRAW_LIST_RELATIVE_URL, param,
				new GsonHttpResponseHandler(taskId, tag, WithdrawResponse.class, false));
	}
	
	/**
	 * Unlike bindBankcard, this sets no wid and no mention_type, and it sends a payment password
	 * instead of a code, to the addWithdrawBankCard endpoint.
	 */
	public static void v2BindBankcard(int taskId, String tag, Context context,
			String accountNum, String bank, String bankName, String accountName, String password) {
		BankCard card = new BankCard();
		card.setAccount_num(accountNum);
		card.setAccount_name(accountName);
		card.setBank(bank);
		card.setBank_name(bankName);
		card.setPayment_password(password);
		executeRequest(context, V2_ADD_WITHDRAW_BANK_CARD_URL, card,
				new GsonHttpResponseHandler(taskId, tag, String.class, false));
	}
	/**
	 * Sends only the identity card number inside a BankCard body; the reply is parsed as a plain
	 * String.
	 */
	public static void checkRiskIdentity(int taskId, String tag, Context context,
			String identityCard) {
		BankCard card = new BankCard();
		card.setIdentity_card(identityCard);
		executeRequest(context, CHECK_RISK_IDENTITY_URL, card,
				new GsonHttpResponseHandler(taskId, tag, String.class, false));
	}
	
	/**
	 * Sends the card_id together with the identity card number, so the server can check one
	 * against the other for the bound card.
	 */
	public static void checkBnakCardIdentity(int taskId, String tag, Context context,
			String cardId, String identityCard) {
		BankCard card = new BankCard();
		card.setIdentity_card(identityCard);
		card.setCard_id(cardId);
		executeRequest(context, CHECK_BANK_CARD_IDENTITY_URL, card,
				new GsonHttpResponseHandler(taskId, tag, String.class, false));
	}
	
	/**
	 * Counterpart of bindBankcard for an Alipay account on the same endpoint, marked by
	 * mention_type "1". wid is added only when a user is logged in.
	 */
	public static void bindAliPay(int taskId, String tag, Context context,
			String alipayName, String alipayAccount, String code) {
		BankCard card = new BankCard();
		if (GlobalHolder.getHolder().getUser() != null) {
			card.setWid(GlobalHolder.getHolder().getUser().wid);
		}
		card.setMention_type("1");
		card.setAlipay_account(alipayAccount);
		card.setAlipay_name(alipayName);
		card.setCode(code);
		executeRequest(context, V2_BIND_BANK_CARD_RELATIVE_URL, card,
				new GsonHttpResponseHandler(taskId, tag, String.class, false));
	}
	
	/**
	 * Like v2BindBankcard, this sets no wid and authorises with the payment password, but it
	 * targets the addWithdrawAlipay endpoint.
	 */
	public static void v2BindAliPay(int taskId, String tag, Context context,
			String alipayName, String alipayAccount, String password) {
		BankCard card = new BankCard();
		card.setAlipay_account(alipayAccount);
		card.setAlipay_name(alipayName);
		card.setPayment_password(password);
		executeRequest(context, V2_ADD_WITHDRAW_ALIPAY_URL, card,
				new GsonHttpResponseHandler(taskId, tag, String.class, false));
	}

	/**
	 * The anonymous TypeToken subclass keeps the generic type List<AddressInfo>, which a class
	 * literal cannot express because of erasure, so Gson can build a typed list.
	 */
	public static void getUserAddressAll(int taskId, String tag, Context context) {
		AddressInfoParam param = new AddressInfoParam();
		param.setWid(GlobalHolder.getHolder().getUser().wid);
		executeRequest(context, GET_USER_ADDRESS_ALL_URL, param,
				new GsonHttpResponseHandler(taskId, tag,
						new TypeToken<List<AddressInfo>>() {
						}.getType(), false));
	}
	
	/**
	 * Sends both the address id and the current user's wid; the reply is parsed into a single
	 * AddressInfo.
	 */
	public static void getUserAddressById(int taskId, String tag, Context context, String address) {
		AddressInfoParam param = new AddressInfoParam();
		param.setAddress_id(address);
		param.setWid(GlobalHolder.getHolder().getUser().wid);
		executeRequest(context, GET_USER_ADDRESS_BY_ID_URL, param,
				new GsonHttpResponseHandler(taskId, tag,AddressInfo.class, false));
	}
	
	/**
	 * Changes the caller's AddressInfo by overwriting its wid before sending it. The reply is
	 * parsed into a Map<String, String> through a TypeToken.
	 */
	public static void addUserAddress(int taskId, String tag, Context context, AddressInfo address) {
		address.setWid(GlobalHolder.getHolder().getUser().wid);
		executeRequest(context, ADD_USER_ADDRESS_URL, address,
				new GsonHttpResponseHandler(taskId, tag,new TypeToken<Map<String, String>>(){}.getType()));
	}
		
	/**
	 * Also overwrites the wid on the caller's object; only the reply's success matters, so it is
	 * parsed as String.
	 */
	public static void deleteUserAddress(int taskId, String tag, Context context, AddressInfo address) {
		address.setWid(GlobalHolder.getHolder().getUser().wid);
		executeRequest(context, DELETE_USER_ADDRESS_URL, address,
				new GsonHttpResponseHandler(taskId, tag,String.class));
	}
	
	/**
	 * The handler here is built without the trailing false argument that editUserAddressNoProgress
	 * passes.
	 */
	public static void editUserAddress(int taskId, String tag, Context context, AddressInfo address) {
		address.setWid(GlobalHolder.getHolder().getUser().wid);
		executeRequest(context, EDIT_USER_ADDRESS_URL, address,
				new GsonHttpResponseHandler(taskId, tag,String.class));
	}
	
	/**
	 * Same request as editUserAddress; the only difference is the extra false argument to the
	 * handler constructor.
	 */
	public static void editUserAddressNoProgress(int taskId, String tag, Context context, AddressInfo address) {
		address.setWid(GlobalHolder.getHolder().getUser().wid);
		executeRequest(context, EDIT_USER_ADDRESS_URL, address,
				new GsonHttpResponseHandler(taskId, tag,String.class, false));
	}
	/**
	* 检查手机号是否已注册
	* @param context
	* @param mobiles
	* @param validType
	* @param gsonHttpResponseHandler
	*/
	public static void checkMobileRegisterSync(Context context,String[] mobiles,String validType,GsonHttpResponseHandler gsonHttpResponseHandler){
		// The mobile numbers go in as the param's ids, with validType passed through unchanged.
		// The caller owns the handler and its settings, and the call runs through
		// executeRequestSync.
		CheckMobileIsRegisterParam param = new CheckMobileIsRegisterParam();
		param.setValidType(validType);
		param.setIds(mobiles);
		executeRequestSync(context, CHECK_MOBILE_IS_REGISTER_URL, param,gsonHttpResponseHandler);
	}
	
	/**
	 * 获取风控信息
	 * @param task_id
	 * @param tag
	 * @param context
	 */
	public static void getRiskInfo(int task_id, String tag, Context context) {
		// The handler only has setIsCallSuperRefreshUI(false) applied; getRiskInfoNoTip also turns
		// off setShowLoading.
		IdCardInfo param = new IdCardInfo();
		param.setWid(GlobalHolder.getHolder().getUser().wid);
		executeRequest(context, GET_RISK_INFO_URL, param,
				new GsonHttpResponseHandler(task_id, tag,IdCardInfo.class)
				.setIsCallSuperRefreshUI(false));
	}
	
	/**
	 * 获取风控信息
	 * @param task_id
	 * @param tag
	 * @param context
	 */
	public static void getRiskInfoNoTip(int task_id, String tag, Context context) {
		// Same body and endpoint as getRiskInfo, with the handler's loading display also switched
		// off.
		IdCardInfo param = new IdCardInfo();
		param.setWid(GlobalHolder.getHolder().getUser().wid);
		executeRequest(context, GET_RISK_INFO_URL, param,
				new GsonHttpResponseHandler(task_id, tag,IdCardInfo.class)
				.setShowLoading(false)
				.setIsCallSuperRefreshUI(false));
	}
	
	/**
	 * 获取风控信息
	 * @param context
	 * @param gsonHttpResponseHandler
	 */
	public static void getRiskInfoNoTip(Context context,GsonHttpResponseHandler gsonHttpResponseHandler) {
		// The overload takes a handler the caller has already set up, so the parse type and UI
		// flags are the caller's choice.
		IdCardInfo param = new IdCardInfo();
		param.setWid(GlobalHolder.getHolder().getUser().wid);
		executeRequest(context, GET_RISK_INFO_URL, param,gsonHttpResponseHandler);
	}
	
	/**
	 * The body comes from the caller as an untyped Object; the reply is parsed as String.
	 */
	public static void checkRisk(int taskId, String tag, Context context, Object obj) {
		executeRequest(context, CHECK_RISK_INFO_URL, obj,
				new GsonHttpResponseHandler(taskId, tag,
						String.class));
	}
	/**
	 * 检查手机号接口
	 * @param taskId
	 * @param tag
	 * @param context
	 * @param obj
	 */
	public static void checkMobile(int taskId, String tag, Context context, Object obj) {
		// The reply is parsed into WeikeAccount, the same type checkCode uses.
		executeRequest(context, V2_CHECK_MOBILE_RELATIVE_URL, obj,
				new GsonHttpResponseHandler(taskId, tag, WeikeAccount.class));
	}
	
	/**
	 * 登录接口
	 * @param taskId
	 * @param tag
	 * @param context
	 * @param obj
	 */
	public static void login(int taskId, String tag, Context context, Object obj) {
		executeRequest(context, V2_LOGIN_RELATIVE_URL, obj,
				new GsonHttpResponseHandler(taskId, tag, WeikeLogin.class));
	}
	
	/**
	 * 获取验证码
	 * @param taskId
	 * @param tag
	 * @param context
	 * @param obj
	 */
	public static void sendCode(int taskId, String tag, Context context, Object obj) {
		// Success replies are parsed as String, while setErrorClazz gives SendCodeResponse as a
		// separate type for error replies.
		executeRequest(context, V2_SEND_CODE_RELATIVE_URL, obj,
				new GsonHttpResponseHandler(taskId, tag, String.class).setErrorClazz(SendCodeResponse.class));
	}
	
	/**
	 * 校验验证码
	 * @param taskId
	 * @param tag
	 * @param context
	 * @param obj
	 */
	public static void checkCode(int taskId, String tag, Context context, Object obj) {
		// Shares WeikeAccount as its reply type with checkMobile, so both results can be handled
		// the same way.
		executeRequest(context, V2_CHECK_CODE_RELATIVE_URL, obj,
				new GsonHttpResponseHandler(taskId, tag, WeikeAccount.class));
	}
	
	/**
	 * 注册
	 * @param taskId
	 * @param tag
	 * @param context
	 * @param obj
	 */
	public static void register(int taskId, String tag, Context context, Object obj) {
		// The reply is parsed into WeikeLogin, the same as login and newLogin.
		executeRequest(context, V2_REGISTER_RELATIVE_URL, obj,
				new GsonHttpResponseHandler(taskId, tag, WeikeLogin.class));
	}
	
	/**
	 * 找回密码
	 * @param taskId
	 * @param tag
	 * @param context
	 * @param obj
	 */
	public static void resetPwd(int taskId, String tag, Context context, Object obj) {
		// Unlike login and register, the reply is parsed into BaseWeikeLogin.
		executeRequest(context, V2_RESET_PASSWORD_RELATIVE_URL, obj,
				new GsonHttpResponseHandler(taskId, tag, BaseWeikeLogin.class));
	}
	
	/**
	* 用户修改手机号码
	* @param taskId
	* @param tag
	* @param context
	* @param obj
	*/
	public static void editMobile(int taskId, String tag, Context context, Object obj){
		// Only success matters, so the reply is parsed as String; the caller builds the body.
		executeRequest(context, EDIT_MOBILE_RELATIVE_URL, obj,
				new GsonHttpResponseHandler(taskId, tag, String.class));
	}
	
	/**
	 * 获取图片验证码
	 * @param taskId
	 * @param tag
	 * @param context
	 * @param obj
	 */
	public static void getImageCode(int taskId, String tag, Context context, Object obj) {
		// The reply is parsed into GetImageCodeResp; verifyImageCode then checks the user's
		// answer.
		executeRequest(context, V2_IMAGE_CHECK_CODE_RELATIVE_URL, obj,
				new GsonHttpResponseHandler(taskId, tag, GetImageCodeResp.class));
	}
	
	/**
	 * 验证图形验证码
	 * @param taskId
	 * @param tag
	 * @param context
	 * @param obj
	 */
	public static void verifyImageCode(int taskId, String tag, Context context, Object obj) {
		// The reply is parsed as String, so only whether the check succeeded comes back.
		executeRequest(context, V2_VERIFY_IMAGE_CHECK_CODE_RELATIVE_URL, obj,
				new GsonHttpResponseHandler(taskId, tag, String.class));
	}
	
	/**
	 * v3 登录接口
	 */
	private final static String V3_LOGIN_RELATIVE_URL = "/v3/account/login";
	/**
	 * Same handler and WeikeLogin reply type as login; only the path differs, using the /v3
	 * endpoint.
	 */
	public static void newLogin(int taskId, String tag, Context context, Object obj) {
		executeRequest(context, V3_LOGIN_RELATIVE_URL, obj,
				new GsonHttpResponseHandler(taskId, tag, WeikeLogin.class));
	}

}
