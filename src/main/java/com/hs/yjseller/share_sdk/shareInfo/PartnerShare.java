/*
 * Builds the share content for the partner-join page, one platform at a time. The class registers
 * itself with a MutiShareFields helper, and setSelf routes each platform to setShareInfo.
 * setShareInfo chooses one of three builders from state held in the OtherHolder singleton:
 * response share data, the fixed Double Eleven template row, or a template row picked by money
 * type. All three follow the same steps. They pick title and text per platform, adjust the icon,
 * and pass the URL through appendShareUrl. They append the URL to the text for text-only
 * platforms, then write title, text, both URL fields and the image into params.
 */
package com.hs.yjseller.share_sdk.shareInfo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hs.yjseller.R;
import com.hs.yjseller.holders.OtherHolder;
import com.hs.yjseller.share_sdk.ShareMappingConstants;
import com.hs.yjseller.share_sdk.links.Link;
import com.hs.yjseller.share_sdk.sendToFriend.SendToFriend;
import com.hs.yjseller.utils.FileHelper;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.view.GenQrcodeView;

import java.util.HashMap;
import java.util.List;

/** 
 * 加盟分享
 */
public class PartnerShare implements ICustomShareFields {

	private MutiShareFields mutiFields = null;
	private Context context = null;

	public PartnerShare(Context context,List<Platform> pfs) {
		this.context = context;
		mutiFields = new MutiShareFields(this);
		mutiFields.initData(pfs);
	}

	@Override
	public void setSelf(String platName, BaseShareFields params) {
		setShareInfo(platName, params);
	}

	@Override
	public HashMap<String, BaseShareFields> getMutiMap() {
		return mutiFields.getMutiMap();
	}

	/**
	 * Branch order decides priority. A response carrying share data wins over active type 1, and
	 * the old template path is the fallback. SendToFriend gets the holder object itself rather
	 * than filled params.
	 */
	public void setShareInfo(String platName, BaseShareFields params) {
		if(SendToFriend.NAME.equals(platName)) {
			SendToFriend.setObject(OtherHolder.getHolder());
		} else if(OtherHolder.getHolder().getResp() != null && OtherHolder.getHolder().getResp().getShare() != null) {
			setNewPartner(platName, params);
		} else if(OtherHolder.getHolder().getActiveTpye() == 1){// 双十一分享
			setDoubleEleven(platName, params);
		}
		else {
			setInvitePartner(platName, params);
		}
	}

	/** 新分享加盟页面 */
	private void setNewPartner(String platName, BaseShareFields params) {
		String url = OtherHolder.getHolder().getUrl();
		String icon = "";
		// The holder's share image takes precedence, and the picture is used only when it is
		// empty.
		if(!TextUtils.isEmpty(OtherHolder.getHolder().getShareImg())) {
			icon = OtherHolder.getHolder().getShareImg();
		} else {
			icon = OtherHolder.getHolder().getPicture();
		}
		String title = OtherHolder.getHolder().getMainTitle();
		String text = "";
		// Wechat, QZone and QQ keep the main title and use the subtitle as text. The two Weibos,
		// SMS and link drop the title and carry the merged title as text. Any other platform keeps
		// the main title with empty text.
		if(Wechat.NAME.equals(platName)) {
			text = OtherHolder.getHolder().getSubTitle();
		} else if(QZone.NAME.equals(platName)) {
			text = OtherHolder.getHolder().getSubTitle();
		} else if(QQ.NAME.equals(platName)) {
			text = OtherHolder.getHolder().getSubTitle();
		} else if(SinaWeibo.NAME.equals(platName)) {
			title = "";
			text = OtherHolder.getHolder().getMergeTitle();
		} else if(TencentWeibo.NAME.equals(platName)) {
			title = "";
			text = OtherHolder.getHolder().getMergeTitle();
		} else if(ShortMessage.NAME.equals(platName)) {
			title = "";
			text = OtherHolder.getHolder().getMergeTitle();
		} else if(Link.NAME.equals(platName)) {
			title = "";
			text = OtherHolder.getHolder().getMergeTitle();
		}
		// Moments shows only a title, so the merged title moves there and the text is cleared.
		if(WechatMoments.NAME.equals(platName)) {
			title = OtherHolder.getHolder().getMergeTitle();
			text = "";
		}
		if(QZone.NAME.equals(platName) || QQ.NAME.equals(platName) || TencentWeibo.NAME.equals(platName)) {
			if(icon != null && icon.indexOf("file://")==0)
				icon = icon.substring("file://".length(),icon.length());
		} else if(ShortMessage.NAME.equals(platName) || Link.NAME.equals(platName)) {
			// For SMS and link the final text is the merged title, then this suffix, then the URL
			// appended below.
			text += "猛戳";
		} else if(SinaWeibo.NAME.equals(platName)) {
			// Sina Weibo replaces the icon with the path of a generated QR code image. That is why
			// it is set with setImagePath below instead of setImageUrl.
			GenQrcodeView view = new GenQrcodeView(context);
			icon = view.saveBitmap();
			L.e("[Share][GenQrcodeView] = " + icon);
		}
		// The platform-specific URL is computed before it is appended to the text, so the text and
		// the url fields carry the same value.
		url = ShareMappingConstants.appendShareUrl(url, platName);
		if(SinaWeibo.NAME.equals(platName) || TencentWeibo.NAME.equals(platName) || ShortMessage.NAME.equals(platName) || Link.NAME.equals(platName)) {
			text += url;
		}
		L.e("title = " + title + ", content = " + text + ", url = " + url + ", iconUrl = " + icon);
		params.setTitle(title);
		params.setText(text);
		params.setTitleUrl(url);
		params.setUrl(url);
		if(SinaWeibo.NAME.equals(platName)) {
			params.setImagePath(icon);
		} else {
			params.setImageUrl(icon);
		}
	}
	
	/** 旧分享加盟页面 */
	private void setInvitePartner(String platName, BaseShareFields params) {
		// The money type is used as the row index into both template tables. It must be within
		// their row range, or the array access throws.
		int shareType = OtherHolder.getHolder().getMoneyType();
		String url = OtherHolder.getHolder().getUrl();
		String icon = OtherHolder.getHolder().getPicture();
		// Column 0 of the titled table is the title and column 1 the body. Column 0 of the
		// untitled table is the combined line used by the text-only platforms and Moments.
		String title = (String)OtherHolder.mShareWithTitle[shareType][0];
		String text = "";
		if(Wechat.NAME.equals(platName)) {
			text = (String)OtherHolder.mShareWithTitle[shareType][1];
		} else if(QZone.NAME.equals(platName)) {
			text = (String)OtherHolder.mShareWithTitle[shareType][1];
		} else if(QQ.NAME.equals(platName)) {
			text = (String)OtherHolder.mShareWithTitle[shareType][1];
		} else if(SinaWeibo.NAME.equals(platName)) {
			title = "";
			text = (String)OtherHolder.mShareWithNoTitle[shareType][0];
		} else if(TencentWeibo.NAME.equals(platName)) {
			title = "";
			text = (String)OtherHolder.mShareWithNoTitle[shareType][0];
		} else if(ShortMessage.NAME.equals(platName)) {
			title = "";
			text = (String)OtherHolder.mShareWithNoTitle[shareType][0];
		} else if(Link.NAME.equals(platName)) {
			title = "";
			text = (String)OtherHolder.mShareWithNoTitle[shareType][0];
		}
		if(WechatMoments.NAME.equals(platName)) {
			title = (String)OtherHolder.mShareWithNoTitle[shareType][0];
			text = "";
		}
		if(QZone.NAME.equals(platName) || QQ.NAME.equals(platName) || TencentWeibo.NAME.equals(platName)) {
			if(icon != null && icon.indexOf("file://")==0)
				icon = icon.substring("file://".length(),icon.length());
		} else if(ShortMessage.NAME.equals(platName) || Link.NAME.equals(platName)) {
			text += "猛戳";
		} else if(SinaWeibo.NAME.equals(platName)) {
			GenQrcodeView view = new GenQrcodeView(context);
			icon = view.saveBitmap();
			L.e("[Share][GenQrcodeView] = " + icon);
		}
		url = ShareMappingConstants.appendShareUrl(url, platName);
		if(SinaWeibo.NAME.equals(platName) || TencentWeibo.NAME.equals(platName) || ShortMessage.NAME.equals(platName) || Link.NAME.equals(platName)) {
			text += url;
		}
		L.e("title = " + title + ", content = " + text + ", url = " + url + ", iconUrl = " + icon);
		params.setTitle(title);
		params.setText(text);
		params.setTitleUrl(url);
		params.setUrl(url);
		// Unlike setNewPartner, this method always sets the icon as an image path. That holds
		// whether it is a stripped local path, a QR code file or the raw picture value.
		params.setImagePath(icon);
	}
	/** 双十一分享 */
	private void setDoubleEleven(String platName, BaseShareFields params) {
		String url = OtherHolder.getHolder().getUrl();
		String icon = "";
		// This method always uses row 3 of both template tables. Each body goes through
		// getDoubleElevenContent, with the untitled variant flagged true.
		String title = (String)OtherHolder.mShareWithTitle[3][0];
		String text = "";
		if(Wechat.NAME.equals(platName)) {
			text = getDoubleElevenContent((String)OtherHolder.mShareWithTitle[3][1], false);
		} else if(QZone.NAME.equals(platName)) {
			text = getDoubleElevenContent((String)OtherHolder.mShareWithTitle[3][1], false);
		} else if(QQ.NAME.equals(platName)) {
			text = getDoubleElevenContent((String)OtherHolder.mShareWithTitle[3][1], false);
		} else if(SinaWeibo.NAME.equals(platName)) {
			title = "";
			text = getDoubleElevenContent((String)OtherHolder.mShareWithNoTitle[3][0], true);
		} else if(TencentWeibo.NAME.equals(platName)) {
			title = "";
			text = getDoubleElevenContent((String)OtherHolder.mShareWithNoTitle[3][0], true);
		} else if(ShortMessage.NAME.equals(platName)) {
			title = "";
			text = getDoubleElevenContent((String)OtherHolder.mShareWithNoTitle[3][0], true);
		} else if(Link.NAME.equals(platName)) {
			title = "";
			text = getDoubleElevenContent((String)OtherHolder.mShareWithNoTitle[3][0], true);
		}
		// Only Sina Weibo sets an icon in this chain. Every other platform reaches the fallback
		// below with an empty icon.
		if(WechatMoments.NAME.equals(platName)) {
			title = getDoubleElevenContent((String)OtherHolder.mShareWithNoTitle[3][0], true);
			text = "";
		} else if(ShortMessage.NAME.equals(platName) || Link.NAME.equals(platName)) {
			text += "猛戳";
		} else if(SinaWeibo.NAME.equals(platName)) {
			GenQrcodeView view = new GenQrcodeView(context);
			icon = view.saveBitmap();
			L.e("[Share][GenQrcodeView] = " + icon);
		}
		url = ShareMappingConstants.appendShareUrl(url, platName);
		if(SinaWeibo.NAME.equals(platName) || TencentWeibo.NAME.equals(platName) || ShortMessage.NAME.equals(platName) || Link.NAME.equals(platName)) {
			text += url;
		}
		params.setTitle(title);
		params.setText(text);
		params.setTitleUrl(url);
		params.setUrl(url);
		// When no icon was produced, the bundled Double Eleven image is saved to storage and its
		// path is used. The bitmap is recycled once written, since only the path is passed on.
		if(Util.isEmpty(icon)){
			Bitmap btimap = BitmapFactory.decodeResource(context.getResources(), R.drawable.md_double_eleven_share_icon);
			icon = FileHelper.saveBitmapToFileSystem(btimap);
			btimap.recycle();
		}
		params.setImagePath(icon);
	}
	/** 设值分享的内容 */
	private String getDoubleElevenContent(String str, boolean isSina){
		// A positive count is formatted into the template; for example, number 5 gives
		// String.format(str, 5). Zero or a negative count discards the template for a fixed
		// sentence. The longer sentence is used when isSina is true, which callers pass for Sina
		// and Tencent Weibo, SMS, link and Moments.
		int number = OtherHolder.getHolder().getNumber();
		String s = str;
		if(number > 0){
			s = String.format(s, number);
		} else {
			if(isSina){
				s = "11.11萌店购物节，汪涵喊你抢亿元现金红包！最高可领2000元，快快来领吧！";
			} else {
				s = "最高可领2000元，快快来领吧！";
			}
		}
		return s;
	}
}
