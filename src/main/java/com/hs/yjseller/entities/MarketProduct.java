/*
 * Holds one product record and turns its fields into typed values and display text for the screens
 * that show it. Most fields are strings, and the rest are nested entity objects, so nearly every
 * derived method parses a string and falls back to a fixed default instead of throwing. A missing
 * or malformed value therefore shows up as 0, 1, a default colour or an empty string, never as an
 * exception. Flag fields are compared against literal codes such as "1" or "2". getGoodsStatus
 * reuses the same product_type, shop_shelves, stock and delete-flag predicates that the smaller
 * boolean helpers expose. Money and count strings pass through MathUtil for rounding and digit
 * grouping before display.
 */
package com.hs.yjseller.entities;

import android.graphics.Color;

import com.hs.yjseller.application.VkerApplication;
import com.hs.yjseller.common.Constants;
import com.hs.yjseller.entities.Model.marketing.SelfTag;
import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.Util;
import com.hs.yjseller.webview.Model.Segue.BaseSegueParams;
import com.hs.yjseller.webview.Model.Segue.GlobalPageSegue;
import com.hs.yjseller.webview.Model.WebViewShare;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends BaseEntities, which supplies the getShop_id() that isMineGoods calls unqualified.
 * Because the class implements Serializable, Java serialization writes every non-transient field,
 * including nested objects such as pintuan, groupBuyRule and the lists, so each of those types
 * must itself be serializable. The request-in-progress flags and categorieList are transient and
 * come back as false and null after deserialization.
 */
public class MarketProduct extends BaseEntities implements Serializable {

    /**
     * Same map type as share_info but a separate field with its own accessors, so filling one does
     * not fill the other.
     */
    private HashMap<String, WebViewShare> webViewShare;

    /**
     * Starts out null and is only read by getSellerCount; getAutoSellerCount reads user_sell_num
     * instead, so the two counts are independent.
     */
    private String sellerCount = null;

    public HashMap<String, WebViewShare> getWebViewShare() {
        return webViewShare;
    }

    public void setWebViewShare(HashMap<String, WebViewShare> webViewShare) {
        this.webViewShare = webViewShare;
    }

    public String getPromotionTagName() {
        return promotionTagName;
    }

    public void setPromotionTagName(String promotionTagName) {
        this.promotionTagName = promotionTagName;
    }

    private String buy_url;

    private String is_wp_popularize;

    private String is_login;

    private String selected_sku_id;

    private String sku_id;

    private String saveStatus;

    private String promotionTagName;

    private BaseSegueParams baseSegue;

    public BaseSegueParams getBaseSegue() {
        return baseSegue;
    }

    public void setBaseSegue(BaseSegueParams baseSegue) {
        this.baseSegue = baseSegue;
    }

    public AutoJoinInfo getAutoJoinInfo() {
        return autoJoinInfo;
    }

    public void setAutoJoinInfo(AutoJoinInfo autoJoinInfo) {
        this.autoJoinInfo = autoJoinInfo;
    }

    private AutoJoinInfo autoJoinInfo;

    private String is_del;

    private Boolean wp_is_del;

    /**
     * Protected rather than private, so subclasses and classes in this package can reach it
     * directly as well as through getUnit_price.
     */
    protected String unit_price;


    private String topic;

    private String promotionStartTime;

    private String promotionEndTime;

    private String goodsType;

    private String pintuanNum;

    private GlobalPageSegue tuansegue;

    public GlobalPageSegue getTuansegue() {
        return tuansegue;
    }

    public void setTuansegue(GlobalPageSegue tuansegue) {
        this.tuansegue = tuansegue;
    }

    private String tuanUrl;

    public String getTuanUrl() {
        return tuanUrl;
    }

    public void setTuanUrl(String tuanUrl) {
        this.tuanUrl = tuanUrl;
    }

    /**
     * Primitive int, so an absent value reads as 0 rather than null; the same holds for
     * maxJoinCount and grouponStatus.
     */
    private int joinCount;
    public int getJoinCount() {
        return joinCount;
    }

    public void setJoinCount(int joinCount) {
        this.joinCount = joinCount;
    }

    private int maxJoinCount;
    private String groupJoinMember;

    public int getMaxJoinCount() {
        return maxJoinCount;
    }

    public void setMaxJoinCount(int maxJoinCount) {
        this.maxJoinCount = maxJoinCount;
    }

    private String recomListId;//拼团的

    private GlobalPageSegue segue;

    public GlobalPageSegue getSegue() {
        return segue;
    }

    public void setSegue(GlobalPageSegue segue) {
        this.segue = segue;
    }

    private String relation_id;

    public String getPintuanNum() {
        return pintuanNum;
    }

    public void setPintuanNum(String pintuanNum) {
        this.pintuanNum = pintuanNum;
    }

    public String getGroupJoinMember() {
        return groupJoinMember;
    }

    public void setGroupJoinMember(String groupJoinMember) {
        this.groupJoinMember = groupJoinMember;
    }

    private String index;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    private String squareNationalFlagUrl;

    public String getSquareNationalFlagUrl() {
        return squareNationalFlagUrl;
    }

    public void setSquareNationalFlagUrl(String squareNationalFlagUrl) {
        this.squareNationalFlagUrl = squareNationalFlagUrl;
    }

    public String getRelation_id() {
        return relation_id;
    }

    public void setRelation_id(String relation_id) {
        this.relation_id = relation_id;
    }

    //1 正常 2 活动结束  3 没拼团  4 库存不足
    private int grouponStatus;

    public int getGrouponStatus() {
        return grouponStatus;
    }

    public void setGrouponStatus(int grouponStatus) {
        this.grouponStatus = grouponStatus;
    }

    private String is_bonus;

    public String getIs_bonus() {
        return is_bonus;
    }

    public void setIs_bonus(String is_bonus) {
        this.is_bonus = is_bonus;
    }

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    private String task_status;    //店员任务: 1.缺货中 2.待跟进 3.已完成

    private String task_type;      //店员任务: 类型 目前只有 1店员任务标识

    public String getTask_status() {
        return task_status;
    }

    public void setTask_status(String task_status) {
        this.task_status = task_status;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
    }

    private String left_task_count;//大店任务数量(目前只有店员使用)

    public String getLeft_task_count() {
        return left_task_count;
    }

    public void setLeft_task_count(String left_task_count) {
        this.left_task_count = left_task_count;
    }

    private HashMap<String, WebViewShare> share_info;

    public HashMap<String, WebViewShare> getShare_info() {
        return share_info;
    }

    public void setShare_info(HashMap<String, WebViewShare> share_info) {
        this.share_info = share_info;
    }


    private String gt_or_lt;

    private String is_recommend;

    private String is_hot;

    private String is_top;//是否置顶:值大于零,置顶

    /**
     * Written by both setSelf and setIsSelf and read by isSelf(). It has no link to isSelfGoods,
     * which decides from product_type instead.
     */
    private boolean isSelf;

    private List<GoodsTagImage> tagImageList;//商品标签

    /**
     * Leaves every field at its Java default; the other two constructors fill only the identifiers
     * or only the transient category list.
     */
    public MarketProduct() {
    }

    public MarketProduct(String goods_id, String wk_itemid) {
        this.goods_id = goods_id;
        this.wk_itemid = wk_itemid;
    }

    /**
     * Stores the list in the transient categorieList, so the value does not survive Java
     * serialization of this object.
     */
    public MarketProduct(List<Category> categorieList) {
        this.categorieList = categorieList;
    }


    public String getSellType() {
        return sellType;
    }

    public void setSellType(String sellType) {
        this.sellType = sellType;
    }

    public String getSpreadType() {
        return spreadType;
    }

    public void setSpreadType(String spreadType) {
        this.spreadType = spreadType;
    }

    private String sellType;
    private String spreadType;

    private String goodOpinionRate;//宝贝好评率

    public String getGoodOpinionRate() {
        return goodOpinionRate;
    }

    public void setGoodOpinionRate(String goodOpinionRate) {
        this.goodOpinionRate = goodOpinionRate;
    }

    private String shopScore;

    public String getShopScore() {
        return shopScore;
    }

    public void setShopScore(String shopScore) {
        this.shopScore = shopScore;
    }

    private String modify_num;

    public String getModify_num() {
        return modify_num;
    }

    public void setModify_num(String modify_num) {
        this.modify_num = modify_num;
    }

    private String goods_info;

    public String getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(String goods_info) {
        this.goods_info = goods_info;
    }

    private String is_new;

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    private String put_shelves_date;

    public String getPut_shelves_date() {
        return put_shelves_date;
    }

    public void setPut_shelves_date(String put_shelves_date) {
        this.put_shelves_date = put_shelves_date;
    }

    private String plan_id;

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    private String highSellPrice;//高佣金

    public String getHighSellPrice() {
        return highSellPrice;
    }

    public void setHighSellPrice(String highSellPrice) {
        this.highSellPrice = highSellPrice;
    }


    private String planId;
    private String activityId;//主数据id (拼团)
    private String pintuanCommission;//拼团佣金

    private PlatformPromotionInfo platformPromotionInfo;

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public PlatformPromotionInfo getPlatformPromotionInfo() {
        return platformPromotionInfo;
    }

    public void setPlatformPromotionInfo(PlatformPromotionInfo platformPromotionInfo) {
        this.platformPromotionInfo = platformPromotionInfo;
    }

    public String getPintuanCommission() {
        return pintuanCommission;
    }

    public void setPintuanCommission(String pintuanCommission) {
        this.pintuanCommission = pintuanCommission;
    }

    private GroupBuyRule groupBuyRule;

    public GroupBuyRule getGroupBuyRule() {
        return groupBuyRule;
    }

    public void setGroupBuyRule(GroupBuyRule groupBuyRule) {
        this.groupBuyRule = groupBuyRule;
    }

    private String packageSize;

    public String getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    /**
     * A Boolean, so null ("not reported") is distinct from false. getMultiplePack/setMultiplePack
     * and getIsMultiplePack/setIsMultiplePack both read and write this same field.
     */
    private Boolean isMultiplePack;

    public Boolean getMultiplePack() {
        return isMultiplePack;
    }

    public void setMultiplePack(Boolean multiplePack) {
        isMultiplePack = multiplePack;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    private String groupLeastMember;

    public String getGroupLeastMember() {
        return groupLeastMember;
    }

    public void setGroupLeastMember(String groupLeastMember) {
        this.groupLeastMember = groupLeastMember;
    }

    private List<ShopAttr> deliverTime;

    public List<ShopAttr> getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(List<ShopAttr> deliverTime) {
        this.deliverTime = deliverTime;
    }

    private String app_edit_forbidden;

    public String getApp_edit_forbidden() {
        return app_edit_forbidden;
    }

    public void setApp_edit_forbidden(String app_edit_forbidden) {
        this.app_edit_forbidden = app_edit_forbidden;
    }


    private String scenarios;

    public String getScenarios() {
        return scenarios;
    }

    public void setScenarios(String scenarios) {
        this.scenarios = scenarios;
    }

    private String guanshui_url;

    public String getGuanshui_url() {
        return guanshui_url;
    }

    public void setGuanshui_url(String guanshui_url) {
        this.guanshui_url = guanshui_url;
    }

    private List<String> goods_biz_detail;

    public List<String> getGoods_biz_detail() {
        return goods_biz_detail;
    }

    public void setGoods_biz_detail(List<String> goods_biz_detail) {
        this.goods_biz_detail = goods_biz_detail;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    private String goods_type;

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    private String goods_title;

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    private String goods_index_image;

    public String getGoods_index_image() {
        return goods_index_image;
    }

    public void setGoods_index_image(String goods_index_image) {
        this.goods_index_image = goods_index_image;
    }

    private String sku_name;

    public String getSku_name() {
        return sku_name;
    }

    public void setSku_name(String sku_name) {
        this.sku_name = sku_name;
    }

    private String wp_sku_id;

    public String getWp_sku_id() {
        return wp_sku_id;
    }

    public void setWp_sku_id(String wp_sku_id) {
        this.wp_sku_id = wp_sku_id;
    }

    private String collectedCount;

    public String getCollectedCount() {
        return collectedCount;
    }

    public void setCollectedCount(String collectedCount) {
        this.collectedCount = collectedCount;
    }

    /**
     * Matches only the exact code "1"; null or any other value gives false. isSellTypeDirect works
     * the same way with "2".
     */
    public boolean isSellTypeDistribution() {
        return "1".equals(sellType);
    }

    public boolean isSellTypeDirect() {
        return "2".equals(sellType);
    }

    /**
     * spreadType "3" makes both this and isSpreadTypeDirect true; "1" satisfies only this method,
     * "2" only the direct one, and null neither.
     */
    public boolean isSpreadTypeDistribution() {
        return "1".equals(spreadType) || "3".equals(spreadType);
    }

    public boolean isSpreadTypeDirect() {
        return "2".equals(spreadType) || "3".equals(spreadType);
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }



    private String    verifyTime;
    private String    highMarketPrice;
    private String    context;
    private String    postage_id;
    private List<String> images;
    private String overseasTagName;//海外标签，如：英国
    private String overseasTagUrl;//海外标签url，"overseasTagName": "英国","overseasTagUrl": ""

    public String getVerifyTime() {
        return verifyTime;
    }

    public void setVerifyTime(String verifyTime) {
        this.verifyTime = verifyTime;
    }

    public String getHighMarketPrice() {
        return highMarketPrice;
    }

    public void setHighMarketPrice(String highMarketPrice) {
        this.highMarketPrice = highMarketPrice;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getPostage_id() {
        return postage_id;
    }

    public void setPostage_id(String postage_id) {
        this.postage_id = postage_id;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
     private List<String> desc_images;

    public List<String> getDesc_images() {
        return desc_images;
    }

    public void setDesc_images(List<String> desc_images) {
        this.desc_images = desc_images;
    }

    public String getOverseasTagName() {
        return overseasTagName;
    }

    public void setOverseasTagName(String overseasTagName) {
        this.overseasTagName = overseasTagName;
    }

    public String getOverseasTagUrl() {
        return overseasTagUrl;
    }

    public void setOverseasTagUrl(String overseasTagUrl) {
        this.overseasTagUrl = overseasTagUrl;
    }

    private List<ProductSku> sku;

    public List<ProductSku> getSku() {
        return sku;
    }

    public void setSku(List<ProductSku> sku) {
        this.sku = sku;
    }

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    private String shelves;//上架状态

    public String getShelves() {
        return shelves;
    }

    public void setShelves(String shelves) {
        this.shelves = shelves;
    }

    private String select_sku_filed;//选择key


    public String getSelect_sku_filed() {
        return select_sku_filed;
    }

    public void setSelect_sku_filed(String select_sku_filed) {
        this.select_sku_filed = select_sku_filed;
    }

    private String create_time;
    private String update_time;
    private String sale_price;
    private String commission;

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

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    private List<String> category_ids;
    private String user_sell_num;
    private String user_collection_num;
    private String sales_num;
    private String index_image;//精选集图片

    public List<String> getCategory_ids() {
        return category_ids;
    }

    public void setCategory_ids(List<String> category_ids) {
        this.category_ids = category_ids;
    }

    public String getUser_sell_num() {
        return user_sell_num;
    }

    public void setUser_sell_num(String user_sell_num) {
        this.user_sell_num = user_sell_num;
    }

    public String getUser_collection_num() {
        return user_collection_num;
    }

    public void setUser_collection_num(String user_collection_num) {
        this.user_collection_num = user_collection_num;
    }

    public String getSales_num() {
        return sales_num;
    }

    public void setSales_num(String sales_num) {
        this.sales_num = sales_num;
    }

    public String getIndex_image() {
        return index_image;
    }

    public void setIndex_image(String index_image) {
        this.index_image = index_image;
    }


    /**
     * 商品类型：1 自营 2 玩铺分销 3 好友集合 4 主数据分销
     */
    private String product_type;

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    private String promotionDetailId;

    public String getPromotionDetailId() {
        return promotionDetailId;
    }

    public void setPromotionDetailId(String promotionDetailId) {
        this.promotionDetailId = promotionDetailId;
    }

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    private String order_field;    //排序方式 默认使用 put_shelves_date

    public String getOrder_field() {
        return order_field;
    }

    public void setOrder_field(String order_field) {
        this.order_field = order_field;
    }

    private String order_type;     //排序方式 默认asc，升序，desc倒序

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }


    /**
     * Transient, so Java serialization skips it and a deserialized copy starts with false no
     * matter what was set before.
     */
    private transient boolean isRequesting = false;

    public boolean isRequesting() {
        return isRequesting;
    }

    public void setRequesting(boolean isRequesting) {
        this.isRequesting = isRequesting;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    private String category_id;//分组id
    private String label;//分组名称


    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    private String shop_shelves;

    public String getShop_shelves() {
        return shop_shelves;
    }

    public void setShop_shelves(String shop_shelves) {
        this.shop_shelves = shop_shelves;
    }


    private String id;//主数据ID

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    private String gid;//冗余商品ID

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    private String goods_id;//商品ID

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    private String wk_itemid;//微客商品ID

    public String getWk_itemid() {
        return wk_itemid;
    }

    public void setWk_itemid(String wk_itemid) {
        this.wk_itemid = wk_itemid;
    }


    private String wp_goods_id;//玩铺商品ID

    public String getWp_goods_id() {
        return wp_goods_id;
    }

    public void setWp_goods_id(String wp_goods_id) {
        this.wp_goods_id = wp_goods_id;
    }


    private String outer_id;//货号

    public String getOuter_id() {
        return outer_id;
    }

    public void setOuter_id(String outer_id) {
        this.outer_id = outer_id;
    }

    private String weike_commission;//商品佣金

    public String getWeike_commission() {
        return weike_commission;
    }

    public void setWeike_commission(String weike_commission) {
        this.weike_commission = weike_commission;
    }

    private String storage_status;//商品库存

    public String getStorage_status() {
        return storage_status;
    }

    public void setStorage_status(String storage_status) {
        this.storage_status = storage_status;
    }

    private String approve_status;//玩铺商品状态 1-玩铺 0-非玩铺

    public String getApprove_status() {
        return approve_status;
    }

    public void setApprove_status(String approve_status) {
        this.approve_status = approve_status;
    }

    private String sales;//商品销量

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    private String collect;//商品收藏量

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    private String pic_url;//商品图片url

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }


    private String aid;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    private String wid;

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String date_condition;

    public String getDate_condition() {
        return date_condition;
    }

    public void setDate_condition(String date_condition) {
        this.date_condition = date_condition;
    }


    public String getGt_or_lt() {
        return gt_or_lt;
    }

    public void setGt_or_lt(String gt_or_lt) {
        this.gt_or_lt = gt_or_lt;
    }

    private String approve_shop_status;//店铺审核状态：（3：去审核，61：审核中，41：审核失败，11：审核通过）

    public String getApprove_shop_status() {
        return approve_shop_status;
    }

    public void setApprove_shop_status(String approve_shop_status) {
        this.approve_shop_status = approve_shop_status;
    }

    private String stock;

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    /**
     * Another transient in-flight flag, kept apart from isRequesting and isShelvesRequesting so
     * that each operation can be tracked on its own.
     */
    private transient boolean isWareHoseRequesting = false;

    public boolean isWareHoseRequesting() {
        return isWareHoseRequesting;
    }

    public void setWareHoseRequesting(boolean isRequesting) {
        this.isWareHoseRequesting = isRequesting;
    }

    private transient boolean isShelvesRequesting = false;//微客-上下架操作

    public boolean isShelvesRequesting() {
        return isShelvesRequesting;
    }

    public void setShelvesRequesting(boolean isRequesting) {
        this.isShelvesRequesting = isRequesting;
    }

    private String is_exist;

    public String getIs_exist() {
        return is_exist;
    }

    public void setIs_exist(String is_exist) {
        this.is_exist = is_exist;
    }

    private String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }


    public String getBuy_url() {
        return buy_url;
    }

    public void setBuy_url(String buy_url) {
        this.buy_url = buy_url;
    }


    public String getIs_wp_popularize() {
        return is_wp_popularize;
    }

    public void setIs_wp_popularize(String is_wp_popularize) {
        this.is_wp_popularize = is_wp_popularize;
    }


    public String getIs_login() {
        return is_login;
    }

    public void setIs_login(String is_login) {
        this.is_login = is_login;
    }


    public String getSelected_sku_id() {
        return selected_sku_id;
    }

    public void setSelected_sku_id(String selected_sku_id) {
        this.selected_sku_id = selected_sku_id;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPostage_amount() {
        return postage_amount;
    }

    public void setPostage_amount(String postage_amount) {
        this.postage_amount = postage_amount;
    }


    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }


    public String getSaveStatus() {
        return saveStatus;
    }

    public void setSaveStatus(String saveStatus) {
        this.saveStatus = saveStatus;
    }

    private List<Category> category_list;

    public List<Category> getCategory_list() {
        return category_list;
    }

    public void setCategory_list(List<Category> category_list) {
        this.category_list = category_list;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }


    private List<String> goods_id_insert;

    public List<String> getGoods_id_insert() {
        return goods_id_insert;
    }

    public void setGoods_id_insert(List<String> goods_id_insert) {
        this.goods_id_insert = goods_id_insert;
    }


    private List<String> goods_id_delete;

    public List<String> getGoods_id_delete() {
        return goods_id_delete;
    }

    public void setGoods_id_delete(List<String> goods_id_delete) {
        this.goods_id_delete = goods_id_delete;
    }


    private List<String> category;

    public List<String> getCategory() {
        return category;
    }

    public void setCategory(List<String> category) {
        this.category = category;
    }

    private String is_category;// 下班啦专场 位置显示问题Sub

    public String getIs_category() {
        return is_category;
    }

    public void setIs_category(String is_category) {
        this.is_category = is_category;
    }

    private String vd_ad_type;

    public String getVd_ad_type() {
        return vd_ad_type;
    }

    public void setVd_ad_type(String vd_ad_type) {
        this.vd_ad_type = vd_ad_type;
    }

    private String vd_ad_id;

    public String getVd_ad_id() {
        return vd_ad_id;
    }

    public void setVd_ad_id(String vd_ad_id) {
        this.vd_ad_id = vd_ad_id;
    }


    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }


    private String field_list;

    public String getField_list() {
        return field_list;
    }

    public void setField_list(String field_list) {
        this.field_list = field_list;
    }


    private String wp_commission_ratio;

    public String getWp_commission_ratio() {
        return wp_commission_ratio;
    }

    public void setWp_commission_ratio(String wp_commission_ratio) {
        this.wp_commission_ratio = wp_commission_ratio;
    }


    private String num_iid;//微客商品id/star商品id

    public String getNum_iid() {
        return num_iid;
    }

    public void setNum_iid(String num_iid) {
        this.num_iid = num_iid;
    }


    private String other_shop_id;//合伙人/微客shop_id

    public String getOther_shop_id() {
        return other_shop_id;
    }

    public void setOther_shop_id(String other_shop_id) {
        this.other_shop_id = other_shop_id;
    }

    private String master_shop_id;//所属主数据店铺Id

    public String getMaster_shop_id() {
        return master_shop_id;
    }

    public void setMaster_shop_id(String master_shop_id) {
        this.master_shop_id = master_shop_id;
    }

    private String master_goods_id;//所属主数据商品Id

    public String getMaster_goods_id() {
        return master_goods_id;
    }

    public void setMaster_goods_id(String master_goods_id) {
        this.master_goods_id = master_goods_id;
    }


    private List<String> goods_ids;//商家代理调代理的商品id集合

    public List<String> getGoods_ids() {
        return goods_ids;
    }

    public void setGoods_ids(List<String> goods_ids) {
        this.goods_ids = goods_ids;
    }


    private String agent_status;//代理商商品状态，0 正常 1已离线 2站溜更新私有

    public String getAgent_status() {
        return agent_status;
    }

    public void setAgent_status(String agent_status) {
        this.agent_status = agent_status;
    }


    private String master_shelves;//商家代理调代理成功后此字段为1

    public String getMaster_shelves() {
        return master_shelves;
    }

    public void setMaster_shelves(String master_shelves) {
        this.master_shelves = master_shelves;
    }


    private String wp_goods_source;//1=孕主普通商品，2=孕主分销商品 3=数据供应商铺货 4=孕主O2O商品

    public String getWp_goods_source() {
        return wp_goods_source;
    }

    public void setWp_goods_source(String wp_goods_source) {
        this.wp_goods_source = wp_goods_source;
    }

    private CartSelectedSku select_sku;

    public CartSelectedSku getSelect_sku() {
        return select_sku;
    }

    public void setSelect_sku(CartSelectedSku select_sku) {
        this.select_sku = select_sku;
    }

    public List<GoodsTagImage> getTagImageList() {
        return tagImageList;
    }

    public void setTagImageList(List<GoodsTagImage> tagImageList) {
        this.tagImageList = tagImageList;
    }

    private SelfTag selfTag = null;

    public SelfTag getSelfTag() {
        return selfTag;
    }

    public void setSelfTag(SelfTag selfTag) {
        this.selfTag = selfTag;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public Boolean getWp_is_del() {
        return wp_is_del;
    }

    public void setWp_is_del(Boolean wp_is_del) {
        this.wp_is_del = wp_is_del;
    }

    private String categoryName;

    private String categoryId;

    private String promotionPriceBackground;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getPromotionPriceBackground() {
        return promotionPriceBackground;
    }

    public void setPromotionPriceBackground(String promotionPriceBackground) {
        this.promotionPriceBackground = promotionPriceBackground;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    private List<DetailTags> detailTags;

    public List<DetailTags> getDetailTags() {
        return detailTags;
    }

    public void setDetailTags(List<DetailTags> detailTags) {
        this.detailTags = detailTags;
    }

    private Integer materialType;

    public Integer getMaterialType() {
        return materialType;
    }

    /**
     * Returns this, unlike the other setters, so calls can be chained, e.g. new
     * MarketProduct().setMaterialType(2).
     */
    public MarketProduct setMaterialType(Integer materialType) {
        this.materialType = materialType;
        return this;
    }

    /**
     * Always returns a fresh list, never null, so callers can iterate without a null check; with a
     * null or empty tagImageList the result is empty.
     */
    public List<String> getTagImgUrlList() {
        List<String> tagImgUlrList = new ArrayList<>();
        if (tagImageList == null || tagImageList.size() == 0) {
            return tagImgUlrList;
        }
        for (GoodsTagImage goodsTagImage : tagImageList) {
            // Tags whose icon URL is empty are skipped, so the result can be shorter than
            // tagImageList; three tags with one blank icon yield two URLs.
            if (!Util.isEmpty(goodsTagImage.getIcon_url())) {
                tagImgUlrList.add(goodsTagImage.getIcon_url());
            }
        }
        return tagImgUlrList;
    }

    /**
     * Returns true unless aid parses as a float greater than zero. For example "12" gives false,
     * while null, "", "0", "-3" and "abc" all give true, because the parse failure is swallowed
     * and ret stays true.
     */
    public boolean isAidEmpty() {
        boolean ret = true;
        float value = 0;
        // "".equals(aid) is safe on null because it returns false, and the aid != null test then
        // stops null from reaching parseFloat.
        if (!"".equals(aid) && aid != null) {
            try {
                value = Float.parseFloat(aid);
                ret = value <= 0;
            } catch (Exception e) {

            }
        }
        return ret;
    }

    /**
     * Same rule as isAidEmpty but parsed as a long: "25" gives false, and "25.5" fails
     * Long.parseLong and gives true.
     */
    public boolean isMasterShopIdEmpty() {
        boolean ret = true;
        if (!"".equals(master_shop_id) && master_shop_id != null) {
            try {
                ret = Long.parseLong(master_shop_id) <= 0;
            } catch (Exception e) {

            }
        }
        return ret;
    }


    /**
     * 获取wp_goods_id里面的商品id
     *
     * @return
     */
    public String getWpGoodsId() {
        // Returns the part after the underscore only when the split yields exactly two pieces.
        // "123_456" gives "456", "_456" gives "456", while "123", "123_" (trailing empty piece
        // dropped by split) and "1_2_3" give null.
        String[] strs;
        if (!Util.isEmpty(wp_goods_id)) {
            strs = wp_goods_id.split("_");
            if (strs != null && strs.length == 2) {
                return strs[1];
            }
        }
        return null;
    }

    /**
     * 获取商品售价
     *
     * @return
     */
    public String getGoodsSalePrice() {
        // Starts at 0 so that a missing or unparseable price still formats as a number.
        float salePrice = 0.0f;

        // For self goods that have a sku list, the highest SKU price wins; otherwise the
        // product-level sale_price is used.
        if (isSelfGoods()) {
            if (sku != null) {
                // Each SKU is parsed independently, so one bad price does not stop the rest.
                // Prices "12.5", "abc" and "30" give 30.0. An empty, non-null list leaves 0 and
                // does not fall back to sale_price, and negative prices never beat the starting 0.
                for (ProductSku productSku : sku) {
                    try {
                        float salePriceSku = Float.parseFloat(productSku.getSale_price());
                        salePrice = Math.max(salePrice, salePriceSku);
                    } catch (Exception e) {

                    }
                }
            } else {
                try {
                    salePrice = Float.parseFloat(sale_price);
                } catch (Exception e) {

                }
            }
        } else {
            // Non-self goods read sale_price directly; an empty or malformed value stays 0 and is
            // printed as "0.0" before rounding.
            try {
                salePrice = Float.parseFloat(sale_price);
            } catch (Exception e) {

            }
        }

        // The float is turned back into a string, e.g. "30.0", and handed to MathUtil.with2DEC, so
        // the rounding rules are those of that helper.
        return "" + MathUtil.with2DEC("" + salePrice);
    }

    /**
     * Unlike getGoodsSalePrice, this ignores the SKUs and reads sale_price only; a parse failure
     * prints a stack trace and returns 0.
     */
    public float getSalePriceFloat() {
        float salePrice = 0.0f;
        try {
            salePrice = Float.parseFloat(sale_price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return salePrice;
    }


    /**
     * 获取商品售价
     * 价格保留两位数并且千分位显示
     *
     * @return
     */
    public String getFormatGoodsSalePrice() {
        // Builds on getGoodsSalePrice, so self goods with SKUs show the highest SKU price here,
        // while getFormatSalePrice shows the raw product-level sale_price.
        return MathUtil.getFormatMoney("" + getGoodsSalePrice());
    }

    /**
     * Passes sale_price unchanged, null included, so empty-value handling is whatever
     * MathUtil.getFormatMoney does.
     */
    public String getFormatSalePrice() {
        return MathUtil.getFormatMoney(sale_price);
    }

    public String getFormatHighMarketPrice() {
        return MathUtil.getFormatMoney(highMarketPrice);
    }


    /**
     * 获取商品佣金
     *
     * @return
     */
    public String getGoodsCommission() {
        // An empty commission is replaced by "0" before rounding, so the result is the rounded
        // form of zero and not an empty string.
        String commissionStr = commission;
        if (Util.isEmpty(commissionStr)) {
            commissionStr = "0";
        }
        return "" + MathUtil.with2DEC(commissionStr);
    }

    /**
     * Unlike getGoodsCommission, no "0" substitution is made here; the raw field, possibly null,
     * goes straight to getFormatMoney.
     */
    public String getFormatGoodsCommission() {
        return MathUtil.getFormatMoney(commission);
    }


    /**
     * 获取商品销量
     *
     * @return
     */
    public String getGoodsSalesNum() {
        // The local variable shadows the field, so this.sales is used explicitly. sales wins over
        // sales_num when it is non-empty: sales "" with sales_num "42" gives "42", and both empty
        // give "0".
        String sales;
        if (Util.isEmpty(this.sales)) {
            sales = this.sales_num;
        } else {
            sales = this.sales;
        }

        if (Util.isEmpty(sales)) {
            sales = "0";
        }
        return sales;
    }

    public String getFormatGoodsSalesNum() {
        int salesNumInt = 0;
        try {
            // A non-integer count such as "12.5" or "1,000" fails to parse and is shown as "0".
            salesNumInt = Integer.parseInt(getGoodsSalesNum());
        } catch (Exception e) {

        }
        // Three bands: below 10000 the plain number is returned, from 10000 up to 99999 the count
        // is grouped through getFormatMoney, and from 100000 up the fixed text "10万+" is returned.
        // For example 9999 gives "9999", 56789 gives the grouped 56789, and 250000 gives "10万+".
        if (salesNumInt != 0 && salesNumInt >= 10000) {
            if (salesNumInt < 100000) {
                return MathUtil.getFormatMoney("" + salesNumInt);
            }
            return "10万+";
        }
        return "" + salesNumInt;
    }


    /**
     * 获取商品收藏量
     *
     * @return
     */
    public String getGoodsCollection() {
        // The priority is the reverse of getGoodsSalesNum: user_collection_num is preferred and
        // collect is the fallback, with "0" when both are empty.
        String collect;
        if (Util.isEmpty(this.user_collection_num)) {
            collect = this.collect;
        } else {
            collect = this.user_collection_num;
        }
        if (Util.isEmpty(collect)) {
            collect = "0";
        }
        return collect;
    }

    /**
     * 收藏量，大于等于10000时千分位显示
     *
     * @return
     */
    public String getFormatGoodsCollection() {
        // Shares the 10000 threshold with getFormatGoodsSalesNum but has no upper cap, so 250000
        // is grouped rather than replaced by a fixed label.
        int collectionInt = 0;
        try {
            collectionInt = Integer.parseInt(getGoodsCollection());
        } catch (Exception e) {

        }
        if (collectionInt != 0 && collectionInt >= 10000) {
            return MathUtil.getFormatMoney("" + collectionInt);
        }
        return "" + collectionInt;
    }

    /**
     * Compares one of this product's shop IDs with the shop of the running application, obtained
     * through VkerApplication.getInstance().getShop(). Which ID is compared depends on both
     * product_type and the relation passed in.
     */
    public boolean isMineGoods(Shop.ShopRelations shopRelations) {
        if (isSelfGoods()) {
            // For self goods, MYSLEF compares the inherited shop_id and PARTNER compares
            // master_shop_id. Any other relation, or an empty ID, falls to the false below.
            if (shopRelations == Shop.ShopRelations.MYSLEF && !Util.isEmpty(getShop_id())) {
                return getShop_id().equals(VkerApplication.getInstance().getShop().getShop_id());
            } else if (shopRelations == Shop.ShopRelations.PARTNER && !Util.isEmpty(this.master_shop_id)) {
                return this.master_shop_id.equals(VkerApplication.getInstance().getShop().getShop_id());
            }
            return false;
        } else if (isMasterDistributionGoods()) {
            // 微客主数据判断是否为自己的商品
            return !Util.isEmpty(this.aid) && this.aid.equals(VkerApplication.getInstance().getShop().getShop_id());
        }

        // Product types other than "1" and "4", including null, are never counted as the user's
        // own goods, whatever relation is passed.
        return false;
    }


    //TODO 是否微店自营商品
    public boolean isSelfGoods() {
        // The Util.isEmpty guard only skips the comparison. The result equals
        // "1".equals(product_type), so null and "" both give false. The next three predicates
        // follow the same pattern with "2", "3" and "4".
        boolean ret = false;
        if(!Util.isEmpty(product_type)) {
            ret = "1".equals(product_type);
        }
        return ret;
    }

    //TODO 是否玩铺分销商品
    public boolean isWpDistributionGoods() {
        boolean ret = false;
        if(!Util.isEmpty(product_type)) {
            ret = "2".equals(product_type);
        }
        return ret;
    }

    //TODO 是否好友集合商品
    public boolean isFriendsCollGoods() {
        boolean ret = false;
        if(!Util.isEmpty(product_type)) {
            ret = "3".equals(product_type);
        }
        return ret;
    }


    //TODO 是否主数据分销商品
    public boolean isMasterDistributionGoods() {
        boolean ret = false;
        if(!Util.isEmpty(product_type)) {
            ret = "4".equals(product_type);
        }
        return ret;
    }

    //TODO 判断是否是数据供应商自有商品
    public boolean isMasterOwnGoods() {
        // Reads wp_goods_source, not product_type, so a product can be both self goods and "3"
        // here. getGoodsStatus checks isSelfGoods first, so such a product takes the self-goods
        // branch.
        boolean ret = false;
        if(!Util.isEmpty(wp_goods_source)) {
            ret = "3".equals(wp_goods_source);
        }
        return ret;
    }

    //TODO 是否推荐商品
    public boolean isRecommend() {
        // True for everything except the exact string "0", so a null or absent is_recommend counts
        // as recommended. isTop below follows the same rule for is_top.
        return !"0".equals(is_recommend);
    }

    //TODO 是否置顶商品
    public boolean isTop() {
        return !"0".equals(is_top);
    }

    //TODO 是否玩铺商品
    public boolean isApproveStatus() {
        // Only "1" counts; setApproveStatus and setNoApproveStatus write exactly the two codes
        // this method and its callers expect.
        return "1".equals(approve_status);
    }

    public void setApproveStatus() {
        this.approve_status = "1";
    }

    //TODO 是否上架
    public boolean isShelvesStatus() {
        return "1".equals(shelves);
    }

    public void setShelvesStatus() {
        this.shelves = "1";
    }

    public void setNoShelvesStatus() {
        this.shelves = "0";
    }

    //TODO 主数据店铺是否上架
    public boolean isMasterShelves() {
        return "1".equals(master_shelves);
    }

    public void setNoApproveStatus() {
        this.approve_status = "0";
    }

    //TODO 是否加入库
    public boolean isStorageStatus() {
        return "1".equals(storage_status);
    }

    //TODO 微客状态是否开启1
    public boolean isStatus() {
        return "1".equals(status);
    }

    public void setStatus() {
        this.status = "1";
    }

    public void setStorageStatus() {
        this.storage_status = "1";
    }

    public void setNoStorageStatus() {
        this.storage_status = "0";
    }

    public boolean isAgentStatus() {
        return "1".equals(agent_status);
    }

    public void setAgentStatus() {
        this.agent_status = "1";
    }

    public void setNoAgentStatus() {
        this.agent_status = "0";
    }

    //TODO 是否卖完
    public boolean isSoldOut() {
        // Only an explicit "0" counts as sold out, so null stock gives false. isStockZero treats
        // an empty stock as zero as well, so the two can disagree for a missing value.
        return "0".equals(stock);
    }

    //TODO 商品是否玩铺商品上架
    public boolean isWanpuShelf() {
        // True only when shop_shelves is "1". getGoodsStatus treats anything else as off the
        // shelf, so null, "0" and "2" all read as unshelved.
        boolean ret = false;
        if(!Util.isEmpty(shop_shelves)) {
            ret = "1".equals(shop_shelves);
        }
        return ret;
    }


    //TODO 判断是否数据供应商自有商品
    public boolean isManufactShelves() {
        // Reads the same shop_shelves field as isWanpuShelf, so for a given product at most one of
        // the two is true.
        boolean ret = false;
        if(!Util.isEmpty(shop_shelves)) {
            ret = "2".equals(shop_shelves);
        }
        return ret;
    }

    //TODO 判断是否数据供应商自有商品 商品是否推广
    public boolean isManufactStopPro() {
        // True only for "0"; null is_wp_popularize gives false.
        return "0".equals(is_wp_popularize);
    }



    /**
     * 获得的numIId为移库商品Id 其值大于0
     *
     * @return
     */
    public long getNumIIdLong() {
        // Any null, empty or non-numeric num_iid yields 0, which isMoveHouseGoods reads as "no
        // value".
        long numIId = 0;
        try {
            numIId = Long.parseLong(num_iid);
        } catch (Exception e) {

        }
        return numIId;
    }


    /**
     * 移仓之前的商品
     *
     * @return
     */
    public boolean isMoveHouseGoods() {
        // Negative or unparseable num_iid values also give false, because only a parsed value
        // above zero passes.
        return getNumIIdLong() > 0;
    }

    public boolean isAppEditForbidden() {
        // Returns true only when app_edit_forbidden is exactly "0"; "1", null and any other value
        // give false.
        return "0".equals(app_edit_forbidden);
    }

    /**
     * 获取分销商佣金比例
     *
     * @return
     */
    public float getWpCommissionRatio() {
        // Returns 0 for null, empty or unparseable input. A zero ratio makes self goods ineligible
        // in isCanDistributor.
        float value = 0;
        if (wp_commission_ratio != null && !"".equals(wp_commission_ratio)) {
            try {
                value = Float.parseFloat(wp_commission_ratio);
            } catch (Exception e) {

            }
        }
        return value;
    }

    //TODO 是否允许做分销商
    public boolean isCanDistributor() {
        // 商品分销比例为0  1	下架了("shop_shelves":"2") 2	库存为0   3	正常商品 已经是分销商品了
        return isSelfGoods() ? !(isSoldOut() || getWpCommissionRatio() == 0) : (!isWpDistributionGoods() && !isMasterDistributionGoods()) || !(isSoldOut() || isManufactShelves() || isManufactStopPro());
    }

    /**
     * 获得用户选中的sku
     *
     * @return
     */
    public ProductSku getCartSelectedSku() {
        // Returns null unless the SKU list, the cart selection and its good_sku_id are all
        // present.
        if (sku == null || select_sku == null || Util.isEmpty(select_sku.getGood_sku_id())) {
            return null;
        }
        for (ProductSku productSku : sku) {
            // The selection's good_sku_id is matched against each SKU's wk_itemid, not against a
            // sku_id field; the first match in list order is returned.
            if (select_sku.getGood_sku_id().equals(productSku.getWk_itemid())) {
                return productSku;
            }
        }
        return null;
    }


    /**
     * Prints the stack trace and returns 0 when highMarketPrice is null or not numeric.
     * getDiscountInt treats 0 as "no price".
     */
    public float getHighMarketPriceFloat() {
        float value = 0.0f;
        try {
            value = Float.parseFloat(highMarketPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public float getMarketPriceFloat() {
        float value = 0.0f;
        try {
            value = Float.parseFloat(market_price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getFree_postage() {
        return free_postage;
    }

    public void setFree_postage(String free_postage) {
        this.free_postage = free_postage;
    }

    public String getAddresses() {
        return addresses;
    }

    public void setAddresses(String addresses) {
        this.addresses = addresses;
    }

    /**
     * Declared after its accessors; getMarketPriceFloat parses it with the same 0 fallback as
     * highMarketPrice.
     */
    private String market_price;

    private String free_postage;

    private String addresses;

    public List<SkuName> getSku_name_list() {
        return sku_name_list;
    }

    public void setSku_name_list(List<SkuName> sku_name_list) {
        this.sku_name_list = sku_name_list;
    }

    private List<SkuName> sku_name_list;


    private List<ShopAttr> attr;

    public List<ShopAttr> getAttr() {
        return attr;
    }

    public void setAttr(List<ShopAttr> attr) {
        this.attr = attr;
    }

    private String is_return_del_goods;

    public String getIs_return_del_goods() {
        return is_return_del_goods;
    }

    public void setIs_return_del_goods(String is_return_del_goods) {
        this.is_return_del_goods = is_return_del_goods;
    }

    private String buy_limit;// 限购数量 //是否限购(是否能加入购物车，在购物车中显示) 1代表不限购，2代表限购

    public String getBuy_limit() {
        return buy_limit;
    }

    public void setBuy_limit(String buy_limit) {
        this.buy_limit = buy_limit;
    }


    private String is_special;//是否限量抢:0-常规 1-当日特价 2-限量购

    public String getIs_special() {
        return is_special;
    }

    public void setIs_special(String is_special) {
        this.is_special = is_special;
    }

    private String total_count;

    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    private String top_count;//大店任务
    private String recommend_count;

    public String getTop_count() {
        return top_count;
    }

    public void setTop_count(String top_count) {
        this.top_count = top_count;
    }

    public String getRecommend_count() {
        return recommend_count;
    }

    public void setRecommend_count(String recommend_count) {
        this.recommend_count = recommend_count;
    }


    private String is_return_top_recommend_icon;


    public String getIs_return_top_recommend_icon() {
        return is_return_top_recommend_icon;
    }

    public void setIs_return_top_recommend_icon(String is_return_top_recommend_icon) {
        this.is_return_top_recommend_icon = is_return_top_recommend_icon;
    }

    /**
     * The local variable shadows the field, hence this.commission. A failure, null included,
     * prints a stack trace and returns 0.
     */
    public float getCommissionFloat() {
        float commission = 0.0f;
        try {
            commission = Float.parseFloat(this.commission);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commission;

    }

    //商品的税率
    private String tariffRate;

    /**
     * tariffRate is parsed as given; a value such as "0.11" stays 0.11, and a missing value yields
     * 0 with a stack trace.
     */
    public float getTariffRateFloat() {
        float tariffRateValue = 0.0f;
        try {
            tariffRateValue = Float.parseFloat(tariffRate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tariffRateValue;

    }

    /**
     * 1："海外代购"，包括未参加的，不接入代理功能
     * ！=1  "国内直供（备货）" ，接入代理功能
     *
     * @return
     */
    public boolean isGlobalBuysGoodsType() {
        // Only source "1" counts. getIsSourceAndMultiplePack, getIsSourceAndIncludeTariff and
        // getPackageSizeInt apply the same source test.
        return "1".equals(source);
    }


    /**
     * 海外直邮: 1
     * 香港: 2
     * 香港PG: 3
     * 国内直供: 4
     */

    private String classify_id;

    public String getClassify_id() {
        return classify_id;
    }

    public void setClassify_id(String classify_id) {
        this.classify_id = classify_id;
    }

    public String getSellerCount() {
        return sellerCount;
    }

    public void setSellerCount(String sellerCount) {
        this.sellerCount = sellerCount;
    }

    private String sku_html_code;//H5内容

    public String getSku_html_code() {
        return sku_html_code;
    }

    public void setSku_html_code(String sku_html_code) {
        this.sku_html_code = sku_html_code;
    }

    private String is_lose = null;

    public String getIs_lose() {
        return is_lose;
    }

    public void setIs_lose(String is_lose) {
        this.is_lose = is_lose;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getPromotionEndTime() {
        return promotionEndTime;
    }

    public void setPromotionEndTime(String promotionEndTime) {
        this.promotionEndTime = promotionEndTime;
    }

    public String getPromotionStartTime() {
        return promotionStartTime;
    }

    public void setPromotionStartTime(String promotionStartTime) {
        this.promotionStartTime = promotionStartTime;
    }

    private List<ShareImagesJsonObject> shareImagesJson;
    private String shareName;

    public List<ShareImagesJsonObject> getShareImagesJson() {
        return shareImagesJson;
    }

    public void setShareImagesJson(List<ShareImagesJsonObject> shareImagesJson) {
        this.shareImagesJson = shareImagesJson;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public String getRecomListId() {
        return recomListId;
    }

    public void setRecomListId(String recomListId) {
        this.recomListId = recomListId;
    }


    /**
     * Parses the stored value as a long and returns 0 when it is missing or not a whole number;
     * callers must read 0 as "unknown".
     */
    public long getPromotionEndTimeLong() {
        long l = 0;
        try {
            l = Long.parseLong(this.promotionEndTime);
        } catch (Exception e) {
        }
        return l;
    }

    public long getPromotionStartTimeLong() {
        long l = 0;
        try {
            l = Long.parseLong(this.promotionStartTime);
        } catch (Exception e) {
        }
        return l;
    }


    /**
     * The fallback is 1, not 0, so a missing or malformed buy_limit reads as 1.
     */
    public int getBuy_limitInt() {
        int i = 1;
        try {
            i = Integer.parseInt(buy_limit);
        } catch (Exception e) {
        }
        return i;
    }

    public int getBuy_limitIntPintuan() {
        int i = 1;
        try {
            // The chain goes through the nested pintuan product and its platformPromotionInfo. A
            // null at any step throws NullPointerException, which the catch swallows, so the
            // method returns 1 just as it does for a non-numeric limit.
            i = Integer.parseInt(this.getPintuan().platformPromotionInfo.getBuyMaxNum());
        } catch (Exception e) {
        }
        return i;
    }

    private List<OriginCity> originCity;

    public List<OriginCity> getOriginCity() {
        return originCity;
    }

    public void setOriginCity(List<OriginCity> originCity) {
        this.originCity = originCity;
    }

    private List<OriginCity> shipmentsCity;

    public List<OriginCity> getShipmentsCity() {
        return shipmentsCity;
    }

    public void setShipmentsCity(List<OriginCity> shipmentsCity) {
        this.shipmentsCity = shipmentsCity;
    }

    /**
     * Transient, so Java serialization drops the list; it is set only through the list constructor
     * or setCategorieList.
     */
    private transient List<Category> categorieList;

    public List<Category> getCategorieList() {
        return categorieList;
    }

    public void setCategorieList(List<Category> categorieList) {
        this.categorieList = categorieList;
    }

    /**
     * 统一从数据库来除货品之外的商品主数据中商品种类
     */

    public Constants.GoodsType getGoodsTypeFromServer() {
        // The local variable shadows the goodsType field; the chain compares this.goodsType. Codes
        // "1", "3" and "4" all map to TYPE_ZHUANCHANG. "7", null and any unlisted code fall
        // through to TYPE_NORMAL.
        Constants.GoodsType goodsType = Constants.GoodsType.TYPE_NORMAL;
        if ("1".equals(this.goodsType)) {
            return Constants.GoodsType.TYPE_ZHUANCHANG;
        } else if ("2".equals(this.goodsType)) {
            return Constants.GoodsType.TYPE_MIAOSHA;
        } else if ("3".equals(this.goodsType)) {
            return Constants.GoodsType.TYPE_ZHUANCHANG;
        } else if ("4".equals(this.goodsType)) {
            return Constants.GoodsType.TYPE_ZHUANCHANG;
        } else if ("5".equals(this.goodsType)) {
            return Constants.GoodsType.TYPE_YIYUANGOU;
        } else if ("6".equals(this.goodsType)) {
            return Constants.GoodsType.TYPE_TUANGOU;
        } else if ("8".equals(this.goodsType)) {
            return Constants.GoodsType.TYPE_ONE_GROUP;
        } else if ("9".equals(this.goodsType)) {
            return Constants.GoodsType.TYPE_SECKILL_GROUP;
        } else if ("10".equals(this.goodsType)) {
            return Constants.GoodsType.TYPE_SUPER_GROUP;
        } else if ("11".equals(this.goodsType)) {
            return Constants.GoodsType.TYPE_FREE_GROUP;
        } else if ("12".equals(this.goodsType)) { //新用户团
            return Constants.GoodsType.TYPE_NEW_USER_GROUP;
        } else if ("13".equals(this.goodsType)) { //全球购
            return Constants.GoodsType.TYPE_OVERSEAS_GROUP;
        } else if ("14".equals(this.goodsType)) { //萌礼包
            return Constants.GoodsType.TYPE_MENG_GIFTS;
        } else if ("15".equals(this.goodsType)) { //试用团
            return Constants.GoodsType.TYPE_TRIAL_GROUP;
        }

        return goodsType;
    }

    /**
     * 商品细分类型
     *
     * @param goodsType
     * @return
     */
    public String getBizType2(Constants.GoodsType goodsType) {
        // Calling equals on the constant keeps a null argument safe and returns "0". Only the four
        // listed group types get a non-zero code: TYPE_ONE_GROUP gives "1", and so on up to "4".
        if (Constants.GoodsType.TYPE_ONE_GROUP.equals(goodsType)) {//单独购买商品
            return "1";
        } else if (Constants.GoodsType.TYPE_SECKILL_GROUP.equals(goodsType)) {//秒杀
            return "2";
        } else if (Constants.GoodsType.TYPE_SUPER_GROUP.equals(goodsType)) {//超级团购
            return "3";
        } else if (Constants.GoodsType.TYPE_OVERSEAS_GROUP.equals(goodsType)) {//全球购
            return "4";
        }
        return "0";
    }


    /**
     * Stock that is missing or not an integer reads as 0, which getGoodsStatus then reports as
     * sold out.
     */
    public int getStockInt() {
        int num = 0;
        try {
            num = Integer.parseInt(stock);
        } catch (Exception e) {
        }

        return num;
    }

    /**
     * Despite the name, this keeps the SKUs whose isDel() is false, in their original order, and
     * always returns a new list, never null.
     */
    public List<ProductSku> getSkuDel() {
        List<ProductSku> list = new ArrayList<>();
        if (sku != null && sku.size() > 0) {
            for (ProductSku productSku : sku) {
                if (!productSku.isDel()) {
                    list.add(productSku);
                }
            }
        }
        return list;
    }


    /**
     * Takes the lowest price among non-deleted SKUs and returns 0 when there are none.
     */
    public float getMinGoodsSkuSalePriceFloat() {
        float salePrice = 0.0f;
        if (sku != null && sku.size() != 0) {
            for (ProductSku productSku : sku) {
                if (!productSku.isDel()) {
                    // 0 doubles as "nothing picked yet", so a zero-priced SKU is replaced by the
                    // next one. Prices 0, 5 and 3 give 3, not 0; prices 20, 15 and a deleted 10
                    // give 15.
                    if (salePrice == 0.0f) {
                        salePrice = productSku.getSalePriceFloat();
                    } else {
                        salePrice = Math.min(salePrice, productSku.getSalePriceFloat());
                    }
                }
            }

        }
        return salePrice;
    }


    /**
     * 货商
     * 0 自产自销
     * 1 分销集合
     * 2 自产分销
     *
     * @return
     */
    public int getSellTypeInt() {
        // Missing or non-integer sellType reads as 0.
        int type = 0;
        try {
            type = Integer.parseInt(sellType);
        } catch (Exception e) {

        }
        return type;
    }


    /**
     * Formats the lowest live SKU price, so with no live SKUs it shows the formatted form of
     * "0.0".
     */
    public String getFormatMinGoodsSkuSalePrice() {
        return MathUtil.getFormatMoney("" + getMinGoodsSkuSalePriceFloat());
    }


    /**
     * 计算折扣信息（十分制），默认是0
     *
     * @return :
     */
    public float getDiscountInt() {
        float discount = 0.0f;
        // With both reference prices at 0, which includes both being missing or malformed, no
        // ratio is computed and 0 means "no discount shown".
        if (getHighMarketPriceFloat() == 0 && getMarketPriceFloat() == 0) {
            return 0;
        } else {
            try {
                // The larger of highMarketPrice and market_price is the reference. With a lowest
                // SKU price of 45, highMarketPrice 60 and market_price 0, the result is 45 / 60 *
                // 10 = 7.5, which with1DEC then rounds.
                discount = (getMinGoodsSkuSalePriceFloat() / Math.max(getHighMarketPriceFloat(), getMarketPriceFloat())) * 10;
                discount = MathUtil.with1DEC(discount);
                // A result of 10 or more, meaning the price is not below the reference (e.g. 120 /
                // 100 * 10 = 12), is reported as 0. Callers therefore see 0 both for "no discount"
                // and for "no data".
                if (discount >= 10) {
                    discount = 0.0f;
                }
            } catch (Exception e) {
                e.printStackTrace();
                discount = 0.0f;
            }
        }
        return discount;
    }

    private String html_desc; //H5商品详情页面

    public String getHtml_desc() {
        return html_desc;
    }

    public void setHtml_desc(String html_desc) {
        this.html_desc = html_desc;
    }


    /**
     * 获取详情 字符 string
     *
     * @return
     */
    public String getContextString() {
        // Returns "" rather than null, so the result can be concatenated or displayed without a
        // null check; the two methods below do the same for html_desc and sku_html_code.
        return Util.isEmpty(context) ? "" : context;
    }


    /**
     * 获取H5字符 string
     *
     * @return
     */
    public String getHtml_descString() {
        return Util.isEmpty(html_desc) ? "" : html_desc;
    }


    /**
     * 获取H5 sku 字符 string
     *
     * @return
     */
    public String getSku_html_codeString() {
        return Util.isEmpty(sku_html_code) ? "" : sku_html_code;
    }


    /**
     * 检测商品是否是沽清状态
     *
     * @return true 是沽清状态
     */
    public boolean isStockZero() {
        // Unlike isSoldOut, a null or empty stock also counts as zero here.
        return Util.isEmpty(stock) || "0".equals(stock);
    }


    /**
     * Returns a single space, not an empty string, when there is no tag name.
     */
    public String getOverseasTagNameTwoLines() {
        String str = " ";
        if (Util.isEmpty(overseasTagName)) {
            return str;
        } else {
            if (overseasTagName.length() >= 3) {
                StringBuffer sb = new StringBuffer(overseasTagName);
                // For names of three or more characters, a line break goes at the integer
                // midpoint. "ABCDE" (length 5) becomes "AB\nCDE", "ABCD" becomes "AB\nCD", and
                // "AB" is returned unchanged.
                sb.insert(overseasTagName.length() / 2, "\n");
                return sb.toString();
            } else {
                return overseasTagName;
            }
        }
    }

    public boolean isDel() {
        boolean del = false;
        // When neither flag is present the product is not deleted.
        if (wp_is_del == null && Util.isEmpty(is_del)) {
            return false;
        } else if (wp_is_del != null && wp_is_del) {
            // A true wp_is_del decides on its own, whatever is_del holds.
            del = true;
        } else if ("2".equals(is_del)) {
            // A false wp_is_del does not override is_del: wp_is_del false with is_del "2" still
            // reports deleted, while is_del "1" does not.
            del = true;
        }
        return del;
    }

    private  String  context_url;

    public String getContext_url() {
        return context_url;
    }

    public void setContext_url(String context_url) {
        this.context_url = context_url;
    }

    private  String sku_url;

    public String getSku_url() {
        return sku_url;
    }

    public void setSku_url(String sku_url) {
        this.sku_url = sku_url;
    }


    private Boolean promotionDoubleElevenStatus;


    public Boolean getPromotionDoubleElevenStatus() {
        return promotionDoubleElevenStatus;
    }

    public void setPromotionDoubleElevenStatus(Boolean promotionDoubleElevenStatus) {
        this.promotionDoubleElevenStatus = promotionDoubleElevenStatus;
    }

    public Boolean getIsMultiplePack() {
        return isMultiplePack;
    }

    public void setIsMultiplePack(Boolean multiplePack) {
        this.isMultiplePack = multiplePack;
    }

    private Boolean includeTariff;

    public Boolean getIncludeTariff() {
        return includeTariff;
    }

    public void setIncludeTariff(Boolean includeTariff) {
        this.includeTariff = includeTariff;
    }

    public String getTariffRate() {
        return tariffRate;
    }

    public void setTariffRate(String tariffRate) {
        this.tariffRate = tariffRate;
    }

    /**
     * A nested product of the same type. getBuy_limitIntPintuan and getPintuanActivityID read it,
     * and both tolerate it being null.
     */
    private MarketProduct pintuan;

    public MarketProduct getPintuan() {
        return pintuan;
    }

    public void setPintuan(MarketProduct pintuan) {
        this.pintuan = pintuan;
    }

    /**
     * True only when source is "1" and isMultiplePack is set to true; a null or false
     * isMultiplePack gives false.
     */
    public Boolean getIsSourceAndMultiplePack() {
        if (!Util.isEmpty(source) && "1".equals(source)) {
            if (!Util.isEmpty(isMultiplePack) && isMultiplePack) {
                return true;
            }
        }
        return false;
    }

    public Boolean getIsSourceAndIncludeTariff() {
        if (!Util.isEmpty(source) && "1".equals(source)) {
            if (!Util.isEmpty(includeTariff) && includeTariff) {
                return true;
            }
        }
        return false;

    }

    /**
     * packageSize 可能是“”空字符串 不要错了
     * <p/>
     * 只有海外商品 packageSize  才会 正常 返回
     */
    public int getPackageSizeInt() {
        // Starts at 1 and parses packageSize only for source "1", so a product with any other
        // source reports 1 even when packageSize holds "3".
        int num = 1;
        if (!Util.isEmpty(source) && "1".equals(source)) {
            try {
                num = Integer.parseInt(packageSize);
            } catch (Exception e) {

            }
        }

        // Zero, negative and unparseable sizes are all raised to 1, so callers can multiply or
        // divide by the result without a zero check. "0" gives 1, and "3" with source "1" gives 3.
        if (num < 1) {
            num = 1;
        }
        return num;
    }


    /**
     * Titles longer than 40 characters are cut to the first 40 and followed by six dots; a null
     * title is returned as null.
     */
    public String getTitleLimit40() {
        String title_show = title;
        if (!Util.isEmpty(title) && title.length() > 40) {
            title_show = title.substring(0, 40) + "......";
        }
        return title_show;
    }

    private PromotionAddCartTip promotionAddCartTip;

    public PromotionAddCartTip getPromotionAddCartTip() {
        return promotionAddCartTip;
    }

    public void setPromotionAddCartTip(PromotionAddCartTip promotionAddCartTip) {
        this.promotionAddCartTip = promotionAddCartTip;
    }


    private DoubleEleven doubleEleven;

    public DoubleEleven getDoubleEleven() {
        return doubleEleven;
    }

    public void setDoubleEleven(DoubleEleven doubleEleven) {
        this.doubleEleven = doubleEleven;
    }

    /**
     * Returns Boolean.FALSE instead of null when the status is absent, so callers can unbox it
     * directly.
     */
    public Boolean getPromotionDoubleElevenStatusFalse() {
        return Util.isEmpty(promotionDoubleElevenStatus) ? Boolean.valueOf(false) : promotionDoubleElevenStatus;
    }

    /**
     * Returns the opacity icon URL of the first tag whose isTypeLessThanTen() is true and whose
     * URL is non-empty; tags with an empty URL are passed over, and null means no such tag.
     */
    public String getActivePriceTipImgUrl() {
        if (tagImageList == null || tagImageList.size() <= 0) {
            return null;
        }
        for (GoodsTagImage goodsTagImage : tagImageList) {
            if (goodsTagImage.isTypeLessThanTen()) {
                if (!Util.isEmpty(goodsTagImage.getIcon_opacity_url())) {
                    return goodsTagImage.getIcon_opacity_url();
                }
            }
        }
        return null;
    }

    /**
     * Color.parseColor throws on malformed input, and a null promotionAddCartTip throws
     * NullPointerException; both are caught, so the text falls back to Color.RED.
     */
    public int getActiveTipTextColor() {
        int textColor = Color.RED;
        try {
            textColor = Color.parseColor(promotionAddCartTip.getColor());
        } catch (Exception e) {

        }
        return textColor;
    }

    /**
     * The server value is parsed as a float and converted by Util.px2spFormServer. Any failure,
     * including a missing tip, leaves the size at 16.
     */
    public float getActiveTipTextSize() {
        float textSize = 16;
        try {
            textSize = Util.px2spFormServer(Float.parseFloat(promotionAddCartTip.getFont_size()));
        } catch (Exception e) {

        }
        return textSize;
    }

    public String getActiveTipImgUrl() {
        return promotionAddCartTip == null ? null : promotionAddCartTip.getImgUrl();
    }

    public String getActiveTipText() {
        return promotionAddCartTip == null ? null : promotionAddCartTip.getTips();
    }


    /**
     * Falls back to the hard-coded ARGB value when promotionPriceBackground is missing or not a
     * format Color.parseColor accepts.
     */
    public int getGoodsPromotionPriceBackground() {
        int color = 0xFFEE006A;
        try {
            color = Color.parseColor(promotionPriceBackground);
        } catch (Exception e) {

        }
        return color;
    }

    /**
     * Reads the activity ID of the nested pintuan product, not this product's own activityId
     * field.
     */
    public String getPintuanActivityID() {
        return this.pintuan != null ? pintuan.getActivityId() : null;
    }

    /**
     * Returns the same field as getRc_code_url.
     */
    public String getQrCodeUrl() {
        return rc_code_url;
    }

    private String rc_code_url;

    public String getRc_code_url() {
        return rc_code_url;
    }

    public void setRc_code_url(String rc_code_url) {
        this.rc_code_url = rc_code_url;
    }

    /**
     * Takes the part before the first underscore: "88_1024" gives 88. A null wp_goods_id or a
     * non-numeric prefix is caught and gives 0, with a stack trace.
     */
    public long getAidLongByWpGoodsId() {
        long shopId = 0;
        try {
            String[] strArray = wp_goods_id.split("_");
            shopId = Long.parseLong(strArray[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shopId;
    }

    /**
     * Takes the second underscore piece without checking the piece count. "88_1024" gives 1024,
     * and "1_2_3" gives 2 even though getWpGoodsId returns null for it. "88" fails on the missing
     * index and gives 0.
     */
    public long getGoodsIdLongByWpGoodsId() {
        long goodsId = 0;
        try {
            String[] strArray = wp_goods_id.split("_");
            goodsId = Long.parseLong(strArray[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return goodsId;
    }

    /**
     * Tests only that aid is non-empty, so aid "0" counts here while isAidEmpty reports it as
     * empty.
     */
    public boolean isWpGoods() {
        return !Util.isEmpty(aid);
    }

    /**
     * Keeps the attributes whose getStateBoolean() is true and always returns a new list;
     * getDeliverTimeDel applies the same filter to deliverTime.
     */
    public List<ShopAttr> getAttrDel() {
        List<ShopAttr> attrsDel = new ArrayList<>();
        if (attr != null && attr.size() > 0) {
            for (ShopAttr shopAttr : attr) {
                if (shopAttr.getStateBoolean()) {
                    attrsDel.add(shopAttr);
                }
            }
        }
        return attrsDel;
    }


    /**
     * Reads user_sell_num, not the sellerCount field, and substitutes "0" when it is empty.
     */
    public String getAutoSellerCount() {
        return Util.isEmpty(user_sell_num) ? "0" : user_sell_num;
    }

    /**
     * Missing or non-numeric postage yields 0, which callers cannot tell apart from free postage.
     */
    public float getPostageAmountFloat() {
        float num = 0;
        try {
            num = Float.parseFloat(postage_amount);
        } catch (Exception e) {

        }

        return num;
    }


    private String postage_amount;


    public List<ShopAttr> getDeliverTimeDel() {
        List<ShopAttr> deliverTimeDel = new ArrayList<>();
        if (deliverTime != null && deliverTime.size() > 0) {
            for (ShopAttr shopAttr : deliverTime) {
                if (shopAttr.getStateBoolean()) {
                    deliverTimeDel.add(shopAttr);
                }
            }
        }
        return deliverTimeDel;
    }

    /**
     * An entry must have state true and a non-empty URL to be included; the list is never null.
     */
    public List<String> getDetailTagsUrls(){
        List<String> urls = new ArrayList<>();
        if(detailTags != null && detailTags.size() > 0){
            for(DetailTags detailTag : detailTags){
                if(detailTag.getState() && !Util.isEmpty(detailTag.getUrl())) {
                    urls.add(detailTag.getUrl());
                }
            }
        }
        return urls;
    }

    //商品状态
    public Constants.GoodsStatus getGoodsStatus(boolean isWangpuOnly) {
        // Stock is parsed once up front, so "abc" and a missing value behave like 0 (sold out) in
        // every branch below.
        int count = getStockInt();
        // In this mode product_type is ignored: off the shelf comes first, then sold out,
        // otherwise STATUS_DEFAULT.
        if (isWangpuOnly) {
            if (!isWanpuShelf()) {
                return Constants.GoodsStatus.STATUS_UNSHELVES;
            } else if (count == 0) {
                return Constants.GoodsStatus.STATUS_SLOD_OUT;
            }
        } else {
            // Distribution goods follow the same order as the mode above: unshelved before sold
            // out.
            if(isWpDistributionGoods()) {
                if (!isWanpuShelf()) {
                    return Constants.GoodsStatus.STATUS_UNSHELVES;
                } else if (count == 0) {
                    return Constants.GoodsStatus.STATUS_SLOD_OUT;
                }
            } else if(isSelfGoods()) {
                // For self goods, sold out is checked first and wins over deleted and unshelved; a
                // deleted product with stock "0" reports STATUS_SLOD_OUT.
                if (count == 0) {
                    return Constants.GoodsStatus.STATUS_SLOD_OUT;
                } else if (isDel()) {
                    return Constants.GoodsStatus.STATUS_DELETE;
                } else if(!Util.isEmpty(master_shop_id) && !isWanpuShelf()) {
                    if(!isMasterShelves()) {
                        return  Constants.GoodsStatus.STATUS_UNSHELVES;
                    }
                } else if (!isWanpuShelf()) {
                    return Constants.GoodsStatus.STATUS_UNSHELVES;
                }
            } else if(isMasterOwnGoods()) {
                // Reached only when product_type is neither "2" nor "1". This branch and the final
                // else apply the same two checks in the same order.
                if (!isWanpuShelf()) {
                    return Constants.GoodsStatus.STATUS_UNSHELVES;
                } else if (count == 0) {
                    return Constants.GoodsStatus.STATUS_SLOD_OUT;
                }
            } else {
                if (!isWanpuShelf()) {
                    return Constants.GoodsStatus.STATUS_UNSHELVES;
                } else if (count == 0) {
                    return Constants.GoodsStatus.STATUS_SLOD_OUT;
                }
            }
        }
        // Reached when no rule above matched, for example a shelved product with positive stock.
        return Constants.GoodsStatus.STATUS_DEFAULT;
    }



    /**
     * Static, so it can be called with a raw code and no instance. It follows the same code list
     * as getGoodsTypeFromServer: "1" to "4", unknown codes and null give "", while "5" to "15" (no
     * "7") each map to a topic string.
     */
    public static String getTopicByGoodsType(String goodsType) {
        if ("1".equals(goodsType)) {
            return "";
        } else if ("2".equals(goodsType)) {
            return "";
        } else if ("3".equals(goodsType)) {
            return "";
        } else if ("4".equals(goodsType)) {
            return "";  // 下班啦
        } else if ("5".equals(goodsType)) {
            return "yiyuangou";
        } else if ("6".equals(goodsType)) {
            return "pintuan";
        } else if ("8".equals(goodsType)) {
            return "OneGroup";
        } else if ("9".equals(goodsType)) {
            return "SeckillGroup";
        } else if ("10".equals(goodsType)) {
            return "SuperGroup";
        } else if ("11".equals(goodsType)) {
            return "PioneerFreeGroup";
        } else if ("12".equals(goodsType)) {//[12]新用户团
            return "NewbieGroup";
        } else if ("13".equals(goodsType)) {
            return "OverseasGroup";
        } else if ("14".equals(goodsType)) {
            return "GroupLeaderGift";
        } else if ("15".equals(goodsType)) {
            return "TrialGroup";
        }
        return "";
    }

}
