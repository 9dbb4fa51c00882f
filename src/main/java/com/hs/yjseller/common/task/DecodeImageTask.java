/*
 * Reads a QR code from an image given either as an in-memory bitmap or as a Uri resolved through a
 * Context, and returns the decoded text in a MSG. A usable bitmap is tried before the Uri.
 */
package com.hs.yjseller.common.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.share_sdk.qrcode.decoding.DecodeUtils;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.L;

public class DecodeImageTask extends ITask {

    private Context context;
    private Bitmap bitmap;
    private Uri uri;

    public DecodeImageTask(int taskId, Bitmap bitmap) {
        super(taskId);
        this.bitmap = bitmap;
    }

    public DecodeImageTask(Context context, int taskId, Uri uri) {
        super(taskId);
        this.uri = uri;
        this.context = context;
    }

    @Override
    public MSG doTask() {
        String qrCodeStr;
        // A recycled bitmap cannot be read, so it falls through to the Uri path. The bitmap
        // constructor leaves uri null, so that case returns the failure message.
        if (bitmap == null || bitmap.isRecycled()) {
            if (uri == null) {
                return new MSG(Boolean.valueOf(false), "图片解析异常").setIsCallSuperRefreshUI(false);
            }else{
                qrCodeStr = new DecodeUtils(10004).decodeWithUri(context, uri, true);
            }
        }else{
            qrCodeStr = new DecodeUtils(10004).decodeWithBitmap(bitmap, false);
        }
        L.v("qrCodeStr===========>  " + qrCodeStr);
        // The flag is true whenever decoding returns, whatever string came back.
        return new MSG(Boolean.valueOf(true), (Object) qrCodeStr);
    }

}
