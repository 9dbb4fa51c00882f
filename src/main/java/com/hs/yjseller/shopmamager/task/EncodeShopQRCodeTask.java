/*
 * Renders a message as a QR code bitmap of the requested size and also saves that bitmap to the
 * file system. The writer's bit matrix is copied pixel by pixel into an ARGB bitmap, with black
 * for set modules and white otherwise. The file name is the MD5 of the query part of the message
 * parsed as a URI. If the message does not parse as a URI, the bitmap is still returned but is not
 * saved; an encoding failure returns an unsuccessful MSG.
 */
package com.hs.yjseller.shopmamager.task;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.share_sdk.qrcode.IQRCodeWriter;
import com.hs.yjseller.task.ITask;
import com.hs.yjseller.utils.FileHelper;
import com.hs.yjseller.utils.MD5Util;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * 编码店铺的二维码
 */
public class EncodeShopQRCodeTask extends ITask {
	private String message;
	private int width;
	private int height;
	
	public EncodeShopQRCodeTask(int taskId,String message,int width,int height) {
		super(taskId);
		this.message=message;
		this.width=width;
		this.height=height;
	}

	@Override
	public MSG doTask() {
		MSG msg;
		IQRCodeWriter qrCodeWriter = new IQRCodeWriter();
		try {
			BitMatrix matrix = qrCodeWriter.encode(message, BarcodeFormat.QR_CODE, width, height);
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					// matrix.get takes column then row, which matches the x-outer, y-inner loop.
					bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
				}
			}
			// msg is set before the save step, so a URI parse failure below still returns the
			// bitmap as success.
			msg = new MSG(true, bitmap);
			// 文件名md5
			try {
				URI uri = new URI(message);
				String query = uri.getQuery();
				String md5 = MD5Util.md5(query);
				FileHelper.saveBitmapToFileSystem(bitmap, md5);
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
		} catch (WriterException e) {
			e.printStackTrace();
			// A WriterException leaves no bitmap, so the MSG carries null.
			msg = new MSG(false, null);
		}
		return msg;
	}

}
