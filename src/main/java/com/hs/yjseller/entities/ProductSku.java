/*
 * Holds one SKU record of a product with every numeric field kept as a string, and turns those
 * strings into the values a view needs. The parse helpers fall back to fixed defaults when parsing
 * fails: 1 for the int stock, 0 for the price, 0 for the zero-stock test and 0 for the capped
 * stock label. Deletion is read from two separate flags, wp_is_del and is_del. goods_sku_info
 * holds JSON text that two methods parse with Gson into WpGoodsSkuInfo, whose label list and value
 * list are paired by index to build display strings.
 */
package com.hs.yjseller.entities;

import com.google.gson.Gson;
import com.hs.yjseller.entities.Model.Goods.SkuLabelInfo;
import com.hs.yjseller.entities.Model.Goods.SkuValueInfo;
import com.hs.yjseller.entities.Model.Goods.WpGoodsSkuInfo;
import com.hs.yjseller.utils.Util;

public class ProductSku extends BaseEntities {

    //    ID号,
    private String id;
    //    SKU标题,
    private String sku_name;
    //    库存数量,
    private String sku_num;
    //    售价,
    private String sale_price;

    private String goods_id;
    private String market_price;

    private String wk_itemid;

    private String sku_key_list;

    private String wp_sku_id;

    private Boolean wp_is_del;
    /**
     * JSON text that is parsed again on every call to getWpGoodsSkuInfo and
     * getWpGoodsSkuValueInfo; null or empty makes both of them return an empty string.
     */
    private String goods_sku_info = null;

    //1正常，2删除
    private String is_del;

    private String commission;


    public ProductSku() {
    }

    public ProductSku(String sku_name, String sku_num, String sale_price) {
        this.sku_name = sku_name;
        this.sku_num = sku_num;
        this.sale_price = sale_price;
    }

    public ProductSku(String id, String sku_name, String sku_num, String sale_price) {
        this.id = id;
        this.sku_name = sku_name;
        this.sku_num = sku_num;
        this.sale_price = sale_price;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSku_name() {
        return sku_name;
    }

    public void setSku_name(String sku_name) {
        this.sku_name = sku_name;
    }

    /**
     * 库存
     */
    public String getSku_num() {
        return sku_num;
    }

    public void setSku_num(String sku_num) {
        this.sku_num = sku_num;
    }

    /**
     * 价格
     */
    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getWk_itemid() {
        return wk_itemid;
    }

    public void setWk_itemid(String wk_itemid) {
        this.wk_itemid = wk_itemid;
    }

    public String getSku_key_list() {
        return sku_key_list;
    }

    public void setSku_key_list(String sku_key_list) {
        this.sku_key_list = sku_key_list;
    }

    public String getWp_sku_id() {
        return wp_sku_id;
    }

    public void setWp_sku_id(String wp_sku_id) {
        this.wp_sku_id = wp_sku_id;
    }

    public Boolean getWp_is_del() {
        return wp_is_del;
    }

    public void setWp_is_del(Boolean wp_is_del) {
        this.wp_is_del = wp_is_del;
    }

    public String getGoods_sku_info() {
        return goods_sku_info;
    }

    public void setGoods_sku_info(String goods_sku_info) {
        this.goods_sku_info = goods_sku_info;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    /**
     * Returns 1, not 0, when sku_num is null or not an integer, because Integer.parseInt throws
     * and the empty catch keeps the starting value. For example, "abc" gives 1 here, while
     * isSku_numZero reports zero stock for the same text.
     */
    public int getSku_numInt() {
        int num = 1;
        try {
            num = Integer.parseInt(sku_num);
        } catch (Exception ex) {

        }
        return num;
    }

    /**
     * Any parse failure, including a null sale_price, leaves the result at 0.
     */
    public float getSalePriceFloat() {
        float price = 0;
        try {
            price = Float.parseFloat(sale_price);
        } catch (Exception ex) {

        }
        return price;
    }

    /**
     * Reports deleted when wp_is_del is TRUE or when is_del equals "2", with wp_is_del checked
     * first. A FALSE wp_is_del does not override is_del "2". The outer test only skips the work
     * when both flags are absent; the inner tests decide the result on their own.
     */
    public boolean isDel() {
        boolean flag = false;

        if (wp_is_del != null || !Util.isEmpty(is_del)) {
            if (wp_is_del != null && wp_is_del.booleanValue() == true) {
                flag = true;
            } else if ("2".equals(is_del)) {
                flag = true;
            }
        }

        return flag;
    }

    /**
     * Builds "label: value;" for each index pair. For example, labels [颜色, 尺码] and values [红, L]
     * give "颜色: 红;尺码: L;". It returns "" when the JSON is empty, when either list is null or
     * empty, or when the two lists differ in length. Malformed JSON makes Gson throw, and nothing
     * here catches it.
     */
    public String getWpGoodsSkuInfo() {
        String goodsSkuInfo = "";
        if (!Util.isEmpty(goods_sku_info)) {
            Gson gson = new Gson();
            WpGoodsSkuInfo wpGoodsSkuInfo = gson.fromJson(goods_sku_info, WpGoodsSkuInfo.class);

            if (wpGoodsSkuInfo != null
                    && (wpGoodsSkuInfo.getSKU() != null && wpGoodsSkuInfo.getSKU().size() > 0)
                    && (wpGoodsSkuInfo.getSKUVal() != null && wpGoodsSkuInfo.getSKUVal().size() > 0)
                    && (wpGoodsSkuInfo.getSKU().size() == wpGoodsSkuInfo.getSKUVal().size())) {

                for (int i = 0; i < wpGoodsSkuInfo.getSKU().size(); i++) {
                    SkuLabelInfo skuLabelInfo = wpGoodsSkuInfo.getSKU().get(i);
                    SkuValueInfo skuValueInfo = wpGoodsSkuInfo.getSKUVal().get(i);

                    goodsSkuInfo += skuLabelInfo.getName() + ": " + skuValueInfo.getVal() + ";";
                }
            }
        }

        return goodsSkuInfo;
    }

    /**
     * Parses as a long, so counts beyond the int range still count as stock. A null or unparsable
     * sku_num leaves 0 and therefore reads as zero stock, and negative counts also return true.
     */
    public boolean isSku_numZero() {
        long num = 0;
        try {
            num = Long.parseLong(sku_num);
        } catch (Exception ex) {

        }
        return num <= 0;
    }

    /**
     * Joins only the values, each followed by a space, so [红, L] gives "红 L " with a trailing
     * space. The same guards as getWpGoodsSkuInfo apply, so the label list must be present and
     * match the value list in length even though labels are not used.
     */
    public String getWpGoodsSkuValueInfo() {
        String goodsSkuInfo = "";
        if (!Util.isEmpty(goods_sku_info)) {
            Gson gson = new Gson();
            WpGoodsSkuInfo wpGoodsSkuInfo = gson.fromJson(goods_sku_info, WpGoodsSkuInfo.class);

            if (wpGoodsSkuInfo != null
                    && (wpGoodsSkuInfo.getSKU() != null && wpGoodsSkuInfo.getSKU().size() > 0)
                    && (wpGoodsSkuInfo.getSKUVal() != null && wpGoodsSkuInfo.getSKUVal().size() > 0)
                    && (wpGoodsSkuInfo.getSKU().size() == wpGoodsSkuInfo.getSKUVal().size())) {
                for (int i = 0; i < wpGoodsSkuInfo.getSKUVal().size(); i++) {
                    SkuValueInfo skuValueInfo = wpGoodsSkuInfo.getSKUVal().get(i);
                    goodsSkuInfo += skuValueInfo.getVal() + " ";
                }
            }
        }

        return goodsSkuInfo;
    }

    /**
     * Returns sku_name unless it is empty or equals tempStr. In those cases it returns the fixed
     * label 统一规格. A null tempStr only skips the equality match.
     */
    public String getWpGoodsSkuNameInfo(String tempStr) {
        String goodsSkuInfo = sku_name;

        if (Util.isEmpty(goodsSkuInfo) || goodsSkuInfo.equals(tempStr)) {
            goodsSkuInfo = "统一规格";
        }

        return goodsSkuInfo;
    }

    /**
     * Caps the display text at "999+": "1500" gives "999+", "999" gives "999", and unparsable text
     * gives "0".
     */
    public String getAutoSkuNum() {
        int num = 0;
        try {
            num = Integer.parseInt(sku_num);
        } catch (Exception ex) {

        }

        return num > 999 ? "999+" : (num + "");
    }


}
