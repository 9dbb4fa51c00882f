package com.hs.yjseller.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户追加评论获取的商品列表实体对象
 */

public class ExtraComment extends BaseEntities {

	/**
	 * Null until set; the getter hands back this same list, so changes made through it change this
	 * object.
	 */
	private ArrayList<GoodsDetailExtraComment> data_lists;

	public ArrayList<GoodsDetailExtraComment> getData_lists() {
		return data_lists;
	}

	public void setData_lists(ArrayList<GoodsDetailExtraComment> data_lists) {
		this.data_lists = data_lists;
	}

	/**
	 * Non-static inner class: each instance holds a reference to an enclosing ExtraComment, so
	 * creating one in code needs an outer instance.
	 */
	public class GoodsDetailExtraComment {

		private String aid;
		private String goods_id;
		/**
		 * Unlike GoodsComment, where appraise_voucher is a JSON string parsed on demand, here it
		 * is already a list.
		 */
		private List<String> appraise_voucher;/* [
		  "string"
		] */
		private String sku_id;
		private String appraise_content;
		private String grade_type;

		private String appraise_time;
		private MarketProduct goods_detail;

		public String getAid() {
			return aid;
		}

		public void setAid(String aid) {
			this.aid = aid;
		}

		public String getGoods_id() {
			return goods_id;
		}

		public void setGoods_id(String goods_id) {
			this.goods_id = goods_id;
		}

		public List<String> getAppraise_voucher() {
			return appraise_voucher;
		}

		public void setAppraise_voucher(List<String> appraise_voucher) {
			this.appraise_voucher = appraise_voucher;
		}

		public String getSku_id() {
			return sku_id;
		}

		public void setSku_id(String sku_id) {
			this.sku_id = sku_id;
		}

		public String getAppraise_content() {
			return appraise_content;
		}

		public void setAppraise_content(String appraise_content) {
			this.appraise_content = appraise_content;
		}

		public String getGrade_type() {
			return grade_type;
		}

		public void setGrade_type(String grade_type) {
			this.grade_type = grade_type;
		}

		public String getAppraise_time() {
			return appraise_time;
		}

		public void setAppraise_time(String appraise_time) {
			this.appraise_time = appraise_time;
		}

		public MarketProduct getGoods_detail() {
			return goods_detail;
		}

		public void setGoods_detail(MarketProduct goods_detail) {
			this.goods_detail = goods_detail;
		}

	}
}
