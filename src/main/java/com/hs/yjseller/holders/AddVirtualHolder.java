/*
 * A single lazily created holder that keeps the values of the last virtual-goods add and whether
 * it succeeded. setResponse marks success, while setPrice clears it. The isCanNext checks pass
 * only when a success is recorded and the values now entered equal the stored ones as exact
 * strings.
 */
package com.hs.yjseller.holders;

import com.hs.yjseller.utils.Util;

import org.json.JSONObject;

public class AddVirtualHolder {

	/**
	 * Created on the first getHolder call and shared afterwards.
	 */
	private static AddVirtualHolder holder;
	public static final int RE_ADD_VIRTUAL_RESULT_CODE = 301;
	private JSONObject responseJSONObject;
	private boolean isAddSuccess = false;
	private String price;
	private String name;
	private String is_delivery;
	private String goods_id;
	private String buy_url;
	
	private AddVirtualHolder() {
	}
	public boolean isAddSuccess() {
		return isAddSuccess;
	}
	public void setAddSuccess(boolean isAddSuccess) {
		this.isAddSuccess = isAddSuccess;
	}
	public void setResponse(JSONObject jsonObject){
		isAddSuccess = true;
		this.responseJSONObject = jsonObject;
	}
	/**
	 * Example: with stored price "9.90" and success recorded, nowPrice "9.90" returns true, and
	 * "9.9" returns false because the comparison is on strings.
	 */
	public boolean isCanNext(String nowPrice){
		if(Util.isEmpty(price) || !isAddSuccess){
			return false;
		}
		if(!Util.isEmpty(nowPrice) && nowPrice.equals(price)){
			return true;
		}
		return false;
	}
	/**
	 * The first test checks that the is_delivery argument is not empty, the second checks the
	 * stored field, and then the two must be equal.
	 */
	public boolean isCanNext(String nowName,String nowPrice,String is_delivery){
		if(Util.isEmpty(price) || Util.isEmpty(name) || Util.isEmpty(is_delivery) || !isAddSuccess){
			return false;
		}
		if(!Util.isEmpty(nowPrice) && !Util.isEmpty(nowName) && !Util.isEmpty(this.is_delivery) &&nowPrice.equals(price) && nowName.equals(name) && is_delivery.equals(this.is_delivery)){
			return true;
		}
		return false;
	}
	public String getBuy_url() {
		return buy_url;
	}
	public void setBuy_url(String buy_url) {
		this.buy_url = buy_url;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPrice() {
		return price;
	}
	public String getIs_delivery() {
		return is_delivery;
	}
	public void setIs_delivery(String is_delivery) {
		this.is_delivery = is_delivery;
	}
	/**
	 * Changing the price clears the success flag, so isCanNext stays false until setResponse is
	 * called again.
	 */
	public void setPrice(String price) {
		this.isAddSuccess = false;
		this.price = price;
	}
	public static AddVirtualHolder getHolder(){
		if(holder == null){
			holder = new AddVirtualHolder();
		}
		return holder;
	}
    /**
     * Only the price and the response are cleared; because price becomes null, both isCanNext
     * overloads return false afterwards.
     */
    public void release(){
		price =null;
		responseJSONObject = null;
	}
}
