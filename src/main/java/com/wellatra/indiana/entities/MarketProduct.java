/*
 * Holds one product record as a serializable set of mostly string fields and derives typed values
 * from them on demand. Numeric getters parse the stored string on every call and fall back to a
 * fixed default (0, 1, 12 or a colour) when parsing fails. Status and type checks compare a field
 * with fixed string codes. Money and count strings are handed to MathUtil for formatting. Lists
 * such as sku, attr, deliverTime, detailTags and tagImageList are filtered into new lists, not
 * edited in place. isMineGoods also reads the current shop from the IndApplication singleton, and
 * three transient flags track requests in progress without being serialized.
 */
package com.wellatra.indiana.entities;

import android.graphics.Color;

import com.wellatra.indiana.application.IndApplication;
import com.hs.yjseller.entities.Model.marketing.SelfTag;
import com.hs.yjseller.utils.MathUtil;
import com.wellatra.indiana.utils.Util;
import com.hs.yjseller.webview.Model.WebViewShare;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.hs.yjseller.entities.CartSelectedSku;
import com.hs.yjseller.entities.Category;
import com.hs.yjseller.entities.DetailTags;
import com.hs.yjseller.entities.DoubleEleven;
import com.hs.yjseller.entities.GoodsTagImage;
import com.hs.yjseller.entities.OriginCity;
import com.hs.yjseller.entities.PromotionAddCartTip;
import com.hs.yjseller.entities.ShareImagesJsonObject;
import com.hs.yjseller.entities.ShopAttr;
import com.hs.yjseller.entities.SkuName;

/**
 * The class is Serializable but declares no serialVersionUID, and this annotation silences the
 * warning about that. Every non-transient field goes through Java serialization, including the
 * lists and the nested entity types. Any non-null value whose type is not Serializable makes
 * serialization throw NotSerializableException.
 */
@SuppressWarnings("serial")
public class MarketProduct extends BaseEntities implements Serializable {

    /**
     * getCartSelectedSku reads this. Its good_sku_id is matched against the wk_itemid of each
     * entry in sku.
     */
    private CartSelectedSku select_sku;
    private String message;//分享商品返回信息
    private String is_lose = null;// 1是失效状态
    private String price;
    private String goods_id;
    /**
     * This is a separate field from goods_type further down. No method in this class derives
     * anything from either one; each is only stored and returned.
     */
    private String goodsType;// 商品类型：0ngr实物1ngr虚拟2wk实物3wk虚拟
    private String id;
    private String wk_itemid;
    private String gid;

    /**
     * This is the only protected field here, so subclasses and classes in the same package can
     * read it directly without the getter.
     */
    protected String unit_price;

    private String goodOpinionRate;//商品好评率
    private String shopScore;//店铺物流评分
    private List<ShopAttr> deliverTime;//商品发货时间
    private List<ShopAttr> attr;//商品属性列表
    private List<String> goods_biz_detail;//商家信息

    private String goods_type;// 10ngr实物 20ngr虚拟 30商城虚拟
    private String topic;

    private String goods_title;
    private String goods_index_image;
    private String sku_name;
    private String title;

    public String getIs_bonus() {
        return is_bonus;
    }

    public void setIs_bonus(String is_bonus) {
        this.is_bonus = is_bonus;
    }

    private String is_bonus;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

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

    public String getLeft_task_count() {
        return left_task_count;
    }

    public void setLeft_task_count(String left_task_count) {
        this.left_task_count = left_task_count;
    }

    private String task_status;//0:待播放,1:播放中,2:已暂停,3:已完成,4:已到上限,5:已失败
    private String task_type;//1:关注
    private String left_task_count;

    /**
     * Returns the stored map itself, not a copy. Changes made through the returned map show up in
     * this object. The setter likewise keeps the caller's reference.
     */
    public HashMap<String, WebViewShare> getShare_info() {
        return share_info;
    }

    public void setShare_info(HashMap<String, WebViewShare> share_info) {
        this.share_info = share_info;
    }

    private HashMap<String, WebViewShare> share_info;

    public MarketProduct() {
        super();
    }

    /**
     * Only the two identifiers are set. Every other field stays null, and the boolean flags stay
     * false, until their setters are called.
     */
    public MarketProduct(String goods_id, String wk_itemid) {
        super();
        this.goods_id = goods_id;
        this.wk_itemid = wk_itemid;
    }

    /**
     * categorieList is transient. A list passed here is dropped by Java serialization and comes
     * back as null after a round trip.
     */
    public MarketProduct(List<Category> categorieList) {
        super();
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

    public String getGoodOpinionRate() {
        return goodOpinionRate;
    }

    public void setGoodOpinionRate(String goodOpinionRate) {
        this.goodOpinionRate = goodOpinionRate;
    }

    public String getShopScore() {
        return shopScore;
    }

    public void setShopScore(String shopScore) {
        this.shopScore = shopScore;
    }

    public List<ShopAttr> getDeliverTime() {
        return deliverTime;
    }

    public void setDeliverTime(List<ShopAttr> deliverTime) {
        this.deliverTime = deliverTime;
    }

    public String getApp_edit_forbidden() {
        return app_edit_forbidden;
    }

    public void setApp_edit_forbidden(String app_edit_forbidden) {
        this.app_edit_forbidden = app_edit_forbidden;
    }

    public String getScenarios() {
        return scenarios;
    }

    public void setScenarios(String scenarios) {
        this.scenarios = scenarios;
    }

    public String getGuanshui_url() {
        return guanshui_url;
    }

    public void setGuanshui_url(String guanshui_url) {
        this.guanshui_url = guanshui_url;
    }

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

    public String getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getGoods_index_image() {
        return goods_index_image;
    }

    public void setGoods_index_image(String goods_index_image) {
        this.goods_index_image = goods_index_image;
    }

    public String getSku_name() {
        return sku_name;
    }

    public void setSku_name(String sku_name) {
        this.sku_name = sku_name;
    }

    public String getWp_sku_id() {
        return wp_sku_id;
    }

    public void setWp_sku_id(String wp_sku_id) {
        this.wp_sku_id = wp_sku_id;
    }

    public String getCollectedCount() {
        return collectedCount;
    }

    public void setCollectedCount(String collectedCount) {
        this.collectedCount = collectedCount;
    }

    /**
     * These compare the string exactly. A sellType of "3" makes both isSellTypeDistribution and
     * isSellTypeDirect false, and so does a padded value such as " 1".
     */
    public boolean isSellTypeDistribution() {
        return "1".equals(sellType);
    }

    public boolean isSellTypeDirect() {
        return "2".equals(sellType);
    }

    /**
     * "3" satisfies both spread checks: isSpreadTypeDistribution covers "1" or "3" and
     * isSpreadTypeDirect covers "2" or "3". Any other value, including null, makes both false.
     */
    public boolean isSpreadTypeDistribution() {
        return "1".equals(spreadType) || "3".equals(spreadType);
    }

    public boolean isSpreadTypeDirect() {
        return "2".equals(spreadType) || "3".equals(spreadType);
    }

    private String spreadType;// 1 分销 2 直营 3 全网
    /**
     * getSellTypeInt parses this same string to an int. The boolean checks above compare the raw
     * string instead.
     */
    private String sellType;//卖货类型 1:可赚, 2:可买可卖,3:可买可卖可赚
    private String collectedCount;//玩仆宝购买收藏量;


    public List<ShopAttr> getAttr() {
        return attr;
    }

    public void setAttr(List<ShopAttr> attr) {
        this.attr = attr;
    }

    public String getIs_return_del_goods() {
        return is_return_del_goods;
    }

    public void setIs_return_del_goods(String is_return_del_goods) {
        this.is_return_del_goods = is_return_del_goods;
    }

    private String is_return_del_goods;//0不展示,1展示

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getWk_itemid() {
        return wk_itemid;
    }

    public void setWk_itemid(String wk_itemid) {
        this.wk_itemid = wk_itemid;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    /**
     * Like the other list getters, this returns the stored list reference. Callers that add or
     * remove items change this product's state.
     */
    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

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

    public List<ProductSku> getSku() {
        return sku;
    }

    public void setSku(List<ProductSku> sku) {
        this.sku = sku;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getShelves() {
        return shelves;
    }

    public void setShelves(String shelves) {
        this.shelves = shelves;
    }


    public String getSelect_sku_filed() {
        return select_sku_filed;
    }

    public void setSelect_sku_filed(String select_sku_filed) {
        this.select_sku_filed = select_sku_filed;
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

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getPromotionDetailId() {
        return promotionDetailId;
    }

    public void setPromotionDetailId(String promotionDetailId) {
        this.promotionDetailId = promotionDetailId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrder_field() {
        return order_field;
    }

    public void setOrder_field(String order_field) {
        this.order_field = order_field;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    /**
     * Backed by a transient field, so a deserialized copy always reports false whatever the
     * original showed.
     */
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

    public String getShop_shelves() {
        return shop_shelves;
    }

    public void setShop_shelves(String shop_shelves) {
        this.shop_shelves = shop_shelves;
    }

    public String getWp_goods_id() {
        return wp_goods_id;
    }

    public void setWp_goods_id(String wp_goods_id) {
        this.wp_goods_id = wp_goods_id;
    }

    public String getOuter_id() {
        return outer_id;
    }

    public void setOuter_id(String outer_id) {
        this.outer_id = outer_id;
    }

    public String getWeike_commission() {
        return weike_commission;
    }

    public void setWeike_commission(String weike_commission) {
        this.weike_commission = weike_commission;
    }

    public String getStorage_status() {
        return storage_status;
    }

    public void setStorage_status(String storage_status) {
        this.storage_status = storage_status;
    }

    public String getApprove_status() {
        return approve_status;
    }

    public void setApprove_status(String approve_status) {
        this.approve_status = approve_status;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getCollect() {
        return collect;
    }

    public void setCollect(String collect) {
        this.collect = collect;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public List<Category> getCategorieList() {
        return categorieList;
    }

    public void setCategorieList(List<Category> categorieList) {
        this.categorieList = categorieList;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

    public String getApprove_shop_status() {
        return approve_shop_status;
    }

    public void setApprove_shop_status(String approve_shop_status) {
        this.approve_shop_status = approve_shop_status;
    }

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

    public boolean isWareHoseRequesting() {
        return isWareHoseRequesting;
    }

    public void setWareHoseRequesting(boolean isWareHoseRequesting) {
        this.isWareHoseRequesting = isWareHoseRequesting;
    }

    public boolean isShelvesRequesting() {
        return isShelvesRequesting;
    }

    public void setShelvesRequesting(boolean isShelvesRequesting) {
        this.isShelvesRequesting = isShelvesRequesting;
    }

    public String getIs_exist() {
        return is_exist;
    }

    public void setIs_exist(String is_exist) {
        this.is_exist = is_exist;
    }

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

    public List<String> getGoods_id_insert() {
        return goods_id_insert;
    }

    public void setGoods_id_insert(List<String> goods_id_insert) {
        this.goods_id_insert = goods_id_insert;
    }

    public List<String> getGoods_id_delete() {
        return goods_id_delete;
    }

    public void setGoods_id_delete(List<String> goods_id_delete) {
        this.goods_id_delete = goods_id_delete;
    }

    public List<String> getCategory() {
        return category;
    }

    public void setCategory(List<String> category) {
        this.category = category;
    }

    public String getIs_category() {
        return is_category;
    }

    public void setIs_category(String is_category) {
        this.is_category = is_category;
    }

    public String getVd_ad_type() {
        return vd_ad_type;
    }

    public void setVd_ad_type(String vd_ad_type) {
        this.vd_ad_type = vd_ad_type;
    }

    public String getVd_ad_id() {
        return vd_ad_id;
    }

    public void setVd_ad_id(String vd_ad_id) {
        this.vd_ad_id = vd_ad_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getField_list() {
        return field_list;
    }

    public void setField_list(String field_list) {
        this.field_list = field_list;
    }

    public String getWp_commission_ratio() {
        return wp_commission_ratio;
    }

    public void setWp_commission_ratio(String wp_commission_ratio) {
        this.wp_commission_ratio = wp_commission_ratio;
    }

    public String getNum_iid() {
        return num_iid;
    }

    public void setNum_iid(String num_iid) {
        this.num_iid = num_iid;
    }

    public String getOther_shop_id() {
        return other_shop_id;
    }

    public void setOther_shop_id(String other_shop_id) {
        this.other_shop_id = other_shop_id;
    }

    public String getMaster_shop_id() {
        return master_shop_id;
    }

    public void setMaster_shop_id(String master_shop_id) {
        this.master_shop_id = master_shop_id;
    }

    public String getMaster_goods_id() {
        return master_goods_id;
    }

    public void setMaster_goods_id(String master_goods_id) {
        this.master_goods_id = master_goods_id;
    }

    public List<String> getGoods_ids() {
        return goods_ids;
    }

    public void setGoods_ids(List<String> goods_ids) {
        this.goods_ids = goods_ids;
    }

    public String getAgent_status() {
        return agent_status;
    }

    public void setAgent_status(String agent_status) {
        this.agent_status = agent_status;
    }

    public String getMaster_shelves() {
        return master_shelves;
    }

    public void setMaster_shelves(String master_shelves) {
        this.master_shelves = master_shelves;
    }

    public String getWp_goods_source() {
        return wp_goods_source;
    }

    public void setWp_goods_source(String wp_goods_source) {
        this.wp_goods_source = wp_goods_source;
    }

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

    public List<DetailTags> getDetailTags() {
        return detailTags;
    }

    public void setDetailTags(List<DetailTags> detailTags) {
        this.detailTags = detailTags;
    }

    /**
     * 获取商品标签图片列表
     *
     * @return
     */
    public List<String> getTagImgUrlList() {
        // Always builds and returns a new list, empty when there are no tag images. Entries whose
        // icon URL Util.isEmpty reports as empty are skipped, and the order of tagImageList is
        // kept.
        List<String> tagImgUlrList = new ArrayList<String>();
        if (tagImageList == null || tagImageList.size() == 0) {
            return tagImgUlrList;
        }

        for (GoodsTagImage goodsTagImage : tagImageList) {
            if (!Util.isEmpty(goodsTagImage.getIcon_url())) {
                tagImgUlrList.add(goodsTagImage.getIcon_url());
            }
        }
        return tagImgUlrList;
    }

    /**
     * 判断商品是否是委托上架的商品(aid)
     *
     * @return
     */
    public boolean isAidEmpty() {
        // result starts as true and stays true for null, empty or unparsable aid, because the
        // catch leaves it untouched. Only a value that parses to a positive float flips it. For
        // example "12" gives false, while "0" and "abc" both give true.
        boolean result = true;
        if (!"".equals(this.aid) && this.aid != null) {
            try {
                result = Float.parseFloat(this.aid) <= 0;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 判断商品是否是委托上架的商品(旧)
     *
     * @return
     */
    public boolean isMasterShopIdEmpty() {
        // Same pattern as isAidEmpty, but parsed as a long. A decimal such as "1.5" fails
        // Long.parseLong and therefore counts as empty here. isAidEmpty would accept the same text
        // as positive.
        boolean result = true;
        if (!"".equals(this.master_shop_id) && this.master_shop_id != null) {
            try {
                result = Long.parseLong(this.master_shop_id) <= 0;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * 直接移除wp_goods_id中的aid字段获取goodsid
     *
     * @return
     */
    public String getWpGoodsId() {
        // Returns the second part only when splitting on "_" yields exactly two parts. "7_42"
        // gives "42"; "42" and "1_2_3" give null. "7_" also gives null, because String.split drops
        // trailing empty parts and leaves a single part.
        if (!Util.isEmpty(wp_goods_id)) {
            String[] ss = wp_goods_id.split("_");
            if (ss != null && ss.length == 2) {
                return ss[1];
            }
        }
        return null;
    }

    // ==================== 商品属性 ====================================

    public String getGoodsSalePrice() {
        // When product_type is "1" and sku is non-null, the result is the highest parseable sku
        // sale price. Because the result starts at 0, negative prices never win. An empty sku list
        // yields 0 and does not fall back to sale_price. In every other case sale_price is parsed,
        // and a failure leaves 0.
        float result = 0;
        if (isSelfGoods()) {
            if (sku != null) {
                // The loop variable shadows the sku field only inside the loop body. The list
                // being iterated is still the field. Entries whose price cannot be parsed are
                // skipped.
                for (ProductSku sku : sku) {
                    // Example: sku prices "9.9", "12.5" and "x" give 12.5, since "x" throws and is
                    // ignored.
                    try {
                        float tempSell = Float.parseFloat(sku.getSale_price());
                        result = Math.max(result, tempSell);
                    } catch (Exception e) {
                    }
                }
            } else {
                try {
                    result = Float.parseFloat(sale_price);
                } catch (Exception e) {
                }
            }
        } else {
            try {
                result = Float.parseFloat(sale_price);
            } catch (Exception e) {
            }
        }
        // The float is turned into text (for example "12.5") before MathUtil.with2DEC receives it,
        // so any rounding is done by that helper on the string form.
        String ret = "" + result;
        return "" + MathUtil.with2DEC(ret);
    }

    /**
     * Reads only sale_price and ignores the per-sku maximum used by getGoodsSalePrice. Null or
     * unparsable text prints a stack trace and returns 0.
     */
    public float getSalePriceFloat() {
        float sale_price_float = 0;
        try {
            sale_price_float = Float.parseFloat(sale_price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sale_price_float;
    }

    public String getFormatGoodsSalePrice() {
        return MathUtil.getFormatMoney("" + getGoodsSalePrice());
    }

    /**
     * Passes the raw sale_price, which may be null, straight to MathUtil.getFormatMoney. It skips
     * both the sku handling and the two-decimal step of getFormatGoodsSalePrice.
     */
    public String getFormatSalePrice() {
        return MathUtil.getFormatMoney(sale_price);
    }

    /**
     * An empty commission is replaced with "0" before with2DEC. getFormatGoodsCommission below
     * does no such substitution and formats the raw field.
     */
    public String getGoodsCommission() {
        String ret = commission;
        if (Util.isEmpty(ret)) {
            ret = "0";
        }
        return "" + MathUtil.with2DEC(ret);

    }

    public String getFormatGoodsCommission() {
        return MathUtil.getFormatMoney(commission);
    }

    /**
     * Prefers sales and uses sales_num only when sales is empty. If both are empty it returns "0",
     * so callers get a digit string rather than null or empty.
     */
    public String getGoodsSalesNum() {
        String ret = null;
        if (Util.isEmpty(sales)) {
            ret = sales_num;
        } else {
            ret = sales;
        }
        if (Util.isEmpty(ret)) {
            ret = "0";
        }
        return ret;
    }

    /**
     * Unparsable or non-integer counts (for example "1.5") become 0 and return "0". Values below
     * 10000 are returned as plain integers, so "-5" stays "-5". Only counts of 10000 or more, such
     * as "12000", go through MathUtil.getFormatMoney.
     */
    public String getFormatGoodsSalesNum() {
        int ret = 0;
        try {
            ret = Integer.parseInt(getGoodsSalesNum());
        } catch (Exception e) {
        }
        if (ret == 0) {
            return "" + ret;
        }

        if (ret >= 10000) {
            return MathUtil.getFormatMoney("" + ret);
        } else {
            return ret + "";
        }
    }

    /**
     * Prefers user_collection_num and falls back to collect when it is empty, then to "0". This is
     * the same shape as getGoodsSalesNum.
     */
    public String getGoodsCollection() {
        String ret = null;
        if (Util.isEmpty(user_collection_num)) {
            ret = collect;
        } else {
            ret = user_collection_num;
        }
        if (Util.isEmpty(ret)) {
            ret = "0";
        }
        return ret;
    }

    /**
     * Same thresholds as getFormatGoodsSalesNum: parse failure gives "0", values below 10000 are
     * returned unchanged, and larger values are money-formatted.
     */
    public String getFormatGoodsCollection() {
        int ret = 0;
        try {
            ret = Integer.parseInt(getGoodsCollection());
        } catch (Exception e) {
        }
        if (ret == 0) {
            return "" + ret;
        }

        if (ret >= 10000) {
            return MathUtil.getFormatMoney("" + ret);
        } else {
            return ret + "";
        }
    }

    /**
     * 判断商品是否属于自己
     *
     * @param shopRelations
     * @return
     */
    public boolean isMineGoods(Shop.ShopRelations shopRelations) {
        // Because && binds tighter than ||, the expression is two alternatives. Either the
        // relation is MYSLEF and the inherited shop id equals the current shop's id, or the
        // relation is PARTNER and master_shop_id equals it. The current shop is fetched from
        // IndApplication on every call.
        if (isSelfGoods()) {// 自有商品
            return shopRelations == Shop.ShopRelations.MYSLEF && !Util.isEmpty(getShop_id())
                    && getShop_id().equals(IndApplication.getInstance().getShop().getShop_id())
                    || shopRelations == Shop.ShopRelations.PARTNER && !Util.isEmpty(master_shop_id)
                    && master_shop_id.equals(IndApplication.getInstance().getShop().getShop_id());
        } else if (isMasterDistributionGoods()) {
            // For product_type "4" the relation argument is ignored. Ownership depends only on aid
            // matching the current shop's id.
            if (!Util.isEmpty(aid) && aid.equals(IndApplication.getInstance().getShop().getShop_id())) {
                return true;
            }
        }
        // Reached for any product_type other than "1" or "4", and for type "4" when aid does not
        // match.
        return false;
    }

    /**
     * 判断是否是自己的商品
     *
     * @return
     */
    public boolean isSelfGoods() {
        // product_type drives the four checks that follow, which test "1" through "4". Only one of
        // them can be true at a time, and a null or unknown value makes all four false.
        return "1".equals(product_type);
    }

    /**
     * 判断是否是反哺分销商品
     *
     * @return
     */
    public boolean isWpDistributionGoods() {
        return "2".equals(product_type);
    }

    /**
     * 判断是否是代理好友的直营商品
     *
     * @return
     */
    public boolean isFriendsCollGoods() {
        return "3".equals(product_type);
    }

    /**
     * 判断是否是厂商发货供货商品
     *
     * @return
     */
    public boolean isMasterDistributionGoods() {
        return "4".equals(product_type);
    }

    /**
     * 判断是否是厂商供货商品
     *
     * @return
     */
    public boolean isMasterOwnGoods() {
        // This reads wp_goods_source, not product_type. A "3" here is independent of the "3"
        // tested by isFriendsCollGoods.
        return "3".equals(wp_goods_source);
    }

    /**
     * 商品是否是推荐商品
     *
     * @return
     */
    public boolean isRecommend() {
        // This and isTop are negated comparisons. Null, empty or any value other than exactly "0"
        // counts as true, so a product with no is_recommend value reports true.
        return !"0".equals(is_recommend);
    }

    /**
     * 商品是否是置顶商品
     *
     * @return
     */
    public boolean isTop() {
        return !"0".equals(is_top);
    }

    public boolean isApproveStatus() {
        return "1".equals(approve_status);
    }

    /**
     * These no-argument setters write fixed codes ("1" or "0"). They pair with the boolean checks
     * that compare against "1".
     */
    public void setApproveStatus() {
        this.approve_status = "1";
    }

    public boolean isShelvesStatus() {
        return "1".equals(shelves);
    }

    public void setShelvesStatus() {
        this.shelves = "1";
    }

    public void setNoShelvesStatus() {
        this.shelves = "0";
    }

    public boolean isMasterShelves() {
        return "1".equals(master_shelves);
    }

    public void setNoApproveStatus() {
        this.approve_status = "0";
    }

    public boolean isStorageStatus() {
        return "1".equals(storage_status);
    }

    public boolean isStatus() {
        return "1".equals(status);
    }

    /**
     * An overload of setStatus(String): this one always stores "1", which isStatus then reports as
     * true.
     */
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

    /**
     * 是否已卖完
     *
     * @return
     */
    public boolean isSoldOut() {
        // Only the exact string "0" counts as sold out, so a null stock reports false. isStockZero
        // further down also treats an empty stock as zero.
        return "0".equals(stock);
    }

    /**
     * 是否是玩仆code码商品
     *
     * @return
     */
    public boolean isWanpuShelf() {
        return "1".equals(shop_shelves);
    }

    /**
     * 是否是厂商宝商品
     *
     * @return
     */
    public boolean isManufactShelves() {
        return "2".equals(shop_shelves);
    }

    /**
     * 厂商宝设置推广开关(码仆不需要判断)
     *
     * @return
     */
    public boolean isManufactStopPro() {
        return "0".equals(is_wp_popularize);
    }

    /**
     * Returns 0 for null, empty or non-numeric num_iid. isMoveHouseGoods relies on this, treating
     * only a positive value as set.
     */
    public long getNumIIdLong() {

        long ret = 0;
        try {
            ret = Long.parseLong(num_iid);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 判断商品是否是搬家商品
     */
    public boolean isMoveHouseGoods() {
        return getNumIIdLong() > 0;
    }

    /**
     * app编辑权限
     *
     * @return true 不能编辑 false 可编辑
     */
    public boolean isAppEditForbidden() {
        // True only when app_edit_forbidden is exactly "0". Null and every other value give false.
        return "0".equals(app_edit_forbidden);
    }

    /**
     * 获取玩仆宝商品可用佣金比例
     *
     * @return
     */
    public float getWpCommissionRatio() {
        // Returns 0 when the ratio is null, empty or unparsable. isCanDistributor treats 0 as no
        // ratio available.
        float ret = 0;
        if (wp_commission_ratio != null && !"".equals(wp_commission_ratio)) {
            try {
                ret = Float.parseFloat(wp_commission_ratio);
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * 判断该商品是否可以分销
     *
     * @return
     */
    public boolean isCanDistributor() {
        // Two conditions must both hold. First, a product_type "1" product additionally needs
        // stock other than "0" and a non-zero commission ratio. Second, a product_type "2" or "4"
        // product additionally needs stock other than "0", shop_shelves other than "2" and
        // is_wp_popularize other than "0". Example: type "4" with shop_shelves "2" passes the
        // first test but fails the second, so false.
        return (!isSelfGoods() || ((isSoldOut() || getWpCommissionRatio() == 0) ? false : true)) && (!(isWpDistributionGoods() || isMasterDistributionGoods())
                || !(isSoldOut() || isManufactShelves() || isManufactStopPro()));
    }

    /**
     * 获取购物车选中的sku
     *
     * @return
     */
    public ProductSku getCartSelectedSku() {
        // Returns the first sku whose wk_itemid equals the cart selection's good_sku_id. It
        // returns null when there is no sku list, no selection, an empty selected id, or no match.
        if (sku != null && select_sku != null && !Util.isEmpty(select_sku.getGood_sku_id())) {
            for (ProductSku skus : sku) {
                if (select_sku.getGood_sku_id().equals(skus.getWk_itemid())) {
                    return skus;
                }
            }
        }

        return null;
    }

    /**
     * Like the other *Float getters, a parse failure (including null) prints a stack trace and
     * returns 0. getDiscountInt treats 0 as no price.
     */
    public float getHighMarketPriceFloat() {
        float ret = 0;
        try {
            ret = Float.parseFloat(highMarketPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public float getMarketPriceFloat() {
        float ret = 0;
        try {
            ret = Float.parseFloat(market_price);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    //是否包邮
    public String getFree_postage() {
        return free_postage;
    }

    public void setFree_postage(String free_postage) {
        this.free_postage = free_postage;
    }

    //供货范围
    public String getAddresses() {
        return addresses;
    }

    public void setAddresses(String addresses) {
        this.addresses = addresses;
    }

    public List<SkuName> getSku_name_list() {
        return sku_name_list;
    }

    public void setSku_name_list(List<SkuName> sku_name_list) {
        this.sku_name_list = sku_name_list;
    }

    //购买限制
    public String getBuy_limit() {
        return buy_limit;
    }

    public void setBuy_limit(String buy_limit) {
        this.buy_limit = buy_limit;
    }

    //是否特卖商品
    public String getIs_special() {
        return is_special;
    }

    public void setIs_special(String is_special) {
        this.is_special = is_special;
    }

    //小店只能购买的商品数量
    public String getTotal_count() {
        return total_count;
    }

    public void setTotal_count(String total_count) {
        this.total_count = total_count;
    }

    //小店置顶限额
    public String getTop_count() {
        return top_count;
    }

    public void setTop_count(String top_count) {
        this.top_count = top_count;
    }

    //小店精选管理限额
    public String getRecommend_count() {
        return recommend_count;
    }

    public void setRecommend_count(String recommend_count) {
        this.recommend_count = recommend_count;
    }

    //精选和置顶按钮
    public String getIs_return_top_recommend_icon() {
        return is_return_top_recommend_icon;
    }

    public void setIs_return_top_recommend_icon(String is_return_top_recommend_icon) {
        this.is_return_top_recommend_icon = is_return_top_recommend_icon;
    }

    /**
     * commission and tariffRate both default to 0 when missing or invalid, and log the parse
     * exception.
     */
    public float getCommissionFloat() {
        float commissionF = 0;
        try {
            commissionF = Float.parseFloat(commission);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commissionF;
    }

    public float getTariffRateFloat() {
        float tariffRateF = 0;
        try {
            tariffRateF = Float.parseFloat(tariffRate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tariffRateF;
    }

    /**
     * True only when source is exactly "1". getIsSourceAndMultiplePack,
     * getIsSourceAndIncludeTariff and getPackageSizeInt apply the same test to source.
     */
    public boolean isGlobalBuysGoodsType() {
        return "1".equals(source);
    }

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

    public String getSku_html_code() {
        return sku_html_code;
    }

    public void setSku_html_code(String sku_html_code) {
        this.sku_html_code = sku_html_code;
    }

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
     * Parse failures, including null, give 0 for both promotion times. The string is parsed as a
     * whole-number long, so a value with a decimal point also gives 0.
     */
    public long getPromotionEndTimeLong() {
        long ret = 0;
        try {
            ret = Long.parseLong(promotionEndTime);
        } catch (Exception e) {
        }
        return ret;
    }

    public long getPromotionStartTimeLong() {
        long ret = 0;
        try {
            ret = Long.parseLong(promotionStartTime);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Boolean.parseBoolean never throws and is true only for "true" in any letter case. A shelves
     * value of "1" therefore gives false here, while isShelvesStatus reports true for the same
     * value.
     */
    public boolean getShelvesBoolean() {
        boolean ret = false;
        try {
            ret = Boolean.parseBoolean(shelves);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Unlike the other int parsers, this defaults to 1 when buy_limit is missing or invalid. An
     * explicit "0" still parses to 0.
     */
    public int getBuy_limitInt() {
        int ret = 1;
        try {
            ret = Integer.parseInt(buy_limit);
        } catch (Exception e) {
        }

        return ret;
    }

    public List<OriginCity> getOriginCity() {
        return originCity;
    }

    public void setOriginCity(List<OriginCity> originCity) {
        this.originCity = originCity;
    }

    public List<OriginCity> getShipmentsCity() {
        return shipmentsCity;
    }

    public void setShipmentsCity(List<OriginCity> shipmentsCity) {
        this.shipmentsCity = shipmentsCity;
    }

    /**
     * Missing or invalid stock becomes 0 here. isSoldOut, by contrast, only reports true for the
     * literal "0".
     */
    public int getStockInt() {
        int ret = 0;
        try {
            ret = Integer.parseInt(stock);
        } catch (Exception e) {
        }

        return ret;
    }

    /**
     * Builds a new list holding each sku whose isDel() is false, keeping list order. A null or
     * empty sku list gives an empty list, never null.
     */
    public List<ProductSku> getSkuDel() {
        List<ProductSku> skuDel = new ArrayList<>();
        if (sku == null || sku.size() <= 0) {
            return skuDel;
        }
        for (ProductSku productSku : sku) {
            if (!productSku.isDel()) {
                skuDel.add(productSku);
            }
        }
        return skuDel;
    }

    /**
     * 获取匹配后的sku最小售价
     *
     * @return
     */
    public float getMinGoodsSkuSalePriceFloat() {
        // 0 doubles as both the "nothing seen yet" marker and the returned value when there are no
        // skus. Skus whose isDel() is true are ignored.
        float tempSale = 0;
        if (sku == null || sku.size() == 0) {
            return tempSale;
        }

        for (ProductSku productSku : sku) {
            if (!productSku.isDel()) {
                // Because 0 is the marker, a zero-priced sku resets the search. Prices 5, 0, 3 go
                // 5, then min(5,0)=0, then 3, giving 3. Prices 0, 4 give 4.
                if (tempSale == 0) {
                    tempSale = productSku.getSalePriceFloat();
                } else {
                    tempSale = Math.min(tempSale, productSku.getSalePriceFloat());
                }
            }
        }

        return tempSale;
    }

    public int getSellTypeInt() {
        int result = 0;
        try {
            result = Integer.parseInt(sellType);
        } catch (Exception e) {
        }
        return result;
    }

    public String getFormatMinGoodsSkuSalePrice() {
        return MathUtil.getFormatMoney("" + getMinGoodsSkuSalePriceFloat());
    }

    /**
     * 获取折扣 exp 8.6
     *
     * @return
     */
    public float getDiscountInt() {
        // Yields a one-decimal discount on a ten-point scale, or 0 when no market price is known
        // or the ratio rounds to 10 or more.
        float disCount = 0;
        if (getHighMarketPriceFloat() == 0f && getMarketPriceFloat() == 0f) {
            disCount = 0;
        } else {
            try {
                // Divides the minimum live sku price by the larger of the two market prices and
                // scales by 10. For example, minimum 86 against market prices 0 and 100 gives 8.6
                // before with1DEC.
                disCount = getMinGoodsSkuSalePriceFloat() / Math.max(getHighMarketPriceFloat(), getMarketPriceFloat()) * 10;
                disCount = MathUtil.with1DEC(disCount);
                // 10 or more means the price is not below market, so 0 is returned in place of a
                // discount.
                if (disCount >= 10) {
                    disCount = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                disCount = 0;
            }
        }
        return disCount;
    }

    public String getHtml_desc() {
        return html_desc;
    }

    public void setHtml_desc(String html_desc) {
        this.html_desc = html_desc;
    }

    /**
     * 获取用于编辑的文本内容
     *
     * @return
     */
    public String getContextString() {
        // Null or empty context comes back as "", so editing code always receives a non-null
        // string. The two methods that follow do the same for html_desc and sku_html_code.
        return "" + (Util.isEmpty(context) ? "" : context);
    }

    /**
     * 获取用于编辑的html文本内容
     *
     * @return
     */
    public String getHtml_descString() {
        return "" + (Util.isEmpty(html_desc) ? "" : html_desc);
    }

    public String getSku_html_codeString() {
        return "" + (Util.isEmpty(sku_html_code) ? "" : sku_html_code);
    }

    /**
     * Counts both an empty stock (per Util.isEmpty) and the literal "0" as zero, which makes it
     * broader than isSoldOut.
     */
    public boolean isStockZero() {
        return Util.isEmpty(stock) || "0".equals(stock);
    }

    /**
     * Empty input returns a single space rather than an empty string.
     */
    public String getOverseasTagNameTwoLines() {
        String result = " ";
        if (Util.isEmpty(overseasTagName)) {
            return result;
        }

        result = overseasTagName;

        // Names of one or two characters are returned unchanged.
        if (overseasTagName.length() < 3) {

        } else {
            StringBuffer stringBuffer = new StringBuffer(overseasTagName);
            // Inserts a newline at half the length, rounded down. "ABCDE" (length 5) becomes
            // "AB\nCDE" and "ABCD" becomes "AB\nCD".
            result = stringBuffer.insert(overseasTagName.length() / 2, "\n").toString();
        }

        return result;
    }

    /**
     * 商品是否已经被删除（刷新下架商品使用）
     *
     * @return
     */
    public boolean isDel() {
        // True when wp_is_del is Boolean.TRUE or is_del is exactly "2". Checking wp_is_del for
        // null before unboxing avoids a NullPointerException when the flag is absent.
        boolean result = false;
        if (wp_is_del != null || !Util.isEmpty(is_del)) {
            if (wp_is_del != null && wp_is_del) {
                result = true;
            } else if ("2".equals(is_del)) {
                result = true;
            }
        }
        return result;
    }

    public String getContext_url() {
        return context_url;
    }

    public void setContext_url(String context_url) {
        this.context_url = context_url;
    }

    public String getSku_url() {
        return sku_url;
    }

    public void setSku_url(String sku_url) {
        this.sku_url = sku_url;
    }

    public Boolean getPromotionDoubleElevenStatus() {
        return promotionDoubleElevenStatus;
    }

    public void setPromotionDoubleElevenStatus(Boolean promotionDoubleElevenStatus) {
        this.promotionDoubleElevenStatus = promotionDoubleElevenStatus;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public Boolean getIsMultiplePack() {
        return isMultiplePack;
    }

    public void setIsMultiplePack(Boolean isMultiplePack) {
        this.isMultiplePack = isMultiplePack;
    }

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

    public Pintuan getPintuan() {
        return pintuan;
    }

    public void setPintuan(Pintuan pintuan) {
        this.pintuan = pintuan;
    }

    /**
     * 商品是否是多件装商品
     *
     * @return
     */
    public Boolean getIsSourceAndMultiplePack() {
        // The whole && chain is the ternary's condition, so the result is true only when source is
        // "1" and isMultiplePack holds true. getIsSourceAndIncludeTariff below does the same with
        // includeTariff.
        return !Util.isEmpty(source) && "1".equals(source) &&
                (!Util.isEmpty(isMultiplePack) && isMultiplePack) ? true : false;
    }

    /**
     * 商品是否是是否包含税率商品
     *
     * @return
     */
    public Boolean getIsSourceAndIncludeTariff() {
        return !Util.isEmpty(source) && "1".equals(source) &&
                (!Util.isEmpty(includeTariff) && includeTariff) ? true : false;
    }

    /**
     * 商品的分装个数,非跨境商品默认设置为1，多件装商品此数据有后台返回包装个数
     *
     * @return
     */
    public int getPackageSizeInt() {
        // Starts at 1 and parses packageSize only when source is "1". Other sources always yield 1
        // whatever packageSize holds.
        int result = 1;
        if (!Util.isEmpty(source) && "1".equals(source)) {
            try {
                result = Integer.parseInt(packageSize);
            } catch (Exception e) {
            }
        }
        // Zero or negative sizes are raised to 1. For example, source "1" with packageSize "0"
        // gives 1, and "3" gives 3.
        if (result < 1) {
            result = 1;
        }

        return result;
    }

    /**
     * 获取长度40的titile
     */
    public String getTitleLimit40() {
        // Titles longer than 40 characters (counted in UTF-16 units by String.length) are cut to
        // the first 40 and get six dots appended. Null or short titles are returned as they are.
        String result = this.title;
        if (!Util.isEmpty(result) && result.length() > 40) {
            result = result.substring(0, 40) + "......";
        }

        return result;
    }

    public PromotionAddCartTip getPromotionAddCartTip() {
        return promotionAddCartTip;
    }

    public void setPromotionAddCartTip(PromotionAddCartTip promotionAddCartTip) {
        this.promotionAddCartTip = promotionAddCartTip;
    }

    public DoubleEleven getDoubleEleven() {
        return doubleEleven;
    }

    public void setDoubleEleven(DoubleEleven doubleEleven) {
        this.doubleEleven = doubleEleven;
    }

    /**
     * Null becomes false, so callers can test the result without unboxing a null Boolean.
     */
    public Boolean getPromotionDoubleElevenStatusFalse() {
        return Util.isEmpty(promotionDoubleElevenStatus) ? false : promotionDoubleElevenStatus;
    }

    /**
     * 获取当前活动的价格提示背景
     *
     * @return
     */
    public String getActivePriceTipImgUrl() {
        // Returns the opacity URL of the first tag image that passes isTypeLessThanTen and has a
        // non-empty opacity URL, in list order. It returns null when none qualifies.
        if (tagImageList != null && tagImageList.size() > 0) {
            for (GoodsTagImage goodsTagImage : tagImageList) {
                if (goodsTagImage.isTypeLessThanTen() && !Util.isEmpty(goodsTagImage.getIcon_opacity_url())) {
                    return goodsTagImage.getIcon_opacity_url();
                }
            }
        }
        return null;
    }

    /**
     * 获取当前活动的提示文字颜色
     *
     * @return
     */
    public int getActiveTipTextColor() {
        //默认红色
        int ret = 0xFFFF0000;
        // Color.parseColor throws for colour strings it cannot read. A null promotionAddCartTip
        // throws when getColor is called. Both exceptions are caught, leaving opaque red in ARGB.
        try {
            ret = Color.parseColor(promotionAddCartTip.getColor());
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 获取当前活动的提示文字大小（Server返回的是px）
     *
     * @return
     */
    public float getActiveTipTextSize() {
        // Keeps 12 when the tip, its font size or the number parse fails. Otherwise it returns
        // whatever Util.px2spFormServer makes of the parsed pixel size.
        float ret = 12;
        try {
            ret = Util.px2spFormServer(Float.parseFloat(promotionAddCartTip.getFont_size()));
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 获取当前活动提示的图片
     *
     * @return url
     */
    public String getActiveTipImgUrl() {
        // Unlike the colour and size getters, these two check promotionAddCartTip for null
        // explicitly and return null rather than a default.
        return promotionAddCartTip != null ? promotionAddCartTip.getImgUrl() : null;
    }

    /**
     * 获取当前活动提示的文字
     *
     * @return String
     */
    public String getActiveTipText() {
        return promotionAddCartTip != null ? promotionAddCartTip.getTips() : null;
    }

    /**
     * 获取当前活动dymicmarketprice 背景颜色，
     */
    public int getGoodsPromotionPriceBackground() {
        // Falls back to the ARGB colour 0xffee006a when promotionPriceBackground is null or not a
        // colour string that Color.parseColor accepts.
        int ret = 0xffee006a;
        try {
            ret = Color.parseColor(promotionPriceBackground);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 获取商品拼团活动Id
     */
    public String getPintuanActivityID() {
        return pintuan != null ? pintuan.getActivityId() : null;
    }

    /**
     * Returns the same field as getRc_code_url; both getters read rc_code_url.
     */
    public String getQrCodeUrl() {
        return rc_code_url;
    }

    public String getRc_code_url() {
        return rc_code_url;
    }

    public void setRc_code_url(String rc_code_url) {
        this.rc_code_url = rc_code_url;
    }

    /**
     * Takes the segment before the first "_" in wp_goods_id. A null id or non-numeric segment
     * prints a stack trace and returns 0.
     */
    public long getAidLongByWpGoodsId() {
        long result = 0;
        try {
            result = Long.parseLong(wp_goods_id.split("_")[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads the second "_" segment without requiring exactly two parts. "1_2_3" gives 2 here while
     * getWpGoodsId returns null, and "7" throws an out-of-bounds exception that is caught, giving
     * 0.
     */
    public long getGoodsIdLongByWpGoodsId() {
        long result = 0;
        try {
            result = Long.parseLong(wp_goods_id.split("_")[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Any non-empty aid counts here, including "0". isAidEmpty, by contrast, treats "0" as empty.
     */
    public boolean isWpGoods() {
        return !Util.isEmpty(aid);
    }

    /**
     * Builds a new list of the attributes whose getStateBoolean() is true, keeping list order.
     * getDeliverTimeDel applies the same filter to deliverTime.
     */
    public List<ShopAttr> getAttrDel() {
        List<ShopAttr> attrsDel = new ArrayList<>();
        if (attr == null || attr.size() <= 0) {
            return attrsDel;
        }
        for (ShopAttr shopAttr : attr) {
            if (shopAttr.getStateBoolean()) {
                attrsDel.add(shopAttr);
            }
        }
        return attrsDel;
    }

    /**
     * Returns user_sell_num, or "0" when it is empty.
     */
    public String getAutoSellerCount(){
        return Util.isEmpty(user_sell_num)?"0":user_sell_num;
    }

    /**
     * Uses Integer.parseInt, so a decimal amount such as "12.5" fails and gives 0, the same as a
     * missing value.
     */
    public int getPostageAmountInt() {
        int result = 0;
        try {
            result = Integer.parseInt(postage_amount);
        } catch (Exception e) {
        }
        return result;
    }

    public List<ShopAttr> getDeliverTimeDel() {
        List<ShopAttr> attrsDel = new ArrayList<>();
        if (deliverTime == null || deliverTime.size() <= 0) {
            return attrsDel;
        }
        for (ShopAttr shopAttr : deliverTime) {
            if (shopAttr.getStateBoolean()) {
                attrsDel.add(shopAttr);
            }
        }
        return attrsDel;
    }

    /**
     * Collects URLs only from tags whose getState() is true and whose URL is non-empty. A null or
     * empty detailTags list gives an empty list.
     */
    public List<String> getDetailTagsUrls(){
        List<String> urls = new ArrayList<>();
        if (detailTags == null || detailTags.size() <= 0) {
            return urls;
        }
        for (DetailTags detailTag : detailTags) {
            if (detailTag.getState() && !Util.isEmpty(detailTag.getUrl())) {
                urls.add(detailTag.getUrl());
            }
        }
        return urls;
    }

    //	============ 成员变量区
    private transient List<Category> categorieList;
    private List<String> images;
    private List<String> desc_images;
    private List<Category> category_list;

    /**
     * getGoodsSalePrice, getMinGoodsSkuSalePriceFloat, getSkuDel and getCartSelectedSku all walk
     * this list. A null list is handled in each of them, but a null element inside it is not.
     */
    private List<ProductSku> sku;
    private List<DetailTags> detailTags;//商品详情标签

    /**
     * Read by both getTagImgUrlList and getActivePriceTipImgUrl. They use different URL fields of
     * each entry.
     */
    private List<GoodsTagImage> tagImageList;
    private List<String> category_ids;
    private List<ShareImagesJsonObject> shareImagesJson;

    private String commission;//佣金
    private String market_price;
    private String free_postage;//是否包邮
    private String addresses;//供货范围
    private String buy_limit;//购买限制
    private String highMarketPrice;
    private String categoryName;
    private String categoryId;
    private String category_id;
    private String promotionPriceBackground;

    private String user_collection_num;
    private String user_sell_num;
    private String sales_num;
    private String index_image;
    private String type;
    /**
     * Kept as text. isSoldOut, isStockZero and getStockInt each read it differently when it is
     * null or non-numeric.
     */
    private String stock;//商品库存
    private String storage_status;
    private String approve_status;
    private String approve_shop_status;
    private String update_time;
    private String sale_price;
    private String create_time;
    private String select_sku_filed;
    private String status;
    /**
     * isShelvesStatus compares this with "1", while getShelvesBoolean expects "true". The two can
     * disagree on the same value.
     */
    private String shelves;//商品上下架状态
    /**
     * isAidEmpty parses this as a float, isWpGoods only checks it is non-empty, and isMineGoods
     * compares it as text with the current shop's id.
     */
    private String aid;//委托上架服务商shopid
    private String wid;
    private String url;
    private String is_top;
    private String is_recommend;
    private String collect;
    private String sales;
    private String pic_url;
    private String postage_id;
    private String order_field;
    private String order_type;
    private String saveStatus;
    /**
     * Decides which branch getGoodsSalePrice, isMineGoods and isCanDistributor take.
     */
    private String product_type;
    private String field_list;
    private String is_hot;
    private String date_condition;
    private String gt_or_lt;

    private String count;
    private String is_exist;
    private String buy_url;//购买链接
    private String is_wp_popularize;//是否推广,厂商宝是否开启推广
    private String is_login;// 用户是否登录
    private Boolean wp_is_del;// 是否删除wp
    private String wp_goods_source;//商品来源
    private String master_shelves;//商品上下架状态
    /**
     * isDel treats only "2" as deleted. The other codes listed here do not affect it.
     */
    private String is_del;//商品下架  0为未下载  1为手动下架 2是已经删除的商品 3是暂时下架

    private String selected_sku_id;

    /**
     * 搬家
     */
    private String num_iid;

    private String shop_shelves;//平台上下架状态

    /**
     * 移仓库中使用
     */
    private String name;
    private String postage_amount;
    private String sku_id;

    /**
     * Split on "_": the first segment feeds getAidLongByWpGoodsId, and the second feeds
     * getWpGoodsId and getGoodsIdLongByWpGoodsId.
     */
    private String wp_goods_id;
    private String wp_sku_id;
    private String other_shop_id;
    /**
     * isMasterShopIdEmpty parses this as a long. isMineGoods compares it as text with the current
     * shop's id.
     */
    private String master_shop_id;
    private String master_goods_id;

    private String label;

    // 商家用的字段
    private String vd_ad_id;
    private String vd_ad_type;
    private List<String> category;
    private String is_category;
    /**
     * Several checks require this to be exactly "1": isGlobalBuysGoodsType, both getIsSource*
     * methods and getPackageSizeInt.
     */
    private String source;
    /**
     * Parsed by getWpCommissionRatio, which feeds the non-zero test in isCanDistributor for
     * product_type "1".
     */
    private String wp_commission_ratio;
    private String weike_commission;
    private boolean isSelf;
    private String outer_id;//商品第三方id
    private String app_edit_forbidden;

    //================流量对接读取字段==================
    private List<OriginCity> originCity;//原产地列表
    private List<OriginCity> shipmentsCity;//发货城市列表

    private List<String> goods_ids;
    private List<String> goods_id_insert;
    private List<String> goods_id_delete;
    private String agent_status;

    private String context;
    private String context_url;
    private String html_desc;
    private String sku_html_code;
    private String scenarios;//使用场景
    private String sku_url;
    private String guanshui_url;

    private String verifyTime;

    private String overseasTagName;
    private String overseasTagUrl;

    private String sellerCount = null;
    private SelfTag selfTag = null;

    private String classify_id;//商品类型id uuid string

    // ====================促销对接
    private String promotionDetailId;// 商品活动标示
    private String promotionStartTime;//商品活动开始时间
    private String promotionEndTime;
    private Boolean promotionDoubleElevenStatus;
    /**
     * The source for the colour, size, image and text of the active tip. The colour and size
     * getters rely on catching the exception when this is null.
     */
    private PromotionAddCartTip promotionAddCartTip;
    private DoubleEleven doubleEleven;
    private Pintuan pintuan;
    private String shareName;
    private String recomListId;
    private List<SkuName> sku_name_list;
    private String is_special;
    private String total_count;
    private String top_count;
    private String recommend_count;
    private String is_return_top_recommend_icon;
    private String rc_code_url;

    // 跨境商品
    private String tariffRate;
    private Boolean includeTariff;
    private Boolean isMultiplePack;
    /**
     * Only read by getPackageSizeInt, and only when source is "1".
     */
    private String packageSize;

    // 仅在内存中使用的请求状态
    private transient boolean isRequesting = false;
    /**
     * These flags are transient like isRequesting. They are not written by serialization and read
     * false on a deserialized copy, so they only reflect requests made in the current process.
     */
    private transient boolean isWareHoseRequesting = false;
    private transient boolean isShelvesRequesting = false;

}
