/*
 * Holds one goods review as plain data with two parallel field sets: snake_case ones such as
 * goods_grade, appraise_content and the appraise_voucher lists, and PascalCase ones such as Level,
 * ImageUrlJson and ReplyContent, each with its own getter and setter. Most accessors read or write
 * a field unchanged. The few derived getters turn stored text into typed values: they parse grade
 * to an int and use Gson to parse the two image JSON strings into fresh lists. appraise_data nests
 * further instances of this type, so one object can carry a list of reviews, while localPathList
 * is transient and is left out when Gson reads or writes this object.
 */
package com.wellatra.indiana.entities;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.wellatra.indiana.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * No constructor logic sets any field, so every plain getter can return null until a setter or
 * deserializer fills it; only getGradeInt, the two image-list getters and the two ...String
 * getters substitute defaults.
 */
public class GoodsDetialComment extends BaseEntities {

	private String				wid;
	private String				yunjieID;
	private String				open_id;
	private String				order_no;
	private String				goods_id;
	private String				sku_id;
	private String				is_fx;
	private String				wp_appraise_id;
	private String				goods_grade;			// 商品讯飞评星1-5
	private String				grade_type;				// 1:商品 2:服务 3:物流
	private String				appraise_content;		// 评价内容
	private String				add_appraise_content;	// 追加评论内容
	private String				appraise_time;
	private String				nick_name;
	private String				head_img;
	/**
	 * grade is the field getGradeInt parses; goods_grade is not read by any derived getter here.
	 */
	private String				grade;					// 商品原生评星1-5
	private String				server_grade;
	private String				freight_grade;			// 物流评星1-5

	private String				sku_name;

	public List<String> getAppraise_voucher() {
		return appraise_voucher;
	}

	public void setAppraise_voucher(List<String> appraise_voucher) {
		this.appraise_voucher = appraise_voucher;
	}

	public List<String> getAdd_appraise_voucher() {
		return add_appraise_voucher;
	}

	public void setAdd_appraise_voucher(List<String> add_appraise_voucher) {
		this.add_appraise_voucher = add_appraise_voucher;
	}

	/**
	 * Review images are held two ways: here as ready lists, and in ImageUrlJson and
	 * AddImageUrlJson as JSON text that becomes a list only when the ...List getters run. No code
	 * here copies one form into the other, so each must be filled on its own.
	 */
	private List<String>		appraise_voucher;				// 图片列表
	private List<String>		add_appraise_voucher;			// 追评图片列表
	/**
	 * Child reviews of this same type, letting one instance carry a list of reviews.
	 */
	private List<GoodsDetialComment> appraise_data;
	private String				sell_shop_id;
	private String				from_where;
	private String				is_supplier;

	/**
	 * The PascalCase set starts here and is independent of the snake_case fields above; for
	 * example NickName and nick_name are separate values with separate getters.
	 */
	private String				Id;					// 自动增加主键
	private String				AId;				// 全平台唯一id
	private String				OpenId;				// 微信openid
	private String				OrderId;			// 订单Id
	private String				OrderDetailId;		// 订单明细Id
	private String				ItemId;				// 商品Id
	private String				Level;				// 评论打分 0不满意 1一般 2满意
	private String				ReplyContent;		// 商家回复
	/**
	 * Boxed Boolean, so it is null when unset, and unboxing it into a boolean then throws
	 * NullPointerException.
	 */
	private Boolean				IsAddEvaluation;	// 是否追加评论
	private String				AddEvaluationContent;	// 追加评论内容
	private String				AddImageUrlJson;		// 追加评论图片JSON
	private String				ImageUrlJson;		// 评论图片JSON
	private String				IsShow;				// 是否显示
	private String				CreateTime;
	private String				LastUpdateTime;
	private String				NickName;			// 微信昵称
	private String				HeadUrl;			// 微信头像
	private String				MemberGrade;		// 会员等级

	/**
	 * The same null caveat holds for this boxed flag.
	 */
	private Boolean				is_add;
	private String				add_reply_content;

	private String				user_id;

	/**
	 * Being transient, Gson skips this field by default in both directions, so it only lives in
	 * memory on this object.
	 */
	private transient List<String> 		localPathList;

	public List<String> getLocalPathList() {
		return localPathList;
	}

	public void setLocalPathList(List<String> localPathList) {
		this.localPathList = localPathList;
	}

	public GoodsDetialComment() {
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	private String	text;

	public String getAppraise_id() {
		return appraise_id;
	}

	public void setAppraise_id(String appraise_id) {
		this.appraise_id = appraise_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	private String	appraise_id;

	public String getWid() {
		return wid;
	}

	public void setWid(String wid) {
		this.wid = wid;
	}

	public String getYunjieID() {
		return yunjieID;
	}

	public void setYunjieID(String yunjieID) {
		this.yunjieID = yunjieID;
	}

	public String getOpen_id() {
		return open_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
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

	public String getSku_id() {
		return sku_id;
	}

	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}

	public String getIs_fx() {
		return is_fx;
	}

	public void setIs_fx(String is_fx) {
		this.is_fx = is_fx;
	}

	public String getWp_appraise_id() {
		return wp_appraise_id;
	}

	public void setWp_appraise_id(String wp_appraise_id) {
		this.wp_appraise_id = wp_appraise_id;
	}

	public String getGoods_grade() {
		return goods_grade;
	}

	public void setGoods_grade(String goods_grade) {
		this.goods_grade = goods_grade;
	}

	public String getGrade_type() {
		return grade_type;
	}

	public void setGrade_type(String grade_type) {
		this.grade_type = grade_type;
	}

	public String getAppraise_content() {
		return appraise_content;
	}

	public void setAppraise_content(String appraise_content) {
		this.appraise_content = appraise_content;
	}

	public String getAdd_appraise_content() {
		return add_appraise_content;
	}

	public void setAdd_appraise_content(String add_appraise_content) {
		this.add_appraise_content = add_appraise_content;
	}

	public String getAppraise_time() {
		return appraise_time;
	}

	public void setAppraise_time(String appraise_time) {
		this.appraise_time = appraise_time;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getServer_grade() {
		return server_grade;
	}

	public void setServer_grade(String server_grade) {
		this.server_grade = server_grade;
	}

	public String getFreight_grade() {
		return freight_grade;
	}

	public void setFreight_grade(String freight_grade) {
		this.freight_grade = freight_grade;
	}

	public List<GoodsDetialComment> getAppraise_data() {
		return appraise_data;
	}

	public void setAppraise_data(List<GoodsDetialComment> appraise_data) {
		this.appraise_data = appraise_data;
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

	public String getIs_supplier() {
		return is_supplier;
	}

	public void setIs_supplier(String is_supplier) {
		this.is_supplier = is_supplier;
	}

	/**
	 * Returns 0 whenever grade is not a whole number, including null (parseInt throws
	 * NumberFormatException for null) and decimals: "5" gives 5, "4.5" gives 0. So 0 also means no
	 * usable grade.
	 */
	public int getGradeInt() {
		int g = 0;
		try {
			g = Integer.parseInt(grade);
		} catch (NumberFormatException e) {

		}
		return g;
	}

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getAId() {
		return AId;
	}

	public void setAId(String aId) {
		AId = aId;
	}

	public String getOpenId() {
		return OpenId;
	}

	public void setOpenId(String openId) {
		OpenId = openId;
	}

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		OrderId = orderId;
	}

	public String getOrderDetailId() {
		return OrderDetailId;
	}

	public void setOrderDetailId(String orderDetailId) {
		OrderDetailId = orderDetailId;
	}

	public String getItemId() {
		return ItemId;
	}

	public void setItemId(String itemId) {
		ItemId = itemId;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		Level = level;
	}

	public String getReplyContent() {
		return ReplyContent;
	}

	public void setReplyContent(String replyContent) {
		ReplyContent = replyContent;
	}

	public String getIsShow() {
		return IsShow;
	}

	public void setIsShow(String isShow) {
		IsShow = isShow;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		LastUpdateTime = lastUpdateTime;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getHeadUrl() {
		return HeadUrl;
	}

	public void setHeadUrl(String headUrl) {
		HeadUrl = headUrl;
	}

	public String getMemberGrade() {
		return MemberGrade;
	}

	public void setMemberGrade(String memberGrade) {
		MemberGrade = memberGrade;
	}

	public String getImageUrlJson() {
		return ImageUrlJson;
	}

	public void setImageUrlJson(String imageUrlJson) {
		ImageUrlJson = imageUrlJson;
	}

	/**
	 * 解析图片列表
	 */
	public List<String> getImageUrlJsonList() {
		// Starts as null so that every failure path ends in the same empty-list fallback below: an
		// empty field, malformed JSON, or the JSON literal null.
		List<String> appraiseVoucherList = null;
		if (!Util.isEmpty(ImageUrlJson)) {
			try {
				// Builds a new Gson and TypeToken on each call and returns a newly parsed list, so
				// edits to the result never change ImageUrlJson; for example ["a.jpg","b.jpg"]
				// yields a two-element list.
				appraiseVoucherList = new Gson().fromJson(ImageUrlJson, new TypeToken<List<String>>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				// Only JsonSyntaxException is caught; the trace is printed and the method falls
				// through to the empty list.
				e.printStackTrace();
			}
		}
		// fromJson returns null for the JSON text null, so this check is needed besides the catch;
		// callers can iterate the result without a null test.
		if (appraiseVoucherList == null) {
			appraiseVoucherList = new ArrayList<String>();
		}
		return appraiseVoucherList;
	}

	/**
	 * Same parse-and-fallback steps as getImageUrlJsonList, applied to AddImageUrlJson.
	 */
	public List<String> getAddImageUrlJsonList() {
		List<String> appraiseVoucherList = null;
		if (!Util.isEmpty(AddImageUrlJson)) {
			try {
				appraiseVoucherList = new Gson().fromJson(AddImageUrlJson, new TypeToken<List<String>>() {
				}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		if (appraiseVoucherList == null) {
			appraiseVoucherList = new ArrayList<String>();
		}
		return appraiseVoucherList;
	}

	/**
	 * Returns the raw field like getNickName; unlike the ...String getters, it does not replace
	 * empty values.
	 */
	public String getAutoNickName() {
		return NickName;
	}

	public String getAutoNick_name() {
		return nick_name;
	}

	/**
	 * Returns "" whenever Util.isEmpty reports ReplyContent empty, and the text unchanged
	 * otherwise, so it differs from getReplyContent only in that case.
	 */
	public String getReplyContentString() {
		return Util.isEmpty(ReplyContent) ? "" : ReplyContent;
	}

	/**
	 * Same empty-to-"" substitution as getReplyContentString, applied to add_appraise_content.
	 */
	public String getAdd_appraise_contentString() {
		return Util.isEmpty(add_appraise_content) ? "" : add_appraise_content;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getSku_name() {
		return sku_name;
	}

	public void setSku_name(String sku_name) {
		this.sku_name = sku_name;
	}

	public String getSKUInfo() {
		return SKUInfo;
	}

	public void setSKUInfo(String sKUInfo) {
		SKUInfo = sKUInfo;
	}

	private String	Content;
	private String	SKUInfo;

	public Boolean getIs_add() {
		return is_add;
	}

	public void setIs_add(Boolean is_add) {
		this.is_add = is_add;
	}

	public String getAdd_reply_content() {
		return add_reply_content;
	}

	public void setAdd_reply_content(String add_reply_content) {
		this.add_reply_content = add_reply_content;
	}

	public Boolean getIsAddEvaluation() {
		return IsAddEvaluation;
	}

	public void setIsAddEvaluation(Boolean isAddEvaluation) {
		IsAddEvaluation = isAddEvaluation;
	}

	public String getAddEvaluationContent() {
		return AddEvaluationContent;
	}

	public void setAddEvaluationContent(String addEvaluationContent) {
		AddEvaluationContent = addEvaluationContent;
	}

	public String getAddImageUrlJson() {
		return AddImageUrlJson;
	}

	public void setAddImageUrlJson(String addImageUrlJson) {
		AddImageUrlJson = addImageUrlJson;
	}

	public String getReply_content() {
		return reply_content;
	}

	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

	/**
	 * Separate from ReplyContent; getReplyContentString reads only ReplyContent, never this field.
	 */
	private String reply_content;
}
