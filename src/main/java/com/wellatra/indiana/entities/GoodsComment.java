/*
 * Keeps one review record with fields in two naming styles, capitalised and snake_case, that are
 * stored and returned independently. It can also hold nested reviews of the same type and a list
 * of local image paths. Two helpers use Gson to turn JSON-array strings of image addresses into
 * lists. Other helpers turn the grade into an int and give "" in place of empty reply or follow-up
 * text.
 */
package com.wellatra.indiana.entities;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.wellatra.indiana.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class GoodsComment extends BaseEntities {

	/**
	 * The capitalised fields form their own group. NickName and nick_name, ItemId and goods_id,
	 * and the like are separate fields, and no getter falls back from one to the other.
	 */
	private String AId;
	private String OpenId;
	private String OrderId;
	private String OrderDetailId;
	private String ItemId;
	private String Level;
	private String ReplyContent;
	private String IsShow;
	private String CreateTime;
	private String LastUpdateTime;
	private String NickName;
	private String HeadUrl;
	private String MemberGrade;

	private String Id;
	private String ImageUrlJson;

	private String nick_name;
	private String head_img;
	private String grade;
	private String server_grade;
	private String freight_grade;
	private String add_appraise_content;
	/**
	 * Kept as raw text; getAppraiseVoucher parses it as a JSON array of strings on every call.
	 */
	private String appraise_voucher;
	private String appraise_time;
	private String appraise_content;
    private String wp_appraise_id;
    private String sell_shop_id;

    private String order_no;
	private String open_id;
	private String sku_id;
	private String goods_id;
    private String is_fx;
	private String grade_type;
	private String goods_grade;//评价星级
	private String wid;
	private String user_id;
	private String yunjieID;
	private String extra_content;
	private String appraise_id;
	private String from_where;
	private String is_supplier;

    /**
     * Elements are GoodsComment objects themselves, so each can carry its own appraise_data,
     * nested as deep as the data goes.
     */
    private List<GoodsComment> appraise_data;

    /**
     * Being transient, it is skipped by Java serialization and by Gson's default settings, so it
     * exists only in memory.
     */
    private transient List<String> localPathList;//本地图片转成的临时路径

	private String is_now;
	private String indiana_periods_id;
	private String sku_name;
	private String SKUInfo;

	/**
	 * Separate from appraise_content, extra_content and ReplyContent; no method here reads one in
	 * place of another.
	 */
	private String content;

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

	public List<String> getLocalPathList()
	{
		return localPathList;
	}

	public void setLocalPathList(List<String> localPathList)
	{
		this.localPathList = localPathList;
	}

	/**
	 * Returns a new list on each call, never null. For example, "[\"a.jpg\",\"b.jpg\"]" gives two
	 * entries, while "{}" throws JsonSyntaxException and gives an empty list.
	 */
	public List<String> getAppraiseVoucher()
	{
		List<String> appraiseVoucherList = null;
		if (!Util.isEmpty(appraise_voucher))
		{
			try
			{
				// The anonymous TypeToken subclass keeps the List<String> element type so Gson
				// builds a list of strings.
				appraiseVoucherList = new Gson().fromJson(appraise_voucher, new TypeToken<List<String>>()
				{
				}.getType());
			}
			catch (JsonSyntaxException e)
			{
				e.printStackTrace();
			}
		}

		// Covers three cases: parsing skipped for empty input, parsing failed, and the JSON
		// literal null, which Gson turns into null.
		if (appraiseVoucherList == null)
		{
			appraiseVoucherList = new ArrayList<>();
		}
		return appraiseVoucherList;
	}

	/**
	 * Integer.parseInt throws NumberFormatException for null, decimals and padded text, and the
	 * empty catch leaves the result at 0. For example, "5" gives 5, while "4.5" or " 5" give 0. A
	 * result of 0 therefore cannot be told apart from a missing or invalid grade.
	 */
	public int getGradeInt()
	{
		int i = 0;
		try
		{
			i = Integer.parseInt(grade);
		}
		catch (NumberFormatException e)
		{

		}
		return i;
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

	public void setAId(String AId) {
		this.AId = AId;
	}

	public String getOpenId() {
		return OpenId;
	}

	public void setOpenId(String openId) {
		this.OpenId = openId;
	}

	public String getOrderId() {
		return OrderId;
	}

	public void setOrderId(String orderId) {
		this.OrderId = orderId;
	}

	public String getOrderDetailId() {
		return OrderDetailId;
	}

	public void setOrderDetailId(String orderDetailId) {
		this.OrderDetailId = orderDetailId;
	}

	public String getItemId() {
		return ItemId;
	}

	public void setItemId(String itemId) {
		this.ItemId = itemId;
	}

	public String getLevel() {
		return Level;
	}

	public void setLevel(String level) {
		this.Level = level;
	}

	public String getReplyContent() {
		return ReplyContent;
	}

	public void setReplyContent(String replyContent) {
		this.ReplyContent = replyContent;
	}

	public String getIsShow() {
		return IsShow;
	}

	public void setIsShow(String isShow) {
		this.IsShow = isShow;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(String createTime) {
		this.CreateTime = createTime;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.LastUpdateTime = lastUpdateTime;
	}

	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		this.NickName = nickName;
	}

	public String getHeadUrl() {
		return HeadUrl;
	}

	public void setHeadUrl(String headUrl) {
		this.HeadUrl = headUrl;
	}

	public String getMemberGrade() {
		return MemberGrade;
	}

	public void setMemberGrade(String memberGrade) {
		this.MemberGrade = memberGrade;
	}

	public String getImageUrlJson() {
		return ImageUrlJson;
	}

	public void setImageUrlJson(String imageUrlJson) {
		this.ImageUrlJson = imageUrlJson;
	}

	/**
	 * Works like getAppraiseVoucher but reads ImageUrlJson. It likewise returns an empty list for
	 * empty, invalid or null-literal input.
	 */
	public List<String> getImageUrlJsonList()
	{
		List<String> appraiseVoucherList = null;
		if (!Util.isEmpty(ImageUrlJson))
		{
			try
			{
				appraiseVoucherList = new Gson().fromJson(ImageUrlJson, new TypeToken<List<String>>()
				{
				}.getType());
			}
			catch (JsonSyntaxException e)
			{
				e.printStackTrace();
			}
		}

		if (appraiseVoucherList == null)
		{
			appraiseVoucherList = new ArrayList<>();
		}
		return appraiseVoucherList;
	}

	/**
	 * Returns the same field as getNickName, with no default applied.
	 */
	public String getAutoNickName() {
		return NickName;
	}

	public String getAutoNick_name() {
		return nick_name;
	}

	/**
	 * Gives "" whenever Util.isEmpty is true for ReplyContent, and otherwise the stored text, so
	 * callers get no null from it.
	 */
	public String getReplyContentString()
	{
		return Util.isEmpty(ReplyContent) ? "" : ReplyContent;
	}
	/**
	 * Same rule as getReplyContentString, applied to add_appraise_content.
	 */
	public String getAdd_appraise_contentString()
	{
		return Util.isEmpty(add_appraise_content) ? "" : add_appraise_content;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public String getSku_name() {
		return sku_name;
	}


	public void setSku_name(String sku_name) {
		this.sku_name = sku_name;
	}

	/**
	 * SKUInfo is stored apart from sku_name and sku_id, and nothing here keeps them in step.
	 */
	public String getSKUInfo() {
		return SKUInfo;
	}
    public void setSKUInfo(String SKUInfo) {
        this.SKUInfo = SKUInfo;
    }
}
