/*
 * Fills per-platform share content for inviting friends to download the app. The constructor hands
 * itself to a MutiShareFields helper and initializes it with the platform list. setSelf is the
 * ICustomShareFields callback and routes to setShareInfo. setShareInfo writes title, text, link
 * and image into the given params for one platform. The link is read from the OtherHolder
 * singleton and passed through ShareMappingConstants.appendShareUrl together with the platform
 * name.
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
import com.hs.yjseller.share_sdk.qrcode.QRCode;
import com.hs.yjseller.share_sdk.sendToFriend.SendToFriend;
import com.hs.yjseller.utils.FileHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 邀请好友模块(好友分享)
 */
public class InviteFriendShare implements ICustomShareFields {

	/**
	 * Simple class name, "InviteFriendShare". It is passed to SendToFriend.setObject in place of
	 * share data.
	 */
	public static final String NAME = InviteFriendShare.class.getSimpleName();

	private MutiShareFields mutiFields;
	private Context mContext;

	/**
	 * The context is stored before the helper is built and initialized, so it is already set if
	 * setSelf is reached while initData runs.
	 */
	public InviteFriendShare(Context context,List<Platform> pfs) {
		mContext = context;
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
	 * SendToFriend is checked first and receives only NAME. Every other platform gets fields
	 * chosen by its name, and a platform that matches no branch leaves params untouched.
	 */
	public void setShareInfo(String platName, BaseShareFields params) {
		if(SendToFriend.NAME.equals(platName)) {
			SendToFriend.setObject(NAME);
		} else {
			// 分享链接
			String rela_url = OtherHolder.getHolder().getUrl();
			String url = ShareMappingConstants.appendShareUrl(rela_url, platName);

			// 加载分享的icon图片
			Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_logo);
			// 保存分享的icon图片
			String filePath = FileHelper.saveBitmap(bitmap);
			if (Wechat.NAME.equals(platName)) {
				String tt = "给你推荐一款超棒APP——萌店，手机开萌店，赚钱又方便！";
				String desc = "手机免费开店，0元代销商品，分享赚取佣金，实时管理订单……点击直接下载";
				params.setTitle(tt);
				params.setText(desc);
				params.setUrl(url);
				params.setImagePath(filePath);
			} else if (WechatMoments.NAME.equals(platName)) {
				String tt = "【手机开萌店，赚钱又方便】一个手机免费开店、无需进货发货的APP";
				params.setTitle(tt);
				params.setUrl(url);
				params.setImagePath(filePath);
			} else if (SinaWeibo.NAME.equals(platName)) {
				// The Weibo, SMS and link branches set no separate url, so the link is appended to
				// the end of the text.
				String text = "【手机开萌店，赚钱又方便！】给大家推荐一款超棒的APP：手机免费开店，0元代销商品，分享赚取佣金，实时管理订单……从此你也可以轻松做店主啦！恩恩，还在等什么，赶紧点击链接下载注册吧！"+url;
				params.setText(text);
				params.setImagePath(filePath);
			} else if (QZone.NAME.equals(platName)) {
				String tt = "萌店，一个无需进货发货的开店APP";
				String desc = "给大家推荐一款超棒的APP：手机免费开店，0元代销商品，分享赚取佣金，实时管理订单……点击直接下载";
				params.setTitle(tt);
				params.setText(desc);
				params.setUrl(url);
				// QZone, QQ and Tencent Weibo take a remote image URL instead of the local file.
				params.setImageUrl("http://images.example/share/logo.png");
			} else if (QQ.NAME.equals(platName)) {
				String tt = "给你推荐一款超棒的手机开店APP";
				String desc = "萌店，一个无需进货发货的开店APP，点击直接下载";
				params.setTitle(tt);
				params.setText(desc);
				params.setUrl(url);
				params.setImageUrl("http://images.example/share/logo.png");
			} else if (TencentWeibo.NAME.equals(platName)) {
				String text = "【手机开萌店，赚钱又方便！】给大家推荐一款超棒的APP：手机免费开店，0元代销商品，分享赚取佣金，实时管理订单……从此你也可以轻松做店主啦！恩恩，还在等什么，赶紧点击链接下载注册吧！"+url;
				params.setText(text);
				params.setImageUrl("http://images.example/share/logo.png");
			} else if (ShortMessage.NAME.equals(platName)) {
				String text = "【手机开萌店，赚钱又方便！】我向你推荐一款超棒的APP：手机免费开店，0元代销商品，分享赚取佣金，实时管理订单……从此你也可以轻松做店主啦！恩恩，还在等什么，赶紧点击链接下载注册吧！"+url;
				params.setText(text);
			} else if (Link.NAME.equals(platName)) {
				String text = "【手机开萌店，赚钱又方便！】我向你推荐一款超棒的APP：手机免费开店，0元代销商品，分享赚取佣金，实时管理订单……从此你也可以轻松做店主啦！恩恩，还在等什么，赶紧点击链接下载注册吧！"+url;
				params.setText(text);
			} else if(QRCode.NAME.equals(platName)) {
				String title = "手机开萌店,赚钱又方便";
				params.setTitle(title);
				params.setSubTitle("扫描下面二维码下载注册萌店");
				// The QR code output gets the decoded logo bitmap itself rather than a file path.
				Bitmap bitmapCode = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_logo);
				params.setQrcodeBitmap(bitmapCode);
			}
		}
	}
	
}
