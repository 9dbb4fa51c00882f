/*
 * Represents one SKU of a product, with its name, stock and price kept as text, and exposes
 * readers that parse or format those values. Deletion can be flagged by two fields, and isDel()
 * merges them into the single answer that Pintuan uses to skip SKUs. The goods_sku_info field
 * holds JSON that the two getWpGoodsSku...Info methods decode with Gson on every call, pairing
 * label and value lists by index to build display text. Stock is read three ways with different
 * defaults: getSku_numInt falls back to 1, isSku_numZero treats unreadable stock as zero, and
 * getAutoSkuNum falls back to "0" and caps at "999+".
 */
package com.wellatra.indiana.entities;

import com.google.gson.Gson;
import com.hs.yjseller.entities.Model.Goods.SkuLabelInfo;
import com.hs.yjseller.entities.Model.Goods.SkuValueInfo;
import com.wellatra.indiana.entities.Model.Goods.WpGoodsSkuInfo;
import com.wellatra.indiana.utils.Util;

public class ProductSku extends BaseEntities {
    private String id;
    private String sku_name;//规格名称
    private String sku_num;//规格库存
    private String sale_price;//规格售价（分）
    private String goods_id;
    private String market_price;//私人定制产品市场价（分）
    private String wk_itemid;//私人定制产品编码

    //微铺字段
    private String sku_key_list;//	规格id（一维数组：{1,2}），对应goods_info中的sku数组的顺序，数字值，长度大于3，
    // 对应的值是在goods_sku_info中SKULabel中code对应的值。传id的情况下提交订单不用传
    private String wp_sku_id;//微铺自动生成
    /**
     * One of the two deletion flags. isDel() treats only Boolean.TRUE here as deleted, so null and
     * false both defer to is_del.
     */
    private Boolean wp_is_del;//是否删除，false=未删除，true =删除

    /**
     * JSON text decoded into WpGoodsSkuInfo by getWpGoodsSkuInfo and getWpGoodsSkuValueInfo.
     * Nothing is cached, so each call parses it again.
     */
    private String goods_sku_info = null;//规格信息字串
    private String commission;//商品拼团佣金

    private String is_del;// 	是否删除，1=未删除，2 =删除,微铺返回,0常规提交

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ProductSku() {
    }

    public String getSku_name() {
        return sku_name;
    }

    public void setSku_name(String sku_name) {
        this.sku_name = sku_name;
    }

    public String getSku_num() {
        return sku_num;
    }

    public void setSku_num(String sku_num) {
        this.sku_num = sku_num;
    }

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
     * Leaves id and every other field null. The four-argument form below also sets id.
     */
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

    public int getSku_numInt() {
        // Defaults to 1 when sku_num is null or not numeric. isSku_numZero counts that same input
        // as zero stock.
        int sku_numInt = 1;
        try {
            sku_numInt = Integer.parseInt(sku_num);
        } catch (Exception e) {
        }
        return sku_numInt;
    }

    public float getSalePriceFloat() {
        // Returns 0 for a missing or non-numeric price, and Pintuan.getMinGoodsSkuSalePriceFloat
        // compares these values directly.
        float price = 0;
        try {
            price = Float.parseFloat(sale_price);
        } catch (Exception e) {
        }
        return price;
    }

    public boolean isDel() {
        boolean isDel = false;
        // wp_is_del wins only when it is true; otherwise is_del "2" decides. Example: wp_is_del
        // false with is_del "2" counts as deleted, while wp_is_del null with is_del "1" or empty
        // does not.
        if (wp_is_del != null || !Util.isEmpty(is_del)) {
            if (wp_is_del != null && wp_is_del) {
                isDel = true;
            } else if ("2".equals(is_del)) {
                isDel = true;
            }
        }
        return isDel;
    }

    /**
     * 解析goods_sku_info，拼接为"规格名: 规格值;"形式
     *
     * @return
     */
    public String getWpGoodsSkuInfo() {
        String goodsSkuInfo = "";
        // Both decoded lists must be non-empty and of equal length, because label i is paired with
        // value i; any mismatch returns an empty string. Example: labels Color, Size with values
        // Black, XL gives "Color: Black;Size: XL;".
        if (!Util.isEmpty(goods_sku_info)) {
            WpGoodsSkuInfo wpGoodsSkuInfo = new Gson().fromJson(goods_sku_info, WpGoodsSkuInfo.class);
            if (wpGoodsSkuInfo != null &&
                    wpGoodsSkuInfo.getSKU() != null && wpGoodsSkuInfo.getSKU().size() > 0 &&
                    wpGoodsSkuInfo.getSKUVal() != null && wpGoodsSkuInfo.getSKUVal().size() > 0 &&
                    wpGoodsSkuInfo.getSKU().size() == wpGoodsSkuInfo.getSKUVal().size()) {
                for (int i = 0; i < wpGoodsSkuInfo.getSKU().size(); i++) {
                    SkuLabelInfo skuLabelInfo = wpGoodsSkuInfo.getSKU().get(i);
                    SkuValueInfo skuValueInfo = wpGoodsSkuInfo.getSKUVal().get(i);
                    goodsSkuInfo += skuLabelInfo.getName() + ": " + skuValueInfo.getVal() + ";";
                }
            }
        }
        return goodsSkuInfo;
    }

    public boolean isSku_numZero() {
        long sku_numLong = 0;
        try {
            // Unreadable stock stays 0, so null or non-numeric text counts as zero, and any
            // negative stock also returns true.
            sku_numLong = Long.parseLong(sku_num);
        } catch (Exception e) {
        }
        return sku_numLong <= 0;
    }

    /**
     * 获取这个商品所有规格的规格值，比如颜色黑色，尺寸xxl等等，为APP构建规格用的
     *
     * @return
     */
    public String getWpGoodsSkuValueInfo() {
        String goodsSkuValueInfo = "";
        if (!Util.isEmpty(goods_sku_info)) {
            WpGoodsSkuInfo wpGoodsSkuInfo = new Gson().fromJson(goods_sku_info, WpGoodsSkuInfo.class);
            // Applies the same checks as getWpGoodsSkuInfo but keeps only the values, each
            // followed by a space. The result therefore ends with a trailing space, e.g. "Black XL
            // ".
            if (wpGoodsSkuInfo != null &&
                    wpGoodsSkuInfo.getSKU() != null && wpGoodsSkuInfo.getSKU().size() > 0 &&
                    wpGoodsSkuInfo.getSKUVal() != null && wpGoodsSkuInfo.getSKUVal().size() > 0 &&
                    wpGoodsSkuInfo.getSKU().size() == wpGoodsSkuInfo.getSKUVal().size()) {
                for (int i = 0; i < wpGoodsSkuInfo.getSKUVal().size(); i++) {
                    SkuValueInfo skuValueInfo = wpGoodsSkuInfo.getSKUVal().get(i);
                    goodsSkuValueInfo += skuValueInfo.getVal() + " ";
                }
            }
        }
        return goodsSkuValueInfo;
    }

    public String getWpGoodsSkuNameInfo(String unifiedSpecificationBusinessType) {
        String skuNameInfo = "";
        // A missing sku_name, or one equal to the passed-in type value, is replaced by the fixed
        // default label.
        if (!Util.isEmpty(sku_name) && !sku_name.equals(unifiedSpecificationBusinessType)) {
            skuNameInfo = sku_name;
        } else {
            skuNameInfo = "统一规格";
        }
        return skuNameInfo;
    }

    public String getAutoSkuNum() {
        int skuNum = 0;
        try {
            skuNum = Integer.parseInt(sku_num);
        } catch (Exception ex) {

        }
        // Caps the shown count: 1000 gives "999+", 999 gives "999", and unreadable text gives "0".
        return skuNum > 999 ? "999+" : skuNum + "";
    }
}
