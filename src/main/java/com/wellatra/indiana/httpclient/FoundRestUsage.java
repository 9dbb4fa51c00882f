/*
 * Runs a product search or category listing. Before sending, it records a statistics event chosen
 * by whether a category id is given and by the label. It then copies every argument into a
 * MarketProductParam, posts it to the goods search path, and parses the reply as a raw
 * ResponseObj. The shorter overload fills page_size with null.
 */
package com.wellatra.indiana.httpclient;

import android.content.Context;

import com.hs.yjseller.entities.MarketProductParam;
import com.hs.yjseller.entities.ResponseObj;
import com.wellatra.indiana.istatistics.IStatistics;

public class FoundRestUsage extends BaseV2RestUsage {
    
    private static final String V2_GOODS_SEARCH_RELATIVE_URL = "/v2/goods/search";// 搜索商品列表接口
    
    // 商品标签类型
    public static final String LABEL_GOODS_NEW = "1"; // 1上新
    /**
     * Labels are compared as strings through equals, and the numbering does not follow declaration
     * order: commission is "3" and collect is "4".
     */
    public static final String LABEL_GOODS_SALES = "2"; // 2销量
    public static final String LABEL_GOODS_COLLECT = "4"; // 4收藏
    public static final String LABEL_GOODS_COMMISSION = "3"; // 3佣金率
    
    /**
     * Used only as the page size reported to statistics; the request itself carries the page_size
     * argument instead.
     */
    public static final int PAGE_SIZE = 10;
    
    /**
     * 搜索/获取分类页商品列表数据
     */
    public static void searchGFProduct(int task, String reqTag, Context context, String catId, String categoryId,
            String classifyId, String keyword, String shopId, String label, String orderType, String aid,
            String pageNum, String pageKey, String scenarios) {
        // Forwards null as page_size, so the request goes out without a page size while statistics
        // still report PAGE_SIZE.
        searchGFProduct(task, reqTag, context, catId, categoryId, classifyId, keyword, shopId, label, orderType, aid,
                pageNum, null, pageKey, scenarios);
    }
    
    public static void searchGFProduct(int task, String reqTag, Context context, String catId, String categoryId,
            String classifyId, String keyword, String shopId, String label, String orderType, String aid,
            String pageNum, String page_size, String pageKey, String scenarios) {
        
        // With a category id present, page_subcategory is logged twice with the same page, size
        // and parsed label, first for categoryId and then for catId.
        if (categoryId != null) {
            IStatistics.getInstance(context).page_subcategory(categoryId, pageNum, PAGE_SIZE + "",
                    parseInt(label));
            IStatistics.getInstance(context).page_subcategory(catId, pageNum, PAGE_SIZE + "",
                    parseInt(label));
        } else {
            // Without a category id, the event is chosen by label; since the constants call
            // equals, a null or unknown label logs nothing and the search is still sent.
            if (FoundRestUsage.LABEL_GOODS_NEW.equals(label)) {
                IStatistics.getInstance(context).page_search_goods_order_newest(keyword, parseInt(pageNum), PAGE_SIZE);
            } else if (FoundRestUsage.LABEL_GOODS_SALES.equals(label)) {
                IStatistics.getInstance(context).page_search_goods_order_sales(keyword, parseInt(pageNum), PAGE_SIZE);
            } else if (FoundRestUsage.LABEL_GOODS_COLLECT.equals(label)) {
                IStatistics.getInstance(context)
                        .page_search_goods_order_collection(keyword, parseInt(pageNum), PAGE_SIZE);
            } else if (FoundRestUsage.LABEL_GOODS_COMMISSION.equals(label)) {
                IStatistics.getInstance(context)
                        .page_search_goods_order_commission(keyword, parseInt(pageNum), PAGE_SIZE);
            }
        }
        
        // Every field is copied as received, nulls included; nothing is defaulted here.
        MarketProductParam param = new MarketProductParam();
        param.setShop_id(shopId);
        param.setCategory_id(categoryId);
        param.setClassify_id(classifyId);
        param.setLabel(label);
        param.setOrder_type(orderType);
        param.setKeyword(keyword);
        param.setAid(aid);
        param.setPage_size(page_size);
        param.setPage_num(pageNum);
        param.setPageKey(pageKey);
        param.setScenarios(scenarios); // 营销场景类型
        // The raw ResponseObj class is used, so no item type is supplied for the parsed contents.
        executeRequest(context, V2_GOODS_SEARCH_RELATIVE_URL, param,
                new GsonHttpResponseHandler<ResponseObj>(task, reqTag, ResponseObj.class, false));
    }
    
}
