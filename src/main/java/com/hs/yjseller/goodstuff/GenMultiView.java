/*
 * Renders a product share image into one bitmap: a white canvas with the product picture scaled
 * into a square, an optional price badge laid over it and, optionally, a QR code of the product's
 * buy URL with the title and two caption lines beside it. The constructor does all the drawing: it
 * computes sizes from the screen width, measures the title font, allocates the bitmap and then
 * paints, so each step relies on fields set by the one before. saveBitmap later writes the
 * finished bitmap to the gallery on a background thread.
 */
package com.hs.yjseller.goodstuff;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.share_sdk.qrcode.IQRCodeWriter;
import com.hs.yjseller.utils.FileHelper;
import com.hs.yjseller.utils.ToastUtil;
import com.hs.yjseller.utils.Util;

import java.io.File;
import java.util.ArrayList;

public class GenMultiView {

	private Context context = null;
	private Bitmap mBitmap = null;
	private Bitmap mLoadBitmap = null;
	private MarketProduct mMarketProduct = null;

	private int SCREEN_WIDTH = 0;
	private int PADDING = 0;
	private int ICON_WIDTH = 0;
	private int QR_WIDTH = 0;
	private int TEXT_WIDTH = 0;
	private int[] mPosition = null;
	private final String[] TITLE = { "长按识别二维码或扫一扫购买", "From 萌店" };

	private boolean hasPrice = false;
	private boolean hasQrcode = false;

	public GenMultiView(Context context, Bitmap loadBiamp,
			MarketProduct marketProduct, int[] position, boolean hasPrice,
			boolean hasQrcode) {
		this.context = context;
		mLoadBitmap = loadBiamp;
		mPosition = position;
		this.hasPrice = hasPrice;
		this.hasQrcode = hasQrcode;
		this.mMarketProduct = marketProduct;
		clientSize(context);
		getTitleFontMetrics();
		createBitmap();
		drawBitmap();
	}

	/**
	 * With a 1080 px wide screen this gives PADDING 20, ICON_WIDTH 1040, QR_WIDTH 324 and
	 * TEXT_WIDTH 1080 - (60 + 324) = 696. The context must be an Activity, otherwise the cast
	 * throws ClassCastException.
	 */
	private void clientSize(Context context) {
		SCREEN_WIDTH = Util.getScreenWidth((Activity) context);
		PADDING = 20;
		ICON_WIDTH = SCREEN_WIDTH - PADDING * 2;
		QR_WIDTH = (int) (SCREEN_WIDTH * 0.3f);
		TEXT_WIDTH = SCREEN_WIDTH - (PADDING*3 + QR_WIDTH);
	}

	private void createBitmap() {
		// The QR variant adds a QR_WIDTH row plus one more padding below the picture; in the 1080
		// px example that makes the image 60 + 1040 + 324 = 1424 px high instead of 40 + 1040 =
		// 1080.
		if (hasQrcode) {
			mBitmap = Bitmap.createBitmap(SCREEN_WIDTH, PADDING * 3
					+ ICON_WIDTH + QR_WIDTH, Bitmap.Config.ARGB_8888);
		} else {
			mBitmap = Bitmap.createBitmap(SCREEN_WIDTH, PADDING * 2
					+ ICON_WIDTH, Bitmap.Config.ARGB_8888);
		}
	}

	private void drawBitmap() {
		Canvas canvas = new Canvas(mBitmap);
		// Layers are painted in the order picture, price, QR code, so the price badge lands on top
		// of the picture.
		canvas.drawColor(Color.WHITE);
		setIcon(canvas);
		if (hasPrice)
			setPrice(canvas);
		if (hasQrcode)
			setQrcode(canvas);
	}

	private Paint.FontMetrics mFontMetrics = null;
	private int mFontHeight = 0;

	private void getTitleFontMetrics() {
		Paint paint = new Paint();
		paint.setTextSize(Util.sp2px(context, 16));
		mFontMetrics = paint.getFontMetrics();
		// ascent is negative, so this sum is the full line height that setTitle uses as line
		// spacing.
		mFontHeight = (int) (mFontMetrics.descent - mFontMetrics.ascent + mFontMetrics.leading);
	}

	private void setPrice(Canvas canvas) {
		canvas.save();
		Bitmap bitmap = makePriceView();
		int priceWidth = bitmap.getWidth();
		int priceHeight = bitmap.getHeight();
		// These are the largest offsets that keep the badge inside the ICON_WIDTH square; a 200 px
		// wide badge on a 1040 px picture allows left up to 840, so a stored left of 900 is drawn
		// at x = 20 + 840 = 860.
		int maxLeft = ICON_WIDTH - priceWidth;
		int maxTop = ICON_WIDTH - priceHeight;
		if (bitmap != null && !bitmap.isRecycled()) {
			Paint paint = new Paint();
			int left = 0, top = 0;
			// Without a two-element position, the price view sits at the icon's top-left corner.
			// Otherwise it is clamped so that it stays inside the icon. position[0] is the top
			// offset and position[1] the left one, as MultiPicPagerAdapter stores them.
			if ((mPosition != null) && (mPosition.length == 2)) {
				if (mPosition[0] > maxTop) {
					top = maxTop;
				} else {
					top = mPosition[0];
				}
				if (mPosition[1] > maxLeft) {
					left = maxLeft;
				} else {
					left = mPosition[1];
				}
			}
			canvas.drawBitmap(bitmap, PADDING + left, PADDING + top, paint);
		}
		canvas.restore();
	}

	private Bitmap makePriceView() {
		View root = LayoutInflater.from(context).inflate(R.layout.share_price_item, null);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView priceTxt = (TextView) root.findViewById(R.id.priceTxt);
		// The getPintuan() price, when present, takes precedence over the product's own sale
		// price.
		if(mMarketProduct.getPintuan() != null) {
			priceTxt.setText(mMarketProduct.getPintuan().getSale_price());
		} else {
			priceTxt.setText(mMarketProduct.getSale_price());
		}
		// Measuring with UNSPECIFIED gives the view its natural size, and layout has to run before
		// the drawing cache holds anything.
		root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		root.buildDrawingCache();
		return root.getDrawingCache();
	}

	private void setTitle(Canvas canvas) {
		canvas.save();
		Paint paint = new Paint();
		paint.setColor(context.getResources().getColor(R.color.black));
		paint.setTextSize(Util.sp2px(context, 16));
		String mProductName = mMarketProduct.getTitle();
		if (null == mProductName)
			mProductName = "";
		float textLength = paint.measureText(mProductName);
		// A title that fits in TEXT_WIDTH takes one line, leaving three text lines in the QR row;
		// a longer one takes two lines, making four.
		if (textLength <= TEXT_WIDTH) {
			// margin spreads the spare height of the QR row; with QR_WIDTH 324 and a 50 px line it
			// is (324 - 150) / 4 = 43, so the first baseline lands at 40 + 1040 + 50 + 43 = 1173.
			int margin = (QR_WIDTH - (mFontHeight * 3)) / 4;
			canvas.drawText(mProductName, PADDING * 2 + QR_WIDTH, PADDING * 2
					+ ICON_WIDTH + mFontHeight + margin, paint);
			paint.setColor(context.getResources().getColor(R.color.grey8));
			canvas.drawText(TITLE[0], PADDING * 2 + QR_WIDTH, PADDING * 2
					+ ICON_WIDTH + mFontHeight * 2 + margin, paint);
			canvas.drawText(TITLE[1], PADDING * 2 + QR_WIDTH, PADDING * 2
					+ ICON_WIDTH + mFontHeight * 3 + margin, paint);
		} else {
			// Only the first two pieces of the split are drawn; any further pieces are dropped.
			String[] strings = splitProductName(paint, mProductName);
			int margin = (QR_WIDTH - (mFontHeight * 4)) / 4;
			canvas.drawText(strings[0], PADDING * 2 + QR_WIDTH, PADDING * 2
					+ ICON_WIDTH + mFontHeight + margin, paint);
			canvas.drawText(strings[1], PADDING * 2 + QR_WIDTH, PADDING * 2
					+ ICON_WIDTH + mFontHeight * 2 + margin, paint);
			paint.setColor(context.getResources().getColor(R.color.grey8));
			canvas.drawText(TITLE[0], PADDING * 2 + QR_WIDTH, PADDING * 2
					+ ICON_WIDTH + mFontHeight * 3 + margin, paint);
			canvas.drawText(TITLE[1], PADDING * 2 + QR_WIDTH, PADDING * 2
					+ ICON_WIDTH + mFontHeight * 4 + margin, paint);
		}
		canvas.restore();
	}

	private String[] splitProductName(Paint mPaint, String string) {
		ArrayList<String> m_String = new ArrayList<String>();
		int i_start = 0, i = 0, w = 0;
		// Greedy wrap: adds up each character's rounded-up width and starts a new piece when the
		// sum passes TEXT_WIDTH or at a newline, which is itself left out.
		for (i = 0; i < string.length(); i++) {
			char ch = string.charAt(i);
			float[] w_w = new float[1];
			String srt = String.valueOf(ch);
			mPaint.getTextWidths(srt, w_w);
			if (ch == '\n') {
				m_String.add(string.substring(i_start, i));
				i_start = i + 1;
			} else {
				w += (int) Math.ceil(w_w[0]);
				if (w > TEXT_WIDTH) {
					m_String.add(string.substring(i_start, i));
					i_start = i;
					// Steps back so the character that overflowed is measured again as the first
					// of the next piece; with 50 px characters and TEXT_WIDTH 696, 13 fit (650 px)
					// and the 14th starts a new piece.
					i = i - 1;
					w = 0;
				} else {
					// The final piece is added only here, when the last character fits without
					// overflowing.
					if (i == string.length() - 1) {
						m_String.add(string.substring(i_start, string.length()));
					}
				}
			}
		}
		return m_String.toArray(new String[m_String.size()]);
	}

	private void setQrcode(Canvas canvas) {
		canvas.save();
		Bitmap bitmap = encode(QR_WIDTH, QR_WIDTH);
		if (null != bitmap) {
			Paint paint = new Paint();
			canvas.drawBitmap(bitmap, PADDING, PADDING * 2 + ICON_WIDTH, paint);
		}
		canvas.restore();
		// The title is drawn only together with the QR code, to its right.
		setTitle(canvas);
	}

	private Bitmap encode(int width, int length) {
		String qr =  mMarketProduct.getBuy_url() ;
		IQRCodeWriter writer = new IQRCodeWriter();
		Bitmap bitmap = null;
		try {
			BitMatrix bm = writer.encode(qr, BarcodeFormat.QR_CODE, width,
					length);
			bitmap = Bitmap.createBitmap(width, length, Bitmap.Config.ARGB_8888);
			// Copies the BitMatrix pixel by pixel, black for set modules; if encoding throws
			// WriterException, null is returned and setQrcode draws nothing.
			for (int i = 0; i < width; i++) {
				for (int j = 0; j < length; j++) {
					bitmap.setPixel(i, j, bm.get(i, j) ? Color.BLACK
							: Color.WHITE);
				}
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void setIcon(Canvas canvas) {
		canvas.save();
		if (mLoadBitmap != null && !mLoadBitmap.isRecycled()) {
			Paint paint = new Paint();
			// Scales to a square without keeping the aspect ratio.
			Bitmap newBitmap = Bitmap.createScaledBitmap(mLoadBitmap,
					ICON_WIDTH, ICON_WIDTH, false);
			// The source bitmap passed to the constructor is recycled here, so the caller cannot
			// draw it again after creating this object.
			mLoadBitmap.recycle();
			canvas.drawBitmap(newBitmap, PADDING, PADDING, paint);
		}
		canvas.restore();
	}

	public String saveBitmap() {
		String string = null;
		if (mBitmap != null && !mBitmap.isRecycled()) {
			if (mBitmap == null) {
				ToastUtil.show(context, "保存到相册失败");
			}
			// Saving runs on a new thread, where the file, the MediaStore entry and the scan
			// broadcast are made; any exception there is only printed to the stack trace.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						String filename = FileHelper.saveBitmapToCamera(mBitmap);
						MediaStore.Images.Media.insertImage(context.getContentResolver(),
								mBitmap, System.currentTimeMillis() + ".jpg", "");
						// The media scan broadcast makes the file written by FileHelper show up in
						// gallery apps.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri uri = Uri.fromFile(new File(filename));
						intent.setData(uri);
						context.sendBroadcast(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		return string;
	}

}
