/*
 * Builds the title, text, link and image that a shop share carries on each share platform. The
 * constructor stores the shop, then creates MutiShareFields with this object and passes the
 * platform list to its initData. The shop is assigned first, so it is already set if that call
 * reaches back into setSelf. setSelf and setShareInfo fill one BaseShareFields for one platform
 * name, and getMutiMap returns the map that MutiShareFields holds.
 */
package com.hs.yjseller.share_sdk.shareInfo;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.entities.Shop;
import com.hs.yjseller.share_sdk.ShareMappingConstants;
import com.hs.yjseller.share_sdk.links.Link;
import com.hs.yjseller.share_sdk.qrcode.QRCode;
import com.hs.yjseller.share_sdk.sendToFriend.SendToFriend;
import com.hs.yjseller.utils.AnalysisURLUtil;
import com.hs.yjseller.utils.Util;

import java.util.HashMap;
import java.util.List;

public class ShopShare implements ICustomShareFields {
	private MutiShareFields mutiFields = null;
	private Shop shop = null;

	/**
	 * Keep the shop assignment before initData, because setShareInfo reads shop.
	 */
	public ShopShare(List<Platform> platforms, Shop shop) {
		this.shop = shop;
		mutiFields = new MutiShareFields(this);
		mutiFields.initData(platforms);
	}

	@Override
	public void setSelf(String platformName, BaseShareFields fields) {
		setShareInfo(platformName, fields);
	}

	@Override
	public HashMap<String, BaseShareFields> getMutiMap() {
		return mutiFields.getMutiMap();
	}

	/**
	 * SendToFriend gets the Shop object itself and leaves fields untouched. Any other name gets a
	 * per-platform title and text, with both left empty for names not matched below. It then gets
	 * a shared link and the shop logo.
	 */
	public void setShareInfo(String platformName, BaseShareFields fields) {
		if (SendToFriend.NAME.equals(platformName)) {
			SendToFriend.setObject(shop);
		} else {
			String title = "";
			String text = "";
			// The base link comes from the application's current shop, not from the shop passed to
			// the constructor.
			String titleUrl = VkerApplication.getInstance().getShop().getLocation();

			if (Wechat.NAME.equals(platformName)) {
				title = "\u8fd9\u662f\u6211\u7684\u840c\u5e97\uff0c\u5feb\u8fdb\u6765\u901b\u901b\uff0c\u597d\u8d27\u591a\u591a\uff0c\u6709\u60ca\u559c\u54df\uff01";
				text = "" + shop.getTitle();
			} else if (WechatMoments.NAME.equals(platformName)) {
				title = "\u3010\u6211\u7684\u840c\u5e97\uff1a" + shop.getTitle()
						+ "\u3011\u5ba2\u5b98\u5feb\u8fdb\u6765\u901b\u901b\uff0c\u597d\u8d27\u591a\u591a\uff0c\u6709\u60ca\u559c\u54df\uff01";
				text = "";
			} else if (SinaWeibo.NAME.equals(platformName)) {
				text = "\u3010\u6211\u7684\u840c\u5e97\uff1a" + shop.getTitle()
						+ "\u3011\u5ba2\u5b98\u5feb\u70b9\u51fb\u94fe\u63a5\u8fdb\u6765\u901b\u901b\uff0c\u597d\u8d27\u591a\u591a\uff0c\u4f1a\u6709\u60ca\u559c\u54df\uff01\u4e5f\u8bf7\u5ba2\u5b98\u5e2e\u5fd9\u591a\u591a\u5ba3\u4f20\u54c8\uff01";
			} else if (QZone.NAME.equals(platformName)) {
				title = "\u6211\u7684\u840c\u5e97\uff1a" + shop.getTitle();
				text = "\u5ba2\u5b98\u5feb\u8fdb\u6765\u901b\u901b\uff0c\u597d\u8d27\u591a\u591a\uff0c\u4f1a\u6709\u60ca\u559c\u54df\uff01";
			} else if (QQ.NAME.equals(platformName)) {
				title = "\u6211\u7684\u840c\u5e97\uff1a" + shop.getTitle();
				text = "\u5ba2\u5b98\u5feb\u8fdb\u6765\u901b\u901b\uff0c\u597d\u8d27\u591a\u591a\uff0c\u4f1a\u6709\u60ca\u559c\u54df\uff01";
			} else if (TencentWeibo.NAME.equals(platformName)) {
				text = "\u3010\u6211\u7684\u840c\u5e97\uff1a" + shop.getTitle()
						+ "\u3011\u5ba2\u5b98\u5feb\u8fdb\u6765\u901b\u901b\uff0c\u597d\u8d27\u591a\u591a\uff0c\u6709\u60ca\u559c\u54df\uff01";
			} else if (ShortMessage.NAME.equals(platformName)) {
				text = "\u8fd9\u662f\u6211\u7684\u840c\u5e97\uff1a" + shop.getTitle()
						+ "\uff0c\u70b9\u51fb\u94fe\u63a5\u76f4\u63a5\u8fdb\u5165\uff0c\u597d\u8d27\u591a\u591a\uff0c\u4f1a\u6709\u60ca\u559c\u54df\uff1a";
				// When the shop has a personalized domain, that domain plus the configured suffix
				// replaces the link's domain. This happens only here and for Link.
				if (!Util.isEmpty(shop.getPersonalized_domain())) {
					titleUrl = AnalysisURLUtil.replaceDomain(titleUrl, shop.getPersonalized_domain()
							+ VkerApplication.getInstance().getConfig().getSuffix_string());
				}
			} else if (Link.NAME.equals(platformName)) {
				text = "\u8fd9\u662f\u6211\u7684\u840c\u5e97\uff1a" + shop.getTitle()
						+ "\uff0c\u70b9\u51fb\u94fe\u63a5\u76f4\u63a5\u8fdb\u5165\uff0c\u597d\u8d27\u591a\u591a\uff0c\u4f1a\u6709\u60ca\u559c\u54df\uff1a";
				if (!Util.isEmpty(shop.getPersonalized_domain())) {
					titleUrl = AnalysisURLUtil.replaceDomain(titleUrl, shop.getPersonalized_domain()
							+ VkerApplication.getInstance().getConfig().getSuffix_string());
				}
			} else if (QRCode.NAME.equals(platformName)) {
				text = shop.getTitle() + ",\u597d\u8d27\u591a\u591a";
			}
			// The platform mapping is appended after any domain swap, so the swapped link is the
			// one that gets tagged.
			titleUrl = ShareMappingConstants.appendShareUrl(titleUrl, platformName);

			// These four platforms put the link at the end of the text, whose fixed wording ends
			// just before it. The others carry the link only in titleUrl and url.
			if (ShortMessage.NAME.equals(platformName) || SinaWeibo.NAME.equals(platformName) || TencentWeibo.NAME.equals(platformName)
					|| Link.NAME.equals(platformName)) {
				text = text + titleUrl;
			}

			// The subtitle repeats the title, which stays empty for SinaWeibo, TencentWeibo,
			// ShortMessage, Link and QRCode.
			fields.setTitle(title);
			fields.setSubTitle(title);
			fields.setText(text);
			fields.setTitleUrl(titleUrl);
			fields.setUrl(titleUrl);
			fields.setImageUrl(shop.getLogo());
		}
	}

}
