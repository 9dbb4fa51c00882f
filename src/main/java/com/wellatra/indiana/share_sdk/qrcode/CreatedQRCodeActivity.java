/*
 * Shows a QR code built from intent extras, with a title, a caption and a small center icon, under
 * a top bar. The bar's left button closes the screen and its right button calls save. onCreate
 * binds the views and click listeners, then calls afterViews. afterViews reads the url, message,
 * subTitle and iconUrl extras, sizes everything from the screen width, draws the code through
 * encode and loads the icon through setSmallIcon. encode depends on url, so the extras must be
 * read before it runs.
 */
package com.wellatra.indiana.share_sdk.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wellatra.indiana.base.BaseActivity;
import com.wellatra.indiana.library.R;
import com.wellatra.indiana.utils.D;
import com.hs.yjseller.utils.L;
import com.wellatra.indiana.utils.Util;

/**
 * 自定义的二维码生成类
 * 
 */
public class CreatedQRCodeActivity extends BaseActivity {

	private ImageView imageView, create_qrcode_smallicon;
	private TextView topLeft, topRight, topTitle;
	private TextView create_qrcode_title, create_qrcode_subtitle;
	private LinearLayout create_qrcode_linearlayout;

	private String url = null;// 二维码链接url
	private String message = null;// 二维码说明
	private String subTitle = null;// 二维码上方的副标题
	/**
	 * Loaded asynchronously in setSmallIcon; when it is empty, a default avatar is shown instead.
	 */
	private String iconUrl = null;// 二维码中间的图标链接

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.created_qrcode_layout);
		topLeft = (TextView) findViewById(R.id.common_toplayout_left);
		topRight = (TextView) findViewById(R.id.common_toplayout_right);
		topTitle = (TextView) findViewById(R.id.common_toplayout_title);
		create_qrcode_linearlayout = (LinearLayout) findViewById(R.id.create_qrcode_linearlayout);
		imageView = (ImageView) findViewById(R.id.imageView);
		create_qrcode_title = (TextView) findViewById(R.id.create_qrcode_title);
		create_qrcode_subtitle = (TextView) findViewById(R.id.create_qrcode_subtitle);
		create_qrcode_smallicon = (ImageView) findViewById(R.id.create_qrcode_smallicon);

		// Both top-bar buttons go through onClick below, which tells them apart by view id.
		topLeft.setOnClickListener(this);
		topRight.setOnClickListener(this);

		// 操作数据自适应可以放在这个方法里面
		afterViews();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.common_toplayout_right) {// 保存水印二维码
			save();
		} else if (id == R.id.common_toplayout_left) {
			close();
		}
	}

	/**
	 * 数据自适应
	 */
	void afterViews() {
		topLeft.setText(getString(R.string.fanhui));
		topTitle.setText(getString(R.string.erweima));
		topRight.setText(getString(R.string.baocun));

		// These keys match the extras GreenQRCode puts on the intent; a missing one reads as null.
		url = getIntent().getStringExtra("url");
		message = getIntent().getStringExtra("message");
		subTitle = getIntent().getStringExtra("subTitle");
		iconUrl = getIntent().getStringExtra("iconUrl");

		int width = Util.getScreenWidth(this);
		// 二维码的边界确定
		double qrcode_width = width * 0.80;
		// The code is a square at 80% of screen width: on a 1080-pixel screen both sides are
		// 864.0, truncated to 864 when passed to encode.
		double qrcode_height = width * 0.80;

		// 二维码小图标大小的确定
		double small_icon_width = width * 0.10;
		double small_icon_height = width * 0.10;

		L.d("【qrcode_width 度】" + qrcode_width);
		L.d("【qrcode_height 度】" + qrcode_height);

		L.d("【small_icon_width 度】" + small_icon_width);
		L.d("【small_icon_height 度】" + small_icon_height);

		Bitmap bitmap = encode((int) qrcode_width, (int) qrcode_height);
		// encode returns null when url is empty or encoding fails, and the image view then keeps
		// its previous content.
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		// Each text keeps its layout default when its extra is empty.
		if (!Util.isEmpty(subTitle)) {
			create_qrcode_title.setText(subTitle);
		}
		if (!Util.isEmpty(message)) {
			create_qrcode_subtitle.setText(message);
		}
		setSmallIcon((int) qrcode_width);
	}

	/**
	 * 保存二维码
	 */
	void save() {
		L.d("void save()");
		create_qrcode_linearlayout.setDrawingCacheEnabled(true);//获取长截图
		create_qrcode_linearlayout.getDrawingCache();
		create_qrcode_linearlayout.setDrawingCacheEnabled(false);
	}

	void close() {
		finish();
	}

	/**
	 * 将文本转换为二维码
	 * 
	 * @param width
	 *            , length 二维码的宽, 高
	 * @return Bitmap
	 */
	public Bitmap encode(int width, int length) {
		// Starts null so that a WriterException thrown before the bitmap is created makes the
		// method return null.
		Bitmap bitmap = null;
		if (Util.isEmpty(url)) {
			D.showError(this, "无效的链接！！");
			return null;
		}
		try {
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix bitMatrix = writer.encode(url, BarcodeFormat.QR_CODE,
					width, length);// 要转换的字符串,编码类型,生成图片宽度,生成图片高度
			bitmap = Bitmap.createBitmap(width, length, Bitmap.Config.ARGB_8888);
			// Copies the matrix pixel by pixel, with i as column and j as row: set modules become
			// black and the rest white, over the requested width by length area.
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

	/**
	 * 设置二维码图标
	 */
	@SuppressWarnings("deprecation")
	private void setSmallIcon(int wh) {
		// The icon side is 10% of the code side, with a floor of 50 pixels: 864 gives 86, while
		// 400 gives 40, which is raised to 50.
		int smallIconW = (int) (wh * 0.1f);
		// 保证二维码小图标正方形大小大于50个像素
		smallIconW = (smallIconW < 50) ? 50 : smallIconW;
		ViewGroup.LayoutParams lp = create_qrcode_smallicon.getLayoutParams();
		// A view without layout params gets new square ones; otherwise the existing params are
		// resized in place. Either way they are set again so the change is applied.
		if (lp == null) {
			lp = new ViewGroup.LayoutParams(smallIconW, smallIconW);
		} else {
			lp.width = smallIconW;
			lp.height = smallIconW;
		}
		create_qrcode_smallicon.setLayoutParams(lp);

		if (Util.isEmpty(iconUrl)) {
			create_qrcode_smallicon.setImageResource(R.drawable.default_avatar);
		} else {
			// Only onLoadingComplete acts; on failure or cancel, the icon view keeps whatever it
			// showed before.
			ImageLoader.getInstance().loadImage(iconUrl, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					create_qrcode_smallicon.setImageBitmap(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}
	}

}
