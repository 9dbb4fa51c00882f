/*
 * Shows a QR-code card for either a chat group or a shop, drawn from the URL passed in when the
 * screen is started. After the views are bound, the title and header are filled from whichever of
 * the group or shop extras is present, with the group checked first. The QR bitmap is built once,
 * after the first layout pass, sized to fit the measured image. A long press or the bottom buttons
 * then save or share a snapshot of the whole card layout.
 */
package com.hs.yjseller.easemob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.ChatGroup;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.share_sdk.qrcode.IQRCodeWriter;
import com.hs.yjseller.share_sdk.qrcode.Utils.ResultUtils;
import com.hs.yjseller.share_sdk.sendToFriend.SendToFriend;
import com.hs.yjseller.utils.ChatGroupUtil;
import com.hs.yjseller.utils.D;
import com.hs.yjseller.utils.ImageUtils;
import com.wellatra.indiana.utils.IosAlertDialog;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.GroupIconView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.group_qrcode_layout)
public class GroupQRCodeActivity extends BaseActivity {

	private static final String EXTRA_URL = "qrcodeUrl";
	@Extra(EXTRA_URL)
	String qrcodeUrl;

	private static final String EXTRA_CHATGROUP = "chatGroup";
	@Extra(EXTRA_CHATGROUP)
	ChatGroup mChatGroup;

	private static final String EXTRA_SHOP = "shop";
	@Extra(EXTRA_SHOP)
	Shop mShop;

	@ViewById
	GroupIconView groupIconView;

	@ViewById
	ImageView qrcode_image;

	@ViewById
	TextView groupNameTxtView, textView, shopNickNameTxtView;
	
	@ViewById
	RelativeLayout layout_inner;// 二维码加载背景
	
	@ViewById
	RelativeLayout layout_qrcode;


	/**
	 * Starts the screen in group mode; the literal extra keys must stay equal to EXTRA_URL and
	 * EXTRA_CHATGROUP or the injected fields stay null.
	 */
	public static void startActivity(Context context, String qrcodeUrl,
			ChatGroup chatGroup) {
		GroupQRCodeActivity_.intent(context).extra("qrcodeUrl", qrcodeUrl)
				.extra("chatGroup", chatGroup).start();
	}

	public static void startActivity(Context context, String qrcodeUrl,
			Shop shop) {
		GroupQRCodeActivity_.intent(context).extra("qrcodeUrl", qrcodeUrl)
				.extra("shop", shop).start();
	}

	/**
	 * Order matters: ShareSDK is initialised before any share button can be used, and the data is
	 * bound before the QR image is scheduled.
	 */
	@AfterViews
	void AfterViews() {
		VkerApplication.getApplication().initShareSDK(this);
		initTtitleBar();
		initData();
		preDrawQRCode();
		initLongClick();
	}

	private void initTtitleBar() {
		showTopLeftArrow();
		if (mChatGroup != null) {
			topTitle.setText("群二维码名片");
		} else if (mShop != null) {
			topTitle.setText("我的二维码");
		}

	}

	private void initData() {
		if (mChatGroup != null) {
			initGruopInfo();// 绑定群信息
		} else if (mShop != null) {
			initShopInfo();// 绑定萌店信息
		}
	}

	/**
	 * A null icon array or one of exactly one entry falls back to the default group drawable; any
	 * other length is handed to the icon view as is.
	 */
	private void initGruopInfo() {
		if (mChatGroup.getIconImgs() != null
				&& mChatGroup.getIconImgs().length != 1) {
			groupIconView.setData(mChatGroup.getIconImgs());
		} else {
			int[] url = { R.drawable.default_group_chat_icon };
			groupIconView.setData(url);
		}
		groupNameTxtView.setText(ChatGroupUtil.getGroupName(mChatGroup));

	}

	/**
	 * An empty nickname hides the name line, and the shop-key line is shown only when a key
	 * exists.
	 */
	private void initShopInfo() {
		
		String[] url = { mShop.getAvatar() };
		groupIconView.setData(url);
		if (TextUtils.isEmpty(mShop.getNickname())) {
			groupNameTxtView.setVisibility(View.GONE);
		} else {
			groupNameTxtView.setText(mShop.getNickname());
		}
		if (!TextUtils.isEmpty(mShop.getShop_key())) {
			shopNickNameTxtView.setVisibility(View.VISIBLE);
		shopNickNameTxtView.setText("萌店号："+mShop.getShop_key());
		}
		textView.setText("打开萌店扫一扫或长按\n识别二维码，加我为好友");
	}

	/**
	 * 预加载二维码图片
	 */
	private void preDrawQRCode() {
		// Sizing waits for layout because the measured height is zero before then. The side is the
		// smaller of the screen width less 20dp and that height; for example, a 1080px screen at
		// density 3 gives 1080 - 60 = 1020, so a measured height of 1200 becomes 1020.
		qrcode_image.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int screenWidth = Util.getScreenWidth(GroupQRCodeActivity.this)
								- Util.dpToPx(getResources(), 20);
						int imageheight = qrcode_image.getMeasuredHeight();
						if(screenWidth<imageheight){
							imageheight= screenWidth;
						}
						setQrcodeImage(imageheight,
								imageheight);
						// The listener is removed after its first run so later layouts don't
						// rebuild the bitmap; the removal method was renamed at API 16.
						if (Build.VERSION.SDK_INT >= 16)
							qrcode_image.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						else
							qrcode_image.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
					}
				});
	}

	/**
	 * Forces a square by using the smaller side; a null result leaves the current image untouched.
	 */
	private void setQrcodeImage(int width, int height) {
		if (width < height) {
			height = width;
		} else {
			width = height;
		}

		Bitmap bitmap = encode(width, height);
		if (bitmap != null) {
			qrcode_image.setImageBitmap(bitmap);
		}
	}

	/**
	 * Returns null when the URL is empty, after showing an error, or when encoding throws;
	 * otherwise each bitmap pixel is one matrix cell, with black for set cells and white for clear
	 * ones, costing width × height setPixel calls.
	 */
	public Bitmap encode(int width, int height) {
		Bitmap bitmap = null;
		if (Util.isEmpty(qrcodeUrl)) {
			D.showError(this, "无效的链接！！");
		} else {
			IQRCodeWriter writer = new IQRCodeWriter();
			try {
				BitMatrix result = writer.encode(qrcodeUrl,
						BarcodeFormat.QR_CODE, width, height);
				bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
				for (int x = 0; x < width; x++) {
					for (int y = 0; y < height; y++) {
						bitmap.setPixel(x, y, (result.get(x, y) ? Color.BLACK
								: Color.WHITE));
					}
				}
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * 长按弹出功能框
	 */

	private void initLongClick() {
		layout_qrcode.setLongClickable(true);
		layout_qrcode.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				popDialog();
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	private void popDialog() {
		IosAlertDialog dialog = new IosAlertDialog(this);
		dialog.setBtnGruops(new String[] { "识别图中的二维码", "发送给好友","保存图片" }, 16, R.color.black);
		dialog.setListener(new IosAlertDialog.onBtnClick() {
			@Override
			public void onClick(int i) {
				// The cases follow the button order given above: recognise the code, send to a
				// friend, save the image.
				switch (i) {
				case 0:
					ResultUtils.processResult(GroupQRCodeActivity.this,qrcodeUrl);
					break;
				case 1:
					qrCodeSendFriendClick();
					break;
				case 2:
					saveBitmapToAlbum();
					break;
				}
			}
		});
		dialog.show();
	}


	@Click(R.id.qrcode_save)
	void saveBitmapToAlbum(){
		showProgressDialog();
		ImageUtils.saveBitmapToCameraByViewThread(this, layout_qrcode,new Runnable() {
			@Override
			public void run() {
				dismissProgressDialog();
			}
		});
	}


	@Click(R.id.qrcode_weixin)
	void shopmanager_qrcode_weixin() {
		// The drawing cache captures the rendered card (icon, names, QR and hint text) rather than
		// the bare QR bitmap. The bitmap is recycled right after the share call returns, and the
		// cache is turned off again.
		layout_qrcode.setDrawingCacheEnabled(true);
		Bitmap bitmap = layout_qrcode.getDrawingCache();
		if (bitmap != null && !bitmap.isRecycled()) {
			ArrayList<Platform> platForms = new ArrayList<Platform>();
			platForms.add(ShareSDK.getPlatform(this, Wechat.NAME));
			ShareUtil.directShare(this, platForms, bitmap);
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		layout_qrcode.setDrawingCacheEnabled(false);
	}

	@Click(R.id.qrcode_weixinpyq)
	void shopmanager_qrcode_weixinpyq() {
		layout_qrcode.setDrawingCacheEnabled(true);
		Bitmap bitmap = layout_qrcode.getDrawingCache();
		if (bitmap != null && !bitmap.isRecycled()) {
			ArrayList<Platform> platForms = new ArrayList<Platform>();
			platForms.add(ShareSDK.getPlatform(this, WechatMoments.NAME));

			ShareUtil.directShare(this, platForms, bitmap);

			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		layout_qrcode.setDrawingCacheEnabled(false);
	}

	@Click(R.id.qrcode_friend)
	public void qrCodeSendFriendClick() {
		shareQrCode(SendToFriend.NAME);
	}

	/**
	 * Generalises the two methods above for any platform name; a null or recycled cache bitmap
	 * skips the share, but the cache is still disabled.
	 */
	private void shareQrCode(String platFormName) {
		layout_qrcode.setDrawingCacheEnabled(true);
		Bitmap bitmap = layout_qrcode.getDrawingCache();
		if (bitmap != null && !bitmap.isRecycled()) {
			ArrayList<Platform> platForms = new ArrayList<Platform>();
			platForms.add(ShareSDK.getPlatform(this, platFormName));
			ShareUtil.directShare(this, platForms, bitmap);
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		layout_qrcode.setDrawingCacheEnabled(false);
	}
	
	@Click(R.id.top_left)
	void close() {
		finish();
	}

}
