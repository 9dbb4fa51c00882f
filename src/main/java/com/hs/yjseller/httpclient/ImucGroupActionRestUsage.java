/*
 * Sends face-to-face group requests (create, abort, join) through a single relay path. Each method
 * fills a FaceToFaceParam with only the fields that action uses. It serializes the param to a JSON
 * string with Gson and stores it in a TourlIM together with the action's own path. The TourlIM is
 * then posted to TOURL_IM, so the server reads the real action path from the body. Create and
 * abort build their own handler flagged with setCallIM(true) and go through executeRequest. Join
 * goes through executeRequestSync with a handler the caller supplies.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.google.gson.Gson;
import com.hs.yjseller.entities.Model.FaceToFaceParam;
import com.hs.yjseller.entities.TourlIM;
import com.hs.yjseller.entities.resp.CreateFaceToFaceGroupResp;
import com.hs.yjseller.holders.EasemobHolder;

public class ImucGroupActionRestUsage extends BaseV2RestUsage {
	/**
	 * These action paths are never requested directly; each is written into TourlIM.tourl, and the
	 * HTTP request itself always targets TOURL_IM.
	 */
	private static final String CREATE_FACE_TO_FACE_GROUP_URL = "/imucGroup/createFaceToFaceGroup";	
	private static final String ABORT_FACE_TO_FACE_GROUP_URL = "/imucGroup/abortFaceToFaceGroup";
	private static final String JOIN_FACE_TO_FACE_GROUP_URL = "/imucGroup/joinFaceToFaceGroup";
	public static final String TOURL_IM = "/user/tourl";
	
	/**
	 * 找人当面传货创建FaceToFaceGroup
	 * @param identification
	 * @param context
	 */
	public static void createFace2FaceGroup(int taskId, String identification,
											Context context, double locationX, double locationY,
											String inputNumber) {
		FaceToFaceParam faceToFaceParam = new FaceToFaceParam();
		// Coordinates are sent as strings via Double.toString, e.g. 31.25 becomes "31.25", but
		// very small values such as 0.00001 become "1.0E-5".
		faceToFaceParam.setLocationX(Double.toString(locationX));
		faceToFaceParam.setLocationY(Double.toString(locationY));
		faceToFaceParam.setInputNumber(inputNumber);
		// The IM user id is read from the EasemobHolder singleton at call time, not passed in by
		// the caller.
		faceToFaceParam.setImucUid(EasemobHolder.getInstance().getImucUid());
		TourlIM tourlIm = new TourlIM();
		tourlIm.setTourl(CREATE_FACE_TO_FACE_GROUP_URL);
		// data holds JSON text, so the posted body carries the param as a nested JSON string
		// rather than as an object.
		tourlIm.setData(new Gson().toJson(faceToFaceParam));
		
		GsonHttpResponseHandler gsonListener = new GsonHttpResponseHandler(
				taskId, identification,
				CreateFaceToFaceGroupResp.class, false).setCallIM(true);
		executeRequest(context, TOURL_IM, tourlIm, gsonListener);
	}	
	
	/**
	 * 找人当面传货终止FaceToFaceGroup
	 * @param identification
	 * @param context
	 */
	public static void abortFace2FaceGroup(int taskId, String identification,
										   Context context, int f2fUserId) {
		FaceToFaceParam faceToFaceParam = new FaceToFaceParam();
		// The numeric id is sent as text, e.g. 42 becomes "42"; join already receives it as a
		// String.
		faceToFaceParam.setF2fUserId(Integer.toString(f2fUserId));
		TourlIM tourlIm = new TourlIM();
		tourlIm.setTourl(ABORT_FACE_TO_FACE_GROUP_URL);
		tourlIm.setData(new Gson().toJson(faceToFaceParam));
		
		GsonHttpResponseHandler gsonListener = new GsonHttpResponseHandler(
				taskId, identification,
				Boolean.class).setCallIM(true);
		executeRequest(context, TOURL_IM, tourlIm, gsonListener);
	}
	
	/**
	 * 找人当面传货向服务器同步发送加入FaceToFaceGroup的消息
	 * @param context
	 * @param userid 用户ID
	 * @param gsonHttpResponseHandler
	 */
	public static void joinFace2FaceGroupSync(Context context, String userid, GsonHttpResponseHandler gsonHttpResponseHandler) {
		FaceToFaceParam faceToFaceParam = new FaceToFaceParam();
		faceToFaceParam.setF2fUserId(userid);
		TourlIM tourlIm = new TourlIM();
		tourlIm.setTourl(JOIN_FACE_TO_FACE_GROUP_URL);
		tourlIm.setData(new Gson().toJson(faceToFaceParam));
		
		// No handler is built here, so any setCallIM flag must already be set on the handler the
		// caller passes in.
		executeRequestSync(context, TOURL_IM, tourlIm, gsonHttpResponseHandler);
	}
}
