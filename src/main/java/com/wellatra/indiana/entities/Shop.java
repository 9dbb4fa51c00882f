/*
 * Holds one shop's data as mostly string fields filled through plain setters, and derives display
 * and decision values from them. Several fields carry encoded content: ShopType is compared
 * against fixed code strings to classify the store, decoration_info and client_config are JSON
 * text that Gson parses again on every call, and shop_signs is turned into a list by
 * getJsonStringList. The relation methods compare this shop's ids with another Shop to pick a
 * ShopRelations value. The position helpers turn confirm-receipt and order-close values into list
 * indices, back into values, and into labels read through an Android Context. The rating helpers
 * round average-level strings and compute averages from total/num pairs, falling back to "4.8".
 */
package com.wellatra.indiana.entities;

import android.content.Context;

import com.google.gson.Gson;
import com.hs.yjseller.entities.Model.AppConfig;
import com.hs.yjseller.entities.Model.ClientConfig;
import com.hs.yjseller.entities.Model.SaleRightsInfo;
import com.wellatra.indiana.library.R;
import com.hs.yjseller.utils.DateUtil;
import com.hs.yjseller.utils.MathUtil;
import com.wellatra.indiana.utils.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import com.hs.yjseller.entities.GoodsDetialConfig;
import com.hs.yjseller.entities.ShopAttr;
import com.hs.yjseller.entities.ShopCommission;
import com.hs.yjseller.entities.ShopDecorationInfo;
import com.hs.yjseller.entities.ShopFacade;

/**
 * 商店
 */
public class Shop extends BaseEntities {
	/**
	 * Read and written only through getId/setId. getShopRelation compares ids through
	 * getShop_id(), not through this field.
	 */
	private String Id;
	private String Address;
	private String Name;
	/**
	 * Stored as text. getAvgServiceLevelLimit reads its characters at fixed positions to round it.
	 */
	private String AvgServiceLevel;
	/**
	 * Stored as text and rounded by getAvgDeliverLevelLimit, which reads characters at fixed
	 * positions.
	 */
	private String AvgDeliverLevel;
	/**
	 * Stored as text and rounded by getAvgDescribeLevelLimit, using the same fixed-position steps.
	 */
	private String AvgDescribeLevel;
	private String ShopScore;
	private String Logistics;
	private String ShopTypeName;
	/**
	 * 认证时间
	 */
	private String AuthorizedTime;
	/**
	 * 授权日期
	 */
	private String CreatTime = null;
	private String longitude = null;
	private String latitude = null;
	private String domain = null;
	private String announcement_status = null;
	private String code = null;
	private String announcement = null;

	private String province = null;
	private String city = null;
	private String area = null;
	private String street_address = null;
	/**
	 * 店铺级别(0-普通店铺,1-旗舰店,2-专卖店,3-专营店),9-直营旗舰店,10-直营店,8-保税仓旗舰店
	 */
	private String ShopType;
	private String GoodsCount;
	private String BackGroudImage;
	private List<ShopCustomerServices> CustomerServices;
	private List<MarketProduct> marketProductList;

	/**
	 * 商铺微客数量
	 */
	private String WeiKeCount;
	private String shopNum;
	private String goodsCollectNum;
	private String score;
	private String credit_rating;
	private String supplier_id;

	/**
	 * 近期热度
	 */
	private String HotValue;

	/**
	 * 备用电话
	 */
	private String BackUpPhoneOne;
	/**
	 * getPhoneList adds this number third, after phone and BackUpPhoneOne, but only when it is not
	 * empty.
	 */
	private String BackUpPhoneTwo;

	private String supplierNum;

	/**
	 * 联系电话
	 */
	private List<String> ContactPhones;

	private String location;

	public String getTraining_service_url() {
		return training_service_url;
	}

	public void setTraining_service_url(String training_service_url) {
		this.training_service_url = training_service_url;
	}

	private String training_service_url;

	public String getScore_desc() {
		return score_desc;
	}

	public void setScore_desc(String score_desc) {
		this.score_desc = score_desc;
	}

	public String getScore_express() {
		return score_express;
	}

	public void setScore_express(String score_express) {
		this.score_express = score_express;
	}

	public String getScore_service() {
		return score_service;
	}

	public void setScore_service(String score_service) {
		this.score_service = score_service;
	}

	private String score_desc;
	private String score_express;
	private String score_service;

	public String getShop_sn() {
		return shop_sn;
	}

	public void setShop_sn(String shop_sn) {
		this.shop_sn = shop_sn;
	}

	private String shop_sn;

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	private String wid;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	private String title;

	public String getBulletin() {
		return bulletin;
	}

	public void setBulletin(String bulletin) {
		this.bulletin = bulletin;
	}

	private String bulletin;

	public String getWechat_id() {
		return wechat_id;
	}

	public void setWechat_id(String wechat_id) {
		this.wechat_id = wechat_id;
	}

	private String wechat_id;

	public String getShop_desc() {
		return shop_desc;
	}

	public void setShop_desc(String shop_desc) {
		this.shop_desc = shop_desc;
	}

	private String shop_desc;

	public String getTraining_service() {
		return training_service;
	}

	public void setTraining_service(String training_service) {
		this.training_service = training_service;
	}

	private String training_service;

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	private String logo;

	public String getTemplate_id() {
		return template_id;
	}

	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}

	private String template_id;

	public String getDimensions_code_url() {
		return dimensions_code_url;
	}

	public void setDimensions_code_url(String dimensions_code_url) {
		this.dimensions_code_url = dimensions_code_url;
	}

	private String dimensions_code_url;

	public String getConfirm_receipt_day() {
		return confirm_receipt_day;
	}

	public void setConfirm_receipt_day(String confirm_receipt_day) {
		this.confirm_receipt_day = confirm_receipt_day;
	}

	/**
	 * confirm_receipt_day_position recognises only the exact strings "3", "5", "7", "15" and "30".
	 * Any other value maps to -1.
	 */
	private String confirm_receipt_day;
	public String getOrder_closed_time() {
		return order_closed_time;
	}

	public void setOrder_closed_time(String order_closed_time) {
		this.order_closed_time = order_closed_time;
	}

	/**
	 * order_closed_time_position recognises only "60", "1440", "4320", "10080", "43200" and "0".
	 * Any other text maps to -1.
	 */
	private String order_closed_time;
	public String getDistribute_desc() {
		return distribute_desc;
	}

	public void setDistribute_desc(String distribute_desc) {
		this.distribute_desc = distribute_desc;
	}

	private String distribute_desc;

	public String getRights_days() {
		return rights_days;
	}

	public void setRights_days(String rights_days) {
		this.rights_days = rights_days;
	}

	private String rights_days;

	public String getFile_space() {
		return file_space;
	}

	public void setFile_space(String file_space) {
		this.file_space = file_space;
	}

	private String file_space;

	public String getShop_status() {
		return shop_status;
	}

	public void setShop_status(String shop_status) {
		this.shop_status = shop_status;
	}

	private String shop_status;

	public String getOpen_guarantee() {
		return open_guarantee;
	}

	public void setOpen_guarantee(String open_guarantee) {
		this.open_guarantee = open_guarantee;
	}

	private String open_guarantee;

	public String getShop_auth() {
		return shop_auth;
	}

	public void setShop_auth(String shop_auth) {
		this.shop_auth = shop_auth;
	}

	/**
	 * isShopAuth treats only the exact string "1" as authorised. Null and every other value count
	 * as not authorised.
	 */
	private String shop_auth;

	public String getShop_auth_time() {
		return shop_auth_time;
	}

	public void setShop_auth_time(String shop_auth_time) {
		this.shop_auth_time = shop_auth_time;
	}

	private String shop_auth_time;

	public String getShop_signs() {
		return shop_signs;
	}

	public void setShop_signs(String shop_signs) {
		this.shop_signs = shop_signs;
	}

	/**
	 * Kept as raw text. getShopSigns hands it to getJsonStringList each time it is called, so the
	 * list is rebuilt on every call.
	 */
	private String shop_signs;


	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	private String label;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getWeiKeCount() {
		return WeiKeCount;
	}

	public void setWeiKeCount(String weiKeCount) {
		WeiKeCount = weiKeCount;
	}

	public List<MarketProduct> getMarketProductList() {
		return marketProductList;
	}

	public void setMarketProductList(List<MarketProduct> marketProductList) {
		this.marketProductList = marketProductList;
	}

	private String phone;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	/**
	 * isAidEmpty parses this as a float. Empty, null, unparseable, zero and negative values all
	 * count as empty.
	 */
	private String aid;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getHotValue() {
		return HotValue;
	}

	public void setHotValue(String hotValue) {
		HotValue = hotValue;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getDecoration_info() {
		return decoration_info;
	}

	public void setDecoration_info(String decoration_info) {
		this.decoration_info = decoration_info;
	}

	/**
	 * JSON text. getShopDecorationInfo parses it again on every call, so each call returns a
	 * separate ShopDecorationInfo object, and changes made to one object never reach this string.
	 */
	private String decoration_info;

	public String getGoodsCount() {
		return GoodsCount;
	}

	public void setGoodsCount(String goodsCount) {
		GoodsCount = goodsCount;
	}

	public List<ShopAttr> getAttr() {
		return attr;
	}

	public void setAttr(List<ShopAttr> attr) {
		this.attr = attr;
	}

	/**
	 * getAttrDel filters this list by each element's getStateBoolean(). The stored list itself is
	 * never changed.
	 */
	private List<ShopAttr> attr;
	private String personalized_domain;         //个性域名
	private String default_shop_signs;

	public String getPersonalized_domain() {
		return personalized_domain;
	}

	public void setPersonalized_domain(String personalized_domain) {
		this.personalized_domain = personalized_domain;
	}

	public String getDefault_shop_signs() {
		return default_shop_signs;
	}

	public void setDefault_shop_signs(String default_shop_signs) {
		this.default_shop_signs = default_shop_signs;
	}

	/**
	 * Returns the raw code. isHasShopTag and the isX type checks below compare it with fixed
	 * strings such as "1", "9" or "11".
	 */
	public String getShopType() {
		return ShopType;
	}

	public void setShopType(String shopType) {
		ShopType = shopType;
	}

	public List<ShopCustomerServices> getCustomerServices() {
		return CustomerServices;
	}

	public void setCustomerServices(List<ShopCustomerServices> customerServices) {
		CustomerServices = customerServices;
	}

	public String getBusinessLicenseUrl() {
		return BusinessLicenseUrl;
	}

	public void setBusinessLicenseUrl(String businessLicenseUrl) {
		BusinessLicenseUrl = businessLicenseUrl;
	}

	public String getBackUpPhoneOne() {
		return BackUpPhoneOne;
	}

	public void setBackUpPhoneOne(String backUpPhoneOne) {
		BackUpPhoneOne = backUpPhoneOne;
	}

	public String getBackUpPhoneTwo() {
		return BackUpPhoneTwo;
	}

	public void setBackUpPhoneTwo(String backUpPhoneTwo) {
		BackUpPhoneTwo = backUpPhoneTwo;
	}

	public String getPersonal_desc() {
		return personal_desc;
	}

	public void setPersonal_desc(String personal_desc) {
		this.personal_desc = personal_desc;
	}

	public String getShop_contribution() {
		return shop_contribution;
	}

	public void setShop_contribution(String shop_contribution) {
		this.shop_contribution = shop_contribution;
	}

	public String getPartner_num() {
		return partner_num;
	}

	public void setPartner_num(String partner_num) {
		this.partner_num = partner_num;
	}

	public String getAuth_desc() {
		return auth_desc;
	}

	public void setAuth_desc(String auth_desc) {
		this.auth_desc = auth_desc;
	}

	private String personal_desc;
	/**
	 * 直属上级(S2B2C专用)
	 */
	private String master_shop_id;
	/**
	 * 联系方式(S2B2C专用)
	 */
	private String contact_phone;
	/**
	 * 别名(S2B2C专用)
	 */
	private String alias_shop_id;
	/**
	 * 总销售额(S2B2C专用)
	 */
	private String sale_num;
	/**
	 * 其他店铺ID
	 */
	private String other_shop_id;
	/**
	 * May be null. The getLv*CommissionRadio methods then return 0 instead of reading from it.
	 */
	private ShopCommission commission;
	/**
	 * 开店贡献(S2B2C专用)
	 */
	private String shop_contribution;
	/**
	 * 有效合作数量(S2B2C专用)
	 */
	private String partner_num;
	/**
	 * 贡献单(S2B2C专用)
	 */
	private String made_partner_num;
	/**
	 * 有效合作数量(S2B2C专用)
	 */
	private String real_partner_num;
	/**
	 * 店铺等级(S2B2C专用)
	 */
	private String auth_level;
	/**
	 * 合伙人的独特标识(S2B2C专用)
	 */
	private String shop_key;
	/**
	 * 头像(S2B2C专用)
	 */
	private String avatar;
	/**
	 * 夜间防骚扰(S2B2C专用)
	 */
	private String night_anti_interference;
	/**
	 * 昵称(S2B2C专用)
	 */
	private String nickname;
	/**
	 * 创建时间(S2B2C专用)
	 */
	private String create_time;
	/**
	 * 更新时间(S2B2C专用)
	 */
	private String update_time;
	/**
	 * 客户端配置(S2B2C专用)
	 */
	private String client_config;
	/**
	 * 来源(S2B2C专用)
	 */
	private String from_where;
	/**
	 * 授权店铺和授权级别(S2B2C专用)
	 */
	private String auth_desc;
	private SaleRightsInfo sale_rights_info = null;

	public SaleRightsInfo getSale_rights_info() {
		return sale_rights_info;
	}

	public void setSale_rights_info(SaleRightsInfo sale_rights_info) {
		this.sale_rights_info = sale_rights_info;
	}

	public String getMaster_shop_id() {
		return master_shop_id;
	}

	public void setMaster_shop_id(String master_shop_id) {
		this.master_shop_id = master_shop_id;
	}

	public String getContact_phone() {
		return contact_phone;
	}

	public void setContact_phone(String contact_phone) {
		this.contact_phone = contact_phone;
	}

	public String getAlias_shop_id() {
		return alias_shop_id;
	}

	public void setAlias_shop_id(String alias_shop_id) {
		this.alias_shop_id = alias_shop_id;
	}

	public String getSale_num() {
		return sale_num;
	}

	public void setSale_num(String sale_num) {
		this.sale_num = sale_num;
	}

	public ShopCommission getCommission() {
		return commission;
	}

	public void setCommission(ShopCommission commission) {
		this.commission = commission;
	}

	public String getMade_partner_num() {
		return made_partner_num;
	}

	public void setMade_partner_num(String made_partner_num) {
		this.made_partner_num = made_partner_num;
	}

	public String getReal_partner_num() {
		return real_partner_num;
	}

	public void setReal_partner_num(String real_partner_num) {
		this.real_partner_num = real_partner_num;
	}

	public String getAuth_level() {
		return auth_level;
	}

	public void setAuth_level(String auth_level) {
		this.auth_level = auth_level;
	}

	public String getShop_key() {
		return shop_key;
	}

	public void setShop_key(String shop_key) {
		this.shop_key = shop_key;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNight_anti_interference() {
		return night_anti_interference;
	}

	public void setNight_anti_interference(String night_anti_interference) {
		this.night_anti_interference = night_anti_interference;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getClient_config() {
		return client_config;
	}

	public void setClient_config(String client_config) {
		this.client_config = client_config;
	}

	public String getFrom_where() {
		return from_where;
	}

	public void setFrom_where(String from_where) {
		this.from_where = from_where;
	}

	/**
	 * Reads the shop proportion from commission, or 0f when commission is null, so a shop with no
	 * commission data reports a zero ratio rather than throwing.
	 */
	public float getLv1CommissionRadio(){
		return commission==null?0f:commission.getShop_proportion();
	}

	/**
	 * Same null rule as getLv1CommissionRadio, reading the master proportion instead.
	 */
	public float getLv2CommissionRadio(){
		return commission==null?0f:commission.getMaster_proportion();
	}

	/**
	 * Same null rule, reading the ancestral proportion.
	 */
	public float getLv3CommissionRadio(){
		return commission==null?0f:commission.getAncestral_proportion();
	}

	/**
	 * 获取电话
	 */
	public List<String> getPhoneList() {
		// Builds a new list on each call, in the fixed order phone, BackUpPhoneOne,
		// BackUpPhoneTwo, and skips empty entries. Duplicates are kept, so the same number set
		// twice appears twice. The result can be empty but is never null. ContactPhones is not
		// read here.
		List<String> phoneList = new ArrayList<>();
		if (!Util.isEmpty(phone)) phoneList.add(phone);
		if (!Util.isEmpty(BackUpPhoneOne)) phoneList.add(BackUpPhoneOne);
		if (!Util.isEmpty(BackUpPhoneTwo)) phoneList.add(BackUpPhoneTwo);
		return phoneList;
	}

	/**
	 * 是否有店铺标签
	 */
	public boolean isHasShopTag() {
		// Any non-empty code other than "0" gives true. This includes codes that none of the isX
		// methods below recognise, such as "5".
		return !Util.isEmpty(ShopType) && !"0".equals(ShopType);
	}

	/**
	 * 判断是否旗舰店
	 */
	public boolean isFlagshipStore() {
		return "1".equals(ShopType);
	}

	/**
	 * 判断是否专卖店
	 */
	public boolean isStores() {
		return "2".equals(ShopType);
	}

	/**
	 * 判断是否专营店
	 */
	public boolean isGuideStores() {
		return "3".equals(ShopType);
	}

	/**
	 * 判断是否全球购
	 */
	public boolean isGlobalBuyType() {
		// True only for codes "8", "9" and "10". Code "11", which isGlobalGuideStores checks, does
		// not make this return true.
		return isGlobalBuyStores() || isGlobalFlagshipStore() || isGlobalStore();
	}

	/**
	 * 判断是否全球购专营
	 */
	public boolean isGlobalBuyStores() {
		return "8".equals(ShopType);
	}

	/**
	 * 判断是否直营旗舰店
	 */
	public boolean isGlobalFlagshipStore() {
		return "9".equals(ShopType);
	}

	/**
	 * 判断是否直营店
	 */
	public boolean isGlobalStore() {
		return "10".equals(ShopType);
	}

	/**
	 * 判断是否全球购专营
	 */
	public boolean isGlobalGuideStores() {
		return "11".equals(ShopType);
	}

	/**
	 * 店铺类型文本
	 */
	public String getShopTypeTxt() {
		// Passes the raw ShopType code, possibly null, to the one-argument overload.
		return getShopTypeTxt(ShopType);
	}

	/**
	 * 获取店铺标签文本列表
	 */
	public List<String> getShopSigns() {
		// The list is rebuilt from shop_signs on each call, so callers that change the returned
		// list do not affect the field.
		return getJsonStringList(shop_signs);
	}

	public String getFormatShopWeiKeCount() {
		// If WeiKeCount is null or not an integer, the parse fails and the count stays 0, so the
		// method returns "0" instead of throwing.
		int weiKeCountInt = 0;
		try {
			weiKeCountInt = Integer.parseInt(WeiKeCount);
		} catch (Exception e) {
		}
		// Counts of 10000 or more go through MathUtil.getFormatMoney. Smaller counts, including
		// negative ones, are returned as plain digits; for example 9999 gives "9999".
		if (weiKeCountInt != 0 && weiKeCountInt >= 10000) {
			return MathUtil.getFormatMoney("" + weiKeCountInt);
		} else {
			return "" + weiKeCountInt;
		}
	}

	/**
	 * 获取店铺装修信息
	 */
	public ShopDecorationInfo getShopDecorationInfo() {
		// Returns null when decoration_info is empty or when Gson cannot parse it. A parse failure
		// is only printed, not passed on to the caller.
		if (!Util.isEmpty(decoration_info)) {
			try {
				Gson gson = new Gson();
				return gson.fromJson(decoration_info, ShopDecorationInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public String getShopFacadeFirstImgUrl() {
		String shopSign = null;
		// Each call parses decoration_info again through getShopDecorationInfo.
		ShopDecorationInfo facadeInfo = getShopDecorationInfo();
		if (facadeInfo != null && facadeInfo.getShop_facade() != null && facadeInfo.getShop_facade().size() != 0) {
			Iterator<ShopFacade> iterator = facadeInfo.getShop_facade().iterator();
			// The loop looks for the first facade whose isSelected() is true. It returns the first
			// entry of that facade's img_shop list, or null if there is none.
			while (iterator.hasNext()) {
				ShopFacade shopFacade = iterator.next();
				if (shopFacade.isSelected()) {
					if (shopFacade.getValue() != null && shopFacade.getValue().getImg_shop() != null
							&& shopFacade.getValue().getImg_shop().size() != 0) {
						shopSign = shopFacade.getValue().getImg_shop().get(0);
					}
					// The loop stops at the first selected facade even when it has no images.
					// Later selected facades are then never examined, and the method returns null.
					break;
				}
			}
		}
		return shopSign;
	}

	/**
	 * 获取客户端配置
	 */
	public ClientConfig getClientConfig() {
		// Returns null when client_config is empty or cannot be parsed. The exception is only
		// printed.
		if (!Util.isEmpty(client_config)) {
			try {
				Gson gson = new Gson();
				return gson.fromJson(client_config, ClientConfig.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 是否在提醒中显示消息用户详情
	 */
	public boolean isShowDetailInNotice() {
		// Returns true when client_config is empty, unparseable or has no app section. Otherwise
		// it returns true only when is_show_detail_in_notice equals 1, so 0 or 2 gives false.
		ClientConfig config = getClientConfig();
		if(config != null) {
			AppConfig app = config.getApp();
			if(app != null) {
				return app.getIs_show_detail_in_notice()==1;
			}
		}
		return true;
	}

	/**
	 * 是否开启夜间防骚扰
	 */
	public boolean isNightAntiInterference() {
		// Only the exact string "1" enables the setting. Null or any other value, including
		// "true", gives false.
		return "1".equals(night_anti_interference);
	}

	/**
	 * 该店铺是否为授权店铺
	 */
	public boolean isShopAuth() {
		return "1".equals(shop_auth);
	}

	/**
	 * 当前是否处于夜间防骚扰时段(23:00 - 08:00)
	 */
	public boolean isAntiHarassment() {
		// Nothing is compared unless night_anti_interference is "1". Otherwise the method returns
		// false without reading the clock.
		if (isNightAntiInterference()) {
			// Both bounds are built on today's date at minute precision, so seconds play no part
			// in the comparison.
			String now = DateUtil.getNowString("yyyy-MM-dd");
			String startDate = now + " 23:00";
			String endDate = now + " 08:00";
			String nowDate = DateUtil.getNowString("yyyy-MM-dd HH:mm");
			int start = DateUtil.compareDateTimeNoSecond(nowDate, startDate);
			int end = DateUtil.compareDateTimeNoSecond(nowDate, endDate);
			// The window crosses midnight, so the two tests are joined with OR. A result of 0 or 1
			// against 23:00, or 0 or -1 against 08:00, counts as inside the window. A result of 0
			// means the boundary minute itself is included.
			if (start == 0 || start == 1 || end == 0 || end == -1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取自己与others之间的关系
	 */
	public ShopRelations getShopRelation(Shop others) {
		// The tests run in order and the first match wins. A null shop gives NOTHING. Next comes a
		// match of this master_shop_id with the other shop's id, then a match of this id with the
		// other shop's master_shop_id, then equal ids. For example, if master_shop_id is "12" and
		// others.getShop_id() returns "12", the result is MASTER.
		if (others == null) {
			return ShopRelations.NOTHING;
		} else if (!Util.isEmpty(master_shop_id) && master_shop_id.equals(others.getShop_id())) {
			return ShopRelations.MASTER;
		} else if (!Util.isEmpty(getShop_id()) && getShop_id().equals(others.getMaster_shop_id())) {
			return ShopRelations.PARTNER;
		} else if (!Util.isEmpty(getShop_id()) && getShop_id().equals(others.getShop_id())) {
			return ShopRelations.MYSLEF;
		} else {
			return ShopRelations.NOTHING;
		}
	}

	/**
	 * 获取店铺关系
	 */
	public ShopRelations getShopRelation(int relo, Shop shop) {
		// relo is a code passed in by the caller: 1 gives MASTER, 0 gives FRIEND, -1 gives
		// PARTNER, and any other value except -2 gives NOTHING. Only the -2 branch reads shop, and
		// there shop must not be null. In that branch, equal non-empty ids give MYSLEF and
		// anything else gives NOTHING.
		if (relo == -2) {
			if (!Util.isEmpty(getShop_id()) && getShop_id().equals(shop.getShop_id())) {
				return ShopRelations.MYSLEF;
			} else {
				return ShopRelations.NOTHING;
			}
		} else if (relo == 1) {
			return ShopRelations.MASTER;
		} else if (relo == 0) {
			return ShopRelations.FRIEND;
		} else if (relo == -1) {
			return ShopRelations.PARTNER;
		} else {
			return ShopRelations.NOTHING;
		}
	}

	/**
	 * 是否最上级
	 */
	public boolean isMasterShopIdEmpty() {
		// Treats master_shop_id as a long. Empty, unparseable, zero or negative values all return
		// true, and only a positive number returns false. For example, "0" and "abc" give true,
		// while "57" gives false.
		if (!Util.isEmpty(master_shop_id)) {
			try {
				long mster = Long.parseLong(master_shop_id);
				return mster > 0 ? false : true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * 获取店铺的昵称
	 */
	public String getShopDislpayname() {
		// Falls back from nickname to title, and then to the fixed text "用户". The result is
		// therefore never null or empty.
		if (!Util.isEmpty(nickname)) {
			return nickname;
		} else if (!Util.isEmpty(title)) {
			return title;
		} else {
			return "用户";
		}
	}

	/**
	 * 获取店铺的头像
	 */
	public String getShopDisplayAvatar() {
		// Uses avatar first and logo second. Unlike getShopDislpayname, it returns null when both
		// are empty, so callers must handle a missing image.
		if (!Util.isEmpty(avatar)) {
			return avatar;
		} else if (!Util.isEmpty(logo)) {
			return logo;
		} else {
			return null;
		}
	}


	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getStreet_address() {
		return street_address;
	}

	public void setStreet_address(String street_address) {
		this.street_address = street_address;
	}

	public String getAvgServiceLevel() {
		return AvgServiceLevel;
	}

	public void setAvgServiceLevel(String avgServiceLevel) {
		AvgServiceLevel = avgServiceLevel;
	}

	public String getAvgDeliverLevel() {
		return AvgDeliverLevel;
	}

	public void setAvgDeliverLevel(String avgDeliverLevel) {
		AvgDeliverLevel = avgDeliverLevel;
	}

	public String getAvgDescribeLevel() {
		return AvgDescribeLevel;
	}

	public void setAvgDescribeLevel(String avgDescribeLevel) {
		AvgDescribeLevel = avgDescribeLevel;
	}

	public String getShopScore() {
		return ShopScore;
	}

	public void setShopScore(String shopScore) {
		ShopScore = shopScore;
	}

	public String getLogistics() {
		return Logistics;
	}

	public void setLogistics(String logistics) {
		Logistics = logistics;
	}

	public String getShopTypeName() {
		return ShopTypeName;
	}

	public void setShopTypeName(String shopTypeName) {
		ShopTypeName = shopTypeName;
	}

	public String getShopNum() {
		return shopNum;
	}

	public void setShopNum(String shopNum) {
		this.shopNum = shopNum;
	}

	public String getSupplierNum() {
		return supplierNum;
	}

	public void setSupplierNum(String supplierNum) {
		this.supplierNum = supplierNum;
	}

	public String getGoodsCollectNum() {
		return goodsCollectNum;
	}

	public void setGoodsCollectNum(String goodsCollectNum) {
		this.goodsCollectNum = goodsCollectNum;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCredit_rating() {
		return credit_rating;
	}

	public void setCredit_rating(String credit_rating) {
		this.credit_rating = credit_rating;
	}

	public String getSupplier_id() {
		return supplier_id;
	}

	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}

	public String getAddress() {
		return Address;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public String getAuthorizedTime() {
		return AuthorizedTime;
	}

	public void setAuthorizedTime(String authorizedTime) {
		AuthorizedTime = authorizedTime;
	}

	public String getCreatTime() {
		return CreatTime;
	}

	public void setCreatTime(String creatTime) {
		CreatTime = creatTime;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getAnnouncement_status() {
		return announcement_status;
	}

	public void setAnnouncement_status(String announcement_status) {
		this.announcement_status = announcement_status;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAnnouncement() {
		return announcement;
	}

	public void setAnnouncement(String announcement) {
		this.announcement = announcement;
	}

	/**
	 * shop背景
	 */
	public String getBackGroudImage() {
		return BackGroudImage;
	}

	public void setBackGroudImage(String backGroudImage) {
		BackGroudImage = backGroudImage;
	}

	/**
	 * 营业执照
	 */
	private String BusinessLicenseUrl;

	/**
	 * getPhoneList does not read this list. Phones stored here are kept apart from phone,
	 * BackUpPhoneOne and BackUpPhoneTwo.
	 */
	public List<String> getContactPhones() {
		return ContactPhones;
	}

	public void setContactPhones(List<String> contactPhones) {
		ContactPhones = contactPhones;
	}

	public boolean isAidEmpty() {
		// The null and empty checks come first, so the parse only sees real text. For example,
		// "0.0" and "-1" give true and "3" gives false.
		if ("".equals(aid)||aid==null)return true;
		try {
			float a = Float.parseFloat(aid);
			if (a<=0)	return true;
		} catch (Exception e) {
			return true;
		}
		return false;
	}

	/**
	 * The index matches the cases in confirm_receipt_day_int and confirm_receipt_day(Context,
	 * int), so a value round-trips. For example, "7" gives 2, and position 2 gives back "7".
	 * Empty, null and unlisted values give -1.
	 */
	public int confirm_receipt_day_position() {
		if(!Util.isEmpty(confirm_receipt_day)){

			if(confirm_receipt_day.equals("3"))
				return 0;
			else if(confirm_receipt_day.equals("5"))
				return 1;
			else if(confirm_receipt_day.equals("7"))
				return 2;
			else if(confirm_receipt_day.equals("15"))
				return 3;
			else if(confirm_receipt_day.equals("30"))
				return 4;

		}
		return -1;
	}
	public int order_closed_time_position() {

		if(!Util.isEmpty(order_closed_time)){
			// The values are compared as exact strings built by String.valueOf. "1440" matches
			// position 1, but "01440" or "1440.0" fall through to -1.
			if(order_closed_time.equals(String.valueOf(60)))
				return 0;
			else if(order_closed_time.equals(String.valueOf(1440)))
				return 1;
			else if(order_closed_time.equals(String.valueOf(4320)))
				return 2;
			else if(order_closed_time.equals(String.valueOf(10080)))
				return 3;
			else if(order_closed_time.equals(String.valueOf(43200)))
				return 4;
			else if(order_closed_time.equals(String.valueOf(0)))
				return 5;
		}
		return -1;
	}

	/**
	 * Reverses confirm_receipt_day_position. A position outside 0 to 4, including the -1 that
	 * marks an unknown value, returns an empty string.
	 */
	public String confirm_receipt_day_int(int position) {
		String s = "";
		switch (position) {
			case 0:
				s = "3";
				break;
			case 1:
				s = "5";
				break;
			case 2:
				s = "7";
				break;
			case 3:
				s = "15";
				break;
			case 4:
				s = "30";
				break;
		}
		return s;
	}
	/**
	 * Reverses order_closed_time_position over positions 0 to 5. Any other position, including -1,
	 * returns an empty string.
	 */
	public String order_closed_time_int(int position) {
		String s = "";
		switch (position) {
			case 0:
				s = String.valueOf(60);
				break;
			case 1:
				s = String.valueOf(1440);
				break;
			case 2:
				s = String.valueOf(4320);
				break;
			case 3:
				s = String.valueOf(10080);
				break;
			case 4:
				s = String.valueOf(43200);
				break;
			case 5:
				s = String.valueOf(0);
				break;

		}
		return s;
	}

	/**
	 * Uses the same 0-to-4 position scale as confirm_receipt_day_int and reads the label from
	 * string resources through context. An unknown position returns an empty string, and context
	 * is not read in that case.
	 */
	public String confirm_receipt_day(Context context, int position) {
		String s = "";
		switch (position) {
			case 0:
				s = context.getString(R.string.santian);
				break;
			case 1:
				s = context.getString(R.string.wutian);
				break;
			case 2:
				s = context.getString(R.string.qitian);
				break;
			case 3:
				s = context.getString(R.string.shiwutian);
				break;
			case 4:
				s = context.getString(R.string.yigeyue);
				break;
		}
		return s;
	}
	/**
	 * Uses the same 0-to-5 scale as order_closed_time_int. Several labels are shared with
	 * confirm_receipt_day, such as the one for position 2 here and position 0 there.
	 */
	public String order_closed_time_day(Context context, int position) {
		String s = "";
		switch (position) {
			case 0:
				s = context.getString(R.string.yixiaoshi);
				break;
			case 1:
				s = context.getString(R.string.yitian);
				break;
			case 2:
				s = context.getString(R.string.santian);
				break;
			case 3:
				s = context.getString(R.string.qitian);
				break;
			case 4:
				s = context.getString(R.string.yigeyue);
				break;
			case 5:
				s = context.getString(R.string.yongbuguanbi);
				break;
		}
		return s;
	}
	/**
	 * Returns an empty string for null or empty values. Values shorter than five characters are
	 * returned unchanged.
	 */
	public String getAvgDeliverLevelLimit() {
		String averageDeliverLevelLimit="";
		if(Util.isEmpty(AvgDeliverLevel)){
			return "";
		}
		if(AvgDeliverLevel.length()>=5){
			// The fixed positions assume one digit before the decimal point. For "4.836", the
			// prefix is "4.8", the fourth character is 3, and the fifth is 6. Since 6 is at least
			// 5, the digit becomes 4 before it goes to MathUtil.carryLevel.
			String lastStr1=AvgDeliverLevel.substring(3,4);
			String lastStr2=AvgDeliverLevel.substring(4,5);
			int numb1=0;
			int numb2=0;
			// If a character is not a digit, the parse throws and numb2 stays 0. numb1 stays 0
			// when the fourth character fails, but keeps its parsed digit when only the fifth one
			// fails.
			try {
				 numb1=Integer.parseInt(lastStr1);
				if (Integer.parseInt(lastStr2)>=5){
					numb2=1;
				}else {
					numb2=0;
				}
			} catch (Exception e) {
			}
			// Rounding a 9 up carries into the earlier characters, so "4.895" gives "4.90".
			numb1+=numb2;
			String str=AvgDeliverLevel.substring(0,3);
			// The three-character prefix and the possibly raised digit go to MathUtil.carryLevel,
			// which builds the returned text.
			averageDeliverLevelLimit=MathUtil.carryLevel(str,numb1);
		}else {
			averageDeliverLevelLimit=AvgDeliverLevel;
		}

		return averageDeliverLevelLimit;
	}

	/**
	 * Applies the same steps as getAvgDeliverLevelLimit to AvgServiceLevel. For example, "4.75" is
	 * only four characters long and comes back unchanged.
	 */
	public String getAvgServiceLevelLimit() {
		String getAvgServiceLevelLimit="";
		if(Util.isEmpty(AvgServiceLevel)){
			return "";
		}
		if(AvgServiceLevel.length()>=5){
			String lastStr1=AvgServiceLevel.substring(3,4);
			String lastStr2=AvgServiceLevel.substring(4,5);
			int numb1=0;
			int numb2=0;
			try {
				numb1=Integer.parseInt(lastStr1);
				if (Integer.parseInt(lastStr2)>=5){
					numb2=1;
				}else {
					numb2=0;
				}
			} catch (Exception e) {
			}
			numb1+=numb2;
			String str=AvgServiceLevel.substring(0,3);
			getAvgServiceLevelLimit=MathUtil.carryLevel(str,numb1);
		}else {
			getAvgServiceLevelLimit=AvgServiceLevel;
		}

		return getAvgServiceLevelLimit;
	}
	/**
	 * Applies the same fixed-position rounding to AvgDescribeLevel. Empty values give an empty
	 * string, and values under five characters, such as "4.8", are returned unchanged.
	 */
	public String getAvgDescribeLevelLimit() {
		String getAvgDescribeLevelLimit="";
		if(Util.isEmpty(AvgDescribeLevel)){
			return "";
		}
		if(AvgDescribeLevel.length()>=5){
			// Same rounding as getAvgDeliverLevelLimit. For example, "4.999" gives "5.00", since
			// the round-up of 9 is carried.
			String lastStr1=AvgDescribeLevel.substring(3,4);
			String lastStr2=AvgDescribeLevel.substring(4,5);
			int numb1=0;
			int numb2=0;
			try {
			 numb1=Integer.parseInt(lastStr1);
				if (Integer.parseInt(lastStr2)>=5){
				numb2=1;
			}else {
				numb2=0;
			}
			}catch (Exception e){
			}
			numb1+=numb2;
			String str=AvgDescribeLevel.substring(0,3);
			getAvgDescribeLevelLimit=MathUtil.carryLevel(str,numb1);
		}else {
			getAvgDescribeLevelLimit=AvgDescribeLevel;
		}

		return getAvgDescribeLevelLimit;
	}
	public String getScore_desc_num() {
		return score_desc_num;
	}

	public void setScore_desc_num(String score_desc_num) {
		this.score_desc_num = score_desc_num;
	}

	public String getScore_desc_total() {
		return score_desc_total;
	}

	public void setScore_desc_total(String score_desc_total) {
		this.score_desc_total = score_desc_total;
	}

	public String getScore_express_num() {
		return score_express_num;
	}

	public void setScore_express_num(String score_express_num) {
		this.score_express_num = score_express_num;
	}

	public String getScore_express_total() {
		return score_express_total;
	}

	public void setScore_express_total(String score_express_total) {
		this.score_express_total = score_express_total;
	}

	public String getScore_service_num() {
		return score_service_num;
	}

	public void setScore_service_num(String score_service_num) {
		this.score_service_num = score_service_num;
	}

	public String getScore_service_total() {
		return score_service_total;
	}

	public void setScore_service_total(String score_service_total) {
		this.score_service_total = score_service_total;
	}

	/**
	 * These fields form total and count pairs. The getAutoScore_*_total methods parse them as int
	 * values and divide each total by its count.
	 */
	private String score_desc_num;
	private String score_desc_total;
	private String score_express_num;
	private String score_express_total;
	private String score_service_num;
	private String score_service_total;
	public String getSellerCount() {
		return sellerCount;
	}

	public void setSellerCount(String sellerCount) {
		this.sellerCount = sellerCount;
	}

	private String sellerCount;
	public String getTheHighestCommission() {
		return theHighestCommission;
	}

	public void setTheHighestCommission(String theHighestCommission) {
		this.theHighestCommission = theHighestCommission;
	}

	private String theHighestCommission;

	public List<GoodsDetialConfig> getShowIconForGoods() {
		return ShowIconForGoods;
	}

	public void setShowIconForGoods(List<GoodsDetialConfig> showIconForGoods) {
		ShowIconForGoods = showIconForGoods;
	}

	/**
	 * 商品详情列表配置
	 */

	private List<GoodsDetialConfig> ShowIconForGoods;

	/**
	 * 店铺关系
	 */
	public static enum ShopRelations {

		/**
		 * 上级
		 */
		MASTER,

		/**
		 * 合伙人
		 */
		PARTNER,

		/**
		 * 其他关系
		 */
		FRIEND,

		/**
		 * 自己
		 */
		MYSLEF,

		/**
		 * 无关
		 */
		NOTHING;

	}

	public String getOther_shop_id() {
		return other_shop_id;
	}

	public void setOther_shop_id(String other_shop_id) {
		this.other_shop_id = other_shop_id;
	}

	/**
	 * Both fields must parse as int. Null, blank, decimal text such as "4.5" or a value past the
	 * int range throws and gives "4.8". A zero on either side also gives "4.8", which keeps the
	 * division away from zero.
	 */
	public String getAutoScore_desc_total() {
		try{
		int  score_desc_totalInt = Integer.parseInt(score_desc_total);
		int  score_desc_numInt = Integer.parseInt(score_desc_num);
		if(score_desc_totalInt==0||score_desc_numInt==0){
			return 4.8+"";
		}
		// The division keeps the fraction. For example, total 97 and num 20 give "4.85".
		return (double)score_desc_totalInt/score_desc_numInt+"";
		}catch (Exception e){
			return 4.8+"";
		}
	}

	/**
	 * The result is Double.toString output, so a repeating quotient keeps every digit. For
	 * example, 14 / 3 gives "4.666666666666667".
	 */
	public String getAutoScore_service_total() {
		try{
			int  score_service_totalInt = Integer.parseInt(score_service_total);
			int  score_service_numInt = Integer.parseInt(score_service_num);
			if(score_service_totalInt==0||score_service_numInt==0){
				return 4.8+"";
			}
			// Division as in getAutoScore_desc_total. For example, 49 / 10 gives "4.9". Zero
			// or unparseable counts give "4.8".
			return (double)score_service_totalInt/score_service_numInt+"";
		}catch (Exception e){
			return 4.8+"";
		}
	}

	/**
	 * Only zero counts are caught before the division, so signed inputs pass through unchanged.
	 * For example, -10 / 2 gives "-5.0".
	 */
	public String getAutoScore_express_total() {
		try{
			int  score_express_totalInt = Integer.parseInt(score_express_total);
			int  score_express_numInt = Integer.parseInt(score_express_num);
			if(score_express_totalInt==0||score_express_numInt==0){
				return 4.8+"";
			}
			// Division as in getAutoScore_desc_total. For example, 50 / 10 gives "5.0". Zero
			// or unparseable counts give "4.8".
			return (double)score_express_totalInt/score_express_numInt+"";
		}catch (Exception e){
			return 4.8+"";
		}
	}



	/**
	 * Returns a new list holding only the attrs whose getStateBoolean() is true, in their original
	 * order. A null or empty attr gives an empty list. The elements are the same ShopAttr objects
	 * held in attr, so changing one here also changes it in the shop.
	 */
	public List<ShopAttr> getAttrDel(){
		List<ShopAttr> attrsDel=new ArrayList<>();
		if (attr!=null&&attr.size()>0){
			for (ShopAttr attr1:attr) {
				if (attr1.getStateBoolean()){
					attrsDel.add(attr1);
				}
			}
		}
		return attrsDel;
	}
	/**
	 * Returns a new list of the entries whose isClose() is false, in their original order. A null
	 * ShowIconForGoods gives an empty list, so callers never receive null.
	 */
	public List<GoodsDetialConfig> getShowIconForGoodsList(){
		List<GoodsDetialConfig> list=new ArrayList<>();
		if (ShowIconForGoods!=null){
			for (GoodsDetialConfig goodsDetialConfig:ShowIconForGoods) {
						if (!goodsDetialConfig.isClose()){
							list.add(goodsDetialConfig);
						}

			}


		}

		return list;
	}
}
