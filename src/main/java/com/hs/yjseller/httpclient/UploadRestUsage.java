/*
 * Builds upload requests for images and voice files on the v2 REST base. The uploadMultiImg
 * overloads keep only the given paths that exist on disk and log each missing one. They pass the
 * remaining files and a shop_id field to execute under the "uploadimage" field name. One overload
 * uses the caller's handler, and the other builds a Gson handler for ArrayList<String> keyed by
 * task id and flag. uploadSingleImage sends the path string itself in a JSON object, not the file
 * contents.
 */
package com.hs.yjseller.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.entities.EaseMessageObject;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadRestUsage extends BaseV2RestUsage {

	public static final String UPLOAD_IMAGE_RELATIVE_URL = "/uploadimage/saveimage";
	public static final String UPLOAD_FILE_RELATIVE_URL = "/uploadimage/uploadfile";

	/**
	 * The file goes under audio[0] only when the path exists, so a missing file leaves only
	 * shop_id in params.
	 */
	public static void uploadSingleVoice(Context context, String shopId, String voicePath, JsonHttpResponseHandler jsonHttpResponseHandler) {
		RequestParams params = new RequestParams();
		params.put("shop_id", shopId);
		File file = new File(voicePath);
		if (file.exists()) {
			try {
				params.put("audio[0]", file, "application/octet-stream");
			} catch (FileNotFoundException e) {
				L.e("uploadSingleImageSync ==> " + file.getAbsolutePath() + " not found");
			}
		}
		L.d("ease", "uploadSingleVoice->" + params.toString());
	}

	/**
	 * If JSONObject.put throws, the stack trace is printed and the empty object is still passed to
	 * execute.
	 */
	public static void uploadSingleImage(Context context, String imagePath, final IJsonHttpResponseHandler jsonHttpResponseHandler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("uploadimage", imagePath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		execute(context, "uploadimage", jsonObject, jsonHttpResponseHandler);
	}

	public static void uploadMultiImgWithThumb(Context context, String shopId, List<String> paths, final JsonHttpResponseHandler jsonHttpResponseHandler) {
		RequestParams params = new RequestParams();
		params.put("shop_id", shopId);
		params.put("is_return_thumb", 1);
		// index advances only after a file has been added, so keys stay contiguous. For example,
		// paths [a, missing, b] give uploadimage[0]=a and uploadimage[1]=b.
		int index = 0;
		for (String path : paths) {
			File file = new File(path);
			if (file.exists()) {
				try {
					params.put("uploadimage" + "[" + index + "]", file, "application/octet-stream");
					index++;
				} catch (FileNotFoundException e) {
					L.e("uploadMultiImg ==> " + file.getAbsolutePath() + " not found");
				}
			}
		}
	}

	/**
	 * 上传聊天语音
	 *
	 * @param context
	 * @param taskId
	 * @param taskFlag
	 * @param easeMessageObject
	 */
	public static void easeIMUploadVoice(Context context, int taskId, String taskFlag, EaseMessageObject easeMessageObject) {
		// Returns at once when the message has no voice path. Otherwise the message's wid becomes
		// the shop_id value.
		if (Util.isEmpty(easeMessageObject.getVoice_path())){
			return;
		}
		RequestParams params = new RequestParams();
		params.put("shop_id",easeMessageObject.getWid());
		File file = new File(easeMessageObject.getVoice_path());
		if (file.exists()) {
			try {
				params.put("audio[0]", file, "application/octet-stream");
			} catch (FileNotFoundException e){
				L.v("easeIMUploadVoice上传语音  ==> " + file.getAbsolutePath() + " not found");
			}
		}
	}


	/**
	 * 上传聊天图片
	 *
	 * @param context
	 * @param taskId
	 * @param taskFlag
	 * @param easeMessageObject
	 */
	public static void easeIMUploadMultiImg(Context context, int taskId, String taskFlag, EaseMessageObject easeMessageObject){
		// Returns at once when there is no image URI. Otherwise the URI is wrapped in a
		// one-element list so the same indexed loop produces at most uploadimage[0].
		if (Util.isEmpty(easeMessageObject.getImage_uri())){
			return;
		}
		List<String> paths = new ArrayList<String>();
		paths.add(easeMessageObject.getImage_uri());
		RequestParams params = new RequestParams();
		params.put("shop_id", easeMessageObject.getWid());
		params.put("is_return_thumb", 1);
		int index = 0;
		for (String path : paths) {
			File file = new File(path);
			if (file.exists()) {
				try {
					params.put("uploadimage" + "[" + index + "]", file, "application/octet-stream");
					index++;
				} catch (FileNotFoundException e) {
					L.e("uploadMultiImg ==> " + file.getAbsolutePath() + " not found");
				}
			}
		}
	}

	/**
	 * Missing paths are dropped with an error log, and the call still goes ahead. A list where
	 * every path is missing reaches execute as an empty file list.
	 */
	public static void uploadMultiImg(Context context, String shopId, List<String> paths, final CustomResponseHandler customResponseHandler) {
		Map<String, String> params = new HashMap<String, String>();
		ArrayList<File> files = new ArrayList<File>();
		params.put("shop_id", shopId);
		for (String path : paths) {
			File file = new File(path);
			if (file.exists()) {
				files.add(file);
			} else {
				L.e("uploadMultiImg ==> " + file.getAbsolutePath() + " not found");
			}

		}
		// Each file is sent under the "uploadimage" field name, and shop_id travels as a plain
		// form value.
		execute(context, UPLOAD_IMAGE_RELATIVE_URL, "uploadimage", files, params, customResponseHandler);
	}

	/**
	 * Filters paths the same way as the handler overload. The result is reported through taskId
	 * and taskFlag, not through a caller-supplied handler.
	 */
	public static void uploadMultiImg(int taskId, String taskFlag, Context context, String shopId, List<String> paths) {
		Map<String, String> params = new HashMap<String, String>();
		ArrayList<File> files = new ArrayList<File>();
		params.put("shop_id", shopId);
		for (String path : paths) {
			File file = new File(path);
			if (file.exists()) {
				files.add(file);
			} else {
				L.e("uploadMultiImg ==> " + file.getAbsolutePath() + " not found");
			}
		}
		// The anonymous TypeToken subclass keeps the ArrayList<String> generic type for the Gson
		// handler.
		Type type = new TypeToken<ArrayList<String>>() {}.getType();
		execute(context, UPLOAD_IMAGE_RELATIVE_URL, "uploadimage", files, params, new GsonHttpResponseHandler(taskId, taskFlag, type));
	}

}
