/*
 * Holds a shop's data as mostly string fields with plain accessors, and derives display and
 * settings values from those fields on demand. Type checks compare the ShopType code as text,
 * relation methods compare shop ids against another Shop, and JSON-text fields such as
 * decoration_info and client_config are parsed with Gson on every call. Nothing is cached, so a
 * setter changes every later derived result at once. Receipt-confirmation and order-closing
 * settings each go through three parallel mappings (value to position, position to value, position
 * to label) that must keep the same order. Score helpers either round a level string's fourth
 * digit through MathUtil or divide a total by a count, falling back to fixed text on bad input.
 */
package com.hs.yjseller.entities;

import android.content.Context;

import com.google.gson.Gson;
import com.hs.yjseller.R;
import com.hs.yjseller.entities.Model.ClientConfig;
import com.hs.yjseller.entities.Model.SaleRightsInfo;
import com.hs.yjseller.utils.DateUtil;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Inherits from BaseEntities; getShop_id, getJsonStringList and the one-argument getShopTypeTxt
 * used below are taken from that base.
 */
public class Shop extends BaseEntities {
    /**
     * Read by isAidEmpty, which parses it as a number and counts only values above zero as set.
     */
    private String aid;
    /**
     * First entry of getPhoneList when not empty; the two backup numbers follow it there.
     */
    private String phone; //联系电话
    private String HotValue; //热度值
    private String location;
    /**
     * JSON text, parsed into a new ShopDecorationInfo on each call of getShopDecorationInfo; edits
     * to the parsed object are not written back here.
     */
    private String decoration_info; //装修
    private String GoodsCount;
    /**
     * Compared as exact text by the is... methods below, which also check codes 8 to 11 here, so
     * values such as "01" or " 1" match none of them.
     */
    private String ShopType; //店铺类型,1旗舰店,2专卖店,3专营店,其它为其它店铺
    private String ShopTypeUrl; //店铺类型,1旗舰店标识
    private String BusinessLicenseUrl; //营业执照正本Url
    private String BackUpPhoneOne; //备用联系电话
    private String BackUpPhoneTwo; //备用联系电话
    private List<ShopCustomerServices> CustomerServices; //客服
    private String personal_desc; //个人认证信息
    private String shop_contribution; //店铺贡献值
    private String partner_num; //成员数
    private String auth_desc; //认证信息
    /**
     * Compared with another shop's id in getShopRelation, and parsed as a long by
     * isMasterShopIdEmpty, where only a positive number counts as present.
     */
    private String master_shop_id;
    private String contact_phone;
    private String alias_shop_id; //别名
    private String sale_num;

    /**
     * Only the exact text "1" makes isShopAuth return true.
     */
    private String shop_auth; //是否平台认证
    private String shop_desc;
    private String auth_level; //认证级别
    private String shop_key;
    private String avatar;
    private String nickname;
    /**
     * Only the exact text "1" switches on the quiet-hours check in isAntiHarassment.
     */
    private String night_anti_interference;

    private String title; //店铺名
    private String logo; //店铺logo
    private String template_id;
    private String dimensions_code_url; //二维码
    /**
     * Expected to hold one of "3", "5", "7", "15" or "30"; any other text maps to position -1 in
     * confirm_receipt_day_position.
     */
    private String confirm_receipt_day; //自动确认收货
    /**
     * Expected to hold one of "60", "1440", "4320", "10080", "43200" or "0"; any other text maps
     * to position -1 in order_closed_time_position.
     */
    private String order_closed_time; //订单自动关闭时间
    private String distribute_desc; //商品分销说明
    private String rights_days; //权益剩余天数
    private String file_space; //空闲文件空间
    private String shop_status; //店铺状态
    private String open_guarantee; //开店保障
    private String shop_auth_time;
    /**
     * Raw text: getShop_signs returns it as stored, while getShopSigns converts it to a list
     * through getJsonStringList.
     */
    private String shop_signs;
    private String default_shop_signs;
    private String label;
    private String Id;
    private String Name;

    private List<MarketProduct> marketProductList;
    /**
     * The plain getter returns every entry; getAttrDel returns only those whose state is true.
     */
    private List<ShopAttr> attr;

    private String bulletin; //公告
    private String wechat_id; //微信号
    private String training_service; //训练服务
    private String training_service_url;
    private String score_desc;
    private String score_express;
    private String score_service;
    private String wid;
    private String shop_sn;

    private String personalized_domain; //二级域名
    private String shopNum; //加盟商户
    private String supplierNum; //供应商户
    private String goodsCollectNum; //收藏商品的数量
    private String ShopTypeName;
    /**
     * The plain getter returns every entry; getShowIconForGoodsList keeps only the ones not
     * closed.
     */
    private List<GoodsDetialConfig> ShowIconForGoods;

    /**
     * Kept as text; getFormatShopWeiKeCount parses it and shows 0 when it is not an integer.
     */
    private String WeiKeCount;//微客数量

    private String update_time;
    private String create_time;

    private String province;
    private String city;
    private String area;
    private String street_address;

    /**
     * May be null; the three getLvNCommissionRadio methods then return 0 instead of reading
     * proportions.
     */
    private ShopCommission commission;

    private String made_partner_num;
    private String real_partner_num;
    private String other_shop_id;


    /**
     * JSON text parsed into a new ClientConfig by getClientConfig on each call.
     */
    private String client_config;//配置
    private String from_where;//来自

    private SaleRightsInfo sale_rights_info;//销量权益


    public String getShopTypeUrl() {
        return ShopTypeUrl;
    }

    public void setShopTypeUrl(String shopTypeUrl) {
        ShopTypeUrl = shopTypeUrl;
    }

    public String getTraining_service_url() {
        return training_service_url;
    }

    public void setTraining_service_url(String training_service_url) {
        this.training_service_url = training_service_url;
    }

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

    public String getShop_sn() {
        return shop_sn;
    }

    public void setShop_sn(String shop_sn) {
        this.shop_sn = shop_sn;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBulletin() {
        return bulletin;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    public String getWechat_id() {
        return wechat_id;
    }

    public void setWechat_id(String wechat_id) {
        this.wechat_id = wechat_id;
    }

    public String getShop_desc() {
        return shop_desc;
    }

    public void setShop_desc(String shop_desc) {
        this.shop_desc = shop_desc;
    }

    public String getTraining_service() {
        return training_service;
    }

    public void setTraining_service(String training_service) {
        this.training_service = training_service;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTemplate_id() {
        return template_id;
    }

    public void setTemplate_id(String template_id) {
        this.template_id = template_id;
    }

    public String getDimensions_code_url() {
        return dimensions_code_url;
    }

    public void setDimensions_code_url(String dimensions_code_url) {
        this.dimensions_code_url = dimensions_code_url;
    }

    public String getConfirm_receipt_day() {
        return confirm_receipt_day;
    }

    public void setConfirm_receipt_day(String confirm_receipt_day) {
        this.confirm_receipt_day = confirm_receipt_day;
    }

    public String getOrder_closed_time() {
        return order_closed_time;
    }

    public void setOrder_closed_time(String order_closed_time) {
        this.order_closed_time = order_closed_time;
    }

    public String getDistribute_desc() {
        return distribute_desc;
    }

    public void setDistribute_desc(String distribute_desc) {
        this.distribute_desc = distribute_desc;
    }

    public String getRights_days() {
        return rights_days;
    }

    public void setRights_days(String rights_days) {
        this.rights_days = rights_days;
    }

    public String getFile_space() {
        return file_space;
    }

    public void setFile_space(String file_space) {
        this.file_space = file_space;
    }

    public String getShop_status() {
        return shop_status;
    }

    public void setShop_status(String shop_status) {
        this.shop_status = shop_status;
    }

    public String getOpen_guarantee() {
        return open_guarantee;
    }

    public void setOpen_guarantee(String open_guarantee) {
        this.open_guarantee = open_guarantee;
    }

    public String getShop_auth() {
        return shop_auth;
    }

    public void setShop_auth(String shop_auth) {
        this.shop_auth = shop_auth;
    }

    public String getShop_auth_time() {
        return shop_auth_time;
    }

    public void setShop_auth_time(String shop_auth_time) {
        this.shop_auth_time = shop_auth_time;
    }

    public String getShop_signs() {
        return shop_signs;
    }

    public void setShop_signs(String shop_signs) {
        this.shop_signs = shop_signs;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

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

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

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

    public SaleRightsInfo getSale_rights_info() {
        return sale_rights_info;
    }

    public void setSale_rights_info(SaleRightsInfo sale_rights_info) {
        this.sale_rights_info = sale_rights_info;
    }

    /**
     * Reads the shop proportion. Levels 2 and 3 read the master and ancestral proportions, and all
     * three fall back to 0 when there is no commission object.
     */
    public float getLv1CommissionRadio() {
        return commission == null ? 0 : commission.getShop_proportion();
    }

    public float getLv2CommissionRadio() {
        return commission == null ? 0 : commission.getMaster_proportion();
    }

    public float getLv3CommissionRadio() {
        return commission == null ? 0 : commission.getAncestral_proportion();
    }

    /**
     * Backs a field distinct from create_time; both exist, and setting one leaves the other
     * unchanged.
     */
    public String getCreatTime() {
        return CreatTime;
    }

    public void setCreatTime(String creatTime) {
        CreatTime = creatTime;
    }

    private String CreatTime = null;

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

    private String longitude = null;
    private String latitude = null;
    private String domain = null;
    private String announcement_status = null;
    private String code = null;
    private String announcement = null;

    /**
     * 获取号码列表
     *
     * @return
     */
    public List<String> getPhoneList() {
        // Collects phone, BackUpPhoneOne and BackUpPhoneTwo in that order, skipping any that
        // Util.isEmpty rejects. A new list is built each call, so it is never null and comes back
        // empty when all three are blank. Equal numbers are not merged: phone and backup one both
        // "123" give two entries.
        List<String> phoneList = new ArrayList<String>();
        if (!Util.isEmpty(phone)) {
            phoneList.add(phone);
        }
        if (!Util.isEmpty(BackUpPhoneOne)) {
            phoneList.add(BackUpPhoneOne);
        }
        if (!Util.isEmpty(BackUpPhoneTwo)) {
            phoneList.add(BackUpPhoneTwo);
        }
        return phoneList;
    }

    /**
     * 是否有店铺标签
     *
     * @return
     */
    public boolean isHasShopTag() {
        // True for any ShopType other than empty or "0", including codes with no matching is...
        // method, such as "5" or unknown text.
        return !(Util.isEmpty(ShopType) || "0".equals(ShopType));
    }

    /**
     * 是否是旗舰店
     *
     * @return
     */
    public boolean isFlagshipStore() {
        // Each store check is an exact string match on ShopType, so at most one of them is true
        // for a given value.
        return "1".equals(ShopType);
    }

    /**
     * 是否是专卖店
     *
     * @return
     */
    public boolean isStores() {
        return "2".equals(ShopType);
    }

    /**
     * 是否是专营店
     *
     * @return
     */
    public boolean isGuideStores() {
        return "3".equals(ShopType);
    }

    /**
     * 全球购
     *
     * @return
     */
    public boolean isGlobalBuyType(){
        // Covers codes 8, 9 and 10 through the three methods it calls; code 11, tested by
        // isGlobalGuideStores, is not included.
        return isGlobalBuyStores() || isGlobalFlagshipStore() || isGlobalStore();
    }

    /**
     * 是否是全球购专卖店
     *
     * @return
     */
    public boolean isGlobalBuyStores() {
        return "8".equals(ShopType);
    }

    /**
     * 是否是全球购旗舰店
     *
     * @return
     */
    public boolean isGlobalFlagshipStore() {
        return "9".equals(ShopType);
    }

    /**
     * 是否是全球购专营店
     *
     * @return
     */
    public boolean isGlobalStore() {
        return "10".equals(ShopType);
    }

    /**
     * 是否是全球购引导店
     *
     * @return
     */
    public boolean isGlobalGuideStores() {
        return "11".equals(ShopType);
    }

    /**
     * 店铺标签文字
     *
     * @return
     */
    public String getShopTypeTxt() {
        // Passes the current ShopType to the one-argument overload, so the label follows the field
        // at call time.
        return getShopTypeTxt(ShopType);
    }

    /**
     * 是否夜间防扰
     *
     * @return
     */
    public boolean isNightAntiInterference() {
        // Null and "0" both give false; isAntiHarassment runs this check before it reads the
        // clock.
        return "1".equals(night_anti_interference);
    }

    /**
     * 是否是平台认证
     */
    public boolean isShopAuth() {
        return "1".equals(shop_auth);
    }

    /**
     * 是否处于夜间防扰时段
     * 开启夜间防扰且时间在23:00到8:00之间时返回true
     */
    public boolean isAntiHarassment() {
        // Stays false when quiet hours are off, so the clock is only read when the setting is on.
        boolean isLimit = false;
        if (isNightAntiInterference()) {
            // Both limits are built on today's date, so the window is two stretches of the same
            // day, from midnight up to 08:00 and from 23:00 on, rather than one span across two
            // dates.
            String nowDate = DateUtil.getNowString("yyyy-MM-dd");
            String startLimitTime = nowDate + " 23:00";
            String endLimitTime = nowDate + " 08:00";
            String nowTime = DateUtil.getNowString("yyyy-MM-dd HH:mm");
            // res compares now with today's 23:00 and res2 compares now with today's 08:00, both
            // through DateUtil.compareDateTimeNoSecond at minute precision. One accepted result
            // from either limit is enough to set the flag.
            int res = DateUtil.compareDateTimeNoSecond(nowTime, startLimitTime);
            int res2 = DateUtil.compareDateTimeNoSecond(nowTime, endLimitTime);
            /** 当前时间大于23:00或当前时间小于8:00 */
            if (res == 0 || res == 1 || res2 == 0 || res2 == -1) {
                isLimit = true;
            }
        }
        return isLimit;
    }

    /**
     * 与店铺之间的关系
     *
     * @param shop
     * @return
     */
    public ShopRelations getShopRelation(Shop shop) {
        // Checks run in a fixed order and the first match wins. MASTER comes first, when this
        // shop's master_shop_id equals the other's id. PARTNER follows, when the other's master id
        // equals this id, then MYSLEF when both ids are equal. A null argument, or ids that match
        // none of these, give NOTHING.
        if (shop == null) {
            return ShopRelations.NOTHING;
        } else if (!Util.isEmpty(getMaster_shop_id()) && getMaster_shop_id().equals(shop.getShop_id())) {
            return ShopRelations.MASTER;
        } else if (!Util.isEmpty(shop.getMaster_shop_id()) && shop.getMaster_shop_id().equals(getShop_id())) {
            return ShopRelations.PARTNER;
        } else if (!Util.isEmpty(getShop_id()) && getShop_id().equals(shop.getShop_id())) {
            return ShopRelations.MYSLEF;
        } else {
            return ShopRelations.NOTHING;
        }
    }

    /**
     * Maps a relation code supplied by the caller: 1 gives MASTER, 0 FRIEND, -1 PARTNER, and any
     * unlisted code NOTHING. Only -2 looks at the shops, returning MYSLEF when this shop's
     * non-empty id equals selectShop's. In that branch selectShop must not be null once this id is
     * non-empty; other codes never touch it.
     */
    public ShopRelations getShopRelation(int relationType, Shop selectShop) {
        if (relationType == -2) {
            if (!Util.isEmpty(getShop_id()) && getShop_id().equals(selectShop.getShop_id())) {
                return ShopRelations.MYSLEF;
            } else {
                return ShopRelations.NOTHING;
            }
        } else if (relationType == 1) {
            //主徒
            return ShopRelations.MASTER;
        } else if (relationType == 0) {
            //好友
            return ShopRelations.FRIEND;
        } else if (relationType == -1) {
            //主徒
            return ShopRelations.PARTNER;
        } else {
            return ShopRelations.NOTHING;
        }
    }

    /**
     * Returns false only when master_shop_id parses as a long above zero. Empty text, "0",
     * negatives and non-numeric text such as "abc" all count as empty, and the last case also
     * prints a stack trace.
     */
    public boolean isMasterShopIdEmpty() {
        boolean isEmpty = true;
        if (!Util.isEmpty(master_shop_id)) {
            try {
                long mId = Long.parseLong(master_shop_id);
                if (mId > 0) {
                    isEmpty = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isEmpty;
    }

    /**
     * Falls back from nickname to title to a fixed default label, so the result is never empty.
     */
    public String getShopDislpayname() {
        if (!Util.isEmpty(nickname)) {
            return nickname;
        } else if (!Util.isEmpty(title)) {
            return title;
        } else {
            return "用户";
        }
    }

    /**
     * Prefers avatar, then logo, and returns null rather than an empty string when both are empty,
     * so callers must handle null.
     */
    public String getShopDisplayAvatar() {
        if (!Util.isEmpty(avatar)) {
            return avatar;
        } else if (!Util.isEmpty(logo)) {
            return logo;
        } else {
            return null;
        }
    }

    /**
     * FRIEND is produced only by the code-based getShopRelation overload; the Shop-comparing
     * overload never returns it.
     */
    public enum ShopRelations {MASTER, PARTNER, FRIEND, MYSLEF, NOTHING}

    /**
     * 商家标签
     *
     * @return
     */
    public List<String> getShopSigns() {
        return getJsonStringList(shop_signs);
    }

    public String getFormatShopWeiKeCount() {
        // Text that is null or not an integer leaves count at 0, and the method returns "0".
        int count = 0;
        try {
            count = Integer.parseInt(WeiKeCount);
        } catch (Exception e) {
        }
        if (count == 0) {
            return "" + count;
        }
        // Only counts of 10000 or more go through MathUtil.getFormatMoney. For example, 9999 comes
        // back as "9999", and negative values are returned as plain text too.
        if (count >= 10000) {
            return MathUtil.getFormatMoney("" + count);
        } else {
            return "" + count;
        }
    }

    /**
     * 装修信息
     *
     * @return
     */
    public ShopDecorationInfo getShopDecorationInfo() {
        // Returns null when decoration_info is empty or fails to parse. A fresh Gson and object
        // are created each call, so repeated calls share no state.
        ShopDecorationInfo info = null;
        if (!Util.isEmpty(decoration_info)) {
            try {
                Gson gson = new Gson();
                info = gson.fromJson(decoration_info, ShopDecorationInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 门面第一张图专用
     *
     * @return
     */
    public String getShopFacadeFirstImgUrl() {
        // Uses only the first facade marked selected. If that facade has no images the result is
        // null, even when a later facade has images.
        String url = null;
        ShopDecorationInfo info = getShopDecorationInfo();
        if (info != null && info.getShop_facade() != null && info.getShop_facade().size() != 0) {
            for (ShopFacade shopFacade : info.getShop_facade()) {
                if (shopFacade.isSelected()) {
                    if (shopFacade.getValue() != null && shopFacade.getValue().getImg_shop() != null && shopFacade.getValue().getImg_shop().size() != 0) {
                        url = shopFacade.getValue().getImg_shop().get(0);
                    }
                    // This break sits outside the image check, so a selected facade ends the
                    // search whether or not it supplied a URL.
                    break;
                }
            }
        }
        return url;
    }

    public ClientConfig getClientConfig() {
        // Same pattern as getShopDecorationInfo: empty text or a parse failure yields null, and
        // the exception is printed.
        ClientConfig clientConfig = null;
        if (!Util.isEmpty(client_config)) {
            try {
                clientConfig = new Gson().fromJson(client_config, ClientConfig.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return clientConfig;
    }

    public boolean isShowDetailInNotice() {
        // Defaults to true. It turns false only when a config with an app section exists and its
        // is_show_detail_in_notice flag is anything other than 1, so a missing or unparsable
        // config still shows details.
        boolean show = true;
        ClientConfig clientConfig = getClientConfig();
        if(clientConfig != null && clientConfig.getApp() != null){
            if(clientConfig.getApp().getIs_show_detail_in_notice() != 1){
                show = false;
            }
        }
        return show;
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

    /**
     * Level strings read by the matching ...Limit methods, which need at least five characters,
     * with digits at indexes 3 and 4, before they round anything.
     */
    private String AvgServiceLevel; //平均服务等级
    private String AvgDeliverLevel; //平均发货速度等级
    private String AvgDescribeLevel; //平均宝贝与描述相符等级
    private String ShopScore;//店铺等级
    private String Logistics; //物流等级
    private String Address;
    private String AuthorizedTime;//授权日期
    private String BackGroudImage;
    /**
     * A list separate from phone and the two backup numbers; getPhoneList does not read it.
     */
    private List<String> ContactPhones;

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

    private String score;
    private String credit_rating;
    private String supplier_id;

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

    public String getBackGroudImage() {
        return BackGroudImage;
    }

    public void setBackGroudImage(String backGroudImage) {
        BackGroudImage = backGroudImage;
    }

    public List<String> getContactPhones() {
        return ContactPhones;
    }

    public void setContactPhones(List<String> contactPhones) {
        ContactPhones = contactPhones;
    }

    public boolean isAidEmpty() {
        // Starts as true and becomes false only when aid parses as a float above zero. Null,
        // empty, "0", "-1" and text like "abc" all leave it true. Because the value is parsed as a
        // float, "0.5" counts as set.
        boolean isEmpty = true;
        // The empty-string test comes first but cannot throw, since "".equals(null) is false; null
        // then stops at the aid != null test.
        if (!"".equals(aid) && aid != null) {
            try {
                float aidNumb = Float.parseFloat(aid);
                isEmpty = aidNumb <= 0 ? true : false;
            } catch (Exception e) {

            }
        }
        return isEmpty;
    }

    /**
     * 确认收货
     *
     * @return
     */
    public int confirm_receipt_day_position() {
        // Empty returns -1 at once. Positions match confirm_receipt_day_int and
        // confirm_receipt_day(Context, int): for example, "7" gives 2, which maps back to "7" and
        // to the R.string.qitian label.
        if (Util.isEmpty(confirm_receipt_day)) {
            return -1;
        }
        int i = -1;
        // Plain equals, so "07" or " 7" fall through and the result stays -1.
        if (confirm_receipt_day.equals("3")) {
            i = 0;
        } else if (confirm_receipt_day.equals("5")) {
            i = 1;
        } else if (confirm_receipt_day.equals("7")) {
            i = 2;
        } else if (confirm_receipt_day.equals("15")) {
            i = 3;
        } else if (confirm_receipt_day.equals("30")) {
            i = 4;
        }
        return i;
    }

    /**
     * 订单自动关闭
     *
     * @return
     */
    public int order_closed_time_position() {
        // Empty gives -1, and "60" returns 0 before the chain. "0" maps to the last position, 5,
        // even though it is the smallest value; the other values ascend through positions 1 to 4,
        // so "4320" gives 2.
        if (Util.isEmpty(order_closed_time)) {
            return -1;
        }
        if (order_closed_time.equals(String.valueOf(60))) {
            return 0;
        }
        int i = -1;
        if (order_closed_time.equals(String.valueOf(1440))) {
            i = 1;
        } else if (order_closed_time.equals(String.valueOf(4320))) {
            i = 2;
        } else if (order_closed_time.equals(String.valueOf(10080))) {
            i = 3;
        } else if (order_closed_time.equals(String.valueOf(43200))) {
            i = 4;
        } else if (order_closed_time.equals(String.valueOf(0))) {
            i = 5;
        }
        return i;
    }


    /**
     * Inverse of confirm_receipt_day_position for positions 0 to 4. Any other position, including
     * -1, returns an empty string, so an unknown value makes a round trip to "".
     */
    public String confirm_receipt_day_int(int position) {
        String days = "";
        switch (position) {
            case 0:
                days = "3";
                break;
            case 1:
                days = "5";
                break;
            case 2:
                days = "7";
                break;
            case 3:
                days = "15";
                break;
            case 4:
                days = "30";
                break;
        }
        return days;
    }

    /**
     * Inverse of order_closed_time_position for positions 0 to 5. The last case ends the switch,
     * so it needs no break, and any other position returns an empty string.
     */
    public String order_closed_time_int(int position) {
        String days = "";
        switch (position) {
            case 0:
                days = String.valueOf(60);
                break;
            case 1:
                days = String.valueOf(1440);
                break;
            case 2:
                days = String.valueOf(4320);
                break;
            case 3:
                days = String.valueOf(10080);
                break;
            case 4:
                days = String.valueOf(43200);
                break;
            case 5:
                days = String.valueOf(0);
        }
        return days;
    }

    /**
     * 确认收货
     *
     * @return
     */
    public String confirm_receipt_day(Context context, int position) {
        // Label for a confirm_receipt_day_position result; positions outside 0 to 4 return an
        // empty string. A Context is needed because the labels come from string resources.
        String days = "";
        switch (position) {
            case 0:
                days = context.getString(R.string.santian);
                break;
            case 1:
                days = context.getString(R.string.wutian);
                break;
            case 2:
                days = context.getString(R.string.qitian);
                break;
            case 3:
                days = context.getString(R.string.shiwutian);
                break;
            case 4:
                days = context.getString(R.string.yigeyue);
                break;
        }
        return days;
    }

    /**
     * 订单自动关闭
     *
     * @return
     */
    public String order_closed_time_day(Context context, int position) {
        // Label for an order_closed_time_position result. R.string.santian and R.string.qitian are
        // shared with confirm_receipt_day at different positions (2 and 3 here, 0 and 2 there), so
        // editing those resources changes both lists.
        String days = "";
        switch (position) {
            case 0:
                days = context.getString(R.string.yixiaoshi);
                break;
            case 1:
                days = context.getString(R.string.yitian);
                break;
            case 2:
                days = context.getString(R.string.santian);
                break;
            case 3:
                days = context.getString(R.string.qitian);
                break;
            case 4:
                days = context.getString(R.string.yigeyue);
                break;
            case 5:
                days = context.getString(R.string.yongbuguanbi);
        }
        return days;
    }

    public String getAvgDeliverLevelLimit() {
        // Values shorter than five characters are returned unchanged, for example "4.8". Longer
        // ones keep their first three characters and pass a digit to MathUtil.carryLevel: the
        // digit at index 3, plus 1 when the digit at index 4 is 5 or more. For example, "4.876"
        // gives carryLevel("4.8", 8), and "4.895" gives carryLevel("4.8", 10), so carryLevel can
        // receive 10.
        String str = "";
        if (Util.isEmpty(AvgDeliverLevel)) {
            return "";
        } else if (AvgDeliverLevel.length() >= 5) {
            String lastStr1 = AvgDeliverLevel.substring(3, 4);
            String lastStr2 = AvgDeliverLevel.substring(4, 5);
            int numb1 = 0;
            int numb2 = 0;
            try {
                // If the character at index 3 fails to parse, both numbers stay 0. If only the one
                // at index 4 fails, numb1 keeps its value and no rounding is added. Characters
                // after index 4 are ignored.
                numb1 = Integer.parseInt(lastStr1);
                numb2 = Integer.parseInt(lastStr2);
            } catch (Exception e) {
            }
            if (numb2 >= 5) {
                numb2 = 1;
            } else {
                numb2 = 0;
            }
            numb1 = numb1 + numb2;
            str = MathUtil.carryLevel(AvgDeliverLevel.substring(0, 3), numb1);
        } else {
            str = AvgDeliverLevel;
        }
        return str;
    }

    public String getAvgServiceLevelLimit() {
        // Same rounding rule as getAvgDeliverLevelLimit, applied to AvgServiceLevel: "4.734" gives
        // carryLevel("4.7", 3).
        String str = "";
        if (Util.isEmpty(AvgServiceLevel)) {
            return "";
        } else if (AvgServiceLevel.length() >= 5) {
            String lastStr1 = AvgServiceLevel.substring(3, 4);
            String lastStr2 = AvgServiceLevel.substring(4, 5);
            int numb1 = 0;
            int numb2 = 0;
            try {
                numb1 = Integer.parseInt(lastStr1);
                numb2 = Integer.parseInt(lastStr2);
            } catch (Exception e) {
            }
            if (numb2 >= 5) {
                numb2 = 1;
            } else {
                numb2 = 0;
            }
            numb1 = numb1 + numb2;
            str = MathUtil.carryLevel(AvgServiceLevel.substring(0, 3), numb1);
        } else {
            str = AvgServiceLevel;
        }
        return str;
    }

    public String getAvgDescribeLevelLimit() {
        // Same rounding rule again, for AvgDescribeLevel: "4.955" gives carryLevel("4.9", 10), and
        // values under five characters pass through unchanged.
        String str = "";
        if (Util.isEmpty(AvgDescribeLevel)) {
            return "";
        } else if (AvgDescribeLevel.length() >= 5) {
            String lastStr1 = AvgDescribeLevel.substring(3, 4);
            String lastStr2 = AvgDescribeLevel.substring(4, 5);
            int numb1 = 0;
            int numb2 = 0;
            try {
                numb1 = Integer.parseInt(lastStr1);
                numb2 = Integer.parseInt(lastStr2);
            } catch (Exception e) {
            }
            if (numb2 >= 5) {
                numb2 = 1;
            } else {
                numb2 = 0;
            }
            numb1 = numb1 + numb2;
            str = MathUtil.carryLevel(AvgDescribeLevel.substring(0, 3), numb1);
        } else {
            str = AvgDescribeLevel;
        }
        return str;
    }

    /**
     * Count and total pairs for the three score kinds; each getAutoScore_..._total method divides
     * a total by its matching count.
     */
    private String score_desc_num;
    private String score_desc_total;
    private String score_express_num;
    private String score_express_total;
    private String score_service_num;
    private String score_service_total;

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

    private String sellerCount;
    private String theHighestCommission;

    public String getSellerCount() {
        return sellerCount;
    }

    public void setSellerCount(String sellerCount) {
        this.sellerCount = sellerCount;
    }

    public String getTheHighestCommission() {
        return theHighestCommission;
    }

    public void setTheHighestCommission(String theHighestCommission) {
        this.theHighestCommission = theHighestCommission;
    }

    public List<GoodsDetialConfig> getShowIconForGoods() {
        return ShowIconForGoods;
    }

    public void setShowIconForGoods(List<GoodsDetialConfig> showIconForGoods) {
        ShowIconForGoods = showIconForGoods;
    }

    public String getOther_shop_id() {
        return other_shop_id;
    }

    public void setOther_shop_id(String other_shop_id) {
        this.other_shop_id = other_shop_id;
    }

    /**
     * Divides total by count and keeps the fraction: total 47 and count 10 give "4.7". Returns "4.8" when either value is 0, null or not an integer. The zero check
     * also keeps the division from throwing.
     */
    public String getAutoScore_desc_total() {
        String score = "4.8";
        try {
            int numb1 = Integer.parseInt(score_desc_total);
            int numb2 = Integer.parseInt(score_desc_num);
            if (numb1 == 0 || numb2 == 0) {
                score = "4.8";
            } else {
                // The division is done in double and not rounded, so total 14 and count 3 give
                // "4.666666666666667".
                score = "" + ((double) numb1 / numb2);
            }
        } catch (Exception e) {

        }
        return score;
    }

    public String getAutoScore_service_total() {
        // Same rule for the service pair: total 45 over count 10 gives "4.5", while a zero, null
        // or non-integer value in either field returns "4.8".
        String score = "4.8";
        try {
            int numb1 = Integer.parseInt(score_service_total);
            int numb2 = Integer.parseInt(score_service_num);
            if (numb1 == 0 || numb2 == 0) {
                score = "4.8";
            } else {
                score = "" + ((double) numb1 / numb2);
            }
        } catch (Exception e) {

        }
        return score;
    }

    public String getAutoScore_express_total() {
        // Same rule for the express pair. If either field fails to parse, the division is skipped
        // and the "4.8" default is kept, so the catch block has nothing to do.
        String score = "4.8";
        try {
            int numb1 = Integer.parseInt(score_express_total);
            int numb2 = Integer.parseInt(score_express_num);
            if (numb1 == 0 || numb2 == 0) {
                score = "4.8";
            } else {
                score = "" + ((double) numb1 / numb2);
            }
        } catch (Exception e) {

        }
        return score;
    }

    public List<ShopAttr> getAttrDel() {
        // Builds a new list of the attributes whose getStateBoolean is true, in their original
        // order. A null or empty attr gives an empty list, never null. Elements must be non-null,
        // since a method is called on each one.
        List<ShopAttr> attrsDel = new ArrayList<ShopAttr>();
        if (attr != null && attr.size() > 0) {
            for (ShopAttr shopAttr : attr) {
                if (shopAttr.getStateBoolean()) {
                    attrsDel.add(shopAttr);
                }
            }
        }
        return attrsDel;
    }

    public List<GoodsDetialConfig> getShowIconForGoodsList() {
        // Keeps the entries that are not closed, in order, in a new list; a null source gives an
        // empty list. The stored list itself is not changed.
        List<GoodsDetialConfig> configsList = new ArrayList<GoodsDetialConfig>();
        if (ShowIconForGoods != null) {
            for (GoodsDetialConfig detialConfig : ShowIconForGoods) {
                if (!detialConfig.isClose()) {
                    configsList.add(detialConfig);
                }
            }
        }
        return configsList;
    }
}
