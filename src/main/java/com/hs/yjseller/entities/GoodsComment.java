/*
 * Holds one goods review as string fields, each with a getter and setter, plus a few derived
 * accessors. These turn stored JSON text into lists, turn the user grade into an int, and turn
 * empty texts into empty strings. Two parallel field sets coexist: snake_case ones such as
 * appraise_id, nick_name and head_img, and PascalCase ones such as Id, NickName and HeadUrl. No
 * method copies values between the two sets, so a reader must use whichever set was filled. Nested
 * reviews of the same type sit in appraise_data, and the derived accessors compute on every call
 * without writing back to any field.
 */
package com.hs.yjseller.entities;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.hs.yjseller.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class GoodsComment extends BaseEntities {
	private String is_supplier;// 是否是供货商
	private String from_where;// (1,淘宝,2手机端)
	private String appraise_id;// 评论id
	private String user_id;
	private String yunjieID;// 分销商ID
	private String wid;// 微铺ID订单用
	private String open_id;// 分销商微信ID
	private String order_no;// 商品相关属性
	private String goods_id;// 商品相关属性
	private String sku_id;// 商品相关属性
	private String is_fx;// 是否分销（商品信息主动变化）
	private String wp_appraise_id;

	private String goods_grade;// (商品评分)
	private String grade_type;// (商品评分方式(1:半径,2整形))
	private String appraise_content;// (评论内容,返回时，此处的特殊符号为Html编码)
	private String add_appraise_content;// (追加评论内容,返回时，此处的特殊符号为Html编码)
	/**
	 * Marked transient, so Java serialization and Gson's default field handling both skip it; it
	 * lives only in memory on this instance and is never filled from or written to JSON by that
	 * default handling.
	 */
	private transient List<String> localPathList;
	/**
	 * Stored as raw JSON text rather than a list; getAppraiseVoucher parses it on each call, so
	 * the setter accepts any string and malformed text only shows up later as an empty list.
	 */
	private String appraise_voucher;// (评论凭证json字符串)用户查看时不一定是普通商品，所以是一个参数json
	private String appraise_time;// (评论时间)
	private String nick_name;// (用户昵称)
	private String head_img;// (用户头像)
	private String grade;// (用户等级，参看字段说明)
	private String server_grade;// (服务分)
	private String freight_grade;
	private String sell_shop_id;
	private String indiana_periods_id;//（夺宝id）

	/**
	 * sku_name and SKUInfo are two independent SKU fields; neither accessor reads or updates the
	 * other.
	 */
	private String sku_name;// SKU信息
	private String SKUInfo;// (SKU信息)
	private String is_now;// 判断是否为详情追加

	/**
	 * Child reviews of this same type, so one object can carry a list of reviews under it; null
	 * until a list is set.
	 */
	private List<GoodsComment> appraise_data;

	public String getIndiana_periods_id() {
		return indiana_periods_id;
	}

	public void setIndiana_periods_id(String indiana_periods_id) {
		this.indiana_periods_id = indiana_periods_id;
	}

	public String getIs_now() {
		return is_now;
	}

	public void setIs_now(String is_now) {
		this.is_now = is_now;
	}

	public String getExtra_content() {
		return extra_content;
	}

	public void setExtra_content(String extra_content) {
		this.extra_content = extra_content;
	}

	private String extra_content;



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

	public String getAppraise_voucher() {
		return appraise_voucher;
	}

	public void setAppraise_voucher(String appraise_voucher) {
		this.appraise_voucher = appraise_voucher;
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

	public List<GoodsComment> getAppraise_data() {
		return appraise_data;
	}

	public void setAppraise_data(List<GoodsComment> appraise_data) {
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

	public List<String> getLocalPathList() {
		return localPathList;
	}

	public void setLocalPathList(List<String> localPathList) {
		this.localPathList = localPathList;
	}

	/**
	 * Parses appraise_voucher, expected to hold a JSON array of strings, into a new list on every
	 * call. For example, the text ["a.jpg","b.jpg"] yields a two-element list. An empty field
	 * skips parsing, and invalid JSON raises JsonSyntaxException, which is printed and swallowed.
	 * The result is never null, so callers can iterate it directly, and changing the returned list
	 * leaves the stored string untouched.
	 */
	public List<String> getAppraiseVoucher() {
		List<String> appraiseVoucherList = null;
		if (!Util.isEmpty(appraise_voucher)) {

			try {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the element type String at runtime;
				// passing a plain List class would give Gson no element type to convert to.
				appraiseVoucherList = gson.fromJson(appraise_voucher,
						new TypeToken<List<String>>() {
						}.getType());
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}

		}
		// One check covers three paths: an empty field, a swallowed parse error, and the JSON
		// literal null, for which fromJson returns null. Each ends as an empty list.
		if (appraiseVoucherList == null) {
			appraiseVoucherList = new ArrayList<String>();
		}
		return appraiseVoucherList;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, empty, decimal, space-padded or
	 * out-of-range text, and each of these becomes 0. For example, "3" gives 3, while "3.5", " 3"
	 * and a null grade all give 0.
	 */
	public int getGradeInt() {
		int i = 0;
		try {
			i = Integer.parseInt(grade);
		} catch (NumberFormatException e) {
			// 无法解析的等级按0处理
		}

		return i;

	}

	/**
	 * Start of the second, PascalCase field set with its own accessors. Id versus appraise_id,
	 * NickName versus nick_name and ReplyContent versus appraise_content are separate storage, and
	 * nothing here keeps them in step.
	 */
	private String Id;// (主键)
	private String AId;// (微铺Id)
	private String OpenId;// '分销的关联OpenId'
	private String OrderId;
	private String OrderDetailId;
	private String ItemId;
	private String Level;// '总体评价星级(0-5,小于5则表示未全部获得星级,）'
	private String ReplyContent;// '商品评价内容'
	private String IsShow;// '是否启用(默认1，启用0,关闭）'
	private String CreateTime;// '创建时间'
	private String LastUpdateTime;// '最后一次更新时间'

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

	private String NickName;
	private String HeadUrl;
	private String MemberGrade;// '会员登记（1,青铜会员，2白银会员，3黄金会员，4钻石会员）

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

	/**
	 * Raw JSON array text of image addresses, read as a list through getImageUrlJsonList.
	 */
	private String ImageUrlJson;

	public String getImageUrlJson() {
		return ImageUrlJson;
	}

	public void setImageUrlJson(String imageUrlJson) {
		ImageUrlJson = imageUrlJson;
	}

	/**
	 * Applies the same parse-and-fallback as getAppraiseVoucher to ImageUrlJson. The result is a
	 * fresh list each call, and it is empty when the field is empty, unparseable or JSON null.
	 */
	public List<String> getImageUrlJsonList() {
		List<String> appraiseVoucherList = null;
		if (!Util.isEmpty(ImageUrlJson)) {
			try {
				Gson gson = new Gson();
				appraiseVoucherList = gson.fromJson(ImageUrlJson,
						new TypeToken<List<String>>() {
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
	 * 得到显示昵称
	 */
	public String getAutoNickName() {

		return NickName;

	}

	/**
	 * Counterpart for the snake_case set: returns nick_name as stored, with no fallback to
	 * NickName.
	 */
	public String getAutoNick_name() {

		return nick_name;

	}

	/**
	 * Unlike getReplyContent, this returns "" whenever Util.isEmpty judges ReplyContent empty, and
	 * returns the stored text unchanged otherwise.
	 */
	public String getReplyContentString() {

		return Util.isEmpty(ReplyContent) ? "" : ReplyContent;

	}

	/**
	 * Applies the same empty-to-"" rule to add_appraise_content, leaving the text otherwise
	 * unchanged.
	 */
	public String getAdd_appraise_contentString() {

		return Util.isEmpty(add_appraise_content) ? "" : add_appraise_content;

	}

	/**
	 * Lower-case content, distinct from appraise_content and ReplyContent; only its own getter and
	 * setter touch it.
	 */
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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
}
