package com.hs.yjseller.entities;

/**
 * Every field, flags and ids included, is kept as a String.
 */
public class GetAppraiseListObject extends BaseEntities {

	private String order_no;
	private String goods_id;
	private String is_wp;
	private String level;
	private String sell_shop_id;
	private String from_where;
	private String is_now;
	/**
	 * OrderType keeps its capital letter, unlike the other snake_case fields.
	 */
	private String OrderType;
	private String indiana_periods_id;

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

	public String getIs_wp() {
		return is_wp;
	}

	public void setIs_wp(String is_wp) {
		this.is_wp = is_wp;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getSell_shop_id() {
		return sell_shop_id;
	}

	public void setSell_shop_id(String sell_shop_id) {
		this.sell_shop_id = sell_shop_id;
	}

	public String getFrom_where() {
		return from_where;
	}

	public void setFrom_where(String from_where) {
		this.from_where = from_where;
	}

	public String getIs_now() {
		return is_now;
	}

	public void setIs_now(String is_now) {
		this.is_now = is_now;
	}

	public String getOrderType() {
		return OrderType;
	}

	/**
	 * The parameter differs from the field only in case, so the bare assignment reaches the field;
	 * if the names ever match, this assignment would need this.
	 */
	public void setOrderType(String orderType) {
		OrderType = orderType;
	}

	public String getIndiana_periods_id()
	{
		return indiana_periods_id;
	}

	public void setIndiana_periods_id(String indiana_periods_id)
	{
		this.indiana_periods_id = indiana_periods_id;
	}
}
