/*
 * Request body for adding or editing cart entries. It carries the ShopCar items to send, plus wid,
 * a from_where code and an operation type.
 */
package com.hs.yjseller.entities.Model.ShopCart;

import com.hs.yjseller.entities.BaseEntities;

import java.util.ArrayList;

public class ShopCarAddOrEdit extends BaseEntities {
	private String wid = null;
	/**
	 * Starts as "1" unless a caller overrides it.
	 */
	private String from_where = "1";
	private ArrayList<ShopCar> cart_data = null;
	private int operation_type;//对购物车操作的类型

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public String getFrom_where() {
		return from_where;
	}

	public void setFrom_where(String from_where) {
		this.from_where = from_where;
	}

	public ArrayList<ShopCar> getCart_data() {
		return cart_data;
	}

	public void setCart_data(ArrayList<ShopCar> cart_data) {
		this.cart_data = cart_data;
	}

	/**
	 * Creates the list on first use, so callers can append without calling setCart_data first.
	 * Adding the same item twice keeps two separate entries.
	 */
	public void addShopCar(ShopCar shopCar) {
		if (cart_data == null) {
			cart_data = new ArrayList<ShopCar>();
		}
		cart_data.add(shopCar);
	}

	public int getOperation_type() {
		return operation_type;
	}

	public void setOperation_type(int operation_type) {
		this.operation_type = operation_type;
	}
}
