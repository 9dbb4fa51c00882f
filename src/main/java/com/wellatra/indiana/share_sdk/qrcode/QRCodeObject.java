/*
 * Holds QR code texts and a bitmap in one process-wide instance and renders message as a QR code
 * bitmap. getInstance creates the instance on its first call and keeps that call's Context; later
 * calls return the same instance and ignore their argument. The setters return the instance so
 * calls can be chained. encode reads message, so setMessage must come before it.
 */
package com.wellatra.indiana.share_sdk.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wellatra.indiana.utils.D;
import com.wellatra.indiana.utils.Util;

/**
 * 二维码的数据对象
 * 
 */
@SuppressWarnings("unused")
public class QRCodeObject {
	private String title = null;// 二维码标题
	private String subtitle = null;// 副标题
	private String message = null;// 二维码说明
	private String imageUrl = null;// 二维码中间的图标链接
	private final int QRCODE_WIDTH = 256;
	private final int QRCODE_HEIGHT = 256;

	private Bitmap bitmap=null;//二维码bitmap
	/**
	 * Static, so values set by one getInstance caller stay visible to every later caller.
	 */
	private static QRCodeObject object=null;
	private static final String CREATE_QRCODE_ACTION="com.wellatra.indiana";
	private Context context=null;

	private QRCodeObject(Context context) {
		this.context=context;
	}
	
	/**
	 * The Context from the first call is held for the life of the instance and is used by encode
	 * to show errors.
	 */
	public static QRCodeObject getInstance(Context context) {
		if (object==null) {
			object=new QRCodeObject(context);
		}
		return object;
	}

	public String getTitle() {
		return title;
	}

	public QRCodeObject setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public QRCodeObject setSubtitle(String subtitle) {
		this.subtitle = subtitle;
		return this;
	}

	public String getMessage() {
		return message;
	}

	public QRCodeObject setMessage(String message) {
		this.message = message;
		return this;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public QRCodeObject setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
		return this;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public QRCodeObject setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		return this;
	}
	
	public void saveQRCode() {
	}

	/**
	 * 将文本转换为二维码
	 * 
	 * @param width
	 *            , length 二维码的宽, 高
	 * @return Bitmap
	 */
	public Bitmap encode(int width, int length) {
		Bitmap bitmap = null;
		// An empty message shows an error and returns null; a WriterException also yields null,
		// since the bitmap is created only after encoding succeeds.
		if (Util.isEmpty(message)) {
			D.showError(context, "无效的链接！！");
			return null;
		}
		try {
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix bitMatrix = writer.encode(message, BarcodeFormat.QR_CODE,
					width, length);// 要转换的字符串,编码类型,生成图片宽度,生成图片高度
			bitmap = Bitmap.createBitmap(width, length, Bitmap.Config.ARGB_8888);
			// Set matrix bits become black pixels and clear ones white, column by column.
			for (int i = 0; i < width; i++) {
				for (int j = 0; j < length; j++) {
					bitmap.setPixel(i, j,
							bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
				}
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	
}
