/*
 * Serializable record of one followed shop, holding its ids, title, logo, rating strings and a
 * list of its MarketProduct goods. ShopType is a numeric code kept as a string, and getShopTypeTxt
 * maps it to a display label.
 */
package com.hs.yjseller.entities.Model;

import com.hs.yjseller.entities.MarketProduct;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopAttentionList implements Serializable{
	private String collect_id = null;
	private String aid = null;
	private String shop_id = null;
	private String title = null;
	private String logo = null;
	private String score = null;
	private String credit_rating = null;
	/**
	 * The code is compared as text, so values such as "01" or " 1" match none of the codes below.
	 */
	private String ShopType = null;//店铺类型
	private  ArrayList<MarketProduct> goods_detail = null;

	public String getCollect_id() {
		return collect_id;
	}

	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getCredit_rating() {
		return credit_rating;
	}

	public void setCredit_rating(String credit_rating) {
		this.credit_rating = credit_rating;
	}

	public String getShopType() {
		return ShopType;
	}

	public void setShopType(String shopType) {
		ShopType = shopType;
	}

	public ArrayList<MarketProduct> getGoods_detail() {
		return goods_detail;
	}

	public void setGoods_detail(ArrayList<MarketProduct> goods_detail) {
		this.goods_detail = goods_detail;
	}
	/**
	 * These four private checks match codes 1, 2, 3 and 8 by string equality. getShopTypeTxt
	 * repeats the comparisons itself rather than calling them.
	 */
	private boolean isFlagshipStore(){
		return "1".equals(ShopType);
	}

	private boolean isStores(){
		return "2".equals(ShopType);
	}

	private boolean isGuideStores(){
		return "3".equals(ShopType);
	}

	private boolean isGlobalBuyStores(){
		return "8".equals(ShopType);
	}

	/**
	 * Walks a chain of string comparisons over codes 1, 2, 3, 8, 9, 10 and 11 and returns the
	 * matching Chinese label. For example, "9" yields 全球购旗舰店. Null or any other code falls through
	 * to the empty string, since "9".equals(null) is false.
	 */
	public String getShopTypeTxt(){
		return "1".equals(ShopType)?"旗舰店":
				"2".equals(ShopType)?"专卖店":
						"3".equals(ShopType)?"专营店":
								"8".equals(ShopType)?"全球购":
										"9".equals(ShopType)?"全球购旗舰店":
												"10".equals(ShopType)?"全球购专卖店":
														"11".equals(ShopType)?"全球购专营店":"";
	}
}
