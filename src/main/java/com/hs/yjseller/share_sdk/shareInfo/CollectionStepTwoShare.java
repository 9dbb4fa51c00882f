/*
 * Fills share content for a payment-request item, one platform at a time, using the item in
 * AddVirtualHolder and the current shop's logo. The constructor hands itself to a MutiShareFields
 * and initialises that object with the platform list, and getMutiMap returns its map. setSelf, the
 * interface hook, forwards to setShareInfo, which sets the title, text, URL and image fields by
 * matching the platform name against each SDK's NAME constant.
 */
package com.hs.yjseller.share_sdk.shareInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.hs.yjseller.R;
import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.holders.AddVirtualHolder;
import com.hs.yjseller.share_sdk.ShareMappingConstants;
import com.hs.yjseller.share_sdk.links.Link;
import com.hs.yjseller.share_sdk.qrcode.QRCode;
import com.hs.yjseller.share_sdk.sendToFriend.SendToFriend;
import com.hs.yjseller.utils.FileHelper;
import com.hs.yjseller.utils.Util;

import java.util.HashMap;
import java.util.List;

public class CollectionStepTwoShare implements ICustomShareFields{
	public static final String NAME = CollectionStepTwoShare.class.getSimpleName();
	private Context mContext;
	private MutiShareFields mutiFields;
	
	/**
	 * mContext is assigned before the fields object is built and initialised, so any setShareInfo
	 * call reached from there can already read resources.
	 */
	public CollectionStepTwoShare(Context context, List<Platform> platforms) {
		super();
		mContext = context;
		mutiFields = new MutiShareFields(this);
		mutiFields.initData(platforms);
	}
	@Override
	public void setSelf(String platName, BaseShareFields data) {
		setShareInfo(platName, data);
	}
	@Override
	public HashMap<String, BaseShareFields> getMutiMap() {
		return mutiFields.getMutiMap();
	}
	
	
	/**
	 * 收款设置第二步分享信息
	 */
	public void setShareInfo(String platName, BaseShareFields data){
		// SendToFriend only records this class's NAME, and no fields on data are set for it.
		if(SendToFriend.NAME.equals(platName)){
			SendToFriend.setObject(NAME);
		}else{
			AddVirtualHolder helper = AddVirtualHolder.getHolder();
			// This is an empty string when no shop is loaded, and the QQ, TencentWeibo and QRCode
			// branches pass that empty value on unchanged.
			String imageUrl = VkerApplication.getInstance().getShop() == null ? "" : VkerApplication.getInstance().getShop().getLogo();
			// The bundled app logo is used only by the Wechat and SinaWeibo branches, as a
			// fallback when imageUrl is empty.
			Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_logo);
			Bitmap scaleBitmap = null;
			if(Wechat.NAME.equals(platName)){
				String title = helper.getName() + ": ¥ " + helper.getPrice();
				String content = mContext.getString(R.string.woxiangnifaqishoukuandianjizhijie_, "");
				String url = ShareMappingConstants.appendShareUrl(helper.getBuy_url(), platName);
				String filePath = null;
				// As a fallback, the logo is written to a file and a 100x100 thumbnail of it is
				// attached; Wechat also gets the file path.
				if(Util.isEmpty(imageUrl)){
					filePath = FileHelper.saveBitmap(bitmap);
					scaleBitmap = FileHelper.extractThumbNail(filePath, 100, 100, true);
					data.setImageData(scaleBitmap);
					data.setImagePath(filePath);
				}else{
					data.setImageUrl(imageUrl);
				}
				data.setTitle(title);
				data.setText(content);
				data.setUrl(url);
			}else if(SinaWeibo.NAME.equals(platName)){
				// The link goes inside the text: name Tea and price 9.9 give a bracketed Tea：¥
				// 9.9, then the prompt, then the platform URL.
				String content = "【" + helper.getName() + "：¥ " + helper.getPrice() + "】我向你发起好友收款，点击链接直接付款哦!" + ShareMappingConstants.appendShareUrl(helper.getBuy_url(), platName);
				if (Util.isEmpty(imageUrl)) {
					String filePath = FileHelper.saveBitmap(bitmap);
					scaleBitmap = FileHelper.extractThumbNail(filePath, 100, 100, true);
					data.setImageData(scaleBitmap);
				}else{
					data.setImageUrl(imageUrl);
				}
				data.setText(content);
			}else if(TencentWeibo.NAME.equals(platName)){
				String content = "【" + helper.getName() + "：¥ " + helper.getPrice() + "】我向你发起好友收款，点击链接直接付款哦!" + ShareMappingConstants.appendShareUrl(helper.getBuy_url(), platName);
				data.setText(content);
				data.setImageUrl(imageUrl);
			}else if(Link.NAME.equals(platName)){
				// Link carries only the platform-specific buy URL as its text.
				data.setText(ShareMappingConstants.appendShareUrl(helper.getBuy_url(), platName));
			}else if(QQ.NAME.equals(platName)){
				String title = helper.getName() + ": ¥ " + helper.getPrice();
				String content = mContext.getString(R.string.woxiangnifaqishoukuandianjizhijie_, "");
				String url = ShareMappingConstants.appendShareUrl(helper.getBuy_url(), platName);
				data.setTitle(title);
				data.setText(content);
				// QQ receives the same URL as both the title link and the content link.
				data.setTitleUrl(url);
				data.setUrl(url);
				data.setImageUrl(imageUrl);
			}else if(QRCode.NAME.equals(platName)){
				String title = helper.getName() + "：¥ " + helper.getPrice();
				String url = ShareMappingConstants.appendShareUrl(helper.getBuy_url(), platName);
				data.setTitle(title);
				data.setSubTitle("扫描下面二维码直接付款哦！");
				data.setUrl(url);
				// The logo URL goes into the image path field for the QR code.
				data.setImagePath(imageUrl);
			}else if(ShortMessage.NAME.equals(platName)){
				String title = helper.getName() + ": ¥ " + helper.getPrice();
				String content = mContext.getString(R.string.woxiangnifaqishoukuandianjizhijie_, "");
				String url = ShareMappingConstants.appendShareUrl(helper.getBuy_url(), platName);
				// SMS gets a single text with the title, prompt and URL on separate lines. A
				// platform name that matches no branch leaves data untouched.
				data.setText(title + "\n" + content + "\n" + url);
			}
		}
	}

}
