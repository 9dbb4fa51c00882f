/*
 * Bundles order query and action parameters (user and shop ids, status, order number, search
 * keywords, name and mobile filters, cancel type and activity type) into one object with a getter
 * and setter per field. Every field starts as null and nothing is validated, so unset fields stay
 * null.
 */
package com.hs.yjseller.entities;

public class OrderInfoParam extends BaseEntities {

	private String user_id;
	private String yunjie_id;
	private String wechat_id;
	private String status;
	private String order_no;
	private String keywords;
	private String search_uname;
	private String search_mobile;
	private String aid;
	private String goods_id;
	private String order_cancel_type;
	/**
	 * sell_shop_id and sale_shop_id are two separate fields with their own accessors; setting one
	 * leaves the other unchanged.
	 */
	private String sell_shop_id;

	/**
	 * Boxed Integer rather than int, so an unset activity type stays null instead of defaulting to
	 * 0.
	 */
	private Integer active_type;

	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getOrder_cancel_type() {
		return order_cancel_type;
	}
	public void setOrder_cancel_type(String order_cancel_type) {
		this.order_cancel_type = order_cancel_type;
	}
	public String getSell_shop_id() {
		return sell_shop_id;
	}
	public void setSell_shop_id(String sell_shop_id) {
		this.sell_shop_id = sell_shop_id;
	}

	/**
	 * Reads sale_shop_id, which is declared further down; Java lets accessors use a field declared
	 * later in the class.
	 */
	public String getSale_shop_id() {
		return sale_shop_id;
	}

	public void setSale_shop_id(String sale_shop_id) {
		this.sale_shop_id = sale_shop_id;
	}

	private String sale_shop_id;

	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getAid() {
		return aid;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSearch_uname() {
		return search_uname;
	}
	public void setSearch_uname(String search_uname) {
		this.search_uname = search_uname;
	}
	public String getSearch_mobile() {
		return search_mobile;
	}
	public void setSearch_mobile(String search_mobile) {
		this.search_mobile = search_mobile;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getYunjie_id() {
		return yunjie_id;
	}

	public void setYunjie_id(String yunjie_id) {
		this.yunjie_id = yunjie_id;
	}

	public String getWechat_id() {
		return wechat_id;
	}

	public void setWechat_id(String wechat_id) {
		this.wechat_id = wechat_id;
	}

	public Integer getActive_type() {
		return active_type;
	}

	public void setActive_type(Integer active_type) {
		this.active_type = active_type;
	}
}
