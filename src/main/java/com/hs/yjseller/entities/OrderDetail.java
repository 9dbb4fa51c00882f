/*
 * Holds one line of an order (goods, SKU, price, tax, coupon, refund and commission values),
 * mostly as server strings, plus nested refund, extra-info and tag-image objects. Numeric getters
 * parse the strings on each call and return zero when a value is null or unparsable. Some of them
 * print the stack trace and some discard the exception silently. The format getters hand the raw
 * strings to MathUtil.with2DECStr. The helpers read only this object's fields, so nothing needs to
 * be set in a particular order.
 */
package com.hs.yjseller.entities;

import com.hs.yjseller.utils.MathUtil;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class OrderDetail extends BaseEntities{


	private String id;
	private String order_no;
	private String goods_id;
	private String wp_goods_id;
	private String sku_id;
	private String sku_quantity;
	private String unit_price;
	private String sub_total;
	private String goods_type;
	private String goods_commission;
	private String commission_total;
	private String goods_title;
	private String goods_index_image;
	private String sku_name;
	private String income_total;
	private String tax_ratio;
	private String has_tax;//是否含税
	private String goods_coupon_balance;//折扣券+现金券
	/**
	 * getSellTypeInt turns this into an int, giving 0 when it is absent or not a number.
	 */
	private String sellType;//销售方的销售类型，1-自营，2-代销，3-分销
	private String goods_payment_require;
	private String refund_balance;//退款的实际金额
	private String wp_sku_id;
	private String tax_balance;//商品的税款
	private String overseasTagName;//bis返回的海外购角标
	private String overseasTagUrl;//bis返回的海外购角标
	/**
	 * isShowOverseasTag checks this for exactly "1".
	 */
	private String source;//是否是海外购1 是0 否
	/**
	 * Only the icon URLs are exposed in flat form, through getTagImgUrlList.
	 */
	private List<GoodsTagImage> tagImageList;//bis返回的tag角标的URL
	/**
	 * Separate from goods_type above; the two fields hold different values and have separate
	 * accessors.
	 */
	private String goodsType;//商品类型 1-保税商品，2-直邮商品，3-代发商品
	private String refund_freight;//退款的运费
	private String trial_group_icon;
	/**
	 * refund_info and other_info are stored and returned as the same object references the setters
	 * receive.
	 */
	private RefundInfo refund_info;//商品退款信息
	private OrderOtherInfo other_info;
	private String wp_aid_goods_id;


	public void setWp_aid_goods_id(String wp_aid_goods_id) {
		this.wp_aid_goods_id = wp_aid_goods_id;
	}

	public String getWp_aid_goods_id() {
		return wp_aid_goods_id;
	}

	private String goods_biz_activity_id;

	public void setGoods_biz_activity_id() {
		this.goods_biz_activity_id = goods_biz_activity_id;
	}

	public String getGoods_biz_activity_id() {
		return goods_biz_activity_id;
	}

	public OrderOtherInfo getOther_info() {
		return other_info;
	}

	public void setOther_info(OrderOtherInfo other_info) {
		this.other_info = other_info;
	}

	public String getSellType() {
		return sellType;
	}

	public void setSellType(String sellType) {
		this.sellType = sellType;
	}

	public String getGoods_payment_require() {
		return goods_payment_require;
	}

	public void setGoods_payment_require(String goods_payment_require) {
		this.goods_payment_require = goods_payment_require;
	}

	public String getRefund_freight() {
		return refund_freight;
	}

	public void setRefund_freight(String refund_freight) {
		this.refund_freight = refund_freight;
	}



	public String getRefund_balance() {
		return refund_balance;
	}

	public void setRefund_balance(String refund_balance) {
		this.refund_balance = refund_balance;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTax_ratio() {
		return tax_ratio;
	}

	public void setTax_ratio(String tax_ratio) {
		this.tax_ratio = tax_ratio;
	}
	public String getGoods_coupon_balance() {
		return goods_coupon_balance;
	}

	public void setGoods_coupon_balance(String goods_coupon_balance) {
		this.goods_coupon_balance = goods_coupon_balance;
	}
	public String getTax_balance() {
		return tax_balance;
	}

	public void setTax_balance(String tax_balance) {
		this.tax_balance = tax_balance;
	}
	public String getHas_tax() {
		return has_tax;
	}

	public void setHas_tax(String has_tax) {
		this.has_tax = has_tax;
	}
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getWp_goods_id() {
		return wp_goods_id;
	}
	public void setWp_goods_id(String wp_goods_id) {
		this.wp_goods_id = wp_goods_id;
	}
	public String getSku_id() {
		return sku_id;
	}
	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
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
	public String getSub_total() {
		return sub_total;
	}
	public void setSub_total(String sub_total) {
		this.sub_total = sub_total;
	}
	public String getGoods_type() {
		return goods_type;
	}
	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}
	public String getGoods_commission() {
		return goods_commission;
	}
	public void setGoods_commission(String goods_commission) {
		this.goods_commission = goods_commission;
	}
	public String getCommission_total() {
		return commission_total;
	}
	public void setCommission_total(String commission_total) {
		this.commission_total = commission_total;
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
	public String getIncome_total() {
		return income_total;
	}
	public void setIncome_total(String income_total) {
		this.income_total = income_total;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public RefundInfo getRefund_info() {
		return refund_info;
	}

	public void setRefund_info(RefundInfo refund_info) {
		this.refund_info = refund_info;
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

	public String getGoodsType() {
		return goodsType;
	}

	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}

	public String getWp_sku_id() {
		return wp_sku_id;
	}

	public void setWp_sku_id(String wp_sku_id) {
		this.wp_sku_id = wp_sku_id;
	}

	/**
	 * Always returns a new list, empty when tagImageList is null or empty, never null; entries
	 * whose icon URL Util.isEmpty rejects are skipped, so the result may be shorter than
	 * tagImageList.
	 */
	public List<String> getTagImgUrlList(){
		List<String> tagImgUlrList = new ArrayList<String>();
		if(tagImageList == null || tagImageList.size() == 0){
			return tagImgUlrList;
		}else {
			for (GoodsTagImage goodsTagImage : tagImageList){
				if(!Util.isEmpty(goodsTagImage.getIcon_url())){
					tagImgUlrList.add(goodsTagImage.getIcon_url());
				}
			}
		}
		return tagImgUlrList;
	}

	public boolean isShowOverseasTag(){
		return "1".equals(source);
	}
	/**
	 *
	 * @return 单价
	 */
	public String getFormatUnitPrice(){
		// Formatting, including what happens on null, is left entirely to MathUtil.with2DECStr.
		return MathUtil.with2DECStr(unit_price);
	}

	/**
	 *
	 * @return 商品总价
	 */
	public String getFormatSubTotal(){
		return MathUtil.with2DECStr(sub_total);
	}

	/**
	 * Returns 0 for a null or unparsable sub_total without logging anything.
	 */
	public float getSubTotalFloat(){
		float f = 0;
		try {
			f = Float.parseFloat(sub_total);
		}catch (Exception e){}
		return f;
	}
	public float getRefundBalanceFloat(){
		float f = 0;
		try {
			f = Float.parseFloat(refund_balance);
		}catch (Exception e){}
		return f;
	}
	/**
	 * Unlike the sub_total and refund getters, this prints the stack trace on a failed parse
	 * before returning 0.
	 */
	public float getGoodsCouponBalanceFloat(){
		float parseFloat = 0;
		try {
			parseFloat = Float.parseFloat(goods_coupon_balance);
		}catch (Exception e){
			e.printStackTrace();
		}
		return parseFloat;
	}
	/**
	 *
	 * @return 税率
	 */
	public float getTaxRatioFloat(){
		float parseFloat = 0;
		try {
			parseFloat = Float.parseFloat(tax_ratio);
		}catch (Exception e){
			e.printStackTrace();
		}
		return parseFloat;
	}
	/**
	 *
	 * @return 税率百分数
	 */
	public String getTaxRatioPercentStr(){
		// tax_ratio is a fraction, scaled to a percentage here; an unparsable ratio yields "0".
		float taxRatioFloat = getTaxRatioFloat() * 100;
		int taxRatioInt = (int) (taxRatioFloat);
		// Whole percentages drop the fraction: "0.5" gives 50.0 and prints "50", while "0.125"
		// gives 12.5 and prints "12.5".
		if(taxRatioInt == taxRatioFloat){
			return "" + taxRatioInt;
		} else {
			return "" + taxRatioFloat;
		}
	}
	public float getTaxBalanceFloat(){
		float parseFloat = 0;
		try {
			parseFloat = Float.parseFloat(tax_balance);
		}catch (Exception e){
			e.printStackTrace();
		}
		return parseFloat;
	}
	/**
	 * True only when has_tax is "false" in any letter case; null, empty or any other text counts
	 * as taxed.
	 */
	public boolean isDutyFree(){
		return "false".equalsIgnoreCase(has_tax);
	}
	public float getCommissionTotalFloat(){
		float f = 0;
		try {
			f = Float.parseFloat(commission_total);
		}catch (Exception e){}
		return f;
	}
	public float getUnitPriceFloat(){
		float f = 0;
		try {
			f = Float.parseFloat(unit_price);
		}catch (Exception e){}
		return f;
	}

	/**
	 * Treats an id as empty unless it parses to a positive long: null, "", "abc", "0" and "-3" all
	 * give true, "42" gives false.
	 */
	public boolean isGoodsIdEmpty(){
		if (!Util.isEmpty(goods_id)){
			long goodsIdLong = 0;
			try {
				goodsIdLong = Long.parseLong(goods_id);
			} catch (Exception e){
				e.printStackTrace();
			}
			if (goodsIdLong > 0){
				return false;
			}
		}
		return true;
	}

	public String getFormatIncomeTotal(){
		return MathUtil.with2DECStr(income_total);
	}

	/**
	 * Returns a double, unlike the float getters, and skips parsing entirely when refund_freight
	 * is empty; unparsable values silently give 0.
	 */
	public double getRefundFreight(){
		double rf = 0;
		try {
			if(!Util.isEmpty(refund_freight)){
				rf = Double.parseDouble(refund_freight);
			}
		} catch (Exception e) {
		}
		return rf;
	}
	
	/**
	 * Returns 0, which matches none of the three sell types listed on sellType, when the field is
	 * missing or not a number.
	 */
	public int getSellTypeInt(){
		int parseInt = 0;
		try {
			parseInt = Integer.parseInt(sellType);
		}catch (Exception e){
			e.printStackTrace();
		}
		return parseInt;
	}

	public void setTrial_group_icon(String trial_group_icon) {
		this.trial_group_icon = trial_group_icon;
	}

	public String getTrial_group_icon() {
		return trial_group_icon;
	}
}
