/*
 * Holds a product listing tied to a group promotion, with most values kept as text. The promotion
 * values are plan and activity ids, minimum group size, start and end times and commission. The
 * listing also carries its SKU list and platform promotion info. Plain getters and setters move
 * values in and out. A few derived readers turn the text into numbers, and each falls back to a
 * fixed default instead of throwing when the text is missing or not numeric. The two SKU-based
 * readers share one rule: any ProductSku whose isDel() is true is skipped, so the filtered list
 * and the minimum price reflect only live SKUs.
 */
package com.wellatra.indiana.entities;

import java.util.ArrayList;
import java.util.List;
import com.hs.yjseller.entities.PlatformPromotionInfo;
import com.hs.yjseller.entities.SkuName;

/**
 * Fields are set without any checks. Numeric meaning is recovered only by the Int, Long and Float
 * readers at the end of the class, and each has its own default.
 */
public class Pintuan extends BaseEntities {
    private String status;//0删除 1有效 2已结束(售罄)
    private String title;//商品标题
    private String shelves;//0:该商品被下架，1：该商品在售
    /**
     * May be null or empty. getSkuDel and getMinGoodsSkuSalePriceFloat handle both cases and skip
     * entries whose isDel() is true.
     */
    private List<ProductSku> sku;//参考提供sku对象结构

    private String sale_price; //商品的价格
    private String index_image;  //图片的列表索引

    /*商品库存;更新库存，传-1或-2;库存不足会提供具体数值
	到了获取列表的时候，没库存就不返回这个字段*/
    private String stock;
    private List<SkuName> sku_name_list;
    private String product_type; //  商品类型(现在APP仓库就传0,0常规1食品)
    private String is_hot;//热门商品,是否热门商品提供字段。0：否，1：是

    private String is_new; //是否新品,是否新品提供字段,0：否，1：
    private String is_top; //是否置顶,提供商品列表时的暂停排序字段,3:代表日新品 4：代表周新品
    private String modify_num; //该商品被修改库存次数
    private String goods_info;//商品详情,获取单商品的时候前端展示，获取多商品时不需要

    private String wp_commission_ratio;//平台佣金
    private String put_shelves_date;//	商品上新时间，返回对应时间戳
    private String plan_id;//	微铺专属★★★
    private String highSellPrice;//最高销售价
    /**
     * Source of the purchase limit read by getBuy_limitInt, and may be null.
     */
    private PlatformPromotionInfo platformPromotionInfo;//平台营销活动信息
    private String goodsType;//商品维度(SKU/最小单位/内部订单号)
    private String planId;//	拼团计划ID
    private String activityId;//	拼团活动ID

    private String groupLeastMember;//拼团最少人数,3
    /**
     * Stored as text. getPromotionStartTimeLong and getPromotionEndTimeLong parse these and return
     * 0 when empty or not numeric, so callers cannot tell an unreadable value from a literal "0".
     */
    private String promotionStartTime;//	活动开始时间
    private String promotionEndTime;//	活动结束时间
    private String pintuanCommission;//拼团佣金

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getIndex_image() {
        return index_image;
    }

    public void setIndex_image(String index_image) {
        this.index_image = index_image;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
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

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getIs_new() {
        return is_new;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getModify_num() {
        return modify_num;
    }

    public void setModify_num(String modify_num) {
        this.modify_num = modify_num;
    }

    public String getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(String goods_info) {
        this.goods_info = goods_info;
    }

    public String getWp_commission_ratio() {
        return wp_commission_ratio;
    }

    public void setWp_commission_ratio(String wp_commission_ratio) {
        this.wp_commission_ratio = wp_commission_ratio;
    }

    public String getPut_shelves_date() {
        return put_shelves_date;
    }

    public void setPut_shelves_date(String put_shelves_date) {
        this.put_shelves_date = put_shelves_date;
    }

    public String getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(String plan_id) {
        this.plan_id = plan_id;
    }

    public String getHighSellPrice() {
        return highSellPrice;
    }

    public void setHighSellPrice(String highSellPrice) {
        this.highSellPrice = highSellPrice;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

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

    public String getGroupLeastMember() {
        return groupLeastMember;
    }

    public void setGroupLeastMember(String groupLeastMember) {
        this.groupLeastMember = groupLeastMember;
    }

    public String getPromotionStartTime() {
        return promotionStartTime;
    }

    public void setPromotionStartTime(String promotionStartTime) {
        this.promotionStartTime = promotionStartTime;
    }

    public String getPromotionEndTime() {
        return promotionEndTime;
    }

    public void setPromotionEndTime(String promotionEndTime) {
        this.promotionEndTime = promotionEndTime;
    }

    public PlatformPromotionInfo getPlatformPromotionInfo() {
        return platformPromotionInfo;
    }

    public void setPlatformPromotionInfo(PlatformPromotionInfo platformPromotionInfo) {
        this.platformPromotionInfo = platformPromotionInfo;
    }

    public List<ProductSku> getSku() {
        return sku;
    }

    public void setSku(List<ProductSku> sku) {
        this.sku = sku;
    }

    public List<SkuName> getSku_name_list() {
        return sku_name_list;
    }

    public void setSku_name_list(List<SkuName> sku_name_list) {
        this.sku_name_list = sku_name_list;
    }

    public String getPintuanCommission() {
        return pintuanCommission;
    }

    public void setPintuanCommission(String pintuanCommission) {
        this.pintuanCommission = pintuanCommission;
    }

    //sku规格数据
    public List<ProductSku> getSkuDel() {
        // Builds a new list instead of filtering sku in place, so the stored list is left
        // untouched. A null or empty sku gives an empty list, never null. Example: three SKUs
        // where the middle one has is_del "2" gives a two-element list.
        List<ProductSku> productSkuList = new ArrayList<>();
        if (sku != null && sku.size() > 0) {
            for (ProductSku productSku : sku) {
                if (!productSku.isDel()) {
                    productSkuList.add(productSku);
                }
            }
        }
        return productSkuList;
    }

    public int getStockInt() {
        int stockInt = 0;
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, and the catch leaves the 0 default in both cases.
            stockInt = Integer.parseInt(stock);
        } catch (Exception e) {
        }
        return stockInt;
    }

    public long getPromotionEndTimeLong() {
        long promotionEndTimeLong = 0;
        try {
            // Same pattern as the start-time reader: any parse failure keeps 0.
            promotionEndTimeLong = Long.parseLong(promotionEndTime);
        } catch (Exception e) {
        }
        return promotionEndTimeLong;
    }

    public long getPromotionStartTimeLong() {
        long promotionStartTimeLong = 0;
        try {
            promotionStartTimeLong = Long.parseLong(promotionStartTime);
        } catch (Exception e) {
        }
        return promotionStartTimeLong;
    }

    public int getBuy_limitInt() {
        // Defaults to 1 rather than 0, so a missing or unreadable limit yields 1. The catch also
        // absorbs the NullPointerException raised when platformPromotionInfo is null. Example: no
        // promotion info gives 1, and a limit of "5" gives 5.
        int buy_limitInt = 1;
        try {
            buy_limitInt = Integer.parseInt(platformPromotionInfo.getBuyMaxNum());
        } catch (Exception e) {
        }
        return buy_limitInt;
    }

    /**
     * 计算拼团最小sku价格，返回值为价格分，不是价格元
     *
     * @return
     */
    public float getMinGoodsSkuSalePriceFloat() {
        // 0 doubles as the "no price yet" marker: the first live SKU sets the value and later ones
        // lower it through Math.min. Example: live prices 1200 and 990 plus a deleted 500 gives
        // 990, in the same units as sale_price. A null or empty list, or one where every SKU is
        // deleted, returns 0.
        float goodsSaleMinPrice = 0;
        if (sku == null || sku.size() == 0) {
            return goodsSaleMinPrice;
        }

        for (ProductSku productSku : sku) {
            if (productSku.isDel()) {
                continue;
            }
            if (goodsSaleMinPrice == 0) {
                goodsSaleMinPrice = productSku.getSalePriceFloat();
            } else {
                goodsSaleMinPrice = Math.min(goodsSaleMinPrice, productSku.getSalePriceFloat());
            }
        }
        return goodsSaleMinPrice;
    }

}
