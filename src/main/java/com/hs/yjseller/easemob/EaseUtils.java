/*
 * Turns Easemob chat traffic into EaseMessageObject rows for the local message store, and builds
 * the JSON payloads that outgoing messages carry. Received messages enter through newMessage. It
 * cuts the body text down to a JSON object, picks a builder by the "type" key, and that builder
 * fills a new EaseMessageObject and saves it through EaseMessageOperation when isSave is true. The
 * generate* methods write the same keys that newMessage reads back. Command events for
 * customer-service transfer, friends and groups first update the contact, group, member and
 * conversation-list tables through the other *Operation classes, then record a tip message, mostly
 * via saveGroupCMDMsg. Most builders read the current user's wid from GlobalHolder, so they depend
 * on a current user being set.
 */
package com.hs.yjseller.easemob;

import com.easemob.chat.EMMessage;
import com.google.gson.GsonBuilder;
import com.hs.yjseller.database.operation.ChatGroupOperation;
import com.hs.yjseller.database.operation.ChatGroupUserRelationOperation;
import com.hs.yjseller.database.operation.ContactsOperation;
import com.hs.yjseller.database.operation.EaseMessageOperation;
import com.hs.yjseller.database.operation.RefreshMessageOperation;
import com.wellatra.indiana.entities.CMDGroupMessageObj;
import com.hs.yjseller.entities.CMDMessageObj;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.ChatGroupUser;
import com.hs.yjseller.entities.ContactsObjectV3;
import com.hs.yjseller.entities.CustomerService;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.entities.GetUserObject;
import com.hs.yjseller.entities.RefreshMessageObject;
import com.hs.yjseller.holders.EasemobHolder;
import com.hs.yjseller.holders.GlobalHolder;
import com.hs.yjseller.utils.DateParser;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Every member is static and the class keeps no state of its own; nearly every database step
 * builds a fresh operation object for the call.
 */
public class EaseUtils {
	/**
	 * Short form that passes a null status, so the stored status falls back to "1". The longer
	 * overload takes relation before msgTimeStamp, so the arguments are reordered on the way
	 * through.
	 */
	public static EaseMessageObject insertTxtMessage(String io_type, String toUserImucId, String fromUserImucId,
			String fromUserNickName, String msg_id, String txt,  long msgTimeStamp, boolean isSave, String relation) {
		return insertTxtMessage(io_type, toUserImucId, fromUserImucId, fromUserNickName, msg_id, txt, null, relation, msgTimeStamp, isSave);
	}

	/**
	 * Builds an outgoing link message without saving it: io_type "3", status "2", type "15", and
	 * the current time as timestamp. The caller decides whether and when to store it.
	 */
	public static EaseMessageObject getLinkMessage(String toChatUsername, String msg_id,
			String product_id, String product_icon, String product_title,
			String product_price, String product_link,String productType, String gId, String sellerUrl) {
		String uuid = GlobalHolder.getHolder().getUser().wid;
		EaseMessageObject objCurrent = new EaseMessageObject();
		objCurrent.setEase_msg_id(msg_id);
		objCurrent.setWid(uuid);
		objCurrent.setIo_type("3");
		objCurrent.setStatus("2");
		objCurrent.setUser_id(toChatUsername);
		objCurrent.setTimestamp(String.valueOf(System.currentTimeMillis()));
		objCurrent.setLink_icon(product_icon);
		objCurrent.setLink_title(product_title);
		objCurrent.setLink_url(product_link);
		objCurrent.setLink_price(product_price);
		objCurrent.setProduct_type(productType);
		// gid prefers gId and falls back to product_id; when both are empty, gid is never set on
		// the object.
		if(!Util.isEmpty(gId)){
			objCurrent.setGid(gId);
		}else if(!Util.isEmpty(product_id)){
			objCurrent.setGid(product_id);
		}
		objCurrent.setSeller_url(sellerUrl);
		objCurrent.setType("15");
		return objCurrent;
	}

	/**
	 * Builds an unsaved text message with no relation or sender fields. saveAddFriendAgreeCMDMsg
	 * uses it and then saves the object itself.
	 */
	public static EaseMessageObject getTxtEaseMessageObj(String io_type, String toChatUsername, String msg_id,
	                                                     String txt, String status, long msgTimeStamp){
		String uuid = GlobalHolder.getHolder().getUser().wid;
		EaseMessageObject objCurrent = new EaseMessageObject();
		objCurrent.setEase_msg_id(msg_id);
		objCurrent.setWid(uuid);
		objCurrent.setIo_type(io_type);
		// An empty or null status becomes "1". insertTxtMessage, savePersonalCardEaseMessage,
		// saveLocalExpressionMessage and saveIMShareEaseMessage apply the same default. The image,
		// voice, goods and refund builders store status exactly as passed.
		if (TextUtils.isEmpty(status)) {
			objCurrent.setStatus("1");
		} else {
			objCurrent.setStatus(status);
		}
		objCurrent.setUser_id(toChatUsername);
		// A timestamp of zero or less means "now": msgTimeStamp 0 stores
		// System.currentTimeMillis() as a string, while 1500 stores "1500".
		objCurrent.setTimestamp(String.valueOf(msgTimeStamp <= 0 ? System.currentTimeMillis() : msgTimeStamp));
		objCurrent.setTxt(txt);
		objCurrent.setType("11");
		return objCurrent;
	}

	/**
	 * Full text builder (type "11") with sender fields and filtered relation; it writes only when
	 * isSave is true. newMessage calls it for received "text" payloads with io_type "1" and status
	 * "2".
	 */
	public static EaseMessageObject insertTxtMessage(String io_type, String toUserImucId, String fromUserImucId,
			String fromUserNickName, String msg_id, String txt, String status, String relation, long msgTimeStamp, boolean isSave) {
		String uuid = GlobalHolder.getHolder().getUser().wid;
		EaseMessageObject objCurrent = new EaseMessageObject();
		objCurrent.setEase_msg_id(msg_id);
		objCurrent.setWid(uuid);
		objCurrent.setIo_type(io_type);
		if (TextUtils.isEmpty(status)) {
			objCurrent.setStatus("1");
		} else {
			objCurrent.setStatus(status);
		}
		objCurrent.setUser_id(toUserImucId);
		objCurrent.setTimestamp(String.valueOf(msgTimeStamp <= 0 ? System.currentTimeMillis() : msgTimeStamp));
		objCurrent.setTxt(txt);
		objCurrent.setType("11");
		// relation is passed through RefreshMessageObject.filterRelation before it is set; every
		// builder here that takes a relation argument does the same.
		objCurrent.setRelation(RefreshMessageObject.filterRelation(relation));
		objCurrent.setFromUserImucId(fromUserImucId);
		objCurrent.setFromUserNickName(fromUserNickName);
		// With isSave false nothing is written and the caller receives only the object.
		if (isSave) {
			// The local variable has the same name as its class, so the next line is an instance
			// call on this new object, not a static call.
			EaseMessageOperation EaseMessageOperation = new EaseMessageOperation();
			EaseMessageOperation.addOrUpdateObj(objCurrent);
		}
		return objCurrent;
	}

	/**
	 * Builds a personal-card message (type "19") from the card fields newMessage reads out of a
	 * "personalCard" payload. Status, timestamp, relation and save rules match insertTxtMessage.
	 * Any card field may be null when the payload lacked it.
	 */
	public static EaseMessageObject savePersonalCardEaseMessage(String io_type, String toUserImucId, String fromUserImucId,
															String fromUserNickName, String msg_id,
															String headerImg, String nickName, String shopId, String shopKey, String imucId,
															String status, String relation, long msgTimeStamp, boolean isSave) {
		String uuid = GlobalHolder.getHolder().getUser().wid;
		EaseMessageObject objCurrent = new EaseMessageObject();
		objCurrent.setEase_msg_id(msg_id);
		objCurrent.setWid(uuid);
		objCurrent.setIo_type(io_type);
		if (TextUtils.isEmpty(status)) {
			objCurrent.setStatus("1");
		} else {
			objCurrent.setStatus(status);
		}
		objCurrent.setUser_id(toUserImucId);
		objCurrent.setTimestamp(String.valueOf(msgTimeStamp <= 0 ? System.currentTimeMillis() : msgTimeStamp));
		objCurrent.setPersonalHeaderImg(headerImg);
		objCurrent.setPersonalNickName(nickName);
		objCurrent.setPersonalShopId(shopId);
        objCurrent.setPersonalShopKey(shopKey);
        objCurrent.setPersonalImucId(imucId);
		objCurrent.setType("19");
		objCurrent.setRelation(RefreshMessageObject.filterRelation(relation));
		objCurrent.setFromUserImucId(fromUserImucId);
		objCurrent.setFromUserNickName(fromUserNickName);
		if (isSave) {
			EaseMessageOperation EaseMessageOperation = new EaseMessageOperation();
			EaseMessageOperation.addOrUpdateObj(objCurrent);
		}
		return objCurrent;
	}

	/**
	 * Keeps the expression name in image_uri under type "21". newMessage supplies it from the
	 * "name" key and passes null when that key is missing.
	 */
	public static EaseMessageObject saveLocalExpressionMessage(String io_type, String toUserImucId, String fromUserImucId,
                                                               String fromUserNickName, String msg_id,
                                                               String localExpression, String status, String relation, long msgTimeStamp, boolean isSave) {
		String uuid = GlobalHolder.getHolder().getUser().wid;
		EaseMessageObject objCurrent = new EaseMessageObject();
		objCurrent.setEase_msg_id(msg_id);
		objCurrent.setWid(uuid);
		objCurrent.setIo_type(io_type);
		if (TextUtils.isEmpty(status)) {
			objCurrent.setStatus("1");
		} else {
			objCurrent.setStatus(status);
		}
		objCurrent.setUser_id(toUserImucId);
		objCurrent.setImage_uri(localExpression);
		objCurrent.setTimestamp(String.valueOf(msgTimeStamp <= 0 ? System.currentTimeMillis() : msgTimeStamp));
		objCurrent.setType("21");
		objCurrent.setRelation(RefreshMessageObject.filterRelation(relation));
		objCurrent.setFromUserImucId(fromUserImucId);
		objCurrent.setFromUserNickName(fromUserNickName);
		if (isSave) {
			EaseMessageOperation EaseMessageOperation = new EaseMessageOperation();
			EaseMessageOperation.addOrUpdateObj(objCurrent);
		}
		return objCurrent;
	}

	/**
	 * 保存App自定义分享消息
	 */
	public static EaseMessageObject saveIMShareEaseMessage(String io_type, String toUserImucId, String fromUserImucId,
														   String fromUserNickName, String msgId, String shareType,
														   String title, String content, String imgPath, String imgUrl, String linkUrl,
														   String goodsId, String status, String relation, long msgTimeStamp, boolean isSave) {
		// Share payload fields map onto generic columns: imgPath to image_uri, imgUrl to
		// image_url, linkUrl to link_url and goodsId to gid, under type "20". newMessage passes
		// null for imgPath, so a received share carries only the remote image URL.
		String uuid = GlobalHolder.getHolder().getUser().wid;
		EaseMessageObject objCurrent = new EaseMessageObject();
		objCurrent.setEase_msg_id(msgId);
		objCurrent.setWid(uuid);
		objCurrent.setIo_type(io_type);
		if (TextUtils.isEmpty(status)) {
			objCurrent.setStatus("1");
		} else {
			objCurrent.setStatus(status);
		}
		objCurrent.setUser_id(toUserImucId);
		objCurrent.setTimestamp(String.valueOf(msgTimeStamp <= 0 ? System.currentTimeMillis() : msgTimeStamp));
		objCurrent.setShareType(shareType);
		objCurrent.setTitle(title);
		objCurrent.setContent(content);
		objCurrent.setImage_uri(imgPath);
		objCurrent.setImage_url(imgUrl);
		objCurrent.setLink_url(linkUrl);
		objCurrent.setGid(goodsId);
		objCurrent.setType("20");
		objCurrent.setRelation(RefreshMessageObject.filterRelation(relation));
		objCurrent.setFromUserImucId(fromUserImucId);
		objCurrent.setFromUserNickName(fromUserNickName);
		if (isSave) {
			EaseMessageOperation EaseMessageOperation = new EaseMessageOperation();
			EaseMessageOperation.addOrUpdateObj(objCurrent);
		}
		return objCurrent;
	}

	/**
	 * Local-image form. Unlike insertImageUrlMessage it always saves and always stamps the current
	 * time, and it also records the local file path and the isOriginal flag. status is stored as
	 * passed, including null.
	 */
	public static EaseMessageObject insertImageMessage(String io_type, String toUserImucId,String fromUserImucId,
			String fromUserNickName, String msg_id, String status,
			String imagePath, String imageUrl, String thumbnailUrl, String relation, boolean isOriginal) {
		String uuid = GlobalHolder.getHolder().getUser().wid;
		EaseMessageObject objCurrent = new EaseMessageObject();
		objCurrent.setEase_msg_id(msg_id);
		objCurrent.setWid(uuid);
		objCurrent.setIo_type(io_type);
		objCurrent.setStatus(status);
		objCurrent.setUser_id(toUserImucId);
		objCurrent.setTimestamp(String.valueOf(System.currentTimeMillis()));
		objCurrent.setOriginal(isOriginal);
		objCurrent.setImage_uri(imagePath);
		objCurrent.setImage_url(imageUrl);
		objCurrent.setImage_thumb_url(thumbnailUrl);
		objCurrent.setType("12");
		objCurrent.setRelation(RefreshMessageObject.filterRelation(relation));
		objCurrent.setFromUserImucId(fromUserImucId);
		objCurrent.setFromUserNickName(fromUserNickName);
		EaseMessageOperation EaseMessageOperation = new EaseMessageOperation();
		EaseMessageOperation.addOrUpdateObj(objCurrent);
		return objCurrent;
	}

	/**
	 * Received-image form. It stores the remote URL and thumbnail under type "12", the same type
	 * as insertImageMessage, and saves only when isSave is true.
	 */
	public static EaseMessageObject insertImageUrlMessage(String io_type, String toUserImucId,String fromUserImucId,
			String fromUserNickName, String msg_id, String status,
														  String imageUrl, String thumbnailUrl, String relation, long msgTimeStamp, boolean isSave) {
		String uuid = GlobalHolder.getHolder().getUser().wid;
		EaseMessageObject objCurrent = new EaseMessageObject();
		objCurrent.setEase_msg_id(msg_id);
		objCurrent.setWid(uuid);
		objCurrent.setIo_type(io_type);
		objCurrent.setStatus(status);
		objCurrent.setUser_id(toUserImucId);
		objCurrent.setTimestamp(String.valueOf(msgTimeStamp <= 0 ? System.currentTimeMillis() : msgTimeStamp));
		objCurrent.setImage_url(imageUrl);
		objCurrent.setImage_thumb_url(thumbnailUrl);
		objCurrent.setType("12");
		objCurrent.setRelation(RefreshMessageObject.filterRelation(relation));
		objCurrent.setFromUserImucId(fromUserImucId);
		objCurrent.setFromUserNickName(fromUserNickName);
		if (isSave) {
			EaseMessageOperation EaseMessageOperation = new EaseMessageOperation();
			EaseMessageOperation.addOrUpdateObj(objCurrent);
		}
		return objCurrent;
	}

	/**
	 * Received-voice form (type "13"). voiceUrl goes to voice_url, and length is the string
	 * newMessage read from the "time" key, or "" when the payload had no "url".
	 */
	public static EaseMessageObject insertVoiceUrlMessage(String io_type, String toUserImucId,String fromUserImucId,
														  String fromUserNickName, String msg_id, String status, String voiceUrl,
														  String length, String relation, long msgTimeStamp, boolean isSave) {
		String uuid = GlobalHolder.getHolder().getUser().wid;
		EaseMessageObject objCurrent = new EaseMessageObject();
		objCurrent.setEase_msg_id(msg_id);
		objCurrent.setWid(uuid);
		objCurrent.setIo_type(io_type);
		objCurrent.setStatus(status);
		objCurrent.setUser_id(toUserImucId);
		objCurrent.setTimestamp(String.valueOf(msgTimeStamp <= 0 ? System.currentTimeMillis() : msgTimeStamp));
		objCurrent.setVoice_url(voiceUrl);
		objCurrent.setVoice_length(length);
		objCurrent.setType("13");
		objCurrent.setRelation(RefreshMessageObject.filterRelation(relation));
		objCurrent.setFromUserImucId(fromUserImucId);
		objCurrent.setFromUserNickName(fromUserNickName);
		if (isSave) {
			EaseMessageOperation EaseMessageOperation = new EaseMessageOperation();
			EaseMessageOperation.addOrUpdateObj(objCurrent);
		}
		return objCurrent;
	}


	/**
	 * Goods card (type "14") built from the fields of a "goods" payload; title and image land in
	 * the link_* columns and content in content.
	 */
	public static EaseMessageObject insertGoodsMessage(String io_type, String toUserImucId,String fromUserImucId,
			String fromUserNickName, String msg_id, String status, String title,
			String content,String url, String imageUrl, String productType, String gId, String sellerUrl,
													   String relation, long msgTimeStamp, boolean isSave) {
		String uuid = GlobalHolder.getHolder().getUser().wid;
		EaseMessageObject objCurrent = new EaseMessageObject();
		objCurrent.setEase_msg_id(msg_id);
		objCurrent.setWid(uuid);
		objCurrent.setIo_type(io_type);
		objCurrent.setStatus(status);
		objCurrent.setUser_id(toUserImucId);
		objCurrent.setTimestamp(String.valueOf(msgTimeStamp <= 0 ? System.currentTimeMillis() : msgTimeStamp));
		objCurrent.setLink_title(title);
		objCurrent.setContent(content);
		objCurrent.setLink_url(url);
		objCurrent.setLink_icon(imageUrl);
		objCurrent.setProduct_type(productType);
		// gId is stored as given, with no product_id fallback as in getLinkMessage.
		objCurrent.setGid(gId);
		objCurrent.setSeller_url(sellerUrl);
		objCurrent.setType("14");
		objCurrent.setRelation(RefreshMessageObject.filterRelation(relation));
		objCurrent.setFromUserImucId(fromUserImucId);
		objCurrent.setFromUserNickName(fromUserNickName);
		if (isSave) {
			EaseMessageOperation EaseMessageOperation = new EaseMessageOperation();
			EaseMessageOperation.addOrUpdateObj(objCurrent);
		}
		return objCurrent;
	}


	/**
	 * Local-voice form. It keeps a file path in voice_path, always saves, always uses the current
	 * time and sets no sender nickname, so it takes no isSave or timestamp argument.
	 */
	public static EaseMessageObject insertVoiceMessage(String io_type, String toUserImucId,String fromUserImucId,
			 String msg_id, String status, String voicePath,
			String length, String relation) {
		String uuid = GlobalHolder.getHolder().getUser().wid;
		EaseMessageObject objCurrent = new EaseMessageObject();
		objCurrent.setEase_msg_id(msg_id);
		objCurrent.setWid(uuid);
		objCurrent.setIo_type(io_type);
		objCurrent.setStatus(status);
		objCurrent.setUser_id(toUserImucId);
		objCurrent.setTimestamp(String.valueOf(System.currentTimeMillis()));
		objCurrent.setVoice_path(voicePath);
		objCurrent.setVoice_length(length);
		objCurrent.setType("13");
		objCurrent.setRelation(RefreshMessageObject.filterRelation(relation));
		objCurrent.setFromUserImucId(fromUserImucId);
		EaseMessageOperation EaseMessageOperation = new EaseMessageOperation();
		EaseMessageOperation.addOrUpdateObj(objCurrent);
		return objCurrent;
	}

	/**
	 * Sets read_status to "-1" on the passed object before saving, so the caller's object carries
	 * the change even when addOrUpdateObj reports failure. The return value is exactly that
	 * report.
	 */
	public static boolean updateMessage2Unread( EaseMessageObject easeMessageObject) {
		boolean result = false;
		EaseMessageOperation easeMessageOperation = new EaseMessageOperation();
		easeMessageObject.setRead_status("-1");// -1未读
		if (easeMessageOperation.addOrUpdateObj(easeMessageObject)) {
			result = true;
		}
		return result;
	}

	/**
	 * 保存退换货回应消息
	 */
	public static EaseMessageObject saveOrderRefundMessage(String ioType, String toUserImucId, String fromUserImucId,
														   String fromUserNickName, String msgId, String status,
														   String title, String content, String imageUrl, String url,
														   String orderNo, String refundNo, String orderRefundStatus,
														   String relation, long msgTimeStamp, boolean isSave){
		// Refund response message (type "16"). Status has no default here; newMessage passes "2".
		// A "rights" payload's "order", "refund" and "status" keys become order_no, refund_no and
		// order_refund_status.
		EaseMessageObject easeMsgObj = new EaseMessageObject();
		easeMsgObj.setType("16");
		easeMsgObj.setIo_type(ioType);
		easeMsgObj.setUser_id(toUserImucId);
		easeMsgObj.setEase_msg_id(msgId);
		easeMsgObj.setStatus(status);
		easeMsgObj.setTitle(title);
		easeMsgObj.setContent(content);
		easeMsgObj.setUrl(url);
		easeMsgObj.setImage_url(imageUrl);
		easeMsgObj.setOrder_no(orderNo);
		easeMsgObj.setRefund_no(refundNo);
		easeMsgObj.setOrder_refund_status(orderRefundStatus);
		easeMsgObj.setWid(GlobalHolder.getHolder().getUser().wid);
		// 时间必须赋值
		easeMsgObj.setTimestamp(String.valueOf(msgTimeStamp <= 0 ? System.currentTimeMillis() : msgTimeStamp));

		// Same relation filtering and sender fields as the other received-message builders; the
		// write happens only when isSave is true.
		easeMsgObj.setRelation(RefreshMessageObject.filterRelation(relation));
		easeMsgObj.setFromUserImucId(fromUserImucId);
		easeMsgObj.setFromUserNickName(fromUserNickName);
		if(isSave) {
			EaseMessageOperation easeMessageOperation = new EaseMessageOperation();
			easeMessageOperation.addOrUpdateObj(easeMsgObj);
		}
		return easeMsgObj;
	}

	/**
	 * Appended to the very end of the deleted-friend prompt in getChatDelFriendEaseMsgObj. It is
	 * public, so other code can match the same trailing text.
	 */
	public final static String SEND_FRIEND_TXT = "发送好友验证";

	/**
	 * 构造客服转接CMD消息
	 */
	public static EaseMessageObject newCmdTransferMessage(CMDMessageObj cmdMessageObj, String msgId){
		// Stays null, and nothing is written, unless the command type is transfer_out or
		// transfer_in and both the from and to customer-service objects are present.
		EaseMessageObject easeMessageObject = null;
		if((cmdMessageObj != null && ("imuc-cus:transfer_out".equals(cmdMessageObj.getType())
				|| "imuc-cus:transfer_in".equals(cmdMessageObj.getType())))){
			CustomerService fromCusService = cmdMessageObj.getFromCusService();
			CustomerService toCusService = cmdMessageObj.getToCusService();
			if(fromCusService != null && toCusService != null){
				easeMessageObject = new EaseMessageObject();
				String uuid = GlobalHolder.getHolder().getUser().wid;
				easeMessageObject.setEase_msg_id(msgId);
				easeMessageObject.setWid(uuid);
				// Fixed markers shared by the three customer-service command builders and
				// newTransferConfirmMessage: io_type "4", type "17", status "2", read_status "200"
				// and relation "2".
				easeMessageObject.setIo_type("4");
				easeMessageObject.setType("17");
				easeMessageObject.setStatus("2");
				easeMessageObject.setRead_status("200");
				// The command's own time wins when it is positive; zero or negative falls back to
				// now.
				easeMessageObject.setTimestamp(String.valueOf(cmdMessageObj.getMsgTimeStamp() > 0 ? cmdMessageObj.getMsgTimeStamp() : System.currentTimeMillis()));
				easeMessageObject.setCmd_type(cmdMessageObj.getType());
				easeMessageObject.setUser_id(fromCusService.getImucId());//转接方客服ImucId
				easeMessageObject.setToCusServiceImucId(toCusService.getImucId());//接收方客服imucId
				easeMessageObject.setRelation("2"); // 消息所属窗口
				// transfer_out text names both agents. transfer_in text names only the receiving
				// agent, with an empty nickname replaced by "". Other types never reach this point
				// because of the guard above.
				if("imuc-cus:transfer_out".equals(cmdMessageObj.getType())){
					//转接发起方
					easeMessageObject.setTxt(fromCusService.getNickName() + "已将您转接至" + toCusService.getNickName() + "，请稍等...");
				}else if("imuc-cus:transfer_in".equals(cmdMessageObj.getType())){
					//接收方
					easeMessageObject.setTxt((Util.isEmpty(toCusService.getNickName())?"":toCusService.getNickName()) + "正在为您服务");
				}
				// Saved unconditionally once built; these command builders have no isSave switch.
				EaseMessageOperation easeMessageOperation = new EaseMessageOperation();
				easeMessageOperation.addOrUpdateObj(easeMessageObject);
			}
		}
		return easeMessageObject;
	}


	/**
	 * 客服退出/被转接收到服务结束CMD
	 */
	public static EaseMessageObject newCmdServiceEndMessage(CMDMessageObj cmdMessageObj, String msgId){
		// Needs the cus-service-end type plus both the supply and from objects. user_id is the
		// leaving agent, the supplier's id goes in toCusServiceImucId, and the text reads
		// "<agent>已退出服务".
		EaseMessageObject easeMessageObject = null;
		if((cmdMessageObj != null && "imuc-cus:cus-service-end".equals(cmdMessageObj.getType()))){
			CustomerService supplyService = cmdMessageObj.getSupply();
			CustomerService fromCusService = cmdMessageObj.getFromCusService();
			if(supplyService != null && fromCusService != null){
				easeMessageObject = new EaseMessageObject();
				String uuid = GlobalHolder.getHolder().getUser().wid;
				easeMessageObject.setEase_msg_id(msgId);
				easeMessageObject.setWid(uuid);
				easeMessageObject.setIo_type("4");
				easeMessageObject.setType("17");
				easeMessageObject.setStatus("2");
				easeMessageObject.setRead_status("200");
				easeMessageObject.setTimestamp(String.valueOf(cmdMessageObj.getMsgTimeStamp() > 0 ? cmdMessageObj.getMsgTimeStamp() : System.currentTimeMillis()));
				easeMessageObject.setCmd_type(cmdMessageObj.getType());
				easeMessageObject.setUser_id(fromCusService.getImucId());//转接方客服ImucId
				easeMessageObject.setToCusServiceImucId(supplyService.getImucId());//供应商imucId
				easeMessageObject.setRelation("2"); // 消息所属窗口

				easeMessageObject.setTxt((Util.isEmpty(fromCusService.getNickName())?"":fromCusService.getNickName()) + "已退出服务");

				EaseMessageOperation easeMessageOperation = new EaseMessageOperation();
				easeMessageOperation.addOrUpdateObj(easeMessageObject);
			}
		}
		return easeMessageObject;
	}

	/**
	 * 供应商退出排队时/服务开始
	 */
	public static EaseMessageObject newCmdLineQueueEndMessage(CMDMessageObj cmdMessageObj, String msgId){
		// Needs the line-queue-end type plus both the supply and to objects. Here user_id is the
		// supplier rather than an agent, and the text names the receiving agent with the same
		// wording as transfer_in.
		EaseMessageObject easeMessageObject = null;
		if((cmdMessageObj != null && "imuc-cus:line-queue-end".equals(cmdMessageObj.getType()))){
			CustomerService supplyService = cmdMessageObj.getSupply();
			CustomerService toCusService = cmdMessageObj.getToCusService();
			if(supplyService != null && toCusService != null){
				easeMessageObject = new EaseMessageObject();
				String uuid = GlobalHolder.getHolder().getUser().wid;
				easeMessageObject.setEase_msg_id(msgId);
				easeMessageObject.setWid(uuid);
				easeMessageObject.setIo_type("4");
				easeMessageObject.setType("17");
				easeMessageObject.setStatus("2");
				easeMessageObject.setRead_status("200");
				easeMessageObject.setTimestamp(String.valueOf(cmdMessageObj.getMsgTimeStamp() > 0 ? cmdMessageObj.getMsgTimeStamp() : System.currentTimeMillis()));
				easeMessageObject.setCmd_type(cmdMessageObj.getType());
				easeMessageObject.setUser_id(supplyService.getImucId());//供应商imucId
				easeMessageObject.setToCusServiceImucId(toCusService.getImucId());//接收方客服imucId
				easeMessageObject.setRelation("2"); // 消息所属窗口

				easeMessageObject.setTxt((Util.isEmpty(toCusService.getNickName())?"":toCusService.getNickName()) + "正在为您服务");

				EaseMessageOperation easeMessageOperation = new EaseMessageOperation();
				easeMessageOperation.addOrUpdateObj(easeMessageObject);
			}
		}
		return easeMessageObject;
	}

	/**
	 * 构造内部转接MessageObject
	 */
	public static EaseMessageObject newTransferConfirmMessage(String fromCusServiceName,String customerImucid, String postscriptMsg){
		// An outgoing TXT message is created in the SDK only so its getMsgId() can serve as this
		// tip's id; the SDK message itself is dropped.
		EaseMessageObject easeMessageObject = new EaseMessageObject();
		easeMessageObject.setEase_msg_id(EMMessage.createSendMessage(EMMessage.Type.TXT).getMsgId());
		easeMessageObject.setWid(GlobalHolder.getHolder().getUser().wid);
		easeMessageObject.setIo_type("4");
		easeMessageObject.setType("17");
		easeMessageObject.setStatus("2");
		easeMessageObject.setRead_status("200");
		easeMessageObject.setTimestamp(String.valueOf(System.currentTimeMillis()));
		// cmd_type is a fixed local value rather than one copied from a received command, and
		// user_id is the customer passed in.
		easeMessageObject.setCmd_type("imuc-cus:transfer_in_APP");
		easeMessageObject.setUser_id(customerImucid);
		easeMessageObject.setPostscript_msg(postscriptMsg);
		// Text is "<fromCusServiceName>转接给<holder nickname>", with either empty name replaced by
		// "". For example, from "A" with no holder nickname gives "A转接给".
		easeMessageObject.setTxt((Util.isEmpty(fromCusServiceName)?"":fromCusServiceName) +
				"转接给" + (Util.isEmpty(EasemobHolder.getInstance().getCusServiceNickName())?"":EasemobHolder.getInstance().getCusServiceNickName()));
		easeMessageObject.setRelation("2"); // 消息所属窗口
		EaseMessageOperation easeMessageOperation = new EaseMessageOperation();
		easeMessageOperation.addOrUpdateObj(easeMessageObject);
		return easeMessageObject;
	}


	/**
	 * 创建群聊时的提示信息
	 */
	public static EaseMessageObject newCMDCreateGroupMessage(ChatGroup chatGroup, CMDGroupMessageObj cmdGroupMessageObj,
															 String easeGroupId, List<ChatGroupUser> chatGroupUserList){
		// Returns null before any write when the group or command is null, the group id is empty,
		// or the member list is null or empty.
		EaseMessageObject easeMessageObject = null;
		if(chatGroup == null || cmdGroupMessageObj == null || Util.isEmpty(easeGroupId)
				|| chatGroupUserList == null || chatGroupUserList.size() == 0){
			return easeMessageObject;
		}
		StringBuffer txtSb = new StringBuffer(cmdGroupMessageObj.getFromName() + "邀请你");
		// The "和" list is built only for more than one member; a single-member list yields
		// "<fromName>邀请你加入了群聊".
		if(chatGroupUserList.size() > 1){
			txtSb.append("和");
			int i = 0;
			int userListCount = chatGroupUserList.size();
			// Members with an empty id, the inviter and the current user are skipped and do not
			// advance i, but userListCount still counts them. Example: members [self, B, C] with
			// inviter A give count 3. Self is skipped, B is added at i=0, and C is added at i=1,
			// which equals count-2, so its trailing "、" is removed. The result is "A邀请你和B、C加入了群聊".
			for (ChatGroupUser chatGroupUser : chatGroupUserList) {
				if(Util.isEmpty(chatGroupUser.getImucUid()) ||
						chatGroupUser.getImucUid().equals(cmdGroupMessageObj.getFromImucId()) ||
						chatGroupUser.getImucUid().equals(EasemobHolder.getInstance().getImucUid())){
					continue;
				}
				// Below 15 members, every counted name is appended; at 15 or more, only the first
				// 14 are appended.
				if(userListCount < 15){
					txtSb.append(chatGroupUser.getNickName() + "、");
					if(i == userListCount - 2){
						txtSb.delete(txtSb.length() - 1, txtSb.length());
						break;
					}
				}else{
					if(i < 14) {
						txtSb.append(chatGroupUser.getNickName() + "、");
					}
					// When the fifteenth counted member is reached, the trailing "、" is swapped
					// for "等等..." and the loop stops without adding that member.
					if(i == 14){
						txtSb.delete(txtSb.length() - 1, txtSb.length());
						txtSb.append("等等...");
						break;
					}
				}
				i ++;
			}
			// If i is still 0, the last character is deleted. When the loop appended nothing, that
			// character is the dangling "和".
			if(i == 0){
				txtSb.delete(txtSb.length() - 1, txtSb.length());
			}
		}
		txtSb.append("加入了群聊");

		//保存到聊天记录中
		easeMessageObject = saveGroupCMDMsg(easeGroupId,cmdGroupMessageObj.getCmd_type(),
				txtSb.toString(), cmdGroupMessageObj.getMsgTimeStamp());

		//更新首页的消息记录显示的文字
		RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
		// Rewrites the conversation-list row keyed by chatGroup.getEasemobId() with the tip text
		// and time. If no row was updated, a new row is built from chatGroup.getRefMsgObj()
		// carrying the tip text.
		int updateCount = refreshMessageOperation.updateLastMessageByUserId(
				chatGroup.getEasemobId(), easeMessageObject.getTxt(), easeMessageObject.getTimestamp());
		if(updateCount == 0){
			//更新失败,新建消息记录
			RefreshMessageObject refreshMessageObjectNew = chatGroup.getRefMsgObj();
			refreshMessageObjectNew.setMessage(easeMessageObject.getTxt());
			refreshMessageOperation.addOrUpdateObj(refreshMessageObjectNew);
		}
		return easeMessageObject;
	}

	/**
	 * "修改群公告"消息的处理
	 */
	public static EaseMessageObject newCMDUpdateGroupAnnouncement(CMDGroupMessageObj cmdGroupMessageObj){
		// Returns null before any write when the command or its group id is missing.
		EaseMessageObject easeMessageObject = null;
		if(cmdGroupMessageObj == null || Util.isEmpty(cmdGroupMessageObj.getGroupImucId())){
			return easeMessageObject;
		}
		//更新群公告
		ChatGroupOperation chatGroupOperation = new ChatGroupOperation();
		// The missing update time is filled in before both the group-table write and the returned
		// object, so both carry the same value.
		if(Util.isEmpty(cmdGroupMessageObj.getGroupDescUpdateTime())){
			//没有时间赋当前时间
			cmdGroupMessageObj.setGroupDescUpdateTime(String.valueOf(System.currentTimeMillis()));
		}
		chatGroupOperation.updateGroupAnnouncement(cmdGroupMessageObj.getGroupImucId(), cmdGroupMessageObj.getGroupDesc(),
				cmdGroupMessageObj.getGroupDescUpdateTime(), cmdGroupMessageObj.getGroupId());

		// The tip is not saved and has null text. The new announcement travels back in
		// newGroupName and its time in lastDescUpdateTime for the caller to use.
		easeMessageObject = saveGroupCMDMsg(cmdGroupMessageObj.getGroupImucId(), cmdGroupMessageObj.getCmd_type(), null, false);
		easeMessageObject.setNewGroupName(cmdGroupMessageObj.getGroupDesc());
		easeMessageObject.setLastDescUpdateTime(cmdGroupMessageObj.getGroupDescUpdateTime());
		return easeMessageObject;
	}

	/**
	 * "修改群邀请权限"消息的处理
	 */
	public static EaseMessageObject newCMDGroupAllowInvitesUpdate(CMDGroupMessageObj cmdGroupMessageObj){
		EaseMessageObject easeMessageObject = null;
		if(cmdGroupMessageObj == null || Util.isEmpty(cmdGroupMessageObj.getGroupImucId())){
			return easeMessageObject;
		}
		//更新群邀请权限
		ChatGroupOperation chatGroupOperation = new ChatGroupOperation();
		// The group table is updated only when allowInvites is non-empty, but the returned object
		// carries the value either way, empty included.
		if(!Util.isEmpty(cmdGroupMessageObj.getAllowInvites())){
			chatGroupOperation.updateForbidInvite(cmdGroupMessageObj.getGroupImucId(), cmdGroupMessageObj.getAllowInvites());
		}

		easeMessageObject = saveGroupCMDMsg(cmdGroupMessageObj.getGroupImucId(), cmdGroupMessageObj.getCmd_type(), null, false);
		easeMessageObject.setAllowInvites(cmdGroupMessageObj.getAllowInvites());
		return easeMessageObject;
	}

	/**
	 * "修改群名称"消息的处理
	 */
	public static EaseMessageObject newCMDUpdateGroupName(CMDGroupMessageObj cmdGroupMessageObj){
		EaseMessageObject easeMessageObject = null;
		if(cmdGroupMessageObj == null || Util.isEmpty(cmdGroupMessageObj.getGroupImucId())){
			return easeMessageObject;
		}
        //更新群名称显示
		ChatGroupOperation chatGroupOperation = new ChatGroupOperation();
		// Default-name path: the group goes back to an automatic name, and the tip shows an empty
		// pair of quotes.
		if(cmdGroupMessageObj.isDefaultName()){
			List<String> resultGroupNameList = new ArrayList<>();
			// An empty list is handed to updateBatchGroupName. Its first entry, if any is present
			// afterwards, becomes newGroupName together with defaultName "true".
			chatGroupOperation.updateBatchGroupName(cmdGroupMessageObj.getGroupImucId(), resultGroupNameList);

			String txt = (Util.isEmpty(cmdGroupMessageObj.getFromName())?"":cmdGroupMessageObj.getFromName()) + "把群名修改为\"\"";
			easeMessageObject = saveGroupCMDMsg(cmdGroupMessageObj.getGroupImucId(), cmdGroupMessageObj.getCmd_type(),
					txt, cmdGroupMessageObj.getMsgTimeStamp());
			if(resultGroupNameList.size() != 0){
				easeMessageObject.setDefaultName("true");
				easeMessageObject.setNewGroupName(resultGroupNameList.get(0));
			}

		}else{
			// Explicit-name path: stores the new name and passes "false" as the default-name flag,
			// which is what isDefaultName() returns in this branch.
			chatGroupOperation.updateGroupName(cmdGroupMessageObj.getGroupImucId(),cmdGroupMessageObj.getGroupName(),
					cmdGroupMessageObj.getGroupId(), String.valueOf(cmdGroupMessageObj.isDefaultName()));

			String txt = (Util.isEmpty(cmdGroupMessageObj.getFromName())?"":cmdGroupMessageObj.getFromName()) + "把群名修改为\""
					+ cmdGroupMessageObj.getGroupName() + "\"";
			easeMessageObject = saveGroupCMDMsg(cmdGroupMessageObj.getGroupImucId(), cmdGroupMessageObj.getCmd_type(),
					txt, cmdGroupMessageObj.getMsgTimeStamp());

			easeMessageObject.setDefaultName("false");
			easeMessageObject.setNewGroupName(cmdGroupMessageObj.getGroupName());

			//更新聊天界面显示内容
			RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
			// Only this branch updates the conversation-list row, with the new group name and the
			// tip text. The default-name branch leaves that row as it was.
			refreshMessageOperation.updateGroupNameLastMessage(cmdGroupMessageObj.getGroupImucId(), cmdGroupMessageObj.getGroupName(),
					txt, easeMessageObject.getTimestamp());
		}
		return easeMessageObject;
	}

	/**
	 * 黑名单 和 解除黑名单
	 */
	public static EaseMessageObject newCMDRemoveOrBlackFriend(CMDGroupMessageObj cmdGroupMessageObj){
		EaseMessageObject easeMessageObject = null;
		// Returns null before any write when the command or the target imucId is missing.
		if(cmdGroupMessageObj == null || Util.isEmpty(cmdGroupMessageObj.getImucId())){
			return easeMessageObject;
		}

		int beenBlack = 0;
		// Only "add_black" sets the flag to 1; any other command type passed here writes 0, which
		// clears a block.
		if("add_black".equals(cmdGroupMessageObj.getCmd_type())) {
			beenBlack = 1;
		}

		ContactsOperation contactsOperation = new ContactsOperation();
		contactsOperation.updateBeenBlackByImucId(cmdGroupMessageObj.getImucId(), beenBlack);

		// The returned object is not saved and carries only user_id and cmd_type, with no wid, id
		// or timestamp.
		easeMessageObject = new EaseMessageObject();
		easeMessageObject.setUser_id(cmdGroupMessageObj.getImucId());
		easeMessageObject.setCmd_type(cmdGroupMessageObj.getCmd_type());

		return easeMessageObject;
	}

	/**
	 * 删除好友
	 */
	public static EaseMessageObject newCMDDelFriend(CMDGroupMessageObj cmdGroupMessageObj){
		EaseMessageObject easeMessageObject = null;
		if(cmdGroupMessageObj == null || Util.isEmpty(cmdGroupMessageObj.getImucId())){
			return easeMessageObject;
		}

		ContactsOperation contactsOperation = new ContactsOperation();
		// Marks the contact as deleted (1). getAddFriendAgainCMDMsg and saveAddFriendAgreeCMDMsg
		// write 0 back.
		contactsOperation.updateBeenDeleteByImucId(cmdGroupMessageObj.getImucId(), 1);

		easeMessageObject = new EaseMessageObject();
		easeMessageObject.setUser_id(cmdGroupMessageObj.getImucId());
		easeMessageObject.setCmd_type(cmdGroupMessageObj.getCmd_type());

		return easeMessageObject;
	}

	/**
	 * 构造 被对方拉入了黑名单
	 */
	public static EaseMessageObject getChatBlackEaseMsgObj(String imucId){
        // Built through the boolean overload with false, so nothing is written. Status "4" and a
        // null relation then replace the group defaults of "2" and "100", and the caller must save
        // the object if it should persist.
        String txt = "消息已发出，但被对方拒收了";
		EaseMessageObject easeMessageObject = saveGroupCMDMsg(imucId,
                "add_black", txt, false);
		easeMessageObject.setStatus("4");
		easeMessageObject.setRelation(null);
		return easeMessageObject;
	}

	/**
	 * 构造 对方被删除了
	 */
	public static EaseMessageObject getChatDelFriendEaseMsgObj(String imucId){
		// The prompt ends with SEND_FRIEND_TXT. The object is built unsaved, then given status "4"
		// and a null relation, exactly like the blacklist tip.
		String txt = "你还不是他（她）好友，请先发送好友验证请求，对方验证通过后，才能聊天。" + EaseUtils.SEND_FRIEND_TXT;
		EaseMessageObject easeMessageObject = saveGroupCMDMsg(imucId,
                "delete_friend", txt, false);
		easeMessageObject.setStatus("4");
		easeMessageObject.setRelation(null);
		return easeMessageObject;
	}

	/**
	 * 保存好友验证通过的cmd消息
	 */
	public static EaseMessageObject saveAddFriendAgreeCMDMsg(CMDGroupMessageObj cmdGroupMessageObj){
		EaseMessageObject easeMessageObject = null;
		// Returns null before any write when the command or imucId is missing.
		if(cmdGroupMessageObj == null || Util.isEmpty(cmdGroupMessageObj.getImucId())){
			return easeMessageObject;
		}

		EaseMessageOperation easeMessageOperation = new EaseMessageOperation();
		RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();

		//清除删除状态
		ContactsOperation contactsOperation = new ContactsOperation();
		// The deleted flag is cleared first, before the contact row is read back below for its
		// black flag.
		contactsOperation.updateBeenDeleteByImucId(cmdGroupMessageObj.getImucId(), 0);

		//保存客户验证的那句话到数据库
		String txt = "我同意了你的好友请求，现在我们可以开始聊天了";
		// A received text message (io_type "1", status "2") with a fresh SDK message id. A command
		// time of zero or less becomes now inside getTxtEaseMessageObj.
		easeMessageObject = EaseUtils.getTxtEaseMessageObj("1",
				cmdGroupMessageObj.getImucId(), EMMessage.createSendMessage(EMMessage.Type.TXT).getMsgId(),
				txt, "2",
				cmdGroupMessageObj.getMsgTimeStamp());
		// Marked unread ("-1") before the save, so the stored row counts as an unread message.
		easeMessageObject.setRead_status("-1");
		easeMessageOperation.addOrUpdateObj(easeMessageObject);

		//删除后重新成为好友,需要显示在联系人列表中
		ContactsObjectV3 contactsObjectV3 = contactsOperation.queryBeenByImucId(cmdGroupMessageObj.getImucId());
		if(contactsObjectV3 != null){
			easeMessageObject.setBeenBlack(String.valueOf(contactsObjectV3.getBeenBlack()));
		}
		// beenBlack and cmd_type are set after addOrUpdateObj has run, so they are values for the
		// caller rather than ones passed in at save time. The conversation row for the friend is
		// then refreshed with the same text and timestamp.
		easeMessageObject.setCmd_type("add_friend_request_agree");

		//刷新一条聊天界面
		refreshMessageOperation.updateLastMessageByUserId(cmdGroupMessageObj.getImucId(),
				txt, easeMessageObject.getTimestamp(), null, "1");

		return easeMessageObject;
	}

	/**
	 * 好友再次添加平台 清除删除状态
	 */
	public static EaseMessageObject getAddFriendAgainCMDMsg(CMDGroupMessageObj cmdGroupMessageObj){
		// Returns null before any write when the command or imucId is missing.
		EaseMessageObject easeMessageObject = null;
		if(cmdGroupMessageObj == null || Util.isEmpty(cmdGroupMessageObj.getImucId())){
			return easeMessageObject;
		}

		ContactsOperation contactsOperation = new ContactsOperation();
		// Clears the deleted flag, then reads the contact back so its black flag can go on the
		// returned object.
		contactsOperation.updateBeenDeleteByImucId(cmdGroupMessageObj.getImucId(), 0);

		ContactsObjectV3 contactsObjectV3 = contactsOperation.queryBeenByImucId(cmdGroupMessageObj.getImucId());

		// An unsaved "add_friend_again" tip with null text; it exists to carry cmd_type and
		// beenBlack to the caller.
		easeMessageObject = saveGroupCMDMsg(cmdGroupMessageObj.getImucId(),
                "add_friend_again", null, false);
		if(contactsObjectV3 != null){
			easeMessageObject.setBeenBlack(String.valueOf(contactsObjectV3.getBeenBlack()));
		}
		return easeMessageObject;
	}

	/**
	 * 保存群CMD的消息
	 */
	public static EaseMessageObject saveGroupCMDMsg(String easeGroupId, String cmdType, String txt){
		// Current time, always saved.
		return saveGroupCMDMsg(easeGroupId, cmdType, txt, System.currentTimeMillis(), true);
	}

	public static EaseMessageObject saveGroupCMDMsg(String easeGroupId, String cmdType, String txt,
													long msgTimeStamp){
		// Caller's time (zero or less becomes now), always saved. Calls passing getMsgTimeStamp()
		// resolve here.
		return saveGroupCMDMsg(easeGroupId, cmdType, txt, msgTimeStamp, true);
	}


	/**
	 * A literal true or false selects this overload rather than the long one. It uses the current
	 * time, and isSave decides the write; the friend tips pass false.
	 */
	public static EaseMessageObject saveGroupCMDMsg(String easeGroupId, String cmdType, String txt, boolean isSave){
		return saveGroupCMDMsg(easeGroupId, cmdType, txt, System.currentTimeMillis(), isSave);
	}

	/**
	 * Shared core of the tip builders. Every tip gets a fresh SDK message id and fixed markers,
	 * and it is saved only when isSave is true.
	 */
	private static EaseMessageObject saveGroupCMDMsg(String easeGroupId, String cmdType, String txt,
													long msgTimeStamp, boolean isSave){
		EaseMessageObject easeMessageObject = new EaseMessageObject();
		easeMessageObject.setUser_id(easeGroupId);
		// A throwaway SDK TXT message supplies the id; only getMsgId() is used.
		easeMessageObject.setEase_msg_id(EMMessage.createSendMessage(EMMessage.Type.TXT).getMsgId());
		easeMessageObject.setWid(GlobalHolder.getHolder().getUser().wid);
		// Fixed markers for group and friend tips: io_type "4", type "18", status "2", read_status
		// "200".
		easeMessageObject.setIo_type("4");
		easeMessageObject.setType("18");
		easeMessageObject.setStatus("2");
		easeMessageObject.setRead_status("200");
		easeMessageObject.setTimestamp(String.valueOf(msgTimeStamp <= 0 ? System.currentTimeMillis() : msgTimeStamp));
		easeMessageObject.setCmd_type(cmdType);
		// Relation "100" is the same value newMessage forces on group-chat messages, so tips fall
		// in with the group's conversation.
		easeMessageObject.setRelation("100");
		easeMessageObject.setTxt(txt);
		if (isSave) {
			EaseMessageOperation easeMessageOperation = new EaseMessageOperation();
			easeMessageOperation.addOrUpdateObj(easeMessageObject);
		}
		return easeMessageObject;
	}


	/**
	 * 好友邀请加入群聊时的提示信息
	 */
	public static EaseMessageObject newCMDInviteGroupMessage(ChatGroup chatGroup, CMDGroupMessageObj cmdGroupMessageObj,
															 String easeGroupId){
		// Returns null before any write when the group or command is null, the user list is null
		// or empty, or the group id is empty.
		EaseMessageObject easeMessageObject = null;
		if(chatGroup == null || cmdGroupMessageObj == null || cmdGroupMessageObj.getUsers() == null
				|| cmdGroupMessageObj.getUsers().size() == 0 || Util.isEmpty(easeGroupId)){
			return easeMessageObject;
		}

		StringBuffer txtSb = new StringBuffer();
		boolean isContainMySelf = false;//是否包含自己
		// Type "1" lists the invited members. Type "2" covers a single QR-code join. Any other
		// value writes "<fromName>加入了群聊".
		if("1".equals(cmdGroupMessageObj.getType())){
			//通过邀请加入群
			int i = 0;
			int userListCount = cmdGroupMessageObj.getUsers().size();
			for (ChatGroupUser chatGroupUser : cmdGroupMessageObj.getUsers()) {
				if(Util.isEmpty(chatGroupUser.getImucUid())){
					continue;
				}

				// Records whether the current user is among the new members, for the flag set
				// after saving.
				if(chatGroupUser.getImucUid().equals(EasemobHolder.getInstance().getImucUid())){
					isContainMySelf = true;
				}

				// i advances only for members with a non-empty id, while userListCount counts all
				// members. The loop stops once the splice helper returns false.
				boolean isContinue = spliceInviteGroupTipMsg(cmdGroupMessageObj.getFromName(),
						chatGroupUser.getNickName(), i, userListCount, txtSb);
				if(!isContinue)
					break;
				i ++;
			}
		}else if("2".equals(cmdGroupMessageObj.getType())){
			if(cmdGroupMessageObj.getUsers() != null) {
				//通过扫描二维码加入群
				if(cmdGroupMessageObj.getUsers().size() == 1){
					ChatGroupUser chatGroupUser = cmdGroupMessageObj.getUsers().get(0);
					if(chatGroupUser != null) {
						//用户id相等则表示是自己,不做发布加入该群的提示
						if(!Util.isEmpty(chatGroupUser.getImucUid()) &&
								chatGroupUser.getImucUid().equals(EasemobHolder.getInstance().getImucUid()))
							return null;

						// The scanned code's owner is "你" when the inviter is the current user,
						// otherwise the inviter's name, or "分享" when that name is empty.
						String nameStr;
						if(!Util.isEmpty(cmdGroupMessageObj.getFromImucId()) &&
								cmdGroupMessageObj.getFromImucId().equals(EasemobHolder.getInstance().getImucUid())){
							nameStr = "你";
						}else if(!Util.isEmpty(cmdGroupMessageObj.getFromName()))
							nameStr = cmdGroupMessageObj.getFromName();
						else
							nameStr = "分享";

						txtSb.append(chatGroupUser.getNickName() + "通过扫描" + nameStr + "的二维码加入了群聊");
					}
				}
			}else{
				txtSb.append("通过分享的二维码加入了群聊");
			}
		}else{
			//通过主动加群功能加入群聊
			txtSb.append(cmdGroupMessageObj.getFromName() + "加入了群聊");
		}


		//保存到聊天记录中
		easeMessageObject = saveGroupCMDMsg(easeGroupId,cmdGroupMessageObj.getCmd_type(),
				txtSb.toString(), cmdGroupMessageObj.getMsgTimeStamp());
		// The flag is set only when the current user is among the members; otherwise it keeps
		// whatever EaseMessageObject starts with.
		if(isContainMySelf){
			easeMessageObject.setDelMySelfFromGroup(false);
		}

		//更新首页的消息记录显示的文字
		RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
		// Same pattern as group creation: update the conversation row by easemob id, or insert a
		// row built from chatGroup.getRefMsgObj() when zero rows changed.
		int updateCount = refreshMessageOperation.updateLastMessageByUserId(
				chatGroup.getEasemobId(), easeMessageObject.getTxt(), easeMessageObject.getTimestamp());
		if(updateCount == 0){
			//更新失败,新建消息记录
			RefreshMessageObject refreshMessageObjectNew = chatGroup.getRefMsgObj();
			refreshMessageObjectNew.setMessage(easeMessageObject.getTxt());
			refreshMessageOperation.addOrUpdateObj(refreshMessageObjectNew);
		}
		return easeMessageObject;
	}

	/**
	 * 拼接邀请加入群聊的消息TIP,返回false表示不再继续拼接
	 */
	public static boolean spliceInviteGroupTipMsg(String fromName, String memberUserNickName,
												  int index, int sumCount, StringBuffer txtSb){
		// Returns false, appending nothing, when txtSb is null or index is past 15.
		boolean result = false;
		if(txtSb == null){
			return result;
		}

		// Index 0 opens the sentence, 1 starts the "others" list, and 2 to 14 add "、name".
		// Example: from "A" with B, C, D gives "A邀请B加入了群聊，群聊参与人还有：C、D等等...", since index 2 is the
		// last of three.
		if(index == 0) {
			txtSb.append((Util.isEmpty(fromName)?"":fromName + "邀请") + memberUserNickName + "加入了群聊");
		}else if(index == 1){
			txtSb.append("，群聊参与人还有：" + memberUserNickName);
		}else if(index < 15){
			txtSb.append("、" + memberUserNickName);
			if(index == sumCount - 1){
				txtSb.append("等等...");
			}
		}else if(index == 15){
			txtSb.append("、" + memberUserNickName + "等等...");
		}else{
			return result;
		}
		result = true;
		return result;
	}

	/**
	 * 群管理员踢出群成员/群成员退出群的处理
	 */
	public static EaseMessageObject newCMDDelUserGroupMessage(CMDGroupMessageObj cmdGroupMessageObj){
		// Returns null before any write when the command or group id is missing.
		EaseMessageObject easeMessageObject = null;
		if(cmdGroupMessageObj == null || Util.isEmpty(cmdGroupMessageObj.getGroupImucId())){
			return easeMessageObject;
		}

		StringBuffer txtSb = new StringBuffer();
		boolean isMyselfGroupOut = false;//自己被踢操作
		List<String> resultDelUserImucIdList = new ArrayList<>();// 被踢用户的imucid
		// Type "1" or "qiut" means a member left alone: the leaver is fromImucId, and the text is
		// "<fromName>已退出群聊".
		if("1".equals(cmdGroupMessageObj.getType())
				|| "qiut".equals(cmdGroupMessageObj.getType())){
			resultDelUserImucIdList.add(cmdGroupMessageObj.getFromImucId());// 退出用户的imucid
			txtSb.append((Util.isEmpty(cmdGroupMessageObj.getFromName())?"":cmdGroupMessageObj.getFromName()) + "已退出群聊");
		}else {
            //群管理员主动踢出群
			int i = 0;
			// Removal by an admin: collects the removed ids, notes whether the current user is
			// among them, and builds the text through spliceDelUserGroupTipMsg.
			int userListCount = cmdGroupMessageObj.getUsers().size();
			for (ChatGroupUser chatGroupUser : cmdGroupMessageObj.getUsers()) {
				if(Util.isEmpty(chatGroupUser.getImucUid())){
					continue;
				}
				if(resultDelUserImucIdList != null) {
					resultDelUserImucIdList.add(chatGroupUser.getImucUid());// 被踢用户的imucid
				}
				if(!Util.isEmpty(chatGroupUser) && chatGroupUser.getImucUid().equals(EasemobHolder.getInstance().getImucUid())){
					//自己被踢
					isMyselfGroupOut = true;
				}

				boolean isContinue = spliceDelUserGroupTipMsg(cmdGroupMessageObj.getFromName(), chatGroupUser.getNickName(), i, userListCount, txtSb);
				if(!isContinue)
					break;
				i ++;
			}
		}

		ChatGroupOperation chatGroupOperation = new ChatGroupOperation();
		ChatGroupUserRelationOperation chatGroupUserRelationOperation = new ChatGroupUserRelationOperation();
		RefreshMessageOperation refreshMessageOperation = new RefreshMessageOperation();
		// When the current user was removed, the whole local group and all its member rows are
		// deleted instead of only the removed members.
		if(isMyselfGroupOut){
			//删除群
			chatGroupOperation.delByEaseGroupId(cmdGroupMessageObj.getGroupImucId());

			//删除群成员人员
			chatGroupUserRelationOperation.delBatchByEaseGroupId(cmdGroupMessageObj.getGroupImucId());

			//保存到聊天界面
			txtSb.delete(0, txtSb.length());
            // The member list built in the loop is dropped and replaced by "你被<fromName>移出群聊", and
            // the saved tip is flagged with setDelMySelfFromGroup(true).
            txtSb.append("你被" + (Util.isEmpty(cmdGroupMessageObj.getFromName())?"":cmdGroupMessageObj.getFromName()) + "移出群聊");
			easeMessageObject = saveGroupCMDMsg(cmdGroupMessageObj.getGroupImucId(),
					cmdGroupMessageObj.getCmd_type(), txtSb.toString(), cmdGroupMessageObj.getMsgTimeStamp());
			if(easeMessageObject != null){
				easeMessageObject.setDelMySelfFromGroup(true);

				//更新首页的消息记录显示的文字
				refreshMessageOperation.updateLastMessageByUserId(
						cmdGroupMessageObj.getGroupImucId(), easeMessageObject.getTxt(), easeMessageObject.getTimestamp());
			}
		}else {
			//保存到聊天界面
			easeMessageObject = saveGroupCMDMsg(cmdGroupMessageObj.getGroupImucId(),
					cmdGroupMessageObj.getCmd_type(), txtSb.toString(), cmdGroupMessageObj.getMsgTimeStamp());

            //删除群内的群成员人员
			if(resultDelUserImucIdList.size() != 0) {
				// Only the collected ids are removed from the group's member rows; an empty list
				// skips the call.
				chatGroupUserRelationOperation.delBatchByImucId(cmdGroupMessageObj.getGroupImucId(), resultDelUserImucIdList);
			}
			if(easeMessageObject != null){
				//更新首页的消息记录显示的文字
				refreshMessageOperation.updateLastMessageByUserId(
						cmdGroupMessageObj.getGroupImucId(), easeMessageObject.getTxt(), easeMessageObject.getTimestamp());
			}

            //更新群主
			if(!Util.isEmpty(cmdGroupMessageObj.getOwnerImucId())) {
				// When the command names an owner, both the group row and the member rows are
				// updated for that owner; afterwards the group icon is recomputed.
				chatGroupOperation.updateOwnerImucId(cmdGroupMessageObj.getGroupImucId(),
						cmdGroupMessageObj.getOwnerImucId());
				chatGroupUserRelationOperation.updateOwnerCreateDate(cmdGroupMessageObj.getGroupImucId(),
						cmdGroupMessageObj.getOwnerImucId());
			}

            //更新群头像
			chatGroupOperation.updateBatchGroupIcon(cmdGroupMessageObj.getGroupImucId());
		}
		return easeMessageObject;
	}

	/**
	 * 拼接群成员被移出的提示,返回false表示不再继续拼接
	 */
	public static boolean spliceDelUserGroupTipMsg(String fromName, String memberUserNickName,
												  int index, int sumCount, StringBuffer txtSb){
		// Returns false when txtSb is null. Otherwise false means "stop": it is returned only
		// after the fifteenth name of a list longer than 15.
		boolean result = false;
		if(txtSb == null){
			return result;
		}
        // Only the first call writes the "<fromName>将" prefix.
        if(index == 0){
			txtSb.append(fromName + "将");
        }
		// For up to 15 members, each name gets "、", and the last one has it swapped for "移出本群".
		// Example: A removing B and C gives "A将B、C移出本群".
		if(sumCount <= 15) {
			txtSb.append(memberUserNickName + "、");
			if(index == sumCount - 1){
				txtSb.delete(txtSb.length() - 1, txtSb.length());
				txtSb.append("移出本群");
			}
		}else{
			txtSb.append(memberUserNickName + "、");
			// For more than 15, index 14 (the fifteenth name) ends the text with "等移出本群" and stops
			// the caller's loop.
			if(index == 14) {
				txtSb.delete(txtSb.length() - 1, txtSb.length());
				txtSb.append("等移出本群");
				return result;
			}
		}
		result = true;
		return result;
	}

	/**
	 * 保存单个用户信息
	 */
	public static synchronized RefreshMessageObject saveUserInfo(
			RefreshMessageOperation refreshMessageOperation,
			GetUserObject getUserObject, String serviceSessionId, String message) {
		// A null operation argument is replaced by a new one, so callers may pass null. The static
		// synchronized modifier serializes all calls on the class lock.
		if (refreshMessageOperation == null) {
			refreshMessageOperation = new RefreshMessageOperation();
		}

		//同一imucId的记录多于1条或为供应商类型时,先进行清理,再进行插入
		if (refreshMessageOperation.getCountByImucId(getUserObject.getImucUid()) > 1 || refreshMessageOperation.isWpSupplierTypeByImucId(getUserObject.getImucUid())) {
			// More than one row for the imucId, or a supplier-type row, removes every row for that
			// id before the new one is written.
			refreshMessageOperation.delByImucId(getUserObject.getImucUid());
		}
		// Right after that cleanup the query finds nothing, so a new RefreshMessageObject is
		// built.
		RefreshMessageObject refreshMessageObject = refreshMessageOperation.queryByImucId(getUserObject.getImucUid());
		if (refreshMessageObject == null) {
			refreshMessageObject = new RefreshMessageObject();
		}

		refreshMessageObject.setUser_id(getUserObject.getImucUid());
		refreshMessageObject.setBizTypeId(getUserObject.getBizType());
		refreshMessageObject.setBizId(getUserObject.getBizId());
		refreshMessageObject.setRelation(getUserObject.getRelation());
		refreshMessageObject.setOnline_wid(GlobalHolder.getHolder().getUser().wid);
		// Rows written here always get type "6" and the current user's wid as online_wid.
		refreshMessageObject.setType("6");
		if (getUserObject.getAttrs() != null) {
			refreshMessageObject.setUser_nickname(getUserObject.getAttrs().getNickName());
			refreshMessageObject.setUser_head_img(getUserObject.getAttrs().getImgUrl());
		}
		// An empty message keeps the row's existing text, or none on a new row.
		if(!Util.isEmpty(message)){
			refreshMessageObject.setMessage(message);
		}

		//用户切换时需要清空重置状态
		refreshMessageObject.setSupplierImucId(null);
		// Supplier id and queue id are cleared on every call so no earlier session's values stay
		// on the row.
		refreshMessageObject.setLineQueueId(null);

		refreshMessageObject.setServiceSessionId(serviceSessionId);
		refreshMessageObject.setTimestamp(String.valueOf(System.currentTimeMillis()));
		// The timestamp is set to now, then addAfterDel writes the row.
		refreshMessageOperation.addAfterDel(refreshMessageObject);
		return refreshMessageObject;
	}


	/** 收到消息，插库操作，统一处理 */
	public static EaseMessageObject newMessage(EMMessage message) {
		// One-argument form: always saves.
		return newMessage(message, true);
	}

	/** 收到消息，插库操作，统一处理 */
	public static EaseMessageObject newMessage(EMMessage message, boolean isSave) {
		EaseMessageObject messageObject = null;
		// The body's toString() is the input; an empty result returns null at once.
		String bodyStr = message.getBody().toString();
		L.v("newMessage===================>  " + bodyStr + "  " + message.getMsgTime() + "   " + System.currentTimeMillis());
		if (Util.isEmpty(bodyStr)) {
			return messageObject;
		}
		// The first five characters and the last one are cut off, leaving the JSON object between
		// them. This substring runs outside the try, so an exception from it reaches the caller.
		bodyStr = bodyStr.substring(5, bodyStr.length() - 1);
		if (Util.isEmpty(bodyStr)) {
			return messageObject;
		}
		try {
			long msgTimeStamp = message.getMsgTime();// 消息时间
			JSONObject object = new JSONObject(bodyStr);
			String type = object.getString("type");
			String relation = null;
            String fromUserNickName = null;

			if(object.has("relation")){
				relation = object.getString("relation");
			}
            if(object.has("fromUserNickName")){
                fromUserNickName = object.getString("fromUserNickName");
            }

			String toUserImucId;
			String fromUserImucId;
			// In group chats relation is forced to "100", the sender is getFrom() and the
			// conversation is getTo(), the group. Otherwise both ids are the peer's getFrom().
			if(message.getChatType() != null && message.getChatType() == EMMessage.ChatType.GroupChat){
				relation = "100";
				fromUserImucId = message.getFrom();
				toUserImucId = message.getTo();
			}else{
				toUserImucId = message.getFrom();
				fromUserImucId = message.getFrom();
			}

			// Each branch below passes io_type "1" and status "2" to its builder and returns its
			// result. A type with no branch falls through and returns null.
			if ("text".equals(type)) {//text
				String txt = object.getString("message");
				return EaseUtils.insertTxtMessage("1", toUserImucId,fromUserImucId,fromUserNickName, message.getMsgId(), txt, "2", relation, msgTimeStamp, isSave);
            } else if("localExpression".equals(type)) {//localExpression
                // "message" must be a JSON object here; any other shape throws, is caught below,
                // and null is returned.
                JSONObject localExpressionJsonObj = object.getJSONObject("message");
                String localExpression = null;
                if(localExpressionJsonObj.has("name")){
                    localExpression = localExpressionJsonObj.getString("name");
                }
                return EaseUtils.saveLocalExpressionMessage("1", toUserImucId, fromUserImucId, fromUserNickName, message.getMsgId(), localExpression, "2", relation, msgTimeStamp, isSave);
            } else if("personalCard".equals(type)) {//personalCard
                JSONObject cardObj = object.getJSONObject("message");
                String imucId = null;
                String headerImg = null;
                String nikeName = null;
				String shopKey = null;
				String shopId = null;
                // Each card key is optional; missing keys stay null.
                if(cardObj.has("imucId")){
                    imucId = cardObj.getString("imucId");
                }
                if(cardObj.has("headerImg")){
                    headerImg = cardObj.getString("headerImg");
                }
                if(cardObj.has("nickName")){
                    nikeName = cardObj.getString("nickName");
                }
                if(cardObj.has("shopKey")){
                    shopKey = cardObj.getString("shopKey");
                }
                if(cardObj.has("shopId")){
                    shopId = cardObj.getString("shopId");
                }
                return savePersonalCardEaseMessage("1", toUserImucId,fromUserImucId,
						fromUserNickName, message.getMsgId(), headerImg, nikeName, shopId, shopKey, imucId,
						"2", relation, msgTimeStamp, isSave);
            } else if("imShare".equals(type)) {//App自定义分享消息保存
                // Keys mirror generateIMShareMessage; missing keys stay null.
                JSONObject shareJsonObject = object.getJSONObject("message");
                String shareTypeStr = null;
                String imgUrl = null;
                String title = null;
				String content = null;
				String linkUrl = null;
                String goodsId = null;
                if(shareJsonObject.has("shareType")){
                    shareTypeStr = shareJsonObject.getString("shareType");
                }
                if(shareJsonObject.has("imgUrl")){
                    imgUrl = shareJsonObject.getString("imgUrl");
                }
                if(shareJsonObject.has("title")){
                    title = shareJsonObject.getString("title");
                }
				if(shareJsonObject.has("content")){
					content = shareJsonObject.getString("content");
				}
				if(shareJsonObject.has("linkUrl")){
					linkUrl = shareJsonObject.getString("linkUrl");
				}
                if(shareJsonObject.has("goodsId")){
                    goodsId = shareJsonObject.getString("goodsId");
                }
                return saveIMShareEaseMessage("1", toUserImucId,fromUserImucId,
						fromUserNickName, message.getMsgId(), shareTypeStr,
                        title, content, null, imgUrl, linkUrl, goodsId,
						"2", relation, msgTimeStamp, isSave);
            } else if (type.equals("image")) { // 图片处理
                // Missing image keys become "", not null.
                JSONObject json = object.getJSONObject("message");
                String imageUrl = "";
                String thumbnailUrl = "";
                if (json.has("url")) {
                    imageUrl = json.getString("url");
                }
                if (json.has("thumbnailUrl")) {
                    thumbnailUrl = json.getString("thumbnailUrl");
                }
                return EaseUtils.insertImageUrlMessage("1", toUserImucId,fromUserImucId,fromUserNickName, message.getMsgId(), "2", imageUrl, thumbnailUrl, relation,msgTimeStamp, isSave);
            } else if (type.equals("voice")) {// 语音
                JSONObject json = object.getJSONObject("message");
                String url = "";
                String timeLength = "";
                // "time" is read only when "url" exists; a payload with a url but no time throws
                // and ends in the catch, returning null.
                if (json.has("url")) {
                    url = json.getString("url");
                    timeLength = json.getString("time");
                }
                return EaseUtils.insertVoiceUrlMessage("1", toUserImucId,fromUserImucId,fromUserNickName, message.getMsgId(), "2", url, timeLength, relation, msgTimeStamp, isSave);
            } else if ("goods".equals(type)) {//goods
				// Keys mirror generateGoodsMessage; missing keys become "".
				JSONObject json = object.getJSONObject("message");
				String title = "";
				String content = "";
				String url = "";
				String imgUrl = "";
				String productType = "";
				String gid = "";
				String sellerUrl = "";
				if (json.has("title")) {
					title = json.getString("title");
				}
				if (json.has("content")) {
					content = json.getString("content");
				}
				if (json.has("url")) {
					url = json.getString("url");
				}
				if (json.has("imgUrl")) {
					imgUrl = json.getString("imgUrl");
				}
				if (json.has("productType")) {
					productType = json.getString("productType");
				}
				if(json.has("gid")){
					gid = json.getString("gid");
				}
				if(json.has("sellerUrl")){
					sellerUrl = json.getString("sellerUrl");
				}
				return EaseUtils.insertGoodsMessage("1", toUserImucId,fromUserImucId,fromUserNickName, message.getMsgId(), "2", title, content, url, imgUrl, productType, gid, sellerUrl, relation, msgTimeStamp, isSave);
			}else if("rights".equals(type)){// 订单退款消息
				// "order" and "refund" become orderNo and refundNo; missing keys become "".
				JSONObject json = object.getJSONObject("message");
				String title = "";
				String content = "";
				String url = "";
				String imgUrl = "";
				String orderNo = "";
				String refundNo = "";
				String status = "";
				if (json.has("title")) {
					title = json.getString("title");
				}
				if (json.has("content")) {
					content = json.getString("content");
				}
				if (json.has("url")) {
					url = json.getString("url");
				}
				if (json.has("imgUrl")) {
					imgUrl = json.getString("imgUrl");
				}
				if (json.has("order")) {
					orderNo = json.getString("order");
				}
				if (json.has("refund")) {
					refundNo = json.getString("refund");
				}
				if (json.has("status")) {
					status = json.getString("status");
				}
				return saveOrderRefundMessage("1", toUserImucId, fromUserImucId,
						fromUserNickName, message.getMsgId(), "2",
						title, content, imgUrl, url, orderNo, refundNo, status, relation, msgTimeStamp, isSave);
            }

		} catch (Exception e) {
			// Any JSON error, including a missing "type", is printed and turned into a null result
			// with nothing saved.
			e.printStackTrace();
		}
		return messageObject;
	}

	/**
	 * Builds the "goods" payload newMessage parses. Every empty field becomes "", so all keys are
	 * present in the JSON.
	 */
	public static String generateGoodsMessage(String title, String content,
			String url, String imgUrl, String productType, String gId, String sellerUrl, String fromUserNickName, String relation) {
		Map<String, Object> goodsMap = new HashMap<>();
		goodsMap.put("title", Util.isEmpty(title)?"":title);
		goodsMap.put("content", Util.isEmpty(content)?"":content);
		goodsMap.put("url", Util.isEmpty(url)?"":url);
		goodsMap.put("imgUrl", Util.isEmpty(imgUrl)?"":imgUrl);
		goodsMap.put("productType", Util.isEmpty(productType)?"":productType);
		goodsMap.put("gid", Util.isEmpty(gId)?"":gId);
		goodsMap.put("sellerUrl", Util.isEmpty(sellerUrl)?"":sellerUrl);
		
		Map<String, Object> txtMap = new HashMap<String, Object>();
		txtMap.put("type", "goods");
		txtMap.put("message", goodsMap);
		txtMap.put("relation", Util.isEmpty(relation)?"":relation);
        txtMap.put("fromUserNickName", Util.isEmpty(fromUserNickName)?"":fromUserNickName);
		
		return new GsonBuilder().disableHtmlEscaping().create().toJson(txtMap);
	}

    /**
     * 拼接名片类型的json消息
     */
    public static String generatePersonalCardMessage(String headerImg,
                                         String nickName, String shopId, String shopKey, String imucId, String fromUserNickName, String relation) {
        // Card fields are put as passed, without the "" defaulting the other builders apply; only
        // relation and fromUserNickName are defaulted.
        Map<String, Object> personalCardMap = new HashMap<>();
        personalCardMap.put("headerImg", headerImg);
        personalCardMap.put("nickName", nickName);
        personalCardMap.put("shopId", shopId);
        personalCardMap.put("shopKey", shopKey);
        personalCardMap.put("imucId", imucId);

        Map<String, Object> txtMap = new HashMap<String, Object>();
        txtMap.put("type", "personalCard");
        txtMap.put("message", personalCardMap);
        txtMap.put("relation", Util.isEmpty(relation) ? "" : relation);
        txtMap.put("fromUserNickName", Util.isEmpty(fromUserNickName) ? "" : fromUserNickName);

        return new GsonBuilder().disableHtmlEscaping().create().toJson(txtMap);
    }
    /**
     * Flat "text" payload: "message" is a plain string, unlike the nested objects of the other
     * types.
     */
    public static String generateTxtMessage(String message, String fromUserNickName, String relation) {
		Map<String, String> txtMap = new HashMap<String, String>();
		txtMap.put("type", "text");
		txtMap.put("message", Util.isEmpty(message)?"":message);
		txtMap.put("relation", Util.isEmpty(relation)?"":relation);
        txtMap.put("fromUserNickName", Util.isEmpty(fromUserNickName)?"":fromUserNickName);
		
		return new GsonBuilder().disableHtmlEscaping().create().toJson(txtMap);
	}
    /**
     * Wraps the name in a nested object under "name", which is the key newMessage's
     * localExpression branch reads.
     */
    public static String generateLocalExpressionMessage(String localExpression, String fromUserNickName, String relation) {
        Map<String, String> msgMap = new HashMap<>();
        msgMap.put("name", Util.isEmpty(localExpression)?"":localExpression);

        Map<String, Object> txtMap = new HashMap<String, Object>();
        txtMap.put("type", "localExpression");
        txtMap.put("message", msgMap);
        txtMap.put("relation", Util.isEmpty(relation) ? "" : relation);
        txtMap.put("fromUserNickName", Util.isEmpty(fromUserNickName) ? "" : fromUserNickName);

        return new GsonBuilder().disableHtmlEscaping().create().toJson(txtMap);
    }

	/**
	 * Nested "url" and "thumbnailUrl" keys match what newMessage's image branch reads.
	 */
	public static String generateImageMessage(String imageUrl, String imageThumbUrl, String fromUserNickName, String relation) {
		Map<String, String> imgMap = new HashMap<String, String>();
		imgMap.put("url", Util.isEmpty(imageUrl)?"":imageUrl);
		imgMap.put("thumbnailUrl", Util.isEmpty(imageThumbUrl)?"":imageThumbUrl);

		Map<String, Object> txtMap = new HashMap<String, Object>();
		txtMap.put("type", "image");
		txtMap.put("message", imgMap);
		txtMap.put("relation", Util.isEmpty(relation)?"":relation);
        txtMap.put("fromUserNickName", Util.isEmpty(fromUserNickName)?"":fromUserNickName);

		return new GsonBuilder().disableHtmlEscaping().create().toJson(txtMap);
	}


	public static String generateVoiceMessage(String message, String length, String fromUserNickName, String relation) {
		Map<String, Object> voiceMap = new HashMap<String, Object>();
		voiceMap.put("url", Util.isEmpty(message)?"":message);
		// A numeric length is sent as a JSON number and anything else as "". For example, "12"
		// becomes 12 and "abc" becomes "".
		voiceMap.put("time", TextUtils.isNumeric(length)?Long.parseLong(length):"");

		Map<String, Object> txtMap = new HashMap<String, Object>();
		txtMap.put("type", "voice");
		txtMap.put("message", voiceMap);
		txtMap.put("relation", Util.isEmpty(relation)?"":relation);
        txtMap.put("fromUserNickName", Util.isEmpty(fromUserNickName)?"":fromUserNickName);

		return new GsonBuilder().disableHtmlEscaping().create().toJson(txtMap);
	}


    /**
     * 拼接自定义分享类型的json消息
     */
    public static String generateIMShareMessage(String shareType, String title, String content,
                                         String imgUrl, String linkUrl, String goodsId, String fromUserNickName, String relation) {
        // Keys match the imShare branch of newMessage; empty fields become "".
        Map<String, Object> imShareMap = new HashMap<>();
        imShareMap.put("shareType", Util.isEmpty(shareType)?"":shareType);
        imShareMap.put("imgUrl", Util.isEmpty(imgUrl)?"":imgUrl);
        imShareMap.put("title", Util.isEmpty(title)?"":title);
        imShareMap.put("content", Util.isEmpty(content)?"":content);
        imShareMap.put("linkUrl", Util.isEmpty(linkUrl)?"":linkUrl);
        imShareMap.put("goodsId", Util.isEmpty(goodsId)?"":goodsId);

        Map<String, Object> txtMap = new HashMap<>();
        txtMap.put("type", "imShare");
        txtMap.put("message", imShareMap);
        txtMap.put("relation", Util.isEmpty(relation) ? "" : relation);
        txtMap.put("fromUserNickName", Util.isEmpty(fromUserNickName) ? "" : fromUserNickName);

        return new GsonBuilder().disableHtmlEscaping().create().toJson(txtMap);
    }

	/**
	 * 判断两个时间戳的时间差是否小于60s
	 */
	public static boolean isCloseEnough(long nowTimestamp, long lastTimestamp) {
		// True when the two times are less than 60000 ms apart in either order. Example: 30000 ms
		// apart gives true; exactly 60000 ms gives false.
		return Math.abs(nowTimestamp - lastTimestamp) < 60 * 1000;
	}

	public static String getTimestampString(String timestamp) {
		String timestampString = "";
		if (TextUtils.isEmpty(timestamp)) {
			return timestampString;
		}
		// Long.parseLong throws on a non-numeric string. Empty input and timestamps equal to or
		// after now return "".
		long time = Long.parseLong(timestamp);
		long nowTime = System.currentTimeMillis();
		if (nowTime - time <= 0) {
			return timestampString;
		}
		timestampString = DateParser.generate_format(time);
		return timestampString;
	}

	/**
	 * 异常信息提示
	 */
	public static String handleEaseErrorMsg(int errorCode, String errorMsg){
		String errorStr = "";
		// -1000, -1001 and -1003 share the network message. Any code without a case returns
		// errorMsg, or "" when that is null.
		switch (errorCode) {
			case -1005:
				errorStr = "IM登录失败,无效的用户名,密码";
				break;
			case -1003:
			case -1001:
			case -1000:
				errorStr = "请检查您的网络连接是否异常";
				break;
			case -1004:
				errorStr = "IM服务器连接超时";
				break;
			case -1002:
				errorStr = "IM DNS异常";
				break;
			default:
				errorStr = errorMsg == null?"":errorMsg;
				break;
		}
		return errorStr;
	}

}
