/*
 * Write-only parameter set of 26 fields for a product query. Every field has a setter and none has
 * a getter, so values leave the object only through code outside this class that reads its fields.
 * Setters store values unchecked.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.view.MultiExpandView.FilterArea;
import java.util.List;

public class MarketProductParam extends BaseEntities {

    /**
     * md_shop_id, other_shop_id and master_shop_id are separate fields; each setter touches only
     * its own.
     */
    private String md_shop_id;
    private String category_limit;
    private String category_index;
    private String select_sku_filed;
    private String shelves;
    private String other_shop_id;
    private String is_not_in_current_categorys;
    private String is_return_top_recommend_icon;
    private String categorys;
    private String master_shop_id;
    /**
     * The list fields goods_ids and category_ids and the single strings category_id and categorys
     * are independent; setting one never clears or syncs another.
     */
    private List<String> goods_ids;
    private List<String> category_ids;
    private String scenarios;
    /**
     * Coordinates and cityName are plain strings; nothing here parses, range-checks or pairs them.
     */
    private String latitude;
    private String longitude;
    private String cityName;
    private String category_id;
    private String classify_id;
    private String label;
    private String order_type;
    private String aid;
    /**
     * Every other field is an object and stays null when unset. source alone defaults to 0, so an
     * unset source cannot be told apart from an explicit 0.
     */
    private int source;
    /**
     * Both price bounds are strings, so nothing here parses them or checks that one lies below the
     * other.
     */
    private String lowSellPricegt;
    private String lowSellPricelt;
    private String extraService;
    private List<FilterArea> areaList;

    public void setMd_shop_id(String md_shop_id) {
        this.md_shop_id = md_shop_id;
    }

    public void setCategory_limit(String category_limit) {
        this.category_limit = category_limit;
    }

    public void setCategory_index(String category_index) {
        this.category_index = category_index;
    }

    public void setSelect_sku_filed(String select_sku_filed) {
        this.select_sku_filed = select_sku_filed;
    }

    public void setShelves(String shelves) {
        this.shelves = shelves;
    }

    public void setOther_shop_id(String other_shop_id) {
        this.other_shop_id = other_shop_id;
    }

    public void setIs_not_in_current_categorys(String is_not_in_current_categorys) {
        this.is_not_in_current_categorys = is_not_in_current_categorys;
    }

    public void setIs_return_top_recommend_icon(String is_return_top_recommend_icon) {
        this.is_return_top_recommend_icon = is_return_top_recommend_icon;
    }

    public void setCategorys(String categorys) {
        this.categorys = categorys;
    }

    public void setMaster_shop_id(String master_shop_id) {
        this.master_shop_id = master_shop_id;
    }

    /**
     * Stores the caller's list reference, not a copy, so later edits to that list show through
     * this object; the same holds for setCategory_ids and setAreaList.
     */
    public void setGoods_ids(List<String> goods_ids) {
        this.goods_ids = goods_ids;
    }

    public void setCategory_ids(List<String> category_ids) {
        this.category_ids = category_ids;
    }

    public void setScenarios(String scenarios) {
        this.scenarios = scenarios;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setClassify_id(String classify_id) {
        this.classify_id = classify_id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setLowSellPricegt(String lowSellPricegt) {
        this.lowSellPricegt = lowSellPricegt;
    }

    public void setLowSellPricelt(String lowSellPricelt) {
        this.lowSellPricelt = lowSellPricelt;
    }

    public void setExtraService(String extraService) {
        this.extraService = extraService;
    }

    public void setAreaList(List<FilterArea> areaList) {
        this.areaList = areaList;
    }
}
