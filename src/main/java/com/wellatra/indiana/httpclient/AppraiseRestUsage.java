/*
 * Builds request entities for product reviews and sends each through executeRequest, using a
 * GsonHttpResponseHandler with its loading indicator turned off. The calls cover posting a first
 * review, appending a follow-up, listing reviews and fetching one order's review. Most methods
 * read the logged-in user from GlobalHolder for wid or shop_id, so a user must be set before
 * calling them. The fixed flag from_where "1" is stamped on every body here, and is_now "1" on the
 * first-review and list requests, so callers only supply ids, grades and paging.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;
import android.text.TextUtils;

import com.wellatra.indiana.entities.ExtraComment;
import com.wellatra.indiana.entities.GetAppraiseListObject;
import com.wellatra.indiana.entities.GoodsComment;
import com.wellatra.indiana.entities.ResponseGoodsComment;
import com.wellatra.indiana.utils.GlobalHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价接口
 */
public class AppraiseRestUsage extends BaseV2RestUsage {

	private static final String APPRAISE_ADD_URL = "/appraise/appraiseAdd";
	private static final String APPRAISE_LIST_URL = "/appraise/appraiseList";
	private static final String GET_ORDER_APPRAISE_URL = "/appraise/getOrderAppraise";//获取单个评价详情
	private static final String EXTRA_APPRAISE_ADD_URL = "/appraise/appendAppraise";

	/**
	 * 增加普通评价
	 */
	public static void add(int taskId, String taskParam, Context context,
						   String sell_shop_id,String order_no,
						   List<GoodsComment> goodsComments,int server_grade,int freight_grade,boolean isSupplier,String indian_period_id) {

		// A null list becomes an empty one, so appraise_data is never null in the posted body; a
		// non-null list is used as is.
		List<GoodsComment> comments;
		if(goodsComments == null){
			comments = new ArrayList<GoodsComment>();
		}else{
			comments = goodsComments;
		}

		// The outer GoodsComment acts as the envelope. It holds the per-goods comments in
		// appraise_data plus order-level fields such as grades and the seller shop.
		GoodsComment goodsComment = new GoodsComment();

		goodsComment.setWid(GlobalHolder.getHolder().getUser().wid);
		goodsComment.setAppraise_data(comments);
		goodsComment.setOrder_no(order_no);
		// Grades are sent as strings; for example, server_grade 5 becomes "5" and freight_grade 0
		// becomes "0".
		goodsComment.setServer_grade("" + server_grade);
		goodsComment.setFreight_grade("" + freight_grade);
		goodsComment.setSell_shop_id(sell_shop_id);
		goodsComment.setFrom_where("1");
		goodsComment.setIs_now("1");
		// is_supplier is set only when true; otherwise it keeps GoodsComment's default.
		if(isSupplier){
			goodsComment.setIs_supplier("1");
		}

		// The period id is attached only when it is neither null nor empty, as TextUtils.isEmpty
		// checks both.
		if(!TextUtils.isEmpty(indian_period_id)){
			goodsComment.setIndiana_periods_id(indian_period_id);
		}

		executeRequest(context, APPRAISE_ADD_URL, goodsComment, new GsonHttpResponseHandler(taskId,taskParam,String.class).setShowLoading(false));
	}

	/**
	 * 增加追评
	 */
	public static void addExtra(int taskId, String taskParam, Context context,
								String sell_shop_id,String orderNo,
								List<GoodsComment> goodsComment
	){
		GoodsComment goodsComment1 = new GoodsComment();
		List<GoodsComment> comments;
		if(goodsComment == null){
			comments = new ArrayList<GoodsComment>();
		}else{
			comments = goodsComment;
		}

		goodsComment1.setWid(GlobalHolder.getHolder().getUser().wid);
		goodsComment1.setAppraise_data(comments);

		// Unlike add, the follow-up body carries the user's shop_id and sets no grades, is_now or
		// supplier flag.
		goodsComment1.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		goodsComment1.setOrder_no(orderNo);
		goodsComment1.setSell_shop_id(sell_shop_id);
		goodsComment1.setFrom_where("1");

		executeRequest(context, EXTRA_APPRAISE_ADD_URL, goodsComment1, new GsonHttpResponseHandler(taskId,taskParam,String.class).setShowLoading(false));

	}

	/**
	 * 商品评价列表
	 */
	public static void getAppraiseListIn(int taskId, String taskParam, Context context,
										 GetAppraiseListObject obj){
		// A null obj is ignored: no request is sent and no handler fires. Otherwise the caller's
		// object is changed in place, with orderType, is_now and from_where overwritten before
		// sending.
		if(obj != null){
			obj.setOrderType("7");
			obj.setIs_now("1");
			obj.setFrom_where("1");
			executeRequest(context, APPRAISE_LIST_URL, obj, new GsonHttpResponseHandler(taskId, taskParam, ResponseGoodsComment.class).setShowLoading(false));
		}
	}

	/**
	 * 商品评价列表
	 * @param goods_id 商品id
	 * @param page_num 第几页
	 * @param pageSize 几条数据
	 * @param level 评论级别
	 * @param sell_shop_id 卖家店铺id
	 */
	public static void getAppraiseList(int taskId, String taskParam, Context context,
									   String goods_id, String page_num,
									   String pageSize, final String is_wp, String level, String
											   sell_shop_id){

		GetAppraiseListObject obj = new GetAppraiseListObject();
		obj.setGoods_id(goods_id);
		obj.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		obj.setPage_num(page_num);
		obj.setPage_size(pageSize);
		obj.setIs_wp(is_wp);
		obj.setLevel(level);
		obj.setSell_shop_id(sell_shop_id);
		obj.setFrom_where("1");

		obj.setIs_now("1");
		// Replies parse into ResponseGoodsComment, the same type getAppraiseListIn uses for this
		// endpoint.
		executeRequest(context, APPRAISE_LIST_URL, obj, new GsonHttpResponseHandler(taskId, taskParam, ResponseGoodsComment.class).setShowLoading(false));
	}

	/**
	 * 获取单个评价
	 */
	public static void getSingleAppraise(Context context, int taskId, String taskParam,
										 String order_no, String sell_shop_id){
		GetAppraiseListObject obj = new GetAppraiseListObject();
		obj.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
		obj.setOrder_no(order_no);
		obj.setSell_shop_id(sell_shop_id);
		obj.setFrom_where("1");
		// This method takes context first, unlike the others here; the single review parses into
		// ExtraComment.
		executeRequest(context, GET_ORDER_APPRAISE_URL, obj, new
		GsonHttpResponseHandler(taskId, taskParam, ExtraComment.class)
		.setShowLoading(false));
	}
}
