/*
 * Fetches the user's QR code data from a service and renders one of two cards: an official QR card
 * with share and save actions, or a guide card whose bottom button opens an in-app page. onCreate
 * initialises the share SDK, binds the views, sends the request tagged with MY_QRCODE, then
 * attaches the click listeners. The response comes back through refreshUI, which hands it to
 * initData, and initData picks the layout from the response's official flag. The share and save
 * paths all capture qrcodeReLay as an image while the action row qrcodeLinLay is hidden, so the
 * icons do not appear in the result.
 */
package com.hs.yjseller.module.menghead.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.base.BaseActivity;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.entities.resp.Action;
import com.hs.yjseller.entities.resp.BottomObject;
import com.hs.yjseller.entities.resp.MyQrCodeResp;
import com.hs.yjseller.httpclient.MTZServiceRestUsage;
import com.hs.yjseller.istatistics.IStatistics;
import com.hs.yjseller.utils.ImageLoaderUtil;
import com.hs.yjseller.utils.ImageUtils;
import com.hs.yjseller.utils.ShareUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.MyQRCodeShareDialog;
import com.hs.yjseller.webview.Controller.WebViewNativeHelperController;
import com.hs.yjseller.webview.Controller.WebViewNativeMethodController;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class MyQRCodeActivity extends BaseActivity {

	private Button backBtn = null;
	private CircleImageView qrcodeHeadImgs = null;
	private LinearLayout qrcodeNoLinLay = null;
	private ImageView qrcodeImgView = null;
	private LinearLayout qrcodeLinLay = null;
	private ImageView qrcodeQuanImgView = null;
	private ImageView qrcodeWeiXinImgView = null;
	private ImageView qrcodeSaveImgView = null;
	
	/**
	 * Task id passed to getQrcode and matched again in refreshUI to recognise this request's
	 * response.
	 */
	private final int MY_QRCODE = 1001;
	private ImageView qrcodeFrontgroudImgView = null;
	private TextView qrcodeTxtView = null;
	private ImageView qrcodeIconView = null;
	private ImageView qrcodeLogoImgView = null;
	private ImageView qrcodeNoTopBgImgView = null;
	private ImageView qrcodeSloganImgView = null;
	private ImageView qrcodeNoBottomImg = null;
	private FrameLayout qrcodeMengFraLay = null;
	private TextView expHintTxtView = null;
	
	private ImageView whitebgImgView = null;

	private ImageView graygbImgView = null;
	private ImageView qarrowImgView = null;
	private ImageView fingerprintImgView = null;
	private ImageView qrcodeBackgroundImgView = null;
	private RelativeLayout qrcodeReLay = null;
	private LinearLayout qrcodeContentLinLay = null;
	
	/**
	 * Navigation target taken from the bottom button's action. It stays null in official mode or
	 * when the action is absent, and gotoWeb then does nothing.
	 */
	private GlobalPageSegue seg = null;
	/**
	 * Created once in initView and reused by every shareAction call, which sets a fresh listener
	 * each time it shows the dialog.
	 */
	private MyQRCodeShareDialog dialog = null;
	public MyQRCodeActivity() {
	}

	/**
	 * Starts this screen with a plain intent carrying no extras, since all content is fetched from
	 * the service.
	 */
	public static void startActivity(Activity context){
		Intent intent = new Intent(context, MyQRCodeActivity.class);
		context.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_qrcode);
		// Initialised before any share path can run, because the share methods look up platforms
		// through ShareSDK.getPlatform.
		VkerApplication.getInstance().initShareSDK(this);
		initView();
		// The progress dialog shown here stays up until refreshUI handles the MY_QRCODE response.
		requestMyQrcode();
		setListener();
	}

	private void initView() {
		backBtn = (Button) findViewById(R.id.backBtn);
		TextView titleTxtView = (TextView) findViewById(R.id.titleTxtView);
		LinearLayout layout_title_right = (LinearLayout) findViewById(R.id.layout_title_right);
		
		qrcodeFrontgroudImgView = (ImageView)findViewById(R.id.qrcodeFrontgroudImgView);
		qrcodeLogoImgView = (ImageView)findViewById(R.id.qrcodeLogoImgView);
		qrcodeNoTopBgImgView = (ImageView)findViewById(R.id.qrcodeNoTopBgImgView);
		qrcodeSloganImgView = (ImageView)findViewById(R.id.qrcodeSloganImgView);
		qrcodeBackgroundImgView = (ImageView)findViewById(R.id.qrcodeBackgroundImgView);
		qrcodeReLay = (RelativeLayout) findViewById(R.id.qrcodeReLay);
		qrcodeContentLinLay = (LinearLayout) findViewById(R.id.qrcodeContentLinLay);
		
		
	
		qrcodeHeadImgs = (CircleImageView) findViewById(R.id.qrcodeHeadImgs);
		
		qrcodeNoLinLay = (LinearLayout) findViewById(R.id.qrcodeNoLinLay);
		qrcodeTxtView = (TextView) findViewById(R.id.qrcodeTxtView);
		qrcodeIconView = (ImageView) findViewById(R.id.qrcodeIconView);
		qrcodeNoBottomImg = (ImageView) findViewById(R.id.qrcodeNoBottomImg);
		
		qrcodeImgView = (ImageView) findViewById(R.id.qrcodeImgView);
		qrcodeLinLay = (LinearLayout) findViewById(R.id.qrcodeLinLay);
		qrcodeQuanImgView = (ImageView) findViewById(R.id.qrcodeQuanImgView);
		qrcodeWeiXinImgView = (ImageView) findViewById(R.id.qrcodeWeiXinImgView);
		qrcodeSaveImgView = (ImageView) findViewById(R.id.qrcodeSaveImgView);
		
		qrcodeMengFraLay = (FrameLayout) findViewById(R.id.qrcodeMengFraLay);
		expHintTxtView = (TextView) findViewById(R.id.expHintTxtView);
		whitebgImgView = (ImageView)findViewById(R.id.whitebgImgView);
	
		graygbImgView = (ImageView)findViewById(R.id.graygbImgView);
		qarrowImgView = (ImageView)findViewById(R.id.qarrowImgView);
		fingerprintImgView = (ImageView)findViewById(R.id.fingerprintImgView);
		dialog = new MyQRCodeShareDialog(this);
		titleTxtView.setText("我的二维码");
		titleTxtView.setTextColor(getResources().getColor(R.color.wallet_balance_font));
		// The right side of the title bar is hidden because this screen has no right-hand action.
		layout_title_right.setVisibility(View.GONE);
	}

	private void setListener() {
		// The activity itself is the listener, and onClick dispatches on the view id.
		backBtn.setOnClickListener(this);
		qrcodeNoLinLay.setOnClickListener(this);
		qrcodeQuanImgView.setOnClickListener(this);
		qrcodeWeiXinImgView.setOnClickListener(this);
		qrcodeSaveImgView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first; ids not matched below fall through without any
		// action.
		super.onClick(v);
		switch (v.getId()) {

		case R.id.backBtn:
			finish();
			break;
		case R.id.qrcodeQuanImgView:
			shareFriendCircle();
			break;
		case R.id.qrcodeWeiXinImgView:
			shareWeiXin();
			break;
		case R.id.qrcodeSaveImgView:
			saveImg();
			break;
		case R.id.qrcodeNoLinLay:
			gotoWeb();
			break;
		}
	}
	
	/**
	 * Shows the shared dialog and routes each chosen type to the same method the matching icon
	 * calls. The dialog is dismissed after any choice, including a type that matches none of the
	 * three branches.
	 */
	private void shareAction(){
		dialog.show();
		dialog.setOnShareTypeListener(new MyQRCodeShareDialog.OnShareTypeListener() {
			
			@Override
			public void shareClick(MyQRCodeShareDialog.ShareType shareType) {
				if(shareType==MyQRCodeShareDialog.ShareType.WEIXIN_FRIND_TYPE){
					shareWeiXin();
				}else if(shareType==MyQRCodeShareDialog.ShareType.WEIXIN_CIRCLE_TYPE){
					shareFriendCircle();
				}else if(shareType==MyQRCodeShareDialog.ShareType.SAVE_TYPE){
					saveImg();
				}
				dialog.dismiss();
				
			}
		});
	}
	
	private void shareFriendCircle(){
        // Both share paths call releaseShare on the helper controller before starting a new share.
        WebViewNativeHelperController.INSTANCE.releaseShare();
		// Hiding the action row before capture keeps the share and save icons out of the image.
		// The row is shown again below whether or not a bitmap was produced.
		qrcodeLinLay.setVisibility(View.GONE);
		Bitmap bitmap = ImageUtils.convertViewToBitmap(qrcodeReLay);
		if (bitmap != null && !bitmap.isRecycled()) {
			ArrayList<Platform> list = new ArrayList<Platform>();
			list.add(ShareSDK.getPlatform(this, WechatMoments.NAME));
			// The bitmap is recycled as soon as directShare returns; the isRecycled check avoids
			// recycling it a second time.
			ShareUtil.directShare(this, list, bitmap, null);
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
		qrcodeLinLay.setVisibility(View.VISIBLE);
	}
	
	private void shareWeiXin(){
        WebViewNativeHelperController.INSTANCE.releaseShare();
		qrcodeLinLay.setVisibility(View.GONE);
		Bitmap wbitmap = ImageUtils.convertViewToBitmap(qrcodeReLay);
		if (wbitmap != null && !wbitmap.isRecycled()) {
			ArrayList<Platform> list = new ArrayList<Platform>();
			list.add(ShareSDK.getPlatform(this, Wechat.NAME));
			// Differs from the Moments path only in the platform and the extra true argument
			// passed to this directShare overload.
			ShareUtil.directShare(this,true, list, wbitmap, null);
			if (!wbitmap.isRecycled()) {
				wbitmap.recycle();
			}
		}
		qrcodeLinLay.setVisibility(View.VISIBLE);
	}
	
	private void saveImg(){
		// A statistic is logged on every save tap, before any work starts.
		IStatistics.getInstance(this).shareStatistic("Preservation", new HashMap<>());
		showProgressDialog();
		qrcodeLinLay.setVisibility(View.GONE);
		// Unlike the share paths, the action row and progress dialog are restored only in this
		// callback, so both stay in place until the save routine finishes.
		ImageUtils.saveBitmapToCameraByViewThread(this, qrcodeReLay, new Runnable() {

			@Override
			public void run() {
				dismissProgressDialog();
				qrcodeLinLay.setVisibility(View.VISIBLE);
			}
		});
	}
	
	
	private void gotoWeb(){
		// The tap is logged even when seg is null and no navigation follows.
		IStatistics.getInstance(this).pageStatistic(VkerApplication.getInstance().getPageName(), "button","tap");
		if (seg != null) {
			WebViewNativeMethodController controller = new WebViewNativeMethodController(this, null);
			// Navigation goes through a method controller built with this activity and a null
			// second argument.
			controller.segueAppSpecifiedPages(seg);
		}
	}

	private void requestMyQrcode() {
		showProgressDialog();
		// Sends the base class identification along with the task id; the result is delivered to
		// refreshUI.
		MTZServiceRestUsage.getQrcode(MY_QRCODE, getIdentification(), this);
	}

	@Override
	public void refreshUI(int taskId, MSG msg) {
		super.refreshUI(taskId, msg);
		switch (taskId) {
		case MY_QRCODE:
			// On failure nothing is populated and the views keep their layout defaults, but the
			// progress dialog is still dismissed.
			if (msg.getIsSuccess()) {
				MyQrCodeResp resp = (MyQrCodeResp) msg.getObj();
				initData(resp);
			}
			dismissProgressDialog();
			break;
		default:
			break;
		}

	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) 
	private void initData(MyQrCodeResp resp) {
		// These six image layers load in both modes, before the official flag is checked.
		ImageLoaderUtil.displayImage(this, resp.getBackground(), qrcodeBackgroundImgView);
		ImageLoaderUtil.displayImage(this, resp.getLogo(), qrcodeLogoImgView);
		ImageLoaderUtil.displayImage(this, resp.getSlogan(), qrcodeSloganImgView);
		ImageLoaderUtil.displayImage(this, resp.getFrontgroud(), qrcodeFrontgroudImgView);
		ImageLoaderUtil.displayImage(this, resp.getTopBackground(), qrcodeNoTopBgImgView);
		ImageLoaderUtil.displayImage(this, resp.getMwhitebackgroud(), whitebgImgView);
		
		// An empty avatar URL falls back to the bundled default avatar rather than loading
		// nothing.
		if(!Util.isEmpty(resp.getAvatar())){
			ImageLoaderUtil.display(this, resp.getAvatar(), qrcodeHeadImgs);
		}else{
			qrcodeHeadImgs.setImageResource(R.drawable.default_avatar);
		}
		
		boolean isOfficial = resp.isOfficial();
		// Official mode shows the QR image, its action row and the content block, and hides the
		// guide entry and the guide image.
		if (isOfficial) {
			qrcodeNoLinLay.setVisibility(View.GONE);
			qrcodeLinLay.setVisibility(View.VISIBLE);
			
			qrcodeNoBottomImg.setVisibility(View.GONE);
			qrcodeContentLinLay.setVisibility(View.VISIBLE);
			// Returning true consumes the long press, so no ordinary click also fires on the QR
			// image.
			qrcodeImgView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					shareAction();
					return true;
				}
			});
			
			ImageLoaderUtil.displayImage(this, resp.getQrcode(), qrcodeImgView);
			expHintTxtView.setText(resp.getExpHint());
		} else {
			qrcodeNoLinLay.setVisibility(View.VISIBLE);
			qrcodeLinLay.setVisibility(View.GONE);
			
			qrcodeNoBottomImg.setVisibility(View.VISIBLE);
			qrcodeContentLinLay.setVisibility(View.GONE);
			ImageLoaderUtil.displayImage(this, resp.getGuideImage(), qrcodeNoBottomImg);
			BottomObject bottomData = resp.getBottomButton();
			ImageLoaderUtil.displayImage(this, bottomData.getIconUrl(), qrcodeIconView);
			qrcodeTxtView.setText(bottomData.getText());
			Action action = bottomData.getAction();
			// seg is assigned only when an action is present, so without one a value set earlier
			// is kept.
			if (action != null) {
				seg = action.getSegue();
			}
		}
	}

}
