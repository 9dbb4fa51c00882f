/*
 * Models one goods line whose ids, title, image, SKU, price, stock, limit, tax and tag data are
 * nearly all held as strings. Boolean getters decide flags by exact text match, and the numeric
 * getters all go through two private helpers, parseInt and parseFloat. Tax data comes as has_*
 * flag strings, amount strings and two int real_* fields. getTagImgUrlList walks tagImageList to
 * collect usable icon URLs.
 */
package com.hs.yjseller.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * One goods line of a shop order on the confirm page. Amounts and counts arrive as strings; the
 * *Int and *Float getters parse them and give 0 for a missing or bad value.
 */
public class CartShopGoods extends BaseEntities {
    private String goods_id;
    private String goods_title;
    private String goods_index_image;
    private String sku_id;
    private String sku_name;
    private String sku_quantity;
    private String unit_price;
    private String commission;
    private String stock;
    private String buy_max_number;
    private String cart_item_id;
    private String is_in_delivery_range;//是否在配送范围内 1:是 0:否
    private String activityId;
    private String goodsType;//商品类型 1-保税商品，2-直邮商品，3-代发商品
    private String topic;
    private String sellType;//销售方的销售类型，1-自营，2-代销，3-分销
    private String goods_biz_type;
    private String goods_biz_item_id;
    private String goods_biz_activity_id;
    private String trial_group_icon;
    private String source;//是否是海外购 1:是 0:否
    private String overseasTagName;
    private String overseasTagUrl;
    /**
     * May be null as set; getTagImageList returns it as is, while getTagImgUrlList copes with
     * null.
     */
    private List<GoodsTagImage> tagImageList;
    private String has_tax;//是否含税 "true"/"false"
    private String has_parcel_tax;//是否有行邮税 1:是 0:否
    private String tax_balance;//行邮税
    /**
     * Read and written through getDisplayTaxBalance and setDisplayTaxBalance, whose names differ
     * from the field.
     */
    private String display_tax_balance;
    private int real_tax;//行邮税是否实际收取 1:是 0:否（免征）
    private String has_consolidated_tax;//是否有综合税 1:是 0:否
    private String consolidated_tax_balance;//综合税
    /**
     * Like real_tax, an int that reads 0 until set.
     */
    private int real_consolidated_tax;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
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

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getSku_name() {
        return sku_name;
    }

    public void setSku_name(String sku_name) {
        this.sku_name = sku_name;
    }

    public String getSku_quantity() {
        return sku_quantity;
    }

    public void setSku_quantity(String sku_quantity) {
        this.sku_quantity = sku_quantity;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getBuy_max_number() {
        return buy_max_number;
    }

    public void setBuy_max_number(String buy_max_number) {
        this.buy_max_number = buy_max_number;
    }

    public String getCart_item_id() {
        return cart_item_id;
    }

    public void setCart_item_id(String cart_item_id) {
        this.cart_item_id = cart_item_id;
    }

    public String getIs_in_delivery_range() {
        return is_in_delivery_range;
    }

    public void setIs_in_delivery_range(String is_in_delivery_range) {
        this.is_in_delivery_range = is_in_delivery_range;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getSellType() {
        return sellType;
    }

    public void setSellType(String sellType) {
        this.sellType = sellType;
    }

    public String getGoods_biz_type() {
        return goods_biz_type;
    }

    public void setGoods_biz_type(String goods_biz_type) {
        this.goods_biz_type = goods_biz_type;
    }

    public String getGoods_biz_item_id() {
        return goods_biz_item_id;
    }

    public void setGoods_biz_item_id(String goods_biz_item_id) {
        this.goods_biz_item_id = goods_biz_item_id;
    }

    public String getGoods_biz_activity_id() {
        return goods_biz_activity_id;
    }

    public void setGoods_biz_activity_id(String goods_biz_activity_id) {
        this.goods_biz_activity_id = goods_biz_activity_id;
    }

    public String getTrial_group_icon() {
        return trial_group_icon;
    }

    public void setTrial_group_icon(String trial_group_icon) {
        this.trial_group_icon = trial_group_icon;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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

    public List<GoodsTagImage> getTagImageList() {
        return tagImageList;
    }

    public void setTagImageList(List<GoodsTagImage> tagImageList) {
        this.tagImageList = tagImageList;
    }

    public String getHas_tax() {
        return has_tax;
    }

    public void setHas_tax(String has_tax) {
        this.has_tax = has_tax;
    }

    public String getTax_balance() {
        return tax_balance;
    }

    public void setTax_balance(String tax_balance) {
        this.tax_balance = tax_balance;
    }

    public String getDisplayTaxBalance() {
        return display_tax_balance;
    }

    public void setDisplayTaxBalance(String display_tax_balance) {
        this.display_tax_balance = display_tax_balance;
    }

    public int getRealTax() {
        return real_tax;
    }

    public void setRealTax(int real_tax) {
        this.real_tax = real_tax;
    }

    public String getConsolidated_tax_balance() {
        return consolidated_tax_balance;
    }

    public void setConsolidated_tax_balance(String consolidated_tax_balance) {
        this.consolidated_tax_balance = consolidated_tax_balance;
    }

    public int getRealConsolidatedTax() {
        return real_consolidated_tax;
    }

    public void setRealConsolidatedTax(int real_consolidated_tax) {
        this.real_consolidated_tax = real_consolidated_tax;
    }

    /**
     * Only "0" counts as out of range; a missing value leaves the goods deliverable.
     */
    public boolean isInDeliveryRange() {
        // For example "1", "" and "yes" all give true, and null gives true as well.
        return !"0".equals(is_in_delivery_range);
    }

    /**
     * 海外购商品: source "1".
     */
    public boolean isGlobalBuysGoodsType() {
        return "1".equals(source);
    }

    public boolean isSeaGoods() {
        // Delegates to isGlobalBuysGoodsType, so the two always agree and the rule lives in one
        // place.
        return isGlobalBuysGoodsType();
    }

    public boolean isHasTax() {
        // equalsIgnoreCase lets "TRUE" and "True" count, while "1" gives false, unlike the 1/0
        // flags read by the next two methods.
        return "true".equalsIgnoreCase(has_tax);
    }

    public boolean isHasParcelTax() {
        // Only the exact text "1" counts; "true" gives false here.
        return "1".equals(has_parcel_tax);
    }

    public boolean isHasConsolidatedTax() {
        return "1".equals(has_consolidated_tax);
    }

    public int getSkuQuantityInt() {
        // For example "3" gives 3, while "3.0", " 3" and null give 0 because Integer.parseInt
        // rejects them.
        return parseInt(sku_quantity);
    }

    public int getStockInt() {
        // A stock past int range, such as "3000000000", makes Integer.parseInt throw, so it reads
        // as 0 too.
        return parseInt(stock);
    }

    /**
     * 0 or less means no purchase limit.
     */
    public int getBuyMaxNumberInt() {
        // A missing or malformed buy_max_number also parses to 0, so it reads the same as an
        // explicit "0".
        return parseInt(buy_max_number);
    }

    public float getUnitPriceFloat() {
        // Float.parseFloat trims surrounding whitespace, so " 9.90" gives 9.9f here while the int
        // getters reject padded text; the result is the nearest float, not an exact decimal.
        return parseFloat(unit_price);
    }

    public float getCommissionFloat() {
        return parseFloat(commission);
    }

    public float getTaxBalanceFloat() {
        // Reads tax_balance, not display_tax_balance; the display string has no numeric getter.
        return parseFloat(tax_balance);
    }

    public float getConsolidatedTaxBalanceFloat() {
        // Parses consolidated_tax_balance whether or not has_consolidated_tax is "1"; callers pair
        // the two themselves.
        return parseFloat(consolidated_tax_balance);
    }

    /**
     * Never returns null. Tags without an icon URL are left out.
     */
    public List<String> getTagImgUrlList() {
        // A new list is built on each call, so changing it never touches tagImageList.
        List<String> tagImgUrlList = new ArrayList<>();
        if (tagImageList == null) {
            return tagImgUrlList;
        }
        for (GoodsTagImage goodsTagImage : tagImageList) {
            // Null entries, null URLs and "" are dropped, but a blank " " URL is kept; tags with
            // URLs "a", null and "" give ["a"].
            if (goodsTagImage != null && goodsTagImage.getIcon_url() != null && goodsTagImage.getIcon_url().length() > 0) {
                tagImgUrlList.add(goodsTagImage.getIcon_url());
            }
        }
        return tagImgUrlList;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null as well as for bad text, and result
     * starts at 0, so every failure returns 0.
     */
    private static int parseInt(String value) {
        int result = 0;
        try {
            result = Integer.parseInt(value);
        } catch (Exception e) {
            /* ignore */
        }
        return result;
    }

    /**
     * Float.parseFloat throws NullPointerException for null rather than NumberFormatException, so
     * catching Exception is what keeps a null from escaping; the text "NaN" parses to NaN, not 0.
     */
    private static float parseFloat(String value) {
        float result = 0;
        try {
            result = Float.parseFloat(value);
        } catch (Exception e) {
            /* ignore */
        }
        return result;
    }
}
