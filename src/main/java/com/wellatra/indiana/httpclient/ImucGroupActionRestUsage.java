/*
 * Sends face-to-face group chat actions. Each method packs its arguments into a FaceToFaceParam,
 * serialises it with Gson into a TourlIM whose tourl names the group action, and posts it to one
 * forwarding endpoint through BaseV2RestUsage. Create and abort run asynchronously with a
 * GsonHttpResponseHandler marked setCallIM(true), while join runs synchronously with a handler the
 * caller supplies.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.google.gson.Gson;
import com.hs.yjseller.entities.Model.FaceToFaceParam;
import com.hs.yjseller.entities.TourlIM;
import com.hs.yjseller.entities.resp.CreateFaceToFaceGroupResp;

/****
 * 面对面群聊服务
 */
public class ImucGroupActionRestUsage extends BaseV2RestUsage {

	/**
	 * 创建面对面群聊
	 */
	private static final String CREATE_FACE_TO_FACE_GROUP_URL = "/imucGroup/createFaceToFaceGroup";
	/**
	 * 结束面对面群聊
	 */
	private static final String ABORT_FACE_TO_FACE_GROUP_URL = "/imucGroup/abortFaceToFaceGroup";
	/**
	 * 加入面对面群聊
	 */
	private static final String JOIN_FACE_TO_FACE_GROUP_URL = "/imucGroup/joinFaceToFaceGroup";
	
	/**
	 * Every request here goes to this one path; the real group action travels inside the body as
	 * tourl.
	 */
	public final static String TOURL_IM = "/user/tourl";

	/**
	 * 创建面对面群聊
	 * 
	 * @param identification
	 * @param context
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 * @param number
	 *            接头暗号
	 */
	public static void createFace2FaceGroup(final int taskId, final String identification, Context context, double longitude, double latitude, String number) {
		// Coordinates are sent as strings, with longitude in X and latitude in Y; for example,
		// 116.4 becomes "116.4".
		FaceToFaceParam faceToFaceParam = new FaceToFaceParam();
		faceToFaceParam.setLocationX(Double.toString(longitude));
		faceToFaceParam.setLocationY(Double.toString(latitude));
		faceToFaceParam.setInputNumber(number);
		TourlIM tourlIM = new TourlIM();
		tourlIM.setTourl(CREATE_FACE_TO_FACE_GROUP_URL);
		tourlIM.setData(new Gson().toJson(faceToFaceParam));
		// taskId and identification are passed into the handler with the reply type; unlike abort,
		// the handler is built with an extra false argument.
		executeRequest(context, TOURL_IM, tourlIM, new GsonHttpResponseHandler<CreateFaceToFaceGroupResp>(taskId, identification, CreateFaceToFaceGroupResp.class,false).setCallIM(true));
	}

	/**
	 * 结束面对面群聊
	 * 
	 * @param identification
	 * @param context
	 * @param f2fUserId
	 *            面对面Id
	 */
	public static void abortFace2FaceGroup(final int taskId, final String identification, Context context, int f2fUserId) {
		FaceToFaceParam faceToFaceParam = new FaceToFaceParam();
		// The int id is turned into text here, so 42 becomes "42"; join takes the id as a string
		// already.
		faceToFaceParam.setF2fUserId(Integer.toString(f2fUserId));
		TourlIM tourlIM = new TourlIM();
		tourlIM.setTourl(ABORT_FACE_TO_FACE_GROUP_URL);
		tourlIM.setData(new Gson().toJson(faceToFaceParam));
		executeRequest(context, TOURL_IM, tourlIM, new GsonHttpResponseHandler<Boolean>(taskId, identification, Boolean.class).setCallIM(true));
	}

	/**
	 * 加入面对面群聊
	 * 
	 * @param context
	 * @param f2fUserId
	 *            面对面Id
	 * @param gsonHttpResponseHandler
	 */
	public static void joinFace2FaceGroupSync(Context context, String f2fUserId,GsonHttpResponseHandler<Boolean> gsonHttpResponseHandler) {
		FaceToFaceParam faceToFaceParam = new FaceToFaceParam();
		faceToFaceParam.setF2fUserId(f2fUserId);
		TourlIM tourlIM = new TourlIM();
		tourlIM.setTourl(JOIN_FACE_TO_FACE_GROUP_URL);
		tourlIM.setData(new Gson().toJson(faceToFaceParam));
		// Blocks until the reply comes back; the caller's handler is used as given and is not
		// marked setCallIM here.
		executeRequestSync(context, TOURL_IM, tourlIM, gsonHttpResponseHandler);
	}
	
}
