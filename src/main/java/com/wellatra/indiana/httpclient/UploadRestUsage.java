/*
 * Builds multipart uploads for images and voice files. Most methods put shop_id first, then attach
 * each existing local file under an indexed key such as uploadimage[0] or audio[0] as
 * application/octet-stream. The RequestParams then go to the inherited execute or executeSync.
 * Files that do not exist are skipped, so the request still runs with fewer parts. The two easeIM
 * methods build their own GsonHttpResponseHandler, attach the EaseMessageObject through
 * setTargetObj and turn loading off.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.hs.yjseller.entities.EaseMessageImage;
import com.wellatra.indiana.entities.EaseMessageObject;
import com.hs.yjseller.utils.L;
import com.wellatra.indiana.utils.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadRestUsage extends BaseV2RestUsage {
    /**
     * 图片上传
     */
    public static final String UPLOAD_IMAGE_RELATIVE_URL = "/uploadimage/saveimage";

    /**
     * 文件上传 如语音
     */
    public static final String UPLOAD_FILE_RELATIVE_URL = "/uploadimage/uploadfile";

    /**
     * 文件上传
     * 适用于：单个语音
     */
    public static void uploadSingleVoice(Context ctx, String shopId, String voicePath, JsonHttpResponseHandler respHandler) {
        // A missing voice file leaves only shop_id in the params, and the request is still
        // executed.
        RequestParams params = new RequestParams();

        params.put("shop_id", shopId);
        File voiceFile = new File(voicePath);
        if (voiceFile.exists()) {
            try {
                params.put("audio[0]", voiceFile, "application/octet-stream");
            } catch (FileNotFoundException e) {
                L.e("uploadSingleImageSync ==> " + voiceFile.getAbsolutePath() + " not found");
            }
        }

        // The params are logged at debug level under tag "ease" before sending.
        L.d("ease", "uploadSingleVoice->" + params.toString());
        execute(ctx, UPLOAD_FILE_RELATIVE_URL, params, respHandler);
    }

    public static void uploadSingleImage(Context ctx, String pathString, JsonHttpResponseHandler respHandler) {
        // Unlike the other methods, this puts the path string itself, not a file part, into a
        // JSONObject under "uploadimage" and calls a two-argument execute with no relative path.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("uploadimage", pathString);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        execute(ctx, jsonObject, respHandler);
    }

    /**
     * 多图上传 ,同时返回缩略图
     */

    public static void uploadMultiImgWithThumb(Context ctx, String shopId, List<String> pathList, JsonHttpResponseHandler respHandler) {
        RequestParams params = new RequestParams();

        params.put("shop_id", shopId);
        // The is_return_thumb flag is the only difference from uploadMultiImg.
        params.put("is_return_thumb", 1);

        // i counts only attached files, so the keys have no gaps: paths [a, missing, b] become
        // uploadimage[0]=a and uploadimage[1]=b.
        int i = 0;
        for (String picPath : pathList) {

            File imageFile = new File(picPath);
            if (imageFile.exists()) {
                try {
                    params.put("uploadimage[" + i + "]", imageFile, "application/octet-stream");
                    i++;
                } catch (FileNotFoundException e) {
                    L.e("uploadMultiImg ==> " + imageFile.getAbsolutePath() + " not found");
                }
            }
        }

        execute(ctx, UPLOAD_IMAGE_RELATIVE_URL, params, respHandler);
    }


    public static void easeIMUploadVoice(final Context ctx, final int task_id, final String tag, final EaseMessageObject easeMessageObject) {
        // Returns without sending anything, and without calling any handler, when the voice path
        // is empty.
        if (Util.isEmpty(easeMessageObject.getVoice_path())) {
            return;
        }

        RequestParams params = new RequestParams();

        // The message's wid is sent as shop_id.
        params.put("shop_id", easeMessageObject.getWid());
        File voiceFile = new File(easeMessageObject.getVoice_path());
        if (voiceFile.exists()) {
            try {
                params.put("audio[0]", voiceFile, "application/octet-stream");
            } catch (FileNotFoundException e) {
                L.v("easeIMUploadVoice上传语音  ==> " + voiceFile.getAbsolutePath() + " not found");
            }
        }

        // The reply is decoded as List<String>, with loading turned off.
        execute(ctx, UPLOAD_FILE_RELATIVE_URL, params, new
                GsonHttpResponseHandler(task_id, tag, new TypeToken<List<String>>() {
        }.getType()).setTargetObj(easeMessageObject).setShowLoading(false));
    }

    public static void easeIMUploadMultiImg(Context ctx, final int task_id, final String tag, final EaseMessageObject easeMessageObject) {
        // Same guard as the voice upload: an empty image URI means no request is made.
        if (Util.isEmpty(easeMessageObject.getImage_uri())) {
            return;
        }

        // Wraps the single URI in a list so the indexed loop can be reused; with one existing file
        // the key is always uploadimage[0].
        List<String> local_picPaths =
                new ArrayList<String>();
        local_picPaths.add(easeMessageObject.getImage_uri());

        RequestParams params = new RequestParams();

        params.put("shop_id", easeMessageObject.getWid());
        params.put("is_return_thumb", 1);

        int i = 0;
        for (String picPath : local_picPaths) {

            File imageFile = new File(picPath);
            if (imageFile.exists()) {
                try {
                    params.put("uploadimage[" + i + "]", imageFile, "application/octet-stream");
                    i++;
                } catch (FileNotFoundException e) {
                    L.e("uploadMultiImg ==> " + imageFile.getAbsolutePath() + " not found");
                }
            }
        }

        // The reply is decoded as a list of EaseMessageImage and tied to the message through
        // setTargetObj.
        execute(ctx, UPLOAD_IMAGE_RELATIVE_URL, params, new
                GsonHttpResponseHandler(task_id, tag, new TypeToken<List<EaseMessageImage>>() {
        }.getType())
                .setTargetObj(easeMessageObject).setShowLoading(false));
    }

    /**
     * Same parts as uploadMultiImgWithThumb but without is_return_thumb; a FileNotFoundException
     * here is dropped without logging.
     */
    public static void uploadMultiImg(Context ctx, String shopId, List<String> pathList, JsonHttpResponseHandler respHandler) {
        RequestParams params = new RequestParams();

        params.put("shop_id", shopId);

        int i = 0;
        for (String picPath : pathList) {

            File imageFile = new File(picPath);
            if (imageFile.exists()) {
                try {
                    params.put("uploadimage[" + i + "]", imageFile, "application/octet-stream");
                    i++;
                } catch (FileNotFoundException e) {
                }
            }
        }

        execute(ctx, UPLOAD_IMAGE_RELATIVE_URL, params, respHandler);
    }

    /**
     * 同步接口
     *
     * @param ctx
     * @param respHandler
     */
    public static void uploadMultiImgSync(Context ctx, String shopId, List<String> pathList, JsonHttpResponseHandler respHandler) {
        RequestParams params = new RequestParams();

        params.put("shop_id", shopId);

        int i = 0;
        for (String picPath : pathList) {

            File imageFile = new File(picPath);
            if (imageFile.exists()) {
                try {
                    params.put("uploadimage[" + i + "]", imageFile, "application/octet-stream");
                    i++;
                } catch (FileNotFoundException e) {
                    L.e("uploadMultiImg ==> " + imageFile.getAbsolutePath() + " not found");
                }
            }
        }

        // Builds the same parts as uploadMultiImg but passes them to executeSync.
        executeSync(ctx, UPLOAD_IMAGE_RELATIVE_URL, params, respHandler);
    }

    /**
     * Uses the fixed key uploadimage[0]; if the file is missing, only shop_id is sent and
     * executeSync still runs.
     */
    public static void uploadSingleImageSync(Context ctx, String shopId, String uploadImagePath, JsonHttpResponseHandler respHandler) {
        RequestParams params = new RequestParams();

        params.put("shop_id", shopId);
        File imageFile = new File(uploadImagePath);
        if (imageFile.exists()) {
            try {
                params.put("uploadimage[0]", imageFile, "application/octet-stream");
            } catch (FileNotFoundException e) {
                L.e("uploadSingleImageSync ==> " + imageFile.getAbsolutePath() + " not found");
            }
        }

        executeSync(ctx, UPLOAD_IMAGE_RELATIVE_URL, params, respHandler);
    }


}
