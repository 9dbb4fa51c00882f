/*
 * Shared single instance that turns server JSON replies about a shop's users into entity objects
 * and keeps some results for later reads. parse() reads the list reply previously handed to
 * setResponse, parseDetail turns a one-user reply into one object, parse(JSONObject) builds
 * address entries and parseOrderList builds order summaries, the last two also storing their lists
 * in the holder. setTotalUserObject keeps the raw counts reply and splits it into the count
 * fields. Every parser catches JSONException, prints it and returns whatever it had built up to
 * that point.
 */
package com.hs.yjseller.holders;

import com.hs.yjseller.entities.OrderListItemObject;
import com.hs.yjseller.entities.ShopUserAddressObject;
import com.hs.yjseller.entities.ShopUserObject;
import com.hs.yjseller.utils.L;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopUserHolder {

	/**
	 * Private so instances come only from getHolder, which hands every caller the same object and
	 * therefore the same stored state.
	 */
	private ShopUserHolder() {

	}

	private static ShopUserHolder holder;

	private int page_num = 0;
	/**
	 * Starts at 0 like any int field; DEFAULT_PAGE_SIZE is a separate constant and is not assigned
	 * to this field anywhere in this class.
	 */
	private int page_size;
	private String orderfield;
	private String channel;
	private int order = 3;
	/**
	 * Raw counts reply as passed to setTotalUserObject; the count strings below are derived from
	 * it at that moment and are not refreshed if this object changes later.
	 */
	private JSONObject totalUserObject;
	private List<ShopUserAddressObject> addressObjects;
	private List<OrderListItemObject> orderListItemObjects;
	/**
	 * 总数
	 */
	private String count_total;

	/** 
	 * 微信的
	 */
	private String count_wechat;
	/** 
	 * 非微信的
	 */
	private String count_other;
	
	/** 
	 * 本周的
	 */
	private String count_week;
	
	/** 
	 * 本日的
	 */
	private String count_today;

	/**
	 * Stored and returned only through its accessors; parseDetail takes its input as an argument
	 * and does not read this field.
	 */
	private JSONObject detailJSONObject;

	public int getPage_num() {
		return page_num;
	}

	public void setPage_num(int page_num) {
		this.page_num = page_num;
	}

	public int getPage_size() {
		return page_size;
	}

	public void setPage_size(int page_size) {
		this.page_size = page_size;
	}

	public String getOrderfield() {
		return orderfield;
	}

	public void setOrderfield(String orderfield) {
		this.orderfield = orderfield;
	}

	public JSONObject getResponse() {
		return response;
	}

	public void setResponse(JSONObject response) {
		this.response = response;
	}

	/**
	 * Raw user-list reply read by parse(); if it is never set, parse() returns an empty list.
	 */
	private JSONObject response;
	public static final int DEFAULT_PAGE_SIZE = 10;

	
	/**
	 * Expects response shaped as data.datalist, an array of user objects, and copies each listed
	 * key only when present, so absent keys leave the entity's own default. A null response or a
	 * missing data or datalist yields an empty list. A JSONException partway through stops the
	 * loop but still returns the users added before it.
	 */
	public List<ShopUserObject> parse() {
		List<ShopUserObject> shopUserObjects = new ArrayList<ShopUserObject>();
		if (response != null) {
			try {
				JSONArray lisArray = response.getJSONObject("data").getJSONArray("datalist");
				if (lisArray != null && lisArray.length() > 0) {
					for (int i = 0; i < lisArray.length(); i++) {
						JSONObject itemObject = lisArray.getJSONObject(i);
						ShopUserObject shopUserObject = new ShopUserObject();
						if (itemObject.has("vd_openid")) {
							shopUserObject.setVd_openid(itemObject.getString("vd_openid"));
						}
						if (itemObject.has("head_img")) {
							shopUserObject.setHead_img(itemObject.getString("head_img"));
						}
						if (itemObject.has("wechat_id")) {
							shopUserObject.setWechat_id(itemObject.getString("wechat_id"));
						}
						if (itemObject.has("channel")) {
							shopUserObject.setChannel(itemObject.getString("channel"));
						}
						if (itemObject.has("mobile")) {
							shopUserObject.setMobile(itemObject.getString("mobile"));
						}
						if (itemObject.has("bind_mobile")) {
							shopUserObject.setBind_mobile(itemObject.getString("bind_mobile"));
						}
						if (itemObject.has("nick_name")) {
							shopUserObject.setNick_name(itemObject.getString("nick_name"));
						}
						if (itemObject.has("user_id")) {
							shopUserObject.setUser_id(itemObject.getString("user_id"));
						}
						if (itemObject.has("password")) {
							shopUserObject.setPassword(itemObject.getString("password"));
						}
						if (itemObject.has("ctime")) {
							shopUserObject.setCtime(itemObject.getString("ctime"));
						}
						if (itemObject.has("qq_num")) {
							shopUserObject.setQq_num(itemObject.getString("qq_num"));
						}
						if (itemObject.has("username")) {
							shopUserObject.setUsername(itemObject.getString("username"));
						}
						if (itemObject.has("user_status")) {
							shopUserObject.setUser_status(itemObject.getString("user_status"));
						}
						if (itemObject.has("shop_id")) {
							shopUserObject.setShop_id(itemObject.getString("shop_id"));
						}
						if (itemObject.has("order_total_amount")) {
							shopUserObject.setOrder_total_amount(itemObject.getString("order_total_amount"));
						}
						if (itemObject.has("order_total_quantity")) {
							shopUserObject.setOrder_total_quantity(itemObject.getString("order_total_quantity"));
						}
						if (itemObject.has("link_id")) {
							shopUserObject.setLink_id(itemObject.getString("link_id"));
						}
						if (itemObject.has("openid")) {
							shopUserObject.setOpenid(itemObject.getString("openid"));
						}
						if (itemObject.has("yunjie_id")) {
							shopUserObject.setYunjie_id(itemObject.getString("yunjie_id"));
						}
						if (itemObject.has("user_type")) {
							// user_type is the only field read as an int; text that getInt cannot
							// turn into a number throws, so this user is not added and the
							// remaining ones are skipped.
							shopUserObject.setUser_type(itemObject.getInt("user_type"));
						}
						shopUserObjects.add(shopUserObject);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		return shopUserObjects;
	}
	
	public JSONObject getDetailJSONObject() {
		return detailJSONObject;
	}

	public void setDetailJSONObject(JSONObject detailJSONObject) {
		this.detailJSONObject = detailJSONObject;
	}

    /**
     * Unlike the other parsers there is no null check, so a null argument throws
     * NullPointerException. Reads order_sum_amount, order_sum_quantity and address on top of the
     * list fields, but not yunjie_id or user_type. The result is returned but not stored in the
     * holder; on JSONException the partly filled object is still returned.
     */
    public ShopUserObject parseDetail(JSONObject json) {
    	ShopUserObject shopUserObject = new ShopUserObject();
       try {
        // The single user is the object under data itself, not an entry of an array as in parse().
        JSONObject itemObject = json.getJSONObject("data");
        if (itemObject.has("bind_mobile")) {
        	shopUserObject.setBind_mobile(itemObject.getString("bind_mobile"));
		}
        if(itemObject.has("vd_openid")){
        	shopUserObject.setVd_openid(itemObject.getString("vd_openid"));
        }
        if (itemObject.has("head_img")){
        	shopUserObject.setHead_img(itemObject.getString("head_img"));
        }if (itemObject.has("wechat_id")){
        	shopUserObject.setWechat_id(itemObject.getString("wechat_id"));
        }
        if (itemObject.has("channel")){
        	shopUserObject.setChannel(itemObject.getString("channel"));
        }
        if (itemObject.has("mobile")){
        	shopUserObject.setMobile(itemObject.getString("mobile"));
        }
        if (itemObject.has("nick_name")){
        	shopUserObject.setNick_name(itemObject.getString("nick_name"));
        }
        if (itemObject.has("user_id")){
        	shopUserObject.setUser_id(itemObject.getString("user_id"));
        }
        if (itemObject.has("password")){
        	shopUserObject.setPassword(itemObject.getString("password"));
        }
        if (itemObject.has("ctime")){
        	shopUserObject.setCtime(itemObject.getString("ctime"));
        }
        if (itemObject.has("qq_num")){
        	shopUserObject.setQq_num(itemObject.getString("qq_num"));
        }if (itemObject.has("username")){
        	shopUserObject.setUsername(itemObject.getString("username"));
        }if (itemObject.has("user_status")){
        	shopUserObject.setUser_status(itemObject.getString("user_status"));
        }if (itemObject.has("shop_id")){
        	shopUserObject.setShop_id(itemObject.getString("shop_id"));
        }if (itemObject.has("order_sum_amount")){
        	shopUserObject.setOrder_sum_amount(itemObject.getString("order_sum_amount"));
        }if (itemObject.has("order_total_amount")){
        	shopUserObject.setOrder_total_amount(itemObject.getString("order_total_amount"));
        }if (itemObject.has("order_total_quantity")){
        	shopUserObject.setOrder_total_quantity(itemObject.getString("order_total_quantity"));
        }
        if (itemObject.has("order_sum_quantity")){
        	shopUserObject.setOrder_sum_quantity(itemObject.getString("order_sum_quantity"));
        }if (itemObject.has("address")){
        	shopUserObject.setAddress(itemObject.getString("address"));
        }if (itemObject.has("link_id")){
        	shopUserObject.setLink_id(itemObject.getString("link_id"));
        }if (itemObject.has("openid")){
        	shopUserObject.setOpenid(itemObject.getString("openid"));
        }
        
		} catch (JSONException e) {
			e.printStackTrace();
		}
       return shopUserObject;
    }

    
    /**
     * Only its accessors touch it; none of the parsers write it.
     */
    private ShopUserObject currentUserObject;

	

	public ShopUserObject getCurrentUserObject() {
		return currentUserObject;
	}

	public void setCurrentUserObject(ShopUserObject currentUserObject) {
		this.currentUserObject = currentUserObject;
	}


	/**
	 * Creates the instance lazily on the first call and returns that same one afterwards; nothing
	 * here resets it, so stored lists and counts outlive the caller that set them.
	 */
	public static ShopUserHolder getHolder() {
		if (holder == null) {
			holder = new ShopUserHolder();
		}
		return holder;
	}

	public List<ShopUserAddressObject> getAddressObjects() {
		return addressObjects;
	}

	public void setAddressObjects(List<ShopUserAddressObject> addressObjects) {
		this.addressObjects = addressObjects;
	}

    /**
     * Expects data to be an array of addresses directly, not nested under datalist as the user
     * list is. The returned list is also stored via setAddressObjects, replacing any earlier list
     * even when the new one is empty or cut short by a JSONException.
     */
    public List<ShopUserAddressObject> parse(JSONObject jsonObject) {
    	
    	List<ShopUserAddressObject> addressObjects = new ArrayList<ShopUserAddressObject>();
		if (jsonObject != null) {
			try {
				JSONArray lisArray = jsonObject.getJSONArray("data");
				if (lisArray != null && lisArray.length() > 0) {
					for (int i = 0; i < lisArray.length(); i++) {
						JSONObject itemObject = lisArray.getJSONObject(i);
                        ShopUserAddressObject addressObject = new ShopUserAddressObject();
                        // The keys zone_name, province_name and city_name feed the zone, province
                        // and city setters, whose names differ from the keys.
                        if (itemObject.has("zone_name")) {
                        	addressObject.setZone(itemObject.getString("zone_name"));
						}if (itemObject.has("receiver")) {
							addressObject.setReceiver(itemObject.getString("receiver"));
						}if (itemObject.has("mobile")) {
							addressObject.setMobile(itemObject.getString("mobile"));
						}  if (itemObject.has("province_name")) {
							addressObject.setProvince(itemObject.getString("province_name"));
						} if (itemObject.has("user_id")) {
							addressObject.setUser_id(itemObject.getString("user_id"));
						}  if (itemObject.has("address_id")) {
							addressObject.setAddress_id(itemObject.getString("address_id"));
						} if (itemObject.has("address")) {
							addressObject.setAddress(itemObject.getString("address"));
						} if (itemObject.has("ctime")) {
							addressObject.setCtime(itemObject.getString("ctime"));
						}  if (itemObject.has("city_name")) {
							addressObject.setCity(itemObject.getString("city_name"));
						} if (itemObject.has("is_default")) {
							addressObject.setIs_default(itemObject.getString("is_default"));
						} if (itemObject.has("country")) {
							addressObject.setCountry(itemObject.getString("country"));
						}
                       
                       // Joins province, city, zone and street address with no separator, skipping
                       // any part that fails Util.isEmpty or is the literal text null; e.g.
                       // province A, city null, zone C, address D gives ACD.
                       StringBuilder fullAddress = new StringBuilder();
                       if(!Util.isEmpty(addressObject.getProvince()) && !addressObject.getProvince().equals("null")){
                    	   fullAddress.append(addressObject.getProvince());
                       }
                       if(!Util.isEmpty(addressObject.getCity()) && !addressObject.getCity().equals("null")){
                    	   fullAddress.append(addressObject.getCity());
                       }
                       if(!Util.isEmpty(addressObject.getZone()) && !addressObject.getZone().equals("null")){
                    	   fullAddress.append(addressObject.getZone());
                       }
                       if(!Util.isEmpty(addressObject.getAddress()) && !addressObject.getAddress().equals("null")){
                    	   fullAddress.append(addressObject.getAddress());
                       }
                       // Overwrites the street part, so from here on getAddress returns the
                       // combined text rather than the raw address value.
                       addressObject.setAddress(fullAddress.toString());
                       addressObjects.add(addressObject);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
    	
    	setAddressObjects(addressObjects);
		return addressObjects;
	}

	public JSONObject getTotalUserObject() {
		return totalUserObject;
	}

	public String getCount_total() {
		return count_total;
	}

	public void setCount_total(String count_total) {
		this.count_total = count_total;
	}

	public String getCount_wechat() {
		return count_wechat;
	}

	public void setCount_wechat(String count_wechat) {
		this.count_wechat = count_wechat;
	}

	public String getCount_other() {
		return count_other;
	}

	public void setCount_other(String count_other) {
		this.count_other = count_other;
	}
	
	public String getCount_today() {
		return count_today;
	}

	public void setCount_today(String count_today) {
		this.count_today = count_today;
	}

	public String getCount_week() {
		return count_week;
	}

	public void setCount_week(String count_week) {
		this.count_week = count_week;
	}

	/**
	 * Expects data.all, data.wechat, data.week and data.today; the raw object is stored first, so
	 * it is kept even when reading it fails, and a null argument throws NullPointerException. A
	 * JSONException at week or today leaves those two counts at their earlier values while total,
	 * wechat and other are already updated.
	 */
	public void setTotalUserObject(JSONObject totalUserObject) {
		this.totalUserObject = totalUserObject;
		try {
			JSONObject dataObject = totalUserObject.getJSONObject("data");
			setCount_total(dataObject.getString("all"));
			setCount_wechat(dataObject.getString("wechat"));
			// Derived as all minus wechat, e.g. all 120 and wechat 45 give 75, so it relies on the
			// two setters above having run first; non-numeric counts throw NumberFormatException,
			// which the JSONException catch does not handle.
			setCount_other(String.valueOf(Integer.parseInt(count_total) - Integer.parseInt(count_wechat)));
			setCount_week(dataObject.getString("week"));
			setCount_today(dataObject.getString("today"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public List<OrderListItemObject> getOrderListItemObjects() {
		return orderListItemObjects;
	}

	public void setOrderListItemObjects(List<OrderListItemObject> orderListItemObjects) {
		this.orderListItemObjects = orderListItemObjects;
	}
	
	/**
	 * Expects data.datalist; each entry yields one summary whose title, order number and image
	 * come from the first element of order_details and whose counts is the sum of every element's
	 * sku_quantity. The list is also stored via setOrderListItemObjects, including a partial list
	 * when a JSONException stops the loop.
	 */
	public List<OrderListItemObject> parseOrderList(JSONObject jsonObject) {
		List<OrderListItemObject> orderListItemObjects = new ArrayList<OrderListItemObject>();
		if (jsonObject!= null) {
			try {
				JSONArray jsonArray = jsonObject.getJSONObject("data").getJSONArray("datalist");
				if (jsonArray != null && jsonArray.length() > 0
						) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject itemObject = jsonArray.getJSONObject(i);
						OrderListItemObject orderListItemObject = new OrderListItemObject();
						
						if (itemObject.has("order_create_time")) {
							orderListItemObject.setOrder_create_time(itemObject.getString("order_create_time"));
						}
						if (itemObject.has("order_pay_balance")) {
							orderListItemObject.setOrder_pay_balance(itemObject.getString("order_pay_balance"));
						}
						if (itemObject.has("order_balance")) {
							orderListItemObject.setOrder_balance(itemObject.getString("order_balance"));
						}
						if (itemObject.has("order_income_balance")) {
							orderListItemObject.setOrder_income_balance(itemObject.getString("order_income_balance"));
						}
						if (itemObject.has("order_pay_status")) {
							orderListItemObject.setOrder_pay_status(itemObject.getString("order_pay_status"));
						}
						if (itemObject.has("order_status")) {
							orderListItemObject.setOrder_status(itemObject.getString("order_status"));
						}
						if (itemObject.has("order_type")) {
							orderListItemObject.setOrder_type(itemObject.getString("order_type"));
						}
						if (itemObject.has("shop_logo")) {
							orderListItemObject.setShop_logo(itemObject.getString("shop_logo"));;
						}
                       if (itemObject.has("order_details")) {
                    	   // An empty string in place of the array skips this block, leaving
                    	   // counts, title, order number and image unset for the entry.
                    	   if(!itemObject.get("order_details").equals("")){
                    		   
                    		   JSONArray orders = itemObject.getJSONArray("order_details");
                    		   int counts = 0;
                    		   for (int j = 0; j < orders.length(); j++) {
                    			   JSONObject orderItem = orders.getJSONObject(j);
                    			   // getString here throws if the first element lacks goods_title
                    			   // or order_no, which drops this entry and stops the loop over
                    			   // the remaining ones.
                    			   if (j == 0) {
                    				   orderListItemObject.setGoods_title(orderItem.getString("goods_title"));
                    				   orderListItemObject.setOrder_no(orderItem.getString("order_no"));
								}
                    			  // Adds up quantities across elements, e.g. 2 and 3 give counts
                    			  // 5; a non-numeric quantity throws NumberFormatException, which
                    			  // the catch below does not handle.
                    			  int single_count = Integer.parseInt(orderItem.getString("sku_quantity"));
                    			  counts+=single_count;
							}
                    		   orderListItemObject.setCounts(String.valueOf(counts));
                    		   // Reads element 0 again, this time guarded by has checks; an empty
                    		   // array reaches here with counts 0 and getJSONObject(0) then
                    		   // throws, dropping this entry and the rest.
                    		   JSONObject orderObject = itemObject.getJSONArray("order_details").getJSONObject(0);
                    		   if (orderObject.has("goods_title")) {
                    			   orderListItemObject.setGoods_title(orderObject.getString("goods_title"));
                    		   }
                    		   if (orderObject.has("order_no")) {
                    			   orderListItemObject.setOrder_no(orderObject.getString("order_no"));
                    		   }
                    		   if (orderObject.has("goods_index_image")) {
                    			   orderListItemObject.setGoods_img(orderObject.getString("goods_index_image"));
                    		   }
                    	   }
                       } 
						L.d("object:"+orderListItemObject.toString());
						orderListItemObjects.add(orderListItemObject);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		setOrderListItemObjects(orderListItemObjects);
		return orderListItemObjects;	
	}

}
