/*
 * Builds request entities for the appraisal endpoints: adding an appraisal, appending an extra
 * one, listing, and fetching one order's appraisal. Each method fills a GoodsComment or
 * GetAppraiseListObject from its arguments. All but getAppraiseListIn also add the signed-in
 * user's wid or shop_id from GlobalHolder, so a user must be held there before those calls. Every
 * request carries from_where "1", and add and both list calls also set is_now to "1". All of them
 * send through executeRequest with a GsonHttpResponseHandler for taskId and identification, with
 * setShowLoading(false).
 */
package com.hs.yjseller.httpclient;

import android.content.Context;
import android.text.TextUtils;

import com.wellatra.indiana.entities.ExtraComment;
import com.wellatra.indiana.entities.GetAppraiseListObject;
import com.hs.yjseller.entities.GoodsComment;
import com.hs.yjseller.entities.ResponseGoodsComment;
import com.hs.yjseller.holders.GlobalHolder;

import java.util.ArrayList;
import java.util.List;

public class AppraiseRestUsage extends BaseV2RestUsage {

    private static final String APPRAISE_ADD_URL = "/appraise/appraiseAdd";
    private static final String APPRAISE_LIST_URL = "/appraise/appraiseList";
    private static final String GET_ORDER_APPRAISE_URL = "/appraise/getOrderAppraise";
    private static final String EXTRA_APPRAISE_ADD_URL = "/appraise/appendAppraise";
    public static void add(int taskId, String identification, Context context, String seller_shop_id, String orderNo, List<GoodsComment> goodsCommentList, int serverGrade, int freightGrade, boolean isSupplier, String indian_period_id) {
        // A null list becomes an empty one, so appraise_data is never null.
        if (null == goodsCommentList) {
            goodsCommentList = new ArrayList<GoodsComment>();
        }
        GoodsComment commentObject = new GoodsComment();
        commentObject.setWid(GlobalHolder.getHolder().getUser().wid);
        commentObject.setAppraise_data(goodsCommentList);
        commentObject.setOrder_no(orderNo);
        // Grades are sent as decimal strings; for example, 5 becomes "5".
        commentObject.setServer_grade(serverGrade + "");
        commentObject.setFreight_grade(freightGrade + "");
        commentObject.setSell_shop_id(seller_shop_id);
        commentObject.setFrom_where("1");
        commentObject.setIs_now(1 + "");
        // is_supplier is set only when isSupplier is true; otherwise this method leaves it
        // untouched.
        if (isSupplier) {
            commentObject.setIs_supplier("1");
        }
        // The period id is attached only when it is neither null nor empty.
        if(!TextUtils.isEmpty(indian_period_id)) {
            commentObject.setIndiana_periods_id(indian_period_id);
        }
        executeRequest(context, APPRAISE_ADD_URL, commentObject,new GsonHttpResponseHandler(taskId, identification, String.class).setShowLoading(false));
    }
    /**
     * Unlike add, this sends the user's shop_id and no grades, is_now, supplier or period fields,
     * and it posts to the append URL.
     */
    public static void addExtra(int taskId, String identification, Context context, String seller_shop_id, String orderNo, List<GoodsComment> goodsCommentList){
        if (null == goodsCommentList) {
            goodsCommentList = new ArrayList<GoodsComment>();
        }
        GoodsComment commentObject = new GoodsComment();
        commentObject.setWid(GlobalHolder.getHolder().getUser().wid);
        commentObject.setAppraise_data(goodsCommentList);
        commentObject.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        commentObject.setOrder_no(orderNo);
        commentObject.setSell_shop_id(seller_shop_id);
        commentObject.setFrom_where("1");
        executeRequest(context, EXTRA_APPRAISE_ADD_URL, commentObject,new GsonHttpResponseHandler(taskId, identification, String.class).setShowLoading(false));
    }

    public static void getAppraiseListIn(int taskId, String identification, Context context, GetAppraiseListObject object) {
        // A null object sends nothing, so no response comes back for taskId.
        if(object != null) {
            // Writes these fields onto the caller's own object, overwriting any values the caller
            // set.
            object.setOrderType("7");
            object.setIs_now(1 + "");
            object.setFrom_where("1");
            executeRequest(context, APPRAISE_LIST_URL, object, new GsonHttpResponseHandler(taskId, identification, ResponseGoodsComment.class).setShowLoading(false));
        }
    }
    /**
     * Page number, page size, is_wp and level are passed through as strings, unchanged.
     */
    public static void getAppraiseList(int taskId, String identification, Context context, String goods_id, String page_num, String pageSize, String is_wp, String level, String seller_shop_id) {
        GetAppraiseListObject object = new GetAppraiseListObject();
        object.setGoods_id(goods_id);
        object.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        object.setPage_num(page_num);
        object.setPage_size(pageSize);
        object.setIs_wp(is_wp);
        object.setLevel(level);
        object.setSell_shop_id(seller_shop_id);
        object.setFrom_where("1");
        object.setIs_now(1 + "");
        executeRequest(context, APPRAISE_LIST_URL, object, new GsonHttpResponseHandler(taskId, identification, ResponseGoodsComment.class).setShowLoading(false));
    }
    public static void getSingleAppraise(Context context,int taskId, String identification, String order_no, String seller_shop_id) {
        GetAppraiseListObject object = new GetAppraiseListObject();
        object.setShop_id(GlobalHolder.getHolder().getUser().shop_id);
        object.setOrder_no(order_no);
        object.setSell_shop_id(seller_shop_id);
        object.setFrom_where("1");
        // The response is parsed as ExtraComment rather than the list type used by the list calls.
        executeRequest(context, GET_ORDER_APPRAISE_URL, object, new GsonHttpResponseHandler(taskId, identification, ExtraComment.class).setShowLoading(false));
    }
}
