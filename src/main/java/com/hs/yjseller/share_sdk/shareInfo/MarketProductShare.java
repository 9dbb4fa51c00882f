/*
 * Builds the title, text, sub-text, link, image and QR-code fields that each social platform gets
 * when a market product is shared. A MutiShareFields built around this object holds one
 * BaseShareFields per platform and reaches setShareInfo through setSelf. setShareInfo takes the
 * product's link and image, picks one text template by product kind, then fills the platform's
 * fields. Each template method returns a ShareContentTxtObj of three strings, and the price
 * helpers format the prices they show. The product and the shop title from VkerApplication are the
 * only state the methods read.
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
import com.hs.yjseller.common.Constants;
import com.hs.yjseller.entities.MarketProduct;
import com.hs.yjseller.share_sdk.ShareMappingConstants;
import com.hs.yjseller.share_sdk.links.Link;
import com.hs.yjseller.share_sdk.multiImage.MultiPicture;
import com.hs.yjseller.share_sdk.qrcode.QRCode;
import com.hs.yjseller.share_sdk.sendToFriend.SendToFriend;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.TextUtils;
import com.hs.yjseller.utils.Util;

import java.util.HashMap;
import java.util.List;

/**
 * Shares one MarketProduct across the platforms listed at construction; the product is fixed for
 * the object's life.
 */
public class MarketProductShare implements ICustomShareFields {
	private MutiShareFields mutiFields;
	private MarketProduct marketProduct;

	/**
	 * marketProduct is assigned before initData runs, because setShareInfo, reached through
	 * setSelf, reads it on every call.
	 */
	public MarketProductShare(List<Platform> platformList, MarketProduct marketProduct) {
		this.marketProduct = marketProduct;
		mutiFields = new MutiShareFields(this);
		mutiFields.initData(platformList);
	}

	@Override
	public void setSelf(String platName, BaseShareFields self) {
		setShareInfo(platName, self);
	}

	@Override
	public HashMap<String, BaseShareFields> getMutiMap() {
		return mutiFields.getMutiMap();
	}

	/**
	 * Fills shareParam for one platform name; the send-to-friend target gets only the product
	 * object and shareParam is left untouched for it.
	 */
	public void setShareInfo(String name, BaseShareFields shareParam) {
		if (SendToFriend.NAME.equals(name)) {
			SendToFriend.setObject(marketProduct);
		} else {
			String title = null;
			String content = null;
			String subContent = null;

			String url = null;
			String imageUrl = null;
			String qrcodeUrl = null;

			qrcodeUrl = marketProduct.getQrCodeUrl();
			String shopName = VkerApplication.getInstance().getShop().getTitle();
			url = marketProduct.getBuy_url();
			// The image falls back to index_image only when pic_url is empty; a group-buy share
			// image may still replace it further down.
			if (Util.isEmpty(marketProduct.getPic_url())) {
				imageUrl = marketProduct.getIndex_image();
			} else {
				imageUrl = marketProduct.getPic_url();
			}
			ShareContentTxtObj shareContentObj = null;
			// Templates are tried in a fixed order: global-buy items come first, even when they
			// also carry group-buy data, then the one-yuan, flash-sale and special-sale types,
			// then any product with group-buy data, then the normal template.
			Constants.GoodsType goodsType = marketProduct.getGoodsTypeFromServer();
			if (marketProduct.isGlobalBuysGoodsType()) {
				shareContentObj = getShareGlobalGoodsNormal(name, shopName);
			} else if (goodsType == Constants.GoodsType.TYPE_YIYUANGOU) {
				shareContentObj = getShareYiYuanGouGoodsNormal(name, shopName);
			} else if (goodsType == Constants.GoodsType.TYPE_MIAOSHA) {
				shareContentObj = getShareKillGoodsNormal(name, shopName);
			} else if (goodsType == Constants.GoodsType.TYPE_ZHUANCHANG) {
				shareContentObj = getShareZhuanChangGoodsNormal(name, shopName);
			} else if (marketProduct.getPintuan() != null) {
				shareContentObj = getShareTuanGouGoodsNormal(name);
			} else {
				shareContentObj = getShareGoodsNormal(name, shopName);
			}
			// The group-buy share image wins over pic_url and index_image under any template, as
			// long as every link of the chain is non-null and the image is not empty.
			if (marketProduct.getPintuan() != null && marketProduct.getPintuan().getPlatformPromotionInfo() != null && !Util.isEmpty(marketProduct.getPintuan().getPlatformPromotionInfo().getShare_img())) {
				imageUrl = marketProduct.getPintuan().getPlatformPromotionInfo().getShare_img();
			}
			title = shareContentObj.title;
			content = shareContentObj.content;
			subContent = shareContentObj.subContent;
			// The platform name is appended to the buy link, so each platform gets its own link.
			url = ShareMappingConstants.appendShareUrl(url, name);
			
			// These four platforms get the link inside the text, which their templates end with a
			// call to click. Every template sets content for all four names, so the joined text
			// never starts with "null".
			if(SinaWeibo.NAME.equals(name) || TencentWeibo.NAME.equals(name) || ShortMessage.NAME.equals(name) || Link.NAME.equals(name)){
				content = content + url;
			}

			shareParam.setTitle(title);
			shareParam.setSubTitle(subContent);
			// The QR-code URL is set only for goods that are not the shop's own; for own goods the
			// field keeps whatever it held before.
			if(!marketProduct.isSelfGoods()){
				shareParam.setQrcodeUrl(qrcodeUrl);
			}
			shareParam.setText(content);
			shareParam.setTitleUrl(url);
			shareParam.setUrl(url);
			shareParam.setImageUrl(imageUrl);
		}
	}
	
	/**
	 * Carries the three strings a template builds; any of them may be null when the template has
	 * no text for a platform.
	 */
	class ShareContentTxtObj{
		public String title;
		public String content;
		public String subContent;
	}

	/**
	 * Special-sale template. Platform names without a branch get all three strings as null; the
	 * multi-picture branch only hands over the product and sets no text.
	 */
	private ShareContentTxtObj getShareZhuanChangGoodsNormal(String name,
			String shopName) {
		ShareContentTxtObj shareContentObj = new ShareContentTxtObj();
		String title = null;
		String content = null;
		String subContent = null;
		float disCountFloat = marketProduct.getDiscountInt();
		String disCount = "";
		// A discount of zero or less adds no discount text. A whole value such as 8.0 prints as
		// "8折 " with no decimal, while 8.5 prints as "8.5折 ".
		if(disCountFloat > 0){
			int disCountInt = (int) disCountFloat;
			if(disCountInt == disCountFloat){
				disCount = disCountInt + "折 ";
			} else {
				disCount = disCountFloat + "折 ";
			}
		}
		String price = getPrice();

		if (Wechat.NAME.equals(name)) {
			title = "【萌店特卖" + disCount + "低至：¥ " + price + "】高性价比推荐,必看的一款商品！";
			content = "【" + shopName + "】" + marketProduct.getTitle();
		} else if (WechatMoments.NAME.equals(name)) {
			title = "【萌店特卖" + disCount + "低至¥ " + price+ "】" + marketProduct.getTitle();
			content = "";
		} else if (SinaWeibo.NAME.equals(name)) {
			// The Weibo platforms get a single text and no title. setShareInfo then appends the
			// link to that text.
			title = null;
			content = "萌店特卖" + disCount + "低至：¥ " + price + " " + marketProduct.getTitle()
					+ "】 客官，向你血荐一件" + shopName + "的热销特卖好货，超高性价比，点击购买哦！";
		} else if (QZone.NAME.equals(name)) {
			title = "萌店特卖" + disCount + "低至：¥ " + price + " 高性价比好货   抢购好时机";
			content = marketProduct.getTitle();
		} else if (QQ.NAME.equals(name)) {
			title = "萌店特卖" + disCount + "低至：¥ " + price;
			content = marketProduct.getTitle();
		} else if (TencentWeibo.NAME.equals(name)) {
			title = null;
			content = "【萌店特卖" + disCount + "低至：¥ " + price + " " + marketProduct.getTitle()
					+ "】 客官，向你血荐一件" + shopName + "的热销特卖好货，超高性价比，点击购买哦！";
		} else if (ShortMessage.NAME.equals(name)) {
			content = "我向你推荐一件好货：萌店特卖" + disCount + "低至：¥ " + price + " 【" + shopName + "】"
					+ marketProduct.getTitle() + "，点击链接购买：";
		} else if (Link.NAME.equals(name)) {
			content = "我向你推荐一件好货：萌店特卖" + disCount + "低至：¥ " + price + " 【" + shopName + "】"
					+ marketProduct.getTitle() + "，点击链接购买：";
		} else if (QRCode.NAME.equals(name)) {
			// The QR-code card shows a short price line above a hint to scan the code below it.
			content = "仅售" + price + "元的特卖好货";
			subContent = "扫描下面二维码可直接购买";
		} else if(MultiPicture.NAME.equals(name)){
			MultiPicture.setMarketProduct(marketProduct);
		}
		shareContentObj.title = title;
		shareContentObj.content = content;
		shareContentObj.subContent = subContent;
		return shareContentObj;
	}

	/**
	 * Group-buy template. It takes the group size and group price from the product's pintuan
	 * object. It copes with a null pintuan, even though setShareInfo reaches it only when one
	 * exists.
	 */
	private ShareContentTxtObj getShareTuanGouGoodsNormal(String name) {
		ShareContentTxtObj shareContentObj = new ShareContentTxtObj();
		String title = null;
		String content = null;
		String subContent = null;
		MarketProduct mPintuan = marketProduct.getPintuan();
		String people = null;
		if(mPintuan != null){
			people = mPintuan.getGroupLeastMember();
		}
		// An empty group size leaves the size out; a size of 3 becomes "3人团".
		if(TextUtils.isEmpty(people)){
			people = "";
		} else {
			people = people + "人团";
		}
		String pintuanPrice = getPinTuanPrice(mPintuan);
		String price;
		
		// A missing group price (null from getPinTuanPrice) or an empty one drops the price phrase
		// entirely rather than printing "null".
		if(TextUtils.isEmpty(pintuanPrice)){
			price = "";
		} else {
			price = "只卖" + pintuanPrice + "元，";
		}

		if (Wechat.NAME.equals(name)) {
			title = "给你推荐一件很好的拼团商品，" + people + price +"快来拼团吧！";
			content = marketProduct.getTitle();
		} else if (WechatMoments.NAME.equals(name)) {
			title = "【萌店】给你推荐一件很好的拼团商品，" + people + price + "快来拼团吧！";
			content = "";
		} else if (SinaWeibo.NAME.equals(name)) {
			title = null;
			content = "【萌店】给你推荐一件很好的拼团商品，" + people + price + "快来拼团吧！";
		} else if (QZone.NAME.equals(name)) {
			title = "拼团好货" + people + price + "快来组团吧！";
			content = marketProduct.getTitle();
		} else if (QQ.NAME.equals(name)) {
			title = "" + people + price + "快来组团吧！";
			content = marketProduct.getTitle();
		} else if (TencentWeibo.NAME.equals(name)) {
			title = null;
			content = "【萌店特卖" + people + "低至：¥ " + price + " " + marketProduct.getTitle();
		} else if (ShortMessage.NAME.equals(name)) {
			content = "【萌店】给你推荐一件很好的拼团商品，"+ people + price +"快来拼团吧！";
		} else if (Link.NAME.equals(name)) {
			content = "【萌店】给你推荐一件很好的拼团商品，"+ people + price +"快来拼团吧！";
		} else if (QRCode.NAME.equals(name)) {
			content = "仅售" + price + "元的特卖好货";
			subContent = "扫描下面二维码可直接购买";
		} else if(MultiPicture.NAME.equals(name)){
			MultiPicture.setMarketProduct(marketProduct);
		}
		// The title chosen in the branches above is replaced here for every platform, including
		// those that had a null title. For a group price of "19.9" the prefix becomes "萌店19.9元买",
		// followed by the pintuan title, or by the product title when there is no pintuan. With no
		// group price, price keeps its empty value and the title is the bare item title.
		if(!TextUtils.isEmpty(pintuanPrice)){
			price = "萌店" + pintuanPrice + "元买";
		}
		if(mPintuan != null){
			title = price + mPintuan.getTitle();
		} else {
			title = price + marketProduct.getTitle();
		}
		shareContentObj.title = title;
		shareContentObj.content = content;
		shareContentObj.subContent = subContent;
		return shareContentObj;
	}

	/**
	 * Flash-sale template. It shows the lowest sale price from getPrice on each platform.
	 */
	private ShareContentTxtObj getShareKillGoodsNormal(String name, String shopName) {
		ShareContentTxtObj shareContentObj = new ShareContentTxtObj();
		String title = null;
		String content = null;
		String subContent = null;

		String price = getPrice();

		if (Wechat.NAME.equals(name)) {
			title = "给你推荐一件全民疯抢的好商品，只卖￥" + price + "，别提有多赞了，快来抢购吧！";
			content = marketProduct.getTitle();
		} else if (WechatMoments.NAME.equals(name)) {
			title = "【全民疯抢，只卖￥" + price + "】" + marketProduct.getTitle();
			content = "";
		} else if (SinaWeibo.NAME.equals(name)) {
			title = null;
			content = "【" + marketProduct.getTitle() + "  疯抢价：￥" + price
					+ "】客官，向你推荐一件全民疯抢的好商品，别提有多赞了，快来抢购吧！";
		} else if (QZone.NAME.equals(name)) {
			title = "全民疯抢，只卖：¥ " + price;
			content = marketProduct.getTitle();
		} else if (QQ.NAME.equals(name)) {
			title = "全民疯抢，只卖：¥ " + price;
			content = marketProduct.getTitle();
		} else if (TencentWeibo.NAME.equals(name)) {
			title = null;
			content = "【" + marketProduct.getTitle() + "  疯抢价：¥ " + price
					+ "】客官，向你推荐一件全民疯抢的好商品，别提有多赞了，快来抢购吧！";
		} else if (ShortMessage.NAME.equals(name)) {
			// SMS and link text end in a colon because setShareInfo appends the link right after
			// it.
			content = "【萌店--全民疯抢】我向你推荐一件全民疯抢的好商品：" + marketProduct.getTitle() + "，疯抢价：¥ "
					+ price + "，快来抢购吧！：";
		} else if (Link.NAME.equals(name)) {
			content = "【萌店--全民疯抢】我向你推荐一件全民疯抢的好商品：" + marketProduct.getTitle() + "，疯抢价：¥ "
					+ price + "，快来抢购吧！：";
		} else if (QRCode.NAME.equals(name)) {
			content = "我向你推荐一件全民疯抢商品";
			subContent = "扫描下面二维码可直接购买";
		}else if(MultiPicture.NAME.equals(name)){
			MultiPicture.setMarketProduct(marketProduct);
		}
		shareContentObj.title = title;
		shareContentObj.content = content;
		shareContentObj.subContent = subContent;
		return shareContentObj;
	}
	
	/**
	 * Global-buy template. It shows the overseas tag name beside the price.
	 */
	private ShareContentTxtObj getShareGlobalGoodsNormal(String name,String shopName){
		ShareContentTxtObj shareContentObj = new ShareContentTxtObj();
		String title = null;
		String content = null;
		String subContent = null;
		
		String price = getPrice();
		
		// When group-buy data exists, the unformatted group price replaces the formatted sale
		// price. A missing pintuan leaves the formatted sale price from getPrice.
		if(marketProduct.getPintuan() != null){
			price = getPinTuanPrice(marketProduct.getPintuan());
		}

		if (Wechat.NAME.equals(name)) {
			title = "【" + marketProduct.getOverseasTagName() + " 萌店仅售" + price + "】海外正品，国内售后,品质保障！";
			content = "【" + shopName + "】" + marketProduct.getTitle();
		} else if (WechatMoments.NAME.equals(name)) {
			title = "【" + marketProduct.getOverseasTagName() + " 萌店仅售" + price
					+ "】" + marketProduct.getTitle();
			content = "";
		} else if (SinaWeibo.NAME.equals(name)) {
			title = null;
			content = "【" + marketProduct.getTitle() + "    萌店仅售：¥ " + price + "】客官，好货推荐，"
					+ marketProduct.getOverseasTagName() + "，国内售后保障，超高性价比，马上抢购！";
		} else if (QZone.NAME.equals(name)) {
			title = "【" + marketProduct.getOverseasTagName() + " 萌店仅售：¥ " + price + "】 正品好货 快来抢购！";
			content = marketProduct.getTitle();
		} else if (QQ.NAME.equals(name)) {
			title = "【" + marketProduct.getOverseasTagName() + " 萌店仅售：¥ " + price + "】 血荐好货 快来抢购！";
			content = marketProduct.getTitle();
		} else if (TencentWeibo.NAME.equals(name)) {
			title = null;
			content = "【" + marketProduct.getTitle() + "   萌店仅售：¥ " + price + "】客官，好货推荐，"
					+ marketProduct.getOverseasTagName() + "，国内售后保障，超高性价比，马上抢购！";
		} else if (ShortMessage.NAME.equals(name)) {
			// Only the SMS and link texts swap an empty shop name for a fixed label; the other
			// platforms print the shop name as it is.
			content = "我向你推荐一件海外正品尖货：萌店价仅售：¥ " + price + "，【" + (Util.isEmpty(shopName)?"萌店":shopName) + "】"
					+ marketProduct.getTitle()
					+ "，点击链接购买：";
		} else if (Link.NAME.equals(name)) {
			content = "我向你推荐一件海外正品尖货：萌店价仅售：¥ " + price + "，【" + (Util.isEmpty(shopName)?"萌店":shopName) + "】"
					+ marketProduct.getTitle()
					+ "，点击链接购买：";
		} else if (QRCode.NAME.equals(name)) {
			content = "海外正品尖货推荐";
			subContent = "扫描下面二维码可直接购买";
		} else if(MultiPicture.NAME.equals(name)){
			MultiPicture.setMarketProduct(marketProduct);
		}
		shareContentObj.title = title;
		shareContentObj.content = content;
		shareContentObj.subContent = subContent;
		return shareContentObj;
	}
	
	/**
	 * One-yuan template. Its texts state a fixed one-yuan price and never read the product's own
	 * price.
	 */
	private ShareContentTxtObj getShareYiYuanGouGoodsNormal(String name, String shopName) {
		ShareContentTxtObj shareContentObj = new ShareContentTxtObj();
		String title = null;
		String content = null;
		String subContent = null;

		if (Wechat.NAME.equals(name)) {
			title = "1元抢购" + marketProduct.getTitle() + "，真的只要1元，别提有多赞了，快来抢购吧！";
			content = marketProduct.getTitle();
		} else if (WechatMoments.NAME.equals(name)) {
			title = "【1元购】" + marketProduct.getTitle();
			content = "";
		} else if (SinaWeibo.NAME.equals(name)) {
			title = null;
			content = "【" + marketProduct.getTitle() + " 只卖1元】客官，向你推荐一件1元购的好商品，真的只要1元，别提有多赞了，快来抢购吧！";
		} else if (QZone.NAME.equals(name)) {
			title = "1元购，真的只要1元！";
			content = marketProduct.getTitle();
		} else if (QQ.NAME.equals(name)) {
			title = "1元购，真的只要1元！";
			content = marketProduct.getTitle();
		} else if (TencentWeibo.NAME.equals(name)) {
			title = null;
			content = "【" + marketProduct.getTitle() + " 只卖1元】客官，向你推荐一件1元购的好商品，真的只要1元，别提有多赞了，快来抢购吧！";
		} else if (ShortMessage.NAME.equals(name)) {
			content = "【萌店--1元购】我向你推荐一件1元购的好商品：" + marketProduct.getTitle() + "，真的只要1元，快来抢购吧！：";
		} else if (Link.NAME.equals(name)) {
			content = "【萌店--1元购】我向你推荐一件1元购的好商品：" + marketProduct.getTitle() + "，真的只要1元，快来抢购吧！：";
		} else if (QRCode.NAME.equals(name)) {
			content = "我向你推荐一件1元购的好商品";
			// Unlike the other templates, the QR-code hint here points to details instead of
			// direct purchase.
			subContent = "扫描下面二维码可查看详情";
		} else if(MultiPicture.NAME.equals(name)){
			MultiPicture.setMarketProduct(marketProduct);
		}
		shareContentObj.title = title;
		shareContentObj.content = content;
		shareContentObj.subContent = subContent;
		return shareContentObj;
	}

	/**
	 * Default template, used for products that match none of the special kinds and have no
	 * group-buy data.
	 */
	private ShareContentTxtObj getShareGoodsNormal(String name, String shopName) {
		ShareContentTxtObj shareContentObj = new ShareContentTxtObj();
		String title = null;
		String content = null;
		String subContent = null;

		String price = getPrice();

		if (Wechat.NAME.equals(name)) {
			title = "极品好货，仅售 " + price + "！此时不购，更待何时";
			content = "【" + shopName + "】" + marketProduct.getTitle();
		} else if (WechatMoments.NAME.equals(name)) {
			title = "【 萌店尖货仅售 " + price + " 】"
					+ marketProduct.getTitle();
			content = "";
		} else if (SinaWeibo.NAME.equals(name)) {
			title = null;
			content = "【" + marketProduct.getTitle() + "    萌店仅售：¥ " + price + "】(" + shopName
					+ ") 的精品好货，抢购进行时，囤货好时机！";
		} else if (QZone.NAME.equals(name)) {
			title = "萌店推荐，仅售:¥ " + price + "的正品尖货！";
			content = marketProduct.getTitle();
		} else if (QQ.NAME.equals(name)) {
			title = "萌店好货血荐,仅售:¥ " + price + "入手要趁早哦！";
			content = marketProduct.getTitle();
		} else if (TencentWeibo.NAME.equals(name)) {
			title = null;
			content = "【" + marketProduct.getTitle() + "   萌店仅售：¥ " + price + "】（" + shopName
					+ "）的精品好货，抢购进行时，囤货好时机！";
		} else if (ShortMessage.NAME.equals(name)) {
			// The shop name falls back to a fixed label when empty; SMS and link share the same
			// text, and the link follows its trailing space.
			content = "【" + (Util.isEmpty(shopName)?"萌店":shopName) + "】我向你推荐一件极品好货："
					+ marketProduct.getTitle() + "，萌店价仅售：¥ "
					+ price + "，达人首选，超值价格，立刻购买 ";
		} else if (Link.NAME.equals(name)) {
			content = "【" + (Util.isEmpty(shopName)?"萌店":shopName) + "】我向你推荐一件极品好货："
					+ marketProduct.getTitle() + "，萌店价仅售：¥ "
					+ price + "，达人首选，超值价格，立刻购买 ";
		} else if (QRCode.NAME.equals(name)) {
			content = price + "元超值尖货血荐";
			subContent = "扫描下面二维码可直接购买";
		} else if(MultiPicture.NAME.equals(name)){
			MultiPicture.setMarketProduct(marketProduct);
		}
		shareContentObj.title = title;
		shareContentObj.content = content;
		shareContentObj.subContent = subContent;
		return shareContentObj;
	}

	/**
	 * Returns the lowest known price as text. When the sale price is positive, it takes the
	 * smaller of that and the lowest SKU price. Otherwise it uses the SKU price alone, so a sale
	 * price of 0 never shows.
	 */
	private String getPrice() {
		float mPrice = marketProduct.getSalePriceFloat();
		float mskuPrice = marketProduct.getMinGoodsSkuSalePriceFloat();
		float minPrice = 0;
		String price = "";
		if(mPrice > 0){
			// For a sale price of 59 and a lowest SKU price of 49.5, minPrice is 49.5, which goes
			// through with2DECStr. A lowest SKU price of 0 would win this comparison and be shown
			// as the price.
			minPrice = Math.min(mskuPrice, mPrice);
			price = MathUtil.with2DECStr("" + minPrice);
		} else{
			price = MathUtil.with2DECStr("" + mskuPrice);
		}
		return price;
	}
	
	/**
	 * Returns null for a null pintuan. Otherwise it returns the pintuan's lowest SKU price as raw
	 * float text without with2DECStr, so 19.9f gives "19.9" and 20f gives "20.0".
	 */
	private String getPinTuanPrice(MarketProduct pintuan){
		String price = null;
		
		if(pintuan != null){
			price = "" + pintuan.getMinGoodsSkuSalePriceFloat();
		}
		
		return price;
	}

}
