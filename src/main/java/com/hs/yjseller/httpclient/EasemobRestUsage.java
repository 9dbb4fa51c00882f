/*
 * Builds and sends the app's IM-related HTTP requests: user lookups, customer-service sessions,
 * chat media uploads, opening and frequent sentences, groups, friends and QR-code links. Most
 * methods fill an entity with ids, serialize it with Gson into the data string of a TourlIM
 * envelope, set the envelope's tourl to a backend path, and post the envelope to the TOURL_IM or
 * TOURL_NEW_PORT_IM relay path. A few methods post their entity straight to a path instead.
 * Methods that take taskType and actionTag build their own GsonHttpResponseHandler, which names
 * the class or list type to parse. Most Sync methods use the handler the caller passes in. Many
 * bodies read the current IMUC id from EasemobHolder or the user's shop_id from GlobalHolder when
 * they are built.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.AddFriendParam;
import com.hs.yjseller.entities.AddTempChatObject;
import com.hs.yjseller.entities.BatchFrequentSentencesObject;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupAttrMap;
import com.hs.yjseller.entities.ChatGroupParam;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.CreateFrequentSentencesObject;
import com.hs.yjseller.entities.CreateStartSentencesObject;
import com.hs.yjseller.entities.CusServiceParam;
import com.hs.yjseller.entities.CusServiceResponse;
import com.hs.yjseller.entities.EaseMessageImage;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.FrequentSentencesObject;
import com.hs.yjseller.entities.GetStartSentencesObject;
import com.hs.yjseller.entities.GetUserExObject;
import com.hs.yjseller.entities.GetUserObject;
import com.hs.yjseller.entities.MasterRelationshipGet;
import com.hs.yjseller.entities.ResponseStartSentencesObj;
import com.hs.yjseller.entities.ToNewUrlParam;
import com.hs.yjseller.entities.TourlIM;
import com.hs.yjseller.entities.UpdateStartSentencesObject;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Every member is static, and the request helpers it calls (post, postSync, execute,
 * executeRequest, executeRequestSync) are called without an instance.
 */
public class EasemobRestUsage extends BaseV2RestUsage {

	/**
	 * Relative backend paths. Most of them are never requested directly: they are written into a
	 * TourlIM envelope's tourl and relayed through TOURL_IM.
	 */
	private static final String REQUEST_CREATE_GROUP_RELATIVE_URL = "/imucGroup/createGroup";
	private static final String REQUEST_GROUP_QORDE_BASE_URL = "/spread/tonewurl";
	private static final String REQUEST_LIST_USER_GROUP_RELATIVE_URL = "/imucGroup/listUserGroup";
	private static final String REQUEST_JOIN_GROUP_CHAT_RELATIVE_URL = "/imucGroup/operations/userJoinGroup";
	private static final String REQUEST_UPDATE_USER_NICK_RELATIVE_URL = "/imucGroup/updateNickName";
	private static final String REQUEST_GET_GROUP_RELATIVE_URL = "/imucGroup/getGroup";
	private static final String REQUEST_GET_GROUP_INCREMENTS_RELATIVE_URL = "/imucGroup/getGroupIncrements";
	private static final String REQUEST_UPDATE_GROUP_ALERT_RELATIVE_URL = "/imucGroup/updateGroup";
	private static final String REQUEST_QUIT_GROUP_CHAT_RELATIVE_URL = "/imucGroup/quitGroupChat";
	private static final String REQUEST_UPDATE_USER_MSG_ALERT_RELATIVE_URL = "/imucGroup/updateUserMsgAlert";
	private static final String REQUEST_INVITE_USERS_TO_GROUP_RELATIVE_URL = "/imucGroup/inviteUsersToGroup";
	private static final String REQUEST_INVITE_USER_TO_GROUP_RELATIVE_URL = "/imucGroup/inviteUserToGroup";
	private static final String REQUEST_DELETE_USER_FROM_GROUP_RELATIVE_URL = "/imucGroup/deleteUserFromGroup";
	private static final String REQUEST_LIST_MEMBERS_GROUP_RELATIVE_URL = "/imucGroup/listMembersByGroupId";
	/**
	 * get_user_info relays GET_USER_INFO and getMutilUserInfoSync relays GET_USER_INFOS.
	 * GET_USER_INFO_SINGLE serves the three single-user lookups.
	 */
	private static final String GET_USER_INFO = "user/getUserInfos";
	private static final String GET_USER_INFOS = "/user/getUserInfos";
	private static final String GET_USER_INFO_SINGLE = "/user/getUserInfo";

	/**
	 * GET_CONTACT_USER_DETAIL and GET_USER_DETAIL are the two alternatives getContactUserDetail
	 * picks between, depending on which target id it is given.
	 */
	private static final String GET_CONTACT_USER_DETAIL = "/user/getContactUserDetail";
	private static final String GET_USER_DETAIL = "/user/getContactUserDetailWithBiz";
	private static final String ADD_FRIEND_URL = "/user/addFriend";
	private static final String ADD_FRIEND_WITH_SHOP_ID_URL = "/user/addFriendWithShopId";
	private static final String ADD_FRIEND_REMARK = "/user/remarkFriend";
	private static final String DELETE_FRIEND = "/user/deleteFriend";
	private static final String SET_BLACK_LIST = "/user/setBlackList";
	/**
	 * These two shop paths are posted directly with a MasterRelationshipGet body, never wrapped in
	 * an envelope.
	 */
	private static final String CHECK_RELATIONSHIP = "/shop/checkRelieve";
	private static final String CANCEL_RELATIONSHIP = "/shop/relievePartner";

	/**
	 * The cus-api paths below are relayed through TOURL_NEW_PORT_IM rather than TOURL_IM.
	 */
	private static final String REQUEST_CUS_SERVICE_RELATIVE_URL = "/cus-api/requestCusService"; //客服接口
	private static final String REQUEST_GET_CUS_SERVICE_STATUS_RELATIVE_URL = "/cus-api/getCusServiceStatus";  //查询当前客服状态
	private static final String REQUEST_OFF_LINE_SERVICE_RELATIVE_URL = "/cus-api/offLineService"; //下班接口
	private static final String REQUEST_GET_TRANSFER_STATUS_RELATIVE_URL = "/cus-api/getTransferStatus"; //查询客服转接状态
	private static final String REQUEST_GET_LINE_QUEUE_STATUS_RELATIVE_URL = "/cus-api/getLineQueueStatus"; //查询买家等待状态
	private static final String REQUEST_CUS_SERVICE_HEART_BEAT_RELATIVE_URL = "/cus-api/cusServiceHeartBeat"; //客服心跳
	private static final String REQUEST_END_SERVICE_SESSION_RELATIVE_URL = "/cus-api/endServiceSession"; //客服会话结束接口
	private static final String REQUEST_CUS_TRANSFER_CONFIRM_RELATIVE_URL = "/cus-api/cusTransferConfirm"; //客服转接确认，修改客服转接会话状态
	private static final String REQUEST_GET_CUSSER_AND_SUPPLY_RELATIVE_URL = "/cus-api/getCusSerAndSupply"; //获取客服(买家/卖家)和供应商信息
	private static final String REQUEST_QUITE_LINEQUEUE_RELATIVE_URL = "/cus-api/quiteLineQueueBacth"; //退出排队，批量退出
	private static final String GET_UPLOAD_FILE = "/imucTools/uploadFile?imucUid=";


	/**
	 * REGISTER_GET_USER is used two ways: get_user posts to it directly, while getUser wraps it in
	 * an envelope.
	 */
	private static final String REGISTER_GET_USER_EX = "/user/registerGetUserEx"; //获取用户ex
	private static final String REGISTER_GET_USER = "/user/registerGetUser"; //验证登录并获取用户信息
	private static final String REGISTER_GET_SUPPLERCUS_SERVICE_RELATIVE_URL = "/user/registerGetSupplerCusService"; //验证登录并获取供应商客服信息

	//转接的
	public static final String TOURL_IM = "/user/tourl";
	//转接的维护端口
	public static final String TOURL_NEW_PORT_IM = "/user/tourlnewport";

	/**
	 * Multipart target for both the image and the voice upload, which send a file part named
	 * "file" plus an imucUid form field.
	 */
	public static final String UPLOAD_TOURL = "/upload/tourl";  //上传转发IMUC的URL
	/**
	 * Also used two ways: addTempChat relays it inside an envelope, while add_temp_chat posts to
	 * it directly.
	 */
	private static final String ADD_TEMP_CHAT = "/user/addTempChat";
	private static final String GET_START_SENTENCES_RELATIVE_URL = "/user/getStartSentence"; //常用开场白获取
	private static final String CREATE_START_SENTENCES_RELATIVE_URL = "/user/createStartSentence"; //常用开场白添加
	private static final String UPDATE_START_SENTENCES_RELATIVE_URL = "/user/updateStartSentence"; //常用开场白修改
	/**
	 * The frequent-sentence paths are all relayed through TOURL_IM. The create and get replies are
	 * parsed with a list type, and the batch and update replies only as a String.
	 */
	private static final String GET_FREQUENT_SENTENCES_RELATIVE_URL = "/user/getFrequentSentences"; //金句获取
    private static final String BATCH_FREQUENT_SENTENCES_RELATIVE_URL = "/user/updateBatchFrequentSentence"; //金句批量修改
    private static final String CREATE_FREQUENT_SENTENCES_RELATIVE_URL = "/user/createFrequentSentence"; //金句新建
    private static final String DELETE_FREQUENT_SENTENCES_RELATIVE_URL = "/user/deleteFrequentSentence"; //金句删除
    private static final String UPDATE_FREQUENT_SENTENCES_RELATIVE_URL = "/user/updateFrequentSentence";  //金句更新

	/**
	 * Serializes get_object into the envelope's data string and relays it to GET_USER_INFO through
	 * postSync, the same helper getMutilUserInfoSync uses. The caller's handler receives the
	 * result.
	 */
	public static void get_user_info(final Context context, GetUserExObject get_object, GsonHttpResponseHandler handler) {
		TourlIM tim = new TourlIM();
		tim.setTourl(GET_USER_INFO);
		Gson gSon = new Gson();
		tim.setData(gSon.toJson(get_object));
		postSync(context, EasemobRestUsage.TOURL_IM, tim, handler);
	}

	/**
	 * Same envelope shape as get_user_info but for REGISTER_GET_USER_EX, and sent through post
	 * instead of postSync.
	 */
	public static void get_user_ex(final Context context, GetUserExObject get_object, GsonHttpResponseHandler handler) {
		TourlIM tim = new TourlIM();
		tim.setTourl(REGISTER_GET_USER_EX);
		Gson gSon = new Gson();
		tim.setData(gSon.toJson(get_object));
		// Logs the envelope's toString at debug level before sending, so the request payload shows
		// in the log output.
		L.d("get_user_ex :" + tim.toString());
		post(context, EasemobRestUsage.TOURL_IM, tim, handler);
	}

	/**
	 * Unlike getUser, this posts the GetUserObject straight to REGISTER_GET_USER, with no TourlIM
	 * envelope and no relay path.
	 */
	public static void get_user(final Context context, GetUserObject get_object, GsonHttpResponseHandler handler) {
		post(context, REGISTER_GET_USER, get_object, handler);
	}
	//验证登录并获取用户信息
	public static void getUser(final Context context, int taskType, String actionTag,String bizType,String bizId,String imType,List<String>attrKeys,List<String>settingKeys){
		// Builds the lookup from the given biz and IM fields. The keys lists are passed through as
		// given; with new Gson() default settings, null lists are left out of the JSON rather than
		// sent as null.
		GetUserObject guo = new GetUserObject();
		guo.setBizType(bizType);
		guo.setBizId(bizId);
		guo.setImType(imType);
		guo.setAttrKeys(attrKeys);
		guo.setSettingKeys(settingKeys);

		// Wraps the lookup for REGISTER_GET_USER and relays it through TOURL_IM. The handler built
		// here parses GetUserObject and reports under the caller's taskType and actionTag.
		TourlIM tim = new TourlIM();
		tim.setTourl(REGISTER_GET_USER);
		Gson gSon = new Gson();
		tim.setData(gSon.toJson(guo));
		executeRequest(context, EasemobRestUsage.TOURL_IM, tim, new GsonHttpResponseHandler(taskType, actionTag, GetUserObject.class, false).setCallIM(true));
	}

	/**
	 * Shortcut for getUser with bizType "1", bizId set to vshopId, imType "1", and no attribute or
	 * setting keys.
	 */
	public static void getVShoperUser(final Context context, int taskType, String actionTag,String vshopId){
		getUser(context, taskType, actionTag,"1",vshopId,"1",null,null);
	}
	/**
	 * 批发市场供应商信息
	 * @param context
	 * @param taskType
	 * @param actionTag
	 * @param aid
	 */
	public static void getWPSupplierUser(final Context context,int taskType, String actionTag,String aid){
		// Same body shape as getUser, with bizType "4", bizId aid and imType "1". It is relayed to
		// the supplier customer-service path instead of REGISTER_GET_USER, and the reply is still
		// parsed as GetUserObject.
		GetUserObject guo = new GetUserObject();
		guo.setBizType("4");
		guo.setBizId(aid);
		guo.setImType("1");
		guo.setAttrKeys(null);
		guo.setSettingKeys(null);

		TourlIM tim = new TourlIM();
		tim.setTourl(REGISTER_GET_SUPPLERCUS_SERVICE_RELATIVE_URL);
		Gson gSon = new Gson();
		tim.setData(gSon.toJson(guo));
		executeRequest(context, EasemobRestUsage.TOURL_IM, tim, new GsonHttpResponseHandler(taskType, actionTag, GetUserObject.class, false).setCallIM(true));
	}

	/**
	 * 检测cs的状态
	 * 判断是否该跳客服系统
	 * @param context
	 * @param taskType
	 * @param actionTag
	 */
	public static void getCusServiceStatus(final Context context,int taskType, String actionTag){
		// Identifies the caller by mobile and shop_id from GlobalHolder's user. That user object
		// is dereferenced directly, so it has to exist when this runs. The status reply comes back
		// through TOURL_NEW_PORT_IM and is parsed as CusServiceResponse.
		CusServiceParam csp = new CusServiceParam();
		csp.setMobile(GlobalHolder.getHolder().getUser().mobile);
		csp.setBizId(GlobalHolder.getHolder().getUser().shop_id);
		csp.setImType("1");
		csp.setBizType("1");
		csp.setClientType("1");//1.卖家2.买家

		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_GET_CUS_SERVICE_STATUS_RELATIVE_URL);
		Gson gSon = new Gson();
		tim.setData(gSon.toJson(csp));
		executeRequest(context, EasemobRestUsage.TOURL_NEW_PORT_IM, tim, new GsonHttpResponseHandler(taskType, actionTag, CusServiceResponse.class, false).setCallIM(true));
	}
	/**
	 * Sends only the service id and client type. The handler is built here with a null first
	 * argument and a String reply, with UI refresh and the loading display turned off, so no
	 * result callback goes back to the caller.
	 */
	public  static void offLineServiceSync(final Context context,String id){
		CusServiceParam csp = new CusServiceParam();
		csp.setCusServiceId(id);
		csp.setClientType("1");//1.卖家2.买家

		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_OFF_LINE_SERVICE_RELATIVE_URL);
		Gson gSon = new Gson();
		tim.setData(gSon.toJson(csp));
		executeRequestSync(context, EasemobRestUsage.TOURL_NEW_PORT_IM, tim, new GsonHttpResponseHandler(null, String.class).setCallIM(true).setIsCallSuperRefreshUI(false).setShowLoading(false));
	}

	/**
	 * Mixes two sources of identity: shop_id from GlobalHolder and the customer-service IMUC id
	 * from EasemobHolder. The merchant, goods and scene values come from the arguments. The reply
	 * is parsed as CusServiceResponse, like getCusServiceStatus.
	 */
	public static void requestCusService(final Context context,int taskType, String actionTag,String shareId,String goodId,String scenary){
		CusServiceParam csp = new CusServiceParam();
		csp.setBizType("1");
		csp.setBizId(GlobalHolder.getHolder().getUser().shop_id);
		csp.setImType("1");
		csp.setMerchantId(shareId);
		csp.setGoodId(goodId);
		csp.setScenary(scenary);//场景 1 客服发起 2 分享四件式
		csp.setCusImucId(EasemobHolder.getInstance().getImucUid());

		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_CUS_SERVICE_RELATIVE_URL);
		Gson gSon = new Gson();
		tim.setData(gSon.toJson(csp));
		executeRequest(context, EasemobRestUsage.TOURL_NEW_PORT_IM, tim, new GsonHttpResponseHandler(taskType, actionTag, CusServiceResponse.class, false).setCallIM(true));
	}

	/**
	 * This method and getLineQueueStatus call setCallIM(true) on the handler the caller passes in
	 * instead of building one. The caller therefore chooses the reply type and the callback.
	 */
	public static void getTransferStatus(final Context context,String id,String msg,GsonHttpResponseHandler handle){
		CusServiceParam csp = new CusServiceParam();
		csp.setCustomerTransferId(id);
		csp.setMsg(msg);

		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_GET_TRANSFER_STATUS_RELATIVE_URL);
		Gson gSon = new Gson();
		tim.setData(gSon.toJson(csp));
		executeRequest(context, EasemobRestUsage.TOURL_NEW_PORT_IM, tim, handle.setCallIM(true));
	}

	/**
	 * Polls a waiting buyer's queue by id, with an accompanying message, through the same
	 * TOURL_NEW_PORT_IM relay as the other cus-api calls.
	 */
	public static void getLineQueueStatus(final Context context,String linequeueid,String msg,GsonHttpResponseHandler handle){
		CusServiceParam csp = new CusServiceParam();
		csp.setLineQueueId(linequeueid);
		csp.setMsg(msg);

		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_GET_LINE_QUEUE_STATUS_RELATIVE_URL);
		Gson gSon = new Gson();
		tim.setData(gSon.toJson(csp));
		executeRequest(context, EasemobRestUsage.TOURL_NEW_PORT_IM, tim, handle.setCallIM(true));
	}
	/**
	 * The service, merchant (getAid) and sub-merchant ids are all read from EasemobHolder at call
	 * time. Each heartbeat therefore carries whatever the holder returns at that moment, and no
	 * arguments beyond the handler are taken.
	 */
	public static void cusServiceHeartBeatSync(final Context context,GsonHttpResponseHandler handler){
		CusServiceParam csp = new CusServiceParam();
		csp.setCusServiceId(EasemobHolder.getInstance().getCusServiceId());
		csp.setMerchantId(EasemobHolder.getInstance().getAid());
		csp.setSubMerchantId(EasemobHolder.getInstance().getSubMerchantId());
		csp.setClientType("1");

		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_CUS_SERVICE_HEART_BEAT_RELATIVE_URL);
		Gson gSon = new Gson();
		tim.setData(gSon.toJson(csp));
		executeRequestSync(context, EasemobRestUsage.TOURL_NEW_PORT_IM, tim, handler);
	}
	/**
	 * Sends only the session id. Every other CusServiceParam field is left as the new object has
	 * it.
	 */
	public static void endServiceSessionSync(final Context context,String id,GsonHttpResponseHandler handler){
		CusServiceParam csp = new CusServiceParam();
		csp.setServiceSessionId(id);
		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_END_SERVICE_SESSION_RELATIVE_URL);
		Gson gSon = new Gson();
		tim.setData(gSon.toJson(csp));
		executeRequestSync(context, EasemobRestUsage.TOURL_NEW_PORT_IM, tim, handler);
	}
	/**
	 * Sends only the customer transfer id, the same field getTransferStatus uses, to confirm that
	 * transfer.
	 */
	public  static void cusTransferConfirmSync(final Context context,String id,GsonHttpResponseHandler handler){
		CusServiceParam csp = new CusServiceParam();
		csp.setCustomerTransferId(id);
		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_CUS_TRANSFER_CONFIRM_RELATIVE_URL);
		Gson gSon = new Gson();
		tim.setData(gSon.toJson(csp));
		executeRequestSync(context, EasemobRestUsage.TOURL_NEW_PORT_IM, tim, handler);
	}
	/**
	 * Wraps the single imucId in a one-element ArrayList for the batch imucIds field, and adds the
	 * current user's IMUC id as fromImucId.
	 */
	public static void getCusSerAndSupplySync(final Context context,String imucId,GsonHttpResponseHandler handler){
		List<String> imucUids = new ArrayList<>();
		imucUids.add(imucId);
		CusServiceParam csp = new CusServiceParam();
		csp.setImucIds(imucUids);
		csp.setFromImucId(EasemobHolder.getInstance().getImucUid());
		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_GET_CUSSER_AND_SUPPLY_RELATIVE_URL);
		Gson gSon = new Gson();
		tim.setData(gSon.toJson(csp));
		executeRequestSync(context, EasemobRestUsage.TOURL_NEW_PORT_IM, tim, handler);
	}
	/**
	 * Limits the returned attributes to nickName and imgUrl for one user, asked on behalf of
	 * fromImucId. The request goes through executeRequestSync with the caller's handler.
	 */
	public static void getSingleUserInfoSync(final Context context,String imucId,String fromImucId,GsonHttpResponseHandler handler){
		GetUserObject guo = new GetUserObject();
		guo.setImucUid(imucId);
		guo.setFromImucUid(fromImucId);
		List<String> attrKeys = new ArrayList<>();
		attrKeys.add("nickName");
		attrKeys.add("imgUrl");
		guo.setAttrKeys(attrKeys);

		TourlIM tim = new TourlIM();
		tim.setTourl(GET_USER_INFO_SINGLE);
		Gson gSon = new Gson();
		tim.setData(gSon.toJson(guo));
		executeRequestSync(context, EasemobRestUsage.TOURL_IM, tim, handler);
	}

	/**
	 * Asynchronous counterpart of getSingleUserInfoSync, with no fromImucUid. Its handler parses
	 * GetUserObject and has the loading display turned off.
	 */
	public static void getSingleUserInfo(final Context context,int taskType, String actionTag,String imucId){
		GetUserObject guo = new GetUserObject();
		guo.setImucUid(imucId);
		List<String> attrKeys = new ArrayList<>();
		attrKeys.add("nickName");
		attrKeys.add("imgUrl");
		guo.setAttrKeys(attrKeys);

		TourlIM tim = new TourlIM();
		tim.setTourl(GET_USER_INFO_SINGLE);
		Gson gSon = new Gson();
		tim.setData(gSon.toJson(guo));
		executeRequest(context, EasemobRestUsage.TOURL_IM, tim, new GsonHttpResponseHandler(taskType, actionTag, GetUserObject.class).setCallIM(true).setShowLoading(false));
	}

	/**
	 * Sets attrKeys to null instead of the nickName/imgUrl pair. With Gson's default settings the
	 * attrKeys field is then absent from the JSON, rather than restricted to those two keys.
	 */
	public static void getSingleUserAllInfo(final Context context,int taskType, String actionTag,String imucId){
		GetUserObject guo = new GetUserObject();
		guo.setImucUid(imucId);
		guo.setAttrKeys(null);

		TourlIM tim = new TourlIM();
		tim.setTourl(GET_USER_INFO_SINGLE);
		Gson gSon = new Gson();
		tim.setData(gSon.toJson(guo));
		executeRequest(context, EasemobRestUsage.TOURL_IM, tim, new GsonHttpResponseHandler(taskType, actionTag, GetUserObject.class).setCallIM(true).setShowLoading(false));
	}

	/**
	 * Batch form of the nickName/imgUrl lookup for many ids. It is sent to GET_USER_INFOS through
	 * postSync rather than executeRequestSync.
	 */
	public  static void getMutilUserInfoSync(final Context context,List<String> imucUids,String fromImucId,GsonHttpResponseHandler handler){
		GetUserObject guo = new GetUserObject();
		guo.setImucUids(imucUids);
		guo.setFromImucUid(fromImucId);
		List<String> attrKeys = new ArrayList<>();
		attrKeys.add("nickName");
		attrKeys.add("imgUrl");
		guo.setAttrKeys(attrKeys);

		TourlIM tim = new TourlIM();
		tim.setTourl(GET_USER_INFOS);
		Gson gSon = new Gson();
		tim.setData(gSon.toJson(guo));
		postSync(context,EasemobRestUsage.TOURL_IM,tim,handler);
	}

	public static void quiteMutilLineQueueSync(final Context context,List<String> lineQueueIds){
		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_QUITE_LINEQUEUE_RELATIVE_URL);
		Gson gSon = new Gson();
		// The envelope's data is the JSON array of queue ids itself, not an object wrapping it.
		// For ids "a" and "b" the data string is ["a","b"].
		tim.setData(gSon.toJson(lineQueueIds));
		// The handler is built here with refresh and loading turned off, so the caller gets no
		// result.
		executeRequestSync(context, EasemobRestUsage.TOURL_NEW_PORT_IM, tim, new GsonHttpResponseHandler(null, String.class).setIsCallSuperRefreshUI(false).setShowLoading(false).setCallIM(true));
	}

	public static  void quiteSingleLineQueueSync(final Context context, String id){
		// Skips the request entirely when Util.isEmpty reports the id empty. Otherwise
		// Arrays.asList gives a fixed-size one-element list, which the batch method only
		// serializes and never modifies.
		if(!Util.isEmpty(id)){
			List<String> ids = Arrays.asList(id);
			quiteMutilLineQueueSync(context, ids);
		}
	}

	public static void addTempChat(final Context context,int taskType, String actionTag,String requestImucUid,String responseImucUid,String relationType){
		// Registers a temporary chat between the requesting and responding IMUC ids with the given
		// relation type. The reply is parsed as GetUserObject.
		AddTempChatObject tempChat = new AddTempChatObject();
		tempChat.setRequestImucUid(requestImucUid);
		tempChat.setResponseImucUid(responseImucUid);
		tempChat.setRelationType(relationType);
		TourlIM tim = new TourlIM();
		tim.setTourl(ADD_TEMP_CHAT);
		tim.setData(new Gson().toJson(tempChat));
		executeRequest(context, EasemobRestUsage.TOURL_IM, tim, new GsonHttpResponseHandler(taskType, actionTag, GetUserObject.class, false).setCallIM(true));
	}

	/**
	 * 环信上传图片
	 * @param context
	 * @param taskType
	 * @param actionTag
	 * @param msg
	 */
	public static boolean easeIMUploadImg(final Context context,int taskType, String actionTag, EaseMessageObject msg){
		// Returns false without sending anything when the image path is empty or no file exists at
		// it. true only says the upload was passed to execute, since the method returns right
		// after that call.
		if(!Util.isEmpty(msg.getImage_uri())){
			File file = new File(msg.getImage_uri());
			if (file.exists()){
				List<File> files = new ArrayList<File>();
				HashMap<String, String> params = new HashMap<String, String>();
				try {
					files.add(file);
					// The upload form sends the message's user id as imucUid next to the file
					// part.
					params.put("imucUid",msg.getUser_id());
				} catch (Exception e) {
					L.v("uploadMultiImg ==> " + file.getAbsolutePath() + " not found");
					e.printStackTrace();
					return false;
				}
				// setTargetObj(msg) hands the originating message to the handler along with the
				// EaseMessageImage reply, and loading is turned off.
				execute(context,UPLOAD_TOURL,"file", files, params, new GsonHttpResponseHandler(taskType, actionTag, EaseMessageImage.class)
						.setTargetObj(msg).setShowLoading(false).setCallIM(true));
				return true;
			}
		}
		return false;
	}
	/**
	 * 环信上传语音
	 * @param context
	 * @param taskType
	 * @param actionTag
	 * @param msg
	 */
	public static boolean easeIMUploadVoice(final Context context,int taskType, String actionTag, EaseMessageObject msg){
		// Same flow as easeIMUploadImg, but reads getVoice_path. Its reply is also parsed as
		// EaseMessageImage, and it also returns false when the path is empty or the file is
		// absent.
		if(!Util.isEmpty(msg.getVoice_path())){
			File file = new File(msg.getVoice_path());
			if (file.exists()){
				List<File> files = new ArrayList<File>();
				HashMap<String, String> params = new HashMap<String, String>();
				try {
					files.add(file);
					params.put("imucUid",msg.getUser_id());
				} catch (Exception e) {
					L.v("easeIMUploadVoice上传语音 ==> " + file.getAbsolutePath() + " not found");
					e.printStackTrace();
					return false;
				}
				execute(context,UPLOAD_TOURL,"file", files, params,
                        new GsonHttpResponseHandler(taskType, actionTag, EaseMessageImage.class)
						.setTargetObj(msg).setShowLoading(false).setCallIM(true));
				return true;
			}
		}
		return false;
	}

	/**
	 * Posts the caller's object directly to ADD_TEMP_CHAT with no envelope, unlike addTempChat,
	 * which relays through TOURL_IM.
	 */
	public static void add_temp_chat(final Context context, AddTempChatObject object,GsonHttpResponseHandler handler){
		post(context, ADD_TEMP_CHAT, object, handler);
	}

	public static void get_start_sentences(final Context context,int taskType, String actionTag,String imucUid){
		GetStartSentencesObject object = new GetStartSentencesObject();
		object.setImucUid(imucUid);
		TourlIM tim = new TourlIM();
		tim.setTourl(GET_START_SENTENCES_RELATIVE_URL);
		tim.setData(new Gson().toJson(object));
		// The handler gets a TypeToken list type because Gson cannot see generic arguments at
		// runtime. The anonymous TypeToken subclass keeps List<ResponseStartSentencesObj>, so a
		// JSON array reply can be parsed into that list.
		executeRequest(context, EasemobRestUsage.TOURL_IM, tim, new GsonHttpResponseHandler(taskType, actionTag, ResponseStartSentencesObj.class, new TypeToken<List<ResponseStartSentencesObj>>(){}.getType(), false).setCallIM(true));
	}

	public static void create_start_sentences(final Context context,int taskType, String actionTag,String imucUid,String content){
		// Sends the new opening line for imucUid. The reply is parsed as a list, the same way as
		// in get_start_sentences.
		CreateStartSentencesObject object = new CreateStartSentencesObject();
		object.setImucUid(imucUid);
		object.setContent(content);
		TourlIM tim = new TourlIM();
		tim.setTourl(CREATE_START_SENTENCES_RELATIVE_URL);
		tim.setData(new Gson().toJson(object));
		executeRequest(context, EasemobRestUsage.TOURL_IM, tim, new GsonHttpResponseHandler(taskType, actionTag, ResponseStartSentencesObj.class, new TypeToken<List<ResponseStartSentencesObj>>(){}.getType(), false).setCallIM(true));

	}

	public static void update_start_sentences(final Context context,int taskType, String actionTag,String id,String imucUid,String sentence){
		// Targets the opening line by id. Unlike create, the reply is parsed only as a String.
		UpdateStartSentencesObject object = new UpdateStartSentencesObject();
		object.setId(id);
		object.setImucUid(imucUid);
		object.setContent(sentence);
		TourlIM tim = new TourlIM();
		tim.setTourl(UPDATE_START_SENTENCES_RELATIVE_URL);
		tim.setData(new Gson().toJson(object));
		executeRequest(context, EasemobRestUsage.TOURL_IM, tim, new GsonHttpResponseHandler(taskType, actionTag, String.class, false).setCallIM(true));
	}

    public static void get_frequent_sentences(final Context context, int taskType, String actionTag, String imucUid) {
        // Reuses GetStartSentencesObject because only imucUid is needed. The list type given to
        // the handler is List<FrequentSentencesObject>, and loading is turned off.
        GetStartSentencesObject object = new GetStartSentencesObject();
        object.setImucUid(imucUid);
        TourlIM tim = new TourlIM();
        tim.setTourl(GET_FREQUENT_SENTENCES_RELATIVE_URL);
        tim.setData(new Gson().toJson(object));
        executeRequest(context, EasemobRestUsage.TOURL_IM, tim, new GsonHttpResponseHandler(taskType, actionTag, ResponseStartSentencesObj.class, new TypeToken<List<FrequentSentencesObject>>() {
        }.getType(), false).setCallIM(true).setShowLoading(false));
	}

    public static void batch_frequent_sentences(final Context context, int taskType, String actionTag, String imucUid, List<String> removeList, List<String> dataList) {
        BatchFrequentSentencesObject object = new BatchFrequentSentencesObject();
        object.setImucUid(imucUid);
        // removeList fills deletesId and dataList fills sortId, so one request carries both the
        // ids to delete and the ordered id list.
        object.setDeletesId(removeList);
        object.setSortId(dataList);
        TourlIM tim = new TourlIM();
        tim.setTourl(BATCH_FREQUENT_SENTENCES_RELATIVE_URL);
        tim.setData(new Gson().toJson(object));
        executeRequest(context, EasemobRestUsage.TOURL_IM, tim, new GsonHttpResponseHandler(taskType, actionTag, String.class, false).setCallIM(true));
    }


    public static void create_frequent_sentences(final Context context, int taskType, String actionTag, String imucUid, String content, String orderNum, String updateTime) {
		// orderNum and updateTime are sent as the strings given. The reply is parsed as a list of
		// FrequentSentencesObject.
		CreateFrequentSentencesObject object = new CreateFrequentSentencesObject();
        object.setImucUid(imucUid);
        object.setContent(content);
        object.setOrderNum(orderNum);
        object.setUpdateTime(updateTime);
		TourlIM tim = new TourlIM();
        tim.setTourl(CREATE_FREQUENT_SENTENCES_RELATIVE_URL);
        tim.setData(new Gson().toJson(object));
        executeRequest(context, EasemobRestUsage.TOURL_IM, tim, new GsonHttpResponseHandler(taskType, actionTag, FrequentSentencesObject.class, new TypeToken<List<FrequentSentencesObject>>() {
            }.getType(),
                            false).
                            setCallIM(true));
	}

    /**
     * Serializes the caller's FrequentSentencesObject whole, so every non-null field it holds is
     * sent, including its id.
     */
    public static void update_frequent_sentences(final Context context, int taskType, String actionTag, FrequentSentencesObject object) {
        TourlIM tim = new TourlIM();
        tim.setTourl(UPDATE_FREQUENT_SENTENCES_RELATIVE_URL);
        tim.setData(new Gson().toJson(object));
        executeRequest(context, EasemobRestUsage.TOURL_IM, tim, new GsonHttpResponseHandler(taskType, actionTag, String.class, false).setCallIM(true));
	}

	/**
	 * 创建群聊
	 * @param context
	 * @param taskType
	 * @param actionTag
	 * @param groupName
	 */
	public static void  createGroup( final Context context,int taskType, String actionTag,String groupName,String description,List<String> imucUidList,Integer groupType) {
		// Every group created here gets the same fixed settings: members may invite, no approval,
		// public, and a maximum of 500 members. Only the name, description and groupType vary
		// between calls.
		ChatGroupAttrMap chatGroupAttrMap = new ChatGroupAttrMap();
		chatGroupAttrMap.setGroupname(groupName);
		chatGroupAttrMap.setGroupDescription(description);
		chatGroupAttrMap.setAllowinvites(true);
		chatGroupAttrMap.setApproval(false);
		chatGroupAttrMap.setIsPublic(true);
		chatGroupAttrMap.setMaxusers(500);
		chatGroupAttrMap.setGroupType(groupType);

		// imucUidList becomes the member id list. submitId is the current user's IMUC id from
		// EasemobHolder, and the reply is parsed as ChatGroup.
		ChatGroupParam cgp = new ChatGroupParam();
		cgp.setImucIds(imucUidList);
		cgp.setAttrMap(chatGroupAttrMap);
		cgp.setSubmitId(EasemobHolder.getInstance().getImucUid());
		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_CREATE_GROUP_RELATIVE_URL);
		tim.setData(new Gson().toJson(cgp));
		executeRequest(context, EasemobRestUsage.TOURL_IM, tim, new GsonHttpResponseHandler(taskType, actionTag, ChatGroup.class, false).setCallIM(true));
	}

	public static void  listMembersByGroupId( final Context context,int taskType, String actionTag,String groupId) {
		ChatGroupParam cgp = new ChatGroupParam();
		cgp.setGroupId(groupId);
		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_LIST_MEMBERS_GROUP_RELATIVE_URL);
		tim.setData(new Gson().toJson(cgp));
		// The handler is given only a List<String> type, so the reply is parsed as a list of
		// strings.
		executeRequest(context, EasemobRestUsage.TOURL_IM, tim, new GsonHttpResponseHandler(taskType, actionTag, new TypeToken<List<String>>(){}.getType(), false).setCallIM(true));
	}

	public static void listUserGroupSync(final Context context,String imucId,String pageNum,String pageSize,GsonHttpResponseHandler handler){
		// pageNum and pageSize are sent as strings exactly as passed. The caller's handler
		// receives the page.
		ChatGroupParam cgp = new ChatGroupParam();
		cgp.setImucUid(imucId);
		cgp.setPageNum(pageNum);
		cgp.setPageSize(pageSize);
		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_LIST_USER_GROUP_RELATIVE_URL);
		tim.setData(new Gson().toJson(cgp));
		executeRequestSync(context,EasemobRestUsage.TOURL_IM,tim,handler);
	}

	public static void getGroupSync(final Context context,String groupId,String esmobId,boolean isIgnoreUserDetail,GsonHttpResponseHandler handler){
		ChatGroupParam cgp = new ChatGroupParam();
		cgp.setGroupId(groupId);
		cgp.setEsmobId(esmobId);
		cgp.setSubmitId(EasemobHolder.getInstance().getImucUid());
		// ignoreUserDetail is set to "true" only when the flag is true. When the flag is false the
		// setter is never called, so the field keeps whatever the new object holds instead of
		// being set to "false".
		if(isIgnoreUserDetail){
			cgp.setIgnoreUserDetail("true");
		}
		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_GET_GROUP_RELATIVE_URL);
		tim.setData(new Gson().toJson(cgp));
		executeRequestSync(context,EasemobRestUsage.TOURL_IM,tim,handler);

	}

	public static void getGroupIncrementsSync(final Context context,String groupId,String esmobId,String lastUpdateTimeStamp,GsonHttpResponseHandler handler){
		ChatGroupParam cgp = new ChatGroupParam();
		cgp.setGroupId(groupId);
		cgp.setEsmobId(esmobId);
		cgp.setSubmitId(EasemobHolder.getInstance().getImucUid());
		// Same ids as getGroupSync plus lastUpdateTimeStamp, passed through as a string, for the
		// increments path.
		cgp.setLastUpdateTimeStamp(lastUpdateTimeStamp);
		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_GET_GROUP_INCREMENTS_RELATIVE_URL);
		tim.setData(new Gson().toJson(cgp));
		executeRequestSync(context,EasemobRestUsage.TOURL_IM,tim,handler);
	}

	public static void  getContactUserDetail( final Context context,int taskType, String actionTag,String targetImucUid,String targetShopId) {
		ChatGroupParam cgp = new ChatGroupParam();
		TourlIM tim = new TourlIM();
		// The target decides the path. A non-null targetImucUid wins and uses
		// GET_CONTACT_USER_DETAIL with the current IMUC id. Otherwise a non-null targetShopId uses
		// GET_USER_DETAIL with GlobalHolder's shop_id. When both are null, tourl is never set but
		// the request is still sent.
		if(targetImucUid != null){
			cgp.setTargetImucUid(targetImucUid);
			cgp.setSubmitId(EasemobHolder.getInstance().getImucUid());
			tim.setTourl(GET_CONTACT_USER_DETAIL);
		}else if(targetShopId != null){
			cgp.setSubmitShopId(GlobalHolder.getHolder().getUser().shop_id);
			cgp.setTargetShopId(targetShopId);
			tim.setTourl(EasemobRestUsage.GET_USER_DETAIL);
		}
		tim.setData(new Gson().toJson(cgp));
		executeRequest(context, EasemobRestUsage.TOURL_IM, tim, new GsonHttpResponseHandler(taskType, actionTag, ContactsObjectV3.class, false).setCallIM(true));
	}

	public static void addFriend(final Context context, int taskType, String actionTag, String imucId, String msg) {
		// Friend request by IMUC id with relation type "0". The current user from EasemobHolder is
		// the submitter, and the reply is parsed as ContactsObjectV3.
		AddFriendParam afp = new AddFriendParam();
		afp.setTargetImucUid(imucId);
        afp.setSubmitId(EasemobHolder.getInstance().getImucUid());
		afp.setMsg(msg);
        afp.setRelationType("0");
		TourlIM tim = new TourlIM();
		tim.setTourl(ADD_FRIEND_URL);
		tim.setData(new Gson().toJson(afp));
		executeRequest(context, EasemobRestUsage.TOURL_IM, tim, new GsonHttpResponseHandler(taskType, actionTag, ContactsObjectV3.class, false).setCallIM(true));
	}

	public static void addFriendWithShopId(final Context context, int taskType, String actionTag, String shopId, String msg) {
		// Shop-id variant of addFriend: both sides are named by shop id, with the submitter's id
		// taken from GlobalHolder's user. It uses the same relation type "0".
		AddFriendParam afp = new AddFriendParam();
		afp.setTargetShopId(shopId);
		afp.setSubmitShopId(GlobalHolder.getHolder().getUser().shop_id);
		afp.setMsg(msg);
		afp.setRelationType("0");
		TourlIM tim = new TourlIM();
		tim.setTourl(ADD_FRIEND_WITH_SHOP_ID_URL);
		tim.setData(new Gson().toJson(afp));
		executeRequest(context, EasemobRestUsage.TOURL_IM, tim, new GsonHttpResponseHandler(taskType, actionTag, ContactsObjectV3.class, false).setCallIM(true));
	}

	public static void deleteFriend(final Context context, int taskType, String actionTag,String targetImucUid,String relationType){
		// Asynchronous delete with a String reply. deleteFriendSync below sends the same body, but
		// with the caller's handler.
		ChatGroupParam cgp = new ChatGroupParam();
		cgp.setTargetImucUid(targetImucUid);
		cgp.setSubmitId(EasemobHolder.getInstance().getImucUid());
        cgp.setRelationType(relationType);
		TourlIM tim = new TourlIM();
		tim.setTourl(DELETE_FRIEND);
		tim.setData(new Gson().toJson(cgp));
		executeRequest(context, EasemobRestUsage.TOURL_IM, tim, new GsonHttpResponseHandler(taskType, actionTag, String.class, false).setCallIM(true));
	}

	public static void deleteFriendSync(final Context context,String targetImucUid,String relationType, GsonHttpResponseHandler handler){
		ChatGroupParam cgp = new ChatGroupParam();
		cgp.setTargetImucUid(targetImucUid);
		cgp.setSubmitId(EasemobHolder.getInstance().getImucUid());
		cgp.setRelationType(relationType);
		TourlIM tim = new TourlIM();
		tim.setTourl(DELETE_FRIEND);
		tim.setData(new Gson().toJson(cgp));
		executeRequestSync(context, EasemobRestUsage.TOURL_IM, tim, handler);
	}

    public static void setBlackList(final Context context, int taskType, String actionTag, String targetImucUid, String isBlack){
        // isBlack is sent as the string given. The reply is parsed as ContactsObjectV3, like the
        // add and remark calls.
        ChatGroupParam cgp = new ChatGroupParam();
        cgp.setTargetImucUid(targetImucUid);
        cgp.setSubmitId(EasemobHolder.getInstance().getImucUid());
        cgp.setIsBlack(isBlack);
        TourlIM tim = new TourlIM();
        tim.setTourl(SET_BLACK_LIST);
        tim.setData(new Gson().toJson(cgp));
        executeRequest(context, EasemobRestUsage.TOURL_IM, tim, new GsonHttpResponseHandler(taskType, actionTag, ContactsObjectV3.class, false).setCallIM(true));
    }

	public static void checkRelationship(final Context context, int taskType, String actionTag,String masterShopId) {
		// Posts MasterRelationshipGet straight to CHECK_RELATIONSHIP, with no envelope and no
		// setCallIM. The reply is parsed as a list of plain Objects.
		MasterRelationshipGet mrg = new MasterRelationshipGet();
		mrg.setMaster_shop_id(masterShopId);
		executeRequest(context, CHECK_RELATIONSHIP, mrg, new GsonHttpResponseHandler(taskType, actionTag, new TypeToken<ArrayList<Object>>(){}.getType(), false));
	}

	public static void cancelRelationship(final Context context, int taskType, String actionTag,String masterShopId) {
		// Same direct shape as checkRelationship, for CANCEL_RELATIONSHIP. cancelRelationShipSync
		// sends the same body with the caller's handler.
		MasterRelationshipGet mrg = new MasterRelationshipGet();
		mrg.setMaster_shop_id(masterShopId);
		executeRequest(context, CANCEL_RELATIONSHIP, mrg, new GsonHttpResponseHandler(taskType, actionTag, new TypeToken<ArrayList<Object>>(){}.getType(), false));
	}

	public static void cancelRelationShipSync(final Context context,String masterShopId,GsonHttpResponseHandler handler) {
		MasterRelationshipGet mrg = new MasterRelationshipGet();
		mrg.setMaster_shop_id(masterShopId);
		executeRequestSync(context, CANCEL_RELATIONSHIP, mrg, handler);
	}

	public static void  addFriendRemark( final Context context,int taskType, String actionTag,String targetImucUid,String remark,String relationType) {
		// The remark and relation type travel with the target id, and the current user is the
		// submitter. This form parses ContactsObjectV3, while addFriendRemarkSync leaves parsing
		// to the caller's handler.
		ChatGroupParam cgp = new ChatGroupParam();
		cgp.setTargetImucUid(targetImucUid);
		cgp.setSubmitId(EasemobHolder.getInstance().getImucUid());
		cgp.setRemark(remark);
        cgp.setRelationType(relationType);
		TourlIM tim = new TourlIM();
		tim.setTourl(ADD_FRIEND_REMARK);
		tim.setData(new Gson().toJson(cgp));
		executeRequest(context, EasemobRestUsage.TOURL_IM, tim, new GsonHttpResponseHandler(taskType, actionTag, ContactsObjectV3.class, false).setCallIM(true));
	}

	public static void addFriendRemarkSync(final Context context,String targetImucUid, String remark, String relationType, GsonHttpResponseHandler handler) {
		ChatGroupParam cgp = new ChatGroupParam();
		cgp.setTargetImucUid(targetImucUid);
		cgp.setSubmitId(EasemobHolder.getInstance().getImucUid());
		cgp.setRemark(remark);
		cgp.setRelationType(relationType);
		TourlIM tim = new TourlIM();
		tim.setTourl(ADD_FRIEND_REMARK);
		tim.setData(new Gson().toJson(cgp));
		executeRequestSync(context, EasemobRestUsage.TOURL_IM, tim, handler);
	}

	public static void inviteUsersToGroupSync(final Context context,String groupId,String type,List<String> imucIds,GsonHttpResponseHandler handler){
		// Batch invite: the current user is the submitter, imucIds are sent as the id list, and
		// type is passed through unchanged.
		ChatGroupParam cgp = new ChatGroupParam();
		cgp.setGroupId(groupId);
		cgp.setImucIds(imucIds);
		cgp.setSubmitId(EasemobHolder.getInstance().getImucUid());
		cgp.setType(type);
		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_INVITE_USERS_TO_GROUP_RELATIVE_URL);
		tim.setData(new Gson().toJson(cgp));
		executeRequestSync(context,EasemobRestUsage.TOURL_IM,tim,handler);
	}

	public static void inviteUserToGroupSync(final Context context,String groupId,String inviteId,String type,GsonHttpResponseHandler handler){
		// Unlike inviteUsersToGroupSync, this puts the current user's IMUC id in imucId and the
		// given inviteId in submitId.
		ChatGroupParam cgp = new ChatGroupParam();
		cgp.setGroupId(groupId);
		cgp.setImucId(EasemobHolder.getInstance().getImucUid());
		cgp.setSubmitId(inviteId);
		cgp.setType(type);
		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_INVITE_USER_TO_GROUP_RELATIVE_URL);
		tim.setData(new Gson().toJson(cgp));
		executeRequestSync(context,EasemobRestUsage.TOURL_IM,tim,handler);
	}

	public static void delUsersFromGroupSync(final Context context,String groupId,String adminUid,List<String> imucIds,GsonHttpResponseHandler handler){
		// The admin id comes from the caller rather than from EasemobHolder, and imucIds go into
		// the imucUids field.
		ChatGroupParam cgp = new ChatGroupParam();
		cgp.setGroupId(groupId);
		cgp.setAdminUid(adminUid);
		cgp.setImucUids(imucIds);
		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_DELETE_USER_FROM_GROUP_RELATIVE_URL);
		tim.setData(new Gson().toJson(cgp));
		executeRequestSync(context,EasemobRestUsage.TOURL_IM,tim,handler);
	}

	public static void updateUserMsgAlertSync(final Context context,String groupId,String imucUid,boolean isMsgNotDis,GsonHttpResponseHandler handler){
		ChatGroupParam cgp = new ChatGroupParam();
		cgp.setGroupId(groupId);
		cgp.setImucUid(imucUid);
		// Boolean.toString turns the flag into "true" or "false" for the alertMessage field.
		cgp.setAlertMessage(Boolean.toString(isMsgNotDis));
		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_UPDATE_USER_MSG_ALERT_RELATIVE_URL);
		tim.setData(new Gson().toJson(cgp));
		executeRequestSync(context,EasemobRestUsage.TOURL_IM,tim,handler);
	}


	public static void updateGroupNameSync(final Context context,String groupId,String groupName,GsonHttpResponseHandler handler){
		// Shares the updateGroup path with updateForbiInviteSync and updateAnnouncementSync. Each
		// builds a fresh ChatGroupAttrMap and sets only its own fields, here just the name.
		ChatGroupAttrMap map = new ChatGroupAttrMap();
		map.setGroupname(groupName);
		ChatGroupParam cgp = new ChatGroupParam();
		cgp.setGroupId(groupId);
		cgp.setSubmitId(EasemobHolder.getInstance().getImucUid());
		cgp.setAttrMap(map);
		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_UPDATE_GROUP_ALERT_RELATIVE_URL);
		tim.setData(new Gson().toJson(cgp));
		executeRequestSync(context, EasemobRestUsage.TOURL_IM, tim, handler);
	}
	public static void updateForbiInviteSync(final Context context,String groupId,Integer maxuser,boolean isAllowInvite,GsonHttpResponseHandler handler){
		// maxuser is an Integer, so a null value is left out of the JSON under Gson's defaults,
		// while allowinvites is always set from the boolean.
		ChatGroupAttrMap map = new ChatGroupAttrMap();
		map.setMaxusers(maxuser);
		map.setAllowinvites(isAllowInvite);
		ChatGroupParam cgp = new ChatGroupParam();
		cgp.setGroupId(groupId);
		cgp.setSubmitId(EasemobHolder.getInstance().getImucUid());
		cgp.setAttrMap(map);
		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_UPDATE_GROUP_ALERT_RELATIVE_URL);
		tim.setData(new Gson().toJson(cgp));
		executeRequestSync(context, EasemobRestUsage.TOURL_IM, tim, handler);
	}
	public static void updateAnnouncementSync(final Context context,String groupId,String announcement,GsonHttpResponseHandler handler){
		// The announcement goes into the groupDescription attribute, the same attribute
		// createGroup fills from its description argument.
		ChatGroupAttrMap map = new ChatGroupAttrMap();
		map.setGroupDescription(announcement);
		ChatGroupParam cgp = new ChatGroupParam();
		cgp.setGroupId(groupId);
		cgp.setSubmitId(EasemobHolder.getInstance().getImucUid());
		cgp.setAttrMap(map);
		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_UPDATE_GROUP_ALERT_RELATIVE_URL);
		tim.setData(new Gson().toJson(cgp));
		executeRequestSync(context, EasemobRestUsage.TOURL_IM, tim, handler);
	}

	public static void updateUserGroupNickSync(final Context context,String ownerId,String groupId,String newNickName,GsonHttpResponseHandler handler){
		// ownerId and the new name come from the caller, while submitId is always the current
		// user's IMUC id.
		ChatGroupParam cgp = new ChatGroupParam();
		cgp.setGroupId(groupId);
		cgp.setSubmitId(EasemobHolder.getInstance().getImucUid());
		cgp.setOwnerId(ownerId);
		cgp.setNewName(newNickName);
		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_UPDATE_USER_NICK_RELATIVE_URL);
		tim.setData(new Gson().toJson(cgp));
		executeRequestSync(context,EasemobRestUsage.TOURL_IM,tim,handler);
	}

	public static void getGroupQrcodeBaseUrl(final Context context,int taskType,String groupId,String actionTag){
		// Note the parameter order: groupId comes before actionTag here. The ToNewUrlParam is
		// posted directly, with urlType 2, channel "qrcode", the current IMUC id as ivid, groupId
		// as qid and isShortUrl "0". The reply is a String.
		ToNewUrlParam cgp = new ToNewUrlParam();
		cgp.setUrlType(2);
		cgp.setChannelInfo("qrcode");
		cgp.setIvid(EasemobHolder.getInstance().getImucUid());
		cgp.setQid(groupId);
		cgp.setIsShortUrl("0");

		executeRequest(context, REQUEST_GROUP_QORDE_BASE_URL, cgp, new GsonHttpResponseHandler(taskType, actionTag, String.class, false));
	}

	public static void getPersonalQrcodeBaseUrl(final Context context,int taskType,String actionTag,String channelInfo,String ivId,String qrcodeContent) {
		ToNewUrlParam cgp = new ToNewUrlParam();
		// urlType 1, with ivid taken from the argument instead of EasemobHolder, and no setCallIM
		// on the handler.
		cgp.setUrlType(1);
		cgp.setChannelInfo(channelInfo);
		cgp.setIvid(ivId);
		// phone is set only when qrcodeContent is non-empty. For example, an empty string leaves
		// phone unset.
		if (!TextUtils.isEmpty(qrcodeContent)) {
			cgp.setPhone(qrcodeContent);
		}
		// A channelInfo of "1" gives isShortUrl "1". Any other value, null included, gives "0",
		// because "1".equals(null) is false.
		if ("1".equals(channelInfo)) {
			cgp.setIsShortUrl("1");
		} else {
			cgp.setIsShortUrl("0");
		}

		executeRequest(context, REQUEST_GROUP_QORDE_BASE_URL, cgp, new GsonHttpResponseHandler(taskType, actionTag, String.class, false));
	}

	public static void quitGroupChatSync(final Context context,String groupId,GsonHttpResponseHandler handler){
		// Quits the group as the current user. Only groupId and submitId are sent.
		ChatGroupParam cgp = new ChatGroupParam();
		cgp.setGroupId(groupId);
		cgp.setSubmitId(EasemobHolder.getInstance().getImucUid());
		TourlIM tim = new TourlIM();
		tim.setTourl(REQUEST_QUIT_GROUP_CHAT_RELATIVE_URL);
		tim.setData(new Gson().toJson(cgp));
		executeRequestSync(context, EasemobRestUsage.TOURL_IM, tim, handler);
	}

	/**
	 * 1为vshop 2为批发平台
	 * @param context
	 * @param topicId
	 * @param groupType
	 */
    public static void businessTrainJoinGroupSync(final Context context,String topicId,int groupType,GsonHttpResponseHandler handler) {
        // Unlike the other group calls, the envelope data here is a ChatGroupAttrMap rather than a
        // ChatGroupParam. It carries topicId, the user's shop_id from GlobalHolder and groupType.
        ChatGroupAttrMap cm = new ChatGroupAttrMap();
        cm.setTopicId(topicId);
        cm.setRequestUserShopId(GlobalHolder.getHolder().getUser().shop_id);
        cm.setGroupType(groupType);
        TourlIM tim = new TourlIM();
        tim.setTourl(REQUEST_JOIN_GROUP_CHAT_RELATIVE_URL);
        tim.setData(new Gson().toJson(cm));
        executeRequestSync(context, EasemobRestUsage.TOURL_IM, tim, handler);
    }
}
